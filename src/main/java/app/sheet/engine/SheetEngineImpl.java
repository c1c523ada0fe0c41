/*
 * Implements the sheet engine by forwarding each call to evInterface, mostly one call per method.
 * Getters that return structured data fetch a reusable struct from evInterface.EV(), let the
 * engine fill it, and copy its fields into the app's own holder types (CellRange, SheetInfo,
 * SortInfo). The sheet info setters run that path in both directions, copying the caller's values
 * into the struct, calling the engine, and copying the struct back. Sheet protection and sorting
 * first read the engine's current option struct, change a few fields and hand it back.
 */
package app.sheet.engine;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;

class SheetEngineImpl extends SheetEngine {

	/**
	 * Copies both the cell bounds (row1/col1 to row2/col2) and the pixel rectangle (left, top,
	 * right, bottom) into a new CellRange. getAutoFilterContext uses it four times, while
	 * getSortRange performs the same copy inline.
	 */
	private CellRange toRangeRect(EV.RANGE rect) {
		CellRange oRect = new CellRange();
		oRect.row1 = rect.nRow1;
		oRect.col1 = rect.nCol1;
		oRect.row2 = rect.nRow2;
		oRect.col2 = rect.nCol2;
		oRect.left = rect.nLeft;
		oRect.top = rect.nTop;
		oRect.right = rect.nRight;
		oRect.bottom = rect.nBottom;
		return oRect;
	}

	@Override
	public void setAutofilterConfig(String[] arrstrConfig) {
		evInterface.ISetAutofilterButtonConfigurationEx(arrstrConfig);
	}

	@Override
	public void setAutoFormula(int nFormula) {
		evInterface.ISheetSetAutoFormula(nFormula);
	}

	@Override
	public void setColumnDefaultWidth(int value) {
		evInterface.ISheetSetColumnDefaultWidth(value);
	}

	@Override
	public void filter() {
		evInterface.ISheetFilter();
	}

	@Override
	public void filterCommand(int nCommand, int nParam, boolean bUseColor,
			String[] arrstrText) {
		// The count argument is taken from the array itself, for example 3 strings give a count of
		// 3. A null array throws NullPointerException before the engine is reached.
		evInterface.ISheetFilterCommand(nCommand, nParam, bUseColor, arrstrText, arrstrText.length);
	}

	@Override
	public void setFormulaRangeColor(int[] arrParm) {
		evInterface.ISheetSetFormulaRangeColor(arrParm);
	}

	@Override
	public void edit(int nSheetIndex, String strText, int nCurCol,
			int nCurRow, int nTopCol, int nTopRow) {
		// The last engine argument is always 0.
		evInterface.ISheetEdit(nSheetIndex, strText, nCurCol, nCurRow, nTopCol, nTopRow, 0);
	}

	@Override
	public void fixFrame() {
		evInterface.ISheetFixFrame();
	}

	@Override
	public void setFunction(int nFunction) {
		evInterface.ISheetFunction(nFunction);
	}

	@Override
	public void setSheetListeners(EvListener.EngineSheetListener sheetListener,
			EvListener.EngineDrawListener drawListener, EvListener.EngineViewListener viewListener) {
		evInterface.ISetSheetListener(sheetListener, drawListener, viewListener);
	}

	@Override
	public void setSheetProtection(boolean bProtect) {
		// Read-modify-write: options this method does not touch keep their current values.
		// Protecting sets the sheet flag and both selection flags, while unprotecting clears only
		// bSheet and leaves the selection flags as they were.
		EV.SHEET_PROTECT_OPTION protectOption = evInterface.IGetSheetProtection();
		if (bProtect) {
			protectOption.bSheet = true;
			protectOption.bSelectLockedCells = true;
			protectOption.bSelectUnlockedCells = true;
		} else {
			protectOption.bSheet = false;
		}
		evInterface.ISetSheetProtection(protectOption);
	}

	@Override
	public void sortExtend(boolean bColumnSort, int[] nKeyArray,
			int nKeyCount) {
		// Fills the engine's sorting struct and always forces case-sensitive sorting. nKeyCount is
		// passed as given and is not checked against nKeyArray.length.
		EV.SORTING_INFO oInfo = evInterface.EV().getSortingInfo();
		oInfo.bCaseSensitive = true;
		oInfo.bColumnSort = bColumnSort;
		oInfo.nKeyArray = nKeyArray;
		oInfo.nKeyCount = nKeyCount;
		evInterface.ISheetSortExtend(oInfo);
	}

	@Override
	public void setTextboxEditMode(int iMode) {
		evInterface.ISheetSetTextboxEditMode(iMode);
	}

	@Override
	public void setTextboxText(String xpTBObjName, int nTextLength) {
		evInterface.ISheetSetTextboxText(xpTBObjName, nTextLength);
	}

	@Override
	public void dataValidationDropDownInput(String strSelectedListItem) {
		evInterface.ISheetDataValidationDropDownInput(strSelectedListItem);
	}

	@Override
	public void focus() {
		evInterface.ISheetFocus();
	}

	@Override
	public void goToCell(String strCellName, boolean b) {
		evInterface.ISheetGoToCell(strCellName, b);
	}

	@Override
	public void calculateNow() {
		evInterface.ISheetCalculateNow();
	}

	@Override
	public void drawFormulaRange(boolean b, boolean bRemove) {
		evInterface.ISheetDrawFormulaRange(b, bRemove);
	}

	@Override
	public AutoFilterContext getAutoFilterContext() {
		// The four CellRanges created by the AutoFilterContext constructor are replaced by copies
		// of the engine's filter, index, data and start ranges.
		AutoFilterContext oContext = this.new AutoFilterContext();
		EV.SHEET_AUTOFILTER_CONTEXT context = evInterface.EV().getSheetAutoFilterContext();
		oContext.filterRange = toRangeRect(context.tFilterRange);
		oContext.indexRange = toRangeRect(context.tIndexRange);
		oContext.dataRange = toRangeRect(context.tDataRange);
		oContext.startRange = toRangeRect(context.tStartRange);
		return oContext;
	}

	@Override
	public int getColumnDefaultWidth() {
		return evInterface.ISheetGetColumnDefaultWidth();
	}

	@Override
	public int getCurrentSheetIndex() {
		return evInterface.IGetCurrentSheetIndex();
	}

	@Override
	public int getSheetCount() {
		return evInterface.IGetSheetCount();
	}

	@Override
	public SheetInfo getSheetInfo2() {
		// Asks the engine to fill the struct for the sheet that getCurrentSheetIndex reports, then
		// copies the b-prefixed int fields into a new SheetInfo.
		EV.SHEET_INFO info = evInterface.EV().getSheetInfo();
		evInterface.IGetSheetInfo(info, getCurrentSheetIndex());

		SheetInfo oInfo = this.new SheetInfo();
		oInfo.name = info.szSheetName;
		oInfo.protectSheet = info.bProtectSheet;
		oInfo.frozen = info.bFreeze;
		oInfo.pageBreak = info.bPageBreak;
		oInfo.arabic = info.bArabic;

		return oInfo;
	}

	@Override
	public void setSheetInfo(int index, SheetInfo sheetInfo) {
		// Copies the caller's values into the struct and passes it, with the given index, to
		// IGetSheetInfo. It then writes every struct field back into sheetInfo, so the caller's
		// object holds whatever the struct contains after that call.
		EV.SHEET_INFO info = evInterface.EV().getSheetInfo();
		info.szSheetName = sheetInfo.name;
		info.bProtectSheet = sheetInfo.protectSheet;
		info.bFreeze = sheetInfo.frozen;
		info.bPageBreak = sheetInfo.pageBreak;
		info.bArabic = sheetInfo.arabic;
		evInterface.IGetSheetInfo(info, index);
		sheetInfo.name = info.szSheetName;
		sheetInfo.protectSheet = info.bProtectSheet;
		sheetInfo.frozen = info.bFreeze;
		sheetInfo.pageBreak = info.bPageBreak;
		sheetInfo.arabic = info.bArabic;
	}

	@Override
	public void updateCurrentSheetInfo(SheetInfo sheetInfo) {
		// Follows the same copy-in, engine call, copy-back sequence as setSheetInfo, but for the
		// sheet at getCurrentSheetIndex.
		EV.SHEET_INFO info = evInterface.EV().getSheetInfo();
		info.szSheetName = sheetInfo.name;
		info.bProtectSheet = sheetInfo.protectSheet;
		info.bFreeze = sheetInfo.frozen;
		info.bPageBreak = sheetInfo.pageBreak;
		info.bArabic = sheetInfo.arabic;
		evInterface.IGetSheetInfo(info, getCurrentSheetIndex());
		sheetInfo.name = info.szSheetName;
		sheetInfo.protectSheet = info.bProtectSheet;
		sheetInfo.frozen = info.bFreeze;
		sheetInfo.pageBreak = info.bPageBreak;
		sheetInfo.arabic = info.bArabic;
	}

	@Override
	public String[] getSheetNameList() {
		return evInterface.IGetSheetNameList();
	}

	@Override
	public int[] getTextboxRectInfo() {
		// The engine fills a fresh four-int array, which is returned as is.
		int[] arrInfo = new int[4];
		evInterface.IGetSheetTextboxRectInfo(arrInfo);
		return arrInfo;
	}

	@Override
	public CellRange getSortRange() {
		EV.RANGE rc = evInterface.EV().getRange();
		// The range struct is filled by the engine with a fixed second argument of 0, then copied
		// field by field.
		evInterface.IGetSortRange(rc, 0);
		CellRange oRect = new CellRange();
		oRect.row1 = rc.nRow1;
		oRect.col1 = rc.nCol1;
		oRect.row2 = rc.nRow2;
		oRect.col2 = rc.nCol2;
		oRect.left = rc.nLeft;
		oRect.top = rc.nTop;
		oRect.right = rc.nRight;
		oRect.bottom = rc.nBottom;
		return oRect;
	}

	@Override
	public SortInfo getSortInfo() {
		EV.SORTING_INFO info = evInterface.EV().getSortingInfo();
		SortInfo oInfo = this.new SortInfo();
		// sortKeyInfo holds the boolean result of the call that fills info, and the other fields
		// are read only after that call.
		oInfo.sortKeyInfo = evInterface.ISheetGetSortKeyInfoExtend(info);
		oInfo.handle = info.nHandle;
		boolean bCaseSensitive = info.bCaseSensitive;
		oInfo.columnSort = info.bColumnSort;
		int nKeyCount = info.nKeyCount;
		int[] nKeyArray = info.nKeyArray;
		// The key array is copied with System.arraycopy, so the returned SortInfo does not share
		// the struct's array; when the engine gives null, keyArray stays null.
		if (nKeyArray != null) {
			oInfo.keyArray = new int[nKeyArray.length];
			System.arraycopy(nKeyArray, 0, oInfo.keyArray, 0, nKeyArray.length);
		}

		return oInfo;
	}

	@Override
	public String getTextboxText() {
		return evInterface.ISheetGetTextBoxText();
	}

	@Override
	public void charInput() {
		evInterface.ICharInput();
	}

	@Override
	public void setInputField(int nInputType) {
		// only these input field types are passed on, anything else resets to 0
		switch (nInputType) {
		// For example, 4 is sent as 4, while 2 or 7 are sent as 0.
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
			evInterface.ISheetInputField(nInputType);
			break;
		default:
			evInterface.ISheetInputField(0);
			break;
		}
	}

	@Override
	public boolean isFilterState() {
		return evInterface.ISheetIsExistFilterState();
	}

	@Override
	public boolean isFilterRunning() {
		return evInterface.ISheetFilterIsRunning();
	}

	@Override
	public boolean isTextBox() {
		return evInterface.ISheetIsTextBox();
	}

	@Override
	public boolean isWholeCols() {
		return evInterface.ISheetIsWholeCols();
	}

	@Override
	public boolean isWholeRows() {
		return evInterface.ISheetIsWholeRows();
	}
}
