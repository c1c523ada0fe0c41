/*
 * Passes plain save and save-as commands to SaveAction, stripping extra parameters, and supplies
 * an intent for SaveAsEditActivity as the save-as screen.
 */
package com.privenex.document.function.save;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.command.FileShare;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;

public class SaveAsEditFunction extends SaveAction {

	public SaveAsEditFunction(DocumentFragment fragment) {
		super(fragment);
	}

	@Override
	public void onCommand(CmdFunction function, Object... params) {
		// Other commands are ignored. DOC_SAVEAS expects an Intent in params[0].
		switch(function) {
		case DOC_SAVE:
			super.onCommand(function);
			break;
		case DOC_SAVEAS:
			super.onCommand(function, (Intent) params[0]);
			break;
		}
	}

	@Override
	public void onActivityMessage(ActivityMsg message, Object... params) {
		// Every message is forwarded, but without its params.
		super.onActivityMessage(message);
	}

	@Override
	public void onDocumentEvent(FileShare event, Object... params) {
		super.onDocumentEvent(event, params);
	}

	@Override
	protected Intent createCustomIntent() {
		return new Intent(fragment.getActivity(), SaveAsEditActivity.class);
	}
}
