package com.privenex.document.sheet.dialog;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.word.WordMoveDialog;

/**
 * The go-to dialog of the sheet editor, where a page is a sheet.
 */
public class SheetMoveDialog extends WordMoveDialog {

	public SheetMoveDialog(SheetEditorFragment fragment) {
		super(fragment);
	}
}
