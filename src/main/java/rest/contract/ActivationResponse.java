/*
 * Parsed view of an activation reply. parseBody fills it from the JSON body, and the getters then
 * give the platform, SCEP URL, challenge, certificate subject and key usage.
 */
package rest.contract;

import org.json.JSONException;
import org.json.JSONObject;

public interface ActivationResponse {
    boolean areScepDataPresent();

    String getApiUrl();
    String getApiVersion();

    String getChallenge();
    String getCommonName();

    String getDeviceId();

    int getKeyUsage();

    String getOrganisation();

    String getPlatform();

    String getScepUrl();

    String getServerVersion();

    void parseBody(JSONObject body) throws JSONException;
}
