package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.view.View;

import app.ui.ToolbarFragment;

/**
 * The menu popover of an action bar button. Items are added with setItem (or the popover's
 * addItem); show(item, anchor) anchors it under the button of that bar item and opens it.
 * Subclasses can build their own rows from the parallel arrays iconIds, labelIds, hintIds and
 * flagIds through createButton / createSimpleButton.
 */
public class ActionBarPopup extends ActionBarPopover {

	protected int[] iconIds = new int[20];
	protected int[] labelIds = new int[20];
	protected int[] hintIds = new int[20];
	protected int[] flagIds = new int[20];

	public ActionBarPopup(ToolbarFragment owner, View anchor, View.OnClickListener listener) {
		super(owner, anchor, listener);
	}

	public ActionBarPopup(Activity activity, View anchor, View.OnClickListener listener) {
		super(activity, anchor, listener);
	}

	protected boolean isCheckable() {
		return false;
	}

	/**
	 * The icon stored for the item id, 0 when the id is not in the popup.
	 */
	protected int iconFor(int id) {
		int index = indexOf(id);
		return index < 0 ? 0 : itemIcons[index];
	}

	protected ActionBarMenuItem createButton(int i) {
		return super.createMenuItemView(i);
	}

	protected ActionBarMenuItem createSimpleButton(int i) {
		return super.createMenuItemView(i);
	}

	/** The words of the PDF annotation bar's text and shape entries (icons only in the code): their pen modes' actions, as the tooltips of the bar's own shape buttons name them. */
	private static final int[][] ANNOT_WORDS = {{134, com.privenex.polarisoffice6.R.string.dm_highlight}, {135, com.privenex.polarisoffice6.R.string.kit_word_underline},
			{136, com.privenex.polarisoffice6.R.string.kit_word_strike}, {323, com.privenex.polarisoffice6.R.string.dm_insert_textbox}, {137, com.privenex.polarisoffice6.R.string.dm_shape_rectangle},
			{144, com.privenex.polarisoffice6.R.string.dm_PDFOval}, {145, com.privenex.polarisoffice6.R.string.dm_arrow}, {146, com.privenex.polarisoffice6.R.string.dm_line}};

	/** The label given with addItem(id, icon, labelId, enabled), else (a PDF annotation entry) its word, else the popover's title for the id. */
	@Override
	protected String getItemTitle(int nId) {
		int index = indexOf(nId);
		if (index >= 0 && labelIds[index] != 0)
			return activity.getString(labelIds[index]);
		if (currentItem == ActionBarDefine.ActionBarItem.PDF_ANNOT_TEXT || currentItem == ActionBarDefine.ActionBarItem.PDF_ANNOT_SHAPE)
			for (int[] word : ANNOT_WORDS)
				if (word[0] == nId)
					return activity.getString(word[1]);
		return super.getItemTitle(nId);
	}

	/** Adds an item shown with the text of labelId (unless the popover's filters drop the id). */
	public void addItem(int id, int icon, int labelId, boolean enabled) {
		addItem(id, icon, false, enabled);
		if (itemCount > 0 && itemIds[itemCount - 1] == id)
			labelIds[itemCount - 1] = labelId;
	}

	@Override
	public void clearItems() {
		super.clearItems();
		java.util.Arrays.fill(labelIds, 0);
	}

	@Override
	protected ActionBarMenuItem createMenuItemView(int index) {
		return iconIds[index] != 0 || labelIds[index] != 0 ? createButton(index) : super.createMenuItemView(index);
	}

	/**
	 * Updates the icon and the checked and enabled states of an item, adding it when it is not in
	 * the popup yet. A shown popup is rebuilt.
	 */
	public void setItem(int id, int icon, boolean checked, boolean enabled) {
		int index = indexOf(id);
		if (index < 0) {
			addItem(id, icon, checked, enabled);
		} else {
			itemIcons[index] = icon;
			itemChecked[index] = checked;
			itemEnabled[index] = enabled;
		}
		if (isShowing()) {
			dismiss();
			show();
		}
	}

	public void show(ActionBarDefine.ActionBarItem item, View anchor) {
		setAnchor(item, anchor);
		show();
		if (!isShowing())   // its items set right after the call (setItem), it opens with them
			anchor.post(this::showPanel);
	}

	public void showPanel() {
		if (!isShowing())
			show();
	}

	public void updatePosition() {
		if (isShowing() && anchorView != null)
			update(anchorView, 0, 0, -1, -1);
	}

	private int indexOf(int id) {
		for (int i = 0; i < itemCount; i++) {
			if (itemIds[i] == id)
				return i;
		}
		return -1;
	}
}
