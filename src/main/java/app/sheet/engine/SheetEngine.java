/*
 * Defines the spreadsheet operations that the sheet editor uses, as a single shared engine object
 * that getInstance creates lazily as a SheetEngineImpl. Most operations are abstract, and the
 * implementation forwards them to the native engine. The nested classes AutoFilterContext,
 * SortInfo, SheetInfo and TableInfo are plain holders that carry range, sort and sheet data
 * between the engine and the editor. A set of short editor-facing methods maps onto the abstract
 * operations or onto the inherited evInterface. One state field, moveDirection, links
 * setMoveDirection to applyInput.
 */
package app.sheet.engine;

import app.externalapi.DocTypeResolver;

import com.privenex.office.evengine.EvListener;

abstract public class SheetEngine extends DocTypeResolver implements CellRange.RangeListener {
	/**
	 * Volatile so that a thread reading the field outside the lock in getInstance sees a fully
	 * constructed engine and never a partly built one.
	 */
	private static volatile SheetEngine m_oInstance = null;

	/**
	 * Uses double-checked locking. The outer check skips the lock once the engine exists. The
	 * inner check stops two threads that both saw null from each creating an engine, so every
	 * caller gets the same SheetEngineImpl.
	 */
	public static SheetEngine getInstance() {
		if (m_oInstance == null) {
			synchronized (SheetEngine.class) {
				if (m_oInstance == null) {
					m_oInstance = new SheetEngineImpl();
				}
			}
		}
		return m_oInstance;
	}

	abstract public void setAutofilterConfig(String[] arrstrConfig);

	abstract public void setAutoFormula(int nFormula);

	abstract public void setColumnDefaultWidth(int value);

	abstract public void filter();

	abstract public void filterCommand(int nCommand, int nParam,
			boolean bUseColor, String[] arrstrText);

	abstract public void setFormulaRangeColor(int[] arrParm);

	abstract public void edit(int nSheetIndex, String strText, int nCurCol,
			int nCurRow, int nTopCol, int nTopRow);

	abstract public void fixFrame();

	abstract public void setFunction(int nFunction);

	abstract public void setSheetListeners(EvListener.EngineSheetListener sheetListener,
			EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener);

	abstract public void setSheetProtection(boolean bProtect);

	abstract public void sortExtend(boolean bColumnSort, int[] nKeyArray,
			int nKeyCount);

	abstract public void setTextboxEditMode(int iMode);

	abstract public void setTextboxText(String xpTBObjName, int nTemp);

	abstract public void dataValidationDropDownInput(
			String strSelectedListItem);

	abstract public void focus();

	abstract public void goToCell(String strCellName, boolean b);

	abstract public void calculateNow();

	abstract public void drawFormulaRange(boolean b, boolean bRemove);

	abstract public AutoFilterContext getAutoFilterContext();

	abstract public int getColumnDefaultWidth();

	abstract public int getCurrentSheetIndex();

	abstract public int getSheetCount();

	abstract public SheetInfo getSheetInfo2();

	abstract public void setSheetInfo(int index, SheetInfo sheetInfo);

	abstract public void updateCurrentSheetInfo(SheetInfo sheetInfo);

	abstract public String[] getSheetNameList();

	abstract public int[] getTextboxRectInfo();

	abstract public CellRange getSortRange();

	abstract public SortInfo getSortInfo();

	abstract public String getTextboxText();

	abstract public void charInput();

	abstract public void setInputField(int nInputType);

	abstract public boolean isFilterState();

	abstract public boolean isFilterRunning();

	abstract public boolean isTextBox();

	abstract public boolean isWholeCols();

	abstract public boolean isWholeRows();

	/**
	 * A non-static inner class, so creating one needs an enclosing engine, which is why the
	 * implementation writes this.new. The constructor gives each range a fresh CellRange, so none
	 * of the four fields is null.
	 */
	public class AutoFilterContext {
		public CellRange filterRange = null;
		public CellRange indexRange = null;
		public CellRange dataRange = null;
		public CellRange startRange = null;

		public AutoFilterContext() {
			filterRange = new CellRange();
			indexRange = new CellRange();
			dataRange = new CellRange();
			startRange = new CellRange();
		}
	}

	/**
	 * Filled by getSortInfo; keyArray stays null when the engine reports no key array.
	 */
	public class SortInfo {
		public int handle;
		public boolean columnSort;
		public int[] keyArray;
		public boolean sortKeyInfo;
	}

	/**
	 * The name starts as an empty string. The flags are ints copied one to one from the engine's
	 * sheet info struct.
	 */
	public class SheetInfo {
		public String name = "";
		public int protectSheet;
		public int frozen;
		public int pageBreak;
		public int arabic;
	}

	// ---- the names the sheet editor calls these by ----
	/** A table's header row, first column and whole range on the sheet. */
	public class TableInfo {
		public android.graphics.Rect rowRange = new android.graphics.Rect();
		public android.graphics.Rect colRange = new android.graphics.Rect();
		public android.graphics.Rect tableRange = new android.graphics.Rect();
	}

	/**
	 * Stays 0 until setMoveDirection is called; applyInput reads it each time input is committed.
	 */
	private int moveDirection;

	/**
	 * Calls the engine interface directly, with no abstract operation in between.
	 */
	public void beginFormulaInput() { evInterface.IRangeInputStart(true); }
	/**
	 * Draws the formula range with the first flag true and without removing it, while
	 * refreshFormula passes false for the first flag.
	 */
	public void updateFormulaRange() { drawFormulaRange(true, false); }
	public void refreshFormula() { drawFormulaRange(false, false); }
	public void setInputMode(int mode) { setInputField(mode); }
	/** Where the cursor goes after the input is applied (0 down). */
	public void setMoveDirection(int direction) { moveDirection = direction; }
	/**
	 * Commits the pending character input first and only then moves the caret, by the stored
	 * moveDirection and a second argument of 0, so the cursor moves away from the cell that was
	 * just written.
	 */
	public void applyInput() { charInput(); evInterface.ICaretMove(moveDirection, 0); }
	/**
	 * Forwards the type with a fixed second argument of 0.
	 */
	public void setInsertType(int type) { evInterface.ICellInsertDelete(type, 0); }
	public void recalculate() { calculateNow(); }
	/**
	 * The command value goes in as edit's first parameter, which the abstract declaration names
	 * nSheetIndex.
	 */
	public void applyCommand(int command, String text, int col, int row, int topCol, int topRow) { edit(command, text, col, row, topCol, topRow); }
	public void setEditMode(int mode) { setTextboxEditMode(mode); }
	/**
	 * Passes length as setTextboxText's second argument unchanged.
	 */
	public void setCellText(String text, int length) { setTextboxText(text, length); }
}
