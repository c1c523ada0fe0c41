/*
 * Saves the open document on a delay and finishes the activity when the save cannot run.
 * startExitSave forces the engine's modified flag and, one second later, runs the save command
 * unless the document is remote or has category 0. A failure sets preference 214 to 1 and finishes
 * the activity after another second. Each step is appended to a log file beside the document.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.os.Handler;

import com.privenex.common.preference.AppPreferences;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.DocumentSession;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

import app.ui.AppLog;

import java.io.FileWriter;
import java.io.IOException;

public class ExitSaveHelper
{
	private DocumentFragment fragment;
	
	private Activity activity;
	private DocumentSession docInfo;
	private Handler handler;

	public ExitSaveHelper(DocumentFragment fragment)
	{
		this.fragment = fragment;
		
		activity = fragment.getActivity();
		docInfo = (DocumentSession) fragment.getDocInfo();
		handler = new Handler();
	}
	
	private void writeLog( String logBuf )
	{
		// Entries are appended to AutoSaveLOG.txt in the document's own folder with no separator
		// between them.
		int nIndex = docInfo.getFilePath().lastIndexOf('/');
		String filePath = docInfo.getFilePath().substring( 0, nIndex );
		docInfo.getFilePath().substring( nIndex );
		
		FileWriter w = null;
		try
		{
			w = new FileWriter( filePath + "/AutoSaveLOG.txt", true );
			w.append( logBuf );			
		}
		catch( IOException e )
		{
			AppLog.logStackTrace(e.getStackTrace());
		}
		finally
		{
			if( w != null )
				try{w.close();}catch(IOException e){AppLog.logStackTrace(e.getStackTrace());}
		}
	}

	private Runnable saveTask = new Runnable()
	{
		@Override
		public void run()
		{
			writeLog("/Open-End/Save-Start");
			
			// Remote documents and documents without a category cannot be saved.
			if( (docInfo.isRemote() == true) || (docInfo.getCategory() == 0) )
			{
				writeLog( "/Can't save document type" );
				onSaveFailed();
				return;
			}
			
			fragment.runDocFunction(CmdFunction.DOC_SAVE);
			
			writeLog("/Save-Close");
		}	
	};
	
	private Runnable finishTask = new Runnable()
	{
		@Override
		public void run()
		{			
			writeLog("/Save-End");
			activity.finish();
		}
	};
	
	public void onSaveFailed()
	{
		AppPreferences.getInstance().setInt(activity, 214, 1);
		// The preference is written first, so it is stored before finishTask closes the activity
		// one second later.
		handler.postDelayed(finishTask, getDelay());
	}
	
	public void startExitSave()
	{
		if(B2BConfig.customBrandingEnabled)
			return;	
		
		EvInterface.getInterface().ISetForceDocumentModified(true);
		handler.postDelayed(saveTask, getDelay());

	}
	
	private int getDelay()
	{
		return 1000;
	}
}
