package com.privenex.document.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of one slide layout in the layout chooser.
 */
public class SlideLayoutImageView extends ImageView {

	public SlideLayoutImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
