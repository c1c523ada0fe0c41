/*
 * A read-only viewer fragment for an embedded OLE document, built on the shared document fragment
 * base. initEngine binds the engine view and creates the function, controller and closer objects.
 * loadDocument creates the action bar, which onActivityCreated then refreshes before it attaches a
 * gesture processor and a selection overlay to the view. The ON_LOAD_COMPLETE message goes to the
 * onLoadComplete hook, which the sheet subclass overrides. refreshEngineState and cleanupEngine
 * register this fragment as the engine listener and clear that registration.
 */
package com.privenex.office.ole;

import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.controller.BaseDocumentController;
import com.privenex.document.command.DocViewExtFunction;
import com.privenex.document.command.layout.DocumentCloser;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.DocViewGestureHandler;
import com.privenex.office.baseframe.overlay.GestureProcessor;
import com.privenex.office.docview.handle.SelectionOverlay;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.helper.ViewInflaterHelper;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;

public class OleViewerFragment extends EvBaseViewerFragment implements ActionBarView.ActionBarListener {
	
	@Override
	public InlineContextPopup createEngineTask()
	{
		// Created once and then reused. The popup adds no buttons, and its shouldShow and canShow
		// both return false, so the gesture processor gets a floating panel that is never
		// displayed.
		if (engineTask == null) {
			engineTask = new InlineContextPopup( this, baseView) {
				@Override
				protected void clearSelection() {
				}

				@Override
				protected void addButtons() {
				}
				
				@Override
				protected boolean shouldShow() {
					return false;
				}
				
				@Override
				public boolean canShow() {
					return false;
				}
			};
		}
		return engineTask;
	}

	@Override
	protected void initEngine()
	{
		// baseView and surfaceView both refer to the same EvBaseView.
		baseView = (EvBaseView) (surfaceView = (EvBaseView) findView(IdRes.EvBaseView));
		initDocInfo();
		
		
		docFunction = new DocViewExtFunction(this);
		
		documentController = new BaseDocumentController(this);
		documentCloser = new DocumentCloser( this );
	}
	
	@Override
	protected boolean canEditDocument()
	{
		return false;
	}

	@Override
	protected void loadDocument()
	{
		actionBar = new DocumentActionBar3(this, docInfo.getFilePath());
	}
	
	@Override
	public void onActivityMessage(ActivityMsg nMsgType, int param1, int param2, int param3, int param4, Object... data)
	{
		switch(nMsgType)
		{
			// Routed to the overridable hook instead of the superclass; every other message falls
			// through to the base handling.
			case ON_LOAD_COMPLETE:
				onLoadComplete();
				break;
			default:
				super.onActivityMessage(nMsgType, param1, param2, param3, param4, data);
				break;
		}
	}
	
	protected void onLoadComplete()
	{
		
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		try
		{
			super.onActivityCreated(savedInstanceState);
			
			actionBar.refresh();
			
		}
		catch (DocumentFragment.InitException e)
		{
			// If initialisation fails, the host is closed and the method returns, so no gesture
			// handler is attached to the view.
			finish();
			return;
		}
		DocViewGestureHandler gesture = new GestureProcessor(this, baseView);
		SelectionOverlay overlay = new SelectionOverlay(getActivity(), this, baseView);
		// The gesture processor gets the never-shown popup as its floating panel and the overlay
		// as its edit controller before it is installed on the view.
		gesture.setFloatingPanel( createEngineTask() );
		gesture.setEditController( overlay );

		baseView.setGesture(gesture);
	}

	
	@Override
	public void onAction(int actionId)
	{
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The engine interface is first obtained here with the owner activity; later calls in this
		// class use the no-argument getInterface().
		EvInterface.getInterface(getOwnerActivity());
		
		LayoutInflater finalInflater = ViewInflaterHelper.forFragment(inflater, this);
		final View rootView = finalInflater.inflate(LayoutIds.main_viewer, container, false);
		// The root must be an OfficeRootFrameLayout so that this fragment can be registered to
		// receive its dispatched touch events.
		if( rootView instanceof OfficeRootFrameLayout == false ) throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
			
		((OfficeRootFrameLayout)rootView).setOnDispatchTouchEvent( this ); 
		return rootView;
	}
	
	@Override
	public void onDestroy()
	{
		// Ends the whole process that hosts this viewer.
		Process.killProcess(Process.myPid());
		super.onDestroy();
	}
	
	@Override
	protected void cleanupEngine()
	{
		EvInterface.getInterface().ISetEngineListener(null, null, null);
	}
	
	@Override
	public void refreshEngineState()
	{
		// This fragment and docFunction become the engine listeners, and the separate listener
		// slot is set to null.
		EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
		EvInterface.getInterface().ISetListener(null, null, null);
	}
	
	@Override
	public void OnReadEmbedChart(int nDocType, int nChart, int ReadOnlyEdit, boolean setPassword)
	{
	}

	@Override
	public boolean isDocFunctionReady() {
		return true;
	}

	@Override
	public void handleBackAction() {
		finish();
	}
}
