/*
 * Extends the save-as form with saving into a cloud sync folder. When the folder picker returns a
 * sync service type, the fragment stores the service, storage, target and path extras, resizes the
 * location icon and shows the sync path. On the save action with a sync service selected, it asks
 * CloudSyncManager whether the name already exists on the server. If it does not, the fragment
 * returns a temp-folder path plus the sync extras, either as the activity result on the save-as
 * screen or straight to the document fragment in the dialog. Without a sync service it falls back
 * to the inherited local save.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarView.ActionBarListener;
import com.privenex.filemanager.cloud.sync.CloudSyncManager;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.porting.PLFile;

import app.fileutil.StoragePaths;
import app.core.util.DisplayUtil;

public class SaveAsEditFragment extends SaveAsViewFragment implements ActionBarListener
{
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// super runs first: for request code 50 it updates the folder and sets syncServiceType
		// from key_storage_type. The lines below then overwrite syncServiceType with
		// key_sync_service_type, or -1 when that extra is absent.
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the sync fields as they were; unlike the base
		// class, no request code is checked here.
		switch( resultCode ){
			case Activity.RESULT_OK:
				break;
			default:
				return;
		}
		
		syncServiceType = data.getIntExtra("key_sync_service_type", -1);
		if(syncServiceType != -1)
		{
			syncFilePath = data.getStringExtra("key_sync_file_path");
			syncStorageId = data.getStringExtra("key_sync_storage_id");
			syncTargetId = data.getStringExtra("key_sync_target_id");
			// A sync folder gives the location icon a fixed 40 by 41.5 dp size.
			LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams)locationIcon.getLayoutParams());
			lp.width 	= DisplayUtil.dpToPx(getActivity(), 40);
			lp.height	= DisplayUtil.dpToPx(getActivity(), 41.5f);
			locationIcon.setLayoutParams(lp);
			// The sync path replaces the label that super set through updateFolderLabel; with no
			// path the label stays.
			if(syncFilePath != null)
				folderText.setText(syncFilePath);
		}
		
	}
	
	@Override public void onStart(){
		super.onStart();
		// The 40 by 41.5 dp icon size is applied again on each start while a sync service is
		// selected, not only right after a folder is picked.
		if(syncServiceType == -1)
			return;

		LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams)locationIcon.getLayoutParams());
		lp.width 	= DisplayUtil.dpToPx(getActivity(), 40);
		lp.height	= DisplayUtil.dpToPx(getActivity(), 41.5f);
		locationIcon.setLayoutParams(lp);
	}
	
	@Deprecated
	@Override
	public void onAction(int iCmd)
	{
		EditText	editText 	= (EditText) getView().findViewById( IdRes.saveas_editname );
		String		strName 	= editText.getText().toString().trim();
		String 		strNewFile 	= "";
		
		// Local target made of folder, trimmed name and extension label; in the sync branch it is
		// first put as key_new_file and then replaced.
		strNewFile = fileItem.getPath() + "/" + strName + mtvFormatText.getText();

		if(syncServiceType != -1)
		{
			CloudSyncManager sync = CloudSyncManager.getInstance(getActivity().getApplicationContext());
			String syncFilePathToAdd;
			// Server path example: folder "/" with "Report" and ".docx" gives "/Report.docx",
			// while folder "/Docs" gives "/Docs/Report.docx", so no double slash appears at the
			// root.
			if(syncFilePath.equals("/")){
				syncFilePathToAdd = "/" + strName + mtvFormatText.getText();
			}else{
				syncFilePathToAdd = syncFilePath + "/" + strName + mtvFormatText.getText();
			}
			
			// The name is checked against the server, not the local folder, because the save
			// target is remote.
			boolean bAlready = sync.fileExists(syncServiceType, syncStorageId, syncFilePathToAdd);
			// The name already exists on the server. The result is set to RESULT_CANCELED, but
			// only the save-as screen closes; the dialog stays open.
			if(bAlready){
				ToastManager.instance.showText(getActivity(), com.privenex.base.file.FileErrorUtil.getErrorMessage(getActivity(), -3));
				getActivity().setResult(Activity.RESULT_CANCELED);
				if( DisplayUtil.isTabletLayout( getActivity() ) ){
					getActivity().finish();
				}
				return;
			}
		
			// The watcher is removed before the result goes out, so later edits no longer toggle
			// the save button.
			editText.removeTextChangedListener(textWatcher);
			Intent nullIntent = new Intent();
			nullIntent.putExtra( "key_new_file", strNewFile );	
			if(syncServiceType != -1)
			{
				// For a sync save, key_new_file points into the engine temp folder under the same
				// name, and the four sync extras tell the receiver where the file belongs on the
				// server.
				strNewFile = new PLFile(StoragePaths.Folders.engineTempPath()).getAbsolutePath() + "/" + strName + mtvFormatText.getText();
				nullIntent.putExtra( "key_new_file", strNewFile );
				nullIntent.putExtra("key_sync_file_path", syncFilePath);
				nullIntent.putExtra("key_sync_target_id", syncTargetId);
				nullIntent.putExtra("key_sync_storage_id", syncStorageId);
				nullIntent.putExtra("key_sync_service_type", syncServiceType);
			}
			if(DisplayUtil.isTabletLayout(getActivity()))
			{
				getActivity().setResult(Activity.RESULT_OK, nullIntent);
				getActivity().finish();
			}
			else
			{
				// From the dialog the result goes straight to the fragment with id IdRes.fragment. If
				// that fragment is missing, the result is dropped.
				DocumentFragment documentFragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
				if(documentFragment!=null)
					documentFragment.onActivityResult( getRequestCode(), Activity.RESULT_OK, nullIntent);
			}
			return;
		}

		// Without a sync service, the base class checks the local name and delivers the result.
		super.onAction(iCmd);
	}
}
