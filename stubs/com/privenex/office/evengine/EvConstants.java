/*
 * Stand-in for the native document engine (a renderer that is not rebuilt): the one constant
 * holder that E and EvConstants both name. The code passes the engine's values as literals, so
 * its groups carry no members; they stay as the types the code implements.
 */
package com.privenex.office.evengine;

public interface EvConstants {
    interface EV_AREA_SUB_CHART_TYPE { }
    interface EV_BAR_SUB_CHART_TYPE { }
    interface EV_BOOKMARK_EDITOR_MODE { }
    interface EV_BORDER_STYLE { }
    interface EV_BULLET_NUMBERING { }
    interface EV_CARET_MARK { }
    interface EV_CELL_DELETE_MODE { }
    interface EV_CELL_INSERT_DELETE { }
    interface EV_CELL_INSERT_MODE { }
    interface EV_CHART_BAR_TYPE { }
    interface EV_CHART_LEGEND { }
    interface EV_CHART_SERIES { }
    interface EV_CHART_TYPE { }
    interface EV_CLIPBOARD_MODE { }
    interface EV_COLUMN_SUB_CHART_TYPE { }
    interface EV_CORENOTIFY2 { }
    interface EV_DOCTYPE { }
    interface EV_DOUGHNUT_SUB_CHART_TYPE { }
    interface EV_EDIT_CURSOR_MODE { }
    interface EV_EDIT_OBJECT_BASE_TYPE { }
    interface EV_EDIT_OBJECT_TYPE { }
    interface EV_ERROR_CODE { }
    interface EV_GUI_EVENT { }
    interface EV_HID_ACTION { }
    interface EV_IMAGE_MASK { }
    interface EV_INDENTATION { }
    interface EV_LINE_SUB_CHART_TYPE { }
    interface EV_MASK_ATT { }
    interface EV_MOVE_TYPE { }
    interface EV_PAGEBREAK_TYPE { }
    interface EV_PAGELAYOUT_SCOPE { }
    interface EV_PARAGRAPH_ALIGN { }
    interface EV_PARAGRAPH_MASK { }
    interface EV_PEN_MODE { }
    interface EV_PIE_SUB_CHART_TYPE { }
    interface EV_RADAR_SUB_CHART_TYPE { }
    interface EV_REDO_UNDO { }
    interface EV_ROTATE_TYPE { }
    interface EV_SCATTER_SUB_CHART_TYPE { }
    interface EV_SCREENMODE_TYPE { }
    interface EV_SELECT_CELL_MODE { }
    interface EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET { }
    interface EV_SHAPE_3DROTATION_PRESET { }
    interface EV_SHAPE_FILL_SELECTOR { }
    interface EV_SHAPE_FORMAT_SELECTOR { }
    interface EV_SHAPE_GRADIENT_DIRECTION { }
    interface EV_SHAPE_GRADIENT_TYPE { }
    interface EV_SHAPE_LINE_ARROW_TYPE { }
    interface EV_SHAPE_LINE_STYLE_DASH { }
    interface EV_SHAPE_REFLECTION_PRESET { }
    interface EV_SHAPE_SHADOW_PRESET { }
    interface EV_SHEERT_CHART_DIMENSIONS { }
    interface EV_SHEET_CHART_AXIS { }
    interface EV_SHEET_EDIT { }
    interface EV_SHEET_FORMULA_ERR_TYPE { }
    interface EV_SLIDESHOW_PLAY_TYPE { }
    interface EV_SLIDE_TEMPLATE_TYPE { }
    interface EV_STATUS { }
    interface EV_STATUS_EX { }
    interface EV_STOCK_SUB_CHART_TYPE { }
    interface EV_SURFACE_SUB_CHART_TYPE { }
    interface EV_TTS_REQUEST_TYPE { }
    interface EV_WORD_BULLET_TYPE { }
    interface EV_WORD_CELL_EQUAL_WIDTH_HEIGHT { }
    interface EV_WORD_CELL_MERGE_SEP { }

    /** The open document's file type by its extension, in the launcher's numbers (5 .ppt, 6 .pptx ...). */
    static int getDocType() { String p = EvInterface.getInterface().IGetOpenPath(); return p == null ? 0 : new app.externalapi.DocTypeResolver().getDocTypeForFileName(p); }
    static boolean isDocumentProtected() { return EvInterface.getInterface().IGetBWPProtectStatusInfo() != 0; }
}
