package com.privenex.office.docview.view;

/**
 * Told by the gesture handler about view events (message code, four numbers and an optional
 * object such as the MotionEvent).
 */
public interface GestureCallback
{
	int onCallback(int nMessage, int nParam1, int nParam2, int nParam3, int nParam4, Object data);
}
