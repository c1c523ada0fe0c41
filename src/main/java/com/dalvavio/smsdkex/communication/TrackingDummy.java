package com.dalvavio.smsdkex.communication;

import android.content.Context;

/**
 * Tracking that records nothing, used while the app set no tracking.
 */
public class TrackingDummy implements TrackingInterface {
    @Override
    public void trackKeyringShred(Context context, String source) {
    }

    @Override
    public void trackKeyringSyncSuccess(Context context, String source, long count) {
    }
}
