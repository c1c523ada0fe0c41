/*
 * Supplies the REST client's configuration from SdkPreferences through one process-wide instance
 * bound to the application context. Nearly every getter and setter passes straight through to a
 * preference, so values survive restarts and every caller sees a change at once. Apart from the
 * context, only the app identifier and the tracking object are held in memory. It also derives
 * device and app identifiers, falling back from stored values to IMEI, WLAN MAC and ANDROID_ID,
 * and stores a derived device id for later calls.
 */
package com.dalvavio.smsdkex.communication.rest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.device.mac.MacAddressReader;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.TrackingDummy;
import com.dalvavio.smsdkex.communication.TrackingInterface;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rest.contract.RestConfig;

public class SdkRestConfig implements RestConfig {
    /**
     * A fixed placeholder MAC that newer Android versions report instead of the real address; it
     * is treated like a missing MAC.
     */
    private static final String ANDROID_M_STATIC_MAC = "02:00:00:00:00:00";
    public static final String CERT_ROOT = "rootCerts";
    public static final String CERT_CLIENT = "clientCerts";
    public static final String CERT_SCEP = "scep";
    public static final String APP_ID_SSE = "sse";
    public static final String APP_ID_SSW = "ssw";
    public static final String APP_ID_SSB = "ssb";
    @SuppressLint("StaticFieldLeak")
    private static SdkRestConfig sInstance;
    public static final String TAG = "SdkRestConfig";
    /**
     * Static, so it is shared by every caller and not persisted; it returns to sse when the
     * process restarts.
     */
    private static String APP_IDENTIFIER = APP_ID_SSE;
    private final Context mContext;
    private TrackingInterface mTracking;

    // provide correct app identifier, initially sse
    public static void setAppIdentifier(final String appIdentifier) {
        APP_IDENTIFIER = appIdentifier;
    }

    public static String getAppIdentifier() {
        return APP_IDENTIFIER;
    }

    public static SdkRestConfig getInstance(Context context) {
        if(sInstance == null) {
            // Only the first caller's context is used, as its application context; later contexts
            // are ignored.
            sInstance = new SdkRestConfig(context.getApplicationContext());
        }
        return sInstance;
    }

    private SdkRestConfig(Context context) {
        super();
        mContext = context.getApplicationContext();
    }

    @SuppressLint("HardwareIds")
    private String getWlanMac() {
        String mac = null;

        try {
            WifiManager manager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Without a WifiManager the method returns null at once, skipping the MacAddressReader
            // fallback.
            if (manager == null) return null;
            mac = manager.getConnectionInfo().getMacAddress();
        } catch (Exception ignored){
        }

        // An exception above leaves mac null, so that case also reaches this fallback.
        if (mac == null || mac.isEmpty() || mac.equals(ANDROID_M_STATIC_MAC)) {
            mac = MacAddressReader.readMacAddress();
        }
        return mac;
    }

    @Override
    public String getActivationEmail() {
        return SdkPreferences.getSmcActivationEmail(mContext);
    }

    @Override
    public String getActivationSecCode() {
        return SdkPreferences.getSmcActivationCode(mContext);
    }

    @Override
    public String getActivationServer() {
        return SdkPreferences.getSmcActivationServer(mContext);
    }

    @Override
    public String getCertificateSubjectCn() {
        return SdkPreferences.getSmcActivationCn(mContext);
    }

    @Override
    public String getCertificateSubjectO() {
        return SdkPreferences.getSmcActivationO(mContext);
    }

    @Override
    public String getDeviceId() {
        return SdkPreferences.getSmcDeviceId(mContext);
    }

    public String getRawSSLCertHash() {
        return SdkPreferences.getSmcCertificateHash(mContext);
    }

    @Override
    public String getRestProtocol() {
        return SdkPreferences.getSmcSupportedRestProtocol(mContext);
    }

    @Override
    public List<String> getSSLCertHash() {
        try {
            // Hashes are stored as one ';'-separated string: "aa;bb" gives [aa, bb], while an
            // empty string splits to [""] and yields an empty list.
            String[] certHashes = SdkPreferences.getSmcCertificateHash(mContext).split(";");
            if (certHashes != null && certHashes.length > 0 && certHashes[0].length() > 0) {
                // Arrays.asList returns a fixed-size list backed by the split array.
                return Arrays.asList(certHashes);
            }
        } catch (Exception ignored) {
        }
        return new ArrayList<>(0);
    }

    @SuppressWarnings("unused")
    public String getSeverVersion() {
        return SdkPreferences.getSmcServerVersion(mContext);
    }

    @SuppressWarnings("unused")
    public List<String> getSupportedProtocolVersions() {
        // Always the single version "v3", in an immutable list.
        return Collections.singletonList("v3");
    }

    @Override
    public java.io.File getSyncDataDirectory() {
        return mContext.getFilesDir();
    }

    @Override
    public String getSyncUrl() {
        return SdkPreferences.getSmcSyncUrl(mContext);
    }

    public TrackingInterface getTracking() {
        // With no tracker set, each call returns a new TrackingDummy; nothing is cached.
        return (mTracking == null ? new TrackingDummy() : mTracking);
    }

    @Override
    @SuppressLint("HardwareIds")
    public String getUniqueAppId() {
        String uniqueAppId = SdkPreferences.getUniqueAppId(mContext);
        if ((uniqueAppId == null) || (uniqueAppId.isEmpty())) {
            // The ANDROID_ID fallback is returned but not stored, unlike in getUniqueDeviceId.
            uniqueAppId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return uniqueAppId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getUniqueDeviceId() {
        // Reads a different preference from getDeviceId, which returns the SMC device id.
        String deviceId = SdkPreferences.getDeviceId(mContext);

        // no stored device ID (or an empty one): determine it from the hardware
        if ((deviceId == null) || (deviceId.length() == 0)) {
            // Try to determine device IMEI
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

            // An empty stored value is turned into null, so the checks below treat it as missing.
            deviceId = null;
            if (tm != null) {
                try {
                    // The IMEI is read only when READ_PHONE_STATE is granted. A RuntimeException
                    // from the telephony call leads on to the MAC and ANDROID_ID fallbacks.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        deviceId = tm.getDeviceId();
                    }
                } catch (RuntimeException e) {
                    DalvavioTrace.error(TAG, "Could not read device ID, using fall back." + e.getMessage());
                }
            }

            // Read MAC if there is no IMEI (no telephony) or IMEI read failed.
            if ((deviceId == null) || (deviceId.length() == 0)) {
// Note: getWlanMAc does not return the correct WLAN MAC on Android M or higher
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // From API M upward the MAC step is skipped and ANDROID_ID is used.
                    deviceId = getWlanMac();
                }

                // At this point we have read all hardware IDs available, now  fall back to Android ID, if no IMEI or MAC is available
                if ((deviceId == null) || deviceId.length() == 0) {
                    deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                } else {
                    // Only a MAC reaches this branch: "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                    deviceId = deviceId.replace(":", "");
                }
            }
            // Nothing is stored when every source comes back empty, so the next call tries them
            // all again.
            if (deviceId != null && deviceId.length() > 0) {
                // store the ID for later calls
                SdkPreferences.setDeviceId(mContext, deviceId);
            }
        }
        return deviceId;
    }

    public boolean getUseUnsecureSSL() {
        // Reads the same preference as useUnsecuredSSL.
        return SdkPreferences.getSmcUnsecureSSL(mContext);
    }

    @SuppressWarnings("unused")
    public boolean isInitialized() {
        // Reports the enrollment state from preferences, not whether this object has been set up.
        return SdkPreferences.isEnrolled(mContext);
    }

    public void setActivationEmail(String value) {
        SdkPreferences.setSmcActivationEmail(mContext, value);
    }

    public void setActivationSecCode(String value) {
        SdkPreferences.setSmcActivationCode(mContext, value);
    }

    public void setActivationServer(String value) {
        SdkPreferences.setSmcActivationServer(mContext, value);
    }

    public void setCertificateSubjectCn(String value) {
        SdkPreferences.setSmcActivationCn(mContext, value);
    }

    public void setCertificateSubjectO(String value) {
        SdkPreferences.setSmcActivationO(mContext, value);
    }

    @SuppressWarnings("unused")
    public void setDeviceId(String deviceId) {
        SdkPreferences.setSmcDeviceId(mContext, deviceId);
    }

    public void setInitialized(boolean isInitialized) {
        // Writes the enrollment flag that isInitialized reads.
        SdkPreferences.setEnrolled(mContext, isInitialized);
    }

    public void setRawSSLCertHash(String value) {
        // Expected in the ';'-separated form that getSSLCertHash splits.
        SdkPreferences.setSmcCertificateHash(mContext, value);
    }

    public void setRestProtocol(String value) {
        SdkPreferences.setSmcSupportedRestProtocol(mContext, value);
    }

    public void setServerVersion(String serverVersion) {
        SdkPreferences.setSmcServerVersion(mContext, serverVersion);
    }

    public void setSyncUrl(String serverUrl) {
        SdkPreferences.setSmcSyncUrl(mContext, serverUrl);
    }

    public void setTracking(TrackingInterface tracking) {
        // Kept in memory only; getTracking falls back to a dummy until this is called.
        this.mTracking = tracking;
    }

    public void setUniqueAppId(@SuppressWarnings("SameParameterValue") String appId) {
        SdkPreferences.setUniqueAppId(mContext, appId);
    }

    @SuppressWarnings("unused")
    public void setUniqueDeviceId(String uniqueDeviceId) {
        // Writes the preference that getUniqueDeviceId reads first, so a non-empty value takes
        // precedence over hardware detection.
        SdkPreferences.setDeviceId(mContext, uniqueDeviceId);
    }

    public void setUseUnsecureSSL(Boolean unsecureSSL) {
        SdkPreferences.setSmcUnsecureSSL(mContext, unsecureSSL);
    }

    @Override
    public boolean useUnsecuredSSL() {
        return SdkPreferences.getSmcUnsecureSSL(mContext);
    }

    @Override
    public void onCertPinningError() {
        // nothing to do here
    }

    public File getTempDirectory() {
        // No temporary directory is provided; callers get null.
        return null;
    }
}
