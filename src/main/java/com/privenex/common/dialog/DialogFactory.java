package com.privenex.common.dialog;

/**
 * Makes the dialog fragment of a DialogViewType: the large screen's forms (SaveAsViewDialog and
 * SaveAsEditDialog for save as, ExportDialog for export, FileInfoDialog for the file info), the
 * image export's page choice (ExportRangeDialog), a phone's slide show range (AllocatePageDialog), a
 * BaseDialogFragment for the others.
 */
public class DialogFactory {

    public static BaseDialogFragment create(DialogViewType type, Object... args) {
        BaseDialogFragment dialog = type == DialogViewType.SAVE_AS_VIEW ? new com.privenex.document.function.save.SaveAsViewDialog()
                : type == DialogViewType.SAVE_AS_EDIT ? new com.privenex.document.function.save.SaveAsEditDialog()
                : type == DialogViewType.EXPORT ? new com.privenex.polarisoffice6.common.ExportDialog()
                : type == DialogViewType.EXPORT_RANGE ? new ExportRangeDialog()
                : type == DialogViewType.ALLOCATE_PAGE ? new AllocatePageDialog()
                : type == DialogViewType.FILE_INFO_VIEW || type == DialogViewType.FILE_INFO_EDIT ? new com.privenex.component.FileInfoDialog()
                : BaseDialogFragment.newInstance(type);
        int what = 0;
        String text = null;
        for (Object arg : args)
            if (arg instanceof Integer)
                what = (Integer) arg;
            else if (arg instanceof String)
                text = (String) arg;
            else if (arg instanceof com.privenex.document.baseframe.TextInputDialog.RenameListener)   // a row's rename: the row, its name, who is told the new one
                dialog.setRename(what, text, (com.privenex.document.baseframe.TextInputDialog.RenameListener) arg);
            else if (arg instanceof android.os.Handler)   // the share choice: OK hands the handler its message (arg1 the row picked)
                dialog.setMessage(((android.os.Handler) arg).obtainMessage(what, 0, 0));
            else if (arg instanceof com.privenex.office.DocumentInfo)   // the shared document: its name as it is (arg1 0) and as PDF (1)
                dialog.setShareName(((com.privenex.office.DocumentInfo) arg).getFileName());
            else if (arg instanceof android.content.DialogInterface.OnClickListener)
                dialog.setListener((android.content.DialogInterface.OnClickListener) arg);
            else if (arg instanceof DialogCallbacks.RangeSelectListener && dialog instanceof ExportRangeDialog)
                ((ExportRangeDialog) dialog).setRangeListener((DialogCallbacks.RangeSelectListener) arg);
        if (type == DialogViewType.ERROR_EXIT)   // the error's words: the string id the caller names
            dialog.getArguments().putInt(BaseDialogFragment.ARG_MESSAGE, what);
        return dialog;
    }

    public static BaseDialogFragment newInstance(DialogViewType type, Object... args) {
        return create(type, args);
    }
}
