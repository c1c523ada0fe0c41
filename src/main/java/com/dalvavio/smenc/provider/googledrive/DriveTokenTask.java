/*
 * Fetches an access token for one account and scope with GoogleAuthUtil off the UI thread. On
 * success it saves the token as DriveAccountData, connects provider 4, and tells MainActivity to
 * apply the Drive setting or refresh. fetchAuthToken turns every auth failure it catches into the
 * string "-1" and lets an IOException escape; doInBackground converts that IOException to null.
 * onPostExecute reports null as a connection error (code 3) and ignores "-1", because those
 * failures were already reported or a recovery screen was started.
 */
package com.dalvavio.smenc.provider.googledrive;

import android.accounts.Account;
import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;

public class DriveTokenTask extends AsyncTask<Void, Void, String> {
    private final String scope;
    private final int requestCode;
    /**
     * connectFlag chooses between applyGoogleDriveSetting and refreshAfterProviderChange once the
     * token is stored.
     */
    private boolean connectFlag;
    private final Account account;
    /**
     * actionId is only passed on to applyGoogleDriveSetting.
     */
    private final int actionId;

    private GoogleDriveStorageProvider driveProvider;
    private final Activity activity;


    DriveTokenTask(Activity activity,
                   Account acc,
                   String scopeParam,
                   int requestCode, boolean connectFlag, int actionID, GoogleDriveStorageProvider provider) {

        this.activity = activity;
        scope = scopeParam;
        this.account = acc;
        this.requestCode = requestCode;
        this.connectFlag = connectFlag;
        driveProvider = provider;
        actionId = actionID;
    }


    private String fetchAuthToken() throws IOException {
        // The catch order is required: GooglePlayServicesAvailabilityException extends
        // UserRecoverableAuthException, which extends GoogleAuthException, so the more specific
        // handlers must come first.
        try {
            return GoogleAuthUtil.getToken(activity, account, scope);
        } catch (GooglePlayServicesAvailabilityException playEx) {

            // This runs on the background thread, so the listener call is posted to the UI thread
            // with code 3 before the Play Services dialog is shown.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // notify listeners that an error occurred
                    driveProvider.notifyListenersFileList(null, null, 3);
                }
            });
            MainActivity.showGooglePlayServicesError(playEx.getConnectionStatusCode());

        } catch (UserRecoverableAuthException userAuthEx) {
            // Start the user recoverable dialog to resolve the error
            activity.startActivityForResult(userAuthEx.getIntent(),
                    requestCode);
        } catch (GoogleAuthException authEx) {

            // Any other auth failure is reported to listeners as code 18.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    driveProvider.notifyListenersFileList(null, null,18);
                }
            });
            return "-1";

        } catch (IllegalArgumentException ex) {
            // An IllegalArgumentException is treated as a missing contacts permission: it shows a
            // toast and reports code 18.
            DalvavioTrace.warn("GetTokenTask", "Contacts Permission seems not to be granted: called from Activity " + activity.getLocalClassName(), ex);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.contacts_perm_not_granted, Toast.LENGTH_LONG).show();
                    driveProvider.notifyListenersFileList(null, null, 18);
                    return;
                }
            });
            return "-1";
        }

        // The Play Services and user-recoverable branches also end here. A user-recoverable result
        // comes back to the activity through requestCode, not through this task.
        return "-1";
    }


    @Override
    protected String doInBackground(Void... params) {
        DalvavioTrace.debug("GetTokenTask", "doInBackground()");
        // Stays null only when fetchAuthToken threw an IOException, which onPostExecute reads as
        // no connection.
        String token = null;

        try {
            token = fetchAuthToken();

        } catch (IOException ignored) {
        }
        return token;
    }

    @Override
    protected void onPostExecute(String token) {
        // Only null notifies listeners here. "-1" returns silently because its branch already
        // notified them or launched a recovery screen.
        if(token == null || token.equalsIgnoreCase("-1")) {
            if(token == null) {
                DalvavioTrace.debug("GetTokenTask", "onPostExecute() no connection");
                driveProvider.notifyListenersFileList(null, null, 3);
            }
            return;
        }
        DalvavioTrace.debug("GetTokenTask", "onPostExecute() token is not null");

        // The account name fills both the user and account fields.
        DriveAccountData ad = new DriveAccountData(account.name, account.name, token);

        // A failure in save or connect is only logged, and the MainActivity step below still runs.
        try {
            // save data
            ad.save(activity.getApplicationContext());

            StorageProvider p = StorageProvider.getProvider(4);
            p.connect(activity);

        } catch (Exception e) {
            DalvavioTrace.warn("GetTokenTask", e);
        }

        // Both calls need a MainActivity; for any other activity the token is saved and nothing
        // further happens.
        if (connectFlag && activity instanceof MainActivity) {
            ((MainActivity) activity).applyGoogleDriveSetting(4, actionId);
        } else if(activity instanceof MainActivity) {
            ((MainActivity) activity).refreshAfterProviderChange(4);
        }
    }
}
