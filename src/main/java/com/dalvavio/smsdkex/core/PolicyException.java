package com.dalvavio.smsdkex.core;

/**
 * A common exception for the handling of the security policy.
 *
 */
public final class PolicyException extends Exception {

    /**
     * A serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * An error code.
     */
    private final ErrorCode mErrorCode;

    /**
     * Returns the error code for this exception.
     *
     * @return The error code.
     */
    public ErrorCode getErrorCode() {
        // This is never null when a non-null code was passed to the constructor.
        return mErrorCode;
    }

    /**
     * @param err The error code.
     */
    public PolicyException(final ErrorCode err) {
        // This form has no detail message, so getMessage returns null.
        mErrorCode = err;
    }

    /**
     * @param err     The error code.
     * @param message The detail message of the exception.
     */
    public PolicyException(final ErrorCode err, final String message) {
        super(message);
        mErrorCode = err;
    }

    /**
     * @param err   The error code.
     * @param cause The cause of the exception.
     */
    public PolicyException(final ErrorCode err, final Throwable cause) {
        super(cause);
        mErrorCode = err;
    }

    /**
     * @param err     The error code.
     * @param message The detail message of the exception.
     * @param cause   The cause of the exception.
     */
    public PolicyException(final ErrorCode err, final String message,
                           final Throwable cause) {
        super(message, cause);
        mErrorCode = err;
    }

    /**
     * Enumeration containing all error codes the policy exception might have.
     *
     */
    public enum ErrorCode {
        /**
         * A generic error.
         */
        GENERAL_ERROR(1),
        /**
         * This error means that the policy hasn't been initialized.
         */
        NOT_INITIALIZED(2),
        /**
         * This error means that the policy configuration couldn't be
         * parsed or is otherwise missing.
         */
        CONFIGURATION_FAILED(3),
        /**
         * The user isn't allowed to use the app at his current location.
         */
        LOCATION_NOT_ALLOWED(4),
        /**
         * The application isn't permitted to be used at this time of the
         * day.
         */
        TIME_NOT_ALLOWED(5),
        /**
         * The container runs on an android device that is rooted.
         */
        ROOT_DETECTED(6),
        /**
         * The app is expired and will not start.
         */
        APP_EXPIRED(7),
        /**
         * The container will be blocked if not currently connected to wifi.
         */
        WIFI_REQUIRED(8),
        /**
         * The container will be blocked if not currently connected to a corporate wifi.
         */
        CORP_WIFI_REQUIRED(9),
        /**
         * The location policy could not be checked.
         */
        CANNOT_DETERMINE_LOCATION(10),
        /**
         * Eula not accepted
         */
        EULA_NOT_ACCEPTED(11),
        /**
         * No EULA policy provided/synced
         */
        NO_EULA_POLICY(12),
        /**
         * No password policy provided/synced
         */
        NO_PASSWORD_POLICY(13),
        /**
         * There is no password data, set password.
         */
        NO_PASSWORD(14),
        /**
         * The container use a password and was not able to authenticate this password
         */
        AUTHENTICATION_FAILED(15),
        /**
         * The container requires authentication.
         */
        NOT_AUTHENTICATED(16),
        /**
         * The provided password is too short.
         */
        PASSWORD_TOO_SHORT(17),
        /**
         * The provided Password is not complex.
         */
        PASSWORD_NOT_COMPLEX(18),
        /**
         * The password of the container has expired. Re-select password.
         */
        PASSWORD_EXPIRED(19),
        /**
         * The two entered passwords don't match.
         */
        PASSWORDS_DONT_MATCH(20),
        /**
         * The app is locked.
         */
        APP_LOCKED(21),
        /**
         * The container may block the user if the container wasn't synced in
         * the allowed time period--measured in minutes.
         */
        MAX_NO_SYNC_MINUTES(22),
        /**
         * The container may block the user if the container wasn't synced in
         * the allowed time period--measured in number of times a user has
         * started a protected application.
         */
        MAX_NO_SYNC_NUMBER(23),
        /**
         * The PIN Settings of the new policy and the Current Settings are not
         * equal. User needs to enter the Password again.
         */
        PASSWORD_PIN_SETTINGS_NOT_EQUAL(24),
        /**
         * No matching policy for current ssid found.
         */
        UNKNOWN_SSID(25),
        /**
         * Battery optimization is enabled.
         */
        BATTERY_OPTIMIZATION(26),
        /**
         * Screen lock is not enabled.
         */
        SCREENLOCK_DISABLED(27);

        /**
         * An error code.
         */
        private final int mNumErrorCode;

        /**
         * @param numErrorCode The error code.
         */
        private ErrorCode(final int numErrorCode) {
            // Numbers are explicit rather than the enum's ordinal, so reordering the constants
            // keeps getAsInt stable. New codes need an unused number.
            mNumErrorCode = numErrorCode;
        }

        /**
         * Returns the numeric representation of the error code.
         *
         * @return The error code.
         */
        public int getAsInt() {
            // Codes run 1 to 27 and are unique. Compare these numbers, not ordinals, when
            // exchanging codes.
            return mNumErrorCode;
        }
    }
}
