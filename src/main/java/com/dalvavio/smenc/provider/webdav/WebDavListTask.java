/*
 * Lists one WebDAV directory in the background and hands the resulting FileInfo list to a
 * WebDavListListener on completion. For provider 8, entries are grouped by their category
 * attribute instead of by folder. The root shows one synthetic directory per category, and a
 * category path shows only that category's files. Along the way, favorite flags and per-category
 * counts in CorpDocPrefs are updated from each file's save-offline flag and modification date.
 * After the loop, stale prefs entries are removed. At the root, configured favorite categories
 * that no entry carries are dropped from preferences and favorites. For other providers, every
 * entry except the listed directory itself becomes a FileInfo. Failures map to integer codes, 0
 * meaning success.
 */
package com.dalvavio.smenc.provider.webdav;

import android.widget.Toast;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.CorpDocPrefs;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileType;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import cz.msebera.android.httpclient.client.HttpResponseException;

import de.aflx.sardine.DavResource;
import de.aflx.sardine.Sardine;

import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebDavListTask extends PriorityAsyncTask<Void, Void, Integer> {

    private final String path;
    /**
     * What the listener receives. For provider 8 it holds either the synthetic category folders or
     * the files of the current category, while allFileInfos collects every mapped entry for
     * cleanup.
     */
    private final ArrayList<FileInfo> fileInfos;
    private final WebDavConfig config;
    private final WebDavListListener listener;
    private final int providerId;

    public interface WebDavListListener {
        void onListingDone(Integer result, ArrayList<FileInfo> fileInfos);
    }


    public WebDavListTask(String path, WebDavConfig config, int providerId, WebDavListListener listener) {
        super();
        this.path = path;
        this.fileInfos = new ArrayList<FileInfo>();
        this.config = config;
        this.providerId = providerId;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        DalvavioTrace.debug("AsyncWebDavListDirectory", "web dav listing task started");

        applyThreadPriority();

        Integer result = 0;
        try {
            Sardine sardine = SardineFactoryHelper.createSardine(config, providerId);

            // check path
            String pathToUse = path.equalsIgnoreCase("/") || providerId == 8 ? "" : (path.endsWith("/") ? path : (path + "/"));

            // pathToUse is empty for the root and for provider 8, which always lists from the base
            // URL and filters by category. Otherwise a trailing slash is ensured; for example,
            // "docs" becomes "docs/".
            String davUrl = WebDavStorageProvider.buildDavUrl(config, pathToUse);
            List<String> categories = new ArrayList<>();

            // Cleared before filling, so the list holds only this listing's entries.
            fileInfos.clear();
            List<FileInfo> allFileInfos = new ArrayList<FileInfo>();
            // list directory content
            List<DavResource> resources = sardine.list(davUrl);
            // Read once; the same array is used inside the loop and afterwards to find favorite
            // categories that were not listed.
            String[] favCorpCategories = SdkPreferences.getSSWFavCorpCategories(MainActivity.getAppContext());
            // The whole loop and the stale-entry removal hold the lock on CorpDocPrefs.class.
            // Prefs changes here therefore do not interleave with other code that synchronizes on
            // the same class.
            synchronized (CorpDocPrefs.class) {
                for (DavResource resource : resources) {
                    // Each entry has its own try, so one failing entry is logged and skipped while
                    // the rest are still processed.
                    try {
                        // Trimmed, or null when the resource carries no category.
                        String category = resource.getCategory()!=null?resource.getCategory().trim():null;
                        FileInfo fileInfo = WebDavMapper.fileInfoFromResource(resource, providerId);
                        if (providerId == 8) {
                            // At any path, a file in a favorite category is favorized when the
                            // server allows offline saving and it is not yet a favorite. A
                            // favorite whose save-offline flag is off is unfavorized.
                            if (category != null && !category.isEmpty() && SdkPreferences.containsCategory(favCorpCategories, category)) {
                                // available categories
                                if (!fileInfo.isFavorite() && fileInfo.getProviderMetaData() != null && fileInfo.getProviderMetaData().getDlpSaveOffline()) {
                                    // favorize new/updated category file
                                    fileInfo.sendEvent(FileEvent.FAVORIZE, null, null);
                                } else if (fileInfo.isFavorite() && fileInfo.getProviderMetaData()!= null && !fileInfo.getProviderMetaData().getDlpSaveOffline()) {
                                    // unfavorize not permitted files
                                    fileInfo.sendEvent(FileEvent.UNFAVORIZE, null, null);
                                }
                            }
                            // Inside a category, only files whose category equals path (ignoring
                            // case) are shown. Every file still goes to allFileInfos so the stale
                            // cleanup sees it, and continue skips the root grouping below.
                            if (!path.equalsIgnoreCase("/")) {
                                //inside category, list category docs only
                                if (category != null && !category.isEmpty() && path.equalsIgnoreCase(category)) {
                                    fileInfos.add(fileInfo);
                                }
                                allFileInfos.add(fileInfo);
                                continue;
                            }
                        }
                        // Reached for provider 8 only at the root. Entries without a category fall
                        // through to the else branch, as do all entries of other providers.
                        if (providerId == 8 && category != null && !category.isEmpty()) {
                            if (SdkPreferences.isSSWFavCorpCategory(MainActivity.getAppContext(), category)) {
                                if (!fileInfo.isFavorite() && fileInfo.getProviderMetaData()!= null && fileInfo.getProviderMetaData().getDlpSaveOffline()) {
                                    // favorize new/updated category file
                                    fileInfo.sendEventAsync(FileEvent.FAVORIZE, null, null);
                                }
                            }
                            allFileInfos.add(fileInfo);

                            // The first file of a new category adds one directory FileInfo named
                            // after it. Categories are compared in lower case using Locale.ROOT;
                            // for example, "HR", "hr" and "Sales" yield two folders, "HR" and
                            // "Sales". A category equal to path gets no folder.
                            if (!category.equalsIgnoreCase(path) && !categories.contains(category.toLowerCase(Locale.ROOT))) {
                                FileInfo categoryFileInfo = FileInfo.getFileInfoForProvider(providerId, category, category, false);
                                categoryFileInfo.setFileType(FileType.FILETYPE_DIRECTORY);
                                fileInfos.add(categoryFileInfo);

                                categories.add(category.toLowerCase(Locale.ROOT));
                                long lastSyncTimeStamp = CorpDocPrefs.getTimestamp(MainActivity.getAppContext(), fileInfo.getProviderPath());
                                // The count starts at 1 when the file was never synced (timestamp
                                // 0) or was modified after its last sync, and at 0 otherwise.
                                if (lastSyncTimeStamp != 0 && fileInfo.getProviderMetaData().getLastModificationDate() <= lastSyncTimeStamp) {
                                    CorpDocPrefs.setCategoryCount(MainActivity.getAppContext(), category, 0, true);
                                }
                                else {
                                    CorpDocPrefs.setCategoryCount(MainActivity.getAppContext(), category, 1, true);
                                }
                            }
                            else if (categories.contains(category.toLowerCase(Locale.ROOT))){
                                long lastSyncTimeStamp = CorpDocPrefs.getTimestamp(MainActivity.getAppContext(), fileInfo.getProviderPath());
                                if (lastSyncTimeStamp == 0 || fileInfo.getProviderMetaData().getLastModificationDate() > lastSyncTimeStamp)
                                    CorpDocPrefs.incrementCategoryCount(MainActivity.getAppContext(), category, fileInfo.isFavorite());
                            }
                        }
                        else {
                            // For non-category entries, the entry whose URL path equals the
                            // requested URL's path (ignoring case) is the listed directory itself,
                            // and it is left out.
                            URL url = WebDavMapper.resourceUrl(resource, config);
                            URL rootUrl = new URL(davUrl);
                            if (!(url.getPath().equalsIgnoreCase(rootUrl.getPath()))) {
                                fileInfos.add(fileInfo);
                                allFileInfos.add(fileInfo);
                            }
                        }
                    } catch (Exception ex) {
                        DalvavioTrace.error("AsyncWebDavListDirectory", "some issue occured with a webdav entry, skipping this entry.", ex);
                    }
                }
                // Runs inside the lock with every mapped entry, including files filtered out of
                // fileInfos.
                if (providerId == 8) {
                    // remove preferences for deleted files and their categories
                    CorpDocPrefs.removeStaleEntries(MainActivity.getAppContext(), allFileInfos, true);
                }
            }

            // Runs after the lock is released, and only for provider 8's root listing.
            if (path.equalsIgnoreCase("/") && providerId == 8) {
                // discard preferences of categories that were not listed
                for (String category : favCorpCategories) {
                    // categories holds lower-case names, so this comparison ignores case. Each
                    // favorite category that no entry carried is removed from preferences and
                    // favorites and then sent UNFAVORIZE.
                    if (!categories.contains(category.toLowerCase(Locale.ROOT))) {
                        // update corp doc filterring prefs
                        SdkPreferences.removeSSWFavCorpCategory(MainActivity.getAppContext(), category);

                        FileInfo favCorpCategory = FileInfo.getFileInfoForProvider(providerId, category, category, false);

                        // remove already saved offline category
                        StorageProvider.getCorpDocProvider().removeFolderFromFavorites(favCorpCategory);
                        favCorpCategory.sendEvent(FileEvent.UNFAVORIZE);

                        for (FileInfo info : allFileInfos) {
                            // Plain equals, so mID must match the category exactly. Because the
                            // category has just been removed from preferences, the preference
                            // check usually fails, so such files are unfavorized and their mID is
                            // cleared.
                            if (category.equals(info.mID)) {
                                if (!SdkPreferences.isSSWFavCorpCategory(MainActivity.getAppContext(), info.mID.toLowerCase(Locale.ROOT)) || !categories.contains(info.getCategory())) {
                                    info.sendEvent(FileEvent.UNFAVORIZE);
                                    info.mID = null;
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (HttpResponseException e)
        {
            DalvavioTrace.warn("AsyncWebDavListDirectory", e);

            // 401 gives 0 for provider 8, so its listener gets whatever was collected rather than
            // an auth error; other providers get 18. Further mappings: 404 gives 2, 403 gives 22,
            // 503 gives 17, and anything else gives 3.
            if (e.getStatusCode() == 401) {
                result = providerId == 8 ? 0 : 18;
            } else if (e.getStatusCode() == 404) {
                result = 2;
            } else if (e.getStatusCode() == 403) {
                result = 22;
            } else if (e.getStatusCode() == 503) {
                result = 17;
            } else {
                result = 3;
            }
        } catch (UnknownHostException e) {
            // Unknown hosts and socket errors both give 3.
            result = 3;
        } catch (javax.net.ssl.SSLException e) {
            DalvavioTrace.error("AsyncWebDavListDirectory", "", e);

            // An SSL failure shows a long toast through the current activity on the UI thread and
            // gives 2.
            MainActivity.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.getCurrentActivity(), R.string.error_ssl_handshake, Toast.LENGTH_LONG).show();
                }
            });
            result = 2;
        } catch (SocketException se) {
            result = 3;
        } catch (Exception e) {
            // Any other failure gives 2.
            DalvavioTrace.error("AsyncWebDavListDirectory", "", e);
            result = 2;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // A cancelled task never calls the listener.
        if (!this.isCancelled()) {
            listener.onListingDone(result, fileInfos);
        }

    }
}
