package com.privenex.office.docview.handle;

import android.graphics.Point;

/**
 * The points of a rotated selection; pointCount says how many of them are set.
 */
public class LineState
{
	public int pointCount;
	public Point[] points = new Point[0];
}
