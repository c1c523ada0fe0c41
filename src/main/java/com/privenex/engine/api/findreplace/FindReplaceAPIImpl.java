/*
 * Implements find and replace over two engine paths chosen by getDocTypeCode. For type code 2 it
 * turns the stored options into a SHEET_FIND_REPLACE_OPTION bit mask, calls ISheetFindReplace and
 * then clears the mask. For other types it passes the options as separate arguments to
 * ISearchStart or ISetReplace and marks the search as running. Results arrive later through
 * onFindResult and onReplaceResult, which set searchType and call the registered callbacks, so
 * both callbacks must be set before a search can report back.
 */
package com.privenex.engine.api.findreplace;

import com.privenex.porting.B2BConfig;

public class FindReplaceAPIImpl extends FindReplaceAPI {

    /**
     * Both callbacks stay null until set, and the result handlers call them without a null check.
     */
    private FindCallback findCallback = null;
    private ReplaceCallback replaceCallback = null;

    /**
     * Set to true only by the non-type-2 find and replace paths and cleared only by stopSearch;
     * the result handlers leave it unchanged.
     */
    private boolean searching = false;

    @Override
    public void setSearchDirection(int direction) {
        searchDirection = direction;
    }

    @Override
    public void setSheetRange(int range) {
        sheetRange = range;
    }

    @Override
    public void setSheetType(int type) {
        sheetType = type;
    }

    @Override
    public void stopSearch() {
        searching = false;
        evInterface.ISearchStop();
        // Passing empty text clears the highlight that find sets up when the same setting is on.
        if (B2BConfig.useReadingHighlight()) {evInterface.ISetReadingHighlight("", 0, 0, false, false, false);}
    }

    /**
     * Must run after each type-2 call, because buildSheetOptions and addReplaceOption only add
     * bits; without it, a BACKWARD bit from one find would still be set for the next.
     */
    public void clearOptions() {
        findOptions = 0;
    }

    /**
     * Adds bits to findOptions from the stored settings. Example: backward true, sheetRange 1
     * (WHOLE), sheetType 0 (FORMULA) and matchCase true give 0x8 | 0x100 | 0x1 | 0x2 = 0x10B. A
     * range of CURRENT, or any value other than 0 or 1, adds no range bit, and the VALUE type adds
     * 0.
     */
    public void buildSheetOptions(boolean isBackward) {
        if (isBackward)
            findOptions |= SHEET_FIND_REPLACE_OPTION.BACKWARD.getOrdinal();

        if (sheetRange != SHEET_RANGE_OPTION.CURRENT.ordinal())
            if (sheetRange == SHEET_RANGE_OPTION.WHOLE.ordinal())
                findOptions |= SHEET_FIND_REPLACE_OPTION.WHOLE_FIND.getOrdinal();

        if (sheetType == SHEET_TYPE_OPTION.FORMULA.ordinal())
            findOptions |= SHEET_FIND_REPLACE_OPTION.IN_FORMULAS.getOrdinal();
        else if (sheetType == SHEET_TYPE_OPTION.VALUE.ordinal())
            findOptions |= SHEET_FIND_REPLACE_OPTION.IN_VALUES.getOrdinal();
        else if (sheetType == SHEET_TYPE_OPTION.MEMO.ordinal())
            findOptions |= SHEET_FIND_REPLACE_OPTION.MEMO.getOrdinal();

        if (isMatchCase())
            findOptions |= SHEET_FIND_REPLACE_OPTION.MATCH_CASE.getOrdinal();

        if (isMatchCells())
            findOptions |= SHEET_FIND_REPLACE_OPTION.MATCH_CELLS.getOrdinal();

        if (isFullWidth())
            findOptions |= SHEET_FIND_REPLACE_OPTION.FULL_WITDH.getOrdinal();
    }

    /**
     * Replace-all sets 0x10 and a single replace sets 0x20, so with default settings a replace-all
     * mask is 0x1 | 0x10 = 0x11.
     */
    public void addReplaceOption(boolean isReplaceAll) {
        if (isReplaceAll)
            findOptions |= SHEET_FIND_REPLACE_OPTION.REPLACE_ALL.getOrdinal();
        else
            findOptions |= SHEET_FIND_REPLACE_OPTION.REPLACE_ONE.getOrdinal();
    }

    @Override
    public void resetSearchType() {
        searchType = SEARCH_TYPE.DOC_START.getOrdinal();
    }

    @Override
    public void find(String findText, boolean isMoveCell) {
        // The type-2 path passes isMoveCell to buildSheetOptions as its backward flag and passes
        // null as the replacement text.
        if (getDocTypeCode() == 2) {
            buildSheetOptions(isMoveCell);
            evInterface.ISheetFindReplace(findText, null, findOptions);
            clearOptions();
        } else {

            // The highlight is set before the search starts, using the same text and match
            // settings.
            if (B2BConfig.useReadingHighlight()) {
                evInterface.ISetReadingHighlight(findText, 1, 65535, isMatchCells(), isMatchCase(), isFullWidth());
            }

            searching = true;
            evInterface.ISearchStart(
                    findText              //  1-3 검색단어, 대소문자 구별, 같은 셀 검색
                    , isMatchCase()
                    , isMatchCells()
                    , false
                    , false

                    , isFullWidth()
                    , 0
                    , isMoveCell ? 1 : 0
                    , 16);
        }
    }



    @Override
    public void replace(String findText, String replaceText, boolean isReplaceAll) {
        if (getDocTypeCode() == 2) {
            buildSheetOptions(false);
            addReplaceOption(isReplaceAll);
            evInterface.ISheetFindReplace(findText, replaceText, findOptions);
            clearOptions();
        } else {
            searching = true;
            // The replace mode is the REPLACE_OPTION ordinal, 2 for all and 1 for one, and each
            // boolean setting goes in as 1 or 0.
            evInterface.ISetReplace(findText, isMatchCells() ? 1 : 0, isMatchCase() ? 1 : 0, 0, replaceText
                    , (isReplaceAll ? REPLACE_OPTION.ALL : REPLACE_OPTION.ONE).ordinal()
                    , isFullWidth() ? 1 : 0, 0, 0);
        }
    }

    @Override
    public boolean isFullWidth() {
        return fullWidth;
    }

    @Override
    public boolean isMatchCase() {
        return matchCase;
    }

    @Override
    public boolean isMatchCells() {
        return matchCells;
    }

    @Override
    public boolean isSearching() {
        return searching;
    }

    @Override
    public int getSearchDirection() {
        return searchDirection;
    }

    @Override
    public int getSheetRange() {
        return sheetRange;
    }

    @Override
    public int getSheetType() {
        return sheetType;
    }

    @Override
    public boolean isMoveSearch() {
        // True after any result has been handled and also in the initial or reset state, because
        // DOC_START counts as a move.
        return searchType == SEARCH_TYPE.MOVE.getOrdinal() || searchType == SEARCH_TYPE.DOC_START.getOrdinal();
    }

    @Override
    public boolean isProgress() {
        return searchType == SEARCH_TYPE.PROGRESS.getOrdinal();
    }

    @Override
    public void onReplaceResult(int type, int result) {
        // searchType returns to MOVE before dispatch, so any type, even one with no callback here,
        // ends the progress state.
        searchType = SEARCH_TYPE.MOVE.getOrdinal();

        if (type == SEARCH_TYPE.REPLACE_ALL_EXCEED_LIMIT.getOrdinal()) {
            replaceCallback.onReplaceLimit();
        } else if (type == SEARCH_TYPE.REPLACE_ALL.getOrdinal()) {
            replaceCallback.onReplaceAll();
        } else if (type == SEARCH_TYPE.REPLACE.getOrdinal()) {
            replaceCallback.onReplaceOne();
        }
    }

    @Override
    public void onFindResult(int result) {
        // Every result first resets searchType to MOVE; only PROGRESS sets it back to PROGRESS,
        // which is what isProgress reports. A result with no branch, such as END (0x10), just
        // leaves MOVE.
        searchType = SEARCH_TYPE.MOVE.getOrdinal();

        if (result == SEARCH_TYPE.FAIL.getOrdinal()) {
            findCallback.onFail();
        } else if (result == SEARCH_TYPE.MOVE.getOrdinal()) {
            findCallback.onMove();
        } else if (result == SEARCH_TYPE.NO.getOrdinal()) {
            findCallback.onNotFound();
        } else if (result == SEARCH_TYPE.PROGRESS.getOrdinal()) {
            searchType = SEARCH_TYPE.PROGRESS.getOrdinal();
            findCallback.onProgress();
        } else if (result == SEARCH_TYPE.DOC_END.getOrdinal() || result == SEARCH_TYPE.DOC_START.getOrdinal()) {
            // For type code 2, reaching either end of the document triggers no callback.
            if (getDocTypeCode() != 2)
                findCallback.onDocEnd();
        } else if (result == SEARCH_TYPE.NO_PREV.getOrdinal()) {
            findCallback.onNoPrev();
        }
    }

    @Override
    public void setFullWidth(boolean isFullWidth) {
        fullWidth = isFullWidth;
    }

    @Override
    public void setMatchCase(boolean isMatchCase) {
        matchCase = isMatchCase;
    }

    @Override
    public void setMatchCells(boolean isMatchCells) {
        matchCells = isMatchCells;
    }

    @Override
    public void setReplaceCallback(ReplaceCallback replaceCallback) {
        this.replaceCallback = replaceCallback;
    }

    @Override
    public void setSearchMove() {
        // Sets the same MOVE state that both result handlers set first, without going through a
        // result.
        searchType = SEARCH_TYPE.MOVE.getOrdinal();
    }

    @Override
    public void setFindCallback(FindCallback findCallback) {
        this.findCallback = findCallback;
    }
}
