/*
 * Fragment counterpart of the toolbar activity, tying the same bitmaps and close receiver to
 * onActivityCreated and onDestroy. onActivityCreated reads INTCMD from the host activity's intent,
 * replaces any earlier receiver with a fresh CloseInstanceReceiver registered through
 * registerHostReceiver, creates a new EventHub and decodes the bitmaps only if none are held.
 * onDestroy unregisters the receiver and recycles all eight bitmaps before super. Locale and
 * orientation changes are forwarded to actionBarHelper when a subclass has set it.
 */
package app.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.privenex.common.broadcast.CloseInstanceReceiver;
import com.privenex.common.event.EventHub;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.polarisoffice6.DrawableRes;

public abstract class ToolbarFragment extends BaseFragment implements ToolbarBitmaps {

    /**
     * Assigned only by subclasses; while null, locale and orientation changes are not forwarded.
     */
    protected ActionBarManager actionBarHelper;
    private CloseInstanceReceiver closeReceiver = null;
    private EventHub eventHandler;
    private Bitmap noneBitmap = null;
    private Bitmap noneLandBitmap = null;
    private Bitmap lineNoneBitmap = null;
    private Bitmap lineNoneLandBitmap = null;
    private Bitmap pressedOptionBitmap = null;
    private Bitmap pressedPanelBitmap = null;
    private Bitmap outlineOptionBitmap = null;
    private Bitmap outlinePanelBitmap = null;

    @Override
    public Bitmap getOutlineOptionBitmap() {
        return outlineOptionBitmap;
    }

    @Override
    public Bitmap getOutlinePanelBitmap() {
        return outlinePanelBitmap;
    }

    @Override
    public Bitmap getNoneBitmap() {
        return noneBitmap;
    }

    @Override
    protected void onLocaleChanged(int position) {
        if (actionBarHelper != null) {
            actionBarHelper.onPageChanged(position);
        }
    }

    @Override
    public Bitmap getLineNoneLandBitmap() {
        return lineNoneLandBitmap;
    }

    @Override
    protected void applyOrientation2(int orientation) {
        if (actionBarHelper != null) {
            // The helper sees the new layout mode before the base class handles it.
            actionBarHelper.onLayoutModeChanged(orientation);
        }
        super.applyOrientation2(orientation);
    };

    @Override
    public Bitmap getLineNoneBitmap() {
        return lineNoneBitmap;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getActivity is non-null here because onActivityCreated runs after attachment; a missing
        // INTCMD extra gives -1.
        Intent intent = getActivity().getIntent();
        int command = intent.getIntExtra("INTCMD", -1);

        // A receiver still held from an earlier call is unregistered first, so repeat calls never
        // leave two receivers registered.
        if (closeReceiver != null) {
            unregisterHostReceiver(closeReceiver);
        }
        closeReceiver = new CloseInstanceReceiver();
        closeReceiver.setCommand(command);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privenex.polarisoffice7.CLOSE");
        registerHostReceiver(closeReceiver, filter);

        // Each call replaces the hub, so a hub fetched from getEventHandler before a repeat call
        // is no longer the current one.
        eventHandler = new EventHub();

        // noneBitmap stands for the whole set: all eight are decoded together here and cleared
        // together in onDestroy, so a repeat call keeps the existing bitmaps instead of decoding
        // over them.
        if (noneBitmap == null) {
            noneBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_none);
            noneLandBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_none_land);
            lineNoneBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_line_none);
            lineNoneLandBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_line_none_land);
            pressedOptionBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_p_option);
            pressedPanelBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_p);
            outlineOptionBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_outline_option);
            outlinePanelBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_outline);
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the field after unregistering keeps a second onDestroy from unregistering again.
        if (closeReceiver != null) {
            unregisterHostReceiver(closeReceiver);
            closeReceiver = null;
        }

        // Recycled bitmaps cannot be drawn, so each field is nulled and getters return null after
        // destroy; the null checks also cover bitmaps that failed to decode.
        if (noneBitmap != null)
            noneBitmap.recycle();
        noneBitmap  = null;

        if (noneLandBitmap != null)
            noneLandBitmap.recycle();
        noneLandBitmap  = null;

        if (lineNoneBitmap != null)
            lineNoneBitmap.recycle();
        lineNoneBitmap = null;

        if (lineNoneLandBitmap != null)
            lineNoneLandBitmap.recycle();
        lineNoneLandBitmap = null;

        if (pressedOptionBitmap != null)
            pressedOptionBitmap.recycle();
        pressedOptionBitmap = null;

        if (pressedPanelBitmap != null)
            pressedPanelBitmap.recycle();
        pressedPanelBitmap = null;

        if (outlineOptionBitmap != null)
            outlineOptionBitmap.recycle();
        outlineOptionBitmap = null;

        if (outlinePanelBitmap != null)
            outlinePanelBitmap.recycle();
        outlinePanelBitmap = null;

        super.onDestroy();
    }

    @Override
    public Bitmap getPressedOptionBitmap() {
        return pressedOptionBitmap;
    }

    @Override
    public Bitmap getPressedPanelBitmap() {
        return pressedPanelBitmap;
    }

    /**
     * Null until onActivityCreated first runs.
     */
    public EventHub getEventHandler() {
        return eventHandler;
    };

}
