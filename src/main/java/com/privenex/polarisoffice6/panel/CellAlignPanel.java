/*
 * Drives a spreadsheet cell alignment panel with two three-button groups, horizontal and vertical,
 * and a wrap-text checkbox. initViews sets the anchors and calls setupPanel, which builds the
 * views and then calls refreshPanel. refreshPanel reads the current cell format from SheetCellAPI,
 * stores the two alignment codes in fields, and maps them to button indices. Button presses go
 * through the two Handlers to TextAPI.setParaAlign, and checkbox clicks go to
 * TextAPI.toggleWrapText. setupHandlers uses both buttons, so initAlignButtons must have run
 * before it.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

public class CellAlignPanel extends BasePanel
{
	/** 정렬 */
	private PanelButtonImage alignHorizontalButton;
	private PanelButtonImage alignVerticalButton;
	/**
	 * Neither initial value matches a case in updateAlignButtons, so both groups show index 0
	 * until loadAlignState replaces these values.
	 */
	private int horizontalAlign = 268;
	private int verticalAlign = 271;
	
	/**
	 * Created in setupHandlers, one per button group, and registered on the matching
	 * PanelButtonImage.
	 */
	Handler horizontalAlignHandler;
	Handler verticalAlignHandler;
	
	/** 자동 줄 바꿈 */
	private CheckBox wrapTextCheck;

	
	public CellAlignPanel( DocumentFragment fragment )
	{
		super(fragment, LayoutIds.panel_edit_cell_align);
	}
	
	/**
	 * Maps the stored engine codes to button indices. Horizontal codes 1..3 map to 0..2 and
	 * vertical codes 0..2 map to 0..2. Any other code leaves index 0, so horizontalAlign 3 selects
	 * the third button and 7 selects the first.
	 */
	private void updateAlignButtons()
	{
		int horizontalAlignView = 0;
		switch ( horizontalAlign )
		{
		case 1:
			horizontalAlignView = 0;
			break;
		case 2:
			horizontalAlignView = 1;
			break;
		case 3:
			horizontalAlignView = 2;
			break;
		}
		
		if( horizontalAlignView == -1 )
			alignHorizontalButton.clearSelection();
		else
			alignHorizontalButton.setSelection( horizontalAlignView );
		
		int verticalAlignView = 0;
		switch( verticalAlign )
		{
		case 0:
			verticalAlignView = 0;
			break;
		case 1:
			verticalAlignView = 1;
			break;
		case 2:
			verticalAlignView = 2;
			break;
		}
		alignVerticalButton.setSelection( verticalAlignView );
		
	}
	
	private void initAlignButtons()
	{
		alignHorizontalButton = (PanelButtonImage)panelView.findViewById( IdRes.btn_horizontal_align );
		alignHorizontalButton.setStyleType(styleType);
		// Both groups get three entries, which match the three indices updateAlignButtons selects
		// and the three codes each handler maps.
		alignHorizontalButton.initSimple( 3, true, ArrayIds.sheet_align_01 );

		alignVerticalButton = (PanelButtonImage)panelView.findViewById( IdRes.btn_vertical_align );
		alignVerticalButton.setStyleType(styleType);
		alignVerticalButton.initSimple( 3, true, ArrayIds.fontpara_align_02 );
	}
	
	View.OnClickListener wrapTextClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			onWrapTextClick();
		}
	};
	
	private void initWrapTextCheck()
	{
		wrapTextCheck = (CheckBox)panelView.findViewById( IdRes.slide_btn_wrap_text );
		wrapTextCheck.setOnClickListener( wrapTextClickListener );
		GUIStyleInfo.applyCheckBoxSelector(wrapTextCheck, styleType);
	}

	@Override
	public void refreshPanel()
	{
		// The reads below touch wrapTextCheck and the button fields, which are only assigned once
		// the panel is initialized.
		if(!initialized) {
			return;
		}
		// loadAlignState must fill the fields before updateAlignButtons maps them, or the buttons
		// show the previous cell's state.
		loadAlignState();
		updateAlignButtons();
		getWrapText();
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		super.setAnchorIds(IdRes.anchor_sheet_text_alignment, IdRes.anchor_sheet_text_control, 0, 0,0);
		super.setAnchorTitles(StringIds.dm_align, StringIds.dm_arrange_wrap, 0, 0,0);
		setupPanel();
	}

	@Override
	public void releaseViews()
	{
		if(!initialized) {
			return;
		}
		
		super.releaseViews();
		TextView textView;
		if(alignHorizontalButton != null)
		{
			alignHorizontalButton.refreshTitle();
		}
		if(alignVerticalButton != null)
		{
			alignVerticalButton.refreshTitle();
		}
		
		if( (textView = (TextView) panelView.findViewById(IdRes.form_title_wrap_text)) != null)
		{
			textView.setText(StringIds.dm_arrange_wrap);
		}
	}
	
	/**
	 * CellFormat으로 부터 정보를 가져와서 panel에 세팅한다. 
	 */
	public void getWrapText()
	{
		// The checkbox is checked exactly when spanRows is nonzero. Any nonzero value counts, not
		// just 1.
		SheetCellAPI.CellFormat cellFormat = SheetCellAPI.getInstance().getDetails();
		
		// Wrap Text
		wrapTextCheck.setChecked( (cellFormat.spanRows!=0) ? true : false );
	}

	@Override
	protected void setupHandlers()
	{
		super.setupHandlers();

		horizontalAlignHandler = new Handler()
		{
			@Override
			public void handleMessage( Message msg )
			{
				// msg.arg1 1, 2 and 3 become LEFT, CENTER and RIGHT. Any other value sends NONE to
				// the engine.
				TextAPI.PARA_ALIGN horizontalAlign = TextAPI.PARA_ALIGN.NONE;
				switch (msg.arg1) {
				case 1:
					horizontalAlign = TextAPI.PARA_ALIGN.LEFT;
					break;
				case 2:
					horizontalAlign = TextAPI.PARA_ALIGN.CENTER;
					break;
				case 3:
					horizontalAlign = TextAPI.PARA_ALIGN.RIGHT;
					break;
				}
				TextAPI.getInstance().setParaAlign(horizontalAlign, true);
			}
		};
	
		verticalAlignHandler = new Handler()
		{
			@Override
			public void handleMessage( Message msg )
			{
				TextAPI.PARA_ALIGN verticalAlign = TextAPI.PARA_ALIGN.NONE;
				// Adding 4 shifts arg1 1..3 to 5..7. For example, arg1 2 becomes 6 and sends
				// MIDDLE, and values outside 1..3 send NONE.
				switch ( msg.arg1 + 4 ) {
				case 5:
					verticalAlign = TextAPI.PARA_ALIGN.TOP;
				break;
				case 6:
					verticalAlign = TextAPI.PARA_ALIGN.MIDDLE;
				break;
				case 7:
					verticalAlign = TextAPI.PARA_ALIGN.BOTTOM;
				break;
				}
				TextAPI.getInstance().setParaAlign(verticalAlign, true);
			}
		};
		// The groups are registered with ids 0 and 1 on separate handlers, so each handler only
		// sees presses from its own group.
		alignHorizontalButton.setMessageHandler( horizontalAlignHandler, 0 );
		alignVerticalButton.setMessageHandler( verticalAlignHandler, 1 );
	}
	
	/*
	 * 정렬 관련 정보를 가져온다.
	 */
	public void loadAlignState()
	{
		SheetCellAPI.CellFormat cellFormat = SheetCellAPI.getInstance().getDetails();
		// The horizontal code is taken from patternType and the vertical code from shrinkFlag,
		// exactly as the fields are named here.
		horizontalAlign = cellFormat.patternType; 
		verticalAlign = cellFormat.shrinkFlag; 
	}
	
	public void setupPanel()
	{
		initAlignButtons();
		initWrapTextCheck();
		refreshPanel();
	}
	
	public void onWrapTextClick()
	{
		// The checkbox's own checked state is not passed. The engine flips its current value, and
		// getWrapText shows the result on the next refresh.
		TextAPI.getInstance().toggleWrapText();
	}
	
}
