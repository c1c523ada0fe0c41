package com.privenex.document.word.trace;

import android.app.Fragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.privenex.engine.api.memo.MemoAPI;

/**
 * The note (memo) panel of the word and hwp editors: shows the text of the current note at the
 * bottom of the screen, editable only when the editor allows it.
 */
public class FootnoteEditor {

    private final Fragment fragment;
    private final PopupWindow window;
    private final EditText text;
    private int noteIndex = -1;

    public FootnoteEditor(Fragment fragment) {
        this.fragment = fragment;
        text = new EditText(fragment.getActivity());
        window = new PopupWindow(text, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(false);
    }

    public void clearNote() {
        text.setText("");
    }

    public void showNote(int index, int type) {
        noteIndex = index;
        text.setText(MemoAPI.getInstance().getMemoText());
        if (!window.isShowing())
            window.showAtLocation(fragment.getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setNoteEnabled(boolean editable, int type) {
        text.setEnabled(editable);
        text.setFocusableInTouchMode(editable);
        window.setFocusable(editable);
        window.update();
    }

    public boolean isNoteShowing() {
        return window.isShowing();
    }

    public void hideNote() {
        window.dismiss();
    }

    public void refreshNote() {
        if (window.isShowing())
            text.setText(MemoAPI.getInstance().getMemoText());
    }

    /** Keeps the panel at the bottom after a rotation. */
    public void applyOrientation(int orientation) {
        if (window.isShowing())
            window.update(0, 0, -1, -1);
    }

    /** On a phone the panel shows at most three lines of the note. */
    public void enableCompactMode() {
        text.setMaxLines(3);
    }

    public void setNoteIndex(int index) {
        noteIndex = index;
    }

    public int getNoteIndex() {
        return noteIndex;
    }
}
