package com.privenex.document.sheet;

import android.view.MotionEvent;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.docview.view.PhSurfaceView;

/** The sheet gestures while editing: a double tap starts editing the tapped cell. */
public class SheetEditGestureHandler extends SheetGestureHandler {

	public SheetEditGestureHandler(SheetEditorFragment fragment, PhSurfaceView view) {
		super(fragment, view);
	}

	@Override
	public boolean handleDoubleTap(MotionEvent event) {
		boolean handled = super.handleDoubleTap(event);
		if (isGestureEnabled() && !sheet.showModifyError(0))
			sheet.startCellEdit();
		return handled;
	}
}
