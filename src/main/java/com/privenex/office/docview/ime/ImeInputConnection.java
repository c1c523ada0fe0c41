/*
 * Routes the IME's edits to the buffer kept by InputImeProc. Because getEditable hands over that
 * buffer, the commits and composing edits that BaseInputConnection makes land in it, while
 * InputImeProc itself answers batch edits and finishing a composition.
 */
package com.privenex.office.docview.ime;

import android.text.Editable;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

/**
 * The IME's connection to a document view: it edits the view's IME buffer, and takes no text
 * while input is disabled.
 */
public class ImeInputConnection extends BaseInputConnection
{
	private final InputImeProc imeProc;
	private boolean inputEnabled = true;

	public ImeInputConnection(View view, InputImeProc imeProc)
	{
		super(view, true);
		this.imeProc = imeProc;
	}

	public void setInputEnabled(boolean enabled)
	{
		inputEnabled = enabled;
	}

	@Override
	public Editable getEditable()
	{
		return imeProc.getEditable();
	}

	@Override
	public boolean beginBatchEdit()
	{
		return imeProc.beginBatchEdit();
	}

	@Override
	public boolean endBatchEdit()
	{
		return imeProc.endBatchEdit();
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition)
	{
		// While input is disabled this returns false without calling super, so the buffer is left
		// untouched.
		return inputEnabled && super.commitText(text, newCursorPosition);
	}

	@Override
	public boolean setComposingText(CharSequence text, int newCursorPosition)
	{
		return inputEnabled && super.setComposingText(text, newCursorPosition);
	}

	@Override
	public boolean finishComposingText()
	{
		// Super runs first to end the composition on the buffer, and InputImeProc's answer is the
		// one returned.
		super.finishComposingText();
		return imeProc.finishComposingText();
	}
}
