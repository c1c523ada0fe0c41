/*
 * Slide-editing gesture handler built on SlideShowView, and its constructor switches the engine
 * into slide mode. An insert-textbox drag is tracked across setActionMode and onTouchUp: when the
 * touch ends, the editor fragment gets view event 55, and the keyboard is shown if the engine
 * reports a caret. onFling passes the fling to the base class only when view event 45 returns 1.
 * In edit mode, onSingleTapConfirmed turns taps on placeholder insert buttons into insert requests
 * after checking feature flags, and then normally falls through to the base handler.
 */
package com.privenex.document.slide;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.B2BConfig;

import app.fileutil.MediaUtils.FeatureFlags;
import app.ui.AppLog;

public class SlideGestureProc extends SlideShowView
{	
	/**
	 * Remembers that an insert-textbox drag was under way even after the action mode has been
	 * changed away from it.
	 */
	private boolean insertDragging = false; 
	
	public SlideGestureProc(DocumentFragment docFragment, PhSurfaceView surfaceView)
	{
		super(docFragment, surfaceView);
		EngineAccessor.setSlideMode( true );
		AppLog.logDebug( "EvPptGestureProc", "EvPptGestureProc" );
	}
	
	@Override
	@Deprecated
	public void setActionMode(PhActionMode Mode)
	{
		// Reads the mode before super changes it, so a drag in progress is recorded before the
		// mode is replaced.
		if( docFragment.getActionMode() == PhActionMode.INSERT_DRAG_TEXTBOX )
			insertDragging = true;
		
		super.setActionMode( Mode );
	}
	
	@Override
	public boolean onTouchUp(MotionEvent Event)
	{	
		boolean bResult = super.onTouchUp( Event );
		
		// Either the current mode or the remembered flag triggers the end-of-drag handling.
		// Clearing the flag makes the handling run once per drag.
		if( docFragment.getActionMode() == PhActionMode.INSERT_DRAG_TEXTBOX || insertDragging )
		{
			insertDragging = false;
			((EvBaseEditorFragment)docFragment).onViewEvent( 55, 0, 0, 0, 0, null );
			if( EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1 )
			{
				docFragment.showKeyboard();
			}
			// Reports the touch-up as consumed whenever the drag handling ran.
			bResult = true;
		}
		return bResult;
	}
	
	@Override
	public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY)
	{
		// When the event does not return 1, the fling is consumed here and the base scroll never
		// sees it.
		if(((EvBaseEditorFragment)docFragment).onViewEvent( 45, 0, 0, 0, 0, null ) == 1 )
			return super.onFling( e1, e2, velocityX, velocityY );
		else
			return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		if( !docFragment.isViewMode() )
		{
			// 빈 개체 틀의 삽입 버튼을 눌렀을 때의 처리
			int mode = editController.getObjectType();
			// Object types 17 and 18 are the placeholder kinds handled here. Type 17 reacts only
			// to handleTouch result 1, and type 18 maps results 1 to 6 onto gallery, camera,
			// movie, video capture, table and chart inserts.
			switch( mode )
			{
			case 17:
				if( 1 == editController.handleTouch( (int)e.getX(), (int)e.getY(), false ) )
				{
					if(FeatureFlags.isTrialAllowed())
						docFragment.onActivityMessage( ActivityMsg.ON_INSERT_BLANK_GALLERY, 0, 0, 0, 0, Boolean.TRUE );
					else
					{
						ToastManager.instance.showFragmentRes(docFragment, R.string.toastpopup_cannot_picture_import);
						// This is the only branch that returns without calling the base tap
						// handler.
						return true;
					}
				}
				break;
				
			case 18:
				switch(editController.handleTouch( (int)e.getX(), (int)e.getY(), false ) )
				{
				case 1:
					if(FeatureFlags.isTrialAllowed())
						docFragment.onActivityMessage( ActivityMsg.ON_INSERT_BLANK_GALLERY, 0, 0, 0, 0, Boolean.TRUE );
					else
						ToastManager.instance.showFragmentRes(docFragment, R.string.toastpopup_cannot_picture_import);
					break;
				case 2:
					if(FeatureFlags.isCameraAvailable())
					{
						docFragment.onActivityMessage( ActivityMsg.ON_INSERT_BLANK_CAMERA, 0, 0, 0, 0, Boolean.TRUE );
					}else{
						ToastManager.instance.showFragmentRes( docFragment, R.string.toastpopup_cannot_camera);
					}
					break;
				case 3:
					if(FeatureFlags.isTrialAllowed())
					{
						if(B2BConfig.isMovieInsertSupported())
       					{
							docFragment.onActivityMessage( ActivityMsg.ON_INSERT_BLANK_MOVIE, 0, 0, 0, 0, Boolean.TRUE );
						}else
						{
							ToastManager.instance.showFragmentRes(docFragment, R.string.toastpopup_cannot_video_import);
							break;
						}
					}
					else
						ToastManager.instance.showFragmentRes(docFragment, R.string.toastpopup_cannot_video_import);
					break;
				case 4:
					if(FeatureFlags.isVideoCaptureAvailable())
					{
						docFragment.onActivityMessage( ActivityMsg.ON_INSERT_BLANK_VIDEO, 0, 0, 0, 0, Boolean.TRUE );
					}else{
						ToastManager.instance.showFragmentRes( docFragment, R.string.toastpopup_cannot_camera);
					}
					break;
				case 5:
					docFragment.onActivityMessage( ActivityMsg.ON_INSERT_BLANK_TABLE, 0, 0, 0, 0, Boolean.TRUE );
					break;
				case 6:
					docFragment.onActivityMessage( ActivityMsg.ON_INSERT_BLANK_CHART, 0, 0, 0, 0, Boolean.TRUE );
					break;
				default:
					break;
				}
				break;
			}
		}
		
		// Every path except the blocked picture insert for type 17 reaches the base handler,
		// including view mode and other object types.
		return super.onSingleTapConfirmed(e);
	}
}
