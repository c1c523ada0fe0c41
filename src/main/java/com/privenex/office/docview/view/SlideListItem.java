/*
 * A plain holder that the surface reads and writes its document state through. Apart from the
 * document info made by init, every field stays null until its setter is called.
 */
package com.privenex.office.docview.view;

import android.app.Activity;

import com.privenex.office.DocumentInfo;
import com.privenex.office.DocumentLaunchInfo;
import com.privenex.office.LocalDocumentView;
import com.privenex.office.PhBaseDefine.ActionSubMode;
import com.privenex.office.PhBaseDefine.PhActionMode;

/**
 * The surface's document state: the document info, the action mode and sub mode, the gesture
 * callback and the quick scroll bar.
 */
public class SlideListItem
{
	private Activity activity;
	private DocumentInfo docInfo;
	/**
	 * The action mode and sub mode are stored separately, so setting one leaves the other as it
	 * was.
	 */
	private PhActionMode actionMode;
	private ActionSubMode actionSubMode;
	private GestureCallback gestureCallback;
	private QuickScrollView quickScroll;

	/**
	 * Must run before getDocInfo gives a value, unless setDocInfo was called. It builds a
	 * LocalDocumentView from launch info read from the activity, and a later setDocInfo replaces
	 * it.
	 */
	public void init(Activity activity) {
		this.activity = activity;
		this.docInfo = new LocalDocumentView(activity, new DocumentLaunchInfo.Builder(activity).fromActivity(activity));
	}

	public DocumentInfo getDocInfo() { return docInfo; }
	public void setDocInfo(DocumentInfo docInfo) { this.docInfo = docInfo; }
	public PhActionMode getActionMode() { return actionMode; }
	public void setActionMode(PhActionMode actionMode) { this.actionMode = actionMode; }
	public ActionSubMode getActionSubMode() { return actionSubMode; }
	public void setActionSubMode(ActionSubMode actionSubMode) { this.actionSubMode = actionSubMode; }
	public GestureCallback getGestureCallback() { return gestureCallback; }
	public void setGestureCallback(GestureCallback gestureCallback) { this.gestureCallback = gestureCallback; }
	public QuickScrollView getQuickScroll() { return quickScroll; }
	public void setQuickScroll(QuickScrollView quickScroll) { this.quickScroll = quickScroll; }
}
