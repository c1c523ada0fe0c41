package com.dalvavio.jbase;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;

public final class KeyringImporter
{
	private static final String TAG = "JBKeyring";

	/**
	 * Only the latest task is referenced; starting a new import does not stop an earlier one.
	 */
	@SuppressLint("StaticFieldLeak")
	private static KeySyncTask activeImporter;

	private static KeySyncTask.KeyListener2 importListener = new KeySyncTask.KeyListener2()
	{
		@Override
		public void onKeyReady(final EncryptionKey encryptionKey)
		{
			// A null key marks the end of the import; store results are only logged.
			if (encryptionKey != null)
			{
				int result = JBKeyStore.storeKey(encryptionKey);
				DalvavioTrace.debug(TAG, "imported key '" + encryptionKey.getKeyName() + "', '" + encryptionKey.getKeyGuid() + "'. r=" +
				        result);
			} else
			{
				DalvavioTrace.debug(TAG, "importing keys done.");
			}
		}
	};

	/**
	 * Import keys from the given text.
	 *
	 * @param c                  a context for this task
	 * @param inputText the input text.
	 * @param privateKey the private key handed to the import task.
	 */
	public static synchronized void importKeys(final Context c, final String inputText, PrivateKey privateKey)
	{
		// The application context keeps the task from holding an activity.
		activeImporter = new KeySyncTask(c.getApplicationContext(), new ByteArrayInputStream(inputText.getBytes(JBKey.UTF8)),
		        importListener, privateKey);
		activeImporter.execute();
	}
}
