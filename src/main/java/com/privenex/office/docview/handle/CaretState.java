package com.privenex.office.docview.handle;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * The caret's size and position and the rectangle of the marked text.
 */
public class CaretState
{
	public Point caretSize = new Point();
	public Point caretPos = new Point();
	public Rect markRect = new Rect();
}
