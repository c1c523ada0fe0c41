package com.privenex.document.pdf;

import com.privenex.document.extension.actionbar.FindReplaceActionBar;


/**
 * The find and replace bar of the PDF editor (find only).
 */
public class PdfFindActionBar extends FindReplaceActionBar {

	public PdfFindActionBar(PdfEditorFragment fragment) {
		super(fragment);
	}

	@Override
	public void show(boolean focus, boolean replace) {
		super.show(focus, false);
	}
}
