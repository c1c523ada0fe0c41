package com.privenex.document.sheet;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PenToolbar;

/**
 * The pen toolbar of the sheet editor.
 */
public class SheetPenToolbar extends PenToolbar {

	public SheetPenToolbar(DocumentFragment fragment) {
		super(fragment);
	}
}
