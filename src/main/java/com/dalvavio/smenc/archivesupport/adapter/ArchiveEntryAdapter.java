/*
 * Adapts archive tree nodes into list rows for the archive viewer: each node's path is a key into
 * a shared map of archive entries, and that entry's name, sizes, date, type icon, tint and
 * encrypted state fill a recycled row. The parent-folder marker node gets a plain ".." row
 * instead. Sorting happens inside notifyDataSetChanged, so every refresh puts the up-folder row
 * first, then directories, then files by case-insensitive name. Tapping a file's icon toggles that
 * row's checked state in the fragment's list view, which feeds the multi-choice selection.
 */
package com.dalvavio.smenc.archivesupport.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.archivesupport.entry.ArchiveEntry;
import com.dalvavio.smenc.archivesupport.entry.ArchiveTreeNode;
import com.dalvavio.smenc.archivesupport.ui.ArchiveViewerFragment;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.ui.FileListEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

public class ArchiveEntryAdapter extends ArrayAdapter<ArchiveTreeNode> {

	private final ArchiveViewerFragment fragment;
	/**
	 * Maps an archive path to its entry; a row is filled only when the node's path is found here,
	 * and the sort comparator reads it too.
	 */
	private final Map<String, ArchiveEntry> entries;

	public ArchiveEntryAdapter(Context pContext, ArrayList<ArchiveTreeNode> archiveEntries, ArchiveViewerFragment pFrangment, Map<String, ArchiveEntry> zipentries) {
		super(pContext, R.layout.zip_entry_archive, archiveEntries);

		fragment = pFrangment;

		entries = zipentries;
	}

	/**
	 * Get FileType or FILETYPE_DIRECTORY from given file path.
	 *
	 * @param pEntry archive entry
	 * @return FileType or FILETYPE_DIRECTORY
	 */
	private FileType getFileType(ArchiveEntry pEntry) {

		// Directories override the path-based type, so a folder whose name looks like a file still
		// gets the directory icon.
		FileType fileType = FileType.getFileTypeForPath(pEntry.getFileName());

		if (pEntry.isDirectory()) {
			fileType = FileType.FILETYPE_DIRECTORY;
		}

		return fileType;
	}

	/**
	 * Format date of given file path.
	 *
	 * @param pEntry special file entry
	 * @return string with formatted date or empty string if date is not available
	 */
	private String formatDate(ArchiveEntry pEntry) {

			// Joins the locale date format and the locale time format of the same instant with " -
			// "; an entry with no date set, as the name-and-path constructor leaves it, gives an
			// empty string.
			return (pEntry.getLastModified() != null) ? DateFormat.getDateFormat(getContext()).format(pEntry.getLastModified().getTime()) + " - " + DateFormat.getTimeFormat(getContext()).format(pEntry.getLastModified().getTime()) : "";
	}

	/**
	 * Build detail string of given file path.
	 *
	 * @param pEntry archive entry
	 * @return string with file details like encrypted, size etc
	 */
	private String buildDetails(ArchiveEntry pEntry) {

		String detailString = "";

		// Directories show no sizes, so bindSecondLine then shows only the date.
		if (pEntry.isDirectory()) {
			return detailString;
		}

		long size = pEntry.getSize();
		long compressedSize = 0;
		String sSize = "";
		String sCompressedSize = "";

			compressedSize = pEntry.getCompressedSize();

		// A compressed size below 1 counts as unknown and falls back to the uncompressed size; 7z
		// entries never set it, so both halves show the same formatted value.
		compressedSize = (compressedSize < 1) ? size : compressedSize;

		sSize = FileListEntry.formatSize(size, getContext());
		sCompressedSize = FileListEntry.formatSize(compressedSize, getContext());
		// Result reads compressed size, separator, uncompressed size.
		detailString = sCompressedSize + File.separator + sSize;

		return detailString;
	}

	/**
	 * Apply the icon background tint (Android 5.0 and above).
	 *
	 * @param pView icon background view
	 * @param pFileType file type
	 */
	@SuppressWarnings("deprecation")
	private void applyIconTint(ImageView pView, FileType pFileType) {

		int unselectedColorID = ContextCompat.getColor(getContext(), pFileType.getColorResourceID());
		int selectedColorID = ContextCompat.getColor(getContext(), R.color.icon_background_selected);

		// ColorStateList uses the first matching state set: rows that are not activated get the
		// file type's color, and activated rows fall through to the enabled set and get the
		// selection color.
		int[][] states = new int[][] {
				new int[] { -android.R.attr.state_activated}, // unselected
				new int[] { android.R.attr.state_enabled}, // selected
		};

		int[] colors = new int[] {
				unselectedColorID,
				selectedColorID
		};

		// On older releases the icon keeps its untinted look.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			pView.setImageTintList(new ColorStateList(states, colors));
		}
	}

	/**
	 * Set icon resources for the ViewHolder.
	 *
	 * @param pViewHolder ViewHolder to adjust icon resources
	 * @param pFileType FileType
	 */
	private void bindIcon(ViewHolder pViewHolder, FileType pFileType) {

		pViewHolder.image.setImageResource(pFileType.getIconResourceId());
		pViewHolder.image.setContentDescription(getContext().getString(pFileType.getDescriptionResourceId()));
	}

	private void bindSelection(final int position, ViewHolder pViewHolder, final ArchiveEntry pEntry) {

		if (fragment != null) {

			// The listener is replaced on every bind, so a recycled row toggles the position it
			// now shows; directories ignore the tap, as the multi-choice listener would uncheck
			// them anyway.
			pViewHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (!pEntry.isDirectory()) {

						if (fragment.getListView().isItemChecked(position)) {
							fragment.getListView().setItemChecked(position, false);
						}
						else {
							fragment.getListView().setItemChecked(position, true);
						}
					}
				}
			});
		}
	}

	private void updateEncryptedOverlay(ViewHolder pViewHolder, ArchiveEntry pEntry) {

		if (pEntry.isEncrypted()) {
			pViewHolder.encryptedOverlay.setVisibility(View.VISIBLE);
		}
		else {
			pViewHolder.encryptedOverlay.setVisibility(View.GONE);
		}
	}

	private void bindSecondLine(final ViewHolder pViewHolder, final ArchiveEntry pEntry) {

		String date = formatDate(pEntry);

		String secondLine = buildDetails(pEntry);

		// A file gives its sizes, then " | ", then the date; a directory gives the date alone with
		// no separator.
		secondLine += (secondLine.isEmpty() ? "" : " | ") + date;

		pViewHolder.secondLine.setText(secondLine);
	}

	public Map<String, ArchiveEntry> getEntries() {
		return entries;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		final ViewHolder holder;

		// Child views are looked up once, when a row is inflated, and kept in the row's tag for
		// reuse.
		if (row == null) {

			LayoutInflater inflater = LayoutInflater.from(getContext());
			row = inflater.inflate(R.layout.zip_entry_archive, parent, false);

			holder = new ViewHolder();
			holder.iconBackground = (ImageView) row.findViewById(R.id.iv_entry_icon_bkg);
			holder.image = (ImageView) row.findViewById(R.id.iv_entry_image);
			holder.title = (TextView) row.findViewById(R.id.tv_title);
			holder.secondLine = (TextView) row.findViewById(R.id.tv_second_line);
			holder.date = (TextView) row.findViewById(R.id.tv_date);
			holder.encryptedOverlay = (ImageView) row.findViewById(R.id.iv_entry_encrypted_overlay);

			row.setTag(holder);
		}
		else {
			holder = (ViewHolder) row.getTag();
		}

		ArchiveTreeNode entry = getItem(position);
		// Regular nodes need a path; the up-folder marker node is handled by the branch below.
		if (entry != null && entry.getPath() != null && !entry.isUpFolder()) {

			ArchiveEntry curEntry = entries.get(entry.getPath());
			if (curEntry != null) {
				holder.title.setText(curEntry.getFileName());

				// a recycled up folder row has its second line hidden
				holder.secondLine.setVisibility(View.VISIBLE);
				bindSecondLine(holder, curEntry);

				final FileType fileType = getFileType(curEntry);

				updateEncryptedOverlay(holder, curEntry);

				bindIcon(holder, fileType);
				applyIconTint(holder.iconBackground, fileType);

				bindSelection(position, holder, curEntry);
			}
		}
		else if (entry != null && entry.isUpFolder()) {
			FileType fileType = FileType.FILETYPE_UP_DIR;

			holder.title.setText("..");
			holder.secondLine.setVisibility(View.GONE);
			holder.encryptedOverlay.setVisibility(View.GONE);
			// Clears any icon click listener left on a recycled row, so tapping the ".." icon
			// checks nothing.
			holder.image.setOnClickListener(null);
			holder.image.setClickable(false);

			bindIcon(holder, fileType);
			applyIconTint(holder.iconBackground, fileType);
		}

		row.setBackgroundResource(R.drawable.dna_list_selector_holo_light);

		return row;
	}

	@Override
	public void notifyDataSetChanged() {

		//we sort files by Directory > Name
		setNotifyOnChange(false);
		super.sort(new Comparator<ArchiveTreeNode>() {

			@Override
			public int compare(ArchiveTreeNode entry1, ArchiveTreeNode entry2) {

				// UpFolder is always on the top of the list
				if (entry1.isUpFolder()) {
					return -1;
				}
				if (entry2.isUpFolder()) {
					return 1;
				}

				// Both paths are expected in the entries map, since the results are used without a
				// null check.
				ArchiveEntry ae1 = entries.get(entry1.getPath());
				ArchiveEntry ae2 = entries.get(entry2.getPath());

				boolean directory1 = ae1.isDirectory();

				boolean directory2 = ae2.isDirectory();
				String fileName1 = ae1.getFileName();
				String fileName2 = ae2.getFileName();

				if (!directory1 && directory2) {
					return 1;
				}

				if (directory1 && !directory2) {
					return -1;
				}

				return fileName1.compareToIgnoreCase(fileName2);
			}
		});

		setNotifyOnChange(true);
		super.notifyDataSetChanged();
	}

	/**
	 * ViewHolder Pattern
	 */
	static class ViewHolder {

		TextView title;
		TextView secondLine;
		TextView date;
		ImageView image;
		ImageView iconBackground;
		ImageView encryptedOverlay;
	}
}
