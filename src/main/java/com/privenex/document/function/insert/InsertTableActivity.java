/*
 * Builds a small screen in code with two number pickers and an OK button. OK returns the picked
 * row and column counts as an activity result, together with the placeholder flag copied from the
 * starting intent. The picked values are saved and restored under the same keys that the result
 * uses.
 */
package com.privenex.document.function.insert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Picks the row and column counts of a table to insert and returns them, with the placeholder flag
 * it was started with.
 */
public class InsertTableActivity extends Activity {

	private NumberPicker rowPicker;
	private NumberPicker colPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rowPicker = newPicker();
		colPicker = newPicker();
		// A saved state exists only when the activity is recreated; the defaults from newPicker
		// apply on a first start.
		if (savedInstanceState != null) {   // turned: the counts picked stay
			rowPicker.setValue(savedInstanceState.getInt("id_inserttable_row"));
			colPicker.setValue(savedInstanceState.getInt("id_inserttable_col"));
		}
		Button ok = new Button(this);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(v -> {
			Intent result = new Intent();
			result.putExtra("id_inserttable_row", rowPicker.getValue());
			result.putExtra("id_inserttable_col", colPicker.getValue());
			// Passed through unchanged from the starting intent, and false when the caller did not
			// set it.
			result.putExtra("id_place_holder", getIntent().getBooleanExtra("id_place_holder", false));
			// RESULT_OK is set only from this button; leaving any other way gives the caller no
			// extras.
			setResult(RESULT_OK, result);
			finish();
		});
		LinearLayout layout = new LinearLayout(this);
		layout.addView(labelled(rowPicker, com.privenex.polarisoffice6.R.string.bare_rows));
		layout.addView(labelled(colPicker, com.privenex.polarisoffice6.R.string.dm_columns));
		layout.addView(ok);
		setContentView(layout);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same keys as the result extras, so onCreate restores exactly what OK
		// would have returned.
		outState.putInt("id_inserttable_row", rowPicker.getValue());
		outState.putInt("id_inserttable_col", colPicker.getValue());
	}

	/** The picker under the word saying what it counts. */
	private LinearLayout labelled(NumberPicker picker, int word) {
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		android.widget.TextView label = new android.widget.TextView(this);
		label.setText(word);
		column.addView(label);
		column.addView(picker);
		return column;
	}

	private NumberPicker newPicker() {
		NumberPicker picker = new NumberPicker(this);
		picker.setMinValue(1);
		// Both counts range from 1 to 100 and start at 2, so a table is at least 1 by 1.
		picker.setMaxValue(100);
		picker.setValue(2);
		return picker;
	}
}
