package com.privenex.office.docview.handle;

import android.graphics.Point;

/**
 * The selected object as the engine reports it: its type, the corners of its box, its edit
 * mode and whether zooming is locked while it is selected.
 */
public class ObjectBounds
{
	public int type;
	public int editMode;
	public int zoomLock;
	public Point startPoint = new Point();
	public Point endPoint = new Point();
}
