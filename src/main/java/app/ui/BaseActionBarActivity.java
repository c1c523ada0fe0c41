/*
 * Activity base that adds an action bar helper and a CloseInstanceReceiver, which is registered
 * for a close action from onCreate to onDestroy and is given the launch command from the "INTCMD"
 * extra. When the parent reports an orientation change, this class resizes the action bar and
 * shows it again in portrait before the parent applies the window orientation.
 */
package app.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import com.privenex.common.broadcast.CloseInstanceReceiver;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.BaseActionBar;

public class BaseActionBarActivity extends BaseOrientationActivity {

	protected ActionBarManager actionBarHelper;
	protected BaseActionBar actionBar;
	protected int command;

	private CloseInstanceReceiver closeReceiver;

	
	@Override
	protected void applyOrientation(int orientation) {
		// Until a subclass sets actionBarHelper, orientation changes return here and also skip the
		// parent's handling.
		if (actionBarHelper == null)
			return;

		actionBarHelper.adjustHeight();

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			actionBarHelper.show();
		}
		
		super.applyOrientation(orientation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent i = getIntent();
		// Defaults to -1 when the launching intent carries no command.
		command = i.getIntExtra("INTCMD", -1);
		closeReceiver = new CloseInstanceReceiver();
		closeReceiver.setCommand(command);
		
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.privenex.polarisoffice7.CLOSE");
        registerReceiver(closeReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		// The null check and reset keep a second onDestroy pass from unregistering the receiver
		// twice.
		if(null != closeReceiver) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
		
		super.onDestroy();
	}


	@Override
	protected void onLocaleChanged(int screenType) {
		// The parent declares this abstract, so subclasses are expected to override it; reaching
		// this version throws at run time.
		throw new AbstractMethodError();
	}
}
