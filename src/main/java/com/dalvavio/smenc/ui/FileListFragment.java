package com.dalvavio.smenc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.licensing.MimeUtils;
import com.cocosw.bottomsheet.BottomSheet;
import com.github.clans.fab.FloatingActionButton;
import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.smenc.FileViewer;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.archivesupport.ArchiveList;
import com.dalvavio.smenc.archivesupport.utils.ArchiveUtils;
import com.dalvavio.smenc.managed.CorpDocPrefs;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.model.FileToken;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.model.SMEncApplication;
import com.dalvavio.smenc.provider.FavoritesStorageProvider;
import com.dalvavio.smenc.provider.LocalStorageProvider;
import com.dalvavio.smenc.provider.RecentFilesStorageProvider;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.provider.egnyte.EgnyteStorageProvider;
import com.dalvavio.smenc.provider.googledrive.GoogleDriveStorageProvider;
import com.dalvavio.smenc.provider.webdav.WebDavStorageProvider;
import com.dalvavio.smenc.ui.adapter.SectionFileListAdapter;
import com.dalvavio.smenc.ui.dialog.EncryptionListDialogFragment;
import com.dalvavio.smenc.ui.dialog.ProgressDialogFragment;
import com.dalvavio.smenc.ui.dialog.SortMethodSelectionDialog;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smenc.utils.DLPErrorHelper;
import com.dalvavio.smenc.utils.FileImportHelper;
import com.dalvavio.smenc.utils.MultiChoiceHelper;
import com.dalvavio.smenc.utils.keepass.KeepassLauncher;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.providers.SmSdkFileProvider;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 *
 * A Fragment which shows a list of files of a specific folder. The fragment
 * provides functionality for
 * <ul>
 * <li>Navigating between distinct folders</li>
 * <li>Displaying files</li>
 * <li>Providing a header for the current folder name</li>
 * <li>Reacting on orientation changes</li>
 * <li>Pull to refresh</li>
 * </ul>
 */
public class FileListFragment extends ListFragment
		implements StorageProvider.FileListListener, Observer, SwipeRefreshLayout.OnRefreshListener {

	public static boolean suppressUpdates = false;
	public static boolean shareDialogShown = false;
	public static boolean allowBusySelection = false;
	public static boolean suppressBusyFileWarning = false;
	public String currentFolder = null;
	public String currentPath = null;
	public ConfirmDialogFragment disconnectDialog = null;
	/**
	 * Stores the position of the first visible item per folder.
	 */
	private static Hashtable<String, Integer> scrollPositions = new Hashtable<String, Integer>();
	private static Hashtable<String, Object> firstVisibleItems = new Hashtable<String, Object>();
	private static Hashtable<String, Integer> topOffsets = new Hashtable<String, Integer>();
	public int providerId;
	public MultiChoiceModeListener multiChoiceListener;
	private Bundle pendingState;
	private ListView listView;
	private MenuItem searchMenuItem;
	private SearchView searchView;
	private TextView specialHeaderText;
	private SwipeRefreshLayout mRefreshLayout;
	private SwipeRefreshLayout emptyRefreshLayout;
	private int lastScrollTop;
	private FloatingActionButton fab;
	private BottomSheet bottomSheet;
	private BottomSheetHandler bottomSheetHandler;
	private ShareBottomSheetHelper shareTask;
	private EncryptionListDialogFragment encryptionDialog;
	private boolean rotationChanged = false;
	private int rotation = -1;
	private FileViewer viewer = null;
	private TextView headerText = null;
	private FileListFragment.OnFileItemListener mListener = null;
	private FileInfo mTappedFileInfo = null;
	private FileInfo mCurrentFileInfo = null;
	private AlertDialog errorDialog = null;
	private boolean mConnecting = false;
	private boolean modalDialogShown = false;
	public MultiChoiceHelper.MultiChoiceListener actionModeHelper = null;
	private String searchQuery = null;

	private void startWatchingFolder() {

		// Start watching the current folder for changes.
		DalvavioTrace.debug("FileListFragment", "startWatchingCurrentFolder()");
		StorageProvider provider = StorageProvider
				.getProvider(providerId);
		if (provider != null) {
			// For provider 1 at the default root, the vault directory with a trailing separator is
			// used when it exists. This needs currentFolder to be non-null.
			if (providerId == 1) {
				// only add observer to selected vault
				File vaultDir = LocalStorageProvider
						.getVaultDirectory(MainActivity.getAppContext());
				if (currentFolder
						.equalsIgnoreCase(provider.getDefaultRootPath())
						&& vaultDir != null) {
					provider.createFolder(vaultDir.getAbsolutePath() + "/");
				} else {
					provider.createFolder(currentFolder);
				}
			} else {
				provider.createFolder(currentFolder);

			}
		}
	}

	private void stopWatchingFolder() {
		// Remove all observers
		DalvavioTrace.debug("FileListFragment", "stopWatchingCurrentFolder()");
		StorageProvider provider = StorageProvider
				.getProvider(providerId);
		if (provider != null) {
			// Ending the watch disconnects the whole provider.
			provider.disconnect();
		}
	}

	/**
	 * Cancels the tapped file if it is being opened and hides the keyboard.
	 */
	private void cancelPendingFile() {
		if (mTappedFileInfo != null) {
			FileToken token = mTappedFileInfo.getToken();
			// Only files that are being opened are cancelled.
			if (FileToken.OPEN_TOKEN == token
					|| FileToken.OPEN_FAVORITE_TOKEN == token) {
				mTappedFileInfo.sendEvent(FileEvent.CANCEL);
			}
		}
		hideKeyboard();
	}

	/**
	 * Stores the visible position of the current folder in a Hashtable.
	 */
	private void saveScrollPosition() {
		// Scroll state is kept in three static tables keyed by folder, so it outlives the fragment
		// instance. The item, its index and its top offset are always stored together.
		int index = 0;
		int top = 0;
		Object firstItem = null;
		ListView view = null;

		// getListView() throws before the content view exists. In that case nothing is stored and
		// any old entry for the folder is removed.
		try {
			view = getListView();
		} catch (IllegalStateException e) {
			DalvavioTrace.debug(ListView.class.getSimpleName(),
					"List view not yet constructed.");
		}

		if (view != null) {
			// Save the visible item position as well as their top offset.
			index = view.getFirstVisiblePosition();
			firstItem = view.getItemAtPosition(index);
			View v = view.getChildAt(0);
			top = (v == null) ? 0 : v.getTop();
		}

		// With no visible item the old entry is removed, so an outdated offset is never applied to
		// a folder that is now empty.
		if (null == firstItem || null == currentFolder) {
			// We do not have something here, so lets check if we have stored
			// something earlier
			if (null != currentFolder) {
				removeScrollPosition(currentFolder);
			}
		} else {
			// only store if there is a folder and the first item
			scrollPositions.put(currentFolder, Integer.valueOf(index));
			firstVisibleItems.put(currentFolder, firstItem);
			topOffsets.put(currentFolder, Integer.valueOf(top));
		}
	}

	private void clearScrollPositions() {
		scrollPositions.clear();
	}

	/**
	 * Shows the unlink dialog.
	 */
	private void showUnlinkDialog() {
		Fragment prevDialog = disconnectDialog;
		if (null != prevDialog && prevDialog.isAdded()) {
			disconnectDialog.dismiss();
			disconnectDialog = null;
		}

		final StorageProvider provider = StorageProvider
				.getProvider(providerId);
		// Only providers with caching enabled can be unlinked. A provider set by SMC on a managed
		// or SSW device cannot be unlinked.
		if (provider.isCachingEnabled()) {

			if ((ManagedStatus.isManagedFlagSet()
					|| ManagedStatus.isSswEnabled()) && ManagedPrefs
					.isProviderSetBySmc(getContext(), providerId)) {
				Toast.makeText(getActivity(), R.string.unlink_not_allowed,
						Toast.LENGTH_LONG).show();
				return;
			}

			disconnectDialog = ConfirmDialogFragment.newInstanceWithCancel(
					provider.getMessageResId(
							StorageProvider.StorageProviderMessage.ProviderMessageConfirmDisconnectTitle),
					provider.getMessageResId(
							StorageProvider.StorageProviderMessage.ProviderMessageConfirmDisconnect),
					R.string.button_yes, R.string.button_no,
					new ResultReceiver(new Handler()) {
						@Override
						protected void onReceiveResult(int resultCode,
								Bundle resultData) {
							// On result code 10 the fragment is looked up again, because this
							// instance may have been recreated while the dialog was open.
							if (resultCode == 10) {
								provider.migrateToFavorites();
								FileListFragment fileListFragment = (FileListFragment) MainActivity
										.getMainFragmentManager()
										.findFragmentById(R.id.filelist_frag);
								if (null != fileListFragment) {
									fileListFragment.resetProvider();
									fileListFragment.refresh();
								}
							}
						}
					});

			disconnectDialog
					.showConfirmDialog(MainActivity.getMainFragmentManager());
		}
	}

	/**
	 * Perform the default operation on the file based on its new state.
	 */
	private void handleFileState(final FileInfo pFileInfo,
			FileState pFileState) {

		// In every shown caller pFileInfo is mTappedFileInfo, and the PREPARE_VIEWING branch
		// relies on that.
		if (null != pFileInfo && null != pFileState) {
			switch (pFileState) {
				case PREPARE_VIEWING:
					mTappedFileInfo.sendEvent(FileEvent.START_VIEWING);

					// An HTML5-encrypted file that no viewer can open is imported as a plain local
					// file under provider 1, and its viewing is closed at once.
					if (pFileInfo.isHTML5Encrypted() && pFileInfo
							.getTempName() != null && !viewer
							.canViewFile(pFileInfo.getTempName(), pFileInfo)) {
						String decryptPath = pFileInfo.getPlainPath();
						String name = decryptPath;
						FileInfo fileInfo = FileInfo.getNewFileInfoForProvider(
								1,
								name);
						fileInfo.setLocalPath(name);
						Toast.makeText(getContext(),
								getString(R.string.error_no_viewer),
								Toast.LENGTH_SHORT).show();
						viewer.importFile(fileInfo);
						pFileInfo.sendEvent(FileEvent.VIEW_DONE);
					} else {
						viewer.viewFile(pFileInfo);
					}
					break;
				case DELAY_PASSPHRASE:
				case DELAY_PASSPHRASE_RECRYPT:
					MainActivity pActivity = (MainActivity) getActivity();
					if (null != pActivity) {
						pActivity.showDelayPassphraseDialog(pFileInfo);
					}
					break;
				case ENTER_PASSPHRASE:
					updatePassphraseMenu(true);
					break;
				case ERROR_MESSAGE:
					showErrorDialog(pFileInfo, pFileInfo.getErrorMessage());
					break;
				case SHARE:
					shareFile(pFileInfo);
					break;
				case EXTRACT:
					extractArchive(pFileInfo);
					break;
				case HTML5_MULTIFILE_IMPORT:
					importHtml5Files(pFileInfo);
					break;
				case START:
				case FAVORITE_START:
					AppUtils.unlockOrientationDelayed(getActivity());
					break;
				default:
					// nothing to do
					break;
			}

			// The observer stays on files carrying an open, open-favorite or HTML encryption token
			// so they can keep moving through their states. Any other token ends the tap.
			if (null != mTappedFileInfo && mTappedFileInfo
					.getToken() != FileToken.OPEN_TOKEN
					&& mTappedFileInfo.getToken() != FileToken.OPEN_FAVORITE_TOKEN
					&& mTappedFileInfo.getToken()
					!= FileToken.HTML_ENCRYPTION_TOKEN) {
				clearTappedFileObserver();
				hideKeyboard();
			}
		}
	}

	private void deleteSharedFileDelayed(String plainPath, long delay) {
		DalvavioTrace.debug("FileListFragment",
				"onActivityResult: plainpath " + plainPath);
		if (plainPath != null) {
			final String finalPlainPath = plainPath;
			// The Handler is bound to the calling thread's looper. The delete happens after the
			// delay and its result is only logged.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					boolean result = new File(finalPlainPath).delete();
					DalvavioTrace.debug("FileListFragment",
							"deleted file after share delayed: " + result);
				}
			}, delay);
		}
	}

	private void removeScrollPosition(String folder) {
		if (null != folder) {
			scrollPositions.remove(folder);
			firstVisibleItems.remove(folder);
			topOffsets.remove(folder);
		}
	}

	private void extractArchive(final FileInfo pFileInfo) {
		if (pFileInfo == null)
			return;
		String path;
		if (pFileInfo.getToken() == FileToken.HTML_ENCRYPTION_TOKEN) {
			path = AppUtils.ensureTrailingSeparator(
					MainActivity.getFilesPath()) + pFileInfo
					.getHTMLFileName();
		} else {
			path = pFileInfo.preparePlainFileForView(MainActivity
					.getCurrentActivity());
		}

		ProgressDialog progress = new ProgressDialog(getContext());
		progress.setMessage(
				getContext().getString(R.string.zip_testing));
		// Cancel broadcasts the archive cancel action and also cancels the file's operation.
		progress.setButton(ProgressDialog.BUTTON_NEGATIVE,
				getContext().getString(R.string.button_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						LocalBroadcastManager.getInstance(getContext())
								.sendBroadcast(new Intent("com.dalvavio.smenc.archivesupport.cancel"));
						pFileInfo.sendEvent(FileEvent.CANCEL);
					}
				});
		progress.show();

		final String fPath = path;
		ArchiveList archiveList = new ArchiveList(path,
				null, getActivity(), (pResult, pEntries, pArchiveTree,
						pMultipleFoldersDetected, pEncrypted, pType) -> {

				// only extract directly if no password is needed, ask for a
				// password for 7z archives
				progress.dismiss();

				// Archives with several top-level folders are handled like encrypted ones, so they
				// are never extracted directly.
				boolean encrypted = pMultipleFoldersDetected | pEncrypted | ArchiveList.ArchiveListResult.PASSWORD_REQUIRED
						.equals(pResult);

				if (ArchiveList.ArchiveListResult.SUCCESS.equals(pResult)
						&& !encrypted) {
					// No password needed, attempt to extract now
					ArchiveUtils
							.extractArchive(getActivity(), null, fPath,
									pFileInfo);
				} else {
					// password required => ask for it
					if (encrypted && "7z"
							.equals(pType)) {
						// Ask for password
						ArchiveUtils.promptForPassword(getContext(),
								new ArchiveListener(FileListFragment.this, fPath,
										pFileInfo));
					} else {
						Toast.makeText(getActivity()
										.getApplicationContext(),
								R.string.google_drive_file_type_not_supported,
								Toast.LENGTH_LONG).show();

						// unknown error or multiple folder found
						pFileInfo.sendEvent(FileEvent.CANCEL);
					}
				}
		});

		archiveList.start();
	}

	private void importHtml5Files(FileInfo pFileInfo) {
		File html5Directory = MainActivity.getAppContext().getFilesDir();
		ArrayList<Uri> fileuris = new ArrayList<Uri>();
		// Only store entries that exist in the app's files directory are turned into FileProvider
		// content Uris.
		for (int i = 0; i < pFileInfo.getJBFile().getStore().getHtmlFileNames()
				.size(); i++) {
			File oFile = new File(html5Directory,
					pFileInfo.getJBFile().getStore().getHtmlFileNames()
							.get(i));
			if (oFile.exists()) {
				Uri uri = FileProvider
						.getUriForFile(MainActivity.getAppContext(),
								SmSdkFileProvider.getAuthority(), oFile);
				fileuris.add(uri);
			}
		}
		Intent intent = new Intent(getContext(), ImportFileActivity.class);
		intent.setAction("com.dalvavio.smenc.upload.file");

		// prepare a list of FileInfos for the file uris
		File tmpFile = null;
		ArrayList<FileInfo> fileInfos = new ArrayList<FileInfo>(fileuris.size());
		boolean hasEncryptedFile = false;
		String foundKeyName = null;
		String foundKeyGuid = null;
		for (Uri fileUri : fileuris) {
			if ("content".equals(fileUri.getScheme())) {
				// resolve DocumentProvider Uris to a local file
				tmpFile = AppUtils.createTraceFile(getContext(), fileUri,
						null, true);
			} else if ("file".equals(fileUri.getScheme())) {
				// check if the path encoding is correct
				String filePath = fileUri.getPath();
				if (filePath != null) {
					tmpFile = new File(filePath);

					if (!tmpFile.exists()) {
						tmpFile = new File(fileUri.getEncodedPath());
					}
				}
			}

			if (tmpFile != null) {
				FileInfo fileInfo = FileInfo
						.getFileInfoForProvider(1,
								tmpFile.getAbsolutePath(), tmpFile.getName(),
								false);
				fileInfo.setLocalPath(tmpFile.getAbsolutePath());

				// check if file is encrypted
				EncryptedFile encFile = new EncryptedFile(tmpFile.getAbsolutePath(),
						tmpFile.getName());
				StringBuilder keyName = new StringBuilder();
				StringBuilder keyGuid = new StringBuilder();
				if (encFile.readDetails(keyName, keyGuid)) {
					foundKeyName = keyName.toString();
					foundKeyGuid = keyGuid.toString();

					fileInfo.setKeyName(foundKeyName);
					fileInfo.setKeyGuid(foundKeyGuid);
					fileInfo.setEncrypted(true);
					hasEncryptedFile = true;
				}

				fileInfo.setHTML5Encrypted(encFile.isInMemory());
				fileInfos.add(fileInfo);
			}
		}

		intent.putExtra("com.dalvavio.smenc.fileinfomulti", fileInfos);

		// If several files are encrypted, the key of the last one found is passed on.
		if (hasEncryptedFile) {
			// pass the key of the last encrypted file to the import activity
			intent.putExtra("KEY_NAME", foundKeyName);
			intent.putExtra("KEY_GUID", foundKeyGuid);
		}

		// Request code 12234 comes back in onActivityResult(), which sends COPY_DONE to the tapped
		// file.
		startActivityForResult(intent, 12234);
		pFileInfo.setState(FileState.HTML5_MULTIFILE_IMPORT_STARTED);
	}

	/**
	 * Open a file on the current position
	 *
	 * @param pFileInfo FileInfo describing the file.
	 * @param pPosition position of the file in folder
	 */
	private void openFile(final FileInfo pFileInfo, int pPosition) {

		// A file already in LOCAL_COPY ignores taps. Tapping a download cancels it.
		if (pFileInfo.getState() == FileState.LOCAL_COPY) {
			return;
		}

		if (pFileInfo.getState() == FileState.DOWNLOADING) {
			// cancel download
			pFileInfo.sendEvent(FileEvent.CANCEL);
			return;
		}

		if (pFileInfo.getState() == FileState.UPLOADING) {
			// Tapping an upload cancels it only when its secretary provider is set and navigable.
			// The tap never opens the file.
			if (pFileInfo
					.getStorageProviderSecretary() != -1
					&& StorageProvider.getProvider(pFileInfo
					.getStorageProviderSecretary())
					.isFolderNavigable()) {
				// stop upload
				pFileInfo.sendEvent(FileEvent.CANCEL);
			}
			return;
		}

		if (!viewer.canViewFile(pFileInfo.mName,
				pFileInfo)) {
			MainActivity.showMessage(R.string.error_no_viewer, null, null);
			return;
		}

		// cancel mTappedFileInfo when opening next file
		boolean wasViewing = false;
		// syncFileInfo keeps the previously tapped file. Sending CANCEL to it can reach update()
		// and handleFileState(), which may release mTappedFileInfo, so the check below reads the
		// field again after the event has been sent.
		FileInfo syncFileInfo = mTappedFileInfo;
		if (null != mTappedFileInfo) {
			wasViewing = FileState.VIEWING == mTappedFileInfo
					.getState();

			if (mTappedFileInfo.isFavorite()
					&& (FileToken.OPEN_TOKEN == mTappedFileInfo
					.getToken() || FileToken.OPEN_FAVORITE_TOKEN == mTappedFileInfo
					.getToken())) {
				// don't cancel file if it is a favorite file that is being
				// opened; inform it that it is not to be opened anymore
				mTappedFileInfo.sendEvent(FileEvent.DONT_OPEN_FAVORITE);
			} else {
				mTappedFileInfo.sendEvent(FileEvent.CANCEL);
			}

			// mTappedFileInfo has been released while viewing
			if (null == mTappedFileInfo && wasViewing) {
				syncFileInfo = null;
			}
		}

		FavoritesStorageProvider favProvider = (FavoritesStorageProvider) StorageProvider
				.getProvider(0);
		// If the favorites provider has no files directory, the favorite cannot open and the tap
		// is dropped.
		if (pFileInfo.isFavorite() && favProvider != null && !favProvider
				.hasFilesDir()) {
			MainActivity.showMessage(R.string.error_no_sdcard, null, null);
			mTappedFileInfo = null;
			return;
		}

		// view file or start mTappedFileInfo by maintaining observer on
		// selected file
		if (!pFileInfo.equals(syncFileInfo)) {

			mTappedFileInfo = pFileInfo;

			// The new file is observed before the old one is dropped, so at most one file ever
			// reports its state changes to this fragment.
			pFileInfo.addObserver(this);

			if (null != syncFileInfo) // maintain only one file
			{
				syncFileInfo.deleteObserver(this);
			}
			FileEvent event = FileEvent.OPEN;
			// Inside provider 0 and provider -3, a file from provider 1 needs storage permission.
			// Without it the permission is requested and CANCEL is sent in place of an open event,
			// so the user has to tap the file again once permission is granted.
			if (providerId == 0) {
				if (pFileInfo
						.getProviderId() == 1
						&& !MainActivity.getStoragePermission()
						.isGranted(getContext())) {

					// request permission to read files in local storage
					MainActivity.getStoragePermission()
							.check(getActivity());
					event = FileEvent.CANCEL;
				} else {
					event = FileEvent.OPEN_FAVORITE;
				}
			} else if (providerId == -3) {
				if (pFileInfo
						.getProviderId() == 1
						&& !MainActivity.getStoragePermission()
						.isGranted(getContext())) {

					// request permission to read files in local storage
					MainActivity.getStoragePermission()
							.check(getActivity());
					event = FileEvent.CANCEL;
				} else if (!AppUtils.isProtectionEnabled() && pFileInfo
						.isFavoriteAvailableOffline()) {
					// offline mode
					event = FileEvent.OPEN_FAVORITE;
				} else {
					event = FileEvent.OPEN;
				}
			} else {
				event = FileEvent.OPEN;
			}

			MimeUtils instance = null;
			boolean fileTypeIsSupported = instance
					.isSupportedType(pFileInfo.mName, true);

			// On a managed or SSW device, an unsupported type is downloaded first so the DLP
			// checks in the callback can run before the file opens. Supported types are opened
			// straight away.
			if ((ManagedStatus.isManagedFlagSet() || ManagedStatus
					.isSswEnabled()) && !fileTypeIsSupported)
			{
				// Download the file first and check the DLP rules before opening it
				final ProgressDialogFragment pfloadFragment = ProgressDialogFragment
						.newInstance(null, getString(R.string.loading));
				pfloadFragment
						.showProgressDialog(MainActivity.getMainFragmentManager());

				final FileEvent cFileEvent = event;
				StorageProvider
						.getProvider(pFileInfo.getProviderId())
						.startDownloadTask(pFileInfo,
								new StorageProvider.FileOperationCallback() {

									@Override
									public void onProgress(FileInfo fileinfo,
											int progress) {
										// The progress dialog goes away on the first progress
										// callback. A null file or progress 7 goes ahead with the
										// chosen event without running the DLP checks.
										pfloadFragment.dismiss();
										if (fileinfo == null || progress == 7) {
											pFileInfo
													.sendEvent(cFileEvent);
										} else if (pFileInfo.isEncrypted() && !pFileInfo
												.isEncryptedWithCorpKey()) {
											DLPErrorHelper
													.showThirdPartyEncryptedBlocked();
											fileinfo.sendEvent(FileEvent.CANCEL);
											mTappedFileInfo = null;
										} else if (!fileinfo
												.isViewingWithThirdPartyAllowed()) {
											DLPErrorHelper.showViewBlocked(fileinfo);
											pFileInfo.sendEvent(FileEvent.CANCEL);
											mTappedFileInfo = null;
										} else {
											pFileInfo.sendEvent(cFileEvent);
										}


									}
								}, true, false);
			} else {
				pFileInfo.sendEvent(event);
			}
		}
	}

	private void openFolder(FileInfo pFileInfo) {
		if (searchMenuItem != null && searchMenuItem
				.isActionViewExpanded()) {
			searchMenuItem.collapseActionView();
		}

		// either "go up" or a folder
		if (pFileInfo.getFileType() == FileType.FILETYPE_UP_DIR) {
			// "go up" selected (folder .. )
			MainActivity activity = (MainActivity) MainActivity
					.getCurrentActivity();
			activity.onBackPressed();
		} else // a folder or vault folder
		{
			String curParentPath = mCurrentFileInfo.getProviderPath();

			mCurrentFileInfo = pFileInfo;
			mCurrentFileInfo.setParentPath(curParentPath);

			// verify existing / trailing separators of the folders
			String newCurrentPath = this.currentPath;
			String newCurrentFolder = curParentPath;

			// The trailing separators are normalised before the name is added, e.g. path "/Docs"
			// and name "Sub" give "/Docs/Sub".
			if (!currentFolder
					.endsWith(File.separator)) {
				newCurrentPath = newCurrentPath + File.separator;
			}
			if (!curParentPath.endsWith(File.separator)) {
				newCurrentFolder = newCurrentFolder + File.separator;
			}
			if (!newCurrentPath.endsWith(File.separator)) {
				newCurrentPath = newCurrentPath + File.separator;
			}

			newCurrentFolder = newCurrentFolder + mCurrentFileInfo.mName;

			// Save the path to be shown before the new folder is listed
			this.currentPath = newCurrentPath + mCurrentFileInfo.mName;

			// show selected folder
			saveScrollPosition();

			removeScrollPosition(newCurrentPath);

			// consider vault paths that are not root ones
			if (providerId == 4
					|| providerId == 7
					|| StorageProvider
					.isAccountBasedProvider(providerId)
					||
					StorageProvider.isVaultOrLocal(providerId)) {
				showFilesForProvider(providerId,
						mCurrentFileInfo.getProviderPath(), false,
						this.currentPath, false, false);
			} else {
				showFilesForProvider(providerId, newCurrentFolder, false,
						this.currentPath, false, false);
			}
		}
	}

	/**
	 * @param errorMessage the error code of the file
	 * @param info         the file info
	 */
	private void handleErrorAction(int errorMessage, FileInfo info) {
		// Error code 16 removes the recent-files entry. The list is reloaded only while provider
		// -3 is shown.
		if (errorMessage == 16) {
			// remove non existing entry
			RecentFilesStorageProvider.removeRecentEntry(
					MainActivity.getAppContext(), info);
			if (providerId == -3) {
				refresh();
			}
		}
	}

	private void shareFile(FileInfo pFileInfo) {

		boolean shareAllowed = false;

		if (pFileInfo.getToken() == FileToken.HTML_ENCRYPTION_TOKEN) {
			shareAllowed = true;
		}

		if (!(ManagedStatus.isManagedFlagSet()
				|| ManagedStatus.isSswEnabled()) || pFileInfo
				.isViewingWithThirdPartyAllowed()
				|| shareAllowed) {
			// show bottom sheet
			if (shareTask == null || !shareTask.isShowing()) {
				try {
					shareTask = new ShareBottomSheetHelper(pFileInfo, this,
							mTappedFileInfo);
					shareTask.show();
				} catch (IllegalArgumentException e) {
					pFileInfo.sendEvent(FileEvent.CANCEL);
					DalvavioTrace.warn("FileListFragment", "", e);
				}
			}
		} else {
			DLPErrorHelper.showShareBlocked(pFileInfo);
			pFileInfo.sendEvent(FileEvent.CANCEL);
		}
	}

	private void hideHeaderText() {
		if (null != headerText) {
			TextView currentFolderTv = (TextView) headerText
					.findViewById(R.id.fileListHeaderText);
			if (null != currentFolderTv) {
				currentFolderTv.setVisibility(View.GONE);
			}
		}
	}

	private void setupRefreshLayout(SwipeRefreshLayout refreshLayout) {
		// Setup listener for refresh of entries
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.dalvavioAccent);
	}

	private void cancelTappedFile() {
		if (mTappedFileInfo != null) {
			mTappedFileInfo.sendEvent(FileEvent.CANCEL);
		}
	}

	/**
	 * Restores the fragment state from a saved bundle.
	 *
	 * @param pBundle Previously saved state bundle
	 */
	private void restoreState(Bundle pBundle) {

		if (null != pBundle) {
			currentFolder = pBundle.getString("folder");
			providerId = pBundle.getInt("provider");
			rotation = pBundle.getInt(
					"filelistrotation");
			this.currentPath = pBundle
					.getString("pathtobeshown");

			FileListFragment.shareDialogShown = pBundle
					.getBoolean(
							"shareDialogShown");

			// The tapped file is rebuilt from its provider path and name without an observer.
			// onFilesLoaded() replaces it with the listed instance and observes that.
			String tappedFilePath = pBundle
					.getString("providerpath");
			if (null != tappedFilePath) {

				mTappedFileInfo = FileInfo
						.getFileInfoForProvider(providerId, tappedFilePath);

				String tappedFileName = pBundle
						.getString("tappedfilename");
				if (null != tappedFileName) {
					mTappedFileInfo.mName = tappedFileName;
				}

				if (scrollPositions.containsKey(currentFolder)) {
					scrollPositions.get(currentFolder).intValue();
				}
			} else {
				mTappedFileInfo = null;
			}

			searchQuery = pBundle.getString("kquery"); // is null if it is not present
		}
	}

	private void refreshOnUiThread() {
		DalvavioTrace.debug("FileListFragment", "runOnUiThread");

		// onCleared() can arrive on another thread, and adapter changes must run on the main
		// looper.
		if (Looper.getMainLooper().getThread() == Thread
				.currentThread()) {
			updateFileList();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					updateFileList();
				}

			});
		}
	}

	private void restoreScrollPosition() {
		// The restore only works from scrollPositions, so clearing that table alone turns it off.
		// The position is applied only when the same item is still at the saved index, so a
		// changed list never jumps to an unrelated row.
		if (currentFolder != null && scrollPositions
				.containsKey(currentFolder)) {
			Object itemAtPosition = listView.getItemAtPosition(
					scrollPositions.get(currentFolder).intValue());
			if (firstVisibleItems.get(currentFolder).equals(itemAtPosition)) {
				listView.setSelectionFromTop(
						scrollPositions.get(currentFolder)
								.intValue(),
						topOffsets.get(currentFolder));
			}
		}
	}

	private void showEmptyMessage(int msgId, boolean loading) {
		TextView msg = (TextView) listView.getEmptyView()
				.findViewById(R.id.fileListNoFilesText);
		msg.setText(getString(msgId));

		ProgressBar wheel = (ProgressBar) listView.getEmptyView()
				.findViewById(R.id.progress_wheel);
		wheel.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sets the file list.
	 *
	 * @param pFiles the new file list
	 */
	private void setFileList(List<FileInfo> pFiles) {
		DalvavioTrace.debug("FileListFragment", "setFileList()");
		// Fast scroll is switched off while the adapter is replaced and on again afterwards.
		listView.setFastScrollEnabled(false);

		// Add all files to the file list's adapter
		SectionFileListAdapter adapter = new SectionFileListAdapter(
				getActivity(), providerId);
		adapter.setFiles(pFiles);
		adapter.setEntryListener(
				new SectionFileListAdapter.EntryClickListener() {
					@Override
					public void onEntryClicked(FileListEntry entry) {
						if (entry != null) {
							Rect listBounds = new Rect();
							Rect entryBounds = new Rect();
							listView.getHitRect(listBounds);
							entry.getHitRect(entryBounds);
							// The list scrolls when the entry's bottom plus its height passes the
							// list's bottom, e.g. entry bottom 900, height 200 and list bottom
							// 1000 scroll its rows by 100 (a tap then still finds the row under it).
							if ((entryBounds.bottom + entry
									.getHeight()) > listBounds.bottom) {
								listView.scrollListBy(
										(entryBounds.bottom + entry
												.getHeight()) - listBounds.bottom);
							}
						}
					}
				});
		setListAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setFastScrollEnabled(true);
		// now start watching current folder for changes
		startWatchingFolder();
	}

	/**
	 * Applies previous checked items if there are any
	 */
	private void restoreCheckedItems() {
		// This runs once per saved bundle. Action mode is restored before the items are checked,
		// and the bundle is cleared at the end.
		if (null != pendingState) {
			ArrayList<Integer> checked = pendingState
					.getIntegerArrayList("BUNDLE_KEY_CHECKED_INDEXES");

			if (null != checked) {
				boolean active = pendingState
						.getBoolean("kActionMode", false);
				if (active) {
					// restore the action mode
					actionModeHelper.restoreState(pendingState);
				}

				// Select all items that have been checked previously
				for (Integer index : checked) {
					listView.setItemChecked(index, true);
				}

				// Update adapter too
				if (getListAdapter() != null) {
					((SectionFileListAdapter) getListAdapter())
							.setCheckedPositions(checked);
				}
			}

			// Check if the modal dialog for deletion of entries was still
			// opened
			if (pendingState
					.containsKey("BUNDLE_KEY_IS_MODAL_DIALOG_SHOWN")) {
				boolean IsShown = pendingState.getBoolean(
						"BUNDLE_KEY_IS_MODAL_DIALOG_SHOWN");
				if (IsShown && (null != multiChoiceListener)) {
					multiChoiceListener.confirmDelete();
				}
			}

			pendingState = null;
		}
	}

	private void showEmptyList() {
		hideHeaderText();
		SectionFileListAdapter adapter = new SectionFileListAdapter(
				getActivity(), providerId);
		adapter.setFiles(new ArrayList<FileInfo>());
		setListAdapter(adapter);
		cancelPendingFile();
	}

	/**
	 * navigate up the directory structure
	 *
	 * @param animation should the animation be used?
	 */
	private void navigateUp(boolean animation) {
		StorageProvider provider = StorageProvider
				.getProvider(providerId);

		if (providerId == 4
				|| providerId == 7
				||
				(StorageProvider.isVaultOrLocal(providerId) && (
						currentFolder
								.startsWith("/storage/removable") ||
								currentFolder
										.startsWith("/storage/extSdCard")
								|| currentFolder
								.startsWith(SecureLocalStorageProvider.downloadsPath) ||
								currentFolder.startsWith(
										SecureLocalStorageProvider.dalvavioFilesDir
												.getAbsolutePath())))) {
			// The shown path is cut at its last '/', e.g. "/a/b" becomes "/a". "/a" would become
			// empty, so it is set to "/" instead.
			int lastSep = this.currentPath.lastIndexOf('/');

			if (lastSep >= 0) {
				this.currentPath = this.currentPath
						.substring(0, lastSep);
			} else {
				this.currentPath = "/";
			}

			// ensure that the paths are not empty
			if (this.currentPath.equalsIgnoreCase("")) {
				this.currentPath = "/";
			}

			// consider vault paths that are not root ones
			if (null != mCurrentFileInfo) {
				showFilesForProvider(providerId, mCurrentFileInfo.getParentPath(),
						false,
						this.currentPath, animation, false);
			}
		} else if (StorageProvider
				.isAccountBasedProvider(providerId)) {

			showFilesForProvider(providerId,
					provider.getParentPathWithinRoot(currentFolder), false,
					provider.getParentPathWithinRoot(this.currentPath),
					animation, false);
		} else {
			// For the remaining providers the shown path is derived from the folder, not from the
			// current shown path.
			showFilesForProvider(providerId,
					provider.getParentPathWithinRoot(currentFolder), false,
					provider.getParentPathWithinRoot(currentFolder),
					animation, false);
		}
	}

	/**
	 * Updates the text of the current folder in the header area.
	 */
	private void updateHeader() {
		if (null != headerText) {
			StorageProvider storageProvider = StorageProvider
					.getProvider(providerId);

			// The header is hidden when the path is null or empty, is "/", or equals the provider
			// root.
			if (null == this.currentPath) {
				headerText.setVisibility(View.GONE);
				headerText.setText("");
			} else if (this.currentPath.length() == 0 ||
					this.currentPath.compareTo(
							File.separator) == 0 ||
					this.currentPath
							.compareTo(storageProvider.getRootPath())
							== 0) {
				headerText.setVisibility(View.GONE);
				headerText.setText("");
			} else {
				headerText.setVisibility(View.VISIBLE);

				// remove the root path if needed
				String pathToBeShown = this.currentPath;
				if (pathToBeShown.startsWith(storageProvider.getRootPath())) {
					pathToBeShown = pathToBeShown
							.substring(
									storageProvider.getRootPath().length());
				}

				// For provider 1 a numeric first segment is replaced with the SD card label
				// followed by that number, e.g. "/1/Photos" becomes the label, "1", then
				// "/Photos". A missing or non-numeric segment throws, and the path is then kept as
				// it is.
				if (providerId == 1) {
					try {
						// replace 0,1 with useful labels
						String[] parts = pathToBeShown.split("/");
						String prefix = parts[1];
						int intPrefix = Integer.valueOf(prefix);

						String sdcardPrefix = getActivity().getString(
								R.string.sdcard_label_prefix);
						pathToBeShown = pathToBeShown
								.replaceFirst(prefix, sdcardPrefix + intPrefix);
					} catch (Exception e) {
						// replacing sdcard vault section failed
						// => keep vault path
					}
				}

				if (providerId == 12) {

					String securePrefix =
							File.separator + "dalvavio_files";

					// replaceFirst takes a regex. The "/dalvavio_files" prefix has no special
					// characters, so it matches literally.
					if (pathToBeShown.startsWith(securePrefix)) {
						String secureString = getActivity().getString(
								R.string.secure_local_storage_vault_name);
						pathToBeShown = pathToBeShown
								.replaceFirst(securePrefix, secureString);
					}
				}

				// remove leading / if needed
				if (null != pathToBeShown && !pathToBeShown
						.isEmpty() && pathToBeShown.charAt(0) == '/') {
					pathToBeShown = pathToBeShown.substring(1);
				}

				headerText.setText(pathToBeShown);
			}
		}
	}

	/**
	 * Updates the text of the current folder in the special header area.
	 */
	private void updateSpecialHeader() {
		if (null != specialHeaderText) {
			if (providerId == 1
					&& currentFolder != null && (currentFolder
					.startsWith("/storage/removable") ||
					currentFolder
							.startsWith("/storage/extSdCard"))) {
				specialHeaderText.setVisibility(View.VISIBLE);
			} else {
				specialHeaderText.setVisibility(View.GONE);
			}
		}
	}

	// resets the current provider
	public void resetProvider() {
		StorageProvider provider = StorageProvider
				.getProvider(providerId);
		if (null != provider) {
			provider.onActivityStop();
		}
	}

	public void finishActionMode() {
		// cancel actionmode if active
		if (multiChoiceListener != null) {
			multiChoiceListener.finishActionMode();
		}
	}

	public void viewDone() {
		if (mTappedFileInfo != null) {
			// A file that is still preparing starts viewing now. A file being viewed gets
			// VIEW_DONE.
			if (mTappedFileInfo
					.getState() == FileState.PREPARE_VIEWING) {
				mTappedFileInfo.sendEvent(FileEvent.START_VIEWING);
				viewer.viewFile(mTappedFileInfo);
			} else if (mTappedFileInfo
					.getState() == FileState.VIEWING) {
				mTappedFileInfo.sendEvent(FileEvent.VIEW_DONE);
			} else {
				DalvavioTrace.debug("FileListFragment",
						"ERROR: Suppressing VIEW_DONE because file is not in VIEWING state.");
			}
		}
	}

	public FileInfo getCurrentDirectory() {
		return mCurrentFileInfo;
	}

	public FloatingActionButton getFab() {
		return fab;
	}

	public FileInfo getTappedFile() {
		return mTappedFileInfo;
	}

	public void cancelPassphrase() {
		if (mTappedFileInfo != null) {
			FileToken token = mTappedFileInfo.getToken();
			// A file that is being opened or HTML-encrypted is cancelled. Otherwise cancelling the
			// passphrase goes up one level.
			if (FileToken.OPEN_TOKEN == token
					|| FileToken.OPEN_FAVORITE_TOKEN == token
					|| FileToken.HTML_ENCRYPTION_TOKEN == token) {
				mTappedFileInfo.sendEvent(FileEvent.CANCEL);
			} else {
				navigateUp(true);
			}
		} else {
			navigateUp(true);
		}
	}

	public void updateFileList() {
		DalvavioTrace.debug("FileListFragment", "handleFilesInPathChanged");

		// Only update UI if fragment is resumed
		if (isResumed()) {
			SectionFileListAdapter adapter = (SectionFileListAdapter) getListAdapter();
			// The list is not reloaded while items are checked, so the checked positions stay
			// valid.
			if (null == adapter || null == adapter
					.getCheckedPositions()
					|| adapter.getCheckedPositions()
					.size() <= 0) {
				saveScrollPosition();

				StorageProvider provider = StorageProvider
						.getProvider(providerId);
				String rootPath = provider
						.getDefaultRootPath();
				// This flag stays set until showFilesForProvider() clears it at its end.
				if (providerId == 0) {
					FavoritesStorageProvider
							.setHandlePathChanged(true);
				}
				// A folder shorter than the default root cannot lie inside it, so the root is
				// listed instead.
				if (this.currentFolder.length() < rootPath.length()) {
					showFilesForProvider(providerId, rootPath, true, rootPath,
							false, false);
				} else {
					showFilesForProvider(providerId, this.currentFolder, true,
							this.currentPath, false, false);
				}

			}
		}
	}

	public void hideKeyboard() {
		// Hide keyboard
		if (getView() != null) {
			InputMethodManager imm = (InputMethodManager) getView()
					.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(
						getView().getApplicationWindowToken(), 0);
			}
		}
	}

	/**
	 * Check if the contents of this folder are likely to be stale.
	 */
	public boolean isFolderStale(StorageProvider storageProvider) {
		boolean isFolderMoreThanOneNested = false;

		// A folder counts as nested when it is longer than the default root and not the same path
		// ignoring case. For a provider whose id2 is 7, any folder other than the root counts.
		if (null != storageProvider && null != currentFolder && currentFolder
				.length() > storageProvider
				.getDefaultRootPath()
				.length() && (currentFolder.compareToIgnoreCase(storageProvider
				.getDefaultRootPath()) != 0)) {
			// the current folder is nested below the root folder
			isFolderMoreThanOneNested = true;
		}

		if (null != storageProvider && storageProvider.getProviderId() == 7
				&& !currentFolder.equals(storageProvider.getDefaultRootPath())) {
			isFolderMoreThanOneNested = true;
		}

		// A current directory with a parent path that is not the default root also makes the
		// folder stale.
		return (getCurrentDirectory() != null && getCurrentDirectory()
				.getParentPath() != null && getCurrentDirectory()
				.getProviderPath() != null && storageProvider != null &&
				!getCurrentDirectory().getProviderPath()
						.equals(storageProvider
								.getDefaultRootPath())) || isFolderMoreThanOneNested;
	}

	public void resetBrowsing() {
		mCurrentFileInfo = null;

		stopWatchingFolder();
		resetProvider();

		if (null != mTappedFileInfo) {
			hideKeyboard();

			FileToken token = mTappedFileInfo.getToken();
			// Only files that are being opened are cancelled, and the reference is kept.
			if (FileToken.OPEN_TOKEN == token ||
					FileToken.OPEN_FAVORITE_TOKEN == token) {
				mTappedFileInfo.sendEvent(FileEvent.CANCEL);
			}
		}
	}

	public void refresh() {
		DalvavioTrace.debug("FileListFragment", "refresh");

		// Show refresh animation
		if (!mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(true);
		}
		if (!emptyRefreshLayout.isRefreshing()) {
			emptyRefreshLayout.setRefreshing(true);
		}

		// dismiss snackbar
		StorageProvider
				.getProvider(providerId)
				.dismissSnackbar();

		getListView().setEnabled(false);
		resetProvider();
		hideKeyboard();

		// A refresh cancels the file that is being opened, because its list entry is about to be
		// replaced.
		FileInfo tappedFileInfo = getTappedFile();
		if (null != tappedFileInfo) {
			tappedFileInfo.sendEvent(FileEvent.CANCEL);
		}

		StorageProvider provider = StorageProvider
				.getProvider(providerId);

		// register listener
		if (null == provider.getListener("FileListFragment")) {
			provider.addListener(this, "FileListFragment");
		}

		// The favorites provider synchronizes first and then lists. No loading message or icon is
		// set for it.
		if (provider.getProviderId() == 0) {
			((FavoritesStorageProvider) provider)

					.synchronizeFavoritesManualSync2();
			if (!mConnecting) {
				provider.uploadNewFile(currentFolder, true,
						false, 0, false, "FileListFragment");
			}
		} else {
			if (!mConnecting) {
				showEmptyMessage(R.string.loading, false);

				// request fresh list of files
				provider.uploadNewFile(currentFolder, true,
						false, 0, false, "FileListFragment");
			}

			// set provider specific icon info
			ImageView noFilesIcon = (ImageView) getActivity()
					.findViewById(R.id.fileListEntryNoFilesIcon);
			noFilesIcon.setImageResource(provider.getRootType());
			noFilesIcon.setContentDescription(
					getString(provider.getMaxUploadSize()));
		}
	}

	public void refreshIfParentMatches(FileInfo pFileInfo) {
		if (null != mCurrentFileInfo) {
			String parentPath = mCurrentFileInfo
					.getProviderPath();

			// Provider 7 reports its root as "/" and provider 2 reports it as empty. Both are
			// mapped to the form that file parent paths use, and the comparison uses surrounding
			// separators and ignores case.
			if (providerId == 7 && parentPath
					.equalsIgnoreCase("/")) {
				parentPath = StorageProvider
						.getProvider(providerId).getRootPath();
			}

			if (AppUtils
					.ensureSurroundingSeparators(parentPath)
					.equalsIgnoreCase(AppUtils
							.ensureSurroundingSeparators(
									pFileInfo.getParentPath())) == true) {
				//only refresh if at least the parentpath is matching
				if (!mRefreshLayout.isRefreshing() && !emptyRefreshLayout
						.isRefreshing()) {
					refresh();
				}
			}
		}
	}

	/**
	 * Callback with a file to add to the list if it belongs to the current folder.
	 *
	 * @param pFileInfo the file to add
	 */
	@Override
	public void onFileRemoved(final FileInfo pFileInfo) {

		if (null != mCurrentFileInfo) {
			String parentPath = mCurrentFileInfo
					.getProviderPath();
			if (providerId == 7 && parentPath
					.equalsIgnoreCase("/")) {
				parentPath = StorageProvider
						.getProvider(providerId).getRootPath();
			}

			if (providerId == 2
					&& (parentPath
					.isEmpty() || parentPath.equals(""))) {
				parentPath = File.separator;
			}

			if (null != pFileInfo && AppUtils
					.ensureSurroundingSeparators(parentPath)
					.equalsIgnoreCase(AppUtils
							.ensureSurroundingSeparators(
									pFileInfo.getParentPath()))) {
				ListAdapter adapter = getListAdapter();
				((SectionFileListAdapter) adapter)
						.addFile(pFileInfo);
			}
		}
	}

	public void refreshEntry(FileInfo pFileInfo) {
		if (mCurrentFileInfo != null) {
			String parentPath = mCurrentFileInfo
					.getProviderPath();

			if (providerId == 7 && parentPath
					.equalsIgnoreCase("/")) {
				parentPath = StorageProvider
						.getProvider(providerId).getRootPath();
			}

			if (providerId == 2
					&& (parentPath
					.isEmpty() || parentPath.equals(""))) {
				parentPath = File.separator;
			}

			if (AppUtils
					.ensureSurroundingSeparators(parentPath)
					.equalsIgnoreCase(AppUtils
							.ensureSurroundingSeparators(
									pFileInfo.getParentPath())) == true
					|| StorageProvider.isVaultOrLocal(providerId)) {
				ListAdapter adapter = getListAdapter();
				((SectionFileListAdapter) adapter)
						.removeFile(pFileInfo);
			}
		}
	}

	/**
	 * Callback of the swipe to refresh layouts.
	 */
	@Override
	public void onRefresh() {
		finishActionMode();
		refresh();
	}

	/**
	 * Callback when something in the current folder has changed.
	 */
	@Override
	public void onCleared() {
		DalvavioTrace.debug("FileListFragment", "onFilesInPathChanged");
		// While suppressUpdates is set, folder change notifications are dropped without any
		// reload.
		if(!suppressUpdates) {
			refreshOnUiThread();
		}
	}

	public void clearTappedFileObserver() {
		if (null != mTappedFileInfo) {
			mTappedFileInfo.deleteObserver(this);
			mTappedFileInfo = null;
		}
	}

	/**
	 * Callback when the list of files in the selected folder has been loaded.
	 *
	 * @param pFileList                 list of files in the current folder
	 * @param pListDirectoryTaskResult result code about the
	 *                                 success of the task at hand
	 */

	@Override
	public void onFilesLoaded(List<FileInfo> pFileList, int pListDirectoryTaskResult) {
		DalvavioTrace.debug("FileListFragment", "onListDirectoryFinished id: " +
				System.identityHashCode(this));

		// Only update UI if fragment is resumed
		if (!isResumed()) {
			DalvavioTrace.error("FileListFragment",
					"not resumed");
			return;
		}

		// hide search if the folder is empty
		if (pFileList == null || pFileList.isEmpty()) {
			if (searchMenuItem != null) {
				searchMenuItem.setVisible(false);
			}
		}

		mConnecting = false;

		boolean tappedFileExists = false;

		// If the process was successful, handle the list of received files
		if (0 == pListDirectoryTaskResult &&
				null != pFileList) {

			// The provider's list is copied because entries are removed while iterating. The cast
			// means the provider has to deliver an ArrayList, otherwise this throws
			// ClassCastException.
			List<FileInfo> filteredList = (List<FileInfo>) ((ArrayList<FileInfo>) pFileList)
					.clone();

			// List of dynamic category folders for favorites/corp docs
			Map<String, FileInfo> categoryFolders = new HashMap<>();
			String favoritesRootPath = StorageProvider
					.getProvider(providerId).getRootPath();

			// All found categories for favorites/corp docs
			String[] categories = SdkPreferences
					.getSSWFavCorpCategories(getContext());

			// Determine all existing categories (only for root folder)
			if (providerId == 0 && currentFolder
					.equals(favoritesRootPath)) {
				// Each category has a own folder
				// i.e. add a category only if it has at least one entry
				for (String category : categories) {

					int categoryCount = CorpDocPrefs
							.getCategoryCount(MainActivity
											.getAppContext(), category,
									false);
					if (categoryCount > 0) {
						// Add the category as folder
						FileInfo folder = FileInfo.getFileInfoForProvider(
								8,
								category, category, true);
						folder.setFileType(FileType.FILETYPE_DIRECTORY);
						categoryFolders.put(category, folder);
					}
				}
			}

			// Remove all files that shall not be shown:
			// - Files of other categories
			// - Prevent use of SGPortable folder
			for (Iterator<FileInfo> iterator = filteredList
					.iterator(); iterator.hasNext(); ) {
				FileInfo fileInfo = iterator.next();
				String categoryPath = fileInfo.getCategory();

				if (providerId == 0) {
					if (categoryPath == null) {
						if (fileInfo.getFavoritesMetaData() != null) {
							categoryPath = fileInfo.getFavoritesMetaData()
									.getCategory();
						}
					}
				}

				// On a special category folder?
				if (providerId == 0
						&& categoryPath != null && SdkPreferences
						.containsCategory(categories, categoryPath)) {
					// Add the category to categoryFolders if the files are not shown at the
					// moment
					if (currentFolder.equals(favoritesRootPath)) {
						// Remove category file but add as folder
						iterator.remove();

						// Add the category as folder
						if (!categoryFolders.containsKey(categoryPath)) {
							FileInfo folder = FileInfo.getFileInfoForProvider(
									8,
									categoryPath, categoryPath,
									true);
							folder.setFileType(FileType.FILETYPE_DIRECTORY);
							categoryFolders.put(categoryPath, folder);
						}
					} else {
						// Inside a category folder the folder name minus its leading separator is
						// the category, e.g. "/Reports" gives "Reports". Only files of that
						// category stay.
						String currentCategory = currentFolder.substring(1);
						if (!categoryPath.equals(currentCategory)) {
							// Remove category file
							iterator.remove();
						}
					}

					// Check next file...
					continue;
				} else if (providerId == 0
						&& !currentFolder.equals(favoritesRootPath)) {
					// Within a category folder only files of that category are shown
					if (categoryPath == null ||
							categoryPath.isEmpty() ||
							(!categoryPath
									.equals(currentFolder.substring(1)))) {
						iterator.remove();

						// Check next file...
						continue;
					}
				}

				// Filters for the current folder
				if ((fileInfo.getFileType() == FileType.FILETYPE_DIRECTORY &&
						fileInfo.mName.equalsIgnoreCase("SGPortable")) ||
						(fileInfo.getFileType() != FileType.FILETYPE_DIRECTORY && (fileInfo.mName
								.equalsIgnoreCase("SGPortable.lnk") ||
								fileInfo.mName.equalsIgnoreCase(
										".dalvavio") || fileInfo.mName
								.equalsIgnoreCase("SGNKeytable.ktb")))) {
					iterator.remove();
				} else if (providerId == 1
						&& !fileInfo
						.getProviderPath()
						.startsWith(
								StorageProvider
										.getProvider(1)
										.getRootPath())
						&& !fileInfo
						.getProviderPath()
						.startsWith(SecureLocalStorageProvider.downloadsPath)) {
					iterator.remove();
				} else if (providerId == 12
						&& !fileInfo
						.getProviderPath()
						.startsWith(
								SecureLocalStorageProvider.dalvavioFilesDir
										.getAbsolutePath()) &&
						!fileInfo.getProviderPath().startsWith(
								SecureLocalStorageProvider.downloadsPath)) {
					iterator.remove();
				} else {
					// Keep observing the tapped file in the new list
					if (mTappedFileInfo != null &&
							fileInfo.compareTo(mTappedFileInfo) == 0) {
						tappedFileExists = true;
						// An idle copy (a provider's cached listing) leaves the tapped file as it is
						// when the file was opened in another copy.
						if (fileInfo.getState() != FileState.START || mTappedFileInfo.getState() == FileState.START) {
							mTappedFileInfo = fileInfo;
						}
						fileInfo.addObserver(this);
					} else {
						// Cancel files in another state while the tapped file is starting
						if (mTappedFileInfo != null &&
								mTappedFileInfo
										.getState() ==
										FileState.START &&
										fileInfo
												.getState() != mTappedFileInfo
												.getState()) {
							fileInfo.sendEvent(FileEvent.CANCEL);
						}
					}
				}
			}

			// Add categories to the current folder content (only on root path)
			if (!categoryFolders.isEmpty()) {
				// Category folders are appended in HashMap order, so their position in the list is
				// not fixed here.
				for (Map.Entry<String, FileInfo> entry : categoryFolders
						.entrySet()) {
					filteredList.add(entry.getValue());
				}
			}

			updateHeader();
			updateSpecialHeader();
			showEmptyMessage(R.string.no_files, false);
			setFileList(filteredList);

			// Favorites auto-sync is skipped for the favorites provider itself, for empty lists,
			// and for the first load after a rotation. The flag is reset right after so only one
			// load is skipped.
			if (providerId != 0 &&
					!rotationChanged && filteredList
					.size() > 0) {
				FavoritesStorageProvider favoritesProvider = (FavoritesStorageProvider) StorageProvider
						.getProvider(0);
				favoritesProvider
						.synchronizeAutoFavoriteList(filteredList);
			}
			rotationChanged = false;

			// This replays the tapped file's current state against the new list, e.g. to resume
			// viewing or to show the passphrase menu again.
			if (null != mTappedFileInfo) {
				handleFileState(mTappedFileInfo,
						mTappedFileInfo.getState());
			}
		} else // An error has occurred, forward to the appropriate UI
		{
			// Each failed result code selects its own empty-view message. The adapter is emptied
			// in every branch that calls showEmptyList() or sets an empty adapter.
			if (2 ==
					pListDirectoryTaskResult) {
				showEmptyMessage(R.string.folder_not_available, false);
				cancelPendingFile();
			} else if (1 ==
					pListDirectoryTaskResult) {

				StorageProvider provider = StorageProvider
						.getProvider(providerId);
				showEmptyMessage(provider.getMessageResId(
						StorageProvider.StorageProviderMessage.ProviderMessageNotConnected),
						false);
				hideHeaderText();

				if (emptyRefreshLayout.isRefreshing()) {
					emptyRefreshLayout.setRefreshing(false);
				}
				SectionFileListAdapter adapter = new SectionFileListAdapter(
						getActivity(), providerId);
				adapter.setFiles(new ArrayList<FileInfo>());
				setListAdapter(adapter);
				cancelPendingFile();
			} else if (3 ==
					pListDirectoryTaskResult ||
					-1 ==
							pListDirectoryTaskResult) {
				showEmptyMessage(R.string.no_network_refresh, false);
				showEmptyList();
			} else if (17 ==
					pListDirectoryTaskResult ||
					401 ==
							pListDirectoryTaskResult) {
				StorageProvider provider = StorageProvider
						.getProvider(providerId);
				showEmptyMessage(provider.getMessageResId(
						StorageProvider.StorageProviderMessage.ProviderMessageRemoteDisconnected),
						false);
				hideHeaderText();
				SectionFileListAdapter adapter = new SectionFileListAdapter(
						getActivity(), providerId);
				adapter.setFiles(new ArrayList<FileInfo>());
				setListAdapter(adapter);

				// For result codes 17 and 401 the provider moves its content into favorites after
				// the disconnected message is shown.
				provider.migrateToFavorites();

				cancelPendingFile();
			} else if (4031 ==
					pListDirectoryTaskResult ||
					4033 ==
							pListDirectoryTaskResult) {

				StorageProvider provider = StorageProvider
						.getProvider(providerId);
				showEmptyMessage(provider.getMessageResId(
						StorageProvider.StorageProviderMessage.ProviderMessageRemoteDisconnected),
						false);
				showEmptyList();

				provider.migrateToFavorites();

				DalvavioTrace.error("SMEnc",
						"SMEnc is experiencing a problem with Google Drive.");
			} else if (403 ==
					pListDirectoryTaskResult ||
					404 ==
							pListDirectoryTaskResult ||
					4032 ==
							pListDirectoryTaskResult) {
				// Result codes 403, 404 and 4032 are always resolved through provider 3 and 5555
				// through provider 4, whatever provider is being shown, so those providers must be
				// registered.
				StorageProvider provider = StorageProvider
						.getProvider(3);
				int message = ((EgnyteStorageProvider) provider)
						.listErrorResId(pListDirectoryTaskResult);

				showEmptyMessage(message, false);
				showEmptyList();
			} else if (5555 ==
					pListDirectoryTaskResult) {
				StorageProvider provider = StorageProvider
						.getProvider(4);
				int message = ((GoogleDriveStorageProvider) provider)
						.getErrorMessageResId(pListDirectoryTaskResult);

				showEmptyMessage(message, false);
				showEmptyList();
			} else if (18 ==
					pListDirectoryTaskResult) {
				showEmptyMessage(R.string.Authenticationfailedoraccesswasdenied,
						false);
				showEmptyList();

				// Under SSW, a WebDAV provider that fails authentication asks the user to link the
				// account again.
				if (ManagedStatus.isSswEnabled()) {

					StorageProvider provider = StorageProvider
							.getProvider(providerId);
					StorageProviderEnum providerEnum = StorageProviderEnum
							.getStorageProviderById(provider.getProviderId());
					if (providerEnum == StorageProviderEnum
							.PROVIDER_WEBDAV || providerEnum == StorageProviderEnum
							.PROVIDER_WEBDAV2 || providerEnum == StorageProviderEnum
							.PROVIDER_WEBDAV3) {
						Toast.makeText(getActivity(),
								R.string.Authenticationfailedoraccesswasdenied,
								Toast.LENGTH_LONG).show();
						((WebDavStorageProvider) provider).linkAccount();
					}
				}
			} else if (22 ==
					pListDirectoryTaskResult) {
				showEmptyMessage(R.string.error_access_forbidden, false);
				showEmptyList();
			}
		}

		// On every failure path tappedFileExists stays false, so a pending tapped file is always
		// cancelled when a listing fails.
		if (null != mTappedFileInfo) {
			if (!tappedFileExists) {
				cancelTappedFile();
				updatePassphraseMenu(false);
			}
		}

		// Scroll to previous position if it was a folder we have already seen.
		restoreScrollPosition();

		// Restore checked items from saved instance state if there are any: while a query is typed they
		// are the searched list's rows, put back once the query (below, or the search view's restore) filters
		if ((null == searchQuery || searchQuery.trim().isEmpty()) && !(null != searchMenuItem && searchMenuItem.isActionViewExpanded()
				&& null != searchView && searchView.getQuery().toString().trim().length() > 0)) {
			restoreCheckedItems();
		}

		// Inform listener (i.e. Fragment holding the FileListFragment) about the new folder
		mListener.onFolderChanged(providerId, this.currentFolder);

		// The new adapter starts unfiltered, so the query still open in the search view is
		// submitted again to reapply it.
		if (null != searchMenuItem && searchMenuItem
				.isActionViewExpanded() && null != searchView) {
			//forces to filter by recent entered query in searchview
			searchView.setQuery(searchView.getQuery(), true);
		}

		// This turns off both spinners and enables the list again, undoing what
		// showFilesForProvider() and refresh() set before the request.
		mRefreshLayout.setRefreshing(false);
		emptyRefreshLayout.setRefreshing(false);
		getListView().setEnabled(true);

	}

	/**
	 * Callback from the provider; navigates one level up when resumed.
	 */
	@Override
	public void onLoadingStarted() {
		if (isResumed()) {
			navigateUp(true);
		}
	}

	/**
	 * Stores the encryption dialog so that it can be dismissed on pause.
	 *
	 * @param pDialog encryption dialog handle
	 */
	public void setEncryptionDialog(EncryptionListDialogFragment pDialog) {
		encryptionDialog = pDialog;
	}

	@Override
	public void onListItemClick(ListView pListView, View pView, int pPosition,
			long pId) {

		MainActivity pActivity = (MainActivity) getActivity();
		if (null != pActivity) {
			pActivity.dismissToast();
		}

		Object adapterObject = ((SectionFileListAdapter) getListAdapter())
				.getItem(pPosition);

		StorageProvider.getProvider(providerId)
				.dismissSnackbar();

		if (null != adapterObject) {
			if (adapterObject instanceof FileInfo) {
				FileInfo selectedFileInfo = (FileInfo) adapterObject;

				// Directories, SD card entries and the "up" entry navigate; every other entry is
				// opened as a file.
				if (FileType.FILETYPE_DIRECTORY == selectedFileInfo
						.getFileType() || FileType.FILETYPE_SDCARD == selectedFileInfo
						.getFileType() || FileType.FILETYPE_UP_DIR == selectedFileInfo
						.getFileType()) {
					openFolder(selectedFileInfo);
				} else {
					openFile(selectedFileInfo, pPosition);
				}
			}
		}
	}

	public void setConnecting(boolean pFlag) {
		mConnecting = pFlag;
	}

	/**
	 * Callback on creation of the Fragments activity.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DalvavioTrace.debug("FileListFragment", "onActivityCreated id: " +
				System.identityHashCode(this));
		viewer = new FileViewer(getActivity());
		setHasOptionsMenu(true); // sort, search and help of the host's menu
		// No dividers between entries
		listView.setDividerHeight(0);
		// The bundle is kept until the first load so checked items can be restored against a real
		// list.
		pendingState = savedInstanceState;
	}

	/**
	 * Callback for activity results.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 23148
				&& resultCode == Activity.RESULT_OK) {
			FileImportHelper.importExternalFile(getContext(), data, providerId,
					currentFolder, currentPath);
		} else if (requestCode == 3795) {
			DalvavioTrace.debug("FileListFragment", "file shared");
			if (mTappedFileInfo != null) {
				DalvavioTrace.debug("FileListFragment",
						"onActivityResult: mTappedFileInfo!=null ");
				// delete the plain file 5000ms later
				deleteSharedFileDelayed(mTappedFileInfo.getPlainPath(), 5000L);
				mTappedFileInfo.sendEvent(FileEvent.SHARE_DONE);
			} else {
				DalvavioTrace.debug("FileListFragment",
						"onActivityResult: mTappedFileInfo==null");
			}
		} else if (requestCode == 23149) {

			// The documents provider is enabled again whatever result comes back.
			SMEncApplication.setDocumentsProviderDisabled(false);

			if (resultCode == Activity.RESULT_OK && data != null) {
				// create a new intent to process (file upload)
				Intent newIntent = new Intent(Intent.ACTION_SEND);
				newIntent.setComponent(new ComponentName(MainActivity
						.getAppContext(), ReceiveFileActivity.class));

				// add the extras as needed in the ReceiveFileActivity
				newIntent.putExtra("provider",
						providerId);
				newIntent.putExtra("folder",
						currentFolder);
				newIntent.putExtra("pathtobeshown",
						currentPath);
				newIntent.putExtra("com.dalvavio.smenc.import_document_provider",
						true);

				newIntent.setDataAndType(data.getData(), data.getType());
				startActivity(newIntent);
			}
		} else if (requestCode == 23150) {
			if (resultCode == Activity.RESULT_OK) {
				KeepassLauncher.startKeepassCreation(this, data, providerId,
						currentFolder, currentPath);
			}
		} else if (requestCode == 3802) {
			if (resultCode == Activity.RESULT_OK) {
				KeepassLauncher.openKeepassViewer(getContext(), data);
			}
		} else if (requestCode == 12234) {
			mTappedFileInfo.sendEvent(FileEvent.COPY_DONE);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Callback on attachment to a hosting activity.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		DalvavioTrace.debug("FileListFragment", "onAttach id: " +
				System.identityHashCode(this));

		if (context instanceof FileListFragment.OnFileItemListener) {
			mListener = (FileListFragment.OnFileItemListener) context;
		} else {
			// The host activity has to implement OnFileItemListener, otherwise attaching fails.
			throw new ClassCastException(
					context.toString() + " must implement OnFileItemListener");
		}
	}

	@SuppressLint("WrongConstant")
	@Override
	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
			Bundle pSavedInstanceState) {
		View view = pInflater
				.inflate(R.layout.filelist_fragment, pContainer, false);

		headerText = (TextView) view
				.findViewById(R.id.fileListHeaderText);

		specialHeaderText = (TextView) view
				.findViewById(R.id.fileListSpecialHeaderText);

		restoreState(pSavedInstanceState);

		mRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		emptyRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container_emptyView);

		setupRefreshLayout(mRefreshLayout);
		setupRefreshLayout(emptyRefreshLayout);

		// The rotation is only read on a fresh start; otherwise it comes from the bundle, so
		// onResume() can detect a change.
		if (null == pSavedInstanceState) {
			rotation = ((WindowManager) getActivity()
					.getSystemService(
							Context.WINDOW_SERVICE)).getDefaultDisplay()
					.getRotation();
		}

		return view;
	}

	/**
	 * Callback on destruction of the fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		DalvavioTrace.debug("FileListFragment", "onDestroy() id: " +
				System.identityHashCode(this));
		// The FileInfo cache is kept only when favorites are shown.
		if (providerId != 0) {
			FileInfo.clearCache(true);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		mListener = null;

		DalvavioTrace.debug("FileListFragment", "onDetach() id: " +
				System.identityHashCode(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean returnValue = false;

		switch (item.getItemId()) {
			case R.id.menu_unlink:
				showUnlinkDialog();
				break;
			// Help returns true only when a help page was opened.
			case R.id.menu_help: {
				MainActivity activity = (MainActivity) getActivity();
				if (null != activity && activity.isTabletLayout()) {
					WebHelpUtils.openWebHelp(getContext(), "#main");
					returnValue = true;
				} else {
					if (null != getView() && getView()
							.getVisibility() == View.VISIBLE) {
						WebHelpUtils
								.openWebHelp(getContext(), "#filelist");
						returnValue = true;
					}
				}
				break;
			}
			case R.id.passphrase_menu_cancel:
				cancelPassphrase();
				hideKeyboard();
				break;

			case R.id.passphrase_menu_decrypt:
				if (null != mTappedFileInfo) {
					mTappedFileInfo
							.sendEvent(FileEvent.PASSPHRASE_ENTERED,
									mTappedFileInfo.getPassphrase());
				}
				break;
			case R.id.menu_sort:
				SortMethodSelectionDialog.newInstance(
						new ResultReceiver(new Handler()) {

							@Override
							protected void onReceiveResult(int resultCode,
									Bundle resultData) {
								// Result code 1 saves the sort choice and lists the folder again,
								// but only while the file list is shown.
								if (resultCode == 1) {
									SectionFileListAdapter.SortDirection direction =
											(SectionFileListAdapter.SortDirection)
													resultData.getSerializable(
															"SortDirection");

									SectionFileListAdapter.saveSortSettings(
											(SectionFileListAdapter
													.SortType) resultData
													.getSerializable(
															"SortType"),
											direction);

									// Reload file list for selected sorting
									Activity activity = MainActivity
											.getCurrentActivity();
									if (activity instanceof MainActivity) {
										MainActivity mainActivity = (MainActivity) activity;

										viewer = new FileViewer(
												getActivity());
										if (mainActivity.isFileListShown()) {
											showFilesForProvider(providerId, currentFolder, false,
													currentPath, false, false);
										}
									}
								}
							}
						}).showDialog(MainActivity.getMainFragmentManager());
				break;
			default:
				break;
		}

		return returnValue;
	}

	@Override
	public void onPause() {

		if (multiChoiceListener != null) {
			// The modal dialog state is captured before hiding it, so onSaveInstanceState() can
			// save it and restoreCheckedItems() can show it again.
			modalDialogShown = multiChoiceListener.isConfirmDialogShowing();
			multiChoiceListener.hideDialog();
		}

		// The encryption dialog survives configuration changes and is dismissed only on a real
		// pause.
		if (encryptionDialog != null && getActivity() != null &&
				!getActivity().isChangingConfigurations()) {
			encryptionDialog.dismissAllowingStateLoss();
		}

		super.onPause();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// While a passphrase is being entered the search view is not set up.
		if (null != mTappedFileInfo && mTappedFileInfo
				.getState() == FileState.ENTER_PASSPHRASE) {
			updatePassphraseMenu(true);
		} else {
			searchMenuItem = menu.findItem(R.id.menu_search);
			searchView = (SearchView) searchMenuItem.getActionView();
			searchView
					.setOnQueryTextListener(
							new SearchView.OnQueryTextListener() {
								private void filter(String query) {
									if (query != null) {
										SectionFileListAdapter adapter =
												(SectionFileListAdapter) getListAdapter();
										if (adapter != null && adapter
												.getFilter()
												!= null) {
											// rows checked in a searched list are put back once it is searched again
											adapter.getFilter().filter(query, query.trim().isEmpty() ? null : count -> restoreCheckedItems());
										}
									}
								}

								@Override
								public boolean onQueryTextChange(String query) {
									filter(query);
									return true;
								}

								@Override
								public boolean onQueryTextSubmit(String query) {
									filter(query);
									hideKeyboard();
									return true;
								}
							});

			// If there is query, search it and clear
			if (null != searchQuery) {
				searchMenuItem.expandActionView();
				searchView.setQuery(searchQuery, true);
				searchView.clearFocus();
				searchQuery = null;
			}
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		// detect if screen is rotated
		final int currentRotation = ((WindowManager) getContext()
				.getSystemService(
						Context.WINDOW_SERVICE))
				.getDefaultDisplay().getRotation();
		// rotationChanged makes the next onFilesLoaded() skip the favorites auto-sync.
		if (currentRotation != rotation) {
			// rotation changed
			this.rotation = currentRotation;
			rotationChanged = true;
		} else {
			rotationChanged = false;
		}

		MainActivity pActivity = (MainActivity) getActivity();

		// The viewer is recreated so it is bound to the current activity.
		viewer = new FileViewer(getActivity());

		if (pActivity != null) {
			if (pActivity.isFileListShown()) {
				showFilesForProvider(this.providerId, currentFolder, false,
						currentPath, false, false);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle pOutState) {
		super.onSaveInstanceState(pOutState);

		// These keys have to match the ones read in restoreState().
		pOutState.putString("folder", currentFolder);
		pOutState.putString("pathtobeshown", currentPath);
		pOutState.putInt("provider", providerId);
		pOutState.putInt("filelistrotation", rotation);
		pOutState.putBoolean("shareDialogShown",
				FileListFragment.shareDialogShown);

		if (null != mTappedFileInfo) {
			pOutState.putString("providerpath", mTappedFileInfo.getProviderPath());
			pOutState.putString("tappedfilename", mTappedFileInfo.mName);
		}

		SectionFileListAdapter adapter = (SectionFileListAdapter) getListAdapter();
		if (null != adapter && null != adapter.getCheckedPositions()) {
			pOutState.putIntegerArrayList("BUNDLE_KEY_CHECKED_INDEXES", new ArrayList<>(adapter.getCheckedPositions()));
		}

		saveScrollPosition();

		if (null != multiChoiceListener && modalDialogShown) {
			pOutState.putBoolean("BUNDLE_KEY_IS_MODAL_DIALOG_SHOWN", true);
			modalDialogShown = false;
		}

		// save the search query typed
		if (null != searchView) {
			String queryString = searchView.getQuery().toString();
			if (!queryString.isEmpty()) {
				pOutState.putString("kquery", queryString);
			}
		}

		if (null != multiChoiceListener && multiChoiceListener.isActionModeActive()) {
			pOutState.putBoolean("kActionMode", true);
			//Save checked items that are selected in the action mode.
			actionModeHelper.saveCheckedIds(pOutState);
		}

		// Keeping the saved bundle lets restoreCheckedItems() reapply selection on the next load
		// even without recreation.
		pendingState = pOutState;
	}

	@Override
	public void onStop() {
		super.onStop();

		DalvavioTrace.debug("FileListFragment", "onStop()");

		// stop the provider and remove the listener on it
		StorageProvider provider = StorageProvider
				.getProvider(providerId);
		// The provider stops and drops this listener under the same tag that
		// showFilesForProvider() used.
		provider.onActivityStop();
		provider.removeListener("FileListFragment");

		stopWatchingFolder();

		// release the observer of the tapped file
		if (null != mTappedFileInfo) {
			mTappedFileInfo.deleteObserver(this);
		}

		// If there is a dialog FROM FileListFragment, get rid of it immediately.
		if (null != errorDialog && errorDialog.isShowing()) {
			errorDialog.dismiss();
			errorDialog = null;
		}

		// Disable the passphrase menu item, if one (should) still exists
		updatePassphraseMenu(false);

		hideKeyboard();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		DalvavioTrace.debug("FileListFragment", "onViewCreated id: " +
				System.identityHashCode(this));
		listView = getListView();
		listView.setEmptyView(emptyRefreshLayout);
		fab = (FloatingActionButton) view
				.findViewById(R.id.fab);

		listView.setOnScrollListener(new
													   AbsListView.OnScrollListener() {
														   @Override
														   public void onScrollStateChanged(AbsListView
																									view, int
																									scrollState) {
														   }

														   @Override
														   public void onScroll(AbsListView view, int
																								firstVisibleItem, int visibleItemCount, int
																								totalItemCount) {
															   // The FAB hides when the first visible index grows
															   // and shows, if allowed, when it shrinks. An equal
															   // index leaves it unchanged.
															   if (firstVisibleItem > lastScrollTop) {
																   // down
																   fab.hide(true);
															   } else if (firstVisibleItem < lastScrollTop) {
																   // up
																   if (isFabAllowed()) {

																	   fab.show(true);
																   } else {
																	   fab.hide(false);
																   }
															   }

															   lastScrollTop = firstVisibleItem;
														   }
													   });

		bottomSheetHandler = new BottomSheetHandler();
		bottomSheet = bottomSheetHandler.buildMenu(this,
				providerId, currentFolder, currentPath);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet is rebuilt on each click so it uses the folder that is current at that
				// moment, not the one from onViewCreated().
				bottomSheet = bottomSheetHandler.buildOfficeSheet(
						FileListFragment.this, providerId, currentFolder,
						currentPath);
				bottomSheet.show();
			}
		});

	}

	/**
	 * Sets the tapped file.
	 *
	 * @param tappedFileInfo the tapped file.
	 */
	public void setTappedFile(FileInfo tappedFileInfo) {
		this.mTappedFileInfo = tappedFileInfo;
	}

	/**
	 * Shows possible errors via a popup dialog
	 *
	 * @param pFileInfo The file where the error happened
	 * @param pMsgId    ID of the string resource to use
	 */
	public void showErrorDialog(final FileInfo pFileInfo, int pMsgId) {
		// Only one error dialog is shown at a time.
		if (errorDialog != null && errorDialog.isShowing()) {
			errorDialog.dismiss();
			errorDialog = null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(
		getActivity()
		.getString(R.string.app_title));
		builder.setMessage(String.format(
				getActivity()
						.getString(pMsgId),
				pFileInfo.mName));
		builder.setCancelable(true);
		builder.setOnCancelListener(
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// The error code is captured first, so handleErrorAction() gets it as it
						// was when the dialog closed, whatever the event does to the file.
						final int errorCode = pFileInfo.getErrorCode();
						pFileInfo.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
						handleErrorAction(errorCode, pFileInfo);
					}

				});

		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						final int errorCode = pFileInfo.getErrorCode();
						pFileInfo.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
						handleErrorAction(errorCode, pFileInfo);
					}

				});
		errorDialog = builder.show();
	}

	/**
	 * Updates the content of the fragment to show the content of a new folder.
	 *
	 * @param pStorageProviderId Which storage provider to use for displaying the new folder from
	 * @param pFolder            Name of the folder to display
	 * @param pForceRefresh      Passed to the provider when listing the folder
	 * @param pPathToBeShown     Path shown in the header
	 * @param pUseUIThread       Passed to the provider when listing the folder
	 * @param clearSortOrder     Whether the list is emptied before listing the folder
	 */
	public void showFilesForProvider(int pStorageProviderId, String pFolder, boolean pForceRefresh,
			String pPathToBeShown, boolean pUseUIThread, boolean clearSortOrder) {

		if (!mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(true);
			//only disable list when it was not refreshing before
			getListView().setEnabled(false);
		}
		if (!emptyRefreshLayout.isRefreshing()) {
			emptyRefreshLayout.setRefreshing(true);
		}

		DalvavioTrace.debug("FileListFragment",
				"showFilesForProvider id: " + System.identityHashCode(this));
		StorageProvider provider = StorageProvider
				.getProvider(pStorageProviderId);
		String rootPath = provider.getRootPath();

		// A provider 1 folder that is not already under the root, on removable storage, in
		// downloads or at "/" gets the root path put in front, e.g. root "/r" and folder "/x" give
		// "/r/x".
		if ((1 ==
				pStorageProviderId) &&
				!pFolder.startsWith(
						"/storage/removable") &&
				!pFolder.startsWith("/storage/extSdCard") &&
				!pFolder.startsWith(rootPath) &&
				!pFolder.equalsIgnoreCase("/") && !pFolder
				.startsWith(SecureLocalStorageProvider.downloadsPath)) {
			pFolder = rootPath + pFolder;
		}

		// Multi-choice is off only when a vault/local provider or provider 3 shows "/", and for
		// provider 1 on removable storage. In every other case it is on, as long as a folder is
		// given.
		boolean multiChoice = !(StorageProvider.isVaultOrLocal(pStorageProviderId) ||
				pStorageProviderId == 3) ||
				(pFolder == null ||
				!pFolder
						.equalsIgnoreCase("/"));
		if (pStorageProviderId == 1 &&
				(pFolder.startsWith("/storage/removable") ||
						pFolder.startsWith("/storage/extSdCard"))) {
			multiChoice = false;
		}

		// Setup MultiChoice listener...
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		if (multiChoice && (null != pFolder)) {
			multiChoiceListener = new MultiChoiceModeListener(getActivity(),
					getListView(), pStorageProviderId);
			actionModeHelper = MultiChoiceHelper.newMultiChoiceListener(
					listView, (AppCompatActivity) getActivity(),
					multiChoiceListener);
		} else {
			// Must be removed again, otherwise we still could use a popup-menu
			listView.setOnItemLongClickListener(null);
		}

		// Update current folder.
		if (pPathToBeShown == null) {
			this.currentPath = provider.getRootPath();
		} else {
			this.currentPath = pPathToBeShown;
		}
		// The previous folder's watch ends before currentFolder is replaced. The tapped file is
		// cancelled only when the folder really changes, ignoring case.
		stopWatchingFolder();
		if (mTappedFileInfo != null && currentFolder != null && pFolder != null &&
				(currentFolder.compareToIgnoreCase(pFolder) != 0)) {
			cancelTappedFile();
		}

		// Clear scrollPosition
		if (providerId != pStorageProviderId) {
			clearScrollPositions();
		}

		providerId = pStorageProviderId;
		currentFolder = pFolder;

		// Provider -1 is listed through its own provider but stored as 0, so later lookups by
		// providerId get provider 0.
		if (pStorageProviderId == -1) {
			providerId = 0;
		}

		// show default folder if none exist
		if (currentFolder == null) currentFolder = provider.getDefaultRootPath();
		mCurrentFileInfo = FileInfo
				.getFileInfoForProvider(pStorageProviderId, currentFolder);

		// In provider 12's downloads folder the parent path is forced to "/", so going up leads to
		// the root.
		if (12 ==
				pStorageProviderId && currentFolder.startsWith(SecureLocalStorageProvider.downloadsPath))
			mCurrentFileInfo.setParentPath("/");

		if (mConnecting) {
			hideHeaderText();
			showEmptyMessage(R.string.connecting, true);
		} else {
			updateHeader();
			updateSpecialHeader();
			showEmptyMessage(R.string.loading, false);
		}

		// Set an empty adapter if requested
		if (clearSortOrder) {
			SectionFileListAdapter adapter = new SectionFileListAdapter(
					getActivity(), providerId);
			adapter.setFiles(new ArrayList<FileInfo>());
			setListAdapter(adapter);
		}

		// Inform listener (i.e. Fragment holding the FileListFragment)
		if (pFolder != null) {
			mListener.onFolderChanged(providerId, currentFolder);
		}

		// set provider specific icon info
		ImageView noFilesIcon = (ImageView) getActivity()
				.findViewById(R.id.fileListEntryNoFilesIcon);

		// register listener
		provider.addListener(this, "FileListFragment");

		// check if provider is already connecting; e.g. after rotating the screen
		if (!mConnecting) {
			DalvavioTrace.debug("FileListFragment",
					"before calling listDirectory");

			// request fresh list of files
			provider.uploadNewFile(currentFolder, pForceRefresh,
					pUseUIThread, 0, false, "FileListFragment");

			DalvavioTrace.debug("FileListFragment",
					"after calling listDirectory");
		}

		// set provider specific icon info
		noFilesIcon.setImageResource(provider.getRootType());
		noFilesIcon.setContentDescription(
				getString(provider.getMaxUploadSize()));

		hideKeyboard();

		// This resets the flag that updateFileList() set for provider 0 before listing.
		if (providerId == 0) {
			FavoritesStorageProvider
					.setHandlePathChanged(false);
		}
		DalvavioTrace.debug("FileListFragment",
				"after calling listDirectory last code of method");
	}

	/**
	 * Callback from the Observable that enwraps the FileInfo. Will only react on FileStates.
	 */
	@Override
	public void update(Observable pObservable, Object pEvent) {
		if ((pObservable instanceof FileInfo) && (pEvent instanceof FileState)) {

			// Enable menu to show change in file state.
			updatePassphraseMenu(false);

			FileInfo fileInfo = (FileInfo) pObservable;
			// Only care about files that are currently tapped.
			if (mTappedFileInfo == fileInfo) {
				final FileState newState = (FileState) pEvent;
				final FileInfo file = fileInfo;
				handleFileState(file, newState);
			}
		}
	}

	/**
	 * Determines whether the fab is allowed or not.
	 *
	 * @return Whether it's permitted to show the fab for the current location or not
	 */
	public boolean isFabAllowed() {
		// The FAB is never shown for providers 8, 0 and -3, nor at "/" or the downloads path of a
		// vault/local provider.
		return providerId != 8 && providerId
				!= 0 && providerId
				!= -3 && (!StorageProvider
				.isVaultOrLocal(providerId) || (!currentFolder.equalsIgnoreCase(File.separator) &&
						!currentFolder
								.equalsIgnoreCase(
										SecureLocalStorageProvider.downloadsPath)));
	}

	/**
	 * Enables or disables the passphrase dialog entries on the Action Bar, depending on the mayShow parameter.
	 *
	 * @param mayShow true to show the entries, false to hide them
	 */
	public void updatePassphraseMenu(boolean mayShow) {
		FragmentActivity activityOrNull = getActivity();
		if (null == activityOrNull || !(activityOrNull instanceof MainActivity)) {
			DalvavioTrace.debug("FileListFragment",
					"ERROR: Activity was null or not of instance MainActivity.");
			return;
		} else {
			MainActivity activity = (MainActivity) activityOrNull;
			Menu menu = activity.getOptionsMenu();
			if (menu != null) {
				MenuItem decrypt = menu.findItem(R.id.passphrase_menu_decrypt);
				// The passphrase menu is inflated only once. Hiding removes both entries, and
				// showing with the entries already present only refreshes the menu.
				if (null == decrypt && mayShow) {
					// add menu entry
					MenuInflater inflater = activity.getMenuInflater();
					inflater.inflate(R.menu.menu_passphrase,
							(Menu) ((MainActivity) getActivity())
									.getOptionsMenu());
				} else if (!mayShow) {
					// remove menu entry
					activity.getOptionsMenu()
							.removeItem(R.id.passphrase_menu_decrypt);
					activity.getOptionsMenu()
							.removeItem(R.id.passphrase_menu_cancel);
				}

				activity.updateMenuItems();
			}
		}
	}

	public void onModalStateChanged(boolean show) {
	}

	/**
	 * Container activity must implement this interface so that its mListener
	 * can forward notifications
	 */
	public interface OnFileItemListener {
		/**
		 * Called when the folder has changed.
		 *
		 * @param pStorageProviderId Provider id of the new folder
		 * @param pFolder            Name of the new folder
		 */
		void onFolderChanged(int pStorageProviderId, String pFolder);
	}
}
