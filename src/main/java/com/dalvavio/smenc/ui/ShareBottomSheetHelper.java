package com.dalvavio.smenc.ui;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.cocosw.bottomsheet.BottomSheet;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.model.FileEvent;
import com.dalvavio.smenc.model.FileInfo;
import com.dalvavio.smenc.model.FileToken;
import com.dalvavio.smenc.utils.AppUtils;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import app.licensing.MimeUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Show Intent chooser for files.
 */
class ShareBottomSheetHelper {

	private BottomSheet bottomSheet;
	private boolean shareStarted = false;

	/**
	 * Create a bottom sheet to choose the target for sharing {@code info}.
	 *
	 * @param info the FileInfo to share
	 * @param fragment the fragment which requests sharing
	 * @param listenerInfo the FileInfo required to send back the cancel status.
	 * @throws IllegalArgumentException if filePath of info is null.
     */
	ShareBottomSheetHelper(final FileInfo info, final Fragment fragment, final FileInfo listenerInfo) throws IllegalArgumentException {
		// HTML-token files are shared from their HTML copy under the app files path. Other files
		// get a plain copy prepared for viewing.
		String filePath;
		if (info.getToken() == FileToken.HTML_ENCRYPTION_TOKEN) {
			filePath = AppUtils.ensureTrailingSeparator(MainActivity.getFilesPath()) + info.getHTMLFileName();
		} else {
			filePath = info.preparePlainFileForView(MainActivity.getCurrentActivity());
		}

		// A null path throws before the receive block or any UI is set up, so nothing needs
		// undoing.
		if (filePath == null) {
			throw new IllegalArgumentException("Path of FileInfo is null");
		}

		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		final File sharingFile = new File(filePath);

		// The type must be set before the query, so that only activities accepting this mime type
		// are listed.
		final String mimeType = getMimeType(info);
		shareIntent.setType(mimeType);

		final PackageManager pm = fragment.getActivity().getPackageManager();
		final List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent, 0);
        /* Sort the list by the display label
        */
		Collections.sort(matches, new ResolveInfoComparator(pm));

        // Disable receiving files during sharing
        ReceiveFileActivity.setReceiverEnabled(MainActivity.getAppContext(), false);
		// Receiving stays blocked until a cancel event is sent, either from the cancel or dismiss
		// listener or after the share finishes.
		final BottomSheet.Builder builder = new BottomSheet.Builder(fragment.getActivity());
		builder.grid();
		builder.title(R.string.menu_context_share);
		if (fragment.getContext() != null && MimeUtils.isNightMode(fragment.getContext())) {
			builder.darkTheme();
		}
		// Each sheet item's id is its index in matches, which the click listener reads back as
		// which.
		for (int i = 0; i < matches.size(); i++) {
			builder.sheet(i, matches.get(i).loadIcon(pm),
				  matches.get(i).loadLabel(pm));
		}
		builder.listener(new ShareTargetClickListener(matches, fragment, sharingFile, shareIntent));

        builder.limit(R.integer.bs_initial_grid_row);
        /* call the builder
        */
		bottomSheet = builder.build();
		// A user cancel reaches both listeners. CancelListener always sends CANCEL, while
		// DismissListener sends it only if no share has started.
		bottomSheet.setOnCancelListener(new CancelListener(listenerInfo));
		bottomSheet.setOnDismissListener(new DismissListener(listenerInfo));
	}

	/**
	 * A null info is ignored.
	 */
	private static void sendCancelEvent(final FileInfo info) {
		if (info != null) {
			info.sendEvent(FileEvent.CANCEL);
		}
	}

	static void dispatchCancel(final FileInfo info) {
		sendCancelEvent(info);
	}

	/**
	 * Determine the mimeType from the file extension of the name, or of the temp name if there is one.
	 *
	 * @param info the fileInfo
	 * @return the mimeType or "*\/*" if no mimetype was found.
     */
	private String getMimeType(final FileInfo info) {
		// The temp name's extension wins when present; for example, "Report.PDF" gives "pdf".
		// Lower-casing with ENGLISH keeps locale rules from changing letters such as "I".
		String extension = null;
		extension = AppUtils.getFileExtension(info.mName.toLowerCase(Locale.ENGLISH));
		if (info.getTempName() != null) {
			extension = AppUtils.getFileExtension(info.getTempName().toLowerCase(Locale.ENGLISH));
		}
		String mimeType = MimeUtils.getMimeTypeFromExtension(extension);
		if (mimeType == null) {
			mimeType = "*/*";
		}
		return mimeType;
	}

	/**
	 * Valid only after the constructor has finished, since bottomSheet is assigned there.
	 */
	public boolean isShowing() {
		return bottomSheet.isShowing();
	}

	public void show() {
		bottomSheet.show();
	}

	/**
	 * Listener that is called after the dialog is dismissed whether or not it is canceled.
	 * In this case we must dispatch a cancel event to enable the receiving of shortcuts
	 * again.
	 * But not if a share is currently started, because in this case we are going to wait for
	 * the result of the share.
     */
	private class DismissListener implements DialogInterface.OnDismissListener {
		private FileInfo info;

		DismissListener(final FileInfo info) {
			this.info = info;
		}

		@Override public void onDismiss(final DialogInterface dialog) {
			DalvavioTrace.debug("ShareBottomSheetHelper", "onDismiss: shareBottomSheet");
			// Once a share has started, CANCEL is left to the handling of the share result.
			if (!shareStarted) {
				dispatchCancel(info);
			}
		}
	}

	/**
	 * Listener that is called if user cancels the sharing of a file.
	 * After the dialog is canceled we must dispatch a cancel event to enable the receiving
	 * of shortcuts again.
     */
	private static class CancelListener implements DialogInterface.OnCancelListener {
		private final FileInfo info;

		CancelListener(final FileInfo info) {
			this.info = info;
		}

		@Override public void onCancel(final DialogInterface dialog) {
			DalvavioTrace.debug("ShareBottomSheetHelper", "onCancel: shareBottomSheet");
			dispatchCancel(info);
		}
	}

	private class ShareTargetClickListener implements DialogInterface.OnClickListener {
		private final List<ResolveInfo> matches;
		private final Fragment fragment;
		private final File sharingFile;
		private final Intent shareIntent;

		ShareTargetClickListener(final List<ResolveInfo> matches,
					 final Fragment fragment,
					 final File sharingFile,
					 final Intent shareIntent) {
			this.matches = matches;
			this.fragment = fragment;
			this.sharingFile = sharingFile;
			this.shareIntent = shareIntent;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// which is the item id given in the constructor, that is, the index into matches.
			final ActivityInfo ai = matches.get(which).activityInfo;
			final String packageName = ai.applicationInfo.packageName;
			DalvavioTrace.warn("ShareBottomSheetHelper", "clicked: " + packageName);
			// The authority must match the app's FileProvider, and the file must lie under a path
			// that provider exposes.
			final Uri uri = FileProvider.getUriForFile(fragment.getActivity(),
								"com.dalvavio.smenc.fileprovider",
								sharingFile);
			try {
				// A failed timer reset is only traced, and the share still goes ahead.
				PolicyManager.getPasswordHandler().resetAuthtimer();
			} catch (final PolicyException pe) {
				DalvavioTrace.error("ShareBottomSheetHelper", "failed to reset timer.");
			}
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

			final ComponentName comp = new ComponentName(packageName, ai.name);
			// The explicit component targets exactly the chosen activity, and the read grant on
			// the uri goes to it.
			shareIntent.setComponent(comp);
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The result arrives in the fragment's onActivityResult with request code 3795.
			// shareStarted is set only after the start call returns.
			fragment.startActivityForResult(shareIntent, 3795);
			shareStarted = true;
		}
	}

	/**
	 * Compares ResolveInfos.
	 *
     */
	private static class ResolveInfoComparator implements Comparator<ResolveInfo> {
		private PackageManager packageManager;

		ResolveInfoComparator(final PackageManager packageManager) {
			this.packageManager = packageManager;
		}

		/**
		 * A fixed preferred package must be first. Others are compared by their label.
		 *
		 * {@inheritDoc}
		 */
		@Override
		public int compare(final ResolveInfo lhs, final ResolveInfo rhs) {
			// The fixed package sorts first. Other labels compare case-sensitively, so "Zed" sorts
			// before "apps".
			if (lhs.activityInfo.packageName.equals("com.dalvavio.sse")) {
				return -1;
			}
			final CharSequence label1 = lhs.loadLabel(packageManager);
			final CharSequence label2 = rhs.loadLabel(packageManager);
			return label1.toString().compareTo(label2.toString());
		}
	}
}
