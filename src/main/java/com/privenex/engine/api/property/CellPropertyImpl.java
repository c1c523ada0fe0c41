/*
 * Adapts the SheetCellAPI overrides onto evInterface: nearly every method is a single call with
 * fixed flags around at most one caller value, and none checks what the engine returns. The format
 * setters share one sequence: take a SHEET_FORMAT from evInterface.EV().getSheetFormat(), set
 * nFormat through getFormatIndex for one category, fill that category's fields, set bUndo to 1 and
 * pass the object to ISheetFormat. Switch helpers translate between enums and integer codes for
 * locales, fraction kinds, time and date patterns, format categories and built-in style ids, and
 * return -1 or null for anything unmapped. The readers getDetails and getBorderSet copy engine
 * structs into the fields formatInfo and cellInfo and return those same objects each time, so a
 * result kept by a caller is overwritten by the next read.
 */
package com.privenex.engine.api.property;

import app.sheet.engine.CellRange;
import com.privenex.office.evengine.EV;

class CellPropertyImpl extends SheetCellAPI {

    /**
     * The one CellFormat handed out by getDetails and getStyle; every call overwrites its fields
     * in place instead of allocating a new object.
     */
    private CellFormat formatInfo = new CellFormat();
    /**
     * The one SheetCellBorderSet handed out by getBorderSet; its fields are reassigned on each
     * call, so two results from separate calls are the same object.
     */
    private SheetCellBorderSet cellInfo = new SheetCellBorderSet();

    /**
     * Copies the eight fields of an engine range into a new CellRange: the row/column corner pairs
     * (nRow1/nCol1 to start, nRow2/nCol2 to end) and the four edge values. A new object is built
     * on every call, so the ranges placed in cellInfo are not shared between reads.
     */
    private CellRange toRangeRect(EV.RANGE src) {
        CellRange range = new CellRange();
        range.startRow = src.nRow1;
        range.startCol = src.nCol1;
        range.endRow = src.nRow2;
        range.endCol = src.nCol2;
        range.left = src.nLeft;
        range.top = src.nTop;
        range.right = src.nRight;
        range.bottom = src.nBottom;
        return range;
    }

    /**
     * Packs the formula error info into a SheetCellSpan: nErrorType becomes count, and the
     * indicator position becomes bounds by way of toRangeRect.
     */
    private SheetCellSpan toFormulaErrorInfo(EV.SHEET_FORMULA_ERR_INFO src) {
        SheetCellSpan span = new SheetCellSpan();
        span.count = src.nErrorType;
        span.bounds = toRangeRect(src.tIndicatorPos);
        return span;
    }

    /**
     * Applies the time category (format index 5). language 1 picks Korean code 1 and lets nTime
     * reach the index of SHEET_TIME_13 (12); any other value picks US English code 34 and caps at
     * SHEET_TIME_9 (8). Example: nTime 10 is stored with language 1, but with language 0 it fails
     * the check and nTime keeps the fetched value.
     */
    @Override
    public void setFontStyle(int nTime, int language) {
        EV.SHEET_FORMAT oFormat = evInterface.EV().getSheetFormat();
        oFormat.nFormat = getFormatIndex(SheetCellFormatType.SHEET_FORMAT_TIME);
        LocaleType locale = (language == 1) ? LocaleType.LOCALE_KOREAN : LocaleType.LOCALE_US_ENGLISH;
        oFormat.nLanguage = localeCode(locale);
        SheetTimeFormatType maxType = (language == 1) ? SheetTimeFormatType.SHEET_TIME_13 : SheetTimeFormatType.SHEET_TIME_9;
        if (nTime >= timeFormatIndex(SheetTimeFormatType.SHEET_TIME_1) && nTime <= timeFormatIndex(maxType)) {
            oFormat.nTime = nTime;
        }
        // nDateTerm is forced to 0 on every call, whatever the fetched object held, before the
        // undoable submit.
        oFormat.nDateTerm = 0;
        oFormat.bUndo = 1;
        evInterface.ISheetFormat(oFormat);
    }

    /**
     * Passes the argument as the middle value of ISheetSetRowColSize with flags (1, x, 0);
     * setShrinkToFit, autoFit and flush use the same method as (0, x, 0), (1, 0, 1) and (0, 0, 1).
     */
    @Override
    public void setHorizontalAlign(int wVerticalAlign) {
        evInterface.ISheetSetRowColSize(1, wVerticalAlign, 0);
    }

    /**
     * Same call as setHorizontalAlign except that the first argument is 0.
     */
    @Override
    public void setShrinkToFit(int wHorizontalAlign) {
        evInterface.ISheetSetRowColSize(0, wHorizontalAlign, 0);
    }

    /**
     * The int goes to ICellStyle unchanged; no range check is made here.
     */
    @Override
    public void setLocked(int nBold) {
        evInterface.ICellStyle(nBold);
    }

    /**
     * clearContents, setRowColVisibility, saveState and restoreState all call ISheetShowHideRowCol
     * and differ only in the first two arguments: (1,1), (0,1), (1,0) and (0,0), with the third
     * always 0.
     */
    @Override
    public void clearContents() {
        evInterface.ISheetShowHideRowCol(1, 1, 0);
    }

    @Override
    public void setRowColVisibility() {
        evInterface.ISheetShowHideRowCol(0, 1, 0);
    }

    /**
     * Sends the fixed view mode 5; the method takes no input and reads no state.
     */
    @Override
    public void clearNotes() {
        evInterface.ISetViewMode(5);
    }

    /**
     * Calls ISheetInsertColumns with first argument 1 and the caller's value; beginEdit calls the
     * same method as (0, 1, 0).
     */
    @Override
    public void setColumnWidth(int nPeriodically) {
        evInterface.ISheetInsertColumns(1, nPeriodically, 0);
    }

    /**
     * Row counterpart of setColumnWidth, ISheetInsertRows(1, n, 0); endEdit uses (0, 1, 0) on the
     * same method.
     */
    @Override
    public void setRowHeight(int nPeriodically) {
        evInterface.ISheetInsertRows(1, nPeriodically, 0);
    }

    /**
     * The boolean from IIsPossibleToDeleteRow is returned as is.
     */
    @Override
    public boolean isMerged() {
        return evInterface.IIsPossibleToDeleteRow();
    }

    /**
     * Calls ISheetMerge with no arguments and no checks.
     */
    @Override
    public void unmerge() {
        evInterface.ISheetMerge();
    }

    /**
     * Builds an accounting-category format (index 3): nFraction sets the decimal place count and
     * nAccounting the accounting field. Every other field keeps what getSheetFormat supplied.
     */
    @Override
    public void mergeCells(int nFraction, int nAccounting) {
        EV.SHEET_FORMAT oFormat = evInterface.EV().getSheetFormat();
        oFormat.nFormat = getFormatIndex(SheetCellFormatType.SHEET_FORMAT_ACCOUNTING);
        oFormat.nDecimalPlaces = nFraction;
        oFormat.nAccounting = nAccounting;
        oFormat.bUndo = 1;
        evInterface.ISheetFormat(oFormat);
    }

    /**
     * Builds a currency-category format (index 2). Each argument lands one field along: nFraction
     * to nDecimalPlaces, nNegative to nCurrency and row to nNegative, so callers must pass the
     * values in that order.
     */
    @Override
    public void setNumberFormat(int nFraction, int nNegative, int row) {
        EV.SHEET_FORMAT oFormat = evInterface.EV().getSheetFormat();
        oFormat.nFormat = getFormatIndex(SheetCellFormatType.SHEET_FORMAT_CURRENCY);
        oFormat.nDecimalPlaces = nFraction;
        oFormat.nCurrency = nNegative;
        oFormat.nNegative = row;
        oFormat.bUndo = 1;
        evInterface.ISheetFormat(oFormat);
    }

    /**
     * Builds a date-category format (index 4). nLanguage is kept when isValidLanguage accepts it;
     * otherwise US English code 34 is used, so nLanguage 3 becomes 34.
     */
    @Override
    public void setTextColor(int nDate, int nLanguage) {
        EV.SHEET_FORMAT oFormat = evInterface.EV().getSheetFormat();
        oFormat.nFormat = getFormatIndex(SheetCellFormatType.SHEET_FORMAT_DATE);
        if (isValidLanguage(nLanguage)) {
            oFormat.nLanguage = nLanguage;

        }
        else {
            LocaleType locale = LocaleType.LOCALE_US_ENGLISH;
            oFormat.nLanguage = localeCode(locale);
        }
        // Accepted nDate runs from the index of SHEET_DATE_1 to that of SHEET_DATE_22, 0 to 21. An
        // out-of-range value such as 22 or -1 takes the empty branch and leaves nDate as fetched.
        SheetDateFormatType maxType = SheetDateFormatType.SHEET_DATE_22;
        if (nDate < getDateFormatIndex(SheetDateFormatType.SHEET_DATE_1) || nDate > getDateFormatIndex(maxType)) {
        }
        else
            oFormat.nDate = nDate;
        // As in setFontStyle, nDateTerm is reset to 0 before the submit.
        oFormat.nDateTerm = 0;
        oFormat.bUndo = 1;
        evInterface.ISheetFormat(oFormat);
    }

    /**
     * Builds a fraction-category format (index 7). nTerm 1 picks Korean code 1 and any other value
     * US English 34; col chooses the fraction kind.
     */
    @Override
    public void setFillColor(int col, int nTerm) {
        LocaleType locale = (nTerm == 1) ? LocaleType.LOCALE_KOREAN : LocaleType.LOCALE_US_ENGLISH;
        EV.SHEET_FORMAT oFormat = evInterface.EV().getSheetFormat();
        oFormat.nFormat = getFormatIndex(SheetCellFormatType.SHEET_FORMAT_FRACTION);
        oFormat.nLanguage = localeCode(locale);
        // col must be 0 to 8. For any other value toFractionType returns null, and a switch on a
        // null enum throws NullPointerException, so ISheetFormat is never reached.
        SheetFractionType type = toFractionType(col);
        switch (type) {
            case SHEET_FRACTION_UPTO_1_DIGIT:
            case SHEET_FRACTION_UPTO_2_DIGIT:
            case SHEET_FRACTION_UPTO_3_DIGIT:
            case SHEET_FRACTION_BY_2:
            case SHEET_FRACTION_BY_4:
            case SHEET_FRACTION_BY_8:
            case SHEET_FRACTION_BY_16:
            case SHEET_FRACTION_BY_10:
            case SHEET_FRACTION_BY_100:
                oFormat.nFraction = col;
                break;
        }
        oFormat.bUndo = 1;
        evInterface.ISheetFormat(oFormat);
    }

    /**
     * Stores the argument directly as the category in nFormat, without going through
     * getFormatIndex or checking it against that method's 0 to 12 range. No other field is touched
     * before the undoable submit.
     */
    @Override
    public void setWrapText(int row) {
        EV.SHEET_FORMAT oFormat = evInterface.EV().getSheetFormat();
        oFormat.nFormat = row;
        oFormat.bUndo = 1;
        evInterface.ISheetFormat(oFormat);
    }

    /**
     * Builds a number-category format (index 1): decimal places from nFraction, bSeparate from
     * nComma and the negative style from nNegative.
     */
    @Override
    public void setBorderStyle(int nFraction, int nComma, int nNegative) {
        EV.SHEET_FORMAT oFormat = evInterface.EV().getSheetFormat();
        oFormat.nFormat = getFormatIndex(SheetCellFormatType.SHEET_FORMAT_NUMBER);
        oFormat.nDecimalPlaces = nFraction;
        oFormat.bSeparate = nComma;
        oFormat.nNegative = nNegative;
        oFormat.bUndo = 1;
        evInterface.ISheetFormat(oFormat);
    }

    /**
     * Percentage category (index 6); only the decimal place count is set.
     */
    @Override
    public void setIndent(int nFraction) {
        EV.SHEET_FORMAT oFormat = evInterface.EV().getSheetFormat();
        oFormat.nFormat = getFormatIndex(SheetCellFormatType.SHEET_FORMAT_PERCENTAGE);
        oFormat.nDecimalPlaces = nFraction;
        oFormat.bUndo = 1;
        evInterface.ISheetFormat(oFormat);
    }

    /**
     * Scientific category (index 8); only the decimal place count is set.
     */
    @Override
    public void setVerticalAlign(int nFraction) {
        EV.SHEET_FORMAT oFormat = evInterface.EV().getSheetFormat();
        oFormat.nFormat = getFormatIndex(SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC);
        oFormat.nDecimalPlaces = nFraction;
        oFormat.bUndo = 1;
        evInterface.ISheetFormat(oFormat);
    }

    /**
     * Maps locales to engine language codes: Korean 1, Russian 25, simplified Chinese 28, US
     * English 34. Any other LocaleType gives -1, and a null argument throws NullPointerException
     * at the switch.
     */
    public int localeCode(LocaleType type) {
        int code;
        switch (type) {
            case LOCALE_KOREAN:
                code = 1;
                break;
            case LOCALE_RUSSIAN:
                code = 25;
                break;
            case LOCALE_S_CHINESE:
                code = 28;
                break;
            case LOCALE_US_ENGLISH:
                code = 34;
                break;
            default:
                code = -1;
                break;
        }
        return code;
    }

    /**
     * Turns a position into a fraction kind. 0 to 2 give the up-to-one, two and three digit forms,
     * 3 to 6 halves, quarters, eighths and sixteenths, 7 tenths and 8 hundredths. Every other
     * value returns null.
     */
    public SheetFractionType toFractionType(int col) {
        SheetFractionType type;
        switch (col) {
            case 0:
                type = SheetFractionType.SHEET_FRACTION_UPTO_1_DIGIT;
                break;
            case 1:
                type = SheetFractionType.SHEET_FRACTION_UPTO_2_DIGIT;
                break;
            case 2:
                type = SheetFractionType.SHEET_FRACTION_UPTO_3_DIGIT;
                break;
            case 3:
                type = SheetFractionType.SHEET_FRACTION_BY_2;
                break;
            case 4:
                type = SheetFractionType.SHEET_FRACTION_BY_4;
                break;
            case 5:
                type = SheetFractionType.SHEET_FRACTION_BY_8;
                break;
            case 6:
                type = SheetFractionType.SHEET_FRACTION_BY_16;
                break;
            case 7:
                type = SheetFractionType.SHEET_FRACTION_BY_10;
                break;
            case 8:
                type = SheetFractionType.SHEET_FRACTION_BY_100;
                break;
            default:
                type = null;
                break;
        }
        return type;
    }
    /**
     * The index is the pattern number minus one, so SHEET_TIME_9 gives 8. Only the nine constants
     * listed are mapped, and all others give -1. setFontStyle asks only for SHEET_TIME_1,
     * SHEET_TIME_9 and SHEET_TIME_13.
     */
    public int timeFormatIndex(SheetTimeFormatType type) {
        int index;
        switch (type) {
            case SHEET_TIME_1:
                index = 0;
                break;
            case SHEET_TIME_2:
                index = 1;
                break;
            case SHEET_TIME_3:
                index = 2;
                break;
            case SHEET_TIME_4:
                index = 3;
                break;
            case SHEET_TIME_5:
                index = 4;
                break;
            case SHEET_TIME_6:
                index = 5;
                break;
            case SHEET_TIME_7:
                index = 6;
                break;
            case SHEET_TIME_9:
                index = 8;
                break;
            case SHEET_TIME_13:
                index = 12;
                break;
            default:
                index = -1;
                break;
        }
        return index;
    }

    /**
     * True for exactly the ten codes listed and false for everything else, negatives included;
     * setTextColor uses it to decide whether to keep the caller's language.
     */
    private boolean isValidLanguage(int language) {
        return language == 0 || language == 1 || language == 6 || language == 22 || language == 28 || language == 44 || language == 8 || language == 9 || language == 25 || language == 26;
    }

    /**
     * ISheetSetRowColSize with flags (1, 0, 1).
     */
    @Override
    public void autoFit() {
        evInterface.ISheetSetRowColSize(1, 0, 1);
    }

    /**
     * ISheetSetRowColSize with flags (0, 0, 1).
     */
    @Override
    public void flush() {
        evInterface.ISheetSetRowColSize(0, 0, 1);
    }

    /**
     * The declared SheetCellProperties return type accepts the CellFormat that getDetails yields,
     * so the shared formatInfo object is what callers receive.
     */
    @Override
    public SheetCellAPI.SheetCellProperties getStyle() {
        // Refills the shared instance through getDetails, so it reflects the current format.
        return getDetails();
    }

    /**
     * Only nIndex 0 to 3 are sent, unchanged, as the second argument of ISheetInsertCell with
     * first argument 0. Any other value leaves nAutoFormat at -1, and nothing is sent.
     */
    @Override
    public void setStyleIndex(int nIndex) {
        int nAutoFormat = -1;
        switch (nIndex) {
            case 0:
                nAutoFormat = 0;
                break;
            case 1:
                nAutoFormat = 1;
                break;
            case 2:
                nAutoFormat = 2;
                break;
            case 3:
                nAutoFormat = 3;
                break;
        }
        if (nAutoFormat != -1) evInterface.ISheetInsertCell(0, nAutoFormat);
    }

    /**
     * ISheetInsertColumns with the fixed arguments (0, 1, 0).
     */
    @Override
    public void beginEdit() {
        evInterface.ISheetInsertColumns(0, 1, 0);
    }

    /**
     * ISheetInsertRows with the fixed arguments (0, 1, 0).
     */
    @Override
    public void endEdit() {
        evInterface.ISheetInsertRows(0, 1, 0);
    }

    /**
     * Numbers the categories in declaration order, GENERAL 0 through MAX 12. getFormatType
     * reverses it, so getFormatType(getFormatIndex(t)) returns t for each of the thirteen
     * constants listed. Unlisted values give -1.
     */
    @Override
    public int getFormatIndex(SheetCellFormatType type) {
        int index;
        switch (type) {
            case SHEET_FORMAT_GENERAL:
                index = 0;
                break;
            case SHEET_FORMAT_NUMBER:
                index = 1;
                break;
            case SHEET_FORMAT_CURRENCY:
                index = 2;
                break;
            case SHEET_FORMAT_ACCOUNTING:
                index = 3;
                break;
            case SHEET_FORMAT_DATE:
                index = 4;
                break;
            case SHEET_FORMAT_TIME:
                index = 5;
                break;
            case SHEET_FORMAT_PERCENTAGE:
                index = 6;
                break;
            case SHEET_FORMAT_FRACTION:
                index = 7;
                break;
            case SHEET_FORMAT_SCIENTIFIC:
                index = 8;
                break;
            case SHEET_FORMAT_TEXT:
                index = 9;
                break;
            case SHEET_FORMAT_ETC:
                index = 10;
                break;
            case SHEET_FORMAT_USERCUSTOM:
                index = 11;
                break;
            case SHEET_FORMAT_MAX:
                index = 12;
                break;
            default:
                index = -1;
                break;
        }
        return index;
    }

    /**
     * Returns the result of IGetCellType unchanged.
     */
    @Override
    public int getRowIndex() {
        return evInterface.IGetCellType();
    }

    /**
     * As with time patterns, the index is the number minus one, but only four constants are
     * mapped: 1, 12, 13 and 22 go to 0, 11, 12 and 21, and all others give -1. setTextColor uses
     * the first and last as its bounds.
     */
    @Override
    public int getDateFormatIndex(SheetDateFormatType type) {
        int index;
        switch (type) {
            case SHEET_DATE_1:
                index = 0;
                break;
            case SHEET_DATE_12:
                index = 11;
                break;
            case SHEET_DATE_13:
                index = 12;
                break;
            case SHEET_DATE_22:
                index = 21;
                break;
            default:
                index = -1;
                break;
        }
        return index;
    }

    /**
     * Reverse of getFormatIndex for 0 to 12. Any other value, such as 13 or -1, returns null,
     * which callers must handle.
     */
    @Override
    public SheetCellFormatType getFormatType(int row) {
        SheetCellFormatType type;
        switch (row) {
            case 0:
                type = SheetCellFormatType.SHEET_FORMAT_GENERAL;
                break;
            case 1:
                type = SheetCellFormatType.SHEET_FORMAT_NUMBER;
                break;
            case 2:
                type = SheetCellFormatType.SHEET_FORMAT_CURRENCY;
                break;
            case 3:
                type = SheetCellFormatType.SHEET_FORMAT_ACCOUNTING;
                break;
            case 4:
                type = SheetCellFormatType.SHEET_FORMAT_DATE;
                break;
            case 5:
                type = SheetCellFormatType.SHEET_FORMAT_TIME;
                break;
            case 6:
                type = SheetCellFormatType.SHEET_FORMAT_PERCENTAGE;
                break;
            case 7:
                type = SheetCellFormatType.SHEET_FORMAT_FRACTION;
                break;
            case 8:
                type = SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC;
                break;
            case 9:
                type = SheetCellFormatType.SHEET_FORMAT_TEXT;
                break;
            case 10:
                type = SheetCellFormatType.SHEET_FORMAT_ETC;
                break;
            case 11:
                type = SheetCellFormatType.SHEET_FORMAT_USERCUSTOM;
                break;
            case 12:
                type = SheetCellFormatType.SHEET_FORMAT_MAX;
                break;
            default:
                type = null;
                break;
        }
        return type;
    }

    /**
     * Copies the struct from IGetCellInfo into cellInfo. The row and column header ranges fill top
     * and bottom, the active and selected ranges fill left and right, and the edit text range
     * fills diagonalEdge. Row height, column width and the protected-range flag go to lineStyle,
     * lineWeight and hasDiagonal. Each range field gets a new CellRange, but the returned set is
     * always cellInfo.
     */
    @Override
    public SheetCellBorderSet getBorderSet() {
        EV.SHEET_CELL_INFO oCellInfo = evInterface.IGetCellInfo();
        cellInfo.top = toRangeRect(oCellInfo.tRowHeader);
        cellInfo.bottom = toRangeRect(oCellInfo.tColumnHeader);
        cellInfo.lineStyle = oCellInfo.wRowHeight;
        cellInfo.lineWeight = oCellInfo.wColWidth;
        cellInfo.hasDiagonal = oCellInfo.bProtectedRange;
        cellInfo.left = toRangeRect(oCellInfo.tActiveRange);
        cellInfo.right = toRangeRect(oCellInfo.tSelectedRange);
        cellInfo.diagonalEdge = toRangeRect(oCellInfo.tEditTextRange);
        cellInfo.span = toFormulaErrorInfo(oCellInfo.oFormulaErrInfo);
        return cellInfo;
    }

    /**
     * Maps the built-in style id to a preset. Ids 0, 3 to 11 and 15 to 53 are mapped; 1, 2, 12 to
     * 14, negatives and anything above 53 return null.
     */
    @Override
    public SheetCellStylePreset getStylePreset() {
        SheetCellStylePreset result;
        EV.SHEET_CELL_STYLE cellStyle = evInterface.EV().getSheetCellStyle();
        // nBuiltinId is read only after this call, from the same object that was passed to it.
        evInterface.IGetCellStyleInfo(cellStyle);
        switch (cellStyle.nBuiltinId) {
            case 0:
                result = SheetCellStylePreset.CELL_STYLE_STANDARD;
                break;
            case 3:
                result = SheetCellStylePreset.CELL_STYLE_COMMA;
                break;
            case 4:
                result = SheetCellStylePreset.CELL_STYLE_CURRENCY;
                break;
            case 5:
                result = SheetCellStylePreset.CELL_STYLE_PERCENT;
                break;
            case 6:
                result = SheetCellStylePreset.CELL_STYLE_COMMA_0;
                break;
            case 7:
                result = SheetCellStylePreset.CELL_STYLE_CURRENCY_0;
                break;
            case 8:
                result = SheetCellStylePreset.CELL_STYLE_FOLLOWRED_HYPERLINK;
                break;
            case 9:
                result = SheetCellStylePreset.CELL_STYLE_HYPERLINK;
                break;
            case 10:
                result = SheetCellStylePreset.CELL_STYLE_MEMO;
                break;
            case 11:
                result = SheetCellStylePreset.CELL_STYLE_WARNNING;
                break;
            case 15:
                result = SheetCellStylePreset.CELL_STYLE_TITLE;
                break;
            case 16:
                result = SheetCellStylePreset.CELL_STYLE_TITLE1;
                break;
            case 17:
                result = SheetCellStylePreset.CELL_STYLE_TITLE2;
                break;
            case 18:
                result = SheetCellStylePreset.CELL_STYLE_TITLE3;
                break;
            case 19:
                result = SheetCellStylePreset.CELL_STYLE_TITLE4;
                break;
            case 20:
                result = SheetCellStylePreset.CELL_STYLE_INPUT;
                break;
            case 21:
                result = SheetCellStylePreset.CELL_STYLE_OUTPUT;
                break;
            case 22:
                result = SheetCellStylePreset.CELL_STYLE_CALC;
                break;
            case 23:
                result = SheetCellStylePreset.CELL_STYLE_CELL_CONFIRM;
                break;
            case 24:
                result = SheetCellStylePreset.CELL_STYLE_LINKED_CELL;
                break;
            case 25:
                result = SheetCellStylePreset.CELL_STYLE_SUMMARY;
                break;
            case 26:
                result = SheetCellStylePreset.CELL_STYLE_GOOD;
                break;
            case 27:
                result = SheetCellStylePreset.CELL_STYLE_BAD;
                break;
            case 28:
                result = SheetCellStylePreset.CELL_STYLE_NORMAL;
                break;
            // From id 29 on, the emphasis presets come in blocks of four per colour in the order
            // 100, 20, 40, 60: blue 29–32, red 33–36, purple 37–40, orange 41–44, sky 45–48 and
            // green 49–52.
            case 29:
                result = SheetCellStylePreset.CELL_STYLE_BLUE_EMPHA_100;
                break;
            case 30:
                result = SheetCellStylePreset.CELL_STYLE_BLUE_EMPHA_20;
                break;
            case 31:
                result = SheetCellStylePreset.CELL_STYLE_BLUE_EMPHA_40;
                break;
            case 32:
                result = SheetCellStylePreset.CELL_STYLE_BLUE_EMPHA_60;
                break;
            case 33:
                result = SheetCellStylePreset.CELL_STYLE_RED_EMPHA_100;
                break;
            case 34:
                result = SheetCellStylePreset.CELL_STYLE_RED_EMPHA_20;
                break;
            case 35:
                result = SheetCellStylePreset.CELL_STYLE_RED_EMPHA_40;
                break;
            case 36:
                result = SheetCellStylePreset.CELL_STYLE_RED_EMPHA_60;
                break;
            case 37:
                result = SheetCellStylePreset.CELL_STYLE_PURPLE_EMPHA_100;
                break;
            case 38:
                result = SheetCellStylePreset.CELL_STYLE_PURPLE_EMPHA_20;
                break;
            case 39:
                result = SheetCellStylePreset.CELL_STYLE_PURPLE_EMPHA_40;
                break;
            case 40:
                result = SheetCellStylePreset.CELL_STYLE_PURPLE_EMPHA_60;
                break;
            case 41:
                result = SheetCellStylePreset.CELL_STYLE_ORANGE_EMPHA_100;
                break;
            case 42:
                result = SheetCellStylePreset.CELL_STYLE_ORANGE_EMPHA_20;
                break;
            case 43:
                result = SheetCellStylePreset.CELL_STYLE_ORANGE_EMPHA_40;
                break;
            case 44:
                result = SheetCellStylePreset.CELL_STYLE_ORANGE_EMPHA_60;
                break;
            case 45:
                result = SheetCellStylePreset.CELL_STYLE_SKY_EMPHA_100;
                break;
            case 46:
                result = SheetCellStylePreset.CELL_STYLE_SKY_EMPHA_20;
                break;
            case 47:
                result = SheetCellStylePreset.CELL_STYLE_SKY_EMPHA_40;
                break;
            case 48:
                result = SheetCellStylePreset.CELL_STYLE_SKY_EMPHA_60;
                break;
            case 49:
                result = SheetCellStylePreset.CELL_STYLE_GREEN_EMPHA_100;
                break;
            case 50:
                result = SheetCellStylePreset.CELL_STYLE_GREEN_EMPHA_20;
                break;
            case 51:
                result = SheetCellStylePreset.CELL_STYLE_GREEN_EMPHA_40;
                break;
            case 52:
                result = SheetCellStylePreset.CELL_STYLE_GREEN_EMPHA_60;
                break;
            case 53:
                result = SheetCellStylePreset.CELL_STYLE_INFO_TEXT;
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Returns IGetSheetDateFormatCodeCount for the argument pair; getCellTexts passes the same
     * pair to IGetSheetDateFormatCodeList.
     */
    @Override
    public int getFontIndex(int nCol1, int nRow1) {
        return evInterface.IGetSheetDateFormatCodeCount(nCol1, nRow1);
    }

    /**
     * Returns the engine's array as is; no copy or null check is made here.
     */
    @Override
    public String[] getCellTexts(int nCol1, int nRow1) {
        return evInterface.IGetSheetDateFormatCodeList(nCol1, nRow1);
    }

    /**
     * Copies the struct from IGetFormatInfo into formatInfo, overwriting every listed field on
     * each call. Several source fields feed more than one target: wFormat fills rowIndex,
     * hiddenFlag and category; wAccounting fills indentLevel and lockedFlag; wCurrency fills
     * verticalAlign and currencyType; nFontSize fills mergeCols and fontSize.
     */
    @Override
    public CellFormat getDetails() {
        EV.SHEET_FORMAT_INFO oFormatInfo = evInterface.IGetFormatInfo();
        formatInfo.rowIndex = oFormatInfo.wFormat;
        formatInfo.columnIndex = oFormatInfo.wDecimalPlaces;
        formatInfo.horizontalAlign = oFormatInfo.bSeparate;
        formatInfo.verticalAlign = oFormatInfo.wCurrency;
        formatInfo.wrapMode = oFormatInfo.wNegative;
        formatInfo.indentLevel = oFormatInfo.wAccounting;
        formatInfo.rotation = oFormatInfo.wDate;
        formatInfo.numberFormat = oFormatInfo.wTime;
        formatInfo.fontIndex = oFormatInfo.wFraction;
        formatInfo.fontColor = oFormatInfo.wEtc;
        formatInfo.fillColor = oFormatInfo.wLanguage;
        formatInfo.borderIndex = oFormatInfo.wUserCustom;
        formatInfo.styleIndex = oFormatInfo.wDateTerm;
        // The format code and font name strings are assigned by reference to text and formula.
        formatInfo.text = oFormatInfo.szFormatCode;
        formatInfo.formula = oFormatInfo.szFontName;
        formatInfo.timestamp = oFormatInfo.dwCellType;
        formatInfo.lineWeight = oFormatInfo.bItalic;
        formatInfo.patternType = oFormatInfo.wHorizontalAlignment;
        formatInfo.shrinkFlag = oFormatInfo.wVerticalAlignment;
        formatInfo.lockedFlag = oFormatInfo.wAccounting;
        formatInfo.hiddenFlag = oFormatInfo.wFormat;
        formatInfo.rowHeight = oFormatInfo.bBold;
        formatInfo.columnWidth = oFormatInfo.bUnderLine;
        formatInfo.decimalPlaces = oFormatInfo.bDoubleUnderLine;
        formatInfo.protectionType = oFormatInfo.bStrikeout;
        formatInfo.validationIndex = oFormatInfo.bSuperScript;
        formatInfo.firstRow = oFormatInfo.bSubScript;
        formatInfo.createdAt = oFormatInfo.dwFontColor;
        formatInfo.modifiedAt = oFormatInfo.dwFillColor;
        formatInfo.mergeCols = oFormatInfo.nFontSize;
        formatInfo.spanRows = oFormatInfo.bWrap;
        // spanCols is set to the constant 1 on every call, not read from the engine.
        formatInfo.spanCols = 1;
        formatInfo.accessedAt = oFormatInfo.dwFontMask;
        formatInfo.spanDepth = oFormatInfo.bProtectionLocked;
        formatInfo.category = oFormatInfo.wFormat;
        formatInfo.currencyType = oFormatInfo.wCurrency;
        formatInfo.fontSize = oFormatInfo.nFontSize;

        return formatInfo;
    }

    /**
     * Returns IGetSheetTimeFormatCodeCount for one argument; getRowTexts passes the same argument
     * to IGetSheetTimeFormatCodeList.
     */
    @Override
    public int getMergeCount(int nRow1) {
        return evInterface.IGetSheetTimeFormatCodeCount(nRow1);
    }

    /**
     * Returns the engine's array directly, with no copy made here.
     */
    @Override
    public String[] getRowTexts(int nRow1) {
        return evInterface.IGetSheetTimeFormatCodeList(nRow1);
    }

    /**
     * Pairs with restoreState: the first argument is 1 here and 0 there, and the other two are 0
     * in both.
     */
    @Override
    public void saveState() {
        evInterface.ISheetShowHideRowCol(1, 0, 0);
    }

    @Override
    public void restoreState() {
        evInterface.ISheetShowHideRowCol(0, 0, 0);
    }

    /**
     * Sends nRow2 unfiltered as the second argument with first argument 1, whereas setStyleIndex
     * uses first argument 0 and only passes values 0 to 3.
     */
    @Override
    public void setDecimalPlaces(int nRow2) {
        evInterface.ISheetInsertCell(1, nRow2);
    }
}
