package com.privenex.common.dialog;

/**
 * Makes the dialog fragment of a DialogViewType: SaveAsViewDialog (the save-as form) for
 * SAVE_AS_VIEW, SaveAsEditDialog for SAVE_AS_EDIT on a phone (on a tablet its form is the save-as
 * screen's), ExportDialog (the export form) for EXPORT, a BaseDialogFragment for the others.
 */
public class DialogFactory {

    public static BaseDialogFragment create(DialogViewType type, Object... args) {
        BaseDialogFragment dialog = type == DialogViewType.SAVE_AS_VIEW ? new com.privenex.document.function.save.SaveAsViewDialog()
                : type == DialogViewType.SAVE_AS_EDIT && !app.core.util.DisplayUtil.isTablet() ? new com.privenex.document.function.save.SaveAsEditDialog()
                : type == DialogViewType.EXPORT ? new com.privenex.polarisoffice6.common.ExportDialog() : BaseDialogFragment.newInstance(type);
        for (Object arg : args)
            if (arg instanceof android.content.DialogInterface.OnClickListener)
                dialog.setListener((android.content.DialogInterface.OnClickListener) arg);
        return dialog;
    }

    public static BaseDialogFragment newInstance(DialogViewType type, Object... args) {
        return create(type, args);
    }
}
