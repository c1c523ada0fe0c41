package com.dalvavio.keepasseditor.ui.listeners;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.ui.views.PropertyView;

import de.slackspace.openkeepass.domain.Property;

/**
 * After the layout is measured, sizes the copy view of a protected property
 * to the wrapper's size minus the width of the end icon.
 */
public class PropertyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final TextInputLayout wrapper;
    private final View copyView;
    private final Property property;
    private final View view;

    public PropertyLayoutListener(PropertyView view) {
        this.wrapper = view.getWrapper();
        this.property = view.getProperty();
        this.copyView = view.getCopyView();
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {

        // leave the end icon of protected text views uncovered
        int width = wrapper.getMeasuredWidth();
        int height = wrapper.getMeasuredHeight();

        if (property.isProtected()) {
            View eyeIcon = wrapper.findViewById(ViewIds.text_input_end_icon);
            // Example: a 600px wrapper with a 48px end icon gives a 552px copy view, leaving the
            // icon reachable.
            width -= Math.abs(eyeIcon.getWidth());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            copyView.setLayoutParams(layoutParams);
        }
        // The measured height is 0 until a real layout pass. The listener keeps running until then
        // and detaches after the first sized layout.
        if (height > 0) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
