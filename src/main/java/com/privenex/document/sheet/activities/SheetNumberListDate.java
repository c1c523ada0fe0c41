package com.privenex.document.sheet.activities;

/** The date, time and fraction formats. */
public class SheetNumberListDate extends SheetNumberList {

	@Override
	protected String[] getFormats() {
		return new String[] { "yyyy-mm-dd", "mm/dd/yyyy", "d-mmm-yy", "h:mm", "h:mm:ss", "# ?/?", "# ??/??" };
	}
}
