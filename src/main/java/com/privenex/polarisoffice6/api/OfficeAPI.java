/*
 * Starts the office launcher activity from a calling Activity, either to open an existing file or
 * to create a new one, by filling an Intent with an "INTCMD" command (0 open, 1 new) and a path
 * extra. openFile first passes the path through handleZeroBytePpt, which turns an empty .ppt into
 * a new untitled .pptx in the same folder and stops the normal open. createIntent and
 * startForResult both do nothing unless the target is an Activity. The remaining methods reach the
 * currently shown viewer through ErrorReporter, or store the SDK configuration that later
 * secure-file lookups read.
 */
package com.privenex.polarisoffice6.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.ErrorReporter;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkSettingsHolder;

import java.io.File;

public class OfficeAPI {
    @Keep
    public static void OpenDocument(Object object, Intent intent, int requestCode) {
        final Activity activity = (Activity) object;
        intent.setClass(activity, OfficeLauncher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        startForResult(object, intent, requestCode);
    }

    public static void openNewFile(Object target, String filePath, int requestCode) {
        // Returns without any feedback when the configuration reports no support.
        if (B2BConfig.isNeverSupported()) {
            return;
        }

        Intent intent = createIntent(target, OfficeLauncher.class);
        if (intent == null) {
            return;
        }
        intent.putExtra("INTCMD", 1);
        intent.putExtra("key_new_file", filePath);

        startForResult(target, intent, requestCode);
    }

    public static void openFile(Object target, String filePath, int requestCode) {
        // A handled zero-byte .ppt returns true and has already started its own launch, so the
        // normal open must not follow.
        if (handleZeroBytePpt(target, filePath, requestCode)) {
            return;
        }

        Intent intent = createIntent(target, OfficeLauncher.class);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("INTCMD", 0);
        intent.putExtra("key_filename", filePath);

        startForResult(target, intent, requestCode);
    }

    /**
     * Empty or null text is ignored. Without a text viewer the current fragment must be a
     * DocumentFragment, or the cast throws.
     */
    public static void insertTextToViewer(String pText) {
        if (TextUtils.isEmpty(pText)) {
            return;
        }

        if (ErrorReporter.getInstance().getTextViewer() == null) {
            ((DocumentFragment) getCurrentFragment()).saveDocumentAs(pText);
        } else {
            ((com.privenex.document.text.fragment.TextEditorFragment) ErrorReporter.getInstance().getTextViewer()).reloadFile(pText);
        }
    }

    /**
     * Example: "/docs/a.ppt" gives "/docs"; if "Untitled 0.pptx" exists there, the loop tries
     * "Untitled 1.pptx" and so on.
     */
    private static String getUntitledPptxPath(String filePath) {
        if (B2BConfig.hasCustomHandlerE()) {
            SdkSettingsHolder.getInstance().getConfig().secureFile.prepare(filePath);
            return filePath;
        } else {
            String dirPath = filePath;

            // A path with no "/" is used whole as the directory name.
            if (dirPath.contains("/")) {
                dirPath = dirPath.substring(0, dirPath.lastIndexOf("/"));
            }

            final String fileName = "Untitled";
            final String extName = ".pptx";

            // first free "Untitled N.pptx" in the same folder
            int number = 0;
            File file = new PLFile(dirPath, fileName + " " + number + extName);

            while (file.exists()) {
                number++;
                file = new PLFile(dirPath, fileName + " " + number + extName);
            }

            return file.getAbsolutePath();
        }
    }

    public static android.app.Fragment getCurrentFragment() {
        return ErrorReporter.getInstance().getCurrentViewer();
    }

    /**
     * Returns null for a null or non-Activity target, and every caller then quits silently.
     */
    private static Intent createIntent(Object target, Class<?> cls) {
        if (target == null) {
            return null;
        }

        return target instanceof Activity ? new Intent((Activity) target, cls) : null;
    }

    private static boolean handleZeroBytePpt(Object object, String filePath, int requestCode) {
        // The suffix check is case-sensitive, so ".PPT" goes down the normal open path.
        if (filePath.endsWith(".ppt")) {
            boolean zeroByteDoc;

            if (SdkSettingsHolder.getInstance().hasSecureFile()) {
                zeroByteDoc = SdkSettingsHolder.getInstance().getConfig().secureFile.getFileLength(filePath) == 0;
            } else {
                PLFile srcFile = new PLFile(filePath);
                // A missing file does not count as zero-byte and is opened normally.
                zeroByteDoc = srcFile.exists() && srcFile.length() == 0;
            }

            if (zeroByteDoc) {
                final String untitledPptxPath = getUntitledPptxPath(filePath);

                // The returned path must end with ".pptx"; otherwise only the file-name error
                // toast is shown.
                if (TextUtils.isEmpty(untitledPptxPath) || !untitledPptxPath.endsWith(".pptx")) {
                    ToastManager.instance.showResWithDuration((Context) object, StringIds.filemanager_file_fine_name_error, Toast.LENGTH_LONG);
                } else {
                    ToastManager.instance.showResWithDuration((Context) object, StringIds.toast_zero_byte_ppt_message, Toast.LENGTH_LONG);

                    Intent intent = createIntent(object, OfficeLauncher.class);
                    if (intent == null) {
                        // Still reports the file as handled, so openFile does not fall back to a
                        // normal open.
                        return true;
                    }
                    intent.putExtra("INTCMD", 1);
                    intent.putExtra("key_new_file", untitledPptxPath);
                    intent.putExtra("zero_byte_ppt_document", true);

                    startForResult(object, intent, requestCode);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * The stored config is what the secureFile and progressCallback lookups read later.
     */
    public static void setCallback(SdkConfig config) {
        SdkSettingsHolder.getInstance().setConfig(config);
    }

    private static void startForResult(Object object, Intent intent, int requestCode) {
        if (object instanceof Activity) {
            ((Activity) (object)).startActivityForResult(intent, requestCode);
        }
    }

    public enum CIPHER_TYPE {
        ARIA, AES
    }
}
