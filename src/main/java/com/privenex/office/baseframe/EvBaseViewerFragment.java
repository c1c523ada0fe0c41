/*
 * Base fragment for the document viewers. It binds a fragment to the native engine interface,
 * forwards key, back, locale and configuration events to the view's gesture processor and the
 * action bar, and, when a custom dialog handler is configured, polls the network state and reports
 * changes to the SDK's listener. Engine teardown can happen in finish() or in onDestroy(). The
 * closed flag, set only in finish(), makes sure the engine is released once: onDestroy() skips its
 * own release after finish() has run. Subclasses must assign baseView before onActivityCreated()
 * finishes, because that method and most view helpers use it without a null check.
 */
package com.privenex.office.baseframe;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import app.core.AppInitApplication;
import app.ui.AppLog;
import app.fileutil.StoragePaths;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;

import com.privenex.common.dialog.DialogManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.controller.Refreshable;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarOwner;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.DocumentSession;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.EvBaseViewListener;
import com.privenex.office.docview.view.OpenInfoInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.LicenseManager;
import com.privenex.office.util.TouchTextHelper;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.ErrorReporter;
import com.privenex.sdk.SdkSettingsHolder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract; subclasses supply the InlineContextPopup through createEngineTask() and the view
 * through baseView.
 */
public abstract class EvBaseViewerFragment extends DocumentFragment implements OpenInfoInterface, EvBaseViewListener {

    /* Interfaces with engine */
    public boolean modified = false;

    /**
     * Taken from EvInterface.getInterface() in the constructor and set to null once the engine is
     * closed, so null here means the engine has been released or was never obtained.
     */
    public EvInterface evInterface = null;
    protected EvBaseView baseView = null;
    protected MainLinearLayout mainLayout = null;
    /**
     * Snapshot of SdkSettingsHolder.getLastUpdate() taken in onCreate(). It is saved in the
     * instance state and compared in onDestroy() to decide whether the settings holder is reset.
     */
    private long sdkInterfaceId = 0;
    /**
     * Bound to the looper of the constructing thread. Timer callbacks post to it so that listener
     * calls run there and not on the Timer thread.
     */
    private Handler uiHandler = new Handler();
    private TimerTask pollTask		    = null;
    /**
     * Last network state that was reported. Because it starts false, a first poll that sees a
     * connection notifies nobody, and a first poll that sees none fires onNetworkUnavailable.
     */
    private boolean offline = false;
    private Timer pollTimer = null;
    /**
     * Set only by finish(). onDestroy() checks it before releasing the engine, resetting the slot
     * or clearing the error reporter.
     */
    protected boolean closed			= false;

    protected InlineContextPopup engineTask = null;

    /* Handling of orientation changes */
    public DialogManager configChangeHandler = null;

    /**
     * Stays null until setVisibleRect() is called.
     */
    private Rect visibleRect;

    /* Animations */
    protected TranslateAnimation slideInAnimation = null;
    protected TranslateAnimation slideOutAnimation = null;


    /**
     * Gets the engine interface and creates the DialogManager that onConfigurationChanged()
     * notifies.
     */
    public EvBaseViewerFragment() {
        super();

        evInterface = EvInterface.getInterface();
        configChangeHandler = new DialogManager();
    }


    @Override
    protected void loadDocument() {

    }

    @Override
    protected void cleanupEngine() {

    }

    public abstract InlineContextPopup createEngineTask();

    @Override
    protected void initEngine() {

    }

    @Override
    protected void refreshEngineState() {

    }

    /**
     * Once pollTask is non-null, later calls from onResume() do nothing, so no second Timer is
     * started.
     */
    private void startConnectionMonitor ( ) {

        if ( pollTask == null ) {

            // initialize our connection-state monitor
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    // A state of 1 or more counts as connected; anything lower counts as
                    // disconnected.
                    if (LicenseManager.getInstance(getHostApplication()).getNetworkState() >= 1) { // If network connection is OK
                        if ( offline ) { // and the connection was previously damaged
                            // Notification is edge-triggered: the listener hears only about a
                            // change from the offline state, not about every poll.
                            uiHandler.post(new Runnable() {
                                public void run() {
                                    if ( SdkSettingsHolder.getInstance().getConfig().networkListener != null ) {
                                        SdkSettingsHolder.getInstance().getConfig().networkListener.onNetworkAvailable();
                                    }
                                }
                            });
                            // The flag changes on the timer thread right away, before the posted
                            // runnable runs.
                            offline = false;
                        }
                    } else { // If network connection is damaged, notify the listener
                        if ( ! offline ) {
                            uiHandler.post(new Runnable() {
                                public void run() {
                                    if ( SdkSettingsHolder.getInstance().getConfig().networkListener != null ) {
                                        SdkSettingsHolder.getInstance().getConfig().networkListener.onNetworkUnavailable();
                                    }
                                }
                            });
                            offline = true;
                        }
                    }
                }
            };

            pollTimer = new Timer();
            // The first poll runs after 500 ms and then every 1000 ms on the Timer's own
            // background thread.
            pollTimer.schedule(pollTask, 500, 1000);

        }

    }

    /**
     * 초기화 작업을 해야한다.
     */
    @Override
    protected void initDocumentView() {
        // Gives the shared docFunction the action bar and the close helper it uses for later
        // commands.
        docFunction.setActionBarHelper(actionBar);
        docFunction.setCloseHelper(documentCloser);
    }

    @Override
    public void refresh(Rect nChangedRc, String rootPath, String fileNames[]) {

    }

    public void refreshViewer() {
        // Remote documents skip the touch-text refresh.
        if ( ! docInfo.isRemote()) {
            TouchTextHelper.refresh(baseView,  getBaseView());
        }
    }

    /**
     * Points the engine interface at this fragment's native handle when it holds a different one,
     * then runs refreshEngineState(). Returns true only when a switch happened, and false when
     * already in sync or when there is no interface.
     */
    public boolean syncInterfaceHandle() {
        if (evInterface == null) return false;

        long thisInterface = this.getNativeHandle();
        if (evInterface.getJNIInterfaceHandleValue() != thisInterface) {
            evInterface.SetInterfaceHandleAddress(thisInterface);
            refreshEngineState();

            return true;
        }

        return false;
    }

    /**
     * Returns null when the action bar is not an ActionBarOwner, so callers must handle null.
     */
    public DocumentActionBar getActionBarCtrl() {
        if (actionBar instanceof ActionBarOwner) {
            return ((ActionBarOwner) actionBar).getActionBar();
        }
        return null;
    }


    public Rect getVisibleRect() {
        return visibleRect;
    }

    public int getCurrentZoom() {
        // Needs baseView and its gesture processor to exist.
        return baseView.getGestureProc().getZoomRatio();
    }


    @Override
    public EvBaseView getBaseView() {
        return baseView;
    }

    public boolean isInterfaceAttached() {
        // The same handle comparison that syncInterfaceHandle() uses, without changing anything.
        return evInterface != null && evInterface.getJNIInterfaceHandleValue() == getNativeHandle();
    }


    public boolean isModified() {
        return modified;
    }

    public boolean isKeyboardShown() {
        // False before onActivityCreated() finds the layout and after onDestroy() clears it.
        return mainLayout != null && mainLayout.isKeyboardShown();
    }

    /** The pen-draw frame is up over the page. */
    public boolean isEditingFrame() {
        return evInterface != null && evInterface.IsPenDrawFrameShow();
    }

    /** A hardware keyboard is in use, so the soft keyboard is not brought up. */
    public boolean shouldHideKeyboard() {
        return getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }


    public void requestViewFocus() {
        baseView.requestFocus();
    }

    @Override
    public void handleBackAction() {

        // When DisplayUtil refuses the back key, nothing happens, and the keyboard is not even
        // hidden.
        if(DisplayUtil.canHandleBackKey() == false) {
            return;
        }

        DisplayUtil.hideKeyboard(); // 키보드 내린다.

        // An open context menu takes the back press: it is only dismissed, and the superclass back
        // handling does not run.
        if(baseView.getGestureProc().getContextMenu().isShowing()) {
            baseView.getGestureProc().getContextMenu().dismiss();
            // 메뉴 하나가 떠 있으면 여기서 먼저 막아버린다.
            return;
        }

        super.handleBackAction();
    }

    public void setVisibleRect (Rect rect) {
        this.visibleRect = new Rect();
        this.visibleRect = rect;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The superclass gets the first chance, and any key it consumes never reaches the handling
        // below.
        if (super.dispatchKeyEvent(event)) {
            return true;
        }

        int action = event.getAction();
        int keyCode = event.getKeyCode();

        if (action == KeyEvent.ACTION_UP) {
            // The Menu key acts on release, not on press, and opens the right-hand action bar menu
            // anchored to its button.
            if (keyCode == KeyEvent.KEYCODE_MENU) {

                ImageButton oRightMenu = (ImageButton) findViewById(IdRes.actionbar_menu);
                getActionBarCtrl().sendCommand(ActionBarCmd.CLICK_RIGHT_MENU, oRightMenu);

                return true;
            }
        } else if (action == KeyEvent.ACTION_DOWN) {
            // Ctrl+Up on press moves focus into the action bar. Other Ctrl combinations fall
            // through and return false.
            if (event.isCtrlPressed()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        getActionBarCtrl().sendCommand(ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
                        return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void onLocaleChanged(int a_iLocalCode) {

        if ( getBaseView() != null ) {
            // Each link is null-checked, so a locale change that arrives before the gesture
            // processor or the menu exists does not fail.
            if(getBaseView().getGestureProc() != null && getBaseView().getGestureProc().getContextMenu() != null && getBaseView().getGestureProc().getContextMenu().isShowing() == true) {
                getBaseView().getGestureProc().getContextMenu().dismiss();
            }
        }

        super.onLocaleChanged(a_iLocalCode);

    }

    @Override
    public void onPostDocLoad() {

        // After loading, only a controller that implements Refreshable is refreshed.
        if (documentController instanceof Refreshable) {
            ((Refreshable) documentController).refresh();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The layout must hold a MainLinearLayout under this id, or the cast fails.
        mainLayout = (MainLinearLayout) findViewById(IdRes.mainLayout);

        /* 고객사용 커스텀 뷰 추가 */
        View oCustomLayout = B2BConfig.getCustomLayoutView();
        if (oCustomLayout != null)
            mainLayout.addView(oCustomLayout, 3);

        // Slide-in starts one full own-height below its place and ends at rest; slide-out does the
        // reverse. Horizontal position never changes, and both last 300 ms.
        slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f );
        slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f );

        slideInAnimation.setDuration(300);
        slideOutAnimation.setDuration(300);

        // baseView must be assigned by now, since it is dereferenced here.
        baseView.setOpenInfoInterface(this);
    }

    @Override
    public void onConfigurationChanged(Configuration aConfig) {
        super.onConfigurationChanged(aConfig);

        // Any open context menu is dismissed before the dialog manager hears of the new
        // configuration.
        if ( getBaseView().getGestureProc().getContextMenu() != null && getBaseView().getGestureProc().getContextMenu().isShowing() ) {
            getBaseView().getGestureProc().getContextMenu().dismiss();
        }

        if (actionBar != null && actionBar.isBarShowing()
                && getBaseView().getGestureProc().getContextMenu() != null && getBaseView().getGestureProc().getContextMenu().isShowing())
        {
            getBaseView().getGestureProc().getContextMenu().dismiss();
        }

        if ( configChangeHandler != null ) {                                    // if there is a configChangeHandler
            configChangeHandler.onConfigurationChanged(aConfig);              // notify it of the configuration change
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // Under this B2BConfig flag the id is not read and stays 0, so the later comparison in
        // onDestroy() is made against 0.
        if (!B2BConfig.isBlackberry()) {
            sdkInterfaceId = SdkSettingsHolder.getInstance().getLastUpdate();
        }
        super.onCreate(savedInstanceState);

        // Marks this fragment as the active one for error reports. finish() or onDestroy() clears
        // it again.
        ErrorReporter.getInstance().setActiveFragment(this);


        // Paired with the onNetworkUnavailable() call at the end of onDestroy(), under the same
        // three conditions.
        if (B2BConfig.hasCustomDialogHandler() && B2BConfig.company == B2BConfig.COMPANY_LIST.IBM && SdkSettingsHolder.getInstance().getConfig().networkListener != null) {
            SdkSettingsHolder.getInstance().getConfig().networkListener.onNetworkAvailable();
        }

    }

    @Override
    public void onDestroy() {

        // Menu animations and menus are stopped before mainLayout is dropped and the superclass is
        // destroyed.
        if (getActionBarCtrl() != null) {
            getActionBarCtrl().cancelUserMenuAnimation();
            getActionBarCtrl().dismissActiveMenu();
        }

        mainLayout = null;

        super.onDestroy();

        // After a failed initialization, all remaining cleanup below is skipped, including
        // clearing the error reporter.
        if (initFailed) {
            return;
        }

        AppLog.logDebug("EvBaseViewerFragment", "onDestroy");

        // Runs only if finish() did not already release the engine. Order: close, finalize, drop
        // the file from the open list, then delete the native handle and zero it so it is not
        // deleted twice.
        if (!closed && evInterface != null) {

            evInterface.IClose();
            evInterface.IFinalize();
            evInterface.DeleteOpenedFileList( docInfo.getFilePath());

            long address = evInterface.getNativeInterfaceHandle();
            if ( address != 0 ) {
                evInterface.deleteInterfaceHandle(address);
                evInterface.setNativeInterfaceHandle(0);
            }

            evInterface = null;
        }

        // The monitor is stopped only under the same flag that starts it in onResume().
        if ( B2BConfig.hasCustomDialogHandler() ) {
            if (pollTask != null) {
                pollTask.cancel();                                   // shut down our connection-state monitor
            }
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
        }

        // Resets the application slot with the current state, but only when finish() has not
        // already done it.
        if(!B2BConfig.customBrandingEnabled && !closed) {
            int nNextCmd = docInfo.getState();
            ((AppInitApplication)getHostApplication()).putSlot(null, 0, nNextCmd);
        }

        if ( engineTask != null ) {
            engineTask.release();
            engineTask = null;
        }

        // The PENMODE preferences are cleared on every destroy, whether or not finish() ran.
        if ( getSharedPrefs( "PENMODE", 0 ) != null ) {
            SharedPreferences.Editor prefEditor = getSharedPrefs( "PENMODE", 0 ).edit();
            prefEditor.clear();
            prefEditor.apply();
        }

        // When closed is true, finish() has already cleared the active fragment.
        if (!closed) {
            ErrorReporter.getInstance().setActiveFragment(null);
        }
        if(B2BConfig.customBrandingEnabled) {	//delete singleton instance.
            long curSdkInterfaceId = SdkSettingsHolder.getInstance().getLastUpdate();

            // Resets the settings holder only if no newer settings update happened since
            // onCreate(). Example: created with id 7 and still 7 now gives a reset; if it is now
            // 8, the settings are kept.
            if(sdkInterfaceId == curSdkInterfaceId) {
                AppLog.logDebug("EvBaseViewerFragment", "InterfaceManager release! mSdkInterfaceId:" + sdkInterfaceId + "  getSdkInterfaceId:" + curSdkInterfaceId);
                SdkSettingsHolder.reset();
            }
        }

        if ( B2BConfig.hasCustomDialogHandler() && B2BConfig.company == B2BConfig.COMPANY_LIST.IBM && SdkSettingsHolder.getInstance().getConfig().networkListener != null ) {
            SdkSettingsHolder.getInstance().getConfig().networkListener.onNetworkUnavailable();           // tell the handler that we no longer require a network connection
        }

        if ( B2BConfig.isBlackberry() ) {
            B2BConfig.disableFeature55();
        }

        // A garbage-collection request is the last step, after all references above have been
        // dropped.
        System.gc();
    }

    @Override
    public void onPause() {

        // Stops the user-menu animation before the fragment pauses.
        if (getActionBarCtrl() != null)
            getActionBarCtrl().cancelUserMenuAnimation();

        super.onPause();
    }

    @Override
    public void onResume() {

        if (actionBar != null) {
            // The action bar updates its IME state before the superclass resumes.
            actionBar.executeCommand(ActionBarCmd.UPDATE_IME);
        }
        super.onResume();
        // The monitor runs only with a custom dialog handler. startConnectionMonitor() ignores
        // repeat calls.
        if ( B2BConfig.hasCustomDialogHandler() ) {
            startConnectionMonitor();                                       // monitor the current network connection
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // File path and state are saved only when docInfo exists; the SDK id is always saved.
        if(docInfo != null) {
            outState.putString("key_filename", docInfo.getFilePath());
            outState.putInt("INTCMD", docInfo.getState());
        }

        outState.putLong("bundle_key_Isdk_id", sdkInterfaceId);

        super.onSaveInstanceState(outState);
    }


    public boolean isExtraActionEnabled() {
        // Returns false here; subclasses can override it.
        return false;
    }

    @Override
    public void finish() {

        AppLog.logDebug("EvBaseViewerFragment", "Called finish");

        // After a failed initialization, no engine or file cleanup happens; the fragment simply
        // finishes.
        if (initFailed) {
            super.finish();
            return;
        }

        // Runs once: closed is set first, so a second finish() or a later onDestroy() skips engine
        // release. The holder is then set enabled with closed, which is true.
        if (!closed && (evInterface != null)) {
            closed = true;
            SdkSettingsHolder.getInstance().setEnabled(closed);

            // After a save-as request, the document drops its read-only flag and no thumbnail is
            // made.
            if (saveAsRequested) {

                docInfo.setReadOnly(false);
                saveAsRequested = false;

            } else {
                if (docInfo != null && FileUtil.isThumbnailSupported( docInfo.getFilePath())) {
                    // A pen thumbnail is taken only for unmodified, non-remote documents that are
                    // not local-source and have a supported file type. It runs before the engine
                    // is closed below.
                    if (! EditAPI.getInstance().isModified() && ! docInfo.isRemote() && ! docInfo.isLocalSource()) {
                        docFunction.runFunction(PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL_WITH_PEN);
                    }
                }
            }

            if (evInterface != null) {
                // The finishing flag is set before the engine is closed.
                super.setFinishing(true);
                evInterface.IClose();
                evInterface.IFinalize();
                if (docInfo.getFilePath() != null ) {
                    evInterface.DeleteOpenedFileList(docInfo.getFilePath());
                }

                // Here the native handle is deleted through docFunction, while onDestroy() deletes
                // it directly.
                docFunction.runFunction(PhBaseDefine.CmdFunction.DELETE_ENGINE_HANDLE);
                evInterface = null;
            }

            if (B2BConfig.isNotAirwatchOrMaas()) { // 저장한 임시 파일정보 삭제
                // With an office root path configured, these per-document deletions are skipped,
                // and only the web temp folder below can still be removed.
                if ( ! B2BConfig.hasOfficeRootPath()) {

                    FileUtil.deletePath(docInfo.getRootPath(), true);
                    FileUtil.deletePath(StoragePaths.Folders.uiTempPath(), true);

                    if(!B2BConfig.customBrandingEnabled) {
                        FileUtil.clearFolder(FileUtil.getTempDirPath(getNativeHandle()), false);
                    }
                    FileUtil.deletePath(docInfo.getCacheDir(), true);
                    FileUtil.deletePath(docInfo.getDataDir(), true);
                    FileUtil.deletePath(StoragePaths.Folders.thumbnailPath(), true);
                    if (B2BConfig.company == B2BConfig.COMPANY_LIST.JISU) {
                        FileUtil.deletePath( docInfo.getTempPath(), true);
                    }
                }
                if(!B2BConfig.customBrandingEnabled){
                    // The web temp folder is removed only for a DocumentSession whose service type
                    // is not -1.
                    if(docInfo instanceof DocumentSession && ((DocumentSession)docInfo).getServiceType() != -1) {
                        FileUtil.deletePath(StoragePaths.Folders.tempWebPath, true);
                    }
                }
            }

            if( B2BConfig.isFeatureQEnabled() ) {
                // The base directory goes through the configured file handler when one exists;
                // otherwise it is deleted directly.
                if (B2BConfig.hasCustomHandlerZ()) {
                    SdkSettingsHolder.getInstance().getConfig().fileHandler.delete(docInfo.getBaseDir());
                } else {
                    FileUtil.deletePath(docInfo.getBaseDir(), true);
                }
            }
        }

        /* 슬롯 초기화 */
        if(!B2BConfig.customBrandingEnabled){
            // Unlike in onDestroy(), this slot reset runs even when finish() is called a second
            // time.
            int nState= docInfo.getState();
            ((AppInitApplication)getHostApplication()).putSlot(null, 0, nState);
        }

        // The error reporter is cleared on every finish, and then the superclass finishes.
        ErrorReporter.getInstance().setActiveFragment(null);
        super.finish();

    }

}
