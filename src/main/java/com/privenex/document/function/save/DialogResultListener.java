package com.privenex.document.function.save;

import android.content.Intent;

/**
 * Result of a save dialog shown as a fragment, delivered like an activity result.
 */
public interface DialogResultListener {
	void onDialogResult(int requestCode, int resultCode, Intent data);
}
