/*
 * Turns a rename failure into an onFileAction call on the listener: result code 16 when the error
 * is a GraphServiceException whose service error code is itemNotFound, -1 for anything else, in
 * both cases with no FileInfo.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.http.GraphServiceException;

class RenameFailedRunnable implements Runnable {
    final RenameCallback callback;
    final ClientException error;

    RenameFailedRunnable(final RenameCallback callback, final ClientException error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        int value = -1;
        if (this.error instanceof GraphServiceException && "itemNotFound".equals(((GraphServiceException)this.error).getServiceError().code)) {
            value = 16;
        }
        this.callback.listener.onFileAction(value, null);
    }
}
