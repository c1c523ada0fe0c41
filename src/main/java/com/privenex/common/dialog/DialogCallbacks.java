package com.privenex.common.dialog;

import android.app.Activity;

/** The answers an office dialog gives its caller. */
public interface DialogCallbacks {
    interface RangeSelectListener {
        void onRangeSelected(int rangeType, Activity activity);
    }

    interface DialogCancelListener extends DialogHostFragment.DialogCancelListener {
    }
}
