/*
 * Holds the activity, the fragment and a HandleController built for the fragment's surface view,
 * and forwards object bounds, object type and object point arrays to that handler.
 */
package com.privenex.document.baseframe.controller;

import android.app.Activity;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.docview.handle.HandleController;
import com.privenex.office.docview.handle.ObjectBounds;
import com.privenex.office.docview.handle.ObjectPointsListener;
import com.privenex.office.evengine.EV;

public class BaseDocumentController implements ObjectPointsListener {

	protected Activity activity;
	protected DocumentFragment fragment;
	protected HandleController eventHandler;

	public BaseDocumentController(DocumentFragment frag) {
		fragment = frag;
		activity = fragment.getActivity();

		eventHandler = new HandleController(activity, fragment, fragment.getSurfaceView());
	}

	@Override
	public ObjectBounds getObjectInfo() {
		return eventHandler.getObjectInfo();
	}

	public int getEditorMode() {
		return eventHandler.getObjectType();
	}

	/**
	 * Releases the handler and sets it to null, so every other method here then fails with a
	 * NullPointerException; call it last and only once.
	 */
	public void destroy() {
		eventHandler.release();
		eventHandler = null;
	}

	@Override
	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY arrayObject) {
		eventHandler.onObjectPoints(arrayObject);
	}
}
