/*
 * Each showSuggestions call rebuilds the content as a vertical column of tappable text rows, one
 * per non-empty suggestion, and shows it at the rect's bottom-left corner moved from document view
 * to window coordinates. A tap passes the suggestion to EditAPI's replaceText unless the document
 * is read-only, and closes the popup either way.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.DocumentInfo;

/**
 * The list of spelling suggestions shown under a misspelt word. Picking one replaces the word
 * with it.
 */
public class SpellSuggestionPopup extends PopupWindow {

	private final Activity activity;
	private final DocumentInfo docInfo;
	private final View docView;

	public SpellSuggestionPopup(Activity activity, DocumentInfo docInfo, View docView, Object gestureCallback) {
		super(activity);
		this.activity = activity;
		this.docInfo = docInfo;
		this.docView = docView;
		setOutsideTouchable(true);
		// Not focusable, so the popup does not take key input from the window beneath.
		setFocusable(false);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/** Shows the suggestions below rect (view coordinates); word is the misspelt word. */
	public void showSuggestions(Rect rect, String word, String[] suggestions) {
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		for (final String suggestion : suggestions) {
			// Null or empty entries get no row; if none remain the popup is shown empty.
			if (suggestion == null || suggestion.length() == 0)
				continue;
			TextView item = new TextView(activity);
			item.setText(suggestion);
			item.setPadding(24, 16, 24, 16);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On a read-only document the tap only closes the popup.
					if (!docInfo.isReadOnly())
						EditAPI.getInstance().replaceText(suggestion, 0);
					dismiss();
				}
			});
			list.addView(item);
		}
		setContentView(list);
		// The view's top-left in window coordinates; adding the rect places the popup under the
		// word, e.g. view at (0, 120) and rect left 40, bottom 300 give (40, 420).
		int[] origin = new int[2];
		docView.getLocationInWindow(origin);
		// NO_GRAVITY makes x and y plain offsets from the window's top-left.
		showAtLocation(docView, Gravity.NO_GRAVITY, origin[0] + rect.left, origin[1] + rect.bottom);
	}
}
