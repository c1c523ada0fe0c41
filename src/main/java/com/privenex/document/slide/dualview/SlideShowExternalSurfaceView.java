package com.privenex.document.slide.dualview;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The surface a slide show hands to a second display; the show keeps it hidden on the phone.
 */
public class SlideShowExternalSurfaceView extends SurfaceView {

	public SlideShowExternalSurfaceView(Context context) {
		super(context);
	}
}
