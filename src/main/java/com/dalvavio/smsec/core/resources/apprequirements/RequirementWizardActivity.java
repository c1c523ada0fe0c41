/*
 * Walks the user through an AppRequirementWizard, taken from the launching intent or restored from
 * saved state, and shows one unmet requirement per page. On each resume, once the wizard's EULA
 * requirement is absent or accepted, advanceWizard checks the groups in a fixed order: mandatory
 * permissions, optional permissions, mandatory settings, then optional settings. It rebuilds the
 * overview layout and fills it for the first unmet group, and when none remain the task is
 * finished. Permission pages request permissions, and the result callback re-enters advanceWizard.
 * Settings pages start another screen for a result, so the next onResume re-evaluates. A back
 * press declines every pending optional requirement and then either finishes or leaves the
 * activity in place.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.sdk.SdkVersion;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringResourceIds;
import app.resource.ids.ViewIds;
import app.security.AppUtils;
import app.security.PermissionHelper;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Activity displays wizards for the requirements that are not yet fulfilled.
 * <p>
 * It will iterate over all requirements and display the wizard pages for those
 * that are not fulfilled.
 *
 * </p>
 */
public final class RequirementWizardActivity extends AppCompatActivity {

    /**
     * This is the request code that is used when starting the Activity for a
     * result.
     */
    private static final int REQUEST_CODE = 12;
    /**
     * Request code used for the runtime permission requests.
     */
    private static final int PERMISSION_REQUEST_CODE = 34;
    private static final String TAG = "RWA";
    /**
     * Key of the wizard in the extras and in the saved instance state.
     */
    private static final String PERMISSION_WIZARD_KEY = "PermissionWizard_BUNDLE_KEY";
    private final Timer timer = null;

    /**
     * This is the wizard that is displayed to the user.
     */
    private AppRequirementWizard requirementWizard;
    /**
     * Buttons of the currently inflated page. showWizardOverview reassigns them after each
     * setContentView, and they are null before the first page, which is why onPause null-checks
     * them.
     */
    private Button startButton;
    private Button denyButton;

    /**
     * Set just before each permission request and compared in onRequestPermissionsResult to time
     * the answer. It stays 0 until the first request.
     */
    private long permissionRequestTime;

    /**
     * Runs from every onResume. With no EULA requirement, or an accepted one, the wizard advances.
     * Otherwise only the layout from onCreate stays on screen, and the next resume checks again.
     */
    private void checkEulaThenProceed() {
        if (requirementWizard.getEulaRequirement() == null || requirementWizard.getEulaRequirement().isAccepted(getApplicationContext())) {
            advanceWizard();
        }
    }

    /**
     * setContentView inflates fresh views, so the button references must be fetched again here or
     * they would point at detached views. Both buttons are enabled explicitly because onPause
     * disabled the previous page's buttons. Callers then fill in the texts and the listener for
     * one requirement.
     */
    private void showWizardOverview() {
        setContentView(LayoutIds.activity_wizard_overview);
        ((TextView) findViewById(ViewIds.requirement_header)).setText(requirementWizard.getIntroductionResourceId());
        startButton = findViewById(ViewIds.wizard_start);
        denyButton = findViewById(ViewIds.wizard_button_deny);

        startButton.setEnabled(true);
        denyButton.setEnabled(true);
    }


    /**
     * The request time is recorded before asking. When fine location is among the keys, location
     * is requested on its own first, with background location added from Android Q on. Once fine
     * location is granted, the full list is requested with the same request code.
     */
    private void requestPermissions(List<String> permissionKeys) {
        permissionRequestTime = System.currentTimeMillis();
        // If fine location is not in the list, or is already granted, this branch is skipped and
        // the whole list is requested. Example: the keys {ACCESS_FINE_LOCATION, CAMERA} before
        // location is granted request only location now. Camera is asked for on a later press,
        // after the result callback has shown the page again.
        if (permissionKeys.contains("android.permission.ACCESS_FINE_LOCATION")
                && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                != PackageManager.PERMISSION_GRANTED) {
            if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.Q)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{"android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_BACKGROUND_LOCATION"},
                        PERMISSION_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{"android.permission.ACCESS_FINE_LOCATION"},
                        PERMISSION_REQUEST_CODE);
            }
            // Returning here keeps the remaining keys for a later request. The result callback
            // still runs advanceWizard, which shows the same page again while the requirement is
            // unmet.
            return;
        }
        ActivityCompat.requestPermissions(this,
                permissionKeys.toArray(new String[0]),
                PERMISSION_REQUEST_CODE);
    }

    /**
     * Show dialog for optional permissions.
     *
     */

    private void showOptionalPermission() {
        final TextView tvHeader = findViewById(ViewIds.requirement_header);
        final TextView tvLongText = findViewById(ViewIds.requirement_long_text);
        final TextView tvLongText2 = findViewById(ViewIds.requirement_long_text_2);

        // With the deny button hidden, the user can only decline through the system permission
        // dialog or a back press, which onBackPressed handles.
        denyButton.setVisibility(View.INVISIBLE);


        startButton.setText(StringResourceIds.button_allow);

        // Only the optional permission returned here is shown. The next one appears after the
        // result callback advances the wizard again.
        OptionalPermissionRequirement optionalPermissionRequirement = requirementWizard.getNotGrantedOptionalPermission(getApplicationContext());
        if (optionalPermissionRequirement != null) {
            tvHeader.setText(optionalPermissionRequirement.getTitle(getApplicationContext()));
            tvLongText.setText(optionalPermissionRequirement.getDescription(getApplicationContext()));
            // -1 marks a requirement with no second description text, and the view then keeps its
            // layout text.
            if (optionalPermissionRequirement.getAdditionalDescriptionResourceId(getApplicationContext()) != -1) {
                tvLongText2.setText(optionalPermissionRequirement.getAdditionalDescriptionResourceId(getApplicationContext()));
            }

            // The list comes from PermissionHelper.permissionsFor, so one requirement key can
            // expand into several platform permissions that are requested together.
            startButton.setOnClickListener(view -> requestPermissions(Arrays.asList(PermissionHelper.permissionsFor(optionalPermissionRequirement.getPermissionKey()))));

        }
    }

    /**
     * Show dialog for optional settings.
     *
     */
    private void showOptionalSettings() {
        // The requirement is fixed when the page is built. If it is null, showRequirementText
        // leaves the texts unchanged and a click does nothing.
        final SettingsRequirement optionalSettingsRequirement = requirementWizard.getNotGrantedOptionalRequirement(getApplicationContext());

        showRequirementText(optionalSettingsRequirement);

        denyButton.setVisibility(View.INVISIBLE);

        // The generic change-setting label stays only when no requirement was found. Otherwise the
        // requirement supplies its own label, such as an install label.
        startButton.setText(StringResourceIds.wizard_action_button_change_setting); //TODO für den fall dass nichts gesetzt ist im requirement?
        if (optionalSettingsRequirement != null) {
            startButton.setText(optionalSettingsRequirement.getActionButtonStringId(getApplicationContext()));
        }
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (optionalSettingsRequirement != null) {
                    Intent actionIntent = optionalSettingsRequirement.getActionIntent(
                            getApplicationContext());
                    // The primary intent is started only if some activity resolves it. A
                    // SecurityException while starting it shows a toast and does not try the
                    // fallback. An unresolvable primary moves on to the fallback, and then to the
                    // general Settings screen.
                    if (actionIntent != null
                            && actionIntent.resolveActivityInfo(getPackageManager(), 0) != null) {
                        try {
                            startActivityForResult(actionIntent, REQUEST_CODE);
                            return;
                        } catch (SecurityException exception) {
                            Toast.makeText(
                                    RequirementWizardActivity.this,
                                    getString(StringResourceIds.no_settings_activity),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    } else {
                        Intent actionIntentFallback = optionalSettingsRequirement.getActionIntentFallback(
                                getApplicationContext());

                        if (actionIntentFallback != null
                                && actionIntentFallback.resolveActivityInfo(getPackageManager(), 0) != null) {
                            startActivityForResult(actionIntentFallback, REQUEST_CODE);
                        } else {
                            // Last resort when neither requirement intent resolves: the general
                            // settings screen, with a toast if it cannot be opened.
                            try {
                                Intent intent = new Intent(
                                        Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, REQUEST_CODE);
                            } catch (ActivityNotFoundException exception) {
                                Toast.makeText(
                                        RequirementWizardActivity.this,
                                        getString(StringResourceIds.no_settings_activity),
                                        Toast.LENGTH_LONG)
                                        .show();
                            } catch (SecurityException exception) {
                                Toast.makeText(
                                        RequirementWizardActivity.this,
                                        getString(StringResourceIds.no_settings_activity),
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }
                }
            }
        });

    }


    /**
     * Collects every mandatory permission requirement that is still missing but shows only the
     * first. The others follow one at a time, because each permission result runs advanceWizard
     * again. An empty list leaves the page without texts or a click listener.
     */
    private void showPermissionRequirement() {

        final TextView tvHeader = findViewById(ViewIds.requirement_header);
        final TextView tvLongText = findViewById(ViewIds.requirement_long_text);
        final TextView tvLongText2 = findViewById(ViewIds.requirement_long_text_2);

        List<PermissionRequirement> nonGranted = new ArrayList<>();
        for (PermissionRequirement requirement : requirementWizard.getPermissionRequirements()) {
            if (!requirement.isGranted(getApplicationContext())) {
                nonGranted.add(requirement);
            }
        }

        if (!nonGranted.isEmpty()) {

            PermissionRequirement permissionRequirement = nonGranted.get(0);
            tvHeader.setText(nonGranted.get(0).getTitle(getApplicationContext()));
            tvLongText.setText(nonGranted.get(0).getDescription(getApplicationContext()));
            if (nonGranted.get(0).getAdditionalDescriptionResourceId(getApplicationContext()) != -1) {
                tvLongText2.setText(nonGranted.get(0).getAdditionalDescriptionResourceId(getApplicationContext()));
            }

            denyButton.setVisibility(View.INVISIBLE);

            startButton.setText(StringResourceIds.button_allow);

            startButton.setOnClickListener(view -> {
                List<String> permissions = new ArrayList<>();
                // Grant status is checked again at click time because it may have changed since
                // the page was built. A requirement that is already granted advances at once
                // instead of sending an empty request.
                if (!permissionRequirement.isGranted(getApplicationContext())) {
                    permissions.addAll(Arrays.asList(PermissionHelper.permissionsFor(permissionRequirement.getPermissionKey())));
                }
                if (CollectionUtils.isNotEmpty(permissions)) {
                    requestPermissions(permissions);
                } else {
                    advanceWizard();
                }
            });
        }
    }


    /**
     * Move the wizard one step forward and display the next page.
     *
     */
    private void advanceWizard() {
        // Order matters: mandatory permissions come first, then optional permissions, mandatory
        // settings and optional settings. Each branch rebuilds the layout before filling it,
        // because the previous page may have hidden or relabelled views. When everything is met,
        // finishAndRemoveTask finishes the activity and removes its task.
        if (!requirementWizard.isPermissionRequirementsFulfilled(getApplicationContext())) {
            showWizardOverview();
            showPermissionRequirement();
        } else if (!requirementWizard.isOptionalPermissionRequirementsFulfilled(getApplicationContext())) {
            showWizardOverview();
            showOptionalPermission();
        } else if (!requirementWizard.isSettingsRequirementsFulfilled(getApplicationContext())) {
            showWizardOverview();
            showSettingsRequirement();
        } else if (!requirementWizard.isOptionalSettingsRequirementsFulfilled(getApplicationContext())) {
            showWizardOverview();
            showOptionalSettings();
        } else {
            finishAndRemoveTask();
        }
    }


    /**
     * Show the next requirement that was not fulfilled.
     */
    private void showSettingsRequirement() {
        // The page's settings requirement is picked once here, and the click handler keeps using
        // that same instance.
        final SettingsRequirement requirement = requirementWizard
                .getNotGrantedRequirement(getApplicationContext());

        showRequirementText(requirement);

        denyButton.setVisibility(View.INVISIBLE);
        startButton
                .setText(StringResourceIds.wizard_action_button_change_setting); //TODO für den fall dass nichts gesetzt ist im requirement?
        if (requirement != null) {
            startButton.setText(requirement.getActionButtonStringId(getApplicationContext()));
        }

        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (requirement != null) {
                    // Any exception while starting the primary intent switches to the fallback
                    // intent. An exception from the fallback only shows a toast.
                    try {
                        startActivityForResult(
                                requirement.getActionIntent(getApplicationContext()),
                                REQUEST_CODE);
                    } catch (Exception exception) {
                        try {
                            startActivityForResult(
                                    requirement.getActionIntentFallback(getApplicationContext()),
                                    REQUEST_CODE);
                        } catch (Exception fallbackException) {
                            Toast.makeText(
                                    RequirementWizardActivity.this,
                                    getString(StringResourceIds.no_settings_activity),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }
        });
    }

    /**
     * A description of -1 keeps the layout text. The second text is shown only when its resource
     * ID is not -1, and is hidden with GONE otherwise so it takes no space.
     */
    private void showRequirementText(SettingsRequirement requirement) {
        //TODO Fallback text?
        if (requirement == null) {
            return;
        }
        findViewById(ViewIds.requirement_header).setVisibility(View.VISIBLE);
        findViewById(ViewIds.requirement_long_text).setVisibility(View.VISIBLE);
        ((TextView) findViewById(ViewIds.requirement_header)).setText(requirement.getTitle(
                getApplicationContext()));
        if (requirement.getDescription(getApplicationContext()) != -1) {
            ((TextView) findViewById(ViewIds.requirement_long_text)).setText(requirement
                    .getDescription(getApplicationContext()));
        }
        if (requirement.getAdditionalDescriptionResourceId(getApplicationContext()) != -1) {
            TextView textView = findViewById(ViewIds.requirement_long_text_2);
            textView.setVisibility(View.VISIBLE);
            textView.setText(requirement
                    .getAdditionalDescriptionResourceId(getApplicationContext()));
        } else {
            ((TextView) findViewById(ViewIds.requirement_long_text_2)).setVisibility(View.GONE);
        }
    }

    /**
     * super.onBackPressed is never called, so back does not close the activity on its own.
     * Instead, every pending optional setting and optional permission is declined first.
     */
    @Override
    public void onBackPressed() {
        // Handle optional settings
        boolean callFinish = false;
        // callFinish records whether anything optional was still pending before the denials below.
        OptionalSettingsRequirement optionalSettingsRequirement = requirementWizard.getNotGrantedOptionalRequirement(getApplicationContext());
        if (optionalSettingsRequirement != null) {
            callFinish = true;
        }

        // Each loop ends only when the wizard returns null, so every onDenial call must make its
        // requirement stop being returned. The permission loop below follows the same rule.
        while (optionalSettingsRequirement != null) {
            optionalSettingsRequirement.onDenial(this);
            optionalSettingsRequirement = requirementWizard.getNotGrantedOptionalRequirement(getApplicationContext());
        }

        // Handle optional permissions
        OptionalPermissionRequirement optionalPermissionRequirement = requirementWizard.getNotGrantedOptionalPermission(getApplicationContext());
        // Once pending optional settings have set callFinish, it stays true whatever the optional
        // permissions hold.
        if (!callFinish) {
            callFinish = optionalPermissionRequirement != null;
        }

        while (optionalPermissionRequirement != null) {
            optionalPermissionRequirement.onDenial(this);
            optionalPermissionRequirement = requirementWizard.getNotGrantedOptionalPermission(getApplicationContext());
        }

        // Example: with one optional permission pending, finish() runs. With nothing optional
        // pending, shouldCallFinish chooses between finish() and AppUtils.showAndroidHomeScreen.
        if (callFinish) {
            //finish the app if a optional permission or setting was denied
            finish();
        } else if (requirementWizard.shouldCallFinish()) { // the wizard decides whether to close the app or to hide it
            finish();
        } else {
            AppUtils.showAndroidHomeScreen(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the wizard is known, so the activity has content even while
        // checkEulaThenProceed holds the wizard back.
        setContentView(LayoutIds.activity_wizard_overview);

        // Intent extras take precedence over saved state. The saved copy is used only when the
        // intent carries no wizard.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent()
                .getExtras()
                .containsKey(RequirementWizardActivity.PERMISSION_WIZARD_KEY)) {
            requirementWizard = (AppRequirementWizard) getIntent().getExtras().getSerializable(
                    RequirementWizardActivity.PERMISSION_WIZARD_KEY);
        } else if (requirementWizard == null && savedInstanceState != null && savedInstanceState
                .containsKey(
                        RequirementWizardActivity.PERMISSION_WIZARD_KEY)) {
            requirementWizard = (AppRequirementWizard) savedInstanceState.getSerializable(
                    RequirementWizardActivity.PERMISSION_WIZARD_KEY);
        }

        // Without a wizard the activity finishes here. Calling finish() during onCreate skips
        // onResume, so checkEulaThenProceed never runs with a null wizard.
        if (requirementWizard == null) {
            DalvavioTrace.warn(TAG, "Could not initialize the requirement wizard");
            finish();
        }

    }

    @Override
    protected void onPause() {
        if (timer != null) {
            timer.cancel();
        }

        // The buttons are disabled while another screen covers the activity. showWizardOverview
        // re-enables them only when advanceWizard rebuilds the page.
        if (startButton != null) {
            startButton.setEnabled(false);
        }
        if (denyButton != null) {
            denyButton.setEnabled(false);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        //permission check
        if (requestCode == REQUEST_CODE
                || requestCode == PERMISSION_REQUEST_CODE) {
            // A result that arrives less than 200 ms after the request is treated as an answer
            // given without a dialog, and the never-ask-again warning is shown. Example: request
            // at 1000 and result at 1150 gives 1150 - 200 = 950 < 1000, so the warning appears. A
            // result at 1250 gives 1050, so there is no warning.
            if (System.currentTimeMillis() - 200L < permissionRequestTime) {
                ConfirmDialogFragment.newInstanceWithOk(
                        StringResourceIds.permission_never_ask_again_warning_title,
                        StringResourceIds.permission_never_ask_again_warning_text,
                        StringResourceIds.permission_never_ask_again_warning_button_open,
                        new ResultReceiver(new Handler()) {
                            @Override
                            protected void onReceiveResult(int resultCode, Bundle resultData) {
                                // Only result code 10 from the dialog opens this app's details
                                // page in the system settings.
                                if (resultCode == 10) {
                                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                                }
                            }
                        }
                ).showConfirmDialog(getSupportFragmentManager());

            }
            // grantResults are not read here. advanceWizard checks grant status again itself and
            // runs whether or not the warning appeared.
            advanceWizard();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every return to the activity re-evaluates the wizard, including a return from a settings
        // screen started for a result.
        checkEulaThenProceed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the wizard so onCreate can restore it when the intent carries none.
        outState.putSerializable(RequirementWizardActivity.PERMISSION_WIZARD_KEY, requirementWizard);
        super.onSaveInstanceState(outState);
    }


}
