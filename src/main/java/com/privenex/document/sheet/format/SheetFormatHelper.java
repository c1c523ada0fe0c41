/*
 * Rewrites an EditText's text after each change so that it carries a currency symbol in front or a
 * percent sign at the end. applyCurrency or applyPercent sets the mode, registers this watcher
 * once and decorates the current text at once. Later edits reach decorate through afterTextChanged
 * until dismiss unregisters the watcher.
 */
package com.privenex.document.sheet.format;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Currency;
import java.util.Locale;

/**
 * Keeps the cell editor's text in the cell's number format while it is typed: a currency cell
 * keeps its currency symbol in front, a percent cell keeps "%" at the end with the caret before it.
 */
public class SheetFormatHelper implements TextWatcher {

	private static final int MODE_NONE = 0;
	private static final int MODE_CURRENCY = 1;
	private static final int MODE_PERCENT = 2;

	private final Activity activity;
	private final EditText editText;
	private int mode = MODE_NONE;
	private int formatType;
	/**
	 * Keeps attach from registering the watcher twice.
	 */
	private boolean attached;
	/**
	 * Set around decorate's own setText, which fires afterTextChanged again; it stops that nested
	 * call.
	 */
	private boolean updating;

	public SheetFormatHelper(Activity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	public void setFormatType(int formatType) {
		this.formatType = formatType;
	}

	public void applyCurrency() {
		mode = MODE_CURRENCY;
		attach();
		decorate();
	}

	public void applyPercent() {
		mode = MODE_PERCENT;
		attach();
		decorate();
	}

	public boolean isCurrencyMode() {
		return mode == MODE_CURRENCY;
	}

	public boolean isPercentMode() {
		return mode == MODE_PERCENT;
	}

	/** Stops following the editor's text. */
	public void dismiss() {
		if (attached) {
			editText.removeTextChangedListener(this);
			attached = false;
		}
	}

	public void reset() {
		mode = MODE_NONE;
		formatType = 0;
	}

	private void attach() {
		if (!attached && editText != null) {
			editText.addTextChangedListener(this);
			attached = true;
		}
	}

	private String currencySymbol() {
		Locale locale = activity != null ? activity.getResources().getConfiguration().locale : Locale.getDefault();
		try {
			return Currency.getInstance(locale).getSymbol(locale);
		} catch (IllegalArgumentException e) {
			// Thrown for a locale with no country currency; the US dollar symbol is used in that
			// case.
			return Currency.getInstance(Locale.US).getSymbol(Locale.US);
		}
	}

	private void decorate() {
		if (editText == null || updating)
			return;
		String text = editText.getText().toString();
		// Empty text and text starting with "=" are left as typed.
		if (text.length() == 0 || text.startsWith("="))
			return;
		updating = true;
		if (mode == MODE_PERCENT && !text.endsWith("%")) {
			editText.setText(text + "%");
			// "12" becomes "12%" with the caret at 2, so the next digit goes before "%".
			editText.setSelection(text.length());
		} else if (mode == MODE_CURRENCY) {
			String symbol = currencySymbol();
			if (!text.startsWith(symbol)) {
				editText.setText(symbol + text);
				// With "$" as the symbol, "5" becomes "$5" and the caret goes to the end.
				editText.setSelection(editText.length());
			}
		}
		updating = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		decorate();
	}
}
