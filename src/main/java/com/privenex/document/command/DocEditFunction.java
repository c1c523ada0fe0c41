/*
 * Adds editing behaviour to the document view command layer. It routes insert, paste, panel and
 * action-bar commands to per-command handler objects and reopens the document in the engine
 * according to its stored open state. It also answers engine notifications with toasts and
 * action-mode changes. The insert or export handler started most recently is kept in
 * intentHandler, so matching activity results come back to it through doExport. One ContentPanel,
 * created in the constructor, serves formatting requests and is shown with a type derived from the
 * selected object; hides are posted through messageHandler and positioning through a posted
 * runnable.
 */
package com.privenex.document.command;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.message.ToastManager;
import com.privenex.common.preference.AppPreferences;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.clipboard.ClipboardHelper;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.function.insert.CameraInsert;
import com.privenex.document.function.insert.GalleryImageInsertCommand;
import com.privenex.document.function.insert.HyperlinkEditFunction;
import com.privenex.document.function.insert.InsertTableCommand;
import com.privenex.document.function.insert.ShapeInsertFunction;
import com.privenex.document.function.insert.VideoInsertCommand;
import com.privenex.document.function.save.SaveAction;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PptMainFragment;
import com.privenex.office.LocalDocumentView;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.handle.SelectionOverlay;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.ole.OleActivity;
import com.privenex.office.ole.OleSheetActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.panel.ContentPanel;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.DocumentEventListener;
import com.privenex.sdk.SdkSettingsHolder;
import app.externalapi.DocTypeHelper;
import app.fileutil.ContentFiles;
import app.fileutil.StoragePaths;
import app.ui.AppLog;
import app.core.util.DisplayUtil;
import app.core.util.KeyboardUtil;

/**
 * Engine edit callbacks such as onCoreNotify, onEditCopyCut, onPptInsertChart and onUndoOrRedo
 * reach this object through EngineEditListener; unhandled cases fall back to the base class.
 */
public class DocEditFunction extends DocViewExtFunction implements EvListener.EngineEditListener
{
	/**
	 * Set to null by release. setFontSize, setFontStyle, setParagraphAlign, showPanel's show
	 * calls, hidePanel and refreshPanel use it without a null check, so they must not run after
	 * release.
	 */
	private ContentPanel panel;
	
	public DocEditFunction(DocumentFragment fragment)
	{
		super(fragment);
		panel = new ContentPanel(fragment);
	}

	@Override
	protected void onActivityResultCmd(int requestCode, int resultCode, Intent data)
	{
		// These request codes belong to activities launched by an intentHandler, and the result is
		// handed to that handler. Every other code, including the OLE request 1000, goes to the
		// base class.
		switch(requestCode)
		{
		case 5:
		case 23:
		case 26:
		case 29:
		case 67:
		case 17:
		case 18:
		case 37:
		case 38:
			// intentHandler holds whichever handler was started last. If none was started, the
			// result is logged and dropped.
			if(intentHandler != null)
			{
				intentHandler.doExport(data);
			}
			else
			{
				AppLog.logError("PhDocEditFunction", "[onCmdResultActivity] mFuntionable == null");
			}
			break;
		default:
			super.onActivityResultCmd(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void release()
	{
		if (panel != null)
		{
			panel.destroy();
			panel = null;
		}
		
		// The posted positioning runnable is removed first, so it cannot later call
		// setPanelPosition on the panel that was just nulled.
		if (delayHandler != null)
		{
			if(delayedRunnable != null)
				delayHandler.removeCallbacks(delayedRunnable);
	
			delayHandler = null;
		}
		if(delayedRunnable != null)
		{
			delayedRunnable = null;
		}
		super.release();
	}

	@Override
	protected void handleFunction(CmdFunction action, Object... args)
	{
		// Each insert case replaces intentHandler, so only the newest handler receives later
		// activity results. The args are passed to startExport unchanged.
		switch(action)
		{
		case DOC_INSERT_IMAGE:
			intentHandler = new GalleryImageInsertCommand(fragment);
			intentHandler.startExport(args);
			break;

		case DOC_INSERT_CAMERA:
			intentHandler = new CameraInsert(fragment);
			intentHandler.startExport(args);
			break;
		case DOC_INSERT_MOVIE:
			intentHandler = new VideoInsertCommand(fragment);
			intentHandler.startExport(args);
			break;
		case DOC_INSERT_VIDEO:
			intentHandler = new VideoInsertCommand(fragment);
			intentHandler.startExport(args);
			break;
		case DOC_INSERT_TABLE:
			intentHandler = new InsertTableCommand(fragment);
			intentHandler.startExport(args);
			break;
		case DOC_EDIT_HYPERLINK:
			intentHandler = new HyperlinkEditFunction(fragment);
			intentHandler.startExport(args);
			break;
		case DOC_PANEL_HIDE:
			// args[0] must be an Integer; a positive value animates. For example, 1 gives
			// hidePanel(true) and 0 gives hidePanel(false).
			hidePanel((Integer)args[0] > 0);
			break;
		case DOC_PANEL_HIDE_COMPONENT:
			hidePanelComponent((Integer)args[0] > 0);
			break;
		case DOC_PANEL_SHOW:
			fragment.onActivityMessage(ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			// args[0] selects the show mode. 0 computes the panel type from the current selection,
			// and 1, 2 and 3 show the panel directly.
			showPanel((Integer)args[0]);
			break;
		case DOC_PANEL_ONOCALECHANGED:
			refreshPanel();
			break;
		case DOC_PANEL_SETFONTSTYLE:
			setFontStyle((Integer)args[0] , (Integer)args[1]);
			break;
		case DOC_PANEL_SETFONTSIZE:
			this.setFontSize((Integer)args[0]);
			break;
		case DOC_PANEL_SETPALIGN:
			this.setParagraphAlign((Integer)args[0]);
			break;
		case DOC_PANEL_HIDE_PPT_CHECK:
			this.hidePanelForPpt();
			break;
		default:
			super.handleFunction(action, args);
			break;
		}
	}

	@Override
	protected void setPenColor(Intent intent)
	{
		// Both extras default to 0 when absent.
		int nColorType = intent.getIntExtra("color_type", 0);
		int nColorValue = intent.getIntExtra("color_value", 0);

		PenDrawOptionsView pendraw_option_view = ((PenDrawOptionsView)activity.findViewById(IdRes.freedraw_pendraw_option));

		// In any of the four pen modes the colour goes to the pen option view; otherwise the panel
		// receives both the colour type and the value.
		if (	fragment.getActionMode() == PhActionMode.PEN_OPTION ||
				fragment.getActionMode() == PhActionMode.PEN_DRAW ||
				fragment.getActionMode() == PhActionMode.PEN_HIGHLIGHT ||
				fragment.getActionMode() == PhActionMode.PEN_RULER	)
		{
			pendraw_option_view.setOtherColor(nColorValue);

			// While the option view is hidden, the colour is also pushed straight to the engine
			// pen. While it is visible, only the view is updated.
			if (pendraw_option_view.getVisibility() != View.VISIBLE)
			{
				EvInterface.getInterface().ISetPenColor(nColorValue);
			}
		}
		else
		{
			panel.setColor(nColorType, nColorValue);
		}
	}
	
	@Override
	protected void showFileInfo()
	{
		// docInfo must be a LocalDocumentView; its state travels as INTCMD.
		int state = ((LocalDocumentView)docInfo).getState();
		
		Intent editIntent = new Intent(activity, FileInfoEditActivity.class);
		editIntent.putExtra("INTCMD", state);
		editIntent.putExtra("key_doc_open_info", true);
		editIntent.putExtra("key_current_file", docInfo.getFilePath());
		int nDocType = docInfo.getDocType();
		
		// Only doc types 1, 2, 3 and 6 get the engine's page, word, character, paragraph and line
		// counts added; other types get just the state and path.
		if( nDocType == 1 || nDocType == 2 
				|| nDocType == 3 || nDocType == 6 )
		{
			EV.SUMMARY_DATA sum = EvInterface.getInterface().IGetSummaryData();
			EV.WORD_COUNT_STATISTICS summary = EvInterface.getInterface().IGetWordCountStatistics(true);
			editIntent.putExtra("key_current_file_doc_type", docInfo.getDocType());
			editIntent.putExtra("key_current_file_doc_page", sum.nPage);
			editIntent.putExtra("key_current_file_doc_words", sum.nWords);
			editIntent.putExtra("key_current_file_doc_char_no_space", summary.nCharWithoutSpaceCnt);
			editIntent.putExtra("key_current_file_doc_char_space", summary.nCharCnt);
			editIntent.putExtra("key_current_file_doc_short", summary.nParaCnt);
			editIntent.putExtra("key_current_file_doc_line", summary.nLineCnt);
			editIntent.putExtra("key_current_file_doc_select_word", summary.nWordCnt);
		}
		
		// Phone layouts launch the editor as an activity, and larger layouts show the same intent
		// as a dialog tagged "fileinfoedit".
		if( DisplayUtil.isPhoneLayout(activity))
			fragment.startActivity(editIntent);
		else
			fragment.showDialogWithIntent(DialogViewType.FILE_INFO_EDIT, editIntent, "fileinfoedit");
	}
	
	@Override
	@TargetApi(29)
	protected void reopenDocument(int x, int y, boolean bReorderText)
	{
		// The engine receives orientation as 1 for landscape and 0 for anything else.
		int orientation = fragment.getOrientation() == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
		
		int screen = DisplayUtil.getScreenType(activity);
		String szPath = docInfo.getFilePath();
		String szTemp = docInfo.getTempPath();
		int docType = docInfo.getExtType();
		int openMode 	= ((LocalDocumentView)docInfo).getState();
		// Preference 135 defaults to true. In the plain open path, true switches the action bar
		// with false as its first argument.
		boolean ThirdPartyCustomization =
				AppPreferences.getInstance().getBoolean(activity.getApplicationContext(), 135, true);
		
		// The open state picks one of three paths: 1 creates a new document, 2 and 3 open with
		// flag 32 and post the template message, and any other state opens normally.
		if( openMode == 1 )
		{
			if (docType == 1 || docType == 2 || docType == 5 
					|| docType == 6 || docType == 3 || docType == 4 
					|| docType == 16)
			{
				actionBarManager.executeCommand(ActionBarCmd.CHANGE_MODE, true, true);
			}
			
			int template = ((LocalDocumentView)docInfo).getTemplateMode();
			// INewDocument receives the template mode along with screen type and orientation, and
			// eOnNewDocument is sent to the fragment afterwards.
			EvInterface.getInterface().INewDocument(szPath, x, y, 32, template, screen, orientation, docInfo.getWorkPath(), szTemp, false, 0, 0, 0);
			fragment.onActivityMessage(ActivityMsg.eOnNewDocument,0,0,0,0);
		}
		else if( openMode != 2 && openMode != 3 )
		{
			int nFlag = 0;

			// Taken only when a stored path exists for the real path and custom branding is off.
			// Then a stored state may override the current one, and the real path is opened
			// instead of the file path.
			if (canApplyFixFile() && !B2BConfig.customBrandingEnabled)
			{
				int mode = openMode;
				
				String sFixPath = AppPreferences.getInstance().getString(activity, docInfo.getRealPath(), null);
				
				if( sFixPath != null )
				{
					// The stored path is used as the key for a stored int state, which falls back
					// to the current openMode.
					mode = AppPreferences.getInstance().getInt(activity, sFixPath, openMode);
				}
				
				// Only a differing state of 1, 2 or 3 is applied. For example, openMode 0 with
				// stored value 2 sets the state to 2, but this call still continues down the
				// normal open branch chosen above.
				if( mode != openMode && (mode == 1 || mode == 2 || mode == 3))
				{
					((LocalDocumentView)docInfo).setState(mode);
				}
				
				szPath = docInfo.getRealPath();
				actionBarManager.executeCommand(ActionBarCmd.CHANGE_MODE, true, true);
			}
			else
			{
				actionBarManager.executeCommand(ActionBarCmd.CHANGE_MODE, ThirdPartyCustomization ? false:true, true);
			}
			
			// Bit 4 is added when text reordering is requested. In the template branch this turns
			// 32 into 36.
			if( bReorderText )
				nFlag |= 4;
			
			// The FPS timer is restarted right before the engine open.
			surfaceView.getFPS().lastTime = System.currentTimeMillis();
			
			// When URI paths are supported and the document has a URI, the URI is registered for
			// the path before IOpen.
			if(DisplayUtil.isUriPathSupported() && docInfo.getUri() != null)
			{
				EvInterface.getInterface().ISetUriPath( szPath, docInfo.getUri().toString());
			}
			EvInterface.getInterface().IOpen(szPath, x, y, nFlag, screen, orientation, docInfo.getWorkPath(), szTemp);
			// Logs the time elapsed since the fragment's open start.
			AppLog.logTraceEnd("IOpen", fragment.getOpenStartTime());
		}
		else
		{
			// For these doc types the action bar mode follows the state: 3 passes false, 2 passes
			// true.
			if( docType == 1 || docType == 2 || docType == 5 
					|| docType == 6 || docType == 3 || docType == 4)
			{
				if( openMode == 3 )
				{
					actionBarManager.executeCommand(ActionBarCmd.CHANGE_MODE, false, true);
				}
				else if( openMode == 2 )
				{
					actionBarManager.executeCommand(ActionBarCmd.CHANGE_MODE, true, true);
				}
			}
			
			int nFlag = 32;
			
			if( bReorderText )
				nFlag |= 4;
			
			surfaceView.getFPS().lastTime = System.currentTimeMillis();
			
			if(DisplayUtil.isUriPathSupported() && docInfo.getUri() != null)
			{
				EvInterface.getInterface().ISetUriPath( szPath, docInfo.getUri().toString());
			}
			EvInterface.getInterface().IOpen(szPath, x, y, nFlag, screen, orientation, docInfo.getWorkPath(), szTemp);
			
			fragment.onActivityMessage(ActivityMsg.eOnTemplateDocument,0,0,0,0);
			
			// After a template open, the file path becomes the activity intent's "key_new_file"
			// extra rather than the template path.
			String fileName = activity.getIntent().getStringExtra("key_new_file");
			docInfo.setFilePath(fileName);
		}
	}
	
	/** A per-file state applies when one is stored in preferences for the document's real path. */
	private boolean canApplyFixFile()
	{
		return AppPreferences.getInstance().getString(activity, docInfo.getRealPath(), null) != null;
	}

	@Override
	public void OnOLEFormatInfo(int openMode, String strFileName)
	{
		// A toast is shown and nothing is opened when OLE editing is disabled or the name is empty
		// or null.
		if (!B2BConfig.isOleEditEnabled() || TextUtils.isEmpty(strFileName)) {
			ToastManager.instance.showRes(activity, StringIds.string_not_surport_ole);
			return;
		}

		// When the content resolver knows the file, entry types 3 and 2 and any video or audio
		// MIME type return silently without a toast. An unknown file skips these checks.
		ContentFiles.Entry fileInfo = DisplayUtil.queryFileInfo(activity.getContentResolver(), strFileName);
		if (fileInfo != null) {
			if (fileInfo.type == 3)
			{
				return;
			}
			if ((fileInfo.mimeType != null && fileInfo.mimeType.startsWith("video/")) ||
					(fileInfo.type == 2))
			{
				return;
			}

			if ( (fileInfo.mimeType != null && fileInfo.mimeType.startsWith("audio/")))
			{
				return;
			}
		}

		int fileType = DocTypeHelper.getInstance().getDocTypeForFileName(strFileName);
		// getDocTypeForFileName returns 0 for formats with no OLE editor.
		if(fileType == 0)
		{
			// Unsupported OLE format
			ToastManager.instance.showRes(activity, StringIds.string_not_surport_ole);
			return;
		}

		// The OLE info is recorded on the fragment before the editor activity is started.
		fragment.setOleInfo(openMode, strFileName);

		Class<?> clazz = OleActivity.class;

		// File types 3, 4, 9 and 10 open in the sheet OLE activity; every other accepted type
		// opens in OleActivity.
		if(fileType == 3 || fileType == 4 || fileType == 9 || fileType == 10)	// sheet edit mode
			clazz = OleSheetActivity.class;

		Intent intent = new Intent(activity, clazz);
		intent.putExtra("key_filename", strFileName);
		intent.putExtra("key_current_file_doc_type", openMode);
		intent.putExtra("key_is_ole", true);
		fragment.startActivityForResult(intent, 1000);
	}

	@Override
	protected void initHelpers() {
		// The clipboard helper created here backs every paste path and canUndo/canRedo.
		docHelper = new ClipboardHelper(activity, docInfo);
		saveFunction = new SaveAction(fragment);
	}

	/////////////////////////////////////////////////////////////
	// PanelInterface
	/////////////////////////////////////////////////////////////
	
	private Handler messageHandler = new Handler() {
		// Message 1 hides the panel on the handler's next turn. The null check covers a message
		// that is still queued when release clears the panel.
		@Override
		public void handleMessage(Message msg)
		{
			switch( msg.what )
			{
			case 1:
				if(panel != null)
					panel.hide();
				break;
			}
		}
	};
	
	/**
	 * Written by showPanel just before posting and read by the shared runnable, so when several
	 * posts are queued each one uses the latest type.
	 */
	private int		pendingPanelType = 0;
	
	private Handler delayHandler = null;
	private Runnable delayedRunnable = null;	
	private void setFontSize(int fontSize)
	{
		// Only the font size varies here; every other applyStyle argument is fixed.
		panel.getEditor().applyStyle(0, null, fontSize, 0, 4, 0, 0, 0, 0, 0, 0);
	}
	
	private void setFontStyle(int fontType, int nToggle)
	{
		panel.getEditor().applyStyle(7, null, 0 , 0, fontType,
				nToggle, 0, 0, 0, 0, 0);
		
	}
	
	private void setParagraphAlign(int align)
	{
		panel.getEditor().applyValue(10, align);
	}
	private int getSheetPanelType() {
		// Needs a SheetEditorFragment. Textbox edit mode gives 6, anything else gives 5.
		return ((SheetEditorFragment)fragment).isTextboxEditMode() ? 6 : 5;
	}
	public void showPanel(int type)
	{
		// Acts as a toggle: if the panel is already showing, it is hidden without animation and
		// nothing else happens.
		if(panel != null && panel.isShowing())
		{
			hidePanel(false);
			return;
		}
		
		int panelType = -1;
		((EvBaseEditorFragment)fragment).getBaseView().clearFocus();
		
		// Category 2 documents hide the keypad before the panel appears.
		if(fragment.getDocInfo().getCategory() == 2) {
			fragment.onActivityMessage(ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		}
		
		// Type 0 computes a type but does not show the panel here; positioning is posted instead.
		// Types 1 and 2 show it directly and leave panelType at -1, type 3 shows it and returns,
		// and other values only clear focus.
		if(type == 0)
		{
			panelType = computePanelType();
		}
		if(type == 1)
		{
			panel.show(0, 0);
		}
		else if(type == 2)
		{
			panel.show(0, 2);
		}
		else if(type == 3)
		{
			panel.show(0, 0);
			return;
		}
        
		// A valid computed type disables input on the base view and posts positioning, so
		// setPanelPosition runs after the current message finishes.
		if(panelType != -1)
		{
			((EvBaseEditorFragment)fragment).getBaseView().setInputEnabled(false);
			
			if(delayHandler == null)
				delayHandler = new Handler();
			
			if(delayedRunnable == null)
				delayedRunnable = new Runnable()
				{
					public void run()
					{
						setPanelPosition(pendingPanelType, 0);
					}
				};								  
			pendingPanelType = panelType;
			delayHandler.post(delayedRunnable);
		}
	}
	public ContentPanel getPanel() {
		return panel;
	}
	
	/**
	 * Maps the engine's selected object type to a panel type, with -1 meaning no panel. Some types
	 * instead show a toast and leave -1.
	 */
	public int computePanelType()
	{
		int nActionMode = ((EvBaseEditorFragment)fragment).getBaseView().getObjectType();
		
		int resultType = -1;
		
		switch(nActionMode)
		{
		case 0 : 
		{
			int bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
			// With caret value 1 or 2, categories 1 and 6 always get type 1 and category 3 gets it
			// only when the caret is 1, while category 2 gets the sheet type. For example,
			// category 3 with caret 2 returns -1 without a toast.
			if( bCaret == 1 || bCaret == 2)
			{
				if( (docInfo.getCategory() == 3 && bCaret == 1) || 
						docInfo.getCategory() == 1 ||
						docInfo.getCategory() == 6)
				{
					resultType = 1;
				}
				else if(docInfo.getCategory() == 2)
				{
					resultType = getSheetPanelType();
				}
			}
			else
			{
				// no object
				ToastManager.instance.showRes(activity, StringIds.dm_no_object);
			}
			break;
		}
		case 1 :
		case 2 :
		case 11 :
		case 12 :
			// Object types 1, 2, 11 and 12 map to the sheet panel type in category 2 and to 12
			// everywhere else.
			if(docInfo.getCategory() == 2 )
			{
				resultType = getSheetPanelType();
			}
			else{
				resultType = 12;
			}
			break;			
		case 3 : resultType = 1; break;
		case 4 : resultType = 12; break;
		case 5 : resultType = 2; break;
		case 6 : resultType = 4; break;
		case 7 : resultType = 3; break;
		case 8 : resultType = 11; break;
		case 9 : resultType = 9; break;
		case 10 : resultType = 8; break;
		case 14 :
			ToastManager.instance.showRes(activity, StringIds.dm_ole_object_not_panel);
			break;
		case 15 :
		case 17 :
			resultType = 4;
			break;
		case 16 : resultType = 16; break;
		case 18 : resultType = 3; break;
		case 19 :
			ToastManager.instance.showRes(activity, StringIds.dm_pen_object_not_panel);
			break;
		case 20 :
			ToastManager.instance.showRes(activity, StringIds.dm_no_object);
			break;
		case 25 : resultType = 2; break;
		case 27 : resultType = 12; break;
		case 96 : resultType = 9; break;
		case 113 :
		{
			// For object type 113 the overlay's kind decides. The checks run in order, so an
			// overlay matching several kinds takes the first: image 14, shape 15, chart 19, group
			// 16, otherwise 13.
			SelectionOverlay overlay = ((EvBaseEditorFragment)fragment).getBaseView().getGestureProc().getSelectionOverlay();
			if (overlay.isImageType())
				resultType = 14;
			else if (overlay.isShapeType())
				resultType = 15;
			else if (overlay.isChartType())
				resultType = 19;
			else if (overlay.isGroupType())
				resultType = 16;
			else
				resultType = 13;
			break;
		}
		case 196 : resultType = 4; break;
		default :
			break;
		
		}
		
		return resultType;
	}
	
	public boolean canUndo()
	{
		// canUndo reports whether the clipboard helper holds stored content, and canRedo whether
		// it holds system text.
		return docHelper.hasStoredContent();
	}
	
	public boolean canRedo()
	{
		return docHelper.hasSystemText();
	}

	public void hidePanelComponent(boolean showPanel)
	{
		if(panel == null)
			return;
		
		// Panel components stay visible unless the selected object type is 3.
		if (((EvBaseEditorFragment)fragment).getBaseView().getObjectType() != 3)
			panel.setComponentVisible(true);
		else
			panel.setComponentVisible(false);
		
		if(panel.isShowing())
		{
			if (showPanel)
			{
				// With showPanel true, only a panel currently of type 18 is switched to the
				// computed type, or hidden when no type applies; any other current type is left
				// alone.
				if (18 == panel.getCurrentType())
				{
					int type = computePanelType();
					
					if (-1 == type)
					{
						messageHandler.sendEmptyMessage(1);
					}
					else
					{
						panel.switchPanel(type, 0);
					}
				}
			}
			else
			{
				messageHandler.sendEmptyMessage(1);
			}
		}	
	}
	
	public void hidePanel(boolean bAnimate)
	{
		// The hide is posted only while the panel is showing, but the animation plays whenever
		// bAnimate is set.
		if(panel.isShowing())
		messageHandler.sendEmptyMessage(1);
		
		if(bAnimate)
		panel.playAnimation();
	}

	@Override	// Handles core callback events.
	public void onCoreNotify(int message)
	{			
		// PPT fragments see the notification before this switch and sheet fragments after it, so
		// both get every message, including those passed to the base class.
		if (fragment instanceof PptMainFragment)
			((PptMainFragment)fragment).handleCoreNotify(message);
		
		((EvBaseEditorFragment)fragment).getBaseView();
		
		switch(message)
		{
		case 1:
			ToastManager.instance.showRes(activity, StringIds.multi_selection_limit_message);
			break;
		case 5:
			// Messages 5 and 6 change to single or multi select only outside edit mode.
			if (!isEditMode()) {
				ToastManager.instance.showRes(activity, StringIds.toastpopup_single_select);
				fragment.setActionMode(PhActionMode.NORMAL);
			}
			break;
		case 6:
			if (!isEditMode()) {
				ToastManager.instance.showRes(activity, StringIds.toastpopup_multi_select);
				fragment.setActionMode(PhActionMode.MULTI_SELECT);
			}
			break;
		case 7 :
			// Message 7 leaves crop mode and 8 enters it, hiding the keyboard only when crop was
			// not already active.
			if(fragment.getActionMode() == PhActionMode.CROP)
				fragment.setActionMode(PhActionMode.NORMAL);
			break;			
		case 8 :
			if(fragment.getActionMode() != PhActionMode.CROP)
			{
				fragment.setActionMode(PhActionMode.CROP);
				KeyboardUtil.hideKeyboard(activity);
			}
			break;
		case 9:
			actionBarManager.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR);
			break;
		case 11:
			ToastManager.instance.showRes(activity, StringIds.dm_not_support_3dbevel);
			break;
		case 12:
			ToastManager.instance.showRes(activity, StringIds.dm_not_support_3dbevel);
			break;
		case 13:
			// The image-over message appears only while header/footer mode is nonzero.
			if (HeaderFooterState.getInstance().mode != 0)
				ToastManager.instance.showRes(activity, StringIds.header_footer_imageover_message);
			break;
		default:
			super.onCoreNotify(message);
			break;
		}
		if (fragment instanceof SheetEditorFragment) {
			SheetEditorFragment sheetFragment = (SheetEditorFragment) fragment;
			sheetFragment.handleCoreNotify(message);
		}
	}

	@Override
	public void onEditCopyCut(int eClipboardAction, int nPaste, int nResult, String bRead_Only, String strRichString, int bHidden)
	{
		// Results -32 and -2 show the merged-cell error, and the base class handles every result
		// afterwards.
		switch (nResult) {
		case -32:
		case -2:
		    ToastManager.instance.showRes(activity, StringIds.cm_err_change_part_of_merged_cell);
			break;
			
		default:
			break;
		}
		
		super.onEditCopyCut(eClipboardAction, nPaste, nResult, bRead_Only, strRichString, bHidden);
	}

	@Override 
	public void onInsertFreeformShapes() 
	{
		if( fragment.getActionMode() == PhActionMode.INSERT_FREEFORM_SHAPES )
			((EvBaseEditorFragment)fragment).getBaseView().getGestureProc().setActionMode(PhActionMode.NORMAL);
	}
	
	@Override
	public void onNewDoc(int nDocType)
	{
		fragment.onActivityMessage(ActivityMsg.ON_NEW_DOCUMENT, 0, 0, 0, 0);
	}

	@Override
	public void onPptInsertChart(int nResult) {

	    int nMessageId = -1;
		// Negative results -5 through -1 map to chart error toasts. Any other result shows nothing
		// and leaves the chart anchor text untouched.
		switch (nResult) {
			case -5:
				nMessageId = StringIds.toastpopup_chart_surface;
				break;
			case -4:
				nMessageId = StringIds.string_toast_error_vmhle_stock_chart;
				break;
			case -3:
				nMessageId = StringIds.string_toast_error_vhle_stock_chart;
				break;
			case -2:
				nMessageId = StringIds.string_toast_error_mhle_stock_chart;
				break;
			case -1:
				nMessageId = StringIds.string_toast_error_hle_stock_chart;
				break;
			default:
				break;
		}

		if (nMessageId != -1) {
			ToastManager.instance.showCenteredRes(activity, nMessageId);
			panel.setAnchorText(IdRes.anchor_chart_type, "");
		}
	}

	@Override
	public void onUndoOrRedo(boolean a_isUndo, int a_action, int a_page1, int a_page2) {
		AppLog.logDebug("PhDocEditFunction",
				"[onUndoOrRedo] a_isUndo : " + a_isUndo + ", a_action : " + a_action + ", a_page1 : " + a_page1 + ", a_page2 : " + a_page2);

		// Only PPT fragments react: the master action bar is refreshed and the slide manager
		// receives the page pair.
		if (fragment instanceof PptMainFragment) {
			actionBarManager.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_MASTER);
			((PptMainFragment)fragment).onSlideManageAction(a_isUndo, a_action, a_page1, a_page2);
		}
	}
	
	public void hidePanelForPpt()
	{
		// Nothing happens in freeform shape insert mode or while the panel's current type is 17 or
		// 18. Otherwise the background message goes out only if the panel is showing, and the hide
		// is posted either way.
		if( fragment.getActionMode() != PhActionMode.INSERT_FREEFORM_SHAPES)
		{
			if(panel.getCurrentType() != 17 &&  panel.getCurrentType() != 18)
			{
				if(panel.isShowing())
				{
					fragment.onActivityMessage(ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
				}
			messageHandler.sendEmptyMessage(1);
			
		}
	}
	}
	public void refreshPanel() {
		panel.refresh();		
	}
	
	@Override
	public boolean isReadOnlyDoc()
	{
		LocalDocumentView docViewInfo = (LocalDocumentView) docInfo;
    	// A document opened read-only also clears its report-pending flag as a side effect of this
    	// query.
    	if(docViewInfo.isOpenedAsReadOnly())
    	{
    		if(docViewInfo.isReportPending()) {
    			docViewInfo.setReportPending(false);
    		}
    		return true;
    	}
    	else
    		return super.isReadOnlyDoc();
	}
	
	public void setPanelPosition(int type, int buttonId)
	{
		panel.setPosition(type, buttonId);
	}
	@Override
	protected void dispatchActionBarEvent(int id, Object... args)
	{
		switch(id)
		{
		// Id 2 starts PDF export as the new intentHandler. Id 326 shares directly when the
		// configured company matches that constant, and otherwise opens the share dialog with the
		// share helper's handler.
		case 2:
			intentHandler = new PdfExportFunction(fragment);
			intentHandler.startExport(args);
			break;
		case 326:
			shareHelper = new PdfShare(fragment);
			if(B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE == B2BConfig.company)
				shareHelper.shareFile();
			else
				fragment.showDialog2(DialogViewType.SHARE, 60, shareHelper.getHandler(), fragment.getDocInfo());
			break;
		case 18:
			handleFunction(CmdFunction.DOC_INSERT_TABLE, args);
			break;	
		case 23:
			handleFunction(CmdFunction.DOC_INSERT_IMAGE, args);
			break;	
		case 329:
			intentHandler = new ShapeInsertFunction(fragment);
			intentHandler.startExport();
			break;
		case 24:
			// Camera and video inserts started from the action bar pass fixed flags instead of the
			// event args.
			handleFunction(CmdFunction.DOC_INSERT_CAMERA, false);
			break;
		case 118:
			intentHandler = new VideoInsertCommand(fragment);
			intentHandler.startExport(false, true);
			break;	
		case 19:
			panel.show(0, 1);
			break;
		default:
			super.dispatchActionBarEvent(id, args);
			break;
		}	
	}

	@Override
	protected void dispatchActivityEvent(ActivityMsg msg, Object... args)
	{
		// Each of the seven blank-control insert messages resets the selection overlay before it
		// is dispatched below.
		if (msg == ActivityMsg.ON_INSERT_BLANK_IMAGE ||
				msg == ActivityMsg.ON_INSERT_BLANK_GALLERY ||
				msg == ActivityMsg.ON_INSERT_BLANK_MOVIE ||
				msg == ActivityMsg.ON_INSERT_BLANK_CAMERA ||
				msg == ActivityMsg.ON_INSERT_BLANK_VIDEO ||
				msg == ActivityMsg.ON_INSERT_BLANK_TABLE ||
				msg == ActivityMsg.ON_INSERT_BLANK_CHART)
			((EvBaseEditorFragment) fragment).getBaseView().getGestureProc().getSelectionOverlay().resetState();

		switch (msg)
		{
			case ON_PASTE:
				hidePanel(false);
				docHelper.onPaste(fragment.getDocInfo().getDocType(), 0);
				break;

			case ON_INSERT_BLANK_IMAGE:
				fragment.showEditDialog(DialogEditType.INSERT_IMAGE, "blank", insertImageListener);
				break;

			case ON_INSERT_BLANK_GALLERY: // 빈 컨트롤 상태 이미지 삽입
				handleFunction(CmdFunction.DOC_INSERT_IMAGE, args);
				break;

			case ON_INSERT_BLANK_MOVIE: // 빈 컨트롤 상태 동영상 삽입
				handleFunction(CmdFunction.DOC_INSERT_MOVIE, args);
				break;

			case ON_INSERT_BLANK_CAMERA: // 빈 컨트롤 상태 카메라 삽입
				handleFunction(CmdFunction.DOC_INSERT_CAMERA, args);
				break;

			case ON_INSERT_BLANK_VIDEO:
				handleFunction(CmdFunction.DOC_INSERT_VIDEO, args);
				break;

			case ON_INSERT_BLANK_TABLE: // 빈 컨트롤 상태 표 삽입
				handleFunction(CmdFunction.DOC_INSERT_TABLE, args);
				break;

			case ON_INSERT_BLANK_CHART: // 빈 컨트롤 상태 차트 삽입
				// The chart panel receives this message's ordinal as its first show argument.
				panel.show(ActivityMsg.ON_INSERT_BLANK_CHART.ordinal(), 0);
				break;

			default:
				super.dispatchActivityEvent(msg, args);
				break;
		}
	}
	
	@Override
	protected void dispatchInlineMenuEvent(int id, Object... args)
	{
		switch (id)
		{
			case 4:
				hidePanel(false);
				// When that handler option is configured, paste is posted to the SDK event handler
				// instead of going through the clipboard helper.
				if (B2BConfig.hasAirwatchHandlerV())
					SdkSettingsHolder.getInstance().getConfig().eventHandler.post(new DocumentEventListener.EventData()
					{
					});
				else
					docHelper.onPaste(fragment.getDocInfo().getDocType(), 0);
				break;

			case 74:
				hidePanel(false);
				// Inline paste ids 74, 47 and 48 pass paste modes 6, 3 and 4, whereas plain paste
				// passes 0.
				docHelper.onPaste(fragment.getDocInfo().getDocType(), 6);
				break;

			case 47:
				hidePanel(false);
				docHelper.onPaste(fragment.getDocInfo().getDocType(), 3);
				break;

			case 48:
				hidePanel(false);
				docHelper.onPaste(fragment.getDocInfo().getDocType(), 4);
				break;

			case 33:
				// Uses the same dialog listener as the blank image insert, but tagged "replace".
				fragment.showEditDialog(DialogEditType.INSERT_IMAGE, "replace", insertImageListener);
				break;

			case 24:
				handleFunction(CmdFunction.DOC_EDIT_HYPERLINK, args);
				break;

			default:
				super.dispatchInlineMenuEvent(id, args);
				break;
		}
	}

	private DialogInterface.OnClickListener insertImageListener = new DialogInterface.OnClickListener()
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Choice 0 prefers the gallery and falls back to the camera when gallery storage is
			// unavailable; choice 1 always uses the camera, and other choices do nothing.
			switch (which)
			{
				case 0:
					if (StoragePaths.Gallery.isAvailable())
						runFunction(CmdFunction.DOC_INSERT_IMAGE, true, false);
					else
						runFunction(CmdFunction.DOC_INSERT_CAMERA, true);
					break;

				case 1:
					runFunction(CmdFunction.DOC_INSERT_CAMERA, true);
					break;
			}
		}
	};
}
