package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.LayoutIds;

/**
 * The scrolling list of the PDF's annotations: one PdfAnnotListItemView a row, inside one
 * vertical LinearLayout (the scroll view's only child). In delete mode each row shows its check box.
 */
public class PdfAnnotListView extends ScrollView {

	private Activity activity;
	private LinearLayout rows;
	private boolean deleteMode = false;

	public PdfAnnotListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean initialize(Activity activity) {
		this.activity = activity;
		rows = new LinearLayout(getContext());
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
		return true;
	}

	/** Rebuilds the rows from the engine's first count annotations. */
	public void updateList(int count) {
		rows.removeAllViews();
		for (int i = 0; i < count; i++) {
			EV.PDF_ANNOT_ITEM item = EvInterface.getInterface().EV().getPdfAnnotationListItem();
			EvInterface.getInterface().IGetPDFAnnotationListItem(i, item);
			PdfAnnotListItemView row = PdfAnnotListItemView.create(getContext(), LayoutIds.annot_list_item_view, item, activity);
			if (row == null) continue;
			row.getSelectBtn().setVisibility(deleteMode ? View.VISIBLE : View.GONE);
			rows.addView(row);
		}
	}

	private PdfAnnotListItemView row(int i) {
		return (PdfAnnotListItemView) rows.getChildAt(i);
	}

	public int getAnnotListCount() {
		return rows.getChildCount();
	}

	public void setDeleteMode(boolean isDeleteMode) {
		deleteMode = isDeleteMode;
		for (int i = 0; i < getAnnotListCount(); i++) {
			CheckBox check = row(i).getSelectBtn();
			check.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
			if (!isDeleteMode) check.setChecked(false);
		}
	}

	public int getSelectCount() {
		int count = 0;
		for (int i = 0; i < getAnnotListCount(); i++)
			if (row(i).getSelectBtn().isChecked()) count++;
		return count;
	}

	/** Checks every row, or unchecks them all when every row is already checked. */
	public void toggleSelectAll() {
		boolean check = getSelectCount() != getAnnotListCount();
		for (int i = 0; i < getAnnotListCount(); i++)
			row(i).getSelectBtn().setChecked(check);
	}

	public void deleteSelectedItems() {
		for (int i = getAnnotListCount() - 1; i >= 0; i--) {
			PdfAnnotListItemView r = row(i);
			if (r.getSelectBtn().isChecked()) {
				EvInterface.getInterface().IRemovePDFAnnotation(r.getData().pAnnot);
				rows.removeViewAt(i);
			}
		}
	}
}
