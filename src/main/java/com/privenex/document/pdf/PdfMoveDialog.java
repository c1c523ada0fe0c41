package com.privenex.document.pdf;


import com.privenex.document.word.WordMoveDialog;

/**
 * The go-to dialog of the PDF viewer.
 */
public class PdfMoveDialog extends WordMoveDialog {

	public PdfMoveDialog(PdfEditorFragment fragment) {
		super(fragment);
	}
}
