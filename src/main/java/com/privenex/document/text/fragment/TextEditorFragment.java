/*
 * Acts as the EditScreen for an EditCtrl view from its own layout, turning popup options, keys and
 * activity results into editor calls. onActivityCreated sets things up in a fixed order: editor
 * lookup and setup, then the find popup (index 0) and options bar (type 2) through overridable
 * factory methods, then the charset list and the launch extras, and last the file load, which
 * needs the charset list. loadFile stores the detected encoding, which the content-URI save
 * reuses. The flag set by setEditMode gates save. Most EditScreen methods delegate straight to the
 * editor or the two popups.
 */
package com.privenex.document.text.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privenex.document.edit.EditScreen;
import com.privenex.document.editor.support.TtsController;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.FindOptionsBar;
import com.privenex.document.text.control.FindPopup;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.porting.ErrorReporter;
import com.privenex.porting.PLFileInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Plain-text editor: loads the launch file in its detected encoding, edits it in an EditCtrl
 * (undo, redo, find) and saves it back in the same encoding.
 */
public class TextEditorFragment extends TextFragmentBase implements EditScreen, View.OnClickListener {

    protected EditCtrl editor;
    protected FindPopup findPopup;
    protected FindOptionsBar findOptionsBar;
    /**
     * Shared by find and replace: codes 9 and 10 flip matchCase, and 11 and 12 flip wholeWord.
     */
    protected boolean matchCase;
    protected boolean wholeWord;
    /**
     * True only for mode 0; save() refuses while it is false.
     */
    private boolean editMode;
    /**
     * Charset name from detectEncoding, kept for writing the text back through the content
     * resolver.
     */
    private String encoding;

    protected FindOptionsBar createFindOptionsBar(int flag) {
        return new FindOptionsBar(getActivity(), this, flag);
    }

    protected FindPopup createFindPopup(int flag) {
        return new FindPopup(getActivity(), this, flag);
    }

    /**
     * The system document picker, limited to openable text/plain targets, answers with a content
     * URI in getData(), which onActivityResult handles.
     */
    protected Intent getSaveAsIntent() {
        return new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("text/plain");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(LayoutIds.te_textmain, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ErrorReporter.getInstance().setActiveFragment(this);
        editor = (EditCtrl) getView().findViewById(IdRes.edtTextEdit);
        editor.setup(getActivity(), this);
        editor.prepare();
        findPopup = createFindPopup(0);
        findOptionsBar = createFindOptionsBar(2);
        // Must precede loadFile, which looks the detected encoding up in getEncodingList().
        loadCharsets();
        readIntentExtras();
        loadFile(fileNameStr);
    }

    /** Reads the file, detects its encoding and hands it to the editor in that encoding. */
    protected void loadFile(String path) {
        byte[] data;
        try (InputStream in = new PLFileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at end of stream;
            // try-with-resources closes the file even when a read throws.
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            data = out.toByteArray();
        } catch (IOException e) {
            // On a read failure the dialog is shown and the editor is not reloaded; encoding keeps
            // its earlier value.
            showSourceNotDefinedDialog();
            return;
        }
        encoding = detectEncoding(data, 0);
        int index = getEncodingList().indexOf(encoding);
        // An encoding not yet listed is appended: with five entries it becomes index 5, which is
        // the index the editor gets.
        if (index < 0) {
            getEncodingList().add(encoding);
            index = getEncodingList().size() - 1;
        }
        // The editor gets the path and list index rather than the bytes read above, which served
        // only for detection.
        editor.reloadWithEncoding(path, index, null);
    }

    public String getEncoding() {
        return encoding;
    }

    @Override
    protected void setEditMode(int mode) {
        editMode = mode == 0;
        // Before onActivityCreated the editor is null, so only the flag is recorded.
        if (editor != null)
            setReadOnly(!editMode);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Writes the text back to the file it came from; refused while the document is read-only. */
    public boolean save() {
        if (!editMode || isReadOnly())
            return false;
        return editor.saveFile(fileNameStr, true, true, false);
    }

    /** Saves the text under path and goes on editing that file. */
    public void reloadFile(String path) {
        // fileNameStr changes only when the save succeeds, so after a failed save later saves
        // still go to the old path.
        if (editor.saveFile(path, true, true, false))
            fileNameStr = path;
    }

    public void copyToClipboard(Object data) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // data must be a String; any other type throws ClassCastException here.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", (String) data));
    }

    /** Ctrl+Z / Ctrl+Y undo and redo, Ctrl+S saves, Ctrl+F opens find; back closes find first. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Checked before the Ctrl test, so a plain back press closes the search popups and is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && findPopup != null && findPopup.isShowing()) {
            hideSearch();
            return true;
        }
        if (editor == null || !event.isCtrlPressed())
            return false;
        switch (keyCode) {
            // undo and redo return an int; only a negative value leaves the key unhandled.
            case KeyEvent.KEYCODE_Z: return editor.undo() >= 0;
            case KeyEvent.KEYCODE_Y: return editor.redo() >= 0;
            case KeyEvent.KEYCODE_S: return save();
            case KeyEvent.KEYCODE_F: findPopup.show(); return true;
            default: return false;
        }
    }

    @Override
    public void onClick(View v) {
    }

    /** Options from the find popup and options bar (see FindPopup and FindOptionsBar). */
    @Override
    public void attachView(int option, View view) {
        switch (option) {
            case 0: save(); break;
            case 1:   // with the extras the save-as screen reads for a text file (as TextEditActivity.saveAs sends them)
                // Request code 1 is the value onActivityResult checks.
                startActivityForResult(getSaveAsIntent().putExtra("key_filename", 19).putExtra("key_current_file", fileNameStr).putExtra("key_content_mode", 8), 1);
                break;
            // The box is set from the flipped flag, so it shows the fragment's value.
            case 9: case 10: matchCase = !matchCase; findOptionsBar.setMatchCase(matchCase); break;
            case 11: case 12: wholeWord = !wholeWord; findOptionsBar.setWholeWord(wholeWord); break;
            case 15:
                // The whole text goes out as EXTRA_TEXT through a chooser with no title; the file
                // is not saved first.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, editor.getText().toString()), null));
                break;
            default: break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result counts only for request 1 with RESULT_OK and either a URI or a key_new_file
        // extra.
        if (requestCode == 1 && resultCode == android.app.Activity.RESULT_OK && data != null && (data.getData() != null || data.hasExtra("key_new_file"))) {
            // When both are present the URI wins and the extra is ignored.
            if (data.getData() == null) {
                reloadFile(data.getStringExtra("key_new_file"));   // the save-as screen's file
                return;
            }
            // the picker's document is a content URI with no file path: the text goes through the
            // resolver in the file's encoding, and later saves still write the file that was opened
            try (Writer out = new OutputStreamWriter(getActivity().getContentResolver().openOutputStream(data.getData(), "w"), encoding)) {
                out.write(editor.getText().toString());
                // Cleared only after the write finished without an IOException.
                editor.setChanged(false);
            } catch (IOException e) {
                // as in reloadFile, a failed save leaves the text marked as changed
            }
        }
    }

    // ---- EditScreen ----

    @Override public void clearSelection() { editor.exitSelectionMode(); }
    @Override public void dismissPopup() { editor.dismissContextMenu(); }
    @Override public TtsController getEditor() { return null; }
    @Override public EditCtrl getEditCtrl() { return editor; }
    @Override public RelativeLayout getContentLayout() { return null; }
    @Override public ImageView getIndicator() { return null; }
    @Override public View getToolbarView() { return null; }
    /**
     * Closes the find popup and options bar, then the editor's context menu.
     */
    @Override public void hideAll() { hideSearch(); dismissPopup(); }
    @Override public void hideSearch() { findPopup.dismiss(); findOptionsBar.dismiss(); }
    @Override public void initView() { }
    @Override public void onRotate() { findPopup.updatePosition(); }
    @Override public void refresh() { editor.refreshLayout(); }
    @Override public void resetState() { editor.setChanged(false); }
    @Override public void setEditing(boolean editing) { setReadOnly(!editing); }
    @Override public void setFontSize(int size) { editor.setFontSize(size); }
    @Override public void setIndicatorVisibility(boolean visible) { }
    @Override public void setLoading(boolean loading) { editor.setLoadingProgress(loading); }
    @Override public void setMode(int mode) { setEditMode(mode); }
    @Override public void setPageIndex(int index) { pageIndex = index; }
    /**
     * Read-only removes the key listener and hides the cursor, so the text cannot be typed into;
     * editing reinstalls the default TextKeyListener.
     */
    @Override public void setReadOnly(boolean readOnly) { editor.setFocusableInTouchMode(!readOnly); editor.setCursorVisible(!readOnly); editor.setKeyListener(readOnly ? null : android.text.method.TextKeyListener.getInstance()); }
    @Override public void setScrollEnabled(boolean enabled) { editor.setVerticalScrollBarEnabled(enabled); }
    /**
     * Only turning selection off has an effect; true does nothing.
     */
    @Override public void setSelectionMode(boolean on) { if (!on) editor.exitSelectionMode(); }
    @Override public void setTouchEnabled(boolean enabled) { editor.setEnabled(enabled); }
    @Override public void setZoomEnabled(boolean enabled) { }
    @Override public void showProgress() { }
    @Override public void showSelectionMenu() { }
    @Override public void updateLayout() { editor.requestLayout(); }
}
