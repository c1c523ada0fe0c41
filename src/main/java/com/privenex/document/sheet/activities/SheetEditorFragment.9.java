package com.privenex.document.sheet.activities;

import android.app.Fragment;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.sheet.engine.SheetEngine;
import app.fileutil.FeatureFlags;
import app.ui.AppLog;
import app.core.util.DisplayUtil;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.EventHub;
import com.privenex.common.memo.MemoDialog;
import com.privenex.common.message.ToastManager;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.command.DocEditFunction;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBarView;
import com.privenex.document.sheet.popup.SheetFormulaState;
import com.privenex.document.sheet.popup.SheetValidationPopup;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyBase;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.handle.ObjectBounds;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine.SheetTabBarCmd;
import com.privenex.office.table.TableEditor;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.panel.ContentPanel;
import com.privenex.polarisoffice6.panel.PanelLayout;
import java.util.ArrayList;

public class SheetEditorFragment extends EvBaseEditorFragment implements DocumentActionBar2.SwipeListener, EvListener.EngineSheetListener, EventHub.EventListener, TableEditor {

	public static String currentCellText = null;
	private ExEditText formulaEditText;
	private ExEditText barEditText;
	protected ExEditText cellEditText;
	private ExEditText cellEdit;
	private Button confirmButton;
	private Button applyButton;
	private SheetCellAPI.CellInfo cellInfo;
	private SheetFormulaState autoFilterTask;
	private ArrayList<Integer> partialLoadedSheets;

	private SheetEngine.AutoFilterContext autoFilterContext = null;
	private SheetCellAPI.CellFormat cellFormatInfo = null;
	private int formulaErrorCode = 0;
	private int selectionStart = 0;
	private int selectionEnd = 0;
	private int cursorOffset = 0;
	private String formulaText = "";
	private String currentText = "";
	private boolean filterPending = false;
	private boolean fxInputActive = false;
	boolean cursorMovedFlag = false;
	private boolean focusLocked = false;
	private int lastSelectedIndex = -1;
	private boolean formulaSelectionEnabled = false;
	private boolean colLineShown = false;
	private boolean gridLineShown = false;
	private boolean deferredLayout = false;
	private boolean customXmlIncluded = false;
	private boolean editingEnabled = false;

	public MemoDialog commonDialogHelper = null;
	boolean cellMerged = false;
	boolean memoSearchFinished = false;

	protected ImageButton collapseButton;
	private FrameLayout bottomFrame;
	private LinearLayout formulaBarLayout;
	private LinearLayout cellEditLayout;
	private LinearLayout cellInputBar;

	private InputMethodManager inputMethodManager;

	private int[] colButtonIds = new int[] { IdRes.col_btn_1, IdRes.col_btn_2, IdRes.col_btn_3, IdRes.col_btn_4, IdRes.col_btn_5, IdRes.col_btn_6, IdRes.col_btn_7, IdRes.col_btn_8 };

	private FormulaErrorPopup popupWindow = null;

	private SheetValidationPopup formulaHelper;

	private SheetTabBarView sheetTabBar = null;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Storing 1 clears bit 0x10, so range selection through the cell editor stops once the
		// window loses focus.
		if (!hasFocus)
			cursorOffset = 1;
	}

	@Override
	public void onSheetFocus() {
		// While focus is locked, alignment and input state are left untouched.
		if (focusLocked)
			return;

		int horizontalAlign = cellFormatInfo.horizontalAlign;
		int verticalAlign = cellFormatInfo.verticalAlign;

		// horizontal: 265 left, 266 center, 267 right; vertical: 269 top, 270 center, 271 bottom
		switch (horizontalAlign) {
		case 265:
			if (verticalAlign == 269)
				formulaEditText.setGravity(Gravity.TOP | Gravity.LEFT);
			else if (verticalAlign == 270)
				formulaEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			else if (verticalAlign == 271)
				formulaEditText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			break;
		case 266:
			if (verticalAlign == 269)
				formulaEditText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			else if (verticalAlign == 270)
				formulaEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
			else if (verticalAlign == 271)
				formulaEditText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			break;
		case 267:
			if (verticalAlign == 269)
				formulaEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
			else if (verticalAlign == 270)
				formulaEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			else if (verticalAlign == 271)
				formulaEditText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			break;
		// Unknown horizontal codes leave the gravity unchanged, and so do vertical codes outside
		// 269 to 271.
		default:
			break;
		}
		setInputState(4, false);
		onSheetTabBarCmd(SheetTabBarCmd.DISABLE_ADD_BUTTON);

		setFormulaEditEnabled(false);

		cellEditText.setSingleLine(false);
		cellEditText.setLines(1);

		// Max lines change only when this flag is on. Line mode 1 allows up to four lines; every
		// other mode allows one.
		if (FeatureFlags.Options.isOcrEnabled()) {
			if (getFormulaLineMode() == 1) {
				cellEditText.setMaxLines(4);
			} else {
				cellEditText.setMaxLines(1);
			}
		}
		updateFormulaButton(cellEditText.getText().toString());
		getFormulaBar().getHeight();

		cellInfo = SheetCellAPI.getInstance().getBorderSet();
		Configuration config = getResources().getConfiguration();
		DisplayUtil.updateDisplaySize(this, config.screenWidthDp);
		DisplayUtil.updateDisplaySize(this, config.screenHeightDp);
	}

	@Override
	public void onSetFormulaFieldText(String formulaText) {

		// Calls that arrive before the cell editor exists are ignored.
		if (cellEditText == null)
			return;

		// Set each time the engine pushes text. It is cleared only when formula selection is
		// switched off.
		cursorMovedFlag = true;

		this.formulaText = formulaText;

		// Null clears both fields. In chart data range mode the cell editor stays empty while the
		// formula bar still shows the text.
		if (this.formulaText == null) {
			cellEditText.setText("");
			formulaEditText.setText("");
		} else {
			if( getActionMode() == PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE)
				cellEditText.setText("");
			else
				cellEditText.setText(this.formulaText);
			
			formulaEditText.setText(this.formulaText);
		}
	}

	@Override
	public void onSetFormulaFieldSelection(int begin, int end) {
		// Negative positions are clamped to 0; the range can still run past the text end, which
		// the catch below handles.
		if (begin < 0)
			begin = 0;
		if (end < 0)
			end = 0;

		// When the engine reports a selection before data validation and editing was just enabled,
		// the whole cell text is selected once. editingEnabled is then cleared so later calls use
		// the engine's range.
		if (evInterface.ICheckSelectionBeforeDataValidation() != 0 && editingEnabled) {
			selectionStart = 0;
			selectionEnd = cellEditText.getText().toString().length();
			editingEnabled = false;
		} else {
			selectionStart = begin;
			selectionEnd = end;
		}
		try {
			if (cellEditText.isFocused() || isCursorOffsetFlagSet()) {
				cellEditText.setSelection(selectionStart, selectionEnd);
			} else if (formulaEditText.isFocused()) {
				formulaEditText.setSelection(selectionStart, selectionEnd);
			}
		} catch (IllegalAccessError | IndexOutOfBoundsException e) {
			AppLog.logStackTrace(e.getStackTrace());
			selectionEnd = 0;
			selectionStart = 0;
		}
	}

	@Override
	public boolean isCursorOffsetFlagSet() {
		// Only bit 0x10 counts. After focus loss stores 1, the test gives 1 & 0x10 = 0, so this
		// returns false until 0x10 is set again.
		if ((cursorOffset & 0x10) != 0)
			return true;

		return false;
	}

	@Override
	public void onSetFormulaSelectionEnabled(int nOffset) {
		// Any offset of 0 or less ends formula selection and sends a char input to the engine
		// first.
		if (nOffset > 0) {
			formulaSelectionEnabled = true;
		} else {
			SheetEngine.getInstance().charInput();
			cursorMovedFlag = false;
			formulaSelectionEnabled = false;
		}
	}

	@Override
	public void onSetRangeInputFieldText(String text) {
		currentCellText = text;
	}

	@Override
	public void onSheetFunction(int type, int subType, int value) {
		// A formula error is reported only when both subType and value are positive. The string id
		// travels as the handler message code.
		if (type == 16) {
			if (value > 0 && subType > 0) {
				formulaErrorCode = StringIds.dm_msg_invalid_formula;
				sheetHandler.sendEmptyMessage(formulaErrorCode);
				SheetEngine.getInstance().setInputField(1);
			}
		} else if (cellEditText.isFocused() || formulaEditText.isFocused()) {
			setInputState(4, false);
		} else {
			cellEditLayout.setVisibility(View.GONE);
			onSheetTabBarCmd(SheetTabBarCmd.ENABLE_ADD_BUTTON);
			cellEdit.requestFocus();
			setInputState(1, true);
		}
	}

	@Override
	public void onSheetPartialLoad(int index) {

		// The list is created on the first load. Indexes are appended in arrival order and repeats
		// are kept.
		if (partialLoadedSheets == null)
			partialLoadedSheets = new ArrayList<Integer>();

		partialLoadedSheets.add(index);

		// The progress view stays up until the awaited sheet has loaded. With lastSelectedIndex 2,
		// a load of sheet 3 hides it and a load of sheet 1 does not. -1 means no sheet is awaited.
		if (lastSelectedIndex != -1 && lastSelectedIndex <= index) {
			hideProgress(ProgressViewType.SHEET);
		}
	}

	@Override
	public void onSheetPivotTableInDocument(boolean colLineShown, boolean deferredLayout) {
		this.colLineShown = colLineShown;
		this.deferredLayout = deferredLayout;

		// A shown column line puts the action bar into protect status and hides the keypad.
		if (colLineShown) {
			actionBar.executeCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, Boolean.TRUE);
			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		}
	}

	@Override
	public void onSheetPivotTableInDocumentPossible() {
		this.gridLineShown = true;
	}

	@Override
	public void onSheetDynamicLoading(int loading) {

		// Only 0 and 100 matter. Values in between leave the progress view as it is.
		if( loading == 0 ) {
			showProgress(ProgressViewType.SHEET);
		}else if (loading == 100){
			hideProgress(ProgressViewType.SHEET);
		}
	}

	@Override
	public void onSheetGoToCell(int result) {
		// 0 means the address could not be used. Otherwise the tab bar follows the sheet the
		// engine moved to.
		if (result == 0) {
			ToastManager.instance.showText(getToastContext(), getResources().getString(StringIds.cm_input_error));
		}else {
			int currentIndex = SheetEngine.getInstance().getCurrentSheetIndex();
			sheetTabBar.selectTab(currentIndex);
		}

	}

	@Override
	public void onSheetIncludeCustomXml() {
		customXmlIncluded = true;
	}

	@Override
	public void onSheetInputField(int fieldType, int errorCode) {
		// Only field type 1 is handled; all other types are ignored.
		if (fieldType == 1) {
			try {
				cellEditText.setSelection(0, 0);
			} catch (Exception e) {
				AppLog.e("SheetEditorFragment", "Error occured : " + e.getMessage());
			}
			// Code 1 returns focus to the document view. Code 6 closes editing and re-enables the
			// add button. Other codes keep the editor active.
			switch (errorCode) {
			case 1:
				cellEditLayout.setVisibility(View.GONE);
				setInputState(1, true);
				editorView.requestFocus();
				break;

			case 6:
				cellEditLayout.setVisibility(View.GONE);
				onSheetTabBarCmd(SheetTabBarCmd.ENABLE_ADD_BUTTON);
				setInputState(1, false);
				break;

			default:
				if (isCursorOffsetFlagSet())
					setFormulaSelecting(false);
				else
					setInputState(4, false);
				break;
			}

			onSheetTabBarCmd(SheetTabBarCmd.REFRESH);
		}
	}

	@Override
	public void onSheetMemoNavigate(int direction) {
		if (direction == 1) {
			refreshMemo(false, false, 0);
		}
	}

	@Override
	public void onSheetPrevCommentSearchFinish() {
		if (DisplayUtil.isTabletLayout(getActivity())) {
			memoSearchFinished = true;
		}
		showDialog(DialogViewType.MEMO_PREV, clearMemoListener);
	}

	@Override
	public void onSheetNextCommentSearchFinish() {
		if (DisplayUtil.isTabletLayout(getActivity())) {
			memoSearchFinished = true;
		}
		showDialog(DialogViewType.MEMO_NEXT, deleteMemoListener);
	}

	@Override
	public void onSheetAutoFilterMenu(int col, int row, String[] items, boolean[] marked, boolean[] enabled, int sorting, int[] rect) {

		if (isProtectedSheet()) {
			ToastManager.instance.showRes(getToastContext(), StringIds.sheet_filter_warning);
			return;
		}

		if (isRequestFocusPending()) return;

		// The filter menu is not shown in any pen mode.
		if (getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW || getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT || getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER || getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO || getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE) {
			return;
		}
		// The keypad is hidden before the filter task starts.
		filterPending = true;
		onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		autoFilterTask = new SheetFormulaState(this, col, row, items, marked, enabled, sorting, rect);
		autoFilterTask.execute();
	}

	@Override
	public void onSheetFilterCommandResult(int result) {
		switch (result) {
		case 0:
			ToastManager.instance.showRes(getToastContext(), StringIds.fm_err_unknown);
			break;
		case 2:
			ToastManager.instance.showRes(getToastContext(), StringIds.sheet_filter_multi_seletion_err);
			break;
		case 3:
			ToastManager.instance.showRes(getToastContext(), StringIds.sheet_filter_protection_err);
			break;
		case 4:
			ToastManager.instance.showRes(getToastContext(), StringIds.sheet_filter_merged_cell_err);
			break;
		default:
			break;
		}

		// The filter task is closed after every result, including ones that show no toast.
		if (autoFilterTask != null) {
			autoFilterTask.dismiss();
		}
	}

	@Override
	public void onSheetCircularReferenceWarning() {
		ToastManager.instance.showRes(getToastContext(), StringIds.dm_sheet_circular_reference_warning);
	}

	@Override
	public void onSheetAutoFilterContext(int[] filterRangeArray, int[] indexRangeArray, int[] dataRangeArray, int[] startRangeArray) {
		// The engine's context is fetched once and then reused. Each array must hold at least four
		// values in the order startRow, startCol, endRow, endCol.
		if (autoFilterContext == null) {
			autoFilterContext = SheetEngine.getInstance().getAutoFilterContext();
		}

		autoFilterContext.filterRange.startRow = filterRangeArray[0];
		autoFilterContext.filterRange.startCol = filterRangeArray[1];
		autoFilterContext.filterRange.endRow = filterRangeArray[2];
		autoFilterContext.filterRange.endCol = filterRangeArray[3];

		autoFilterContext.indexRange.startRow = indexRangeArray[0];
		autoFilterContext.indexRange.startCol = indexRangeArray[1];
		autoFilterContext.indexRange.endRow = indexRangeArray[2];
		autoFilterContext.indexRange.endCol = indexRangeArray[3];

		autoFilterContext.dataRange.startRow = dataRangeArray[0];
		autoFilterContext.dataRange.startCol = dataRangeArray[1];
		autoFilterContext.dataRange.endRow = dataRangeArray[2];
		autoFilterContext.dataRange.endCol = dataRangeArray[3];

		autoFilterContext.startRange.startRow = startRangeArray[0];
		autoFilterContext.startRange.startCol = startRangeArray[1];
		autoFilterContext.startRange.endRow = startRangeArray[2];
		autoFilterContext.startRange.endCol = startRangeArray[3];

	}

	public void showCellEventDialog()	{
		showDialog(DialogEditType.CELL_EVENT, 58, sheetHandler);
	}

	public void showMemoPopup() {
		cellMerged = false;

		// A finished prev/next memo search on a tablet suppresses exactly one popup, and the flag
		// is consumed here.
		if (memoSearchFinished) {
			memoSearchFinished = false;
			return;
		}
		
		final String memoString = MemoAPI.getInstance().getMemoText();
		
		if (DisplayUtil.isTabletLayout(getActivity())) {
			ObjectBounds objectBounds = getDocView().getGestureProc().getObjectBounds();
			if (null != commonDialogHelper) {
				commonDialogHelper.show("", memoString, objectBounds.endPoint.x, objectBounds.startPoint.y, (int) getActivity().getResources().getDimension(DimenIds.dialog_memo_width),
						(int) getActivity().getResources().getDimension(DimenIds.dialog_memo_height),
						0);
			}

            boolean isEditable = !isMemoEditing() && !isProtectedSheet();
            commonDialogHelper.setEditable(isEditable);

            if (isEditable) {
                commonDialogHelper.showKeyboard();
            }
		}
	}

	public void showMemoInput() {
		int objType = getDocView().getObjectType();
		// Object types 10 and 113 never open the bar editor, and neither do unlocked sheets or
		// sheets where showModifyError returns true.
		if (objType != 10 && objType != 113 && isSheetLocked() && !showModifyError(0)) {
			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);

			setBarEditShown(true);
			String text = SheetEngine.getInstance().getTextboxText();
			// Existing text is loaded with the cursor at its end. A null text gives an empty
			// field.
			if (text != null) {
				barEditText.setText(text);
				barEditText.setSelection(text.length());
			} else {
				barEditText.setText("");
			}

			barEditText.requestFocus();

			cellInputBar.setVisibility(View.VISIBLE);

			// Open panels and the inline popup are closed so they do not overlap the input bar.
			if (activePanel != null && activePanel.isOpened()) {
				activePanel.close();
			}

			if (isPanelVisible()) {
				dismissPanel();
			}
          if (getInlinePopup().isShowing())
              getInlinePopup().dismiss();
		}

	}

	public int getFormulaLayoutVisibility() {
		// GONE is returned only when both the formula bar and the bottom frame are hidden.
		if (formulaBarLayout.getVisibility() != View.VISIBLE && bottomFrame.getVisibility() != View.VISIBLE) {
			return View.GONE;
		}
		return View.VISIBLE;
	}

	@Override
	public void onSheetDateRangeInputRect(int OnOff, int left[], int top[]) {
		// The range rectangle is drawn only in resize table mode. In every other case it is
		// cleared.
		if (OnOff != 0 && getActionMode() == PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE) {
			getDocView().setDataRangeRect(OnOff, left, top);
		} else {
			getDocView().setDataRangeRect(0, null, null);
		}
	}

	@Override
	public void onSheetFormulaRangeRect(int state, int[] left, int[] top) {
		// The formula range is drawn only while input is allowed and formula ranges are permitted.
		// Otherwise it is cleared.
		if (state != 0 && (isKeyboardAllowed() || isCursorOffsetFlagSet()) && isFormulaRangeAllowed()) {
			getDocView().setFormulaRangeRect(state, left, top);
		} else {
			getDocView().setFormulaRangeRect(0, null, null);
		}
	}

    public void startResizeTable() {
        setActionMode(PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE);
        actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 328);
        onSheetTabBarCmd(SheetTabBarCmd.HIDE);
        TablePropertyBase.getInstance().setResizing(false);
    }

	public boolean hasUndoAvailable() {
		return ((DocEditFunction) docFunction).canUndo();
	}

	@Override
	public void onSheetSetHyperLinkResult(int result) {
		if (result == 0) {
			ToastManager.instance.showText(getToastContext(), getResources().getString(StringIds.cm_input_error));
		}
	}

	@Override
	public void onSheetProtection(int protect) {
		// 0 shows nothing. -22 shows a toast at once, while -5 goes through the handler like a
		// formula error.
		switch (protect) {
		case 0:
			break;
		case -22:
			ToastManager.instance.showRes(getToastContext(), StringIds.dm_sheet_lock_protect);
			break;
		case -5:
			formulaErrorCode = StringIds.dm_sheet_lock_protect;
			sheetHandler.sendEmptyMessage(formulaErrorCode);
			break;
		default:
			int maxCount = EvInterface.getInterface().IGetConfig().nCurPage;
			// The page number from the engine config is used as a 1-based sheet position: page 1
			// reads sheet name index 0, page 3 reads index 2.
			String toast = "" + SheetEngine.getInstance().getSheetNameList()[maxCount-1];

			toast += " ";
			if (isProtectedSheet()) {
				toast += getResources().getString(StringIds.dm_sheet_protected);
			} else {
				toast += getResources().getString(StringIds.dm_sheet_unprotected);
			}
			ToastManager.instance.showText(getToastContext(), toast);
			break;
		}
	}

	public void togglePopup(Fragment fragment, int x, int y) {

		// The popup is built on first use and later only moved. Each call toggles it between shown
		// and dismissed.
		if (popupWindow == null) {
			popupWindow = new FormulaErrorPopup(fragment, x, y);
		} else {
			popupWindow.setOffset(x, y);
		}

		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showError();
		}
	}

	@Override
	public void onSheetChart(int type, int result) {
		// -1 and -2 report chart problems. The -2 toast appears only when the Y-axis log box is
		// checked.
		if (result == -1) { // not chart surface
			ToastManager.instance.showRes(getToastContext(), StringIds.toastpopup_chart_surface);
		} else if (result == -2) { // Y-axis logarithmic message
			ContentPanel panel = ((DocEditFunction) docFunction).getPanel();
			if (panel != null) {
				PanelLayout panel_header = (PanelLayout) panel.findPanel(11);
				if (panel_header != null) {
					CheckBox logAxis_Y = (CheckBox) panel_header.findViewById(IdRes.checkAxisYLog);
					if (logAxis_Y != null && logAxis_Y.isChecked()) {
						ToastManager.instance.showRes(getToastContext(), StringIds.toastpopup_chart_logY_axis);
					}
				}
			}
		}

		// For this chart type, codes -5 to -2 also open the stock error dialog, so -2 can show
		// both a toast and the dialog.
		if (type == 0x328) {
			if (result == -5 || result == -4 || result == -3 || result == -2) {
				showDialog(DialogEditType.SHEET_INSERT_STOCK_ERR, result);
			}
		}
	}

	@Override
	public void onSheetResizeTable(int result) {
		// A result of 0 means the resize failed. This undoes what startResizeTable set: mode,
		// action bar, tab bar and resize state.
		if (result == 0) {
			showDialog(DialogEditType.SHEET_RESIZE_TABLE_ERR);
			setActionMode(PhBaseDefine.PhActionMode.NORMAL);
			actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);
			onSheetTabBarCmd(SheetTabBarCmd.SHOW);
			TablePropertyBase.getInstance().endResize();
		}
	}
}
