/*
 * Wraps the wheel button around decimal values stored as integers scaled by 100, so 1.25 becomes
 * 125. setRange builds the value list, loads it into the gallery and registers this class as the
 * gallery's select and scroll listener. setValue and setRangeAndValue later rebuild the list and
 * move the selection without registering again, so setRange has to run first. Both paths build the
 * list through buildValues from the minValue, maxValue and step2 fields.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;

import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;

import java.util.ArrayList;

public class WheelButtonColumnCustom extends WheelButton {

	/**
	 * Step in the same ×100 units as minValue and maxValue. Only setRange sets it, and buildValues
	 * needs it to be positive to get past the end of the range.
	 */
	private int step2;
	
	public WheelButtonColumnCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initWheel(float fMin, float fMax, float fStep, float fData, int nTitle, int nItemWidth, int nItemHeight, int nItemVisibleCount) {
	
		inputType = CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2;		
		
		if(-1!=nTitle) {
			titleResId = nTitle;
			setTitle(nTitle, 0);
		}
		
		// Values are rounded to the nearest unit. Min, max, step and data all share the ×100 scale.
		minValue = Math.round(fMin*100);
		maxValue = Math.round(fMax*100);
			
		step2 = Math.round(fStep*100);
		
		int nData= Math.round(fData*100);
		
		ArrayList<Integer> list = buildValues(minValue, maxValue, step2, nData);
		// Both indexes start on the entry holding the requested value. buildValues inserts that
		// value when it falls between two grid points.
		lastIndex = selectedPosition = list.indexOf(nData);
		
		gallery.setItems(getContext(), list, inputType, nItemWidth, nItemHeight, nItemVisibleCount, wheelType);
		gallery.setOnItemSelectListener(this);
		gallery.setOnItemScrollListener(this);
	
		needCallHandler = false;

		gallery.getView().setCurrentPosition(selectedPosition);		
	
		gallery.setSelectionDirect(selectedPosition);
	}
		
	/**
	 * Returns nMin first, then a grid that starts at the first multiple of 50 above nMin and
	 * advances by nStep. nSelectedValue is slotted in where it falls strictly between two entries,
	 * and nMax closes the list. Example: 75, 300, 50, 130 gives 75, 100, 130, 150, 200, 250, 300.
	 * A value below nMin is never inserted.
	 */
	private ArrayList<Integer> buildValues( int nMin, int nMax, int nStep, int nSelectedValue) {
	
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(nMin);
		
		// Integer division drops the remainder, so 75 starts the grid at 100 and 100 starts it at
		// 150.
		int nCurrentValue = nMin/50*50+50;
		int nPos = 0;
		int prevValue = nMin;
		
		while ( true ) {
			
			int value = nCurrentValue + (nPos*nStep);
			
			// selectedValue 값이 기존 prevValue와 현재 Value 사이에 존재하면 selectedValue를 추가.
			if( prevValue < nSelectedValue && value > nSelectedValue ) {
				list.add(nSelectedValue);
			}
			// The first value past nMax ends the loop. nMax is appended only when the grid did not
			// land on it.
			if( value > nMax ) {
				if( list.contains(nMax) == false ) {
					list.add(nMax);
				}
				return list;
			}
			list.add(value);

			nPos++;
			prevValue = value;
		}
		
	}
	
	/**
	 * Reads the range and step from the fields, so setRangeAndValue updates minValue and maxValue
	 * before calling here.
	 */
	private void refreshValues(int nMin, int nMax, float fData) {
		int nData = Math.round(fData*100);
		ArrayList<Integer> list = buildValues(minValue, maxValue, step2, nData);
		selectedPosition = list.indexOf(nData);
		gallery.getView().setData(list);
		needCallHandler = false;
		gallery.getView().setCurrentPosition(selectedPosition);
		gallery.setSelectionDirect(selectedPosition);
		// Posted so the gallery width is read after the next layout pass. The null check covers a
		// view dropped in the meantime.
		post(new Runnable() {
			
			public void run() {
				
				if(getGallery().getView() == null)
					return;
				
				getGallery().getView().setParentWidth(getGallery().getWidth());
			}
		});
	}
	
	public void setRange(float fMin, float fMax, float fStep, float fData, int nRes) {

		initWheel(fMin, fMax, fStep, fData, nRes, itemWidth, itemHeight, visibleCount);
	}
	
	public void setValue(float fData) {
		refreshValues(minValue, maxValue, fData);
	}
	
	public void setRangeAndValue(float fMin, float fMax, float fData) {
		minValue = Math.round(fMin*100);
		maxValue = Math.round(fMax*100);
		refreshValues(minValue, maxValue, fData);
	}
	
}
