/*
 * Specializes the WebDAV storage provider for a corporate document account that is stored under
 * the "corpdoc" key and loaded as a CorpDocAccount. Linking opens a dialog fragment on tablet
 * layouts and a separate activity otherwise. Favoriting or unfavoriting a folder first updates the
 * folder's own flag. It then lists the folder asynchronously with WebDavListTask, sends FAVORIZE
 * or UNFAVORIZE events to the listed items, and notifies the favorites provider's listeners.
 * listDirectorySilent lists the root in the background, recomputes a new-files count from per-path
 * timestamps and per-category counts in CorpDocPrefs, and reports the task status through a
 * ResultReceiver.
 */
package com.dalvavio.smenc.provider.corpdoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.CorpDocPrefs;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.webdav.WebDavConfig;
import com.dalvavio.smenc.provider.webdav.WebDavListTask;
import com.dalvavio.smenc.provider.webdav.WebDavStorageProvider;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AccountData;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;

public class CorpDocStorageProvider extends WebDavStorageProvider {

    private static final String TAG = "CorpDocStorageProvider";

    @Override
    public int getProviderId() {
        // listDirectorySilent passes the same literal 8 to WebDavListTask instead of calling this
        // method, so the two values must change together.
        return 8;
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public String getAccountKey() {
        // AccountData stores and loads this account under this key; loadAccount,
        // saveFolderAsFavorite and removeFolderFromFavorites all read it through this method.
        return "corpdoc";
    }

    @Override
    protected WebDavConfig loadAccount(Context context) throws Exception {
        // Loads the persisted account as a CorpDocAccount and returns it typed as WebDavConfig;
        // any failure to load propagates to the caller as an exception.
        return (WebDavConfig) AccountData.load(context, getAccountKey(), CorpDocAccount.class);
    }

    @Override
    public void migrateToFavorites() {
        // Runs the WebDAV migration first, then wipes the CorpDoc-specific preferences and the
        // SDK's stored favorite corp categories, both through the application context.
        super.migrateToFavorites();
        CorpDocPrefs.clearAll(MainActivity.getAppContext());
        SdkPreferences.clearSSWFavCorpCategories(MainActivity.getAppContext());
    }

    /**
     * Every path's parent within this provider is the root path.
     *
     * @return the root path
     */
    @Override
    public String getParentPathWithinRoot(String path) {
        // The argument is ignored, so even a nested path such as /a/b reports the superclass root
        // path.
        return super.getRootPath();
    }

    /**
     *
     * @param type the message to look up
     * @return the string resource of the message, or 0 if there is none
     */
    @Override
    public int getMessageResId(StorageProviderMessage type) {
        // Starts at 0 so that any enum constant not matched below falls through to the documented
        // "no message" result.
        int messageResId = 0;
        switch (type) {
            case ProviderMessageConfirmHideTitle:
                messageResId = R.string.confirm_hide_title;
                break;
            case ProviderMessageConfirmDisconnectTitle:
                messageResId = R.string.confirm_unlink_title;
                break;
            case ProviderMessageNotConnected:
                messageResId = R.string.link_no_account_linked;
                break;
            case ProviderMessageRemoteDisconnected:
                messageResId = R.string.not_available;
        }
        return messageResId;
    }

    @Override
    public void linkAccount() {

        // Fetched up front but used only on the non-tablet branch, to build and start the intent.
        Activity currentActivity = getMainActivity();

        // Tablet layouts show the link form as a dialog fragment tagged "input_webdav"; other
        // layouts launch CorpDocLinkActivity.
        if (MainActivity.isTabletLayoutActive()) {
            final CorpDocLinkFragment
                    linkWebDav = new CorpDocLinkFragment();
            linkWebDav.show(getFragmentManager(), "input_webdav");
        } else {
            Intent linkAccountIntent = new Intent(currentActivity.getApplicationContext(),
                    CorpDocLinkActivity.class);
            currentActivity.startActivity(linkAccountIntent);
        }

    }

    /**
     * Marks the folder as a favorite and registers it in the shared FileInfo list. It then lists
     * the folder in the background so that each child's favorite state follows its
     * getDlpSaveOffline flag.
     */
    public void saveFolderAsFavorite(FileInfo folder) {
        DalvavioTrace.debug(TAG, "saveFolderAsFavorite");

        // get directory name
        final String folderPath = folder.mName;

        AccountData ad = null;
        // If loading through the current activity throws, the failure is logged and the method
        // returns before the folder is touched.
        try {
            ad = AccountData.load(MainActivity.getCurrentActivity(), getAccountKey(), CorpDocAccount
                    .class);

        } catch (Exception e) {
            DalvavioTrace.warn(TAG, e);
            return;
        }

        folder.setFavorite(true);
        // Register in the shared file info list
        String key = StorageProvider.getProviderKey(folder.mProviderId)
                + StorageProvider.normalizePathForProvider(folder.mProviderId,
                folder.mProviderPath);
        // The key is the provider key followed by the provider-normalized path, so it matches
        // lookups that build the key the same way.
        FileInfo.sFileInfoObjectList.put(key, folder);

        // todo handle ad==null

        // List the folder and sync its items' favorite state with the offline flag
        WebDavListTask task = new WebDavListTask(
                folderPath,
                (WebDavConfig) ad,
                getProviderId(),
                new WebDavListTask.
                        WebDavListListener() {

                    @Override
                    public void onListingDone(Integer
                                                      statusCode,
                                              ArrayList<FileInfo> listing) {
                        // A nonzero status is only logged; the loop below still runs over whatever
                        // listing was returned.
                        if (statusCode != 0) {

                            DalvavioTrace.error(TAG,
                                    "AsyncWebDavListDirectory returned error " + statusCode);
                        }

                        for (FileInfo fi : listing) {
                            // Flagged items are favorited only if they are not already favorites.
                            // Unflagged items are unfavorited whatever their current state, and
                            // flagged items that are already favorites get no event.
                            if (!fi.isFavorite() && fi.getProviderMetaData().getDlpSaveOffline()) {
                                fi.sendEvent(FileEvent.FAVORIZE, null, null);
                            } else if (!fi.getProviderMetaData().getDlpSaveOffline()) {

                                fi.sendEvent(FileEvent.UNFAVORIZE,
                                        null, null);
                            }
                        }
                        // Fired once after all item events, so favorites listeners refresh a
                        // single time, even when the listing reported an error.
                        StorageProvider.getFavoritesProvider().notifyListenersCleared(null);
                    }
                });
        task.runAsync(true);
    }

    /**
     * Counterpart of saveFolderAsFavorite: clears the folder's own flag, then lists the folder and
     * unfavorites every listed item that is currently a favorite. The shared FileInfo list is not
     * touched. Returns before changing anything if the account fails to load.
     */
    public void removeFolderFromFavorites(final FileInfo folderToRemove) {
        DalvavioTrace.debug(TAG, "saveFolderAsFavorite");

        // get directory name
        final String folderPath = folderToRemove.mName;
        AccountData ad = null;
        try {
            ad = AccountData.load(MainActivity.getCurrentActivity(), getAccountKey(), CorpDocAccount
                    .class);

        } catch (Exception e) {
            DalvavioTrace.warn(TAG, e);
            return;
        }
        folderToRemove.setFavorite(false);

        // List the folder and remove its items from the favorites
        WebDavListTask task = new WebDavListTask(
                folderPath,
                (WebDavConfig) ad,
                getProviderId(),
                new WebDavListTask.
                        WebDavListListener() {

                    @Override
                    public void onListingDone(Integer
                                                      statusCode,
                                              ArrayList<FileInfo> listing) {
                        if (statusCode != 0) {

                            DalvavioTrace.error(TAG,
                                    "AsyncWebDavListDirectory returned error " + statusCode);
                        }

                        for (FileInfo fi : listing) {
                            // Unlike saving, the offline flag is not consulted here: any favorite
                            // child is unfavorited.
                            if (fi.isFavorite()) {
                                fi.sendEvent(FileEvent.UNFAVORIZE, null, null);
                            }
                        }
                        StorageProvider.getFavoritesProvider().notifyListenersCleared(null);
                    }
                });
        task.runAsync(true);
    }

    /**
     * Asynchronously lists the remote root directory.
     */
    public void listDirectorySilent(final ResultReceiver resultReceiver) {

        DalvavioTrace.debug(TAG, "listDirectorySilent() called");

        final WebDavConfig config = getAccount();

        // A null account skips listing entirely and sends the receiver a null bundle instead.
        if (config != null) {
            // List directory and forward relevant data via callback
            WebDavListTask listTask = new WebDavListTask( "/", config,
                    8, new WebDavListTask.WebDavListListener() {
                @Override
                public void onListingDone(Integer result, ArrayList<FileInfo> items) {
                    if (result != 0) {
                        DalvavioTrace.error(TAG, "AsyncWebDavListDirectory returned error " + result);
                    }

                    // The new-files count is recomputed only for CorpDoc accounts; for other
                    // configs, only the result bundle is sent.
                    if (config instanceof CorpDocAccount) {

                        // Serializes this read-and-store sequence against any other code that
                        // synchronizes on CorpDocPrefs.class.
                        synchronized (CorpDocPrefs.class) {

                            int newFilesCount = 0;
                            for (FileInfo item : items) {
                                if (item.getFileType() != FileType.FILETYPE_DIRECTORY) {
                                    long lastReadStateTimestamp = CorpDocPrefs.getTimestamp
                                            (MainActivity.getAppContext
                                                            (), item.getProviderPath()
                                            );
                                    // A file counts as new when it has no stored read timestamp
                                    // (0) or was modified after it. For example, a stored value of
                                    // 1000 with modification 1500 counts the file, while
                                    // modification 900 does not.
                                    if (lastReadStateTimestamp == 0 || item.getProviderMetaData()
                                            .getLastModificationDate() > lastReadStateTimestamp) {
                                        newFilesCount++;
                                    }
                                } else {
                                    // Each directory contributes its category's stored count,
                                    // looked up by display name with the false flag, instead of
                                    // being inspected item by item.
                                    newFilesCount += CorpDocPrefs.getCategoryCount(MainActivity
                                            .getAppContext(), item.mName, false);
                                }
                            }
                            // Overwrites rather than adds to the stored count, so the value
                            // reflects this root listing alone.
                            ManagedPrefs.setNewFilesCount(MainActivity.getAppContext(), newFilesCount);
                        }
                    }

                    Bundle resultData = new Bundle();
                    resultData.putInt("SILENT_LIST_DIR_RESULT", result);

                    // The receiver gets code 123458 with the task status under
                    // SILENT_LIST_DIR_RESULT, whether or not the listing succeeded.
                    resultReceiver.send(123458, resultData);
                    }
            });

            listTask.runAsync(false);
        } else {
            // Same code but a null bundle, so the receiver must cope with a missing
            // SILENT_LIST_DIR_RESULT.
            resultReceiver.send(123458, null);
            DalvavioTrace.debug(TAG, "listDirectorySilent: accountData == null");
        }
    }

    @Override
    public int getRootType() {
        return R.drawable.ic_corpdoc_wp_no_doc;
    }

    public int getProviderNameResId() {
        return R.string.corpdoc_provider_name;
    }

}
