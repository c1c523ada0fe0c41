package com.privenex.sdk;

import android.app.Activity;
import android.app.Dialog;

/**
 * The container's own dialog for an office action; its buttons run the given actions.
 */
public interface IUserCustomDialog {

    enum CUSTOM_DIALOG_TYPE { PRINT }

    Dialog createDialog(CUSTOM_DIALOG_TYPE type, Activity activity, Runnable onConfirm, Runnable onCancel);
}
