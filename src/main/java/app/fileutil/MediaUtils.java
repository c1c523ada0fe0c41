/*
 * Gathers static switches that other code reads: a MediaStore files uri, fixed numeric limits, and
 * feature checks. Each check is either a constant or passes through to B2BConfig, the engine's
 * protection status, a stored preference or the Android version. Two helpers classify file types
 * by bare extension: one checks an engine-supported list, the other maps a few media extensions to
 * MIME types. The two public boolean flags are written by callers and read back as they stand.
 */
package app.fileutil;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.privenex.common.preference.AppPreferences;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSettingsHolder;

import java.util.Locale;

public abstract class MediaUtils {

    /**
     * Content uri for all files on the external volume, so queries can span every media type.
     */
    public static Uri mediaFilesUri() {
        return MediaStore.Files.getContentUri("external");
    }

    /**
     * Fixed limits. Defaults.defaultTimeout copies the 60-second timeout once, when Defaults is
     * loaded.
     */
    public static class Limits {
        public static int getTimeoutSeconds() {
            return 60;
        }

        public static int getRetryCount() {
            return 4;
        }

        public static int getBatchSize() {
            return 20;
        }
    }

    // Feature flags
    public static class FeatureFlags {
        /**
         * KITKAT is API level 19, so this is true on that level and above.
         */
        public static boolean isKitKatOrLater() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        }

        /**
         * isNotificationsEnabled is a constant true, so this reduces to
         * B2BConfig.isDefaultCompany().
         */
        public static boolean isFeatureAvailable() {
            return isNotificationsEnabled() && B2BConfig.isDefaultCompany();
        }

        public static boolean isNotificationsEnabled() {
            return true;
        }

        /**
         * Public and static, and false until some caller assigns it.
         */
        public static boolean enabled;

        public static boolean isEnabled() {
            return enabled;
        }

        /**
         * Read only by isEditionAllowed for the two default company values, and false until
         * assigned.
         */
        public static boolean defaultEnabled;

        /**
         * Default and default-SDK builds follow defaultEnabled, two listed companies always get
         * true, and every other company gets false.
         */
        public static boolean isEditionAllowed() {
            boolean allowed = false;
            switch (B2BConfig.company) {
                case DEFAULT:
                case DEFAULT_SDK:
                    return defaultEnabled;
                case AIRWATCH_OFFICE:
                case DELL:
                    return true;
                default:
                    return allowed;
            }
        }

        public static boolean isTrialAllowed() {
            return B2BConfig.isTrialEnabled();
        }

        /** Document type checks */
        public static boolean isOfficeBinaryType(String docType) {
            // Comparison is exact and case-sensitive, with no dot: "doc" matches, while "DOC" or
            // ".doc" does not, and null gives false.
            return TextUtils.equals(docType, "doc") || TextUtils.equals(docType, "xls") || TextUtils.equals(docType, "ppt");
        }

        /** BWP protection status */
        public static boolean isBwpProtected() {
            // Either status bit is enough. A status of 0x24 or 0x20 returns true, while 0x1
            // returns false.
            int status = EvInterface.getInterface().IGetBWPProtectStatusInfo();
            boolean decrypted = (status & 0x4) == 0x4;
            boolean encrypted = (status & 0x20) == 0x20;
            return decrypted || encrypted;
        }

        public static boolean isNotRestricted() {
            return !B2BConfig.isRestricted();
        }

        public static boolean isNotViewerApp() {
            return !B2BConfig.isViewerApp();
        }

        public static boolean isEditorSupported() { return isNotViewerApp(); }
        /** Drawing, form and mode-switch tools need an editor build. */
        public static boolean isNotRestrictedD2() { return isNotViewerApp(); }
        /** Page-by-page view (and with it the edit mode) for hwp (2) and slide (1) documents: nothing turns it off. */
        public static int getPagingMode() { return 2; }
        public static int getSlidePagingMode() { return 1; }
        public static boolean useFullFrameBitmap() { return false; }
        public static boolean usesNumberInputPopup() { return true; }
        public static boolean isFunctionPanelEnabled() { return isNotViewerApp(); }
        public static boolean isCameraAvailable() { return true; }
        public static boolean isVideoCaptureAvailable() { return true; }
        /** Views drop their listeners and context when released. */
        public static boolean isReleaseEnabled() { return true; }

        /**
         * Passes through B2BConfig's company level, which isSupportedByEngine uses as the gate for
         * hwp.
         */
        public static int getDisplayLimit() {
            return B2BConfig.getCompanyLevel();
        }

        public static int getHistoryLimit() {
            return B2BConfig.getDefaultFlagValue();
        }

        public static boolean isUsLocale(Context context) {
            boolean defMP = context.getResources().getConfiguration().locale.getCountry().equals(Locale.US.getCountry());
            // When custom branding is on and the company is not the one excluded value, the SDK
            // profile flag is first written to preference 136. It then replaces any stored value
            // and the locale default.
            if (B2BConfig.customBrandingEnabled && B2BConfig.company != B2BConfig.COMPANY_LIST.JISU) {
                AppPreferences.getInstance().setBoolean(context, 136, SdkSettingsHolder.getInstance().getConfig().userConfig.defaultProfileFlag);
            }
            // Read back with the locale result as the fallback, so a device country of US with no
            // stored value gives true.
            return AppPreferences.getInstance().getBoolean(context, 136, defMP);
        }

        public static boolean isAutoSaveEnabled() {
            return true;
        }

        public static boolean isCloudSyncEnabled() {
            return true;
        }

        public static boolean isShareEnabled() {
            return true;
        }

        public static boolean isExportPdfEnabled() {
            return true;
        }

        public static boolean isExportEnabled() {
            return B2BConfig.isExportEnabled();
        }

        public static boolean isLockedScreenEnabled() {
            return true;
        }

        public static boolean isRecentFilesEnabled() {
            return true;
        }

        public static boolean isCustomFeatureEnabled() {
            return B2BConfig.isCustomFeatureEnabled();
        }

        public static boolean isOcrEnabled() {
            return true;
        }

        public static boolean isAdsEnabled() {
            return true;
        }

        public static boolean isSpellCheckEnabled() {
            return true;
        }

        public static boolean isPreviewEnabled() {
            return true;
        }

        public static boolean isHandwritingEnabled() {
            return true;
        }

        public static boolean isTabletOnly() {
            return false;
        }

        public static boolean isEncryptionDisabled() {
            return false;
        }

        public static boolean isLegacyCompatible() {
            // Both must hold, so below API level 19 this is false whatever B2BConfig says.
            return B2BConfig.isLegacySupported() && isKitKatOrLater();
        }

        public static boolean isLegacyModeDisabled() {
            return false;
        }

        public static boolean isGuestMode() {
            return false;
        }

        public static boolean canShareFile(String docType) {
            // The checks run in order and stop at the first false. The engine is therefore queried
            // only for types other than doc, xls and ppt.
            return !isOfficeBinaryType(docType) && !isBwpProtected() && B2BConfig.isShareAllowed();
        }

        public static boolean isCommentsEnabled() {
            return true;
        }

        public static boolean isFormsEnabled() {
            return true;
        }
    }

    /** Checks the extension against the listed types, and hwp when the display limit allows it. */
    public static boolean isSupportedByEngine(String fileType) {
        // Extensions are given without a dot and compared ignoring case, so "DOTX" is supported
        // but ".dotx" is not. Common formats such as doc, docx, xls and pdf are absent and return
        // false here, and a null fileType throws.
        String[] engineTypes = {"dot", "dotx", "xlt", "xltx", "pot", "potx", "pps", "ppsx", "csv", "rtf", "asc", "xlsm", "pptm", "docm"};
        for (String supported : engineTypes) {
            if (fileType.equalsIgnoreCase(supported)) return true;
        }
        // hwp counts only when the display limit is at least 1. With a limit of 0, "hwp" returns
        // false.
        return FeatureFlags.getDisplayLimit() >= 1 && fileType.equalsIgnoreCase("hwp");
    }

    public static int visibilityFlag() {
        // VISIBLE when the B2BConfig check returns true, GONE otherwise.
        return !B2BConfig.isNotSyncplicityIonicOrMaas() ? View.GONE : View.VISIBLE;
    }

    public static String mimeTypeForExtension(String ext) {
        // The two arrays pair by index, so an entry must be added to both at the same position.
        // For example, "MKV" matches index 2 and returns "video/mkv", and an unknown extension
        // returns null.
        String[] exts = {"mp2", "aac", "mkv", "flv", "snb", "3gp"};
        String[] mimes = {"audio/mpeg", "audio/x-aac", "video/mkv", "video/flv", "application/snb", "video/3gp"};
        // The bound is the literal six, the length of both arrays, so entries added past it are
        // never checked unless this changes too.
        int minLength = Math.min(6, 6);
        for (int i = 0; i < minLength; ++i) {
            if (ext.equalsIgnoreCase(exts[i])) return mimes[i];
        }
        return null;
    }
}
