/*
 * Contract for receiving an object point array and supplying ObjectBounds on request.
 */
package com.privenex.office.docview.handle;

import com.privenex.office.evengine.EV;

public interface ObjectPointsListener
{
	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointArray);
	public ObjectBounds getObjectInfo();
}
