package com.dalvavio.smenc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.licensing.MimeUtils;

import com.dalvavio.keepasseditor.IntentFactory;
import com.dalvavio.smenc.archivesupport.ui.ArchiveViewerActivity;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.CorpDocPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.managed.SmEncManagedSettings;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.provider.RecentFilesStorageProvider;
import com.dalvavio.smenc.ui.HtmlViewerActivity;
import com.dalvavio.smenc.ui.ImageViewerActivity;
import com.dalvavio.smenc.ui.ImportFileActivity;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.PolarisOfficeActivity;
import com.dalvavio.smenc.ui.ReceiveFileActivity;
import com.dalvavio.smenc.ui.SSWKeepassViewerActivity;
import com.dalvavio.smenc.ui.ShowKeysActivity;
import com.dalvavio.smenc.ui.TextEditorActivity;
import com.dalvavio.smenc.ui.mediaplayer.AudioPlayerActivity;
import com.dalvavio.smenc.ui.pdfviewer.PdfViewerUnmanagedBaseActivity;
import com.dalvavio.smenc.ui.shortcuts.ShortcutActivity;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smenc.utils.DLPErrorHelper;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimerTask;

/**
 * Builds and launches the view intent for a decrypted file. The instance fields externalViewing,
 * containerViewing and hiddenViewing carry state from createViewIntent and the setters into
 * openFile.
 */
public class FileViewer {
	private final static String TAG = "FileViewer";

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A TimerTask is a Runnable, so it is posted to the main-thread handler rather than scheduled
	 * on a Timer. About 4 s after a viewer starts, it marks ReceiveFileActivity as processing
	 * again.
	 */
	private final TimerTask resetViewingTask = new TimerTask() {

		public void run() {
			ReceiveFileActivity.setReceiverEnabled(MainActivity.getAppContext(), true);

		}
	};

	private final Context context;
	/**
	 * Set as a side effect of createViewIntent and read later in openFile to decide whether the
	 * task is cleared.
	 */
	private boolean externalViewing = false;
	private boolean containerViewing = false;
	private boolean hiddenViewing = false;

	public FileViewer(Context context) {
		this.context = context;
	}

	private void putFileExtras(FileInfo info, Intent intent) {
		intent.putExtra("provider", info.mProviderId);
		intent.putExtra("folder", getFolderPath(info));
		intent.putExtra("providerpath", info.getProviderPath());
		intent.putExtra("KEY_NAME", info.getKeyName());
		intent.putExtra("KEY_GUID", info.getKeyGuid());
		intent.putExtra("KEY_INTENT_GOOGLE_DRIVE_ID", info.mID);
		intent.putExtra("KEY_INTENT_FILE_INFO", info);
		intent.putExtra("isfavorite", info.isFavorite() ? "yes" : "no");
	}

	public static String getFolderPath(FileInfo info) {
		String folderPath;
		// Everything before the last '/' is the folder. Example: "a/b/c.txt" gives "a/b"; "c.txt"
		// and "/c.txt" both give "".
		if (info.getProviderPath().indexOf('/') != -1) {
			folderPath = info.getProviderPath().substring(0, info.getProviderPath().lastIndexOf('/'));
		} else {
			folderPath = "";
		}

        /* Fix empty folderPath (SkyDrive and Google Drive use the parent path) */
        if(folderPath.equalsIgnoreCase("")){
            // For providers 7 and 4 an empty folder falls back to the parent path; every other
            // provider gets "/".
            if(info.getProviderId()==7 || info.getProviderId()==4){
                folderPath = info.getParentPath();
            }else{
                folderPath = "/";
            }
        }
		return folderPath;
	}

	/**
	 * Create the intent for viewing the file data.
	 *
	 * @param mime
	 * @param info
	 * @param viewUri file Uri handed to the keepass viewer
	 * @param fileUri Uri set as data for unsupported mime types
	 * @return The intent to view the file.
	 */
	private Intent createViewIntent(String mime, FileInfo info, Uri viewUri, Uri fileUri) {

		// With a null mime this plain ACTION_VIEW intent is returned with no data and no extras.
		// It is also returned unchanged for a key exchange type when auth is not required;
		// openFile fills in the data afterwards.
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);

		// check if the mime type is supported type

		if (mime!=null && MimeUtils.isSupportedMimeType(mime, true)) {

			// check if mime type is an image type
			if (mime.startsWith("image/") && !mime.contains("tif")) {
				// TIFF images are excluded here and fall through the remaining checks.
				viewIntent = new Intent(context,ImageViewerActivity.class);
				putFileExtras(info, viewIntent);
			}

			// check if mime type is a html type (html/xhtml)
			else if (mime.equals("text/html") || mime.equals("application/xhtml+xml")) {
				// Checked before the generic "text/" branch, otherwise "text/html" would open in
				// the text editor.
				viewIntent = new Intent(context, HtmlViewerActivity.class);
				putFileExtras(info, viewIntent);
			}

			// check if mime type is office document
			else if (isOfficeEditable(mime)) {
				viewIntent = new Intent(context, PolarisOfficeActivity.class);
				viewIntent.setAction("com.dalvavio.smenc.save.edited.file");
				putFileExtras(info, viewIntent);
			}

			// check if mime type is text or csv
			else if (mime.startsWith("text/") || mime.equals("application/csv")) {
				viewIntent = new Intent(context, TextEditorActivity.class);
				putFileExtras(info, viewIntent);
			}

			// check if mime type is keepass file
			else if (mime.equalsIgnoreCase("application/x-keepass")) {

				viewIntent = IntentFactory.createViewerIntent(context,
						SSWKeepassViewerActivity.class, viewUri);
				putFileExtras(info, viewIntent);
			}

			// check if mime type is pdf
			else if (mime.equalsIgnoreCase("application/pdf")) {
				// Managed viewing routes PDFs to the office activity with the save action;
				// otherwise the unmanaged PDF viewer is used.
				if (isManagedViewing()) {
					viewIntent = new Intent(context, PolarisOfficeActivity.class);
					viewIntent.setAction("com.dalvavio.smenc.save.edited.file");
				} else {
					viewIntent = new Intent(context, PdfViewerUnmanagedBaseActivity.class);
				}

				putFileExtras(info, viewIntent);
			}

			else if (mime.startsWith("audio/")) {
				viewIntent = new Intent(context, AudioPlayerActivity.class);
				putFileExtras(info, viewIntent);
			}

			else if (MimeUtils.isZipType(mime)) {
				viewIntent = new Intent(context, ArchiveViewerActivity.class);
				putFileExtras(info, viewIntent);
			}

			else if (MimeUtils.isKeyExchangeType(mime)) {
				if(ManagedPrefs.isAuthRequired(context)){
					viewIntent = new Intent(context, ShowKeysActivity.class);
					putFileExtras(info, viewIntent);
				}
			}
		} else if (mime != null) {
			// Unsupported types stay an implicit intent, so an external app is resolved by the
			// content Uri and mime.
			viewIntent.setDataAndType(fileUri, mime);
		}

		if (mime != null) {
			externalViewing = "com.dalvavio.smenc.view.external.file".equals(info.getSaveAction());

			// The flag is true when any of external save action, HTML5 encryption, hidden or
			// container viewing applies.
			viewIntent.putExtra("externalViewing", externalViewing || info.isHTML5Encrypted() || isHiddenViewing() || isContainerViewing());
		}

		return viewIntent;
	}

	/**
	 * Returns the list of resolved package infos that can handle viewing the local file.
	 *
     * @param fpath The local path to viewable file
	 *
	 * @return A list of resolved package info, or empty {@code List} if no package can handle the intent
	 */
	private List<ResolveInfo> queryViewersForPath(String fpath) {
		// Despite the variable name, this holds a mime type derived from the path. When none is
		// found, no query is made.
		String extension = MimeUtils.getMimeTypeFromUrl(fpath);
		Uri fileUri = Uri.fromFile(new File(fpath));

		// Get intent to handle the file
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		if (extension != null) {
			viewIntent.setDataAndType(fileUri, extension);
			return MainActivity.getAppContext().getPackageManager().queryIntentActivities(viewIntent, 0);
		} else {
			return new ArrayList<ResolveInfo>();
		}
	}

	/**
	 * Returns the list of resolved package infos that can handle viewing the local file.
	 *
	 *
	 * @param fpath The local path to viewable file
	 * @param mimetype The mime type to check
	 *
	 * @return A list of resolved package info, or empty {@code List} if no package can handle the intent
	 */
	private List<ResolveInfo> queryViewers(String fpath, String mimetype) {
		Uri fileUri = Uri.fromFile(new File(fpath));

		// Get intent to handle the file
		Intent viewIntent = new Intent(Intent.ACTION_VIEW);
		viewIntent.setDataAndType(fileUri, mimetype);
		return MainActivity.getAppContext().getPackageManager().queryIntentActivities(viewIntent, 0);
	}

	/**
	 * Checks if the clipboard may be used for files of the given provider.
	 *
	 * @param providerID id of the provider to check settings for
	 * @return true if it is allowed, false otherwise.
	 */
	public static boolean isClipboardAllowedForProvider(int providerID) {
		// Maps provider ids to their managed clipboard setting. Any id not listed here, including
		// -1, allows the clipboard.
		switch (providerID) {
		case 8: {
			return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(),
					SmEncManagedSettings.CORPDOC_OPEN_WITH_CLIPBOARD);
		}

		case 2: {
			return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(),
					SmEncManagedSettings.DROPBOX_OPEN_WITH_CLIPBOARD);
		}

		case 1: {
			return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(),
					SmEncManagedSettings.ITUNES_OPEN_WITH_CLIPBOARD);
		}

		case 3: {
			return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(),
					SmEncManagedSettings.EGNYTE_OPEN_WITH_CLIPBOARD);
		}

		case 5: {
			return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(),
					SmEncManagedSettings.MEDIACENTER_OPEN_WITH_CLIPBOARD);
		}

		case 6: {
			return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(),
					SmEncManagedSettings.GENERICWEBDAV_OPEN_WITH_CLIPBOARD);
		}

		case 9: {
			return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(),
					SmEncManagedSettings.GENERICWEBDAV2_OPEN_WITH_CLIPBOARD);
		}

		case 10: {
			return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(),
					SmEncManagedSettings.GENERICWEBDAV3_OPEN_WITH_CLIPBOARD);
		}

		case 11: {
			return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(),
					SmEncManagedSettings.BOX_OPEN_WITH_CLIPBOARD);
		}

		case 7: {
			return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(),
					SmEncManagedSettings.SKYDRIVE_OPEN_WITH_CLIPBOARD);
		}

		case 4: {
			return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(),
					SmEncManagedSettings.GOOGLEDRIVE_OPEN_WITH_CLIPBOARD);
		}

		case 12: {
			return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(),
					SmEncManagedSettings.SECURE_LOCAL_OPEN_WITH_CLIPBOARD);
		}
		default:
			return true;
		}
	}

	private boolean isManagedViewing() {
		// This is the same managed condition that isViewableType passes to MimeUtils.
		return ManagedStatus.isManaged() || ManagedStatus.isManagedFlagSet() || ManagedStatus.isUnsupported();
	}

	private boolean isOfficeEditable(String mimetype) {
		return MimeUtils.isOfficeType(mimetype, isManagedViewing());
	}

	private boolean isLaunchedFromShortcut(Context context) {
		return context != null && context instanceof ShortcutActivity;
	}

	/**
	 * Checks if a decrypted file of the specified {@code path} can be handled.
	 *
	 * @param path path to the decrypted file
	 *
	 * @return {@code true} if the system can handle viewing the file, otherwise {@code false}
	 */
	public boolean canViewFile(String path, FileInfo info) {
		// Processing is switched off for the duration of the check and switched back on before
		// every return, including the encoding failure.
		ReceiveFileActivity.setReceiverEnabled(MainActivity.getAppContext(), false);
		boolean retVal = true;
		// Once fileProviderFailed is set, every file is reported as viewable.
		if (fileProviderFailed || isViewableType(path) || info.isGoogleDoc() || !queryViewersForPath(path).isEmpty()) {
			retVal = true;
		} else {
			String fileExtension;
			try {
				// URL-encoding changes some characters, for example spaces become '+', before the
				// extension is taken.
				fileExtension = AppUtils.getFileExtension(URLEncoder.encode(path, "UTF-8"));
			} catch (UnsupportedEncodingException exception) {
				ReceiveFileActivity.setReceiverEnabled(MainActivity.getAppContext(), true);
				return false;
			}
			retVal = !queryViewers(path, fileExtension).isEmpty();
		}

		ReceiveFileActivity.setReceiverEnabled(MainActivity.getAppContext(), true);
		return retVal;
	}

	public void importFile(FileInfo fileInfo) {
		Intent i = new Intent(context, ImportFileActivity.class);
		i.putExtra("com.dalvavio.smenc.fileinfo", fileInfo);
		i.putExtra("com.dalvavio.smenc.EXTRA_FILE_REMOVE_SOURCE", false);
		// -1 marks the import as coming from no provider, and the source file is kept.
		i.putExtra("provider", -1);
		i.setAction("com.dalvavio.smenc.save.new.file");
		context.startActivity(i);
	}

	public boolean isHiddenViewing() {
		return hiddenViewing;
	}

	public boolean isContainerViewing() {
		return containerViewing;
	}

	public void setHiddenViewing(boolean hiddenViewing) {
		this.hiddenViewing = hiddenViewing;
	}

	public void setContainerViewing(boolean containerViewing) {
		this.containerViewing = containerViewing;
	}

	public boolean isViewableType(String mimetype) {
		return MimeUtils.isSupportedType(mimetype, ManagedStatus
				.isManaged()
				|| ManagedStatus.isManagedFlagSet()
				|| ManagedStatus.isUnsupported());
	}

	/**
	 * Tries to view the specified {@code fileInfo} localy.
	 *
	 * @param fileInfo fileinfo of the file to view
	 */
	public void viewFile(FileInfo fileInfo) {
		openFile(fileInfo, false, true);
	}

	/**
	 * Both fields are static, so they are shared by all FileViewer instances.
	 */
	public static boolean fileProviderFailed = false;
	public static Intent lastLaunchedIntent = null;

	/**
	 * open the file with the specified path in a appropriate activity,
	 * avalable to be shared with other apps
	 *
	 * @param fileInfo
	 * @param viewFromContainerApp are we opening that from Storage Provider or from App Container?
	 * @param viewFromShortcut in managed mode, required for sharing with third-party viewers
	 */
	@SuppressWarnings("deprecation")
	public void openFile(FileInfo fileInfo, boolean viewFromContainerApp, boolean viewFromShortcut) {
		try {
			// A null path means the plain copy could not be prepared, which leads to the error
			// branch at the end.
			String path = fileInfo.preparePlainFileForView(context);

			if (path != null) {
				// update the maxTimeStamp for CorpDoc files
				if (fileInfo.getProviderId() == 8) {
					// Locking on CorpDocPrefs.class keeps the compare, decrement and timestamp
					// write together for callers that lock the same class.
					synchronized (CorpDocPrefs.class) {
						String categoryTitle = fileInfo.getCategory();

						long lastModificationDate = fileInfo.getProviderMetaData()
								.getLastModificationDate();

						if (fileInfo.isFavorite() && categoryTitle != null
								&& !categoryTitle.isEmpty()
								&& CorpDocPrefs.isNewerThanStored(MainActivity
										.getAppContext(), lastModificationDate,
										fileInfo.getProviderPath())) {
							CorpDocPrefs.decrementCategoryCount(
									MainActivity.getAppContext(),
									categoryTitle,
									fileInfo.isFavorite());
						}

						long timestamp = Calendar.getInstance().getTimeInMillis();
						// depending on the base date set, the file timestamp may
						// be newer than the current time

						// we want to make sure the file timestamp is newer than
						// the CorpDoc timestamp the local file timestamp is set
						// to take CorpDoc timestamp as last modification date
						// but there is no guarantee that the CorpDoc timestamp
						// is the exact time in which the file was last modified.
						// if that is the case storedTimestamp in
						// CorpDocPrefs.isNewerThanStored() is equal
						// remoteTimestamp for the last modification, hence
						// isNewer is false, and the file is not marked as hot in
						// categories view.

						if (timestamp < fileInfo.getProviderMetaData()
								.getLastModificationDate())
							timestamp = fileInfo.getProviderMetaData()
									.getLastModificationDate() + 1;
						// Example: with a remote modification time of 1000 and a current time of
						// 900, the stored value is 1001, so it is strictly newer than the remote
						// time.
						CorpDocPrefs.putTimestamp(
								MainActivity.getAppContext(), fileInfo
								.getProviderPath(), timestamp);
					}
				}

				String fileExtension = AppUtils.getFileExtension(fileInfo.mName.toLowerCase(Locale.ENGLISH));
				// When a temp name exists, its extension takes precedence over the display name's.
				if (fileInfo.getTempName()!=null) {
					fileExtension = AppUtils.getFileExtension(fileInfo.getTempName().toLowerCase(Locale.ENGLISH));
				}

				String mimetype = MimeUtils.getMimeTypeFromExtension(fileExtension);
				if(fileInfo.isGoogleDoc()){

					// Google Docs are always treated as PDF, whatever their extension.
					mimetype = "application/pdf";
				}

				// If FileProvider can't create a Uri for the file, no viewer is started.
				Uri fileUri = null;
				try {
					// The authority must match the FileProvider declared for the app. A path
					// outside its configured roots throws IllegalArgumentException.
					fileUri = FileProvider.getUriForFile(context, "com.dalvavio.smenc.fileprovider", new File (path));

				} catch (IllegalArgumentException e) {
					// The flag is static and is not cleared here, so later opens on any instance
					// also take the failure branch.
					fileProviderFailed = true;
				}
				Uri fileUriForceFile = Uri.fromFile(new File (path));

				if (fileProviderFailed) {
					String uri = fileUriForceFile.toString();

					// Both events are sent in this order, so observers see a view that started and
					// finished, without any activity being launched.
					fileInfo.sendEvent(FileEvent.START_VIEWING);
					fileInfo.sendEvent(FileEvent.VIEW_DONE);

				} else {
					Intent viewIntent;
					if (mimetype == null) {
						// When no viewer is found, processing is turned back on before this method
						// returns.
						ReceiveFileActivity.setReceiverEnabled(MainActivity.getAppContext(), false);

						// With no known mime type, the raw extension is used as the intent type
						// for the query.
						List<ResolveInfo> viewers = queryViewers(path, fileExtension);

						for (ResolveInfo info : viewers) {
							DalvavioTrace.debug(TAG, "viewer found: " + info.activityInfo.packageName);
						}

						// Get intent to handle the file
						viewIntent = new Intent(Intent.ACTION_VIEW);

						if (viewers.isEmpty()) {
							ReceiveFileActivity.setReceiverEnabled(MainActivity.getAppContext(), true);
							fileInfo.sendEvent(FileEvent.ERROR, R.string.error_no_viewer);
							return;
						}

						viewIntent.setDataAndType(fileUri, fileExtension);

					} else {
						// Get intent to handle the file
						viewIntent = createViewIntent(mimetype, fileInfo, fileUriForceFile, fileUri);
						// Explicit in-app components get the file Uri; implicit intents get the
						// FileProvider content Uri, falling back to the file Uri if it is null.
						if (viewIntent.getData() == null) {
							Uri uri;
							if (viewIntent.getComponent() != null || (fileUri == null)) {
								uri = fileUriForceFile;
							} else {
								uri = fileUri;
							}
							viewIntent.setDataAndType(uri, mimetype);
						}
					}

					// Disable clipboard
					if ((!ManagedStatus.isManagedFlagSet()
							&& !ManagedStatus.isSswEnabled())
							|| isClipboardAllowedForProvider(fileInfo
									.getProviderId())) {
						// The clipboard is allowed when neither the managed flag nor SSW is on, or
						// when the provider's own setting allows it.
						viewIntent.putExtra("clipboardAllowed", true);
					} else {
						viewIntent.putExtra("clipboardAllowed", false);
					}

					if (fileInfo.getProviderId()==8) {
						// For provider 8 the DLP metadata value replaces the decision made just
						// above, whatever the managed state.
						viewIntent.putExtra("clipboardAllowed", fileInfo.getProviderMetaData().getDlpCopyToClipboard());
					}

					boolean sharingAllowed = false;

					if (fileInfo.mProviderId == 8) {

						boolean shareAllowed = true;

						// CorpDoc
						if ( fileInfo.getFavoritesMetaData() != null &&
								!fileInfo.getFavoritesMetaData().getDlpShareAllowed() ) {
							// The favorites metadata is checked first. If it allows sharing, the
							// provider metadata can still deny it.
							shareAllowed = false;
						} else if ( fileInfo.getProviderMetaData() != null &&
								!fileInfo.getProviderMetaData().getDlpShareAllowed() ) {
							shareAllowed = false;
						}

						if (shareAllowed) {
							// Under the managed flag or SSW, sharing also needs third-party
							// viewing permission and a launch from a shortcut.
							if (ManagedStatus.isManagedFlagSet()
									|| ManagedStatus.isSswEnabled()) {
								if (fileInfo.isViewingWithThirdPartyAllowed()
										&& viewFromShortcut) {
									sharingAllowed = true;
								}
							} else {
								sharingAllowed = true;
							}
						}
					} else {
						// App Container
						if (ManagedStatus.isManagedFlagSet()
								|| ManagedStatus.isSswEnabled()) {
							if (fileInfo.isViewingWithThirdPartyAllowed()
									&& viewFromShortcut) {
								sharingAllowed = true;
							}
						} else {
							sharingAllowed = true;
						}
					}

					// check if the file is writeable
					boolean isWriteable = fileInfo.hasWritePermission();
					boolean canEdit = true;

					// Only the first applicable reason is recorded; the Google Doc check runs only
					// for writeable files.
					if (!isWriteable) {
						viewIntent.putExtra("NOT_WRITEABLE_CAUSE", R.string.file_not_writeable_no_permission);
						canEdit = false;

					} else {
						// if the file is a Google Doc, it's not really writeable
						if (fileInfo.isGoogleDoc()) {
							viewIntent.putExtra("NOT_WRITEABLE_CAUSE", R.string.file_not_writeable_google_doc);
							canEdit = false;
						}
					}

					viewIntent.putExtra("IS_WRITEABLE", canEdit);
					viewIntent.putExtra("sharingAllowed",
							sharingAllowed);

					// Lets the receiving app read the content Uri.
					viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					viewIntent.putExtra("viewFromContainerApp", viewFromContainerApp);

					// viewer is now starting!
					// this is reset after a few seconds so that
					// the activity that receives the file can be freed with active viewing
					ReceiveFileActivity.setReceiverEnabled(MainActivity.getAppContext(), false);

					try {

						// When opened from the container app, not from a shortcut, an implicit
						// view or an APK is refused with the no-viewer error instead of being
						// launched.
						if (viewFromContainerApp &&
								!viewFromShortcut &&
								viewIntent.getAction()!=null &&
								viewIntent.getAction().equals(Intent.ACTION_VIEW)
										&& ((viewIntent.getComponent()==null)
										||(
												(mimetype!=null) && (mimetype.equalsIgnoreCase("application/vnd.android.package-archive"))
										) )
								) {

							handler.removeCallbacks(resetViewingTask);
							handler.postDelayed(resetViewingTask, 4000);

							// Registered before the ERROR event below so it can mark the first
							// ERROR_MESSAGE as handled and then remove itself.
							fileInfo.addObserver(new Observer() {
								@Override
								public void update(Observable observable, Object data) {
									if ((observable instanceof FileInfo) && (data instanceof FileState)) {
										FileState fileState = (FileState) data;
										if (observable == fileInfo) {
											switch (fileState) {
											case ERROR_MESSAGE:
												// set first observer as handled, prevents rethrowing the Exception
												fileInfo.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
												fileInfo.deleteObserver(this);
												break;
											}
										}
									}
								}

							});

							Toast.makeText(MainActivity.getAppContext(), R.string.error_no_viewer, Toast.LENGTH_LONG).show();

							fileInfo.sendEvent(FileEvent.ERROR, R.string.error_no_viewer);
							return;
						}

						// If clicked on the file in Files app, than intent is use with FLAG_ACTIVITY_NEW_TASK
						// to get the new activity as new task
						viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						// Container viewing neither clears the task nor records a recent file.
						if (!containerViewing) {
							if (externalViewing) {
								// External viewing starts in a cleared task and is not added to
								// recent files.
								viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
							} else {
								RecentFilesStorageProvider.saveRecentEntry(MainActivity.getAppContext(), fileInfo);
							}
						}

						viewIntent.putExtra("viewFromShortCut", isLaunchedFromShortcut(context));

						// Recorded before the launch check, so it is also set when DLP blocks the
						// launch.
						FileViewer.lastLaunchedIntent = viewIntent;
						// In-app components always start. Implicit intents start only when sharing
						// is allowed; otherwise the DLP block is shown and the view is cancelled.
						if (viewIntent.getComponent()!= null
								|| sharingAllowed)
							MainActivity.getAppContext().startActivity(viewIntent);
						else {
							DLPErrorHelper.showViewBlocked(fileInfo);
							fileInfo.sendEvent(FileEvent.CANCEL);

						}
						// Removing the pending task first keeps only one reset scheduled.
						handler.removeCallbacks(resetViewingTask);
						handler.postDelayed(resetViewingTask, 4000);

					} catch (SecurityException e) {
						fileInfo.sendEvent(FileEvent.ERROR, R.string.error_no_viewer);
					}
				}

			} else {
				// error while preparing plain text file for viewing

				try {
					// If sending the error throws IllegalArgumentException, it is logged. When
					// opened from the container app, a toast is also shown and an Activity context
					// is finished.
					fileInfo.sendEvent(FileEvent.ERROR, R.string.error_copy_file_for_view);

				} catch (IllegalArgumentException e) {
					DalvavioTrace.error(TAG, context
							.getString(R.string.error_copy_file_for_view), e);

					if (viewFromContainerApp) {
						Toast.makeText(
								context,
								R.string.error_copy_file_for_view,
								Toast.LENGTH_LONG).show();
						if (context instanceof Activity) {
							((Activity) context).finish();
						}
					}
				}
			}

		} catch (ActivityNotFoundException e) {
			// Thrown by startActivity when no activity matches the intent.
			handler.removeCallbacks(resetViewingTask);
			handler.postDelayed(resetViewingTask, 4000);
			fileInfo.sendEvent(FileEvent.ERROR, R.string.error_no_viewer);
		}
	}
}
