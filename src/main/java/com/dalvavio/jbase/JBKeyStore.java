/*
 * Keeps key objects as serialized, AES/CBC-encrypted blobs in an IKeystoreService store, which
 * starts as an in-process LegacyKeyStore mirrored to an encrypted file, and manages the AES-256
 * session key that protects them. Encryption keys are encrypted with the session key; password and
 * FDE recovery records are encrypted with the corporate data-encryption key; both use the IV from
 * getIv. The session key is kept in preferences in two wrapped forms: one wrapped with a key
 * derived from a password secret and a stored salt, and from API 23 one wrapped with an AES key in
 * the Android key store, with that wrap's IV stored beside it. All state is static and shared, and
 * initKeyStore must run with a context before blobs are read or written encrypted. Reads also
 * migrate older forms, rewriting entries found under a legacy IV or stored as KeyRecord.
 */
package com.dalvavio.jbase;

import static com.dalvavio.jbase.JBPreferences.Preferences.APP_PWD_SALT;
import static com.dalvavio.jbase.JBPreferences.Preferences.CORP_PWD_SALT;
import static com.dalvavio.jbase.JBPreferences.Preferences.DEK_IV;
import static com.dalvavio.jbase.JBPreferences.Preferences.PREF_DALVAVIO_SKEY;
import static com.dalvavio.jbase.JBPreferences.Preferences.PREF_DALVAVIO_SKEY_FNGR;
import static com.dalvavio.jbase.JBPreferences.Preferences.PREF_DALVAVIO_SKEY_IV;
import static com.dalvavio.jbase.JBPreferences.Preferences.PREF_DALVAVIO_SKEY_PWD;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.security.IKeystoreService;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.security.keystore.UserNotAuthenticatedException;
import android.util.Base64;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds only static members; every synchronized method locks the class object, so those methods
 * serialize against one another but not against the unsynchronized ones.
 */
public final class JBKeyStore {

    /**
     * Decoded salts keyed by preference key, filled by getPreferenceSecret; an entry is only
     * removed when its stored Base64 value fails to decode.
     */
    private static Map<String, byte[]> keyCache = new HashMap<>();
    /**
     * Starts true and is set false for good the first time the two-argument get throws
     * NoSuchMethodError; from then on the one-argument get is used for reads.
     */
    private static boolean modernApi = true;
    /**
     * AES-256 key that encrypts stored key blobs and the keyring files; null until unwrapped from
     * preferences, imported or newly generated, and most paths check for null before use.
     */
    private static JBKey sessionKey = null;
    /**
     * IV returned by getIv; built lazily from the instance id, or set by importSessionKey from the
     * DEK_IV preference, and kept for the life of the process once set.
     */
    private static IvParameterSpec dekIvSpec = null;
    /**
     * Application context taken from the first call that passes a non-null context; only the
     * application context is stored, which is why the lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext = null;

    /**
     * Set and read only through setCurrentKey and getCurrentKey; deleteKey and clearServerKeys set
     * it back to null.
     */
    private static EncryptionKey currentKey = null;
    /**
     * Cached corporate data-encryption key, loaded or created by getDataEncryptionKey and used by
     * putData and getData.
     */
    private static EncryptionKey corpKey = null;
    /**
     * Store that holds the serialized key blobs; isLegacyStore and several persistence paths test
     * whether it is a LegacyKeyStore.
     */
    private static IKeystoreService keystoreService;
    /**
     * Platform "AndroidKeyStore" that holds the wrapper key; left null when loading fails, and
     * getWrapperKeyEntry retries the load.
     */
    private static KeyStore androidKeyStore = null;

    /**
     * Cleared while showLockScreenWarning runs its probe write, so a nested call reached from that
     * write does not probe again.
     */
    private static boolean probeEnabled = true;

    /**
     * One cached Cipher per Cipher mode 1 to 4, stored at index mode minus one; index 2 is the
     * WRAP_MODE slot that initKeyStore and recreateWrapperKey look at.
     */
    private static Cipher[] cipherCache = new Cipher[]{null, null, null, null};

    /**
     * Time in milliseconds of the last authentication toast; 0 lets the next toast show at once,
     * and a successful wrapper cipher setup resets it to 0.
     */
    private static long lastAuthToastTime = 0L;


    static {
        // The blob store is always the in-process LegacyKeyStore; the system keystore service is
        // reached separately through getKeystoreService.
        keystoreService = new LegacyKeyStore();
        try {
            // Loading with a null parameter opens the platform key store; any failure leaves the
            // field null so later calls can retry.
            androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
            androidKeyStore.load(null);
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException ex) {
            androidKeyStore = null;
        }

        if (keystoreService instanceof LegacyKeyStore) {
            // appContext is still null here, so initKeyStore returns false at once; real setup
            // waits for a later call that passes a context.
            initKeyStore(appContext, null);
        }
    }



    /**
     * Password keys live under the "KPMK_" prefix; getData decrypts the blob with the
     * data-encryption key and returns null when the entry is missing, unreadable or of another
     * class.
     */
    public static synchronized PasswordKey getPasswordKey(String guid) {
        return (PasswordKey) getData("KPMK_" + guid, PasswordKey.class);
    }

    /**
     * Returns guids with "KPMK_" removed, so each result can be passed straight to getPasswordKey.
     */
    public static String[] listPasswordKeyGuids() {
        return listKeyGuidsWithPrefix("KPMK_");
    }

    /**
     * Returns the salt stored in the given preference, creating and storing a random one if none exists yet.
     */
    public static synchronized byte[] getPreferenceSecret(Context context, JBPreferences.Preferences prefName) {
        // The first non-null context seen anywhere in the class becomes the shared application
        // context.
        if (appContext == null) {
            appContext = (context != null) ? context.getApplicationContext() : null;
        }

        // A cached salt is returned without touching preferences; a null preference name falls
        // into the fallback below.
        if (prefName == null || keyCache.get(prefName.getKey()) == null) {
            // The fallback bytes are returned without being cached, so a later call with a context
            // still creates or loads the real salt.
            if (prefName == null || appContext == null) {
                // fallback when no context or preference is available
                return "APP_PASSWORD_PLACEHOLDER".getBytes(JBKey.UTF8);
            }
            String secretString = JBPreferences.getInstance(appContext).getString(prefName);
            // An empty string means no salt has been stored yet.
            if (secretString.length() > 0) {
                try {
                    // The flags match the encoding used when the salt is written; undecodable text
                    // leaves no cache entry, so a fresh salt replaces it.
                    keyCache.put(prefName.getKey(), Base64.decode(secretString, Base64.NO_PADDING | Base64.NO_WRAP));
                } catch (IllegalArgumentException ex) {
                    keyCache.remove(prefName.getKey());
                }
            }
            // A missing or zero-length salt is replaced by 32 random bytes and persisted, so
            // password-derived keys come out the same after a restart; replacing a stored salt
            // makes every key derived from it differ.
            if (keyCache.get(prefName.getKey()) == null || keyCache.get(prefName.getKey()).length == 0) {
                keyCache.put(prefName.getKey(), new byte[32]);
                UrandomSeeder.readRandomBytes(keyCache.get(prefName.getKey()));
                secretString = Base64.encodeToString(keyCache.get(prefName.getKey()), Base64.NO_PADDING | Base64.NO_WRAP);
                JBPreferences.getInstance(appContext).putString(prefName, secretString);

            }
        }
        return keyCache.get(prefName.getKey());
    }


    /**
     * Recovers the session key with a key derived from a password, or creates and stores a new
     * session key when none has ever been stored.
     */
    private static void unwrapSessionKey(JBKey skw) {

        // Nothing to do without a password key, or when a session key is already loaded.
        if ((skw == null) || (sessionKey != null)) {
            return;
        }

        JBPreferences preferences = JBPreferences.getInstance(appContext);
        final String wrapped;
        // The password-wrapped copy is preferred; without it the SKEY preference is tried, which
        // holds a password-wrapped key in older setups and a keystore-wrapped key once
        // storeWrappedSessionKey has run.
        if (preferences.hasPreference(PREF_DALVAVIO_SKEY_PWD)) {
            wrapped = preferences.getString(PREF_DALVAVIO_SKEY_PWD); // sKey
        } else {
            wrapped = preferences.getString(PREF_DALVAVIO_SKEY);
        }

        if ((wrapped != null) && (!wrapped.isEmpty())) {
            // Decoded with NO_PADDING to match how storeSessionKeyByPassword and
            // storeWrappedSessionKey encode.
            final byte[] wBytes = Base64.decode(wrapped, Base64.NO_PADDING);
            try {
                // A wrong password or unmatched data shows up as a JBException, is logged, and
                // leaves sessionKey null.
                byte[] unwrapped = AesCipher.unwrapKey(skw, wBytes);

                sessionKey = new JBKey(unwrapped, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
                configureSessionKeyCipher();
                // The raw key bytes are cleared once the JBKey has been built from them.
                ByteUtils.clearBytes(unwrapped);
            } catch (JBException e) {
                DalvavioTrace.debug("failed to unwrapp sKey " + e.getMessage(), e);
            }
        }

        // Unwrapping failed or nothing was stored.
        if (sessionKey == null) {
            // A new key is made only when none of the three session-key preferences exists, so a
            // failed unwrap never replaces a stored key and leaves existing blobs unreadable.
            if (!JBPreferences.getInstance(appContext).hasPreference(PREF_DALVAVIO_SKEY) && !JBPreferences.getInstance(appContext).hasPreference(PREF_DALVAVIO_SKEY_PWD)  && !JBPreferences.getInstance(appContext).hasPreference(PREF_DALVAVIO_SKEY_FNGR)) {
                byte[] skeyBytes = new byte[32];
                UrandomSeeder.readRandomBytes(skeyBytes);
                sessionKey = new JBKey(skeyBytes, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
                configureSessionKeyCipher();
            }
            // Reached with a key only when one was just generated; it is stored wrapped with the
            // password key and, when the wrapper key works, with the Android key store.
            if (hasSessionKey()) {
                storeSessionKeyByPassword(skw);  //important: encrypt with skw
                // An authentication failure only skips the keystore copy; the password-wrapped
                // copy has already been written.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isWrapperKeyUsable()) {
                    try {
                        storeWrappedSessionKey(getWrapperCipher(Cipher.WRAP_MODE, null));
                    } catch (UserNotAuthenticatedException e) {
                        //ignore
                    }
                }
            }
        }
    }

    /**
     * Derives an AES-256 key from the secret and the APP_PWD_SALT salt and tries it on the stored
     * session key; callers pass "SECRETKEY" as a second attempt for keys wrapped with that fixed
     * secret.
     */
    private static void initSessionKeyFromSecret(final String secret) {
        if ((secret == null) || (secret.isEmpty())) {
            return;
        }
        if (sessionKey != null) {
            return;
        }
        unwrapSessionKey(
                JBKey.keyFromSecret(
                        secret, getPreferenceSecret(appContext, APP_PWD_SALT), JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256));
    }

    /**
     * Recovers the session key from the SKEY preference with a key-store cipher in unwrap mode;
     * can throw when the user has not authenticated.
     */
    private static void unwrapSessionKeyWithCipher(Cipher wrapper) throws UserNotAuthenticatedException {

        if (sessionKey != null) {
            return;
        }

        if (wrapper == null) {
            // The unwrap cipher needs the stored wrap IV, so this can still be null.
            wrapper = getWrapperCipher(Cipher.UNWRAP_MODE, null);
        }

        String wrapped = JBPreferences.getInstance(appContext).getString(PREF_DALVAVIO_SKEY);
        // Without a usable cipher nothing is unwrapped here and the generation branch below may
        // run instead.
        if ((wrapped != null) && (!wrapped.isEmpty()) && (wrapper != null)) {
            final byte[] wBytes = Base64.decode(wrapped, Base64.NO_PADDING);
            try {
                // Only a SecretKeySpec result becomes the session key; any other Key type leaves
                // sessionKey null.
                Key unwrapped = wrapper.unwrap(wBytes, "AES", Cipher.SECRET_KEY);
                if (unwrapped instanceof SecretKeySpec) {
                    sessionKey = new JBKey((SecretKeySpec) unwrapped);
                    configureSessionKeyCipher();
                }
            } catch (NoSuchAlgorithmException | InvalidKeyException e) {
                DalvavioTrace.debug("failed to unwrapp sKey", e);
            }
        }

        // Generation happens only when no cipher could be built at all and none of the three
        // session-key preferences exists.
        if ((wrapper == null) && (sessionKey == null)) {
            if (!JBPreferences.getInstance(appContext).hasPreference(PREF_DALVAVIO_SKEY) && !JBPreferences.getInstance(appContext).hasPreference(PREF_DALVAVIO_SKEY_PWD)  && !JBPreferences.getInstance(appContext).hasPreference(PREF_DALVAVIO_SKEY_FNGR)) {
                byte[] skeyBytes = new byte[32];
                UrandomSeeder.readRandomBytes(skeyBytes);
                sessionKey = new JBKey(skeyBytes, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
                configureSessionKeyCipher();
            }
            if (hasSessionKey()) {
                // A new key is wrapped with the key store when possible and also wrapped with the
                // fixed "SECRETKEY" secret, which is what initSessionKeyFromSecret("SECRETKEY")
                // later looks for.
                if (isWrapperKeyUsable()) {
                    storeWrappedSessionKey(getWrapperCipher(Cipher.WRAP_MODE, null));
                }
                storeSessionKeyFromSecret("SECRETKEY"); //important: encrypt with old initial key
            }
        }
    }

    public static EncryptionKey getCurrentKey() {
        return currentKey;
    }

    /**
     * Returns the wrapper key entry for alias "JBaseSKeyWrapperKEK", or null when the key store
     * cannot be loaded, the alias is absent or reading fails.
     */
    public static KeyStore.SecretKeyEntry getWrapperKeyEntry() {
        try {
            // Retries the platform key store load that may have failed in the static initializer.
            if (androidKeyStore == null) {
                try {
                    androidKeyStore = KeyStore.getInstance("AndroidKeyStore");
                    androidKeyStore.load(null);
                } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException ex) {
                    androidKeyStore = null;
                }
            }

            if ((androidKeyStore != null) && (androidKeyStore.containsAlias("JBaseSKeyWrapperKEK"))) {
                // AndroidKeyStore entries are read without a protection parameter.
                return (KeyStore.SecretKeyEntry) androidKeyStore.getEntry("JBaseSKeyWrapperKEK", null);
            }

        } catch (NoSuchAlgorithmException | KeyStoreException | UnrecoverableEntryException e) {
            //ignore
        }
        return null;
    }


    /**
     * Builds an AES/CBC/NoPadding cipher on the Android key store wrapper key for the given Cipher
     * mode, generating that key when it is missing; returns null before API 23, for a mode outside
     * 1 to 4, or on most failures.
     */
    private static Cipher getWrapperCipher(int mode, String secret) throws UserNotAuthenticatedException {

        // A secret is only logged; it has no effect on the cipher.
        if ((secret != null) && (!secret.isEmpty())) {
            DalvavioTrace.error("JBKeyStore", "secrets not currently supported.");
        }

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && ((mode >= 1) && (mode <= 4))) {
            KeyStore.SecretKeyEntry wrappedKey;
            try {
                Cipher wrapper = null;
                // A cached cipher object is reused but always initialized again below, so it never
                // carries state from an earlier call.
                if (cipherCache[mode - 1] != null) {
                    wrapper = cipherCache[mode - 1];
                } else {
                    wrapper = Cipher.getInstance("AES/CBC/NoPadding");
                }
                wrappedKey = null;
                // An existing but invalid key is handed to recreateWrapperKey; in every branch
                // other than a valid key, wrappedKey stays null and a new key is generated below.
                if ((androidKeyStore != null) && (androidKeyStore.containsAlias("JBaseSKeyWrapperKEK"))) {
                    if (!isWrapperKeyInvalid()) {
                        wrappedKey = getWrapperKeyEntry();

                    } else if (!recreateWrapperKey()) {
                        DalvavioTrace.error("JBKeyStore", "last used key is invalid. Probably the system lock screen has been disabled or the password changed. could not create new key.");
                    } else {
                        DalvavioTrace.error("JBKeyStore", "last used key is invalid. Probably the system lock screen has been disabled or the password changed. created new key.");
                    }
                }
                final SecretKey wrapperKey;
                if (wrappedKey != null) {
                    wrapperKey = wrappedKey.getSecretKey();
                } else {
                    // A 256-bit CBC key without padding and with randomized encryption required,
                    // so the key store picks the IV on each wrap or encrypt and the caller must
                    // save it.
                    KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("JBaseSKeyWrapperKEK", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setKeySize(256)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE /* "NoPadding" */)
                            .setRandomizedEncryptionRequired(true);

                    KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                    keyGenerator.init(builder.build());
                    try {
                        // A generation failure is logged and the caller gets null.
                        wrapperKey = keyGenerator.generateKey();
                    } catch (Exception sce) {
                        DalvavioTrace.error("JBKeyStore", "unexpected exception while generating key." ,sce);
                        return null;
                    }
                }
                if (wrapperKey != null) {
                    // Decrypt and unwrap need the IV saved when the session key was wrapped;
                    // without it there is no way to rebuild the cipher, so null is returned.
                    if ((mode == Cipher.DECRYPT_MODE) || (mode == Cipher.UNWRAP_MODE)) {
                        //read stored iv
                        final IvParameterSpec spec = loadWrapperIv();

                        if (spec == null) {
                            DalvavioTrace.warn("JBKeyStore", "no stored IV, cipher not initialized yet.");
                            return null;
                        }

                        wrapper.init(mode, wrapperKey, spec);
                    } else {
                        // The provider chooses a random IV here; storeWrappedSessionKey reads it
                        // back from the cipher parameters and stores it.
                        wrapper.init(mode, wrapperKey);
                    }
                    cipherCache[mode - 1] = wrapper;
                    // A working cipher resets the toast timer, so the next authentication failure
                    // is reported at once.
                    lastAuthToastTime = 0L;
                    return wrapper;
                }
                return null;
            } catch (UserNotAuthenticatedException ex) {
                // Shows the rate-limited toast and rethrows, so callers decide whether to
                // continue.
                notifyUserNotAuthenticated(appContext, ex);
                throw ex;
            } catch (android.security.keystore.KeyPermanentlyInvalidatedException ex) {
                // A permanently invalidated key is turned into UserNotAuthenticatedException, so
                // callers handle one exception type.
                UserNotAuthenticatedException userNotAuth = new UserNotAuthenticatedException(ex.getMessage(), ex);
                notifyUserNotAuthenticated(appContext, userNotAuth);
                throw userNotAuth;
            } catch (InvalidAlgorithmParameterException ex) {
                // Only a message mentioning the lock screen is turned into an authentication
                // failure; other parameter errors are logged and return null.
                if (ex.getMessage().contains("lock screen")) {
                    UserNotAuthenticatedException userNotAuth = new UserNotAuthenticatedException(ex.getMessage(), ex);
                    notifyUserNotAuthenticated(appContext, userNotAuth);
                    throw userNotAuth;
                } else {
                    DalvavioTrace.error("JBKeyStore", "failed to get key from store.", ex);
                }
            } catch (NoSuchAlgorithmException | KeyStoreException | ProviderException | NoSuchProviderException | NoSuchPaddingException | IllegalStateException | InvalidKeyException | UnsupportedOperationException nse) {
                DalvavioTrace.error("JBKeyStore", "failed to get key from store.", nse);
            }
        }
        return null;
    }
    /**
     * Logs the failure and shows a toast at most once per 600000 ms (ten minutes); with
     * lastAuthToastTime at 0 the check always passes, and after a toast at time T the next one
     * shows only after T + 600000.
     */
    private static void notifyUserNotAuthenticated(Context context, Exception ex) {
        if (appContext == null) {
            appContext = (context != null) ? context.getApplicationContext() : null;
        }

        // show the toast at most every ten minutes
        if (lastAuthToastTime + 600000L < System.currentTimeMillis()) {
            if (appContext == null) {
                // Without a context no toast can show; setting 1 still lies far in the past, so
                // the next call with a context shows its toast.
                lastAuthToastTime = 1L;
                return;
            }
            if (ex != null) {
                if (ex.getCause() == null) {
                    DalvavioTrace.error("JBKeyStore", "user not authenticated. " + ex.getMessage());
                } else if (ex.getCause() instanceof InvalidAlgorithmParameterException) {
                    DalvavioTrace.error("JBKeyStore", "Android key store is not available without configured lock screen!" + ex.getMessage() + " : " + ex.getCause().getMessage());
                }
            } else {
                DalvavioTrace.error("JBKeyStore", "user not authenticated.");
            }
            // A Toast needs a Looper on the calling thread, so background threads get one prepared
            // first.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // Chooses between the lock-screen-disabled message and the not-authenticated message.
            if (! JBKeyStore.isLockScreenEnabled(appContext)) {
                Toast.makeText(appContext, R.string.jb_screenlock_disabled, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(appContext, R.string.jb_keystore_not_authenticated, Toast.LENGTH_LONG).show();
            }
            lastAuthToastTime = System.currentTimeMillis();
        }
    }

    /**
     * Central setup: captures the context, obtains the session key by one of several routes,
     * migrates old entries, stores the key in both wrapped forms and returns whether a session key
     * was stored or confirmed.
     */
    public static synchronized boolean initKeyStore(Context context, String secret) {

        if (appContext == null) {
            appContext = (context != null) ? context.getApplicationContext() : null;
            // Without any context nothing can be read from preferences, so setup fails.
            if (appContext == null) {
                return false;
            }
        }

        DalvavioTrace.initialize(appContext);

        final JBPreferences preferences = JBPreferences.getInstance(appContext);

        boolean skey_updated;
        skey_updated = false;

        // With a key already loaded, this block only writes wrapped copies that are missing and
        // marks the key as updated.
        if (sessionKey != null) {
            // First password setup: no password-wrapped copy exists yet and a secret is given.
            if (!preferences.hasPreference(PREF_DALVAVIO_SKEY_PWD) && (secret != null) && !secret.isEmpty()) {
                //first setup
                storeSessionKeyFromSecret(secret);
                skey_updated = true;
            }
            // With no stored wrap IV there is no keystore-wrapped copy; on API 23 and later one is
            // attempted and the key is marked updated even if wrapping fails.
            if (!preferences.hasPreference(PREF_DALVAVIO_SKEY_IV)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isWrapperKeyUsable()) {
                        try {
                            storeWrappedSessionKey(getWrapperCipher(Cipher.WRAP_MODE, null));
                        } catch (UserNotAuthenticatedException ex) {
                            //ignore
                        }
                    }
                    skey_updated = true;
                }
            }
            // A cached WRAP_MODE cipher together with an enabled lock screen means the key store
            // has worked in this process.
            if (isLockScreenEnabled(appContext) && (cipherCache[2] != null)) {
                skey_updated = true;
            }
        }

        // On API 23 and later with the legacy store, this migration branch runs, so the following
        // else-if branch is only reached on API 21 and 22.
        if ((!skey_updated) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (isLegacyStore())) {

            // A SKEY preference without an IV or a password-wrapped copy holds an older
            // password-wrapped session key; it must be unwrapped before storeWrappedSessionKey
            // overwrites that preference.
            if (preferences.hasPreference(PREF_DALVAVIO_SKEY) && (!preferences.hasPreference(PREF_DALVAVIO_SKEY_IV)) && (!preferences.hasPreference(PREF_DALVAVIO_SKEY_PWD))) {
                // Use the secret to decrypt the session key
                initSessionKeyFromSecret(secret);

                if (sessionKey == null) {
                    initSessionKeyFromSecret("SECRETKEY");  //if password already changed, use old key
                }

                // Order matters: wrap with the key store, copy entries from the system keystore,
                // then write the password-wrapped copy with the real secret or with "SECRETKEY"
                // when none is given.
                if (sessionKey != null) {
                    // Store the session key wrapped by the Android key store.
                    try {
                        storeWrappedSessionKey(getWrapperCipher(Cipher.WRAP_MODE, null));
                        lastAuthToastTime = 0L; //reset after successful encryption
                    } catch (UserNotAuthenticatedException ex) {
                        notifyUserNotAuthenticated(appContext, ex);
                    }

                    migrateKeys();

                    // Encrypt the session key with the real password
                    storeSessionKeyFromSecret(((secret != null) && (!secret.isEmpty())) ? secret : "SECRETKEY");
                }
            }

            // Otherwise the key-store-wrapped copy is tried, which fails with an authentication
            // toast while the device is locked.
            if (sessionKey == null) {
                try {
                    unwrapSessionKeyWithCipher(getWrapperCipher(Cipher.UNWRAP_MODE, null));
                    lastAuthToastTime = 0L; //reset after successful decryption
                } catch (UserNotAuthenticatedException ex) {
                    notifyUserNotAuthenticated(appContext, ex);
                }
            }

        } else if ((!skey_updated) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (isLegacyStore())) {

            if ((!skey_updated) && (sessionKey == null)) {
                initSessionKeyFromSecret(secret);

                if (sessionKey == null) {
                    initSessionKeyFromSecret("SECRETKEY");  //if password changed already, use old key
                }
            }

            if (sessionKey != null) {
                migrateKeys();
            }
        }

        // Remaining cases, such as a non-legacy store or earlier API levels, only try the password
        // routes.
        if ((!skey_updated) && (sessionKey == null)) {
            initSessionKeyFromSecret(secret);

            if (sessionKey == null) {
                initSessionKeyFromSecret("SECRETKEY");  //if password changed already, use old key
            }
        }

        // Loaded through getEncryptionKey, which falls back to reading the raw bytes when no
        // session key is loaded yet.
        if (corpKey == null) {
            corpKey = getEncryptionKey("CorporateDocumentsKey");
        }

        // Every successful setup stores the password-wrapped copy again (no change for a null or
        // empty secret) and refreshes the keystore-wrapped copy when the wrapper key works.
        if (sessionKey != null) {
            configureSessionKeyCipher();
            storeSessionKeyFromSecret(secret);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isWrapperKeyUsable()) {
                try {
                    storeWrappedSessionKey(getWrapperCipher(Cipher.WRAP_MODE, null));
                } catch (UserNotAuthenticatedException ex) {
                    //ignore
                }
            }
            skey_updated = true;
        }
        // countKeys(true) counts only filtered guids; zero of them means the persisted keyring may
        // still need to be loaded into the empty store.
        if ((keystoreService instanceof LegacyKeyStore) && ((sessionKey != null))  && (countKeys(true) == 0)) {
            loadLegacyKeyring(appContext, true);
        }
        return skey_updated;
    }

    /**
     * Loads keyring/pkdata.bin, decrypts it with the session key, reads a serialized
     * LegacyKeyStore and copies its entries into the current store, then saves the merged keyring.
     */
    public static synchronized boolean loadLegacyKeyring(Context context, boolean overwriteCurrentKeys) {
        if (appContext == null) {
            appContext = (context != null) ? context.getApplicationContext() : null;
            if (appContext == null) {
                return false;
            }
        }

        if (keystoreService instanceof LegacyKeyStore) {
            // initKeyStore only calls back here once a session key exists, so this call cannot
            // loop back.
            if (sessionKey == null) {
                // init without password
                initKeyStore(appContext, null);
                if (sessionKey == null) {
                    return false;
                }
            }
            // Without overwrite, loading is refused as soon as the current store holds any entry.
            if (! overwriteCurrentKeys && (countKeys(false) != 0)) {
                return false;
            }

            try {
                // Mode 2 is the value of Cipher.DECRYPT_MODE; the session key's cipher must be set
                // up with the data IV before it is wrapped in a CipherInputStream.
                sessionKey.initCipher(2, getIv());
            } catch (JBException e) {
                DalvavioTrace.error("JBASE", "Unexpected error.", e);
            }

            File keyringDir = appContext.getDir("keyring", Context.MODE_PRIVATE);

            final File keyFile = new File(keyringDir, "pkdata.bin");
            // No file counts as success, since there is nothing to load.
            if (!keyFile.exists()) {
                DalvavioTrace.info("JBASE", "no stored keys.");
                return true;  // => no legacy keyring exists, so nothing to load here
            }
            ObjectInputStream in = null;
            try {
                FileInputStream fin = new FileInputStream(keyFile);
                try {
                    in = new ObjectInputStream(new CipherInputStream(fin, sessionKey.getKey()));
                } catch (IOException ex) {
                    // The file stream is closed here because the ObjectInputStream that would own
                    // it was never created.
                    fin.close();
                    throw ex;
                }
                // The file must contain a serialized LegacyKeyStore; any other class ends in the
                // generic catch below and returns false.
                LegacyKeyStore ks = (LegacyKeyStore) in.readObject();

                // Lists every entry of the loaded store, with no prefix or filtering.
                String[] keyGuids = ks.saw("", -1);

                for (String guid : keyGuids) {
                    // Without overwriting, only guids for which keyExists returns 7 are inserted.
                    if (overwriteCurrentKeys || (keyExists(guid) == 7)) {
                        // The insert result is not checked; a failed insert simply leaves that
                        // guid out.
                        keystoreService.insert(guid, ks.get(guid), -1, 1);
                    }
                }

                // Rewrites the file from the merged store.
                saveLegacyKeyring(null);
                return true;

            } catch (@SuppressWarnings("unused") FileNotFoundException ex) {
                DalvavioTrace.info("JBASE", "file not found, no stored keys.");
                return true;
            } catch (@SuppressWarnings("unused") StreamCorruptedException ex) {
                // delete old session key file.
                if (!keyFile.delete()) {
                    DalvavioTrace.error("JBASE", "Unexpected error.");
                }
                return false;

            } catch (Exception ex) {
                // Errors are logged only when overwriting; a refused merge without overwrite stays
                // quiet.
                if (overwriteCurrentKeys) {
                    DalvavioTrace.error("JBASE", "Error while deserializing keys.", ex);
                }
                return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        DalvavioTrace.error("JBASE", "Error closing stream.", e);
                    }
                }
            }
        }
        // A non-legacy store has no keyring file, which counts as success.
        return true;
    }
    /**
     * Makes the session key use AES/CBC/PKCS5Padding; called after each assignment to sessionKey,
     * so every encrypt and decrypt path sees the same transformation.
     */
    private static void configureSessionKeyCipher() {
        if ((sessionKey.getKey() == null) || (! "AES/CBC/PKCS5Padding".equals(sessionKey.getKey().getAlgorithm()))) {
            try {
                sessionKey.setCipherInstance("AES/CBC/PKCS5Padding");
            } catch (JBException ex) {
                DalvavioTrace.warn("failed to init sKey.", ex);
            }
        }
    }

    /**
     * Reads and decrypts the key, which may rewrite its entry as a side effect, and tests
     * attribute bit 0x800000; a missing key gives false.
     */
    public static boolean hasKeyFlag(String guid) {
        EncryptionKey key = getEncryptionKey(guid);
        return (key != null) && ((key.getAttr() & 0x800000) == 0x800000);
    }

    /**
     * True only when the whole name is wrapped in braces: "{abc}" and "{}" match, "{a}b" does not.
     */
    public static boolean isBracedName(String name) {
        return name.matches("^\\{(.*)\\}$");
    }
    public static boolean isLegacyStore() {
        return keystoreService instanceof LegacyKeyStore;
    }

    public static boolean hasSessionKey() {
        return (sessionKey != null);
    }

    /**
     * From API 23 asks KeyguardManager.isDeviceSecure; earlier it asks the system keystore test()
     * for 1 and, when that binder method is missing, asks getKeystoreState.
     */
    public static boolean isLockScreenEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return ((km != null) && (km.isDeviceSecure()));
        } else {
            try {
                return (1 == getKeystoreService().test());
            } catch (NoSuchMethodError | IllegalArgumentException e1) {
                return (1 == getKeystoreState(context));
            } catch (RemoteException e1) {
                DalvavioTrace.error("JBASE", "Communication error.", e1);
                return false;
            }
        }
    }

    /**
     * True when the wrapper key exists and a fresh cipher accepts it in WRAP_MODE; a key that
     * needs user authentication fails init and gives false.
     */
    public static boolean isWrapperKeyUsable() {
        KeyStore.SecretKeyEntry wrappedKey = getWrapperKeyEntry();
        if (wrappedKey == null) {
            return false;
        }
        try {
            Cipher wrapper = Cipher.getInstance("AES/CBC/NoPadding");
            wrapper.init(Cipher.WRAP_MODE, wrappedKey.getSecretKey());
            return true;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            DalvavioTrace.error("JBKeyStore", "isWrapperKeyAvailable: " + e.getMessage());
            return false;
        }
    }

    /**
     * Reports the wrapper key as invalid when it is missing or permanently invalidated; a key that
     * only lacks user authentication counts as valid, and any other init failure counts as
     * invalid.
     */
    public static boolean isWrapperKeyInvalid() {
        KeyStore.SecretKeyEntry wrappedKey = getWrapperKeyEntry();
        if (wrappedKey == null) {
            return true;
        }
        try {
            Cipher wrapper = Cipher.getInstance("AES/CBC/NoPadding");
            wrapper.init(Cipher.WRAP_MODE, wrappedKey.getSecretKey());
            return false;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && ((e instanceof android.security.keystore.KeyPermanentlyInvalidatedException))) {
                return true;
            } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && ((e instanceof android.security.keystore.UserNotAuthenticatedException))) {
                DalvavioTrace.debug("JBKeyStore", "user not authenticated, but key is valid.");
                return false;
            }
        }
        return true;
    }

    /**
     * Turns a stored blob into an EncryptionKey, decrypting with the session key and the current
     * IV, retrying with the legacy IV, converting KeyRecord objects, and writing the entry back in
     * current form when it was read in an older one.
     */
    private static synchronized EncryptionKey deserializeKey(byte[] entry, boolean isCorpKeyGuid) {
        EncryptionKey key = null;
        boolean done = false;
        if (entry != null) {
            // set when the entry has to be written back to the keystore
            boolean rewrite = false;
            try {
                byte[] decrypted;
                // Without a session key the blob is parsed as it is.
                if (sessionKey != null) {
                    if ((sessionKey.getKey() == null) || !"AES/CBC/PKCS5Padding".equals(sessionKey.getKey().getAlgorithm())) {
                        try {
                            sessionKey.setCipherInstance("AES/CBC/PKCS5Padding");
                        } catch (JBException ex) {
                            DalvavioTrace.debug("JBASE", "setCipherInstance() failed", ex);
                        }
                    }
                    try {
                        // A failed decryption is taken to mean the entry was stored unencrypted;
                        // its bytes are parsed as they are and marked for rewriting, which
                        // encrypts them.
                        decrypted = AesCipher.decrypt(entry, 0, entry.length, sessionKey, getIv());
                    } catch (JBException ex) {
                        if ((ex.getCause() instanceof BadPaddingException) || ex.getMessage().contains("BadPadding")) {
                            DalvavioTrace.debug("JBASE", isCorpKeyGuid ? "bad padding in corpkey." : "bad padding.");
                        } else if ((ex.getCause() instanceof IllegalBlockSizeException) || ex.getMessage().contains("Block")) {
                            DalvavioTrace.debug("JBASE", isCorpKeyGuid ? "illegal blocksize in corpkey." : "illegal blocksize.");
                        } else {
                            DalvavioTrace.debug("JBASE", "decryption error: " + ex.getMessage());
                        }
                        decrypted = entry;
                        rewrite = true;
                    }
                } else {
                    decrypted = entry;
                }
                ObjectInputStream in = null;
                int n = 0;
                Object keyObj = null;
                // At most two parse attempts. Example: parsed on the first try leaves n at 1; the
                // first parse fails, the legacy-IV decryption succeeds and the second parse works
                // leaves n at 2, which later triggers the rewrite.
                while ((keyObj == null) && (n < 2)) {
                    try {
                        in = new ObjectInputStream(new ByteArrayInputStream(decrypted));
                        keyObj = in.readObject();
                    } catch (StreamCorruptedException ex) {
                        // The retry decrypts the original entry with the IV derived from
                        // "SECRETKEY"; if that decryption throws, the second parse fails on the
                        // same bytes.
                        if ((n == 0) && (sessionKey != null)) {
                            try {
                                decrypted = AesCipher.decrypt(entry, 0, entry.length, sessionKey, JBKey.getIvFromData("SECRETKEY".getBytes(JBKey.UTF8)));
                            } catch (JBException ex2) {
                                //ignore
                            }
                        }
                        keyObj = null;
                    }
                    n++;
                }
                // A KeyRecord is the older stored type; it becomes an EncryptionKey built from its
                // key spec and is marked for rewriting in the new class.
                if (keyObj instanceof EncryptionKey) {
                    key = (EncryptionKey) keyObj;
                } else if (keyObj instanceof KeyRecord) {
                    KeyRecord kr = (KeyRecord) keyObj;
                    JBKey keyMaterial = kr.getJBKey();
                    JBKey jbkey = new JBKey(keyMaterial.getKeySpec());
                    key = new EncryptionKey(kr.getKeyName(), kr.getKeyGuid(), jbkey, kr.getAttr());
                    DalvavioTrace.info("JBASE", "restored key of type " + kr.getClass().getCanonicalName()
                            + ".\nwriting key '" + ("CorporateDocumentsKey".equals(key.getKeyName()) ? "corp key" : key.getKeyName())
                            + "' back to keystore (" + key.getClass().getCanonicalName() + ").");
                    rewrite = true;
                } else {
                    // Any other result, including nothing parsed, is not written back.
                    rewrite = false;
                }
                if (in != null) {
                    in.close();
                }
                // also rewrite entries that were read with the legacy IV
                done = rewrite || ((key != null) && (n > 1));
            } catch (OptionalDataException | ClassNotFoundException ex) {
                done = rewrite;
                DalvavioTrace.error("JBASE", "Unexpected error.", ex);
            } catch (StreamCorruptedException ex) {
                // Corrupted data never triggers a rewrite.
                done = false;
            } catch (IOException ex) {
                done = rewrite;
                DalvavioTrace.error("JBASE", "Unexpected error.", ex);
            }
        }
        // storeKey encrypts again with the session key and current IV, so a plain, KeyRecord or
        // legacy-IV entry is migrated the first time it is read.
        if ((key != null) && done) {
            storeKey(key);
        }
        return key;
    }

    /**
     * Copies entries from the system keystore service into the current store, re-encrypting
     * certain entries from the legacy IV to the current one, saves the keyring and then deletes
     * the copied entries from the old service.
     */
    private static void migrateKeys() {
        IKeystoreService keystoreServiceOld = getKeystoreService();
        // Nothing to do when the system service is unavailable or is the same object as the
        // current store.
        if ((keystoreServiceOld == null) || (keystoreService == null) || (keystoreServiceOld == keystoreService)) {
            return;
        }
        String[] keyGuids;
        Collection<String> processed = new ArrayList<>(3);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyGuids = keystoreServiceOld.list("", -1);
            } else {
                keyGuids = keystoreServiceOld.saw("", -1);
            }
            // While copy is 1 the two-argument get is used; it switches to 0 for the rest of the
            // loop when that method is missing, or when a ServiceSpecificException, matched by
            // class name, comes from a guid not starting with "USRPKEY_".
            int copy = 1;
            byte[] keyEntryDec = null;
            for (String guid : keyGuids) {
                if (copy != 0) {
                    try {
                        keyEntryDec = keystoreServiceOld.get(guid, -1);
                    } catch (NoSuchMethodError ignore) {
                        //expect one parameter only [IKeystoreService.aidl]
                        copy = 0;
                        keyEntryDec = null;
                    } catch (Exception ex) {
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && ex.getClass().toString().contains("ServiceSpecificException")) {
                            if (!guid.startsWith("USRPKEY_")) {
                                copy = 0;
                            }
                            keyEntryDec = null;
                        } else {
                            DalvavioTrace.error("JBKeyStore", "Unexpected error.", ex);
                        }
                    }
                }
                // After the switch the one-argument get is used; when it is missing too, the entry
                // is skipped.
                if (copy == 0) {
                    try {
                        keyEntryDec = keystoreServiceOld.get(guid);
                    } catch (NoSuchMethodError e) {
                        DalvavioTrace.error("JBKeyStore", "migration of encryption keys failed", e);
                        keyEntryDec = null;
                    }
                }
                if ((keyEntryDec != null) && (sessionKey != null)) {
                    // Only "0x" guids and the corporate key are re-encrypted: decrypted with the
                    // legacy IV, checked by deserializing, then encrypted with getIv(); when the
                    // check fails the original bytes are copied unchanged, and a decryption error
                    // skips the entry.
                    if (guid.startsWith("0x") || (guid.equals("CorporateDocumentsKey"))) {
                        try {
                            byte[] dec = AesCipher.decrypt(keyEntryDec, 0, keyEntryDec.length, sessionKey, JBKey.getIvFromData("SECRETKEY".getBytes(JBKey.UTF8)));
                            ObjectInputStream in = null;
                            try {
                                in = new ObjectInputStream(new ByteArrayInputStream(dec));
                                in.readObject();
                            } catch (IOException | ClassNotFoundException ex) {
                                dec = null;
                            }
                            if (dec != null) {
                                keyEntryDec = AesCipher.encrypt(dec, 0, dec.length, sessionKey, getIv());
                            }
                        } catch (JBException ex) {
                            keyEntryDec = null;
                        }
                    }
                    // Only entries whose insert returns 1 are recorded for deletion from the old
                    // service.
                    if ((keyEntryDec != null) && (keystoreService.insert(guid, keyEntryDec, -1, 1) == 1)) {
                        processed.add(guid);
                    }
                }
            }
            // The keyring file is saved before anything is deleted from the old service.
            if (countKeys(false) > 0) {
                saveLegacyKeyring(appContext);
            }
            for (String guid : processed) {
                keystoreServiceOld.del(guid, -1);
            }
        } catch (RemoteException | NoSuchMethodError | IllegalArgumentException e) {
            DalvavioTrace.error("JBKeyStore", "migration of encryption keys failed", e);
        }
    }
    /**
     * Serializes the key, encrypts it with the session key and current IV when one is loaded, and
     * inserts it under the key's guid; returns 7 for null, 5 on a serialization error, otherwise
     * the insert result.
     */
    public static synchronized int storeKey(EncryptionKey key) {

        if (key == null) {
            return 7;
        }
        ByteArrayOutputStream bout;
        ObjectOutputStream out;
        try {
            bout = new ByteArrayOutputStream(1024);
            out = new ObjectOutputStream(bout);
            out.writeObject(key);
            out.flush();
            byte[] data = bout.toByteArray();
            out.close();

            // Without a session key, or when encryption throws, the serialized bytes are inserted
            // as they are; deserializeKey reads such entries by its plain-bytes fallback.
            if (sessionKey != null) {
                try {
                    data = AesCipher.encrypt(data, 0, data.length, sessionKey, getIv());

                } catch (JBException e) {
                    DalvavioTrace.warn("JBKeyStore", "", e);
                }
            }

            return insertBlob(key.getKeyGuid(), data);
        } catch (IOException e) {
            DalvavioTrace.error("JBASE", "Unexpected error.", e);
        }
        return 5;
    }

    /**
     * Inserts a blob and then saves the legacy keyring; returns 3 without a store, 5 on a missing
     * binder method, otherwise the store's result, which stays 5 on a RemoteException.
     */
    private static int insertBlob(String alias, byte[] entry) {
        if (keystoreService == null) {
            return 3;
        }
        int result = 5;
        try {
            result = keystoreService.insert(alias, entry, -1, 1);
            // A null context is passed because appContext is normally set by now; without it
            // saving does nothing.
            saveLegacyKeyring(null);
        } catch (NoSuchMethodError e) {
            DalvavioTrace.error("JBASE", "Interface error.", e);
            result = 5;
        } catch (RemoteException e) {
            DalvavioTrace.error("JBASE", "Communication error.", e);
        }
        return result;
    }
    /**
     * Serializes any object and stores it encrypted with the corporate data-encryption key, not
     * the session key; returns true only when the insert returns 1.
     */
    private static synchronized boolean putData(String alias, Object entry) {
        DalvavioTrace.debug("JBKeyStore", "putData: " + alias);
        try {
            byte [] entryBytes;
            ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
            ObjectOutputStream out = new ObjectOutputStream(bout);
            out.writeObject(entry);
            out.flush();

            entryBytes = bout.toByteArray();
            out.close();

            // Fetching the data key can start initKeyStore or create a new corporate key as a side
            // effect.
            EncryptionKey dataEncryptionKey = getDataEncryptionKey(appContext);
            JBKey encryptionKey = (dataEncryptionKey == null) ? null : dataEncryptionKey.getJBKey();
            // Without a data key nothing is written and the result is false.
            if (encryptionKey != null) {
                if ((encryptionKey.getKey() == null) || (! "AES/CBC/PKCS5Padding".equals(encryptionKey.getKey().getAlgorithm()))) {
                    try {
                        encryptionKey.setCipherInstance("AES/CBC/PKCS5Padding");
                    } catch (JBException ex) {
                        DalvavioTrace.debug("JBASE", "setCipherInstance() failed", ex);
                    }
                }
               try {
                    // When encryption throws, the serialized bytes are stored as they are; getData
                    // then reads them through its plain-bytes fallback.
                    entryBytes = AesCipher.encrypt(entryBytes, 0, entryBytes.length, encryptionKey, getIv());
                } catch (JBException e) {
                    DalvavioTrace.warn("JBKeyStore", e.getMessage(), e);
                }

                int result = insertBlob(alias, entryBytes);
                if (!(1 == result)) {
                    DalvavioTrace.error("JBASE", "writing buffer failed with error " + result);
                }
                return (1 == result);
            }
        } catch (Exception e) {
            DalvavioTrace.error("JBASE", "Unexpected error.", e);
        }
        return false;
    }

    /**
     * FDE recovery keys are stored under "FDE_" plus their guid, encrypted with the data key.
     */
    public static synchronized boolean putFdeKey(FdeRecoveryKey recKey) {
        DalvavioTrace.debug("JBKeyStore", "putFdeKey import recKey: " + recKey.getMachineName());
        return putData("FDE_" + recKey.getKeyGuid(), recKey);
    }
    /**
     * For packages whose name contains one of three fixed fragments, and after one of two
     * agreement flags is set (or for one fragment alone), makes one probe write and shows a toast
     * that the Android key store needs a lock screen.
     */
    private static void showLockScreenWarning(Context context) {
        if (appContext == null) {
            appContext = (context != null) ? context.getApplicationContext() : null;
            if (appContext == null) {
                return;
            }
        }
        final String myPkgName = appContext.getPackageName();
        if ((myPkgName.contains("smenc")) || (myPkgName.contains("smsec")) || (myPkgName.contains("sse"))) {
            SharedPreferences preferences = PreferenceManager.
                    getDefaultSharedPreferences(appContext);
            if ((probeEnabled) && ((preferences.getBoolean("eulaaccepted", false)) || (preferences.getBoolean("smsec_eula", false)) || (myPkgName.contains("sse")))) {
                // The flag is cleared around the probe so that a warning reached again from inside
                // putData does not probe a second time.
                probeEnabled = false;
                putData("$test", "$test");
                probeEnabled = true;
                try {
                    // A Toast needs a Looper on the calling thread.
                    if (Looper.myLooper() == null)
                        Looper.prepare();
                    Toast.makeText(appContext, "Android key store is not available without configured lock screen!", Toast.LENGTH_SHORT).show();
                } catch (RuntimeException e) {
                    // When the toast fails for lack of a Looper, one is prepared and the toast is
                    // tried once more.
                    if (e.getMessage().contains("Looper.prepare")) {
                        Looper.prepare();
                        try {
                            Toast.makeText(appContext, "Android key store is not available without configured lock screen!", Toast.LENGTH_SHORT).show();
                        } catch (RuntimeException ex) {
                            DalvavioTrace.error("JBKeyStore", "error showing toast " + ex.getMessage());
                        }
                    } else {
                        DalvavioTrace.error("JBKeyStore", "error showing toast " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Stores the wrap IV Base64-encoded without padding, as loadWrapperIv decodes it; a null IV
     * leaves the old value in place.
     */
    private static synchronized void storeWrapperIv(byte [] iv) {
        if (iv != null) {
            JBPreferences.getInstance(appContext).putString(PREF_DALVAVIO_SKEY_IV, Base64.encodeToString(iv, Base64.NO_PADDING)); // IV
        }
    }

    /**
     * Lists every guid without the filtering of listKeyGuids and deletes those starting with the
     * prefix; each delete saves the legacy keyring again.
     */
    private static synchronized void deleteKeysWithPrefix(String prefix) {
        String[] keyGuids = new String[0];
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyGuids = keystoreService.list("", -1);
            } else {
                keyGuids = keystoreService.saw("", -1);
            }
        } catch (RemoteException e) {
            DalvavioTrace.error("JBASE", "Communication error.", e);
        } catch (NoSuchMethodError e) {
            DalvavioTrace.error("JBASE", "Interface error.", e);
        } catch (Exception e) {
            DalvavioTrace.error("JBASE", "Unexpected error.", e);
        }
        if ((keyGuids != null) && (keyGuids.length > 0)) {
            for (String guid : keyGuids) {
                if (guid.startsWith(prefix)) {
                    deleteKeyByGuid(guid);
                }
            }
        }
    }

    /**
     * Password keys are stored under "KPMK_" plus their guid, encrypted with the data key.
     */
    public static synchronized boolean putPasswordKey(final PasswordKey pwdKey) {
        DalvavioTrace.debug("JBKeyStore", "putPasswordKey import pwdKey: " + pwdKey.getFileName());
        return putData("KPMK_" + pwdKey.getKeyGuid(), pwdKey);
    }

    /**
     * Removes every entry whose guid starts with "FDE_".
     */
    public static void deleteFdeKeys() {
        deleteKeysWithPrefix("FDE_");
    }

    /**
     * Wraps the raw session key bytes with the given password key and stores the Base64 result in
     * the SKEY_PWD preference, replacing any earlier copy.
     */
    private static void storeSessionKeyByPassword(JBKey jbkey) {
        if (jbkey == null) {
            return;
        }

        if (sessionKey == null) {
            // unwrapSessionKey calls back here only after a session key exists, so this recursion
            // ends after one round.
            unwrapSessionKey(jbkey);
        }

        final JBKey ssKey = sessionKey;
        if (ssKey != null) {
            String wrapped;
            try {
                byte[] raw = ssKey.getKeySpec().getEncoded();
                wrapped = Base64.encodeToString(AesCipher.wrapKey(jbkey, raw), Base64.NO_PADDING);
                // The raw key bytes are cleared once they have been wrapped.
                ByteUtils.clearBytes(raw);
            } catch (JBException e) {
                DalvavioTrace.error("JBKeyStore", "can't store sKey. " + e.getMessage(), e);
                return;
            }
            JBPreferences.getInstance(appContext).putString(PREF_DALVAVIO_SKEY_PWD, wrapped); // sKey
        }
    }

    /**
     * Clear keystore on server-unlock.
     *
     * @param keepLocalKeys if set, only keys that are not local keys are deleted
     * @return result code of the last keystore operation
     */
    public static int clearServerKeys(boolean keepLocalKeys) {

        // 3 is returned when there is no store.
        if (keystoreService == null) {
            return 3;
        }
        DalvavioTrace.debug("JBKeyStore", "clearServerKeys() called with: keepLocalKeys = [" + keepLocalKeys + "]");

        int result;
        try {
            // The current key is cleared before any entry is deleted.
            setCurrentKey(null);

            // if none of both keys exist then reset the keystore.
            if ((!keepLocalKeys) && (7 == keyExists("CorporateDocumentsKey")) && (7 == keyExists("$SmSecPasswordKey$"))) {
                // Resetting the whole store happens only when not keeping local keys and both
                // protected keys report 7 from keyExists; otherwise result starts at -1.
                result = keystoreService.reset();
            } else {
                result = -1;
            }

            // Four zero bytes overwrite an entry that could not be deleted.
            byte[] zeroEntry = new byte[4];
            String[] listGuids;
            // Only corporate, "0x" and braced guids are listed, so "KPMK_" and "FDE_" entries are
            // never touched here.
            listGuids = listKeyGuids("");

            for (String key : listGuids) {
                if ((!"CorporateDocumentsKey".equals(key)) && (!"$SmSecPasswordKey$".equals(key))) {
                    if (keepLocalKeys) {
                        // When keeping local keys, a key that cannot be read is kept as well.
                        EncryptionKey keyTemp = getEncryptionKey(key);
                        if ((keyTemp == null) || keyTemp.isLocalKey()) {
                            continue;
                        }
                    }
                    int delResult;
                    // Before API 23 del_key is tried first, with 4 when the binder method is
                    // missing; from API 23 it is skipped and del is used.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        try {
                            delResult = keystoreService.del_key(key, -1);
                        } catch (NoSuchMethodError ex) {
                            delResult = 4;
                            //expect one parameter only [IKeystoreService.aidl]
                        }
                    } else {
                        delResult = -1;
                    }
                    if (delResult != 1) {
                        delResult = keystoreService.del(key, -1);
                    }
                    // 7 from the delete is counted as result 1; any other failure falls back to
                    // overwriting with zero bytes.
                    if (delResult == 7) {
                        result = 1;
                    } else {
                        if (delResult != 1) {
                            delResult = insertBlob(key, zeroEntry);
                        }
                        // result keeps only the outcome of the last guid processed.
                        result = delResult;
                    }
                }
            }

            // persist the legacy keyring
            if (keystoreService instanceof LegacyKeyStore) {
                // With the legacy store the keyring is saved and 1 is returned whatever the
                // individual results were.
                saveLegacyKeyring(null);
                return 1;
            }
            return result;

        } catch (NoSuchMethodError e) {
            DalvavioTrace.error("JBASE", "Interface error.", e);
        } catch (RemoteException e) {
            DalvavioTrace.error("JBASE", "Communication error.", e);
        }
        // Reached only after a missing binder method or a communication error.
        return 5;
    }

    /**
     * Stores the session key wrapped with a key derived from the secret and the APP_PWD_SALT salt;
     * a null or empty secret leaves the stored copy unchanged.
     */
    private static void storeSessionKeyFromSecret(String secret) {
        if ((secret == null) || (secret.isEmpty())) {
            return;
        }

        byte [] secretBytes;
        secretBytes = getPreferenceSecret(appContext, APP_PWD_SALT);
        storeSessionKeyByPassword(JBKey.keyFromSecret(secret, secretBytes, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256));
    }

    /**
     * True as soon as one readable key among the filtered guids is not local; reading can rewrite
     * entries as a side effect.
     */
    public static boolean hasRemoteKeys() {
        EncryptionKey key;
        boolean isRemote = false;
        for (String guid : listKeyGuids("")) {
            key = getEncryptionKey(guid);
            if ((key != null) && (! key.isLocalKey())) {
                isRemote = true;
                break;
            }
        }
        return isRemote;
    }
    /**
     * Wraps the session key with a key-store cipher and stores the result in the SKEY preference
     * and the wrap IV in the SKEY_IV preference; can throw when the user has not authenticated.
     */
    private static void storeWrappedSessionKey(Cipher wrapper) throws UserNotAuthenticatedException {
        if (wrapper == null) {
            wrapper = getWrapperCipher(Cipher.WRAP_MODE, null);
            // No cipher, for example before API 23 or without a key store, means nothing is
            // stored.
            if (wrapper == null) {
                return;
            }
        }

        if (sessionKey == null) {
            // Without a loaded session key, the existing keystore-wrapped copy is unwrapped so
            // that the same key is wrapped again.
            unwrapSessionKeyWithCipher(getWrapperCipher(Cipher.UNWRAP_MODE, null));
        }
        if (sessionKey != null) {
            // The old value is kept so it can be restored if wrapping fails after the preference
            // was overwritten.
            final String oldSKey = JBPreferences.getInstance(appContext).getString(PREF_DALVAVIO_SKEY);
            String wrapped = null;
            try {
                Key ssKeySpec = sessionKey.getKeySpec();
                byte[] wKey = wrapper.wrap(ssKeySpec);
                wrapped = Base64.encodeToString(wKey, Base64.NO_PADDING);
                JBPreferences.getInstance(appContext).putString(PREF_DALVAVIO_SKEY, wrapped); // sKey
                // The IV chosen by the key store for this wrap is saved; without it the wrapped
                // key could never be unwrapped.
                storeWrapperIv(wrapper.getParameters().getParameterSpec(IvParameterSpec.class).getIV()); // IV
            } catch (InvalidParameterSpecException | InvalidKeyException | IllegalBlockSizeException e) {
                // On failure the IV is removed and the old wrapped key restored; initKeyStore then
                // sees no IV and tries the wrap again.
                JBPreferences.getInstance(appContext).remove(PREF_DALVAVIO_SKEY_IV); // IV
                JBPreferences.getInstance(appContext).putString(PREF_DALVAVIO_SKEY, oldSKey); // sKey
            }
        }
    }

    /**
     * Deletes an encryption key in the KeyStore.
     *
     * @param key
     *            Encryption key to delete.
     * @return 7 if the key is null, 0 for the corporate key, else the result of the keystore deletion.
     */
    public static int deleteKey(EncryptionKey key) {
        if (key == null) {
            return 7;
        }
        if ("CorporateDocumentsKey".equals(key.getKeyGuid())) {
            return 0;
        } else {
            // The current key is cleared when it is the one being deleted.
            if ((currentKey != null) && (currentKey.getKeyGuid().equals(key.getKeyGuid()))) {
                setCurrentKey(null);
            }
            return deleteKeyByGuid(key.getKeyGuid());
        }
    }

    /**
     * Imports a password secret and/or an envelope key as session key.
     *
     * @param pwdSecret password secret
     * @param envelopeKey session key to import if no session key exists yet.
     */
    public static synchronized void importSessionKey(String pwdSecret, byte [] envelopeKey) {

        // Needs a password secret or an envelope key.
        if (((pwdSecret == null) || (pwdSecret.length() == 0)) && ((envelopeKey == null) || (envelopeKey.length == 0))) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (appContext == null) {
            return;
        }
        // Loads the keyring only if the store is empty; with no session key loaded this can run
        // initKeyStore, which may itself set one.
        boolean inited = loadLegacyKeyring(appContext, false);
        boolean updated= true;

        // Without an envelope, or when a session key already exists, normal setup with the
        // password runs and the envelope is not used.
        if (envelopeKey == null) {
            updated = initKeyStore(appContext, pwdSecret);
        } else if (sessionKey != null) {
            updated = initKeyStore(appContext, pwdSecret);
        } else {
            // The envelope becomes the session key; a password of at least two characters is used
            // to store a password-wrapped copy.
            sessionKey = new JBKey(envelopeKey, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);

            configureSessionKeyCipher();
            if ((pwdSecret != null) && (pwdSecret.length() > 1)) {
                storeSessionKeyFromSecret(pwdSecret);
            }
            final byte [] dekIvArray;
            // The DEK_IV preference holds a 16-byte IV, created and stored once; dekIvSpec then
            // makes getIv return it instead of the IV derived from the instance id.
            String dekIv = JBPreferences.getInstance(appContext).getString(DEK_IV);
            if (dekIv.isEmpty()) {
                dekIvArray = new byte[16];
                UrandomSeeder.readRandomBytes(dekIvArray);
                JBPreferences.getInstance(appContext).putString(DEK_IV, Base64.encodeToString(dekIvArray, Base64.NO_PADDING));
            } else {
                dekIvArray = Base64.decode(dekIv, Base64.NO_PADDING | Base64.NO_WRAP);
            }
            dekIvSpec = new IvParameterSpec(dekIvArray);
            // The caller's envelope array is cleared, so callers must not rely on its contents
            // afterwards.
            ByteUtils.clearBytes(envelopeKey);
        }
        if (! inited) {
            // A second load attempt, this time allowed to overwrite.
            inited = loadLegacyKeyring(appContext, true);
        }
        // The keyring is saved only when setup reported an update and a load succeeded.
        if (updated && inited) {
            saveLegacyKeyring(appContext);
        }
    }

    /**
     * Deletes an encryption key in the KeyStore.
     *
     * @param guid
     *      guid of the Encryption key to be deleted.
     * @return 1 for the corporate key, 3 if there is no keystore, 5 on error, else the result of the keystore deletion.
     */
    public static int deleteKeyByGuid(String guid) {

        // The corporate key is never deleted here; 1 is returned for it.
        if ("CorporateDocumentsKey".equals(guid)) {
            return 1;
        }

        if (keystoreService == null) {
            return 3;
        }
        int result = 5;
        try {
            result = keystoreService.del(guid, -1);
            // Every delete also saves the legacy keyring.
            saveLegacyKeyring(null);
        } catch (NoSuchMethodError e) {
            DalvavioTrace.error("JBASE", "Interface error.", e);
            result = 5;
        } catch (RemoteException e) {
            DalvavioTrace.error("JBASE", "Communication error.", e);
        }
        return result;
    }
    
    /**
     * Reset keystore.
     *
     * @return result of {@link #clearServerKeys(boolean)}
     */
    public static int reset() {
        DalvavioTrace.debug("JBKeyStore", "reset: ");
        return clearServerKeys(false);
    }
    /**
     * Delete a password key from the KeyStore.
     *
     * @param key
     *            param key
     * @return result of {@link #deletePasswordKeyByGuid(String)}
     */
    public static int deletePasswordKey(PasswordKey key) {
        DalvavioTrace.debug("JBKeyStore", "delPasswordKey() called with: key = [" + key + "]");
        return deletePasswordKeyByGuid(key.getKeyGuid());
    }

    /**
     * Replaces the wrapper key in the Android key store and stores the session key wrapped with
     * the new key; returns false without a session key, when the alias is absent, on a key store
     * error or when the user has not authenticated.
     */
    public static boolean recreateWrapperKey() {

        if (sessionKey == null) {
            return false;
        }

        try {
            if ((androidKeyStore != null) && (androidKeyStore.containsAlias("JBaseSKeyWrapperKEK"))) {
                    // The old wrapped session key and its IV can no longer be unwrapped, so both
                    // preferences are removed; the password-wrapped copy stays.
                    androidKeyStore.deleteEntry("JBaseSKeyWrapperKEK");

                    // preference holds wrapped session key which is now useless, delete it as well.
                    JBPreferences.getInstance(appContext).remove(PREF_DALVAVIO_SKEY);
                    JBPreferences.getInstance(appContext).remove(PREF_DALVAVIO_SKEY_IV);

                    // Clears the cached WRAP_MODE cipher so the next call starts from scratch.
                    cipherCache[2] = null;
                    Cipher wc = getWrapperCipher(Cipher.WRAP_MODE, null);

                    // store session key in keystore.
                    if (wc != null) {
                        storeWrappedSessionKey(wc);
                    } else {
                        // Without a key-store cipher the session key is still kept, wrapped with
                        // the fixed "SECRETKEY" secret.
                        storeSessionKeyFromSecret("SECRETKEY");
                    }
            } else {
                return false;
            }
        } catch (KeyStoreException kse) {
            return false;
        } catch (InvalidKeyException ex) {
            // UserNotAuthenticatedException is an InvalidKeyException; from API 23 it means the
            // new wrap could not be made.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (ex instanceof UserNotAuthenticatedException)) {
                return false;
            }
        }
        return true;
    }
    /**
     * Deletes a password key in the KeyStore.
     *
     * @param filePath
     *      filePath of the password.
     * @return result of {@link #deletePasswordKeyByGuid(String)}
     */
    public static int deletePasswordKeyByFileName(String filePath) {
        DalvavioTrace.debug("JBKeyStore", "delPasswordKey() called with: fileName = [" + filePath + "]");
        return deletePasswordKeyByGuid(PasswordKey.guidFromFileName(filePath));
    }

    /**
     * Serializes the whole LegacyKeyStore, encrypts it with the session key and current IV, and
     * writes it to keyring/pkdata.bin, replacing the file.
     */
    private static synchronized void saveLegacyKeyring(Context context) {
        if (appContext == null) {
            appContext = (context != null) ? context.getApplicationContext() : null;
            if (appContext == null) {
                return;
            }
        }
        if (!(keystoreService instanceof LegacyKeyStore)) {
            // Only the in-process store can be written to a file.
            return; // keystore can't be saved
        }

        File keyringDir = appContext.getDir("keyring", Context.MODE_PRIVATE);
        File keyFile = new File(keyringDir, "pkdata.bin");
        // Counts every entry of the store, including "KPMK_" and "FDE_" entries.
        int keyCount = countKeys(false);
        if (keyCount == 0) {
            // An empty store never deletes an existing file; it is only logged.
            if (keyFile.exists()) {
                DalvavioTrace.error("JBASE", "NOT Deleting file of size " + keyFile.length());
            }
            return;
        } else {
            if (sessionKey == null) {
                // init without password
                initKeyStore(appContext, null);

                if (sessionKey == null) {
                    DalvavioTrace.error("JBASE", "Unexpected error.");
                    return;
                }
            }

            try {
                // Mode 1 is the value of Cipher.ENCRYPT_MODE.
                sessionKey.initCipher(1, getIv());
            } catch (JBException e) {
                DalvavioTrace.error("JBASE", "Unexpected error.", e);
            }

            // Closing the stream chain finishes the cipher and writes the final padded block; the
            // try-with-resources close is what keeps the file complete.
            try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new CipherOutputStream(new FileOutputStream(keyFile), sessionKey.getKey())))) {
                out.writeObject(keystoreService);
            } catch (Exception ex) {
                DalvavioTrace.error("JBASE", "Error while serializing key.", ex);
            }
        }
    }

    /**
     * Accepts a guid with or without the prefix: "abc" is deleted as "KPMK_abc", "KPMK_abc" as it
     * is.
     */
    public static int deletePasswordKeyByGuid(String guid) {
        DalvavioTrace.debug("JBKeyStore", "delPasswordKeyByGuid() called with: guid = [" + guid + "]");
        if (guid.startsWith("KPMK_")) {
            return deleteKeyByGuid(guid);
        } else {
            return deleteKeyByGuid("KPMK_" + guid);
        }
    }

    public static void setCurrentKey(EncryptionKey currentKey) {
        JBKeyStore.currentKey = currentKey;
    }

    /**
     * With rememberedOnly, deletes only password keys that can be read and are remembered;
     * otherwise deletes all, including ones that cannot be read.
     */
    public static void deletePasswordKeys(boolean rememberedOnly) {
        DalvavioTrace.debug("JBKeyStore", "delPasswordKeys() called with: rememberedOnly = [" + rememberedOnly + "]");
        String[] listGuids;
        PasswordKey pKey;
        listGuids = listPasswordKeyGuids();

        for (String guid : listGuids) {
            pKey = getPasswordKey(guid);
            if (pKey == null) {
                if (!rememberedOnly) {
                    deletePasswordKeyByGuid(guid);
                }
            } else if ((!rememberedOnly) || (pKey.isRemembered())) {
                deletePasswordKey(pKey);
            }
        }
    }

    /**
     * With deep false, counts every raw entry (the legacy map size or an unfiltered list); with
     * deep true, counts only filtered guids. Example: a store holding the corporate key and one
     * "KPMK_" entry gives 2 and 1.
     */
    public static int countKeys(boolean deep) {
        String [] keys;
        if (!deep) {
            if (keystoreService instanceof LegacyKeyStore) {
                return ((LegacyKeyStore)keystoreService).mKeyMap.size();
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    keys = keystoreService.list("", -1);
                } else {
                    keys = keystoreService.saw("", -1);
                }
            } catch (RemoteException e) {
                // A communication error counts as no keys.
                return 0;
            }
        } else {
            keys = listAllKeyGuids();
        }
        return (keys == null) ? 0 : keys.length;
    }

    /**
     * Returns -1 without a store or alias, 5 on a binder error, otherwise the store's exist
     * result.
     */
    public static int keyExists(String alias) {
        int result = -1;
        if ((keystoreService != null) && (alias != null)) {
            result = 5;
            try {
                result = keystoreService.exist(alias, -1);
            } catch (NoSuchMethodError e) {
                DalvavioTrace.error("JBASE", "Interface error.", e);
            } catch (RemoteException e) {
                DalvavioTrace.error("JBASE", "Communication error.", e);
            }
        }
        return result;
    }
    /**
     * Asks the keystore for its state: before API 23 the store's test(), from API 23 getState(-1)
     * on the system service, with a write-and-read probe when the binder method is missing.
     */
    private static int getKeystoreState(Context context) {
        if (appContext == null) {
            appContext = (context != null) ? context.getApplicationContext() : null;
        }
        int result;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                result = keystoreService.test();
            } else {
                IKeystoreService ks = getKeystoreService();
                if (ks != null) {
                    result = ks.getState(-1);
                } else {
                    result = 3;
                }
            }
        } catch (RemoteException e) {
            DalvavioTrace.error("JBASE", "Communication error.", e);
            result = 5;
        } catch (SecurityException e) {
            DalvavioTrace.error("JBASE", "Security error.", e);
            result = 4;
        } catch (NoSuchMethodError e) {
            DalvavioTrace.error("JBASE", "Interface error.", e);
            // When the binder method is missing, a probe write and read decide the state instead.
            result = probeKeystoreState();
        } catch (Exception ex) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && ex.getClass().toString().contains("ServiceSpecificException")) {
                DalvavioTrace.error("JBKeyStore", "Android key store is not available without configured lock screen!", ex);
            } else {
                DalvavioTrace.error("JBKeyStore", "Unexpected error.", ex);
            }
            result = 3;
        }
        // From API 23 a result of 3 becomes 1 when the keyguard is secure, or when no context is
        // available at all.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (result == 3)) {
            if (appContext != null) {
                KeyguardManager km = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
                if ((km != null) && (km.isKeyguardSecure())) {
                    result = 1;
                }
            } else {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Reads a blob by guid and turns it into an EncryptionKey through deserializeKey, which may
     * rewrite the entry; returns null when the entry is missing or cannot be read.
     */
    public static EncryptionKey getEncryptionKey(String guid) {
        EncryptionKey entry = null;
        try {
            byte[] encryptedEntry;

            if (modernApi) {
                try {
                    encryptedEntry = keystoreService.get(guid, -1);
                } catch (NoSuchMethodError ex) {
                    // From now on every read uses the one-argument get.
                    DalvavioTrace.debug("API level is >= 23, but get() expects only one parameter!");
                    modernApi = false;
                    encryptedEntry = keystoreService.get(guid);
                } catch (Exception ex) {
                    // The exception is matched by class name rather than by type.
                    if (ex.getClass().toString().contains("ServiceSpecificException")) {
                        DalvavioTrace.error("JBKeyStore", "Android key store is not available without configured lock screen!", ex);
                    } else {
                        DalvavioTrace.error("JBKeyStore", "Unexpected error.", ex);
                    }
                    encryptedEntry = null;
                }
            } else {
                try {
                    encryptedEntry = keystoreService.get(guid);
                } catch (Exception ex) {
                    DalvavioTrace.error("JBKeyStore", "Unexpected error.", ex);
                    encryptedEntry = null;
                }
            }

            if (encryptedEntry != null) {
                // The corporate flag only changes the log wording inside deserializeKey.
                entry = deserializeKey(encryptedEntry, "CorporateDocumentsKey".equals(guid));
            }
        } catch (NoSuchMethodError e) {
            DalvavioTrace.error("JBASE", "Interface error.", e);
        } catch (RemoteException e) {
            DalvavioTrace.error("JBASE", "Communication error.", e);
        }
        return entry;
    }

    /**
     * Writes a fixed 16-byte pattern under "JBASE", reads it back, checks its length and the bytes
     * at positions 3, 5 and 12, and deletes it; the result is 1 whenever no exception is thrown,
     * and a failed comparison is only logged.
     */
    private static int probeKeystoreState() {
        String probeGuid = "JBASE";
        int result;

        try {
            result = 1;
            byte[] testBytes = {00, 01, 02, 03, 04, 05, 06, 07, 010, 011, 012, 013, 014, 015, 016, 017};
            insertBlob(probeGuid, testBytes);
            int foundTest = keystoreService.exist(probeGuid, -1);

            if (foundTest >= 0) {
                byte[] testBytesRead;
                // The one-argument get is used when already chosen or before API 23.
                if ((!modernApi) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
                    testBytesRead = keystoreService.get(probeGuid);
                } else {
                    try {
                        testBytesRead = keystoreService.get(probeGuid, -1);
                    } catch (NoSuchMethodError ex) {
                        DalvavioTrace.debug("API level is >= 23, but get() expects only one parameter!", ex);
                        modernApi = false;
                        testBytesRead = keystoreService.get(probeGuid);
                    } catch (Exception ex) {
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && ex.getClass().toString().contains("ServiceSpecificException")) {
                            DalvavioTrace.error("JBKeyStore", "Android key store is not available without configured lock screen!", ex);
                        } else {
                            DalvavioTrace.error("JBKeyStore", "Unexpected error.", ex);
                        }
                        testBytesRead = null;
                    }
                }
                if ((testBytesRead == null) || (testBytesRead.length != 16) || (3 != testBytesRead[3]) || (5 != testBytesRead[5]) || (12 != testBytesRead[12])) {
                    foundTest = 4;
                }
            } else {
                foundTest = 4;
            }

            // The probe entry is removed whatever the comparison showed.
            if (!(1 == keystoreService.del(probeGuid, -1))) {
                DalvavioTrace.error("JBASE", "cleanup failed");
            }

            if (foundTest != 1) {
                DalvavioTrace.error("JBASE", "Unexpected error.");
            }
            return result;
        } catch (NoSuchMethodError e) {
            DalvavioTrace.error("JBASE", "Interface error.", e);
            result = 4;
        } catch (RemoteException e) {
            DalvavioTrace.error("JBASE", "Communication error.", e);
            result = 5;
        } catch (SecurityException e) {
            DalvavioTrace.error("JBASE", "Security error.", e);
            result = 4;
        } catch (Exception e) {
            DalvavioTrace.error("JBKeyStore", "Unexpected error.", e);
            result = 3;
        }
        return result;
    }

    /**
     * Returns the raw blob for a guid, or an empty array on errors; after a missing two-argument
     * get it falls through to the one-argument get in the same call.
     */
    private static byte[] getKeyBytes(String guid) {
        try {
            if (modernApi) {
                try {
                    return keystoreService.get(guid, -1);
                } catch (NoSuchMethodError ex) {
                    DalvavioTrace.debug("API level is >= 23, but get() expects only one parameter!", ex);
                    modernApi = false;
                } catch (Exception ex) {
                    if (ex.getClass().toString().contains("ServiceSpecificException")) {
                        DalvavioTrace.error("JBKeyStore", "Android key store is not available without configured lock screen!", ex);
                    } else {
                        DalvavioTrace.error("JBKeyStore", "Unexpected error.", ex);
                    }
                    return new byte[0];
                }
            }
            return keystoreService.get(guid);
        } catch (NoSuchMethodError e) {
            DalvavioTrace.error("JBASE", "Interface error.", e);
            return new byte[0];
        } catch (RemoteException e) {
            DalvavioTrace.error("JBASE", "Communication error.", e);
            return new byte[0];
        }
    }

    /**
     * Writes corpKey serialized and encrypted with the session key in mode 1 and the given IV,
     * deleting any old file first; a missing session key or cipher writes nothing.
     */
    private static void writeCorpKeyFile(File keyFile, byte [] iv) {
        try {
            if (sessionKey == null) {
                return;
            }
            sessionKey.initCipher(1, iv);
            Cipher cipher = sessionKey.getKey();
            if (cipher == null) {
                return;
            }
            if (keyFile.exists()) {
                if (! keyFile.delete()) {
                    DalvavioTrace.error("JBASE", "Unexpected error.");
                }
            }
            // Closing the streams writes the cipher's final block; the finally log runs even when
            // writing failed.
            try (FileOutputStream fout = new FileOutputStream(keyFile);
                 BufferedOutputStream bout = new BufferedOutputStream(fout);
                 ObjectOutputStream outo = new ObjectOutputStream(new CipherOutputStream(bout, cipher))) {
                outo.writeObject(corpKey);
            } catch (Exception ex) {
                DalvavioTrace.error("JBASE", "Error writing key.", ex);
            } finally {
                DalvavioTrace.info("JBASE", "writing corp key back to file (" + sessionKey.getClass().getCanonicalName() + ").");
            }
        } catch (Exception ex) {
            DalvavioTrace.error("JBASE", "Error while serializing key.", ex);
        }
    }

    /**
     * Returns the corporate data-encryption key, taken from the cache, the key store, the
     * encrypted keyring/pckdata.bin file, or newly generated, and keeps it in the key store when
     * the ENABLE_KEYRING preference is on.
     */
    public static synchronized EncryptionKey getDataEncryptionKey(Context context) {
        EncryptionKey encKey;

        if (appContext == null) {
            appContext = (context != null) ? context.getApplicationContext() : null;
            if (appContext == null) {
                return null;
            }
        }

        // Decides whether the corporate key is read from and stored in the key store.
        boolean useKeyStore = JBPreferences.getInstance(appContext)
                .getBoolean(JBPreferences.Preferences.ENABLE_KEYRING);


        if (sessionKey == null) {
            // With no session key but a cached corporate key, the key is stored when the store
            // reports it missing (7) and returned; a 3 from storeKey leads to the lock screen
            // check and warning.
            if (corpKey != null) {
                if (useKeyStore && (7 == keyExists("CorporateDocumentsKey"))) {
                    if (3 == storeKey(corpKey)) {
                        if (!isLockScreenEnabled(appContext)) {
                            DalvavioTrace.error("JBKeyStore", "Android key store is not available without configured lock screen!");
                            showLockScreenWarning(appContext);
                        }
                    }
                }
                return corpKey;
            }
            // Otherwise a session key is needed before anything can be read or written.
            initKeyStore(appContext, null);

            if (sessionKey == null) {
                return null;
            }
        }
        // An empty filtered store may still need loading from the keyring file.
        if ((keystoreService instanceof LegacyKeyStore) && (countKeys(true) == 0)) {
            loadLegacyKeyring(appContext, true);
        }

        if (corpKey == null) {
            encKey = null;
            if (useKeyStore) {
                encKey = getEncryptionKey("CorporateDocumentsKey");
            }

            if (encKey != null) {
                corpKey = encKey;
            } else {
                DalvavioTrace.debug("JBASE", "Created new data encryption key.");
                // getIv returns a copy, so clearing it later leaves the cached IV intact.
                byte [] iv = getIv();

                if (appContext != null) {
                    final File dataDir = appContext.getDir("keyring", Context.MODE_PRIVATE);
                    DalvavioTrace.verbose("calling mkdirs returned ", dataDir.mkdirs() ? "true" : "false");

                    // pckdata.bin holds only the corporate key, separate from pkdata.bin that
                    // holds the whole store.
                    File keyFile = new File(dataDir, "pckdata.bin");
                    if (keyFile.exists()) {
                        try {
                            // Mode 2 is the value of Cipher.DECRYPT_MODE.
                            sessionKey.initCipher(2, iv);
                        } catch (JBException e) {
                            DalvavioTrace.error("JBASE", "Unexpected error.", e);
                        }

                        ObjectInputStream in = null;
                        try {
                            Object readObj;
                            try {
                                FileInputStream fin = new FileInputStream(keyFile);
                                try {
                                    in = new ObjectInputStream(new CipherInputStream(fin, sessionKey.getKey()));
                                    readObj = in.readObject();
                                } catch (StreamCorruptedException ex) {
                                    fin.close();
                                    in = null;
                                    // try with the key derived from the instance id
                                    byte[] secretBytes = getPreferenceSecret(appContext, CORP_PWD_SALT);
                                    JBKey key = JBKey.keyFromSecret(JBPreferences.getInstanceId(appContext), secretBytes, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);

                                    try {
                                        key.initCipher(2, iv);
                                    } catch (JBException e) {
                                        DalvavioTrace.error("JBASE", "Unexpected error.", e);
                                    }

                                    DalvavioTrace.debug("JBKeyStore", "old persistant file was recrypted.");
                                    in = new ObjectInputStream(new CipherInputStream(new FileInputStream(keyFile), key.getKey()));
                                    readObj = in.readObject();
                                    if (readObj instanceof EncryptionKey) {
                                        corpKey = (EncryptionKey) readObj;
                                        writeCorpKeyFile(keyFile, iv);
                                    }
                                }
                            } finally {
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                        DalvavioTrace.error("JBKeyStore", "closing stream failed.", e);
                                    }
                                }
                            }
                            // A KeyRecord read from the file is converted and the file rewritten
                            // in the new class.
                            if (readObj instanceof EncryptionKey) {
                                corpKey = (EncryptionKey) readObj;
                            } else if (readObj instanceof KeyRecord) {
                                KeyRecord kr = (KeyRecord) readObj;
                                JBKey keyMaterial = kr.getJBKey();
                                JBKey jbKey = new JBKey(keyMaterial.getKeySpec());
                                corpKey = new EncryptionKey(kr.getKeyName(), kr.getKeyGuid(), jbKey, kr.getAttr());
                                writeCorpKeyFile(keyFile, iv);
                            } else {
                                DalvavioTrace.error("JBASE", "Unexpected error.");
                            }
                        } catch (FileNotFoundException ex) {
                            DalvavioTrace.debug("JBASE", "file not found, no stored key.");
                            corpKey = null;
                        } catch (@SuppressWarnings("unused") StreamCorruptedException ex) {
                            // A file unreadable with both keys is deleted and a new corporate key
                            // is created below.
                            DalvavioTrace.debug("JBKeyStore", "old keyfile was deleted = " + keyFile.delete());
                            corpKey = null;
                        } catch (Exception ex) {
                            DalvavioTrace.debug("JBASE", "Non-CriticalError while deserializing keys.", ex);
                            corpKey = null;
                        }
                        // A key read from the file is also stored in the key store when it is
                        // missing there.
                        if (useKeyStore && (corpKey != null)) {
                            if (7 == keyExists("CorporateDocumentsKey")) {
                                if (3 == storeKey(corpKey)) {
                                    if (!isLockScreenEnabled(appContext)) {
                                        DalvavioTrace.error("JBKeyStore", "Android key store is not available without configured lock screen!");
                                        showLockScreenWarning(appContext);
                                    }
                                }
                            }
                        }
                    }
                    if (corpKey == null) {
                        // A new key is 32 random bytes with attributes 0x10400000 and guid
                        // "CorporateDocumentsKey"; the local byte copy is cleared once the key
                        // object holds it, and the file is written at once.
                        byte[] aesKey = new byte[32];
                        UrandomSeeder.readRandomBytes(aesKey);
                        if (!useKeyStore) {
                            DalvavioTrace.debug("JBASE", "Creating new corporate key. Keystore is off.");
                        } else {
                            DalvavioTrace.debug("JBASE", "Creating new corporate key. Keystore is on.");
                        }
                        corpKey = new EncryptionKey("CorporateDocumentsKey", "CorporateDocumentsKey", aesKey, 0x10400000);
                        ByteUtils.clearBytes(aesKey);
                        try {
                            corpKey.getJBKey().initCipher(1, iv);
                        } catch (JBException e) {
                            DalvavioTrace.error("JBASE", "Unexpected error.", e);
                        }
                        writeCorpKeyFile(keyFile, iv);
                    }
                }

                // Makes sure the corporate key's cipher is set up for encryption with the current
                // IV.
                if ((corpKey != null) && (corpKey.getJBKey() != null) && (corpKey.getJBKey().getKey() == null)) {
                    try {
                        corpKey.getJBKey().initCipher(1, iv);
                    } catch (JBException e) {
                        DalvavioTrace.error("JBASE", "Unexpected error.", e);
                    }
                }
                ByteUtils.clearBytes(iv);
                // A 3 from storeKey triggers the lock screen check and warning.
                if (useKeyStore && (sessionKey != null) && (3 == storeKey(corpKey))) {
                    if (!isLockScreenEnabled(appContext)) {
                        DalvavioTrace.error("JBKeyStore", "Android key store is not available without configured lock screen!");
                        showLockScreenWarning(appContext);
                    }
                }
            }
        } else if (useKeyStore && ((corpKey != null)) && (keyExists(corpKey.getKeyGuid()) == 7) && (3 == storeKey(corpKey))) {
            // update key in key store without the lock screen check
            DalvavioTrace.error("JBKeyStore", "Android key store is not available without configured lock screen!");
        }

        return corpKey;
    }

    /**
     * Reads a blob and decrypts it with the corporate data key and current IV, retries with the
     * legacy IV, returns the object only when its class is exactly the one asked for, and rewrites
     * it when the legacy IV was needed.
     */
    private static synchronized Object getData(String guid, Class<?> clazz) {
        byte[] data = getKeyBytes(guid);
        Object obj = null;
        try {
            EncryptionKey encKey = getDataEncryptionKey(appContext);
            JBKey key;
            byte[] encryptedBytes = data;

            // A missing blob or no data key gives null; getKeyBytes returns an empty array, not
            // null, on errors, so such arrays go on to decryption.
            if ((encryptedBytes == null) || (encKey == null)) {
                return obj;
            }
            key = encKey.getJBKey();
            if (key != null) {
                if ((key.getKey() == null) || (! "AES/CBC/PKCS5Padding".equals(key.getKey().getAlgorithm()))) {
                    try {
                        key.setCipherInstance("AES/CBC/PKCS5Padding");
                    } catch (JBException ex) {
                        DalvavioTrace.debug("JBASE", "setCipherInstance() failed", ex);
                    }
                }
                try {
                    encryptedBytes = AesCipher.decrypt(encryptedBytes, 0, encryptedBytes.length, key, getIv());
                } catch (JBException ex) {
                    Throwable cause = ex.getCause();
                    if ((cause instanceof BadPaddingException) || ex.getMessage().contains("BadPadding")) {
                        DalvavioTrace.debug("JBASE", "bad padding.");
                    } else if ((cause instanceof IllegalBlockSizeException) || ex.getMessage().contains("Block")) {
                        DalvavioTrace.debug("JBASE", "illegal blocksize.");
                    } else {
                        DalvavioTrace.debug("JBASE", "decryption error: " + ex.getMessage());
                    }
                    // A failed decryption is taken to mean the record was stored unencrypted, so
                    // the raw bytes are parsed.
                    encryptedBytes = data;
                }
            }

            int n = 0;
            ObjectInputStream in = null;
            Object passKeyObj = null;

            while ((passKeyObj == null) && (n < 2)) {
                try {
                    in = new ObjectInputStream(new ByteArrayInputStream(encryptedBytes));
                    passKeyObj = in.readObject();
                } catch (StreamCorruptedException ex) {
                    // The retry runs only while a session key is loaded, yet it decrypts with the
                    // data key and the IV derived from "SECRETKEY".
                    if ((n == 0) && (sessionKey != null)) {
                        try {
                            encryptedBytes = AesCipher.decrypt(data, 0, data.length, key, JBKey.getIvFromData("SECRETKEY".getBytes(JBKey.UTF8)));
                        } catch (JBException ex2) {
                            //ignore
                        }
                    }
                    passKeyObj = null;
                }
                n++;
            }

            // Exact class match: a subclass of the requested class is rejected as well.
            if ((passKeyObj == null) || (!passKeyObj.getClass().equals(clazz))) {
                DalvavioTrace.info("JBASE", "unexpected class: found " + ((passKeyObj == null) ? "null" : passKeyObj.getClass().toString()) + " but expected " + clazz.toString() + ".");
                passKeyObj = null;
            }
            obj = passKeyObj;

            if (in != null) {
                in.close();
            }
            // key has been read using the legacy IV; rewrite it with the current one.
            if ((passKeyObj != null) && (n > 1)) {
                // putData stores the object again with the current IV, so later reads succeed on
                // the first attempt.
                putData(guid, passKeyObj);
            }
        } catch (NullPointerException | OptionalDataException | ClassNotFoundException ex) {
            DalvavioTrace.error("JBASE", "Unexpected error.", ex);

        } catch (StreamCorruptedException ex) {
            return null;

        } catch (IOException ex) {
            DalvavioTrace.error("JBASE", "Unexpected error.", ex);
        }
        return obj;
    }
    /**
     * FDE recovery keys are read from "FDE_" plus the guid.
     */
    public static synchronized FdeRecoveryKey getFdeKey(String guid) {
        return (FdeRecoveryKey) getData("FDE_" + guid, FdeRecoveryKey.class);
    }
    /**
     * Returns guids with "FDE_" removed, ready for getFdeKey.
     */
    public static String[] listFdeKeyGuids() {
        return listKeyGuidsWithPrefix("FDE_");
    }
    /**
     * IV for every blob and keyring file; derived once from the instance id unless
     * importSessionKey has set it, and returned as a fresh copy on each call, so callers may clear
     * it. A different IV makes existing entries fail their first decryption.
     */
    private static synchronized byte[] getIv() {
        if (dekIvSpec == null) {
            byte[] iv = JBKey.getIvFromData(JBPreferences.getInstanceId(appContext).getBytes(JBKey.UTF8));
            dekIvSpec = new IvParameterSpec(iv);
        }
        return dekIvSpec.getIV();
    }
    /**
     * Returns the first key, in listing order, whose attributes have bit 0x800000 set, or null;
     * reading can rewrite entries.
     */
    public static EncryptionKey getFlaggedKey() {
        for (String guid : listAllKeyGuids()) {
            EncryptionKey encKey = getEncryptionKey(guid);
            if ((encKey != null) && ((encKey.getAttr() & 0x800000) == 0x800000)) {
                return encKey;
            }
        }
        return null;
    }

    /**
     * Reaches the system keystore binder through ServiceManager by reflection; any reflection
     * failure gives null, and a null binder also yields null from asInterface.
     */
    private static IKeystoreService getKeystoreService() {
        IKeystoreService service = null;
        try {
            final Class<?> smClass = Class.forName("android.os.ServiceManager");
            Method m = smClass.getMethod("getService", String.class);
            IBinder binderService = (IBinder) m.invoke(null, "android.security.keystore");
            service = IKeystoreService.Stub.asInterface(binderService);
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchMethodError | IllegalAccessException | InvocationTargetException ignored) {

        }
        return service;
    }
    /**
     * Rebuilds the wrap IV from the SKEY_IV preference; an absent or empty value gives null, which
     * getWrapperCipher reports as not yet set up.
     */
    private static synchronized IvParameterSpec loadWrapperIv() {
        String wrapper = JBPreferences.getInstance(appContext).getString(PREF_DALVAVIO_SKEY_IV);
        if ((wrapper == null) || (wrapper.isEmpty())) {
            return null;
        }
        return new IvParameterSpec(Base64.decode(wrapper, Base64.NO_PADDING));
    }

    public static String[] listAllKeyGuids() {
        return listKeyGuids("");
    }

    /**
     * Lists guids with the given prefix and keeps only the corporate key, "0x" guids and braced
     * guids. Example: ["CorporateDocumentsKey", "KPMK_a", "{x}"] becomes ["CorporateDocumentsKey",
     * "{x}"]; a failed listing gives an empty array.
     */
    public static String[] listKeyGuids(String prefix) {
        String[] keyGuids = new String[0];
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyGuids = keystoreService.list(prefix, -1);
            } else {
                keyGuids = keystoreService.saw(prefix, -1);
            }
        } catch (RemoteException e) {
            DalvavioTrace.error("JBASE", "Communication error.", e);
        } catch (NoSuchMethodError e) {
            DalvavioTrace.error("JBASE", "Interface error.", e);
        } catch (Exception e) {
            DalvavioTrace.error("JBASE", "Unexpected error.", e);
        }
        if ((keyGuids != null) && (keyGuids.length > 0)) {
            // keep only the corporate key, "0x" guids and braced guids
            Collection<String> keyGuidList = new ArrayList<>(keyGuids.length);
            boolean filter = false;
            for (String entry : keyGuids) {
                if (("CorporateDocumentsKey".equals(entry))
                        || (entry.startsWith("0x"))
                        || isBracedName(entry)) {
                    keyGuidList.add(entry);
                } else {
                    filter = true;
                }
            }
            // The array is rebuilt only when something was dropped.
            if (filter) {
                keyGuids = keyGuidList.toArray(new String[0]);
            }
        }
        return keyGuids;
    }

    /**
     * Lists every guid, keeps those with the prefix and strips it: with "FDE_", "FDE_abc" becomes
     * "abc" and "KPMK_x" is dropped.
     */
    private static String[] listKeyGuidsWithPrefix(String prefix) {
        String[] keyGuids = new String[0];
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyGuids = keystoreService.list("", -1);
            } else {
                keyGuids = keystoreService.saw("", -1);
            }
        } catch (RemoteException e) {
            DalvavioTrace.error("JBASE", "Communication error.", e);
        } catch (NoSuchMethodError e) {
            DalvavioTrace.error("JBASE", "Interface error.", e);
        } catch (Exception e) {
            DalvavioTrace.error("JBASE", "Unexpected error.", e);
        }
        if ((keyGuids != null) && (keyGuids.length > 0)) {
            // strip the prefix
            Collection<String> keyGuidList = new ArrayList<>(keyGuids.length);
            for (String entry : keyGuids) {
                if (entry.startsWith(prefix)) {
                    keyGuidList.add(entry.substring(prefix.length()));
                }
            }
            keyGuids = keyGuidList.toArray(new String[0]);
        }
        return keyGuids;
    }

    /**
     * Looks the password key up by the guid of the full path, then by the guid of the part after
     * the last separator: "/a/b/c.txt" is tried as the whole path, then as "c.txt".
     */
    public static synchronized PasswordKey getPasswordKeyByPath(String filePath) {
        PasswordKey key;
        key = getPasswordKey(PasswordKey.guidFromFileName(filePath));

        if ((key == null) && (filePath.contains(File.separator))) {
            key = getPasswordKey(PasswordKey.guidFromFileName(filePath.substring(filePath.lastIndexOf(File.separator) + 1)));
        }
        return key;
    }
}
