package com.privenex.document.sheet;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.viewer.DocumentGestureProc;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * The gestures of a sheet: document gestures that report a sheet selection, and apply a zoom
 * and scroll the engine asked for once the next frame is drawn.
 */
public class SheetGestureProc extends DocumentGestureProc {

	protected SheetEditorFragment sheet;

	public SheetGestureProc(SheetEditorFragment fragment, PhSurfaceView view) {
		super(fragment, view);
		sheet = fragment;
	}

	@Override
	public boolean isSheetSelected() {
		return !sheet.isSelectionEmpty();
	}

	/** Zoom ratio (0 keeps the current one), then a scroll of y pixels on the given sheet tab. */
	public void applyPendingGesture(int zoom, int tab, int y) {
		if (zoom > 0)
			onZoomChanged(0, zoom, 0, 0);
		if (y != 0)
			EvInterface.getInterface().IScroll(0, 0, y, tab, 0);
	}
}
