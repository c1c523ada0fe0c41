/*
 * Plugs ToolbarActionBar and ActionHolder into WordActionBar; the constructor only forwards its
 * arguments.
 */
package com.privenex.document.word;

import android.view.View;

import com.privenex.document.actionbar.impl.ActionHolder;
import com.privenex.document.actionbar.impl.ToolbarActionBar;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopover;
import com.privenex.document.extension.actionbar.DocumentActionBar2;

/**
 * Fills WordActionBar's factory methods with the toolbar-style action bar and popover. styleType
 * is passed through to the popover.
 */
public class WordToolbarController extends WordActionBar {

    public WordToolbarController(WordDocumentFragment fragment, ActionBarListener listener, String styleType) {
        super(fragment, listener, styleType);
    }
	
    /**
     * The fragment fills ToolbarActionBar's first two arguments, and this controller fills the
     * third.
     */
    @Override
    protected DocumentActionBar2 createActionBar(WordDocumentFragment fragment) {
        return new ToolbarActionBar(fragment, fragment, this);
    }
    
    /**
     * Uses the fragment and styleType held by WordActionBar, with anchor as the popover's anchor
     * view.
     */
    @Override
    protected ActionBarPopover createPopover(View anchor) {
        return new ActionHolder(fragment, anchor, styleType);
    }

}
