package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.privenex.document.baseframe.DocumentFragment;

/**
 * Grid panel of the shapes that can be inserted; it keeps the shape and line style last picked. A
 * pick goes to the editor as view event 57, and the editor's next touch in the document starts it.
 */
public class ShapeInsertPanel extends GridPanel {

	/** The freeform shapes (110 to 112) and drag text boxes (1001, 1002) the editor inserts. */
	private static final Integer[] SHAPE_IDS = { 110, 111, 112, 1001, 1002 };

	private int selectedShapeId = 0;
	private int selectedLineStyleId = 0;

	public ShapeInsertPanel(Context context, final DocumentFragment fragment) {
		super(context);
		GridView grid = new GridView(context);
		grid.setNumColumns(SHAPE_IDS.length);
		grid.setAdapter(new ArrayAdapter<Integer>(context, android.R.layout.simple_list_item_1, SHAPE_IDS));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedShapeId = SHAPE_IDS[position];
				fragment.onViewEvent(57, selectedShapeId, 0, 0, 0, null);
			}
		});
		addView(grid);
		gridViews = new GridView[] { grid };
	}

	public int getCurrentSelectedShapeID() {
		return selectedShapeId;
	}

	public int getCurrentSelectedLineStyleID() {
		return selectedLineStyleId;
	}
}
