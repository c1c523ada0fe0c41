package com.privenex.document.sheet.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The number format list of a category: opens on the cell's format index ("number_type") and
 * returns the chosen index under "type".
 */
public class SheetNumberList extends ListActivity {

	protected String[] getFormats() {
		return new String[] { "0", "0.00", "#,##0", "#,##0.00", "0%", "0.00%", "0.00E+00" };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, getFormats()));
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		getListView().setItemChecked(getIntent().getIntExtra("number_type", 0), true);
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		setResult(RESULT_OK, new Intent().putExtra("type", position));
		finish();
	}
}
