/*
 * Contract for authenticating with, setting and changing the container's app password, for
 * fingerprint authentication and for resetting the authentication timer. It also reads
 * password-related policy flags such as grace period and lock on device lock. Failures are
 * signalled by PolicyException.
 */
package com.dalvavio.smsdkex.core;

/**
 * The app password of the container, as enforced by PasswordPolicy.
 */
public interface PasswordHandler {
    void authenticate(String password) throws PolicyException;

    void authenticatedWithFingerprint() throws PolicyException;

    void changePassword(String oldPassword, String newPassword) throws PolicyException;

    void checkAcceptance(String password) throws PolicyException;

    long getGracePeriod();

    boolean isFingerprintAllowed();

    boolean isHidePassword();

    boolean isLockOnDeviceLock();

    boolean isPinRequiredForNewPassword();

    boolean isPinRequriedByCurrentPassword() throws PolicyException;

    void resetAuthtimer();

    void resetAuthtimerWithoutGracePeriodTimer();

    void setAuthTimeZero();

    void setPassword(String password) throws PolicyException;
}
