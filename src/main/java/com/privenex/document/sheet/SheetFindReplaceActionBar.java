package com.privenex.document.sheet;

import com.privenex.document.extension.actionbar.FindReplaceActionBar;
import com.privenex.document.sheet.activities.SheetEditorFragment;

/**
 * The find and replace bar of the sheet editor.
 */
public class SheetFindReplaceActionBar extends FindReplaceActionBar {

	public SheetFindReplaceActionBar(SheetEditorFragment fragment) {
		super(fragment);
	}

}
