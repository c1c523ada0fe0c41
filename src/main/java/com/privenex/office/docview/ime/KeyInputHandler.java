package com.privenex.office.docview.ime;

import android.view.KeyEvent;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.docview.EvBaseView;

/**
 * The keys of a document view that edit the document directly (delete and enter); other keys go
 * to the view's gesture handler. While disabled it takes no keys.
 */
public class KeyInputHandler
{
	private final EvBaseView view;
	private boolean enabled = true;

	public KeyInputHandler(EvBaseView view)
	{
		this.view = view;
	}

	public void setKeyInputEnabled(boolean enabled, boolean refresh)
	{
		this.enabled = enabled;
		if (refresh)
			refreshCaret(true, true);
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event)
	{
		if (!enabled)
			return false;
		if (keyCode == KeyEvent.KEYCODE_DEL)
			EditAPI.getInstance().deleteChar();
		else if (keyCode == KeyEvent.KEYCODE_ENTER)
			EditAPI.getInstance().insertText("\n", 0);
		else
			return view.getGestureProc() != null && view.getGestureProc().handleKeyEvent(keyCode, event);
		refreshCaret(false, true);
		return true;
	}

	public boolean handleKeyUp(int keyCode, KeyEvent event)
	{
		return enabled && (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_ENTER);
	}

	/** Reloads the IME buffer around the caret and/or redraws the view. */
	public void refreshCaret(boolean reloadIme, boolean redraw)
	{
		if (reloadIme && view.getIMEProc() != null)
			view.getIMEProc().initEditable();
		if (redraw)
			view.postRedraw();
	}
}
