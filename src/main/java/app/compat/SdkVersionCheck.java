/*
 * Checks the running Android API level, where requireSdk throws IllegalArgumentException naming
 * both levels when isSdkAtLeast is false.
 */
package app.compat;

import android.os.Build;

import com.google.api.client.util.Preconditions;

public class SdkVersionCheck {

    public static void requireSdk(int apiLevel) {
        Preconditions.checkArgument(isSdkAtLeast(apiLevel),
                "running on Android SDK level %s but requires minimum %s", Build.VERSION.SDK_INT, apiLevel);
    }

    public static boolean isSdkAtLeast(int apiLevel) {
        // Equal levels pass, so asking for the running level returns true.
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
