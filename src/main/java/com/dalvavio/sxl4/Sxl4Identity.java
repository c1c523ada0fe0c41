/*
 * Keeps a request counter and two random 16-byte values in a private preferences file. The values
 * are created on first read and stored as Base64 text, and the counter rises by one on each call.
 * One instance per process is made lazily from the application context, and its methods
 * synchronize on that instance.
 */
package com.dalvavio.sxl4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * Identity of this installation towards the URL reputation service: a random machine id and key,
 * made once and kept, and the counter that numbers the requests.
 */
public final class Sxl4Identity {

    private static final String PREFS = "sxl4_identity";
    private static final String MACHINE_ID = "machine_id";
    private static final String ENCRYPTION_KEY = "encryption_key";
    private static final String COUNTER = "counter";

    /**
     * The instance keeps only preferences opened from the application context, so this static
     * field holds no activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Sxl4Identity sInstance;

    private final SharedPreferences mPrefs;

    private Sxl4Identity(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized Sxl4Identity getInstance(Context context) {
        if (sInstance == null) {
            // The context of the first call is used; later context arguments are ignored.
            sInstance = new Sxl4Identity(context);
        }
        return sInstance;
    }

    /**
     * Synchronized so that two threads never read the same old value and hand out the same number.
     */
    public synchronized int nextCounter() {
        // Starts at 1 on a fresh install, because the missing key reads as 0.
        int counter = mPrefs.getInt(COUNTER, 0) + 1;
        mPrefs.edit().putInt(COUNTER, counter).apply();
        return counter;
    }

    public byte[] getMachineId() {
        return getOrCreate(MACHINE_ID);
    }

    public byte[] getEncryptionKey() {
        return getOrCreate(ENCRYPTION_KEY);
    }

    /**
     * Synchronized so that concurrent first calls cannot create and store two different values for
     * one key.
     */
    private synchronized byte[] getOrCreate(String key) {
        String value = mPrefs.getString(key, null);
        if (value == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            // NO_WRAP keeps the stored text on one line, and decoding uses the same flag.
            value = Base64.encodeToString(bytes, Base64.NO_WRAP);
            mPrefs.edit().putString(key, value).apply();
        }
        return Base64.decode(value, Base64.NO_WRAP);
    }
}
