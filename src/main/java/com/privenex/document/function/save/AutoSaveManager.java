/*
 * Runs timed auto save of the open document into the recovery folder. Start, resume or restart
 * posts one check after the configured interval. If the editor reports changes, the handler saves
 * the document to the recovery path through the engine. Ten seconds later it swaps the save
 * progress for the auto save progress while the session stays modified. saveIfModified then stores
 * the paths and state in preferences and clears the flag.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.privenex.common.preference.AppPreferences;
import com.privenex.common.progress.ProgressEditType;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.DocumentSession;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

import app.fileutil.StoragePaths;
import app.core.util.FileUtil;

public class AutoSaveManager
{
	private DocumentFragment fragment;
	
	private Activity activity;
	private DocumentSession docInfo;
	
	private int intervalMillis;
	private Handler autoSaveTimer;
	
	public AutoSaveManager(DocumentFragment fragment)
	{
		this.fragment = fragment;
		
		activity = fragment.getActivity();
		docInfo = (DocumentSession) fragment.getDocInfo();
		
		// Preference 17 holds minutes, default 2, so the default interval is 2 * 60 * 1000 =
		// 120000 ms.
		intervalMillis = AppPreferences.getInstance().getInt( activity, 17, 2 ) * 60 * 1000;	// minutes to millisec.
	}
	
	private boolean isAutoSaveEnabled()
	{
		boolean enabled =AppPreferences.getInstance().getBoolean(activity, 16, B2BConfig.isAutoSaveDefaultEnabled());
		// Only a session whose service type is -1 qualifies, so documents with any other service
		// type never auto save.
		boolean validService = docInfo.getServiceType() == -1;
		
		return enabled && validService;
	}

	/**
	 * Built with the no-argument constructor, so it is tied to the looper of the thread that
	 * creates this manager; the check runnable is posted here too, which lets stopAutoSave and
	 * pauseAutoSave cancel it through the same handler.
	 */
	private final Handler autoSaveHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if( docInfo.canSave() )
				return;
			
			// Skip auto save while another window is shown.
			if( fragment.isAnyDialogShowing() )
				return;

			fragment.onActivityMessage(ActivityMsg.ON_SAVE_BEFORE, 0, 0, 0, 0, PhBaseDefine.SaveType.SAVE_TEMP);
			
			String fileName = null;
			// The file name keeps its leading slash so it can be appended to the recovery folder:
			// "/sdcard/a/doc.docx" and "doc.docx" both give "/doc.docx".
			int nIndex = docInfo.getFilePath().lastIndexOf('/');
			if (nIndex < 0)
				fileName = "/" + docInfo.getFilePath();
			else
				fileName = docInfo.getFilePath().substring(nIndex);
			
			String filePath = FileUtil.normalizePath(StoragePaths.Folders.recoveryPath())
								+ fileName;
			
			// The session now points at the recovery copy and is marked modified; saveIfModified
			// reads both to store the paths and then clears the flag.
			docInfo.setModified(true);
			docInfo.setOriginalPath(filePath);
			
			fragment.showProgress2(ProgressViewType.SAVE, false);
			EvInterface.getInterface().ISaveDocument(filePath, 1);
			
			autoSaveTimer = new Handler();
			// A new Handler is made each round and the field keeps only the latest, which is the
			// one stopAutoSave can cancel.
			autoSaveTimer.postDelayed(finishAutoSaveTask, getSaveTimeout());
		}
	};
	
	private Runnable autoSaveCheck = new Runnable()
	{
		@Override
		public void run()
		{
			boolean modified = EditAPI.getInstance().isModified();
			
			if( modified )
				autoSaveHandler.sendEmptyMessage( 0 );
		}
	};
	
	private Runnable finishAutoSaveTask = new Runnable()
	{
		@Override
		public void run()
		{
			if (docInfo.isModified())
			{
				// Replace the save progress with the auto save progress.
				fragment.dismissProgress2(ProgressViewType.SAVE);
				fragment.showProgress2(ProgressEditType.AUTO_SAVE);
			}
		}
	};
	
	public void stopAutoSave()
	{
		// Unlike pauseAutoSave, this also cancels a pending progress swap from the last save
		// round.
		autoSaveHandler.removeCallbacks( autoSaveCheck );
		
		if( autoSaveTimer != null )
			autoSaveTimer.removeCallbacks( finishAutoSaveTask );
	}
	
	public void pauseAutoSave()
	{
		autoSaveHandler.removeCallbacks( autoSaveCheck );
	}
	
	public void startAutoSave()
	{		
		if( B2BConfig.customBrandingEnabled )
			return;
		
		if( !isAutoSaveEnabled() )
			return;
		
		autoSaveHandler.removeCallbacks( autoSaveCheck );
		autoSaveHandler.postDelayed( autoSaveCheck, intervalMillis );
	}
	
	public void saveIfModified(int saveType)
	{
		if( docInfo.isModified() )
		{			
			AppPreferences.getInstance().setAutoSavePath(activity, docInfo.getOriginalPath(), docInfo.getFilePath());
			AppPreferences.getInstance().setAutoSaveState( activity, docInfo.getFilePath(), docInfo.getState() );
			docInfo.setModified( false );
		}
		
		// The auto save progress is not dismissed when saving stops on an error, so dismiss it here.
		fragment.dismissProgress2(ProgressEditType.AUTO_SAVE);
	}
	
	public void resumeAutoSave()
	{
		if (B2BConfig.customBrandingEnabled)
			return;
		
		if( !isAutoSaveEnabled() )
			return;
		
		autoSaveHandler.postDelayed( autoSaveCheck, intervalMillis );
	}
	
	public void restartAutoSave()
	{
		if( B2BConfig.customBrandingEnabled )
			return;
		
		if( !isAutoSaveEnabled() )
			return;

		intervalMillis = AppPreferences.getInstance().getInt( activity, 17, 2 ) * 60 * 1000;	// minutes to millisec.
		
		autoSaveHandler.postDelayed( autoSaveCheck, intervalMillis );
	}
	
	private int getSaveTimeout()
	{		
		return 10000;
	}
}
