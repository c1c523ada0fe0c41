/*
 * Sends every memo action to the engine as a numeric code through IMemoCommand. Queries read the
 * engine's state directly, so nothing is cached here. Memo positions come from IGetMemoIndex, with
 * a selector choosing current, selected, first or last. Several getters are aliases that return
 * the same engine value.
 */
package com.privenex.engine.api.memo;

import app.externalapi.DocTypeResolver;

/**
 * Memo (comment) facade over the engine's memo command. getInstance always returns the one
 * instance.
 */
public class MemoAPI extends DocTypeResolver {

    /**
     * Codes passed unchanged to IMemoCommand.
     */
    private static final int CMD_REFRESH = 0, CMD_DELETE = 1, CMD_CLEAR = 2, CMD_NEXT = 3, CMD_PREV = 4,
            CMD_HIDE = 6, CMD_TOGGLE = 7;
    /**
     * Selectors for IGetMemoIndex.
     */
    private static final int INDEX_CURRENT = 0, INDEX_SELECTED = 1, INDEX_FIRST = 2, INDEX_LAST = 3;

    private static MemoAPI instance;

    public static synchronized MemoAPI getInstance() {
        if (instance == null) instance = new MemoAPI();
        return instance;
    }

    MemoAPI() {}

    public void refreshMemoList() { evInterface.IMemoCommand(CMD_REFRESH); }
    public void deleteMemo() { evInterface.IMemoCommand(CMD_DELETE); }
    public void clearMemo() { evInterface.IMemoCommand(CMD_CLEAR); }
    public void nextMemo() { evInterface.IMemoCommand(CMD_NEXT); }
    public void prevMemo() { evInterface.IMemoCommand(CMD_PREV); }
    public void hideMemos() { evInterface.IMemoCommand(CMD_HIDE); }
    public void toggleMemo() { evInterface.IMemoCommand(CMD_TOGGLE); }

    public boolean isMemoShown() { return evInterface.IGetMemoShow(); }
    public boolean isMemoVisible() { return isMemoShown(); }
    public String getMemoText() { return evInterface.IGetMemoText(); }

    public int getCurrentIndex() { return evInterface.IGetMemoIndex(INDEX_CURRENT); }
    public int getCurrentMemoIndex() { return getCurrentIndex(); }
    /**
     * Returns the current index, not a separate identifier.
     */
    public int getCurrentMemoId() { return getCurrentIndex(); }
    public int getSelectedIndex() { return evInterface.IGetMemoIndex(INDEX_SELECTED); }
    public int getSelectedMemoIndex() { return getSelectedIndex(); }
    /**
     * The engine reports -1 for the selected index when no memo is selected.
     */
    public boolean isMemoSelected() { return getSelectedIndex() != -1; }
    public int getFirstMemoIndex() { return evInterface.IGetMemoIndex(INDEX_FIRST); }
    public int getLastMemoIndex() { return evInterface.IGetMemoIndex(INDEX_LAST); }
}
