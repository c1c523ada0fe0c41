package com.privenex.office.docview.handle;

import android.graphics.Point;

/**
 * Where the connector and the sheet's row and column resize handles sit on screen, how far
 * their images are drawn from those points, and whether a handle is pressed or being moved.
 */
public class ConnectorState
{
	public boolean pressed = false;
	public boolean moving = false;

	public Point topRightPoint = new Point();
	public Point centerPoint = new Point();
	public Point rowHandle = new Point();
	public Point columnHandle = new Point();

	public int connectorOffset;
	public int resizeOffset;
}
