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
		Button ok = new Button(this);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(v -> {
			Intent result = new Intent();
			result.putExtra("id_inserttable_row", rowPicker.getValue());
			result.putExtra("id_inserttable_col", colPicker.getValue());
			result.putExtra("id_place_holder", getIntent().getBooleanExtra("id_place_holder", false));
			setResult(RESULT_OK, result);
			finish();
		});
		LinearLayout layout = new LinearLayout(this);
		layout.addView(rowPicker);
		layout.addView(colPicker);
		layout.addView(ok);
		setContentView(layout);
	}

	private NumberPicker newPicker() {
		NumberPicker picker = new NumberPicker(this);
		picker.setMinValue(1);
		picker.setMaxValue(100);
		picker.setValue(2);
		return picker;
	}
}
