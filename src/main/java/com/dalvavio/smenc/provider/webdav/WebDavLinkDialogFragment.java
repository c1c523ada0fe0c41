package com.dalvavio.smenc.provider.webdav;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.provider.box.BoxLinkFragment;
import com.dalvavio.smenc.provider.mediacenter.MediaCenterLinkFragment;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AccountData;
import com.dalvavio.smsdkex.ui.DalvavioPasswordTransformationMethod;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class WebDavLinkDialogFragment extends DialogFragment implements
		DialogInterface.OnKeyListener, TextWatcher, TextView.OnEditorActionListener,
		CompoundButton.OnCheckedChangeListener {

	protected EditText serverField;

	protected EditText userField;

	protected EditText passwordField;

	protected CheckBox showPasswordCheckBox;

	protected Button linkButton;

	protected LinearLayout rootContainer;

	protected View progressContainer;

	protected View serverContainer;

	protected View credentialsContainer;

	protected boolean connecting = false;

	private static ConnectTask connectTask = null;

	private static FrameLayout.LayoutParams topLayoutParams;

	private static FrameLayout.LayoutParams centeredLayoutParams;

	private Activity hostActivity = null;

	protected static boolean isValidUrl(String url) {
		try {
			new URL(url);
			return true;
		} catch (MalformedURLException e) {
			return false;
		}
	}

	public static void setConnectTask(ConnectTask connectTask1) {
		connectTask = connectTask1;
	}

	private String normalizeUrl(String url, final Locale lowerLocale) {
		int hostStart = url.indexOf("://");
		if (hostStart >= 0) {
			hostStart +=  "://".length();
		} else {
			hostStart = 0;
		}

		int pathStart = url.indexOf('/', hostStart);
		if(pathStart < 0) {
			url = url.toLowerCase(Locale.ROOT);
		} else {
			url = url.substring(0, pathStart).toLowerCase(lowerLocale != null ? lowerLocale : Locale.ENGLISH) + url.substring(pathStart);
		}

		if(!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "https://" + url;
		}

		return url;
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		hostActivity = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (buttonView == showPasswordCheckBox) {

			int selectionStart = passwordField.getSelectionStart();

			if (isChecked) {
				passwordField.setTransformationMethod(null);
				passwordField.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				passwordField.setTransformationMethod(DalvavioPasswordTransformationMethod
						.getInstance());
			}

			passwordField.setSelection(selectionStart);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			connecting = savedInstanceState.getInt("connecting", 0) == 1;
		}

		if (getDialog() != null) {
			getDialog().setTitle(getResources().getString(R.string.webdav_link_with_webdav));
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		View view = inflater.inflate(getLayoutResId(), container, false);

		(linkButton = (Button) view.findViewById(R.id.webdav_link_button))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onLinkClicked(v);
					}
				});

		rootContainer = (LinearLayout) view.findViewById(R.id.webdav_link_root_container);
		progressContainer = view.findViewById(R.id.webdav_link_progress_container);
		serverContainer = view.findViewById(R.id.webdav_link_server_container);
		credentialsContainer = view.findViewById(R.id.webdav_link_credentials_container);

		updateProgressVisibility();

		(serverField = (EditText) view.findViewById(R.id.webdav_server))
				.addTextChangedListener(this);
		serverField.setOnEditorActionListener(this);
		serverField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && serverField.getText() != null
						&& !serverField.getText().toString().isEmpty()) {
					String url = serverField.getText().toString().trim();
					// Ensure lower case, but not for file paths
					url = normalizeUrl(url, Locale.ENGLISH);
					serverField.setText(url);
				}
			}
		});

		(userField = (EditText) view.findViewById(R.id.webdav_user)).addTextChangedListener(this);
		userField.setOnEditorActionListener(this);

		(passwordField = (EditText) view.findViewById(R.id.webdav_password))
				.addTextChangedListener(this);
		passwordField.setOnEditorActionListener(this);

		(showPasswordCheckBox = (CheckBox) view.findViewById(R.id.checkBox_show_password))
				.setChecked(false);
		showPasswordCheckBox.setOnCheckedChangeListener(this);

		loadSswConfig();

		// Apply the initial (hidden) password transformation.
		onCheckedChanged(showPasswordCheckBox, false);

		return view;
	}


	private void loadSswConfig() {
		if (!ManagedStatus.isSswEnabled() || this instanceof MediaCenterLinkFragment || this instanceof BoxLinkFragment) {
			return;
		}

		try {
			WebDavConfig ci = (WebDavConfig) AccountData.load(getActivity(), "", WebDavConfig.class);
			int port = ci.getPort();
			String scheme = ci.getScheme();
			String host = ci.getHost();
			String rootFolder = ci.getRootFolder();

			URL serverUrl = new URL(scheme, host, port, rootFolder);

			serverField.setText(serverUrl.toExternalForm());
			serverField.setEnabled(false);

			userField.setText(ci.getUser());
			userField.setEnabled(false);
		} catch(Exception e) {
			DalvavioTrace.warn("WebDavLinkDialogFragment", "", e);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (v == userField) {

			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (passwordField.getText().toString().equals("")) {
					passwordField.requestFocus();
				} else if (!isValidUrl(getServerUrl())) {
					serverField.requestFocus();
				} else {
					if (!userField.getText().toString().equals("")) {
						onLinkClicked(v);
					}
				}

				return true;
			}
		} else if (v == passwordField) {

			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (userField.getText().toString().equals("")) {
					userField.requestFocus();
				} else if (!isValidUrl(getServerUrl())) {
					serverField.requestFocus();
				} else {
					if (!passwordField.getText().toString().equals("")) {
						onLinkClicked(v);
					}
				}

				return true;
			}
		} else if (v == serverField) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				if (userField.getText().toString().equals("")) {
					userField.requestFocus();
				} else {
					if (passwordField.getText().toString().equals("")) {
						passwordField.requestFocus();
					} else {
						if (isValidUrl(getServerUrl()))
							onLinkClicked(v);
					}
				}
				return true;
			}
		}

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (connecting) {
			onLinkClicked(getView());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("connecting", connecting ? 1 : 0);

		if (connectTask != null) {
			connectTask.cancel(true);
			connectTask = null;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (!userField.getText().toString().equals("")
				&& !passwordField.getText().toString().equals("") && isValidUrl(getServerUrl())) {
			linkButton.setEnabled(true);
		} else {
			linkButton.setEnabled(false);
		}
	}

	protected String getServerUrl() {
		return serverField.getText().toString().trim();
	}

	@SuppressLint("DefaultLocale")
	public void onLinkClicked(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		try {

			String url = normalizeUrl(serverField.getText().toString().trim(), Locale.ENGLISH);

			serverField.setText(url);

			URL serverUrl = WebDavMapper.normalizeUrl(url);
			WebDavConfig connectionInfo = createConnectionInfo(serverUrl, userField.getText()
					.toString().trim(), passwordField.getText().toString().trim());

			connecting = true;
			updateProgressVisibility();

			setConnectTask(new ConnectTask(connectionInfo, getProviderId()));
			connectTask.execute();

		} catch (MalformedURLException e) {
			Toast.makeText(hostActivity, R.string.connection_error_check_url, Toast.LENGTH_SHORT)
					.show();
		}
	}

	// Storage provider id of the WebDAV provider
	protected int getProviderId() {
		return 6;
	}

	protected int getLayoutResId() {
		return R.layout.fragment_link_webdav;
	}

	protected WebDavConfig createConnectionInfo(URL serverUrl, String username, String password) {
		return new WebDavConfig(getString(StorageProviderEnum.PROVIDER_WEBDAV.getName()),
				serverUrl.getHost(), serverUrl.getPath(), serverUrl.getPort(),
				serverUrl.getProtocol().equalsIgnoreCase("https"), username, password, false);
	}

	protected void updateProgressVisibility() {

		if (topLayoutParams == null) {
			ViewGroup.LayoutParams lp = rootContainer.getLayoutParams();
			if (lp instanceof FrameLayout.LayoutParams) {
				topLayoutParams = new FrameLayout.LayoutParams(lp.width, lp.height, Gravity.TOP);
				centeredLayoutParams = new FrameLayout.LayoutParams(lp.width, lp.height, Gravity.CENTER);
			}
		}

		if (connecting) {

			rootContainer.setLayoutParams(centeredLayoutParams);
			progressContainer.setVisibility(View.VISIBLE);
			credentialsContainer.setVisibility(View.GONE);

		} else {

			rootContainer.setLayoutParams(topLayoutParams);
			progressContainer.setVisibility(View.GONE);
			credentialsContainer.setVisibility(View.VISIBLE);
		}
	}

	private class ConnectTask extends AsyncTask<Void, Void, Integer> {

		private final WebDavConfig connectionInfo;

		private final int providerId;

		public ConnectTask(WebDavConfig connectionInfo, int providerId) {
			this.connectionInfo = connectionInfo;
			this.providerId = providerId;
		}

		@SuppressLint("NewApi")
		public void execute() {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}

		@Override
		protected Integer doInBackground(Void... unused) {

			try {
				SardineFactoryHelper.createSardine(connectionInfo, providerId).list(
						WebDavMapper.serverUrl(connectionInfo).toExternalForm());
			} catch (HttpResponseException e) {
				DalvavioTrace.warn("WebDavLinkDialogFragment",
						"doInBackground: statuscode: " + e.getStatusCode());
				DalvavioTrace.warn("WebDavLinkDialogFragment",
						"doInBackground: ", e);
				return e.getStatusCode() == HttpStatus.SC_UNAUTHORIZED ? 18 : -1;
			} catch (HttpHostConnectException e) {
				DalvavioTrace.warn("WebDavLinkDialogFragment",
						"doInBackground: ", e);
				return 3;
			} catch (Exception e) {
				DalvavioTrace.warn("WebDavLinkDialogFragment",
						"doInBackground: ", e);
				return -1;
			}

			return 0;
		}

		@Override
		protected void onPostExecute(Integer errorCode) {
			if (isCancelled()) {
				return;
			}

			connecting = false;

			if (errorCode == 0) {

				if (hostActivity != null) {
					try {
						final WebDavStorageProvider provider = (WebDavStorageProvider) StorageProvider
								.getProvider(getProviderId());
						provider.createFileListHistory().clearHistory();
						provider.createFileListHistory().setLastFolderListError(0);
						provider.deletePersistedFileListHistory();
						connectionInfo.save(MainActivity.getAppContext());

						provider.connect(MainActivity.getCurrentActivity());
					} catch (Exception e) {
						DalvavioTrace.warn("WebDavLinkDialogFragment", e);
					}

					if (hostActivity instanceof WebDavLinkActivity) {
						Activity mainActivity = MainActivity.getCurrentActivity();
						if (mainActivity instanceof MainActivity) {
							((MainActivity) mainActivity)
									.refreshAfterProviderChange(getProviderId());
						}
						hostActivity.finish();
					} else if (hostActivity instanceof MainActivity) {
						((MainActivity) hostActivity).refreshAfterProviderChange(getProviderId());
						dismiss();
					} else {
						dismiss();
					}
				}
			} else {
				updateProgressVisibility();

				switch (errorCode) {
				case 3:
					Toast.makeText(hostActivity, R.string.no_network, Toast.LENGTH_SHORT).show();
					break;
				case -1:
					Toast.makeText(hostActivity, R.string.connection_error_check_url,
							Toast.LENGTH_SHORT).show();
					break;
				case 18:
					Toast.makeText(hostActivity,
							R.string.Authenticationfailedoraccesswasdenied,
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}

		return false;
	}
}
