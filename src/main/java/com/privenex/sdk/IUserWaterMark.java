package com.privenex.sdk;

import android.graphics.drawable.Drawable;

/**
 * Draws the container's watermark over a document view of the given size.
 */
public interface IUserWaterMark {

    Drawable createDrawable(int width, int height);
}
