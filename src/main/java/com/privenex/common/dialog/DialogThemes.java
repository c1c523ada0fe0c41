/*
 * Every theme getter returns the same device-default light alert theme, and both builders pass the
 * theme they are given straight to AlertDialog.Builder.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The theme of the office dialogs, and alert builders that use it.
 */
public class DialogThemes {

    public static int getTheme() {
        return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    public static int getDefaultTheme() { return getTheme(); }
    public static int getDialogTheme() { return getTheme(); }

    public static class ThemedDialogBuilder extends AlertDialog.Builder {
        public ThemedDialogBuilder(Context context, int theme) {
            super(context, theme);
        }

        /**
         * Returns the builder itself, so the title call can be chained with the other builder
         * setters.
         */
        public ThemedDialogBuilder setDialogTitle(int titleId) {
            setTitle(titleId);
            return this;
        }
    }

    /**
     * Adds nothing to ThemedDialogBuilder, so both names build the same dialog.
     */
    public static class ThemedBuilder extends ThemedDialogBuilder {
        public ThemedBuilder(Context context, int theme) {
            super(context, theme);
        }
    }
}
