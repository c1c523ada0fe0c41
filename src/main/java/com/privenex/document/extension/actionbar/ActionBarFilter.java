/*
 * Accepts or rejects a case from whether the document is editable and whether something is
 * selected.
 */
package com.privenex.document.extension.actionbar;

public interface ActionBarFilter {

	boolean accept(boolean bEditable, boolean bSelected);
	
}
