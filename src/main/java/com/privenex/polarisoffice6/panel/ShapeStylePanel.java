/*
 * Shows a grid of 42 quick-style image buttons for the selected shape and marks the one matching
 * the engine's current preset. initButtons finds each button in the inflated layout, tags it with
 * its 1-based number and attaches the shared click and key listeners. It then calls
 * refreshSelection, which reads the preset through getStyle. A click stores the tag in style,
 * marks that button, notifies the optional StyleListener and hands the number to setStyle, which
 * forwards it to ShapeAPI unless the document type is 0. A reported preset of 0 leaves every
 * button unmarked.
 */
package com.privenex.polarisoffice6.panel;

import android.view.KeyEvent;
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

public class ShapeStylePanel extends BasePanel {
	
	/**
	 * 0 means no preset is marked; otherwise the value is the 1-based number of the marked button.
	 */
	private int style = 0;
	private ArrayList<ImageButton> buttons;
	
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
		IdRes.style42
	};
	
	/** Told the quick style the user picked. */
	public interface StyleListener {
		/**
		 * Receives the 1-based preset number, both when the user clicks a button and when
		 * refreshSelection reads a nonzero preset from the engine.
		 */
		void onStyleSelected(int style);
	}

	StyleListener styleListener = null;
	
	public ShapeStylePanel(DocumentFragment fragment, EditPanelCommand callback) {
		super(fragment, callback, LayoutIds.panel_edit_shape_style);
	}
	
	public ShapeStylePanel(DocumentFragment fragment, EditPanelCommand callback, StyleListener styleListener) {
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
		
		int mo = getStyle();
		style = mo;
		// Returning before the listener call means a 0 preset is neither reported nor marked,
		// while the loop above has already cleared every button.
		if(mo == 0){
			return;
		}
		
		if(styleListener != null)
			styleListener.onStyleSelected(style);
		
		// Nonzero presets must lie in 1..42 to index a button; preset 5 marks buttons.get(4).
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
			button.setOnKeyListener(keyListener);
			
			buttons.add(i, button);
		}
		refreshSelection();
	}

	public int getStyle(){
		EvInterface.getInterface().EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 0;
		int mo = ((EV.SHAPE_QUICK_STYLE) EvShapeInterfaceUtil.getShapeInfo(1).get(1)).nShapeThemePreset;
		AppLog.logDebug("#####", "getStyle " + mo);
		return mo;
	}
	
	View.OnKeyListener keyListener = new View.OnKeyListener() {
			@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_DOWN) {
					switch(keyCode){
						case KeyEvent.KEYCODE_MOVE_HOME:{
							buttons.get(0).requestFocus();
						}
						break;
						case KeyEvent.KEYCODE_MOVE_END:{
							buttons.get(styleIds.length - 1).requestFocus();
						}
						break;
					}
				}
				// Returning false leaves the key event unconsumed, so the default handling still
				// runs after focus moves to the first or last button.
				return false;
			}
	};
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When style is 0 no button is marked, so the clearing pass is skipped.
			if (style != 0) {
				for (ImageButton button : buttons) {
					button.setSelected(false);
				}
			}
			
			style = (Integer) v.getTag();
			
			if(styleListener != null)
				styleListener.onStyleSelected(style);
			buttons.get(style-1).setSelected(true);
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
