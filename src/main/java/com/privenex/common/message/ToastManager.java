package com.privenex.common.message;

import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Class responsible for managing all the Toasts shown by the Application
 */
public class ToastManager {

    /**
     * Created when the class loads, and its handler binds to that thread's Looper. The class must
     * therefore first be touched on a thread with a Looper, normally the main thread.
     */
    public static ToastManager instance = new ToastManager();

    // Length of a Toast to be considered short,
    // in millis.
    private int durationMs = 2700;
    /**
     * Wall-clock time of the last show request. It is compared with durationMs to decide whether
     * the current Toast is replaced or reused.
     */
    private long lastShownTime = 0;

    private Toast toast;
    protected ToastHandler handler = new ToastHandler(this);

    private ToastManager() {
        // This is a Singleton, as such, there is no need to
        // directly instantiate this class
    }

    /**
     * Runs on the handler's thread. Each queued message shows whichever toast is current when it
     * is processed, not necessarily the one its caller built. Codes other than 1 are ignored.
     */
    private void handleToastMessage(Message msg)
    {
        if (msg == null) {
            return;
        }

        if (msg.what == 1) {
            toast.show();
        }
    }

    public void cancel () {
        if (toast != null) {
            toast.cancel();
        }
    }

    public void showFragmentRes (Fragment fragment, int resId)
    {
        if(fragment == null)
            return;

        showText(fragment.getActivity(), fragment.getString(resId));
    }
    /**
     * Shows a toast on screen, as long as the context is not null
     * @param context String resource will be fetched from this context
     * @param resId Valid Android String resource to be displayed on the Toast
     * @see Context
     */
    public void showRes(Context context, int resId) {
        if (context == null) {
            return;
        }

        showText(context, context.getString(resId));
    }

    /**
     * context must not be null, since unlike showRes there is no check.
     */
    public void showResWithDuration(Context context, int resId, int duration) {

        showWithDuration(context, context.getString(resId), duration);

    }

    /**
     * Shows a Toast on screen, this method will ensure the Toast
     * is at the bottom of the display.
     * @param context Context from which this Toast was created
     * @param text String representing the text to be displayed on the Toast
     */
    public void showText(Context context, CharSequence text) {
        // Every call after the first cancels the current toast. Within durationMs of the previous
        // request a new Toast is built; after that the old one is reused with new text. Example:
        // requests at 0 and 1000 ms differ by 1000 < 2700, so a new Toast is built; a request at
        // 5000 ms reuses it.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            cancel();
            long now = System.currentTimeMillis();
            long diffTime = now - lastShownTime;
            if (diffTime < durationMs) {
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            } else {
                toast.setText (text);
            }
        }
        // Taken on every request, so a run of requests each under 2700 ms apart keeps building new
        // Toasts.
        lastShownTime = System.currentTimeMillis();
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        handler.sendEmptyMessage (1);
    }

    public void showWithDuration(Context context, CharSequence text, int duration) {
        if(toast == null) {
            toast = Toast.makeText(context, text, duration);
        }
        else {
            cancel();
            long now = System.currentTimeMillis();
            long diffTime = now-lastShownTime;
            if(diffTime < durationMs) {
                toast = Toast.makeText(context, text, duration);
            }
            else {
                toast.setText(text);
            }
        }

        lastShownTime = System.currentTimeMillis();

        toast.setGravity(Gravity.BOTTOM, 0, 100);
        handler.sendEmptyMessage (1);
    }

    public void showAt(Context context, CharSequence text, int duration, int gravity, int xOffset, int yOffset) {
        if(toast == null) {
            toast = Toast.makeText(context, text, duration);
        }
        else {
            cancel();
            long now = System.currentTimeMillis();
            long diffTime = now-lastShownTime;
            if(diffTime<durationMs) {
                toast = Toast.makeText(context, text, duration);
            }
            else {
                toast.setText(text);
            }
        }

        lastShownTime = System.currentTimeMillis();

        toast.setGravity(gravity, xOffset, yOffset);
        handler.sendEmptyMessage (1);
    }

    /**
     * Shows a Toast on screen, this method will ensure the Toast
     * is centered on the display.
     * @param context Context from which this Toast was created
     * @param res_id String resource to be displayed on the Toast
     */
    public void showCenteredRes (Context context,  int res_id) {
        showCentered(context, context.getString(res_id));
    }

    public void showCentered(Context context, CharSequence text) {
        if(toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        else {
            cancel();
            long now = System.currentTimeMillis();
            long diffTime = now - lastShownTime;
            if(diffTime < durationMs) {
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            }
            else {
                toast.setText(text);
            }
        }

        lastShownTime = System.currentTimeMillis();

        toast.setGravity(Gravity.CENTER, 0, 0);
        handler.sendEmptyMessage (1);
    }

    /**
     * Static, and holds the manager only weakly, so queued messages keep no strong link to it. A
     * message that arrives after the manager is gone is dropped.
     */
    protected static class ToastHandler extends Handler {

        private final WeakReference<ToastManager> manager;

        private ToastHandler(final ToastManager outerClass) {
            manager = new WeakReference<ToastManager>(outerClass);
        }

        @Override
        public void handleMessage(Message msg) {

            final ToastManager outerClass = manager.get();
            if (outerClass != null) {
                outerClass.handleToastMessage(msg);
            }
        }
    }
}
