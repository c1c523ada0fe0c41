package com.privenex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;

import java.util.List;

/**
 * The strip of a wheel: shows the value at the current position of the wheel's items.
 */
public class WheelView extends TextView {

    private List<Integer> items;
    private int currentPosition;
    private int scale = 1;   // a FLOAT wheel holds tenths, a FLOAT2 wheel hundredths
    private GUIStyleInfo.StyleType styleType;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    void setItems(List<Integer> items, int scale) {
        this.items = items;
        this.scale = scale;
        setCurrentPosition(0);
    }

    /** Replaces the values in the list this strip shares with its wheel. */
    public void setData(List<Integer> data) {
        if (items != data) { items.clear(); items.addAll(data); }
        setCurrentPosition(currentPosition);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        setText(items != null && position >= 0 && position < items.size() ? (scale == 1 ? String.valueOf(items.get(position)) : String.valueOf((float) items.get(position) / scale)) : "");
    }

    public int getCurrentPosition() { return currentPosition; }

    public void setParentWidth(int width) {
        setMinWidth(width);
    }

    public void setStyleType(GUIStyleInfo.StyleType type) {
        styleType = type;
    }
}
