package com.privenex.document.sheet.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.sheet.engine.SheetEngine;

/**
 * Sorts the sheet's sort range by one column: ascending or descending (keys as the engine
 * takes them, the column number and the order).
 */
public class SheetSortActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new String[] { "A-Z", "Z-A" }));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		SheetEngine engine = SheetEngine.getInstance();
		int column = engine.getSortRange().col1;
		engine.sortExtend(false, new int[] { column, position }, 1);
		finish();
	}
}
