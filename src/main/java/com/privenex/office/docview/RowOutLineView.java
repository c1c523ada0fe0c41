package com.privenex.office.docview;

import android.content.Context;
import android.util.AttributeSet;

/** The outline groups of a sheet's rows, drawn left of the row headers. */
public class RowOutLineView extends OutLineView {

	public RowOutLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isVertical() {
		return true;
	}
}
