/*
 * Stores account data as Base64 ciphertext in the private "prefs" SharedPreferences file,
 * encrypting and decrypting through the DeviceKeyCipher singleton. readString and writeString add
 * the String-to-byte conversion on top of the encrypted read and write. A null write removes the
 * key, and all writes use commit, so they finish before returning.
 */
package com.dalvavio.smenc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public final class AccountStorage {
    /**
     * Empties the whole "prefs" file, not just the account keys.
     */
    @SuppressLint("ApplySharedPref")
    public static void clearAll(Context ctx) {
        ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @SuppressLint("ApplySharedPref")
    public static void remove(Context ctx, String key) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        sharedPreferences.edit().remove(key).commit();
    }

    /**
     * Returns null when the key is absent or both decryption attempts fail.
     */
    public static byte[] readEncrypted(final Context context, final String key, final boolean legacy) {
        final SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        final String ciphertext = sharedPref.getString(key, null);
        byte[] result = null;

        if (ciphertext != null) {

            DeviceKeyCipher dkc = DeviceKeyCipher.getInstance();
            if (context != null) {
                dkc.setContext(context.getApplicationContext());
            }

            try {
                // If decrypting with false as the second argument throws, the value is retried
                // with true; a value recovered that way is saved again through writeEncrypted,
                // which encrypts with false.
                result = dkc.decryptBase64(ciphertext, false, legacy);
            } catch (Exception exceptionLatestDK) {
                try {
                    result = dkc.decryptBase64(ciphertext, true, legacy);
                    if (result != null) {
                        writeEncrypted(context, result, key);
                    }
                } catch (Exception exceptionLegacyDK) {
                    DalvavioTrace.warn("AccountUtils", exceptionLegacyDK);
                }

            }
        }

        return result;

    }

    static String readString(Context context, final String key, final boolean legacy) {
        final String retval;
        byte[] serializedData = readEncrypted(context, key, legacy);

        // A null result is retried in legacy mode; when legacy was already true, the same read
        // simply runs again.
        if(serializedData == null) {
            DalvavioTrace.error("AccountUtils", "Could not read encrypted account data, retry with legacy mode.");
            serializedData = readEncrypted(context, key, true);
        }


        if (serializedData == null) {
            retval = null;
        } else {
            // Decodes with the platform default charset, the same one getBytes uses in
            // writeString.
            retval = new String(serializedData);
        }

        return retval;
    }

    @SuppressLint("ApplySharedPref")
    public static void writeEncrypted(Context context, byte[] data, String key) {

        final SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // A null array deletes the key instead of storing anything.
        if (data == null) {
            remove(context, key);
        } else {

            DeviceKeyCipher dkc = DeviceKeyCipher.getInstance();

            try {
                String enc = dkc.encryptToBase64(data, false);
                sharedPref.edit().putString(key, enc).commit();
            } catch (Exception x) {
                DalvavioTrace.warn("AccountUtils", x);
            }

        }

    }

    static void writeString(Context context, String data, String key) {
        if (data == null) {
            remove(context, key);
        } else {
            writeEncrypted(context, data.getBytes(), key);
        }
    }
}
