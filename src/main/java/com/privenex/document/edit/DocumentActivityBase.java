/*
 * Base activity for a text-document screen. It reads the file path and sync details from the
 * launching intent, picks a load mode from the file size, and works out text encodings. It also
 * searches for whole words, copies backup files when storage allows, and shows error and notice
 * dialogs. Subclasses supply setLoadMode and assign the actionButton, statusIcon and iconView
 * views, which setNavigationEnabled and isSaveEnabled use without null checks. loadCharsetList
 * must run before decodeTextCharset is given a list index, since encodingList starts null.
 */
package com.privenex.document.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.AppLog;
import app.ui.ToolbarActivity;
import app.encoding.EncodingDetector;

import com.privenex.common.dialog.DialogThemes;
import com.privenex.common.dialog.DialogThemes.ThemedDialogBuilder;
import com.privenex.common.message.ToastManager;
import com.privenex.common.preference.AppPreferences;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.FileOutput;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public abstract class DocumentActivityBase extends ToolbarActivity implements DocumentHost {
    /**
     * Never assigned in this class; its enabled state is what isSaveEnabled reports.
     */
    protected ImageButton actionButton;
    /**
     * Set by detectAscFile and reported by isReadOnly; nothing here sets it back to false.
     */
    private boolean ascFile;
    protected boolean autoFit;
    protected boolean charsetDetected;
    protected String contentSource;
    protected int currentPage;
    protected int editState;
    /**
     * Null until loadCharsetList runs; then holds only charsets this runtime supports, read by
     * decodeTextCharset with 1-based indexes.
     */
    private ArrayList<String> encodingList;
    /**
     * Set true by readIntent for files of 5242880 bytes (5 × 1024 × 1024) or more, and returned by
     * isModified.
     */
    private boolean encrypted;
    protected AlertDialog errorDialog;
    protected String fileName;
    protected long fileSize;
    protected int fontScale;
    protected boolean fontScaleChanged;
    protected ImageView iconView;
    protected int intentCommand;
    protected LinearLayout menuLayout;
    private boolean overlayVisible;
    protected int pageMode;
    protected String placeholderText;
    private int scrollPosition;
    protected String searchKeyword;
    protected int serviceType;
    protected int startPage;
    protected ImageView statusIcon;
    protected String syncCurrentFile;
    protected String syncFileId;
    protected String syncStorageId;
    protected String syncTargetId;
    protected long updateTime;
    protected int viewType;
    protected boolean zoomChanged;

    /**
     * readIntent calls this with 2 for files of at least 5242880 bytes and with 0 otherwise.
     */
    protected abstract void setLoadMode(int i);

    public DocumentActivityBase() {
        this.errorDialog = null;
        this.placeholderText = "";
        this.currentPage = 0;
        this.viewType = 1;
        this.encodingList = null;
        this.encrypted = false;
        this.ascFile = false;
        this.pageMode = 1;
        this.startPage = 1;
        this.overlayVisible = false;
        this.scrollPosition = 0;
        this.fileName = "";
        this.serviceType = 1;
        this.updateTime = 0;
        this.fileSize = 0;
        this.autoFit = false;
        this.searchKeyword = null;
        this.charsetDetected = false;
        this.zoomChanged = false;
        this.editState = 10;
        this.fontScaleChanged = false;
        this.fontScale = 10;
        this.intentCommand = 0;
    }

    /**
     * Both the OK button and the Back key finish the activity, and touching outside does not
     * cancel the dialog, so every way out of it closes the screen.
     */
    private void showSourceNotDefined() {
        new ThemedDialogBuilder(this, DialogThemes.getTheme()).setMessage(StringIds.fm_err_src_not_defined).setPositiveButton(getResources().getString(StringIds.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DocumentActivityBase.this.finish();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key closes the activity
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    DocumentActivityBase.this.finish();
                    // Returning true consumes the key so it is not handled a second time by the
                    // dialog.
                    return true;
                }
                return false;
            }
        }).show().setCanceledOnTouchOutside(false);
    }

    /**
     * Guesses UTF-16 byte order from zero bytes: if every even-indexed byte is zero it returns
     * UTF-16BE, else if every odd-indexed byte is zero UTF-16LE, else an empty string. Example:
     * {0x00,0x41,0x00,0x42} gives UTF-16BE; {0x41,0x00,0x42,0x00} fails the first scan at index 0
     * and passes the second. An empty array would give UTF-16BE, but decodeTextCharset calls this
     * only with two or more bytes.
     */
    private String detectUtf16Encoding(byte[] bytes) {
        boolean isBigEndian = true;
        int i = 0;
        while (i < bytes.length) {
            if (bytes[i] != (byte) 0) {
                isBigEndian = false;
                break;
            } else {
                i += 2;
            }
        }
        if (isBigEndian) {
            return "UTF-16BE";
        }
        boolean isLittleEndian = true;
        i = 1;
        while (i < bytes.length) {
            if (bytes[i] != (byte) 0) {
                isLittleEndian = false;
                break;
            } else {
                i += 2;
            }
        }
        if (isLittleEndian) {
            return "UTF-16LE";
        }
        // An empty result makes decodeTextCharset fall back to EncodingDetector.
        return "";
    }

    /**
     * Replaces the empty fileName default with the key_filename extra; intentCommand and
     * serviceType become -1 when their extras are absent.
     */
    protected void readIntent() {
        Intent intent = getIntent();
        this.fileName = intent.getStringExtra("key_filename");
        this.intentCommand = intent.getIntExtra("INTCMD", -1);
        detectAscFile(this.fileName);
        // At or above 5242880 bytes the file gets load mode 2 and the encrypted flag, which
        // isModified then reports as true.
        if (new PLFile(this.fileName).length() >= 5242880) {
            setLoadMode(2);
            setEncrypted(true);
        } else {
            setLoadMode(0);
        }
        this.syncCurrentFile = intent.getStringExtra("key_sync_current_file");
        intent.getStringExtra("key_sync_file_path");
        this.syncTargetId = intent.getStringExtra("key_sync_target_id");
        this.syncFileId = intent.getStringExtra("key_sync_file_id");
        this.syncStorageId = intent.getStringExtra("key_sync_storage_id");
        this.contentSource = intent.getStringExtra("key_contentsrc");
        this.serviceType = intent.getIntExtra("key_sync_service_type", -1);
        this.updateTime = intent.getLongExtra("key_sync_updatetime", 0);
        this.fileSize = intent.getLongExtra("key_sync_size", 0);
        this.searchKeyword = intent.getStringExtra("search-key");
    }

    /**
     * The shown dialog stays in errorDialog until its OK button sets the field back to null;
     * touching outside does not close it.
     */
    protected void showSendEmailDialog() {
        ThemedDialogBuilder dlg = new ThemedDialogBuilder(this, DialogThemes.getTheme());
        dlg.setTitle(getResources().getString(StringIds.dm_send_email));
        this.errorDialog = dlg.setMessage(StringIds.dm_save_sendfile).setPositiveButton(getText(StringIds.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DocumentActivityBase.this.errorDialog = null;
            }
        }).show();
        this.errorDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The three views are never assigned in this class, so a subclass must set them before this is
     * called or it throws NullPointerException.
     */
    @Override
    public void setNavigationEnabled(boolean flag) {
        this.statusIcon.setEnabled(flag);
        this.actionButton.setEnabled(flag);
        this.iconView.setEnabled(flag);
    }

    @Override
    public int getPageIndex() {
        return this.currentPage;
    }

    /**
     * 46 is the character code of '.', so this takes the extension with its dot, lowercases it,
     * and marks the file read-only if it contains "asc", as in "notes.ASC" or "a.basc". A name
     * with no dot makes lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
     */
    protected void detectAscFile(String tmpFileName) {
        if (tmpFileName.substring(tmpFileName.lastIndexOf(46)).toLowerCase().contains("asc")) {
            this.ascFile = true;
        }
    }

    /**
     * Copies inFile to outFile and returns true only when the copy finished and both streams
     * closed without error; only then is the copy passed to scanMediaFile. Free space is read
     * through StatFs on outFile's parent, and the IllegalArgumentException StatFs throws for an
     * unusable path deletes outFile and shows the backup-failed toast.
     */
    protected boolean backupFile(PLFile inFile, PLFile outFile) {
        PLFileInputStream is = null;
        FileOutput os = null;
        boolean isCompleted = false;
        try {
            android.os.StatFs fs = new android.os.StatFs(outFile.getParent());
            long freeblocks = fs.getAvailableBlocksLong();
            long bsize = fs.getBlockSizeLong();
            try {
                long filesize = inFile.length();
                is = new PLFileInputStream(inFile);
                os = new FileOutput(outFile);
                // Needs room for the copy plus half its size as margin, capped at 2.5 MB
                if (freeblocks < ((filesize > 5242880 ? 2621440 : filesize / 2) + filesize) / bsize) {
                    outFile.delete();
                    try {
                        is.close();
                        os.close();
                    } catch (IOException e) {
                        AppLog.logStackTrace(e.getStackTrace());
                    }
                } else {
                    // offset advances by whatever copyChunk returns, with 65536 passed as the
                    // chunk size, until it reaches filesize.
                    for (int offset = 0; ((long) offset) < filesize; offset += is.copyChunk(offset, 65536, os)) {
                    }
                    try {
                        is.close();
                        os.close();
                        // Set only after both closes succeed, so a failed close also reports the
                        // backup as failed.
                        isCompleted = true;
                    } catch (IOException e2) {
                        AppLog.logStackTrace(e2.getStackTrace());
                    }
                }
            } catch (Exception e3) {
                // Any other failure while opening or copying shows the backup-failed toast, closes
                // whichever streams exist, and leaves isCompleted false.
                AppLog.logStackTrace(e3.getStackTrace());
                ToastManager.instance.showRes(this, StringIds.toastpopup_unable_to_create_backup_file);
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e22) {
                    AppLog.logStackTrace(e22.getStackTrace());
                }
            } catch (Throwable th2) {
                // Errors and other throwables close the streams and are then rethrown.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e222) {
                    AppLog.logStackTrace(e222.getStackTrace());
                }
                throw th2;
            }
        } catch (IllegalArgumentException ee) {
            outFile.delete();
            ToastManager.instance.showRes(this, StringIds.toastpopup_unable_to_create_backup_file);
        }
        if (isCompleted) {
            scanMediaFile(outFile.toString());
        }
        return isCompleted;
    }

    @Override
    public void showNotSupported() {
        // The message template receives the literal "5"; the dialog can be left only through its
        // Done button, whose listener adds nothing to the default dismiss.
        ThemedDialogBuilder dlg = new ThemedDialogBuilder(this, DialogThemes.getTheme());
        dlg.setMessage(String.format(getResources().getString(StringIds.te_notsupport_editing), new Object[]{String.valueOf(5)}));
        dlg.setPositiveButton(getResources().getString(StringIds.cm_btn_done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog m_Dlg = dlg.show();
        m_Dlg.setCancelable(false);
        m_Dlg.setCanceledOnTouchOutside(false);
    }

    /**
     * Returns where the first whole-word match of f in s starts, at or after anchor, or -1 for an
     * empty f, a negative anchor or no match. If f starts or ends with a letter or digit, that end
     * needs a word boundary; otherwise the neighbouring character must be absent or be a comma,
     * period, '!', '-' or whitespace. Pattern.quote keeps f literal. Example: s = "a cat, cats", f
     * = "cat", anchor 0 gives 2; anchor 3 gives -1, since the later "cat" is followed by 's'.
     */
    protected int findWordIndex(String s, String f, int anchor) {
        if (f.length() <= 0) {
            return -1;
        }
        String regex;
        if (Character.isLetterOrDigit(f.charAt(0))) {
            regex = "\\b";
        } else {
            regex = "(?<![^,.!\\-\\s])";
        }
        if (Character.isLetterOrDigit(f.charAt(f.length() - 1))) {
            regex = regex + Pattern.quote(f) + "\\b";
        } else {
            regex = regex + Pattern.quote(f) + "(?![^,.!\\-\\s])";
        }
        Matcher matcher = Pattern.compile(regex).matcher(s);
        if (anchor < 0 || !matcher.find(anchor)) {
            return -1;
        }
        return matcher.start();
    }

    /**
     * Uses the same boundary rules as findWordIndex, but only on the part of s before index begin,
     * which is clamped to the last index. It first looks for a match at or after endPos, then
     * steps endPos back to earlier plain occurrences of f and retries from each. Returns -1 for an
     * empty f, a negative begin, an endPos of -1, no earlier occurrence, or an
     * IndexOutOfBoundsException inside the loop.
     */
    protected int findWordIndexBackward(String s, String f, int endPos, int begin) {
        if (f.length() <= 0) {
            return -1;
        }
        if (begin < 0) {
            return -1;
        }
        if (endPos == -1) {
            return endPos;
        }
        int anchor = begin;
        if (begin >= s.length()) {
            anchor = s.length() - 1;
        }
        String regex;
        if (Character.isLetterOrDigit(f.charAt(0))) {
            regex = "\\b";
        } else {
            regex = "(?<![^,.!\\-\\s])";
        }
        if (Character.isLetterOrDigit(f.charAt(f.length() - 1))) {
            regex = regex + Pattern.quote(f) + "\\b";
        } else {
            regex = regex + Pattern.quote(f) + "(?![^,.!\\-\\s])";
        }
        // substring(0, anchor) leaves out the character at anchor, so a match must end before it.
        Matcher matcher = Pattern.compile(regex).matcher(s.substring(0, anchor));
        if (matcher.find(endPos)) {
            return matcher.start();
        }
        while (endPos != -1) {
            try {
                // Starting from endPos - 1 moves each pass strictly left, so the loop ends once
                // lastIndexOf returns -1.
                endPos = s.lastIndexOf(f, endPos - 1);
                if (endPos != -1 && matcher.find(endPos)) {
                    return matcher.start();
                }
            } catch (IndexOutOfBoundsException e) {
                return -1;
            }
        }
        return -1;
    }

    @Override
    public void setEditStatus(int status) {
        // zoomChanged is raised on every status change and never cleared in this class.
        this.zoomChanged = true;
        this.editState = status;
    }

    @Override
    public boolean isModified() {
        return this.encrypted;
    }

    @Override
    public boolean isReadOnly() {
        return this.ascFile;
    }

    @Override
    public void setFontScale(int fontScale) {
        this.fontScale = fontScale;
    }

    public int getScrollPosition() {
        return this.scrollPosition;
    }

    /**
     * A nonzero detectedEncoding is a 1-based index into encodingList (1 means the first entry)
     * and is returned unchecked. Otherwise, buffers of two or more bytes get the UTF-16 zero-byte
     * test, while shorter ones start as UTF-8. An empty test result goes to EncodingDetector,
     * hinted with the device locale's language. Any name the runtime does not support falls back
     * to UTF-8.
     */
    protected String decodeTextCharset(byte[] bufferBytes, int detectedEncoding) {
        String charsetName = "UTF-8";
        if (detectedEncoding != 0) {
            return getEncodingList().get(detectedEncoding - 1);
        }
        String charset;
        if (bufferBytes.length >= 2) {
            charset = detectUtf16Encoding(bufferBytes);
        } else {
            charset = "UTF-8";
        }
        if (TextUtils.isEmpty(charset)) {
            EncodingDetector detector = new EncodingDetector();
            detector.setBytes(bufferBytes);
            detector.setLanguage(getResources().getConfiguration().locale.getLanguage());
            charset = detector.detect().getName();
        }
        if (Charset.isSupported(charset)) {
            charsetName = charset;
        }
        return charsetName;
    }

    public boolean isOverlayVisible() {
        return this.overlayVisible;
    }

    public int getStartPage() {
        return this.startPage;
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }

    /**
     * True if str contains any of the eleven listed characters; an empty string gives false.
     */
    protected boolean containsSpecialChar(String str) {
        for (String key : new String[]{"!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "?"}) {
            if (str.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The order built here fixes the indexes decodeTextCharset uses, and each dropped unsupported
     * name shifts later entries down by one.
     */
    protected void loadCharsetList() {
        this.encodingList = new ArrayList();
        for (String charset : EncodingDetector.getSupportedCharsets()) {
            if (Charset.isSupported(charset)) {
                this.encodingList.add(charset);
            }
        }
    }

    @Override
    public boolean isSaveEnabled() {
        // Whatever enables or disables actionButton also decides this result.
        return this.actionButton.isEnabled();
    }

    protected void scanMediaFile(String fileFullPath) {
        // The scan request goes out as a broadcast on the application context; preference flag 8
        // is then set.
        getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new java.io.File(fileFullPath))));
        AppPreferences.getInstance().setFlag(this, 8, true);
    }

    @Override
    public ArrayList<String> getEncodingList() {
        return this.encodingList;
    }

    @Override
    public void onSdCardUnmounted(String devName) {
        // The dialog appears only for the unmount action and only if the open file can no longer
        // be written; otherwise nothing happens.
        if (devName.equals("android.intent.action.MEDIA_UNMOUNTED") && !new PLFile(this.fileName).canWrite()) {
            showSourceNotDefined();
        }
    }

    public void setInitialFontSize(int scale) {
        // Unlike setFontScale, this also raises fontScaleChanged.
        this.fontScaleChanged = true;
        this.fontScale = scale;
    }

    public void setScrollPosition(int position) {
        this.scrollPosition = position;
    }

    @Override
    public int[] getScreenSize() {
        // Index 0 holds the default display's width in pixels and index 1 its height.
        int[] wh = new int[2];
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        wh[0] = outMetrics.widthPixels;
        wh[1] = outMetrics.heightPixels;
        return wh;
    }

    public void setEncrypted(boolean flag) {
        this.encrypted = flag;
    }

    public void setOverlayVisible(boolean show) {
        this.overlayVisible = show;
    }
}
