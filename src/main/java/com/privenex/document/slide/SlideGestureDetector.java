/*
 * Turns raw touch events from one view into down, move, up, fling, single-tap and double-tap
 * callbacks on a GestureListener. onTouch feeds every event to a VelocityTracker and then branches
 * on the action. DOWN stores a copy in downEvent and arms the tap flags. MOVE clears those flags
 * once the finger leaves the touch slop. UP chooses between ending a double tap, posting a
 * single-tap confirmation and reporting a fling. Handler message 1 delivers the single-tap
 * confirmation later on the looper. downEvent and previousUpEvent outlive the gesture so the next
 * DOWN can be tested against them for a double tap.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public class SlideGestureDetector implements View.OnTouchListener{

    private GestureListener listener;
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    /**
     * Squared touch slop, so MOVE can compare squared distances without a square root; a slop of 8
     * gives 64.
     */
    private int touchSlopSq;
    /**
     * A MOVE farther than 20 pixels from the down point disarms double tap for the rest of the
     * gesture, independent of the touch slop.
     */
    private int longMoveThresholdSq = 20 * 20;
    /**
     * Owned copy of the latest DOWN, recycled before replacement; it is also the start event
     * handed to onTouchMove and onFling.
     */
    private MotionEvent downEvent;
    /**
     * Copy of the latest UP, kept until the next UP so a following DOWN can measure the gap for
     * double tap.
     */
    private MotionEvent previousUpEvent;
    private boolean doubleTapArmed;
    /**
     * While true, the gesture still counts as a tap and UP takes the tap branch instead of the
     * fling branch.
     */
    private boolean singleTapPending;
    /**
     * True between DOWN and UP; a queued single-tap confirmation that runs while it is set is
     * dropped.
     */
    private boolean touchActive;
    /**
     * Set when a DOWN completes a double tap; MOVE and UP then report that gesture's drag and end.
     */
    private boolean doubleTapActive;
    private float lastTouchY;
    private float lastTouchX;
    private int   doubleTapSlopSq;
    /**
     * Longest allowed gap in milliseconds between the first UP and the second DOWN.
     */
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    /**
     * When true, DOWN leaves both tap flags false, so every UP takes the fling branch and no tap
     * is confirmed.
     */
    private boolean m_bBlockTaps = false;
    /**
     * Set only in the constructor; false makes isDoubleTapGesture return false for every DOWN.
     */
    private boolean m_bDoubleTap = true;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message message) {
            switch (message.what) {
                case 1:
                    if (listener != null && !touchActive) {
                        listener.onSingleTapConfirmed(downEvent);
                    }
                    break;

                default:
                    throw new RuntimeException("Unknown message " + message);
            }
        }
    };
    /**
     * Reads the platform's scaled thresholds for the activity and stores the slops squared; a null
     * listener is rejected at once because every event path calls it.
     */
    public SlideGestureDetector(Activity activity, GestureListener listener, boolean doubleTap) {
        if(listener == null) {
            throw new NullPointerException("EvAdvanceGestureDetector must not be null");
        }
        this.listener = listener;
        m_bDoubleTap = doubleTap;

        final ViewConfiguration configuration = ViewConfiguration.get(activity);
        final int touchSlop       = configuration.getScaledTouchSlop();
        final int doubleTapSlop   = configuration.getScaledDoubleTapSlop();
        this.touchSlopSq          = touchSlop * touchSlop;
        this.doubleTapSlopSq      = doubleTapSlop * doubleTapSlop;
        this.maxFlingVelocity     = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * The new press must come within DOUBLE_TAP_TIMEOUT of the previous release and land within
     * the double-tap slop of the previous press. Coordinates are truncated to ints; with a slop of
     * 100 (10000 squared), presses 30 and 40 pixels apart give 2500 and pass.
     */
    private boolean isDoubleTapGesture(final MotionEvent firstDown, final MotionEvent firstUp,
                                   final MotionEvent secondDown) {
        if (!doubleTapArmed || !m_bDoubleTap){
            return false;
        }

        if(secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }

        final int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        final int deltaY = (int) firstDown.getY() - (int) secondDown.getY();

        return (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSq);
    }

    /**
     * Takes effect at the next DOWN; a gesture already under way keeps its tap flags.
     */
    public void setTapsSuppressed(boolean blocked) {
        m_bBlockTaps = blocked;
    }

    /**
     * Drops any queued confirmation and releases the tracker; downEvent and previousUpEvent are
     * kept.
     */
    public void resetGesture() {
        handler.removeMessages(1);
        velocityTracker.recycle();
        velocityTracker = null;
        doubleTapActive = false;
        touchActive = false;
        singleTapPending = false;
        doubleTapArmed = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        final int action = event.getAction();
        final float posY = event.getY();
        final float posX = event.getX();

        if(velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Every action is added, so the velocity at UP covers the whole gesture; the tracker is
        // released at UP and recreated by the next event.
        velocityTracker.addMovement(event);

        boolean handled = false;

        // ACTION_MASK strips the pointer index bits, so secondary-pointer actions match no case
        // and return false.
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_CANCEL:
            resetGesture();
            break;
        case MotionEvent.ACTION_DOWN:
            // A queued confirmation means the previous UP was a tap that has not been confirmed;
            // removing it stops that tap from also being reported as a single tap.
            final boolean hadPendingTap = handler.hasMessages(1);

            if (hadPendingTap) handler.removeMessages(1);
                // downEvent still holds the previous gesture's DOWN here, so this test must run
                // before it is replaced below.
                if((downEvent != null) && (previousUpEvent != null) && hadPendingTap && isDoubleTapGesture(downEvent, previousUpEvent, event)) {
                    doubleTapActive = true;
                    handled |= listener.onDoubleTap(downEvent);
                }

                lastTouchX = posX;
                lastTouchY = posY;

                if(downEvent != null) {
                    downEvent.recycle();
                }

                downEvent = MotionEvent.obtain(event);
                if (m_bBlockTaps) {
                    singleTapPending = false;
                    doubleTapArmed = false;
                }else{
                    singleTapPending = true;
                    doubleTapArmed = true;
                }

                touchActive = true;
                handled |= listener.onTouchDown(event);
                break;

            case MotionEvent.ACTION_UP:

                touchActive = false;
                // Copied because the incoming event may be recycled by the framework once dispatch
                // ends.
                final MotionEvent upEvent = MotionEvent.obtain(event);
                if(doubleTapActive) {

                    handled |= listener.onTouchUp(event);
                    handled |= listener.onDoubleTapConfirmed(event);

                } else if(singleTapPending) {

                    handled |= listener.onTouchUp(event);
                    // Sent without delay, so it runs on the next looper pass unless a new DOWN
                    // removes it first.
                    handler.sendEmptyMessage(1);

                } else {

                    // Reached after the finger passed the slop or when taps were blocked; velocity
                    // is in pixels per second, capped at maxFlingVelocity.
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                    final float velocityY = velocityTracker.getYVelocity();
                    final float velocityX = velocityTracker.getXVelocity();
                    listener.onFling(downEvent, event, velocityX, velocityY);
                    handled = listener.onTouchUp(event);
                }

                if(previousUpEvent != null) {
                    previousUpEvent.recycle();
                }

                // Keep the copy obtained above as the previous up event.
                previousUpEvent = upEvent;
                velocityTracker.recycle();
                velocityTracker = null;
                doubleTapActive = false;
                break;

            case MotionEvent.ACTION_MOVE:

                // Positive when the finger moves left or up, measured from lastTouchX/Y rather
                // than from the previous MOVE.
                final float scrollDistanceX = lastTouchX - posX;
                final float scrollDistanceY = lastTouchY - posY;

                // lastTouchX/Y are not updated in this branch, so distances stay relative to the
                // second DOWN.
                if (doubleTapActive) {
                    handled |= listener.onTouchMove(downEvent, event, scrollDistanceX, scrollDistanceY);
                } else if (singleTapPending) {

                    // Truncated distance from the DOWN point; with a slop of 8 (64 squared), a
                    // move of 6 and 6 pixels gives 72 and starts scrolling.
                    final int deltaX = (int) (posX - downEvent.getX());
                    final int deltaY = (int) (posY - downEvent.getY());
                    final int deltaSq = deltaX * deltaX + deltaY * deltaY;

                    if (deltaSq > touchSlopSq) {

                        // The first reported scroll covers the whole distance from DOWN, because
                        // lastTouchX/Y still hold the DOWN position.
                        handled = listener.onTouchMove(downEvent, event, scrollDistanceX, scrollDistanceY);

                        lastTouchX = posX;
                        lastTouchY = posY;

                        // From here the gesture is a drag: UP takes the fling branch and the
                        // queued tap is cancelled.
                        singleTapPending = false;
                        handler.removeMessages(1);
                    }
                    if (deltaSq > longMoveThresholdSq) {
                        doubleTapArmed = false;
                    }
                } else {

                    handled |= listener.onTouchMove(downEvent, event, scrollDistanceX, scrollDistanceY);

                    lastTouchX = posX;
                    lastTouchY = posY;
                }

                break;

        }

        return handled;
    }

    /**
     * Each callback returns whether it consumed the event; onTouchMove and onFling get the
     * gesture's DOWN copy as e1.
     */
    public interface GestureListener {
        public boolean onTouchDown(MotionEvent e);
        public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        public boolean onTouchUp(MotionEvent e);
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
        public boolean onSingleTapConfirmed(MotionEvent e);
        public boolean onDoubleTapConfirmed(MotionEvent e);
        public boolean onDoubleTap(MotionEvent e);
    }
}
