/*
 * Base for porting activities that follows orientation and locale changes and finishes when the SD
 * card is unmounted. It sets the window orientation before super.onCreate, and it keeps its SD
 * card receiver registered from onCreate to onDestroy, including while the activity is stopped. In
 * guest mode, configuration changes leave the window orientation alone, and a fixed orientation is
 * applied after creation. Subclasses supply onLocaleChanged, and may override applyOrientation, as
 * the action bar activity does, provided they call super.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import app.core.util.DisplayUtil;
import app.fileutil.MediaUtils;
import com.privenex.common.event.EditorEventListener;
import com.privenex.common.event.SdCardEvent;
import com.privenex.porting.PortingActivity;

public abstract class BaseOrientationActivity extends PortingActivity implements EditorEventListener {

	protected int orientation;
	private SdCardEvent sdCardEvent;
	private int screenType;

	protected IntentFilter createSdCardFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addDataScheme("file");
		return intentFilter;
	}
	
	protected void applyOrientation(int orientation) {
		// Guest mode keeps its fixed orientation, so only windows outside guest mode follow the
		// new value.
		if (!MediaUtils.FeatureFlags.isGuestMode()){
			DisplayUtil.setWindowOrientation(getWindow(), orientation);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (orientation != newConfig.orientation) {
			if (!MediaUtils.FeatureFlags.isGuestMode()){
				DisplayUtil.setWindowOrientation(getWindow(), newConfig.orientation);
			}
			// Runs even in guest mode, so subclass overrides still see every orientation change.
			applyOrientation(orientation = newConfig.orientation);
		}

		int pageType = DisplayUtil.getLocaleType(newConfig.locale);
		if (screenType != pageType) {
			screenType = pageType;
			onLocaleChanged(pageType);
		}

		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		screenType = DisplayUtil.getResourcesLocaleType( getResources() );
		orientation = getResources().getConfiguration().orientation;
		// Applied before super.onCreate; in guest mode it is replaced by the fixed orientation
		// below.
		DisplayUtil.setWindowOrientation(getWindow(), orientation);
		
		sdCardEvent = new SdCardEvent();
		sdCardEvent.setListener(this);
		registerReceiver(sdCardEvent, createSdCardFilter());

		super.onCreate(savedInstanceState);

		AppLog.logVerbose("***", "BaseActivity start:" +System.currentTimeMillis());
		if (MediaUtils.FeatureFlags.isGuestMode()){
			DisplayUtil.applyFixedOrientation(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; this class does not release the receiver earlier.
		unregisterReceiver(sdCardEvent);
		sdCardEvent=null;
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * Called only when the locale type differs from the stored one.
	 */
	protected abstract void onLocaleChanged(int screenType);

    @Override
	public void onSdCardUnmounted(String getStoragePath){
    	Intent data = new Intent();
    	data.putExtra("SdCardUnMounted", true);
    	this.setResult(Activity.RESULT_CANCELED, data);
        finish();
	}
}
