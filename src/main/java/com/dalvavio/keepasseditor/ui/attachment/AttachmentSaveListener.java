package com.dalvavio.keepasseditor.ui.attachment;

import android.content.Context;

/**
 * Notify the listener that attachment was successfully saved.
 */
public interface AttachmentSaveListener {
    /**
     * file is the saved attachment path given by the caller.
     */
    void onFileSaved(Context context, String file);
}
