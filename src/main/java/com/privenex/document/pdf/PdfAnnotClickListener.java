package com.privenex.document.pdf;

import android.view.View;
import android.widget.CheckBox;

/**
 * Click on an annotation row (its check box or its indicator). The row is the clicked view's tag.
 * A click on the indicator toggles the row's check box; either way the list screen refreshes its
 * selection count.
 */
public class PdfAnnotClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (!(tag instanceof PdfAnnotListItemView))
			return;
		PdfAnnotListItemView row = (PdfAnnotListItemView) tag;
		CheckBox check = row.getSelectBtn();
		if (check != null && v != check)
			check.toggle();
		if (row.getActivity() instanceof PdfAnnotListActivity)
			((PdfAnnotListActivity) row.getActivity()).updateSelectionUi();
	}
}
