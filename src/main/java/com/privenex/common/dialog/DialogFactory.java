package com.privenex.common.dialog;

/**
 * Makes the dialog fragment of a DialogViewType.
 */
public class DialogFactory {

    public static BaseDialogFragment create(DialogViewType type, Object... args) {
        BaseDialogFragment dialog = BaseDialogFragment.newInstance(type);
        for (Object arg : args)
            if (arg instanceof android.content.DialogInterface.OnClickListener)
                dialog.setListener((android.content.DialogInterface.OnClickListener) arg);
        return dialog;
    }

    public static BaseDialogFragment newInstance(DialogViewType type, Object... args) {
        return create(type, args);
    }
}
