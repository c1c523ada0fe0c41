/*
 * Coordinates copy and paste between the document engine (EditAPI), a clipboard cache kept in the
 * document's base directory, and the shared PhClipboardManager that wraps the system clipboard. On
 * copy, the text and an optional html or image path go into the cache and the plain text goes to
 * the clipboard. On paste, the cache is read back and compared with the current clipboard text.
 * That comparison decides whether the engine pastes its own clip data, the cached rich content, or
 * the raw system text. The flags lastCopied and copiedByApp track whether the latest clipboard
 * change came from this app, and a listener registered in the constructor keeps them current until
 * release. Options in B2BConfig switch the clipboard source, text conversion and notifications.
 */
package com.privenex.document.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import app.core.util.FileUtil;
import app.ui.AppLog;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.DocumentInfo;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSettingsHolder;

public class ClipboardHelper {
    protected Activity activity;
    protected DocumentInfo officeHost;
    /**
     * Static, so every helper shares the directory set by the most recently constructed one.
     */
    protected static String cachePath;

    private String logTag = "PhClipboardHelper";
    private PhClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener primaryClipListener;
    /**
     * Set by onCopy and cleared by the listener when a clipboard change arrives that the app did
     * not cause; onPaste needs it true to let the engine paste its own clip data.
     */
    private boolean lastCopied;
    /**
     * Set by a copy with content, so the clipboard-change notification caused by that copy's own
     * setPrimaryClipData does not clear lastCopied.
     */
    private boolean copiedByApp;
    /**
     * Recorded only when a copy handler is configured; setClipText uses the pair to swap
     * copiedData back to copiedText.
     */
    private String copiedText;
    private String copiedData;

    private boolean lastPasteWasImage = false;
    private boolean lastCopyWasImage = false;
    /**
     * Last clipboard text seen by the listener; a notification carrying the same text is ignored.
     */
    private String lastSystemText;

    public ClipboardHelper(Activity activity, DocumentInfo officeHost)
    {
        this.activity = activity;
        this.officeHost = officeHost;

        // The base directory becomes the shared cache path, and it is created before the listener
        // is registered.
        cachePath = this.officeHost.getBaseDir();
        ensureCacheDir();

        registerClipListener();
    }

    /**
     * removeListener must run before clearInstance, because clearInstance nulls the system manager
     * that removeListener uses; clearing the singleton lets the next helper get a fresh
     * PhClipboardManager.
     */
    public void release()
    {
        clipboardManager.removeListener(primaryClipListener);
        clipboardManager.clearInstance();
        primaryClipListener = null;
        clipboardManager = null;
    }

    /**
     * If a plain file occupies cachePath, it is deleted and a directory is made in its place;
     * permissions are applied only when the directory exists or was created.
     */
    private void ensureCacheDir() {
        PLFile file = new PLFile(cachePath);
        if (file.exists()) {
            if (file.isDirectory()) {
                FileUtil.setPermissions(file, true, true, true, false);
            } else {
                // dir and file has same name. delete and create dir
                if (file.delete() && file.mkdirs())
                    FileUtil.setPermissions(file, true, true, true, false);
            }
        } else {
            if (file.mkdirs())
                FileUtil.setPermissions(file, true, true, true, false);
        }
    }

    /**
     * Only forwards the manager; PhClipboardManager ignores it unless the SDK system service
     * option is on.
     */
    private void setSystemClipboard(android.content.ClipboardManager clipboard)
    {
        if (clipboardManager != null)
            clipboardManager.setSystemManager(clipboard);
    }

    /**
     * Clipboard Cache Handling...
     */
    public void clearStoredClip()
    {
        // Opens in set mode and begins a write without putting any entry before clear; onPaste
        // ends with the same sequence after a paste from outside.
        ClipboardCache cache = new ClipboardCache(cachePath);
        cache.open("set", "");
        cache.beginWrite();
        cache.clear();
    }

    /**
     * Returns true if any of the html, image path or text entries is non-empty; missing entries
     * count as empty, so only a cached text "abc" still gives true.
     */
    public boolean hasStoredContent()
    {
        ClipboardCache cache = new ClipboardCache(cachePath);
        cache.open("get", "");
        byte[] btext = cache.getData("html");
        byte[] bimgpath = cache.getData("imgpath");
        byte[] bitext = cache.getData("text");
        cache.getTitle();
        cache.clear();

        String strHtml = (btext != null) ? new String(btext) : "";
        String strImgPath = (bimgpath != null) ? new String(bimgpath) : "";
        String strText = (bitext != null) ? new String(bitext) : "";

        return (strHtml.length() != 0 || strImgPath.length() != 0 || strText.length() != 0);
    }

    /**
     * Returns false after release, when clipboardManager is null.
     */
    public boolean hasSystemText()
    {
        if (clipboardManager != null)
        {
            if (clipboardManager.hasText())
                return true;
        }
        return false;
    }

    public boolean isCopiedImage()
    {
        return lastCopyWasImage;
    }

    /**
     * Requires an exact match between the cached text and the clipboard text; returns false when
     * there is no manager, no clipboard text, or no cached text. The cache is read before the
     * clipboard checks.
     */
    public boolean isSameAsOfficeClip()
    {
        ClipboardCache cache = new ClipboardCache(cachePath);
        cache.open("get", "");
        byte[] bitext = cache.getData("text");
        cache.clear();

        if (clipboardManager == null || !clipboardManager.hasText() || clipboardManager.getText() == null) {
            AppLog.logError(logTag, "mClipboardManager == null || !mClipboardManager.hasText()|| mClipboardManager.getText() == null");
            return false;
        }

        AppLog.logError(logTag, "isEqualToOfficeClipboard mClipboardManager.hasText() = " + clipboardManager.hasText());
        String strSystem = clipboardManager.getText().toString();
        AppLog.logError(logTag, "isEqualToOfficeClipboard strSystem = " + strSystem);

        if (bitext != null) {
            AppLog.logError(logTag, "isEqualToOfficeClipboard btext = " + new String(bitext));
        }

        return bitext != null && strSystem.compareTo(new String(bitext)) == 0;
    }

    /**
     * lastCopied is set even for an empty copy (length <= 0), but then nothing is cached or put on
     * the clipboard, and copiedByApp stays unchanged.
     */
    public void onCopy(int docType, int cmdType, int length, String strText, String resultPath)
    {
        if (B2BConfig.useSdkSystemService()) {
            ClipboardManager cmgr = (ClipboardManager) SdkSettingsHolder.getInstance()
                    .getConfig().serviceProvider.getSystemService(Context.CLIPBOARD_SERVICE);
            setSystemClipboard(cmgr);
        }

        lastCopied = true;

        if (length <= 0)
            return;

        copiedByApp = true;
        String callName = "";
        // docType 1, 2 and 3 give the cache title; any other docType opens the cache with an empty
        // title.
        if (docType == 1)
            callName += "po_word";
        else if (docType == 2)
            callName += "po_sheet";
        else if (docType == 3)
            callName += "po_slide";

        ensureCacheDir();
        ClipboardCache cache = new ClipboardCache(cachePath);
        cache.open("set", callName);
        if (!TextUtils.isEmpty(strText))
            cache.putData("text", strText.getBytes());
        if (!TextUtils.isEmpty(resultPath)) {
            // cmdType 1 = html, 2 = image path
            if (cmdType == 1)
                cache.putData("html", resultPath.getBytes());
            else if (cmdType == 2) {
                cache.putData("imgpath", resultPath.getBytes());
            }
        }
        cache.clear();

        // The conversion runs after the cache write, so the cache keeps the original text while
        // the clipboard receives the converted one.
        if (B2BConfig.useClipboardTextConverter()) {
            strText = SdkSettingsHolder.getInstance()
                    .getConfig().textConverter.convertForCopy(strText);
        }

        ClipData clip = ClipData.newPlainText("", strText);
        // This fires the listener; copiedByApp, set above, keeps lastCopied true through that
        // notification.
        clipboardManager.setPrimaryClipData(clip);

        if (B2BConfig.hasNotifierForCompany()) {
            // Any cmdType other than 0, 1 or 2 sends no notification and leaves lastCopyWasImage
            // unchanged.
            switch (cmdType) {
            case 0:
            case 1:
                lastCopyWasImage = false;
                B2BConfig.sendClipboardNotification(true, cmdType, false, strText);
                break;
            case 2:
                lastCopyWasImage = true;
                B2BConfig.sendClipboardNotification(true, cmdType, false, resultPath);
                break;
            }
        }
        if (B2BConfig.hasCopyHandler()) {
            copiedText = strText;
            copiedData = resultPath;

            String strDickPath = extractImageDir(resultPath);
            // The handler receives the text when docType is 0 or there is no resultPath, and the
            // path otherwise; in both cases the second argument is the directory from
            // extractImageDir.
            if (docType == 0)
                SdkSettingsHolder.getInstance().getConfig().copyHandler.onCopy(strText, strDickPath);
            else if (resultPath == null)
                SdkSettingsHolder.getInstance().getConfig().copyHandler.onCopy(strText, strDickPath);
            else
                SdkSettingsHolder.getInstance().getConfig().copyHandler.onCopy(resultPath, strDickPath);
        }
    }

    public String extractImageDir(String strHtml)
    {
        if (TextUtils.isEmpty(strHtml))
            return null;
        int startIndex = strHtml.indexOf("///");
        if (startIndex < 0)
            startIndex = strHtml.indexOf("/");
        int endIndex = strHtml.indexOf(".jpg");
        if (endIndex < 0)
            endIndex = strHtml.indexOf(".png");
        String strImgPath = null;
        if (startIndex >= 0 && endIndex >= 0 && startIndex <= endIndex)
            strImgPath = strHtml.substring(startIndex, endIndex);
        if (strImgPath != null) {
            int lastIndex = strImgPath.lastIndexOf("/");
            String strImgDir = strImgPath.substring(0, lastIndex);
            return strImgDir.replace("///", "/");
        }
        return null;
    }

    protected void registerClipListener()
    {
        // Uses the process-wide singleton, so the listener sees clipboard changes from any source.
        clipboardManager = PhClipboardManager.getInstance(activity);
        primaryClipListener = new ClipboardManager.OnPrimaryClipChangedListener()
        {
            @Override
            public void onPrimaryClipChanged()
            {
                ClipData cd = clipboardManager.getPrimaryClipData();
                ClipData.Item clipItem = (cd != null && cd.getItemCount() > 0) ? cd.getItemAt(0) : null;
                // Repeated notifications for identical text return here, before the flags are
                // touched.
                if (lastSystemText != null && clipItem != null
                        && clipItem.getText() != null
                        && lastSystemText.equals(clipItem.getText().toString()))
                    return;

                // Example: the app copies "a", so copiedByApp is true, lastCopied stays true and
                // copiedByApp resets; a later outside copy of "b" then clears lastCopied.
                if (!copiedByApp)
                    lastCopied = false;
                copiedByApp = false;
                if (clipItem != null && clipItem.getText() != null)
                    lastSystemText = clipItem.getText().toString();
            }
        };
        clipboardManager.addListener(primaryClipListener);
    }

    /**
     * When the text equals copiedData (the path from the last handled copy), the clipboard gets
     * copiedText instead; null text gives an empty clip.
     */
    public void setClipText(String strText)
    {
        if (clipboardManager == null)
            return;

        if (strText != null)
            AppLog.logError(logTag, "setText text : " + strText);
        if (copiedData != null)
            AppLog.logError(logTag, "setText mbCopiedData : " + copiedData);

        ClipData clip = null;
        if (strText != null) {
            if (strText.equals(copiedData))
                clip = ClipData.newPlainText("", copiedText);
            else
                clip = ClipData.newPlainText("", strText);
        } else
            clip = ClipData.newPlainText("", "");

        clipboardManager.setPrimaryClipData(clip);
    }

    /**
     * Puts the cached copy text back on the clipboard; does nothing when no text is cached.
     */
    public void restoreClipText()
    {
        ClipboardCache cache = new ClipboardCache(cachePath);
        cache.open("get", "");
        byte[] bitext = cache.getData("text");
        cache.clear();
        if (bitext != null) {
            String strImsi = new String(bitext);
            setClipText(strImsi);
        }
    }

    /**
     * Acts only for one specific company entry in the config. It reports an image with resultPath
     * when cmdType is 2 or the last paste was an image, and otherwise reports the current
     * clipboard text.
     */
    public void notifyCopyFinished(int docType, int cmdType, int length, String strText, String resultPath) {
        if (B2BConfig.hasNotifierForCompany()
                && B2BConfig.company == B2BConfig.COMPANY_LIST.FASOO) {

            if (cmdType != 2 && !lastPasteWasImage) {
                B2BConfig.sendClipboardNotification(false, cmdType, false, getSystemClipText());
            } else {
                B2BConfig.sendClipboardNotification(false, 2, false, resultPath);
            }
        }
    }

    public boolean onPaste(int docType, int cmdType)
    {
        // The image path is read last, so when both html and an image path are cached, pastetype
        // ends as 2.
        int pastetype = 0; // 1 = html , 2 = img
        if (B2BConfig.useSdkSystemService()) {
            ClipboardManager cmgr = (ClipboardManager) SdkSettingsHolder.getInstance()
                    .getConfig().serviceProvider.getSystemService(Context.CLIPBOARD_SERVICE);
            setSystemClipboard(cmgr);
        }

        ensureCacheDir();
        ClipboardCache cache = new ClipboardCache(cachePath);
        cache.open("get", "");
        byte[] btext = cache.getData("html");
        byte[] bimgpath = cache.getData("imgpath");
        byte[] bitext = cache.getData("text");
        cache.getTitle();
        cache.clear();

        String strText = "";
        if (bitext != null) {
            strText = new String(bitext);
            AppLog.logDebug(logTag, "onPaste strText : " + strText);
        }
        String strHtml = "";
        if (btext != null) {
            strHtml = new String(btext);
            pastetype = 1;
            AppLog.logDebug(logTag, "onPaste strHtml : " + strHtml);
        }
        String strImg = "";
        if (bimgpath != null) {
            strImg = new String(bimgpath);
            pastetype = 2;
            AppLog.logDebug(logTag, "onPaste strImg : " + strImg);
        }

        if (B2BConfig.hasNotifierForCompany()) {
            if (pastetype != 2) {
                lastPasteWasImage = false;
                B2BConfig.sendClipboardNotification(false, pastetype, true, getSystemClipText());
            } else {
                lastPasteWasImage = true;
                B2BConfig.sendClipboardNotification(false, pastetype, true, strImg);
            }
        }

        // Only this system text goes through the paste converter; the cached strText is compared
        // unconverted.
        String strSystem = getSystemClipText();
        AppLog.logDebug(logTag, "onPaste strSystem : " + strSystem);

        if (B2BConfig.useClipboardTextConverter()) {
            strSystem = SdkSettingsHolder.getInstance()
                    .getConfig().textConverter.convertForPaste(strSystem);
        }

        // outside sheets, the caret state tells whether the engine holds clip data (flag 0x1000000)
        boolean mIsExistClipData = true;
        // Sheets (docType 2) skip the caret check and keep the default true; a null caret state is
        // also treated as true.
        if (docType != 2) {
            EditAPI.EditCaretState caretState = EditAPI.getInstance().getCaretState();
            if (caretState == null || (caretState.statusOp & 0x1000000) != 0)
                mIsExistClipData = true;
            else
                mIsExistClipData = false;
        }
        AppLog.logDebug(logTag, "onPaste mIsLastCopyed : " + lastCopied
                + " isExistClipData : " + mIsExistClipData);

        // A match means the clipboard still holds this app's copy. If lastCopied is also true and
        // the engine has clip data, the engine pastes its own data (null, 0). Otherwise the cached
        // content is reinserted, preferring the image path, then html, then text. These branches
        // return before the cache reset at the end.
        if (strSystem != null && strSystem.compareTo(strText) == 0) {
            if (lastCopied && mIsExistClipData) {
                // cmdType 3 pastes, 4 inserts a line, 6 replaces, and every other value inserts;
                // the same mapping recurs below.
                switch (cmdType) {
                case 3:
                    EditAPI.getInstance().pasteText(null, 0);
                    break;
                case 4:
                    EditAPI.getInstance().insertLine(null, 0);
                    break;
                case 6:
                    EditAPI.getInstance().replaceText(null, 0);
                    break;
                default:
                    EditAPI.getInstance().insertText(null, 0);
                    break;
                }
                return true;
            } else {
                if (docType == 2) {
                    switch (cmdType) {
                    case 3:
                        EditAPI.getInstance().pasteText(strText, 1);
                        break;
                    case 4:
                        EditAPI.getInstance().insertLine(strText, 1);
                        break;
                    case 6:
                        EditAPI.getInstance().replaceText(strText, 1);
                        break;
                    default:
                        if (strImg.length() > 0)
                            EditAPI.getInstance().insertTextPlain(strImg, 1);
                        else if (strHtml.length() > 0)
                            EditAPI.getInstance().insertTextWithStyle(strHtml, 1);
                        else
                            EditAPI.getInstance().insertText(strText, 1);
                        break;
                    }
                    return true;
                } else {
                    if (strImg.length() > 0)
                        EditAPI.getInstance().insertTextPlain(strImg, 1);
                    else if (strHtml.length() > 0)
                        EditAPI.getInstance().insertTextWithStyle(strHtml, 1);
                    else
                        EditAPI.getInstance().insertText(strText, 1);
                    return true;
                }
            }
        }

        // Reached only when the clipboard text differs from the cached text or is null. Without
        // the internal copy-paste option, the text is inserted only when it is non-null and
        // differs, with flag 0 if the engine holds no clip data. With that option, the system text
        // is passed for every cmdType without a check.
        if (!B2BConfig.useInternalCopyPaste()) {
            if (strSystem != null && strSystem.compareTo(strText) != 0)
            {
                if (mIsExistClipData) {
                    switch (cmdType) {
                    case 3:
                        EditAPI.getInstance().pasteText(strSystem, 1);
                        break;
                    case 4:
                        EditAPI.getInstance().insertLine(strSystem, 1);
                        break;
                    case 6:
                        EditAPI.getInstance().replaceText(strSystem, 1);
                        break;
                    default:
                        EditAPI.getInstance().insertText(strSystem, 1);
                        break;
                    }
                } else {
                    EditAPI.getInstance().insertText(strSystem, 0);
                }
            }
        } else {
            if (cmdType == 3)
                EditAPI.getInstance().pasteText(strSystem, 1);
            else if (cmdType == 4)
                EditAPI.getInstance().insertLine(strSystem, 1);
            else if (cmdType == 6)
                EditAPI.getInstance().replaceText(strSystem, 1);
            else
                EditAPI.getInstance().insertText(strSystem, 1);
        }

        // Resets the cache after pasting outside content; the branches above that matched the
        // cached text keep it.
        ensureCacheDir();
        cache = new ClipboardCache(cachePath);
        cache.open("set", "");
        cache.beginWrite();
        cache.clear();

        return true;
    }

    /**
     * Returns an empty string, never null, when there is no clip, no item, or no text in the first
     * item.
     */
    public String getSystemClipText() {
        ClipData cd = clipboardManager.getPrimaryClipData();
        AppLog.logDebug(logTag, "getText data : " + cd);

        String strText = "";
        if (cd != null && cd.getItemCount() > 0) {
            ClipData.Item clipItem = cd.getItemAt(0);
            if (clipItem != null) {
                CharSequence c = clipItem.getText();
                if (c != null)
                    strText = c.toString();
            }
        }

        AppLog.logDebug(logTag, "getText text : " + strText);
        return strText;
    }
}
