/*
 * Adds editing on top of the viewer fragment by turning view events, hardware keys, touches, back
 * presses and dialog results into calls on the engine interface and the API singletons. Editing
 * screens are opened with a request code, as an activity on phone layouts and as a dialog
 * otherwise, and onActivityResult passes each OK result to the matching apply method. The
 * inherited modified flag arms shape insertion: picking a freeform shape or drag textbox sets it,
 * the next touch inside the document view calls startInsertShape, and finishFreeformInsert ends
 * the insertion. Fields carry the save dialog, a deferred page layout and the last touch between
 * callbacks.
 */
package com.privenex.office.baseframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.fileutil.MediaUtils;
import app.core.util.DisplayUtil;
import app.insert.control.InsertController;
import app.ui.AppLog;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.message.ToastManager;
import com.privenex.document.command.DocEditFunction;
import com.privenex.document.uistate.onUiStateListener;
import com.privenex.document.word.WordDocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.ShapePropertyAPI;
import com.privenex.office.LocalDocumentView;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.overlay.GestureProcessor;
import com.privenex.office.docview.DocViewEventListener;
import com.privenex.office.docview.handle.ObjectBounds;
import com.privenex.office.docview.handle.ObjectList;
import com.privenex.office.docview.ime.InputImeProc;
import com.privenex.office.docview.view.DocViewCallback;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ChartDataActivity;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.ExtendedTouchTableMenu;
import com.privenex.polarisoffice6.common.ResizeImageActivity;
import com.privenex.polarisoffice6.common.RotateObjActivity;
import com.privenex.polarisoffice6.common.SpellSuggestionPopup;
import com.privenex.polarisoffice6.common.SplitCellActivity;
import com.privenex.polarisoffice6.common.SuggestionView;
import com.privenex.polarisoffice6.common.TouchTableMenu;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;
import com.privenex.polarisoffice6.panel.ContentPanel;
import com.privenex.polarisoffice6.panel.FormatGridPanel;
import com.privenex.polarisoffice6.panel.GridPanel;
import com.privenex.polarisoffice6.panel.ShapeInsertPanel;
import com.privenex.polarisoffice6.panel.TextGridPanel;
import com.privenex.porting.B2BConfig;

/**
 * Abstract base for the document editors. Its Ctrl+3 shortcut casts the instance to
 * WordDocumentFragment, so that shortcut works only in that subclass.
 */
public abstract class EvBaseEditorFragment extends EvBaseViewerFragment
		implements E.EV_BORDER_STYLE, E.EV_MASK_ATT,
		E.EV_EDIT_OBJECT_TYPE, E.EV_WORD_CELL_MERGE_SEP,
		E.EV_CELL_INSERT_DELETE, E.EV_CELL_INSERT_MODE,
		E.EV_CELL_DELETE_MODE, E.EV_CARET_MARK,
		E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION,
		E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE,
		E.EV_REDO_UNDO, E.EV_PARAGRAPH_MASK, E.EV_CHART_BAR_TYPE,
		E.EV_CHART_SERIES, E.EV_CHART_LEGEND, E.EV_SHEET_CHART_AXIS, E.EV_CHART_TYPE,
		E.EV_IMAGE_MASK, E.EV_WORD_CELL_EQUAL_WIDTH_HEIGHT, E.EV_ROTATE_TYPE, E.EV_PEN_MODE, E.EV_SELECT_CELL_MODE,
        DocViewEventListener
{
	/**
	 * Filled in only when crop mode starts, by looking up R.id.docViewLayout in the fragment's
	 * views.
	 */
	RelativeLayout docViewLayout;
	/**
	 * Holds 25 or 31, the id of the save dialog that was last built or prepared, and 0 before any.
	 * The positive button and onLocaleChanged branch on this value instead of on a captured
	 * argument.
	 */
	private int		mSaveDialogType 	= 0;
	/**
	 * The dialog most recently built by createSaveDialog. onLocaleChanged relabels it only while
	 * it is showing.
	 */
	private AlertDialog mSaveDialog 	= null;
	/**
	 * While set, the next view event 5 is consumed by onViewEvent. That call refreshes the view if
	 * the caret state is 1 or 2, clears the flag and returns 0 without calling super.
	 */
	protected boolean 	mPendingCaretMark 	= false;

	/**
	 * Read only by the positive button of save dialog 31. When true it chooses save-as over the
	 * direct DOC_SAVE command.
	 */
	private boolean mSaveAsOnly = false;

	/**
	 * A new popup is created each time refresh gets a non-empty suggestion list. The previous one
	 * is simply replaced.
	 */
	public SpellSuggestionPopup 		spellSuggestionPopup	= null;
	/**
	 * Rebuilt on every showTableMenu call, with a type that depends on the document type.
	 */
	public TouchTableMenu tableMenuPopup 	= null;

	protected SuggestionView suggestionView 				= null;
	/**
	 * Set and applied at once by applyPageLayout. refreshPageLayoutDeferred applies it one more
	 * time after a surface change and then sets it to null, so a later surface change does not
	 * apply it again.
	 */
	private PageLayoutAPI.PageLayoutInfo		pageLayoutInfo		= null;
	/**
	 * Mask from the "MASK" extra. It is always sent together with pageLayoutInfo in both
	 * setPageLayout calls.
	 */
	private int 		mPageLayoutMask		= 0;
	public VideoFrameLayout mVideoFrameLayout	= null;

	/**
	 * Each side of the view size is capped at 558 before being sent to the resize screen. For
	 * example, a 1080x1920 view sends 558x558.
	 */
	int mResizeWidth = 0;
	int mResizeHeight = 0;
	/**
	 * Last field text from applyFieldResult. It is passed both to the chart title setters and to
	 * the panel.
	 */
	String mFieldSetValue = null;

    /**
     * Media insert dialog built for id 46. Its own key listener and onLocaleChanged dismiss it.
     */
    private AlertDialog mKeyDialog = null;
    protected InputImeProc imeProc = null;

    /**
     * Flipped only by toggleSpellCheck, which sends the new state to the engine.
     */
    public boolean spellCheckEnabled = false;
    /**
     * Tracks only which of actions 7 and 66 Ctrl+W sent last, so that the next press sends the
     * other one.
     */
    public boolean numberingToggled = false;

	/**
	 * Released and cleared in onDestroy before the superclass teardown.
	 */
	protected InlineContextPopup bottomPanelProc = null;

	/**
	 * Hidden when cellEventHandler gets message 1. On phone layouts its visibility also decides
	 * whether onConfigurationChanged touches the action bar.
	 */
	protected ContentPanel activePanel = null;

	/**
	 * Sent as the style_type extra to the split cell screen.
	 */
	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

    /**
     * Stays -1 until the first touch. dispatchTouchEvent records the action and raw coordinates of
     * every touch so that onConfigurationChanged can resend a touch that was still down.
     */
    private int lastTouchAction = -1;
    private int lastTouchX = 0;
    private int lastTouchY = 0;

	/**
	 * Builds a three-button save dialog for ids 25 and 31. Save runs the save path for the current
	 * type, Discard finishes without saving, and Cancel or the back key clear saveRequested.
	 * Touching outside does not close it, so the user must pick a button or press back.
	 */
	private AlertDialog createSaveDialog(int nMsgID)
	{
		// Kept in a field because the button listeners and onLocaleChanged read it later to
		// decide which action and message apply.
		mSaveDialogType = nMsgID;
		// Any id other than 25 or 31 leaves the message resource at 0, and that value is passed
		// through unchanged.
		int message = 0;
		switch (nMsgID)
		{
		case 25 :
			message = R.string.dm_save_officex_to_office;
			break;
		case 31 :
			message = R.string.dm_lose_column_information;
			break;
		}
		DialogFactory f = DialogFactory.getInstance();
		mSaveDialog = f.createCustomAlertDialog(getActivity(), R.string.dm_save, message);
		// The listener reads mSaveDialogType at click time, not nMsgID. A reused dialog therefore
		// acts on whatever type onSaveDialogPrepared set last.
		mSaveDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.dm_save), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				AppLog.logInfo("EvBaseEditorFragment", "OnSave and Finish : set to call getPageThumbnail()");
				switch (mSaveDialogType)
				{
				case 25 :
					// Marks a save in progress. A non-OK result for request 50 then finishes the
					// fragment, and a non-OK result for request 12 clears the mark.
					saveRequested = true;
					// Document type 2 first asks for the page thumbnail with pen strokes, then
					// falls through to the same save or save-as choice.
					if(docInfo.getDocType() == 2){
						docFunction.runFunction(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL_WITH_PEN);
					}
					// Requires docInfo to be a LocalDocumentView; any other type throws
					// ClassCastException here. Writing in place needs write mode 0 on a document
					// that is not new; every other case goes to save-as.
					if(((LocalDocumentView)docInfo).getWriteMode() == 0 && !docInfo.isNewDocument()){
						onActivityMessage(PhBaseDefine.ActivityMsg.ON_SAVE, 0, 0, 0, 0);
					}
					else{
						onActivityMessage(PhBaseDefine.ActivityMsg.ON_SAVEAS, 0, 0, 0, 0);
					}
					break;
				case 31 :
                    // Dialog 31 either goes to save-as or runs the save command directly, without
                    // the write-mode check used for dialog 25.
                    if(mSaveAsOnly)
                        onActivityMessage(PhBaseDefine.ActivityMsg.ON_SAVEAS, 0, 0, 0, 0);
                    else
                        docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_SAVE);
					break;
				}
			}
		});
		mSaveDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.dm_discard), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Finishes without touching saveRequested or running any save command.
				finish();
			}
		});
		mSaveDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cm_btn_cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				saveRequested = false;
			}
		});
		// Cancelling with the back key clears saveRequested the same way the Cancel button does.
		mSaveDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                saveRequested = false;
            }
        });
		mSaveDialog.setCanceledOnTouchOutside(false);
		return mSaveDialog;
	}

    /**
     * Result of request 31. The wheel type and value default to 0 when missing and are passed to
     * the panel unchanged.
     */
    private void applyWheelResult(Intent data)
    {
		int nType = data.getIntExtra("key_wheel_type", 0);
		int nValue = data.getIntExtra("key_value", 0);

		AppLog.logDebug("#####" , "onResultWheelButtonActivity: wheel_type: "+nType+ "wheel_value: "+nValue);
		((DocEditFunction) docFunction).getPanel().applyWheelValue(nType, nValue);

    }

    /**
     * Passes (50, handler) to showEditDialog, so pressing OK sends message 50 to cellEventHandler.
     */
    private void requestCellEvent()
    {
        showEditDialog(DialogEditType.CELL_EVENT, 50, cellEventHandler);
    }

    /**
     * Runs on the thread that created the fragment. Message 50 comes from the cell dialog's OK
     * button, and handleBackAction sends message 1 to hide the active panel.
     */
    Handler cellEventHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what) {
                case 50:
                {
                    // arg1 is the option picked in the cell insert dialog
                    switch(msg.arg1) {
                        // The first argument is always 2. The option index maps to the second
                        // argument with 1 and 2 swapped: 0→0, 1→2, 2→1, 3→3.
                        case 0: evInterface.ICellInsertDelete(2, 0); break;
                        case 1: evInterface.ICellInsertDelete(2, 2); break;
                        case 2: evInterface.ICellInsertDelete(2, 1); break;
                        case 3: evInterface.ICellInsertDelete(2, 3); break;
                    }
                }
                break;
                case 1:
                    if (activePanel != null) {
                        activePanel.hidePanel();
                    }
                    break;
            }
        }
    };

    /**
     * Stops page control and enters CROP action mode before turning crop on with setCropMode(1,
     * 0). handleBackAction and onAction 70 leave it with setCropMode(0, …).
     */
    private void startCropMode()
    {
        actionBar.stopPageControl();

        setCropActionMode();
        ShapePropertyAPI.getInstance().setCropMode(1, 0);
        docViewLayout = (RelativeLayout)findView(R.id.docViewLayout);
    }

    private void setCropActionMode()
    {
        setActionMode(PhBaseDefine.PhActionMode.CROP);
    }

	/**
	 * The result returns under request 27 and applyResizeResult applies it. The intent carries the
	 * capped view size, the aspect lock of the current shape, an object category and the document
	 * type.
	 */
	private void showResizeDialog()
	{
		mResizeWidth = Math.min(558, baseView.getViewSize().x);
		mResizeHeight = Math.min(558, baseView.getViewSize().y);

		// Asks for shape info under key 16384 and casts the entry under the same key. Only its
		// bNoChangeAspect is used, and a missing entry throws on the next use.
		EV.SHAPE_SIZE pSize = (EV.SHAPE_SIZE) EvShapeInterfaceUtil.getShapeInfo(16384).get(16384);

        Intent resizeintent;
        if(DisplayUtil.isPhoneLayout(getOwnerActivity())) {
            resizeintent = new Intent(getActivity(), ResizeImageActivity.class);
        } else {
            resizeintent = new Intent(getActivity(), ResizeImageActivity.class);
        }
		resizeintent.putExtra("width", mResizeWidth);
		resizeintent.putExtra("height", mResizeHeight);
        resizeintent.putExtra("isNoChangeAspect", pSize.bNoChangeAspect);

		// Maps the object type to the type extra: 4 becomes table with its size, 5 and 13 become
		// image, 9 becomes line, 113 becomes multi, and anything else becomes etc. Only "table"
		// takes a different path in applyResizeResult.
		switch( getBaseView().getObjectType() )
		{
			case 4:
                int[] row_col = new int[2];
                // The engine fills the two-element array. Index 0 is sent as col and index 1 as
                // row.
                evInterface.IGetCurrentTableMaxRowColInfo_Editor(row_col);
                int col = row_col[0];
                int row = row_col[1];
				resizeintent.putExtra("col", col);
				resizeintent.putExtra("row", row);
				resizeintent.putExtra("type", "table");
				break;
			case 5:
			case 13:
				resizeintent.putExtra("type", "image");
				break;
			case 9:
				resizeintent.putExtra("type", "line");
				break;
			case 113:
				resizeintent.putExtra("type", "multi");
				break;
			default:
				resizeintent.putExtra("type", "etc");
				break;
		}

		{
			resizeintent.putExtra("doc_type", docInfo.getDocType());
            if(DisplayUtil.isPhoneLayout(getOwnerActivity()))
                startActivityForResult(resizeintent, 27);
            else
			    showDialogWithRequestCode(DialogViewType.RESIZE_IMAGE, resizeintent, 27, "resize_object");
		}
	}

	/**
	 * Result of request 36. It does nothing for document type 2, and a missing wCode inserts
	 * character 0.
	 */
	private void applyWordCode(Intent data) {
        if(docInfo.getDocType() != 2) {
            int wCode = data.getIntExtra("wCode", 0);
            InsertController.getInstance().inputChar(wCode);
        }
    }
    /**
     * Result of request 33. It closes dialog 44, starts from the engine's current layout and
     * overwrites every field from the extras, then applies it. Missing ints become 0, missing
     * booleans false and missing arrays null, so the sender must fill every key.
     */
    private void applyPageLayout(Intent data){
        dismissDialog(44);
        pageLayoutInfo = PageLayoutAPI.getInstance().getPageLayoutInfo();

        pageLayoutInfo.bottom = data.getIntExtra("PAPER_BOTTOM", 0);
        pageLayoutInfo.left = data.getIntExtra("PAPER_LEFT", 0);
        pageLayoutInfo.marginType = data.getIntExtra("PAPER_MARGINTYPE", 0);
        pageLayoutInfo.orientationType = data.getIntExtra("PAPER_ORIENTATIONTYPE", 0);
        pageLayoutInfo.right = data.getIntExtra("PAPER_RIGHT", 0);
        pageLayoutInfo.sizeType = data.getIntExtra("PAPER_SIZETYPE", 0);
        pageLayoutInfo.top = data.getIntExtra("PAPER_TOP", 0);
        pageLayoutInfo.allPage = data.getIntExtra("PAPER_ALLPAGE", 0);
        pageLayoutInfo.mask = data.getIntExtra("PAPER_MASK", 0);

        pageLayoutInfo.column = data.getIntExtra("PAPER_COLUMN", 0);
        pageLayoutInfo.columnEqual = data.getBooleanExtra("PAPER_COLUMN_EQUAL", false);
        pageLayoutInfo.columnBorder = data.getBooleanExtra("PAPER_COLUMN_BORDER", false);
        pageLayoutInfo.columnWidths = data.getIntArrayExtra("PAPER_COLUMN_WIDTH");
        pageLayoutInfo.columnSpaces = data.getIntArrayExtra("PAPER_COLUMN_SPACE");
        pageLayoutInfo.columnType = data.getIntExtra("PAPER_COLUMN_TYPE", 0);

        mPageLayoutMask = data.getIntExtra("MASK", 0);
        // The key spelling must match the screen that sends the result exactly.
        int pageDividing = data.getIntExtra("PAGE_DIVDING", 0);
        pageLayoutInfo.pageDividing = pageDividing;

        pageLayoutInfo.menuType = data.getIntExtra("PAPER_MenuType_TYPE", 0);

        PageLayoutAPI.getInstance().setPageLayout(mPageLayoutMask, pageLayoutInfo);
    }

    /**
     * Result of request 28. It sets the absolute angle returned by the rotate screen.
     */
    private void applyShapeRotate(Intent data){
        int angle = data.getIntExtra("angle", 0);
        int preset = data.getIntExtra("preset", 0);
        ShapeAPI.getInstance().setRotation(angle);
    }

    /**
     * Result of request 25. It merges or splits with the parsed row and column counts, and a
     * missing or non-numeric string throws NumberFormatException from parseInt.
     */
    private void applyCellMergeSplit(Intent data){
        String rows = data.getStringExtra("rows");
        String cols = data.getStringExtra("cols");
        evInterface.ICellMergeSeparate(1, Integer.parseInt(rows), Integer.parseInt(cols));
    }

    /**
     * The result returns under request 28 and goes to applyShapeRotate. The current angle comes
     * from the gesture processor.
     */
    private void showRotateDialog(){
        Intent rotateIntent;
        if(DisplayUtil.isPhoneLayout(getOwnerActivity()) ) {
            rotateIntent = new Intent(getActivity(), RotateObjActivity.class);
        } else
            rotateIntent = new Intent(getActivity(), RotateObjActivity.class);

        rotateIntent.putExtra("angle", ((GestureProcessor)baseView.getGestureProc()).getRotationAngle());
        ObjectList objects = ((GestureProcessor)baseView.getGestureProc()).getSelectedObjects();
        // bMulti is put as true only when more than one object is selected, and as false only when
        // there is no list. With a list of one object no extra is put.
        if(objects != null)
        {
            if(objects.count > 1)
            {
                rotateIntent.putExtra("bMulti", true);
            }
        }
        else
        {
            rotateIntent.putExtra("bMulti", false);
        }
        rotateIntent.putExtra("doc_type", docInfo.getDocType());
        if(DisplayUtil.isPhoneLayout(getOwnerActivity()))
            startActivityForResult(rotateIntent, 28);
        else
            showDialogWithRequestCode(DialogViewType.ROTATE_OBJ, rotateIntent, 28, "rotate_obj");
    }

	/**
	 * Acts only in INSERT_FREEFORM_SHAPES or INSERT_DRAG_TEXTBOX mode. It resets the gesture mode
	 * to NORMAL and sends one last HID action at the last touch point: action 3 for shapes 110 and
	 * 111, action 2 for 112 and for the drag textbox.
	 */
	public void finishFreeformInsert() {
		if(getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES)	{
			baseView.getGestureProc().setActionMode(PhBaseDefine.PhActionMode.NORMAL);
			ShapeInsertPanel insertShapesPanel = (ShapeInsertPanel) ((DocEditFunction) docFunction).getPanel()
					.findChildPanel(18);
			// The gesture mode is already NORMAL by this point, so a missing panel 18 ends the
			// mode without any HID action.
			if(insertShapesPanel == null)
				return;

			int shapeId = insertShapesPanel.getCurrentSelectedShapeID();
			PointF ptZoom = baseView.getGestureProc().getLastTouchPoint();

			// Any other shape id ends the mode without sending a final HID action.
			switch(shapeId) {
				case 110:
				case 111:
					evInterface.IHIDAction(3, (int)ptZoom.x, (int)ptZoom.y, 0, 1, 1);
					break;
				case 112:
					evInterface.IHIDAction(2, (int)ptZoom.x, (int)ptZoom.y, 0, 1, 1);
					break;
			}
		} else if(getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX) {
			baseView.getGestureProc().setActionMode(PhBaseDefine.PhActionMode.NORMAL);
			PointF ptZoom = baseView.getGestureProc().getLastTouchPoint();
			evInterface.IHIDAction(2, (int)ptZoom.x, (int)ptZoom.y, 0, 1, 1);
		}
	}

	/**
	 * Handled events return 1, except a consumed pending caret mark, which returns 0. Several
	 * cases also call super so the base can react, but its return value is ignored, and unhandled
	 * events return super's value.
	 */
	@Override
	public int onViewEvent(int cmdType, int Param1, int Param2, int Param3, int Param4, Object objParam )
	{
		switch(cmdType)
        {
			case 3:
			{
				baseView.requestFocus();
				break;
			}
            case 5:
			{
                // Only the first view event 5 after mPendingCaretMark is set takes this path.
                // Later ones go to super.
                if( mPendingCaretMark )
                {
                    int bCaret = evInterface.IGetCaretInfo_Editor().bCaret;
                    if(bCaret == 1 || bCaret == 2)
                    {
                        refreshViewer();
                    }
                    mPendingCaretMark = false;
                    return 0;
                }
                break;
			}
			// Closes the editing panel and any context menu that is showing.
			case 9:
            {
                ((DocEditFunction) docFunction).getPanel().hidePanel();
	        	if (getBaseView().getGestureProc().getContextMenu() != null
        				&& getBaseView().getGestureProc().getContextMenu().isShowing()) {
	        		getBaseView().getGestureProc().getContextMenu().hide();
        		}
                break;
            }
            // Swallowed: it returns 1 without reaching super.
            case 11:
                break;
            case 12:
                finishFreeformInsert();
                super.onViewEvent(cmdType, Param1, Param2, Param3, Param4, objParam);
                break;
        	case 13:
        		ToastManager.instance.showFragmentRes(this, R.string.toastpopup_doubletap_chart);
        		break;
        	case 14:
        		editChartData();
        		break;
        	case 16:
        		EditAPI.getInstance().copy();
        		ToastManager.instance.showFragmentRes(this, R.string.copy_has_done);
        		break;
        	// Pastes from the clipboard with a null text argument, then shows the paste toast.
        	case 17:
				{
					EditAPI.getInstance().pasteText(null, 0);
					ToastManager.instance.showFragmentRes(this, R.string.paste_has_done);
					break;
				}
			// Events 25 to 32 run the engine cell or caret command first and then let super react.
			case 25:	evInterface.ICellMergeSeparate(0, 0, 0);	super.onViewEvent(cmdType, Param1, Param2, Param3, Param4, objParam); break;
			case 26:	evInterface.ICellEqualWidthHeight(1);		super.onViewEvent(cmdType, Param1, Param2, Param3, Param4, objParam); break;
			case 27:	evInterface.ICellEqualWidthHeight(2);		super.onViewEvent(cmdType, Param1, Param2, Param3, Param4, objParam); break;
			case 28:	evInterface.ICaretMark(3, 4);	super.onViewEvent(cmdType, Param1, Param2, Param3, Param4, objParam);	break;
        	case 29:
        		showSplitCellDialog();
        		super.onViewEvent(cmdType, Param1, Param2, Param3, Param4, objParam);
        		break;
			case 31:	evInterface.ICaretMark(3, 2);	super.onViewEvent(cmdType, Param1, Param2, Param3, Param4, objParam);	break;
			case 32:	evInterface.ICaretMark(3, 1);	super.onViewEvent(cmdType, Param1, Param2, Param3, Param4, objParam);	break;
        	case 34:
        		showResizeDialog();
        		super.onViewEvent(cmdType, Param1, Param2, Param3, Param4, objParam);
        		break;
        	case 37:
        		showRotateDialog();
        		super.onViewEvent(cmdType, Param1, Param2, Param3, Param4, objParam);
        		break;
        	// Events 38 and 39 rotate the shape with true and false. They are reached from
        	// Ctrl+Shift+G and from onAction 147, chosen by object type.
        	case 38:
				ShapeAPI.getInstance().rotate(true);
        		break;
        	case 39:
				ShapeAPI.getInstance().rotate(false);
        		break;
        	case 40:
        		requestCellEvent();
        		super.onViewEvent(cmdType, Param1, Param2, Param3, Param4, objParam);
        		break;
        	case 41:
        		startCropMode();
        		super.onViewEvent(cmdType, Param1, Param2, Param3, Param4, objParam);
        		break;
        	// objParam must be a KeyEvent here, otherwise the cast throws ClassCastException.
        	case 48:
        		handleKeyEvent((KeyEvent) objParam);
        		break;
        	// Disarms the pending insertion before ending any insertion mode, so the next touch
        	// does not start a new one.
        	case 55:
        		modified = false;
        		finishFreeformInsert();
        		break;
            // Any other id leaves modified unchanged and the panel open.
            case 57:
            {
                // a freeform shape or drag textbox was picked; the next touch starts it
                if(Param1 == 110 || Param1 == 111 || Param1 == 112 || Param1 == 1001 || Param1 == 1002)
                {
                    modified = true;
                    ((DocEditFunction) docFunction).getPanel().hidePanel();
                }
                break;
            }
        	case 60:
        		EditAPI.getInstance().cut();
        		break;
			default:
				return super.onViewEvent(cmdType, Param1, Param2, Param3, Param4, objParam);
		}
		return 1;
	}

    /**
     * The notice toast appears only when spell check is being turned on.
     */
    public void toggleSpellCheck() {
        if (!spellCheckEnabled) {
            ToastManager.instance.showFragmentRes(this, R.string.dm_spell_check_noti);
        }
        spellCheckEnabled = !spellCheckEnabled;
        if (spellCheckEnabled) {
            evInterface.ISpellCheckScreen(true);
        } else {
            evInterface.ISpellCheckScreen(false);
        }
    }
    /**
     * Both layouts send the same intent under request 25, and applyCellMergeSplit receives the
     * result.
     */
    public void showSplitCellDialog()
    {
        if(DisplayUtil.isPhoneLayout(getOwnerActivity())) {
            Intent splitIntent = new Intent(getActivity(), SplitCellActivity.class);
            splitIntent.putExtra("style_type", styleType.getInt());
            startActivityForResult(splitIntent, 25);
        } else {
            Intent splitIntent = new Intent(getActivity(), SplitCellActivity.class);
            splitIntent.putExtra("style_type", styleType.getInt());
            showDialogWithRequestCode(DialogViewType.SPLIT_CELL, splitIntent, 25, "split_cell");
        }
    }

	/**
	 * Called from dispatchTouchEvent once modified is set. Shapes 110 to 112 register the chosen
	 * line style and enter freeform mode, 1001 and 1002 only enter drag textbox mode, and other
	 * ids change nothing.
	 */
	public void startInsertShape() {
		ShapeInsertPanel insertShapesPanel = (ShapeInsertPanel) ((DocEditFunction) docFunction)
				.getPanel().findChildPanel(18);

		if(insertShapesPanel == null) {
			return;
		}

		int shapeId = insertShapesPanel.getCurrentSelectedShapeID();
		int lineStyle = insertShapesPanel.getCurrentSelectedLineStyleID();

		switch(shapeId) {
			case 110:
			case 111:
			case 112:
				InsertController.getInstance().insertShapeStyle(shapeId, lineStyle);
				baseView.getGestureProc().setActionMode(PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES);
				break;
			case 1001:
			case 1002:
				baseView.getGestureProc().setActionMode(PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX);
				break;
		}
	}

	/**
	 * Reached through view event 48. Many shortcuts test only Ctrl, so for example Ctrl+Shift+X
	 * still cuts, while others require the other modifiers to be up.
	 */
	protected void handleKeyEvent (KeyEvent event) {

		// The hook runs before every key, including keys that map to nothing below.
		if(B2BConfig.isKeyEventHookEnabled()) {
			B2BConfig.onKeyEventHook();
		}
		boolean shift_pressed = false;
		boolean ctrl_pressed = false;
		boolean alt_pressed = false;

		if ((event.getMetaState() & KeyEvent.META_CTRL_ON) != 0) {
            ctrl_pressed = true;
        }
		if ((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0) {
            shift_pressed = true;
        }
		if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
            alt_pressed = true;
        }

		int keyCode = event.getKeyCode();
		switch (keyCode) {
            case KeyEvent.KEYCODE_A:
                if (ctrl_pressed) {
                    this.evInterface.ISelectAll();
                }
                break;
			// Ctrl+K works only in document types 1 and 3. With a link under the caret it opens
			// the URL. Without one it calls onAction(16), which this class handles by requesting
			// the inline menu when recent files are enabled.
			case KeyEvent.KEYCODE_K:
				if(ctrl_pressed && !alt_pressed && !shift_pressed) {
					int docType = docInfo.getDocType();
					if (docType != 1 && docType != 3) {
						break;
					}
					HyperLinkAPI.HyperLink_M_Data hlInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();
					if (hlInfo != null && hlInfo.hasLink) {
						String sLink = hlInfo.url;
						if (sLink == null) {
							break;
						}

						// The test is a case-insensitive prefix match, so "http" also covers
						// https.
						String sLower = sLink.toLowerCase();
						if (sLower.startsWith("http") == false
								&& sLower.startsWith("mailto:") == false
								&& sLower.startsWith("sms:") == false
								&& sLower.startsWith("smsto:") == false
								&& sLower.startsWith("tel:") == false
								&& sLower.startsWith("telto:") == false) {
							break;
						}
						if(!MediaUtils.FeatureFlags.isNotRestricted()) {
							break;
						}
						HyperLinkAPI.getInstance().openLink(getActivity(), sLink);
					} else {
						onAction(16);
					}
				}
				break;
			// Falls back to handleFallbackKey, which does nothing in this class.
			case KeyEvent.KEYCODE_M:
                if (ctrl_pressed && !isViewMode() && docInfo.getDocType() == 3) {
                    handleFallbackKey(event);
                }
				break;
			case KeyEvent.KEYCODE_P:
				if(ctrl_pressed) {
					onAction(81);
				}
				break;
			// Saves only when the engine reports unsaved changes, so Ctrl+S on an unchanged
			// document does nothing.
			case KeyEvent.KEYCODE_S:
				if(ctrl_pressed) {
					if(EditAPI.getInstance().isModified()) {
						onActivityMessage(PhBaseDefine.ActivityMsg.ON_SAVE, 0, 0, 0, 0);
					}
				}
				break;
			case KeyEvent.KEYCODE_F2:
			{
				// acts on the centre (or corner) of the selected object
				ObjectBounds bounds = getBaseView().getObjectBounds();
				// For types 2, 7 and 15 it acts at the midpoint: a start of (100,40) and an end of
				// (300,120) give (200,80). Type 4 acts one pixel inside the start corner.
				int objType = bounds.type;
				if (objType == 2 || objType == 7 || objType == 15) {
					Point start = bounds.startPoint;
					Point end = bounds.endPoint;
					this.evInterface.IHIDAction(3, (start.x + end.x) / 2, (start.y + end.y) / 2, 0, 100, 1);
				} else if (objType == 4) {
					Point start = bounds.startPoint;
					this.evInterface.IHIDAction(3, start.x + 1, start.y + 1, 0, 100, 1);
				} else if (objType == 1) {
					// View event 1 has no case in onViewEvent, so it goes to super.
					onViewEvent(1, 0, 0, 0, 0, null);
				}
				break;
			}
            case KeyEvent.KEYCODE_F5:
                if (docInfo.getDocType() == 3) {
                    handleFallbackKey(event);
                }
                break;
            case KeyEvent.KEYCODE_F10:
                // Opens the context menu only for Shift+F10 with Ctrl and Alt up, and not in view
                // mode.
                if (!ctrl_pressed && shift_pressed && !alt_pressed && !isViewMode()) {
                    getBaseView().getGestureProc().getContextMenu().requestShow();
                }
                break;
            // Opens save-as with no modifier check and no check for modified state.
            case KeyEvent.KEYCODE_F12:
                onActivityMessage(PhBaseDefine.ActivityMsg.ON_SAVEAS, 0, 0, 0, 0);
                break;
            case KeyEvent.KEYCODE_C:
                if (ctrl_pressed) {
                    this.evInterface.IEditDocument(1, 0, null, 0);
                }
				break;
            case KeyEvent.KEYCODE_D:
                // When an object is selected it issues the same calls as Ctrl+C and then Ctrl+V.
                if (ctrl_pressed && !isViewMode()) {
					if (getBaseView().getObjectType() != 0) {
						this.evInterface.IEditDocument(1, 0, null, 0);
						this.evInterface.IEditDocument(2, 0, null, 0);
					} else if (docInfo.getDocType() == 3) {
                        handleFallbackKey(event);
                    }
				}
				break;
			case KeyEvent.KEYCODE_1:
                if (ctrl_pressed) {
                    onAction(121);
                }
				break;
			case KeyEvent.KEYCODE_2:
				if(ctrl_pressed && !(isViewMode()) && docInfo.getDocType() == 1) {
                    onAction(9);
				}
				break;
			// Works only in edit mode for document type 1, and relies on the instance being a
			// WordDocumentFragment.
			case KeyEvent.KEYCODE_3:
				if(ctrl_pressed && !(isViewMode()) && docInfo.getDocType() == 1) {
					((WordDocumentFragment)this).openHeaderFooter();
				}
				break;
			case KeyEvent.KEYCODE_F:
				if(ctrl_pressed) {
					onAction(4);
				}
				break;
            // Uses the same path as onAction 147 for object type 113.
            case KeyEvent.KEYCODE_G:
                if(ctrl_pressed && shift_pressed && !alt_pressed ) {
					if (getBaseView().getObjectType() == 113) {
						onViewEvent(38, 0, 0, 0, 0, 0);
					}
				}
                break;
            case KeyEvent.KEYCODE_H:
                if (ctrl_pressed && !alt_pressed && !shift_pressed && !isViewMode()) {
                    onAction(5);
                }
                break;
            case KeyEvent.KEYCODE_V:
                if (ctrl_pressed) {
                    this.evInterface.IEditDocument(2, 0, null, 0);
                }
                break;
			case KeyEvent.KEYCODE_W:
				if(ctrl_pressed && !(isViewMode())) {
					if (!numberingToggled) {
						onAction(7);
						numberingToggled = true;
					} else {
						onAction(66);
						numberingToggled = false;
					}
				}
				break;
            case KeyEvent.KEYCODE_X:
                if (ctrl_pressed) {
                    this.evInterface.IEditDocument(0, 0, null, 0);
                }
                break;
            // Ctrl+Y sends IRedoUndo(0) and Ctrl+Z sends IRedoUndo(1).
            case KeyEvent.KEYCODE_Y:
                if (ctrl_pressed) {
                    this.evInterface.IRedoUndo(0);
                }
                break;
            case KeyEvent.KEYCODE_Z:
                if (ctrl_pressed) {
                    this.evInterface.IRedoUndo(1);
                }
                break;
		}
	}

	/**
	 * Centres the menu on (x, y) inside the view's visible rect. For example, a rect at (0,200)
	 * with x=150, y=100 and a 120x60 menu places it at (90,270). The UI state listener is told it
	 * is shown, and told it is hidden on dismiss.
	 */
	public void showTableMenu(View adapterView, int x, int y,  boolean b)
	{
		if( isViewMode() )	{
			return;
		}

		Rect rcVisible = new Rect();
		adapterView.getGlobalVisibleRect(rcVisible);

		if( docInfo.getDocType() != 2 )
			tableMenuPopup = new TouchTableMenu(this);
		else
			tableMenuPopup = new ExtendedTouchTableMenu(this);

		Point size = tableMenuPopup.getContentSize();
		getUiStateListener().notifyShown(onUiStateListener.UiType.tocuhTableMenu);
		tableMenuPopup.showAtLocation(adapterView, Gravity.NO_GRAVITY, rcVisible.left + x - size.x / 2, rcVisible.top + y - size.y / 2);
		tableMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				getUiStateListener().notifyHidden(onUiStateListener.UiType.tocuhTableMenu);
			}
		});
	}

	/**
	 * Builds dialog 46 for media insert, 25 and 31 for save, and 44 for page layout. Any other id
	 * returns null.
	 */
	@Override
	public Dialog buildDialog(int id, Bundle args) {
		Dialog dlg = null;
		switch( id )
		{
			case 46	:
				mKeyDialog = DialogFactory.getInstance().createMediaInsertDialog(getActivity(), true);
				mKeyDialog.setOnKeyListener( new DialogInterface.OnKeyListener()
				{
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Back dismisses the dialog and consumes the key. D-pad center and search
						// are consumed without doing anything, and other keys keep their default
						// handling.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							mKeyDialog.dismiss();
							return true;
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
							return true;
						}
						return false;
					}
				} );
				mKeyDialog.setCanceledOnTouchOutside(false);
				dlg = mKeyDialog;
				break;
			case 25:
			case 31:
                dlg = createSaveDialog(id);
				break;
			case 44	:
                dlg = DialogFactory.getInstance().createPageLayoutDialog(getActivity());
                break;
		}
		return dlg;
	}

	/**
	 * Gives focus to the button row holding the first button found in the order negative, neutral,
	 * positive. Every focus direction from the row points to that button. Any exception, such as a
	 * dialog that is not an AlertDialog, is swallowed before the save dialog type is updated.
	 */
	@Override
	public void setupDialog(int id, Dialog dlg)
	{
		View targetView = null;
		try {
			if (((AlertDialog) dlg).getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
				targetView = ((AlertDialog) dlg).getButton(DialogInterface.BUTTON_NEGATIVE);
			} else if (((AlertDialog) dlg).getButton(DialogInterface.BUTTON_NEUTRAL) != null) {
				targetView = ((AlertDialog) dlg).getButton(DialogInterface.BUTTON_NEUTRAL);
			} else if (((AlertDialog) dlg).getButton(DialogInterface.BUTTON_POSITIVE) != null) {
				targetView = ((AlertDialog) dlg).getButton(DialogInterface.BUTTON_POSITIVE);
			}
			if (targetView != null) {
				View saveView = (View) targetView.getParent();
				if (saveView != null) {
					saveView.setFocusable(true);
					saveView.requestFocus();
					int resID = targetView.getId();
					saveView.setNextFocusDownId(resID);
					saveView.setNextFocusForwardId(resID);
					saveView.setNextFocusLeftId(resID);
					saveView.setNextFocusRightId(resID);
					saveView.setNextFocusUpId(resID);
				}
			}
		}
		catch(Exception ignore)
		{
		}

		switch(id) {
			case 25 :
			case 31 :
				onSaveDialogPrepared(id);
				break;
		}
	}

	/** A built save dialog is reused, so the type its buttons act on follows the one shown. */
	private void onSaveDialogPrepared(int id)
	{
		mSaveDialogType = id;
	}

	/**
	 * Each step returns once it handles the back press, in this order: end shape insertion, leave
	 * crop, leave multi-select, close the panel, leave header/footer editing. Only then does it
	 * reach the superclass.
	 */
	@Override
	public void handleBackAction() {
        if (getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES) {
            finishFreeformInsert();
            return;
        }
		if (getActionMode() == PhBaseDefine.PhActionMode.CROP) {
			setActionMode(PhBaseDefine.PhActionMode.NORMAL);
			ShapePropertyAPI.getInstance().setCropMode(0, 0);

			if(actionBar != null)
				actionBar.showBar();
			return;
		}
		if(getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT)
		{
			ShapeAPI.getInstance().setMultiSelectMode(false);
			setActionMode(PhBaseDefine.PhActionMode.NORMAL);
			// After leaving multi-select, a shown panel is still closed by the steps below.
			if (((DocEditFunction) docFunction).getPanel() != null && ((DocEditFunction) docFunction).getPanel().isPanelShown() == false) {
				return;
			}
		}

		if(getBaseView().getGestureProc().getContextMenu() != null) {
			if (getBaseView().getGestureProc().getContextMenu()
					.isShowing()) {
				getBaseView().getGestureProc().getContextMenu().hide();
			}
		}

		if (actionBar != null
				&& ((DocEditFunction) docFunction).getPanel() != null
				&& ((DocEditFunction) docFunction).getPanel()
				.isPanelShown()) {
			// Checked before the panel closes, so the refresh follows the caret state from before
			// the back press.
			boolean bCaretImage = docInfo.getDocType() != 2
					&& evInterface.IGetCaretInfo_Editor().bCaret == 1;
            super.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);
			cellEventHandler.sendEmptyMessage(1);

			if (bCaretImage) {
                refreshViewer();
			}

			return;
		}

		if (actionBar != null
				&& ((DocEditFunction) docFunction).getPanel()
				.isPanelShown()) {
			((DocEditFunction) docFunction).getPanel().hidePanel();
			return;
		}

		// leave header/footer editing first
		if( !isViewMode() &&
				actionBar != null &&
				actionBar.getCurrentPage() != 0)
		{
			// A page other than 0 means header/footer editing; back leaves it before anything else
			// can close the editor.
			evInterface.ISetHeaderFooterNavigation(2);
			return;
		}
		super.handleBackAction();
	}

	/**
	 * Sends inline-menu command 24 with the current object type, document type and extension type.
	 */
	public void requestInlineMenu()	{
        docFunction.dispatchCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, 24, getBaseView().getObjectType(), docInfo.getDocType(), docInfo.getDocExtType());
	}

    @Override
    public void refresh(final Rect rtClick, final String strSuggestion, final String[] suggestions)
    {
        super.refresh(rtClick, strSuggestion, suggestions);

        // Shows the popup only when the list exists and its first entry is non-empty. Otherwise it
        // shows the no-suggestions toast.
        if(suggestions != null && !TextUtils.isEmpty(suggestions[0])) {
            spellSuggestionPopup = new SpellSuggestionPopup(getActivity(), docInfo, getBaseView(), getBaseView().getGestureCallback());
            spellSuggestionPopup.showSuggestions(rtClick, strSuggestion, suggestions);
            suggestionView.refresh();
        }
        else {
            ToastManager.instance.showFragmentRes(this, R.string.dm_spell_no_sugestions);
        }
    }

	/**
	 * Result of request 22. For extension types 3 and 4 the label id picks the chart title, X axis
	 * title or Y axis title. The value is always also sent to the panel.
	 */
	public void applyFieldResult(Intent data)
	{
		int iFiledType = data.getIntExtra("key_filed_type", 0);
		mFieldSetValue = data.getStringExtra("key_filed_set_value");
		if(docInfo.getDocExtType() == 3 || docInfo.getDocExtType() == 4)
		{
			if(iFiledType == R.id.slide_text_label)
			{
				ChartAPI.getInstance().setChartTitle(mFieldSetValue);
			}
			else if (iFiledType == R.id.slide_text_label_x)
			{
				ChartAPI.getInstance().setAxisTitle(ChartAPI.ChartModifyType.MODIFY_CHART_XTITLE,mFieldSetValue);
			}
			else if (iFiledType == R.id.slide_text_label_y)
			{
				ChartAPI.getInstance().setAxisTitle(ChartAPI.ChartModifyType.MODIFY_CHART_YTITLE,mFieldSetValue);

			}
		}
		((DocEditFunction) docFunction).getPanel().setFieldValue(iFiledType, mFieldSetValue);
	}

    /**
     * Result of request 20. Types -1 and 3 remove the link, 0 inserts a URL link, 1 inserts a
     * bookmark link and 2 inserts a slide link. Any other type changes nothing.
     */
    public void applyHyperlinkResult(Intent data)
    {
		int iType = data.getIntExtra("hyperlink_int_hyperlink_type", 0);
		String strText = data.getStringExtra("hyperlink_string_text");
		String strUrl = data.getStringExtra("hyperlink_string_url");
		int iBookmarkType = data.getIntExtra("hyperlink_int_bookmark_info_1", 0);
		String strBookmark = data.getStringExtra("hyperlink_string_bookmark_info_2");
	    	int iSlideNum = 0;

    		switch(iType)
    		{
    		case -1:
    			HyperLinkAPI.getInstance().removeHyperLink();
    			break;
    		case 0:
    			HyperLinkAPI.getInstance().insertUrlLink(strText, strUrl);
    			break;
    		case 1:
    			HyperLinkAPI.getInstance().insertBookmarkLink(strText, strBookmark, iBookmarkType);
    			break;
    		case 2:
    			iSlideNum = data.getIntExtra("hyperlink_int_slide_num", 0);
    			// The bookmark type indexes the WS_LINKTYPE values, so an out-of-range value
    			// throws ArrayIndexOutOfBoundsException.
    			HyperLinkAPI.getInstance().insertSlideLink(strText, HyperLinkAPI.WS_LINKTYPE.values()[iBookmarkType], iSlideNum);
    			break;
    		case 3:
    			HyperLinkAPI.getInstance().removeHyperLink();
    			break;
    		}
    }

    /** True in the trial edition, where the editors keep their extras (ruler, notes, keyboard) off. */
    protected boolean isTrialAllowedCheck() {
        return MediaUtils.FeatureFlags.isTrialAllowed();
    }

    /**
     * The hit area is the view's global visible rect, or its layout bounds when editing is
     * allowed, and it is tested against the event's own x and y. When insertion starts on an
     * inside touch, the outside check below lets that same touch through.
     */
    @Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(modified) {
			Rect rcFloatingRect = new Rect();
			baseView.getGlobalVisibleRect(rcFloatingRect);

			if(MediaUtils.FeatureFlags.isEditionAllowed()) {
				rcFloatingRect = new Rect(baseView.getLeft(), baseView.getTop(), baseView.getRight(), baseView.getBottom());
			}

			if(rcFloatingRect.contains((int)event.getX(), (int)event.getY())) {
				modified = false;
				startInsertShape();
			}
		}
        if (getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES || getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX) {
            Rect rcFloatingRect = new Rect();
            baseView.getGlobalVisibleRect(rcFloatingRect);

            if(MediaUtils.FeatureFlags.isEditionAllowed()) {
                rcFloatingRect = new Rect(baseView.getLeft(), baseView.getTop(), baseView.getRight(), baseView.getBottom());
            }

            // touching outside the document ends the insertion
            if(!rcFloatingRect.contains((int)event.getX(), (int)event.getY())) {
                finishFreeformInsert();
            }

        }
        // Raw event coordinates are stored for every touch, whether or not insertion handled it.
        lastTouchAction = event.getAction();
        lastTouchX = (int)event.getX();
        lastTouchY = (int)event.getY();
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Result of request 27. "table" goes to ISetObjResize without the aspect flag, and every other
	 * type goes to ShapeAPI.resize with it. A missing type extra throws on equals.
	 */
	protected void applyResizeResult(Intent e) {
        int width = e.getIntExtra("width", 0);
        int height = e.getIntExtra("height", 0);
        boolean isChangeAspect = e.getBooleanExtra("isNoChangeAspect", false);
        String type = e.getStringExtra("type");
        AppLog.logDebug("####", "OnResultResizeObjActivity : result type : " + type);
        if (type.equals("table")) {
            evInterface.ISetObjResize(width, height);
        } else {
            ShapeAPI.getInstance().resize(width, height, isChangeAspect);
        }
    }

    /**
     * Dismisses the media dialog and its dialog record. A save dialog that is showing gets its
     * title, message and button labels again in the new locale, with the message chosen by
     * mSaveDialogType.
     */
    @Override
	protected void onLocaleChanged(int avoidOrientation) {
		super.onLocaleChanged(avoidOrientation);

		if(mKeyDialog != null && mKeyDialog.isShowing()) {
			mKeyDialog.dismiss();
			dismissDialog(46);
		}
		if( mSaveDialog != null && mSaveDialog.isShowing() )
		{
			switch (mSaveDialogType)
			{
			case 31 :
				mSaveDialog.setMessage(getString(R.string.dm_lose_column_information));
				break;
			case 25 :
				mSaveDialog.setMessage(getString(R.string.dm_save_officex_to_office));
				break;
			}
			mSaveDialog.setTitle(R.string.dm_save);
			mSaveDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
			mSaveDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setText(R.string.dm_discard);
			mSaveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.dm_save);
		}
	}

	@Override
	protected void applyOrientation2(int avoidOrientation)
	{
		super.applyOrientation2(avoidOrientation);
		// The panel relayouts after the superclass has handled the orientation.
		ContentPanel panel = ((DocEditFunction) docFunction).getPanel();
		if( panel != null)
			panel.updateLayout(avoidOrientation);
	}

	@Override
	public void editChartData()
	{
        // Stops with a toast when the engine cannot read the chart's embedded sheet. Extension
        // types 5 and 6 mark the intent as a presentation chart edit, and no result is expected.
        if(!evInterface.IChartReadEmbededSheet()) {
			ToastManager.instance.showRes(getActivity(), R.string.toastpopup_not_support_chart);
			return;
		}

        Intent intent = new Intent(getActivity(), ChartDataActivity.class);
        if( docInfo.getDocExtType() == 6 ||
			docInfo.getDocExtType() == 5	)
		{
            intent.putExtra("edit_chart", true);
            intent.putExtra("PPT_CHART", true);
    	}
        startActivity(intent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Once the activity exists, the fragment takes the view's IME processor and registers for
		// surface changes. A layout is re-applied only while the view is in page layout change
		// mode.
		imeProc = this.baseView.getIMEProc();
		if(this.baseView != null) {
			this.baseView.setDocViewSurfaceChangedListener(new DocViewCallback() {
				@Override
				public void onSurfaceChanged(int viewWidth , int viewHeight, int surfaceWidth , int surfaceHeight){
					if(baseView.isPageLayoutChangeMode()){
						refreshPageLayoutDeferred();
					}
				}
			});
		}
	}

	/**
	 * The superclass sees every result first. OK results go to the apply method for their request
	 * code. Among the others, request 12 clears the pending save, and request 50 is forwarded to
	 * docFunction and then finishes if a save was pending.
	 */
	@Override
	public void onActivityResult(final int reqCode, final int resultCode, final Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (reqCode) {
                case 22:
                    applyFieldResult(data);
                    break;
                case 20:
					applyHyperlinkResult(data);
					break;
				case 25:
					applyCellMergeSplit(data);
					break;
                case 28:
                    applyShapeRotate(data);
                    break;
                case 27:
                    applyResizeResult(data);
                    break;
				case 33:
					applyPageLayout(data);
					break;
				case 36:
					applyWordCode(data);
					break;
                case 31:{
                    applyWheelResult(data);
                    break;
                }
			}
        } else {
            switch (reqCode) {
                case 12:
                    saveRequested = false;
                    break;
                case 50:
                    docFunction.dispatchCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, reqCode, resultCode, data);
                    if (saveRequested) {
                        saveRequested = false;
                        finish();
                    }
                    break;
            }
        }
	}

	@Override
    public void onConfigurationChanged(final Configuration newConfig) {
		// Resets text grid 17 and refreshes grids 18 and 21 so they fit the new size, and only
		// grids that exist are touched. Then it updates the shown panel, the phone action bar and
		// any pending touch, and calls the superclass last.
		ContentPanel panel = ((DocEditFunction) docFunction).getPanel();
		TextGridPanel panelTemp = (TextGridPanel) ((DocEditFunction) docFunction).getPanel().findChildPanel(17);
		if (panelTemp != null) {
			if (panelTemp.getGridViewArray() != null) {
				panelTemp.resetGrid();
            }
		}
		GridPanel panelTemp2 = (ShapeInsertPanel) ((DocEditFunction) docFunction)
				.getPanel().findChildPanel(18);
		if (panelTemp2 != null) {
			if (panelTemp2.getGridViewArray() != null) {
				panelTemp2.refreshGrid();
            }
		}
		panelTemp2 = (FormatGridPanel) ((DocEditFunction) docFunction).getPanel()
				.findChildPanel(21);
		if (panelTemp2 != null) {
			if (panelTemp2.getGridViewArray() != null) {
				panelTemp2.refreshGrid();
            }
		}
		if (panel != null
				&& panel.isPanelShown()) {
			panel.onOrientationChanged(newConfig.orientation);
		}
		if (activePanel != null
				&& activePanel.isPanelShown()
				&& DisplayUtil.isPhoneLayout(getActivity()) ) {
			if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
				actionBar.showBar();
			else
				actionBar.setVisible(false);
		}
        // resend a pending touch so the engine follows the rotated view
        if (lastTouchAction == MotionEvent.ACTION_DOWN || lastTouchAction == MotionEvent.ACTION_MOVE) {
            // Resends the last raw point as a touch still in progress, so a rotation during a
            // press or drag does not leave the engine waiting.
            EvInterface.getInterface().IHIDAction(2, lastTouchX, lastTouchY, 2, 0, 0);
        }
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy()
	{
		// The inline popup is released before the superclass tears the fragment down.
		if(bottomPanelProc != null)
		{
			bottomPanelProc.release();
			bottomPanelProc = null;
		}

		super.onDestroy();
	}

	@Override
	public void setActionMode(final PhBaseDefine.PhActionMode mode) {
		// Pen mode is on only for PEN_DRAW, and every other mode turns it off before the
		// superclass switches modes.
		if (mode.equals(PhBaseDefine.PhActionMode.PEN_DRAW))
			baseView.getGestureProc().getPenHandler().setPenMode(true);
		else
			baseView.getGestureProc().getPenHandler().setPenMode(false);
		super.setActionMode(mode);
	}

    @Override
    public void resetActionMode()
    {
        // Both branches return to NORMAL. Document type 2 calls setCropMode(0, 0) and shows the
        // action bar, while other types call setCropMode(0, 1) and leave the bar alone.
        if (docInfo.getDocType() == 2) {
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ShapePropertyAPI.getInstance().setCropMode(0, 0);
            if(actionBar != null)
			actionBar.showBar();
        } else {
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ShapePropertyAPI.getInstance().setCropMode(0, 1);
        }
    }
	@Override
	public void onAction( int nResID )
	{
		// Unhandled ids go to the superclass. Several cases here go through onViewEvent so that
		// shortcuts and actions share one path.
		switch(nResID) {
			case 259:
				toggleSpellCheck();
				break;
			case 147:
				if(getBaseView().getObjectType()==113) {
					onViewEvent(38, 0, 0, 0, 0, 0);
				} else if (getBaseView().getObjectType()==10) {
					onViewEvent(39, 0, 0, 0, 0, 0);
				}
				break;
			case 70:
				// View event 41 starts crop mode, then the code at once returns to NORMAL with
				// setCropMode(0, 1) and shows the bar.
				onViewEvent(41, 70, 0, 0, 0, 0);
				setActionMode(PhBaseDefine.PhActionMode.NORMAL);
				ShapePropertyAPI.getInstance().setCropMode(0, 1);
				if(actionBar != null)
					actionBar.showBar();
				break;
            case 83:
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					if(actionBar != null)
						actionBar.showBar();
				}
				else if (docInfo.getDocType() == 2)
				{
					if(actionBar != null)
						actionBar.showBar();
				}
				else
				{
					if(actionBar != null)
						actionBar.showBar();
				}
				// Leaves multi-select in both the engine and the action mode after the bar is
				// shown.
				ShapeAPI.getInstance().setMultiSelectMode(false);
				setActionMode(PhBaseDefine.PhActionMode.NORMAL);

				break;
			case 25:
			case 119:
			case 120:
			{
				// Only id 120 asks for vertical text; ids 25 and 119 insert horizontal text.
				boolean isVerticalText = nResID == 120;
				if (docInfo.getDocType() == 1) {
					InsertController.getInstance().insertTextBox(isVerticalText);
					refreshViewer();
				} else {
					ToastManager.instance.showFragmentRes(this, R.string.toastpopup_draw_textbox);
					final boolean tempText = isVerticalText;
					// Posted so that insertion runs after the toast call and this method return,
					// on the looper of the inherited handler.
					handler.post(new Runnable() {
						@Override
						public void run() {
							InsertController.getInstance().insertTextBox(tempText);
						}
					});
					if (docInfo.getDocType() == 2 || docInfo.getDocType() == 1 || docInfo.getDocType() == 3
							|| docInfo.getDocType() == 6) {
						baseView.getGestureProc().setActionMode(PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX);
					}
				}
				break;
			}
			case 16:
				// The inline menu opens only when recent files are enabled; otherwise the action
				// does nothing.
				if (MediaUtils.FeatureFlags.isRecentFilesEnabled()) {
					requestInlineMenu();
				}
				break;
			case 5:
				// Restores the default bar and shows it again only if it was already showing.
				actionBar.restoreDefaultBar();
				if (actionBar.isBarShowing()) {
					actionBar.show();
                }
				break;
            default:
				super.onAction(nResID);
				break;
		}
	}

    @Override
    public void finish()
    {
        if(isFinishing())
        {
            super.finish();
            return;
        }
        super.finish();
    }

    // applies a pending page layout once the surface has settled
    public void refreshPageLayoutDeferred(){
        // The mode is cleared first so that later surface changes do not schedule another pass.
        // After 300 ms the saved layout is applied once and then dropped.
        baseView.setPageLayoutChangeMode(false);

        // The no-argument Handler binds to the looper of the thread that calls this method.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                if(pageLayoutInfo != null) {
                    PageLayoutAPI.getInstance().setPageLayout(mPageLayoutMask, pageLayoutInfo);
                    pageLayoutInfo = null;
                }
            }
        }, 300);
    }

	/**
	 * An editing dialog of the type: OK and Cancel go to the DialogInterface.OnClickListener among
	 * args; with (int what, Handler) args, OK sends the handler message what.
	 */
	public void showEditDialog(DialogEditType type, Object... args) {
		// The last listener in args is used for both buttons. An (Integer, Handler) pair at
		// positions 0 and 1 replaces it, and then only OK sends the message. With no listener,
		// either button just closes the dialog.
		DialogInterface.OnClickListener listener = null;
		for (Object arg : args)
			if (arg instanceof DialogInterface.OnClickListener)
				listener = (DialogInterface.OnClickListener) arg;
		if (args.length > 1 && args[0] instanceof Integer && args[1] instanceof Handler) {
			final int what = (Integer) args[0];
			final Handler target = (Handler) args[1];
			listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE)
						target.sendEmptyMessage(what);
				}
			};
		}
		new AlertDialog.Builder(getActivity()).setTitle(type.getString())
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener).show();
	}

	/** Hooks of the editors; the base editor has nothing of its own to do in them. */
	public void updateToggleButtons(boolean isClickable) { }

	protected void onScreenChanged(int deviceType) { }

	public void onModeChanged(boolean edit) { }

	public void onViewReset() { }

	protected boolean isKeypadAvailable() {
		// The keypad is offered only outside view mode.
		return !isViewMode();
	}

	public void onInlineMenuCommand(int command) {
		// Forwards the inline-menu command to docFunction with no other arguments.
		docFunction.dispatchCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, command);
	}

	public VideoFrameLayout getVideoFrameLayout()
	{
		return mVideoFrameLayout;
	}

	/**
	 * Called for Ctrl+M, F5 and Ctrl+D with no object in document type 3. It does nothing here,
	 * and subclasses can override it.
	 */
	public void handleFallbackKey(KeyEvent event){

    }
}
