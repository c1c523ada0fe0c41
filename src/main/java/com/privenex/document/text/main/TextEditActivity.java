/*
 * Hosts a plain-text editor screen: it reads at most the first 9000 bytes of a file, decodes them
 * with a stored charset code into an EditCtrl, and drives find, replace, replace-all, undo/redo,
 * text-to-speech, printing, sharing and saving from a set of switchable toolbars. Long editor
 * operations run on small Thread subclasses. Their constructors show a progress dialog on the UI
 * thread, and their run() methods post results back through uiHandler. The search methods and
 * their result handlers share the search anchors (findCursorPos, findBlockIndex, firstMatchPos,
 * searchBlock, searchHit), which is why those methods are synchronized. setFontSize switches
 * between the main, find, replace, TTS and full-view bars and records the mode in viewType, and
 * preference keys 21, 22 and 23 hold the font size, the theme mode and the charset code.
 */
package com.privenex.document.text.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import app.core.AppInitApplication;
import app.fileutil.MediaUtils.FeatureFlags;
import app.ui.AppLog;
import app.model.ThumbnailManager;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;
import app.core.util.KeyboardUtil;
import app.core.util.TooltipHelper;

import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogThemes;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.EditorEventListener;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.message.ToastManager;
import com.privenex.common.preference.AppPreferences;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.component.FileInfoViewActivity;
import com.privenex.document.edit.DocumentActivityBase;
import com.privenex.document.edit.EditScreen;
import com.privenex.document.edit.OpenFileRegistry;
import com.privenex.document.editor.support.TtsController;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.FindOptionsBar;
import com.privenex.document.text.control.FindPopup;
import com.privenex.document.text.control.TextEditPopup;
import com.privenex.document.text.control.TextToolbarViews;
import com.privenex.filemanager.cloud.sync.CloudSyncManager;
import com.privenex.office.MessageDispatcher;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.StyleRes;
import com.privenex.polarisoffice6.common.ActionMenuAdapter;
import com.privenex.polarisoffice6.common.ProgressDialogFactory;
import com.privenex.polarisoffice6.print.PrintController;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.DocumentState;
import com.privenex.porting.ErrorReporter;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.sdk.SdkSettingsHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity behind the text editor. It implements the listener and host interfaces that its toolbar
 * views, popups, editor and TTS controller call back into, so many overrides below (setFontSize,
 * setMode, dismissPopup, hideAll, attachView and others) are callbacks those interfaces declare
 * rather than standalone helpers. The fields after the views hold search and replace state that
 * the worker threads and their posted UI steps read and write in turn.
 */
@Deprecated
public class TextEditActivity extends DocumentActivityBase implements View.OnClickListener, View.OnTouchListener, EditorEventListener, MessageDispatcher, EditScreen {
    /**
     * Editing view. The search, replace, scroll and save code addresses its content by block index
     * and by offset within a block.
     */
    protected EditCtrl editor;
    /**
     * Holds every toolbar button, bar and input field. It is created and looked up in initViews
     * before any listener is attached.
     */
    protected TextToolbarViews toolbarViews;
    /**
     * Parent of the whole action bar; full view (mode 5) hides it and leaving mode 5 shows it
     * again.
     */
    private LinearLayout actionBarParent;
    /**
     * Spacer above the scroll thumb; its height is the thumb's top offset, so changing the height
     * moves the thumb.
     */
    protected FrameLayout scrollPosFrame;

    /**
     * Wraps a LinearLayout whose only child is spacerView; setMode sizes the spacer to the
     * editor's scroll height so this view's scroll range follows the document.
     */
    protected ScrollView editScrollView;
    protected View spacerView;

    /**
     * Most recent dialog fragment from showDialogForResult or showDialogFragment; cleared in
     * onDestroy.
     */
    protected BaseDialogFragment dialogFragment;
    protected ImageButton scrollThumb;

    private View fileMenuView;  // action menu view
    private PopupWindow fileMenuPopup;  // action menu popup
    private ListView fileMenuList;  // action menu list

    /**
     * Print helper obtained in onCreate; showTextMenu starts printing through it.
     */
    protected PrintController textTools;

    /**
     * Read together with landscape orientation to decide whether the bars stay visible; it starts
     * true.
     */
    private boolean toolbarShown = true;

    /**
     * hideHandler posts hideRunnable two seconds after each onRotate call to hide the scroll
     * thumb; both are created on first use.
     */
    protected Handler hideHandler = null;
    protected Runnable hideRunnable = null;
    /**
     * Y of the finger inside the thumb at ACTION_DOWN; ACTION_MOVE subtracts it so the grabbed
     * point stays under the finger.
     */
    protected int thumbTouchY = 0;

    /**
     * Created in initViews on the UI thread, so the runnables that worker threads post through it
     * run there.
     */
    protected Handler uiHandler = null;

    /**
     * Popups: findPanel and replacePanel come from createFindPanel(0) and createFindPanel(1), and
     * the options bars from createFindController(2) and createFindController(3).
     */
    protected TextEditPopup textPopupPanel = null;
    protected FindPopup findPanel = null;
    protected FindPopup replacePanel = null;
    protected FindOptionsBar  findOptionsPanel = null;
    protected FindOptionsBar  replaceOptionsPanel = null;

    /**
     * Receives SD card events with this activity as listener; registered in setupTextListeners and
     * unregistered in onDestroy.
     */
    protected SdCardEvent sdCardReceiver = null;

    /**
     * Find and replace field text and cursor positions, saved before a configuration change and
     * put back after it.
     */
    private String findText = "";
    private int findCursorSel = 0;

    private String replaceFindText = "";
    private int replaceCursor = 0;
    private String replaceWithText = "";
    private int replaceSel = 0;

    /**
     * True after a successful load or save; saveDocument needs it to save in place, otherwise it
     * opens Save As.
     */
    private boolean fileLoaded = false;

    /**
     * Match-case and whole-word options shared by the find and replace bars; attachView toggles
     * them and the options bars display them.
     */
    private boolean findMatchCase = false;
    private boolean findWholeWord = false;

    /**
     * findTextNotEmpty follows the replace bar's query field and enables the replace buttons;
     * replaceTextNotEmpty follows the find bar's field and enables previous and next.
     */
    private boolean findTextNotEmpty = false;
    private boolean replaceTextNotEmpty = false;

    /**
     * True after a search selected a match. The result handlers use it to tell a miss after
     * earlier hits from a query that never matched, and they clear it on a miss or after a full
     * wrap.
     */
    private boolean searchHit = false;

    /**
     * Set in beforeTextChanged when it has already reported a removal, so onTextChanged reports
     * only the inserted part; cleared after that report.
     */
    private boolean suppressTextWatch = false;

    /**
     * Anchors of the current search. findBlockIndex and findCursorPos hold where it began, and the
     * caret goes back there on a miss. firstMatchPos holds the document offset of its first hit,
     * and searchBlock the block of the latest hit. findNextIndex and replaceAll reuse
     * findCursorPos as their running position.
     */
    private int findBlockIndex;
    private int findCursorPos;
    private int firstMatchPos;
    private int searchBlock;

    /**
     * Query and options of the previous search; any difference resets the anchors above.
     */
    private String lastFindText = "";
    private String findTextPending = "";
    private boolean lastMatchCase;
    private boolean lastWholeWord;
    private boolean lastUseRegex;
    /**
     * Replacements made by the last replaceAll. A value of 100 or more means it stopped at the
     * limit, and then the next call continues instead of restarting; setFontSize(3) resets it to
     * 0.
     */
    private int replaceCount = 0;

    /**
     * Locale type last applied; onConfigurationChanged refreshes the strings only when it changes.
     */
    private int localeCode = 0;

    /**
     * Thumb height in pixels; measureThumbHeight replaces the default with the drawable's height.
     */
    private int thumbHeightPx = 98;
    /**
     * thumbOffset is the thumb's top within the track and the height of scrollPosFrame;
     * scrollAreaHeight is the editor height used as the track, read in onTouch.
     */
    private int thumbOffset;
    private int scrollAreaHeight;
    /**
     * Runnable and handler used by scheduleScrollUpdate, created on the first thumb touch.
     */
    private Runnable thumbDragTask;
    private Handler scrollHandler;
    /**
     * Created in onCreate after initViews; setLoading uses it to hand focus between the toolbar
     * buttons and the editor.
     */
    private KeyNavigationHandler keyHandler;
    /**
     * Gesture handling built in setupGestureDetector; touchListener feeds toolbar touches to
     * gestureDetector.
     */
    protected GestureDetector.SimpleOnGestureListener gestureListener = null;
    protected GestureDetector gestureDetector = null;
    protected View.OnTouchListener touchListener = null;

    /**
     * Action bar switcher; onPostCreate advances it once after start-up.
     */
    protected ViewSwitcher modeSwitcher = null;
    /**
     * Selection end saved when the preferences screen opens and reapplied by updateLayout.
     */
    private int savedSelectEnd = 0;
    /**
     * Set on each hit that navigateFindResult selects and cleared by a refind-mode miss.
     */
    private boolean findNotFound = false;
    /**
     * True when registerHandler closed the screen for a command; finish then keeps the files
     * folder.
     */
    private boolean closingByCommand = false;

    /**
     * Handler told about outcomes: message 1 after a save, message 2 from onDestroy.
     */
    private Handler resultHandler = null;
    /**
     * Set in finish; onDestroy releases the application slot itself only while it is false.
     */
    private boolean finishing = false;

    /**
     * Pairs of icon and label for the file menu. The row order must match the enableArray built in
     * setupFormatMenu and the label indexes its click handler checks.
     */
    private final int[][] fileMenuItems = {
            {DrawableRes.filemenu_ico_close_selector, StringIds.no_string_empty},
            {DrawableRes.filemenu_ico_save_selector, StringIds.dm_save},
            {DrawableRes.filemenu_ico_saveas_selector, StringIds.dm_save_as},
            {DrawableRes.filemenu_ico_share_selector, StringIds.cm_btn_send},
            {DrawableRes.filemenu_ico_print_selector, StringIds.dm_print},
            {DrawableRes.filemenu_ico_info_selector, StringIds.cm_information},
            {DrawableRes.filemenu_ico_exit_selector, StringIds.bc_tooltip_close}
    };

    /**
     * Keeps the find panel positioned when the editor is laid out again, and hides the keyboard
     * while the panel is open.
     */
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (findPanel != null && findPanel.isShowing()) {
                findPanel.updatePosition();
                getEditCtrl().hideSoftInput();
            }
        }
    };
    /**
     * Text-to-speech controller; initViews creates it, and the TTS bar buttons, initView and
     * setZoomEnabled drive it.
     */
    protected TtsController ttsController;
    /**
     * TTS control bar holding the previous, play/pause and next buttons.
     */
    protected LinearLayout toolbarLayout;
    /** The character set last loaded; a changed one in the preferences reloads the file. */
    private int pendingTasks;

    /**
     * Message 0 puts findTextPending into the find field with the cursor at its end.
     * refreshLocalizedStrings sends it, so the field is filled on this handler's thread.
     */
    Handler findResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int len = findTextPending.length();

                toolbarViews.findEdit.setText(findTextPending);
                toolbarViews.findEdit.setSelection(len);
            }
        }
    };

    /**
     * Looks up and builds the views in the order later code needs: toolbar views, the editor, the
     * scroll container, the four popups, the scroll thumb and the TTS bar. setMainLayout must have
     * run first, because every lookup goes through findViewById.
     */
    private void initViews() {
        // action bar
        modeSwitcher = (ViewSwitcher) findViewById(IdRes.te_actionbar_switcher);
        toolbarViews = new TextToolbarViews(this, this);
        toolbarViews.findViews();
        actionBarParent = (LinearLayout) findViewById(IdRes.te_actionbar_parent);
        // edit view
        editor = (EditCtrl) findViewById(IdRes.edtTextEdit);
        // The editor is set up with this activity passed as both callback arguments before prepare
        // runs.
        editor.setup(this, this);
        editor.prepare();
        // scroll view
        editScrollView = (ScrollView) findViewById(IdRes.svEdit);
        // The ScrollView gets one LinearLayout holding an 8-pixel-wide spacer; setMode sets the
        // spacer's height later.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(layoutParams);
        editScrollView.addView(layout);
        editScrollView.setFocusable(false);
        spacerView = new View(this);
        spacerView.setBackgroundColor(getResources().getColor(ColorRes.officeview_scroll_background_color));
        LinearLayout.LayoutParams spacerParam = new LinearLayout.LayoutParams(8, ViewGroup.LayoutParams.WRAP_CONTENT);
        spacerView.setLayoutParams(spacerParam);
        layout.addView(spacerView);
        // popups
        findPanel = createFindPanel(0);
        replacePanel = createFindPanel(1);
        findOptionsPanel = createFindController(2);
        replaceOptionsPanel = createFindController(3);
        // scroll position
        scrollPosFrame = (FrameLayout) findViewById(IdRes.flScrollPos);
        scrollThumb = (ImageButton) findViewById(IdRes.ibScrollThumb);
        // ui handler
        uiHandler = new Handler();
        ttsController = new TtsController(this, this);

        toolbarLayout = (LinearLayout) findViewById(IdRes.tts_bar);
        // iconView, actionButton and statusIcon are the previous, play/pause and next buttons of
        // the TTS bar; onClick and the tooltips dispatch on their ids.
        iconView = (ImageView) findViewById(IdRes.tts_prev);
        actionButton = (ImageButton) findViewById(IdRes.tts_play_pause);
        statusIcon = (ImageView) findViewById(IdRes.tts_next);
    }

    /**
     * Reads stored settings with defaults: key 21 into editState (default 10), key 22 as a mode
     * (default 0), and key 23 into fontScale (default 0). loadFile uses fontScale as the charset
     * code, so this must run before the first load.
     */
    private void applyStoredFontSettings() {
        editState = AppPreferences.getInstance().getInt(this, 21, 10);

        int mode = AppPreferences.getInstance().getInt(this, 22, 0);
        fontScale = AppPreferences.getInstance().getInt(this, 23, 0);

        editor.setFontSize(editState);
        editor.setFontPoolSync(editState);
        // The one mode value picks both the font color and the background theme.
        editor.setFontColor(mode);
        editor.setBackgroundTheme(mode);
    }

    /**
     * When preference 12 is on and the file exists, copies it next to itself under a backup name
     * before the write. An extension of one to four characters gets _backup inserted before it,
     * and any other name gets .bak appended.
     */
    private void backupOriginalFile() {
        // Runs before the save writes the file, so only a file already on disk is copied.
        if (AppPreferences.getInstance().getBoolean(this, 12, false) && new PLFile(fileName).exists()) {
            PLFile oldFile = new PLFile(fileName);
            String strNewFile;
            int dotIdx = fileName.lastIndexOf('.');
            // For notes.txt, dotIdx is 5 and the length 9; 5 > 3 and the dot is not last, so the
            // copy is notes_backup.txt. For data.backup1, dotIdx 4 <= 12 - 6, so the copy is
            // data.backup1.bak. A leading dot or a trailing dot also takes the .bak path.
            if (dotIdx <= 0 || dotIdx <= fileName.length() - 6 || dotIdx == fileName.length() - 1) {
                strNewFile = fileName + ".bak";
            } else {
                strNewFile = fileName.substring(0, dotIdx) + "_backup." + fileName.substring(dotIdx + 1);
            }

            PLFile newFile = new PLFile(strNewFile);
            backupFile(oldFile, newFile);
        }
    }

    /**
     * Maps the editor's scroll position onto the thumb track. The ratio is scrollPos /
     * (scrollHeight - view height), capped at 1, and it is multiplied by the track length, the
     * view height minus the thumb height. For a 1000-pixel view, a scroll height of 5000 and
     * position 2000, the ratio is 0.5, so the spacer above the thumb becomes (1000 - 98) * 0.5 =
     * 451 pixels.
     */
    private void updateScrollThumbPosition() {
        int scrollViewAreaHeight = editor.getHeight();
        float scrollRatio = (float)editor.getScrollPos() / (editor.getScrollHeight() - scrollViewAreaHeight);
        if (scrollRatio > 1f )
            scrollRatio = 1f;

        thumbOffset = (int) ((scrollViewAreaHeight - thumbHeightPx) * scrollRatio);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollPosFrame.getLayoutParams();
        layoutParams.height = thumbOffset;
        scrollPosFrame.setLayoutParams(layoutParams);
    }

    /**
     * Offers the file through an ACTION_SEND chooser, with a content type derived from the
     * extension.
     */
    private void shareCurrentFile() {
        Uri targetUri = Uri.fromFile(new PLFile(fileName));

        // With no dot, lastIndexOf gives -1, so the whole name becomes the extension.
        int mark_index = fileName.lastIndexOf('.');
        String extension = fileName.substring(mark_index + 1);

        Intent intent = new Intent(Intent.ACTION_SEND);

        String str = extension.toLowerCase();
        int len = str.length();
        // Four-letter extensions ending in x are looked up without the x, so docx becomes doc. If
        // the lookup returns null, the type falls back to application/ plus the lower-cased
        // extension.
        if (len == 4 && str.charAt(3) == 'x') {
            str = str.substring(0, 3);
        }
        String mimeTypeString = FileUtil.getMimeType(str);
        if (mimeTypeString == null)
            mimeTypeString = "application/" + extension.toLowerCase();
        intent.setType(mimeTypeString);

        intent.putExtra(Intent.EXTRA_STREAM, targetUri);

        startActivity(Intent.createChooser(intent, getString(StringIds.dm_send_file)));
    }

    /**
     * Fills the editor from filePath, or sets up an empty document in new-file mode. Either read
     * path takes at most the first 9000 bytes, which decodeTextCharset turns into text with the
     * charset code. Success updates fileName, the title and fileLoaded and clears the changed
     * flag.
     */
    private void loadFile(String filePath) {
        if (isNewFileMode()) {
            editor.setIsNewFile(true);

            // In new-file mode the title comes from the key_new_file extra, and the title bar is
            // refreshed only when a name was found.
            if ((placeholderText = FileUtil.getFileName(getIntent().getStringExtra("key_new_file"))) != null) {
                showSelectionMenu();
            }

        } else {
            InputStream stream = null;

            try {
                byte[] data;
                int curCode = fontScale;
                final PLFile file = new PLFile(filePath);

                // With a secure file present, the bytes come through the EvInterface file calls
                // instead of the file system, and the charset code is read again from preference
                // 23.
                if (SdkSettingsHolder.getInstance().hasSecureFile()) {
                    EvInterface ev = EvInterface.getInterface();
                    ev.ILoadMFileData(filePath);

                    long hfile = ev.IOpenMFile(filePath, "r");
                    int Len = ev.IGetLengthMFile(hfile);
                    // A 20000-byte file yields a 9000-byte buffer and a 500-byte file a 500-byte
                    // one; the plain-file path below caps the same way.
                    data = new byte[Len > 9000 ? 9000 : Len];
                    ev.IReadMFile(hfile, data);
                    curCode = AppPreferences.getInstance().getInt(this, 23, 0);
                    ev.ICloseMFile(hfile);
                } else {
                    stream = new PLFileInputStream(file);
                    // Directories and files longer than Integer.MAX_VALUE bytes are rejected by
                    // throwing, which lands in the generic catch and its toast.
                    if (file.isDirectory()) {
                        stream.close();
                        throw new IOException();
                    }
                    if (file.length() > Integer.MAX_VALUE) {
                        stream.close();
                        throw new Exception();
                    }
                    boolean canRead = file.canRead();
                    boolean canWrite = file.canWrite();
                    if (!canRead)
                        throw new IOException();

                    // A readable but unwritable file still loads, but in load mode 2 (caret
                    // hidden, keyboard kept away) and with a notice dialog.
                    if (!canWrite) {
                        setLoadMode(2);
                        showWritePasswordDialog();
                    }

                    int length = (int) (file.length() > 9000 ? 9000 : file.length());
                    data = new byte[length];

                    int n, offset = 0;
                    // read may return fewer bytes than asked, so the loop continues until the
                    // buffer is full or the stream ends; a short result counts as an IO failure.
                    while (offset < length) {
                        n = stream.read(data, offset, length - offset);
                        if (n < 0)
                            break;
                        offset += n;
                    }

                    if (offset < length) {
                        stream.close();
                        throw new IOException("Could not completely read file " + file.getName());
                    }
                    stream.close();
                }
                // The charset code chosen above decides the decoding; applyEncodingChange reloads
                // through this method when the code is set back to 0.
                String text = decodeTextCharset(data, curCode);
                editor.loadText(filePath, text, null);

                editor.requestFocus();
                fileName = filePath;
                placeholderText = file.getName();
                fileLoaded = true;
                editor.setChanged(false);
                showSelectionMenu();

            } catch (FileNotFoundException e) {
                String pairString = String.format("%s%s", placeholderText, "cannot found.");
                ToastManager.instance.showText(this, pairString);
            } catch (Exception e) {
                String pairString = String.format("%s%s", placeholderText, "cannot Read.");
                ToastManager.instance.showText(this, pairString);
            } finally {
                // Closes the stream on any path that left it open, including exceptions thrown
                // during the read.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        AppLog.logStackTrace(new Throwable().getStackTrace());
                    }
                }
            }
        }
    }

    /**
     * Routes clicks from every toolbar and TTS control to onClick. onResume calls it and onPause's
     * unbindToolbarClicks clears the same set, so the two lists must stay in step.
     */
    private void bindToolbarClicks() {
        // The completion layouts may be missing from the inflated layout, hence the null checks.
        if (toolbarViews.findCompletionLayout != null) {
            toolbarViews.findCompletionLayout.setOnClickListener(this);
        }
        toolbarViews.undoButton.setOnClickListener(this);
        toolbarViews.redoButton.setOnClickListener(this);
        toolbarViews.findButton.setOnClickListener(this);
        toolbarViews.fullButton.setOnClickListener(this);
        toolbarViews.propertiesButton.setOnClickListener(this);
        toolbarViews.menuButton.setOnClickListener(this);
        toolbarViews.findOptionButton.setOnClickListener(this);
        toolbarViews.findPrevButton.setOnClickListener(this);
        toolbarViews.findNextButton.setOnClickListener(this);
        if (toolbarViews.replaceCompletionLayout != null) {
            toolbarViews.replaceCompletionLayout.setOnClickListener(this);
        }
        toolbarViews.replaceOptionButton.setOnClickListener(this);
        toolbarViews.replaceNextButton.setOnClickListener(this);
        toolbarViews.replaceButton.setOnClickListener(this);
        toolbarViews.replaceAllButton.setOnClickListener(this);
        toolbarViews.ttsButton.setOnClickListener(this);
        toolbarViews.doneButton.setOnClickListener(this);
        statusIcon.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        iconView.setOnClickListener(this);
        toolbarViews.fileMenuButton.setOnClickListener(this);
    }

    /**
     * Handles request code 50, which onActivityResult passes here only for non-OK result codes.
     * Code 4098 copies the sync extras into the inherited sync fields and records them with
     * CloudSyncManager. Codes 4099 and 4100 only map to a toast, and any other code does nothing.
     */
    private void handleSyncResult(int resultCode, Intent data) {
        int msgId = 0;
        switch (resultCode)
        {
            case 4098:
                syncCurrentFile = data.getStringExtra("key_sync_current_file");
                data.getStringExtra("key_sync_file_path");
                syncTargetId = data.getStringExtra("key_sync_target_id");
                syncFileId = data.getStringExtra("key_sync_file_id");
                syncStorageId = data.getStringExtra("key_sync_storage_id");
                contentSource = data.getStringExtra("key_contentsrc");
                serviceType = data.getIntExtra("key_sync_service_type", -1);
                updateTime = data.getLongExtra("key_sync_updatetime", 0);
                fileSize = data.getLongExtra("key_sync_size", 0);
                CloudSyncManager.getInstance(this).updateSyncInfo(this, syncCurrentFile, fileSize, updateTime, serviceType, syncStorageId, syncFileId, syncTargetId, contentSource);
                break;

            case 4099:
                msgId = StringIds.fm_err_canceled_by_user;
                break;

            case 4100:
                msgId = StringIds.fm_err_unknown;
                break;
        }

        // msgId stays 0 for 4098 and for unknown codes, so no toast is shown for them.
        if(msgId > 0)
            ToastManager.instance.showRes(TextEditActivity.this, msgId);
    }

    /**
     * Runs on the SaveThread worker after a successful write, so every toast goes through
     * runOnUiThread. It rejects a path whose file is read-only or, for a new file, whose parent
     * directory is not writable. Otherwise it makes the path the editor's current file and updates
     * fileName, the title and the change flags.
     */
    private void saveToPath(final String path) {
        try {
            File f = new PLFile(path);
            if ((f.exists() && !f.canWrite()) || (!f.exists() && !f.getParentFile().canWrite())) {
                // Paths starting with /sdcard/ get the SD card access message and all others the
                // general one.
                if (path.indexOf("/sdcard/") == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.instance.showRes(TextEditActivity.this, StringIds.te_dlgAccessDeniedSDcard);
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.instance.showRes(TextEditActivity.this, StringIds.te_dlgAccessDenied);
                        }
                    });
                }
                editor.requestFocus();
                return;
            }

            // Save mode 3 leaves the current file, title and flags as they are; the other modes
            // adopt the saved path.
            if (getScrollPosition() != 3) {
                editor.setCurrentFile(path);
                fileName = path;
                placeholderText = f.getName();
                fileLoaded = true;
                // The editor is asked whether the document changed before the changed flag is
                // cleared; the answer is not used here.
                editor.isDocumentChanged();
                editor.setChanged(false);
                runOnUiThread(new Runnable() {
                    public void run() {
                        showSelectionMenu();
                    }
                });
            }

        } catch (Exception e) {
            if (path.indexOf("/sdcard/") == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.instance.showRes(TextEditActivity.this, StringIds.te_dlgAccessDeniedSDcard);
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.instance.showRes(TextEditActivity.this, StringIds.te_dlgAccessDenied);
                    }
                });
            }
        }
        editor.requestFocus();
    }

    /**
     * Takes the thumb height from the drawable's pixel height. If decoding returns null, the
     * NullPointerException keeps the 98-pixel default.
     */
    private void measureThumbHeight() {
        Bitmap image = BitmapFactory.decodeResource(getResources(), DrawableRes.quick_scroll_n);
        try {
            thumbHeightPx = image.getHeight();
        } catch(NullPointerException e) {
            thumbHeightPx = 98;
        }
    }

    /**
     * Overridable factory; initViews passes 2 for the find options bar and 3 for the replace
     * options bar.
     */
    protected FindOptionsBar createFindController(int controllerType) {
        return new FindOptionsBar(this, this, controllerType);
    }

    /**
     * Wires every listener that is not a plain click: the editor's text watcher, the watchers that
     * enable the search buttons, the IME actions, gesture and touch handling, the SD card
     * receiver, the tooltips and the TTS button. onCreate runs it once after initViews, because it
     * uses the toolbar views, the editor and the scroll thumb.
     */
    private void setupTextListeners() {
        toolbarViews.initInputFields();

        editor.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Every edit refreshes the undo and redo buttons through clearSelection.
                clearSelection();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped during IME composition; onTextChanged then reports the whole change
                // itself.
                if (editor.getComposingFlag())
                    return;

                // for skip onTextChanged()
                if (editor.getEnableInsert() && count >= after) {
                    suppressTextWatch = true;

                    editor.handleTextChange(s, start, count, 0);
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The finally clears the flag set in beforeTextChanged, so the next change is
                // reported normally even if handling throws.
                if (suppressTextWatch) {
                    try {
                        // before is zeroed only when no composition is running; otherwise the
                        // original count is passed on.
                        if (!editor.getComposingFlag()) {
                            before = 0;
                        }
                        editor.handleTextChange(s, start, before, count);

                    } catch (StringIndexOutOfBoundsException e) {
                        AppLog.logStackTrace(new Throwable().getStackTrace());

                    } finally {
                        suppressTextWatch = false;
                    }

                } else {
                    try {
                        editor.handleTextChange(s, start, before, count);

                    } catch (StringIndexOutOfBoundsException e) {
                        AppLog.logStackTrace(new Throwable().getStackTrace());
                    }
                }
            }
        });

        // The replace bar's query field controls the three replace buttons: all are enabled while
        // it has text and all disabled when it is empty.
        toolbarViews.replaceFindEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    findTextNotEmpty = true;
                } else {
                    findTextNotEmpty = false;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
                if (findTextNotEmpty == true) {
                    toolbarViews.replaceButton.setEnabled(true);
                    toolbarViews.replaceAllButton.setEnabled(true);
                    toolbarViews.replaceNextButton.setEnabled(true);
                } else {
                    toolbarViews.replaceButton.setEnabled(false);
                    toolbarViews.replaceAllButton.setEnabled(false);
                    toolbarViews.replaceNextButton.setEnabled(false);
                }
            }
        });

        // The find bar's field does the same for previous and next, and also drops their
        // focusability so key navigation skips them while the field is empty.
        toolbarViews.findEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    replaceTextNotEmpty = true;
                } else {
                    replaceTextNotEmpty = false;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void afterTextChanged(Editable s) {
                if (replaceTextNotEmpty == true) {
                    toolbarViews.findPrevButton.setEnabled(true);
                    toolbarViews.findPrevButton.setFocusable(true);
                    toolbarViews.findNextButton.setEnabled(true);
                    toolbarViews.findNextButton.setFocusable(true);
                } else {
                    toolbarViews.findPrevButton.setEnabled(false);
                    toolbarViews.findPrevButton.setFocusable(false);
                    toolbarViews.findNextButton.setEnabled(false);
                    toolbarViews.findNextButton.setFocusable(false);
                }
            }
        });

        // Shared by both query fields. The search action always runs a forward search with the
        // find bar's text (FindThread mode 0), even when fired from the replace bar, and the next
        // action moves focus to the replacement field.
        TextView.OnEditorActionListener actionHandler = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    new FindThread(0).start();
                    return true;
                }

                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    toolbarViews.replaceEdit.requestFocus();
                    return true;
                }
                return false;
            }
        };

        toolbarViews.findEdit.setOnEditorActionListener(actionHandler);
        toolbarViews.replaceFindEdit.setOnEditorActionListener(actionHandler);

        // Drags on the scroll thumb go to this activity's onTouch.
        scrollThumb.setOnTouchListener(this);

        // The gesture detector must exist first, because setupTouchListeners returns early while
        // touchListener is null.
        setupGestureDetector();
        setupTouchListeners();

        sdCardReceiver = new SdCardEvent();
        sdCardReceiver.setListener(this);

        registerReceiver(sdCardReceiver, createSdCardFilter());

        // Set after setupTouchListeners, so it replaces touchListener on the main bar. Touches the
        // gesture detector does not take clear the editor's changed flag, and a Timer restores it
        // after 2 seconds. The restore is posted to uiHandler because a TimerTask runs on the
        // Timer's own thread.
        toolbarViews.mainBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event))
                    return true;

                if (editor.getChangedFlag()) {
                    editor.setChanged(false);
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    editor.setChanged(true);
                                }
                            });
                        }
                    };
                    timer.schedule(task, 2000);
                }
                return false;
            }
        });

        // Returning true consumes every event, so the click listener from bindToolbarClicks never
        // fires for this button; the mode toggle happens here on ACTION_UP instead.
        toolbarViews.ttsButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        toolbarViews.ttsButton.setBackgroundResource(DrawableRes.bg_pressed);
                        break;

                    case MotionEvent.ACTION_UP:
                        toolbarViews.ttsButton.setBackgroundColor(getResources().getColor(ColorRes.officeview_transparent));
                        toggleTtsMode();
                        break;
                }
                return true;
            }
        });

        // One handler for all long clicks. Each id maps to a tooltip anchored to the bar that
        // holds the control, and an unknown id returns false so default long-click handling
        // continues.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int id = v.getId();
                if (id == IdRes.tvFormatIcon) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.mainBar, v, StringIds.dm_file);
                    return true;
                }
                if (id == IdRes.btnUndo) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.mainBar, v, StringIds.dm_undo);
                    return true;
                }
                if (id == IdRes.btnRedo) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.mainBar, v, StringIds.dm_redo);
                    return true;
                }
                if (id == IdRes.btnFind) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.mainBar, v, StringIds.cm_action_bar_find_replace);
                    return true;
                }
                if (id == IdRes.btnFull) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.mainBar, v, StringIds.cm_action_bar_fullview);
                    return true;
                }
                if (id == IdRes.btnProperties) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.mainBar, v, StringIds.te_preferences);
                    return true;
                }
                if (id == IdRes.btnMenu) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.mainBar, v, StringIds.cm_action_bar_menu);
                    return true;
                }
                if (id == IdRes.btnFindOption) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.findBar, v, StringIds.find_match_button);
                    return true;
                }
                if (id == IdRes.btnReplaceOption) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.findBar, v, StringIds.dm_word_pagebackground_outline_applies_to_options);
                    return true;
                }
                if (id == IdRes.btnFindNextFind) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.findBar, v, StringIds.cm_action_bar_next_find);
                    return true;
                }
                if (id == IdRes.btnFindPrevFind) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.findBar, v, StringIds.cm_action_bar_prev_find);
                    return true;
                }
                if (id == IdRes.btnReplaceNextFind) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.replaceBar, v, StringIds.cm_action_bar_next_find);
                    return true;
                }
                if (id == IdRes.btnReplace) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.replaceBar, v, StringIds.dm_replace);
                    return true;
                }
                if (id == IdRes.btnReplaceAll) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.replaceBar, v, StringIds.dm_replaceall);
                    return true;
                }
                if (id == IdRes.btnDone) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarViews.doneButton, v, StringIds.cm_btn_done);
                    return true;
                }
                if (id == IdRes.tts_prev) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarLayout, v, StringIds.cm_btn_tts_previous);
                    return true;
                }
                // The play/pause tooltip follows the controller: pause text while isReady() is
                // true and start text otherwise, which matches what initView does on the next tap.
                if (id == IdRes.tts_play_pause) {
                    if (ttsController.isReady()) {
                        TooltipHelper.showTooltip(TextEditActivity.this, toolbarLayout, v, StringIds.cm_btn_tts_pause);
                    } else {
                        TooltipHelper.showTooltip(TextEditActivity.this, toolbarLayout, v, StringIds.cm_btn_tts_start);
                    }
                    return true;
                }
                if (id == IdRes.tts_next) {
                    TooltipHelper.showTooltip(TextEditActivity.this, toolbarLayout, v, StringIds.cm_btn_tts_next);
                    return true;
                }
                return false;
            }
        };
        // Only the controls registered below reach the handler above.
        toolbarViews.replaceOptionButton.setOnLongClickListener(longClickListener);
        toolbarViews.findOptionButton.setOnLongClickListener(longClickListener);
        toolbarViews.fileMenuButton.setOnLongClickListener(longClickListener);

        toolbarViews.undoButton.setOnLongClickListener(longClickListener);
        toolbarViews.redoButton.setOnLongClickListener(longClickListener);
        toolbarViews.findButton.setOnLongClickListener(longClickListener);
        toolbarViews.propertiesButton.setOnLongClickListener(longClickListener);
        toolbarViews.menuButton.setOnLongClickListener(longClickListener);
        toolbarViews.findNextButton.setOnLongClickListener(longClickListener);
        toolbarViews.findPrevButton.setOnLongClickListener(longClickListener);
        toolbarViews.replaceNextButton.setOnLongClickListener(longClickListener);
        toolbarViews.replaceButton.setOnLongClickListener(longClickListener);
        toolbarViews.replaceAllButton.setOnLongClickListener(longClickListener);
        toolbarViews.doneButton.setOnLongClickListener(longClickListener);
        toolbarViews.fullButton.setOnLongClickListener(longClickListener);
        iconView.setOnLongClickListener(longClickListener);
        actionButton.setOnLongClickListener(longClickListener);
        statusIcon.setOnLongClickListener(longClickListener);
    }

    /**
     * Builds touchListener and the GestureDetector it feeds. A fling toggles between load modes 0
     * and 1, but only when getPageIndex() returns -99 and the document has no unsaved changes. Any
     * horizontal travel over 50 pixels with horizontal speed over 50 pixels per second counts.
     */
    private void setupGestureDetector() {
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Views whose string form contains textview always consume the touch, whether or
                // not a gesture was recognised; other views consume it only when the detector
                // does.
                if (v.toString().toLowerCase().contains("textview")) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
                return gestureDetector.onTouchEvent(event);
            }
        };

        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent motionEventA, MotionEvent motionEventB, float velocityX, float velocityY) {
                if(getPageIndex() != -99)
                    return false;

                if(isModified())
                    return false;

                final float SWIPE_MIN_DISTANCE = 50.0f;
                final float SWIPE_THRESHOLD_VELOCITY = 50.0f;
                float xDistance = Math.abs(motionEventB.getX() - motionEventA.getX());

                if (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY && xDistance > SWIPE_MIN_DISTANCE) {
                    // From page 1 or 2 a swipe goes back to mode 0; from any other page it goes to
                    // mode 1.
                    if (getPageIndex() == 1 || getPageIndex() == 2)
                        setLoadMode(0);
                    else
                        setLoadMode(1);
                }
                // Always returns false, so the fling is never reported as consumed.
                return false;
            }
        };
        gestureDetector = new GestureDetector(this, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Moves to block pos and puts the caret at offset start, clamping both. A block index greater
     * than getBlockCount() goes to the end of the last block, and an offset past the text length
     * goes to the end. After a replace search misses, updateReplaceState uses it to return to the
     * saved anchor.
     */
    private void moveCursorToPosition(int pos, int start) {
        if (pos > editor.getBlockCount()) {
            editor.moveToBlock(editor.getBlockCount(), false);
            editor.setSelection(editor.length());
            return;
        }

        if (editor.getCurBlock() != pos) {
            editor.moveToBlock(pos, false);
        }

        if (start > editor.length()) {
            editor.setSelection(editor.length());
        } else {
            editor.setSelection(start);
        }
    }

    /**
     * Applies the preferences result. The font size goes through setEditStatus and onto the
     * editor, the theme mode is stored under key 22, and the encoding is passed to
     * setInitialFontSize and compared with pendingTasks.
     */
    private void applyPreferencesResult(Intent data) {
        int fontScale = data.getIntExtra("FontSize", 10);
        int backgroundMode = data.getIntExtra("Theme", 0);
        int encoding = data.getIntExtra("Encoding", 0);

        setEditStatus(fontScale);

        AppPreferences.getInstance().setInt(this, 22, backgroundMode);

        setInitialFontSize(encoding);

        editor.setFontSize(fontScale);
        editor.setFontPoolSync(fontScale);
        editor.setBackgroundTheme(backgroundMode);

        // With the encoding unchanged no reload happens, so the caret saved by dismissPopup in
        // openPreferences is restored, posted so that it runs after this callback finishes. A
        // changed encoding is left to applyEncodingChange, which reloads the file.
        if (pendingTasks == encoding) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateLayout();
                }
            });
        }
    }

    /**
     * Routes the main bar, the title and the main-bar buttons through the gesture listener, so
     * swipes over the toolbar reach onFling.
     */
    private void setupTouchListeners() {
        if (touchListener == null) {
            return;
        }

        toolbarViews.mainBar.setOnTouchListener(touchListener);
        toolbarViews.fileMenuButton.setOnTouchListener(touchListener);
        toolbarViews.titleView.setOnTouchListener(touchListener);
        toolbarViews.findButton.setOnTouchListener(touchListener);
        toolbarViews.propertiesButton.setOnTouchListener(touchListener);
        toolbarViews.menuButton.setOnTouchListener(touchListener);
        toolbarViews.undoButton.setOnTouchListener(touchListener);
        toolbarViews.redoButton.setOnTouchListener(touchListener);
    }

    /**
     * Non-cancelable notice shown when the file cannot be written. Confirming sets the window's
     * soft input to always hidden and hides the caret.
     */
    private void showWritePasswordDialog() {
        DialogThemes.ThemedDialogBuilder builder = new DialogThemes.ThemedDialogBuilder(this, DialogThemes.getDialogTheme());

        builder.setMessage(getResources().getString(StringIds.string_indicate_write_doc_password));
        builder.setPositiveButton(getResources().getString(StringIds.cm_btn_done), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                editor.setCursorVisible(false);
            }
        });

        AlertDialog alert = builder.show();

        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
    }

    /**
     * Starts the preferences screen with request code 1 and passes the current font size, theme
     * mode and charset code. The result comes back through onActivityResult to
     * applyPreferencesResult and applyEncodingChange.
     */
    private void openPreferences() {
        editor.hideSoftInput();

        Intent oIntent = new Intent(getBaseContext(), PreferencesActivity.class);

        int fontSize = editState;
        int backgroundMode = AppPreferences.getInstance().getInt(this, 22, 0);
        int charsetCode = fontScale;

        oIntent.putExtra("FontSize", fontSize);
        oIntent.putExtra("Theme", backgroundMode);
        oIntent.putExtra("Encoding", charsetCode);

        // Read-only documents also get a UTF-8 extra.
        if (isReadOnly())
            oIntent.putExtra("UTF-8", "UTF-8");

        // Stores the caret and block under the file name first, so updateLayout can restore them
        // when the screen returns.
        dismissPopup();

        if (editor.isDocumentChanged()) {
            oIntent.putExtra("changed", true);
        }

        // Kept for updateLayout, which sets the selection to it last.
        savedSelectEnd = editor.getSelectEnd();
        oIntent.putExtra("INTCMD", intentCommand);

        startActivityForResult(oIntent, 1);
    }

    /**
     * Save, Discard or Cancel prompt for leaving with unsaved changes. Save sets save mode 1,
     * which makes SaveThread finish the activity after a successful write. Discard calls saveFile
     * with its first flag false, unlike SaveThread's calls, and then finishes. Touches outside the
     * dialog do not dismiss it.
     */
    private void showSaveChangesDialog() {
        DialogThemes.ThemedDialogBuilder builder = new DialogThemes.ThemedDialogBuilder(this, DialogThemes.getDialogTheme());

        String title = getResources().getString(StringIds.dm_save);
        builder.setTitle(title);
        builder.setMessage(StringIds.dm_save_changes_confirm)
                .setPositiveButton(StringIds.dm_save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setScrollPosition(1);
                        saveDocument(null);
                    }
                })
                .setNeutralButton(StringIds.dm_discard, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        editor.saveFile(fileName, false, true, false);
                        finish();
                    }
                })
                .setNegativeButton(StringIds.cm_btn_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.show();
        alert.setCanceledOnTouchOutside(false);
    }

    /**
     * Mirror of bindToolbarClicks, called from onPause so that no click reaches onClick while the
     * activity is paused.
     */
    private void unbindToolbarClicks() {
        if (toolbarViews.findCompletionLayout != null) {
            toolbarViews.findCompletionLayout.setOnClickListener(null);
        }
        toolbarViews.undoButton.setOnClickListener(null);
        toolbarViews.redoButton.setOnClickListener(null);
        toolbarViews.findButton.setOnClickListener(null);
        toolbarViews.fullButton.setOnClickListener(null);
        toolbarViews.propertiesButton.setOnClickListener(null);
        toolbarViews.menuButton.setOnClickListener(null);
        toolbarViews.findOptionButton.setOnClickListener(null);
        toolbarViews.findPrevButton.setOnClickListener(null);
        toolbarViews.findNextButton.setOnClickListener(null);
        if (toolbarViews.replaceCompletionLayout != null) {
            toolbarViews.replaceCompletionLayout.setOnClickListener(null);
        }
        toolbarViews.replaceOptionButton.setOnClickListener(null);
        toolbarViews.replaceNextButton.setOnClickListener(null);
        toolbarViews.replaceButton.setOnClickListener(null);
        toolbarViews.replaceAllButton.setOnClickListener(null);
        toolbarViews.ttsButton.setOnClickListener(null);
        toolbarViews.doneButton.setOnClickListener(null);
        statusIcon.setOnClickListener(null);
        actionButton.setOnClickListener(null);
        iconView.setOnClickListener(null);
        toolbarViews.fileMenuButton.setOnClickListener(null);
    }

    /**
     * Posts one step that scrolls the editor to match the thumb while the thumb is pressed. A
     * pending step is removed first, so rapid ACTION_MOVE events queue at most one. The runnable
     * and handler are created on first use.
     */
    private void scheduleScrollUpdate() {
        if (thumbDragTask == null) {
            thumbDragTask = new Runnable() {
                @Override
                public void run() {
                    if (scrollThumb.isPressed()) {
                        // The track length passed is scrollAreaHeight minus the thumb height, the
                        // same range onTouch clamps thumbOffset to.
                        editor.scrollToThumb(thumbOffset, scrollAreaHeight - thumbHeightPx);
                    }
                }
            };
        }

        if (scrollHandler == null) {
            scrollHandler = new Handler();
        } else {
            scrollHandler.removeCallbacks(thumbDragTask);
        }

        showScrollThumb();
        scrollHandler.post(thumbDragTask);
    }

    /**
     * Builds the file menu popup again on each open, at the sliding-menu width and full height.
     * The window's display density is copied into the resources' metrics before the width is read,
     * so the pixel size uses that density.
     */
    protected void createFontPopup() {
        DisplayMetrics dMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        getResources().getDisplayMetrics().density = dMetrics.density;
        int width = getResources().getDimensionPixelSize(DimenIds.actionbar_file_sliding_menu_width);
        fileMenuView = getLayoutInflater().inflate(LayoutIds.actionbar_file_popupwindow, null);
        fileMenuPopup = new PopupWindow(fileMenuView, width, ViewGroup.LayoutParams.MATCH_PARENT);
        fileMenuPopup.setOutsideTouchable(true);
        // Gives the popup a background drawable, even an empty one, so that as an
        // outside-touchable popup it dismisses on touches outside it.
        fileMenuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        fileMenuPopup.setFocusable(true);
        fileMenuPopup.setAnimationStyle(StyleRes.sliding_animation);
    }

    /**
     * Flips the TTS start page between 1 and 2 and updates the button icon; only the switch to 2
     * shows a toast. Any other start page leaves everything as it is.
     */
    private void toggleTtsMode() {
        switch (getStartPage()) {
        case 1:
            toolbarViews.ttsButton.setImageResource(DrawableRes.title_ico_startpoint);
            ToastManager.instance.showRes(this, StringIds.dm_msg_tts_modechange);
            setPageIndex(2);
            break;
        case 2:
            toolbarViews.ttsButton.setImageResource(DrawableRes.title_ico_tts);
            setPageIndex(1);
            break;

        default:
            break;
        }
    }

    /**
     * Reloads the file when the charset chosen in preferences differs from pendingTasks, and
     * stores the new code under key 23.
     */
    private void applyEncodingChange(Intent data) {
        int encoding = data.getIntExtra("Encoding", 0);
        if (pendingTasks != encoding) {
            pendingTasks = encoding;
            // The caret is reset to block 0 before dismissPopup, so the stored caret becomes the
            // document start.
            editor.setCurBlock(0);
            editor.setSelection(0);
            editor.invalidate();
            dismissPopup();

            AppPreferences.getInstance().setInt(this, 23, encoding);

            editor.clearBuffer();

            // Code 0 reloads through loadFile; any other code goes to editor.reloadWithEncoding
            // with that code.
            if (encoding == 0) {
                loadFile(fileName);
            } else {
                editor.reloadWithEncoding(fileName, encoding, null);
            }
        }
    }

    /**
     * Phones open file info as an activity, and other devices show the same intent in a dialog
     * fragment.
     */
    private void showFileInfo() {
        Intent intent;
        if (DisplayUtil.isPhone(getApplicationContext())) {
            intent = new Intent(this, FileInfoEditActivity.class);
        } else {
            intent = new Intent(this, FileInfoViewActivity.class);
        }
        intent.putExtra("key_current_file", fileName);
        intent.putExtra("key_doc_open_info", true);
        intent.putExtra("INTCMD", intentCommand);

        if (DisplayUtil.isPhone(getApplicationContext())) {
            startActivity(intent);

        } else {
            showDialogFragment(DialogViewType.FILE_INFO_EDIT, intent, "fileinfoedit");
        }
    }

    /**
     * Searches backward from the caret for findText and returns the hit's offset within
     * searchBlock, or -1. The editor's text is searched first, then earlier blocks, wrapping from
     * block 0 to the last, until the block where this query started comes round again. The
     * arithmetic treats each searched string as blocks curBlock-1, curBlock and curBlock+1 laid
     * end to end. Synchronized because FindThread calls it off the UI thread.
     */
    public synchronized int findPrevious(String findText, boolean bMatchCase, boolean bWhole, boolean bRegex) {
        String sFullString = editor.getText().toString();

        // An empty single-block document cannot match.
        if (sFullString.length() <= 0 && editor.getBlockCount() == 1) {
            searchBlock = 0;
            searchHit = false;
            return -1;
        }

        // Starts just before the selection, so the current match is not found again; a selection
        // that is not the query (ignoring case) is searched from its end instead.
        int pos = editor.getSelectBegin() - 1;

        String matchText = sFullString.substring(editor.getSelectBegin(), editor.getSelectEnd());
        if (matchText.length() != 0 && matchText.compareToIgnoreCase(findText) != 0) {
            pos = editor.getSelectEnd();
        }

        // A new query or option set resets the anchors: the caret and block to return to on a
        // miss, and firstMatchPos, which detects a full wrap.
        if (findText.compareTo(lastFindText) != 0 ||
            bMatchCase != lastMatchCase ||
            bWhole != lastWholeWord ||
            bRegex != lastUseRegex) {

            lastUseRegex = bRegex;
            lastFindText = findText;
            lastMatchCase = bMatchCase;
            lastWholeWord = bWhole;

            findCursorPos = pos + 1;
            findBlockIndex = editor.getCurBlock();
            firstMatchPos = -1;
        }

        if (bMatchCase == false) {
            findText = findText.toLowerCase();
            sFullString = sFullString.toLowerCase();
        }

        int nPos = sFullString.lastIndexOf(findText, pos);

        // Whole-word mode replaces the plain hit with the result of findWordIndexBackward.
        if (bWhole && nPos != -1) {
            nPos = findWordIndexBackward(sFullString, findText, nPos, pos);
        }

        int curBlock = editor.getCurBlock();

        while (nPos == -1) {

            // Cancelling the progress dialog sets the overlay flag; the loop clears it and gives
            // up with -1.
            if (isOverlayVisible()) {
                setOverlayVisible(false);
                nPos = -1;
                break;
            }

            if (curBlock == 0) {
                curBlock = editor.getBlockCount() - 1;
                sFullString = editor.getBlockText(curBlock);
            } else {
                sFullString = editor.getBlockText(--curBlock);
            }

            // The start offset is the sum of this block's and the next block's lengths, or the
            // string's length for the last block, which has no next block.
            pos = editor.getBlockLength(curBlock) + editor.getBlockLength(curBlock + 1);

            if (curBlock == editor.getBlockCount() - 1) {
                pos = sFullString.length();
            }

            if (bMatchCase == false) {
                findText = findText.toLowerCase();
                sFullString = sFullString.toLowerCase();
            }

            nPos = sFullString.lastIndexOf(findText, pos);

            if (bWhole) {
                nPos = findWordIndexBackward(sFullString, findText, nPos, pos);
            }

            // Reaching the starting block again ends the wrap, even without a match.
            if (findBlockIndex == curBlock) {
                break;
            }
        }

        if (curBlock == 0 || nPos == -1) {
            if (nPos == -1) {
                searchHit = false;
            }
        } else {
            // Shifts the hit into the block that holds it. With a previous block of 100
            // characters, a current block of 200 and a 5-character query, a hit at 250 ends at 255
            // > 100 but <= 300, so it becomes offset 150 in curBlock. A hit ending within the
            // first 100 belongs to curBlock-1 and keeps its offset.
            if (nPos + findText.length() <= editor.getBlockLength(curBlock - 1)) {
                curBlock--;
            } else if (nPos + findText.length() <= editor.getBlockLength(curBlock - 1) + editor.getBlockLength(curBlock)) {
                nPos -= editor.getBlockLength(curBlock - 1);
            } else {
                nPos -= editor.getBlockLength(curBlock - 1) + editor.getBlockLength(curBlock);
                curBlock++;
            }
        }

        // searchBlock tells the UI which block to show before selecting; a miss leaves it
        // unchanged.
        if (nPos != -1) {
            searchBlock = curBlock;
        }

        return nPos;
    }

    @Override
    public void setIndicatorVisibility(boolean toolbarVisibility) {
        if (toolbarVisibility) {
            toolbarViews.mainBar.setVisibility(View.VISIBLE);

        } else if (!toolbarShown) {
            toolbarViews.mainBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setLoadMode(int pageIndex) {
        currentPage = pageIndex;
        toolbarViews.applyPageMode(pageIndex);

        switch (pageIndex) {
        case 0:
            if (editor != null) {
                editor.setCursorVisible(true);
                editor.setFocusable(true);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            break;

        case 1:
        case 2:
            if (editor != null) {
                editor.setCursorVisible(false);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                editor.hideSoftInput();
            }
            break;
        }
    }

    /**
     * Applies a findPrevious result. A miss puts the caret back at the query's anchor and shows a
     * toast unless an earlier search in this run had hit. A hit selects the match, unless it is
     * this query's first match reached again after a full wrap. Then the anchor is restored and
     * the search runs once more with searchHit cleared, so the nested call selects rather than
     * nesting again.
     */
    public synchronized void selectFoundMatch(String findText, int nPos) {
        if (nPos == -1) {
            if (!searchHit) {
                ToastManager.instance.showRes(this, StringIds.dm_result_search_fail);
            }

            if (editor.getCurBlock() != findBlockIndex)
                editor.moveToBlock(findBlockIndex, false);

            try {
                // If the anchor lies past the current text, the caret goes to the start instead.
                editor.setSelection(findCursorPos);
            } catch (IndexOutOfBoundsException e) {
                editor.setSelection(0);
            }

            searchHit = false;

        } else {
            int nPosInDoc = editor.getDocumentOffset(editor.getCurBlock()) + nPos;

            if (searchHit && nPosInDoc == firstMatchPos) {
                if (editor.getCurBlock() != findBlockIndex)
                    editor.moveToBlock(findBlockIndex, false);

                try {
                    editor.setSelection(findCursorPos);
                } catch (IndexOutOfBoundsException e) {
                    editor.setSelection(0);
                }

                searchHit = false;

                int nBlock = findPrevious(toolbarViews.findEdit.getText().toString(), findMatchCase, findWholeWord, false);
                selectFoundMatch(toolbarViews.findEdit.getText().toString(), nBlock);

            } else {

                if (firstMatchPos == -1)
                    firstMatchPos = nPosInDoc;

                // nPos is relative to the block, and getBlockStartOffset turns it into an index
                // into the editor's text.
                int nPosInBlock = nPos + editor.getBlockStartOffset();

                editor.setSelection(nPosInBlock, nPosInBlock + findText.length());
                searchHit = true;
            }
        }
    }

    /**
     * Overridable factory; initViews passes 0 for the find panel and 1 for the replace panel.
     */
    protected FindPopup createFindPanel(int index) {
        return new FindPopup(this, this, index);
    }

    /**
     * Save As target; saveAs builds its intent from this.
     */
    protected Intent createSaveAsIntent() {
        return new Intent(this, SaveAsEditActivity.class);
    }

    @Override
    public LinearLayout getToolbarView() {
        return toolbarLayout;
    }

    /**
     * Hides both the spacer and the thumb; onRotate's delayed runnable calls it.
     */
    public void hideScrollThumb() {
        scrollPosFrame.setVisibility(View.GONE);
        scrollThumb.setVisibility(View.GONE);
    }

    @Override
    public void hideAll() {
        if (charsetDetected) {
            setFontSize(2);
            toolbarViews.findEdit.setText(searchKeyword);
            charsetDetected = false;

            new FindThread(0).start();
        }
    }

    @Override
    public TtsController getEditor() {
        return ttsController;
    }

    @Override
    public void registerHandler(final int command, Handler handler) {
        resultHandler = handler;
        Intent intent = new Intent();
        intent.setAction("com.privenex.polarisoffice7.CLOSE");
        intent.putExtra("INTCMD", command);
        sendBroadcast(intent);
        closingByCommand = true;
        finish();
    }

    /**
     * New-file mode is signalled by INTCMD 1 in the launching intent.
     */
    public boolean isNewFileMode() {
        return getIntent().getIntExtra("INTCMD", 0) == 1;
    }

    @Override
    public void showSelectionMenu() {
        String title = placeholderText;
        onRotate();

        toolbarViews.titleView.setText(title);
    }

    @Override
    public EditCtrl getEditCtrl() {
        return editor;
    }

    /**
     * Shows a dialog fragment that reports back with requestCode; onActivityResult2 handles the
     * Save As case, code 12.
     */
    public void showDialogForResult(DialogViewType dialogType, Intent intent, int requestCode, Object... args) {
        dialogFragment = DialogFactory.newInstance(dialogType, args);
        dialogFragment.show(getFragmentManager(), dialogType.getString());
        dialogFragment.setRequestIntent(intent);
        dialogFragment.setRequestCode(requestCode);
    }

    public void showDialogFragment(DialogViewType dialogType, Intent intent, Object... args) {
        dialogFragment = DialogFactory.newInstance(dialogType, args);
        dialogFragment.show(getFragmentManager(), dialogType.getString());
        dialogFragment.setRequestIntent(intent);
    }

    /**
     * A missing entry reads as empty, so the hint is shown instead.
     */
    public void refreshLocalizedStrings() {
        // In find mode the query stored by onPause is written back through findResultHandler,
        // which also moves the cursor to its end.
        if (getViewType() == 2) {
            String strUnicodeEntire =
                getSharedPreferences("findtext", 0).getString("findtext", "");

            if (strUnicodeEntire.length() != 0) {
                findTextPending = strUnicodeEntire;
                findResultHandler.sendEmptyMessage(0);
            } else {
                toolbarViews.findEdit.setHint(
                    getResources().getString(StringIds.cm_action_bar_find));
            }
        }

        // Visible panels are shown again and options bars closed, then every field hint and the
        // TTS title are set from the current resources.
        if (findPanel.isShowing()) {
            findPanel.show();
        }
        if (replacePanel.isShowing()) {
            replacePanel.show();
        }

        if (findOptionsPanel.isShowing())
            findOptionsPanel.dismiss();
        if (replaceOptionsPanel.isShowing())
            replaceOptionsPanel.dismiss();

        if (toolbarViews.findEdit != null) {
            toolbarViews.findEdit.setHint(getResources().getString(StringIds.cm_action_bar_find));
        }
        if (toolbarViews.replaceFindEdit != null) {
            toolbarViews.replaceFindEdit.setHint(getResources().getString(StringIds.cm_action_bar_find));
        }
        if (toolbarViews.replaceEdit != null) {
            toolbarViews.replaceEdit.setHint(getResources().getString(StringIds.dm_replace));
        }
        if (toolbarViews.ttsTitleView != null) {
            toolbarViews.ttsTitleView.setText(getResources().getString(StringIds.dm_tts));
        }

        // An open error dialog is closed and the send-email dialog shown in its place.
        if (errorDialog != null) {
            errorDialog.dismiss();
            showSendEmailDialog();
        }
        // Ends any text selection mode in the editor.
        editor.exitSelectionMode();
    }

    /**
     * Saves in place when a file is loaded and its path is savable, direct save is enabled, or
     * autoFit is set (handleIntent sets it when a sync path came back); otherwise it opens Save
     * As. An in-place save starts SaveThread only for save modes 0 and 1, and other modes do
     * nothing here.
     */
    public void saveDocument(Handler handler) {
        resultHandler = handler;

        // Records the change globally so that finish can report it.
        if (editor.isDocumentChanged()) {
            DocumentState.changed = true;
        }

        if (fileLoaded && (FileUtil.isSavablePath(fileName) || FileUtil.isDirectSaveEnabled() || autoFit)) {
            int mode = getScrollPosition();
            switch (mode) {
                case 0:
                    new SaveThread(0).start();
                    break;

                case 1:
                    new SaveThread(1).start();
                    break;
            }
        } else
            saveAs(0);

    }

    @Override
    public RelativeLayout getContentLayout() {
        return toolbarViews.mainBar;
    }

    /**
     * Overridable layout choice; onCreate calls it before any view lookup.
     */
    protected void setMainLayout() {
        setContentView(LayoutIds.te_textmain);
    }

    @Override
    public void handleIntent(Intent data, Handler handler) {
        resultHandler = handler;

        // The first argument is evaluated before the assignment, so the registry receives the old
        // name and then the new one.
        OpenFileRegistry.replaceOpenFile(fileName, fileName = data.getStringExtra("key_new_file"));

        if (data.getStringExtra("key_sync_file_path") != null) {
            data.getStringExtra("key_sync_file_path");
            syncTargetId = data.getStringExtra("key_sync_target_id");
            syncStorageId = data.getStringExtra("key_sync_storage_id");
            serviceType = data.getIntExtra("key_sync_service_type", -1);
            // autoFit lets later saveDocument calls save this file in place.
            autoFit = true;
        } else {
            syncCurrentFile = null;
            syncTargetId = null;
            syncFileId = null;
            syncStorageId = null;
            contentSource = null;
            serviceType = 1;
            autoFit = false;
        }

        if (serviceType == -1) {
            CloudSyncManager.getInstance(this).registerFile(this, fileName);
        } else {
            CloudSyncManager.getInstance(this).registerFile(this, fileName);
        }
        // A new file in save mode 1 is written by SaveThread(1), which finishes after a successful
        // save; otherwise mode 0 keeps the screen open.
        if (editor.isNewFile() && getScrollPosition() == 1) {
            new SaveThread(1).start();
        } else {
            new SaveThread(0).start();
        }
    }

    @Override
    public void setZoomEnabled(boolean b) {
        if (b) {
            actionButton.setImageResource(DrawableRes.btn_tts_play);
            ttsController.setReady(false);
        } else {
            actionButton.setImageResource(DrawableRes.btn_tts_pause);
            ttsController.setReady(true);
        }
    }

    /**
     * Replaces up to 100 matches per call as a single undo action, starting at the document start.
     * A run that stopped at the limit leaves replaceCount at 100, so the next call continues from
     * where it stopped instead of restarting, and ReplaceAllThread shows the limit toast.
     */
    public synchronized void replaceAll(String findText, String replaceText, boolean matchCase, boolean whole) {
        final int MAX_REPLACE = 100;

        if (replaceCount < MAX_REPLACE) {
            searchBlock = 0;
            findCursorPos = 0;
        }
        replaceCount = 0;
        int nPos;

        // Groups every replacement into one undo step until the matching call below.
        editor.setUndoOneAction(true);

        while ((nPos = findNextIndex(findText, matchCase, whole)) != -1) {
            if (replaceCount >= MAX_REPLACE)
                break;

            replaceCount++;

            // Replaces the match that findNextIndex located in block searchBlock.
            editor.replaceText(searchBlock, nPos, nPos + findText.length(), replaceText);

            // Moves the search point past the inserted text so the replacement is not matched
            // again. For a block starting at 1000, a match at 20 and a 3-character replacement,
            // the search resumes at 1023.
            findCursorPos = editor.getAbsoluteOffset(searchBlock) + nPos + replaceText.length();
        }

        editor.setUndoOneAction(false);
    }

    /**
     * Forward search used by replace-all. findCursorPos arrives as a document offset and is turned
     * into block searchBlock and an offset within it. The block texts are then searched forward as
     * far as the last block, without wrapping. Returns the hit's offset within the block left in
     * searchBlock, or -1.
     */
    public synchronized int findNextIndex(String findText, boolean matchCase, boolean whole) {
        int nCurBlock = editor.getBlockIndexAt(findCursorPos);

        if (nCurBlock != searchBlock)
            searchBlock = nCurBlock;

        String resultString = editor.getBlockText(searchBlock);

        nCurBlock = editor.getBlockIndexAt(findCursorPos);

        if (nCurBlock != searchBlock) {
            searchBlock = nCurBlock;
            resultString = editor.getBlockText(searchBlock);
        }

        // From here findCursorPos holds the in-block offset; replaceAll writes a document offset
        // back after each replacement.
        findCursorPos = editor.getOffsetInBlock(findCursorPos);

        if (resultString.length() <= 0 && editor.getBlockCount() == 1) {
            searchBlock = 0;
            return -1;
        }

        int posInBlock = findCursorPos;

        // The start is shifted by the previous block's length, matching the layout the mapping
        // below assumes: previous block, this block, next block.
        if (searchBlock > 0) {
            posInBlock = findCursorPos + editor.getBlockLength(searchBlock - 1);
        }

        if (matchCase == false) {
            findText = findText.toLowerCase();
            resultString = resultString.toLowerCase();
        }

        int resultPos = resultString.indexOf(findText, posInBlock);

        // Whole-word mode replaces the plain hit with the result of findWordIndex.
        if (whole) {
            resultPos = findWordIndex(resultString, findText, posInBlock);
        }
        int curBlock = searchBlock;

        while (true) {
            // No wrap: reaching the last block ends the search, hit or not.
            if (resultPos != -1 || (curBlock == editor.getBlockCount() - 1)) {
                break;
            }

            resultString = editor.getBlockText(++curBlock);
            posInBlock = editor.getBlockLength((curBlock) - 1);

            if (matchCase == false) {
                findText = findText.toLowerCase();
                resultString = resultString.toLowerCase();
            }

            resultPos = resultString.indexOf(findText, posInBlock);
            if (whole) {
                resultPos = findWordIndex(resultString, findText, posInBlock);
            }
        }

        // Maps the hit into the block that holds it. In block 0, only a hit beyond that block's
        // length moves to block 1. Elsewhere, with 100 and 200 characters, a hit at 320 becomes
        // offset 20 in the next block and a hit at 150 becomes 50 in this block.
        if (curBlock == 0) {
            if (resultPos > editor.getBlockLength(curBlock)) {
                resultPos -= editor.getBlockLength(curBlock);
                curBlock++;
            }
        } else {
            if (resultPos >= editor.getBlockLength(curBlock - 1) + editor.getBlockLength(curBlock)) {
                resultPos -= (editor.getBlockLength(curBlock - 1) + editor.getBlockLength(curBlock));
                curBlock++;
            } else if (resultPos >= editor.getBlockLength(curBlock - 1)) {
                resultPos -= editor.getBlockLength(curBlock - 1);
            }
        }

        searchBlock = curBlock;

        return resultPos;
    }

    /**
     * Replaces the selection only if it equals the query, ignoring case unless matchCase is set.
     * The delete and insert form one undo step and mark the document changed. Returns whether a
     * replacement was made.
     */
    public synchronized boolean replaceCurrentSelection(String findText, String replaceText, boolean matchCase, boolean whole) {
        int selectBegin = editor.getSelectBegin();
        int selectEnd   = editor.getSelectEnd();
        String selText = editor.getText().toString().substring(selectBegin, selectEnd);

        if (!matchCase) {
            findText = findText.toLowerCase();
            selText = selText.toLowerCase();
        }

        if (selText.equals(findText)) {
            editor.setUndoOneAction(true);

            editor.getText().delete(selectBegin, selectEnd);
            editor.getText().insert(selectBegin, replaceText);

            editor.setUndoOneAction(false);

            editor.setChanged(true);

            return true;
        }
        return false;
    }

    /**
     * Applies a findNext result in replace mode. A miss disables Replace Next and then enables it
     * again: after an earlier hit only when findNotFound is passed true, otherwise always. Without
     * an earlier hit the toast says the search ended if this pass replaced, or found nothing. The
     * caret then returns to the anchor. A hit selects the match.
     */
    public synchronized void updateReplaceState(String findText, int nPos, boolean findNotFound, boolean replaced) {
        if (nPos == -1) {
            toolbarViews.replaceNextButton.setEnabled(false);

            if (searchHit) {
                if (findNotFound) {
                    toolbarViews.replaceNextButton.setEnabled(true);
                }

            } else {
                if (replaced) {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(this, StringIds.dm_result_search_end, 0).show();

                } else {
                    Toast.makeText(this, StringIds.dm_result_search_fail, 0).show();
                }
                toolbarViews.replaceNextButton.setEnabled(true);
            }
            moveCursorToPosition(findBlockIndex, findCursorPos);
            searchHit = false;

        } else {
            int nPosInBlock = nPos + editor.getBlockStartOffset();

            editor.setSelection(nPosInBlock, nPosInBlock + findText.length());

            searchHit = true;
        }
    }

    @Override
    public void setPageIndex(int pageIndex) {
        startPage = pageIndex;

        switch(pageIndex)
        {
        case 1:
            toolbarViews.ttsTitleView.setText(StringIds.te_tts_title_whole);
            break;

        case 2:
            toolbarViews.ttsTitleView.setText(StringIds.te_tts_title_selected);
            break;
        }

        ttsController.setMode(pageIndex);
    }

    /**
     * Fills the file menu list from fileMenuItems, with enabled states read from the replace
     * panel's items; the first, sixth and seventh rows are always enabled. A tapped row is
     * dispatched by comparing its adapter item's string form with each row's label in order, so
     * the first row with an equal label wins.
     */
    protected void setupFormatMenu() {
        ArrayList<Integer> imgArray = new ArrayList<Integer>();
        final ArrayList<String> strArray = new ArrayList<String>();
        final ArrayList<Boolean>enableArray = new ArrayList<Boolean>();
        enableArray.add(true);
        enableArray.add(replacePanel.saveItem.isItemEnabled());
        enableArray.add(replacePanel.saveAsItem.isItemEnabled());
        enableArray.add(replacePanel.shareItem.isItemEnabled());
        enableArray.add(replacePanel.printItem.isItemEnabled());
        enableArray.add(true);
        enableArray.add(true);

        for (int[] item : fileMenuItems) {
            imgArray.add(item[0]);
            strArray.add(getResources().getString(item[1]));
        }

        fileMenuList = (ListView) fileMenuView.findViewById(IdRes.actionbar_file_listview);
        fileMenuList.setDividerHeight(1);
        fileMenuList.setFadingEdgeLength(0);

        final ActionMenuAdapter adapter = new ActionMenuAdapter(this, imgArray, strArray, enableArray);
        fileMenuList.setAdapter(adapter);
        fileMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = fileMenuList.getItemAtPosition(position).toString();

                // A disabled row does nothing and leaves the popup open.
                if (!enableArray.get(position))
                    return;

                if (fileMenuPopup != null)
                    fileMenuPopup.dismiss();

                // Row 0 only closes the popup.
                if (strArray.get(0).equalsIgnoreCase(selectedItem)) {
                    return;
                }

                // Save uses mode 0, which keeps the screen open after saving, unlike the
                // save-changes dialog's mode 1.
                if (strArray.get(1).equalsIgnoreCase(selectedItem)) {
                    setScrollPosition(0);
                    saveDocument(null);

                } else if (strArray.get(2).equalsIgnoreCase(selectedItem)) {
                    saveAs(1);

                } else if (strArray.get(3).equalsIgnoreCase(selectedItem)) {
                    shareCurrentFile();

                } else if (strArray.get(4).equalsIgnoreCase(selectedItem)) {
                    showTextMenu();

                } else if (strArray.get(5).equalsIgnoreCase(selectedItem)) {
                    showFileInfo();

                } else if (strArray.get(6).equalsIgnoreCase(selectedItem)) {
                    // Exit asks to save only when there are unsaved changes on page 0; otherwise
                    // it finishes at once.
                    if (editor.isDocumentChanged() && getPageIndex() == 0) {
                        if (fileMenuPopup != null)
                            fileMenuPopup.dismiss();

                        showSaveChangesDialog();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void setLoading(boolean on) {
        keyHandler.setButtonsFocusable(on);

        if (on && !toolbarViews.menuButton.isInTouchMode()) {
            toolbarViews.menuButton.requestFocusFromTouch();
        }
    }

    @Override
    public ImageView getIndicator() {
        return toolbarViews.menuButton;
    }

    @Override
    public void setMode(int mode) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spacerView.getLayoutParams();
        editor.updateScrollHeight();
        params.height = editor.getScrollHeight();
        spacerView.setLayoutParams(params);

        editor.applyScroll(mode);

        int pos = editor.getScrollPos();
        if (pos != -1) {
            editScrollView.scrollTo(0, pos);
            updateScrollThumbPosition();
        }
    }

    @Override
    public void refresh() {
        if (findPanel != null) {
            findPanel.dismiss();
        }
    }

    @Override
    public void updateLayout() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("textinfo", 0);
        String token = pref.getString(fileName, "null");

        if (token.equals("null")) {
            return;
        }

        StringTokenizer tokens = new StringTokenizer(token, "|");
        int nNewSelect = Integer.parseInt(tokens.nextToken());
        int nNewBlock = Integer.parseInt(tokens.nextToken());

        if (nNewSelect == -1)
            return;

        if (nNewBlock == -1 || nNewBlock >= editor.getBlockCount())
            return;

        if (nNewBlock != editor.getCurBlock())
            editor.moveToBlock(nNewBlock, true);

        if (nNewSelect == editor.getSelectionStart())
            return;

        try {
            editor.setSelection(nNewSelect);
            // savedSelectEnd, recorded in openPreferences, is applied last and is the caret that
            // remains.
            editor.setSelection(savedSelectEnd);

        } catch (IndexOutOfBoundsException e) {
            editor.moveToBlock(0, true);
            editor.setSelection(0);
        }
    }

    @Override
    public void setVisible(boolean b) {
        toolbarViews.fileMenuButton.setSelected(b);
    }

    @Override
    public void finish() {
        charsetDetected = false;

        // onDestroy skips its own slot release when this is set.
        finishing = true;

        if (!closingByCommand && B2BConfig.isDeleteFilesOnClose() && !B2BConfig.embedded)
        {
            FileUtil.clearFolder(this.getFilesDir().getAbsolutePath(), false);
        }

        if (!B2BConfig.embedded)
            ((AppInitApplication)getApplication()).putSlot(null, 0L, intentCommand);

        if(B2BConfig.isResultReportEnabled())
            B2BConfig.reportSaveResult(DocumentState.changed);

        if (DocumentState.changed)
            DocumentState.changed = false;

        super.finish();
    }

    @Override
    public void initView() {
        if (viewType == 4) {
            if (ttsController.isReady()) {
                setZoomEnabled(true);
                ttsController.pause();
            } else {
                setZoomEnabled(false);
                ttsController.speakCurrentLine();
            }
        }
    }

    @Override
    public void setFontSize(int mode) {
        if (editor.isSelectionMode() || editor.isHandleVisible()) {
            editor.exitSelectionMode();
        }
        editor.dismissContextMenu();

        switch (mode) {
            case 1:
                TextEditPopup popup = this.textPopupPanel;
                if (popup != null && popup.isShowing()) {
                    textPopupPanel.dismiss();
                }
                // Leaving full view (previous mode 5) shows the action bar again.
                if (getViewType() == 5) {
                    actionBarParent.setVisibility(View.VISIBLE);
                }

                if (getPageIndex() == 0) {
                    editor.setCursorVisible(true);
                } else {
                    editor.setCursorVisible(false);
                }

                // The find text is cleared on return to the main bar, so the next find starts
                // empty.
                toolbarViews.findEdit.setText("");
                findText = "";

                // In landscape with the toolbar hidden, every bar is hidden instead.
                if (toolbarShown || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    toolbarViews.mainBar.setVisibility(View.VISIBLE);
                    toolbarViews.findBar.setVisibility(View.GONE);
                    toolbarViews.replaceBar.setVisibility(View.GONE);
                    toolbarViews.titleView.setVisibility(View.VISIBLE);
                    toolbarViews.undoButton.setVisibility(View.GONE);
                    toolbarViews.redoButton.setVisibility(View.GONE);
                    toolbarViews.ttsBar.setVisibility(View.GONE);
                    this.toolbarLayout.setVisibility(View.GONE);

                    // Coming back from find or replace collapses the match selection to its end.
                    if (viewType == 2 || viewType == 3) {
                        editor.setSelection(editor.getSelectEnd());
                    }

                    // With unsaved changes outside pages 1 and 2, undo and redo appear, and on
                    // phones the title is hidden at rotations 0 and 180.
                    if (getPageIndex() != 1 && getPageIndex() != 2) {
                        if (editor.isDocumentChanged()) {
                            if (DisplayUtil.isPhone(this)) {
                                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                                switch (rotation) {
                                    case Surface.ROTATION_0:
                                        toolbarViews.titleView.setVisibility(View.GONE);
                                        break;

                                    case Surface.ROTATION_90:
                                        toolbarViews.titleView.setVisibility(View.VISIBLE);
                                        break;

                                    case Surface.ROTATION_180:
                                        toolbarViews.titleView.setVisibility(View.GONE);
                                        break;

                                    case Surface.ROTATION_270:
                                        toolbarViews.titleView.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }

                            toolbarViews.undoButton.setVisibility(View.VISIBLE);
                            toolbarViews.redoButton.setVisibility(View.VISIBLE);

                            toolbarViews.ttsBar.setVisibility(View.GONE);
                            this.toolbarLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    toolbarViews.mainBar.setVisibility(View.GONE);
                    toolbarViews.findBar.setVisibility(View.GONE);
                    toolbarViews.replaceBar.setVisibility(View.GONE);
                    toolbarViews.ttsBar.setVisibility(View.GONE);
                }
                break;

            case 2:
                editor.setCursorVisible(false);
                toolbarViews.mainBar.setVisibility(View.GONE);
                toolbarViews.findBar.setVisibility(View.VISIBLE);
                toolbarViews.replaceBar.setVisibility(View.GONE);
                toolbarViews.ttsBar.setVisibility(View.GONE);
                this.toolbarLayout.setVisibility(View.GONE);
                editor.hideSoftInput();

                String text = findText;
                if(text != null){
                    toolbarViews.findEdit.setText(text);
                }

                // Collapses any selection to its end before focus moves to the query field and the
                // keyboard opens.
                editor.setSelection(editor.getSelectEnd());
                toolbarViews.findEdit.requestFocus();

                editor.showSoftInput();
                break;

            case 3:
                editor.setCursorVisible(false);
                toolbarViews.mainBar.setVisibility(View.GONE);
                toolbarViews.findBar.setVisibility(View.GONE);
                toolbarViews.replaceBar.setVisibility(View.VISIBLE);
                toolbarViews.ttsBar.setVisibility(View.GONE);
                this.toolbarLayout.setVisibility(View.GONE);

                editor.hideSoftInput();

                // The replace bar starts with the find bar's query and an empty replacement.
                // replaceCount is reset, so the next Replace All starts from the document start.
                if (toolbarViews.replaceFindEdit != null) {
                    toolbarViews.replaceFindEdit.setText(toolbarViews.findEdit.getText());
                }
                if (toolbarViews.replaceEdit != null) {
                    toolbarViews.replaceEdit.setText("");
                }
                replaceCount = 0;

                toolbarViews.replaceFindEdit.requestFocus();
                toolbarViews.replaceFindEdit.setSelection(toolbarViews.replaceFindEdit.getText().length());
                editor.showSoftInput();
                break;

            case 4:
                editor.hideSoftInput();
                editor.setCursorVisible(false);
                toolbarViews.mainBar.setVisibility(View.GONE);
                toolbarViews.findBar.setVisibility(View.GONE);
                toolbarViews.replaceBar.setVisibility(View.GONE);
                toolbarViews.ttsBar.setVisibility(View.VISIBLE);
                this.toolbarLayout.setVisibility(View.VISIBLE);
                if (this.getCurrentFocus() == null){
                    toolbarViews.ttsBar.requestFocus();
                }
                // TTS mode makes the editor read-only.
                setReadOnly(true);
                break;

            case 5:
                actionBarParent.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        viewType = mode;
    }

    @Override
    public void resetState() {
        setFontSize(1);

        if (actionBarParent.getVisibility() != View.VISIBLE) {
            setFontSize(5);
        }
    }

    /**
     * Opens Save As with request code 12. The result reaches handleIntent through onActivityResult
     * on phones and through onActivityResult2 in the dialog form; mode is passed on as
     * key_save_mode.
     */
    public void saveAs(int mode) {
        Intent intent = createSaveAsIntent();

        intent.putExtra("key_filename", 19);
        intent.putExtra("key_current_file", fileName);
        intent.putExtra("key_content_mode", 8);
        intent.putExtra("key_save_mode", mode);

        intent.putExtra("INTCMD", intentCommand);

        if (DisplayUtil.isPhone(getApplicationContext())) {
            startActivityForResult(intent, 12);
        } else {
            showDialogForResult(DialogViewType.SAVE_AS_EDIT, intent, 12, "save_as_edit");
        }
    }

    /**
     * No thumb when the content fits the view, for a new file of at most one line, or in TTS mode.
     */
    public void showScrollThumb() {
        if (editor.getHeight() >= editor.getScrollHeight()) {
            return;
        }

        if ((editor.isNewFile() && editor.getLineCount() <= 1) || getViewType() == 4) {
            return;
        }

        scrollPosFrame.setVisibility(View.VISIBLE);
        scrollThumb.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearch() {
        actionButton.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getBooleanExtra("SdCardUnMounted", false)) {
            onSdCardUnmounted(Intent.ACTION_MEDIA_UNMOUNTED);
        }

        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 1) {
                applyPreferencesResult(data);
                setFontSize(1);

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setIndicatorVisibility(false);
                }

                // showProgress rebuilds the document thumbnail.
                showProgress();

                // A charset change reloads from the file, so it is skipped while there are unsaved
                // edits or for a new file.
                if (!editor.isDocumentChanged() && !editor.isNewFile()) {
                    applyEncodingChange(data);
                }
                return;

            } else if (requestCode == 12) {
                handleIntent(data, null);
                return;

            } else if (requestCode == 15) {
                showTextMenu();
                return;
            }
        } else {
            if (requestCode == 50)
            {
                handleSyncResult(resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == IdRes.btnUndo) {
            new UndoRedoThread(true).start();

        } else if (id == IdRes.btnRedo) {
            new UndoRedoThread(false).start();

        } else if (id == IdRes.btnFind) {
            setFontSize(2);

        } else if (id == IdRes.btnFull) {
            // Full view hides the action bar and the keyboard.
            setFontSize(5);
            editor.hideSoftInput();

        } else if (id == IdRes.btnProperties) {
            openPreferences();
            return;

        } else if (id == IdRes.btnMenu) {
            getEditCtrl().hideSoftInput();
            getEditCtrl().dismissContextMenu();

            toolbarViews.menuButton.setSelected(true);
            findPanel.show();

        } else if (id == IdRes.btnFindOption) {
            // Closes the menu panel before opening the options bar, which then shows the shared
            // match-case and whole-word flags.
            refresh();

            getEditCtrl().hideSoftInput();
            getEditCtrl().dismissContextMenu();

            toolbarViews.findOptionButton.setSelected(true);
            findOptionsPanel.showAt(view);
            findOptionsPanel.setMatchCase(findMatchCase);
            findOptionsPanel.setWholeWord(findWholeWord);

        } else if (id == IdRes.btnFindPrevFind) {
            new FindThread(1).start();

        } else if (id == IdRes.btnFindNextFind) {
            new FindThread(0).start();

        } else if (id == IdRes.btnReplaceOption) {
            getEditCtrl().hideSoftInput();
            getEditCtrl().dismissContextMenu();

            toolbarViews.replaceOptionButton.setSelected(true);
            replaceOptionsPanel.showAt(view);
            replaceOptionsPanel.setMatchCase(findMatchCase);
            replaceOptionsPanel.setWholeWord(findWholeWord);

        } else if (id == IdRes.btnReplaceNextFind) {
            new FindThread(2).start();

        } else if (id == IdRes.btnReplace) {
            new ReplaceThread().start();

        } else if (id == IdRes.btnReplaceAll) {
            new ReplaceAllThread().start();

        } else if (id == IdRes.btnTTS) {
            // Clicks on the TTS button end here; its touch listener does the toggling.
            return;

        } else if (id == IdRes.btnDone) {
            ttsController.finishReading();

        } else if (id == IdRes.tts_prev) {
            ttsController.speakFromCursor();
            setZoomEnabled(false);

        } else if (id == IdRes.tts_play_pause) {
            initView();

        } else if (id == IdRes.tts_next) {
            ttsController.speakFromSelectionEnd();
            setZoomEnabled(false);

        } else if (id == IdRes.tvFormatIcon) {
            getEditCtrl().hideSoftInput();
            getEditCtrl().dismissContextMenu();

            toolbarViews.fileMenuButton.setSelected(true);
            // The replace panel is shown before setupFormatMenu, which reads the enabled states
            // from its items.
            replacePanel.show();
            createFontPopup();
            setupFormatMenu();

            if (fileMenuPopup != null) {
                // Drops down over the toolbar: the negative y offset equals the main bar's height.
                fileMenuPopup.showAsDropDown(view, 0, -toolbarViews.mainBar.getHeight());
            }

        } else if (id == IdRes.find_completion || id == IdRes.replace_completion) {
            getEditCtrl().hideSoftInput();
            getEditCtrl().dismissContextMenu();

            // Done in find or replace returns to the main bar; in landscape the bar is hidden
            // again while the toolbar is set hidden.
            setFontSize(1);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!toolbarShown) {
                    toolbarViews.setBarVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getViewType() == 2) {
            findText = toolbarViews.findEdit.getText().toString();
            findCursorSel = toolbarViews.findEdit.getSelectionEnd();
        }

        if (getViewType() == 3) {
            replaceFindText = toolbarViews.replaceFindEdit.getText().toString();
            replaceCursor = toolbarViews.replaceFindEdit.getSelectionEnd();

            replaceWithText = toolbarViews.replaceEdit.getText().toString();
            replaceSel = toolbarViews.replaceEdit.getSelectionEnd();
        }

        boolean bSelected = false;
        int selectBegin = 0;
        int selectEnd = 0;

        if (getViewType() == 2 || getViewType() == 3) {
            selectBegin = editor.getSelectBegin();
            selectEnd = editor.getSelectEnd();

            if (selectBegin != selectEnd) {
                bSelected = true;
            }
        }

        int locale = DisplayUtil.getLocaleType(newConfig.locale);

        if (localeCode != locale) {
            localeCode = locale;

            refreshLocalizedStrings();

            if (getPageIndex() == 0) {
                editor.requestFocus();
                editor.showSoftInput();
            }
        }

        super.onConfigurationChanged(newConfig);

        // When the font scale did not change, the three fields get the theme's small list-item
        // text appearance and black text again.
        if (newConfig.fontScale == getResources().getConfiguration().fontScale) {
            if (getViewType() == 3 || getViewType() == 2) {

                Resources.Theme theme = getTheme();
                TypedValue value = new TypedValue();

                if (theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, value, true)) {
                    toolbarViews.replaceFindEdit.setTextAppearance(this, value.resourceId);
                    toolbarViews.replaceFindEdit.setTextColor(Color.BLACK);
                    toolbarViews.replaceEdit.setTextAppearance(this, value.resourceId);
                    toolbarViews.replaceEdit.setTextColor(Color.BLACK);
                    toolbarViews.findEdit.setTextAppearance(this, value.resourceId);
                    toolbarViews.findEdit.setTextColor(Color.BLACK);
                }
            }
        }

        findOptionsPanel.dismiss();
        replaceOptionsPanel.dismiss();

        if (textPopupPanel != null) {
            textPopupPanel.dismiss();
        }

        if (findPanel != null) {
            findPanel.dismiss();
        }

        if (replacePanel != null) {
            replacePanel.dismiss();
        }

        if (getViewType() == 2) {
            toolbarViews.findEdit.setText(findText);
            toolbarViews.findEdit.setSelection(findCursorSel);
        }

        if (getViewType() == 3) {
            toolbarViews.replaceFindEdit.setText(replaceFindText);
            toolbarViews.replaceFindEdit.setSelection(replaceCursor);

            toolbarViews.replaceEdit.setText(replaceWithText);
            toolbarViews.replaceEdit.setSelection(replaceSel);
        }

        if ((getViewType() == 2 || getViewType() == 3) && bSelected) {
            editor.setSelection(selectBegin, selectEnd);
        }

        if (editor != null) {
            editor.refreshLayout();
        }

        // In main-bar mode the selection collapses to its end. On phones the title shows at
        // rotations 90 and 270, and at 0 and 180 only without unsaved changes.
        if (getViewType() == 1) {
            editor.setFlingFlag(false);
            if (editor.getSelectionEnd() - editor.getSelectionStart() > 0) {
                editor.setSelection(editor.getSelectionEnd());
            }
            if (DisplayUtil.isPhone(this)) {
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                switch (rotation) {
                    case Surface.ROTATION_0:
                        if (editor.isDocumentChanged()) {
                            toolbarViews.titleView.setVisibility(View.GONE);
                        } else {
                            toolbarViews.titleView.setVisibility(View.VISIBLE);
                        }
                        break;

                    case Surface.ROTATION_90:
                        toolbarViews.titleView.setVisibility(View.VISIBLE);
                        break;

                    case Surface.ROTATION_180:
                        if (editor.isDocumentChanged()) {
                            toolbarViews.titleView.setVisibility(View.GONE);
                        } else {
                            toolbarViews.titleView.setVisibility(View.VISIBLE);
                        }
                        break;

                    case Surface.ROTATION_270:
                        toolbarViews.titleView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (FeatureFlags.isGuestMode()) {
            DisplayUtil.applyGuestMode(this);
        }
        localeCode = DisplayUtil.getResourcesLocaleType(getResources());
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setMainLayout();
        measureThumbHeight();
        loadCharsetList();
        initViews();
        readIntent();
        setupTextListeners();
        applyStoredFontSettings();
        loadFile(fileName);

        // A keyword passed in for an existing file arms the one-time search that hideAll runs.
        if (!editor.isNewFile() && searchKeyword != null) {
            charsetDetected = true;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);

        // Attaches key listeners to the toolbar views, so it must come after initViews.
        keyHandler = new KeyNavigationHandler();

        if(!B2BConfig.embedded)
            ((AppInitApplication) getApplication()).putSlot(this, 123456789L, intentCommand);

        // Keeps the find panel positioned when the editor is laid out again.
        editor.addOnLayoutChangeListener(layoutChangeListener);

        textTools = PrintController.getInstance();
        ErrorReporter.getInstance().setActivity(this);
    }

    @Override
    protected void onDestroy() {
        dialogFragment = null;

        editor.setCurrentFile(fileName);
        editor.saveFile(fileName, false, true, false);

        if (sdCardReceiver != null) {
            unregisterReceiver(sdCardReceiver);
        }

        if(ttsController != null)
            ttsController.cancel();

        OpenFileRegistry.removeOpenFile(fileName);

        ErrorReporter.getInstance().setActivity(null);

        if (SdkSettingsHolder.getInstance().hasSecureFile()) {
            EvInterface ev = EvInterface.getInterface();
            ev.IReleaseMFileManager();
        }

        super.onDestroy();

        // Font size (key 21) and charset code (key 23) are stored only when the inherited change
        // flags are set.
        if (zoomChanged) {
            AppPreferences.getInstance().setInt(this, 21, editState);
        }

        if (fontScaleChanged) {
            AppPreferences.getInstance().setInt(this, 23, fontScale);
        }

        // When finish did not run first, the application slot and the error reporter link are
        // released here.
        if(!finishing)
        {
            if(!B2BConfig.embedded)
                ((AppInitApplication)getApplication()).putSlot(null, 0L, intentCommand);
            ErrorReporter.getInstance().setActivity(null);
        }

        // The handler is read into a local and the field cleared, so message 2 is sent once, 300
        // ms later.
        Handler handler = resultHandler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(2, 300);
            resultHandler = null;
        }

        if(B2BConfig.isCleanupOnDestroyEnabled())
        {
            B2BConfig.cleanupOnDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bCtrl = false;

        if ((event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON)
            bCtrl = true;

        switch (keyCode) {
        case KeyEvent.KEYCODE_A:
            if (bCtrl && !editor.canSelectAll()) {
                return true; // ignore key event
            }
            break;

        case KeyEvent.KEYCODE_BACK:
            if (textPopupPanel != null && textPopupPanel.isShowing()) {
                textPopupPanel.dismiss();
                return true;
            } else if (getViewType() == 5) {
                setFontSize(1);
                return true; // consume event
            } else if (replacePanel != null && replacePanel.isShowing()) {
                replacePanel.dismiss();
                return true;
            } else if (findPanel != null && findPanel.isShowing()) {
                findPanel.dismiss();
                return true;
            } else if (findOptionsPanel != null && findOptionsPanel.isShowing()) {
                findOptionsPanel.dismiss();
                return true;
            } else if (replaceOptionsPanel != null && replaceOptionsPanel.isShowing()) {
                replaceOptionsPanel.dismiss();
                return true;
            } else if (editor.isSelectionMode() || editor.isHandleVisible()) {
                editor.exitSelectionMode();
                return true;
            } else if (viewType == 2 || viewType == 3) {
                setFontSize(1);

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (!toolbarShown) {
                        toolbarViews.setBarVisibility(View.GONE);
                    }
                }
                return true;
            } else if (viewType == 4) {
                ttsController.finishReading();
                return true;

            } else if (editor.isDocumentChanged() && getPageIndex() == 0) {
                showSaveChangesDialog();

            } else if (editor.isSoftInputShown()) {
                editor.hideSoftInput();
            }

            break;

        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        unbindToolbarClicks();

        if (getViewType() == 2) {
            SharedPreferences.Editor prefEditor = getSharedPreferences("findtext", 0).edit();
            prefEditor.putString("findtext", toolbarViews.findEdit.getText().toString());
            prefEditor.apply();
        }

        if (findPanel != null) {
            findPanel.dismiss();
        }

        if (textPopupPanel != null) {
            textPopupPanel.dismiss();
        }

        if (replacePanel != null) {
            replacePanel.dismiss();
        }

        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starts with the document marked unchanged.
        editor.setChanged(false);

        if (!toolbarShown) {
            // With the toolbar hidden, the bars show when the screen is narrower than it is tall
            // and hide otherwise.
            int[] size = getScreenSize();

            if (size[0] < size[1]) {
                toolbarViews.setBarVisibility(View.VISIBLE);
            } else {
                toolbarViews.setBarVisibility(View.GONE);
            }
        }

        // The stored charset code, or -1 when none is stored, becomes the value
        // applyPreferencesResult and applyEncodingChange compare against.
        pendingTasks = AppPreferences.getInstance().getInt(this, 23, -1);

        onRotate();

        if (editor.isNewFile()) {
            editor.setBackgroundTheme(0);
        }

        // 100 ms later, unless the document is modified, the action bar switcher moves to its next
        // view and the editor scrolls by one pixel and takes focus.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (!isModified()) {
                    modeSwitcher.showNext();
                    editor.scrollBy(0, 1);
                    editor.requestFocus();
                }
            }
        };

        uiHandler.postDelayed(task, 100);
    }

    @Override
    protected void onResume() {
        bindToolbarClicks();

        if (editor.hasFocus() && toolbarViews.ttsBar.getVisibility() != View.VISIBLE) {
            if (getPageIndex() == 0) {
                editor.showSoftInput();
            } else {
                editor.hideSoftInput();
            }
        } else if (toolbarViews.findEdit.isFocused()) {
            KeyboardUtil.showKeyboard(toolbarViews.findEdit);
        }

        super.onResume();

        // After super.onResume, focus held by the editor moves to the active bar's query field.
        if (getViewType() == 3 && editor.hasFocus()) {
            toolbarViews.replaceFindEdit.requestFocus();
        }

        if (getViewType() == 2 && editor.hasFocus()) {
            toolbarViews.findEdit.requestFocus();
        }

        if (fileName != null) {
            editor.setOpenDialog(fileName);
        }
    }

    @Override
    protected void onStop() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isScreenOn();
        if (isScreenOn) {
            ttsController.cancel();
        }
        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int y = (int) ev.getY();

        if (v.getId() == IdRes.ibScrollThumb) {
            if (editor.getBufferChanged()) {
                if (editor.getLoadingProgress() == false)
                    new LoadingThread().start();

            } else {
                switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    scheduleScrollUpdate();
                    v.setPressed(true);
                    thumbTouchY = y;
                    break;

                case MotionEvent.ACTION_MOVE:
                    scheduleScrollUpdate();

                    if (v.isPressed() == false)
                        v.setPressed(true);

                    // With the thumb top at 200, grabbed 30 pixels in and the finger now at y 80
                    // within the thumb, the offset is 250; it is then clamped between 0 and the
                    // view height minus the thumb height.
                    thumbOffset = v.getTop() + y - thumbTouchY;

                    if (thumbOffset < 0)
                        thumbOffset = 0;

                    scrollAreaHeight = editor.getHeight();

                    if (thumbOffset + thumbHeightPx > scrollAreaHeight) {
                        thumbOffset = scrollAreaHeight - thumbHeightPx;
                    }

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollPosFrame.getLayoutParams();
                    lp.height = thumbOffset;

                    scrollPosFrame.setLayoutParams(lp);
                    break;

                case MotionEvent.ACTION_UP:
                    scrollAreaHeight = editor.getHeight();
                    editor.scrollToThumb(thumbOffset, (scrollAreaHeight - thumbHeightPx));
                    // Restarts the two-second hide timer.
                    onRotate();
                    break;
                }
            }
        }

        // Returns false, so the button still gets its normal touch handling.
        return false;
    }

    @Override
    public void showProgress() {
        editor.prepareThumbnail();

        float layoutHeight = editor.getHeight();

        float ratio = 0.6855346f;

        ThumbnailManager thumbnailManager = ThumbnailManager.getInstance(getApplicationContext());

        editor.buildDrawingCache();

        try {
            Bitmap src = editor.getDrawingCache();
            // Page height is the view height capped at 212 dp, and the width follows the ratio; a
            // 400-pixel height gives a 274-pixel width.
            float pageHeight = Math.min(layoutHeight, DisplayUtil.dpToPx(this, 212.0f));
            float pageWidth = pageHeight * ratio;

            int curOrientation = getResources().getConfiguration().orientation;
            Bitmap crop;

            if (curOrientation == Configuration.ORIENTATION_PORTRAIT) {
                int cropW = (int) (src.getWidth() * ratio);
                int cropH = src.getWidth();

                // A 1080x1800 portrait cache gives a 740x1080 crop, which fits and is used.
                if (cropW > src.getWidth() || cropH > src.getHeight()) {
                    crop = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight());
                } else {
                    crop = Bitmap.createBitmap(src, 0, 0, cropW, cropH);
                }

            } else {
                int cropW = (int) (src.getHeight() * ratio);
                int cropH = src.getHeight();

                if (cropW > src.getWidth() || cropH > src.getHeight()) {
                    crop = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight());
                } else {
                    crop = Bitmap.createBitmap(src, 0, 0, cropW, cropH);
                }
            }

            Bitmap bmpScaledSrc = Bitmap.createScaledBitmap(crop, (int) pageWidth, (int) pageHeight, true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bmpScaledSrc.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] resizedImage = byteArrayOutputStream.toByteArray();

            thumbnailManager.saveThumbnail(fileName, resizedImage, "", "", "", 0, 0);

        } catch (OutOfMemoryError e) {
            ToastManager.instance.showRes(this, StringIds.cm_not_enough_memory);

        } catch (Exception e) {
            AppLog.logStackTrace(new Throwable().getStackTrace());
        }

        // Shows the caret again on the editable page.
        if (getPageIndex() == 0) {
            editor.setCursorVisible(true);
        }
    }

    @Override
    public void setScrollEnabled(boolean b) {
        toolbarViews.findOptionButton.setSelected(b);
    }

    @Override
    public void dismissPopup() {
        int nCurrentSelectionPosition = editor.getSelectBegin();
        int nCurrentBlock = editor.getCurBlock();
        SharedPreferences pref = getApplicationContext().getSharedPreferences("textinfo", 0);
        SharedPreferences.Editor edit = pref.edit();
        String token = String.valueOf(nCurrentSelectionPosition) + "|" + String.valueOf(nCurrentBlock);
        edit.putString(fileName, token);
        edit.apply();
    }

    @Override
    public void clearSelection() {
        if (editor.canUndo()) {
            toolbarViews.undoButton.setEnabled(true);
        } else {
            toolbarViews.undoButton.setEnabled(false);
        }

        if (editor.canRedo()) {
            toolbarViews.redoButton.setEnabled(true);
        } else {
            toolbarViews.redoButton.setEnabled(false);
        }

        toolbarViews.undoButton.invalidate();
        toolbarViews.redoButton.invalidate();
    }

    @Override
    public void setSelectionMode(boolean b) {
    }

    @Override
    public void setTouchEnabled(boolean b) {
        toolbarViews.menuButton.setSelected(b);
    }

    @Override
    public void onRotate() {
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    if (scrollThumb.isPressed() == false) {
                        hideScrollThumb();
                    }
                }
            };
        }

        if (hideHandler == null) {
            hideHandler = new Handler();
        } else {
            hideHandler.removeCallbacks(hideRunnable);
        }

        if (editor.isScrollable()) {
            showScrollThumb();
        }
        hideHandler.postDelayed(hideRunnable, 2000);
    }

    /**
     * Closes the menu panels and starts printing, only on KitKat or later.
     */
    void showTextMenu() {
        if (findPanel != null && findPanel.isShowing()) {
            findPanel.dismiss();
        }
        if (replacePanel != null && replacePanel.isShowing()) {
            replacePanel.dismiss();
        }

        if (FeatureFlags.isKitKatOrLater()) {
            textTools.startPrint(this, editor, fileName);
        }
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        editor.setFocusableInTouchMode(!readOnly);
        editor.setCursorVisible(!readOnly);
    }

    @Override
    public void setEditing(boolean b) {
        toolbarViews.replaceOptionButton.setSelected(b);
    }

    /**
     * Forward counterpart of findPrevious. It searches the editor text from the caret, then the
     * following blocks with a wrap to block 0, until the starting block comes round again. Returns
     * the hit's offset within searchBlock, or -1. Synchronized for the same reason.
     */
    public synchronized int findNext(String findText, boolean bMatchCase, boolean bWhole, boolean bRegex) {
        String sFullString = editor.getText().toString();

        if (sFullString.length() <= 0 && editor.getBlockCount() == 1) {
            searchBlock = 0;
            searchHit = false;
            return -1;
        }

        // Starts after the selection so a selected match is skipped; a selection that is not the
        // query is searched from its start instead.
        int endPos = editor.getSelectEnd();

        String matchText = sFullString.substring(editor.getSelectBegin(), editor.getSelectEnd());

        if (matchText.length() != 0 && matchText.compareToIgnoreCase(findText) != 0) {
            endPos = editor.getSelectBegin();
        }

        if (findText.compareTo(lastFindText) != 0 ||
            bMatchCase != lastMatchCase ||
            bWhole != lastWholeWord ||
            bRegex != lastUseRegex) {

            lastUseRegex = bRegex;
            lastFindText = findText;
            lastMatchCase = bMatchCase;
            lastWholeWord = bWhole;

            findCursorPos = endPos;
            findBlockIndex = editor.getCurBlock();
            firstMatchPos = -1;
        }

        if (bMatchCase == false) {
            findText = findText.toLowerCase();
            sFullString = sFullString.toLowerCase();
        }

        int nPos = sFullString.indexOf(findText, endPos);
        if (bWhole) {
            nPos = findWordIndex(sFullString, findText, endPos);
        }

        int curBlock = editor.getCurBlock();

        while (nPos == -1) {
            if (isOverlayVisible()) {
                setOverlayVisible(false);
                nPos = -1;
                break;
            }

            if (curBlock != editor.getBlockCount() - 1) {
                sFullString = editor.getBlockText(++curBlock);
            } else {
                sFullString = editor.getBlockText(0);
                curBlock = 0;
            }

            int start = 0;

            // Skips the previous block's part of the text, the same layout the mapping below
            // assumes.
            if (curBlock != 0)
                start = editor.getBlockLength(curBlock - 1);

            if (bMatchCase == false) {
                findText = findText.toLowerCase();
                sFullString = sFullString.toLowerCase();
            }

            nPos = sFullString.indexOf(findText, start);
            if (bWhole) {
                nPos = findWordIndex(sFullString, findText, start);
            }

            if (findBlockIndex == curBlock) {
                break;
            }
        }

        // Maps the hit into its own block. In block 4, with 100 characters before and 200 in it, a
        // hit at 120 becomes offset 20 in block 4 and a hit at 310 becomes offset 10 in block 5.
        if (curBlock == 0) {
            if (nPos > editor.getBlockLength(curBlock)) {
                nPos -= editor.getBlockLength(curBlock);
                curBlock++;
            }
        } else {
            if (nPos > editor.getBlockLength(curBlock - 1) + editor.getBlockLength(curBlock)) {
                nPos -= (editor.getBlockLength(curBlock - 1) + editor.getBlockLength(curBlock));
                curBlock++;
            } else if (nPos >= editor.getBlockLength(curBlock - 1)) {
                nPos -= editor.getBlockLength(curBlock - 1);
            }
        }

        if (nPos == -1)
            searchHit = false;

        searchBlock = curBlock;

        return nPos;
    }

    @Override
    public void attachView(int option, View view) {
        findPanel.dismiss();
        replacePanel.dismiss();

        switch (option) {
            case 0:
                setScrollPosition(0);
                saveDocument(null);
                break;

            case 1:
                saveAs(1);
                break;

            // TTS reads from the caret: any selection collapses to its start, page 1 is set and
            // selection mode ends before reading starts.
            case 2:
                if (editor.getSelectEnd() - editor.getSelectBegin() != 0)
                    editor.setSelection(editor.getSelectBegin());

                setPageIndex(1);
                editor.exitSelectionMode();

                ttsController.start();
                break;

            case 3:
                showTextMenu();
                break;

            case 8:
                showFileInfo();
                break;

            case 9:
                findMatchCase = !findMatchCase;
                findOptionsPanel.setMatchCase(findMatchCase);
                DisplayUtil.refreshOptionView(view);
                break;

            case 10:
                findMatchCase = !findMatchCase;
                replaceOptionsPanel.setMatchCase(findMatchCase);
                DisplayUtil.refreshOptionView(view);
                break;

            case 11:
                findWholeWord = !findWholeWord;
                findOptionsPanel.setWholeWord(findWholeWord);
                DisplayUtil.refreshOptionView(view);
                break;

            case 12:
                findWholeWord = !findWholeWord;
                replaceOptionsPanel.setWholeWord(findWholeWord);
                DisplayUtil.refreshOptionView(view);
                break;

            case 13:
                findOptionsPanel.dismiss();
                setFontSize(3);
                break;

            case 14:
                replaceOptionsPanel.dismiss();
                setFontSize(2);
                break;

            case 15:
                shareCurrentFile();
                break;
        }
    }

    /**
     * Applies a findNext result for the find bar (mode 0) or the replace bar (mode 2). A miss
     * shows a toast and returns the caret to the anchor, clamped to the text length; after an
     * earlier hit, the toast appears only in refind mode. The first match reached again after a
     * full wrap triggers one more search with searchHit cleared. Otherwise the match is selected
     * and, when no first match is recorded, recorded as the first.
     */
    public synchronized void navigateFindResult(int mode, String findText, int nPos, boolean refindMode) {
        EditCtrl editCtrl = editor;
        int maxLen = editCtrl.getText().toString().length();

        if (nPos == -1) {
            if (searchHit || findNotFound) {
                if (refindMode) {
                    ToastManager.instance.showRes(this, StringIds.dm_result_search_fail);
                    findNotFound = false;
                }
            } else {
                ToastManager.instance.showRes(this, StringIds.dm_result_search_fail);
            }

            if (editCtrl.getCurBlock() != findBlockIndex)
                editCtrl.moveToBlock(findBlockIndex, false);

            if (findCursorPos < maxLen) {
                editCtrl.setSelection(findCursorPos);
            } else {
                editCtrl.setSelection(maxLen);
            }

            searchHit = false;
        } else {

            int nPosInDoc = editCtrl.getDocumentOffset(editCtrl.getCurBlock()) + nPos;

            if (searchHit && nPosInDoc == firstMatchPos && refindMode) {
                if (editCtrl.getCurBlock() != findBlockIndex)
                    editCtrl.moveToBlock(findBlockIndex, false);

                if (findCursorPos < maxLen) {
                    editCtrl.setSelection(findCursorPos);
                } else {
                    editCtrl.setSelection(maxLen);
                }

                searchHit = false;

                int nBlock;
                String text = "";

                switch (mode) {
                case 0:
                    text = toolbarViews.findEdit.getText().toString();
                    break;

                case 1:
                    break;

                case 2:
                    text = toolbarViews.replaceFindEdit.getText().toString();
                    break;
                }

                nBlock = findNext(text, findMatchCase, findWholeWord, true);
                navigateFindResult(mode, text, nBlock, true);

            } else {
                if (firstMatchPos == -1)
                    firstMatchPos = nPosInDoc;
                try {
                    int nPosInBlock = nPos + editCtrl.getBlockStartOffset();
                    editCtrl.setSelection(nPosInBlock, nPosInBlock + findText.length());
                } catch (IndexOutOfBoundsException e) {
                    editCtrl.setSelection(0);
                }
                searchHit = true;
                // findNotFound is set with each hit and cleared by the next refind-mode miss.
                findNotFound = true;
            }
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            handleIntent(data, null);
        }
    }

    /**
     * Replace All worker. The constructor shows a non-cancelable dialog on the UI thread and marks
     * the editor busy, and run() calls replaceAll. At the 100-replacement limit the caret stays
     * where replacing stopped and a limit toast appears; otherwise the view returns to block 0 and
     * reports the count or that nothing matched.
     */
    private class ReplaceAllThread extends Thread {
        private ProgressDialog dialog = null;

        ReplaceAllThread() {
            dialog = ProgressDialogFactory.getInstance().createProgressDialog(TextEditActivity.this, 0, StringIds.dm_replace);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            editor.setLoadingProgress(true);
            editor.requestFocus();
            editor.hideSoftInput();
        }

        public void run() {
            replaceAll(toolbarViews.replaceFindEdit.getText().toString(),
                    toolbarViews.replaceEdit.getText().toString(),
                    findMatchCase, findWholeWord);

            uiHandler.post(new Runnable() {
                public void run() {
                    if (replaceCount >= 100) {
                        editor.moveToBlock(searchBlock, false);
                        editor.setSelection(findCursorPos);

                        ToastManager.instance.showRes(TextEditActivity.this, StringIds.dm_replaceall_limit);

                    } else {
                        editor.moveToBlock(0, false);

                        if (replaceCount == 0) {
                            ToastManager.instance.showRes(TextEditActivity.this, StringIds.dm_result_search_fail);

                        } else {
                            String pairString = String.format(getResources().getString(StringIds.te_replacementcompleted), replaceCount);
                            ToastManager.instance.showText(TextEditActivity.this, pairString);
                        }
                    }

                    dialog.dismiss();
                    editor.setLoadingProgress(false);
                }
            });
        }
    }

    /**
     * Replace-one worker. The selection is replaced in the constructor, on the UI thread, before
     * the worker starts. run() then searches for the next match and posts two UI steps: moving to
     * the hit's block if needed, then selecting it or reporting through updateReplaceState.
     */
    private class ReplaceThread extends Thread {
        private ProgressDialog dialog = null;
        private int nPos = -1;
        private boolean replaced = false;

        ReplaceThread() {
            dialog = ProgressDialogFactory.getInstance().createProgressDialog(TextEditActivity.this, 0, StringIds.dm_replace, false);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            editor.requestFocus();
            editor.hideSoftInput();

            replaced = replaceCurrentSelection(toolbarViews.replaceFindEdit.getText().toString(),
                   toolbarViews.replaceEdit.getText().toString(),
                   findMatchCase, findWholeWord);

            editor.setLoadingProgress(true);
        }

        public void run() {
            nPos = findNext(toolbarViews.replaceFindEdit.getText().toString(), findMatchCase, findWholeWord, true);

            // A next match means the search has not ended, so the end-of-search toast is
            // suppressed.
            if (replaced && nPos != -1) {
                replaced = false;
            }

            uiHandler.post(new Runnable() {
                public void run() {
                    // A hit in another block is turned into a document offset, the buffer is
                    // reloaded at that block, and the block and offset are recomputed from it
                    // before moving there.
                    if (editor.getCurBlock() != searchBlock) {
                        nPos = outerActivity().editor.getDocumentOffset(searchBlock) + nPos;
                        editor.setCurBlock(searchBlock);
                        editor.reloadBuffer();

                        int nNewBlock = outerActivity().editor.getBlockIndexAt(nPos);

                        if (nNewBlock != searchBlock)
                            searchBlock = nNewBlock;

                        nPos = outerActivity().editor.getOffsetInBlock(nPos);

                        editor.moveToBlock(searchBlock, false);
                    }
                }
            });

            uiHandler.post(new Runnable() {
                public void run() {
                    updateReplaceState(toolbarViews.replaceFindEdit.getText().toString(), nPos, false, replaced);

                    dialog.dismiss();
                    editor.setLoadingProgress(false);
                }
            });
        }

        /**
         * Lets the posted runnables reach the activity's editor explicitly.
         */
        final TextEditActivity outerActivity() {
            return TextEditActivity.this;
        }
    }

    /**
     * The constructor runs on the calling UI thread and shows a cancelable progress dialog. run()
     * searches off the UI thread, and the results come back through uiHandler. Cancelling calls
     * setOverlayVisible(true). The loops in findNext and findPrevious stop when isOverlayVisible()
     * reports true.
     */
    private class FindThread extends Thread {
        private ProgressDialog dialog = null;
        private int nPos = -1;
        private int mode;

        FindThread(int mode) {
            this.mode = mode;
            dialog = ProgressDialogFactory.getInstance().createProgressDialog(TextEditActivity.this, 0, StringIds.dm_progress_searching, false);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            editor.setFlingFlag(false);
            editor.reloadBuffer();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    setOverlayVisible(true);
                }
            });

            editor.setLoadingProgress(true);
            editor.requestFocus();
            editor.hideSoftInput();
        }

        public void run() {
            // A query with special characters turns whole-word matching off for this and every
            // later search.
            if (containsSpecialChar(toolbarViews.findEdit.getText().toString()))
                findWholeWord = false;

            switch (mode) {
            case 0:
                nPos = findNext(toolbarViews.findEdit.getText().toString(), findMatchCase, findWholeWord, true);
                break;

            case 1:
                nPos = findPrevious(toolbarViews.findEdit.getText().toString(), findMatchCase, findWholeWord, false);
                break;

            case 2:
                nPos = findNext(toolbarViews.replaceFindEdit.getText().toString(), findMatchCase, findWholeWord, true);
                break;
            }

            // Two posts: the first moves to the hit's block, and the second, 200 ms later, applies
            // the result for this mode and closes the dialog.
            uiHandler.post(new Runnable() {
                public void run() {
                    if (editor.getCurBlock() != searchBlock)
                        editor.moveToBlock(searchBlock, false);
                }
            });

            uiHandler.postDelayed(new Runnable() {
                public void run() {
                    switch (mode) {
                    case 0:
                        outerActivity().navigateFindResult(mode, toolbarViews.findEdit.getText().toString(), nPos, true);
                        break;

                    case 1:
                        selectFoundMatch(toolbarViews.findEdit.getText().toString(), nPos);
                        break;

                    case 2:
                        outerActivity().navigateFindResult(mode, toolbarViews.replaceFindEdit.getText().toString(), nPos, true);
                        break;
                    }

                    dialog.dismiss();
                    editor.setLoadingProgress(false);
                }
            }, 200);
        }

        final TextEditActivity outerActivity() {
            return TextEditActivity.this;
        }
    }

    /**
     * Runs undo or redo off the UI thread behind a non-cancelable dialog. The selection is then
     * restored on the UI thread unless the editor returned -1, and the undo and redo buttons are
     * refreshed.
     */
    private class UndoRedoThread extends Thread {
        private int result;
        private int selectEnd;
        private ProgressDialog dialog = null;
        private boolean undo;

        UndoRedoThread(boolean undo) {
            this.undo = undo;
            dialog = ProgressDialogFactory.getInstance().createProgressDialog(TextEditActivity.this, 0, StringIds.dm_undo);

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            if (undo == true) {
                dialog.setMessage(getResources().getString(StringIds.dm_undo));
            } else {
                dialog.setMessage(getResources().getString(StringIds.dm_redo));
            }

            dialog.show();
            editor.setLoadingProgress(true);
        }

        public void run() {
            // Caret end before the change, passed with the result to restoreSelection.
            selectEnd = editor.getSelectEnd();

            if (undo == true) {
                result = editor.undo();
            } else {
                result = editor.redo();
            }

            uiHandler.post(new Runnable() {
                public void run() {
                    if (result != -1) {
                        outerActivity().editor.restoreSelection(selectEnd, result);
                    }

                    clearSelection();
                    dialog.dismiss();
                    editor.setLoadingProgress(false);
                }
            });
        }

        final TextEditActivity outerActivity() {
            return TextEditActivity.this;
        }
    }

    /**
     * Reloads the editor buffer off the UI thread behind a non-cancelable dialog; a thumb touch
     * starts it while the buffer has pending changes.
     */
    private class LoadingThread extends Thread {
        private ProgressDialog dialog = null;

        LoadingThread() {
            dialog = ProgressDialogFactory.getInstance().createProgressDialog(TextEditActivity.this, 0, StringIds.dm_progress_loading);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            editor.setLoadingProgress(true);
        }

        public void run() {
            editor.reloadBuffer();

            uiHandler.post(new Runnable() {
                public void run() {
                    dialog.dismiss();
                    editor.setLoadingProgress(false);
                }
            });
        }
    }

    /**
     * Saves off the UI thread. The constructor, on the UI thread, shows the dialog, whose
     * dismissal rebuilds the thumbnail, schedules a media scan for 300 ms later and calls
     * backupOriginalFile. run() writes the file and, on success, adopts the path through
     * saveToPath.
     */
    private class SaveThread extends Thread {
        private ProgressDialog dialog = null;
        private int mode = 0;

        SaveThread(int mode) {
            this.mode = mode;
            dialog = ProgressDialogFactory.getInstance().createProgressDialog(TextEditActivity.this,
                    0, StringIds.dm_progress_saving);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showProgress();
                }
            });

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    scanMediaFile(fileName);
                }
            }, 300);

            backupOriginalFile();
            editor.setLoadingProgress(true);
        }

        public void run() {
            // The write flags come from getScrollPosition when the thread runs, not from mode;
            // modes 0 and 2 write in the same way.
            int m = getScrollPosition();
            boolean bSaveResult = true;

            switch (m) {
            case 0:
                bSaveResult = editor.saveFile(fileName, true, false, false);
                break;

            case 1:
                bSaveResult = editor.saveFile(fileName, true, true, false);
                break;

            case 2:
                bSaveResult = editor.saveFile(fileName, true, false, false);
                break;

            case 3:
                bSaveResult = editor.saveFile(fileName, true, false, true);
                break;
            }

            if (bSaveResult) {
                saveToPath(fileName);
            }
            final boolean bResult = bSaveResult;

            // Restores the main bar unless mode is 3, finishes after a successful mode 1 save, and
            // sends message 1 to resultHandler.
            uiHandler.post(new Runnable() {
                public void run() {
                    dialog.dismiss();
                    if (mode != 3) {
                        setFontSize(1);
                    }
                    editor.setLoadingProgress(false);
                    if (bResult && mode == 1) {
                        finish();
                    }
                    if (resultHandler != null) {
                        resultHandler.sendEmptyMessage(1);
                    }
                    if (!editor.isNewFile() && intentCommand == 1) {
                        intentCommand = 0;
                    }
                    PLFile file = new PLFile(fileName);

                    // 5 * 1024 * 1024 is 5,242,880 bytes; a file at or above that size switches to
                    // load mode 2, is marked encrypted and gets a not-supported notice.
                    if (file.exists() && file.length() >= 5 * 1024 * 1024) {
                        setLoadMode(2);
                        setEncrypted(true);
                        showNotSupported();
                    }
                }
            });
        }
    }

    /**
     * Keyboard navigation for the toolbars. One key listener on every toolbar button and query
     * field picks a KeyNavigator for the view on each event, and the navigator's return value
     * decides whether the key is consumed. Key-up events also carry the Ctrl shortcuts.
     */
    private class KeyNavigationHandler {
        private KeyNavigator navigator;
        private View.OnKeyListener keyListener = new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return handleKeyDown(v, keyCode, event);
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    return handleKeyUp(v, keyCode, event);
                }
                return false;
            }

            // Down leaves the toolbar. With Ctrl held, or from device id 0, the buttons lose
            // focusability; from a focused button focus returns to the editor; otherwise the
            // navigator decides. Alt makes the buttons unfocusable again.
            private boolean handleKeyDown(View v, int keyCode, KeyEvent event) {
                boolean bInner = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
                boolean result = false;
                updateNavigator(v);
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    result = navigator.onUp();
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    int source = event.getDeviceId();
                    boolean isGalaxyInputUnitMouse = (source == 0);
                    if (bInner || isGalaxyInputUnitMouse) {
                        result = true;
                        setButtonsFocusable(false);
                    } else {
                        if (hasFocusedButton()) {
                            result = true;
                            setButtonsFocusable(false);
                            editor.requestFocus();
                        } else {
                            result = navigator.onDown();
                        }
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    result = navigator.onLeft();
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    result = navigator.onRight();
                    break;

                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    result = navigator.onKey(keyCode, event.getAction());
                    break;

                case KeyEvent.KEYCODE_ALT_LEFT:
                case KeyEvent.KEYCODE_ALT_RIGHT:
                    setButtonsFocusable(false);
                    break;

                default:
                    break;
                }
                return result;
            }

            // Ctrl+A selects all, Ctrl+C copies, Ctrl+X cuts, Ctrl+V pastes, Ctrl+F opens the find
            // bar, Ctrl+H the replace bar, Ctrl+P prints and Ctrl+S saves when changed. Ctrl+Z and
            // Ctrl+Y undo and redo while their buttons are enabled. Ctrl or Shift with comma or
            // period shrinks or grows the font, F10 opens the context menu and F12 opens Save As.
            private boolean handleKeyUp(View v, int keyCode, KeyEvent event) {
                boolean bInner = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
                boolean bShift = (event.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON;

                boolean result = false;
                updateNavigator(v);
                switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    result = navigator.onKey(keyCode, event.getAction());
                    break;

                case KeyEvent.KEYCODE_A:
                    if (bInner && editor.canSelectAll()) {
                        editor.setSelection(0, editor.getText().length());
                    }
                    break;

                case KeyEvent.KEYCODE_C:
                    if (bInner && editor.canCopy()) {
                        editor.copySelection();
                    }
                    break;

                case KeyEvent.KEYCODE_F:
                    if (bInner) {
                        setFontSize(2);
                    }
                    break;

                case KeyEvent.KEYCODE_H:
                    if (bInner) {
                        setFontSize(3);
                    }
                    break;

                case KeyEvent.KEYCODE_P:
                    if (bInner) {
                        showTextMenu();
                    }
                    break;

                case KeyEvent.KEYCODE_S:
                    if (bInner && editor.isDocumentChanged()) {
                        saveDocument(null);
                    }
                    break;

                case KeyEvent.KEYCODE_V:
                    if (bInner) {
                        editor.pasteText();
                    }
                    break;

                case KeyEvent.KEYCODE_F10:
                    editor.openContextMenuAt(0f, 0f);
                    break;

                case KeyEvent.KEYCODE_F12:
                    saveAs(1);
                    break;

                case KeyEvent.KEYCODE_X:
                    if (bInner && editor.canCopy()) {
                        editor.cutSelection();
                    }
                    break;

                case KeyEvent.KEYCODE_Y:
                    if (bInner) {
                        if (toolbarViews.redoButton.isEnabled()) {
                            new UndoRedoThread(false).start();
                        }
                    }
                    break;

                case KeyEvent.KEYCODE_Z:
                    if (bInner) {
                        if (toolbarViews.undoButton.isEnabled()) {
                            new UndoRedoThread(true).start();
                        }
                    }
                    break;

                case KeyEvent.KEYCODE_COMMA:
                    if (bInner || bShift) {
                        editor.changeFontSize(false);
                    }
                    break;

                case KeyEvent.KEYCODE_PERIOD:
                    if (bInner || bShift) {
                        editor.changeFontSize(true);
                    }
                    break;

                default:
                    break;
                }

                return result;
            }

            // Chooses the navigator from the view's id. An id with no match keeps the previous
            // navigator, which is null until a matching view has sent a key.
            private void updateNavigator(View v) {
                int id = v.getId();
                if (id == IdRes.btnUndo) {
                    navigator = new UndoNavigator();
                } else if (id == IdRes.btnRedo) {
                    navigator = new RedoNavigator();
                } else if (id == IdRes.btnFind) {
                    navigator = new FindNavigator();
                } else if (id ==  IdRes.btnProperties) {
                    navigator = new PropertiesNavigator();
                } else if (id == IdRes.btnFull) {
                    navigator = new FullViewNavigator();
                } else if (id == IdRes.btnMenu) {
                    navigator = new MenuNavigator();
                } else if (id == IdRes.tvFormatIcon) {
                    navigator = new KeyNavigator();
                } else if (id == IdRes.btnFindOption) {
                    navigator = new FindOptionNavigator();
                } else if (id == IdRes.edtFind) {
                    navigator = new FindFieldNavigator();
                } else if (id == IdRes.btnFindNextFind) {
                    navigator = new FindNextNavigator();
                } else if (id == IdRes.btnReplaceOption) {
                    navigator = new ReplaceOptionNavigator();
                } else if (id == IdRes.edtReplaceFind) {
                    navigator = new ReplaceFindNavigator();
                } else if (id == IdRes.btnReplaceNextFind) {
                    navigator = new ReplaceNextNavigator();
                } else if (id == IdRes.btnReplace) {
                    navigator = new ReplaceNavigator();
                } else if (id == IdRes.edtReplace) {
                    navigator = new ReplaceFieldNavigator();
                } else if (id == IdRes.btnReplaceAll) {
                    navigator = new ReplaceAllNavigator();
                }
            }

        };

        /**
         * Attaches the shared listener to the toolbar views, so the handler can only be created
         * after initViews.
         */
        public KeyNavigationHandler() {
            toolbarViews.fileMenuButton.setOnKeyListener(keyListener);

            toolbarViews.undoButton.setOnKeyListener(keyListener);
            toolbarViews.redoButton.setOnKeyListener(keyListener);
            toolbarViews.findButton.setOnKeyListener(keyListener);
            toolbarViews.propertiesButton.setOnKeyListener(keyListener);
            toolbarViews.fullButton.setOnKeyListener(keyListener);
            toolbarViews.menuButton.setOnKeyListener(keyListener);
            toolbarViews.findOptionButton.setOnKeyListener(keyListener);

            toolbarViews.findEdit.setOnKeyListener(keyListener);
            toolbarViews.findNextButton.setOnKeyListener(keyListener);

            toolbarViews.replaceOptionButton.setOnKeyListener(keyListener);
            toolbarViews.replaceNextButton.setOnKeyListener(keyListener);

            toolbarViews.replaceFindEdit.setOnKeyListener(keyListener);
            toolbarViews.replaceButton.setOnKeyListener(keyListener);
            toolbarViews.replaceEdit.setOnKeyListener(keyListener);
            toolbarViews.replaceAllButton.setOnKeyListener(keyListener);
        }

        /**
         * True when any main-bar or find-bar button has focus; the replace-bar controls are not
         * checked.
         */
        public boolean hasFocusedButton() {
            return toolbarViews.findButton.isFocused()
                    || toolbarViews.propertiesButton.isFocused()
                    || toolbarViews.fullButton.isFocused()
                    || toolbarViews.menuButton.isFocused()
                    || toolbarViews.findOptionButton.isFocused()
                    || toolbarViews.findPrevButton.isFocused()
                    || toolbarViews.findNextButton.isFocused()
                    || toolbarViews.undoButton.isFocused()
                    || toolbarViews.redoButton.isFocused()
                    || toolbarViews.fileMenuButton.isFocused();
        }

        /**
         * The editor's focusability and caret are always the opposite of the buttons', so focus
         * moves either to the toolbar or to the text.
         */
        public void setButtonsFocusable(boolean bFocusable) {
            toolbarViews.findButton.setFocusable(bFocusable);
            toolbarViews.propertiesButton.setFocusable(bFocusable);
            toolbarViews.fullButton.setFocusable(bFocusable);
            toolbarViews.menuButton.setFocusable(bFocusable);
            toolbarViews.findOptionButton.setFocusable(bFocusable);
            toolbarViews.findPrevButton.setFocusable(bFocusable);
            toolbarViews.findNextButton.setFocusable(bFocusable);
            toolbarViews.undoButton.setFocusable(bFocusable);
            toolbarViews.redoButton.setFocusable(bFocusable);
            toolbarViews.fileMenuButton.setFocusable(bFocusable);

            if (bFocusable) {
                editor.setCursorVisible(false);
                editor.setFocusable(false);
            } else {
                editor.setCursorVisible(true);
                editor.setFocusable(true);
            }
        }

        /**
         * Right from Undo takes the default move to Redo when Redo is enabled, and otherwise skips
         * to Find.
         */
        private class UndoNavigator extends KeyNavigator {

            @Override
            protected boolean onRight() {
                if (toolbarViews.redoButton.isEnabled()) return false;

                toolbarViews.findButton.requestFocus();
                return true;
            }
        }

        /**
         * Left is consumed while Undo is disabled, so focus stays on Redo.
         */
        private class RedoNavigator extends KeyNavigator {

            @Override
            protected boolean onLeft() {
                return !toolbarViews.undoButton.isEnabled();
            }
        }

        /**
         * Left skips disabled undo and redo. With both disabled it goes to the file menu button,
         * with Redo enabled the default move applies, and with only Undo enabled it goes to Undo.
         */
        private class FindNavigator extends KeyNavigator {

            @Override
            protected boolean onLeft() {
                if (!toolbarViews.redoButton.isEnabled() && !toolbarViews.undoButton.isEnabled()) {
                    toolbarViews.fileMenuButton.requestFocus();
                } else {
                    if (toolbarViews.redoButton.isEnabled()) return false;

                    if (toolbarViews.undoButton.isEnabled()) toolbarViews.undoButton.requestFocus();
                }
                return true;
            }

            @Override
            protected boolean onRight() {
                toolbarViews.propertiesButton.requestFocus();
                return true;
            }
        }

        /**
         * Part of the fixed left and right chain Find, Properties, Full view, Menu.
         */
        private class PropertiesNavigator extends KeyNavigator {

            @Override
            protected boolean onLeft() {
                toolbarViews.findButton.requestFocus();
                return true;
            }

            @Override
            protected boolean onRight() {
                toolbarViews.fullButton.requestFocus();
                return true;
            }
        }

        private class FullViewNavigator extends KeyNavigator {

            @Override
            protected boolean onLeft() {
                toolbarViews.propertiesButton.requestFocus();
                return true;
            }

            @Override
            protected boolean onRight() {
                toolbarViews.menuButton.requestFocus();
                return true;
            }
        }

        private class MenuNavigator extends KeyNavigator {

            @Override
            protected boolean onLeft() {
                toolbarViews.fullButton.requestFocus();
                return true;
            }
        }

        /**
         * Uses the base behaviour: Up and Down are consumed, while Left, Right and Enter pass on.
         */
        private class FindOptionNavigator extends KeyNavigator {

        }

        /**
         * Right takes the default move while Previous is enabled, and otherwise jumps to Next when
         * Next is enabled; Enter and center are always consumed.
         */
        private class FindFieldNavigator extends KeyNavigator {

            @Override
            protected boolean onRight() {
                if (toolbarViews.findPrevButton.isEnabled()) return false;

                if (toolbarViews.findNextButton.isEnabled()) toolbarViews.findNextButton.requestFocus();
                return true;
            }

            @Override
            protected boolean onKey(int keyCode, int eventType) {
                return true;
            }

        }

        /**
         * Right is consumed, so focus does not move right from Next.
         */
        private class FindNextNavigator extends KeyNavigator {

            @Override
            protected boolean onRight() {
                return true;
            }

        }

        /**
         * Down is consumed only while Replace is disabled.
         */
        private class ReplaceOptionNavigator extends KeyNavigator {
            @Override
            protected boolean onDown() {
                return !toolbarViews.replaceButton.isEnabled();
            }
        }

        /**
         * Right is blocked while Replace Next is disabled, Down takes the default move, and Enter
         * is consumed.
         */
        private class ReplaceFindNavigator extends KeyNavigator {
            @Override
            protected boolean onRight() {
                return !toolbarViews.replaceNextButton.isEnabled();
            }

            @Override
            protected boolean onDown() {
                return false;
            }

            @Override
            protected boolean onKey(int keyCode, int eventType) {
                return true;
            }
        }

        /**
         * Down is blocked while Replace All is disabled, and Right is always consumed.
         */
        private class ReplaceNextNavigator extends KeyNavigator {
            @Override
            protected boolean onDown() {
                return !toolbarViews.replaceAllButton.isEnabled();
            }

            @Override
            protected boolean onRight() {
                return true;
            }
        }

        /**
         * Left is consumed and Up takes the default move.
         */
        private class ReplaceNavigator extends KeyNavigator {
            @Override
            protected boolean onLeft() {
                return true;
            }

            @Override
            protected boolean onUp() {
                return false;
            }
        }

        /**
         * Left and Right are blocked while the neighbouring Replace or Replace All button is
         * disabled; Enter is consumed and Up takes the default move.
         */
        private class ReplaceFieldNavigator extends KeyNavigator {

            @Override
            protected boolean onLeft() {
                return !toolbarViews.replaceButton.isEnabled();
            }

            @Override
            protected boolean onRight() {
                return !toolbarViews.replaceAllButton.isEnabled();
            }

            @Override
            protected boolean onKey(int keyCode, int eventType) {
                return true;
            }

            @Override
            protected boolean onUp() {
                return false;
            }
        }

        /**
         * Right is consumed and Up takes the default move.
         */
        private class ReplaceAllNavigator extends KeyNavigator {
            @Override
            protected boolean onRight() {
                return true;
            }

            @Override
            protected boolean onUp() {
                return false;
            }
        }

        /**
         * Default navigator; returning true consumes the key. Up and Down are consumed, so the
         * arrows do not move focus by default, while Left, Right and Enter go to the view's
         * default handling.
         */
        private class KeyNavigator {
            protected boolean onKey(int keyCode, int eventType) {
                return false;
            }

            protected boolean onDown() {
                return true;
            }

            protected boolean onLeft() {
                return false;
            }

            protected boolean onRight() {
                return false;
            }

            protected boolean onUp() {
                return true;
            }
        }
    }
}
