/*
 * Sits on a view as its touch listener and feeds each event first to a scale detector and then to
 * a gesture detector. Down, scroll and up become HID actions 0, 1 and 2 through sendGestureEvent,
 * which also records the open touch point in the static EngineAccessor. gestureState moves from
 * NONE to DOWN or DRAG or LONG_PRESS, and an up or cancel returns it to NONE, sending action 2
 * only if a gesture was open. IME text changes are turned into engine deletes and inserts.
 */
package com.privenex.office.docview.gesture;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/**
 * Turns the touches of a document view into gesture calls and the engine's HID actions
 * (0 down, 1 move, 2 up, 3 double tap). Subclasses handle the gestures for their editor.
 */
public abstract class CommonGesture implements View.OnTouchListener, GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener
{
	/**
	 * In this class only NONE, DOWN, DRAG and LONG_PRESS are ever assigned.
	 */
	public enum GestureEvent { NONE, DOWN, DRAG, LATE_DRAG, FLING, DOUBLE_TAP, LONG_PRESS, CHANGE_SCALE, CHANGE_SCALE_DOWN, CHANGE_SCALE_END, PEN_PANNING }

	/** The point of the touch that is open in the engine (down or move sent, no up yet). */
	public static class EngineAccessor
	{
		/**
		 * These fields are static, so every gesture handler in the process shares one record.
		 */
		private static boolean enabled = true, active, slideMode;
		private static float x, y;

		public static void setEnabled(boolean on) { enabled = on; }
		public static void setSlideMode(boolean on) { slideMode = on; }
		public static boolean isSlideMode() { return slideMode; }
		public static boolean isActive() { return active; }
		public static float getX() { return x; }
		public static float getY() { return y; }
		public static void clear() { active = false; }

		static void track(int action, int px, int py)
		{
			// While disabled, HID actions still go to the engine, but the recorded point and
			// active flag stay as they were.
			if (!enabled) return;
			// Down (0) and move (1) leave a touch open, and up (2), double tap (3) or any other
			// action closes it. The point is stored in every case.
			active = action == 0 || action == 1;
			x = px;
			y = py;
		}
	}

	/** Whether pen input is taken while a gesture runs. */
	public static class PenController
	{
		private boolean enabled = true, suspended, penMode;

		public void setEnabled(boolean on) { enabled = on; }
		/**
		 * Pen input is taken only when it is enabled and not suspended, so suspend and resume
		 * never change the setEnabled choice.
		 */
		public boolean isEnabled() { return enabled && !suspended; }
		public void suspend() { suspended = true; }
		public void resume() { suspended = false; }
		public void setPenMode(boolean on) { penMode = on; }
		public boolean isPenMode() { return penMode; }
	}

	protected final EngineAccessor engineAccessor = new EngineAccessor();
	protected final Context context;
	protected View view;
	protected GestureEvent gestureState = GestureEvent.NONE;
	/**
	 * Fetched from the engine once at construction. getZoomRatio reads nZoomRatio from this
	 * object.
	 */
	protected EV.CONFIG_INFO configInfo = EvInterface.getInterface().IGetConfig();
	protected final Point downPoint = new Point();
	protected final PointF scaleFocus = new PointF();
	protected final PointF lastTouchPoint = new PointF();
	protected boolean offsetPanning, flickPending, flickEnabled = true, flingBlocked;
	protected long downTime, scaleStartTime;
	protected float scaleStartSpan = 1.0f, penScaleSpan;
	protected int scaleStartZoom;
	protected String previousText = "";
	protected int caretOffset;
	private boolean composing;
	private final PenController penController = new PenController();
	private GestureDetector detector;
	private ScaleGestureDetector scaleDetector;

	public CommonGesture(Context context, View view)
	{
		this.context = context;
		this.view = view;
		// A null context leaves both detectors unset. onTouch then runs only the down and up
		// hooks.
		if (context != null) {
			detector = new GestureDetector(context, this);
			detector.setOnDoubleTapListener(this);
			scaleDetector = new ScaleGestureDetector(context, this);
		}
		if (view != null)
			view.setOnTouchListener(this);
	}

	/**
	 * Example: clampZoom(450, 25, 400) gives 400 and clampZoom(10, 25, 400) gives 25. If min is
	 * above max, the result is min.
	 */
	public static int clampZoom(int zoom, int min, int max)
	{
		return Math.max(min, Math.min(max, zoom));
	}

	public PenController getPenController() { return penController; }

	public PenController getPenHandler() { return penController; }

	public GestureEvent getGestureEvent() { return gestureState; }

	public boolean isGestureIdle() { return gestureState == GestureEvent.NONE; }

	public PointF getLastTouchPoint() { return lastTouchPoint; }

	public int getZoomRatio() { return configInfo.nZoomRatio; }

	public boolean isZoomBusy() { return gestureState == GestureEvent.CHANGE_SCALE || gestureState == GestureEvent.CHANGE_SCALE_DOWN; }

	public boolean isScrollBusy() { return gestureState == GestureEvent.DRAG || gestureState == GestureEvent.LATE_DRAG || gestureState == GestureEvent.FLING; }

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Recorded for every event, before any detector sees it.
		lastTouchPoint.set(event.getX(), event.getY());
		// Runs before the detectors, so onTouchDown comes ahead of onDown for the same event.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			onTouchDown(event);
		// The scale detector always sees the event, but claims it only while a scale is in
		// progress. Since onScaleBegin here returns false, a scale never starts unless a subclass
		// overrides it, and events go on to the gesture detector.
		boolean handled = scaleDetector != null && scaleDetector.onTouchEvent(event) && scaleDetector.isInProgress();
		if (!handled && detector != null)
			handled = detector.onTouchEvent(event);
		// Runs after the detectors, so a scroll or tap on the final event is handled before the
		// touch is closed. Its result is OR'd in.
		if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
			handled |= onTouchUp(event);
		return handled;
	}

	public boolean onTouchDown(MotionEvent e) { return false; }

	public boolean onTouchUp(MotionEvent e) { return onTouchRelease(e); }

	public boolean onTouchRelease(MotionEvent e)
	{
		// A cancel also sends up (2), at the cancel's coordinates, which closes the touch in the
		// engine and in EngineAccessor.
		if (gestureState != GestureEvent.NONE)
			sendGestureEvent(2, (int) e.getX(), (int) e.getY(), 0, (int) e.getEventTime(), 0);
		gestureState = GestureEvent.NONE;
		return true;
	}

	@Override public boolean onDown(MotionEvent e) { return onDownEvent(e); }

	public boolean onDownEvent(MotionEvent e)
	{
		gestureState = GestureEvent.DOWN;
		downPoint.set((int) e.getX(), (int) e.getY());
		// downPoint keeps where the touch began, and later moves send absolute positions, not
		// offsets from it.
		sendGestureEvent(0, downPoint.x, downPoint.y, 0, (int) e.getEventTime(), 0);
		return true;
	}

	@Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) { return handleScroll(e1, e2, dx, dy); }

	public boolean handleScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) { return onScrollEvent(e1, e2, dx, dy); }

	public boolean onScrollEvent(MotionEvent e1, MotionEvent e2, float dx, float dy)
	{
		gestureState = GestureEvent.DRAG;
		// The move goes to e2, the finger's current position, and the scroll distances are not
		// part of what the engine gets.
		sendGestureEvent(1, (int) e2.getX(), (int) e2.getY(), 0, (int) e2.getEventTime(), 0);
		return true;
	}

	@Override public boolean onSingleTapUp(MotionEvent e) { return handleSingleTapUp(e); }

	public boolean handleSingleTapUp(MotionEvent e) { return false; }

	@Override public void onShowPress(MotionEvent e) { handleShowPress(e); }

	public boolean handleShowPress(MotionEvent e) { return false; }

	@Override public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) { return false; }

	/**
	 * Sends no HID action, but the state is not NONE, so the following up still sends action 2.
	 */
	@Override public void onLongPress(MotionEvent e) { gestureState = GestureEvent.LONG_PRESS; }

	@Override public boolean onDoubleTap(MotionEvent e) { return handleDoubleTap(e); }

	public boolean handleDoubleTap(MotionEvent e) { return false; }

	@Override public boolean onDoubleTapEvent(MotionEvent e) { return handleDoubleTapEvent(e); }

	public boolean handleDoubleTapEvent(MotionEvent e) { return false; }

	@Override public boolean onSingleTapConfirmed(MotionEvent e) { return false; }

	@Override public boolean onScale(ScaleGestureDetector d) { return false; }

	@Override public boolean onScaleBegin(ScaleGestureDetector d) { return false; }

	@Override public void onScaleEnd(ScaleGestureDetector d) { }

	public boolean handleKeyEvent(int keyCode, KeyEvent event) { return false; }

	/** Text the IME changed in its buffer goes to the document: the replaced chars are deleted and the new ones inserted. */
	public void onTextChangedInternal(boolean isComposing, CharSequence text, int start, int before, int count)
	{
		composing = isComposing;
		EditAPI edit = EditAPI.getInstance();
		// deleteChar is called once per replaced char before the insert. Example: the IME turns
		// "teh" into "the" with start 0, before 3 and count 3, which gives three deletes and then
		// an insert of "the".
		for (int i = 0; i < before; i++)
			edit.deleteChar();
		if (count > 0)
			edit.insertText(text.subSequence(start, start + count).toString(), 0);
		// Stores the whole IME buffer, not just the inserted part.
		previousText = text.toString();
	}

	public boolean finishComposing()
	{
		// Reports whether the last text change was composing and clears the flag, so a second call
		// returns false.
		boolean wasComposing = composing;
		composing = false;
		return wasComposing;
	}

	public void setCaretOffset(int offset) { caretOffset = offset; }

	public void setPreviousText(CharSequence text) { previousText = text == null ? "" : text.toString(); }

	public void sendGestureEvent(int action, int x, int y, int metaState, int eventTime, int type)
	{
		// Recorded before the engine call, so EngineAccessor already shows the new touch state
		// while the engine handles it.
		EngineAccessor.track(action, x, y);
		EvInterface.getInterface().IHIDAction(action, x, y, metaState, eventTime, type);
	}

	public void releaseActivity()
	{
		// Detaches only the touch listener and the view reference. The detectors and the context
		// stay in place.
		if (view != null)
			view.setOnTouchListener(null);
		view = null;
	}
}
