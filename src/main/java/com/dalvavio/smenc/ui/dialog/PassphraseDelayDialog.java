package com.dalvavio.smenc.ui.dialog;

import android.content.Context;
import android.os.CountDownTimer;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smsec.core.resources.dialog.ProgressDialog2;

import java.util.concurrent.TimeUnit;

/**
 * Progress dialog counting down a file's passphrase delay. It updates its message and sends
 * DELAY_PROGRESS events while the file is in a delay state, then dismisses itself.
 */
public class PassphraseDelayDialog extends ProgressDialog2 {

    private String passphraseSuffix = "";
    private FileInfo fileInfo;

    private CountDownTimer timer;

    private boolean showCountdown;

    /** With the countdown shown, the remaining seconds are written into the message each tick. */
    public void setShowCountdown(boolean showCountdown) {
        this.showCountdown = showCountdown;
    }

    /**
     * Create a new ProgressDialog2 and runs a countdown indicating that the passphrase can not be used for the given delay in seconds
     *
     * @param ctx The context to use for resources
     * @param fileInfo The {@link FileInfo}  this dialog is informing about
     * @param passphraseSuffix This info is added at the message if this is not null
     *
     */
    public PassphraseDelayDialog(final Context ctx, final FileInfo fileInfo, final String passphraseSuffix) {
        super(ctx);
        // A null suffix becomes empty so the message never ends in "null".
        this.passphraseSuffix = (null != passphraseSuffix)? passphraseSuffix : "";
        this.fileInfo = fileInfo;

        // Runs getDelay() seconds, ticking every 200 ms. For example, a delay of 5 gives 5000 ms.
        timer = new CountDownTimer(TimeUnit.SECONDS.toMillis(fileInfo.getDelay()), 200) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Truncates, so 4999 ms left shows 4.
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                if (showCountdown) {
                    setMessage(String.format(ctx.getString(R.string.passphrase_delay), seconds) + PassphraseDelayDialog.this.passphraseSuffix);
                }

                if(PassphraseDelayDialog.this.fileInfo.getState() == FileState.DELAY_PASSPHRASE || FileState.DELAY_PASSPHRASE_RECRYPT == PassphraseDelayDialog.this.fileInfo.getState()) {
                    PassphraseDelayDialog.this.fileInfo.sendEvent(FileEvent.DELAY_PROGRESS, (int) seconds);
                }
            }

            @Override
            public void onFinish() {
                // The final zero event is sent only for a positive delay and a delay state.
                if(PassphraseDelayDialog.this.fileInfo.getDelay() > 0) {
                    if((PassphraseDelayDialog.this.fileInfo.getState() == FileState.DELAY_PASSPHRASE || PassphraseDelayDialog.this.fileInfo.getState() == FileState.DELAY_PASSPHRASE_RECRYPT)) {
                        PassphraseDelayDialog.this.fileInfo.sendEvent(FileEvent.DELAY_PROGRESS, 0);
                    }
                }
                dismiss();
            }
        };
    }

    @Override
    public void cancel() {
        // Stopping the timer first keeps ticks from updating a closing dialog.
        timer.cancel();
        super.cancel();
    }

    @Override
    public void onStart() {
        timer.start();
    }

    @Override
    protected void onStop() {
        timer.cancel();
        super.onStop();
    }
}
