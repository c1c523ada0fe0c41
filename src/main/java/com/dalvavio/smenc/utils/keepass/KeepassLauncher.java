/*
 * Builds the intents that connect the KeePass editor with the app's import and viewer screens.
 * startKeepassCreation takes a newly created database file, reported through the filePath extra,
 * wraps it in a FileInfo and sends it to ImportFileActivity to be saved to the chosen provider and
 * folder. openKeepassViewer takes a FileInfo from the assistant's result intent and opens it in
 * SSWKeepassViewerActivity, along with its location and key details. Neither method keeps any
 * state.
 */
package com.dalvavio.smenc.utils.keepass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalvavio.keepasseditor.IntentFactory;
import com.dalvavio.smenc.FileViewer;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.ImportFileActivity;
import com.dalvavio.smenc.ui.SSWKeepassViewerActivity;

import java.io.File;

public class KeepassLauncher {

	/**
	 * Nothing happens when data is null. Otherwise the FileInfo points at the new file where it
	 * is, and both deletion flags are false, so the source file is kept. The result of
	 * ImportFileActivity returns to the fragment with request code 3802.
	 */
	public static void startKeepassCreation(Fragment fragment, Intent data, int provider, String folder, String pathtobeshown) {
		if (data != null)
		{
			final String filePath = data.getStringExtra("filePath");
			final File file = new File(filePath);
			Intent i = new Intent(fragment.getContext(), ImportFileActivity.class);
			i.setAction("com.dalvavio.smenc.save.new.file");
			i.putExtra("com.dalvavio.smenc.external.call", false);
			// provider id 1: local file manager
			final FileInfo fileInfo = FileInfo.getFileInfoForProvider(1, file.getAbsolutePath(), file.getName(), true);
			fileInfo.mDeleteAfterUpload = false;
			fileInfo.setLocalPath(file.getAbsolutePath());
			i.putExtra("com.dalvavio.smenc.fileinfo", fileInfo);
			i.putExtra("provider", provider);
			i.putExtra("folder", folder);
			i.putExtra("com.dalvavio.smenc.EXTRA_FILE_REMOVE_SOURCE", false);
			i.putExtra("pathtobeshown", pathtobeshown);
			i.putExtra("CREATE_KEEPASS", true);
			fragment.startActivityForResult(i, 3802);
		}
	}

	/**
	 * The key name and GUID come from the FileInfo when it has them and fall back to the
	 * STORE_RESULT extras. Without a FileInfo, no viewer starts.
	 */
	public static void openKeepassViewer(Context context, Intent intentFromKPAssistent) {
		Bundle extras = intentFromKPAssistent.getExtras();
		FileInfo fileInfo = (FileInfo) extras.get("com.dalvavio.smenc.fileinfo");
		String guid = intentFromKPAssistent.getStringExtra("STORE_RESULT_KEY_GUID");
		String keyName = intentFromKPAssistent.getStringExtra("STORE_RESULT_KEY_NAME");

		if (fileInfo != null)
		{
			// For provider 1 with a vault or local secretary, the provider path is rebuilt from
			// the upload location and the file name; for example, "/docs" and "db.kdbx" give
			// "/docs/db.kdbx".
			if (fileInfo.getProviderId() == 1 &&
					StorageProvider.isVaultOrLocal(fileInfo.getStorageProviderSecretary()))
				{
					fileInfo.setProviderPath(fileInfo.getUploadLocation() + File.separator + fileInfo.mName);
				}

			// The viewer gets a file URI built from the FileInfo's plain path.
			Intent intentToKPEditor = IntentFactory.createViewerIntent(context, SSWKeepassViewerActivity.class, Uri.fromFile(new File(fileInfo.getPlainPath())));
			intentToKPEditor.putExtra("provider", fileInfo.mProviderId);
			intentToKPEditor.putExtra("folder", FileViewer.getFolderPath(fileInfo));
			intentToKPEditor.putExtra("providerpath", fileInfo.getProviderPath());
			intentToKPEditor.putExtra("KEY_NAME", fileInfo.getKeyName() != null ? fileInfo.getKeyName() : keyName);
			intentToKPEditor.putExtra("KEY_GUID", fileInfo.getKeyGuid() != null ? fileInfo.getKeyGuid() : guid);
			intentToKPEditor.putExtra("KEY_INTENT_GOOGLE_DRIVE_ID", fileInfo.mID);
			intentToKPEditor.putExtra("KEY_INTENT_FILE_INFO", fileInfo);
			// The favourite flag is passed as the string "yes" or "no", not as a boolean.
			intentToKPEditor.putExtra("isfavorite", fileInfo.isFavorite() ? "yes" : "no");
			context.startActivity(intentToKPEditor);
		}
	}

}
