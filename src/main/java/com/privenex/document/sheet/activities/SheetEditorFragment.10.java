package com.privenex.document.sheet.activities;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.insert.control.InsertController;
import app.sheet.engine.SheetEngine;
import app.ui.AppLog;
import com.privenex.common.event.EventHub;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBarView;
import com.privenex.document.sheet.popup.SheetEditPopup;
import com.privenex.document.sheet.popup.SheetValidationPopup;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyBase;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocumentView;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.office.table.TableEditor;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import java.util.ArrayList;

public class SheetEditorFragment extends EvBaseEditorFragment 
							implements DocumentActionBar2.SwipeListener,
										 EvListener.EngineSheetListener,
										 EventHub.EventListener, TableEditor
{    
	private static final int REQ_ACT_NUMBER_FORMAT = 46;

    // formula bar and cell editor views
    private FrameLayout bottomFrame;
    private LinearLayout formulaBarLayout;
    private LinearLayout cellEditLayout;
    private ExEditText barEditText;
    private SheetValidationPopup formulaHelper;
    protected ExEditText cellEditText;
    protected ImageButton collapseButton;
    protected ImageButton expandButton2;
    private InputMethodManager inputMethodManager;
    private boolean formulaPending;
    private String currentText = "";
    private String formulaText = "";
    private int selectionStart = 0;
    private int selectionEnd = 0;

    // cell format 
    private SheetCellAPI.CellFormat cellFormatInfo = null;
    // cell info
    private SheetCellAPI.CellInfo       cellInfo;
    
    protected SheetEditPopup activePopup = null;

    private String currentSheetKey;
    
    private SheetTabBarView sheetTabBar = null;
    
    public static String tableStyleName;
    private ArrayList<Integer> partialLoadedSheets;
    private boolean enterPending = true;
    
    private boolean gridLineShown = false;
    private int lastSelectedIndex2;
    
    private LinearLayout chartDataRangeLayout = null;
    private EditText chartDataRangeEditText = null;
    
    private int lastSelectedTab = 0;

    private boolean dataValidationActive = false;
    
    @Override
    protected boolean supportsFormulaBar() {
    	return false;
    }

	@Override
	public void onActionBarCommand(int id)
	{
	    switch(id)
	    {
	    case 18:
	    	InsertController.getInstance().insertTable(null, false, 23);
	    	break;

	    case 19:
	    	commandHandler.handleCommand(PhBaseDefine.CmdType.ACTIONBAR_EVENT,
					id,
					Boolean.FALSE);	    
	        break;

	    // The input field is reset only when the keyboard is allowed. An open function bar is
	    // hidden before the base class handles the id.
	    case 132:
			if(isKeyboardAllowed())
			{	    	
				SheetEngine.getInstance().setInputField( 0 );
			}
	    	if( formulaBarLayout.getVisibility() == View.VISIBLE )
	    		setFunctionBarVisibility( View.GONE );
	    	super.onActionBarCommand(id);
	        break;

	    // Ids 262 and 328 both return to normal action mode and show the sheet tab bar again. Here
	    // the chart range entry is also hidden and cleared, and ChartAPI is reset.
	    case 262:
	    	setActionMode( PhBaseDefine.PhActionMode.NORMAL );
	    	actionBarManager.sendCommand( ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0 );
	    	chartDataRangeLayout.setVisibility(View.GONE);
	    	chartDataRangeEditText.setText(null);
	    	ActionBarManager manager = actionBarManager;
	    	if (manager != null) {
	    		manager.refresh();
	    	}
	    	ChartAPI.getInstance().reset();
	    	onSheetTabBarCmd( SheetTabBarDefine.SheetTabBarCmd.SHOW );
	        break;

	    case 294:
	    	onSheetTabAction();
	    	break;

	    case 328:
	    	setActionMode( PhBaseDefine.PhActionMode.NORMAL );
	    	actionBarManager.sendCommand( ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0 );
	    	onSheetTabBarCmd( SheetTabBarDefine.SheetTabBarCmd.SHOW );
			// The commit comes before the select, so lastSelectedIndex2 is re-applied with the
			// shared static tableStyleName after the change is stored.
			TablePropertyBase.getInstance().commit();
			TablePropertyBase.getInstance().select(lastSelectedIndex2, tableStyleName);
	        break;

	    default:
	        super.onActionBarCommand(id);
	    }
	}
    
    /**
     * Refreshes cellFormatInfo before branching. General and Text apply wrap text directly with no
     * dialog. Every other handled type opens a list screen with its current format index in
     * "number_type". That screen's result comes back under REQ_ACT_NUMBER_FORMAT.
     */
    public void showFormatDialog(int nMessage)
    {
		int intCmd = ((PhDocumentView) mPHWordView).getIntCmd();

		cellFormatInfo = SheetCellAPI.getInstance().getDetails();
		
		SheetCellAPI api = SheetCellAPI.getInstance();
		SheetCellAPI.SheetCellFormatType formatType = api.getFormatType(nMessage);
		int iFormatIndex =0;
		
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
		// Currency and accounting use the same list screen. Only the passed index differs.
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
		// Date, time and fraction all use SheetNumberListDate.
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
    	// The tab bar is created on first use only. Later calls just make it visible again.
    	if (sheetTabBar == null)
    		sheetTabBar = new SheetTabBarView(this);
    	sheetTabBar.setVisible(true);
    }

    public void clearSheetSelection()
	{
		SheetCellAPI.getInstance().clearNotes();
	}

	/**
	 * partialLoadedSheets is dropped before the tab bar refresh, so the new sheet does not see old
	 * load state.
	 */
	public void onSheetChanged(int nIndex)
	{
		partialLoadedSheets = null;
		onSheetTabBarCmd( SheetTabBarDefine.SheetTabBarCmd.REFRESH );
		updateProgressView( ProgressViewType.SHEET );
	}

	@Override
	public String getEditingText()
	{
		return formulaText;
	}

	public void updateEditorPosition()
	{
		// The diagonal edge point is used only when both coordinates of the left point are above
		// 1. Otherwise the right point is used.
		final int cellLeft = cellInfo.left.x > 1 && cellInfo.left.y > 1 ? cellInfo.diagonalEdge.x : cellInfo.right.x;
		final int cellTop = cellInfo.left.x > 1 && cellInfo.left.y > 1 ? cellInfo.diagonalEdge.y : cellInfo.right.y;
		// The 4 px offset is subtracted only when the coordinate is larger than it, so a margin
		// never goes negative. For example, 10 becomes 6 and 3 stays 3.
		final int leftMargin = ( cellLeft > getPopupOffset() ? cellLeft -  getPopupOffset() : cellLeft );
		final int topMargin = ( cellTop > getPopupOffset() ? cellTop - getPopupOffset() : cellTop );
		final RelativeLayout.LayoutParams editorParams = (RelativeLayout.LayoutParams)cellEditLayout.getLayoutParams();

		editorParams.leftMargin = leftMargin;
		editorParams.topMargin = topMargin;
		cellEditLayout.setLayoutParams( editorParams );

		cellEditLayout.setPadding( getPopupPadding(), getPopupPadding(), getPopupPadding(), getPopupPadding() );
	}

	/**
	 * Starts in-cell editing with the given text. The engine is focused right after the edit
	 * field, and formulaText is set so getEditingText returns this text while the edit runs.
	 */
	public void beginCellEdit( 
							String text )
	{
		int textLength = text.length();
		
		cellEditText.requestFocus();
		SheetEngine.getInstance().focus();
		
		// The caret goes before the last character. For "abc" start and end are both 2. For empty
		// text they become -1.
		selectionStart = textLength - 1;
		selectionEnd = textLength - 1;
		
		setInputState( 0x10, false );
		cellEditText.setText(text);
		
		// A selection outside the text throws. The failure is logged and editing goes on without a
		// caret position.
		try{
			cellEditText.setSelection(selectionStart, selectionEnd);
		}catch(Exception ee){
			AppLog.logError("SheetEditorFragment", "Error occured : " + ee.getMessage() );
		}
		
		formulaText = text;
		
		expandButton2.setVisibility( View.GONE );
		collapseButton.setVisibility( View.VISIBLE );
	}
		
	@Override
	protected void clearEngineListener()
	{
		SheetEngine.getInstance().setSheetListeners(null, null, null);
	}

	/**
	 * Closes in-cell editing and gives focus back to the document view. The final text is read
	 * from the edit field only when the keyboard is allowed. Otherwise formulaText keeps its
	 * earlier value.
	 */
	public void endCellEdit()
	{
		if( isKeyboardAllowed() )
			formulaText = cellEditText.getText().toString();

		enterPending = false;
		R6(false);
		SheetEngine.getInstance().setInputField(0);
		documentView.requestFocus();
		setInputState(1, true);

		actionBarManager.refresh();
		setFunctionBarVisibility( View.GONE );
		
		// set Formula bar button
		collapseButton.setVisibility( View.GONE );
		expandButton2.setVisibility( View.VISIBLE );
		
		sheetHandler.sendEmptyMessage( 256 );
		
		cellEditLayout.setVisibility( View.GONE );
		
		onSheetTabBarCmd( SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON );
		
		// This needs the tab bar to exist already, which showSheetTabBar ensures. There is no null
		// check here.
		sheetTabBar.update();
		
		sheetTabBar.setVisible(true);
		updateButtonState();
	}

    public boolean isSingleCell()
    {
    	SheetCellAPI.CellFormat cellInfo = SheetCellAPI.getInstance().getDetails();
    	// True only when the span depth is exactly 1.
    	if( cellInfo.spanDepth == 1 ) 
			return true;			
		
		return false;
    }
	
	/**
	 * Registers this fragment for two listener slots along with commandHandler.
	 * clearEngineListener undoes this by passing nulls.
	 */
	@Override
    public void registerEngineListener()
    {
    	SheetEngine.getInstance().setSheetListeners( SheetEditorFragment.this,
    			SheetEditorFragment.this, commandHandler );
    }

    // writes the formula bar text into the current cell and redraws
    public void commitBarText()
    {
    	String barText = barEditText.getText().toString();
    	int textLength = barText.length();
    	String cellText = textLength == 0 ? "" : barText;
    	SheetEngine.getInstance().setEditMode(1);
    	SheetEngine.getInstance().setCellText(cellText, textLength);
    	SheetEngine.getInstance().setEditMode(0);
    	EvInterface.getInterface().IReDraw();
    }
    
    public boolean isDataValidationActive()
	{
		return dataValidationActive;
	}

    /**
     * Editing continues only when the sheet is not protected and the engine's pre-validation check
     * returns 0. In that case the text and selection are saved and focus returns to the field. Any
     * other result keeps the text in currentText and ends the edit.
     */
    public void onCellEditConfirm()
    {
    	int nRes = engineInterface.ICheckSelectionBeforeDataValidation();
    	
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

	/**
	 * A formula is any entry whose first character is '='. An empty field is never a formula.
	 */
	public boolean isFormulaInput()
	{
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

	@Override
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
			
    public class FormulaErrorPopup extends PopupWindow implements E.EV_SHEET_FORMULA_ERR_TYPE
	{
		TextView errorText;
		private SheetEditorFragment editor = null;
		
		private int offsetX = 0;
		private int offsetY = 0;
		
		/**
		 * sheetEditor must be a SheetEditorFragment, or the cast throws ClassCastException. The
		 * window is configured before the content view is set.
		 */
		public FormulaErrorPopup( 
									Fragment sheetEditor, 
									int x, 
									int y )
		{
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

			setFocusable(true);
			setTouchable(true);
			setOutsideTouchable(true);
		}
		
		private void initContentView()
		{
			
			LayoutInflater inflater = (LayoutInflater) editor.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			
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
			int errorType = editor.cellInfo.span.type;
		}
		
		/**
		 * New offsets take effect at the next showError.
		 */
		public void setOffset( int x, int y )
		{
			offsetX = x;
			offsetY = y;
		}

		/**
		 * The old state is cleared first. The popup is then placed at the stored offsets relative
		 * to the anchor view's window, with no gravity.
		 */
		public void showError()
		{
			hideError();
			
			showAtLocation( editor.getAnchorView(), Gravity.NO_GRAVITY, offsetX, offsetY);
			update();
		}
	}
    
    public enum InsertDeleteCellMode
    {
    	DELETE,
    	INSERT,
    	TABLE_INSERT,
    	DELETE_ROW,
    	DELETE_COL,
    }
    
    private enum mFxToolbar
	{
    	FX_NUMBER,
    	FX_OPERATOR,
    	FX_SIMBOL
	}
}
