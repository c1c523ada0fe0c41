/*
 * Base dialog fragment that builds an Android ProgressDialog from protected fields: title and
 * message as resource ids or strings, an optional negative button and listeners. A subclass fills
 * those fields in run by choosing a ProgressCallback and passing it the caller's args, all before
 * the dialog exists. onCreateDialog then creates the dialog and setupDialog applies the fields
 * after callback.onShow. onStart restyles buttons and framework panels when the forms flag is on,
 * and onConfigurationChanged reapplies the text when the locale type changes.
 */
package com.privenex.common.progress;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.fileutil.MediaUtils;
import app.core.util.DisplayUtil;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StyleRes;

public abstract class ProgressDialogFragment extends DialogFragment {
	/**
	 * Starts at 0 and is updated only in onConfigurationChanged, so the first change whose locale
	 * type is not 0 triggers a refresh.
	 */
	private int lastLocale;

	/**
	 * Used by onCreateDialog only when the forms flag is on, so only the first branch is taken
	 * there.
	 */
	public static int getDialogStyle() {
		if(MediaUtils.FeatureFlags.isFormsEnabled()) {
			return StyleRes.CustomAlertDialogStyle;
		} else {
			return MediaUtils.Limits.getRetryCount();
		}
	}

	protected ProgressCallback callback;
	protected ProgressDialog progressDialog;

	protected int titleRes;
	protected String title;
	protected int messageRes;
	protected String message;

	protected int buttonRes;
	protected DialogInterface.OnCancelListener cancelListener;
	protected DialogInterface.OnClickListener buttonListener;

	protected TextView titleView;

	/**
	 * run calls onArgs before the dialog exists; onShow runs at the start of setupDialog, so
	 * fields it sets are still applied; onRefresh follows a locale refresh; onCancel is reached
	 * through the subclass's onCancel.
	 */
	protected interface ProgressCallback {
		public void onShow();
		public void onArgs(Object... args);
		public void onRefresh();
		public void onCancel(DialogInterface dialog);
	}

	/**
	 * Empty defaults, so each kind overrides only what it needs; being inner classes, the
	 * subclasses write the fragment's fields directly.
	 */
	protected abstract class DefaultProgressCallback implements ProgressCallback {
		@Override
		public void onShow() {}
		@Override
		public void onArgs(Object... args) {}
		@Override
		public void onRefresh() {}
		@Override
		public void onCancel(DialogInterface dialog) {}
	}

	protected void setupDialog() {
		callback.onShow();

		// A resource id of 0 means unset. A title resource is resolved into title, so it wins over
		// a title string set in onArgs.
		if(titleRes > 0) {
			title = getResources().getString(titleRes);
			progressDialog.setTitle(titleRes);
		}

		if(title != null) {
			if(MediaUtils.FeatureFlags.isFormsEnabled()) {
				View titleView = LayoutInflater.from(getActivity()).inflate(LayoutIds.dialog_custom_title, null);
				// The inflated title view is kept so refreshDialog can change its text later.
				this.titleView = (TextView) titleView.findViewById(IdRes.myTitle);
				this.titleView.setText(title);
				progressDialog.setCustomTitle(titleView);
			} else {
				progressDialog.setTitle(title);
			}
		}

		if(messageRes > 0) {
			progressDialog.setMessage( getActivity().getString(messageRes) );
		}
		// Applied after the resource, so a message string set by a callback replaces the resource
		// text.
		if(message != null) {
			progressDialog.setMessage(message);
		}

		if(cancelListener != null) {
			progressDialog.setOnCancelListener(cancelListener);
		}

		// The negative button is added only when a label resource is set; buttonListener alone
		// adds nothing.
		if(buttonRes > 0) {
			progressDialog.setButton(Dialog.BUTTON_NEGATIVE, getResources().getString(buttonRes), buttonListener);
		}

		// Back cancels the dialog and ends in onCancel, while a touch outside it does nothing.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * titleRes and messageRes are resolved from resources again here.
	 */
	protected void refreshDialog() {
		// Resources are read again so the text follows the new locale; titleView is the one kept
		// by setupDialog.
		if(titleRes > 0) {
			title = getResources().getString(titleRes);
		}
		if(title != null) {
			if(MediaUtils.FeatureFlags.isFormsEnabled()) {
				this.titleView.setText(title);
			} else {
				progressDialog.setTitle(title);
			}
		}
		if(messageRes > 0) {
			progressDialog.setMessage( getActivity().getString(messageRes) );
		}
		if(message != null) {
			progressDialog.setMessage(message);
		}

		// Called after the text is applied, so a message the callback rebuilds here is shown only
		// on a later apply.
		callback.onRefresh();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int curLocale = DisplayUtil.getLocaleType(newConfig.locale);
		// Only a change of locale type refreshes the text; other configuration changes are passed
		// to super only.
		if(lastLocale != curLocale) {
			lastLocale = curLocale;
			refreshDialog();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if(MediaUtils.FeatureFlags.isFormsEnabled()) {
			progressDialog = new ProgressDialog(getActivity(), getDialogStyle());
		} else {
			progressDialog = new ProgressDialog(getActivity());
		}

		// The callback and fields must already be set by run, since setupDialog calls
		// callback.onShow first.
		setupDialog();

		return progressDialog;
	}

	/**
	 * Styles the dialog's buttons and panels once the dialog has been started.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onStart() {
		// Buttons and framework panels are looked up after super.onStart, once the dialog has
		// built its views.
		super.onStart();
		if(MediaUtils.FeatureFlags.isFormsEnabled()) {
			float textSize = progressDialog.getContext().getResources().getDimensionPixelSize(DimenIds.dialog_common_button_text_size);
			progressDialog.getButton(Dialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			progressDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			progressDialog.getButton(Dialog.BUTTON_NEGATIVE).setClickable(true);
			progressDialog.getButton(Dialog.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			// Framework ids are looked up by name at runtime, and each found view is null-checked
			// before it is used.
			int titleDivider = progressDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View titleDividerView = progressDialog.findViewById(titleDivider);
			if(titleDividerView != null)
				titleDividerView.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));

			int contentPanel = progressDialog.getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
			View contentPanelView = progressDialog.findViewById(contentPanel);

			int scrollView = progressDialog.getContext().getResources().getIdentifier("android:id/scrollView", null, null);
			View scrollViewView = progressDialog.findViewById(scrollView);
			if(scrollViewView != null) {
				scrollViewView.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));
				if(contentPanelView != null) {
					// The scroll view takes the content panel's minimum height, and the custom
					// view below takes the custom panel's in the same way.
					scrollViewView.setMinimumHeight(contentPanelView.getMinimumHeight());
				}
			}

			int customPanel = progressDialog.getContext().getResources().getIdentifier("android:id/customPanel", null, null);
			View customPanelView = progressDialog.findViewById(customPanel);

			int custom = progressDialog.getContext().getResources().getIdentifier("android:id/custom", null, null);
			View customView = progressDialog.findViewById(custom);
			if(customView != null) {
				customView.setBackgroundColor(getResources().getColor(ColorRes.custom_dialog_content_bg_color));
				if(customPanelView != null) {
					customView.setMinimumHeight(customPanelView.getMinimumHeight());
				}
			}
		}
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Adds the fragment with its own transaction and commitAllowingStateLoss, so showing after
		// the activity saved its state does not throw.
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Called by ProgressFactory right after construction, before show, to pick the callback and
	 * read args.
	 */
	public abstract void run(ProgressFactory.ProgressType type, Object... args);
}
