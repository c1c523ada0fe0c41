/*
 * Activity base that owns toolbar colour bitmaps and a close broadcast receiver for its lifetime.
 * onCreate reads the INTCMD extra, registers a CloseInstanceReceiver for the close action with
 * that command, creates an EventHub and decodes eight bitmaps. onDestroy unregisters the receiver
 * and recycles every bitmap before calling super. Page and orientation changes go to
 * actionBarHelper once a subclass sets it, and results from onActivityResult2 go to the
 * overridable onDialogFragmentResult.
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

public class ToolbarActivity extends BaseActivity implements ToolbarBitmaps {

    /**
     * Never assigned here; until a subclass sets it, page and orientation changes skip the action
     * bar.
     */
    protected ActionBarManager actionBarHelper;
    /**
     * Registered in onCreate and unregistered in onDestroy; null outside that span, which the
     * check in onDestroy relies on.
     */
    private CloseInstanceReceiver closeReceiver = null;
    private EventHub eventHandler;
    /**
     * Each bitmap is decoded in onCreate and recycled and nulled in onDestroy, so the getters
     * return null before onCreate and after onDestroy.
     */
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
    public Bitmap getLineNoneLandBitmap() {
        return lineNoneLandBitmap;
    }

    @Override
    public Bitmap getLineNoneBitmap() {
        return lineNoneBitmap;
    }

    /** A dialog fragment shown by this activity (not by a fragment) answers here, through onActivityResult2. */
    public void onDialogFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra yields -1, which is passed to the receiver unchanged.
        int command = intent.getIntExtra("INTCMD", -1);

        closeReceiver = new CloseInstanceReceiver();
        closeReceiver.setCommand(command);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privenex.polarisoffice7.CLOSE");
        // Must be matched by unregisterReceiver in onDestroy, or the receiver outlives the
        // activity.
        registerReceiver(closeReceiver, filter);

        eventHandler = new EventHub();

        // decodeResource returns null when a resource cannot be decoded, which is why onDestroy
        // null-checks each bitmap before recycling it.
        noneBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_none);
        noneLandBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_none_land);
        lineNoneBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_line_none);
        lineNoneLandBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_line_none_land);
        pressedOptionBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_pressed_option);
        pressedPanelBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_pressed_panel);
        outlineOptionBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_outline_option);
        outlinePanelBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.color_outline_panel);
    }

    @Override
    protected void onDestroy() {
        // Nulling the field keeps a repeated call from unregistering twice, which would throw
        // IllegalArgumentException.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }

        // recycle frees the pixel memory at once; nulling afterwards makes the getter return null
        // rather than a recycled bitmap that can no longer be drawn.
        if (noneBitmap != null)
            noneBitmap.recycle();
        noneBitmap  = null;

        if (noneLandBitmap != null)
            noneLandBitmap.recycle();
        noneLandBitmap  = null;

        if (lineNoneBitmap != null)
            lineNoneBitmap.recycle();
        lineNoneBitmap  = null;

        if (lineNoneLandBitmap != null)
            lineNoneLandBitmap.recycle();
        lineNoneLandBitmap  = null;

        if (pressedOptionBitmap != null)
            pressedOptionBitmap.recycle();
        pressedOptionBitmap = null;

        if (pressedPanelBitmap != null)
            pressedPanelBitmap.recycle();
        pressedPanelBitmap  = null;

        if (outlineOptionBitmap != null)
            outlineOptionBitmap.recycle();
        outlineOptionBitmap = null;

        if (outlinePanelBitmap != null)
            outlinePanelBitmap.recycle();
        outlinePanelBitmap  = null;

        super.onDestroy();
    }

    @Override
    protected void onPageChanged(int position) {
        if (actionBarHelper != null) {
            actionBarHelper.onPageChanged(position);
        }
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
     * Returns the hub created in onCreate; null if called earlier.
     */
    public EventHub getEventBus() {
        return eventHandler;
    };

    @Override
    protected void applyOrientation(int orientation) {
        // The action bar hears of the new layout mode before the base class applies the
        // orientation.
        if (actionBarHelper != null) {
            actionBarHelper.onLayoutModeChanged(orientation);
        }
        super.applyOrientation(orientation);
    };

    /**
     * Results land in onDialogFragmentResult, which does nothing unless a subclass overrides it.
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) { onDialogFragmentResult(requestCode, resultCode, data); }
}
