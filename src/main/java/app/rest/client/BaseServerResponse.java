/*
 * Parses the server's JSON answer for activation requests into fields that the getters then
 * return. parseBody gets the root node (the whole body unless a subclass overrides getRootNode)
 * and reads the device id, API URL, server version and type, an optional SCEP block and the
 * platform. It then negotiates the API version against the subclass's
 * getSupportedProtocolVersions. If a node named by getAppRestId exists, it reads that node's GCM
 * sender id and hands the node to parseApplicationData. Before parseBody runs, the getters return
 * null, false or the SCEP defaults.
 */
package app.rest.client;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rest.contract.ActivationResponse;

/**
 * Represents the response from the server for all request of the activation process.
 */
public abstract class BaseServerResponse implements ActivationResponse {

    public static final String PLATFORM_ANDROID = "android";

    public static final String ENROLLMENT_TYPE_FULL = "full";
    public static final String ENROLLMENT_TYPE_CONTAINER_ONLY = "sophoscontainer";
    public static final String ENROLLMENT_TYPE_AFW_DEVICE_OWNER = "afwdeviceowner";
    public static final String ENROLLMENT_TYPE_AFW_PROFILE_OWNER = "afwprofileowner";

    public static final String SERVER_TYPE_CLOUD = "cloud";
    public static final String SERVER_TYPE_ONPREM = "onprem";
    public static final String SERVER_TYPE_HOME = "home";
    public static final String TAG_ENROLL_ACTIVATION_ID = "app_installation_id";
    public static final String TAG_ENROLL_APPLICATION = "app_identifier";
    public static final String TAG_ENROLL_TYPE = "type";
    public static final String TAG_SUPPORTED_ENROLLMENT_TYPES = "supported_enrollment_types";
    public static final String TAG_ENROLL_STATE = "status";
    public static final String TAG_ENROLL_EMAIL = "email";
    public static final String TAG_ENROLL_SEC_CODE = "token";
    public static final String TAG_ENROLL_ERROR = "error_code";
    public static final String TAG_PLATFORM = "platform";
    /**
     * Same key as TAG_RESPONSE_TIMESTAMP below; both resolve to "ts".
     */
    public static final String TAG_TS = "ts";
    protected static final String TAG_DEVICE_ID_IMEI = "serial_number";
    protected static final String TAG_RESPONSE_SUPPORTED_API = "supported_api_versions";
    protected static final String TAG_RESPONSE_TIMESTAMP = "ts";
    protected static final String VALUE_ACTIVATION_OS = "android";
    protected static final String TAG_OS_VERSION = "os_version";
    protected static final String TAG_SERVER_VERSION = "server_version";
    protected static final String TAG_SERVER_TYPE = "server_type";
    private static final String NODE_RESPONSE_SCEP = "scep";
    private static final String TAG_DEVICE_ID = "device_id";
    /**
     * Shares the value "url" with TAG_RESPONSE_API_URL, but parseBody reads this one from the scep
     * node and the other from the root node.
     */
    private static final String TAG_RESPONSE_URL = "url";
    private static final String TAG_RESPONSE_SUBJECT = "subject";
    private static final String TAG_RESPONSE_CHALLENGE = "challenge";
    private static final String TAG_RESPONSE_API_URL = "url";
    private static final String TAG_RESPONSE_GCM = "gcm";
    private static final String TAG_RESPONSE_SENDER_ID = "sender_id";
    private static final String TAG_RESPONSE_COMMONNAME = "commonname";
    private static final String TAG_RESPONSE_ORG = "organization";
    private static final String TAG_RESPONSE_KEY_USAGE = "key_usage";
    private static final String TAG_RESPONSE_KEY_SIZE = "key_size";
    private String mServerVersion;

    // SCEP data
    private String mChallenge = null;
    private String mScepUrl = null;
    /**
     * Becomes true only when the root node carries a scep object.
     */
    private boolean mScepDataPresent = false;
    private String mDeviceId = null;
    private String mCommonName = null;
    private String mOrganisation = null;
    /**
     * These defaults last only while no scep node is parsed; parseBody overwrites both via optInt,
     * which yields 0 when the key is absent.
     */
    private int mKeyUsage = 3;
    private int mKeySize = 2048;
    // Server REST API version
    private String mApiVersion = null;
    private String mApiUrl = null;
    private String mSenderId = null;
    private String mServerType = null;
    private String mPlatform = null;

    /**
     * Steps down over the API versions offered by the server and picks the highest one that is
     * supported by the client.
     *
     * @param versions          the API versions supported by the client
     * @param supportedVersions the API versions offered by the server
     * @return the negotiated API version, or the first client version if none matches
     */
    public static String negServerApiVersion(List<String> versions, JSONArray supportedVersions) {
        // A null or empty server list skips the search and falls through to the client's first
        // version.
        if (supportedVersions != null && supportedVersions.length() > 0) {
            // Walks from the last entry down, so the server's list order decides priority.
            // Example: client ["1","2"], server ["1","2","3"]: index 2 "3" is not offered by the
            // client, index 1 "2" is, so "2" is returned.
            for (int i = supportedVersions.length() - 1; i >= 0; i--) {
                try {
                    // Entries that getString rejects are caught below and the search moves on to
                    // the next lower index.
                    String usedApiVersion = supportedVersions.getString(i);
                    if (versions.contains(usedApiVersion)) {
                        return usedApiVersion;
                    }
                } catch (JSONException e) {
                    // skip unreadable entries
                }
            }
        }
        // An empty client list makes get(0) throw IndexOutOfBoundsException.
        return versions.get(0);
    }

    /**
     * The first element doubles as the fallback version in negServerApiVersion, so its order
     * matters.
     */
    public abstract List<String> getSupportedProtocolVersions();

    @Override
    public boolean areScepDataPresent() {
        return mScepDataPresent;
    }

    @Override
    public String getApiUrl() {
        return mApiUrl;
    }

    @Override
    public String getApiVersion() {
        return mApiVersion;
    }

    /**
     * Return the application node for an app
     *
     * @return the JSONObject containing the app tag
     */
    public JSONObject getApplicationNode(JSONObject body) throws JSONException {
        // optJSONObject gives null when the key is absent or not an object, which parseBody takes
        // as "no application data".
        return body.optJSONObject(getAppRestId());
    }

    /*
     * @return challenge or null if no challenge was sent
     */
    @Override
    public String getChallenge() {
        return mChallenge;
    }

    @Override
    public String getCommonName() {
        return mCommonName;
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    public int getKeySize() {
        return mKeySize;
    }

    @Override
    public int getKeyUsage() {
        return mKeyUsage;
    }

    @Override
    public String getOrganisation() {
        return mOrganisation;
    }

    @Override
    public String getPlatform() {
        return mPlatform;
    }

    @Override
    public String getScepUrl() {
        return mScepUrl;
    }

    public String getSenderId() {
        return mSenderId;
    }

    @Override
    public String getServerVersion() {
        return mServerVersion;
    }

    /**
     * mServerType is "" when server_type was absent and null before parsing, so all three checks
     * return false then.
     */
    public boolean isCloudServer() {
        return SERVER_TYPE_CLOUD.equals(mServerType);
    }

    public boolean isHomeServer() {
        return SERVER_TYPE_HOME.equals(mServerType);
    }

    public boolean isOnPremServer() {
        return SERVER_TYPE_ONPREM.equals(mServerType);
    }

    /**
     * Extract the generic part of the body
     *
     * @param body The JSONObject holding the server response
     */
    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject rootNode = getRootNode(body);
        if (rootNode != null) {
            // device_id and url are required: getString throws JSONException if either is missing,
            // ending the parse with the fields read so far kept.
            mDeviceId = rootNode.getString(TAG_DEVICE_ID);
            // Optional; an absent server_version leaves an empty string rather than null.
            mServerVersion = rootNode.optString(TAG_SERVER_VERSION, "");
            mApiUrl = rootNode.getString(TAG_RESPONSE_API_URL);
            mServerType = rootNode.optString(TAG_SERVER_TYPE, "");
            //extract scep data
            JSONObject scepJSON = rootNode.optJSONObject(NODE_RESPONSE_SCEP);
            if (scepJSON != null) {
                mScepDataPresent = true;
                // Inside the scep node, challenge, url and the subject object are required, while
                // key_usage and key_size are optional.
                mChallenge = scepJSON.getString(TAG_RESPONSE_CHALLENGE);
                mScepUrl = scepJSON.getString(TAG_RESPONSE_URL);
                mKeyUsage = scepJSON.optInt(TAG_RESPONSE_KEY_USAGE);
                mKeySize = scepJSON.optInt(TAG_RESPONSE_KEY_SIZE);
                JSONObject subject = scepJSON.getJSONObject(TAG_RESPONSE_SUBJECT);
                if (subject != null) {
                    mCommonName = subject.getString(TAG_RESPONSE_COMMONNAME);
                    mOrganisation = subject.getString(TAG_RESPONSE_ORG);
                }
            }
            // optString without a default yields an empty string when platform is absent.
            mPlatform = rootNode.optString(TAG_PLATFORM);

            //  Check if transmitted version is supported
            JSONArray versionArray = rootNode.optJSONArray(TAG_RESPONSE_SUPPORTED_API);
            // Negotiation needs the subclass's client versions, so this runs on every parse with a
            // root node, even when the server sends no supported_api_versions.
            mApiVersion = negServerApiVersion(getSupportedProtocolVersions(), versionArray);
            // Check if an application specific node is present
            JSONObject appNode = getApplicationNode(rootNode);
            if (appNode != null) {
                // gcm is optional, but once it exists its sender_id must be present or getString
                // throws; without it mSenderId stays null.
                JSONObject gcmParams = appNode.optJSONObject(TAG_RESPONSE_GCM);
                if (gcmParams != null) {
                    mSenderId = gcmParams.getString(TAG_RESPONSE_SENDER_ID);
                }
                // The subclass receives the application node itself, not the root, and runs after
                // all generic fields are set.
                parseApplicationData(appNode);
            } //else no app node, only parse generic data
        }
    }

    public abstract String getAppRestId();

    public abstract void parseApplicationData(JSONObject json) throws JSONException;

    /**
     * Subclasses override this to point parseBody at a nested node; a null result makes parseBody
     * skip all parsing.
     */
    public JSONObject getRootNode(JSONObject body) throws JSONException {
        return body;
    }

}
