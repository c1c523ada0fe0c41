package com.privenex.document.sheet;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * Sheet gestures that the document controller switches off while the sheet may not be touched
 * (protected, locked or with input pending).
 */
public class SheetGestureHandler extends SheetGestureProc {

	public SheetGestureHandler(SheetEditorFragment fragment, PhSurfaceView view) {
		super(fragment, view);
	}

	public void setGestureEnabled(boolean enabled) {
		gestureEnabled = enabled;
	}

	public boolean isGestureEnabled() {
		return gestureEnabled;
	}
}
