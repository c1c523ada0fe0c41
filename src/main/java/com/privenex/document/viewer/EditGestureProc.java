/*
 * Turns touch, scale and keyboard input on an editable document view into engine calls through
 * EvInterface, HID actions and view events sent to the fragment. The constructor enables engine
 * access and attaches the fragment's key listener to the surface view, so an external keyboard
 * reaches handleKeyEvent. Pinch gestures run a state machine on the inherited gestureState:
 * onScaleBegin records the start span and zoom, onScale turns the span ratio into zoom or, in pen
 * modes, chooses between zooming and pen panning, and onScaleEnd commits the zoom and restores pen
 * draw mode. Single taps settle memo selection, caret, connector and hyperlink handling, switching
 * the touch handler on or off.
 */
package com.privenex.document.viewer;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.common.event.EventHub;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.slide.PptMainFragment;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.overlay.GestureProcessor;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import app.ui.AppLog;
import app.core.util.DisplayUtil;

public class EditGestureProc extends GestureProcessor implements EventHub.EventListener {

    private Activity activity;
    private EvBaseViewerFragment fragment;
    /**
     * Time and span taken at scale begin in pen modes; onScale compares against them after 200 ms
     * to choose between zooming and panning.
     */
    private long lastEventTime = 0;
    private float lastSpan = 0;
    /**
     * Set by onSingleTapConfirmed; openHyperLink reads it, so it must be filled before that call.
     */
    HyperLinkAPI.HyperLinkInfo hyperLinkInfo = null;

    private View.OnKeyListener keyListener = null;

    public EditGestureProc(DocumentFragment callback, PhSurfaceView view) {
        super(callback, view);
        engineAccessor.setEnabled(true);

        AppLog.d("EvEditGestureProc", "EvEditGestureProc(EvGestureCallback listener, View view)");
        // The callback must be an EvBaseViewerFragment; later handlers query its action mode and
        // document info through this field.
        this.fragment = (EvBaseViewerFragment)callback;
        activity = fragment.getActivity();
        engineAccessor.setEnabled(true);

        // The listener comes from the fragment's event handler with this processor as its target,
        // and it is installed on the surface view below.
        keyListener = fragment.getEventHandler().createKeyListener(this);

        //external keyboard key event
        docFragment.getSurfaceView().setOnKeyListener(keyListener);

    }

    @Override
    public void drawOverlay(Canvas c, final PhSurfaceView surfaceView) {
        // NORMAL and FIND fall through to PEN_LASSO, so the edit controller draws in all three
        // modes, while MULTI_SELECT and every other mode draw only the base overlay.
        switch(fragment.getActionMode()) {
        case NORMAL:
        case FIND:

        case PEN_LASSO:
            if (editController != null)
                editController.draw(c, surfaceView);
            break;

        case MULTI_SELECT:
            break;
        }
        // The base overlay is drawn last in every mode, after any edit controller drawing.
        super.drawOverlay(c, surfaceView);
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Only key presses are handled here; key-up and other actions go straight to the base
        // class.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return super.handleKeyEvent(keyCode, event);

        // Ctrl without Shift counts as a shortcut, and Ctrl+Shift combinations drop through to the
        // plain key checks below.
        boolean isCtrlState = event.isCtrlPressed() && !event.isShiftPressed();
        if (isCtrlState) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    fragment.getActionBarCtrl().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
                    return true;

                case KeyEvent.KEYCODE_A:
                case KeyEvent.KEYCODE_C:
                case KeyEvent.KEYCODE_F:
                    // Ctrl+A, Ctrl+C and Ctrl+F go to the fragment as view event 48 with the
                    // KeyEvent as the last argument; ViewerFragment.onViewEvent handles 48 by
                    // running its own key handling.
                    docFragment.onViewEvent(48, 0, 0, 0, 0, event);
                    return true;
            }
        }

        switch (keyCode) {
            // Either Alt key, like Ctrl+Up above, moves focus to the action bar and consumes the
            // key.
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                fragment.getActionBarCtrl().sendCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
                return true;

            // F1 takes the same event 48 route as the Ctrl shortcuts, with or without modifiers.
            case KeyEvent.KEYCODE_F1:
                docFragment.onViewEvent(48, 0, 0, 0, 0, event);
                return true;
        }

        return super.handleKeyEvent(keyCode, event);
    }
    
    @Override 
    public boolean onTouchDown(MotionEvent e) {
        // In the pen modes the touch is only reported as consumed, and no visible rect is set.
        if (fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW
                || fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT
                || fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER
                || fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO
                || fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE) {
 
        } else {
            // Object type 3 clears the touch handler and ends the touch before any visible rect is
            // set.
            if (editController.getObjectType() == 3) {
                getTouchHandler().clear();
                return true;
            }
            // A zero-size rect at the touch point becomes the fragment's visible rect.
            Rect actionButton = new Rect((int)e.getX(), (int)e.getY(), (int)e.getX(), (int)e.getY());
            fragment.setVisibleRect(actionButton);
        }
        return true;
    }

    @Override
    public boolean handleSingleTapUp(MotionEvent e) {
    	super.handleSingleTapUp(e);

        // The base result is ignored, so a single tap-up is always reported as consumed;
        // show-press and scroll below do the same.
        return true;
    }

    @Override
    public boolean handleShowPress(MotionEvent e) {
		super.handleShowPress(e);
        	
		return true;
    }

    @Override
    public boolean handleScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        super.handleScroll(e1, e2, distanceX, distanceY);
        return true;
    }

    @Override
    public int getEditState() {
        return editController.getRotationAngle();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Outside NORMAL and INSERT_FREEFORM_SHAPES a double tap only hides menus and sends
        // nothing to the engine.
        if (fragment.getActionMode() != PhBaseDefine.PhActionMode.NORMAL && fragment.getActionMode() != PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES) {
            hideMenus(false);
            return true;
        }

        // Object type 8 becomes view event 14 and skips the HID action, while types 16 and 14
        // clear the touch handler and carry on.
        if (editController.getObjectType() == 8) {
            docFragment.onViewEvent(14, 0, 0, 0, 0, null);
            return true;
        } else  if (editController.getObjectType() == 16 || editController.getObjectType() == 14) {
            getTouchHandler().clear();
        }

        final int distance = 0;

        // HID action 3 passes the tap point and the event time, cast to int, with zero distance.
        sendHidAction(3, (int)e.getX(), (int)e.getY(), distance, (int)e.getEventTime(), DisplayUtil.getHidState(e, -1));
        
        gestureState = CommonGesture.GestureEvent.DOUBLE_TAP;

        if (editController.getObjectType() == 3) {
            getTouchHandler().clear();
        }

        // This path returns false, leaving the event unconsumed, unlike the early returns above.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
    	// Flings in PEN_DRAW, PEN_EREASE and POINTER_DRAW are consumed without scrolling.
    	switch (fragment.getActionMode()) {
    		case PEN_DRAW:
    		case PEN_EREASE:
    		case POINTER_DRAW:
    			return true;
			default:
				break;
    	}
    	
        // If flinging is not blocked and the pointer is over an object, the fling is consumed
        // before the base class can scroll.
        if (!flingBlocked && editController.isPointerOverObject()) {
            return true;
        }

        if(fragment.getDocInfo().getDocType() == 3) {
            ((PptMainFragment)fragment).isPaused();
        }

        if(super.onFling(from, to, velocityX, velocityY)) {
            return true;
        }
        
    	return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        AppLog.d("EvEditGestureProc", "onLongPress");
        final int distance = 0;
        // A long press sends HID action 2 and then runs the whole double-tap handling at the same
        // point, so it may also send HID action 3 or view event 14.
        sendHidAction(2, (int)e.getX(), (int)e.getY(), distance, (int)e.getEventTime(), DisplayUtil.getHidState(e, -1));
    	
        onDoubleTap(e);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        AppLog.d("EvEditGestureProc", "onScale");
  
        // With gestures disabled no scale step is taken and the event is not consumed.
        if(!gestureEnabled) {
            return false;
        }

        if (gestureState == CommonGesture.GestureEvent.CHANGE_SCALE) {

            float currSpan = detector.getCurrentSpan();
            // Spans of 10 pixels or less are consumed without changing the zoom.
            if (currSpan <= 10)
                return true;

            final PointF focusPoint = new PointF(detector.getFocusX(), detector.getFocusY());
            
            // Zoom follows the span ratio from the gesture start. For example, scaleStartZoom 10000 and
            // a span growing from 200 to 300 give 15000 before clamping.
            float ratio = currSpan / scaleStartSpan;
            int nScale = + (int)(scaleStartZoom * ratio);

            // The computed zoom is kept within the configured minimum and maximum before use.
            nScale = clampZoom(nScale, configInfo.nMinZoom , configInfo.nMaxZoom);


            	// The engine is called only when the clamped value differs from the current zoom
            	// ratio, and the focus point coordinates are passed with it.
            	if(configInfo.nZoomRatio != nScale)
            		EvInterface.getInterface().ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1, (int)focusPoint.x, (int)focusPoint.y);
            
            AppLog.d("EvEditGestureProc", "onScale nScale = " + nScale);
            return true;
        } else if (gestureState == CommonGesture.GestureEvent.CHANGE_SCALE_DOWN) {

            // After more than 200 ms since scale begin, the start span divided by the current span
            // picks the mode: strictly between 0.99789 and 1.0464 it becomes pen panning,
            // otherwise zooming. For example, a start span of 300 and a current span of 295 give
            // about 1.017, which means panning. Before 200 ms the event is consumed and the state
            // stays.
            if (detector.getEventTime() - lastEventTime > 200) {
                double ratio = lastSpan / detector.getCurrentSpan();
                if (ratio < 1.0464 && ratio > 0.99789) {
                    gestureState = CommonGesture.GestureEvent.PEN_PANNING;
                } else {
                    gestureState = CommonGesture.GestureEvent.CHANGE_SCALE;
                }
            }
            return true;
        } else if (gestureState == CommonGesture.GestureEvent.PEN_PANNING) {
            final PointF focusPoint = new PointF(detector.getFocusX(), detector.getFocusY());
            // Panning sends HID action 1 at the gesture focus with state 0.
            sendHidAction(1, (int) focusPoint.x, (int) focusPoint.y, 0, (int) detector.getEventTime(), 0);
            return true;
        }
        // Any other gesture state leaves the scale event unconsumed.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        AppLog.d("EvEditGestureProc", "onScaleBegin");

        // In TTS mode pinching is refused.
        if(fragment.getActionMode()==PhBaseDefine.PhActionMode.TTS)
            return false;

        if(!gestureEnabled) {
            return false;
        }
        
        // A pinch that follows a plain touch down is promoted to a drag so the block below starts
        // the zoom.
        if (gestureState == CommonGesture.GestureEvent.DOWN) {
            gestureState = CommonGesture.GestureEvent.DRAG;
        }

        // Start span, focus and zoom are recorded here because onScale scales scaleStartZoom by
        // the span ratio against scaleStartSpan.
        if (gestureState == CommonGesture.GestureEvent.DRAG) {
            scaleFocus.set(detector.getFocusX(),detector.getFocusY());
            scaleStartSpan = detector.getCurrentSpan();
            scaleStartZoom = configInfo.nZoomRatio;
            gestureState = CommonGesture.GestureEvent.CHANGE_SCALE;

            // In the pen modes the pinch starts as CHANGE_SCALE_DOWN and pen draw mode becomes 3
            // until onScale decides; for document type 2, HID action 0 with state 255 is also sent
            // at the focus point.
            if (fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW
                    || fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT
                    || fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER
                    || fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO
                    || fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE) {
                gestureState = CommonGesture.GestureEvent.CHANGE_SCALE_DOWN;
                lastEventTime = detector.getEventTime();
                lastSpan = detector.getCurrentSpan();
                if (fragment.getDocInfo().getDocType() == 2) {
                    EvInterface.getInterface().ISetInfraPenDrawMode(3);
                    sendHidAction(0, (int) detector.getFocusX(), (int) detector.getFocusY(), 0, (int) this.lastEventTime, 255);
                } else
                    EvInterface.getInterface().ISetInfraPenDrawMode(3);
            }

            return true;
        }

        return false;
    }

    @Override 
    public void onScaleEnd(ScaleGestureDetector detector) {
        // scaleStartSpan is reset to 1, not 0, so it stays a non-zero divisor.
        scaleStartSpan = 1.f;
        scaleStartZoom = configInfo.nZoomRatio;
        lastSpan = 0.f;

        // The pen draw mode is set back to 1 for the pen modes onScaleBegin switched to 3.
        if (fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW
                || fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT
                || fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER
                || fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO
                || fragment.getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE)
            EvInterface.getInterface().ISetInfraPenDrawMode(1);

        // A zoom in progress is committed with one last ISetZoom at the current ratio, passing 2
        // where onScale passes 1; either way the state ends as CHANGE_SCALE_END.
        if (gestureState == CommonGesture.GestureEvent.CHANGE_SCALE) {
            gestureState = CommonGesture.GestureEvent.DRAG;
            EvInterface.getInterface().ISetZoom(0, configInfo.nZoomRatio , 0, 0, 0, 0, 2, 0, 0, 0, 0);
            gestureState = CommonGesture.GestureEvent.CHANGE_SCALE_END; 
        } 

        gestureState = CommonGesture.GestureEvent.CHANGE_SCALE_END;
    } 

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        AppLog.d("EvEditGestureProc", "onSingleTapConfirmed");

        // With no activity or engine interface the tap is consumed and nothing else runs.
        if(activity == null || EvInterface.getInterface() == null)
            return true;

        // In FIND mode, object type 3 clears the touch handler and ends the tap.
        if (fragment.getActionMode() == PhBaseDefine.PhActionMode.FIND && editController.getObjectType() == 3) {
            getTouchHandler().clear();
            return true;
        }

        int docType = fragment.getDocInfo().getDocType();
        boolean isSelectedMemo = false;

        if (EvInterface.getInterface() != null) {
            // A selected memo hides menus and is remembered for the decisions below; otherwise
            // view event 15 goes to the fragment.
            if (MemoAPI.getInstance().isMemoSelected()) {
                hideMenus(false);
                isSelectedMemo = true;
            } else
                docFragment.onViewEvent(15, 0, 0, 0, 0, 0);
        }

        // Freeform shape insertion stops here, after the memo step.
        if (fragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES)
            return true;

        if (editController != null && EvInterface.getInterface() != null) {
            // The touch handler starts inactive and is switched on only for a visible caret
            // (object type 0, bCaret 1, positive height) or a tap inside a connector (type 2).
            getTouchHandler().setActive(false);
            switch (editController.getObjectType()) {
                case 0:
                    EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
                    if (caretInfo.bCaret == 1 && caretInfo.nHeight > 0) getTouchHandler().setActive(true);
                    break;

                case 2:
                    boolean bInside = editController.isInsideConnector((int)e.getX(), (int)e.getY());
                    if (bInside) {
                        getTouchHandler().setActive(true);
                        break;
                    }

                default:
                    break;
            }

            boolean hasHyperlink = false;
            // Hyperlinks are looked up only in NORMAL mode.
            if (fragment.getActionMode() == PhBaseDefine.PhActionMode.NORMAL && activity != null && EvInterface.getInterface() != null) {
                hyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
                if (hyperLinkInfo != null && hyperLinkInfo.hasLink) {
                    hasHyperlink = true;
                }
            }

            // A memo with a link keeps the handler active and pending. A memo alone sends view
            // event 15 for document types 1, 6 and 2 and deactivates the handler. A link alone is
            // opened at once.
            if (isSelectedMemo && hasHyperlink) {
                getTouchHandler().setActive(true);
                getTouchHandler().setPending(true);
            } else if (isSelectedMemo) {
                if(docType == 1 || docType == 6)
                    docFragment.onViewEvent(15, 0, 0, 0, 0, 0);
                else if(docType == 2) {
                    docFragment.onViewEvent(15, 0, 0, 0, 0, 0);
                }
                getTouchHandler().setActive(false);
            } else if (hasHyperlink) {
                openHyperLink();
                getTouchHandler().setActive(false);
            }

            if (getTouchHandler().isActive())
                if (fragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
                    // nothing
                } else {
                    if (!getTouchHandler().isActive()) {
                        getTouchHandler().clear();
                    }
                }

            // The edit panel is hidden after every tap that reaches this block.
            fragment.onActivityMessage(PhBaseDefine.ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, 0);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPlayVideo(int x, int y) {

        // The fragment must be a PptMainFragment for the casts below.
        Rect selection = getVideoRect();
        int videoStatus = 0;
        // Video status stays 0 when there is no video frame layout.
        if (((PptMainFragment)fragment).getVideoFrameLayout() != null)
            videoStatus = ((PptMainFragment)fragment).getVideoFrameLayout().getVideoStatus();

        AppLog.e("EvEditGestureProc", "onPlayVideo Status " + videoStatus);

        // Without a video rect nothing plays, but the tap is still consumed.
        if (selection == null)
            return true;

        // Playback starts only for a tap inside the video rect while status is 0; if startVideo
        // fails, the status is set back to 0.
        if (selection.contains(x, y) && videoStatus == 0) {
            boolean isStart = ((PptMainFragment)fragment).startVideo(x, y);
            if (!isStart && ((PptMainFragment)fragment).getVideoFrameLayout() != null)
                ((PptMainFragment)fragment).getVideoFrameLayout().setVideoStatus(0);
        }

        return true;
    }

    @Override
    public void sendHidAction(int eventAction, int x, int y, int distance, int eventTime, int DisplayUtilAction){
        // Every HID action in this class passes through here straight to the engine, with the
        // arguments in the same order.
        EvInterface.getInterface().IHIDAction(eventAction, x, y, distance, eventTime, DisplayUtilAction);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // This listener method handles no keys; key presses are handled in handleKeyEvent.
        return false;
    }

    protected void openHyperLink() {
        String url = hyperLinkInfo.url;
        if( url.startsWith("HTTP") || url.startsWith("Http") ){
            url = url.replaceFirst("H(TTP|ttp)", "http");
        }

        HyperLinkAPI.getInstance().openLink(activity, url);
    }
}
