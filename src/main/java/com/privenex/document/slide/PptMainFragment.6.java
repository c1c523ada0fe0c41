package com.privenex.document.slide;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.privenex.common.event.KeyEventHelper;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.message.ToastHelper;
import com.privenex.common.widget.BookmarkNoticeView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine$ActionBarCmd;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.command.DocEditFunction;
import com.privenex.document.slide.dualview.DualViewManager;
import com.privenex.document.slide.view.SlideViewController;
import com.privenex.engine.api.property.ShapePropertyAPI;
import com.privenex.office.DocumentOpenInfo;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.PhBaseDefine$CmdFunction;
import com.privenex.office.PhBaseDefine$PhActionMode;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.helper.ViewInflaterHelper;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkConfig;

import app.ui.AppLog;
import core.common.ui.DisplayUtil;
import core.common.ui.KeyboardUtil;

import java.lang.ref.WeakReference;

public class PptMainFragment extends EvBaseEditorFragment
        implements DocumentActionBar2.SwipeListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, View.OnLongClickListener, View.OnClickListener,
        EvConstants.EV_SCREENMODE_TYPE, EvConstants.EV_SLIDE_TEMPLATE_TYPE, EvConstants.EV_MOVE_TYPE, KeyEventHelper.KeyEventListener, SlideShowListener
{
    //////////////////////////////////////////////////////////////////////////
    // Members
    //////////////////////////////////////////////////////////////////////////

    private FrameLayout noteLayout;

    // Notification
    private BookmarkNoticeView  bookmarkNotice = null;
    
    private KeyEventHelper   eventDispatcher = null;

    // dual main view
    protected DualViewManager dualView = null;
    protected ImageButton addSlideButton2 = null;
    protected boolean autoScrollEnabled = true;
    public boolean autoShowOnKeyboard = false;
    
    // slide manage main view
    private boolean inMasterMode = false;
    private View bottomPanelView = null;

    private LinearLayout slideManageLayout = null;   // slide manage (bottom sliding up)
    private LinearLayout leftPanel = null;          // add & dup button (bottom sliding up)
    private LinearLayout bottomContainer = null;    // add & dup button (left sliding in)

    private View headerView = null;
    
    // Drag & Drop Slide list view
    private HorizontalListView horizontalSlideList = null;
    private ListView verticalSlideList = null;
    private SlideDragNDropAdapter slideAdapter = null;
    
    // slideshow popup
    private PopupWindow currentPopup = null;
    private PopupWindow masterMenuPopup = null;
    private View memoView = null;
    private View popupContentView = null;
    private ExEditText noteEditText = null;
    private TextView pageInfoText = null;
    
    private TranslateAnimation slideInAnimation2 = null;
    private int thumbnailHeight = 0;
    private int dragState = 0;
    protected int pageOffset = 0;
    protected int markerColor = 0;
    private boolean popupDismissed = false;
    private boolean guidesVisible = true;
    
    private ImageView addSlideButton = null;
    private ImageView duplicateSlideButton = null;
    private ImageView addSlideView = null;
    private ImageView deleteSlideView = null;
    
    protected int continuePageView = 0;
    
    private SlideLayoutImageView layoutImageFirst = null;
    private SlideLayoutImageView layoutImageSecond = null;
    private SlideLayoutImageView layoutImageThird = null;
    private SlideLayoutImageView layoutImageFourth = null;
    private SlideLayoutImageView layoutImageFifth = null;
    
    private SlideVideoInfo videoInfo = new SlideVideoInfo();
    public SlideViewController pageViewController = null;
    private TextContentPanel textContentPanel = null;
    
    // key listener of the landscape slide show button
    private View.OnKeyListener keyListener = null;
    private EventMessageHandler messageHandler = new EventMessageHandler( this );
    
    NoteTextWatcher textWatcher = new NoteTextWatcher();

    /**
     * Posts one delayed hide at a time. schedule() removes any pending hide before posting, so
     * repeated calls restart the 5000 ms countdown instead of stacking runs. The hide does nothing
     * while autoHideHandler is null.
     */
    private class AutoHideTimer {

        private Handler handler = new Handler();
        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                if ( autoHideHandler != null )
                    autoHideHandler.setRequestActive(false);
            }
        };
        
        public void cancel() {
            handler.removeCallbacks(hideRunnable);
        }
        
        public void schedule() {
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 5000);
        }
        
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. Once the fragment has
     * been collected, handleMessage drops the message.
     */
    private static class WeakMessageHandler extends Handler
    {
        private final WeakReference<PptMainFragment> fragment;

        WeakMessageHandler( PptMainFragment fragment )
        {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            PptMainFragment frament = this.fragment.get();
            if ( frament != null )
            {
                frament.handleRefreshMessage( msg );
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // Implements
    //////////////////////////////////////////////////////////////////////////

    public boolean startVideo(int x, int y)
    {
        // Returns true when the request is fully handled without the built-in player: the toast
        // case here and the external-player case below. Returns false only when the built-in
        // player does not start.
        if ( B2BConfig.company == B2BConfig.COMPANY_LIST.FASOO && SdkConfig.getInstance().isSecured() ) {
            ToastHelper.instance.show( getActivity(), getString( StringIds.string_not_support_playing_video ) );
            return true;
        }
        
        // play with an external player
        if ( videoInfo.isExternalPlay() ) {
            boolean useFilePath = B2BConfig.useVideoFilePath();
            playVideoExternal( evInterface.IGetVideoPath( useFilePath ) );
            return true;
        }
        
        // The video frame is looked up on the first call and reused afterwards. setFragment is
        // still repeated on every call.
        if ( videoFrameLayout == null ) {
            videoFrameLayout = (VideoFrameLayout)findView( IdRes.video_framelayout );
        }
        videoFrameLayout.setFragment( this );
        
        boolean started = false;
        // Playback starts only while the frame reports status 0. Otherwise nothing is played and
        // false is returned.
        if ( videoFrameLayout.getVideoStatus() == 0 ) {
            videoFrameLayout.setRepeatition( videoInfo.getRepetition() );
            started = videoFrameLayout.play( x, y );
        }
        return started;
    }

    @Override
    public boolean isGuidesVisible()
    {
        return guidesVisible;
    }

    /****************************************************************************
    *
    *  EV Interface
    *
    ****************************************************************************/
    
    @Override
    protected void logOpenComplete()
    {
        AppLog.logDebug( "PPTMainFragment", "[onOpenComplete]" );
        super.logOpenComplete();
        
        // Posted rather than called directly, so animation mode is selected after logOpenComplete
        // and its super call have returned.
        messageHandler.post( new Runnable() {
            @Override
            public void run() {
                evInterface.ISelectAnimationMode( true );
            }
        });
    }

    /**
     * Acts only while the landscape list is hidden, so repeated calls do not stack messages. It
     * drops a pending message 5 (queued by showPortraitSlideList) and queues message 6 after 250
     * ms. The two orientations therefore never both have a show message pending.
     */
    public void showLandscapeSlideList() {
        if ( headerView.getVisibility() == View.GONE ) {
            onActivityMessage( PhBaseDefine$ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0 );
            
            refreshListAdapter( this.verticalSlideList );
            messageHandler.removeMessages( 5 );
            messageHandler.sendEmptyMessageDelayed( 6, 250 );
            
            if ( B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER ) {
                autoShowOnKeyboard = true;
            }
        }
    }

    @Override
    public boolean onBackKey(boolean isHold) {

        // While a panel is showing, the key is left unconsumed. In every other case it is
        // consumed.
        if ( activePanel != null && activePanel.isShowing() == true )
            return false;
        
        //Crop Mode
        if( getActionMode() == PhBaseDefine$PhActionMode.CROP ) {
            // Crop mode is left before panels and popups close, so the crop state is reset while
            // the shape is still in crop mode.
            setActionMode(PhBaseDefine$PhActionMode.NORMAL);
            ShapePropertyAPI.getInstance().resetCropState(0, 1);
        }
        
        closeFloatingPanel();
        dismissPopups();

        return true;
    }
    
    @Override
    protected void onLocaleChanged(int lang) 
    {
        noteEditText.setHint(StringIds.dm_view_slide_note);
        if(DisplayUtil.isTabletLayout(getActivity()))
        {
            pageInfoText.setText(StringIds.dm_view_slide_note);
        }
        else
        {
            pageInfoText.setVisibility(View.GONE);
        }
        
        // The engine takes 1 for landscape and 0 for any other orientation, with the current view
        // size.
        int mode = baseView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        evInterface.IChangeScreen( mode, baseView.getWidth(), baseView.getHeight(), 0 );
        
        // The slide manage popup content may not exist yet. Each button is also checked, because a
        // layout may omit one.
        if( popupContentView != null )
        {
            Button slideHide = (Button)(popupContentView.findViewById( IdRes.slide_manage_popup_hide ));
            if( slideHide != null )
                slideHide.setText(StringIds.popup_str_slide_hide);
            
            Button slideLayout = (Button)(popupContentView.findViewById( IdRes.slide_manage_popup_layout ));
            if( slideLayout != null )
                slideLayout.setText(StringIds.dm_layout);
            
            Button slideBg = (Button)(popupContentView.findViewById( IdRes.slide_manage_popup_background ));
            if( slideBg != null )
                slideBg.setText(StringIds.dm_word_page_background);
        }
        
        if(pageViewController != null && pageViewController.isShowing())
        {
            pageViewController.refreshLayout();
        }
        
        // The superclass runs after the local labels and layout have been refreshed.
        super.onLocaleChanged(lang);
    }
    
    @Override
    protected void onPageMoved(int nMoveType, int pageFrom, int pageTo)
    {
        super.onPageMoved(nMoveType, pageFrom, pageTo);
        
        // Relies on textContentPanel, which onActivityCreated sets. Content is refreshed only
        // while the text panel is visible.
        if(textContentPanel.isShown() && pageViewController != null)
            pageViewController.refreshContent();
    }
    
    public int getSlideListOffset()
    {
        // Without a selection the offset is always 0.
        if ( slideAdapter.hasSelection() ){
            return findVisibleModifiedPosition();
    
        }
        else {
            return 0;
        }
    }

    @Override
    protected void  applyOrientation2(int orientation) {

        // Popups are closed and the list rebuilt before any drag is cancelled. A drag in progress
        // is cancelled because the list it belongs to is about to change.
        dismissPopups();

        AdapterView<ListAdapter> listView = getActiveListView();

        if ( inMasterMode == false ) {
            refreshSlideList();
        } 
        else {
            refreshMasterList();
        }
        
        
        if ( listView instanceof SlideDragNDropListView ) {
            SlideDragNDropListView temp = (SlideDragNDropListView) listView;
            if ( temp != null ) {
                temp.cancelDrag();
            }
        }
        else if ( listView instanceof SlideDragNDropHorizontalListView ) {
            SlideDragNDropHorizontalListView temp = (SlideDragNDropHorizontalListView) listView;
            if ( temp != null ) {
                temp.resetDrag();
            }
        }

        // Clearing popupDismissed here marks these closes as caused by the orientation change.
        if ( currentPopup != null ) {
            currentPopup.dismiss();
            popupDismissed = false;
        }
        if ( masterMenuPopup != null ) {
            masterMenuPopup.dismiss();
            popupDismissed = false;
        }
        
        // The note text is saved before the layout switches, so edits made in the note survive
        // rotation.
        if ( memoView.getVisibility() == View.VISIBLE ) {
            saveMemoText();
        }
        
        if ( orientation == Configuration.ORIENTATION_PORTRAIT ) {
            hideSlideManageView();
            // the open button stays hidden while the slide note is shown
            if( memoView.getVisibility() != View.VISIBLE)
            {
                showOpenCloseButton();

            	// Large tablets show the portrait list even while a panel is open. Other devices
            	// wait until the active panel is closed.
            	if ( DisplayUtil.isLargeTablet(getActivity())){
            		if ( loadComplete && autoScrollEnabled)
                        showPortraitSlideList();
            	}
            	else{
            		if ( loadComplete && autoScrollEnabled && activePanel.isShowing() == false )
                        showPortraitSlideList();
            	}
                
            }
        } else {
            // For KB_VIEWER the landscape list is shown only after autoShowOnKeyboard has been
            // set. Other companies get it below once loading is complete.
            if ( autoShowOnKeyboard && B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER ) {
            
                showLandscapeSlideList();
            
            }
            
            dragState = 0;
            hideOpenButton();
            AppLog.logInfo( "PPTMainFragment", "***onChangeScreen: " + orientation );
            closeSlideManageMenu(false, false);
            
            if ( loadComplete && B2BConfig.company != B2BConfig.COMPANY_LIST.KB_VIEWER )
                showLandscapeSlideList();

            // In landscape an open panel also hides the slide manage view.
            if(activePanel.isShowing() == true)
                hideSlideManageView();
        }
        // The superclass runs last, after both slide manager layouts are in their new state.
        super.applyOrientation2( orientation );
    }
    
    @Override
    protected void prepareDocument()
    {
        super.prepareDocument();

        // Load mode 1 is also the case where onActivityCreated marks loading complete early.
        if(((DocumentOpenInfo)pendingTasks).getLoadMode() == 1)
        {
            EvInterface.getInterface().ISetViewMode(4);
        }
        
        folderListTask.sendCommand( PhBaseDefine$CmdFunction.GET_PAGE_THUMBNAIL );

        // Template files and new documents skip NAVI_SCREEN. CHANGE_SCREEN_FIRST is posted for
        // every document, so it runs after prepareDocument returns.
        if( !((DocumentOpenInfo)pendingTasks).isTemplateFile() && !pendingTasks.isNewDocument() ) {
            cancelAllTasks.runCommand( ActionBarDefine$ActionBarCmd.NAVI_SCREEN );
        }
        handler.post(new Runnable(){
            @Override
            public void run() {
                cancelAllTasks.runCommand( ActionBarDefine$ActionBarCmd.CHANGE_SCREEN_FIRST );
            }
        });
    }

    protected void showPortraitSlideList()
    {
        // Mirrors showLandscapeSlideList. It cancels a pending message 6 and sends message 5 right
        // away, with no delay.
        if ( slideManageLayout.getVisibility() == View.GONE ) {
            onActivityMessage( PhBaseDefine$ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0 );
            
            refreshListAdapter( this.horizontalSlideList );
            messageHandler.removeMessages( 6 );
            messageHandler.sendEmptyMessage( 5 );

            if ( B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER ) {
                autoShowOnKeyboard = true;
            }
        }
    }

    @Override
    public void stopSlideShow() {
        // Focus goes back to the slideshow button of the current orientation.
        if ( getOrientation() == Configuration.ORIENTATION_PORTRAIT ) {
            addSlideButton.requestFocus();
        } 
        else {
            addSlideView.requestFocus();
        }
    }
    
    /**
     * Reports canUndo of folderListTask, which must be a DocEditFunction.
     */
    public boolean isSlideEditable() 
    {
        return ((DocEditFunction)folderListTask).canUndo();
    }
    
    /**
     * Returns true only if this call changed the button to visible. A missing or already visible
     * button returns false.
     */
    public boolean showOpenCloseButton()
    {
        if (addSlideButton2 != null && addSlideButton2.getVisibility() != View.VISIBLE) {
            addSlideButton2.setVisibility( View.VISIBLE );
            return true;
        }
        return false;
    }
    
    @Override
    protected void handleTotalLoadComplete()
    {
        super.handleTotalLoadComplete();
        
        if(searchMode && getOrientation() == Configuration.ORIENTATION_PORTRAIT)
        {
            closeSlideManageMenu( false, false );
        }

        if ( getOrientation() == Configuration.ORIENTATION_LANDSCAPE && B2BConfig.company != B2BConfig.COMPANY_LIST.KB_VIEWER )
        {
            showLandscapeSlideList();
        }
        
        // A bookmarked page above 0 shows the notice. It is placed below the status bar, the
        // action bar and the notification margin.
        activityState = EvInterface.getInterface().IBookmarkInfo().nPage;
        
        if( activityState > 0 )
        {
            String fileName = getLaunchIntent().getStringExtra("key_filename");
            int marginTop = DisplayUtil.getStatusBarHeight(getHostActivity()) + cancelAllTasks.getActionBarHeight() + getResources().getDimensionPixelSize(DimenIds.common_notification_top_margin);
            bookmarkNotice = new BookmarkNoticeView(getActivity(), fileName, marginTop, getDocInfo().getCategory());
            bookmarkNotice.show();
        }
    }
    
    public boolean isSlideInsertable() 
    {
        return ((DocEditFunction)folderListTask).canRedo();
    }
    
    protected void openAnimationList() {
        // The continue-page state is captured before the animation screen opens.
        continuePageView = evInterface.IIsContinuePageView_Editor() ;
        Intent intent = new Intent( getActivity(), SlideAnimationListActivity.class );
        startActivity( intent );
    }
    
    protected void openAnimationAdd() {
        continuePageView = evInterface.IIsContinuePageView_Editor() ;
        Intent intent = new Intent( getActivity(), SlideAnimationAddActivity.class );
        intent.putExtra( "CREATE_MODE", true );
        startActivityForResult( intent, 43 );
    }
    
    /****************************************************************************
    *
    *  Fragment management 
    *
    ****************************************************************************/

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        
        // If the base setup fails, nothing below runs and every view field stays null.
        try {
            super.onActivityCreated( savedInstanceState );
        } catch ( DocumentFragment.InitException e ) {
            handleInitException();
            return;
        }

        this.dualView = new DualViewManager( this, 0 );
        this.dualView.initialize();
        
        LayoutInflater i = ViewInflaterHelper.wrap( LayoutInflater.from(getActivity()), this);
        // Inflate portrait slide manager layout
        this.bottomPanelView = i.inflate( com.privenex.polarisoffice6.LayoutIds.slide_manage_portrait, null );
        View child = bottomPanelView.findViewById( com.privenex.polarisoffice6.IdRes.slide_manage_port_list );
        this.horizontalSlideList = (HorizontalListView)child;
        // Scroll and drag handling are wired only when the list is the drag and drop subclass. A
        // plain HorizontalListView gets neither.
        if( child instanceof SlideDragNDropHorizontalListView ) {
            this.horizontalSlideList.setOnScrollListener(this);
            ((SlideDragNDropHorizontalListView)child).setParent(this);
            ((SlideDragNDropHorizontalListView)child).setSlideDragNDropListener(dragNDropListener);
            ((SlideDragNDropHorizontalListView)child).setSlideIndicatorView(bottomPanelView.findViewById(com.privenex.polarisoffice6.IdRes.slide_manage_indicator));
        }
        
        // add the bottom sliding up panel view
        this.slideManageLayout = (LinearLayout)findView( IdRes.slide_manage );
        this.slideManageLayout.addView( this.bottomPanelView );
        
        this.leftPanel = (LinearLayout)bottomPanelView.findViewById( IdRes.slide_manager_btn_layout_portrait );
        
        // Slide Manager Panel Layout
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.bottomPanelView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The portrait panel is full width and 100 dp tall.
        params.height = DisplayUtil.convertDipToPixel( this.getActivity(), 100 );
        this.bottomPanelView.setLayoutParams( params );

        
        // Inflate landscape slide manager layout
        this.headerView = i.inflate(com.privenex.polarisoffice6.LayoutIds.slide_manage_landscape, null);
        this.verticalSlideList = (ListView)this.headerView.findViewById( com.privenex.polarisoffice6.IdRes.slide_manage_land_list );
        bottomContainer = (LinearLayout)headerView.findViewById( com.privenex.polarisoffice6.IdRes.slide_manager_btn_layout_landscape);
        if( this.verticalSlideList instanceof SlideDragNDropListView ) {
            this.verticalSlideList.setOnScrollListener(this);
            ((SlideDragNDropListView)this.verticalSlideList).setParent(this);
            ((SlideDragNDropListView)this.verticalSlideList).setSlideDragNDropListener(dragNDropListener);
            ((SlideDragNDropListView)this.verticalSlideList).setSlideIndicatorView(headerView.findViewById(com.privenex.polarisoffice6.IdRes.slide_manage_indicator_landscape));
        }
        
        RelativeLayout docViewLeft = (RelativeLayout)findView( IdRes.docViewLayoutLeft );
        docViewLeft.addView( this.headerView, 0 );

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.headerView.getLayoutParams();
        // The landscape list is 130 dp wide and fills the height. Index 0 puts it behind the other
        // children of docViewLeft.
        layoutParams.width  = DisplayUtil.dipToPixel( this, 130 );
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        this.headerView.setLayoutParams( layoutParams );

        // set slide animation
        this.slideInAnimation2 = new TranslateAnimation( Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        this.slideInAnimation2.setDuration( 300 );
        
        this.addSlideButton2 = (ImageButton)findView( IdRes.slide_manage_open_close_btn );
        this.addSlideButton2.setVisibility( View.VISIBLE );
        this.addSlideButton2.setOnLongClickListener( this );
        this.addSlideButton2.setOnClickListener( this );
        
        this.noteLayout = (FrameLayout)findView( IdRes.slide_note_layout );
        this.memoView = findView( IdRes.slide_note );
        this.noteEditText = (ExEditText)findView( IdRes.slide_note_edittext );
        this.noteEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS );
        this.pageInfoText = (TextView)findView( IdRes.slide_note_text );
        this.noteEditText.addTextChangedListener(textWatcher);
        this.noteEditText.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus saves a visible note and hides the keyboard.
                if(!hasFocus)
                {
                    if ( memoView.getVisibility() == View.VISIBLE )
                        saveMemoText();

                    KeyboardUtil.hideKeyboard( PptMainFragment.this, getSurfaceView().getWindowToken() );
                }
                    
            }
        } );
        this.noteEditText.setOnKeyPreImeListener( new ExEditText.KeyPreImeListener() {
            @Override
            public boolean onKeyPreIme2(int keyCode, KeyEvent event) {
                // Back saves a visible note. It returns false so the back key is still handled as
                // usual.
                if ( keyCode == KeyEvent.KEYCODE_BACK && memoView.getVisibility() == View.VISIBLE )
                    saveMemoText();

                return false;
            }
        } );

        // Keeps the note edited in place instead of a full-screen input editor in landscape.
        noteEditText.setImeOptions( EditorInfo.IME_FLAG_NO_EXTRACT_UI );
        
        DisplayUtil.dipToPixel( this, 0 );
        DisplayUtil.dipToPixel( this, 0 );
        DisplayUtil.dipToPixel( this, 86 );
        DisplayUtil.dipToPixel( this, 65 );
        
        this.pageOffset = getResources().getColor( com.privenex.polarisoffice6.ColorRes.slideshow_pointer_color01 );
        this.markerColor = getResources().getColor( com.privenex.polarisoffice6.ColorRes.marker_color01 );
        
        addSlideButton = (ImageView)findView( IdRes.slide_manage_slideshow_btn_portrait );
        addSlideButton.setOnLongClickListener( this );
        addSlideButton.setOnClickListener( this );
        duplicateSlideButton = (ImageView)findView( IdRes.slide_manage_add_btn_portrait );
        duplicateSlideButton.setOnLongClickListener( this );
        duplicateSlideButton.setOnClickListener( this );
        addSlideView = (ImageView)findView( IdRes.slide_manage_slideshow_btn_landscape );

        eventDispatcher = new KeyEventHelper( this );
        keyListener = eventDispatcher.getKeyListener();
        addSlideView.setOnKeyListener( keyListener );
        addSlideView.setOnLongClickListener( this );
        addSlideView.setOnClickListener( this );
        deleteSlideView = (ImageView)findView( IdRes.slide_manage_add_btn_landscape );
        deleteSlideView.setOnLongClickListener( this );
        deleteSlideView.setOnClickListener( this );
        
        // The add and duplicate button rows are hidden in both orientations once
        // isDocFunctionReady is true.
        if ( isDocFunctionReady() ) {
            this.leftPanel.setVisibility( View.GONE );
            this.bottomContainer.setVisibility( View.GONE);
        }
        
        // Runs after memoView, the lists and the buttons above are bound, because
        // applyOrientation2 reads them.
        applyOrientation2( getResources().getConfiguration().orientation );

        if( mainLayout != null )
            mainLayout.init(getActivity(), null);
        
        baseView.requestFocus();
        
        this.slideAdapter = SlideDragNDropAdapter.obtain( this.getActivity() );
        textContentPanel = (TextContentPanel)findView( IdRes.text_content_view );
        pageViewController = new SlideViewController(this);
        if(DisplayUtil.isPhone(this))
            pageViewController.enableCompactMode();
        
        // The second init passes the text panel, which is looked up only just above.
        if( mainLayout != null )
        {
            mainLayout.init(getActivity(), textContentPanel);
            if(DisplayUtil.isPhone(this))
                mainLayout.setSmallPortrait();
        }
        
        // In instant load mode, later orientation handling treats the document as loaded from the
        // start.
        if(((DocumentOpenInfo)pendingTasks).getLoadMode() == 1)
            loadComplete = true;    // instant load: mark the document as loaded here
        
        pageViewController.applyOrientation( getResources().getConfiguration().orientation );
     
        resetMarkerDefaults();

        // KB_VIEWER starts with the slide manage menu closed.
        if ( B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER )
            closeSlideManageMenu(true, false);
    }
}
