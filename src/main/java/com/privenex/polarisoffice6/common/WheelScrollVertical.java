/*
 * Wraps a WheelViewVertical child, keeping the value list and the selected index itself while the
 * child only displays. setup replaces the values, creates and adds the child once, applies the
 * text size and resets the selection to 0 without notifying. Every move (next, previous, first,
 * last) goes through setSelectionDirect, which clamps the index, updates the child and tells the
 * select listener. A click on the frame reports the current index to the scroll listener.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.privenex.common.widget.CommonNumberInputPopupWindow;

import java.util.ArrayList;

/**
 * A vertical wheel of integer values: one value is selected; selecting reports to the select
 * listener, a tap on the wheel to the scroll listener.
 */
public class WheelScrollVertical extends FrameLayout {

    public interface OnItemSelectListener {
        /**
         * Receives the clamped index after each setSelectionDirect.
         */
        void onItemSelected(int nIndex);
    }

    public interface OnItemScrollListener {
        void onItemClick(int nIndex);
    }

    /**
     * The same list object is handed to the child through setValues, so setup refills it in place
     * and the child sees the new values.
     */
    private final ArrayList<Integer> items = new ArrayList<>();
    private WheelViewVertical view;
    private int selected;
    private OnItemSelectListener selectListener;
    private OnItemScrollListener scrollListener;

    public WheelScrollVertical(Context context) {
        this(context, null);
    }

    public WheelScrollVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reports the selected index, not its value; getValueAt turns it into the value.
        setOnClickListener(v -> {
            if (scrollListener != null) scrollListener.onItemClick(selected);
        });
    }

    public void setup(Context context, ArrayList<Integer> values, boolean vertical, int fontLarge, int fontSmall,
                      int visibleCount, CommonNumberInputPopupWindow.INPUT_TYPE inputType) {
        items.clear();
        // The values are copied, so later changes to the caller's list have no effect.
        items.addAll(values);
        // The child is created on the first setup only; later calls reuse it.
        if (view == null) {
            view = new WheelViewVertical(context);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The size is in pixels.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontLarge);
        view.setValues(items);
        // Set directly so setup notifies no listener; with no values the child shows no value,
        // since WheelViewVertical checks the range.
        selected = 0;
        view.setCurrentPosition(0);
    }

    public WheelViewVertical getView() { return view; }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public int getValueAt(int position) { return items.get(position); }
    /**
     * -1 when the value is absent.
     */
    public int getIndexOfValue(int value) { return items.indexOf(value); }
    /**
     * -1 for an empty list.
     */
    public int getMaxDataIndex() { return items.size() - 1; }
    public int getSelectedItemPosition() { return selected; }

    public void setSelectionDirect(int position) {
        // With no values nothing moves and no listener is called.
        if (items.isEmpty()) return;
        // Clamped into range: with 5 items, 7 gives 4 and -2 gives 0.
        selected = Math.max(0, Math.min(position, items.size() - 1));
        if (view != null) view.setCurrentPosition(selected);
        // Called even when the index did not change.
        if (selectListener != null) selectListener.onItemSelected(selected);
    }

    public void scrollNext(int step) { setSelectionDirect(selected + step); }
    public void scrollPrev(int step) { setSelectionDirect(selected - step); }
    public void scrollToFirst() { setSelectionDirect(0); }
    /**
     * On an empty list this passes -1, which the empty check in setSelectionDirect ignores.
     */
    public void scrollToLast() { setSelectionDirect(items.size() - 1); }

    public void setOnItemSelectListener(OnItemSelectListener listener) { selectListener = listener; }
    public void setOnItemScrollListener(OnItemScrollListener listener) { scrollListener = listener; }
}
