/*
 * Shows an AlertDialog containing a progress bar: a horizontal bar with number and percent texts
 * when style is 1, otherwise a spinner with a message. Setters called before onCreate store their
 * values in fields, and onCreate replays them after inflating the layout. setProgress instead
 * waits on the started flag, so its value is held until onStart and saved again in onStop. In
 * horizontal mode each change posts a message to ProgressHandler, which rebuilds the two texts
 * from the bar's current values.
 */
package com.dalvavio.smsec.core.resources.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.resource.ids.LayoutIds;
import app.resource.ids.ViewIds;

import java.text.NumberFormat;

/**
 * A progress dialog built on {@link AlertDialog}, showing either a horizontal bar or a spinner.
 */
public class ProgressDialog2 extends AlertDialog {

    /**
     * Updates the progress number and percentage texts from the progress bar.
     */
    private class ProgressHandler extends Handler {
        /**
         * Reads the bar rather than the message payload, so a single pending message reflects
         * every change made before it runs.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int progress = progressBar.getProgress();
            int max = progressBar.getMax();
            if (progressNumberFormat != null) {
                String format = progressNumberFormat;
                // With "%1d/%2d", progress 3 of max 10 gives "3/10", and 5 of 10 gives "5/10".
                progressNumberView.setText(String.format(format, progress, max));
            } else {
                progressNumberView.setText("");
            }
            if (percentFormat != null) {
                // For progress 3 and max 10 the ratio 0.3 is formatted as a bold, locale-dependent
                // "30%", since initFormats allows no fraction digits.
                String percentage = percentFormat.format((double) progress / (double) max);
                SpannableString tmp = new SpannableString(percentage);
                tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                progressPercentView.setText(tmp);
            } else {
                progressPercentView.setText("");
            }
        }
    }

    // Progress dialog is either horizontal (1) or infinitely spinning (0)
    private int style = 0;

    /**
     * Stays null until onCreate; most setters test it to choose between applying a value and
     * storing it.
     */
    private ProgressBar progressBar;

    private int progressValue;

    private int maxValue;

    private int secondaryValue;

    private TextView messageView;

    private CharSequence message;

    /**
     * Accumulates increments made before the bar exists; onCreate applies the total.
     */
    private int pendingProgress;

    private Drawable progressDrawable;

    private int pendingSecondaryProgress;

    private boolean indeterminate;

    private Drawable indeterminateDrawable;

    private TextView progressPercentView;

    private TextView progressNumberView;

    private String progressNumberFormat;

    private NumberFormat percentFormat;

    /**
     * Set between onStart and onStop; setProgress only touches the bar while this is true.
     */
    private boolean started;

    private Handler updateHandler;

    private Context context;

    public ProgressDialog2(Context context) {
        super(context);
        this.context = context;

        initFormats();
    }

    /**
     * Initialise the formats of the percent and progress numbers.
     */
    private void initFormats() {
        progressNumberFormat = "%1d/%2d";
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);
    }

    /**
     * Post update to updateHandler (if activated)
     */
    private void postProgressUpdate() {
        // Skips the update unless the dialog is horizontal and has a handler, and coalesces calls
        // while an update is already queued.
        if (style != 1 || updateHandler == null || updateHandler.hasMessages(0)) {
            return;
        }
        updateHandler.sendEmptyMessage(0);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Before onCreate the text is kept for replay, and messageView is null at that point, so
        // nothing is shown yet.
        if (progressBar == null) {
            this.message = message;
            if (messageView != null) {
                messageView.setText(message);
            }
        } else if (style == 1) {
            // The horizontal layout has no message view, so AlertDialog's own message area is
            // used.
            super.setMessage(message);
        } else {
            messageView.setText(message);
        }

    }

    /**
     * Increment the progress bar by the specified number.
     */
    public void incrementProgressBy(int diff) {
        // After onCreate the increment goes straight to the bar; before it, the increments add up
        // in pendingProgress.
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            postProgressUpdate();
        } else {
            pendingProgress += diff;
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        // The handler binds to the looper of the thread that runs onCreate, which is also the
        // thread that creates the text views.
        if (style == 1) {

            /* Use a separate handler to update the text views as they
             * must be updated on the same thread that created them.
             */
            updateHandler = new ProgressHandler();

            view = inflater.inflate(LayoutIds.horizontal_dialog_progress, null);
            progressBar = (ProgressBar) view.findViewById(ViewIds.progress);
            progressNumberView = (TextView) view.findViewById(ViewIds.progress_number);
            progressPercentView = (TextView) view.findViewById(ViewIds.progress_percent);

            // setView must come before super.onCreate, which is where AlertDialog installs its
            // content.
            setView(view);
        } else {
            view = inflater.inflate(LayoutIds.vertical_dialog_progress, null);
            progressBar = (ProgressBar) view.findViewById(ViewIds.progress);
            messageView = (TextView) view.findViewById(ViewIds.message);

            setView(view);
        }

        // Only positive stored values are replayed, so values of zero or below stay at the bar's
        // defaults.
        if (maxValue > 0) {
            setMax(maxValue);
        }
        if (progressValue > 0) {
            // started is still false here, so this only re-stores the value; onStart applies it.
            setProgress(progressValue);
        }
        if (secondaryValue > 0) {
            setSecondaryProgress(secondaryValue);
        }
        if (pendingProgress > 0) {
            incrementProgressBy(pendingProgress);
        }
        if (pendingSecondaryProgress > 0) {
            incrementSecondaryProgressBy(pendingSecondaryProgress);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (message != null) {
            setMessage(message);
        }
        // Applied unconditionally, so a spinner that was never set indeterminate gets false.
        setIndeterminate(indeterminate);
        postProgressUpdate();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        // Applies the value stored while the dialog was not started.
        setProgress(progressValue);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the bar's position so the next onStart restores it.
        progressValue = progressBar.getProgress();
        started = false;
    }

    /**
     * Increment the secondary progress by the specified number.
     */
    public void incrementSecondaryProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            postProgressUpdate();
        } else {
            pendingSecondaryProgress += diff;
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            indeterminateDrawable = d;
        }
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            postProgressUpdate();
        } else {
            maxValue = max;
        }
    }

    /**
     * Set the current progress.
     */
    public void setProgress(int value) {
        // Uses started rather than progressBar, so values set between creation and start, or after
        // a stop, are held in progressValue.
        if (started) {
            progressBar.setProgress(value);
            postProgressUpdate();
        } else {
            progressValue = value;
        }
    }

    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    /**
     * Set the secondary progress.
     */
    public void setSecondaryProgress(int secondaryProgress) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            postProgressUpdate();
        } else {
            secondaryValue = secondaryProgress;
        }
    }
}
