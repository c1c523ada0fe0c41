/*
 * Adds no behavior of its own; constructing it only hands the fragment and surface view to
 * GestureProcessor.
 */
package com.privenex.document.slide;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.overlay.GestureProcessor;
import com.privenex.office.docview.view.PhSurfaceView;

public class SlideShowView extends GestureProcessor {
    public SlideShowView(DocumentFragment fragment, PhSurfaceView surfaceView) {
        super(fragment, surfaceView);
    }
}
