/*
 * Adds two editing progress kinds, auto-save and page layout, on top of the viewer progress
 * dialogs. Each kind has a callback whose constructor fills the shared title, message and button
 * resource fields before the dialog is built. run passes viewer types to the superclass and picks
 * a callback for edit types. Cancelling either kind goes through the inherited onCancel to the
 * callback, which calls the engine's ICancel.
 */
package com.privenex.common.progress;

import android.content.DialogInterface;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringIds;

public class EditProgressFragment extends ProgressViewFragment {

	private class AutoSaveCallback extends ProgressDialogFragment.DefaultProgressCallback {

		@Override
		public void onCancel(DialogInterface dialog) {
			EvInterface.getInterface().ICancel();
		}

		/**
		 * Field initializers run before the constructor body, so this listener already exists when
		 * the constructor assigns it to buttonListener.
		 */
		final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The Cancel button dismisses the dialog itself and then stops the engine work, as
				// Back does in onCancel.
				dismiss();
				EvInterface.getInterface().ICancel();
			}
		};

		private AutoSaveCallback() {
			titleRes = StringIds.cm_setting_auto_recovery_popup_title;
			messageRes = StringIds.cm_setting_auto_recovery_popup_wait;
			buttonRes = StringIds.cm_btn_cancel;
			buttonListener = dismissListener;
		}
	}

	private class PageLayoutCallback extends ProgressDialogFragment.DefaultProgressCallback {

		@Override
		public void onCancel(DialogInterface dialog) {
			EvInterface.getInterface().ICancel();
		}

		private PageLayoutCallback() {
			titleRes = StringIds.dm_page_layout;
			messageRes = StringIds.dm_change_page_layout;
		}
	}

	@Override
	public void run(ProgressFactory.ProgressType type, Object... args) {
		// Viewer kinds are built entirely by ProgressViewFragment.run, so this class only handles
		// ProgressEditType values.
		if(type instanceof ProgressViewType) {
			super.run(type, args);
			return;
		}
		try {
			switch((ProgressEditType)type) {
			case AUTO_SAVE:
				callback = new AutoSaveCallback();
				break;
			case PAGE_LAYOUT:
				callback = new PageLayoutCallback();
				break;
			default:
				break;
			}
			callback.onArgs(args);
		} catch (NullPointerException e) {}
	}
}
