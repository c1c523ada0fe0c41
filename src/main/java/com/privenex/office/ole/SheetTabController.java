/*
 * Builds and manages the row of sheet tabs for the sheet viewer. When it is constructed, it finds
 * the tab views in the activity and rebuilds one tab button per sheet name that SheetEngine
 * reports, marking protected sheets with a lock icon. It then selects the engine's current sheet.
 * Tapping a tab first leaves multi-select mode, then moves the engine to that sheet's page and
 * updates the selected tab. The tabs list and each button's tag share the same zero-based sheet
 * index. release clears the list and drops the view references.
 */
package com.privenex.office.ole;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.office.evengine.EvConstants.EV_MOVE_TYPE;
import com.privenex.office.evengine.EvConstants.EV_SHEET_EDIT;

import app.sheet.engine.SheetEngine;
import app.ui.AppLog;
import app.core.util.DisplayUtil;

import java.util.ArrayList;

public class SheetTabController implements EV_MOVE_TYPE, EV_SHEET_EDIT{

	private LinearLayout tabContainer, sheetTabBar;
	private HorizontalScrollView tabScroll;
	private Activity activity;
	private ArrayList<SheetTab> tabs;
	private DocumentFragment fragment;
	/**
	 * True only while a click on a tab that is already selected is being handled; it is cleared
	 * again at the end of that click.
	 */
	private boolean tabSelectionLocked;
	
	private class SheetTab {
		LinearLayout button;
		TextView nameView;
		boolean selected;
		boolean hidden;
		LinearLayout frontIndicator, backIndicator;
		
		SheetTab( String name, LinearLayout button, TextView nameView, int index, boolean sheetProtection, LinearLayout frontIndicator, LinearLayout backIndicator ) {
			this.button = button;
			this.nameView = nameView;
			this.selected = false;
			this.hidden = sheetProtection;
			this.frontIndicator = frontIndicator;
			this.backIndicator = backIndicator;
		}
	}
	
	SheetTabController(DocumentFragment fragment) {
		this.fragment = fragment;
		activity = fragment.getActivity();
		tabs = new ArrayList<SheetTabController.SheetTab>();
		
		tabContainer = (LinearLayout)activity.findViewById(IdRes.tabLayout);
		sheetTabBar = (LinearLayout)activity.findViewById(IdRes.sheet_tab);
		tabScroll = (HorizontalScrollView)activity.findViewById(IdRes.sheet_tab_scroll);
		reloadTabs();
	}
	
	private int addSheetTab( String name, int index, boolean sheetProtection ) {

		LinearLayout button = (LinearLayout) View.inflate( activity , LayoutIds.sheet_tab_button, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Every tab after the first gets a left margin of −8dp, so adjacent tabs overlap. The
		// first tab instead gets the background drawn behind the others.
		layoutParams.setMargins(index == 0? 0 : (int)DisplayUtil.dpToPxFloat(activity, -8.0F), 0, 0, 0);
		if(index == 0) {
			button.setBackgroundResource(DrawableRes.sheet_tab_btn_background_behind);
		}
		// The tag holds the zero-based index that the click listener uses to find the tab in the
		// list.
		button.setTag(index);
		setTabClickListener( button );
		
		TextView nameView = (TextView)button.findViewById(IdRes.text_sheet_name);
		nameView.setText(name);
		if( sheetProtection ) {
			nameView.setCompoundDrawablesWithIntrinsicBounds( DrawableRes.sheet_lock_img_selector, 0, 0, 0 );
			nameView.setCompoundDrawablePadding(DisplayUtil.dpToPx(activity, 3.0F));
			nameView.setGravity( Gravity.START );
		}
		else {
			nameView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0 );
			nameView.setCompoundDrawablePadding(0);
			nameView.setGravity( Gravity.CENTER );
		}
		sheetTabBar.addView(button, index, layoutParams);
		
		// The button is measured with unspecified specs, so the returned width is its natural
		// content width.
		button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = button.getMeasuredWidth();
		
		LinearLayout frontIndicator = (LinearLayout)button.findViewById(IdRes.sheet_tab_indicator_front);
		LinearLayout backIndicator = (LinearLayout)button.findViewById(IdRes.sheet_tab_indicator_back);
		SheetTab newTab = new SheetTab( name, button, nameView, index, sheetProtection, frontIndicator, backIndicator );
		tabs.add(newTab);
		
		return width;
	}
	
	private void reloadTabs() {
		
		// reset the currently displayed tab data
		tabs.clear();
		// Old buttons and list entries are both cleared, so the list indexes stay in step with the
		// child positions in the bar.
		sheetTabBar.removeAllViews();

		String[] sheetNames = SheetEngine.getInstance().getSheetNameList();
		if( sheetNames != null ) {
			String firstName;
			try {
				firstName = sheetNames[0];
			}
			catch( ArrayIndexOutOfBoundsException e ) {
				AppLog.logStackTrace(e.getStackTrace());
				return;
			}
			// If the name array is empty or its first name is null, the method stops without
			// adding tabs.
			if( firstName == null )
				return;
		}
		
		
		int currentSheet = SheetEngine.getInstance().getCurrentSheetIndex();
		if( currentSheet == -1 || sheetNames == null )
			return;

		SheetEngine.SheetInfo currentSheetInfo = SheetEngine.getInstance().getSheetInfo2();
		
		// add a tab for each sheet
		for( int i=0; i< sheetNames.length; i++ ) {
			// One SheetInfo object is refilled for each sheet index before its protectSheet value
			// is read. A value above zero means the sheet is protected.
			SheetEngine.getInstance().setSheetInfo(i, currentSheetInfo);
			boolean sheetProtection = (currentSheetInfo.protectSheet > 0) ? true : false;
			addSheetTab( sheetNames[i], i, sheetProtection );
		}

		// The engine's current index is used directly as the list index, so it must fall within
		// the tabs that were just added.
		selectTab( currentSheet );
	}
	
	private void selectTab( int index ) {
		// deselect all other tabs
		for( int i=0; i< tabs.size(); i++ ) {
			tabs.get(i).button.setSelected(false);
			tabs.get(i).selected = false;
			// For protected tabs, the name view's selected state is the opposite of the button's:
			// selected while the tab is inactive, and cleared when the tab becomes active.
			if(tabs.get(i).hidden) {
				tabs.get(i).nameView.setSelected(true);
			}
		}
		
		// select the chosen one
		tabs.get(index).button.setSelected(true);
		tabs.get(index).selected = true;
		if(tabs.get(index).hidden) {
			tabs.get(index).nameView.setSelected(false);
		}
	}
	
	private void setTabClickListener( LinearLayout btn ) {
		View.OnClickListener tabListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ( fragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT )
				{
					ShapeAPI.getInstance().setLocked(false);
					fragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
				}
				
				// The tab index starts at zero, but the page number passed to movePage starts at
				// one: tab 0 moves to page 1, tab 2 to page 3.
				int tabIndex = (Integer)v.getTag();
				if( tabs.get( tabIndex ).selected == true )
					tabSelectionLocked = true;
				
				// move to selected page
				EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, tabIndex + 1);
				
				boolean isHidden = tabs.get( tabIndex ).hidden;
				// Protected sheets also hide the keypad and tell the action bar to hide its child
				// items.
				if(isHidden){
					fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
					fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_ACTIONBAR_HIDE_CHILD,0,0,0,0,isHidden );
				}
				
				selectTab( tabIndex );
				if(tabSelectionLocked)
					tabSelectionLocked = false;
			}
		};
		btn.setOnClickListener( tabListener );
	}
	
	void release()
	{
		if( tabs != null && tabs.size() > 0 )
			tabs.clear();
		
		tabs = null;
		
		if ( tabContainer != null )
			tabContainer.destroyDrawingCache();
		tabContainer = null;
		
		if ( tabScroll != null )
			tabScroll.destroyDrawingCache();
		tabScroll = null;
		
		if ( sheetTabBar != null )
			sheetTabBar.destroyDrawingCache();
		sheetTabBar = null;
	}
	
	public void setTabsVisible(boolean visible)
	{
		if(visible)
		{
			// Visibility is changed only when it differs from the current state, so repeated calls
			// have no effect.
			if(tabContainer.getVisibility() != View.VISIBLE)
				tabContainer.setVisibility(View.VISIBLE);
		}
		else
		{
			if(tabContainer.getVisibility() != View.GONE)
				tabContainer.setVisibility(View.GONE);
		}
	}
	
}
