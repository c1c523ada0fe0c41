/*
 * Collects the name and folder for saving a document under a new name, either as a full save-as
 * screen (DisplayUtil.isTabletLayout true) or inside an AlertDialog. initSaveParams reads the
 * input intent, derives the extension, folder and content type, and fills the name field. It also
 * wires a folder-picker button and a name watcher. On the save-as screen onActivityCreated calls
 * it; in the dialog it runs only when called from outside, after setIntent, setDialog and
 * setRequestCode. FileNameWatcher and onActivityResult enable saving only for a non-empty name
 * that does not clash with a file in the chosen folder. onAction builds the target path and
 * returns it as "key_new_file".
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.file.FileListItem;
import app.core.input.InputFilterBuilder;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.dialog.DialogHostFragment.DialogResultListener;
import com.privenex.common.message.ToastManager;
import com.privenex.common.preference.AppPreferences;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarView.ActionBarListener;
import com.privenex.document.word.DocumentActivity;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import app.ui.BaseFragment;
import com.privenex.porting.DocumentState;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSettingsHolder;

import app.fileutil.Defaults;
import app.fileutil.StoragePaths;
import app.ui.ToolbarActivity;
import app.core.util.ClassLoaderUtil;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;

public class SaveAsViewFragment extends BaseFragment implements ActionBarListener
{
	/**
	 * Kept by this instance between onCreateView calls. onCreateView detaches it from any
	 * old parent before inflating again.
	 */
	private View					rootView			= null;

	/**
	 * Request code attached to every result this fragment sends back; set through setRequestCode.
	 */
	private int						requestCode;
	private EditText				editText;
	/**
	 * Save target: path is the destination folder, name is the base name without extension, and
	 * ext is the extension taken from the content sub type.
	 */
	protected FileListItem			fileItem;
	/**
	 * Upper and lower halves of key_content_mode, split in initSaveParams.
	 */
	private int						contentType;
	private int						contentSubType;
	/**
	 * Sent to the folder picker as key_current_file: the full file path when contentType is 1, the
	 * folder path when it is 0.
	 */
	private String					currentPath;
	/**
	 * Input intent in the large screen's dialog, supplied through setIntent. The save-as screen
	 * (DisplayUtil.isTabletLayout) reads the activity's own intent instead.
	 */
	private Intent					nullIntent			= null;

	/**
	 * Kept so it can be removed before a result is sent, and before a new watcher is attached on a
	 * repeat initSaveParams call.
	 */
	protected FileNameWatcher		textWatcher			= null;
	protected ActionBarManager		actionBarHelper;
	/**
	 * Shows the extension with its leading dot; onAction appends this text directly to the typed
	 * name.
	 */
	protected TextView				mtvFormatText		= null;
	private InputFilterBuilder		filter				= null;
	private TextView				textErrorMessage	= null;
	private AlertDialog				dialog				= null;
	private LinearLayout			attentionMessageLayout
														= null;
	/**
	 * INTCMD extra from the input intent, forwarded unchanged to the folder picker.
	 */
	private int						commandId			= -1;
	protected ImageView				locationIcon;
	/**
	 * Selects the text field and button backgrounds; it is derived from the document type only on
	 * the save-as screen.
	 */
	protected StyleType				eStyleType			= StyleType.eCOMMON;
	/**
	 * Receives txt results in the dialog; when null, the activity's onActivityResult2 is used
	 * instead.
	 */
	protected DialogResultListener	resultListener		= null;

	protected TextView folderText;
	/**
	 * 
	 * 동기화 서버 종류를 나타낸다.
	 */
	protected int syncServiceType= 1;
	/**
	 * 
	 * 동기화 서버에 있는 선택된 폴더의 이름.
	 */
	protected String syncFilePath;
	/**
	 * Storage and target ids from the input intent, returned with a sync save.
	 */
	protected String syncStorageId;
	protected String syncTargetId;

	/**
	 * 입력된 파일 이름을 체크하여 유효한 이름인지를 확인한다.
	 * <p/>
	 * 
	 * @param strName
	 * @return true : 유효한 이름, false : 유효하지 않은 이름.
	 */
	private boolean isValidName(String strName)
	{
		// Validity also rests on the file system: a name is rejected if fileItem.path, name and
		// fileItem.ext already form an existing file, e.g. "Report" in "/docs" with ext docx
		// checks "/docs/Report.docx".
		if (isEmptyName(strName) == true)
			return false;

		PLFile file = new PLFile(fileItem.getPath() + "/" + strName + "." + fileItem.ext);

		return file.exists() == false;
	}

	public int getRequestCode()
	{
		return requestCode;
	}

	private String getRootPath()
	{
		// Removes one trailing slash, e.g. "/sdcard/Save/" becomes "/sdcard/Save", so equality and
		// prefix checks against folder paths line up.
		String folder = StoragePaths.Folders.saveRootPath();

		if (folder.endsWith("/"))
		{
			folder = folder.substring(0, folder.length() - 1);
		}

		return folder;
	}

	/**
	 * Writes to the views found in onActivityCreated, so it must run after that; with no input
	 * intent it changes nothing. An early cancel (unknown extension or content type) returns
	 * before the name field, watcher and button are set up.
	 */
	public void initSaveParams()
	{
		ActionBarType actionBar = ActionBarType.SAVE;
		Intent intent = null;
		
		// The save-as screen reads its own activity intent; the dialog uses the intent given to
		// setIntent.
		if( DisplayUtil.isTabletLayout(getActivity()) ) {
			intent = getActivity().getIntent();
		} else {
			intent = this.nullIntent;
		}
		
		if( intent == null ) return;
		
		
		// key_save_menu 0 or 1, which includes the default when the extra is absent, selects the
		// SAVE_AS bar; any other value keeps SAVE.
		int saveMode = intent.getIntExtra("key_save_menu", 0);
		if (saveMode == 0 || saveMode == 1)
			actionBar = ActionBarType.SAVE_AS;
		
		syncServiceType = intent.getIntExtra("key_sync_service_type" , -1);
		syncFilePath =  intent.getStringExtra("key_sync_file_path");
		syncStorageId  =  intent.getStringExtra("key_sync_storage_id");
		syncTargetId =  intent.getStringExtra("key_sync_target_id");
		commandId = intent.getIntExtra("INTCMD", -1);

		// The key_filename number picks the style type and, further down, the extension label; in
		// the dialog no action bar is created here.
		int documentType = intent.getIntExtra("key_filename", 0);
		if( DisplayUtil.isTabletLayout(getActivity()) ) {
            eStyleType = GUIStyleInfo.getStyleTypeFromDocType(documentType);
            this.actionBarHelper = new ActionBarManager(getActivity(), this, actionBar, eStyleType);
            this.actionBarHelper.showBar();
        }


		// A new item is built on each call, so any folder picked earlier is replaced by the
		// default computed below.
		fileItem = new FileListItem();
		fileItem.type = 1;
		attentionMessageLayout.setVisibility(View.GONE);

		// document type to file extension shown next to the name
		switch (documentType)
		{
			case 1:
			case 7:
				mtvFormatText.setText(".doc");
				break;

			case 2:
			case 8:
				mtvFormatText.setText(".docx");
				break;

			case 3:
			case 9:
				mtvFormatText.setText(".xls");
				break;

			case 4:
			case 10:
				mtvFormatText.setText(".xlsx");
				break;

			case 5:
			case 11:
				mtvFormatText.setText(".ppt");
				break;

			case 6:
			case 12:
				mtvFormatText.setText(".pptx");
				break;

			case 13:
				mtvFormatText.setText(".pps");
				break;

			case 14:
				mtvFormatText.setText(".ppsx");
				break;
			case 32:
				mtvFormatText.setText(".docm");
				break;
			case 30:
				mtvFormatText.setText(".xlsm");
				break;
			case 31:
				mtvFormatText.setText(".pptm");
				break;

			case 15:
				mtvFormatText.setText(".pdf");
				break;
			case 16:
				mtvFormatText.setText(".hwp");
				break;

			case 17:
				mtvFormatText.setText(".csv");
				break;
			case 18:
				mtvFormatText.setText(".rtf");
				break;
			case 19:
				mtvFormatText.setText(".txt");
				break;
			case 29:
				mtvFormatText.setText(".odt");
				break;

			// Unlisted types leave the label's current text unchanged.
			default:
				break;
		}

		// upper part: content type, lower part: content sub type
		int contentMode = intent.getIntExtra("key_content_mode", 0);
		// Example: 65538 splits into contentType 1 and contentSubType 2, because 65538 = 1 * 65536
		// + 2.
		contentType = contentMode / 65536;
		contentSubType = contentMode % 65536;

		String fileName = intent.getStringExtra("key_current_file");

		// Splits "/a/b/report.docx" into folder "/a/b" and "report.docx". Truncation to
		// Defaults.defaultTimeout characters happens only when a slash was found.
		int nPos = fileName.lastIndexOf('/');
		if (nPos >= 0)
		{
			fileItem.path = fileName.substring(0, nPos);
			fileName = fileName.substring(nPos + 1);
			if (fileName.length() > Defaults.defaultTimeout)
			{
				fileName = fileName.substring(0, Defaults.defaultTimeout);
			}
		}

		// The folder from the file name survives only for JISU with keepDocumentFolder set. Every
		// other branch replaces it with the saved path for type 15, the save root, or the document
		// folder without its trailing slash. The Blackberry test still sees the folder taken from
		// the file name.
		if( B2BConfig.company == B2BConfig.COMPANY_LIST.JISU ){
			if( !SdkSettingsHolder.getInstance().getConfig().saveOptions.keepDocumentFolder)
				fileItem.path = AppPreferences.getInstance().getPathForType(getActivity(), 15, getRootPath() );
		} else if(B2BConfig.hasSaveRootFolder() || B2BConfig.hasBrowserRootPath() ||  (B2BConfig.isBlackberry() && !fileItem.path.startsWith(getRootPath()))) {
			fileItem.path = getRootPath();
		} else {
			fileItem.path = StoragePaths.Folders.documentPath();
			if (fileItem.path.endsWith("/"))
			{
				fileItem.path = fileItem.path.substring(0, fileItem.path.length() - 1);
			}
		}

		// Drops only the last extension: "report.docx" gives "report", and "a.b.c" gives "a.b".
		nPos = fileName.lastIndexOf('.');
		if (nPos >= 0)
		{
			fileItem.name = fileName.substring(0, nPos);
		}
		else
		{
			fileItem.name = fileName;
		}

		// The extension used for the clash check comes from the content sub type, not from the
		// label set by the document type above.
		fileItem.ext = FileUtil.getFileExtension(contentSubType, false);
		// Cancels when the sub type has no known extension. The save-as screen finishes; in the
		// dialog the document fragment is sent RESULT_CANCELED.
		if (fileItem.ext == null)
		{
			getActivity().setResult(Activity.RESULT_CANCELED);
			if( DisplayUtil.isTabletLayout(getActivity()) ) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
				return;
			}else{
				DocumentFragment documentFragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
				if(documentFragment!=null)
					documentFragment.onActivityResult( getRequestCode(), Activity.RESULT_CANCELED, null);
				return;
			}
		}

		// contentType 1 sends the picker the full file path, 0 sends the folder, and any other
		// value cancels the same way as an unknown extension.
		if (contentType == 1)
		{
			currentPath = fileItem.getAbsolutePath();
		}
		else if (contentType == 0)
		{
			currentPath = fileItem.getPath();
		}
		else
		{
			if( DisplayUtil.isTabletLayout(getActivity()) ) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
				return;
			}else{
				DocumentFragment documentFragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
				if(documentFragment!=null)
					documentFragment.onActivityResult( getRequestCode(), Activity.RESULT_CANCELED, null);
				return;
			}
		}

		// Filters also apply to setText. Clearing them first lets the existing name appear
		// unfiltered; the file-name filters then apply only to what the user types.
		editText.setFilters(new InputFilter[] {});
		editText.setText(fileItem.name);
		editText.setHighlightColor(getResources().getColor(ColorRes.cm_edit_text_highlight));
		editText.setNextFocusUpId(IdRes.common_actionbar_image_button);
		// Selecting the whole name lets the first keystroke replace it.
		editText.setSelection(0, editText.getText().length());
		editText.requestFocus();

		filter = new InputFilterBuilder(getActivity());
		// Blocking special characters applies only to typed input, because the filters are
		// installed after setText.
		filter.setBlockSpecialChars(true);
		editText.setFilters(filter.build());

		// This raw path is replaced by the shorter label from updateFolderLabel at the end of this
		// method.
		folderText.setText(fileItem.path);
		int nIconID = com.privenex.common.StorageIcon.getIconResId(fileItem.path);
		locationIcon.setImageResource(nIconID);

		LinearLayout btn = (LinearLayout) getView().findViewById(IdRes.saveas_btn);
		// Opens a folder picker with request code 50, which onActivityResult matches. The class is
		// loaded by name: FileListActivity when custom branding is on, otherwise
		// FmFileSelectActivity.
		btn.setOnClickListener(new View.OnClickListener()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v)
			{
				Class<Activity> localclass;

				if (B2BConfig.customBrandingEnabled)
					localclass = (Class<Activity>) ClassLoaderUtil.loadClass("com.privenex.filemanager.FileListActivity");
				else
					localclass = (Class<Activity>) ClassLoaderUtil.loadClass("com.privenex.filemanager.FmFileSelectActivity");

				Intent goFileListActivityIntent = new Intent(getActivity(), localclass);
				goFileListActivityIntent.putExtra("key_current_file", currentPath);
				goFileListActivityIntent.putExtra("key_service_type", syncServiceType);
				goFileListActivityIntent.putExtra("key_interanl_mode", 13);
				goFileListActivityIntent.putExtra("key_storage_type", 1);
				goFileListActivityIntent.putExtra("key_current_folder", fileItem.path);
				goFileListActivityIntent.putExtra("INTCMD", commandId);
				startActivityForResult(goFileListActivityIntent, 50);
			}
		});

		// Without flag D, the folder button and location row are hidden, so the folder stays at
		// the default computed above.
		if (!B2BConfig.isFlagDEnabled())
		{
			btn.setVisibility(View.GONE);
			getView().findViewById(IdRes.saveas_location).setVisibility(View.GONE);
		}

		Button okButton = (Button) getView().findViewById(IdRes.common_actionbar_text_button);
		// Removing the previous watcher keeps a repeat call from stacking two watchers on the same
		// field.
		if (textWatcher != null)
			editText.removeTextChangedListener(textWatcher);
		textWatcher = new FileNameWatcher(okButton);
		editText.addTextChangedListener(textWatcher);

		// Starting state: a clashing name shows the attention message with saving disabled, while
		// an empty name disables saving without the message.
		if (isValidName(editText.getText().toString()) == true)
		{
			setSaveButtonEnable(true);
		}
		else
		{
			attentionMessageLayout.setVisibility((isEmptyName(editText.getText().toString()) == false) ? View.VISIBLE : View.GONE);
			setSaveButtonEnable(false);
		}
		 
		updateFolderLabel();
		applyStyle();
	}

	protected void applyStyle(){
		// Both backgrounds follow eStyleType, and the padding keeps the same left and right inset
		// on the styled field.
		int resId = GUIStyleInfo.getTextFieldSelector(eStyleType);
		editText.setBackgroundResource(resId);
		editText.setPadding(getResources().getDimensionPixelSize(DimenIds.common_text_left_padding), 0,
				getResources().getDimensionPixelSize(DimenIds.common_text_left_padding), 0);
		resId = GUIStyleInfo.getMoreButtonSelector(eStyleType);
		((LinearLayout) getView().findViewById(IdRes.saveas_btn)).setBackgroundResource(resId);
	}

	public void setResultListener( DialogResultListener listener){
		resultListener = listener;
	}

	private boolean isEmptyName(String strCheck)
	{
		// Null, "" and whitespace-only text such as "   " all count as empty.
		boolean bRet = true;

		if (strCheck == null)
			return bRet;

		if (TextUtils.isEmpty(strCheck))
			return bRet;

		if (TextUtils.isEmpty(strCheck.trim()))
			return bRet;

		return false;
	}

	/**
	 * On the save-as screen this toggles the action-bar button. In the dialog it is skipped until
	 * the dialog is set and has a positive button.
	 */
	private void setSaveButtonEnable(boolean bEnable)
	{
		if( bEnable ) {
			if( DisplayUtil.isTabletLayout(getActivity()) ) {
				// Relies on actionBarHelper, which initSaveParams creates only on the save-as
				// screen when an input intent exists.
				actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_ENABLE);
			}
			else if (dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
		}
		else {
			if( DisplayUtil.isTabletLayout(getActivity()) ) {
				actionBarHelper.executeCommand(ActionBarCmd.SET_BTN_DISABLE);
			}
			else if (dialog != null && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
		}

	}

	private void updateFolderLabel(){

		// Label example: with root "/sdcard/Save", a path equal to the root shows "/",
		// "/sdcard/Save/Docs" shows "/Docs", and a path outside the root shows the root path
		// itself.
		String rootPath = getRootPath();
		String label = rootPath;

		if (fileItem.path.equals(rootPath))    {
			label =  "/";
		}
		else if (fileItem.path.startsWith(rootPath)) {
			label = fileItem.path.substring(rootPath.length());
		}

		// An empty label, for instance from an empty path, is shown as "/".
		if (TextUtils.isEmpty(label)) {
			label = "/";
		}
		folderText.setText(label);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        super.onActivityResult(requestCode, resultCode, data);
		// Canceled pickers leave the folder and button state unchanged.
		switch( resultCode ){
			case Activity.RESULT_OK:
				break;
			default:
				return;
		}

		// Only the folder picker's request code 50 is handled here.
		if (requestCode != 50)
			return;

		if (data == null)
			return;

		// The picked folder becomes the save folder, and the picker's key_storage_type value
		// replaces syncServiceType.
		fileItem.path = data.getExtras().getString("key_current_folder");
		syncServiceType = data.getExtras().getInt("key_storage_type");
		updateFolderLabel();
        locationIcon.setImageResource(com.privenex.common.StorageIcon.getIconResId(fileItem.path));

		// The name is checked again because a clash depends on the folder: "Report" may exist in
		// the old folder but be free in the new one.
		String name = editText.getText().toString();
		if (isValidName(name) == true)
		{
			setSaveButtonEnable(true);
			attentionMessageLayout.setVisibility(View.GONE);
		} else {
			attentionMessageLayout.setVisibility((isEmptyName(name) == false) ? View.VISIBLE : View.GONE);
			setSaveButtonEnable(false);
		}
	}

	@Override public void onActivityCreated(Bundle saveInstanceState){
		super.onActivityCreated(saveInstanceState);
		// These lookups must finish before initSaveParams, the watcher or onActivityResult touch
		// the views.
		mtvFormatText 		= (TextView)		getView().findViewById( IdRes.saveas_editformat );
		locationIcon		= (ImageView)		getView().findViewById( IdRes.save_location_icon );
		textErrorMessage 	= (TextView) 		getView().findViewById( IdRes.save_error );
		attentionMessageLayout = (LinearLayout) getView().findViewById( IdRes.save_attention_layout);
		editText 			= (EditText) 		getView().findViewById( IdRes.saveas_editname );
		folderText 			= (TextView)		getView().findViewById( IdRes.saveas_folder );

		// Only the save-as screen initializes here. In the dialog the input comes from setIntent instead.
		if( DisplayUtil.isTabletLayout(getActivity()) ) {
			initSaveParams();
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		if(rootView != null) {// 이전에 inflate된 View가 있는지 체크
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent != null) // rootView가 이미 붙어있는 경우 제거
				parent.removeView(rootView);
		}

		// If inflation throws InflateException, the exception is dropped and the view from an
		// earlier call, or null on the first call, is returned.
		try {
			rootView = inflater.inflate(LayoutIds.fm_saveas_dialog, container, false);
		} catch (InflateException e) { }
		return rootView;
	}

	@Override public void onDestroy()
	{
		// textErrorMessage is set only after onActivityCreated; its root view supplies the window
		// used to hide the keyboard.
		if (textErrorMessage != null)
			DisplayUtil.hideKeyboard(textErrorMessage.getRootView());

		super.onDestroy();
	}

	private void hideKeyboard()
	{
		// A focused view is needed for the window token; with no focus nothing happens.
		if (getActivity().getWindow().getCurrentFocus() != null)
		{
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onAction(int iCmd) {
		EditText	editText 	= (EditText) getView().findViewById( IdRes.saveas_editname );
		String		strName 	= editText.getText().toString().trim();
		String 		strNewFile 	= "";
		
		// Target example: folder "/docs", trimmed name "Report" and label ".docx" give
		// "/docs/Report.docx".
		strNewFile = fileItem.getPath() + "/" + strName + mtvFormatText.getText();

		// When the custom handler, checkpoint session and save policy all apply, the result is
		// sent from a Runnable given to DocumentState.checkAndRun, and this branch does not call
		// isValidName.
		if(B2BConfig.hasCustomHandlerE() && B2BConfig.hasCheckpointSession() && SdkSettingsHolder.getInstance().getConfig().savePolicy.requiresCheck(strNewFile)){
			final String dialogPath = strNewFile;
			final Runnable runnable = new Runnable() {
				@Override public void run() {
					EditText editText = (EditText) getView().findViewById(IdRes.saveas_editname);
					editText.removeTextChangedListener(textWatcher);
					Intent nullIntent = new Intent();
					nullIntent.putExtra( "key_new_file", dialogPath );
					// Same delivery as the branch below, using the precomputed path; in the dialog
					// the fragment is taken from DocumentActivity.
					if(DisplayUtil.isTabletLayout(getActivity()))
					{
						getActivity().setResult(Activity.RESULT_OK, nullIntent);
						getActivity().finish();
					}
					else
					{ 	
						// The dialog routes "txt" files to the result listener, or to the activity
						// when no listener is set. Other files go to the document fragment.
						if(fileItem != null && fileItem.ext.equalsIgnoreCase("txt")){
							if (resultListener != null) resultListener.onDialogResult( getRequestCode(), Activity.RESULT_OK, nullIntent);
							else ((ToolbarActivity)getActivity()).onActivityResult2( getRequestCode(), Activity.RESULT_OK, nullIntent);
						}else{
							DocumentFragment fragment = ((DocumentActivity)getActivity()).getDocumentFragment();    
							if(fragment!=null)
								fragment.onActivityResult( getRequestCode(), Activity.RESULT_OK, nullIntent);
							else
								((ToolbarActivity)getActivity()).onActivityResult2( getRequestCode(), Activity.RESULT_OK, nullIntent);
						}
					}
				}
			};
			DocumentState.checkAndRun(getActivity(), dialogPath, runnable);
			return;
		}
		
		if( isValidName(strName)==true ){
			// The watcher is removed first, so text changes after the result is sent no longer
			// toggle the button.
			editText.removeTextChangedListener(textWatcher);
			Intent nullIntent = new Intent();
			nullIntent.putExtra( "key_new_file", strNewFile );	
			
			// The save-as screen returns the path as its activity result and closes.
			if(DisplayUtil.isTabletLayout(getActivity()))
			{
				getActivity().setResult(Activity.RESULT_OK, nullIntent);
				getActivity().finish();
			}
			else
			{ 	
				if(fileItem != null && fileItem.ext.equalsIgnoreCase("txt")){
					if (resultListener != null) resultListener.onDialogResult( getRequestCode(), Activity.RESULT_OK, nullIntent);
					else ((ToolbarActivity)getActivity()).onActivityResult2( getRequestCode(), Activity.RESULT_OK, nullIntent);
				}else{
					// Non-txt files go to the document fragment, found through DocumentActivity or
					// else by the tag "office"; if none is found, the activity's onActivityResult2
					// gets the result.
					DocumentFragment fragment;
					if(getActivity() instanceof DocumentActivity){
						fragment = ((DocumentActivity)getActivity()).getDocumentFragment();
					}else{
						fragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentByTag("office"); //TODO document fragment id
					}
					
					if(fragment!=null)
						fragment.onActivityResult( getRequestCode(), Activity.RESULT_OK, nullIntent);
					else
						((ToolbarActivity)getActivity()).onActivityResult2( getRequestCode(), Activity.RESULT_OK, nullIntent);
				}

			}
		}else{
			// An empty or clashing name only shows an error toast, and the form stays open.
			ToastManager.instance.showAt(getActivity(), com.privenex.base.file.FileErrorUtil.getErrorMessage(getActivity(), -3), Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL, 0, 0);
		}
	}
	
	
	
	/**
	 * 
	 * 파일 이름을 입력하는 text field의 변화를 감지한다.
	 */
	private class FileNameWatcher implements TextWatcher
	{
		public FileNameWatcher(Button okBtn){};
		
		@Override
		public void afterTextChanged(Editable s)
		{
			// This callback only disables saving; enabling is left to onTextChanged.
			if (isValidName(s.toString()) == false){
				attentionMessageLayout.setVisibility((isEmptyName(s.toString()) == false) ? View.VISIBLE : View.GONE);
				setSaveButtonEnable(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// The text is trimmed before checking, so "  .hidden" is caught by the leading-dot
			// rule below.
			String str = s.toString().trim();
			int length = str.trim().length();
			editText.setTextColor(Color.BLACK);

			// Blank text disables saving but hides the clash message, since there is no name to
			// clash.
			if (length == 0)
			{
				attentionMessageLayout.setVisibility(View.GONE);
				setSaveButtonEnable(false);
				return;
			}
			else if (str.charAt(0) == '.')
			{
				ToastManager.instance.showRes(getActivity(), StringIds.base_err_invalid_file_name);
				setSaveButtonEnable(false);
				return;
			}
			else
			{
				attentionMessageLayout.setVisibility(View.GONE);
			}

			// A clashing, non-empty name shows the attention message; a free name enables saving.
			if (isValidName(str) == false)
			{
				if (isEmptyName(str) == false)
					attentionMessageLayout.setVisibility(View.VISIBLE);

				setSaveButtonEnable(false);
			}
			else
			{
				setSaveButtonEnable(true);
			}
		}
	}
	
	public void	setDialog(AlertDialog _dlg)
	{
		dialog = _dlg;
	}
	
	/**
	 * In the dialog this must be set before initSaveParams runs; the save-as screen ignores it.
	 */
	public void setIntent(Intent intent) {
		nullIntent = intent;
	}
	
	public void setRequestCode(int code)
	{
		requestCode = code;
	}
}
