/*
 * Builds the settings page and keeps its check boxes, summaries and enabled states in step with
 * stored preferences. onCreateView inflates the layout, loads each value from JBPreferences,
 * SdkPreferences, ManagedPrefs or TrackingPreferences, wires the click listeners and applies
 * managed-mode restrictions last. A click flips a box and writes the new value back. Turning off
 * the keyring, or turning off the app password while a key is remembered, first goes through a
 * confirmation dialog. Child activities report back through onActivityResult by request code, and
 * open dialogs survive pause and recreation through the alert-visible flags shared by onPause,
 * onResume and onSaveInstanceState.
 */
package com.dalvavio.smenc.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.TrackingPreferences;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.ui.dialog.PasswordEnterDialogActivity;
import com.dalvavio.smenc.utils.DeviceKeyCipher;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.SendTraceMail;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * main widgets of the settings page
 */

public class SettingsFragment extends Fragment {

    /**
     * Layout inflated in onCreateView. Every helper and listener looks up its widgets here, so
     * none of them may run before onCreateView has set it.
     */
    private View rootView;
    /**
     * Open keyring confirmation dialog, or null before it is shown and once it is answered.
     * onPause dismisses it only while it is non-null.
     */
    private ConfirmDialogFragment keyringWarningDialog = null;
    /**
     * Set by onPause when it dismissed an open keyring dialog. onResume reads it to show the
     * dialog again, and onSaveInstanceState saves it so onCreateView can restore the dialog after
     * recreation.
     */
    private boolean keyringAlertVisible = false;
    /**
     * Open app-password confirmation dialog, or null when none is showing. It follows the same
     * lifecycle as keyringWarningDialog.
     */
    private ConfirmDialogFragment appPasswordWarningDialog;
    /**
     * Set by onPause when it dismissed the app-password dialog, and read back by onResume and by
     * onCreateView through the saved state.
     */
    private boolean appPasswordAlertVisible;

    /**
     * Writes the on or off text of the keyring summary, then enables or disables the six
     * new-password and grace-period views as one group. The context argument is not read, so only
     * the two flags decide the result.
     */
    private void setPasswordOptionsEnabled(Context context, boolean enableKeyring, boolean enablePassword) {

        ((TextView) rootView.findViewById(R.id.enable_keyring_summary)).setText(enableKeyring ? R.string.pref_enable_keyring_on : R.string.pref_enable_keyring_off);

        rootView.findViewById(R.id.setting_new_password).setEnabled(enablePassword);
        rootView.findViewById(R.id.new_password_summary).setEnabled(enablePassword);
        rootView.findViewById(R.id.new_password_header).setEnabled(enablePassword);
        rootView.findViewById(R.id.setting_grace_period).setEnabled(enablePassword);
        rootView.findViewById(R.id.grace_period_summary).setEnabled(enablePassword);
        rootView.findViewById(R.id.grace_period_header).setEnabled(enablePassword);
    }

    /**
     * Flips the app-password option, stores the new value, then updates the stored passwords and
     * the dependent views. Turning it on can start password entry through updatePasswordState.
     * Turning it off also deletes the password keys with deletePasswordKeys(true).
     */
    private void toggleLockScreen(){
        CheckBox lockScreenCheckBox = (CheckBox) rootView.findViewById(R.id.lock_screen);
        // The click does not change the box itself, so the new state is the opposite of what the
        // box shows now.
        boolean checkSetting = !lockScreenCheckBox.isChecked();
        lockScreenCheckBox.setChecked(checkSetting);
        JBPreferences.getInstance(getContext()).putBoolean(JBPreferences.Preferences.APP_PASSWORD_ENABLED, checkSetting);
        updatePasswordState(getContext(), checkSetting);
        // The keyring flag is read from preferences rather than from its box, so the summary
        // always matches what is stored.
        setPasswordOptionsEnabled(getContext(), JBPreferences.getInstance(getContext()).getBoolean(JBPreferences.Preferences.ENABLE_KEYRING) , checkSetting);
        if (!checkSetting) {
            JBKeyStore.deletePasswordKeys(true);
        }
    }

    /**
     * Flips the keyring option. Turning it on while JBKeyStore reports no lock screen leaves the
     * box unchecked and opens the system credential unlock screen, and onActivityResult sets the
     * final state under request code 3793. Turning it off resets the key store, deletes the
     * password keys and clears the default passphrase.
     */
    private void toggleKeyring() {
        CheckBox keyringCheckBox = (CheckBox)rootView.findViewById(R.id.enable_keyring);
        boolean checkSetting = !keyringCheckBox.isChecked();
        Context context = rootView.getContext().getApplicationContext();

        // keystore still locked: let the user unlock it first
        boolean enableKeyring = checkSetting && !JBKeyStore.isLockScreenEnabled(getActivity());
        // True only when the user turns the keyring on and no lock screen is set yet. Turning it
        // on with a lock screen already set, or turning it off, takes the else branch.
        if (enableKeyring) {
            // The box stays unchecked until the unlock screen returns and the lock screen state is
            // checked again.
            keyringCheckBox.setChecked(false);
            try {
                startActivityForResult(new Intent("com.android.credentials.UNLOCK"), 3793);
            } catch (ActivityNotFoundException e) {
                DalvavioTrace.logError("SettingsFragment", "No UNLOCK activity: " + e.getMessage(), e);
                Toast.makeText(context, R.string.no_keystore_unlock_activity_found, Toast.LENGTH_SHORT).show();
            }
        } else {
            keyringCheckBox.setChecked(checkSetting);
            JBPreferences.getInstance(context).putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, checkSetting);
            setPasswordOptionsEnabled(context, checkSetting, JBPreferences.getInstance(context).getBoolean(JBPreferences.Preferences.APP_PASSWORD_ENABLED));


            // Only the disable path wipes state. The key store is reset, the password keys are
            // deleted with false, and then the default passphrase is cleared.
            if (!checkSetting) {
                JBKeyStore.reset();
                JBKeyStore.deletePasswordKeys(false);
                PassphraseManager.getDefaultInstance().clearPassphrase();
            }
        }
    }

    /**
     * Apply restrictions set by managed mode.
     */
    private void applyManagedRestrictions() {
        // The certificate row starts hidden and disabled. It is shown again below only when
        // ManagedStatus.isManaged() holds.
        View certificatesButton = rootView.findViewById(R.id.settings_certificate);
        certificatesButton.setVisibility(View.GONE);
        certificatesButton.setEnabled(false);


        // Either the managed flag or the full managed state locks the keyring, lock-screen and
        // grace-period rows. The new-password and certificate rows also need isManaged().
        if (ManagedStatus.isManagedFlagSet() || ManagedStatus.isManaged()) {
            rootView.findViewById(R.id.setting_enable_keyring).setEnabled(false);
            rootView.findViewById(R.id.enable_keyring).setEnabled(false);
            rootView.findViewById(R.id.enable_keyring_header).setEnabled(false);
            rootView.findViewById(R.id.enable_keyring_summary).setEnabled(false);
            rootView.findViewById(R.id.enable_keyring_header).setEnabled(false);
            rootView.findViewById(R.id.setting_lock_screen).setEnabled(false);
            rootView.findViewById(R.id.lock_screen).setEnabled(false);
            rootView.findViewById(R.id.lock_screen_header).setEnabled(false);
            rootView.findViewById(R.id.lock_screen_summary).setEnabled(false);
            rootView.findViewById(R.id.setting_grace_period).setEnabled(false);
            rootView.findViewById(R.id.grace_period_header).setEnabled(false);
            TextView gracePeriodSummary = (TextView) rootView.findViewById(R.id.grace_period_summary);
            gracePeriodSummary.setEnabled(false);

            if (ManagedStatus.isManaged()) {
                // The managed grace period comes in milliseconds. For example, 300000 ms gives 5
                // minutes, and 5 is used both to pick the plural form and as the formatted count.
                long pref = SdkPreferences.getGracePeriod(getActivity());
                long minutes = TimeUnit.MILLISECONDS.toMinutes(pref);
                gracePeriodSummary.setText(getResources().getQuantityString(R.plurals.grace_periode_plural, (int) minutes, (int) minutes));

                rootView.findViewById(R.id.setting_new_password).setEnabled(false);
                rootView.findViewById(R.id.new_password_header).setEnabled(false);
                rootView.findViewById(R.id.new_password_summary).setEnabled(false);

                certificatesButton.setVisibility(View.VISIBLE);
                certificatesButton.setEnabled(true);
            }
        }
    }

    /**
     * Asks for confirmation before the app password is turned off. The answer comes back through a
     * ResultReceiver whose Handler is bound to the thread that created it.
     */
    private void showAppPasswordWarning(){
        appPasswordWarningDialog = ConfirmDialogFragment.newInstanceForId(R.string.pref_disable_app_password_warning, new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                appPasswordWarningDialog = null; // answered: not shown again after a turn
                // Result code 10 is the only answer that performs the toggle. Any other code only
                // drops the dialog reference, so the option stays as it was.
                if (resultCode == 10) {
                    toggleLockScreen();
                    appPasswordAlertVisible = false;
                }
            }
        });
        appPasswordWarningDialog.showConfirmDialog(getFragmentManager());
    }

    /**
     * Asks for confirmation before the keyring is turned off. It uses the same answer handling as
     * showAppPasswordWarning, and only result code 10 calls toggleKeyring.
     */
    private void showKeyringWarning(){
        keyringWarningDialog = ConfirmDialogFragment.newInstanceForId( R.string.pref_disable_keyring_warning,
                new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        keyringWarningDialog = null; // answered: not shown again after a turn
                        if (resultCode == 10) {
                            toggleKeyring();
                            keyringAlertVisible = false;
                        }
                    }
                });
        keyringWarningDialog.showConfirmDialog(getFragmentManager());
    }

    /**
     * Turning the app password off removes the stored protection and recovery passwords and clears
     * the passphrase. Turning it on asks for a password only when none is stored. The answer comes
     * back under request code 1815.
     */
    private void updatePasswordState(Context context, boolean lockScreenEnabled){
        if (!lockScreenEnabled) {
            JBPreferences.getInstance(context).remove(JBPreferences.Preferences.PROTECTION_PASSWORD);
            JBPreferences.getInstance(context).remove(JBPreferences.Preferences.RECOVERY_PASSWORD);
            PassphraseManager.getInstance().clearPassphrase();
        } else {
            // The empty-string default makes a missing entry count as empty, so it also triggers
            // password entry.
            String clearPassword = JBPreferences.getInstance(context).getStringOr(JBPreferences.Preferences.PROTECTION_PASSWORD, "");
            if( clearPassword.isEmpty() ) {
                startActivityForResult(new Intent(context, PasswordEnterDialogActivity.class), 1815);
            }
        }
    }

    /**
     * Returns true as soon as any password key in JBKeyStore reports isRemembered. It returns
     * false when no key is remembered, including when the list is empty.
     */
    private boolean isAnyPasswordRemembered() {
        boolean isAnyPasswordRemembered = false;

        String[] passwordKeyGuids = JBKeyStore.listPasswordKeyGuids();
        for (String guid: passwordKeyGuids) {
            if (JBKeyStore.getPasswordKey(guid).isRemembered()) {
                isAnyPasswordRemembered = true;
                break;
            }
        }
        return isAnyPasswordRemembered;
    }

    /**
     * Sends the trace mail in a background AsyncTask so file and mail work stays off the main
     * thread. It uses the activity that MainActivity reports as current.
     */
    public static void sendTraceLog() {
        new AsyncTask<Activity, Void, Void>() {

            @Override
            protected Void doInBackground(Activity... activities) {
                // attach the ANR trace file as an extra log file
                File anrTraceLog = new File("/data/anr", "ssw.traces.txt");
                // The extra log file is registered first, and then the mail is sent with the first
                // activity passed to execute.
                SendTraceMail.setExtraLogFiles(anrTraceLog, null);
                SendTraceMail.sendTraceMail(activities[0], null);
                return null;
            }
        }.execute(MainActivity.getCurrentActivity());
    }

    /**
     * Matches three request codes: 1815 from password entry, 1813 from the grace-period chooser
     * and 3793 from the credential unlock screen. Any other code passes through the switch without
     * effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity parentActivity = getActivity();
        Context context = parentActivity.getApplicationContext();

        switch (requestCode) {
            case 1815:
                // A cancelled password entry turns the app password back off, both in storage and
                // on screen. The keyring box is reset from its stored value and the dependent
                // views are disabled.
                if( resultCode == Activity.RESULT_CANCELED ){
                    JBPreferences jbPreferences = JBPreferences.getInstance(context);
                    boolean keyringEnabled = jbPreferences.getBoolean(JBPreferences.Preferences.ENABLE_KEYRING);
                    jbPreferences.putBoolean(JBPreferences.Preferences.APP_PASSWORD_ENABLED, false);
                    ((CheckBox)rootView.findViewById(R.id.enable_keyring)).setChecked(keyringEnabled);
                    ((CheckBox)rootView.findViewById(R.id.lock_screen)).setChecked(false);
                    setPasswordOptionsEnabled(context, keyringEnabled, false);
                }
                break;
            case 1813:
                if (resultCode == Activity.RESULT_OK) {
                    // The chooser returns a list position, or 0 when the extra is missing. The
                    // same position maps to a GracePeriod value for storage and indexes the string
                    // array for the summary, so the two lists must stay in the same order.
                    int posInArray = data.getIntExtra("grace_period_extra", 0);
                    JBPreferences.GracePeriod grace_period = JBPreferences.GracePeriod.posToGracePeriod(posInArray);
                    int value = grace_period.getValue();
                    JBPreferences.getInstance(context).putInt(JBPreferences.Preferences.GRACE_PERIOD, value);
                    TextView grValue = (TextView) rootView.findViewById(R.id.grace_period_summary);

                    String[] gracePeriods = getResources().getStringArray(R.array.ap_grace_periods);
                    grValue.setText(gracePeriods[posInArray]);

                    DeviceKeyCipher.getInstance().setContext(context);
                    // The multiplication treats the stored value as minutes. For example, 5
                    // becomes 5 * 60 * 1000 = 300000 milliseconds.
                    PassphraseManager.getInstance().setGracePeriod(value * 60 * 1000);
                    // The session's passphrase is stored again, so it picks up the new grace period.
                    PassphraseManager.getInstance().storePassphrase(PassphraseManager.getInstance().getPassphrase());
                }
                break;
            case 3793:
                // Returning from com.android.credentials.UNLOCK activity
                boolean keyringWasSet = JBKeyStore.isLockScreenEnabled(getActivity());
                CheckBox keyringCB = (CheckBox) rootView.findViewById(R.id.enable_keyring);
                keyringCB.setChecked(keyringWasSet);
                JBPreferences.getInstance(context).putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, keyringWasSet);
                setPasswordOptionsEnabled(context, keyringWasSet, JBPreferences.getInstance(context).getBoolean(JBPreferences.Preferences.APP_PASSWORD_ENABLED));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment returns
        // it to be added.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        final Context context = getActivity().getApplicationContext();

        boolean keyringEnabled = JBPreferences.getInstance(context).getBoolean(JBPreferences.Preferences.ENABLE_KEYRING);
        boolean appPasswordEnabled = JBPreferences.getInstance(context).getBoolean(JBPreferences.Preferences.APP_PASSWORD_ENABLED);
        final boolean hidePasswordEnabled = SdkPreferences.isHidePasswordEnabled(getContext());
        final boolean allowScreenshots = ManagedPrefs.isScreenshotsAllowed(getContext());

        // The boxes are first set from the stored values. The click handlers below compare against
        // these states to decide whether a warning is needed.
        CheckBox keyringCheckBox = (CheckBox)rootView.findViewById(R.id.enable_keyring);
        keyringCheckBox.setChecked(keyringEnabled);

        LinearLayout setting_enable_keyring = (LinearLayout)rootView.findViewById(R.id.setting_enable_keyring);
        setting_enable_keyring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set only on the row, so this id check passes for its clicks.
                if(v.getId() == R.id.setting_enable_keyring) {

                    CheckBox keyringCB = ((CheckBox) rootView.findViewById(R.id.enable_keyring));
                    boolean isChecked = keyringCB.isChecked();
                    // An unchecked box means the user is turning the keyring on, which needs no
                    // warning.
                    if (!isChecked) {
                        toggleKeyring();
                    } else {
                        // disabling the keyring needs a confirmation first
                        showKeyringWarning();
                    }
                }
            }
        });

        CheckBox lockScreenCB = (CheckBox) rootView.findViewById(R.id.lock_screen);
        lockScreenCB.setChecked(appPasswordEnabled);

        LinearLayout setting_lock_screen = (LinearLayout) rootView.findViewById(R.id.setting_lock_screen);
        setting_lock_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.setting_lock_screen) {
                    CheckBox lockScreenCB = ((CheckBox) rootView.findViewById(R.id.lock_screen));
                    boolean checked = lockScreenCB.isChecked();
                    // A warning appears only when the app password is being turned off while some
                    // key is remembered. Turning it on, or off with nothing remembered, toggles at
                    // once.
                    if (isAnyPasswordRemembered() && checked) {
                        showAppPasswordWarning();
                    } else {
                        toggleLockScreen();
                    }

                }
            }
        });

        LinearLayout send_log = (LinearLayout)rootView.findViewById(R.id.setting_send_log);
        send_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.setting_send_log){
                    // Without storage permission, this click only requests the permission and does
                    // not send the log.
                    if (!SettingsActivity.storagePermissionCheck.isGranted(getActivity())) {
                        SettingsActivity.storagePermissionCheck.check(getActivity());
                    } else {
                        sendTraceLog();
                    }
                }
            }
        });

        // grace timeout
        int grace_time_value = JBPreferences.getInstance(context).getInt(JBPreferences.Preferences.GRACE_PERIOD);
        // The stored value is mapped back to its list position, which indexes the summary strings.
        // This is the reverse of the mapping done for request 1813.
        int time = JBPreferences.GracePeriod.intToGracePeriod(grace_time_value).getSelectionPos();

        TextView grace_period = (TextView) rootView.findViewById(R.id.grace_period_summary);
        String[] gracePeriods = getResources().getStringArray(R.array.ap_grace_periods);
        grace_period.setText(gracePeriods[time]);

        // enable/disable new password and grace timeout
        setPasswordOptionsEnabled(context, keyringEnabled , appPasswordEnabled);
        // The listener is set on the row, and the header and summary ids are accepted in its check
        // as well. The password activity is started with request code 1818.
        View new_password = rootView.findViewById(R.id.setting_new_password);
        new_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.setting_new_password ||
                        v.getId() == R.id.new_password_header ||
                        v.getId() == R.id.new_password_summary) {
                    Context context = getActivity().getApplicationContext();
                    Intent intent = new Intent(context, PasswordEnterDialogActivity.class);
                    // The extra carries the hash code of the MainActivity class for the password
                    // activity to read.
                    intent.putExtra("calling_activity", MainActivity.class.hashCode());
                    startActivityForResult(intent, 1818);
                }

            }
        });

        // Opens the grace-period chooser, whose result is handled under request code 1813.
        View grace_period_chooser = rootView.findViewById(R.id.setting_grace_period);
        grace_period_chooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.setting_grace_period ||
                        v.getId() == R.id.grace_period_header ||
                        v.getId() == R.id.grace_period_summary) {
                    Context appContext = getActivity().getApplicationContext();
                    startActivityForResult(new Intent(appContext, GracePeriodChooserActivity.class), 1813);
                }
            }
        });

        // hide password
        CheckBox timeoutView = (CheckBox)rootView.findViewById(R.id.cb_hide_password);
        timeoutView.setChecked(hidePasswordEnabled);
        LinearLayout hidePassword = (LinearLayout)rootView.findViewById(R.id.setting_hide_password);


        // If the policy lookup throws, the error is logged as a warning and the option stays
        // editable, since the flag keeps its false default.
        boolean hidePasswordDisabled = false;
        try {
            hidePasswordDisabled = ManagedStatus.isManaged() && PolicyManager.isHidePassword();
        } catch (PolicyException ex) {
            DalvavioTrace.logWarning("SettingsFragment", "onCreateView: ", ex);
        }

        // On managed devices where the policy enforces hiding, the row, box, header and summary
        // are all disabled together.
        hidePassword.setEnabled(!hidePasswordDisabled);
        timeoutView.setEnabled(!hidePasswordDisabled);
        rootView.findViewById(R.id.hide_password_header).setEnabled(!hidePasswordDisabled);
        rootView.findViewById(R.id.hide_password_summary).setEnabled(!hidePasswordDisabled);

        hidePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The box flips on each click and its new state is written straight to
                // SdkPreferences.
                if (id == R.id.cb_hide_password || id == R.id.setting_hide_password) {
                    CheckBox timeoutView = (CheckBox)rootView.findViewById(R.id.cb_hide_password);
                    timeoutView.setChecked(!timeoutView.isChecked());
                    SdkPreferences.setHidePasswordEnabled(getContext(), timeoutView.isChecked());
                }
            }
        });

        // tracking
        LinearLayout tracking = (LinearLayout)rootView.findViewById(R.id.setting_tracking);
        // timeoutView is reused here for the tracking box and later for the screenshot box.
        timeoutView = (CheckBox)rootView.findViewById(R.id.cb_tracking);
        timeoutView.setChecked(TrackingPreferences.isTrackingEnabled(getContext()));
        tracking.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The tracking box flips on each click and its new state is written to
                // TrackingPreferences.
                if (id == R.id.cb_tracking || id == R.id.setting_tracking) {
                    CheckBox cbTracking = (CheckBox)rootView.findViewById(R.id.cb_tracking);
                    cbTracking.setChecked(!cbTracking.isChecked());
                    TrackingPreferences.setTrackingEnabled(getContext(), cbTracking.isChecked());
                }
            }
        });

        timeoutView = (CheckBox)rootView.findViewById(R.id.cb_allow_screenshots);
        // The box shows the inverse of allowScreenshots, so checked means screenshots are not
        // allowed. The click listener stores the inverse again, which keeps both sides consistent.
        timeoutView.setChecked(!allowScreenshots);
        LinearLayout allowScreenshotsSetting = (LinearLayout)rootView.findViewById(R.id.setting_allow_screenshots);

        // The row is locked only on managed devices where ManagedPrefs.isScreenshotsSetBySmc
        // holds.
        boolean screenshotsSetBySMC = ManagedStatus.isManaged() && ManagedPrefs.isScreenshotsSetBySmc(getContext());
        allowScreenshotsSetting.setEnabled(!screenshotsSetBySMC);
        timeoutView.setEnabled(!screenshotsSetBySMC);
        rootView.findViewById(R.id.allow_screenshots_header).setEnabled(!screenshotsSetBySMC);
        rootView.findViewById(R.id.allow_screenshots_summary).setEnabled(!screenshotsSetBySMC);

        allowScreenshotsSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.cb_allow_screenshots || id == R.id.setting_allow_screenshots) {
                    CheckBox timeoutView = (CheckBox) rootView.findViewById(R.id.cb_allow_screenshots);
                    timeoutView.setChecked(!timeoutView.isChecked());
                    ManagedPrefs.setScreenshotsAllowed(getContext(), !timeoutView.isChecked());
                }
            }
        });

        // The row is hidden and disabled by applyManagedRestrictions unless the device is managed,
        // so this listener only fires in that case.
        LinearLayout certificates = (LinearLayout) rootView.findViewById(R.id.settings_certificate);
        certificates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getActivity().getApplicationContext();
                Intent intent = new Intent(context, CertificateListActivity.class);
                startActivity(intent);
            }
        });

        // A warning that was open when the page was recreated is shown again. A missing key reads
        // as false, so a fresh start shows no dialog.
        if (savedInstanceState != null && savedInstanceState.getBoolean("KEY_DEACTIVATE_ALERT_VISIBLE") != false){
            showKeyringWarning();
        }

        if (savedInstanceState != null && savedInstanceState.getBoolean("APP_PASSWORD_DEACTIVATE_ALERT_VISIBLE") != false){
            showAppPasswordWarning();
        }

        // This runs last so the managed restrictions override the enabled states set above by
        // setPasswordOptionsEnabled and the other rows.
        applyManagedRestrictions();

        return rootView;
    }

    /**
     * Dismisses any open warning and sets its flag, so that onResume or a saved state can show the
     * dialog again.
     */
    @Override
    public void onPause(){
        if (keyringWarningDialog != null) {
            keyringWarningDialog.dismiss();
            keyringAlertVisible = true;
        }
        if (appPasswordWarningDialog != null){
            appPasswordWarningDialog.dismiss();
            appPasswordAlertVisible = true;
        }
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        // A warning dismissed by onPause is shown again when the page resumes without recreation.
        if (keyringAlertVisible) {
            keyringAlertVisible = false;
            showKeyringWarning();
        }
        if (appPasswordAlertVisible) {
            appPasswordAlertVisible = false;
            showAppPasswordWarning();
        }
    }

    /**
     * Saves the flags that onPause set, so that onCreateView can reopen a dismissed warning after
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_DEACTIVATE_ALERT_VISIBLE", keyringAlertVisible);
        outState.putBoolean("APP_PASSWORD_DEACTIVATE_ALERT_VISIBLE", appPasswordAlertVisible);
    }

    /**
     * Lets SettingsActivity create a new instance of this page through its FragmentFactory
     * interface.
     */
    public static class SettingsPageFactory implements SettingsActivity.FragmentFactory {
        @Override
        public Fragment createFragment() {
            return new SettingsFragment();
        }
    }

}
