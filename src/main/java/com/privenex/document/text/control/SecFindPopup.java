package com.privenex.document.text.control;

import android.app.Activity;

import com.privenex.document.edit.EditScreen;

/** The file menu the container's text editor creates. */
public class SecFindPopup extends FindPopup {

    public SecFindPopup(Activity activity, EditScreen host, int index) {
        super(activity, host, index);
    }
}
