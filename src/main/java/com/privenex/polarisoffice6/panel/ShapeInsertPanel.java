package com.privenex.polarisoffice6.panel;

import android.content.Context;

/** Grid panel of the shapes that can be inserted; it keeps the shape and line style last picked. */
public class ShapeInsertPanel extends GridPanel {

	private int selectedShapeId = 0;
	private int selectedLineStyleId = 0;

	public ShapeInsertPanel(Context context) {
		super(context);
	}

	public int getCurrentSelectedShapeID() {
		return selectedShapeId;
	}

	public int getCurrentSelectedLineStyleID() {
		return selectedLineStyleId;
	}
}
