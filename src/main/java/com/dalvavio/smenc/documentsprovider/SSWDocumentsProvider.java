/*
 * Publishes the app's storage providers to the Android document picker as a DocumentsProvider.
 * queryRoots offers a single root, and its "DUMMY" child lists one folder per enabled provider.
 * Listing a provider folder is a two-pass exchange: queryChildDocuments returns a loading cursor
 * and starts a fetch, onFilesLoaded stores the filtered result in two URI-keyed maps and fires
 * notifyChange, and the picker's requery consumes those entries. queryDocument and openDocument
 * first peek a file through its provider to decide whether sharing is allowed under managed
 * status. openDocument then drives the FileInfo's event states to SHARE before returning a
 * descriptor to a prepared plain file. Policy outcomes arrive in syncFinished, which stores any
 * PolicyException so that later queries can answer with lock messages.
 */
package com.dalvavio.smenc.documentsprovider;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.managed.CorpDocPrefs;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.model.SMEncApplication;
import com.dalvavio.smenc.provider.FavoritesStorageProvider;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsdkex.core.SyncFinishedListener;
import com.dalvavio.smsdkex.receiver.BackgroundWatcher;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;
import app.licensing.MimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;

/**
 * One instance serves as both the listing listener and the policy-sync listener, so the fields
 * below are written from those callbacks and read by the query methods the framework calls.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class SSWDocumentsProvider extends DocumentsProvider implements StorageProvider.FileListListener, SyncFinishedListener {

    /**
     * Default root columns used when queryRoots gets a null projection; queryRoots fills only the
     * root id, title and icon, so the other columns stay null.
     */
    private static final String[] ROOT_PROJECTION = new String[]{
            Root.COLUMN_ROOT_ID,
            Root.COLUMN_MIME_TYPES,
            Root.COLUMN_FLAGS,
            Root.COLUMN_ICON,
            Root.COLUMN_TITLE,
            Root.COLUMN_SUMMARY,
            Root.COLUMN_DOCUMENT_ID,
            Root.COLUMN_AVAILABLE_BYTES
    };

    /**
     * Default document columns for every document cursor built here when the caller passes a null
     * projection.
     */
    private static final String[] DOCUMENT_PROJECTION = new String[]{
            Document.COLUMN_DOCUMENT_ID,
            Document.COLUMN_MIME_TYPE,
            Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_LAST_MODIFIED,
            Document.COLUMN_FLAGS,
            Document.COLUMN_SIZE
    };
    /**
     * Both maps are keyed by the child-documents URI string. onFilesLoaded writes them
     * and queryChildDocuments removes the entries it reads.
     */
    private HashMap<String, List<FileInfo>> fileInfoMap = new HashMap<>();
    /**
     * Listing result code stored next to the file list under the same URI key; queryChildDocuments
     * treats 0 as success and any other value as an error picked by createResultErrorCursor.
     */
    private HashMap<String, Integer> resultCodeMap = new HashMap<>();

    /**
     * URI of the latest listing started by fetchDirectoryAsync; onFilesLoaded files each arriving
     * listing under it, and filterFileList reads the provider id and path from it.
     */
    private Uri currentUri;

    /**
     * Parent document id that started the current fetch; queryChildDocuments reads stored entries
     * only when the queried parent id equals this one.
     */
    private String currentParentId;

    /**
     * Written by syncFinished: null after a passing policy check, the thrown exception after a
     * failing one; isLocked reports locked only when this is non-null and the app is managed.
     */
    private PolicyException policyException;

    /**
     * Cleared for ten seconds by suppressDlpToasts; each DLP denial checks it first, so further
     * denied files in that window show no toast instead of one toast per file.
     */
    private boolean dlpToastEnabled = true;

    /**
     * The framework may pass a null projection to mean all columns, which is mapped to the default
     * list here.
     */
    private static String[] orDefaultDocumentProjection(String[] projection) {
        return projection != null ? projection : DOCUMENT_PROJECTION;
    }


    private static String[] orDefaultRootProjection(String[] projection) {
        return projection != null ? projection : ROOT_PROJECTION;
    }

    /**
     * Provider calls run on binder threads, which have no Looper for a Toast, so the toast is
     * posted to the main looper and shown later.
     */
    private void showToast(final String txt) {
        DalvavioTrace.debug("SSWDocumentProvider", "showToast() called with: txt = [" + txt + "]");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), txt, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Clears the flag now and sets it back after 10000 ms through a main-looper post. Every caller
     * checks the flag before toasting and calls this right after, which gives one toast per
     * ten-second window.
     */
    private void suppressDlpToasts()
    {
        dlpToastEnabled = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dlpToastEnabled = true;
            }
        }, 10000);
    }

    /**
     * Builds one document row for fileInfo under providerId and path; a null path adds no row.
     * MatrixCursor.RowBuilder.add by column name replaces an earlier value for that column, so
     * later adds below override the display name and MIME type set earlier.
     */
    private void addRow(MatrixCursor result, FileInfo fileInfo, int providerId, String path) {
        String filePath = path;
        if(filePath == null)
            return;
        MatrixCursor.RowBuilder row = result.newRow();

        // The "/" path of a real provider (id not -1) is shown under the provider's WebDAV-aware
        // name instead of the file name.
        if (filePath.equals("/") && providerId !=-1)
        {
            row.add(Document.COLUMN_DISPLAY_NAME, StorageProviderEnum.getStorageProviderById(providerId).getCorrectWebDavNameString(getContext()));
        }
        else {
            row.add(Document.COLUMN_DISPLAY_NAME, fileInfo.mName);
        }
        row.add(Document.COLUMN_SIZE, fileInfo.getFileSize());
        // Directories keep MIME_TYPE_DIR; only non-folders replace it below.
        String mimeType = Document.MIME_TYPE_DIR;
        if (!fileInfo.isFolderOrSD()) {
            mimeType = MimeUtils.getMimeTypeFromUrl(fileInfo.mName);
            // MimeUtils judges by the name first; when it returns null, getMimeType falls back to
            // the extension lookup, and a name with no known extension becomes
            // application/octet-stream.
            if (mimeType != null) {
                row.add(Document.COLUMN_MIME_TYPE, mimeType);
            } else {
                mimeType = getMimeType(fileInfo.mName);
            }
        } else {
            // SD entries replace the display name added above with the one StorageProvider
            // computes for them.
            if (fileInfo.isSD()) {
                row.add(Document.COLUMN_DISPLAY_NAME, StorageProvider.getDisplayName(getContext(), fileInfo));
            }
            if (StorageProvider.isWebDavProvider(providerId)) {
                // for webdav directories, the path always needs to end with a slash.
                if (!filePath.endsWith("/")) {
                    filePath = filePath + "/";
                }
            }
        }

        // For a WebDAV folder whose path is "/a", the id is built from "/a/", so the id handed
        // back to fetchDirectoryAsync later already carries the trailing slash.
        final String docId = DocumentIds.buildDocumentId(providerId, filePath);

        DalvavioTrace.debug("SSWDocumentProvider", "fillQueryChildResult: id " + docId);

        row.add(Document.COLUMN_DOCUMENT_ID, docId);
        row.add(Document.COLUMN_MIME_TYPE, mimeType);

        // Last-modified is set only when metadata exists and the date is positive; otherwise the
        // column stays null.
        if (fileInfo.getProviderMetaData() != null) {
            if (fileInfo.getProviderMetaData().getLastModificationDate() > 0) {
                row.add(Document.COLUMN_LAST_MODIFIED, fileInfo.getProviderMetaData().getLastModificationDate());
            }
        }

        // Flags are left null, so no document capability flags are set on any row.
        row.add(Document.COLUMN_FLAGS, null);
    }


    /**
     * Managed apps only: registers for the sync-finished callback and then posts a
     * PolicyCheckRunnable to the main thread; syncFinished later records the result in
     * policyException and unregisters.
     */
    private void checkPolicy()
    {
        if(ManagedStatus.isManaged()) {
            DalvavioTrace.debug("SSWDocumentProvider", "checkPolicy: app is managed");
            PolicyManager.addSyncFinishedListener(getContext(), this);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new PolicyCheckRunnable());
        }
    }

    /**
     * With fetchNew true the picker shows progress and waits for a change on the cursor's
     * notification URI; fillChildCursor passes false for finished listings.
     */
    private MatrixCursor createLoadingCursor(String[] projection, final boolean fetchNew) {
        MatrixCursor result = new MatrixCursor(orDefaultDocumentProjection(projection)) {
            @Override
            public Bundle getExtras() {
                Bundle extras = new Bundle();
                extras.putBoolean(DocumentsContract.EXTRA_LOADING, fetchNew);
                return extras;
            }
        };
        return result;
    }

    /**
     * Empty cursor whose extras carry the error text; queryChildDocuments adds provider rows to
     * one afterwards at the top level, so a DLP message can appear above the provider list.
     */
    private MatrixCursor createErrorCursor(String[] projection, final String errorMsg) {
        MatrixCursor result = new MatrixCursor(orDefaultDocumentProjection(projection)) {
            @Override
            public Bundle getExtras() {
                Bundle extras = new Bundle();
                extras.putBoolean(DocumentsContract.EXTRA_LOADING, false);
                extras.putString(DocumentsContract.EXTRA_ERROR, errorMsg);
                return extras;
            }
        };
        return result;
    }

    /**
     * Like createErrorCursor but also carries an info text; used for lock messages and for
     * provider 7, which is never listed.
     */
    private MatrixCursor createInfoErrorCursor(String[] projection, final String errorMsg, final String infoMsg) {
        MatrixCursor result = new MatrixCursor(orDefaultDocumentProjection(projection)) {
            @Override
            public Bundle getExtras() {
                Bundle extras = new Bundle();
                extras.putBoolean(DocumentsContract.EXTRA_LOADING, false);
                extras.putString(DocumentsContract.EXTRA_INFO, infoMsg);
                extras.putString(DocumentsContract.EXTRA_ERROR, errorMsg);
                return extras;
            }
        };
        return result;
    }

    /**
     * Turns a nonzero listing code into an error cursor: 1, 3, 18 and 22 each select their own
     * string, and any other value selects the unknown-error string. onFilesLoaded stores 22 itself
     * for provider 1 without storage permission, so that case shows the access-forbidden text. The
     * Integer is unboxed by the switch, so the caller passes only non-null codes.
     */
    private MatrixCursor createResultErrorCursor(String[] projection, final Integer result) {
        MatrixCursor cursor;
        switch (result) {
            case 1:
                cursor = createErrorCursor(projection, getContext().getString(R.string.google_drive_error_while_authenticating_retry));
                break;
            case 3:
                cursor = createErrorCursor(projection, getContext().getString(R.string.no_network_refresh));
                break;
            case 18:
                cursor = createErrorCursor(projection, getContext().getString(R.string.Authenticationfailedoraccesswasdenied));
                break;
            case 22:
                cursor = createErrorCursor(projection, getContext().getString(R.string.error_access_forbidden));
                break;
            default:
                cursor = createErrorCursor(projection, getContext().getString(R.string.error_unknown));
        }
        return cursor;
    }

    /**
     * Registers this provider as the listing listener, resolves the folder and starts the listing.
     * The result arrives later in onFilesLoaded.
     */
    private void fetchDirectoryAsync(final String parentDocumentId, MatrixCursor result) {
        DalvavioTrace.debug("SSWDocumentProvider", "fetchDirectoryAsync() called with: parentDocumentId = [" + parentDocumentId + "], result = [" + result + "]");
        // If no provider is registered for the parsed id, nothing is fetched and the loading
        // cursor gets no result from here.
        int providerId = DocumentIds.parseNumericId(parentDocumentId);
        StorageProvider provider = StorageProvider.getProvider(providerId);
        if (provider != null)
        {
            DalvavioTrace.debug("SSWDocumentProvider", "fetchDirectoryAsync: storagelistener attachListener");
            // Registering before the fetch starts makes sure this instance receives the
            // onFilesLoaded call for it.
            provider.addListener(this, "SSWDocumentProvider");
            String folder = DocumentIds.extractPath(parentDocumentId);
            String rootFolder;
            // An empty path means the provider's top folder. For provider 1, a default path not
            // already under removable storage, extSdCard, the root path, "/" or the downloads path
            // is prefixed with the root path; for example root "/r/" and default "docs" give
            // "/r/docs/".
            if (folder == null || folder.isEmpty()) {
                rootFolder = provider.getRootPath();
                folder = provider.getDefaultRootPath();
                if (provider.getProviderId() == 1) {
                    if (!folder.startsWith("/storage/removable") && !folder.startsWith("/storage/extSdCard") && !folder.startsWith(rootFolder) && !folder.equalsIgnoreCase("/") && !folder.startsWith(SecureLocalStorageProvider.DOWNLOADS_PATH)) {
                        folder = rootFolder + folder;
                        if (!folder.endsWith("/")) {
                            folder += "/";
                        }
                    }
                }
            }
            DalvavioTrace.debug("SSWDocumentProvider", "fetchDirectoryAsync: folder: " + folder);
            // The URI is built from the resolved folder, not from parentDocumentId, and
            // onFilesLoaded both stores the listing and notifies under this same URI.
            final Uri uri = DocumentsContract.buildChildDocumentsUri("com.dalvavio.smenc.documents", DocumentIds.buildDocumentId(providerId, folder));
            // Written under the monitor because onFilesLoaded and queryChildDocuments read these
            // fields while holding it.
            synchronized (this) {
                currentUri = uri;
                currentParentId = parentDocumentId;
            }
            DalvavioTrace.debug("SSWDocumentProvider", "fetchDirectoryAsync: uri: " + uri);
            // The loading cursor watches this URI, so the notifyChange in onFilesLoaded makes the
            // picker query the folder again.
            result.setNotificationUri(getContext().getContentResolver(), uri);

            String rootPath = provider.getRootPath();

            // The root path gets a trailing slash to match a folder that has one, so the equality
            // check below can succeed.
            if (folder.endsWith("/") && !rootPath.endsWith("/")) {
                rootPath = rootPath + "/";
            }
            // Provider 1 is asked for its root as "/": for example, root "/r" and folder "/r/"
            // become rootPath "/r/", which equals the folder, so "/" is fetched.
            if (provider.getProviderId() == 1) {
                if(rootPath.equals(folder))
                    folder = "/";
            }
            // Provider 8 receives folder names without any slashes, so "/cat/" is fetched as
            // "cat"; "/" itself is left as it is.
            if (provider.getProviderId() == 8 &&
            !folder.equals("/"))
                folder = folder.replace("/", "");
            // This call starts the listing whose result later reaches onFilesLoaded.
            provider.uploadNewFile(folder, true, false, 0, false, "SSWDocumentProvider");
        }
    }

    /**
     * Builds the finished listing: EXTRA_LOADING is false and there is one row per FileInfo. Rows
     * are added with peek false, so listing runs no per-file sharing check. A null list gives an
     * empty cursor.
     */
    private MatrixCursor fillChildCursor(List<FileInfo> fileInfos, String[] projection) {
        DalvavioTrace.debug("SSWDocumentProvider", "fillQueryChildResult() called with: fileInfos = [" + fileInfos + "], projection = [" + Arrays.toString(projection) + "]");
        final MatrixCursor result = createLoadingCursor(projection, false);

        if (fileInfos != null) {
            for (final FileInfo fileInfo : fileInfos) {
                includeFileInfo(result, fileInfo, false);
            }
        }

        return result;
    }

    /**
     * Resolves a document id to a FileInfo, mapping favorites ids and provider 8 ids back to the
     * path form their provider uses.
     */
    private FileInfo getFileInfoForDocId(String id) {
        String filePath = DocumentIds.extractPath(id);
        int providerId = DocumentIds.parseNumericId(id);
        // Provider 0 with a path other than "/" is a favorites path: the favorites provider yields
        // the owning provider's name, and its provider path is used from then on.
        if( providerId == 0 && !filePath.equalsIgnoreCase("/")) {
            FavoritesStorageProvider favProvider  = StorageProvider.getFavoritesProvider();
            providerId = StorageProvider.getProviderIdByName(favProvider.getProviderNameFromFileDataPath(filePath));
            if (providerId == -1){
                // set to local storage provider
                providerId = 1;
            } else {
                filePath = favProvider.getProviderPathFromFileDataPath(filePath);
            }
        }
        FileInfo fileInfo = FileInfo.getFileInfoForProvider(providerId, filePath);
        // Provider 8 entries directly under "/" are looked up again without the first slash,
        // matching the slash-free names fetchDirectoryAsync requests.
        if (providerId == 8 && fileInfo.getParentPath() != null && fileInfo.getParentPath().equals("/") ) {
            fileInfo = FileInfo.getFileInfoForProvider(providerId, filePath.replaceFirst("/", ""));
        }
        return fileInfo;
    }


    /**
     * Uses the text after the last dot, so "a.tar.gz" looks up "gz"; no dot, or an extension
     * MimeTypeMap does not know, gives application/octet-stream.
     */
    private static String getMimeType(String name) {
        String mimeType;

        int lastDot = name.lastIndexOf('.');
        if (lastDot >= 0) {
            String extension = name.substring(lastDot + 1);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType != null) {
                return mimeType;
            }
        }

        return "application/octet-stream";
    }

    /**
     * method to filter out sg portable icon and ktb and because the current implementation is generic,
     * it is possible that some special files could be displayed in some storage providers only.
     */
    private List<FileInfo> filterFileList(final List<FileInfo> fileList) {
        // Provider id and path come from currentUri, so the filter applies the rules of the folder
        // whose fetch was started last.
        int providerId = DocumentIds.getNumericIdFromUri(currentUri);
        final String currentPath = DocumentIds.getPathFromUri(currentUri);
        final StorageProvider provider = StorageProvider.getProvider(providerId);
        final String rootPath = provider.getRootPath();
        // Shallow copy, so removals do not change the caller's list; the cast requires an
        // ArrayList.
        final List<FileInfo> returnList = (List<FileInfo>) ((ArrayList<FileInfo>) fileList).clone();
        HashMap<String, FileInfo> categoriesMap = new HashMap<>();
        String[] categories = SdkPreferences.getSSWFavCorpCategories(getContext());
        // At the favorites root, every configured category with a positive count gets a synthetic
        // directory entry under provider 8, even if no file in this listing carries that category.
        if (providerId == 0 && currentPath.equals(rootPath)) {

            // add the categories
            for (String category : categories) {
                if (CorpDocPrefs.getCategoryCount(MainActivity.getAppContext(), category, false) > 0) {
                    FileInfo categoryInfo = FileInfo.getFileInfoForProvider(8, category, category, true);
                    categoryInfo.setFileType(FileType.FILETYPE_DIRECTORY);
                    categoriesMap.put(category, categoryInfo);
                }
            }
        }
        for (Iterator<FileInfo> infoIter = returnList.iterator(); infoIter.hasNext(); ) {
            FileInfo info = infoIter.next();
            String category = info.getCategory();
            // Favorites entries without their own category fall back to the category in their
            // favorites metadata.
            if (providerId == 0 && category == null && info.getFavoritesMetaData() != null) {
                category = info.getFavoritesMetaData().getCategory();
            }
            // category file infos are added artificial, we don't want to show the "real" file infos in the root
            // in the other levels, don't show file infos which don't match the category of the folder
            if (providerId == 0 && category != null && SdkPreferences.containsCategory(categories, category)) {
                // At the root, categorized files are replaced by one folder per category, which is
                // created here if the count check above did not already add it.
                if (currentPath.equals(rootPath)) {
                    infoIter.remove();
                    if (!categoriesMap.containsKey(category)) {
                        FileInfo categoryInfo = FileInfo.getFileInfoForProvider(8, category, category, true);
                        categoryInfo.setFileType(FileType.FILETYPE_DIRECTORY);
                        categoriesMap.put(category, categoryInfo);
                    }
                } else if (!category.equals(currentPath.substring(1))) {
                    infoIter.remove();
                }
            }
            else if (providerId == 0 && !currentPath.equals(rootPath) && (category == null || category.isEmpty() || !category.equals(currentPath.substring(1)))) {
                infoIter.remove();
            }
            else if((info.getFileType() == FileType.FILETYPE_DIRECTORY && info.mName.equalsIgnoreCase(("SGPortable"))) ||(info.getFileType() != FileType.FILETYPE_DIRECTORY && (info.mName.equalsIgnoreCase(("SGPortable.lnk")) || (info.mName.equalsIgnoreCase(".dalvavio")) || (info.mName.equalsIgnoreCase("SGNKeytable.ktb"))))){
                infoIter.remove();
            }
            else if(providerId == 1 && !(info.getProviderPath().startsWith(StorageProvider.getProvider(1).getRootPath())) && !(info.getProviderPath().startsWith(SecureLocalStorageProvider.DOWNLOADS_PATH))){
                infoIter.remove();
            }
        }
        // Category folders go after the remaining files, in HashMap iteration order, so their
        // order among themselves is not fixed.
        for( Map.Entry<String, FileInfo> categoryEntry : categoriesMap.entrySet() ){
            returnList.add(categoryEntry.getValue());
        }

        return returnList;
    }

    /**
     * Single-document lookup; unlike listings, it uses peek true, so the synchronous sharing check
     * runs for files.
     */
    private void includeDocument(MatrixCursor result, String docId) {
        DalvavioTrace.debug("SSWDocumentProvider", "includeDocument() called with: result = [" + result + "], documentId = [" + docId + "]");
        final FileInfo fileInfo = getFileInfoForDocId(docId);
        includeFileInfo(result, fileInfo, true);
    }

    /**
     * Adds fileInfo as a row. When peek is set, the file first goes through the sharing check, and
     * a denied file is left out instead of being added.
     */
    private void includeFileInfo(MatrixCursor result, FileInfo fileInfo, boolean peek) {
        DalvavioTrace.debug("SSWDocumentProvider", "includeFileInfo() called with: result = [" + result + "], fileInfo = [" + fileInfo + "], peek = [" + peek + "]");
        String path;
        int providerId;

        // Favorite files are exposed under provider 0 with their favorites path, so their ids
        // route back through the favorites branch of getFileInfoForDocId.
        if (fileInfo.isFavorite() && !fileInfo.isFolderOrSD()) {
            providerId = 0;
            path = fileInfo.getFavoritesPath();
        } else {
            providerId = fileInfo.getProviderId();
            path = fileInfo.getProviderPath();
        }
        // Only WebDAV providers check the local File at that path; for all others isDirectory
        // stays false.
        final boolean isCachingEnabled = StorageProvider.isWebDavProvider(providerId);
        final boolean isDirectory = isCachingEnabled ? new File(path).isDirectory() : false;

        // The check applies only to peeked files with a non-empty name; folders, SD entries and
        // listing rows are always added.
        if (!isDirectory && !fileInfo.isFolderOrSD() && peek && !fileInfo.mName.isEmpty()) {
            boolean sharingAllowed = isSharingAllowedPeek(providerId, fileInfo);

            DalvavioTrace.debug("SSWDocumentProvider", "includeFileInfo: sharingAllowed: " + sharingAllowed);
            // When managed or SSW is enabled and sharing is denied, the row is omitted and at most
            // one toast per ten-second window is shown; otherwise the row is added despite the
            // denial.
            if ((ManagedStatus.isManagedFlagSet() || ManagedStatus.isSswEnabled()) && !sharingAllowed ) {
                if(dlpToastEnabled) {
                    showToast(getContext().getString(R.string.documents_provider_dlp_error));
                    suppressDlpToasts();
                }
            } else {
                addRow(result, fileInfo, providerId, path);
            }
        } else {
            addRow(result, fileInfo, providerId, path);
        }
    }

    /**
     * Adds one directory row per enabled provider. A provider with a preference key uses the
     * managed setting instead of its default. Provider 7 is listed at "/" without a caching check.
     * Other providers need caching enabled, and provider 1 gets its root path prefixed, as
     * fetchDirectoryAsync does.
     */
    private void includeStorageProviders(MatrixCursor result) {
        DalvavioTrace.debug("SSWDocumentProvider", "includeStorageProviders() called with: result = [" + result + "]");
        for (final StorageProviderEnum storageProviderEnum : StorageProviderEnum.values()) {
            // A provider with a preference key takes its managed enabled state; any other provider
            // keeps its default.
            boolean isEnabled = storageProviderEnum.getDefaultEnabled();
            if (storageProviderEnum.getPreferenceKey() != null) {
                isEnabled = ManagedPrefs.isProviderEnabled(getContext(), storageProviderEnum);
            }
            StorageProvider provider = StorageProvider.getProvider(storageProviderEnum.getProviderId());
            if (provider != null) {
                if (provider.getProviderId() == 7 && isEnabled )
                {
                    MatrixCursor.RowBuilder row = result.newRow();
                    final String docId;
                    docId = DocumentIds.buildDocumentId(storageProviderEnum.getProviderId(), "/");
                    row.add(Document.COLUMN_DOCUMENT_ID, docId);
                    // This row uses the enum's plain name resource; the other providers use the
                    // WebDAV-aware name.
                    row.add(Document.COLUMN_DISPLAY_NAME, getContext().getString(storageProviderEnum.getName()));
                    row.add(Document.COLUMN_MIME_TYPE, Document.MIME_TYPE_DIR);
                }
                else
                {
                    final boolean isCachingEnabled = provider.isCachingEnabled();
                    if (isEnabled && isCachingEnabled) {
                        MatrixCursor.RowBuilder row = result.newRow();
                        final String docId;
                        final String rootPath = provider.getRootPath();
                        String path  = provider.getDefaultRootPath();
                        if(provider.getProviderId() == 1){
                            path =  rootPath + path;
                        }
                        docId  = DocumentIds.buildDocumentId(storageProviderEnum.getProviderId(), path);

                        row.add(Document.COLUMN_DOCUMENT_ID, docId);
                        row.add(Document.COLUMN_DISPLAY_NAME, storageProviderEnum.getCorrectWebDavNameString(getContext()));
                        row.add(Document.COLUMN_MIME_TYPE, Document.MIME_TYPE_DIR);
                    }
                }
            }
        }
    }

    /**
     * refreshes the provider accounts if needed and asynchronously opens connections to all enabled storage providers.
     */
    private void ensureProvidersReady() {

        // When an account is missing, Android P and above without phone permission ask the current
        // activity for that permission and return early, so no provider is connected on that call.
        if (StorageProvider.hasAccountMissing(getContext())) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && !MainActivity.getPhonePermission().isGranted(getContext())) {
                Activity activity = MainActivity.getCurrentActivity();
                if (activity instanceof FragmentActivity) {
                    MainActivity.getPhonePermission().check((FragmentActivity) activity, true);
                } else {
                    // This is true for any non-null activity, so it only skips a null current
                    // activity.
                    if (activity instanceof Activity) {
                        MainActivity.getPhonePermission().check(activity);
                    }
                }
                return;
            } else {
                StorageProvider.refreshProviderAccounts(getContext());
            }
        }

        for (final StorageProviderEnum storageProviderEnum : StorageProviderEnum.values()) {
            boolean isEnabled = storageProviderEnum.getDefaultEnabled();
            if (storageProviderEnum.getPreferenceKey() != null) {
                isEnabled = ManagedPrefs.isProviderEnabled(getContext(), storageProviderEnum);
            }
            if (isEnabled) {
                StorageProvider provider = StorageProvider.getProvider(storageProviderEnum.getProviderId());
                if (provider != null) {
                    // Provider 7 is never connected here, which matches its listing at "/" without
                    // a caching check.
                    if( provider.getProviderId() != 7)
                        provider.connect(null);
                }
            }
        }
    }

    /**
     * Unmanaged apps are never locked here, whatever policyException holds.
     */
    private boolean isLocked() {
        if (ManagedStatus.isManaged() && policyException != null) {
            return true;
        }
        return false;
    }

    /**
     * Starts a download task in peek mode and blocks the calling thread until its callback fires
     * once; the callback's result is not inspected. The decision comes from fileInfo afterwards:
     * the third-party viewing flag, further limited for provider 8 by the metadata's DLP share
     * flag.
     */
    private boolean isSharingAllowedPeek(int providerId, FileInfo fileInfo) {
        DalvavioTrace.debug("SSWDocumentProvider", "isSharingAllowedPeek() called with: providerId = [" + providerId + "], fileInfo = [" + fileInfo + "]");
        // Count 1: the first callback invocation releases the wait.
        final CountDownLatch latch = new CountDownLatch(1);
        final StorageProvider provider = StorageProvider.getProvider(providerId);

        StorageProvider.FileOperationCallback callback = (fileInfo1, result) -> {
            DalvavioTrace.debug("SSWDocumentProvider", "onPeekCompleted: encrypted: " + fileInfo1.isEncrypted());
            latch.countDown();
        };
        provider.startDownloadTask(fileInfo, callback, true, false);
        // wait for first peek iteration
        try {
            DalvavioTrace.debug("SSWDocumentProvider", "isSharingAllowedPeek: wait for latch");
            // Waits with no timeout; after an interrupt it only logs and continues to read the
            // flags as they are.
            latch.await();
        } catch (InterruptedException e) {
            DalvavioTrace.warn("SSWDocumentProvider", "", e);
        }
        DalvavioTrace.debug("SSWDocumentProvider", "isSharingAllowedPeek: waiting is over");
        boolean sharingAllowed = fileInfo.isViewingWithThirdPartyAllowed();
        // Missing metadata on provider 8 counts as a denial.
        if(fileInfo.getProviderId() == 8 && (fileInfo.getProviderMetaData() == null || !fileInfo.getProviderMetaData().getDlpShareAllowed())){
            //for corporate storage provider, checked if share is allowed.
            sharingAllowed = false;
        }

        DalvavioTrace.debug("SSWDocumentProvider", "isSharingAllowedPeek() returned: " + sharingAllowed);
        return sharingAllowed;
    }

    /**
     * The user counts as logged out only when the app is unmanaged, no passphrase is held in
     * memory and a protection password is configured.
     */
    private boolean isUserLoggedIn() {
        // check for login
        if (ManagedStatus.isManaged() ||
                PassphraseManager.getInstance().getPassphrase() != null ||
                JBPreferences.getInstance(MainActivity.getAppContext()).getStringOr(JBPreferences.Preferences.PROTECTION_PASSWORD, null) == null ) {
            return true;
        }
        return false;
    }

    /**
     * Calls onActivityStop on every registered provider; queryChildDocuments runs this before each
     * fresh fetch.
     */
    public void refreshProviders ()
    {
        StorageProviderEnum[] providerEnums = StorageProviderEnum.values();
        for (StorageProviderEnum providerEnum : providerEnums) {
            StorageProvider storageProvider = StorageProvider.getProvider(providerEnum.getProviderId());
            if (storageProvider != null) {
                storageProvider.onActivityStop();
            }
        }
    }


    /**
     * Listener callback that only logs; it changes no state.
     */
    @Override
    public void onFileRemoved(FileInfo fileInfo) {
        DalvavioTrace.debug("SSWDocumentProvider", "addNewFileInfo: ");
    }

    /**
     * Listener callback that only logs; it changes no state.
     */
    @Override
    public void onCleared() {
        DalvavioTrace.debug("SSWDocumentProvider", "onFilesInPathChanged: ");
    }

    /**
     * Synchronized with the reads in queryChildDocuments, so a listing and its code are stored
     * together before either can be consumed.
     */
    @Override
    public synchronized void onFilesLoaded(List<FileInfo> fileList, int result) {
        DalvavioTrace.debug("SSWDocumentProvider", "onListDirectoryFinished() called with: fileList = [" + fileList + "], result = [" + result + "]");
        List<FileInfo> filteredList = fileList;
        // Only successful non-null listings are filtered; a failing result keeps the raw list,
        // which may be null.
        if (result == 0 && fileList != null)
            filteredList = filterFileList(fileList);

        // If the stored list is null, the next query sees no entries and starts another fetch, and
        // the stored code is removed without being used.
        fileInfoMap.put(currentUri.toString(), filteredList);

        int providerId = DocumentIds.getNumericIdFromUri(currentUri);
        // Provider 1 without storage permission stores 22 whatever the real result was, so the
        // picker shows the access-forbidden message.
        if (providerId == 1 && !MainActivity.getStoragePermission().isGranted(getContext())){
            resultCodeMap.put(currentUri.toString(), 22);
        }else{
            resultCodeMap.put(currentUri.toString(), result);
        }

        DalvavioTrace.debug("SSWDocumentProvider", "onListDirectoryFinished: uri: " + currentUri.toString());
        Handler h = new Handler(Looper.getMainLooper());
        // Notifies on the main thread after 100 ms, for the URI the listing was filed under.
        final Uri notifyUri = currentUri;
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                getContext().getContentResolver().notifyChange(notifyUri, null);
            }
        }, 100);
    }

    @Override
    public void onLoadingStarted() {
        DalvavioTrace.debug("SSWDocumentProvider", "onPathRemoved: ");
    }

    /**
     * Meant to be called after isLocked; without policyException the restart hint is given. Element 0 is the
     * title and element 1 the hint: password and authentication errors ask to start the container,
     * and all others ask for a restart to resync.
     */
    public String[] getLockedMessages() {
        String message[] = new String[2];
        final PolicyException exception = policyException;
        if (exception == null) {
            message[0] = getContext().getString(R.string.documents_provider_container_locked);
            message[1] = getContext().getString(R.string.documents_provider_restart_for_resync);
            return message;
        }
        switch (exception.getErrorCode()) {
            case NO_PASSWORD_POLICY:
            case NO_PASSWORD:
            case AUTHENTICATION_FAILED:
            case NOT_AUTHENTICATED:
            case PASSWORD_TOO_SHORT:
            case PASSWORD_NOT_COMPLEX:
            case PASSWORD_EXPIRED:
            case PASSWORDS_DONT_MATCH:
            case PASSWORD_PIN_SETTINGS_NOT_EQUAL:
                message[0] = getContext().getString(R.string.documents_provider_container_locked);
                message[1] = getContext().getString(R.string.documents_provider_start_container);
                break;
            default:
                message[0] = getContext().getString(R.string.documents_provider_container_locked);
                message[1] = getContext().getString(R.string.documents_provider_restart_for_resync);
        }
        return message;
    }

    /**
     * Sets the static app context that isUserLoggedIn and filterFileList read through
     * MainActivity, then prepares providers; returning true tells the framework the provider
     * loaded.
     */
    @Override
    public boolean onCreate() {
        DalvavioTrace.initialize(getContext());
        DalvavioTrace.debug("SSWDocumentProvider", "onCreate() called with: ");

        MainActivity.setAppContext(getContext());

        ensureProvidersReady();

        return true;
    }

    /**
     * Opens a file only when the user is logged in, no policy lock is set and both sharing checks
     * pass; each refusal shows a toast where possible and throws FileNotFoundException. The file
     * is first brought to the SHARE state through its event state machine, and the descriptor
     * points at the plain file prepared for viewing.
     */
    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, CancellationSignal cancellationSignal) throws FileNotFoundException {
        DalvavioTrace.debug("SSWDocumentProvider", "openDocument() called with: s = [" + documentId + "], s1 = [" + mode + "], cancellationSignal = [" + cancellationSignal + "]");

        // check for login
        if (!isUserLoggedIn()){
            showToast(getContext().getString(R.string.documents_provider_user_not_logged_in));
            DalvavioTrace.debug("SSWDocumentProvider", "openDocument: not logged in");
            throw new FileNotFoundException();
        }

        if (isLocked()) {
            String message[] = getLockedMessages();
            showToast(message[0] + "\n" + message[1]);
            DalvavioTrace.debug("SSWDocumentProvider", "openDocument: not logged in");
            throw new FileNotFoundException();
        }

        // parseMode turns a mode string such as "r" or "rw" into descriptor flags and throws
        // IllegalArgumentException for unknown modes.
        final int accessMode = ParcelFileDescriptor.parseMode(mode);

        // if managed status - check sharing allowed flag, otherwise open file
        FileInfo fileInfo = getFileInfoForDocId(documentId);
        int providerId = fileInfo.getProviderId();
        // Favorite files are checked under provider 0, the same choice includeFileInfo makes.
        if (fileInfo.isFavorite() && !fileInfo.isFolderOrSD()) {
            providerId = 0;
        }

        // First check before anything is opened; the check is repeated after the file reaches
        // SHARE.
        boolean sharingAllowed = isSharingAllowedPeek(providerId, fileInfo);

        DalvavioTrace.debug("SSWDocumentProvider", "includeFileInfo: sharingAllowed: " + sharingAllowed);
        if ((ManagedStatus.isManagedFlagSet() || ManagedStatus.isSswEnabled()) && !sharingAllowed) {
            if(dlpToastEnabled) {
                showToast(getContext().getString(R.string.documents_provider_dlp_error));
                suppressDlpToasts();
            }
            throw new FileNotFoundException();
        }

        // Released by the observer on SHARE or ERROR_MESSAGE, or directly below when the state is
        // already one of those.
        final CountDownLatch latch = new CountDownLatch(1);

        fileInfo.setLeaveEncrypted(true);

        fileInfo.setSharingRequested(true);

        final FileInfo finalFileInfo = fileInfo;
        Observer observer = null;

        try {
            observer = new Observer() {
                @Override
                public void update(Observable observable, Object event) {

                    // Only FileInfo notifications that carry a FileState are handled; every other
                    // event is ignored.
                    final FileInfo fileInfo = (observable instanceof FileInfo) ? (FileInfo) observable : null;
                    final FileState fileState = (event instanceof FileState) ? (FileState) event : null;

                    if (fileInfo != null && fileState != null) {
                        switch (fileState) {
                            case SHARE:
                                latch.countDown();
                                break;
                            // Shows the formatted error, acknowledges it with
                            // ERROR_MESSAGE_HANDLED and releases the wait. The method does not
                            // throw at this point but continues to the checks below.
                            case ERROR_MESSAGE:
                                showToast(getContext().getString(finalFileInfo.getErrorMessage(), fileInfo.mName));
                                finalFileInfo.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
                                latch.countDown();
                                break;
                        }
                    }
                }
            };
            fileInfo.addObserver(observer);

            // Favorites send OPEN_FAVORITE instead of OPEN.
            if (fileInfo.isFavorite()) {
                fileInfo.sendEvent(FileEvent.OPEN_FAVORITE);
            } else {
                fileInfo.sendEvent(FileEvent.OPEN);
            }

            // wait until the file reached the share or error state
            try {
                // Releases the wait when the target state is already set; countDown on a released
                // latch does nothing, so the count check only guards that case.
                if ((fileInfo.getState() == FileState.SHARE) ||
                        (fileInfo.getState() == FileState.ERROR_MESSAGE)) {
                    if (latch.getCount() > 0)
                        latch.countDown();
                }
                // Blocks with no timeout until SHARE or ERROR_MESSAGE is reached.
                latch.await();
            } catch (InterruptedException e) {
                DalvavioTrace.warn("SSWDocumentProvider", "", e);
                throw new FileNotFoundException();
            }
        }
        finally
        {
            // The observer is removed on every exit, including the interrupt path.
            if (observer != null)
            {
                fileInfo.deleteObserver(observer);
            }
        }

        // Provider 8 again needs metadata with the DLP share flag, now read after the open.
        if((fileInfo.getProviderId() == 8) && (fileInfo.getProviderMetaData() == null || !fileInfo.getProviderMetaData().getDlpShareAllowed())){
            //for corporate storage provider, checked if share is allowed.
            sharingAllowed = false;
        }

        // The second check also reads the viewing flag as it stands after the open, so a file
        // allowed by the peek can still be refused here.
        if ((ManagedStatus.isManagedFlagSet() || ManagedStatus.isSswEnabled()) && (!fileInfo.isViewingWithThirdPartyAllowed() || !sharingAllowed)) {
            if (dlpToastEnabled) {
                showToast(getContext().getString(R.string.documents_provider_dlp_error));
                suppressDlpToasts();
            }
            throw new FileNotFoundException();
        }

        // The close listener runs on the main looper.
        Handler handler = new Handler(getContext().getMainLooper());

        try {
            final FileInfo finalFileInfo1 = fileInfo;

            // A null plain path makes the method return null instead of a descriptor.
            final String path1 = fileInfo.preparePlainFileForView(getContext());

            DalvavioTrace.debug("SSWDocumentProvider", "openDocument: path1 = " + path1);
            if (path1 == null) {
                return null;
            }
            // On close, a file still in SHARE receives SHARE_DONE and any other state receives
            // CANCEL; the IOException passed in is null on a normal close, and it is logged either
            // way.
            return ParcelFileDescriptor.open(new File(path1), accessMode, handler,
                    new ParcelFileDescriptor.OnCloseListener() {
                        @Override
                        public void onClose(final IOException e) {
                            DalvavioTrace.warn("SSWDocumentProvider", "onClose: ", e);

                            if (finalFileInfo1.getState() == FileState.SHARE) {
                                finalFileInfo1.sendEvent(FileEvent.SHARE_DONE);
                            } else {
                                finalFileInfo1.sendEvent(FileEvent.CANCEL);
                            }
                        }
                    });
        } catch (IOException e1) {
            // Any IOException from preparing or opening the file is rethrown as
            // FileNotFoundException, the only checked exception declared.
            DalvavioTrace.warn("SSWDocumentProvider", "", e1);
            throw new FileNotFoundException();
        }
    }



    /**
     * Child listing takes two passes. With nothing stored for currentUri, this returns a loading
     * cursor and starts a fetch. The fetch result is stored by onFilesLoaded, whose
     * notifyChange makes the caller query again, and that second query consumes the stored
     * entries.
     */
    @Override
    public Cursor queryChildDocuments(final String parentDocumentId, final String[] projection, final String sortOrder) {
        DalvavioTrace.debug("SSWDocumentProvider", "queryChildDocuments() called with: parentDocumentId = [" + parentDocumentId + "], projection = [" + Arrays.toString(projection) + "], sortOrder = [" + sortOrder + "]");
        String[] columns = orDefaultDocumentProjection(projection);

        // check for login
        if (!isUserLoggedIn()) {
            return createErrorCursor(projection, getContext().getString(R.string.documents_provider_user_not_logged_in));
        }


        if (isLocked()) {
            DalvavioTrace.debug("SSWDocumentProvider", "queryChildDocuments: locked!!!");
            String message[] = getLockedMessages();
            return createInfoErrorCursor(projection, message[0], message[1]);
        }
        MatrixCursor result = new MatrixCursor(columns);

        // "DUMMY" is the id queryDocument gives the root folder, and a parse result of -1 is also
        // treated as the top level.
        int providerId = DocumentIds.parseNumericId(parentDocumentId);
        if (parentDocumentId.equals("DUMMY") || providerId == -1) {
            // In managed or SSW mode, the top level carries a DLP message as error extra and still
            // lists the provider rows below it.
            if (ManagedStatus.isManagedFlagSet() || ManagedStatus.isSswEnabled() ) {
                result = createErrorCursor(columns, getContext().getString(R.string.documents_provider_dlp_msg));
            }
            includeStorageProviders(result);
        } else if (DocumentIds.isDocumentId(parentDocumentId)) {
            synchronized (this) {
                DalvavioTrace.debug("SSWDocumentProvider", "queryChildDocuments: mFileListMap: " + fileInfoMap);
            }
            DalvavioTrace.debug("SSWDocumentProvider", "queryChildDocuments: mUri: " + currentUri);
            List<FileInfo> fileInfos = null;
            // Stays 0 when nothing is consumed; in that case fileInfos is also null, so the fetch
            // branch is taken.
            Integer result2 = 0;
            synchronized (this) {
                if (currentUri != null && parentDocumentId.equals(currentParentId)) {
                    // Stored entries are looked up by currentUri, only when parentDocumentId started
                    // that fetch, and are removed as they are read. Each fetched listing is therefore
                    // served once, and the next query for the folder fetches again.
                    fileInfos = fileInfoMap.remove(currentUri.toString());
                    result2 = resultCodeMap.remove(currentUri.toString());
                }
            }
            // Provider 7 never lists children; it returns an info and error cursor even when
            // entries were just consumed.
            if (providerId == 7)
            {
                result = createInfoErrorCursor(columns, getContext().getString(R.string.documents_provider_use_share), getContext().getString(R.string.documents_provider_onedrive_not_supported));
            }
            else if (fileInfos == null) {
                DalvavioTrace.debug("SSWDocumentProvider", "queryChildDocuments: fileInfos.size=null");
                result = createLoadingCursor(projection, true);
                refreshProviders();
                fetchDirectoryAsync(parentDocumentId, result);
            } else if (result2 != null && result2 != 0) {
                result = createResultErrorCursor(columns, result2);
            } else {
                DalvavioTrace.debug("SSWDocumentProvider", "queryChildDocuments: fileInfos.size=" + fileInfos.size());
                result = fillChildCursor(fileInfos, projection);
            }
        }
        return result;
    }

    /**
     * Runs the policy check first on every call. The ids "null" and "root" get a synthetic
     * directory row with id DUMMY, without a login check; every other id is resolved and peeked
     * through includeDocument.
     */
    @Override
    public Cursor queryDocument(final String documentId, final String[] projection) {
        DalvavioTrace.debug("SSWDocumentProvider", "queryDocument() called with: documentId = [" + documentId + "], projection = [" + Arrays.toString(projection) + "]");
        checkPolicy();
        MatrixCursor matrixCursor = new MatrixCursor(orDefaultDocumentProjection(projection));
        if(documentId.equals("null") || documentId.equals("root"))
        {
            MatrixCursor.RowBuilder row = matrixCursor.newRow();
            row.add(Document.COLUMN_DOCUMENT_ID, "DUMMY");
            row.add(Document.COLUMN_DISPLAY_NAME, "DUMMY");
            row.add(Document.COLUMN_MIME_TYPE, Document.MIME_TYPE_DIR);
        }
        else
        {
            // check for login
            if (!isUserLoggedIn()) {
                // Returns a fresh error cursor with no rows, not the cursor created above.
                DalvavioTrace.debug("SSWDocumentProvider", "queryDocument: not logged in");
                return createErrorCursor(projection, getContext().getString(R.string.documents_provider_user_not_logged_in));
            }

            includeDocument(matrixCursor, documentId);
        }
        return matrixCursor;
    }

    /**
     * Returns null when the documents provider is disabled; otherwise one root row with id "root",
     * title and icon. It also prepares providers and registers for the sync callback, so each root
     * query triggers a later syncFinished.
     */
    @Override
    public Cursor queryRoots(String[] projection) {
        if (SMEncApplication.isDocumentsProviderDisabled())
        {
            return null;
        }

        DalvavioTrace.debug("SSWDocumentProvider", "queryRoots() called with: projection = [" + Arrays.toString(projection) + "]");

        // Create a cursor with either the requested fields, or the default
        // projection if "projection" is null.
        final MatrixCursor result =
                new MatrixCursor(orDefaultRootProjection(projection));
        MatrixCursor.RowBuilder row = result.newRow();

        row.add(Root.COLUMN_ROOT_ID, "root");
        row.add(Root.COLUMN_TITLE, getContext().getString(R.string.app_title));
        row.add(Root.COLUMN_ICON, R.mipmap.ic_launcher);


        // Sets the static app context again before provider setup, as onCreate does.
        MainActivity.setAppContext(getContext());
        ensureProvidersReady();

        // attach listener to get notified about policy being done
        PolicyManager.addSyncFinishedListener(getContext(), this);

        return result;
    }

    /**
     * Re-runs the policy check and records the outcome for isLocked: null on success, the
     * exception on failure.
     */
    @Override
    public void syncFinished() {
        try {
            PolicyManager.getInstance(getContext()).checkPolicies();
            policyException = null;
        } catch (PolicyException e) {
            DalvavioTrace.warn("SSWDocumentProvider", "", e);
            policyException = e;
        } finally {
            // Always unregisters, so one registration yields one recorded outcome; queryRoots and
            // checkPolicy register again.
            PolicyManager.removeSyncFinishedListener(getContext(), this);
        }
    }

    /**
     * Posted by checkPolicy to the main thread. A PolicyException here is only logged, because
     * lock state is taken from syncFinished.
     */
    class PolicyCheckRunnable implements Runnable {

        @Override
        public void run() {
            DalvavioTrace.debug("CheckRunnable", "run: ");
            try {
                // Marks the app as in the background before the check runs.
                BackgroundWatcher.setInBackground(true);
                PolicyManager.check(getContext(), null, false, true);
            } catch (PolicyException e) {
                DalvavioTrace.warn("CheckRunnable", "run: ", e);
            }
        }
    }
}
