package com.privenex.office.docview.view;

/**
 * The document screen's side of the surface: view events from the gestures reach onViewEvent.
 */
public interface SurfaceCallback extends GestureCallback
{
	int onViewEvent(int nMessage, int nParam1, int nParam2, int nParam3, int nParam4, Object data);

	@Override
	default int onCallback(int nMessage, int nParam1, int nParam2, int nParam3, int nParam4, Object data) {
		return onViewEvent(nMessage, nParam1, nParam2, nParam3, nParam4, data);
	}
}
