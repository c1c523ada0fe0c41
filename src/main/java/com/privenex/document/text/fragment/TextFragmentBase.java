/*
 * Shared state and helpers for text document fragments. It reads the file and sync extras from the
 * launch intent and chooses edit or view mode from the file size and configuration. It also
 * detects text encodings, searches for whole words forward and backward, copies a file to a backup
 * after a free-space check, and shows several dialogs. Subclasses supply setEditMode and the
 * lockImage, saveButton and editButton widgets, which must be set before setNavigationEnabled or
 * isSaveEnabled is called. getEncodingList returns null until loadCharsets has run.
 */
package com.privenex.document.text.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.encoding.EncodingDetector;
import app.fileutil.MediaUtils.FeatureFlags;
import app.ui.AppLog;

import com.privenex.common.dialog.DialogThemes;
import com.privenex.common.event.EventHub;
import com.privenex.common.message.ToastManager;
import com.privenex.common.preference.AppPreferences;
import com.privenex.document.edit.DocumentHost;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileOutput;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TextFragmentBase extends TextFragment implements DocumentHost {

    protected ImageView lockImage;

    protected ImageButton saveButton;
    protected ImageView editButton;

    /*************************************************************************************
     *
     * Intent  Extra Data
     *
     *************************************************************************************/
    protected Uri fileUri = null;
    /**
     * These sync extras are filled by readIntentExtras and are null when the intent lacks them.
     */
    protected String syncTargetId;
    protected String syncFileId;
    protected String syncStorageId;
    protected String contentSource;
    /*************************************************************************************
     *
     * etc.
     *
     *************************************************************************************/
    protected AlertDialog dialog = null;

    protected LinearLayout bottomLayout;

    protected String displayName = "";
    protected int pageIndex = 0;

    /**
     * Returned to the document host by getViewType.
     */
    protected int defaultMode               = 1;
    /**
     * Set only by checkAscFile and reported through isReadOnly.
     */
    private boolean ascFlag               = false;

    private EventHub eventHandler;

    protected int minMode                   = 1;
    protected int unitSize                  = 0;
    /*************************************************************************************
     *
     * Members
     *
     *************************************************************************************/
    private ArrayList<String> charsets = null;

    /**
     * Set when the file is at or over the edit size limit, and reported through isModified.
     */
    private boolean sizeExceeded            = false;

    private boolean planeFlag               = false;
    protected int viewMode                  = 0;

    protected String fileNameStr              = "";
    protected String fileName;

    /**
     * These defaults are replaced by readIntentExtras, which uses -1 for a missing service type
     * and 0 for a missing time or size.
     */
    protected int syncServiceType             = 1;
    protected long syncUpdateTime             = 0;
    protected long syncSize                   = 0;
    protected boolean stateFlag               = false;
    protected String searchKey                = null;
    protected boolean optionFlag = false;
    /**
     * editStatusSet and editStatusCode record the last setEditStatus call; sizeUnit is written by
     * both setUnitSize and setFontScale.
     */
    protected boolean editStatusSet = false;
    protected int editStatusCode = 10;
    protected boolean sizeUnitSet = false;
    protected int sizeUnit = 10;
    /**
     * Holds the INTCMD extra, or -1 when the intent lacks it.
     */
    protected int intentCommand = 0;
    /*************************************************************************************
     *
     * Functions
     *
     *************************************************************************************/
    protected void checkAscFile(String fileName) {
        // Keeps the text from the last dot, in lowercase, so "notes.ASC" gives ".asc". The name
        // must contain a dot; otherwise substring gets -1 and throws.
        int position = fileName.lastIndexOf('.');
        fileName = fileName.substring(position).toLowerCase();

        // This is a substring test, so any extension containing "asc" sets the flag.
        if (fileName.contains("asc")) {
            ascFlag = true;
        }
    }

    /**
     * backupFile
     *
     * @param srcFile   PLFile
     * @param backup    PLFile
     *
     * @return boolean
     */
    protected boolean copyWithBackup(PLFile srcFile, PLFile backup) {
        // Returns true only after the whole source has been copied. On failure it deletes the
        // partial backup, and most failure paths also show a toast.
        boolean ret = false;
        long srcSize = srcFile.length();

        long free;
        long block;
        try {
            // Free space is measured on the backup's parent directory; a path StatFs rejects ends
            // the method before any stream is opened.
            android.os.StatFs stat = new android.os.StatFs(backup.getParent());
            free = stat.getAvailableBlocksLong();
            block = stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            backup.delete();
            ToastManager.instance.showFragmentRes(this, StringIds.toastpopup_unable_to_create_backup_file);
            return ret;
        }

        PLFileInputStream infis = null;
        FileOutput outfos = null;
        try {
            infis = new PLFileInputStream(srcFile);
            outfos = new FileOutput(backup);

            // free space must cover the file plus half its size, the margin capped at 2.5 MB
            long maximumBackupAvaiableSize = 2621440;
            // For example, a 4194304-byte file gets a 2097152-byte margin and needs 6291456 bytes
            // free, which is 1536 blocks of 4096. A 10 MB file gets the fixed 2621440 margin
            // instead.
            if (srcSize <= 5242880) {
                maximumBackupAvaiableSize = srcSize /2;
            }
            // The comparison is in whole blocks. Integer division rounds the required count down.
            if(free < ((srcSize + maximumBackupAvaiableSize)/block)) {
                // Too little space fails quietly, without the toast the other failure paths show.
                backup.delete();
                return ret;
            }

            // copy in chunks of 64 KB
            for (int offset = 0; offset < srcSize; offset += infis.readChunk(offset, 65536, outfos)) {
            }
            ret = true;

        } catch(Exception e) {
            AppLog.logStackTrace(e.getStackTrace());
            // Any exception during the copy deletes the partial backup, so a half-written file is
            // never left behind.
            backup.delete();
            ToastManager.instance.showFragmentRes(this, StringIds.toastpopup_unable_to_create_backup_file);
        } finally {
            try {
                if( infis != null ) {
                    infis.close();
                }

                if( outfos != null ) {
                    outfos.close();
                }
            } catch (IOException e) {
                AppLog.logStackTrace(e.getStackTrace());
            }
        }
        if(ret) {
            // Only a complete backup is passed to the media scanner.
            scanMediaFile(backup.toString());
        }
        return ret;
    }

    /**
     * Returns the start of the first whole-word match at or after _nStartindex, or -1 for an empty
     * word, a negative start or no match.
     */
    protected int findWord(String _sOriginalStr, String _sFindWord, int _nStartindex){
        if(_sFindWord.length() <= 0)
            return -1;
        // Pattern.quote makes the word literal. If the word begins with a letter or digit, a \b
        // boundary is required; otherwise it must follow the start of text, whitespace, a comma, a
        // period, an exclamation mark or a hyphen. The end of the word is handled the same way.
        // For example, "cat" in "concat cat" matches at 7, not 3.
        Pattern pattern = Pattern.compile(
                ((Character.isLetterOrDigit(_sFindWord.charAt(0))) ? "\\b" : "(?<![^,.!\\-\\s])") +
                        java.util.regex.Pattern.quote(_sFindWord) +
                        ((Character.isLetterOrDigit(_sFindWord.charAt(_sFindWord.length() - 1))) ? "\\b" : "(?![^,.!\\-\\s])"));
        Matcher matcher = pattern.matcher(_sOriginalStr);
        if(_nStartindex < 0)
            return -1;
        // A start index past the text length makes Matcher.find throw IndexOutOfBoundsException.
        if(matcher.find(_nStartindex)) {
            return matcher.start();
        } else {
            return -1;
        }
    }

    /**
     * Searches within the text cut at _nEndindex. It first looks forward from _nStartindex; if
     * that fails, it steps back through plain occurrences of the word and tries a whole-word match
     * from each. It returns -1 for an empty word, a negative end, a start of -1, or no match.
     */
    protected int findWordBackward(String _sOriginalStr, String _sFindWord, int _nStartindex, int _nEndindex){
        if(_sFindWord.length() <= 0)
            return -1;
        if(_nEndindex < 0)
            return -1;
        if(_nStartindex == -1)
            return _nStartindex;

        int nNextStartIndex = _nStartindex;
        // An end beyond the text is clamped to its length.
        int nNextEndIndex = (_nEndindex >= _sOriginalStr.length())? _sOriginalStr.length() : _nEndindex;
        // Because the head is cut at the end index, its end counts as a boundary, so "cats" cut
        // after "cat" matches.
        String sSearchHead = _sOriginalStr.substring(0,nNextEndIndex);
        Pattern pattern = Pattern.compile(
                ((Character.isLetterOrDigit(_sFindWord.charAt(0))) ? "\\b" : "(?<![^,.!\\-\\s])") +
                        java.util.regex.Pattern.quote(_sFindWord) +
                        ((Character.isLetterOrDigit(_sFindWord.charAt(_sFindWord.length() - 1))) ? "\\b" : "(?![^,.!\\-\\s])"));

        Matcher matcher = pattern.matcher(sSearchHead);
        // Example: in "a cat sat" with start 5 and end 9, this forward search from 5 fails. The
        // loop then finds "cat" at 2 through lastIndexOf, and the match from 2 returns 2.
        if(matcher.find(nNextStartIndex)) {
            return matcher.start();
        }else {
            while (nNextStartIndex != -1){
                nNextStartIndex--;
                // The candidate is the last plain occurrence strictly before the previous index;
                // -1 ends the loop through the while condition.
                nNextStartIndex = _sOriginalStr.lastIndexOf(_sFindWord, nNextStartIndex);
                if(nNextStartIndex == -1)
                    continue;
                try {
                    if(matcher.find(nNextStartIndex)){
                        return matcher.start();
                    }
                } catch (IndexOutOfBoundsException e) {
                    // A candidate beyond the cut head can't be matched, so the search stops there
                    // and returns -1.
                    break;
                }
            }
            return -1;
        }
    }


    public int getViewMode() {
        return viewMode;
    }

    /**
     * A non-zero nEncode is a 1-based index into the list from loadCharsets. Zero means automatic
     * detection: fewer than two bytes stays UTF-8. Otherwise the UTF-16 check runs first, then the
     * general detector tuned to the UI language. A detected name the platform doesn't support also
     * falls back to UTF-8.
     */
    protected String detectEncoding(final byte[] orignData, int nEncode) {
        String sEncodingName = "UTF-8";

        if (nEncode != 0) {
            sEncodingName = this.getEncodingList().get(nEncode - 1);
        }
        else {
            if (orignData.length >= 2) {
                String charset = detectUtf16Encoding(orignData);

                if (TextUtils.isEmpty(charset)) {
                    EncodingDetector detector = new EncodingDetector();
                    detector.setBytes(orignData);
                    detector.setLanguage(getResources().getConfiguration().locale.getLanguage());

                    charset = detector.detect().getName();
                }

                if (Charset.isSupported(charset)) {
                    sEncodingName = charset;
                }
            }
        }

        return sEncodingName;
    }

    /**
     * If every even-indexed byte is zero, the data is treated as big-endian; if every odd-indexed
     * byte is zero, as little-endian. For example, "Hi" as 00 48 00 69 gives UTF-16BE, and as 48
     * 00 69 00 gives UTF-16LE. The empty string means neither, which the caller checks with
     * TextUtils.isEmpty.
     */
    private String detectUtf16Encoding(final byte[] bytes) {
        boolean isBigEndianUtf16 = true;

        for (int index = 0; index < bytes.length; index += 2) {
            if (bytes[index] != 0) {
                isBigEndianUtf16 = false;
                break;
            }
        }

        if (isBigEndianUtf16) {
            return "UTF-16BE";
        }

        boolean isLittleEndianUtf16 = true;

        for (int index = 1; index < bytes.length; index += 2) {
            if (bytes[index] != 0) {
                isLittleEndianUtf16 = false;
                break;
            }
        }

        if (isLittleEndianUtf16) {
            return "UTF-16LE";
        }

        return "";
    }

    public boolean isPlaneFlag() {
        return planeFlag;
    }

    public int getUnitSize() {
        return unitSize;
    }

    @Override
    public int getViewType() {
        return defaultMode;
    }

    protected boolean containsSpecialChar(String message) {
        String[] specialCharList = { "!", "@", "#", "$", "%", "^", "&", "*", "(", ")", "?" };

        // Returns on the first listed character found anywhere in the message.
        for (final String specialChar : specialCharList) {
            if (message.contains(specialChar)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Loads the detectable charsets that the platform supports.
     */
    protected void loadCharsets() {
        // Keeps the detector's order and drops names the platform can't load, so indexes used by
        // detectEncoding refer to this filtered list.
        charsets = new ArrayList<String>();

        for (final String charset : EncodingDetector.getSupportedCharsets()) {
            if (Charset.isSupported(charset)) {
                charsets.add(charset);
            }
        }
    }

    protected void scanMediaFile(String path) {
        Context context = getAppContext();
        // With no application context, for example when detached, neither the broadcast nor the
        // preference flag is sent.
        if (context == null) {
            return;
        }

        // Asks the media scanner to index the new file so it appears to other apps.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(path))));
        AppPreferences.getInstance().setFlag(getActivity(), 8, true);
    }

    public void setUnitSize(int unitSize) {
        // Updates both unit fields and marks the size unit as set; setFontScale, by contrast,
        // changes sizeUnit alone.
        sizeUnitSet = true;
        sizeUnit = unitSize;
        this.unitSize = unitSize;
    }

    @Override
    public boolean isSaveEnabled() {
        // Depends on the subclass having assigned saveButton.
        return saveButton.isEnabled();
    }

    /**
     * setViewMode
     * @param viewmode
     */
    public void setViewMode(int viewmode) {
        viewMode = viewmode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The event hub is created before the parent's onCreate, so getEventBus is already
        // non-null while that runs.
        eventHandler = new EventHub();
        super.onCreate(savedInstanceState);
    }
    public void setPlaneFlag(final boolean planeFlag) {
        this.planeFlag = planeFlag;
    }

    public void setSizeExceeded(boolean sizeExceeded) {
        this.sizeExceeded = sizeExceeded;
    }


    protected void readIntentExtras() {

        Intent intent = getLaunchIntent();
        // The filename extra must be present and contain a dot, because checkAscFile reads its
        // extension.
        fileNameStr = intent.getStringExtra("key_filename");
        fileUri = intent.getParcelableExtra("key_fileURI");
        intentCommand = intent.getIntExtra("INTCMD", -1);

        checkAscFile(fileNameStr);

        File file = new PLFile(fileNameStr);
        // size limit for full editing in MB, 5 when not configured
        int threshold = B2BConfig.getMaxEditSizeMb();
        if (threshold == -1) {
            threshold = 5;
        }

        // With the default of 5, the limit is 5242880 bytes. A 4 MB file gets mode 0, for editing,
        // unless editing is disabled by configuration or feature flag; every other case gets mode
        // 2.
        if (file.length() < threshold * 1024 * 1024 && !B2BConfig.isEditDisabled() && FeatureFlags.isEditionAllowed()) {
            setEditMode(0);
        } else {
            setEditMode(2);
            // sizeExceeded is set only when size is the reason for mode 2, not when editing is
            // merely disabled.
            if (file.length() >= threshold * 1024 * 1024) {
                setSizeExceeded(true);
            }
        }

        fileName = intent.getStringExtra("key_sync_current_file");
        intent.getStringExtra("key_sync_file_path");
        syncTargetId = intent.getStringExtra("key_sync_target_id");
        syncFileId = intent.getStringExtra("key_sync_file_id");
        syncStorageId = intent.getStringExtra("key_sync_storage_id");
        contentSource = intent.getStringExtra("key_contentsrc");
        syncServiceType = intent.getIntExtra("key_sync_service_type", -1);
        syncUpdateTime= intent.getLongExtra("key_sync_updatetime", 0);
        syncSize= intent.getLongExtra("key_sync_size", 0);
        searchKey = intent.getStringExtra("search-key");
    }


    @Override
    public EventHub getEventBus() {
        return eventHandler;
    }

    @Override
    public ArrayList<String> getEncodingList() {
        return charsets;
    }

    protected abstract void setEditMode(int mode);

    protected void showSourceNotDefinedDialog() {
        DialogThemes.ThemedDialogBuilder dialogBuilder = new DialogThemes.ThemedDialogBuilder(getActivity(), DialogThemes.getDefaultTheme());
        // Both the OK button and the Back key close the host, and touching outside the dialog
        // doesn't dismiss it.
        dialogBuilder.setMessage(StringIds.fm_err_src_not_defined).setPositiveButton(getResources().getString(StringIds.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int whichButton) {
                finishHost();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finishHost();
                    // Returning true consumes the Back key so the dialog's default cancel does not
                    // also run.
                    return true;
                }

                return false;
            }
        }).show().setCanceledOnTouchOutside(false);
    }

    protected void showSendEmailDialog() {
        DialogThemes.ThemedDialogBuilder dialogBuilder = new DialogThemes.ThemedDialogBuilder(getActivity(), DialogThemes.getDefaultTheme());
        dialogBuilder.setTitle(getResources().getString(StringIds.dm_send_email));
        // The dialog is kept in a field until OK clears it.
        dialog = dialogBuilder.setMessage(StringIds.dm_save_sendfile).setPositiveButton(getText(StringIds.cm_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int whichButton) {
                TextFragmentBase.this.dialog = null;
            }
        }).show();
        dialog.setCanceledOnTouchOutside(false);
    }

    public void onMediaUnmounted(final String action) {
        // Other media actions are ignored. After an unmount, the user is told and the host is
        // closed only if the open file can no longer be written.
        if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            PLFile file = new PLFile(fileNameStr);
            if (!file.canWrite()) {
                showSourceNotDefinedDialog();
            }
        }
    }

    @Override
    public void setNavigationEnabled(final boolean isEnabled) {
        editButton.setEnabled(isEnabled);
        saveButton.setEnabled(isEnabled);
        lockImage.setEnabled(isEnabled);
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int[] getScreenSize() {
        // Index 0 holds the default display's width in pixels, and index 1 its height.
        int[] screenSize = new int[2];
        DisplayMetrics metricsB = new DisplayMetrics();
        Display display = getHostWindowManager().getDefaultDisplay();
        display.getMetrics(metricsB);

        screenSize[0] = metricsB.widthPixels;
        screenSize[1] = metricsB.heightPixels;

        return screenSize;
    }

    @Override
    public void showNotSupported() {
        DialogThemes.ThemedDialogBuilder builder = new DialogThemes.ThemedDialogBuilder(getActivity(),
                DialogThemes.getDefaultTheme());
        String msg = getResources().getString(StringIds.te_notsupport_editing);
        int maxValue = B2BConfig.getMaxEditSizeMb();
        if(maxValue == -1)
            maxValue = 5;
        // The limit is placed into the message, falling back to 5 when none is configured, the
        // same fallback readIntentExtras uses.
        msg = String.format(msg, String.valueOf(maxValue));
        builder.setMessage(msg);
        builder.setPositiveButton(getResources().getString(StringIds.cm_btn_done),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
        AlertDialog notSupportedDialog = builder.show();
        // Neither Back nor an outside touch closes it, so only the Done button dismisses it.
        notSupportedDialog.setCancelable(false);
        notSupportedDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void setEditStatus(int code) {
        editStatusSet = true;
        editStatusCode = code;
    }

    @Override
    public boolean isModified() {
        // Returns the sizeExceeded flag set by readIntentExtras or setSizeExceeded.
        return sizeExceeded;
    }

    @Override
    public boolean isReadOnly() {
        return ascFlag;
    }

    @Override
    public void setFontScale(int minorIndex) {
        // Changes sizeUnit only; unitSize and sizeUnitSet keep their values.
        sizeUnit = minorIndex;
    }
}
