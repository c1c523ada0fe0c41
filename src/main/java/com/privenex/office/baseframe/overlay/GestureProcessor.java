package com.privenex.office.baseframe.overlay;

import android.graphics.Rect;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.docview.gesture.DocViewGestureHandler;
import com.privenex.office.docview.handle.ObjectBounds;
import com.privenex.office.docview.handle.ObjectList;
import com.privenex.office.docview.view.PhSurfaceView;

/**
 * The gesture handler of an editor fragment: the document gestures of DocViewGestureHandler, bound
 * to the fragment that owns the surface.
 */
public class GestureProcessor extends DocViewGestureHandler
{
	/** Whether a touch selection (caret or text handles) takes the next touches. */
	public static class TouchHandler
	{
		private boolean active, pending;

		public boolean isActive() { return active; }
		public void setActive(boolean active) { this.active = active; }
		public boolean isPending() { return pending; }
		public void setPending(boolean pending) { this.pending = pending; }
		public void clear() { active = false; pending = false; }
	}

	protected DocumentFragment docFragment;
	private final TouchHandler touchHandler = new TouchHandler();

	public GestureProcessor(DocumentFragment fragment, PhSurfaceView surfaceView)
	{
		super(surfaceView);
		this.docFragment = fragment;
	}

	public TouchHandler getTouchHandler() { return touchHandler; }

	public int getRotationAngle() { return editController.getRotationAngle(); }

	public ObjectList getSelectedObjects() { return editController.getObjectList(); }

	public int getEditState() { return editController == null ? 0 : editController.getEditingMode(); }

	public void hideMenus(boolean keepSelection)
	{
		if (floatingPanel != null)
			floatingPanel.hide();
		if (!keepSelection)
			touchHandler.clear();
	}

	/** The box of the selected object in view coordinates, or null when nothing is selected. */
	public Rect getVideoRect()
	{
		if (editController == null || editController.getObjectType() == 0)
			return null;
		ObjectBounds b = editController.getObjectInfo();
		return new Rect(b.startPoint.x, b.startPoint.y, b.endPoint.x, b.endPoint.y);
	}

	public boolean onPlayVideo(int x, int y) { return false; }

	/** Makes the touch selection take the next touches, or stop taking them. */
	protected void setActive(boolean isActive) { touchHandler.setActive(isActive); }

	/** Zooms from prevScale to postScale; scale is the ratio asked for. */
	protected void onZoom(int scale, int prevScale, int postScale) { onZoomChanged(0, postScale, 0, 0); }

	/** Moves the open touch from the pressed point by the distances dragged. */
	public void onScroll(int distanceX, int distanceY, int pressedX, int pressedY)
	{
		sendGestureEvent(1, pressedX + distanceX, pressedY + distanceY, 0, 0, 0);
	}

	/** 3D rotation and 3D format are kept by the OpenXml formats only. */
	public boolean canApply3dRotation() { return docFragment.getDocInfo().isOpenXmlFormat(); }

	public boolean canApply3dFormat() { return canApply3dRotation(); }

	/** The legacy binary formats keep no gradient or pattern fill. */
	public boolean isGradientFillDisabled() { return docFragment.getDocInfo().isLegacyFormat(); }

	public boolean isPatternFillDisabled() { return isGradientFillDisabled(); }

	public void onPause() { touchHandler.clear(); }

	public void onZoomChanged(int zoomMode, int zoomRatio, int percentageX, int percentageY)
	{
		configInfo.nZoomRatio = zoomRatio;
		updateScrollInfo();
	}

	protected void onPageChanged(int pageCount, int lastPage, int doNone)
	{
		surfaceView.setGuiCallback(lastPage);
	}

	public void sendHidAction(int action, int x, int y, int distance, int eventTime, int type)
	{
		sendGestureEvent(action, x, y, distance, eventTime, type);
	}

	@Override
	public boolean isSheetSelected() { return false; }

	@Override
	protected void updateViewState(boolean responseType, boolean isRotate)
	{
		if (floatingPanel != null && floatingPanel.isVisible())
			floatingPanel.requestShow();   // a release on the caret or the selected object: the popup, built for what is there
		surfaceView.postRedraw();
	}
}
