/*
 * Models one file or folder of a storage provider and drives its lifecycle through the state
 * machine in sendEvent, where each FileEvent is handled according to the current FileState.
 * Depending on the event and state, it schedules downloads, uploads, moves and copies through
 * FileTransferManager, or starts background encrypt, decrypt, HTML export and copy tasks. Those
 * tasks report back by calling sendEvent again. Instances are shared through the static map
 * sFileInfoObjectList, so repeated lookups of one provider path return the same object. mToken
 * records why a transfer was started, and that decides what happens when the transfer completes.
 * Every state change is sent to Observable observers on the main thread.
 */
package com.dalvavio.smenc.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.jbase.ByteUtils;
import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.FileTransferManager;
import com.dalvavio.smenc.FileViewer;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.cache.EncryptionStateCache;
import com.dalvavio.smenc.cache.PreviewCache;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.managed.SmEncManagedSettings;
import com.dalvavio.smenc.provider.FavoritesStorageProvider;
import com.dalvavio.smenc.provider.LocalStorageProvider;
import com.dalvavio.smenc.provider.RecentFilesStorageProvider;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.provider.corpdoc.CorpDocStorageProvider;
import com.dalvavio.smenc.provider.webdav.WebDavStorageProvider;
import com.dalvavio.smenc.securebrowser.downloads.DownloadPrefs;
import com.dalvavio.smenc.securebrowser.policy.UrlPolicy;
import com.dalvavio.smenc.securebrowser.util.PageLookup;
import com.dalvavio.smenc.securebrowser.util.WebUtils;
import com.dalvavio.smenc.ui.FileListFragment;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.ReceiveFileActivity;
import com.dalvavio.smenc.ui.dialog.WaitKeySyncDialog;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smenc.utils.EncryptionProcessCounter;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

import org.bouncycastle.crypto.PBEParametersGenerator;

/**
 * Observers registered through java.util.Observable receive a FileState, a metadata object, a
 * Boolean selection, a FavoriteState or one of the two update strings below. The natural ordering
 * puts folders and SD entries first, then names starting with a special character, then names
 * without regard to case, then provider paths.
 */
public class FileInfo extends java.util.Observable implements Serializable, Comparable<FileInfo> {

    private static final long serialVersionUID = 4477958051728133755L;
    private static final String TAG = "FileInfo";

    /**
     * Passed as the notify argument by setPreviewImage, so observers can tell a new preview apart
     * from a state change.
     */
    public static final String PREVIEW_SET_UPDATE_MESSAGE = "preview_set";
    /**
     * Passed as the notify argument by sendEncryptionStateUiUpdate after a new encryption state
     * has been handed to the cache task.
     */
    public static final String ENCRYPTION_STATE_SET_UPDATE_MESSAGE = "encryption_set";

    /**
     * Shared cache of FileInfo objects keyed by buildCacheKey, which is the provider prefix plus
     * the provider's form of the path. Single calls are synchronized by the wrapper, but iteration
     * must hold the map's own lock, as clearCache and removeCachedEntriesForProvider do.
     * getFileInfoForProvider replaces an entry that is still in START when a new object is
     * requested.
     */
    public static final Map<String, FileInfo> sFileInfoObjectList = Collections.synchronizedMap(new CacheLinkedHashMap<String, FileInfo>());

    /**
     * When true, resetTransferState deletes the plain copy in the files directory, and UPLOADED
     * deletes the local file of a non-favorite after a successful upload.
     */
    public boolean mDeleteAfterUpload = true;
    public boolean mAutoOverrideFile = false; // override existing file without asking
    public boolean mAutoPreserveFile = false; // preserve existing file without asking
    /**
     * Written through setSelected, which also notifies observers with the Boolean value.
     */
    public boolean mSelected = false;
    /**
     * When non-empty, getHashEntryKey puts the parent path in front of the provider path. It is
     * also filled from the favorites metadata or from the FileInfo and id string an upload
     * returns.
     */
    public String mID; // str. representation of a file on the server
    public int mProviderId; // (see constants in StorageProviderEnum)
    public String mProviderPath; // (current) path of a file on the server

    public String mName; // short name of the file
    /**
     * Holds the name from before the first giveNewName call. A non-empty value marks later calls
     * as repeat tries, and revertName restores it when an upload, move or copy is cancelled.
     */
    private String mNameBeforeGivingNewName;
    /**
     * Passphrase bytes owned by this object from the moment they are set. clearPassphrase zeroes
     * the array before it is dropped, so a caller must not reuse an array it has handed over.
     */
    private byte[] mPassphrase;
    /**
     * Key name and guid are read from the file header with readDetails, and they select how
     * ENCRYPTED looks up a key.
     */
    private String mKeyName;
    private String mKeyGuid;
    /**
     * mErrorCode holds the raw provider or crypto code, and mErrorMessageId holds the string
     * resource shown while the state is ERROR_MESSAGE.
     */
    private int mErrorCode;
    private int mErrorMessageId;
    private int mProgress;
    /**
     * Reason for the current transfer. An open token leads DOWNLOADED on to decryption and
     * viewing, a favorize or sync token leads back to idle, and the HTML token leads to an HTML
     * export.
     */
    private FileToken mToken;
    private FileState mState;
    private FileType mFileType;
    private FileMetaData mProviderMetaData;
    private FileMetaData mFavoritesMetaData;
    private FavoriteState mFavoriteState;
    /**
     * Countdown for the DELAY_PASSPHRASE states. It is set to 3 after decryption or encryption
     * returns error 9, and it is then overwritten by the Integer of each DELAY_PROGRESS event.
     */
    private int mRemainingDelay;
    private boolean mIsEncrypted;
    /**
     * Path of the local working copy. It can be the favorites copy, a download target or the
     * decrypted plain file, and getLocalPath() falls back to the provider path while it is null.
     */
    private String mLocalPath;
    private String mFavoritesPath; // path of the file in the favorites
    /**
     * Parent folder on the provider. It is the default upload location after encryption or
     * decryption.
     */
    private String mParentPath;
    /**
     * The running tasks are kept so that a CANCEL in DECRYPTING or ENCRYPTING can cancel them.
     * They are transient and are not serialized with the rest of the object.
     */
    private transient AsyncDecryptFileTask decryptTask;
    private transient AsyncEncryptFileTask encryptTask;
    private transient HtmlEncryptTask htmlEncryptTask;
    /**
     * Set only from UPLOAD_START for local providers. UPLOAD_SCHEDULED uses it to choose
     * uploadFile over uploadTo, and UPLOADED moves the file to this provider.
     */
    private int mStorageProviderSecretaryId = -1; // provider that handles the upload of the file, -1 if none

    /**
     * Target folder for uploads. If it is still null when an upload is prepared, it is filled from
     * mParentPath or from the parent of mProviderPath.
     */
    private String mUploadLocation;
    /**
     * Text shown to the user for the upload target. setUploadLocation copies the raw location here
     * when no readable form is given.
     */
    private String mUploadLocationReadablePath;
    /**
     * Action string that START and UPLOADED compare against. The view-external action lets START
     * use the provider path unchanged, and the edited-file action keeps a local favorite in place
     * after its upload.
     */
    private String mSaveAction = "com.dalvavio.smenc.save.new.file";

    /**
     * Alternative file name for the plain copy. getPlainPath and getHTMLFileName prefer it over
     * mName. It is set to the stored name of an HTML5 file, to a UUID-prefixed name for vault or
     * local decryption, or to the result of safeFileName.
     */
    private String mTempName;
    private String mCategory;
    /**
     * When set, an encrypted file is opened without decryption, unless its key is the corporate
     * documents key.
     */
    private boolean mLeaveEncrypted = false;
    private boolean mEncryptionRequested = false;
    private boolean mEncryptionDelayed = false;
    /**
     * Set from EncryptedFile.isInMemory() while the state is DOWNLOADED. It switches
     * encodeAndSetPassphrase to PKCS5 UTF-8 bytes and routes decryption results through the temp
     * name.
     */
    private boolean mIsHTML5Encrypted = false;
    /**
     * Created in DOWNLOADED and handed to the decrypt tasks. DECRYPT_DONE and deleteHtml5Files
     * read its store afterwards, so it must be set before either of them runs.
     */
    private transient EncryptedFile jbFile;
    private boolean mShared = false;
    /**
     * hasWritePermission combines this flag with the writeable flags of both metadata objects.
     */
    private boolean mWriteable = true;
    /**
     * Checked by AVAILABLE to move into SHARE. Its setter also keeps the static sSharedFileInfo in
     * step.
     */
    private boolean mSharingRequested = false;
    private boolean mDecryptRequested = false;
    private boolean mExtractRequested;
    private boolean mCompressRequested;
    private String mDriveId;
    /**
     * Label for the kind of key, chosen while the state is DOWNLOADED: local, HTML5, next-gen or
     * corporate.
     */
    private String mTrackingKeyType = null;
    /**
     * The provider with id 0, cast to the favorites type once when the class is loaded and used by
     * all instances for favorite bookkeeping.
     */
    private static FavoritesStorageProvider favoritesProvider = ((FavoritesStorageProvider)StorageProvider.getProvider(0));
    /**
     * Passphrase taken from param1 of HTML_ENCRYPT_START. encryptForHtmlView falls back to it when
     * it is called without one.
     */
    private byte[] mTempHTMLPassword;
    /**
     * Oval-masked preview built by setPreviewImage. It is transient, so it is rebuilt after
     * deserialization.
     */
    private transient Bitmap previewImage;
    /**
     * Points to the last FileInfo that requested sharing. setSharingRequested(false) on any
     * instance sets it back to null.
     */
    public static FileInfo sSharedFileInfo;

    /**
     * Exports the file as a protected HTML file on a PriorityAsyncTask. Each progress step is
     * reported as CRYPT_PROGRESS, and the result code is reported as ENCRYPT_DONE to the owning
     * FileInfo.
     */
    private static class HtmlEncryptTask extends PriorityAsyncTask<Void, Void, Integer> implements EncryptedFile.ProgressListener {
        private FileInfo fileInfo;
        @SuppressLint("StaticFieldLeak") private final Context context;
        private final String path;
        private final byte[] passphrase;
        private String name;

        /**
         * Only the application context is kept, so a finished or cancelled task does not hold on
         * to an activity.
         */
        HtmlEncryptTask(FileInfo fileInfo, Context context, String path, byte[] passphrase, String name) {
            this.fileInfo = fileInfo;
            this.context = context.getApplicationContext();  // Ensure to store the application context
            this.path = path;
            this.passphrase = passphrase;
            this.name = name;
        }

        /**
         * Returning false asks exportHtml to stop once the task is cancelled. A progress of 0 is
         * not forwarded, so no event is sent before work has begun.
         */
        @Override
        public boolean onProgress(Integer percent) {
            boolean result = true;
            if (isCancelled()) {
                result = false;
            } else if (percent > 0) {
                fileInfo.sendEvent(FileEvent.CRYPT_PROGRESS, percent);
            }
            return result;
        }

        /**
         * Returns the exportHtml result, where 0 is success. Result 32 is logged as a cancellation
         * and any other nonzero value as a failure, and ENCRYPTING later maps the same codes.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            int result = new EncryptedFile(path, null).exportHtml(context, passphrase, this, name);
            if (0 != result) {
                if (32 == result) {
                    DalvavioTrace.debug(TAG, "Encrypting file was cancelled."); //NON-NLS
                } else {
                    DalvavioTrace.debug(TAG, "Encrypting file failed with error " //NON-NLS
                            + result + ".");
                }
            }
            return result;
        }

        /**
         * Nothing is reported after cancel, because the CANCEL handler has already moved the file
         * to idle. The state is set to ENCRYPTING first, because sendEvent only handles
         * ENCRYPT_DONE in that state.
         */
        @Override
        protected void onPostExecute(Integer result) {
            if (isCancelled()) {
                return;
            }
            fileInfo.setState(FileState.ENCRYPTING);
            fileInfo.sendEvent(FileEvent.ENCRYPT_DONE, result);
        }
    }

    /**
     * Dispatches one event from a background thread. Because sendEvent is synchronized, the task
     * waits while another thread is still inside sendEvent on the same object.
     */
    private static class SendEventTask extends PriorityAsyncTask<Void, Void, Void> {
        private FileInfo fileInfo;
        private final FileEvent event;
        private final Object firstArg;
        private final Object secondArg;

        /**
         * Both arguments are passed through unchanged as param0 and param1.
         */
        SendEventTask(FileInfo fileInfo, FileEvent event, Object firstArg, Object secondArg) {
            this.fileInfo = fileInfo;
            this.event = event;
            this.firstArg = firstArg;
            this.secondArg = secondArg;
        }

        @Override
        protected Void doInBackground(Void... params) {
            fileInfo.sendEvent(event, firstArg, secondArg);
            return null;
        }
    }

    /**
     * Inner holder for the favorite flag. A fresh instance is also sent to observers by
     * setFavorite to signal a change.
     */
    public class FavoriteState implements Serializable {

        private static final long serialVersionUID = 9170751862276367408L;
        boolean mIsFavorite;

        FavoriteState (boolean isFavorite) {
            mIsFavorite = isFavorite;
        }
    }

    /**
     * New objects start in START and are not favorites. The parent comes from java.io.File, so a
     * path of "/" gives a null parent.
     */
    public FileInfo(int providerId, String filePath, String fileName, FileType fileType) {
        mProviderId = providerId;
        mProviderPath = filePath;
        mParentPath = (new File(mProviderPath)).getParent();
        mName = fileName;
        // setFileType replaces a null type with FILETYPE_OTHER, so mFileType is never null after
        // construction.
        setFileType(fileType);

        mState = FileState.START;
        mProviderMetaData = null;
        mKeyName = null;
        mKeyGuid = null;
        mRemainingDelay = 0;

        mFavoriteState = new FavoriteState(false);
        mTempName = null;

        mCategory = null;
    }

    /**
     * Does nothing unless the current activity is a MainActivity with a list fragment in
     * R.id.filelist_frag.
     */
    private void refreshFileListFragment(final FileInfo fileInfo) {
        Activity activity = MainActivity.getCurrentActivity();
        if (activity instanceof MainActivity) {
            FileListFragment fileListFragment = (FileListFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.filelist_frag);
            if (fileListFragment != null) {
                fileListFragment.refreshEntry(fileInfo);
            }
        }
    }

    /**
     * Deletes the offline copy and prunes parent folders that become empty. The favorites path is
     * cleared even when the delete fails, so this object forgets the copy either way.
     */
    private void deleteOfflineCopy() {
        if (getFavoritesPath() != null) {
            File file = new File(getFavoritesPath());
            if (file.exists()) {
                if (!file.delete()) {
                    DalvavioTrace.debug(TAG, "ERROR: Could not delete offline file: " + file.getAbsolutePath());
                } else {
                    favoritesProvider.deleteEmptyParentDirs(file.getParentFile());
                }
            }
            setFavoritesPath(null);
        }
    }

    /**
     * Deletes the decrypted copy in the app files directory, at the same path getPlainPath builds.
     * A failure is only logged.
     */
    private void deletePlainFile() {
        String filePath = getPlainPath();
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                if (!file.delete()) {
                    DalvavioTrace.debug(TAG, "ERROR: Could not delete plain file: " + file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Clears every one-shot request. Because setSharingRequested(false) is called, a shared file
     * also clears the static sSharedFileInfo.
     */
    private void resetRequestFlags() {
        mAutoOverrideFile = false;
        mAutoPreserveFile = false;
        setEncryptionRequested(false);
        setEncryptionDelayed(false);
        setSharingRequested(false);
        setDecryptRequested(false);
        setLeaveEncrypted(false);
        setExtractRequested(false);
        setCompressRequested(false);
    }

    /**
     * Restores the pre-numbering name only when one is stored, is non-empty and differs from mName
     * ignoring case. In the other cases the stored value is kept.
     */
    private void revertName() {
        if (mNameBeforeGivingNewName != null && !mNameBeforeGivingNewName.equalsIgnoreCase("") && !mNameBeforeGivingNewName.equalsIgnoreCase(mName)) {
            mName = mNameBeforeGivingNewName;
            mNameBeforeGivingNewName = null;
        }
    }

    /**
     * Sends a local broadcast with the file name and the error code after each move and copy
     * result, whether or not it succeeded.
     */
    private void broadcastFileAction(Integer jbError) {
        Intent intent = new Intent("file.action.inc");
        intent.putExtra("file.extra.filename", getName());
        intent.putExtra("file.extra.jberror", jbError);
        LocalBroadcastManager.getInstance(MainActivity.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Observable only notifies after setChanged, so it is called right before each notifyObservers
     * call. Posting to the main looper keeps every observer callback on the UI thread, even for
     * events sent from background tasks.
     */
    private void notifyObserversOnMainThread(final Object data) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            setChanged();
            notifyObservers(data);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setChanged();
                    notifyObservers(data);
                }
            });
        }
    }

    private void setRemainingDelay(int delay) {
        mRemainingDelay = delay;
    }

    /**
     * Toasts must be shown from the main thread, so calls from background tasks are posted to the
     * main looper.
     */
    private void showToast(final String message) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Toast.makeText(MainActivity.getAppContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.getAppContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Decrypts from the favorites copy for favorites and from mLocalPath otherwise. If no temp
     * name exists, it derives one with safeFileName, and it falls back to mName when that returns
     * null. The task reports CRYPT_PROGRESS and DECRYPT_DONE, which DECRYPTING handles.
     */
    private void decryptFile(EncryptionKey key) {
        String sourcePath = isFavorite() ? mFavoritesPath : mLocalPath;

        mProgress = 0;
        setState(FileState.DECRYPTING);
        if (mTempName == null)
            setTempName(EncryptedFile.safeFileName(mName));
        if (null != mTempName) {
            // The jbFile read in DOWNLOADED is passed along, so the task can reuse the header that
            // was already parsed.
            decryptTask = new AsyncDecryptFileTask(this,
                    MainActivity.getAppContext(), sourcePath, key, mTempName, jbFile);
        } else {
            decryptTask = new AsyncDecryptFileTask(this,
                    MainActivity.getAppContext(), sourcePath, key, mName, jbFile);
        }

        decryptTask.runAsync(true);
    }

    /**
     * With savedPassphrase, the passphrase is checked by unlocking the file first. A wrong one returns to
     * ENTER_PASSPHRASE without starting a task. Without savedPassphrase, the task is started directly.
     */
    private void decryptWithPassphrase(byte[] pass, boolean savedPassphrase, EncryptedFile jbFile) {
        boolean proceed = true;
        String sourcePath = isFavorite() ? mFavoritesPath : mLocalPath;

        if (savedPassphrase) {
            // verify the passphrase before creating the decryption run
            if (Integer.valueOf(new EncryptedFile(sourcePath, mName).unlock(pass)) != 0) {
                // passphrase wrong, ask user again
                proceed = false;
                // The state changes without starting a task, so the UI asks for the passphrase
                // again.
                setState(FileState.ENTER_PASSPHRASE);
            }
        }
        if (proceed) {
            mProgress = 0;
            setState(FileState.DECRYPTING);
            if (mTempName == null)
                setTempName(EncryptedFile.safeFileName(mName));
            // This constructor variant carries the passphrase and the savedPassphrase flag instead
            // of an EncryptionKey.
            if (null != mTempName)
                decryptTask = new AsyncDecryptFileTask(this,
                        MainActivity.getAppContext(), sourcePath, pass, savedPassphrase, mTempName, jbFile);
            else
                decryptTask = new AsyncDecryptFileTask(this,
                        MainActivity.getAppContext(), sourcePath, pass, savedPassphrase, mName, jbFile);
            decryptTask.runAsync(true);
        }
    }

    /**
     * Encrypts the working copy with the given key. It returns false only for HTML5-protected
     * files and for provider 8, and callers then clear the encryption request. If no local copy
     * exists yet, it asks for a download first, and DOWNLOAD_DONE later sends ENCRYPT_START again.
     */
    private boolean encryptFile(EncryptionKey key, byte[] passphrase) {
        String path = mLocalPath;

        // For favorites the favorites copy is encrypted, and mLocalPath is filled so later steps
        // find the same file.
        if (isFavorite()) {
            path = mFavoritesPath;
            if (mLocalPath == null) {
                mLocalPath = path;
            }
        }

        if (isHTML5Encrypted()) {
            // Every early exit ends the counter for this provider path, because no ENCRYPT_DONE
            // will follow to end it.
            EncryptionProcessCounter.endProcess(getProviderPath());
            showToast(String.format(MainActivity.getAppContext().getString(
                    R.string.encryption_msg_msg),
                    MainActivity.getAppContext().getString(R.string.html_already_protected),
                    mName));
            return false;
        }

        int providerId = mProviderId;

        // Files of provider 8 are never encrypted here. The toast only appears when the file is
        // already encrypted.
        if (providerId == 8) {
            EncryptionProcessCounter.endProcess(getProviderPath());
            if (isEncrypted()) {
                showToast(String.format(MainActivity.getAppContext().getString(
                        R.string.encryption_msg_msg),
                        MainActivity.getAppContext().getString(R.string.encryption_already),
                        mName));
            }
            return false;
        }

        if (path == null) {
            setEncryptionRequested(true);
            // The key is stored as the current key, because the ENCRYPT_START sent after the
            // download carries no key and falls back to JBKeyStore.getCurrentKey().
            JBKeyStore.setCurrentKey(key);
            // note: sending open add the token
            sendEvent(FileEvent.OPEN);
        } else if (StorageProvider.getProvider(providerId).isAccountLinked() && !AppUtils.isProtectionEnabled()) {
            // Files of a linked account cannot be encrypted while protection is off. The method
            // still returns true, so the request flag is not cleared here.
            EncryptionProcessCounter.endProcess(getProviderPath());
            MainActivity.showMessageWithTitle(R.string.encryption_offline, null, null, MainActivity.getAppContext().getString(R.string.app_name_ssw));
        } else {
            mProgress = 0;
            setState(FileState.ENCRYPTING);
            // The temp name is preferred as the output name, matching the naming used by
            // decryptFile.
            if (mTempName != null) {
                encryptTask = new AsyncEncryptFileTask(this,
                        MainActivity.getAppContext(), path, key, mTempName, passphrase);
            } else {
                encryptTask = new AsyncEncryptFileTask(this,
                        MainActivity.getAppContext(), path, key, mName, passphrase);
            }
            encryptTask.runAsync(true);
        }
        return true;
    }

    /**
     * Starts an HtmlEncryptTask. Unlike encryptFile, a linked account without protection may still
     * export when an offline favorite copy exists. An encrypted source is first resolved to its
     * decrypted plain copy.
     */
    private boolean encryptForHtmlView(byte[] passphrase) {
        String path = mLocalPath;

        if (isFavorite()) {
            path = mFavoritesPath;
            if (mLocalPath == null) {
                mLocalPath = path;
            }
        }

        if (isHTML5Encrypted()) {
            EncryptionProcessCounter.endProcess(getProviderPath());
            showToast(String.format(MainActivity.getAppContext().getString(
                    R.string.encryption_msg_msg),
                    MainActivity.getAppContext().getString(R.string.html_already_protected),
                    mName));
            return false;
        }

        if (StorageProvider.getProvider(mProviderId).isAccountLinked() && !AppUtils.isProtectionEnabled() && !isFavoriteAvailableOffline()) {
            EncryptionProcessCounter.endProcess(getProviderPath());
            MainActivity.showMessageWithTitle(R.string.encryption_offline, null, null, MainActivity.getAppContext().getString(R.string.app_name_ssw));
        } else {
            // A null passphrase falls back to the one saved from HTML_ENCRYPT_START.
            if (passphrase == null && mTempHTMLPassword != null) {
                passphrase = mTempHTMLPassword;
            }

            mProgress = 0;
            setState(FileState.ENCRYPTING);

            if (isEncrypted()) {
                // The export reads the plain bytes, so for an encrypted file the path switches to
                // the decrypted copy chosen by preparePlainFileForView.
                path = preparePlainFileForView(MainActivity.getAppContext());
            }

            htmlEncryptTask = new HtmlEncryptTask(this,
                    MainActivity.getAppContext(), path, passphrase, this.getName());
            htmlEncryptTask.runAsync(true);
        }

        return true;
    }

    /**
     * Records this file as a favorite with false as the second argument. That is the same call
     * START uses for files of unlinked providers.
     */
    public void saveAsFavoriteWithoutCopying() {
        FavoritesStorageProvider favoritesProvider = FileInfo.favoritesProvider;

        if (favoritesProvider != null) {
            favoritesProvider.saveFileAsFavorite(this, false);
        }
    }

    /**
     * For a folder target, only the favorite record is pointed at the new location. For a file
     * target, an existing favorite is moved: its record and cache entry are dropped, the target
     * takes over mLocalPath, is saved as a favorite and goes idle.
     */
    private void moveFileTo(FileInfo target) {
        if (target == null) {
            return;
        }

        if (target.isFolder()) {
            FavoritesStorageProvider provider = (FavoritesStorageProvider) StorageProvider
                    .getProvider(0);
            provider.updateFavoriteLocation(mProviderPath,
                    target.getProviderPath(),
                    mProviderId);
        } else {
            if (isFavorite()) {
                favoritesProvider.removeFavorite(this);
                setFavoritesPath(null);
                removeThisFromCache();
                target.mLocalPath = mLocalPath;
                favoritesProvider.saveAsFavorite(target);
                target.setState(target.computeIdleState());
                removeThisFromCache();
            }
        }
    }

    /**
     * Tells the list listener that the entry is gone, then replaces the history entry so the
     * listing shows the updated object under its parent path.
     */
    private void updateProviderListing(StorageProvider provider, FileInfo fileInfo) {
        if (provider.getListener(FileListFragment.class.getSimpleName()) != null) {
            provider.getListener(FileListFragment.class.getSimpleName()).onFileRemoved(fileInfo);
        }
        provider.removeFromHistoryByName(fileInfo);
        provider.addToHistoryCache(fileInfo.getParentPath(), fileInfo);
    }

    /**
     * Null arguments are ignored. Listing updates touch fragments, so off the main thread they are
     * posted to the main looper.
     */
    private void notifyProviderUpdate(final StorageProvider provider, final FileInfo fileInfo) {
        if (fileInfo == null || provider == null) {
            return;
        }

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            refreshFileListFragment(fileInfo);
            updateProviderListing(provider, fileInfo);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    refreshFileListFragment(fileInfo);
                    updateProviderListing(provider, fileInfo);
                }
            });
        }
    }

    private void cancelDecryptTask() {
        if (null != decryptTask)
            decryptTask.cancel(true);
    }

    /**
     * Writes preview bytes to PreviewCache on the tertiary executor. The key is the SHA-1 hex of
     * the provider path when there is no id, and the id otherwise. For provider 2 the "id:" marker
     * is removed, so "id:abc" is stored as "abc".
     */
    static class SetPreviewTask extends PriorityAsyncTask<Void, Void, Void> {
        private final String id;
        private final int providerId;
        private final String providerPath;
        private byte[] previewBytes;

        SetPreviewTask(String id, int providerId, String providerPath, byte[] previewBytes) {
            this.id = id;
            this.providerId = providerId;
            this.providerPath = providerPath;
            this.previewBytes = previewBytes;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (id == null) {
                    PreviewCache.getInstance(MainActivity.getAppContext()).putBytes(
                            AppUtils.sha1Hex(providerPath),
                            previewBytes);
                } else {
                    // String.replace removes every occurrence of "id:" in the id, not only the
                    // leading one.
                    String idString = id;
                    if (idString.startsWith("id:") && providerId == 2) {
                        idString = idString.replace("id:", "");
                    }
                    PreviewCache.getInstance(MainActivity.getAppContext()).putBytes(idString, previewBytes);
                }
            } catch (IOException e) {
                DalvavioTrace.warn(TAG, "setPreviewImage: ", e); //NON-NLS
            }
            return null;
        }
    }

    /**
     * Writes the encryption state to EncryptionStateCache, using the same key rule as
     * SetPreviewTask, so both caches can be looked up with one key.
     */
    static class SetEncryptionStateTask extends PriorityAsyncTask<Void, Void, Void> {
        private final String id;
        private final int providerId;
        private final String providerPath;
        private final Boolean encryptionState;

        SetEncryptionStateTask(String id, int providerId, String providerPath, Boolean encryptionState) {
            this.id = id;
            this.providerId = providerId;
            this.providerPath = providerPath;
            this.encryptionState = encryptionState;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (id == null) {
                    EncryptionStateCache.getInstance(MainActivity.getAppContext()).putEncryptionState(
                            AppUtils.sha1Hex(providerPath),
                            encryptionState);
                } else {
                    String idString = id;
                    if (idString.startsWith("id:") && providerId == 2) {
                        idString = idString.replace("id:", "");
                    }
                    EncryptionStateCache.getInstance(MainActivity.getAppContext()).putEncryptionState(idString, encryptionState);
                }
            } catch (IOException e) {
                DalvavioTrace.warn(TAG, "", e); //NON-NLS
            }
            return null;
        }
    }

    /**
     * Drops idle non-favorites from the shared cache. Only entries in START are removed, and
     * keepFolders also spares folders and SD entries. Keys are collected first and removed after
     * the loop, so the iterator is not invalidated, and the map lock is held for the whole pass.
     */
    public static void clearCache(boolean keepFolders) {
        DalvavioTrace.debug(TAG, "Nr. of Cached Entries in List before: " + sFileInfoObjectList.size());
        FileInfo mFileInfo = null;
        Set<String> deleteList = new HashSet<String>();

        synchronized (sFileInfoObjectList) {
            Iterator<Map.Entry<String, FileInfo>> iter = sFileInfoObjectList.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, FileInfo> entry = iter.next();
                mFileInfo = entry.getValue();
                if (mFileInfo == null)
                    continue;

                if (keepFolders) {
                    if (!mFileInfo.isFolderOrSD() && !mFileInfo.isFavorite()) {
                        FileState mFileState = mFileInfo.getState();
                        if (mFileState == FileState.START) {
                            deleteList.add(entry.getKey());
                        }
                    }
                } else {
                    if (!mFileInfo.isFavorite()) {
                        FileState mFileState = mFileInfo.getState();
                        if (mFileState == FileState.START) {
                            deleteList.add(entry.getKey());
                        }
                    }
                }
            }
            for (String key : deleteList) {
                sFileInfoObjectList.remove(key); // remove
                                                 // non-favorites and
                                                 // not-running from
                                                 // the list of
                                                 // FileInfo objects
            }
        }
        deleteList.clear();
        DalvavioTrace.debug(TAG, "Nr. of Cached Entries in List after: " + sFileInfoObjectList.size());
    }

    private void cancelEncryptTask() {
        if (null != encryptTask) {
            encryptTask.cancel(true);
        }
    }

    /**
     * Zeroes the bytes before dropping the reference, so the passphrase does not stay in memory
     * until garbage collection.
     */
    private void clearPassphrase() {
        if (mPassphrase != null) {
            ByteUtils.clearBytes(mPassphrase);
            mPassphrase = null;
        }
    }

    /**
     * Returns the cached object for this provider and path, or builds one with the name taken from
     * the path.
     */
    public static synchronized FileInfo getFileInfoForProvider(int providerId, String providerPath) {
        return getFileInfoForProvider(providerId, providerPath, null, false);
    }

    /**
     * Creates a fresh object only when no entry exists or the cached one is in START. A cached
     * object in any other state is reused, so a running transfer keeps its object.
     */
    public static synchronized FileInfo getNewFileInfoForProvider(int providerId, String providerPath) {
        return getFileInfoForProvider(providerId, providerPath, null, true);
    }

    /**
     * Replaces whatever is stored under the key for this provider and path. It does not check that
     * fileInfo describes that path.
     */
    public static synchronized void updateFileInfoForProvider(FileInfo fileInfo, int providerId, String providerPath) {
        String hashEntryKey = buildCacheKey(providerId, providerPath);

        if (sFileInfoObjectList.put(hashEntryKey, fileInfo) != null) {
            DalvavioTrace.debug(TAG, "updating entry for " + hashEntryKey);
        }
    }

    /**
     * Returns the object to an idle transfer state. syncLocalCopy runs before the plain file is
     * deleted, and the passphrase is wiped, so each new operation needs a new passphrase.
     */
    private void resetTransferState() {
        mToken = FileToken.NO_TOKEN;
        syncLocalCopy();
        if (mDeleteAfterUpload) {
            deletePlainFile();
        }
        clearPassphrase();
        mErrorCode = 0;
        mErrorMessageId = 0;
        mProgress = 0;
    }

    /**
     * Not a pure computation: it clears every request flag, ends the list fragment's modal state
     * and, for a file without an offline favorite copy, deletes local copies. It returns
     * FAVORITE_START when an offline copy remains and START otherwise, and callers pass the result
     * straight to setState.
     */
    private FileState computeIdleState() {
        FileState mFileState = FileState.START;
        resetRequestFlags();

        if (MainActivity.getMainFragmentManager() != null) {
            FileListFragment fileListFragment = (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);

            if (fileListFragment != null) {
                fileListFragment.onModalStateChanged(false);
            }
        }

        if (isFavoriteAvailableOffline()) {
            resetTransferState();
            mFileState = FileState.FAVORITE_START;
        } else {
            cleanUpLocal();
        }

        return mFileState;
    }

    private void cleanUpLocal() {
        resetTransferState();
        deleteOfflineCopy();
    }

    /**
     * Only for rename-capable providers with protection on and no pending favorites update. A
     * separate local copy of a favorite is deleted, and mLocalPath then points at the favorites
     * copy, so only one copy remains.
     */
    private void syncLocalCopy() {

        StorageProvider provider = StorageProvider.getProvider(mProviderId);
        if (provider != null && provider.supportsRename() && AppUtils.isProtectionEnabled() && getProviderMetaData() != null && !getProviderMetaData().hasPendingUpdate()) {

            final String localPath = getLocalPath(false);
            if (localPath != null && isFavorite() && !localPath.equals(getFavoritesPath())) {
                new File(localPath).delete();
                setLocalPath(getFavoritesPath());
            }
        }
    }

    /**
     * Cancels scheduled or running downloads of the provider before their entries are removed.
     * Both the class lock and the map lock are held, so lookups wait until the sweep is done.
     */
    private static synchronized void removeCachedEntriesForProvider(int providerId) {
        synchronized (sFileInfoObjectList) {

            Iterator<Map.Entry<String, FileInfo>> iter = sFileInfoObjectList.entrySet().iterator();
            while (iter.hasNext()) {
                FileInfo mFileInfo = iter.next().getValue();

                if (providerId == mFileInfo.mProviderId) {
                    if (mFileInfo.getState() == FileState.DOWNLOAD_SCHEDULED || (mFileInfo.getState() == FileState.DOWNLOADING)) {
                        mFileInfo.sendEvent(FileEvent.CANCEL);
                    }
                    iter.remove();
                }
            }
        }
    }

    /**
     * Deletes the file at the provider path, then the local copy if one is set. With a local path,
     * the returned result reflects only the local delete. On success the local path is forgotten
     * and the list entry is refreshed.
     */
    public boolean deleteFile() {
        DalvavioTrace.debug(TAG, "deleteFile: " + mProviderPath);
        boolean deleted = new File(mProviderPath).delete();
        if (mLocalPath != null) {
            deleted = new File(mLocalPath).delete();
        }

        if (deleted) {
            DalvavioTrace.debug(TAG, "File deleted: " + mProviderPath);
            // delete cached filepath
            mLocalPath = null;

            refreshFileListFragment(this);
        } else {
            DalvavioTrace.debug(TAG, "File not deleted: " + mProviderPath);
        }

        return deleted;
    }

    /* package-private */

    void setTrackingKeyType(String keyType) {
        mTrackingKeyType = keyType;
    }

    /**
     * Removes both the provider file and the local copy of a temporary camera file and logs the
     * two results. It does not change state or the cache.
     */
    public void deleteTemporaryCameraFile() {
        DalvavioTrace.debug(TAG, "deleteTemporaryCameraFile: " + mProviderPath);

        boolean deletedProviderFile = new File(mProviderPath).delete();
        boolean deletedLocalFile = false;
        if (mLocalPath != null) {
            deletedLocalFile = new File(mLocalPath).delete();
        }
        DalvavioTrace.debug(TAG, "deleteTemporaryCameraFile: deleted providerPath: " + deletedProviderFile + "; deleted localPath: " + deletedLocalFile);
    }

    /**
     * HTML5 files use PKCS5 UTF-8 bytes and other files UTF-16 bytes, so mIsHTML5Encrypted must
     * already be set from the header when this is called. The previous array is replaced without
     * being zeroed.
     */
    public void encodeAndSetPassphrase(String passphrase) {
        if (mIsHTML5Encrypted) {
            mPassphrase = PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(passphrase.toCharArray());
        } else {
            mPassphrase = ByteUtils.toUtf16Bytes(passphrase);
        }
    }

    /**
     * Equality uses the strict comparison: folder or SD group, leading special character,
     * exact-case name, then provider path. The path is compared without regard to case for
     * provider 2.
     */
    @Override
    public boolean equals(Object o) {
        if (super.equals(o)) {
            return true;
        }

        if (o instanceof FileInfo) {
            FileInfo info = (FileInfo) o;
            return compareWith(info, false) == 0;
        }

        return super.equals(o);
    }

    /**
     * Check if the current file's name starts with any special character.
     * Special characters are any that are not in these ranges:<br/>
     * 0-9 Digits<br/>
     * A-Z Uppercase Latin<br/>
     * a-z Lowercase Latin<br/>
     * À-ß Uppercase Extended Latin<br/>
     * à-ÿ Lowercase Extended Latin<br/>
     *
     * @return {@code true} if the first character of the filename is a special character.
     */
    public boolean fileNameStartsWithSpecialChar() {
        // An empty name raises IndexOutOfBoundsException, which is answered with false, so empty
        // names sort with normal names.
        try {
            char c = mName.charAt(0);

            if (c >= '0' && c <= '9')
                return false;
            if (c >= 'A' && c <= 'Z')
                return false;
            if (c >= 'a' && c <= 'z')
                return false;
            if (c >= 'À' && c <= 'ÿ')
                return false;

            return true;
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    public String getCategory() {
        return mCategory;
    }

    /**
     * Based on the type of the file the corresponding color-ID is returned.
     *
     * @return resource ID of this FileInfo objects' color
     */
    public int getColorResourceID() {
        return mFileType.getColorResourceID();
    }

    public int getDelay() {
        return mRemainingDelay;
    }

    public String getDriveId() {
        return mDriveId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getErrorMessage() {
        return mErrorMessageId;
    }

    public FileMetaData getFavoritesMetaData() {
        return mFavoritesMetaData;
    }

    public String getFavoritesPath() {
        return mFavoritesPath;
    }

    /**
     * The temp name replaces mName only while an HTML5 file is being decrypted and the temp name
     * is non-empty. That is the name of the plain file inside the container.
     */
    public String getFileNameToUse() {
        String fileName = mName;
        if (isHTML5Encrypted() && isDecryptRequested()) {
            if (getTempName() != null && !getTempName().isEmpty()) {
                return getTempName();
            }
        }
        return fileName;
    }

    /**
     * Only the favorites metadata carries a revision. Files that are not favorites return null.
     */
    public String getFileRevision() {
        String fileRevision = null;
        if (mFavoritesMetaData != null) {
            fileRevision = mFavoritesMetaData.getRevision();
        }
        return fileRevision;
    }

    /**
     * Provider metadata wins over favorites metadata, and 0 is returned when neither is known.
     */
    public long getFileSize() {
        long size = 0;
        if (mProviderMetaData != null) {
            size = mProviderMetaData.getSize();
        } else if (mFavoritesMetaData != null) {
            size = mFavoritesMetaData.getSize();
        }
        return size;
    }

    public FileType getFileType() {
        return mFileType;
    }

    /**
     * Derives the exported HTML name from the temp name when one is set, otherwise from mName.
     */
    public String getHTMLFileName() {
        return EncryptedFile.htmlFileName((mTempName == null) ? mName : mTempName);
    }

    /**
     * Builds the hash entry key from the provider id, the parent path (if an id is set) and the provider path.
     *
     * @return The key of this file
     */
    public String getHashEntryKey() {
        // With an id, the parent path is placed before the provider path. For example, parent
        // "/docs" and path "/x1" give the key path "/docs/x1", while the same path without an id
        // gives "/x1".
        StringBuilder adder = new StringBuilder();
        if (mID != null && !mID.isEmpty()) {
            adder.append(this.getParentPath());
        }
        String key = adder.append(this.getProviderPath()).toString();
        return FileInfo.buildCacheKey(getProviderId(), key);
    }

    public int getIconId() {
        return mFileType.getIconResourceId();
    }

    public EncryptedFile getJBFile() {
        return jbFile;
    }

    public String getKeyGuid() {
        return mKeyGuid;
    }

    public String getKeyName() {
        return mKeyName;
    }

    /**
     * Never null while a provider path exists, because it falls back to the provider path.
     */
    public String getLocalPath() {
        return getLocalPath(true);
    }

    public String getName() {
        return mName;
    }

    public String getParentPath() {
        return mParentPath;
    }

    /**
     * Returns the internal array. A caller that changes it also changes the stored passphrase.
     */
    public byte[] getPassphrase() {
        return mPassphrase;
    }

    /**
     * Builds the path in the app cache directory from mName. It is null when MainActivity has no
     * cache path.
     */
    public String getPlainCachePath() {
        String path = null;
        String cacheDir = MainActivity.getCachePath();
        if (cacheDir != null) {
            path = new File(cacheDir, mName).getAbsolutePath();
        }
        return path;
    }

    /**
     * The plain copy lives in the app files directory, named after the temp name when one is set,
     * otherwise after mName. Null comes back when there is no files directory or no name.
     */
    public String getPlainPath() {
        String path = null;
        String dir = MainActivity.getFilesPath();
        if (dir != null) {
            if (mTempName != null) {
                path = new File(dir, mTempName).getAbsolutePath();
            } else if (mName != null) {
                path = new File(dir, mName).getAbsolutePath();
            }
        }
        return path;
    }

    public Bitmap getPreviewImage() {
        return previewImage;
    }

    public int getProgress() {
        return mProgress;
    }

    public int getProviderId() {
        return mProviderId;
    }

    public FileMetaData getProviderMetaData() {
        return mProviderMetaData;
    }

    public String getProviderPath() {
        return mProviderPath;
    }

    public String getReadableUploadLocation() {
        return mUploadLocationReadablePath;
    }

    public String getSaveAction() {
        return mSaveAction;
    }

    public FileState getState() {
        return mState;
    }

    public int getStorageProviderSecretary() {
        return mStorageProviderSecretaryId;
    }

    public String getTempName() {
        return mTempName;
    }

    public FileToken getToken() {
        return mToken;
    }

    public String getTrackingKeyType() {
        return mTrackingKeyType;
    }

    public int getTypeDescriptionId() {
        return mFileType.getDescriptionResourceId();
    }

    public String getUploadLocation() {
        return mUploadLocation;
    }

    /**
     * On the first call, the current name is saved as the base and numberedName is called with
     * first_try true. Later calls number the current name with first_try false. While an HTML5
     * file is being decrypted, the temp name is renumbered instead of mName.
     */
    public void giveNewName() {
        String filenameWithoutNumber = mName;
        if (isHTML5Encrypted() && isDecryptRequested()) {
            filenameWithoutNumber = mTempName;
        }
        boolean first_try = true;

        // get the stored old filename
        if (mNameBeforeGivingNewName == null || mNameBeforeGivingNewName.equalsIgnoreCase("")) {
            // no old file name stored yet, save the current one
            mNameBeforeGivingNewName = filenameWithoutNumber;
        } else {
            first_try = false;
        }

        if (isHTML5Encrypted() && isDecryptRequested()) {
            setTempName(WebUtils.numberedName(filenameWithoutNumber, first_try));
        } else {
            mName = WebUtils.numberedName(filenameWithoutNumber, first_try);
        }
    }

    /**
     * Missing metadata counts as writeable. Both metadata objects and the mWriteable flag must all
     * allow writing.
     */
    public boolean hasWritePermission() {
        return (((getFavoritesMetaData() == null) || getFavoritesMetaData().isWriteable()) && ((getProviderMetaData() == null) || getProviderMetaData().isWriteable())) && mWriteable;
    }

    @Override
    public int hashCode() {
        // Equal objects always have the same case-sensitive name, so the name alone keeps the
        // hash consistent with equals. A FileInfo must not be kept in a hash set or used as a
        // hash key while its name changes.
        return Objects.hashCode(mName);
    }

    /**
     * Replaces the FavoriteState object without notifying observers. A non-null path moves mState
     * directly to FAVORITE_START, bypassing setState, so nothing is logged or reported.
     */
    public void initializeFavoriteData(boolean isFavorite, String favoritePath) {
        mFavoriteState = new FavoriteState(isFavorite);
        if (favoritePath != null) {
            setFavoritesPath(favoritePath);
            // initialize mLocalPath as well, because otherwise it's unknown whether there is a cached file or not.
            if (mLocalPath == null) {
                setLocalPath(favoritePath);
            }
            mState = FileState.FAVORITE_START;
        }
    }

    public boolean isClipboardAllowed() {
        return FileViewer.isClipboardAllowedForProvider(getProviderId());
    }

    public boolean isDecryptRequested() {
        return mDecryptRequested;
    }

    public boolean isEncrypted() {
        return mIsEncrypted;
    }

    /**
     * True only for the literal guid "CorporateDocumentsKey". The same literal is checked in
     * isOpenWithOfEncryptedFilesAllowed and in ENCRYPTED.
     */
    public boolean isEncryptedWithCorpKey() {
        return ("CorporateDocumentsKey".equals(mKeyGuid));
    }

    public boolean isEncryptionDelayed() {
        return mEncryptionDelayed;
    }

    public boolean isEncryptionRequested() {
        return mEncryptionRequested;
    }

    /**
     * Reads the flag inside mFavoriteState, which setFavorite changes in place.
     */
    public boolean isFavorite() {
        return mFavoriteState.mIsFavorite;
    }

    /**
     * Indicates whether or not a favorit should be loaded from
     * mFavoritePath instead of mProviderPath
     */
    public boolean isFavoriteAvailableOffline() {
        return isFavorite() && (mFavoritesPath != null);
    }

    /**
     * Requires an offline copy and provider metadata that matches the favorites metadata according
     * to isEqual.
     */
    public boolean isFavoriteUpToDate() {
        return isFavoriteAvailableOffline() && (mProviderMetaData != null && (mProviderMetaData.isEqual(mFavoritesMetaData)));
    }

    public boolean isFavorizeAllowed() {
        return StorageProviderEnum.isFavorizeAllowed(MainActivity.getAppContext(), this);
    }

    /**
     * Unlike isFolderOrSD, SD-card entries are not folders here.
     */
    public boolean isFolder() {
        return mFileType == FileType.FILETYPE_DIRECTORY || mFileType == FileType.FILETYPE_UP_DIR;
    }

    public boolean isFolderOrSD() {
        return mFileType == FileType.FILETYPE_DIRECTORY || mFileType == FileType.FILETYPE_SDCARD
                || mFileType == FileType.FILETYPE_UP_DIR;
    }

    /**
     * Checks the favorites metadata first and then the provider metadata. Either one whose file
     * type passes the document check gives true.
     */
    public boolean isGoogleDoc() {
        if (getFavoritesMetaData() != null && getFavoritesMetaData().getFileType() != null && getFavoritesMetaData().getFileType().isGoogleDocument()) {
            return true;
        }
        if (getProviderMetaData() != null && getProviderMetaData().getFileType() != null && getProviderMetaData().getFileType().isGoogleDocument()) {
            return true;
        }
        return false;
    }

    public boolean isHTML5Encrypted() {
        return mIsHTML5Encrypted;
    }

    /**
     * Each provider id reads its own managed setting, and unknown ids return false. For ids 1 and
     * 12, a file with the corporate documents key and no valid signature reads the plain-open
     * setting instead. For id 12, files under the downloads path follow the URL policy recorded
     * for that download.
     */
    public boolean isOpenWithOfEncryptedFilesAllowed(boolean signatureOK) {
        final int providerId = getProviderId();
        if (providerId == 2) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.DROPBOX_OPEN_WITH_ENCRYPTED);
        } else if (providerId == 3) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.EGNYTE_OPEN_WITH_ENCRYPTED);
        } else if (providerId == 4) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.GOOGLEDRIVE_OPEN_WITH_ENCRYPTED);
        } else if (providerId == 5) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.MEDIACENTER_OPEN_WITH_ENCRYPTED);
        } else if (providerId == 7) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.SKYDRIVE_OPEN_WITH_ENCRYPTED);
        } else if (providerId == 6) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.GENERICWEBDAV_OPEN_WITH_ENCRYPTED);
        } else if (providerId == 9) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.GENERICWEBDAV2_OPEN_WITH_ENCRYPTED);
        } else if (providerId == 10) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.GENERICWEBDAV3_OPEN_WITH_ENCRYPTED);
        } else if (providerId == 8) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.CORPDOC_OPEN_WITH_ENCRYPTED);
        } else if (providerId == 1) {
            if (!signatureOK && mKeyGuid != null && mKeyGuid.equals("CorporateDocumentsKey")) {
                return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.ITUNES_OPEN_WITH_PLAIN);
            } else {
                return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.ITUNES_OPEN_WITH_ENCRYPTED);
            }
        } else if (providerId == 12) {
            boolean result = false;
            // getLocalPath() falls back to the provider path, so a secure file without a local
            // copy is checked by its provider path.
            if (getLocalPath().startsWith(SecureLocalStorageProvider.downloadsPath)) {
                String value = DownloadPrefs.getValue(MainActivity.getAppContext(), mName);
                UrlPolicy policy = PageLookup.getPage(MainActivity.getAppContext(), value);
                // Without a recorded policy, opening stays forbidden.
                if (policy != null) {
                    result = !policy.isOpenWithRestricted();
                }
            } else {
                if (!signatureOK && mKeyGuid != null && mKeyGuid.equals("CorporateDocumentsKey")) {
                    result = ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.SECURE_LOCAL_OPEN_WITH_PLAIN);
                } else {
                    result = ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.SECURE_LOCAL_OPEN_WITH_ENCRYPTED);
                }
            }
            return result;
        } else if (providerId == 11) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.BOX_OPEN_WITH_ENCRYPTED);
        }

        return false;
    }

    /**
     * Same id mapping as for encrypted files, but unknown ids return true, so plain files of
     * unlisted providers may be opened with other apps.
     */
    public boolean isOpenWithPlainFilesAllowed() {
        final int providerId = getProviderId();
        if (providerId == 2) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.DROPBOX_OPEN_WITH_PLAIN);
        } else if (providerId == 3) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.EGNYTE_OPEN_WITH_PLAIN);
        } else if (providerId == 4) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.GOOGLEDRIVE_OPEN_WITH_PLAIN);
        } else if (providerId == 5) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.MEDIACENTER_OPEN_WITH_PLAIN);
        } else if (providerId == 7) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.SKYDRIVE_OPEN_WITH_PLAIN);
        } else if (providerId == 6) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.GENERICWEBDAV_OPEN_WITH_PLAIN);
        } else if (providerId == 9) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.GENERICWEBDAV2_OPEN_WITH_PLAIN);
        } else if (providerId == 10) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.GENERICWEBDAV3_OPEN_WITH_PLAIN);
        } else if (providerId == 8) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.CORPDOC_OPEN_WITH_PLAIN);
        } else if (providerId == 1) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.ITUNES_OPEN_WITH_PLAIN);
        } else if (providerId == 11) {
            return ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.BOX_OPEN_WITH_PLAIN);
        } else if (providerId == 12) {
            boolean result = false;
            if (getLocalPath().startsWith(SecureLocalStorageProvider.downloadsPath)) {
                String value = DownloadPrefs.getValue(MainActivity.getAppContext(), mName);
                UrlPolicy policy = PageLookup.getPage(MainActivity.getAppContext(), value);
                if (policy != null) {
                    result = !policy.isOpenWithRestricted();
                }
            } else {
                result = ManagedPrefs.getBooleanSetting(MainActivity.getAppContext(), SmEncManagedSettings.SECURE_LOCAL_OPEN_WITH_PLAIN);
            }
            return result;
        }

        return true;
    }

    public boolean isSD() {
        return (mFileType == FileType.FILETYPE_SDCARD);
    }

    public boolean isShared() {
        return mShared;
    }

    public boolean isUpDir() {
        return mFileType == FileType.FILETYPE_UP_DIR;
    }

    /**
     * Plain files follow the plain-open settings, and encrypted or HTML5 files follow the
     * encrypted-open settings with no valid signature assumed.
     */
    public boolean isViewingWithThirdPartyAllowed() {
        if (!isEncrypted() && !isHTML5Encrypted()) {
            return isOpenWithPlainFilesAllowed();
        } else {
            return isOpenWithOfEncryptedFilesAllowed(false);
        }
    }

    /**
     * Picks the file a viewer should read. The decrypted plain copy is chosen for corporate-key
     * files kept encrypted and for encrypted files being decrypted. Favorites are cached to local
     * storage. Authorized providers use the local path, and vault or local providers fall back to
     * the provider path when the local file is missing.
     */
    public String preparePlainFileForView(Context context) {
        String path = null;

        if (mLeaveEncrypted && isEncryptedWithCorpKey()) {
            path = getPlainPath();
        } else if (!mLeaveEncrypted && mIsEncrypted) {
            // set path to decrypted version of local file
            path = getPlainPath();
        } else if (isFavorite()) {
            // cacheFileToLocal supplies the path of the favorites copy on local storage.
            path = StorageProvider.cacheFileToLocal(context, this);
        } else {
            StorageProvider provider = StorageProvider.getProvider(mProviderId);
            if (provider.isAuthorized()) {
                path = mLocalPath;
                if (StorageProvider.isVaultOrLocal(mProviderId) && !new File(path).exists() &&
                        (new File(mProviderPath).exists())) {
                    path = mProviderPath;
                }
            } else {
                // For an unauthorized provider the file is cached again. Rename-capable providers
                // then lose the old local copy and forget mLocalPath.
                path = StorageProvider.cacheFileToLocal(context, this);
                if (path != null && provider.supportsRename()) {
                    if ((new File(mLocalPath).delete())) {
                        mLocalPath = null;
                    }
                }
            }
        }

        return path;
    }

    /**
     * The key is built from the provider path alone, without the parent prefix getHashEntryKey
     * adds for files with an id.
     */
    public void removeThisFromCache() {
        String hashEntryKey = buildCacheKey(mProviderId, mProviderPath);
        DalvavioTrace.debug(TAG, "hashEntryKey= " + hashEntryKey);

        if (sFileInfoObjectList.remove(hashEntryKey) == null) {
            DalvavioTrace.debug(TAG, "Key: " + hashEntryKey + " not found in cache");
        }
    }

    public void sendEncryptionStateUiUpdate() {
        notifyObserversOnMainThread(ENCRYPTION_STATE_SET_UPDATE_MESSAGE);
    }

    public void sendEvent(FileEvent event) {
        sendEvent(event, null);
    }

    /**
     * Unlike sendEvent, returns at once. The event is handled on a background thread once no other
     * thread holds this object's lock.
     */
    public void sendEventAsync(FileEvent event, Object arg1, Object arg2) {
        SendEventTask sendEventTask = new SendEventTask(this, event, arg1, arg2);
        sendEventTask.runAsync(true);
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setCompressRequested(boolean compressRequested) {
        mCompressRequested = compressRequested;
    }

    public void setDecryptRequested(boolean decryptRequested) {
        mDecryptRequested = decryptRequested;
    }

    public void setDriveId(String driveId) {
        mDriveId = driveId;
    }

    public void setEncrypted(boolean encrypted) {
        mIsEncrypted = encrypted;
    }

    public void setEncryptionDelayed(boolean encryptionDelayed) {
        mEncryptionDelayed = encryptionDelayed;
    }

    public void setEncryptionRequested(boolean encryptionRequested) {
        mEncryptionRequested = encryptionRequested;
    }

    /**
     * A null state is ignored. The cache write runs on the tertiary executor, while observers are
     * notified at once and do not wait for the write.
     */
    public void setEncrytionStateCacheState(Boolean isEncrypted) {
        if(isEncrypted == null) {
            return;
        }
        SetEncryptionStateTask setEncryptionStateTask = new SetEncryptionStateTask(mID, mProviderId, mProviderPath, isEncrypted);
        setEncryptionStateTask.executeOnTertiary();

        sendEncryptionStateUiUpdate();
    }

    public void setExtractRequested(boolean extractRequested) {
        mExtractRequested = extractRequested;
    }

    /**
     * Observers are notified only on a real change. The shared FavoriteState is changed in place,
     * and a new instance is sent as the notify argument.
     */
    public void setFavorite(boolean favorite) {
        if (this.mFavoriteState.mIsFavorite != favorite) {
            this.mFavoriteState.mIsFavorite = favorite;
            notifyObserversOnMainThread(new FavoriteState(favorite));
        }
    }

    public void setFavoritesMetaData(FileMetaData favoritesMetaData) {
        mFavoritesMetaData = favoritesMetaData;
    }

    public void setFavoritesPath(String favoritesPath) {
        mFavoritesPath = favoritesPath;
    }

    /**
     * Set the type of the file this object represents to the provided one.
     *
     * @param fileType
     *            ID of the file type as included in FileType
     */
    public void setFileType(FileType fileType) {
        mFileType = fileType != null ? fileType : FileType.FILETYPE_OTHER;
        // This marks the object changed without notifying anyone; the next notifyObservers call
        // delivers it.
        setChanged();
    }

    public void setHTML5Encrypted(boolean mIsHTML5Encrypted) {
        this.mIsHTML5Encrypted = mIsHTML5Encrypted;
    }

    public void setKeyGuid(String keyGuid) {
        mKeyGuid = keyGuid;
    }

    public void setKeyName(String keyName) {
        mKeyName = keyName;
    }

    public void setLeaveEncrypted(boolean leaveEncrypted) {
        mLeaveEncrypted = leaveEncrypted;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setParentPath(String providerKey) {
        mParentPath = providerKey;
    }

    /**
     * The previous array is zeroed before the new one is stored, so setPassphrase(null) simply
     * wipes the current passphrase.
     */
    public void setPassphrase(byte[] pass) {
        clearPassphrase();
        mPassphrase = pass;
    }

    /**
     * A null array is ignored. The bytes are always written to the preview cache. A single-byte
     * array holding 6 is stored but is not decoded or shown. Anything else is decoded, masked to
     * an oval and reported with PREVIEW_SET_UPDATE_MESSAGE.
     */
    public void setPreviewImage(byte[] previewBytes) {
        if (previewBytes == null) {
            return;
        }
        SetPreviewTask setPreviewTask = new SetPreviewTask(mID, mProviderId, mProviderPath, previewBytes);
        setPreviewTask.executeOnTertiary();

        if (previewBytes.length != 1 || previewBytes[0] != 6) {
            previewImage = roundBitmap(BitmapFactory.decodeByteArray(previewBytes, 0, previewBytes.length));
            notifyObserversOnMainThread(PREVIEW_SET_UPDATE_MESSAGE);
        }
    }

    public void setProviderId(int providerId) {
        mProviderId = providerId;
    }

    /**
     * Observers receive the new metadata object, or null, as the notify argument.
     */
    public void setProviderMetaData(FileMetaData metaData) {
        mProviderMetaData = metaData;
        notifyObserversOnMainThread(metaData);
    }

    public void setProviderPath(String providerPath) {
        mProviderPath = providerPath;
    }

    public void setSaveAction(String mSaveAction) {
        this.mSaveAction = mSaveAction;
    }

    public void setSelected(boolean isSelected) {
        mSelected = isSelected;
        notifyObserversOnMainThread(isSelected);
    }

    public void setShared(boolean shared) {
        mShared = shared;
    }

    /**
     * Requesting sharing makes this the static shared file. Clearing it resets the static field
     * even when another file had set it.
     */
    public void setSharingRequested(boolean sharingRequested) {
        this.mSharingRequested = sharingRequested;
        if (sharingRequested) {
            sSharedFileInfo = this;
        } else {
            sSharedFileInfo = null;
        }
    }

    /**
     * Logs and notifies even when the state does not change. Progress handlers use this to refresh
     * the UI with the same state.
     */
    public void setState(FileState state) {
        mState = state;
        logStateChange(null, null, null);
        notifyObserversOnMainThread(state);
    }

    public void setStorageProviderSecretary(int providerType) {
        mStorageProviderSecretaryId = providerType;
    }

    public void setTempName(String tempName) {
        mTempName = tempName;
    }

    public void setToken(FileToken token) {
        mToken = token;
    }

    public void setUploadLocation(String location) {
        mUploadLocation = location;
    }

    public void setWriteable(boolean writable) {
        this.mWriteable = writable;
    }

    /**
     * False only while an HTML5 file is being decrypted. In that case the upload result must not
     * overwrite this object's identity.
     */
    public boolean shouldFileInfoBeUpdated() {
        return (!(isHTML5Encrypted() && isDecryptRequested()));
    }

    @Override
    public String toString() {
        return mName;
    }

    /**
     * Drops the cache entry first, then the local files: vault and local providers keep the file
     * itself and only reset transfer data, while other providers also lose the offline copy. Last,
     * the favorite record and both paths are cleared, and the provider's cached entry is
     * refreshed.
     */
    public void unfavorize() {
        DalvavioTrace.debug(TAG, "unfavorize: ");
        final String hashEntryKey = buildCacheKey(mProviderId, mProviderPath);
        sFileInfoObjectList.remove(hashEntryKey);

        if (StorageProvider.isVaultOrLocal(mProviderId)) {
            resetTransferState();
        } else {
            cleanUpLocal();
        }

        favoritesProvider.removeFavorite(this);
        setFavoritesPath(null);
        setLocalPath(null);
        StorageProvider.getProvider(getProviderId()).swapCachedFileInfo(this, this);
    }

    /**
     * Returns the path the favorites copy has under the new name. For example, "/fav/a.txt"
     * renamed to "b.txt" gives "/fav/b.txt". Vault and local providers skip the rename, and an
     * existing target is reused. When nothing is returned, the cache entry is removed and the
     * result is null.
     */
    public String updateFavoriteNameAndRemoveFromFavorites(String name) {
        if (isFavorite() && mFavoritesPath != null) {
            DalvavioTrace.debug(TAG, "updateFavoriteAfterRename: this is favorit");
            String favoritFolderPath = new File(mFavoritesPath).getParent();
            if (favoritFolderPath != null) {
                File file = new File(AppUtils.ensureTrailingSeparator(favoritFolderPath) + name);
                if (StorageProvider.isVaultOrLocal(mProviderId)) {
                   favoritesProvider.removeFavorite(this);
                   return file.getAbsolutePath();
                } else if (file.exists()) {
                    favoritesProvider.removeFavorite(this);
                    return file.getAbsolutePath();
                } else if (new File(mFavoritesPath).renameTo(file)) {
                    favoritesProvider.removeFavorite(this);
                    return file.getAbsolutePath();
                }
            }
            removeThisFromCache();
        }
        return null;
    }

    /**
     * serverDate must not be null when either metadata object is present. The same time is written
     * to both.
     */
    public void updatetModificationDate(Date serverDate) {
        if (mProviderMetaData != null) {
            mProviderMetaData.setModificationDate(serverDate.getTime());
        }
        if (mFavoritesMetaData != null) {
            mFavoritesMetaData.setModificationDate(serverDate.getTime());
        }
    }

    /**
     * With createNew false and a cached entry, that object is returned, taking the given name if
     * it differs ignoring case and re-reading favorite data when the favorite flag and path
     * disagree. Otherwise an idle or missing entry is replaced by a new object, favorite data is
     * loaded for anything that is not a directory, and the result is stored. The root path "/"
     * always takes the second route.
     */
    public static synchronized FileInfo getFileInfoForProvider(int providerId, String providerPath, String fileName, boolean createNew) {

        final String hashEntryKey = buildCacheKey(providerId, providerPath);
        FileInfo fileInfo = sFileInfoObjectList.get(hashEntryKey);

        if (fileInfo != null && !createNew && !providerPath.equalsIgnoreCase("/")) {
            if (fileName != null && !fileInfo.mName.equalsIgnoreCase(fileName)) {
                fileInfo.mName = fileName;
            }

            if ((fileInfo.mFavoritesPath != null) && (!fileInfo.mFavoritesPath.equalsIgnoreCase("")) && !fileInfo.isFavorite()) {
                // update all data
                favoritesProvider.initFavoriteMetaData(fileInfo);
            } else if (fileInfo.isFavorite() && fileInfo.mFavoritesPath == null) {
                // get all information for known favorites
                favoritesProvider.initFavoriteMetaData(fileInfo);
            }
        } else {
            // Without a file name, both name and type come from the path. With one, the type comes
            // from the given name.
            FileType fileType = null;
            if (fileName == null) {
                fileName = new File(providerPath).getName();
                fileType = FileType.getFileTypeForPath(providerPath);
            } else {
                fileType = FileType.getFileTypeForPath(fileName);
            }

            // A cached object in any state but START survives, so a file in transfer keeps its
            // object and its state.
            if (fileInfo == null || fileInfo.getState() == FileState.START) {
                fileInfo = new FileInfo(providerId, providerPath, fileName, fileType);
            }

            // Only FILETYPE_DIRECTORY counts here, so up-dir and SD entries still get a favorites
            // lookup.
            boolean isFolder = fileType == FileType.FILETYPE_DIRECTORY;

            // favorite data is only looked up for files
            if (!isFolder) {
                favoritesProvider.initFavoriteMetaData(fileInfo);

                // A favorite without its own id takes the id, the metadata and a type derived from
                // its name from the favorites metadata.
                if (fileInfo.isFavorite() && (fileInfo.mID == null || fileInfo.mID.equalsIgnoreCase(""))) {
                    if (fileInfo.getFavoritesMetaData() != null) {
                        if (fileInfo.getFavoritesMetaData().getFileID() != null) {
                            fileInfo.mID = fileInfo.getFavoritesMetaData().getFileID();
                        }
                        if (fileInfo.getProviderMetaData() == null) {
                            fileInfo.setProviderMetaData(fileInfo.getFavoritesMetaData());
                        }
                        fileInfo.setFileType(FileType.getFileTypeForPath(fileInfo.mName));
                    }
                }
            }

            // For provider 7, a type still unknown after the lookup is derived again from the
            // name.
            if (providerId == 7) {
                if (fileInfo.getFileType() == FileType.FILETYPE_OTHER) {
                    fileInfo.setFileType(FileType.getFileTypeForPath(fileInfo.mName));
                }
            }

            sFileInfoObjectList.put(hashEntryKey, fileInfo);
        }
        return fileInfo;
    }

    /**
     * Get the local path of this file info object.
     *
     * @param returnProviderPathIfNoFile
     *            if true, the provider path is returned when no local path is set
     * @return The local path
     */
    public String getLocalPath(boolean returnProviderPathIfNoFile) {
        if (returnProviderPathIfNoFile) {
            return mLocalPath == null ? getProviderPath() : mLocalPath;
        }
        return mLocalPath;
    }

    /**
     * Strict equality returns 0. Otherwise the case-insensitive ordering decides, so "a.txt" sorts
     * before "B.txt" although "B" < "a" in exact case.
     */
    @Override
    public int compareTo(FileInfo another) {
        if (this.equals(another)) {
            return 0;
        }
        return compareWith(another, true);
    }

    /**
     * Null throws IllegalArgumentException. Folders and SD entries come first, then names starting
     * with a special character. For example, "_x" sorts before "a", and "a" sorts before "b".
     * Equal names fall back to the provider path, compared without regard to case when
     * ignoreFileTypeAndCase is set or for provider 2.
     */
    private int compareWith(FileInfo another, boolean ignoreFileTypeAndCase) {
        if (another == null) {
            throw new IllegalArgumentException();
        }

        if (isFolderOrSD() && !another.isFolderOrSD()) {
            return -1;
        } else if (!this.isFolderOrSD() && another.isFolderOrSD()) {
            return 1;
        } else if (this.fileNameStartsWithSpecialChar() && !another.fileNameStartsWithSpecialChar()) {
            return -1;
        } else if (!this.fileNameStartsWithSpecialChar() && another.fileNameStartsWithSpecialChar()) {
            return 1;
        }

        int cmp = 0;
        if (ignoreFileTypeAndCase) {
            cmp = mName.compareToIgnoreCase(another.mName);
        } else {
            cmp = mName.compareTo(another.mName);
        }

        if (cmp == 0) {
            return ignoreFileTypeAndCase || mProviderId == 2 ? mProviderPath.compareToIgnoreCase(another.getProviderPath()) : mProviderPath.compareTo(another.getProviderPath());
        }
        return cmp;
    }

    /**
     * Builds the key from the provider prefix and the raw path, with the path lowercased using
     * Locale.ROOT for provider 2. It reports only whether an object exists under that key.
     */
    public static boolean isFileInfoCached(int providerId, String providerPath) {
        final String hashEntryKey = StorageProvider.getCacheKeyPrefix(providerId)
                + (providerId == 2 ? providerPath.toLowerCase(Locale.ROOT) : providerPath);
        return sFileInfoObjectList.get(hashEntryKey) != null;
    }

    /**
     * Each call copies on its own task. The result arrives as LOCAL_COPY_FINISHED or ERROR.
     */
    private void copyLocalFileAsync(String srcFile, String destFile) {
        CopyLocalFileTask asyncTask = new CopyLocalFileTask(this);
        asyncTask.runAsync(true, srcFile, destFile);
    }

    /**
     * Copies a local file in the background and reports the result to the owning FileInfo on the
     * main thread.
     */
    private static class CopyLocalFileTask extends PriorityAsyncTask<String, Void, Boolean> {

        private String srcPath;
        private String destPath;
        private FileInfo fileInfo;

        CopyLocalFileTask(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // A missing source or any exception, including a failed open of the target, gives
            // false.
            boolean returnVal = false;
            try {
                InputStream in = null;
                FileOutputStream out = null;

                srcPath = params[0];
                destPath = params[1];

                File srcFile = new File(srcPath);
                if (srcFile.exists()) {
                    in = new FileInputStream(srcPath);
                    // The nested finally blocks close the output before the input, whether or not
                    // the copy loop throws.
                    try {
                        out = new FileOutputStream(destPath);
                        try {
                            // Transfer bytes from in to out
                            int BUFF_SIZE = 1444;
                            // Bytes are moved in 1444-byte chunks until read returns -1, so
                            // partial reads are written at their actual length.
                            byte[] buf = new byte[BUFF_SIZE];
                            int len;
                            while ((len = in.read(buf)) != -1) {
                                out.write(buf, 0, len);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    returnVal = true;
                } else {
                    DalvavioTrace.info(TAG, "ÁsyncCopyLocal: src file doesn't exist: " + //NON-NLS
                            srcFile.getAbsolutePath());
                }
            } catch (Exception e) {
                DalvavioTrace.error(TAG, e);
            }
            return returnVal;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // LOCAL_COPY_FINISHED is handled before setLocalPath runs, so its handlers still see
            // the previous local path.
            if (success) {
                fileInfo.sendEvent(FileEvent.LOCAL_COPY_FINISHED);
                fileInfo.setLocalPath(destPath);
                fileInfo.showToast(String.format(MainActivity.getAppContext().getString(
                        R.string.decryption_success), fileInfo.mName));

            } else {
                fileInfo.showToast(String.format(MainActivity.getAppContext().getString(
                        R.string.decryption_failed), fileInfo.mName));
                // LOCAL_COPY turns this into ERROR_MESSAGE with the copy error title.
                fileInfo.sendEvent(FileEvent.ERROR, R.string.copy_error_title);
            }
        }
    }

    /**
     * Deletes the files listed in the HTML5 store, relative to the app files directory. jbFile
     * must be set. Names are looked up by key 0 to size-1, so a name stored under any other key is
     * not deleted.
     */
    private void deleteHtml5Files() {
        SparseArray<String> fileNames = jbFile.getStore().getHtmlFileNames();
        File rootDir = MainActivity.getAppContext().getFilesDir();

        for (int i = 0; i < fileNames.size(); i++) {
            String path = fileNames.get(i);
            new File(rootDir, path).delete();
        }
    }

    /**
     * Prefix and path form both come from StorageProvider, so the key rules for each provider live
     * there.
     */
    private static String buildCacheKey(int providerId, String providerPath) {
        StringBuilder builder = new StringBuilder();
        builder.append(StorageProvider.getCacheKeyPrefix(providerId));
        builder.append(StorageProvider.getCacheKeyPath(providerId, providerPath));
        return builder.toString();
    }

    /**
     * Maps an upload error code to a message. For example, 23 gives error_uploading_file_too_big,
     * and any unlisted code gives the generic error_uploading.
     */
    private int uploadErrorMessageId(Integer errorCode) {
        // get correct error message
        int errorMsgID;

        switch (errorCode.intValue()) {
        case 1: {
            errorMsgID = R.string.error_uploading_no_connection;
            break;
        }
        case 3:
            errorMsgID = R.string.error_uploading_no_network;
            break;
        case 16:
            errorMsgID = R.string.error_uploading_not_found;
            break;
        case 18:
            errorMsgID = R.string.Authenticationfailedoraccesswasdenied;
            break;
        case 23:
            errorMsgID = R.string.error_uploading_file_too_big;
            break;
        case 24:
            errorMsgID = R.string.error_uploading_insufficient_storage;
            break;
        case 26:
            errorMsgID = R.string.error_uploading_location_forbidden;
            break;
        case 27:
            errorMsgID = R.string.error_uploading_location_permission;
            break;
        case 28:
            errorMsgID = R.string.error_uploading_location_forbidden_percentage;
            break;
        default:
            errorMsgID = R.string.error_uploading;
            break;
        }
        return errorMsgID;
    }

    /**
     * Returns a new ARGB bitmap showing only the oval inscribed in the source, with transparent
     * corners. The source is recycled, so callers must not use it afterwards. Null input gives
     * null.
     */
    private Bitmap roundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // The rounding part of the bitmap is transparent so we need the pixel format ARGB
        Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        // Defining the rendering areas for the canvas
        Canvas canvas = new Canvas(roundBitmap);
        // Anti-aliasing smooths the oval's edge. The red color only marks the area to keep, and
        // SRC_IN replaces it with the source pixels.
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // The background is set to transparent
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);

        // This is where the rendering magic is performed
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // With SRC_IN, source pixels are kept only where the oval was drawn.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap.recycle(); // frees memory

        return roundBitmap;
    }

    /**
     * OPEN, OPEN_FAVORITE and HTML_ENCRYPT_START have their own tokens. Every other event,
     * FAVORIZE included, gives FAVORIZE_TOKEN.
     */
    private FileToken tokenForEvent(FileEvent event) {
        return (FileEvent.OPEN == event) ? FileToken.OPEN_TOKEN
                : (FileEvent.OPEN_FAVORITE == event) ? FileToken.OPEN_FAVORITE_TOKEN
                : (FileEvent.HTML_ENCRYPT_START == event) ? FileToken.HTML_ENCRYPTION_TOKEN
                : FileToken.FAVORIZE_TOKEN;
    }

    private boolean isCompressRequested() {
        return mCompressRequested;
    }

    /**
     * Returns at once. The sweep runs on a new plain thread and takes the class lock there.
     */
    public static void removeFileInfoForProvider(final int providerId) {
        new Thread() {
            @Override
            public void run() {
                removeCachedEntriesForProvider(providerId);
            }
        }.start();
    }

    private boolean isExtractRequested() {
        return mExtractRequested;
    }

    private void logUnhandledEvent(FileEvent event) {
        DalvavioTrace.warn(TAG, "Event " + //NON-NLS
                ((event == null) ? "null" : event.toString()) + //NON-NLS
                " cannot be handled in state " + mState); //NON-NLS
    }

    /**
     * Writes two debug lines per call: name, state, event and arguments, then the provider path.
     */
    private void logStateChange(FileEvent fileEvent, Object param0, Object param1) {
        StringBuilder builder = new StringBuilder();
        builder.append("Filename: ");
        builder.append(mName);
        builder.append(" ");
        builder.append(getState());
        if (fileEvent != null) {
            builder.append(" Event: ");
            builder.append(fileEvent.name());
        }
        if (param0 != null) {
            builder.append(" Arg 0: ");
            builder.append(param0.toString());
        }
        if (param1 != null) {
            builder.append(" Arg 1: ");
            builder.append(param1.toString());
        }
        DalvavioTrace.debug(TAG, builder.toString());
        DalvavioTrace.debug(TAG, "logState " + mProviderPath);
    }

    /**
     * Maps a download error code to a message. For example, 13 gives error_downloading_cancelled,
     * and any unlisted code gives error_downloading.
     */
    private int downloadErrorMessageId(int errorCode) {
        // get correct error message
        int errorMsgID;

        switch (errorCode) {
        case 1: {
            errorMsgID = R.string.error_downloading_no_connection;
            break;
        }
        case 3:
            errorMsgID = R.string.error_downloading_no_network;
            break;
        case 16:
            errorMsgID = R.string.error_downloading_not_found;
            break;
        case 13:
            errorMsgID = R.string.error_downloading_cancelled;
            break;
        case 25:
            errorMsgID = R.string.error_downloading_file_too_big;
            break;
        default:
            errorMsgID = R.string.error_downloading;
            break;
        }
        return errorMsgID;
    }

    public void sendEvent(FileEvent fileEvent, Object param0) {
        sendEvent(fileEvent, param0, null);
    }

    /**
     * Without a readable form, the raw location is also what the user sees.
     */
    public void setUploadLocation(String uploadLocation, String readableUploadLocation) {
        mUploadLocation = uploadLocation;
        if (readableUploadLocation == null) {
            mUploadLocationReadablePath = uploadLocation;
        } else {
            mUploadLocationReadablePath = readableUploadLocation;
        }
    }

    /**
     * Synchronized on this object, so events from background tasks are handled one at a time.
     * Nested sendEvent calls re-enter the lock and run immediately. A state set just before a
     * nested call therefore decides which branch handles it. A null event runs the automatic step
     * of states such as DOWNLOADED, UPLOADED, MOVED, COPIED and LOCAL_COPY_FINISHED.
     */
    public synchronized void sendEvent(FileEvent fileEvent, Object param0, Object param1) {
        logStateChange(fileEvent, param0, param1);

        String fileName;
        // The provider is looked up once per call. Branches that change mProviderId keep using
        // this reference until the call ends.
        StorageProvider theProvider = StorageProvider.getProvider(mProviderId);

        switch (mState) {

        // Every event in START first clears progress, error and upload secretary.
        case START:
            mProgress = 0;
            mErrorMessageId = 0;
            mErrorCode = 0;
            setStorageProviderSecretary(-1);

            // FAVORIZE is recorded here and handled again by the OPEN branch below, which starts
            // the download. A corporate-document folder is saved as a folder favorite. A file of
            // an unlinked provider is saved directly, and a file of a linked provider through
            // saveAsFavorite.
            if (FileEvent.FAVORIZE == fileEvent) {
                if ((theProvider instanceof CorpDocStorageProvider) && (getFileType() == FileType.FILETYPE_DIRECTORY)) {
                    StorageProvider corpDocProvider = StorageProvider.getProvider(getProviderId());
                    CorpDocStorageProvider cdProvider = StorageProvider.getCorpDocProvider();

                    cdProvider.saveFolderAsFavorite(this);
                    corpDocProvider.swapCachedFileInfo(this, this);
                }
                // Save file into favorites folder
                else if (!theProvider.isAccountLinked()) {
                    StorageProvider provider = StorageProvider.getProvider(getProviderId());
                    favoritesProvider.saveFileAsFavorite(this,false);
                    provider.swapCachedFileInfo(this, this);
                }
                // Download file first
                else {
                    StorageProvider provider = StorageProvider.getProvider(getProviderId());
                    favoritesProvider.saveAsFavorite(this);
                    provider.swapCachedFileInfo(this, this);
                }
            }

            if ((FileEvent.SYNCHRONIZE_MANUAL == fileEvent) || (FileEvent.SYNCHRONIZE_AUTO == fileEvent)) {
                mToken = (fileEvent == FileEvent.SYNCHRONIZE_MANUAL) ? FileToken.MANUAL_SYNC : FileToken.AUTO_SYNC;
                mProgress = 0;
                setState(FileState.DOWNLOAD_SCHEDULED);
                FileTransferManager.getInstance().scheduleDownload(this);
            }
            else if ((FileEvent.OPEN == fileEvent) || (FileEvent.OPEN_FAVORITE == fileEvent) || (FileEvent.FAVORIZE == fileEvent)) {
                // Folder favorites of the corporate-document provider need no download, so
                // handling ends here.
                if ((theProvider instanceof CorpDocStorageProvider) && (getFileType() == FileType.FILETYPE_DIRECTORY)) {
                    break;
                }
                // The HTML token survives, so the HTML export continues once the file is
                // available.
                if (mToken != FileToken.HTML_ENCRYPTION_TOKEN) {
                    mToken = tokenForEvent(fileEvent);
                }
                // Files of linked accounts go through the transfer manager. Other files are
                // available already, so DOWNLOAD_DONE is sent at once with error 0 and a computed
                // path.
                if (theProvider.isAccountLinked()) {
                    setState(FileState.DOWNLOAD_SCHEDULED);
                    FileTransferManager.getInstance().scheduleDownload(this);
                } else {
                    setState(FileState.DOWNLOADING);

                    String locallyAvailablePath = mProviderPath;
                    // Paths under the root path, the view-external action, /mnt, /storage and the
                    // downloads path are used unchanged. Other paths get the root in front. For
                    // example, root "/r" and path "/a.txt" give "/r/a.txt", while vault or local
                    // providers fall back to "/a.txt" when only that file exists.
                    if (!(locallyAvailablePath.startsWith(theProvider.getRootPath()) || "com.dalvavio.smenc.view.external.file".equals(getSaveAction()) || locallyAvailablePath.startsWith("/mnt") || locallyAvailablePath.startsWith("/storage") || locallyAvailablePath.startsWith(SecureLocalStorageProvider.downloadsPath))) {
                        locallyAvailablePath = theProvider.getRootPath() + mProviderPath;

                        if (StorageProvider.isVaultOrLocal(mProviderId) && !new File(locallyAvailablePath).exists() && (new File(mProviderPath).exists())) {
                            locallyAvailablePath = mProviderPath;
                        }
                    }
                    sendEvent(FileEvent.DOWNLOAD_DONE, 0, locallyAvailablePath);
                }
            } else if (FileEvent.CANCEL == fileEvent) {
                // In START a CANCEL only forgets the token, since nothing is running.
                mToken = FileToken.NO_TOKEN;
            } else if (FileEvent.UNFAVORIZE == fileEvent) {
                // Corporate folders leave the folder favorites. Files lose the record and their
                // offline copy, and setState(mState) then tells observers about the change.
                if ((theProvider instanceof CorpDocStorageProvider) && (getFileType() == FileType.FILETYPE_DIRECTORY)) {
                    CorpDocStorageProvider cdProvider = StorageProvider.getCorpDocProvider();
                    cdProvider.removeFolderFromFavorites(this);
                } else {
                    favoritesProvider.removeFavorite(this);
                    cleanUpLocal();
                    setState(mState);
                }
            } // start upload
            else if (FileEvent.UPLOAD_START == fileEvent) {
                // The secretary is taken from param0 only for LocalStorageProvider instances.
                // Otherwise it keeps the -1 set above, and UPLOAD_SCHEDULED uploads through
                // uploadTo.
                if ((param0 instanceof Integer)) {
                    // The secretary is taken from param0 only for LocalStorageProvider instances,
                    // as the existing comment above explains.
                    int providerType = (Integer) param0;

                    if (theProvider instanceof LocalStorageProvider) {
                        mStorageProviderSecretaryId = providerType;
                    }
                }
                // A Boolean param1 sets whether an existing target file is overwritten without
                // asking.
                if (param1 instanceof Boolean) {
                    mAutoOverrideFile = (Boolean) param1;
                }

                setState(FileState.UPLOAD_SCHEDULED);
                FileTransferManager.getInstance().scheduleUpload(this);

                // With a pending favorites update, the state drops back to START right after the
                // upload has been scheduled.
                if ((getFavoritesMetaData() != null) && (getFavoritesMetaData().hasPendingUpdate())) {
                    setState(FileState.START);
                }
            } // remove encrypted file
            else if (FileEvent.REMOVED == fileEvent) {
                // The entry leaves the cache and the history, and REMOVED has no branch, so later
                // events fall to default and are ignored.
                final String hashEntryKey = buildCacheKey(mProviderId, mProviderPath);
                sFileInfoObjectList.remove(hashEntryKey);
                StorageProvider.getProvider(mProviderId).removeFromHistoryCache(this);
                setState(FileState.REMOVED);
            } else if (FileEvent.MOVE_START == fileEvent) {
                setState(FileState.MOVE_SCHEDULED);
                FileTransferManager.getInstance().scheduleMove(this);
            } else if (FileEvent.COPY_START == fileEvent) {
                setState(FileState.COPY_SCHEDULED);
                FileTransferManager.getInstance().scheduleCopy(this);
            } else if (FileEvent.ENCRYPT_START == fileEvent) {
                // The key comes from param0 or the current key, and a passphrase from a byte[]
                // param1. Without any key nothing starts and the state stays START.
                EncryptionKey key = null;

                if (param0 instanceof EncryptionKey) {
                    key = (EncryptionKey) param0;
                } else {
                    key = JBKeyStore.getCurrentKey();
                }

                byte[] passphrase = null;
                if (param1 instanceof byte[]) {
                    passphrase = (byte[]) param1;
                }

                if ((key != null) && !encryptFile(key, passphrase)) {
                    setEncryptionRequested(false);
                }
            } else if (fileEvent == FileEvent.HTML_ENCRYPT_START) {
                // The HTML token must be set before OPEN is sent, because the OPEN branch keeps an
                // existing HTML token.
                mToken = tokenForEvent(fileEvent);

                if (param1 instanceof byte[]) {
                    mTempHTMLPassword = (byte[]) param1;
                }

                int tempPassType = -1;
                if (param0 instanceof Integer) {
                    tempPassType = (Integer) param0;
                }

                setEncryptionRequested(true);

                // param0 is the passphrase type. With an offline favorite copy, types 0 and -3
                // read that copy, and all other cases open the file normally.
                if (isFavoriteAvailableOffline() && (tempPassType == 0 || tempPassType == -3)) {
                    sendEvent(FileEvent.OPEN_FAVORITE);
                } else {
                    sendEvent(FileEvent.OPEN);
                }
            } else if ((FileEvent.ERROR_MESSAGE_HANDLED == fileEvent) || (fileEvent == FileEvent.DOWNLOAD_PROGRESS) || (fileEvent == FileEvent.UPLOAD_PROGRESS) || (fileEvent == FileEvent.DOWNLOAD_DONE) || (fileEvent == FileEvent.UPLOAD_DONE) || (fileEvent == FileEvent.COPY_DONE) || (fileEvent == FileEvent.MOVE_DONE)) {
                // ignore completed download, upload, copy or move
            } else {
                // Any other event sends a CANCEL first, which here only clears the token, then
                // logs a warning.
                sendEvent(FileEvent.CANCEL);
                logUnhandledEvent(fileEvent);
            }
            break;

        // Idle state of a favorite with an offline copy. It mirrors START but can open the file
        // without downloading.
        case FAVORITE_START:
            mProgress = 0;
            mErrorMessageId = 0;
            mErrorCode = 0;
            mStorageProviderSecretaryId = -1;

            // A sync always downloads, even when an offline copy exists.
            if ((FileEvent.SYNCHRONIZE_MANUAL == fileEvent) || (FileEvent.SYNCHRONIZE_AUTO == fileEvent)) {
                mToken = (fileEvent == FileEvent.SYNCHRONIZE_MANUAL) ? FileToken.MANUAL_SYNC : FileToken.AUTO_SYNC;
                setState(FileState.DOWNLOAD_SCHEDULED);
                FileTransferManager.getInstance().scheduleDownload(this);
            } else if ((FileEvent.OPEN_FAVORITE == fileEvent) && isFavoriteAvailableOffline()) {
                // The offline copy is used directly: the state jumps to DOWNLOADED, and
                // DOWNLOAD_DONE carries no path, so the token decides what follows.
                if (mToken != FileToken.HTML_ENCRYPTION_TOKEN) {
                    mToken = tokenForEvent(fileEvent);
                }
                setState(FileState.DOWNLOADED);
                sendEvent(FileEvent.DOWNLOAD_DONE, 0, null);
            } else if ((FileEvent.OPEN == fileEvent) || (FileEvent.OPEN_FAVORITE == fileEvent) || (FileEvent.FAVORIZE == fileEvent)) {
                // OPEN, FAVORIZE, or OPEN_FAVORITE without an offline copy, downloads the file
                // again.
                if (mToken != FileToken.HTML_ENCRYPTION_TOKEN) {
                    mToken = tokenForEvent(fileEvent);
                }
                setState(FileState.DOWNLOAD_SCHEDULED);
                FileTransferManager.getInstance().scheduleDownload(this);
            } else if (FileEvent.CANCEL == fileEvent) {
                mToken = FileToken.NO_TOKEN;
            } else if (FileEvent.DONT_OPEN_FAVORITE == fileEvent) {
                // Forgets the pending open token without changing the state.
                mToken = FileToken.NO_TOKEN;
            } else if (FileEvent.UNFAVORIZE == fileEvent) {
                // Provider id 8 is checked here through getProviderId, where the other cases test
                // instanceof CorpDocStorageProvider. unfavorize still runs for folders afterwards.
                if ((theProvider.getProviderId() == 8) && (getFileType() == FileType.FILETYPE_DIRECTORY)) {
                    // For corporate-document folders, the folder favorite is removed first, and
                    // unfavorize still runs afterwards.
                    CorpDocStorageProvider cdProvider = StorageProvider.getCorpDocProvider();
                    cdProvider.removeFolderFromFavorites(this);
                }
                // unfavorize deletes the offline copy except on vault and local providers, so the
                // idle state becomes plain START.
                unfavorize();
                setState(FileState.START);
            } else if (FileEvent.UPLOAD_START == fileEvent) {
                // Here the secretary is accepted when the provider is vault or local, which
                // differs from the instanceof test used in START.
                if ((param0 instanceof Integer)) {
                    int providerType = (Integer) param0;

                    if (StorageProvider.isVaultOrLocal(theProvider.getProviderId())) {
                        mStorageProviderSecretaryId = providerType;
                    }
                }
                if (param1 instanceof Boolean) {
                    mAutoOverrideFile = (Boolean) param1;
                }

                setState(FileState.UPLOAD_SCHEDULED);
                FileTransferManager.getInstance().scheduleUpload(this);
            } else if (FileEvent.REMOVED == fileEvent) {
                // A removed favorite first loses its record and offline copy, then its history
                // entry.
                unfavorize();
                StorageProvider.getProvider(mProviderId).removeFromHistoryCache(this);
                setState(FileState.REMOVED);
            } else if (FileEvent.MOVE_START == fileEvent) {
                setState(FileState.MOVE_SCHEDULED);
                FileTransferManager.getInstance().scheduleMove(this);
            } else if (FileEvent.COPY_START == fileEvent) {
                setState(FileState.COPY_SCHEDULED);
                FileTransferManager.getInstance().scheduleCopy(this);
            } else if (FileEvent.ENCRYPT_START == fileEvent) {
                // Same handling as ENCRYPT_START in START: the key comes from param0 or the
                // current key, and the passphrase from a byte[] param1.
                EncryptionKey key = null;

                if (param0 instanceof EncryptionKey) {
                    key = (EncryptionKey) param0;
                } else {
                    key = JBKeyStore.getCurrentKey();
                }

                byte[] passphrase = null;
                if (param1 instanceof byte[]) {
                    passphrase = (byte[]) param1;
                }

                if ((key != null) && !encryptFile(key, passphrase)) {
                    setEncryptionRequested(false);
                }
            } else if (FileEvent.HTML_ENCRYPT_START == fileEvent) {
                // Same as HTML_ENCRYPT_START in START, so an offline copy can be exported without
                // downloading it again.
                mToken = tokenForEvent(fileEvent);

                if (param1 instanceof byte[]) {
                    mTempHTMLPassword = (byte[]) param1;
                }

                int tempPassType = -1;
                if (param0 instanceof Integer) {
                    tempPassType = (Integer) param0;
                }

                setEncryptionRequested(true);

                if (isFavoriteAvailableOffline() && (tempPassType == 0 || tempPassType == -3)) {
                    sendEvent(FileEvent.OPEN_FAVORITE);
                } else {
                    sendEvent(FileEvent.OPEN);
                }
            } else if ((FileEvent.ERROR_MESSAGE_HANDLED == fileEvent) || (fileEvent == FileEvent.DOWNLOAD_PROGRESS) || (fileEvent == FileEvent.UPLOAD_PROGRESS) || (fileEvent == FileEvent.DOWNLOAD_DONE) || (fileEvent == FileEvent.UPLOAD_DONE) || (fileEvent == FileEvent.COPY_DONE) || (fileEvent == FileEvent.MOVE_DONE)) {
                // ignore completed download, upload, copy or move
            } else {
                sendEvent(FileEvent.CANCEL);
                logUnhandledEvent(fileEvent);
            }
            break;

        // The transfer manager has queued the download. The favorite and open requests handled
        // here only change what happens once it finishes.
        case DOWNLOAD_SCHEDULED:
            // Opening a file queued only for favorizing or syncing turns the token into an open
            // token, and the download is scheduled again.
            if (
                // user requests delayed opening
            ((FileEvent.OPEN == fileEvent) || (FileEvent.OPEN_FAVORITE == fileEvent)) && ((FileToken.FAVORIZE_TOKEN == mToken) || (FileToken.MANUAL_SYNC == mToken) || (FileToken.AUTO_SYNC == mToken))) {
                mToken = tokenForEvent(fileEvent);
                FileTransferManager.getInstance().scheduleDownload(this);
            }
            // user wants to cancel after the file is already available, but doesn't want to open it
            else if (FileEvent.DONT_OPEN_FAVORITE == fileEvent && isFavorite() &&
                    (FileToken.OPEN_TOKEN == mToken || FileToken.OPEN_FAVORITE_TOKEN == mToken)) {
                // The download continues, but DOWNLOADED will only store it as a favorite.
                mToken = FileToken.FAVORIZE_TOKEN;
            }
            else if (FileEvent.DOWNLOAD_START == fileEvent) {
                // The transfer manager sends DOWNLOAD_START once it is this file's turn.
                setState(FileState.DOWNLOADING);
                if (theProvider != null) {
                    theProvider.downloadFile(this);
                }
            } // file has been downloaded
            else if (FileEvent.DOWNLOAD_DONE == fileEvent) {
                // param0 is not examined here. With an open token the file goes to DOWNLOADED, and
                // the null event runs that state's step. Otherwise it returns to idle.
                if ((FileToken.OPEN_TOKEN == mToken) || (FileToken.OPEN_FAVORITE_TOKEN == mToken)) {
                    setState(FileState.DOWNLOADED);
                    sendEvent(null);
                } else {
                    setState(computeIdleState());
                }
            } // cancel downloadFile
            else if (FileEvent.CANCEL == fileEvent) {
                // An encryption waiting for this download will not run, so its counter is ended.
                if (isEncryptionRequested()) {
                    EncryptionProcessCounter.endProcess(getProviderPath());
                }
                setState(computeIdleState());
            } else if (FileEvent.FAVORIZE == fileEvent) {
                // Adding a favorite does not change the queued download.
                if ((theProvider instanceof CorpDocStorageProvider) && (getFileType() == FileType.FILETYPE_DIRECTORY)) {
                    CorpDocStorageProvider cdProvider = StorageProvider.getCorpDocProvider();
                    cdProvider.saveFolderAsFavorite(this);
                    FavoritesStorageProvider favP = StorageProvider.getFavoritesProvider();
                    favP.notifyListenersCleared(null);
                } else {
                    favoritesProvider.saveAsFavorite(this);
                }
            } else if (FileEvent.UNFAVORIZE == fileEvent) {
                // Removes the favorite. The download is kept only when it is needed to open the
                // file.
                unfavorize();
                if ((FileToken.OPEN_TOKEN == mToken) || (FileToken.OPEN_FAVORITE_TOKEN == mToken)) {
                    // do not cancel if transfer is running to open file.
                } else {
                    sendEvent(FileEvent.CANCEL);
                }
            }

            break;
        // A download is in progress, and the provider reports DOWNLOAD_PROGRESS, then
        // DOWNLOAD_DONE.
        case DOWNLOADING:
            // Same upgrade as in DOWNLOAD_SCHEDULED, but the running download is not rescheduled.
            if (
                // user requests delayed opening
            ((FileEvent.OPEN == fileEvent) || (FileEvent.OPEN_FAVORITE == fileEvent)) && ((FileToken.FAVORIZE_TOKEN == mToken) || (FileToken.MANUAL_SYNC == mToken) || (FileToken.AUTO_SYNC == mToken))) {
                mToken = tokenForEvent(fileEvent);
            }
            // user wants to cancel after the file is already available, but doesn't want to open it
            else if (FileEvent.DONT_OPEN_FAVORITE == fileEvent && isFavorite() &&
                    (FileToken.OPEN_TOKEN == mToken || FileToken.OPEN_FAVORITE_TOKEN == mToken)) {
                // Favorite downloads that the user no longer wants to open fall back to the
                // favorize token.
                mToken = FileToken.FAVORIZE_TOKEN;
            } else if (FileEvent.DOWNLOAD_PROGRESS == fileEvent) {
                // Progress comes as an Integer in param0. Setting the same state again makes
                // observers redraw.
                if (param0 instanceof Integer) {
                    mProgress = ((Integer) param0).intValue();
                }
                setState(FileState.DOWNLOADING);
            } // file has been downloaded
            else if (FileEvent.DOWNLOAD_DONE == fileEvent) {
                // param0 is the error code and param1 the downloaded path. A DOWNLOAD_DONE without
                // an Integer param0 is ignored.
                boolean problemsOccured = false;
                // param0: errorCode; param1: path

                if (param0 instanceof Integer) {
                    Integer errorCode = (Integer) param0;
                    if (errorCode != 0) {
                        // delete incomplete download
                        if (param1 != null) {
                            // A failed download's partial file is deleted and the local path
                            // forgotten.
                            File downloadFile = new File((String) param1);
                            downloadFile.delete();
                            mLocalPath = null;
                        }

                        // The code is kept for the message. With a pending encryption, the counter
                        // ends because no encryption follows.
                        mErrorCode = errorCode;
                        if (isEncryptionRequested()) {
                            EncryptionProcessCounter.endProcess(getProviderPath());
                        }
                        // Code 16 also tells MainActivity the file has changed.
                        if (errorCode == 16) {
                            MainActivity.notifyFileChanged(this);
                        }
                        mErrorMessageId = downloadErrorMessageId(errorCode);
                        setState(FileState.ERROR_MESSAGE);
                    } else {
                        // The downloaded file becomes the working copy.
                        mLocalPath = (String) param1;
                        // A plain encryption request reads the header, goes back to START and
                        // sends ENCRYPT_START. Without a key, that event uses the current key
                        // stored by encryptFile.
                        if (isEncryptionRequested() && (mToken != FileToken.HTML_ENCRYPTION_TOKEN)) {
                            String sourcePath = isFavorite() ? mFavoritesPath : mLocalPath;
                            EncryptedFile jbFile = new EncryptedFile(sourcePath, mName);
                            StringBuilder keyName = new StringBuilder();
                            StringBuilder keyGuid = new StringBuilder();
                            mIsEncrypted = jbFile.readDetails(keyName, keyGuid);
                            mKeyName = keyName.toString();
                            mKeyGuid = keyGuid.toString();
                            setState(FileState.START);
                            sendEvent(FileEvent.ENCRYPT_START);
                        } else if (!theProvider.isAccountLinked()) {
                            // Unlinked providers: a favorize download becomes the favorites copy.
                            // Favorize and sync tokens are cleared, so DOWNLOADED goes idle, while
                            // open tokens lead on to viewing.
                            setState(FileState.DOWNLOADED);
                            if (mToken == FileToken.FAVORIZE_TOKEN) {
                                setFavoritesPath(mLocalPath);
                            }
                            if ((FileToken.FAVORIZE_TOKEN == mToken) || (FileToken.MANUAL_SYNC == mToken) || (FileToken.AUTO_SYNC == mToken)) {
                                mToken = FileToken.NO_TOKEN;
                            }
                            sendEvent(null);
                        } else {
                            // Linked providers store the download as the favorites copy. Missing
                            // provider metadata is filled from the favorites metadata, and a
                            // nonzero save status is kept as the error code.
                            if (isFavorite() && (mLocalPath != null)) {
                                if ((mProviderMetaData == null) && (mFavoritesMetaData != null)) {
                                    mProviderMetaData = mFavoritesMetaData;
                                }
                                int copyFavoriteStatus = favoritesProvider.saveAsFavorite(this);
                                if (0 != copyFavoriteStatus) {
                                    mErrorCode = copyFavoriteStatus;
                                    problemsOccured = true;
                                }

                                // syncLocalCopy may delete the downloaded file in favor of the
                                // favorites copy, and the local path is then set to that copy.
                                syncLocalCopy();
                                setLocalPath(getFavoritesPath());
                            }

                            // A failed favorites copy is reported for favorize, open and manual
                            // sync, and for open-favorite only when no offline copy exists. In the
                            // other cases, an auto sync for example, the file simply goes to
                            // DOWNLOADED.
                            if (problemsOccured
                                    && ((FileToken.FAVORIZE_TOKEN == mToken)
                                            || (FileToken.OPEN_TOKEN == mToken) || (FileToken.MANUAL_SYNC == mToken))) {
                                mErrorMessageId = R.string.error_copy_favorite;
                                setState(FileState.ERROR_MESSAGE);
                            } else if (problemsOccured
                                    && (FileToken.OPEN_FAVORITE_TOKEN == mToken)
                                    && !isFavoriteAvailableOffline()) {
                                // An open-favorite request fails only when no older offline copy
                                // is left to show.
                                mErrorMessageId = R.string.error_copy_favorite;
                                setState(FileState.ERROR_MESSAGE);
                            } else {
                                // Favorize and sync tokens are cleared, so the following null
                                // event sends DOWNLOADED straight to idle.
                                setState(FileState.DOWNLOADED);
                                if ((FileToken.FAVORIZE_TOKEN == mToken) || (FileToken.MANUAL_SYNC == mToken) || (FileToken.AUTO_SYNC == mToken)) {
                                    mToken = FileToken.NO_TOKEN;
                                }
                            }
                            // If the state is ERROR_MESSAGE, this null event only logs the
                            // message, and the error stays until ERROR_MESSAGE_HANDLED.
                            sendEvent(null);
                        }
                    }
                }
            } // cancel downloadFile
            else if (FileEvent.CANCEL == fileEvent) {
                // The provider is told through onFileOpened before the file returns to idle.
                theProvider.onFileOpened(this);

                if (isEncryptionRequested()) {
                    EncryptionProcessCounter.endProcess(getProviderPath());
                }
                setState(computeIdleState());
            } // interrupt running downloadFile
            else if (FileEvent.INTERRUPT_DOWNLOAD == fileEvent) {
                // The token is kept, so the file downloads again later for the same reason.
                theProvider.onFileOpened(this);
                mProgress = 0;
                setState(FileState.DOWNLOAD_SCHEDULED);
            } else if (FileEvent.FAVORIZE == fileEvent) {
                // Favorites added during a download are recorded without interrupting it.
                if ((theProvider instanceof CorpDocStorageProvider) && (getFileType() == FileType.FILETYPE_DIRECTORY)){
                    CorpDocStorageProvider cdProvider = StorageProvider.getCorpDocProvider();
                    cdProvider.saveFolderAsFavorite(this);
                    FavoritesStorageProvider favP = StorageProvider.getFavoritesProvider();
                    favP.notifyListenersCleared(null);
                } else {
                    favoritesProvider.saveAsFavorite(this);
                }
            } else if (FileEvent.UNFAVORIZE == fileEvent) {
                if ((theProvider instanceof CorpDocStorageProvider) && (getFileType() == FileType.FILETYPE_DIRECTORY)) {
                    CorpDocStorageProvider cdProvider = StorageProvider.getCorpDocProvider();
                    cdProvider.removeFolderFromFavorites(this);
                } else {
                    // Only the favorite record is removed. The download continues when it is
                    // needed to open the file and is cancelled otherwise.
                    favoritesProvider.removeFavorite(this);
                    if (getToken() == FileToken.OPEN_TOKEN	|| getToken() == FileToken.OPEN_FAVORITE_TOKEN) {
                        // do not cancel if transfer is running to open file.
                    } else {
                        sendEvent(FileEvent.CANCEL);
                    }
                }
            }

            break;

        // The file is available locally. FAVORIZE and UNFAVORIZE are handled in any case, and
        // other events act only with an open or HTML token. Without one, the provider is told
        // through onFileOpened and the file goes idle.
        case DOWNLOADED:
            if (FileEvent.FAVORIZE == fileEvent) {
                if ((theProvider instanceof CorpDocStorageProvider) && (getFileType() == FileType.FILETYPE_DIRECTORY)) {
                    CorpDocStorageProvider cdProvider = StorageProvider.getCorpDocProvider();
                    cdProvider.saveFolderAsFavorite(this);
                    FavoritesStorageProvider favP = StorageProvider.getFavoritesProvider();
                    favP.notifyListenersCleared(null);
                } else {
                    favoritesProvider.saveAsFavorite(this);
                }
            } else if (FileEvent.UNFAVORIZE == fileEvent) {
                if ((theProvider instanceof CorpDocStorageProvider) && (getFileType() == FileType.FILETYPE_DIRECTORY)) {
                    CorpDocStorageProvider cdProvider = StorageProvider.getCorpDocProvider();
                    cdProvider.removeFolderFromFavorites(this);
                } else {
                    favoritesProvider.removeFavorite(this);
                    cleanUpLocal();
                    setState(FileState.START);
                }
            } else if ((FileToken.OPEN_TOKEN == mToken) || (FileToken.OPEN_FAVORITE_TOKEN == mToken) || mToken == FileToken.HTML_ENCRYPTION_TOKEN) {
                // The favorites copy is read for favorites and the local copy otherwise. Without
                // either, a pending encryption is dropped, and a view request becomes an error.
                String sourcePath = isFavorite() ? mFavoritesPath : mLocalPath;
                if (sourcePath == null) {
                    if (isEncryptionRequested()) {
                        DalvavioTrace.debug(TAG, "case Downloaded (Token = open || favorite): " + //NON-NLS
                                "path of " + mName + " = null"); //NON-NLS
                        DalvavioTrace.debug(TAG, "unknown error during encryption of file "); //NON-NLS
                        EncryptionProcessCounter.endProcess(getProviderPath());
                        setState(computeIdleState());
                    } else {
                        mErrorMessageId = R.string.error_no_file_to_view;
                        setState(FileState.ERROR_MESSAGE);
                    }
                    break;
                }

                // A plain encryption request does not open the file: it goes back to START, and
                // ENCRYPT_START encrypts the downloaded copy.
                if (isEncryptionRequested() && (mToken != FileToken.HTML_ENCRYPTION_TOKEN)) {
                    setState(FileState.START);
                    sendEvent(FileEvent.ENCRYPT_START);
                } else {
                    // jbFile is kept for the decrypt tasks. readDetails fills key name and guid
                    // and reports whether the file is encrypted.
                    jbFile = new EncryptedFile(sourcePath, mName);
                    StringBuilder keyName = new StringBuilder();
                    StringBuilder keyGuid = new StringBuilder();
                    boolean isEncryptedFile = jbFile.readDetails(keyName, keyGuid);
                    // An in-memory container marks an HTML5 file. Its stored name becomes the temp
                    // name, so the plain copy is written under the inner file name.
                    mIsHTML5Encrypted = jbFile.isInMemory();
                    if(mIsHTML5Encrypted){
                        setTempName(jbFile.getStoredName());
                    }

                    // The guid is copied to the favorites metadata so it is known without reading
                    // the file again.
                    if ((mFavoritesMetaData != null) && !keyGuid.toString().isEmpty()) {
                        mFavoritesMetaData.setEncryptionKeyGuid(keyGuid.toString());
                    }

                    // The viewer object is used only for the canViewFile check.
                    FileViewer fv = new FileViewer(null);
                    fileName = (mTempName != null) ? mTempName : mName;

                    // A decrypt request for a plain file shows a toast and goes idle, and the
                    // CANCEL is then handled by the idle state, which clears the token.
                    if (!isEncryptedFile && isDecryptRequested()) {
                        String msg = MainActivity.getAppContext().getString(R.string.file_not_encrypted);
                        showToast(String.format(msg, mName));
                        setState(computeIdleState());
                        sendEvent(FileEvent.CANCEL);
                        break;
                    } else if (!mLeaveEncrypted && (mToken != FileToken.HTML_ENCRYPTION_TOKEN) &&
                            !fv.canViewFile(fileName, this) && !mIsHTML5Encrypted && !isDecryptRequested()) {
                        // Files with no viewer fail here. The check is skipped for files kept
                        // encrypted, HTML exports, HTML5 files and decrypt requests, which need no
                        // viewer.
                        mErrorMessageId = R.string.error_no_viewer;
                        setState(FileState.ERROR_MESSAGE);

                    } else if (isEncryptedFile && !mLeaveEncrypted) {
                        // Keys with a local address, the corporate documents key name, HTML5
                        // containers and braced guids can be decrypted on the device, so these go
                        // to ENCRYPTED.
                        mIsEncrypted = true;
                        mKeyName = keyName.toString();
                        mKeyGuid = keyGuid.toString();
                        mTrackingKeyType = "ssw_key_type_local";
                        if (EncryptedFile.isLocalAddress(mKeyName) || "CorporateDocumentsKey".equals(mKeyName) || mIsHTML5Encrypted || JBKeyStore.isBracedName(mKeyGuid)) {
                            if (mIsHTML5Encrypted) {
                                mTrackingKeyType = "Key_Type_HTML5";
                            }

                            setState(FileState.ENCRYPTED);
                        } else {
                            // Other keys are labelled next-gen when JBKeyStore.hasKeyFlag reports
                            // the flag, and corporate otherwise.
                            if (JBKeyStore.hasKeyFlag(mKeyGuid)) {
                                mTrackingKeyType = "Key_Type_Next_Gen";
                            } else {
                                mTrackingKeyType = "Key_Type_Corporate";
                            }
                            // Such keys are only tried when isSswEnabled and the keyring setting
                            // both hold. Otherwise the missing passphrase is reported.
                            if (ManagedStatus.isSswEnabled() && SdkPreferences.isSgnKeyringEnabled(MainActivity.getAppContext())) {
                                setState(FileState.ENCRYPTED);
                            } else {
                                mErrorMessageId = R.string.key_no_passphrase;
                                setState(FileState.ERROR_MESSAGE);
                            }
                        }
                    } else if (isEncryptedFile && mLeaveEncrypted) {
                        // Files kept encrypted still decrypt when the key name is the corporate
                        // documents key. Any other key is forgotten, and the file is opened as it
                        // is.
                        mKeyName = keyName.toString();
                        mKeyGuid = keyGuid.toString();
                        mIsEncrypted = true;
                        if ("CorporateDocumentsKey".equals(mKeyName)) {
                            setState(FileState.ENCRYPTED);
                        } else {
                            mKeyName = null;
                            mKeyGuid = null;
                            setState(FileState.AVAILABLE);
                        }
                    } else {
                        // A plain file clears the key data and is AVAILABLE at once.
                        mIsEncrypted = false;
                        mKeyName = null;
                        mKeyGuid = null;
                        setState(FileState.AVAILABLE);
                    }
                    // The null event runs the next state's step: ENCRYPTED decrypts, and AVAILABLE
                    // moves on to viewing, sharing or the requested action.
                    sendEvent(null);
                }
            } else {
                // Without an open or HTML token, for example after a favorize download, the
                // provider is told through onFileOpened and the file goes idle.
                theProvider.onFileOpened(this);
                setState(computeIdleState());
            }

            break;

        // Queued in the transfer manager until it sends UPLOAD_START.
        case UPLOAD_SCHEDULED:
            if (FileEvent.UPLOAD_START == fileEvent) {
                setState(FileState.UPLOADING);
                // A null provider leaves the file in UPLOADING with no upload running.
                if (theProvider != null) {

                    // Uploads through a local or vault provider with a secretary go to that
                    // provider's uploadFile. Every other upload is carried out as uploadTo to
                    // mUploadLocation.
                    if ((mStorageProviderSecretaryId != -1) && StorageProvider.isVaultOrLocal(theProvider.getProviderId())) {
                        ((LocalStorageProvider) theProvider).uploadFile(mStorageProviderSecretaryId, this, mUploadLocation, mUploadLocationReadablePath);
                    } else {
                        // uploadTo sends the file to mUploadLocation on the provider that owns it.
                        theProvider.uploadTo(this, mUploadLocation);
                    }
                }
            } // cancel upload
            else if (FileEvent.CANCEL == fileEvent) {
                // The numbered name from giveNewName is reverted before the file goes idle.
                revertName();
                if (isEncryptionRequested()) {
                    EncryptionProcessCounter.endProcess(getProviderPath());
                }
                setState(computeIdleState());
            }

            break;

        // The upload runs. UPLOAD_PROGRESS carries a percentage and UPLOAD_DONE the result.
        case UPLOADING:
            if (FileEvent.UPLOAD_PROGRESS == fileEvent) {
                if (param0 instanceof Integer) {
                    mProgress = ((Integer) param0).intValue();
                }
                setState(FileState.UPLOADING);
            } else if (FileEvent.UPLOAD_DONE == fileEvent) {
                // The name is captured before the identity can change, because the toast below
                // uses it.
                final String name = mName;
                // param0: errorCode param1: (null | path)
                if (param0 instanceof Integer) {
                    // A non-Integer param0 is ignored, so the state stays UPLOADING.
                    Integer errorCode = (Integer) param0;
                    // A failed upload drops the secretary and ends a pending encryption's counter.
                    if (errorCode != 0) {
                        setStorageProviderSecretary(-1);
                        if (isEncryptionRequested()) {
                            EncryptionProcessCounter.endProcess(getProviderPath());
                        }
                        mErrorCode = errorCode;
                        // A positive Integer param1 is a ready message id from the provider, and
                        // without one the code is mapped by uploadErrorMessageId.
                        if (param1 instanceof Integer && ((Integer) param1).intValue() > 0) {
                            mErrorMessageId = ((Integer) param1).intValue();
                        } else {
                            mErrorMessageId = uploadErrorMessageId(errorCode);
                        }

                        // The message is shown at once and the state goes idle, so no separate
                        // ERROR_MESSAGE_HANDLED is needed.
                        setState(FileState.ERROR_MESSAGE);

                        if (getState() == FileState.ERROR_MESSAGE) {
                            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                                MainActivity.showMessage(getErrorMessage(), null, mName);
                                setState(computeIdleState()); // reset state
                            } else {
                                // When posted, the state is checked again, because another event
                                // may have left ERROR_MESSAGE before the Runnable runs.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getState() == FileState.ERROR_MESSAGE) {
                                            MainActivity.showMessage(getErrorMessage(), null,
                                                    mName);

                                            FileState state = computeIdleState();
                                            setState(state); // reset state
                                        }
                                    }
                                });
                            }
                        }

                        // Leaves the switch, so the success handling below is skipped.
                        break;
                    }
                    // The toast says encrypted by default, decrypted when a decryption was
                    // requested, and uploaded otherwise.
                    int resId = R.string.encryption_success;

                    if (!isEncryptionRequested()) {
                        if (isDecryptRequested()) {
                            resId = R.string.decryption_success;
                        } else {
                            resId = R.string.uploading_success;
                        }
                    }

                    String msg = MainActivity.getAppContext().getString(resId);
                    showToast(String.format(msg, name));

                    setEncryptionRequested(false);

                    FileInfo localCopy = null;

                    // A returned FileInfo is adopted only for files with a local copy whose
                    // secretary is not vault or local, and never during HTML5 decryption. In all
                    // other cases the cache entry is dropped.
                    if ((param1 instanceof FileInfo) && shouldFileInfoBeUpdated() && (mLocalPath != null) && !StorageProvider.isVaultOrLocal(mStorageProviderSecretaryId)) {
                        FileInfo returnFileInfo = (FileInfo) param1;

                        // A vault or local file moved by a secretary to a non-local provider keeps
                        // a separate FileInfo for its old local copy, which is cleaned up below.
                        if ((StorageProvider.isVaultOrLocal(mProviderId)) && (mStorageProviderSecretaryId != -1) && (returnFileInfo.getStorageProviderSecretary() == -1) && !StorageProvider.isVaultOrLocal(returnFileInfo.getProviderId())) {
                            localCopy = new FileInfo(mProviderId, mProviderPath, mName, mFileType);
                            localCopy.setLocalPath(mLocalPath);
                            localCopy.setFavorite(this.isFavorite());
                        }

                        // This object now describes the uploaded file: it takes the id, parent,
                        // provider, path and metadata of the result, and the upload location is
                        // forgotten.
                        mID = returnFileInfo.mID;
                        mParentPath = returnFileInfo.mParentPath;
                        mProviderId = returnFileInfo.mProviderId;
                        mProviderPath = returnFileInfo.mProviderPath;
                        mUploadLocation = null;
                        mUploadLocationReadablePath = null;
                        setProviderMetaData(returnFileInfo.getProviderMetaData());
                    }
                    else {
                        removeThisFromCache();
                    }

                    // UPLOADED receives the provider's result as param0 and the old local copy as
                    // param1.
                    setState(FileState.UPLOADED);
                    sendEvent(null, param1, localCopy);

                    // The pending update flag is cleared only after UPLOADED has been handled.
                    if (getFavoritesMetaData() != null) {
                        getFavoritesMetaData().setPendingUpdate(false);
                    }

                    // The old local copy stops being a favorite and leaves the recent list, then
                    // deleteFile removes the paths it now holds.
                    if ((localCopy != null) && localCopy.isFavorite()) {
                        localCopy.unfavorize();

                        // also remove this newly added file from recent list
                        RecentFilesStorageProvider.removeRecentEntry(MainActivity.getAppContext(), localCopy);

                        localCopy.setLocalPath(mLocalPath);
                        localCopy.setProviderPath(mProviderPath);
                        localCopy.deleteFile();
                    }
                }
            } else if (fileEvent == FileEvent.CANCEL) {
                // The provider is told about the cancel through onFileProgress, together with the
                // secretary id.
                revertName();
                theProvider.onFileProgress(this, mStorageProviderSecretaryId);
                if (isEncryptionRequested()) {
                    EncryptionProcessCounter.endProcess(getProviderPath());
                }
                setState(computeIdleState());
            }
            break;

        // Vault and local favorites are handled in the first branch. Every other upload is handled
        // in the second, and both end in computeIdleState.
        case UPLOADED:
            if (isFavorite() && StorageProvider.isVaultOrLocal(mProviderId)) {
                // Saving an edited file only resets the save action, so the favorite stays in
                // place.
                if ("com.dalvavio.smenc.save.edited.file".equals(getSaveAction())) {
                    setSaveAction("com.dalvavio.smenc.save.new.file");
                } else {
                    // During HTML5 decryption the favorite is left unchanged.
                    if (!shouldFileInfoBeUpdated()) {
                        break;
                    }

                    DalvavioTrace.debug(TAG, "this is favorite and local path != null");
                    favoritesProvider.removeFavorite(this);
                    setFavoritesPath(null);
                    removeThisFromCache();
                }

                // The file now belongs to the provider that carried out the upload.
                if (mStorageProviderSecretaryId != -1) {
                    mProviderId = mStorageProviderSecretaryId;
                }

                if (param0 instanceof FileInfo) {
                    // A returned FileInfo takes over the local path and becomes the favorite in
                    // place of this object.
                    FileInfo localCopy = (FileInfo) param0;
                    localCopy.mLocalPath = mLocalPath;
                    favoritesProvider.saveAsFavorite(localCopy);
                    localCopy.setState(localCopy.computeIdleState());
                } else if (param0 instanceof String) {
                    // A returned id becomes the path. For example, id "a1" gives "/a1". Provider
                    // metadata must be set at this point, because it receives the type and the id.
                    mID = (String) param0;
                    mProviderPath = File.separator + mID;
                    if (mFileType == null) {
                        mFileType = FileType.getFileTypeForPath(mName);
                    }
                    if (mProviderMetaData.getFileType() == null) {
                        mProviderMetaData.setFileType(mFileType);
                    }
                    mProviderMetaData.setFileID(mID);
                    favoritesProvider.saveAsFavorite(this);
                } else {
                    // Otherwise the new path is the upload folder plus the name. For example,
                    // "/docs" and "a.txt" give "/docs/a.txt".
                    mProviderPath = AppUtils.ensureTrailingSeparator(mUploadLocation) + mName;
                    favoritesProvider.saveAsFavorite(this);
                }

                removeThisFromCache();
            } else {
                // After a successful upload of a non-favorite, the local file is deleted, and so
                // is the old copy passed as param1, when mDeleteAfterUpload is set.
                if (!((mProviderPath == null) || !mDeleteAfterUpload || isFavorite())) {
                    deleteFile(); // delete local copy
                    if (param1 instanceof FileInfo) {
                        ((FileInfo) param1).deleteFile();
                    }

                    // WebDAV lists are told directly that the local entry is gone.
                    if (theProvider instanceof WebDavStorageProvider) {
                        StorageProvider.FileListListener fileList = theProvider
                                .getListener(FileListFragment.class
                                        .getSimpleName());
                        if (fileList != null) {
                            fileList.onFileRemoved(this);
                        }
                    }
                } else {
                    DalvavioTrace.info(TAG, "empty providerPath " + ((mProviderPath == null) ? 1 : 0)); //NON-NLS
                }

                // For HTML5 decryption, the listing is refreshed with the decrypted result, and
                // this object's identity stays unchanged.
                if (isHTML5Encrypted() && isDecryptRequested()) {
                    if (param0 instanceof FileInfo && theProvider != null && theProvider.getListener(FileListFragment.class.getSimpleName()) != null)
                        notifyProviderUpdate(theProvider, (FileInfo) param0);
                } else if (isFavorite() && shouldFileInfoBeUpdated()) {
                    // Favorites record their new upload state through the favorites provider.
                    favoritesProvider.saveFileAsFavorite(this, false);
                } else if (shouldFileInfoBeUpdated()) {
                    // An id string becomes the provider path. For example, "a1" gives "/a1", or
                    // just "a1" when the secretary is provider 7.
                    if (param0 instanceof String) {
                        mID = (String) param0;
                        mProviderPath = File.separator + mID;
                        if (mStorageProviderSecretaryId == 7) {
                            mProviderPath = mID;
                        }
                    } else if (param0 instanceof FileInfo) {
                        // A returned FileInfo provides id, path and metadata, and the listing
                        // shows the updated entry.
                        FileInfo fileInfo = (FileInfo) param0;
                        mID = fileInfo.mID;
                        setProviderPath(fileInfo.getProviderPath());
                        setProviderMetaData(fileInfo.getProviderMetaData());
                        notifyProviderUpdate(theProvider, fileInfo);
                    }

                    // Path and provider are switched to the upload target only for unfavorize, and
                    // are restored afterwards. The object keeps its identity, while the favorite
                    // stored for the target is removed.
                    final String oldPath = mProviderPath;
                    final int oldProviderId = mProviderId;
                    mProviderPath = AppUtils.ensureTrailingSeparator(mUploadLocation) + mName;
                    mProviderId = mStorageProviderSecretaryId;

                    if (isFavorite()) {
                        unfavorize();
                    }

                    // Reset old values after removing favorite
                    mProviderPath = oldPath;
                    mProviderId = oldProviderId;
                }
            }

            // The file goes idle after every UPLOADED step, whichever branch ran.
            setState(computeIdleState());
            break;

        // The file is encrypted and should be opened: decrypt with a key found on the device, or
        // else with a passphrase or after a key sync. With no open request or token, events are
        // ignored.
        case ENCRYPTED:
            if (((FileToken.OPEN_TOKEN == mToken) || (FileToken.OPEN_FAVORITE_TOKEN == mToken)
                    || (FileEvent.OPEN == fileEvent) || (FileToken.HTML_ENCRYPTION_TOKEN == mToken))) {
                EncryptionKey key = null;
                // The keyring, when enabled, is searched by guid. Corporate and braced guids use
                // the data encryption key. Otherwise the current key counts only when its guid
                // matches.
                if (JBPreferences.getInstance(null).getBoolean(JBPreferences.Preferences.ENABLE_KEYRING))
                    key = JBKeyStore.getEncryptionKey(mKeyGuid);
                if (key != null) {
                    // we have found the right key
                } else if ("CorporateDocumentsKey".equals(mKeyGuid) || JBKeyStore.isBracedName(mKeyGuid)) {
                    key = JBKeyStore.getDataEncryptionKey(MainActivity.getAppContext());
                } else {
                    key = JBKeyStore.getCurrentKey();

                    if ((key != null)
                            && !mKeyGuid.equals(key.getKeyGuid())) {
                        key = null;
                    }
                }

                if (key != null) {

                    // Vault and local files decrypt to a UUID-prefixed temp name, so the plain
                    // copy does not clash with other files of the same name.
                    if (StorageProvider.isVaultOrLocal(mProviderId) && !isHTML5Encrypted()) {
                        mTempName = UUID.randomUUID().toString() + getName();
                    }
                    decryptFile(key);
                } else {
                    // Passphrase-protected files first try the saved default passphrase, which is
                    // verified before decryption. Without one, the user is asked.
                    if (EncryptedFile.isLocalAddress(mKeyName) || this.mIsHTML5Encrypted) {
                        byte[] passphrase = PassphraseManager.getDefaultInstance()
                                .getPassphrase();
                        if (passphrase != null) {
                            decryptWithPassphrase(passphrase, true, jbFile);
                        } else {
                            setState(FileState.ENTER_PASSPHRASE);
                        }
                    } else {
                        // Without a key, a managed keyring sync is started. The file goes to
                        // ERROR_MESSAGE when ReceiveFileActivity is observing it and back to START
                        // otherwise.
                        boolean receiveFileActiveAsObserver = false;
                        if (ManagedStatus.isSswEnabled() && SdkPreferences.isSgnKeyringEnabled(MainActivity.getAppContext())) {
                            final String keyGuid = this.mKeyGuid;

                            // the list of observers is read via reflection; its field name differs between runtimes
                            Object[] observers = null;
                            try {
                                // Reads the private observer list of java.util.Observable. Any
                                // failure leaves observers null and skips the check.
                                Field f = Observable.class.getDeclaredField("observers");
                                f.setAccessible(true); // Suppress Java language access
                                                       // checking
                                observers = ((List)f.get(this)).toArray();
                            } catch (NoSuchFieldException | IllegalAccessException ignored) {
                            }
                            if (observers == null) {
                                try {
                                    Field f = Observable.class.getDeclaredField("obs");
                                    f.setAccessible(true); // Suppress Java language access
                                                           // checking
                                    Vector<Observer> vector = null;
                                    vector = (Vector<Observer>)f.get(this);
                                    observers = vector.toArray();
                                } catch (NoSuchFieldException | IllegalAccessException ignored) {
                                }
                            }

                            // An observer counts as ReceiveFileActivity when its class name
                            // contains that activity's simple name.
                            if (observers != null && observers.length>0) {
                                if (observers[0] instanceof Observer) {
                                    for (Object observer : observers) {

                                        if (observer.getClass().toString()
                                                .contains(ReceiveFileActivity.class.getSimpleName())) {
                                            receiveFileActiveAsObserver = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            final boolean finalReceiveFileActiveAsObserver = receiveFileActiveAsObserver;
                            // One-shot receiver for the end of the key sync. It picks the message,
                            // shows it, unregisters itself and clears the list fragment's
                            // tapped-file observer.
                            BroadcastReceiver receiver = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    if (intent != null && "com.dalvavio.smenc.keysync.done".equals(intent.getAction())) {
                                        int authStatusCode = intent.getIntExtra("com.dalvavio.smenc.auth.status", 200);

                                        int resId = R.string.keyring_sync_success;
                                        // When keyExists returns 7 for the guid, the failure
                                        // message is used, and the status checks below can still
                                        // replace it.
                                        if (JBKeyStore.keyExists(keyGuid) == 7) {
                                            resId = R.string.keyring_sync_failed;
                                        }

                                        // A missing extra defaults to 200. Status 200, 204 and 0
                                        // keep the message chosen above, and other codes replace
                                        // it.
                                        switch (authStatusCode) {
                                            case 200:
                                            case 204:
                                            case 0:
                                                break;
                                            case 401:
                                                resId = R.string.keyring_sync_authorization;
                                                break;
                                            case 412:
                                                resId = R.string.keyring_sync_configuration;
                                                break;
                                            case 503:
                                                resId = R.string.keyring_sync_no_network;
                                                break;
                                            default:
                                                resId = R.string.keyring_sync_server_error;
                                        }

                                        // a success message is only shown if remote keys exist
                                        if (!finalReceiveFileActiveAsObserver
                                                && (JBKeyStore.hasRemoteKeys() || resId != R.string.keyring_sync_success)) {
                                            // When ReceiveFileActivity is observing, it reports
                                            // the result itself, so neither the toast nor the
                                            // counter end happens here.
                                            showToast(MainActivity.getAppContext().getString(resId));
                                            EncryptionProcessCounter.endProcess(getProviderPath());
                                        }

                                        // Unregisters after the first matching broadcast. If it
                                        // has already been removed, the IllegalArgumentException
                                        // is logged.
                                        try {
                                            MainActivity.getAppContext().unregisterReceiver(this);
                                        } catch (IllegalArgumentException iae) {
                                            DalvavioTrace.error(TAG, "", iae); //NON-NLS
                                        }

                                        Activity currentActivity = MainActivity.getCurrentActivity();
                                        if (currentActivity instanceof FragmentActivity) {
                                            final FragmentActivity fragmentActivity = ((FragmentActivity) currentActivity);
                                            FileListFragment fileListFragment = (FileListFragment) fragmentActivity.getSupportFragmentManager().findFragmentById(R.id.filelist_frag);
                                            if (fileListFragment != null)
                                                fileListFragment.clearTappedFileObserver();
                                        }
                                    }
                                }
                            };

                            // Only senders holding the KEYSYNC permission can deliver the
                            // sync-done broadcast.
                            MainActivity.getAppContext().registerReceiver(receiver,
                                    new IntentFilter("com.dalvavio.smenc.keysync.done"),
                                    "com.dalvavio.smenc.permission.KEYSYNC", null);
                            showToast(MainActivity.getAppContext()
                                    .getString(R.string.keyring_sync_started));
                            // The sync runs while this call returns. The file is opened again only
                            // through a new OPEN.
                            WaitKeySyncDialog.startKeySync(true, true);
                        }
                        if (receiveFileActiveAsObserver) {
                            mErrorMessageId = R.string.keyring_sync_view_error_message;
                            setState(FileState.ERROR_MESSAGE);
                        } else {
                            setState(FileState.START);
                        }
                    }
                }
            }

            break;
        // ERROR_MESSAGE_HANDLED is the only event that leaves this state. Any other event,
        // including the null event sent right after entering, only logs the message.
        case ERROR_MESSAGE:
            if (FileEvent.ERROR_MESSAGE_HANDLED == fileEvent) {
                setState(computeIdleState());
            } else {
                DalvavioTrace.debug(TAG, "unexpected state. unreported error: " + MainActivity.getAppContext().getString(mErrorMessageId)); //NON-NLS
                if (isEncryptionRequested()) {
                    EncryptionProcessCounter.endProcess(getProviderPath());
                }
            }
            break;
        // Waits for the user's passphrase. CANCEL and DONT_OPEN_FAVORITE give up, and favorite
        // changes are recorded without leaving the state.
        case ENTER_PASSPHRASE:
            if (FileEvent.PASSPHRASE_ENTERED == fileEvent) {
                // A non-byte[] param0 is ignored. Null is passed on to the decrypt task.
                if ((param0 != null) && !(param0 instanceof byte[]))
                    break;

                // The entered passphrase is not verified beforehand, because savedPassphrase is false.
                byte[] pass = (byte[]) param0;
                decryptWithPassphrase(pass, false, jbFile);
            } else if ((FileEvent.CANCEL == fileEvent) || (FileEvent.DONT_OPEN_FAVORITE == fileEvent)) {
                // Giving up also ends a pending encryption's counter before the file goes idle.
                if (isEncryptionRequested()) {
                    EncryptionProcessCounter.endProcess(getProviderPath());
                }
                setState(computeIdleState());
            } else if(FileEvent.FAVORIZE == fileEvent) {
                    if ((theProvider instanceof CorpDocStorageProvider) && (getFileType() == FileType.FILETYPE_DIRECTORY)) {
                        CorpDocStorageProvider cdProvider = StorageProvider.getCorpDocProvider();
                        cdProvider.saveFolderAsFavorite(this);
                        FavoritesStorageProvider favP = StorageProvider.getFavoritesProvider();
                        favP.notifyListenersCleared(null);
                    } else {
                        favoritesProvider.saveAsFavorite(this);
                    }
            } else if (FileEvent.UNFAVORIZE == fileEvent) {
                if ((theProvider instanceof CorpDocStorageProvider) && (getFileType() == FileType.FILETYPE_DIRECTORY)) {
                    CorpDocStorageProvider cdProvider = StorageProvider.getCorpDocProvider();
                    cdProvider.removeFolderFromFavorites(this);
                } else {
                    // The local path is pointed at the favorites copy before the record is
                    // removed, so the file can still be decrypted from there.
                    mLocalPath = getFavoritesPath();
                    favoritesProvider.removeFavorite(this);
                }
            }
            break;

        // Waits for the passphrase needed to encrypt again after error 19. It is used only while
        // encryption is requested and an EncryptionKey arrives as param1.
        case ENTER_PASSPHRASE_RECRYPT:
            if (FileEvent.PASSPHRASE_ENTERED == fileEvent) {
                if ((param0 != null) && !(param0 instanceof byte[]))
                    break;

                byte[] pass = (byte[]) param0;

                if (isEncryptionRequested() && (null != param1) && (param1 instanceof EncryptionKey)) {
                    encryptFile((EncryptionKey) param1, pass);
                }
            } else if (FileEvent.ENCRYPT_START == fileEvent) {
                // Key name and guid are read from the local file when they are missing, so the
                // restart knows the file's key.
                if ((null == mKeyName) || (mKeyName.isEmpty())) {
                    EncryptedFile jbFile = new EncryptedFile(mLocalPath, mName);
                    StringBuilder keyName = new StringBuilder();
                    StringBuilder keyGuid = new StringBuilder();
                    jbFile.readDetails(keyName, keyGuid);
                    mKeyName = keyName.toString();
                    mKeyGuid = keyGuid.toString();
                }

                // param0 must be null or an EncryptionKey. A null param0 later falls back to the
                // current key.
                if ((null != param0) && !(param0 instanceof EncryptionKey))
                    break;

                // ENCRYPT_START is handled again in START, with the same key argument.
                setState(FileState.START);
                sendEvent(FileEvent.ENCRYPT_START, param0);
            } else if ((FileEvent.CANCEL == fileEvent) || (FileEvent.DONT_OPEN_FAVORITE == fileEvent)) {
                setState(computeIdleState());
            } else if (FileEvent.FAVORIZE == fileEvent) {
                if ((theProvider instanceof CorpDocStorageProvider) && (getFileType() == FileType.FILETYPE_DIRECTORY)) {
                    CorpDocStorageProvider cdProvider = StorageProvider.getCorpDocProvider();
                    cdProvider.saveFolderAsFavorite(this);
                    FavoritesStorageProvider favP = StorageProvider.getFavoritesProvider();
                    favP.notifyListenersCleared(null);
                } else {
                    favoritesProvider.saveAsFavorite(this);
                }
            } else if (FileEvent.UNFAVORIZE == fileEvent) {
                if ((theProvider instanceof CorpDocStorageProvider) && (getFileType() == FileType.FILETYPE_DIRECTORY)) {
                    CorpDocStorageProvider cdProvider = StorageProvider.getCorpDocProvider();
                    cdProvider.removeFolderFromFavorites(this);
                } else {
                    mLocalPath = getFavoritesPath();
                    favoritesProvider.removeFavorite(this);
                }
            }
            break;

        // Counts down before the passphrase may be entered again. A DELAY_PROGRESS value of 0
        // sends DELAY_DONE at once, and the old passphrase is then wiped.
        case DELAY_PASSPHRASE:
            if (FileEvent.DELAY_DONE == fileEvent) {
                setRemainingDelay(0);
                setPassphrase(null);
                setState(FileState.ENTER_PASSPHRASE);
            } else if ((FileEvent.DELAY_PROGRESS == fileEvent) && (param0 instanceof Integer)) {
                setRemainingDelay((Integer) param0);
                if (getDelay() == 0) {
                    sendEvent(FileEvent.DELAY_DONE);
                }
            }
            break;

        // Same countdown for the encrypt-again flow. The file is marked encrypted again before the
        // passphrase is requested.
        case DELAY_PASSPHRASE_RECRYPT:
            if (FileEvent.DELAY_DONE == fileEvent) {
                setRemainingDelay(0);
                setPassphrase(null);
                setEncrypted(true);
                setState(FileState.ENTER_PASSPHRASE_RECRYPT);
            } else if ((FileEvent.DELAY_PROGRESS == fileEvent) && (param0 instanceof Integer)) {
                setRemainingDelay((Integer) param0);
                if (getDelay() == 0) {
                    sendEvent(FileEvent.DELAY_DONE);
                }
            }
            break;

        // The decrypt task reports CRYPT_PROGRESS and DECRYPT_DONE. Favorite changes do not stop
        // it, and CANCEL cancels it.
        case DECRYPTING:
            if (FileEvent.CRYPT_PROGRESS == fileEvent) {
                if (param0 instanceof Integer) {
                    mProgress = ((Integer) param0).intValue();
                }
                setState(FileState.DECRYPTING);
            } else if (FileEvent.DECRYPT_DONE == fileEvent) {
                // The passphrase is wiped as soon as the task has finished, whatever the result.
                setPassphrase(null);
                if (param0 instanceof Integer) {
                    Integer errorCode = (Integer) param0;

                    // On success the local copy is synced. A container holding more than one file
                    // goes to the multi-file import, and otherwise the file becomes AVAILABLE and
                    // OPEN is sent.
                    if (errorCode == 0) {
                        syncLocalCopy();
                        if (jbFile.getStore().hasMultipleFileNames()) {
                            setState(FileState.HTML5_MULTIFILE_IMPORT);
                        } else {
                            setState(FileState.AVAILABLE);
                            sendEvent(FileEvent.OPEN);
                        }
                    } else if (9 == errorCode) {
                        // Error 9 enforces a wait with a remaining delay of 3 before the
                        // passphrase can be entered again.
                        setRemainingDelay(3);
                        setState(FileState.DELAY_PASSPHRASE);
                    } else {
                        // For any other error the partial plain file is deleted, and the error is
                        // shown.
                        deletePlainFile();
                        mErrorMessageId = R.string.error_decrypt;
                        setState(FileState.ERROR_MESSAGE);
                    }
                }
            } else if (FileEvent.FAVORIZE == fileEvent) {
                if ((theProvider instanceof CorpDocStorageProvider) && (getFileType() == FileType.FILETYPE_DIRECTORY)) {
                    CorpDocStorageProvider cdProvider = StorageProvider.getCorpDocProvider();
                    cdProvider.saveFolderAsFavorite(this);
                    FavoritesStorageProvider favP = StorageProvider.getFavoritesProvider();
                    favP.notifyListenersCleared(null);
                } else {
                    favoritesProvider.saveAsFavorite(this);
                }
            } else if (FileEvent.UNFAVORIZE == fileEvent) {
                if ((theProvider instanceof CorpDocStorageProvider) && (getFileType() == FileType.FILETYPE_DIRECTORY)) {
                    CorpDocStorageProvider cdProvider = StorageProvider.getCorpDocProvider();
                    cdProvider.removeFolderFromFavorites(this);
                } else {
                    favoritesProvider.removeFavorite(this);
                }
            } else if ((FileEvent.CANCEL == fileEvent) || (FileEvent.DONT_OPEN_FAVORITE == fileEvent)) {
                // The task is cancelled before the file goes idle, so no DECRYPT_DONE arrives
                // after cancel.
                cancelDecryptTask();
                setState(computeIdleState());
            }
            break;

        // Covers encryption and HTML export. CRYPT_PROGRESS, CANCEL and ENCRYPT_DONE are handled
        // here.
        case ENCRYPTING:
            if (FileEvent.CRYPT_PROGRESS == fileEvent) {
                if (param0 instanceof Integer) {
                    mProgress = ((Integer) param0).intValue();
                }

                setState(FileState.ENCRYPTING);
            } else if (FileEvent.CANCEL == fileEvent) {
                // Both the AsyncEncryptFileTask and a running HtmlEncryptTask are cancelled here.
                cancelEncryptTask();
                if (null != htmlEncryptTask) {
                    htmlEncryptTask.cancel(true);
                }
                if (isEncryptionRequested()) {
                    EncryptionProcessCounter.endProcess(getProviderPath());
                }
                setEncrypted(false);
                setState(computeIdleState());
            } else if (FileEvent.ENCRYPT_DONE == fileEvent) {

                // The counter ends as soon as any result arrives.
                EncryptionProcessCounter.endProcess(getProviderPath());

                if (param0 instanceof Integer) {
                    Integer errorCode = (Integer) param0;

                    if (errorCode == 0) {
                        // A finished HTML export goes to SHARE. The encrypted file stays
                        // unchanged, and the user is told that the export succeeded.
                        if (FileToken.HTML_ENCRYPTION_TOKEN == mToken) {
                            setState(FileState.SHARE);
                            setEncryptionRequested(false);
                            fileName = mName;
                            String msg = MainActivity.getAppContext().getString(
                                    R.string.html_encryption_success);
                            showToast(String.format(msg, fileName));
                            break;
                        }
                        setEncrypted(true);

                        // The metadata is refreshed from the encrypted local file, so size and
                        // dates match the new content.
                        if ((mProviderMetaData != null) && (mLocalPath != null)) {
                            File lpFile = new File(mLocalPath); // local path
                            if (lpFile.exists()) {
                                mProviderMetaData.setMembersFromFile(lpFile);
                            }
                        }

                        // Favorites, vault and local files need no upload. They go through
                        // LOCAL_COPY_FINISHED, whose null-event step saves favorites and then goes
                        // idle.
                        if ((mProviderId == 0) || StorageProvider.isVaultOrLocal(mProviderId)) {
                            setEncryptionRequested(false);
                            setState(isFavoriteAvailableOffline() ? FileState.FAVORITE_START : FileState.START);

                            int resId = R.string.encryption_success;

                            // For provider 12, encryption with the corporate key only protects
                            // storage, so no success toast is shown.
                            if (12 == mProviderId) {
                                if (null == jbFile) {
                                    // jbFile is created from the local path when missing, and
                                    // otherwise reset so the new header is read.
                                    jbFile = new EncryptedFile(getLocalPath(), mName);
                                } else {
                                    jbFile.reset();
                                }
                                if (jbFile.usesCorporateKey()) {
                                    DalvavioTrace.debug(TAG, "secure file is 'decrypted' don't tell user about internal encryption");
                                    setState(FileState.LOCAL_COPY_FINISHED);
                                    sendEvent(null);
                                } else {
                                    String msg = MainActivity.getAppContext().getString(resId);
                                    fileName = mName;
                                    showToast(String.format(msg, fileName));
                                    setState(FileState.LOCAL_COPY_FINISHED);
                                    sendEvent(null);
                                }
                            } else {
                                String msg = MainActivity.getAppContext().getString(resId);
                                fileName = mName;
                                showToast(String.format(msg, fileName));
                                setState(FileState.LOCAL_COPY_FINISHED);
                                sendEvent(null);
                            }

                            // This runs after the LOCAL_COPY_FINISHED step has already moved the
                            // file on to its idle state.
                            if (isFavorite()) {
                                saveAsFavoriteWithoutCopying();
                            }

                            break;
                        }

                        // Remote files go idle and then upload the encrypted copy. The upload
                        // location defaults to the parent folder, and the existing file is
                        // overwritten.
                        setState(isFavoriteAvailableOffline() ? FileState.FAVORITE_START : FileState.START);

                        if (mUploadLocation == null) {
                            if (mParentPath != null) {
                                mUploadLocation = mParentPath;
                            } else if (mProviderPath != null) {
                                mUploadLocation = (new File(mProviderPath)).getParent();
                            }
                        }

                        // The nested UPLOAD_START is handled by START or FAVORITE_START, whichever
                        // the line above chose.
                        sendEvent(FileEvent.UPLOAD_START, mProviderId, true);

                    } else if (19 == errorCode) {
                        // Error 19 with a key that has no local address: the file is skipped with
                        // a message. With a local address, the passphrase is asked for so the file
                        // can be encrypted again.
                        if (!EncryptedFile.isLocalAddress(mKeyName)) {
                            String msg = String.format(MainActivity.getAppContext().getString(R.string.key_no_passphrase), mName);
                            Toast.makeText(MainActivity.getAppContext(), msg, Toast.LENGTH_LONG).show();
                            setState(FileState.SKIP_RECRYPT);
                            sendEvent(null);
                        } else {
                            setEncrypted(true);
                            setState(FileState.ENTER_PASSPHRASE_RECRYPT);
                        }
                    } else if (34 == errorCode) {
                        // Error 34 marks the file as HTML5-protected and stops without encrypting
                        // it.
                        setEncrypted(true);
                        setHTML5Encrypted(true);

                        EncryptionProcessCounter.endProcess(getProviderPath());
                        String msg = MainActivity.getAppContext().getString(R.string.encryption_msg_msg);
                        showToast(String.format(msg, MainActivity.getAppContext().getString(R.string.html_already_protected), this.getName()));

                        setState(isFavoriteAvailableOffline() ? FileState.FAVORITE_START : FileState.START);
                        setEncryptionRequested(false);
                    } else if (9 == errorCode) {
                        // Error 9 enforces the same wait as in decryption, here for the
                        // encrypt-again flow.
                        setRemainingDelay(3);
                        setState(FileState.DELAY_PASSPHRASE_RECRYPT);
                    } else if (32 == errorCode) {
                        // Error 32 is the result HtmlEncryptTask logs as a cancel, so the file
                        // goes quietly idle.
                        setEncrypted(false);
                        setEncryptionRequested(false);
                        setState(computeIdleState());
                    } else {
                        // Any other error is shown in a dialog and in ERROR_MESSAGE, and the null
                        // event then only logs it.
                        setEncrypted(false);
                        MainActivity.showMessageWithTitle(R.string.encryption_failed, null, null, MainActivity.getAppContext().getString(R.string.app_name_ssw));
                        mErrorMessageId = R.string.encryption_failed;
                        setState(FileState.ERROR_MESSAGE);
                        sendEvent(null);
                        setEncryptionRequested(false);
                    }
                }
            }

            break;
        case SKIP_RECRYPT:
            // Any event, including the null event sent on entry, moves the file to idle.
            setState(computeIdleState());
            break;

        // The plain content is ready. Request flags are checked before the event, in this order:
        // compress, extract, share, decrypt.
        case AVAILABLE:
            if (isCompressRequested()) {
                setState(FileState.COMPRESS);
            } else if (isExtractRequested()) {
                // Extract and compress requests leave to their states, which wait for the matching
                // DONE event or CANCEL.
                setState(FileState.EXTRACT);
            } else if (mSharingRequested) {
                setState(FileState.SHARE);
            } else if (isDecryptRequested()) {
                // Decryption for storage: provider 12 encrypts again in place with the data key,
                // and HTML5 files upload their inner file and keep an existing target. Other files
                // upload the plain copy over the original.
                setState(FileState.DECRYPTED);

                if ((12 == getProviderId()) && !isHTML5Encrypted()) {
                    setDecryptRequested(false);
                    encryptFile(JBKeyStore.getDataEncryptionKey(MainActivity.getAppContext()), null);
                } else if (isHTML5Encrypted()) {
                    // The nested UPLOAD_START is handled by DECRYPTED, which was set just above.
                    mAutoPreserveFile = true;
                    sendEvent(FileEvent.UPLOAD_START, mProviderId, false);
                } else {
                    // A null param0 means no secretary is set, so a remote file uploads through
                    // uploadTo.
                    sendEvent(FileEvent.UPLOAD_START, null, true);
                }
            } else if (FileEvent.OPEN == fileEvent) {
                // With the HTML token, OPEN starts the export. The temp name is cleared once the
                // export has started.
                if (FileToken.HTML_ENCRYPTION_TOKEN == mToken) {
                    if (!encryptForHtmlView(mTempHTMLPassword)) {
                        setEncryptionRequested(false);
                    } else {
                        mTempName = null;
                    }
                } else {
                    setState(FileState.PREPARE_VIEWING);
                    mToken = FileToken.OPEN_TOKEN;
                }
            } else if (FileToken.HTML_ENCRYPTION_TOKEN == mToken) {
                // The null event sent after DOWNLOADED also starts the HTML export when the HTML
                // token is set.
                if (!encryptForHtmlView(mTempHTMLPassword)) {
                    setEncryptionRequested(false);
                }

            } else if ((FileToken.OPEN_TOKEN == mToken) || (FileToken.OPEN_FAVORITE_TOKEN == mToken)) {
                // Open tokens move on to viewing, and the viewer sends START_VIEWING.
                setState(FileState.PREPARE_VIEWING);
            }
            // reset on cancel or dont_open event
            else if ((FileEvent.CANCEL == fileEvent) || (FileEvent.DONT_OPEN_FAVORITE == fileEvent)) {
                // Resets the token. The file stays AVAILABLE until another event moves it.
                mToken = FileToken.NO_TOKEN;
            }
            break;

        // Waits for the viewer to start. CANCEL returns to idle.
        case PREPARE_VIEWING:
            if (FileEvent.START_VIEWING == fileEvent) {
                setState(FileState.VIEWING);
            } else if (FileEvent.CANCEL == fileEvent) {
                setState(computeIdleState());
            }
            break;

        case VIEWING:
            /*
             * If a file was opened in external viewer,
             * VIEW_DONE is posted, if user aborted the
             * selection of an external viewer, CANCEL is
             * posted. In either case we return.
             */
            if ((FileEvent.VIEW_DONE == fileEvent) || (FileEvent.CANCEL == fileEvent)) {
                // The receiver of ReceiveFileActivity is enabled again before the file goes idle.
                ReceiveFileActivity.setReceiverEnabled(MainActivity.getAppContext(), true);
                setState(computeIdleState());
            }
            /*
             * Other requests leave the viewing state first
             * and are then handled again.
             */
            else if ((FileEvent.OPEN == fileEvent)
                    || (FileEvent.FAVORIZE == fileEvent) || (FileEvent.UNFAVORIZE == fileEvent)
                    || (FileEvent.SYNCHRONIZE_MANUAL == fileEvent)
                    || (FileEvent.SYNCHRONIZE_AUTO == fileEvent)
                    || (FileEvent.DONT_OPEN_FAVORITE == fileEvent)) {
                // The file goes idle first, then the same event is sent again and handled by the
                // idle state's branch.
                DalvavioTrace.debug(TAG, "Recovering from VIEWING state without receiving VIEW_DONE or CANCEL."); //NON-NLS
                setState(computeIdleState());
                sendEvent(fileEvent, param0, param1);
            } else if ((FileEvent.UPLOAD_START == fileEvent)) {
                // Saving from the viewer: the secretary is taken for local providers, the file is
                // queued, and with a pending favorites update it returns to VIEWING.
                if ((param0 instanceof Integer)) {
                    int providerType = (Integer) param0;

                    if (theProvider instanceof LocalStorageProvider) {
                        mStorageProviderSecretaryId = providerType;
                    }
                }

                if (param1 instanceof Boolean)
                    mAutoOverrideFile = (Boolean) param1;

                setState(FileState.UPLOAD_SCHEDULED);
                FileTransferManager.getInstance().scheduleUpload(this);

                if ((getFavoritesMetaData() != null) && (getFavoritesMetaData().hasPendingUpdate())) {
                    setState(FileState.VIEWING);
                }
            } else if ((FileEvent.ERROR == fileEvent) && (param0 instanceof Integer)) {
                // The viewer reports a failure as a message id in param0. The null event after it
                // only logs the message.
                mErrorMessageId = (Integer) param0;
                setState(FileState.ERROR_MESSAGE);
                sendEvent(null);
            }

            break;

        // Queued until the transfer manager sends MOVE_START. CANCEL reverts the numbered name.
        case MOVE_SCHEDULED:
            if (FileEvent.MOVE_START == fileEvent) {
                setState(FileState.MOVING);
                if (theProvider != null)
                    theProvider.moveFile(this);
            } else if (FileEvent.CANCEL == fileEvent) {
                revertName();
                setState(computeIdleState());
            }
            break;
        case MOVING:
            // param0 is the error code, which is broadcast first, and param1 the moved file. On
            // success MOVED moves the favorite, and on failure the file goes idle.
            if (FileEvent.MOVE_DONE == fileEvent) {
                if (param0 instanceof Integer) {
                    Integer error = (Integer) param0;
                    broadcastFileAction(error);
                    if (error.intValue() == 0) {
                        // The listing is refreshed only when a list fragment listens to this
                        // provider.
                        if (param1 != null && param1 instanceof FileInfo && theProvider != null && theProvider.getListener(FileListFragment.class.getSimpleName()) != null) {
                            notifyProviderUpdate(theProvider, (FileInfo) param1);
                        }
                        setState(FileState.MOVED);
                        sendEvent(null, param1);
                    } else {
                        setState(computeIdleState());

                        // Code 16 tells MainActivity that the file has changed.
                        if (error.intValue() == 16) {
                            MainActivity.notifyFileChanged(this);
                        }
                    }
                }
            } else if (FileEvent.CANCEL == fileEvent) {
                // The provider's downloadFile is called with this file before the name is reverted
                // and the file goes idle.
                theProvider.downloadFile(this);
                revertName();
                setState(computeIdleState());
            }
            break;
        case MOVED:
            // The old entry leaves the history. A FileInfo in param0 is the destination, which
            // takes over the favorite.
            StorageProvider provider = StorageProvider.getProvider(mProviderId);
            provider.removeFromHistoryCache(this);

            if (param0 != null && param0 instanceof FileInfo) {
                moveFileTo((FileInfo) param0);
            }
            setState(computeIdleState());
            break;
        // Queued until the transfer manager sends COPY_START.
        case COPY_SCHEDULED:
            if (FileEvent.COPY_START == fileEvent) {
                setState(FileState.COPYING);
                if (theProvider != null)
                    theProvider.copyFile(this);
            } else if (FileEvent.CANCEL == fileEvent) {
                revertName();
                setState(computeIdleState());
            }
            break;
        case COPYING:
            // param0 is the error code, which is broadcast first, and param1 the new copy. On
            // success the listing is refreshed, or provider 7 is told through notifyFileChanged,
            // and COPIED then goes idle.
            if (FileEvent.COPY_DONE == fileEvent) {
                if (param0 instanceof Integer) {
                    Integer errorCode = (Integer) param0;
                    broadcastFileAction(errorCode);
                    if (errorCode == 0) {
                        if ((param1 instanceof FileInfo) && theProvider != null && theProvider.getListener(FileListFragment.class.getSimpleName()) != null) {
                            notifyProviderUpdate(theProvider, (FileInfo) param1);
                        } else if (theProvider != null && theProvider.getProviderId() == 7) {
                            MainActivity.notifyFileChanged(this);
                        }
                        setState(FileState.COPIED);
                        sendEvent(null, param1);
                    } else {
                        setState(computeIdleState());

                        if (errorCode != 13 && errorCode == 16) {
                            MainActivity.notifyFileChanged(this);
                        }
                    }
                }
            } else if (FileEvent.CANCEL == fileEvent) {
                // The provider is told through onFileSelected, then the name is reverted and the
                // file goes idle.
                theProvider.onFileSelected(this);
                revertName();
                setState(computeIdleState());
            }
            break;

        case COPIED:
            setState(computeIdleState());
            break;

        case SHARE:
            // SHARE_DONE skips computeIdleState and goes straight to START, so the offline
            // favorite copy is not kept or cleaned up at this point.
            if (FileEvent.SHARE_DONE == fileEvent) {
                resetRequestFlags();
                mToken = FileToken.NO_TOKEN;
                ReceiveFileActivity.setReceiverEnabled(MainActivity.getAppContext(), true);
                setState(FileState.START);

            } else if (FileEvent.CANCEL == fileEvent) {
                // The idle state is computed before the receiver is enabled again, which also
                // clears the request flags.
                FileState nextState = computeIdleState();

                ReceiveFileActivity.setReceiverEnabled(MainActivity.getAppContext(), true);
                setState(nextState);
            }
            break;

        case EXTRACT:
            // The extract or compress work runs elsewhere and reports its DONE event or CANCEL
            // here.
            if ((FileEvent.EXTRACT_DONE == fileEvent) || (FileEvent.CANCEL == fileEvent)) {
                setState(computeIdleState());
            }
            break;

        case COMPRESS:
            if ((FileEvent.COMPRESS_DONE == fileEvent) || (FileEvent.CANCEL == fileEvent)) {
                setState(computeIdleState());
            }
            break;

        case DECRYPTED:
            // Any event marks the content as plain.
            mIsEncrypted = false;

            // The plain copy becomes the local path. Favorites, vault and local files are copied
            // back locally, and other files are queued for upload to their upload location.
            if (FileEvent.UPLOAD_START == fileEvent) {
                if ((param0 instanceof Integer)) {
                    int providerType = (Integer) param0;

                    if (theProvider instanceof LocalStorageProvider) {
                        mStorageProviderSecretaryId = providerType;
                    }
                }

                if (param1 instanceof Boolean) {
                    mAutoOverrideFile = (Boolean) param1;
                }

                setLocalPath(getPlainPath());

                // Metadata is refreshed from the plain file, except for HTML5 files, whose plain
                // copy is not the container.
                if (!isHTML5Encrypted() && (mProviderMetaData != null) && (mLocalPath != null)) {
                    File lpFile = new File(mLocalPath); // local path
                    if (lpFile.exists()) {
                        mProviderMetaData.setMembersFromFile(lpFile);
                    }
                }

                if ((mProviderId == 0) || StorageProvider.isVaultOrLocal(mProviderId)) {
                    // LOCAL_COPY_START is handled at once in LOCAL_COPY and starts the background
                    // copy.
                    setState(FileState.LOCAL_COPY);
                    sendEvent(FileEvent.LOCAL_COPY_START);
                } else {
                    if (mUploadLocation == null) {
                        if (mParentPath != null) {
                            mUploadLocation = mParentPath;
                        } else if (mProviderPath != null) {
                            mUploadLocation = (new File(mProviderPath)).getParent();
                        }
                    }

                    setState(FileState.UPLOAD_SCHEDULED);
                    FileTransferManager.getInstance().scheduleUpload(this);
                }
            } else if (FileEvent.CANCEL == fileEvent) {
                setState(computeIdleState());
            }
            break;

        case LOCAL_COPY:
            // Copies the plain file over the original. For HTML5 decryption, the temp name
            // replaces the name in the target path: "/d/a.html" with temp name "b.pdf" becomes
            // "/d/b.pdf". String.replace replaces every occurrence of the name in the path.
            if (fileEvent == FileEvent.LOCAL_COPY_START) {
                if (isDecryptRequested() && isHTML5Encrypted()) {
                    String dstPathLocal = getProviderPath().replace(mName, mTempName);

                    copyLocalFileAsync(getPlainPath(), dstPathLocal);
                } else {
                    copyLocalFileAsync(getPlainPath(), getProviderPath());
                }
            } else if (fileEvent == FileEvent.LOCAL_COPY_FINISHED) {
                // The temp name is cleared only after the LOCAL_COPY_FINISHED step has run.
                setState(FileState.LOCAL_COPY_FINISHED);
                sendEvent(null);
                mTempName = null;
            } else if (FileEvent.CANCEL == fileEvent) {
                setState(computeIdleState());
            } else if ((FileEvent.ERROR == fileEvent) && (param0 instanceof Integer)) {
                // Copy failures arrive as ERROR with a message id in param0.
                mErrorMessageId = (Integer) param0;
                setState(FileState.ERROR_MESSAGE);
                sendEvent(null);
            }
            break;

        case LOCAL_COPY_FINISHED:
            // Favorites record the finished local copy, then the file goes idle on any event.
            if (isFavorite()) {
                saveAsFavoriteWithoutCopying();
            }
            setState(computeIdleState());
            break;

        // The multi-file HTML5 import waits here. CANCEL deletes the extracted files.
        case HTML5_MULTIFILE_IMPORT:
            if (fileEvent == FileEvent.CANCEL) {
                deleteHtml5Files();
                setState(computeIdleState());
            }
            break;

        case HTML5_MULTIFILE_IMPORT_STARTED:
            // Once the import has started, any event deletes the extracted files and returns the
            // file to idle.
            deleteHtml5Files();
            setState(computeIdleState());
            break;
        // States without a branch, such as REMOVED, ignore every event.
        default:
            break;
        }
    }

}
