/*
 * Carries an editor's text, edit-mode flag and selection range across activity recreation by
 * storing itself as a Serializable in a Bundle under KEY. addToBundle saves it, and getFromBundle
 * restores it or returns null when nothing was saved.
 */
package com.dalvavio.fileviewer;

import android.os.Bundle;

import java.io.Serializable;

class CustomEditTextContent implements Serializable {

    private static final long serialVersionUID = 2520877525614320848L;

    public static final String KEY = "CustomEditTextContent";

    private String mCurrentContent;
    private boolean mEditMode = false;
    private int mSelectionStart = 0;
    private int mSelectionEnd = 0;

    public CustomEditTextContent(String currentContent, boolean editMode) {
        mCurrentContent = currentContent;
        mEditMode = editMode;
    }

    /**
     * A selection implies edit mode, so this constructor always sets editMode to true. The
     * two-argument constructor leaves both selection ends at 0.
     */
    public CustomEditTextContent(String currentContent, int selectionStart, int selectionEnd) {
        this(currentContent, true);
        mSelectionStart = selectionStart;
        mSelectionEnd = selectionEnd;
    }

    public static CustomEditTextContent getFromBundle(Bundle savedInstanceState) {
        // Returns null for a null bundle or for one without KEY.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY))
        return (CustomEditTextContent) savedInstanceState.getSerializable(KEY);
        return null;
    }

    public void addToBundle(Bundle b) {
        // An existing entry under KEY is not overwritten, so the first instance added to a bundle
        // is the one kept.
        if (b != null
                && !b.containsKey(KEY))
            b.putSerializable(KEY, this);
    }

    public String getCurrentContent() {
        return mCurrentContent;
    }

    public boolean getEditMode() {
        return mEditMode;
    }

    public int getSelectionEnd() {
        return mSelectionEnd;
    }

    public int getSelectionStart() {
        return mSelectionStart;
    }
}
