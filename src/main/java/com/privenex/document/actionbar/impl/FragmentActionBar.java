/*
 * Free-draw toolbar whose menu popups are ActionHolder instances, built on the inherited document
 * fragment and item click listener, so a click inside the popup reaches the same listener as the
 * toolbar itself.
 */
package com.privenex.document.actionbar.impl;

import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.FreeDrawToolbar;

public class FragmentActionBar extends FreeDrawToolbar {

    public FragmentActionBar(DocumentFragment activity) {
        super(activity);
    }

    @Override
    protected ActionBarPopup createPopup(View anchor) {
        return new ActionHolder(documentFragment, anchor, itemClickListener);
    }

}
