/*
 * Hosts a line-format editor: it inflates a layout holding a width wheel, a colour panel, up to
 * three rows of line-type buttons, start and end arrow buttons and an opacity wheel. It loads the
 * selected shape's line style and colour from the engine into those controls and forwards user
 * edits to a PanelLineButtonListener. Call setStyleType and init first, because createViews reads
 * every setting stored by init; then call initListeners, which creates the handlers and attaches
 * them to the controls. The fields savedLineTypeIndex, lineTypeMode and previousColor handle a "no
 * colour" line. Colour 0 saves and clears the line-type selection and disables the wheels, and a
 * later non-zero colour restores them.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.AppLog;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.overlay.GestureProcessor;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.ArrayIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;

import java.util.Hashtable;

public class PanelLineButton extends LinearLayout
		implements EvConstants.EV_BORDER_STYLE, 
		EvConstants.EV_IMAGE_MASK,
		EvConstants.EV_SHAPE_FORMAT_SELECTOR, 
		EvConstants.EV_SHAPE_LINE_ARROW_TYPE, 
		EvConstants.EV_SHAPE_LINE_STYLE_DASH {

	// 선 너비, 선 모양, 종료점, 불투명도와 관련된 편집 컨트롤의 이벤트 리스너
	public interface PanelLineButtonListener {
		public void onArrowStartChanged(int value); // 선 시작 모양 변경
		public void onStyleChanged(int value); //선 변경
		public void onColorChanged(long value); // 선 색상 변경
		public void onLineWidthChanged(int value); // 선 너비 변경
		public void onLineSetChanged(int value); // 선 셋 변경
		public void onOpacityChanged(int value); // 선 불투명도 변경
		public void onArrowEndChanged(int value); // 선 끝 모양 변경
	}
	
	/**
	 * Stays -1 until init. Types 2, 3, 4, 9, 14, 15, 16 and 19 share the width setup, colour and
	 * refresh paths. Types 7 and 12 get preset widths and default values. Other types either log
	 * an error or are skipped by the refresh and colour methods.
	 */
	int panelType = -1;
	
	protected WheelButton widthWheel;
	protected CommonPanelColor colorPanel;
	protected PanelButtonImage lineType1;
	protected PanelButtonImage lineType2;
	protected PanelButtonImage lineType3;
	protected PanelButtonImage auxButton;
	private PanelButtonImage arrowStartButton;
	private PanelButtonImage arrowEndButton;
	private WheelButton opacityWheel;

	protected Context context;  
	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
	
	private Handler colorHandler;
	
	// 파라미터로 전달받은 프래그먼트, 설정값
	protected DocumentFragment documentFragment;
	
	private int unitType;
	private int colorType;
	protected Activity activity;
	private boolean widthVisible;
	private boolean arrowEnabled;
	private boolean opacityEnabled;
	
	/**
	 * Set by initLineTypeButtons: 8 for two rows of four, 11 for the doc-type-6 rows of six, 13
	 * for three rows of five border styles, and 0 when the rows are hidden. It converts a
	 * row-relative selection into a 1-based style index.
	 */
	protected int lineTypeMode = 0;
	/**
	 * Last colour seen by the colour-panel callback. It starts at 0, so the first colour change
	 * always reaches applyColor.
	 */
	private long previousColor;
	
	PanelLineButtonListener listener = null;
	Handler panelHandler;

	// 이전 LineType 선택값을 저장한다.
	protected int 	savedLineTypeIndex = 0;	

	/**
	 * Only stores the context. No child views exist until init calls createViews.
	 */
	public PanelLineButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Runs from createViews after widthWheel and colorPanel are found, because the default block
	 * below uses both. Doc subtype 29 hides every row and returns before the defaults, leaving
	 * lineTypeMode at 0.
	 */
	protected void initLineTypeButtons()
	{
		lineType1 = (PanelButtonImage) findViewById(IdRes.lineType1);
		lineType2 = (PanelButtonImage) findViewById(IdRes.lineType2);
		lineType3 = (PanelButtonImage) findViewById(IdRes.lineType3);
		
		if (widthVisible) 
		{
			// Doc type 6 gets two rows of six buttons with descriptions. The sixth button of the
			// second row is disabled.
			if(6 == documentFragment.getDocInfo().getDocType())
			{
				lineType1.setStyleType(styleType);
				lineType2.setStyleType(styleType);
				lineType1.initWithDescriptions(6, ArrayIds.array_line_type_hwp_1, ArrayIds.panel_line_type_hwp_list1, false);
				lineType2.initWithDescriptions(6, ArrayIds.array_line_type_hwp_2, ArrayIds.panel_line_type_hwp_list2, false);		
				lineType2.setButtonEnabled(5, false);
				this.lineTypeMode =11;
			}
			else
			{
				if(documentFragment.getDocInfo().getDocSubType() == 29)
				{
					lineType1.setVisibility(View.GONE);
					lineType2.setVisibility(View.GONE);
					lineType3.setVisibility(View.GONE);
					return;
				}
				else
				{
					lineType1.setStyleType(styleType);
					lineType2.setStyleType(styleType);
					lineType1.initWithDescriptions(4, ArrayIds.array_line_type1, ArrayIds.panel_line_type_list1, false);
					lineType2.initWithDescriptions(4, ArrayIds.array_line_type2, ArrayIds.panel_line_type_list2, false);
					this.lineTypeMode = 8;
				}
			}
		}
		else
		{
			// Without a width wheel, the panel shows three rows of five border styles, so the
			// third row is made visible here.
			lineType3.setVisibility(View.VISIBLE);

			lineType1.setStyleType(styleType);
			lineType2.setStyleType(styleType);
			lineType3.setStyleType(styleType);
			lineType1.initSimple(5, false, ArrayIds.array_line_border_type1);  
			lineType2.initSimple(5,false, ArrayIds.array_line_border_type2);   
			lineType3.initSimple(5,false, ArrayIds.array_line_border_type3); 
			this.lineTypeMode = 13;
		}

		// default값
		if ((7 == panelType )
				|| (12 == panelType)) 
		{
			// Panel types 7 and 12 start with the first button of row one, opaque black (ARGB
			// 0xFF000000) and a width value of 0.01. The false flag is passed to each setter.
			setLineTypeIndex(1);
			colorPanel.setColor(0xFF000000, false);
			
			if (null != widthWheel) {
				widthWheel.setFloatValue(1f*0.01f, false);
			}
		}
	}
	
	/**
	 * Inflating with attachToRoot true adds the layout to this view, which is why the findViewById
	 * calls below resolve against this panel.
	 */
	private void createViews() 
	{		
		// LAYOUT_INFLATE_SERVICE를 이용해서 LayoutInflater 객체를 획득한다.
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.edit_panel_kit_line, this, true);
		
		widthWheel = (WheelButton) findViewById(IdRes.lineWidthSpin);
		widthWheel.setStyleType(this.styleType);
		
		if (widthVisible )
		{
			widthWheel.setVisibility(View.VISIBLE);
			
			widthWheel.configure(this.context, 4, unitType);
			
			switch (panelType) {
				case 2:
				case 3:
				case 4:
				case 9:
				case 10:
				case 14:
				case 15:
				case 16:
				case 19:
					// Doc subtype 1 gets a ranged width configuration. Other subtypes get a
					// stepped one. Both use the point-width label.
					if(this.documentFragment.getDocInfo().getDocSubType() == 1)
						widthWheel.setPercentRange(0.20f, 6.0f, 24, 1, 1.0f, StringIds.dm_width_pt, true);
					else
						widthWheel.setPercentSteps(0.25f, 50, 200, 1, 1.0f, StringIds.dm_width_pt, true);
					break;
				case 7:
				case 12:
					// Panel types 7 and 12 choose from fixed float presets, and typed keypad input
					// is turned off.
					widthWheel.setFloatPresets(0.25f, 6.0f, 9, 1.0f, StringIds.dm_width_pt, true);
					widthWheel.setUseKeypad(false);
					break;
				default :
					// Any other panel type only logs an error. The wheel stays visible but
					// unconfigured.
					AppLog.logError("#####", "PanelLineButton's panel type is invalid, type is  : " + this.panelType);
					break;
			}
	   } else {
		   widthWheel.setVisibility(View.GONE);
		}
		
		colorPanel = (CommonPanelColor) findViewById(IdRes.lineColor);
		colorPanel.setFragment(this.documentFragment);
		colorPanel.setType(colorType);
		colorPanel.setStyleType(this.styleType);
		// Runs applyColor only when the colour moves to or from 0. For example, black to none
		// gives current 0, red after none gives previous 0, and red to blue skips it. A
		// short-lived thread then posts to colorHandler, so applyColorChange runs on the handler's
		// looper thread. Until initListeners creates colorHandler, these posts are dropped.
		colorPanel.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				long currentColor = colorPanel.getColor();
				if (currentColor == 0 || previousColor == 0) 
				{
					applyColor(currentColor);
				}
				previousColor = currentColor;
				Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						if(colorHandler != null)
							colorHandler.sendEmptyMessage(0);
					}
				});
				
				thread.start();
				
				return true;
			}
		});
		
		initLineTypeButtons();
		
		// The arrow buttons are looked up and styled even when arrows are disabled. initListeners
		// attaches handlers to them without a null check.
		LinearLayout arrowHolder = (LinearLayout)findViewById(IdRes.lineArrow);

		arrowStartButton = (PanelButtonImage) findViewById(IdRes.lineStart);
		arrowStartButton.setStyleType(this.styleType);
		arrowEndButton = (PanelButtonImage) findViewById(IdRes.lineEnd);
		arrowEndButton.setStyleType(this.styleType);
		if (arrowEnabled) 
		{
			arrowStartButton.initWithTitle(5, true, ArrayIds.array_type_start, StringIds.dm_arrow_type_start);
			arrowEndButton.initWithTitleFlag(5, true, ArrayIds.array_type_end, StringIds.dm_arrow_type_end, true);
		} else {
			arrowHolder.setVisibility(View.GONE);
		}

		opacityWheel = (WheelButton) findViewById(IdRes.lineOpacity);
		opacityWheel.setStyleType(this.styleType);
		
		// Opacity is an integer range of 0 to 100 with 101 entries, labelled as a percentage.
		if(opacityEnabled){
			opacityWheel.configure(this.context, 4, unitType);
			opacityWheel.setIntRange(0, 100, 101, 1, 0.0, 10, StringIds.dm_opaticy_per, true);
		} else
			opacityWheel.setVisibility(View.GONE);
		
	}

	/**
	 * Converts the engine width by dividing by 20 and caps the result at 50. For example, nWidth
	 * 40 gives 2.0, and 1200 gives 60, which is capped to 50. A null style leaves the wheel
	 * unchanged.
	 */
	private void applyWidth(EV.SHAPE_LINE_STYLE stLineStyle) {
		if (null == stLineStyle)
			return;

		float w = stLineStyle.nWidth / 20.0f;

		Math.max(1.0f, w);
		w = Math.min(w, 50.0f);

		widthWheel.setFloatValue(w, false);
	}
	
	/**
	 * Rows one and two are cleared before the null check, so a null style or dash type 0 leaves
	 * neither row selected. Row three is not touched.
	 */
	private void applyDashStyle(EV.SHAPE_LINE_STYLE stLineStyle) {
		lineType1.clearSelection();
		lineType2.clearSelection();
		
		if (null == stLineStyle)
			return;

		if (0 != stLineStyle.nDashType) {
			if(6 == this.documentFragment.getDocInfo().getDocType())
			{
				// For doc type 6, only compound type 1 looks at the dash type. Compound types 2,
				// 4, 3 and 5 select row-two buttons 1 to 4 whatever the dash type is. Dash types 5
				// and 7 both land on row-one button 3.
				switch (stLineStyle.nCompoundType) {
				case 1:
					switch (stLineStyle.nDashType) {
					case 1:
						lineType1.setSelection(0);
						break;
					case 2:
						lineType2.setSelection(0);
						break;
					case 3:
						lineType1.setSelection(2);
						break;
					case 4:
						lineType1.setSelection(1);
						break;						
					case 5:
						lineType1.setSelection(3);
						break;
					case 6:
						lineType1.setSelection(5);
						break;
					case 7:
						lineType1.setSelection(3);
						break;
					case 8:
						lineType1.setSelection(4);
						break;
					default:
						break;
					}
					break;
				case 2:
					lineType2.setSelection(1);
					break;
				case 4:
					lineType2.setSelection(2);
					break;
				case 3:
					lineType2.setSelection(3);
					break;					
				case 5:
					lineType2.setSelection(4);
					break;
				}
				
			}
			else
			{
				// Other documents map dash types 1–4 to row-one buttons 0–3 and dash types 5–8 to
				// row-two buttons 0–3. Any other value selects nothing.
				switch (stLineStyle.nDashType) {
					case 1:
						lineType1.setSelection(0);
						break;
					case 2:
						lineType1.setSelection(1);
						break;
					case 3:
						lineType1.setSelection(2);
						break;
					case 4:
						lineType1.setSelection(3);
						break;
					case 5:
						lineType2.setSelection(0);
						break;
					case 6:
						lineType2.setSelection(1);
						break;
					case 7:
						lineType2.setSelection(2);
						break;
					case 8:
						lineType2.setSelection(3);
						break;
					default:
						break;
				}
			}
		}
	}


	/**
	 * Maps an engine arrow type to a button index: 1 and 3 give 2, 2 gives 1, 4 gives 3, 5 gives
	 * 4, and every other value, including 0, gives 0.
	 */
	private int mapArrowType(int arrowType)
	{
		int mapIntType = 0;
		switch(arrowType)
		{
			case 1:
			case 3:
				return 2;
			case 2:
				return 1;
			case 4:
				return 3;
			case 5:
				return 4;
		}
		return mapIntType;
	}
	
	
	private void applyArrowStyle(EV.SHAPE_LINE_STYLE stLineStyle) {
		if (null == stLineStyle)
			return;

		// Selection changes the buttons only. No listener is notified, so loading shape data does
		// not write back to the engine.
		if (arrowEnabled) {
			int startArrowType = mapArrowType(stLineStyle.stArrow.nBeginType);
			int endArrowType = mapArrowType(stLineStyle.stArrow.nEndType);
			arrowStartButton.setSelection(startArrowType);
			arrowEndButton.setSelection(endArrowType);
		}
	}
	
	private void applyOpacity(EV.SHAPE_LINE_COLOR stLineColor) {
		if (null == stLineColor)
			return;

		if (opacityEnabled) {
			// The engine's solid transparency value is shown on the wheel as it is, without any
			// conversion.
			opacityWheel.setIntValue(stLineColor.nSolidTransparency, false);
		}
	}
	
	/**
	 * 선이 적용될 컬러값을 적용한다.
	 * @param stLineColor
	 */
	private void applyLineColor(EV.SHAPE_LINE_COLOR stLineColor) {
		if(stLineColor == null)
			return;
		
		// Selector 0 shows no colour, and selector 1 shows the solid colour cast to int. Any other
		// selector leaves the panel's colour unchanged. The opacity wheel is then enabled only for
		// a visible wheel and a non-zero colour.
		if(stLineColor.nLineColorSelector == 0) {
			colorPanel.setColor(0, false);
		} else if(stLineColor.nLineColorSelector == 1) {
			colorPanel.setColor((int)stLineColor.nSolidColor.nColor, false);
		}
		
		if(opacityWheel != null && opacityWheel.getVisibility() != GONE){
			if(colorPanel.getColor() == 0){
				opacityWheel.setEnabled(false);
			}else{
				opacityWheel.setEnabled(true);
			}
		}
	}
	
	/**
	 * Toggles both wheels together. The line-type buttons are left as they are.
	 */
	private void setlinetypeenable(boolean bShow)
	{
		if(widthWheel != null)
			widthWheel.setEnabled(bShow);
		if(opacityWheel != null)
			opacityWheel.setEnabled(bShow);
	}
	
	/**
	 * 색상만 따로 서식을 적용한다.
	 * @param color
	 */
	private void applyColor(long color) {
		// For a colour of 0, syncLineTypeSelection saves and clears the line type. For a non-zero
		// colour, it restores the saved type when no row has a selection. The identical call in
		// both branches therefore behaves differently depending on the colour. Panel types missing
		// from both groups, such as 10, do nothing here.
		switch (panelType) {
		case 2:
		case 3:
		case 4:
		case 9:
		case 14:
		case 15:
		case 16:
		case 19:
			if(color == 0)
			{
				syncLineTypeSelection(true, color, 0, 0);
				setlinetypeenable(false);
			}
			else
			{
				syncLineTypeSelection(true, color, 0, 0);
				if(widthWheel != null)
				{
					// Resends the wheel's previous width through the listener, so the restored
					// line gets its earlier width again.
					setLineWidth(widthWheel.getPrevData());
				}
				setlinetypeenable(true);
				
				// The style is rebuilt from the UI. Row 2 adds 7 for doc type 6, 5 with a width
				// wheel and 6 without. With no selection, the engine's current dash style is
				// reloaded.
				if (-1 != lineType1.getSelection()) {
					setStyle(lineType1.getSelection() + 1);
				} else if (-1 != lineType2.getSelection()) {
					if(6 == this.documentFragment.getDocInfo().getDocType())
						setStyle(lineType2.getSelection() + 7);
					else
					{
						if(widthVisible)
							setStyle(lineType2.getSelection() + 5);
						else
							setStyle(lineType2.getSelection() + 6);
					}
				}
				else if (-1 == lineType1.getSelection() && -1 == lineType2.getSelection()) {
					// Table key 8 holds the line style, and reloading it reselects the buttons
					// that match the engine's current dash type.
					Hashtable<Integer, Object> table = EvShapeInterfaceUtil.getShapeInfo(8);
					EV.SHAPE_LINE_STYLE currShapeStyle = (EV.SHAPE_LINE_STYLE) table.get(8);

					applyDashStyle(currShapeStyle); //	현재 유지되던 선 모양 유지
				}
			}
			break;
		// Types 5, 7 and 12 restore width and enablement but do not resend a style.
		case 5:
		case 7:
		case 12:
			if(color == 0)
			{
				syncLineTypeSelection(true, color, 0, 0);
				setlinetypeenable(false);
			}
			else
			{
				syncLineTypeSelection(true, color, 0, 0);
				if(widthWheel != null)
				{
					setLineWidth(widthWheel.getPrevData());
				}
				setlinetypeenable(true);
			}
			break;
		}
	}

	 /*****************************************************
	  *	외부에서 호출하는 메소드들
	  *************************************************/
	public void setEnabledAll(boolean enabled){
		// The colour panel is always toggled. The width wheel, rows one and two, the opacity wheel
		// and the arrows are toggled only when configured. Row three and the aux button are never
		// touched.
		if (enabled) {
			if (widthVisible) widthWheel.setEnabled(true);
			colorPanel.setEnabled(true);
			if (widthVisible) {
				lineType1.setAllEnable(true);
				lineType2.setAllEnable(true);
			}
			if (opacityEnabled) opacityWheel.setEnabled(true);
			if (arrowEnabled) {
				arrowStartButton.setAllEnable(true);
				arrowEndButton.setAllEnable(true);
			}
		} else {
			if (widthVisible) widthWheel.setEnabled(false);
			colorPanel.setEnabled(false);
			if (widthVisible) {
				lineType1.setAllEnable(false);
				lineType2.setAllEnable(false);
			}
			if (opacityEnabled) opacityWheel.setEnabled(false);
			if (arrowEnabled) {
				arrowStartButton.setAllEnable(false);
				arrowEndButton.setAllEnable(false);
			}
		}
	}
	
	/**
	 * Only for the listed panel types, and these require documentFragment to be an
	 * EvBaseViewerFragment because of the cast. The controls are disabled while the viewer is
	 * scrolling or zooming and enabled otherwise.
	 */
	public void refreshEnabled() {
		if ( (2 == panelType) || 
				(3 == panelType) || 
				(4 == panelType) || 
				(14 == panelType) ||
				(16 == panelType) ||
				(19 == panelType) ) {

			GestureProcessor gestureProc = (GestureProcessor) ((EvBaseViewerFragment) documentFragment).getBaseView().getGestureProc();

			
			if (gestureProc.isScrollBusy()) {
				setEnabledAll(false);
			} else if (gestureProc.isZoomBusy()) {
				setEnabledAll(false);
			} else {
				setEnabledAll(true);
			}
		}
	}
	
	/**
	 * Works in two steps. The selection becomes a 1-based UI index: row one is selection+1, row
	 * two is selection+5 or selection+6, and row three is selection+11. That index is then mapped
	 * to the engine value through the doc-type table below. For example, with another doc type,
	 * mode 8 and row-two index 0, the UI index is 5 and maps to 9. No selection gives 0, which
	 * falls to the default of 1.
	 */
	public int getEngineDashStyle() {

		int apiStyle = 0;

		if ( (-1 == lineType1.getSelection()) && (-1 == lineType2.getSelection()) && (-1 == lineType3.getSelection()) ) {
			apiStyle = 0;
		} else if (-1 != lineType1.getSelection()) {
			apiStyle = lineType1.getSelection() + 1;
		} else if (-1 != lineType2.getSelection()) {
			if(8 == lineTypeMode)
				apiStyle = lineType2.getSelection() + 4 + 1;
			else if(11 == lineTypeMode)
				apiStyle = lineType2.getSelection() + 5 + 1;
			else
				apiStyle = lineType2.getSelection() + 5 + 1;
		} else if (-1 != lineType3.getSelection()) {
			apiStyle = lineType3.getSelection() + 1 + 10;
		}
		
		// UI 순서를 엔진의 선 스타일 값으로 변환
		if(2 == this.documentFragment.getDocInfo().getDocType())
		{
			// Doc type 2 has mappings for indexes 2 to 13. In the other table, only 2 to 8 are
			// mapped, so a row-three index such as 11 becomes 1.
			switch (apiStyle) {
				case 2: apiStyle = 7;
						break;
				case 3: apiStyle = 4;
						break;
				case 4: apiStyle = 3;
						break;
				case 5: apiStyle = 9;
						break;
				case 6: apiStyle = 11;
						break;
				case 7: apiStyle = 12;
						break;
				case 8: apiStyle = 10;
						break;
				case 9: apiStyle = 8;
					break;
				case 10: apiStyle = 2;
					break;
				case 11: apiStyle = 5;
					break;
				case 12: apiStyle = 6;
					break;
				case 13: apiStyle = 13;
					break;
				default: apiStyle = 1;
	                  break;
	                  
			}
		}
		else
		{
			switch (apiStyle) {
				case 2: apiStyle = 7;
						break;
				case 3: apiStyle = 4;
						break;
				case 4: apiStyle = 3;
						break;
				case 5: apiStyle = 9;
						break;
				case 6: apiStyle = 8;
						break;
				case 7: apiStyle = 10;
						break;
				case 8: apiStyle = 12;
						break;
				default: apiStyle = 1;
	                  break;
			}
		}
		
		return apiStyle;
	}
	
	public long getLineColor() {
		return colorPanel.getColor();
	}
	
	/**
	 * Returns 0 only while the wheel is null, which is before init has built the views.
	 */
	public int getLineWidth() {
		return widthWheel != null ? widthWheel.getIntData() : 0;
	}
	
	/**
	 * Null checks let this run before init has found the rows.
	 */
	public void resetLineTypes(){
		if(lineType1 != null)
			lineType1.clearSelection();
		if(lineType2 != null)
			lineType2.clearSelection();
		if(lineType3 != null)
			lineType3.clearSelection();
	}
	
	/**
	 * UI 선 서식이 모두 변경될 경우 사용한다. (각 서식이 별개로 변경될 경우 refreshSelected 메소드를 사용한다.)
	 */
	public void refreshFromShape() {
		// Only the listed panel types continue. The gesture-bound types update their enabled state
		// first. Then one engine query returns the style under key 8 and the colour under key 4,
		// and all five controls are loaded in turn.
		switch (panelType) {
		case 2:
		case 3:
		case 4:
		case 14:
		case 16:
		case 19:
			break;
		case 9:
		case 15:
			break;
		default :
			return;
		}
		
		if ( (2 == panelType) || 
				(3 == panelType) || 
				(4 == panelType) || 
				(14 == panelType) ||
				(16 == panelType) ||
				(19 == panelType) ) {
			refreshEnabled();
		}
		
		Hashtable<Integer, Object> table = EvShapeInterfaceUtil
				.getShapeInfo(12);
	
		EV.SHAPE_LINE_STYLE currShapeStyle = (EV.SHAPE_LINE_STYLE) table
				.get(8);
		EV.SHAPE_LINE_COLOR currLineColor = (EV.SHAPE_LINE_COLOR) table
				.get(4);

		applyWidth(currShapeStyle);
		applyLineColor(currLineColor);
		applyDashStyle(currShapeStyle);
		applyArrowStyle(currShapeStyle);
		applyOpacity(currLineColor);

		
		// With a width wheel, a colour of 0 disables the width, clears and saves the line type,
		// and leaves the colour panel usable unless a zoom is in progress. A real colour
		// re-enables everything unless a zoom is running.
		if(widthVisible)
		{
			GestureProcessor gestureProc = (GestureProcessor) ((EvBaseViewerFragment) documentFragment).getBaseView().getGestureProc();
			if(colorPanel.getColor() == 0){
				
				widthWheel.setEnabled(false);
				
				if(gestureProc.isZoomBusy())
				   colorPanel.setEnabled(false);
		        else
		           colorPanel.setEnabled(true);
				
				syncLineTypeSelection(true, 0, 0, 0);
			}
			else
			{
				if(gestureProc.isZoomBusy())
				    setEnabledAll(false);
				else
					setEnabledAll(true);
			}
		}
		else
		{
			// Without a width wheel, dash type 0 shows the colour as none. A solid colour of 0
			// instead disables the width and clears and saves the line type.
			if(null != currShapeStyle && currShapeStyle.nDashType == 0)
			{
				colorPanel.setColor(0, false);
			}
			else if(currLineColor.nSolidColor.nColor == 0)
			{
				widthWheel.setEnabled(false);
				colorPanel.setEnabled(true);
				syncLineTypeSelection(true, 0, 0, 0);
			}
		}

		// Computed after every other step, so the final opacity enablement depends only on the
		// colour now shown.
		if(opacityEnabled){
			if(colorPanel.getColor() == 0){
				opacityWheel.setEnabled(false);
			}else{
				opacityWheel.setEnabled(true);
			}
		}
	}

	// 각 서식별로 선택적으로 선변경 갱신 메소드( for Apply )
	public void refreshSelected(boolean bApplyWidth, boolean bApplyColor,
			boolean bApplyDashStyle, boolean bApplyArrowType, boolean bApplyTransltucy) {
		
		// Accepts a wider set of panel types than the gesture checks. The engine is queried again
		// on every call, and each flag picks which control reloads. Opacity enablement is
		// recomputed whatever the flags are.
		switch (panelType) {
		case 2:
		case 3:
		case 4:
		case 9:
		case 14:
		case 15:
		case 16:
		case 19:
			break;
		default :
			return;
		}

		Hashtable<Integer, Object> table = EvShapeInterfaceUtil
				.getShapeInfo(12);
	
		EV.SHAPE_LINE_STYLE currShapeStyle = (EV.SHAPE_LINE_STYLE) table
				.get(8);
		EV.SHAPE_LINE_COLOR currLineColor = (EV.SHAPE_LINE_COLOR) table
				.get(4);

		
		if (bApplyWidth) {
			applyWidth(currShapeStyle);
		}
		if (bApplyColor) {
			applyLineColor(currLineColor);
		}
		if (bApplyDashStyle) {
			applyDashStyle(currShapeStyle);
		}
		if (bApplyArrowType) {
			applyArrowStyle(currShapeStyle);
		}
		if (bApplyTransltucy) {
			applyOpacity(currLineColor);
		}
		
		if(opacityWheel != null){
			if(colorPanel.getColor() == 0){
				opacityWheel.setEnabled(false);
			}else{
				opacityWheel.setEnabled(true);
			}
		}
	}

	/**
	 * Must run once before initListeners. All settings are stored before createViews, because
	 * building the views reads every one of them.
	 */
	public void init(DocumentFragment fragment,
					 int panelType,
					 int  unitType,
					 int colorType, 
					 boolean widthVisible, 
					 boolean arrowEnabled,
					 boolean opacityEnabled){
		this.documentFragment = fragment;
		this.activity = fragment.getActivity();
		this.panelType =panelType;
		this.unitType = unitType;
		this.colorType = colorType;
		this.widthVisible = widthVisible;
		this.arrowEnabled = arrowEnabled;
		this.opacityEnabled = opacityEnabled;
		createViews();
	}

	/**
	 * Calls refreshTitle on each control and release on the colour panel. The null checks make it
	 * safe to call before init.
	 */
	public void release() {
		
		if ( null != widthWheel ){
			widthWheel.refreshTitle();
		}
		
		if ( null != colorPanel ){
			colorPanel.release();
		}
		
		if(null != lineType1){
			lineType1.refreshTitle();
		}
		
		if(null != lineType2){
			lineType2.refreshTitle();
		}
		
		if(null != lineType3){
			lineType3.refreshTitle();
		}
		
		if(null != auxButton){
			auxButton.refreshTitle();
		}
		
		if(null != arrowStartButton){
			arrowStartButton.refreshTitle();
		}
		
		if(null != arrowEndButton){
			arrowEndButton.refreshTitle();
		}
		
		if(null != opacityWheel){
			opacityWheel.refreshTitle();
		}
	}
	
	/**
	 * Requires init first, because the wheels, arrow buttons and rows one and two are used without
	 * null checks. Both handlers use the no-argument Handler constructor, so they bind to the
	 * calling thread's looper and must be created on a thread that has one.
	 */
	public void initListeners() {
		
		widthWheel.resetGallery();
		
		if(opacityEnabled){
			opacityWheel.resetGallery();
		}
		
		colorHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				long color = colorPanel.getColor();
				applyColorChange(0, color);
			}
		};
		
		// The message code in what identifies the source and arg1 carries the value. Code 1 is
		// width, 2 and 3 are arrows, which then reload from the engine, 4 to 7 are line-type rows
		// and 8 is opacity.
		panelHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				int value = msg.arg1;
				switch(msg.what){
					case 1:
						setLineWidth(value);
						break;
					case 2:
						if(listener != null)
							listener.onArrowStartChanged(value);
						refreshSelected(false, false, false, true, false);
						break;
					case 3:
						if(listener != null)
							listener.onArrowEndChanged(value);
						refreshSelected(false, false, false, true, false);
						break;
					case 4:
					case 5:
					case 6:
					case 7:
						applyStyleFromType(msg.what, value);
						break;
					case 8:
						if(listener != null)
							listener.onOpacityChanged(value);
						break;
				}
			}
		};
		
		widthWheel.setHandler(panelHandler, 1);
		arrowStartButton.setMessageHandler(panelHandler, 2);
		arrowEndButton.setMessageHandler(panelHandler, 3);
		opacityWheel.setHandler(panelHandler, 8);
		lineType1.setMessageHandler(panelHandler, 4);
		lineType2.setMessageHandler(panelHandler, 5);
		if(lineType3 != null)
			lineType3.setMessageHandler(panelHandler, 6);
		// auxButton is never assigned in this class. Code 7 also has no case in
		// applyStyleFromType, so its messages change nothing here.
		if(auxButton != null)
			auxButton.setMessageHandler(panelHandler, 7);
	}
	
	/**
	 * Takes a 1-based index, and 0 only clears all rows. Mode 8 maps 1–4 to row one and 5–8 to row
	 * two. Mode 13 maps 1–5, 6–10 and 11–13 to rows one, two and three. For example, 7 in mode 13
	 * becomes 6, which selects row-two button 1. In modes 11 and 0, nothing is selected.
	 */
	public void setLineTypeIndex(int index) {
		lineType1.clearSelection();
		lineType2.clearSelection();
		lineType3.clearSelection();

		if (0 == index) {
			return;
		}

		index = index - 1;
		if(8 == this.lineTypeMode && index > -1 && index < 8 )
		{
			if(index < 4)
				lineType1.setSelection(index);
			else
			{
				index = index - 4 ;
				lineType2.setSelection(index);
			}
		}
		else
		{
			if((13 == this.lineTypeMode) && index > -1 && index < 13) {
				if (index < 5) {
					lineType1.setSelection(index);
				} else if (index >= 5 && index < 10) {
					index = index - 5;
					lineType2.setSelection(index);
				} else {
					index = index - 10;
					lineType3.setSelection(index);
				}
			}
		}
	}

	public void setPanelLineButtonListener(PanelLineButtonListener listener) {
		this.listener = listener;
	}

	/**
	 * The new style goes to the listener and the dash buttons are reloaded from the engine. If the
	 * line had no colour, the panel's previous colour is shown again. That colour is pushed
	 * through applyColorChange only when the engine holds a different solid colour. With no
	 * previous colour, the colour is reloaded from the engine.
	 */
	public void setStyle(int style) {
		if (null != listener) {
			listener.onStyleChanged(style);
			refreshSelected(false, false, true, false, false);
		}
		if(colorPanel.getColor() == 0)
		{
			if(colorPanel.getPrevColor() != 0)
			{
				colorPanel.setColor(colorPanel.getPrevColor(), false);
				Hashtable<Integer, Object> table = EvShapeInterfaceUtil
						.getShapeInfo(4);

				EV.SHAPE_LINE_COLOR currLineColor = (EV.SHAPE_LINE_COLOR) table
						.get(4);
				if(currLineColor.nLineColorSelector ==1)
					if((int)currLineColor.nSolidColor.nColor != colorPanel.getPrevColor())
					{
						if(colorPanel.getPrevColor() != 0)
							applyColorChange(0, colorPanel.getPrevColor());
					}
			}
			else
			{
				refreshSelected(false, true, false, false, false);
			}
		}

		// 색상 0 에서 서식 변동 시 , 전에 있던 선굵기로 서식 변경 처리
		if(widthWheel != null)
		{
			widthWheel.setEnabled(true);
			setLineWidth(widthWheel.getPrevData());
		}
	}

	/**
	 * Only when a width wheel is shown. The false flag is passed, as in the other programmatic
	 * setters.
	 */
	public void setWidthFloat(float width) {
		if(widthVisible && widthWheel != null){
			if (7 == panelType) {
				widthWheel.setFloatValue(width, false);
			} else {
				widthWheel.setFloatValue(width, false);
			}
		}
	}
	
	public void setWidthInt(int width){
		if(widthVisible && widthWheel != null){
			// Panel type 7 stores the integer through the float setter, matching its float-preset
			// configuration.
			if (7 == panelType) {
				widthWheel.setFloatValue(width, false);
			} else {
				widthWheel.setIntValue(width, false);
			}
		}
	}
	
	/**
	 * Only notifies the listener. The wheel keeps its current value.
	 */
	public void setLineWidth(int width){
		
		if(listener != null)
    		listener.onLineWidthChanged(width);
	}
	
	/**
	 * Does nothing without a listener. A width of 0 is replaced by 2 in both the listener and the
	 * wheel before the colour is sent. A style follows only when getLineTypeIndex returns
	 * non-zero, and the base class returns 0.
	 */
	public void applyColorChange(int selection, long color){
		if(listener != null){
			if(widthVisible){
				if(color == 0){
					widthWheel.setEnabled(false);
				}else{
					GestureProcessor gestureProc = (GestureProcessor) ((EvBaseViewerFragment)documentFragment).getBaseView().getGestureProc();

					if (gestureProc.isZoomBusy()) {
						setEnabledAll(false);
					} else {
						setEnabledAll(true);
					}
				}
				if(widthWheel.getIntData() == 0){
					listener.onLineWidthChanged(2);
					setWidthInt(2);
				}
			}
			listener.onColorChanged(color);
			int lineTypeIndex = getLineTypeIndex();
			if(lineTypeIndex != 0)
				listener.onStyleChanged(lineTypeIndex);
		}
	}

	public void setColor(long color) {
		// Changes the displayed colour only, with no listener call and no change to enablement.
		if (null != colorPanel) {
			colorPanel.setColor(color, false);
		}
	}

	public void setLineTypeSelection(int style) {
		if(null != lineType1)
			lineType1.clearSelection();
		if(null != lineType2)
			lineType2.clearSelection();
		if(null != lineType3)
			lineType3.clearSelection();
		
		// Takes a 0-based index. With a width wheel, 0–2 go to row one and 3–5 to row two. Without
		// one, 0–4, 5–9 and 10–12 go to rows one, two and three.
		if (widthVisible)
		{
			if (0 <= style && 3 > style)
				lineType1.setSelection(style);
			else if(6 > style)
				lineType2.setSelection(style - 3);
		}
		else
		{
			if (0 <= style && 5 > style)
				lineType1.setSelection(style);
			else if (5 <= style && 10 > style) {
				lineType2.setSelection(style - 5);
			} else if (13 > style) {
				lineType3.setSelection(style - 10);
			}
		}
	}

	/**********************************************
	 * 선 서식 UI 목표지향 메소드들 
	 * - 모두 해당 컨트롤 선서식 설정값을 결정 또는 On/Off 목적이다.
	 ********************************************/
	protected void applyStyleFromType(int type, int index) {
		// The message value is a 1-based button index, and row one uses it directly as the style.
		// Row two adds 6 for doc type 6, 4 with a width wheel and 5 otherwise. For example, the
		// second button with a width wheel gives style 6. Row three adds 10 but does not update
		// the row selection here.
		switch(type) {
		case 4:
			syncLineTypeSelection(false, 0, 1, index);
			setStyle(index);
			break;
		case 5:
			syncLineTypeSelection(false, 0, 2, index);

			if(6 == this.documentFragment.getDocInfo().getDocType())
				setStyle(index + 6);
			else
			{
				if(widthVisible)
					setStyle(index + 4);
				else
				setStyle(index + 5);
			}
			break;
		case 6:
			setStyle(index + 10);
			break;
		}
	}
	
	/**
	 * With bSync and colour 0, the current 1-based line type is saved and every row is cleared; it
	 * falls back to 1 when nothing was selected. A non-zero colour restores the saved index only
	 * if every row is empty.
	 */
	public void syncLineTypeSelection(boolean bSync, long color, int lineType, int selection)
	{
		if(bSync == true)
		{
			if( 0 == color ){
				if(-1 == lineType1.getSelection() && -1 == lineType2.getSelection() && -1 == lineType3.getSelection()){
					savedLineTypeIndex = 1;
				} else if(-1 != lineType1.getSelection()){
					savedLineTypeIndex = lineType1.getSelection() + 1;
				} else if(-1 != lineType2.getSelection()){
					// Row two is saved with offsets of +5 in mode 8, +7 in mode 11 and +6
					// otherwise. In mode 8, this gives the 5–8 range that setLineTypeIndex maps
					// back to row two.
					if(8 == lineTypeMode)
						savedLineTypeIndex = lineType2.getSelection() + 1 + 4;
					else if (11 == lineTypeMode)
						savedLineTypeIndex = lineType2.getSelection() + 1 + 6;
					else
						savedLineTypeIndex = lineType2.getSelection() + 1 + 5;
				} else if(-1 != lineType3.getSelection()){
					savedLineTypeIndex = lineType3.getSelection() + 1 + 10;
				}
				lineType1.clearSelection();
				lineType2.clearSelection();
				lineType3.clearSelection();
			} else {
				if(-1 == lineType1.getSelection() && -1 == lineType2.getSelection() && -1 == lineType3.getSelection())
					setLineTypeIndex(savedLineTypeIndex);
			}
		}
		else
		{
			// With bSync false, the 1-based selection is shown in row one or row two after all
			// rows are cleared. Any other lineType value does nothing.
			if(1 == lineType)	// 1: lineTyp1
			{
				lineType1.clearSelection();
				lineType2.clearSelection();
				lineType3.clearSelection();
				lineType1.setSelection(selection - 1);
			}
			else if(2 == lineType)	// 2: lineTyp2
			{
				lineType1.clearSelection();
				lineType2.clearSelection();
				lineType3.clearSelection();
				lineType2.setSelection(selection - 1);
			}
		}
	}
	
	public void onColorPanelUpdate(boolean bClearColor, int colorType, int colorValue)
    {
    	if(colorPanel != null)
		{
			if(bClearColor)
				colorPanel.clearColor();
			// The colour is applied only when the update's colour type matches the panel's own
			// type. Otherwise only the optional clear happens.
			if(colorType == this.colorPanel.getType())
				colorPanel.setColor(colorValue, true );
		}
    }
	
	public void setStyleType(GUIStyleInfo.StyleType type) {
		// Must be called before init, because createViews applies this style to every control.
		styleType = type;
	}

	// 하위 클래스에서 색상 변경 시 함께 적용할 선 모양을 돌려준다. 0이면 적용하지 않는다.
	protected int getLineTypeIndex() {
		return 0;
	}
}
