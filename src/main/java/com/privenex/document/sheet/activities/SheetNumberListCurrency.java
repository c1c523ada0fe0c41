/*
 * Replaces the base formats with four currency patterns; the returned "type" indexes this array.
 */
package com.privenex.document.sheet.activities;

/** The currency and accounting formats. */
public class SheetNumberListCurrency extends SheetNumberList {

	@Override
	protected String[] getFormats() {
		return new String[] { "\u00a4#,##0", "\u00a4#,##0.00", "-\u00a4#,##0.00", "(\u00a4#,##0.00)" };
	}
}
