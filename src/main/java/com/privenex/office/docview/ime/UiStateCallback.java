package com.privenex.office.docview.ime;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * The input side of a document view: its connection to the IME and its keys.
 */
public interface UiStateCallback
{
	InputConnection createInputConnection(EditorInfo outAttrs);

	boolean isImeEnabled();

	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onKeyUp(int keyCode, KeyEvent event);
}
