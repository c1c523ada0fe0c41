/*
 * Renames a WebDAV resource within its own parent folder in the background. The task first checks
 * that the source exists, returning 16 if not, then builds the destination from the parent of
 * sourcePath plus newName. It refuses with 30 when that destination exists; otherwise it moves the
 * resource and reads it back so the listener gets the renamed DavResource. Failures map to integer
 * codes, and onPostExecute delivers the result unless the task was cancelled.
 */
package com.dalvavio.smenc.provider.webdav;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import cz.msebera.android.httpclient.client.HttpResponseException;

import de.aflx.sardine.DavResource;
import de.aflx.sardine.Sardine;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class WebDavRenameTask extends PriorityAsyncTask<Void, Long, Integer> {

    private final WebDavRenameListener listener;
    private String sourcePath;
    private String newName;
    private boolean encodePaths;
    private DavResource renamedResource;
    private final WebDavConfig config;
    private final int providerId;

    public WebDavRenameTask(String sourcePath, boolean encodePaths, String newName, WebDavConfig config, int providerId, WebDavRenameListener listener) {
        super();
        this.config = config;
        this.listener = listener;
        this.sourcePath = sourcePath;
        this.newName = newName;
        this.encodePaths = encodePaths;
        this.providerId = providerId;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        applyThreadPriority();

        // Stays -1 when nothing below sets it: a source with no parent, an IOException, or an HTTP
        // status not in the list.
        Integer result = -1;
        Sardine sardine = SardineFactoryHelper.createSardine(config, providerId);

        try {
            String sourceAbs = WebDavStorageProvider.buildDavUrl(config, sourcePath);
            if (sardine.exists(sourceAbs)) {
                // java.io.File gives the parent; for example, "/docs/a.txt" has parent "/docs", so
                // the destination is "/docs/" + newName. A single-segment path such as "a.txt" has
                // no parent.
                String parent = new File(sourcePath).getParent();
                if (parent != null) {
                    String destination = WebDavStorageProvider.buildDavUrl(config, AppUtils.ensureTrailingSeparator(parent) + newName);
                    // An existing destination is never overwritten; 30 is returned instead.
                    if (sardine.exists(destination)) {
                        result = 30;
                    } else {
                        sardine.move(sourceAbs, destination);
                        // Depth 0 lists only the renamed resource. renamedResource stays null when
                        // the listing is null or empty.
                        List<DavResource> resources = sardine.list(normalizePath(destination), 0);
                        if (resources != null && resources.size() > 0) { // fetch the renamed resource
                            renamedResource = resources.get(0);
                        }
                        // Set only after the read-back; if the listing throws, the catch below
                        // decides the code.
                        result = 0;
                    }
                }
            } else {
                result = 16;
            }
        } catch (java.net.SocketTimeoutException e) {
            // Timeouts, unknown hosts and other socket errors all give 3, ahead of the general
            // IOException handler.
            DalvavioTrace.error("AsyncWebDavRename", "SocketTimeoutException");
            result = 3;
        } catch (java.net.UnknownHostException e) {
            DalvavioTrace.error("AsyncWebDavRename", "UnknownHostException");
            result = 3;
        } catch (java.net.SocketException e) {
            DalvavioTrace.error("AsyncWebDavRename", "SocketException");
            result = 3;
        } catch (HttpResponseException e) {
            DalvavioTrace.warn("AsyncWebDavRename", e);
            // Uses the same mapping as the move task: 401 gives 27, and 403 gives 28 when newName
            // contains "%" or 26 otherwise. 409 gives 24 and 404 gives 16, while other statuses
            // keep -1.
            if (e.getStatusCode() == 401) {
                result = 27;
            } else if (e.getStatusCode() == 403) {
                if (newName.contains("%")) {
                    result = 28;
                } else {
                    result = 26;
                }
            } else if (e.getStatusCode() == 409) {
                result = 24;
            } else if (e.getStatusCode() == 404) {
                result = 16;
            }
        } catch (IOException e) {
            DalvavioTrace.warn("AsyncWebDavRename", e);
        }

        return result;
    }

    /**
     * With encodePaths off the path is returned as is. When it is on, a trailing separator is
     * ensured for everything except "/".
     */
    protected String normalizePath(String path) {
        String normalized;
        if (!encodePaths) {
            normalized = path;
        } else {
            if (path.equalsIgnoreCase("/")) { // leading slash for root
                normalized = path;
            } else {
                normalized = AppUtils.ensureTrailingSeparator(path);
            }
        }

        return normalized;
    }

    @Override
    protected void onPostExecute(Integer result) {
        DalvavioTrace.debug("AsyncWebDavRename", "AsyncWebDavRename onPostExecute");

        // The listener is skipped for cancelled tasks; renamedResource is null unless the rename
        // and read-back succeeded.
        if (!this.isCancelled()) {
            DalvavioTrace.debug("AsyncWebDavRename", "AsyncWebDavRename onPostExecute() not canceled");
            listener.onRenameDone(result, renamedResource);
        }

    }

    public interface WebDavRenameListener {

        void onRenameDone(Integer result, DavResource renamedResource);

    }


}
