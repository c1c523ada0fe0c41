/*
 * Base for event activities that keeps the window orientation and locale type in step with
 * configuration changes, listens for SD card unmount, and shows progress and dialog fragments. The
 * SdCardEvent receiver is registered in onCreate, dropped in onStop and created again in onStart,
 * so it listens only between start and stop after the first cycle. When the card is unmounted, the
 * activity finishes with RESULT_CANCELED and a "SdCardUnMounted" extra. The orientation and
 * screenType fields hold the last values handled, so each real change is acted on once.
 */
package app.ui;

import com.privenex.common.dialog.DialogViewType;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import app.core.util.DisplayUtil;
import app.fileutil.MediaUtils;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.event.EditorEventListener;
import com.privenex.common.event.EventActivity;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.progress.ProgressDialogFragment;
import com.privenex.common.progress.ProgressFactory;

public abstract class BaseActivity extends EventActivity implements EditorEventListener{

	protected ProgressDialogFragment progressFragment;
	protected BaseDialogFragment dialog;

	public void showProgress(final ProgressFactory.ProgressType type, final Object... args) {
		// Only one progress is held at a time; a call while one is held is ignored, whatever its
		// type.
		if (this.progressFragment == null) {
			this.progressFragment = ProgressFactory.createProgress(type, args);
			this.progressFragment.show(getFragmentManager(), type.getString());
		}
	}

	public void dismissProgress(final ProgressFactory.ProgressType type) {
		// The lookup uses type.toString(), while showProgress tags with type.getString(); the two
		// must give the same text for this lookup to find the fragment.
		final DialogFragment progress = (ProgressDialogFragment) getFragmentManager().findFragmentByTag(type.toString());
		if (progress != null)
			progress.dismissAllowingStateLoss();
		// The field is cleared even when no fragment was found, so the next showProgress can
		// create one.
		this.progressFragment = null;
	}

	/**
	 * Only returns the stored orientation value; nothing else is changed.
	 */
	public int stopSlideShow() {
		return orientation;
	}

	private SdCardEvent sdCardEvent;
	private int screenType;
	private int orientation;

	protected IntentFilter createSdCardFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media broadcasts carry the storage path as file-scheme data, so the filter needs this
		// scheme to match them.
		intentFilter.addDataScheme("file");
		return intentFilter;
	}
	
	public void showDialog3(DialogViewType type, Object... args) {
		// Each call replaces the dialog field; an earlier dialog stays on screen but is no longer
		// referenced here.
		this.dialog = DialogFactory.create( type, args );
		this.dialog.show(getFragmentManager(), type.getString());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Example: rotating from portrait to landscape sets the window orientation, stores
		// landscape and passes it to applyOrientation; a change with the same orientation skips
		// both steps.
		if (orientation != newConfig.orientation) {
			DisplayUtil.setWindowOrientation(getWindow(), newConfig.orientation);
			applyOrientation(orientation = newConfig.orientation);
		}

		int pageType = DisplayUtil.getLocaleType(newConfig.locale);
		// onPageChanged runs only when the locale type actually differs from the stored one.
		if (screenType != pageType) {
			screenType = pageType;
			onPageChanged(pageType);
		}

		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Starting values are read first, so the first onConfigurationChanged compares against the
		// configuration the activity was created with.
		screenType = DisplayUtil.getResourcesLocaleType( getResources() );
		orientation = getResources().getConfiguration().orientation;

		// SD card receiver is registered before super.onCreate()
		sdCardEvent = new SdCardEvent();
		sdCardEvent.setListener(this);
		registerReceiver(sdCardEvent, createSdCardFilter());

		super.onCreate(savedInstanceState);

		AppLog.logVerbose("***", "BaseActivity start:" +System.currentTimeMillis());
		
		// Guest mode applies a fixed orientation instead of following the current one.
		if (MediaUtils.FeatureFlags.isGuestMode()){
			DisplayUtil.applyFixedOrientation(this);
		}else{
			DisplayUtil.setWindowOrientation(getWindow(), orientation);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException; both
		// caught exceptions are only logged, so destruction continues.
		try {
			if (sdCardEvent != null) {
				unregisterReceiver(sdCardEvent);
				sdCardEvent=null;
			}
		} catch(IllegalArgumentException e) {
			AppLog.logStackTrace(e.getStackTrace());
		} catch(NullPointerException e) {
			AppLog.logStackTrace(e.getStackTrace());
		}
		this.dialog = null;
		this.progressFragment = null;
		System.gc();
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The field is non-null after onCreate, so the first onStart does not register a second
		// receiver; after onStop has cleared it, a new one is made.
		if (sdCardEvent == null) {
			sdCardEvent = new SdCardEvent();
			sdCardEvent.setListener(this);
			registerReceiver(sdCardEvent, createSdCardFilter());
		}
	}
	
	@Override
	protected void onStop() {
		// The receiver is registered again in onStart when the activity returns.
		super.onStop();
		try {
			if (sdCardEvent != null) {
				unregisterReceiver(sdCardEvent);
				sdCardEvent=null;
			}
		} catch(IllegalArgumentException e) {
			AppLog.logStackTrace(e.getStackTrace());
		} catch(NullPointerException e) {
			AppLog.logStackTrace(e.getStackTrace());
		}
	}
	
	protected void applyOrientation(int orientation) {
		if (MediaUtils.FeatureFlags.isGuestMode()){
			DisplayUtil.applyFixedOrientation(this);
		}else{
			DisplayUtil.setWindowOrientation(getWindow(), orientation);
		}
	}
	
	/**
	 * Does nothing by default; subclasses override it to react to a new locale type.
	 */
	protected void onPageChanged(int screenType) {
		
	}

    @Override
	public void onSdCardUnmounted(String getStoragePath){
    	Intent data = new Intent();
    	data.putExtra("SdCardUnMounted", true);
    	// The caller receives RESULT_CANCELED with the "SdCardUnMounted" extra set to true.
    	this.setResult(Activity.RESULT_CANCELED, data);
        finish();
	}
}
