/*
 * Turns a GetOpenIdTokenForDeveloperIdentityRequest into a signed-ready SDK Request. It uses a
 * POST to the service root, with the operation named in a header and a JSON body. buildLoginsMap
 * supplies the nested Logins object, and marshall adds the other fields, encodes the body and sets
 * the length and content-type headers.
 */
package cloud.fenvomex.client.cognitomodel;

import com.amazonaws.AmazonClientException;
import com.amazonaws.DefaultRequest;
import com.amazonaws.Request;
import com.amazonaws.http.HttpMethodName;
import com.amazonaws.transform.Marshaller;
import com.amazonaws.util.StringInputStream;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

/**
 * GetOpenIdTokenForDeveloperIdentity Json request Marshaller
 */

public class GetOpenIdTokenForDeveloperIdentityRequestMarshaller implements
        Marshaller<Request<GetOpenIdTokenForDeveloperIdentityRequest>, GetOpenIdTokenForDeveloperIdentityRequest> {

    @Override
    public Request<GetOpenIdTokenForDeveloperIdentityRequest> marshall(
            GetOpenIdTokenForDeveloperIdentityRequest getOpenIdTokenForDeveloperIdentityRequest) {
        if (getOpenIdTokenForDeveloperIdentityRequest == null) {
            // A null request fails at once with the SDK's client exception, so no empty request is
            // ever built.
            throw new AmazonClientException("Invalid argument passed to marshall(...)");
        }
        Request<GetOpenIdTokenForDeveloperIdentityRequest> request = new DefaultRequest<GetOpenIdTokenForDeveloperIdentityRequest>(
                getOpenIdTokenForDeveloperIdentityRequest, "AmazonCognitoIdentity");

        // With an empty resource path and POST, the service picks the operation from this target
        // header, following the AWS JSON protocol.
        request.addHeader("X-Amz-Target", "AWSCognitoIdentityService.GetOpenIdTokenForDeveloperIdentity");

        request.setHttpMethod(HttpMethodName.POST);

        String uriResourcePath = "";
        request.setResourcePath(uriResourcePath);
        try {
            JsonObject jsonObject = new JsonObject();

            // Null fields are left out rather than written as JSON null.
            if (getOpenIdTokenForDeveloperIdentityRequest.getIdentityPoolId() != null) {
                jsonObject.addProperty("IdentityPoolId", getOpenIdTokenForDeveloperIdentityRequest.getIdentityPoolId());
            }

            if (getOpenIdTokenForDeveloperIdentityRequest.getIdentityId() != null) {
                jsonObject.addProperty("IdentityId", getOpenIdTokenForDeveloperIdentityRequest.getIdentityId());
            }

            jsonObject = buildLoginsMap(jsonObject, getOpenIdTokenForDeveloperIdentityRequest.getLogins());

            if (getOpenIdTokenForDeveloperIdentityRequest.getTokenDuration() != null) {
                jsonObject.addProperty("TokenDuration", getOpenIdTokenForDeveloperIdentityRequest.getTokenDuration());
            }

            // For example, pool "p", identity "i" and logins {k:"v"} give
            // {"IdentityPoolId":"p","IdentityId":"i","Logins":{"k":"v"}}, in insertion order.
            String snippet = jsonObject.toString();
            // Content-Length must count the encoded bytes, not the characters, because for
            // non-ASCII text the two differ.
            byte[] content = snippet.getBytes();

            request.setContent(new StringInputStream(snippet));
            request.addHeader("Content-Length", Integer.toString(content.length));
            request.addHeader("Content-Type", "application/x-amz-json-1.1");
        } catch (UnsupportedEncodingException t) {
            // The encoding failure comes from StringInputStream and is rethrown as the SDK's
            // client exception, keeping the cause.
            throw new AmazonClientException("Unable to marshall request to JSON: " + t.getMessage(), t);
        }

        return request;
    }

    /**
     * builds the Login map
     *
     * @param jsonObject
     * @param logins
     * @return jsonObject
     */
    private JsonObject buildLoginsMap(JsonObject jsonObject, Map<String, String> logins) {
        // A null map leaves out the Logins key entirely, while an empty map still writes
        // "Logins":{}.
        if (logins != null) {
            JsonObject loginsObject = new JsonObject();

            Iterator<Map.Entry<String, String>> mapIteratior = logins.entrySet().iterator();
            while (mapIteratior.hasNext()) {
                Map.Entry<String, String> entry = mapIteratior.next();
                // Entries with a null value are dropped, so a provider mapped to null is not sent.
                if (entry.getValue() != null) {
                    loginsObject.addProperty(entry.getKey(), entry.getValue());
                }
            }

            jsonObject.add("Logins", loginsObject);
        }

        return jsonObject;

    }
}
