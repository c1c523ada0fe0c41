/*
 * Shows the password layout in a toolbar activity and reports an exit result when the user backs
 * out.
 */
package com.privenex.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ui.ToolbarActivity;

import com.privenex.polarisoffice6.LayoutIds;

public class PasswordActivity extends ToolbarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.password);
	}

	@Override
	public void onBackPressed() {
		// Back returns RESULT_OK with key_open_password set to exit, then finishes.
		Intent intent = new Intent();
		intent.putExtra("key_open_password", "exit");
		setResult(Activity.RESULT_OK, intent);

		finish();

		super.onBackPressed();
	}
}
