/*
 * Opens InsertTableActivity to ask for a table size, then on its result creates a table through
 * InsertController with the returned row and column counts.
 */
package com.privenex.document.function.insert;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.command.ExportHandler;
import app.insert.control.InsertController;

public class InsertTableCommand implements ExportHandler {

	protected DocumentFragment docFragment;
	protected Activity activity;

	public InsertTableCommand(DocumentFragment document) {
		docFragment = document;
		activity = docFragment.getActivity();
	}

	@Override
	public void doExport(Intent data) {
		// Missing extras default to 0, and a zero row or column count skips table creation.
		int rowCount = data.getIntExtra("id_inserttable_row", 0);
		int colCount = data.getIntExtra("id_inserttable_col", 0);
		boolean isPlaceHolder = data.getBooleanExtra("id_place_holder", false);
		if( rowCount!=0 && colCount!=0 ){
			InsertController.getInstance().createTable(rowCount, colCount ,Color.BLACK, 0, isPlaceHolder );
		}
	}
	@Override
	public void onExportReset() {
		activity = null;
		docFragment = null;
	}

	@Override
	public boolean startExport(Object... args) {
		// With no arguments the place-holder flag stays false. The flag and the document type go
		// to the size activity, and doExport reads the flag back from the result.
		boolean isPlaceHolder = false;
		try {
			isPlaceHolder = (Boolean)args[0];
		} catch (ArrayIndexOutOfBoundsException e) {
			// 인자가 없으면 false 로 둔다.
		}
		Intent intent = new Intent(activity, InsertTableActivity.class);
		intent.putExtra("id_place_holder", isPlaceHolder);
		intent.putExtra("doc_type", docFragment.getDocInfo().getDocType());
		docFragment.startActivityForResult(intent, 5);
		return true;
	}
}
