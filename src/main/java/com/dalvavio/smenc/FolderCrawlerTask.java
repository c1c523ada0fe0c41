/*
 * Collects every non-folder entry under a list of starting entries by walking folders in
 * breadth-first order. For each folder taken from the head of the pending list, the task registers
 * a listener with that folder's storage provider, asks the provider to list the folder, and blocks
 * on a semaphore until a listener callback signals. Subfolders reported by the listener are
 * appended to the pending list, and other entries go into the result list. The caller's pending
 * list is drained as the crawl runs, and the collected files go to the callback when the task
 * finishes.
 */
package com.dalvavio.smenc;

import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 *
 * Task to crawl folders and detect all files and folders included.
 *
 */
public class FolderCrawlerTask extends PriorityAsyncTask<Void, Void, Integer> {
    /**
     * Callback for inform caller about finished folder crawl tasks.
     *
     */
    public interface CrawlCallback {

        /**
         * Called when folder crawl has finished.
         *
         * @param result the error code
         * @param files the list of files found
         */
        void onCrawlFinished(Integer result, List<FileInfo> files);
    }

    private static final String separatorEscape = File.separatorChar == '\\' ? "\\\\"
            : File.separator;

    /**
     * Starts with zero permits, so each acquire blocks until a listener callback releases one; the
     * semaphore is fair.
     */
    private Semaphore crawlSemaphore = new Semaphore(0, true);
    private List<FileInfo> pendingFolders;
    private List<FileInfo> files;
    private CrawlCallback callback;

    /**
     * Constructor.
     *
     * @param pendingFolders the folder to be crawled for files
     * @param folderCrawlResult callback to inform caller about finished tasks
     */
    public FolderCrawlerTask(final List<FileInfo> pendingFolders, final CrawlCallback
            folderCrawlResult) {
        this.pendingFolders = pendingFolders;
        this.callback = folderCrawlResult;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        Integer result = 0;
        files = new ArrayList<FileInfo>();
        // The loop keeps going while subfolders found during listing are appended here.
        while(!pendingFolders.isEmpty()) {
            final FileInfo folderInfo = pendingFolders.remove(0);
            // Non-folder entries in the starting list go straight into the results.
            if (!folderInfo.isFolder()) {
                files.add(folderInfo);
                continue;
            }
            String path = folderInfo.getProviderPath();
            // With a '/' separator, a path such as "/a/b" gives the listener id
            // "AsyncFolderCrawler_a_b".
            String fileListListenerUid = "AsyncFolderCrawler" + path.replace(
                    separatorEscape, "_");
            StorageProvider provider = StorageProvider.getProvider(folderInfo.mProviderId);
            provider.addListener(new StorageProvider.FileListListener() {

                @Override
                public void onFileRemoved(FileInfo fileInfo) {
                    DalvavioTrace.debug("AsyncFolderCrawler", "addNewFileInfo");
                    // Entries where isFolderOrSD is true but isFolder is false are neither queued
                    // nor collected.
                    if (fileInfo.isFolderOrSD()) {
                        if (fileInfo.isFolder()) {
                            pendingFolders.add(fileInfo);
                        }
                    } else {
                        files.add(fileInfo);
                    }

                    // Every callback releases one permit, so any of them ends the wait below.
                    crawlSemaphore.release();
                }

                @Override
                public void onCleared() {
                    DalvavioTrace.debug("AsyncFolderCrawler", "onFilesInPathChanged");
                    crawlSemaphore.release();
                }

                @Override
                public void onFilesLoaded(List<FileInfo> fileInfoList, int firstIndex) {
                    for (FileInfo fileInfo : fileInfoList) {
                        if (fileInfo.isFolderOrSD()) {
                            if (fileInfo.isFolder()) {
                                pendingFolders.add(fileInfo);
                            }
                        } else {
                            files.add(fileInfo);
                        }
                    }
                    crawlSemaphore.release();
                }

                @Override
                public void onLoadingStarted() {
                    DalvavioTrace.debug("AsyncFolderCrawler", "onPathRemoved");
                    crawlSemaphore.release();
                }
            }, fileListListenerUid);
            // The listing is reported through the listener registered under the same id.
            provider.uploadNewFile(folderInfo.getProviderPath(), false, false, 0, true, fileListListenerUid);
            try {
                crawlSemaphore.acquire();
                result = 0;
            } catch (InterruptedException e) {
                DalvavioTrace.warn("AsyncFolderCrawler", e);
                result = -1;
            }
            // The listener is removed after each wait, including after an interrupted one.
            provider.removeListener(fileListListenerUid);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The callback must be non-null here, because the constructor does not check it.
        callback.onCrawlFinished(result, files);
    }
}
