/*
 * Callbacks for a changed password and for an entered password.
 */
package com.dalvavio.smsdkex.core;

public interface PasswordChangedListener {
    void onPasswordChanged(String oldPassword, String newPassword);

    void onPasswordEntered(String newPassword);
}
