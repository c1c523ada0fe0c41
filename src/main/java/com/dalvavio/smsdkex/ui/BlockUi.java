/*
 * Policy UI that can show and dismiss a block dialog for a policy exception and can show a sync
 * dialog.
 */
package com.dalvavio.smsdkex.ui;

import com.dalvavio.smsdkex.core.PolicyException;

public interface BlockUi extends PolicyUi {
    void showBlockDialog(PolicyException policyException);

    void dismissBlockDialog();

    void showSyncDialog();
}
