/*
 * Base fragment for a document screen that links the native document engine to an Android surface
 * view, an action bar and the host activity. onActivityCreated drives setup through the abstract
 * hooks in a fixed order: initEngine, loadDocument, then initDocumentView, and refreshEngineState
 * after the views are wired. The engine then asks for drawing buffers through getBitmap,
 * getBlockBitmap and getExtBitmap, and presents frames through onDrawBitmap and its sibling
 * callbacks. Load, save, redraw and hyperlink events arrive through onActivityMessage. The first
 * bitmap request runs prepareDocument, and the total-load event sets loadComplete, which gates
 * editing, swiping and the save flow on back. Flags such as saveRequested, saveAsRequested,
 * savingTemp and documentClosed are shared between these callbacks and the dialog listeners.
 */
package com.privenex.document.baseframe;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.ui.AppLog;
import app.ui.ToolbarFragment;
import app.fileutil.MediaUtils;
import app.externalapi.DocTypeHelper;
import app.pen.control.PenFrameController;

import app.core.util.DisplayUtil;
import app.core.util.FileUtil;
import app.core.util.KeyboardUtil;

import com.privenex.common.AuthorHelper;
import com.privenex.common.StorageUtil;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.EventHub;
import com.privenex.common.preference.AppPreferences;
import com.privenex.common.message.ToastManager;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.component.PasswordFragment;
import com.privenex.document.baseframe.controller.BaseDocumentController;
import com.privenex.document.clipboard.PhClipboardManager;
import com.privenex.document.command.DocViewFunction;
import com.privenex.document.command.layout.DocumentCloser;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.uistate.DefaultUiState;
import com.privenex.document.uistate.onUiStateListener;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.DocumentInfo;
import com.privenex.office.OfficeEventListener;
import com.privenex.office.PhBaseDefine.ActionSubMode;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.PhBaseDefine.SaveType;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.docview.view.QuickScrollView;
import com.privenex.office.docview.view.SurfaceCallback;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.api.OfficeView;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.DocumentState;
import com.privenex.porting.PLFile;
import com.privenex.sdk.FeatureToggleCallback;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.IUserCustomDialog;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkEventListener;
import com.privenex.sdk.SdkSettingsHolder;
import com.privenex.sdk.UIMenu;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public abstract class DocumentFragment extends ToolbarFragment implements EvListener.EngineBaseListener, EvListener.EngineSPLDrawListener, OfficeEventListener, SurfaceCallback, EventHub.EventListener
{
    /**
     * The surface the engine draws into. It also holds the current action mode, and initDocInfo
     * takes the document info from it.
     */
    protected  PhSurfaceView              surfaceView;
    /**
     * Routes commands to the engine side; most save, clipboard and mode work goes through
     * dispatchCommand or runFunction. onDestroy sets it to null, so methods that use it must not
     * run after destroy.
     */
    protected  DocViewFunction            docFunction;
    protected  DocumentActionBar3         actionBar;
    protected  BaseDocumentController     documentController; 
    protected  DocumentInfo               docInfo; 
    protected  DocumentCloser             documentCloser;
    protected  QuickScrollView            quickScrollView;

    /**
     * Set on the first bitmap request so that prepareDocument runs only once. ON_CLOSE_DOC clears
     * it again.
     */
    protected boolean                   documentPrepared;
    /**
     * Set when the launching intent carries a "search-key" extra. While it is set, prepareDocument
     * leaves the open progress showing, and the total-load handler starts a content search. finish
     * clears it.
     */
    protected boolean                   searchOnLoad;
    protected boolean                   windowFocused;
    /**
     * Stays false until the total-load message arrives. Until then canEditDocument and canSwipe
     * both return false.
     */
    protected boolean                   loadComplete;
    /**
     * Set by the back-key and dialog paths just before they dispatch a save or finish, so
     * subclasses reading isSaveRequested can tell the save was started there.
     */
    protected boolean                   saveRequested;
    protected boolean                   saveAsRequested;
    /**
     * Set when engine init or document load throws a NullPointerException. onDestroy then clears
     * the password flag and returns before releasing anything else.
     */
    protected boolean                   initFailed;
                    
    
    protected int                       extraState; 
    /**
     * Set on ON_CLOSE_DOC. After that, redraw and cursor-draw messages are ignored instead of
     * drawing on the surface.
     */
    protected boolean                   documentClosed = false;

    /**
     * Created lazily by clearChartThumbnails or by either thumbnail callback, so
     * getChartThumbnails can return null before any of these has run.
     */
    private ArrayList<Bitmap> chartThumbnails; 
    private TouchInterceptor            touchInterceptor;

    /**
     * True after an ON_SAVE_BEFORE whose type is SAVE_TEMP. It keeps that value until the next
     * ON_SAVE_BEFORE, and while true onDrawBitmap skips the DOC_BITMAP refresh for callback 262.
     */
    boolean savingTemp = false;
    boolean finishing = false;
 
    // Time at which opening the document started
    protected long openStartTime = 0;
    /**
     * Starts as a DefaultUiState and is handed out through getUiStateListener.
     */
    protected onUiStateListener uiStateListener = new DefaultUiState();

    
    /**
     * The view with this id on the document screen: the fragment's own views first, then the
     * host activity's.
     */
    public View findView(int id)
    {
        // getView is null before the view is created and after it is destroyed. In that case, or
        // when the fragment's tree lacks the id, the host activity is searched, and the result is
        // null when neither has it.
        View root = getView();
        View view = root != null ? root.findViewById(id) : null;
        if (view == null && getActivity() != null)
            view = getActivity().findViewById(id);
        return view;
    }

    /** The ids of the toolbar items the action bars registered on this screen. */
    protected final ArrayList<Integer> toolbarItems = new ArrayList<Integer>();

    /**
     * Duplicate ids are ignored, so each id appears at most once. contains scans the list, so each
     * registration costs time linear in the items already stored.
     */
    public void registerToolbarItem(int id)
    {
        if (!toolbarItems.contains(id))
            toolbarItems.add(id);
    }

    /**
     * Same lookup as findView, so subclass code can use the usual Activity-style name.
     */
    public View findViewById(int id)
    {
        return findView(id);
    }

    public void setViewportListener(ViewportListener m_OnViewportListener)
    {
        // The listener is stored as the doc function's search listener, so this must be called
        // after docFunction exists, that is after initEngine and loadDocument.
        docFunction.setSearchListener(m_OnViewportListener);
    }

    public static interface TouchInterceptor
    {
        /**
         * When an interceptor is set, dispatchTouchEvent returns its result with the pointer
         * position truncated to whole pixels.
         */
        public boolean onTouchAt(int action, int x, int y);
    }
    
    public boolean isWindowFocused() { return windowFocused; }
    public long getOpenStartTime() { return openStartTime; }

    /**
     * Thrown from onActivityCreated after engine setup fails, once the failure toast has been
     * shown.
     */
    public class InitException extends RuntimeException
    {
        
    }
    
    public void setViewMode(boolean bViewMode)
    {
        // The keyboard is hidden only when switching to view mode and only if the fragment has a
        // view, because the window token comes from that view.
        if (bViewMode)
        {
            if ( getView() != null)
            {
                KeyboardUtil.hideKeyboard( getActivity(), getView().getWindowToken());
            }
            docFunction.runFunction(CmdFunction.CHANGE_VIEW_MODE);
        }
        else
            docFunction.runFunction(CmdFunction.CHANGE_EDIT_MODE);
    }
    
    public interface ViewportListener
    {
        public void onViewportChanged(int x, int y, int width, int height);
    }
    
    // Dispatches view events reported by the engine by their message code
    @Override
    public int onViewEvent(final int nMessage, int nParam1, int nParam2, int nParam3, int a_nParam4, Object data)
    {
        // Unknown codes fall through and are ignored, and the method always returns 0. Code 71
        // must carry a MotionEvent in data, and code 65 forwards data as the hyperlink payload.
        switch (nMessage)
        {
        case 62:
            actionBar.executeCommand(ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
            break;
        case 12:
            actionBar.executeCommand(ActionBarCmd.CHANGE_SCREEN);
            break;
        case 65:
            // data is passed as a single varargs argument, so onActivityMessage receives it as
            // objData[0], where the hyperlink case reads it as the URL string.
            onActivityMessage(ActivityMsg.eOnHyperLink, nParam1, nParam2, nParam3, a_nParam4, data);
            break;
        case 71:
            handleMouseWheel((MotionEvent)data);
            break;                    
        }
        
        return 0;
    }    
    
    
    public PhSurfaceView getSurfaceView()
    {
        return surfaceView;
    }

    public onUiStateListener getUiStateListener()
    {
        return uiStateListener;
    }

    protected long getNativeHandle(){
        // Reads the handle from the shared engine interface each time; nothing is cached here.
        return EvInterface.getInterface().getNativeInterfaceHandle();
    }

    

    /**
     * Hook for subclasses; the base does nothing after the document loads.
     */
    public void onPostDocLoad() {}

    private void initQuickScrollView() {
        // The scroll view is built with the activity as context and attached to the layout with id
        // docViewLayout, which must be a RelativeLayout in the view tree.
        quickScrollView = new QuickScrollView(getActivity());
        
        RelativeLayout rl = (RelativeLayout)findViewById(IdRes.docViewLayout);
        
        // The view is as wide as the scroll view reports and as tall as the parent, pinned to the
        // top-right corner with a right margin of 10 pixels.
        RelativeLayout.LayoutParams quickScrollparams = new RelativeLayout.LayoutParams(quickScrollView.getScrollWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
        quickScrollparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        quickScrollparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        quickScrollparams.rightMargin = 10;
        rl.addView(quickScrollView, quickScrollparams);
        // The surface view is given the scroll view so it can drive it. onDrawBitmap later updates
        // its range on callbacks 27 and 61.
        getSurfaceView().setQuickScroll(quickScrollView);
    }
    
    /**
     *  Reports any changes in current page and total pages to the SDK callback.
     */
    private int lastReportedPage = 0;
    private void notifyPageChanged() {
        // The engine config is read only when the SDK has a feature callback set.
        FeatureToggleCallback callback = SdkSettingsHolder.getInstance().getConfig().featureCallback;
        if (callback != null) {
            EV.CONFIG_INFO configInfo = EvInterface.getInterface().IGetConfig();
            // Only a change of current page is reported; a change in total pages alone is not.
            // lastReportedPage starts at 0, so the first draw on page 1 reports (1, total), and a
            // later draw still on page 1 reports nothing.
            if (lastReportedPage != configInfo.nCurPage) {
                lastReportedPage = configInfo.nCurPage;
                callback.onPageUpdated(configInfo.nCurPage, configInfo.nTotalPages);
            }
        }
    }

    private void zoomOutStep() {
        // Picks the next step strictly below the current ratio from 30000, 20000, 12500, 10000,
        // 7500, 5000 and 2500, or the minimum zoom at 2500 and below. For example, 15000 goes to
        // 12500, and 12500 goes to 10000 because each test is a strict greater-than.
        int zoomStep = 2500;
        EV.CONFIG_INFO configInfo = EvInterface.getInterface().IGetConfig();

        if (configInfo.nZoomRatio > 30000)
            zoomStep = 30000;
        else if (configInfo.nZoomRatio > 20000)
            zoomStep = 20000;
        else if (configInfo.nZoomRatio > 12500)
            zoomStep = 12500;
        else if (configInfo.nZoomRatio > 10000)
            zoomStep = 10000;
        else if (configInfo.nZoomRatio > 7500)
            zoomStep = 7500;
        else if (configInfo.nZoomRatio > 5000)
            zoomStep = 5000;
        else if (configInfo.nZoomRatio > 2500)
            zoomStep = 2500;
        else if (configInfo.nZoomRatio <= 2500)
            zoomStep = configInfo.nMinZoom;

        // Keeps the step at or above the engine's minimum. For example, a minimum of 4000 turns a
        // chosen 2500 into 4000.
        if (zoomStep < configInfo.nMinZoom)
            zoomStep = configInfo.nMinZoom;

        // The engine is asked to zoom only when the ratio would actually change, so a ratio
        // already at the minimum sends no call.
        if (zoomStep != configInfo.nZoomRatio)
            EvInterface.getInterface().ISetZoom(0, zoomStep, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    private void zoomInStep() {
        // Picks the next step strictly above the current ratio from 2500 to 30000. At 40000 or
        // more it picks the maximum zoom, and a ratio from 30000 up to just below 40000 keeps the
        // initial 40000. For example, 10000 goes to 12500.
        int zoomStep = 40000;
        EV.CONFIG_INFO configInfo = EvInterface.getInterface().IGetConfig();
        
        if (configInfo.nZoomRatio < 2500)
            zoomStep = 2500;
        else if (configInfo.nZoomRatio < 5000)
            zoomStep = 5000;
        else if (configInfo.nZoomRatio < 7500)
            zoomStep = 7500;
        else if (configInfo.nZoomRatio < 10000)
            zoomStep = 10000;
        else if (configInfo.nZoomRatio < 12500)
            zoomStep = 12500;
        else if (configInfo.nZoomRatio < 20000)
            zoomStep = 20000;
        else if (configInfo.nZoomRatio < 30000)
            zoomStep = 30000;
        else if (configInfo.nZoomRatio >= 40000)
            zoomStep = configInfo.nMaxZoom;

        // Caps the step at the engine's maximum. For example, with a maximum of 25000 a chosen
        // 30000 becomes 25000.
        if (zoomStep > configInfo.nMaxZoom)
            zoomStep = configInfo.nMaxZoom;

        if (zoomStep != configInfo.nZoomRatio)
            EvInterface.getInterface().ISetZoom(0, zoomStep, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }
    
    /** The application context, for work that outlives the screen. */
    public Context getAppContext()
    {
        // Needs the fragment to be attached, because getActivity is dereferenced directly.
        return getActivity().getApplicationContext();
    }

    /** The context toasts of the document screen are shown with. */
    public Context getToastContext()
    {
        return getActivity();
    }

    public Activity getOwnerActivity()
    {
        return getActivity();
    }

    /** True while the document is shown for reading, not editing: the mode setViewMode switches (the function's mode 1). */
    public boolean isViewMode()
    {
        // Returns the same value as isDocFunctionReady, which is the doc function's isEditMode
        // result, or false while docFunction is null.
        return isDocFunctionReady();
    }

    /** Saves the document over its file, as the save command does. */
    public void save()
    {
        // Sends the same ON_SAVE activity event as the save action (action 1) in onAction.
        docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVE);
    }

    protected boolean canEditDocument()
    {
        // Editing is refused while loading, for password-protected documents, outside the NORMAL
        // action mode, when neither the engine's edit mode nor the configuration allows it, and
        // when the editor feature is off. handleBackAction relies on this to decide whether to
        // offer a save.
        if ( loadComplete == false ||      // Document loading?
               docInfo.isPasswordProtected() == true  ||
                getActionMode() != PhActionMode.NORMAL ||
                (!EditAPI.getInstance().isEditMode() && !B2BConfig.isEditAllowed()) ||
                !MediaUtils.FeatureFlags.isEditorSupported())
            return false;
        
        // A document that passes every check is still refused when its format code is 31.
        return docInfo.getDocFormat() != 31;
    }
    
    @Override
    public void onActivityMessage(ActivityMsg msgType, int nParam1, int nParam2, int nParam3, int nParam4, Object... objData)
    {
        // Message types not listed here are ignored.
        switch ( msgType )
        {
        case eOnNewDocument:
            // When a custom author is configured, it is stored through AuthorHelper first, and
            // only then is the default author read and set on the engine.
            if( B2BConfig.useCustomAuthor())
            {
                String strDocumentAuthor = SdkSettingsHolder.getInstance().getConfig().userConfig.documentAuthor;
                AuthorHelper.setAuthor(getActivity(), strDocumentAuthor);
            }    
            EvInterface.getInterface().ISetDocAuthor(AuthorHelper.getDefaultAuthor(getActivity()));
            break;
            
        case ON_CLOSE_DOC:
            documentPrepared = false;
            documentClosed = true;
            break;
            
        case ON_TOTOAL_LOAD_COMPLETE:
            handleTotalLoadComplete();
            break;
            
        case ON_OPEN_COMPLETE:
            logOpenComplete();
            break;
        // Save and save-as are forwarded with the original payload array unchanged.
        case ON_SAVE:
        case ON_SAVEAS:
            docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, msgType, objData);
            break;
            
        case ON_SAVE_BEFORE:
            // The payload's first element must be a SaveType; any other type throws a
            // ClassCastException.
            setSavingTemp((SaveType)objData[0]);
            break;
        case ON_SAVE_AFTER:
            // The payload's first element must be an Integer result code, which is passed to the
            // onSaveFinished hook.
            onSaveFinished((Integer)objData[0]);
            break;
            
        case ON_SAVE_MULTIINSTANCE:
            // Multi-instance saves carry a Handler as their first element. The save-as result
            // variant below carries an Intent followed by a Handler.
            docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, msgType, (Handler)objData[0]);
            break;
        case ON_SAVEAS_RESULT_MULTIINSTANCE:
            docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, msgType, (Intent)objData[0], (Handler)objData[1]);
            break;
        case eOnNeedToRedraw:
        case eOnNeedToCursorDraw:
            // Once ON_CLOSE_DOC has arrived, the method returns here instead of drawing.
            if(documentClosed)
                return;
            else
                surfaceView.drawOnSurface();
            break;
        case eOnHyperLink:
            String strUrl = (String)objData[0];
            try
            {
                if(strUrl.contains("http://") == false && strUrl.contains("https://") == false)
                    strUrl = "http://" + strUrl;
                Intent webintent = new Intent( Intent.ACTION_VIEW , Uri.parse(strUrl) );
                startActivity(webintent);
            }
            catch(Exception e)
            {
                // Any exception, including a null URL or no activity to handle the view intent,
                // ends in an incorrect-hyperlink toast instead of a crash.
                ToastManager.instance.showRes( getActivity(), StringIds.dm_incorrect_hyperlink );
            }
            
            break;
        case ON_ACTIONBAR_TITLE_RENAME:
            updateActionBarTitle();
            break;
        case ON_ACTIONBAR_HIDE_CHILD:
            // Only an open search child is hidden; other child panels stay as they are.
            if( actionBar.isSearchActive() )
                actionBar.hideChild();
            break;
        case ON_RECOVERY_RESET_TIMER:
        case ON_RECOVERY_PAUSE_TIMER:
        case ON_RECOVERY_RESUME_TIMER:
            // The recovery timer messages are passed through with no payload.
            docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, msgType);
            break;
        case ON_SURFACE_VIEW_BACKGROUND_CHANGED:
            // The background is refreshed only when the surface reports it should show the default
            // background. refreshSurfaceBackground then clears it again after 500 ms.
            if(surfaceView.shouldShowDefaultBackground())
                refreshSurfaceBackground();
            break;
        case ON_PAGE_MOVE:
            onPageMoved(nParam1, nParam2, nParam3);
            break;
        case ON_BROKEN_FILE_READ_ONLY:
            // The broken-file dialog is shown only if it is not already showing, so repeated
            // messages do not stack copies of it.
            if( !isDialogShowing(DialogViewType.BROKEN_FILE_READ_ONLY) )
                showDialog2( DialogViewType.BROKEN_FILE_READ_ONLY);
            break;
        }
    }
    
    /**
     * Hook for subclasses; the base ignores page moves.
     */
    protected void onPageMoved(final int nPage, final int nDepth, final int a_nRange) {}
    
    
    public void showSearchDialog(int keyCode) {
        // Only key code 81 opens the search menu; it passes the document class and this fragment
        // to the dialog.
        if( keyCode == 81 )
        {
            showDialog2(DialogViewType.SEARCH_MENU, docInfo.getDocClass(), this );
        }
    }

    // Notify the engine that the view's size changed.
    public void refreshScreenSize()
    {
        final int width = surfaceView.getWidth();
        final int height = surfaceView.getHeight();
        // Before layout the view is 0 by 0, and the engine is not told about that size.
        if(width <= 0 || height <= 0)
            return;
        
        // The engine's orientation argument is 1 for landscape and 0 otherwise.
        int mOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        EvInterface.getInterface().IChangeScreen(mOrientation, width, height, 0);
    }
    
        
    private void updateActionBarTitle()
    {
        actionBar.executeCommand(ActionBarCmd.SHOW_ACTIONBAR_FILENAME, true);
        // A pending save-as path means the document was just saved under a new name. That name is
        // shown, made the file path, and used to recompute the document type, and then the pending
        // path is cleared so the next rename message does not apply it twice.
        if(docInfo.getSaveAsPath() != null)
        {
            actionBar.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_NAME, FileUtil.getFileName(docInfo.getSaveAsPath()));
            actionBar.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_EDITREDOUNDOSTATE, false);
            docInfo.setFilePath(docInfo.getSaveAsPath());
            docInfo.setDocType(DocTypeHelper.getInstance().getDocTypeForFileName(docInfo.getSaveAsPath()));
            actionBar.executeCommand(ActionBarCmd.SHOW_ACTIONBAR_TITLE, true);
            docInfo.setSaveAsPath(null);
        }
        else if(!EditAPI.getInstance().isEditMode())
        {
            actionBar.executeCommand(ActionBarCmd.SHOW_ACTIONBAR_TITLE, true);
            actionBar.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_EDITREDOUNDOSTATE, false);
        }
    }   

    
    @Override
    public void releaseExtBitmap()
    {
        // Frees the extra-tile buffers and clears their flag; getBlockBitmap and getBitmap call
        // this before switching to another buffer kind.
        surfaceView.recycleExtTiles();
        surfaceView.setExtBitmapFlag(false);
    }

    @Override
    public void releaseScreenBitBlock()
    {
        surfaceView.recycleBlockTiles();
        surfaceView.setBlockFrameFlag(false);
    }
 
    /**
     * Returns <code>true</code> if the current action mode is a pen or edit drawing mode
     */
    public boolean isPenModeActive()
    {
        // The mode is read from the surface view through getActionMode; any mode not listed,
        // NORMAL included, gives false.
        boolean bActive = false;
        switch( getActionMode()) {
            case PEN_DRAW:
            case PEN_OPTION:
            case PEN_LASSO:
            case PEN_EREASE:
            case PEN_EREASE_ALL:
            case PEN_PANNING:
            case PEN_RULER:
            case PEN_HIGHLIGHT:
            case EDIT_DRAW_SHAPE:
            case EDIT_DRAW_TABLE:
            case EDIT_DELETE_TABLE:
            case EDIT_ALIGNMENT:
            case EDIT_LASSO:
            case EDIT_PANNING:
                bActive = true;
                break;
            default:
                bActive = false;
                break;
        }

        return bActive;
    }
    
    public boolean isPenOrEditDrawMode()
    {
        // Checks the same fourteen pen and edit-draw modes as isPenModeActive, reading the mode
        // from the surface view directly.
        final PhActionMode currentMode = surfaceView.getActionMode();
        return currentMode == PhActionMode.PEN_DRAW
                || currentMode == PhActionMode.PEN_HIGHLIGHT
                || currentMode == PhActionMode.PEN_RULER
                || currentMode == PhActionMode.PEN_OPTION
                || currentMode == PhActionMode.PEN_LASSO
                || currentMode == PhActionMode.PEN_EREASE
                || currentMode == PhActionMode.PEN_EREASE_ALL
                || currentMode == PhActionMode.PEN_PANNING
                || currentMode == PhActionMode.EDIT_DRAW_SHAPE
                || currentMode == PhActionMode.EDIT_DRAW_TABLE
                || currentMode == PhActionMode.EDIT_DELETE_TABLE
                || currentMode == PhActionMode.EDIT_ALIGNMENT
                || currentMode == PhActionMode.EDIT_LASSO
                || currentMode == PhActionMode.EDIT_PANNING;
    }
    
    public boolean isDocumentDirty()
    {
        // Delegates to the doc function's own save-needed check, so nothing is tracked here.
        return docFunction.isDocSaveNeeded();    
    }

    public boolean isSaveRequested()
    {
        return saveRequested;
    }
    
    public boolean isSaveAsRequested()
    {
        return saveAsRequested;
    }

    public boolean isFinishing()
    {
        return finishing;
    }
    
    
    public boolean isAnyDialogShowing()
    {
        // A dialog fragment counts only while it is added, so a fragment that exists but was
        // dismissed returns false.
        if(progressFragment2 != null && progressFragment2.isAdded())
            return true;
        else if(dialog2 != null && dialog2.isAdded())
            return true;
        else
            return false;
    }

    public boolean isLoadComplete()
    {
        return loadComplete;
    }

    /**
     * Whether the action bar may switch between view and edit by a swipe: once the document has
     * loaded, from either mode (editMode is the negation of isDocFunctionReady()).
     */
    public boolean canSwipe(boolean editMode)
    {
        return loadComplete;
    }

    /** The document is in view mode (the function's mode 1); edit mode otherwise. */
    public boolean isDocFunctionReady()
    {
        // Null-safe, so it returns false before initEngine creates the doc function and after
        // onDestroy clears it.
        return docFunction != null && docFunction.isEditMode();
    }

    public boolean isActionBarChildShown()
    {
        // Only the search panel counts as a shown child here. handleBackAction closes it first.
        return actionBar.isSearchActive();
    }

    public boolean isPagingSupported()
    {
        // Formats 3 and 4 page unless a sheet editor has page view disabled, or is in CSV mode
        // while sheet paging is not allowed. For example, a CSV sheet with allowSheetPaging false
        // gives false. The listed formats never page, formats 16 and 29 depend on feature-flag
        // modes, and any other format pages.
        switch(docInfo.getDocFormat()){
            case 3:
            case 4:
                if(this instanceof SheetEditorFragment)
                {
                    if(((SheetEditorFragment)this).isPageViewDisabled())
                        return false;
                    else if(((SheetEditorFragment)this).isCsvMode() && !B2BConfig.allowSheetPaging())
                        return false;
                }
                return true;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 17:
            case 30:
            case 31:
            case 32:
                return false;
            case 16:
                return MediaUtils.FeatureFlags.getPagingMode() == 2;
            case 29:
                return MediaUtils.FeatureFlags.getSlidePagingMode() == 1;
            default:
                return true;
        }
    }
    
    public void showKeyboard()
    {
        KeyboardUtil.showKeyboard(this, surfaceView.getWindowToken());
    }
    
    public void hideKeyboard(final boolean isActionbarVisible)
    {
        // Any open action bar child panel is closed along with the soft keyboard.
        actionBar.hideChild();   
        KeyboardUtil.hideKeyboard(getActivity(), surfaceView.getWindowToken());
    }
  
    public void clearChartThumbnails()
    {
        // Leaves a non-null, empty list behind, creating it on first use.
        if(chartThumbnails==null)
            chartThumbnails = new ArrayList<Bitmap>();
        else
            chartThumbnails.clear();
    }

    public void handleBackAction()
    {
    	boolean isCloudEditing = B2BConfig.isCloudEditing();
        // Each check below handles the back press and stops. An open search panel closes first,
        // then a hidden bar is shown, then a close already in progress is completed, then editable
        // documents get a save option, and only after all of these does the screen finish.
        if( isActionBarChildShown() )
        {
            actionBar.hideChild();
            return;
        }
        if(!actionBar.isBarShowing())
        {
            actionBar.showBar();
            return;
        }
        if( documentCloser.isClosing())
        {
            documentCloser.close();
            return;
        }
        if(canEditDocument())
        {
            // && binds tighter than ||, so this reads (auto-save on back AND cloud editing) OR
            // save on back. Save on back alone is enough to trigger the save.
            if(B2BConfig.isAutoSaveOnBack() && isCloudEditing || B2BConfig.isSaveOnBack()  ){
                // Both flags are set before the save is dispatched, so save completion code
                // reading isSaveRequested or isSaveAsRequested sees a back-triggered save.
                saveRequested = true;
                saveAsRequested = true;
                docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVE);
                return;
            }
            if(B2BConfig.useCustomBackActivity())
            {
                // When the configured back activity returns an intent, it is started with request
                // code 12 and the back press ends here. A null intent falls through to the
                // remaining save options.
                Intent intent = SdkSettingsHolder.getInstance().getConfig().customActivity.getCustomActivity2(IUserCustomActivity.CUSTOM_TYPE.BACK);

                if(intent != null)
                {
                    if( DisplayUtil.isTablet(getContext()) || B2BConfig.useCustomBackActivity())
                    {
                        startActivityForResult(intent, 12);
                    }
                    return;
                }
            }
            // The custom save-as dialog needs custom save-as on, the standard save dialog off, and
            // save-as allowed. It is tried before the custom save dialog.
            if( B2BConfig.useCustomSaveAs() && !B2BConfig.useSaveDialog() && B2BConfig.isSaveAsAllowed())
            {
                showDialog2(DialogViewType.CUSTOM_SAVEAS, customSaveAsListener);
                return;
            }
            if(B2BConfig.useCustomSave() && !B2BConfig.useSaveDialog())
            {
                showDialog2(DialogViewType.CUSTOM_SAVE, customSaveListener);
                return;
            }
            // For one configured company value, an exit command goes to the doc function instead
            // of showing any dialog.
            if(B2BConfig.company == B2BConfig.COMPANY_LIST.DOORAY){
                docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_DOORAY_EXIT);
                return;
            }
            // The standard dialog is answered by saveOrSaveAsListener.
            if(B2BConfig.useSaveDialog())
            {
                showDialog2(DialogViewType.SAVE, saveOrSaveAsListener);
                return;
            }
        }
        // Reached for documents that cannot be edited, or when no save option applies, so the
        // screen closes without saving.
        finish();
    }

    protected void setSavingTemp(SaveType eSaveType)
    {
        // Any type other than SAVE_TEMP clears the flag, so the next regular save re-enables the
        // DOC_BITMAP refresh.
        savingTemp = eSaveType == SaveType.SAVE_TEMP;
    }
    
    //start surface view callback
    @Override
    public boolean updateBlockBitmap(int nBitmap, Point ptViewPan, Point ptViewSize, Rect rcView, Rect rcBlock)
    {   
        // Passes the engine's block position and rectangles straight to the surface view and
        // returns its result.
        return surfaceView.setBlockTileInfo(nBitmap, ptViewPan, ptViewSize, rcView, rcBlock);
    }  
    
    @Override
    public Bitmap getBlockBitmap(int nLeft, final int nSize, int a_nWidthShort)
    {
        // A non-positive size or width returns null, so no buffer is handed out. Otherwise the
        // extra tiles are dropped and the flags switched, so only block tiles are active.
        if( nSize > 0 && a_nWidthShort > 0 )
        {
            releaseExtBitmap();
            surfaceView.setBlockFrameFlag(true);
            surfaceView.setExtBitmapFlag(false);
            return surfaceView.ensureBlockTileBitmap(nLeft, nSize, a_nWidthShort);
        }
        return null;
    }

    @Override
    public Bitmap getExtBitmap(int a_nWidthShort , int a_nWidthLong , int a_nType)
    {
        // This mirrors getBlockBitmap: block tiles are dropped first. Both the view and block
        // rectangles span (0, 0, short width, long width).
        if( a_nWidthShort > 0 && a_nWidthLong > 0 )
        {
            releaseScreenBitBlock();
            surfaceView.setExtTileRects( new Rect( 0, 0, a_nWidthShort, a_nWidthLong), new Rect( 0, 0, a_nWidthShort, a_nWidthLong), a_nType );
            surfaceView.setExtBitmapFlag(true);
            return surfaceView.ensureExtTileBitmap(a_nWidthShort,a_nWidthLong,a_nType);
        }
        return null;

    }
    
    @Override
    public Bitmap getBitmap(final int left, final int bottom, final Bitmap.Config bitmapConfig, final boolean forceNewFrame)
    {
        // In full-frame mode both tile kinds are dropped and the clip covers the whole frame. The
        // document is prepared only on the first request that does not force a new frame, and the
        // bitmap is requested with forceNewFrame false.
        if (MediaUtils.FeatureFlags.useFullFrameBitmap())
        {
            releaseScreenBitBlock();
            releaseExtBitmap();
            surfaceView.setClipRects(new Rect( 0, 0, left, bottom), new Rect( 0, 0, left, bottom));
            if(!forceNewFrame && !documentPrepared)
            {
                documentPrepared = true;
                prepareDocument();
            }
            
            return surfaceView.ensurePageBitmap(left, bottom, bitmapConfig,false);
        }
        
        // Outside full-frame mode the first request of any kind prepares the document, and the
        // caller's forceNewFrame is passed through.
        if(!documentPrepared)
        {
            documentPrepared = true;
            prepareDocument();
        }
        return surfaceView.ensurePageBitmap(left, bottom, bitmapConfig, forceNewFrame);
    }
    
    @Override
    public Bitmap getChartThumbnailBitmap(int nIndex, int nWidthAxisDimension, int nHeightAxisDimension)
    {
        // A zero width or height returns null. Otherwise the RGB_565 bitmap is also appended to
        // chartThumbnails, so getChartThumbnails can return it later.
        if( nWidthAxisDimension != 0 && nHeightAxisDimension != 0 )
        {
            Bitmap bmp = Bitmap.createBitmap(nWidthAxisDimension, nHeightAxisDimension, Bitmap.Config.RGB_565);
               if(chartThumbnails == null)
                   chartThumbnails = new ArrayList<Bitmap>();
             chartThumbnails.add(bmp);
             return bmp;
        }
        return null;
    }

    @Override
    public DocumentInfo getDocInfo()
    {
        return docInfo;
    }
    
    
    
    @TargetApi(29)
    private void checkProtectionStatus()
    {
        // A status of 0 means only file-system write access is checked. A file that exists but
        // cannot be written is marked write-protected.
        int protectInfo = EvInterface.getInterface().IGetBWPProtectStatusInfo();
        if(protectInfo == 0)
        {
            File f = new PLFile(docInfo.getFilePath());
            if(f.exists())
            {
                // On Android Q and later, when the document has a content Uri, write access is
                // taken from DocumentFile for that Uri instead of the File object.
                if(DisplayUtil.isAndroidQOrLater() && docInfo.getDocumentUri() != null)
                {
                    androidx.documentfile.provider.DocumentFile df = androidx.documentfile.provider.DocumentFile.fromSingleUri(getContext(), docInfo.getDocumentUri());
                    if(df != null && !df.canWrite())
                        markWriteProtected();
                }
                else if(!f.canWrite())
                    markWriteProtected();
            }
            return;
        }

        boolean isProtected = false;
        DialogViewType dialogType = null;
        // The extension is the text after the last dot. With no dot, lastIndexOf returns -1, so
        // the whole path is used.
        String strExtension = docInfo.getFilePath().substring(docInfo.getFilePath().lastIndexOf(".") + 1);
        // For extensions that canShareFile accepts, the document counts as protected only once a
        // password has been verified here.
        if(MediaUtils.FeatureFlags.canShareFile(strExtension))
        {
            if( PasswordFragment.passwordVerified )
            {
                isProtected = true;
                dialogType = DialogViewType.PROTECT_READ_ONLY;
            }
        }
        else
        {
            isProtected = true;
            // The bits are tested in order. For example, 0x0C sets bit 0x04, so PROTECT_READ_ONLY
            // is chosen and the verified password is kept because 0x08 is also set. 0x08 alone
            // gives WRITE_PASSWORD_ONLY, 0x02 gives READ_PASSWORD_ONLY, and 0x01 marks the
            // document protected without a dialog.
            if( ((protectInfo & 0x00000004) == 0x00000004) || ((protectInfo & 0x00000020) == 0x00000020) ) // Protection/Encryption
            {
                // The verified-password flag is cleared when the write bit 0x08 is absent. For
                // example, 0x04 alone clears it and 0x0C keeps it.
                if(((protectInfo & 0x00000008) != 0x00000008))
                    PasswordFragment.passwordVerified = false;
                dialogType = DialogViewType.PROTECT_READ_ONLY;
            } 
            else if( (protectInfo & 0x00000008) == 0x00000008) // WriteProtect
            {
                dialogType = DialogViewType.WRITE_PASSWORD_ONLY;
            }
            else if( (protectInfo & 0x00000002) == 0x00000002) // ReadProtect
            {
                dialogType = DialogViewType.READ_PASSWORD_ONLY;
            }
        }
        // Protected documents become read-only, and the action bar refreshes its password state.
        if(isProtected)
        {
            docInfo.setReadOnlyMode(true);
            actionBar.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_PASSWORD);
        }

        if (dialogType != null && B2BConfig.isProtectDialogEnabled()){
        	// In secure mode the dialog appears only after a password check or for non-binary
        	// office files. It is also held back while the broken-file dialog is showing.
        	if ( !B2BConfig.isSecureMode() || PasswordFragment.passwordVerified || !MediaUtils.FeatureFlags.isOfficeBinaryType(strExtension)) {
        		if (!isDialogShowing( DialogViewType.BROKEN_FILE_READ_ONLY )) showDialog2(dialogType);
            }
        }
    }

    private void markWriteProtected()
    {
        docInfo.setReadOnlyMode(true);
        actionBar.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_PASSWORD);
        if (B2BConfig.isProtectDialogEnabled())
            showDialog2(DialogViewType.PROTECT_READ_ONLY);
    }
    
    protected void logOpenComplete() {
        AppLog.logVerbose("***", "onOpenComplete:" + System.currentTimeMillis());
    }
    
    @Override
    protected void onLocaleChanged( int nCurrLocale )
    {
        // The base class handles the locale first, then the engine receives the same locale code.
        super.onLocaleChanged( nCurrLocale );

        EvInterface.getInterface().ISetLocale( nCurrLocale );
    }

    protected void prepareDocument()
    {
        // Runs once per documentPrepared cycle from the first bitmap request. With searchOnLoad
        // set, the OPEN progress is left showing here.
        checkProtectionStatus();
        configureFrameDetection();
        if( !searchOnLoad )
            dismissProgress2( ProgressViewType.OPEN );
    }

    protected void handleTotalLoadComplete()
    {
        // The view-mode callback receives "normal" before loadComplete is set.
        if( B2BConfig.useViewModeCallback() )
            SdkSettingsHolder.getInstance().getConfig().viewModeListener.onViewModeChanged("normal");
        loadComplete = true;
        AppLog.logVerbose("***", "setOnTotalLoadComplete:" + System.currentTimeMillis());
        // A search requested at launch starts only now, when the whole document has loaded.
        if( searchOnLoad )
            actionBar.executeCommand(ActionBarCmd.START_CONTENT_SEARCH);
        AppLog.logTraceEnd("onTotalLoadComplete", openStartTime);
    }

    public void releaseEngine(int nCode, String strMessage)
    {
        cleanupEngine();
    }

    public static class FragmentHandler extends Handler
    {

        /**
         * A weak reference, so delayed messages still queued do not keep a destroyed fragment
         * reachable; messages arriving after it is collected are dropped.
         */
        private final WeakReference<DocumentFragment> fragmentRef;
        
        
        /**
         * Private, so only this class creates instances; the handler field below is the only
         * instance shown.
         */
        private FragmentHandler( DocumentFragment fragment )
        {
            fragmentRef = new WeakReference<DocumentFragment>( fragment );
        }
        
        @Override
        public void handleMessage( Message msg )
        {
            DocumentFragment fragment = fragmentRef.get();
            if( fragment != null )
                fragment.handleDelayedMessage( msg );
        }
    }
    
    /**
     * Cleared of pending messages and set to null in onDestroy.
     */
    protected FragmentHandler handler = new FragmentHandler(this);

    
    /**
     * Subclass hooks. onActivityCreated calls initEngine and loadDocument, in that order, before
     * the views are wired.
     */
    protected  abstract void initEngine();
    protected abstract void loadDocument();
    
    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        
        try
        {
            // In embedded mode a restored instance takes its file path from the saved state
            // between engine init and load.
            initEngine();
            if( savedInstanceState != null && B2BConfig.isEmbedded)
            {
                docInfo.setFilePath( savedInstanceState.getString("key_filename") );
            }
            loadDocument();
        }
        catch( NullPointerException e )
        {
            // A NullPointerException here marks init as failed, shows the truncated-document
            // toast, and rethrows as InitException, so the rest of setup never runs.
            e.printStackTrace();
            initFailed = true;
            
            ToastManager.instance.showRes( getActivity(), StringIds.dm_open_document_truncated );
            throw new InitException();
        }
        
        try
        {
            surfaceView.setOnCreateContextMenuListener( null );
            // Wiring happens after load, so docFunction and documentController already exist. An
            // IllegalArgumentException closes the screen and skips the progress and search setup
            // below.
            surfaceView.setSurfaceListener(docFunction);
            initDocumentView();
            docFunction.setObjectPointsListener(documentController);
        }
        catch (java.lang.IllegalArgumentException e)
        {
            AppLog.logError("DocumentFragment", "Lazy instance has the problem");
            finish();
            return;
        }
        
        // Reset here so nothing counts as editable until the total-load message arrives.
        loadComplete  = false; 
        
        Point size = new Point();
        final WindowManager manager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        // The display size is only logged.
        display.getSize(size);
        AppLog.logDebug("DocumentFragment", "getDefaultDisplay mWidth = " + size.x +"mHeight = "+ size.y );
        
        // The quick-scroll view needs the document layout from the view tree. The action mode is
        // set to NORMAL before the subclass refreshes engine state.
        initQuickScrollView();
        surfaceView.setActionMode(PhActionMode.NORMAL);
        refreshEngineState();
        actionBar.showBar();

        if( getActivity().getIntent().getStringExtra( "search-key" ) != null )
            searchOnLoad = true;
        
        // The OPEN progress stays until prepareDocument dismisses it on the first bitmap request,
        // unless a search is pending.
        showProgress2( ProgressViewType.OPEN, docInfo.getProgressMessage() );
        surfaceView.setOpenInfoInterface(this);
        
        // The open start time comes from the intent extra (0 when absent) and is stored in the
        // same expression that logs it.
        AppLog.logTraceEnd("onCreate", openStartTime = getActivity().getIntent().getLongExtra( "key_open_start_time", 0 ));
        if(SdkSettingsHolder.getInstance().hasWaterMark()){
            findViewById(IdRes.userWaterMarkImageView).setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult( requestCode, resultCode, data );

        // The engine handle and state are refreshed on every returned result, before any
        // request-specific handling.
        docFunction.runFunction(CmdFunction.UDPATE_ENGINE_HANDLE);
        refreshEngineState();
        // A result that reports an unmounted SD card goes through the same path as a system
        // unmount.
        if(data != null && data.getBooleanExtra( "SdCardUnMounted", false))
            onSdCardUnmounted(Intent.ACTION_MEDIA_UNMOUNTED);

        if( resultCode == Activity.RESULT_OK )
        {
            switch( requestCode )
            {
            // Requests 29 and 30 are forwarded to the doc function, and the secure state is
            // refreshed in secure mode.
            case 29:
            case 30:
                docFunction.dispatchCommand(CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
                if(B2BConfig.isSecureMode()){
                    B2BConfig.refreshSecureState();
                }
                break;
                
            case 12:
            	// Request 12 is the custom back activity started by handleBackAction. A verified
            	// password is re-applied to the engine before the result is forwarded, and in
            	// secure mode the secure flag is then cleared.
            	if( docInfo.isPasswordProtected() && PasswordFragment.passwordVerified )
            	{
                    EvInterface.getInterface().ISetDocumentPassword(PasswordFragment.getEnteredPassword(),null);
            	}
            	docFunction.dispatchCommand(CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
                if(B2BConfig.isSecureMode()){
                    B2BConfig.refreshSecureState();
                    B2BConfig.setSecureFlag(false);
                }
                break;
            // Request 15 releases the closer's view whatever the result code, through this case or
            // the else branch below.
            case 15:
                documentCloser.releaseView();
                break;
            }
            
        }
        else if(requestCode == 15)
            documentCloser.releaseView();

    }
    
    
    /**
     * Open number-input popups are dismissed before the new configuration is forwarded. The bar is
     * the helper the base class hands a new orientation to (the annotation bar's sizes).
     */
    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        // Assigned before the base class runs so that its handling of the new configuration sees
        // the current action bar.
        actionBarHelper = actionBar;
        super.onConfigurationChanged( newConfig );
        CommonNumberInputPopupWindow.dismissAll();

        actionBar.onConfigurationChanged(newConfig);
        // The doc function is told last, after popups are dismissed and the action bar has
        // adapted.
        docFunction.onConfigChanged(newConfig);
    }        
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // The verified-password flag is static, so it is cleared here so it does not carry over to
        // the next document.
        if( docInfo != null && docInfo.isPasswordProtected() )
        {
            PasswordFragment.passwordVerified = false;
        }
        
        // After an init failure nothing else is released.
        if( initFailed == true )
        {
            return;
        }

        if(MediaUtils.FeatureFlags.usesNumberInputPopup())
        	CommonNumberInputPopupWindow.releaseAll();

        // Pending delayed messages, such as the background reset, are dropped.
        // refreshSurfaceBackground checks for a null handler afterwards.
        handler.removeCallbacksAndMessages( null );
        handler = null;
        
        if(quickScrollView != null){
            quickScrollView.destroy();
            quickScrollView = null;
        }
     
        if( docFunction != null )
        { 
        	// Unless external copy-paste is used, text matching the office clipboard is cleared,
        	// and the clipboard is emptied when OfficeView holds no clipboard data, before the doc
        	// function is released.
        	if ( !B2BConfig.useExternalCopyPaste()){
	            if( docFunction.isEqualToOfficeClipboard() )
	                docFunction.setText(null);
	            if (OfficeView.clipboardData == null)
	            	docFunction.clearClipboard();
        	}
            docFunction.release();
            docFunction = null;
        }
        
        if( actionBar != null )
        {
            actionBar.release();
            actionBar = null;
        }       
        
        // The surface view is released but, unlike the other components, its field is kept.
        if( surfaceView != null )
        {
            surfaceView.release();
        }

        if (documentController != null)
        {
            documentController.destroy();
            documentController = null;
        }
        
        // Engine cleanup runs after every view-side component is released. Drawables under the
        // root view are then unbound.
        cleanupEngine();
        
        DisplayUtil.unbindDrawables( findViewById( IdRes.root_view ) );
        System.gc();
    }
    
    protected abstract void cleanupEngine();

    /**
     * Hook for subclasses that receives the Integer result from ON_SAVE_AFTER.
     */
    protected void onSaveFinished(final int nResult){}
   
    @Override
    public void onDrawBitmap(int guicallback,int rcViewWidth, int updatetype, int rectCount, int[] updaterect)
    {
        if(B2BConfig.isChartShapeEditing())
            B2BConfig.onChartShapeDrawn();
        // The callback code and update type are stored on the surface view's public x and y fields
        // before drawing.
        surfaceView.x = guicallback; 
        surfaceView.y = updatetype;
        surfaceView.setUpdateActionType(updatetype);
        // Update types 1 to 4 draw only a clipped frame. A single update rectangle (left, top,
        // right, bottom) becomes the dirty region, any other count clears it, and it is cleared
        // again after drawing.
        if(updatetype == 1 || updatetype == 2 || updatetype == 3 || updatetype == 4)
        {   
            if( rectCount == 1 )
            {
                surfaceView.setDirtyRect(updaterect[0],updaterect[1],updaterect[2],updaterect[3]);
            }
            else
                surfaceView.clearDirtyRect();
            surfaceView.drawClippedFrame();
            surfaceView.clearDirtyRect();
        }
        else  
        {
            surfaceView.clearDirtyRect();
            
            // Callbacks 27 and 61 refresh the quick-scroll range when the subclass keeps the
            // scroll bar enabled.
            if (guicallback == 27 || guicallback == 61)
            {
                if (isScrollBarEnabled() == true )
                    quickScrollView.updateScrollRange(surfaceView.getHeight());
            }
            else if (guicallback == 262 && !docInfo.isSaving() && !savingTemp && !docFunction.isDocLocked())
            {
                docFunction.runFunction(CmdFunction.DOC_BITMAP);
            }
            
            surfaceView.setGuiCallback(guicallback);
            surfaceView.drawOnSurface();
            
            // Callback 44 refreshes the background and asks the engine to redraw the page, then
            // returns. That skips the size check and the page notification below.
            if( guicallback == 44)
            {
                onActivityMessage(ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0, 0);
                EvInterface.getInterface().IEditPageRedrawBitmap();
                return;
            }

            if( guicallback == 262)
            {
                // Under the surface lock, a private bitmap whose size differs from the view gets a
                // redraw posted. For example, a 1080x1920 bitmap after rotation to a 1920x1080
                // view.
                synchronized (surfaceView.lock)
                {
                    Bitmap bmp = surfaceView.getPrivateBitmap();
                    if (bmp != null)
                    {
                        if (surfaceView.getWidth() != bmp.getWidth()
                                || surfaceView.getHeight() != bmp.getHeight())
                        {
                            surfaceView.postRedraw();
                        }
                    }
                }
            }
            // Only full, non-clipped updates report page changes to the SDK callback.
            notifyPageChanged();
        }
        
    }
    
    @Override
    public void onDrawBlockBitmap(int guicallback)
    {
        surfaceView.setGuiCallback(guicallback);
        surfaceView.drawOnSurface();
        // Applies the same size check as onDrawBitmap for callback 262 after a block frame is
        // drawn.
        if( guicallback == 262)
        {
            synchronized (surfaceView.lock){
                Bitmap bmp = surfaceView.getPrivateBitmap();
                if (bmp != null){
                    if (surfaceView.getWidth() != bmp.getWidth()
                            || surfaceView.getHeight() != bmp.getHeight()){
                        surfaceView.postRedraw();
                    }
                }
            }
            
         }
    }
    
    @Override
    public void onDrawExtBitmap(int guicallback, boolean createNewFrame, Rect rcView, Rect rcBlock, int a_nType)
    {
        surfaceView.setGuiCallback(guicallback);
        // Without a new frame only the callback code is recorded, and nothing is drawn.
        if(createNewFrame)
        {
            surfaceView.setExtTileRects( rcView, rcBlock , a_nType);
            surfaceView.drawOnSurface();
       }
    }

    @Override
    public void onDrawRectBitmap(int guicallback, boolean createNewFrame, Rect rcView, Rect rcBlock)
    {
        surfaceView.setGuiCallback(guicallback);
        // As with extra tiles, the clip rectangles are updated and drawn only for a new frame.
        if(createNewFrame)
        {
            surfaceView.setClipRects( rcView, rcBlock );
            surfaceView.drawOnSurface();
       }
        
    }
    
    @Override
    public void onPause()
    {
        // The recovery timer is paused before the clipboard work and before the base class pauses.
        docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_RECOVERY_PAUSE_TIMER);
		
        if ( !B2BConfig.useExternalCopyPaste()){
            AppLog.logError(B2BConfig.company.toString(), "onPause Not USE_ExternalCopyPaste");
            AppLog.logError(B2BConfig.company.toString(), "onPause mDocFunction.isEqualToOfficeClipboard() : "+ docFunction.isEqualToOfficeClipboard());
            AppLog.logError(B2BConfig.company.toString(), "onPause m_ClipBoardData : "+OfficeView.clipboardData);
            
			// Text matching the office clipboard is cleared only when OfficeView holds no
			// clipboard data.
			if (docFunction.isEqualToOfficeClipboard() && OfficeView.clipboardData == null){
				docFunction.setText(null);
				AppLog.logError(B2BConfig.company.toString(), "onPause mDocFunction.setText(null)");
			}
        }
        PhClipboardManager officeBoard=PhClipboardManager.getInstance(getContext());
        
        // The system clipboard is emptied when the doc function owns it and the configuration does
        // not ask to keep it.
        if ( !B2BConfig.keepSystemClipboard() && docFunction.ownsSystemClipboard() == true)
    	{
        	officeBoard.setSystemText(null);
    	}
        
        super.onPause();
    }
    
    @Override
    public void onResume() {
        // Reads as (no external copy-paste, OR (not keeping the system clipboard AND owning it))
        // AND internal clipboard on. For example, external on, keep off, owning and internal on
        // gives true.
        if((!B2BConfig.useExternalCopyPaste() || B2BConfig.keepSystemClipboard() == false && docFunction.ownsSystemClipboard() == true) && B2BConfig.useInternalClipboard())
        {
            // Existing clipboard text is cleared; otherwise the doc function's clipboard is
            // updated.
            if(docFunction.hasClipboardText()){
                docFunction.clearClipboard();
            }else{
                docFunction.updateClipboard();
            }
        }
		
		// Without the internal clipboard, the internal text is copied back onto the system
		// clipboard.
		if ( !B2BConfig.useInternalClipboard() ){
			PhClipboardManager cpPaste;	
			
			cpPaste = PhClipboardManager.getInstance( getContext() );
			cpPaste.setSystemText(cpPaste.getInternalText());
		}
				
        // The engine handle is refreshed and extra bitmaps are turned off before the subclass
        // reloads engine state and the GUI is refreshed.
        docFunction.runFunction(CmdFunction.UDPATE_ENGINE_HANDLE);
        EvInterface.getInterface().setUseExtBitmap(false);

        refreshEngineState();
        surfaceView.refreshGui();
        
        // A document whose source is no longer valid gets the error-exit dialog. The recovery
        // timer resumes either way.
        if(!docFunction.isSourceValid()) showDialog2(DialogViewType.ERROR_EXIT, StringIds.fm_err_src_not_defined);
        docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_RECOVERY_RESUME_TIMER);

        super.onResume();
        
    }
    
    protected abstract void refreshEngineState();
    
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Before layout the size is 0, and then neither the engine nor windowFocused is updated.
        final int currentWidth = surfaceView.getWidth();
        final int currentHeight = surfaceView.getHeight();
        
        // Only notify the engine once the view has a proper width and height.
        if( currentWidth > 0 && currentHeight > 0 )
        {
            if(hasFocus)
            {
                docFunction.runFunction(CmdFunction.UDPATE_ENGINE_HANDLE);
                refreshEngineState();
                
                int mOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
                final int eDocType = docInfo.getDocFormat();
                // Formats 3, 4 and 17 are not sent a screen change here.
                if( eDocType != 3 && eDocType != 4 && eDocType != 17)
                    EvInterface.getInterface().IChangeScreen(mOrientation, currentWidth, currentHeight, 0);
            }
            windowFocused = hasFocus;
        }
    }
    
    @Override
    public void onPageChanged(int nNewPageNumber)
    {
        // Any page change reported here sets an OK host result with the new page number as INTCMD,
        // then closes the screen.
        Intent iResult = new Intent();
        iResult.setAction( "com.privenex.polarisoffice7.CLOSE" );
        iResult.putExtra( "INTCMD", nNewPageNumber );
        setHostResult(Activity.RESULT_OK, iResult);
        finish();
    }
    
    
    public void continueAfterSave()
    {
        // Opens pendingDocumentPath, with the current file path as the second argument, through
        // the SDK recent-document handler, then clears the pending path. checkSaveBeforeAction
        // sets the path.
        SdkSettingsHolder.getInstance().getConfig().recentDocumentHandler.openDocument(getActivity(), pendingDocumentPath, docInfo.getFilePath());
        pendingDocumentPath = null;
    }

    public void saveDocumentAs(String a_strFullPath)
    {
        String a_strOldPath = docInfo.getFilePath();

        // If DocTypeHelper maps the old and new file names to different types, the method returns
        // and nothing is saved.
        final int eOldDocType = DocTypeHelper.getInstance().getDocTypeForFileName(a_strOldPath);
        final int eNewDocType = DocTypeHelper.getInstance().getDocTypeForFileName(a_strFullPath);
        if(eOldDocType != eNewDocType)
            return;
        // The save-as flags and path are set before the engine save starts, so the later
        // title-rename message finds the new path in updateActionBarTitle.
        docInfo.setSavingAs(true);
        docInfo.setRenamed(true);
        docInfo.setSaveAsPath(a_strFullPath);

        // Save mode 2 is used when the document is not in its original format; otherwise 0.
        int mEvProgressSave = docInfo.isOriginalFormat() == false? 2 : 0;

        EvInterface.getInterface().ISaveDocument(a_strFullPath, mEvProgressSave);

        // The engine's opened-file list swaps the old path for the new one and keeps the same open
        // mode.
        EvInterface.getInterface().DeleteOpenedFileList(a_strOldPath);
        EvInterface.getInterface().AddOpendFileList(a_strFullPath, docInfo.getOpenMode());                                  
    }
    
    protected void initDocInfo()
    {
        // Needs surfaceView to be set already. This fragment is also registered for the surface
        // view's gestures.
        docInfo = getSurfaceView().getDocInfo();
        getSurfaceView().setGestureCallback(this);
    }

    public void runDocFunction(CmdFunction cmdFunction)
    {
        // Runs the function on the doc function directly, so it has the same precondition of
        // docFunction being non-null.
        docFunction.runFunction(cmdFunction);
    }

    public void setActionMode(PhActionMode mode)
    {
        surfaceView.setActionMode(mode);
    }

    public void setActionSubMode(ActionSubMode mode)
    {
        surfaceView.setActionSubMode(mode);
    }

    public void setSaveRequested(boolean bRequested)
    {
        saveRequested = bRequested;
    }

    public PhActionMode getActionMode()
    {
        return surfaceView.getActionMode();
    }

    public void setDocText(String strText)
    {
        docFunction.setText(strText);
    }

    /** Key events the document screen takes itself; the base takes none. */
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        return false;
    }

    public void setTouchInterceptor(TouchInterceptor interceptor)
    {
        touchInterceptor = interceptor;
    }
    
    /**
     * Positive saves: save-as when the configuration allows only save-as or forces it, plain save
     * otherwise. Neutral marks a save request and closes without saving. Any other button leaves
     * the screen open.
     */
    private DialogInterface.OnClickListener saveOrSaveAsListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            switch(which)
            {
            case DialogInterface.BUTTON_POSITIVE:
                saveRequested = true;
                saveAsRequested = true;
                if( B2BConfig.isSaveAsOnly() || B2BConfig.isForceSaveAs())
                    docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVEAS);
                else
                    docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVE);
                
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                saveRequested = true;               
                finish();
                break;                
            }
        }

    };

    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Without an interceptor the base consumes nothing and returns false.
        if(touchInterceptor != null)
            return touchInterceptor.onTouchAt(ev.getAction(), (int)ev.getX(), (int)ev.getY());
        
        return false;
    }
    
    // Ctrl + wheel zooms, the plain wheel scrolls or moves between slides
    public boolean handleMouseWheel(MotionEvent event)
    {
        // Only ACTION_SCROLL events are handled. Every path returns false.
        if ( event.getAction() == MotionEvent.ACTION_SCROLL )
        {
            boolean leftCtrlCheck = false;
            boolean rightCtrlCheck = false;
            int metaState = event.getMetaState();
            
            // The meta state must equal Ctrl plus exactly one Ctrl side, so any extra modifier
            // bit, such as Shift, turns the wheel into a plain scroll.
            if ( metaState == (KeyEvent.META_CTRL_ON|KeyEvent.META_CTRL_LEFT_ON))
            {
                leftCtrlCheck = true;
            }
            
            if ( metaState == (KeyEvent.META_CTRL_ON|KeyEvent.META_CTRL_RIGHT_ON))
            {
                rightCtrlCheck = true;
            }
            
            // The vertical axis is positive for upward wheel motion and negative for downward, per
            // the MotionEvent API.
            final float dir = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
            
            if ( (leftCtrlCheck == true) ||(rightCtrlCheck == true))
            {                 
                // Ctrl with the wheel turned up zooms in one step, down zooms out, and zero does
                // nothing.
                if (dir > 0)
                    zoomInStep();
                else if (dir < 0)
                    zoomOutStep();
            }
            else
            {
                // The scroll distance scales with density: round(dpi × 40 / 240). For example, 480
                // dpi gives 80 pixels and 160 dpi gives round(26.67) = 27.
                final int offsetValue=Math.round(DisplayUtil.getDensityDpi(getActivity()) * 40f / (240f));
                final int nCurrentPage = EvInterface.getInterface().IGetConfig().nCurPage;
                final int nTotalPages = EvInterface.getInterface().IGetConfig().nTotalPages;

                // Documents of class 2 scroll with mode 1 when moving down and mode 0 when moving
                // up, both with the density-based offset.
                if (docInfo.getDocClass() == 2)
                {
                    if(dir < 0)
                    {
                        EvInterface.getInterface().IScroll(1, 40, 0, offsetValue, 0);
                    }
                    else
                    {
                        EvInterface.getInterface().IScroll(0, 40, 0, -offsetValue, 0);
                    }
                }
                else
                {
                    if(docInfo.getDocClass() == 3)
                    {
                        EV.PPT_SCROLLINFO_EDITOR stScrollInfo = EvInterface.getInterface().EV().getPptScrollinfoEditor();
                        EvInterface.getInterface().IGetPPTScrollInfo_Editor(stScrollInfo);


                        // For class 3, scrolling up at the top with a previous page moves the page
                        // (mode 1) instead of scrolling.
                        if( stScrollInfo.nCurPosY <= 0 && dir > 0 && nCurrentPage > 1)
                        {
                            EvInterface.getInterface().IMovePage(1, 0);
                            return false;
                        }

                        // Scrolling down once the content bottom is in view, with a later page
                        // left, moves the page (mode 3) instead.
                        if(stScrollInfo.nHeight  <= surfaceView.getHeight()+stScrollInfo.nCurPosY && dir < 0 && nCurrentPage < nTotalPages)
                        {
                            EvInterface.getInterface().IMovePage(3, 0);
                            return false;
                        }
                    }

                    // Other document classes, and class 3 when no page move applies, scroll with
                    // mode 6.
                    if (dir < 0)
                    {
                        EvInterface.getInterface().IScroll(6, 40, 0, offsetValue, 0);
                    }
                    else
                    {
                        EvInterface.getInterface().IScroll(6, 40, 0, -offsetValue, 0);
                    }
                }
                return false;
            }
        }    
        return false;
    }
    
    public void onAction(int mAction)
    {
        // For one configured company value, export (2) and save-as (3) stop here when the SDK
        // event listener reports that menu as disabled.
        if (B2BConfig.company == B2BConfig.COMPANY_LIST.JISU)
        {
            SdkConfig sdkConfig = SdkSettingsHolder.getInstance().getConfig();
            if (sdkConfig != null) {

                SdkEventListener sdkEventListener = sdkConfig.eventListener;

                if (sdkEventListener != null)
                {
                    if (mAction == 2)
                    {
                        if (sdkEventListener.isMenuDisabled(UIMenu.EXPORT))
                            return;
                    }
                    else if (mAction == 3)
                    {
                        if (sdkEventListener.isMenuDisabled(UIMenu.SAVE_AS))
                            return;
                    }
                }
            }
        }

        switch( mAction )
        {
        case 1:
            docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVE);
            break;
            
        // Action 4 selects the find item, but opens it only while the bar is showing.
        case 4:
            actionBar.selectItem(IdRes.actionbar_find);
            if( actionBar.isBarShowing() )
            {
                actionBar.openSelected();
            }
            break;

        case 23:
            docFunction.dispatchCommand(CmdType.ACTIONBAR_EVENT, mAction, false, true);
            break;

        case 81:
            B2BConfig.onPrintRequested();
            // Printing is refused with a toast for class-1 documents while the engine is in web
            // mode.
            if(docInfo.getDocClass() == 1 && EvInterface.getInterface().IsWebMode() == 1)
            {
                ToastManager.instance.showFragmentRes( this, StringIds.toastpopup_cannot_print_for_reflow_text);
                return;
            }

            if (B2BConfig.useCustomPrintDialog()){
                Runnable oprint = new Runnable(){
                    public void run(){
                        documentCloser.printDocument();
                    }
                };
                
                Runnable oCancellistener = new Runnable(){
                    public void run(){
                        
                    }};
                
                Dialog printDialog = SdkSettingsHolder.getInstance().getConfig().customDialog.createDialog(IUserCustomDialog.CUSTOM_DIALOG_TYPE.PRINT, getActivity(), oprint, oCancellistener);

                // A configured custom print dialog that comes back null falls back to printing
                // directly.
                if (printDialog != null){
                printDialog.show();
                }else{
                    documentCloser.printDocument();
                }
            }else{
                documentCloser.printDocument();
            }
            break;
        case 3:
            docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVEAS);
            break;
            
        case 337:
            // Toggles the pen draw frame to the opposite of what the engine reports.
            if (EvInterface.getInterface().IsPenDrawFrameShow() == true)
                PenFrameController.getInstance().setPenDrawFrame(false, true);
            else
                PenFrameController.getInstance().setPenDrawFrame(true, true);
            break;
            
        case 2:
        case 24:
        case 57:
        case 87:
        case 118:
        case 326:
            docFunction.dispatchCommand(CmdType.ACTIONBAR_EVENT, mAction);
            break;
        default:
            // Recent document entries
            if( B2BConfig.useRecentDocumentMenu() && mAction >= 4096 && mAction < 4128 )
            {
                checkSaveBeforeAction(SdkSettingsHolder.getInstance().getConfig().recentDocumentHandler.getDocumentList().get(mAction - 4096));
            } 
            // Custom menu entries
            if( B2BConfig.useCustomMenu() == true && mAction >= 1280 && mAction <= 1296 )
            {
                final String strRetString = 
                        SdkSettingsHolder.getInstance().getConfig().customMenu.getMenuItems().get(mAction - 1280).getLabel();           
                    
                SdkSettingsHolder.getInstance().getConfig().customMenu.showMenu(getActivity(), strRetString );
            }
            break;
        }
    }

    private void checkSaveBeforeAction(final String strDocPath)
    {
        // Only a modified document needs a save before switching. An unmodified one opens the
        // chosen document at once.
        if(EvInterface.getInterface().IDocumentModified_Editor())
        {
            // With auto-save on, the path is remembered and a save dispatched. Nothing here calls
            // continueAfterSave on this path.
            if(SdkSettingsHolder.getInstance().getConfig().recentDocumentHandler.isAutoSaveEnabled())
            {
                pendingDocumentPath = strDocPath;
                docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVE);
            }
            else
            {
                // Otherwise the user chooses: OK saves with the path remembered, and No opens the
                // other document without saving.
                AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
                builder.setMessage(SdkSettingsHolder.getInstance().getConfig().recentDocumentHandler.getSaveConfirmMessage(strDocPath));
                builder.setPositiveButton(StringIds.cm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pendingDocumentPath = strDocPath;
                        dialog.dismiss();
                        docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVE);
                    }
                });
                builder.setNegativeButton(StringIds.cm_btn_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        pendingDocumentPath = strDocPath;
                        continueAfterSave();
                    }
                });
                builder.create().show();
            }
        }
        else
        {
            pendingDocumentPath = strDocPath;
            continueAfterSave();
        }
    }
    

    public void handleDelayedMessage(Message msg)
    {
        // Message 2 removes the temporary surface background
        if (msg.what == 2)
        {
            if(surfaceView != null)
                surfaceView.setBackground(null);
        }
    }
    
    private void refreshSurfaceBackground()
    {
        if( surfaceView != null )
            surfaceView.setBackgroundResource(ColorRes.doc_bg_color);
        // After onDestroy the handler is null, so the color is set but no reset is scheduled.
        if( handler != null )
            handler.sendEmptyMessageDelayed(2, 500L);
    }
    
    /**
     * The document to open next. It is set by checkSaveBeforeAction and consumed by
     * continueAfterSave.
     */
    private String pendingDocumentPath;
    
    @Override
    public synchronized void onSdCardUnmounted(String path)
    {
        // Any value other than the media-unmounted action is ignored. onActivityResult passes that
        // action as the path argument.
        if( !path.equals(Intent.ACTION_MEDIA_UNMOUNTED) )
            return;

        // A document on the SD card or other external storage is closed in the engine and ends in
        // an error-exit dialog, with a different message for each. Documents elsewhere are
        // unaffected.
        if( StorageUtil.isOnSdCard(docInfo.getFilePath()) == true )
        {
            EvInterface.getInterface().IClose(); 
            showDialog2(DialogViewType.ERROR_EXIT, StringIds.cm_msg_sdcard_unmonted);
       }
       else if(StorageUtil.isOnExternalStorage(docInfo.getFilePath()) == true)
       {
           EvInterface.getInterface().IClose(); 
           showDialog2(DialogViewType.ERROR_EXIT, StringIds.fm_err_src_not_defined);
       }
    }

    /** False while the system reports low memory. */
    public boolean isMemoryAvailable()
    {
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        ((android.app.ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return !info.lowMemory;
    }

    private int oleOpenMode;
    private String oleFileName;

    /** The OLE object sent out to be edited (request 1000): its open mode and file. */
    public void setOleInfo(int openMode, String fileName)
    {
        // Only stores the values; no code shown here reads these fields.
        oleOpenMode = openMode;
        oleFileName = fileName;
    }

    public DocViewFunction getDocFunction(){
        return docFunction;
    }
    protected abstract void initDocumentView();
    
    public int getActionBarState()
    {
        // Returns 0 once the action bar has been released in onDestroy.
        if(actionBar != null){
            return actionBar.getState();
        }
        else{
            return 0;
        }
    }

    public void setFinishing(boolean isFinishing)
    {
        finishing = isFinishing;
    }
    
    public void finish()
    {
        // Clearing the flag stops a pending launch search from starting during close.
        searchOnLoad = false;
        
        // The temp copy is deleted unless the document keeps it. Outside embedded mode, its stored
        // preference is removed and the document's last page is reset to -1.
        if( docInfo != null && !docInfo.keepsTempFile() && docInfo.getTempFilePath() != null )
        {
            File file = new PLFile(docInfo.getTempFilePath());
            if( file.exists() )
            {
        	
                file.delete();
                if(!B2BConfig.isEmbedded)
                {
                    AppPreferences.getInstance().removeValue(getActivity(), docInfo.getTempFilePath(), null);
                    AppPreferences.getInstance().setLastPage(getActivity(), docInfo.getFilePath(), -1);
                }
            }
        }
        // When save-state tracking is on, the current in-progress flag is pushed to the
        // configuration before the static flag is cleared.
        if( B2BConfig.isSaveStateTracked() )
        {
            B2BConfig.setSaveState(DocumentState.saveInProgress);
        }
        if( DocumentState.saveInProgress )
        {
            DocumentState.saveInProgress = false;
        }
        // All cleanup above runs before the host is asked to finish.
        finishHost();
    }

    protected void configureFrameDetection()
    {
        // Starts from the engine's current detection values, scales the margins by display
        // density, and writes them back.
        EV.FRAME_DETECTION_AREA fdInfo = EvInterface.getInterface().IGetFrameDetectionArea();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics); 
        fdInfo.m_dDeviceDIP = displaymetrics.density;
        // Documents of class 5 use a control-box margin of 20 before scaling. For example, density
        // 3.0 gives 60 pixels.
        if (docInfo.getDocClass() == 5){
            fdInfo.m_nCtrlBoxMargin = 20;
        }
        fdInfo.m_nCtrlBoxMargin = (int) (fdInfo.m_nCtrlBoxMargin*fdInfo.m_dDeviceDIP);
        fdInfo.m_nRotCtrlBoxHeight = (int) (fdInfo.m_nRotCtrlBoxHeight*fdInfo.m_dDeviceDIP);
        fdInfo.m_nFrameDetectionMargin = (int) (fdInfo.m_nFrameDetectionMargin * fdInfo.m_dDeviceDIP);
        // The sheet margin is a fixed 20 dp converted to pixels instead of being scaled from the
        // engine value.
        fdInfo.m_nSheetDetectionMargin = DisplayUtil.dpToPx( getActivity(), 20f);
        fdInfo.m_nVMLShapeHandlePosMargin = (int) (fdInfo.m_nVMLShapeHandlePosMargin * fdInfo.m_dDeviceDIP);
        fdInfo.m_nAdjustHandleDetectionMargin = (int) (fdInfo.m_nAdjustHandleDetectionMargin * fdInfo.m_dDeviceDIP);
        EvInterface.getInterface().ISetFrameDetectionArea(fdInfo);
        
        // On a screen 480 pixels tall the rotation box height is set to 90 unscaled, and the
        // values are written a second time.
        if( DisplayUtil.getScreenHeight( getActivity() ) == 480 )
        {
            fdInfo.m_nRotCtrlBoxHeight = 90;
        }
        EvInterface.getInterface().ISetFrameDetectionArea(fdInfo);
    }

    public ArrayList<Bitmap> getChartThumbnails()
    {
        return chartThumbnails;
    }
    
    @Override
    public void OnDrawChartThumbnail(int nIndex, int nWidth, int nHeight, Bitmap.Config config, byte[] bmpFullBitmapPixels)
    {
        // A zero width or height skips the thumbnail.
        if ( nWidth == 0 || nHeight == 0)
        {
            return;
        }
        // The bitmap is always RGB_565, two bytes per pixel, so the array needs at least width ×
        // height × 2 bytes. For example, 100x50 needs 10000; a shorter buffer makes
        // copyPixelsFromBuffer throw.
        Bitmap bmp = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
        bmp.copyPixelsFromBuffer( ByteBuffer.wrap(bmpFullBitmapPixels) );

        if(chartThumbnails==null)
            chartThumbnails = new ArrayList<Bitmap>();
        chartThumbnails.add(bmp);
    }
    @Override
    public String onGetResId(int nResId){
        
        // Returns an empty string for every resource id.
        return "";
    }
    
    public String getDefaultTitle(){
        return "";
    }
    

    @Override
    public void onPrintedCount(int nCount)
    {
    }
    
    @Override
    public void onPrintMode(String mode)
    {
    }

    /**
     * Subclasses override these defaults for single-edit mode, the quick-scroll bar and tablet
     * layout.
     */
    public boolean isSingleEditMode() { return false; }

    protected boolean isScrollBarEnabled(){
        return true;
    }

    public boolean isTabletLayout(){
        return false;
    }
    
    public DialogInterface.OnClickListener getEncryptedEditListener()
    {
        // The listener below, handed out so a dialog built elsewhere can use it.
        return encryptedEditListener;
    }
    
    private DialogInterface.OnClickListener customSaveListener = new DialogInterface.OnClickListener() 
    {
        // Positive marks a save request and closes the screen, while neutral only marks it and
        // leaves the screen open. Neither dispatches a save here.
        public void onClick(DialogInterface dialog, int which) 
        {
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    saveRequested = true;
                    finish();
                    break;
    
                case DialogInterface.BUTTON_NEUTRAL:
                    saveRequested = true;
                    break;
            }
        }
    };
    
    private DialogInterface.OnClickListener customSaveAsListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Positive dispatches save-as with both request flags set. Neutral marks a save
            // request and closes the screen without saving.
            switch(which)
            {
            case DialogInterface.BUTTON_POSITIVE:
                saveRequested = true;
                saveAsRequested = true;
                docFunction.dispatchCommand(CmdType.ACTIVITY_EVENT, ActivityMsg.ON_SAVEAS);
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                saveRequested = true;               
                finish();
                break;                
            }
        }

    };
    
   

    private DialogInterface.OnClickListener encryptedEditListener = new DialogInterface.OnClickListener() 
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Only the positive button acts: it lifts read-only mode, turns on encrypted editing
            // and updates the action bar.
            switch(which)
            {
            case DialogInterface.BUTTON_POSITIVE:
                docInfo.setReadOnlyMode(false);
                docInfo.setEncryptedEditing(true);
                actionBar.executeCommand(ActionBarCmd.UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT);
                break;
            }
        }
    };
    
    
    
}
