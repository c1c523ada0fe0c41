package com.privenex.common.dialog;

/**
 * Makes the dialog fragment of a DialogViewType: the large screen's forms (SaveAsViewDialog and
 * SaveAsEditDialog for save as, ExportDialog for export, FileInfoDialog for the file info), a
 * BaseDialogFragment for the others.
 */
public class DialogFactory {

    public static BaseDialogFragment create(DialogViewType type, Object... args) {
        BaseDialogFragment dialog = type == DialogViewType.SAVE_AS_VIEW ? new com.privenex.document.function.save.SaveAsViewDialog()
                : type == DialogViewType.SAVE_AS_EDIT ? new com.privenex.document.function.save.SaveAsEditDialog()
                : type == DialogViewType.EXPORT ? new com.privenex.polarisoffice6.common.ExportDialog()
                : type == DialogViewType.FILE_INFO_VIEW || type == DialogViewType.FILE_INFO_EDIT ? new com.privenex.component.FileInfoDialog()
                : BaseDialogFragment.newInstance(type);
        for (Object arg : args)
            if (arg instanceof android.content.DialogInterface.OnClickListener)
                dialog.setListener((android.content.DialogInterface.OnClickListener) arg);
        return dialog;
    }

    public static BaseDialogFragment newInstance(DialogViewType type, Object... args) {
        return create(type, args);
    }
}
