/*
 * Declares the cell formatting and editing interface that the sheet editor calls; getInstance
 * creates a single CellPropertyImpl on first use. Most operations are abstract and left to that
 * subclass. getCellInfo and the outline, freeze, show-hide, delete and selection-type helpers call
 * evInterface directly. getCellInfo reads one SHEET_CELL_INFO snapshot and turns each engine RANGE
 * into a new CellRange through cells, which writes every index under all of CellRange's alias
 * names alongside the pixel bounds. The enums list the number, date, time, fraction,
 * negative-number and style presets.
 */
package com.privenex.engine.api.property;

import app.externalapi.DocTypeResolver;
import app.core.engine.api.sheet.SheetObjectInfo;
import app.sheet.engine.CellRange;
import com.privenex.office.evengine.EV;

public abstract class SheetCellAPI extends DocTypeResolver implements CellRange.Listener {
	
	/**
	 * Volatile for the same double-checked locking used in ChartAPI and ShapeAPI: getInstance
	 * reads it without locking and creates the instance only once, under the class lock.
	 */
	private static volatile SheetCellAPI mInstance;

	SheetCellAPI() {}
	
	public static SheetCellAPI getInstance() {
		if (mInstance == null) {
			synchronized (SheetCellAPI.class) {
				if (mInstance == null)
					mInstance = new CellPropertyImpl();
			}
		}	
		return mInstance;
	}
	
	/**
	 * left, right, diagonalEdge and span are created with the holder, but top and bottom stay null
	 * until assigned, so readers must check them for null.
	 */
	public class SheetCellBorderSet {
		public int lineWeight;
		public int lineStyle;
		public CellRange left = new CellRange();
		public CellRange right = new CellRange();
		public CellRange top;
		public CellRange bottom;
		public CellRange diagonalEdge = new CellRange();
		public boolean hasDiagonal;
		public SheetCellSpan span = new SheetCellSpan();

		// true when left and right cover the same range
		public boolean isSymmetric() {
			// Returns false if either side is null; otherwise it compares only the four cell
			// indices, not the pixel bounds. Example: left rows 2–5, cols 1–1 and right rows 2–5,
			// cols 1–1 gives true; change right.endCol to 2 and it gives false.
			return (left == null || right == null)
				? false
				: (
					left.startRow == right.startRow
					&&
					left.endRow == right.endRow
					&&
					left.startCol == right.startCol
					&&
					left.endCol == right.endCol
				  );
		}
	}
	
	public class SheetCellSpan {
		public int count;
		public CellRange bounds = new CellRange();
	}
	
	/**
	 * Every field starts at 0 or null, so a holder nothing has filled cannot be told apart from
	 * one filled with zeros.
	 */
	public class SheetCellProperties {
		public int rowIndex;
		public int columnIndex;
		public int firstRow	;
		public int horizontalAlign;
		public int verticalAlign;
		public int wrapMode;
		public int indentLevel;
		public int rotation;
		public int numberFormat;
		public int fontIndex;
		public int fontColor;
		public int fillColor;
		public int borderIndex;
		public int styleIndex;
		public String text;
		public String formula;
		public long timestamp;
		public int lineWeight;
		public int patternType;
		public int shrinkFlag;
		public int lockedFlag;
		public int hiddenFlag;
		public int rowHeight;
		public int columnWidth;
		public int decimalPlaces;
		public int protectionType;
		public int validationIndex;
		public long createdAt;
		public long modifiedAt;
		public long accessedAt;
		public int mergeCols;
		public int spanRows;
		public int spanCols;
		public int spanDepth;
	}

	/** The current cell's properties as the sheet editor reads them, with its number category. */
	public class CellFormat extends SheetCellProperties {
		/**
		 * Extends SheetCellProperties, so getDetails returns all the base fields plus these five.
		 */
		public int category;
		public int currencyType;
		public int fontSize;
		public int listCount;
		public int validationType;
	}

	/** What the engine reports about the selection: ranges in cells, bounds in pixels. */
	public class CellInfo {
		/**
		 * Each CellRange and Point here is null until getCellInfo fills it. rangeInfo and
		 * objectInfo are created up front, and span stays null until getCellInfo assigns one.
		 */
		public CellRange selectedRange, activeCell, selectedCell, range, mergeRange, cellBounds, textBounds;
		public android.graphics.Point left, right, diagonalEdge;
		public RangeInfo rangeInfo = new RangeInfo();
		public int rowHeight, columnWidth;
		public SheetCellSpan span;
		public SheetObjectInfo objectInfo = new SheetObjectInfo();

		/** True when the active cell is a merged cell of more than one row or column. */
		public boolean isMerged() {
			// A null mergeRange gives false. Example: rows 3–3, cols 2–4 differ in columns, so
			// true; rows 3–3, cols 2–2 is a single cell, so false.
			return mergeRange != null && (mergeRange.endRow != mergeRange.startRow || mergeRange.endCol != mergeRange.startCol);
		}
	}

	/** A range reference being entered (type 0: none). */
	public class RangeInfo {
		public int type;
		public CellRange range = new CellRange();
	}

	/** Fills a new CellInfo from the engine's cell info. */
	public CellInfo getCellInfo() {
		// One engine call; every field below is read from this same snapshot, so the fields agree
		// with one another as of that moment.
		EV.SHEET_CELL_INFO src = evInterface.IGetCellInfo();
		CellInfo info = new CellInfo();
		// Each cells call builds a new CellRange, so fields filled from the same source range
		// share no object, and changing one leaves the others unchanged.
		info.selectedRange = cells(src.tSelectedRange);
		info.range = cells(src.tSelectedRange);
		info.activeCell = cells(src.tActiveRange);
		info.selectedCell = cells(src.tActiveRange);
		info.mergeRange = cells(src.tActiveRange);
		info.cellBounds = cells(src.tActiveRange);
		info.textBounds = cells(src.tEditTextRange);
		// The points take only the pixel left and top of each source range; the cell indices are
		// not used here.
		info.left = new android.graphics.Point(src.tActiveRange.nLeft, src.tActiveRange.nTop);
		info.right = new android.graphics.Point(src.tSelectedRange.nLeft, src.tSelectedRange.nTop);
		info.diagonalEdge = new android.graphics.Point(src.tEditTextRange.nLeft, src.tEditTextRange.nTop);
		info.rangeInfo.range = cells(src.tSelectedRange);
		info.rowHeight = src.wRowHeight;
		info.columnWidth = src.wColWidth;
		info.span = new SheetCellSpan();
		info.span.count = src.oFormulaErrInfo.nErrorType;
		info.span.bounds = cells(src.oFormulaErrInfo.tIndicatorPos);
		return info;
	}

	/** Cell indexes (row/col, start/end, row1/col1...) and pixel bounds (left/top/right/bottom). */
	private static CellRange cells(EV.RANGE r) {
		// Example: nRow1 2, nCol1 1, nRow2 4, nCol2 3 gives row, row1 and startRow 2; col, col1
		// and startCol 1; lastRow, row2 and endRow 4; lastColumn, col2 and endCol 3. Filling every
		// alias means callers get the same value whichever naming they read.
		CellRange c = new CellRange();
		c.row = c.row1 = c.startRow = r.nRow1;
		c.col = c.col1 = c.startCol = r.nCol1;
		c.lastRow = c.row2 = c.endRow = r.nRow2;
		c.lastColumn = c.col2 = c.endCol = r.nCol2;
		// Pixel bounds are copied as they are, beside the cell indices, with no conversion.
		c.left = r.nLeft;
		c.top = r.nTop;
		c.right = r.nRight;
		c.bottom = r.nBottom;
		return c;
	}
	

	/**
	 * SHEET_DATE_MAX follows the 22 numbered formats, so its ordinal is 22.
	 * SheetNumFormNegativeType and SheetCellFormatType end the same way, with MAX ordinals 5 and
	 * 12.
	 */
	public enum SheetDateFormatType {
		SHEET_DATE_1,
		SHEET_DATE_2,
		SHEET_DATE_3,
		SHEET_DATE_4,
		SHEET_DATE_5,
		SHEET_DATE_6,
		SHEET_DATE_7,
		SHEET_DATE_8,
		SHEET_DATE_9,
		SHEET_DATE_10,
		SHEET_DATE_11,
		SHEET_DATE_12,
		SHEET_DATE_13,
		SHEET_DATE_14,
		SHEET_DATE_15,
		SHEET_DATE_16,
		SHEET_DATE_17,
		SHEET_DATE_18,
		SHEET_DATE_19,
		SHEET_DATE_20,
		SHEET_DATE_21,
		SHEET_DATE_22,
		SHEET_DATE_MAX
	}
	
	public enum SheetTimeFormatType {
		SHEET_TIME_1,
		SHEET_TIME_2,
		SHEET_TIME_3,
		SHEET_TIME_4,
		SHEET_TIME_5,
		SHEET_TIME_6,
		SHEET_TIME_7,
		SHEET_TIME_8,
		SHEET_TIME_9,
		SHEET_TIME_10,
		SHEET_TIME_11,
		SHEET_TIME_12,
		SHEET_TIME_13
	}
	
	public enum SheetDateFormatTermType {
		SHEET_DATE_TERM_BC,
		SHEET_DATE_TERM_AC
	}
	
	public enum LocaleType {
		LOCALE_KOREAN,
		LOCALE_RUSSIAN,				// 러시아어
		LOCALE_S_CHINESE,			// 간체 중국어(대륙)
		LOCALE_US_ENGLISH			// 미국 영어
	}
	
	public enum SheetFractionType {
		SHEET_FRACTION_UPTO_1_DIGIT,		// 31/2 - one digit fraction (. / .)
		SHEET_FRACTION_UPTO_2_DIGIT,		// 31/32 - two digit fraction (. / . .)
		SHEET_FRACTION_UPTO_3_DIGIT,		// 312/999 - three digit fraction (. / . . .)
		SHEET_FRACTION_BY_2,				// denominator = 2
		SHEET_FRACTION_BY_4,				// denominator = 4
		SHEET_FRACTION_BY_8,				// denominator = 8
		SHEET_FRACTION_BY_16,				// denominator = 16
		SHEET_FRACTION_BY_10,				// denominator = 10
		SHEET_FRACTION_BY_100				// denominator = 100
		
	}
	
	public enum SheetCellStylePreset {
		CELL_STYLE_STANDARD,			// 표준
		CELL_STYLE_COMMA,				// 쉼표
		CELL_STYLE_CURRENCY,			// 통화
		CELL_STYLE_PERCENT,				// 백분율
		CELL_STYLE_COMMA_0,				// 쉼표[0]
		CELL_STYLE_CURRENCY_0,			// 통화[0]
		CELL_STYLE_FOLLOWRED_HYPERLINK,	// 열린 하이퍼링크
		CELL_STYLE_HYPERLINK,			// 하이퍼링크
		CELL_STYLE_MEMO,				// 메모
		CELL_STYLE_WARNNING,			// 경고 메시지
		CELL_STYLE_TITLE,				// 제목
		CELL_STYLE_TITLE1,
		CELL_STYLE_TITLE2,
		CELL_STYLE_TITLE3,
		CELL_STYLE_TITLE4,
		CELL_STYLE_INPUT,				// 입력
		CELL_STYLE_OUTPUT,				// 출력
		CELL_STYLE_CALC,                // 계산용
		CELL_STYLE_CELL_CONFIRM,   		// 셀 확인 
		CELL_STYLE_LINKED_CELL,         // 연결된 셀 
		CELL_STYLE_SUMMARY,				// 요약
		CELL_STYLE_GOOD,				// 좋음
		CELL_STYLE_BAD,					// 나쁨
		CELL_STYLE_NORMAL,				// 표준
		CELL_STYLE_BLUE_EMPHA_100,		// 강조 1 100
		CELL_STYLE_BLUE_EMPHA_20,		// 강조 1 20
		CELL_STYLE_BLUE_EMPHA_40,		// 강조 1 40 
		CELL_STYLE_BLUE_EMPHA_60,		// 강조 1 60 
		CELL_STYLE_RED_EMPHA_100,
		CELL_STYLE_RED_EMPHA_20,
		CELL_STYLE_RED_EMPHA_40,
		CELL_STYLE_RED_EMPHA_60,
		CELL_STYLE_PURPLE_EMPHA_100,
		CELL_STYLE_PURPLE_EMPHA_20,
		CELL_STYLE_PURPLE_EMPHA_40,
		CELL_STYLE_PURPLE_EMPHA_60,
		CELL_STYLE_ORANGE_EMPHA_100,
		CELL_STYLE_ORANGE_EMPHA_20,
		CELL_STYLE_ORANGE_EMPHA_40,
		CELL_STYLE_ORANGE_EMPHA_60,
		CELL_STYLE_SKY_EMPHA_100,
		CELL_STYLE_SKY_EMPHA_20,
		CELL_STYLE_SKY_EMPHA_40,
		CELL_STYLE_SKY_EMPHA_60,
		CELL_STYLE_GREEN_EMPHA_100,
		CELL_STYLE_GREEN_EMPHA_20,
		CELL_STYLE_GREEN_EMPHA_40,
		CELL_STYLE_GREEN_EMPHA_60,			 
		CELL_STYLE_INFO_TEXT			// 설명 텍스트
	}
	
	public enum SheetNumFormNegativeType {
		SHEET_NEGATIVE_BRACKETS_RED,	// (기호+적처리+항상표시)
		SHEET_NEGATIVE_BRACKETS_BLACK,	// (기호+항상표시)
		SHEET_NEGATIVE_RED, 			// (기호+적처리)
		SHEET_NEGATIVE_SIGN_BLACK,		// -1234
		SHEET_NEGATIVE_SIGN_RED,		// -1234(red)
		SHEET_NEGATIVE_MAX
	}
	
	public enum SheetCellFormatType
	{
		SHEET_FORMAT_GENERAL,		//	일반
		SHEET_FORMAT_NUMBER,		//	숫자
		SHEET_FORMAT_CURRENCY,		//	통화
		SHEET_FORMAT_ACCOUNTING,	//	회계
		SHEET_FORMAT_DATE,			//	날짜
		SHEET_FORMAT_TIME,			//	시간
		SHEET_FORMAT_PERCENTAGE,	//	백분율
		SHEET_FORMAT_FRACTION,		//	분수
		SHEET_FORMAT_SCIENTIFIC,	//	지수
		SHEET_FORMAT_TEXT,			//	텍스트
		SHEET_FORMAT_ETC,			//	기타
		SHEET_FORMAT_USERCUSTOM,		//	사용자지정
		SHEET_FORMAT_MAX
	}
	
	/**
	 * Abstract, and separate from CellInfo.isMerged, which is computed from a getCellInfo snapshot
	 * instead of being answered by the subclass.
	 */
	public abstract boolean isMerged();
	
	public abstract void unmerge();
	
	public abstract void mergeCells(int row, int col);
	 
	public abstract void setNumberFormat(int type, int subtype, int option);
	
	public abstract void setTextColor(int colorIndex, int hex);
	
	public abstract void setFillColor(int colorIndex, int hex);
	
	public abstract void setWrapText(int enabled);
		
	public abstract void setBorderStyle(int location, int cellLine, int lineWeight);
	
	public abstract void setIndent(int direction);
	
	public abstract void setVerticalAlign(int align);
	
	public abstract void setFontStyle(int attributes, int value);
	
	public abstract void setHorizontalAlign(int align);
	
	public abstract void setShrinkToFit(int enabled);
	
	public abstract void setLocked(int enabled);
	
	public abstract void clearContents();
		
	public abstract void setRowColVisibility();
	
	public abstract void clearNotes();
	
	public abstract void autoFit();
	
	public abstract void flush();
	
	public abstract SheetCellProperties getStyle();
	
	public abstract void setStyleIndex(int styleIndex);
	
	public abstract void beginEdit();
	
	public abstract void endEdit();
    
	public abstract int getFormatIndex(SheetCellFormatType type);
	
	public abstract int getRowIndex();
	    
    public abstract int getDateFormatIndex(SheetDateFormatType type);

    public abstract SheetCellFormatType getFormatType(int index);
		
    public abstract SheetCellBorderSet getBorderSet();
            
    public abstract SheetCellStylePreset getStylePreset();
    
    public abstract int getFontIndex(int type, int index);
	        
    public abstract String[] getCellTexts(int row, int col);
    
	public abstract CellFormat getDetails();  
	
    public abstract int getMergeCount(int depth);
    
    public abstract String[] getRowTexts(int row);
    
    public abstract void saveState();
    
    public abstract void restoreState();

    public abstract void setDecimalPlaces(int value);
	
	public abstract void setColumnWidth(int width);
	
	public abstract void setRowHeight(int height);

	// ---- the names the sheet editor calls these by ----
	/** The selected range on the sheet. */
	public class SelectionInfo {
		/**
		 * The Rect starts with all four edges at 0.
		 */
		public android.graphics.Rect range = new android.graphics.Rect();
	}

	/**
	 * Calls ICharInput with no arguments, so no edit text is passed from here.
	 */
	public void commitEdit() { evInterface.ICharInput(); }
	/** Outline commands: 1 groups, 2 ungroups, 3 shows and 4 hides the detail of the selected rows. */
	public void groupRows() { evInterface.ISheetHideShowOutlineGroup(1, 0, 0, true, false); }
	/**
	 * All four outline helpers pass the same trailing arguments 0, 0, true, false and differ only
	 * in the command number.
	 */
	public void ungroupRows() { evInterface.ISheetHideShowOutlineGroup(2, 0, 0, true, false); }
	public void showDetail() { evInterface.ISheetHideShowOutlineGroup(3, 0, 0, true, false); }
	public void hideDetail() { evInterface.ISheetHideShowOutlineGroup(4, 0, 0, true, false); }
	/** The engine's fix-frame call toggles the frozen panes. */
	public void freezePanes() { evInterface.ISheetFixFrame(); }
	public void unfreezePanes() { evInterface.ISheetFixFrame(); }
	/**
	 * The flag goes through unchanged. setRowOption and setColumnOption differ only in the second
	 * argument, 1 here and 0 there, and both pass 0 last.
	 */
	public void setRowOption(int on) { evInterface.ISheetShowHideRowCol(on, 1, 0); }
	public void setColumnOption(int on) { evInterface.ISheetShowHideRowCol(on, 0, 0); }
	/** A first argument of 0 deletes (1 inserts) one row or column. */
	public void deleteColumns() { evInterface.ISheetInsertColumns(0, 1, 0); }
	public void deleteRows() { evInterface.ISheetInsertRows(0, 1, 0); }
	/**
	 * Returns evInterface.IGetCellType's result unchanged, with no mapping to an enum.
	 */
	public int getSelectionType() { return evInterface.IGetCellType(); }
}
