/*
 * Saves the open document through the engine in several ways: in place, optionally after copying
 * the current file to a "_backup" sibling on a background task; through a save-as screen or dialog
 * whose result comes back as DOC_SAVEAS; to a temp copy; or encrypted. Menu messages arrive in
 * onActivityMessage and commands in onCommand, and both end in EvInterface.ISaveDocument or, for
 * MFile formats, ISaveMFile. Before saving, the orientation is locked and canSave is set on the
 * shared DocumentInfo. onDocumentEvent, the completion callback, dismisses progress, clears
 * canSave, unlocks orientation, runs sharing and secure callbacks, and forwards ON_SAVE_AFTER.
 * saveMenu records whether the last request came from save (1) or save-as (0), which picks the
 * custom activity and is passed to the form.
 */
package com.privenex.document.function.save;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.privenex.common.AuthorHelper;
import com.privenex.common.account.AccountManager;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.message.ToastManager;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.preference.AppPreferences;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.command.FileShare;
import com.privenex.office.DocumentInfo;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.SaveType;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.DocumentState;
import com.privenex.porting.ErrorReporter;
import com.privenex.porting.FileOutput;
import android.os.StatFs;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.sdk.ISecureCallBack.CALLBACK_TYPE;
import com.privenex.sdk.IUserCustomActivity.CUSTOM_TYPE;
import com.privenex.sdk.SdkSettingsHolder;
import app.ui.AppLog;
import app.fileutil.Defaults;
import app.fileutil.StoragePaths;
import app.externalapi.DocTypeHelper;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;
import app.core.util.KeyboardUtil;

import java.io.File;
import java.io.IOException;

public class DocumentSaveFunction implements SaveCallback {
	protected DocumentFragment fragment;
	protected DocumentInfo docInfo;
	protected int saveMenu = 0;  //0: save_as, 1:save menu selected

	public DocumentSaveFunction(DocumentFragment actFrg) {
		fragment = actFrg;
		docInfo = fragment.getDocInfo();
	}

	/**
	 * Copies srcFile to destFile only when the target volume has room, and returns true only if
	 * the copy and both closes succeed. A successful backup is announced to the media scanner.
	 */
	private boolean backupFile(PLFile srcFile, PLFile destFile) {
		boolean bBackup = false;
		long lEnableSize = 0;
		long oldFileSize = 0;
		long blockSize = 0;
		try {
			// StatFs throws IllegalArgumentException for an unusable parent directory. The
			// partial target is then removed and a toast is shown.
			StatFs stats = new StatFs(destFile.getParent());
			lEnableSize = stats.getAvailableBlocksLong();
			blockSize = stats.getBlockSizeLong();
		} catch (IllegalArgumentException e) {
			destFile.delete();
			ToastManager.instance.showFragmentRes(fragment, StringIds.toastpopup_unable_to_create_backup_file);
			return bBackup;
		}
		PLFileInputStream in = null; 
		FileOutput out = null; 
		try {			
			oldFileSize = srcFile.length();
			// free space needed: the file plus half its size, at most 2.5 MB extra
			long expectedFileSize  = (oldFileSize > 5242880) ? oldFileSize + 2621440 : oldFileSize + oldFileSize/2;
			in = new PLFileInputStream(srcFile);
			out = new FileOutput(destFile);
			
			// Space is compared in blocks. For example, a 10 MB file needs 10485760 + 2621440 =
			// 13107200 bytes, which is 3200 blocks of 4096. A 2 MB file needs 2097152 + 1048576 =
			// 3145728 bytes. When there is too little space, the just-opened target is deleted, no
			// toast is shown and false is returned.
			if(lEnableSize < expectedFileSize/blockSize){
				destFile.delete();
			} else {
				int size = 0;
				int bufferSize = 65536;
				// Copies in 64 KB chunks, advancing by the count that copyTo reports until the
				// original length is reached.
				while (size < oldFileSize) {
					int readBcount = in.copyTo(size, bufferSize, out);
					size += readBcount;
				}
				bBackup = true;
			}
		} catch (Exception e) {
			AppLog.logStackTrace(e.getStackTrace());
			ToastManager.instance.showFragmentRes(fragment, StringIds.toastpopup_unable_to_create_backup_file);
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				AppLog.logStackTrace(e.getStackTrace());
				// A failed close turns a finished copy into a failure, so no media scan runs for a
				// file that may be incomplete.
				bBackup = false;
			}
		}
		if (bBackup)
			scanMediaFile(destFile.toString());
		return bBackup;
	}
	/**
	 * Inserts "_backup" before the last extension, so "/sdcard/a.docx" becomes
	 * "/sdcard/a_backup.docx". A path without a '.' gives an empty path.
	 */
	private String backupPath() {
		String backupPath = "";
		String path = docInfo.getFilePath();
		int pos = path.lastIndexOf('.');
		if (pos < 0)
			return "";
		backupPath = path.substring(0, pos);
		backupPath += "_backup";
		backupPath += "." + path.substring(pos+1);
		File backupFile = new PLFile(backupPath);
		int purePathPos = backupPath.lastIndexOf('/');
		int pureNameSize = backupPath.length() - purePathPos;
		if (pureNameSize < Defaults.defaultTimeout + 5)      
			backupPath = backupFile.getAbsolutePath();
		else
			backupPath = "";
		return backupPath;
	}
	/**
	 * Returns true only when the permission check with code 12 passes. Callers use true to choose
	 * the backup-then-save path and false to save directly.
	 */
	protected boolean checkStoragePermission() {
		boolean ret = false;
		if (AppPreferences.getInstance().checkPermission(fragment.getActivity(), 12, false)) {
			ret = true;
		}
		return ret;
	}
	/**
	 * Runs the backup off the main thread and then saves in onPostExecute. The save therefore
	 * always follows the backup, whether or not the backup succeeded. The save progress is shown
	 * before the copy starts.
	 */
	protected class BackupTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			PLFile refPath = new PLFile(docInfo.getFilePath());
			String backupPath = backupPath();
			PLFile fileBackup = new PLFile(backupPath);
			// An empty path means the name had no extension or was too long, so no backup is made
			// but the save still happens.
			if (!backupPath.isEmpty())
				backupFile(refPath, fileBackup);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			saveDocument();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fragment.showProgress2(ProgressViewType.SAVE, false);
		}
	}
	/**
	 * Broadcasts a media-scan request for the path through the fragment so other apps see the new
	 * or changed file.
	 */
	protected void scanMediaFile(String filePath) {
		final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		final Uri fileUri = Uri.fromFile(new File(filePath));
		mediaScanIntent.setData(fileUri);
		fragment.sendHostBroadcast(mediaScanIntent);
	}
	@Override
	public void onCommand(CmdFunction cmd, Object... args) {
		switch (cmd) {
			case DOC_SAVE:
				// Without storage permission no backup can be written, so the document is saved
				// directly.
				if (!checkStoragePermission()) {
					saveDocument();
				} else {
					BackupTask backup = new BackupTask();
					backup.execute();
				}
				break;
			case DOC_SAVEAS:
				onSaveAsResult((Intent) args[0]);
				break;
		default:
			break;
	}
	}
	
	@Override
	public void onActivityMessage(ActivityMsg msg, Object... args) {
		
		switch (msg) {
			case ON_SAVE:
			case ON_SAVE_MULTIINSTANCE: 
			{
				// saveMenu 1 makes startSaveAsActivity prefer the custom save activity. Documents
				// in state 1 or 2 with a save activity configured are sent to that form instead of
				// being saved in place.
				saveMenu = 1;
				int state = docInfo.getState();
				if(B2BConfig.hasSaveActivity() && (state == 1 || state == 2)){	
					showSaveAsDialog();
				} else  {
					saveIfNeeded();
				}
				break;
			}
			case ON_SAVE_BACK:
				// Back-navigation saves to a temporary copy and leaves the document's own file
				// alone.
				saveInPlace();
				break;
			case ON_SAVEAS:
			case ON_SAVEAS_RESULT_MULTIINSTANCE: 
			{
				saveMenu = 0;
				showSaveAsDialog();
				break;
			}
			case ON_SAVE_ENCRYPTION:
				saveEncrypted();
				break;
		default:
			
			break;
	}
	}
	/**
	 * Copies the editor's modified flag into DocumentState.modified. It then saves in place only
	 * for secure-file configurations or encrypted local files; every other document goes to the
	 * save-as form.
	 */
	protected void saveIfNeeded() {
		if(EvInterface.getInterface().IDocumentModified_Editor() || EvInterface.getInterface().IPDFUpdated())
			DocumentState.modified = true;
		boolean open_encrypt = FileUtil.isEncryptedFile(docInfo.getFilePath());
		if (SdkSettingsHolder.getInstance().hasSecureFile() || (open_encrypt && !docInfo.isRemote()))
		{
			if (!checkStoragePermission()) {
				saveDocument();
			} else {
				BackupTask backup = new BackupTask();
				backup.execute();
			}
			
		} else {
			showSaveAsDialog();
		}
	}
	/**
	 * Not applied to OpenXML formats. When encrypting, the account password is passed as the
	 * second argument; when decrypting, as the first. Any failure is reported and the save
	 * continues.
	 */
	private void setZipPassword(Boolean isEncrypt)
	{
		if (docInfo.isOpenXmlFormat())
		{
			AppLog.logDebug("Contoso", "setEncryptZipPassword() skip encrypt/decrypt");
			return;
		}
        AppLog.logDebug("Contoso", "setEncryptZipPassword() isEncrypt=" + isEncrypt);
        
		try {
			String password = AccountManager.getInstance(fragment.getActivity()).getPassword();
			if(isEncrypt)
				EvInterface.getInterface().ISetZipPassword(null, password);
			else
				EvInterface.getInterface().ISetZipPassword(password, null);
		} catch (Exception e) {
			ErrorReporter.getInstance().report();
		}
    }
	protected void showSaveAsDialog() {
		
		// The keyboard is hidden first so it is not left over the save-as form.
		KeyboardUtil.hideKeyboard(fragment, fragment.getSurfaceView().getWindowToken());
		
		startSaveAsActivity();
	}

	/**
	 * Builds the save-as intent from the custom save activity (after a save request), else the
	 * custom save-as activity, else createCustomIntent. That last one returns null here, so
	 * without an override nothing is shown.
	 */
	protected void startSaveAsActivity() {
		
		int nOrgLen = docInfo.getContentMode();
		
		Intent saveasIntent = null;
		boolean open_encrypt = FileUtil.isEncryptedFile(docInfo.getFilePath());
		// Encrypted files add 65536 to the content mode passed as key_content_mode, so the form
		// sees both values in one int.
		if (open_encrypt)
			nOrgLen += 65536;
		
		if( B2BConfig.hasSaveActivity() && saveMenu == 1 ){ 
			saveasIntent = SdkSettingsHolder.getInstance().getConfig().customActivity.getCustomActivity2(CUSTOM_TYPE.SAVE);
		} else if( B2BConfig.hasSaveAsActivity() ) {  
			saveasIntent = SdkSettingsHolder.getInstance().getConfig().customActivity.getCustomActivity2(CUSTOM_TYPE.SAVEAS);
		}  
		
		if(saveasIntent == null){   
			saveasIntent = createCustomIntent();
		}
		
		if(saveasIntent != null){ 
			// On larger screens (not the phone's layout, as the save-as form reads it) without B2B
			// activities, save-as is shown as a dialog. Its extras are filled only for category 5,
			// and for 7 on MFile builds.
			if(!(DisplayUtil.isPhoneLayout(fragment.getActivity()) == true) && (B2BConfig.hasSaveActivity() == false && B2BConfig.hasSaveAsActivity() == false)){	 
				if (docInfo.getCategory() == 5) {
					saveasIntent.putExtra("key_filename", docInfo.getFormatId());
					saveasIntent.putExtra("key_current_file", docInfo.getFilePath());
					saveasIntent.putExtra("key_content_mode", nOrgLen);
					saveasIntent.putExtra("key_save_menu", saveMenu);
				}
				if (B2BConfig.isMFileBuild() && docInfo.getCategory() == 7) {
					saveasIntent.putExtra("key_filename", docInfo.getFormatId());
					saveasIntent.putExtra("key_current_file", docInfo.getFilePath());
					saveasIntent.putExtra("key_content_mode", nOrgLen);
					saveasIntent.putExtra("key_save_menu", saveMenu);
				}
				fragment.showDialogWithRequestCode(DialogViewType.SAVE_AS_VIEW, saveasIntent, 12, "save_as_view");
			} else {		
				saveasIntent.putExtra("key_filename", docInfo.getFormatId());
				saveasIntent.putExtra("key_current_file", docInfo.getFilePath());
				saveasIntent.putExtra("key_content_mode", nOrgLen);
				saveasIntent.putExtra("key_save_menu", saveMenu);
				// Request code 12 is used for both the dialog and the activity, so either result
				// is handled the same way.
				fragment.startActivityForResult(saveasIntent, 12);
			}
		}
	}

	/**
	 * Handles the save-as form's result, in which key_new_file holds the target path. The save is
	 * dropped when the current type is below 7 and differs from the new path's type.
	 */
	protected void onSaveAsResult(Intent data) {
		if (data == null || docInfo == null) {
			return;
		}

		String newPath = data.getStringExtra("key_new_file");
		String current = docInfo.getFilePath();
		int curType = DocTypeHelper.getInstance().getDocTypeForFileName(current);
		int newType = DocTypeHelper.getInstance().getDocTypeForFileName(newPath);
		if ((curType < 7 && curType < 12) && (curType != newType)) {
			return;
		}
		

		// Writes the default author into summary fields 2 and 4 before the engine writes the new
		// file.
		EvInterface.getInterface().ISetSummaryData(2, null, AuthorHelper.getDefaultAuthor(this.fragment.getActivity()), null);
		EvInterface.getInterface().ISetSummaryData(4, null, null, AuthorHelper.getDefaultAuthor(this.fragment.getActivity()));
		
		fragment.onActivityMessage(ActivityMsg.ON_SAVE_BEFORE, 0, 0, 0, 0, SaveType.SAVE_AS);
		
		fragment.showProgress2(ProgressViewType.SAVE, true);
		lockOrientation();
		// Dirty documents in category 1 or 6 are reflowed before saving so the saved layout
		// matches the edits.
		if((docInfo.getCategory() == 1 || docInfo.getCategory() == 6) && fragment.isDocumentDirty()) {
			fragment.runDocFunction(CmdFunction.DOC_REFLOW);
			
		}

		docInfo.setCanSave(true);
		docInfo.setVisible(true);
		// The new path is stored as the sync key, and visible is set to true. SyncSaveFunction's
		// completion reads both to tell a save-as from a plain save.
		docInfo.setSyncKey(newPath);
		boolean mfileBuild = B2BConfig.isMFileBuild();
		boolean mfileFormat = ((docInfo.getFormatId() == 18) && mfileBuild);
		boolean mfilePlatform = B2BConfig.isMFilePlatform();
		boolean packageFormat = ((docInfo.getFormatId() == 32) || (docInfo.getFormatId() == 30) || (docInfo.getFormatId() == 31));		
		// The MFile branch never calls ISaveDocument, so it dismisses the progress, clears canSave
		// and resets the orientation itself through a posted runnable.
		if (mfileFormat || (mfilePlatform && packageFormat)) {
			// Reads the current MFile data back and writes it to the new path in one synchronous
			// step. No engine save event is awaited here.
			EvInterface.getInterface().ILoadMFileData(current);
			long nMFID = EvInterface.getInterface().IOpenMFile(current, "r");
			byte[] pData = new byte[EvInterface.getInterface().IGetLengthMFile(nMFID)];
			EvInterface.getInterface().IReadMFile(nMFID, pData);
			EvInterface.getInterface().ICloseMFile(nMFID);
			EvInterface.getInterface().ISaveMFile(newPath, false);
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					fragment.dismissProgress2(ProgressViewType.SAVE);
					docInfo.setCanSave(false);
					resetOrientation();
				}
			});
		} else {
			// Legacy formats use option 0 and all others use 2; saveDocument and saveEncrypted use
			// the same rule.
			int nOption = (docInfo.isLegacyFormat()) ? 0 : 2;
			
			
			EvInterface.getInterface().ISaveDocument(newPath, nOption);
		}
		// Moves the opened-file entry from the old path to the new one so the list tracks the file
		// now being edited.
		EvInterface.getInterface().DeleteOpenedFileList(current);
		EvInterface.getInterface().AddOpendFileList(newPath, docInfo.getRootPath());

	}
	
	/**
	 * Saves over the document's current path. Author and ON_SAVE_BEFORE are applied first, then
	 * the orientation is locked and canSave is set, matching the steps of onSaveAsResult.
	 */
	protected void saveDocument() {
		EvInterface.getInterface().ISetSummaryData(4, null, null, AuthorHelper.getDefaultAuthor(fragment.getActivity()));
		
		fragment.onActivityMessage(ActivityMsg.ON_SAVE_BEFORE, 0, 0, 0, 0, SaveType.SAVE);
		
		// In the callers shown, permission being held means the save came through BackupTask,
		// which already showed this progress; the check keeps it from being shown twice.
		if (B2BConfig.isSaveProgressEnabled() && checkStoragePermission() == false){
			fragment.showProgress2(ProgressViewType.SAVE, false);
		}
		lockOrientation();
		// Unlike save-as, only category 1 is reflowed here.
		if(docInfo.getCategory() == 1 && fragment.isDocumentDirty()) {
			fragment.runDocFunction(CmdFunction.DOC_REFLOW);
			
		}

		docInfo.setCanSave(true);
		if(B2BConfig.company == B2BConfig.COMPANY_LIST.DOORAY)
		{
			setZipPassword(false);
		}
		int nOption = (docInfo.isLegacyFormat()) ? 0 : 2;
		
		EvInterface.getInterface().ISaveDocument(docInfo.getFilePath(), nOption);
	}

	private void saveInPlace(){
		
		String current = docInfo.getFilePath();
		
		// Keeps only the file name, so "/sdcard/docs/a.docx" is written as a.docx inside the
		// engine temp folder with option 1.
		String tempFileName = current.substring(current.lastIndexOf(File.separator) + 1);
		String newPath = FileUtil.appendSeparator(StoragePaths.Folders.engineTempPath()) + tempFileName;
		B2BConfig.setFeature57(newPath, B2BConfig.getConfigString());
		EvInterface.getInterface().ISaveDocument(newPath, 1);

	}
	
	/**
	 * Re-saves the document at its own path with encryption flag 8 added, so the option becomes
	 * 10, or 8 for legacy formats.
	 */
	protected void saveEncrypted() {
		
		if (B2BConfig.isSaveProgressEnabled()){
			fragment.showProgress2(ProgressViewType.SAVE, false);
		}
		lockOrientation();
		String current = docInfo.getFilePath();

		// Forces the modified flag so the engine writes the file even when there are no edits,
		// since encryption alone must still produce a new file.
		if ( !EvInterface.getInterface().IDocumentModified_Editor() ) {
			EvInterface.getInterface().ISetForceDocumentModified( true );
		}
		
		if(B2BConfig.company == B2BConfig.COMPANY_LIST.DOORAY)
		{
			setZipPassword(true);
		}
		int nOption = (docInfo.isLegacyFormat()) ? 0 : 2;
		nOption |= 8;
		EvInterface.getInterface().ISaveDocument(current, nOption);
	}

	/**
	 * Pins the current orientation, using the sensor variant, so a rotation cannot recreate the
	 * activity mid-save. resetOrientation undoes this when the save completes.
	 */
	private void lockOrientation() {
		if (fragment.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	private void resetOrientation() {
		fragment.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	/**
	 * Called when a save finishes. params[0] holds the engine result code, of which 1 and -19 lead
	 * to sharing a saved file.
	 */
	@Override
	public void onDocumentEvent(FileShare fileShare, Object... params) {
		fragment.dismissProgress2(ProgressViewType.SAVE);
		fragment.dismissProgress2(ProgressViewType.PDF_EXPORT);

		if(!(docInfo.isModified()) ) {

			// The undo history is reset only for a clean, unmodified document that was being
			// saved. This must run before canSave is cleared below, which would otherwise fail the
			// check.
			if( (docInfo.isVisible() || docInfo.canSave()) && !docInfo.isDirty() ) {
				if(!B2BConfig.isUndoResetDisabled())
					EvInterface.getInterface().ISetResetUndoData();
			}
		}
		
		docInfo.setCanSave(false);
		
		DisplayUtil.setKeepScreenOn(fragment.getActivity(), false);
		
		resetOrientation();
		
		boolean isSaved = false;
		if (fileShare != null && fileShare.isSaved())
			isSaved = true;
		// The secure callback receives OPEN_IN when the save was made for sharing and SAVE for an
		// ordinary save.
		if (B2BConfig.hasSecureCallback()) {
			if (isSaved) {
				SdkSettingsHolder.getInstance().getConfig().secureCallback.onCallback(CALLBACK_TYPE.OPEN_IN);
			} else {
				SdkSettingsHolder.getInstance().getConfig().secureCallback.onCallback(CALLBACK_TYPE.SAVE);
			}
		}
		if (isSaved) {
			int result = (Integer) params[0];
			// Every other result still resets the share state, so a failed save does not leave a
			// pending share behind.
			if (result == -19 || result == 1 ) {
				fileShare.shareFile();
				fileShare.reset();
			} else {
				fileShare.reset();
			}
			// For this company setting, a share-triggered save clears visible and dirty and
			// returns without sending ON_SAVE_AFTER.
			if (B2BConfig.company == B2BConfig.COMPANY_LIST.JISU) {
				docInfo.setVisible(false);
				docInfo.setDirty(false);
				return;
			}
		} else if (B2BConfig.isConfigReloadSupported() && B2BConfig.isConfigReloadRequired()) {
			B2BConfig.initFromContext(fragment.getActivity());
		}
		
		fragment.onActivityMessage( ActivityMsg.ON_SAVE_AFTER, 0, 0, 0, 0, params );
	}

	@Override
	public void onFinish() {
		
	}
	
	/**
	 * Hook for subclasses to supply a save-as intent when no custom activity is configured; this
	 * base returns null.
	 */
	protected Intent createCustomIntent()
	{
		return null;
	}
}
