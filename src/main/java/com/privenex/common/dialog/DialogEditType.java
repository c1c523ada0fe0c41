package com.privenex.common.dialog;

/**
 * The dialogs the office editors show while editing, by type; the name is the fragment tag.
 */
public enum DialogEditType {
    CELL_EVENT, INSERT_IMAGE, SHEET_DATAVALIDATION_ERROR, SHEET_DELETE_ROW_ERR, SHEET_INSERT_CELL_ERR,
    SHEET_INSERT_STOCK_ERR, SHEET_MERGE, SHEET_RESIZE_TABLE_ERR;

    /** The fragment tag of the dialog. */
    public String getString() {
        return name();
    }
}
