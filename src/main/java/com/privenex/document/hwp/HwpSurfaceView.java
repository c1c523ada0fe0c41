/*
 * HWP subclass of GestureProcessor that only passes the fragment and engine surface to its
 * constructor.
 */
package com.privenex.document.hwp;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.overlay.GestureProcessor;
import com.privenex.office.docview.view.PhSurfaceView;

public class HwpSurfaceView extends GestureProcessor {

	public HwpSurfaceView(DocumentFragment baseFragment, PhSurfaceView surfaceView) {
		super(baseFragment, surfaceView);

	}
}
