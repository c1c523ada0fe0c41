/*
 * Block screen shown while a policy check fails. It reads a PolicyException from the intent's
 * "policy_exception" extra and adapts the header, reason text and buttons to its error code:
 * battery optimization shows ask/deny buttons, while location or unknown-SSID errors run a
 * location permission check and show a settings button. Retry shows a syncing indicator, then
 * reruns PolicyManager.check; SyncReceiver hides the indicator when a local
 * "com.dalvavio.sdk.SYNC_BC" broadcast arrives. The static finishRequested flag closes the screen
 * at the next onCreate or onResume.
 */
package com.dalvavio.smsdkex.containerui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.resource.ids.StyleIds;
import app.resource.ids.LayoutIds;
import com.dalvavio.smenc.securebrowser.SecureBrowserStringIds;
import app.drawables.ViewIds;

import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.resources.apprequirements.IgnoreBatteryOptimizationRequirement;
import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

/**
 * Activity shown while the container is blocked, with the block reason and the sync progress.
 */
public class BlockActivity extends DalvavioBaseActivity {

    /**
     * Static, so every instance and recreation shares one check object;
     * initLocationPermissionCheck creates it lazily.
     */
    private static RuntimePermissionCheck locationPermissionCheck;
    /**
     * Reset to false by whichever onCreate or onResume sees it first, so one request closes one
     * screen.
     */
    protected static boolean finishRequested = false;
    /**
     * When true, the settings button opens this app's details page instead of the location source
     * settings.
     */
    private boolean permissionDenied = false;
    /**
     * Ensures the permission dialog is requested once per screen; it survives recreation through
     * the saved instance state.
     */
    private boolean locationPermissionChecked = false;
    private LinearLayout syncingLayout;
    private TextView syncFailedText;
    private Button retryButton;
    private Button gotoSettingsButton;
    private Button askBatteryButton;
    private Button denyBatteryButton;
    private TextView headerText;
    private SyncReceiver syncReceiver;
    /**
     * Refers to this activity, for use inside the anonymous listeners where this means the
     * listener.
     */
    private Context activity;

    private void initLocationPermissionCheck() {
        if (locationPermissionCheck == null) {
            // Request code 112 must match the value tested in onRequestPermissionsResult.
            locationPermissionCheck = new RuntimePermissionCheck(Manifest.permission.ACCESS_FINE_LOCATION,
                    112,
                    SecureBrowserStringIds.smsdk_location_permission_titel,
                    SecureBrowserStringIds.smsdk_location_permission_description, SecureBrowserStringIds.smsdk_location_permission_description,
                    SecureBrowserStringIds.smsdk_location_permission_denial);
        }
    }

    private void openLocationSettings() {
        if (permissionDenied) {
            try {
                // Opens this package's details page; if no activity handles it, falls back to the
                // list of all applications.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getApplicationContext().getPackageName());
                intent.setData(uri);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
            }
        } else {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    private void markBatteryOptimizationChecked() {
        SharedPreferences preferences = getSharedPreferences("setting_requirement_prefs", Context.MODE_PRIVATE);
        preferences.edit().putInt("checkedBatteryOpt", 3).apply();
    }

    private void showPolicyException() {
        // Without the extra nothing changes. This runs in onCreate and on every onResume, so the
        // views follow the latest intent stored by onNewIntent.
        PolicyException policyException = (PolicyException) getIntent().getSerializableExtra("policy_exception");
        if (policyException != null) {
            TextView reason = (TextView) findViewById(ViewIds.smsdk_tv_locked_reason);
            // Header and battery buttons are reset first, and the branch for the error code then
            // overrides them.
            headerText.setText(SecureBrowserStringIds.smsdk_locked_header);
            askBatteryButton.setVisibility(View.GONE);
            denyBatteryButton.setVisibility(View.GONE);
            if (policyException.getErrorCode() == PolicyException.ErrorCode.BATTERY_OPTIMIZATION) {
                headerText.setText(SecureBrowserStringIds.settings_ignore_battery_optimization_title);
                askBatteryButton.setVisibility(View.VISIBLE);
                denyBatteryButton.setVisibility(View.VISIBLE);
            } else if (policyException.getErrorCode() == PolicyException.ErrorCode.CANNOT_DETERMINE_LOCATION || isUnknownSsidError(policyException)) {
                // On the first pass the permission is requested and the flag is set; later passes
                // only test whether it was granted.
                if ((policyException.getErrorCode() == PolicyException.ErrorCode.CANNOT_DETERMINE_LOCATION || isUnknownSsidError(policyException))
                        && !locationPermissionChecked) {

                    gotoSettingsButton.setVisibility(View.VISIBLE);

                    initLocationPermissionCheck();
                    locationPermissionCheck.check(this, StyleIds.DNA_Colored_AlertDialog);
                    locationPermissionChecked = true;
                } else {
                    initLocationPermissionCheck();
                    if (!locationPermissionCheck.isGranted(this)) {
                        //Permission not granted: the settings button opens the app details
                        permissionDenied = true;
                    }
                }
                // The settings button is shown in both location branches.
                gotoSettingsButton.setVisibility(View.VISIBLE);
            } else {
                gotoSettingsButton.setVisibility(View.GONE);
            }
            if (policyException.getMessage() != null)
                reason.setText(policyException.getMessage());
        }
    }

    public boolean isUnknownSsidError(PolicyException e) {
        // An unknown SSID is treated as a location problem only above API level 26 (Android O).
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O && e.getErrorCode() == PolicyException.ErrorCode.UNKNOWN_SSID;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1236 is the request code used by the ask-battery button; returning from that screen
        // always retries, whatever the resultCode.
        if (requestCode == 1236) {
            retryButton.performClick();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a pending finish skips layout, receiver registration
        // and view binding.
        if (finishRequested) {
            finishRequested = false;
            finish();
            return;
        }
        setContentView(LayoutIds.smsdk_activity_block);
        activity = this;
        syncReceiver = new SyncReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, new IntentFilter("com.dalvavio.sdk.SYNC_BC"));
        syncFailedText = (TextView) findViewById(ViewIds.smsdk_tv_sync_failed);
        syncingLayout = (LinearLayout) findViewById(ViewIds.smsdk_ll_syncing);
        headerText = (TextView) findViewById(ViewIds.smsdk_tv_header);
        askBatteryButton = findViewById(ViewIds.smsdk_b_ask_battery);
        denyBatteryButton = findViewById(ViewIds.smsdk_b_deny_battery);

        // Restores the syncing indicator and the permission flag; on a fresh start the layout's
        // default visibility applies.
        if (savedInstanceState != null) {
            locationPermissionChecked = savedInstanceState.getBoolean("location_permission_already_checked", false);
            boolean syncing = savedInstanceState.getBoolean("syncing", false);
            if (syncing) {
                syncingLayout.setVisibility(View.VISIBLE);
            } else {
                syncingLayout.setVisibility(View.INVISIBLE);
            }
        }
        retryButton = (Button) findViewById(ViewIds.smsdk_b_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The indicator is shown before the check and hidden by SyncReceiver when the
                    // sync broadcast arrives.
                    syncingLayout.setVisibility(View.VISIBLE);
                    syncFailedText.setVisibility(View.INVISIBLE);
                    SdkPreferences.setLastLocationUpdateTime(activity, 0L);
                    PolicyManager.check(activity);
                } catch (PolicyException e) {
                    DalvavioTrace.debug("BlockActivity", "retry: ", e);
                    //Policy UI is not set, close the block screen
                    if (e.getErrorCode() == PolicyException.ErrorCode.GENERAL_ERROR && e.getMessage().contains("PolicyUI not set")) {
                        finish();
                    }
                }
            }
        });

        gotoSettingsButton = findViewById(ViewIds.smsdk_b_goto_settings);
        gotoSettingsButton.setVisibility(View.GONE);
        gotoSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocationSettings();
            }
        });

        askBatteryButton.setVisibility(View.GONE);
        askBatteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new IgnoreBatteryOptimizationRequirement().getActionIntent(BlockActivity.this);
                startActivityForResult(intent, 1236);
            }
        });

        denyBatteryButton.setVisibility(View.GONE);
        denyBatteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markBatteryOptimizationChecked();
                // Declining battery optimization records the choice and retries at once.
                retryButton.performClick();
            }
        });

        // Must run after all views are bound, because it changes headerText and the buttons.
        showPolicyException();

        try {
            // The auth time is zeroed on every creation; a PolicyException here is only logged.
            PolicyManager.getPasswordHandler().setAuthTimeZero();
        } catch (PolicyException e) {
            DalvavioTrace.warn("BlockActivity", "", e);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // An IllegalArgumentException from unregistering is only logged.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        } catch (IllegalArgumentException e) {
            DalvavioTrace.debug("BlockActivity", "", e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the following onResume shows its exception.
        setIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        if (requestCode == 112) {
            // On grant, clears the denied flag and reruns the retry listener; on denial, the
            // settings button now leads to the app details page.
            if (locationPermissionCheck.handlePermissionResult(BlockActivity.this, requestCode,
                    permissions, grantResults)) {
                //Permission granted: retry the policy check
                permissionDenied = false;
                retryButton.callOnClick();
            } else {
                //Permission denied: offer the settings button
                permissionDenied = true;
                gotoSettingsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPolicyException();
        if (finishRequested) {
            finishRequested = false;
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved from the indicator's current visibility, so an ongoing sync is shown again after
        // recreation.
        outState.putBoolean("syncing", syncingLayout.getVisibility() == View.VISIBLE);
        outState.putBoolean("location_permission_already_checked", locationPermissionChecked);
    }

    /**
     * Receives the result of a sync.
     */
    public class SyncReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            DalvavioTrace.debug("BlockActivity", "onReceive context= " + context.toString());
            // A missing extra counts as success, so only an explicit false shows the failure text;
            // the indicator is hidden either way.
            boolean success = intent.getBooleanExtra("SyncSuccessful", true);
            syncingLayout.setVisibility(View.INVISIBLE);
            if (!success) {
                syncFailedText.setVisibility(View.VISIBLE);
            }
        }
    }

}
