/*
 * Holds the app's storage locations as static strings that startup code must assign, and derives
 * the working folders from them. Folder paths are built by concatenation on a root chosen once,
 * when Folders is first loaded, from a fixed path, a configured SDK path or defaultOfficePath.
 * Other helpers prefer an SDK user-config path whenever B2BConfig reports one is set. FileLocation
 * wraps a local file path as a uri alongside optional companion uris.
 */
package app.fileutil;

import android.net.Uri;
import android.os.Environment;

import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSettingsHolder;

/**
 * Centralizes storage paths.
 */
public class StoragePaths {

    /**
     * Holds file location information.
     */
    public static class FileLocation {
        public String label;
        public Uri uri;
        public Uri thumbnailUri;
        public Uri previewUri;
        /**
         * A new location starts with status 0, an empty label and no thumbnail or preview uri.
         */
        public int status = 0;

        public FileLocation(String filePath) {
            this.uri = Uri.fromFile(new PLFile(filePath));
            this.label = "";
        }
    }

    /**
     * Core storage paths.
     */
    public static String externalPath;
    public static String tempPath;
    public static String cachePath;
    public static String appDataPath;
    public static String documentsPath;
    /**
     * Used by officeRootPath when no override applies, so it must be set before Folders is first
     * touched. Later changes to it do not move rootPath.
     */
    public static String defaultOfficePath;
    public static String imagePath;

    /**
     * Commonly used folder paths.
     */
    public static class Folders {
        /**
         * Evaluated once at class initialization, and tempWebPath is fixed from it at the same
         * moment. The helpers below append names directly, so rootPath must end in "/": configured
         * roots are given one, and defaultOfficePath must already have it.
         */
        public static String rootPath = officeRootPath();

        @Deprecated
        public static final String tempWebPath = rootPath + ".temp_web/";

        public static String fontsFolderName() {
            return "fonts";
        }

        public static String fontsPath() {
            // No separator is added, so documentsPath must end in "/"; for example "/sdcard/"
            // gives "/sdcard/fonts".
            return documentsPath + fontsFolderName();
        }

        public static String uiTempPath() {
            return rootPath + "temp_ui";
        }

        public static String bookmarkPath() {
            return rootPath + "bookmark";
        }

        public static String clipboardPath() {
            // A configured clipboard path is returned as given, without the trailing-slash fix
            // applied to the root paths.
            if (B2BConfig.hasClipboardPath()) {
                return SdkSettingsHolder.getInstance().getConfig().userConfig.strUserClipboardPath;
            } else
                return rootPath + "clipboard";
        }

        public static String printPath() {
            // The check reads B2BConfig, but the path returned comes from the SDK user config.
            if (B2BConfig.getMaas360PrintPath() != null) {
                return SdkSettingsHolder.getInstance().getConfig().userConfig.strUserPrintPath;
            } else {
                return rootPath + "print";
            }
        }

        public static String recoveryPath() {
            return rootPath + "recovery";
        }

        private static String officeRootPath() {
            // This check comes first, so its fixed path wins over any configured root.
            if (B2BConfig.isBlackberry())
                return "/.PolarisOffice/";
            else if (B2BConfig.hasOfficeRootPath()) {
                String officePath = SdkSettingsHolder.getInstance().getConfig().userConfig.strUserOfficeRootPath;
                return officePath.endsWith("/") ? officePath : officePath + "/";
            } else
                return defaultOfficePath;
        }

        public static String saveRootPath() {
            if (B2BConfig.hasSaveRootFolder()) {
                String savePath = SdkSettingsHolder.getInstance().getConfig().userConfig.strUserSaveRootFolderPath;
                return savePath.endsWith("/") ? savePath : savePath + "/";
            } else
                return documentPath();
        }

        public static String documentPath() {
            if (B2BConfig.isBlackberry())
                return "/PolarisOfficeDocument/";
            else if (B2BConfig.hasBrowserRootPath()) {
                String docPath = SdkSettingsHolder.getInstance().getConfig().userConfig.strUserBrowserRootPath;
                return docPath.endsWith("/") ? docPath : docPath + "/";
            }
            // For example, a documentsPath of "/storage/emulated/0/" gives
            // "/storage/emulated/0/Documents/".
            return documentsPath + Environment.DIRECTORY_DOCUMENTS + "/";
        }

        public static String imageFolderPath() {
            return imagePath;
        }

        /** Engine temporary folder path */
        public static String engineTempPath() {
            return rootPath + "temp_engine";
        }

        /** Thumbnail path */
        public static String thumbnailPath() {
            if (B2BConfig.hasThumbnailFolderPath()) {
                return SdkSettingsHolder.getInstance().getConfig().userConfig.strUserThumbnailFolderPath;
            } else
                return rootPath + "thumbnail";
        }
    }

    /** The picture gallery: usable while shared storage is mounted. */
    public static class Gallery {
        public static boolean isAvailable() {
            return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
        }
    }
}
