package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * A panel made of grids of choices. The subclass builds the grids; until it does,
 * getGridViewArray returns null.
 */
public class GridPanel extends LinearLayout {

	protected GridView[] gridViews = null;

	public GridPanel(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public GridView[] getGridViewArray() {
		return gridViews;
	}

	public void refreshGrid() {
		if (gridViews == null)
			return;
		for (GridView grid : gridViews) {
			if (grid.getAdapter() instanceof BaseAdapter)
				((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
			grid.invalidateViews();
		}
	}
}
