/*
 * Keeps the context, editor listener and surface view given at construction alongside slots for
 * per-object state, and exposes the selected object's bounds and type. release drops the context,
 * the view and several of the state references, but leaves the editor and the flags, drawer and
 * touchHandler slots as they are.
 */
package com.privenex.office.docview.handle;

import android.content.Context;

import com.privenex.office.OfficeEventListener;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;

public class HandleController
{
	protected Context context = null;

	protected OfficeEventListener editor = null;
	protected PhSurfaceView surfaceView = null;

	protected ObjectBounds objectInfo = null; 
	protected ObjectSelection selection = null;
	protected RectHandleState handles = null;
	protected ObjectFlags flags = null;
	protected ConnectorState gesture = null;
	protected CaretState drawer = null;
	protected LineState layout = null;
	protected ObjectList touchHandler = null;

	public HandleController(Context context, OfficeEventListener editor, PhSurfaceView surfaceView)
	{
		this.editor = editor;
		this.context = context;
		this.surfaceView = surfaceView;
	}

	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointArray)
	{
	}

	public ObjectBounds getObjectInfo()
	{
		return objectInfo;
	}

	/**
	 * Precondition: objectInfo must be non-null; it starts null and release sets it back to null.
	 */
	public int getObjectType()
	{
		return objectInfo.type;
	}

	public void release()
	{
		context = null;
		surfaceView = null;
		objectInfo = null;
		selection = null;
		handles = null;
		layout = null;
		gesture = null;
	}
}
