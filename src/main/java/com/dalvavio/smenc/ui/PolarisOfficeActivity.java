/*
 * Hosts the office SDK's editor for one document. For an edit, onCreate copies the document at the
 * intent's URI path into a cache file on a worker thread and opens that copy. For a new document,
 * it opens an empty cache file of the chosen type. The SDK reports saves through
 * PolarisEventDispatcher to onFileSaved, which on the first save copies the cache file back over
 * the original, then hands the saved file to ImportFileActivity with the extras built by
 * getForwardExtras. When the static pendingFileIntent is set, later saves are redirected to the
 * file it describes; onCreate and onDestroy reset it along with isNewDocument.
 */
package com.dalvavio.smenc.ui;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.analytics.AnalyticsHelper;
import com.privenex.polarisoffice6.api.OfficeAPI;
import com.privenex.sdk.IUserConfig;
import com.privenex.sdk.IUserCustomizingAPI;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.ui.polarisoffice.ActivityEventImpl;
import com.dalvavio.smenc.ui.polarisoffice.PolarisCustomActivity;
import com.dalvavio.smenc.ui.polarisoffice.PolarisEventDispatcher;
import com.dalvavio.smsdkex.core.SmSdkFileAndUrlHandler;
import com.dalvavio.smsdkex.exceptions.ContextNotAvailableException;
import com.dalvavio.smsdkex.exceptions.InvalidParameterException;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.compress.utils.FileNameUtils;
import org.apache.commons.lang3.SerializationUtils;

/**
 * Registers itself as a save listener in initSdkInterface and unregisters in onDestroy, so only
 * saves reported between those calls reach onFileSaved.
 */
public class PolarisOfficeActivity extends AppCompatActivity implements PolarisEventDispatcher.FileSaveListener {

	// Google Drive Id
	private String googleDriveId;

	private boolean isFavorite;

	/**
	 * Starts as the URI path of the document being edited; openDocument replaces it with the path
	 * of the cache copy that the editor opens.
	 */
	private String sourcePath;

	/**
	 * For an edit, this is the original document's path, which the first save overwrites with the
	 * cache copy; for a new document, it is the cache file passed to openNewFile.
	 */
	private String workingFilePath;

	/**
	 * True from openDocument until the first save or until a pending file intent is applied. While
	 * it is true, onFileSaved copies the saved file back to workingFilePath before uploading.
	 */
	private boolean pendingSave = false;

	/**
	 * Static and shared by every instance. When non-null, the next save or upload applies it to
	 * fileInfo through updateFileInfo instead of importing; onCreate and onDestroy clear it.
	 */
	public static Intent pendingFileIntent;

	private String providerPath;

	private String keyName;

	private String keyGuid;

	private String folder;

	private String pathToShow;

	/**
	 * Stays -1 until onCreate reads the intent's provider; the value 8 marks saving as restricted.
	 */
	private int provider = -1;

	private FileInfo fileInfo;

	/**
	 * Static. Set true by a new-document onCreate, and cleared when onFileSaved applies a pending
	 * file intent, when onDestroy runs, or when an edit's onCreate runs.
	 */
	public static boolean isNewDocument;

	private boolean isSavingRestricted = false;

	private boolean clipboardAllowed = false;
	private boolean externalViewing = false;

	private boolean viewFromContainerApp = false;

	/**
	 * Set from the intent's viewFromShortCut extra; together with the two viewing flags it decides
	 * whether onDestroy ends the view for fileInfo.
	 */
	private boolean pendingSave2;
	private boolean isWriteable = true;

	/**
	 * Builds the SDK configuration from the policy fields, so onCreate must set those before
	 * initSdkInterface calls this. Viewing from a container app or externally swaps flagA for
	 * flagB and turns optionG off. Restricted saving or a read-only file shows a toast and turns
	 * flagA and optionG off afterwards, so it overrides either viewing branch.
	 */
	private com.privenex.sdk.SdkConfig createSdkSettings() {
		DalvavioTrace.debug("PolarisOfficeActivity", "configureSdkInterfaceSettings() called with: ");

		com.privenex.sdk.SdkConfig config = new com.privenex.sdk.SdkConfig();

		// CSC Client ID
		IUserConfig userConfig = config.userConfig;
		userConfig.textI = "CSC_CLIENT_ID_PLACEHOLDER";

		// Feature switches of the office SDK
		userConfig.flagX = false;
		userConfig.flagC = false;
		userConfig.optionS = true;
		userConfig.optionI = false;
		userConfig.flagP = false;
		// Follows the managed screenshot policy rather than a fixed value.
		userConfig.flagL = ManagedPrefs.isScreenshotsAllowed(this);
		userConfig.flagD = true;   // the export form shows its folder and lets the user choose it
		if (!viewFromContainerApp && !externalViewing) {
			userConfig.flagB = false;
			userConfig.flagA = true;
		} else {
			userConfig.flagA = false;
			userConfig.flagB = true;
			userConfig.optionG = false;
		}
		if (isSavingRestricted || !isWriteable) {
			Toast.makeText(this, R.string.saving_not_allowed, Toast.LENGTH_LONG).show();
			userConfig.optionG = false;
			userConfig.flagA = false;
		}

		// Clipboard features follow the clipboard policy
		userConfig.flagJ = userConfig.flagF = clipboardAllowed;

		// Colors are applied to the same config object before it is returned.
		customizeUi(config);
		return config;
	}

	/**
	 * Copies inputPath over outputPath through file channels and returns outputPath, or null when
	 * inputPath does not exist. The destination is created first, so a missing source still leaves
	 * an empty file at outputPath. Both callers run it on a worker thread.
	 */
	private String copyFile(String inputPath, String outputPath) throws IOException {
		File origin = new File(inputPath);
		File dst = new File(outputPath);

		if (!dst.exists()) {
			dst.createNewFile();
		}

		if (origin.exists()) {
			try (FileChannel inChannel = new FileInputStream(origin).getChannel(); FileChannel outChannel = new FileOutputStream(dst).getChannel()) {
				inChannel.transferTo(0, inChannel.size(), outChannel);
			}
		} else {
			return null;
		}
		return outputPath;
	}

	/**
	 * customize Ui
	 */
	private void customizeUi(com.privenex.sdk.SdkConfig config) {
		DalvavioTrace.debug("PolarisOfficeActivity", "customizeUI() called with: i = [" + config + "]");
		// Customize for background color and font colors
		IUserCustomizingAPI customizingApi = new IUserCustomizingAPI();
			// The colors come from the app's color resources, read as strings for the SDK's string
			// fields.
			customizingApi.backgroundColor = getResources().getString(R.color.dalvavioPrimary);
			customizingApi.accentColor = getResources().getString(R.color.lightDalvavioBlueSelected);
			customizingApi.textColor = "#FFFFFF";
			customizingApi.iconTheme = IUserCustomizingAPI.ICON_THEME.BLACK;
		config.customizingApi = customizingApi;
	}

	/**
	 * Must run before OfficeAPI.openFile or openNewFile. It hands the SDK the config, the custom
	 * activity, the save dispatcher with this activity as a listener, and the link handler.
	 */
	private void initSdkInterface() {
		DalvavioTrace.debug("PolarisOfficeActivity", "initSdkInterface: ");
		com.privenex.sdk.SdkConfig config = createSdkSettings();

		config.customActivity = new PolarisCustomActivity(this);
		PolarisEventDispatcher eventDispatcher = PolarisEventDispatcher.getInstance();
		eventDispatcher.addListener(this);
		config.settingListener = eventDispatcher;
		config.activityListener = new ActivityEventImpl();
		// Links from documents are opened through the SDK's URL handler
		config.pathListener = new com.privenex.sdk.PathListener() {

			@Override
			public void notifyPath(String url) {
				try {
					// A failure to open a link is only logged, so the editor stays open.
					SmSdkFileAndUrlHandler.openURL(url);
				} catch (ContextNotAvailableException | InvalidParameterException e) {
					DalvavioTrace.warn("PolarisOfficeActivity", "",e);
				}
			}

		};

		OfficeAPI.setCallback(config);
	}

	/**
	 * Receives the cache copy's path from onCreate's worker, or null when the source was missing,
	 * in which case the activity closes. The editor's result comes back to onActivityResult under
	 * 3801.
	 */
	private void openDocument(@Nullable String filePath) {
		if (filePath == null) {
			DalvavioTrace.warn("PolarisOfficeActivity", "No document to open");
			finish();
			return;
		}
		sourcePath = filePath;
		// Marks that the first save must still be copied back to the original file.
		pendingSave = true;
		OfficeAPI.openFile(this, filePath, 3801);
	}

	/**
	 * Points this activity and fileInfo at the file described by the intent's extras, so that
	 * later saves go there; fileInfo must be non-null. A missing provider extra reads as 0, and
	 * the Drive id is replaced only when the extras carry one.
	 */
	private void updateFileInfo(Intent newFileInfoIntent) {
		DalvavioTrace.debug("PolarisOfficeActivity", "updateFileInfo() called with: newFileInfoIntent = [" + newFileInfoIntent + "]");
		Bundle extras = newFileInfoIntent.getExtras();
		if (extras != null) {
			int newProvider = extras.getInt("STORE_RESULT_PROVIDER_NEW");
			String newPath = extras.getString("STORE_RESULT_PATH_NEW");
			String newGoogleDriveId = extras.getString("KEY_INTENT_GOOGLE_DRIVE_ID");

			keyGuid = extras.getString("STORE_RESULT_KEY_GUID");
			keyName = extras.getString("STORE_RESULT_KEY_NAME");

			provider = newProvider;
			providerPath = newPath;
			folder = extras.getString("STORE_RESULT_FOLDER_NEW");

			fileInfo.setProviderPath(newPath);
			fileInfo.setProviderId(newProvider);
			fileInfo.setStorageProviderSecretary(-1); // the next save takes the new provider as the original
			fileInfo.mName = extras.getString("STORE_RESULT_FILE_NAME_NEW");

			if (newGoogleDriveId != null) {
				googleDriveId = newGoogleDriveId;
			}
		}
	}

	/**
	 * Called by the dispatcher with the path the editor saved to, and the order of steps matters.
	 * A pending file intent is applied first and clears pendingSave, so that save is not copied
	 * back over the original. A new file then stops here. Otherwise the first save is copied to
	 * workingFilePath before uploading, and later saves upload directly.
	 */
	@Override
	public void onFileSaved(@Nullable String filePath, boolean newFile) {
		DalvavioTrace.debug("PolarisOfficeActivity", "onPolarisSave() called with: filepath = [" + filePath + "], newFile = [" + newFile + "]");
		if (isFinishing()) { // its editor has closed: the save is another office screen's, until onDestroy removes this listener
			return;
		}
		if (pendingFileIntent != null) { // the save screen stores the save as (or a new document's first save; again once Keep both named its copy otherwise): later saves go to that file
			updateFileInfo(pendingFileIntent);
			pendingFileIntent = null;
			isNewDocument = pendingSave = false;
		}
		if (newFile) {
			return;
		}


		// Example: opening /x/a.docx edits cache copy B. The first save copies B over /x/a.docx on
		// a worker, then uploads B on the main thread; a second save uploads B at once.
		if (pendingSave) {
			pendingSave = false;

			/* Copy file from cache to document */
			ExecutorService executor = Executors.newSingleThreadExecutor();
			Handler handler = new Handler(Looper.getMainLooper());

			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						String result = copyFile(filePath, workingFilePath);
						if (result==null)
							DalvavioTrace.warn("PolarisOfficeActivity", "Could not copy file from cache");
						else
							handler.post(() -> uploadEditedFile(filePath));
					} catch (IOException e) {
						DalvavioTrace.warn("PolarisOfficeActivity", "Could not copy file to cache", e);
					}
				}
			});
			// Lets the single worker thread end after its one task.
			executor.shutdown();
		} else {
			uploadEditedFile(filePath);
		}

	}

	/**
	 * Builds the extras for ImportFileActivity, marking fileInfo as local (provider 1) with the
	 * file's path. The providerpath and key extras are added when an existing unencrypted fileInfo
	 * was reused or when none existed; an HTML5-encrypted record is replaced by a fresh one
	 * without them.
	 */
	@Nullable
	public Intent getForwardExtras(@NonNull File file, boolean deleteFileAfterImport) {
		DalvavioTrace.debug("PolarisOfficeActivity", "getForwardExtras() called with: file = [" + file + "], ignoreCache = [" + deleteFileAfterImport + "]");

		boolean fileInfoNull;

		if (fileInfo != null && !fileInfo.isHTML5Encrypted()) {
			// Example: provider 5 with secretary -1 becomes secretary 5 and provider 1. A second
			// call then sees provider 1 and secretary 5, and keeps 5.
			if (fileInfo.getProviderId() != 1 || fileInfo.getStorageProviderSecretary() == -1) { // a later save finds it local already: the original provider stays
				fileInfo.setStorageProviderSecretary(fileInfo.getProviderId());
			}
			fileInfo.setProviderId(1);
			fileInfoNull = false;
		} else {
			fileInfoNull = fileInfo != null;

			fileInfo = FileInfo.getFileInfoForProvider(1, file.getAbsolutePath(), file.getName(), deleteFileAfterImport);
			fileInfo.setLocalPath(file.getAbsolutePath());

		}

		fileInfo.setLocalPath(file.getAbsolutePath());

		fileInfo.setLocalPath(file.getAbsolutePath());

		// Only a non-empty Drive id replaces the record's id.
		if (googleDriveId != null && !googleDriveId.equalsIgnoreCase("")) {
			fileInfo.mID = googleDriveId;
		}

		fileInfo.setFavorite(isFavorite);

		Intent intent = new Intent();

		intent.putExtra("com.dalvavio.smenc.fileinfo", fileInfo);
		intent.putExtra("com.dalvavio.smenc.EXTRA_FILE_REMOVE_SOURCE", false);
		intent.putExtra("provider", provider);
		// A null folder is sent as the root separator.
		intent.putExtra("folder", folder == null ? File.separator : folder);
		intent.putExtra("pathtobeshown", pathToShow);

		if (!fileInfoNull) {
			intent.putExtra("providerpath", providerPath);
			intent.putExtra("KEY_NAME", keyName);
			intent.putExtra("KEY_GUID", keyGuid);
		}

		return intent;
	}

	public String getWorkingFilePath() {
		return workingFilePath;
	}

	/**
	 * Returns a cache path that does not exist yet. With base name B taken from the string
	 * resource without .txt, it tries B.docx, then B_1.docx, B_2.docx and so on.
	 */
	public String getTempFilePath(String ext) {
		DalvavioTrace.debug("PolarisOfficeActivity", "getTempFilePath() called with: ext = [" + ext + "]");
		String tempFileName = getResources().getString(R.string.file_editor_new_file_name).replace(".txt", "");
		File f = new File(MainActivity.getCachePath(), tempFileName + ext);
		int counter = 0;
		while (f.exists()) {
			counter++;
			f = new File(MainActivity.getCachePath(), tempFileName + "_" + String.valueOf(counter) + ext);
		}
		return f.getAbsolutePath();
	}

	/**
	 * Skips a missing file. If a pending file intent exists, it is applied instead of importing,
	 * and in external or container viewing both the editor and this activity close. Otherwise the
	 * file goes to ImportFileActivity, and an edit event is reported with a label chosen by file
	 * type, which is empty for other types.
	 */
	public void uploadEditedFile(String filePath) {
		File f = new File(filePath);
		if (!f.exists()) {
			DalvavioTrace.debug("PolarisOfficeActivity","onPolarisSave: file not existing");
			return;
		}

		if (pendingFileIntent != null) {
			updateFileInfo(pendingFileIntent);
			pendingFileIntent = null;
			if (externalViewing || viewFromContainerApp) {
				Fragment fragment = OfficeAPI.getCurrentFragment();
				if (fragment != null && fragment.getActivity() != null) {
					// Close the office viewer as well
					fragment.getActivity().finish();
				}
				finish();
			}
			return;
		}
		DalvavioTrace.debug("PolarisOfficeActivity","onPolarisSave: start uploading "+ filePath);
		Intent importIntent = new Intent(getApplicationContext(), ImportFileActivity.class);
		// getForwardExtras may replace fileInfo, so the switch below reads the record just sent.
		importIntent.putExtras(getForwardExtras(f, false));
		importIntent.setAction("com.dalvavio.smenc.save.edited.file");
		startActivity(importIntent);

		//Analytics
		String customUrl = "";
		switch (fileInfo.getFileType()) {
			case FILETYPE_DOCUMENT:
			case FILETYPE_GOOGLE_DOCUMENT:
			case FILETYPE_GOOGLEDOC:
				customUrl = "Word_Edit";
				break;
			case FILETYPE_SPREADSHEET:
			case FILETYPE_GOOGLE_SPREADSHEET:
				customUrl = "Excel_Edit";
				break;
			case FILETYPE_PRESENTATION:
			case FILETYPE_GOOGLE_PRESENTATION:
				customUrl = "Powerpoint_Edit";
				break;
			default:
				customUrl = "";
		}
		AnalyticsHelper.reportEvent("ssw_polaris_edit", customUrl);
	}

	/**
	 * Result 666 is passed on to the caller and closes the activity. There is no return, so the
	 * request-code branches still run. 3801 and 3899 are the requests used to open an existing and
	 * a new document, so their return means the editor closed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DalvavioTrace.debug("PolarisOfficeActivity", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == 666){
			setResult(666);
			finish();
		}

		if (requestCode == 3791) {
			// A cancel under a managed policy is passed on as 666.
			if ((resultCode == RESULT_CANCELED) && ManagedStatus.isManagedFlagSet()) {
				setResult(666);
				finish();
			}
		} else if (requestCode == 3793) {
			// Without a lock screen, a managed install closes with 666, while an unmanaged one
			// only turns the keyring off.
			if (!JBKeyStore.isLockScreenEnabled(this)) {
				if (ManagedStatus.isManagedFlagSet()) {
					setResult(666);
					finish();
				} else {
					// Disable the keyring
					JBPreferences.getInstance(MainActivity.getAppContext()).putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, false);
				}
			}
		} else if (requestCode == 3801) {
			DalvavioTrace.debug("PolarisOfficeActivity","onActivityResult: REQUEST_POLARIS_OFFICE");
			finish();
		} else if (requestCode == 3899) {
			finish();
		} else {
			DalvavioTrace.debug("PolarisOfficeActivity","office change NOT stored");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DalvavioTrace.debug("PolarisOfficeActivity", "onCreate: ");

		// These three extras are read for both actions.
		provider = getIntent().getIntExtra("provider", -1);
		folder = getIntent().getStringExtra("folder");
		pathToShow = getIntent().getStringExtra("pathtobeshown");

		String action = getIntent().getAction();

		AnalyticsHelper.reportEvent("ssw_polaris_view",null);
		if ("com.dalvavio.smenc.save.edited.file".equals(action)) {

			fileInfo = SerializationUtils.clone((FileInfo) getIntent().getSerializableExtra("KEY_INTENT_FILE_INFO")); // a record of its own, as a device's intent hands it a copy: the file list's row keeps the document's name and place

			//service, Google Drive edit existing file
            providerPath = getIntent().getStringExtra("providerpath");
            // Without a providerpath extra, the folder is used, or else the root separator.
            if (providerPath == null) {
				providerPath = folder != null ? folder : File.separator;
            }
            keyName = getIntent().getStringExtra("KEY_NAME");
            keyGuid = getIntent().getStringExtra("KEY_GUID");

			//Google Drive ID
			googleDriveId = getIntent().getStringExtra("KEY_INTENT_GOOGLE_DRIVE_ID");

			//Favorite symbol
			isFavorite = getIntent().getStringExtra("isfavorite").equals("yes");
			// Provider 8 restricts saving, which createSdkSettings applies.
			isSavingRestricted = provider == 8;

			externalViewing = getIntent().getBooleanExtra("externalViewing", false);
			viewFromContainerApp = getIntent().getBooleanExtra("viewFromContainerApp", false);
			pendingSave2 = getIntent().getBooleanExtra("viewFromShortCut", false);
			clipboardAllowed = getIntent().getBooleanExtra("clipboardAllowed", true);
			getIntent().getBooleanExtra("sharingAllowed", true);
			isWriteable = getIntent().getBooleanExtra("IS_WRITEABLE", true);

			// Static state left by an earlier instance is reset before the SDK is configured.
			isNewDocument = false;

			pendingFileIntent = null;

			initSdkInterface();
			DalvavioTrace.debug("PolarisOfficeActivity", "onCreate: OpenDocument");

			Uri uri = getIntent().getData();

			if (uri != null) {
				// Both paths start at the original; openDocument later moves sourcePath to the
				// cache copy.
				sourcePath = workingFilePath = uri.getPath();
				// The cache copy keeps the original extension; for example, report.xlsx gives a
				// copy ending in .xlsx.
				String extension = "." + FileNameUtils.getExtension(sourcePath);

				/* Copy file to cache */
				ExecutorService executor = Executors.newSingleThreadExecutor();
				Handler handler = new Handler(Looper.getMainLooper());

				// The copy runs off the main thread; opening the document or finishing is posted
				// back to the main thread.
				executor.execute(() -> {
					try {
						String result =copyFile(sourcePath, getTempFilePath(extension));
						handler.post(() -> openDocument(result));
					} catch (IOException e) {
						DalvavioTrace.warn("PolarisOfficeActivity", "Could not copy file to cache",e);
						handler.post(this::finish);
					}
				});
				executor.shutdown();

			}else {
				finish();
			}
		} else if ("com.dalvavio.smenc.save.new.file".equals(action)) {

			// selected a document type to pick to create
			int poFileType = getIntent().getIntExtra("po_filetype", 1);
			// Types 1 to 3 choose docx, xlsx and pptx, and any other value gets a .txt file; a
			// missing extra counts as 1.
			switch (poFileType) {
				case 1:
					workingFilePath = getTempFilePath(".docx");
					break;
				case 2:
					workingFilePath = getTempFilePath(".xlsx");
					break;
				case 3:
					workingFilePath = getTempFilePath(".pptx");
					break;
				default:
					workingFilePath = getTempFilePath(".txt");
			}

			isNewDocument = true;

			initSdkInterface();
			DalvavioTrace.debug("PolarisOfficeActivity", "onCreate: NewDocument");

			// The editor creates the document at workingFilePath, and its close comes back under
			// 3899.
			OfficeAPI.openNewFile(this, workingFilePath, 3899);
		}

	}

	/**
	 * Clears the static state and stops save callbacks. Only when the activity is finishing in a
	 * viewing or shortcut mode does it report VIEW_DONE and drop fileInfo from the cache, so a
	 * restart without finishing keeps them.
	 */
	@Override
	protected void onDestroy() {
		DalvavioTrace.debug("PolarisOfficeActivity", "onDestroy() called with: ");
		isNewDocument = false;
		pendingFileIntent = null;
		PolarisEventDispatcher.getInstance().removeListener(this);
		if ((externalViewing || viewFromContainerApp || pendingSave2) && isFinishing()) {
			if (fileInfo != null) {
				fileInfo.sendEvent(FileEvent.VIEW_DONE);
				fileInfo.removeThisFromCache();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		FileInfo newFileInfo = (FileInfo) intent.getSerializableExtra("KEY_INTENT_FILE_INFO");

		if (fileInfo == null || !fileInfo.getHashEntryKey().equals(newFileInfo.getHashEntryKey())) {
			if (fileInfo != null && !fileInfo.getName().equals(newFileInfo.getName())) {
				fileInfo.sendEvent(FileEvent.CANCEL);
			}
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Each time state is saved, the passphrase timeout is started.
	 */
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		DalvavioTrace.debug("PolarisOfficeActivity", "onSaveInstanceState() called with: outState = [" + outState + "]");
		super.onSaveInstanceState(outState);
		PassphraseManager.getInstance().startTimeout();
	}
}
