package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shared.resource.ids.R;

/**
 * Old deprecated SmSecTile Layout.
 */
@Deprecated
public class SmSecTile extends LinearLayout {

    /**
     * Custom drawable state merged in while mIsHighlighted is true.
     */
    private static final int[] STATE_HIGHLIGHTED = {R.attr.highlighted};

    private boolean mIsHighlighted = false;
    /**
     * Holds every child added from outside; the title and this container are added directly to the
     * tile.
     */
    private final LinearLayout mContent;

    public SmSecTile(Context context) {
        this(context, null);
    }

    /**
     * Creates the tile from layout attributes.
     *
     * @param context Context of the activity.
     * @param attrs   Layout attributes.
     */

    public SmSecTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        // The content container receives the same layout attributes as the tile.
        mContent = new LinearLayout(context, attrs);

        ViewGroup title = (ViewGroup) ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tile_title, null, false);
        // Added through super.addView so it stays a direct child of the tile and is not routed
        // into mContent.
        super.addView(title);

        // In edit mode only the title is added; the content container and background are skipped.
        if (!isInEditMode()) {
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.smsec_tile);
            String text = styledAttrs.getString(R.styleable.smsec_tile_android_text);
            styledAttrs.recycle();
            // Without a text attribute the whole title row is hidden; setText shows it again.
            if (text == null) {
                title.findViewById(R.id.tile_view).setVisibility(View.GONE);
            } else {
                ((TextView) title.findViewById(R.id.tile_title)).setText(text);
            }
            super.addView(mContent);
            setBackgroundResource(R.drawable.tile_shape_selector);
        }
    }

    /**
     * Checks whether a view belongs to the tile itself rather than to its content.
     *
     * @param child View to be added as child.
     * @return whether the given view is an internal view
     */
    private boolean isInternalView(View child) {
        // Views are internal when they carry the tile_title id or are the content container
        // itself; all others go into mContent.
        return child.getId() == R.id.tile_title || child.equals(mContent);
    }

    /**
     * Adds a view to the layout.
     *
     * @param child View to be added.
     */
    @Override
    public void addView(View child) {
        if (!isInternalView(child)) {
            mContent.addView(child);
        } else {
            super.addView(child);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one slot so the highlighted state can be merged without overflowing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mIsHighlighted) {
            mergeDrawableStates(drawableState, STATE_HIGHLIGHTED);
        }
        return drawableState;
    }

    /**
     * Only stores the flag; the drawable changes the next time the drawable state is rebuilt.
     */
    public void setHighlighted(boolean state) {
        mIsHighlighted = state;
    }

    /**
     * Sets the text above the tile.
     *
     * @param text text to set.
     */
    public void setText(String text) {
        findViewById(R.id.tile_view).setVisibility(View.VISIBLE);
        if (findViewById(R.id.tile_title) != null) {
            ((TextView) findViewById(R.id.tile_title)).setText(text);
        }
    }

    /**
     * Adds a view to the layout.
     *
     * @param child View to be added.
     * @param index Index at which the view should be added.
     */
    @Override
    public void addView(View child, int index) {
        if (!isInternalView(child)) {
            mContent.addView(child, index);
        } else {
            super.addView(child, index);
        }
    }

    /**
     * Adds a view to the layout with specified width and height.
     *
     * @param child  View to be added.
     * @param width  width of the new View.
     * @param height height of the new View.
     */
    @Override
    public void addView(View child, int width, int height) {
        if (!isInternalView(child)) {
            mContent.addView(child, width, height);
        } else {
            super.addView(child, width, height);
        }
    }

    /**
     * Adds a view to the layout with specified layout parameters.
     *
     * @param child  View to be added.
     * @param params Layout parameters.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (!isInternalView(child)) {
            mContent.addView(child, params);
        } else {
            super.addView(child, params);
        }
    }

    /**
     * Adds a view to the layout with specified layout parameters
     * and index.
     *
     * @param child  View to be added.
     * @param index  Index at which the view should be added.
     * @param params Layout parameters.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!isInternalView(child)) {
            mContent.addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }
}
