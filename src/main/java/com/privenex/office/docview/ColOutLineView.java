package com.privenex.office.docview;

import android.content.Context;
import android.util.AttributeSet;

/** The outline groups of a sheet's columns, drawn above the column headers. */
public class ColOutLineView extends OutLineView {

	public ColOutLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isVertical() {
		return false;
	}
}
