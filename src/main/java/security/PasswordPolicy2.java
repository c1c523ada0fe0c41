/*
 * Holds one shared set of password rules and input values for the whole process and turns them
 * into validation results. Callers fill the state through the setters (password, confirmation,
 * minimum length, type), then read getLengthError, getMatchError or isLengthValid. The error
 * getters return one of the ResourceIds constants, or 0 when there is nothing to report. Because
 * getInstance always hands out the same object, values set by one caller stay visible to every
 * other caller until they are overwritten or clear is called.
 */
package security;

/**
 * Contains logic for the password length and the password matching check.
 */
public class PasswordPolicy2 {

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls still
     * produce a single instance.
     */
    private static PasswordPolicy2 instance;

    /**
     * Only 4, 6, 8 and 10 have their own password messages, and only 4 and 6 have PIN messages;
     * any other value falls back to the 4 variant in the message getters.
     */
    private int minLength = 4;
    /**
     * No setter exists for this in the class, so it stays 32 unless the code here changes.
     */
    private int maxLength = 32;
    /**
     * Compared exactly against "PIN", so any other value, the default included, selects the
     * password messages; it must not be null because getLengthError calls equals on it.
     */
    private String passwordType = "ALPHA";
    private String password = null;
    private String confirmation = null;

    private PasswordPolicy2() {}

    public static synchronized PasswordPolicy2 getInstance() {

        if (instance == null) {
            instance = new PasswordPolicy2();
        }
        return instance;
    }

    /**
     * Gets the error message that is shown when a password does not have the right length.
     *
     * @return a resource ID that points to the correct error message string
     */
    public int getLengthError() {

        // An empty or null password counts as too short rather than valid, e.g. type "PIN",
        // minLength 6 and "" returns ap_pwd_too_short_pin_6.
        if (password == null || password.length() == 0) {
            if (passwordType.equals("PIN")) {
                return getShortPinError();
            } else {
                return getShortPasswordError();
            }
        } else if (password.length() < minLength) {
            if (passwordType.equals("PIN")) {
                return getShortPinError();
            } else {
                return getShortPasswordError();
            }
        } else if (password.length() > maxLength) {
            // Over-long input gets the same message for PIN and password types.
            return ResourceIds.ap_pwd_too_long;
        } else {
            return 0;
        }
    }

    /**
     * Empty and null are treated alike: both fields empty gives 0, exactly one empty gives the
     * mismatch message, and two non-empty values are compared with equals, e.g. "abcd" against
     * "abce" gives ap_pwd_no_matching.
     */
    public int getMatchError() {
        if ((password == null || password.length() == 0) && (confirmation == null || confirmation.length() == 0)) {
            return 0;
        }
        if ((password == null || password.length() == 0) && (confirmation != null && confirmation.length() != 0)) {
            return ResourceIds.ap_pwd_no_matching;
        }
        if ((password != null && !password.isEmpty()) && (confirmation == null || confirmation.length() == 0)) {
            return ResourceIds.ap_pwd_no_matching;
        }
        // Reaching this check means both values are non-empty, so this is the plain content
        // comparison.
        if (password != null && password.length() > 0 && !password.equals(confirmation)) {
            return ResourceIds.ap_pwd_no_matching;
        }

        return 0;
    }

    public boolean isLengthValid() {

        // The literal "****" is rejected even though it fits the range, e.g. with minLength 4
        // "abcd" is valid but "****" is not; null is also invalid.
        if (password != null && !password.equals("****") && password.length() >= minLength && password
                .length() <= maxLength) {
            return true;

        }

        return false;
    }

    /**
     * Resets to empty strings rather than null, after which getMatchError returns 0 and
     * getLengthError returns a too-short message.
     */
    public void clear() {

        setPassword("");
        setConfirmation("");
    }

    public int getShortPasswordError() {

        // Example: minLength 12 has no case, so it returns the 4-character message.
        switch (minLength) {
            case 4:
                return ResourceIds.ap_pwd_too_short_4;
            case 6:
                return ResourceIds.ap_pwd_too_short_6;
            case 8:
                return ResourceIds.ap_pwd_too_short_8;
            case 10:
                return ResourceIds.ap_pwd_too_short_10;
            default:
                return ResourceIds.ap_pwd_too_short_4;
        }
    }

    public int getShortPinError() {

        // Example: minLength 8 has no PIN case, so it returns the 4-digit PIN message.
        switch (minLength) {
            case 4:
                return ResourceIds.ap_pwd_too_short_pin_4;
            case 6:
                return ResourceIds.ap_pwd_too_short_pin_6;
            default:
                return ResourceIds.ap_pwd_too_short_pin_4;
        }
    }

    // Setter methods used to set component values from outside
    public void setConfirmation(String confirmation) {
        this.confirmation = confirmation;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordType(String passwordType) {
        this.passwordType = passwordType;
    }

}
