package com.dalvavio.smsdkex.communication.json;

import android.content.Context;

import com.dalvavio.smsdkex.communication.SdkPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains Configuration
 *
 */
public class ContainerConfig {

    /** Defines the General Section of SCX-Configuration */
    public static final String GENERAL = "general";
    /** Defines the Configuration (all sections) of SCX-Configuration */
    public static final String CONFIGURATION = "configuration";
    /** Defines the Version of the Format Section of SCX-Configuration */
    public static final String FORMAT_VERSION = "formatVersion";
    /** Defines the Client Certificates Section of SCX-Configuration */
    public static final String CLIENTCERTIFICATES = "clientCertificates";
    /** Defines the Root Certificates Section of SCX-Configuration */
    public static final String ROOTCERTIFICATES = "rootCertificates";
    /** Defines the SCEP Section of SCX-Configuration */
    public static final String SCEP = "scep";
    /** Defines the SSB Section of SCX-Configuration */
    public static final String SSB = "ssb";
    /** Defines the SSE Section of SCX-Configuration */
    public static final String SSE = "sse";
    /** Defines the SSW Section of SCX-Configuration */
    public static final String SSW = "ssw";

    /**
     * The parsed root is kept so that toString returns the whole document, including sections that
     * are not mapped to fields.
     */
    private JSONObject mRoot;
    private int mFormatVersion;
    private Configuration mConfiguration;

    /**
     * Creates a new Container-Configuration from JSON
     * Access to the Configuration-Items is implemented.
     * The constructor saves some configurations-values to the Preferences
     * @param context Application-Context
     * @param json JSON-String from which the Configration is created
     * @throws JSONException
     */
    public ContainerConfig(Context context, String json) throws JSONException {
        // Malformed JSON, or a missing "formatVersion" or "configuration", throws JSONException
        // here, so no ContainerConfig is built from an incomplete document.
        mRoot = new JSONObject(json);
        mFormatVersion = mRoot.getInt(FORMAT_VERSION);

        // The sections are parsed before any preference is written, so a JSONException in any
        // section aborts the constructor before SdkPreferences changes.
        mConfiguration = new Configuration(mRoot.getJSONObject(CONFIGURATION));

        //problem length of no Sync is saved in SDK-Preferences
        General general = mConfiguration.getGeneral();
        // The preferences are written only when both the general section and its offline access
        // rules are present. Otherwise the values already stored are not touched by this
        // constructor.
        if (general != null) {
            OfflineAccessRules rules = general.getOfflineAccessRules();
            if (rules != null) {
                SdkPreferences.setMaxNoSyncMinutes(context,
                        rules.getMaxNoSyncMinutes());
                SdkPreferences.setSmcMaxNoSyncNumber(context,
                        rules.getMaxNoSyncNumber());
            }
        }
    }

    /**
     * Returns the Configuration from the Container-Configuration
     * @return Configuration
     */
    public Configuration getConfiguration() {
        return mConfiguration;
    }


    /**
     * Returns the global Format-Version.
     * @return global Format-Version.
     */
    public int getFormatVersion() {
        return mFormatVersion;
    }


    /**
     * Returns the Container-Configuration as JSON-String.
     */
    @Override
    public String toString() {
        return mRoot.toString();
    }

    /**
     * stores the Configuration of the Container
     */
    public static class Configuration {

        private General mGeneral;
        private SSE mSSE;
        private SSW mSSW;
        private SSB mSSB;
        private JSONArray mClientCertifactes;
        private JSONArray mRootCertifactes;
        private JSONArray mScep;

        /**
         * Creates Configuration from JSON-Object
         * @param json JSON-Object containing the Configuration-Items
         * @throws JSONException
         */
        public Configuration(JSONObject json) throws JSONException {
            // Every section is optional. A key that is missing or holds the wrong JSON type leaves
            // its field null, so each getter may return null.
            JSONObject general = json.optJSONObject(GENERAL);
            if (general != null) {
                mGeneral = new General(general);
            }

            JSONObject sse = json.optJSONObject(SSE);
            if (sse != null) {
                mSSE = new SSE(sse);
            }

            JSONObject ssw = json.optJSONObject(SSW);
            if (ssw != null) {
                mSSW = new SSW(ssw);
            }

            JSONObject ssb = json.optJSONObject(SSB);
            if (ssb != null) {
                mSSB = new SSB(ssb);
            }

            // Certificate and SCEP sections are kept as the raw JSONArray from the parsed root.
            // They are not interpreted here.
            JSONArray clientCertifactes = json.optJSONArray(CLIENTCERTIFICATES);
            if (clientCertifactes != null) {
                mClientCertifactes = clientCertifactes;
            }

            JSONArray rootCertifactes = json.optJSONArray(ROOTCERTIFICATES);
            if (rootCertifactes != null) {
                mRootCertifactes = rootCertifactes;
            }

            JSONArray scep = json.optJSONArray(SCEP);
            if (scep != null) {
                mScep = scep;
            }
        }

        /**
         * Returns the JSON-Array containing the Client-Certificates.
         * @return Client-Certificates
         */
        public JSONArray getClientCertifactes() {
            return mClientCertifactes;
        }

        /**
         * Returns the General-Section.
         * @return General-Section.
         */
        public General getGeneral() {
            return mGeneral;
        }

        /**
         * Returns the JSON-Array containing the Root-Certificates.
         * @return Root-Certificates
         */
        public JSONArray getRootCertifactes() {
            return mRootCertifactes;
        }

        /**
         * Returns the SSB Section.
         * @return SSB-Section.
         */
        public SSB getSSB() {
            return mSSB;
        }
        /**
         * Returns the SSE Section.
         * @return SSE-Section.
         */
        public SSE getSSE() {
            return mSSE;
        }
        /**
         * Returns the SSW Section.
         * @return SSW-Section.
         */
        public SSW getSSW() {
            return mSSW;
        }


        /**
         * Returns null when the "scep" key is absent or is not an array.
         */
        public JSONArray getScep(){
            return mScep;
        }
    }
}
