/*
 * Password-entry dialog whose keyfile chooser opens the document picker without the app's own
 * provider, and restores that provider once the picker returns.
 */
package com.dalvavio.smenc.ui.v;

import android.content.Intent;
import android.os.ResultReceiver;
import android.view.View;

import com.dalvavio.keepasseditor.ui.dialogs.PasswordEnterDialogFragment;

public class StorageMessageDialog extends PasswordEnterDialogFragment {


	public static PasswordEnterDialogFragment newInstance(String title, String message, boolean showButtons, ResultReceiver resultReceiver) {
		StorageMessageDialog retval = new StorageMessageDialog();
		fillArguments(title, message, showButtons, true, false, retval, resultReceiver);

		return retval;
	}



	@Override
	protected View.OnClickListener createKeyfileChooserListener() {
		return new ExcludeSelfListener(this, 6689);
	}


	
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 6689 is the request code given to ExcludeSelfListener above, so only the picker's result
		// undoes the exclusion; every result still reaches the parent.
		if (requestCode==6689) {
			ExcludeSelfListener.includeSelf(getContext());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

}
