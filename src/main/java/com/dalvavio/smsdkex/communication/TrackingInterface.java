package com.dalvavio.smsdkex.communication;

import android.content.Context;

/**
 * Usage tracking of keyring events, set by the app on SdkRestConfig.
 */
public interface TrackingInterface {
    void trackKeyringShred(Context context, String source);

    void trackKeyringSyncSuccess(Context context, String source, long count);
}
