package com.privenex.document.sheet.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sheet.engine.SheetEngine;
import app.core.engine.api.sheet.SheetObjectInfo;
import app.ui.AppLog;
import app.core.util.DisplayUtil;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.event.EventHub;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.message.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.sheet.format.SheetFormatHelper;
import com.privenex.document.sheet.formula.FormulaEditHelper;
import com.privenex.document.sheet.state.SheetFormulaState;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyAPI;
import com.privenex.office.LocalDocumentView;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.handle.RectTracker;
import com.privenex.office.editor.TableEditor;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.DocumentState;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.UserThemeManager;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SheetEditorFragment extends EvBaseEditorFragment 
implements	DocumentActionBar2.SwipeListener, 
			EvListener.EngineSheetListener,
			EventHub.EventListener,
			TableEditor 
	{
	private ImageButton expandButton;
	private RelativeLayout expandPanel;
	private LinearLayout fxButtonContainer;
	private LinearLayout functionKeypadLayout;
	private Button fxToolbarButton01;
	private Button fxToolbarButton02;
	private Button fxToolbarButton03;
	private Button fxToolbarButton04;
	private Button confirmButton;
	private Button fxToolbarButton06;
	private LinearLayout formulaBarLayout;
	private Button fxToolbarButton07;
	private LinearLayout cellEditLayout;
	private Button fxToolbarButton08;
	private LinearLayout cellInputBar;
	private Button confirmButton2;
	private LinearLayout colButtonLayout2;
	private Button fxToolbarButton10;
	private ExEditText formulaEditText;
	private Button fxToolbarNextButton01;
	private ExEditText cellEdit;
	private Button addButton;
	private ExEditText barEditText;
	private Button cancelButton;
	protected ExEditText cellEditText;
	private Button deleteButton;
	protected ImageButton expandButton2;
	private Button fxToolbarNextButton05;
	protected ImageButton collapseButton;
	private Button fxToolbarNextButton06;
	protected ImageButton functionButton;
	private Button fxToolbarNextButton07;
	private FrameLayout bottomFrame;
	private Button fxToolbarNextButton08;
	private Button fxToolbarNextButton09;
	private Button applyButton;
	private SheetCellAPI.CellInfo cellInfo;
	private SheetFormatHelper formatHelper;
	private SheetFormulaState formulaState;
	private InputMethodManager inputMethodManager;
	/**
	 * Cleared to null on every sheet refresh.
	 */
	private ArrayList<Integer> partialLoadedSheets;
	private SheetEngine.AutoFilterContext autoFilterContext = null;
	private FormulaEditHelper previewPopup = null;
	// F(x) Keypad Mode
	private mFxToolbar fxToolbarMode = mFxToolbar.FX_OPERATOR;
	private GestureDetector gestureDetector = null;
	private boolean colHeaderShown = false;
	private boolean focusLocked = false;
	/**
	 * -1 means no index is selected; onSheetRefresh sets it back to -1.
	 */
	private int lastSelectedIndex = -1;
	private boolean gridLineShown = false;
	private FormulaErrorPopup popupWindow = null;
	private LinearLayout chartDataRangeLayout = null;
	private EditText chartDataRangeEditText = null;
	
	private View.OnClickListener cellClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A tap on the cell field switches to input state 4 and formula input mode.
			setInputState(4, false);
			setFormulaInputMode(true);
		}
	};
	
	private View.OnClickListener hideKeypadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cell editing ends before the hide-keypad event is sent.
			endCellEdit();
			onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		}
	};
	
	private DialogInterface.OnClickListener mergeDialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button unmerges; any other button or dismissal leaves the cells
			// unchanged.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				SheetCellAPI.getInstance().unmerge();
			}
		}
	};
	
	/**
	 * gestureDetector is created in onActivityCreated and the listener is attached after that.
	 */
	private View.OnTouchListener formulaTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};
	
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
		case 771:
			// Only function codes 0 to 4 are passed on; any other value is ignored.
			if(dialogType < 0 || dialogType > 4)
				return;
			
			SheetEngine.getInstance().setFunction(dialogType);
			break;
		case 772:
			SheetEngine.getInstance().recalculate();
			ToastManager.instance.showRes(getActivityContext(), R.string.dm_recalculation_complete);
			break;
		case 773:
			SheetEngine.getInstance().applyCommand(dialogType, null, 0, 0, 0, 0);
			break;
		case 774:
			SheetEngine.getInstance().fixFrame();
			break;
		case 776:
			// Toggles protection: it is switched to the opposite of its current state.
			SheetEngine.getInstance().setSheetProtection(!isProtectionOn());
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
		case 791:
			// The merge dialog opens outside tables when editing is not locked and the selection
			// type is not 256, or for selection type 512; every other case unmerges at once
			// without asking.
			if(!isInTable() && !isEditLocked() && SheetCellAPI.getInstance().getSelectionType() != 256)
			{
				showDialog(DialogEditType.SHEET_MERGE, mergeDialogListener);
			}
			else if(SheetCellAPI.getInstance().getSelectionType() == 512)
			{
				showDialog(DialogEditType.SHEET_MERGE, mergeDialogListener);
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
	
	public void applyTheme() {
		UserThemeManager am = UserThemeManager.getInstance();
		functionButton.setBackground(am.getSelectorDrawable(false));
		expandButton2.setBackground(am.getSelectorDrawable(false));
		// Color.parseColor throws IllegalArgumentException if the theme color string cannot be
		// parsed.
		formulaBarLayout.setBackgroundColor(Color.parseColor(am.getBackgroundColor()));
		
		// Icons are replaced only for the white theme; other themes keep the layout icons.
		if (am.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE) {
			functionButton.setImageResource(R.drawable.function_whitetheme);
			expandButton2.setImageResource(R.drawable.btn_input_return_whitetheme);
		}
	}
	
	@Override
	protected void onSheetViewChanged(int nPrevViewType)
	{
		if( cellEditLayout != null && cellEditLayout.getVisibility() == View.VISIBLE ){
			// While the cell editor is visible, every tracked rect change re-reads the cell info
			// and moves the editor; visibility is checked again because the editor may be closed
			// by the time the callback runs.
			getDocView().getGestureProc().getRectTracker().startTracking(new RectTracker.Listener(){

				@Override
				public void onRectChanged(Rect oldRect, Rect newRect) {
					if( cellEditLayout != null && cellEditLayout.getVisibility() == View.VISIBLE ){
						cellInfo = SheetCellAPI.getInstance().getCellInfo();
						
						refreshCellEditor();
						updateEditorPosition();
					}
								
				}}, 0L, 1000L);
		
			// The editor is redrawn once more after one second, only if it is still visible then.
			cellEditLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					if( cellEditLayout != null && cellEditLayout.getVisibility() == View.VISIBLE ){
						cellEditLayout.invalidate();
					}
					
				}
			}, 1000L);
		}
	
		actionBar.executeCommand(ActionBarDefine.ActionBarCmd.CANCEL_SWITCH_TOAST);
		super.onSheetViewChanged(nPrevViewType);
	} // End of onSheetViewChanged
	
	@Override
	protected void onShowSheet() {
		super.onShowSheet();
		docFunction.execute(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL);

		// The navigation screen is opened only for an existing document that is not a template and
		// not a pivot sheet.
		if (!((LocalDocumentView) docInfo).isTemplateFile() && !docInfo.isNewDocument() && !isPivotSheet()) {
			actionBar.executeCommand(ActionBarDefine.ActionBarCmd.NAVI_SCREEN);
		}
		// Posted so the first screen change runs after the current message has been handled.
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
		// Accepts 100 to 25500; the float from the popup is truncated, so 123.9 is stored as 123.
		numberInput.setValue(nPrevWidth);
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

		// Horizontal codes 0 to 2 map to left, center and right; code 3 and any unknown code fall
		// back to left.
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

		// Keep only the horizontal bits set above, so the vertical bits from an earlier call are
		// dropped before the new vertical gravity is added.
		int nGravity = barEditText.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
		// Vertical codes 5 to 7 map to top, center and bottom; any other code gives top.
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
		// Row height accepts 100 to 40900 and reads cellInfo, so cellInfo must be set before this
		// is called.
		numberInput.setValue(cellInfo.rowHeight);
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
	
	public void setFunctionBarVisibility(int nVisiblity) {
		formulaBarLayout.setVisibility(nVisiblity);
		cellEditText.setVisibility(nVisiblity);
		
		if(nVisiblity == View.VISIBLE)
		{
			// In landscape the bottom frame is placed under the formula bar when it is already
			// visible, otherwise right under the action bar.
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
			// Focus is cleared before the frame is hidden, so the hidden field does not keep
			// input.
			cellEditText.clearFocus();
			bottomFrame.setVisibility(nVisiblity);
		}
	}	
	
	@Override
	protected void onSheetRefresh() {
		// Grid line state is kept only when the sheet was reloaded; the partial-load list and the
		// last selected index are always reset.
		if (!isSheetReloaded()) {
			gridLineShown=false;
		}
		partialLoadedSheets = null;
		lastSelectedIndex = -1;
		
		// In search mode the open progress is left alone; a failure to dismiss it is only logged,
		// so the sheet progress below is still dismissed.
		if (!searchMode) {
			try {
				dismissProgress(ProgressViewType.OPEN);
			} catch (Exception e) {
				AppLog.logWarn("SheetEditorFragment", "Can't dismiss open progress ");
			}
		}
		dismissProgress(ProgressViewType.SHEET);
		
		super.onSheetRefresh();
		
		onSheetTabBarCmd(SheetTabBarDefine.SheetTabBarCmd.REFRESH);
		// The pivot warning is delayed 500 ms, after the tab bar refresh above.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if( isPivotSheet() ){
					ToastManager.instance.showRes(getActivityContext(), R.string.dm_cannot_modified_pivottable_sheet);
				}
			}
		}, 500L);
		
		if ( B2BConfig.isGroupIconEnabled() ) {
			// Outline groups are updated on the UI thread, and only when group icons are enabled.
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
		// Unlike the default width, a column width of 0 is accepted.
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
		return new ActionBarManager(this, docInfo.getDocumentType());
	}
	
	public void runAutoFilter() {
		TablePropertyAPI.TableInfo tableInfo = TablePropertyAPI.getInstance().getTableInfo();
		// inside a table, option bit 1 is switched on first instead of filtering
		if (tableInfo.isTable) {
			int options = tableInfo.styleOption;
			// Bit 1 is only turned on here and the method returns without filtering, so a second
			// call on the same table runs the filter.
			if ((options & 1) != 1) {
				tableInfo.styleOption = options | 1;
				TablePropertyAPI.getInstance().setTableStyle(2, tableInfo.styleId, tableInfo.styleOption);
				return;
			}
		}
		
		// The filter state is read before filter() so the result can be told apart: no error toast
		// when a filter that was running is now off, only when none was running before and none
		// runs after.
		boolean isfilterRun = SheetEngine.getInstance().isFilterRunning();
		SheetEngine.getInstance().filter();
		if(!SheetEngine.getInstance().isFilterRunning()){
			if(!isfilterRun)
				ToastManager.instance.showRes(getActivityContext(), R.string.sheet_filter_error);
			getDocView().refreshView();
		}
	}
	
	@Override
	public boolean onDocumentKey(View v, int keyCode, KeyEvent event) {
		// Key events are only forwarded; false is always returned so the view still gets default
		// key handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (documentView.getInputOnKeyProc() != null) {
				documentView.getInputOnKeyProc().onKeyDown(keyCode, event);
			}
		} else if (event.getAction() == KeyEvent.ACTION_UP && documentView.getInputOnKeyProc() != null) {
			documentView.getInputOnKeyProc().onKeyUp(keyCode, event);
		}
		return false;
	}
	
	@Override
	public boolean hasSelectedObjects() {
		// A null cellInfo means no selection info yet, so no objects count as selected.
		SheetCellAPI.CellInfo info = this.cellInfo;
		if (info == null) {
			return false;
		}
		// True as soon as any chart, image, shape or text box count is above zero.
		if (info.objectInfo.chartCount <= 0) {
			SheetObjectInfo objects = info.objectInfo;
			if (objects.imageCount <= 0 && objects.shapeCount <= 0 && objects.textBoxCount <= 0) {
				return false;
			}
		}
		return true;
	}
	
	public void onInsertDeleteCell(InsertDeleteCellMode mode) {
		// A whole selected column or row is deleted whatever the mode is, even INSERT; columns are
		// checked before rows.
		if (isColumnSelected()) {
			SheetCellAPI.getInstance().deleteColumns();
			return;
		}
		if (isRowSelected()) {
			SheetCellAPI.getInstance().deleteRows();
			return;
		}
		switch (mode) {
		case DELETE:
			showDialog(DialogEditType.CELL_EVENT, 19, sheetHandler);
			break;
		case INSERT:
			showDialog(DialogEditType.CELL_EVENT, 14, sheetHandler);
			break;
		case TABLE_INSERT:
			showDialog(DialogEditType.CELL_EVENT, 50, sheetHandler);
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
	
	public void showCellEventDialog() {
		showDialog(DialogEditType.CELL_EVENT, 59, sheetHandler);
	}
	
	public LinearLayout getCellEditLayout() {
		return cellEditLayout;
	}

	public void startSortActivity() {
		int nSheetNum = ((LocalDocumentView)docInfo).getInternalCmd();
		Intent intent = new Intent(getActivity(), SheetSortActivity.class);
		intent.putExtra("INTCMD", nSheetNum);
		startActivity(intent);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		try {
			// If base init fails, onInitFailed runs and no views or listeners are bound, so every
			// field below stays null.
			super.onActivityCreated(savedInstanceState);
		} catch (DocumentFragment.InitException e) {
			onInitFailed();
			return;
		}
				
		// Display resources are set up before any view is read.
		DisplayUtil.initResources(getResources());
		
		formulaBarLayout = (LinearLayout)findView(R.id.sheet_function_menu);
		functionButton = (ImageButton) findView(R.id.sheet_function_button);
		expandButton2 = (ImageButton)findView(R.id.sheet_function_save_button);
		collapseButton = (ImageButton)findView(R.id.sheet_function_save_ok_button);
		
		cellEdit = (ExEditText)findView(R.id.sheet_function_edit_def);
		cellEditLayout = (LinearLayout)findView(R.id.sheetCellEdit);
		formulaEditText = (ExEditText)findView(R.id.sheet_cell_inline_edit);

		cellInputBar = (LinearLayout)findView(R.id.sheetTextboxEdit);
		colButtonLayout2 = (LinearLayout)findView(R.id.sheetSubTextboxEdit);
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
		confirmButton 	= (Button)findView(R.id.fx_toolbar_btn_05);
		fxToolbarButton06 	= (Button)findView(R.id.fx_toolbar_btn_06);
		fxToolbarButton07 	= (Button)findView(R.id.fx_toolbar_btn_07);
		fxToolbarButton08 	= (Button)findView(R.id.fx_toolbar_btn_08);
		confirmButton2 	= (Button)findView(R.id.fx_toolbar_btn_09);
		fxToolbarButton10 	= (Button)findView(R.id.fx_toolbar_btn_10);
		fxToolbarNextButton01 = (Button)findView(R.id.fx_toolbar_btn_next_01);
		addButton 	= (Button)findView(R.id.fx_toolbar_btn_next_02);
		cancelButton 	= (Button)findView(R.id.fx_toolbar_btn_next_03);
		deleteButton 	= (Button)findView(R.id.fx_toolbar_btn_next_04);
		fxToolbarNextButton05 = (Button)findView(R.id.fx_toolbar_btn_next_05);
		fxToolbarNextButton06 = (Button)findView(R.id.fx_toolbar_btn_next_06);
		fxToolbarNextButton07 = (Button)findView(R.id.fx_toolbar_btn_next_07);
		fxToolbarNextButton08 = (Button)findView(R.id.fx_toolbar_btn_next_08);
		fxToolbarNextButton09 = (Button)findView(R.id.fx_toolbar_btn_next_09);
		applyButton = (Button)findView(R.id.fx_toolbar_btn_next_10);
		// Labels are set only after all keypad buttons are found, using the starting mode.
		setFxKeyLabels(fxToolbarMode);
		
		try{
			// Looked up by reflection so that a platform without setShowSoftInputOnFocus only logs
			// an error here instead of failing; in that case the soft keyboard may still open when
			// the formula field gains focus.
			Method setShowSoftInputOnFocus = TextView.class.getMethod("setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocus.invoke(cellEditText, Boolean.FALSE);
		} catch(Exception e) {
			AppLog.logError("Error", e.toString());
		}
		
		// Multi-line mode stays on but only one line is shown, so long formulas wrap and scroll
		// inside a one-line-high field.
		cellEditText.setSingleLine(false);
		cellEditText.setLines(1);
		
		chartDataRangeLayout = (LinearLayout)findView(R.id.chartDataRangeLinearLayout);
		
		chartDataRangeEditText = (EditText)findView(R.id.chartDataRangeEditText);
		
		// A long press on the inline edit only takes focus and is consumed; on the function field
		// it takes focus but returns false, so the default long-press handling still runs.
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
		
		cellEditText.setOnKeyPreImeListener(formulaKeyListener);
		barEditText.setOnKeyPreImeListener(formulaKeyListener);

		cellEdit.setOnKeyPreImeListener(formulaKeyListener);
		cellEditText.setOnFocusChangeListener(functionFocusListener);
		cellEditText.setOnEditorActionListener(functionEditorActionListener);
		cellEditText.addTextChangedListener(cellTextWatcher);
		
		cellEditText.setOnKeyListener(enterKeyListener);
		barEditText.setOnKeyListener(enterKeyListener);
		
		cellEditText.setOnClickListener(cellClickListener);
		
		this.gestureDetector = new GestureDetector(getActivity(), flingListener);
		// Long press is turned off in the detector so it does not take long presses meant for the
		// keypad buttons.
		gestureDetector.setIsLongpressEnabled(false);
		
		expandButton.setOnClickListener(keypadClickListener);
		fxToolbarButton01.setOnClickListener(keypadClickListener);
		fxToolbarButton02.setOnClickListener(keypadClickListener);
		fxToolbarButton03.setOnClickListener(keypadClickListener);
		fxToolbarButton04.setOnClickListener(keypadClickListener);
		confirmButton.setOnClickListener(keypadClickListener);
		fxToolbarButton06.setOnClickListener(keypadClickListener);
		fxToolbarButton07.setOnClickListener(keypadClickListener);
		fxToolbarButton08.setOnClickListener(keypadClickListener);
		confirmButton2.setOnClickListener(keypadClickListener);
		fxToolbarButton10.setOnClickListener(keypadClickListener);
		fxToolbarNextButton01.setOnClickListener(keypadClickListener);
		addButton.setOnClickListener(keypadClickListener);
		cancelButton.setOnClickListener(keypadClickListener);
		deleteButton.setOnClickListener(keypadClickListener);
		fxToolbarNextButton05.setOnClickListener(keypadClickListener);
		fxToolbarNextButton06.setOnClickListener(keypadClickListener);
		fxToolbarNextButton07.setOnClickListener(keypadClickListener);
		fxToolbarNextButton08.setOnClickListener(keypadClickListener);
		fxToolbarNextButton09.setOnClickListener(keypadClickListener);
		applyButton.setOnClickListener(keypadClickListener);
		
		// Both keypad containers and every keypad button share one touch listener, so a gesture
		// that starts anywhere on the keypad reaches the same detector.
		fxButtonContainer.setOnTouchListener(formulaTouchListener);
		functionKeypadLayout.setOnTouchListener(formulaTouchListener);
		fxToolbarButton01.setOnTouchListener(formulaTouchListener);
		fxToolbarButton02.setOnTouchListener(formulaTouchListener);
		fxToolbarButton03.setOnTouchListener(formulaTouchListener);
		fxToolbarButton04.setOnTouchListener(formulaTouchListener);
		confirmButton.setOnTouchListener(formulaTouchListener);
		fxToolbarButton06.setOnTouchListener(formulaTouchListener);
		fxToolbarButton07.setOnTouchListener(formulaTouchListener);
		fxToolbarButton08.setOnTouchListener(formulaTouchListener);
		confirmButton2.setOnTouchListener(formulaTouchListener);
		fxToolbarButton10.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton01.setOnTouchListener(formulaTouchListener);
		addButton.setOnTouchListener(formulaTouchListener);
		cancelButton.setOnTouchListener(formulaTouchListener);
		deleteButton.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton05.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton06.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton07.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton08.setOnTouchListener(formulaTouchListener);
		fxToolbarNextButton09.setOnTouchListener(formulaTouchListener);
		applyButton.setOnTouchListener(formulaTouchListener);
		
		View.OnKeyListener listener = getKeyController().createKeyListener(this);	
		documentView.setOnKeyListener(listener);
		
		functionButton.setOnClickListener(functionListClickListener);
		expandButton2.setOnClickListener(newLineClickListener);
		collapseButton.setOnClickListener(hideKeypadListener);
		// Editor setup ends only after every listener above has been attached.
		endCellEditorSetup();
		
		// Input types are applied only when the company feature is off.
		if(! B2BConfig.isFeatureEnabledForCompany()){
			DocumentState.applyEditorInputType(cellEditText);
			DocumentState.applyEditorInputType(formulaEditText);
		}
		
		formatHelper = new SheetFormatHelper(getActivity(), cellEditText);
		// Internal command 1 marks loading as finished at creation.
		if( (((LocalDocumentView)docInfo).getInternalCmd()) == 1) {
			this.loadComplete = true;
		}
		

		// The theme is applied only when a custom listener is present.
		if (B2BConfig.hasCustomListener()) {
			applyTheme();
		}
		
	}
}
