/*
 * Fetches a signing keyring from the sync server and imports it into the local key store.
 * syncKeyRing is the entry point: it checks preference gates, the network and a twelve-hour
 * throttle, then runs a fresh handler with a GET_KEYRING command on a background AsyncTask.
 * handleCommandResponse reads the JSON reply, Base64-decodes the payload and imports it with the
 * private key from RequestKeyStore. The last sync time is static and shared by all instances,
 * while the last HTTP status belongs to each instance and is what onFailure broadcasts. Outcomes
 * go out as a keysync.done broadcast that only receivers holding the KEYSYNC permission get.
 */
package com.dalvavio.smsdkex.communication.rest;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;

import app.rest.client.RestCommand;
import app.rest.client.RestConnection;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.KeyringImporter;
import com.dalvavio.jsceplib.RequestKeyStore;
import com.dalvavio.jsceplib.ScepException;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.R;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.nio.charset.Charset;
import java.security.PrivateKey;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import rest.contract.RestConfig;

public class KeyRingCommandHandler extends RestCommand {
    /**
     * Throttle interval in seconds, compared with sLastSyncTime, which is also in seconds: 12 *
     * 3600 = 43200, or twelve hours.
     */
    private static final long sMinimumSyncTime = 12 * 3600L;
    private static final String KEYRING_PART = "/sgnKeyring";
    public static final String TAG = "KeyRingCommandHandler";
    /**
     * Epoch seconds of the last scheduled sync, shared across the process; it is 0 after
     * clearLastSyncTime, which lets the next time check pass.
     */
    private static long sLastSyncTime;
    /**
     * Starts at 200, so onFailure reports OK if no response status was ever parsed.
     */
    private int mLastStatus = HttpsURLConnection.HTTP_OK;

    public KeyRingCommandHandler(Context context) {
        super(context);
    }

    /**
     * Resetting to 0 lets the next syncKeyRing call pass the throttle even without
     * ignoreTimeCheck.
     */
    public static void clearLastSyncTime() {
        sLastSyncTime = 0L;
    }

    private static boolean isActiveNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and a missing active network both count as offline.
        NetworkInfo activeNetwork = connMgr==null? null :connMgr.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    public static void syncKeyRing(final Context context, boolean ignoreTimeCheck) {
        // A blocked, disabled or unneeded sync ends with a 204 status broadcast, so listeners are
        // not left waiting.
        if(SdkPreferences.isSgnKeyringSyncBlocked(context)
                || !SdkPreferences.isSgnKeyringEnabled(context)
                || !SdkPreferences.isKeyRingSyncNeeded(context)) {
            context.sendBroadcast(new Intent("com.dalvavio.smenc.keysync.done")
                    .putExtra("com.dalvavio.smenc.auth.status", HttpsURLConnection.HTTP_NO_CONTENT), "com.dalvavio.smenc.permission.KEYSYNC");
            return;
        }

        // Reported with 503, the same code handleCommandResponse treats as a network failure.
        if(!isActiveNetworkAvailable(context)) {
            DalvavioTrace.error(TAG, context.getString(R.string.smsdk_error_operation_no_network));
            context.sendBroadcast(new Intent("com.dalvavio.smenc.keysync.done")
                    .putExtra("com.dalvavio.smenc.auth.status", HttpsURLConnection.HTTP_UNAVAILABLE), "com.dalvavio.smenc.permission.KEYSYNC");
            return;
        }

        // Example: with the last sync at 1000 s, the next one is allowed after 1000 + 43200 =
        // 44200 s. A call at 44100 s is throttled and a call at 44201 s runs.
        if(ignoreTimeCheck || sLastSyncTime+sMinimumSyncTime < System.currentTimeMillis()/1000L) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // A new handler is built inside the task, so its mLastStatus and command
                    // belong to this run only.
                    KeyRingCommandHandler keyRingCommandHandler = new KeyRingCommandHandler(context);
                    keyRingCommandHandler.setCommand(new CommandRest("GET_KEYRING"));
                    keyRingCommandHandler.doExecute();
                    return null;
                }
            }.execute();
            // Stamped right after scheduling rather than when the download ends, so a second call
            // within twelve hours is throttled even if this run fails.
            touchLastSyncTime();
        } else {
            // Throttled calls still broadcast done, but without a status extra.
            context.sendBroadcast(new Intent("com.dalvavio.smenc.keysync.done"), "com.dalvavio.smenc.permission.KEYSYNC");
        }
    }

    public static void touchLastSyncTime() {
        sLastSyncTime = System.currentTimeMillis()/1000L;

    }

    @Override
    public String getAppIdentifier() {
        return SdkRestConfig.getAppIdentifier();
    }

    @Override
    public String getSyncUrl() {
        return SdkRestConfig.getInstance(getContext()).getSyncUrl()+ KEYRING_PART;
    }

    @Override
    public boolean handleCommandResponse(RestConnection restConnection) {
        String encodedResponseData = null;
        // Set for a 503 reply, or when there is no reply because of a pinning or SSL failure. In
        // those cases the stored server and FDE keys are left in place below.
        Boolean shredKeys = false;
        try {
            final JSONObject response = restConnection.getLastResponse();
            if (response != null) {
                mLastStatus = response.getInt("status_code");
                if (mLastStatus == HttpsURLConnection.HTTP_OK) {
                    // Only a 200 reply yields a payload. Every other status leaves
                    // encodedResponseData null, so the method returns false further down.
                    encodedResponseData = restConnection.getLastResponse().getString("sgnResponseData");
                } else {
                    if (mLastStatus == HttpsURLConnection.HTTP_UNAVAILABLE) {
                        shredKeys = true;
                        DalvavioTrace.error(TAG, getContext().getString(R.string.smsdk_error_operation_no_network));
                    } else if (mLastStatus == HttpsURLConnection.HTTP_INTERNAL_ERROR) {
                        DalvavioTrace.error(TAG, "HTTP request returned generic server error. This includes invalid or removed user assignment in SGN.");
                    } else {
                        DalvavioTrace.error(TAG, "HTTP request returned error "+mLastStatus+".");
                    }
                }
            } else {
                shredKeys = restConnection.wasPinningFailure() || restConnection.wasSslFailure();
                DalvavioTrace.error(TAG, "Response is null. KRCH212. shredKeys=" + shredKeys);
            }

        } catch (JSONException e) {
            // A missing or non-integer status_code, or a missing sgnResponseData, ends up here.
            // shredKeys stays false, so the existing keys are still cleared.
            DalvavioTrace.warn(TAG, "", e);
        }

        // Keys are cleared on every path except the network and SSL cases above, including errors
        // such as 500, and always before any new keyring is imported.
        if(!shredKeys) {
            JBKeyStore.clearServerKeys(true);
            JBKeyStore.deleteFdeKeys();
        }

        // The block flag is read again at this point, so a block set after syncKeyRing's check
        // still stops the import.
        if(encodedResponseData == null || SdkPreferences.isSgnKeyringSyncBlocked(getContext())) {
            DalvavioTrace.debug(TAG, "encoded response is " + (encodedResponseData == null ? "empty" : "present"));
            return false;
        }

        // The private key is looked up by the certificate subject CN, the O and the unique app id
        // held in SdkRestConfig.
        RequestKeyStore mKeyStore = new RequestKeyStore(getContext(),
                loadRestConfig().getCertificateSubjectCn(),
                loadRestConfig().getCertificateSubjectO(),
                loadRestConfig().getUniqueAppId());

        // The payload is decoded without padding or line wrapping, and the bytes become the
        // ciphertext string passed to the importer.
        byte[] cipherDataBytes = Base64.decode(encodedResponseData, Base64.NO_PADDING | Base64.NO_WRAP);
        String cipherData = new String(cipherDataBytes, Charset.defaultCharset());

        try {
            PrivateKey privateKey = mKeyStore.getPrivateKey();
            if (privateKey != null) {
                // Success is tracked only after importKeys has completed.
                KeyringImporter.importKeys(getContext(), cipherData, privateKey);
                SdkRestConfig.getInstance(getContext()).getTracking().trackKeyringSyncSuccess(getContext(), "SMC", 1L);
                SdkPreferences.touchLastKeyringSync(getContext());
            }
        } catch (ScepException e) {
            DalvavioTrace.warn(TAG, "", e);
            // A ScepException from the key lookup or the import counts as failure.
            return false;
        }

        return true;
    }

    @Override
    public RestConfig loadRestConfig() {
        return SdkRestConfig.getInstance(getContext());
    }

    @Override
    public void onFailure() {
        // Broadcasts the status of the last parsed response, for example 500 for a server error,
        // or 200 if none was parsed.
        getContext().sendBroadcast(new Intent("com.dalvavio.smenc.keysync.done")
                .putExtra("com.dalvavio.smenc.auth.status", mLastStatus), "com.dalvavio.smenc.permission.KEYSYNC");
    }

    @Override
    public void onSuccess() {

    }
}
