/*
 * Vertical wheel picker with prev and next buttons, a title and a number popup, which reports the
 * chosen value to a Handler. init inflates the layout and finds the child views, so it has to run
 * before configure, initWheel, setHandler or any selection call. configure then builds the value
 * list and loads the gallery. Selection changes flow from the gallery's listener into sendMessage,
 * which posts the selected value as arg1 under the what code given to setHandler. Programmatic
 * selections clear m_bSendMsg so that the next sendMessage call is swallowed, while button clicks
 * set it again so that scrolling does report.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fileutil.MediaUtils.FeatureFlags;
import app.core.util.DisplayUtil;
import app.ui.AppLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.KeyEventHelper;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

import java.util.ArrayList;

public class WheelButtonVertical extends LinearLayout implements View.OnLongClickListener, View.OnClickListener,
		WheelScrollVertical.OnItemSelectListener, WheelScrollVertical.OnItemScrollListener, KeyEventHelper.KeyEventListener {
	
	/**
	 * Stored by init and only written to the log.
	 */
	private int m_nWheelType;
	
	// Variable
	private int m_nMinValue;
	private int m_nMaxValue;
	private int m_nTitleResId;
	
	/**
	 * Number of items moved per prev or next click. The constructor sets it to 1 and nothing shown
	 * changes it.
	 */
	private int m_nStep;
	/**
	 * One-shot switch: when it is false, sendMessage resets it to true and sends nothing.
	 */
	private boolean m_bSendMsg;

	private int m_MessageWhat; 
	
	private CommonNumberInputPopupWindow.INPUT_TYPE m_InputType;
	/**
	 * Index of the initial value found by configure. It keeps its earlier value when no list entry
	 * matches.
	 */
	private int m_nSelectedPosition;

	private Context m_Context;

	private ImageButton m_ibPrev;
	private ImageButton m_ibNext;
	private WheelScrollVertical m_Gallery;
	private WheelViewVertical m_WheelView;
	
	private Handler m_Handler;
	
	private int m_nItemVisibleCount;
	
	private int m_nLargeFontSize;
	private int m_nSmallFontSize;
	
	/**
	 * When false, clicking the gallery does not open the number popup.
	 */
	private boolean m_bUseKeypad = true;
	
	private KeyEventHelper m_EventHelper = null;
	private View.OnKeyListener m_OnKeyListener = null;
	
	/**
	 * Size mode passed to init. 2, 3, 4 and 5 choose the font sizes and visible count; any other
	 * value leaves them at 0.
	 */
	private int m_nCurrentIndex;
	
	/** Style Type */
    protected GUIStyleInfo.StyleType m_eStyleType = GUIStyleInfo.StyleType.eCOMMON;
	
	/**
	 * Child views stay null until init runs.
	 */
	public WheelButtonVertical(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		m_Context = context;
		m_nStep = 1;
		m_nTitleResId = -1;
		m_bSendMsg = true;
		m_bUseKeypad = true;
		
		m_EventHelper = new KeyEventHelper(this);
		m_OnKeyListener = m_EventHelper.getKeyListener();
		
	}

	
    /**
     * Sets both buttons, re-enabling the one away from the boundary, even while this view is
     * disabled.
     */
    private void updateButtons() {            
    	    
    	m_ibPrev.setPressed(false);
		m_ibNext.setPressed(false);
    	    
        // With a single item, position 0 is also the last index, and the first branch wins,
        // leaving next enabled.
        int position = m_Gallery.getSelectedItemPosition();
        
		if ( position == 0) {
            
            m_ibPrev.setEnabled(false);
            m_ibNext.setEnabled(true);
        } else if ( position == m_Gallery.getMaxDataIndex() ) {
        	m_ibPrev.setEnabled(true);
        	m_ibNext.setEnabled(false);
        } else {
            
        	m_ibPrev.setEnabled(true);
        	m_ibNext.setEnabled(true);
        }
        
        
    }
	
	/**
	 * Disables the button at a boundary and re-enables the other one there. It does
	 * nothing while this view is disabled, so setEnabled(false) holds.
	 */
	private void updateButtonStates(int nIndex) {
		
		if (isEnabled()) {

			if ( nIndex == 0 ) {
				m_ibPrev.setEnabled(false);
				m_ibNext.setEnabled(true);
			} else if (nIndex == m_Gallery.getMaxDataIndex()) {
				m_ibPrev.setEnabled(true);
				m_ibNext.setEnabled(false);
			} else {

				// Only enables a button that is off, so a middle index turns both buttons back on
				// after leaving an end.
				if (!m_ibPrev.isEnabled()) {
					m_ibPrev.setEnabled(true);
				}

				if (!m_ibNext.isEnabled()) {
					m_ibNext.setEnabled(true);
				}
			}
		}
	}	
	
	@Override
	public void onItemSelected(int nIndex) {
		
		sendMessage(nIndex);
	}
	
	private void sendMessage(int nIndex) {
		
		AppLog.logDebug("#####", "sendMessage called....... "+m_bSendMsg);
		if (m_bSendMsg == false) {
			m_bSendMsg = true;
			return;
		}
		
		if (m_Handler != null && m_bSendMsg) {

			// arg1 carries the list value, not the index.
			int nData = m_Gallery.getValueAt(nIndex);

			Message msg = Message.obtain();
			msg.what = m_MessageWhat;
			msg.arg1 = nData;
			m_Handler.sendMessage(msg);
			// The buttons are refreshed only when a message was actually sent.
			updateButtons();

		}
	}
	
	@Override
	public void onItemClick(int nIndex) {

		AppLog.logDebug("#####", "Wheel Button onClick ");
		AppLog.logDebug("#####", "WheelType: " + m_nWheelType + ", Type: " + m_InputType + "Max: " + m_nMaxValue + ", Min: " + m_nMinValue + "Title: " + m_nTitleResId);
		
		if( !isEnabled() )
			return;
		
		int nValue = 0;
		if(!m_bUseKeypad)
			return;
		
		// The popup gets the value in tenths for non-integer types, so 2.5 becomes 25.
		if(m_InputType == CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER) {
			nValue = getIntData();
		} else {
			nValue = (int)(getFloatData()*10);
		}
		// The context must be an Activity, or this cast throws.
		CommonNumberInputPopupWindow numberInputPopup = CommonNumberInputPopupWindow.newInstance((Activity)getContext());
		numberInputPopup.setValue(nValue);
		numberInputPopup.setMinValue(m_nMinValue);
		numberInputPopup.setMaxValue(m_nMaxValue);
		numberInputPopup.setTitle(m_nTitleResId);
		numberInputPopup.setInputType(m_InputType);

		numberInputPopup.setStyleType(m_eStyleType);
		numberInputPopup.setWheelType(1);
		numberInputPopup.setOnInputListener(new CommonNumberInputPopupWindow.OnInputListener() {
			
			public void onInput(float fValue) {
				AppLog.logDebug("#####", "Wheel Button input number value is : "+fValue);
				// The popup value is truncated to an int, so 12.7 selects 12 through the integer
				// setSelection, which also clamps it to the range.
				int nGrayValue = (int)(fValue);
				setSelection(nGrayValue);
				sendMessage(m_Gallery.getSelectedItemPosition());
			}
		});
		numberInputPopup.show();
	}

	public void setHandler(Handler handler, int what) {
		m_Handler = handler;
		m_MessageWhat = what;
	}

	/**
	 * Uses the font sizes and visible count picked by init.
	 */
	public void initWheel(int min, int max, int step, int stepValue, int data, int title ) {

		configure(min, max, step, stepValue, data, title, m_nLargeFontSize, m_nSmallFontSize, m_nItemVisibleCount);
	}
	
	/**
	 * Stored values are tenths, so 25 returns 2.5. With nothing selected it returns 0.
	 */
	public Float getFloatData() {
		
		int nIndex = m_Gallery.getSelectedItemPosition();
		
		if ( nIndex < 0 )
			return 0.f;
		
		int nData = m_Gallery.getValueAt(nIndex);
		
		return nData / 10.f;
	}
	
	public int getIntData() {
		
		int nIndex = m_Gallery.getSelectedItemPosition();
		
		if ( nIndex < 0 )
			return 0;
		
		return m_Gallery.getValueAt(nIndex);
	}

	/**
	 * Builds at most nStep entries of the form nStartRange + i × nStepValue and stops at the first
	 * one above nEndRange. Example: 0, 25, 5, 10 yields 0, 10, 20, since 30 exceeds 25. The input
	 * type is always set to INTEGER here.
	 */
	public void configure(int nStartRange, int nEndRange, int nStep, int nStepValue, int nInitNumber,
			int nTitle, int nFontLarge, int nFontSmall, int nVisible) {	
		
		m_InputType = CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER;
		
		m_nTitleResId = nTitle;
		
		m_nMinValue = nStartRange;
		m_nMaxValue = nEndRange;
	
		ArrayList<Integer> list_r = new ArrayList<Integer>();
		
		for ( int i = 0; i < nStep; i++ ) {
			
			int nValue = i * nStepValue + nStartRange;
			
			// Only an exact match moves the initial selection.
			if ( nValue == nInitNumber )
				m_nSelectedPosition = i;

			if ( nValue > nEndRange )
				break;

			list_r.add(nValue);
		}

		m_Gallery.setup(getContext(), list_r, true, nFontLarge, nFontSmall, nVisible, m_InputType);
		m_Gallery.setOnItemSelectListener(this);
		m_Gallery.setOnItemScrollListener(this);
		m_Gallery.getView().setCurrentPosition(m_nSelectedPosition);
		// Cleared so that the programmatic selection below sends no message to the handler.
		m_bSendMsg = false;
		m_Gallery.getView().setCurrentPosition(m_nSelectedPosition);
		m_Gallery.setSelectionDirect(m_nSelectedPosition);
		updateButtonStates(m_nSelectedPosition);
		
		afterConfigure();
	}
	
	private void afterConfigure(){}
	
	/**
	 * Does nothing unless the release feature flag is on. Otherwise it detaches the listeners and
	 * drops the context and handler references.
	 */
	public void release() {
		
		if(!FeatureFlags.isReleaseEnabled()) return;

		if(m_Gallery != null) {
			m_Gallery.setOnItemSelectListener(null);
			m_Gallery.setOnItemScrollListener(null);
			m_Gallery.setOnKeyListener(null);
		}

		if(m_ibNext != null) {
			m_ibNext.setOnKeyListener(null); 
			m_ibNext.setOnClickListener(null);
			m_ibNext.setOnLongClickListener(null);
		}

		if(m_ibPrev != null) {
			m_ibPrev.setOnClickListener(null);
			m_ibPrev.setOnLongClickListener(null);
		}

		if(m_Context != null)
			m_Context = null;

		if(m_Handler != null)
			m_Handler = null;
	}
	
	/**
	 * Must run before any other setup call, since it creates the child view references that the
	 * rest of the class uses.
	 */
	public void init(Context context, int nCurrentIndex, int wheelType) {
		
		m_Context = context;
		m_nWheelType = wheelType;
		
		m_nCurrentIndex = nCurrentIndex;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.wheel_button_vertical, this, true);
		
		m_ibPrev = (ImageButton) findViewById(IdRes.sb_prev);
		m_ibNext = (ImageButton) findViewById(IdRes.sb_next);
		m_Gallery = (WheelScrollVertical) findViewById(IdRes.sb_gallery);
		m_WheelView = (WheelViewVertical) findViewById(IdRes.wheel_view);
		
		m_Gallery.setOnKeyListener(m_OnKeyListener);
		
		// The params are fetched and set back unchanged.
		ViewGroup.LayoutParams params = m_Gallery.getLayoutParams();
		
		// Font sizes and visible item count depend on the size mode
		if(m_nCurrentIndex == 4) {
			m_nLargeFontSize = DisplayUtil.dipToPixel(m_Context, 18.0F);
			m_nSmallFontSize = DisplayUtil.dipToPixel(m_Context, 14.0F);
			m_nItemVisibleCount = 3;
			// Mode 4 also swaps the button and gallery backgrounds.
			m_ibPrev.setBackgroundResource(DrawableRes.wheel_up_selector);
			m_ibNext.setBackgroundResource(DrawableRes.wheel_down_selector);
			m_Gallery.setBackgroundResource(DrawableRes.wheel_btn_center_height);
		}else if(m_nCurrentIndex == 2){
			m_nLargeFontSize = DisplayUtil.dipToPixel(m_Context, 18.0F);
			m_nSmallFontSize = DisplayUtil.dipToPixel(m_Context, 14.0F);
			m_nItemVisibleCount = 3;
		}else if(m_nCurrentIndex == 3){
			m_nLargeFontSize = DisplayUtil.dipToPixel(m_Context, 19.0F);
			m_nSmallFontSize = DisplayUtil.dipToPixel(m_Context, 15.0F);
			m_nItemVisibleCount = 3;
		}else if(m_nCurrentIndex == 5) {
			m_nLargeFontSize = DisplayUtil.dipToPixel(m_Context, 19.0F);
			m_nSmallFontSize = DisplayUtil.dipToPixel(m_Context, 15.0F);
			m_nItemVisibleCount = 5;
		}

		m_Gallery.setLayoutParams(params);
		
		// Clears any earlier handler, so setHandler has to be called after init.
		m_Handler = null;
		
		m_Gallery.setVerticalScrollBarEnabled(false);
		m_Gallery.setHorizontalScrollBarEnabled(false);
		
		m_ibPrev.setOnClickListener(this);
		m_ibNext.setOnClickListener(this);
		m_ibNext.setOnLongClickListener(this);
		m_ibPrev.setOnLongClickListener(this);
		
		// Only the next button and the gallery get the key listener.
		m_ibNext.setOnKeyListener(m_OnKeyListener);
	}
	

	/**
	 * Stores the id for the number popup only. The flag is ignored, and the visible title is set
	 * by setTitle.
	 */
	public void setTitleId(int titleId, int flag) {
		
		if(-1==titleId)
			return;
		
		m_nTitleResId = titleId;
	}
	
	
	
	@Override
    public void onClick(View v) {
		
		// Re-armed so that the selection caused by this scroll reaches the handler.
		m_bSendMsg = true;

		int nId = v.getId();
		if (nId == IdRes.sb_prev) {
			m_Gallery.scrollPrev(m_nStep);
		} else if (nId == IdRes.sb_next) {
			m_Gallery.scrollNext(m_nStep);
		}
		updateButtons();
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		
		// Enter on key down over the gallery opens the number popup. Returning false lets the
		// event keep propagating.
		if(m_Gallery!=null && m_Gallery==v ) {
			if( event.getAction()==KeyEvent.ACTION_UP )
				return false;
			
			switch( keyCode ) {
			case KeyEvent.KEYCODE_ENTER:
					onItemClick(m_Gallery.getSelectedItemPosition());
				break;
			}
			return false;
		}
		
		if(m_ibNext!=null && m_ibNext==v ) {
			if( event.getAction()==KeyEvent.ACTION_UP )
				return false;
			
			switch( keyCode ) {
			// Right on the next button is consumed, so the default focus move to the right does
			// not happen.
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return true;
			default:
				break;
			}
			return false;
		}
		
		return false;
	}
	
	@Override
    public boolean onLongClick(View v) {
		
		m_bSendMsg = true;

		int nId = v.getId();
		if (nId == IdRes.sb_prev) {
			// A long press jumps to the first or last item and consumes the event.
			m_Gallery.scrollToFirst();
		} else if (nId == IdRes.sb_next) {
			m_Gallery.scrollToLast();
		}
		updateButtons();
		return true;
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);
		
		if ( m_Gallery != null && m_Gallery.getView() != null ) {
			
			m_ibPrev.setPressed(false);
			m_ibNext.setPressed(false);
			
			// Reapply the current selection after the size change
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					
					// Reads and writes back the same value. For FLOAT types, getFloatData divides
					// by 10 and setSelection multiplies by 10 again, and each path clears
					// m_bSendMsg.
					switch ( m_InputType ) {
					case INTEGER:
						int nData = getIntData();
						setSelection(nData);
						break;
					case FLOAT:
					case FLOAT2:
						float fData = getFloatData();
						setSelection(fData);
						break;
					}
				}
				
			}, 200);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		
		// Passes the state to both buttons and the gallery, which init must have created.
		super.setEnabled(enabled);
		
		m_ibPrev.setEnabled(enabled);
		m_ibNext.setEnabled(enabled);
		m_Gallery.setEnabled(enabled);
	}
	
	/**
	 * Clamps to the configured range; for example, 150 with a range of 0 to 100 selects 100. It
	 * then selects without sending a message and refreshes the buttons.
	 */
	public void setSelection(int nData) {

		int nSelData = nData;

		if ( nSelData < m_nMinValue )
			nSelData = m_nMinValue;
		if ( nSelData > m_nMaxValue )
			nSelData = m_nMaxValue;
		
		int nIndex = m_Gallery.getIndexOfValue(nSelData);
		
		AppLog.logDebug("#####", "m_bSendMsg ..false....... ");
		m_bSendMsg = false;
		
		m_Gallery.setSelectionDirect(nIndex);
		updateButtonStates(nIndex);
	}
	
	/**
	 * Same clamping and message suppression as setSelection, but the buttons are left as they are.
	 */
	public void setSelectionDirect(int nData) {

		int nSelData = nData;

		if ( nSelData < m_nMinValue )
			nSelData = m_nMinValue;
		if ( nSelData > m_nMaxValue )
			nSelData = m_nMaxValue;

			
		int nIndex = m_Gallery.getIndexOfValue(nSelData);
		
		AppLog.logDebug("#####", "m_bSendMsg ..false....... ");
		m_bSendMsg = false;
		
		m_Gallery.setSelectionDirect(nIndex);
	}
	
	/**
	 * Kept for the number popup and applied to the wheel view at once.
	 */
	public void setStyleType( GUIStyleInfo.StyleType type ) {
		
		m_eStyleType = type;
		m_WheelView.setStyleType( type );
	}
	
	public void setTitle(int nResId) {
		
		if(-1==nResId)
			return;

		// Shows the title view if it was hidden.
		TextView tv = ( TextView )findViewById(IdRes.title);
		if( View.GONE == tv.getVisibility() )
			tv.setVisibility( View.VISIBLE );
		tv.setText(nResId);
	}

	public void setUseKeypad(boolean useKeypad) {
		m_bUseKeypad = useKeypad;
		
	}
	
	public void setSelectionDirect(float nData) {

		float nSelData = nData;

		// Clamps against the stored min and max as they are, then scales to tenths and truncates,
		// so 2.57 looks up 25.
		if ( nSelData < m_nMinValue )
			nSelData = m_nMinValue;
		if ( nSelData > m_nMaxValue )
			nSelData = m_nMaxValue;

			
		int nIndex = m_Gallery.getIndexOfValue((int)(nSelData*10));
		
		AppLog.logDebug("#####", "m_bSendMsg ..false....... ");
		m_bSendMsg = false;
		
		m_Gallery.setSelectionDirect(nIndex);
	}
	

	/**
	 * Float form of setSelection: it uses the same clamping and scaling as the float
	 * setSelectionDirect, then refreshes the buttons.
	 */
	public void setSelection(float nData) {

		float nSelData = nData;

		if ( nSelData < m_nMinValue )
			nSelData = m_nMinValue;
		if ( nSelData > m_nMaxValue )
			nSelData = m_nMaxValue;
		
		int nIndex = m_Gallery.getIndexOfValue((int)(nSelData*10));
		
		AppLog.logDebug("#####", "m_bSendMsg ..false....... ");
		m_bSendMsg = false;
		
		m_Gallery.setSelectionDirect(nIndex);
		updateButtonStates(nIndex);
	}

}
