/*
 * Reads one JSON object from the context's reader into a GetOpenIdTokenForDeveloperIdentityResult,
 * copying the IdentityId and Token fields as strings and skipping every other field. getInstance
 * hands out one lazily created shared instance.
 */
package cloud.fenvomex.client.cognitomodel;

import com.amazonaws.transform.JsonUnmarshallerContext;
import com.amazonaws.transform.SimpleTypeJsonUnmarshallers;
import com.amazonaws.transform.Unmarshaller;
import com.amazonaws.util.json.AwsJsonReader;

public class GetOpenIdTokenForDeveloperIdentityResultJsonUnmarshaller implements
		Unmarshaller<GetOpenIdTokenForDeveloperIdentityResult, JsonUnmarshallerContext> {

	private static GetOpenIdTokenForDeveloperIdentityResultJsonUnmarshaller instance;

	public GetOpenIdTokenForDeveloperIdentityResult unmarshall(JsonUnmarshallerContext context) throws Exception {
		GetOpenIdTokenForDeveloperIdentityResult openIdTokenForDeveloperIdentityResult = new GetOpenIdTokenForDeveloperIdentityResult();

		AwsJsonReader reader = context.getReader();
		reader.beginObject();

		while (reader.hasNext()) {
			String name = reader.nextName();
			if (name.equals("IdentityId")) {
				openIdTokenForDeveloperIdentityResult.setIdentityId(SimpleTypeJsonUnmarshallers.StringJsonUnmarshaller.getInstance().unmarshall(context));
			} else if (name.equals("Token")) {
				openIdTokenForDeveloperIdentityResult.setToken(SimpleTypeJsonUnmarshallers.StringJsonUnmarshaller.getInstance().unmarshall(context));
			} else {
				// Unknown fields must still be consumed; otherwise the reader stays on their value
				// and the next nextName call would not land on a field name.
				reader.skipValue();
			}
		}

		reader.endObject();
		return openIdTokenForDeveloperIdentityResult;
	}

	public static GetOpenIdTokenForDeveloperIdentityResultJsonUnmarshaller getInstance() {
		// Creation is lazy and unlocked, and the unmarshaller keeps no fields of its own, so every
		// instance parses the same way.
		if (instance == null)
			instance = new GetOpenIdTokenForDeveloperIdentityResultJsonUnmarshaller();
		return instance;
	}

}
