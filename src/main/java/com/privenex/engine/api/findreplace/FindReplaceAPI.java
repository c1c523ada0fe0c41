/*
 * Declares the find-and-replace facade with a lazily created shared instance and the search
 * settings it keeps between calls: match case, whole-cell match, full width, sheet range, sheet
 * type, direction and the last search state. Setters store options, and find and replace start a
 * search in the engine. The engine's outcome comes back through onFindResult and onReplaceResult,
 * which update searchType and notify the registered FindCallback or ReplaceCallback. The nested
 * enums supply the numeric codes used on both sides.
 */
package com.privenex.engine.api.findreplace;

import app.externalapi.DocTypeResolver;

public abstract class FindReplaceAPI extends DocTypeResolver {

    private static volatile FindReplaceAPI instance = null;
    /**
     * Bit mask built from SHEET_FIND_REPLACE_OPTION values for a single type-2 find or replace
     * call; it is reset to 0 afterward.
     */
    protected int findOptions = 0;
    protected boolean matchCase = false;
    protected boolean matchCells = false;
    protected boolean fullWidth = false;
    /**
     * sheetRange and sheetType hold the Java ordinals of SHEET_RANGE_OPTION and SHEET_TYPE_OPTION,
     * for example 1 for WHOLE or 2 for MEMO, not the hex codes of the other enums.
     */
    protected int sheetRange = 0;
    protected int sheetType = 0;
    protected int searchDirection = 0;

    /**
     * Starts at DOC_START (0x51), which isMoveSearch treats the same as MOVE, so a new instance
     * reports a move search.
     */
    protected int searchType = SEARCH_TYPE.DOC_START.getOrdinal();

    public static FindReplaceAPI getInstance() {
        if (instance == null) {
            synchronized (FindReplaceAPI.class) {
                if (instance == null) {
                    instance = new FindReplaceAPIImpl();
                }
            }
        }
        return instance;
    }

    protected enum SHEET_RANGE_OPTION {
        CURRENT, WHOLE
    }

    protected enum SHEET_TYPE_OPTION {
        FORMULA, VALUE, MEMO
    }

    /**
     * The ordinal is what the engine receives: 0 for NONE, 1 for ONE, 2 for ALL.
     */
    protected enum REPLACE_OPTION {
        NONE, ONE, ALL
    }

    /**
     * Bit flags combined with OR; getOrdinal returns the hex value, not the Java ordinal.
     * IN_VALUES is 0, so adding it leaves a mask unchanged.
     */
    protected enum SHEET_FIND_REPLACE_OPTION {
        IN_VALUES(0x0),
        IN_FORMULAS(0x1),
        MATCH_CASE(0x2),
        MATCH_CELLS(0x4),
        BACKWARD(0x8),
        REPLACE_ALL(0x10),
        REPLACE_ONE(0x20),
        START_FIRST(0x40),
        FIND_COL(0x80),
        WHOLE_FIND(0x100),
        MEMO(0x200),
        FIND_ROW(0x400),
        FULL_WITDH(0x800);

        private final int nNum;
        SHEET_FIND_REPLACE_OPTION(int nNum)    { this.nNum = nNum; }
        protected int getOrdinal()                         { return nNum; }
    }

    /**
     * Codes compared against the numbers the engine reports; getOrdinal gives the hex value, so
     * FAIL is 0x00 and DOC_END is 0x52 whatever the declaration order.
     */
    protected enum SEARCH_TYPE {
        FAIL(0x00),
        MOVE(0x01),
        NO(0x02),
        PROGRESS(0x03),
        END(0x10),
        CANCEL(0x11),

        NEXTPAGE(0x20),
        LAST(0x30),
        REPLACE_ALL(0x31),
        NO_PREV(0x32),
        REPLACE(0x33),

        RESULT(0x40),
        RESULT_AND_GO_COMPLETE(0x41),
        FILE_FILE_END_PART(0x42),
        LIST_MAKE(0x43),
        REPLACE_ALL_EXCEED_LIMIT(0x50),
        DOC_START(0x51),
        DOC_END(0x52);

        private final int nNum;
        SEARCH_TYPE(int nNum)       { this.nNum = nNum; }
        protected int getOrdinal()  { return nNum; }
    }

    public abstract void setSearchDirection(int direction);
    public abstract void setSheetRange(int range);
    public abstract void setSheetType(int type);
    public abstract void stopSearch();
    public abstract void resetSearchType();

    public abstract void find(String findText, boolean isMoveCell);
    public abstract void replace(String findText, String replaceText, boolean isReplaceAll);

    public abstract boolean isFullWidth();
    public abstract boolean isMatchCase();
    public abstract boolean isMatchCells();
    public abstract boolean isSearching();
    public abstract int getSearchDirection();
    public abstract int getSheetRange();
    public abstract int getSheetType();
    public abstract boolean isMoveSearch();
    public abstract boolean isProgress();
    public abstract void onReplaceResult(int type, int result);
    public abstract void onFindResult(int type);
    public abstract void setFullWidth(boolean isFullWidth);
    public abstract void setMatchCase(boolean isMatchCase);
    public abstract void setMatchCells(boolean isMatchCells);
    public abstract void setReplaceCallback(ReplaceCallback replaceCallback);
    public abstract void setSearchMove();
    public abstract void setFindCallback(FindCallback findCallback);

    /**
     * onReplaceResult picks the method to call by the type it receives: REPLACE_ALL_EXCEED_LIMIT,
     * REPLACE_ALL or REPLACE.
     */
    public interface ReplaceCallback {
        void onReplaceLimit();
        void onReplaceOne();
        void onReplaceAll();
    }

    /**
     * onFindResult picks the method by its result code; onDocEnd covers both DOC_END and
     * DOC_START.
     */
    public interface FindCallback {
        void onFail();
        void onDocEnd();
        void onNoPrev();
        void onProgress();
        void onNotFound();
        void onMove();
    }


}
