/*
 * A process-wide singleton that reads and writes the app's default SharedPreferences through the
 * Preferences enum. That enum pairs each stored key with a value type and the resource ID of its
 * default. The plain getters look up the resource default and return it when the key is missing or
 * the stored value cannot be read, and the putters write synchronously with commit. getInstanceId
 * builds a hashed random identifier once and stores it. toHex and GracePeriod are helpers for
 * stored values.
 */
package com.dalvavio.jbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class JBPreferences {

    /**
     * The type is kept for callers only, since no getter here checks it. The caller must pick the
     * getBoolean, getInt or getString that matches the entry.
     */
    public enum Preferences {
        ENABLE_KEYRING("enable_keyring", Boolean.class, ConfigResourceIds.pref_enable_keyring_default),
        APP_PASSWORD_ENABLED("app_password_enabled", Boolean.class, ConfigResourceIds.pref_lock_screen_default),
        PROTECTION_PASSWORD("protection_password", String.class, StringResourceIds.pref_protection_password_default),
        RECOVERY_PASSWORD("recovery_password", String.class, StringResourceIds.pref_protection_password_default),
        GRACE_PERIOD("grace_period", Integer.class, DurationResourceIds.pref_defval_two),
        LAST_DELETE_SOURCE("last_delete_source", Boolean.class, ConfigResourceIds.pref_delete_source_default),
        LAST_ENCRYPT_FILE("last_encrypt_file", Boolean.class, ConfigResourceIds.pref_encrypt_file_default),
        LAST_USED_KEY("last_used_key", String.class, StringResourceIds.default_keyname),
        LAST_USED_PROVIDER("last_used_provider", Integer.class, DurationResourceIds.default_provider),
        LAST_USED_PROVIDER_HOST("last_used_provider_host", String.class, StringResourceIds.default_provider_host),
        ONEDRIVE_SALT("ondrive_salt", String.class, StringResourceIds.default_keyname),
        APP_PWD_SALT("app_password_salt", String.class, StringResourceIds.default_keyname),
        REC_PWD_SALT("recovery_password_salt", String.class, StringResourceIds.default_keyname),
        CORP_PWD_SALT("sme.corp.password_salt", String.class, StringResourceIds.default_keyname),
        DEK_IV("dek_iv", String.class, StringResourceIds.default_keyname),
        APP_PWD_IV("app_password_iv", String.class, StringResourceIds.default_keyname),
        REC_PWD_IV("recovery_password_iv", String.class, StringResourceIds.default_keyname),
        LAST_ENCRYPT_FOLDER("last_encrypt_folder", Boolean.class, ConfigResourceIds.pref_encrypt_folders_default),
        IGNORE_NEXT_SET_APPPASSWORD_HASH("ignore_next_set_apppassword_hash", Boolean.class, ConfigResourceIds.pref_ignore_next_set_apppassword_hash),
        DB_ARCA_ENABLE("acra.enable", Boolean.class, ConfigResourceIds.pref_defval_true),
        PREF_TRACE_VERBOSE_TRACING("verbose_trace", Boolean.class, ConfigResourceIds.log_pref_defval_verbose_trace),
        PREF_SSW_INSTANCE_ID("sme.instance.id", String.class, StringResourceIds.default_keyname),
        PREF_DALVAVIO_SKEY("dalvavio.wrapped.skey", String.class, StringResourceIds.default_keyname),
        PREF_DALVAVIO_SKEY_IV("dalvavio.wrapped.skey.iv", String.class, StringResourceIds.default_keyname),
        PREF_DALVAVIO_SKEY_PWD("dalvavio.wrapped.pwd.skey", String.class, StringResourceIds.default_keyname),
        PREF_DALVAVIO_SKEY_FNGR("dalvavio.wrapped.fingerprint.skey", String.class, StringResourceIds.default_keyname),
        PREF_SSW_VERSION("ssw.version", String.class, StringResourceIds.default_keyname),
        ;

        private final String mKey;
        private final Type mType;
        private final int mDefValueResId;

        Preferences(String key, Type type, int defValueResId) {
            mKey = key;
            mType = type;
            mDefValueResId = defValueResId;
        }

        /**
         * A linear search that compares stored keys, not enum names; for example, "verbose_trace"
         * gives PREF_TRACE_VERBOSE_TRACING. An unknown key returns null.
         */
        public static Preferences enumOfKey(String key) {
            for (Preferences p : Preferences.values()) {
                if (p.getKey().equals(key)) {
                    return p;
                }
            }
            return null;
        }

        public int getDefValueResId() {
            return mDefValueResId;
        }

        public String getKey() {
            return mKey;
        }

        public Type getType() {
            return mType;
        }

        /**
         * Returns the stored key, so string concatenation or logging shows the key rather than the
         * constant name.
         */
        @Override
        public String toString() {
            return mKey;
        }

    }

    /**
     * Each constant holds a value and the list position it maps to, and both lookups fall back to
     * TWO_MINUTES.
     */
    public enum GracePeriod {
        ONE_MINUTE(1, 0),
        TWO_MINUTES(2, 1),
        FIVE_MINUTES(5, 2),
        TEN_MINUTES(10, 3),
        FIFTEEN_MINUTES(15, 4);

        private final int mValue;
        private final int mSelectionPos;

        GracePeriod(int value, int selPos) {
            mValue = value;
            mSelectionPos = selPos;
        }

        public int getSelectionPos() {
            return mSelectionPos;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Matches by value: 5 gives FIVE_MINUTES, while 3 matches nothing and gives TWO_MINUTES.
         */
        public static GracePeriod intToGracePeriod(int value) {
            for (GracePeriod p : GracePeriod.values()) {
                if (p.getValue() == value) {
                    return p;
                }
            }
            return TWO_MINUTES;
        }

        /**
         * Matches by list position: 4 gives FIFTEEN_MINUTES, and any position outside 0 to 4, such
         * as -1, gives TWO_MINUTES.
         */
        public static GracePeriod posToGracePeriod(int pos) {
            for (GracePeriod p : GracePeriod.values()) {
                if (p.getSelectionPos() == pos) {
                    return p;
                }
            }
            return TWO_MINUTES;
        }
    }

    /**
     * Return  hex representation of an array of bytes.
     *
     * @param bytes array (with arbitrary size) to be converted to hex string
     * @return the generated hex string, zero-padded to two characters per byte.
     */
    public static String toHex(byte[] bytes) {
        // Reads the bytes as an unsigned big-endian number. toString(16) drops leading zeros, so
        // the loop below pads back to two characters per byte: {0x00, 0x0A} gives "a", which is
        // padded to "000a". An empty array gives "0" unpadded, and a null array throws.
        BigInteger bi = new BigInteger(1, bytes);
        String hex = bi.toString(16);
        int paddingLength = (bytes.length * 2) - hex.length();
        if (paddingLength > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <paddingLength; i++) {
                sb.append('0');
            }
            sb.append(hex);
            return sb.toString();
        } else {
            return hex;
        }
    }

    /**
     * The instance keeps only the application context, so this static field holds no Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static JBPreferences instance;

    private final Context appContext;

    private JBPreferences (Context ctx) {
        appContext=ctx.getApplicationContext();
    }

    /**
     * Created once under the class lock from the first caller's context. Later contexts are
     * ignored, since each one is reduced to the application context anyway.
     */
    public static synchronized JBPreferences getInstance(Context ctx) {
        if (instance == null) {
            instance = new JBPreferences(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the stored ID when one exists. Otherwise it hashes a fresh random UUID string,
     * followed by ANDROID_ID when that can be read, with SHA-256, then stores the 64-character hex
     * digest and returns it. When SHA-256 is unavailable it returns "" without storing anything,
     * so the next call tries again.
     */
    @SuppressLint("HardwareIds")
    public static String getInstanceId(Context ctx) {
        JBPreferences prefs = JBPreferences.getInstance(ctx);
        if (!prefs.hasPreference(Preferences.PREF_SSW_INSTANCE_ID)) {
            MessageDigest sha256;
            try {
                sha256 = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                return "";
            }
            if (sha256 == null) {
                return "";
            }
            UUID instanceId = UUID.randomUUID();
            sha256.reset();
            sha256.update(instanceId.toString().getBytes(JBKey.UTF8));

            String androidId = null;
            if (ctx != null) {
                try {
                    // Any failure reading ANDROID_ID is swallowed, and the ID is then built from
                    // the UUID alone.
                    androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    androidId = null;
                }
            }

            if (androidId != null) {
                sha256.update(androidId.getBytes(StandardCharsets.UTF_8));
            }
            prefs.putString(Preferences.PREF_SSW_INSTANCE_ID, toHex(sha256.digest()));
        }
        // Reads back the stored value, so a failed commit yields the resource default instead of
        // the new hash.
        return prefs.getString(Preferences.PREF_SSW_INSTANCE_ID);
    }

    /**
     * Every read and write goes to the default preferences file of the application context.
     */
    private SharedPreferences getSharedPreferences() {
        return androidx.preference.PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public synchronized boolean hasPreference(Preferences pref) {
        return getSharedPreferences().contains(pref.getKey());
    }

    /**
     * The default is read from the resource ID before the try, so a missing resource throws to the
     * caller. A missing key or a stored value of another type gives that default.
     */
    public boolean getBoolean(Preferences pref){
        boolean defaultVal = appContext.getResources().getBoolean(pref.getDefValueResId());
        try {
            return getBooleanOr(pref, defaultVal);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds another type. That exception,
     * like any other here, yields defaultVal.
     */
    public synchronized boolean getBooleanOr(Preferences pref, boolean defaultVal){
        try {
            return getSharedPreferences().getBoolean(pref.getKey(), defaultVal);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * Works like getBoolean but with an integer resource. For example, GRACE_PERIOD with nothing
     * stored returns the integer behind DurationResourceIds.pref_defval_two.
     */
    public int getInt(Preferences pref){
        int defaultVal = appContext.getResources().getInteger(pref.getDefValueResId());
        try {
            return getIntOr(pref, defaultVal);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    public synchronized int getIntOr(Preferences pref, int defaultVal){
        try {
            return getSharedPreferences().getInt(pref.getKey(), defaultVal);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * The string variant returns the resource text when nothing is stored under the key.
     */
    public String getString(Preferences pref){
        String defaultVal = appContext.getResources().getString(pref.getDefValueResId());
        try {
            return getStringOr(pref, defaultVal);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    public synchronized String getStringOr(Preferences pref, String defaultVal){
        try {
            return getSharedPreferences().getString(pref.getKey(), defaultVal);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * commit writes synchronously and returns false when the write fails. The other putters and
     * remove follow the same pattern.
     */
    public synchronized boolean putBoolean(Preferences pref,boolean value){
        return getSharedPreferences().edit().putBoolean(pref.getKey(), value).commit();
    }

    public synchronized boolean putInt(Preferences pref, int value){
        return getSharedPreferences().edit().putInt(pref.getKey(), value).commit();
    }

    /**
     * A null value removes the key instead of storing it, so hasPreference then returns false and
     * getString returns the resource default.
     */
    public synchronized boolean putString(Preferences pref, String value){
        if(value==null){
            return getSharedPreferences().edit().remove(pref.getKey()).commit();
        }
        return getSharedPreferences().edit().putString(pref.getKey(), value).commit();
    }

    /**
     * After removal the getters return their resource defaults again.
     */
    public synchronized boolean remove(Preferences pref){
        return getSharedPreferences().edit().remove(pref.getKey()).commit();
    }

}
