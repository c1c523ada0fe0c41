package com.privenex.office.util;

import android.app.Activity;
import android.os.IBinder;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.core.util.KeyboardUtil;

/**
 * Text helpers of the office editors: keyboard, touch offset and hex dumps for logs.
 */
public class TouchTextHelper {

    public static void showKeyboard(View view) { KeyboardUtil.showKeyboard(view); }
    public static void showKeyboard(View view, Object inputContext) { KeyboardUtil.showKeyboard(view); }
    public static void hideKeyboard(Activity activity, IBinder windowToken) { KeyboardUtil.hideKeyboard(activity, windowToken); }

    /** Restarts the view's input connection, so the keyboard reads the text around the caret again. */
    public static void refresh(View view, Object inputContext) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.restartInput(view);
    }

    /** The character offset under the touch, or -1 when the text has no layout yet. */
    public static int getTouchOffset(EditText editText, MotionEvent event, Object unused) {
        Layout layout = editText.getLayout();
        if (layout == null) return -1;
        int x = (int) event.getX() - editText.getTotalPaddingLeft() + editText.getScrollX();
        int y = (int) event.getY() - editText.getTotalPaddingTop() + editText.getScrollY();
        return layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
    }

    /** The UTF-16 units of the text as space-separated hex, for logs. */
    public static String toHexString(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (i > 0) sb.append(' ');
            sb.append(String.format("%04x", (int) text.charAt(i)));
        }
        return sb.toString();
    }
}
