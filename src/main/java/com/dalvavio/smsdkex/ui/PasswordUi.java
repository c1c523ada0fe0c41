/*
 * Policy UI for login and for setting and changing the password. A change request records whether
 * the user or a policy caused it.
 */
package com.dalvavio.smsdkex.ui;

public interface PasswordUi extends PolicyUi {
    enum ChangePasswordCause {
        USER,
        POLICY
    }

    void showChangePasswordDialog(ChangePasswordCause cause);

    void showLoginDialog();

    void showSetPasswordDialog();
}
