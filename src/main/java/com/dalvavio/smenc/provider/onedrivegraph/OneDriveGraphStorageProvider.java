/*
 * Connects the app's file browser to a OneDrive account through the Microsoft Graph SDK, with MSAL
 * for sign-in, and lists, uploads, renames, copies, moves, deletes and previews items. Sign-in
 * runs from connect or onActivityCreate through acquireSilently or signInWith into
 * createAuthCallback, which builds graphClient and passes it to a SignInCallback that loads the
 * owner, quota and root id. Listings flow through a DriveItemCollector into onItemsLoaded, which
 * maps items to FileInfo, stores them in fileListHistory and starts encryption-state and thumbnail
 * work. Name-sensitive operations first ask ItemExistsChecker, where 30 means taken and 0 means
 * free.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import android.app.Activity;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.http.GraphServiceException;
import com.microsoft.graph.models.extensions.Drive;
import com.microsoft.graph.models.extensions.DriveItem;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.microsoft.graph.models.extensions.Quota;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;
import com.dalvavio.keepasseditor.utils.ContentUriUtils;
import com.dalvavio.smenc.FileListHistory;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.cache.EncryptionStateCache;
import com.dalvavio.smenc.cache.PreviewCache;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.FileActionListener;
import com.dalvavio.smenc.ui.FileListFragment;
import com.dalvavio.smenc.ui.FileListener;
import com.dalvavio.smenc.ui.HomeListFragment;
import com.dalvavio.smenc.ui.IndexListener;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AccountData;
import com.dalvavio.smenc.utils.AccountDataReadException;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;
import storage.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneDriveGraphStorageProvider extends StorageProvider {
    private static final String TAG = "OneDriveGraphStoragePr";
    /**
     * Persisted under the key "skydrive_account_data"; null means no account is connected, and
     * isCachingEnabled needs it non-null and connected.
     */
    private SkyDriveAccountData accountData;
    /**
     * Set by onActivityCreate while a sign-in is pending and cleared by onDriveLoaded, by sign-in
     * cancel or error, and by the missing-license path; updateFragments passes it to
     * FileListFragment.setConnecting.
     */
    private boolean connecting = false;
    /**
     * Collector of the latest listing started in uploadNewFile; onActivityStop marks it done so a
     * listing that finishes afterwards is dropped instead of shown.
     */
    private DriveItemCollector collector;
    /**
     * Drive quota total from the last loaded Drive; null until onDriveLoaded runs.
     */
    private Long totalQuota;
    /**
     * Used share of the quota in percent, computed by updateQuota; null until the drive has
     * loaded.
     */
    private Double quotaPercent;
    /**
     * Created lazily by getGraphClient and replaced after every successful authentication, so
     * later requests use the newest token provider.
     */
    private IGraphServiceClient graphClient;
    /**
     * Id of the drive root item, filled asynchronously by loadDriveInfo; getRootPath falls back to
     * "root" while it is null.
     */
    private String rootItemId;

    /**
     * Page callback of the most recent listing request, assigned together with collector in
     * uploadNewFile.
     */
    private DriveItemPageCallback pageCallback;

    /**
     * Peek tasks started by checkEncryptionState on a cache miss; onActivityStart cancels and
     * clears them.
     */
    private List<AsyncTask<Void, Long, Integer>> encryptionTasks =
            new ArrayList<>();

    /**
     * Thumbnail tasks started by loadPreviewImage; onActivityPause cancels and clears them.
     */
    private List<AsyncTask<Void, Void, Void>> previewTasks =
            new ArrayList<>();

    /**
     * Every task returned by startDownloadTask, including the encryption peeks, so
     * cancelDownloadTasks reaches all of them.
     */
    private List<AsyncTask<Void, Long, Integer>> downloadTasks =
            new ArrayList<>();

    /**
     * Upload input streams keyed by FileInfo.mID, filled by the uploader's stream listener;
     * onFileClicked closes an entry to stop its upload.
     */
    private Map<String, InputStream> uploadStreams = new HashMap<>();

    /**
     * Set by connect (when given an activity) and by onActivityCreate; signInWith and
     * acquireSilently do nothing while it is null.
     */
    private MsalAuthHelper authHelper;

    public OneDriveGraphStorageProvider() {
        // Starts with an empty history; connect replaces it with the persisted one when one
        // exists.
        fileListHistory = new FileListHistory();
    }

    /**
     * When no record is in memory, the persisted one is loaded and keeps its stored name; only if
     * loading throws or yields null is a new connected record created with displayName. An
     * in-memory record just gets the new name. Saving failures are logged and not rethrown.
     */
    private void saveUserName(String displayName) {
        if (accountData == null) {
            try {
                accountData = (SkyDriveAccountData) AccountData.load(MainActivity.getAppContext(), "skydrive_account_data", SkyDriveAccountData.class);
            } catch (Exception e) {
                accountData = new SkyDriveAccountData(displayName, true);
            }
            if(accountData == null){
                accountData = new SkyDriveAccountData(displayName, true);
            }
        } else {
            accountData.setUserName(displayName);
        }
        try {
            accountData.save(MainActivity.getAppContext());
        } catch (Exception e) {
            DalvavioTrace.error(TAG, "could not save user name", e);
        }
    }


    /**
     * Only a path that starts with File.separator is changed, and only the first match of
     * StoragePaths.separatorPattern is removed; any other path is returned as is.
     */
    protected static String stripLeadingSeparator(final String filePath) {
        if (filePath.startsWith(File.separator)) {
            return filePath.replaceFirst(StoragePaths.separatorPattern, "");
        }
        return filePath;
    }


    private void updateQuota(Long remaining, Long total) {
        // Computed in double arithmetic, so remaining 25 of total 100 gives 100 - 2500/100 = 75.0;
        // a total of 0 yields a non-finite value rather than an exception.
        double percent = 100.0 - (100.0 * remaining) / total;
        quotaPercent = percent;
    }

    /**
     * Stores quota and owner name, ends the connecting state, optionally refreshes the fragments,
     * and tells the listener on the UI thread that provider 7 (the id getProviderId returns)
     * changed; owner, user and quota are read without null checks.
     */
    private void onDriveLoaded(Drive drive, boolean updateUi) {
        String userName = drive.owner.user.displayName;
        Quota quota = drive.quota;
        totalQuota = quota.total;

        updateQuota(quota.remaining, totalQuota);

        saveUserName(userName);
        connecting = false;
        if (updateUi) {
            updateFragments(connecting);
        }

        if (listener != null) {
            if(getMainActivity() != null){
                getMainActivity().runOnUiThread(() -> listener.onProviderRemoved(7));
            }
        }
    }

    /**
     * Sends two independent asynchronous requests with no order between them, so rootItemId may
     * still be null when onDriveLoaded refreshes the fragments, and getRootPath then yields
     * "root".
     */
    private void loadDriveInfo(final IGraphServiceClient client, final boolean updateUi) {
        client.me().drive().buildRequest().get(new ICallback<Drive>() {
            @Override
            public void success(final Drive drive) {
                onDriveLoaded(drive, updateUi);
            }

            @Override
            public void failure(ClientException ex) {
                DalvavioTrace.warn(TAG, "failure: couldn't get drive", ex);
            }
        });

        client.me().drive().root().buildRequest().get(
                new ICallback<DriveItem>() {
                    @Override
                    public void success(DriveItem item) {
                        rootItemId = item.id;
                    }

                    @Override
                    public void failure(ClientException ex) {

                        // Only GraphServiceException failures are shown to the user; other client
                        // failures are just logged below.
                        getMainActivity().runOnUiThread(() -> {
                            if (ex instanceof GraphServiceException) {
                                GraphServiceException serviceException = (GraphServiceException) ex;
                                String message = serviceException.getServiceError().message;
                                Toast.makeText(getMainActivity(), message, Toast.LENGTH_LONG).show();
                                // Only this exact service message disconnects the account; any
                                // other service error only shows its toast.
                                if ("Tenant does not have a SPO license.".equals(message)) {
                                    // user does not have a OneDrive, not even a business OneDrive
                                    migrateToFavorites();
                                    connecting = false;
                                    updateFragments(connecting);
                                }
                            }
                        });
                        DalvavioTrace.warn(TAG, "failure() could not get root", ex);
                    }
                });
    }


    /**
     * The flag is passed on to FileListFragment.setConnecting; when the file list is visible the
     * root of provider 7 is shown again. All work runs on the UI thread and is skipped when no
     * main activity exists.
     */
    private void updateFragments(final boolean doRecursive) {
        if (getMainActivity() != null) {
            getMainActivity().runOnUiThread(() -> {
                DalvavioTrace.debug(TAG, "updateFragments() called with: isConnecting = [" + doRecursive + "]");
                HomeListFragment homeListFragment = (HomeListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.homelist_frag);
                if (homeListFragment != null) {
                    homeListFragment.setSelectionMode(MainActivity.isTabletLayoutActive());
                }
                FileListFragment newFragment = (FileListFragment) MainActivity.getMainFragmentManager().findFragmentById(R.id.filelist_frag);
                if (newFragment != null) {
                    newFragment.setConnecting(doRecursive);
                    if (((MainActivity) getMainActivity()).isFileListShown())
                        newFragment.showFilesForProvider(7, getRootPath(), false, "", false, false);
                }

            });
        }
    }


    /**
     * Works only on images that have no preview yet and whose item carries a small thumbnail. The
     * PreviewCache is keyed by item id and modification date, with 0 when no provider metadata
     * exists, so a changed file misses the cache. On a miss an ApplyItemTask is started and
     * tracked in previewTasks, but only while AppUtils.isPolicyActive is true.
     */
    private void loadPreviewImage(final DriveItem item, final FileInfo fileInfo) {
        if (fileInfo.getFileType() == FileType.FILETYPE_IMAGE && fileInfo.getPreviewImage() == null) {
            // no thumbnail is already loaded.
            if (hasThumbnail(item)) {
                final long itemTimestamp = (fileInfo.getProviderMetaData() != null) ?
                        fileInfo.getProviderMetaData().getModificationDate() : 0;
                PreviewCache cache = PreviewCache.getInstance(MainActivity.getAppContext());

                cache.getBytesAsync(fileInfo.mID, itemTimestamp,
                        bytes -> {
                            if (bytes != null) {
                                fileInfo.setPreviewImage(bytes);
                            } else {
                                // else download item from cloud and store to cache
                                if (AppUtils.isPolicyActive()) {
                                    AsyncTask<Void, Void, Void> asyncTask =
                                            new ApplyItemTask(this, item, fileInfo).runAsync(false);
                                    previewTasks.add(asyncTask);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Asks whether an upload should replace the item of the same name, keep both, or cancel, and
     * then runs uploadTo again with the chosen flags.
     */
    private void showOverwritePrompt(final FileInfo file, final String filePath) {
        String dialogMessage = ConfirmDialogFragment.buildMessage(getMainActivity(),
                R.string.warn_file_same_name, getMainActivity().getString(R.string.filename),
                file.getName());

        // The ResultReceiver's Handler below needs a Looper on the calling thread, so one is
        // prepared for a thread that has none.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        final ConfirmDialogFragment dialogFragment = ConfirmDialogFragment
                .newInstanceWithMessage(R.string.overwrite_dialog_title,
                        dialogMessage,
                        R.string.overwrite,
                        R.string.preserve,
                        new ResultReceiver(new Handler(Looper.myLooper())) {
                            @Override
                            protected void onReceiveResult(int resultCode,
                                                           Bundle data) {
                                // 10: overwrite, 20: preserve, 30: cancel
                                if (resultCode == 10) {
                                    // With this flag set, uploadTo skips the name check and
                                    // uploads straight away, replacing the item.
                                    file.mAutoOverrideFile = true;
                                    uploadTo(file, filePath);
                                } else if (resultCode == 20) {
                                    // After a new name is chosen, the flag makes any further clash
                                    // in uploadTo rename again without asking.
                                    file.giveNewName();
                                    file.mAutoPreserveFile = true;
                                    uploadTo(file, filePath);
                                } else if (resultCode == 30) {
                                    file.sendEvent(FileEvent.CANCEL);
                                }
                            }
                        });
        try {
            dialogFragment.showConfirmDialog(this.getFragmentManager());
        } catch (IllegalArgumentException e) {
            file.giveNewName();
            uploadTo(file, filePath);
        }
    }

    /**
     * Cancels, with interruption, every tracked download and peek task and then clears the list,
     * so a task finishing later is no longer referenced here.
     */
    private void cancelDownloadTasks() {
        for (AsyncTask<Void, Long, Integer> downloadTask : downloadTasks) {
            if (downloadTask != null) {
                downloadTask.cancel(true);
            }

        }
        downloadTasks.clear();
    }

    /**
     * Each call builds a new checker on the current Graph client; callers treat 30 as the name
     * being taken, 0 as free and any other code as an error.
     */
    private void checkItemExists(String filePath, String fileName, ItemExistsChecker.ExistsCallback cb) {
        new ItemExistsChecker(getGraphClient())
                .checkNameExists(filePath, fileName, cb);
    }


    /**
     * Interactive MSAL sign-in on the main activity; the result goes through createAuthCallback to
     * cb.
     */
    private void signInWith(SignInCallback cb) {
        if (authHelper != null) {
            authHelper.signIn(getMainActivity(), createAuthCallback(cb));
        }
    }

    /**
     * Silent token acquisition with the cached account; when user interaction is needed the result
     * is INTERACTIVE_SIGNIN_REQUIRED rather than a prompt.
     */
    private void acquireSilently(SignInCallback cb) {
        if (authHelper != null) {
            authHelper.acquireTokenSilently(createAuthCallback(cb));
        }
    }

    /**
     * Downloads the small image of the first thumbnail set ("0") from the default drive and copies
     * it into memory in 1024-byte reads. A read failure or a failed request clears the preview to
     * null; both streams are closed in every case.
     */
    final void loadThumbnail(final DriveItem item, FileInfo file) {
        OneDriveGraphUtils.defaultDrive(getGraphClient())
                .items(item.id)
                .thumbnails("0")
                .getThumbnailSize("small")
                .content()
                .buildRequest()
                .get(new ICallback<InputStream>() {
                    @Override
                    public void success(final InputStream inputStream) {
                        //convert inputStream to array of bytes
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        try {
                            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                                baos.write(buffer, 0, len);
                            }
                            baos.flush();
                            byte[] bytes = baos.toByteArray();
                            file.setPreviewImage(bytes);
                            DalvavioTrace.debug(TAG, "success: downloadPreviewImage success");
                        } catch (IOException ioe) {
                            DalvavioTrace.warn("DownloadPreviewImage OD", "success: ", ioe);
                            file.setPreviewImage(null);
                        } finally {
                            ContentUriUtils.closeStreams(inputStream);
                            ContentUriUtils.closeOutputStreams(baos);
                        }
                    }

                    @Override
                    public void failure(ClientException ex) {
                        // This particular service error is logged as a warning only; every other
                        // failure is logged as an error.
                        if (ex instanceof GraphServiceException && ex.getMessage() != null && ex.getMessage().contains("Error message: Substitution Stream found in slot")) {
                            DalvavioTrace.warn("DownloadPreviewImage OD", "Graph service exception Error code: generalException; " +
                                    "Error message: Substitution Stream found in slot. ");
                        } else {
                            DalvavioTrace.error("DownloadPreviewImage OD", "failure: " + ex.getMessage());
                        }
                        file.setPreviewImage(null);
                    }
                });
    }


    /**
     * Maps MSAL outcomes to SignInCallback. A success stores the token and expiry in the shared
     * GraphAuthProvider, builds a new graphClient with the configured service root and
     * RetryConnectionConfig, and then calls onSignedIn.
     */
    private AuthenticationCallback createAuthCallback(SignInCallback cb) {
        return new AuthenticationCallback() {
            @Override
            public void onCancel() {
                DalvavioTrace.debug(TAG, "onCancel: Authentication canceled");
                cb.onCancel();

            }

            /**
             * This method is called when authentication fails.
             *
             * @param exception The exception object that contains the reason for the error.
             */
            @Override
            public void onError(final MsalException exception) {
                // MsalUiRequiredException is tested before the other types. Among client errors
                // only "no_current_account" and "auth_cancelled_by_sdk" get their own codes; every
                // other failure becomes GENERAL_ERROR.
                if (exception instanceof MsalUiRequiredException) {
                    DalvavioTrace.debug(TAG, "onError: Interactive login required");
                    cb.onSignInError(SignInCallback.SignInError.INTERACTIVE_SIGNIN_REQUIRED);
                } else if (exception instanceof MsalClientException) {
                    if (exception.getErrorCode().equals("no_current_account")) {
                        DalvavioTrace.debug(TAG, "onError: No current account, interactive login required");
                        cb.onSignInError(SignInCallback.SignInError.NO_CURRENT_ACCOUNT);
                    } else if (exception.getErrorCode().equals("auth_cancelled_by_sdk")) {
                        cb.onSignInError(SignInCallback.SignInError.CANCELED);

                    } else {
                        cb.onSignInError(SignInCallback.SignInError.GENERAL_ERROR);
                        DalvavioTrace.error(TAG, "onError: Client error authenticating: ", exception);
                    }
                } else if (exception instanceof MsalServiceException) {
                    cb.onSignInError(SignInCallback.SignInError.GENERAL_ERROR);
                    DalvavioTrace.error(TAG, "onError: Service error authenticating", exception);
                } else {
                    cb.onSignInError(SignInCallback.SignInError.GENERAL_ERROR);
                    DalvavioTrace.error(TAG, "onError: ", exception);
                }
            }

            @Override
            public void onSuccess(final IAuthenticationResult authenticationResult) {
                String token = authenticationResult.getAccessToken();
                MsalAuthHelper helper = MsalAuthHelper.getInstance(getMainActivity().getApplicationContext());
                final GraphAuthProvider graphAuthProvider = GraphAuthProvider.getInstance(helper);
                // Without a provider no client can be built, so this is reported as having no
                // current account, which lets the caller run its fallback.
                if (graphAuthProvider == null) {
                    DalvavioTrace.error(TAG, "onSuccess: No authentication provider found. AuthenticationHelper available = " + helper);
                    cb.onSignInError(SignInCallback.SignInError.NO_CURRENT_ACCOUNT);
                } else {
                    graphAuthProvider.setExpiresOn(authenticationResult.getExpiresOn());
                    graphAuthProvider.setAccessToken(token);

                    // Create a new Graph Client instance
                    graphClient = withServiceRoot(graphAuthProvider.getGraphClient());
                    graphClient.getHttpProvider().setConnectionConfig(new RetryConnectionConfig());
                    cb.onSignedIn(graphClient);
                }
            }
        };
    }

    /**
     * interactiveFallback decides whether NO_CURRENT_ACCOUNT leads to interactive sign-in;
     * updateUiCalls decides whether drive loading refreshes the fragments and whether connect runs
     * again. For example (false, true) succeeds, loads drive info and calls connect, whose silent
     * attempt uses (false, false) and so does not call connect again.
     */
    private SignInCallback createSignInCallback(final boolean interactiveFallback,
                                                final boolean updateUiCalls) {
        return new SignInCallback() {
            @Override
            public void onSignedIn(IGraphServiceClient graphClient) {
                DalvavioTrace.debug(TAG, "SignInCallback onSuccess: ");
                loadDriveInfo(graphClient, updateUiCalls);
                // Only a callback made without fallback but with UI updates runs connect again,
                // which reloads the persisted history and account data.
                if (!interactiveFallback && updateUiCalls) {
                    connect(getMainActivity());
                }
            }

            @Override
            public void onSignInError(final SignInError error) {
                DalvavioTrace.error(TAG, "SignInCallback onError: " + error);
                if (error == SignInError.INTERACTIVE_SIGNIN_REQUIRED) {
                    // nothing to do
                } else if (error == SignInError.NO_CURRENT_ACCOUNT) {
                    // So there are "connected" accounts but which failed to refresh its access token
                    if(isCachingEnabled()) {
                        migrateToFavorites();
                        if (interactiveFallback) {
                            //fallback to sign in
                            signInWith(createSignInCallback(true, true));
                        }
                    } else {
                        if (interactiveFallback) {
                            // Uses (false, true) so that after this interactive sign-in connect
                            // runs again and reloads the stored state.
                            signInWith(createSignInCallback(false, true));
                        }
                    }
                } else if (error == SignInError.CANCELED) {
                    // A cancelled sign-in and a general error both end the connecting state the
                    // same way.
                    onCancel();
                } else if (error == SignInError.GENERAL_ERROR) {
                    onCancel();
                }
            }

            @Override
            public void onCancel() {
                DalvavioTrace.warn(TAG, "SignInCallback onCancel: ");
                connecting = false;
                updateFragments(connecting);
            }
        };
    }


    /**
     * Each item is mapped to a FileInfo and gets its encryption check and preview load queued. The
     * history is keyed by the parent id of the first item, since all items are children of one
     * folder; an empty listing leaves the history unchanged but still resets the error to 0. The
     * listeners are notified on the UI thread, with filePath as the key, when forced, when nothing
     * was cached, or when the list differs from the cached one.
     */
    private void onItemsLoaded(List<DriveItem> items, List<FileInfo> cachedFiles, String filePath, boolean forceUpdate) {
        ArrayList<FileInfo> fileInfoList = new ArrayList<>();

        DriveItemMapper mapper = new DriveItemMapper();
        for (int i = 0; i < items.size(); i++) {
            FileInfo fileInfo = mapper.toFileInfo(items.get(i));
            fileInfoList.add(fileInfo);
            checkEncryptionState(fileInfo);
            loadPreviewImage(items.get(i), fileInfo);
        }

        if (items.size() > 0) {
            String parentId = items.get(0).parentReference.id;
            fileListHistory.addToHistory(parentId, fileInfoList, 0);
            persistFileListHistory();
        }
        fileListHistory.setLastFolderListError(0);
        // update gui only if we were notified or returned new or updated list
        if (forceUpdate || cachedFiles == null || !isFileListUpToDate(fileInfoList, cachedFiles)) {
            getMainActivity().runOnUiThread(() -> notifyListenersFileList(filePath, fileInfoList, fileListHistory.getLastFolderListError()));
        }
    }


    /**
     * True only when the item's first thumbnail set on the current page has a small image; any
     * missing level returns false instead of throwing.
     */
    private boolean hasThumbnail(DriveItem item) {
        return (item != null && item.thumbnails != null && item.thumbnails.getCurrentPage() != null
                && item.thumbnails.getCurrentPage().size() > 0 && item.thumbnails.getCurrentPage().get(0).small != null);
    }


    /**
     * filePath is the new name, checked inside the item's parent folder before renaming. If the
     * name is taken, cb is told through ListenerNoArgRunnable; any other non-zero code goes
     * through ListenerErrorRunnable. Both run on the UI thread only while a main activity exists.
     */
    @Override
    public void renameFile(final FileInfo file, final String filePath, final FileActionListener cb) {
        //check if the name already exists
        checkItemExists(file.getParentPath(), filePath, resultCode -> {
            if (resultCode.intValue() == 30) {
                // file exists
                if (getMainActivity() != null) {
                    getMainActivity().runOnUiThread(new ListenerNoArgRunnable(this, cb));
                }
            } else if (resultCode.intValue() == 0) {
                // name available
                new OneDriveFileRenamer(getGraphClient())
                        .renameFile(file, filePath, cb, getMainActivity());
            } else {
                // error checking existing file
                if (getMainActivity() != null) {
                    getMainActivity().runOnUiThread(new ListenerErrorRunnable(this, cb));
                }
            }
        });
    }


    @Override
    public void migrateToFavorites() {
        // Runs onActivityDestroy before the account is removed. A failure to remove the stored
        // account data, such as when accountData is already null, is only logged.
        onActivityDestroy();
        try {
            accountData.removeFromPreferences(MainActivity.getAppContext());
            DalvavioTrace.debug(TAG, "disconnectFromServer: accountData delete");
        } catch (Exception e) {
            DalvavioTrace.debug("disconnectFromServer", "Tried to clean an account data that is null");
        }
        accountData = null;
        // Sign-out runs asynchronously and its result is only logged, so super.migrateToFavorites
        // runs without waiting for it.
        authHelper.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
            @Override
            public void onError(final MsalException exception) {
                DalvavioTrace.warn(TAG, "MSAL error signing out", exception);
            }

            @Override
            public void onSignOut() {
                DalvavioTrace.debug(TAG, "Signed out");
            }
        });
        super.migrateToFavorites();
    }

    @Override
    public void createFolder(String path) {
        //do nothing
    }

    @Override
    public void disconnect() {
        //do nothing
    }


    @Override
    public void downloadFile(final FileInfo file) {
        // The download runs with a listener that ignores its events.
        new FileDownloader(getGraphClient(), (e) -> {
        }).download(file);
    }

    @Override
    public void uploadTo(final FileInfo file, final String filePath) {
        // Each upload stream is recorded under its id so that onFileClicked can close it to stop
        // the upload.
        OneDriveUploader.UploadStreamListener uploadStreamListener = (id, inputStream) -> uploadStreams.put(id, inputStream);

        OneDriveUploader uploader = new OneDriveUploader(getGraphClient());
        // A file marked for overwriting uploads at once; otherwise its name is checked first in
        // the upload location.
        if (file.mAutoOverrideFile) {
            uploader.upload(file, filePath, getMainActivity(), uploadStreamListener);
        } else {
            //check if the name already exists
            checkItemExists(file.getUploadLocation(), file.getFileNameToUse(), new
                    ItemExistsChecker.ExistsCallback() {
                        @Override
                        public void onResult(Integer resultCode) {
                            if (resultCode.intValue() == 30) {
                                // file exists
                                if (file.mAutoPreserveFile) {
                                    // With auto-preserve the file is renamed and this same
                                    // callback is passed again, so the check repeats until a free
                                    // name is found, at one request per round.
                                    file.giveNewName();
                                    checkItemExists(file.getUploadLocation(), file.getFileNameToUse(), this);
                                } else {
                                    if (getMainActivity() != null) {
                                        getMainActivity().runOnUiThread(() -> showOverwritePrompt(file, filePath));
                                    }
                                }
                            } else if (resultCode.intValue() == 0) {
                                // name available
                                uploader.upload(file, filePath, getMainActivity(), uploadStreamListener);
                            } else {
                                // error checking existing file
                                getMainActivity().runOnUiThread(() -> file.sendEventAsync(FileEvent.UPLOAD_DONE, -1, null));
                            }
                        }
                    });
        }

    }

    @Override
    protected FileListHistory createFileListHistory() {
        // Hands back the existing instance, so persisted and in-memory history stay one object.
        return fileListHistory;
    }


    @Override
    public int getMessageResId(StorageProviderMessage message) {
        int textResId = 0;
        switch (message) {
            case ProviderMessageConfirmDisconnect:
                textResId = R.string.skydrive_unlink_question;
                break;
            case ProviderMessageConfirmDisconnectTitle:
                textResId = R.string.confirm_unlink_title;
                break;
            case ProviderMessageRemoteDisconnected:
                textResId = R.string.skydrive_unlinked;
                break;
            case ProviderMessageNotConnected:
                textResId = R.string.link_no_account_linked;
                break;
            case ProviderMessageConfirmHideTitle:
                textResId = R.string.confirm_hide_title;
                break;
            case ProviderMessageConfirmHide:
                textResId = R.string.skydrive_hide_question;
                break;
            default:
                break;
        }
        return textResId;

    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public int getProviderId() {
        // Same id that onDriveLoaded reports to the listener and updateFragments passes to
        // showFilesForProvider.
        return 7;
    }


    @Override
    public int getMaxUploadSize() {
        return R.string.skydrive;
    }

    @Override
    public boolean isAuthorized() {
        return false;
    }

    @Override
    public int getRootType() {
        return R.drawable.ic_skydrive_wp_no_doc;
    }

    @Override
    public boolean supportsRename() {
        return true;
    }

    @Override
    public boolean isAccountLinked() {
        return true;
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public String getRootPath() {
        // Uses the real root id once loadDriveInfo has stored it, and the Graph alias "root"
        // before that.
        return rootItemId != null ? rootItemId : "root";
    }

    /**
     * Folders and SD entries are skipped. The cache is keyed by item id and modification date,
     * with 0 when no metadata exists. A hit sets the flag and updates the UI; a miss starts a peek
     * download with EncryptionStateCallback. That task is tracked both here and, through
     * startDownloadTask, in downloadTasks.
     */
    protected void checkEncryptionState(FileInfo file) {
        if (!file.isFolderOrSD()) {
            long itemTimestamp = (file.getProviderMetaData() != null) ?
                    file.getProviderMetaData().getModificationDate() : 0;

            EncryptionStateCache cache = EncryptionStateCache
                    .getInstance(MainActivity.getAppContext());
            cache.getEncryptionStateAsync(file.mID, itemTimestamp, encryptionState -> {
                if (encryptionState != null) {
                    boolean isEncrypted = encryptionState;
                    file.setEncrypted(isEncrypted);
                    file.sendEncryptionStateUiUpdate();
                } else {
                    AsyncTask<Void, Long, Integer> asyncTask =
                            startDownloadTask(file, new EncryptionStateCallback(this), false, false);
                    encryptionTasks.add(asyncTask);
                }
            });


        }
    }

    /**
     * Besides the super call, this cancels every pending encryption peek, so states are checked
     * again for the lists that load next.
     */
    @Override
    public void onActivityStart() {
        super.onActivityStart();
        for (AsyncTask<Void, Long, Integer> asyncTask : encryptionTasks) {
            if (asyncTask != null) {
                asyncTask.cancel(true);
            }
        }
        encryptionTasks.clear();
    }


    /**
     * Restores the persisted history if there is one and reloads the account data, leaving it null
     * when reading fails. Without an activity no sign-in is attempted.
     */
    @Override
    public void connect(Activity activity) {
        //load cached filelist
        FileListHistory cachedFileListHistory = readPersistedFileListHistory();
        if (cachedFileListHistory != null) {
            this.fileListHistory = cachedFileListHistory;
        }

        //get account data
        try {
            accountData = (SkyDriveAccountData) AccountData.load(MainActivity.getAppContext(), "skydrive_account_data", SkyDriveAccountData.class);
        } catch (AccountDataReadException e) {
            DalvavioTrace.debug("OneDrive Initialize Provider", "No AccountInfo for key skydrive_account_data available");
            accountData = null;
        } catch (Exception e) {
            DalvavioTrace.debug("OneDrive Initialize Provider", "Error reading AccountInfo for key skydrive_account_data");
            DalvavioTrace.warn(TAG, e);
            accountData = null;
        }

        if (activity != null) {
            authHelper = MsalAuthHelper.getInstance(activity.getApplicationContext());
            // only do silent acquisition at this stage
            acquireSilently(createSignInCallback(false, false));
        }
    }


    /**
     * Marks the current listing as done, so a late result is dropped. The three calls that follow
     * cancel the encryption peeks through onActivityStart and the thumbnail tasks through
     * onActivityPause, besides their super calls; cancelDownloadTasks then stops the remaining
     * downloads.
     */
    @Override
    public void onActivityStop() {
        super.onActivityStop();
        if (collector != null) {
            collector.markDone();
        }
        onActivityResume();
        onActivityStart();
        onActivityPause();
        cancelDownloadTasks();

    }


    @Override
    public boolean isCachingEnabled() {
        // Depends only on the stored account data, not on a valid token, so it stays true while
        // offline.
        return (accountData != null && accountData.isConnected());
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        for (AsyncTask<Void, Void, Void> task : previewTasks) {
            if (task != null) {
                task.cancel(true);
            }
        }
        previewTasks.clear();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onFileClicked(FileInfo fileInfo) {
        super.onFileClicked(fileInfo);
        // cancel a running upload by closing its stream
        InputStream is = uploadStreams.get(fileInfo.mID);
        if (is != null) {
            try {
                is.close();
                uploadStreams.remove(fileInfo.mID);
            } catch (IOException e) {
                DalvavioTrace.error(TAG, "cancelUploadFile: ", e);
            }
        }
    }


    /**
     * Builds the client on first use from the shared MsalAuthHelper and GraphAuthProvider, which
     * needs a main activity; later calls return the same instance until a sign-in replaces it.
     */
    public IGraphServiceClient getGraphClient() {
        if (graphClient == null) {
            MsalAuthHelper helper = MsalAuthHelper.getInstance(getMainActivity().getApplicationContext());
            graphClient = withServiceRoot(GraphAuthProvider.getInstance(helper).getGraphClient());
        }
        return graphClient;
    }

    /**
     * The preference "onedrive_service_root" (default shared preferences) points the client at
     * another Graph service root.
     */
    private static IGraphServiceClient withServiceRoot(IGraphServiceClient client) {
        // The client's current root is the default, so without the preference the root stays
        // unchanged.
        client.setServiceRoot(PreferenceManager.getDefaultSharedPreferences(MainActivity.getAppContext())
                .getString("onedrive_service_root", client.getServiceRoot()));
        return client;
    }

    /**
     * Asks for a single item on the given drive, and the caller's callback receives the result.
     */
    public void fetchItem(String itemId, String driveId, ICallback<DriveItem> callback) {
        final IGraphServiceClient graphServiceClient = getGraphClient();
        OneDriveGraphUtils.drive(graphServiceClient, driveId)
                .items(itemId)
                .buildRequest()
                .get(callback);
    }

    public Double getQuotaPercent() {
        return quotaPercent;
    }

    /**
     * When no account is connected and AppUtils.isProtectionEnabled is true, the connecting state
     * is shown and a silent sign-in starts with (true, true), so a missing account falls back to
     * interactive sign-in. Otherwise only a short toast is shown.
     */
    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        authHelper = MsalAuthHelper.getInstance(getMainActivity().getApplicationContext());
        if (!isCachingEnabled()) {
            if (AppUtils.isProtectionEnabled()) {
                connecting = true;
                updateFragments(connecting);
                acquireSilently(createSignInCallback(true, true));
            } else {
                Toast.makeText(MainActivity.getCurrentActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the children of filePath and reports them to the listeners under the key tag. A call
     * that is not silent first runs onActivityStop, which cancels pending work and drops any older
     * listing. Without a connected account the listeners get a null list with error 1.
     */
    @Override
    public void uploadNewFile(String filePath, boolean startEditor,
                              boolean encryptFile, int filePathIndicator,
                              boolean isSilently, String tag) {
        if (!isSilently) {
            onActivityStop();
        }
        String folderKey = filePath;
        // The cache stores root listings under the real root id, so "/" is looked up by that id
        // once it is known, while it is still "root" the key stays "/".
        if (filePath.equals(File.separator)
                && getRootPath() != null
                && !getRootPath().equals("root")) {
            folderKey = getRootPath();
        }
        final ArrayList<FileInfo> cached = fileListHistory.getListForFolder(folderKey);
        if (!isCachingEnabled()) {
            // we are not connected
            fileListHistory.setLastFolderListError(1);
            notifyListenersFileList(tag, null, fileListHistory.getLastFolderListError());
        } else {

            collector = new DriveItemCollector() {
                @Override
                void onComplete(List<DriveItem> items) {
                    if (!isDone()) {
                        // A collector already marked done by onActivityStop discards its items;
                        // otherwise the update is forced even if the list matches the cache.
                        onItemsLoaded(items, cached, tag, true);
                    }
                }

                @Override
                void onFailure(ClientException ex) {
                    // Any listing failure is reported as error -1 with a null list on the UI
                    // thread.
                    fileListHistory.setLastFolderListError(-1);
                    if (getMainActivity() != null) {
                        getMainActivity().runOnUiThread(() -> {
                            notifyListenersFileList(tag, null, fileListHistory.getLastFolderListError());
                        });
                    }
                }
            };

            final DriveItemPageCallback listingCallback = pageCallback = new DriveItemPageCallback(collector);
            final String fp = filePath;
            // The item itself is fetched first because a shared folder appears as a remote item
            // whose children live on another drive.
            OneDriveGraphUtils.drive(getGraphClient(), null).items(OneDriveGraphUtils.itemPathOrRoot(filePath)).buildRequest().get(new ICallback<DriveItem>() {
                @Override
                public void success(DriveItem item) {
                    // A remote item needs its id and its parent's drive id; only when all are
                    // present are the children listed on that drive.
                    if (item.remoteItem != null && item.remoteItem.id != null && item.remoteItem.parentReference != null && item.remoteItem.parentReference.driveId != null) {
                        DalvavioTrace.debug(TAG, "success: RemoteItemDetected");
                        OneDriveGraphUtils.drive(getGraphClient(), item.remoteItem.parentReference.driveId)
                                .items(item.remoteItem.id)
                                .children()
                                .buildRequest()
                                .expand("thumbnails($select=small)")
                                .get(listingCallback);
                    } else {
                        // Plain folders are listed on the default drive by path, or by root for an
                        // empty path, asking only for small thumbnails.
                        OneDriveGraphUtils.drive(getGraphClient(), null)
                                .items(OneDriveGraphUtils.itemPathOrRoot(fp))
                                .children()
                                .buildRequest()
                                .expand("thumbnails($select=small)")
                                .get(listingCallback);
                    }
                }

                @Override
                public void failure(ClientException ex) {
                    listingCallback.failure(ex);
                }
            });
        }
    }

    /**
     * Copies the file, with folder being the name checked in the upload location. On a clash with
     * autoPreserve, the file is renamed and the method calls itself with the new file name until a
     * free name is found; without it a rename prompt is shown on the UI thread. A failed check
     * ends the copy with -1.
     */
    @Override
    protected void transferFile(final FileInfo file, final boolean autoPreserve,
                                final String folder) {
        //check if the name already exists
        checkItemExists(file.getUploadLocation(), folder, resultCode -> {
            if (resultCode.intValue() == 30) {
                // file exists
                if (autoPreserve) {
                    file.giveNewName();
                    transferFile(file, autoPreserve, file.getFileNameToUse());
                } else {
                    if (getMainActivity() != null) {
                        getMainActivity().runOnUiThread(new PromptRenameForUploadRunnable(this, file, folder, autoPreserve));
                    }
                }
            } else if (resultCode.intValue() == 0) {
                // name available
                new FileCopier(getGraphClient())
                        .copyItem(file, autoPreserve, folder);
            } else {
                // error checking existing file
                file.sendEventAsync(FileEvent.COPY_DONE, -1, null);
            }
        });
    }

    /**
     * Moves the file; the name check and renaming loop match transferFile, but success goes to
     * OneDriveFileMover and a failed check ends with MOVE_DONE and -1.
     */
    @Override
    protected void transferFileWithName(final FileInfo file,
                                        final boolean autoPreserve,
                                        final String destPath) {
        //check if the name already exists
        checkItemExists(file.getUploadLocation(), destPath, resultCode -> {
            if (resultCode.intValue() == 30) {
                // file exists
                if (autoPreserve) {
                    file.giveNewName();
                    transferFileWithName(file, autoPreserve, file.getFileNameToUse());
                } else {
                    if (getMainActivity() != null) {
                        getMainActivity().runOnUiThread(new PromptRenameForDownloadRunnable(this, file, destPath, autoPreserve));
                    }
                }
            } else if (resultCode.intValue() == 0) {
                // name available
                new OneDriveFileMover(getGraphClient())
                        .moveFile(file, autoPreserve, destPath);
            } else {
                // error checking existing file
                file.sendEventAsync(FileEvent.MOVE_DONE, -1, null);
            }
        });
    }

    public Long getTotalQuota() {
        return totalQuota;
    }

    public String getUserName() {
        // Null when no account data is loaded.
        return accountData == null ? null : accountData.getUserName();
    }

    /**
     * Starts a peek task on the current Graph client, on a serial executor when requested, and
     * records it in downloadTasks so cancelDownloadTasks can stop it.
     */
    @Override
    public AsyncTask<Void, Long, Integer> startDownloadTask(FileInfo fileInfo,
                                                            FileOperationCallback cb,
                                                            boolean serialExecutor,
                                                            boolean addHiddenPrefix) {
        OneDriveGraphPeekTask task = new OneDriveGraphPeekTask(getGraphClient(), fileInfo, cb);
        AsyncTask<Void, Long, Integer> asyncTask =
                task.runAsync(serialExecutor);
        downloadTasks.add(asyncTask);
        return asyncTask;
    }


    /**
     * Creates the folder newFolderName inside parentPath after checking that the name is free.
     */
    @Override
    public void listFolder(final String parentPath,
                           final String newFolderName,
                           final FileListener cb) {
        // The new-folder dialogs hand the folder with a trailing separator; Graph takes the bare item id.
        final String parentFolder = parentPath.length() > 1 && parentPath.endsWith(File.separator)
                ? parentPath.substring(0, parentPath.length() - 1) : parentPath;
        //check if the name already exists
        checkItemExists(parentFolder, newFolderName, resultCode -> {
            if (resultCode.intValue() == 30) {
                // folder exists
                if (getMainActivity() != null) {
                    // A taken name is reported to cb through CallbackNoArgRunnable; no folder is
                    // created.
                    getMainActivity().runOnUiThread(new CallbackNoArgRunnable(this, cb));
                }
            } else if (resultCode.intValue() == 0) {
                // name available
                new OneDriveFolderCreator(getGraphClient())
                        .createFolder(parentFolder, newFolderName, cb, getMainActivity());
            } else {
                // error checking existing folder
                MainActivity.showMessageWithTitle(R.string.create_new_folder_error, null,
                        null, MainActivity.getAppContext().getString(R.string.error));
                if (getMainActivity() != null) {
                    getMainActivity().runOnUiThread(new CallbackFalseRunnable(this, cb));
                }
            }
        });
    }

    @Override
    public void deleteFile(FileInfo fileInfo, IndexListener listener) {
        // The deletion runs on the current Graph client and reports to listener.
        new FileDeleter(getGraphClient())
                .deleteItem(fileInfo, listener, getMainActivity());
    }

}
