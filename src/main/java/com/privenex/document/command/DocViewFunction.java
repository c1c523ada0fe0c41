/*
 * Connects a document fragment to the native document engine. As the engine's view listener and
 * view callback, it turns engine events into fragment messages, dialogs and toasts: open, load
 * complete or fail, save, copy, page move and terminate. Commands come in through dispatchCommand,
 * which routes action bar, inline menu, activity message and activity result events to private
 * handlers, and through runFunction. State is shared through the EvInterface singleton and through
 * fields for view mode, reflow, password and upload status, and a pending handler that is notified
 * after a save. setActionBarHelper, setObjectPointsListener and setCloseHelper must run before the
 * engine callbacks that use them, and release drops the references at the end.
 */
package com.privenex.document.command;

import androidx.documentfile.provider.DocumentFile;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.FileUtils;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.privenex.common.account.AccountManager;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.message.ToastManager;
import com.privenex.common.preference.AppPreferences;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.FileInfoViewActivity;
import com.privenex.component.PasswordActivity;
import com.privenex.component.PasswordFragment;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.clipboard.ClipboardHelper;
import com.privenex.document.command.layout.CloseHandler;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.function.save.DocumentSaveFunction;
import com.privenex.document.function.save.SaveCallback;
import com.privenex.office.DocumentInfo;
import com.privenex.office.PhBaseDefine.ActionSubMode;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.handle.ObjectPointsListener;
import com.privenex.office.docview.view.DocViewCallback;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.print.PrintController;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.DocumentState;
import com.privenex.porting.ErrorReporter;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.sdk.ILoadFail;
import com.privenex.sdk.IUserConfig;
import com.privenex.sdk.SdkSettingsHolder;
import app.fileutil.MediaUtils.FeatureFlags;
import app.fileutil.StoragePaths;
import app.ui.AppLog;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class DocViewFunction implements EvListener.EngineViewListener, DocViewCallback
{
	protected DocumentFragment 		fragment;
	protected DocumentInfo 			docInfo;
	protected PhSurfaceView 		surfaceView;
	protected Activity				activity;
	
	// services
	protected ActionBarManager 		actionBarManager;	
	/**
	 * Receives the engine's object points; onObjectPoints forwards to it without a null check, so
	 * setObjectPointsListener must run before the engine reports points.
	 */
	protected ObjectPointsListener	pointsListener;
	/**
	 * Optional; onLoadFail checks it for null, but onTerminate calls it directly, so it must be
	 * set before a terminate event can arrive.
	 */
	private CloseHandler 			closeHelper;
	protected PrintController 		printController;
	
	/**
	 * Clipboard helper built in initHelpers; release nulls it, after which the null-checking
	 * getters return false and the others must not be called.
	 */
	protected ClipboardHelper 		docHelper;
	/**
	 * Created anew by each share action bar event (326); a save resets it, and isShareActive reads
	 * its saved state.
	 */
	protected FileShare 			shareHelper;
	/**
	 * A DocumentSaveFunction that receives save commands and, through onDocumentEvent, every
	 * engine save result that is not a print.
	 */
	protected SaveCallback 			saveFunction;
	/**
	 * onSearchMode forwards viewport changes only while this is set.
	 */
	private DocumentFragment.ViewportListener searchListener;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that built this object;
	 * engine callbacks use it to run reopen and zoom work after the callback returns.
	 */
	private Handler 				mainHandler;
	
	/**
	 * Replaced by a new HyperLinkHandler on each hyperlink run; result code 29 goes to its
	 * doExport, and release resets it.
	 */
	protected ExportHandler 		intentHandler;
	
	// save, exit, share status 
	private int 					viewMode;
	/**
	 * Flipped on every toggleReflow, but the engine mode only changes for categories 1 and 6.
	 */
	private boolean 				reflowMode;
	/**
	 * Set to true when onLoadFail gets -5 and never cleared in this class; it decides whether
	 * PasswordFragment state is reset and how the upload callback reports its result.
	 */
	private boolean 				passwordRequired = false;
	/**
	 * Supplied by the multi-instance save messages; onSaveDoc sends it message 1 once and then
	 * drops it.
	 */
	private Handler 				pendingHandler;	
	
	/**
	 * True from the moment an upload result triggers the follow-up encryption save until the next
	 * successful onSaveDoc reports that result.
	 */
	private boolean					encryptionSaved = false;
	/**
	 * Filled in by the upload result callback; the reason "user cancel" gives a toast instead of
	 * the fail dialog.
	 */
	private boolean					uploadFailed = false;
	private String					uploadReason = "";
	
	/**
	 * The positive button starts a plain save; clearing encryptionSaved first makes the next
	 * successful onSaveDoc start an upload instead of reporting an earlier upload result.
	 */
	private DialogInterface.OnClickListener uploadSaveListener = new DialogInterface.OnClickListener()
	{	
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if(which == DialogInterface.BUTTON_POSITIVE)
			{
				// start documnet save
				encryptionSaved = false;	// just save
				saveFunction.onActivityMessage(ActivityMsg.ON_SAVE);
			}
		}
	};
	
	/**
	 * The positive button goes to the upload confirmation, or to a no-network dialog; the neutral
	 * button reports through ErrorReporter; any other button does nothing.
	 */
	private DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener()
	{		
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			switch(which)
			{
			case DialogInterface.BUTTON_POSITIVE:
				showDoorayUpload();
				break;
				
			case DialogInterface.BUTTON_NEUTRAL:
				ErrorReporter.getInstance().report();
				break;
			}
		}
	};
	
	/**
	 * The order matters: activity, surface view and docInfo are read from the fragment before
	 * initEngineHandle and initHelpers, because ClipboardHelper is built from activity and
	 * docInfo. viewMode starts at 0 when flag P is enabled and at 1 otherwise.
	 */
	public DocViewFunction(DocumentFragment fragment)
	{
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.surfaceView = this.fragment.getSurfaceView();
		this.docInfo = this.fragment.getDocInfo();

		if(B2BConfig.isFlagPEnabled())
			viewMode = 0;
		else
			viewMode = 1;
		
		this.surfaceView.getFPS().lastTime = System.currentTimeMillis();
		
		initEngineHandle();
		initHelpers();
		this.printController = PrintController.getInstance();
		
		// A no-argument Handler binds to the current thread's looper, so the constructor must run
		// on a thread that has one.
		mainHandler = new Handler();
		
	}
	
	/**
	 * Leaving reflow sets print mode and sends DOC_REFLOW with true; entering reflow sets web mode
	 * and sends false. Both happen only for categories 1 and 6. Category 5 gets ISetViewMode(6) on
	 * every toggle, in either direction.
	 */
	private void toggleReflow()
	{
		if(reflowMode)
		{
			reflowMode = false;
			if(docInfo.getCategory() == 1 || docInfo.getCategory() == 6)
			{
				EvInterface.getInterface().ISetPrintMode();
				actionBarManager.executeCommand( ActionBarCmd.DOC_REFLOW, true );
			}	
		}
		else
		{
			reflowMode = true;
			if(docInfo.getCategory() == 1 || docInfo.getCategory() == 6)
			{
				EvInterface.getInterface().ISetWebMode();
				actionBarManager.executeCommand( ActionBarCmd.DOC_REFLOW, false );
			}
		}
		if(docInfo.getCategory() == 5)
			EvInterface.getInterface().ISetViewMode(6);
	}
	
	/**
	 * Handles the result of the password dialog (request 30). An open password of "exit" means the
	 * dialog was left: the activity finishes only when editing is not allowed, and otherwise the
	 * method returns without opening anything.
	 */
	private void openWithIntent(Intent data)
	{
		String oPwd = data.getStringExtra("key_open_password");
		String wPwd = data.getStringExtra("key_write_password");

		if(TextUtils.equals(oPwd, "exit")==true )
		{
			if(!FeatureFlags.isEditionAllowed())
				activity.finish();
			return;
		}

		boolean bEncryptedDoc = data.getBooleanExtra("key_write_encrypted_doc", false);
		
		surfaceView.getFPS().lastTime = System.currentTimeMillis();
		
		// The open mode is 1 for an unencrypted document, 2 when it is write-encrypted and a write
		// password was given, and 3 when it is write-encrypted and the password is empty. For
		// example, bEncryptedDoc true with wPwd "" gives isEmpty true and mode 3.
		int openMode = 1;
		if(bEncryptedDoc)
		{
			if(TextUtils.isEmpty(wPwd))
				openMode = 3;			
			else
				openMode = 2;
		}
		
		EvInterface.getInterface().IOpenEx(docInfo.getFilePath(), oPwd, wPwd, openMode, docInfo.getRootPath(), false, false);
		AppLog.logTraceEnd("IOpen", fragment.getOpenStartTime());
	}

	/**
	 * @brief show password dialog
	 */
	private void showPasswordDialog(boolean active, boolean multi)
	{
		// SOFT_INPUT_ADJUST_NOTHING keeps the soft keyboard of the password screen from resizing
		// the document window.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		
		Intent passIntent = new Intent(activity, PasswordActivity.class);
		passIntent.putExtra("key_write_encrypted_doc", active);
		passIntent.putExtra("key_auth_fail", multi);
		// Request code 30 brings the result back through onActivityResultCmd to openWithIntent.
		fragment.showDialogWithRequestCode(DialogViewType.PASSWORD, passIntent, 30, "password");			
	}
	
	/**
	 * With a network connection, shows the upload dialog, whose positive button saves through
	 * uploadSaveListener; without one, shows only a not-connected dialog.
	 */
	private void showDoorayUpload()
	{
		if( DisplayUtil.isNetworkConnected(activity) == true )
			fragment.showDialog2(DialogViewType.DOORAY_UPLOAD, uploadSaveListener);
		else
			fragment.showDialog2(DialogViewType.NETWORK_NOT_CONNECTION);
	}

	/**
	 * The handle is registered with the engine only when it is nonzero, but onPostDocLoad runs in
	 * every case.
	 */
	private void updateEngineHandle()
	{
		long nHandle = getNativeHandle();
		if(nHandle != 0)
			EvInterface.getInterface().SetInterfaceHandleAddress(nHandle);
		
		fragment.onPostDocLoad();
	}	

	/**
	 * Frees the native handle and stores 0, so that getNativeHandle reports none and
	 * initEngineHandle would create a new one.
	 */
	private void deleteEngineHandle()	
	{
		if(getNativeHandle() != 0)
		{
			EvInterface.getInterface().deleteInterfaceHandle(getNativeHandle());
			EvInterface.getInterface().setNativeInterfaceHandle(0);
		}
	}

	/**
	 * For a protected path the save runs only inside runWithStorageCheck's runnable; the return
	 * keeps the direct save below from also running.
	 */
	private void saveAfterCheck()
	{
		if(SdkSettingsHolder.getInstance().getConfig().fileGuard.isProtected(docInfo.getFilePath()))
		{
			DocumentState.runWithStorageCheck(activity, docInfo.getFilePath(), new Runnable()
			{
				@Override
				public void run()
				{
					saveFunction.onActivityMessage(ActivityMsg.ON_SAVE);
				}
			});
			return;
		}
		saveFunction.onActivityMessage(ActivityMsg.ON_SAVE);
	}
	
	
	/**
	 * resultCode is not read here. Request codes 12, 21, 29 and 30 map to save-as, pen color,
	 * export and password open; any other code is ignored.
	 */
	protected void onActivityResultCmd(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
		case 12:
			saveFunction.onCommand(CmdFunction.DOC_SAVEAS, data);
			break;
			
		case 21:
			setPenColor(data);
			break;
			
		case 29:
			intentHandler.doExport(data);
			break;
		
		case 30:
			openWithIntent(data);
			break;
		}
	}
	
	public void runFunction(CmdFunction function, Object... params)
	{	
		handleFunction(function, params);
	}
	
	/**
	 * params[0] selects the sub-event and the rest is copied into param. For ACTIVITY_RESULT,
	 * params is {requestCode, resultCode, intent}, so param[0] is the result code and param[1] the
	 * Intent. params must hold at least one element, because copyOfRange with from 1 and to 0
	 * throws IllegalArgumentException.
	 */
	public void dispatchCommand(CmdType type, Object... params)
	{
		// the remaining arguments without params[0]
		Object[] param = Arrays.copyOfRange(params, 1, params.length, Object[].class);
		
		switch (type)
		{
			case ACTIONBAR_EVENT:
				dispatchActionBarEvent((Integer)params[0], param);
				break;
				
			case INLINEMENU_EVENT:
				dispatchInlineMenuEvent((Integer)params[0], param);
				break;
				
			case ACTIVITY_EVENT:
				dispatchActivityEvent((ActivityMsg)params[0], param);
				break;
				
			case ACTIVITY_RESULT:
				onActivityResultCmd((Integer)params[0], (Integer)param[0], (Intent)param[1]);
				break;
				
			default:
				break;
		}
	}
	
	public void onConfigChanged( Configuration config )
	{
		
	}
	
	/**
	 * Drops the activity, view and helper references; fragment and docInfo are kept. Removing all
	 * pending handler callbacks and messages stops a queued save notification from arriving after
	 * release.
	 */
	public void release()
	{
		this.activity = null;
		surfaceView = null;
		actionBarManager = null;
		shareHelper = null;
		saveFunction = null;
		
		docHelper.release();
		docHelper = null;
		
		if(intentHandler != null)
		{
			intentHandler.onExportReset();
			intentHandler = null;
		}
			
		if(pendingHandler != null)
			pendingHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * CHANGE_VIEW_MODE passes 1 and CHANGE_EDIT_MODE passes 0 to changeViewMode. Functions not
	 * listed are ignored. Each DOC_RUN_HYPERLINK replaces intentHandler with a new handler.
	 */
	protected void handleFunction(CmdFunction function, Object... params)
	{
		switch(function)
		{
		case UDPATE_ENGINE_HANDLE:
			updateEngineHandle();
			break;
		
		case DELETE_ENGINE_HANDLE:
			deleteEngineHandle();
			break;
		
		case CHANGE_VIEW_MODE:
			changeViewMode(1);
			break;
			
		case CHANGE_EDIT_MODE:
			changeViewMode(0);
			break;
			
		case DOC_REFLOW:
			toggleReflow();
			break;
			
		case DOC_HELP:
			showFileInfo();
			break;
		
		case DOC_SAVE:
		case DOC_SAVEAS:
			saveFunction.onCommand(function, params);
			break;
					
		case DOC_RUN_HYPERLINK:
			intentHandler = new HyperLinkHandler(fragment);
			intentHandler.startExport(params);
			break;		
		}
	}
	
	/**
	 * The color extra defaults to 0 when it is missing, and it is applied to the pen option view
	 * only while the fragment is in PEN_OPTION mode.
	 */
	protected void setPenColor(Intent result)
	{
		int color = result.getIntExtra("color_value", 0x00000000);
		Activity owner = activity;
		PenDrawOptionsView pendrawOption = (PenDrawOptionsView) owner.findViewById(IdRes.freedraw_pendraw_option);
		
		if(fragment.getActionMode() == PhActionMode.PEN_OPTION)
			pendrawOption.setOtherColor(color);
	}	
	
	@Override
	public void GiveWarning(int nErrorcode)
	{
		if (nErrorcode == -10000002)
			fragment.onActivityMessage(ActivityMsg.ON_BROKEN_FILE_READ_ONLY, 0, 0, 0, 0);
	}	
	
	@Override
	public void onSurfaceInitialized(int width, int height)
	{
		EvInterface.getInterface().IInitialize(width, height, 200);
		fragment.onActivityMessage(ActivityMsg.ON_INITIALIZED, 0, 0, 0, 0);
		Resources res = activity.getResources();
		
		EV.PROPERTIES property = EvInterface.getInterface().IGetProperties();
		property.byPageEdgeWidth = 0;
		property.dwBgColor = res.getColor(ColorRes.doc_bg_color);
		property.dwEdgeColor = res.getColor(ColorRes.doc_edge_color);
		property.dwOutlineColor = res.getColor(ColorRes.doc_outline_color);
		
		if(fragment.getDocInfo().getFormatId() == 15)
			property.nMakeThumbnailPages = 20;
		else
			property.nMakeThumbnailPages = 100;
		
		EvInterface.getInterface().ISetProperties(property);
		
		String uploadDocPath = null;
		// For this company setting the document path is registered as the upload path; an
		// exception goes to ErrorReporter instead of stopping initialisation.
		if(B2BConfig.company == B2BConfig.COMPANY_LIST.DOORAY)
		{
			uploadDocPath = fragment.getDocInfo().getFilePath();
			try
			{
				AccountManager.getInstance(activity).setUploadPath(uploadDocPath);
			}
			catch (Exception e)
			{
				  ErrorReporter.getInstance().report();
			}			
		}
		
		if(B2BConfig.company == B2BConfig.COMPANY_LIST.JISU)
		{
			reopenDocument(width, height, false);
		}
		else
		{
			reopenDocument(width, height, false);
		}
		
	}	
	
	/**
	 * The field takes the requested mode but is forced to 1 when D2 is restricted or the fragment
	 * does not support paging; the engine call receives the mode argument and the current bitmap
	 * size.
	 */
	protected void changeViewMode(int mode)
	{
		viewMode = mode;
		docInfo.getFormatId();
		if(!FeatureFlags.isNotRestrictedD2() || !fragment.isPagingSupported())
		{
			viewMode = 1;
		}

		// Outside guest mode, the window's orientation is set to the configuration's current
		// orientation.
		if(!FeatureFlags.isGuestMode())
		{
            DisplayUtil.setWindowOrientation(activity.getWindow(), activity.getResources().getConfiguration().orientation);	
        }
		
		EvInterface.getInterface().IChangeViewMode(mode, surfaceView.getBitmapWidth(), surfaceView.getBitmapHeight(), 1, 1, 1);
	}
	
	public void pauseDocument()
	{
		if(docHelper != null)
			docHelper.clearStoredClip();
	}
	
	public long getNativeHandle()
	{
		return EvInterface.getInterface().getNativeInterfaceHandle();
	}
	
	/**
	 * Returns false once docHelper has been released; otherwise returns whether the helper reports
	 * system text.
	 */
	public boolean isDocumentReady()
	{
		if(docHelper == null)
			return false;
		
		return docHelper.hasSystemText();		
	}
	
	@Override
	public void onCloseDoc()
	{
		AppLog.logInfo("PhDocViewFunction", "[onCloseDoc]");
		
		if(fragment != null)
			fragment.onActivityMessage(ActivityMsg.ON_CLOSE_DOC, 0, 0, 0, 0);
	}

	/**
	 * Codes 3 and 4 refresh the password part of the action bar; other codes are only logged.
	 */
	@Override
	public void onCoreNotify(int code)
	{
		AppLog.logInfo("PhDocViewFunction", "[onCoreNotify] code : " + code);
		
		switch(code)
		{
		case 3:
		case 4:
			actionBarManager.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_PASSWORD);
			break;
		}
	}	

	/**
	 * State 0 shows the cut toast and 1 the copy toast; both then store the copy in docHelper.
	 * State 2 shows the paste toast and returns without storing. Any other state stores the copy
	 * with no toast.
	 */
	@Override
	public void onEditCopyCut(int nPage, int nRangeStartPara, int nRangeStartCP, String sCopyString, String sCopyOfficeString, int nState)
	{
		switch (nState)
		{
		case 0:
			ToastManager.instance.showRes(activity, StringIds.cut_has_done);
			break;
		case 1:
			ToastManager.instance.showRes(activity, StringIds.copy_has_done);
			break;
		case 2:
			ToastManager.instance.showRes(activity, StringIds.paste_has_done);
			return;
		}
		
		if(docHelper != null)
			docHelper.onCopy(nPage, nRangeStartPara, nRangeStartCP, sCopyString, sCopyOfficeString);	
	}

	@Override
	public void onLoadComplete(int code)
	{
		AppLog.logInfo("PhDocViewFunction", "[onLoadComplete] code : " + code);
		
		fragment.onActivityMessage(ActivityMsg.ON_LOAD_COMPLETE, code, 0 , 0, 0);

		int docState = docInfo.getState();
		IUserConfig.ZOOM_TYPE zoomType = SdkSettingsHolder.getInstance().getConfig().userConfig.zoomType;
		
		if((docState == 1 && zoomType == IUserConfig.ZOOM_TYPE.DEFAULT) || !B2BConfig.isZoomTypeEnabled())
		{			
		}
		else if(B2BConfig.isZoomTypeEnabled() && zoomType!= IUserConfig.ZOOM_TYPE.DEFAULT)
		{
			
			// Posted so that the engine's zoom config is read after this callback returns. The
			// levels split the min-to-max range into quarters: nMinZoom 10000 and nMaxZoom 40000
			// give 7500 per step, so LEVEL1 is 17500, LEVEL2 25000, LEVEL3 32500, MAX 40000 and
			// MIN 10000. The constants apply only when the computed value is 0.
			mainHandler.post(new Runnable() 
			{
				public void run()
				{
					// Re-read inside the runnable, so a zoom type changed after posting is the one
					// applied; a type with no case leaves the height at 0.
					IUserConfig.ZOOM_TYPE zoomType = SdkSettingsHolder.getInstance().getConfig().userConfig.zoomType;
					
					EV.CONFIG_INFO configInfo = EvInterface.getInterface().IGetConfig();
					int defaultHeight = 0;
					int minNHeight = configInfo.nMinZoom;
					int maxNHeight = configInfo.nMaxZoom ;
					int perNHeight = (maxNHeight - minNHeight) / 4;
					switch (zoomType)
					{
						case LEVEL1:
							defaultHeight = minNHeight + perNHeight;
							if( defaultHeight == 0)
								defaultHeight = 17500;
							break;
							
						case LEVEL2:
							defaultHeight = minNHeight + perNHeight * 2;
							if( defaultHeight == 0)
								defaultHeight = 25000;
							break;
							
						case LEVEL3:
							defaultHeight = minNHeight + perNHeight * 3;
							if( defaultHeight == 0)
								defaultHeight = 32500;
							break;
							
						case MAX:
							defaultHeight = maxNHeight;
							if( defaultHeight == 0)
								defaultHeight =  40000;
							break;

						case MIN:
							defaultHeight = minNHeight;
							if( defaultHeight == 0)
								defaultHeight = 10000;
							break;

						default:
							break;
					}
					EvInterface.getInterface().ISetZoom(0, defaultHeight, 0, 0, 0, 0, 0, 0, 0, 0, 0);	
				}
			});
		}
		if(B2BConfig.company == B2BConfig.COMPANY_LIST.JISU)
		{
			// load complete를 받았으면 미디어스캔을 진행한다.
	        if(docInfo != null)
	        {
	            String path = docInfo.getFilePath();
	            File file = new PLFile(path);

	            // The scan broadcast goes out only for an existing file, and the file's Uri is
	            // given as the intent data.
	            if (file.exists())
	            {
	                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	                scanIntent.setData(Uri.fromFile(file));

	                activity.sendBroadcast(scanIntent);
	            }
	        }	
		}

	}

	@Override
	public void onLoadFail(int code)
	{
		AppLog.logError("PhDocViewFunction", "[onLoadFail] code : " + code);
		
		docInfo.setReadOnly(true);
		
		if(closeHelper != null && closeHelper.isClosing())
			closeHelper.close();
		else if(-38 != code)
			fragment.dismissProgress2(ProgressViewType.OPEN);
		
		// failures other than password errors end in an error dialog or a reopen
		if(code != -5 && code != -22 && code != -39 && code != -40)
		{
			// -41 clears the stored password and posts a retry in open mode 3 with no passwords,
			// showing no dialog.
			if(code == -41)
			{
				if (B2BConfig.isPasswordStoreEnabled())
					SdkSettingsHolder.getInstance().getConfig().passwordStore.clearEntry("password");
				
				mainHandler.post(new Runnable() {
					public void run()
					{
						EvInterface.getInterface().IOpenEx(docInfo.getFilePath(), null, null, 
								3, docInfo.getRootPath(), false, false);
					}
				});
				return;
			}
			
			int messageId = StringIds.dm_file_open_err;
			ILoadFail.LOADFAIL_TYPE type = ILoadFail.LOADFAIL_TYPE.ETC;
			
			switch (code)
			{
			case -50000:
			case -272:
			case -265:
				messageId = StringIds.dm_file_open_err_unsupport_file;
				type = ILoadFail.LOADFAIL_TYPE.UNSUPPORTED_FILE;
				break;
				
			// -110 asks through a dialog: positive reopens in mode 0 with the first flag true,
			// negative reopens with the second flag true, and any other button leaves the document
			// unopened.
			case -110:
				fragment.showDialog2(DialogViewType.READ_ONLY_FONT, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if(which == DialogInterface.BUTTON_POSITIVE)
						{
							mainHandler.post(new Runnable() {
								public void run()
								{
									EvInterface.getInterface().IOpenEx(docInfo.getFilePath(), null, null, 
											0, docInfo.getRootPath(), true, false);
								}
							});
						}
						else if(which == DialogInterface.BUTTON_NEGATIVE)
						{
							mainHandler.post(new Runnable() {
								public void run()
								{
									EvInterface.getInterface().IOpenEx(docInfo.getFilePath(), null, null, 
											0, docInfo.getRootPath(), false, true);
								}
							});
						}
					}
					
				}, Boolean.FALSE);
				return;
				
			case -33:
				messageId = StringIds.po_already_open;
				type = ILoadFail.LOADFAIL_TYPE.ALREADY_OPEN;
				break;
				
			case -25:
				messageId = StringIds.po_unsupported_encryption;
				type = ILoadFail.LOADFAIL_TYPE.UNSUPPORTED_FILE;
				break;
				
			case -22:
			case -40:
				type = ILoadFail.LOADFAIL_TYPE.PASSWORD_DIFF;
				break;
				
			case -7:
				messageId = StringIds.dm_document_edit_protect;
				type = ILoadFail.LOADFAIL_TYPE.NONE;
				break;
				
			case 32:
			case -4:
			case -1:
			case 0:
				messageId = StringIds.dm_file_open_err;
				type = ILoadFail.LOADFAIL_TYPE.OPEN_FAIL;
				break;
				
			case -5:
			case -39:
				messageId = StringIds.dm_open_password_error;
				type = ILoadFail.LOADFAIL_TYPE.NONE;
				break;
				
			case -3:
			case -2:
				messageId = StringIds.dm_file_open_err_unsupport_file;
				type = ILoadFail.LOADFAIL_TYPE.UNSUPPORTED_FILE;
				break;
				
			// For category 2 the open is retried through reopenDocument in encrypted mode 4; other
			// categories fall through to the extension-mismatch error.
			case -38:
				// retry as an encrypted document
				if(docInfo.getCategory() == 2)
				{
					mainHandler.post(new Runnable() {
						public void run()
						{
							reopenDocument(surfaceView.getBitmapWidth(), surfaceView.getBitmapHeight(), true);
						}
					});
					return;
				}
				messageId = StringIds.dm_file_open_err_ext_missmatch_file;
				type = ILoadFail.LOADFAIL_TYPE.OPEN_FAIL;
				break;
				
			// An unlisted code keeps the general open-error message and the ETC type.
			default:
				break;
			}
			
			// The external load-fail handler hears every type except NONE, and for OPEN_FAIL it
			// can turn the dialog off through showOpenFailDialog. For example, -7 gives NONE, so
			// the handler is skipped and the edit-protect error dialog is shown.
			boolean showErrorDialog = true;
			if(B2BConfig.isLoadFailListenerEnabled() && type != ILoadFail.LOADFAIL_TYPE.NONE
					&& SdkSettingsHolder.getInstance().getConfig().loadFailHandler != null)
			{
				SdkSettingsHolder.getInstance().getConfig().loadFailHandler.onLoadFail(type);
				if(type == ILoadFail.LOADFAIL_TYPE.OPEN_FAIL && !SdkSettingsHolder.getInstance().getConfig().userConfig.showOpenFailDialog)
					showErrorDialog = false;
			}
			
			if(showErrorDialog)
				fragment.showDialog2(DialogViewType.ERROR_EXIT, messageId);
			return;
		}
		
		// Only the password codes reach this point, so a stored password is cleared before asking
		// again.
		if (B2BConfig.isPasswordStoreEnabled())
			SdkSettingsHolder.getInstance().getConfig().passwordStore.clearEntry("password");
	
		// A local document appends a line to AutoSaveLOG.txt in its own folder, sets preference
		// flag 214 and finishes the activity; the password dialog below is still requested
		// afterwards.
		if (docInfo.isLocalSource())	{

			// For "/a/b/doc.docx", pos is 4, the folder is "/a/b" and savename is "/doc.docx",
			// which keeps the slash. The path must contain '/', because pos -1 makes substring
			// throw.
			int pos = docInfo.getFilePath().lastIndexOf('/');
			String autosavefolder = docInfo.getFilePath().substring(0, pos);
			String savename = docInfo.getFilePath().substring(pos);
			FileWriter logFile = null;
			
			try {
				// FileWriter is opened in append mode, so earlier log lines are kept.
				logFile = new FileWriter(autosavefolder+"/AutoSaveLOG.txt",true);
				logFile.append("[AutoSave][").append(savename).append("][Can't save document type]\n");
			} catch (IOException e) {
				
				AppLog.logStackTrace(new Throwable().getStackTrace());
				
			}
			finally
			{
				if( logFile != null )
				{
					try {
						logFile.close();
					} catch (IOException e) {
						
						AppLog.logStackTrace(new Throwable().getStackTrace());
					}
				}
			}
			
			AppPreferences.getInstance().setFlag(activity, 214, 1);
			activity.finish();
		}

		if(code == -5)
		{
			this.passwordRequired = true;
		}
		
		if (passwordRequired == false)
		{
			PasswordFragment.resetState();
		}
		
		// -39 and -40 mark the document as write-encrypted, and -22 and -40 as a failed
		// authentication. For example, -40 sets both flags, while -5 sets neither and asks for a
		// plain open password.
		boolean writeEncrypted = code == -39 || code == -40;
		boolean authFailed = code == -22 || code == -40;
		
		if(authFailed && B2BConfig.isLoadFailListenerEnabled() && SdkSettingsHolder.getInstance().getConfig().loadFailHandler != null)
		{
			SdkSettingsHolder.getInstance().getConfig().loadFailHandler.onLoadFail(ILoadFail.LOADFAIL_TYPE.PASSWORD_DIFF);
		}
		
		showPasswordDialog(writeEncrypted, authFailed);
		
	}
	
	@Override
	public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY stObjectPointArray)
	{		
		pointsListener.onObjectPoints(stObjectPointArray);
	}
	
	@Override
	public void onOpenComplete()
	{
		AppLog.logInfo("PhDocViewFunction", "[onOpenComplete]");
		
		fragment.onActivityMessage(ActivityMsg.ON_OPEN_COMPLETE, 0, 0, 0, 0);
	}

	/**
	 * dy 6 also shows a loading toast; in every case the GUI callback 11 is set and all values go
	 * to the fragment.
	 */
	@Override
	public void onPageMove(int curPage, int dx, int dy)
	{
		if(dy == 6)
			ToastManager.instance.showRes(activity, StringIds.dm_progress_loading);
		
		surfaceView.setGuiCallback(11);
		fragment.onActivityMessage(ActivityMsg.ON_PAGE_MOVE, curPage, dx, dy, 0);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.Q)
	public void onSaveDoc(int nCode, String strPath)
	{
		AppLog.logDebug("PhDocViewFunction", "[onSaveDoc] code : " + nCode + ", filePath : " + strPath);
		
		// On Android 10 and later the saved engine copy is written back to the browser folder
		// through the storage access framework.
		boolean haveStorageRoot = SdkSettingsHolder.getInstance().getConfig().userConfig.strUserBrowserRootUri != null;
		if(DisplayUtil.isAndroid10OrLater() && haveStorageRoot && nCode == 1 && docInfo.canSave())
		{
			AppLog.logInfo("PhDocViewFunction", "[onSaveDoc] support Android 10");
			File docPath;
			if(docInfo.isDirty())
			{
				docPath = new PLFile(docInfo.getTitle());
			}
			else if(docInfo.isVisible())
			{
				docPath = new PLFile(docInfo.getSyncKey());
			}
			else
			{
				docPath = new PLFile(docInfo.getFilePath());
			}

			String srcPath = docPath.getAbsolutePath();
			// Paths under the app data, cache, temp or external storage roots are not copied.
			if(srcPath.startsWith(StoragePaths.appDataPath)
					|| srcPath.startsWith(StoragePaths.cachePath)
					|| srcPath.startsWith(StoragePaths.tempPath)
					|| srcPath.startsWith(StoragePaths.externalPath))
			{
				// documents inside the app storage are left as they are
			}
			else
			{
				// The file of the same name in the engine temp folder is written to the tree. An
				// existing entry with that name is deleted and recreated with a MIME type taken
				// from the extension, and the copy goes out in "w" mode.
				File tgtPath = new PLFile(StoragePaths.Folders.engineTempPath(), docPath.getName());
				AppLog.logInfo("PhDocViewFunction", "[onSaveDoc] convert path : [" + srcPath + "] to " + tgtPath.getAbsolutePath());

				Uri browserRootUri = SdkSettingsHolder.getInstance().getConfig().userConfig.strUserBrowserRootUri;
				DocumentFile browserRootTreeUri = DocumentFile.fromTreeUri(activity.getApplicationContext(), browserRootUri);
				DocumentFile docUri = browserRootTreeUri.findFile(tgtPath.getName());
				if(docUri != null && docUri.exists())
				{
					docUri.delete();
					docUri = null;
				}
				if(docUri == null)
					docUri = browserRootTreeUri.createFile(
							MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtil.getExtension(docPath.getName())), tgtPath.getName());

				FileInputStream inputStream = null;
				OutputStream outputStream = null;
				try
				{
					inputStream = new PLFileInputStream(tgtPath);
					outputStream = activity.getContentResolver().openOutputStream(docUri.getUri(), "w");
					FileUtils.copy(inputStream, outputStream);
				}
				catch (Exception e)
				{
					AppLog.logStackTrace(e.getStackTrace());
				}
				finally
				{
					try
					{
						if(inputStream != null)
							inputStream.close();
						if(outputStream != null)
							outputStream.close();
					}
					catch( IOException e )
					{
						AppLog.logStackTrace(e.getStackTrace());
					}
				}
			}
		}

		// While printing, a save only produces the PDF; the save function, the pending handler and
		// the listeners are not told.
		if(printController.isPrintActive()){
			printController.makePdf();
			return;
		}

		saveFunction.onDocumentEvent(shareHelper, nCode);
		
		// A pending multi-instance caller gets message 1 once and is then cleared.
		if (pendingHandler != null)
		{
			pendingHandler.sendEmptyMessage(1);
			pendingHandler = null;
		}
		
		if (B2BConfig.isContinueAfterSaveEnabled() == true)
			fragment.continueAfterSave();
		
		if (B2BConfig.hasSettingListener() == true)
			SdkSettingsHolder.getInstance().getConfig().settingListener.onSettingChanged(docInfo.getFilePath(), fragment.isSaveAsRequested());
		
		// This company setting shows the saved toast only for a save that was not started by
		// share, save or save-as.
		if(B2BConfig.company == B2BConfig.COMPANY_LIST.JISU && !isShareActive() && !fragment.isSaveAsRequested() && !fragment.isSaveRequested())
			ToastManager.instance.showRes(activity.getApplicationContext(), StringIds.string_common_filesave_resultmsg_saved);
		
		// On code 1 the upload flow runs in two rounds. When encryptionSaved is set, this save
		// followed an upload, so its result is reported: a failure forces the document modified so
		// it can be saved again. Otherwise an upload starts, and its callback either triggers the
		// encryption save (when no password is required), whose onSaveDoc reports the result, or
		// reports the result directly.
		if(B2BConfig.company == B2BConfig.COMPANY_LIST.DOORAY)
		{
			AppLog.logDebug("Dooray", "onSaveDoc() result=" + nCode + ", mIsEncryptionSaved=" + encryptionSaved);
			switch(nCode)
			{
			case 1:
				
				if(encryptionSaved == true)
				{
					if(uploadFailed == true)
					{
						EvInterface.getInterface().ISetForceDocumentModified(true);

						if (uploadReason.contentEquals("user cancel")==false)
							fragment.showDialog2(DialogViewType.DOORAY_UPLOAD_FAIL, uploadSaveListener);
						else
							Toast.makeText(activity, StringIds.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
					}
					else
					{
						fragment.showDialog2(DialogViewType.DOORAY_UPLOAD_SUCCESS);
					}
					
					encryptionSaved = false;
				}
				else
				{
					try
					{
						AccountManager.getInstance(activity).upload(new AccountManager.UploadResultListener()
						{
							@Override
							public void onUploadResult(boolean result, String resultMsg)
							{
								AppLog.logDebug("Dooray", "OnUploadResult() result=" + result + ", reason=" + resultMsg);
								uploadFailed = result ? false : true;
								uploadReason = resultMsg;

								if(passwordRequired == false)
								{
									encryptionSaved = true;
									saveFunction.onActivityMessage(ActivityMsg.ON_SAVE_ENCRYPTION);									
								}
								else
								{
									if(uploadFailed == true)
									{
										if (uploadReason.contentEquals("user cancel")==false)
											fragment.showDialog2(DialogViewType.DOORAY_UPLOAD_FAIL, uploadSaveListener);
										else {
											Toast.makeText(activity, StringIds.IDS_MSG_DOORAY_UPLOAD_CANCEL, Toast.LENGTH_LONG).show();
										}
									}									
									else
									{
										fragment.showDialog2(DialogViewType.DOORAY_UPLOAD_SUCCESS);
									}									
								}
							}
						});
					}
					catch (Exception e)
					{
						// A failure to start the upload is treated like a failed upload: the
						// document is forced modified and the fail dialog is offered.
						AppLog.logStackTrace(e.getStackTrace());
						EvInterface.getInterface().ISetForceDocumentModified(true);
						fragment.showDialog2(DialogViewType.DOORAY_UPLOAD_FAIL, uploadSaveListener);
					}
				}
				break;
			}
		}
		
		// A remote document with an encrypted edit pending becomes local after a successful save,
		// and the action bar update is posted to this thread's looper.
		if(nCode == 1 && docInfo.isRemote() && PasswordFragment.encryptedEditPending)
		{
			docInfo.setRemote(false);
			Handler mHandle = new Handler();
			mHandle.post(new Runnable()
			{
				@Override
				public void run()
				{
					actionBarManager.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT);
				}
			});
		}
	}	

	@Override
	public void onSearchMode(int x, int y, int width, int height)
	{
		if(searchListener != null)
		{
			searchListener.onViewportChanged(x, y, width, height);
			fragment.setActionSubMode(ActionSubMode.NORMAL);
		}			
	}	

	@Override
	public void onTerminate()
	{
		AppLog.logError("PhDocViewFunction", "[onTerminate]");

		if(closeHelper.isClosing())
			closeHelper.close();
		else
			fragment.dismissProgress2(ProgressViewType.OPEN);
		
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(docInfo.canSave())
				{
					docInfo.setCanSave(false);
					
					if(!fragment.isMemoryAvailable())
						fragment.showDialog2(DialogViewType.ERROR_EXIT, StringIds.dm_open_document_truncated);
				}
				else
				{
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							fragment.dismissProgress2(ProgressViewType.SEARCH);
						}
					}, 2000);
					
					if(!fragment.isMemoryAvailable())
						fragment.showDialog2(DialogViewType.ERROR_EXIT, StringIds.cm_not_enough_memory);
				}
			}
		}, 100);
		
	}
	
	@Override
	public void onTotalLoadComplete()
	{
		AppLog.logInfo("PhDocViewFunction", "[onTotalLoadComplete]");
		
		fragment.onActivityMessage(ActivityMsg.ON_TOTOAL_LOAD_COMPLETE, 0, 0, 0, 0);
	}
	
	public boolean isDocSaveNeeded()
	{
		// Reports the helper's copied-image state; docHelper must not have been released.
		return docHelper.isCopiedImage();
	}
	
	/** False when the document's file is gone (e.g. deleted while the app was paused); a new document's file (the
	 *  launcher's key_new_file) is made by the engine after the editor's first resume. */
	public boolean isSourceValid()
	{
		// A null docInfo or a null path also counts as valid.
		String path = docInfo != null ? docInfo.getFilePath() : null;
		return path == null || path.equals(fragment.getActivity().getIntent().getStringExtra("key_new_file")) || new PLFile(path).exists();
	}
	
	/**
	 * Returns false after release; otherwise compares the helper's clip with the office clipboard.
	 */
	public boolean isDocLocked()
	{
		if(docHelper == null)
			return false;
		
		return docHelper.isSameAsOfficeClip();
	}		
	
	// The document's clipboard, kept by docHelper.
	public boolean isEqualToOfficeClipboard() {
		return docHelper.isSameAsOfficeClip();
	}

	public void setText(String text) {
		docHelper.setClipText(text);
	}

	public void clearClipboard() {
		docHelper.clearStoredClip();
	}

	public boolean hasClipboardText() {
		return docHelper.hasStoredContent();
	}

	public void updateClipboard() {
		docHelper.restoreClipText();
	}

	public boolean ownsSystemClipboard() {
		return docHelper.hasSystemText();
	}

	/** Printing is held back while the container runs restricted. */
	public boolean isPrintRestricted() {
		return B2BConfig.isRestricted();
	}

	public boolean isPasswordRequired()
	{
		return passwordRequired;
	}
	
	public boolean isReflowMode()
	{
		return reflowMode;
	}
	
	public boolean isShareActive()
	{
		// True only when a share was started and its helper reports that it has saved.
		return this.shareHelper != null && this.shareHelper.isSaved();
	}
	
	public boolean isReadOnlyDoc()
	{
		// The file path is checked first; the root path is checked only when it is non-null.
		if(FileUtil.isReadOnlyPath(docInfo.getFilePath()))
			return true;
		
		String baseModuleRoot = docInfo.getRootPath();
		
		if(baseModuleRoot != null)
		{
			if(FileUtil.isReadOnlyPath(baseModuleRoot))
				return true;
		}
		
		return false;
			
	}
	
    public boolean isEditMode()
    {
    	return viewMode == 1;
    }
    
    /**
     * A new handle is created only when none is stored, so a handle that is still registered from
     * before is reused.
     */
    protected void initEngineHandle()
    {
		if( EvInterface.getInterface().getNativeInterfaceHandle() == 0 )
			EvInterface.getInterface().setNativeInterfaceHandle(EvInterface.getInterface().IInitInterfaceHandleAddress());		
	}
	
	//////////////////////////////////////////////////////////////////////
	// dispatch events
	//////////////////////////////////////////////////////////////////////
	
    protected void dispatchActionBarEvent(int type, Object... values)
    {
    	switch(type)
		{			
		case 57:
			toggleReflow();
			break;
		case 87:
			showFileInfo();
			break;
		case 326:
			shareHelper = new FileShare(fragment);
			fragment.showDialog2(DialogViewType.SHARE, 60, shareHelper.getHandler(), fragment.getDocInfo());
			break;
		default:
			break;
		}
    }
    
    /**
     * Multi-instance saves pass the handler to notify in values[0]; save-as passes the Intent in
     * values[0] and the handler in values[1]. Messages not listed are ignored.
     */
    protected void dispatchActivityEvent(ActivityMsg type, Object... values)
    {
    	switch (type)
		{
    	case ON_SAVE_ENCRYPTION:
			saveFunction.onActivityMessage(type);
			break;	
    	case ON_DOORAY_EXIT:
    		fragment.showDialog2(DialogViewType.DOORAY_EXIT, exitListener);
    		break;
		case ON_SAVE_MULTIINSTANCE:
			pendingHandler = (Handler)values[0];
			saveFunction.onActivityMessage(type);
			break;
			
		case ON_SAVEAS_RESULT_MULTIINSTANCE:
			pendingHandler = (Handler)values[1];
			saveFunction.onCommand(CmdFunction.DOC_SAVEAS,  (Intent)values[0]);
			break;
			
		// Any earlier share state is reset first. The storage check path is used only for ON_SAVE
		// when both guard flags are on. For the upload company setting, both ON_SAVE and ON_SAVEAS
		// show the upload dialog instead of saving directly.
		case ON_SAVE:
		case ON_SAVEAS:
			if (shareHelper != null)
				shareHelper.reset();
			
			if (B2BConfig.isFileGuardEnabled() && B2BConfig.isSaveGuardEnabled() && type == ActivityMsg.ON_SAVE)
			{
				saveAfterCheck();
				break;
			}
					
			if(B2BConfig.company == B2BConfig.COMPANY_LIST.DOORAY)
				showDoorayUpload();
			else			
				saveFunction.onActivityMessage(type);
			break;
    	}
    }
    
    protected void dispatchInlineMenuEvent(int command, Object... values)
    {
    	switch (command)
    	{
	    	// Inline command 23 runs the hyperlink handler with the values that are left after the
	    	// command.
	    	case 23:
	    		handleFunction(CmdFunction.DOC_RUN_HYPERLINK, values);
	    		break;
    	}
    }
    
	//////////////////////////////////////////////////////////////////////
	// helpers
	//////////////////////////////////////////////////////////////////////
    
    public void setActionBarHelper(ActionBarManager actionBarHelper) 
    {
    	// Null is rejected because toggleReflow, onCoreNotify and onSaveDoc call the action bar
    	// manager without checking it.
    	if(actionBarHelper == null)
    		throw new IllegalArgumentException();
		
    	this.actionBarManager = actionBarHelper;
    }
	
	public void setObjectPointsListener(ObjectPointsListener pointsListener)
	{
		if(pointsListener == null)
    		throw new IllegalArgumentException();
		
		this.pointsListener = pointsListener;
	}	
	
	/**
	 * Runs from the constructor after activity and docInfo are set, because ClipboardHelper takes
	 * both.
	 */
	protected void initHelpers()
	{
		docHelper = new ClipboardHelper(activity, docInfo);
		saveFunction = new DocumentSaveFunction(fragment);
	}
	
	public void setCloseHelper(CloseHandler closeHandler)
	{
		this.closeHelper = closeHandler;
	}
	
	public void setSearchListener(DocumentFragment.ViewportListener listener)
	{
		this.searchListener = listener;
	}

	public void setDocPath(String path)
	{
		// Stores the given string as the helper's clip text; after release this does nothing.
		if(docHelper != null)
			docHelper.setClipText(path);	
	}
	
	public void clearDocState()
	{
		if(docHelper != null)
			docHelper.restoreClipText();	
	}
	
	protected void showFileInfo()
	{
		Intent intent;
		
		if (DisplayUtil.isTablet(activity))
			intent = new Intent(activity, FileInfoViewActivity.class);
		else
			intent = new Intent(activity, FileInfoViewActivity.class);
		
		intent.putExtra("key_current_file", docInfo.getFilePath());
		
		// Categories 1, 2, 3, 6 and 7 add the engine's summary and word statistics, category 5
		// adds only the type, and any other category passes only the file path.
		int category = docInfo.getCategory();
		
		if(category == 1 || category == 2 || category == 3 || category == 6 || category == 7)
		{
			// This local docInfo hides the field, so the category line uses this.docInfo while
			// page and word counts come from the engine summary.
			EV.SUMMARY_DATA docInfo = EvInterface.getInterface().IGetSummaryData();
			
			intent.putExtra("key_current_file_doc_type",  this.docInfo.getCategory()); 
			
			intent.putExtra("key_current_file_doc_page",  docInfo.nPage); 
			intent.putExtra("key_current_file_doc_words", docInfo.nWords);
			
			EV.WORD_COUNT_STATISTICS wordInfo = EvInterface.getInterface().IGetWordCountStatistics(true);
			intent.putExtra("key_current_file_doc_char_no_space",  wordInfo.nCharWithoutSpaceCnt);
			intent.putExtra("key_current_file_doc_char_space",     wordInfo.nCharCnt);
			intent.putExtra("key_current_file_doc_short",          wordInfo.nParaCnt);
			intent.putExtra("key_current_file_doc_line",           wordInfo.nLineCnt);
			intent.putExtra("key_current_file_doc_select_word",    wordInfo.nWordCnt);
		}		
		else if(category == 5)
		{
			intent.putExtra("key_current_file_doc_type",  docInfo.getCategory());
		}
		
		// The phone's layout (DisplayUtil.isTabletLayout) opens file info as an activity; a large screen shows it as a dialog.
		if(DisplayUtil.isTabletLayout(activity))
			fragment.startActivity(intent);
		else 
			fragment.showDialogWithIntent(DialogViewType.FILE_INFO_VIEW, intent, "fileinfoview");
	}
	
	/**
	 * portrateMode is 1 in landscape and 0 otherwise, and the dpi is the screen density. openMode
	 * is 4 for the encrypted retry and 0 otherwise.
	 */
	@TargetApi(Build.VERSION_CODES.Q)
	protected void reopenDocument(int width, int height, boolean isEncrypted)
	{
		
		int portrateMode = 0;
		if( activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			portrateMode = 1;
		}
		int dpi = DisplayUtil.getScreenDensity(activity.getResources());
		
		// for reopen
		int openMode = isEncrypted ? 4 : 0;
		
		surfaceView.getFPS().lastTime = System.currentTimeMillis();
		
		// On Android 10 and later, a document with a content Uri has that Uri string registered
		// for its path before IOpen is called.
		if(DisplayUtil.isAndroid10OrLater() && docInfo.getFileUri() != null)
			EvInterface.getInterface().ISetUriPath(docInfo.getFilePath(), docInfo.getFileUri().toString());
						
		EvInterface.getInterface().IOpen(docInfo.getFilePath(), width, height, 
				openMode, dpi, portrateMode, docInfo.getRootPath(), docInfo.getTempPath());
		AppLog.logTraceEnd("IOpen", fragment.getOpenStartTime());
	}
}
