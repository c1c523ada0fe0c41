package com.privenex.common.event;

/**
 * Told when the storage the open document lives on goes away.
 */
public interface EditorEventListener {

    void onSdCardUnmounted(String storagePath);
}
