package com.privenex.document.pdf;

import com.privenex.office.evengine.EV;

/**
 * The annotation the PDF screens are working on, shared between the editor and its dialogs.
 * Cleared when the editor goes away.
 */
public class PdfAnnotManager {

	private static final PdfAnnotManager instance = new PdfAnnotManager();
	private EV.PDF_ANNOT_ITEM currentItem;

	public static PdfAnnotManager getInstance() {
		return instance;
	}

	public EV.PDF_ANNOT_ITEM getCurrentItem() {
		return currentItem;
	}

	public void clear() {
		currentItem = null;
	}
}
