package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;

import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;

import java.util.ArrayList;

/**
 * Wheel over a caller-supplied list whose entries are shown as given, with no scaling.
 */
public class WheelButtonOutlineCustom extends WheelButton {

	public WheelButtonOutlineCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * fList must not be empty. Its first and last entries become the min and max. fData is
	 * truncated to int, and a value not in the list selects index -1.
	 */
	private void initList(ArrayList<Integer> fList, float fData, int nTitle, int nItemWidth, int nItemHeight, int nItemVisibleCount){
		m_InputType = CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2;		
		
		if(-1!=nTitle) {
			m_nTitleResId = nTitle;
			setTitle(nTitle, 0);
		}
		
		int nData= (int) fData;
		m_nMinValue = fList.get(0);
		m_nMaxValue = fList.get(fList.size() - 1);
		m_nLastIndex = m_nSelectedPosition = fList.indexOf(nData);

		m_Gallery.setup(getContext(), fList, m_InputType, nItemWidth, nItemHeight, nItemVisibleCount, m_nWheelType);
		m_Gallery.setOnItemSelectListener(this);
		m_Gallery.setOnItemScrollListener(this);

		m_bSendMsg = false;

		m_Gallery.getView().setCurrentPosition(m_nSelectedPosition);		

		m_Gallery.setSelectionDirect(m_nSelectedPosition);
	}

	public void setListWithValue(ArrayList<Integer> fList, float fData, int nRes){
		initList(fList, fData, nRes, m_nItemWidth, m_nItemHeight, m_nItemVisibleCount);
		updateArrowStatesFloat(m_nMinValue, m_nMaxValue, fData);
	}
	
	/**
	 * Swaps the data on the existing view instead of calling setup again. The layout and redraw
	 * requests pick up the new item count.
	 */
	public void setList(ArrayList<Integer> fList, float fData){
		
		m_nMinValue = fList.get(0);
		m_nMaxValue = fList.get(fList.size() - 1);
		int nData = (int)fData ;
		m_nLastIndex = m_nSelectedPosition = fList.indexOf(nData);
		m_Gallery.getView().setData(fList);
		m_Gallery.getView().requestLayout();;
		m_Gallery.getView().invalidate();
		m_bSendMsg = false;
		m_Gallery.getView().setCurrentPosition(m_nSelectedPosition);
		updateArrowStatesInt(m_nMinValue, m_nMaxValue, nData);
		m_Gallery.setSelectionDirect(m_nSelectedPosition);
		// Runs after layout, when the gallery width is known. The null check covers a view
		// released in between.
		post(new Runnable() {
			
			public void run() {
				
				if(getGallery().getView() == null)
					return;
				
				getGallery().getView().setParentWidth(getGallery().getWidth());
			}
		});
	}
}
