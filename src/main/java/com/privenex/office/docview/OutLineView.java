package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws a sheet's outline groups beside the headers: a bracket line per group ({level, start,
 * end}) and a dot per ungrouped row or column ({level, position}). Levels are laid out across
 * the view in steps of the view's breadth divided by the deepest level; positions run along it.
 */
public abstract class OutLineView extends View {

	private final Paint paint = new Paint();
	private ArrayList<int[]> lines = new ArrayList<int[]>();
	private ArrayList<int[]> dots = new ArrayList<int[]>();

	public OutLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setStrokeWidth(2f);
	}

	/** True when positions run down the view (rows), false when across it (columns). */
	protected abstract boolean isVertical();

	public void setOutlineData(ArrayList<int[]> lines, ArrayList<int[]> dots) {
		this.lines = lines;
		this.dots = dots;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int levels = 1;
		for (int[] line : lines)
			levels = Math.max(levels, line[0]);
		for (int[] dot : dots)
			levels = Math.max(levels, dot[0]);
		float step = (isVertical() ? getWidth() : getHeight()) / (float) (levels + 1);
		for (int[] line : lines) {
			float across = step * line[0];
			if (isVertical())
				canvas.drawLine(across, line[1], across, line[2], paint);
			else
				canvas.drawLine(line[1], across, line[2], across, paint);
		}
		for (int[] dot : dots) {
			float across = step * dot[0];
			if (isVertical())
				canvas.drawCircle(across, dot[1], 2f, paint);
			else
				canvas.drawCircle(dot[1], across, 2f, paint);
		}
	}
}
