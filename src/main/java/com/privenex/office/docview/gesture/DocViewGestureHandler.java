/*
 * Turns touch, drag and pinch events on the document surface into engine gesture events, and keeps
 * the selection overlay and floating panel in step with them. A touch runs through onDownEvent,
 * which sets the DOWN state and sends action 0. It continues in onScrollEvent, which turns it into
 * a DRAG and sends action 1 moves, and ends in onTouchRelease, which sends action 2 and resets the
 * state to NONE. Pinches run through onScaleBegin, onScale and onScaleEnd, which zoom the engine
 * around the pinch focus or, in pen modes, choose between panning and zooming. These steps share
 * the inherited gestureState, downPoint, flickPending and offsetPanning, and setEditController
 * must run before any touch arrives.
 */
package com.privenex.office.docview.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.handle.ObjectBounds;
import com.privenex.office.docview.handle.RectTracker;
import com.privenex.office.docview.handle.SelectionOverlay;
import com.privenex.office.docview.popup.DocViewCallback;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.docview.view.ScrollController;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.ThumbnailListActivity;

import app.input.ViewPressHandler;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;
import app.core.util.TextInputHelper;

import java.util.GregorianCalendar;

public abstract class DocViewGestureHandler extends CommonGesture
{
	/**
	 * Pixel size of 14 dp, computed on the first applyViewSize and shared by all instances; zero
	 * means it is not yet computed.
	 */
	private static int fourteenDpPx;
	
	protected DocViewCallback floatingPanel;
	protected SelectionOverlay editController;
	
	protected PhSurfaceView surfaceView;
	protected ScrollController scrollController;
	protected Activity activity;
	protected EvInterface evInterface = null;
	/**
	 * Pen type read from the engine when a pinch starts, so onScaleEnd can restore it.
	 */
	protected int savedPenType = 0;
	/**
	 * When false, onScale and onScaleBegin ignore pinches.
	 */
	protected boolean gestureEnabled = true;
	private final RectTracker rectTracker = new RectTracker();
	public DocViewGestureHandler(PhSurfaceView surfaceView)
	{
		super(surfaceView.getContext(), surfaceView);
		// The view's context must be an Activity, or this cast throws.
		this.activity = (Activity)surfaceView.getContext();
		this.surfaceView = surfaceView;
		this.evInterface = EvInterface.getInterface();
		this.scrollController = new ScrollController(surfaceView);
	}
	
	protected int getMinZoom()
	{
		return configInfo.nMinZoom;
	}

	protected void updateScrollInfo()
	{
		// Copies the engine's current scroll position and extent into the scroll controller.
		EV.SCROLLINFO_EDITOR scrollInfo = EvInterface.getInterface().IGetScrollInfo_Editor();
		this.scrollController.setScrollInfo(scrollInfo.nCurPosX, scrollInfo.nCurPosY, scrollInfo.nWidth, scrollInfo.nHeight);
	}
	
	/**
	 * Acts only in pen modes: it marks the pinch as CHANGE_SCALE_DOWN and records start time and
	 * span, so onScale can wait and then choose pen panning or zooming. For document type 2 it
	 * opens an engine touch at the focus; otherwise it sets the engine pen draw mode to 3, which
	 * onScaleEnd sets back to 1.
	 */
	protected void handlePenScale(ScaleGestureDetector detector)
	{
		if( surfaceView.getActionMode() == PhActionMode.PEN_DRAW || 
			surfaceView.getActionMode() == PhActionMode.PEN_HIGHLIGHT ||
			surfaceView.getActionMode() == PhActionMode.PEN_RULER ||
			surfaceView.getActionMode() == PhActionMode.PEN_LASSO ||
			surfaceView.getActionMode() == PhActionMode.PEN_EREASE)
		{
			gestureState = GestureEvent.CHANGE_SCALE_DOWN;
			scaleStartTime = detector.getEventTime();
			penScaleSpan = detector.getCurrentSpan();
			if(this.surfaceView.getDocInfo().getDocType() == 2 )
			{
				sendGestureEvent( 0,
						(int)detector.getFocusX(),
						(int)detector.getFocusY(),
						0,
						(int)(scaleStartTime),
						255);
			}
			else
			{
				EvInterface.getInterface().ISetInfraPenDrawMode(3);
			}
		}
	}
	
	/**
	 * True when exactly one of Shift or Ctrl is held and Alt is not; the pointer tool type is not
	 * checked.
	 */
	public boolean isStylusGesture(MotionEvent event)
	{
		return (ViewPressHandler.isShiftDown(event) && !ViewPressHandler.isAltDown(event) && !ViewPressHandler.isCtrlDown(event)) ||
				(!ViewPressHandler.isShiftDown(event) && !ViewPressHandler.isAltDown(event) && ViewPressHandler.isCtrlDown(event));
	}

	public void sendTouchToCallback( MotionEvent event )
	{
		this.surfaceView.getGestureCallback().onCallback( 71,0,0,0,0,event );
	}

	/**
	 * Set on a down with that modifier state while the overlay state type is 2. A scroll outside
	 * multi-select clears it; if it is still set at release, the shape is locked.
	 */
	boolean shapeTouchPending = false;
	
	/**
	 * May run before or after setFloatingPanel, since each hands the current overlay to the panel.
	 * The overlay passed here must be non-null.
	 */
	public void setEditController(SelectionOverlay editController)
	{
		this.editController = editController;
		if(this.floatingPanel != null)
			this.floatingPanel.setDocViewState(editController);
		this.editController.setDocType(this.surfaceView.getDocInfo().getDocType());
	}
	
	public void setFloatingPanel(DocViewCallback floatingPanel)
	{
		this.floatingPanel = floatingPanel;
		this.floatingPanel.setDocViewState(editController);
	}
	
	@Override
	public boolean onTouchRelease(MotionEvent event)
	{
		// Locks only when no scroll cleared the flag and the same modifiers are still held at
		// release.
		if(shapeTouchPending && surfaceView.getActionMode() != PhActionMode.MULTI_SELECT && isStylusGesture(event)) {
			ShapeAPI.getInstance().setLocked(true);
		}
		shapeTouchPending = false;
		
		int x = (int) event.getX();
		int y = (int) event.getY();


		// While text is edited with an active caret, the release goes to the overlay instead of
		// the engine gesture stream.
		if(editController.isCaretActive() && editController.getObjectInfo().editMode == 1)
		{
			editController.updateCaret(null);
			editController.sendTouchAction( EvInterface.getInterface(), x, y );
			floatingPanel.setVisible(true);
		}
		else
		{
			if( gestureState == GestureEvent.DOWN )
			{
				if( flickEnabled == true )
				{
					// A release still in DOWN means no scroll arrived. A move over 10 px with one
					// pointer becomes a flick: down (100,100) and up (100,130) give IFlick(0,-30),
					// and the method returns before focus and panel handling.
					int nDiffX = Math.abs( downPoint.x-x);
					int nDiffY = Math.abs( downPoint.y-y);
					int nDiffLimitation = 10;
					if (event.getPointerCount() == 1 && ( nDiffX > nDiffLimitation || nDiffY > nDiffLimitation ) )
					{
						editController.handleTouch(x, y, false);
						EvInterface.getInterface().IFlick( downPoint.x - x, downPoint.y - y );
						gestureState = GestureEvent.NONE;
						return true;
					}
				}
				// Otherwise the touch is closed like a drag, so the engine gets its up event.
				gestureState = GestureEvent.DRAG;
			}
			
			if( gestureState==GestureEvent.DRAG || gestureState == GestureEvent.LATE_DRAG )
			{
				// While offset panning, the up uses the same 3000 px shift as the down and moves,
				// so the engine sees one consistent touch.
				if( offsetPanning == true )
				{
					sendGestureEvent( 2, 
							x - 3000,
							y - 3000,
							0,
							(int)event.getEventTime(),
							DisplayUtil.getInputType( event, -1 ) );
				}
				else if(surfaceView.getActionMode() != PhActionMode.PEN_OPTION) {
					sendGestureEvent( 2,
							x,
							y,
							0,
							(int)event.getEventTime(),
							DisplayUtil.getInputType( event, -1 ) );
				}
				
				
				switch( surfaceView.getActionMode() )
				{
				case NORMAL:
				case MULTI_SELECT:
					if( editController.isTouchOnObject( x, y ) ) 
					{
						floatingPanel.setVisible(true);
					}
					break;
				}			
				
				editController.handleTouch(x, y, false);
			}			
			else if( gestureState == GestureEvent.DOUBLE_TAP )
			{
				// A double tap may have started offset panning in onScrollEvent, so its up uses
				// the matching shift.
				int nShift = offsetPanning ? 3000 : 0;
				offsetPanning = false;
				sendGestureEvent( 2,
										x - nShift,
										y - nShift,
										0,
										(int)event.getEventTime(),
										DisplayUtil.getInputType( event, -1 ) );
			}
		}

		offsetPanning = false;
		// Edit panning ends here without restoring focus or touching the floating panel.
		if(surfaceView.getActionMode() == PhActionMode.EDIT_PANNING)
		{
			gestureState = GestureEvent.NONE;
			return true;
		}

		// After a fling the view state is left alone, and document type 3 hides the panel instead.
		if( gestureState != GestureEvent.FLING )
		{
			View view = activity.getCurrentFocus();
			if(view != this.surfaceView)
				this.surfaceView.requestFocus();
			updateViewState( true, true );
		}
		else
		{
			if( surfaceView.getDocInfo().getDocType() == 3 )
			{
				floatingPanel.setVisible(false);
			}
		}
		
		
		switch( surfaceView.getActionMode() )
		{
		case NORMAL:
		case MULTI_SELECT:
			if( surfaceView.getDocInfo().getDocType() == 2 )
			{
				if( floatingPanel.isFixed() )
				{
					floatingPanel.unfix();
					floatingPanel.setVisible( false );
				}
			}
			else
			{
				// Outside document type 2, object type 16 always hides the panel. A fixed panel is
				// unfixed and shown unless a long press was on object type 2 or cropping is
				// active.
				if ( editController.getObjectType() == 16 )
				{
					floatingPanel.setVisible( false );
				}
				else if( floatingPanel.isFixed() )
				{
					boolean bShouldUnfix = false;
					if( editController.getObjectType() == 2 && gestureState == GestureEvent.LONG_PRESS )
						bShouldUnfix = true;
					if( !bShouldUnfix && surfaceView.getActionMode() != PhActionMode.CROP )
					{
						// For document type 1 in multi-select, the panel is unfixed only once two
						// or more objects are selected.
						if( surfaceView.getDocInfo().getDocType() == 1 && surfaceView.getActionMode() == PhActionMode.MULTI_SELECT )
						{
							if( editController.getObjectList().count >= 2 )
							{
								floatingPanel.unfix();
								floatingPanel.setVisible( true );
							}
						}
						else
						{
							floatingPanel.unfix();
							floatingPanel.setVisible( true );
						}
					}
				}
			}
			break;
		default:
			break;
		}
		gestureState = GestureEvent.NONE;

		return true;
	}
	
	@Override
	public boolean onDownEvent(MotionEvent e)
	{
		if( evInterface == null )
		{
			evInterface = EvInterface.getInterface();
		}
		
		if(activity != null)
		{
			if(surfaceView.getActionMode() == PhActionMode.FIND)
			{
				TextInputHelper.hideSoftKeyboard(activity);
			}
		}

		this.surfaceView.getGestureCallback().onCallback( 3, 0,0,0,0,null );

		// Per-touch flags are cleared on every down, even one ignored because another gesture is
		// running; downPoint then stays (0,0).
		offsetPanning = false;
		flickPending = false;
		downPoint.set( 0, 0 );

		// Only a down from the idle state starts a touch; a down during a pinch or another gesture
		// is not forwarded.
		if( gestureState == GestureEvent.NONE )
		{
			gestureState = GestureEvent.DOWN;

			int nViewX = (int) e.getX();
			int nViewY = (int) e.getY();

			if(editController.getStateType() == 2 && isStylusGesture(e)) {
				if(surfaceView.getActionMode() != PhActionMode.MULTI_SELECT){
					shapeTouchPending = true;
				} else {
					shapeTouchPending = true;
				}
			}
			
			downPoint.set( nViewX, nViewY );

			// A result of 1 means the touch hit the overlay's floating UI, which takes it before
			// the engine sees a down.
			int isOnFloatingUI = editController.handleTouch(nViewX, nViewY, Boolean.valueOf(true));
			
			if(isOnFloatingUI == 1)
			{
				return true;
			}
					
			// Swaps the engine pen mode between paired values by tool type. A stylus turns pen
			// type 2 into mode 1 and 5 into mode 4; a finger turns 1 into 2 (not for document type
			// 5) and 4 into 5.
			if(surfaceView.getActionMode() != PhActionMode.INSERT_FREEFORM_SHAPES)
			{
				if(e.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS)
				{
					if(EvInterface.getInterface().IGetPenType() == 2)
						EvInterface.getInterface().ISetPenMode(1, true);
					if(EvInterface.getInterface().IGetPenType() == 5)
						EvInterface.getInterface().ISetPenMode(4, true);
				}
				else
				{
					if(EvInterface.getInterface().IGetPenType() == 1 && surfaceView.getDocInfo().getDocType() != 5)
						EvInterface.getInterface().ISetPenMode(2, true);
					if(EvInterface.getInterface().IGetPenType() == 4)
						EvInterface.getInterface().ISetPenMode(5, true);
				}
			}
			sendGestureEvent( 0, 
					nViewX,
					nViewY,
					0,
					(int)e.getEventTime(),
					DisplayUtil.getInputType( e, -1 ) );

			// A down on a selected object's handle arms the flick check, timed from now, unless
			// the engine is cropping.
			if( editController.getObjectType() != 0 )
			{
				if( editController.isTouchOnHandle( nViewX, nViewY ) )
				{
					// Flick panning is not allowed while cropping.
					if( EvInterface.getInterface().IGetCroppingMode() )
					{
						flickPending = false;
					}
					else
					{
						flickPending = true;
						downTime = new GregorianCalendar().getTimeInMillis();
					}
				}
			}
				
			// Edit panning always arms the flick check, so its first scroll starts offset panning.
			if( flickPending == false && surfaceView.getActionMode() == PhActionMode.EDIT_PANNING )
			{
				flickPending = true;
			}
		}
		return true;
	}
	
	@Override
	public boolean onScrollEvent(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// Any scroll outside multi-select cancels the pending shape lock.
		if(surfaceView.getActionMode() != PhActionMode.MULTI_SELECT)
			shapeTouchPending = false;

		if( gestureState == GestureEvent.DOWN )
		{
			gestureState = GestureEvent.DRAG;
		}
		
		int nViewX = (int) e2.getX();
		int nViewY = (int) e2.getY();
		
		// A late drag reopens the touch: it gets the floating-UI check and a fresh down with meta
		// state 0x1B instead of a move.
		if( gestureState == GestureEvent.LATE_DRAG )
		{
			gestureState = GestureEvent.DRAG;

			int isOnFloatingUI = editController.handleTouch(nViewX, nViewY, Boolean.valueOf(true));

			if(isOnFloatingUI == 1)
			{
				return true;
			}
			sendGestureEvent( 0,
					nViewX,
					nViewY,
					0x1B,
					(int)e2.getEventTime(),
					DisplayUtil.getInputType( e2, -1 ) );		
		}			
		else if( gestureState == GestureEvent.DRAG || gestureState == GestureEvent.DOUBLE_TAP )
		{
			boolean onPenModes = ( surfaceView.getActionMode() == PhActionMode.PEN_DRAW || 
									surfaceView.getActionMode() == PhActionMode.PEN_LASSO || 
									surfaceView.getActionMode() == PhActionMode.PEN_EREASE ||
									surfaceView.getActionMode() == PhActionMode.PEN_HIGHLIGHT ||
									surfaceView.getActionMode() == PhActionMode.PEN_RULER );
			
			// The flick check runs once per touch, because flickPending is cleared at its end. It
			// is skipped for pen modes on document type 2.
			if( (surfaceView.getDocInfo().getDocType() != 2 || !onPenModes) && flickPending == true )
			{
				double nElapsedTime = 0.0;
				GregorianCalendar gc = new GregorianCalendar();
				nElapsedTime = gc.getTimeInMillis() - downTime;
				double xDiff = 0.0d;
				double yDiff = 0.0d;
				
				// Each axis with magnitude over 5 is divided by the milliseconds since the down.
				// For example, velocityX -30 after 40 ms gives 0.75, over the 0.6 limit, so offset
				// panning starts.
				if( Math.abs(velocityX) > 5.0f )
				{
					if( velocityX < 0 )
						velocityX = -velocityX;
					xDiff = velocityX / nElapsedTime;
				}
				if( Math.abs(velocityY) > 5.0f )
				{
					if( velocityY < 0 )
						velocityY = -velocityY;
					yDiff = velocityY / nElapsedTime;
				}

				// A fast drag restarts the touch at a shifted position so the engine pans.
				if( xDiff > 0.6 || yDiff > 0.6 )
				{
					offsetPanning = true;
					editController.resetState();
					// The open touch is closed at the down point and reopened 3000 px up and left
					// of it. Later moves and the release use the same shift.
					sendGestureEvent( 2,  
							downPoint.x,
							downPoint.y,
							0,
							(int)e2.getEventTime(),
							DisplayUtil.getInputType( e2, -1 ) );
					
					sendGestureEvent( 0, 
							downPoint.x-3000,
							downPoint.y-3000,
							0,
							(int)e2.getEventTime(),
							DisplayUtil.getInputType( e2, -1 ) );
				}
				else
				{
					offsetPanning = false;
				}
				// Edit panning forces the same shifted restart even for a slow drag.
				if( offsetPanning == false && surfaceView.getActionMode() == PhActionMode.EDIT_PANNING )
				{
					offsetPanning = true;
					editController.resetState();
					sendGestureEvent( 2,  
							downPoint.x,
							downPoint.y,
							0,
							(int)e2.getEventTime(),
							DisplayUtil.getInputType( e2, -1 ) );
					
					sendGestureEvent( 0,  
							downPoint.x-3000,
							downPoint.y-3000,
							0,
							(int)e2.getEventTime(),
							DisplayUtil.getInputType( e2, -1 ) );
				}
				flickPending = false;		

			}		
			// During caret editing, moves go to the overlay. Draw, highlight, ruler and option pen
			// modes send no moves, while lasso and erase still do.
			if (editController.isCaretActive() && editController.getObjectInfo().editMode == 1)
			{
				editController.sendTouchAction(EvInterface.getInterface(), nViewX, nViewY);
			}
			else if(surfaceView.getActionMode() != PhActionMode.PEN_DRAW 
					&& surfaceView.getActionMode() != PhActionMode.PEN_HIGHLIGHT
					&& surfaceView.getActionMode() != PhActionMode.PEN_RULER
					&& surfaceView.getActionMode() != PhActionMode.PEN_OPTION)
			{
				if( offsetPanning == true )
				{
					sendGestureEvent( 1, 
							nViewX - 3000,
							nViewY - 3000,
							0,
							(int)e2.getEventTime(),
							DisplayUtil.getInputType( e2, -1 ) );
				}
				else
				{
					sendGestureEvent( 1,
							nViewX,
							nViewY,
							0,
							(int)e2.getEventTime(),
							DisplayUtil.getInputType( e2, -1 ) );
				}
			}
		}
		
		// A scroll after a pinch ends returns the state to idle, so the next down is accepted.
		if(gestureState == GestureEvent.CHANGE_SCALE_END)
			gestureState = GestureEvent.NONE;
		
		return true;		
	}
	
	/**
	 * Tap and double-tap callbacks stay unhandled; taps reach the engine through the down and
	 * release pair.
	 */
	@Override public boolean handleSingleTapUp( MotionEvent event )
	{
		return false;
	}
	
	@Override public boolean handleShowPress( MotionEvent event )
	{
		return false;
	}
	
	/**
	 * A release in LONG_PRESS sends no up event to the engine. The state only feeds the panel
	 * unfix check in onTouchRelease.
	 */
	@Override public void onLongPress( MotionEvent event )
	{
		gestureState = GestureEvent.LONG_PRESS;		
	}
	
	@Override public boolean handleDoubleTap( MotionEvent event )
	{
		return false;
	}
	
	@Override public boolean handleDoubleTapEvent( MotionEvent event )
	{
		return false;
	}
	
	@Override public boolean onSingleTapConfirmed( MotionEvent event )
	{
		return false;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		if( surfaceView.getActionMode() != PhActionMode.TTS && gestureEnabled )
		{
			// A zoom-locked object swallows the pinch.
			if( editController.getObjectInfo().zoomLock != 0 )
				return true;
			
			switch( gestureState )
			{
			case CHANGE_SCALE:
			{
				// Zoom scales with the span ratio since the pinch began, then goes through
				// clampZoom with the minimum and maximum zoom. Start zoom 100 at span 200 and
				// current span 300 give 150. Spans of 10 px or less are ignored, and an unchanged
				// ratio is not resent.
				float currentSpan = detector.getCurrentSpan();
				if( currentSpan > 10.0f )
				{
					PointF focus = new PointF(detector.getFocusX(), detector.getFocusY());
					int zoomRatio = clampZoom((int)(scaleStartZoom * (currentSpan / scaleStartSpan)), getMinZoom(), configInfo.nMaxZoom);
					if( configInfo.nZoomRatio != zoomRatio )
					{
						EvInterface.getInterface().ISetZoom(0, zoomRatio, 0, 0, 0, 0, 1, 0, 1, (int)focus.x, (int)focus.y);
					}
				}
				return true;
			}
			case CHANGE_SCALE_DOWN:
				// Pen pinches wait 200 ms, then divide the start span by the current span. A ratio
				// in (0.99789, 1.0464), such as 300/295 = 1.017, becomes pen panning; 300/250 =
				// 1.2 becomes zooming.
				if( detector.getEventTime() - scaleStartTime > 200L )
				{
					double spanRatio = penScaleSpan / detector.getCurrentSpan();
					if( spanRatio < 1.0464 && spanRatio > 0.99789 )
						gestureState = GestureEvent.PEN_PANNING;
					else
						gestureState = GestureEvent.CHANGE_SCALE;
				}
				return true;
			case PEN_PANNING:
			{
				PointF focus = new PointF(detector.getFocusX(), detector.getFocusY());
				// Pen panning moves the open engine touch to the pinch focus, with input type 0.
				sendGestureEvent( 1,
						(int)focus.x,
						(int)focus.y,
						0,
						(int)detector.getEventTime(),
						0 );
				return true;
			}
			default:
				return false;
			}
		}
		return false;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		if( surfaceView.getActionMode() != PhActionMode.TTS && gestureEnabled )
		{
			// A zoom lock takes the pinch without entering any scale state.
			if( editController.getObjectInfo().zoomLock != 0 )
				return true;
			
			// Pen input is paused while scaling and restored in onScaleEnd.
			if( surfaceView.getDocInfo().getDocType() != 2 && (savedPenType = EvInterface.getInterface().IGetPenType()) != 0 )
			{
				// The assignment in the condition runs only outside document type 2, and a saved
				// type of 0 leaves pen input running. onScaleEnd restores the saved type if it
				// differs from the current one.
				EvInterface.getInterface().ISetPenMode(0, true);
				getPenController().suspend();
			}
			
			// A pinch may begin from NONE, DOWN or DRAG; any other state makes the method return
			// false.
			switch( gestureState )
			{
			case DOWN:
			case NONE:
				gestureState = GestureEvent.DRAG;
				break;
			default:
				break;
			}
			
			if( gestureState == GestureEvent.DRAG )
			{
				scaleFocus.set(detector.getFocusX(), detector.getFocusY());
				scaleStartSpan = detector.getCurrentSpan();
				scaleStartZoom = configInfo.nZoomRatio;
				gestureState = GestureEvent.CHANGE_SCALE;
				// In pen modes this replaces CHANGE_SCALE with CHANGE_SCALE_DOWN.
				handlePenScale(detector);
				return true;
			}
			return false;
		}
		return true;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		// With a zoom lock, the state is left as onScaleBegin found it.
		if( editController.getObjectInfo().zoomLock != 0 )
			return;
		
		scaleStartSpan = 1.0f;
		scaleStartZoom = configInfo.nZoomRatio;
		penScaleSpan = 0.0f;
		
		if( surfaceView.getActionMode() == PhActionMode.PEN_DRAW || 
			surfaceView.getActionMode() == PhActionMode.PEN_HIGHLIGHT ||
			surfaceView.getActionMode() == PhActionMode.PEN_RULER ||
			surfaceView.getActionMode() == PhActionMode.PEN_LASSO ||
			surfaceView.getActionMode() == PhActionMode.PEN_EREASE)
		{
			EvInterface.getInterface().ISetInfraPenDrawMode(1);
		}
		
		if( gestureState == GestureEvent.CHANGE_SCALE )
		{
			gestureState = GestureEvent.DRAG;
			// Sends the final zoom ratio to the engine once a zooming pinch ends.
			EvInterface.getInterface().ISetZoom(0, configInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
			if( (surfaceView.getDocInfo().getDocType() == 6 || surfaceView.getDocInfo().getDocType() == 1) && B2BConfig.useThumbnailList() )
			{
				// Pinching down to the minimum zoom opens the thumbnail list.
				if( configInfo.nZoomRatio == configInfo.nMinZoom && surfaceView.getDocInfo().getPageCount() != 1 )
				{
					Intent intent = new Intent(activity, ThumbnailListActivity.class);
					intent.putExtra("filename", FileUtil.getFileName(surfaceView.getDocInfo().getFilePath()));
					activity.startActivity(intent);
				}
			}
		}
		// Unless zoom-locked, every pinch end leaves CHANGE_SCALE_END, which the next scroll
		// clears to NONE.
		gestureState = GestureEvent.CHANGE_SCALE_END;
		
		if( surfaceView.getDocInfo().getDocType() != 2 )
		{
			// Restores the pen mode paused in onScaleBegin and resumes the pen controller.
			int currentPenType = EvInterface.getInterface().IGetPenType();
			if( savedPenType != currentPenType )
			{
				EvInterface.getInterface().ISetPenMode(savedPenType, true);
				getPenController().resume();
			}
		}
	}
	
	@Override public void releaseActivity()
	{
		activity = null;
		super.releaseActivity();
	}

	
	@Override
	public void sendGestureEvent(int action, int x, int y, int metaState, int eventTime, int type)
	{
		super.sendGestureEvent( action, x, y, metaState, eventTime, type );
	}
	
	public void applyViewSize(int x, int y, int width, int height)
	{
		// 1 in landscape, 0 otherwise. In TTS mode it is corrected from the actual size, so
		// landscape with width 600 and height 900 gives 0.
		int infraResponseType = 0;
		Configuration cfg = activity.getResources().getConfiguration();
		
		if( cfg.orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			infraResponseType = 1;
		}

		if(fourteenDpPx == 0)
		{
			fourteenDpPx = DisplayUtil.dpToPx(activity, 14.0f);
		}

		// Heights of 1 or less are skipped. For document type 2, heights up to 14 dp are also
		// skipped unless a sheet is selected or x differs from width.
		if( height > 1 && (surfaceView.getDocInfo().getDocType() != 2 || isSheetSelected() || height > fourteenDpPx || (x != width)) )
		{
			if(surfaceView.getDocInfo().getDocType() == 2 && surfaceView.getFirstDocDrawForSheet())
			{ // Sheet View
				surfaceView.getGestureCallback().onCallback( 70, infraResponseType, width, height, 0, null );
			}
			else 
			{
				if(this.surfaceView.getActionMode() == PhActionMode.TTS) {
					if (infraResponseType == 1 && width < height) infraResponseType = 0;
					if (infraResponseType == 0 && width > height) infraResponseType = 1;
				}
				surfaceView.getGestureCallback().onCallback( 12, x, y, width, height, null );
				EvInterface.getInterface().setUseExtBitmap(false);
				
				changeScreenLayout(infraResponseType, width, height);
			}

			// An open floating panel is refreshed for the new layout.
			if(this.floatingPanel.isShowing()) {
				this.floatingPanel.refresh();
			}
		}
		// This callback runs on every call, including sizes skipped above.
		this.surfaceView.getGestureCallback().onCallback( 5, x, y, width, height, null );
		// For the company value checked here, a landscape view below fit-to-width zoom switches
		// the engine view mode to 1.
		if( B2BConfig.company == B2BConfig.COMPANY_LIST.JISU ){			
			if( infraResponseType == 1 && configInfo.nZoomRatio < configInfo.nFitToWidthZoomValue ){
				EvInterface.getInterface().ISetViewMode( 1 );
			}
		}
	}
	
	protected void changeScreenLayout(final int infraResponseType, final int width, final int height) {
		// A drag still open in the engine is closed at its last position before the screen
		// changes, the same way stopScroll does.
		if(gestureState == GestureEvent.DRAG)
		{
			if(EngineAccessor.isActive())
			{
				EvInterface.getInterface().IHIDAction( 
						2, 
						(int)EngineAccessor.getX(), (int)EngineAccessor.getY(),
						0, 1, 1);
				gestureState = GestureEvent.NONE;
				EngineAccessor.clear();
			}
		}
		
		EvInterface.getInterface().IChangeScreen(infraResponseType, width, height, 0);
	}
	
	/** Draws over the page after the surface has drawn it; subclasses draw their selection here. */
	public void drawOverlay(Canvas canvas, PhSurfaceView surfaceView)
	{
	}

	public RectTracker getRectTracker()
	{
		return rectTracker;
	}

	/** The selected cell range (left, top, right, bottom) of the given type; type 0 clears it. */
	public void setCellRange(int type, int[] range)
	{
		editController.setCellRange(type, range);
		// The redraw is posted so the overlay shows the new range.
		surfaceView.postRedraw();
	}

	public DocViewCallback getContextMenu()
	{
		return floatingPanel;
	}

	public SelectionOverlay getSelectionOverlay()
	{
		return editController;
	}

	public ObjectBounds getObjectBounds()
	{
		return editController.getObjectInfo();
	}

	public void setActionMode(PhActionMode mode)
	{
		surfaceView.setActionMode(mode);
	}

	/** Ends a drag that is still open in the engine, so no scroll runs on. */
	public void stopScroll()
	{
		if( EngineAccessor.isActive() )
		{
			EvInterface.getInterface().IHIDAction( 2, (int)EngineAccessor.getX(), (int)EngineAccessor.getY(), 0, 1, 1 );
			EngineAccessor.clear();
		}
		gestureState = GestureEvent.NONE;
	}

	/**
	 * Lets applyViewSize accept small heights on document type 2 while a sheet is selected.
	 */
	public abstract boolean isSheetSelected();
	
	/**
	 * Called by onTouchRelease after any release that is not a fling or edit panning.
	 */
	protected abstract void updateViewState(boolean responseType, boolean isRotate);

}
