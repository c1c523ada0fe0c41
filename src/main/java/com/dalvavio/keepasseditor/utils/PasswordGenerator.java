/*
 * Generates random passwords from character groups chosen by boolean flags, and passes saving and
 * loading of the generator settings through to PasswordConfig. Characters are drawn with
 * SecureRandom from the combined set. When the length allows, drawing repeats until each enabled
 * uppercase, lowercase, digit and special group appears at least once.
 */
package com.dalvavio.keepasseditor.utils;

import android.content.Context;

import com.dalvavio.keepasseditor.exceptions.NoItemsCheckedException;
import com.dalvavio.keepasseditor.exceptions.PasswordLengthZeroException;
import com.dalvavio.keepasseditor.model.PasswordConfig;

import java.security.SecureRandom;

public class PasswordGenerator {

    public static String generatePassword(int passwordLength, boolean useUppercase, boolean useLowercase,
                                          boolean useDigits, boolean useSpecialCharacters, boolean minusSign,
                                          boolean lowDashSign, boolean spaceBar, boolean brackets)
            throws NoItemsCheckedException, PasswordLengthZeroException {
        // Zero or negative lengths are rejected before any work is done.
        if (passwordLength <= 0) {
            throw new PasswordLengthZeroException();
        }

        // At least one group must be enabled; otherwise the character set would be empty and
        // nextInt(0) would throw.
        if (!useUppercase && !useLowercase && !useDigits && !minusSign && !lowDashSign && !spaceBar && !useSpecialCharacters && !brackets) {
            throw new NoItemsCheckedException();
        }

        // These three strings must match the groups in buildCharset, because they decide which
        // drawn characters satisfy the checks.
        String upper = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String lower = "abcdefghijklmnopqrstuvwxyz";
        String digital = "0123456789";
        String base = buildCharset(useUppercase, useLowercase, useDigits, minusSign, lowDashSign, spaceBar, useSpecialCharacters, brackets);
        // Holds the optional groups only, so any character from them counts as special, including
        // a minus, an underscore, a space or a bracket.
        String baseWithoutDefaults = buildCharset(false, false, false, minusSign, lowDashSign, spaceBar, useSpecialCharacters, brackets);
        // Only four groups are counted; minus, underscore, space and brackets are never required.
        int numberOfDifferentCasesInPassword = 0;
        if (useLowercase) numberOfDifferentCasesInPassword++;
        if (useUppercase) numberOfDifferentCasesInPassword++;
        if (useDigits) numberOfDifferentCasesInPassword++;
        if (useSpecialCharacters) numberOfDifferentCasesInPassword++;

        int baseLength = base.length();
        StringBuilder pwdBuilder = new StringBuilder();
        SecureRandom random = new SecureRandom();
        boolean meetsPasswordRequirements = false;
        String password = "";
        do {
            boolean containsUpper = false;
            boolean containsLower = false;
            boolean containsDigit = false;
            boolean containsSpecial = false;

            for (int i = 0; i < passwordLength; i++) {
                char nextChar = base.charAt(random.nextInt(baseLength));
                pwdBuilder.append(nextChar);
                // If the length is shorter than the number of required groups, the checks are
                // skipped and the first draw is returned as it is. For example, length 2 with
                // uppercase, lowercase and digits (3 groups) returns the first draw.
                if (passwordLength >= numberOfDifferentCasesInPassword) {
                    containsUpper = containsUpper || upper.indexOf(nextChar) >= 0;
                    containsLower = containsLower || lower.indexOf(nextChar) >= 0;
                    containsDigit = containsDigit || digital.indexOf(nextChar) >= 0;
                    containsSpecial = containsSpecial || baseWithoutDefaults.indexOf(nextChar) >= 0;
                }
            }

            password = pwdBuilder.toString();
            if (passwordLength >= numberOfDifferentCasesInPassword) {
                meetsPasswordRequirements =
                        (!useUppercase || containsUpper)
                                && (!useLowercase || containsLower)
                                && (!useDigits || containsDigit)
                                && (!useSpecialCharacters || containsSpecial);

                // The builder is reset only after a failed check, so a retry starts from an empty
                // password.
                if (!meetsPasswordRequirements) {
                    pwdBuilder = new StringBuilder();
                }
            }
        } while (passwordLength >= numberOfDifferentCasesInPassword && !meetsPasswordRequirements);

        return password;
    }

    /**
     * Every character in the combined string is equally likely, so each group's share follows its
     * size: with all flags on, the single minus sign is 1 of 93 characters.
     */
    private static String buildCharset(boolean useUppercase, boolean useLowercase, boolean useDigits,
                                       boolean minusSign, boolean lowDashSign, boolean spaceBar,
                                       boolean useSpecialCharacters, boolean brackets) {
        StringBuilder result = new StringBuilder();

        if (useUppercase) result.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        if (useLowercase) result.append("abcdefghijklmnopqrstuvwxyz");
        if (useDigits) result.append("0123456789");
        if (minusSign) result.append("-");
        if (lowDashSign) result.append("_");
        if (spaceBar) result.append(" ");
        if (useSpecialCharacters) result.append("!\"#$%&'*+,./:;=?@\\^`");
        if (brackets) result.append("[]{}()<>");

        return result.toString();
    }

    /**
     * Delegates to PasswordConfig, which stores the settings with the given context.
     */
    public static void saveConfiguration(Context context, PasswordConfig passwordConfig) {
        passwordConfig.storeConfiguration(context);
    }

    public static PasswordConfig getConfiguration(Context context) {
        return PasswordConfig.getConfiguration(context);
    }
}
