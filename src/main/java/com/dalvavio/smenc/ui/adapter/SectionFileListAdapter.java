/*
 * Backs a sectioned, filterable file list. Files are grouped into titled sections and flattened
 * into adapter positions, where each section gives one header row followed by its files. Two
 * section lists are kept: allSections holds every file, and visibleSections is what the list shows
 * and is replaced by FileNameFilter results; every add, remove and sort is applied to both. Name
 * sorting uses per-letter sections plus a folder section, the other sort types use one sort-header
 * section, and provider -3 uses one recent-files section. Rows are checked by flat position, and
 * deleteSelected deletes them through the storage provider one callback at a time. The adapter
 * observes each FileInfo it adds and removes a file from the list fragment's current adapter when
 * it reports REMOVED or MOVED.
 */
package com.dalvavio.smenc.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.FileListEntry;
import com.dalvavio.smenc.ui.FileListFragment;
import com.dalvavio.smenc.ui.IndexListener;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.ToggleListener;
import com.dalvavio.smenc.ui.dialog.UploadFolderSelectionDialog;
import com.dalvavio.smenc.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeSet;

public class SectionFileListAdapter extends BaseAdapter implements SectionIndexer, Observer, Filterable {
    /**
     * Localized title of the section that holds folders, SD cards and the up-dir entry; section
     * ordering and getSections compare titles against it.
     */
    private String folderLabel;
    private LayoutInflater inflater;
    /**
     * Sections currently shown; getCount, getItem and getView all walk this list.
     * FileNameFilter.publishResults replaces it with a new list.
     */
    private ArrayList<Section> visibleSections = new ArrayList<>();
    /**
     * Unfiltered sections, held in their own Section objects. The filter rebuilds from here, so
     * every mutation must reach this list as well as visibleSections.
     */
    private ArrayList<Section> allSections = new ArrayList<>();
    /**
     * Flat adapter positions of checked rows, headers included. A TreeSet keeps them ordered, so
     * deletion can pollLast the highest one.
     */
    private TreeSet<Integer> checkedPositions;
    /**
     * While set, insertUpDirEntry adds no up-dir entry.
     */
    private UploadFolderSelectionDialog uploadDialog;
    /**
     * selectionCount, hadErrors and errorMap describe one deletion run; deleteSelected resets them
     * before the first delete.
     */
    private int selectionCount = 0;
    private boolean hadErrors = false;
    private LinkedHashMap<String, Integer> errorMap;
    private EntryClickListener entryListener;
    /**
     * Compared with -3 to choose the recent-files layout, and passed to each FileListEntry and to
     * StorageProvider.getProvider.
     */
    private Integer providerId;
    /**
     * Loaded from ManagedPrefs in setFiles; null until then.
     */
    private SortType sortType;
    private SortDirection sortDirection;
    /**
     * May be null when the fragment is not found; deleteCheckedItems looks it up again when it is
     * missing or hidden.
     */
    private FileListFragment listFragment;
    /**
     * Created lazily by getFilter and then reused.
     */
    private FileNameFilter filter;

    /**
     * Reads the inflater and folder label from the context once and looks up the list fragment
     * through MainActivity's fragment manager. The fragment may not exist yet, so later uses check
     * it for null.
     */
    public SectionFileListAdapter(Context context, Integer ProviderId) {
        inflater = LayoutInflater.from(context);
        folderLabel = context.getString(R.string.Folder);
        providerId = ProviderId;
        checkedPositions = new TreeSet<>();
        listFragment = (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);
    }

    /**
     * Caches the header title view on recycled header rows.
     */
    private static class ViewHolder {
        TextView headerTitle;
    }

    /**
     * Read from ManagedPrefs. NAME selects letter sections; the other types put all files in one
     * sorted section.
     */
    public enum SortType {NAME, DATE, EXT, SIZE}

    public enum SortDirection {ASC, DESC}

    /**
     * Receives clicks forwarded from each FileListEntry row built in getView.
     */
    public interface EntryClickListener {
        void onEntryClicked(FileListEntry entry);
    }

    /**
     * A titled group of files. Equality and hash use only the title, so list operations such as
     * removeAll match sections by title.
     */
    private class Section implements Comparable<Section> {
        private String title;
        private ArrayList<FileInfo> items = new ArrayList<>();

        Section() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            Section other = (Section) obj;
            return title.equals(other.title);
        }

        @Override
        public int hashCode() {
            return this.title.hashCode();
        }

        /**
         * Natural, ascending order. Titles compare as strings, except that the folder section
         * sorts before any other. Example: titles B, the folder label and # give folder, #, B,
         * since # is below the letters in string order. Equal titles return 0 before the folder
         * check.
         */
        public int compareTo(Section another) {
            if (another == null) {
                throw new IllegalArgumentException();
            }
            int result = title.compareTo(another.title);
            if (result != 0) {
                if (title.compareTo(folderLabel) == 0) {
                    result = -1;
                } else if (another.title.compareTo(folderLabel) == 0) {
                    result = 1;
                }
            }
            return result;
        }

        public int itemCount() {
            return items.size();
        }

        /**
         * Removes only the first item whose provider path equals the given one, ignoring case. The
         * index is counted during the scan and the removal happens after the loop, because
         * removing inside the for-each would break its iterator. Nothing happens when no path
         * matches.
         */
        public void removeMatchingFile(FileInfo fileInfo) {
            int itemCounter = 0;
            boolean matchFound = false;
            for (FileInfo info : items) {
                if (info.getProviderPath().equalsIgnoreCase(fileInfo.getProviderPath())) {
                    matchFound = true;
                    break;
                }
                itemCounter++;
            }
            if (matchFound) {
                items.remove(itemCounter);
            }
        }
    }

    /**
     * Reports whether the fragment's empty view currently shows the no-files text; false when
     * there is no fragment. insertUpDirEntry uses it to decide whether an empty listing still gets
     * an up-dir row.
     */
    private boolean isNoFilesShown() {
        boolean result = false;
        if (listFragment != null) {
            View v = listFragment.getListView().getEmptyView();
            TextView tv = v.findViewById(R.id.fileListNoFilesText);
            if (tv.getText().equals(listFragment.getString(R.string.no_files))) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Removes the up-dir entry from each section of both lists, matched by provider path against a
     * new up-dir FileInfo for this provider, then drops the sections left empty. This lets
     * insertUpDirEntry put exactly one back at the top. Empty sections are collected first and
     * removed afterwards so that no list changes during its own for-each.
     */
    private void removeUpDirEntries() {
        FileInfo upDir = new FileInfo(providerId, "", "..", FileType.FILETYPE_UP_DIR);
        ArrayList<Section> emptySections = new ArrayList<>();
        for (Section section : visibleSections) {
            section.removeMatchingFile(upDir);
            if (section.itemCount() == 0) {
                emptySections.add(section);
            }
        }
        visibleSections.removeAll(emptySections);
        emptySections.clear();
        for (Section section : allSections) {
            section.removeMatchingFile(upDir);
            if (section.itemCount() == 0) {
                emptySections.add(section);
            }
        }
        allSections.removeAll(emptySections);
    }

    /**
     * Writes both values and returns true only when neither is null; otherwise it writes nothing.
     */
    public static boolean saveSortSettings(SortType type, SortDirection direction) {
        boolean result = false;
        if (direction != null && type != null) {
            ManagedPrefs.setSortType(MainActivity.getAppContext(), type);
            ManagedPrefs.setSortDirection(MainActivity.getAppContext(), direction);
            result = true;
        }
        return result;
    }

    /**
     * In the single-section layouts every file lives in section 0, so sorting that section in both
     * lists is enough. It uses the comparator for the current sortType and sortDirection.
     */
    private void sortFirstSectionItems() {
        if (visibleSections.size() > 0) {
            Comparator<FileInfo> comparator = createComparator();
            Collections.sort(visibleSections.get(0).items, comparator);
            Collections.sort(allSections.get(0).items, comparator);
        }
    }

    /**
     * Orders the sections, then the items inside each, in both lists. Ascending uses the natural
     * orders, Section.compareTo and FileInfo's own ordering. Descending uses SectionComparator and
     * FileNameComparator, which reverse titles and names but keep the folder section and folders
     * first.
     */
    private void sortSections() {
        if (sortDirection == SortDirection.ASC) {
            Collections.sort(visibleSections);
            Collections.sort(allSections);
        } else {
            SectionComparator comparator = new SectionComparator();
            Collections.sort(visibleSections, comparator);
            Collections.sort(allSections, comparator);
        }
        FileNameComparator llComparator = new FileNameComparator();
        for (int i = 0; i < visibleSections.size(); i++) {
            if (sortDirection == SortDirection.ASC) {
                Collections.sort(visibleSections.get(i).items);
            } else {
                Collections.sort(visibleSections.get(i).items, llComparator);
            }
        }
        for (int i = 0; i < allSections.size(); i++) {
            if (sortDirection == SortDirection.ASC) {
                Collections.sort(allSections.get(i).items);
            } else {
                Collections.sort(allSections.get(i).items, llComparator);
            }
        }
    }

    /**
     * Adds the recent-files section only to an empty list, so calling it once per file creates it
     * only once.
     */
    private void addRecentFilesSection(ArrayList<Section> sections) {
        if (sections.size() > 0) {
            return;
        }
        String header = MainActivity.getAppContext().getString(R.string.recent_files);

        Section section = new Section();
        section.title = header;
        sections.add(section);
    }

    /**
     * Adds the section titled after the sort type only to an empty list; NAME and any unmatched
     * type get the by-name title.
     */
    private void addSortHeaderSection(List<Section> sections, SortType sortType, SortDirection sortDirection) {
        if (sections.size() > 0) {
            return;
        }

        String header;
        switch (sortType) {
            case DATE:
                header = MainActivity.getAppContext().getString(R.string.sorted_by_date);
                break;
            case SIZE:
                header = MainActivity.getAppContext().getString(R.string.sorted_by_size);
                break;
            case EXT:
                header = MainActivity.getAppContext().getString(R.string.sorted_by_ext);
                break;
            case NAME:
            default:
                header = MainActivity.getAppContext().getString(R.string.sorted_by_name);
                break;
        }

        Section section = new Section();
        section.title = header;
        sections.add(section);
    }

    /**
     * Puts one up-dir entry at the head of section 0 in both lists. Nothing is added while an
     * upload folder dialog is set. Nothing is added either when there are no sections and the
     * empty view is not showing the no-files text.
     */
    private void insertUpDirEntry() {
        if (uploadDialog != null) {
            return;
        }
        if (visibleSections.size() <= 0 && !isNoFilesShown()) {
            return;
        }

        FileInfo upDir = new FileInfo(providerId, "", "..", FileType.FILETYPE_UP_DIR);
        // With no sections, the up-dir entry itself creates the folder section in both lists,
        // because an up-dir file maps to the folder label.
        if (visibleSections.size() <= 0) {
            findOrCreateSectionIndex(upDir, visibleSections);
            findOrCreateSectionIndex(upDir, allSections);
        }
        // Both flags default to true, so without a fragment the entry is inserted. With a
        // fragment, it is inserted when the folder is stale or the layout is not the tablet
        // layout.
        boolean isFolderStale = true;
        boolean isTabletLayout = true;
        if (listFragment != null) {
            isFolderStale = listFragment.isFolderStale(StorageProvider.getProvider(providerId));
            FragmentActivity activity = listFragment.getActivity();
            if (activity instanceof MainActivity) {
                isTabletLayout = ((MainActivity) activity).isTabletLayout();
            }
        }

        if (visibleSections.size() > 0 && (isFolderStale || !isTabletLayout)) {
            visibleSections.get(0).items.add(0, upDir);
            allSections.get(0).items.add(0, upDir);
        }
    }

    /**
     * Deletes the checked entries one after another, continuing from the provider callback
     * until no checked position is left, then reports the result.
     */
    private void deleteCheckedItems(ToggleListener toggleListener, final FileInfo fileInfo) {
        // End of the run: fragment updates are turned back on, then the result is reported. With a
        // toggle listener, only the error flag is passed on. Otherwise a local broadcast carries
        // KEY_INTENT_DELETED_ALL: -1 for one failed selection, 31 for failures among several, 0
        // when nothing failed. In the two failure cases the last processed file is also passed to
        // notifyFileChanged.
        if (checkedPositions.size() == 0) {
            FileListFragment.suppressUpdates = false;
            if (toggleListener != null) {
                toggleListener.onToggle(hadErrors);
            } else {
                Intent i = new Intent("intent_file_removed");
                if (selectionCount == 1 && hadErrors) {
                    i.putExtra("KEY_INTENT_DELETED_ALL", -1);
                    if (fileInfo != null) {
                        MainActivity.notifyFileChanged(fileInfo);
                    }
                } else if (selectionCount > 1 && hadErrors) {
                    i.putExtra("KEY_INTENT_DELETED_ALL", 31);
                    if (fileInfo != null) {
                        MainActivity.notifyFileChanged(fileInfo);
                    }
                } else {
                    i.putExtra("KEY_INTENT_DELETED_ALL", 0);
                }
                // The map is keyed by file name in the order failures happened, so two failures
                // under the same name keep only the later code.
                i.putExtra("KEY_INTENT_ERROR_MAP", errorMap);
                LocalBroadcastManager.getInstance(MainActivity.getAppContext()).sendBroadcast(i);
            }
            return;
        }

        // Highest position first: if a deleted entry leaves the list, only positions after it
        // shift, and those were already handled.
        final int position = checkedPositions.pollLast();
        // A header returns a non-FileInfo and an out-of-range position returns null. The else
        // branch skips both and moves on to the next position.
        final Object item = getItem(position);
        if (item instanceof FileInfo) {
            final FileInfo file = (FileInfo) item;
            StorageProvider provider = StorageProvider.getProvider(file.getProviderId());
            // The next deletion starts only from inside this callback, so deletions run one at a
            // time in callback order.
            provider.deleteFile(file, new IndexListener() {
                @Override
                public void onIndexSelected(int index) {
                    // Code 0 means success and fires REMOVED on the file; any other code, 31
                    // included, marks the run as having errors.
                    switch (index) {
                        case 0:
                            file.sendEvent(FileEvent.REMOVED);
                            break;
                        case 31:
                            hadErrors = true;
                            break;
                        default:
                            hadErrors = true;
                            break;
                    }
                    // Unchecks the row in the list view. If the cached fragment is gone or hidden,
                    // it is looked up again and cached.
                    if (listFragment != null && listFragment.isVisible()) {
                        listFragment.getListView().setItemChecked(position, false);
                    } else {
                        listFragment = (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);
                        if (listFragment != null) {
                            listFragment.getListView().setItemChecked(position, false);
                        }
                    }
                    if (listFragment != null) {
                        // Also clears the selection flag on whatever FileInfo now sits at that
                        // position in the list view.
                        Object item = listFragment.getListView().getItemAtPosition(position);
                        if (item instanceof FileInfo) {
                            ((FileInfo) item).setSelected(false);
                        }
                    }
                    if (index != 0) {
                        errorMap.put(file.getName(), index);
                    }
                    // The recursion passes this file on as the last processed one, whose details
                    // are used if the run ends with errors.
                    deleteCheckedItems(toggleListener, file);
                }
            });
        } else {
            deleteCheckedItems(toggleListener, fileInfo);
        }
    }

    /**
     * Returns the comparator for sortType with the current direction. NAME and other unlisted
     * types fall through to the date comparator; the callers shown use it only when sortType is
     * not NAME.
     */
    private Comparator<FileInfo> createComparator() {
        Comparator<FileInfo> comparator = new FileDateComparator(sortDirection);

        switch (sortType) {
            case DATE:
                comparator = new FileDateComparator(sortDirection);
                break;
            case SIZE:
                comparator = new FileSizeComparator(sortDirection);
                break;
            case EXT:
                comparator = new FileExtensionComparator(sortDirection);
                break;
            default:
                break;
        }
        return comparator;
    }

    /**
     * Returns the index of the section corresponding to the file given.
     * If no section corresponding to the file given is found, then it adds
     * a new section for the file.
     *
     * @param fileInfo the {@link FileInfo}
     * @return the number associated with the representing section.
     */
    private int findOrCreateSectionIndex(FileInfo fileInfo, ArrayList<Section> sections) {
        int sectionCount = 0;
        boolean sectionFound = true;
        // Directories, SD cards and up-dir entries go in the folder section. Other files go by the
        // first character of mName, uppercased with the English locale, and anything outside A to
        // Z becomes #. Example: report.pdf gives R and 9lives.txt gives #.
        String firstLetter = folderLabel;
        if (fileInfo.getFileType() != FileType.FILETYPE_DIRECTORY &&
                fileInfo.getFileType() != FileType.FILETYPE_SDCARD &&
                fileInfo.getFileType() != FileType.FILETYPE_UP_DIR) {
            firstLetter = fileInfo.mName.substring(0, 1).toUpperCase(Locale.ENGLISH);
            if (firstLetter.compareTo("A") < 0 || firstLetter.compareTo("Z") > 0) {
                firstLetter = "#";
            }
        }

        // Linear search by exact title. sectionFound stays true when no title matches; a section
        // is then appended, and the returned count equals its new index, the old size. Example:
        // titles [folder, A, C] and a file starting with B return 3 and add B at the end, unsorted
        // until the caller sorts.
        while (sectionCount < sections.size()) {
            if (sections.get(sectionCount).title.compareTo(firstLetter) == 0) {
                sectionFound = false;
                break;
            }
            sectionCount++;
        }
        if (sectionFound) {
            Section section = new Section();
            section.title = firstLetter;
            sections.add(section);
        }
        return sectionCount;
    }

    /**
     * Flat position of the file, counting one header row before each section's items; -1 when the
     * file is absent. Example: sections A [a1, a2] and B [b1] give a1 1, a2 2 and b1 4, since
     * position 3 is B's header. Matching uses FileInfo.equals, not the provider path.
     */
    public int getPositionOfFile(FileInfo file) {
        int position = 0;
        for (Section section : visibleSections) {
            position++;
            for (FileInfo fileInfo : section.items) {
                if (fileInfo.equals(file)) {
                    return position;
                } else {
                    position++;
                }
            }
        }
        return -1;
    }

    /**
     * Headers and out-of-range positions count as not a folder.
     */
    public boolean isFolderAt(int position) {
        Object item = getItem(position);
        if (item instanceof FileInfo) {
            return ((FileInfo) item).isFolder();
        } else {
            return false;
        }
    }

    public void removeFile(FileInfo file) {
        // When sorting by anything other than name, or in the recent-files list, every file lives
        // in the single section at index 0, so no letter lookup is needed.
        if (visibleSections.size() > 0 && (sortType != SortType.NAME || providerId == -3)) {
            visibleSections.get(0).removeMatchingFile(file);
            allSections.get(0).removeMatchingFile(file);
        } else {
            // If no section has the file's letter, the lookup appends an empty one, and its item
            // count of zero gets it removed again at once. A section emptied by the removal is
            // dropped as well.
            int sectionIndex = findOrCreateSectionIndex(file, visibleSections);
            if (visibleSections.size() > 0 && visibleSections.get(sectionIndex) != null) {
                visibleSections.get(sectionIndex).removeMatchingFile(file);
                if (visibleSections.get(sectionIndex).itemCount() == 0) {
                    visibleSections.remove(sectionIndex);
                }
            }
            sectionIndex = findOrCreateSectionIndex(file, allSections);
            if (allSections.size() > 0 && allSections.get(sectionIndex) != null) {
                allSections.get(sectionIndex).removeMatchingFile(file);
                if (allSections.get(sectionIndex).itemCount() == 0) {
                    allSections.remove(sectionIndex);
                }
            }
        }
        // Stops observing the file, so its later state changes no longer reach update.
        file.deleteObserver(this);
        notifyDataSetChanged();
    }

    /**
     * Entry point of a deletion run. It blocks fragment updates, records how many rows are
     * checked, resets the error state and starts the chain. deleteCheckedItems writes into
     * errorMap, so a run must begin here rather than by calling it directly.
     */
    public void deleteSelected(ToggleListener toggleListener) {
        FileListFragment.suppressUpdates = true;
        selectionCount = checkedPositions.size();
        hadErrors = false;
        errorMap = new LinkedHashMap<>();
        deleteCheckedItems(toggleListener, null);
    }

    public void setUploadDialog(UploadFolderSelectionDialog dialog) {
        uploadDialog = dialog;
    }

    /**
     * Adds the files to the sections already held; nothing is cleared here. Sort settings are read
     * again first, and if either one is missing, NAME ascending is used and saved.
     */
    public void setFiles(List<FileInfo> files) {
        sortType = ManagedPrefs.getSortType(MainActivity.getAppContext());
        sortDirection = ManagedPrefs.getSortDirection(MainActivity.getAppContext());
        if (sortType == null || sortDirection == null) {
            sortType = SortType.NAME;
            sortDirection = SortDirection.ASC;
            saveSortSettings(sortType, sortDirection);
        }

        // Name sorting or the recent-files list. Each file is observed and then placed in both
        // lists: in the single recent-files section, kept in the given order, or in its letter
        // section.
        if (sortType == SortType.NAME || providerId == -3) {
            for (FileInfo file : files) {
                file.addObserver(this);
                if (providerId == -3) {
                    addRecentFilesSection(visibleSections);
                    addRecentFilesSection(allSections);
                    visibleSections.get(0).items.add(file);
                    allSections.get(0).items.add(file);
                } else {
                    int index = findOrCreateSectionIndex(file, visibleSections);
                    Section sec = visibleSections.get(index);
                    sec.items.add(file);
                    index = findOrCreateSectionIndex(file, allSections);
                    Section allSec = allSections.get(index);
                    allSec.items.add(file);
                }
            }
            // Up-dir entries are removed before sorting, so that insertUpDirEntry can put one back
            // at the head of the sorted first section.
            if (providerId != -3) {
                removeUpDirEntries();
                sortSections();
            }
            insertUpDirEntry();
        } else {
            // Other sort types: one header section receives every file, which is then sorted with
            // that type's comparator.
            addSortHeaderSection(visibleSections, sortType, sortDirection);
            addSortHeaderSection(allSections, sortType, sortDirection);
            for (FileInfo file : files) {
                file.addObserver(this);
                visibleSections.get(0).items.add(file);
                allSections.get(0).items.add(file);
            }
            removeUpDirEntries();
            sortFirstSectionItems();
            insertUpDirEntry();
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the positions into a new set, so duplicates collapse.
     */
    public void setCheckedPositions(ArrayList<Integer> newPositions) {
        checkedPositions = new TreeSet<>(newPositions);
    }

    public void setEntryListener(EntryClickListener listener) {
        this.entryListener = listener;
    }

    /**
     * Does nothing when no sections are shown. Otherwise removeFile takes out the old file and
     * stops observing it, and addFile adds and observes the new one.
     */
    public void replaceFile(FileInfo oldFile, FileInfo newFile) {
        if (visibleSections != null && visibleSections.size() > 0) {
            removeFile(oldFile);
            addFile(newFile);
        }
    }

    /**
     * Positions are flat adapter positions, headers included; the list redraws after each toggle.
     */
    public void toggleChecked(int position) {
        if (checkedPositions.contains(position)) {
            checkedPositions.remove(position);
        } else {
            checkedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per section header plus one per file. Example: sections with 2 files and 1 file
        // give 5.
        int total = 0;
        for (int i = 0; i < visibleSections.size(); i++) {
            total += visibleSections.get(i).items.size() + 1;
        }
        return total;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            this.filter = this.new FileNameFilter();
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        // Walks the sections, subtracting each section's size plus one until the position falls
        // inside one. Position 0 within a section is its header, for which the Integer 1 is
        // returned instead of a FileInfo, so callers test instanceof FileInfo. Example: with A
        // [a1, a2] and B [b1], position 4 passes A (count 3, leaving 1) and returns b1. Past the
        // end gives null.
        for (int i = 0; i < visibleSections.size(); i++) {
            int count = visibleSections.get(i).items.size() + 1;
            if (position == 0) {
                return 1;
            }
            if (position < count) {
                return visibleSections.get(i).items.get(position - 1);
            } else {
                position -= count;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the flat position, so it changes when rows are added or removed above it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for a header, 1 for a file row and -1 past the end, matching the two types declared by
        // getViewTypeCount.
        for (int i = 0; i < visibleSections.size(); i++) {
            int count = visibleSections.get(i).items.size() + 1;
            if (position == 0) {
                return 0;
            }
            if (position < count) {
                return 1;
            } else {
                position -= count;
            }

        }
        return -1;
    }

    @Override
    public int getPositionForSection(int section) {
        // Flat position of the section's header: the sum of header-plus-items counts of the
        // sections before it. A section index past the end gives the total count.
        int position = 0;
        for (int i = 0; i < section && i < visibleSections.size(); i++) {
            position += visibleSections.get(i).items.size() + 1;
        }
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Index of the section containing the position, header rows included; a position past the
        // end returns the number of sections.
        int i = 0;
        for (; i < visibleSections.size(); i++) {
            int count = visibleSections.get(i).items.size() + 1;
            if (position < count) {
                return i;
            } else {
                position -= count;
            }
        }
        return i;
    }

    @Override
    public Object[] getSections() {
        // Index labels for fast scrolling are the section titles, with the folder section shown as
        // /.
        String[] tempPhraseSections = new String[visibleSections.size()];
        for (int i = 0; i < visibleSections.size(); i++) {
            if (visibleSections.get(i).title.compareTo(folderLabel) == 0) {
                tempPhraseSections[i] = "/";
            } else {
                tempPhraseSections[i] = visibleSections.get(i).title;
            }
        }
        return tempPhraseSections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Uses the same walk as getItem. Header rows reuse a recycled header view through its
        // ViewHolder tag. File rows cast the view to FileListEntry, which relies on the list
        // recycling views only within the same view type.
        for (int i = 0; i < visibleSections.size(); i++) {
            int count = visibleSections.get(i).items.size() + 1;
            if (position == 0) {
                ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.filelist_section_header, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.headerTitle = convertView.findViewById(R.id.list_header_title);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.headerTitle.setText(visibleSections.get(i).title);
                return convertView;
            }
            if (position < count) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.filelist_entry, parent, false);
                }
                FileInfo info = visibleSections.get(i).items.get(position - 1);
                FileListEntry entry = (FileListEntry) convertView;
                entry.setViewProvider(providerId);
                entry.setFileInfo(info);
                // The wrapper reads entryListener at click time, so a listener set later through
                // setEntryListener also applies to rows already bound.
                entry.setListener(new EntryClickListener() {
                    @Override
                    public void onEntryClicked(FileListEntry entry) {
                        if (entryListener != null) {
                            entryListener.onEntryClicked(entry);
                        }
                    }
                });
                return convertView;
            } else {
                position -= count;
            }
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return getItemViewType(position) != 0;
    }


    /**
     * Places one file the same way setFiles does, then restores the order. The recent-files list
     * only appends. Single-section sorts sort section 0 again, and name sorting sorts every
     * section again; in both cases the up-dir entry is removed before sorting and put back after.
     * With no sections yet, the letter-section path is taken whatever the sort type.
     */
    public void addFile(FileInfo fileInfo) {
        fileInfo.addObserver(this);
        if (providerId == -3) {
            addRecentFilesSection(visibleSections);
            addRecentFilesSection(allSections);
            visibleSections.get(0).items.add(fileInfo);
            allSections.get(0).items.add(fileInfo);
        } else if (visibleSections.size() > 0 && sortType != SortType.NAME && providerId != -3) {
            visibleSections.get(0).items.add(fileInfo);
            allSections.get(0).items.add(fileInfo);
            removeUpDirEntries();
            sortFirstSectionItems();
            insertUpDirEntry();
        } else {
            int index = findOrCreateSectionIndex(fileInfo, visibleSections);
            Section sec = visibleSections.get(index);
            sec.items.add(fileInfo);
            index = findOrCreateSectionIndex(fileInfo, allSections);
            Section allSec = allSections.get(index);
            allSec.items.add(fileInfo);
            removeUpDirEntries();
            sortSections();
            insertUpDirEntry();
        }
        notifyDataSetChanged();
    }

    public void clearChecked() {
        checkedPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Observer callback from each FileInfo added here. Only FileState payloads from a FileInfo
        // are handled, and only REMOVED and MOVED act on them. The file is removed from the
        // adapter currently set on the list fragment, which need not be this instance. If that
        // adapter then has no visible sections, a local broadcast asks for the action bar to be
        // refreshed.
        if (!(data instanceof FileState) || !(observable instanceof FileInfo)) {
            return;
        }
        FileState state = (FileState) data;
        FileInfo fileInfo = (FileInfo) observable;
        if (state == FileState.REMOVED || state == FileState.MOVED) {
            FileListFragment frag = (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);
            if (frag != null && frag.getListAdapter() != null && frag.getListAdapter() instanceof SectionFileListAdapter) {
                SectionFileListAdapter adapter = (SectionFileListAdapter) frag.getListAdapter();
                adapter.removeFile(fileInfo);
                if (adapter.visibleSections.isEmpty()) {
                    Intent intent = new Intent("intent_refresh_actionbar");
                    LocalBroadcastManager.getInstance(MainActivity.getAppContext()).sendBroadcast(intent);
                }
            }
        }
    }

    public boolean isInProgressAt(int position) {
        // True for a file whose state is START or FAVORITE_START; headers and out-of-range
        // positions give false.
        boolean result = false;
        Object file = getItem(position);
        if (file instanceof FileInfo) {
            result = (((FileInfo) file).getState() == FileState.START || ((FileInfo) file).getState() == FileState.FAVORITE_START);
        }
        return result;
    }

    public List<FileInfo> getCheckedFiles() {
        // Files at the checked positions, in ascending position order; checked headers and
        // out-of-range positions are skipped.
        ArrayList<FileInfo> files = new ArrayList<>();
        for (Integer position : checkedPositions) {
            Object item = getItem(position);
            if (item instanceof FileInfo) {
                files.add((FileInfo) item);
            }
        }
        return files;
    }

    public TreeSet<Integer> getCheckedPositions() {
        // Returns the live set, not a copy, so changes made by the caller affect later deletions.
        return checkedPositions;
    }

    /**
     * Descending section order: titles reversed, with the folder section still first. Example: B,
     * the folder label and # sort to folder, B, #.
     */
    private class SectionComparator implements Comparator<Section> {
        @Override
        public int compare(Section sec1, Section sec2) {
            if (sec2 == null) {
                throw new IllegalArgumentException();
            }
            int result = sec2.title.compareTo(sec1.title);
            if (result != 0) {
                if (sec1.title.compareTo(folderLabel) == 0) {
                    result = -1;
                } else if (sec2.title.compareTo(folderLabel) == 0) {
                    result = 1;
                }
            }
            return result;
        }
    }

    /**
     * Descending file order used by sortSections and the filter. Folders and SD cards come before
     * files. Names that FileInfo reports as starting with a special character come after the rest.
     * The remaining names sort in reverse ignoring case, and reversed provider paths break ties.
     */
    private class FileNameComparator implements Comparator<FileInfo> {
        @Override
        public int compare(FileInfo item1, FileInfo item2) {
            if (item1.equals(item2)) {
                return 0;
            }
            if (item2 == null) {
                throw new IllegalArgumentException();
            }
            if (item1.isFolderOrSD() && !item2.isFolderOrSD()) {
                return -1;
            }
            if (!item1.isFolderOrSD() && item2.isFolderOrSD()) {
                return 1;
            }
            if (item1.fileNameStartsWithSpecialChar() && !item2.fileNameStartsWithSpecialChar()) {
                return 1;
            }
            if (!item1.fileNameStartsWithSpecialChar() && item2.fileNameStartsWithSpecialChar()) {
                return -1;
            }
            int result = item2.getName().compareToIgnoreCase(item1.getName());
            if (result == 0) {
                result = item2.getProviderPath().compareToIgnoreCase(item1.getProviderPath());
            }
            return result;
        }
    }

    /**
     * Size order for the single-section layout. Files come before folders, and folders sort by
     * lowercase name. Files sort by size, larger first for DESC and smaller first otherwise, with
     * equal sizes sorted by lowercase name. Example, ascending: files of 10 and 200 bytes give 10,
     * 200, then the folders.
     */
    private class FileSizeComparator implements Comparator<FileInfo> {

        private SortDirection sortDirection;

        FileSizeComparator(SortDirection sortDirection) {
            this.sortDirection = sortDirection;
        }

        @Override
        public int compare(FileInfo item1, FileInfo item2) {
            final boolean firstDirOrVol = item1.isFolderOrSD();
            final boolean secondDirOrVol = item2.isFolderOrSD();
            if (firstDirOrVol && secondDirOrVol) {
                return item1.getName().toLowerCase(Locale.ROOT).compareTo(item2.getName().toLowerCase(Locale.ROOT));
            } else if (firstDirOrVol) {
                return 1;
            } else if (secondDirOrVol) {
                return -1;
            }

            final long firstSize = item1.getFileSize();
            final long secondSize = item2.getFileSize();
            if (firstSize > secondSize) {
                return sortDirection == SortDirection.DESC ? -1 : 1;
            } else if (firstSize < secondSize) {
                return sortDirection == SortDirection.DESC ? 1 : -1;
            } else {
                return item1.getName().toLowerCase(Locale.ROOT).compareTo(item2.getName().toLowerCase(Locale.ROOT));
            }
        }
    }

    /**
     * Rebuilds the shown sections from allSections. Under Android's Filter, performFiltering runs
     * on a worker thread and publishResults on the main thread, where visibleSections is replaced.
     */
    private class FileNameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // An empty constraint publishes a copy of allSections with its own sections. Otherwise
            // matching is a substring test on the name, uppercased with the English locale on both
            // sides.
            if (constraint == null || constraint.length() == 0) {
                // New Section objects are needed because later adds and removes touch both lists;
                // sharing the objects would apply each change twice.
                ArrayList<Section> copy = new ArrayList<>();
                for (Section section : allSections) {
                    Section sectionCopy = new Section();
                    sectionCopy.title = section.title;
                    sectionCopy.items.addAll(section.items);
                    copy.add(sectionCopy);
                }
                results.values = copy;
                results.count = copy.size();
            } else {
                ArrayList<Section> localFilteredSections = new ArrayList<>();
                String test = constraint.toString().toUpperCase(Locale.ENGLISH);
                // Single-section sorts: matching files from section 0 go into one header section,
                // created on the first file, and are sorted again with the current comparator. If
                // section 0 has no files, no section is created and the result is empty.
                if (sortType != SortType.NAME && allSections.size() > 0) {
                    Comparator<FileInfo> comparator = createComparator();
                    for (FileInfo file : allSections.get(0).items) {
                        addSortHeaderSection(localFilteredSections, sortType, sortDirection);
                        if (file.mName.toUpperCase(Locale.ENGLISH).contains(test)) {
                            localFilteredSections.get(0).items.add(file);
                        }
                    }
                    if (localFilteredSections.size() > 0) {
                        Collections.sort(localFilteredSections.get(0).items, comparator);
                    }
                } else {
                    // Name sort: matches are grouped into new letter sections, then sections and
                    // items are ordered as in sortSections.
                    for (int sectionIndex = 0; sectionIndex < allSections.size(); sectionIndex++) {
                        for (FileInfo file : allSections.get(sectionIndex).items) {
                            if (file.mName.toUpperCase(Locale.ENGLISH).contains(test)) {
                                localFilteredSections.get(findOrCreateSectionIndex(file, localFilteredSections)).items.add(file);
                            }
                        }
                    }
                    if (sortDirection == SortDirection.ASC) {
                        Collections.sort(localFilteredSections);
                    } else {
                        SectionComparator comparator = new SectionComparator();
                        Collections.sort(localFilteredSections, comparator);
                    }
                    FileNameComparator llComparator = new FileNameComparator();
                    for (int i = 0; i < localFilteredSections.size(); i++) {
                        if (sortDirection == SortDirection.ASC) {
                            Collections.sort(localFilteredSections.get(i).items);
                        } else {
                            Collections.sort(localFilteredSections.get(i).items, llComparator);
                        }
                    }
                }

                results.values = localFilteredSections;
                results.count = localFilteredSections.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Null results leave the shown sections unchanged.
            if (results != null && results.values != null) {
                visibleSections = ((ArrayList<Section>) results.values);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Extension order. Files come before folders, and folders sort by lowercase name. Files sort
     * by the lowercase extension from AppUtils.getFileExtension, reversed for DESC. Equal
     * extensions fall back to ascending lowercase name whatever the direction.
     */
    private class FileExtensionComparator implements Comparator<FileInfo> {

        private SortDirection sortDirection;

        FileExtensionComparator(SortDirection sortDirection) {
            this.sortDirection = sortDirection;
        }

        @Override
        public int compare(FileInfo item1, FileInfo item2) {
            final boolean firstDirOrVol = item1.isFolderOrSD();
            final boolean secondDirOrVol = item2.isFolderOrSD();
            if (firstDirOrVol && secondDirOrVol) {
                return item1.getName().toLowerCase(Locale.ROOT).compareTo(item2.getName().toLowerCase(Locale.ROOT));
            } else if (firstDirOrVol) {
                return 1;
            } else if (secondDirOrVol) {
                return -1;
            }

            final String firstExtension = AppUtils.getFileExtension(item1.getName()).toLowerCase(Locale.ROOT);
            final String secondExtension = AppUtils.getFileExtension(item2.getName()).toLowerCase(Locale.ROOT);
            int result;
            if (sortDirection == SortDirection.ASC) {
                result = firstExtension.compareTo(secondExtension);
            } else {
                result = secondExtension.compareTo(firstExtension);
            }
            if (result == 0) {
                return item1.getName().toLowerCase(Locale.ROOT).compareTo(item2.getName().toLowerCase(Locale.ROOT));
            }
            return result;
        }
    }

    /**
     * Date order. Files come before folders, and files lacking provider metadata come after those
     * that have it; folders and undated files sort by lowercase name. Dated files compare by
     * modification date, newest first for DESC and oldest first otherwise, with ties broken by
     * lowercase name.
     */
    private class FileDateComparator implements Comparator<FileInfo> {

        private SortDirection sortDirection;

        FileDateComparator(SortDirection sortDirection) {
            this.sortDirection = sortDirection;
        }

        @Override
        public int compare(FileInfo item1, FileInfo item2) {
            final boolean firstDirOrVol = item1.isFolderOrSD();
            final boolean secondDirOrVol = item2.isFolderOrSD();
            if (firstDirOrVol && secondDirOrVol) {
                return item1.getName().toLowerCase(Locale.ROOT).compareTo(item2.getName().toLowerCase(Locale.ROOT));
            } else if (firstDirOrVol) {
                return 1;
            } else if (secondDirOrVol) {
                return -1;
            }

            if (item1.getProviderMetaData() == null && item2.getProviderMetaData() == null) {
                return item1.getName().toLowerCase(Locale.ROOT).compareTo(item2.getName().toLowerCase(Locale.ROOT));
            } else if (item1.getProviderMetaData() == null) {
                return 1;
            } else if (item2.getProviderMetaData() == null) {
                return -1;
            }

            final long firstDate = item1.getProviderMetaData().getModificationDate();
            final long secondDate = item2.getProviderMetaData().getModificationDate();
            if (firstDate > secondDate) {
                return sortDirection == SortDirection.DESC ? -1 : 1;
            } else if (firstDate < secondDate) {
                return sortDirection == SortDirection.DESC ? 1 : -1;
            } else {
                return item1.getName().toLowerCase(Locale.ROOT).compareTo(item2.getName().toLowerCase(Locale.ROOT));
            }
        }
    }
}
