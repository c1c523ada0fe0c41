/*
 * Opens a container attachment for viewing by driving a FileInfo through its state events.
 * openAttachment records the activity, registers this object as observer and sends OPEN. update
 * then reacts to each FileState it reports by showing the passphrase, delay or error dialog, and
 * those dialogs send their results back to the FileInfo as further events. When PREPARE_VIEWING
 * arrives, the file goes to a read-only FileViewer and the observer is removed. All these steps
 * share the activity field, so openAttachment must run before any callback.
 */
package com.dalvavio.smenc.utils.keepass;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.appcompat.app.AlertDialog;

import com.dalvavio.jbase.ByteUtils;
import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.keepasseditor.ui.attachment.AttachmentOperations;
import com.dalvavio.smenc.FileViewer;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileState;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.dialog.KeyPassphraseEnterDialog;
import com.dalvavio.smenc.ui.dialog.PassphraseDelayDialog;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import org.bouncycastle.crypto.PBEParametersGenerator;

public class KPAttachmentOperationsImpl implements AttachmentOperations, Observer {

	/**
	 * Set by openAttachment and used for every dialog, string lookup and the viewer; a later
	 * openAttachment call replaces it.
	 */
	private Activity activity;

	@Override
	public void openAttachment(Activity activity, Uri uriToOpen, String name, String mimeType, int remoteState) {
		this.activity = activity;

		DalvavioTrace.debug("KPAttachmentOperationsI","viewFile: ");
		FileInfo info = StorageProvider.getLocalProvider().toFileInfo(new File(mimeType));
		// The observer is registered before the event is sent, so state changes triggered by OPEN
		// reach update.
		info.addObserver(this);
		info.sendEvent(FileEvent.OPEN);
	}

	@Override
	public void update(Observable o, Object arg) {
		// Notifications from other observables, or with an argument that is not a FileState, are
		// ignored.
		if (!(o instanceof FileInfo))
		{
			return;
		}
		FileInfo info = (FileInfo) o;

		if (!(arg instanceof FileState))
		{
			return;
		}

		FileState state = (FileState) arg;
		// States without a case here cause no action.
		switch (state)
		{
			case ENTER_PASSPHRASE:

				showPassphraseDialog(info);
				break;
			case DELAY_PASSPHRASE:
				showPassphraseDelayDialog(info);
				break;
			case ERROR_MESSAGE:
				showErrorDialog(info, info.getErrorMessage());
				break;
			// Viewing is read-only and in container mode. The observer is removed last, so later
			// state changes of this FileInfo no longer reach this object.
			case PREPARE_VIEWING:
				info.sendEvent(FileEvent.START_VIEWING);
				FileViewer fileViewer = new FileViewer(activity);
				info.setWriteable(false);
				fileViewer.setContainerViewing(true);
				fileViewer.viewFile(info);
				info.deleteObserver(this);
		}
	}

	/**
	 * Clears the current key in JBKeyStore and keeps the screen orientation fixed until the dialog
	 * is dismissed. The keyring-sync hint is added only when both the managed setting and the SDK
	 * keyring preference are on; otherwise null is passed.
	 */
	private void showPassphraseDelayDialog(FileInfo info) {
		AppUtils.lockOrientation(activity);
		JBKeyStore.setCurrentKey(null);

		String sschint = null;
		boolean ssw =
				ManagedStatus.isSswEnabled() &&
				SdkPreferences.isSgnKeyringEnabled(activity);

		if (ssw)
		{
			sschint = "\n\n" + activity.getString(R.string.keyring_sync_needed);
		}
		PassphraseDelayDialog delayDialog = new PassphraseDelayDialog(activity, info, sschint);
		delayDialog.setTitle(R.string.passphrase_delay_title);
		// The delay taken from the FileInfo fills the format argument of the passphrase_delay
		// string.
		delayDialog.setMessage(String.format(activity.getString(R.string.passphrase_delay), info.getDelay()));
		delayDialog.setIndeterminate(true);
		delayDialog.setCancelable(false);
		delayDialog.show();
		delayDialog.setOnDismissListener((dialog) -> {
			AppUtils.unlockOrientationDelayed(activity);
		});
		info.addObserver(this);
	}

	private void showPassphraseDialog(FileInfo info) {
		ResultReceiver receiver = new ResultReceiver(new Handler()) {

			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				// 6578: passphrase entered, 6580: dialog cancelled
				if (resultCode == 6578)
				{
					// A confirm result that has no "passphrase" key is treated as a cancel.
					if (resultData.containsKey("passphrase"))
					{
						String passphrase = resultData.getString("passphrase");
						byte[] encodedPassphrase = null;
						// The encoding depends on the file format: HTML5-encrypted files use the
						// PKCS#5 UTF-8 conversion, and other files use the UTF-16 form from
						// ByteUtils. The resulting bytes are sent with PASSPHRASE_ENTERED.
						if (info.isHTML5Encrypted())
						{
							encodedPassphrase = PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(passphrase.toCharArray());
						} else
						{
							encodedPassphrase = ByteUtils.toUtf16Bytes(passphrase);
						}
						info.sendEvent(FileEvent.PASSPHRASE_ENTERED, encodedPassphrase);
					} else
					{
						info.sendEvent(FileEvent.CANCEL);
					}
				} else if (resultCode == 6580)
				{
					info.sendEvent(FileEvent.CANCEL);
				}
			}
		};
		// Without a key name the dialog shows "-", otherwise the base name of the key. The dialog
		// is shown on the main fragment manager and answers through the receiver above.
		KeyPassphraseEnterDialog.newInstance(
				info.getKeyName() == null ? "-" : EncryptedFile.baseName(info.getKeyName()), info.mName, true, false,
				receiver).showDialog(MainActivity.getMainFragmentManager());
	}

	/**
	 * OK and cancel both send ERROR_MESSAGE_HANDLED, so the FileInfo moves on however the dialog
	 * is closed. The message resource takes the file name as its format argument.
	 */
	public void showErrorDialog(final FileInfo info, int messageId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		String title = activity.getString(R.string.app_title);
		String message = activity.getString(messageId);
		builder.setTitle(title);
		builder.setMessage(String.format(message, info.mName));
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				info.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
			}

		});
		builder.setPositiveButton(R.string.button_ok, new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				info.sendEvent(FileEvent.ERROR_MESSAGE_HANDLED);
			}

		});
		builder.show();
	}

}
