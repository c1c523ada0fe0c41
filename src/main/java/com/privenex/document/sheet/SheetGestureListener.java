package com.privenex.document.sheet;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.docview.view.PhSurfaceView;

/** The sheet gestures of the default (viewing) document controller. */
public class SheetGestureListener extends SheetGestureHandler {

	public SheetGestureListener(SheetEditorFragment fragment, PhSurfaceView view) {
		super(fragment, view);
	}
}
