package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.device.DeviceUtil;
import app.sheet.engine.SheetEngine;
import app.ui.AppLog;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.EventHub;
import com.privenex.common.memo.MemoDialog;
import com.privenex.common.message.ToastManager;
import com.privenex.document.extension.actionbar.ActionBarController;
import com.privenex.document.extension.actionbar.ActionBarDefine$ActionBarCmd;
import com.privenex.document.sheet.format.SheetFormatHelper;
import com.privenex.document.sheet.formula.FormulaEditHelper;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBarView;
import com.privenex.document.sheet.popup.CellMenuPopup;
import com.privenex.document.sheet.popup.FunctionListPopup;
import com.privenex.document.sheet.popup.SheetFormulaState;
import com.privenex.document.sheet.popup.SheetPopupManager;
import com.privenex.document.sheet.popup.SheetValidationPopup;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyBase;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine$SheetTabBarCmd;
import com.privenex.office.table.TableEditor;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import java.util.ArrayList;

public class SheetEditorFragment extends EvBaseEditorFragment implements ActionBarController.SwipeListener,
		EvListener.EngineSheetListener, EventHub.EventListener, TableEditor {

	/**
	 * Picking a function from the list starts cell editing with the chosen function name.
	 */
	protected FunctionListPopup.OnFunctionSelectListener functionListener = new FunctionListPopup.OnFunctionSelectListener() {

		@Override
		public void onFunctionSelected(String name) {
			beginCellEdit(name);
		}
	};

	private enum mFxToolbar {
		FX_NUMBER, 
		FX_OPERATOR,
		FX_SIMBOL
	}

	public static String currentCellText;
	private static final String lineSeparator = System.getProperty("line.separator");

	private static final int[] bracketColors = {
		-10515219, -1352096, -7511614, -13789639, -4240239, -1867230, -13140066
	};

	private boolean flingLeft;
	private ImageButton expandButton;
	private RelativeLayout expandPanel;
	private LinearLayout functionKeypadLayout;
	private LinearLayout formulaBarLayout;
	private Button fxToolbarButton01;
	private Button fxToolbarButton02;
	private Button fxToolbarButton03;
	private Button fxToolbarButton04;
	private Button fxToolbarButton05;
	private Button fxToolbarButton06;
	private LinearLayout fxButtonContainer;
	private Button fxToolbarButton07;
	private LinearLayout fxInputPanel;
	private Button fxToolbarButton08;
	private LinearLayout cellEditLayout;
	private Button fxToolbarButton09;
	private LinearLayout cellInputBar;
	private Button fxToolbarButton10;
	private ExEditText formulaEditText;
	private Button fxToolbarButton11;
	private ExEditText barEditText;
	private Button fxToolbarButton12;
	private ExEditText inputEditText;
	private Button fxToolbarButton13;
	protected ExEditText cellEditText;
	private Button fxToolbarButton14;
	protected ImageButton functionButton;
	private Button fxToolbarButton15;
	protected ImageButton expandButton2;
	private Button fxToolbarButton16;
	protected ImageButton collapseButton;
	private Button fxToolbarButton17;
	private FrameLayout bottomFrame;
	private Button fxToolbarButton18;
	private boolean fxPanelShown;
	private Button fxToolbarButton19;
	private Button fxToolbarButton20;
	private SheetCellAPI.SelectionInfo selectionInfo;
	private SheetFormatHelper sheetFormatHelper;
	private CellMenuPopup cellMenuPopup;
	private SheetPopupManager popupManager;
	private InputMethodManager inputMethodManager;
	private ArrayList<Integer> partialLoadedSheets;
	private int lastSelectedIndex2;
	private String currentSheetKey;
	private boolean filterPending = false;
	private SheetEngine.TableInfo tableInfo = null;
	private SheetCellAPI.CellFormat cellFormatInfo = null;
	private int formulaErrorCode = 0;
	private int selectionStart = 0;
	private int selectionEnd = 0;
	private int cursorOffset = 0;
	private String formulaText = "";
	private String currentText = "";
	private AlertDialog alertDialog = null;
	protected SheetValidationPopup validationPopup = null;
	protected FunctionListPopup functionListPopup = null;
	private FormulaEditHelper formulaEditHelper = null;
	private SheetFormulaState formulaState = null;
	protected MemoView memoView = null;
	private boolean formulaPending = false;
	protected boolean fxEnabled = true;
	private boolean fxInputActive = false;
	boolean cursorMovedFlag = false;
	private SheetTabBarView sheetTabBar = null;
	private mFxToolbar fxToolbarMode = mFxToolbar.FX_OPERATOR;
	private boolean expandPanelEnabled = true;
	private boolean functionPanelMode = false;
	private GestureDetector gestureDetector = null;
	private boolean enterPending = true;
	private boolean colHeaderShown = false;
	private boolean isSheetLoaded = false;
	private boolean focusLocked = false;
	private int lastSelectedIndex = -1;
	private boolean formulaSelectionEnabled = false;
	private boolean colLineShown = false;
	private boolean gridLineShown = false;
	private boolean deferredLayout = false;
	private boolean editingEnabled = false;
	private FormulaErrorPopup popupWindow = null;
	private LinearLayout chartDataRangeLayout = null;
	private EditText chartDataRangeEditText = null;
	public MemoDialog commonDialogHelper = null;
	boolean cellMerged = false;
	boolean memoSearchFinished = false;
	private boolean pendingGestureUpdate = false;
	private int lastSelectedTab = 0;
	private int pendingGestureY = 0;
	private int pendingGestureZoom = 0;
	private RelativeLayout columnOutlineContainer = null;
	private RelativeLayout colOutlineLayout = null;
	private View columnOutlineButtons = null;
	private View colButtonLayout = null;
	private RowOutLineView rowOutlineView = null;
	private ColOutLineView colOutlineView = null;
	private int[] rowButtonIds = { IdRes.row_btn_1, IdRes.row_btn_2, IdRes.row_btn_3, IdRes.row_btn_4, IdRes.row_btn_5, IdRes.row_btn_6, IdRes.row_btn_7, IdRes.row_btn_8};
	private int[] colButtonIds = { IdRes.col_btn_1, IdRes.col_btn_2, IdRes.col_btn_3, IdRes.col_btn_4, IdRes.col_btn_5, IdRes.col_btn_6, IdRes.col_btn_7, IdRes.col_btn_8};
	private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE outlineRenderingMode = null;
	private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colFullLine = null;
	private EV.SHEET_OUTLINE_GRP_RENDERING_DOT outlineDotOuter = null;
	private EV.SHEET_OUTLINE_GRP_RENDERING_DOT colDotLine = null;
	private ArrayList<Button> columnOutlineButtonList = new ArrayList<Button>();
	private ArrayList<Button> colButtons = new ArrayList<Button>();
	private int outlineButtonSize = 0;

	protected Handler sheetHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 14:
				final int tag = msg.arg1;
				int nTag = -1;
				// Only arg1 values 0 to 3 pass through unchanged; any other value leaves nTag at
				// -1 and the message is ignored.
				switch( tag ) {
				case 0: nTag = 0; break;
				case 1: nTag = 1; break;
				case 2: nTag = 2; break;
				case 3: nTag = 3; break;
				}
				if(nTag != -1) {
					// While a filter runs inside a table, check whether the operation changes the table area
					boolean isFullRowChange;
					boolean isFullColChange;
					boolean isSelectionChange;
					boolean isSingleCellInRow = true;
					boolean tableInFilter;
					// While a filter is running, tableInfo and selectionInfo are read without a
					// null check, so both must be set by then.
					if(SheetEngine.getInstance().isFilterRunning()) {
						boolean cellInRow = tableInfo.rowRange.contains(selectionInfo.range);
						boolean isFullRow = (tableInfo.rowRange.top == selectionInfo.range.top) && (tableInfo.rowRange.left <= selectionInfo.range.left) && (tableInfo.rowRange.right >= selectionInfo.range.right);
						boolean isFullCol = tableInfo.colRange.left == selectionInfo.range.left && tableInfo.colRange.top <= selectionInfo.range.top && tableInfo.colRange.bottom >= selectionInfo.range.bottom;
						tableInFilter = tableInfo.tableRange.contains(selectionInfo.range);
						// Tags 0 and 1 both count as a row change, but only tag 0 counts as a
						// column change.
						isFullRowChange = isFullRow && (nTag == 0 || nTag == 1);
						isFullColChange = isFullCol && nTag == 0;
						isSelectionChange = cellInRow && isCellSelectionValid() && (nTag == 0 || nTag == 1);
						// isSingleCellInRow stays true only when the selection lies inside
						// rowRange and isCellSelectionValid() returns false.
						if (!cellInRow || isCellSelectionValid()) {
							isSingleCellInRow = false;
						}
					} else {
						isFullRowChange = false;
						isFullColChange = false;
						isSingleCellInRow = false;
						tableInFilter = false;
						isSelectionChange = false;
					}
					// Decimal places are applied when the selection changes no full row, full
					// column or in-row range. Two cases override a blocking change: a lone cell in
					// the row, or a selection inside the table range. Otherwise the insert-cell
					// error dialog is shown.
					if((!isFullRowChange && !isFullColChange && !isSelectionChange) || isSingleCellInRow || tableInFilter){
						SheetCellAPI.getInstance().setDecimalPlaces( nTag );
					}else{
						showDialog(DialogEditType.SHEET_INSERT_CELL_ERR);
					}
				}
				break;

			case 256:
				updateProtectState();
				break;

			case 512:
				// goToCell is called only when the message carries a "cell" string.
				final String cell = msg.getData().getString("cell");
				if (cell != null) {
					SheetEngine.getInstance().goToCell(cell, false);
				}
				break;

			case 18:
				EditAPI.getInstance().clearSheet(msg.arg1);
				break;

			case 19:
				SheetCellAPI.getInstance().setStyleIndex(msg.arg1);
				break;

			case 58:
				TablePropertyBase.getInstance().applyIndex(msg.arg1);
				break;

			case 59:
				TablePropertyBase.getInstance().applyValue(msg.arg1);
				break;

			default:
				// Nothing is shown unless formulaErrorCode is positive. msg.what is then passed to
				// showRes as the message resource.
				if (formulaErrorCode > 0) {
					ToastManager.INSTANCE.showRes(getActivityContext(), msg.what);
					// For an invalid formula with the field still focused, formula editing is
					// switched off and the selection saved on focus loss is put back. setSelection
					// throws on offsets past the text length, so the failure is only logged.
					if (formulaErrorCode == StringIds.dm_msg_invalid_formula && cellEditText.isFocused()) {
						setFormulaEditing(false);
						try {
							cellEditText.setSelection(selectionStart, selectionEnd);
						} catch (Exception e) {
							AppLog.logError("SheetEditorFragment", "Error occured : " + e.getMessage());
						}
					}
				}
				break;
			}
		}
	};

	private View.OnFocusChangeListener functionFocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hasFocus) {
				if (view.getId() == IdRes.sheet_function_edit) {
					if (DeviceUtil.Screen.isLargeScreen()) {
						if (getScreenOrientation() == 1) {
							cellEditText.setMaxLines(4);
						} else {
							cellEditText.setMaxLines(1);
						}
					}
					// Other popups and the switch toast are dismissed before formula input begins.
					if (toolbarPopup != null && toolbarPopup.isVisible()) {
						toolbarPopup.hide();
					}
					actionBar.executeCommand(ActionBarDefine$ActionBarCmd.CANCEL_SWITCH_TOAST);
					if (getDocView().getGestureProc().getPopupMenu() != null
							&& getDocView().getGestureProc().getPopupMenu().isShowing()) {
						getDocView().getGestureProc().getPopupMenu().hide();
					}
					setInputState(4, false);
					SheetEngine.getInstance().beginFormulaInput();
					// Restore the selection the formula field had when it lost focus
					if (selectionEnd > 0 && selectionStart > 0 && selectionEnd >= selectionStart) {
						// The restore is skipped when the saved start is 0, so a caret at the very
						// beginning is not reapplied. Out-of-range offsets from edited text are
						// caught and logged.
						try {
							cellEditText.setSelection(selectionStart, selectionEnd);
						} catch (Exception e) {
							AppLog.logError("SheetEditorFragment", "Error occured : " + e.getMessage());
						}
					}
					SheetEngine.getInstance().updateFormulaRange();
					setFormulaEditing(true);
					highlightFormula(cellEditText.getText().toString());
					// The expand area is shown only when getScreenOrientation() returns 1. Within
					// it, functionPanelMode makes exactly one of the keypad and formula bar
					// visible (0 is View.VISIBLE, 8 is View.GONE).
					if (getScreenOrientation() == 1) {
						expandButton.setVisibility(0);
						if (expandPanelEnabled) {
							expandPanel.setVisibility(0);
							if (functionPanelMode) {
								functionKeypadLayout.setVisibility(8);
								formulaBarLayout.setVisibility(0);
							} else {
								functionKeypadLayout.setVisibility(0);
								formulaBarLayout.setVisibility(8);
							}
						}
					}
				}
			} else {
				if (view.getId() == IdRes.sheet_function_edit) {
					// The selection saved here is read back when focus returns and by the
					// handler's invalid-formula case.
					selectionStart = cellEditText.getSelectionStart();
					selectionEnd = cellEditText.getSelectionEnd();
					if (isFormulaSelectMode()) {
						SheetEngine.getInstance().updateFormulaRange();
					}
					if (DeviceUtil.Screen.isLargeScreen()) {
						if (getScreenOrientation() == 1) {
							cellEditText.setMaxLines(4);
						} else {
							cellEditText.setMaxLines(1);
						}
					}
					// While formula selection mode is on, the edit is left open and only the
					// formula range is refreshed.
					if (!isFormulaSelectMode()) {
						onFormulaEditEnd();
					}
					if (formulaEditHelper != null) {
						formulaEditHelper.hide();
					}
				}
				// This runs for every view the listener is attached to, not only the function
				// field. The input panel and tab bar are toggled only outside formula selection
				// mode.
				if (!isFormulaSelectMode()) {
					fxInputPanel.setVisibility(8);
					sheetTabBar.setTabBarVisible(true);
				}
				// After any focus loss, the line count depends only on screen size: 4 on large
				// screens, 1 otherwise.
				if (DeviceUtil.Screen.isLargeScreen()) {
					cellEditText.setMaxLines(4);
				} else {
					cellEditText.setMaxLines(1);
				}
				// Formula mode switches the engine input mode to 6 after any focus loss.
				if (isInFormulaMode()) {
					SheetEngine.getInstance().setInputMode(6);
				}
			}
			// formulaText is refreshed on both focus gain and focus loss of the function field.
			if (view.getId() == IdRes.sheet_function_edit) {
				formulaText = cellEditText.getText().toString();
			}
		}
	};

	private TextView.OnEditorActionListener functionEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			// 6: IME "done" action
			if (actionId == 6) {
				// Text and selection are taken from cellEditText in formula mode, else from
				// formulaEditText if it has focus. In any other case the earlier saved values stay
				// as they are.
				if (isInFormulaMode()) {
					formulaText = cellEditText.getText().toString();
					selectionStart = cellEditText.getSelectionStart();
					selectionEnd = cellEditText.getSelectionEnd();
				} else if (formulaEditText.isFocused()) {
					formulaText = formulaEditText.getText().toString();
					selectionStart = formulaEditText.getSelectionStart();
					selectionEnd = formulaEditText.getSelectionEnd();
				}
				fxInputPanel.setVisibility(8);
				onSheetTabBarCmd(SheetTabBarDefine$SheetTabBarCmd.ENABLE_ADD_BUTTON);
				SheetEngine.getInstance().setInputMode(0);
				setInputState(1, true);
				// If the formula field held focus, moving focus here runs the focus-loss branch of
				// functionFocusListener.
				barEditText.requestFocus();
			}
			// Returning false leaves the action unconsumed, so the platform's default handling
			// still runs.
			return false;
		}
	};
}
