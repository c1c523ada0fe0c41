/*
 * A dashboard card that picks a phone or tablet layout, fills in a title, an icon and a spinner,
 * and on click runs a chain of checks before opening a screen. Subclasses supply the icon and the
 * readiness check, and may override getIntent, getPermission and shouldStartForResult. A click
 * needs a ready database, a non-null intent and any required permission; a missing permission
 * triggers its check instead of the launch. Request codes come from one allocator shared by all
 * instances.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.shared.resource.ids.R;

import com.dalvavio.smsec.core.resources.apprequirements.RuntimePermissionCheck;

import java.util.HashMap;

public abstract class DashBoardCardButtonBase extends RelativeLayout implements View.OnClickListener {

    private static final RequestCodeAllocator requestCodes = new RequestCodeAllocator();
    private LayoutInflater inflater = null;
    private int requestId;

    public DashBoardCardButtonBase(Context context, AttributeSet attrs, int titleId) {
        super(context, attrs);
        // In the layout editor the card stays empty: no inflation, no listeners and no request
        // code.
        if (!isInEditMode()) {
            inflateView(R.layout.dashboard_button);
            ViewGroup content = (ViewGroup) inflateView(getLayoutId());

            TextView title = (TextView) content.findViewById(R.id.title);
            title.setText(titleId);

            // Every instance passes its own class name as the key to a private allocator, so
            // cards of different subclasses get different request codes.
            requestId = requestCodes.allocate(getClass().getName());
            addSpinner((ViewGroup) content.findViewById(R.id.dash_board_button_info));

            ImageView img = (ImageView) content.findViewById(R.id.app_icon);
            img.setImageResource(getIconId());

            View clickArea = content.findViewById(R.id.dash_board_button_click_area);
            clickArea.setOnClickListener(this);
            img.setOnClickListener(this);

            // The content goes straight to the RelativeLayout, so getInfoView can later find its
            // info area through this view.
            super.addView(content);
        }
    }

    @Deprecated
    public Class<? extends Activity> getActivityToStart() {
        return null;
    }

    /**
     * By default getActivityToStart returns null, so the card does nothing on click unless a
     * subclass overrides one of these.
     */
    public Intent getIntent() {
        if(getActivityToStart() == null) return null;
        return new Intent(getContext(), getActivityToStart());
    }

    public abstract boolean isDatabaseReady();

    public abstract int getIconId();

    public boolean shouldStartForResult(){
        return false;
    }

    public int getRequestId(){
        return this.requestId;
    }

    private static class RequestCodeAllocator {

        /**
         * Maps each key to its code for the life of the process; a repeated key gets the same code
         * again.
         */
        private final HashMap<String, Short> codes = new HashMap<>();

        private short lastCode = 0;

        /**
         * A new key gets lastCode plus one, starting at 1. After 32767 the next new key gets 0, so
         * codes stay within 0..32767.
         */
        int allocate(String key) {
            if (!this.codes.containsKey(key)) {
                if (this.lastCode == Short.MAX_VALUE) {
                    this.lastCode = 0;
                } else {
                    this.lastCode++;
                }
                this.codes.put(key, this.lastCode);
            }
            return this.codes.get(key);
        }
    }

    public boolean needsPermission(){
        if(getPermission()!=null){
            return !getPermission().isGranted(getContext());
        }
        return false;
    }

    public RuntimePermissionCheck getPermission(){
        return null;
    }

    /**
     * The view's context must be an Activity whenever a permission check or a start for result
     * happens, because of the casts.
     */
    private void launchAction() {
        if (isDatabaseReady()) {
            if(getIntent()!=null){
                if(needsPermission()){
                    getPermission().check((Activity)getContext());
                } else{
                    if(shouldStartForResult()){
                        ((Activity)getContext()).startActivityForResult(getIntent(),getRequestId());
                    } else{
                        getContext().startActivity(getIntent());
                    }

                }

            }

        } else {
            Toast toast = Toast.makeText(getContext(), getContext().getString(R.string.database_not_ready_toast_message), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    private void addSpinner(ViewGroup container) {
        View spinner = inflateView(R.layout.dashboard_button_info_spinner);
        container.addView(spinner);
    }

    private ViewGroup getInfoView() {
        return (ViewGroup) findViewById(R.id.dash_board_button_info);
    }

    /**
     * R.bool.isTablet picks the card layout on tablets and the plain button layout otherwise.
     */
    private int getLayoutId() {
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        return  !isTablet ? R.layout.dashboard_button : R.layout.dashboard_card_button;
    }

    public final View inflateView(int layoutId) {
        if (inflater == null) {
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater.inflate(layoutId, null);
    }

    @Override
    public void onClick(View view) {
        launchAction();
    }

    /**
     * Empties the info area, including the initial spinner, so it holds only v.
     */
    public final void setInfoView(View v) {
        ViewGroup c = getInfoView();
        if (c.getChildCount() > 0) {
            c.removeAllViews();
        }
        c.addView(v);
    }
}
