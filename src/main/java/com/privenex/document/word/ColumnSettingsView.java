/*
 * Builds one row of a column-settings list: it inflates a row layout, shows the column's number,
 * and holds two wheel controls, one for width and one for spacing. The owner calls setupWidthWheel
 * and setupSpaceWheel to give each wheel its range and message code, then sets values, ranges and
 * enabled state through the protected setters. Wheel events arrive on one shared Handler, which
 * passes each Message to the registered ColumnMessageListener together with this row's column
 * number. The wheel group places the two controls side by side in landscape and stacks them in
 * portrait; this is chosen at construction and again in onOrientationChanged.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.WheelButtonColumnCustom;

public class ColumnSettingsView {
    private Activity activity;
    private View rootView;
    private LinearLayout wheelGroup;
    private View landSpace;
    private View portSpace;
    private LinearLayout widthGroup;
    private LinearLayout spaceGroup;
    private TextView numberTitle;
    private TextView widthTitle;
    private WheelButtonColumnCustom widthWheel;
    private TextView spaceTitle;
    private WheelButtonColumnCustom spaceWheel;

    /**
     * Fixed at construction; it is both the number shown in the row and the tag the handler adds
     * to every forwarded message, so one listener can serve several rows.
     */
    private int columnNumber;

    public ColumnSettingsView(Activity activity, LayoutInflater inflater, int columnNumber, boolean storeLastItem) {
        this.activity = activity;
        // Inflated with no parent, so the caller must add getView() to its own container.
        this.rootView = inflater.inflate(LayoutIds.word_pagelayout_etc_column_item, null);
        this.wheelGroup = (LinearLayout)rootView.findViewById(IdRes.wheel_group);
        this.landSpace = rootView.findViewById(IdRes.land_space);
        this.portSpace = rootView.findViewById(IdRes.port_space);
        this.widthGroup = (LinearLayout)rootView.findViewById(IdRes.width_group);
        this.spaceGroup = (LinearLayout)rootView.findViewById(IdRes.space_group);
        this.numberTitle = (TextView)rootView.findViewById(IdRes.column_number_title);
        this.widthTitle = (TextView)rootView.findViewById(IdRes.column_width_title);
        this.widthWheel = (WheelButtonColumnCustom)rootView.findViewById(IdRes.column_width);
        this.spaceTitle = (TextView)rootView.findViewById(IdRes.column_space_title);
        this.spaceWheel = (WheelButtonColumnCustom)rootView.findViewById(IdRes.column_space);
        // set number
        this.columnNumber = columnNumber;
        ((TextView)rootView.findViewById(IdRes.column_number)).setText(String.valueOf(columnNumber));
        // Hide the space after the last item
        if (storeLastItem) {
            rootView.findViewById(IdRes.next_item_space).setVisibility(View.GONE);
        }
        // set orientation of view
        int deviceOrientation = activity.getResources().getConfiguration().orientation;
        applyOrientation(deviceOrientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void applyOrientation(boolean landscape) {
        // The chained comparison reads as (orientation == HORIZONTAL) == landscape, so it returns
        // when the group already has the wanted layout; for example, a HORIZONTAL group with
        // landscape true gives true == true and leaves the views untouched.
        if (wheelGroup.getOrientation() == LinearLayout.HORIZONTAL == landscape) {
            return;
        }
        
        if (landscape) {
            wheelGroup.setOrientation(LinearLayout.HORIZONTAL);
            landSpace.setVisibility(View.VISIBLE);
            portSpace.setVisibility(View.GONE);
            // Width 0 with weight 1.0 on both groups splits the row's width evenly between the
            // width and spacing controls; the same LayoutParams object is set on both.
            LayoutParams childLayoutParam = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            widthGroup.setLayoutParams(childLayoutParam);
            spaceGroup.setLayoutParams(childLayoutParam);
        } else {
            wheelGroup.setOrientation(LinearLayout.VERTICAL);
            landSpace.setVisibility(View.GONE);
            portSpace.setVisibility(View.VISIBLE);
            // In portrait each group takes the full width, and the two sit one above the other.
            LayoutParams childLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            widthGroup.setLayoutParams(childLayoutParam);
            spaceGroup.setLayoutParams(childLayoutParam);
        }
    }
    
    /**
     * Get Root view that contain sub-views
     */
    public View getView() {
        return rootView;
    }
    
    public interface ColumnMessageListener {
        void handleColumnMessage(Message msg, int columnNumber);
    }

    /**
     * Null until setListener is called; messages that arrive before then are dropped by the
     * handler.
     */
    private ColumnMessageListener listener;

    public void setListener(ColumnMessageListener listener) {
        this.listener = listener;
    }

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that builds this
     * object; both wheels post to this one instance.
     */
    private Handler handler = new Handler () {
        public void handleMessage (Message msg) {
            if (listener != null) {
                listener.handleColumnMessage(msg, columnNumber);
            }
        };
    };

    /**
     * Set up the space wheel view and route its events to the handler
     */
    protected void setupSpaceWheel(float min, float max, float step, int handleWhat) {
        // The calls run in this order: configure, set the range, attach the shared handler, and
        // resetGallery last, after the range and handler are in place.
        spaceWheel.configure(activity, 3, 2);
        spaceWheel.setRange(min, max, 0.5f, step, -1);
        // Both wheels post to the same handler, and the listener receives only the message and the
        // column number, so the handleWhat given here and in setupWidthWheel is what can tell the
        // two wheels apart.
        spaceWheel.setHandler(handler, handleWhat);
        spaceWheel.resetGallery();
    }
    
    /**
     * Set up the width wheel view and route its events to the handler
     */
    protected void setupWidthWheel(float min, float max, float step, int handleWhat) {
        // Same sequence as setupSpaceWheel, applied to the width wheel.
        widthWheel.configure(activity, 3, 2);
        widthWheel.setRange(min, max, 0.5f, step, -1);
        widthWheel.setHandler(handler, handleWhat);
        widthWheel.resetGallery();
    }
    
    /**
     * Invalidate the space wheel and the width wheel
     */
    protected void invalidateWheels() {
        spaceWheel.invalidate();
        widthWheel.invalidate();
    }
    
    /**
     * Update views displayed with current language
     */
    protected void updateLabels() {
        // Only the three titles are reset; the column number set in the constructor is a plain
        // numeral and is left as is.
        numberTitle.setText(StringIds.dm_wrod_pagelayout_etc_column_number);
        widthTitle.setText(StringIds.dm_width);
        spaceTitle.setText(StringIds.dm_spacing);
    }
    
    /**
     * fit view to the given orientation
     * @param orientation
     */
    protected void onOrientationChanged(int orientation) {
        // Any value other than ORIENTATION_LANDSCAPE, including ORIENTATION_UNDEFINED, gives the
        // portrait layout.
        applyOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
    
    /**
     * Enable or disable both wheel views
     * @param enabled
     */
    protected void setWheelsEnabled(boolean enabled) {
        setWidthWheelEnabled(enabled);
        setSpaceWheelEnabled(enabled);
    }

    /**
     * force space wheel to set enable or disable flag 
     * @param enabled
     */
    protected void setSpaceWheelEnabled(boolean enabled) {
        spaceWheel.setEnabled(enabled);
    }
    
    /**
     * Enable or disable width wheel view
     * @param enabled
     */
    protected void setWidthWheelEnabled(boolean enabled) {
        widthWheel.setEnabled(enabled);
    }
    
    /**
     * Set value of space wheel view
     */
    protected void setSpaceWheelValue(float value) {
        spaceWheel.setValue(value);
    }
    
    /**
     * Set range and value on space wheel view
     */
    protected void setSpaceWheelRange(float min, float max, float val) {
        spaceWheel.setRangeAndValue(min, max, val);
    }
    
    /**
     * Set value of width wheel view
     */
    protected void setWidthWheelValue(float value) {
        widthWheel.setValue(value);
    }
    
    /**
     * Set range and value on width wheel view
     */
    protected void setWidthWheelRange(float min, float max, float val) {
        widthWheel.setRangeAndValue(min, max, val);
    }
}
