package com.privenex.document.pdf;

import com.privenex.office.evengine.EV;

/**
 * One row of the PDF bookmark list: the engine's bookmark item with its place in the tree
 * (level) and whether its children are shown.
 */
public class BookmarkItem {

	private final EV.PDF_BOOKMARK_LIST_ITEM item;
	private int level = 0;
	private boolean expanded = false;
	private boolean selected = false;

	public BookmarkItem(EV.PDF_BOOKMARK_LIST_ITEM item) {
		this.item = item;
	}

	public EV.PDF_BOOKMARK_LIST_ITEM getItem() { return item; }
	public long getId() { return item.item; }
	public String getTitle() { return item.szTitle; }

	public void setTitle(String title) {
		item.szTitle = title;
		item.nTitleLen = title == null ? 0 : title.length();
	}

	/** 0: a page in this document, 3: a web address. */
	public int getType() { return item.nType; }
	public String getUrl() { return item.szURL; }

	public int getLevel() { return level; }
	public void setLevel(int level) { this.level = level; }
	public boolean isExpanded() { return expanded; }
	public void setExpanded(boolean expanded) { this.expanded = expanded; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
}
