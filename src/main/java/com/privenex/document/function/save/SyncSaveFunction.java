/*
 * Extends the save flow for documents tied to a sync service, where docInfo is also both a
 * LocalDocumentView and a DocumentSession. A save-as result first stores the sync target extras on
 * the session, and a plain save of a document with a sync path and storage id goes through
 * trySyncSave instead of the base logic. After a successful save, onDocumentEvent updates the
 * session path, state, media scan and recent list. It then launches the file manager's sync
 * activity when syncing is flagged and delivers finish requests through the handler.
 */
package com.privenex.document.function.save;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.command.FileShare;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.DocumentSession;
import com.privenex.office.LocalDocumentView;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.filemanager.data.db.FileManagerHelper;
import app.core.util.ClassLoaderUtil;

public class SyncSaveFunction extends DocumentSaveFunction {

	/**
	 * Created on the thread that builds this object, so finish runs on that thread's
	 * looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			fragment.finish();
		}
	};
	
	public SyncSaveFunction(DocumentFragment fragment) {
		super(fragment);
	}
	
	/**
	 * Returns false, so the base save runs, when the sync path or storage id is missing. Otherwise
	 * it saves or opens save-as and marks the document as syncing so the completion handler starts
	 * the sync activity.
	 */
	private boolean trySyncSave() {
		LocalDocumentView item = (LocalDocumentView) docInfo;
		if (item.getSyncFilePath() == null || item.getStorageId() == null)
			return false;
		
		if (item.getState() != 0) {
			showSaveAsDialog();
		} else if (!checkStoragePermission()) {
			saveDocument();
		} else {
			BackupTask backup = new BackupTask();
			backup.execute();
		}
		
		item.setSyncing(true);
		return true;
	}
	
	@Override
	public void onCommand(CmdFunction cmd, Object... args) {
		if (cmd == CmdFunction.DOC_SAVEAS) {
			// The sync extras must be stored before the base handler starts the engine save,
			// because completion reads them.
			readSyncExtras((Intent) args[0]);
			super.onCommand(cmd, args);
		}
		else {
			super.onCommand(cmd);
		}
	}
	
	@Override
	public void onActivityMessage(ActivityMsg msg, Object... args) {
		switch (msg) {
			case ON_SAVE:
			case ON_SAVE_MULTIINSTANCE: 
				// Only a sync save returns early; every other message, including a save that is
				// not synced, falls through to the base class.
				if (trySyncSave() == true)
					return;
		}
		super.onActivityMessage(msg);
	}
	
	@Override
	public void onFinish() {
		handler.sendEmptyMessage(0);
	}
	
	@Override
	public void onDocumentEvent(FileShare fileShare, Object... params) {
		super.onDocumentEvent(fileShare, params);
		
		LocalDocumentView document = (LocalDocumentView) docInfo;
		DocumentSession session = (DocumentSession) docInfo;
		
		int error = 0;
		// Result 1 and -19 mean success. -18 and -640002 map to toasts, and any other code shows
		// nothing.
		switch ((Integer) params[0]) {
		case 1:
		case -19:
			
			if (B2BConfig.company == B2BConfig.COMPANY_LIST.JISU) {
				if (fileShare != null && fileShare.isSaved()) {
					return;
				}
			}
			
			int nState = document.getState();
		    // A document in state 1 or 2 becomes state 0 only when the save left it unmodified and
		    // not dirty.
		    if (nState == 2 || nState == 1) {
		    	if (!docInfo.isModified() && !docInfo.isDirty()) {
		    		document.setState(0);
		    	}
			}
			
		    document.setSessionFilePath(docInfo.getFilePath());
			// visible was set by onSaveAsResult, so after a save-as the session follows the sync
			// key, which is the new path.
			if (document.isVisible())
				document.setSessionFilePath(docInfo.getSyncKey());
			if (!fragment.isSaveAsRequested() && !docInfo.isDirty())
				session.setSyncDone(true);
		    
			if (B2BConfig.isMediaScanEnabled()) {
				// Scans the title when dirty, the sync key after a save-as, and the file path
				// otherwise.
				if (docInfo.isDirty()) {
					scanMediaFile(docInfo.getTitle());
				} else if(docInfo.isVisible()) {
			    	scanMediaFile(document.getSyncKey());
				} else {
					scanMediaFile(document.getFilePath());
				}
			}
			if (fragment instanceof PdfEditorFragment && docInfo.isRemote()) {
				docInfo.setRemote(false);
			}
				
			docInfo.setVisible(false);
			fragment.onActivityMessage(ActivityMsg.ON_ACTIONBAR_TITLE_RENAME, 0, 0, 0, 0);

			
			// Service type -1 means readSyncExtras found no sync service, and only such local
			// files are added to the recent list.
			if (document.getFilePath() != null && document.getServiceType() == -1 && !docInfo.isDirty())
				FileManagerHelper.getInstance().addRecentFile(fragment.getActivity(), docInfo.getFilePath());
						
			if (!docInfo.isModified() && !docInfo.isDirty()) {
				((LocalDocumentView)docInfo).setState(0);
			}
			
			// A save made before closing either renders the pen thumbnail or posts to the handler,
			// which finishes the fragment.
			if (fragment.isSaveRequested()) {
				fragment.setSaveRequested(false);
				if (B2BConfig.isPenThumbnailEnabled())
					fragment.getDocFunction().runFunction(CmdFunction.GET_PAGE_THUMBNAIL_WITH_PEN);
				else
					this.handler.sendEmptyMessage(0);
			} else if (B2BConfig.isPenThumbnailEnabled())
				fragment.getDocFunction().runFunction(CmdFunction.GET_PAGE_THUMBNAIL_WITH_PEN);
			
			if (((DocumentSession)docInfo).isSyncing())
				startSyncActivity();
			
			// Dirty is cleared after all the checks above that read it, startSyncActivity's
			// included; moving it earlier changes the paths, scans and recent-file entries.
			docInfo.setDirty(false);
			break;
		case -18:
			error = StringIds.fm_err_insufficient_memory;
			break;
		case -640002: 
			error = StringIds.fm_property_no_save;
			break;
		}
		if (error > 0)
			ToastManager.instance.showFragmentRes(fragment, error);
	}
	
	/**
	 * Copies the sync target from the save-as result onto the session. Service type -1 leaves
	 * syncing untouched but resets the path, target id and storage id to null.
	 */
	protected void readSyncExtras(Intent data) {
		
		DocumentSession session = (DocumentSession) docInfo;
		
		int nServiceType = data.getIntExtra("key_sync_service_type", -1);
		String syncFilePath = null;
		String syncTargetId = null;
		String syncStorageId = null;
		
		if (nServiceType != -1) {
			syncFilePath = data.getStringExtra("key_sync_file_path");
			syncTargetId = data.getStringExtra("key_sync_target_id");
			syncStorageId = data.getStringExtra("key_sync_storage_id");

			session.setSyncing(true);
			session.setSyncPending(true);
		}
		
		session.setServiceType(nServiceType);
		session.setSyncFilePath(syncFilePath);
		session.setTargetId(syncTargetId);
		session.setStorageId(syncStorageId);
	}
	
	/**
	 * Chooses the path to sync: the sync key for a pending save-as, overridden by the title when
	 * the document is dirty. It launches the sync activity with request code 50, then clears
	 * syncing and pending so a later save does not start it again.
	 */
	protected void startSyncActivity() {
		
		DocumentSession document = (DocumentSession) docInfo;

		String filePath = document.getFilePath();
		if (document.isSyncPending() && docInfo.getSyncKey() != null)
			filePath = docInfo.getSyncKey();
		if (docInfo.isDirty() && docInfo.getTitle() != null)
			filePath = docInfo.getTitle();
		
		Class c = ClassLoaderUtil.loadClass("com.privenex.filemanager.FmSyncActivity");
		Intent in = new Intent(fragment.getActivity(), c);
		in.putExtra("key_current_file", filePath);
		in.putExtra("key_sync_file_path", document.getSyncFilePath());
		in.putExtra("key_sync_current_file", document.getCurrentFile());
		in.putExtra("key_sync_file_id", document.getSyncFileId());
		in.putExtra("key_sync_target_id", document.getTargetId());
		in.putExtra("key_sync_storage_id", document.getStorageId());
		in.putExtra("key_contentsrc", document.getContentSource());
		in.putExtra("key_sync_service_type", document.getServiceType());
		in.putExtra("key_sync_updatetime", document.getSyncUpdateTime());
		in.putExtra("key_sync_size", document.getSyncSize());
		in.putExtra("key_saveas", document.isSyncPending());	
		
		fragment.startActivityForResult(in, 50);
		
		document.setSyncing(false);
		document.setSyncPending(false);
	}
}
