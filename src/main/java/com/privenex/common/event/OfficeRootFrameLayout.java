package com.privenex.common.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The root view of an editor screen: the editor sees each touch before the child views do.
 */
public class OfficeRootFrameLayout extends FrameLayout {

    private EventHub.EventListener touchListener;

    public OfficeRootFrameLayout(Context context) {
        super(context);
    }

    public OfficeRootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchTouchEvent(EventHub.EventListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null && touchListener.dispatchTouchEvent(event))
            return true;
        return super.dispatchTouchEvent(event);
    }
}
