/*
 * Clears the error shown on a TextInputLayout as soon as its text changes, so a validation message
 * disappears once editing starts; the other two callbacks do nothing.
 */
package com.dalvavio.smenc.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

public class ErrorClearingWatcher implements TextWatcher {
	private TextInputLayout inputLayout;

	public ErrorClearingWatcher(TextInputLayout inputLayout) {
		this.inputLayout = inputLayout;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		inputLayout.setError(null);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
}
