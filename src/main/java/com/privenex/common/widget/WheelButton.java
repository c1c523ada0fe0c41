/*
 * Implements a horizontal number picker: two arrow buttons flank a WheelScroll whose items are
 * integers, and a tap on the wheel opens a shared numeric keypad popup. A caller first calls
 * configure to size the items and wire listeners, then one of the range, step or preset setters to
 * build the item list, choose the start position and set the arrow states. Float and percent modes
 * keep values as ints in hundredths (the FLOAT input type uses tenths), so minValue, maxValue and
 * item values share one unit and getFloatData divides it back out. Changes from the wheel, arrows
 * or keypad flow through sendHandlerMessage, which posts the selected item value to the Handler
 * given to setHandler, while the needCallHandler flag lets a programmatic selection skip one
 * report. Arrow enabled states are recomputed after each change, from either the gallery position
 * or the raw range bounds.
 */
package com.privenex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.AppLog;
import app.fileutil.MediaUtils;
import app.core.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.KeyEventHelper;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

import java.util.ArrayList;

public class WheelButton extends LinearLayout implements android.view.View.OnLongClickListener, android.view.View.OnClickListener, WheelScroll.OnItemSelectListener, WheelScroll.OnItemScrollListener, KeyEventHelper.KeyEventListener
{
    protected LinearLayout galleryLayout;
    protected int wheelType;
    protected int titleResId;
    protected CommonNumberInputPopupWindow.INPUT_TYPE inputType;
    /**
     * Lower bound in the same scaled unit as the items: raw integers for int ranges, hundredths
     * for float and percent ranges. setSelection and setSelectionDirect clamp to it, and the
     * keypad popup receives it, as they do for maxValue below.
     */
    protected int minValue;
    protected int maxValue;
    public boolean keepPosition;
    protected int baseStep;
    /**
     * Number of positions one arrow click moves the gallery, passed to scrollPrev and scrollNext;
     * long clicks ignore it and use the fast scroll.
     */
    protected int step;
    protected int itemWidth;
    /**
     * Filled by configure from layoutType and handed to gallery.setItems with itemWidth and
     * itemHeight. All three stay zero if configure has not run, and the default layoutType case
     * leaves them unchanged.
     */
    protected int visibleCount;
    protected int itemHeight;
    private int layoutType;
    protected ImageButton prevButton;
    protected ImageButton nextButton;
    protected WheelScroll gallery;
    protected WheelView wheelView;
    /**
     * One-shot report gate. Setters clear it before moving the gallery themselves. When
     * sendHandlerMessage finds it false, it re-arms the flag and returns without posting, so
     * exactly one selection event is swallowed. Arrow clicks set it true so that user scrolling is
     * reported.
     */
    protected boolean needCallHandler;
    /**
     * When true, sendHandlerMessage forces needCallHandler back on, so programmatic selections are
     * reported as well.
     */
    private boolean alwaysReport;
    private Handler handler;
    /**
     * The what code put on every posted message; it stays 0 unless the two-argument setHandler is
     * used.
     */
    private int messageWhat;
    private boolean useKeypad;
    private CommonNumberInputPopupWindow numberInputPopup;
    private Context context;
    private OnKeypadListener keypadListener;
    
    private KeyEventHelper  eventHandler;
    private OnKeyListener   keyListener;
    /**
     * Start position worked out by the init methods. Float and int ranges leave the previous value
     * in place when no item equals the requested value, while preset and percent lists fall back
     * to fixed positions.
     */
    protected int           selectedPosition;
    protected GUIStyleInfo.StyleType styleType;
    
    /**
     * 해당 UI 대상 값이 변경 되었는지 판단하기 위해 저장.
     */
    protected int lastIndex;
    
    /**
     * Notified when the keypad popup opened by onItemClicked is shown and when it is dismissed.
     */
    public interface OnKeypadListener
    {
        public void onKeypadDismiss();
        public void onKeypadShow();
    }
    
    /**
     * Inflates the wheel_button layout as children of this view and caches the arrows, gallery and
     * wheel view. Apart from creating the key helper, no listeners are attached here, so configure
     * must run before the widget reacts to input.
     */
    public WheelButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.keepPosition = false;
        
        this.baseStep = 0;
        this.keypadListener = null;
        
        useKeypad = true;
        keyListener = null;
        eventHandler = null;
        styleType = GUIStyleInfo.StyleType.eCOMMON;
        lastIndex = -1;

        this.context = context;
        
        this.baseStep = 1;
        this.step = 1;
        titleResId = -1;
        needCallHandler = true;
        useKeypad = true;
        alwaysReport = false;
        
        // KeyEventHelper is given this widget as its listener. The OnKeyListener it returns is
        // what configure installs on the gallery and the next arrow, so their key events arrive in
        // onKey.
        eventHandler = new KeyEventHelper(this);
        keyListener = eventHandler.getOnKeyListener();

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes this LinearLayout the parent, which is why the findViewById
        // calls below find the inflated children on this view.
        inflater.inflate(LayoutIds.wheel_button, this, true);

        // Get Arrow Buttons (Prev, Next), Wheel Scroll
        prevButton = (ImageButton) findViewById(IdRes.sb_prev);
        nextButton = (ImageButton) findViewById(IdRes.sb_next);
        gallery = (WheelScroll) findViewById(IdRes.sb_gallery);
        galleryLayout = (LinearLayout)findViewById(IdRes.sb_gallery_layout);

        wheelView = (WheelView) findViewById(IdRes.wheel_view);
    }

    public void release()
    {
    	// Listener and reference clearing runs only when the release feature flag is on;
    	// afterwards, methods that use gallery or the arrows throw NullPointerException.
    	if( MediaUtils.FeatureFlags.isReleaseEnabled() == true)
    	{
	        if (gallery != null)
	        {
	            gallery.setOnItemSelectListener(null);
	            gallery.setOnItemScrollListener(null);
	            gallery.setOnKeyListener(null);
	            gallery = null;
	        }
	
	        if (nextButton != null)
	        {
	            nextButton.setOnKeyListener(null);
	            nextButton.setOnClickListener(null);
	            nextButton.setOnLongClickListener(null);
	            nextButton = null;
	        }
	
	        if (prevButton != null)
	        {
	            prevButton.setOnClickListener(null);
	            prevButton.setOnLongClickListener(null);
	            prevButton = null;
	        }
	
	        if (keyListener != null)
	        {
	            keyListener = null;
	        }
	
	        if (context != null)
	            context = null;
	
	        if (handler != null)
	            handler = null;
    	}
    }

    /**
     * Must be called before any range setter: it supplies the item size and visible count that
     * setItems uses, and it attaches the arrow and key listeners. The context argument replaces
     * the one from the constructor for the dp conversions.
     */
    public void configure(Context context, int layoutType, int wheelType)
    {						
        this.context = context;
        this.wheelType = wheelType;
        this.layoutType = layoutType;
        
        gallery.setOnKeyListener(keyListener);
        
        // The gallery's current params are fetched here and set back unchanged after the switch;
        // setLayoutParams then requests a new layout pass.
        ViewGroup.LayoutParams layoutParams = gallery.getLayoutParams();
        switch (this.layoutType)
        {
            // Each listed layout type uses 21 x 16 dp items. Types 2 to 4 show 3 items and type 5
            // shows 5. Any other value leaves the previous sizes, which are zero on a fresh
            // instance.
            case 2:
                itemWidth = DisplayUtil.dpToPx( this.context, 21.0f );
                itemHeight = DisplayUtil.dpToPx( this.context, 16.0f );
                visibleCount = 3;
                break;
            case 3:
                itemWidth = DisplayUtil.dpToPx( this.context, 21.0f );
                itemHeight = DisplayUtil.dpToPx( this.context, 16.0f );
                visibleCount = 3;
                break;
            case 4:
                itemWidth = DisplayUtil.dpToPx( this.context, 21.0f );
                itemHeight = DisplayUtil.dpToPx( this.context, 16.0f );
                visibleCount = 3;
                // Type 4 also swaps the arrow and wheel backgrounds. applyStyle at the end of
                // configure then resets the arrow backgrounds from styleType unless wheelType is
                // 30, so only the wheel background change lasts in that case.
                prevButton.setBackgroundResource( DrawableRes.sb_panel_prev_selector );
                nextButton.setBackgroundResource( DrawableRes.sb_panel_next_selector );
                galleryLayout.setBackgroundResource( DrawableRes.panel_icon_fontsize_wheelscroll );
                break;
            case 5:
                itemWidth = DisplayUtil.dpToPx( this.context, 21.0f );
                itemHeight = DisplayUtil.dpToPx( this.context, 16.0f );
                visibleCount = 5;
                break;
            default:
                break;
        }
        
        // wheelType 30 replaces the arrow images and backgrounds and clears the wheel background.
        // applyStyle returns early for this type, so these backgrounds stay.
        if ( this.wheelType == 30)
        {
            prevButton.setImageResource(DrawableRes.slide_previous_page);
            nextButton.setImageResource(DrawableRes.slide_next_page);
            prevButton.setBackgroundResource(DrawableRes.bg_pressed_selector);
            nextButton.setBackgroundResource(DrawableRes.bg_pressed_selector);
            galleryLayout.setBackground(null);
        }
        
        gallery.setLayoutParams(layoutParams);
        gallery.setVerticalScrollBarEnabled(false);
        gallery.setHorizontalScrollBarEnabled(false);
        // The prev arrow gets click and long-click listeners but no key listener; only the next
        // arrow and the gallery forward keys to onKey.
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextButton.setOnLongClickListener(this);
        prevButton.setOnLongClickListener(this);
        nextButton.setOnKeyListener(keyListener);
        applyStyle();
    }

    /**
     * Reports false when no keypad has been opened from this widget yet.
     */
    public boolean isPopupShowing()
    {
        boolean b = false;

        if (numberInputPopup != null)
        {
            if (numberInputPopup.isShowing())
            {
                b = true;
            }
        }

        return b;
    }

    /**
     * Sets the title text again from titleResId, skipped while it is -1, and then calls the
     * popup's static refreshInstance in either case.
     */
    public void refreshTitle()
    {
        if (this.titleResId != -1)
        {
            final TextView textView = (TextView) findViewById(IdRes.title);
            textView.setText(titleResId);
        }
        CommonNumberInputPopupWindow.refreshInstance();
    }

    public void resetGallery()
    {
        gallery.reset();
    }

    /**
     * Shared report path for selections from the gallery and the keypad. Example: after
     * setSelection clears needCallHandler, the next call here re-arms the flag, updates the arrows
     * and returns without a message. The call after that posts what = messageWhat and arg1 = the
     * item value at position (for a FLOAT2 item 150 that is 150, not 1.5), and records position in
     * lastIndex.
     */
    private void sendHandlerMessage(int position)
    {
        AppLog.logDebug("#####", "m_bNeedCallHandler called....... " + needCallHandler);
        if (alwaysReport)
        {
            this.needCallHandler = true;
        }
        if (!needCallHandler)
        {
            needCallHandler = true;
            updateArrowState();
            return;
        }
        // With no handler set, nothing is posted, and lastIndex and the arrows are left as they
        // were.
        if ((this.handler != null) && (this.needCallHandler))
        {
            // Message.obtain takes a message from the shared pool; sendMessage queues it for the
            // handler's thread.
            Message msg = Message.obtain();
            msg.what = messageWhat;
            msg.arg1 = gallery.getItemValue(position);
            lastIndex = position;
            handler.sendMessage(msg);
            updateArrowState();
        }
    }
    
    
    private void setArrowEnabled(boolean buttonLeft, boolean buttonRight)
    {
        setViewEnabled(prevButton, buttonLeft);
        setViewEnabled(nextButton, buttonRight);
    }

    /**
     * Applies the requested arrow states, but the widget's own enabled flag wins: while this view
     * is disabled, both arrows are turned off whatever is requested. Only arrows whose state
     * differs from the request are touched.
     */
    private void updateArrowStates(boolean buttonLeft, boolean buttonRight)
    {
        if(isEnabled() == false)
        {
            if(prevButton.isEnabled())
            {
                setViewEnabled(prevButton, false);
            }
            if(nextButton.isEnabled())
            {
                setViewEnabled(nextButton, false);
            }
        }
        else
        {
            if (prevButton.isEnabled() != buttonLeft)
            {
                setViewEnabled(prevButton, buttonLeft);
            }

            if (nextButton.isEnabled() != buttonRight)
            {
                setViewEnabled(nextButton, buttonRight);
            }
        }

    }

    /**
     * Focusability follows the enabled state, so a disabled arrow or gallery is also skipped by
     * key focus movement. A null view is ignored.
     */
    private void setViewEnabled(View view, boolean enabled)
    {
        if (view != null)
        {
            view.setEnabled(enabled);
            view.setFocusable(enabled);
        }
    }

    /**
     * Builds an evenly spaced list in hundredths, then sets the arrows by comparing the unscaled
     * value with the unscaled bounds.
     */
    public void setFloatRange(float minValue, float maxValue, int maxCount, float step, float value, int messageId, boolean b)
    {
        initFloatRange(minValue, maxValue, maxCount, step, value, messageId, itemWidth, itemHeight, visibleCount);
        updateArrowStatesFloat(minValue, maxValue, value);
    }

    public void setFloatPresets(float minValue, float maxValue, int maxCount, float value, int messageId, boolean b)
    {
        initFloatPresets(minValue, maxValue, maxCount, value, messageId, itemWidth, itemHeight, visibleCount);
        updateArrowStatesFloat(minValue, maxValue, value);
    }

    /**
     * Example: min 0.5, max 2.0, step 0.25, value 1.0 and maxCount 10 give items 50, 75, ..., 200.
     * The eighth candidate, 225, exceeds maxValue and ends the loop, and the candidate equal to
     * 100 sets selectedPosition to 2. The match is an exact compare of the int candidate with the
     * scaled float, so a value off the grid selects nothing and selectedPosition keeps its
     * previous value.
     */
    private void initFloatRange(float minValue, float maxValue, int maxCount, float step, float value, int messageId, int itemWidth, int itemHeight, int visibleCount)
    {
        inputType = CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2;
        if (messageId != -1)
        {
            titleResId = messageId;
            setTitle(titleResId, View.VISIBLE);
        }

        this.minValue = (int) (minValue * 100.0f);
        this.maxValue = (int) (maxValue * 100.0f);

        value *= 100;

        step *= 100;

        int index = 0;
        ArrayList<Integer> items = new ArrayList<Integer>();
        for (int i = 0; i < maxCount; ++i)
        {
            index = (int) (this.minValue + i * step);
            
            if (index == value)
	        {
	            selectedPosition = i;
	            this.lastIndex = i;
	        }
	        if (index > this.maxValue)
	        {
	            break;
	        }
	        items.add(index);
        }

        gallery.setItems(getContext(), items, inputType, itemWidth, itemHeight, visibleCount, wheelType);
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);
        
        // Cleared so that a selection callback caused by the positioning below is swallowed by
        // sendHandlerMessage instead of being posted. The wheel view and the gallery are both
        // moved to the same position.
        needCallHandler = false;
        gallery.getView().setCurrentPosition(selectedPosition);
        gallery.setSelectionDirect(selectedPosition);
        

    }

    /**
     * The list is the fixed set 25 to 600 in hundredths (0.25 to 6.0), whatever minValue and
     * maxValue are; the bounds only set the clamp range and the keypad limits. Example: value 1.5
     * becomes 150 and matches position 4, while 1.2 matches nothing and position 1 (0.50) is used.
     */
    private void initFloatPresets(float minValue, float maxValue, int maxCount, float value, int messageId, int itemWidth, int itemHeight, int visibleCount)
    {
        inputType = CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2;
        if (-1 != messageId)
        {
            titleResId = messageId;
            setTitle(titleResId, View.VISIBLE);
        }

        this.minValue = (int) (minValue * 100.0f);
        this.maxValue = (int) (maxValue * 100.0f);

        value = (int) (value * 100.0f);
        
        ArrayList<Integer> items = new ArrayList<Integer>();
        items.add( 25 );
        items.add( 50 );
        items.add( 75);
        items.add( 100);
        items.add( 150 );
        items.add( 225 );
        items.add( 300 );
        items.add( 450);
        items.add( 600);

        selectedPosition = -1;

        // maxCount must be at most the nine presets, because items.get(i) is read for every i
        // below it.
        for (int i = 0; i < maxCount; i++)
        {
            if (value == items.get( i ))
            {
                selectedPosition = i;    
                break;
            }
        }
        
        if( -1 == selectedPosition )
        {
            selectedPosition = 1;
        }
        
        gallery.setItems(getContext(), items, inputType, itemWidth, itemHeight, visibleCount, wheelType);
        
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);
        
        needCallHandler = false;
        gallery.getView().setCurrentPosition(selectedPosition);
        gallery.setSelectionDirect(selectedPosition);
    }

    /**
     * step becomes the arrow scroll amount only; the item spacing built by initPercentList is
     * always 25.
     */
    public void setPercentSteps(float minValue, float maxValue, int maxCount, int step, float value, int messageId, boolean b)
    {
        this.step = step;
        this.baseStep = step;
        initPercentList(minValue, maxValue, maxCount, value, step, messageId, itemWidth, itemHeight, visibleCount);
        updateArrowStatesFloat(minValue, maxValue, value);
    }

    public void setPercentRange(float minValue, float maxValue, int maxCount, int step, float value, int messageId, boolean b)
    {
        this.step = step;
        this.baseStep = step;
        initPercentListBounded(minValue, maxValue, maxCount, value, step, messageId, itemWidth, itemHeight, visibleCount);
        updateArrowStatesFloat(minValue, maxValue, value);
    }

    /**
     * Always builds 200 items, 25, 50, ..., 5000, regardless of maxCount or the bounds, but only
     * the first maxCount items are searched for value. Example: value 2.0 gives 200, found at
     * position 7. When nothing matches, position 3 (the item 100) is used.
     */
    private void initPercentList(float minValue, float maxValue, int maxCount, float value, int step, int messageId, int itemWidth, int itemHeight, int visibleCount)
    {
        inputType = CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2;
        if (-1 != messageId)
        {
            titleResId = messageId;
            setTitle(titleResId, View.VISIBLE);
        }

        this.minValue = (int) (minValue * 100.0f);
        this.maxValue = (int) (maxValue * 100.0f);

        value = (int) (value * 100.0f);

        ArrayList<Integer> items = new ArrayList<Integer>();

        for (int i = 0; i < 200; i++)
        {
            items.add( i, (i + 1) * 25 );        
        }

        selectedPosition = -1;

        for (int i = 0; i < maxCount; i++)
        {
            if (value == items.get( i ))
            {
                selectedPosition = i;
                break;
            }
        }
        
        if( -1 == selectedPosition )
        {
            selectedPosition = 3;
        }
        
        gallery.setItems(getContext(), items, inputType, itemWidth, itemHeight, visibleCount, wheelType);
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);

        needCallHandler = false;
        gallery.getView().setCurrentPosition(selectedPosition);
        gallery.setSelectionDirect(selectedPosition);
    }

    /**
     * Same as initPercentList but builds exactly maxCount items, so maxCount 8 gives 25 to 200.
     * The fallback position 3 needs at least four items.
     */
    private void initPercentListBounded(float minValue, float maxValue, int maxCount, float value, int step, int messageId, int itemWidth, int itemHeight,
            int visibleCount)
    {
        inputType = CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2;
        if (-1 != messageId)
        {
            titleResId = messageId;
            setTitle(titleResId, View.VISIBLE);
        }

        this.minValue = (int) (minValue * 100.0f);
        this.maxValue = (int) (maxValue * 100.0f);

        value = (int) (value * 100.0f);

        ArrayList<Integer> items = new ArrayList<Integer>();
        for (int i = 0; i < maxCount; i++)
        {
            items.add( i, (i + 1) * 25 );        
        }

        selectedPosition = -1;

        for (int i = 0; i < maxCount; i++)
        {
            if (value == items.get( i ))
            {
                selectedPosition = i;
                break;
            }
        }
        
        if( -1 == selectedPosition )
        {
            selectedPosition = 3;
        }
        
        gallery.setItems(getContext(), items, inputType, itemWidth, itemHeight, visibleCount, wheelType);
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);
        
        needCallHandler = false;
        gallery.getView().setCurrentPosition(selectedPosition);
        gallery.setSelectionDirect(selectedPosition);
    }

    /**
     * step sets the spacing between item values, while baseStep sets how many positions an arrow
     * click moves. value is a double and is matched against the int items by exact comparison.
     */
    public void setIntRange(int minValue, int maxValue, int maxCount, int step, double value, int baseStep, int messageId, boolean b)
    {
        this.baseStep = baseStep;
        this.step = baseStep;
        initIntRange(minValue, maxValue, maxCount, step, value, messageId, itemWidth, itemHeight, visibleCount);
        updateArrowStatesFloat(minValue, maxValue, value);
    }

    /**
     * Example: min 8, max 72, step 4, maxCount 20 and value 12 give items 8, 12, ..., 72 (17
     * items; the candidate 76 ends the loop) and select position 1. titleResId is overwritten here
     * even with -1, unlike in the float initializers.
     */
    private void initIntRange(int minValue, int maxValue, int maxCount, int step, double value, int messageId, int itemWidth, int itemHeight, int visibleCount)
    {
        inputType = CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER;

        this.titleResId = messageId;
        this.minValue = minValue;
        this.maxValue = maxValue;

        int index = 0;
        ArrayList<Integer> items = new ArrayList<Integer>();

        for (int i = 0; i < maxCount; ++i)
        {
            index = i * step + this.minValue;
            
            if (index == value)
	        {
	            selectedPosition = i;
	            this.lastIndex = i;
	        }
	        if (index > this.maxValue)
	        {
	            break;
	        }
	        
	        items.add(index);
        }

        gallery.setItems(getContext(), items, inputType, itemWidth, itemHeight, visibleCount, wheelType);
        gallery.setOnItemSelectListener(this);
        gallery.setOnItemScrollListener(this);
        
        needCallHandler = false;
        // With keepPosition set, the gallery receives the new items but is not moved, and
        // needCallHandler stays cleared.
        if (!this.keepPosition)
        {
            gallery.getView().setCurrentPosition(selectedPosition);
            gallery.setSelectionDirect(selectedPosition);
        }

        if (-1 != titleResId)
        {
            setTitle(titleResId, View.VISIBLE);
        }
    }

    /**
     * Leaves step and baseStep unchanged, so the arrows keep their previous scroll amount, and
     * sets the arrows from the raw int bounds.
     */
    public void setIntRangeSteps(int minValue, int maxValue, int maxCount, int step, int value, int messageId)
    {
        initIntRange(minValue, maxValue, maxCount, step, value, messageId, itemWidth, itemHeight, visibleCount);
        updateArrowStatesInt(minValue, maxValue, value);
    }

    /**
     * newStep becomes the arrow scroll amount, while step still spaces the items.
     */
    public void setIntRangeWithStep(int minValue, int maxValue, int maxCount, int step, int value, int newStep, int messageId)
    {
        this.baseStep = newStep;
        this.step = newStep;
        this.titleResId = messageId;
        initIntRange(minValue, maxValue, maxCount, step, value, messageId, itemWidth, itemHeight, visibleCount);
        updateArrowStatesInt(minValue, maxValue, value);
    }

    /**
     * value is an item value, not a position. b only chooses between setSelection and
     * setSelectionDirect, whose int versions run the same steps.
     */
    public void setIntValue(int value, boolean b)
    {
        // 예외처리
        if (inputType != CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER)
        {
            return;
        }

        if (b)
        {
            setSelection(value);
        }
        else
        {
            setSelectionDirect(value);
        }
    }

    /**
     * Takes the unscaled float; the selection methods scale it by 10 for FLOAT and by 100
     * otherwise before matching an item.
     */
    public void setFloatValue(double value, boolean b)
    {
        if (inputType == CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT || inputType == CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2)
        {
            if (b)
            {
                setSelection(value);
            }
            else
            {
                setSelectionDirect(value);
            }
        }
    }

    /**
     * Returns 0 when the gallery is released, has no view or reports a negative position, so
     * callers cannot tell these cases from a real item of 0.
     */
    public int getIntData()
    {
        if (gallery == null)
        {
            return 0;
        }

        if (gallery.getView() == null)
        {
            return 0;
        }

        int pos = gallery.getSelectedItemPosition();

        if (pos < 0)
        {
            return 0;
        }

        return gallery.getItemValue(pos);
    }

    /**
     * Example: item 225 returns 2.25 in FLOAT2 mode, while in FLOAT mode the same item would read
     * 22.5. The early returns yield a boxed 0.0.
     */
    public Float getFloatData()
    {
        if (gallery == null)
        {
            return 0.0f;
        }

        if (gallery.getView() == null)
        {
            return 0.0f;
        }

        int pos = gallery.getSelectedItemPosition();

        if (pos < 0)
        {
            return 0.0f;
        }

        if (inputType == CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT)
        {
            return ((float) gallery.getItemValue(pos) / 10.0f);
        }   
        else 
        {
            return ((float) gallery.getItemValue(pos) / 100.0f);
        }
    }

    public WheelScroll getGallery()
    {
        return gallery;
    }

    /**
     * An id of -1 means no title, so nothing changes and titleResId keeps its old id.
     */
    public void setTitle(int resourceId, int visibility)
    {
        if (-1 == resourceId)
        {
            return;
        }

        titleResId = resourceId;

        TextView textView = (TextView) findViewById(IdRes.title);

        // 이전에 setVisibility 호출을 한 적이 없다면
        if (textView.getVisibility() == View.GONE)
        {
            // 외부에서 셋팅해준 Visibility(대부분 VISIBLE)로 셋팅을 해준다.
            textView.setVisibility(visibility);
        }

        textView.setText(resourceId);

    }

    public void setAlwaysReport(boolean report)
    {
        alwaysReport = report;
    }
    
    /**
     * Changes the width on the arrows' existing layout params objects; the new width takes effect
     * on the next layout pass.
     */
    public void setButtonWidth(int buttonWidth)
    {
        LayoutParams prevLayoutParams   = (LayoutParams)prevButton.getLayoutParams();
        LayoutParams nextLayoutParams   = (LayoutParams)nextButton.getLayoutParams();
        
        prevLayoutParams.width  = buttonWidth;
        nextLayoutParams.width  = buttonWidth;
    }

    /**
     * Opens the shared keypad seeded with the current value in the list's scaled unit. A FLOAT2
     * item of 150 reads back as 1.5 from getFloatData and is multiplied back to 150, which matches
     * the scaled minValue and maxValue the popup gets. Nothing happens while the widget is
     * disabled or after setUseKeypad(false). The context must be an Activity for the cast to
     * succeed.
     */
    @Override
    public void onItemClicked(int position)
    {
        AppLog.logDebug("#####", "Wheel Button onClick ");
        AppLog.logDebug("#####", "WheelType: " + wheelType +
                ", Type: " + inputType +
                "Max: " + maxValue +
                ", Min: " + minValue +
                "Title: " + titleResId);
        
        if (!isEnabled() || !useKeypad)
        {
            return;
        }
        
        updateArrowState();

        int intValue = 0;

        switch (inputType)
        {
            case INTEGER:
                intValue = getIntData();
                break;
            case FLOAT:
                intValue = (int) (getFloatData() * 10.0f);
                break;
            case FLOAT2:
                intValue = (int) (getFloatData() * 100.0f);
                break;
            default:
                break;
        }

        numberInputPopup = CommonNumberInputPopupWindow.getInstance((Activity)getContext());
        numberInputPopup.setInitialValue( intValue );
        numberInputPopup.setMinValue(minValue);
        numberInputPopup.setMaxValue(maxValue);
        numberInputPopup.setTitle(titleResId);
        numberInputPopup.setInputType(inputType);
        numberInputPopup.setStyleType(styleType);
        // The popup's own step stays 1 in the scaled unit, independent of the arrow step.
        numberInputPopup.setStep(1);
        numberInputPopup.setOnNumberInputListener(new CommonNumberInputPopupWindow.OnNumberInputListener()
        {
            @Override
            public void onNumberInput(float value)
            {
                AppLog.logDebug("#####", "Wheel Button input number value is : " + value);

                // The entered value is treated as an item value in the scaled unit and is clamped
                // by setSelection(int). That call clears needCallHandler, so the following
                // sendHandlerMessage posts only if alwaysReport is set or the flag was re-armed in
                // between by a gallery selection callback.
                setSelection((int) value);
                sendHandlerMessage(gallery.getSelectedItemPosition());
            }

        });
        numberInputPopup.showPopup();
        
        if (keypadListener != null)
        {
            keypadListener.onKeypadShow();
        }
        // keypadListener is read when the dismissal happens, so the listener set at that moment is
        // the one notified.
        numberInputPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                if (keypadListener != null)
                {
                    keypadListener.onKeypadDismiss();
                }
            }
        });
    }

    /**
     * Gallery selection callback. Every selection, whether from the user or from code, passes
     * through the needCallHandler gate in sendHandlerMessage.
     */
    @Override
    public void onItemSelected(int position)
    {
        sendHandlerMessage(position);
    }

    /**
     * needCallHandler is set first so the scroll started here is reported. Both arrows are
     * re-enabled before scrolling, then corrected by updateArrowState from the gallery's new
     * position, moving step positions per click.
     */
    @Override
    public void onClick(View view)
    {
        needCallHandler = true;
        setViewEnabled(prevButton, true);
        prevButton.setPressed(false);
        setViewEnabled(nextButton, true);
        nextButton.setPressed(false);

        int id = view.getId();
        if (id == IdRes.sb_prev)
        {
            gallery.scrollPrev(step);
        }
        else if (id == IdRes.sb_next)
        {
            gallery.scrollNext(step);
        }
        updateArrowState();
    }

    /**
     * Same flow as onClick but with the gallery's fast scroll. Returning true consumes the long
     * press, so no click follows it.
     */
    @Override
    public boolean onLongClick(View view)
    {
        needCallHandler = true;
        setViewEnabled(prevButton, true);
        prevButton.setPressed(false);
        setViewEnabled(nextButton, true);
        nextButton.setPressed(false);

        int id = view.getId();
        if (id == IdRes.sb_prev)
        {
            gallery.scrollPrevFast();
        }
        else if (id == IdRes.sb_next)
        {
            gallery.scrollNextFast();
        }
        updateArrowState();
        return true;
    }

    /**
     * Key-down ENTER on the gallery opens the keypad as if the item were tapped, but false is
     * still returned, so the event keeps propagating. On the next arrow, only key-down DPAD_RIGHT
     * is consumed, which stops focus from moving further right. Key-up events are never consumed.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event)
    {
        if (gallery != null && gallery == view)
        {
            if (event.getAction() == KeyEvent.ACTION_UP)
            {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER)
            {
                onItemClicked(gallery.getSelectedItemPosition());
            }
        }
        else if (nextButton != null && nextButton == view)
        {
            if (event.getAction() == KeyEvent.ACTION_UP)
            {
                return false;
            }
            return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        return false;
    }

    /**
     * Refreshes the shared popup only while one opened from this widget is showing.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (numberInputPopup != null && numberInputPopup.isShowing())
        {
            CommonNumberInputPopupWindow.refreshInstance();
        }
    }

    /**
     * After a resize, the selection is applied again 200 ms later on a Handler for the current
     * thread's looper. It goes through setSelection by value, so the clamp and arrow logic run
     * again. INTEGER mode prefers the item at lastIndex and falls back to the current selection;
     * float modes read getFloatData. needCallHandler ends up cleared, so a selection callback from
     * this restore is swallowed unless alwaysReport is set.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if (gallery != null && gallery.getView() != null)
        {
            prevButton.setPressed(false);
            nextButton.setPressed(false);

            // Reapply the current selection once the new size has been laid out
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    switch (inputType)
                    {
                        case INTEGER:
                        {
                            int value = lastIndex == -1 ? getIntData() : gallery.getItemValue(lastIndex);
                            setSelection(value);
                            break;
                        }
                        case FLOAT:
                        case FLOAT2:
                        {
                            float floatValue = getFloatData();
                            setSelection(floatValue);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }, 200L);
        }
    }

    /**
     * Disabling dims only the gallery and detaches the arrow click listeners, so presses do
     * nothing. Enabling recomputes the arrows from the gallery position instead of turning both
     * on. setUIEnable also saves and restores the position and dims the whole widget.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        setViewEnabled(gallery, enabled);

        if (enabled)
        {
            gallery.setAlpha(1.0f);
            updateArrowState();
            nextButton.setOnClickListener(this);
            nextButton.setOnLongClickListener(this);
            prevButton.setOnClickListener(this);
            prevButton.setOnLongClickListener(this);
        }
        else
        {
            disableArrows();
            gallery.setAlpha(0.3f);
            setViewEnabled(prevButton, enabled);
            setViewEnabled(nextButton, enabled);
            nextButton.setOnClickListener(null);
            nextButton.setOnLongClickListener(null);
            prevButton.setOnClickListener(null);
            prevButton.setOnLongClickListener(null);
        }
    }

    /**
     * 값에 해당하는 항목을 선택하고 버튼 상태를 갱신한다. Handler로 값을 Send 하지 않음.
     */
    private void setSelection(int index)
    {
        AppLog.logDebug("HYOHYUN ", "setSelection int = " + index);
           
        if(index < minValue)
        {
            index = minValue;
        }
        if(index > maxValue)
        {
            index = maxValue;
        }

        if (index == minValue)
        {
            setViewEnabled(prevButton, false);
        }
        else if (index == maxValue)
        {
            setViewEnabled(nextButton, false);
        }
        else
        {
            if(isEnabled() == true)
            {
                setViewEnabled(prevButton, true);
                setViewEnabled(nextButton, true);
            }
        }

        /**
         * 상태 보존.
         */
        lastIndex = gallery.getPositionOfValue(index);
        
        AppLog.logDebug("#####", "m_bSendMsg ..false....... ");
        // Cleared before the gallery is moved, so any selection callback the move triggers meets
        // the lowered flag.
        needCallHandler = false;

        AppLog.logDebug( "HSH", "hsh setSelection() sel = " + lastIndex);
        gallery.setSelectionDirect(lastIndex);
        
    }

    /**
     * Example: the FLOAT2 value 1.255 becomes (int) 125.5 = 125, then is clamped and looked up as
     * in the int version. FLOAT scales by 10, so 2.5 becomes 25.
     */
    private void setSelection(double value)
    {
        AppLog.logDebug("HYOHYUN ", "setSelection float = " + value);
        int index = (int) (value * (inputType == CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT ? 10 : 100));
        
        if(index < minValue)
        {
            index = minValue;
        }
        if(index > maxValue)
        {
            index = maxValue;
        }

        if (index == minValue)
        {
            setViewEnabled(prevButton, false);
        }
        else if (index == maxValue)
        {
            setViewEnabled(nextButton, false);
        }
        else
        {
            if(isEnabled() == true)
            {
                setViewEnabled(prevButton, true);
                setViewEnabled(nextButton, true);
            }
        }

        /**
         * 상태 보존.
         */
        lastIndex = gallery.getPositionOfValue(index);
        AppLog.logDebug("#####", "m_bSendMsg ..false....... ");
        needCallHandler = false;
        gallery.setSelectionDirect(lastIndex);
    }

    /**
     *
     * 값 변경이 있으므로 Handler를 통해서 값을 Send 하지 않음. 
     */
    private void setSelectionDirect(int index)
    {
        AppLog.logDebug("HYOHYUN ", "setSelectionDirect int = " + index);
        
        if(index < minValue)
        {
            index = minValue;
        }
        if(index > maxValue)
        {
            index = maxValue;
        }

        if (index == minValue)
        {
            setViewEnabled(prevButton, false);
        }
        else if (index == maxValue)
        {
            setViewEnabled(nextButton, false);
        }
        else
        {
            if(isEnabled() == true)
            {
                setViewEnabled(prevButton, true);
                setViewEnabled(nextButton, true);
            }
        }
        
        int sel = gallery.getPositionOfValue(index);

        /**
         * 상태 보존.
         */
        lastIndex = sel;
        AppLog.logDebug("#####", "m_bSendMsg ..false....... sel");
        needCallHandler = false;
        gallery.setSelectionDirect(lastIndex);
        
    }

    /**
     * Double counterpart, with the same 10 or 100 scaling as setSelection(double).
     */
    private void setSelectionDirect(double value)
    {
        AppLog.logDebug("HYOHYUN ", "setSelectionDirect float = " + value);

        int index = (int) (value * (inputType == CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT ? 10 : 100));

        if(index < minValue)
        {
            index = minValue;
        }
        if(index > maxValue)
        {
            index = maxValue;
        }        

        if (index == minValue)
        {
            setViewEnabled(prevButton, false);
        }
        else if (index == maxValue)
        {
            setViewEnabled(nextButton, false);
        }
        else
        {
            if(isEnabled() == true)
            {
                setViewEnabled(prevButton, true);
                setViewEnabled(nextButton, true);
            }
        }

        /**
         * 상태 보존.
         */
        lastIndex = gallery.getPositionOfValue(index);
        AppLog.logDebug("#####", "m_bSendMsg ..false....... ");
        needCallHandler = false;
        gallery.setSelectionDirect(lastIndex);
    }

    /**
     * Runs the same steps as setIntRangeSteps.
     */
    public void setIntRangeSimple(int minValue, int maxValue, int maxCount, int step, int value, int messageId, boolean b)
    {
        initIntRange(minValue, maxValue, maxCount, step, value, messageId, itemWidth, itemHeight, visibleCount);
        updateArrowStatesInt(minValue, maxValue, value);
    }

    private void disableArrows()
    {
        setArrowEnabled(false, false);
    }
    
    public void setOnKeypadListener(OnKeypadListener listener)
    {
        this.keypadListener = listener;
    }
    
    /**
     * Returns 0 when no popup has been opened from this widget.
     */
    public int getValuePopupWindow()
    {
        int nValue = 0;
        
        if( numberInputPopup != null )
        {
            nValue = numberInputPopup.getValue();
        }
        
        return nValue;
    }
    
    public void setValuePopupWindow( int nValue )
    {
        if( numberInputPopup != null )
        {
            numberInputPopup.setValue( nValue );
        }
    }
    
    /**
     * This overload leaves messageWhat as it was.
     */
    public void setHandler(Handler mHandler)
    {
        handler = mHandler;
    }

    public void setHandler(Handler mHandler, int what)
    {
        handler = mHandler;
        messageWhat = what;
    }
    
    /**
     * Setting false makes the next sendHandlerMessage call skip its report once.
     */
    public void setNeedCallHandler( boolean bCallHandler )
    {
        needCallHandler = bCallHandler;
    }
    
    /**
     * Returns the item value at lastIndex, the last posted or programmatically set position, or 0
     * if none is known. Unlike getIntData, it does not read the gallery's live selection.
     */
    public int getPrevData()
    {   
        if( gallery != null && lastIndex != -1)
        {
            return gallery.getItemValue( lastIndex );
        }
        return 0;
            
    }

	public void setUseKeypad(boolean useKeypad )
	{
		this.useKeypad = useKeypad;
	}

    
    /**
     * Disabling saves the gallery's current position in lastIndex, and enabling moves the gallery
     * back to it before the arrows are recomputed. Unlike setEnabled, the alpha applies to the
     * whole widget, including the title and arrows.
     */
    public void setUIEnable(boolean isEnable)
    {
        super.setEnabled(isEnable);
  
        if (isEnable)
        {   
            if ( lastIndex != -1 )
            {
                // Called on the gallery directly, so needCallHandler is not cleared here, and any
                // selection callback this causes goes through the normal gate.
                gallery.setSelectionDirect(lastIndex);
            }
        }
        else
        {
            lastIndex = gallery.getSelectedItemPosition();
        }
        setViewEnabled(gallery, isEnable);

        if (isEnable)
        {           
            updateArrowState();
            nextButton.setOnClickListener(this);
            nextButton.setOnLongClickListener(this);
            prevButton.setOnClickListener(this);
            prevButton.setOnLongClickListener(this);
            setAlpha(1.0f);
        }
        else
        {    
            disableArrows();
            nextButton.setOnClickListener(null);
            nextButton.setOnLongClickListener(null);
            prevButton.setOnClickListener(null);
            prevButton.setOnLongClickListener(null);
            setViewEnabled(nextButton, false);
            setViewEnabled(prevButton, false);
            setAlpha(0.3f);
        }
    }
    
    /**
     * Derives the arrows from the gallery position. When getMaxDataIndex is 0 both arrows are off,
     * position 0 turns prev off, and a position equal to getMaxDataIndex turns next off. Example:
     * a max index of 16 at position 16 gives prev on and next off.
     */
    private void updateArrowState()
    {
        prevButton.setPressed(false);
        nextButton.setPressed(false);
        
        boolean buttonLeft = false;
        boolean buttonRight = false;

        int gallerySelPosition = gallery.getSelectedItemPosition();

        if (gallery.getMaxDataIndex() == 0)
        {
            buttonLeft = false;
            buttonRight = false;
        }        
        else if (gallerySelPosition == 0)
        {
            buttonLeft = false;
            buttonRight = true;
        }
        else if (gallerySelPosition == gallery.getMaxDataIndex())
        {
            buttonLeft = true;
            buttonRight = false;
        }
        else
        {
            buttonLeft = true;
            buttonRight = true;
        }
        
        updateArrowStates(buttonLeft, buttonRight);
    }

    public void setTitleVisibility(int visibility)
    {
        findViewById(IdRes.title).setVisibility(visibility);
    }
    
    /**
     * The arrow backgrounds come from GUIStyleInfo selectors for styleType, while wheelType 30
     * keeps the backgrounds configure gave it. Only configure calls this, so a later setStyleType
     * does not restyle the arrows.
     */
    protected void applyStyle()
    {
        if(wheelType == 30)
        {
            return;
        }
        
        int nLeftSelector = GUIStyleInfo.getWheelButtonLeftSelector(styleType);
        int nrigthSelector = GUIStyleInfo.getWheelButtonRightSelector(styleType);
        
        prevButton.setBackgroundResource(nLeftSelector);
        nextButton.setBackgroundResource(nrigthSelector);
    }
    
    /**
     * Restyles only the wheel view, so call it before configure for the arrows to pick up the same
     * style. styleType is also passed to the keypad each time it opens.
     */
    public void setStyleType(GUIStyleInfo.StyleType type)
    {
        styleType = type;
        
        wheelView.setStyleType(styleType);
    }
    
    /**
     * Decides the arrows from the unscaled bounds instead of the gallery, using exact equality.
     * Example: with min 0.5 and max 2.0, a value of 0.5 gives prev off and next on, while a value
     * outside the range enables both. Int callers reach this through widening to float and double.
     */
    protected void updateArrowStatesFloat(float minValue, float maxValue, double value)
    {
        prevButton.setPressed(false);
        nextButton.setPressed(false);
        
        boolean buttonLeft = false;
        boolean buttonRight = false;
        
        if (minValue == maxValue)
        {
            buttonLeft = false;
            buttonRight = false;
        }
        else if (minValue == value)
        {
            buttonLeft = false;
            buttonRight = true;
        }
        else if (maxValue == value)
        {
            buttonLeft = true;
            buttonRight = false;
        }
        else
        {
            buttonLeft = true;
            buttonRight = true;
        }
        
        updateArrowStates(buttonLeft, buttonRight);
    }

    /**
     * The same decision using int equality; a min equal to max turns both arrows off.
     */
    public void updateArrowStatesInt(int minValue, int maxValue, int value)
    {
        prevButton.setPressed(false);
        nextButton.setPressed(false);
        
        boolean buttonLeft = false;
        boolean buttonRight = false;
        
        if (minValue == maxValue)
        {
            buttonLeft = false;
            buttonRight = false;
        }
        else if (minValue == value)
        {
            buttonLeft = false;
            buttonRight = true;
        }
        else if (maxValue == value)
        {
            buttonLeft = true;
            buttonRight = false;
        }
        else
        {
            buttonLeft = true;
            buttonRight = true;
        }
        
        updateArrowStates(buttonLeft, buttonRight);
    }

}
