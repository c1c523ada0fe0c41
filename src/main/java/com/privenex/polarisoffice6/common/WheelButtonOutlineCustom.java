/*
 * Loads a caller-supplied list of integer values into the wheel button instead of generating one.
 * setListWithValue does the full setup, including the title and gallery listeners, then updates
 * the arrows. setList later swaps the data and selection in place. Both take minValue and maxValue
 * from the first and last entries, so the list must be non-empty and ordered smallest first for
 * those bounds to hold.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;

import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;

import java.util.ArrayList;

public class WheelButtonOutlineCustom extends WheelButton {

	public WheelButtonOutlineCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initList(ArrayList<Integer> fList, float fData, int nTitle, int nItemWidth, int nItemHeight, int nItemVisibleCount){
		inputType = CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2;		
		
		if(-1!=nTitle) {
			titleResId = nTitle;
			setTitle(nTitle, 0);
		}
		
		// The float is truncated, so 12.9 selects the entry 12. A value not in the list gives
		// index -1.
		int nData= (int) fData;
		minValue = fList.get(0);
		maxValue = fList.get(fList.size() - 1);
		lastIndex = selectedPosition = fList.indexOf(nData);

		gallery.setItems(getContext(), fList, inputType, nItemWidth, nItemHeight, nItemVisibleCount, wheelType);
		gallery.setOnItemSelectListener(this);
		gallery.setOnItemScrollListener(this);

		needCallHandler = false;

		gallery.getView().setCurrentPosition(selectedPosition);		

		gallery.setSelectionDirect(selectedPosition);
	}

	public void setListWithValue(ArrayList<Integer> fList, float fData, int nRes){
		initList(fList, fData, nRes, itemWidth, itemHeight, visibleCount);
		updateArrowStatesFloat(minValue, maxValue, fData);
	}
	
	/**
	 * Replaces the gallery data without touching listeners or the title, so setListWithValue is
	 * expected to have run first.
	 */
	public void setList(ArrayList<Integer> fList, float fData){
		
		minValue = fList.get(0);
		maxValue = fList.get(fList.size() - 1);
		int nData = (int)fData ;
		lastIndex = selectedPosition = fList.indexOf(nData);
		gallery.getView().setData(fList);
		gallery.getView().requestLayout();;
		gallery.getView().invalidate();
		needCallHandler = false;
		gallery.getView().setCurrentPosition(selectedPosition);
		updateArrowStatesInt(minValue, maxValue, nData);
		gallery.setSelectionDirect(selectedPosition);
		// Deferred so the gallery's width after layout is passed to its view.
		post(new Runnable() {
			
			public void run() {
				
				if(getGallery().getView() == null)
					return;
				
				getGallery().getView().setParentWidth(getGallery().getWidth());
			}
		});
	}
}
