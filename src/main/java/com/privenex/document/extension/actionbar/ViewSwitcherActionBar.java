/*
 * A ViewSwitcher that can block touch input. While setTouchDisable(true) is in effect,
 * onInterceptTouchEvent claims every touch so child views never receive it. Otherwise the default
 * ViewSwitcher interception applies.
 */
package com.privenex.document.extension.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewSwitcher;

public class ViewSwitcherActionBar extends ViewSwitcher {
	
	private boolean m_bTouchDisabled = false;

	public ViewSwitcherActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	   public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
	    return m_bTouchDisabled || super.onInterceptTouchEvent(ev);
	}
	
	public void setTouchDisable(boolean bDisable){
		m_bTouchDisabled = bDisable;
	}

}
