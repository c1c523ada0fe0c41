/*
 * Groups enum constants for activity messages, save kinds, action modes and sub-modes, command
 * types and command functions. None of these enums has fields or methods, so each constant is
 * known only by its name and position. Any code using ordinal() or indexes into values() depends
 * on the declared order, and inserting or reordering constants changes it.
 */
package com.privenex.office;

public class PhBaseDefine {

    /**
     * Message kinds passed to OfficeEventListener.onActivityMessage together with three int
     * parameters, a result and optional objects.
     */
    public enum ActivityMsg {
        ON_INITIALIZED,
        ON_LOAD_COMPLETE,
        ON_TOTOAL_LOAD_COMPLETE,
        ON_NEW_DOCUMENT,
        ON_OPEN_COMPLETE,
        ON_CLOSE_DOC,
        ON_LOAD_FAIL,
        ON_TERMINATE,
        ON_PAGE_MOVE,
        ON_PASTE,
        ON_SAVE_BEFORE,
        ON_SAVE,
        ON_SAVE_BACK,
        ON_SAVEAS,
        ON_SAVE_AFTER,
        ON_SAVE_MULTIINSTANCE,
        ON_SAVEAS_RESULT_MULTIINSTANCE,
        ON_SAVE_BROADCAST,
        ON_HIDE_RULER,
        ON_SHOW_RULER_RESTORE,
        ON_INSERT_BLANK_IMAGE,
        ON_INSERT_BLANK_GALLERY,
        ON_INSERT_BLANK_MOVIE,
        ON_INSERT_BLANK_CAMERA,
        ON_INSERT_BLANK_VIDEO,
        ON_INSERT_BLANK_TABLE,
        ON_INSERT_BLANK_CHART,
        ON_SHEET_HIDE_KEYPAD,
        SHEET_CLEAR_MAIN_FUNCTION_EDIT,
        SHEET_CLEAR_CELL_INLINE_EDIT,
        REQUEST_FOCUS_MAIN_FUNCTION_EDIT,
        eOnNeedToRedraw,
        eOnNeedToCursorDraw,
        eOnHyperLink,
        eOnInfraPenDrawing,
        eOnTemplateDocument,
        eOnNewDocument,
        eOnHideEditPanel,
        eOnHideComponentEditPanel,
        eOnShowEditPanel,
        eOnLocaleChangedEditPanel,
        eOnSetFontStyleEditPanel,
        eOnSetFontSizeEditPanel,
        eOnSetPAlignEditPanel,
        eOnHidePPTCheckEditPanel,
        ON_ACTIONBAR_TITLE_RENAME,
        ON_ACTIONBAR_HIDE_CHILD,
        ON_RECOVERY_RESET_TIMER,
        ON_RECOVERY_PAUSE_TIMER,
        ON_RECOVERY_RESUME_TIMER,
        ON_SURFACE_VIEW_BACKGROUND_CHANGED,
        ON_DOORAY_EXIT,
        ON_SAVE_ENCRYPTION,
        ON_BROKEN_FILE_READ_ONLY
    }

    public enum SaveType { SAVE, SAVE_AS, SAVE_TEMP }

    /** A sub-mode within the action mode; the frame resets it to NORMAL. */
    public enum ActionSubMode { NORMAL }

    /** The editing or viewing mode the document frame is in. */
    public enum PhActionMode {
        NORMAL, FIND, CROP, MULTI_SELECT, PAGE_MOVE, TTS, INSERT_DRAG_TEXTBOX, INSERT_FREEFORM_SHAPES,
        EDIT_ALIGNMENT, EDIT_DELETE_TABLE, EDIT_DRAW_SHAPE, EDIT_DRAW_TABLE, EDIT_LASSO, EDIT_PANNING,
        PEN_DRAW, PEN_EREASE, PEN_EREASE_ALL, PEN_HIGHLIGHT, PEN_LASSO, PEN_OPTION, PEN_PANNING, PEN_RULER,
        PDF_FREE_LINE_ANNOT, PDF_LASSO, SHEET_CHART_DATA_RANGE, SHEET_RESIZE_TABLE, POINTER_DRAW
    }

    public enum CmdType { ACTIVITY_EVENT, ACTIVITY_RESULT, ACTIONBAR_EVENT, INLINEMENU_EVENT }

    public enum CmdFunction {
        CHANGE_EDIT_MODE, CHANGE_VIEW_MODE, DELETE_ENGINE_HANDLE, UDPATE_ENGINE_HANDLE, DOC_BITMAP, DOC_HELP,
        DOC_EDIT_HYPERLINK, DOC_RUN_HYPERLINK, DOC_INSERT_CAMERA, DOC_INSERT_IMAGE, DOC_INSERT_MOVIE,
        DOC_INSERT_TABLE, DOC_INSERT_VIDEO, DOC_PANEL_HIDE, DOC_PANEL_HIDE_COMPONENT, DOC_PANEL_HIDE_PPT_CHECK,
        DOC_PANEL_ONOCALECHANGED, DOC_PANEL_SETFONTSIZE, DOC_PANEL_SETFONTSTYLE, DOC_PANEL_SETPALIGN,
        DOC_PANEL_SHOW, DOC_REFLOW, DOC_SAVE, DOC_SAVEAS, GET_PAGE_THUMBNAIL, GET_PAGE_THUMBNAIL_WITH_PEN
    }
}
