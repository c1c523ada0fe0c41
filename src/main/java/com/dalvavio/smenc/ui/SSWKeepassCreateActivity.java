package com.dalvavio.smenc.ui;

import com.dalvavio.keepasseditor.KeepassCreateActivity;

/**
 * New KeePass database screen as the app starts it (BottomSheetHandler).
 */
public class SSWKeepassCreateActivity extends KeepassCreateActivity {
}
