package com.dalvavio.smsdkex.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.dalvavio.jbase.Sha256Util;
import com.dalvavio.jbase.UrandomSeeder;
import com.dalvavio.smsdkex.communication.SdkPreferences;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Class representing the credentials. The credentials are used to unlock the app.
 */

public final class Credentials {

    /**
     * Iteration count for new hashes; verify re-hashes any stored credential with fewer iterations
     * up to this value.
     */
    private static final int PBKDF2_ITERATIONS = 2000;
    private byte[] mHash;
    private byte[] mSalt;
    private int mIterations;
    // milliseconds unix epoch
    private final long mCreationTime;
    private int mCreationSdk;
    private int mPwdLength;
    private final Context mContext;
    private boolean mPinRequired;



    /**
     * Instantiates a new Credentials object.
     *
     * @param context      the context
     * @param hash         the pwd hash
     * @param pwdLength    the pwd length
     * @param salt         the salt
     * @param iterations   the iterations
     * @param creationDate the creation date
     * @param creationSDK  the creation SDK version
     * @param pinRequired
     */
    private Credentials(final Context context, final byte[] hash, final int pwdLength,
                        final byte[] salt, final int iterations, final long creationDate,
                        final int creationSDK, final boolean pinRequired) {
        mContext = context;
        mHash = hash;
        mSalt = salt;
        mIterations = iterations;
        mCreationTime = creationDate;
        mCreationSdk = creationSDK;
        mPwdLength = pwdLength;
        mPinRequired = pinRequired;
    }

    /**
     * Create credentials from password
     *
     * @param context      the context
     * @param passwordInput the password
     * @param pinRequired
     * @return the created Credentials object
     */
    public static Credentials create(final Context context, final String passwordInput, boolean pinRequired) {
        // A fresh 16-byte salt on every create, so the same password yields a different stored
        // hash each time.
        final byte[] salt = generateSalt();
        final byte[] pwdArray = pwdToByteArray(passwordInput);
        final byte[] key = Sha256Util.deriveKeyIterated(pwdArray, salt, PBKDF2_ITERATIONS);

        final int pwdLength = passwordInput.length();
        final Credentials credentials = new Credentials(context, key, pwdLength, salt, PBKDF2_ITERATIONS, System.currentTimeMillis(), android.os.Build.VERSION.SDK_INT, pinRequired);
        // Persists immediately, overwriting any credentials already stored.
        return credentials.store();
    }

    @SuppressLint("TrulyRandom")
    private static byte[] generateSalt() {
        byte[] saltBytes = new byte[16];
        UrandomSeeder.readRandomBytes(saltBytes);
        return saltBytes;
    }

    /**
     * Load the credentials from the preferences.
     *
     * @param context the context
     * @return the Credentials object
     * @throws IOException if no or bad credential data is stored
     */
    public static Credentials load(final Context context) throws IOException {

        final String hashStr = SdkPreferences.getString(context, PolicyPreference.CREDENTIAL_HASH
                .getName(), null);
        final String saltStr = SdkPreferences.getString(context,
                PolicyPreference.CREDENTIAL_SALT.getName(), null);
        final int iterations = SdkPreferences.getInt(context,
                PolicyPreference.CREDENTIAL_ITERATIONS.getName(), 0);
        final long creationTime = SdkPreferences.getLong(context,
                PolicyPreference.CREDENTIAL_CREATION_TIME.getName(), 0L);
        final int creationSdk = SdkPreferences.getInt(context,
                PolicyPreference.CREDENTIAL_CREATION_SDK.getName(), 0);
        final int pwdLength = SdkPreferences.getInt(context,
                PolicyPreference.CREDENTIAL_LENGTH.getName(), 0);
        final boolean pinRequired = SdkPreferences.getBoolean(context, PolicyPreference.CREDENTIAL_PIN.getName(), false);

        // Every field must be present and non-zero, so load throws after either reset. A password
        // of length 0 is stored with length 0 and cannot be loaded back.
        if (hashStr != null && saltStr != null && iterations != 0 && creationTime != 0 && creationSdk != 0 && pwdLength != 0) {
            byte[] hash = null;
            byte[] salt = null;
            try {
                hash = Base64.decode(hashStr, Base64.DEFAULT);
                salt = Base64.decode(saltStr, Base64.DEFAULT);
                return new Credentials(context, hash, pwdLength, salt, iterations, creationTime, creationSdk, pinRequired);
            } catch (IllegalArgumentException e) {
                // Malformed Base64 is reported as IOException, so callers handle missing and
                // corrupt data through one exception type.
                throw new IOException("Bad credential data found.");
            }
        } else {
            throw new IOException("No credentials found.");
        }
    }

    private static byte[] pwdToByteArray(final String pwd) {
        // create and verify both derive from this byte form; changing the "~" prefix or the
        // charset makes every stored hash fail to verify.
        return ("~" + pwd).getBytes(Charset.defaultCharset());
    }

    private Credentials store() {
        // Base64.DEFAULT may insert line breaks; load decodes with the same flag, which accepts
        // them.
        final String hashStr = Base64.encodeToString(mHash, Base64.DEFAULT);
        final String saltStr = Base64.encodeToString(mSalt, Base64.DEFAULT);

        SdkPreferences.putString(mContext, PolicyPreference.CREDENTIAL_HASH.getName(), hashStr);
        SdkPreferences.putString(mContext, PolicyPreference.CREDENTIAL_SALT.getName(), saltStr);
        SdkPreferences.putInt(mContext, PolicyPreference.CREDENTIAL_ITERATIONS.getName(),
                mIterations);
        SdkPreferences.putLong(mContext, PolicyPreference.CREDENTIAL_CREATION_TIME.getName(),
                mCreationTime);
        SdkPreferences.putInt(mContext, PolicyPreference.CREDENTIAL_CREATION_SDK.getName(),
                mCreationSdk);
        SdkPreferences.putInt(mContext, PolicyPreference.CREDENTIAL_LENGTH.getName(), mPwdLength);
        SdkPreferences.putBoolean(mContext, PolicyPreference.CREDENTIAL_PIN.getName(), mPinRequired);

        return this;
    }

    /**
     * Gets the creation time
     *
     * @return Gets the creation time of this credentials
     */
    long getCreationTime() {
        return mCreationTime;
    }

    /**
     * Gets the length of the password if available.
     *
     * @return the length in characters, 0 after a reset
     */
    public int getPasswordLength() {
        return mPwdLength;
    }

    public boolean isPinRequired() {
        return mPinRequired;
    }

    /**
     * Reset the credentials
     */
    public void reset() {
        SdkPreferences.remove(mContext, PolicyPreference.CREDENTIAL_HASH.getName());
        SdkPreferences.remove(mContext, PolicyPreference.CREDENTIAL_SALT.getName());
        SdkPreferences.remove(mContext, PolicyPreference.CREDENTIAL_ITERATIONS.getName());
        SdkPreferences.remove(mContext, PolicyPreference.CREDENTIAL_CREATION_TIME.getName());
        SdkPreferences.remove(mContext, PolicyPreference.CREDENTIAL_CREATION_SDK.getName());
        SdkPreferences.remove(mContext, PolicyPreference.CREDENTIAL_LENGTH.getName());
        SdkPreferences.remove(mContext, PolicyPreference.CREDENTIAL_PIN.getName());

        // Hash, salt and iterations stay in this object; only getPasswordLength reflects the
        // reset.
        mPwdLength = 0;
    }

    /**
     * Verify the given password. On success, credentials stored with outdated parameters
     * are re-hashed and stored again.
     *
     * @param pwdInput the password input
     * @return true, if correct
     */
    public boolean verify(final String pwdInput) {
        final byte[] pwdArray = pwdToByteArray(pwdInput);
        byte[] pwdHash = Sha256Util.deriveKeyIterated(pwdArray, mSalt, mIterations);
        boolean success = Arrays.equals(pwdHash, mHash);

        if (success) {
            // Upgrade rule: credentials created before SDK 19 or with fewer iterations are
            // re-derived with a new salt. Example: a stored count of 1000 is replaced by 2000 and
            // saved.
            if (mCreationSdk < 19 || mIterations < PBKDF2_ITERATIONS) {
                mSalt = generateSalt();
                mIterations = PBKDF2_ITERATIONS;
                mCreationSdk = android.os.Build.VERSION.SDK_INT;
                // Fresh byte array derived from the same input for the new salt.
                final byte[] pwdArrayCopy = pwdToByteArray(pwdInput);
                pwdHash = Sha256Util.deriveKeyIterated(pwdArrayCopy, mSalt, mIterations);
                mHash = pwdHash;
                store();
            }
        }
        // The result comes from the original comparison; the re-hash never changes it.
        return success;
    }

    /**
     * Reset credentials.
     *
     * @param context the context
     */
    public static void reset(final Context context) {
        // Clears the same keys as the instance reset without needing loaded credentials.
        SdkPreferences.remove(context, PolicyPreference.CREDENTIAL_HASH.getName());
        SdkPreferences.remove(context, PolicyPreference.CREDENTIAL_SALT.getName());
        SdkPreferences.remove(context, PolicyPreference.CREDENTIAL_ITERATIONS.getName());
        SdkPreferences.remove(context, PolicyPreference.CREDENTIAL_CREATION_TIME.getName());
        SdkPreferences.remove(context, PolicyPreference.CREDENTIAL_CREATION_SDK.getName());
        SdkPreferences.remove(context, PolicyPreference.CREDENTIAL_LENGTH.getName());
        SdkPreferences.remove(context, PolicyPreference.CREDENTIAL_PIN.getName());
    }

}
