package com.privenex.document.function.insert;

import android.content.Intent;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.command.HyperLinkHandler;
import com.privenex.document.slide.PptMainFragment;

/**
 * Hyperlink editing: the text and shape link modes open the hyperlink dialog with the current link;
 * the editor fragment applies its result (request 20).
 */
public class HyperlinkEditFunction extends HyperLinkHandler {

	public HyperlinkEditFunction(DocumentFragment fragment) {
		super(fragment);
	}

	@Override
	protected void onShapeLink() {
		showLinkDialog();
	}

	@Override
	protected void onTextLink() {
		showLinkDialog();
	}

	private void showLinkDialog() {
		Intent intent = new Intent();
		if (linkInfo != null && linkInfo.valid)
			intent.putExtra("hyperlink_string_url", linkInfo.url);
		DialogViewType type = fragment instanceof PptMainFragment ? DialogViewType.SLIDE_HYPLERLINK_BOOKMARK : DialogViewType.WORD_SHEET_HYPERLINK_BOOKMARK;
		fragment.showDialogWithRequestCode(type, intent, 20, type.getString());
	}
}
