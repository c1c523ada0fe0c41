/*
 * Builds the common JSON body of an activation request: email, token, type fixed to android, the
 * OS release and ids that subclasses supply. Subclasses then add fields through
 * addAdditionalTagToBody.
 */
package app.rest.client;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ActivationRequestBase {
    private final Context mContext;

    public abstract String getAppRestId();

    public abstract String getUniqueDeviceId();

    public ActivationRequestBase(Context context) {
        this.mContext = context;
    }

    public JSONObject buildActivationJson(String email, String token) throws JSONException, SecurityException {
        JSONObject json = new JSONObject();
        json.put("email", email);
        json.put("token", token);
        json.put("type", "android");
        // The same unique device id fills both app_installation_id and serial_number.
        json.put("app_installation_id", getUniqueDeviceId());
        json.put("os_version", Build.VERSION.RELEASE);
        json.put("serial_number", getUniqueDeviceId());
        json.put("app_identifier", getAppRestId());
        addAdditionalTagToBody(json);
        return json;
    }

    /**
     * Empty by default. It runs last, so a subclass can add keys or overwrite them.
     */
    public void addAdditionalTagToBody(JSONObject json) throws JSONException, SecurityException {
    }

    public Context getContext() {
        return this.mContext;
    }
}
