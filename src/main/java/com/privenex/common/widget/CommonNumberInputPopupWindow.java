/*
 * Builds its keypad in code: a title, a display and a three-column grid of fourteen keys, all of
 * whose clicks go to onKey. Without an EditText anchor the keys edit the display text. OK then
 * parses that text, scales it to the stored integer, clamps it, and calls each value listener that
 * is set with the same float before dismissing. The static current field holds the last popup made
 * by newInstance, and making a new one dismisses the one before it.
 */
package com.privenex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;

/**
 * A number keypad popup. Values are whole numbers in the caller's units: an INTEGER value as it
 * is, a FLOAT value in tenths and a FLOAT2 value in hundredths; the keypad shows and takes them
 * as decimals. Done clamps the entry to the minimum and maximum and reports it. With an EditText
 * anchor each key is typed into the anchor instead. One popup is current at a time.
 */
public class CommonNumberInputPopupWindow extends PopupWindow {

	public enum INPUT_TYPE { INTEGER, FLOAT, FLOAT2 }

	/** A key typed into the anchor field. */
	public interface NumberInputListener { void onInput(String value); }
	public interface OnInputListener { void onInput(float value); }
	public interface OnNumberInputListener { void onNumberInput(float value); }
	public interface OnValueSetListener { void onValueSet(float value); }

	/**
	 * Static, so it stays set after its activity is gone, until refreshInstance or releaseAll sets
	 * it to null.
	 */
	private static CommonNumberInputPopupWindow current;

	private final Activity activity;
	private final TextView titleView;
	private final TextView display;
	private View anchor;
	private INPUT_TYPE inputType = INPUT_TYPE.INTEGER;
	/**
	 * minValue starts at 0 and maxValue at Integer.MAX_VALUE, so a popup with no bounds set still
	 * turns an entry of -5 into 0.
	 */
	private int value, minValue, maxValue = Integer.MAX_VALUE;
	private int gravity = Gravity.CENTER;
	private NumberInputListener inputListener;
	private OnInputListener onInputListener;
	private OnNumberInputListener numberInputListener;
	private OnValueSetListener valueSetListener;

	private CommonNumberInputPopupWindow(Activity activity) {
		super(activity);
		this.activity = activity;
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(activity);
		display = new TextView(activity);
		root.addView(titleView);
		root.addView(display);
		GridLayout keys = new GridLayout(activity);
		keys.setColumnCount(3);
		// Laid out in rows of three: 7 8 9, 4 5 6, 1 2 3, then . 0 -, and the erase key and OK on
		// the last row.
		for (String k : new String[] {"7", "8", "9", "4", "5", "6", "1", "2", "3", ".", "0", "-", "\u232b", "OK"}) {
			Button b = new Button(activity);
			b.setText(k);
			b.setOnClickListener(v -> onKey(k));
			keys.addView(b);
		}
		root.addView(keys);
		setContentView(root);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}

	public static CommonNumberInputPopupWindow newInstance(Activity activity) {
		// The previous popup is only dismissed before current is replaced; nothing else on it is
		// reset.
		dismissPopup();
		current = new CommonNumberInputPopupWindow(activity);
		return current;
	}

	public static CommonNumberInputPopupWindow create(Context context) {
		// The context must be an Activity, or the cast throws ClassCastException.
		return newInstance((Activity) context);
	}

	public static CommonNumberInputPopupWindow getInstance(Activity activity) {
		// Activities are compared by identity, so a recreated activity gets a new popup.
		if (current == null || current.activity != activity)
			return newInstance(activity);
		return current;
	}

	public static void refreshInstance() {
		dismissPopup();
		current = null;
	}

	public static void dismissPopup() {
		if (current != null && current.isShowing())
			current.dismiss();
	}

	public static void dismissAll() {
		dismissPopup();
	}

	public static void releaseAll() {
		refreshInstance();
	}

	private int scale() {
		// Example: FLOAT gives 10, so a stored 125 shows as 12.5; FLOAT2 gives 100.
		return inputType == INPUT_TYPE.FLOAT ? 10 : inputType == INPUT_TYPE.FLOAT2 ? 100 : 1;
	}

	private String format(int v) {
		return scale() == 1 ? String.valueOf(v) : String.valueOf((float) v / scale());
	}

	private void onKey(String key) {
		// OK is the one key that goes on to the display code below even when the anchor is an
		// EditText.
		if (anchor instanceof EditText && !"OK".equals(key)) {
			EditText edit = (EditText) anchor;
			// getSelectionStart returns -1 when the field has no selection; raising it to 0 puts
			// the typing at the start.
			int start = Math.max(0, edit.getSelectionStart()), end = Math.max(0, edit.getSelectionEnd());
			if ("\u232b".equals(key)) {
				// With no selected range the erase key removes the one character before the
				// cursor; with a range it removes the range.
				if (start == end && start > 0)
					start--;
				edit.getText().delete(Math.min(start, end), Math.max(start, end));
			} else {
				edit.getText().replace(Math.min(start, end), Math.max(start, end), key);
			}
			if (inputListener != null)
				inputListener.onInput(key);
			return;
		}
		String text = display.getText().toString();
		if ("\u232b".equals(key)) {
			display.setText(text.isEmpty() ? text : text.substring(0, text.length() - 1));
		} else if ("OK".equals(key)) {
			try {
				// Example: FLOAT with display text "12.34" gives round(123.4) = 123.
				value = Math.round(Float.parseFloat(text) * scale());
			} catch (NumberFormatException e) {
				// an empty or partial entry keeps the value the popup was given
			}
			// Example: with bounds 10 and 50, a parsed 75 becomes 50 before any listener hears it.
			value = Math.max(minValue, Math.min(maxValue, value));
			float v = value;
			if (valueSetListener != null) valueSetListener.onValueSet(v);
			if (numberInputListener != null) numberInputListener.onNumberInput(v);
			if (onInputListener != null) onInputListener.onInput(v);
			dismiss();
		} else if (!(key.equals(".") && (scale() == 1 || text.contains("."))) && !(key.equals("-") && !text.isEmpty())) {
			display.setText(text + key);
		}
	}

	public void setInputType(INPUT_TYPE type) {
		inputType = type;
		// Reformats the stored value, so the display is the same whichever of setInputType and
		// setValue is called first.
		display.setText(format(value));
	}

	public void setValue(int value) {
		this.value = value;
		display.setText(format(value));
	}

	public void setInitialValue(int value) {
		setValue(value);
	}

	public int getValue() {
		return value;
	}

	public void setMinValue(int min) { minValue = min; }
	public void setMaxValue(int max) { maxValue = max; }
	public void setTitle(int resId) { titleView.setText(resId); }
	public void setStyleType(GUIStyleInfo.StyleType styleType) { }
	public void setStep(int step) { }
	public void setWheelType(int type) { }
	public void setAnchorView(View anchor) { this.anchor = anchor; }
	public void setGravity(int gravity) { this.gravity = gravity; }
	/**
	 * PopupWindow takes -1 as its default animation and 0 as no animation.
	 */
	public void setAnimated(boolean animated) { setAnimationStyle(animated ? -1 : 0); }

	/**
	 * Outside touches and focus are switched together, so a popup that is not cancelable neither
	 * closes on a touch outside nor takes focus.
	 */
	public void setCancelable(boolean cancelable) {
		setOutsideTouchable(cancelable);
		setFocusable(cancelable);
	}

	public void setInputListener(NumberInputListener l) { inputListener = l; }
	public void setOnInputListener(OnInputListener l) { onInputListener = l; }
	public void setOnNumberInputListener(OnNumberInputListener l) { numberInputListener = l; }
	public void setOnValueSetListener(OnValueSetListener l) { valueSetListener = l; }

	/** Under its anchor field where it has one (clear of the screen's bar), else at the gravity in the window. */
	public void show() {
		// Does nothing while the popup is already showing.
		if (!isShowing() && anchor != null)
			showAsDropDown(anchor);
		else if (!isShowing())
			showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
	}

	public void showPopup() {
		show();
	}
}
