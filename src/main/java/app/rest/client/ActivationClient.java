/*
 * Runs one device activation as a command. doExecute runs the registered pre-processors, loads the
 * REST configuration into the email, token and server fields, then calls runCloudActivation. That
 * builds the subclass's JSON body, signs it when the app is already enrolled, posts it and parses
 * the reply. A platform mismatch is reported back to the server. On a first enrollment whose reply
 * carries SCEP data, a communication certificate is enrolled through SCEP. The outcome becomes
 * result code 0 or -2, which is handed to the subclass callbacks, the static post-processors and
 * finish; failures leave a string resource id in mResIdErrorString.
 */
package app.rest.client;

import android.content.Context;
import android.text.TextUtils;

import com.dalvavio.cloud.core.command.CommandHandler;
import com.dalvavio.jsceplib.ScepClient;
import com.dalvavio.jsceplib.ScepException;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import app.resources.StringResources;
import rest.contract.ActivationPostProcessor;
import rest.contract.ActivationPreProcessor;
import rest.contract.ActivationResponse;
import rest.contract.RestConfig;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ActivationClient extends CommandHandler {
    public static final String ACT_ERROR_ALREADY_MANAGED = "device_already_managed";
    public static final String ACT_ERROR_NO_LICENSE = "not_licensed";
    public static final String ACT_ERROR_VERSION_TOO_LOW = "os_version_too_low";
    public static final String ACT_HOME_LIMIT_REACHED = "home_device_limit_reached";
    public static final String ACT_HOME_MULTIPLE_ENROLLMENT = "home_multiple_enrollment";
    public static final String CHECKING_URL_PART = "/checkin";
    public static final String CLIENT_API_PART = "/client-api";
    public static final String ENROLL_URL_PART = "/enroll";
    public static final String TAG = "REST";
    /**
     * The three listener sets are static, so all instances of every subclass share them. Each set
     * is locked on itself while it is added to, removed from or iterated. A HashSet ignores a
     * duplicate registration.
     */
    private static final Set<ActivationPreProcessor> sScepPreProcessors = new HashSet();
    private static final Set<ActivationPostProcessor> sActivationPostProcessors = new HashSet();
    private static final Set<ActivationPreProcessor> sActivationPreProcessors = new HashSet();
    private String mEmail;
    private boolean mIsFirstEnrolledApp;
    private RestConfig mRestConfig;
    private String mServerUrl;
    private boolean mSetBearer;
    private String mToken;
    private ActivationResponse mActivationResData = null;
    /**
     * Default message resource; the failure paths of runCloudActivation and setErrorString
     * overwrite it where they pick a more specific one.
     */
    private int mResIdErrorString = StringResources.enrollment_no_communication;
    /**
     * Recomputed by isCloudClient at the start of each runCloudActivation. It chooses between
     * cloud and on-premise URLs and decides whether postRequestToServer may retry after an SSL
     * failure.
     */
    private boolean mCloudClient = true;
    private boolean mMtdClient = false;
    /**
     * Set again on each run: false for a first enrollment, otherwise the config's setting, and
     * true once postRequestToServer falls back to unsecured SSL. The failure report and the TLS
     * configurator reuse this value.
     */
    private boolean mUseUnSecuredSSL = false;
    private boolean mSetXConfigurationToken = false;

    public abstract JSONObject buildActivationJson() throws JSONException, SecurityException;

    public abstract String getActivationProtocol();

    public abstract ActivationResponse getActivationResponseParser();

    public abstract RestConfig loadRestConfig();

    public abstract void onActivationFailure();

    public abstract void onActivationSuccess();

    public static void addScepPreProcessor(ActivationPreProcessor activationPreProcessor) {
        synchronized (sScepPreProcessors) {
            sScepPreProcessors.add(activationPreProcessor);
        }
    }

    public static void removeScepPreProcessor(ActivationPreProcessor activationPreProcessor) {
        synchronized (sScepPreProcessors) {
            sScepPreProcessors.remove(activationPreProcessor);
        }
    }

    /**
     * A processor that throws is logged and the loop moves on to the rest. The set's lock is held
     * while every callback runs.
     */
    private void callScepPreProcessor() {
        synchronized (sScepPreProcessors) {
            for (ActivationPreProcessor activationPreProcessor : sScepPreProcessors) {
                try {
                    activationPreProcessor.onPreProcess();
                } catch (Exception e) {
                    DalvavioTrace.warn(TAG, "Calling SCEP Pre Processor failed.", e);
                }
            }
        }
    }

    public static void addActivationPreProcessor(ActivationPreProcessor activationPreProcessor) {
        synchronized (sActivationPreProcessors) {
            sActivationPreProcessors.add(activationPreProcessor);
        }
    }

    public static void removeActivationPreProcessor(ActivationPreProcessor activationPreProcessor) {
        synchronized (sActivationPreProcessors) {
            sActivationPreProcessors.remove(activationPreProcessor);
        }
    }

    private void callPreProcessor() {
        synchronized (sActivationPreProcessors) {
            for (ActivationPreProcessor activationPreProcessor : sActivationPreProcessors) {
                try {
                    activationPreProcessor.onPreProcess();
                } catch (Exception e) {
                    DalvavioTrace.warn(TAG, "Calling Pre Processor failed", e);
                }
            }
        }
    }

    public static void addActivationPostProcessor(ActivationPostProcessor activationPostProcessor) {
        synchronized (sActivationPostProcessors) {
            sActivationPostProcessors.add(activationPostProcessor);
        }
    }

    public static void removeActivationPostProcessor(ActivationPostProcessor activationPostProcessor) {
        synchronized (sActivationPostProcessors) {
            sActivationPostProcessors.remove(activationPostProcessor);
        }
    }

    /**
     * resultCode is the value doExecute passes: 0 on success, -2 on failure.
     */
    private void callPostProcessor(int resultCode) {
        synchronized (sActivationPostProcessors) {
            for (ActivationPostProcessor activationPostProcessor : sActivationPostProcessors) {
                try {
                    activationPostProcessor.onPostActivation(resultCode);
                } catch (Exception e) {
                    DalvavioTrace.warn(TAG, "Calling Post Processor failed.", e);
                }
            }
        }
    }

    public ActivationClient(Context context) {
        super(context);
    }

    /**
     * Pre-processors run before the configuration is loaded. The fields must be filled before
     * runCloudActivation, because the URL builders read them. On both paths the subclass callback
     * runs first, then the post-processors, then finish with the same code.
     */
    @Override
    public int doExecute() {
        callPreProcessor();
        this.mRestConfig = loadRestConfig();
        this.mEmail = this.mRestConfig.getActivationEmail();
        this.mToken = this.mRestConfig.getActivationSecCode();
        this.mServerUrl = this.mRestConfig.getActivationServer();
        if (runCloudActivation()) {
            DalvavioTrace.info(TAG, "Cloud activation finished successfully.");
            onActivationSuccess();
            callPostProcessor(0);
            finish(0);
            return 0;
        }
        DalvavioTrace.error(TAG, "Cloud activation failed");
        onActivationFailure();
        callPostProcessor(-2);
        finish(-2);
        return -2;
    }

    // The app counts as first enrolled while no certificate subject is stored yet.
    public boolean detectFirstEnrolledApp() {
        try {
            // Returns true when either the CN or the O is null or empty; only both non-empty
            // counts as enrolled. A NullPointerException, for example while mRestConfig is still
            // null, is treated as a first enrollment.
            return this.mRestConfig.getCertificateSubjectCn() == null || this.mRestConfig.getCertificateSubjectCn().length() <= 0 || this.mRestConfig.getCertificateSubjectO() == null || this.mRestConfig.getCertificateSubjectO().length() <= 0;
        } catch (NullPointerException e) {
            DalvavioTrace.error(TAG, "NPE while reading REST config. assuming empty values.");
            return true;
        }
    }

    // A security code made of letters only identifies a cloud client.
    public boolean isCloudClient() {
        // Reads the security code from the config, not from mToken. The whole code must be
        // letters, so an empty code or any digit makes the client on-premise.
        return LetterChecker.isLettersOnly(this.mRestConfig.getActivationSecCode());
    }

    public String getCloudActivationUrl() {
        if (this.mIsFirstEnrolledApp) {
            // A first enrollment addresses the token, as path /enroll/t/checkin on the server
            // host. Later runs address the stored device id instead, as /enroll/checkin/id.
            return "https://" + this.mServerUrl + ENROLL_URL_PART + "/" + this.mToken + CHECKING_URL_PART;
        }
        return "https://" + this.mServerUrl + "/enroll/checkin" + "/" + this.mRestConfig.getDeviceId();
    }

    public String getCloudMtdActivationUrl() {
        // MTD clients use the configured server value as the whole URL, with no scheme or path
        // added.
        return this.mServerUrl;
    }

    public String getPremiseSmcActivationUrl() {
        String url;
        if (this.mIsFirstEnrolledApp) {
            // Uses the same two path shapes as the cloud URLs, with /client-api placed before
            // them.
            url = "https://" + this.mServerUrl + CLIENT_API_PART + ENROLL_URL_PART + "/" + this.mToken + CHECKING_URL_PART;
        } else {
            url = "https://" + this.mServerUrl + CLIENT_API_PART + "/enroll/checkin" + "/" + this.mRestConfig.getDeviceId();
        }
        DalvavioTrace.info(TAG, "Server: " + this.mServerUrl + " first: " + this.mIsFirstEnrolledApp);
        return url;
    }

    public String getSmcActivationUrl() {
        // On-premise takes precedence, and only cloud clients choose between the MTD and the cloud
        // URL. The result depends on mCloudClient and mIsFirstEnrolledApp, which
        // runCloudActivation sets.
        return !this.mCloudClient ? getPremiseSmcActivationUrl() : isMtdClient() ? getCloudMtdActivationUrl() : getCloudActivationUrl();
    }

    public boolean runCloudActivation() {
        JSONObject buildActivationJson;
        // Both flags are recomputed each run, before any URL is built.
        this.mIsFirstEnrolledApp = detectFirstEnrolledApp();
        this.mCloudClient = isCloudClient();
        try {
            // An exception from the subclass ends the run as a failure and leaves
            // mResIdErrorString unchanged.
            buildActivationJson = buildActivationJson();
        } catch (JSONException e) {
            DalvavioTrace.error(TAG, "Cloud activation failed. Cannot build activation JSON.", e);
            return false;
        } catch (SecurityException e) {
            DalvavioTrace.error(TAG, "Cloud activation failed. Cannot get activation data.", e);
            return false;
        }
        String signJsonObject = null;
        // Apps that are already enrolled sign the request body.
        if (!this.mIsFirstEnrolledApp) {
            // The signature is sent alongside the body, and a null result aborts before any
            // request. A first enrollment sends a null signature.
            signJsonObject = CryptoUtils.signJsonObject(getContext(), this.mRestConfig, buildActivationJson);
            if (signJsonObject == null) {
                DalvavioTrace.error(TAG, "Cloud sync failed. Cannot create signature sync failed");
                return false;
            }
            // Only signed, already-enrolled runs take the unsecured-SSL setting from the config; a
            // first enrollment starts with verified SSL.
            this.mUseUnSecuredSSL = this.mRestConfig.useUnsecuredSSL();
        } else {
            this.mUseUnSecuredSSL = false;
        }

        RestConnection connection = new RestConnection(getContext(), this.mRestConfig, this.mUseUnSecuredSSL, getActivationProtocol());

        // Optional headers switched on by subclasses through setXConfigurationToken and
        // setAuthorizationBearer. The bearer uses the security code from the config, not mToken,
        // which a setter may have changed.
        if (this.mSetXConfigurationToken) {
            connection.setConfigToken(this.mToken);
        }
        if (this.mSetBearer) {
            connection.setAuthToken(this.mRestConfig.getActivationSecCode());
        }

        // Any status other than 200, or a 200 with no response body, falls through to the error
        // mapping at the end.
        int postRequestToServer = postRequestToServer(connection, buildActivationJson, signJsonObject);
        if (postRequestToServer == 200 && connection.getLastResponse() != null) {
            try {
                // The subclass supplies a fresh parser on each run, and its parsed data stays in
                // mActivationResData.
                this.mActivationResData = getActivationResponseParser();
                this.mActivationResData.parseBody(connection.getLastResponse());
                // The status variable is reused here: 0 means the reply was accepted, -5 means the
                // platform is wrong.
                postRequestToServer = checkActivationResponse();
                if (postRequestToServer != 0) {
                    DalvavioTrace.error(TAG, "runCloudActivation failed, checkActivationResponse returned " + postRequestToServer);
                    // Report the rejection back to the server.
                    try {
                        // The error JSON replaces the body. For enrolled apps it is signed again;
                        // for a first enrollment signJsonObject stays null. The PUT always uses
                        // protocol v2, whatever getActivationProtocol returns, and its response
                        // code is only logged.
                        buildActivationJson = buildActivationErrorJson(postRequestToServer);
                        if (!this.mIsFirstEnrolledApp) {
                            signJsonObject = CryptoUtils.signJsonObject(getContext(), this.mRestConfig, buildActivationJson);
                        }
                        DalvavioTrace.info(TAG, "Sending failure code to smc got responseCode " + new RestConnection(getContext(), this.mRestConfig, this.mUseUnSecuredSSL, "v2").put(getSmcActivationUrl(), signJsonObject, buildActivationJson));
                    } catch (JSONException e) {
                        DalvavioTrace.error(TAG, "Cannot build error response JSON.", e);
                    }
                    return false;
                }
                // These hooks run for every accepted reply, even when no SCEP step follows.
                onPreScep();
                callScepPreProcessor();
                // Already-enrolled apps, and first enrollments whose reply lacks SCEP data,
                // succeed at this point.
                if (!this.mIsFirstEnrolledApp || !this.mActivationResData.areScepDataPresent()) {
                    return true;
                }
                // First enrollment: obtain the communication certificate via SCEP.
                TlsConfigurator tlsConfigurator = new TlsConfigurator(this.mRestConfig, this.mUseUnSecuredSSL);
                // The certificate subject CN and O come from the server reply; the unique app id
                // comes from the config.
                ScepClient scepClient = new ScepClient(getContext(), this.mActivationResData.getScepUrl(), this.mActivationResData.getCommonName(), this.mActivationResData.getOrganisation(), this.mRestConfig.getUniqueAppId());
                try {
                    // The configurer is passed to a static method, so it applies to the ScepClient
                    // class as a whole, not only to this client.
                    ScepClient.setConnectionConfigurer(tlsConfigurator);
                    scepClient.setKeyUsage(this.mActivationResData.getKeyUsage());
                    scepClient.connect();
                    // The run's result is whatever enrollAndStoreKey returns; a ScepException
                    // gives false.
                    return scepClient.enrollAndStoreKey(this.mActivationResData.getChallenge());
                } catch (ScepException e) {
                    DalvavioTrace.error(TAG, "Cloud activation. failed. Cannot enroll communication certificate.", e);
                    return false;
                }
            } catch (JSONException e) {
                DalvavioTrace.error(TAG, "Cloud activation. failed. Cannot decode activation response", e);
                return false;
            }
        }
        DalvavioTrace.error(TAG, "Cloud activation. failed. Cannot post activation package. Status: " + postRequestToServer);
        // A 403 reads the reason flags from the response body, and a 410 means stale activation
        // data. Otherwise a pinning failure or the generic no-communication message is chosen.
        if (postRequestToServer == 403) {
            setErrorString(connection.getLastResponse());
        } else if (postRequestToServer == 410) {
            this.mResIdErrorString = StringResources.enrollment_old_activation_data;
        } else if (connection.wasPinningFailure()) {
            this.mResIdErrorString = StringResources.error_cert_pinning;
        } else {
            this.mResIdErrorString = StringResources.enrollment_no_communication;
        }
        return false;
    }

    public int checkActivationResponse() {
        // An empty or missing platform is accepted, as is exactly "android" (case-sensitive).
        // Anything else sets the wrong-platform message and returns -5.
        if (TextUtils.isEmpty(this.mActivationResData.getPlatform()) || "android".equals(this.mActivationResData.getPlatform())) {
            return 0;
        }
        this.mResIdErrorString = StringResources.enrollment_wrong_platform;
        return -5;
    }

    protected void setErrorString(JSONObject response) {
        // The generic message is set first, so a null body, or one with no flag set to true, keeps
        // it. optBoolean gives false for a missing key. The flags are checked in a fixed order; if
        // both already-managed and not-licensed are true, already-managed wins.
        this.mResIdErrorString = StringResources.enrollment_no_communication;
        if (response != null) {
            boolean optBoolean = response.optBoolean(ACT_ERROR_ALREADY_MANAGED);
            boolean optBoolean2 = response.optBoolean(ACT_ERROR_NO_LICENSE);
            boolean optBoolean3 = response.optBoolean(ACT_ERROR_VERSION_TOO_LOW);
            boolean optBoolean4 = response.optBoolean(ACT_HOME_LIMIT_REACHED);
            boolean optBoolean5 = response.optBoolean(ACT_HOME_MULTIPLE_ENROLLMENT);
            if (optBoolean) {
                this.mResIdErrorString = StringResources.enrollment_already_managed;
            } else if (optBoolean2) {
                this.mResIdErrorString = StringResources.enrollment_no_license;
            } else if (optBoolean3) {
                this.mResIdErrorString = StringResources.enrollment_version_to_low;
            } else if (optBoolean4) {
                this.mResIdErrorString = StringResources.enrollment_device_limit_reached;
            } else if (optBoolean5) {
                this.mResIdErrorString = StringResources.enrollment_multiple_devices;
            }
        }
    }

    public JSONObject buildActivationErrorJson(int errorCode) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("email", getEmail());
        // The status is fixed at -3, and error_code carries the code from checkActivationResponse,
        // for example -5 for a wrong platform.
        json.put("status", -3);
        json.put("error_code", errorCode);
        return json;
    }

    /**
     * Empty hook for subclasses, called after an accepted reply and before the SCEP
     * pre-processors.
     */
    public void onPreScep() {
    }

    public String getEmail() {
        return this.mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getToken() {
        return this.mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public String getServerUrl() {
        return this.mServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.mServerUrl = serverUrl;
    }

    public RestConfig getRestConfig() {
        return this.mRestConfig;
    }

    public void setRestConfig(RestConfig restConfig) {
        this.mRestConfig = restConfig;
    }

    /**
     * Returns a string resource id, not the text itself.
     */
    public int getErrorString() {
        return this.mResIdErrorString;
    }

    public void setResIdErrorString(int resIdErrorString) {
        this.mResIdErrorString = resIdErrorString;
    }

    public boolean isFirstEnrolledApp() {
        return this.mIsFirstEnrolledApp;
    }

    public boolean isMtdClient() {
        return this.mMtdClient;
    }

    public void setMtdClient(boolean mtdClient) {
        this.mMtdClient = mtdClient;
    }

    public void setAuthorizationBearer(boolean setBearer) {
        this.mSetBearer = setBearer;
    }

    public void setXConfigurationToken(boolean setXConfigurationToken) {
        this.mSetXConfigurationToken = setXConfigurationToken;
    }

    public int postRequestToServer(RestConnection restConnection, JSONObject body, String signature) {
        // The URL is rebuilt from the current fields on each post. Only for on-premise clients, a
        // failed post that the connection marks as an SSL failure is retried once with unsecured
        // SSL. That choice is kept for the failure report; cloud clients never retry.
        int post = restConnection.post(getSmcActivationUrl(), signature, body);
        // On-premise servers: retry once with unsecured SSL after an SSL failure.
        if (!this.mCloudClient && post != 200 && restConnection.wasSslFailure()) {
            DalvavioTrace.info(TAG, "Let's try unsecured SSL!");
            restConnection.setUnsecuredSsl(true);
            post = restConnection.post(getSmcActivationUrl(), signature, body);
            this.mUseUnSecuredSSL = true;
        }
        return post;
    }

    public boolean useUnsecuredSSL() {
        return this.mUseUnSecuredSSL;
    }
}
