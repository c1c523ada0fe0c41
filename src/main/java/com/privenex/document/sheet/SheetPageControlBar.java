package com.privenex.document.sheet;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PageControlBar;

/**
 * The sheet indicator of the sheet editor.
 */
public class SheetPageControlBar extends PageControlBar {

	public SheetPageControlBar(DocumentFragment fragment) {
		super(fragment);
	}
}
