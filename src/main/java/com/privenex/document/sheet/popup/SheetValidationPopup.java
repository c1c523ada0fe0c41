package com.privenex.document.sheet.popup;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.sheet.engine.SheetEngine;

import com.privenex.document.sheet.activities.SheetEditorFragment;

/**
 * The drop-down list of a cell with list validation. The picked entry is put into the cell
 * through the engine's validation drop-down input.
 */
public class SheetValidationPopup {

	private final SheetEditorFragment fragment;
	private final String[] items;
	private AlertDialog dialog;

	/**
	 * Only the first itemCount entries are offered; flags are the engine's per-entry flags, kept
	 * as given.
	 */
	public SheetValidationPopup(SheetEditorFragment fragment, String[] items, int[] flags, int itemCount) {
		this.fragment = fragment;
		int count = items == null ? 0 : Math.max(0, Math.min(itemCount, items.length));
		this.items = new String[count];
		if (count > 0)
			System.arraycopy(items, 0, this.items, 0, count);
	}

	public void show() {
		if (fragment.getActivity() == null || items.length == 0)
			return;
		dialog = new AlertDialog.Builder(fragment.getActivity())
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						SheetEngine.getInstance().dataValidationDropDownInput(items[which]);
					}
				}).create();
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
