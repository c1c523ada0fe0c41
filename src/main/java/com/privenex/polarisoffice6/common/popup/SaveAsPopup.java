/*
 * Shows a popup grid of text buttons, one for each string from getItems, next to a trigger view
 * and reports the tapped button's text to a SaveAsListener. setup makes a tap on the trigger hide
 * the soft keyboard and call showPopup. The popup and its buttons are built lazily on the first
 * showAt, so the item list is read once per instance. While the popup is open, the trigger is
 * marked selected and its touches are swallowed, and dismissal undoes both. The last tapped button
 * keeps its selected mark across later openings.
 */
package com.privenex.polarisoffice6.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import app.core.util.DisplayUtil;

import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

import java.util.ArrayList;

public abstract class SaveAsPopup {
	/**
	 * Backgrounds for row-start, row-end and middle buttons. Subclasses can replace them, but they
	 * are read only when the buttons are built on the first show.
	 */
	protected int leftButtonBackground = DrawableRes.btn_multi_left_selector_common;
	protected int rightButtonBackground = DrawableRes.btn_multi_right_selector_common;
	protected int centerButtonBackground = DrawableRes.btn_multi_center_selector_common;
	private Context context;
	private PopupWindow popupWindow;
	private GridLayout gridLayout;
	private View anchorView;
	/**
	 * Button from the latest tap, kept so its selected state can be cleared when another button is
	 * tapped.
	 */
	private Button selectedButton;
	private SaveAsListener listener;
	private View.OnClickListener itemClickListener;
	private View triggerView;
	
	public SaveAsPopup(Context context) {
		this.context = context;
	}
	
	public abstract ArrayList<String> getItems();
	
	/**
	 * Built once and shared by every button. On a tap it reports the text to the listener first,
	 * then moves the selected mark from the previous button to this one, then dismisses, which
	 * runs the dismiss handler set in showPopup.
	 */
	private View.OnClickListener getItemClickListener() {
		if(itemClickListener != null) return itemClickListener;
		return itemClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button selectedButton = (Button)v;
				if(listener != null) listener.onItemSelected(selectedButton.getText().toString());
				
				if(SaveAsPopup.this.selectedButton != null) SaveAsPopup.this.selectedButton.setSelected(false);
				selectedButton.setSelected(true);
				SaveAsPopup.this.selectedButton = selectedButton;
				
				popupWindow.dismiss();
			}
			
		};
	}
	
	/**
	 * Returns the content's width minus its right padding, so showAt's x of target right minus
	 * this offset lines the content's right edge up with the target's right edge. Example: target
	 * right at 500 px, width 300 and right padding 20 give an offset of 280 and an x of 220.
	 * Before the first layout the width is 0, so the view is measured with an unspecified size
	 * instead.
	 */
	private int getPopupXOffset() {
		int width;
		if(anchorView.getWidth() != 0) {
			width = anchorView.getWidth();
			width -= anchorView.getPaddingRight();
		}
		else {
			anchorView.measure(0, 0);
			width = anchorView.getMeasuredWidth();
			width -= anchorView.getPaddingRight();
		}
		
		return width;
	}
	
	private void populateButtons() {
		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		ArrayList<String> itemList = getItems();
		
		int numberOfItems = itemList.size();
		
		for(int i=0 ; i<numberOfItems ; i++) {
			View item = layoutInflater.inflate(LayoutIds.save_as_type_item, null);
			Button button = (Button)item.findViewById(IdRes.button);
			button.setText(itemList.get(i));
			button.setOnClickListener(getItemClickListener());
			
			// Rows of five: left edge, center, right edge; the last item always closes a row
			boolean lastItem = (i == numberOfItems - 1);
			// Example with seven items: indices 0 to 6 get left, center, center, center, right,
			// left, and right for the last one.
			if(!lastItem) {
				switch(i%5) {
				case 0:
					button.setBackgroundResource(leftButtonBackground);
					break;
				case 4:
					button.setBackgroundResource(rightButtonBackground);
					break;
				default:
					button.setBackgroundResource(centerButtonBackground);
				}
			}
			else {
				button.setBackgroundResource(rightButtonBackground);
			}
			
			// Only when there are at least five items does the middle button of each row of five
			// (indices 2, 7, 12...) get a fixed width of 62.67 dp.
			boolean guidelineItem = (i%5 == 2);
			if(numberOfItems >= 5 && guidelineItem) {
				button.setWidth(DisplayUtil.dpToPx(this.context, 62.67f));
			}
			
			gridLayout.addView(item);
		}
	}
	
	private void createPopup() {
		LayoutInflater layoutInflater = LayoutInflater.from(this.context);
		// The inflated root is the popup's content; getPopupXOffset measures it and the buttons go
		// into its grid.
		this.anchorView = layoutInflater.inflate(LayoutIds.popupwindow_save_as, null, false);
		this.gridLayout = (GridLayout)anchorView.findViewById(IdRes.save_as_gridview);
		
		populateButtons();
		
		this.popupWindow = new PopupWindow(this.anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, so a tap elsewhere or the back key dismisses the popup
		// and runs the dismiss listener.
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * Must run before showPopup, which does nothing without a trigger. It replaces any click
	 * listener on the trigger; inputView supplies the window token used to hide the keyboard.
	 */
	public void setup(View triggerView, SaveAsListener listener, final View inputView) {
		this.listener = listener;
		this.triggerView = triggerView;
		triggerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
				
				showPopup();
			}
			
		});
	}
	
	public boolean isShowing() {
		// False until a first show has created the popup.
		if(this.popupWindow == null) return false;
		return this.popupWindow.isShowing();
	}
	
	/**
	 * Each call installs a new dismiss listener, replacing the one from the previous opening.
	 */
	public void showPopup() {
		if(this.triggerView == null) return;
		this.triggerView.setSelected(true);
		
		showAt(this.triggerView);
		
		// Swallow touches on the trigger while the popup is open
		this.triggerView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Removing the touch blocker is posted, so it happens after the current event is
				// handled; a tap on the trigger that dismisses the popup is then still consumed
				// rather than reopening it.
				triggerView.post(new Runnable() {
					
					@Override
					public void run() {
						triggerView.setOnTouchListener(null);
					}
				});
				triggerView.setSelected(false);
			}
			
		});
	}
	
	/**
	 * Creates the popup on first use, then places its top at the bottom of the target's on-screen
	 * visible rectangle, shifted left by getPopupXOffset.
	 */
	public void showAt(View target) {
		if(this.popupWindow == null) {
			createPopup();
		}
		
		Rect locationRect = new Rect();
		target.getGlobalVisibleRect(locationRect);
		this.popupWindow.showAtLocation(target, Gravity.NO_GRAVITY, locationRect.right - getPopupXOffset(), locationRect.bottom);
	}
	
	/**
	 * Moves an already created popup back under the trigger; it expects setup and a show to have
	 * run first.
	 */
	public void showOnTrigger() {
		updatePositionDelayed(this.triggerView);
	}
	
	private void updatePositionDelayed(final View target) {
		if(target == null) return;
		
		// After 150 ms, reads the target's current on-screen rectangle and moves the popup to
		// match; -1 for width and height keeps the current size.
		target.postDelayed(new Runnable() {

			@Override
			public void run() {
				Rect locationRect = new Rect();
				target.getGlobalVisibleRect(locationRect);
				popupWindow.update(locationRect.right - getPopupXOffset(), locationRect.bottom, -1, -1);
			}
		}, 150);
	}
	
	public interface SaveAsListener {
		public void onItemSelected(String item);
	}

}
