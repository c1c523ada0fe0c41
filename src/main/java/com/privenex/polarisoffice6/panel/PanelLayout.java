package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/** One panel page of the content panel: a layout inflated from its resource. */
public class PanelLayout extends LinearLayout {

	public PanelLayout(Context context, int layoutId) {
		super(context);
		setOrientation(VERTICAL);
		if (layoutId != 0)
			LayoutInflater.from(context).inflate(layoutId, this, true);
	}
}
