/*
 * Stand-in for the native document engine (a renderer that is not rebuilt): the data structures the engine fills,
 * with the fields the code reads; EV() hands out one instance of each, kept between calls.
 * It draws nothing.
 */
package com.privenex.office.evengine;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.*;
import java.util.*;
import java.util.function.*;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import java.util.Hashtable;
public class EV {
    private final Map<Class<?>, Object> mStructs = new HashMap<>();
    private <T> T struct(Class<T> type, Supplier<T> make) { return type.cast(mStructs.computeIfAbsent(type, k -> make.get())); }
    public static class ANIMATION_INFO {
        public int nOrder;
    }
    public static class ANIMATION_OBJECT {
        public int nAnimationOrderCnt;
        public int[] ptAnimationOrder = new int[0];
        public int nFrameId;
    }
    public static class BOOKMARK_INFO {
        public int nPage;
    }
    public static class BULLET_ITEM_INFO { public int nBulletMode; public int nBulletType; }
    public static class GRADIENT_STOP { public SHAPE_COLOR nGradientStopColor = new SHAPE_COLOR(); public int nGradientStopLocation; }
    public static class BULLET_TYPE {
        public BULLET_ITEM_INFO[] BulletItemInfo = { new BULLET_ITEM_INFO() };
        public int nCurOutlineNumer;
    }
    public static class BWP_GRAP_ATTR_INFO {
        public int eObjectType;
    }
    public static class BWP_OP_INFO {
        public int nCaretMode;
        public int nStatusOP;
        public int nObjectType;
        public int nStatusOPEx;
    }
    public static class CARET_INFO {
        public int bCaret;
        public int nX;
        public int nY;
        public int nHeight;
    }
    public static class CF_ABOVE_AVERAGE {
        public boolean bAboveAverage;
        public boolean bEqualAverage;
        public int nStdDev;
        public int nTextColor;
        public int nFillColor;
        public int nBorderColor;
    }
    public static class CF_CELL_VALUE_BASE {
        public CF_COLOR_SCALE colorScaleCustomAttr = new CF_COLOR_SCALE();
        public CF_DATABAR databarCustomAttr = new CF_DATABAR();
        public CF_ICONSET iconsetCustomAttr = new CF_ICONSET();
    }
    public static class CF_COLOR_SCALE {
        public int nCfvoMinType;
        public int nCfvoMidType;
        public int nCfvoMaxType;
        public int nMinColor;
        public int nMidColor;
        public int nMaxColor;
        public String szCFRuleValueMin;
        public String szCFRuleValueMid;
        public String szCFRuleValueMax;
    }
    public static class CF_CONTAIN_FORMAT {
        public int nOperatorType;
        public int nTextColor;
        public int nFillColor;
        public int nBorderColor;
        public String szCFRuleFormula1;
        public String szCFRuleFormula2;
        public String szCFRuleTimePeriod;
    }
    public static class CF_DATABAR {
        public int nCfvoMinType;
        public int nCfvoMaxType;
        public int nFillColor;
        public int nBorderColor;
        public boolean bGradiant;
        public boolean bDrawBorder;
        public boolean bRTL;
        public boolean bShowValue;
        public int nNegativeFillColor;
        public int nNegativeBorderColor;
        public int nNegativeAxisColor;
        public int nAxisType;
        public int nAxisColor;
        public boolean bSameAsPositiveFill;
        public boolean bSameAsPositiveBorder;
        public int szCFRuleValueMin;
        public int szCFRuleValueMax;
    }
    public static class CF_DUP_UNIQUE {
        public int nTextColor;
        public int nFillColor;
        public int nBorderColor;
    }
    public static class CF_EXPRESSION {
        public int nTextColor;
        public int nFillColor;
        public int nBorderColor;
        public String szCFRuleExpression;
    }
    public static class CF_ICONSET {
        public int nIconType;
        public int nCfvoType1;
        public int nCfvoType2;
        public int nCfvoType3;
        public int nCfvoType4;
        public boolean bIconsetGte1;
        public boolean bIconsetGte2;
        public boolean bIconsetGte3;
        public boolean bIconsetGte4;
        public boolean bIconsetReverse;
        public boolean bShowValue;
        public String szCFRuleValue1;
        public String szCFRuleValue2;
        public String szCFRuleValue3;
        public String szCFRuleValue4;
    }
    public static class CF_TOP10 {
        public boolean bPercent;
        public int nRank;
        public boolean bBottom;
        public int nTextColor;
        public int nFillColor;
        public int nBorderColor;
    }
    public static class CHART_AXES {
        public int nChart;
        public char[] bExistAxes = new char[5];
        public int[] bAxesInfo = new int[5];
        public int[] nAlignment = new int[5];
        public char[] bScaleInfo = new char[5];
        public double[] dLogBase = new double[5];
        public int[] nUnitIndex = new int[5];
        public char bHasMinusValue;
    }
    public static class CHART_BWP_CELL_EDIT_DATA {
        public int nCol;
        public int nRow;
        public String szValue;
    }
    public static class CHART_BWP_SET_VALUE {
        public CHART_BWP_CELL_EDIT_DATA[] pDataArray;
    }
    public static class CHART_DATA {
        public String szXAxisTitle;
        public String szTitle;
        public String szYAxisTitle;
        public int bPlaceHolder;
        public int nLegend;
        public int nMainType;
        public int nSubType;
        public RANGE tRange = new RANGE();
        public String szRange;
        public int bSeriesInRows;
        public int nStyleID;
        public int bExternData;
        public int bPlotVisOnly;
        public int bTitleOverlay;

        /** Fills the chart to insert: type, title texts, series layout, style; bPlaceHolder marks a replacement. */
        public void Set(int mainType, String title, String xAxisTitle, String yAxisTitle, int legend, int seriesInRows, int styleId, int subType, boolean replace) {
            nMainType = mainType; szTitle = title; szXAxisTitle = xAxisTitle; szYAxisTitle = yAxisTitle;
            nLegend = legend; bSeriesInRows = seriesInRows; nStyleID = styleId; nSubType = subType; bPlaceHolder = replace ? 1 : 0;
        }
    }
    public static class CHART_DATALABEL {
        public int nFlag;
        public int nLabelPos;
        public int bEnableNumFmt;
        public int nDecPlaces;
        public int nNegativeType;
        public int nSeperatePos;
        public int nShowOption;
    }
    public static class CHART_FONT {
        public String fName;
        public float fRatio;
    }
    public static class CHART_RAW_DATA {
        public String strCellDataList;
    }
    public static class CHART_RAW_DATA_SIZE {
        public int nRowCount;
        public int nLTCol;
        public int nRBCol;
        public int nLTRow;
    }
    public static class CHART_STYLE_LIST_INFO {
        public int nChartStyleCnt;
        public int[] nChartStyleList;
    }
    public static class CHART_TITLE {
        public int nModifyMask;
        public String szTitle;
    }
    public static class CONFIG_INFO {
        public int nCurCenterPage;
        public int nDocType;
        public int nCurPage;
        public int nTotalPages;
        public int nZoomRatio;
        public int nMinZoom;
        public int nMaxZoom;
        public int nFitToWidthZoomValue;
    }
    public static class DRAW_GRADIENTCOLOR_INFO {
        public boolean bBright;
        public boolean bSupport;
        public long lColor1;
        public long lColor2;
        public long lColor3;
        public long lSelectedColor;
    }
    public static class EDITOR_OBJECT_POINTARRAY {
        public static class EDIT_OBJECT_RANGE { public Point ptStart = new Point(), ptEnd = new Point(); }
        public EDIT_OBJECT_RANGE ptObjRange = new EDIT_OBJECT_RANGE();
        public int nObjectType;
        public int nCursorMode, nEditMode;   // 1, 1: the caret, touched while the document is edited
    }
    public static class FRAME_DETECTION_AREA {
        public float m_dDeviceDIP;
        public int m_nCtrlBoxMargin;
        public int m_nRotCtrlBoxHeight;
        public int m_nFrameDetectionMargin;
        public int m_nSheetDetectionMargin;
        public int m_nVMLShapeHandlePosMargin;
        public int m_nAdjustHandleDetectionMargin;
    }
    public static class GUI_BORDER_EVENT {
        public int nBorderMask;
        public SHAPE_COLOR nCellColor = new SHAPE_COLOR();
        public SHAPE_COLOR nBorderLeftColor = new SHAPE_COLOR();
        public int nBorderStyle;
        public float nBorderWidth;
        public int bBorderOutlineEnabled;
        public int nColorMask;
    }
    public static class HEADER_FOOTER_OPTION {
        public boolean bOptionDifferentFirstPage;
        public boolean bOptionDifferentOddEvenPage;
        public boolean bHeaderLinkedToPreviousSection;
        public boolean bFooterLinkedToPreviousSection;
    }
    public static class HYPER_LINK_EDITOR {
        public boolean bUse;
        public String szHyperLink;
        public int nLinkType;
        public int nPageNum;
    }
    public static class MEDIA_INFO {
        public boolean bLoop;
    }
    public static class PARAATT_INFO {
        public int a_HAlign;
        public int a_VAlign;
        public double a_LeftMargineValue;
        public double a_RightMarginValue;
        public double a_FirstLineValue;
        public int a_ParaTopValue;
        public int a_ParaBottomValue;
        public int a_LineSpace;
        public double a_LineSpaceValue;
    }
    public static class PDF_ANNOT_ITEM {
        public int nPageNum;
        public long pAnnot;
        public int nEditTextType;
        public String szContents;
        public String szEditTextFormat;
        public int nType;
        public int nIndex;
        public float left;
        public float top;
        public float right;
        public float bottom;
        public int style;
        public int nSubType;
        public long time;
        public String pText;
    }
    public static class PDF_BOOKMARK_LIST_ITEM {
        public void clear() { szTitle = null; item = 0; nType = 0; szURL = null; }
        public String szTitle;
        public int nTitleLen;
        public long item;
        public int nType;
        public String szURL;
    }
    public static class PICTURE_TEXTURE_DETAIL {
        public int nPictureTextureSelector;
        public int nPictureTextureType;
        public Bitmap pBitmapData;
    }
    public static class PICTURE_TILING {
        public int nAlignment;
        public int nMirrorType;
        public int nOffsetX;
        public int nOffsetY;
        public int nScaleX;
        public int nScaleY;
    }
    public static class PPTSLIDE_PAGE_LIST {
    }
    public static class PPT_PAPER_INFO {
        public int nPageDirection;
    }
    public static class PPT_SCROLLINFO_EDITOR {
        public int nCurPosY;
        public int nHeight;
    }
    public static class PRINT_INFO {
        public int nPaperSize;
        public int nPrintOptions;
        public int nMargin;
        public int nPrintRes;
        public boolean bShowBorder;
        public String szFilePath;
        public String szPageBoundary;
        public String szOutputPath;
        public boolean bWithDraw;
        public String szOutputFilename;
        public int nEndPage;
        public int nStartPage;
    }
    public static class PROPERTIES {
        public int byPageEdgeWidth;
        public int dwBgColor;
        public int dwEdgeColor;
        public int dwOutlineColor;
        public int nMakeThumbnailPages;
    }
    public static class RANGE {
        public int nRow1;
        public int nCol1;
        public int nRow2;
        public int nCol2;
        public int nLeft;
        public int nTop;
        public int nRight;
        public int nBottom;
    }
    public static class SCROLLINFO_EDITOR {
        public int nCurPosX;
        public int nCurPosY;
        public float nWidth;
        public int nHeight;
    }
    public static class SHAPE_ARROW {
        public int nBeginType;
        public int nEndType;
    }
    public static class SHAPE_COLOR {
        public long nColor;
        public int nThemePaletteIndex;
    }
    public static class SHAPE_EDIT {
        public int nEditShapeSelector;
        public int nShapeID;
    }
    public static class SHAPE_FILL {
        public SHAPE_PICTURE stPictureFill = new SHAPE_PICTURE();
        public SHAPE_GRADIENT_FILL stGradientFill = new SHAPE_GRADIENT_FILL();
        public int nFillSelector;
    }
    public static class SHAPE_GRADIENT_FILL {
        public float fGradientAngle;
        public int nGradientType;
        public int nGradientStopNumbers;
        public int nPreset;
        public GRADIENT_STOP[] stGradientStop = { new GRADIENT_STOP(), new GRADIENT_STOP() };
        public int nGradientDirection;
        public int nGBlur;
        public int nGBlurCenter;
        public int nYOffset;
        public int nXOffset;
    }
    public static class SHAPE_LINE_COLOR {
        public SHAPE_COLOR nSolidColor = new SHAPE_COLOR();
        public int nLineColorSelector;
        public int nSolidTransparency;
    }
    public static class SHAPE_LINE_STYLE {
        public float nWidth;
        public int nDashType;
        public int nCompoundType;
        public SHAPE_ARROW stArrow = new SHAPE_ARROW();
    }
    public static class SHAPE_PICTURE {
        public PICTURE_TEXTURE_DETAIL stPictureTextureDetail = new PICTURE_TEXTURE_DETAIL();
        public boolean bPictureAsTile;
        public PICTURE_TILING stPictureTiling = new PICTURE_TILING();
        public boolean bPictureRotateWithShape;
    }
    public static class SHAPE_PICTURE_CORRECTION {
        public int nBrightnessContrastPreset;
        public int nBrightness;
        public int nContrast;
    }
    public static class SHAPE_QUICK_STYLE {
        public int nShapeThemePreset;
        public int nLineThemePreset;
        public int nShapePreset;
        public int nQuickStyleFrameType;
        public int nPicturePreset;
        public int nImageStylePreset;
    }
    public static class SHAPE_SIZE {
        public boolean bNoChangeAspect;
    }
    public static class SHEET_AUTOFILTER_CONTEXT {
        public RANGE tFilterRange = new RANGE();
        public RANGE tIndexRange = new RANGE();
        public RANGE tDataRange = new RANGE();
        public RANGE tStartRange = new RANGE();
    }
    public static class SHEET_CELL_INFO {
        public RANGE tSelectedRange = new RANGE();
        public RANGE tRowHeader = new RANGE();
        public RANGE tColumnHeader = new RANGE();
        public int wRowHeight;
        public int wColWidth;
        public boolean bProtectedRange;
        public RANGE tActiveRange = new RANGE();
        public RANGE tEditTextRange = new RANGE();
        public SHEET_FORMULA_ERR_INFO oFormulaErrInfo = new SHEET_FORMULA_ERR_INFO();
    }
    public static class SHEET_CELL_MULTIFORMAT {
    }
    public static class SHEET_CELL_STYLE {
        public int nBuiltinId;
    }
    public static class SHEET_EDIT_CFS_INFO {
        public int nCfListSize;
        public int nAverageValue;
        public int nDeleteRuleIndex;
        public int nEditOption;
        public boolean bDisplayRuleInfoByWholeSheet;
        public SHEET_EDIT_C_F[] pCFList = new SHEET_EDIT_C_F[0];
    }
    public static class SHEET_EDIT_C_F {
        public RANGE tCFtargetRuleRange = new RANGE();
        public int eRuleType;
        public boolean bStopIfTrue;
        public String pRangeText;
        public CF_CELL_VALUE_BASE cellValueBaseProperty = new CF_CELL_VALUE_BASE();
        public CF_CONTAIN_FORMAT containFormatOptionProperty = new CF_CONTAIN_FORMAT();
        public CF_TOP10 top10Property = new CF_TOP10();
        public CF_ABOVE_AVERAGE aboveAverageProperty = new CF_ABOVE_AVERAGE();
        public CF_DUP_UNIQUE dupUniqueProperty = new CF_DUP_UNIQUE();
        public CF_EXPRESSION expressionProperty = new CF_EXPRESSION();
    }
    public static class SHEET_FORMAT {
        public int nFormat;
        public int nLanguage;
        public int nTime;
        public int nDateTerm;
        public int bUndo;
        public int nDecimalPlaces;
        public int nAccounting;
        public int nCurrency;
        public int nNegative;
        public int nDate;
        public int nFraction;
        public int bSeparate;
    }
    public static class SHEET_FORMAT_INFO {
        public int wFormat;
        public int wDecimalPlaces;
        public int bSeparate;
        public int wCurrency;
        public int wNegative;
        public int wAccounting;
        public int wDate;
        public int wTime;
        public int wFraction;
        public int wEtc;
        public int wLanguage;
        public int wUserCustom;
        public int wDateTerm;
        public String szFormatCode;
        public String szFontName;
        public long dwCellType;
        public int bItalic;
        public int wHorizontalAlignment;
        public int wVerticalAlignment;
        public int bBold;
        public int bUnderLine;
        public int bDoubleUnderLine;
        public int bStrikeout;
        public int bSuperScript;
        public int bSubScript;
        public long dwFontColor;
        public long dwFillColor;
        public int nFontSize;
        public int bWrap;
        public long dwFontMask;
        public int bProtectionLocked;
    }
    public static class SHEET_FORMULA_ERR_INFO {
        public int nErrorType;
        public RANGE tIndicatorPos = new RANGE();
    }
    public static class SHEET_INFO {
        public String szSheetName;
        public int bProtectSheet;
        public int bFreeze;
        public int bPageBreak;
        public int bArabic;
    }
    public static class SHEET_OUTLINE_GRP_RENDERING_DOT {
        public int nSize;
        public int[] nOutlineLv = new int[0];
        public int[] nPos = new int[0];
    }
    public static class SHEET_OUTLINE_GRP_RENDERING_FULL_LINE {
        public int nSize;
        public int nHighestOutlineLv;
        public boolean[] bRenderLine = new boolean[0];
        public int[] nOutlineLv = new int[0];
        public int[] nStartPos = new int[0];
        public int[] nEndPos = new int[0];
        public boolean[] bRenderButton = new boolean[0];
        public boolean[] bPlus = new boolean[0];
    }
    public static class SHEET_PROTECT_OPTION {
        public boolean bSheet;
        public boolean bSelectLockedCells;
        public boolean bSelectUnlockedCells;
    }
    public static class SLIDE_SHOW_EFFECT {
        public int bAdvClick;
        public int nEffectType;
    }
    public static class SLIDE_SHOW_SETTING {
        public int nStartPage;
        public int nEndpage;
    }
    public static class SORTING_INFO {
        public boolean bCaseSensitive;
        public boolean bColumnSort;
        public int[] nKeyArray;
        public int nKeyCount;
        public int nHandle;
    }
    public static class SUMMARY_DATA {
        public int nPage;
        public int nWords;
        public String szTitle;
        public String szAuthor;
        public String szModifiedBy;
    }
    public static class TABLE_ATT {
        public int nMask;
        public int bAlign;
    }
    public static class TABLE_INFO {
        public int nID;
        public String szTableName;
        public int nTableStyleAtt;
        public int nTableStyleID;
        public RANGE tableRange = new RANGE();
    }
    public static class THUMBNAIL_DATA {
        public int eThumbnailType;
        public int nThemeFormatSchemeType;
        public int nThumbnailCnt;
        public int nThumbnailDpi;
        public int nThumbnailIdx;
    }
    public static class TRACK_CHANGES_MODE_INFO {
        public boolean bTrackEnabled;
        public int nReviewMode;
    }
    public static class WATERMARK {
        public int nSelector;
        public boolean bWashout;
        public int nScale;
    }
    public static class WORD_CHANGES_DATA {
        public String szChangesContent;
        public String szAuthor;
        public int nChangesType;
    }
    public static class WORD_COUNT_STATISTICS {
        public int nCharWithoutSpaceCnt;
        public int nCharCnt;
        public int nParaCnt;
        public int nLineCnt;
        public int nWordCnt;
    }
    public static class WORD_REVIEWER_INFO {
        public void clear() { }
        public boolean bShow;
        public String szReviewerName;
    }
    public EV.ANIMATION_OBJECT getAnimationObject() { return struct(EV.ANIMATION_OBJECT.class, EV.ANIMATION_OBJECT::new); }
    public EV.CHART_BWP_CELL_EDIT_DATA getChartBwpCellEditData() { return struct(EV.CHART_BWP_CELL_EDIT_DATA.class, EV.CHART_BWP_CELL_EDIT_DATA::new); }
    public EV.CHART_BWP_SET_VALUE getChartBwpSetValue() { return struct(EV.CHART_BWP_SET_VALUE.class, EV.CHART_BWP_SET_VALUE::new); }
    public EV.DRAW_GRADIENTCOLOR_INFO getGradientDrawInfo() { return struct(EV.DRAW_GRADIENTCOLOR_INFO.class, EV.DRAW_GRADIENTCOLOR_INFO::new); }
    public EV.CHART_DATA getNewChartData() { return struct(EV.CHART_DATA.class, EV.CHART_DATA::new); }
    public EV.SHEET_EDIT_C_F getNewSheetCF() { return new EV.SHEET_EDIT_C_F(); }
    public EV.PDF_ANNOT_ITEM getPdfAnnotationListItem() { return new EV.PDF_ANNOT_ITEM(); }
    public EV.PDF_BOOKMARK_LIST_ITEM getPdfBookmarkListItem() { return new EV.PDF_BOOKMARK_LIST_ITEM(); }
    public EV.PPT_SCROLLINFO_EDITOR getPptScrollinfoEditor() { return struct(EV.PPT_SCROLLINFO_EDITOR.class, EV.PPT_SCROLLINFO_EDITOR::new); }
    public EV.PPTSLIDE_PAGE_LIST getPptslidePageList() { return struct(EV.PPTSLIDE_PAGE_LIST.class, EV.PPTSLIDE_PAGE_LIST::new); }
    public EV.PRINT_INFO getPrintInfo() { return struct(EV.PRINT_INFO.class, EV.PRINT_INFO::new); }
    public EV.RANGE getRange() { return struct(EV.RANGE.class, EV.RANGE::new); }
    public EV.SHAPE_QUICK_STYLE getShapeQuickStyleInfo() { return struct(EV.SHAPE_QUICK_STYLE.class, EV.SHAPE_QUICK_STYLE::new); }
    public EV.SHEET_AUTOFILTER_CONTEXT getSheetAutoFilterContext() { return struct(EV.SHEET_AUTOFILTER_CONTEXT.class, EV.SHEET_AUTOFILTER_CONTEXT::new); }
    public EV.SHEET_CELL_STYLE getSheetCellStyle() { return struct(EV.SHEET_CELL_STYLE.class, EV.SHEET_CELL_STYLE::new); }
    public EV.SHEET_EDIT_C_F getSheetEditCF() { return struct(EV.SHEET_EDIT_C_F.class, EV.SHEET_EDIT_C_F::new); }
    public EV.SHEET_EDIT_CFS_INFO getSheetEditCFSInfo() { return struct(EV.SHEET_EDIT_CFS_INFO.class, EV.SHEET_EDIT_CFS_INFO::new); }
    public EV.SHEET_FORMAT getSheetFormat() { return struct(EV.SHEET_FORMAT.class, EV.SHEET_FORMAT::new); }
    public EV.SHEET_INFO getSheetInfo() { return struct(EV.SHEET_INFO.class, EV.SHEET_INFO::new); }
    public EV.SHEET_OUTLINE_GRP_RENDERING_DOT getSheetOutlineGrpRenderingDot() { return struct(EV.SHEET_OUTLINE_GRP_RENDERING_DOT.class, EV.SHEET_OUTLINE_GRP_RENDERING_DOT::new); }
    public EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE getSheetOutlineGrpRenderingFullLine() { return struct(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE.class, EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE::new); }
    public EV.SORTING_INFO getSortingInfo() { return struct(EV.SORTING_INFO.class, EV.SORTING_INFO::new); }
    public EV.TABLE_INFO getTableInfo() { return struct(EV.TABLE_INFO.class, EV.TABLE_INFO::new); }
    public EV.THUMBNAIL_DATA getThumbnailData() { return struct(EV.THUMBNAIL_DATA.class, EV.THUMBNAIL_DATA::new); }
    public EV.WATERMARK getWatermark() { return struct(EV.WATERMARK.class, EV.WATERMARK::new); }
    public EV.WORD_REVIEWER_INFO getWordReviewerInfo() { return struct(EV.WORD_REVIEWER_INFO.class, EV.WORD_REVIEWER_INFO::new); }
}
