/*
 * Fragment base that tracks orientation and locale type on configuration changes, registers an SD
 * card receiver on the host activity, and shows dialog and progress fragments through the fragment
 * manager. When a custom handler is configured, showing and hiding OPEN progress is also reported
 * to the SDK progress callback. A save progress stays on screen for at least one second:
 * showProgress2 records the start time, and dismissProgress2 delays the dismiss by whatever
 * remains. When the SD card is unmounted, the host gets RESULT_CANCELED and finishHost is called.
 */
package app.ui;

import com.privenex.common.dialog.DialogViewType;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import app.core.util.DisplayUtil;
import app.fileutil.MediaUtils;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.event.EditorEventListener;
import com.privenex.common.event.EventFragment;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.progress.ProgressDialogFragment;
import com.privenex.common.progress.ProgressFactory;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IProgressCallback;
import com.privenex.sdk.SdkSettingsHolder;

public abstract class BaseFragment extends EventFragment implements EditorEventListener{

	protected BaseDialogFragment dialog2;
	protected ProgressDialogFragment progressFragment2;
	private long saveStartTime = 0;

	private void dismissProgressFragment(ProgressFactory.ProgressType type) {
		ProgressDialogFragment progress = null;
		// getFragmentManager returns null once the fragment is detached; then only the field is
		// cleared.
		if (getFragmentManager() != null) {
			progress = (ProgressDialogFragment) getFragmentManager()
					.findFragmentByTag(type.toString());
		}
		
		if (progress != null)
			progress.dismissAllowingStateLoss();
		this.progressFragment2 = null;
	}

	/**
	 * Returns the orientation recorded in onActivityCreated or at the last configuration change.
	 */
	public int getOrientation() {
		return orientation2;
	}

	/** Forwarded by the host activity; nothing to do by default. */
	public void onWindowFocusChanged(boolean hasFocus) {}

	/** Forwarded by the host activity before its views; touches are not consumed by default. */
	public boolean dispatchTouchEvent(android.view.MotionEvent ev) { return false; }

	private SdCardEvent sdCardEvent2;
	private int orientation2;
	private int screenType2;

	protected IntentFilter createSdCardFilter2() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		intentFilter.addDataScheme("file");
		return intentFilter;
	}

	/**
	 * Looks up by type.toString(), while showDialog2 tags with type.getString(), so the two must
	 * give the same text.
	 */
	public boolean isDialogShowing(DialogViewType type) {
		BaseDialogFragment dialogFragment = null;
		if (getFragmentManager() != null) {
			dialogFragment = (BaseDialogFragment) getFragmentManager()
					.findFragmentByTag(type.toString());
		}
		
		return dialogFragment != null ? true : false;
	}
	
	/**
	 * Shows an editing dialog. A DialogInterface.OnClickListener among args gets the choice (for
	 * INSERT_IMAGE: 0 gallery, 1 camera); a Handler gets the Integer among args as message what.
	 */
	public void showEditDialog(com.privenex.common.dialog.DialogEditType type, Object... args) {
		android.content.DialogInterface.OnClickListener listener = null;
		Handler handler = null;
		int what = 0;
		// Later args of the same kind overwrite earlier ones; for example (listenerA, 5,
		// listenerB) keeps listenerB and what 5.
		for (Object arg : args) {
			if (arg instanceof android.content.DialogInterface.OnClickListener) listener = (android.content.DialogInterface.OnClickListener) arg;
			else if (arg instanceof Handler) handler = (Handler) arg;
			else if (arg instanceof Integer) what = (Integer) arg;
		}
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), com.privenex.common.dialog.DialogThemes.getTheme()).setTitle(type.getString());
		final Handler target = handler;
		final int message = what;
		// The branches are tried in order: INSERT_IMAGE shows the two items; otherwise a listener
		// gets both buttons; a handler gets an OK that sends what with arg1 and arg2 set to 0, and
		// a Cancel that only closes; with neither, only OK is shown.
		if (type == com.privenex.common.dialog.DialogEditType.INSERT_IMAGE)
			builder.setItems(new CharSequence[] { getString(com.privenex.polarisoffice6.StringIds.dm_insert_gallery), getString(com.privenex.polarisoffice6.StringIds.dm_camera) }, listener);
		else if (listener != null)
			builder.setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
		else if (target != null)
			builder.setPositiveButton(android.R.string.ok, (dialog, which) -> target.obtainMessage(message, 0, 0).sendToTarget()).setNegativeButton(android.R.string.cancel, null);
		else
			builder.setPositiveButton(android.R.string.ok, null);
		// This is a plain AlertDialog, not a dialog fragment, so isDialogShowing cannot see it and
		// the fragment manager does not keep it.
		builder.show();
	}

	public void showDialog2(DialogViewType type, Object... args) {
		// Each call replaces dialog2.
		dialog2 = DialogFactory.create(type, args);
		dialog2.show(getFragmentManager(), type.getString());
	}
	
	public void showDialogWithRequestCode(DialogViewType type, Intent requestIntent, int requestCode, Object... args) {
		dialog2 = DialogFactory.create(type, args);
		dialog2.show(getFragmentManager(), type.getString());
		
		dialog2.setRequestIntent(requestIntent);
		dialog2.setRequestCode(requestCode);
		// The target fragment and request code let the dialog send its result back to this
		// fragment.
		dialog2.setTargetFragment(this, requestCode);
	}
	
	public void showDialogWithIntent(DialogViewType type, Intent requestIntent, Object... args) {
		dialog2 = DialogFactory.create(type, args);
		dialog2.show(getFragmentManager(), type.getString());
		
		dialog2.setRequestIntent(requestIntent);
	}

	protected void applyOrientation2(int orientation) {
		if (MediaUtils.FeatureFlags.isGuestMode()){
			DisplayUtil.applyFixedOrientation(getActivity());
		}else{
			DisplayUtil.setWindowOrientation(getHostWindow(), orientation);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (orientation2 != newConfig.orientation) {
			DisplayUtil.setWindowOrientation(getHostWindow(), newConfig.orientation);
			// The stored orientation is updated in the same call that passes it to
			// applyOrientation2.
			applyOrientation2(orientation2 = newConfig.orientation);
		}

		int pageType = DisplayUtil.getLocaleType(newConfig.locale);
		if (screenType2 != pageType) {
			screenType2 = pageType;
			// Locale changes are reported through onLocaleChanged.
			onLocaleChanged(pageType);
		}

		super.onConfigurationChanged(newConfig);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs in onActivityCreated because the receiver is registered on the host activity, which
		// is attached by then.
		screenType2 = DisplayUtil.getResourcesLocaleType( getResources() );
		orientation2 = getResources().getConfiguration().orientation;

		// SD card receiver is registered before super.onActivityCreated()
		sdCardEvent2 = new SdCardEvent();
		sdCardEvent2.setListener(this);
		// The receiver belongs to the host activity, so onStop and onDestroy unregister it through
		// the host as well.
		registerHostReceiver(sdCardEvent2, createSdCardFilter2());

		super.onActivityCreated(savedInstanceState);

		AppLog.logVerbose("***", "BaseActivity start:" +System.currentTimeMillis());
		
		if (MediaUtils.FeatureFlags.isGuestMode()){
			DisplayUtil.applyFixedOrientation(getActivity());
		}else{
			DisplayUtil.setWindowOrientation(getHostWindow(), orientation2);
		}
	}
	
	@Override
	public void onDestroy() {
		try {
			// IllegalArgumentException from unregistering is logged and ignored, so onDestroy
			// still runs its cleanup and super call.
			if (sdCardEvent2 != null) {
				unregisterHostReceiver(sdCardEvent2);
				sdCardEvent2=null;
			}
		} catch(IllegalArgumentException e) {
			AppLog.logStackTrace(e.getStackTrace());
		} catch(NullPointerException e) {
			AppLog.logStackTrace(e.getStackTrace());
		}
		this.dialog2 = null;
		this.progressFragment2 = null;
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		try {
			// This class has no onStart, so once onStop clears the receiver, no new one is
			// registered while the fragment lives.
			if (sdCardEvent2 != null) {
				unregisterHostReceiver(sdCardEvent2);
				sdCardEvent2=null;
			}
		} catch(IllegalArgumentException e) {
			AppLog.logStackTrace(e.getStackTrace());
		} catch(NullPointerException e) {
			AppLog.logStackTrace(e.getStackTrace());
		}
	}
	
	protected void onLocaleChanged(int screenType) {
		
	}

	public void showProgress2(final ProgressFactory.ProgressType progressType, Object... args) {
		// Only OPEN is reported to the callback; other types only show the fragment.
		if(B2BConfig.hasCustomHandlerC()){
			if(progressType.equals(ProgressViewType.OPEN)){
				SdkSettingsHolder.getInstance().getConfig().progressCallback.notifyProgress(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, true);
			}
		}
		
		// One progress at a time; while one is held, the call is ignored and no save start time is
		// recorded.
		if (this.progressFragment2 == null) {
			this.progressFragment2 = ProgressFactory.createProgress(progressType, args);
			this.progressFragment2.show(getFragmentManager(), progressType.getString());

			//SAVE Event 시작..
			if(progressType == ProgressViewType.SAVE){
				saveStartTime = System.currentTimeMillis();
			}

		}
	}
	
	public void dismissProgress2(final ProgressFactory.ProgressType progressType) {
		if(B2BConfig.hasCustomHandlerC()){
			if(progressType.equals(ProgressViewType.OPEN)){
				SdkSettingsHolder.getInstance().getConfig().progressCallback.notifyProgress(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, false);
			}
		}

		// Starts at 0, so progress types other than save are dismissed right away.
		long delayTime = 0;

		//저장을 했는데 1초보다 작다면..
		if(progressType == ProgressViewType.SAVE && saveStartTime != 0){
			long saveEndTime = System.currentTimeMillis();
			if(saveEndTime < saveStartTime + 1000){
				delayTime = 1000 - (saveEndTime - saveStartTime);
			}
			saveStartTime = 0;
		}

		// Custom branding removes the minimum display time.
		if(true == B2BConfig.customBrandingEnabled) {
			delayTime = 0L;
		}

		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one; the delayed task copes with a detached fragment because
		// dismissProgressFragment checks the fragment manager.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismissProgressFragment(progressType);
			}
		}, delayTime);
    }

    @Override
	public void onSdCardUnmounted(String getStoragePath){
    	Intent data = new Intent();
    	data.putExtra("SdCardUnMounted", true);
    	// The result is set on the host before finishHost ends it.
    	this.setHostResult(Activity.RESULT_CANCELED, data);
    	finishHost();
	}
}
