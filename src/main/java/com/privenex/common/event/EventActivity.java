package com.privenex.common.event;

import android.app.Activity;
import android.os.Bundle;

import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSettingsHolder;

/**
 * The platform activity the office editors' screens are built on. The host's activity listener
 * (SdkConfig.activityListener) hears of each screen's creation, pause and destruction.
 */
public abstract class EventActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (B2BConfig.hasHandlerT())
            SdkSettingsHolder.getInstance().getConfig().activityListener.onActivityCreate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (B2BConfig.hasHandlerT())
            SdkSettingsHolder.getInstance().getConfig().activityListener.onActivityPause(this);
    }

    @Override
    protected void onDestroy() {
        if (B2BConfig.hasHandlerT())
            SdkSettingsHolder.getInstance().getConfig().activityListener.onActivityDestroy(this);
        super.onDestroy();
    }
}
