package com.privenex.document.word;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.viewer.EditGestureProc;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * Gestures of the Word editor: the editing gestures of EditGestureProc.
 */
public class WordGestureProc extends EditGestureProc {

    public WordGestureProc(DocumentFragment fragment, PhSurfaceView view) {
        super(fragment, view);
    }
}
