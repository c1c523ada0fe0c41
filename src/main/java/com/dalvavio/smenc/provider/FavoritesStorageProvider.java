/*
 * Keeps a local set of favorite files for the other storage providers. Each favorite is a metadata
 * file under an app-private "Favorites/MetaData/<providerName><providerPath>" tree, with an
 * optional content copy under "<filesDir>/Files/<providerName><providerPath>". connect must run
 * first, because it sets the metadata root that enumeration, path conversion and removal rely on.
 * enumerateFavorites walks the metadata tree, rebuilds a FileInfo per entry into mFavorites, and
 * listing (uploadNewFile) and the synchronize methods then use that list. saveFileAsFavorite
 * writes metadata and may copy content, removeFavorite deletes metadata, and
 * updateFavoriteLocation moves both when a provider path changes.
 */
package com.dalvavio.smenc.provider;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import app.analytics.AnalyticsHelper;
import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.FileListHistory;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.cache.EncryptionStateCache;
import com.dalvavio.smenc.cache.PreviewCache;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileMetaData;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.corpdoc.CorpDocStorageProvider;
import com.dalvavio.smenc.ui.FileActionListener;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.IndexListener;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registered as provider id 0: getProviderId returns 0, and addMetadataFiles casts
 * StorageProvider.getProvider(0) to this class to read favorite metadata.
 */
public class FavoritesStorageProvider extends StorageProvider
{
	private static final String TAG = "FavoritesStorageProv";

	/**
	 * Absolute metadata root ending in a separator, set by connect and null before it.
	 * getMetaDataPath joins provider names directly onto it, so that trailing separator is
	 * required.
	 */
	private String mMetaDataRootDir = null;
	/**
	 * Filled by the last enumerateFavorites. Each enumeration assigns a fresh list, so a reference
	 * handed out earlier (for example to listeners) is not updated afterwards.
	 */
	private ArrayList<FileInfo> mFavorites = new ArrayList<FileInfo>();
	/**
	 * Set by createFolder and cleared by disconnect. While true, removeFavorite and a successful
	 * content copy in saveFileAsFavorite call notifyListenersCleared.
	 */
	private boolean mPendingRefresh = false;
	/**
	 * Static, so it is shared by all instances. While true, uploadNewFile skips the CorpDoc silent
	 * listing, and uploadNewFile resets it to false on every call.
	 */
	private static boolean handlePathChanged = false;

	@Override
	public int getRootType()
	{
		return R.drawable.ic_star_grey_90dp;
	}

	@Override
	public int getMessageResId(StorageProviderMessage msg)
	{
		return 0;
	}

	@Override
	public int getProviderId()
	{
		return 0;
	}

	@Override
	public int getMaxUploadSize()
	{
		return R.string.Favorites;
	}

	@Override
	public boolean supportsRename()
	{
		return false;
	}

	@Override
	public boolean isAuthorized()
	{
		return true;
	}

	@Override
	public boolean isLoggedIn()
	{
		return true;
	}

	@Override
	protected FileListHistory createFileListHistory()
	{
		return fileListHistory;
	}

	@Override
	public void uploadTo(FileInfo fi, String name)
	{

	}

	@Override
	public void deleteFile(FileInfo fi, IndexListener callback)
	{

	}

	@Override
	public void renameFile(FileInfo fileInfo, String destinationPath, FileActionListener callback)
	{

	}

	@Override
	public void listFolder(String path, String username, FileListener callback)
	{

	}

	@Override
	protected void transferFile(FileInfo fileInfo, boolean skipDecryption, String destinationPath)
	{

	}

	@Override
	public void transferFileWithName(FileInfo fileInfo, boolean skipDecryption, String filesListName)
	{

	}

	@Override
	public boolean isAccountLinked()
	{
		return false;
	}

	@Override
	public boolean isSessionValid()
	{
		return false;
	}

	@Override
	public void downloadFile(FileInfo fileInfo)
	{
		// favorites are already available locally
		fileInfo.sendEvent(FileEvent.DOWNLOAD_DONE, Integer.valueOf(0), fileInfo.getProviderPath());
	}

	@Override
	public synchronized void createFolder(String name)
	{
		// Creates no folder; it only switches on the refresh notifications used by removeFavorite
		// and saveFileAsFavorite.
		mPendingRefresh = true;
	}

	@Override
	public synchronized void disconnect()
	{
		mPendingRefresh = false;
	}

	/**
	 * Folders and SD entries are skipped. The cache key is mID without "id:", or the SHA-1 hex of
	 * the provider path when mID is null. The date passed along is the provider metadata's
	 * modification date, or 0 without metadata.
	 */
	protected void loadEncryptionState(final FileInfo file) {
		if(file.isFolderOrSD())
		{
			return;
		}

		long modificationDate;
		if (file.getProviderMetaData() != null) {
			modificationDate = file.getProviderMetaData().getModificationDate();
		}
		else {
			modificationDate = 0;
		}

		String mCloudFileHash = file.mID;
		if (mCloudFileHash != null){
			if (mCloudFileHash.startsWith("id:")){
				// String.replace removes every "id:" occurrence, not just the prefix: "id:abc"
				// becomes "abc".
				mCloudFileHash = file.mID.replace("id:", "");
			}
		} else{
			mCloudFileHash = AppUtils.sha1Hex(file.getProviderPath());
		}

		EncryptionStateCache.getInstance(MainActivity.getAppContext()).getEncryptionStateAsync(mCloudFileHash, modificationDate, new EncryptionStateCache.EncryptionStateListener() {
			@Override
			public void onStateLoaded(Boolean isEncrypted) {
				// A null result leaves the encryption flag untouched and sends no UI update.
				if (isEncrypted != null) {
					file.setEncrypted(isEncrypted);
					file.sendEncryptionStateUiUpdate();
				}
			}
		});
	}

	/**
	 * Only image files that have no preview yet are looked up. The date falls back from provider
	 * metadata to favorites metadata and then to 0, whereas loadEncryptionState never consults
	 * favorites metadata.
	 */
	private void loadPreviewImage(final FileInfo file) {

		if (file.getFileType() != FileType.FILETYPE_IMAGE || file.getPreviewImage() != null) {
			return;
		}

		long modificationDate;
		if (file.getProviderMetaData() != null) {
			modificationDate = file.getProviderMetaData().getModificationDate();
		}
		else {
			if (file.getFavoritesMetaData() != null) {
				modificationDate = file.getFavoritesMetaData().getModificationDate();
			}
			else {
				modificationDate = 0;
			}
		}

		String mCloudFileHash = file.mID;
		if (mCloudFileHash != null){
			if (mCloudFileHash.startsWith("id:")){
				mCloudFileHash = file.mID.replace("id:", "");
			}
		} else{
			mCloudFileHash = AppUtils.sha1Hex(file.getProviderPath());
		}

		// Same key derivation as loadEncryptionState. The thumbnail is attached asynchronously,
		// and only when the cache returns non-null bytes.
		PreviewCache.getInstance(MainActivity.getAppContext()).getBytesAsync(mCloudFileHash, modificationDate, new PreviewCache.PreviewImageListener() {
			@Override
			public void onBytesLoaded(byte[] thumbnail) {
				if (thumbnail != null) {
					file.setPreviewImage(thumbnail);
				}
			}
		});
	}

	/**
	 * Both this and copyAndDecryptToFavorites go through copyFileToFavoritesInternal; they differ
	 * only in the doCopy flag handed to StorageProvider.copyFileToPath (true here, false there).
	 */
	private boolean copyFileToFavorites(FileInfo fileInfo, int providerId, String providerPath)
	{
		return copyFileToFavoritesInternal(true, fileInfo, providerId, providerPath);
	}

	private boolean copyAndDecryptToFavorites(FileInfo fileInfo, int providerId, String providerPath)
	{
		return copyFileToFavoritesInternal(false, fileInfo, providerId, providerPath);
	}

	/**
	 * The target is "<filesDir>/Files/<providerName>" plus providerPath, so providerPath must
	 * start with a separator, which saveFileAsFavorite ensures. It returns false when the files
	 * root is null or the copy fails. Provider metadata must be non-null for the timestamp step,
	 * which saveFileAsFavorite checks before calling.
	 */
	private boolean copyFileToFavoritesInternal(boolean doCopy, FileInfo fileInfo, int providerId, String providerPath)
	{
		String providerFilesPath = getProviderFilesPath(providerId);
		if(providerFilesPath != null)
		{
			String favoritesPath = providerFilesPath + providerPath;
			if(StorageProvider.copyFileToPath(doCopy, fileInfo, favoritesPath))
			{
				// Recorded before the timestamp step, so a failed setLastModified only logs and
				// the method still returns true.
				fileInfo.setFavoritesPath(favoritesPath);

				// set modification time of file to modificationDate from meta data
				if(!new File(favoritesPath).setLastModified(fileInfo.getProviderMetaData().getModificationDate()))
				{
					DalvavioTrace.debug(TAG, "setLastModified failed for file " + favoritesPath);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * removeFavoritesInDirectory runs first so every affected FileInfo gets its favorite flag and
	 * path reset. Only then are the content tree and the remaining metadata directories deleted.
	 */
	void clearFavoriteFiles(Integer providerId)
	{
		String providerName = StorageProvider.getProviderNameById(providerId);

		//delete all favorites metadata files of providerId
		File metaProviderDir = new File(mMetaDataRootDir + providerName);
		removeFavoritesInDirectory(metaProviderDir);

		// delete all files of providerId
		File filesProviderDir = getFilesRoot();
		if(filesProviderDir != null)
		{
			deleteRecursively(new File(filesProviderDir, providerName));
		}

		// delete all metadata files of providerId
		if(mMetaDataRootDir != null)
		{
			deleteRecursively(new File(mMetaDataRootDir + providerName));
		}
	}

	/**
	 * Children are deleted before their parent because File.delete fails on a non-empty directory.
	 * A failed delete is only logged and the walk continues.
	 */
	private void deleteRecursively(File file)
	{
		if (file.isDirectory())
		{
			for (File child : file.listFiles())
			{
				deleteRecursively(child);
			}
		}

		if(!file.delete())
		{
			DalvavioTrace.debug(TAG, "delete failed for director " + file.getAbsolutePath());
		}
	}

	/**
	 * Returns "" for a provider other than 0 whose account is not linked, the per-provider content
	 * directory when the files root exists, and null otherwise. Callers append a provider path to
	 * the result and test File.exists before using it.
	 */
	public String getFavoritesDirForProvider(int providerId)
	{
		if(providerId == 0 || StorageProvider.getProvider(providerId).isAccountLinked())
		{
			File filesRoot = getFilesRoot();
			if(filesRoot != null)
			{
				return new File(filesRoot, StorageProvider.getProviderNameById(providerId)).getAbsolutePath();
			}
		}
		else
		{
			return "";
		}

		return null;
	}

	/**
	 * Same directory as getFavoritesDirForProvider, but without the account-linked check, so
	 * content can be copied for any provider.
	 */
	private String getProviderFilesPath(int providerId)
	{
		File filesRoot = getFilesRoot();
		if (filesRoot != null)
		{
			String providerName = StorageProvider.getProviderNameById(providerId);
			File providerFileRoot = new File(filesRoot, providerName);
			return providerFileRoot.getAbsolutePath();
		}

		return null;
	}

	public boolean hasFilesDir()
	{
		// if the appContext == null, this method throws an Exception
		return getFilesRoot() != null;
	}

	/**
	 * True only after connect has set the metadata root while an app context exists.
	 */
	public boolean isMetaDataReady()
	{
		return (MainActivity.getAppContext() != null && mMetaDataRootDir != null);
	}

	@Override
	public void connect(Activity activity)
	{
		// getDir creates the private directory if it is missing, and the metadata root is its
		// "MetaData" subdirectory. Enumerating right away fills mFavorites before any listing.
		File localFavoritesRootDir = MainActivity.getAppContext().getDir("Favorites", Context.MODE_PRIVATE);
		mMetaDataRootDir = localFavoritesRootDir + File.separator + "MetaData" + File.separator;
		enumerateFavorites();
	}

	private File getFilesRoot()
	{
		// Content copies live under "<filesDir>/Files". The result is null only when getFilesDir
		// returns null.
		File filesDir = MainActivity.getAppContext().getFilesDir();
		if (filesDir != null)
		{
			filesDir = new File(filesDir, "Files");
		}
		return filesDir;
	}

	/**
	 * Drops the files root and then the first segment, which is the provider name. Example: root
	 * "/r/Files" and input "/r/Files/P/docs/a.txt" give "/P/docs/a.txt", indexOf("/", 1) is 2, and
	 * the result is "/docs/a.txt". A bare separator is returned as is.
	 */
	public String getProviderPathFromFileDataPath(String fileDataPath)
	{
		DalvavioTrace.debug(TAG, "getProviderPathFromFileDataPath() called with: path1 = [" + fileDataPath + "]");
		File filesRoot = getFilesRoot(); // gets filesRoot
		String path = fileDataPath;
		if (filesRoot != null)
			path = fileDataPath.replaceFirst(filesRoot.getAbsolutePath(), ""); // removes filesRoot path which then is path to rootProvider
		String separator;
		if(File.separatorChar == '\\')
			separator = "\\\\";
		else
			separator = File.separator;
		DalvavioTrace.debug(TAG, "getProviderPathFromFileDataPath: path = " + path);
		if(path.equalsIgnoreCase(separator))
		{
			return separator;
		}
		else
		{
			return path.substring(path.indexOf(separator, 1));
		}
	}

	/**
	 * After stripping the metadata root (which ends in a separator) the path reads "P/docs/a.txt".
	 * For provider ids other than 7 the result keeps the leading separator ("/docs/a.txt"); for 7
	 * it drops it ("docs/a.txt").
	 */
	public String getRelativeFileDataPath(String path, int providerId)
	{
		String relativePath;
		if(mMetaDataRootDir != null)
		{
			relativePath = path.replaceFirst(mMetaDataRootDir, "");
		}
		else
		{
			relativePath = path;
		}

		if(providerId != 7)
		{
			return relativePath.substring(relativePath.indexOf(File.separator));
		}
		else
		{
			return relativePath.substring(relativePath.indexOf(File.separator) + 1); // +1 to skip File.separator
		}
	}

	/**
	 * "/P/docs/a.txt" yields "P". A path with no second separator gives indexOf -1, and substring
	 * then throws StringIndexOutOfBoundsException.
	 */
	public String getProviderNameFromFileDataPath(String fileDataPath)
	{
		DalvavioTrace.debug(TAG, "getProviderNameFromFileDataPath() called with: path1 = [" + fileDataPath + "]");
		File filesRoot = getFilesRoot(); // gets filesRoot
		String path = fileDataPath;
		if (filesRoot != null)
			path = fileDataPath.replaceFirst(filesRoot.getAbsolutePath(), ""); // removes filesRoot path which then is path to rootProvider
		String separator;
		if(File.separatorChar == '\\')
			separator = "\\\\";
		else
		{
			separator = File.separator;
		}

		DalvavioTrace.debug(TAG, "getProviderNameFromFileDataPath: path = " + path);

		return path.substring(1, path.indexOf(separator, 1));
	}

	private String getMetaDataPath(String providerName)
	{
		return mMetaDataRootDir + providerName;
	}

	public boolean hasFavorites()
	{
		return (mFavorites.size() > 0);
	}

	/**
	 * Each directory directly under the metadata root stands for one provider, and plain files at
	 * that level are ignored. A NullPointerException or SecurityException inside one provider
	 * directory is logged, and the loop moves on to the next.
	 */
	private void enumerateFavorites()
	{
		mFavorites = new ArrayList<FileInfo>();

		File[] allMetaDataFiles;
		// Before connect, enumeration yields an empty list. When the root directory does not
		// exist, listFiles returns null and the list also stays empty.
		if (mMetaDataRootDir == null)
		{
			allMetaDataFiles = new File[0];
		}
		else
		{
			allMetaDataFiles = new File(mMetaDataRootDir).listFiles();
		}

		DalvavioTrace.debug(TAG, "enumerateFavorites, mMetaDataRootDir: " + mMetaDataRootDir);

		if (allMetaDataFiles != null)
		{
			for (File metaDataFile : allMetaDataFiles)
			{
				DalvavioTrace.debug(TAG, "enumerateFavorites, favorit path: " + metaDataFile.getAbsolutePath());
				try
				{
					if (metaDataFile.isDirectory())
					{
						addMetadataFiles(getMetaDataPath(metaDataFile.getName()), mFavorites);
					}
				}
				catch (NullPointerException e)
				{
					DalvavioTrace.debug("listDirectory", "NullPointerException");
				}
				catch (SecurityException e)
				{
					DalvavioTrace.debug("listDirectory", "SecurityException");
				}
			}
		}
	}

	/**
	 * Recurses through subdirectories. For each metadata file, the provider id comes from the
	 * first segment below the metadata root and the provider path from getRelativeFileDataPath.
	 * Files of providers disabled by managed preferences are skipped entirely.
	 */
	private void addMetadataFiles(String metaDataPath, ArrayList<FileInfo> favorites)
	{
		File directory = new File(metaDataPath);
		File[] files = directory.listFiles();
		if(files != null)
		{
			for (File metaDataFile : files)
			{
				DalvavioTrace.debug(TAG, "addMetadataFiles, favorit path: " + metaDataFile.getAbsolutePath());
				if (metaDataFile.isDirectory())
				{
					addMetadataFiles(metaDataFile.getAbsolutePath(), favorites);
				}
				else
				{
					int providerId = StorageProvider.getProviderIdByName(getFirstPathSegment(metaDataFile.getAbsolutePath()));
					String providerPath = getRelativeFileDataPath(metaDataFile.getAbsolutePath(), providerId);

					DalvavioTrace.debug(TAG, "favorit path: " + providerPath);

					StorageProviderEnum provider = StorageProviderEnum.getStorageProviderById(providerId);
					if(provider != null && !ManagedPrefs.isProviderEnabled(MainActivity.getAppContext(), provider))
					{
						continue; // do not add files of disabled providers to favorits view
					}

					FileInfo file = FileInfo.getFileInfoForProvider(providerId, providerPath);

					// Both loads are asynchronous; the encryption state and preview arrive on the
					// FileInfo later.
					loadEncryptionState(file);
					loadPreviewImage(file);

					// A FileInfo already flagged as favorite with favorites metadata is kept as
					// is. Otherwise its metadata is read through initFavoriteMetaData and the flag
					// is forced true. The content path is searched only if none is set yet and is
					// kept only if the file exists.
					if (file.isFavorite() && file.getFavoritesMetaData() != null)
					{
						// do nothing
					}
					else
					{
						((FavoritesStorageProvider) StorageProvider.getProvider(0)).initFavoriteMetaData(file);
						// ensure favorites status (favorized by user)
						file.setFavorite(true);

						if(file.getFavoritesPath() == null)
						{
							String favoritesDir = getFavoritesDirForProvider(file.mProviderId);
							if(favoritesDir != null)
							{
								String favoritePath = favoritesDir + file.getProviderPath();
								if (new File(favoritePath).exists())
								{
									file.setFavoritesPath(favoritePath);
								}
							}
						}
					}

					// For a non-favorite with no metadata or a pending update, metadata is read
					// straight from this file and also used as provider metadata when that is
					// missing. Name and type are taken from it. Otherwise a favorite with a
					// content copy but no local path uses that copy as its local path.
					if(!file.isFavorite() && (file.getFavoritesMetaData() == null || file.getFavoritesMetaData().hasPendingUpdate()))
					{
						// create the metadata from the metadata file and take over name and file type
						FileMetaData fileMetaData = FileMetaData.initFromFile(metaDataFile.getAbsolutePath());
						file.setFavoritesMetaData(fileMetaData);

						if(file.getProviderMetaData() == null)
						{
							file.setProviderMetaData(fileMetaData);
						}
						if(fileMetaData != null)
						{
							file.mName = fileMetaData.getFileName();
							if(fileMetaData.getFileType() != null)
							{
								file.setFileType(fileMetaData.getFileType());
							}
						}
						String favoritesDir = getFavoritesDirForProvider(file.mProviderId);
						if(favoritesDir != null)
						{
							String favoritePath = favoritesDir + file.getProviderPath();
							if (new File(favoritePath).exists())
							{
								file.setFavoritesPath(favoritePath);
							} // else leave the path on null
						} // else leave the path on null

					} else if (file.getLocalPath(false) == null && file.getFavoritesPath() != null)
					{
						file.setLocalPath(file.getFavoritesPath());
					}
					// A file is listed when neither the managed flag nor SSW is set, or when the
					// provider enum allows favorizing it. contains() prevents listing the same
					// FileInfo twice. A favorite that may not be listed is sent UNFAVORIZE
					// instead.
					if((!ManagedStatus.isManagedFlagSet() && !ManagedStatus.isSswEnabled()) || StorageProviderEnum.isFavorizeAllowed(MainActivity.getAppContext(), file))
					{
						if(!favorites.contains(file)) //avoid double listing
						{
							favorites.add(file);
						}
					}
					else
					{
						if(file.isFavorite())
						{
							file.sendEvent(FileEvent.UNFAVORIZE); // favorize not allowed for this file -> remove favorize
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes the metadata at "<metaRoot><providerName>" plus the path with a leading separator.
	 * Content copies are left on disk. Whatever the delete outcome, the favorite flag and
	 * favorites path are cleared and 0 is returned.
	 */
	public synchronized int removeFavorite(FileInfo file)
	{
		String providerPathNorm = AppUtils.ensureLeadingSeparator(file.getProviderPath());
		String filePath = getMetaDataPath(StorageProvider.getProviderNameById(file.mProviderId)) + providerPathNorm;
		boolean deleted = new File(filePath).delete();
		// For provider id 2 the getNormalizedPath variant is tried next, then the lowercase
		// (Locale.ENGLISH) variant. These match the forms saveFileAsFavorite and
		// initFavoriteMetaData may have written.
		if(!deleted && (file.mProviderId == 2))
		{
			// try the normalized path
			filePath = getMetaDataPath(StorageProvider.getProviderNameById(file.mProviderId)) + StorageProvider.getNormalizedPath(providerPathNorm);
			deleted = new File(filePath).delete();

			if(!deleted)
			{
				// path might be lowercase
				filePath = getMetaDataPath(StorageProvider.getProviderNameById(file.mProviderId)) + providerPathNorm.toLowerCase(Locale.ENGLISH);
				deleted = new File(filePath).delete();
			}

			// we will not delete offline files
		}
		if(!deleted)
		{
			DalvavioTrace.debug(TAG, "delete failed for file " + filePath);
		}
		else
		{
			DalvavioTrace.debug(TAG, "delete ok for file " + filePath);

			// delete favorites directory, if empty
			String path = new File(filePath).getParent();
			if (path != null && new File(path).list().length == 0)
			{
				new File(path).delete();
			}
		}

		file.setFavorite(false);
		file.setFavoritesPath(null);

		if (mPendingRefresh)
		{
			notifyListenersCleared(null);
		}

		return 0;
	}

	/**
	 * Expects the absolute path of a metadata file. Null and directories are ignored, and the
	 * provider path is derived from the path the same way addMetadataFiles derives it.
	 */
	public void removeFavoriteFile(File path, int providerId)
	{

		if(path != null && !path.isDirectory())
		{
			FileInfo file = FileInfo.getFileInfoForProvider(providerId, getRelativeFileDataPath(path.getAbsolutePath(), providerId));
			removeFavorite(file);
		}

	}

	public void updateFavoriteLocation(String oldPath, String newPath, int providerId)
	{
		DalvavioTrace.debug(TAG, "updateFavoriteLocation");
		// Re-enumerates first so the loop sees what is on disk. The match is a case-insensitive
		// prefix test of each content path against "<providerDir><oldPath>". Example: "/f/Files/P"
		// plus "/A" becomes "/f/files/p/a", which "/f/Files/P/A/x.txt" lowercased starts with.
		enumerateFavorites();
		String providerFilesDir = getFavoritesDirForProvider(providerId);
		String test = providerFilesDir + oldPath;
		test = test.toLowerCase(Locale.ENGLISH);
		for(FileInfo file: mFavorites)
		{
			// happy path - there is an existing favorites-file at the path, we have providerId and providerPath
			// => just update old file and rename located file (both metadata and file itself)
			if(file.getFavoritesPath() != null && file.getFavoritesPath().toLowerCase(Locale.ENGLISH).startsWith(test))
			{
				File oldFile = new File(file.getFavoritesPath());

				// provider 2 uses lowercase paths
				String searchPath;
				String replacePath;
				if(file.getProviderId() == 2)
				{
					searchPath = oldPath.toLowerCase(Locale.ROOT);
					replacePath = newPath.toLowerCase(Locale.ROOT);
				}
				else
				{
					searchPath = oldPath;
					replacePath = newPath;
				}

				// calculate new root path for favorites file - might not be the same as the current default path
				String newFilePath = oldFile.getAbsolutePath().replace(searchPath, replacePath);

				// strip the provider files dir to get the new provider path
				String newProviderPath = newFilePath.replaceFirst(providerFilesDir, "");

				DalvavioTrace.debug("updateFavoriteLocation", "newFilePath= " + newFilePath);
				DalvavioTrace.debug("updateFavoriteLocation", "newProviderPath= " + newProviderPath);

				// if necessary, create directory for favorites file
				String parentNewPath = AppUtils.ensureTrailingSeparator(new File(newFilePath).getParent());
				if (!new File(parentNewPath).exists())
				{
					boolean directoryCreated = (new File(parentNewPath).mkdirs());
					DalvavioTrace.debug("updateFavoriteLocation", "created= " + directoryCreated);
				}

				// For vault or local providers the content is not moved and only the favorite data
				// is rewritten. Other providers have the content renamed, and the metadata is
				// updated only when the file existed and the rename succeeded.
				if(StorageProvider.isVaultOrLocal(providerId))
				{
					// only the favorites data needs to be updated
					updateFavorite(file, oldFile.getName(), newProviderPath, newFilePath, providerId);
				}
				else
				{
					boolean fileExists = oldFile.exists(); // if true, file is in the default path, if false, only the meta data resides in that path
					boolean fileMoved = oldFile.renameTo(new File(newFilePath));
					DalvavioTrace.debug("updateFavoriteLocation", "fileExists= " + fileExists);
					DalvavioTrace.debug("updateFavoriteLocation", "fileMoved= " + fileMoved);

					if(fileExists && fileMoved)
					{
						// file was moved, now update meta data
						updateFavorite(file, oldFile.getName(), newProviderPath, newFilePath, providerId);
					}
				}
			}
			// no favorites file under the old path: move the meta data to the new provider path
			else if(file.mProviderId == providerId && providerId != 7)
			{
				if(AppUtils.ensureTrailingSeparator(file.getParentPath()).equalsIgnoreCase(AppUtils.ensureTrailingSeparator(oldPath)))
				{
					DalvavioTrace.debug("updateFavoriteLocation", "file is still being downloaded");
					// remove favorit and create new favorite
					removeFavorite(file);
					// The old cache key "<providerName><providerPath>" is built before
					// setProviderPath changes the path, so the entry can be removed after the new
					// key is put into sFileInfoObjectList.
					String originalProviderPath = StorageProvider.getProviderNameById(providerId) + file.getProviderPath();

					String newProviderPath = AppUtils.ensureSurroundingSeparators(newPath);
					newProviderPath += file.mName;

					file.setProviderPath(newProviderPath);
					String parent = new File(newProviderPath).getParent();
					file.setParentPath(parent);

					newProviderPath = StorageProvider.getProviderNameById(providerId) + newProviderPath;

					FileInfo.sFileInfoObjectList.put(newProviderPath, file);
					FileInfo.sFileInfoObjectList.remove(originalProviderPath); // remove old filepath from cache

					saveFileAsFavorite(file, false);
				}
			}

		}
	}

	/**
	 * Order matters. removeFavorite deletes the old metadata while the provider path is still the
	 * old one. The new path is then set, and saveFileAsFavorite writes metadata there without
	 * copying. The favorites path is set last because removeFavorite cleared it. Vault and local
	 * providers use the full favorite path as their provider path.
	 */
	private void updateFavorite(FileInfo file, String filename, String newProviderPath, String newFavoritePath, int providerId)
	{
		DalvavioTrace.debug(TAG, "updateFavorite");
		removeFavorite(file);

		file.removeThisFromCache();

		if(StorageProvider.isVaultOrLocal(providerId))
		{
			file.setProviderPath(newFavoritePath);
		}
		else
		{
			file.setProviderPath(newProviderPath);
			DalvavioTrace.debug(TAG, "new provider path = " + file.getProviderPath());
		}

		file.setParentPath(new File(file.getProviderPath()).getParent());
		saveFileAsFavorite(file, false);
		file.removeThisFromCache();

		DalvavioTrace.debug(TAG, "newFavoritePath = " + file.getProviderPath());

		file.setFavoritesPath(newFavoritePath);
	}

	/**
	 * Always requests a content copy, unlike the metadata-only calls made from
	 * updateFavoriteLocation and updateFavorite.
	 */
	public int saveAsFavorite(FileInfo file)
	{
		return saveFileAsFavorite(file, true);
	}

	public int saveFileAsFavorite(FileInfo file, boolean copy)
	{
		DalvavioTrace.debug(TAG, "saveFileAsFavorite");
		// Result codes: -1 without provider metadata, 0 only when a content copy succeeds, and 8
		// otherwise, including a failed metadata write or no copy requested. The favorite flag is
		// set true before the write and stays true even if the write fails.
		int result = 8;
		if(file.getProviderMetaData() == null)
		{
			DalvavioTrace.debug(TAG, "saveFileAsFavorite JBERR_FAILED");
			return -1;
		}

		// set provider path
		String providerPathNorm = file.getProviderPath();
		if(!providerPathNorm.startsWith(File.separator))
		{
			providerPathNorm = File.separator + providerPathNorm;
		}

		// A zero last-modification date is seeded from the modification date before the metadata
		// is written.
		if (file.getProviderMetaData().getLastModificationDate() == 0)
		{
			file.getProviderMetaData().setLastModificationDate(file.getProviderMetaData().getModificationDate());
		}

		int providerId = file.mProviderId;
		// Provider id 2 paths are normalized with getNormalizedPath, the same variant
		// removeFavorite falls back to.
		if(providerId == 2)
		{
			providerPathNorm = StorageProvider.getNormalizedPath(providerPathNorm);
		}

		StorageProvider provider = StorageProvider.getProvider(providerId);
		file.setFavorite(true);

		if (writeProviderMetaData(file, providerId, providerPathNorm))
		{
			DalvavioTrace.debug(TAG, "saveProviderMetadata ok");
			file.setFavoritesMetaData(file.getProviderMetaData());

			// copy file to favorites path
			if (copy || (file.isDecryptRequested() && provider.isAccountLinked()))
			{
				DalvavioTrace.debug(TAG, "copy file true");
				boolean copyOk;
				if (file.isDecryptRequested())
				{
					copyOk = copyAndDecryptToFavorites(file, providerId, providerPathNorm);
				}
				else
				{
					copyOk = copyFileToFavorites(file, providerId, providerPathNorm);
				}

				if (copyOk)
				{
					DalvavioTrace.debug(TAG, "file copied");
					if (mPendingRefresh)
					{
						notifyListenersCleared(null);
					}
					result = 0;
				}
				else
				{
					result = 8;
				}
			}

			// Extra step for provider id 8, and only when a content copy exists. readInfo decides
			// whether the copy is already encrypted. If it is not, encryptInPlace runs with the
			// data encryption key, and a result of 0 means success.
			if(providerId == 8) {
				if (file.getFavoritesPath() != null) { // query if it is already encrypted before possibly encrypting it...
					Context appContext = MainActivity.getAppContext();
					String destEncryptedPath = appContext.getFilesDir().getAbsolutePath();

					EncryptedFile encryptedFile = new EncryptedFile(file.getFavoritesPath(), file.mName);
					boolean isEncrypted = encryptedFile.readInfo(new StringBuilder());
					file.setEncrypted(isEncrypted);

					if (!file.isEncrypted()) {

						// make sure the Data Encryption Key is initialized if the keyring is enabled
						if (JBPreferences.getInstance(appContext).getBoolean(JBPreferences.Preferences.ENABLE_KEYRING)) {
							JBKeyStore.storeKey(JBKeyStore.getDataEncryptionKey(appContext));
						}

						int encryptionResult = encryptedFile.encryptInPlace(appContext, JBKeyStore.getDataEncryptionKey(appContext), null, null);
						if (encryptionResult == 0) {

							AnalyticsHelper.reportEvent("ssw_file_encrypted", "ssw_key_type_local");

							DalvavioTrace.debug(TAG, "Encrypting file with key corporate key was successful");
							file.setEncrypted(true);							// remember we've encrypted the file

							// move the encrypted file back to the offline file location;
							// if that does not succeed, delete the offline file to avoid duplicates
							File offlineFile = new File(file.getFavoritesPath());
							// The encrypted output is taken from "<filesDir>/<name>". The old copy
							// is deleted first so renameTo can take its place.
							File encryptedTmpFile = new File(destEncryptedPath, file.mName);
							offlineFile.delete();


							// If renaming fails, the bytes are copied in 4096-byte chunks. When
							// copying or closing a stream fails, the destination is deleted.
							if (!encryptedTmpFile.renameTo(offlineFile)) {
								boolean succeededReplacingFile = false;
								FileInputStream in = null;
								FileOutputStream out = null;
								try {

									byte[] buf = new byte[4096];
									in = new FileInputStream(encryptedTmpFile);
									out = new FileOutputStream(offlineFile);
									int len;
									while ((len = in.read(buf)) > 0) {
										out.write(buf, 0, len);
									}
									succeededReplacingFile = true;
								} catch (IOException e) {
									succeededReplacingFile = false;
								}
								finally
								{
									try
									{
										if(in != null)
										{
											in.close();
										}
										if(out != null)
										{
											out.close();
										}
									} catch (IOException e)
									{
										succeededReplacingFile = false;
									}
								}
								if (!succeededReplacingFile){
									// if we won't succeed replacing the file make sure to delete it to avoid duplicate files.
									if(!offlineFile.delete()) {
										DalvavioTrace.error(TAG, "failed to delete file " + offlineFile.getAbsolutePath());
									}
								}
							}
						} else {
							DalvavioTrace.debug(TAG, "Encrypting file failed.");
						}
					} // else file is already encrypted. Nothing to do here.
				}
			}
		}
		return result;
	}

	/**
	 * Writes to "<metaRoot><providerName>" plus providerPathNorm, so the path must start with a
	 * separator. writeToFile's result is returned.
	 */
	private boolean writeProviderMetaData(FileInfo file, int providerId, String providerPathNorm)
	{
		String filePath = getMetaDataPath(StorageProvider.getProviderNameById(providerId)) + providerPathNorm;
		return file.getProviderMetaData().writeToFile(filePath);
	}

	/**
	 * Directories are skipped. The provider path is normalized with normalizePathForProvider and
	 * given a leading separator before the metadata file is read.
	 */
	public void initFavoriteMetaData(FileInfo fileInfo)
	{
		int providerId = fileInfo.getProviderId();

		boolean isFolder = fileInfo.getFileType() == FileType.FILETYPE_DIRECTORY;
		if(isFolder)
		{
			return;
		}

		String normProviderPath = StorageProvider.normalizePathForProvider(providerId, fileInfo.getProviderPath());
		if (!normProviderPath.startsWith(File.separator))
		{
			normProviderPath = File.separator + normProviderPath;
		}
		String metaDataPath = getMetaDataPath(StorageProvider.getProviderNameById(fileInfo.mProviderId));
		FileMetaData providerMetaData = FileMetaData.initFromFile(metaDataPath + normProviderPath);

		// cloud file upper/lowercase hack: normalized metadata path might not exist
		// if so, use the original provider path and rename the old metadata file
		if(providerMetaData == null && !normProviderPath.equals(fileInfo.getProviderPath()))
		{
			providerMetaData = FileMetaData.initFromFile(metaDataPath + fileInfo.getProviderPath());
			if(providerMetaData != null)
			{
				boolean conversionOK = providerMetaData.writeToFile(metaDataPath + normProviderPath);
				conversionOK &= (new File(metaDataPath + fileInfo.getProviderPath()).delete());
				DalvavioTrace.debug(TAG, "converting metafile " + (conversionOK ? "succeded" : "failed"));
			}
		}

		String favoritesPath = null;
		// Set even when null, which clears stale favorites metadata on a cached FileInfo.
		fileInfo.setFavoritesMetaData(providerMetaData);
		if (providerMetaData != null)
		{
			fileInfo.setFavorite(true);
			// the filename in the meta data may differ from the file info's name

			if (!providerMetaData.getFileName().equals(fileInfo.mName))
			{
				// the filename starts with the FileID of the meta data
				if (providerMetaData.getFileID() != null && fileInfo.mName.startsWith(providerMetaData.getFileID()))
				{
					// update name
					fileInfo.mName = providerMetaData.getFileName();
					if (fileInfo.mID == null)
					{
						// update id
						fileInfo.mID = providerMetaData.getFileID();
					}
				} else if (providerMetaData.getFileID() == null && fileInfo.mProviderId == 7
						&& fileInfo.mID == null)
				{
					// the current name moves to mID and the real name is taken from the meta data
					fileInfo.mID = fileInfo.mName;
					fileInfo.mName = providerMetaData.getFileName();
				}
			}

			// With a pending update, the upload location is the directory before the name.
			// Example: "/docs/a.txt" with name "a.txt" gives lastIndexOf 6, uploadPath "/docs" and
			// "<providerName>/docs". An index of 0 or -1 skips this.
			if (providerMetaData.hasPendingUpdate())
			{
				fileInfo.setStorageProviderSecretary(fileInfo.mProviderId);

				// modify upload location for metadata
				// make sure the providerId and mProviderPath contains only the directory path of the file's future location
				int dirSepEnd = fileInfo.getProviderPath().lastIndexOf(fileInfo.mName);
				if (dirSepEnd > 0)
				{
					String uploadPath = fileInfo.getProviderPath().substring(0, dirSepEnd -1);
					String uploadProviderPath = StorageProvider.getProviderNameById(fileInfo.mProviderId) + uploadPath;
					fileInfo.setUploadLocation(uploadPath, uploadProviderPath);
				}
			}

			// The content path is passed only when that copy exists on disk; otherwise favorite
			// data is initialized with a null path.
			String filesRootDir = getFavoritesDirForProvider(fileInfo.mProviderId);
			if(filesRootDir != null)
			{
				favoritesPath = filesRootDir + normProviderPath;
				if (new File(favoritesPath).exists())
				{
					fileInfo.initializeFavoriteData(true, favoritesPath);
				}
				else
				{
					fileInfo.initializeFavoriteData(true, null);
				}
			}
			else
			{
				fileInfo.initializeFavoriteData(true, null);
			}
		}
		else
		{
			// Without metadata the file is not a favorite.
			fileInfo.setFavorite(false);
			// ensure that the favorites path is not set (Favorize was removed / FileInfo was cached and path was not yet cleared)
			fileInfo.setFavoritesPath(null);
		}
	}


	@Override
	public AsyncTask<Void, Long, Integer> startDownloadTask(FileInfo fileInfo, FileOperationCallback callback,
															   boolean isPreview, boolean fromFavorites)
	{
		AsyncTask<Void, Long, Integer> returnValue;
		// Protected files of other providers are downloaded by their own provider, and everything
		// else by the local provider. fromFavorites is always passed on as false.
		if (AppUtils.isProtectionEnabled() && fileInfo.getProviderId() != 0)
		{
			returnValue = StorageProvider.getProvider(fileInfo.getProviderId()).startDownloadTask(fileInfo, callback, isPreview, false);
		}
		else
		{
			returnValue = StorageProvider.getLocalProvider().startDownloadTask(fileInfo, callback, isPreview, false);
		}

		return returnValue;
	}

	/**
	 * Walks upward deleting empty directories. It stops at the files root, at the first non-empty
	 * entry or non-directory, or on a failed delete. A null list() counts as empty.
	 */
	public void deleteEmptyParentDirs(File parent)
	{
		File filesRoot = getFilesRoot();
		while (parent != null
				&& parent.isDirectory()
				&& (parent.list() == null || parent.list().length == 0)
				&& !parent.equals(filesRoot))
		{
			if (!parent.delete())
			{
				DalvavioTrace.debug("FavoritesProvider", "Could not delete empty favorites offline file directory: " + parent.getAbsolutePath());
				break;
			}

			parent = parent.getParentFile();
		}
	}

	/**
	 * Resolves each metadata file's provider id and path as addMetadataFiles does and calls
	 * removeFavorite. Directories themselves are left for the recursive delete in
	 * clearFavoriteFiles.
	 */
	private void removeFavoritesInDirectory(File dir)
	{
		File[] files = dir.listFiles();
		if (files != null)
		{
			for (File file : files)
			{
				if (file.isDirectory())
				{
					removeFavoritesInDirectory(file);
				}
				else
				{
					int providerId = StorageProvider.getProviderIdByName(getFirstPathSegment(file.getAbsolutePath()));
					FileInfo info = FileInfo.getFileInfoForProvider(providerId, getRelativeFileDataPath(file.getAbsolutePath(), providerId));
					// remove from favorites
					removeFavorite(info);
				}
			}
		}
	}

	/**
	 * Example: root "/d/Favorites/MetaData/" and "/d/Favorites/MetaData/P/x.txt" give "P/x.txt"
	 * and then "P". Without a root, an absolute path starts with a separator and yields "".
	 */
	private String getFirstPathSegment(String path)
	{
		String currentPath = path;
		if (this.mMetaDataRootDir != null)
			currentPath = path.replaceFirst(this.mMetaDataRootDir, "");
		String separator = File.separatorChar == '\\' ? "\\\\" : File.separator;
		String[] pathSegments = currentPath.split(separator);
		return pathSegments[0];
	}

	public static void setHandlePathChanged(boolean pathChanged)
	{
		DalvavioTrace.debug(TAG, "setHandlePathChanged() called with: handlePathChanged = [" + pathChanged + "]");
		handlePathChanged = pathChanged;
	}

	/**
	 * Serves as the listing entry point. It takes the CorpDoc silent listing only when CorpDoc is
	 * enabled and present, handlePathChanged is false, at least one favorites category is
	 * configured, and the thread has a Looper. Otherwise it enumerates and notifies synchronously.
	 */
	@Override
	public void uploadNewFile(String path, boolean resolveAmbiguity, boolean allowUI, int retryCounter, boolean fromBgThread, String listenerKey)
	{
		DalvavioTrace.debug(TAG, "listDirectory() called with: folder = [" + path + "], forceReload = [" + resolveAmbiguity + "], backKeyAction = [" + allowUI + "], retryCounter = [" + retryCounter + "], backGroundTask = [" + fromBgThread + "], notificationTag = [" + listenerKey + "]");

		CorpDocStorageProvider cDocProvider = StorageProvider.getCorpDocProvider();
		if(ManagedPrefs.isProviderEnabled(MainActivity.getAppContext(), StorageProviderEnum.PROVIDER_CORPDOC)
				&& cDocProvider != null
				&& !handlePathChanged
				&& SdkPreferences.getSSWFavCorpCategories(MainActivity.getAppContext()).length > 0 &&
				Looper.myLooper() != null)
		{
			DalvavioTrace.debug(TAG, "listDirectory CorpDoc listDirectorySilent: ");

			final FavoritesStorageProvider self = this;
			// new Handler() binds to the calling thread's Looper, which the condition checked, so
			// the result arrives on that thread.
			cDocProvider.listDirectorySilent(new ResultReceiver(new Handler()) {
				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {

					// A missing bundle or key counts as -1.
					int result = (resultData != null && resultData.containsKey("SILENT_LIST_DIR_RESULT"))
							? resultData.getInt("SILENT_LIST_DIR_RESULT") : -1;

					if (result == 0){
						// Runs before the re-enumeration below, so it iterates the list from the
						// previous enumeration.
						self.synchronizeCorpDocFavorites();
					}
					// Enumeration and notification happen whatever the CorpDoc result was.
					enumerateFavorites();
					notifyListenersFileList(listenerKey, mFavorites, 0);
				}
			});
		}
		else
		{
			enumerateFavorites();
			notifyListenersFileList(listenerKey, mFavorites, 0);
		}

		// Reset immediately, before any asynchronous CorpDoc result arrives.
		setHandlePathChanged(false);
	}

	public void synchronizeCorpDocFavorites()
	{
		DalvavioTrace.debug(TAG, "synchronizeCorpDocFavorites: ");
		synchronizeManualFavorites(true);
	}

	public void synchronizeFavoritesManualSync2()
	{
		DalvavioTrace.debug(TAG, "synchronizeFavoritesManualSync: ");
		synchronizeManualFavorites(false);
	}

	/**
	 * Needs the files directory. Sorts mFavorites in place and sends SYNCHRONIZE_MANUAL to every
	 * favorite, or only to provider id 8 favorites when corpDocOnly is true.
	 */
	private void synchronizeManualFavorites(boolean corpDocOnly)
	{
		DalvavioTrace.debug(TAG, "synchronizeFavoritesManualSync() called with: corpDocsOnly = [" + corpDocOnly + "]");
		if(hasFilesDir())
		{
			Collections.sort(mFavorites);
			for(FileInfo favoriteFile : mFavorites)
			{
				if (corpDocOnly)
				{
					if (favoriteFile.getProviderId() == 8)
					{
						favoriteFile.sendEvent(FileEvent.SYNCHRONIZE_MANUAL);
					}
				} else {
					favoriteFile.sendEvent(FileEvent.SYNCHRONIZE_MANUAL);
				}
			}
		}
	}

	/**
	 * Also needs an active policy. Every entry in mFavorites gets SYNCHRONIZE_AUTO without an
	 * isFavorite check.
	 */
	public void synchronizeAutoFavorites()
	{
		if(hasFilesDir() && AppUtils.isPolicyActive())
		{
			Collections.sort(mFavorites);
			for(FileInfo favoriteFile: mFavorites)
			{
				favoriteFile.sendEvent(FileEvent.SYNCHRONIZE_AUTO);
			}
		}
	}

	/**
	 * Like {@link #synchronizeAutoFavorites()} but only processes the given file list.
	 *
	 * @param files The file list to process.
	 */
	public void synchronizeAutoFavoriteList(List<FileInfo> files)
	{
		if(hasFilesDir() && AppUtils.isPolicyActive())
		{
			// Sorts the caller's list in place, and only entries still flagged as favorite get the
			// event.
			Collections.sort(files);
			for(FileInfo favoriteFile: files)
			{
				if(favoriteFile.isFavorite())
				{
					favoriteFile.sendEvent(FileEvent.SYNCHRONIZE_AUTO);
				}
			}
		}
	}

}
