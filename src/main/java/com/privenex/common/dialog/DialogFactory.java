package com.privenex.common.dialog;

/**
 * Makes the dialog fragment of a DialogViewType.
 */
public class DialogFactory {

    public static BaseDialogFragment create(DialogViewType type, Object... args) {
        return BaseDialogFragment.newInstance(type);
    }

    public static BaseDialogFragment newInstance(DialogViewType type, Object... args) {
        return create(type, args);
    }
}
