package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Edits the cell range a conditional-format rule applies to. It is given the rule's row
 * (CFRuleManageSelectedItemPos) and range (CFRuleManageStartScope) and returns the row with the
 * new range (CFRuleManageChangeScope).
 */
public class SheetCFScopeChangeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText scope = new EditText(this);
		scope.setText(getIntent().getStringExtra("CFRuleManageStartScope"));
		Button ok = new Button(this);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(v -> {
			Intent result = new Intent();
			result.putExtra("CFRuleManageSelectedItemPos", getIntent().getIntExtra("CFRuleManageSelectedItemPos", 0));
			result.putExtra("CFRuleManageChangeScope", scope.getText().toString().trim());
			setResult(RESULT_OK, result);
			finish();
		});
		layout.addView(scope);
		layout.addView(ok);
		setContentView(layout);
	}
}
