package com.privenex.document.sheet;

import android.view.MotionEvent;

import app.core.util.DisplayUtil;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.docview.view.PhSurfaceView;

/** The sheet gestures while editing: a double tap goes to the engine (on a chart it asks to edit its data) and starts
 *  editing the selected cell, its formula bar shown. */
public class SheetEditGestureHandler extends SheetGestureHandler {

	public SheetEditGestureHandler(SheetEditorFragment fragment, PhSurfaceView view) {
		super(fragment, view);
	}

	@Override
	public boolean handleDoubleTap(MotionEvent event) {
		boolean handled = super.handleDoubleTap(event);
		sendHidAction(3, (int) event.getX(), (int) event.getY(), 0, (int) event.getEventTime(), DisplayUtil.getHidState(event, -1));
		if (isGestureEnabled() && !sheet.showModifyError(0) && sheet.handleGestureMode())
			sheet.startCellEdit();
		return handled;
	}
}
