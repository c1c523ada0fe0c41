package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.widget.GridView;

/** Grid panel of text styles; resetGrid drops the checked item of every grid. */
public class TextGridPanel extends GridPanel {

	public TextGridPanel(Context context) {
		super(context);
	}

	public void resetGrid() {
		if (gridViews == null)
			return;
		for (GridView grid : gridViews)
			grid.clearChoices();
		refreshGrid();
	}
}
