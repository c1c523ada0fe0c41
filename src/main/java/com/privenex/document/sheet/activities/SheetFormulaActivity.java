/*
 * Shows each string of the ArrayIds.all array as a plain row; a tap returns RESULT_OK with that
 * string as "functionTitle" inside a Bundle.
 */
package com.privenex.document.sheet.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.polarisoffice6.ArrayIds;

/**
 * The function list: returns the chosen function name as "functionTitle" in a bundle under
 * Intent.EXTRA_INTENT.
 */
public class SheetFormulaActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(ArrayIds.all)));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putString("functionTitle", (String) list.getItemAtPosition(position));
		// The name is inside a Bundle stored under EXTRA_INTENT, not a direct string extra;
		// leaving with back sends no result.
		setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_INTENT, bundle));
		finish();
	}
}
