/*
 * Shows a text file named by the launching Intent, either read-only in a scrolling TextView or
 * editable in an EditText, and guards leaving with unsaved edits. onCreate either restores a saved
 * Bundle or runs LoadFileTask, which detects the charset, reads the file off the UI thread and
 * hands a CustomEditTextContent to setupContent. setupContent builds EditorViews, which switches
 * visibility between the two views and carries text and selection across mode changes. The fields
 * changesStored, content, fileUri and encoding are shared by loading, the menus, the exit checks
 * and saving. Save turns the text back into bytes with the detected charset and passes them to
 * saveFile, which is empty here and may be overridden.
 */
package com.dalvavio.fileviewer;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.fileviewer.R.string;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Base Activity for text editor. Automatically detects encoding on load and tells UTF-16LE/BE apart from
 * WINDOWS-1252.
 */

public class TextEditorBaseActivity extends AppCompatActivity {

    /**
     * Bundle keys written in onSaveInstanceState and read back in restoreState; the two must stay
     * paired.
     */
    private final static String STATE_KEY_FILE_URI = "STATE_KEY_FILE_URI";
    private final static String STATE_KEY_CHANGES_STORED = "STATE_KEY_CHANGES_STORED";
    private final static String STATE_KEY_BACK_PRESSED_TIME = "STATE_KEY_BACK_PRESSED_TIME";
    private final static String ENCOBJ = "encObj";


    /**
     * String form of the Intent's data URI; null means a new file, and save then passes a null
     * Uri.
     */
    private String fileUri;
    /**
     * Starts true so an unedited file can be left freely; the text watcher clears it and
     * setChangesStored sets it.
     */
    private boolean changesStored = true;
    /**
     * The loaded or restored text and mode that setupContent uses to rebuild the views.
     */
    private CustomEditTextContent content;
    private EditorViews editorViews;
    /**
     * Set by the first refused exit; a second exit within 3000 ms of backPressedTime is then
     * allowed.
     */
    private boolean exitPending = false;
    private long backPressedTime = -1;
    private boolean clipboardRestricted = false;

    private enum EditTextMode {
        VIEW,
        EDIT
    }

    private boolean readOnly = false;
    private boolean exitAllowed = false;
    private RelativeLayout loadingPanel;
    private Menu optionsMenu;
    /**
     * Holds the detected charset, converting file text in on load and back to bytes on save; it is
     * saved in the Bundle so a restored editor saves with the same charset.
     */
    private Encoding encoding;
    private boolean editAllowed = false;
    /**
     * While true, canExitWithoutSaving lets the user leave at once.
     */
    private boolean saving;


    /**
     * Feeds the file to the charset detector in 4096-byte chunks and stops at end of file or once
     * the detector is sure. A result of WINDOWS-1252 is checked against the first six bytes for
     * UTF-16. For example, "abc" in UTF-16LE is 61 00 62 00 63 00, so the zeros sit at odd
     * positions and UTF-16LE is returned. It returns null when nothing is detected, or when
     * opening or reading fails, since the stream is opened inside the try-with-resources and its
     * errors reach the IOException handler.
     */
    public static final String detectEncoding(String fileLocation) throws FileNotFoundException {

        byte[] buf = new byte[4096];
        byte[] peek = null;

        UniversalDetector detector = new UniversalDetector(null);

        try(FileInputStream fis = new FileInputStream(fileLocation)) {
            int nread;
            while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                // Only the first chunk is sampled, which is enough for the six-byte UTF-16 check
                // below.
                if (peek == null) {
                    peek = new byte[6];
                    System.arraycopy(buf, 0, peek, 0, 6);
                }
                detector.handleData(buf, 0, nread);
            }

            // Required so the detector settles on a result when the loop ended at end of file
            // before it was done.
            detector.dataEnd();
            if (detector.getDetectedCharset()!=null) {
                if (detector.getDetectedCharset().equals("WINDOWS-1252")) {
                    if (peek[0] == 0x00 && peek[2] == 0x00 && peek[4] == 0x00) {
                        return "UTF-16BE";
                    } else if (peek[1] == 0x00 && peek[3] == 0x00 && peek[5] == 0x00) {
                        return "UTF-16LE";
                    } else {
                        return detector.getDetectedCharset();
                    }
                }else{
                    return detector.getDetectedCharset();
                }
            }else {
                return null;
            }

        } catch (IOException e) {
            DalvavioTrace.error("TextEditorBaseActivity", e);
            return null;
        } finally {
            // Runs after the return value is chosen, so the detector is cleared on every path,
            // including errors.
            detector.reset();
        }
    }

    /**
     * Substitutes defaultEncoding whenever detectEncoding yields null, so callers get a usable
     * charset name for a readable file.
     */
    public static final String detectEncodingOrDefault(String fileLocation, String defaultEncoding) throws FileNotFoundException {
        String enc =  detectEncoding(fileLocation);

        return enc != null ? enc : defaultEncoding;
    }

    /**
     * Owns switching between the read-only TextView and the EditText. The visibility of the
     * EditText is the single record of which mode is active.
     */
    private final class EditorViews {

        private TextWatcher changeWatcher;

        /**
         * A null content leaves both views as the layout set them; otherwise the content's edit
         * flag picks the first mode.
         */
        public EditorViews(CustomEditTextContent content2) {
            if (content2 != null) {
                if (content2.getEditMode()) {
                    applyMode(EditTextMode.EDIT, content2);
                } else {
                    applyMode(EditTextMode.VIEW, content2);
                }

            }
        }

        /**
         * Captures what the visible view currently shows. Edit mode keeps the selection range;
         * view mode keeps only the text and a false edit flag.
         */
        private CustomEditTextContent readContent() {
            CustomEditTextContent content2;

            if (isEditMode()) {
                EditText ediTextText = getEditText();
                content2 = new CustomEditTextContent(ediTextText.getText().toString(), ediTextText.getSelectionStart(), ediTextText.getSelectionEnd());
            } else {
                TextView textViewer = getTextViewer();
                content2 = new CustomEditTextContent(textViewer.getText().toString(), isEditMode());
            }

            return content2;
        }

        private EditText getEditText() {
            return ((EditText) findViewById(ViewIds.textFileContentEditor));
        }

        private TextView getTextViewer() {
            return ((TextView) findViewById(ViewIds.textFileContentViewer));
        }

        /**
         * False when the layout has no EditText; otherwise true only while the EditText is
         * visible.
         */
        private boolean isEditMode() {
            EditText edit = getEditText();
            if (edit == null) return false;

            return getEditText().getVisibility() == View.VISIBLE;
        }

        /**
         * In edit mode, clipboard restriction adds the tap and long-press blockers before the text
         * and selection are set. In view mode, a null content shows an empty string.
         */
        private void showContent(CustomEditTextContent content2) {
            if (isEditMode()) {
                final EditText editText = getEditText();
                if (clipboardRestricted) {
                    // Counts quick taps so that the double and triple taps that select words or
                    // lines are swallowed and answered with a toast. Returning true from
                    // ACTION_DOWN and other actions keeps them from the EditText.
                    editText.setOnTouchListener(new View.OnTouchListener() {
                        Handler handler = new Handler();
                        int numberOfTaps = 0;
                        long lastTapTimeMs = 0;
                        long touchDownMs = 0;

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    touchDownMs = System.currentTimeMillis();
                                    break;

                                case MotionEvent.ACTION_UP:
                                    // Cancels the toast still pending from a double tap, so a
                                    // third tap shows one toast instead of two.
                                    handler.removeCallbacksAndMessages(null);

                                    // A press held longer than the tap timeout resets the count
                                    // and is not treated as a tap.
                                    if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                                        //it was not a tap

                                        numberOfTaps = 0;
                                        lastTapTimeMs = 0;
                                        break;
                                    }

                                    // A tap counts toward a sequence only if it follows the
                                    // previous one within the double-tap timeout. Otherwise it
                                    // starts a new count of 1.
                                    if (numberOfTaps > 0
                                            && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                                        numberOfTaps += 1;
                                    } else {
                                        numberOfTaps = 1;
                                    }

                                    lastTapTimeMs = System.currentTimeMillis();

                                    if (numberOfTaps == 3) {
                                        Toast.makeText(TextEditorBaseActivity.this.getApplicationContext(), string.clipboard_not_allowed, Toast.LENGTH_SHORT).show();
                                        // The triple tap is consumed. A fourth quick tap reaches
                                        // count 4 and falls through to return false, like a single
                                        // tap.
                                        return true;
                                    } else if (numberOfTaps == 2) {
                                        //Handling for double taps
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(TextEditorBaseActivity.this.getApplicationContext(), string.clipboard_not_allowed, Toast.LENGTH_SHORT).show();
                                            }
                                        }, ViewConfiguration.getDoubleTapTimeout());

                                        return true;
                                    }
                                    return false;
                            }

                            // ACTION_DOWN and every action other than ACTION_UP end here and are
                            // consumed.
                            return true;
                        }
                    });

                    // Consumes long presses so no selection handles or clipboard popup appear,
                    // showing a toast instead.
                    editText.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Toast.makeText(TextEditorBaseActivity.this.getApplicationContext(), string.clipboard_not_allowed, Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    });
                }
                editText.setText(content2.getCurrentContent());
                editText.setSelection(content2.getSelectionStart(), content2.getSelectionEnd());
            } else {
                getTextViewer().setText(content2 == null ? "" : content2.getCurrentContent());

            }
        }

        /**
         * Reads the content from the view being left so the text and selection survive the switch.
         */
        public void setMode(EditTextMode mode) {
            applyMode(mode, readContent());
        }

        /**
         * Makes the views match the mode, then reinstalls the change watcher and shows content2.
         * In edit mode it also filters the selection menu by the clipboard and read-only flags.
         */
        @SuppressLint("NewApi")
        public void applyMode(EditTextMode mode, CustomEditTextContent content2) {

            switch (mode) {
                case EDIT:
                    ((ScrollView) findViewById(ViewIds.editorContainer)).setVisibility(View.GONE);
                    getTextViewer().setVisibility(View.GONE);
                    getEditText().setVisibility(View.VISIBLE);
                    getEditText().setFocusableInTouchMode(true);
                    getEditText().setFocusable(true);

                    //set selectable for ReadOnly
                    if (isReadOnly()) {
                        // Lets a read-only user still select text in the EditText, so copy stays
                        // possible when the clipboard is not restricted.
                        getEditText().setTextIsSelectable(true);
                    }

                    getEditText().setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                        @Override
                        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                            if(clipboardRestricted){
                                Toast.makeText(TextEditorBaseActivity.this.getApplicationContext(), string.clipboard_not_allowed, Toast.LENGTH_SHORT).show();
                            }
                            // Ids are gathered first and removed after the loop, because removing
                            // while indexing with getItem(i) would shift later items and skip
                            // some.
                            List<Integer> menuItems = new ArrayList<Integer>();

                            for (int i = 0; i < menu.size(); i++) {

                                MenuItem item = menu.getItem(i);

                                // If component is paste, copy or cut, do not show the option at all
                                if(clipboardRestricted) {

                                    // Items are matched by their localized titles, so copy, cut
                                    // and paste are found whatever ids the platform menu uses.
                                    if (item.getTitle().equals(getString(android.R.string.copy)) ||
                                            item.getTitle().equals(getString(android.R.string.cut)) ||
                                            item.getTitle().equals(getString(android.R.string.paste))
                                            ) {
                                        menuItems.add(item.getItemId());
                                    }
                                }

                                // Read-only mode removes cut and paste but leaves copy; clipboard
                                // restriction also removes copy.
                                if (isReadOnly()) {
                                    if (item.getTitle().equals(getString(android.R.string.cut)) ||
                                            item.getTitle().equals(getString(android.R.string.paste))
                                            ){
                                        menuItems.add((item.getItemId()));
                                    }
                                }

                            }

                            for (Integer id: menuItems) {

                                menu.removeItem(id);

                            }
                            return true;
                        }

                        @Override
                        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                            return false;
                        }

                        @Override
                        public void onDestroyActionMode(ActionMode mode) {
                        }

                        @Override
                        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                            return false;
                        }
                    });

                    break;

                // Any mode other than EDIT shows the read-only TextView inside the scroll
                // container.
                default:
                    getEditText().setVisibility(View.GONE);
                    ((ScrollView) findViewById(ViewIds.editorContainer)).setVisibility(View.VISIBLE);
                    getTextViewer().setVisibility(View.VISIBLE);
                    getTextViewer().setMovementMethod(new ScrollingMovementMethod());
                    break;
            }
            getEditText().removeTextChangedListener(changeWatcher);
            showContent(content2);
            getEditText().requestFocus();
            // Places the cursor at the start of the EditText's text after the content is shown.
            Selection.setSelection(getEditText().getEditableText(), 0);
            // The watcher of the previous call is taken off before showContent sets the text, so
            // one watcher is on at a time and only the user's changes that insert characters
            // (count > 0) mark the text as unsaved.
            changeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (count != 0)
                        changesStored = false;
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            getEditText().addTextChangedListener(changeWatcher);

        }


    }

    /**
     * Loads the Intent's file off the UI thread. The Integer result tells onPostExecute what to
     * show: 0 success, -1 error, -2 truncated, -3 new empty file.
     */
    private class LoadFileTask extends AsyncTask<Void, Long, Integer> {

        private String loadedText;

        /**
         * The Intent must carry a data URI with a MIME type starting with "text/", or equal to
         * "application/csv". No data at all yields an empty document to create.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            if (getIntent() != null) {
                if (getIntent().getData() == null) {
                    loadedText = "";
                    return -3;
                }
                if (getIntent().getType() == null) {
                    return -1;
                } else if (getIntent().getType().startsWith("text/") || getIntent().getType().equals("application/csv")) {
                    // Stored before reading, so the title can show the file name for a truncated
                    // load too.
                    fileUri = getIntent().getData().toString();

                    try {
                        loadedText = readFile(getIntent().getData());
                    }
                    catch (FileSizeExceededException fse){
                        // A file over the size limit is still shown, using the partial text the
                        // exception carries.
                        loadedText = fse.getLoadedDataFragment();
                        return -2;
                    }
                    catch (Exception ex) {
                        DalvavioTrace.warn("TextEditorBaseActivity", "doInBackground: ", ex);
                        return -1;
                    }

                } else {
                    return -1;
                }
            } else {
                return 0;
            }
            // Also reached with loadedText left null when there is no Intent, so the content then
            // holds null text.
            return 0;
        }

        /**
         * Runs on the UI thread. Only the error path skips setupContent, leaving the error view
         * and no content.
         */
        @Override
        protected void onPostExecute(Integer integer) {
            if (integer == -1) {
                showErrorMessage();
            } else if(integer == -2){
                content = new CustomEditTextContent(loadedText, false);
                Toast toast = Toast.makeText(TextEditorBaseActivity.this, string.text_file_too_big_viewer, Toast.LENGTH_LONG);
                toast.show();
                setupContent();
            } else if (integer == -3){
                        // The new empty document opens straight in edit mode; all other loads open
                        // in view mode.
                        content = new CustomEditTextContent(loadedText, true);
                        setupContent();
            } else {
                content = new CustomEditTextContent(loadedText, false);
                setupContent();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setupContent, or showErrorMessage, hides the panel again.
            loadingPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the URI's path as a local file, decoded with the detected charset or UTF-8 by default.
     * Storing the charset on encoding lets a later save write with the same one.
     */
    public String readFile(Uri fileUri) throws Exception {
        String encodingType = detectEncodingOrDefault(fileUri.getPath(), "UTF-8");
        encoding.setCharset(encodingType);
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fileUri.getPath())), encodingType));
        StringBuilder strBuilder = new StringBuilder();
        char[] buffer = new char[1024];
        int size = 0;
        try {
            int len = 0;
            while ((len = reader.read(buffer)) > 0) {
                strBuilder = strBuilder.append(buffer, 0, len);
                // check size
                size += 1024;
                // size grows by 1024 for each read, however many chars came back. After 976 reads
                // it is 999424, so the 977th read reaches 1000448 and throws with the text so far
                // plus "...".
                if(size > 1000000){
                    throw new FileSizeExceededException(strBuilder.append("...").toString());
                }
            }
        } finally {
            try {
                reader.close();
            } catch (IOException ex) {
                // Ignore
            }
        }
        // The text is passed through the shared encoding object before the editor sees it;
        // convertToOriginal reverses this on save.
        return encoding.convertToInternal(strBuilder.toString());

    }

    /**
     * Restores every value onSaveInstanceState wrote, then rebuilds the views. No file is
     * reloaded, and the encoding object comes from the Bundle.
     */
    private void restoreState(Bundle savedInstanceState) {

        content = CustomEditTextContent.getFromBundle(savedInstanceState);
        encoding = (Encoding) savedInstanceState.getSerializable(ENCOBJ);
        fileUri = savedInstanceState.getString(STATE_KEY_FILE_URI);
        changesStored = savedInstanceState.getBoolean(STATE_KEY_CHANGES_STORED);
        backPressedTime = savedInstanceState.getLong(STATE_KEY_BACK_PRESSED_TIME);
        setupContent();

    }

    /**
     * Does nothing while menu is null, which is the case until onPrepareOptionsMenu has stored the
     * menu.
     */
    private void initOptionsMenu(Menu menu) {
        DalvavioTrace.debug("TextEditorBaseActivity", "setOptionsMenu() called with: menu = [" + menu + "]");

        // While the error view is shown, neither edit nor save is offered.
        if (findViewById(ViewIds.errorMsg).getVisibility() != View.GONE) {
            if (menu != null) {
                menu.findItem(ViewIds.menu_text_editor_edit).setVisible(false);
                menu.findItem(ViewIds.menu_text_editor_save).setVisible(false);
            }
            return;
        }

        if (content != null) {

            if (menu != null) {
                menu.findItem(ViewIds.menu_text_editor_edit).setVisible(!editorViews.isEditMode());
                menu.findItem(ViewIds.menu_text_editor_save).setVisible(editorViews.isEditMode());
            }
        }

    }

    /**
     * Shared final step of both a fresh load and a restore. It builds the views, hides the loading
     * panel, sets the title and enters the content's mode.
     */
    private void setupContent() {
        editorViews = new EditorViews(content);

        loadingPanel.setVisibility(View.GONE);
        initOptionsMenu(optionsMenu);
        if (fileUri != null) {
            String name = null;
            try {
                // Percent-decodes the last path segment for the title, for example
                // "my%20notes.txt" becomes "my notes.txt". On a decode error the raw segment is
                // used.
                name = URLDecoder.decode(Uri.parse(fileUri).getLastPathSegment(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
            } catch (IllegalArgumentException e) {
            }
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(name == null ? Uri.parse(fileUri).getLastPathSegment() : name);
        } else {
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(getString(string.file_editor_new_file_name));
        }
        // Entering the mode again through setMode reads back what the new EditorViews just showed
        // and updates the menu when it exists.
        if(content != null) {
            if (content.getEditMode()) {
                enterEditMode();
            } else {
                enterViewMode();
            }
        }
    }

    private void enableHomeButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Hides the loading panel and editor and shows the error view; the menu checks then hide edit
     * and save.
     */
    private void showErrorMessage() {
        loadingPanel.setVisibility(View.GONE);
        findViewById(ViewIds.textFileContentEditor).setVisibility(View.GONE);
        findViewById(ViewIds.errorMsg).setVisibility(View.VISIBLE);
    }

    @SuppressLint("NewApi")
    private void enterEditMode() {
        editorViews.setMode(EditTextMode.EDIT);
        if (optionsMenu != null)
            updateOptionMenu(true);
    }

    private void enterViewMode() {
        editorViews.setMode(EditTextMode.VIEW);
        if (optionsMenu != null)
            updateOptionMenu(false);
    }

    /**
     * The flags override the mode: read-only hides save, and exit-allowed then forces edit hidden
     * and save shown, even when read-only.
     */
    private void updateOptionMenu(boolean editMode) {
        DalvavioTrace.debug("TextEditorBaseActivity", "updateOptionMenu() called with: editMode = [" + editMode + "]");

        optionsMenu.findItem(ViewIds.menu_text_editor_edit).setVisible(!editMode);
        optionsMenu.findItem(ViewIds.menu_text_editor_save).setVisible(editMode);
        if (isReadOnly()) {
            optionsMenu.findItem(ViewIds.menu_text_editor_save).setVisible(false);
        }
        if(isExitAllowed()) {
            optionsMenu.findItem(ViewIds.menu_text_editor_edit).setVisible(false);
            optionsMenu.findItem(ViewIds.menu_text_editor_save).setVisible(true);
        }
    }

    /**
     * Receives the URI, or null for a new file, and the text already converted back to the
     * detected charset; it does nothing here.
     */
    protected void saveFile(Uri uri, byte[] content) {
    }

    /**
     * When unsaved edits block the exit, exit-allowed still finishes the activity; otherwise a
     * warning toast is shown.
     */
    @Override
    public void onBackPressed() {

        if (canExitWithoutSaving()) {
            super.onBackPressed();
        } else {
            if(isExitAllowed()) {

                TextEditorBaseActivity.this.finish();

            }else
            Toast.makeText(this, string.file_not_stored_warning, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Exiting is allowed at once outside edit mode, when read-only or while saving. In edit mode,
     * stored changes or a second exit within 3000 ms allow it. For example, a refused exit at
     * 10000 ms and another at 12000 ms passes, since 13000 > 12000; a second exit at 14000 ms is
     * refused and re-arms the timer.
     */
    private boolean canExitWithoutSaving() {
        //If there is no edit support OR it is in viewing mode, then exiting is allowed
        if ((editorViews == null || !editorViews.isEditMode() || isReadOnly() || saving)) {
            return true;
        }
        if (changesStored || (exitPending && backPressedTime + 3000 > System.currentTimeMillis())) {
            if (editorViews != null && editorViews.isEditMode()) {
                return true;
            }
        }
        if (editorViews == null) {
            return true;
        }
        // A refusal records the time and arms exitPending for the next attempt.
        backPressedTime = System.currentTimeMillis();
        exitPending = true;
        return false;
    }

    /**
     * Passing true also leaves edit mode and shows the read-only view.
     */
    protected void setChangesStored(boolean changesStored) {
        this.changesStored = changesStored;
        if(changesStored) enterViewMode();
    }

    protected void setSaving(boolean saving) {
        this.saving = saving;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the loading panel and the other views are looked up.
        setContentView(LayoutIds.activity_text_viewer);

        // Fetched before either branch, because setupContent and LoadFileTask both change its
        // visibility.
        loadingPanel = findViewById(ViewIds.textviewer_loadingPanel);

        enableHomeButton();
        exitPending = false;
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            // A fresh encoding is made only for a new load; on restore it comes from the Bundle.
            this.encoding = new Encoding();
            new LoadFileTask().execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_text_file_editor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Save re-reads the visible content and converts it to bytes. A null or empty fileUri is
        // treated as a new file.
        if(id == ViewIds.menu_text_editor_save) {
            if(isReadOnly()){
                Toast.makeText(this, string.saving_not_allowed, Toast.LENGTH_LONG).show();
                return true;
            }
            if (editorViews.readContent() != null) {
                if ( fileUri != null && !fileUri.equalsIgnoreCase("")) {
                    saveFile(Uri.parse(fileUri), encoding.convertToOriginal(editorViews.readContent().getCurrentContent()));
                } else {
                    saveFile(null, encoding.convertToOriginal(editorViews.readContent().getCurrentContent()));
                }
            } else {
                Toast.makeText(this, string.error_unknown, Toast.LENGTH_LONG).show();
            }

            return true;
        } else if(id == ViewIds.menu_text_editor_edit) {
            if(isReadOnly()) {Toast.makeText(this, string.saving_not_allowed, Toast.LENGTH_LONG).show();}
            if (content != null && content.getCurrentContent() != null) {
                // The limit is checked on the loaded content: a text of 59999 chars enters edit
                // mode, and 60000 shows the too-big toast.
                if(content.getCurrentContent().length() < 60000) {
                    enterEditMode();
                } else {
                    Toast.makeText(this, string.text_file_too_big, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, string.error_unknown, Toast.LENGTH_LONG).show();
            }
            return true;
        } else if (id == android.R.id.home) {
            // The Up button follows the same exit rules as back; exit-allowed also lets it finish.
            if(canExitWithoutSaving() || isExitAllowed()){finish();}
            else {Toast.makeText(this, string.file_not_stored_warning, Toast.LENGTH_LONG).show();}
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Runs on each menu display. After the error check it syncs edit and save with the current
     * mode.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        DalvavioTrace.debug("TextEditorBaseActivity", "onPrepareOptionsMenu() called with: menu = [" + menu + "]");

        if (findViewById(ViewIds.errorMsg).getVisibility() != View.GONE) {
            menu.findItem(ViewIds.menu_text_editor_edit).setVisible(false);
            menu.findItem(ViewIds.menu_text_editor_save).setVisible(false);
            return super.onPrepareOptionsMenu(menu);
        }

        if(editorViews != null) {
            menu.findItem(ViewIds.menu_text_editor_edit).setVisible(!editorViews.isEditMode());
            menu.findItem(ViewIds.menu_text_editor_save).setVisible(editorViews.isEditMode());
        }
            // Kept so that later mode switches can update the menu through updateOptionMenu.
            optionsMenu = menu;

        // Read-only files show no edit item unless edit is explicitly allowed.
        if (isReadOnly() && !isEditAllowed()){
            menu.findItem(ViewIds.menu_text_editor_edit).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Saves what the visible view shows, not the loaded content, so in-progress edits survive
     * recreation. exitPending is not saved and restarts as false in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (editorViews != null && editorViews.readContent() != null) {
            editorViews.readContent().addToBundle(outState);
        }
        outState.putString(STATE_KEY_FILE_URI, fileUri);
        outState.putBoolean(STATE_KEY_CHANGES_STORED, changesStored);
        outState.putLong(STATE_KEY_BACK_PRESSED_TIME, backPressedTime);
        outState.putSerializable(ENCOBJ, encoding);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public Menu getOptionsMenu(){
        return this.optionsMenu;
    }

    public boolean isEditAllowed() { return this.editAllowed; }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    public boolean isExitAllowed() {
        return this.exitAllowed;
    }

    public void setEditAllowed(boolean edit) { this.editAllowed = edit; }

    /**
     * Read when EditorViews shows content and builds the selection menu, so it affects views built
     * after it is set.
     */
    public void setClipboardRestricted(boolean clipboardRestricted) {
        this.clipboardRestricted = clipboardRestricted;
    }

    /**
     * Read by the mode and menu code when they next run; views and menus already built are not
     * changed.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }
    public void setExitAllowed(boolean exitAllowed) {
        this.exitAllowed = exitAllowed;
    }
}
