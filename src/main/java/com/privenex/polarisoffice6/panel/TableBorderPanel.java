/*
 * Drives a table/cell border panel with a fill colour picker, a line style/colour/width button,
 * two border button groups and an arrange kit. It reads the engine's GUI_BORDER_EVENT through
 * EvInterface and turns nBorderMask bits into button selections in applyBorderMask. Border presses
 * go through borderHandler and borderMaskFromStyle to TablePropertyBase, and the state is then
 * re-read so the buttons match what the engine applied. The line listener stores lineType,
 * lineColor and lineWidth, which setBorderStyleOn sends when a border is turned on. docType 2
 * takes separate branches and treats the fragment as a SheetEditorFragment. initViews sets
 * initState to -1 so the first refresh does a full load.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import app.ui.AppLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.property.TablePropertyBase;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;
import com.privenex.polarisoffice6.panel.kit.PanelKitArrange;
import com.privenex.polarisoffice6.panel.kit.PanelLineButton;
import com.privenex.polarisoffice6.panel.kit.PanelLineTableButton;

public class TableBorderPanel extends BasePanel implements E.EV_BORDER_STYLE
{
	private TextView fillLabel		= null;
	private TextView lineLabel		= null;
	private TextView borderLabel	= null;
	private TextView arrangeLabel	= null;

	private CommonPanelColor colorPicker;	
	private PanelLineTableButton lineTableButton;	
	private PanelButtonImage borderButton01;
	private PanelButtonImage borderButton02;
	private PanelKitArrange arrangeKit;
	
	/**
	 * Read once in the constructor from the document category. Value 2 picks the branches that
	 * cast documentFragment to SheetEditorFragment, and 1 or 3 pick the other line-style mapping.
	 */
	private int docType = -1;
	/** -1: 최초 로딩 수행 필요, 0: 완료 */
	private int initState;
	
	/** 테이블 보더의 속성값 */
	private EV.GUI_BORDER_EVENT borderEvent;
	/** border On 시 사용할 선 색상 */
	private long lineColor = -16777216L;
	/** border On 시 사용할 선 종류 */
	private int lineType = 0;
	/**
	 * Updated by onLineWidthChanged and overwritten from lineTableButton each time
	 * setBorderStyleOn runs.
	 */
	private int lineWidth = 1;
	
	public TableBorderPanel(DocumentFragment fragment, EditPanelCommand panelBackHandler, boolean isVisibleArrangePanel)
	{
		super(fragment, panelBackHandler, LayoutIds.panel_edit_table_format);
		docType = fragment.getDocInfo().getCategory();
	}

	/**
	 * 현재 보더 상태값을 로딩하여 Panel() View에 적용한다.
	 * 최초 1회 UI 값 로드용.
	 */
	private void loadBorderState()
	{			
		// Full load used only on the first refresh after initViews. Unlike later refreshes, it
		// also applies the line width and, for docType 2, hides the arrange section.
		borderEvent = getBorderProperty();		
		applyBorderMask(false, borderEvent.nBorderMask);
		
		if(2 == docType)
		{
			// Fill Color
			colorPicker.setSelectedColor(  borderEvent.nCellColor.nColor , false);

			// Line
			if(lineTableButton != null)
			{
				lineTableButton.setColor(borderEvent.nBorderLeftColor.nColor);
				int lineTypeIdx = lineTypeFromStyle(borderEvent.nBorderStyle);
				// lineTypeFromStyle returns -1 for any style outside 1..13. In that case no line
				// type stays selected and the button colour is set to 0.
				if(lineTypeIdx == -1)
				{
					lineTableButton.resetLineTypes();
					lineTableButton.setColor(0L);
				}
				else
				{
					lineTableButton.setLineTypeSelection(lineTypeIdx);	
				}
				// Line Width
				lineTableButton.setWidthFloat(borderEvent.nBorderWidth/20f );
			}
			
			// Border Alignment
			arrangeLabel.setVisibility( View.GONE );
			arrangeKit.setVisibility( View.GONE );
			
			updateBorderButtons();
		}
		else
		{
			updateColorAndLine();
		}
	}

	private void updateBorderButtons()
	{
		
		// Buttons are re-enabled first so that a disable from an earlier single row or column
		// selection does not carry over to a wider selection.
		borderButton01.setButtonEnabled(0, true);
		borderButton01.setButtonEnabled(2, true);
		
		borderButton02.setButtonEnabled(2, true);
		borderButton02.setButtonEnabled(3, true);
		
		
		if( ((SheetEditorFragment)documentFragment).isSingleRowSelection() || ((SheetEditorFragment)documentFragment).isSingleColumnSelection() )
		{
			borderButton01.setButtonEnabled(0, false);
			borderButton01.setButtonEnabled(2, false);
			
			borderButton02.setButtonEnabled(2, false);
			borderButton02.setButtonEnabled(3, false);
		
		}
	}
	
	/**
	 * 보더 상태값 mask 정보에 따라 Panel 버튼의 선택 상태를 설정한다.
	 */
	private void applyBorderMask(boolean refresh, int borderMask) 
	{
		if (refresh) 
		{
			borderEvent = getBorderProperty();
			borderMask = borderEvent.nBorderMask;
		}
		
		// For extension type 16, five buttons of group 01 and two of group 02 follow
		// bBorderOutlineEnabled, where only 1 enables them. The property is fetched again here
		// instead of reusing borderEvent.
		if(documentFragment.getDocInfo().getDocExtType() == 16 )
		{
			boolean isOutlineOj = (getBorderProperty().bBorderOutlineEnabled == 1 ? true : false);
			borderButton01.setButtonEnabled(0, isOutlineOj);
			borderButton01.setButtonEnabled(1, isOutlineOj);
			borderButton01.setButtonEnabled(2, isOutlineOj);
			borderButton01.setButtonEnabled(4, isOutlineOj);
			borderButton01.setButtonEnabled(5, isOutlineOj);
			
			borderButton02.setButtonEnabled(0, isOutlineOj);
			borderButton02.setButtonEnabled(1, isOutlineOj);
		}
		
		// Both groups are cleared first so that bits missing from the mask leave no stale
		// selection. A mask of 0 returns with everything cleared.
		borderButton01.clearSelection();
		borderButton02.clearSelection();
		
		if ( borderMask == 0 ) 
			return;
		
		// Single bits map to single buttons: 2 and 8 map to group 01 indices 4 and 5, and 1, 4,
		// 32, 16, 64 and 128 map to group 02 indices 0..5. For example, mask 15 selects group 01
		// indices 4, 5 and 1 and group 02 indices 0 and 1.
		if ( hasFlag(borderMask, 2) )
			borderButton01.setSelection(4);
		if ( hasFlag(borderMask, 8) )
			borderButton01.setSelection(5);
		
		if ( hasFlag(borderMask, 1) )
			borderButton02.setSelection(0);
		if ( hasFlag(borderMask, 4) )
			borderButton02.setSelection(1);
		if ( hasFlag(borderMask, 32) )
			borderButton02.setSelection(2);
		if ( hasFlag(borderMask, 16) )
			borderButton02.setSelection(3);
		if ( hasFlag(borderMask, 64) )
			borderButton02.setSelection(4);
		if ( hasFlag(borderMask, 128) )
			borderButton02.setSelection(5);

		// hasFlag needs every bit of these combined masks. Mask 15 therefore selects index 1 but
		// not index 0, which needs all of 63.
		if ( hasFlag(borderMask, 63) )
			borderButton01.setSelection(0);
		if ( hasFlag(borderMask, 15) )
			borderButton01.setSelection(1);
		if ( hasFlag(borderMask, 48) )
			borderButton01.setSelection(2);
	}
	
	/**
	 * 선 색상/두께 정보를 Panel View에 적용한다. 
	 */
	private void updateColorAndLine()
	{
		// Fill Color
		if( hasFlag(borderEvent.nColorMask, 65536) )
			colorPicker.setSelectedColor( 0L, false );		
		else
			colorPicker.setSelectedColor( borderEvent.nCellColor.nColor , false);

		// Line
		if(lineTableButton != null)
		{
			lineTableButton.setColor(borderEvent.nBorderLeftColor.nColor);
			
			// With a left border colour of 0, the selection comes from the stored lineType, and
			// lineType is then reset to 0 so the next style pick re-syncs the button.
			if(borderEvent.nBorderLeftColor.nColor == 0L)
			{
				lineTableButton.setLineTypeSelection( lineTypeFromStyle(lineType) );
				lineType = 0;
			}
			
			// Line Width
			lineTableButton.setWidthFloat(borderEvent.nBorderWidth/20f );			
		}
						
		// Border Alignment
		if(3 == docType)
		{
			// For docType 3, the arrange section is shown only when the selection overlay's object
			// type is 4.
			if(4 == ((EvBaseViewerFragment)documentFragment).getBaseView().getGestureProc().getSelectionOverlay().getObjectType()) 
			{
		    	if( arrangeKit != null ) 
		    	{
		    		arrangeLabel.setVisibility(View.VISIBLE);
		    		arrangeKit.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if( arrangeKit != null ) 
				{
					arrangeLabel.setVisibility(View.GONE);
		    		arrangeKit.setVisibility(View.GONE);
				}
			}	
		}
		else if(documentFragment.getDocInfo().getDocExtType() == 29)
		{
			borderButton02.setButtonEnabled(4, false);
			borderButton02.setButtonEnabled(5, false);
			
			arrangeLabel.setVisibility(View.GONE);
    		arrangeKit.setVisibility(View.GONE);
		}
		
		// Arrange buttons are refreshed only while visible, whichever branch above set the
		// visibility.
		if( arrangeKit != null ) 
    	{
			if( arrangeKit.getVisibility() == View.VISIBLE )
				arrangeKit.refreshButtons();
		}	
	}
	
	// colorPickerPanel에서 색상 변경시 Line버튼에도 color를 적용한다. 
	public void updateLineColor( boolean sync, int type, int color)
	{
		// When sync is true, the colour panel is re-synced first. The picker only takes the colour
		// if the type matches its own, but the line button always gets the update.
		if( sync )
			colorPicker.syncColorPanel();
		
		if( type == colorPicker.getType() )
			colorPicker.setSelectedColor( color, true );
		
		if( lineTableButton != null )
			lineTableButton.onColorPanelUpdate( sync, type, color );
	}

	@Override
	public void refreshPanel()
	{
		if(!initialized) {
			return;
		}

		// initState is -1 only on the first refresh after initViews. Later refreshes skip the line
		// width, and for docType 2 they select the line type from the stored lineType instead of
		// nBorderStyle.
		if( initState == -1 )
		{
			loadBorderState();
			initState = 0;
		}
		else
		{
			borderEvent = getBorderProperty();		
			applyBorderMask(false, borderEvent.nBorderMask);
			
			if(2 == docType)
			{
				// Fill Color
				colorPicker.setSelectedColor(  borderEvent.nCellColor.nColor , false);

				// Line
				if(lineTableButton != null)
				{
					lineTableButton.setColor(borderEvent.nBorderLeftColor.nColor);
					lineTableButton.setLineTypeSelection( lineTypeFromStyle(lineType) );
				}
				
				updateBorderButtons();
			}
			else
			{
				updateColorAndLine();
			}
		}
	}

	@Override
	protected void initViews() 
	{
		super.initViews();
		
		initState = -1;
		
		// Color( Fill )
		colorPicker = (CommonPanelColor) panelView.findViewById( IdRes.fontColorSelection );
		colorPicker.setStyleType(styleType);
		if(2 == docType)
			colorPicker.setType( 14 );
		else
			colorPicker.setType( 12 );
			
		colorPicker.setOnChangeColorHandler( new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg)
			{
				long color = colorPicker.getColor();
				// A new fill colour is sent straight to the engine through setShapeId with the
				// picker's current colour.
				TablePropertyBase.getInstance().setShapeId(color);
				return true;
			}
		});
		

		
		// Line
		lineTableButton = (PanelLineTableButton)panelView.findViewById( IdRes.tableLine );
		lineTableButton.setStyleType(styleType);
		
		// The init arguments differ by docType, and so do the style numbers onStyleChanged later
		// receives.
		if( 2 == docType )
			lineTableButton.init( documentFragment, 7, 26, 15, false, false, false);
		else
			lineTableButton.init( documentFragment, 7, 27, 13, true, false, false);
		
		lineTableButton.setPanelLineButtonListener( lineButtonListener);
		
		// Border 1
		borderButton01 = (PanelButtonImage)panelView.findViewById( IdRes.table_border01 );
		borderButton01.setStyleType(styleType);
		borderButton01.initSimple( 6, false, ArrayIds.table_border_01 );
		
		// Border 2
		borderButton02 = (PanelButtonImage)panelView.findViewById( IdRes.table_border02 );
		borderButton02.setStyleType(styleType);
		
		// This check uses getDocType, not the stored category. Type 2 gets four buttons with
		// setButtonLeft(6), and all others get six.
		if( 2 == documentFragment.getDocInfo().getDocType() )
		{
			borderButton02.initBasic( 4, false, ArrayIds.table_border_02_sheet, true );
			borderButton02.setButtonLeft(6);
		}
		else
			borderButton02.initBasic( 6, false, ArrayIds.table_border_02, true );
		
		
		// default : Selection All clear
		borderButton01.clearSelection();
		borderButton02.clearSelection();

		// Arrange
		panelView.findViewById(IdRes.anchor_arrange).setVisibility(View.VISIBLE);
		arrangeKit = (PanelKitArrange) panelView.findViewById( IdRes.imageFormatArrange );
		arrangeKit.setStyleType(styleType);
		arrangeKit.initialize( documentFragment, editPanelCommand, 7 );
			
		fillLabel	= (TextView) panelView.findViewById( IdRes.anchor_fill );
		lineLabel	= (TextView) panelView.findViewById( IdRes.anchor_line );
		borderLabel	= (TextView) panelView.findViewById( IdRes.anchor_border );
		arrangeLabel= (TextView) panelView.findViewById( IdRes.anchor_arrange );

		GUIStyleInfo.applyTitleBackground(fillLabel, styleType);
		GUIStyleInfo.applyTitleBackground(lineLabel, styleType);
		GUIStyleInfo.applyTitleBackground(borderLabel, styleType);
		GUIStyleInfo.applyTitleBackground(arrangeLabel, styleType);
	}
	
	@Override
	public void releaseViews()
	{	
		if(!initialized) {
			return;
		}

		super.releaseViews();
		
		
		if( colorPicker != null)
			colorPicker.refreshTitle();

		if( lineTableButton != null )
			lineTableButton.release();
		
		if( arrangeKit != null ) 
			arrangeKit.releaseButtons();
		
		fillLabel.setText(StringIds.dm_fill);
		lineLabel.setText(StringIds.dm_line);
		borderLabel.setText(StringIds.dm_border);
		arrangeLabel.setText(StringIds.dm_arrange);
	}

	public EV.GUI_BORDER_EVENT getBorderProperty()
	{
		return EvInterface.getInterface().IGetBorderProperty();
	}	
	
		
    ///////////////////////////////////////////////////////////////////////////
	// Handler
	///////////////////////////////////////////////////////////////////////////
	Handler borderHandler;
	

	
	@Override
	protected void setupHandlers() 
	{
		super.setupHandlers();
		

		borderHandler = new Handler()
		{
			@Override
			public void handleMessage( Message msg )
			{
				// arg1 is the 1-based button index. For group 0 it is the border style itself, so
				// arg1 4 gives borderType 3 and mask 255: that button clears both groups and turns
				// every border off. For group 1, adding 6 gives styles 7..12, which are the
				// single-edge masks 1, 4, 32, 16, 64 and 128.
				int borderType = msg.arg1-1;
				boolean borderOn = ( 1 == msg.arg2 ) ? true : false;

				switch(msg.what)
				{
				case 0:
					// border01
					if ( borderType == 3 )
					{
						borderButton01.clearSelection();
						borderButton02.clearSelection();

						setBorderStyleOff( msg.arg1 );
					}
					else
					{
						if ( borderOn )
							setBorderStyleOn( msg.arg1 );
						else
							setBorderStyleOff( msg.arg1 );
					}

					// The borderMask argument is ignored when refresh is true, so the buttons are
					// rebuilt from the engine's updated state.
					applyBorderMask(true, 0);
					break;
				case 1:
					// border02
					if ( borderOn )
						setBorderStyleOn( msg.arg1 + 6 );
					else
						setBorderStyleOff( msg.arg1 + 6 );

					applyBorderMask(true, 0);
					break;
				}
			}
		};

		borderButton01.setMessageHandler( borderHandler, 0 );
		borderButton02.setMessageHandler( borderHandler, 1 );
		// The line button listeners and the arrange handler are bound only after both views exist
		// from initViews.
		lineTableButton.initListeners();
		arrangeKit.bindHandler();
	}

	
	/**
	 * 보더 끄기
	 * @param borderStyle
	 */
	public void setBorderStyleOff( int borderStyle )
	{
		// Turning a border off sends only the edge mask, with no style, colour or width.
		int mask = borderMaskFromStyle(borderStyle);
		
		TablePropertyBase.getInstance().setShapeType(mask);
	}
	
	/**
	 * 보더 종류 & 폭 설정 
	 * @param borderStyle
	 */
	public void setBorderStyleOn( int borderStyle )
	{
		// mask
		int mask = borderMaskFromStyle(borderStyle);
		// color(선 색)
		lineColor = lineTableButton.getLineColor();
		// width(선 굵기)
		lineWidth = lineTableButton.getLineWidth();

		TablePropertyBase.getInstance().setShapeStyle(mask, lineType, lineColor, lineWidth);
	}
	
	/**
	 * 보더 상태값 mask에 특정 flag가 들어있는지 확인한다.
	 * @param mask 비교할 상태값.
	 * @param flag 	특정 플래그.
	 * @return
	 */
	private boolean hasFlag(int mask, int flag) 
	{
		// True only when every bit of flag is set in mask. For example, mask 15 with flag 63 gives
		// false.
		return (mask & flag) == flag;
	}
	
	PanelLineButton.PanelLineButtonListener lineButtonListener = new PanelLineButton.PanelLineButtonListener()
	{
		@Override
		public void onStyleChanged(int type)
		{
			AppLog.logDebug("EditPanelTableFormat", "onClickLineType : "+type);
			
			// For docType 2, type 1..13 maps through type-1 to an engine style, so type 3 gives 4
			// and type 1 falls to the default of 1. For docType 1 and 3 the type passes through,
			// with 30 added for docType 3. Any other docType sends 1.
			int lineStyle = 1;
			
			if(2 == docType)
			{
				switch( type - 1 )
				{
					case 1:
						lineStyle = 7;
						break;				
					case 2:
						lineStyle = 4;
						break;						
					case 3:
						lineStyle = 3;
						break;						
					case 4:
						lineStyle = 9;
						break;		
					case 5:
						lineStyle = 11;
						break;
					case 6:
						lineStyle = 12;
						break;
					case 7:
						lineStyle = 10;
						break;
					case 8:
						lineStyle = 8;
						break;
					case 9:
						lineStyle = 2;
						break;	
					case 10:
						lineStyle = 5;
						break;	
					case 11:
						lineStyle = 6;
						break;
					case 12:
						lineStyle = 13;
						break;
					default:
						lineStyle = 1;
						break;
				}
			}
			else if(1 == docType || 3 == docType)
			{
				if(3 == docType) type += 30;
				
				// In PDF-compatible mode, style 2 disables group 02 buttons 4 and 5, and any other
				// style re-enables them.
				if(TablePropertyBase.getInstance().isPdfCompatible() && type == 2)
				{
					borderButton02.setButtonEnabled(4, false);
					borderButton02.setButtonEnabled(5, false);
				}
				else
				{
					borderButton02.setButtonEnabled(4, true);
					borderButton02.setButtonEnabled(5, true);
				}
				
				lineStyle = type;
			}
							
			// lineType 0 means no style has been chosen yet, at start or after colour 0, so the
			// button selection is set here. For docType 3 the 30 is removed before the lookup.
			if(lineType == 0) 
				lineTableButton.setLineTypeSelection( lineTypeFromStyle(3 == docType ? lineStyle - 30 : lineStyle) );
			
			if(lineColor == 0L)
				lineTableButton.setColor(-16777216L);
			
			lineType = lineStyle;
		}
		
		@Override
		public void onLineWidthChanged(int size)
		{
			AppLog.logDebug("EditPanelTableFormat", "onClickLineWidth : "+size);			
			lineWidth = size;
		}
		
		@Override
		public void onLineSetChanged(int size)
		{
			AppLog.logDebug("EditPanelTableFormat", "onClickAllOpactiy : "+size);
			
		}
		
		@Override
		public void onColorChanged(long color)
		{
			AppLog.logDebug("EditPanelTableFormat", "onClickLineColor : "+color);
			// Picking colour 0 resets lineType to 0 and lineColor to the default instead of
			// storing 0.
			if(0L == color)
			{
				lineType = 0;
				lineColor = -16777216L;
			}
			else
				lineColor = color;
		}
		
		@Override
		public void onOpacityChanged(int selectIndex)
		{
			AppLog.logDebug("EditPanelTableFormat", "onClickLineOpacity : "+selectIndex);
			
		}
		
		@Override
		public void onArrowEndChanged(int value)
		{
			AppLog.logDebug("EditPanelTableFormat", "onClickLineEnd : "+value);
			
		}
		
		@Override
		public void onArrowStartChanged(int value)
		{
			AppLog.logDebug("EditPanelTableFormat", "onClickLineStart : "+value);
			
		}



	};
	
	/**
	 * Maps 1-based border styles 1..12 to edge masks. For example, 1 gives 63, 4 gives 255 and 7
	 * gives 1, and any value outside 1..12 gives 0.
	 */
	private int borderMaskFromStyle( int borderStyle )
	{
		int mask = 0;
		switch( borderStyle - 1 )
		{
			case 0:
				mask = 63;
				break;
			case 1:
				mask = 15;
				break;
			case 2:
				mask = 48;
				break;
			case 3:
				mask = 255;
				break;
			case 4:
				mask = 2;
				break;
			case 5:
				mask = 8;
				break;
			case 6:
				mask = 1;
				break;
			case 7:
				mask = 4;
				break;
			case 8:
				mask = 32;
				break;
			case 9:
				mask = 16;
				break;
			case 10:
				mask = 64;
				break;
			case 11:
				mask = 128;
				break;
			default:
				break;
		}

		return mask;
	}
	
	/**
	 * Maps an engine line style 1..13 back to a line button index, and returns -1 for anything
	 * else. It undoes the docType 2 mapping in onStyleChanged: type 3 sends style 4, which maps
	 * back to index 2, which is type minus 1.
	 */
	private int lineTypeFromStyle( int borderStyle )
	{
		int lineType = -1;
		switch( borderStyle )
		{
		case 1: lineType = 0; break;
		case 2: lineType = 9; break;
		case 3: lineType = 3; break;
		case 4: lineType = 2; break;
		case 5: lineType = 10; break;
		case 6: lineType = 11; break;
		case 7: lineType = 1; break;
		case 8: lineType = 8; break;
		case 9: lineType = 4; break;
		case 10: lineType = 7; break;
		case 11: lineType = 5; break;
		case 12: lineType = 6; break;
		case 13: lineType = 12; break;
		default:
			break;
		}
		return lineType;
	}
}
