package com.privenex.document.sheet.activities;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.core.input.TextInputHelper;
import app.ui.AppLog;
import app.sheet.engine.SheetEngine;
import com.privenex.common.event.EventHub;
import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.controller.DocumentController;
import com.privenex.document.command.DocEditFunction;
import com.privenex.document.command.layout.DocumentCloser;
import com.privenex.document.extension.actionbar.ActionBarDefine$ActionBarCmd;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.sheet.format.SheetFormatHelper;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBarView;
import com.privenex.document.sheet.popup.SheetFormulaState;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.ShapePropertyAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyBase;
import com.privenex.office.OfficeDocumentState;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.PhBaseDefine$CmdFunction;
import com.privenex.office.PhBaseDefine$CmdType;
import com.privenex.office.PhBaseDefine$PhActionMode;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine$SheetTabBarCmd;
import com.privenex.office.table.TableEditor;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import java.util.ArrayList;

public class SheetEditorFragment extends EvBaseEditorFragment implements DocumentActionBar2.SwipeListener, 
																									EvListener.EngineSheetListener, EventHub.EventListener, TableEditor
{
	private Button cancelButton, confirmButton, deleteButton, addButton, fxToolbarNextButton07;
	private SheetCellAPI.CellInfo cellInfo;

	protected ExEditText cellEditText;
	private ExEditText formulaEditText;
	protected ImageButton collapseButton;
	private SheetCellAPI.CellFormat m_cellFormatInfo = null;
	private SheetFormatHelper formatHelper;
	private SheetFormulaState autoFilterTask;
	private int formulaErrorCode = 0;
	private String formulaText = "";
	private String currentText = "";
	
	private boolean formulaPending = false;
	private ArrayList<Integer> partialLoadedSheets;

	private boolean filterPending = false;
	
	/** 시트이름을 붙여놓음. 시트이름 비교를 통해 셀에디트 패스워드 프로텍션을 효과적으로 확인하기 위해 사용한다.*/
	private String currentSheetKey;


	private int cursorOffset = 0;
	private int lastSelectedIndex2;
	private LinearLayout formulaBarLayout, functionKeypadLayout;
	/** 탭버튼들을 감싸고 있는 레이아웃 */
	private SheetTabBarView sheetTabBar = null;
	private int lastSelectedIndex = -1;
	/** 도큐먼트뷰의 격자선 Flag */
	private boolean gridLineShown = false;
	/** 확장버튼 레이아웃 */
	private RelativeLayout columnOutlineContainer = null;
	/** 행 확장버튼*/
	private View columnOutlineButtons = null;
	/** 열 확장버튼 레이아웃*/
	private RelativeLayout colOutlineLayout = null;
	/** 열 확장버튼 전용 레이아웃.*/
	private View colButtonLayout = null;
	/** 행 확장버튼 뷰*/
	private RowOutLineView rowOutlineView = null;
	/** 열 확장버튼 뷰*/
	private ColOutLineView colOutlineView = null;
	/** 행 버튼 8개 정의*/
	private int[] rowButtonIds = {IdRes.row_btn_1, IdRes.row_btn_2, IdRes.row_btn_3, IdRes.row_btn_4, IdRes.row_btn_5,
			IdRes.row_btn_6, IdRes.row_btn_7, IdRes.row_btn_8,};
	/** 열 버튼 8개 정의*/
	private int[] colButtonIds = {IdRes.col_btn_1, IdRes.col_btn_2, IdRes.col_btn_3, IdRes.col_btn_4, IdRes.col_btn_5,
			IdRes.col_btn_6, IdRes.col_btn_7, IdRes.col_btn_8,};
	/** 행 그룹 선 데이터*/
	private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE outlineRenderingMode = null;
	/** 열 그룹 선 데이터*/
	private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colFullLine = null;
	/** 행 그룹 점 데이터*/
	private EV.SHEET_OUTLINE_GRP_RENDERING_DOT outlineDotOuter = null;
	/** 열 그룹 점 데이터*/
	private EV.SHEET_OUTLINE_GRP_RENDERING_DOT colDotLine = null;
	
	private ArrayList<Button> columnOutlineButtonList = new ArrayList<Button>();
	private ArrayList<Button> colButtons = new ArrayList<Button>();
	/** 확장버튼의 사이즈*/
	private int outlineButtonSize = 0;
	private boolean dataValidationActive = false;

	
	public void initSheetProperty() {
		lastSelectedIndex2 = TablePropertyBase.getInstance().getSheetProperty().selectedIndex;
	}
	
	@Override
	protected void setupViews() {
		// view and editorView refer to the same EvBaseView. bindViews runs before the edit
		// function, controller and closer are created.
		view = (EvBaseView) (editorView = (EvBaseView) findView(IdRes.EvBaseView));
		bindViews();
		editFunction = new DocEditFunction(this);
		documentController = new DocumentController(this);
		documentCloser = new DocumentCloser(this);
	}

	public boolean isGridLineShown() {
		return gridLineShown;
	}

	public boolean onBackPressed() {
		if( isKeyboardAllowed() && !isEngineBusy() && !isProtectedSheet() ) {
			// Back returns true only when it moves focus into the cell editor. In every other case
			// it returns false and lets the default back handling run.
			if( !createSameSizeDialog() && getDocView().getEditState().mode == 1 && isCellSelectionValid() ) {
				cellEditText.requestFocus();
				showSoftKeyboard();
				return true;
			}
			// Edit modes 0 and 1 keep the keypad. Any other mode closes it.
			if( getDocView().getEditState().mode != 1
					&& getDocView().getEditState().mode != 0 ) {
				onActivityEvent( PhBaseDefine$ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0 );
			}
		}
		return false;
	}

	public void setInputState(int offset, boolean hideKeypad) {
		cursorOffset = offset;
		if (hideKeypad) {
			onActivityEvent(PhBaseDefine$ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		}
	}

	/**
	 * 시트가 프로텍트 되었는지 아닌지를 체크할때 사용한다.
	 * @return
	 */
	public boolean isProtectedSheet() {
		SheetEngine.SheetInfo sheetInfo = SheetEngine.getInstance().getSheetInfo2();
		// Sheet info is refreshed only when no key is stored or the sheet name differs, ignoring
		// case.
		if (currentSheetKey == null || !currentSheetKey.equalsIgnoreCase(sheetInfo.name)) {
			SheetEngine.getInstance().updateCurrentSheetInfo(sheetInfo);
		}
		return sheetInfo.protection != 0;
	}

	public void dismissPopup() {
		if (autoFilterTask != null && autoFilterTask.isShowing()) {
			autoFilterTask.dismiss();
		}
	}

	/**
	 * Returns false when nothing blocks the edit. Otherwise it picks one message in priority
	 * order: pivot sheet, protected sheet, protected document, then err as a message id. A
	 * protected sheet with the message suppressed also returns false without sending anything.
	 */
	public boolean showModifyError(int err) {
		if (!isProtectedSheet()
			&& !documentState.isDocumentProtected()
			&& !isPivotTableSheet()
			&& err <= 0) {
			return false;
		}

		if (isPivotTableSheet()) {
			formulaErrorCode = StringIds.dm_cannot_modified_pivottable_sheet;
		} else if (isProtectedSheet()) {
			if (!shouldShowProtectMessage()) {
				return false;
			}
			formulaErrorCode = StringIds.dm_cannot_modified_protect_sheet;
		} else if (documentState.isDocumentProtected()) {
			formulaErrorCode = StringIds.dm_cannot_modified_protect_sheet;
		} else if (err > 0) {
			// A positive err is passed to sheetHandler unchanged as the message id.
			formulaErrorCode = err;
		} else {
			formulaErrorCode = StringIds.dm_cannot_modified_over_memory_sheet;
		}

		sheetHandler.sendEmptyMessage(formulaErrorCode);
		return true;
	}
	
	@Override
	protected void setupPanels() {
		actionBar = createActionHelper();
		activePanel = ((DocEditFunction) editFunction).getPanel();
	}
	
	public boolean isSheetLocked() {
		return SheetEngine.getInstance().isTextBox();
	}

	public void updateOutlineGroups() {
		outlineRenderingMode = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingFullLine();
		colFullLine = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingFullLine();
		outlineDotOuter = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingDot();
		colDotLine = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingDot();
		
		// The engine fills the four structures in place, so they must be fetched before this call
		// and read only after it.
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

		// The level count is one more than the highest outline level. A highest level of 2 shows
		// buttons 1 to 3, and the container width becomes 3 * outlineButtonSize.
		int rowLevel = outlineRenderingMode.nHighestOutlineLv + 1;
		int colLevel = colFullLine.nHighestOutlineLv + 1;
		LinearLayout.LayoutParams params;
		if(colFullLine.nSize != 0) {//열 그룹이 있는 경우
			colOutlines.clear();
			colDotLines.clear();

			// Views listed in colButtons are removed from the layout and the list is cleared
			// before rebuilding. This keeps repeated calls from stacking copies of the outline
			// buttons.
			if(colButtons != null) {
				for(int i = 0; i < colButtons.size(); i++) {
					colOutlineLayout.removeView(colButtons.get(i));
				}
			}
			colButtons.clear();
			// i runs up to colLevel - 1 and indexes the eight-entry colButtonIds, so colLevel must
			// not exceed 8.
			for(int i = 0; i < colLevel; i++) {
				((Button)colButtonLayout.findViewById(colButtonIds[i])).setVisibility(View.VISIBLE);
				((Button)colButtonLayout.findViewById(colButtonIds[i])).setOnClickListener(columnNumberClickListener);
				// The button loop runs to the level count, but line and button data exist only for
				// indexes below nSize.
				if(colFullLine.nSize > i) {
					if(colFullLine.bRenderLine[i]) {
						colOutlines.add(new int[] {colFullLine.nOutlineLv[i], colFullLine.nStartPos[i], colFullLine.nEndPos[i]});
					}
					if(colFullLine.bRenderButton[i]) {
						createOutlineButton(i, false, colFullLine.bPlus[i], colFullLine.nOutlineLv[i], colFullLine.nEndPos[i]);
					}
				}
			}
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
			
			// i runs up to rowLevel - 1 and indexes the eight-entry rowButtonIds, so rowLevel must
			// not exceed 8.
			for(int i = 0; i < rowLevel; i++) {
				((Button)columnOutlineButtons.findViewById(rowButtonIds[i])).setVisibility(View.VISIBLE);
				((Button)columnOutlineButtons.findViewById(rowButtonIds[i])).setOnClickListener(outlineShowClickListener);
				if(outlineRenderingMode.nSize > i) {
					if(outlineRenderingMode.bRenderLine[i]) {
						rowOutlines.add(new int[] {outlineRenderingMode.nOutlineLv[i], outlineRenderingMode.nStartPos[i], outlineRenderingMode.nEndPos[i]});
					}
					if(outlineRenderingMode.bRenderButton[i]) {
						createOutlineButton(i, true, outlineRenderingMode.bPlus[i], outlineRenderingMode.nOutlineLv[i], outlineRenderingMode.nEndPos[i]);
					}
				}
			}
			for(int i = 0; i < outlineDotOuter.nSize; i++) {
				rowDotLines.add(new int[] {outlineDotOuter.nOutlineLv[i], outlineDotOuter.nPos[i]});
			}
		}
		// Both views always receive their lists. A side with no groups gets empty lists, which
		// drops any lines it drew before.
		rowOutlineView.setOutlineData(rowOutlines, rowDotLines);
		
		colOutlineView.setOutlineData(colOutlines, colDotLines);
		
		params = (LinearLayout.LayoutParams)colOutlineLayout.getLayoutParams();
		params.height = outlineButtonSize * colLevel;
		colOutlineLayout.setLayoutParams(params);
		colOutlineLayout.setVisibility(View.VISIBLE);

		params = (LinearLayout.LayoutParams)columnOutlineContainer.getLayoutParams();
		params.width = rowLevel * outlineButtonSize;
		// The row buttons sit below the column button strip, so the top margin equals the strip
		// height. For example, a button size of 40 and colLevel 3 give a margin of 120.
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
			if(isEngineBusy()) {
				return;
			}
			// The level comes from the button's label, so the label must be a plain integer or
			// parseInt throws. The fourth argument is true for rows here and false in the column
			// listener.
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

	public boolean isCellSelectionValid() {
		// A selection is valid when a cell is selected (top is not -1) and it is a single cell or
		// a merged range. For example, rows 2..2 and cols 5..5 are valid, while rows 2..4 are
		// valid only if merged.
		return !(cellInfo.range.top == -1 
				|| ((cellInfo.range.right != cellInfo.range.left || cellInfo.range.bottom != cellInfo.range.top) && !cellInfo.isMerged()));
	}
	
	public void setKeypadVisible(boolean b) {
		if(b) {
			// The function bar visibility changes only on a real transition, so repeated calls do
			// nothing.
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

	public boolean canEditCell() {
		return (isCellEditMode() && cellInfo.isMerged());
	}

	/**
	 * 셀 속성 적용함수.
	 */
	public void applyCellFormat()
	{
		// A currency type wins over category 6, so a cell with both gets the currency format.
		// m_cellFormatInfo must be set before this is called.
		if (m_cellFormatInfo.currencyType > 0)
		{
			formatHelper.setFormatType(m_cellFormatInfo.currencyType);
			formatHelper.applyCurrency();
		}
		else if (m_cellFormatInfo.category == 6)
		{
			formatHelper.setFormatType(m_cellFormatInfo.currencyType);
			formatHelper.applyPercent();
		}
	}

	@Override
	public void onActivityEvent( final PhBaseDefine$ActivityMsg msg, final int param1, final int param2, final int param3, final int param4, final Object... object ) {
		switch ( msg ) {
		case ON_INITIALIZED:
			try {
				TypedArray filterIcons = getResources().obtainTypedArray( ArrayIds.sheet_btn_filter );
				String[] filterIconPath = saveResourceImages( filterIcons );
				
				// Without icon paths the autofilter config is not set. The method returns at once
				// instead of breaking out of the switch.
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
			// The soft keyboard is hidden even when input is blocked. Only the toolbar keypad and
			// add-button steps are skipped.
			if(getInputMethodManager() != null && getInputMethodManager().isActive() ) {
				setKeyboardShown(false);
			}
			
			if(isInputBlocked() || isFormulaEditing()) {
				break;
			}
			if(getToolbarVisibility() == View.VISIBLE) {

				getSoftKeypad().close();
								
				setKeypadVisible(false);
				onSheetTabBarCmd(SheetTabBarDefine$SheetTabBarCmd.ENABLE_ADD_BUTTON);
			} 
			
			break;
		case SHEET_CLEAR_MAIN_FUNCTION_EDIT:
			cellEditText.setText("");
			break;
		case SHEET_CLEAR_CELL_INLINE_EDIT:
			formulaEditText.setText("");
			break;
		case ON_ACTIONBAR_HIDE_CHILD:
			if(actionBar.hasChildShown()) {
				actionBar.hideChild();
				// object[0] must be a Boolean, because it is cast and unboxed here.
				if( (Boolean)object[0] ) {
					ToastManager.instance.showRes(getHostActivity(), StringIds.dm_cannot_modified_protect_sheet);
				}
			}
			break;
		case REQUEST_FOCUS_MAIN_FUNCTION_EDIT:
			if (getToolbarVisibility() == View.VISIBLE) {
				cellEditText.requestFocus();
			}
			break;
		case eOnTemplateDocument:
		case eOnNewDocument:
			// A new or template document drops the partial-load list and resets the selection to
			// -1, meaning no tab is selected.
			partialLoadedSheets = null;
			lastSelectedIndex = -1;
			break;
		case eOnHideEditPanel:
			editFunction.executeFunction(PhBaseDefine$CmdFunction.DOC_PANEL_HIDE, param1);
			break;
		case eOnHideComponentEditPanel:
			editFunction.executeFunction(PhBaseDefine$CmdFunction.DOC_PANEL_HIDE_COMPONENT, param1);
			break;
		case eOnShowEditPanel:
			editFunction.executeFunction(PhBaseDefine$CmdFunction.DOC_PANEL_SHOW, param1);
			break;
		case eOnLocaleChangedEditPanel:
			editFunction.executeFunction(PhBaseDefine$CmdFunction.DOC_PANEL_ONOCALECHANGED);
			break;
		case eOnSetFontStyleEditPanel:
			editFunction.executeFunction(PhBaseDefine$CmdFunction.DOC_PANEL_SETFONTSTYLE, param1, param2);
			break;
		case eOnSetFontSizeEditPanel:
			editFunction.executeFunction(PhBaseDefine$CmdFunction.DOC_PANEL_SETFONTSIZE, param1);
			break;
		case eOnSetPAlignEditPanel:
			editFunction.executeFunction(PhBaseDefine$CmdFunction.DOC_PANEL_SETPALIGN, param1);
			break;
		case eOnHidePPTCheckEditPanel:
			editFunction.executeFunction(PhBaseDefine$CmdFunction.DOC_PANEL_HIDE_PPT_CHECK);
			break;
		default:
			super.onActivityEvent( msg, param1, param2, param3, param4, object );
			break;
		}
	}

	@Override
	public void onInlineMenuCommand(int command) {
		// Commands 4, 33, 74, 47 and 48 run only when showModifyError reports no block. Command 24
		// is sent with the touch position and mode, and everything else goes to the base class.
		if (command != 4) {
			if (command == 24) {
				editFunction.executeCommand(PhBaseDefine$CmdType.INLINEMENU_EVENT, 24, getDocView().getTouchPosition(), 2, documentState.getMode());
				return;
			}
			if (command != 33 && command != 74 && command != 47 && command != 48) {
				super.onInlineMenuCommand(command);
				return;
			}
		}
		// 수정할 수 없는 시트면 메시지만 표시한다
		if (!showModifyError(0)) {
			editFunction.executeCommand(PhBaseDefine$CmdType.INLINEMENU_EVENT, command);
		}
	}

	public boolean isSheetEditable() {
		return TablePropertyBase.getInstance().getSheetProperty().editable;
	}
	
	public SheetCellAPI.CellInfo getCellInfo() {
		return cellInfo;
	}

	@Override
	public void onSheetTabBarCmd(SheetTabBarDefine$SheetTabBarCmd cmd) {
		switch(cmd)
		{
			case REQUEST_FOCUS_SURFACE_VIEW:
			{	
				getDocView().requestFocus();
				break;
			}	
			case REQUEST_FOCUS_CURRENT_SHEET_TAB:
			{
				getDocView().requestFocus();
				sheetTabBar.requestCurrentTabFocus();
				break;
			}	
			case INPUT_CONFIRM_NONE:
			{
				getCellEditLayout().setVisibility(View.GONE);
				SheetEngine.getInstance().setInputField(6);
				setInputState( 1, true );
				break;
			}
			case CLICK_TAB_BUTTON:
			{
				switch(getActionMode()) 
				{
					case FIND:
                		actionBar.sendCommand(ActionBarDefine$ActionBarCmd.REQUEST_FOCUS_FIND);
                		break;
					default:
						break;
				}				
				
				( (DocEditFunction )editFunction).getPanel().refresh();
				break;

			}
			case CLICK_ADD_BUTTON:
			{
				if(documentState.isDocumentProtected() || isEngineBusy()) {
					break;
				}
				// Multi-selection is ended before the sheet is added so the new sheet starts in
				// normal mode.
				if(getActionMode() == PhBaseDefine$PhActionMode.MULTI_SELECT) {	
					//멀티선택 종료
					ShapeAPI.getInstance().setMultiSelection(false);
					//멀티선택 해제
					setActionMode(PhBaseDefine$PhActionMode.NORMAL);
				} 
				if(getActionMode() != PhBaseDefine$PhActionMode.FIND)
					TextInputHelper.hideSoftInput(getActivity());
				// The new sheet's index equals the current count, so it is appended after the last
				// sheet. With 3 sheets it gets index 3.
				int newSheet = SheetEngine.getInstance().getSheetCount();
				SheetEngine.getInstance().edit(0, null, newSheet, 0, 0, 0);
				
				formulaPending = true;
				
				if(!isInputBlocked()) {
					onActivityEvent(PhBaseDefine$ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
					
					setFunctionBarVisibility(View.GONE);
					formulaEditText.setVisibility(View.GONE);
				}
				
				switch(getActionMode()) 
				{
				case FIND:
					actionBar.sendCommand(ActionBarDefine$ActionBarCmd.REQUEST_FOCUS_FIND);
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

			case CLEAR_FOCUS_CURRENT_SHEET_TAB: {
				if(sheetTabBar.getCurrentTab() != null) {
					sheetTabBar.getCurrentTab().clearFocus();
				}
				break;
			}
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
	@Override
	public boolean isKeyboardAllowed() {
		// Bit 4 of cursorOffset gates the keyboard. setInputState(1, ...) clears it, so after
		// INPUT_CONFIRM_NONE the keyboard is not allowed.
		return (cursorOffset & 4) != 0;
	}

	public boolean isSheetHidden() {
		return SheetEngine.getInstance().isWholeRows();
	}

	public void updateCurrencyInput() {
		// Types 2, 3, 4, 5, 7 and 8 map to a currency prefix, and both 7 and 8 use the same
		// string. Any other positive type gets an empty prefix.
		if (m_cellFormatInfo.currencyType > 0) {
			CharSequence currencyChar = "";
			int formatType = m_cellFormatInfo.currencyType;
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
		} else if (m_cellFormatInfo.category == 6) {
			// With category 6 a "%" is appended, so cell text "12" shows as "12%".
			formulaEditText.setText((CharSequence)(cellEditText.getText().toString() + "%"));
		}
	}

	public boolean isSearchMode() {
		return filterPending;
	}

	public void updateOutlineVisibility(int m) {
		if(getToolbarVisibility() == View.VISIBLE) {
			// Mode 2 shows the cell editor and mode 1 hides it. Both apply only while the toolbar
			// is visible, and other values are ignored.
			if(m == 2) {
				if(!getCellEditLayout().isShown()) showCellEditor();
			} else if(m == 1) {
				if(getCellEditLayout().isShown()) getCellEditLayout().setVisibility(View.GONE);
			}
		}
		
	}

	@Override
	public boolean onKeyHandled(boolean onPanel) {
		// Key input is refused in viewer mode, on pivot or chart sheets, on a protected document
		// when the key comes from a panel, while busy, and while a panel is open.
		if(B2BConfig.isFullEditMode() == false && isViewerMode()) {
			return false;
		} else if(isPivotTableSheet() || isChartSheet()) {
			return false;
		} else if(documentState.isDocumentProtected() && onPanel) {
			return false;
		} else if( ((OfficeDocumentState)documentState).isBusy() == true) {
			return false;
		} else if (activePanel!=null && activePanel.isOpened()) {
			return false;
		} else {
			// An active crop is cancelled and the mode reset before the keypad closes and the edit
			// state is reset.
			if(getActionMode() == PhBaseDefine$PhActionMode.CROP) {
				setActionMode(PhBaseDefine$PhActionMode.NORMAL);
				ShapePropertyAPI.getInstance().cancelCrop(0, 1);
			}

			onActivityEvent(PhBaseDefine$ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
			resetEditState();
			return true;
		}
	}
}
