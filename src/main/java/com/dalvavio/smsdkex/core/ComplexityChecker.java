package com.dalvavio.smsdkex.core;

import android.util.SparseIntArray;

/**
 * Helper class to check password complexity.
 */
public final class ComplexityChecker {
    /**
     * Password types
     */
    public enum PasswordType {
        /**
         * PIN
         */
        TypePIN,
        /**
         * User password
         */
        TypePassword,
        /**
         * Passphrase
         */
        TypePassphrase
    }

    /**
     * Password strength
     */
    public enum PasswordStrength {
        /**
         * Strength is ok
         */
        StrengthOk,
        /**
         * Password too weak (caused by ascending sequence of characters)
         */
        StrengthWeakAscending,
        /**
         * Password too weak (caused by descending sequence of characters)
         */
        StrengthWeakDescending,
        /**
         * Password too short
         */
        StrengthWeakTooShort,
        /**
         * Less than 4 different characters used
         */
        StrengthWeakNotEnoughCharacters,
        /**
         * 3 repeating characters
         */
        StrengthWeakRepeatingCharacters
    }

    /**
     * Private constructor because class only contains static methods.
     */
    private ComplexityChecker() {
    }

    /**
     * Check if size of password reaches the desired password size.
     *
     * @param pwd  password to be checked
     * @param type password type
     * @return password strength
     */
    private static PasswordStrength checkDesiredSize(String pwd, PasswordType type) {
        // Null is handled here as too short, though getPasswordStrength never passes null in.
        PasswordStrength ret = PasswordStrength.StrengthOk;

        if ((pwd == null) || (pwd.length() < getDesiredPasswordSize(type))) {
            ret = PasswordStrength.StrengthWeakTooShort;
        }

        return ret;
    }

    /**
     * Check if password contains enough different characters
     *
     * @param pwd
     * @return password strength
     */
    private static PasswordStrength checkEnoughCharacters(String pwd) {
        PasswordStrength ret = PasswordStrength.StrengthOk;

        // Keyed by char value; only the number of distinct keys matters, not the counts.
        SparseIntArray duplicates = new SparseIntArray();
        for (int i = 0; i < pwd.length(); i++) {
            char chr = pwd.charAt(i);
            duplicates.put(chr, duplicates.get(chr) + 1);
        }

        // Example: "aabbcc" has 3 distinct chars and fails; "aabbccdd" has 4 and passes.
        if (duplicates.size() < 4) {
            ret = PasswordStrength.StrengthWeakNotEnoughCharacters;
        }

        return ret;
    }

    /**
     * Check for ascending or descending sequence in password.
     *
     * @param pwd    password to be checked
     * @param asc    set to true for ascending sequence, else false for descending sequence
     * @return password strength
     */
    private static PasswordStrength checkForSequence(String pwd, boolean asc) {
        PasswordStrength ret = PasswordStrength.StrengthOk;

        char prevChar = 0;
        int consecutiveChars = 0;
        for (int i = 0; i < pwd.length(); i++) {
            char chr = pwd.charAt(i);
            // prevChar 0 means "no previous char". The char cast keeps the neighbour inside char
            // range. Example: "123" reaches 3 consecutive chars and fails; "1245" never exceeds 2
            // and passes.
            if ((prevChar != 0) && (((char) (prevChar + (asc ? 1 : -1))) == chr)) {
                consecutiveChars++;
                if (consecutiveChars >= 3) {
                    ret = asc ? PasswordStrength.StrengthWeakAscending : PasswordStrength.StrengthWeakDescending;
                    break;
                }
            } else
                consecutiveChars = 1;
            prevChar = chr;
        }
        return ret;
    }

    /**
     * Check for repeating characters
     *
     * @param pwd password to be checked
     * @return password strength
     */
    private static PasswordStrength checkRepeatingCharacters(String pwd) {
        PasswordStrength ret = PasswordStrength.StrengthOk;

        char prevChar = 0;
        int repeatingChars = 0;
        for (int i = 0; i < pwd.length(); i++) {
            char chr = pwd.charAt(i);
            // Example: "aaa" counts 1, 2, 3 and fails; "aab" stops at 2 and passes.
            if (prevChar == chr) {
                repeatingChars++;
                if (repeatingChars >= 3) {
                    ret = PasswordStrength.StrengthWeakRepeatingCharacters;
                    break;
                }
            } else {
                prevChar = chr;
                repeatingChars = 1;
            }
        }
        return ret;
    }

    /**
     * Get desired size of password.
     *
     * @param type password type
     * @return desired size
     */
    public static int getDesiredPasswordSize(PasswordType type) {
        int ret;
        if ((type == PasswordType.TypePIN) || (type == PasswordType.TypePassword)) {
            ret = 10;
        } else if (type == PasswordType.TypePassphrase) {
            ret = 12;
        } else {
            // Reached only for a null type, since the enum has just the three values tested above.
            ret = 8;
        }
        return ret;
    }

    /**
     * Checks strength of an password.
     * <p>
     * The following rules apply:
     * <ol>
     * <li>PINs and passwords shorter than 10 chars are not accepted</li>
     * <li>Passphrases shorter than 12 chars are not accepted</li>
     * <li>Not more than 2 char ascending or descending sequences</li>
     * <li>At least 4 different character to be used</li>
     * <li>Not more than 2 repeating characters</li>
     * </ol>
     *
     * @param pwd            password to check
     * @param skipSizeCheck  do not check size when set to true
     * @return password strength
     */
    public static PasswordStrength getPasswordStrength(String pwd, boolean skipSizeCheck) {
        // Both shorter overloads always apply passphrase rules, i.e. a 12-char minimum unless the
        // size check is skipped.
        return getPasswordStrength(pwd, PasswordType.TypePassphrase, skipSizeCheck);
    }

    /**
     * Check password complexity.
     *
     * @param pwd  the password to check
     * @return password strength
     */
    public static PasswordStrength getPasswordStrength(String pwd) {
        return getPasswordStrength(pwd, PasswordType.TypePassphrase, false);
    }

    /**
     * Check password complexity.
     *
     * @param pwd      the password to check
     * @param type     password type
     * @param skipSizeCheck  do not check size when set to true
     * @return password strength
     */
    public static PasswordStrength getPasswordStrength(String pwd, PasswordType type, boolean skipSizeCheck) {
        PasswordStrength ret = PasswordStrength.StrengthOk;

        // A null or empty password returns StrengthOk, so callers must reject emptiness
        // themselves.
        if ((pwd != null) && !pwd.isEmpty()) {

            if (skipSizeCheck) {
                ret = PasswordStrength.StrengthOk;
            } else {
                ret = checkDesiredSize(pwd, type);
            }

            // The first failing check wins, in this order: size, ascending, descending, distinct
            // chars, repeats. Example with the size check skipped: "aaaa" is reported as
            // NotEnoughCharacters, not RepeatingCharacters.
            if (PasswordStrength.StrengthOk == ret) {
                ret = checkForSequence(pwd, true);
            }
            if (PasswordStrength.StrengthOk == ret) {
                ret = checkForSequence(pwd, false);
            }
            if (PasswordStrength.StrengthOk == ret) {
                ret = checkEnoughCharacters(pwd);
            }
            if (PasswordStrength.StrengthOk == ret) {
                ret = checkRepeatingCharacters(pwd);
            }
        }
        return ret;
    }

}
