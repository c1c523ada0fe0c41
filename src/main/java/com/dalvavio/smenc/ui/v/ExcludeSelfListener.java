/*
 * Hides the app's own documents provider from the document picker opened by
 * OpenDocumentClickListener, and lets callers show it again. configureIntent goes through
 * applyExcludeSelf, which on API 23 and later sets the EXCLUDE_SELF extra on the intent and on
 * older versions disables the provider through SMEncApplication.
 */
package com.dalvavio.smenc.ui.v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.dalvavio.keepasseditor.ui.listeners.OpenDocumentClickListener;
import com.dalvavio.smenc.model.SMEncApplication;

public class ExcludeSelfListener extends OpenDocumentClickListener {
	public ExcludeSelfListener(Fragment fragment, int requestCode) {
		super(fragment, requestCode);
	}

	public ExcludeSelfListener(Activity activity, int requestCode) {
		super(activity, requestCode);
	}

	private static void excludeSelf(Context ctx, Intent intent) {
		applyExcludeSelf(ctx, intent, false);
	}
	public static void includeSelf(Context ctx) {
		applyExcludeSelf(ctx, null, true);
	}

	/**
	 * includeSelf passes a null intent, so on API 23 and later it changes nothing; the extra only
	 * exists on the intent it was set on.
	 */
	private static void applyExcludeSelf(Context ctx, Intent intent, boolean includeSelf) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (intent != null) {
				intent.putExtra("android.provider.extra.EXCLUDE_SELF", !includeSelf);

			}
		} else {
			// Below API 23 the app's own documents provider is toggled instead.
			SMEncApplication.setDocumentsProviderDisabled(!includeSelf);
		}

	}

	@Override
	public void configureIntent(Context ctx, Intent i) {
		excludeSelf(ctx, i);
	}
}
