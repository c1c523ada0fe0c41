/*
 * Authenticates the device's key ring user against the management backend and then starts key ring
 * sync. checkKeyRingUser and authorizeKeyRingUser require key ring to be enabled and a network to
 * be up, then continue on an AsyncTask. authKeyRing dispatches each step: with no cached user it
 * fetches the assigned one (GET_USER); for an unauthenticated user without a password it
 * broadcasts a prompt; with a password but no secret it fetches one (GET_SECRET); otherwise it
 * sends AUTH_KEYRING. Each helper re-enters authKeyRing. State is shared through SdkPreferences,
 * and failures wipe server and FDE keys and broadcast a status.
 */
package com.dalvavio.smsdkex.communication.rest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;

import app.rest.client.RestCommand;
import app.rest.client.RestConnection;
import rest.contract.RestConfig;

import com.dalvavio.jbase.AesCipher;
import com.dalvavio.jbase.JBException;
import com.dalvavio.jbase.JBKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.UrandomSeeder;
import com.dalvavio.jsceplib.RequestKeyStore;
import com.dalvavio.jsceplib.ScepException;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.R;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyRingAuthCommandHandler extends RestCommand {

    public static final String TAG = "REST";

    /**
     * Action of the password prompt broadcast. onFailure also uses it when the final status is
     * 401, adding the user and the status as extras.
     */
    public static final String ACTION_AUTH_KEYSYNC = "com.dalvavio.smenc.auth.keysync";
    public static final String EXTRA_AUTH_USER = "com.dalvavio.smenc.auth.user";
    public static final String EXTRA_AUTH_DOMAIN = "com.dalvavio.smenc.auth.domain";
    public static final String EXTRA_AUTH_LAST_STATUS = "com.dalvavio.smenc.auth.status";

    /**
     * Each suffix replaces the last path segment of the stored sync URL; for example, a URL ending
     * in /api/sync becomes one ending in /api/userInformation.
     */
    private static final String USERINFO_PART = "/userInformation";
    private static final String AUTHUSERSECRET_PART = "/authUserSecret";
    private static final String AUTHUSER_PART = "/authUser";

    /**
     * Used by buildJson for the AUTH_KEYRING request. mPassword must be non-null there, because it
     * is encrypted.
     */
    private String mUser;
    private String mPassword;

    /**
     * Stays 200 until a response body carries a status_code. While it still holds 200, onFailure
     * takes the HTTP status of the request instead.
     */
    private int mLastStatus = 200;

    public KeyRingAuthCommandHandler(Context context, String user, String password) {
        super(context);
        mUser = user;
        mPassword = password;
    }

    /**
     * Check if KeyRingUser was removed or changed, authenticate if neccessary.
     */
    static public boolean checkKeyRingUser(final Context context) {
        // A disabled key ring counts as success, so callers go on without a check.
        if (!SdkPreferences.isSgnKeyringEnabled(context)) {
            return true;
        }

        // With no network the check is abandoned at once: a keysync-done broadcast with 503 is
        // sent, and only receivers holding the keysync permission get it.
        if (!isActiveNetworkAvailable(context)) {
            DalvavioTrace.error(TAG, context.getString(R.string.smsdk_error_operation_no_network));
            // send feedback that re-authentication failed
            context.sendBroadcast(new Intent("com.dalvavio.smenc.keysync.done")
                    .putExtra(EXTRA_AUTH_LAST_STATUS, HttpURLConnection.HTTP_UNAVAILABLE), "com.dalvavio.smenc.permission.KEYSYNC");
            return false;
        }

        // The backend query runs off the calling thread. The true returned below only means the
        // check was started, not that it passed.
        AsyncTask<Void, Void, Void> getUserTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                String keyringUser = SdkPreferences.getSgnKeyringUser(context);
                // Only a stored user that is already authenticated is re-checked against the
                // backend; in all other cases nothing happens.
                if (keyringUser == null || keyringUser.isEmpty() || !SdkPreferences.isSgnKeyringUserAuthenticated(context, keyringUser)) {
                    return null;
                }
                hasKeyRingUserChanged(context);
                return null;
            }
        };
        getUserTask.execute();
        return true;
    }

    /**
     * Check if KeyRingUser is still the same, else reset the cached user and secret
     * and continue authentication.
     */
    static private void hasKeyRingUserChanged(final Context context) {

        // One GET_USER round trip whose whole outcome is decided in handleCommandResponse.
        // onSuccess and onFailure are empty, so this check never sends a failure broadcast.
        RestCommand hasUserChangedCommand = new RestCommand(context) {
            @Override
            public String getAppIdentifier() {
                return SdkRestConfig.getAppIdentifier();
            }

            @Override
            public String getSyncUrl() {
                // When no sync URL is stored the path falls back to "/". A stored URL must contain
                // a '/' for the substring to work.
                SdkRestConfig config = SdkRestConfig.getInstance(getContext());
                String url = config.getSyncUrl();
                String path = "/";
                if (url != null && !url.isEmpty()) {
                    path = url.substring(0, url.lastIndexOf("/")) + USERINFO_PART;
                }
                return path;
            }

            @Override
            public boolean handleCommandResponse(RestConnection response) {
                String mgmtBackendUser = null;
                JSONObject jsonObj = null;
                // Read before parsing. It was non-empty when checkKeyRingUser started this check,
                // which the equals call below relies on.
                String keyringUser = SdkPreferences.getSgnKeyringUser(context);

                // format of the json response string:
                // {
                // "user": "DOMAIN\\Username",
                // "domain": "Domain"
                // }
                try {
                    jsonObj = response.getLastResponse();
                    if (jsonObj != null) {
                        mgmtBackendUser = jsonObj.getString("user");
                    } else {
                        DalvavioTrace.error(TAG, "Response is null. KRACH329.");
                    }
                } catch (JSONException e) {
                    // error "No value for user" is acceptable
                    if (!e.getMessage().contains("No value for user")) DalvavioTrace.warn(TAG, "", e);
                }

                // Returned to RestCommand; it stays false only when the backend named no user.
                boolean success = false;

                if (mgmtBackendUser == null) {
                    // in case of error, clear the keys and the local user assignment
                    JBKeyStore.clearServerKeys(true);
                    JBKeyStore.deleteFdeKeys();
                    SdkPreferences.setSgnKeyringUser(context, null);
                    SdkPreferences.setSgnKeyringUserAuthState(getContext(), keyringUser, false);
                    SdkPreferences.setSgnKeyringSecret(context, null);
                } else {
                    // continue if user is still assigned to the device
                    if (keyringUser.equals(mgmtBackendUser)
                            && SdkPreferences.isSgnKeyringUserAuthenticated(context, mgmtBackendUser)) {
                        success = true;
                    } else {
                        // in case of different user name
                        JBKeyStore.clearServerKeys(true);
                        JBKeyStore.deleteFdeKeys();
                        SdkPreferences.setSgnKeyringUserAuthState(getContext(), keyringUser, false);
                        SdkPreferences.setSgnKeyringUserAuthState(getContext(), mgmtBackendUser, false);
                        // The backend user replaces the local one with both auth flags cleared and
                        // no secret. The authKeyRing call below then takes the password prompt
                        // branch, unless the new name is empty.
                        SdkPreferences.setSgnKeyringUser(context, mgmtBackendUser);
                        SdkPreferences.setSgnKeyringSecret(context, null);
                        if (jsonObj != null) {
                            String domain = jsonObj.optString("domain", "");
                            SdkPreferences.setSgnKeyringDomain(context, domain);
                        }
                        // continue authentication without password, asks user for password
                        authKeyRing(context, false, null);
                        // Counted as success because the flow goes on with the newly assigned
                        // user.
                        success = true;
                    }
                }
                return success;
            }

            @Override
            public RestConfig loadRestConfig() {
                return SdkRestConfig.getInstance(getContext());
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        };
        hasUserChangedCommand.setCommand(new CommandRest("GET_USER"));
        // Unlike getKeyRingUser, a changed user here never carries a password forward.
        hasUserChangedCommand.doExecute();
    }

    /**
     * Receive key ring user assigned with device.
     */
    static private void getKeyRingUser(final Context context, final String password) {

        // Differs from hasKeyRingUserChanged: once a user is known, it always continues into
        // authKeyRing with the caller's password, and it stores the domain whenever a response
        // body arrived.
        RestCommand getUserCommand = new RestCommand(context) {
            @Override
            public String getAppIdentifier() {
                return SdkRestConfig.getAppIdentifier();
            }

            @Override
            public String getSyncUrl() {

                SdkRestConfig config = SdkRestConfig.getInstance(getContext());
                String url = config.getSyncUrl();
                String path = "/";
                if (url != null && !url.isEmpty()) {
                    // Same URL rule as in hasKeyRingUserChanged: the fallback is "/", otherwise
                    // the last segment is swapped for /userInformation.
                    path = url.substring(0, url.lastIndexOf("/")) + USERINFO_PART;
                }
                return path;

            }

            @Override
            public boolean handleCommandResponse(RestConnection response) {
                String mgmtBackendUser = null;
                // format of the json response string:
                // {
                // "user": "DOMAIN\\Username",
                // "domain": "Domain"
                // }

                JSONObject jsonObj = null;
                try {
                    jsonObj = response.getLastResponse();
                    if (jsonObj != null) {
                        mgmtBackendUser = jsonObj.getString("user");
                    } else {
                        DalvavioTrace.error(TAG, "Response is null. KRACH123.");
                    }
                } catch (JSONException e) {
                    // error "No value for user" is acceptable
                    if (!e.getMessage().contains("No value for user")) DalvavioTrace.warn(TAG, "", e);
                }

                // Read after parsing, so a null stored user is possible; mgmtBackendUser.equals
                // below handles that by returning false.
                String keyringUser = SdkPreferences.getSgnKeyringUser(context);

                if (mgmtBackendUser == null) {
                    // in case of error, clear the keys and the local user assignment
                    JBKeyStore.clearServerKeys(true);
                    JBKeyStore.deleteFdeKeys();
                    SdkPreferences.setSgnKeyringUser(context, null);
                    SdkPreferences.setSgnKeyringUserAuthState(getContext(), keyringUser, false);
                    SdkPreferences.setSgnKeyringSecret(context, null);
                    return false;
                } else {
                    // continue if user is still assigned to the device
                    if (!(mgmtBackendUser.equals(keyringUser)
                            && SdkPreferences.isSgnKeyringUserAuthenticated(context, mgmtBackendUser))) {
                        // in case of different user name
                        JBKeyStore.clearServerKeys(true);
                        JBKeyStore.deleteFdeKeys();
                        SdkPreferences.setSgnKeyringUserAuthState(getContext(), keyringUser, false);
                        SdkPreferences.setSgnKeyringUserAuthState(getContext(), mgmtBackendUser, false);
                        // A different or unauthenticated user is stored with its secret removed.
                        // With a password, authKeyRing then fetches a new secret; without one, it
                        // prompts.
                        SdkPreferences.setSgnKeyringUser(context, mgmtBackendUser);
                        SdkPreferences.setSgnKeyringSecret(context, null);
                    }
                }

                if (jsonObj != null) {
                    String domain = jsonObj.optString("domain", "");
                    SdkPreferences.setSgnKeyringDomain(context, domain);
                }

                // Example: the backend user equals the stored, authenticated user, so authKeyRing
                // goes straight to syncKeyRing. Otherwise it prompts for a password or fetches the
                // secret.
                authKeyRing(context, false, password);
                return true;
            }

            @Override
            public RestConfig loadRestConfig() {
                return SdkRestConfig.getInstance(getContext());
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                // send feedback that authentication failed
                context.sendBroadcast(new Intent("com.dalvavio.smenc.keysync.done")
                        .putExtra(EXTRA_AUTH_LAST_STATUS, HttpURLConnection.HTTP_PRECON_FAILED), "com.dalvavio.smenc.permission.KEYSYNC");
                // Keys survive only when the last HTTP status was 503; any other failure status
                // wipes them.
                if (getLastHttpStatus() != HttpURLConnection.HTTP_UNAVAILABLE) {
                    JBKeyStore.clearServerKeys(true);
                    JBKeyStore.deleteFdeKeys();
                }
            }
        };
        getUserCommand.setCommand(new CommandRest("GET_USER"));
        getUserCommand.doExecute();
    }

    /**
     * Check to see if a network is available.
     *
     * @return <code>false</code> if no network is available, <code>true</code> otherwise
     */
    static private boolean isActiveNetworkAvailable(Context ctx) {
        boolean b = false;
        ConnectivityManager cm = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network. Any active NetworkInfo counts as
        // available, without checking whether it is connected.
        NetworkInfo networkInfo = cm != null ? cm.getActiveNetworkInfo() : null;
        if (networkInfo != null) {
            b = true;
        }
        return b;
    }

    /**
     * Request authentication secret from server
     * and continue authentication with it.
     */
    private static void getKeyRingUserSecret(final Context context, final String password) {

        RestCommand getUserSecretCommand = new RestCommand(context) {
            @Override
            public String getAppIdentifier() {
                return SdkRestConfig.getAppIdentifier();
            }

            @Override
            public String getSyncUrl() {

                SdkRestConfig config = SdkRestConfig.getInstance(getContext());
                String url = config.getSyncUrl();
                String path = "/";
                if (url != null && !url.isEmpty()) {
                    path = url.substring(0, url.lastIndexOf("/")) + AUTHUSERSECRET_PART;
                }
                return path;
            }

            @Override
            public boolean handleCommandResponse(RestConnection response) {
                // format of the json response string:
                // {"secret": "<base64 secret>"}
                try {
                    JSONObject jsonObj = response.getLastResponse();
                    if (jsonObj != null) {
                        String secret = jsonObj.getString("secret");

                        // The secret is stored exactly as received, Base64 of RSA-encrypted bytes.
                        // buildJson later decrypts it with the device private key and then clears
                        // it.
                        SdkPreferences.setSgnKeyringSecret(context, secret);

                        if (secret != null) {
                            // continue authentication with password and secret
                            authKeyRing(context, false, password);
                            return true;
                        } else {
                            DalvavioTrace.error(TAG, "can't continue authentication without secret.");
                        }
                    } else {
                        DalvavioTrace.error(TAG, "Response is null. KRACH211.");
                    }
                } catch (JSONException e) {
                    DalvavioTrace.warn(TAG, "", e);
                }
                return false;
            }

            @Override
            public RestConfig loadRestConfig() {
                return SdkRestConfig.getInstance(getContext());
            }

            @Override
            public void onFailure() {
                // The current user loses its auth flag, so the next attempt must authenticate
                // again.
                SdkPreferences.setSgnKeyringUserAuthState(getContext(), SdkPreferences.getSgnKeyringUser(getContext()), false);
                // Keys survive only when the last HTTP status was 503.
                if (getLastHttpStatus() != HttpURLConnection.HTTP_UNAVAILABLE) {
                    JBKeyStore.clearServerKeys(true);
                    JBKeyStore.deleteFdeKeys();
                }
                // send feedback that authentication failed
                context.sendBroadcast(new Intent("com.dalvavio.smenc.keysync.done")
                        .putExtra(EXTRA_AUTH_LAST_STATUS, HttpURLConnection.HTTP_UNAUTHORIZED), "com.dalvavio.smenc.permission.KEYSYNC");
            }

            @Override
            public void onSuccess() {
            }
        };
        getUserSecretCommand.setCommand(new CommandRest("GET_SECRET"));
        getUserSecretCommand.doExecute();
    }

    /**
     * Authenticate user via backend.
     * <p/>
     * If a password was provided, authenticate with it.
     * In other cases ask user for password.
     */
    private static void authKeyRing(Context context, boolean missingPassword, String password) {
        String keyringUser = SdkPreferences.getSgnKeyringUser(context);
        // missingPassword forces a fresh GET_USER even when a user is cached. The password,
        // possibly null, is passed along so the flow can resume with it.
        if (missingPassword || keyringUser == null || keyringUser.isEmpty()) {
            getKeyRingUser(context, password);
        } else if (!SdkPreferences.isSgnKeyringUserAuthenticated(context, keyringUser)) {
            // ask for key ring password
            if (password == null || password.isEmpty()) {
                // The prompt is only broadcast when the context is an Activity. From any other
                // context the flow stops and only an error is logged.
                if (context instanceof Activity) {
                    Intent intent = new Intent(ACTION_AUTH_KEYSYNC).
                            putExtra(EXTRA_AUTH_USER, keyringUser).
                            putExtra(EXTRA_AUTH_DOMAIN, SdkPreferences.getSgnKeyringDomain(context));
                    context.sendBroadcast(intent, "com.dalvavio.smenc.permission.KEYSYNC");
                } else {
                    DalvavioTrace.error(TAG, "authorization failed, can't ask user for password.");
                }
                // The flow pauses here. A later authorizeKeyRingUser call with the entered
                // password reaches this branch again and continues past the check.
                return;
            }

            String secret = SdkPreferences.getSgnKeyringSecret(context);
            // With a password but no stored secret, the secret is fetched first, and
            // getKeyRingUserSecret re-enters here once it is stored.
            if (secret == null || secret.isEmpty()) {
                getKeyRingUserSecret(context, password);
            } else {
                // A new handler instance carries the user and password, since buildJson reads them
                // from fields.
                KeyRingAuthCommandHandler authCommand = new KeyRingAuthCommandHandler(context, keyringUser, password);
                authCommand.setCommand(new CommandRest("AUTH_KEYRING"));
                authCommand.doExecute();
            }
        } else {
            // An already authenticated user skips straight to key ring sync.
            KeyRingCommandHandler.syncKeyRing(context, true);
        }
    }

    /**
     * Check if cached key ring user was already authenticated.
     * If not, try to authenticate user with provided password.
     * Without password the assigned user is requested first,
     * then authentication is resumed.
     */
    static public boolean authorizeKeyRingUser(final Context context, final String password) {
        if (!SdkPreferences.isSgnKeyringEnabled(context)) {
            return true;
        }

        if (!isActiveNetworkAvailable(context)) {
            DalvavioTrace.error(TAG, context.getString(R.string.smsdk_error_operation_no_network));
            // send feedback that user authentication failed
            context.sendBroadcast(new Intent("com.dalvavio.smenc.keysync.done")
                    .putExtra(EXTRA_AUTH_LAST_STATUS, HttpURLConnection.HTTP_UNAVAILABLE), "com.dalvavio.smenc.permission.KEYSYNC");
            return false;
        }

        AsyncTask<Void, Void, Void> authKeyRingTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Example: password "" gives missingPassword true, so authKeyRing starts with
                // getKeyRingUser instead of using any cached user.
                boolean missingPassword = (password == null || password.isEmpty());
                authKeyRing(context, missingPassword, password);
                return null;
            }
        };
        authKeyRingTask.execute();
        return true;
    }

    @Override
    public JSONObject buildJson() throws JSONException {

        // Adds an auth_data object with the user, the AES-encrypted password and its IV to the
        // base request.
        JSONObject requestObject = super.buildJson();

        JSONObject auth = new JSONObject();
        auth.put("user", mUser);

        // encSecret must be non-null. A null would throw inside the try below, be caught as a
        // RuntimeException and leave decrypted null.
        String encSecret = SdkPreferences.getSgnKeyringSecret(getContext());
        // decrypt secret here
        byte[] decrypted = null;
        // The RSA private key comes from the request key store named by the certificate subject
        // CN, O and unique app id of the config.
        RequestKeyStore requestKeyStore = new RequestKeyStore(getContext(), loadRestConfig().getCertificateSubjectCn(), loadRestConfig().getCertificateSubjectO(), loadRestConfig().getUniqueAppId());
        try {
            PrivateKey privateKey = requestKeyStore.getPrivateKey();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // RSA with PKCS#1 padding turns the Base64-decoded secret into raw key bytes. Each
            // listed failure is only logged and leaves decrypted null.
            decrypted = cipher.doFinal(Base64.decode(encSecret.getBytes(Charset.defaultCharset()), Base64.NO_WRAP));
        } catch (ScepException e) {
            DalvavioTrace.error(TAG, "", e);
        } catch (NoSuchPaddingException e) {
            DalvavioTrace.error(TAG, "", e);
        } catch (NoSuchAlgorithmException e) {
            DalvavioTrace.error(TAG, "", e);
        } catch (IllegalBlockSizeException e) {
            DalvavioTrace.error(TAG, "", e);
        } catch (BadPaddingException e) {
            DalvavioTrace.error(TAG, "", e);
        } catch (InvalidKeyException e) {
            DalvavioTrace.error(TAG, "", e);
        } catch (RuntimeException e) {
            DalvavioTrace.error(TAG, "generic runtime exception during decryption.", e);
        }

        // Without a decrypted key no auth_data is added, so the request is sent without
        // credentials.
        if (decrypted == null) {
            DalvavioTrace.error("decryption error.");
        } else {
            // The decrypted bytes become a 256-bit AES key.
            JBKey jbKey = new JBKey(decrypted, JBKey.JBCryptAlgorithm.JBAES, JBKey.JBKeySize.JBKeySize256);
            // Thirty-two random bytes feed JBKey.getIvFromData. The IV it returns is used for the
            // encryption and also sent as passwordInitVector.
            byte initVector[] = new byte[32];
            UrandomSeeder.readRandomBytes(initVector);
            byte defined_iv[] = JBKey.getIvFromData(initVector);

            try {
                jbKey.initCipher(Cipher.ENCRYPT_MODE, defined_iv);
                byte[] encrypted = AesCipher.encrypt(
                        mPassword.getBytes(),
                        0,
                        mPassword.getBytes(Charset.defaultCharset()).length,
                        jbKey,
                        defined_iv);
                auth.put("password", Base64.encodeToString(encrypted, Base64.NO_WRAP));
            } catch (JBException e) {
                // On failure the password field is left out, but the IV and auth_data are still
                // added below.
                DalvavioTrace.warn(TAG, "", e);
            }
            auth.put("passwordInitVector", Base64.encodeToString(defined_iv, Base64.NO_WRAP));
            requestObject.put("auth_data", auth);
        }

        // The secret is cleared whether or not decryption worked, so each AUTH_KEYRING attempt
        // needs a fresh GET_SECRET round trip first.
        SdkPreferences.setSgnKeyringSecret(getContext(), null);

        return requestObject;

    }

    @Override
    public String getAppIdentifier() {
        return SdkRestConfig.getAppIdentifier();
    }

    @Override
    public String getSyncUrl() {

        SdkRestConfig config = SdkRestConfig.getInstance(getContext());
        String url = config.getSyncUrl();
        // Unlike the helper commands there is no "/" fallback, so a null sync URL throws here.
        url = url.substring(0, url.lastIndexOf("/")) + AUTHUSER_PART;
        return url;
    }

    @Override
    public boolean handleCommandResponse(RestConnection response) {
        boolean success = false;

        try {
            JSONObject jsonObject = response.getLastResponse();
            // A response with no body counts as success: the user is marked authenticated and key
            // ring sync starts.
            if (jsonObject == null) {
                DalvavioTrace.info(TAG, "Response is null. this is good.");
                SdkPreferences.setSgnKeyringUserAuthState(getContext(), SdkPreferences.getSgnKeyringUser(getContext()), true);
                KeyRingCommandHandler.syncKeyRing(getContext(), true);
                success = true;
            } else {
                // getInt throws if status_code is missing. The catch below then leaves success
                // false and mLastStatus unchanged.
                mLastStatus = jsonObject.getInt("status_code");

                if (mLastStatus == HttpURLConnection.HTTP_OK) {
                    // means success, this is a good response
                    SdkPreferences.setSgnKeyringUserAuthState(getContext(), SdkPreferences.getSgnKeyringUser(getContext()), true);
                    KeyRingCommandHandler.syncKeyRing(getContext(), true);
                    success = true;
                } else if (mLastStatus == HttpURLConnection.HTTP_UNAVAILABLE) {
                    DalvavioTrace.error(TAG, getContext().getString(R.string.smsdk_error_operation_no_network));
                } else if (mLastStatus == HttpURLConnection.HTTP_PRECON_FAILED) {
                    // error.description is read before the keys are wiped, so a reply without it
                    // ends in the catch with the keys kept.
                    DalvavioTrace.error(TAG, "Probably missing or invalid user assignment on server."
                            + jsonObject.getJSONObject("error").getString("description"));
                    JBKeyStore.clearServerKeys(true);
                    JBKeyStore.deleteFdeKeys();
                } else if (mLastStatus == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    DalvavioTrace.error(TAG, "Probably authentication request took too long. "
                            + jsonObject.getJSONObject("error").getString("description"));
                    JBKeyStore.clearServerKeys(true);
                    JBKeyStore.deleteFdeKeys();
                } else {
                    DalvavioTrace.error(TAG, "HTTP request returned error " + mLastStatus + ". "
                            + jsonObject.getJSONObject("error").getString("description"));
                }
            }
        } catch (JSONException e) {
            // Any JSON error leaves success false.
            DalvavioTrace.warn(TAG, "", e);
        }
        return success;
    }

    @Override
    public RestConfig loadRestConfig() {
        return SdkRestConfig.getInstance(getContext());
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
        // The current user always loses its auth flag here, whatever the status.
        SdkPreferences.setSgnKeyringUserAuthState(getContext(), SdkPreferences.getSgnKeyringUser(getContext()), false);
        // Keys survive only when the last HTTP status was 503.
        if (getLastHttpStatus() != HttpURLConnection.HTTP_UNAVAILABLE) {
            JBKeyStore.clearServerKeys(true);
            JBKeyStore.deleteFdeKeys();
        }
        // send feedback that authentication failed
        Intent intent;
        if (mLastStatus == HttpURLConnection.HTTP_OK) {
            mLastStatus = getLastHttpStatus();
        }
        // Example: a body status of 401 re-prompts through ACTION_AUTH_KEYSYNC with the user and
        // status. A body status of 412, or an HTTP 500 with no body status, ends the flow with a
        // keysync-done broadcast carrying that code.
        if (mLastStatus == HttpURLConnection.HTTP_UNAUTHORIZED) {
            intent = new Intent(KeyRingAuthCommandHandler.ACTION_AUTH_KEYSYNC)
                    .putExtra(EXTRA_AUTH_LAST_STATUS, mLastStatus)
                    .putExtra(EXTRA_AUTH_USER, SdkPreferences.getSgnKeyringUser(getContext()));
        } else {
            intent = new Intent("com.dalvavio.smenc.keysync.done")
                    .putExtra(EXTRA_AUTH_LAST_STATUS, mLastStatus);
        }
        getContext().sendBroadcast(intent, "com.dalvavio.smenc.permission.KEYSYNC");
    }

}
