/*
 * Provides two static helpers for the running app. One hashes its signing certificates with
 * SHA-256 and checks the hex result against two fixed values, logging the outcome. The other opens
 * the device home screen and, if that throws, logs which launcher package the home intent resolves
 * to.
 */
package app.security;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

/**
 * Application Utility class
 */
public final class AppUtils {


    /**
     * Signed with a release key (either 789e... or 2c12...)? (Or is the app signed with a development key?)
     *
     * @param context A non-null context
     * @return true when the application is release signed, false if not
     */
    public static boolean isReleaseSigned(Context context) {
        try {
            PackageInfo info =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Each signer's encoded bytes are appended in array order, so with several signers the
            // digest covers all of them concatenated, and that order matters.
            for (Signature signature : info.signatures) {
                baos.write(signature.toByteArray());
            }
            //noinspection ConstantConditions
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(baos.toByteArray());
            byte[] digest = md.digest();

            // Signum 1 keeps the digest positive. toString(16) gives lowercase hex without leading
            // zeros, so a digest that starts with a zero nibble yields fewer than 64 digits.
            BigInteger number = new BigInteger(1, digest);
            String checksum =  number.toString(16);

            boolean result = "789e47ea4015d7c4a877046aafbe09bcc4611b4b6666772399cb29bebb03d7d9".equals(checksum)
                    || "2c122fefd02b9678a154f56ac8888dcb2c3c2e43b744cd8d36e525f8bbe73cf6".equals(checksum);
            DalvavioTrace.info("isAppReleaseSigned: ", result + " (" + checksum + ")");
            return result;
        } catch (Exception e) {
            DalvavioTrace.error("isAppReleaseSigned: ", e.getMessage(), e);
            return false;
        }
    }

    /**
     * shows the Android Home Screen for the current device
     */
    public static void showAndroidHomeScreen(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = context.getPackageManager();

        try {
            List<ResolveInfo> homeActivities = pm.queryIntentActivities(intent, 0);
            // The intent is started only when at least one home activity resolves, so nothing is
            // launched when no handler exists.
            if (homeActivities.size() > 0) {
                context.startActivity(intent);
            }
        } catch (Exception e1) {

            // This fallback only looks up the current launcher package for the log message. If
            // this lookup also fails, for example because it resolves to null, that second error
            // is dropped.
            try {
                ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                final String currentHomePackage = info.activityInfo.packageName;
                DalvavioTrace.handleShouldNeverHappen("showAndroidHomeScreen crashed. Launcher=" + currentHomePackage, e1);
            } catch (Exception ignored) {
            }
        }
    }

}
