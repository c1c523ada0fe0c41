/*
 * One callback that hands a saved attachment's content URI, name and cache path to whatever
 * displays it.
 */
package com.dalvavio.keepasseditor.ui.attachment;

import android.app.Activity;
import android.net.Uri;

public interface AttachmentOperations {

    void openAttachment(Activity activity, Uri fileUri, String fileName, String path, int requestCode);

}
