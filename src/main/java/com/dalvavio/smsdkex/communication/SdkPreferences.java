/*
 * Keeps the SDK's persistent state in one private SharedPreferences file: the management server's
 * enrolment data, sync counters, lock and password policy flags, keyring state, favourite
 * categories, serialized app data and the app's random encryption key. Every accessor is static
 * and goes through prefs, so all callers share the same file whatever Context they pass. Typed
 * getters return fixed defaults when a key is absent, and every write is a synchronous commit.
 * String setters remove the key when given null. Several keys come from PolicyPreference names, so
 * code reading those names sees the same values.
 */
package com.dalvavio.smsdkex.communication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.core.PolicyPreference;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preferences of the SDK: enrolment data of the management server, policy state and keyring state.
 */
@SuppressLint("ApplySharedPref")
public final class SdkPreferences {

    /**
     * Name of the preferences file; changing it makes all stored state appear absent.
     */
    private static final String PREFS_NAME = "smsdk_preferences";
    private static final String SMC_ACTIVATION_CN = "smc_activation_cn";
    private static final String SMC_ACTIVATION_CODE = "smc_activation_code";
    private static final String SMC_ACTIVATION_EMAIL = "smc_activation_email";
    private static final String SMC_ACTIVATION_O = "smc_activation_o";
    private static final String SMC_ACTIVATION_SERVER = "smc_activation_server";
    private static final String SMC_CERTIFICATE_HASH = "smc_certificate_hash";
    private static final String SMC_DEVICE_ID = "smc_device_id";
    private static final String SMC_SERVER_VERSION = "smc_server_version";
    private static final String SMC_REST_PROTOCOL = "smc_rest_protocol";
    private static final String SMC_SYNC_URL = "smc_sync_url";
    private static final String SMC_UNSECURE_SSL = "smc_unsecure_ssl";
    private static final String SMC_MAX_NO_SYNC_MINUTES = "smc_max_no_sync_minutes";
    private static final String SMC_MAX_NO_SYNC_NUMBER = "smc_max_no_sync_number";
    private static final String DEVICE_ID = "device_id";
    private static final String UNIQUE_APP_ID = "unique_app_id";
    private static final String ENROLLED = "enrolled";
    private static final String MANAGED = "managed";
    private static final String APP_PASSWORD_ENABLED = "app_password_enabled";
    private static final String HIDE_PASSWORD = "hide_password";
    private static final String LOCK_ON_DEVICE_LOCK = "lock_on_device_lock";
    private static final String GRACE_PERIOD = "grace_period";
    private static final String LAST_LOCATION_UPDATE = "last_location_update";
    private static final String CONTAINER_CONFIG = "container_config";
    private static final String STATUS_RESPONSE = "status_response";
    private static final String SGN_KEYRING_ENABLED = "sgn_keyring_enabled";
    private static final String SGN_KEYRING_SYNC_BLOCKED = "sgn_keyring_sync_blocked";
    private static final String SGN_KEYRING_USER = "sgn_keyring_user";
    private static final String SGN_KEYRING_SECRET = "sgn_keyring_secret";
    private static final String SGN_KEYRING_DOMAIN = "sgn_keyring_domain";
    /**
     * Prefix for per-user keys: the user name is appended, so each keyring user keeps its own
     * authentication flag.
     */
    private static final String SGN_KEYRING_AUTH = "sgn_keyring_auth_";
    private static final String LAST_KEYRING_SYNC = "last_keyring_sync";
    private static final String SSW_FAV_CORP_CATEGORIES = "ssw_fav_corp_categories";
    /**
     * Prefix for storeData keys that keeps app-chosen keys apart from the SDK's own; key "x" is
     * stored as "data_x".
     */
    private static final String DATA = "data_";
    /**
     * Holds the Base64 text of the 16-byte key made by encryptWithCorpEncKey.
     */
    private static final String CORP_ENC_KEY = "corp_enc_key";

    /**
     * Only static helpers live here, so no instance is made.
     */
    private SdkPreferences() {
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context gives the same preferences whether an Activity,
        // Service or receiver Context is passed. MODE_PRIVATE limits the file to this app.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // generic access

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // These raw-key accessors also reach the keys used by the named accessors below. Reading a
        // key with the wrong type, such as a boolean read of a stored string, throws
        // ClassCastException.
        return prefs(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // commit writes to disk before returning and blocks the calling thread meanwhile; its
        // success result is dropped. The class-level SuppressLint silences the lint hint about
        // commit.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    /** A null value removes the key. */
    public static void putString(Context context, String key, String value) {
        // Removing on null makes later reads return the caller's default; for example,
        // getSmcCertificateHash then gives "".
        if (value == null) {
            remove(context, key);
        } else {
            prefs(context).edit().putString(key, value).commit();
        }
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    /**
     * Removes every key, including enrolment data, policy flags and the stored encryption key, so
     * the next encryptWithCorpEncKey call makes a fresh key.
     */
    public static void clearPreferences(Context context) {
        prefs(context).edit().clear().commit();
    }

    // data stored for the app

    public static void storeData(Context context, String key, Serializable data) {
        // Serializes data with Java serialization and stores it as one Base64 line under DATA +
        // key. A null data writes a null marker, which readData returns as null, just as for an
        // absent key.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The stream is closed before toByteArray so its buffered bytes reach bos; reading bos
            // inside the try could miss the tail.
            try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
                oos.writeObject(data);
            }
            putString(context, DATA + key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            // A non-serializable object fails here as an unchecked IllegalArgumentException, so
            // callers need no IOException handling.
            throw new IllegalArgumentException(e);
        }
    }

    public static Serializable readData(Context context, String key) throws IOException {
        // An absent key gives null without touching the deserializer.
        String value = getString(context, DATA + key, null);
        if (value == null) {
            return null;
        }
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            // The object is rebuilt with this app's classes. A stored class that no longer exists
            // fails with ClassNotFoundException, which is rethrown wrapped in IOException.
            return (Serializable) ois.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    /**
     * Encrypts data with the app's own key, made at random on first use and kept in these
     * preferences (managed or not: the app lock's device key rests on it).
     *
     * @return the encrypted data, null on an error
     */
    public static byte[] encryptWithCorpEncKey(Context context, byte[] data) {
        // The key is made once: the first call stores 16 random bytes (an AES-128 key) as Base64,
        // and later calls reuse it until the key is removed.
        String stored = getString(context, CORP_ENC_KEY, null);
        if (stored == null) {
            byte[] fresh = new byte[16];
            new java.security.SecureRandom().nextBytes(fresh);
            // The assignment inside the argument also updates stored, so the decode below uses the
            // key just saved.
            putString(context, CORP_ENC_KEY, stored = Base64.encodeToString(fresh, Base64.NO_WRAP));
        }
        try {
            byte[] key = Base64.decode(stored, Base64.NO_WRAP);
            // PKCS5 padding fills to the 16-byte block: 20 input bytes give 32 output bytes, and
            // 16 input bytes also give 32, since a full padding block is added.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    // management server

    public static String getSmcActivationCn(Context context) {
        return getString(context, SMC_ACTIVATION_CN, null);
    }

    public static void setSmcActivationCn(Context context, String value) {
        putString(context, SMC_ACTIVATION_CN, value);
    }

    public static String getSmcActivationCode(Context context) {
        return getString(context, SMC_ACTIVATION_CODE, null);
    }

    public static void setSmcActivationCode(Context context, String value) {
        putString(context, SMC_ACTIVATION_CODE, value);
    }

    public static String getSmcActivationEmail(Context context) {
        return getString(context, SMC_ACTIVATION_EMAIL, null);
    }

    public static void setSmcActivationEmail(Context context, String value) {
        putString(context, SMC_ACTIVATION_EMAIL, value);
    }

    public static String getSmcActivationO(Context context) {
        return getString(context, SMC_ACTIVATION_O, null);
    }

    public static void setSmcActivationO(Context context, String value) {
        putString(context, SMC_ACTIVATION_O, value);
    }

    public static String getSmcActivationServer(Context context) {
        return getString(context, SMC_ACTIVATION_SERVER, null);
    }

    public static void setSmcActivationServer(Context context, String value) {
        putString(context, SMC_ACTIVATION_SERVER, value);
    }

    /**
     * Defaults to "" rather than null, unlike the other server strings here.
     */
    public static String getSmcCertificateHash(Context context) {
        return getString(context, SMC_CERTIFICATE_HASH, "");
    }

    public static void setSmcCertificateHash(Context context, String value) {
        putString(context, SMC_CERTIFICATE_HASH, value);
    }

    public static String getSmcDeviceId(Context context) {
        return getString(context, SMC_DEVICE_ID, null);
    }

    public static void setSmcDeviceId(Context context, String value) {
        putString(context, SMC_DEVICE_ID, value);
    }

    public static String getSmcServerVersion(Context context) {
        return getString(context, SMC_SERVER_VERSION, null);
    }

    public static void setSmcServerVersion(Context context, String value) {
        putString(context, SMC_SERVER_VERSION, value);
    }

    public static String getSmcSupportedRestProtocol(Context context) {
        return getString(context, SMC_REST_PROTOCOL, null);
    }

    public static void setSmcSupportedRestProtocol(Context context, String value) {
        putString(context, SMC_REST_PROTOCOL, value);
    }

    public static String getSmcSyncUrl(Context context) {
        return getString(context, SMC_SYNC_URL, null);
    }

    public static void setSmcSyncUrl(Context context, String value) {
        putString(context, SMC_SYNC_URL, value);
    }

    public static boolean getSmcUnsecureSSL(Context context) {
        return getBoolean(context, SMC_UNSECURE_SSL, false);
    }

    /**
     * The parameter is a Boolean, so null is stored as false.
     */
    public static void setSmcUnsecureSSL(Context context, Boolean value) {
        putBoolean(context, SMC_UNSECURE_SSL, Boolean.TRUE.equals(value));
    }

    public static long getSmcLastSyncTime(Context context) {
        // Stored under the PolicyPreference name, not under a key of this class.
        return getLong(context, PolicyPreference.SMC_LAST_SYNC_TIME.getName(), 0L);
    }

    public static void setSmcLastSyncTime(Context context, long value) {
        putLong(context, PolicyPreference.SMC_LAST_SYNC_TIME.getName(), value);
    }

    public static int getSmcNoSyncNumber(Context context) {
        return getInt(context, PolicyPreference.SMC_NO_SYNC_NUMBER.getName(), 0);
    }

    public static void setSmcNoSyncNumber(Context context, int value) {
        putInt(context, PolicyPreference.SMC_NO_SYNC_NUMBER.getName(), value);
    }

    /**
     * With nothing stored the count starts at 0, so the first call stores 1.
     */
    public static void incSmcNoSyncNumber(Context context) {
        setSmcNoSyncNumber(context, getSmcNoSyncNumber(context) + 1);
    }

    public static long getSmcMaxNoSyncMinutes(Context context) {
        // 0 is returned when no limit is stored.
        return getLong(context, SMC_MAX_NO_SYNC_MINUTES, 0L);
    }

    public static void setMaxNoSyncMinutes(Context context, long value) {
        putLong(context, SMC_MAX_NO_SYNC_MINUTES, value);
    }

    public static int getSmcMaxNoSyncNumber(Context context) {
        return getInt(context, SMC_MAX_NO_SYNC_NUMBER, 0);
    }

    public static void setSmcMaxNoSyncNumber(Context context, int value) {
        putInt(context, SMC_MAX_NO_SYNC_NUMBER, value);
    }

    public static String getDeviceId(Context context) {
        return getString(context, DEVICE_ID, null);
    }

    public static void setDeviceId(Context context, String value) {
        putString(context, DEVICE_ID, value);
    }

    public static String getUniqueAppId(Context context) {
        return getString(context, UNIQUE_APP_ID, null);
    }

    public static void setUniqueAppId(Context context, String value) {
        putString(context, UNIQUE_APP_ID, value);
    }

    public static boolean isEnrolled(Context context) {
        return getBoolean(context, ENROLLED, false);
    }

    public static void setEnrolled(Context context, boolean value) {
        putBoolean(context, ENROLLED, value);
    }

    public static boolean isManaged(Context context) {
        return getBoolean(context, MANAGED, false);
    }

    public static void setManaged(Context context, boolean value) {
        putBoolean(context, MANAGED, value);
    }

    // policy state

    /** @return the stored status answer, "" if none is stored */
    public static String getStatusResponseJson(Context context) {
        // Returns "" when absent, so callers that parse it must handle an empty string.
        return getString(context, STATUS_RESPONSE, "");
    }

    public static void setStatusResponseJson(Context context, JSONObject value) {
        // A null object removes the stored answer through putString.
        putString(context, STATUS_RESPONSE, value == null ? null : value.toString());
    }

    public static void clearStatusResponseJson(Context context) {
        remove(context, STATUS_RESPONSE);
    }

    /**
     * @throws JSONException if no profile is stored or it cannot be read
     */
    public static ContainerConfig getContainerConfig(Context context) throws JSONException {
        // Unlike the other getters there is no default: an absent profile is reported as
        // JSONException. ContainerConfig parses the stored text again on each call.
        String json = getString(context, CONTAINER_CONFIG, null);
        if (json == null) {
            throw new JSONException("No configuration profile stored");
        }
        return new ContainerConfig(context, json);
    }

    public static void setContainerConfig(Context context, String value) {
        putString(context, CONTAINER_CONFIG, value);
    }

    public static boolean isContainerLocked(Context context) {
        // Lock state and lock time use PolicyPreference names as keys, shared with any code that
        // reads those names.
        return getBoolean(context, PolicyPreference.CONTAINER_LOCKED.getName(), false);
    }

    public static void setContainerLocked(Context context, boolean value) {
        putBoolean(context, PolicyPreference.CONTAINER_LOCKED.getName(), value);
    }

    public static long getContainerLockedTime(Context context) {
        return getLong(context, PolicyPreference.CONTAINER_LOCKED_TIME.getName(), 0L);
    }

    public static void setContainerLockedTime(Context context, long value) {
        putLong(context, PolicyPreference.CONTAINER_LOCKED_TIME.getName(), value);
    }

    public static boolean isAppPasswordEnabled(Context context) {
        return getBoolean(context, APP_PASSWORD_ENABLED, false);
    }

    public static void setAppPasswordEnabled(Context context, boolean value) {
        putBoolean(context, APP_PASSWORD_ENABLED, value);
    }

    public static boolean isHidePasswordEnabled(Context context) {
        return getBoolean(context, HIDE_PASSWORD, false);
    }

    public static void setHidePasswordEnabled(Context context, boolean value) {
        putBoolean(context, HIDE_PASSWORD, value);
    }

    public static boolean isLockOnDeviceLock(Context context) {
        return getBoolean(context, LOCK_ON_DEVICE_LOCK, false);
    }

    public static void setLockOnDeviceLock(Context context, boolean value) {
        putBoolean(context, LOCK_ON_DEVICE_LOCK, value);
    }

    public static long getGracePeriod(Context context) {
        // 0 when no grace period is stored. GracePeriodExpirationReceiver adds this value to the
        // current time in milliseconds when it sets its alarm.
        return getLong(context, GRACE_PERIOD, 0L);
    }

    public static void setGracePeriod(Context context, long value) {
        putLong(context, GRACE_PERIOD, value);
    }

    public static long getLastLocationUpdateTime(Context context) {
        return getLong(context, LAST_LOCATION_UPDATE, 0L);
    }

    public static void setLastLocationUpdateTime(Context context, long value) {
        putLong(context, LAST_LOCATION_UPDATE, value);
    }

    // corporate keyring

    public static boolean isSgnKeyringEnabled(Context context) {
        return getBoolean(context, SGN_KEYRING_ENABLED, false);
    }

    public static void setSgnKeyringEnabled(Context context, boolean value) {
        putBoolean(context, SGN_KEYRING_ENABLED, value);
    }

    public static boolean isSgnKeyringSyncBlocked(Context context) {
        return getBoolean(context, SGN_KEYRING_SYNC_BLOCKED, false);
    }

    public static void setSgnKeyringSyncBlocked(Context context, boolean value) {
        putBoolean(context, SGN_KEYRING_SYNC_BLOCKED, value);
    }

    /** @return the keyring user, "" if none is set */
    public static String getSgnKeyringUser(Context context) {
        // Defaults to "" so callers can use the result without a null check.
        return getString(context, SGN_KEYRING_USER, "");
    }

    public static void setSgnKeyringUser(Context context, String value) {
        putString(context, SGN_KEYRING_USER, value);
    }

    public static String getSgnKeyringSecret(Context context) {
        return getString(context, SGN_KEYRING_SECRET, null);
    }

    public static void setSgnKeyringSecret(Context context, String value) {
        putString(context, SGN_KEYRING_SECRET, value);
    }

    public static String getSgnKeyringDomain(Context context) {
        return getString(context, SGN_KEYRING_DOMAIN, "");
    }

    public static void setSgnKeyringDomain(Context context, String value) {
        putString(context, SGN_KEYRING_DOMAIN, value);
    }

    /**
     * Looks up the flag under SGN_KEYRING_AUTH + user, for example "sgn_keyring_auth_user1". A
     * null user is never authenticated and no key is read.
     */
    public static boolean isSgnKeyringUserAuthenticated(Context context, String user) {
        return user != null && getBoolean(context, SGN_KEYRING_AUTH + user, false);
    }

    public static void setSgnKeyringUserAuthState(Context context, String user, boolean authenticated) {
        // A null user is ignored, so no flag is written.
        if (user != null) {
            putBoolean(context, SGN_KEYRING_AUTH + user, authenticated);
        }
    }

    /** A sync of the keyring is of use once its user is authenticated. */
    public static boolean isKeyRingSyncNeeded(Context context) {
        // The user defaults to "", not null, so with no user set this reads the flag stored for
        // the bare prefix and gives false unless such a flag was stored.
        return isSgnKeyringUserAuthenticated(context, getSgnKeyringUser(context));
    }

    public static long getLastKeyringSync(Context context) {
        return getLong(context, LAST_KEYRING_SYNC, 0L);
    }

    public static void touchLastKeyringSync(Context context) {
        // Stores wall-clock milliseconds. invalidateLastKeyringSync removes the value so
        // getLastKeyringSync returns 0 again.
        putLong(context, LAST_KEYRING_SYNC, System.currentTimeMillis());
    }

    public static void invalidateLastKeyringSync(Context context) {
        remove(context, LAST_KEYRING_SYNC);
    }

    // favourite corporate categories of the workspace

    public static String[] getSSWFavCorpCategories(Context context) {
        String value = getString(context, SSW_FAV_CORP_CATEGORIES, "");
        // Categories are kept as one newline-joined string. The empty check is needed because
        // splitting "" gives one empty entry, not an empty array.
        return value.isEmpty() ? new String[0] : value.split("\n");
    }

    private static void setSSWFavCorpCategories(Context context, List<String> categories) {
        // An empty list joins to "", which is stored as is and reads back as an empty array.
        putString(context, SSW_FAV_CORP_CATEGORIES, String.join("\n", categories));
    }

    public static void addSSWFavCorpCategories(Context context, String[] categories) {
        List<String> list = new ArrayList<>(Arrays.asList(getSSWFavCorpCategories(context)));
        for (String category : categories) {
            // The array is rebuilt on each pass, so a duplicate within categories is also caught.
            // Example: with "news\nsport" stored, adding {"Sport", "Tech", "tech"} skips "Sport",
            // adds "tech", then skips the second "tech", storing "news\nsport\ntech".
            if (!containsCategory(list.toArray(new String[0]), category)) {
                // New entries are lowercased with Locale.ROOT so the stored text does not vary
                // with the device locale.
                list.add(category.toLowerCase(Locale.ROOT));
            }
        }
        setSSWFavCorpCategories(context, list);
    }

    public static void removeSSWFavCorpCategory(Context context, String category) {
        List<String> list = new ArrayList<>(Arrays.asList(getSSWFavCorpCategories(context)));
        // Removes the first entry exactly equal to the lowercased name. Entries added through
        // addSSWFavCorpCategories are lowercase, so the case of the argument does not matter for
        // them. category must not be null.
        list.remove(category.toLowerCase(Locale.ROOT));
        setSSWFavCorpCategories(context, list);
    }

    public static void clearSSWFavCorpCategories(Context context) {
        remove(context, SSW_FAV_CORP_CATEGORIES);
    }

    public static boolean isSSWFavCorpCategory(Context context, String category) {
        return containsCategory(getSSWFavCorpCategories(context), category);
    }

    public static boolean containsCategory(String[] categories, String category) {
        // Null matches nothing; otherwise matching ignores case, so "Sport" is found in {"sport"}.
        if (category == null) {
            return false;
        }
        for (String c : categories) {
            if (c.equalsIgnoreCase(category)) {
                return true;
            }
        }
        return false;
    }
}
