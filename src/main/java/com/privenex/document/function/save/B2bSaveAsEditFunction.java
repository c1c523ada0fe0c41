/*
 * Narrows the synchronous save flow to plain save and save-as. Commands and activity messages are
 * filtered and passed up to SyncSaveFunction. Save-as opens SaveAsEditActivity through the
 * overridden intent factory.
 */
package com.privenex.document.function.save;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.command.FileShare;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.porting.B2BConfig;

public class B2bSaveAsEditFunction extends SyncSaveFunction {

	public B2bSaveAsEditFunction(DocumentFragment fragment) {
		super(fragment);
	}

	@Override
	public void onCommand(CmdFunction function, Object... params) {
		// Only DOC_SAVE and DOC_SAVEAS are forwarded. DOC_SAVEAS needs an Intent in params[0], or
		// the cast or the index fails.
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
		switch(message) {
		case ON_SAVE:
			// When both B2BConfig checks hold, ON_SAVE is handed up as ON_SAVE_BACK. Any message
			// not listed in this switch is dropped.
			if (B2BConfig.isBlackberry() && B2BConfig.isBlackberryFeature56()) {
				message = ActivityMsg.ON_SAVE_BACK;
			}
			super.onActivityMessage(message);
			break;
		case ON_SAVEAS:
		case ON_SAVE_ENCRYPTION:
			super.onActivityMessage(message);
			break;
		}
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
