package com.dalvavio.smsdkex.ui;

/**
 * UI the policies report to; the specific dialogs are in BlockUi, PasswordUi and ScanUi.
 */
public interface PolicyUi {
}
