package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * Picks the page range of a slide show or presentation. It is started with LAST_PAGE (the range's
 * last page: a slide show's set end, -1 or 0 while the whole deck shows) and optionally START_PAGE,
 * and returns START_PAGE_NUM and LAST_PAGE_NUM. A range outside 1..the open document's pages or
 * with its start after its end is refused.
 */
public class AllocatePageActivity extends Activity {

	private EditText startEdit;
	private EditText endEdit;
	private int maxPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maxPage = Math.max(1, com.privenex.office.evengine.EvInterface.getInterface().IGetConfig().nTotalPages);
		int last = getIntent().getIntExtra("LAST_PAGE", maxPage);
		int start = Math.max(1, getIntent().getIntExtra("START_PAGE", 1));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		startEdit = numberField(start);
		endEdit = numberField(last >= 1 && last <= maxPage ? last : maxPage);
		Button done = new Button(this);
		done.setText(android.R.string.ok);
		done.setOnClickListener(v -> confirm());
		layout.addView(startEdit);
		layout.addView(endEdit);
		layout.addView(done);
		setContentView(layout);
	}

	private EditText numberField(int value) {
		EditText edit = new EditText(this);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit.setText(String.valueOf(value));
		return edit;
	}

	private static int parse(EditText edit) {
		try {
			return Integer.parseInt(edit.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	void confirm() {
		int start = parse(startEdit);
		int end = parse(endEdit);
		if (start < 1 || end > maxPage || start > end) {
			Toast.makeText(this, String.format("1 - %d", maxPage), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent result = new Intent();
		result.putExtra("START_PAGE_NUM", start);
		result.putExtra("LAST_PAGE_NUM", end);
		setResult(RESULT_OK, result);
		finish();
	}
}
