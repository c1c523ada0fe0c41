/*
 * Builds and shows an AlertDialog of the column's values as check boxes, then turns its buttons
 * into engine filter commands for column col. The checked state lives in one array shared by the
 * dialog and the OK handler, so the values sent are exactly the boxes left checked.
 */
package com.privenex.document.sheet.popup;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.sheet.engine.SheetEngine;

import com.privenex.document.sheet.activities.SheetEditorFragment;

import java.util.ArrayList;

/**
 * The auto-filter menu of a column: the column's values with their check marks, and sorting.
 * OK filters the column to the checked values (filter command 0 with the column), the neutral
 * button sorts ascending or descending (commands 1 and 2) depending on the current sort state.
 */
public class SheetFormulaState {

	private final SheetEditorFragment fragment;
	private final int col;
	private final int row;
	private final String[] items;
	private final boolean[] marked;
	private final boolean[] enabled;
	private final int sorting;
	private final int[] rect;
	private AlertDialog dialog;

	public SheetFormulaState(SheetEditorFragment fragment, int col, int row, String[] items, boolean[] marked,
			boolean[] enabled, int sorting, int[] rect) {
		this.fragment = fragment;
		this.col = col;
		this.row = row;
		this.items = items == null ? new String[0] : items;
		// The copy has one entry per item. Entries missing from marked, or all entries when marked
		// is null, start checked: three items with marked {false} give {false, true, true}.
		this.marked = new boolean[this.items.length];
		for (int i = 0; i < this.items.length; i++)
			this.marked[i] = marked == null || i >= marked.length || marked[i];
		this.enabled = enabled;
		this.sorting = sorting;
		this.rect = rect;
	}

	public void execute() {
		if (fragment.getActivity() == null)
			return;
		dialog = new AlertDialog.Builder(fragment.getActivity())
				.setMultiChoiceItems(items, marked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface d, int which, boolean isChecked) {
						// A disabled entry is set back to its stored state, so it cannot be
						// toggled; entries past the end of enabled, or all entries when enabled is
						// null, count as enabled.
						if (enabled != null && which < enabled.length && !enabled[which])
							((AlertDialog) d).getListView().setItemChecked(which, marked[which]);
						else
							marked[which] = isChecked;
					}
				})
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						ArrayList<String> checked = new ArrayList<String>();
						// Values go in item order; with none checked, an empty array is sent.
						for (int i = 0; i < items.length; i++)
							if (marked[i])
								checked.add(items[i]);
						SheetEngine.getInstance().filterCommand(0, col, false, checked.toArray(new String[0]));
					}
				})
				.setNeutralButton(sorting == 1 ? "Z-A" : "A-Z", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// A sorting value of 1 maps to command 2 under the Z-A label; any other
						// value maps to command 1 under A-Z.
						SheetEngine.getInstance().filterCommand(sorting == 1 ? 2 : 1, col, false, new String[0]);
					}
				})
				.create();
		dialog.show();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public boolean isOpened() {
		return isShowing();
	}

	public void dismiss() {
		if (isShowing())
			dialog.dismiss();
	}

	public void close() {
		dismiss();
		dialog = null;
	}
}
