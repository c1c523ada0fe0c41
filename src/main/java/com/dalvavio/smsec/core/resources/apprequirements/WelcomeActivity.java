/*
 * Runs the welcome wizard on top of a serializable AppRequirementWizard loaded from the launch
 * intent or saved state. The steps are the EULA, then runtime permissions, then system settings,
 * then the end. Each step is a fragment swapped into welcome_content. continueWelcomeFlow and
 * showNextStep choose the step from the wizard's accepted and fulfilled checks. At the end the
 * task is finished and, if the wizard names one, another activity is started. Permission results
 * do not change fragments directly: they store a Runnable in mPendingRunnable, which
 * onResumeFragments runs once in place of the usual re-evaluation. Settings screens use request
 * code 12 and runtime permissions use request code 34.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resource.ids.LayoutIds;
import app.resource.ids.StringResourceIds;
import app.resource.ids.ViewIds;
import app.sdk.SdkVersion;
import app.security.AppUtils;
import app.security.PermissionHelper;

import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Wizard with EULA, privacy informations and system setting requirements
 */
public abstract class WelcomeActivity extends AppCompatActivity implements WelcomeFragment.WelcomeHost {

    private static final String          TAG                            = "WelcomeActivity";

    /**
     * One key serves both the launch-intent extras and the saved instance state.
     */
    private static final String          WIZARD_DATA_KEY                = "PermissionWizard_BUNDLE_KEY";

    /**
     * Method to set the status message (main title of the screen)
     *
     * @param text
     */
    abstract public void showStatusMessage(String text);

    /**
     * The wizard is set in onCreate; if it cannot be loaded, the activity finishes.
     */
    private AppRequirementWizard         wizard;

    /**
     * Any broadcast this receiver gets counts as EULA acceptance. Registration is left to
     * onTrackingReceiverRegistered overrides; this class only unregisters it.
     */
    private BroadcastReceiver            trackingReceiver;

    // Runnable to hold a task that has been pending until fragment resume
    private Runnable                     mPendingRunnable;

    public void onWizardLoaded(AppRequirementWizard wizard) {};

    @Override
    public Button getPrimaryButton() {
        return (Button) findViewById(ViewIds.button_accept);
    }

    @Override
    public Button getSecondaryButton() {
        return null;
    }

    @Override
    public void setNavigationVisible(boolean navigationVisible) {
        // When the bar is hidden, the scrolling content's bottom margin is zeroed so the content
        // takes the bar's space.
        findViewById(ViewIds.welcome_button_bar).setVisibility(navigationVisible ? View.VISIBLE : View.GONE);
        if (!navigationVisible) {
            // remove space for nav bar
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findViewById(ViewIds.welcome_scrolling_content)
                    .getLayoutParams();
            params.bottomMargin = 0;
        }
    }

    /**
     * Any layout returned here must contain button_accept, welcome_button_bar,
     * welcome_scrolling_content and welcome_content. welcome_logo is optional.
     */
    public int getLayoutId() {
        return LayoutIds.activity_welcome;
    }

    /**
     * if activity wants to export context to receiver
     */
    public void onTrackingReceiverRegistered(BroadcastReceiver receiver) {
    }

    /**
     * callback to react on step showing
     *
     * @param position
     */
    public void onStepShown(int position) {
    }

    @Override
    public void setButtonsEnabled(Boolean enabled) {
        getPrimaryButton().setEnabled(enabled);
    }

    @Override
    public void setTitle(String text) {
        showStatusMessage(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById is used below and in later callbacks.
        setContentView(getLayoutId());

        trackingReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(final Context context, final Intent intent) {
                onEulaAccepted();
            }
        };

        // Launch-intent extras take precedence; saved state is used only when the intent does not
        // carry the wizard.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(WIZARD_DATA_KEY)) {
            wizard = (AppRequirementWizard) getIntent().getExtras().getSerializable(WIZARD_DATA_KEY);
        } else if (wizard == null && savedInstanceState != null && savedInstanceState.containsKey(WIZARD_DATA_KEY)) {
            wizard = (AppRequirementWizard) savedInstanceState.getSerializable(WIZARD_DATA_KEY);
        }

        if (wizard != null) {
            onWizardLoaded(wizard);
            findViewById(ViewIds.welcome_scrolling_content).setFocusable(false);
        } else {
            // Without a wizard no step can be chosen, so the activity closes.
            DalvavioTrace.warn(TAG, "Could not initialize the welcome wizard");
            finish();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // After a permission result, the stored task replaces the usual re-evaluation. Running it
        // here means fragment commits happen only once fragments have resumed.
        if (mPendingRunnable != null) {
            // the pending task is cleared before it is run
            Runnable tmp = mPendingRunnable;
            mPendingRunnable = null;
            tmp.run();
        } else {
            // Every other resume, such as a return from a settings screen, recomputes the current
            // step.
            continueWelcomeFlow(false);
        }
    }

    private void createNextStepRunnable() {
        mPendingRunnable = new Runnable() {

            @Override
            public void run() {
                showNextStep(false);
            }
        };
    }

    void continueWelcomeFlow(boolean showTransition) {
        // A null EULA requirement skips straight to the permission and settings steps.
        if (wizard.getEulaRequirement() != null && !wizard.getEulaRequirement().isAccepted(getApplicationContext())) {
            showEulaFragment();
        } else {
            showNextStep(showTransition);
        }
    }

    void onEulaAccepted() {
        boolean isTrackingDataChecked = false;
        try {
            // If the switch is not in the current layout, isChecked throws and the tracking choice
            // stays false.
            isTrackingDataChecked = ((SwitchCompat) findViewById(ViewIds.eula_tracking_setting)).isChecked();
        } catch (NullPointerException e) {
            DalvavioTrace.logShouldNeverHappen(e);
        }
        // The receiver is dropped first so a later broadcast cannot run the acceptance a second
        // time.
        unregisterTrackingReceiver();
        wizard.getEulaRequirement().eulaAccepted(getApplicationContext());
        // The tracking choice is stored only when the switch was offered.
        if (wizard.getEulaRequirement().showTrackingDataCheckBox(getApplicationContext())) {

            wizard.getEulaRequirement().trackingDataChecked(this, isTrackingDataChecked);
        }
        continueWelcomeFlow(true);
    }

    private void showNextStep(boolean showTransition) {
        // Permission requirements are handled before settings requirements; each step receives the
        // whole wizard as an argument.
        if (!wizard.isPermissionRequirementsFulfilled(getApplicationContext())) {
            RequirementFragment fragment = new RequirementFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("BUNDLE_KEY_REQUIREMENTS_LIST", wizard);
            fragment.setArguments(arguments);
            showStepFragment(fragment, showTransition);
        } else if (!wizard.isSettingsRequirementsFulfilled(getApplicationContext())) {
            SettingRequirementFragment fragment = new SettingRequirementFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("BUNDLE_KEY_REQUIREMENTS_LIST", wizard);
            fragment.setArguments(arguments);
            showStepFragment(fragment, showTransition);
        } else {
            // With everything fulfilled, the task is closed. A follow-up activity starts only if
            // the wizard gives a non-empty class name, and then in a cleared task.
            wizard.setWelcomeBeingShown(false);
            finishAndRemoveTask();

            if (wizard.getActivityToStartAfterFinishing() != null && !wizard.getActivityToStartAfterFinishing().isEmpty()) {
                Intent intent = new Intent();
                intent.setClassName(getApplicationContext(), wizard.getActivityToStartAfterFinishing());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    private void showStepFragment(WelcomeFragment fragment, boolean showTransition) {
        if (fragment == null) {
            finish();
        } else {
            final FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();

            // At most one step fragment is kept in welcome_content, because any existing fragment
            // is removed in the same transaction.
            Fragment oldFragment = fm.findFragmentById(ViewIds.welcome_content);
            if (oldFragment != null) {
                // The slide-in animation is used only when a transition is requested and an
                // earlier step is being replaced.
                if (showTransition) {
                    oldFragment.setAllowEnterTransitionOverlap(true);
                    fragment.setEnterTransition(new Slide(Gravity.RIGHT));
                }
                fragmentTransaction.remove(oldFragment);
            }
            fragmentTransaction.add(ViewIds.welcome_content, fragment);
            fragmentTransaction.commit();

            // The logo is refreshed from the wizard on each step when the layout has one.
            ImageView logo = (ImageView) findViewById(ViewIds.welcome_logo);
            if (logo != null) {
                logo.setImageResource(wizard.getLogo());
            }
        }
    }

    private void showEulaFragment() {
        EulaFragment fragment = new EulaFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EulaFragment.BUNDLE_KEY_APP_NAME, wizard.getAppName());
        arguments.putString(EulaFragment.BUNDLE_KEY_PRIVACY_URL, wizard.getPrivacyURL());
        arguments.putBoolean(EulaFragment.BUNDLE_KEY_SHOW_EULA_CHECKBOX, wizard.getEulaRequirement()
                .showTrackingDataCheckBox(getApplicationContext()));
        fragment.setArguments(arguments);
        showStepFragment(fragment, false);
        // The receiver is handed to the subclass each time the EULA step is shown.
        if (trackingReceiver != null) {
            onTrackingReceiverRegistered(trackingReceiver);
        }
    }

    public void checkPermissionRequirements() {
        List<String> androidPermissions = new ArrayList<>();
        List<PermissionRequirement> listOfPermissionRequirements = wizard.getPermissionRequirements();
        // Each requirement not yet granted adds the Android permissions PermissionHelper maps to
        // its key. With no requirements at all, the next step is shown directly. If all are
        // granted, the empty list also leads there through requestRuntimePermissions.
        if (listOfPermissionRequirements != null && listOfPermissionRequirements.size() > 0) {
            for (PermissionRequirement permissionRequirement : listOfPermissionRequirements) {
                if (!permissionRequirement.isGranted(getApplicationContext())) {
                    String[] androidPermissionsArray = PermissionHelper.permissionsFor(permissionRequirement.getPermissionKey());
                    androidPermissions.addAll(Arrays.asList(androidPermissionsArray));
                }
            }
            requestRuntimePermissions(androidPermissions);
        } else {
            showNextStep(true);
        }
    }

    private void requestRuntimePermissions(List<String> permissions) {
        if (CollectionUtils.isNotEmpty(permissions)) {
            // Fine location is requested on its own, and any other collected permissions wait for
            // a later round. For example, with CAMERA and ACCESS_FINE_LOCATION collected, only
            // fine location is requested, together with background location on Android 10 and
            // later.
            if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                    // from Android 10 on, background location is requested together with fine location
                    ActivityCompat.requestPermissions(this, new String[] {
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION }, 34);
                } else {
                    ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 34);
                }
                return;
            }
            // Without location, all collected permissions go out in one request under code 34.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 34);
        } else {
            showNextStep(true);
        }
    }

    public void launchSettingsRequirement() {
        // Only the first requirement the wizard reports as not granted is launched. With none
        // left, the flow moves on.
        SettingsRequirement notGrantedRequirement = wizard.getNotGrantedRequirement(getApplicationContext());

        if (notGrantedRequirement != null) {
            try {
                // Any exception from the primary intent, not only a missing activity, leads to the
                // fallback intent.
                startActivityForResult(notGrantedRequirement.getActionIntent(getApplicationContext()), 12);
            } catch (Exception getActionIntentException) {
                try {
                	startActivityForResult(notGrantedRequirement.getActionIntentFallback(getApplicationContext()), 12);
                } catch (ActivityNotFoundException getActionIntentFallBackException) {
                    // A duration of 1 is Toast.LENGTH_LONG.
                    Toast.makeText(this, getString(StringResourceIds.no_settings_activity), 1).show();
                    DalvavioTrace.logShouldNeverHappen(getActionIntentFallBackException);
                }
            }
        } else {
            showNextStep(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK moves on directly; other results are handled by the re-evaluation in
        // onResumeFragments.
        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                showNextStep(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        boolean isBackTapped = false;
        // Back denies every pending optional settings requirement, then every optional permission,
        // each loop running until the wizard reports none left. If anything was denied the
        // activity finishes; otherwise the home screen is shown and the activity stays.
        OptionalSettingsRequirement optionalRequirement = wizard.getNotGrantedOptionalRequirement(getApplicationContext());
        if (optionalRequirement != null) {
            isBackTapped = true;
        }
        while (optionalRequirement != null) {
            optionalRequirement.onDenial(this);
            optionalRequirement = wizard.getNotGrantedOptionalRequirement(getApplicationContext());
        }

        OptionalPermissionRequirement optionalPermissionRequirement = wizard.getNotGrantedOptionalPermission(getApplicationContext());
        if (!isBackTapped) {
            isBackTapped = optionalPermissionRequirement != null;
        }
        while (optionalPermissionRequirement != null) {
            optionalPermissionRequirement.onDenial(this);
            optionalPermissionRequirement = wizard.getNotGrantedOptionalPermission(getApplicationContext());
        }
        if (isBackTapped) {
            finish();
        } else {
            AppUtils.showAndroidHomeScreen(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The wizard is stored under the same key onCreate reads back.
        outState.putSerializable(WIZARD_DATA_KEY, wizard);
        super.onSaveInstanceState(outState);
    }

    /**
     * check if permission request was granted and go to next fragment
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // schedule the follow-up step for onResumeFragments
        switch (requestCode) {
        // Both codes are treated the same, and only the first permission's result is checked. For
        // example, with fine location granted and background location denied, the next step is
        // still scheduled.
        case 34:
        case 12: {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createNextStepRunnable();
            } else {
                // A denial schedules the settings dialog only when the system would show no
                // rationale, or when the result arrays are empty. Otherwise nothing is stored, and
                // the next resume falls back to continueWelcomeFlow.
                if (permissions.length == 0 || grantResults.length == 0 || !ActivityCompat.shouldShowRequestPermissionRationale(WelcomeActivity.this, permissions[0])) {
                    createPermissionDeniedRunnable();
                }
            }
        }
        }
    }

    /**
     * The stored task shows a dialog. Result code 10 opens this app's details page in system
     * settings; any other result re-enables the primary button.
     */
    private void createPermissionDeniedRunnable() {
        DalvavioTrace.info(TAG, "handlePermissionNotGranted");
        mPendingRunnable = new Runnable() {

            @Override
            public void run() {

                ResultReceiver resultReceiver = new ResultReceiver(new Handler()){

                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        if (resultCode == 10) {
                            // open the app's settings page
                            Intent appPermissionSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                                    .parse("package:" + getPackageName()));
                            startActivity(appPermissionSettings);
                        } else {
                            getPrimaryButton().setEnabled(true);
                        }
                    }
                };

                ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstanceWithOk(
                        StringResourceIds.permission_never_ask_again_warning_title, StringResourceIds.permission_never_ask_again_warning_text,
                        StringResourceIds.permission_never_ask_again_warning_button_open, resultReceiver);
                dialog.showConfirmDialog(getSupportFragmentManager());
            }
        };
    }

    @Override
    protected void onPause() {
        // While paused, the tracking receiver is removed and the primary button is disabled.
        unregisterTrackingReceiver();
        if (getPrimaryButton() != null) {
            getPrimaryButton().setEnabled(false);
        }
        super.onPause();
    }

    private void unregisterTrackingReceiver() {
        if (trackingReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered, which happens whenever no subclass registered it.
                unregisterReceiver(trackingReceiver);
            } catch (IllegalArgumentException e) {
                // ignore if receiver was not registered
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
