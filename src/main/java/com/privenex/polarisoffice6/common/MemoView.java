package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.office.evengine.EvListener;

/**
 * The sheet's memo box: shows the memo text of the current cell, editable or read-only, and
 * keeps whether the text was changed since it was set.
 */
public class MemoView extends LinearLayout {

    private final EditText text;
    private EvListener.EngineSheetListener listener;
    private boolean editMode;
    private boolean deleteEnabled = true;
    private boolean modified;
    private boolean settingText;

    public MemoView(Context context) {
        this(context, null);
    }

    public MemoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new EditText(context);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        text.setHint(com.privenex.polarisoffice6.R.string.dm_memo);   // the box says what it is, also while empty
        text.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                if (!settingText) modified = true;
            }
        });
        setVisibility(View.GONE);
    }

    public void setMemoListener(EvListener.EngineSheetListener listener) {
        this.listener = listener;
    }

    public void setText(String memo) {
        settingText = true;
        text.setText(memo == null ? "" : memo);
        settingText = false;
    }

    /** Puts back text typed before a configuration change; it counts as a change. */
    public void restoreText(String memo) {
        text.setText(memo);
        modified = true;
    }

    public void setMemoModified(boolean modified) {
        this.modified = modified;
    }

    public void setDeleteEnable(boolean enable) {
        deleteEnabled = enable;
    }

    public void setEditMode(boolean edit, int result) {
        editMode = edit;
        text.setFocusable(edit);
        text.setFocusableInTouchMode(edit);
        text.setCursorVisible(edit);
    }

    /** Shows the memo; with startEdit the text gets the focus and the keyboard. */
    public void openMemo(boolean startEdit) {
        setVisibility(View.VISIBLE);
        if (startEdit && editMode) {
            text.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(text, 0);
        }
    }

    public void finishEdit() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
        text.clearFocus();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void release() {
        listener = null;
        removeAllViews();
    }
}
