package com.dalvavio.smenc.provider.webdav;

import com.dalvavio.smenc.PriorityAsyncTask;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.aflx.sardine.Sardine;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class AsyncWebDavDeleteFile extends PriorityAsyncTask<Void, Long, Integer> {

    final FileInfo fileInfo;

    private final DeleteFileListener listener;

    private final WebDavConfig connectionInfo;

    private final int providerId;

    public interface DeleteFileListener {

        void onResult(Integer errorCode);
    }

    public AsyncWebDavDeleteFile(FileInfo fileInfo, WebDavConfig connectionInfo,
            final int providerId, DeleteFileListener listener) {
        this.fileInfo = fileInfo;
        this.connectionInfo = connectionInfo;
        this.listener = listener;
        this.providerId = providerId;
    }

    @Override
    protected Integer doInBackground(Void... args) {

        applyThreadPriority();
        Sardine sardine = SardineFactoryHelper.createSardine(connectionInfo, providerId);

        try {
            sardine.delete(WebDavStorageProvider.buildDavUrl(connectionInfo, fileInfo.getProviderPath()));
        } catch (SocketTimeoutException e) {
            DalvavioTrace.error("AsyncWebDavDeleteFile", "SocketTimeoutException");
            return 3;
        } catch (UnknownHostException e) {
            DalvavioTrace.error("AsyncWebDavDeleteFile", "UnknownHostException");
            return 3;
        } catch (SocketException e) {
            DalvavioTrace.error("AsyncWebDavDeleteFile", "SocketException");
            return 3;
        } catch (IOException e) {
            DalvavioTrace.warn("AsyncWebDavDeleteFile", e);
            return -1;
        }

        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        DalvavioTrace.debug("AsyncWebDavDeleteFile", "AsyncWebDavDeleteFile onPostExecute");
        if (!isCancelled()) {
            DalvavioTrace.debug("AsyncWebDavDeleteFile",
                    "AsyncWebDavDeleteFile onPostExecute() not canceled");
            listener.onResult(result);
        }
    }

    @Override
    protected void onCancelled() {
        DalvavioTrace.debug("AsyncWebDavDeleteFile", "onCancelled");
        super.onCancelled();
    }
}
