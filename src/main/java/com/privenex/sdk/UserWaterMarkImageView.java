/*
 * LinearLayout whose background is rebuilt from the host's watermark hook whenever its size
 * changes.
 */
package com.privenex.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UserWaterMarkImageView extends LinearLayout {
    
    public UserWaterMarkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UserWaterMarkImageView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero size, as before the first layout, or a missing watermark hook is skipped, leaving
        // the current background in place.
        if( w > 0 && h > 0 && SdkSettingsHolder.getInstance().getConfig().waterMark != null ) {

            Drawable drawable = SdkSettingsHolder.getInstance().getConfig().waterMark.createDrawable(w, h);

            // A null drawable also keeps the previous background rather than clearing it.
            if( drawable != null ) {
                setBackground(drawable);
            }
        }
    }
}
