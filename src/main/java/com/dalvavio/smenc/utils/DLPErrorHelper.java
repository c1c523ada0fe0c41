/*
 * Builds the user-facing text for blocked view, share and extract operations on a file, and shows
 * it in a dialog. getBlockedMessageForFile picks one of three message families from the file's
 * provider and open-with permissions. Each family maps the operation type to a string resource,
 * and the show methods wrap the result in a dialog titled operation_blocked. All text is resolved
 * through MainActivity's application context.
 */
package com.dalvavio.smenc.utils;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileToken;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.ui.MainActivity;

public class DLPErrorHelper {

    public enum DLPErrorEnum {
        VIEW,
        SHARE,
        EXTRACT
    }

    public static String getBlockedMessage(DLPErrorEnum type, FileInfo fi, boolean asToast) {
        // -1 is only a placeholder; the switch assigns a resource for every enum value.
        int message = -1;
        switch (type) {
            case VIEW:
                message = R.string.view_corpdoc_not_allowed;
                break;
            case SHARE:
                message = R.string.share_corpdoc_not_allowed;
                break;
            case EXTRACT:
                message = R.string.extract_corpdoc_not_allowed;
                break;
        }
        return getBlockedPrefix(asToast) + MainActivity.getAppContext().getString(message);
    }

    public static String getBlockedMessageForFile(DLPErrorEnum type, FileInfo fi, boolean asToast) {
        // Checks run in order and the first match wins: provider 12 files under the secure
        // downloads path and provider 8 files get the generic blocked text, files allowing neither
        // plain nor encrypted open-with get the nothing-allowed text, and all others get the
        // not-allowed text.
        if (fi.getProviderId() == 12 && fi.getLocalPath().startsWith(SecureLocalStorageProvider.downloadsPath)) {
            return getBlockedMessage(type, fi, asToast);
        } else if (fi.getProviderId() == 8) {
            return getBlockedMessage(type, fi, asToast);
        } else if (!fi.isOpenWithPlainFilesAllowed() && !fi.isOpenWithOfEncryptedFilesAllowed(true)) {
            return getNothingAllowedMessage(type, fi.getProviderId(), asToast);
        } else {
            return getNotAllowedMessage(type, fi, asToast);
        }
    }

    private static String getBlockedPrefix(boolean toast) {
        // For a toast the operation_blocked text comes first, followed by two line breaks and then
        // the reason; for dialogs it is left out because the title already shows it.
        return toast ? MainActivity.getAppContext().getString(R.string.operation_blocked) + "\n\n" : "";
    }

    private static String getOperationBlockedText() {
        return MainActivity.getAppContext().getString(R.string.operation_blocked);
    }

    private static String getNothingAllowedMessage(DLPErrorEnum type, int providerId, boolean asToast) {
        int message = -1;
        StorageProviderEnum storageProvider = StorageProviderEnum.getStorageProviderById(providerId);
        // An unknown provider id leaves the name empty, so the message is formatted with an empty
        // string.
        String provider = "";
        if (storageProvider != null) {
            provider = MainActivity.getAppContext().getString(storageProvider.getName());
        }
        switch (type) {
            case VIEW:
                message = R.string.view_with_nothing_allowed;
                break;
            case SHARE:
                message = R.string.open_with_nothing_allowed;
                break;
            case EXTRACT:
                message = R.string.zip_extract_nothing_allowed;
                break;
        }
        return getBlockedPrefix(asToast) + MainActivity.getAppContext().getString(message, provider);
    }

    public static String getNotAllowedMessage(DLPErrorEnum type, FileInfo info, boolean asToast) {
        int message = -1;
        String provider = getProviderName(info);
        // A third-party encrypted file is described with the plain_files label, and any other file
        // with the encrypted_files label.
        String fileType = isThirdPartyEncrypted(info) ? MainActivity.getAppContext().getString(R.string.plain_files) : MainActivity.getAppContext().getString(R.string.encrypted_files);

        switch (type) {
            case VIEW:
                message = R.string.view_with_not_allowed;
                break;
            case SHARE:
                message = R.string.open_with_not_allowed;
                break;
            case EXTRACT:
                message = R.string.zip_extract_not_allowed;
                break;
        }
        // Viewing a third-party encrypted file replaces the formatted message with a fixed text
        // that takes no arguments.
        return getBlockedPrefix(asToast) + (isThirdPartyEncrypted(info) && type == DLPErrorEnum.VIEW ?
                MainActivity.getAppContext().getString(R.string.view_encrypted_thirdparty_not_allowed) :
                MainActivity.getAppContext().getString(message, fileType, provider));
    }

    private static String getProviderName(FileInfo info) {
        String provider = "";
        StorageProviderEnum storageProvider = StorageProviderEnum.getStorageProviderById(info.getProviderId());
        if (storageProvider != null) {
            provider = MainActivity.getAppContext().getString(storageProvider.getName());
        }
        return provider;
    }

    /**
     * True for files that are encrypted, but not by the HTML token, the HTML5 format or the
     * corporate key.
     */
    private static boolean isThirdPartyEncrypted(FileInfo info) {
        return info.isEncrypted()
                && info.getToken() != FileToken.HTML_ENCRYPTION_TOKEN
                && !info.isHTML5Encrypted()
                && !info.isEncryptedWithCorpKey();
    }

    /**
     * Below methods are only helper, show Alert dialog of DLP error messages.
     */

    public static void showExtractBlocked(FileInfo info) {
        // These pass -1 as the first argument and the built text as the second, while
        // showThirdPartyEncryptedBlocked does the reverse with a resource id; asToast is false
        // because the dialog title already shows operation_blocked.
        MainActivity.showMessageWithTitle(-1, getBlockedMessageForFile(DLPErrorEnum.EXTRACT, info, false), null, getOperationBlockedText());
    }

    public static void showShareBlocked(FileInfo info) {
        MainActivity.showMessageWithTitle(-1, getBlockedMessageForFile(DLPErrorEnum.SHARE, info, false), null, getOperationBlockedText());
    }

    public static void showThirdPartyEncryptedBlocked() {
        MainActivity.showMessageWithTitle(R.string.view_encrypted_thirdparty_not_allowed, null, null, getOperationBlockedText());
    }

    public static void showViewBlocked(FileInfo info) {
        MainActivity.showMessageWithTitle(-1, getBlockedMessageForFile(DLPErrorEnum.VIEW, info, false), null, getOperationBlockedText());
    }

}
