/*
 * Tests whether a string is one or more ASCII letters and nothing else, so an empty string gives
 * false.
 */
package app.rest.client;

import java.util.regex.Pattern;

public class LetterChecker {
    public static boolean isLettersOnly(String str) {
        return Pattern.compile("[A-Za-z]+").matcher(str).matches();
    }
}
