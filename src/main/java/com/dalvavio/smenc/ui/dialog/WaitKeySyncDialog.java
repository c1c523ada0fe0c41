/*
 * Runs keyring synchronisation and shows a non-cancelable wait dialog for it, with state shared
 * through static fields. startKeySync either clears stored keys when keyring sync is disabled, or
 * registers a broadcast receiver, may add the dialog under a fixed tag and asks
 * KeyRingAuthCommandHandler to authorize the keyring user. On the sync-done broadcast the receiver
 * shows an error text for known HTTP failure codes or dismisses the dialog. On the auth broadcast
 * it swaps the wait dialog for a login dialog. dismissWaitDialog and onDestroy both unregister the
 * receiver.
 */
package com.dalvavio.smenc.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.rest.KeyRingAuthCommandHandler;

import java.net.HttpURLConnection;

public class WaitKeySyncDialog extends DialogFragment {

    /**
     * Copied in newInstance. Unlike the matching argument, it is lost when the fragment is
     * recreated, which is why onCreateDialog checks both.
     */
    private boolean noKey = false;
    /**
     * Shared by all instances and the static methods. registerSyncReceiver replaces it, and
     * dismissWaitDialog and onDestroy unregister it and set it to null.
     */
    private static BroadcastReceiver syncReceiver = null;

    /**
     * Static so the broadcast receiver, which holds no dialog reference, can reach the views of
     * the dialog created last. They are set in onCreateDialog and cleared in onDestroy.
     */
    private static TextView messageView;
    private static TextView syncTextView;
    private static ProgressBar progressBar;

    /**
     * Closes this dialog.
     * Ensures that the dialog was already opened
     * before trying to close it.
     */
    public synchronized static void dismissWaitDialog() {
        try {
            // An IllegalStateException from this block is only logged. The receiver below is
            // unregistered whether or not a dialog was found.
            if(MainActivity.getMainFragmentManager().findFragmentByTag("WaitKeySyncDialogFragme") != null) {
                ((WaitKeySyncDialog)MainActivity.getMainFragmentManager().findFragmentByTag("WaitKeySyncDialogFragme")).dismiss();
            }
        } catch (IllegalStateException e) {
            DalvavioTrace.debug("Error while closing dialog.", e);
        }
        if (syncReceiver != null) {
            MainActivity.getInstance().unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }
    }


    /**
     * With syncOn, a background task checks up to 10 times at 500 ms intervals, about 5 seconds,
     * for the dialog fragment to appear, then dismisses on the main thread whether it appeared or
     * not. If the fragment is already present, count stays 0 and the dismiss follows immediately.
     * Without syncOn the dismiss happens at once.
     */
    public synchronized static void waitAndDismiss(boolean syncOn) {
        if (syncOn) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    int count = 0;
                    while (count < 10 && MainActivity.getMainFragmentManager().findFragmentByTag("WaitKeySyncDialogFragme") == null) {
                        count++;
                        try {
                            Thread.sleep(500, 0);
                        } catch (InterruptedException e) {
                            DalvavioTrace.warn("WaitKeySyncDialogFragment", "", e);
                        }
                    }
                    return count < 10;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    WaitKeySyncDialog.dismissWaitDialog();
                }
            }.execute(null, null);
        }
        else {
            WaitKeySyncDialog.dismissWaitDialog();
        }
    }

    public synchronized static WaitKeySyncDialog newInstance(boolean noKey) {
        WaitKeySyncDialog wkrf = new WaitKeySyncDialog();
        // setCancelable(false) keeps back presses and outside touches from closing the dialog,
        // leaving the OK button or dismissWaitDialog to close it.
        wkrf.setCancelable(false);
        wkrf.noKey = noKey;
        Bundle args = new Bundle();
        args.putBoolean("noKey", noKey);
        wkrf.setArguments(args);
        return wkrf;
    }

    /**
     * Any earlier receiver is unregistered first. If that throws, for example because it was not
     * registered, the reference is dropped before a new receiver is created.
     */
    private static void registerSyncReceiver() {
        if (syncReceiver != null) {
            try {
                MainActivity.getInstance().unregisterReceiver(syncReceiver);
            } catch (RuntimeException e) {
                syncReceiver = null;
            }
        }

        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action;
                if (intent != null) {
                    action = intent.getAction();

                    if ("com.dalvavio.smenc.keysync.done".equals(action)) {
                        // A missing status extra counts as HTTP 200, which falls to the last
                        // branch and dismisses the dialog.
                        final int responseCode = intent.getIntExtra("com.dalvavio.smenc.auth.status", HttpURLConnection.HTTP_OK);
                        // For 503, 412, 401 and 500 the dialog stays open, showing an error text
                        // in the alert colour with the sync text and progress bar hidden, so the
                        // user closes it with OK. If the views were already cleared, nothing
                        // changes. Any exception while updating dismisses the dialog instead.
                        if (HttpURLConnection.HTTP_UNAVAILABLE == responseCode) {
                            try {
                                if (messageView != null) {
                                    messageView.setText(R.string.keyring_sync_no_network);
                                    messageView.setTextColor(ContextCompat.getColor(context, R.color.intercept_x_item_alert));
                                    syncTextView.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                WaitKeySyncDialog.dismissWaitDialog();
                            }
                        } else if (HttpURLConnection.HTTP_PRECON_FAILED == responseCode) {
                            try {
                                if (messageView != null) {
                                    messageView.setText(R.string.smsdk_error_keyring_user_not_found);
                                    messageView.setTextColor(ContextCompat.getColor(context, R.color.intercept_x_item_alert));
                                    syncTextView.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                WaitKeySyncDialog.dismissWaitDialog();
                            }
                        } else if (HttpURLConnection.HTTP_UNAUTHORIZED == responseCode) {
                            try {
                                if (messageView != null) {
                                    messageView.setText(R.string.keyring_sync_authorization);
                                    messageView.setTextColor(ContextCompat.getColor(context, R.color.intercept_x_item_alert));
                                    syncTextView.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                WaitKeySyncDialog.dismissWaitDialog();
                            }
                        } else if (HttpURLConnection.HTTP_INTERNAL_ERROR == responseCode) {
                            try {
                                if (messageView != null) {
                                    messageView.setText(R.string.keyring_sync_server_error);
                                    messageView.setTextColor(ContextCompat.getColor(context, R.color.intercept_x_item_alert));
                                    syncTextView.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                WaitKeySyncDialog.dismissWaitDialog();
                            }
                        } else {
                            WaitKeySyncDialog.dismissWaitDialog();
                        }

                    } else if ("com.dalvavio.smenc.auth.keysync".equals(action)) {
                        // Only a 401 status gives the login dialog a reason text; other codes pass
                        // a null reason.
                        String reason = null;
                        final int responseCode = intent.getIntExtra("com.dalvavio.smenc.auth.status", HttpURLConnection.HTTP_OK);
                        if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            reason = context.getString(R.string.keyring_sync_auth_failed);
                        }
                        String username = intent.getStringExtra("com.dalvavio.smenc.auth.user");
                        String domain = intent.getStringExtra("com.dalvavio.smenc.auth.domain");

                        // The wait dialog is removed and the login dialog added in one
                        // transaction, so they swap together. An existing fragment under the login
                        // tag is reused, so a repeated broadcast does not add a second one.
                        final FragmentTransaction transaction = MainActivity.getMainFragmentManager().beginTransaction();
                        Fragment wakeDialog = MainActivity.getMainFragmentManager().findFragmentByTag("WaitKeySyncDialogFragme");
                        if (wakeDialog != null) {
                            transaction.remove(wakeDialog);
                        }
                        Fragment dialogFragment = MainActivity.getMainFragmentManager().findFragmentByTag("ReqKeyAuthDialogFragme");
                        if (dialogFragment == null) {
                            dialogFragment = SgnLoginDialog.create(username, domain, reason);
                            transaction.add(dialogFragment, "ReqKeyAuthDialogFragme");
                        }
                        transaction.show(dialogFragment);
                        // Commit throws once the activity state is saved; the failure is logged
                        // and the dialog is marked hidden on the transaction.
                        try {
                            transaction.commit();
                        } catch (RuntimeException e) {
                            transaction.hide(dialogFragment);
                            DalvavioTrace.debug("Error reopening password dialog.", e);
                        }

                    }
                }
            }
        };
        // One filter covers both actions. Broadcasts are accepted only from senders holding
        // "com.dalvavio.smenc.permission.KEYSYNC".
        IntentFilter filter = new IntentFilter("com.dalvavio.smenc.keysync.done");
        filter.addAction("com.dalvavio.smenc.auth.keysync");
        MainActivity.getInstance().registerReceiver(syncReceiver, filter, "com.dalvavio.smenc.permission.KEYSYNC", null);
    }

    /**
     * With keyring sync disabled, JBKeyStore removes the server keys and the keys handled by
     * deleteFdeKeys, and nothing else happens. Otherwise, without guiOn or without an
     * authenticated user, the receiver is registered when AppUtils.isProtectionEnabled returns
     * true, and without guiOn the wait dialog is added unless one exists. If isProtectionEnabled
     * returns false, only a toast is shown. Authorization is requested in every enabled case, and
     * for an authenticated user waitAndDismiss(true) first schedules closing any wait dialog.
     */
    public synchronized static void startKeySync(boolean noKey, boolean guiOn) {
        final Context context = MainActivity.getInstance();
        // remove old keys if keyring sync is disabled
        if(!SdkPreferences.isSgnKeyringEnabled(context)) {
            JBKeyStore.clearServerKeys(true);
            JBKeyStore.deleteFdeKeys();
            return;
        } else if (!guiOn || !SdkPreferences.isSgnKeyringUserAuthenticated(context,
                SdkPreferences.getSgnKeyringUser(context))) {
            if (AppUtils.isProtectionEnabled()) {
                registerSyncReceiver();
                // The RuntimeException is created only to record a stack trace in the info log; it
                // is never thrown.
                DalvavioTrace.info("WaitKeySyncDialogFragment","Sync dialog.", new RuntimeException("Sync dialog."));
                if (!guiOn) {
                    if (MainActivity.getMainFragmentManager().findFragmentByTag("WaitKeySyncDialogFragme") == null) {
                        final FragmentTransaction transaction = MainActivity.getMainFragmentManager().beginTransaction();
                        WaitKeySyncDialog wkrFragment = WaitKeySyncDialog.newInstance(noKey);
                        transaction.add(wkrFragment, "WaitKeySyncDialogFragme");
                        transaction.show(wkrFragment);
                        try {
                            // If the state is already saved the commit throws; the dialog is
                            // skipped and the sync continues without it.
                            transaction.commit();
                        } catch (IllegalStateException e) {
                            DalvavioTrace.debug("failed to display sync progress dialog. sync will run silent.", e);
                        }
                    }
                }
            } else {
                Toast.makeText(MainActivity.getInstance(), R.string.keyring_sync_no_network, Toast.LENGTH_LONG).show();
            }
        }

        // check preferences for key sync status
        if (!SdkPreferences.isSgnKeyringUserAuthenticated(MainActivity.getAppContext(), SdkPreferences.getSgnKeyringUser(MainActivity.getAppContext()))) {
            KeyRingAuthCommandHandler.authorizeKeyRingUser(context, null);
        }
        else {
            waitAndDismiss(true);
            KeyRingAuthCommandHandler.authorizeKeyRingUser(context, null);
        }
    }

    /**
     * When setBlocked is true, the sync-blocked preference is written as false before starting;
     * otherwise the stored value is left unchanged.
     */
    public synchronized static void resetSyncBlockAndStart(boolean nokey, boolean setBlocked, boolean guiOn) {
        if (setBlocked) {
            SdkPreferences.setSgnKeyringSyncBlocked(MainActivity.getAppContext(), false);
        }
        startKeySync(nokey, guiOn);
    }

    @Override
    public void onDestroy() {
        if (syncReceiver != null) {
            MainActivity.getInstance().unregisterReceiver(syncReceiver);
            syncReceiver = null;
        }
        // Clearing the static views keeps the receiver from touching a destroyed dialog, because
        // its messageView null checks then skip the update.
        messageView = null;
        syncTextView = null;
        progressBar = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        detached = true;
        // The fragment library resets the child fragment manager itself after onDetach (it must
        // not be null there), so it is no longer reset here by reflection.
    }

    /**
     * Once set it is never reset, so every resume after a detach registers the receiver again.
     */
    private boolean detached = false;

    @Override
    public void onResume() {
        if(detached || syncReceiver == null) {
            // registerSyncReceiver first unregisters any previous receiver, so this replaces the
            // registration rather than adding one.
            registerSyncReceiver();
        }
        super.onResume();
    }

    /**
     * Creates the dialog showing the key sync state.
     */
    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LinearLayout view = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_wait_key_refresh, null);
        // Stored in the static fields so the broadcast receiver can later change the text and hide
        // the progress views.
        messageView = (TextView) view.findViewById(R.id.dialog_wait_refresh_top_text);
        syncTextView = (TextView) view.findViewById(R.id.dialog_wait_sync_text);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        if(!AppUtils.isProtectionEnabled()) {
            messageView.setText(R.string.keyring_sync_no_key_no_network);
            view.findViewById(R.id.dialog_wait_sync_text).setVisibility(View.GONE);
            view.findViewById(R.id.progressBar).setVisibility(View.GONE);
        } else {
            // The argument is checked as well as the field because only the argument survives
            // recreation. In the no-key case the progress bar is not made indeterminate.
            if (noKey || (getArguments() != null && getArguments().getBoolean("noKey"))) {
                messageView.setText(R.string.dialog_wait_refresh_no_key);
            } else {
                progressBar.setIndeterminate(true);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        builder.setTitle(R.string.dialog_wait_refresh_title);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    // dismiss can throw IllegalStateException when the fragment state is already
                    // saved; the exception is only logged.
                    dismiss();
                } catch (IllegalStateException e) {
                    DalvavioTrace.debug("Error while closing dialog.", e);
                }
            }
        });
        return builder.create();
    }
}
