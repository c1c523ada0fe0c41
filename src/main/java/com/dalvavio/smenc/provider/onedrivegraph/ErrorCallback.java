/*
 * Callback for Graph client failures, which FileDownloader invokes before sending its failure
 * events.
 */
package com.dalvavio.smenc.provider.onedrivegraph;

import com.microsoft.graph.core.ClientException;

public interface ErrorCallback {
    public void onFailure(ClientException exception);
}
