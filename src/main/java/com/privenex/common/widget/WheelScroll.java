package com.privenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A wheel of integer values: one value is selected; the arrows step the selection, a long press
 * steps it fast. Selecting reports to the select listener, a tap on the wheel to the scroll
 * listener, and a stepping run starts and stops with the scroll-state listener.
 */
public class WheelScroll extends FrameLayout {

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public interface OnItemScrollListener {
        void onItemClicked(int position);
    }

    public interface ScrollStateListener {
        void onWheelScrollStarted(int idx);
        void onWheelScrollStopped(int idx);
    }

    private static final int FAST_STEP = 10;

    private final ArrayList<Integer> items = new ArrayList<>();
    private WheelView view;
    private int selected;
    private OnItemSelectListener selectListener;
    private OnItemScrollListener scrollListener;
    private ScrollStateListener stateListener;
    private int stateIndex;
    private View horizontalParent;

    public WheelScroll(Context context) {
        this(context, null);
    }

    public WheelScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (scrollListener != null) scrollListener.onItemClicked(selected);
        });
    }

    public void setItems(Context context, ArrayList<Integer> values, CommonNumberInputPopupWindow.INPUT_TYPE inputType,
                         int itemWidth, int itemHeight, int visibleCount, int wheelType) {
        items.clear();
        items.addAll(values);
        if (view == null) {
            view = new WheelView(context);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        view.setItems(items, inputType == CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT ? 10 : inputType == CommonNumberInputPopupWindow.INPUT_TYPE.FLOAT2 ? 100 : 1);
        selected = 0;
    }

    /** The strip that shows the values; null until items are set. */
    public WheelView getView() { return view; }

    public int getItemValue(int position) { return items.get(position); }
    public int getPositionOfValue(int value) { return items.indexOf(value); }
    public int getMaxDataIndex() { return items.size() - 1; }
    public int getSelectedItemPosition() { return selected; }

    public void setSelectionDirect(int position) {
        if (items.isEmpty()) return;
        selected = Math.max(0, Math.min(position, items.size() - 1));
        if (view != null) view.setCurrentPosition(selected);
        if (selectListener != null) selectListener.onItemSelected(selected);
    }

    /** Shows the wheel again at its selected value; its values stay. */
    public void reset() {
        if (view != null) view.setCurrentPosition(selected);
    }

    public void scrollNext(int step) { scrollBy(step); }
    public void scrollPrev(int step) { scrollBy(-step); }
    public void scrollNextFast() { scrollBy(FAST_STEP); }
    public void scrollPrevFast() { scrollBy(-FAST_STEP); }

    private void scrollBy(int delta) {
        if (stateListener != null) stateListener.onWheelScrollStarted(stateIndex);
        setSelectionDirect(selected + delta);
        if (stateListener != null) stateListener.onWheelScrollStopped(stateIndex);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) { selectListener = listener; }
    public void setOnItemScrollListener(OnItemScrollListener listener) { scrollListener = listener; }

    public void setScrollStateListener(ScrollStateListener listener, int idx) {
        stateListener = listener;
        stateIndex = idx;
    }

    /** The scroll view around the wheel, kept from taking the wheel's touches. */
    public void setHorizontalParentView(View parent) { horizontalParent = parent; }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && horizontalParent instanceof ViewGroup)
            ((ViewGroup) horizontalParent).requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }
}
