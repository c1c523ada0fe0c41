/*
 * Adapts the save flow for the document view. It redirects save requests to save-back or save-as
 * according to configuration, state and template status, and turns the engine's save result code
 * into an error toast. It builds the save-as intent, choosing a custom activity when one is
 * configured. The intent is launched as an activity or, on non-phone devices without custom
 * activities, as a dialog, both with request code 12.
 */
package com.privenex.document.function.save;

import android.content.Intent;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.message.ToastManager;
import com.privenex.common.preference.AppPreferences;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.command.FileShare;
import com.privenex.office.DocumentSession;
import com.privenex.office.LocalDocumentView;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.porting.B2BConfig;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.SdkSettingsHolder;

import app.ui.AppLog;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;

public class SaveAction extends SyncSaveFunction
{
	private static final String LOG_TAG = "c";
	
	public SaveAction(DocumentFragment fragment)
	{
		super(fragment);
	}
	
	@Override
	public void onActivityMessage( ActivityMsg msg, Object... userData )
	{
		boolean multiInstance = msg == ActivityMsg.ON_SAVE_MULTIINSTANCE;
		boolean isTemplateFile = ((LocalDocumentView)docInfo).isTemplateFile();
		int state = docInfo.getState();
		// States 1 to 4 count as save-as states; with both PDF options on, a plain save there
		// becomes save-as, e.g. state 2 with ON_SAVE and no save-back turns into ON_SAVEAS.
		boolean isSaveAsState = state == 1 || state == 2 || state == 3 || state == 4;
		boolean forceSaveAs = isSaveAsState && B2BConfig.isPdfSaveAsRequired() && B2BConfig.isPdfEditSupported();
		
		// Save-back takes priority: a plain ON_SAVE becomes ON_SAVE_BACK even for a template, and
		// multi-instance saves are never redirected to save-as.
		if ( msg == ActivityMsg.ON_SAVE && B2BConfig.useSaveBackOnSave() )
			msg = ActivityMsg.ON_SAVE_BACK;
		else if( multiInstance == false && (forceSaveAs || isTemplateFile))
			msg = ActivityMsg.ON_SAVEAS;
			
		super.onActivityMessage(msg);
	}
	
	@Override
	public void onDocumentEvent( FileShare command, Object... userData )
	{
		super.onDocumentEvent( command, userData );

		((LocalDocumentView)docInfo).initTemplateFlag();
		
		int id = 0;
		// userData[0] must be an Integer result code; codes -19, 1 and 48 show nothing, and any
		// code not listed, including 0, shows the unknown-error message.
		switch( (Integer)userData[0] ) {
		case -19:
			break;
		case -1:
			AppLog.d( LOG_TAG, "kPoErrMemory = " );
			id = StringIds.cm_not_enough_memory;
			break;
		case -16:
			AppLog.d( LOG_TAG, "kPoErrFileCreate = " );
			id = StringIds.fm_err_insufficient_memory;
			break;
		case -17:
			AppLog.d( LOG_TAG, "kPoErrFileWrite = " );
			id = StringIds.cm_err_file_write;
			break;
		case -18:
			AppLog.d( LOG_TAG, "kPoErrFileStorage = " );
			id = StringIds.fm_err_insufficient_memory;
			break;
		case 1:
			break;
		case 48:
			AppLog.d( LOG_TAG, "kPoRepairedPage = " );
			break;
		case 32:
			AppLog.d( LOG_TAG, "kPoDocumentTruncated = " );
			id =StringIds.dm_open_document_truncated;
			break;
		default:
			AppLog.d( LOG_TAG, "kPoErrInternal = " );
			id = StringIds.fm_err_unknown;						
		}
		
		// id stays 0 for the silent codes, so only a code that set a message id produces a toast.
		if( id > 0 )
			ToastManager.instance.showFragmentRes(fragment, id);
	}

	@Override
	protected Intent createCustomIntent()
	{
		return new Intent(fragment.getActivity(), SaveAsEditActivity.class);
	}
	
	@Override
	protected boolean checkStoragePermission()
	{
		int state = docInfo.getState();
		// Only states 0 and 4 qualify, and only when preference 12 is set; it defaults to false.
		return (state == 0 || state == 4) 
								&& AppPreferences.getInstance().getBoolean(fragment.getActivity(), 12, false);
	}
	
	@Override
	protected void startSaveAsActivity()
	{
		int contentMode = docInfo.getDocumentTypeId();
		
		if( contentMode == 7 && fragment.isDocumentDirty() )
		{
			ToastManager.instance.showText(fragment.getActivity(), fragment.getString(StringIds.pdf_can_not_save_in_reflowtext));
			return;
		}
		
		// Flag the content mode for normal documents on this kind of storage.
		if( (docInfo.getState() == 0) && FileUtil.isExternalStorage(docInfo.getFilePath()) )
		{
			// Adds 65536, setting bit 16, so a mode of 3 is sent as 65539.
			contentMode += 65536;
		}

		Intent intent = null;
		// A custom save activity is used only for save menu 1; otherwise a configured save-as
		// activity is tried, and a null from either falls back to createCustomIntent.
		if( B2BConfig.hasSaveActivity() && saveMenu == 1) {
			intent = SdkSettingsHolder.getInstance().getConfig().customActivity.getCustomActivity2(IUserCustomActivity.CUSTOM_TYPE.SAVE);
		} else if( B2BConfig.hasSaveAsActivity() )
			intent = SdkSettingsHolder.getInstance().getConfig().customActivity.getCustomActivity2(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);

		if( intent == null ) {
			intent = createCustomIntent();
		}
		
		intent.putExtra("key_filename", docInfo.getFormatId());
		intent.putExtra("key_current_file", docInfo.getFilePath());
		intent.putExtra("key_content_mode", contentMode);
		intent.putExtra("key_save_menu", saveMenu);
		
		DocumentSession session = (DocumentSession) docInfo;
		if( session.getServiceType() != -1 )
		{
			intent.putExtra("key_sync_file_path", session.getSyncFilePath());
			intent.putExtra("key_sync_service_type", session.getServiceType());
			intent.putExtra("key_sync_target_id", session.getTargetId());
			intent.putExtra("key_sync_storage_id", session.getStorageId());
		}
		
		if( DisplayUtil.isPhone(fragment.getActivity()) == true || B2BConfig.hasSaveActivity() || B2BConfig.hasSaveAsActivity() )
			fragment.startActivityForResult(intent, 12);
		else
			fragment.showDialogWithRequestCode(DialogViewType.SAVE_AS_EDIT, intent, 12, "save_as_edit");
	}
}
