package com.privenex.filemanager.recovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.privenex.polarisoffice6.StringIds;

/** Asks whether the document an auto-save left behind is to be recovered: OK answers RESULT_OK. */
public class OfficeRecoveryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		new AlertDialog.Builder(this)
				.setTitle(StringIds.cm_setting_auto_recovery_popup_title)
				.setPositiveButton(android.R.string.ok, (d, w) -> setResult(RESULT_OK))
				.setNegativeButton(android.R.string.cancel, null)
				.setOnDismissListener(d -> finish())
				.show();
	}
}
