/*
 * Holds the integer list its owner passes in and, whenever the position is set, shows the value at
 * that position as its text.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;

import com.privenex.common.widget.WheelView;

import java.util.List;

/**
 * The strip of a vertical wheel: shows the value at the wheel's current position.
 */
public class WheelViewVertical extends WheelView {

    private List<Integer> values;

    public WheelViewVertical(Context context) {
        this(context, null);
    }

    public WheelViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setValues(List<Integer> values) {
        // The reference is kept, not copied, so the owner's later changes to the list are seen.
        this.values = values;
    }

    @Override
    public void setCurrentPosition(int position) {
        super.setCurrentPosition(position);
        // With no list or an out-of-range position the base class still gets the position but the
        // text is left as it was.
        if (values != null && position >= 0 && position < values.size())
            setText(String.valueOf(values.get(position)));
    }
}
