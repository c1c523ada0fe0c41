package com.privenex.sdk;

/**
 * Told when a long office task (opening a document) starts and ends.
 */
public interface IProgressCallback {

    enum CALLBACK_PROGRESS_TYPE { OPEN }

    void notifyProgress(CALLBACK_PROGRESS_TYPE type, boolean started);
}
