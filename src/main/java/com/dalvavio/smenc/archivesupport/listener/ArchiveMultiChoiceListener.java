/*
 * Drives the list's multi-choice action mode in the archive viewer: it inflates the extract menu,
 * passes that click to the fragment's saveSelected and ends the mode. Each check change is
 * filtered so the up-folder row, directories and unreadable entries become unchecked again. The
 * title shows the checked count, and only the row just changed stays checked.
 */
package com.dalvavio.smenc.archivesupport.listener;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.archivesupport.adapter.ArchiveEntryAdapter;
import com.dalvavio.smenc.archivesupport.entry.ArchiveEntry;
import com.dalvavio.smenc.archivesupport.entry.ArchiveTreeNode;
import com.dalvavio.smenc.archivesupport.ui.ArchiveViewerFragment;

import java.util.Map;

public class ArchiveMultiChoiceListener implements AbsListView.MultiChoiceModeListener {

	private final ArchiveViewerFragment fragment;
	private final ListView listView;

	public ArchiveMultiChoiceListener(ArchiveViewerFragment pFragment, ListView pListView) {

		fragment = pFragment;
		listView = pListView;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		if (item.getItemId() == R.id.extract) {
			fragment.saveSelected();
			mode.finish();
		}

		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {

		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.zip_multichoice_menu, menu);

		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {

	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {

		// The adapter is read from the list view on every change and cast to ArchiveEntryAdapter,
		// whose entries map decides what may stay checked.
		ArchiveEntryAdapter adapter = ((ArchiveEntryAdapter) listView.getAdapter());
		if (checked && adapter != null && adapter.getEntries() != null) {

			Map<String, ArchiveEntry> entries = adapter.getEntries();
			ArchiveTreeNode node = adapter.getItem(position);

			if (node != null) {
				ArchiveEntry entry = entries.get(node.getPath());

				// Encrypted zip entries are unreadable, so they cannot be kept selected for
				// extraction.
				if (node.isUpFolder() || (entry != null && (entry.isDirectory() || !entry.isReadable()))) {
					listView.setItemChecked(position, false);
				}
			}
		}

		// Calculates the number of checked entries and sets the text at the top of the screen
		int sum = listView.getCheckedItemCount();
		mode.setTitle("(" + sum + ")");
		
		// Only a single entry may stay checked
		if (sum > 1) {
			SparseBooleanArray items = listView.getCheckedItemPositions();
			int actualIndex;
			
			// With rows 2 and 5 checked and row 5 just changed, row 2 is unchecked and only row 5
			// remains.
			for (int i = 0; i < items.size(); i++) {
				if (items.valueAt(i)) {
					actualIndex = items.keyAt(i);
					
					if (actualIndex != position) {
						listView.setItemChecked(actualIndex, false);
					}
				}
			}
		}

		// Invalidate for reloading the MenuItems
		mode.invalidate();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

		// Returning false tells the framework the menu was not changed.
		return false;
	}
}
