/*
 * A full-screen grid editor for a chart's data. The row and column counts come from ChartAPI's
 * layout options, and each cell's text comes from getCellTexts. The cells are TextViews in a
 * TableLayout, and each id encodes its position as 10000 + 100 × (row index + 1) + column index.
 * Tapping a cell loads its text into a single EditText, and every edit to that text is written
 * straight back with setCellText and marks the data as changed. Enter, Done or Next moves the
 * selection one row down. The done button invalidates the chart when anything changed and closes
 * the activity; cell taps that arrive after finish are ignored.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.fileutil.MediaUtils.FeatureFlags;
import app.ui.AppLog;
import app.core.util.DisplayUtil;

import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.util.TouchTextHelper;
import app.ui.BaseActivity;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;

public class ChartDataActivity extends BaseActivity
{
	EditText cellEditor = null;
	TextView selectedCell = null;
	TextView cellInfo = null;
	TextView sheetTitle = null;

	ImageButton doneButton = null;

	/**
	 * Given the selected cell so it can mark or scroll to that cell. It is cleared in finish, so
	 * users check it for null.
	 */
	ScrollView2 chartScrollView = null;

	/**
	 * Largest zero-based row and column written so far. commitCell only raises them from their
	 * starting value of -1.
	 */
	int selectedRow = -1;
	int selectedColumn = -1;

	/**
	 * Letter table read by columnName, where index 0 is column 1.
	 */
	char[] columnLetters = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	boolean pptChart = true;

	/**
	 * Holds the row and column counts, read in loadChartData. It must be loaded before the header
	 * and grid are built.
	 */
	ChartAPI.ChartLayoutOptions chartData = null;

	/**
	 * Set by commitCell. confirmAndFinish only invalidates the chart when it is true.
	 */
	boolean dataChanged = false;

	/**
	 * Set in finish so that cellClickListener ignores taps arriving after the activity starts
	 * closing.
	 */
	boolean finished = false;

	private int dpToPx(float p_DP)
	{
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, p_DP, getResources().getDisplayMetrics());
	}

	View.OnClickListener cellClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View p_View)
		{
			if(finished){
			    return;
		    }
			// A tap on the editor itself only resets its text colour and leaves the selection
			// unchanged.
			if(p_View.getId() == cellEditor.getId()){
				cellEditor.setTextColor(Color.BLACK);
				return;
			}

			p_View.setSelected(true);

			if(selectedCell != null && p_View.getId() != selectedCell.getId()){
				/**
				 * @brief 선택된 셀의 Id와 이전 선택 셀의 Id가 다를 경우 기존 셀의 선택을 해제한다.
				 * ** 이전 셀과 기본 셀의 값이 다를 경우 :  셀 값을 저장한다.
				 */
				selectedCell.setSelected(false);
				
				// If the editor still differs from the old cell, that text is saved before the
				// selection moves. When the watcher has already committed each keystroke, the two
				// match and nothing is written.
				if(selectedCell.getText().toString().compareTo(cellEditor.getText().toString()) != 0){
					commitCell();
				}
			}

			TextView l_Cell = (TextView)p_View;

			if(l_Cell.getText().toString().length() == 0)
			{
				// For id 10102 the column is 2 and the row is 101 % 100 = 1, so an empty cell gets
				// the hint "(B1)".
				int l_Column = p_View.getId() % 100;
				int l_Row = p_View.getId() / 100 % 100;

				String l_hint = columnName(l_Column);
				l_hint = '(' + l_hint + l_Row + ')';
				cellEditor.setHint(l_hint);
			}

			selectedCell = l_Cell;
			cellEditor.setText(l_Cell.getText());
			// All text is selected so that typing replaces the cell's value.
			cellEditor.setSelection(0, cellEditor.getText().length());
			
			updateCellInfo();
			
			/**
			 * @brief sroller View 셀의 영역을 표시하는 기능 구현
			 * @see ScrollView2
			 */
			if(chartScrollView != null){
				chartScrollView.selectedView = selectedCell;
			}

			int l_InputType = cellEditor.getInputType();
			
			
			/**
			 * @brief 들어온 Id의 자리 설정 구분.
			 * ** 10102 ~ 10119 는 Cell 중에 X 좌표축 자리의 좌표
			 * ** Y 축 자리의 좌표는 1 로 끝나기 때문에 10자리의 수를 100으로 나눈 나머지로 X 와 Y 축 구분 가능
			 */
			int type = 1;
			// Cells in the first grid row (ids 10102 to 10119) or in column 1 get one input type;
			// every other cell gets the other.
			if (p_View.getId() >= 10102 && p_View.getId() <= 10119 || p_View.getId() % 100 == 1) {
				type = 1;
			}
			else
				type = 12290;
			
			/**
			 * @see TouchTextHelper
			 */
			cellEditor.setInputType(type);
			TouchTextHelper.showKeyboard(cellEditor);
			cellEditor.requestFocus();
		}
	};

	View.OnClickListener doneClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			int id = view.getId();
			// Only the done button is handled here.
			if(id == IdRes.activie_done_button)
			{
				confirmAndFinish();
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(FeatureFlags.isGuestMode())
		{
		    DisplayUtil.applyGuestMode(this);
		}

		setContentView(LayoutIds.chart_data);
		chartScrollView = (ScrollView2)this.findViewById(IdRes.scrollChartView);
		sheetTitle = (TextView)this.findViewById(IdRes.data_sheet_title);

		cellEditor = (EditText)findViewById(IdRes.editText1);
		cellInfo = (TextView)findViewById(IdRes.data_sheet_cellinfo);
		
		doneButton = (ImageButton)findViewById(IdRes.activie_done_button);
		doneButton.setEnabled(true);
		doneButton.setOnClickListener(doneClickListener);

		cellEditor.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Done, Next or a hardware Enter press commits any pending difference and moves to
				// the cell below. Returning true consumes the event.
				if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
						|| (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
				{
					if(selectedCell != null)
					{
						if(selectedCell.getText().toString().compareTo(cellEditor.getText().toString()) != 0){
							commitCell();
						}

					}
					selectCell();
					updateCellInfo();
					
					return true;
				}
				return false;
			}
		});

		// This extra, which defaults to false, only changes the action bar background.
		pptChart = getIntent().getBooleanExtra("PPT_CHART", false);

		if(pptChart)
		{
			// Color
			LinearLayout l_sheet_actionbar = (LinearLayout) findViewById(IdRes.data_sheet_actionbar);
			l_sheet_actionbar.setBackground(getResources().getDrawable(DrawableRes.title_bg_pptx));
		}
	
		TableLayout t = (TableLayout)findViewById(IdRes.TableGrid);

		// Order matters. The header and grid read their counts from chartData, and fillCells needs
		// the cell views and the first selection that initGrid creates.
		loadChartData();
		initHeader(t);
		initGrid(t);
		fillCells();

		int l_InputType = cellEditor.getInputType();
		// Adds the text class flag to whatever input type the layout declared.
		cellEditor.setInputType(l_InputType | InputType.TYPE_CLASS_TEXT);

		cellInfo.requestFocus();
		// The watcher is attached only after fillCells has put the first cell's text into the
		// editor, so that initial setText does not commit anything.
		cellEditor.addTextChangedListener(new CellTextWatcher());
		cellEditor.setOnClickListener(cellClickListener);
	}

	@Override
	public void finish()
	{
		super.finish();
		// Clearing chartData and the scroll view and setting finished keep later callbacks from
		// using them.
		chartData = null;
		chartScrollView = null;
		finished = true;
	}

	private void loadChartData()
	{
		chartData = ChartAPI.getInstance().getLayoutOptions();
	}

	private int getRowCount()
	{
		return chartData.rowCount;
	}

	private int getColumnCount()
	{
		return chartData.columnCount;
	}

	private void fillCells()
	{
		int rowCount = getRowCount();
		int actColumnCount = getColumnCount();

		for(int l_RowIndex=0; l_RowIndex<rowCount; ++l_RowIndex)
		{
			// getCellTexts(0, row) gives one string per column. Data row r, column c goes to the
			// view with id 10000 + 100 × (r + 1) + c + 1; for example, row 0, column 1 goes to
			// 10102.
			String[] texts = ChartAPI.getInstance().getCellTexts(0, l_RowIndex);
			for(int l_ColumnIndex=0; l_ColumnIndex<actColumnCount; ++l_ColumnIndex)
			{
				TextView l_TextView = (TextView)this.findViewById((l_RowIndex+1) * 100 + 10000 + l_ColumnIndex + 1);
				if(l_TextView != null)
				{
					// A null text and the "#PoEmpty!Cell" marker both show as an empty cell.
					if(texts[l_ColumnIndex] != null && !texts[l_ColumnIndex].equals("#PoEmpty!Cell"))
						l_TextView.setText(texts[l_ColumnIndex]);
					else
						l_TextView.setText("");
				}
			}
		}

		// Loads the cell that initGrid selected into the editor.
		cellEditor.setText(selectedCell.getText());
		cellEditor.setSelection(0, cellEditor.getText().length());
	}

	private int getMaxColumnCount()
	{
		return chartData.columnCount;
	}

	private void initHeader(TableLayout l_GridLayout)
	{
		TableRow row = new TableRow(this);

		// Despite its name, this counts header columns. It is at least 8, or the chart's column
		// count if larger, plus 2; for example, 5 chart columns give 10 header cells.
		int rowCount = 8;
		int columnCount = getMaxColumnCount();
		if(rowCount < columnCount)
			rowCount = getMaxColumnCount();

		for(int j = 0; j < rowCount + 2; j++)
		{
			TextView txt = new TextView(this);
			txt.setWidth(dpToPx(50f));
			// Cell 0 is the narrow corner above the row numbers. The others are labelled A, B, C
			// and so on by columnName(j).
			if(j == 0)
			{
				txt.setWidth(dpToPx(30f));
			}
			else
			{
				String l_HeaderName = columnName(j);
				AppLog.logError("TEST", "[initHeader] header : " + l_HeaderName);
				txt.setText( l_HeaderName);
			}
			txt.setGravity(Gravity.CENTER);
			TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 0);
			txt.setLayoutParams(lp);
			txt.setBackgroundResource(DrawableRes.sheet_base_column_bar_bg);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
			txt.setTextColor(getResources().getColor(ColorRes.officeview_chart_data_row_column_first_text_color));
			row.addView(txt);
		}
		l_GridLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
	}

	private void initGrid(TableLayout l_GridLayout)
	{
		int rowCount = getRowCount();
		// The grid has at least 8 × 8 data cells, grows to the chart's counts, and adds 2 spare
		// rows and columns. A chart with 3 rows and 12 columns gives 10 rows of 14 cells.
		if(8 >= rowCount)
			rowCount = 8;
		else
			rowCount = getRowCount();

		int columnCount = 8;
		if(8 < getMaxColumnCount())
			columnCount = getMaxColumnCount();

		rowCount += 2;
		columnCount += 2;

		for(int i = 0; i < rowCount; i++)
		{
			TableRow row = new TableRow(this);
			row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			row.setBackgroundColor(getResources().getColor(ColorRes.officeview_chart_data_row_column_background_color));
			for(int j = 0; j < columnCount; j++)
			{
				TextView txt = new TextView(this);
				// Row i, column j gets id 10000 + 100 × (i + 1) + j, so the first row's ids start
				// at 10100.
				txt.setId((i + 1) * 100 + 10000 + j);
				txt.setGravity(Gravity.CENTER);
				TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, 1, 1);
				txt.setLayoutParams(lp);

				// Column 0 shows the 1-based row number and has no click listener; the other
				// columns are editable cells.
				if (j == 0) {
					txt.setTextColor(getResources().getColor(ColorRes.officeview_chart_data_row_column_first_text_color));
					txt.setBackgroundColor(getResources().getColor(ColorRes.officeview_chart_data_row_column_first_background_color));
					txt.setText( Integer.toString(i + 1));
					txt.setWidth(dpToPx(23.33f));
				} else {
					txt.setTextColor(getResources().getColor(ColorRes.officeview_chart_data_text_color));
					txt.setBackgroundResource(DrawableRes.chart_textview_selector);
					txt.setOnClickListener(cellClickListener);
					txt.setWidth(dpToPx(73.33f));
					txt.setFocusable(true);
					txt.setClickable(true);				
				}
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
				txt.setSingleLine(true);
				txt.setHeight(dpToPx(24));
				row.addView(txt);
			}
			l_GridLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		}

		// 10101 is the first editable column of the first row and is disabled. The selection
		// starts at 10102, next to it.
		TextView l_TextView = (TextView)findViewById(10101);
		l_TextView.setEnabled(false);

		selectedCell = (TextView)findViewById(10102);
		selectedCell.setSelected(true);
	}

	
	/**
	 * @brief 선택된 Cell 의 text 값을 변경할 수 있는 기능
	 */
	private void commitCell()
	{
		if(selectedCell != null)
		{
			selectedCell.setText(cellEditor.getText().toString());
			selectedCell.setGravity(Gravity.LEFT);
			selectedCell.setGravity(Gravity.CENTER);
			// For id 10102 the offset is 102, which gives row 1 and column 2, written to ChartAPI
			// at zero-based (0, 1).
			int l_CellID = selectedCell.getId() - 10000;
			int l_Row = l_CellID / 100;
			int l_Column = l_CellID % 100;
			// These fields only grow, so they keep the furthest position edited.
			if(selectedRow < (l_Row - 1)){
				selectedRow = l_Row - 1;
			}
			if(selectedColumn < (l_Column - 1)){
				selectedColumn = l_Column - 1;
			}
			ChartAPI.getInstance().setCellText(l_Row - 1, l_Column - 1, cellEditor.getText().toString());
			dataChanged = true;
		}
	}

	/**
	 * @brief 
	 * ** 입력창의 텍스트가 바뀌었을 때 선택된 Cell 에 반영하는 콜백 
	 */
	private class CellTextWatcher implements TextWatcher
	{
		@Override
		public void afterTextChanged(Editable s) { }

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Any change that makes the editor differ from the selected cell is committed at once,
			// so each keystroke reaches ChartAPI. Loading the editor from the cell just selected
			// leaves them equal and writes nothing.
			if(selectedCell != null)
			{
				if(selectedCell.getText().toString().compareTo(cellEditor.getText().toString()) != 0){
					commitCell();
				}
			}
		}
	}
	
	

	/**
	 * @brief 열 번호(1부터)를 열 이름(A, B, ..., AA ...)으로 변환
	 */
	private String columnName(int index)
	{
		String l_Result;
		StringBuilder l_SB = new StringBuilder();

		// Indexes 1 to 26 map straight to one letter.
		if(index < 27){
			l_Result = l_SB.append(columnLetters[index - 1]).toString();
		}
		else {
			// A larger index splits into a leading part and a last letter. For 28, the quotient is
			// 1 and the remainder is 1, so "A" + "B" gives "AB".
			int quotient = (index - 1) / 26;
			int remainder = (index - 1) % 26;

			// A quotient of 26 or more is turned into letters by calling columnName again.
			if((quotient / 26) > 0){
				l_SB.append(columnName(quotient));
			}
			else {
				l_SB.append(columnLetters[quotient - 1]);
			}

			l_SB.append(columnLetters[remainder]);
			l_Result = l_SB.toString();
		}
		return l_Result;
	}

	private void updateCellInfo()
	{
		// Same id decoding as commitCell, so id 10102 shows " (B1)".
		int l_CellID = selectedCell.getId() - 10000;
		int l_Row  = l_CellID / 100;
		int l_Column = l_CellID % 100;

		String l_Info = "";
		String l_Temp = columnName(l_Column);
		l_Info = l_Info + " (" + l_Temp + Integer.toString(l_Row) + ")";

		cellInfo.setText(l_Info);
	}
	
	/**
	 * @brief 현재 선택된 Cell 의 아래 Cell 로 선택을 옮기고 스크롤 위치를 맞춘다
	 */
	void selectCell(){
		// Adding 100 to the id gives the cell one row down in the same column. In the last row
		// nothing is found, and the selection stays.
		TextView l_TextView = (TextView)findViewById(selectedCell.getId() + 100);
		if(l_TextView == null)
			return;

		if(l_TextView.getText().toString().length() == 0)
		{
			int l_Column = l_TextView.getId() % 100;
			int l_Row = l_TextView.getId() / 100 % 100;

			String l_HintStr = columnName(l_Column);

			l_HintStr = '(' + l_HintStr + l_Row + ')';
			cellEditor.setHint(l_HintStr);
		}

		this.selectedCell.setSelected(false);
		this.selectedCell = l_TextView;
		this.selectedCell.setSelected(true);

		cellEditor.setText(selectedCell.getText());
		cellEditor.setSelection(0, cellEditor.getText().length());
		int l_Id = selectedCell.getId();
		// Same input-type rule as in cellClickListener.
		cellEditor.setInputType((l_Id >= 10102 && l_Id <= 10119 || l_Id % 100 == 1) ? 1 : 12290);
		if(chartScrollView != null)
		{
			chartScrollView.selectedView = selectedCell;
			// Unlike a tap, moving by key also scrolls the grid so the new cell comes into view.
			this.chartScrollView.scrollToSelected();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// The title is set again from resources so that it follows the new configuration.
		sheetTitle.setText(StringIds.dm_data_sheet);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// When any view holds focus, the soft keyboard is hidden so it does not stay open after
		// the activity leaves the foreground.
		View v = getWindow().getCurrentFocus();
		if(v != null)
		{
			((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * @brief 변경된 데이터가 있으면 차트에 반영하고 종료하는 기능
	 */
	private void confirmAndFinish()
	{
		// The chart is invalidated only if a cell was committed.
		if(chartData != null && dataChanged)
		{
			ChartAPI.getInstance().invalidate();
		}
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// The scroll view's root tree is released before the base class tears the activity down.
		ScrollView2 l_ScrollView = (ScrollView2)findViewById(IdRes.scrollChartView);
		if(l_ScrollView!=null)
		    DisplayUtil.releaseViewTree(l_ScrollView.getRootView());
		super.onDestroy();
	}

}
