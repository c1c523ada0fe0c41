/*
 * Shows a grid of 72 quick-style image buttons for the selected shape and keeps one of them
 * marked. initButtons finds each button in the inflated layout, tags it with its 1-based number
 * and attaches the shared click listener. It then calls refreshSelection, which marks the preset
 * read from the engine through getStyle. A click stores the tag in style, marks that button,
 * notifies the optional StyleListener and passes the number to setStyle. setStyle forwards it to
 * ShapeAPI unless the document type is 0.
 */
package com.privenex.polarisoffice6.panel;

import android.view.View;
import android.widget.ImageButton;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

import app.ui.AppLog;

import java.util.ArrayList;

public class ShapeStyle2007Panel extends BasePanel {
	
	/**
	 * Holds the 1-based number of the marked preset; 50 is both the starting value and the
	 * fallback when the engine reports 0.
	 */
	private int style = 50;
	private ArrayList<ImageButton> buttons;
	
	/**
	 * Order matters: the button at index i is tagged and applied as style i + 1, so style1 maps to
	 * preset 1 and style72 to preset 72.
	 */
	private final int[] styleIds = new int[] {
		IdRes.style1,
		IdRes.style2,
		IdRes.style3,
		IdRes.style4,
		IdRes.style5,
		IdRes.style6,
		IdRes.style7,
		IdRes.style8,
		IdRes.style9,
		IdRes.style10,
		IdRes.style11,
		IdRes.style12,
		IdRes.style13,
		IdRes.style14,
		IdRes.style15,
		IdRes.style16,
		IdRes.style17,
		IdRes.style18,
		IdRes.style19,
		IdRes.style20,
		IdRes.style21,
		IdRes.style22,
		IdRes.style23,
		IdRes.style24,
		IdRes.style25,
		IdRes.style26,
		IdRes.style27,
		IdRes.style28,
		IdRes.style29,
		IdRes.style30,
		IdRes.style31,
		IdRes.style32,
		IdRes.style33,
		IdRes.style34,
		IdRes.style35,
		IdRes.style36,
		IdRes.style37,
		IdRes.style38,
		IdRes.style39,
		IdRes.style40,
		IdRes.style41,
		IdRes.style42,
		IdRes.style43,
		IdRes.style44,
		IdRes.style45,
		IdRes.style46,
		IdRes.style47,
		IdRes.style48,
		IdRes.style49,
		IdRes.style50,
		IdRes.style51,
		IdRes.style52,
		IdRes.style53,
		IdRes.style54,
		IdRes.style55,
		IdRes.style56,
		IdRes.style57,
		IdRes.style58,
		IdRes.style59,
		IdRes.style60,
		IdRes.style61,
		IdRes.style62,
		IdRes.style63,
		IdRes.style64,
		IdRes.style65,
		IdRes.style66,
		IdRes.style67,
		IdRes.style68,
		IdRes.style69,
		IdRes.style70,
		IdRes.style71,
		IdRes.style72
	};
	
	ShapeStylePanel.StyleListener styleListener = null;
	
	public ShapeStyle2007Panel(DocumentFragment fragment, EditPanelCommand callback) {
		super(fragment, callback, LayoutIds.panel_edit_shape_style_2007);
	}
	
	public ShapeStyle2007Panel(DocumentFragment fragment, EditPanelCommand callback, ShapeStylePanel.StyleListener styleListener) {
		this(fragment, callback);
		this.styleListener = styleListener;
	}
	
	@Override
	public void refreshSelection() {
		if (!active) {
			return;
		}
		
		for (int i = 0; i < styleIds.length; i++) {
			buttons.get(i).setSelected(false);
		}
		
		// The engine's preset must lie in 1..72 for buttons.get(style - 1) below; a reported 0 is
		// replaced by 50, so the fiftieth button is marked and 50 is passed to the listener.
		style = getStyle();
		if (style == 0) {
			style = 50;
		}
		
		if(styleListener!=null)
			styleListener.onStyleSelected(style);
		
		buttons.get(style-1).setSelected(true);
	}
	
	@Override
	protected void initButtons() {
		super.initButtons();
		
		buttons = new ArrayList<ImageButton>(styleIds.length);
	
		for (int i = 0; i < styleIds.length; i++) {
			ImageButton button = (ImageButton) accountData.findViewById(styleIds[i]);
			button.setTag(i + 1);
			button.setOnClickListener(clickListener);
			
			buttons.add(i, button);
		}
		refreshSelection();
	}

	public int getStyle(){
		// Resets the frame type on the engine's quick-style info to 0 before the preset is read.
		EvInterface.getInterface().EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 0;
		int mo = ((EV.SHAPE_QUICK_STYLE) EvShapeInterfaceUtil.getShapeInfo(1).get(1)).nShapeThemePreset;
		AppLog.logDebug("#####", "getStyle " + mo);
		return mo;
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (style != 0) {
				for (ImageButton button : buttons) {
					button.setSelected(false);
				}
			}
			
			// The tag set in initButtons gives the 1-based number, so clicking the third button
			// yields 3 and marks buttons.get(2).
			style = (Integer) v.getTag();
			
			if(styleListener != null)
				styleListener.onStyleSelected(style);
			buttons.get(style-1).setSelected(true);
			// The listener and the marked button change before setStyle, so both update even when
			// setStyle returns early for document type 0.
			setStyle(style);
		}
	};
	
	@Override
	protected void onDestroyView() {
		super.onDestroyView();
	}
	

	public void setStyle(int style){
		// No quick style is applied for document type 0
		if (((EvBaseViewerFragment) fragment).getDocInfo().getDocType() == 0){
			return;
		}
		
		AppLog.logDebug("#####", "setStyle " + style);
		ShapeAPI.getInstance().setTextureIndex(style);
		
	}
	
}
