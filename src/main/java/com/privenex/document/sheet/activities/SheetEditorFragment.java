/*
 * Runs the spreadsheet editor screen. It wires the formula bar, the inline cell editor, the
 * on-screen formula keypad, the text box bar editor, memos, outline group buttons and the sheet
 * tab bar to the sheet engine singletons. Engine callbacks such as onDrawBitmap, onViewEvent and
 * the EngineSheetListener methods refresh the cached cellInfo and cellFormatInfo snapshots and
 * then update the views. User actions on those views call back into SheetEngine, SheetCellAPI and
 * EvInterface. The state that ties it together is the cursorOffset bit set written by
 * setInputState, along with the saved formula text and its selection range. sheetHandler carries
 * dialog answers and error codes onto the UI thread, and the listeners are attached in
 * onActivityCreated.
 */
package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.sheet.engine.SheetEngine;
import app.ui.AppLog;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.EventHub;
import com.privenex.common.memo.MemoDialog;
import com.privenex.common.message.ToastManager;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.sheet.format.SheetFormatHelper;
import com.privenex.document.sheet.formula.FormulaEditHelper;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBarView;
import com.privenex.document.sheet.popup.CellMenuPopup;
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
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine.SheetTabBarCmd;
import com.privenex.office.sheet.TableEditor;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import java.util.ArrayList;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.PopupWindow;
import app.core.util.DisplayUtil;
import app.fileutil.MediaUtils.FeatureFlags;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.sheet.popup.SheetEditListener;
import com.privenex.office.LocalDocumentView;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.porting.B2BConfig;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import app.fileutil.MediaUtils;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.PLFile;
import java.io.FileOutputStream;
import java.util.Locale;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.WindowManager;
import app.sheet.engine.CellRange;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.handle.ObjectBounds;
import com.privenex.polarisoffice6.DimenIds;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import com.privenex.engine.api.property.ShapePropertyAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;
import com.privenex.polarisoffice6.common.view.SheetContextPopup;
import java.text.SimpleDateFormat;
import android.content.res.Resources;
import app.core.util.TextInputHelper;
import com.privenex.document.baseframe.controller.DocumentController;
import com.privenex.document.command.DocEditFunction;
import com.privenex.document.command.layout.DocumentCloser;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.gesture.DocViewGestureHandler;
import com.privenex.polarisoffice6.ArrayIds;
import android.os.Bundle;
import app.core.engine.api.sheet.SheetObjectInfo;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.docview.handle.RectTracker;
import com.privenex.porting.DocumentState;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.UserThemeManager;
import java.lang.reflect.Method;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.sheet.SheetGestureProc;
import com.privenex.office.helper.ViewInflaterHelper;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine.SheetTabBarCmd;
import com.privenex.polarisoffice6.LayoutIds;
import android.app.Fragment;
import android.widget.CheckBox;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.polarisoffice6.panel.ContentPanel;
import com.privenex.polarisoffice6.panel.PanelLayout;
import android.content.Context;
import app.insert.control.InsertController;
import com.privenex.office.evengine.E;


/**
 * Besides the editor base class, the fragment takes swipe, engine sheet, event hub and table
 * editor callbacks; most engine notices arrive through the EngineSheetListener overrides further
 * down.
 */
public class SheetEditorFragment extends EvBaseEditorFragment implements DocumentActionBar2.SwipeListener,
		EvListener.EngineSheetListener, EventHub.EventListener, TableEditor {

	/**
	 * The three label sets of the formula keypad; a left fling steps NUMBER to OPERATOR to SIMBOL
	 * and back to NUMBER, and a right fling steps the other way round.
	 */
	private enum mFxToolbar {
		FX_NUMBER, 
		FX_OPERATOR,
		FX_SIMBOL
	}

	/**
	 * Static, so every instance shares it; onSetRangeInputFieldText is the only writer in this
	 * class.
	 */
	public static String currentCellText;
	/**
	 * Inserted by the new-line button and by Enter while a memo is edited, so a line break in a
	 * cell uses the platform separator.
	 */
	private static final String lineSeparator = System.getProperty("line.separator");

	/**
	 * Seven argument colours; the text watcher picks one with colorIndex % 7, so the eighth
	 * argument reuses the first colour.
	 */
	private static final int[] bracketColors = {
		-10515219, -1352096, -7511614, -13789639, -4240239, -1867230, -13140066
	};

	/**
	 * Direction of the last accepted fling; it chooses between the left and right slide
	 * animations.
	 */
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
	protected ImageButton newLineButton;
	private Button fxToolbarButton16;
	protected ImageButton collapseButton;
	private Button fxToolbarButton17;
	private FrameLayout bottomFrame;
	private Button fxToolbarButton18;
	private boolean fxPanelShown;
	private Button fxToolbarButton19;
	private Button fxToolbarButton20;
	/**
	 * Read only by the decimal-places check in sheetHandler, together with tableInfo, to compare
	 * the selection against a filtered table's rows and columns.
	 */
	private SheetCellAPI.SelectionInfo selectionInfo;
	private SheetFormatHelper sheetFormatHelper;
	private CellMenuPopup cellMenuPopup;
	private SheetPopupManager popupManager;
	private InputMethodManager inputMethodManager;
	/**
	 * Sheet numbers reported as loaded; null means the workbook is not partially loaded (see
	 * isNotPartiallyLoaded). It is reset to null on refresh, on a new or template document and on
	 * a sheet change.
	 */
	private ArrayList<Integer> partialLoadedSheets;
	/**
	 * Table selection index captured by initSheetProperty and set back by onAction 328 once a
	 * table resize ends.
	 */
	private int savedTableSelection;
	/**
	 * Name of the sheet last seen by getSheetInfo, so the tab bar is refreshed only when the
	 * current sheet changes.
	 */
	private String currentSheetKey;
	/**
	 * Written by setSearchMode and by onSheetAutoFilterMenu, read through isSearchMode; while
	 * true, onSheetRefresh leaves the open progress alone.
	 */
	private boolean filterPending = false;
	private SheetEngine.TableInfo tableInfo = null;
	/**
	 * Null until canEditCurrentCell, prepareCellEditor, showFormatDialog or a draw event fetches
	 * the details; hasNoTimestamp and the isFlag0x.. checks dereference it.
	 */
	private SheetCellAPI.CellFormat cellFormatInfo = null;
	/**
	 * A string resource id that doubles as the Message.what sent to sheetHandler, whose default
	 * branch toasts it when the value is positive.
	 */
	private int formulaErrorCode = 0;
	/**
	 * The saved caret range of the formula field. It is stored on focus loss, on Done, on Enter
	 * and on engine callbacks, and restored on focus gain or after an error.
	 */
	private int selectionStart = 0;
	private int selectionEnd = 0;
	/**
	 * The input state bits described near the end of the class; setInputState replaces them all at
	 * once.
	 */
	private int cursorOffset = 0;
	/**
	 * Last captured text of the formula field, returned by getEditingText and
	 * onGetFormulaFieldText.
	 */
	private String formulaText = "";
	/**
	 * Text kept when a data validation error arrives, so a retry (task 2) can put it back into
	 * both fields.
	 */
	private String currentText = "";
	private AlertDialog alertDialog = null;
	protected SheetValidationPopup validationPopup = null;
	protected SheetEditListener functionListPopup = null;
	private FormulaEditHelper formulaEditHelper = null;
	private SheetFormulaState formulaState = null;
	protected MemoView memoView = null;
	/**
	 * Set after a sheet is added from the tab bar; the next matching draw event clears it and
	 * selects the active tab.
	 */
	private boolean formulaPending = false;
	protected boolean fxEnabled = true;
	private boolean fxInputActive = false;
	/**
	 * Set when the engine writes the field text, so the text change that follows skips
	 * refreshFormula once instead of echoing back to the engine.
	 */
	boolean cursorMovedFlag = false;
	private SheetTabBarView sheetTabBar = null;
	/**
	 * Current keypad label set; OPERATOR is the starting set that onActivityCreated applies.
	 */
	private mFxToolbar fxToolbarMode = mFxToolbar.FX_OPERATOR;
	/**
	 * Whether the expand keypad panel is open; the keypad button toggles it and
	 * FormulaBar.setExpanded writes it.
	 */
	private boolean expandPanelEnabled = true;
	/**
	 * Chooses which of the two keypad rows is visible: true shows functionKeypadLayout, and false
	 * shows fxButtonContainer or, on focus, the formula bar layout.
	 */
	private boolean functionPanelMode = false;
	private GestureDetector gestureDetector = null;
	/**
	 * Cleared when Enter is handled by the key listener or the new-line button, so the newline the
	 * text watcher sees next is not handled a second time; the watcher sets it back.
	 */
	private boolean enterPending = true;
	private boolean colHeaderShown = false;
	private boolean isSheetLoaded = false;
	private boolean focusLocked = false;
	/**
	 * -1 means no sheet is waited for; onSheetPartialLoad dismisses the sheet progress once a
	 * reported index reaches this value.
	 */
	private int lastSelectedIndex = -1;
	private boolean formulaSelectionEnabled = false;
	private boolean colLineShown = false;
	private boolean gridLineShown = false;
	private boolean deferredLayout = false;
	/**
	 * Set by a validation retry; the next onSetFormulaFieldSelection then selects the whole text
	 * and clears it.
	 */
	private boolean editingEnabled = false;
	private FormulaErrorPopup popupWindow = null;
	private LinearLayout chartDataRangeLayout = null;
	private EditText chartDataRangeEditText = null;
	public MemoDialog commonDialogHelper = null;
	boolean cellMerged = false;
	boolean memoSearchFinished = false;
	/**
	 * This flag and the zoom, tab and y values below are stored by onViewEvent 70 and applied once
	 * by the next onDrawBitmap.
	 */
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
	/**
	 * Eight level buttons per axis; updateOutlineGroups looks them up by level index.
	 */
	private int[] rowButtonIds = { IdRes.row_btn_1, IdRes.row_btn_2, IdRes.row_btn_3, IdRes.row_btn_4, IdRes.row_btn_5, IdRes.row_btn_6, IdRes.row_btn_7, IdRes.row_btn_8};
	private int[] colButtonIds = { IdRes.col_btn_1, IdRes.col_btn_2, IdRes.col_btn_3, IdRes.col_btn_4, IdRes.col_btn_5, IdRes.col_btn_6, IdRes.col_btn_7, IdRes.col_btn_8};
	/**
	 * Row and column full-line and dot structures that updateOutlineGroups fetches and fills
	 * through IGetOutlineGroupInfo.
	 */
	private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE outlineRenderingMode = null;
	private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colFullLine = null;
	private EV.SHEET_OUTLINE_GRP_RENDERING_DOT outlineDotOuter = null;
	private EV.SHEET_OUTLINE_GRP_RENDERING_DOT colDotLine = null;
	/**
	 * Buttons that updateOutlineGroups removes from the layouts before it rebuilds them.
	 */
	private ArrayList<Button> columnOutlineButtonList = new ArrayList<Button>();
	private ArrayList<Button> colButtons = new ArrayList<Button>();
	/**
	 * Side of one outline button in pixels. It is set in onCreateView from the header size under
	 * one B2BConfig target and stays 0 otherwise.
	 */
	private int outlineButtonSize = 0;

	/**
	 * Carries dialog answers (the what code says which, arg1 the choice) and error string ids onto
	 * the UI thread; 256 is posted from many places to refresh the protect state later.
	 */
	protected Handler sheetHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// The choice 0 to 3 from arg1 is handed to setDecimalPlaces.
			case 14:
				final int tag = msg.arg1;
				// Any arg1 outside 0..3 leaves nTag at -1, and the message is then ignored.
				int nTag = -1;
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
					// When no filter runs, every flag below is false, so the value is applied
					// directly.
					if(SheetEngine.getInstance().isFilterRunning()) {
						// Example: a filter runs, the table range covers rows 2 to 20 and B5 is
						// selected. tableInFilter is true, so the value is applied whatever the
						// row and column flags say.
						boolean cellInRow = tableInfo.rowRange.contains(selectionInfo.range);
						boolean isFullRow = (tableInfo.rowRange.top == selectionInfo.range.top) && (tableInfo.rowRange.left <= selectionInfo.range.left) && (tableInfo.rowRange.right >= selectionInfo.range.right);
						boolean isFullCol = tableInfo.colRange.left == selectionInfo.range.left && tableInfo.colRange.top <= selectionInfo.range.top && tableInfo.colRange.bottom >= selectionInfo.range.bottom;
						tableInFilter = tableInfo.tableRange.contains(selectionInfo.range);
						isFullRowChange = isFullRow && (nTag == 0 || nTag == 1);
						isFullColChange = isFullCol && nTag == 0;
						isSelectionChange = cellInRow && isCellSelectionValid() && (nTag == 0 || nTag == 1);
						// isSingleCellInRow stays true only when the selection lies in the row
						// range and isCellSelectionValid is false.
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
					// The value is applied unless one of the row, column or selection change cases
					// holds without the single-cell or in-table exceptions; otherwise the
					// insert-cell error dialog is shown.
					if((!isFullRowChange && !isFullColChange && !isSelectionChange) || isSingleCellInRow || tableInFilter){
						SheetCellAPI.getInstance().setDecimalPlaces( nTag );
					}else{
						showEditDialog(DialogEditType.SHEET_INSERT_CELL_ERR);
					}
				}
				break;

			// Refreshes the protect and button state after the current event has finished.
			case 256:
				updateProtectState();
				break;

			// The target cell comes in the bundle under "cell"; a missing value is skipped.
			case 512:
				final String cell = msg.getData().getString("cell");
				if (cell != null) {
					SheetEngine.getInstance().goToCell(cell, false);
				}
				break;

			// Cases 18, 19, 58 and 59 pass arg1 straight to the engine call for that dialog.
			case 18:
				EditAPI.getInstance().clearSheet(msg.arg1);
				break;

			case 19:
				SheetCellAPI.getInstance().setStyleIndex(msg.arg1);
				break;

			case 58:
				TablePropertyBase.getInstance().setTableSelection(msg.arg1);
				break;

			case 59:
				TablePropertyBase.getInstance().insertTableRowCol(msg.arg1);
				break;

			// Any other what is a string id from showModifyError, onSheetFunction or
			// onSheetProtection, and msg.what is the id that gets toasted.
			default:
				if (formulaErrorCode > 0) {
					ToastManager.instance.showRes(getActivity(), msg.what);
					// For an invalid formula while the cell field still has focus, formula editing
					// ends and the saved range is selected again so the wrong part can be retyped.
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

	/**
	 * Attached to cellEditText in onActivityCreated. Gaining focus starts formula input and
	 * restores the caret, and losing focus saves the caret and closes the keypad panel.
	 */
	private View.OnFocusChangeListener functionFocusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// The work on gaining focus applies only to the sheet_function_edit field.
			if (hasFocus) {
				if (view.getId() == IdRes.sheet_function_edit) {
					// On large screens the field grows to four lines in portrait and one in
					// landscape.
					if (DisplayUtil.isLargeScreen(getActivity())) {
						if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
							cellEditText.setMaxLines(4);
						} else {
							cellEditText.setMaxLines(1);
						}
					}
					// Open edit panels, the switch toast and the context menu are closed first so
					// they do not cover the formula bar.
					if (activePanel != null && activePanel.isVisible()) {
						activePanel.hide();
					}
					actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CANCEL_SWITCH_TOAST);
					if (getBaseView().getGestureProc().getContextMenu() != null
							&& getBaseView().getGestureProc().getContextMenu().isShowing()) {
						getBaseView().getGestureProc().getContextMenu().hide();
					}
					// State 4 (cell text) is set without hiding the keypad, then the engine is
					// told that formula input begins.
					setInputState(4, false);
					SheetEngine.getInstance().beginFormulaInput();
					// Restore the selection the formula field had when it lost focus
					if (selectionEnd > 0 && selectionStart > 0 && selectionEnd >= selectionStart) {
						try {
							cellEditText.setSelection(selectionStart, selectionEnd);
						} catch (Exception e) {
							AppLog.logError("SheetEditorFragment", "Error occured : " + e.getMessage());
						}
					}
					// Formula ranges are refreshed after the caret is restored, then
					// highlightFormula draws coloured ranges when the text starts with '='.
					SheetEngine.getInstance().updateFormulaRange();
					setFormulaEditing(true);
					highlightFormula(cellEditText.getText().toString());
					// The expand area is shown only in portrait. Within
					// it, functionPanelMode makes exactly one of the keypad and formula bar
					// visible.
					if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
						expandButton.setVisibility(View.VISIBLE);
						if (expandPanelEnabled) {
							expandPanel.setVisibility(View.VISIBLE);
							if (functionPanelMode) {
								functionKeypadLayout.setVisibility(View.GONE);
								formulaBarLayout.setVisibility(View.VISIBLE);
							} else {
								functionKeypadLayout.setVisibility(View.VISIBLE);
								formulaBarLayout.setVisibility(View.GONE);
							}
						}
					}
				}
			} else {
				// The caret range is saved on focus loss so the next focus gain can restore it.
				if (view.getId() == IdRes.sheet_function_edit) {
					selectionStart = cellEditText.getSelectionStart();
					selectionEnd = cellEditText.getSelectionEnd();
					// During formula range selection the ranges stay drawn; otherwise
					// onFormulaEditEnd clears them.
					if (isFormulaSelectMode()) {
						SheetEngine.getInstance().updateFormulaRange();
					}
					if (DisplayUtil.isLargeScreen(getActivity())) {
						if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
							cellEditText.setMaxLines(4);
						} else {
							cellEditText.setMaxLines(1);
						}
					}
					if (!isFormulaSelectMode()) {
						onFormulaEditEnd();
					}
					if (formulaEditHelper != null) {
						formulaEditHelper.dismissPopups();
					}
				}
				// Unlike the block above, this part runs for any view that loses focus.
				if (!isFormulaSelectMode()) {
					expandPanel.setVisibility(View.GONE);
					sheetTabBar.setTabBarVisible(true);
				}
				// After focus loss the line count depends only on screen size, four lines on large
				// screens and one otherwise.
				if (DisplayUtil.isLargeScreen(getActivity())) {
					cellEditText.setMaxLines(4);
				} else {
					cellEditText.setMaxLines(1);
				}
				// If the field still reports focus and holds a formula, the engine input mode is
				// set to 6.
				if (isInFormulaMode()) {
					SheetEngine.getInstance().setInputMode(6);
				}
			}
			// The text is captured on both gain and loss, so formulaText follows the field.
			if (view.getId() == IdRes.sheet_function_edit) {
				formulaText = cellEditText.getText().toString();
			}
		}
	};

	/**
	 * Handles the soft keyboard Done action for cellEditText: it saves text and caret from
	 * whichever field is active, closes the expand panel, sets the idle state with the keypad
	 * hidden and moves focus to barEditText.
	 */
	private TextView.OnEditorActionListener functionEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (isInFormulaMode()) {
					formulaText = cellEditText.getText().toString();
					selectionStart = cellEditText.getSelectionStart();
					selectionEnd = cellEditText.getSelectionEnd();
				} else if (formulaEditText.isFocused()) {
					formulaText = formulaEditText.getText().toString();
					selectionStart = formulaEditText.getSelectionStart();
					selectionEnd = formulaEditText.getSelectionEnd();
				}
				expandPanel.setVisibility(View.GONE);
				onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
				SheetEngine.getInstance().setInputMode(0);
				setInputState(1, true);
				barEditText.requestFocus();
			}
			// Returns false so the IME's own Done handling still runs after this.
			return false;
		}
	};

    /**
     * Tenth key of the second keypad row; the ten second-row keys hold the same label sets as the
     * first row.
     */
    private Button fxToolbarNextButton10;

    private ExEditText sheetFocusEditText;

    private ExEditText memoEditText;

    /**
     * Created in onActivityCreated over cellEditText; it handles the currency and percent display
     * of the inline editor.
     */
    private SheetFormatHelper formatHelper;

    /**
     * A menu popup and function list that are built on demand, reused while open, and set to null
     * by popupDismissListener.
     */
    protected CellMenuPopup activePopup = null;

    protected SheetEditListener activePopupListener = null;

    private boolean isPopupShown = false;

    /**
     * Set when Delete is pressed in a formula; the next formula text change reads the caret again
     * and clears it.
     */
    private boolean deletePending = false;

    /**
     * Reentrancy guard: while true, writing the mirror field or handling Enter does not set off
     * the mirror or Enter logic again.
     */
    private boolean textUpdating = false;

    /**
     * Set when the leading '=' is deleted; the next onTextChanged refreshes the engine formula
     * once and clears it.
     */
    private boolean formulaRemoved = false;

    /**
     * Follows every change in cellEditText. It copies the text to the inline editor, treats a
     * typed newline as Enter, colours formula arguments and keeps the engine formula and caret in
     * step.
     */
    private TextWatcher cellTextWatcher = new TextWatcher() {
        // Deleting the first character when it is '=' turns a formula into plain text, so the
        // saved caret is reset to 0 and state 0x10 is set before the change lands.
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            // the leading '=' is being deleted
            if (sequence.length() > 0 && sequence.charAt(0) == '=' && start == 0 && after == 0 && count == 1) {
                selectionEnd = 0;
                selectionStart = 0;
                deletePending = false;
                formulaRemoved = true;
                setInputState(16, false);
            }
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // Only typing in the focused field moves into the cell text state, unless the state is
            // already formula or keypad.
            if (cellEditText.hasFocus()) {
                if (!isTextInputMode() && !isKeypadInputMode()) {
                    setInputState(4, false);
                }
                // When the function keypad is open, phones hide the soft keyboard so only the
                // keypad shows.
                if (isFunctionKeypadShown()) {
                    if (DisplayUtil.isPhoneLayout(getActivity())) {
                        setKeyboardVisible(false);
                    }
                    setFunctionBarVisibility(View.VISIBLE);
                }
                // Reopens the inline editor if it was hidden while the field had focus.
                if (cellEditLayout.getVisibility() == View.GONE) {
                    showCellEditor();
                }
            }
            // The function button follows the text on every change, see updateFormulaButton.
            updateFormulaButton(sequence);
            // A newline or carriage return just inserted (count 1) at the end of the text is
            // treated as Enter.
            if (sequence.length() > 0 && (sequence.charAt(sequence.length() - 1) == '\n'
                    || sequence.charAt(sequence.length() - 1) == '\r') && count == 1) {
                // If enterPending is false, the key listener or the new-line button has already
                // handled this newline; the flag is set again and the text is left as it is.
                if (enterPending && !textUpdating) {
                    enterPending = false;
                    textUpdating = true;
                    // Three cases: a formula is committed and the editor closed; direct cell text
                    // is committed and applied with move direction 0; anything else moves the
                    // caret to the start and applies.
                    if (isFormulaInput()) {
                        startCellInput(false);
                        SheetEngine.getInstance().setMoveDirection(0);
                        cellEdit.requestFocus();
                        collapseButton.setVisibility(View.GONE);
                        newLineButton.setVisibility(View.VISIBLE);
                        sheetHandler.sendEmptyMessage(256);
                        cellEditLayout.setVisibility(View.GONE);
                        onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                    } else if (isDirectCellEditing()) {
                        // commitEdit runs before the text and caret are read, so the saved values
                        // reflect the committed text.
                        SheetCellAPI.getInstance().commitEdit();
                        formulaText = cellEditText.getText().toString();
                        selectionStart = cellEditText.getSelectionStart();
                        selectionEnd = cellEditText.getSelectionEnd();
                        SheetEngine.getInstance().setMoveDirection(0);
                        cellEditText.requestFocus();
                        SheetEngine.getInstance().applyInput();
                    } else {
                        // setSelection can throw on a stale range, so the failure is only logged.
                        try {
                            cellEditText.setSelection(0, 0);
                        } catch (Exception e) {
                            AppLog.logError("SheetEditorFragment", "Error occured : " + e.getMessage());
                        }
                        cellEditText.requestFocus();
                        SheetEngine.getInstance().applyInput();
                        setInputState(4, false);
                    }
                } else {
                    // Sets the flag again for the next Enter.
                    enterPending = true;
                }
            } else if (cellEditText.getText().toString()
                    .compareTo(formulaEditText.getText().toString()) != 0 && !textUpdating) {
                // The mirror copy happens only while this field has focus; textUpdating brackets
                // the write so it does not loop back into this branch.
                if (cellEditText.isFocused()) {
                    textUpdating = true;
                    // In currency or percent mode the inline editor shows the formatted text from
                    // updateFormatText instead of a plain copy.
                    if (!formatHelper.isCurrencyMode() && !formatHelper.isPercentMode()) {
                        formulaEditText.setText(cellEditText.getText().toString());
                    } else {
                        updateFormatText();
                    }
                    textUpdating = false;
                }
                // For a formula the collapse button replaces the new-line button and each argument
                // gets a colour.
                if (isFormulaInput()) {
                    newLineButton.setVisibility(View.GONE);
                    collapseButton.setVisibility(View.VISIBLE);
                    sheetHandler.sendEmptyMessage(256);

                    // colour each argument between operators
                    Spannable text = cellEditText.getText();
                    // Example "=SUM(A1+B2,C3)": '(' is at 4, so argStart is 5. '+' at 7 colours
                    // 5..7, ',' at 10 colours 8..10 and ')' at 13 colours 11..13. Then argStart 14
                    // equals the length and the loop ends.
                    int bracketIndex = cellEditText.getText().toString().indexOf('(');
                    int length = cellEditText.getText().toString().length();
                    if (bracketIndex != -1 && bracketIndex != cellEditText.getText().toString().length()) {
                        int argStart = bracketIndex + 1;
                        int nextOperator = findNextOperator(argStart);
                        int colorIndex = 0;
                        // Each pass colours one argument up to the next operator, then starts
                        // again just past that operator.
                        while (argStart < length) {
                            if (nextOperator == -1) {
                                if (cellEditText.getText().toString().indexOf(')') != -1
                                        && cellEditText.getText().toString().indexOf(')') == length) {
                                    length--;
                                }
                                if (argStart != length) {
                                    text.setSpan(new ForegroundColorSpan(bracketColors[colorIndex % 7]), argStart, length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                break;
                            }
                            // Two operators side by side give an empty segment, which adds no span
                            // and does not move to the next colour.
                            if (argStart < nextOperator) {
                                text.setSpan(new ForegroundColorSpan(bracketColors[colorIndex % 7]), argStart, nextOperator,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                colorIndex++;
                            }
                            argStart = nextOperator + 1;
                            nextOperator = findNextOperator(argStart);
                        }
                    } else {
                        // Without '(' colouring starts at 1, just after '='. Example "=A1*B2": '*'
                        // at 3 colours 1..3, then no operator is left, so 4..6 gets the second
                        // colour.
                        int nextOperator = findNextOperator(1);
                        int colorIndex = 0;
                        int argStart = 1;
                        while (argStart < length) {
                            if (nextOperator == -1) {
                                if (argStart != length) {
                                    text.setSpan(new ForegroundColorSpan(bracketColors[colorIndex % 7]), argStart, length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                break;
                            }
                            if (argStart < nextOperator) {
                                text.setSpan(new ForegroundColorSpan(bracketColors[colorIndex % 7]), argStart, nextOperator,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                colorIndex++;
                            }
                            argStart = nextOperator + 1;
                            nextOperator = findNextOperator(argStart);
                        }
                    }
                    // After a Delete in a formula, the caret is read from the focused field, or
                    // set to the end of the text when neither field has focus.
                    if (deletePending) {
                        if (formulaEditText.isFocused()) {
                            selectionStart = formulaEditText.getSelectionStart();
                            selectionEnd = formulaEditText.getSelectionEnd();
                        } else if (cellEditText.isFocused()) {
                            selectionStart = cellEditText.getSelectionStart();
                            selectionEnd = cellEditText.getSelectionEnd();
                        } else {
                            selectionStart = cellEditText.getText().length();
                            selectionEnd = cellEditText.getText().length();
                        }
                        deletePending = false;
                    }
                    // A change that came from onSetFormulaFieldText is not sent back to the
                    // engine; the flag is used up here.
                    if (!cursorMovedFlag) {
                        SheetEngine.getInstance().refreshFormula();
                    } else {
                        cursorMovedFlag = false;
                    }
                } else if (cellEdit.hasFocus() && !isFormulaInput()
                        && getActionMode() != PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE
                        && getActionMode() != PhBaseDefine.PhActionMode.FIND) {
                    // Plain text typed while the default field has focus returns to the idle state
                    // with the keypad hidden, outside chart range and find modes.
                    setInputState(1, true);
                    sheetHandler.sendEmptyMessage(256);
                } else {
                    // Any other case shows the new-line button again and refreshes the protect
                    // state.
                    collapseButton.setVisibility(View.GONE);
                    newLineButton.setVisibility(View.VISIBLE);
                    sheetHandler.sendEmptyMessage(256);
                }
            }
            // Both guards are reset after every change, so a skipped Enter affects only one
            // change.
            textUpdating = false;
            enterPending = true;
            // The formula refresh owed by a deleted '=' happens here, once.
            if (formulaRemoved) {
                SheetEngine.getInstance().refreshFormula();
                formulaRemoved = false;
            }
            // currentText and the formula helper follow the latest text.
            onInputTextChanged(sequence.toString());
            // B2BConfig is told about the edit when edit tracking is on.
            if (B2BConfig.isEditTrackingEnabled()) {
                B2BConfig.onDocumentEdited();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    /**
     * Runs before the IME on cellEditText, barEditText and cellEdit. A true return keeps the key
     * from the IME.
     */
    private ExEditText.KeyPreImeListener formulaKeyListener = new ExEditText.KeyPreImeListener() {
        @Override
        public boolean onKeyPreIme2(int keyCode, KeyEvent event) {
            // While a memo is edited, every key is consumed, and Back or Menu also closes the memo
            // and leaves the action mode.
            if (isMemoEditing()) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                    closeMemoEditor();
                    finishActionMode();
                }
                return true;
            }
            // Menu is always swallowed here.
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }
            // Outside the formula state (bit 0x10), any key moves focus to the default field,
            // saves the text and returns to idle with the keypad hidden.
            if (!isTextInputMode()) {
                cellEdit.requestFocus();
                formulaText = cellEditText.getText().toString();
                // Back also clears the saved caret range and hides the function bar and keypad
                // when the field is on screen.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    selectionEnd = 0;
                    selectionStart = 0;
                    if (cellEditText.isShown()) {
                        setFunctionBarVisibility(View.GONE);
                        setKeypadVisible(false);
                    }
                    SheetEngine.getInstance().setMoveDirection(0);
                }
                setInputState(1, true);
                cellEditLayout.setVisibility(View.GONE);
                onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                return true;
            }
            // In the formula state the key passes on to the IME.
            return false;
        }
    };

    /**
     * Sets the cell text state, then focuses the cell field and shows the soft keyboard.
     */
    private View.OnClickListener startInputClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setInputState(4, false);
            startCellInput(true);
        }
    };

    /**
     * Shared by the expand button and all twenty keypad keys. The expand button toggles the keypad
     * panel, and any other key appends its label.
     */
    private View.OnClickListener keypadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closing the panel hides both keypad rows; opening it shows the row that
            // functionPanelMode selects.
            if (view.getId() == IdRes.fx_keypad_btn) {
                if (expandPanelEnabled) {
                    expandPanelEnabled = false;
                    expandButton.setImageDrawable(getResources()
                            .getDrawable(DrawableRes.keypad_ico_open_selector));
                    expandPanel.setVisibility(View.GONE);
                    fxButtonContainer.setVisibility(View.GONE);
                    functionKeypadLayout.setVisibility(View.GONE);
                } else {
                    expandPanelEnabled = true;
                    expandButton.setImageDrawable(getResources()
                            .getDrawable(DrawableRes.keypad_ico_close_selector));
                    expandPanel.setVisibility(View.VISIBLE);
                    if (functionPanelMode) {
                        fxButtonContainer.setVisibility(View.GONE);
                        functionKeypadLayout.setVisibility(View.VISIBLE);
                    } else {
                        fxButtonContainer.setVisibility(View.VISIBLE);
                        functionKeypadLayout.setVisibility(View.GONE);
                    }
                    // After the keypad delay (300 ms), open popups and the edit panel are
                    // dismissed so they do not overlap the panel that just opened.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissPopups(Boolean.FALSE);
                        }
                    }, getKeypadShowDelay());
                }
            } else {
                // append the pressed key's label to the cell text
                String text = cellEditText.getText().toString()
                        + ((Button) view).getText().toString().toLowerCase();
                // The text is rebuilt with the label at the end and the caret is put after it, so
                // keys always append at the end whatever the caret was. Labels are lowercased, so
                // "True" is added as "true".
                cellEditText.getText().clear();
                cellEditText.append(text);
                cellEditText.setSelection(text.length());
            }
        }
    };

    /**
     * Opens the function chooser: the cell menu popup when the function panel flag is on,
     * otherwise SheetFormulaActivity, whose result arrives in onActivityResult with request code
     * 0.
     */
    private View.OnClickListener functionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (FeatureFlags.isFunctionPanelEnabled()) {
                showFunctionPanel();
                onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            } else {
                // The editor type goes to the activity under "INTCMD".
                int editorType = ((LocalDocumentView) docInfo).getEditorType();
                Intent intent = new Intent(getActivity(), SheetFormulaActivity.class);
                intent.putExtra("INTCMD", editorType);
                startActivityForResult(intent, 0);
            }
        }
    };

    /**
     * Inserts a line separator at the caret of the focused cell field.
     */
    private View.OnClickListener newLineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing enterPending makes the text watcher keep the inserted break instead of
            // treating it as Enter.
            if (cellEditText.isFocused()) {
                enterPending = false;
                int cursor = cellEditText.getSelectionStart();
                cellEditText.setText(cellEditText.getText().insert(cursor, lineSeparator));
                // The caret moves past the break only while the text is under 1024 characters;
                // otherwise it stays at the insertion point.
                if (cellEditText.getText().length() < 1024) {
                    cellEditText.setSelection(cursor + lineSeparator.length());
                } else {
                    cellEditText.setSelection(cursor);
                }
            }
        }
    };

    /**
     * Commits the cell or bar text, then hides the keypad.
     */
    private View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            commitCellText();
            onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
        }
    };

    /**
     * Key handler for cellEditText and barEditText. Enter commits or moves, arrows at the text
     * edges move the engine selection, and Delete in a formula is recorded.
     */
    private View.OnKeyListener cellKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Enter clears enterPending first, so the newline that may follow in the text
                // watcher is ignored there.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    enterPending = false;
                    // A formula is committed by the engine: focus goes to the default field, every
                    // keypad and bar is hidden, and the tab bar becomes active again.
                    if (isFormulaInput()) {
                        SheetEngine.getInstance().setMoveDirection(0);
                        cellEdit.requestFocus();
                        onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                        setKeypadVisible(false);
                        setFunctionBarVisibility(View.GONE);
                        sheetTabBar.setActive(true);
                        setInputState(1, true);
                        collapseButton.setVisibility(View.GONE);
                        newLineButton.setVisibility(View.VISIBLE);
                        sheetHandler.sendEmptyMessage(256);
                        cellEditLayout.setVisibility(View.GONE);
                        onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
                        onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
                        onFormulaEntered();
                    } else if (isMemoEditing()) {
                        // In a memo Enter inserts a line break, with the same 1024-character limit
                        // on moving the caret as the new-line button.
                        int cursor = memoEditText.getSelectionStart();
                        memoEditText.setText(memoEditText.getText()
                                .insert(cursor, lineSeparator));
                        if (memoEditText.getText().length() < 1024) {
                            memoEditText.setSelection(cursor + lineSeparator.length());
                        } else {
                            memoEditText.setSelection(cursor);
                        }
                    } else if (isDirectCellEditing()) {
                        // Direct cell text commits and moves the selection down.
                        moveToNextCell();
                    } else {
                        // Otherwise the caret goes to the start, the input is applied, and the
                        // state goes back to cell text.
                        try {
                            cellEditText.setSelection(0, 0);
                        } catch (Exception e) {
                            AppLog.logError("SheetEditorFragment", "Error occured : " + e.getMessage());
                        }
                        cellEditText.requestFocus();
                        SheetEngine.getInstance().applyInput();
                        setInputState(4, false);
                    }
                    return true;
                }
                // Direction codes passed to setMoveDirection: up 4, down 2, left 5, right 3.
                if (keyCode != KeyEvent.KEYCODE_DEL) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (isDirectCellEditing()) {
                                SheetEngine.getInstance().setMoveDirection(4);
                                SheetEngine.getInstance().applyInput();
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (isDirectCellEditing()) {
                                SheetEngine.getInstance().setMoveDirection(2);
                                SheetEngine.getInstance().applyInput();
                                return true;
                            }
                            break;
                        // Left moves to the next cell only with the caret at 0; at 0 the key is
                        // consumed either way, so the caret cannot leave the field.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (isDirectCellEditing() && cellEditText.getSelectionStart() == 0) {
                                SheetEngine.getInstance().setMoveDirection(5);
                                SheetEngine.getInstance().applyInput();
                                return true;
                            }
                            if (cellEditText.getSelectionStart() == 0) {
                                return true;
                            }
                            break;
                        // Right at the end of the text moves or is consumed, in the same way as
                        // Left at the start.
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (isDirectCellEditing() && cellEditText.getSelectionEnd()
                                    == cellEditText.getText().toString().length()) {
                                SheetEngine.getInstance().setMoveDirection(3);
                                SheetEngine.getInstance().applyInput();
                                return true;
                            }
                            if (cellEditText.getSelectionEnd()
                                    == cellEditText.getText().toString().length()) {
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (isFormulaInput()) {
                    // Marks that a Delete happened, so the formula branch of the text watcher
                    // reads the caret again.
                    deletePending = true;
                }
            }
            // Keys not handled above go on to the default processing.
            return false;
        }
    };

    /**
     * Unselects the function button and drops both popup references, so the next show builds new
     * ones.
     */
    protected PopupWindow.OnDismissListener popupDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            ImageButton button = functionButton;
            if (button != null && button.isSelected()) {
                functionButton.setSelected(false);
            }
            activePopup = null;
            activePopupListener = null;
            isPopupShown = false;
        }
    };

    /**
     * Chooses what a menu item does: a function item opens the edit popup, and the other items set
     * an insert type for the formula.
     */
    protected CellMenuPopup.OnItemClickListener menuItemListener = new CellMenuPopup.OnItemClickListener() {
        @Override
        public void onItemSelected(int item, boolean isFunction) {
            // Function items open the function list for that type.
            if (isFunction) {
                showEditPopup(item);
            } else {
                // Items 1 to 5 map to insert types 0, 3, 4, 1 and 2; any other item returns before
                // the formula refresh.
                setInputState(16, false);
                switch (item) {
                    case 1:
                        SheetEngine.getInstance().setInsertType(0);
                        break;
                    case 2:
                        SheetEngine.getInstance().setInsertType(3);
                        break;
                    case 3:
                        SheetEngine.getInstance().setInsertType(4);
                        break;
                    case 4:
                        SheetEngine.getInstance().setInsertType(1);
                        break;
                    case 5:
                        SheetEngine.getInstance().setInsertType(2);
                        break;
                    default:
                        return;
                }
                SheetEngine.getInstance().refreshFormula();
            }
        }
    };

    /**
     * The chosen function name is passed unchanged to beginCellEdit.
     */
    protected SheetEditListener.OnFunctionSelectedListener functionSelectListener = new SheetEditListener.OnFunctionSelectedListener() {
        @Override
        public void onFunctionSelected(String function) {
            beginCellEdit(function);
        }
    };
	/**
	 * Invalidated by focusSheetNameEdit so the text box editor area redraws.
	 */
	private LinearLayout subTextboxEditLayout;
    private Button fxToolbarNextButton01, fxToolbarNextButton02, fxToolbarNextButton03, fxToolbarNextButton04, fxToolbarNextButton05, fxToolbarNextButton06, fxToolbarNextButton07, fxToolbarNextButton08, fxToolbarNextButton09;

	/**
	 * Snapshot of the current cell from SheetCellAPI, refreshed by draw events and focus. Many
	 * methods read its ranges without a null check, so they need a fetch first.
	 */
	private SheetCellAPI.CellInfo cellInfo;

	private boolean outlineInitialized = false;

	/**
	 * Set by onSheetIncludeCustomXml; updateProtectState then locks edit buttons unless B2BConfig
	 * allows editing always.
	 */
	private boolean customXmlIncluded = false;
	private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE outlineFullLine = null;
	/**
	 * Filled by addColumnOutlineButton; the click listeners search them by view id to find the
	 * pressed group button.
	 */
	private ArrayList<Button> rowOutlineButtons = new ArrayList<>();
	private ArrayList<Button> colOutlineButtons = new ArrayList<>();

	/**
	 * Attached to collapseButton: it ends cell editing, then hides the keypad.
	 */
	private View.OnClickListener hideKeypadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			endCellEdit();
			onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0,0);
		}
	};

	/**
	 * A positive answer unmerges the selected cells.
	 */
	private DialogInterface.OnClickListener clearSheetListener = new DialogInterface.OnClickListener() {				
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				SheetCellAPI.getInstance().unmerge();
			}
		}
	};
	
	/**
	 * Used for the dialog shown when the next-comment search ends. A positive answer deletes the
	 * current memo, then tablets refresh the memo panel and phones reopen the memo popup.
	 */
	private DialogInterface.OnClickListener deleteMemoListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (DisplayUtil.isTablet(getActivity())) {
					MemoAPI.getInstance().deleteMemo();
					updateMemoPanel(isMemoVisible(), false, 0);
				} else {
					MemoAPI.getInstance().deleteMemo();
					
					showMemoPopup();
				}
			}
		}
	};
	
	/**
	 * Same as deleteMemoListener but clears the memo; used for the previous-comment search dialog.
	 */
	private DialogInterface.OnClickListener clearMemoListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (DisplayUtil.isTablet(getActivity())) {
					MemoAPI.getInstance().clearMemo();
					updateMemoPanel(isMemoVisible(), false, 0);
				} else {
					MemoAPI.getInstance().clearMemo();
					
					showMemoPopup();
				}
			}
		}
	};

	/**
	 * Written by setMultiSelectMode from onFlick; while true, the inline editor stays hidden after
	 * the focus checks.
	 */
	private boolean dataValidationActive = false;

	/**
	 * Set on both keypad rows and on every key, so a fling that starts on a key still reaches the
	 * detector.
	 */
	private View.OnTouchListener formulaTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};
	
	/**
	 * Detects horizontal flings over the keypad, switches which row is visible and steps the label
	 * set.
	 */
	private GestureDetector.SimpleOnGestureListener flingListener
			= new GestureDetector.SimpleOnGestureListener()
	{
		@Override
		public boolean onFling(MotionEvent start, MotionEvent finish, float xVelocity, float yVelocity)
		{
			// The result of super is not used; the decision rests on the two thresholds below.
			super.onFling(start, finish, xVelocity, yVelocity);
			
			// Both horizontal speed and horizontal distance must exceed 50; a slow drag or a short
			// flick returns false and leaves the keypad unchanged.
			if (Math.abs(xVelocity) > 50 && Math.abs(finish.getX() - start.getX()) > 50) {
				// Every accepted fling flips the visible row, whatever its direction.
				functionPanelMode = functionPanelMode ? false : true;

				// A start point right of the end point is a left fling.
				if (start.getX() > finish.getX()) {
					flingLeft = true;
					if (fxToolbarMode == mFxToolbar.FX_NUMBER) {
						fxToolbarMode = mFxToolbar.FX_OPERATOR;
					} else if (fxToolbarMode == mFxToolbar.FX_OPERATOR) {
						fxToolbarMode = mFxToolbar.FX_SIMBOL;
					} else if (fxToolbarMode == mFxToolbar.FX_SIMBOL) {
						fxToolbarMode = mFxToolbar.FX_NUMBER;
					}
				} else {
					flingLeft = false;
					if (fxToolbarMode == mFxToolbar.FX_NUMBER) {
						fxToolbarMode = mFxToolbar.FX_SIMBOL;
					} else if (fxToolbarMode == mFxToolbar.FX_OPERATOR) {
						fxToolbarMode = mFxToolbar.FX_NUMBER;
					} else if (fxToolbarMode == mFxToolbar.FX_SIMBOL) {
						fxToolbarMode = mFxToolbar.FX_OPERATOR;
					}
				}
				
				// Labels are set after the row flag flips, so the row about to appear gets them.
				// Example: OPERATOR with the first row showing, then a left fling makes SIMBOL and
				// writes "&", "^" and so on on the second row.
				setFxKeyLabels(fxToolbarMode);

				Animation inAnim, outAnim;

				// The animation direction follows the fling.
				if (flingLeft) {
					inAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.actionbar_left_in);
					outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.actionbar_left_out);
				} else {
					inAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.actionbar_right_in);
					outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.actionbar_right_out);	
				}
				
				outAnim.setAnimationListener(animationListener);
				inAnim.setAnimationListener(animationListener);
				
				// Both animations start, and visibility is swapped at once, so the views slide
				// while already in their final state.
				if (functionPanelMode) {
					fxButtonContainer.startAnimation(outAnim);
					functionKeypadLayout.startAnimation(inAnim);
					
					fxButtonContainer.setVisibility(View.GONE);
					functionKeypadLayout.setVisibility(View.VISIBLE);
				} else {	
					functionKeypadLayout.startAnimation(outAnim);
					fxButtonContainer.startAnimation(inAnim);
					
					functionKeypadLayout.setVisibility(View.GONE);
					fxButtonContainer.setVisibility(View.VISIBLE);
				}
				return true;
			} else {
				return false;
			}
		}
	};
	
	/**
	 * Keeps the keypad keys unclickable while a slide runs. Both animations share this listener,
	 * so whichever ends first makes the keys clickable again.
	 */
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
			setButtonsClickable(false);
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			setButtonsClickable(true);
		}
	};

	/**
	 * Reports the user's answer to a data validation error to the engine: positive sends 0,
	 * negative sends 1, and other buttons send nothing.
	 */
	private DialogInterface.OnClickListener validationListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					evInterface.ISheetDataValidationAnswerError((short) 0);
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					evInterface.ISheetDataValidationAnswerError((short) 1);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Toggles the row outline group that belongs to the clicked button.
	 */
	private View.OnClickListener rowOutlineClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ignored while the action bar is locked or the engine is busy.
			if (!isActionLocked()) {
				Button button = null;
				if (rowOutlineButtons != null) {
					for (int i = 0; i < rowOutlineButtons.size(); i++) {
						if (rowOutlineButtons.get(i).getId() == v.getId()) {
							button = rowOutlineButtons.get(i);
							break;
						}
					}
				}
				// A "+" label means the group is collapsed, so the click expands it; a "-" label
				// collapses it.
				boolean expand = button != null ? TextUtils.equals(button.getText().toString(), "+") : false;
				// Mode 1 identifies the group by the vertical centre of the button. Example: a
				// button at y 260 with outlineButtonSize 40 gives 280.
				EvInterface.getInterface()
						.ISheetHideShowOutlineGroup(1, (int) button.getY() + outlineButtonSize / 2, 0, true, expand);
			}
		}
	};

	/**
	 * Toggles the column outline group that belongs to the clicked button.
	 */
	private View.OnClickListener colOutlineClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isActionLocked()) {
				Button button = null;
				if (colOutlineButtons != null) {
					for (int i = 0; i < colOutlineButtons.size(); i++) {
						if (colOutlineButtons.get(i).getId() == v.getId()) {
							button = colOutlineButtons.get(i);
							break;
						}
					}
				}
				boolean expand = button != null ? TextUtils.equals(button.getText().toString(), "+") : false;
				// Column buttons use the horizontal centre instead.
				EvInterface.getInterface()
						.ISheetHideShowOutlineGroup(1, (int) button.getX() + outlineButtonSize / 2, 0, false, expand);
			}
		}
	};

	/**
	 * Shows the row outline up to the level written on the clicked button.
	 */
	private View.OnClickListener rowOutlineLevelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isActionLocked()) {
				// The button label is the level number, so "2" shows rows up to outline level 2;
				// mode 3 works on levels.
				int level = Integer.parseInt(((Button) v).getText().toString());
				EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, level, true, false);
			}
		}
	};

	/**
	 * Shows the column outline up to the level written on the clicked button.
	 */
	private View.OnClickListener colOutlineLevelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isActionLocked()) {
				int level = Integer.parseInt(((Button) v).getText().toString());
				EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, level, false, false);
			}
		}
	};

	/**
	 * Shows the function bar and the collapse button while any keyboard or the keypad is up. With
	 * none up, it brings back the action bar and the new-line button. Edit buttons are then locked
	 * for a protected sheet or an open inline editor.
	 */
	private void refreshFxButtons() {
		// Tablets hide the edit panel before the function bar appears.
		if (isKeyboardShown() || isFunctionKeypadShown()) {
			if (isFunctionBarAllowed()) {
				if (DisplayUtil.isTablet(getActivity()))
					activePanel.hidePanel();
				setFunctionBarVisibility(View.VISIBLE);
				newLineButton.setVisibility(View.GONE);
				collapseButton.setVisibility(View.VISIBLE);
			}
		} else if (isKeyboardShown() == false
				&& actionBar.isBarShowing() == false
				&& isHardKeyboardShown() == false
				&& isFunctionBarAllowed()) {
			actionBar.showBar();

			setFunctionBarVisibility(View.GONE);
			newLineButton.setVisibility(View.VISIBLE);
			collapseButton.setVisibility(View.GONE);
		}
		
		// Runs after either branch, so the lock state always follows the latest sheet and editor
		// state.
		if (isProtectedSheet() || isCellEditorVisible()) {
			disableEditButtons();
		} else {
			enableEditButtons();
		}
	}

	/**
	 * protect edit and button lock.
	 */
	private void updateProtectState() {
		// Edit buttons are locked for a protected sheet, a read-only document, an open inline
		// editor, or custom XML without the always-allowed setting.
		if (isProtectedSheet() || docInfo.isReadOnly() || isCellEditorVisible()
				|| (!B2BConfig.isAllowedAlways() && customXmlIncluded)) {
			actionBar.executeCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, true);
		} else {
			// A cell that cannot be edited disables buttons. An editable cell re-enables them only
			// when neither edit field has focus, so focus in a field leaves the current state as
			// it is.
			if (isCellEditable() == false) {
				disableEditButtons();
			} else {
				if ((cellEditText != null && cellEditText.isFocused() == false) &&
						(formulaEditText != null && formulaEditText.isFocused() == false)) {
					actionBar.executeCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, false);
					enableEditButtons();
				}
			}
		}
	}

	/**
	 * Get next operator of input charSequence from cellEditorBox.
	 *
	 * @param start index of starting point
	 * @return index of next operator
	 */
	private int findNextOperator(int start) {
		// Each indexOf result replaces next when next is unset or the new hit comes earlier. The
		// result is the smallest index at or after start among the eleven characters, or -1.
		// Example: "=A1*B2+C3" from 1 gives 3, the '*'.
		int next = -1;
		int temp = -1;

		temp = cellEditText.getText().toString().indexOf('+', start);
		if (next == -1 ||  next > temp && temp != -1) {
			next  = temp;
		}

		temp = cellEditText.getText().toString().indexOf('-', start);
		if (next == -1 || next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf('*', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf('/', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf(',', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf('&', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf('^', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf('%', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf('<', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf('>', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		temp = cellEditText.getText().toString().indexOf(')', start);
		if (next == -1 ||  next > temp && temp != -1)
			next = temp;

		return next;
	}

	/**
	 * Show cellEditLayout while one of the edit boxes has focus.
	 */
	private void showCellEditor() {
		// Returns early while the formula bar is hidden, the soft keyboard is up, or neither field
		// has focus.
		if (formulaBarLayout.getVisibility() == View.GONE )
			return;

		if (isKeyboardShown() == true)
			return;

		if (formulaEditText.isFocused() == false && cellEditText.isFocused() == false)
			return;

		onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);

		// The cell snapshot is refreshed before sizing and placing the editor over the cell.
		cellInfo = SheetCellAPI.getInstance().getCellInfo();

		prepareCellEditor();
		updateEditorPosition();

		/* The focus is checked again after the delay. */
		Handler h = new Handler();
		// After 300 ms the editor is shown only if a field still has focus and no data validation
		// multi-select is active.
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				if ((formulaEditText.isFocused() || cellEditText.isFocused()) && !isDataValidationActive()) {
					cellEditLayout.setVisibility(View.VISIBLE);
				} else {
					cellEditLayout.setVisibility(View.GONE);
				}
			}
		}, getErrorPopupDelay());

		cellEditLayout.invalidate();
	}

	/**
	 * Focus barEditText and show cellInputBar.
	 */
	private void focusSheetNameEdit() {
		// Blocked in view mode, on a protected sheet, and for read-only documents.
		if (!canEditSheetName()) return;

		Handler h = new Handler();
		// After 300 ms the keyboard is shown and the bar field is focused; the input bar appears
		// only if the focus request succeeded.
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				setKeyboardVisible(true);
				barEditText.requestFocus();

				if (barEditText.isFocused()) {
					cellInputBar.setVisibility(View.VISIBLE);
				}
			}
		}, getErrorPopupDelay());

		// Redraws the text box editor area at once, before the delayed focus.
		subTextboxEditLayout.invalidate();
	}

	/**
	 * Called for a new document (page 0) and on load complete.
	 */
	private void onPageLoaded(int page)
	{
		// Export support also brings up the sheet tab bar.
		if(MediaUtils.FeatureFlags.isExportPdfEnabled())
		{
			showSheetTabBar();
		}

		// Creating the list here makes isNotPartiallyLoaded false from now on.
		if (partialLoadedSheets == null) {
			partialLoadedSheets = new ArrayList<Integer>();
		}
		
		// The stored sheet number is one-based, the engine index plus one.
		int sheetIndex = SheetEngine.getInstance().getCurrentSheetIndex() + 1;
		partialLoadedSheets.add(sheetIndex);

		// No sheet is awaited after a fresh load.
		lastSelectedIndex = -1;

		refreshAfterSheetLoad();
		AppLog.logTraceEnd("onLoadComplete", page);
	}

	/**
	 * Enables action bar buttons unless the sheet is protected, and the add-sheet button in page
	 * move mode when actions are not locked.
	 */
	private void updateButtonState() {
		if (false == isProtectedSheet()) {
			actionBar.executeCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
		}

		if (getActionMode() == PhBaseDefine.PhActionMode.PAGE_MOVE
				&& isActionLocked() == false) {
			onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
		}
	}

	/**
	 * Writes the ten labels for a mode onto the row that functionPanelMode selects; the other row
	 * keeps its old labels.
	 */
	private void setFxKeyLabels(mFxToolbar mode) {
		switch (mode) {
		case FX_NUMBER:
			if (functionPanelMode) {
				fxToolbarNextButton01.setText("1");
				fxToolbarNextButton02.setText("2");
				fxToolbarNextButton03.setText("3");
				fxToolbarNextButton04.setText("4");
				fxToolbarNextButton05.setText("5");
				fxToolbarNextButton06.setText("6");
				fxToolbarNextButton07.setText("7");
				fxToolbarNextButton08.setText("8");
				fxToolbarNextButton09.setText("9");
				fxToolbarNextButton10.setText("0");
			} else {
				fxToolbarButton01.setText("1");
				fxToolbarButton02.setText("2");
				fxToolbarButton03.setText("3");
				fxToolbarButton04.setText("4");
				fxToolbarButton05.setText("5");
				fxToolbarButton06.setText("6");
				fxToolbarButton07.setText("7");
				fxToolbarButton08.setText("8");
				fxToolbarButton09.setText("9");
				fxToolbarButton10.setText("0");
			}
			break;
			
		case FX_OPERATOR:
			if (functionPanelMode) {
				fxToolbarNextButton01.setText("=");
				fxToolbarNextButton02.setText("+");
				fxToolbarNextButton03.setText("-");
				fxToolbarNextButton04.setText("*");
				fxToolbarNextButton05.setText("/");
				fxToolbarNextButton06.setText(".");
				fxToolbarNextButton07.setText(",");
				fxToolbarNextButton08.setText(";");
				fxToolbarNextButton09.setText("(");
				fxToolbarNextButton10.setText(")");
			} else {
				fxToolbarButton01.setText("=");
				fxToolbarButton02.setText("+");
				fxToolbarButton03.setText("-");
				fxToolbarButton04.setText("*");
				fxToolbarButton05.setText("/");
				fxToolbarButton06.setText(".");
				fxToolbarButton07.setText(",");
				fxToolbarButton08.setText(";");
				fxToolbarButton09.setText("(");
				fxToolbarButton10.setText(")");
			}
			break;
			
		case FX_SIMBOL:
			if (functionPanelMode) {
				fxToolbarNextButton01.setText("&");
				fxToolbarNextButton02.setText("^");
				fxToolbarNextButton03.setText("%");
				fxToolbarNextButton04.setText(":");
				fxToolbarNextButton05.setText("True");
				fxToolbarNextButton06.setText("False");
				fxToolbarNextButton07.setText("<");
				fxToolbarNextButton08.setText(">");
				fxToolbarNextButton09.setText("{");
				fxToolbarNextButton10.setText("}");
			} else {
				fxToolbarButton01.setText("&");
				fxToolbarButton02.setText("^");
				fxToolbarButton03.setText("%");
				fxToolbarButton04.setText(":");
				fxToolbarButton05.setText("True");
				fxToolbarButton06.setText("False");
				fxToolbarButton07.setText("<");
				fxToolbarButton08.setText(">");
				fxToolbarButton09.setText("{");
				fxToolbarButton10.setText("}");
			}

			break;
		}
	}

	/**
	 * Writes each drawable in the typed array as a PNG, named by its resource entry name, into the
	 * document temp folder. It returns the absolute paths in array order, or null if the folder
	 * cannot be created.
	 */
	private String[] saveResourceImages(TypedArray iconsId) {
		String resourcesPath[] = new String[iconsId.length()];
		PLFile folder = new PLFile(docInfo.getTempPath());
		if ( ! folder.exists() ) {
			if ( ! folder.mkdirs() ) {
				AppLog.logError("SheetEditorFragment", folder.getAbsolutePath() + " does not exist.");
				return null;
			}
		}

		for(int i = 0; i < iconsId.length() ; i++) {
			// The entry name is the file name, so two icons with the same entry name share one
			// file.
			String name = getResources().getResourceEntryName(iconsId.getResourceId(i, 0));
			FileOutputStream out = null;
			Bitmap bitmap = null;
			try{
				PLFile file = new PLFile(folder, name + ".png");
				resourcesPath[i] = file.getAbsolutePath();
				
				// A file that is already there is reused: its path is recorded and decoding is
				// skipped.
				if (file.exists()) {
					continue;
				}
				
				out = new FileOutputStream(file);
				bitmap = BitmapFactory.decodeResource(getResources(), iconsId.getResourceId(i, 0));
				// PNG is lossless, so the quality value 100 has no effect. If this step fails, the
				// error is logged and the path stays in the result.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} catch (Exception e) {
				AppLog.logStackTrace(e.getStackTrace());
			} finally {
				// The bitmap and stream are released in finally whether or not the write
				// succeeded.
				if (bitmap != null) {
					bitmap.recycle();
				}

				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {
					AppLog.logStackTrace(e.getStackTrace());
				}
			}
		}
		return resourcesPath;
	}

	/**
	 * Enabled when the text is empty, or when it starts with '=' while a hardware keyboard, the
	 * soft keyboard or the function keypad is up; never on a protected sheet. Example: "=SUM("
	 * with the soft keyboard up enables it, and "abc" disables it.
	 */
	private void updateFormulaButton(CharSequence s) {
		if(	(s.length() == 0 || ((s.length() > 0 &&  s.charAt(0) == '=') && functionButton != null && (isHardKeyboardShown() || isKeyboardShown() || isFunctionKeypadShown())))
			&& !isProtectedSheet()) {
			functionButton.setEnabled(true);
		} else {
			functionButton.setEnabled(false);
		}
	}

	/**
	 * Asks the platform for the locale's preferred ordering of a month, day and four-digit-year
	 * skeleton.
	 */
	public static String getDatePattern(Locale locale) {
	    return DateFormat.getBestDateTimePattern(locale, "MM/dd/yyyy");	    
	}

    // Different color for Formula Range selection
    private static final int[] RANGE_COLORS = {-10515219, -1352096, -7511614, -13789639, -4240239, -1867230, -13140066};
    /**
     * The default focus field; ending an edit moves focus here so neither formula field keeps it.
     */
    private ExEditText cellEdit;

    /**
     * Its width and height are passed to the engine by onScreenChanged.
     */
    private RelativeLayout rootLayout = null;

    /**
     * Starts cell editing with the chosen function text, through beginCellEdit.
     */
    protected SheetEditListener.FunctionListener functionListener = new SheetEditListener.FunctionListener() {
        @Override
        public void onFunctionSelected(String function) {
            beginCellEdit(function);
        }
    };

    /**
     * Covers all twenty keypad keys, both rows.
     */
    private void setButtonsClickable(boolean flag){
        fxToolbarButton01.setClickable(flag);
        fxToolbarButton02.setClickable(flag);
        fxToolbarButton03.setClickable(flag);
        fxToolbarButton04.setClickable(flag);
        fxToolbarButton05.setClickable(flag);
        fxToolbarButton06.setClickable(flag);
        fxToolbarButton07.setClickable(flag);
        fxToolbarButton08.setClickable(flag);
        fxToolbarButton09.setClickable(flag);
        fxToolbarButton10.setClickable(flag);
        fxToolbarNextButton01.setClickable(flag);
        fxToolbarNextButton02.setClickable(flag);
        fxToolbarNextButton03.setClickable(flag);
        fxToolbarNextButton04.setClickable(flag);
        fxToolbarNextButton05.setClickable(flag);
        fxToolbarNextButton06.setClickable(flag);
        fxToolbarNextButton07.setClickable(flag);
        fxToolbarNextButton08.setClickable(flag);
        fxToolbarNextButton09.setClickable(flag);
        fxToolbarNextButton10.setClickable(flag);
    }

    private void showChartDataRange() {
        setActionMode(PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE);
        // 261 selects the action bar layout for the chart data range
        actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 261);
        chartDataRangeLayout.setVisibility(View.VISIBLE);

        // The range field starts with the title from the current chart options, and the tab bar is
        // hidden while the range is picked.
        onSetDataRange(ChartAPI.getInstance().getOptions(false).title);
        onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.HIDE);
    }

    /**
     * Puts the memo dialog text back into the memo view when the dialog holds any text.
     */
    private void restoreMemoText(){
        if (memoView != null && commonDialogHelper != null) {
            if (commonDialogHelper.getText().length() != 0) {
                memoView.restoreText(commonDialogHelper.getText());
            }
        }
    }

    /**
     * Starts the conditional format screen for a new rule: type 0, index -1, and both zoom values
     * taken from the current rule list. Request code 35 returns to onActivityResult.
     */
    private void openConditionalFormat() {
        SheetCFData data = new SheetCFData();
        data.setType(0);
        data.setIndex(-1);
        ConditionalFormatAPI.CFSheetRules rule = ConditionalFormatAPI.getInstance().getRuleList();
        data.setZoomRatioX((int) rule.zoomRatio);
        data.setZoomRatioY((int) rule.zoomRatio);

        int command = ((LocalDocumentView) docInfo).getCommandType();
        Intent cf = createCFIntent();
        cf.putExtra("key_sheet_cf_data", data);
        cf.putExtra("INTCMD", command);
        startActivityForResult(cf, 35);
    }

    /**
     * Jumps to the link target cell, without the second goToCell option.
     */
    private void openHyperLink(HyperLinkAPI.HyperLinkInfo hyperLink) {
        SheetEngine.getInstance().goToCell(hyperLink.target, false);
    }

    /**
     * Built lazily by showMemoDialog on first use.
     */
    private void initMemoView() {
        memoView = (MemoView) findViewById(IdRes.memo_view);
        memoView.setMemoListener(this);

        if (mainLayout != null) {
            mainLayout.init(getActivity(), memoView);
        }

        commonDialogHelper = new MemoDialog(this, new MemoDialog.MemoListener() {
            @Override
            public void onNext() {
                // onNext and onPrev set cellMerged before moving, so showMemoDialog stops before
                // showing a second dialog; showMemoPopup clears it again.
                cellMerged = true;
                commonDialogHelper.dismiss();
                MemoAPI.getInstance().nextMemo();
                showMemoPopup();
            }

            @Override
            public void onPrev() {
                cellMerged = true;
                commonDialogHelper.dismiss();
                MemoAPI.getInstance().prevMemo();
                showMemoPopup();
            }

            // A dismiss after a delete only clears the deleted mark; any other dismiss writes the
            // dialog text back to the memo view.
            @Override
            public void onDismiss() {
                if(commonDialogHelper.isDeleted()){
                    commonDialogHelper.setDeleted(false);
                }
                else{
                    restoreMemoText();
                }
            }
        });
    }

    private void drawFormulaRanges() {
        SheetEngine.getInstance().drawFormulaRange(true, false);
        // The range colours are the same seven values that colour the formula text.
        SheetEngine.getInstance().setFormulaRangeColor(RANGE_COLORS);
    }

    /**
     * Leaves text box editing: bar hidden and emptied, idle state, focus on the default field,
     * engine text box mode 0.
     */
    public void resetInputState(){
        updateButtonState();
        showBarEdit(false);
        setInputState(1, true);

        barEditText.getText().clear();
        cellEdit.requestFocus();
        cellInputBar.setVisibility(View.GONE);

        SheetEngine.getInstance().setTextboxEditMode(0);

        // The tab bar comes back unless the chart data range layout is on screen.
        if(!chartDataRangeLayout.isShown()){
            if(sheetTabBar != null){
                sheetTabBar.setTabBarVisible(true);
            }
        }
    }

    public boolean isWholeColumnSelected() {
        TablePropertyBase.TableAttribute selectRange = TablePropertyBase.getInstance().getSelection();
        // A selection counts as a whole column when its last column is 255 for format 3 (xls) or
        // 16383 for format 4 (xlsx); every other format compares against 0.
        int limitRange = getDocInfo().getDocExtType() == 3 ? 255 : getDocInfo().getDocExtType() == 4 ? 16383 : 0;
        // Example: an xlsx selection that ends in column 16383 counts as a whole column; the same
        // selection in an xls file does not.
        boolean isWholeColumn = selectRange.hasRange && selectRange.range.lastColumn == limitRange;
        return isWholeColumn;
    }

    /**
     * Fills the memo view from the current memo and sets its delete and edit permissions. Small
     * screens open it in place, and large screens also show the floating memo dialog beside the
     * selected object.
     */
    public void showMemoDialog(boolean isBar ,boolean isCell, int nResult ) {

        // The view is set up on first use.
        if( memoView == null ){
            initMemoView();
        }

        String text = MemoAPI.getInstance().getMemoText();

        if(isProtectedSheet()){
            memoView.setDeleteEnable(false);
        }
        else{
            memoView.setDeleteEnable(true);
        }

        // Editing is allowed only when the sheet is not protected, the document is writable and
        // view mode is off.
        if (  !isProtectedSheet() && !docInfo.isReadOnly() && !isViewMode() ) {
            memoView.setEditMode(true, nResult);
        } else {
            memoView.setEditMode(false, nResult);
        }

        // The in-place opening on small screens is skipped when the call comes from the bar.
        if(isBar== false)
        {
            // View mode opens read-only, a cell memo opens editable unless the sheet is protected,
            // and otherwise a missing memo text opens for a new memo.
            if (DisplayUtil.isSmallScreen(getActivity())) {
                sheetTabBar.setTabBarVisible(false);

                if(isViewMode()){
                    memoView.openMemo(false);
                }
                else if(isCell){
                    memoView.openMemo(isProtectedSheet() == false);
                }
                else{
                    memoView.openMemo(text == null ? true : false);
                }
            }

        }

        memoView.setText(text);
        memoView.setMemoModified(false);

        // A dialog already moving to the next or previous memo reshows itself, so nothing more is
        // done here.
        if( cellMerged ){
            return;
        }

        // The dialog is placed at the right and top of the selected object's bounds and gets the
        // keyboard when editable.
        if (DisplayUtil.isLargeScreen(getActivity())) {
            ObjectBounds bounds = getBaseView().getGestureProc().getObjectBounds();

            if (commonDialogHelper != null) {
                commonDialogHelper.show("", text, bounds.endPoint.x, bounds.startPoint.y, (int) getActivity().getResources().getDimension(DimenIds.dialog_memo_width), (int) getActivity().getResources().getDimension(DimenIds.dialog_memo_height),nResult );
            }

            boolean isEdittable = true;
            if (isViewMode() || isProtectedSheet()) {
                isEdittable = false;
            }

            commonDialogHelper.setEditable(isEdittable);

            if(isEdittable){
                commonDialogHelper.showKeyboard();
            }
        }

    }

    public boolean isWholeRowSelected() {
        TablePropertyBase.TableAttribute selectRange = TablePropertyBase.getInstance().getSelection();
        // The row limit is 65535 for format 3 (xls) and 1048575 for format 4 (xlsx); every other
        // format compares against 0.
        int limitRange = getDocInfo().getDocExtType() == 3 ? 65535 : getDocInfo().getDocExtType() == 4 ? 1048575 : 0;
        // Example: an xlsx selection whose last row is 1048575 counts as a whole row.
        boolean isWholeRow = selectRange.hasRange && selectRange.range.lastRow == limitRange;
        return isWholeRow;
    }

    @Override
    public SheetEngine.SheetInfo getSheetInfo() {

        // Every call also refreshes the engine's current sheet info and the tab bar when the sheet
        // name has changed.
        SheetEngine.SheetInfo sheetInfo = SheetEngine.getInstance().getSheetInfo2();

        // refresh the tab bar only when the current sheet changed
        if (currentSheetKey == null || !currentSheetKey.equals(sheetInfo.name)) {
            SheetEngine.getInstance().updateCurrentSheetInfo(sheetInfo);
            currentSheetKey = sheetInfo.name;
            onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.REFRESH);

        }
        return sheetInfo;
    }

    @Override
    public void updateToggleButtons(boolean isClickable) {
        int eMode = getBaseView().getObjectType();
        // Object types 9, 10, 17 and 30, a selected text box, or a shared document without the
        // always-allowed setting force true; otherwise the caller's value passes through.
        boolean isDisable = ( ( eMode == 9 ) ||
                ( eMode == 10 ) ||
                ( eMode == 17 ) ||
                ( eMode == 30 ) ||
                ( isSheetLocked() || isSharedDocument() && B2BConfig.isAllowedAlways() == false ) ) ? true : isClickable;

        super.updateToggleButtons(isDisable);

        // The tab bar is refreshed every time the toggle state is pushed.
        onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.REFRESH);

    }

    /**
     * Redraws only while no filter runs.
     */
    public void handleFilterState() {
        if (SheetEngine.getInstance().isFilterRunning() == false) {
            getBaseView().refreshView();
        }
    }

    public boolean isMergedCellSelected() {

        SheetCellAPI.CellInfo cellInfo = SheetCellAPI.getInstance().getCellInfo();
        TablePropertyBase.TableAttribute selectRange = TablePropertyBase.getInstance().getSelection();
        // True when the selection covers exactly the merged range of the current cell.
        boolean isMerged = selectRange.hasRange && cellInfo.mergeRange.isSameRange(selectRange.range);
        return isMerged;

    }

    // Handles the engine's event codes; unhandled codes fall through to the base class.
    @Override
    public int onViewEvent(int cmd, int param1, int param2, int param3, int param4, Object param5) {

        switch (cmd) {
            // Event 1 begins editing. It is ignored in find and chart range modes and refused when
            // showModifyError reports a block.
            case 1:
                if (getActionMode() == PhBaseDefine.PhActionMode.FIND || getActionMode() == PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE)
                    return 0;
                if (!showModifyError(0) && !isInputBlocked() && getActionMode() != PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES) {
                    // Outside the cell text state, editing starts with the keyboard, and one
                    // second later the input bar is refreshed.
                    if (!isKeyboardAllowed()) {
                        startCellEdit();
                        onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateCellInputBar(Boolean.FALSE);
                            }
                        }, 1000L);
                        // The function button is updated for the text already in the field.
                        String cfString = cellEditText.getText().toString();
                        updateFormulaButton(cfString);
                    } else if (isTextboxEditMode()) {
                        // In text box mode the bar editor opens instead; in landscape the tab bar
                        // hides and the sheet name field gets focus.
                        setCellEditMode(Boolean.TRUE);
                        if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                            sheetTabBar.setTabBarVisible(false);
                            focusSheetNameEdit();
                        }
                    }
                }
                break;
            case 3:
                // Event 3 closes the inline editor; with the cell text state it refocuses the
                // default field, or ends editing on a protected sheet.
                if (isInlineEditActive() || getActionMode() != PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES) {
                    cellEditLayout.setVisibility(View.GONE);

                    if (isKeyboardAllowed()) {
                        if (!isProtectedSheet()) {
                            cellEdit.requestFocus();
                        } else {
                            endCellEdit();
                        }
                    } else {
                        super.onViewEvent(cmd, param1, param2, param3, param4, param5);
                    }
                }
                break;
            // Event 4 runs in the idle state (bit 1) or the cell text state.
            case 4:
                // The cell text state moves to 0x10, and idle moves to 2 (keypad).
                if ((cursorOffset & 1) != 0 || isKeyboardAllowed()) {
                    if (isKeyboardAllowed())
                        setInputState(16, false);
                    else
                        setInputState(2, false);

                    // A sheet that is not editable passes the touch on to the engine, except in
                    // chart range mode.
                    if (!isSheetEditable() && getActionMode() != PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE) {
                        EvInterface.getInterface().IHIDAction(4, param1, param2, 0, param3, param4);
                    }
                }
                break;
            // param5 must be an Integer; 80 goes on as the memo result, any other value as 0.
            case 15:
                if (((Integer) param5).intValue() == 80) {
                    showMemoDialog(false, true, 80);
                } else {
                    showMemoDialog(false, true, 0);
                }
                break;
            case 19:
                onInsertDeleteCell(InsertDeleteCellMode.INSERT);
                break;
            case 20:
                onInsertDeleteCell(InsertDeleteCellMode.DELETE);
                break;
            case 21:
                SheetCellAPI.getInstance().groupRows();
                break;
            case 22:
                SheetCellAPI.getInstance().ungroupRows();
                break;
            case 23:
                SheetCellAPI.getInstance().showDetail();
                break;
            case 24:
                SheetCellAPI.getInstance().hideDetail();
                break;
            // Merge and unmerge go through dispatchEngineCommand (791 and 792), which decides
            // whether to ask first.
            case 25:
                dispatchEngineCommand(791, 0, 0);
                break;
            case 29:
                dispatchEngineCommand(792, 0, 0);
                break;
            case 30:
                showEditDialog(DialogEditType.CELL_EVENT, 18, sheetHandler);
                break;
            case 35:
                SheetCellAPI.getInstance().freezePanes();
                break;
            case 36:
                SheetCellAPI.getInstance().unfreezePanes();
                break;
            // Event 41 with param1 70 is consumed here; any other param1 goes to the base class.
            case 41:
                if (param1 != 70) {
                    return super.onViewEvent(cmd, param1, param2, param3, param4, param5);
                }
                break;
            case 46:
                openHyperLink((HyperLinkAPI.HyperLinkInfo) param5);
                break;
            case 50:
                openConditionalFormat();
                break;
            case 51:
                openCellFormat();
                break;
            case 56:
                showChartDataRange();
                ChartAPI.getInstance().setDataRangeSelecting(false);
                actionBar.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
                break;
            // Stored and applied in the next onDrawBitmap, so the gesture uses the redrawn layout.
            case 70:
                pendingGestureUpdate = true;
                pendingGestureZoom = param1;
                lastSelectedTab = param2;
                pendingGestureY = param3;
                break;
            default:
                // For unhandled events outside text box, find and page move modes, the keypad is
                // hidden when the selection overlay state is 6, 5 or 15 and no tab is being
                // edited.
                if (!isTextboxEditMode() && getActionMode() != PhBaseDefine.PhActionMode.FIND && getActionMode() != PhBaseDefine.PhActionMode.PAGE_MOVE) {
                    if ((sheetTabBar == null || !sheetTabBar.isEditing())
                            && (getBaseView().getGestureProc().getSelectionOverlay().getStateType() == 6
                            || getBaseView().getGestureProc().getSelectionOverlay().getStateType() == 5
                            || getBaseView().getGestureProc().getSelectionOverlay().getStateType() == 15)) {
                        onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                    }
                }
                return super.onViewEvent(cmd, param1, param2, param3, param4, param5);
        }
        // 1 marks the event as handled here.
        return 1;
    }

    public void applyBarTextStyle() {
        if (barEditText == null)
            return;
        try {
            // Paint flags are reset first so no style from a previous text box remains.
            barEditText.setPaintFlags(0);
            barEditText.setImeOptions(barEditText.getImeOptions());
            TextAPI.TextAttribute sIAttribute = TextAPI.getInstance().getTextAttribute();
            int fontSize = (int) sIAttribute.fontSize;
            // The colour is made fully opaque by setting the alpha byte.
            int fontColor = (int) sIAttribute.fontColor.nColor | 0xFF000000;
            int fontStyle = sIAttribute.fontStyle;

            // Style bits: 0x200 italic, 0x400 bold (drawn as fake bold), 0x100 underline, 0x80
            // strike-through.
            if ((fontStyle & 0x200) != 0)
                barEditText.setTypeface(barEditText.getTypeface(), Typeface.ITALIC);
            else
                barEditText.setTypeface(null, Typeface.NORMAL);

            if ((fontStyle & 0x400) != 0) {
                barEditText.setPaintFlags(barEditText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            }

            if ((fontStyle & 0x100) != 0) {
                barEditText.setPaintFlags(barEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            if ((fontStyle & 0x80) != 0) {
                barEditText.setPaintFlags(barEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            barEditText.setPaintFlags(barEditText.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
            barEditText.setTextColor(fontColor);
            int zoom = EvInterface.getInterface().IGetConfig().nZoomRatio;
            // font size in twips scaled by the zoom ratio, converted to dp
            fontSize = (int) ((((fontSize * 20 * (zoom / 100) * 200) / 144000) / getResources().getDisplayMetrics().density)) + 1;
            // The value goes to setTextSize(float), which reads it as scaled pixels.
            barEditText.setTextSize(fontSize);
            barEditText.setBackgroundColor(Color.WHITE);
            updateBarEditLayout();
        } catch (NullPointerException ne) {
            // A missing text attribute or view is only logged, and the bar keeps whatever style it
            // already had.
            AppLog.logWarn("SheetEditorFragment", "NullPointerException");
            AppLog.logStackTrace(new Throwable().getStackTrace());
        }
    }

    /**
     * True until onPageLoaded or onSheetPartialLoad creates the loaded-sheet list.
     */
    public boolean isNotPartiallyLoaded() {
        return partialLoadedSheets == null;
    }

    /** A partially loaded workbook has no page view. */
    public boolean isPageViewDisabled() {
        return !isNotPartiallyLoaded();
    }

    /**
     * Decided by the file extension alone, ignoring case.
     */
    public boolean isCsvMode() {
        return docInfo != null && "csv".equalsIgnoreCase(app.core.util.FileUtil.getExtension(docInfo.getFilePath()));
    }

    @Override
    protected boolean isKeypadAvailable() {
        // A selected text box blocks the keypad on top of the base class rules.
        return !isSheetLocked() && super.isKeypadAvailable();
    }

    public boolean isMemoVisible() {
        if (memoView != null && memoView.isShown()) {
            return true;
        }
        return false;
    }

    public boolean isActionBarLocked() {
        ActionBarManager bar = actionBar;
        if (bar instanceof DocumentActionBar3 && ((DocumentActionBar3) bar).isLocked()) {
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 is set by setCellEditMode(true).
     */
    public boolean isTextboxEditMode() {
        return (cursorOffset & 0x40) != 0;
    }

    public boolean isCellEditVisible() {
        if (cellEditText != null && cellEditText.isShown()) {
            return true;
        }
        return false;
    }

    /**
     * Refreshes the inline editor for the current cell, then, after 300 ms, focuses the cell field
     * and shows or hides the editor.
     */
    protected void updateCellInputBar (Boolean isAvtivateCheck) {
        dismissValidationPopup();

        // Nothing is done while the bar or a memo is being edited, or while the inline context
        // popup shows over a visible cell field.
        if (isEditInProgress())
            return;

        if (isCellEditVisible() && isInlineEditActive()) {
            return;
        }
        // With the formula bar hidden, only the format helper is reset.
        if (formulaBarLayout.getVisibility() == View.GONE) {
            formatHelper.dismiss();
            formatHelper.reset();
            return;
        }
        // A cell with no list and validation type other than 6 gets a plain copy of the text;
        // otherwise the currency or percent format is applied. cellFormatInfo must be fetched
        // before this runs.
        if (cellFormatInfo.listCount <= 0 && cellFormatInfo.validationType != 6) {
            formatHelper.dismiss();
            formatHelper.reset();
            if (formulaEditText != null && cellEditText != null) {
                formulaEditText.setText(cellEditText.getText().toString());
            }
        } else {
            applyCellFormat();
            refreshInputBar();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cellEditText.requestFocus();
                if ((formulaEditText.isFocused() || cellEditText.isFocused()) && !isDataValidationActive()) {
                    cellEditLayout.setVisibility(View.VISIBLE);
                } else {
                    cellEditLayout.setVisibility(View.GONE);
                }
            }
        }, getErrorPopupDelay());
        cellEditLayout.invalidate();
    }

    /**
     * Table selections and object type 3 never count; object bounds types 1, 2, 11 and 12 do.
     */
    public boolean isRestrictedSelection() {
        if (getBaseView().getObjectType() == 3) {
            return false;
        }

        if (TablePropertyBase.getInstance().getSelectedTableCount() > 0) {
            return false;
        }

        int currentMode = getBaseView().getObjectBounds().type;

        if (currentMode == 1 || currentMode == 2
                || currentMode == 11 || currentMode == 12) {
            return true;
        }

        return false;
    }

    /**
     * Sizes the inline editor to the current cell: its width and height follow the cell bounds,
     * its maximum width runs to the screen's right edge, and its line count fits the cell height.
     */
    protected void updateCellEditSize() {
        Point screen = new Point();
        getActivity();
        WindowManager window = (WindowManager) getActivity().getSystemService("window");
        window.getDefaultDisplay().getSize(screen);
        int zoom = EvInterface.getInterface().IGetConfig().nZoomRatio / 100;
        // zoom here is the whole ratio divided by 100, so 100 percent gives 1.
        int fontSize = (int) ((((cellFormatInfo.fontSize * 20 * (zoom) * 200) / 144000) / getResources().getDisplayMetrics().density)) + 1;

        formulaEditText.setTextSize(fontSize);

        int editWidth = 0;
        int editHeight = 0;
        // Example: cell bounds left 100, right 300, top 50, bottom 80 give width 202 and height
        // 35; text wider than the cell widens the editor to the text bounds.
        CellRange dest = cellInfo.cellBounds;
        editWidth = dest.right - dest.left + 2; //this +2 is for borderline
        editHeight = dest.bottom - dest.top + 5; //this +5 is for borderline

        if (cellInfo.textBounds.right > dest.right) {
            editWidth = cellInfo.textBounds.right - cellInfo.textBounds.left + 2; // this +2 is for borderline
        }

        if (editWidth < 0) editWidth = 0;
        if (editHeight < 0) editHeight = 0;
        formulaEditText.setMaxHeight(editHeight);
        // The maximum width lets the editor grow to the screen's right edge from the cell's left
        // side.
        formulaEditText.setMaxWidth(screen.x - cellInfo.cellBounds.left + 2); //this +2 is for border line
        formulaEditText.setWidth(editWidth);
        formulaEditText.setHeight(editHeight);
        formulaEditText.setSingleLine(false);

        // Example: height 35 with a 12 point display size gives 2 lines; a result of 0 is raised
        // to 1.
        int maxLines = editHeight / (fontSize + (zoom / 1000));
        if (maxLines <= 0) {
            maxLines = 1;
        }
        formulaEditText.setMaxLines(maxLines);
        formulaEditText.setVisibility(View.VISIBLE);
    }

    public void showCellMenuPopup() {
        // A popup is built once per open period, anchored to the function button, which stays
        // selected until dismissal.
        if (activePopup == null) {
            activePopup = new CellMenuPopup(this, functionButton);
            activePopup.setItemListener(menuItemListener);
            activePopup.setOnDismissListener(popupDismissListener);
            functionButton.setSelected(true);
        }
        activePopup.show();
    }

    public void showEditPopup(int type) {
        // The type is used only when the list is built; while a list exists, a new type has no
        // effect until popupDismissListener clears it.
        if (activePopupListener == null) {
            activePopupListener = new SheetEditListener(getActivity(), functionButton, type);
            activePopupListener.setFunctionListener(functionListener);
            activePopupListener.setOnDismissListener(popupDismissListener);
        }
        activePopupListener.show();
    }

    /**
     * Only acts in the cell text state or text box mode; text box mode is left first.
     */
    public void cancelEditMode() {
        if (isKeyboardAllowed() || isKeyboardAllowed() || isTextboxEditMode()) {
            if(isTextboxEditMode()){
                resetInputState();
            }

            setInputState(1, true);

            cellEdit.requestFocus();

            // The engine input field goes back to 1 and the inline editor closes.
            SheetEngine.getInstance().setInputField(1);
            cellEditLayout.setVisibility(View.GONE);
        }
    }

    public void setCellEditMode(Boolean isShow) {
        // The bar text style is applied even when isShow is false.
        applyBarTextStyle();
        if (isShow) {
            // Engine focus, text box mode 1, a redraw and state 0x40 come first; the bar appears
            // 100 ms later so its layout uses the new text box rectangle.
            SheetEngine.getInstance().focus();
            SheetEngine.getInstance().setTextboxEditMode(1);
            EvInterface.getInterface().IReDraw();

            setInputState(64, false);

            actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR_UNDOREDO_LAYOUT);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBarEdit(true);
                    barEditText.requestFocus();
                }
            }, 100L);

            // The format helper is reset so no currency or percent display carries into the text
            // box.
            formatHelper.dismiss();
            formatHelper.reset();

            onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
        }
    }

	private LinearLayout				m_layoutFunctionBar;
    private Button                      simpleConfirmButton;
	// cell edit buffer
	private String						m_cell_edit_backup						= "";

	/**
	 * The outline-group button layouts that these two fields name are looked up into
	 * columnOutlineContainer and colOutlineLayout, which the code here uses instead.
	 */
	private RelativeLayout 				m_Column_group_btn_mLayout							= null;
	private RelativeLayout 				col_btn_layout							= null;


    /**
     * Places the bar editor over the engine's text box rectangle, with margins kept at least 15 dp
     * (small screens) or 17 dp, inset by 4 px on each side.
     */
    public void updateBarEditLayout() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barEditText.getLayoutParams();

        // rc holds left, top, right and bottom of the text box.
        int[] rc = SheetEngine.getInstance().getTextboxRectInfo();

        applyCellAlignment();

        int left_margin =0;
        int top_margin=0;
        if (DisplayUtil.isSmallScreen(getActivity())) {
            left_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            top_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        } else {
            left_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
            top_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
        }
        // Example on a small screen at density 2: rc {5, 40, 305, 140} raises left to 30 and keeps
        // top 40, so the margins are 34 and 44, the width 267 and the height 92.
        if(left_margin > rc[0]) {
            rc[0] = left_margin;
        }

        if(top_margin > rc[1]) {
            rc[1] = top_margin;
        }
        lp.setMargins(rc[0]+4, rc[1]+4, 0, 0);
        barEditText.setPadding(10, 0, 0, 1);

        int _w = rc[2] - rc[0] - 8;
        int _h = rc[3] - rc[1] - 8;
        lp.width = _w;
        lp.height = _h;

        barEditText.setSingleLine(false);
        barEditText.setLayoutParams(lp);
        barEditText.setBackgroundColor(Color.TRANSPARENT);
    }

    public boolean isFormulaSelectionEnabled() {
        return formulaSelectionEnabled;
    }

    @Override
    public InlineContextPopup createEngineTask() {
        // One SheetContextPopup is built and then reused.
        if (bottomPanelProc == null) {
            bottomPanelProc = new SheetContextPopup(this, baseView);
        }
        return bottomPanelProc;
    }

	/**
	 * Side effect: this refreshes cellFormatInfo, which hasNoTimestamp, isFlag0x20/40/80 and
	 * applyCellStyle read. It is null until this first runs.
	 */
	public boolean canEditCurrentCell() {
		cellFormatInfo = SheetCellAPI.getInstance().getDetails();
		// True only for text that starts with '=' and a hidden flag other than 9.
		return isFormulaInput() && cellFormatInfo.hiddenFlag != 9;
	}

	public void updateInputButtons() {
		if(!isFormulaSelectionEnabled()) {
			collapseButton.setEnabled(false);
		}
		functionButton.setEnabled(false);
		// A protected sheet leaves the collapse button and the cell field enabled; otherwise the
		// new-line button and the field are disabled.
		if(isProtectedSheet()) {
			collapseButton.setEnabled(true);
			cellEditText.setEnabled(true);
		} else {
			newLineButton.setEnabled(false);
			cellEditText.setEnabled(false);
		}
	}

	public void dismissMemoView() {
		if (memoView == null) {
			return;
		}
		memoView.finishEdit();
		sheetTabBar.show(true);
		memoView.hide();
		setKeyboardVisible(false);
	}

	public void updateFxButtons() {
		// The function button stays enabled only if it already was and the selection is a single
		// or merged cell.
		boolean enabled = isCellSelectionValid() && functionButton.isEnabled();
        functionButton.setEnabled(enabled);
		newLineButton.setEnabled(true);
		collapseButton.setEnabled(true);
		cellEditText.setEnabled(true);
	}

	@Override
	public String OnGetShortDateFormatString() {
        String strDateFormat = "";
        // The pattern comes from the default locale's best month/day/year pattern, read back
        // through SimpleDateFormat.
        strDateFormat =  new SimpleDateFormat(getDatePattern(Locale.getDefault()), Locale.getDefault()).toPattern();
		return strDateFormat;
	}

	@Override
	public void OnSheetDataValidationAnswerError(int task) {

		switch (task) {
		// Task 2 is a retry: the text saved before the error goes back into both fields fully
		// selected, and editingEnabled makes the next engine selection cover it all.
		case 2:
			editingEnabled = true;

			String strText = currentText;

			cellEditText.setText(strText);
			formulaEditText.setText(strText);

			cellEditText.setSelection(0, strText.length());
			restoreEditState();
			break;
		// Task 3 only refreshes the tab bar.
		case 3:
			onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
			break;
		}
	}

	@Override
	public void OnSheetDataValidationError(short state, String title, String message) {
		// The current text is kept so a retry can restore it.
		String strText = cellEditText.getText().toString();
		currentText = strText;

		// The error dialog opens 100 ms later; its buttons answer through validationListener.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				showEditDialog(DialogEditType.SHEET_DATAVALIDATION_ERROR, validationListener);
			}
		}, 100);
	}

	@Override
	public void OnSheetDataValidationMenu(String[] items, int[] flags, int itemCount) {

		// Ignored in every pen mode and in view mode.
		if (getActionMode() == PhActionMode.PEN_DRAW
				|| getActionMode() == PhActionMode.PEN_HIGHLIGHT
				|| getActionMode() == PhActionMode.PEN_RULER
				|| getActionMode() == PhActionMode.PEN_LASSO
				|| getActionMode() == PhActionMode.PEN_EREASE
				|| isViewMode()) {
			return;
		}

		// The keypad is hidden before the list popup is built from the engine's items and flags.
		onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		validationPopup = new SheetValidationPopup(this, items, flags, itemCount);
		validationPopup.show();
	}

	@Override
	public void OnSheetDeleteTableRowCol(int result) {
		if (result != 1) {
            ToastManager.instance.showRes(getAppContext(), R.string.sheet_delete_table_rowcol_error);
		}
	}

	@Override
	public void OnSheetInitComplete(int result) {
		// Nothing is set before the engine interface exists.
		if (evInterface == null) {
			return;
		}

		// With the colour theme flag on, colour sets 0, 1, 2 and 4 are defined, and set 7 is added
		// for one company entry.
		if (B2BConfig.isSheetColorThemeEnabled()) {
			evInterface.IDefineSheetColorSet(0, 235, 250, 210, 112);
			evInterface.IDefineSheetColorSet(1, 203, 232, 170, 255);
			evInterface.IDefineSheetColorSet(2, 235, 250, 210, 255);
			evInterface.IDefineSheetColorSet(4, 111, 159, 62, 255);

			if (B2BConfig.COMPANY_LIST.POLARIS_Office_TRIAL == B2BConfig.company) {
				evInterface.IDefineSheetColorSet(7, 235, 250, 210, 112);
			}
		} else {
			// Otherwise sets 0 and 7 are zeroed.
			evInterface.IDefineSheetColorSet(0, 0, 0, 0, 0);
			evInterface.IDefineSheetColorSet(7, 0, 0, 0, 0);
		}

	}

	@Override
	public void OnSheetInsertDeleteCellResult(int result) {

		if (result == 4) {
			showEditDialog(DialogEditType.SHEET_DELETE_ROW_ERR);
		}
	}

	@Override
	public void OnSheetInsertTableRowCol(int result) {
		if (result != 1) {
			ToastManager.instance.showRes(getAppContext(), R.string.sheet_insert_table_rowcol_error);
		}
	}

	/**
	 * Only the protected-sheet warning is given here.
	 */
	@Override
	public void OnSheetPivotFilterMenu(int width, String title, int field, String[] items, boolean[] checks, boolean[] flags, int count, int[] depth) {
		if(isProtectedSheet()) {
            ToastManager.instance.showRes(getAppContext(), R.string.sheet_filter_warning);
			return;
		}
	}

	@Override
	public void OnSheetTableTotalsRowMenu(Rect anchor, int columnIndex) {
		if(isProtectedSheet()) {
			return;
		}
		
		// A null anchor or a pen mode shows nothing.
		if (anchor != null) {
			if (getActionMode() == PhActionMode.PEN_DRAW || getActionMode() == PhActionMode.PEN_HIGHLIGHT || getActionMode() == PhActionMode.PEN_RULER
					|| getActionMode() == PhActionMode.PEN_LASSO || getActionMode() == PhActionMode.PEN_EREASE) {
				return;
			}

			onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
			// The chosen totals function index goes straight to the engine.
			popupManager = new SheetPopupManager(getActivity(), getParentView(), new SheetPopupManager.TotalsRowSelectListener() {
				@Override
				public void onSelected(int nRetIndex) {
					EvInterface.getInterface().ISheetTableTotalsRow(nRetIndex);
				}
			});

			// The popup's y is the anchor top plus the formula bar height when it shows. When
			// the screen is in portrait, the status bar height is added too. Example: top 200,
			// bar 120, status bar 48 gives 368.
			int nAnchorOffsetY = 0;
			int nFormulaBarHeight = 0;
			
			if(getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                if(getFormulaBar().isShowing()) {
                	nFormulaBarHeight = getFormulaBar().getHeight();
                }
                nAnchorOffsetY = DisplayUtil.getStatusBarHeight(getOwnerActivity().getWindow());
			} else if(getFormulaBar().isShowing()) {
				nFormulaBarHeight = getFormulaBar().getHeight();
            }

			popupManager.show(columnIndex, (anchor.left), nFormulaBarHeight + nAnchorOffsetY + anchor.top);
		}
	}

    public boolean isMergeEnabled() {
		boolean bReadOnly = isCellSelectionValid();
		boolean bRange = hasValidCellInfo();
		boolean bSplit = isFlag0x20();

		// The split state (flag 0x20) always enables; otherwise it needs a multi-cell unmerged
		// selection and a selected row in the cell info.
		if (bSplit) {
			fxEnabled = true;
			getString(R.string.dm_split);
		} else {
			getString(R.string.dm_merge);
			fxEnabled = !bReadOnly && bRange;
		}
		return fxEnabled;
	}

	public boolean isCellMenuAvailable() {
		// hasNoTimestamp dereferences cellFormatInfo, so canEditCurrentCell must have run first.
		// The row index must be exactly 512.
		return (!hasNoTimestamp() && hasValidCellInfo() && !isCellSelectionValid() && !isProtectedSheet() && !isColLineShown() && SheetCellAPI.getInstance().getRowIndex() == 512);
	}

	/**
	 * A selected row of -1 means no cell is selected.
	 */
	public boolean hasValidCellInfo() {
		return cellInfo != null && cellInfo.selectedCell.row != -1;
	}

	public void setKeyboardVisible(boolean bVisible) {

		// The input method manager is fetched on first use; getInputMethodManager returns null
		// before that.
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		}

		// Showing targets the bar editor in text box mode, otherwise the cell field in the cell
		// text state; any other state shows nothing.
		if (bVisible) {
			if (isBarEditMode()) {
				inputMethodManager.showSoftInput(barEditText, 0);
			} else if (isKeyboardAllowed()) {
				inputMethodManager.showSoftInput(cellEditText, 0);
			}
		} else {
			// Hiding always uses the cell field's window token.
			inputMethodManager.hideSoftInputFromWindow(cellEditText.getWindowToken(), 0);
		}
	}

	boolean hasNoTimestamp() {

		return cellFormatInfo.timestamp == 0L;
	}

	/**
	 * Only with the OCR feature flag on: four lines in portrait, one in landscape.
	 */
	public void updateMaxLines() {
        if(MediaUtils.FeatureFlags.isOcrEnabled()) {
            if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                cellEditText.setMaxLines(4);
            } else {
                cellEditText.setMaxLines(1);
            }
        }
	}

	public boolean hasActivePopup() {
		return activePopup != null || activePopupListener != null;
	}

	public boolean isFlag0x80() {
		long flags = cellFormatInfo.timestamp;
		// -1 has every bit set, so it is excluded. Example: timestamp 0xA0 makes 0x80 and 0x20
		// true and 0x40 false.
		return (flags & 0x80L) != 0L && flags != -1L;
	}

	public void restoreEditState() {

		if (canEditCurrentCell()) {
			newLineButton.setVisibility(View.GONE);
			collapseButton.setVisibility(View.VISIBLE);
			sheetHandler.sendEmptyMessage(256);
		}
		// The keypad panel collapses, the function bar shows, and the state becomes cell text.
		getFormulaBar().setExpanded(false);
		setFunctionBarVisibility(View.VISIBLE);
		setInputState(4, false);
	}

	@Override
	protected void onScreenChanged(int nDeviceType) {
		super.onScreenChanged(nDeviceType);
		int tempW = rootLayout.getWidth();
		int tempH = rootLayout.getHeight();
		// A negative size skips the engine update.
		if (tempW < 0 || tempH < 0)
			return;
		int nOrientation = getResources().getConfiguration().orientation;
		// The engine takes 1 for landscape and 0 for any other orientation.
		if (nOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			nOrientation = 1;
		} else {
			nOrientation = 0;
		}
		EvInterface.getInterface().IChangeScreen(nOrientation, tempW, tempH, 0);
	}

	public boolean isFlag0x40() {
		long flags = cellFormatInfo.timestamp;
		return (flags & 0x40L) != 0L && flags != -1L;
	}

	/**
	 * Draws one square outline button, outlineButtonSize on each side. The button is centred on length
	 * along the outline axis and offset by level (btnSize - 1) across it. Example with outlineButtonSize
	 * 40, btnSize 2 and length 300: a row button sits at x 40, y 280.
	 */
	public void addColumnOutlineButton(int id, boolean isAddRow, boolean isHidden, int btnSize, int length) {
		final Button s = new Button(this.getAppContext());
		// The label records the group state: "+" when hidden. The click listeners read it back to
		// choose expand or collapse.
		s.setText(isHidden ? "+" : "-");
		s.setTextSize(DisplayUtil.isSmallScreen(getActivity()) ?  12F : 15F);
		s.setTextColor(Color.BLACK);
		s.setGravity(Gravity.CENTER);
		s.setIncludeFontPadding(false);
		s.setBackgroundResource(R.drawable.btn_default_selector_common);
		s.setLayoutParams(new LinearLayout.LayoutParams(outlineButtonSize, outlineButtonSize));

		// buttons are only placed when there is room for a whole button
		if (length < outlineButtonSize) {
		    return;
		}

		// Row buttons go into columnOutlineContainer and rowOutlineButtons. Column buttons go
		// into colOutlineLayout and colOutlineButtons.
		if (isAddRow) {
			// Example: outlineButtonSize 40, btnSize 3 and length 500 put a row button at x 80, y
			// 480.
			s.setX((btnSize - 1) * outlineButtonSize);
			s.setY(length - ( outlineButtonSize / 2));
			s.setId(id);
			s.setOnClickListener(rowOutlineClickListener);

			columnOutlineContainer.addView(s);
			rowOutlineButtons.add(s);

		} else {
			// Column buttons swap the axes: centred on length along x, and stacked by level along
			// y.
			s.setX(length - ( outlineButtonSize / 2));
		    s.setY((btnSize - 1 ) * outlineButtonSize);
			s.setId(id);
		    s.setOnClickListener(colOutlineClickListener);

		    colOutlineLayout.addView(s);
		    colOutlineButtons.add(s);
	    }
	}

	public void resetCellEditState() {

		if (canEditCurrentCell()) {
			newLineButton.setVisibility(View.GONE);
			collapseButton.setVisibility(View.VISIBLE);
			sheetHandler.sendEmptyMessage(256);
		}
		// Unlike restoreEditState, only small screens collapse the keypad panel.
		if (DisplayUtil.isSmallScreen(getActivity())) {
			getFormulaBar().setExpanded(false);
		}
		setFunctionBarVisibility(View.VISIBLE);
		setInputState(4, false);
		// Focus is requested after a post, once layout changes from the calls above have run.
		cellEditText.post(new Runnable() {
			@Override
			public void run() {
				if(!cellEditText.isFocused()) {
					cellEditText.requestFocus();
				}
			}
		});
	}

	@Override
	public void handleBackAction() {
        // An open function bar is always closed first.
        if(formulaBarLayout.getVisibility()== View.VISIBLE){
            setFunctionBarVisibility(View.GONE);
        }
		switch (getActionMode()) {
			// Leaving chart range mode restores the normal action bar, shows it, resets chart
			// animation and state, and shows the tab bar.
			case SHEET_CHART_DATA_RANGE:
				setActionMode(PhActionMode.NORMAL);

                actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);

				chartDataRangeLayout.setVisibility(View.GONE);

				if (actionBar != null) {
					actionBar.showBar();
				}
				ChartAPI.getInstance().setAnimated(true);
				ChartAPI.getInstance().reset();

				actionBar.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);

				onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.SHOW);
				break;
			// Leaving table resize stops range input without applying a new range.
			case SHEET_RESIZE_TABLE:
				setActionMode(PhActionMode.NORMAL);

				actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);

				onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.SHOW);
				TablePropertyBase.getInstance().stopRangeInput();
				break;
			default: {
				// In the cell text state Back hides the keypad and, for a formula, commits it and
				// returns to idle.
				if (isKeyboardAllowed()) {
					onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
					actionBar.showBar();
					setFunctionBarVisibility(View.GONE);
					sheetTabBar.show(true);

					// m_cell_edit_backup keeps the text as it was when Back left editing.
					if(canEditCurrentCell()) {
						setInputState(1, true);
						cellEdit.requestFocus();
						m_cell_edit_backup = cellEditText.getText().toString();
						SheetEngine.getInstance().setInputField(1);
						cellEditLayout.setVisibility(View.GONE);
						onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);

						collapseButton.setVisibility(View.GONE);
						newLineButton.setVisibility(View.VISIBLE);
						updateButtonState();
						sheetHandler.sendEmptyMessage(256);
						onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
					}
				} else if (activePanel != null && activePanel.isShowing()) {
					// Otherwise the first open item is closed, in this order: edit panel,
					// auto-filter popup, validation popup, context menu, memo, bar editor.
					activePanel.hide();
				} else if (autoFilterTask != null && autoFilterTask.isShowing()) {
					autoFilterTask.dismiss();
				} else if (validationPopup != null && validationPopup.isShowing()) {
					validationPopup.dismiss();
				} else {
					actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CANCEL_SWITCH_TOAST);

					if (getBaseView().getGestureProc().getContextMenu() != null && getBaseView().getGestureProc().getContextMenu().isShowing()) {
						getBaseView().getGestureProc().getContextMenu().dismiss();
					} else if(isMemoShowing()) {
						dismissMemoView();
					} else if(isBarEditMode()) {
						commitCellText();
						hideBarEditor();
					} else if (!isKeyboardAllowed() && (!canEditCurrentCell() || !cellEditText.hasFocus()) && !isDocumentClosing()) {
						// With nothing to close, Back refreshes the buttons and then either leaves
						// tab renaming or goes to the base class.
						if (!isProtectedSheet() && !isEngineBusy() && !isColLineShown()) {
							updateButtonState();
						}
						if (sheetTabBar != null && sheetTabBar.isEditMode()) {
							onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
						} else {
							super.handleBackAction();
						}
					} else {
						// The remaining case leaves editing with engine input field 0 and restores
						// the bars.
						setInputState(1, true);
						cellEdit.requestFocus();
						m_cell_edit_backup = cellEditText.getText().toString();
						SheetEngine.getInstance().setInputField(0);
						cellEditLayout.setVisibility(View.GONE);
						onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
						actionBar.showBar();
						sheetTabBar.show(true);
						setFunctionBarVisibility(View.GONE);

						collapseButton.setVisibility(View.GONE);
						newLineButton.setVisibility(View.VISIBLE);
						updateButtonState();
						sheetHandler.sendEmptyMessage(256);
					}
				}
			}
				break;
		}
	}

	public boolean isCustomXmlIncluded() {
		return customXmlIncluded;
	}

	public void setLastSelectedIndex(int index) {
		lastSelectedIndex = index;
	}

	public boolean isFlag0x20() {
		long flags = cellFormatInfo.timestamp;
		return (flags & 0x20L) != 0L && flags != -1L;
	}

    /**
     * Copies the cell's text style and colours onto the inline editor, then refreshes the formula
     * hint and the editor position.
     */
    protected void applyCellStyle() {
        // Nothing happens before the first cell info fetch or before the editor view exists.
        if (cellInfo == null || formulaEditText == null) return;

        try {
            cellInfo = SheetCellAPI.getInstance().getCellInfo();
            formulaEditText.setPaintFlags(0);
            formulaEditText.setImeOptions(formulaEditText.getImeOptions());

            // Italic, bold, underline and strike-through are keyed on lineWeight, rowHeight,
            // columnWidth and protectionType being above 0.
            if (cellFormatInfo.lineWeight > 0) {
                formulaEditText.setTypeface(formulaEditText.getTypeface(), Typeface.ITALIC);
            } else if (cellFormatInfo.lineWeight == 0) {
                formulaEditText.setTypeface(null, Typeface.NORMAL);
            }

            if (cellFormatInfo.rowHeight > 0) {
                formulaEditText.setPaintFlags(formulaEditText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            }

            if (cellFormatInfo.columnWidth > 0) {
                formulaEditText.setPaintFlags(formulaEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            if (cellFormatInfo.protectionType > 0) {
                formulaEditText.setPaintFlags(formulaEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            formulaEditText.setPaintFlags(formulaEditText.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);

            // The text colour is createdAt cast to int.
            formulaEditText.setTextColor((int) cellFormatInfo.createdAt);

            // A background value of 0 falls back to the white resource colour.
            if (cellFormatInfo.modifiedAt == 0) {
                formulaEditText.setBackgroundColor(getActivity().getResources().getColor(R.color.officeview_color_white));
            } else {
                formulaEditText.setBackgroundColor((int) cellFormatInfo.modifiedAt);
            }
            updateFormulaHint();
            updateEditorPosition();

            formulaEditText.setPadding(5, 0, 0, 1);

        } catch (NullPointerException ne) {
            // A missing value stops the styling part way; the failure is only logged.
            AppLog.logWarn("SheetEditorFragment", "NullPointerException");
            AppLog.logStackTrace(new Throwable().getStackTrace());
        }
    }

	/**
	 * The helper is created on first use, then given the new text for both its input list and its
	 * guide.
	 */
	public void updateFormulaHelper(String a_strFormula) {
		if (formulaEditHelper == null) {
			formulaEditHelper = new FormulaEditHelper(this);
		}
		formulaEditHelper.onInputChanged(a_strFormula);
		formulaEditHelper.onGuideInput(a_strFormula);
	}

	@Override
	public void onModeChanged(boolean bEdit) {

		super.onModeChanged(bEdit);

		// Switching mode closes an open memo and, when entering edit mode, the edit panel.
		if (memoView != null && memoView.isShown()) {
			dismissMemoView();
		}

		if (bEdit && ((DocEditFunction) docFunction).getPanel().isShowing()) {
			((DocEditFunction) docFunction).getPanel().hide();
		}

		// Crop mode is cancelled with state (0, 1).
		if (getActionMode() == PhActionMode.CROP) {
			setActionMode(PhActionMode.NORMAL);
			ShapePropertyAPI.getInstance().setCropState(0, 1);
		}
		// Pending bar text is committed before the mode changes.
		if (isBarEditMode()) {
			commitCellText();
			hideBarEditor();
		}
		// In the cell text state the engine input field goes back to 0.
		if (isKeyboardAllowed()) {
			SheetEngine.getInstance().setInputField(0);
		}
	}

	public boolean isColLineShown() {
		return colLineShown;
	}

	public boolean handleGestureMode() {
		// Every path returns true.
		if(isViewMode()) {
			return true;
		}

		// With a cell selected (object type 1), editing starts: function bar shown, cell field
		// focused, state set to cell text, add-sheet button disabled.
		if( getBaseView().getObjectType() == 1) {

			if ( canEditCurrentCell() ) {
				newLineButton.setVisibility(View.GONE);
				collapseButton.setVisibility(View.VISIBLE);
			}

			getFormulaBar().setExpanded(false);
			setFunctionBarVisibility(View.VISIBLE);
			cellEditText.requestFocus();
			SheetEngine.getInstance().focus();
            setInputState(4, false);
			onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
			clearFormulaEdit(Boolean.FALSE);
		} else {

			// For objects other than type 6, crop mode is left.
			if(getBaseView().getObjectType() != 6) {

				if(getActionMode() == PhActionMode.CROP) {
					exitCropMode();
					return true;
				}
			}

		}

		return true;
	}

	@Override
	public void onViewReset() {

		super.onViewReset();

		if (memoView != null && memoView.isShown()) {
			dismissMemoView();
		}

		if (((DocEditFunction) docFunction).getPanel().isShowing()) {
			((DocEditFunction) docFunction).getPanel().hide();
		}
	}

	public boolean isDeferredLayout() {
		return deferredLayout;
	}

	public void applyGestureBounds(int region) {
		// The gesture handler receives the range as left, top, right, bottom only when the range
		// type is above 0 and the selection overlay state is 1; otherwise it is cleared with type
		// 0.
		if (cellInfo.rangeInfo.type > 0 && getBaseView().getGestureProc().getSelectionOverlay().getStateType() == 1) {
			int[] avrCellRange = new int[4];
			CellRange range = cellInfo.rangeInfo.range;
			avrCellRange[0] = range.left;
			avrCellRange[1] = range.top;
			avrCellRange[2] = range.right;
			avrCellRange[3] = range.bottom;
			getBaseView().getGestureProc().setCellRange(cellInfo.rangeInfo.type, avrCellRange);
		} else {
			getBaseView().getGestureProc().setCellRange(0, null);
		}
	}
	private SheetFormulaState autoFilterTask;

	
	/**
	 * Must run before a table resize, so onAction 328 has a selection to restore.
	 */
	public void initSheetProperty() {
		savedTableSelection = TablePropertyBase.getInstance().getSheetProperty().selectedIndex;
	}
	
	@Override
	protected void initEngine() {
		// surfaceView and baseView refer to the same EvBaseView. initDocInfo runs before the edit
		// function, controller and closer are created.
		surfaceView = baseView = (EvBaseView) findView(IdRes.EvBaseView);
		initDocInfo();
		docFunction = new DocEditFunction(this);
		documentController = new DocumentController(this);
		documentCloser = new DocumentCloser(this);
	}

	public boolean isGridLineShown() {
		return gridLineShown;
	}

	public boolean onBackPressed() {
		// Only acts in the cell text state, with the engine idle and the sheet not protected.
		if( isKeyboardAllowed() && !isEngineBusy() && !isProtectedSheet() ) {
			// With no dialog open and a single or merged cell selected, the cell field is
			// refocused with the keyboard, and true is returned.
			if( !isAnyDialogShowing() && getBaseView().getObjectType() == 1 && isCellSelectionValid() ) {
				cellEditText.requestFocus();
				setKeyboardVisible(true);
				return true;
			}
			// For objects other than a cell or none, the keypad is hidden.
			if( getBaseView().getObjectType() != 1
					&& getBaseView().getObjectType() != 0 ) {
				onActivityMessage( PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0 );
			}
		}
		// False tells the caller that Back was not consumed.
		return false;
	}

	public void setInputState(int offset, boolean hideKeypad) {
		// The whole bit set is replaced, not combined: setInputState(4) after 0x10 leaves only 4.
		cursorOffset = offset;
		if (hideKeypad) {
			onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		}
	}

	/**
	 * 시트가 프로텍트 되었는지 아닌지를 체크할때 사용한다.
	 * @return
	 */
	public boolean isProtectedSheet() {
		// A different sheet name (ignoring case) refreshes the engine's current sheet info, but
		// currentSheetKey is left for getSheetInfo to update.
		SheetEngine.SheetInfo sheetInfo = SheetEngine.getInstance().getSheetInfo2();
		if (currentSheetKey == null || !currentSheetKey.equalsIgnoreCase(sheetInfo.name)) {
			SheetEngine.getInstance().updateCurrentSheetInfo(sheetInfo);
		}
		return sheetInfo.protectSheet != 0;
	}

	public void dismissPopup() {
		if (autoFilterTask != null && autoFilterTask.isShowing()) {
			autoFilterTask.dismiss();
		}
	}

	public boolean showModifyError(int err) {
		// False means editing may go on and nothing is shown.
		if (!isProtectedSheet()
			&& !docInfo.isReadOnly()
			&& !isPivotSheet()
			&& err <= 0) {
			return false;
		}

		// Message priority: pivot sheet, then protected sheet (except in view mode, which returns
		// false), then read-only, then the caller's err, then the memory message.
		if (isPivotSheet()) {
			formulaErrorCode = StringIds.dm_cannot_modified_pivottable_sheet;
		} else if (isProtectedSheet()) {
			if (!shouldShowProtectMessage()) {
				return false;
			}
			formulaErrorCode = StringIds.dm_cannot_modified_protect_sheet;
		} else if (docInfo.isReadOnly()) {
			formulaErrorCode = StringIds.dm_cannot_modified_protect_sheet;
		} else if (err > 0) {
			formulaErrorCode = err;
		} else {
			formulaErrorCode = StringIds.dm_cannot_modified_over_memory_sheet;
		}

		// The id travels as the what code; sheetHandler's default branch toasts it.
		sheetHandler.sendEmptyMessage(formulaErrorCode);
		return true;
	}
	
	@Override
	protected void loadDocument() {
		actionBar = new DocumentActionBar3(this, docInfo.getFilePath());
		activePanel = ((DocEditFunction) docFunction).getPanel();
	}
	
	/**
	 * Reports whether the engine has a text box selected.
	 */
	public boolean isSheetLocked() {
		return SheetEngine.getInstance().isTextBox();
	}

	/**
	 * Rebuilds the outline gutters. It fetches the row and column group data from the engine,
	 * replaces the group buttons, sends line and dot data to the outline views, and sizes both
	 * gutters by the deepest level.
	 */
	public void updateOutlineGroups() {
		outlineRenderingMode = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingFullLine();
		colFullLine = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingFullLine();
		outlineDotOuter = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingDot();
		colDotLine = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingDot();
		
		// The four structures are filled by the engine in place.
		EvInterface.getInterface().IGetOutlineGroupInfo(outlineRenderingMode, colFullLine, outlineDotOuter, colDotLine);
		ArrayList<int[]> rowOutlines = new ArrayList<int[]>();
		ArrayList<int[]> rowDotLines = new ArrayList<int[]>();
		
		ArrayList<int[]> colOutlines = new ArrayList<int[]>();
		ArrayList<int[]> colDotLines = new ArrayList<int[]>();
		
		if(colFullLine.nSize == 0 && outlineRenderingMode.nSize == 0) {//행, 열 그룹 데이터가 없는 경우
			columnOutlineContainer.setVisibility(View.GONE);
			colOutlineLayout.setVisibility(View.GONE);
			return;
		}

		// Example: highest levels 1 for rows and 2 for columns give rowLevel 2 and colLevel 3; at
		// size 40 the column gutter is 120 high, and the row gutter is 80 wide with a top margin
		// of 120.
		int rowLevel = outlineRenderingMode.nHighestOutlineLv + 1;
		int colLevel = colFullLine.nHighestOutlineLv + 1;
		LinearLayout.LayoutParams params;
		if(colFullLine.nSize != 0) {//열 그룹이 있는 경우
			colOutlines.clear();
			colDotLines.clear();

			if(colButtons != null) {
				for(int i = 0; i < colButtons.size(); i++) {
					colOutlineLayout.removeView(colButtons.get(i));
				}
			}
			colButtons.clear();
			// Level buttons 1 through colLevel are shown and wired; only the first nSize entries
			// add lines or group buttons.
			for(int i = 0; i < colLevel; i++) {
				((Button)colButtonLayout.findViewById(colButtonIds[i])).setVisibility(View.VISIBLE);
				((Button)colButtonLayout.findViewById(colButtonIds[i])).setOnClickListener(columnNumberClickListener);
				if(colFullLine.nSize > i) {
					if(colFullLine.bRenderLine[i]) {
						colOutlines.add(new int[] {colFullLine.nOutlineLv[i], colFullLine.nStartPos[i], colFullLine.nEndPos[i]});
					}
					if(colFullLine.bRenderButton[i]) {
						addColumnOutlineButton(i, false, colFullLine.bPlus[i], colFullLine.nOutlineLv[i], colFullLine.nEndPos[i]);
					}
				}
			}
			// Dot markers are copied as level and position pairs.
			for(int i = 0; i < colDotLine.nSize; i++) {
				colDotLines.add(new int[] {colDotLine.nOutlineLv[i], colDotLine.nPos[i]});
			}
		}

		if(outlineRenderingMode.nSize != 0) {//행 그룹이 있는 경우.
			rowOutlines.clear();
			rowDotLines.clear();

			if(columnOutlineButtonList != null) {
				for(int i = 0; i < columnOutlineButtonList.size(); i++) {
					columnOutlineContainer.removeView(columnOutlineButtonList.get(i));
				}
			}
			columnOutlineButtonList.clear();
			
			// Rows follow the same steps, with row buttons going to the left gutter.
			for(int i = 0; i < rowLevel; i++) {
				((Button)columnOutlineButtons.findViewById(rowButtonIds[i])).setVisibility(View.VISIBLE);
				((Button)columnOutlineButtons.findViewById(rowButtonIds[i])).setOnClickListener(outlineShowClickListener);
				if(outlineRenderingMode.nSize > i) {
					if(outlineRenderingMode.bRenderLine[i]) {
						rowOutlines.add(new int[] {outlineRenderingMode.nOutlineLv[i], outlineRenderingMode.nStartPos[i], outlineRenderingMode.nEndPos[i]});
					}
					if(outlineRenderingMode.bRenderButton[i]) {
						addColumnOutlineButton(i, true, outlineRenderingMode.bPlus[i], outlineRenderingMode.nOutlineLv[i], outlineRenderingMode.nEndPos[i]);
					}
				}
			}
			for(int i = 0; i < outlineDotOuter.nSize; i++) {
				rowDotLines.add(new int[] {outlineDotOuter.nOutlineLv[i], outlineDotOuter.nPos[i]});
			}
		}
		// Both views get data even when one axis has no groups, so an empty list clears it.
		rowOutlineView.setOutlineData(rowOutlines, rowDotLines);
		
		colOutlineView.setOutlineData(colOutlines, colDotLines);
		
		params = (LinearLayout.LayoutParams)colOutlineLayout.getLayoutParams();
		params.height = outlineButtonSize * colLevel;
		colOutlineLayout.setLayoutParams(params);
		colOutlineLayout.setVisibility(View.VISIBLE);

		params = (LinearLayout.LayoutParams)columnOutlineContainer.getLayoutParams();
		params.width = rowLevel * outlineButtonSize;
		params.topMargin = colLevel * outlineButtonSize;
		
		columnOutlineContainer.setLayoutParams(params);
		columnOutlineContainer.setVisibility(View.VISIBLE);

	}

	/**
	 * 통합문서 Row 버튼 리스너
	 */
	private View.OnClickListener outlineShowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ignored while loading or saving.
			if(isEngineBusy()) {
				return;
			}
			int level = Integer.parseInt( ((Button)v).getText().toString() );
			EvInterface.getInterface().ISheetHideShowOutlineGroup( 3, 0, level, true, false);
		}
	};
	
	/**
	 * 통합문서 Column 버튼 리스너
	 */
	private View.OnClickListener columnNumberClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(isEngineBusy()) {
				return;
			}
			int level = Integer.parseInt( ((Button)v).getText().toString() );
			EvInterface.getInterface().ISheetHideShowOutlineGroup( 3, 0, level, false, false);
		}
	};

	public void setSearchMode(boolean b) {
		filterPending = b;
	}

	/**
	 * False when nothing is selected, or when several cells are selected and not merged. Example:
	 * unmerged A1:B2 gives false, while a single cell or a merged block gives true.
	 */
	public boolean isCellSelectionValid() {
		return !(cellInfo.range.top == -1 
				|| ((cellInfo.range.right != cellInfo.range.left || cellInfo.range.bottom != cellInfo.range.top) && !cellInfo.isMerged()));
	}
	
	/**
	 * Visibility follows the keypad layout, and the change goes through setFunctionBarVisibility.
	 */
	public void setKeypadVisible(boolean b) {
		if(b) {
			if(functionKeypadLayout.getVisibility() == View.GONE) {
				setFunctionBarVisibility(View.VISIBLE);
			}
		} else{
				
			if(functionKeypadLayout.getVisibility() == View.VISIBLE) {
				setFunctionBarVisibility(View.GONE);
			}
		}
	}

	public void setMultiSelectMode(boolean active) {
		dataValidationActive = active;
	}

	/**
	 * True in the cell text state when the current cell is merged.
	 */
	public boolean canEditCell() {
		return (isKeyboardAllowed() && cellInfo.isMerged());
	}

	/**
	 * 셀 속성 적용함수.
	 */
	public void applyCellFormat()
	{
		// A currency type wins over category 6, so a cell with both gets the currency format.
		// cellFormatInfo must be set before this is called.
		if (cellFormatInfo.currencyType > 0)
		{
			formatHelper.setFormatType(cellFormatInfo.currencyType);
			formatHelper.applyCurrency();
		}
		else if (cellFormatInfo.category == 6)
		{
			// A category 6 cell reaches here with currencyType 0, and that value goes to
			// setFormatType.
			formatHelper.setFormatType(cellFormatInfo.currencyType);
			formatHelper.applyPercent();
		}
	}

	@Override
	public void onActivityMessage( final PhBaseDefine.ActivityMsg msg, final int param1, final int param2, final int param3, final int param4, final Object... object ) {
		switch ( msg ) {
		// On initialisation, the filter icons are written to disk and their paths given to the
		// auto-filter; if writing fails, the rest of this message is skipped.
		case ON_INITIALIZED:
			try {
				TypedArray filterIcons = getResources().obtainTypedArray( ArrayIds.sheet_btn_filter );
				String[] filterIconPath = saveResourceImages( filterIcons );
				
				if ( filterIconPath == null ) {
					AppLog.logError("SheetEditorFragment", "[onActivityEvent] ON_INITIALIZED - filterIconPath == null");
					return;
				}
				
				SheetEngine.getInstance().setAutofilterConfig(filterIconPath);
			} catch (Resources.NotFoundException e) {
				AppLog.logStackTrace( e.getStackTrace() );
			}
			break;
		case ON_NEW_DOCUMENT:
			onPageLoaded(0);
			break;
		case ON_LOAD_COMPLETE:
			onPageLoaded(param1);
			break;
		case ON_SHEET_HIDE_KEYPAD:
			// The soft keyboard is hidden only when the input method manager exists and is active.
			if(getInputMethodManager() != null && getInputMethodManager().isActive() ) {
				setKeyboardVisible(false);
			}
			
			// Blocked input or formula editing keeps the keypad open.
			if(isInputBlocked() || isFormulaEditing()) {
				break;
			}
			// With the formula bar shown, the keypad is closed and the add-sheet button enabled
			// again.
			if(getToolbarVisibility() == View.VISIBLE) {

				setKeyboardVisible(false);
								
				setKeypadVisible(false);
				onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
			} 
			
			break;
		case SHEET_CLEAR_MAIN_FUNCTION_EDIT:
			cellEditText.setText("");
			break;
		case SHEET_CLEAR_CELL_INLINE_EDIT:
			formulaEditText.setText("");
			break;
		// object[0] must be a Boolean; true also shows the protect message.
		case ON_ACTIONBAR_HIDE_CHILD:
			if(actionBar.isSearchActive()) {
				actionBar.hideChild();
				if( (Boolean)object[0] ) {
					ToastManager.instance.showRes(getActivity(), StringIds.dm_cannot_modified_protect_sheet);
				}
			}
			break;
		case REQUEST_FOCUS_MAIN_FUNCTION_EDIT:
			if (getToolbarVisibility() == View.VISIBLE) {
				cellEditText.requestFocus();
			}
			break;
		// A new or template document forgets partial loading.
		case eOnTemplateDocument:
		case eOnNewDocument:
			partialLoadedSheets = null;
			lastSelectedIndex = -1;
			break;
		// The edit panel messages each map to one docFunction call, passing the same parameters.
		case eOnHideEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE, param1);
			break;
		case eOnHideComponentEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_COMPONENT, param1);
			break;
		case eOnShowEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SHOW, param1);
			break;
		case eOnLocaleChangedEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_ONOCALECHANGED);
			break;
		case eOnSetFontStyleEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSTYLE, param1, param2);
			break;
		case eOnSetFontSizeEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSIZE, param1);
			break;
		case eOnSetPAlignEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SETPALIGN, param1);
			break;
		case eOnHidePPTCheckEditPanel:
			docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_PPT_CHECK);
			break;
		default:
			super.onActivityMessage( msg, param1, param2, param3, param4, object );
			break;
		}
	}

	@Override
	public void onInlineMenuCommand(int command) {
		// Command 24 is sent with the object type, 2 and the action mode ordinal.
		if (command != 4) {
			if (command == 24) {
				docFunction.dispatchCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, 24, getBaseView().getObjectType(), 2, getActionMode().ordinal());
				return;
			}
			// Commands 4, 33, 74, 47 and 48 change cells and are checked with showModifyError
			// first; all others go to the base class.
			if (command != 33 && command != 74 && command != 47 && command != 48) {
				super.onInlineMenuCommand(command);
				return;
			}
		}
		// 수정할 수 없는 시트면 메시지만 표시한다
		if (!showModifyError(0)) {
			docFunction.dispatchCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, command);
		}
	}

	public boolean isSheetEditable() {
		return TablePropertyBase.getInstance().getSheetProperty().editable;
	}
	
	public SheetCellAPI.CellInfo getCellInfo() {
		return cellInfo;
	}

	public void onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd cmd) {
		switch(cmd)
		{
			case REQUEST_FOCUS_SURFACE_VIEW:
			{	
				getBaseView().requestFocus();
				break;
			}	
			case REQUEST_FOCUS_CURRENT_SHEET_TAB:
			{
				getBaseView().requestFocus();
				sheetTabBar.requestCurrentTabFocus();
				break;
			}	
			// Closes the inline editor, sets engine input field 6, and goes idle with the keypad
			// hidden.
			case INPUT_CONFIRM_NONE:
			{
				getCellEditLayout().setVisibility(View.GONE);
				SheetEngine.getInstance().setInputField(6);
				setInputState( 1, true );
				break;
			}
			// A tab click keeps find focus in find mode and always refreshes the edit panel.
			case CLICK_TAB_BUTTON:
			{
				switch(getActionMode()) 
				{
					case FIND:
                		actionBar.executeCommand(ActionBarDefine.ActionBarCmd.REQUEST_FOCUS_FIND);
                		break;
					default:
						break;
				}				
				
				( (DocEditFunction )docFunction).getPanel().refresh();
				break;

			}
			// Adding a sheet is refused for read-only documents and while the engine is busy.
			case CLICK_ADD_BUTTON:
			{
				if(docInfo.isReadOnly() || isEngineBusy()) {
					break;
				}
				// Multi-select is ended before the new sheet is made.
				if(getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {	
					//멀티선택 종료
					ShapeAPI.getInstance().setMultiSelection(false);
					//멀티선택 해제
					setActionMode(PhBaseDefine.PhActionMode.NORMAL);
				} 
				if(getActionMode() != PhBaseDefine.PhActionMode.FIND)
					TextInputHelper.hideSoftInput(getActivity());
				// The new sheet's index is the current count, so it goes after the last sheet.
				int newSheet = SheetEngine.getInstance().getSheetCount();
				SheetEngine.getInstance().edit(0, null, newSheet, 0, 0, 0);
				
				// The next matching draw event selects the new tab.
				formulaPending = true;
				
				// The keypad, function bar and inline editor are closed unless input is blocked.
				if(!isInputBlocked()) {
					onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
					
					setFunctionBarVisibility(View.GONE);
					formulaEditText.setVisibility(View.GONE);
				}
				
				switch(getActionMode()) 
				{
				case FIND:
					actionBar.executeCommand(ActionBarDefine.ActionBarCmd.REQUEST_FOCUS_FIND);
					break;
				default:
					actionBar.hideChild();
					break;
				}
				break;
			}
				
			case SHOW:
			{	
				if(sheetTabBar != null) {
					sheetTabBar.setTabBarShown(true);
				}
				break;
			}

			case HIDE:
			{
				if(sheetTabBar != null) {
					sheetTabBar.setTabBarShown(false);
				}
				break;
			}

			case REFRESH:
			{
				if(sheetTabBar != null) {
					sheetTabBar.refresh();
				}
				break;
			}

			// Assumes the tab bar exists.
			case CLEAR_FOCUS_CURRENT_SHEET_TAB: {
				if(sheetTabBar.getCurrentTab() != null) {
					sheetTabBar.getCurrentTab().clearFocus();
				}
				break;
			}
			// The add-button commands do nothing when the tab bar or its button is missing.
			case ENABLE_ADD_BUTTON: {
				if(sheetTabBar != null && sheetTabBar.getAddButton() != null) {
					sheetTabBar.getAddButton().setEnabled( true );
				}
				break;
			}
			case DISABLE_ADD_BUTTON: {
				if(sheetTabBar != null && sheetTabBar.getAddButton() != null) {
					sheetTabBar.getAddButton().setEnabled( false );
				}
				break;
			}
			default:
				break;
		}
	}

	public boolean isTabLocked() {
		return SheetEngine.getInstance().isWholeCols();
	}
	/** 키보드 사용가능 여부 */
	public boolean isKeyboardAllowed() {
		// Bit 4 is the cell text state: setInputState(4) makes this true, and setInputState(0x10)
		// makes it false.
		return (cursorOffset & 4) != 0;
	}

	public boolean isSheetHidden() {
		return SheetEngine.getInstance().isWholeRows();
	}

	public void updateCurrencyInput() {
		if (cellFormatInfo.currencyType > 0) {
			CharSequence currencyChar = "";
			// Currency types 2, 3, 4, 5, 7 and 8 have a prefix; any other type gets an empty
			// prefix. Example: type 3 with "12" shows the matching symbol followed by "12".
			int formatType = cellFormatInfo.currencyType;
			switch (formatType) {
			case 2:
				currencyChar = getText(StringIds.dm_sheet_keypad_currency_krw);
				break;
			case 3:
				currencyChar = getText(StringIds.dm_sheet_keypad_currency_usd);
				break;
			case 4:
				currencyChar = getText(StringIds.dm_sheet_keypad_currency_gbp);
				break;
			case 5:
				currencyChar = getText(StringIds.dm_sheet_keypad_currency_eur);
				break;
			case 7:
				currencyChar = getText(StringIds.dm_sheet_keypad_currency_cny);
				break;
            case 8:
                currencyChar = getText(StringIds.dm_sheet_keypad_currency_cny);
                break;
			}
			formulaEditText.setText(currencyChar + cellEditText.getText().toString());
		} else if (cellFormatInfo.category == 6) {
			// Percent cells get "%" after the text.
			formulaEditText.setText(cellEditText.getText().toString() + "%");
		}
	}

	public boolean isSearchMode() {
		return filterPending;
	}

	/**
	 * Only while the formula bar shows: mode 2 opens the inline editor and mode 1 closes it.
	 */
	public void updateOutlineVisibility(int mode) {
		if(getToolbarVisibility() == View.VISIBLE) {
			if(mode == 2) {
				if(!getCellEditLayout().isShown()) showCellEditor();
			} else if(mode == 1) {
				if(getCellEditLayout().isShown()) getCellEditLayout().setVisibility(View.GONE);
			}
		}
		
	}

	public boolean onKeyHandled(boolean onPanel) {
		// Returns false, leaving the key alone, in view mode without full edit, on pivot or chart
		// sheets, read-only on a panel, while busy, or with the edit panel open.
		if(B2BConfig.isFullEditMode() == false && isViewMode()) {
			return false;
		} else if(isPivotSheet() || isChartSheet()) {
			return false;
		} else if(docInfo.isReadOnly() && onPanel) {
			return false;
		} else if( isEngineBusy() == true) {
			return false;
		} else if (activePanel!=null && activePanel.isShowing()) {
			return false;
		} else {
			// Crop mode is cancelled before the key is taken.
			if(getActionMode() == PhBaseDefine.PhActionMode.CROP) {
				setActionMode(PhBaseDefine.PhActionMode.NORMAL);
				ShapePropertyAPI.getInstance().cancelCrop(0, 1);
			}

			// A handled key hides the keypad and goes back to idle with the inline editor closed.
			onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
			resetEditState();
			return true;
		}
	}
	/**
	 * Fetched from the engine on the first context callback and filled in place after that.
	 */
	private SheetEngine.AutoFilterContext autoFilterContext = null;
	private FormulaEditHelper previewPopup = null;
	
	/**
	 * Attached to cellEditText: a tap sets the cell text state and begins formula input.
	 */
	private View.OnClickListener cellClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setInputState(4, false);
			setFormulaInputMode(true);
		}
	};
	
	private DialogInterface.OnClickListener mergeDialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				SheetCellAPI.getInstance().unmerge();
			}
		}
	};
	
	/**
	 * How onInsertDeleteCell acts; TABLE_INSERT, DELETE_ROW and DELETE_COL are not reached from
	 * onViewEvent.
	 */
	public enum InsertDeleteCellMode {
		DELETE,
		INSERT,
		TABLE_INSERT,
		DELETE_ROW,
		DELETE_COL
	}
	
	public void dispatchEngineCommand(int commandType, int dialogType, int bOn) {
		switch(commandType)
		{
		// 771 accepts function values 0 to 4 only.
		case 771:
			if(dialogType < 0 || dialogType > 4)
				return;
			
			SheetEngine.getInstance().setFunction(dialogType);
			break;
		case 772:
			SheetEngine.getInstance().recalculate();
			ToastManager.instance.showRes(getActivity(), R.string.dm_recalculation_complete);
			break;
		case 773:
			SheetEngine.getInstance().applyCommand(dialogType, null, 0, 0, 0, 0);
			break;
		case 774:
			SheetEngine.getInstance().fixFrame();
			break;
		case 776:
			SheetEngine.getInstance().setSheetProtection(!isProtectedSheet());
			break;
		case 778:
			SheetCellAPI.getInstance().setRowOption(bOn);
			break;
		case 779:
			SheetCellAPI.getInstance().setColumnOption(bOn);
			break;
		case 782:
			SheetCellAPI.getInstance().setRowHeight(dialogType);
			break;
		case 783:
			SheetCellAPI.getInstance().setColumnWidth(dialogType);
			break;
		// Outside tables and locks, and for selection type 512, merging asks first through
		// mergeDialogListener; other selections unmerge directly.
		case 791:
			if(!isInTable() && !isEditLocked() && SheetCellAPI.getInstance().getSelectionType() != 256)
			{
				showEditDialog(DialogEditType.SHEET_MERGE, mergeDialogListener);
			}
			else if(SheetCellAPI.getInstance().getSelectionType() == 512)
			{
				showEditDialog(DialogEditType.SHEET_MERGE, mergeDialogListener);
			}
			else
			{
				SheetCellAPI.getInstance().unmerge();
			}
			break;
		case 792:
			SheetCellAPI.getInstance().unmerge();
			break;
		default:
			break;
		}
	}
	
	public FormulaErrorPopup getFormulaErrorPopup(){
		return popupWindow;
	}
	
	/**
	 * Recolours the function and new-line buttons and the formula bar from the user theme, with
	 * white-theme icons when that icon theme is set.
	 */
	public void applyTheme() {
		UserThemeManager am = UserThemeManager.getInstance();
		functionButton.setBackground(am.getSelectorDrawable(false));
		newLineButton.setBackground(am.getSelectorDrawable(false));
		formulaBarLayout.setBackgroundColor(Color.parseColor(am.getBackgroundColor()));
		
		if (am.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
			functionButton.setImageResource(R.drawable.function_whitetheme);
			newLineButton.setImageResource(R.drawable.btn_input_return_whitetheme);
		}
	}
	
	@Override
	public void onSheetViewChanged(int nPrevViewType)
	{
		// An open inline editor follows its cell for one second after the view changes, and is
		// redrawn once at the end.
		if( cellEditLayout != null && cellEditLayout.getVisibility() == View.VISIBLE ){
			getBaseView().getGestureProc().getRectTracker().track(new RectTracker.RectChangeListener(){

				@Override
				public void onRectChanged(Rect oldRect, Rect newRect) {
					if( cellEditLayout != null && cellEditLayout.getVisibility() == View.VISIBLE ){
						cellInfo = SheetCellAPI.getInstance().getCellInfo();
						
						refreshCellEditor();
						updateEditorPosition();
					}
								
				}}, new Rect(cellEditLayout.getLeft(), cellEditLayout.getTop(), cellEditLayout.getRight(), cellEditLayout.getBottom()), 0L, 1000L);
		
			cellEditLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					if( cellEditLayout != null && cellEditLayout.getVisibility() == View.VISIBLE ){
						cellEditLayout.invalidate();
					}
					
				}
			}, 1000L);
		}
	
		// Any switch toast is cancelled on every view change.
		actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CANCEL_SWITCH_TOAST);
		EvListener.EngineSheetListener.super.onSheetViewChanged(nPrevViewType);
	}
 // End of onSheetViewChanged
	
	@Override
	public void onShowSheet() {
		// A thumbnail is requested each time a sheet is shown.
		EvListener.EngineSheetListener.super.onShowSheet();
		docFunction.runFunction(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);

		// The navigation screen is shown only for existing documents that are not templates and
		// not pivot sheets.
		if (!((LocalDocumentView) docInfo).isTemplateFile() && !docInfo.isNewDocument() && !isPivotSheet()) {
			actionBar.executeCommand(ActionBarDefine.ActionBarCmd.NAVI_SCREEN);
		}
		// The first-screen command is posted so it runs after the current UI work.
		handler.post(new Runnable() {
			@Override
			public void run() {
				actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST);
			}
		});
	}
	
	public void showDefaultColumnWidthDialog() {
		int nPrevWidth = SheetEngine.getInstance().getColumnDefaultWidth();
			
		CommonNumberInputPopupWindow numberInput = CommonNumberInputPopupWindow.create(getActivity());
		numberInput.setValue(nPrevWidth);
		// Input is limited to 100 through 25500; the value is truncated to int before it is
		// stored.
		numberInput.setMinValue(100);
		numberInput.setMaxValue(25500);
		numberInput.setTitle(R.string.dm_column_default_width);
		numberInput.setInputType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2);
		numberInput.setOnValueSetListener(new CommonNumberInputPopupWindow.OnValueSetListener(){
			@Override
			public void onValueSet(float fValue) {
				SheetEngine.getInstance().setColumnDefaultWidth((int)fValue);				
			} });
		
		numberInput.show();
	}
	
	public ImageButton getSheetFunctionButton() {
		return functionButton;
	}

	public void applyCellAlignment() {
		EV.PARAATT_INFO infoPara = EvInterface.getInterface().IGetParaAttInfo_Editor();

		// Horizontal align codes: 0 left, 1 centre, 2 right; 3 and any other value fall back to
		// left.
		switch (infoPara.a_HAlign) {
		case 0:
			barEditText.setGravity(Gravity.LEFT);
			break;
		case 1:
			barEditText.setGravity(Gravity.CENTER_HORIZONTAL);
			break;
		case 2:
			barEditText.setGravity(Gravity.RIGHT);
			break;
		case 3:
			barEditText.setGravity(Gravity.LEFT);
			break;
		default:
			barEditText.setGravity(Gravity.LEFT);
			break;
		}

		// The horizontal bits are kept, so the vertical switch (5 top, 6 centre, 7 bottom,
		// otherwise top) only adds to them.
		int nGravity = barEditText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
		switch (infoPara.a_VAlign) {
		case 5:
			barEditText.setGravity(nGravity | Gravity.TOP);
			break;
		case 6:
			barEditText.setGravity(nGravity | Gravity.CENTER);
			break;
		case 7:
			barEditText.setGravity(nGravity | Gravity.BOTTOM);
			break;
		default:
			barEditText.setGravity(nGravity | Gravity.TOP);
			break;
		}
	}

	public void showRowHeightDialog() {
		CommonNumberInputPopupWindow numberInput = CommonNumberInputPopupWindow.create(getActivity());
		numberInput.setValue(cellInfo.rowHeight);
		// Row height input is limited to 100 through 40900.
		numberInput.setMinValue(100);
		numberInput.setMaxValue(40900);
		numberInput.setTitle(R.string.dm_row_height);
		numberInput.setInputType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2);
		numberInput.setOnValueSetListener(new CommonNumberInputPopupWindow.OnValueSetListener(){
			@Override
			public void onValueSet(float fValue) {
				SheetCellAPI.getInstance().setRowHeight((int)fValue);
			} });
		
		numberInput.show();
	}
	
	public InputMethodManager getInputMethodManager() {
		return inputMethodManager;
	}
	
	/**
	 * Shows or hides the formula bar, the cell field and the bottom frame together.
	 */
	public void setFunctionBarVisibility(int nVisiblity) {
		formulaBarLayout.setVisibility(nVisiblity);
		cellEditText.setVisibility(nVisiblity);
		
		if(nVisiblity == View.VISIBLE)
		{
			// In landscape the bottom frame sits under the formula bar, or under the action bar
			// when the frame was hidden.
			if(DisplayUtil.isLandscape(getActivity())){
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)bottomFrame.getLayoutParams();
				if(bottomFrame.getVisibility()==View.VISIBLE)
					params.topMargin = formulaBarLayout.getTop();
				else
					params.topMargin = actionBar.getBarHeight();
				bottomFrame.setLayoutParams(params);
			}
			bottomFrame.setVisibility(View.VISIBLE);
		}
		else
		{
			// Hiding clears focus from the cell field before hiding the frame.
			cellEditText.clearFocus();
			bottomFrame.setVisibility(nVisiblity);
		}
	}
	
	
	@Override
	public void onSheetRefresh() {
		// Pivot support is forgotten unless sheets were partly loaded.
		if (!isSheetReloaded()) {
			gridLineShown=false;
		}
		partialLoadedSheets = null;
		lastSelectedIndex = -1;
		
		// Outside search mode the open progress is dismissed; a failure is only logged.
		if (!isSearchMode()) {
			try {
				dismissProgress2(ProgressViewType.OPEN);
			} catch (Exception e) {
				AppLog.logWarn("SheetEditorFragment", "Can't dismiss open progress ");
			}
		}
		dismissProgress2(ProgressViewType.SHEET);
		
		EvListener.EngineSheetListener.super.onSheetRefresh();
		
		onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
		// The pivot sheet notice comes half a second later, once the refresh has settled.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if( isPivotSheet() ){
					ToastManager.instance.showRes(getActivity(), R.string.dm_cannot_modified_pivottable_sheet);
				}
			}
		}, 500L);
		
		// Outline groups are rebuilt on the UI thread when the group icon feature is on.
		if ( B2BConfig.isGroupIconEnabled() ) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					updateOutlineGroups();
				}
			});
		}
	}
	
	public void showColumnWidthDialog() {
		CommonNumberInputPopupWindow numberInput = CommonNumberInputPopupWindow.create(getActivity());
		numberInput.setValue(cellInfo.columnWidth);
		// Column width allows 0, unlike the default width.
		numberInput.setMinValue(0);
		numberInput.setMaxValue(25500);
		numberInput.setTitle(R.string.dm_column_width);
		numberInput.setInputType(CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2);
		numberInput.setOnValueSetListener(new CommonNumberInputPopupWindow.OnValueSetListener(){
			@Override
			public void onValueSet(float fValue) {
				SheetCellAPI.getInstance().setColumnWidth((int)fValue);
			} });
		
		numberInput.show();
	}
	
	protected ActionBarManager createActionBar() {
		return new ActionBarManager(this, docInfo.getFilePath());
	}
	
	public void runAutoFilter() {
		TablePropertyBase.TableAttribute tableInfo = TablePropertyBase.getInstance().getTableData();
		// inside a table, option bit 1 is switched on first instead of filtering
		if (TablePropertyBase.getInstance().getSelectedTableCount() > 0) {
			int options = tableInfo.styleAttribute;
			if ((options & 1) != 1) {
				tableInfo.styleAttribute = options | 1;
				TablePropertyBase.getInstance().setTableStyle(2, tableInfo.styleId, tableInfo.styleAttribute);
				return;
			}
		}
		
		// The filter state is read before and after; the error toast appears only when no filter
		// ran before and none runs after.
		boolean isfilterRun = SheetEngine.getInstance().isFilterRunning();
		SheetEngine.getInstance().filter();
		if(!SheetEngine.getInstance().isFilterRunning()){
			if(!isfilterRun)
				ToastManager.instance.showRes(getActivity(), R.string.sheet_filter_error);
			getBaseView().refreshView();
		}
	}
	
	/**
	 * Passes key down and up events to the document's key handler and always returns false.
	 */
	public boolean onDocumentKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (getBaseView().getInputOnKeyProc() != null) {
				getBaseView().getInputOnKeyProc().handleKeyDown(keyCode, event);
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP && getBaseView().getInputOnKeyProc() != null) {
			getBaseView().getInputOnKeyProc().handleKeyUp(keyCode, event);
		}
		return false;
	}
	
	public boolean hasSelectedObjects() {
		SheetCellAPI.CellInfo info = this.cellInfo;
		if (info == null) {
			return false;
		}
		// True when any chart, image, shape or text box count is positive; a null cell snapshot
		// gives false.
		if (info.objectInfo.chartCount <= 0) {
			SheetObjectInfo objects = info.objectInfo;
			if (objects.imageCount <= 0 && objects.shapeCount <= 0 && objects.textBoxCount <= 0) {
				return false;
			}
		}
		return true;
	}
	
	public void onInsertDeleteCell(InsertDeleteCellMode mode) {
		// A whole-column selection deletes columns, and a whole-row selection deletes rows,
		// whatever the mode.
		if (isWholeColumnSelected()) {
			SheetCellAPI.getInstance().deleteColumns();
			return;
		}
		if (isWholeRowSelected()) {
			SheetCellAPI.getInstance().deleteRows();
			return;
		}
		// Otherwise delete, insert and table insert open the cell event dialog with codes 19, 14
		// and 50, whose answers reach sheetHandler.
		switch (mode) {
		case DELETE:
			showEditDialog(DialogEditType.CELL_EVENT, 19, sheetHandler);
			break;
		case INSERT:
			showEditDialog(DialogEditType.CELL_EVENT, 14, sheetHandler);
			break;
		case TABLE_INSERT:
			showEditDialog(DialogEditType.CELL_EVENT, 50, sheetHandler);
			break;
		case DELETE_ROW:
			SheetCellAPI.getInstance().deleteRows();
			break;
		case DELETE_COL:
			SheetCellAPI.getInstance().deleteColumns();
			break;
		default:
			break;
		}
	}
	
	protected Intent createCFIntent() {
		return new Intent(getActivity(), SheetCFActivity.class);
	}
	
	public LinearLayout getCellEditLayout() {
		return cellEditLayout;
	}

	/**
	 * The document's internal command goes to the sort screen under "INTCMD".
	 */
	public void startSortActivity() {
		int nSheetNum = ((LocalDocumentView)docInfo).getInternalCmd();
		Intent intent = new Intent(getActivity(), SheetSortActivity.class);
		intent.putExtra("INTCMD", nSheetNum);
		startActivity(intent);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// If the base class fails to set up, the fragment is finished and nothing else is wired.
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (DocumentFragment.InitException e) {
			onInitFailed();
			return;
		}
		// Engine listeners are registered before any view is looked up.
		registerEngineListener();
				
		DisplayUtil.initResources(getResources());
		
		formulaBarLayout = (LinearLayout)findView(R.id.sheet_function_menu);
		functionButton = (ImageButton) findView(R.id.sheet_function_button);
		newLineButton = (ImageButton)findView(R.id.sheet_function_save_button);
		collapseButton = (ImageButton)findView(R.id.sheet_function_save_ok_button);
		
		cellEdit = (ExEditText)findView(R.id.sheet_function_edit_def);
		cellEditLayout = (LinearLayout)findView(R.id.sheetCellEdit);
		formulaEditText = (ExEditText)findView(R.id.sheet_cell_inline_edit);

		cellInputBar = (LinearLayout)findView(R.id.sheetTextboxEdit);
		subTextboxEditLayout = (LinearLayout)findView(R.id.sheetSubTextboxEdit);
		barEditText = (ExEditText)findView(R.id.sheet_Textbox_inline_edit);
		cellEditText = (ExEditText) findView(R.id.sheet_function_edit);
		bottomFrame = (FrameLayout)findView(R.id.sheet_function_edit_layout);
		expandButton = (ImageButton)findView(R.id.fx_keypad_btn);
		expandPanel = (RelativeLayout)findView(R.id.fx_keypad_toolbar);
		fxButtonContainer	= (LinearLayout) findView(R.id.fx_btn_container);
		functionKeypadLayout	= (LinearLayout) findView(R.id.fx_btn_container_next);
		fxToolbarButton01 	= (Button)findView(R.id.fx_toolbar_btn_01);
		fxToolbarButton02 	= (Button)findView(R.id.fx_toolbar_btn_02);
		fxToolbarButton03 	= (Button)findView(R.id.fx_toolbar_btn_03);
		fxToolbarButton04 	= (Button)findView(R.id.fx_toolbar_btn_04);
		fxToolbarButton05 	= (Button)findView(R.id.fx_toolbar_btn_05);
		fxToolbarButton06 	= (Button)findView(R.id.fx_toolbar_btn_06);
		fxToolbarButton07 	= (Button)findView(R.id.fx_toolbar_btn_07);
		fxToolbarButton08 	= (Button)findView(R.id.fx_toolbar_btn_08);
		fxToolbarButton09 	= (Button)findView(R.id.fx_toolbar_btn_09);
		fxToolbarButton10 	= (Button)findView(R.id.fx_toolbar_btn_10);
		fxToolbarNextButton01 = (Button)findView(R.id.fx_toolbar_btn_next_01);
		fxToolbarNextButton02 	= (Button)findView(R.id.fx_toolbar_btn_next_02);
		fxToolbarNextButton03 	= (Button)findView(R.id.fx_toolbar_btn_next_03);
		fxToolbarNextButton04 	= (Button)findView(R.id.fx_toolbar_btn_next_04);
		fxToolbarNextButton05 = (Button)findView(R.id.fx_toolbar_btn_next_05);
		fxToolbarNextButton06 = (Button)findView(R.id.fx_toolbar_btn_next_06);
		fxToolbarNextButton07 = (Button)findView(R.id.fx_toolbar_btn_next_07);
		fxToolbarNextButton08 = (Button)findView(R.id.fx_toolbar_btn_next_08);
		fxToolbarNextButton09 = (Button)findView(R.id.fx_toolbar_btn_next_09);
		fxToolbarNextButton10 = (Button)findView(R.id.fx_toolbar_btn_next_10);
		// The first-row keys get OPERATOR labels at start.
		setFxKeyLabels(fxToolbarMode);
		
		// The platform method that stops the soft keyboard from opening on focus is called through
		// reflection, so the formula keypad can be used instead; if the call fails, it is only
		// logged.
		try{
			Method setShowSoftInputOnFocus = TextView.class.getMethod("setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.invoke(cellEditText, Boolean.FALSE);
		} catch(Exception e) {
			AppLog.logError("Error", e.toString());
		}
		
		cellEditText.setSingleLine(false);
		cellEditText.setLines(1);
		
		chartDataRangeLayout = (LinearLayout)findView(R.id.chartDataRangeLinearLayout);
		
		chartDataRangeEditText = (EditText)findView(R.id.chartDataRangeEditText);
		
		View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if ( v.getId() == R.id.sheet_cell_inline_edit) {
					formulaEditText.requestFocus();
					return true;
				}else if( v.getId() == R.id.sheet_function_edit) {
					cellEditText.requestFocus();
				} 
				return false;
			}
		};
		
		formulaEditText.setOnLongClickListener(onLongClickListener);
		
		cellEditText.setOnLongClickListener(onLongClickListener);
		
		// The same pre-IME and key listeners serve the cell field and the bar editor.
		cellEditText.setOnKeyPreImeListener(formulaKeyListener);
		barEditText.setOnKeyPreImeListener(formulaKeyListener);

		cellEdit.setOnKeyPreImeListener(formulaKeyListener);
		cellEditText.setOnFocusChangeListener(functionFocusListener);
		cellEditText.setOnEditorActionListener(functionEditorActionListener);
		cellEditText.addTextChangedListener(cellTextWatcher);
		
		cellEditText.setOnKeyListener(cellKeyListener);
		barEditText.setOnKeyListener(cellKeyListener);
		
		cellEditText.setOnClickListener(cellClickListener);
		
		// Long press is turned off so a held key does not count as a gesture.
		this.gestureDetector = new GestureDetector(getActivity(), flingListener);
		gestureDetector.setIsLongpressEnabled(false);
		
		expandButton.setOnClickListener(keypadClickListener);
		fxToolbarButton01.setOnClickListener(keypadClickListener);
		fxToolbarButton02.setOnClickListener(keypadClickListener);
		fxToolbarButton03.setOnClickListener(keypadClickListener);
		fxToolbarButton04.setOnClickListener(keypadClickListener);
		fxToolbarButton05.setOnClickListener(keypadClickListener);
		fxToolbarButton06.setOnClickListener(keypadClickListener);
		fxToolbarButton07.setOnClickListener(keypadClickListener);
		fxToolbarButton08.setOnClickListener(keypadClickListener);
		fxToolbarButton09.setOnClickListener(keypadClickListener);
		fxToolbarButton10.setOnClickListener(keypadClickListener);
		fxToolbarNextButton01.setOnClickListener(keypadClickListener);
		fxToolbarNextButton02.setOnClickListener(keypadClickListener);
		fxToolbarNextButton03.setOnClickListener(keypadClickListener);
		fxToolbarNextButton04.setOnClickListener(keypadClickListener);
		fxToolbarNextButton05.setOnClickListener(keypadClickListener);
		fxToolbarNextButton06.setOnClickListener(keypadClickListener);
		fxToolbarNextButton07.setOnClickListener(keypadClickListener);
		fxToolbarNextButton08.setOnClickListener(keypadClickListener);
		fxToolbarNextButton09.setOnClickListener(keypadClickListener);
		fxToolbarNextButton10.setOnClickListener(keypadClickListener);
		
		// The touch listener is set on every keypad key, so flings over keys change rows.
		fxButtonContainer.setOnTouchListener(formulaTouchListener);
		functionKeypadLayout.setOnTouchListener(formulaTouchListener);
		fxToolbarButton01.setOnTouchListener(formulaTouchListener);
		fxToolbarButton02.setOnTouchListener(formulaTouchListener);
		fxToolbarButton03.setOnTouchListener(formulaTouchListener);
		fxToolbarButton04.setOnTouchListener(formulaTouchListener);
		fxToolbarButton05.setOnTouchListener(formulaTouchListener);
		fxToolbarButton06.setOnTouchListener(formulaTouchListener);
		fxToolbarButton07.setOnTouchListener(formulaTouchListener);
		fxToolbarButton08.setOnTouchListener(formulaTouchListener);
		fxToolbarButton09.setOnTouchListener(formulaTouchListener);
		fxToolbarButton10.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton01.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton02.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton03.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton04.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton05.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton06.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton07.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton08.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton09.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton10.setOnTouchListener(formulaTouchListener);
		
		// Base view keys go through the event handler's listener.
		View.OnKeyListener listener = getEventHandler().createKeyListener(this);	
		getBaseView().setOnKeyListener(listener);
		
		functionButton.setOnClickListener(functionClickListener);
		newLineButton.setOnClickListener(newLineClickListener);
		collapseButton.setOnClickListener(hideKeypadListener);
		// Editing starts closed and idle.
		endCellEditorSetup();
		
		if(! B2BConfig.isFeatureEnabledForCompany()){
			DocumentState.applyEditorInputType(cellEditText);
			DocumentState.applyEditorInputType(formulaEditText);
		}
		
		// The format helper is created last, after the text watcher is attached.
		formatHelper = new SheetFormatHelper(getActivity(), cellEditText);
		// An internal command of 1 marks loading as complete at once.
		if( (((LocalDocumentView)docInfo).getInternalCmd()) == 1) {
			this.loadComplete = true;
		}
		

		if (B2BConfig.hasCustomListener()) {
			applyTheme();
		}
		
	}
    private SheetValidationPopup formulaHelper;
    private AlertDialog confirmDialog = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        // Only OK results are handled.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case 5:
            case 21:
            case 23:
            case 26:
            case 63:
            case 17:
            case 18:
                // These request codes are handled entirely by the document function object (29, the export, by super's).
                docFunction.dispatchCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, requestCode, resultCode, resultIntent);
                break;

            // Request 0 is the function chooser: "=" + title + "(", for example "=SUM(", is
            // written with the caret after "(".
            case 0:
                Bundle bundle = resultIntent.getBundleExtra(Intent.EXTRA_INTENT);
                if (null != bundle) {
                    String str = "=" + bundle.getString("functionTitle") + "(";
                    int nLen = str.length();
                    cellEditText.requestFocus();
                    SheetEngine.getInstance().focus();
                    // Both ends of the caret range are set to the text length, 5 for "=SUM(".
                    selectionStart = selectionEnd = nLen;
                    setInputState(16, false);
                    cellEditText.setText(str);

                    try {
                        cellEditText.setSelection(selectionStart, selectionEnd);
                    } catch (Exception e) {
                        AppLog.logError("SheetEditorFragment", "Error occured : " + e.getMessage());
                    }
                    formulaText = str;
                }
                break;
            // Request 46 sets the chosen number format type.
            case 46:
                AppLog.logError("devuser", "MSG_RESULT_SHEET_CELLFORMAT_ACTIVITY RESULt_OK");
                int type = resultIntent.getIntExtra("type", 0);
                SheetCellAPI.getInstance().setNumberFormat(type, 0, 0);
                break;

            case 36:
                // The picked symbol comes as a code point in wCode and becomes a one- or two-char
                // string.
                char[] tempChar = Character.toChars(resultIntent.getIntExtra("wCode", 0));
                String tempString = new String(tempChar);

                if(tempString.equals("")) {
                    return;
                }

                // focusLocked stops onSheetFocus from resetting the editor while the symbol is
                // inserted.
                focusLocked = true;

                // Only the exact idle state 1 appends to the formula text; a selected text box
                // appends to its text instead.
                if(cursorOffset == 1) {
                    formulaText += tempString;
                    SheetEngine.getInstance().focus();
                    cellEditText.setText(formulaText);
                    SheetEngine.getInstance().setInputField(6);
                } else if(isSheetLocked()) {
                    String getText = SheetEngine.getInstance().getTextboxText();
                    if(getText == null) {
                        SheetEngine.getInstance().setTextboxText(tempString, 2);
                    } else {
                        // The second argument is the current text length plus 2; with no text, 2
                        // is passed.
                        SheetEngine.getInstance().setTextboxText(getText + tempString, getText.length() + 2);
                    }

                    if(null != activePanel && activePanel.isVisible())
                        activePanel.hide();

                    if (isFormulaEditing())
                        updateFormulaPreview();
                }

                focusLocked = false;
                break;

            case 35 :
                Bundle cf_bundle = resultIntent.getExtras();
                SheetCFData data = cf_bundle.getParcelable("key_sheet_cf_data");
                // The rules come back in the result bundle and are applied to the current selected
                // range.
                ConditionalFormatAPI.getInstance().applyRules(data, cellInfo.selectedRange);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean bPortertVisible = false;
        // The function bar is shown again after rotation while editing or while the input bar
        // shows; compact screens hide the action bar child.
        if (isKeyboardAllowed() || (isCellEditorVisible() && isInputVisible())) {
            if(DisplayUtil.isCompactScreen(getActivity()))
                actionBar.hideChild();
            setFunctionBarVisibility(View.VISIBLE);
        }

        // Close the open combo box menus.
        if (activePopup != null) {
            // Popups are dismissed because their anchors move with the new layout.
            activePopup.dismiss();
        }

        if (activePopupListener != null) {
            activePopupListener.dismiss();
        }

        if (formulaEditHelper != null) {
            formulaEditHelper.dismissPopups();
        }

        if (autoFilterTask != null && autoFilterTask.isOpened())
            autoFilterTask.close();

        if (formulaHelper != null) {
            if (formulaHelper.isOpened()) {
                formulaHelper.close();
            }
        }

        if (null != popupWindow) {
            popupWindow.dismiss();
        }

        // The tab menu is closed and the tab bar re-laid out.
        if (null != sheetTabBar) {
            if (null != sheetTabBar.getMenuPopup()) {
                if (sheetTabBar.getMenuPopup().isShowing())
                    sheetTabBar.getMenuPopup().dismiss();
            }
            sheetTabBar.updateLayout();
        }

        bPortertVisible = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        if (null != actionBar && null != activePanel) {
            this.activePanel.refresh();
        }

        // An open memo keeps the action bar in portrait and hides its child in landscape.
        if (null != actionBar && null != memoView && memoView.isShown()) {
            if (bPortertVisible)
                actionBar.showBar();
            else
                actionBar.hideChild();
        }

        // Find mode keeps the action bar child hidden; otherwise the editors are repositioned.
        if (getActionMode() == PhBaseDefine.PhActionMode.FIND) {
            actionBar.hideChild();
        } else {
            updateEditLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.styleType = GUIStyleInfo.StyleType.eSheet;
        final View officeRootFrameLayout = ViewInflaterHelper.getInflater(inflater, this).inflate(LayoutIds.main_sheet, container, false);
        // The layout root must be an OfficeRootFrameLayout, since touch dispatch is routed through
        // it.
        if (!(officeRootFrameLayout instanceof OfficeRootFrameLayout)) {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }

        ((OfficeRootFrameLayout) officeRootFrameLayout).setOnDispatchTouchEvent(this);

        // Outline gutters and their button size are set up only for one B2BConfig target.
        if(B2BConfig.isAirwatchTarget()) {
            final LayoutInflater inflater2 = LayoutInflater.from(getActivity());
            ViewInflaterHelper.getInflater(inflater2, this);
            columnOutlineContainer = (RelativeLayout) officeRootFrameLayout.findViewById(IdRes.docViewLayoutLeft);
            columnOutlineButtons = officeRootFrameLayout.findViewById(IdRes.rowbuttonlayout);
            rowOutlineView = (RowOutLineView) officeRootFrameLayout.findViewById(IdRes.rowoutlineview);
            colOutlineLayout = (RelativeLayout) officeRootFrameLayout.findViewById(IdRes.docViewLayoutTop);
            colButtonLayout = officeRootFrameLayout.findViewById(IdRes.colbuttonlayout);
            colOutlineView = (ColOutLineView) officeRootFrameLayout.findViewById(IdRes.coloutlineview);

            outlineButtonSize = DisplayUtil.getHeaderSize(getActivity());
        }

        return officeRootFrameLayout;
    }

    @Override
    public void onDestroy() {
        // Engine listeners are cleared before anything else is released.
        clearEngineListener();

        if (sheetTabBar != null) {
            sheetTabBar.release();
        }

        if (memoView != null) {
            memoView.release();
            memoView = null;
        }

        // With the comments feature flag on, listeners are detached and view references dropped.
        if (MediaUtils.FeatureFlags.isCommentsEnabled()) {
            if (formulaEditText != null) {
                formulaEditText.setOnLongClickListener(null);
                formulaEditText = null;
            }

            if (cellEditText != null) {
                cellEditText.setOnLongClickListener(null);
                cellEditText.setOnKeyPreImeListener(null);
                cellEditText.setOnFocusChangeListener(null);
                cellEditText.setOnEditorActionListener(null);
                cellEditText.removeTextChangedListener(cellTextWatcher);
                cellEditText.setOnKeyListener(null);
                cellEditText.setOnClickListener(null);
                cellEditText = null;
            }

            if (barEditText != null) {
                barEditText.setOnKeyPreImeListener(null);
                barEditText.setOnEditorActionListener(null);
                barEditText.setOnKeyListener(null);
                barEditText = null;
            }

            if (chartDataRangeEditText != null) {
                chartDataRangeEditText = null;
            }

            if (newLineButton != null) {
                newLineButton = null;
            }

            if (collapseButton != null) {
                collapseButton = null;
            }

            if(functionButton != null) {
                functionButton = null;
            }

            if(collapseButton != null) {
                collapseButton = null;
            }

            if (cellEdit != null) {
                cellEdit = null;
            }

            if (confirmDialog != null) {
                confirmDialog = null;
            }

            if (formulaKeyListener != null) {
                formulaKeyListener = null;
            }

            if (functionFocusListener != null) {
                functionFocusListener = null;
            }

            if (functionEditorActionListener != null) {
                functionEditorActionListener = null;
            }

            if (cellTextWatcher != null) {
                cellTextWatcher = null;
            }

            if (cellKeyListener != null) {
                cellKeyListener = null;
            }

            if (cellClickListener != null) {
                cellClickListener = null;
            }
        }

        super.onDestroy();
    }


    @Override
    public void onDrawBitmap(int eventType, int param1, int param2, int contentWidth, int[] bitmapData) {

        // The frame counter ticks for events 2 and 3, or for any event on document type 1, while
        // it runs.
        if (((eventType == 2 || eventType == 3 || getDocInfo().getDocType() == 1)) && surfaceView.getFPS().running)
            surfaceView.getFPS().tick(System.currentTimeMillis());

        if (surfaceView.getFirstDocDrawForSheet())
            surfaceView.markSheetDocDrawn();

        // A gesture stored by onViewEvent 70 is applied once, now that the frame has been drawn.
        if (pendingGestureUpdate) {
            pendingGestureUpdate = false;
            ((SheetGestureProc) getBaseView().getGestureProc()).applyPendingGesture(pendingGestureZoom, lastSelectedTab, pendingGestureY);
        }

        // The keypad strip shows when the cell field has focus with an active input method, in the
        // cell text state or on tablets; otherwise all four keypad views are hidden.
        if ( (getCellMode() == 1 || DisplayUtil.isTablet(getActivity()))
                && getInputMethodManager() != null && getInputMethodManager().isActive() && cellEditText.hasFocus()) {

            expandButton.setVisibility(View.VISIBLE);
            if (expandPanelEnabled) {
                expandPanel.setVisibility(View.VISIBLE);
                if (functionPanelMode) {
                    fxButtonContainer.setVisibility(View.GONE);
                    functionKeypadLayout.setVisibility(View.VISIBLE);
                } else {
                    fxButtonContainer.setVisibility(View.VISIBLE);
                    functionKeypadLayout.setVisibility(View.GONE);
                }
            }
        } else {

            expandButton.setVisibility(View.GONE);
            expandPanel.setVisibility(View.GONE);
            fxButtonContainer.setVisibility(View.GONE);
            functionKeypadLayout.setVisibility(View.GONE);
        }

        switch (eventType) {
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 45:
            case 256:
            case 261:
            case 263:
            case 264:
            case 773:
            case 868:
                // For this group, idle is set when neither the inline editor nor the cell field is
                // visible, and pending bar input is committed before the snapshots are refreshed.
                if (!isCellEditorVisible() && cellEditText.getVisibility() == View.GONE)
                    setInputState(1, true);
                if (cellInputBar.getVisibility() == View.VISIBLE)
                    finishCellInput();
                cellInfo = SheetCellAPI.getInstance().getCellInfo();
                updateCellInfo(eventType);
                cellFormatInfo = SheetCellAPI.getInstance().getDetails();
                getSheetInfo();
                // Edit buttons unlock only for an unprotected sheet outside view mode with an
                // unlocked cell.
                if (!isProtectedSheet() && !isViewMode())
                    if (!isCellLocked())
                        actionBar.executeCommand(ActionBarCmd.SET_SHEET_PROTECT_STATUS, false);

                // In find mode a protected sheet or a locked cell without the input bar hides the
                // keypad.
                if (isProtectedSheet() || (isCellLocked() && !isInputVisible())) {
                    if (getActionMode() == PhBaseDefine.PhActionMode.FIND)
                        onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
                }

                sheetHandler.sendEmptyMessage(256);
                onSheetTabBarCmd(SheetTabBarCmd.REFRESH);

                if (formulaPending) {
                    formulaPending = false;
                    sheetTabBar.selectActiveTab();
                }
                // Redraw once more after a short delay.
                if (eventType == 773) {
                    EvInterface.getInterface().IReDraw();
                    sheetHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            EvInterface.getInterface().IReDraw();
                        }
                    }, 200);
                }
                // Every event in this group ends with the onBackPressed check, which may refocus
                // the cell field.
                onBackPressed();
                break;

            // Event 33 refreshes the snapshots and goes idle with the keypad hidden.
            case 33:
                cellInfo = SheetCellAPI.getInstance().getCellInfo();
                updateCellInfo(eventType);
                cellFormatInfo = SheetCellAPI.getInstance().getDetails();
                setInputState(1, true);
                break;

            case 61:
                // The previous active cell is read before the new snapshot replaces cellInfo.
                CellRange prevCell = cellInfo.activeCell;
                int prevCol = prevCell.col;
                int prevRow = prevCell.row;
                cellInfo = SheetCellAPI.getInstance().getCellInfo();
                updateCellInfo(eventType);
                // The text box editor is hidden only when the touch is down, the selection has moved
                // off the previous cell, and the editor is visible.
                if (getBaseView().getGestureProc().getGestureEvent() == CommonGesture.GestureEvent.DOWN
                        && (getCellInfo().selectedRange.col != prevCol || getCellInfo().selectedRange.row != prevRow)
                        && actionBar != null && ((DocEditFunction) docFunction).getPanel().isVisible()) {
                    ((DocEditFunction) docFunction).getPanel().hide();
                }
                break;

            case 272:
            case 273:
            case 274:
            case 276:
            case 277:
            case 278:
            case 279:
            case 280:
            case 281:
            case 282:
            case 283:
            case 286:
            case 287:
            case 288:
            case 289:
            case 336:
            case 337:
            case 768:
            case 769:
            case 772:
            case 777:
            case 778:
            case 779:
            case 780:
            case 781:
            case 785:
            case 787:
                // Hide the text box editor so that the shape is drawn.
                if (eventType == 286 && ((DocEditFunction) docFunction).getPanel() != null && ((DocEditFunction) docFunction).getPanel().isVisible()) {
                    ((DocEditFunction) docFunction).getPanel().hide();
                    getBaseView().invalidate();
                }
                // The snapshots are refreshed for every event in this group, after the panel
                // check.
                cellInfo = SheetCellAPI.getInstance().getCellInfo();
                updateCellInfo(eventType);
                cellFormatInfo = SheetCellAPI.getInstance().getDetails();
                break;

            case 275:
            case 299:
            case 512:
            case 770:
            case 784:
            case 786:
            case 790:
            case 791:
                // Hide the text box editor so that the shape is drawn.
                if (eventType == 275 && ((DocEditFunction) docFunction).getPanel() != null && ((DocEditFunction) docFunction).getPanel().isVisible()) {
                    ((DocEditFunction) docFunction).getPanel().hide();
                    getBaseView().invalidate();
                }
                cellInfo = SheetCellAPI.getInstance().getCellInfo();
                updateCellInfo(eventType);
                cellFormatInfo = SheetCellAPI.getInstance().getDetails();
                sheetHandler.sendEmptyMessage(256);
                break;

            // Event 284 refreshes the input bar when a cell is selected, outside find mode.
            case 284:
                cellInfo = SheetCellAPI.getInstance().getCellInfo();
                cellFormatInfo = SheetCellAPI.getInstance().getDetails();
                sheetHandler.sendEmptyMessage(256);
                updateCellInfo(eventType);
                if (sheetTabBar.isTabBarVisible())
                    onSheetTabBarCmd(SheetTabBarCmd.REFRESH);
                if (!isSelectionEmpty() && getActionMode() != PhBaseDefine.PhActionMode.FIND)
                    updateCellInputBar(Boolean.FALSE);
                break;

            // Event 771 focuses the cell field only in the cell text state on an unprotected
            // sheet.
            case 771:
                if (isFocusAllowed())
                    cellEditText.requestFocus();
                break;

            // 774 to 776 refresh sheet info; 776 also closes the keypad on an unprotected sheet
            // and refreshes the tab bar.
            case 774:
            case 775:
            case 776:
                getSheetInfo();
                if (eventType == 776) {
                    if (!isProtectedSheet())
                        setKeypadVisible(false);
                    onSheetTabBarCmd(SheetTabBarCmd.REFRESH);
                }
                break;

            case 782:
            case 783:
                cellInfo = SheetCellAPI.getInstance().getCellInfo();
                updateCellInfo(eventType);
                break;

            case 789:
                cellInfo = SheetCellAPI.getInstance().getCellInfo();
                updateCellInfo(eventType);
                cellFormatInfo = SheetCellAPI.getInstance().getDetails();
                break;

            // For this group an open inline editor is recomputed and unfocused; then a selection
            // opens sheet name editing, and no selection finishes pending input.
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 44:
                cellInfo = SheetCellAPI.getInstance().getCellInfo();
                updateCellInfo(eventType);
                cellFormatInfo = SheetCellAPI.getInstance().getDetails();
                getSheetInfo();
                if (cellEditLayout.getVisibility() == View.VISIBLE) {
                    showCellEditor();
                    cellEditText.clearFocus();
                }
                if (!isSelectionEmpty()) {
                    focusSheetNameEdit();
                } else {
                    if (isInputActive())
                        finishCellInput();
                }
                break;

            default:
                break;
        }

        // Under one B2BConfig target these event types rebuild the outline gutters on the UI
        // thread.
        if (B2BConfig.isAirwatchTarget() &&
                (eventType == 11 || eventType == 833 || eventType == 12
                        || eventType == 13 || eventType == 14 || eventType == 15
                        || eventType == 284 || eventType == 780 || eventType == 781
                        || eventType == 782 || eventType == 783 || eventType == 263 || eventType == 264
                        || eventType == 773 || eventType == 61) ) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateOutlineGroups();
                }
            });
        }

        // The base class runs after the local handling.
        super.onDrawBitmap(eventType, param1, param2, contentWidth, bitmapData);

        // Except for events 46 and 50, undo and redo buttons are updated after a post; event 44
        // also reports a background change first.
        if (eventType != 46 &&  eventType != 50) {
            if(eventType == 44)
            {
                onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
            }

            new Handler().post(new Runnable() {
                public void run() {
                    if(actionBar == null)
                        return;

                    if(actionBar != null)
                        actionBar.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
                }
            });
        }
    }

    public void onFlick(int flickMode) {
        // Flick modes 2 and 1 switch multi-select off and on; the inline editor follows only once
        // the document is ready.
        boolean mPortraitReloading = !docFunction.isDocumentReady();
        if (flickMode == 2)
            setMultiSelectMode(false);
        else if (flickMode == 1)
            setMultiSelectMode(true);

        if (!mPortraitReloading)
            updateOutlineVisibility(flickMode);
    }

    @Override
    public int[] onGetFormulaFieldSelection() {
        // The saved caret range, in start and end order.
        return new int[]{selectionStart, selectionEnd};
    }

    @Override
    public String onGetFormulaFieldText() {
        // The text comes from the inline editor when it has focus, otherwise from the cell field,
        // and is saved as formulaText.
        if (formulaEditText.isFocused()) {
            formulaText = formulaEditText.getText().toString();

        } else {
            formulaText = cellEditText.getText().toString();

        }

        if (formulaText != null)
            return formulaText;
        else
            return null;
    }

    @Override
    public String onGetResId(int resId) {
        // Engine resource ids 350 to 353 map to chart strings; others go to the base class.
        switch (resId) {
            case 350:
                return getResources().getString(StringIds.dm_chart_layout_title);
            case 351:
                return getResources().getString(StringIds.dm_chart_layout_axis_title);
            case 352:
                return getResources().getString(StringIds.string_chart_data_ver_column);
            case 353:
                return getResources().getString(StringIds.dm_etc);
            default:
                break;
        }
        return super.onGetResId(resId);
    }

    @Override
    public void onPause() {

        // Pausing in the cell text state closes editing and the keypad; otherwise pending bar
        // input is committed.
        if (isKeyboardAllowed()) {
            onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
            actionBar.showBar();
            setFunctionBarVisibility(View.GONE);
            SheetEngine.getInstance().setInputField(1);
            setInputState(1, true);
            cellEditLayout.setVisibility(View.GONE);
            onSheetTabBarCmd(SheetTabBarCmd.ENABLE_ADD_BUTTON);
        } else if (isInputActive()){
            finishCellInput();
        }

        super.onPause();
    }


    @Override
    public void onSetDataRange( String string ) {
        // Clearing first makes the new value a fresh set.
        this.chartDataRangeEditText.setText(null);
        this.chartDataRangeEditText.setText(string);
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Losing window focus sets the idle bit directly, without hiding the keypad.
		if (!hasFocus)
			cursorOffset = 1;
	}

	@Override
	public void onSheetFocus() {
		// Skipped while a symbol is being inserted.
		if (focusLocked)
			return;

		// Example: horizontal 266 with vertical 271 gives bottom and centre; combinations outside
		// the listed codes leave the gravity unchanged.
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
		default:
			break;
		}
		// Focus puts the editor in the cell text state and disables adding sheets.
		setInputState(4, false);
		onSheetTabBarCmd(SheetTabBarCmd.DISABLE_ADD_BUTTON);

		// Formula editing and range selection both start off.
		setFormulaEditEnabled(false);

		cellEditText.setSingleLine(false);
		cellEditText.setLines(1);

		// With OCR on, portrait allows four lines and landscape one.
		if (FeatureFlags.isOcrEnabled()) {
			if (getFormulaLineMode() == 1) {
				cellEditText.setMaxLines(4);
			} else {
				cellEditText.setMaxLines(1);
			}
		}
		updateFormulaButton(cellEditText.getText().toString());
		getFormulaBar().getHeight();

		// The cell snapshot and display size are refreshed last.
		cellInfo = SheetCellAPI.getInstance().getCellInfo();
		Configuration config = getResources().getConfiguration();
		DisplayUtil.updateDisplaySize(getActivity(), config.screenWidthDp);
		DisplayUtil.updateDisplaySize(getActivity(), config.screenHeightDp);
	}

	@Override
	public void onSetFormulaFieldText(String formulaText) {

		// Ignored once the fields are released in onDestroy.
		if (cellEditText == null)
			return;

		// Marks the next text change as engine-made so it is not sent back.
		cursorMovedFlag = true;

		this.formulaText = formulaText;

		// Null empties both fields.
		if (this.formulaText == null) {
			cellEditText.setText("");
			formulaEditText.setText("");
		} else {
			// In chart data range mode the cell field stays empty and only the inline editor shows
			// the text.
			if( getActionMode() == PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE)
				cellEditText.setText("");
			else
				cellEditText.setText(this.formulaText);
			
			formulaEditText.setText(this.formulaText);
		}
	}

	@Override
	public void onSetFormulaFieldSelection(int begin, int end) {
		// Negative ends are clamped to 0.
		if (begin < 0)
			begin = 0;
		if (end < 0)
			end = 0;

		// Right after a validation retry the whole text is selected once; otherwise the engine's
		// range is stored.
		if (evInterface.ICheckSelectionBeforeDataValidation() != 0 && editingEnabled) {
			selectionStart = 0;
			selectionEnd = cellEditText.getText().toString().length();
			editingEnabled = false;
		} else {
			selectionStart = begin;
			selectionEnd = end;
		}
		// The range is applied to the cell field when it has focus or in the formula state, else
		// to a focused inline editor.
		try {
			if (cellEditText.isFocused() || isCursorOffsetFlagSet()) {
				cellEditText.setSelection(selectionStart, selectionEnd);
			} else if (formulaEditText.isFocused()) {
				formulaEditText.setSelection(selectionStart, selectionEnd);
			}
		} catch (IllegalAccessError | IndexOutOfBoundsException e) {
			AppLog.logStackTrace(e.getStackTrace());
			// An out-of-range selection resets the saved range to 0.
			selectionEnd = 0;
			selectionStart = 0;
		}
	}

	public boolean isCursorOffsetFlagSet() {
		// Bit 0x10 is the formula state.
		if ((cursorOffset & 0x10) != 0)
			return true;

		return false;
	}

	@Override
	public void onSetFormulaSelectionEnabled(int nOffset) {
		// A positive offset allows range picking; otherwise the engine gets a char input and the
		// flags reset.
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
		// Stored in the shared static field.
		currentCellText = text;
	}

	@Override
	public void onSheetFunction(int type, int subType, int value) {
		// Type 16 with positive value and subType reports an invalid formula and resets the input
		// field to 1.
		if (type == 16) {
			if (value > 0 && subType > 0) {
				formulaErrorCode = StringIds.dm_msg_invalid_formula;
				sheetHandler.sendEmptyMessage(formulaErrorCode);
				SheetEngine.getInstance().setInputField(1);
			}
		} else if (cellEditText.isFocused() || formulaEditText.isFocused()) {
			// Otherwise a focused field keeps the cell text state, and an unfocused one closes the
			// editor and goes idle.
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

		if (partialLoadedSheets == null)
			partialLoadedSheets = new ArrayList<Integer>();

		partialLoadedSheets.add(index);

		// Progress closes when the awaited sheet index has loaded.
		if (lastSelectedIndex != -1 && lastSelectedIndex <= index) {
			dismissProgress2(ProgressViewType.SHEET);
		}
	}

	@Override
	public void onSheetPivotTableInDocument(boolean colLineShown, boolean deferredLayout) {
		// colLineShown is what isPivotSheet reports.
		this.colLineShown = colLineShown;
		this.deferredLayout = deferredLayout;

		// A pivot sheet locks edit buttons and hides the keypad.
		if (colLineShown) {
			actionBar.executeCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, Boolean.TRUE);
			onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		}
	}

	@Override
	public void onSheetPivotTableInDocumentPossible() {
		// Read by onSheetRefresh, which clears it unless sheets were partly loaded.
		this.gridLineShown = true;
	}

	@Override
	public void onSheetDynamicLoading(int loading) {

		// Only 0 and 100 act; values in between change nothing here.
		if( loading == 0 ) {
			showProgress2(ProgressViewType.SHEET);
		}else if (loading == 100){
			dismissProgress2(ProgressViewType.SHEET);
		}
	}

	@Override
	public void onSheetGoToCell(int result) {
		// 0 means the reference was rejected; any other result selects the tab of the sheet now
		// shown.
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
		// Only field type 1 is handled; the caret always moves to 0 first.
		if (fieldType == 1) {
			try {
				cellEditText.setSelection(0, 0);
			} catch (Exception e) {
				AppLog.logError("SheetEditorFragment", "Error occured : " + e.getMessage());
			}
			// Error 1 goes idle with the keypad hidden and focuses the document view; 6 goes idle
			// without hiding it.
			switch (errorCode) {
			case 1:
				cellEditLayout.setVisibility(View.GONE);
				setInputState(1, true);
				baseView.requestFocus();
				break;

			case 6:
				cellEditLayout.setVisibility(View.GONE);
				onSheetTabBarCmd(SheetTabBarCmd.ENABLE_ADD_BUTTON);
				setInputState(1, false);
				break;

			// Other codes end range selection in the formula state, or set the cell text state.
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
		// Direction 1 closes the memo panel.
		if (direction == 1) {
			updateMemoPanel(false, false, 0);
		}
	}

	@Override
	public void onSheetPrevCommentSearchFinish() {
		// On tablets the next showMemoPopup returns at once, so this dialog is not covered.
		if (DisplayUtil.isTabletLayout(getActivity())) {
			memoSearchFinished = true;
		}
		showDialog2(DialogViewType.MEMO_PREV, clearMemoListener);
	}

	@Override
	public void onSheetNextCommentSearchFinish() {
		if (DisplayUtil.isTabletLayout(getActivity())) {
			memoSearchFinished = true;
		}
		showDialog2(DialogViewType.MEMO_NEXT, deleteMemoListener);
	}

	@Override
	public void onSheetAutoFilterMenu(int col, int row, String[] items, boolean[] marked, boolean[] enabled, int sorting, int[] rect) {

		if (isProtectedSheet()) {
			ToastManager.instance.showRes(getToastContext(), StringIds.sheet_filter_warning);
			return;
		}

		// No menu while a symbol is being inserted.
		if (isRequestFocusPending()) return;

		if (getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW || getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT || getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER || getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO || getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE) {
			return;
		}
		// Search mode starts, so a refresh keeps the open progress.
		filterPending = true;
		onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		autoFilterTask = new SheetFormulaState(this, col, row, items, marked, enabled, sorting, rect);
		autoFilterTask.execute();
	}

	@Override
	public void onSheetFilterCommandResult(int result) {
		// Results 0, 2, 3 and 4 show their error; any result closes the filter popup.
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
		// The context object is fetched once; each array holds start row, start column, end row
		// and end column.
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
		showEditDialog(DialogEditType.CELL_EVENT, 58, sheetHandler);
	}

	public void showMemoPopup() {
		// Clears the navigation mark set by the memo dialog.
		cellMerged = false;

		// A finished comment search makes this one call show nothing.
		if (memoSearchFinished) {
			memoSearchFinished = false;
			return;
		}
		
		final String memoString = MemoAPI.getInstance().getMemoText();
		
		// Only tablet layouts open the floating dialog.
		if (DisplayUtil.isTabletLayout(getActivity())) {
			ObjectBounds objectBounds = getBaseView().getGestureProc().getObjectBounds();
			if (null != commonDialogHelper) {
				commonDialogHelper.show("", memoString, objectBounds.endPoint.x, objectBounds.startPoint.y, (int) getActivity().getResources().getDimension(DimenIds.dialog_memo_width),
						(int) getActivity().getResources().getDimension(DimenIds.dialog_memo_height),
						0);
			}

            // Editable when no memo is being typed and the sheet is not protected.
            boolean isEditable = !isMemoEditing() && !isProtectedSheet();
            commonDialogHelper.setEditable(isEditable);

            if (isEditable) {
                commonDialogHelper.showKeyboard();
            }
		}
	}

	public void showMemoInput() {
		int objType = getBaseView().getObjectType();
		// Requires a selected text box, an object type other than 10 or 113, and no modify error.
		if (objType != 10 && objType != 113 && isSheetLocked() && !showModifyError(0)) {
			onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);

			// Bar edit mode starts before the text is loaded, so the keyboard targets the bar.
			setBarEditShown(true);
			String text = SheetEngine.getInstance().getTextboxText();
			// The caret goes to the end of the existing text.
			if (text != null) {
				barEditText.setText(text);
				barEditText.setSelection(text.length());
			} else {
				barEditText.setText("");
			}

			barEditText.requestFocus();

			cellInputBar.setVisibility(View.VISIBLE);

			if (activePanel != null && activePanel.isShowing()) {
				activePanel.hide();
			}

			// Panels and the inline popup are closed so the bar is not covered.
			if (isPanelVisible()) {
				dismissPanel();
			}
          if (createEngineTask().isShowing())
              createEngineTask().dismiss();
		}

	}

	public int getFormulaLayoutVisibility() {
		// Reports VISIBLE if either the formula bar or the bottom frame shows.
		if (formulaBarLayout.getVisibility() != View.VISIBLE && bottomFrame.getVisibility() != View.VISIBLE) {
			return View.GONE;
		}
		return View.VISIBLE;
	}

	@Override
	public void onSheetDateRangeInputRect(int OnOff, int left[], int top[]) {
		// Range rectangles are drawn only in table resize mode; otherwise they are cleared.
		if (OnOff != 0 && getActionMode() == PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE) {
			getBaseView().setDataRangeRect(OnOff, left, top);
		} else {
			getBaseView().setDataRangeRect(0, null, null);
		}
	}

	@Override
	public void onSheetFormulaRangeRect(int state, int[] left, int[] top) {
		// Formula range rectangles need the cell text or formula state and a formula on an
		// unprotected sheet.
		if (state != 0 && (isKeyboardAllowed() || isCursorOffsetFlagSet()) && isFormulaRangeAllowed()) {
			getBaseView().setFormulaRangeRect(state, left, top);
		} else {
			getBaseView().setFormulaRangeRect(0, null, null);
		}
	}

    public void startResizeTable() {
        // The action bar switches to layout 328, which onAction 328 ends.
        setActionMode(PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE);
        actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 328);
        onSheetTabBarCmd(SheetTabBarCmd.HIDE);
        TablePropertyBase.getInstance().startRangeInput(true);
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
		switch (protect) {
		case 0:
			break;
		// -22 toasts the lock message at once; -5 goes through sheetHandler.
		case -22:
			ToastManager.instance.showRes(getToastContext(), StringIds.dm_sheet_lock_protect);
			break;
		case -5:
			formulaErrorCode = StringIds.dm_sheet_lock_protect;
			sheetHandler.sendEmptyMessage(formulaErrorCode);
			break;
		default:
			// The page number is used as a one-based index into the sheet names; page 2 names the
			// second sheet.
			int maxCount = EvInterface.getInterface().IGetConfig().nCurPage;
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

		// The popup is built on first use and moved after that; each call toggles it.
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
		if (result == -1) { // not chart surface
			ToastManager.instance.showRes(getToastContext(), StringIds.toastpopup_chart_surface);
		} else if (result == -2) { // Y-axis logarithmic message
			// Panel 11 holds the log axis checkbox; the warning shows only when it is checked.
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

		// Stock chart type 0x328 shows an error for results -5 to -2.
		if (type == 0x328) {
			if (result == -5 || result == -4 || result == -3 || result == -2) {
				showEditDialog(DialogEditType.SHEET_INSERT_STOCK_ERR, result);
			}
		}
	}

	@Override
	public void onSheetResizeTable(int result) {
		// A failed resize leaves table resize mode the same way Back does.
		if (result == 0) {
			showEditDialog(DialogEditType.SHEET_RESIZE_TABLE_ERR);
			setActionMode(PhBaseDefine.PhActionMode.NORMAL);
			actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);
			onSheetTabBarCmd(SheetTabBarCmd.SHOW);
			TablePropertyBase.getInstance().stopRangeInput();
		}
	}
    
	/**
	 * Matches request 46 in onActivityResult.
	 */
	private static final int REQ_ACT_NUMBER_FORMAT = 46;
    
    public static String tableStyleName;
    
    /**
     * Subclasses can override this; this class returns false.
     */
    protected boolean supportsFormulaBar() {
    	return false;
    }

	@Override
	public void onAction(int id)
	{
	    switch(id)
	    {
	    // Action 18 inserts a table with fixed options.
	    case 18:
	    	InsertController.getInstance().insertTable(null, false, 23);
	    	break;

	    case 19:
	    	docFunction.dispatchCommand(PhBaseDefine.CmdType.ACTIONBAR_EVENT,
					id,
					Boolean.FALSE);	    
	        break;

	    // Action 132 leaves the input field and hides the function bar before the base class runs.
	    case 132:
			if(isKeyboardAllowed())
			{	    	
				SheetEngine.getInstance().setInputField( 0 );
			}
	    	if( formulaBarLayout.getVisibility() == View.VISIBLE )
	    		setFunctionBarVisibility( View.GONE );
	    	super.onAction(id);
	        break;

	    // Action 262 ends chart range picking, clearing the field and resetting chart state.
	    case 262:
	    	setActionMode( PhBaseDefine.PhActionMode.NORMAL );
	    	actionBar.executeCommand( ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0 );
	    	chartDataRangeLayout.setVisibility(View.GONE);
	    	chartDataRangeEditText.setText(null);
	    	ActionBarManager manager = actionBar;
	    	if (manager != null) {
	    		manager.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
	    	}
	    	ChartAPI.getInstance().reset();
	    	onSheetTabBarCmd( SheetTabBarDefine.SheetTabBarCmd.SHOW );
	        break;

	    case 294:
	    	onSheetTabAction();
	    	break;

	    case 328:
	    	setActionMode( PhBaseDefine.PhActionMode.NORMAL );
	    	actionBar.executeCommand( ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0 );
	    	onSheetTabBarCmd( SheetTabBarDefine.SheetTabBarCmd.SHOW );
			// The commit comes before the select, so savedTableSelection is re-applied with the
			// shared static tableStyleName after the change is stored.
			TablePropertyBase.getInstance().stopRangeInput();
			TablePropertyBase.getInstance().setTableSelection(savedTableSelection);
	        break;

	    default:
	        super.onAction(id);
	    }
	}
    
    public void showFormatDialog(int nMessage)
    {
		int intCmd = ((LocalDocumentView) docInfo).getIntCmd();

		// The details are refreshed before the format type is read.
		cellFormatInfo = SheetCellAPI.getInstance().getDetails();
		
		SheetCellAPI api = SheetCellAPI.getInstance();
		SheetCellAPI.SheetCellFormatType formatType = api.getFormatType(nMessage);
		int iFormatIndex =0;
		
		// General and text set wrapping; the other types open a list screen preset to the current
		// index, using request 46.
		switch( formatType )
		{
		case SHEET_FORMAT_GENERAL:
		{
			api.setWrapText(nMessage);
		}
			break;
		case SHEET_FORMAT_TEXT:
		{
			api.setWrapText(nMessage);
		}
			break;			
		case SHEET_FORMAT_NUMBER:
		{
			iFormatIndex = api.getFormatIndex(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_NUMBER);
			
			Intent intent = new Intent(getActivity(), SheetNumberList.class);
			
			intent.putExtra("number_type", iFormatIndex);
			intent.putExtra("INTCMD", intCmd);
			startActivityForResult(intent, REQ_ACT_NUMBER_FORMAT);
		}
			break;			
		case SHEET_FORMAT_CURRENCY:
		{
			iFormatIndex = api.getFormatIndex(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_CURRENCY);
			
			Intent intent = new Intent(getActivity(), SheetNumberListCurrency.class);
			intent.putExtra("number_type", iFormatIndex);
			intent.putExtra("INTCMD", intCmd);
			startActivityForResult(intent, REQ_ACT_NUMBER_FORMAT); 
		}
			break;			

		case SHEET_FORMAT_ACCOUNTING:
		{
			iFormatIndex = api.getFormatIndex(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_ACCOUNTING);
			
			Intent intent = new Intent(getActivity(), SheetNumberListCurrency.class);
			intent.putExtra("number_type", iFormatIndex);
			intent.putExtra("INTCMD", intCmd);
			startActivityForResult(intent, REQ_ACT_NUMBER_FORMAT); 
		}
			break;			
		case SHEET_FORMAT_DATE:
		{
			iFormatIndex = api.getFormatIndex(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_DATE);
			Intent intent = new Intent(getActivity(), SheetNumberListDate.class);
			intent.putExtra("number_type", iFormatIndex);
			intent.putExtra("INTCMD", intCmd);
			startActivityForResult(intent, REQ_ACT_NUMBER_FORMAT);
			
		}
			break;
		case SHEET_FORMAT_TIME:
		{
			iFormatIndex = api.getFormatIndex(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_TIME);
			Intent intent = new Intent(getActivity(), SheetNumberListDate.class);
			intent.putExtra("number_type", iFormatIndex);
			intent.putExtra("INTCMD", intCmd);
			startActivityForResult(intent, REQ_ACT_NUMBER_FORMAT);
			
			
		}
			break;			
		case SHEET_FORMAT_PERCENTAGE:
		{
			iFormatIndex = api.getFormatIndex(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_PERCENTAGE);
			Intent intent = new Intent(getActivity(), SheetNumberList.class);
			intent.putExtra("number_type", iFormatIndex);
			intent.putExtra("INTCMD", intCmd);
			startActivityForResult(intent, REQ_ACT_NUMBER_FORMAT);
		}
			break;			
		case SHEET_FORMAT_FRACTION:
		{			
			iFormatIndex = api.getFormatIndex(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_FRACTION);
			Intent intent = new Intent(getActivity(), SheetNumberListDate.class);
			intent.putExtra("number_type", iFormatIndex);
			intent.putExtra("INTCMD", intCmd);
			startActivityForResult(intent, REQ_ACT_NUMBER_FORMAT);
		}
			break;			
		case SHEET_FORMAT_SCIENTIFIC:
		{
			iFormatIndex = api.getFormatIndex(SheetCellAPI.SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC);
			Intent intent = new Intent(getActivity(), SheetNumberList.class);
			intent.putExtra("number_type", iFormatIndex);
			intent.putExtra("INTCMD", intCmd);
			startActivityForResult(intent, REQ_ACT_NUMBER_FORMAT);
		}
			break;			
		default:
			break;			
		}
    }
    
    // show SheetTabBar
    protected void showSheetTabBar()
    {
    	// Created on first use and shown.
    	if (sheetTabBar == null)
    		sheetTabBar = new SheetTabBarView(this);
    	sheetTabBar.setVisible(true);
    }

    public void clearSheetSelection()
	{
		SheetCellAPI.getInstance().clearNotes();
	}

	public void onSheetChanged(int nIndex)
	{
		// A sheet change forgets partial loading.
		partialLoadedSheets = null;
		onSheetTabBarCmd( SheetTabBarDefine.SheetTabBarCmd.REFRESH );
		dismissProgress2( ProgressViewType.SHEET );
	}

	public String getEditingText()
	{
		return formulaText;
	}

	public void updateEditorPosition()
	{
		// The anchor is diagonalEdge when both left coordinates are above 1, else right.
		final int cellLeft = cellInfo.left.x > 1 && cellInfo.left.y > 1 ? cellInfo.diagonalEdge.x : cellInfo.right.x;
		final int cellTop = cellInfo.left.x > 1 && cellInfo.left.y > 1 ? cellInfo.diagonalEdge.y : cellInfo.right.y;
		// Example: a cell edge at 120 gives margin 116, while 3 stays 3 because it is not above 4.
		final int leftMargin = ( cellLeft > getPopupOffset() ? cellLeft -  getPopupOffset() : cellLeft );
		final int topMargin = ( cellTop > getPopupOffset() ? cellTop - getPopupOffset() : cellTop );
		final RelativeLayout.LayoutParams editorParams = (RelativeLayout.LayoutParams)cellEditLayout.getLayoutParams();

		editorParams.leftMargin = leftMargin;
		editorParams.topMargin = topMargin;
		cellEditLayout.setLayoutParams( editorParams );

		// Padding is 2 on every side.
		cellEditLayout.setPadding( getPopupPadding(), getPopupPadding(), getPopupPadding(), getPopupPadding() );
	}

	public void beginCellEdit( 
							String text )
	{
		int textLength = text.length();
		
		cellEditText.requestFocus();
		SheetEngine.getInstance().focus();
		
		// The caret goes one before the end, so "=SUM()" of length 6 gets caret 5, between the
		// brackets. Empty text gives -1, which setSelection rejects and the catch logs.
		selectionStart = textLength - 1;
		selectionEnd = textLength - 1;
		
		// The formula state is set before setText so the text watcher treats it as a formula.
		setInputState( 0x10, false );
		cellEditText.setText(text);
		
		try{
			cellEditText.setSelection(selectionStart, selectionEnd);
		}catch(Exception ee){
			AppLog.logError("SheetEditorFragment", "Error occured : " + ee.getMessage() );
		}
		
		formulaText = text;
		
		newLineButton.setVisibility( View.GONE );
		collapseButton.setVisibility( View.VISIBLE );
	}
		
	protected void clearEngineListener()
	{
		// Passing nulls detaches all three listeners.
		SheetEngine.getInstance().setSheetListeners(null, null, null);
	}

	public void endCellEdit()
	{
		// Text is saved only in the cell text state.
		if( isKeyboardAllowed() )
			formulaText = cellEditText.getText().toString();

		// A pending newline is dropped.
		enterPending = false;
		setKeyboardVisible(false);
		SheetEngine.getInstance().setInputField(0);
		getBaseView().requestFocus();
		setInputState(1, true);

		actionBar.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
		setFunctionBarVisibility( View.GONE );
		
		// set Formula bar button
		collapseButton.setVisibility( View.GONE );
		newLineButton.setVisibility( View.VISIBLE );
		
		sheetHandler.sendEmptyMessage( 256 );
		
		cellEditLayout.setVisibility( View.GONE );
		
		onSheetTabBarCmd( SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON );
		
		// Assumes the tab bar exists.
		sheetTabBar.update();
		
		sheetTabBar.setVisible(true);
		updateButtonState();
	}

    public boolean isSingleCell()
    {
    	// True when the span depth is exactly 1.
    	SheetCellAPI.CellFormat cellInfo = SheetCellAPI.getInstance().getDetails();
    	if( cellInfo.spanDepth == 1 ) 
			return true;			
		
		return false;
    }
	
    public void registerEngineListener()
    {
    	// This fragment serves as both the sheet and the editor listener, and docFunction as the
    	// third.
    	SheetEngine.getInstance().setSheetListeners( SheetEditorFragment.this,
    			SheetEditorFragment.this, docFunction );
    }

    // writes the formula bar text into the current cell and redraws
    public void commitBarText()
    {
    	String barText = barEditText.getText().toString();
    	int textLength = barText.length();
    	String cellText = textLength == 0 ? "" : barText;
    	// Edit mode 1 wraps the write and goes back to 0 before the redraw.
    	SheetEngine.getInstance().setEditMode(1);
    	SheetEngine.getInstance().setCellText(cellText, textLength);
    	SheetEngine.getInstance().setEditMode(0);
    	EvInterface.getInterface().IReDraw();
    }
    
    public boolean isDataValidationActive()
	{
		return dataValidationActive;
	}

    public void onCellEditConfirm()
    {
    	// Engine check result 0 on an unprotected sheet commits and keeps focus; otherwise the
    	// text is saved for a retry and editing ends.
    	int nRes = evInterface.ICheckSelectionBeforeDataValidation();
    	
    	if(!isProtectedSheet() && nRes == 0)
    	{
    		formulaText = cellEditText.getText().toString();
    		selectionStart = cellEditText.getSelectionStart();
    		selectionEnd = cellEditText.getSelectionEnd();
    		
    		SheetEngine.getInstance().setInputField(0);

    		cellEditText.requestFocus();
    		SheetEngine.getInstance().focus();
    	}
    	else
    	{
    		currentText = cellEditText.getText().toString();
    		endCellEdit();
    	}
    }

	/** The text of the cell input field, where formulas are typed. */
	public String getFormulaText() {
		return cellEditText.getText().toString();
	}

	public void setFormulaText(String text) {
		cellEditText.setText(text);
		cellEditText.setSelection(text.length());
	}

	public boolean isFormulaInput()
	{
		// Empty text is never a formula; the first character must be '='.
		if( cellEditText.getText().toString().length() == 0 )
			return false;
		
		if( cellEditText.getText().toString().charAt(0) == '=' )
		{
			return true;
		}
		
		return false;
	}
    
    private int getErrorPopupDelay()
    {
    	// The editor and input bar wait 300 ms before their focus check.
    	return 300;
    }
    private int getPopupOffset()
    {
    	return 4;
    }
    private int getPopupPadding()
    {
    	return 2;
    }

	@Override
	public String OnGetLongDateFormatString()
	{
		// These engine callbacks return null or do nothing here.
		return null;
	}

	@Override
	public String OnGetTimeFormatString()
	{
		return null;
	}

	@Override    
	public void OnReadEmbedChart( int nChartType, int nChartSubType, int nEmbedChartcd, boolean bOnEdit )
	{
	}

	@Override
	public void OnSheetDataValidationDropDownInput( int nRow )
	{
	}

	@Override
	public void OnSheetTableTotalsRow( int bShow )
	{
	}

	public void onClick( View v )
	{
	}

	@Override
	public int[] onGetSheetScrollIInfo()
	{
		return null;
	}

	@Override
	public String onGetSystemDate( int year, int month, int day )
	{
		return null;
	}
	
	@Override
	public String onGetSystemTime( int nHour, int nMin, double dSec )
	{
		return null;
	}

	@Override
	public EV.SHEET_CELL_MULTIFORMAT[] onGetTextFontList()
	{
		return null;
	}

	@Override
	public void onSetNameBoxText( String szName )
	{
	}

	public void onSetSheetScrollIInfo( 
								int nCol,
								int nRow,
								int nScrollX,
								int nScrollY,
								int nZoomPercent )
	{
	}

	@Override
	public void onSheetAutoFilterStartStateCallBack( int nMessage )
	{
	}

	@Override
	public void onSheetAutoFilterStatusChanged( int nMessage )
	{
	}

	@Override
	public void onSheetEdit( int nCol, int nRow )
	{
	}

	@Override
	public void onSheetEditBlock(  )
	{
	}

	@Override
	public void onSheetInsertTable( int nMessage )
	{
	}

	@Override
	public void onSheetSort( int nStatus )
	{
	}
			
	// ---- Members the merged pieces call, written from their callers. Input states are the
	// cursorOffset bits set by setInputState: 1 idle, 2 keypad, 4 cell text, 0x10 formula,
	// 0x40 text box.
	private boolean barEditShown = false;
	private boolean formulaEditing = false;
	private boolean formulaSelecting = false;

	/** An engine notice while the sheet is shown: a refused edit is reported as showModifyError does. */
	public void handleCoreNotify(int message) {
		// The message code is not read; the result is the same as a refused edit.
		showModifyError(0);
	}

	public boolean isResizingColumn() {
		// Both resize checks need table resize mode and a whole-column or whole-row selection.
		return getActionMode() == PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE && isWholeColumnSelected();
	}

	public boolean isResizingRow() {
		return getActionMode() == PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE && isWholeRowSelected();
	}

	public int getScreenOrientation() {
		return getResources().getConfiguration().orientation;
	}

	public void setFormulaEditing(boolean editing) {
		formulaEditing = editing;
	}

	public boolean isFormulaEditing() {
		return formulaEditing;
	}

	public boolean isInFormulaMode() {
		// Needs formula text and focus in the cell field.
		return isFormulaInput() && cellEditText.hasFocus();
	}

	public boolean isFormulaSelectMode() {
		// Either the local flag or the engine's range selection counts.
		return formulaSelecting || isFormulaSelectionEnabled();
	}

	public void setFormulaSelecting(boolean selecting) {
		formulaSelecting = selecting;
	}

	public void setFormulaEditEnabled(boolean enabled) {
		// Turns off both editing and selecting.
		formulaEditing = enabled;
		formulaSelecting = false;
	}

	public void setFormulaInputMode(boolean on) {
		// Turning on starts engine formula input; turning off only clears the flag.
		setFormulaEditing(on);
		if (on)
			SheetEngine.getInstance().beginFormulaInput();
	}

	public void clearFormulaEdit(Boolean keepText) {
		// Popups close unless keepText is true.
		setFormulaEditEnabled(false);
		if (!keepText && formulaEditHelper != null)
			formulaEditHelper.dismissPopups();
	}

	public void onFormulaEditEnd() {
		// Drawn ranges are cleared with options false and true.
		setFormulaEditEnabled(false);
		SheetEngine.getInstance().drawFormulaRange(false, true);
	}

	public void onFormulaEntered() {
		onFormulaEditEnd();
		if (formulaEditHelper != null)
			formulaEditHelper.dismissPopups();
	}

	public void highlightFormula(String text) {
		// Ranges are drawn only for text starting with '='.
		if (text.length() > 0 && text.charAt(0) == '=')
			drawFormulaRanges();
	}

	public void updateFormulaHint() {
		updateFormulaHelper(cellEditText.getText().toString());
	}

	public void updateFormulaPreview() {
		if (formulaEditHelper != null)
			formulaEditHelper.onGuideInput(cellEditText.getText().toString());
	}

	public boolean isFormulaRangeAllowed() {
		return isFormulaInput() && !isProtectedSheet();
	}

	public int getFormulaLineMode() {
		// Portrait gives 1, any other orientation 0.
		return getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
	}

	/** A formula is being typed (0x10): plain cell text (4) is left by Back before the keyboard sees it. */
	public boolean isTextInputMode() {
		return (cursorOffset & 0x10) != 0;
	}

	public boolean isKeypadInputMode() {
		// Bit 2 is the keypad state.
		return (cursorOffset & 2) != 0;
	}

	public boolean isDirectCellEditing() {
		// Cell text state with text not starting with '='.
		return isKeyboardAllowed() && !isFormulaInput();
	}

	public void startCellInput(boolean showKeyboard) {
		cellEditText.requestFocus();
		SheetEngine.getInstance().focus();
		if (showKeyboard)
			setKeyboardVisible(true);
	}

	public void moveToNextCell() {
		// Direction 2 is down, the same as the down arrow.
		SheetEngine.getInstance().setMoveDirection(2);
		SheetEngine.getInstance().applyInput();
	}

	public void updateFormatText() {
		formulaEditText.setText(cellEditText.getText().toString());
	}

	public void onInputTextChanged(String text) {
		// Saved for validation retries.
		currentText = text;
		updateFormulaHelper(text);
	}

	public boolean isMemoEditing() {
		// Null until a memo field is assigned.
		return memoEditText != null && memoEditText.hasFocus();
	}

	public void closeMemoEditor() {
		if (memoEditText != null)
			memoEditText.clearFocus();
		dismissMemoView();
	}

	public void finishActionMode() {
		setActionMode(PhActionMode.NORMAL);
	}

	public boolean isMemoShowing() {
		return isMemoVisible() || (commonDialogHelper != null && commonDialogHelper.isShowing());
	}

	public void updateMemoPanel(boolean show, boolean edit, int result) {
		// Shows the memo view with the current memo text, or dismisses it.
		if (memoView == null)
			return;
		if (show) {
			memoView.setVisibility(View.VISIBLE);
			memoView.restoreText(MemoAPI.getInstance().getMemoText());
		} else {
			dismissMemoView();
		}
	}

	public void dismissPopups(Boolean keepPanel) {
		// keepPanel false also hides an open edit panel.
		if (activePopup != null)
			activePopup.dismiss();
		if (activePopupListener != null)
			activePopupListener.dismiss();
		if (!keepPanel && activePanel != null && activePanel.isShowing())
			activePanel.hide();
	}

	public int getKeypadShowDelay() {
		return getErrorPopupDelay();
	}

	public void showFunctionPanel() {
		showCellMenuPopup();
	}

	public void commitCellText() {
		// Bar edit mode commits through the text box; otherwise the cell edit is committed.
		if (isBarEditMode())
			commitBarText();
		else
			SheetCellAPI.getInstance().commitEdit();
	}

	public boolean isActionLocked() {
		// Locked action bar or busy engine.
		return isActionBarLocked() || isEngineBusy();
	}

	public boolean isHardKeyboardShown() {
		// True when a hardware keyboard is attached and open.
		return getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
	}

	public boolean isFunctionKeypadShown() {
		return functionKeypadLayout != null && functionKeypadLayout.getVisibility() == View.VISIBLE;
	}

	public boolean isFunctionBarAllowed() {
		// Edit bars are allowed outside view mode on unprotected sheets.
		return !isViewMode() && !isProtectedSheet();
	}

	public void disableEditButtons() {
		actionBar.executeCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, true);
	}

	public void enableEditButtons() {
		actionBar.executeCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, false);
	}

	public boolean isCellEditable() {
		// Formula text, hidden flag not 9, and an unlocked cell.
		return canEditCurrentCell() && !isCellLocked();
	}

	public void prepareCellEditor() {
		// Details are refreshed before the size is computed.
		cellFormatInfo = SheetCellAPI.getInstance().getDetails();
		updateCellEditSize();
	}

	public boolean canEditSheetName() {
		return !isViewMode() && !isProtectedSheet() && !docInfo.isReadOnly();
	}

	public void refreshAfterSheetLoad() {
		// Refreshes the cell snapshot, the tab bar and the buttons.
		cellInfo = SheetCellAPI.getInstance().getCellInfo();
		onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
		updateButtonState();
	}

	public void showBarEdit(boolean show) {
		// Showing also lays out the bar over the text box.
		setBarEditShown(show);
		barEditText.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show)
			updateBarEditLayout();
	}

	public void setBarEditShown(boolean shown) {
		barEditShown = shown;
	}

	public boolean isBarEditMode() {
		return barEditShown;
	}

	public void hideBarEditor() {
		showBarEdit(false);
		cellInputBar.setVisibility(View.GONE);
	}

	public boolean isSharedDocument() {
		// Remote documents count as shared.
		return docInfo.isRemote();
	}

	public boolean isInputBlocked() {
		// View mode, busy engine or selected text box.
		return isViewMode() || isEngineBusy() || isSheetLocked();
	}

	public void startCellEdit() {
		// The snapshot is refreshed before the cell text state starts with the keyboard.
		cellInfo = SheetCellAPI.getInstance().getCellInfo();
		setInputState(4, false);
		startCellInput(true);
	}

	public boolean isInlineEditActive() {
		// Building the popup here if needed, so the check never sees null.
		return createEngineTask().isShowing();
	}

	public void openCellFormat() {
		showFormatDialog(0);
	}

	public void dismissValidationPopup() {
		// Closes the validation list if it is showing.
		if (validationPopup != null && validationPopup.isShowing())
			validationPopup.dismiss();
	}

	public boolean isEditInProgress() {
		// Bar or memo editing.
		return isBarEditMode() || isMemoEditing();
	}

	public void refreshInputBar() {
		// Copies the cell text into the inline editor unchanged.
		formulaEditText.setText(cellEditText.getText().toString());
	}

	public View getParentView() {
		return getView();
	}

	/** The formula bar as the pieces use it: shown, its height, and whether its panel is open. */
	public class FormulaBar {
		public boolean isShowing() { return formulaBarLayout.isShown(); }
		public int getHeight() { return formulaBarLayout.getHeight(); }
		public void setExpanded(boolean expanded) {
			// Writing the flag here keeps the keypad click listener in step.
			expandPanelEnabled = expanded;
			expandPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
		}
	}

	public FormulaBar getFormulaBar() {
		// A new wrapper each call; it holds no state of its own.
		return new FormulaBar();
	}

	public boolean isDocumentClosing() {
		return documentClosed || isFinishing();
	}

	public void exitCropMode() {
		setActionMode(PhActionMode.NORMAL);
		ShapePropertyAPI.getInstance().cancelCrop(0, 1);
	}

	public boolean isEngineBusy() {
		// Busy until loading completes or while a save runs.
		return !isLoadComplete() || DocumentState.saveInProgress;
	}

	public boolean isPivotSheet() {
		// The pivot flag set by onSheetPivotTableInDocument.
		return colLineShown;
	}

	public boolean shouldShowProtectMessage() {
		return !isViewMode();
	}

	public int getToolbarVisibility() {
		return formulaBarLayout.getVisibility();
	}

	public boolean isChartSheet() {
		// Object type 10 counts as a chart sheet.
		return getBaseView().getObjectType() == 10;
	}

	public void resetEditState() {
		setInputState(1, true);
		cellEditLayout.setVisibility(View.GONE);
	}

	public boolean isInTable() {
		return TablePropertyBase.getInstance().getSelectedTableCount() > 0;
	}

	public boolean isEditLocked() {
		return isProtectedSheet() || isSheetLocked();
	}

	public void refreshCellEditor() {
		prepareCellEditor();
		cellEditLayout.invalidate();
	}

	public boolean isSheetReloaded() {
		return partialLoadedSheets != null;
	}

	/** The selection lies in one row (single row) or one column (single column). */
	public boolean isSingleRowSelection() {
		TablePropertyBase.TableAttribute sel = TablePropertyBase.getInstance().getSelection();
		// Single row when the first and last row match; the column check compares columns the same
		// way.
		return sel.hasRange && sel.range.row == sel.range.lastRow;
	}

	public boolean isSingleColumnSelection() {
		TablePropertyBase.TableAttribute sel = TablePropertyBase.getInstance().getSelection();
		return sel.hasRange && sel.range.col == sel.range.lastColumn;
	}

	public void onInitFailed() {
		finish();
	}

	public void endCellEditorSetup() {
		// Editor closed and idle, keypad left alone.
		cellEditLayout.setVisibility(View.GONE);
		setInputState(1, false);
	}

	public boolean isCellEditorVisible() {
		return cellEditLayout != null && cellEditLayout.getVisibility() == View.VISIBLE;
	}

	public boolean isInputVisible() {
		return cellInputBar != null && cellInputBar.getVisibility() == View.VISIBLE;
	}

	public int getCellMode() {
		// 1 in the cell text state, else 0.
		return isKeyboardAllowed() ? 1 : 0;
	}

	public void finishCellInput() {
		// Commits, then hides the bar editor and input bar.
		commitCellText();
		hideBarEditor();
	}

	public void updateCellInfo(int eventType) {
		// The cell range is not read; only an open editor is repositioned.
		if (cellInfo != null && isCellEditorVisible())
			updateEditorPosition();
	}

	public boolean isCellLocked() {
		// Hidden flag 9 marks a locked cell.
		return cellFormatInfo != null && cellFormatInfo.hiddenFlag == 9;
	}

	public boolean isSelectionEmpty() {
		// No snapshot or a top of -1.
		return cellInfo == null || cellInfo.range.top == -1;
	}

	public boolean isFocusAllowed() {
		return isKeyboardAllowed() && !isProtectedSheet();
	}

	public boolean isInputActive() {
		return isInputVisible() || isBarEditMode();
	}

	public boolean isRequestFocusPending() {
		// The symbol-insert lock from onActivityResult 36.
		return focusLocked;
	}

	public boolean isPanelVisible() {
		return activePanel != null && activePanel.isVisible();
	}

	public void dismissPanel() {
		activePanel.hidePanel();
	}

	public void onSheetTabAction() {
		onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.SHOW);
	}

	/** The gesture handler of the document view, which the document controller switches. */
	public DocViewGestureHandler getGestureHandler() {
		return getBaseView().getGestureProc();
	}

	public boolean isInputPending() {
		return isInputActive();
	}

	public void updateEditLayout() {
		// Repositions whichever editors are open.
		if (isCellEditorVisible())
			updateEditorPosition();
		if (isBarEditMode())
			updateBarEditLayout();
	}

    /**
     * Popup that shows formula error information at a given offset over the editor view; it is
     * focusable and closes on an outside touch.
     */
    public class FormulaErrorPopup extends PopupWindow implements E.EV_SHEET_FORMULA_ERR_TYPE
	{
		TextView errorText;
		private SheetEditorFragment editor = null;
		
		private int offsetX = 0;
		private int offsetY = 0;
		
		public FormulaErrorPopup( 
									Fragment sheetEditor, 
									int x, 
									int y )
		{
			// The fragment must be a SheetEditorFragment.
			this.editor = (SheetEditorFragment)sheetEditor;
			offsetX = x;
			offsetY = y;
			
			// set popup attributes
			configureWindow();
			
			// set layout of error message popup
			initContentView();
		}

		
		private void configureWindow()
		{
			// set pop-up size
			setWindowLayoutMode( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );

			// set pop-up attributes
			setBackgroundDrawable( editor.getResources().getDrawable( R.drawable.sheet_error_bg ) );

			// Focusable and outside-touchable, so a tap outside dismisses it.
			setFocusable(true);
			setTouchable(true);
			setOutsideTouchable(true);
		}
		
		private void initContentView()
		{
			
			LayoutInflater inflater = (LayoutInflater) editor.getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			
			// The content is inflated once, in the constructor.
			View contentView = inflater.inflate( R.layout.sheet_formula_errinfo_popup, null );
			errorText = (TextView) contentView.findViewById( R.id.formulaerrinfopopup );
			setContentView( contentView );
		}
		
		public void hideError()
		{
			
			errorText.setSelected( false );
			
			refreshState();
		}
		
		public void refreshState()
		{
			int errorType = editor.cellInfo.span.count;
		}
		
		public void setOffset( int x, int y )
		{
			// Moves the next showing only; a popup already on screen stays where it is.
			offsetX = x;
			offsetY = y;
		}

		public void showError()
		{
			// The text is unselected before each showing.
			hideError();
			
			// Placed at the offsets with no gravity, relative to the editor's view, then updated.
			showAtLocation( editor.getView(), Gravity.NO_GRAVITY, offsetX, offsetY);
			update();
		}
	}
}
