/*
 * Runs the contextual action mode of a file list. onCreateActionMode inflates the context menu,
 * caches its items and sets their first visibility for the list type. onItemCheckedStateChanged
 * updates the folder count and item visibility after each check change. onActionItemClicked
 * applies its gating checks and then calls one handler per menu item. Most handlers read the
 * checked files from the list's SectionFileListAdapter, start a dialog, crawl, download or
 * provider call whose callback does the work, and end the mode. The ActionMode sits in a static
 * field, and a local broadcast receiver registered at creation lets a running delete end the mode.
 */
package com.dalvavio.smenc.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;

import app.analytics.AnalyticsHelper;

import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.RecursiveFileDecrypter;
import com.dalvavio.smenc.RecursiveFileRecrypter;
import com.dalvavio.smenc.FolderCrawlerTask;
import com.dalvavio.smenc.archivesupport.ArchiveCreationHelper;
import com.dalvavio.smenc.archivesupport.ui.CreateArchiveDialog;
import com.dalvavio.smenc.managed.CorpDocPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.management.ManagementHelper;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.FavoritesStorageProvider;
import com.dalvavio.smenc.provider.RecentFilesStorageProvider;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.ui.adapter.SectionFileListAdapter;
import com.dalvavio.smenc.ui.dialog.FileDetailsDialogFragment;
import com.dalvavio.smenc.ui.dialog.PasswordProtectDialogFragment;
import com.dalvavio.smenc.ui.dialog.ProgressDialogFragment;
import com.dalvavio.smenc.ui.dialog.RenameDialog;
import com.dalvavio.smenc.ui.dialog.SelectEncryptionKeyDialogFragment;
import com.dalvavio.smenc.ui.dialog.ShareWarningDialogFragment;
import com.dalvavio.smenc.ui.shortcuts.ShortcutCreator;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smenc.utils.DLPErrorHelper;
import com.dalvavio.smenc.utils.EncryptionProcessCounter;
import com.dalvavio.smenc.utils.MultiChoiceHelper;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Handles the contextual action mode of the file list.
 */
public class MultiChoiceModeListener implements MultiChoiceHelper.MultiChoiceCallback {

    /**
     * Host activity used for the menu inflater, toasts and strings; it is cast to MainActivity
     * only after an instanceof check.
     */
    private final Activity activity;
    private final ListView listView;
    /**
     * Fixed for the lifetime of the listener and compared against literal values throughout to
     * pick menu items and storage providers; isProviderUsable also passes it where a provider id
     * is expected.
     */
    private final int listType;

    /**
     * Kept so updateShareMenuVisibility can look up the solo and submenu share items again after
     * creation; null until onCreateActionMode runs.
     */
    private Menu menu;
    private MenuItem menuFile;
    /**
     * Parent submenu item holding the share entries; its visibility is derived from its children
     * in updateShareMenuVisibility.
     */
    private MenuItem menuShareMenu;
    private MenuItem menuRename;
    private MenuItem menuCopy;
    private MenuItem menuMove;
    private MenuItem menuDelete;
    private MenuItem menuEncrypt;
    /**
     * Points at either the submenu share item or the solo share item, depending on the last
     * updateShareMenuVisibility call, so setVisible calls elsewhere act on whichever of the two is
     * current.
     */
    private MenuItem menuShare;
    private MenuItem menuMarkRead;
    private MenuItem menuMarkUnread;
    private MenuItem menuDecrypt;
    private MenuItem menuSelectAll;
    private MenuItem menuFavorize;
    private MenuItem menuUnFavorize;
    private MenuItem menuSharePassProtected;
    private MenuItem menuDetails;
    private MenuItem menuRemoveRecent;
    private MenuItem menuZipCompress;
    private MenuItem menuShortcut;
    /**
     * Last delete confirmation dialog; read by isConfirmDialogShowing and dismissed by
     * dismissDialog and onDestroyActionMode.
     */
    private ConfirmDialogFragment confirmDialog;
    /**
     * Number of checked folder rows, raised and lowered in onItemCheckedStateChanged and reset to
     * 0 in onCreateActionMode. Compared with getCheckedCount to tell folder-only, mixed and
     * file-only selections apart.
     */
    private int selectedCount = 0;
    /**
     * Static, so every instance shares one mode reference: finishActionMode, isActionModeActive
     * and the dialog callbacks act on whichever mode was created last, and onDestroyActionMode
     * sets it to null for all instances.
     */
    private static ActionMode actionMode;
    /**
     * Set once a delete is confirmed; while true, onItemCheckedStateChanged ignores every check
     * change and onDestroyActionMode leaves the broadcast receiver registered. Only the receiver
     * sets it back to false.
     */
    private boolean deleting = false;
    /**
     * Set in onCreateActionMode when the list type is 8; since listType is final, it then equals
     * listType == 8 for the rest of the instance's life.
     */
    private boolean favoritesMode = false;

    // net count of folder check changes
    private int checkedDelta = 0;

    /**
     * Only stores the references; menu item fields stay null and no receiver is registered until
     * onCreateActionMode runs.
     */
    public MultiChoiceModeListener(Activity activity, ListView listView, int listType) {
        this.activity = activity;
        this.listView = listView;
        this.listType = listType;
    }

    /**
     * The copier gets the list type and the checked files; its target callback finishes the mode
     * when a destination is chosen, and the mode is also finished right after copy() returns.
     */
    private void copyFiles() {
        SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
        // The checked files must be read before the mode ends, because onDestroyActionMode
        // unchecks every row and clears the adapter's checked set.
        List<FileInfo> checkedFiles = adapter.getCheckedFiles();

        FileCopier copier = new FileCopier(listType,
                checkedFiles, new FileCopier.CopyCallback() {
            @Override
            public void onTargetSelected() {
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        });
        copier.copy();
        finishActionMode();
    }

    /**
     * Expands the checked entries through FolderCrawlerTask, sorts the resulting list by
     * FileInfo's natural order, and hands it to a RecursiveFileDecrypter that works through it one
     * entry per decryptNext call.
     */
    private void decryptFiles() {
        SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
        List<FileInfo> checkedFiles = adapter.getCheckedFiles();
        // The analytics event is reported before the crawl starts, so it is sent even if the crawl
        // yields no files.
        AnalyticsHelper.reportEvent("ssw_file_decrypted", null);

        new FolderCrawlerTask(checkedFiles, new FolderCrawlerTask.CrawlCallback() {
            @Override
            public void onCrawlFinished(Integer requestId, List<FileInfo> fileList) {
                DalvavioTrace.debug("MultiChoiceModeListener", "folderCrawlerFinished: fileListSize: " + fileList.size());
                Collections.sort(fileList);
                final RecursiveFileDecrypter decrypter = new RecursiveFileDecrypter(fileList, listType);
                // A Handler built with no looper argument uses the looper of the thread running
                // the crawl callback; the first decryptNext runs 200 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        decrypter.decryptNext();
                    }
                }, 200);
            }
        }).execute();
        // The mode ends at once, while the crawl and decryption go on in the background with their
        // own copy of the file list.
        finishActionMode();
    }

    /**
     * Picks the confirmation text from the list type, the folder count and the checked count, then
     * shows a confirm dialog whose result code must equal requestId before anything is deleted.
     */
    private void deleteFiles() {
        final int requestId = 10;
        DalvavioTrace.debug("MultiChoiceModeListener", "confirmDeleteFile");
        int msg = R.string.delete_files_and_folders_confirmation;
        // List type 0 always uses the favorite wording, whether or not folders are checked.
        if (listType == 0) {
            if (getCheckedCount() == 1) {
                msg = R.string.delete_favorite_file_confirmation;
            } else {
                msg = R.string.delete_favorite_files_confirmation;
            }
        } else {
            // Worked cases: one folder alone gives the folder text; two folders and one file
            // (selectedCount 2, count 3) give the mixed text; two folders only (2 and 2) give the
            // folders text; selectedCount 1 with count 3 also gives the mixed text.
            if (selectedCount > 0) {
                if (getCheckedCount() == 1) {
                    msg = R.string.delete_folder_confirmation;
                } else if (selectedCount == 1 || selectedCount < getCheckedCount()) {
                    msg = R.string.delete_files_and_folders_confirmation;
                } else {
                    msg = R.string.delete_folders_confirmation;
                }
            } else {
                if (getCheckedCount() == 1) {
                    msg = R.string.delete_file_confirmation;
                } else {
                    msg = R.string.delete_files_confirmation;
                }
            }
        }
        confirmDialog = ConfirmDialogFragment.newInstanceWithCancel(R.string.delete_confirmation_title,
                msg,
                R.string.delete,
                R.string.button_cancel,
                new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // The dialog reports the confirm button with the request id 10 chosen
                        // above; any other code, such as cancel, leaves the selection untouched.
                        if (resultCode == requestId) {
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).showDeletingProgress();
                            }
                            // Set before deleteSelected so the row changes caused by the deletion
                            // are ignored by onItemCheckedStateChanged and the receiver stays
                            // registered to end the mode when the removal broadcast arrives.
                            deleting = true;
                            ((SectionFileListAdapter) listView.getAdapter()).deleteSelected(null);
                        }
                    }
                });

        confirmDialog.showConfirmDialog(MainActivity.getMainFragmentManager());
    }

    /**
     * Downloads or resolves the first checked file through its storage provider and opens a
     * details dialog with the result; if the provider reports no usable result, a not-available
     * message is shown instead.
     */
    private void showDetails() {
        final SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
        final List<FileInfo> checkedFiles = adapter.getCheckedFiles();
        FileInfo selected = checkedFiles.get(0);

        StorageProvider provider = null;
        // The same provider choice recurs in extractFiles, shareFile and passwordProtectFile: use
        // the file's own provider when protection is enabled or the file is not an offline
        // favorite; otherwise list types 0 and -3 read from provider 0 and all others from the
        // file's own provider.
        if (AppUtils.isProtectionEnabled() || !selected.isFavoriteAvailableOffline()) {
            provider = StorageProvider.getProvider(selected.getProviderId());
        } else {
            if (listType == 0 || listType == -3) {
                provider = StorageProvider.getProvider(0);
                // Open favorites
            } else {
                // Open filelist
                provider = StorageProvider.getProvider(selected.getProviderId());
            }
        }

        final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(null, activity.getString(R.string.loading));
        progressDialog.showProgressDialog(MainActivity.getMainFragmentManager());
        provider.startDownloadTask(selected, new StorageProvider.FileOperationCallback() {
            @Override
            public void onProgress(FileInfo fileInfo, int progress) {
                // The loading dialog is dismissed on the first progress callback, whatever the
                // outcome.
                progressDialog.dismiss();
                // A null file, progress 7 or progress -1 all lead to the not-available message;
                // any other progress value is passed to the details dialog.
                if (fileInfo != null && progress != 7
                        && progress != -1) {
                    FileDetailsDialogFragment dialog = FileDetailsDialogFragment
                            .newInstance(fileInfo, progress);
                    dialog.showDialog(MainActivity.getMainFragmentManager());
                } else {
                    MainActivity.showMessage(R.string.details_not_available, null, null);
                }
            }
        }, true, false);
        finishActionMode();
    }

    /**
     * Filters provider 8 files out of the checked set, asks for an encryption key, and then
     * re-encrypts the remaining files either directly or after crawling into folders, as the
     * dialog result asks.
     */
    private void encryptFiles() {

        final SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
        final List<FileInfo> checkedFiles = adapter.getCheckedFiles();
        final List<FileInfo> encryptableFiles = new ArrayList<FileInfo>();

        AnalyticsHelper.reportEvent("ssw_file_encrypted", null);

        boolean hasFolders = false;
        boolean hasFiles = false;

        // remove corpdoc files
        for (FileInfo file : checkedFiles) {
            if (file.isFolder()) {
                hasFolders = true;
            } else {
                // no folder
                hasFiles = true;
            }
            if (file.getProviderId() != 8) {
                encryptableFiles.add(file);
            }
        }

        // A size mismatch means at least one provider 8 file was dropped, so the user is told
        // those stay read-only; the rest still go ahead.
        if (encryptableFiles.size() != checkedFiles.size()) {
            Toast.makeText(activity,
                    R.string.error_corpdoc_readonly,
                    Toast.LENGTH_LONG).show();
        }

        // With nothing left to encrypt no dialog is shown and the mode simply ends.
        if (!encryptableFiles.isEmpty()) {
            SelectEncryptionKeyDialogFragment dialog
                    = SelectEncryptionKeyDialogFragment.newInstance(hasFolders,
                    hasFiles,
                    new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {

                            DalvavioTrace.debug("MultiChoiceModeListener", "encryptDialog closed");
                            // Only a result that carries a key GUID starts encryption; a closed
                            // dialog without one does nothing.
                            if (resultData != null
                                    && resultData.containsKey("KEY_GUID")) {
                                // The null check covers the mode having already ended, since
                                // finishActionMode runs right after the dialog is shown.
                                if (actionMode != null) {
                                    actionMode.finish();
                                }

                                boolean includeFolders = resultData.getBoolean("INCLUDE_FOLDERS", false);
                                // An unknown GUID falls back to the current key; only when neither
                                // exists is the error traced and nothing encrypted.
                                EncryptionKey key = JBKeyStore.getEncryptionKey(resultData.getString("KEY_GUID"));
                                if (key == null) {
                                    key = JBKeyStore.getCurrentKey();
                                }
                                if (key != null) {
                                    if (includeFolders) {
                                        // A final copy of the key is needed because the anonymous
                                        // crawl callback cannot capture the reassigned local
                                        // variable.
                                        final EncryptionKey key1 = key;
                                        new FolderCrawlerTask(encryptableFiles,
                                                new FolderCrawlerTask.CrawlCallback() {
                                                    @Override
                                                    public void onCrawlFinished(Integer requestId, List<FileInfo> fileList) {
                                                        MainActivity mainActivity = null;
                                                        if (activity instanceof MainActivity) {
                                                            mainActivity = (MainActivity) activity;
                                                        }
                                                        // mainActivity stays null when the host is not a
                                                        // MainActivity; the recrypter is built either way.
                                                        final RecursiveFileRecrypter recrypter = new RecursiveFileRecrypter(mainActivity, fileList, key1, listType);
                                                        Handler handler = new Handler();
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                recrypter.encryptNext();
                                                            }
                                                        }, 200);
                                                    }
                                                }).execute();
                                    } else {

                                        MainActivity mainActivity = null;
                                        if (activity instanceof MainActivity) {
                                            mainActivity = (MainActivity) activity;
                                        }
                                        // Without folder inclusion, the filtered list is handed to
                                        // the recrypter unchanged and no crawl takes place.
                                        final RecursiveFileRecrypter recrypter = new RecursiveFileRecrypter(mainActivity, encryptableFiles, key, listType);

                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                recrypter.encryptNext();

                                            }
                                        }, 200);
                                    }
                                } else {
                                    DalvavioTrace.error("MultiChoiceModeListener", "no encryption key found!");
                                }
                            }
                        }
                    });
            dialog.showDialog(MainActivity.getMainFragmentManager());
        }
        finishActionMode();
    }

    /**
     * Resolves the first checked file, downloads it through the chosen provider and, if
     * data-loss-prevention rules allow viewing, hands the original entry to extractFile; nothing
     * happens unless both the file and the list fragment exist.
     */
    private void extractFiles() {
        FileInfo selected = getSelectedFileInfo();
        final FileListFragment fragment = (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);
        final FileInfo selectedFinal = selected;
        if (selectedFinal != null && fragment != null) {

            StorageProvider temp = null;
            if (AppUtils.isProtectionEnabled() || !selectedFinal.isFavoriteAvailableOffline()) {
                temp = StorageProvider.getProvider(selectedFinal.getProviderId());
            } else {
                if (listType == 0 || listType == -3) {
                    temp = StorageProvider.getProvider(0);
                    // Open favorites
                } else {
                    // Open filelist
                    temp = StorageProvider.getProvider(selectedFinal.getProviderId());
                }
            }
            final StorageProvider provider = temp;
            final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(null, activity.getString(R.string.loading));
            progressDialog.showProgressDialog(MainActivity.getMainFragmentManager());
            // The activity's orientation is locked before the download starts.
            AppUtils.lockOrientation(activity);
            provider.startDownloadTask(selectedFinal, new StorageProvider.FileOperationCallback() {
                @Override
                public void onProgress(FileInfo fileInfo, int progress) {
                    progressDialog.dismiss();
                    // A null result or progress 7 extracts the original entry without any
                    // data-loss-prevention check.
                    if (fileInfo == null || progress == 7) {
                        extractFile(selectedFinal, fragment);
                    } else {
                        // DLP
                        if (!ManagedStatus.isManagedFlagSet() && !ManagedStatus.isSswEnabled() || fileInfo.isViewingWithThirdPartyAllowed()) {

                            extractFile(selectedFinal, fragment);
                        } else {
                            DLPErrorHelper.showViewBlocked(fileInfo);
                            // A CANCEL event is sent to the original entry after the blocked
                            // notice is shown.
                            selectedFinal.sendEvent(FileEvent.CANCEL);
                        }
                    }
                }
            }, true, false);
        }
        finishActionMode();
    }

    /**
     * Adds or removes favorites for the checked entries after filtering folders and applying
     * per-list-type permission rules; directories that reach favorizeFile also have their name
     * added to or removed from the favorite category preferences.
     */
    private void favorizeFiles(boolean addToFavorites) {
        final SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
        final List<FileInfo> checkedFiles = adapter.getCheckedFiles();
        final List<FileInfo> favoritableFiles = new ArrayList<FileInfo>();

        boolean folderTracker = false;

        // remove folders
        for (FileInfo file : checkedFiles) {
            // When removing, any non-folder whose category is a favorite category aborts the whole
            // operation with a message, so no entry is changed, not even the ones already checked.
            if (!addToFavorites && (file.getFileType() != FileType.FILETYPE_DIRECTORY)) {
                // unfavorize
                if (SdkPreferences.isSSWFavCorpCategory(MainActivity.getAppContext(), file.getCategory())) {
                    MainActivity.showMessage(R.string.error_favorite_only_whole_folder,null,null);
                    finishActionMode();
                    return;
                }
            }
            // Folders and SD entries are dropped unless they belong to provider 8, so only
            // provider 8 folders can become favorites.
            if (file.isFolderOrSD() && file.getProviderId() != 8) {
                // folder or sd card - only corpdoc-folders are allowed
                folderTracker = true;
            } else {
                favoritableFiles.add(file);
            }
        }

        if (folderTracker) {
            Toast.makeText(activity,
                    R.string.folders_cannot_marked_favorite,
                    Toast.LENGTH_LONG).show();
        }

        // List type 8 checks permission per entry and shows the blocked toast once for each
        // refused entry.
        if (listType == 8) {
            for (FileInfo fileInfo : favoritableFiles) {
                if (StorageProviderEnum.isFavorizeAllowed(activity, fileInfo)) {
                    // The category is added before FAVORIZE is sent and removed after UNFAVORIZE
                    // is sent, so the preference change brackets the favorite event.
                    if (fileInfo.getFileType() == FileType.FILETYPE_DIRECTORY && addToFavorites) {
                        SdkPreferences.addSSWFavCorpCategories(MainActivity.getAppContext(), new String[]{fileInfo.mName});
                    }
                    favorizeFile(fileInfo, addToFavorites);
                    if (fileInfo.getFileType() == FileType.FILETYPE_DIRECTORY && !addToFavorites) {
                        SdkPreferences.removeSSWFavCorpCategory(MainActivity.getAppContext(), fileInfo.mName);
                    }
                } else {
                    String errorMessage = activity.getString(R.string.operation_blocked) + "\n" + activity
                            .getString(R.string.favorize_not_allowed);
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        } else if (listType == 0) {
            for (FileInfo fileInfo : favoritableFiles) {
                if (fileInfo.getFileType() == FileType.FILETYPE_DIRECTORY && addToFavorites) {
                    SdkPreferences.addSSWFavCorpCategories(MainActivity.getAppContext(), new String[]{fileInfo.mName});
                }
                favorizeFile(fileInfo, addToFavorites);
                if (fileInfo.getFileType() == FileType.FILETYPE_DIRECTORY && !addToFavorites) {
                    SdkPreferences.removeSSWFavCorpCategory(MainActivity.getAppContext(), fileInfo.mName);
                }
            }
        } else if (ManagedStatus.isManagedFlagSet() || ManagedStatus.isSswEnabled()) {
            // In managed mode only the first remaining entry is checked and its result applies to
            // every entry in the list.
            if (StorageProviderEnum.isFavorizeAllowed(activity, favoritableFiles.get(0))) {
                for (FileInfo fileInfo : favoritableFiles) {
                    favorizeFile(fileInfo, addToFavorites);
                }
            } else {
                String errorMessage = activity.getString(R.string.operation_blocked) + "\n" + activity
                        .getString(R.string.favorize_not_allowed);
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            }
        } else {
            for (FileInfo fileInfo : favoritableFiles) {
                favorizeFile(fileInfo, addToFavorites);
            }
        }

        // Removing from list type 0 ends with uploadNewFile on provider 0's root path.
        if (listType == 0 && !addToFavorites) {
            // Favorite list was changed. Update local provider.
            StorageProvider provider = StorageProvider.getProvider(0);
            provider.uploadNewFile(provider.getRootPath(), true, false,
                    0, false, "FileListFragment");
        }
        finishActionMode();
    }

    /**
     * Stores a read timestamp for each checked non-folder, holding the lock on the timestamp
     * preferences class so the writes do not interleave with other holders of that lock, then
     * refreshes the home list.
     */
    private void markRead() {
        boolean folderTracker = false;

        final SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
        final List<FileInfo> checkedFiles = adapter.getCheckedFiles();

        synchronized (CorpDocPrefs.class) {
            for (FileInfo file : checkedFiles) {
                if (file.isFolder()) {
                    // folder
                    folderTracker = true;
                } else {
                    long notificationTime = Calendar.getInstance().getTimeInMillis();
                    final long lastModTime = file.getProviderMetaData().getLastModificationDate();
                    // The stored value must be later than the file's modification date, or the
                    // mark-read test in onItemCheckedStateChanged would still treat the file as
                    // unread. Example: clock 1000 and modification 1500 store 1501.
                    if (notificationTime < lastModTime) {
                        notificationTime = lastModTime + 1;
                    }
                    CorpDocPrefs.putTimestamp(MainActivity.getAppContext(), file.getProviderPath(), notificationTime);
                }
            }
        }

        if (folderTracker) {
            Toast.makeText(activity,
                    activity.getString(R.string.folders_can_not_be_marked_as_read),
                    Toast.LENGTH_LONG).show();
        }
        ManagementHelper.refreshHomeList();

        finishActionMode();
    }

    /**
     * Removes each checked non-folder's stored timestamp under the same class lock as markRead, so
     * the mark-read test in onItemCheckedStateChanged can offer the file as unread again.
     */
    private void markUnread() {
        boolean folderTracker = false;

        final SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
        final List<FileInfo> checkedFiles = adapter.getCheckedFiles();

        synchronized (CorpDocPrefs.class) {
            for (FileInfo file : checkedFiles) {
                if (file.isFolder()) {
                    // folder
                    folderTracker = true;
                } else {
                    long notificationTime = Calendar.getInstance().getTimeInMillis();
                    final long lastModTime = file.getProviderMetaData().getLastModificationDate();
                    if (notificationTime < lastModTime) {
                        notificationTime = lastModTime;
                    }
                    // Folders are only counted for the toast and keep any stored entry.
                    CorpDocPrefs.removeEntry(MainActivity.getAppContext(), file.getProviderPath());
                }
            }
        }

        if (folderTracker) {
            Toast.makeText(activity,
                    activity.getString(R.string.folders_can_not_be_marked_as_unread),
                    Toast.LENGTH_LONG).show();
        }
        ManagementHelper.refreshHomeList();

        finishActionMode();
    }


    /**
     * Hands the checked files to a FileMover; its destination callback finishes the mode, and the
     * mode is also finished right after start returns.
     */
    private void moveFiles() {

        final SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
        final List<FileInfo> checkedFiles = adapter.getCheckedFiles();

        FileMover move = new FileMover(listType, checkedFiles, new FileMover.OnMoveDoneListener() {
            @Override
            public void onDestinationSelected() {
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        });

        move.start();
        finishActionMode();
    }

    /**
     * Deletes each checked file's recent-files entry and refreshes the visible list once the mode
     * has ended.
     */
    private void removeRecent() {

        final SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
        final List<FileInfo> checkedFiles = adapter.getCheckedFiles();

        for (FileInfo file : checkedFiles) {
            RecentFilesStorageProvider.removeRecentEntry(MainActivity.getAppContext(), file);
        }
        finishActionMode();
        // The refresh runs after finishActionMode so the reloaded list does not carry the old
        // check states.
        FileListFragment fileFragment = (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);
        if (fileFragment != null) {
            fileFragment.refresh();
        }
    }

    /**
     * Opens a rename dialog for the first checked file; the mode stays open until performRename
     * succeeds, and nothing happens when that row is not a FileInfo.
     */
    private void renameFile() {
        DalvavioTrace.debug("MultiChoiceModeListener", "handleRenameSelected");

        final FileInfo selected = getSelectedFileInfo();
        if (selected == null) {
            return;
        }
        RenameDialog dialog = RenameDialog.newInstance(selected.mName,
                R.string.rename,
                R.string.button_cancel,
                new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // handle result
                        if (resultCode == 20
                                && resultData.containsKey("RESULT_BUNDLE_KEY_NEW_NAME")) {
                            String newName = resultData.getString("RESULT_BUNDLE_KEY_NEW_NAME");
                            performRename(selected, newName);
                        }
                    }
                });
        dialog.showDialog(MainActivity.getMainFragmentManager());
    }

    /**
     * Checks every FileInfo row except the up-directory entry and forwards each newly checked row
     * to onItemCheckedStateChanged, so the folder count and menu visibility update as for a manual
     * check.
     */
    private void selectAll() {
        SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            if (o instanceof FileInfo) {
                // Rows for which isInProgressAt returns false are treated as busy and are not
                // checked; a toast is shown for each such row.
                if (!adapter.isInProgressAt(i)) {
                    Toast.makeText(MainActivity.getAppContext(), R.string.warn_file_busy_cannot_select, Toast.LENGTH_LONG).show();
                } else {
                    FileInfo info = (FileInfo) o;
                    if (info.getFileType() != FileType.FILETYPE_UP_DIR) {
                        if (!listView.isItemChecked(i)) {
                            listView.setItemChecked(i, true);
                            onItemCheckedStateChanged(actionMode, i, listView.getItemIdAtPosition(i), true);
                        }
                        info.setSelected(true);
                    }
                }
            }
        }
        // Redraws all rows so the selected flags set above become visible.
        adapter.notifyDataSetChanged();
    }

    /**
     * With a tapped file it opens that file for sharing at once; otherwise it downloads the single
     * checked file and opens it subject to data-loss-prevention rules, possibly offering password
     * protection in place of a plain share.
     */
    private void shareFile(FileInfo tappedFile) {
        final FileListFragment fileListFragment = (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);
        if (tappedFile != null) {
            openFile(tappedFile, fileListFragment);
        } else {
            final SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
            final List<FileInfo> checkedFiles = adapter.getCheckedFiles();

            // Sharing works on exactly one checked file; any other count returns without ending
            // the mode.
            if (checkedFiles.size() != 1) {
                return;
            }
            StorageProvider temp = null;
            final FileInfo selected = checkedFiles.get(0);
            if (AppUtils.isProtectionEnabled() || !selected.isFavoriteAvailableOffline()) {
                temp = StorageProvider.getProvider(selected.getProviderId());
            } else {
                if (listType == 0 || listType == -3) {
                    temp = StorageProvider.getProvider(0);
                    // Open favorites
                } else {
                    // Open filelist
                    temp = StorageProvider.getProvider(selected.getProviderId());
                }
            }
            final StorageProvider provider = temp;
            final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(null, activity.getString(R.string.loading));
            progressDialog.showProgressDialog(MainActivity.getMainFragmentManager());
            provider.startDownloadTask(selected, new StorageProvider.FileOperationCallback() {
                @Override
                public void onProgress(FileInfo fileInfo, int progress) {
                    progressDialog.dismiss();
                    if ((fileInfo == null || progress == 7)) {
                        // open the original file
                        openFile(selected, fileListFragment);
                    } else {
                        // DLP
                        if (!ManagedStatus.isManagedFlagSet() && !ManagedStatus.isSswEnabled() || fileInfo.isViewingWithThirdPartyAllowed()) {
                            // open file
                            openFile(fileInfo, fileListFragment);
                        } else {
                            // When plain sharing is forbidden but opening encrypted files is
                            // allowed, the warning dialog lets the user upgrade to password
                            // protection on the original entry; declining sends CANCEL.
                            if (!fileInfo.isOpenWithPlainFilesAllowed() && fileInfo.isOpenWithOfEncryptedFilesAllowed(true)) {
                                ShareWarningDialogFragment
                                        .newInstance(fileInfo, new ShareWarningDialogFragment.OnFinishListener() {
                                    @Override
                                    public void onFinish(boolean upgrade) {
                                        if (upgrade) {
                                            // add password protection
                                            passwordProtectFile(selected);
                                        } else {
                                            selected.sendEvent(FileEvent.CANCEL);
                                        }
                                    }
                                })
                                        .showWarning(MainActivity.getMainFragmentManager());
                            } else {
                                DLPErrorHelper.showShareBlocked(fileInfo);
                                selected.sendEvent(FileEvent.CANCEL);
                            }
                        }
                    }
                }
            }, true, false);
        }
        // Runs for both branches, so the mode ends even while the download is still running.
        finishActionMode();
    }

    /**
     * Starts the password-protected share for the first checked file; passwordProtectFile returns
     * at once when that row is not a FileInfo.
     */
    private void sharePassProtected() {
        DalvavioTrace.debug("MultiChoiceModeListener", "handleSharePassProtectedSelected");
        FileInfo selected = getSelectedFileInfo();
        passwordProtectFile(selected);
    }

    /**
     * Shows the file submenu only when at least one of copy, move, delete, rename, details or
     * select-all is visible; other items do not count.
     */
    private void updateFileMenuVisibility() {
        if (menuFile == null) {
            return;
        }
        boolean hasActionItems = false;
        if (menuCopy.isVisible()) {
            hasActionItems = true;
        }
        if (menuMove.isVisible()) {
            hasActionItems = true;
        }

        if (menuDelete.isVisible()) {
            hasActionItems = true;
        }

        if (menuRename.isVisible()) {
            hasActionItems = true;
        }

        if (menuDetails.isVisible()) {
            hasActionItems = true;
        }

        if (menuSelectAll.isVisible()) {
            hasActionItems = true;
        }
        menuFile.setVisible(hasActionItems);
    }

    /**
     * Derives the share submenu's visibility from its two children and, when only plain share is
     * left, replaces the submenu with the standalone share item.
     */
    private void updateShareMenuVisibility() {
        if (menuShareMenu == null) {
            return;
        }
        boolean hasActionItems = false;
        if (menuShare.isVisible()) {
            hasActionItems = true;
        }
        if (menuSharePassProtected.isVisible()) {
            hasActionItems = true;
        }

        if (!hasActionItems) {
            // hide the Share menu
            menuShareMenu.setVisible(false);
        } else {
            // Example: plain share visible and protected share hidden makes menuShare point at the
            // solo item and hides the submenu, so later calls test and toggle the solo item; the
            // else branch switches menuShare back to the submenu item.
            if (!menuSharePassProtected.isVisible() && menuShare.isVisible() && menu != null) {
                // only the plain Share is allowed. Hide the Share menu.
                menuShare.setVisible(false);
                menuShare = menu.findItem(R.id.menu_share_solo);
                menuShare.setVisible(true);
                menuShareMenu.setVisible(false);
            } else {
                if (menu != null) {
                    menu.findItem(R.id.menu_share_solo).setVisible(false);
                    menuShare = menu.findItem(R.id.menu_share);
                }
                menuShareMenu.setVisible(true);
            }
        }
    }

    /**
     * True when the provider is logged in and either the app is unmanaged (neither managed flag
     * nor isSswEnabled) or favorites are allowed for the list type; callers pass listType as the
     * provider id.
     */
    private boolean isProviderUsable(int providerId) {
        return StorageProvider.getProvider(providerId).isLoggedIn()
                && (!ManagedStatus.isManagedFlagSet() && !ManagedStatus.isSswEnabled()
                || StorageProviderEnum.isFavorizeAllowed(MainActivity.getCurrentActivity(), listType));
    }

    /**
     * Registers the file with EncryptionProcessCounter, so onActionItemClicked refuses actions
     * while it is pending, and starts password encryption now if the file is idle, or later from a
     * state observer.
     */
    private void passwordProtect(final FileInfo info, final byte[] pass) {
        EncryptionProcessCounter.beginProcess(info.getProviderPath());
        info.setEncryptionRequested(true);
        FileListFragment fragment = (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);
        if (fragment != null) {
            // The fragment becomes the tapped-file holder and an observer before any event is
            // sent, so it receives the notifications of this encryption run.
            fragment.setTappedFile(info);
            info.addObserver(fragment);
        }
        // Only START or FAVORITE_START starts encryption now; any other state sets the delayed
        // flag for the observer below.
        if (info.getState() == FileState.START || info.getState() == FileState.FAVORITE_START) {
            info.setEncryptionDelayed(false);
            info.sendEvent(FileEvent.HTML_ENCRYPT_START, listType, pass);

        } else {
            info.setEncryptionDelayed(true);
            DalvavioTrace.debug("MultiChoiceModeListener", "passwordProtect: encryption is delayed for: " + info.mName + " FileState = " + info.getState());
        }
        info.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                FileInfo notificationSender = (FileInfo) o;
                if (arg instanceof FileState && notificationSender.equals(info)) {
                    DalvavioTrace.debug("MultiChoiceModeListener", "update: " + notificationSender.mName + ", " + ((FileState) arg).name() + ", encRunning? " + EncryptionProcessCounter.isPending());

                    FileState state = (FileState) arg;
                    // The delayed flag is cleared before the event is sent again, so each delay
                    // leads to a single start even if more START notifications follow.
                    if ((state == FileState.START || info.getState() == FileState.FAVORITE_START)
                        && notificationSender.isEncryptionDelayed()) {
                        info.setEncryptionDelayed(false);
                        DalvavioTrace.debug("MultiChoiceModeListener", "passwordProtect.update: delayed encryption will now be started for: " + notificationSender.mName);

                        info.sendEvent(FileEvent.HTML_ENCRYPT_START, listType, pass);
                    }
                }
            }
        });
    }

    /**
     * Renames through the file's provider after dropping the old entry from the cache, then
     * updates favorites, the adapter and the provider cache, or reports the error code.
     */
    private void performRename(final FileInfo info, final String newName) {

        info.removeThisFromCache();
        final FileListFragment fragment = (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);

        // Without the list fragment the rename is not attempted and an error message is shown
        // instead.
        if (fragment == null) {
            MainActivity.showMessageWithTitle(R.string.error_renaming, null, null, MainActivity.getAppContext()
                    .getString(R.string.error));
            return;
        }

        final int providerId = info.getProviderId();

        StorageProvider provider = StorageProvider.getProvider(providerId);
        provider.renameFile(info, newName, new FileActionListener() {
            @Override
            public void onClear() {

                // onClear keeps the rename dialog open and tells it the rename failed.
                androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) MainActivity.getMainFragmentManager().findFragmentByTag("RenameDialogFragment");
                if (dialog != null) {
                    RenameDialog renameDialog = (RenameDialog) dialog;
                    renameDialog.onRenameFailed();
                }

            }

            @Override
            public void onFileAction(int errorCode, FileInfo newFile) {

                // Every result dismisses the rename dialog if it is still attached, whether the
                // rename worked or not.
                androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) MainActivity.getMainFragmentManager().findFragmentByTag("RenameDialogFragment");
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (errorCode == 0) {
                    // successful rename
                    if (info.isFolder() && newFile != null) {
                        StorageProvider.getFavoritesProvider().updateFavoriteLocation(info.getProviderPath(),
                                newFile.getProviderPath(),
                                listType);
                    }

                    if (newFile != null) {
                        String pathInfavorites = null;
                        if (info.isFavorite()) {
                            // The favorite key is the new name when the new file has no id, the
                            // provider path for providers 4 and 2, and the id otherwise; the
                            // returned favorites path is stored on the new entry.
                            if (newFile.mID == null || newFile.mID.equalsIgnoreCase("")) {
                                pathInfavorites = info.updateFavoriteNameAndRemoveFromFavorites(newName);
                            } else if (4 == newFile.getProviderId()
                                    || 2 == newFile.getProviderId()) {
                                pathInfavorites = info.updateFavoriteNameAndRemoveFromFavorites(newFile.getProviderPath());
                            } else {
                                pathInfavorites = info.updateFavoriteNameAndRemoveFromFavorites(newFile.mID);
                            }
                            newFile.saveAsFavoriteWithoutCopying();
                            newFile.setFavoritesPath(pathInfavorites);
                        }

                        if (fragment != null) {
                            SectionFileListAdapter adapter = (SectionFileListAdapter) fragment.getListAdapter();
                            // Replaces the old row in place rather than reloading, then clears the
                            // checked set so no stale position stays selected.
                            adapter.replaceFile(info, newFile);
                            adapter = (SectionFileListAdapter) fragment.getListAdapter();
                            adapter.clearChecked();
                        }
                        StorageProvider.getProvider(info.getProviderId()).swapCachedFileInfo(info, newFile);

                    } else {
                        // Without a new file object, the current folder is listed again through
                        // showFilesForProvider.
                        if (fragment != null) {
                            fragment.showFilesForProvider(fragment.providerId,
                                    fragment.currentFolder,
                                    true,
                                    fragment.currentPath,
                                    false,
                                    false);
                        }
                    }
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                } else if (errorCode == 16) {
                    MainActivity.showMessageWithTitle(R.string.error_renaming_not_found, null, info.mName, MainActivity.getAppContext()
                            .getString(R.string.error));
                    fragment.refreshIfParentMatches(info);
                } else {
                    // unknown error
                    MainActivity.showMessageWithTitle(R.string.error_renaming, null, info.mName, MainActivity.getAppContext()
                            .getString(R.string.error));
                }
            }
        });
    }

    /**
     * Clears the icon tints of the sub-menu items and of the solo share item.
     */
    private void refreshShareMenuIcons() {
        if (menuFile != null) {
            AppUtils.clearSubMenuIconTints(activity, menuFile);
        }

        if (menuShareMenu != null) {
            AppUtils.clearSubMenuIconTints(activity, menuShareMenu);
        }

        // The solo share item is not inside either submenu, so its tint is cleared separately.
        if (menu != null) {
            MenuItem soloItem = menu.findItem(R.id.menu_share_solo);
            if (soloItem != null) {
                AppUtils.clearMenuItemIconTint(activity, soloItem);
            }
        }

    }

    /**
     * Returns true on the first checked row whose file belongs to provider 7; the valueAt test is
     * needed because a ListView keeps unchecked positions in the array with a false value.
     */
    private boolean containsProviderSeven(SparseBooleanArray checkedItemPositions,
                                          SectionFileListAdapter adapter) {
        boolean contained = false;
        if (checkedItemPositions != null) {
            for (int iterator1 = 0; iterator1 < checkedItemPositions.size(); iterator1++) {
                if (checkedItemPositions.valueAt(iterator1)) {
                    Object o = adapter.getItem(checkedItemPositions.keyAt(iterator1));
                    if (o instanceof FileInfo) {
                        FileInfo fileInfo = (FileInfo) o;
                        if (fileInfo.getProviderId() == 7) {
                            contained = true;
                            break;
                        }
                    }
                }
            }
        }
        return contained;
    }

    /**
     * Prepares the file for sharing (leave encrypted, sharing requested, fragment observing) and
     * sends OPEN_FAVORITE for offline favorites in list types 0 and -3, or OPEN otherwise.
     */
    private void openFile(FileInfo info, FileListFragment fragment) {
        fragment.setTappedFile(info);
        info.addObserver(fragment);
        info.setLeaveEncrypted(true);
        info.setSharingRequested(true);

        if (info.isFavoriteAvailableOffline()
                && (listType == 0 || listType == -3)) {
            // open favorite file
            info.sendEvent(FileEvent.OPEN_FAVORITE);
        } else {
            // open temp file
            info.sendEvent(FileEvent.OPEN);
        }
    }

    /**
     * Refuses files over 52428800 bytes (50 × 1024 × 1024), otherwise downloads the file, shares
     * it directly if it is already HTML5-encrypted, or asks for a password and starts
     * passwordProtect.
     */
    private void passwordProtectFile(final FileInfo selected) {
        if (selected == null) {
            return;
        }
        // The too-big branch only shows the toast and leaves the mode open.
        if (selected.getFileSize() > 52428800L) {
            String msg = String.format(activity.getString(R.string.html_file_too_big), 50L);
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        } else {
            StorageProvider provider = null;
            if (AppUtils.isProtectionEnabled() || !selected.isFavoriteAvailableOffline()) {
                provider = StorageProvider.getProvider(selected.getProviderId());
            } else {
                if (listType == 0 || listType == -3) {
                    provider = StorageProvider.getProvider(0);
                } else {
                    provider = StorageProvider.getProvider(selected.getProviderId());
                }
            }
            final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(null, activity.getString(R.string.loading));
            progressDialog.showProgressDialog(MainActivity.getMainFragmentManager());
            provider.startDownloadTask(selected, new StorageProvider.FileOperationCallback() {
                @Override
                public void onProgress(FileInfo fileInfo, int progress) {
                    progressDialog.dismiss();
                    // A null result or progress 7 falls back to the original entry, so the checks
                    // below always have a file.
                    if (fileInfo == null || progress == 7) {
                        // fall back to the original file
                        fileInfo = selected;
                    }
                    if (fileInfo.isHTML5Encrypted()) {
                        String msg = String.format(activity.getString(R.string.encryption_msg_msg),
                                MainActivity.getAppContext().getString(R.string.html_already_protected), fileInfo.mName);
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                        // An already protected file is opened through shareFile with a tapped
                        // file, which skips the download and also ends the mode.
                        shareFile(fileInfo);
                        return;
                    }
                    final FileInfo target = fileInfo;
                    PasswordProtectDialogFragment.newInstance(fileInfo.mName,
                            R.string.passwort_protect,
                            R.string.button_cancel,
                            new ResultReceiver(new Handler()) {
                                @Override
                                protected void onReceiveResult(int resultCode, Bundle resultData) {
                                    DalvavioTrace.debug("MultiChoiceModeListener", "handleSharePassProtectedSelected closed");
                                    if (resultCode == 20 && resultData != null
                                            && resultData.containsKey("RESULT_BUNDLE_KEY_PASS")) {
                                        String pass = resultData.getString("RESULT_BUNDLE_KEY_PASS");
                                        if (pass != null) {
                                            // getBytes with no charset uses the platform default
                                            // encoding, which is UTF-8 on Android.
                                            passwordProtect(target, pass.getBytes());
                                        } else {
                                            DalvavioTrace.error("MultiChoiceModeListener", "no encryption key found!");
                                        }
                                    }
                                }
                            }).showPasswordDialog(MainActivity.getMainFragmentManager());
                    // The mode ends only after the download callback has run, so it stays open
                    // while the file is loading.
                    finishActionMode();
                }
            }, true, false);
        }
    }

    /**
     * Returns whether the delete confirmation dialog is currently added.
     *
     * @return {@code true}, if the confirmation dialog is added, false otherwise.
     */
    public boolean isConfirmDialogShowing() {
        return confirmDialog != null && confirmDialog.isAdded();
    }


    /**
     * Reads the static field, so it reports a mode created by any instance.
     */
    protected boolean isActionModeActive() {
        return actionMode != null;
    }

    /**
     * Dismisses the dialog.
     */
    public void hideDialog() {
        // Dismisses only when the dialog is added, and then drops the reference.
        dismissDialog();
    }

    /**
     * Shows the delete confirmation dialog for the selected files.
     */
    public void confirmDelete() {
        // Goes straight to the confirmation, without the pending-encryption and provider 8 checks
        // that onActionItemClicked applies.
        deleteFiles();
    }

    /**
     * Dismisses a visible delete dialog, clears menu tints, releases the static mode, unchecks
     * every row and clears selected flags, and unregisters the receiver unless a delete is
     * running.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        if (confirmDialog != null && confirmDialog.isVisible()) {
            confirmDialog.dismiss();
        }
        refreshShareMenuIcons();

        // Cleared before the rows are unchecked so later finishActionMode calls and callbacks find
        // no mode.
        actionMode = null;
        SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
        for (Integer id : adapter.getCheckedPositions()) {
            listView.setItemChecked(id, false);

            Object o = adapter.getItem(id);
            if (o instanceof FileInfo) {
                FileInfo info = (FileInfo) o;
                info.setSelected(false);
            }
        }
        ((SectionFileListAdapter) listView.getAdapter()).clearChecked();
        // During a delete the receiver stays registered so the removal broadcast can reset
        // deleting.
        if (!deleting) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(MainActivity.getAppContext()).unregisterReceiver(broadcastReceiver);
        }
    }

    private void dismissDialog() {
        if (confirmDialog != null && confirmDialog.isAdded()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * Same flow as openFile, but flags the file for extraction instead of a leave-encrypted share.
     */
    private void extractFile(FileInfo info, FileListFragment fragment) {
        fragment.setTappedFile(info);
        info.addObserver(fragment);
        info.setExtractRequested(true);

        if (info.isFavoriteAvailableOffline()
                && (listType == 0 || listType == -3)) {
            // open favorite file
            info.sendEvent(FileEvent.OPEN_FAVORITE);
        } else {
            // open temp file
            info.sendEvent(FileEvent.OPEN);
        }
    }

    /**
     * Provider 0 is cast to the favorites provider; adding requires its files directory, otherwise
     * a no-SD-card message is shown, while removing always sends UNFAVORIZE.
     */
    private void favorizeFile(FileInfo info, boolean addToFavorites) {
        final FavoritesStorageProvider fp = (FavoritesStorageProvider) StorageProvider
                .getProvider(0);
        if (addToFavorites) {
            if (!fp.hasFilesDir()) {
                MainActivity.showMessage(R.string.error_no_sdcard,null,null);
            } else {
                info.sendEvent(FileEvent.FAVORIZE);
            }
        } else {
            info.sendEvent(FileEvent.UNFAVORIZE);
        }
    }

    /**
     * Counts only true entries of the list's check array; example: {2: true, 5: false, 7: true}
     * gives 2.
     */
    private int getCheckedCount() {
        int count = 0;
        final SparseBooleanArray checked = listView.getCheckedItemPositions();
        if (checked != null) {
            for (int i = 0; i < checked.size(); i++) {
                boolean isValueChecked = checked.valueAt(i);
                count += (isValueChecked) ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Find the file info coresponding to the row number in the list.
     *
     * @param position index in the list
     * @return {@link FileInfo} object for the list row
     */
    private FileInfo getFileInfoAt(int position) {
        final SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();

        Object o = adapter.getItem(position);

        if (o instanceof FileInfo) {
            return (FileInfo) o;
        }
        return null;
    }

    /**
     * Find the file info coresponding to the selected row number in the list.
     *
     * @return {@link FileInfo} object associated with the selected row
     */
    private FileInfo getSelectedFileInfo() {
        // Uses the first entry of the adapter's checked positions, and returns null when that row
        // is not a FileInfo.
        final SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();

        Integer index = adapter.getCheckedPositions().first();
        Object o = adapter.getItem(index);

        if (o instanceof FileInfo) {
            return (FileInfo) o;
        }
        return null;
    }

    /**
     * Asks the launcher through ShortcutCreator to pin a shortcut to the first checked entry; a
     * false result means pinning is unsupported.
     */
    private void createShortcut() {
        final SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
        final List<FileInfo> checkedFiles = adapter.getCheckedFiles();
        FileInfo selected = checkedFiles.get(0);

        ShortcutCreator shortcutCreator = new ShortcutCreator(activity, selected);
        if (!shortcutCreator.requestPin()) {
            Toast.makeText(activity, R.string.shortcut_not_supported, Toast.LENGTH_SHORT).show();
        }
        finishActionMode();
    }

    /**
     * Drops folders and SD entries, asks for an archive name and password, and on confirmation
     * compresses the remaining files into the current folder, then lists any files the helper
     * refused.
     */
    private void compressFiles() {
        final SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
        final List<FileInfo> checkedFiles = adapter.getCheckedFiles();

        final List<FileInfo> compressableFiles = new ArrayList<>();

        boolean folderTracker = false;

        // remove folders
        for (FileInfo fileInfo : checkedFiles) {
            if (fileInfo.isFolderOrSD()) {
                folderTracker = true;
            } else {
                compressableFiles.add(fileInfo);
            }
        }

        if (folderTracker) {
            Toast.makeText(activity, R.string.zip_compress_folders_not_available, Toast.LENGTH_LONG).show();
        }

        // The dialog is shown even when every checked entry was a folder, so the helper may get an
        // empty list.
        CreateArchiveDialog archiveDialog = CreateArchiveDialog.newInstance(
                new ResultReceiver(new Handler()) {
                    @Override
                    protected void onReceiveResult(int requestCode, Bundle resultData) {
                        // Only result code -1 starts compression; the fragment's current folder
                        // and path are used when it exists, otherwise both are null.
                        if (requestCode == -1) {
                            FileListFragment fileFragment =
                                    (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);
                            final String currentFolder;
                            final String currentPath;

                            if (fileFragment != null) {
                                currentFolder = fileFragment.currentFolder;
                                currentPath = fileFragment.currentPath;
                            } else {
                                currentFolder = null;
                                currentPath = null;
                            }


                            String archiveName = resultData.getString("archiveName");
                            String password = resultData.getString("password");
                            ArchiveCreationHelper helper
                                    = new ArchiveCreationHelper(activity, listType, currentFolder,
                                    currentPath, compressableFiles, archiveName, password, new ArchiveCreationHelper.CompletionListener() {
                                @Override
                                public void onComplete(List<FileInfo> list) {
                                    // Example: refused files a.pdf and b.doc yield the text
                                    // "a.pdf\nb.doc\n" inserted into the not-allowed message.
                                    if (list != null && !list.isEmpty()) {
                                        StringBuilder sb = new StringBuilder();
                                        for (FileInfo item : list) {
                                            sb.append(item.mName).append("\n");
                                        }

                                        String msg
                                                = activity.getString(R.string.zip_create_archive_files_not_allowed, sb.toString());
                                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            // Compression is started one entry at a time through compressNext.
                            helper.compressNext();
                        }
                    }
                });

        archiveDialog.showDialog(MainActivity.getMainFragmentManager());
        finishActionMode();

    }

    /**
     * Inflates the context menu, caches and tints its items, sets their first visibility, stores
     * the mode, registers the removal receiver and resets the folder count. Later list-type blocks
     * override earlier ones: list type 0 hides favorize and shows unfavorize even when
     * isProviderUsable is false.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.menu_file_list_context, menu);
        this.menu = menu;
        this.menuFile = menu.findItem(R.id.menu_file_menu);
        this.menuShareMenu = menu.findItem(R.id.menu_share_menu);
        if (menuFile != null) {
            AppUtils.tintSubMenuIcons(activity, menuFile, R.color.ssw_icon_color);
        }

        if (menuShareMenu != null) {
            AppUtils.tintSubMenuIcons(activity, menuShareMenu, R.color.ssw_icon_color);
        }

        // always tint the share icon for the single-file share
        MenuItem soloShare = menu.findItem(R.id.menu_share_solo);
        AppUtils.tintMenuItemIcon(activity, soloShare, R.color.white);
        this.menuRename = menu.findItem(R.id.menu_rename);
        this.menuCopy = menu.findItem(R.id.menu_copy);
        this.menuMove = menu.findItem(R.id.menu_move);
        this.menuDelete = menu.findItem(R.id.menu_delete_file);
        this.menuEncrypt = menu.findItem(R.id.menu_encrypt);
        this.menuShare = menu.findItem(R.id.menu_share);
        this.menuMarkRead = menu.findItem(R.id.menu_mark_read);
        this.menuMarkUnread = menu.findItem(R.id.menu_mark_unread);
        this.menuDecrypt = menu.findItem(R.id.menu_decrypt);
        this.menuSelectAll = menu.findItem(R.id.menu_select_all);
        this.menuFavorize = menu.findItem(R.id.menu_favorize);
        this.menuUnFavorize = menu.findItem(R.id.menu_un_favorize);
        this.menuSharePassProtected = menu.findItem(R.id.menu_share_passprotected);
        this.menuDetails = menu.findItem(R.id.menu_details);
        this.menuRemoveRecent = menu.findItem(R.id.menu_remove_recent);
        this.menuZipCompress = menu.findItem(R.id.menu_zip_compress);
        this.menuShortcut = menu.findItem(R.id.menu_shortcut);

        // These start hidden; onItemCheckedStateChanged shows them when the selection allows.
        menuMarkRead.setVisible(false);
        menuMarkUnread.setVisible(false);
        menuRemoveRecent.setVisible(false);
        menuZipCompress.setVisible(false);
        menuShortcut.setVisible(false);

        if (ManagedStatus.isManagedFlagSet() || ManagedStatus.isSswEnabled()) {
            // hide other-app actions if items are managed
            menuDecrypt.setVisible(false);
        }
        // the password-protected share is only offered when unsupported or managed
        if (!ManagedStatus.isUnsupported() && !ManagedStatus.isManaged() && !ManagedStatus.isManagedFlagSet()) {
            menuSharePassProtected.setVisible(false);
        }

        // List type 8 hides the modifying actions and shows the mark-read pair, which
        // onItemCheckedStateChanged then narrows.
        if (listType == 8) {

            menuCopy.setVisible(false);
            menuMove.setVisible(false);
            menuRename.setVisible(false);
            menuDelete.setVisible(false);
            menuEncrypt.setVisible(false);
            menuShare.setVisible(false);
            menuDecrypt.setVisible(false);
            menuMarkRead.setVisible(true);
            menuMarkUnread.setVisible(true);
            menuZipCompress.setVisible(false);

            favoritesMode = true;
        }

        if (!isProviderUsable(listType)) {
            menuFavorize.setVisible(false);
            menuUnFavorize.setVisible(false);
        }

        if (listType == 0) {
            menuCopy.setVisible(false);
            menuMove.setVisible(false);
            menuZipCompress.setVisible(false);
            menuFavorize.setVisible(false);
            menuUnFavorize.setVisible(true);
            menuShortcut.setVisible(true);
        }

        if (listType == -3) {
            menuRemoveRecent.setVisible(true);
            menuZipCompress.setVisible(false);
        }
        // The title starts at "(1)"; updateActionModeTitle replaces it with the real count on each
        // change.
        mode.setTitle("(1)");
        actionMode = mode;

        // Paired with the unregister in onDestroyActionMode; the filter accepts only the
        // "intent_file_removed" action.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(MainActivity.getAppContext()).registerReceiver(broadcastReceiver,
                new IntentFilter("intent_file_removed"));
        selectedCount = 0;

        // Parent submenus are updated last because their visibility depends on the children set
        // above.
        updateFileMenuVisibility();
        updateShareMenuVisibility();
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed here; visibility is changed
        // directly on the cached items.
        return false;
    }

    /**
     * Refuses all actions while an encryption is pending, applies list-type checks when protection
     * is off, works out provider 8 share restrictions, and then calls the handler for the clicked
     * item. Returning true marks the click as consumed in every path.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        if (EncryptionProcessCounter.isPending()) {
            Toast.makeText(MainActivity.getCurrentActivity(),
                    R.string.warn_file_busy_encrypted, Toast.LENGTH_LONG).show();
            return true;
        }

        // With protection off: list type 0 allows rename only for one vault or local file and
        // allows only details, share and unfavorize otherwise; list type -3 blocks details and
        // share for a single file that is neither an offline favorite nor vault or local; other
        // list types must be vault or local.
        if (!AppUtils.isProtectionEnabled()) {
            if (listType == 0) {
                if (item.getItemId() == R.id.menu_rename) {
                    boolean isLocalFavorite = false;
                    SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
                    if (adapter.getCheckedPositions() != null) {
                        int size = adapter.getCheckedPositions().size();
                        if (size == 1) {
                            Object o = adapter.getItem(adapter.getCheckedPositions().first());
                            if (o != null && o instanceof FileInfo) {
                                isLocalFavorite = StorageProvider.isVaultOrLocal(((FileInfo) o).mProviderId);
                            }
                        }
                    }
                    if (!isLocalFavorite) {
                        MainActivity.showMessageWithTitle(R.string.error_rename_cloud_favorite_no_network, null, null,
                                MainActivity.getAppContext().getString(R.string.error));
                        return true;
                    }
                } else if (item.getItemId() != R.id.menu_details && item.getItemId() != R.id.menu_share
                        && item.getItemId() != R.id.menu_share_solo && item.getItemId() != R.id.menu_share_passprotected
                        && item.getItemId() != R.id.menu_un_favorize) {
                    MainActivity.showMessageWithTitle(R.string.error_operation_no_network, null, null,
                            MainActivity.getAppContext().getString(R.string.error));
                    return true;
                }
            } else if (listType == -3) {
                final SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
                final List<FileInfo> checkedFiles = adapter.getCheckedFiles();
                // Starts true, so selections of more than one item in list type -3 pass this
                // check.
                boolean something = true;
                if (checkedFiles.size() == 1) {
                    FileInfo temp = checkedFiles.get(0);
                    if (temp.isFavoriteAvailableOffline()) {
                        something = true;
                    } else {
                        something = StorageProvider.isVaultOrLocal(temp.getProviderId());
                    }
                    if (!something && (item.getItemId() == R.id.menu_details
                            || item.getItemId() == R.id.menu_share
                            || item.getItemId() == R.id.menu_share_solo
                            || item.getItemId() == R.id.menu_share_passprotected)) {
                        MainActivity.showMessageWithTitle(R.string.error_operation_no_network,
                                null,
                                null,
                                MainActivity.getAppContext().getString(R.string.error));
                        return true;
                    }
                }
            } else {

                if (!StorageProvider.isVaultOrLocal(listType)) {
                    MainActivity.showMessageWithTitle(R.string.error_operation_no_network,
                            null,
                            null,
                            MainActivity.getAppContext().getString(R.string.error));
                    return true;
                }
            }
        }

        boolean hasCorpDocFiles = false;
        boolean otherAppsAllowed = true;

        // For list types 0, 8 and -3, any checked provider 8 file marks the selection as
        // read-only, and a file whose favorites or provider metadata forbids sharing blocks
        // sharing for the whole selection.
        if (listType == 0
                || listType == 8
                || listType == -3) {
            final FileListFragment fragment = (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);
            if (fragment != null) {
                final SectionFileListAdapter adapter = (SectionFileListAdapter) fragment.getListAdapter();
                for (int i : adapter.getCheckedPositions()) {
                    Object o = adapter.getItem(i);
                    if (o instanceof FileInfo) {
                        FileInfo temp = (FileInfo) adapter.getItem(i);
                        if (temp.mProviderId == 8) {
                            // Precedence groups this as (favorites metadata present and share
                            // forbidden) or (provider metadata present and share forbidden).
                            if (temp.getFavoritesMetaData() != null && !temp.getFavoritesMetaData().getDlpShareAllowed()
                                    || temp.getProviderMetaData() != null && !temp.getProviderMetaData().getDlpShareAllowed()) {
                                otherAppsAllowed = false;
                            }
                            hasCorpDocFiles = true;
                        }
                    }
                }
            }
        }

        // Nothing runs with no checked row; the title update below still runs.
        if (getCheckedCount() > 0) {
            switch (item.getItemId()) {
                case R.id.menu_copy:
                    copyFiles();
                    break;

                case R.id.menu_mark_read:
                    markRead();
                    break;

                case R.id.menu_mark_unread:
                    markUnread();
                    break;

                case R.id.menu_move:
                    moveFiles();
                    break;

                case R.id.menu_remove_recent:
                    removeRecent();
                    break;

                case R.id.menu_rename:
                    if (hasCorpDocFiles) {
                        MainActivity.showMessageWithTitle(R.string.error_corpdoc_readonly,
                                null,
                                null,
                                MainActivity.getAppContext().getString(R.string.error));
                        finishActionMode();
                    } else {
                        renameFile();
                    }
                    break;

                case R.id.menu_shortcut:
                    createShortcut();
                    break;

                case R.id.menu_delete_file:
                    if (hasCorpDocFiles) {
                        MainActivity.showMessageWithTitle(R.string.error_corpdoc_readonly,
                                null,
                                null,
                                MainActivity.getAppContext().getString(R.string.error));
                    } else {
                        deleteFiles();
                    }
                    break;

                case R.id.menu_encrypt:
                    encryptFiles();
                    break;

                case R.id.menu_decrypt:
                    decryptFiles();
                    break;

                case R.id.menu_select_all:
                    selectAll();
                    break;

                // The solo share item and the submenu share item go through the same handler.
                case R.id.menu_share_solo:
                case R.id.menu_share:
                    if (otherAppsAllowed == false) {
                        MainActivity.showMessageWithTitle(R.string.error_corpdoc_share,
                                null,
                                null,
                                MainActivity.getAppContext().getString(R.string.error));
                        finishActionMode();
                    } else {
                        shareFile(null);
                    }
                    break;
                case R.id.menu_share_passprotected:
                    if (otherAppsAllowed == false) {
                        MainActivity.showMessageWithTitle(R.string.error_corpdoc_share,
                                null,
                                null,
                                MainActivity.getAppContext().getString(R.string.error));
                        finishActionMode();
                    } else {
                        FileInfo selectedFile = getSelectedFileInfo();
                        // Opening encrypted files must be allowed before the password flow starts;
                        // otherwise the share-blocked notice is shown, CANCEL is sent and the mode
                        // ends.
                        if (selectedFile != null && selectedFile.isOpenWithOfEncryptedFilesAllowed(true)) {
                            sharePassProtected();
                        } else {
                            if (selectedFile != null) {
                                DLPErrorHelper.showShareBlocked(selectedFile);
                                selectedFile.sendEvent(FileEvent.CANCEL);
                            }
                            finishActionMode();
                        }
                    }
                    break;
                case R.id.menu_details:
                    showDetails();
                    break;
                case R.id.menu_favorize:
                    favorizeFiles(true);
                    break;
                case R.id.menu_un_favorize:
                    favorizeFiles(false);
                    break;
                case R.id.menu_zip_compress:
                    compressFiles();
                    break;
                case R.id.menu_zip_extract:
                    extractFiles();
                    break;
            }
        }
        // After a handler has ended the mode, the static field is null and this call does nothing.
        updateActionModeTitle(actionMode);
        return true;
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Keeps the folder count, the adapter's checked set and every menu item's visibility in line
     * with the current selection, and rejects busy rows, the up-directory row and some protected
     * folders.
     */
    @Override
    public void onItemCheckedStateChanged(final ActionMode mode, int position, long id, boolean checked) {
        final SectionFileListAdapter adapter = (SectionFileListAdapter) listView.getAdapter();
        // While a delete runs, row changes from the deletion must not touch the counts or menus.
        if (deleting) {
            return;
        }
        FileInfo selected = getFileInfoAt(position);
        // Checking the up-directory row in a MainActivity ends the mode and navigates back;
        // elsewhere the row is unchecked, and if nothing else is checked the title update ends the
        // mode.
        if (selected != null && selected.getFileType() == FileType.FILETYPE_UP_DIR) {
            if (activity != null && activity instanceof MainActivity) {
                finishActionMode();
                activity.onBackPressed();
                return;
            } else {
                listView.setItemChecked(position, false);
                if (getCheckedCount() < 1) {
                    updateActionModeTitle(mode);
                    return;
                }
            }
        }

        SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();

        // More than one checked item hides single-item actions; list type 7, or list type 0 with
        // any provider 7 file, also hides encrypt and decrypt.
        if (getCheckedCount() > 1) {
            menuRename.setVisible(false);
            menuShare.setVisible(false);
            menuSharePassProtected.setVisible(false);
            menuDetails.setVisible(false);
            menuShortcut.setVisible(false);

            if (listType == 7) {
                menuDecrypt.setVisible(false);
                menuEncrypt.setVisible(false);
            } else if (listType == 0) {
                if (containsProviderSeven(checkedItemPositions, adapter)) {
                    menuDecrypt.setVisible(false);
                    menuEncrypt.setVisible(false);
                }
            }
        } else {
            // Zero or one checked item: outside list type 8 the single-file actions come back,
            // with protected share only when unsupported or managed and decrypt only when
            // unmanaged.
            if (!favoritesMode) {
                // single file selected. show the single-file actions
                menuRename.setVisible(true);
                menuShare.setVisible(true);
                if (ManagedStatus.isUnsupported() || ManagedStatus.isManaged() || ManagedStatus.isManagedFlagSet()) {
                    menuSharePassProtected.setVisible(true);
                }
                menuEncrypt.setVisible(true);
                if (!(ManagedStatus.isManagedFlagSet() || ManagedStatus.isSswEnabled())) {
                    menuDecrypt.setVisible(true);
                }
            } else {
                // CorpDoc
                boolean allDlpAllow = true;

                // In list type 8 both share items show only if every checked file has provider
                // metadata that allows sharing.
                if (checkedItemPositions != null) {
                    for (int iterator1 = 0; iterator1 < checkedItemPositions.size(); iterator1++) {
                        if (checkedItemPositions.valueAt(iterator1)) {
                            Object o = adapter.getItem(checkedItemPositions.keyAt(iterator1));
                            if (o instanceof FileInfo) {
                                FileInfo fileInfo = (FileInfo) o;
                                if (fileInfo.getProviderMetaData() == null
                                        || !fileInfo.getProviderMetaData().getDlpShareAllowed()) {
                                    allDlpAllow = false;
                                }
                            }
                        }
                    }
                }
                menuShare.setVisible(allDlpAllow);
                menuSharePassProtected.setVisible(allDlpAllow);
            }
            // show "details" menu
            menuDetails.setVisible(true);
        }

        // Mark-read shows if any checked provider 8 non-folder has no timestamp (0) or was
        // modified after it. Example: stored 1501 and modified 1500 hides it; a modification at
        // 2000 shows it.
        if (favoritesMode || listType == 0) {
            boolean markReadAllow = false;
            if (checkedItemPositions != null) {
                for (int iterator1 = 0; iterator1 < checkedItemPositions.size(); iterator1++) {
                    if (checkedItemPositions.valueAt(iterator1)) {

                        Object o = adapter.getItem(checkedItemPositions.keyAt(iterator1));
                        if (o instanceof FileInfo) {
                            FileInfo fileInfo = (FileInfo) o;

                            long lastModTime = CorpDocPrefs.getTimestamp(MainActivity.getAppContext(), fileInfo.getProviderPath());
                            if (!fileInfo.isFolder() && fileInfo.getProviderId() == 8
                                    && (lastModTime == 0 || fileInfo.getProviderMetaData() != null
                                    && fileInfo.getProviderMetaData().getLastModificationDate() > lastModTime)) {
                                markReadAllow = true;
                            }
                        }
                    }
                }
            }
            menuMarkRead.setVisible(markReadAllow);
        }

        // Mark-unread shows if any such file was modified before its timestamp; equal values offer
        // neither action.
        if (favoritesMode || listType == 0) {
            boolean markUnreadAllow = false;
            if (checkedItemPositions != null) {
                for (int iterator1 = 0; iterator1 < checkedItemPositions.size(); iterator1++) {
                    if (checkedItemPositions.valueAt(iterator1)) {

                        Object o = adapter.getItem(checkedItemPositions.keyAt(iterator1));
                        if (o instanceof FileInfo) {
                            FileInfo fileInfo = (FileInfo) o;

                            long lastModTime = CorpDocPrefs.getTimestamp(MainActivity.getAppContext(), fileInfo.getProviderPath());

                            if (!fileInfo.isFolder() && fileInfo.getProviderId() == 8
                                    && fileInfo.getProviderMetaData() != null
                                    && fileInfo.getProviderMetaData().getLastModificationDate() < lastModTime) {
                                markUnreadAllow = true;
                            }
                        }
                    }
                }
            }
            menuMarkUnread.setVisible(markUnreadAllow);
        }

        boolean folder = adapter.isFolderAt(position);
        if (folder) {
            checkedDelta += checked ? 1 : -1;
        }

        // A busy row being checked is unchecked again, with a folder or file warning; the file
        // warning can be suppressed. The title update is posted 10 ms later on the main looper
        // instead of running inline.
        if (!adapter.isInProgressAt(position) && checked && !FileListFragment.allowBusySelection) {
            listView.setItemChecked(position, false);
            if (folder) {
                Toast.makeText(activity, R.string.warn_folder_busy_cannot_select, Toast.LENGTH_LONG).show();
            } else {
                if (!FileListFragment.suppressBusyFileWarning) {
                    Toast.makeText(activity, R.string.warn_file_busy_cannot_select, Toast.LENGTH_LONG).show();
                }
            }

            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateActionModeTitle(mode);

                }
            }, 10);
        } else {
            // Folders update the selected flag and the folder count, so selectedCount counts only
            // accepted folder checks; busy folders never reach this branch.
            if (folder) {
                Object o = adapter.getItem(position);
                if (o instanceof FileInfo) {
                    FileInfo fileInfo = (FileInfo) o;
                    fileInfo.setSelected(checked);

                }

                if (checked) {
                    if (listType == 1) {
                        selectedCount++;
                        adapter.toggleChecked(position);
                        updateActionModeTitle(mode);
                    } else if (listType == 3) {

                        Object object = adapter.getItem(position);
                        if (object instanceof FileInfo) {
                            FileInfo fileInfo = (FileInfo) object;

                            // In list type 3, folders named Private or Shared (any case) cannot be
                            // checked; the list's choices are cleared and the long press
                            // cancelled, and selectedCount is not raised.
                            if (fileInfo.mName.equalsIgnoreCase("Private") || fileInfo.mName.equalsIgnoreCase("Shared")) {

                                listView.setItemChecked(position, false);
                                updateActionModeTitle(mode);
                                listView.clearChoices();
                                listView.cancelLongPress();

                            } else {
                                selectedCount++;
                                adapter.toggleChecked(position);
                                updateActionModeTitle(mode);
                            }
                        }
                    } else {
                        selectedCount++;
                        adapter.toggleChecked(position);
                        updateActionModeTitle(mode);
                    }
                } else {
                    // The title is updated before the count is lowered, and reaching zero checks
                    // ends the mode.
                    adapter.toggleChecked(position);
                    updateActionModeTitle(mode);
                    selectedCount--;
                }
            } else {
                adapter.toggleChecked(position);
                updateActionModeTitle(mode);

                Object o = adapter.getItem(position);
                if (o instanceof FileInfo) {
                    FileInfo fileInfo = (FileInfo) o;
                    fileInfo.setSelected(checked);
                }
            }
        }

        // A folder-only selection (selectedCount equals the checked count, for example 2 and 2)
        // hides both favorite actions outside list type 8; otherwise both show when the provider
        // is usable.
        if (selectedCount == getCheckedCount() && listType != 8) {
            menuFavorize.setVisible(false);
            menuUnFavorize.setVisible(false);
        } else if (isProviderUsable(listType)) {
            menuFavorize.setVisible(true);
            menuUnFavorize.setVisible(true);
        }
        // List type 0 always offers only unfavorize, overriding the rule above.
        if (listType == 0) {
            menuFavorize.setVisible(false);
            menuUnFavorize.setVisible(true);
        }

        if (listType == -3) {
            menuRename.setVisible(false);
            menuCopy.setVisible(false);
            menuMove.setVisible(false);
            menuEncrypt.setVisible(false);
            menuDelete.setVisible(false);
            menuDecrypt.setVisible(false);
        }

        // Any checked folder hides share, details and compression, and in list type 7 also encrypt
        // and decrypt.
        if (selectedCount > 0) { // one or more folders are selected
            menuShare.setVisible(false);
            menuSharePassProtected.setVisible(false);
            menuDetails.setVisible(false);
            menuZipCompress.setVisible(false);
            if (listType == 7) {
                menuDecrypt.setVisible(false);
                menuEncrypt.setVisible(false);
            }
        }

        // Compression is offered only for file-only selections outside list types 8, 0 and -3.
        if (selectedCount < 1 &&
                (listType != 8
                        && listType != 0
                        && listType != -3)) {
            menuZipCompress.setVisible(true);
        } else {
            menuZipCompress.setVisible(false);
        }

        // Tests only the row that just changed: in list type 12 a file under the secure downloads
        // path hides move and copy.
        if (listType == 12 && selected != null &&
                selected.getLocalPath() != null &&
                selected.getLocalPath().startsWith(SecureLocalStorageProvider.downloadsPath)) {
            menuMove.setVisible(false);
            menuCopy.setVisible(false);
        }
        // Parent submenus are updated last because they depend on the child visibility set above.
        updateFileMenuVisibility();
        updateShareMenuVisibility();
    }

    /**
     * Writes the checked count as the title, such as "(3)", and ends the mode when the count
     * reaches 0; a null mode is ignored.
     */
    private void updateActionModeTitle(ActionMode mode) {
        if (mode != null) {
            int count = getCheckedCount();
            mode.setTitle("(" + count + ")");
            if (count == 0) {
                mode.finish();
            }
        }
    }

    /**
     * Receives the removal broadcast after a delete, clears deleting and ends the mode. Because
     * deleting is already false when the mode ends, onDestroyActionMode then unregisters this
     * receiver.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            deleting = false;
            if (actionMode != null) {
                actionMode.finish();
            }
        }
    };
}
