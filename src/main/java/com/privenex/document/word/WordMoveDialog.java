/*
 * Asks for a page number, prefilled with the current page and selected. onConfirm checks it
 * against the page count before moving the engine to that page, and the keyboard's done key acts
 * as the OK button.
 */
package com.privenex.document.word;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.TextInputDialog;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringIds;

/**
 * The "go to page" dialog: the number typed is the page to show, from 1 to the document's page
 * count; other numbers are refused with the field error.
 */
public class WordMoveDialog extends TextInputDialog {

	public WordMoveDialog(DocumentFragment fragment) {
		super(fragment);
	}

	@Override
	protected void onConfirm() {
		int page;
		try {
			// Empty or non-numeric text becomes 0, which the range check below then refuses.
			page = Integer.parseInt(editText.getText().toString().trim());
		} catch (NumberFormatException e) {
			page = 0;
		}
		// With 12 pages, 13 is refused: the field error shows and no move happens.
		if (page < 1 || page > EvInterface.getInterface().IGetConfig().nTotalPages) {
			showFieldError(1);
			return;
		}
		EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, page);
	}

	@Override
	protected int getHintResId() {
		return StringIds.dm_page_move;
	}

	@Override
	protected int getTitleResId() {
		return StringIds.dm_page_move;
	}

	@Override
	protected void setupContent() {
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	protected void setupListeners() {
		editText.setOnEditorActionListener((v, actionId, event) -> {
			// Done presses OK only while it is enabled, so the keyboard follows the same rules as
			// the button.
			if (actionId == EditorInfo.IME_ACTION_DONE && okButton.isEnabled()) {
				okButton.performClick();
				return true;
			}
			return false;
		});
	}

	@Override
	protected void loadData() {
		editText.setText(String.valueOf(EvInterface.getInterface().IGetConfig().nCurPage));
		// Selecting the whole number lets the first key typed replace it.
		editText.selectAll();
	}
}
