/*
 * Master-password dialog variant that opens its keyfile picker without the app's own documents
 * provider; newInstance creates it and attaches the result receiver.
 */
package com.dalvavio.smenc.ui.v;

import android.content.Intent;
import android.os.ResultReceiver;
import android.view.View;

import com.dalvavio.keepasseditor.ui.dialogs.ChangeMasterPasswordDialogFragment;

public class StoragePermissionDialog extends ChangeMasterPasswordDialogFragment {


	public static ChangeMasterPasswordDialogFragment newInstance(ResultReceiver receiver) {
		StoragePermissionDialog dlg = new StoragePermissionDialog();
		attachReceiver(dlg, receiver);
		return dlg;
	}




	@Override
	protected View.OnClickListener createChooseKeyfileListener() {
		return new ExcludeSelfListener(this, 6689);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for 6689, the picker's request code, and for 6690 both restore the provider
		// before the parent handles them.
		if (requestCode==6689 || requestCode==6690) {
			ExcludeSelfListener.includeSelf(getContext());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


}
