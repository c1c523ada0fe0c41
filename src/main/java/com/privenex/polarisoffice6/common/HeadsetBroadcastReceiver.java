package com.privenex.polarisoffice6.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Tells its handler when a headset is plugged in or out. The message's arg1 is the plug state
 * of the broadcast (1 plugged, 0 unplugged).
 */
public class HeadsetBroadcastReceiver extends BroadcastReceiver {

	private Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (handler == null || !Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()))
			return;
		// The sticky broadcast delivered at registration is not a change.
		if (isInitialStickyBroadcast())
			return;
		handler.sendMessage(handler.obtainMessage(0, intent.getIntExtra("state", 0), 0));
	}
}
