/*
 * Holds the password policy of the general section, built from JSON, from explicit values, or as a
 * default set. Every field is a plain mutable value with a getter and a setter, and nothing checks
 * ranges or links between fields.
 */
package com.dalvavio.smsdkex.communication.json;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordRules {

    public static final String PIN = "pin";
    public static final String MINIMUM_LENGTH = "minimumLength";
    public static final String GRACE_PERIOD = "gracePeriod";
    public static final String FAILED_LOGINS_UNTIL_LOCK = "failedLoginsUntilLock";
    public static final String AGE = "age";
    public static final String ALLOW_FINGERPRINT = "allowFingerprint";
    public static final String LOCK_ON_DEVICE_LOCK = "lockOnDeviceLock";
    public static final String HIDE_PASSWORD = "hidePassword";

    private boolean mPinRequired;
    private int mMinimumLength;
    private int mGracePeriod;
    private int mFailedLoginsUntilLock;
    private int mAge;
    private boolean mAllowFingerprint;
    private boolean mLockOnDeviceLock;
    private boolean mHidePassword;

    /**
     * Arguments are stored in the order the fields are declared, and getDefaultRules passes its
     * values by position, so reordering parameters would silently change the defaults.
     */
    public PasswordRules(boolean pinRequired, int minimumLength, int gracePeriod,
                  int failedLoginUntilLock, int age, boolean allowFingerprint,
                  boolean lockOnDeviceLock, boolean hidePassword) {
        mPinRequired = pinRequired;
        mMinimumLength = minimumLength;
        mGracePeriod = gracePeriod;
        mFailedLoginsUntilLock = failedLoginUntilLock;
        mAge = age;
        mAllowFingerprint = allowFingerprint;
        mLockOnDeviceLock = lockOnDeviceLock;
        mHidePassword = hidePassword;
    }

    /**
     * Leaves every field at its Java default, false for flags and 0 for numbers, which differs
     * from getDefaultRules in gracePeriod and allowFingerprint.
     */
    public PasswordRules() {
    }

    /**
     * pin, minimumLength, gracePeriod and allowFingerprint are required and throw JSONException
     * when missing; the other four keys fall back to 0 or false.
     */
    public PasswordRules(JSONObject json) throws JSONException {
        mPinRequired = json.getBoolean(PIN);
        mMinimumLength = json.getInt(MINIMUM_LENGTH);
        mGracePeriod = json.getInt(GRACE_PERIOD);
        // An absent key gives 0, the same value getDefaultRules uses for this field.
        mFailedLoginsUntilLock = json.optInt(FAILED_LOGINS_UNTIL_LOCK, 0);
        mAge = json.optInt(AGE, 0);
        mAllowFingerprint = json.getBoolean(ALLOW_FINGERPRINT);
        mLockOnDeviceLock = json.optBoolean(LOCK_ON_DEVICE_LOCK, false);
        mHidePassword = json.optBoolean(HIDE_PASSWORD, false);
    }

    /**
     * Returns the default Password-Rules
     * The Default Password-Rules do not require a PIN, have no
     * Minimum-Length, a Grace-Period of 5, no limit of Failed-Logins
     * and no Password-Age, allow Fingerprint, do not lock on
     * Device-Lock and do not hide the Password.
     * @return Default Password-Rules
     */
    public static PasswordRules getDefaultRules() {
        // A new instance on each call, so a caller can change it through setters without affecting
        // later defaults.
        return new PasswordRules(false, 0, 5, 0, 0, true, false, false);
    }

    public int getAge() {
        return mAge;
    }

    public int getFailedLoginsUntilLock() {
        return mFailedLoginsUntilLock;
    }

    /**
     * gracePeriod is 5 from getDefaultRules but 0 from the no-argument constructor.
     */
    public int getGracePeriod() {
        return mGracePeriod;
    }

    public int getMinimumLength() {
        return mMinimumLength;
    }

    public boolean isFingerprintAllowed() {
        return mAllowFingerprint;
    }

    public boolean isHidePassword() {
        return mHidePassword;
    }

    public boolean isLockOnDeviceLock() {
        return mLockOnDeviceLock;
    }

    public boolean isPinRequired() {
        return mPinRequired;
    }

    /**
     * Setters store values as given; for example, a negative minimum length is kept unchanged.
     */
    public void setAge(int age) {
        mAge = age;
    }

    public void setFailedLoginsUntilLock(int failedLoginsUntilLock) {
        mFailedLoginsUntilLock = failedLoginsUntilLock;
    }

    public void setFingerprintAllowed(boolean allow) {
        mAllowFingerprint = allow;
    }

    public void setGracePeriod(int gracePeriod) {
        mGracePeriod = gracePeriod;
    }

    public void setHidePassword(boolean hide) {
        mHidePassword = hide;
    }

    public void setLockOnDeviceLock(boolean lockOnDeviceLock) {
        mLockOnDeviceLock = lockOnDeviceLock;
    }

    public void setMinimumLength(int minimumLength) {
        mMinimumLength = minimumLength;
    }

    public void setPinRequired(boolean required) {
        mPinRequired = required;
    }
}
