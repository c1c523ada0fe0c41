package com.privenex.document.pdf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privenex.office.evengine.EvInterface;

import java.util.ArrayList;

/**
 * Rows of the PDF bookmark list. Renames, deletes and moves go to the engine through its bookmark
 * command (0 add first, 1 add after, 2 delete, 3 rename, 4 move after the given item); the list is
 * the fragment's, which rebuilds it from the engine after a move or delete.
 */
public class PdfBookmarkAdapter extends BaseAdapter {

	private final Context context;
	private int itemLayout;
	private ArrayList<BookmarkItem> items = new ArrayList<BookmarkItem>();
	private int mode = 1;
	private int dragPosition = 0;

	public PdfBookmarkAdapter(Context context) {
		this.context = context;
	}

	public void setItemLayout(int layoutId) { itemLayout = layoutId; }
	public void setItems(ArrayList<BookmarkItem> items) { this.items = items; }
	public void setMode(int mode) { this.mode = mode; }
	public void setDragPosition(int position) { dragPosition = position; }

	@Override
	public int getCount() { return items.size(); }

	@Override
	public BookmarkItem getItem(int position) { return items.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemLayout, parent, false);
		BookmarkItem item = items.get(position);
		if (view instanceof TextView)
			((TextView) view).setText(item.getTitle());
		view.setPadding(item.getLevel() * 24, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		view.setActivated(mode == 2 && item.isSelected());
		view.setPressed(mode == 2 && position == dragPosition);
		return view;
	}

	public void clearItems() { items.clear(); }

	public void renameItem(int position, String title) {
		BookmarkItem item = items.get(position);
		item.setTitle(title);
		EvInterface.getInterface().IPDFBmkCmd(3, item.getId(), item.getItem(), 0L);
	}

	/** Moves the row at deleteRow before (side false) or after (side true) the row at moveStartRow. */
	public void moveItem(int deleteRow, int moveStartRow, boolean side) {
		if (deleteRow == moveStartRow || deleteRow < 0 || moveStartRow < 0 || deleteRow >= items.size() || moveStartRow >= items.size())
			return;
		BookmarkItem moved = items.get(deleteRow);
		int after = side ? moveStartRow : moveStartRow - 1;
		long target = after < 0 ? 0L : items.get(after).getId();
		EvInterface.getInterface().IPDFBmkCmd(4, moved.getId(), moved.getItem(), target);
	}

	public void toggleSelection(int position) {
		BookmarkItem item = items.get(position);
		item.setSelected(!item.isSelected());
	}

	public int getSelectedCount() {
		int count = 0;
		for (BookmarkItem item : items)
			if (item.isSelected()) count++;
		return count;
	}

	public boolean isAllSelected() {
		return !items.isEmpty() && getSelectedCount() == items.size();
	}

	/** Select all flips to deselect all once every row is selected, as the action bar offers. */
	public void selectAll() {
		boolean select = !isAllSelected();
		for (BookmarkItem item : items)
			item.setSelected(select);
	}

	public void clearSelection() {
		for (BookmarkItem item : items)
			item.setSelected(false);
	}

	public void deleteSelected() {
		for (BookmarkItem item : new ArrayList<BookmarkItem>(items))
			if (item.isSelected()) {
				EvInterface.getInterface().IPDFBmkCmd(2, item.getId(), item.getItem(), 0L);
				items.remove(item);
			}
	}
}
