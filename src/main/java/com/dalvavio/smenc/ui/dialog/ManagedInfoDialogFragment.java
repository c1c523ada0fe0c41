/*
 * Shows a dialog that reports how long and how many logins the device has gone without syncing,
 * each against its limit, and which sync server it uses. onCreateDialog builds an AlertDialog with
 * this fragment as its show listener, and onShow then looks up the text views, fills them through
 * updateInfo and, for a managed device, wires the sync icon. The numbers come from ManagedPrefs
 * when the managed flag is set and otherwise from SdkPreferences when the device is managed. A
 * local broadcast receiver, replaced on each bind and unregistered in onDestroyView, stops the
 * spinning icon and refreshes the text when a sync broadcast arrives.
 */
package com.dalvavio.smenc.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.LockCommandHandler;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.net.MalformedURLException;
import java.net.URL;

public class ManagedInfoDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

    /**
     * These views are looked up in onShow and stay null until then, so updateInfo must not run
     * before onShow.
     */
    private TextView settingsText;
    private TextView loginNumberText;
    private TextView loginMinutesText;
    private TextView serverText;
    /**
     * Holds the receiver currently registered for the sync broadcast, so that it can be
     * unregistered later.
     */
    private BroadcastReceiver syncReceiver;

    /**
     * The argument bundle is empty because the fragment reads no arguments.
     */
    public static ManagedInfoDialogFragment newInstance() {
        Bundle args = new Bundle();
        ManagedInfoDialogFragment fragment = new ManagedInfoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One full counter-clockwise turn (360 down to 0 degrees) around the view's centre every 2000
     * ms, repeated until clearAnimation is called.
     */
    private Animation createSyncAnimation() {
        RotateAnimation animation  = new RotateAnimation(360.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(2000);
        return animation;
    }

    private void bindSyncButton(final AlertDialog dialog, final ImageView syncButton) {
        // The previous receiver is removed before a new one is made, so a repeated onShow leaves
        // only one receiver registered.
        LocalBroadcastManager.getInstance(dialog.getContext()).unregisterReceiver(syncReceiver);

        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                syncButton.clearAnimation();
                // The icon stops spinning on every broadcast, but the text is refreshed only while
                // the dialog is on screen.
                if (dialog.isShowing()) {
                    updateInfo(dialog);
                }
            }
        };

        LocalBroadcastManager.getInstance(dialog.getContext()).registerReceiver(syncReceiver, new IntentFilter("com.dalvavio.sdk.SYNC_BC"));

        // A click spins the icon, resets the auth timer and runs the policy check; a
        // PolicyException is only logged, and the icon keeps spinning.
        syncButton.setOnClickListener(view1 -> {
            syncButton.startAnimation(createSyncAnimation());

            try {
                PolicyManager.getPasswordHandler().resetAuthtimer();
                PolicyManager.check(getContext());
            } catch (PolicyException e) {
                DalvavioTrace.warn("ManagedInfoDialogFragme", "", e);
            }

            // This is a fallback that stops the spin after 90000 ms (90 s) if no sync broadcast
            // stops it earlier.
            new Handler().postDelayed(syncButton::clearAnimation, 90000);
        });
    }

    private void updateInfo(AlertDialog dialog) {
        // Only this variable gets a default here, because the unmanaged branch below does not set
        // it and it stays 0.
        long minutesSinceLastSync = 0;
        long maxNoSyncMinutes;
        int maxNoSyncNumber;
        int noSyncNumber;
        String smcSyncUrl;

        if (ManagedStatus.isManagedFlagSet()) {
            minutesSinceLastSync = ManagedPrefs.getMinutesSinceLastSync(dialog.getContext());
            maxNoSyncMinutes = ManagedPrefs.getMaxNoSyncMinutes(dialog.getContext());
            maxNoSyncNumber = ManagedPrefs.getMaxNoSyncNumber(dialog.getContext());
            noSyncNumber = ManagedPrefs.getNoSyncNumber(dialog.getContext());
            smcSyncUrl = ManagedPrefs.getSmcUrl(dialog.getContext());
        } else if (ManagedStatus.isManaged()) {
            // Elapsed milliseconds are turned into whole minutes by integer division, so 150000 ms
            // becomes 2.
            minutesSinceLastSync = (System.currentTimeMillis() - SdkPreferences.getSmcLastSyncTime(dialog.getContext())) / 60000;
            maxNoSyncMinutes = SdkPreferences.getSmcMaxNoSyncMinutes(dialog.getContext());
            maxNoSyncNumber = SdkPreferences.getSmcMaxNoSyncNumber(dialog.getContext());
            noSyncNumber = SdkPreferences.getSmcNoSyncNumber(dialog.getContext());
            smcSyncUrl = SdkPreferences.getSmcSyncUrl(dialog.getContext());
        } else {
            smcSyncUrl = "";
            maxNoSyncMinutes = 0;
            maxNoSyncNumber = 0;
            noSyncNumber = 0;
        }

        settingsText.setText(R.string.dialog_managed_info_settings_text);

        URL url = null;

        // If parsing fails, url stays null and the server line falls back to the raw string below.
        try {
            url = new URL(smcSyncUrl);
        } catch (MalformedURLException e) {
            // nothing to worry
        }

        // Both texts are format resources holding HTML, filled as "current count, limit" and
        // rendered in legacy mode.
        loginNumberText.setText(HtmlCompat.fromHtml(
                getString(R.string.dialog_managed_info_login_number_text, noSyncNumber, maxNoSyncNumber), HtmlCompat.FROM_HTML_MODE_LEGACY));

        loginMinutesText.setText(HtmlCompat.fromHtml(
                getString(R.string.dialog_managed_info_login_minutes_text, minutesSinceLastSync, maxNoSyncMinutes), HtmlCompat.FROM_HTML_MODE_LEGACY));

        // show server url
        if (url != null) {
            // Only the scheme and host are shown, so any port, path or query in the sync URL is
            // dropped.
            String host = url.getHost();
            serverText.setText(HtmlCompat.fromHtml(
                    getString(R.string.dialog_managed_info_server_text, url.getProtocol() + "://" + host), HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else if (smcSyncUrl != null) {
            serverText.setText(HtmlCompat.fromHtml(
                    getString(R.string.dialog_managed_info_server_text, "https://" + smcSyncUrl), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        // A limit of -1 leaves the line at the visibility the layout gives it, and any other value
        // shows it; nothing here hides it again.
        if (maxNoSyncNumber != -1) {
            loginNumberText.setVisibility(View.VISIBLE);
        }

        if (maxNoSyncMinutes != -1) {
            loginMinutesText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onShow(final DialogInterface dialogInterface) {
        // The cast holds because onCreateDialog builds an AlertDialog and registers this fragment
        // as its show listener.
        AlertDialog dialog = (AlertDialog) dialogInterface;

        LockCommandHandler.checkNoSyncLock(dialog.getContext());

        // The views from the layout resource exist only once the dialog has been created, which is
        // why they are looked up here and not in onCreateDialog.
        settingsText = dialog.findViewById(R.id.dialog_managed_info_settings);
        loginNumberText = dialog.findViewById(R.id.dialog_managed_info_login_number);
        loginMinutesText = dialog.findViewById(R.id.dialog_managed_info_login_minutes);
        serverText = dialog.findViewById(R.id.dialog_managed_info_server);

        updateInfo(dialog);

        ImageView iv_sync = dialog.findViewById(R.id.iv_sync);
        RelativeLayout rl_sync = dialog.findViewById(R.id.rl_sync);
        // The sync row is handled only when both of its views are found.
        if (rl_sync != null && iv_sync != null) {
            if (ManagedStatus.isManaged()) {
                rl_sync.setVisibility(View.VISIBLE);
                bindSyncButton(dialog, iv_sync);
            } else {
                rl_sync.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // When the fragment has no context, the application context from MainActivity is used to
        // build the dialog.
        Context context = getContext() == null ? MainActivity.getAppContext() : getContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setView(R.layout.dialog_managed_info);
        builder.setTitle(R.string.dialog_managed_info_header);
        builder.setPositiveButton(R.string.button_ok, (dialog, id) -> dismiss());

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(this);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The sync receiver holds the dialog and its views, so it goes with them.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(syncReceiver);
        super.onDestroyView();
    }

}
