/*
 * Callback interface whose one method signals that a sync has finished.
 */
package com.dalvavio.smsdkex.core;

public interface SyncFinishedListener {
    void syncFinished();
}
