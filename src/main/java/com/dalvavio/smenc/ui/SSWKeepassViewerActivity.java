package com.dalvavio.smenc.ui;

import com.dalvavio.keepasseditor.KeepassViewerActivity;

/**
 * The KeePass editor as the app starts it (FileViewer, KeepassLauncher).
 */
public class SSWKeepassViewerActivity extends KeepassViewerActivity {
}
