package com.privenex.common.dialog;


/**
 * The dialogs the office screens show by type; the name is the fragment tag.
 */
public enum DialogViewType {
    ALLOCATE_PAGE, ALLOCATE_PAGE_PDF, BROKEN_FILE_READ_ONLY, CUSTOM_SAVE, CUSTOM_SAVEAS, DOORAY_EXIT, DOORAY_UPLOAD, DOORAY_UPLOAD_FAIL, DOORAY_UPLOAD_SUCCESS, EDIT_ENCRYPTED_DOCUMENT, ERROR_EXIT, EXPORT, EXPORT_RANGE, FILE_INFO_EDIT, FILE_INFO_VIEW, INSERT_ONLINEVIDEO, MEMO_NEXT, MEMO_PREV, NETWORK_NOT_CONNECTION, PASSWORD(com.privenex.polarisoffice6.StringIds.cm_hint_password), PDF_BOOKMARK_RENAME(com.privenex.polarisoffice6.StringIds.dm_bookmark), PDF_CANNOT_PRINTING(com.privenex.polarisoffice6.StringIds.dm_print_fail), PROTECT_READ_ONLY, READ_ONLY_FONT, READ_PASSWORD_ONLY, RESIZE_IMAGE, ROTATE_OBJ, SAVE(com.privenex.polarisoffice6.StringIds.dm_save), SAVE_AS_EDIT, SAVE_AS_VIEW, SEARCH_MENU, SHARE(com.privenex.polarisoffice6.StringIds.dm_send_file), SLIDE_HYPLERLINK_BOOKMARK, SPLIT_CELL, WORD_SHEET_HYPERLINK_BOOKMARK(com.privenex.polarisoffice6.StringIds.dm_hyperlink), WRITE_PASSWORD_ONLY;

    /** The title a user reads on the dialogs the phone reaches (the command's word); 0 for the others. */
    final int title;

    DialogViewType() { this(0); }
    DialogViewType(int title) { this.title = title; }

    /** The fragment tag of the dialog. */
    public String getString() {
        return name();
    }
}
