package com.privenex.document.text.control;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The text editor's popup over a selection. Its screen only asks whether it is showing and
 * dismisses it.
 */
public class TextEditPopup extends PopupWindow {

	public TextEditPopup(Context context) {
		super(context);
	}
}
