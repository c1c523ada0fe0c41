/*
 * Builds the app's progress, alert and choice dialogs through one shared factory object, and
 * restyles each dialog once it is shown. The create methods pick the theme. The AlertDialog and
 * ProgressDialog subclasses use DialogThemes.getDefaultTheme(). The list-based dialogs use
 * StyleRes.CustomAlertDialogStyle when MediaUtils.FeatureFlags.isFormsEnabled() is true, and
 * otherwise the int returned by MediaUtils.Limits.getRetryCount(). The same flag decides whether
 * the nested dialogs inflate a custom title view in their constructors and restyle framework views
 * after super.show(). The nested dialogs are inner classes with package-private constructors, so
 * code outside this package gets them through the create methods.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.AppLog;
import app.ui.DialogHostFragment;
import app.fileutil.MediaUtils;
import app.core.util.DisplayUtil;

import com.privenex.common.dialog.DialogThemes;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.StyleRes;

import java.util.ArrayList;

public class DialogFactory {

    // Singleton
    protected static DialogFactory instance;

    private DialogFactory() {}

    /**
     * Creates the factory on the first call and returns that same object on every later call; the
     * factory's only field is this static reference, so every caller gets identical behavior.
     */
    public static DialogFactory getInstance() {
        if (instance == null)
            instance = new DialogFactory();
        return instance;
    }



    // MediaInsertDialog
    public MediaInsertDialog createMediaInsertDialog(Activity activity, boolean isImage) {
        // isImage only chooses between the insert-image and insert-video titles; the body always
        // shows the download-progress message.
        return new MediaInsertDialog(activity, DialogThemes.getDefaultTheme(), isImage);
    }

    // LayoutChoiceDialog
    public LayoutChoiceDialog createLayoutChoiceDialog(EvBaseViewerFragment frame, int action, ArrayList<Boolean> viewList) {
        // Both branches pass the frame, action and visibility list through unchanged and differ
        // only in the theme id: the custom alert style when forms are enabled, otherwise the value
        // of MediaUtils.Limits.getRetryCount().
        if ( MediaUtils.FeatureFlags.isFormsEnabled() ) {
            return new LayoutChoiceDialog(frame, StyleRes.CustomAlertDialogStyle, action, viewList);
        } else {
            return new LayoutChoiceDialog(frame, MediaUtils.Limits.getRetryCount(), action, viewList);
        }
    }

    // ListDialog
    public ListDialog createListDialog(EvBaseViewerFragment frame, int listArrayId) {
        // Same theme choice as createLayoutChoiceDialog; only the string array id is forwarded.
        if ( MediaUtils.FeatureFlags.isFormsEnabled() ) {
            return new ListDialog(frame, StyleRes.CustomAlertDialogStyle, listArrayId);
        } else {
            return new ListDialog(frame, MediaUtils.Limits.getRetryCount(), listArrayId);
        }
    }

    // PageLayoutDialog
    public PageLayoutDialog createPageLayoutDialog(Activity activity) {
        return new PageLayoutDialog(activity, DialogThemes.getDefaultTheme());
    }

    public CustomAlertDialog createCustomAlertDialog(Activity activity, int titleId, int msgId) {
        // Both ids go straight to the constructor, which reads them with getString without a zero
        // check, so each must name an existing string.
        return new CustomAlertDialog(activity, DialogThemes.getDefaultTheme(), titleId, msgId);
    }

    public CustomProgressDialog createProgressDialog(Context context, int titleId, int msgId) {
        // Defaults the last flag to true, which CustomProgressDialog stores as dimBackground, so
        // show() leaves the normal window dimming alone.
        return new CustomProgressDialog(context, DialogThemes.getDefaultTheme(), titleId, msgId, true);
    }
    public CustomProgressDialog createProgressDialog(Context context, int titleId, int msgId, boolean isPositiveButtons) {
        return new CustomProgressDialog(context, DialogThemes.getDefaultTheme(), titleId, msgId, isPositiveButtons);
    }

    // SelectionDialog
    public SelectionDialog createSelectionDialog(EvBaseViewerFragment frame, int arrayId) {
        if ( MediaUtils.FeatureFlags.isFormsEnabled() ) {
            return new SelectionDialog(frame, StyleRes.CustomAlertDialogStyle, arrayId);
        } else {
            return new SelectionDialog(frame, MediaUtils.Limits.getRetryCount(), arrayId);
        }
    }

    /**
     * Dismisses the dialog registered under dlgID on the host fragment; an
     * IllegalArgumentException from that call is only logged, so the caller carries on as if the
     * dismissal had succeeded.
     */
    public void applyPage(DialogHostFragment frame, int dlgID) {
        try {
            frame.dismissDialog(dlgID);
        } catch (IllegalArgumentException e) {
            AppLog.logStackTrace(e.getStackTrace());
        }
    }

    public class MediaInsertDialog extends AlertDialog {

        MediaInsertDialog(Activity activity, int themeId, boolean isImage) {
            super(activity, themeId);

            LayoutInflater mLayoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Reuses the print-progress layout, inflated without a parent because setView attaches
            // it, and replaces its text with the download message.
            View layout = mLayoutInflater.inflate(LayoutIds.print_progress_popup, null);
            TextView text_msg = (TextView) layout.findViewById( IdRes.tv_printing );
            text_msg.setText( getContext().getResources().getString(StringIds.bc_msg_progress_download) );

            if (isImage)
                setTitle( getContext().getResources().getString(StringIds.dm_insert_image) );
            else
                setTitle( getContext().getResources().getString(StringIds.dm_insert_video) );
            setView(layout);
            // With forms enabled, the same title text also goes into an inflated custom title view
            // that replaces the default title area.
            if ( MediaUtils.FeatureFlags.isFormsEnabled() ) {
                View alertTitle = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_custom_title, null);
                TextView myTitle = (TextView) alertTitle.findViewById(IdRes.myTitle);
                if (isImage)
                    myTitle.setText( getContext().getResources().getString(StringIds.dm_insert_image) );
                else
                    myTitle.setText( getContext().getResources().getString(StringIds.dm_insert_video) );
                setCustomTitle(alertTitle);
            }
            setCancelable(true);
            // Back cancels the dialog, but a touch outside its window does not.
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void show() {
            // The buttons and framework views exist only after super.show() has built the dialog,
            // so all restyling must come after this call.
            super.show();
            if ( !MediaUtils.FeatureFlags.isFormsEnabled() )
                return;

            // One pixel size is applied to all three buttons; COMPLEX_UNIT_PX stops setTextSize
            // from scaling the already converted pixel value a second time.
            float title = getContext().getResources().getDimensionPixelSize(DimenIds.dialog_common_button_text_size);
            Button btn1 = getButton(DialogInterface.BUTTON1);
            btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, title);
            Button btn2 = getButton(DialogInterface.BUTTON2);
            btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, title);
            Button btn3 = getButton(DialogInterface.BUTTON3);
            btn3.setTextSize(TypedValue.COMPLEX_UNIT_PX, title);

            // Framework views are looked up by resource name because their ids are not public
            // constants; getIdentifier returns 0 for an unknown name, and the null checks skip any
            // view the current platform layout lacks.
            final int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(dividerId);
            if (divider != null)
                divider.setBackgroundColor( getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color) );

            final int scrollViewId = getContext().getResources().getIdentifier("android:id/scrollView", null, null);
            View scroll = findViewById(scrollViewId);
            if (scroll != null)
                scroll.setBackgroundColor( getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color) );

            final int customId = getContext().getResources().getIdentifier("android:id/custom", null, null);
            View custom = findViewById(customId);
            if (custom != null)
                custom.setBackgroundColor( getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color) );
        }
    }

    /**
     * Progress dialog whose title and message are both optional: an id of 0 or below leaves that
     * part unset.
     */
    public class CustomProgressDialog extends ProgressDialog {

        /**
         * Comes from the isPositiveButtons argument; when it is false, show() turns on dimming
         * with a dim amount of 0, so the content behind the dialog is not darkened.
         */
        private boolean dimBackground = true;

        CustomProgressDialog(Context context, int themeId, int titleId, int msgId, boolean isPositiveButtons) {
            super(context, themeId);

            dimBackground = isPositiveButtons;

            if (titleId > 0)
                setTitle(titleId);
            if (msgId > 0)
                setMessage( getContext().getResources().getString(msgId) );

            // The custom title is built only when there is a title to show, so titleId 0 never
            // inflates the custom title layout.
            if ( MediaUtils.FeatureFlags.isFormsEnabled() && titleId > 0 ) {
                View alertTitle = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_custom_title, null);
                TextView myTitle = (TextView) alertTitle.findViewById(IdRes.myTitle);
                myTitle.setText( getContext().getResources().getString(titleId) );
                setCustomTitle(alertTitle);
            }
            setCancelable(true);
            setCanceledOnTouchOutside(false);
        }

        @Override
        public void show() {
            super.show();

            if ( MediaUtils.FeatureFlags.isFormsEnabled() ) {
                float title = getContext().getResources().getDimensionPixelSize(DimenIds.dialog_common_button_text_size);
                Button btn1 = getButton(DialogInterface.BUTTON1);
                btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, title);
                Button btn2 = getButton(DialogInterface.BUTTON2);
                btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, title);
                Button btn3 = getButton(DialogInterface.BUTTON3);
                btn3.setTextSize(TypedValue.COMPLEX_UNIT_PX, title);

                final int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = findViewById(dividerId);
                if (divider != null)
                    divider.setBackgroundColor( getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color) );

                final int scrollViewId = getContext().getResources().getIdentifier("android:id/scrollView", null, null);
                View scroll = findViewById(scrollViewId);
                if (scroll != null)
                    scroll.setBackgroundColor( getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color) );

                final int customId = getContext().getResources().getIdentifier("android:id/custom", null, null);
                View custom = findViewById(customId);
                if (custom != null)
                    custom.setBackgroundColor( getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color) );

                // FLAG_DIM_BEHIND with dimAmount 0 keeps the dim layer but makes it fully
                // transparent; this runs only on the forms path, so without forms the flag changes
                // nothing.
                if (!dimBackground) {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    params.dimAmount = 0;
                    getWindow().setAttributes(params);
                }
            }
        }
    }

    /**
     * Alert with a title and a message, both taken from string ids; back cancels it, and outside
     * touches are ignored.
     */
    public class CustomAlertDialog extends AlertDialog {

        CustomAlertDialog(Activity activity, int themeId, int titleId, int msgId) {
            super(activity, themeId);

            setTitle(titleId);
            setMessage( getContext().getResources().getString(msgId) );
            if ( MediaUtils.FeatureFlags.isFormsEnabled() ) {
                View alertTitle = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_custom_title, null);
                TextView myTitle = (TextView) alertTitle.findViewById(IdRes.myTitle);
                myTitle.setText( getContext().getResources().getString(titleId) );
                setCustomTitle(alertTitle);
            }
            setCancelable(true);
            setCanceledOnTouchOutside(false);
        }

        @SuppressLint("NewApi")
        @Override
        public void show() {
            super.show();

            if ( MediaUtils.FeatureFlags.isFormsEnabled() ) {
                final float buttonTextSize = getContext().getResources().getDimensionPixelSize(DimenIds.dialog_common_button_text_size);
                Button btn1 = getButton(DialogInterface.BUTTON1);
                btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
                Button btn2 = getButton(DialogInterface.BUTTON2);
                btn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
                Button btn3 = getButton(DialogInterface.BUTTON3);
                btn3.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

                // divider color
                final int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = findViewById(dividerId);
                if (divider != null) {
                    divider.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
                }

                // The scroll view and the custom container take the minimum heights of their
                // enclosing panels, so the recolored area covers at least that height.
                final int contentPanelId = getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
                View contentPanel = findViewById(contentPanelId);
                final int scrollViewId = getContext().getResources().getIdentifier("android:id/scrollView", null, null);
                View scroll = findViewById(scrollViewId);
                if (scroll != null) {
                    scroll.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
                    if (contentPanel != null) {
                        scroll.setMinimumHeight(contentPanel.getMinimumHeight());
                    }
                }

                final int customPanelId = getContext().getResources().getIdentifier("android:id/customPanel", null, null);
                View customPanel = findViewById(customPanelId);
                final int customId = getContext().getResources().getIdentifier("android:id/custom", null, null);
                View custom = findViewById(customId);
                if (custom != null) {
                    custom.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
                    if (customPanel != null) {
                        custom.setMinimumHeight(customPanel.getMinimumHeight());
                    }
                }

                // The list view is null-checked because a plain message dialog may have none; its
                // divider gets the content color at 0 dp height, so no separator line shows
                // between rows.
                ListView dialogListView = getListView();
                if (dialogListView != null) {
                    dialogListView.setDivider(new ColorDrawable(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
                    dialogListView.setDividerHeight(DisplayUtil.dpToPx(getContext(), 0));
                    dialogListView.setSelector(DrawableRes.cm_dialog_list_bg_selector);
                    // focus list view background 색 변경
                    dialogListView.setBackgroundColor(getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color));
                }
            }
        }

    }

    /**
     * Progress dialog titled and captioned from the page-layout strings; back cancels it and calls
     * the engine's ICancel, while outside touches are ignored.
     */
    public class PageLayoutDialog extends ProgressDialog {

        PageLayoutDialog(Activity activity, int themeId) {
            super(activity, themeId);

            setTitle( activity.getResources().getString(StringIds.dm_page_layout) );
            setMessage( activity.getResources().getString(StringIds.dm_change_page_layout) );
            if ( MediaUtils.FeatureFlags.isFormsEnabled() ) {
                View alertTitle = LayoutInflater.from(getContext()).inflate(LayoutIds.dialog_custom_title, null);
                TextView myTitle = (TextView) alertTitle.findViewById(IdRes.myTitle);
                myTitle.setText( activity.getResources().getString(StringIds.dm_page_layout) );
                setCustomTitle(alertTitle);
            }
            setCancelable(true);
            setCanceledOnTouchOutside(false);
            // The listener runs only when the dialog is cancelled, not on dismiss(), so closing it
            // from code does not reach ICancel.
            setOnCancelListener( new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dlg) {
                    EvInterface.getInterface().ICancel();
                }
            });
        }

        @Override
        public void show() {
            super.show();

            // Only the title divider and the custom container are recolored here; the buttons keep
            // their themed text size.
            if ( MediaUtils.FeatureFlags.isFormsEnabled() ) {
                final int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = findViewById(dividerId);
                if (divider != null)
                    divider.setBackgroundColor( getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color) );

                final int customId = getContext().getResources().getIdentifier("android:id/custom", null, null);
                View custom = findViewById(customId);
                if (custom != null)
                    custom.setBackgroundColor( getContext().getResources().getColor(ColorRes.custom_dialog_content_bg_color) );
            }
        }

    }
}
