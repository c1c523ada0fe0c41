/*
 * Handles the viewer progress kinds: open, save, search, PDF export, sheet and print. run picks
 * one inner callback per ProgressViewType. The callback's constructor seeds the shared resource
 * fields, its onArgs reads the caller's args, and onShow or onRefresh adjust the dialog. The
 * fragment's onCancel forwards to the active callback, so a cancel ends in the engine's ICancel,
 * finishing the activity, or the caller's listener, depending on the kind.
 */
package com.privenex.common.progress;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;

import app.core.util.DisplayUtil;
import app.core.util.FileUtil;
import com.privenex.common.dialog.DialogHostFragment;
import com.privenex.office.DocumentInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;

public class ProgressViewFragment extends ProgressDialogFragment {

	private class OpenCallback extends ProgressDialogFragment.DefaultProgressCallback {
		@Override
		public void onShow() {
			progressDialog.setIndeterminate(true);
		}
		@Override
		public void onArgs(Object... args) {
			// args[0] must be the title String; with no titleRes set, setupDialog shows it as is.
			title = (String) args[0];
		}
		@Override
		public void onCancel(DialogInterface dialog) {
            // The fragment may already be detached when the dialog is cancelled, so the activity
            // is checked first.
            if (getActivity() != null) {
                getActivity().finish();
            }
		}

		private OpenCallback() {
			messageRes = StringIds.dm_progress_loading;
		}
	}

	private class SaveCallback extends ProgressDialogFragment.DefaultProgressCallback {
		@Override
		public void onArgs(Object... args) {
			// args[0] must be a Boolean; true replaces the save title set by the constructor with
			// the save-as title.
			if ((Boolean) args[0])
				titleRes = StringIds.dm_save_as;

			buttonListener = dismissListener;
		}
		@Override
		public void onCancel(DialogInterface dialog) {
			EvInterface.getInterface().ICancel();
		}
		
		final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				EvInterface.getInterface().ICancel();
			}
		};
		private SaveCallback() {
			// For the company checked here, the fragment is made non-cancelable and no Cancel
			// button label is set.
			if( B2BConfig.company == B2BConfig.COMPANY_LIST.DOORAY ){
				titleRes = StringIds.dm_save;
				messageRes = StringIds.dm_progress_saving;
				setCancelable(false);
			}else{
				titleRes = StringIds.dm_save;
				messageRes = StringIds.dm_progress_saving;
                // The Cancel button is also left out when the custom handler flag is set.
                if (!B2BConfig.hasCustomHandlerE())
                    buttonRes = StringIds.cm_btn_cancel;
            }
		}
	}

	private class SearchCallback extends ProgressDialogFragment.DefaultProgressCallback {
		private DialogHostFragment.DialogCancelListener listener;

		@Override
		public void onShow() {
			progressDialog.setIndeterminate(true);
		}
		@Override
		public void onArgs(Object... args) {
			// args[0] must be the caller's cancel listener; onCancel calls it without a null
			// check.
			listener = (DialogHostFragment.DialogCancelListener) args[0];
		}
		@Override
		public void onCancel(DialogInterface dialog) {
			listener.onCancel(dialog);
		}

		private SearchCallback() {
			messageRes = StringIds.dm_progress_searching;
		}

	}

	private class PdfExportCallback extends ProgressDialogFragment.DefaultProgressCallback {

		private int exportMessageRes;
		/**
		 * Shadows the fragment's title field and holds the file name used to build the message.
		 */
		private String title;
		private DialogHostFragment.DialogCancelListener listener;

		private void updateMessage() {
			// The message is the file name followed by the localized export text, so it changes
			// when the locale does.
			message = title + getResources().getString(exportMessageRes);
		}

		@Override
		public void onShow() {
			progressDialog.setIndeterminate(true);
			// Runs from setupDialog before the message fields are applied, so this computed
			// message is the one shown.
			updateMessage();
		}

		@Override
		public void onArgs(Object... args) {
			DocumentInfo documentInfo = (DocumentInfo) args[0];
			// Uses the document title, or the file path when the title is empty, then takes its
			// file name.
			title = FileUtil.getFileName( TextUtils.isEmpty(documentInfo.getTitle()) ? documentInfo.getFilePath() : documentInfo.getTitle() );

			// args[1] is optional: a cancel listener is stored, and otherwise it is read as an
			// Integer, where a value above 0 switches the title to share-preparing.
			if (args.length > 1) {
				if (args[1] instanceof DialogHostFragment.DialogCancelListener) {
					listener = (DialogHostFragment.DialogCancelListener) args[1];
				} else {
					if (((Integer) args[1]).intValue() > 0) {
						titleRes = StringIds.dm_share_preparing;
					}
				}
			}

			buttonListener = dismissListener;
		}

		@Override
		public void onRefresh() {
			updateMessage();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			EvInterface.getInterface().ICancel();
			// Clears the activity's busy state along with the engine cancel, and the Cancel button
			// does the same.
			DisplayUtil.setBusy(getActivity(), false);
			if (listener != null) {
				listener.onCancel(dialog);
			}
		}

		final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
				EvInterface.getInterface().ICancel();
				DisplayUtil.setBusy(getActivity(), false);
				if (listener != null) {
					listener.onCancel(dialog);
				}
			}
		};

		private PdfExportCallback() {
			titleRes = StringIds.dm_actionbar_export;
			exportMessageRes = StringIds.dm_progress_pdf_exporting;
			buttonRes = StringIds.cm_btn_cancel;
		}
	}

	private class SheetCallback extends ProgressDialogFragment.DefaultProgressCallback {
		
		@Override
		public void onShow(){
			// onShow runs inside onCreateDialog, before the dialog is shown, which
			// requestWindowFeature needs; the transparent background leaves only the spinner and
			// text visible.
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		
		private SheetCallback() {
			messageRes = StringIds.dm_progress_loading;
		}
	}

	private class PrintCallback extends ProgressDialogFragment.DefaultProgressCallback {
		@Override
		public void onCancel(DialogInterface dialog) {
			EvInterface.getInterface().ICancel();
		}
		private PrintCallback() {
			messageRes = StringIds.dm_progress_loading;
		}
	}

	@Override
	public void run(ProgressFactory.ProgressType type, Object... args) {
		try {
			// Each branch replaces callback; onArgs then reads the args for that kind.
			switch ((ProgressViewType) type) {
				case OPEN:
					callback = new OpenCallback();
					break;
				case SAVE:
					callback = new SaveCallback();
					break;
				case SEARCH:
					callback = new SearchCallback();
					break;
				case PDF_EXPORT:
					callback = new PdfExportCallback();
					break;
				case SHEET:
					callback = new SheetCallback();
					break;
				case PRINT:
					callback = new PrintCallback();
					break;
				default:
					break;
			}
			callback.onArgs(args);
		} catch (NullPointerException e) {}
	}
	@Override
	public void onCancel(DialogInterface dialog) {
        // Called by DialogFragment when the dialog is cancelled, for example by Back, and hands
        // off to the kind-specific handling.
        callback.onCancel(dialog);
	}
}
