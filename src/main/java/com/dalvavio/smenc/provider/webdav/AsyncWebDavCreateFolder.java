package com.dalvavio.smenc.provider.webdav;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpResponseException;

import de.aflx.sardine.DavResource;
import de.aflx.sardine.Sardine;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class AsyncWebDavCreateFolder extends PriorityAsyncTask<Void, Long, Integer> {

    private String folderPath;

    private final CreateFolderListener listener;

    private final WebDavConfig connectionInfo;

    private DavResource createdResource;

    private final int providerId;

    public interface CreateFolderListener {

        void onResult(Integer errorCode, DavResource createdResource);
    }

    public AsyncWebDavCreateFolder(String folderPath, WebDavConfig connectionInfo,
            final int providerId, CreateFolderListener listener) {
        this.connectionInfo = connectionInfo;
        this.listener = listener;
        this.folderPath = AppUtils.ensureLeadingSeparator(folderPath);
        this.providerId = providerId;
    }

    @Override
    protected Integer doInBackground(Void... args) {

        applyThreadPriority();
        Sardine sardine = SardineFactoryHelper.createSardine(connectionInfo, providerId);

        try {
            String davUrl = WebDavStorageProvider.buildDavUrl(connectionInfo, folderPath);

            if (sardine.exists(davUrl)) {
                return 29;
            }

            sardine.createDirectory(davUrl);
            String listUrl = davUrl;
            if (!listUrl.equalsIgnoreCase("/")) {
                listUrl = AppUtils.ensureTrailingSeparator(listUrl);
            }
            List<DavResource> resources = sardine.list(listUrl, 0);
            if (resources != null && resources.size() > 0) {
                createdResource = resources.get(0);
            }
        } catch (SocketTimeoutException e) {
            DalvavioTrace.error("AsyncWebDavCreateFolder", "SocketTimeoutException");
            return 3;
        } catch (UnknownHostException e) {
            DalvavioTrace.error("AsyncWebDavCreateFolder", "UnknownHostException");
            return 3;
        } catch (SocketException e) {
            DalvavioTrace.error("AsyncWebDavCreateFolder", "SocketException");
            return 3;
        } catch (HttpResponseException e) {
            DalvavioTrace.warn("AsyncWebDavCreateFolder", e);
            if (e.getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                return 27;
            } else if (e.getStatusCode() == HttpStatus.SC_FORBIDDEN) {
                if (folderPath.contains("%")) {
                    return 28;
                } else {
                    return 26;
                }
            } else if (e.getStatusCode() == HttpStatus.SC_CONFLICT) {
                return 24;
            } else {
                return -1;
            }
        } catch (IOException e) {
            DalvavioTrace.warn("AsyncWebDavCreateFolder", e);
            return -1;
        }

        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        DalvavioTrace.debug("AsyncWebDavCreateFolder", "AsyncWebDavCreateFolder onPostExecute");
        if (isCancelled() == false) {
            DalvavioTrace.debug("AsyncWebDavCreateFolder",
                    "AsyncWebDavCreateFolder onPostExecute() not canceled");
            listener.onResult(result, createdResource);
        }
    }
}
