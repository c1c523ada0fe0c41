package com.privenex.office.sheet;

import app.sheet.engine.SheetEngine;

/**
 * A sheet editor as the touch overlay asks it: whether a row or column is being resized, and the
 * current sheet.
 */
public interface TableEditor {
	boolean isResizingRow();
	boolean isResizingColumn();
	SheetEngine.SheetInfo getSheetInfo();
}
