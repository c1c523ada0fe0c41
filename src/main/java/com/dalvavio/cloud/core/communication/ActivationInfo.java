/*
 * Holds the app's activation record and converts it to and from JSON wrapped in a top-level
 * "activation" object. fromJson fills every field and rejects input that lacks any of the six
 * string fields read with getString. fromPartialJson needs only url and deviceId and leaves the
 * rest at their defaults. toJson writes the same wrapped shape, so its output can be read back by
 * fromJson, with the certificate carried as Base64 text. Setters and getters give direct access to
 * the fields without checks.
 */
package com.dalvavio.cloud.core.communication;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationInfo {

    /**
     * String fields start as empty strings, so a fresh or partially read record holds no null in
     * them unless a setter passes one.
     */
    private String email = "";
    private String token = "";
    private String url = "";
    private String subject = "";
    private String organization = "";
    private String deviceId = "";

    //hash of ssl certificate
    private String sslHash = "";

    /**
     * Raw certificate bytes. They stay null until set, or until a non-empty "certificate" value is
     * read.
     */
    private byte[] certificate;

    private String serialNumber = "";
    private boolean certWeak = false;
    private String uniqueAppId = "";



    public static ActivationInfo fromJson(String jsonString) throws JSONException {
        ActivationInfo info = new ActivationInfo();
        // A null or empty input is rejected with the same JSONException type the parser throws for
        // malformed text, so callers handle a single error path.
        if (jsonString != null && jsonString.length() > 0) {
            JSONObject jobj = new JSONObject(jsonString);
            info.readFromJson(jobj);
        } else {
            throw(new JSONException("empty string"));
        }
        return info;
    }

    public static ActivationInfo fromPartialJson(String jsonString) throws JSONException {
        ActivationInfo info = new ActivationInfo();
        if (jsonString != null && jsonString.length() > 0) {
            JSONObject jobj = new JSONObject(jsonString);
            info.readPartialJson(jobj);
        } else {
            throw(new JSONException("empty string"));
        }
        return info;
    }


    public String toJson() throws JSONException {
        JSONObject jobj = new JSONObject();
        jobj.put("email",email);
        jobj.put("token",token);
        jobj.put("url",url);
        jobj.put("organization",organization);
        jobj.put("subject",subject);
        jobj.put("deviceId",deviceId);
        jobj.put("sslHash",sslHash);
        jobj.put("serialNumber",serialNumber);
        // The field certWeak is written under "isCertWeak", the key both read methods expect.
        jobj.put("isCertWeak",certWeak);
        jobj.put("uniqueAppId",uniqueAppId);
        // The certificate key is left out when there are no bytes. Flag 0 is Base64's default
        // mode, and readFromJson decodes with the same flag.
        if( certificate != null ) {
            jobj.put("certificate", Base64.encodeToString(certificate, 0));
        }

        // Wrapping under "activation" gives the shape that readFromJson and readPartialJson unwrap
        // with getJSONObject.
        JSONObject ajobj = new JSONObject();
        ajobj.put("activation",jobj);
        return ajobj.toString();
    }


    public byte[] getCertificate() {
        return certificate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmail() {
        return email;
    }

    public String getOrganization() {
        return organization;
    }

    public String getSslHash() {
        return sslHash;
    }

    public String getSerialNumber() {
        return serialNumber;
    }


    public String getSubject() {
        return subject;
    }

    public String getToken() {
        return token;
    }

    public String getUniqueAppId() {
        return uniqueAppId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCertWeak() {
        return certWeak;
    }

    /**
     * A missing "activation" object or any missing key read with getString throws JSONException.
     * The other keys are optional and fall back to "" or false. Fields are assigned in order, so a
     * throw partway through leaves the earlier fields of this instance already changed.
     */
    public void readFromJson (JSONObject ajobj) throws JSONException {
        JSONObject jobj = ajobj.getJSONObject("activation");
        email = jobj.getString("email");
        token = jobj.getString("token");
        url = jobj.getString("url");
        organization = jobj.getString("organization");
        subject = jobj.getString("subject");
        deviceId = jobj.getString("deviceId");
        sslHash = jobj.optString("sslHash", "");

        serialNumber = jobj.optString("serialNumber", "");
        certWeak = jobj.optBoolean("isCertWeak", false);

        uniqueAppId = jobj.optString("uniqueAppId", "");

        // optString returns "" for an absent key, so the length test skips decoding and any
        // certificate already on this instance is kept rather than cleared.
        String cert = jobj.optString("certificate");
        if( cert != null && cert.length() > 0 ) {
            certificate = Base64.decode(cert, 0);
        }
    }

    /**
     * Reads only url, deviceId, sslHash and the weak-certificate flag. email, token, organization,
     * subject, serialNumber, uniqueAppId and certificate keep whatever values the instance already
     * had.
     */
    public void readPartialJson (JSONObject ajobj) throws JSONException {
        JSONObject jobj = ajobj.getJSONObject("activation");
        url = jobj.getString("url");
        deviceId = jobj.getString("deviceId");
        sslHash = jobj.optString("sslHash", "");
        certWeak = jobj.optBoolean("isCertWeak", false);
    }

    public void setCertificate(byte[] certificate) {
        this.certificate = certificate;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setSslHash(String sslHash) {
        this.sslHash = sslHash;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }


    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public void setUniqueAppId(String uniqueAppId) {
        this.uniqueAppId = uniqueAppId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
