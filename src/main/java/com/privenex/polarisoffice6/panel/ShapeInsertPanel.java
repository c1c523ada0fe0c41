package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.R;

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
		String[] words = new String[SHAPE_IDS.length];   // each shape's word: the engine's ids tell a user nothing
		for (int i = 0; i < words.length; i++)
			words[i] = SHAPE_IDS[i] < 1000 ? context.getString(R.string.bare_freeform_n, i + 1) : context.getString(R.string.bare_text_box_n, i - 2);
		grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, words));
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
