package com.dalvavio.smenc.ui;

import com.dalvavio.keepasseditor.KeepassViewerActivity;
import com.dalvavio.smenc.utils.keepass.KPAttachmentOperationsImpl;

/**
 * The KeePass editor as the app starts it (FileViewer, KeepassLauncher); attachments open in the
 * container's own viewers.
 */
public class SSWKeepassViewerActivity extends KeepassViewerActivity {
    static {
        setAttachmentCache(new KPAttachmentOperationsImpl());
    }
}
