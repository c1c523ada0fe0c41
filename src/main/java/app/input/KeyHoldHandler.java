/*
 * Tracks modifier keys from key events and detects an Alt key held alone. An Alt press with
 * neither Ctrl nor Shift down marks a pending long press and posts a delayed handler message; when
 * it fires while still pending, the hold listener is called if present. Releasing Alt while
 * pending calls the release listener if present, whether or not the hold already fired. Any
 * non-Alt key cancels the queued message and clears the pending flag. Ctrl and Shift state is
 * static, shared by every instance.
 */
package app.input;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import java.util.ArrayList;

public class KeyHoldHandler extends ActivityInputBase {

    /**
     * Static, so one instance's key events change what isCtrlDown and isShiftDown report for every
     * caller.
     */
    static private boolean ctrlDown;
    static private boolean altDown;
    static private boolean shiftDown;
    /**
     * True from an Alt press made without Ctrl or Shift until Alt is released or another key
     * arrives; the delayed message reads it before calling onHold.
     */
    private boolean longPressPending = false;

    /**
     * Keeps scheduleHold to one post per Alt press, since key auto-repeat delivers repeated
     * ACTION_DOWN events; cleared only on Alt up.
     */
    private boolean holdStarted = false;

    /*************************************************************************
     * 이벤트 키 핸들 처리
     *************************************************************************/
    public boolean onKeyEvent(KeyEvent event) {

        int action = event.getAction();
        int key = event.getKeyCode();

        // 모든 키의 이벤트를 받는다.
        if (handleKey(event)) {
            return true;
        }

        return false;
    }
    /*************************************************************************
     * 키 정의
     *************************************************************************/

    public interface HoldListener {
        void onHold();
    }

    public interface ReleaseListener {
        void onRelease();
    }

    private HoldListener holdListener = null;
    private ReleaseListener releaseListener = null;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ignores any message code other than 100, the only one scheduleHold posts.
            if (msg.what != 100) {
                return;
            }

            // Read at delivery time, so a release or other key that cleared the flag suppresses
            // onHold.
            if (longPressPending && holdListener != null) {
                holdListener.onHold();
            }
        }
    };

    /*************************************************************************
     *  public함수
     *************************************************************************/

    public static boolean isCtrlDown() {
        return ctrlDown;
    }

    public static boolean isShiftDown() {
        return shiftDown;
    }

    /*************************************************************************
     *  private함수
     *************************************************************************/
    private boolean handleKey(KeyEvent event) {
        int action = event.getAction();
        int key = event.getKeyCode();
        if (key == KeyEvent.KEYCODE_ALT_LEFT || key == KeyEvent.KEYCODE_ALT_RIGHT) {
            if (action == KeyEvent.ACTION_DOWN) {
                // With Ctrl or Shift already down the press is a combination, so no long press is
                // marked; the message is still scheduled but finds the flag false.
                if (ctrlDown == false && shiftDown == false) {
                    longPressPending = true;
                }
                altDown = true;
                scheduleHold();
            } else if (action == KeyEvent.ACTION_UP) {

                // Example: Alt down at 0 ms sets the flag; Alt up at 300 ms calls onRelease and
                // removes the message, so onHold never runs, while Alt up at 700 ms calls
                // onRelease after onHold already ran.
                if (longPressPending) {
                    longPressPending = false;
                    if (releaseListener != null) {
                        releaseListener.onRelease();
                    }
                }
                altDown = false;
                cancelPending();
                holdStarted = false;
            }
        } else {
            // Runs for Ctrl and Shift too, so Alt then Ctrl within 500 ms suppresses onHold;
            // holdStarted stays set, so further Alt repeats do not reschedule until Alt is
            // released.
            cancelPending();
            if (longPressPending) {
                longPressPending = false;
            }
        }

        if (key == KeyEvent.KEYCODE_CTRL_LEFT || key == KeyEvent.KEYCODE_CTRL_RIGHT) {
            if (action == KeyEvent.ACTION_DOWN) {
                ctrlDown = true;
            } else if (action == KeyEvent.ACTION_UP) {
                ctrlDown = false;
            }

        } else if (key == KeyEvent.KEYCODE_SHIFT_LEFT || key == KeyEvent.KEYCODE_SHIFT_RIGHT) {
            if (action == KeyEvent.ACTION_DOWN) {
                shiftDown = true;
            } else if (action == KeyEvent.ACTION_UP) {
                shiftDown = false;
            }
        } else if (key != KeyEvent.KEYCODE_ALT_LEFT && key != KeyEvent.KEYCODE_ALT_RIGHT
                && (action == KeyEvent.ACTION_DOWN || action == KeyEvent.ACTION_UP)) {
            boolean alt = altDown;
            boolean ctrl = ctrlDown;
            boolean shift = shiftDown;
        }

        // Always false, so onKeyEvent never reports an event as consumed.
        return false;
    }

    private void scheduleHold() {
        if (holdStarted) {
            return;
        }

        holdStarted = true;

        // Skips posting when a code-100 message is already queued on this handler.
        if (handler.hasMessages(100)) {
            return;
        }

        // The handler was built with no Looper argument, so it binds to the constructing thread's
        // looper, and the instance must be created on a thread that has one.
        handler.sendEmptyMessageDelayed(100, 500L);
    }

    private void cancelPending() {
        if (handler.hasMessages(100)) {
            handler.removeMessages(100);
        }
    }

    public KeyHoldHandler(Activity activity) {
        super(activity);
        new ArrayList<>();
    }

}
