/*
 * Builds random strings from an alphanumeric alphabet that has look-alike characters removed,
 * drawing each character with SecureRandom and then shuffling the result. Only generate is
 * reachable from outside.
 */
package security;

import android.content.Context;

import java.security.SecureRandom;
import java.util.Random;

public final class RandomStrings {

  private static String randomChars(final String data, final int count) {

    // A negative count also yields an empty string, because the loop below never runs.
    if (count == 0) {
      return "";
    }

    final Random random = new SecureRandom();
    final StringBuilder ret = new StringBuilder();

    for (int i = 0; i < count; i++) {
      ret.append(data.charAt(random.nextInt(data.length())));
    }

    return ret.toString();
  }

  public static String generate(final Context context, final int howMany) {

    final String legalChars = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789abcdefghijkmnopqrstuvwxyz0123456789";
    // After removal, 62 characters remain: 23 upper-case letters, 23 lower-case letters and the
    // digits 2 to 9 twice each. Each digit is therefore twice as likely as any single letter.
    final String reducedLegalChars = legalChars.replaceAll("(0|1|o|O|i|I|l|L)", "");
    return shuffle(randomChars(reducedLegalChars, howMany));
  }

  private static String shuffle(final String s) {

    final char[] chars = s.toCharArray();
    final Random random = new SecureRandom();

    // Each position is swapped with a random index anywhere in the array.
    for (int i = 0; i < s.length(); i++) {
      final int ridx = random.nextInt(s.length());
      final char tmp = chars[i];
      chars[i] = chars[ridx];
      chars[ridx] = tmp;
    }

    return new String(chars);
  }
}
