/*
 * Adds to the Cognito identity client a call that fetches an OpenID token for a developer
 * identity. getOpenIdTokenForDeveloperIdentity marshals the request and pairs a JSON response
 * handler with the result unmarshaller. It then passes both to invoke, which sets the endpoint and
 * time offset, resolves credentials and runs the HTTP call through the inherited client. Each
 * stage opens and closes a request metrics event in a finally block, so its timing is recorded
 * even when the stage throws.
 */
package cloud.fenvomex.client.login;

import cloud.fenvomex.client.cognitomodel.GetOpenIdTokenForDeveloperIdentityRequest;
import cloud.fenvomex.client.cognitomodel.GetOpenIdTokenForDeveloperIdentityRequestMarshaller;
import cloud.fenvomex.client.cognitomodel.GetOpenIdTokenForDeveloperIdentityResult;
import cloud.fenvomex.client.cognitomodel.GetOpenIdTokenForDeveloperIdentityResultJsonUnmarshaller;

import com.amazonaws.AmazonWebServiceRequest;
import com.amazonaws.AmazonWebServiceResponse;
import com.amazonaws.Request;
import com.amazonaws.Response;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.http.ExecutionContext;
import com.amazonaws.http.HttpResponseHandler;
import com.amazonaws.http.JsonErrorResponseHandler;
import com.amazonaws.http.JsonResponseHandler;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.util.AWSRequestMetrics;

public class AndroidCognitoIdentityClient extends AmazonCognitoIdentityClient {
	/**
	 * Kept as its own field because invoke reads credentials from it on every call.
	 */
	private AWSCredentialsProvider awsCredentialsProvider;

	public AndroidCognitoIdentityClient(AWSCredentialsProvider credentialProvider) {
		super(credentialProvider);
		this.awsCredentialsProvider = credentialProvider;
	}

	public GetOpenIdTokenForDeveloperIdentityResult getOpenIdTokenForDeveloperIdentity(
			GetOpenIdTokenForDeveloperIdentityRequest request) {

		ExecutionContext executionContext = createExecutionContext(request);
		AWSRequestMetrics awsRequestMetrics = executionContext.getAwsRequestMetrics();
		awsRequestMetrics.startEvent(AWSRequestMetrics.Field.ClientExecuteTime);
		// Declared outside the try so the finally block can pass what was built, which may still
		// be null, to endClientExecution.
		Request<GetOpenIdTokenForDeveloperIdentityRequest> marshalledRequest = null;
		Response<GetOpenIdTokenForDeveloperIdentityResult> awsResponse = null;
		try {

			awsRequestMetrics.startEvent(AWSRequestMetrics.Field.RequestMarshallTime);
			try {
				GetOpenIdTokenForDeveloperIdentityRequestMarshaller marshaller = new GetOpenIdTokenForDeveloperIdentityRequestMarshaller();
				marshalledRequest = marshaller.marshall(request);
				// Links the marshalled request to this call's metrics object.
				marshalledRequest.setAWSRequestMetrics(awsRequestMetrics);
			} finally {
				awsRequestMetrics.endEvent(AWSRequestMetrics.Field.RequestMarshallTime);
			}

			GetOpenIdTokenForDeveloperIdentityResultJsonUnmarshaller unmarshaller = new GetOpenIdTokenForDeveloperIdentityResultJsonUnmarshaller();
			JsonResponseHandler<GetOpenIdTokenForDeveloperIdentityResult> responseHandler = new JsonResponseHandler<GetOpenIdTokenForDeveloperIdentityResult>(
					unmarshaller);

			// invoke returns the response wrapper, and getAwsResponse then unwraps the parsed
			// result.
			awsResponse = invoke(marshalledRequest, responseHandler, executionContext);
			return awsResponse.getAwsResponse();
		} finally {
			endClientExecution(awsRequestMetrics, marshalledRequest, awsResponse, true);
		}
	}

	private <X, Y extends AmazonWebServiceRequest> Response<X> invoke(Request<Y> request,
			HttpResponseHandler<AmazonWebServiceResponse<X>> handler, ExecutionContext executionContext) {

		// The endpoint and time offset are copied from fields inherited from the base client.
		request.setEndpoint(endpoint);
		request.setTimeOffset(timeOffset);

		AWSRequestMetrics awsRequestMetrics = executionContext.getAwsRequestMetrics();
		awsRequestMetrics.startEvent(AWSRequestMetrics.Field.CredentialsRequestTime);
		AWSCredentials credentials;
		try {
			// The provider's credentials are fetched first; if the request carries credentials of
			// its own, they replace these below.
			credentials = awsCredentialsProvider.getCredentials();
		} finally {
			awsRequestMetrics.endEvent(AWSRequestMetrics.Field.CredentialsRequestTime);
		}

		final AmazonWebServiceRequest originalRequest = request.getOriginalRequest();
		if (originalRequest != null && originalRequest.getRequestCredentials() != null) {
			credentials = originalRequest.getRequestCredentials();
		}

		executionContext.setCredentials(credentials);

		// Service errors are parsed with the inherited JSON error unmarshallers.
		JsonErrorResponseHandler errorResponseHandler = new JsonErrorResponseHandler(jsonErrorUnmarshallers);

		Response<X> result = client.execute(request, handler, errorResponseHandler, executionContext);

		return result;
	}

}
