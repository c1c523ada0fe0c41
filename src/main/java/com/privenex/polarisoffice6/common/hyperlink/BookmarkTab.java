/*
 * Defines what every hyperlink bookmark tab provides: a validity check, a result Intent, display
 * text and list selection. It also holds two optional callbacks, which subclasses fire on edits
 * and on delete clicks.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.content.Intent;

public abstract class BookmarkTab {
    
    /**
     * Both listeners stay null until their setters run, and subclasses check for null before
     * calling them.
     */
    protected OnTextChangedListener textListener;
    protected OnDeleteListener deleteListener;
    
    public abstract boolean isValid();
    public abstract Intent createResultIntent();
    public abstract void setText(String text);
    public abstract String getText();
    public abstract void setSelectedIndex(int index);
    public abstract int getTabContentId();
    
    public interface OnTextChangedListener {
        public void onTextChanged();
    }
    
    public interface OnDeleteListener {
        public void onDeleteClicked();
    }

    public void setDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setTextListener(OnTextChangedListener listener) {
        this.textListener = listener;
    }

}
