package com.privenex.document.slide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.privenex.common.event.KeyEventHelper;
import com.privenex.common.message.ToastManager;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.slide.dualview.DualViewActivity;
import com.privenex.document.slide.dualview.DualViewManager;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.LocalDocumentView;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.PhBaseDefine$CmdType;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import app.ui.AppLog;
import common.core.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PptMainFragment extends EvBaseEditorFragment implements DocumentActionBar2.SwipeListener, EvListener.PptEditorListener,
        AbsListView.OnScrollListener, EvConstants.EV_SCREENMODE_TYPE, EvConstants.EV_SLIDE_TEMPLATE_TYPE, EvConstants.EV_MOVE_TYPE,
        KeyEventHelper.KeyEventListener, View.OnLongClickListener, SlideShowListener, View.OnClickListener {

    private LinearLayout slideManageLayout 			= null;
    public static float SCALE_RATIO = 0.4f;

    private LinearLayout leftPanel 					= null;
    private LinearLayout bottomContainer			= null;
    private SlideDragNDropAdapter adapter			= null;
    protected boolean autoScrollEnabled= true;
    public boolean autoShowOnKeyboard = false;
    protected boolean isManageMenuActive = false;
    protected boolean isTextChanged = false;
    private boolean inMasterMode = false;

    private int thumbnailWidth						= 0;
    private int thumbnailHeight						= 0;
    private int currentPage							= 1;

    private ImageView addSlideButton				= null;
    protected Button primaryButton;
    protected Button secondaryButton;
    protected ImageButton addSlideButton2				= null;

    protected int contentOffsetX					= 0;
    protected int contentOffsetY					= 0;
    protected DualViewManager dualView				= null;
    protected int continuePageView			= 0;

    /**
     * Single pending timeout that clears the thumbnail "request active" flag after 5 seconds, so a
     * request that never completes cannot block new requests forever.
     */
    private class AutoHideTimer
    {
        private Handler handler = new Handler();
        private Runnable disableRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if( autoHideHandler != null )
                    autoHideHandler.setRequestActive(false);
            }
        };

        public void cancel()
        {
            handler.removeCallbacks(disableRunnable);
        }
        public void schedule()
        {
            // Remove first so rescheduling restarts the 5 second window instead of queuing a
            // second callback.
            handler.removeCallbacks(disableRunnable);
            handler.postDelayed(disableRunnable, 5000L);
        }
    }

    private EventMessageHandler screenMessageHandler = new EventMessageHandler(this);
    private MasterThumbnailHandler hideHandler = new MasterThumbnailHandler();
    private AutoHideHandler autoHideHandler = new AutoHideHandler();

    public class AutoHideHandler extends Handler
    {
        private int m_msg_param = 0;
        private boolean isDrawAllThumbnail = false;
        private boolean isThumbnailScheduled = false;
        private AutoHideTimer autoHideTimer = new AutoHideTimer();

        public boolean isDrawAllThumbnail() {
            return isDrawAllThumbnail;
        }

        public void cancelTimer() {
            autoHideTimer.cancel();
        }

        public void startTimer()
        {
            autoHideTimer.schedule();
        }

        public void cancelRequests()
        {
            // Message codes 0, 1 and 2 all trigger the same request path, so all three are cleared
            // together.
            removeMessages(2);
            removeMessages(0);
            removeMessages(1);
        }

        public void requestDelayed( int millis ) {
            // Only one delayed request is ever pending; calling this again restarts the delay.
            cancelRequests();
            Message message = obtainMessage();
            message.what = 0;
            sendMessageDelayed( message, millis );
        }

        public void onRequestFinished(boolean byHideList) {
        }

        public void setRequestActive(boolean active) {
            isThumbnailScheduled = active;
        }

        @Override
        public void handleMessage(Message msg)
        {
            AppLog.logDebug("ThumbnailRequester", "Thumbnail handleMessage()");
            switch( msg.what )
            {
                case 0:
                case 2:
                case 1:
                    // While the engine cannot take a request, the same message code is reposted
                    // every 100 ms until it can, or until closing or a scheduled request stops the
                    // loop.
                    if( isClosing() )
                        return;
                    else if (isThumbnailScheduled)
                        return;
                    else if( !loadComplete )
                        return;
                    else if( !canRequestThumbnail() )
                    {
                        Message m = obtainMessage();
                        m.what = msg.what;
                        sendMessageDelayed( m, 100 );
                        return;
                    }

                    int nTargetPage = 0;

                    // A pending page set through setPendingPage() wins over the list offset for
                    // codes 0 and 2.
                    if( m_msg_param != 0 )
                        nTargetPage = m_msg_param;
                    else if( msg.what == 0 || msg.what == 2 )
                        nTargetPage = getSlideListOffset();

                    // message 1 asks for the selected layout's thumbnail
                    if( msg.what == 1 )
                        nTargetPage = getSelectedLayoutIndex();

                    // A target of 0 means there is no single page to fetch, so the handler
                    // switches to draw-all mode and drops the timeout.
                    if(nTargetPage == 0 )
                    {
                        AppLog.logDebug("ThumbnailRequester", "mbDrawAllThumbnail : " + true + ",  mbUpdateThumbnail : " + true);
                        autoHideTimer.cancel();
                        isDrawAllThumbnail = true;
                        return;
                    }

                    if( nTargetPage != 0 )
                    {
                        // Set before the engine call so further messages return early until
                        // setRequestActive(false) runs, either from the timeout or from the retry
                        // path below.
                        isThumbnailScheduled = true;

                        AppLog.logDebug("PPTMainFragment", "ISlideObjStartEx() Call, page num:" + nTargetPage);
                        AppLog.logDebug("PPTMainFragment", "ISlideObjStartEx() Call, Modified = " + evInterface.IPageModified_Editor(nTargetPage));

                        if( !inMasterMode )
                        {
                            startTimer();

                            int ret = evInterface.ISlideObjStartEx(thumbnailWidth, thumbnailHeight, SCALE_RATIO, nTargetPage );
                            // -262: engine reports kPoErrEventETC, retry later
                            if( ret == -262 )
                            {
                                AppLog.logDebug("ThumbnailRequester", "kPoErrEventETC : " + ret);
                                // Clear the busy flag first, or the retried message would return
                                // early at the isThumbnailScheduled check.
                                autoHideHandler.setRequestActive(false);
                                autoHideHandler.requestDelayed( 250 );
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        /**
         * Page numbers are 1-based here; 0 means none pending and falls back to the list offset.
         */
        public void setPendingPage(int pageNum)
        {
            m_msg_param = pageNum;
        }
        public void setDrawAllPending(boolean enabled) {
            isDrawAllThumbnail = enabled;
        }
    }

    /**
     * Requests master thumbnails one page at a time. isMasterRequested blocks the next request
     * until setRequestPending(false) is called, and mCurrentPage only advances after a request is
     * issued.
     */
    public class MasterThumbnailHandler extends Handler
    {
        private boolean isMasterRequested = false;
        private int mCurrentPage = 0;

        public void cancelRequests()
        {
            AppLog.logDebug("MasterThumbnailRequester ", "cancel thumbnail request");
            removeMessages(2);
            removeMessages(0);
            removeMessages(1);
        }

        public void requestImmediately() {
            cancelRequests();
            Message message = obtainMessage();
            message.what = 0;
            sendMessage(message);
        }

        public void requestDelayed( int millis )
        {
            cancelRequests();
            Message message = obtainMessage();
            message.what = 0;
            sendMessageDelayed( message, millis );
        }

        public void setRequestPending(boolean enabled) {
            isMasterRequested = enabled;
        }

        public void setMasterPage( int page ) {
            mCurrentPage = page;
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch( msg.what )
            {
                case 0:
                case 1:
                case 2:
                    // Messages arriving while a request is outstanding are only logged, not
                    // requeued.
                    if( !isClosing() && !isMasterRequested )
                    {
                        if (!canRequestThumbnail()) {
                            Message message = obtainMessage();
                            message.what = msg.what;
                            sendMessageDelayed(message, 100);
                            return;
                        }

                        // The walk ends once every slide has been requested; setMasterPage()
                        // restarts it.
                        if( mCurrentPage >= countSlides() )
                            return;

                        isMasterRequested = true;
                        AppLog.logDebug("PPTMainFragment", "[MasterThumbnailHandler] mCurrentPage : " + mCurrentPage );

                        // Hidden slides are rendered through their layout page rather than the
                        // master page.
                        if(isSlideHidden(mCurrentPage))
                        {
                            evInterface.IGetPPTLayoutPageInfo( getMasterIndexAt( mCurrentPage ), getLayoutNumberAt( mCurrentPage ), thumbnailWidth, thumbnailHeight );
                        }
                        else
                        {
                            int nResult = evInterface.IGetPPTMasterPageInfo( getMasterIndexAt( mCurrentPage ), thumbnailWidth, thumbnailHeight );

                            // A 0 result returns before mCurrentPage++ with the flag still set, so
                            // the same page stays current.
                            if( nResult == 0 )
                            {
                                AppLog.logError("PPTMainFragment", "[MasterThumbnailHandler] IGetPPTMasterPageInfo result : " + nResult );
                                return;
                            }
                        }
                        mCurrentPage++;
                    }
                    else
                        AppLog.logError("PPTMainFragment", "[MasterThumbnailHandler] finishing or can not make flag");
                    break;

                default:
                    AppLog.logError("PPTMainFragment", "[MasterThumbnailHandler] wrong msg");
                    break;
            }
        }

    }

    private View bottomPanelView							= null;
    private PopupWindow currentPopup 					= null;
    private int dragState							= 0;

    private View memoView				 			= null;
    private View popupContentView					= null;
    private ExEditText noteEditText					= null;
    private boolean popupDismissed							= false;

    @Override
    public void onPause() {
        if( dualView != null )
            dualView.pause();
        // Dismiss the popup before pausing so it does not outlive the window it is attached to.
        if( currentPopup != null && currentPopup.isShowing() )
            currentPopup.dismiss();

        // Unsaved memo text is written out whenever the memo view is visible at pause.
        if(memoView.getVisibility() == View.VISIBLE)
            saveMemoText();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // Prefer the task's native handle and fall back to the interface's. A handle of 0 means
        // neither is known, and the slide list is kept as is.
        long engineHandle = 0;
        if(folderListTask.getNativeHandle() != 0)
            engineHandle = folderListTask.getNativeHandle();
        else if(evInterface != null && evInterface.getNativeInterfaceHandle() != 0)
            engineHandle = evInterface.getNativeInterfaceHandle();

        boolean bIsSamePtr = true;

        // A different handle means the engine instance changed while paused, so the slide list is
        // rebuilt after super.onResume() and dualView.resume().
        if( engineHandle != 0 && engineHandle != evInterface.getJNIInterfaceHandleValue() )
            bIsSamePtr = false;

        super.onResume();

        if( dualView != null )
            dualView.resume();

        if( !bIsSamePtr )
            setupSlideList();

        popupDismissed = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        AppLog.logDebug("PPTMainFragment", "onScrollStateChanged scrollState:" + scrollState);
        dragState = scrollState;

        // Thumbnails are requested only when scrolling stops. In master mode the master walk
        // starts at once; otherwise slide thumbnails wait 250 ms so a quick new fling cancels
        // them.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (isThumbnailBusy()) {
                hideHandler.cancelRequests();
                hideHandler.requestImmediately();
            } else {
                autoHideHandler.cancelRequests();
                autoHideHandler.requestDelayed(250);
            }
        }
    }

    public void insertSlideMaster()
    {
        // At most 5 visible slides; at 5 or more the insert is refused and only logged.
        if (countVisibleSlides() >= 5) {
            AppLog.logError("PPTMainFragment", "[insertMaster] max slideMaster count == 5");
            return;
        }
        SlideManagerAPI.getInstance().insertSlide();
    }

    public void removeSlideMaster()
    {
        SlideManagerAPI.getInstance().cutSlide();
    }

    protected void openDualViewActivity(int startIndex) {
        Intent intent = new Intent(getActivity(), DualViewActivity.class);


        // A nonzero X offset selects HDMI and otherwise a nonzero Y offset selects wireless
        // display. When both are 0, neither resolution extra is set.
        if (contentOffsetX != 0) {
            intent.putExtra("HDMI_RESOLUTION", true);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", false);
        } else if (contentOffsetY != 0) {
            intent.putExtra("HDMI_RESOLUTION", false);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", true);
            Intent resolutionIntent = new Intent("android.intent.action.WIFI_DISPLAY_REQ");
            resolutionIntent.putExtra("res", dualView.getResolution());
        }

        intent.putExtra("WIDTH", dualView.getWidth());
        intent.putExtra("HEIGHT", dualView.getHeight());
        intent.putExtra("START_PAGE_NUM", startIndex);

        intent.putExtra( "PEN_SHOW", evInterface.IsPenDrawFrameShow() );
        putMarkerExtras(intent);

        intent.putExtra( "INTCMD", ((LocalDocumentView)documentView).getInternalCommand() );
        intent.putExtra( "TEMP_PATH", documentView.getTempPath() );
        intent.putExtra( "BOOKMARK_PATH", documentView.getBookmarkPath() );

        // Request code 11 identifies the dual view result.
        startActivityForResult(intent, 11);
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        launchSlideShow(page);
    }

    public void refreshViews() {
        clearSlideAdapter();
        cancelAutoHide();
    }

    protected void openTransitionActivity() {
        Intent intent = new Intent(getActivity(), SlideTransitionActivity.class);
        // Read before launching so the continue-page-view state can be compared when result 41
        // comes back.
        continuePageView = evInterface.IIsContinuePageView_Editor();

        intent.putExtra( "INTCMD",  ((LocalDocumentView)documentView).getInternalCommand() );
        startActivityForResult(intent, 41);
    }

    public void postDelayedUpdate() {
        // Delivered as message 0 through the weak-reference handler after 200 ms.
        screenMessageHandler.sendEmptyMessageDelayed(0, 200L);
    }

    @Override
    public void onAction(int action) {
        switch (action) {
            case 8:
                toggleScreenMode();
                break;
            case 41:
                // Action 41 toggles: it closes the manage menu when it is shown, otherwise it
                // opens the portrait slide list.
                if( autoScrollEnabled )
                    closeSlideManageMenu( true, true );
                else
                    showPortraitSlideList();
                break;
            case 117:
                openTransitionActivity();
                break;
            case 121:
                insertOnlineVideo();
                break;
            case 132:
                // Pointer mode must be set before the drawing message so the redraw uses the new
                // mode.
                infraPenOption.setPointerMode(true);
                onActivityMessage( PhBaseDefine$ActivityMsg.eOnInfraPenDrawing, 1, 0, 0, 0, 0 );
                break;
            case 292:
                infraPenOption.setPointerMode(false);
                onActivityMessage( PhBaseDefine$ActivityMsg.eOnInfraPenDrawing, 1, 0, 0, 0, 0 );
                break;
            case 295:
                showMemoDialog();
                break;
            case 18:
            case 19:
                folderListTask.sendCommand(PhBaseDefine$CmdType.ACTIONBAR_EVENT, action, Boolean.FALSE);
                break;
            case 48:
                refreshMemo();
                break;
            case 49:
                handleKeyboardShown();
                break;
            case 337:
                // Toggles the pen frame between shown (1) and hidden (0), then rebuilds the list
                // views.
                if (EvInterface.getInterface().IsPenDrawFrameShow())
                    EvInterface.getInterface().ISetInfraPenShow(0, 1);
                else
                    EvInterface.getInterface().ISetInfraPenShow(1, 1);
                refreshViews();
                break;
            case 338:
                setMasterLayoutMode(true);
                break;
            default:
                super.onAction(action);
                break;
        }
    }

    protected void onLayoutChanged(int left, int top, int right, int bottom) {
        // A height of exactly 100 dp is ignored.
        if ((bottom - top) == DisplayUtil.dpToPx(this, 100.0F))
            return;

        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        int statusBarHeight = baseView.getBottom();
        int bottomDimension = DisplayUtil.dpToPx(this, 100.0F);
        // Space needed below the status bar is the add button height plus 100 dp. For example, at
        // density 3 with a 150 px button, 150 + 300 = 450 px.
        int bottomHeight = addSlideButton2.getHeight() + bottomDimension;

        // Portrait here means orientation 1 and also right equal to left.
        boolean isPortrait = getOrientation() == 1 && right == left;

        int bottomSpace = screenHeight - statusBarHeight;

        if (isPortrait) {
            if (bottomSpace < bottomHeight) {
                isManageMenuActive = true;
                // Runs after 300 ms and rechecks isManageMenuActive, so a change of state in
                // between cancels it.
                addSlideButton2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isManageMenuActive) {
                            hideSoftKeyboard();
                            // For the KB_VIEWER build, only the keyboard is hidden unless
                            // autoShowOnKeyboard is set.
                            if (!autoShowOnKeyboard && B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER)
                                return;
                            // A text edit made while the list was closed re-enables auto showing
                            // once, and the edit flag is consumed.
                            if (isTextChanged && !autoScrollEnabled) {
                                autoScrollEnabled = true;
                                isTextChanged = false;
                            }
                            if (autoScrollEnabled) {
                                AppLog.logInfo("PPTMainFragment", "***onSurfaceChanged calling onShowPSlideManage()");
                                if (!activePanel.isOpened()) {
                                    showPortraitSlideList();
                                }

                                hideSlideManageView();
                            }
                        }
                    }
                }, 300L);
            }
        }
    }

    @Override
    public void releaseViews() {
        super.releaseViews();
        if (adapter != null) {
            adapter.clear();
        }
    }

    public boolean isThumbnailBusy() {
        return inMasterMode;
    }

    @Override
    protected void cleanupEngine() {
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public void refreshEngineState() {
        EvInterface.getInterface().ISetEngineListener(this, this, folderListTask);
        EvInterface.getInterface().ISetListener(null, this, null);
    }

    @Override
    public void handleFallbackKey(KeyEvent paramKeyEvent) {
        // Bit 0x1000 is KeyEvent.META_CTRL_ON and bit 0x1 is META_SHIFT_ON.
        boolean hasSystemFlag = (paramKeyEvent.getMetaState() & 0x1000) != 0;
        boolean hasShiftFlag = (paramKeyEvent.getMetaState() & 0x1) != 0;
        int keyCode = paramKeyEvent.getKeyCode();
        switch (keyCode) {
            // 135 is KEYCODE_F5. It always plays the whole deck. Shift starts at the selected
            // slide (0-based position + 1 gives the 1-based page); otherwise it starts at page 1.
            case 135:
                setSlideShowRange(-1, -1);
                if (hasShiftFlag) {
                    setCurrentPage(adapter.getSelectedPosition() + 1);
                } else {
                    setCurrentPage(1);
                }
                break;
            // 32 is KEYCODE_D and 41 is KEYCODE_M.
            case 32:
                insertSlideAfterCurrent();
                break;
            case 41:
                toggleLayoutPopup();
                break;
        }
        return;
    }
    private boolean isEditable() {
        return true;
    }

    public boolean isSlideManageShown() {
        return autoScrollEnabled;
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; once it is collected,
     * messages are dropped.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<PptMainFragment> fragmentRef;

        FragmentHandler(PptMainFragment fragment)
        {
            this.fragmentRef = new WeakReference<PptMainFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            PptMainFragment fragment = this.fragmentRef.get();
            if (fragment != null)
                fragment.handleRefreshMessage(msg);
        }
    }

    public void onSlideListUpdated() {
    }

    public void onPageSelected() {
    }

    protected void onSlideFinished() {
    }

    @Override
    public int GetPageListCount() {
        return 1;
    }

    @Override
    public void OnPptSlidenoteStart() {

    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int arg0, int arg1) {
        return null;
    }

    @Override
    public void OnPptSlideShowDrawBitmap() {

    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int arg0, int arg1) {
        return null;
    }

    @Override
    public void OnPptOnDrawSlidenote(int arg0) {

    }

    @Override
    public void OnPptInsertchart(int arg0) {

    }

    @Override
    public void OnPptSlideDelete() {

    }

    @Override
    public void OnPptSlideAnimationPreview() {

    }

    @Override
    public void OnPptSlideShowEffectEnd(int arg0) {

    }

    @Override
    public void OnPptSlideMovePrev() {

    }

    @Override
    public void OnPptSlideMoveNext() {

    }

    @Override
    public void OnPPTSlideHideCheck(boolean arg0) {

    }

    @Override
    public void OnPPTPreviewTimerStop() {

    }

    /**
     * Keeps a slide note at 3000 characters or fewer unless the limit is disabled. Set enabled to
     * false to skip truncation while text is set programmatically.
     */
    public class NoteTextWatcher implements TextWatcher {
        public boolean enabled = true;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The toast fires only while the text is over the limit. After truncation the length
            // is exactly 3000, so it is not shown a second time.
            if (s.length() > 3000 && !isTextLimitDisabled()) {
                ToastManager.ToastHelper.showCentered(getActivity(), String.format(getString(StringIds.fm_err_limit_filelength), Integer.valueOf(3000)));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(!enabled) return;

            String compString = s.toString();
            int maxLength = 3000;
            if (compString.length() > maxLength && !isTextLimitDisabled()) {
                // setText() re-enters this watcher with 3000 characters, which passes the check,
                // so there is no loop. For example, pasting to 3005 characters keeps the first
                // 3000 with the cursor at 3000.
                noteEditText.setText(compString.substring(0, maxLength));
                noteEditText.setSelection(maxLength);
            }
        }
    }

    @Override
    public void OnSpuitColor(int color, long pColorTable) {
    }

    private static class EventMessageHandler extends Handler {
        private final WeakReference<PptMainFragment> fragmentRef;

        EventMessageHandler(PptMainFragment pptFragment)
        {
            this.fragmentRef = new WeakReference<PptMainFragment>(pptFragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            PptMainFragment pptFragment = this.fragmentRef.get();
            if (pptFragment != null)
                pptFragment.handleSlideMessage(msg);
        }
    }

    private static class ControlMessageHandler extends Handler
    {
        private final WeakReference<PptMainFragment> fragmentRef;

        private ControlMessageHandler(PptMainFragment pptFragment)
        {
            this.fragmentRef = new WeakReference<PptMainFragment>(pptFragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            PptMainFragment pptFragment = this.fragmentRef.get();
            if (pptFragment != null)
                pptFragment.handleSettingsMessage(msg);
        }
    }

    private static class SlideMessageHandler extends Handler {
        private final WeakReference<PptMainFragment> fragmentRef;

        private SlideMessageHandler(PptMainFragment pptFragment)
        {
            this.fragmentRef = new WeakReference<PptMainFragment>(pptFragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            PptMainFragment pptFragment = this.fragmentRef.get();
            if (pptFragment != null)
                pptFragment.handlePlaceHolderMessage(msg);
        }
    }

    /**
     * One slide or layout entry. pageIndex and masterIndex are as given by the engine, and
     * thumbnail stays null until set.
     */
    public static class SlideItem
    {
        public int masterIndex;
        public int pageIndex;
        public int layoutType;
        public Bitmap thumbnail;
        public boolean hidden = false;

        public SlideItem( int master, int num, boolean isHide )
        {
            masterIndex = master;
            pageIndex = num;
            hidden = isHide;
        }
        public int getPageIndex() {
            return pageIndex;
        }

        public int getLayoutType() {
            return layoutType;
        }

        public Bitmap getThumbnail() {
            return thumbnail;
        }

        public boolean isHidden() {
            return hidden;
        }

        public void setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    public class LayoutAdapter extends BaseAdapter
    {
        private Context mContext					= null;
        private ArrayList<SlideItem> mArrayList		= null;
        public LayoutAdapter( Context context, ArrayList<SlideItem> arrayList )
        {
            mContext = context;
            mArrayList = arrayList;
        }

        @Override
        public int getCount()
        {
            return mArrayList.size();
        }

        @Override
        public Object getItem(int i)
        {
            return mArrayList.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            return 0;
        }

        @Override
        public View getView(int nPos, View convertView, ViewGroup parent)
        {
            ImageView imageView;

            // A recycled view keeps its size and padding, so those are set only when a new view is
            // created.
            if (convertView == null)
            {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new AbsListView.LayoutParams(getResources().getDimensionPixelSize(DimenIds.slidemaster_layout_item_width), getResources().getDimensionPixelSize(DimenIds.slidemaster_layout_item_height)));
                int padding = getResources().getDimensionPixelSize(DimenIds.slidemaster_layout_item_padding);
                imageView.setPadding(padding, padding, padding, padding);
            }
            else
            {
                imageView = (ImageView)convertView;
            }

            Bitmap bitmap = mArrayList.get(nPos).thumbnail;
            imageView.setBackgroundResource(DrawableRes.slide_layout_add_selector);

            // A null bitmap leaves the current image unchanged.
            if (bitmap != null)
                imageView.setImageBitmap(bitmap);

            // The item is neither focusable nor clickable, so touches and focus go to the list
            // itself. The position tag lets handlers recover the index.
            imageView.setFocusable(false);
            imageView.setTag(nPos);
            imageView.setFocusableInTouchMode(false);
            imageView.setClickable(false);

            return imageView;
        }
    }
}
