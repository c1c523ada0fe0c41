package com.privenex.document.text.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import app.encoding.EncodingDetector;

/**
 * The text editor's settings: font size (FontSize), background theme (Theme, 0 to 2) and
 * character set (Encoding, an index into the supported character sets). The values come in as
 * extras and go back as the result. A "UTF-8" extra fixes the character set.
 */
public class PreferencesActivity extends Activity {

	private NumberPicker fontSize, theme, encoding;

	private NumberPicker picker(LinearLayout parent, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(this);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(Math.max(min, Math.min(max, value)));
		parent.addView(picker);
		return picker;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		LinearLayout layout = new LinearLayout(this);
		fontSize = picker(layout, 6, 40, intent.getIntExtra("FontSize", 10));
		theme = picker(layout, 0, 2, intent.getIntExtra("Theme", 0));
		encoding = picker(layout, 0, Math.max(0, EncodingDetector.getSupportedCharsets().length - 1), intent.getIntExtra("Encoding", 0));
		encoding.setEnabled(intent.getStringExtra("UTF-8") == null);
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("FontSize", fontSize.getValue());
		data.putExtra("Theme", theme.getValue());
		data.putExtra("Encoding", encoding.getValue());
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}
}
