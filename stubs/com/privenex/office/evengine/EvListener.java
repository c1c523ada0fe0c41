/*
 * Stand-in for the native document engine's listener interfaces (a renderer that is not rebuilt).
 * Each callback has an empty default, so a screen implements only the callbacks it needs;
 * EvInterface posts onLoadComplete, onLoadFail, onSaveDoc, onPageMove, onEditCopyCut, onCloseDoc, onTerminate,
 * onInsertFreeformShapes, onObjectPoints (a drawn shape left selected), OnSingleTap (a touch down and up in one place;
 * on a PDF note OnSetCurrAnnot and OnReceiveAnnot instead; on a workbook's filter or list button onSheetAutoFilterMenu or
 * OnSheetDataValidationMenu, on a commented cell view event 15)
 * and the first frame request (getBitmap).
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * Gathers the engine's callbacks into nested interfaces that a screen implements.
 * EngineEditListener builds on EngineViewExtListener, which builds on EngineViewListener, and
 * PdfViewerListener also extends EngineViewListener. EngineSPLDrawListener adds block and extended
 * bitmaps to EngineDrawListener. Defaults that return a value give null for bitmaps, strings and
 * arrays, 0 for counts and onViewEvent, and false for updateBlockBitmap. OnReadEmbedChart(int,
 * int, int, boolean) has a default in five interfaces that do not extend one another, so Java
 * makes a class that implements two of them override it.
 */
public interface EvListener {
    interface EngineViewListener {
        default void GiveWarning(int code) { }
        default void onCloseDoc() { }
        default void onCoreNotify(int code) { }
        default void onEditCopyCut(int nPage, int nRangeStartPara, int nRangeStartCP, String sCopyString, String sCopyOfficeString, int nState) { }
        default void onLoadComplete(int code) { }
        default void onLoadFail(int code) { }
        default void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY points) { }
        default void onOpenComplete() { }
        default void onPageMove(int curPage, int dx, int dy) { }
        default void onSaveDoc(int code, String path) { }
        default void onSearchMode(int a, int b, int c, int d) { }
        default void onSurfaceInitialized(int width, int height) { }
        default void onTerminate() { }
        default void onTotalLoadComplete() { }
        default void onUploadResult(boolean ok, String reason) { }
    }
    interface EngineViewExtListener extends EngineViewListener {
        default void onDrawGetPageThumbnail(int nPageNum) { }
    }
    interface EngineEditListener extends EngineViewExtListener {
        default void OnOLEFormatInfo(int openMode, String fileName) { }
        default void onInsertFreeformShapes() { }
        default void onNewDoc(int nDocType) { }
        default void onPptInsertChart(int nResult) { }
        default void onUndoOrRedo(boolean isUndo, int action, int page1, int page2) { }
    }
    interface EngineDrawListener {
        default Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean flag) { return null; }
        default void onDrawBitmap(int a, int b, int c, int d, int[] values) { }
    }
    interface EngineSPLDrawListener extends EngineDrawListener {
        default Bitmap getBlockBitmap(int left, int size, int widthShort) { return null; }
        default Bitmap getExtBitmap(int widthShort, int widthLong, int type) { return null; }
        default void onDrawBlockBitmap(int guicallback) { }
        default void onDrawExtBitmap(int guicallback, boolean createNewFrame, Rect rcView, Rect rcBlock, int type) { }
        default void onDrawRectBitmap(int guicallback, boolean createNewFrame, Rect rcView, Rect rcBlock) { }
        default boolean updateBlockBitmap(int bitmap, Point ptViewPan, Point ptViewSize, Rect rcView, Rect rcBlock) { return false; }
        default void releaseExtBitmap() { }
        default void releaseScreenBitBlock() { }
    }
    interface EngineBaseListener {
        default void OnDrawChartThumbnail(int index, int width, int height, Bitmap.Config config, byte[] pixels) { }
        default Bitmap getChartThumbnailBitmap(int index, int width, int height) { return null; }
        default String onGetResId(int resId) { return null; }
        default void onPrintMode(String mode) { }
        default void onPrintedCount(int count) { }
        default int onViewEvent(int message, int p1, int p2, int p3, int p4, Object data) { return 0; }
        default void OnReadEmbedChart(int a, int b, int c, boolean d) { }
    }
    interface CellStyleThumbnailListener {
        default void OnDrawPreviewThumbnail(int eventType, int index, int bufferWidth, int bufferHeight, Bitmap.Config config, int bufferCount, byte[] buffer) { }
        default String OnGetCellStyleText(int tag) { return null; }
        default Bitmap OnGetThumbnailPreviewBitmap(int width, int height, int bufferWidth, int bufferHeight) { return null; }
    }
    interface PdfAnnotListener {
        default int OnPDFAnnotationCount(int count) { return 0; }
    }
    interface PdfWidgetListener {
        default void OnPDFWidgetChoiceAnnotation(int type, EV.PDF_ANNOT_ITEM item, int numberOfOptions, boolean multiSelect) { }
        default void OnPDFWidgetTxtAnnotation(EV.PDF_ANNOT_ITEM item) { }
    }
    interface PdfViewerListener extends EngineViewListener {
        default void OnReadEmbedChart(int page, int x, int y, boolean triggered) { }
        default Bitmap GetThumbnailBitmap(int page, int width, int height) { return null; }
        default void OnChangeScreenEnd() { }
        default void OnDrawThumbnailBitmap(int pageNum) { }
        default void OnPDFCantThumbnail() { }
        default void OnPDFCreateAnnotation(long obj, int result, int page, int oldAnnot, int newAnnot, int annotType, String param, String font, String author, String contents, int fontSize, int r2, int g2, int b2, float transparency, int r1, int g1, int b1, float l, float t, float r, float b) { }
        default void OnPDFHyperLink(String uri, int left, int top, int right, int bottom) { }
        default void OnPDFIdleStatus() { }
        default void OnPDFMoveAnnotation(long pdf, float left, float top, float right, float bottom) { }
        default void OnPDFRemoveAnnotation(boolean result) { }
        default void OnPDFRemoveAnnotations(boolean result, int[] pages) { }
        default void OnPDFUndoRedoResult(int result, int[] pages) { }
        default void OnReceiveAnnot() { }
        default void OnReceiveNextAnnot(int result, int annotType, int annotSubtype, int page, String contents, float l, float t, float r, float b, long annot, int newAnnot, int rotation) { }
        default void OnReceivePrevAnnot(int result, int annotType, int annotSubtype, int page, String contents, float l, float t, float r, float b, long annot, int newAnnot, int rotation) { }
        default void OnSelectAnnots(int selectCount, int annotType, int annotSubtype, int annotKind, boolean notable, float pageOrPenSize, boolean hasFillColor, int fillColor, boolean editable, int startPage, boolean resizable, float penSize) { }
        default void OnSetCurrAnnot(int state, int selectCount, int annotType, int annotSubtype, int annotKind, float l, float t, float r, float b, String s, long annot, int param, float startPage, int inkCount) { }
        default void OnSetNextAnnot(int callTime, int prevResult, int page, int newPage, float l, float t, float r, float b, String s, long pdf, int annotKind, float penSize, int useStamp) { }
        default void OnSetPrevAnnot(int callTime, int prevResult, int page, int newPage, float l, float t, float r, float b, String s, long pdf, int annotKind, float penSize, int useStamp) { }
        default void OnSingleTap(int x, int y) { }
    }
    interface EngineWordListener {
        default void onCoreNotify2(int type, int param) { }
        default void onRefNote(int type) { }
        default void onTextToSpeechString(String text) { }
        default void onTrackReviewModeInfo(int mode) { }
        default void onPaperLayoutMode() { }
        default void onSpellCheck(String text, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) { }
        default Bitmap onGetRulerBarBitmap(int width, int height) { return null; }
        default void OnReadEmbedChart(int a, int b, int c, boolean d) { }
    }
    interface PptEditorListener {
        default int[] GetPageList() { return null; }
        default int GetPageListCount() { return 0; }
        default void OnPPTMasterFuncEvent(int msg, boolean on) { }
        default void OnPPTPreviewTimerStop() { }
        default void OnPPTSlideHideCheck(boolean hidden) { }
        default void OnPptDrawMasterLayoutBitmap(int a, int b) { }
        default void OnPptDrawSlidesBitmap(int a, int b) { }
        default Bitmap OnPptGetMasterLayoutBitmap(boolean a, int b, int c, int d, int e, int f, boolean g, String h) { return null; }
        default Bitmap OnPptGetSlidenoteBitmap(int width, int height) { return null; }
        default Bitmap OnPptGetSlidesBitmap(int a, int b, int c, int d, boolean e, String f) { return null; }
        default void OnPptInsertchart(int type) { }
        default void OnPptOnDrawSlidenote(int a) { }
        default void OnPptSlideAnimationPreview() { }
        default void OnPptSlideDelete() { }
        default void OnPptSlideMoveNext() { }
        default void OnPptSlideMovePrev() { }
        default void OnPptSlideShowDrawBitmap() { }
        default void OnPptSlideShowEffectEnd(int effect) { }
        default Bitmap OnPptSlideShowGetBitmap(int width, int height) { return null; }
        default void OnPptSlideexInsert() { }
        default void OnPptSlidenoteStart() { }
        default void OnReadEmbedChart(int a, int b, int c, boolean d) { }
        default void OnSpellCheck(String text, int a, int b, int c, int d, int e, int f, int g, int h) { }
        default void OnSpuitColor(int color, long table) { }
    }
    interface EngineSheetListener {
        default EV.SHEET_CELL_MULTIFORMAT[] onGetTextFontList() { return null; }
        default String OnGetLongDateFormatString() { return null; }
        default String OnGetShortDateFormatString() { return null; }
        default String OnGetTimeFormatString() { return null; }
        default String onGetFormulaFieldText() { return null; }
        default String onGetSystemDate(int year, int month, int day) { return null; }
        default String onGetSystemTime(int nHour, int nMin, double dSec) { return null; }
        default int[] onGetFormulaFieldSelection() { return null; }
        default int[] onGetSheetScrollIInfo() { return null; }
        default void OnReadEmbedChart(int nChartType, int nChartSubType, int nEmbedChartcd, boolean bOnEdit) { }
        default void OnSheetDataValidationAnswerError(int task) { }
        default void OnSheetDataValidationDropDownInput(int nRow) { }
        default void OnSheetDataValidationError(short state, String title, String message) { }
        default void OnSheetDataValidationMenu(String[] items, int[] flags, int itemCount) { }
        default void OnSheetDeleteTableRowCol(int result) { }
        default void OnSheetInitComplete(int result) { }
        default void OnSheetInsertDeleteCellResult(int result) { }
        default void OnSheetInsertTableRowCol(int result) { }
        default void OnSheetPivotFilterMenu(int width, String title, int field, String[] items, boolean[] checks, boolean[] flags, int count, int[] depth) { }
        default void OnSheetTableTotalsRow(int bShow) { }
        default void OnSheetTableTotalsRowMenu(Rect anchor, int columnIndex) { }
        default void onSetDataRange(String string) { }
        default void onSetFormulaFieldSelection(int begin, int end) { }
        default void onSetFormulaFieldText(String formulaText) { }
        default void onSetFormulaSelectionEnabled(int nOffset) { }
        default void onSetNameBoxText(String szName) { }
        default void onSetRangeInputFieldText(String text) { }
        default void onSheetAutoFilterContext(int[] filterRangeArray, int[] indexRangeArray, int[] dataRangeArray, int[] startRangeArray) { }
        default void onSheetAutoFilterMenu(int col, int row, String[] items, boolean[] marked, boolean[] enabled, int sorting, int[] rect) { }
        default void onSheetAutoFilterStartStateCallBack(int nMessage) { }
        default void onSheetAutoFilterStatusChanged(int nMessage) { }
        default void onSheetChart(int type, int result) { }
        default void onSheetCircularReferenceWarning() { }
        default void onSheetDateRangeInputRect(int OnOff, int[] left, int[] top) { }
        default void onSheetDynamicLoading(int loading) { }
        default void onSheetEdit(int nCol, int nRow) { }
        default void onSheetEditBlock() { }
        default void onSheetFilterCommandResult(int result) { }
        default void onSheetFocus() { }
        default void onSheetFormulaRangeRect(int state, int[] left, int[] top) { }
        default void onSheetFunction(int type, int subType, int value) { }
        default void onSheetGoToCell(int result) { }
        default void onSheetIncludeCustomXml() { }
        default void onSheetInputField(int fieldType, int errorCode) { }
        default void onSheetInsertTable(int nMessage) { }
        default void onSheetMemoNavigate(int direction) { }
        default void onSheetNextCommentSearchFinish() { }
        default void onSheetPartialLoad(int index) { }
        default void onSheetPivotTableInDocument(boolean colLineShown, boolean deferredLayout) { }
        default void onSheetPivotTableInDocumentPossible() { }
        default void onSheetPrevCommentSearchFinish() { }
        default void onSheetProtection(int protect) { }
        default void onSheetRefresh() { }
        default void onSheetResizeTable(int result) { }
        default void onSheetSetHyperLinkResult(int result) { }
        default void onSheetSort(int nStatus) { }
        default void onSheetViewChanged(int nPrevViewType) { }
        default void onShowSheet() { }
    }
}
