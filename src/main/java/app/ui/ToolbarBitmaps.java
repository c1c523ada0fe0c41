/*
 * Getters for the seven toolbar colour bitmaps that the toolbar activity and fragment decode and
 * recycle.
 */
package app.ui;

import android.graphics.Bitmap;

public interface ToolbarBitmaps {

    Bitmap getOutlineOptionBitmap();

    Bitmap getOutlinePanelBitmap();

    Bitmap getNoneBitmap();

    Bitmap getLineNoneLandBitmap();

    Bitmap getLineNoneBitmap();

    Bitmap getPressedOptionBitmap();

    Bitmap getPressedPanelBitmap();

}
