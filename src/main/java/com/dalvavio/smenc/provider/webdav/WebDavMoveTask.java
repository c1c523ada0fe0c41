/*
 * Moves a WebDAV resource to encodedName followed by newName in the background and refuses with 30
 * if the destination already exists. After a successful move, it reads the destination back with a
 * depth-0 listing, so the listener gets the moved DavResource together with the result code.
 * Network errors, HTTP statuses and other I/O failures are each mapped to integer codes, 0 meaning
 * success. onPostExecute delivers both values to the WebDavMoveListener unless the task was
 * cancelled.
 */
package com.dalvavio.smenc.provider.webdav;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import cz.msebera.android.httpclient.client.HttpResponseException;

import de.aflx.sardine.DavResource;
import de.aflx.sardine.Sardine;

import java.io.IOException;
import java.util.List;

public class WebDavMoveTask extends PriorityAsyncTask<Void, Long, Integer> {

    private String sourcePath;
    private boolean encodePaths;
    private String newName;
    private DavResource movedResource;
    /**
     * Always ends with a separator (see the constructor), so the destination is folder plus name;
     * for example, "docs/" + "a.txt".
     */
    private String encodedName;
    private final WebDavConfig config;
    private final int providerId;
    private final WebDavMoveListener listener;

    public WebDavMoveTask(String resourcePath, boolean encodePaths, String newName, WebDavConfig config, int providerId, String encodedName, WebDavMoveListener listener) {
        super();
        this.config = config;
        this.listener = listener;
        this.sourcePath = resourcePath;
        this.newName = newName;
        this.encodePaths = encodePaths;
        this.encodedName = AppUtils.ensureTrailingSeparator(encodedName);
        this.providerId = providerId;
    }


    @Override
    protected Integer doInBackground(Void... params) {
        applyThreadPriority();

        Integer result;
        Sardine sardine = SardineFactoryHelper.createSardine(config, providerId);

        try {
            String source = WebDavStorageProvider.buildDavUrl(config, sourcePath);
            String destination = WebDavStorageProvider.buildDavUrl(config, encodedName + newName);

            // An existing destination is never overwritten; 30 is returned without moving
            // anything.
            if (sardine.exists(destination)) {
                result = 30;
            } else {
                sardine.move(source, destination);
                result = 0;

                // Depth 0 lists only the destination itself. movedResource stays null when the
                // listing is null or empty.
                List<DavResource> resources = sardine.list(normalizePath(destination), 0);
                if (resources != null && resources.size() > 0) { // fetch the moved resource
                    movedResource = resources.get(0);
                }
            }

        } catch (java.net.SocketTimeoutException e) {
            // Timeouts, unknown hosts and other socket errors all give 3. They are caught before
            // the general IOException handler, which would otherwise give -1.
            DalvavioTrace.error("AsyncWebDavMove", "SocketTimeoutException");
            result = 3;
        } catch (java.net.UnknownHostException e) {
            DalvavioTrace.error("AsyncWebDavMove", "UnknownHostException");
            result = 3;
        } catch (java.net.SocketException e) {
            DalvavioTrace.error("AsyncWebDavMove", "SocketException");
            result = 3;
        } catch (HttpResponseException e) {
            DalvavioTrace.warn("AsyncWebDavMove", e);
            // 401 gives 27. 403 gives 28 when newName contains "%" and 26 otherwise. 409 gives 24,
            // 404 gives 16, and any other status gives -1.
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
            } else {
                result = -1;
            }

        } catch (IOException e) {
            DalvavioTrace.warn("AsyncWebDavMove", e);
            result = -1;
        }
        return result;
    }

    /**
     * Returns path unchanged when encodePaths is off. When it is on, a trailing separator is
     * ensured except for "/"; for example, ".../a" becomes ".../a/".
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

    public String getSourcePath() {
        // Never null; an unset source path yields an empty string.
        return sourcePath != null ? sourcePath : "";
    }

    @Override
    protected void onPostExecute(Integer result) {
        DalvavioTrace.debug("AsyncWebDavMove", "AsyncWebDavMove onPostExecute");

        // The listener is skipped for cancelled tasks; movedResource is null whenever the move or
        // the read-back did not succeed.
        if (!this.isCancelled()) {
            DalvavioTrace.debug("AsyncWebDavMove", "AsyncWebDavMove onPostExecute() not canceled");
            listener.onMoveDone(result, movedResource);
        }
    }


    public interface WebDavMoveListener {

        void onMoveDone(Integer result, DavResource movedResource);
    }
}
