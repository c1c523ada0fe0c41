package com.dalvavio.smsdkex.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.json.ContainerConfig;
import com.dalvavio.smsdkex.receiver.BackgroundWatcher;
import com.dalvavio.smsdkex.ui.BlockUi;
import com.dalvavio.smsdkex.ui.PasswordUi;
import com.dalvavio.smsdkex.ui.PolicyUi;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Implements a password policy.
 */
public final class PasswordPolicy extends Policy implements PasswordHandler {

    /**
     * Fallback grace period in milliseconds, used when no grace period is configured.
     */
    public static final int GRACE_PERIOD_DELAY = 1500;
    /**
     * LogTag for this view.
     */
    private static final String TAG = "PasswordPolicy";
    /**
     * Access to the time of the last successful authentication.
     */
    private final AuthTime mAuthTime = new AuthTime();
    /**
     * The minimum password length.
     */
    private int mMinimumLength = 8;
    /**
     * The maximum age of a password. (milliseconds)
     */
    private long mAge = TimeUnit.DAYS.toMillis(0);
    /**
     * The number of failed logins until the app is locked.
     */
    private int mFailedLoginsUntilLock = 0;
    /**
     * The grace period when to block the App because the time for last successful authentication is old.
     */
    private long mGracePeriod = TimeUnit.MINUTES.toMillis(5);
    /**
     * Whether to require a complex password.
     */
    private boolean mRequireComplexPassword = false;
    /**
     * Whether to require PIN check for new password.
     */
    private boolean mPinRequiredForNewPassword = false;

    /**
     * Cache fingerprint allowed from <code>ContainerConfig.Configuration</code>.
     */
    private boolean mFingerprintAllowed;

    /**
     * Cache whether app must be locked when device is locked.
     */
    private boolean mLockOnDeviceLock;

    /**
     * Cache whether password must be hidden in <code>PasswordUi</code>.
     */
    private boolean mHidePassword;

    /**
     * Constructor.
     *
     * @param context The application's context.
     * @throws ParseException
     * @throws PolicyException
     */
    public PasswordPolicy(Context context, final ContainerConfig containerConfig) throws ParseException, PolicyException {
        // Priority 70 is relative only: compareTo sorts policies by ascending priority, so this
        // one comes after policies with lower values.
        super(context, 70);

        // With no configuration the field defaults stay in force: minimum length 8, no expiry, no
        // failed-login lock and a 5 minute grace period.
        if (containerConfig != null) {
            parse(containerConfig.getConfiguration());
        }

        // Runs after parse, so any grace period and lock-on-device-lock values from the
        // configuration are already stored in the preferences.
        PolicySyncer.getInstance(context.getApplicationContext()).query();
    }

    /**
     * Throws exception if failed logins until lock is greater than configured max failed logins.
     *
     * @param failedLogins The number of failed logins.
     */
    private void hasTooManyFailedLogins(int failedLogins) throws PolicyException {
        // A limit of 0 disables the lock. With a limit of 3, a stored count of 3 or more locks the
        // app.
        if (mFailedLoginsUntilLock > 0 && failedLogins >= mFailedLoginsUntilLock) {
            // Clear the auth time and block keyring sync before throwing, so the lock cannot be
            // bypassed by an earlier grace period.
            mAuthTime.reset();
            SdkPreferences.setSgnKeyringSyncBlocked(getContext(), true);
            DalvavioTrace.debug(TAG, "authenticate: too many failed logins");
            throw new PolicyException(PolicyException.ErrorCode.APP_LOCKED, getContext().getString(R.string.smsdk_locked_failed_logins));
        }
    }

    /**
     * Checks if time of last successful authentication is within the grace period and the phone has not been restarted since then. If yes user is authenticated.
     *
     * @param context The application's context.
     * @return true if authenticated, otherwise false.
     */
    public static boolean isAuthenticated(Context context) {

        boolean result = true;
        // With no app password enabled, the user always counts as authenticated.
        if (!SdkPreferences.isAppPasswordEnabled(context)) {
            return true;
        }

        long lastSuccessfulAuthTime = SdkPreferences.getLong(context, PolicyPreference.PWD_AUTH_TIME.getName(), 0);
        long gracePeriod = SdkPreferences.getGracePeriod(context);
        // A stored grace period of 0 falls back to 1500 ms rather than making every check fail.
        gracePeriod = gracePeriod == 0 ? GRACE_PERIOD_DELAY : gracePeriod;

        // Example: auth at T with a 5 minute grace period (300000 ms) is valid until T + 300000;
        // an auth time of 0 means never authenticated.
        if (lastSuccessfulAuthTime == 0 || lastSuccessfulAuthTime + gracePeriod < System.currentTimeMillis()) {
            result = false;
        } else if (lastSuccessfulAuthTime > System.currentTimeMillis()) {
            // error case - returns wrong time stamp
            result = false;
        } else {
            // Wall-clock boot time is now minus the time since boot. An authentication before the
            // last reboot is not accepted.
            long phoneStartTimeStamp = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            if (phoneStartTimeStamp > lastSuccessfulAuthTime) {
                result = false;
            }

        }

        return result;
    }

    public static void showPasswortRules(Context context, int titleResourceId) {
        // The dialog needs an AppCompatActivity; for any other context nothing is shown.
        if (context instanceof AppCompatActivity) {
            String message;
            try {
                StringBuilder sb = new StringBuilder();

                final PasswordHandler pwHandler = PolicyManager.getPasswordHandler();
                if (pwHandler instanceof PasswordPolicy) {
                    PasswordPolicy passwordPolicy = (PasswordPolicy) pwHandler;

                    int minPwdLength = passwordPolicy.getMinimumLength();
                    // A configured minimum of 0 is shown as 1, since an empty password is not
                    // offered as valid.
                    if (minPwdLength == 0) {
                        minPwdLength = 1;
                    }
                    sb.append(context.getString(R.string.smsdk_pwd_req_minlength, minPwdLength));
                    sb.append("\n");

                    if (passwordPolicy.isPinRequiredForNewPassword()) {
                        sb.append(context.getString(R.string.smsdk_pwd_req_PIN));
                    } else {
                        sb.append(context.getString(R.string.smsdk_pwd_req_any_char));
                    }

                    if (passwordPolicy.isComplexPasswordRequired()) {
                        sb.append("\n");
                        sb.append(context.getString(R.string.smsdk_pwd_req_complex));
                    }

                    message = sb.toString();
                } else {
                    message = "";
                }
            } catch (PolicyException e) {
                // If the password handler cannot be obtained, only the "any character" rule is
                // shown.
                message = context.getString(R.string.smsdk_pwd_req_any_char);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DNA_Colored_AlertDialog);
            builder.setTitle(titleResourceId);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.button_ok, null);
            builder.create().show();
        }
    }

    /**
     * {@link PasswordHandler#authenticate(String)}
     */
    @Override
    public void authenticate(final String password) throws PolicyException {
        Credentials creds = null;
        try {
            // An IOException here means no stored credentials, which is reported as NO_PASSWORD.
            creds = Credentials.load(getContext());
        } catch (IOException e) {
            // no stored credentials, user needs to set a new password
            mAuthTime.reset();
            SdkPreferences.setSgnKeyringSyncBlocked(getContext(), true);
            throw new PolicyException(PolicyException.ErrorCode.NO_PASSWORD);
        }

        // The lock is checked before verifying, so even a correct password is rejected once the
        // limit is reached.
        int failedLogins = SdkPreferences.getInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), 0);
        hasTooManyFailedLogins(failedLogins);

        if (creds.verify(password)) {
            // A correct but expired password still throws, with PASSWORD_EXPIRED. Example: age 30
            // days expires at creation time + 2592000000 ms.
            if (mAge > 0 && creds.getCreationTime() + mAge < System.currentTimeMillis()) {
                mAuthTime.reset();
                SdkPreferences.setSgnKeyringSyncBlocked(getContext(), true);
                throw new PolicyException(PolicyException.ErrorCode.PASSWORD_EXPIRED);
            } else {
                // Set the auth time and unblock keyring sync before listeners run, so they see an
                // authenticated state.
                mAuthTime.set();
                SdkPreferences.setSgnKeyringSyncBlocked(getContext().getApplicationContext(), false);
                JBKeyStore.importSessionKey(password, null);

                PolicyManager.getInstance(getContext()).firePasswordEntered(password);

            }

            // Only reached on success; the expired branch throws first and keeps the failed-login
            // count.
            SdkPreferences.putInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), 0);
            // Only receivers holding the KEYSYNC permission get this broadcast.
            getContext().sendBroadcast(new Intent("com.dalvavio.sdk.RESYNC_KEYRING"), "com.dalvavio.smenc.permission.KEYSYNC");
        } else {
            // The counter is stored before the lock check. With a limit of 3, the third wrong
            // attempt stores 3 and throws APP_LOCKED instead of AUTHENTICATION_FAILED.
            SdkPreferences.putInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), ++failedLogins);

            hasTooManyFailedLogins(failedLogins);

            mAuthTime.reset();
            SdkPreferences.setSgnKeyringSyncBlocked(getContext(), true);
            throw new PolicyException(PolicyException.ErrorCode.AUTHENTICATION_FAILED);
        }
    }

    @Override
    public void authenticatedWithFingerprint() throws PolicyException {
        // The failed-login lock also applies to fingerprint logins.
        int failedLogins = SdkPreferences.getInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), 0);
        hasTooManyFailedLogins(failedLogins);

            mAuthTime.set();
            SdkPreferences.setSgnKeyringSyncBlocked(getContext().getApplicationContext(), false);

            // There is no password here, so listeners get null and no session key is imported.
            PolicyManager.getInstance(getContext()).firePasswordEntered(null);

        SdkPreferences.putInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), 0);
        getContext().sendBroadcast(new Intent("com.dalvavio.sdk.RESYNC_KEYRING"), "com.dalvavio.smenc.permission.KEYSYNC");
    }

    /**
     * {@inheritDoc}
     *
     * @see PasswordHandler#changePassword(String, String)
     */
    @Override
    public void changePassword(final String oldPassword, final String newPassword) throws PolicyException {

        try {
            authenticate(oldPassword);
        } catch (PolicyException e) {
            // PASSWORD_EXPIRED is thrown only after the old password verified, so an expired
            // password may still be changed.
            if (e.getErrorCode() == PolicyException.ErrorCode.PASSWORD_EXPIRED) {
                // everything allright, user is authenticated
            } else {
                throw e;
            }
        }

        // setPassword sets a new auth time, undoing the reset done by the expired branch of
        // authenticate.
        setPassword(newPassword);

        PolicyManager.getInstance(getContext()).firePasswordChanged(oldPassword, newPassword);
    }

    /**
     * {@inheritDoc}
     *
     * @see Policy#check(PolicyUi)
     */
    @Override
    void check(PolicyUi policyUi) throws PolicyException {
        try {
            long deviceLockTime = SdkPreferences.getLong(getContext(), PolicyPreference.DEVICE_LOCKED_TIME.getName(), 0);
            int failedLogins = SdkPreferences.getInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), 0);
            long authTime = mAuthTime.get();
            Credentials credentials = Credentials.load(getContext());
            // Window example: a 5 minute grace period plus the 3000 ms margin gives authTime +
            // 303000 ms. A grace period of 0 gives 1500 + 3000 ms.
            long allowedDelay = mGracePeriod;
            if (mGracePeriod == 0) {
                // use default
                allowedDelay += GRACE_PERIOD_DELAY;
            }
            // Order matters: the lock is checked first, then the valid-auth window, then expiry or
            // login.
            if (mFailedLoginsUntilLock > 0 && (failedLogins >= mFailedLoginsUntilLock)) {
                mAuthTime.reset();
                if (policyUi instanceof BlockUi) {
                    DalvavioTrace.debug(TAG, "check: too many failed logins");
                    ((BlockUi) policyUi).showBlockDialog(new PolicyException(PolicyException.ErrorCode.APP_LOCKED, getContext().getString(R.string.smsdk_locked_failed_logins)));
                }
                // handleBlock returns the exception to throw; the BlockUi dialog has already been
                // shown above.
                throw PolicyManager.handleBlock(getContext(), new PolicyException(PolicyException.ErrorCode.APP_LOCKED, getContext().getString(R.string.smsdk_locked_failed_logins)));
            } else if (authTime != 0 && authTime + allowedDelay + 3000 >= System.currentTimeMillis()
                    && (authTime <= System.currentTimeMillis()) && (System.currentTimeMillis() - SystemClock.elapsedRealtime()) <= authTime) {
                // Authentication is still valid or not expired stop check here.
                // not expired if last auth time was not before phone started
                // SystemClock.elapsedRealtime is time since phone start
                // System.currentTimeMillis() - SystemClock.elapsedRealtime() = starttime of phone
                if (mLockOnDeviceLock && deviceLockTime > mAuthTime.get()) {
                    // device was locked after the last authentication, force a login and reject authTime
                    mAuthTime.reset();
                    // The device was locked after the last authentication, so a new login is
                    // required.
                    if (policyUi instanceof PasswordUi) {
                        ((PasswordUi) policyUi).showLoginDialog();
                    }
                    throw new PolicyException(PolicyException.ErrorCode.NOT_AUTHENTICATED);
                } else if (credentials.getPasswordLength() < mMinimumLength) {
                    // The password is still valid but shorter than a newly configured minimum, so
                    // a password change is forced.
                    mAuthTime.reset();
                    if (policyUi instanceof PasswordUi) {
                        ((PasswordUi) policyUi).showChangePasswordDialog(PasswordUi.ChangePasswordCause.POLICY);
                    }
                    throw new PolicyException(PolicyException.ErrorCode.PASSWORD_TOO_SHORT);
                } else if (credentials.isPinRequired() != mPinRequiredForNewPassword) {
                    // The policy's PIN setting now differs from the stored password's, so a new
                    // password is required.
                    mAuthTime.reset();
                    if (policyUi instanceof PasswordUi) {
                        ((PasswordUi) policyUi).showChangePasswordDialog(PasswordUi.ChangePasswordCause.POLICY);
                    }
                    throw new PolicyException(PolicyException.ErrorCode.PASSWORD_PIN_SETTINGS_NOT_EQUAL);
                }
                // Passing the check refreshes the auth time, so the grace window slides with each
                // successful check.
                mAuthTime.set();
            } else {
                // Password expiry is only checked once the auth window has lapsed.
                mAuthTime.reset();
                if (mAge > 0 && (credentials.getCreationTime() + mAge < System.currentTimeMillis())) {
                    if (policyUi instanceof PasswordUi) {
                        ((PasswordUi) policyUi).showChangePasswordDialog(PasswordUi.ChangePasswordCause.POLICY);
                    }
                    throw new PolicyException(PolicyException.ErrorCode.PASSWORD_EXPIRED);
                } else {
                    DalvavioTrace.debug(TAG, "not auth @ " + new SimpleDateFormat("hh-mm-ss-SSS").format(new Date()));
                    if (policyUi instanceof PasswordUi) {
                        ((PasswordUi) policyUi).showLoginDialog();
                    }
                    throw new PolicyException(PolicyException.ErrorCode.NOT_AUTHENTICATED);
                }
            }
        } catch (IOException e) {
            // Load failed, meaning no password exists yet, so ask the user to set one.
            if (policyUi instanceof PasswordUi) {
                ((PasswordUi) policyUi).showSetPasswordDialog();
            }
            throw new PolicyException(PolicyException.ErrorCode.NO_PASSWORD, e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see PasswordHandler#checkAcceptance(String)
     */
    @Override
    public void checkAcceptance(String password) throws PolicyException {
        // The password must not be null. The length is compared against the configured minimum,
        // which may be 0.
        if (password.length() < mMinimumLength) {
            throw new PolicyException(PolicyException.ErrorCode.PASSWORD_TOO_SHORT);
        }
        // Complexity is only checked when the policy requires it.
        if (mRequireComplexPassword) {
            ComplexityChecker.PasswordStrength cc = ComplexityChecker.getPasswordStrength(password, ComplexityChecker.PasswordType.TypePassword, false);
            if (cc == ComplexityChecker.PasswordStrength.StrengthOk) {
                // everything well
            } else {
                throw new PolicyException(PolicyException.ErrorCode.PASSWORD_NOT_COMPLEX);
            }
        }
    }

    @Override
    public long getGracePeriod() {
        // In milliseconds. A value of 0 means the 1500 ms fallback applies during checks.
        return mGracePeriod;
    }

    /**
     * Returns the minimum password length set by the policy.
     *
     * @return password length
     */
    public int getMinimumLength() {
        return mMinimumLength;
    }

    /**
     * Returns true if a complex password is requested by the policy.
     *
     * @return true if a complex password is requested by the policy
     */
    public boolean isComplexPasswordRequired() {
        return mRequireComplexPassword;
    }

    @Override
    public boolean isFingerprintAllowed() {
        return mFingerprintAllowed;
    }

    /**
     * @return true if the password must be hidden.
     */
    @Override
    public boolean isHidePassword() {
        return mHidePassword;
    }

    /**
     * Returns true if device lock resets authenticated state.
     *
     * @return true if lock on device lock is enabled
     */
    @Override
    public boolean isLockOnDeviceLock() {
        return mLockOnDeviceLock;
    }

    /**
     * If this returns true, the user need to enter a PIN when setting a new Password.
     *
     * @return {@link #mPinRequiredForNewPassword}
     */
    @Override
    public boolean isPinRequiredForNewPassword() {
        return mPinRequiredForNewPassword;
    }

    /**
     * @return true if a pin is used.
     */
    @Override
    public boolean isPinRequriedByCurrentPassword() throws PolicyException {
        try {
            Credentials credentials = Credentials.load(getContext());
            // This reflects the stored credentials, not the current policy setting.
            return credentials.isPinRequired();
        } catch (IOException e) {
            throw new PolicyException(PolicyException.ErrorCode.NO_PASSWORD);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see Policy#parse(ContainerConfig.Configuration)
     */
    @Override
    protected void parse(final ContainerConfig.Configuration configuration)
            throws ParseException, PolicyException {
        // Negative values are rejected, but fields are assigned as they pass. A failure partway
        // leaves the earlier fields updated.
        final int minimumLength = configuration.getGeneral().getPasswordRules().getMinimumLength();
        if (minimumLength < 0) {
            throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED, "Error: password.minimumLength < 0");
        } else {
            mMinimumLength = minimumLength;
        }

        final int age = configuration.getGeneral().getPasswordRules().getAge();
        if (age < 0) {
            throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED, "Error: password.age < 0");
        } else {
            // The age is configured in days. Example: 90 days becomes 7776000000 ms, and 0 means
            // no expiry.
            mAge = TimeUnit.DAYS.toMillis(age);
        }

        final int failedLoginsUntilLocl = configuration.getGeneral().getPasswordRules().getFailedLoginsUntilLock();
        if (failedLoginsUntilLocl < 0) {
            throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED, "Error: password.failedLoginsUntilLock < 0");
        } else {
            mFailedLoginsUntilLock = failedLoginsUntilLocl;
        }

        final int gracePeriod = configuration.getGeneral().getPasswordRules().getGracePeriod();
        if (gracePeriod < 0) {
            throw new PolicyException(PolicyException.ErrorCode.CONFIGURATION_FAILED, "Error: password.gracePeriod < 0");
        } else {
            // The grace period is configured in minutes. Example: 5 becomes 300000 ms.
            mGracePeriod = TimeUnit.MINUTES.toMillis(gracePeriod);
            // Persisted for the static isAuthenticated, which has no policy instance.
            SdkPreferences.setGracePeriod(getContext(), mGracePeriod);
        }

        mPinRequiredForNewPassword = configuration.getGeneral().getPasswordRules().isPinRequired();

        mFingerprintAllowed = configuration.getGeneral().getPasswordRules().isFingerprintAllowed();

        mLockOnDeviceLock = configuration.getGeneral().getPasswordRules().isLockOnDeviceLock();
        SdkPreferences.setLockOnDeviceLock(getContext(), mLockOnDeviceLock);

        mHidePassword = configuration.getGeneral().getPasswordRules().isHidePassword();
        // The preference is written only when true. A false value leaves the stored flag
        // unchanged.
        if (mHidePassword) {
            SdkPreferences.setHidePasswordEnabled(getContext(), true);
        }
    }

    /**
     * Starts the grace period expiration timer and resets AuthTime.
     *
     * @see PasswordHandler#resetAuthtimer()
     */
    @Override
    public void resetAuthtimer() {
        // Start the timer first, so the auth time is set with the timer already running.
        PolicyManager.startGracePeriodExpirationTimer();
        resetAuthtimerWithoutGracePeriodTimer();
    }

    /**
     * Stops the grace period syncer and sets AuthTime to now if the app is in foreground.
     * While a check is running, the reset is deferred until the check has finished.
     *
     * @see PasswordHandler#resetAuthtimerWithoutGracePeriodTimer()
     */
    @Override
    public void resetAuthtimerWithoutGracePeriodTimer() {
        PolicyManager.stopGracePeriodSyncer();

        // In the background nothing changes. While a check runs, the reset is deferred instead of
        // racing the check.
        if ((mAuthTime != null) && (!PolicyManager.sCheckRunning && PolicyManager.isAppInForeGround(getContext()))) {
            DalvavioTrace.debug(TAG, "resetAuthtimer");
            mAuthTime.set();
        } else if (PolicyManager.sCheckRunning) {
            DalvavioTrace.debug(TAG, "resetAuthtimer blocked");
            PolicyManager.sRestAuthTimeWhenCheckFinished = true;
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see PasswordHandler#setAuthTimeZero()
     */
    @Override
    public void setAuthTimeZero() {
        if (mAuthTime != null) {
            DalvavioTrace.debug(TAG, "setAuthTimerZero");
            mAuthTime.reset();
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see PasswordHandler#setPassword(String)
     */
    @Override
    public void setPassword(String password) throws PolicyException {
        // The password is validated before creating credentials, so a rejected password keeps the
        // old credentials.
        checkAcceptance(password);

        // The PIN flag comes from the current policy, which later checks compare against.
        Credentials.create(getContext(), password, mPinRequiredForNewPassword);

        // A new password clears the failed-login count and starts a fresh auth window.
        SdkPreferences.putInt(getContext(), PolicyPreference.PWD_FAILED_LOGINS.getName(), 0);
        mAuthTime.set();

        PolicyManager.getInstance(getContext()).firePasswordChanged(null, password);
    }

    /**
     * Marks the app as in background and resets the auth time when the screen turns off
     * and lock on device lock is enabled.
     */
    private static final class LockReceiver extends BroadcastReceiver {

        /**
         * LogTag for this view.
         */
        private static final String TAG = "LockReceiver";

        /**
         * A member variable to access the outer class.
         */
        private final WeakReference<PasswordPolicy> mPolicy;

        /**
         * @param policy The owning policy.
         */
        private LockReceiver(final PasswordPolicy policy) {
            // A weak reference, so the registered receiver does not keep the policy alive.
            mPolicy = new WeakReference<>(policy);
        }

        /**
         * {@inheritDoc}
         *
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
         * android.content.Intent)
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            PasswordPolicy policy = mPolicy.get();

            DalvavioTrace.debug(TAG, "was in background = true");
            // Any received broadcast marks the app as in background, whatever the action.
            BackgroundWatcher.setInBackground(true);

            if (policy != null) {

                final String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    try {
                        // The setting is read from the current password handler rather than from
                        // this policy instance.
                        if(PolicyManager.getPasswordHandler().isLockOnDeviceLock()) {
                            policy.mAuthTime.reset();
                        }
                    } catch (PolicyException e) {
                        DalvavioTrace.warn(TAG, "", e);
                    }
                }
            } else {
                // Once the policy is gone, the receiver unregisters itself.
                context.getApplicationContext().unregisterReceiver(this);
            }
        }
    }

    /**
     * Public receiver to observe device locks. Resets the auth time and triggers PolicySyncer
     * if lock on device lock is enabled.
     */
    public static final class PublicLockReceiver extends BroadcastReceiver {

        /**
         * LogTag for this view.
         */
        private static final String TAG = "PublicLockReceiver";

        /**
         * {@inheritDoc}
         *
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
         * android.content.Intent)
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            DalvavioTrace.debug(TAG, "onReceive");
            // Needs no policy instance: the setting and the auth time both live in the
            // preferences.
            if (SdkPreferences.isLockOnDeviceLock(context)) {
                // reset auth time in preferences
                SdkPreferences.putLong(context, PolicyPreference.PWD_AUTH_TIME.getName(), 0);
                // trigger sync to make sure current status is synced
                PolicySyncer.getInstance(context).sync();
            }
        }
    }

    /**
     * Accesses the last authentication time stored in the preferences.
     */
    private final class AuthTime {

        /**
         * Returns the last authentication time.
         */
        private long get() {
            DalvavioTrace.debug(TAG, "AuthTime.get() called");

            // Kept in the preferences so that static readers and receivers share the value. 0
            // means not authenticated.
            long authTime = SdkPreferences.getLong(getContext(), PolicyPreference.PWD_AUTH_TIME.getName(), 0);
            return authTime;
        }

        /**
         * Sets the value to zero.
         */
        private void reset() {
            DalvavioTrace.debug(TAG, "AuthTime.reset() called");
            SdkPreferences.putLong(getContext(), PolicyPreference.PWD_AUTH_TIME.getName(), 0);
            PolicySyncer.getInstance(getContext()).sync();
        }

        /**
         * Sets the value to current timestamp.
         */
        private void set() {
            DalvavioTrace.debug(TAG, "AuthTime.set() called");
            // Every set or reset triggers a sync so the change is propagated.
            SdkPreferences.putLong(getContext(), PolicyPreference.PWD_AUTH_TIME.getName(), System.currentTimeMillis());
            PolicySyncer.getInstance(getContext()).sync();
        }
    }
}
