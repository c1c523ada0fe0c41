package com.privenex.document.slide;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import app.core.config.AppConfig.FeatureFlags;
import app.ui.AppLog;
import app.core.util.DisplayUtil;
import app.core.util.TextInputHelper;
import com.privenex.common.event.KeyEventHelper;
import com.privenex.common.message.ToastManager;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.slide.dualview.DualViewManager;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.PhBaseDefine$PhActionMode;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.SymbolGridView;
import java.util.ArrayList;
import java.util.List;

public class PptMainFragment extends EvBaseEditorFragment implements DocumentActionBar2.SwipeListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, EvConstants.EV_SCREENMODE_TYPE, EvConstants.EV_SLIDE_TEMPLATE_TYPE, EvConstants.EV_MOVE_TYPE, KeyEventHelper.KeyEventListener,
        View.OnLongClickListener, SlideShowListener, View.OnClickListener {

    /**
     * Scale factor passed to ISlideObjStartEx together with thumbnailWidth and thumbnailHeight
     * when thumbnails are requested. It is static and mutable, so a change affects every instance.
     */
    public static float SCALE_RATIO = 0.4f;

    protected Button slideAddButton;
    protected Button primaryButton;
    protected Button secondaryButton;

    protected DualViewManager dualView = null;

    protected ImageButton   addSlideButton2         = null;

    protected boolean autoScrollEnabled = true;

    private View bottomPanelView = null;

    private LinearLayout slideManageLayout = null;
    private LinearLayout leftPanel = null;

    private LinearLayout bottomContainer = null;
    private View headerView = null;
    private HorizontalListView horizontalSlideList = null;
    private ListView verticalSlideList = null;
    private SlideDragNDropAdapter slideAdapter = null;

    private PopupWindow currentPopup = null;
    private PopupWindow masterMenuPopup = null;
    /**
     * Starts at 65535, which matches none of the event ids tested in canRequestThumbnail, so
     * thumbnail requests are not blocked by event id until a real id is stored.
     */
    private int currentEventId = 65535;

    private View memoView = null;
    private ExEditText noteEditText = null;
    private TextView pageInfoText      = null;

    private TranslateAnimation slideInAnimation2 = null;

    private int thumbnailWidth = 0;
    private int thumbnailHeight = 0;

    private boolean isDragging = false;
    private boolean isCall61Active = false;
    private int dragState = 0;
    private boolean popupDismissed = false;

    private boolean isFullScreen = false;
    private boolean isAnimating = false;

    private ImageView addSlideButton     = null;
    private ImageView duplicateSlideButton  = null;
    private ImageView addSlideView        = null;
    private ImageView deleteSlideView     = null;

    private AlertDialog confirmDialog = null;

    private SlideLayoutImageView layoutImageView          = null;
    private AutoHideHandler              autoHideHandler           = new AutoHideHandler();
    private EventMessageHandler          messageHandler            = new EventMessageHandler( this );
    private ScrollView layoutPopupScrollView  = null;

    private List<LayoutAdapter> layoutAdapters = new ArrayList<LayoutAdapter>();

    private boolean needsRefresh = false;

    public static class SlideItem {
        public int layoutType;
        public Bitmap thumbnail;
        public boolean hidden = false;
        public int masterIndex;
        public int pageIndex;

        public SlideItem(int masterIndex, int pageIndex, boolean hidden) {
            this.masterIndex = masterIndex;
            this.pageIndex = pageIndex;
            this.hidden = hidden;
        }

        public int getPageIndex() {
            return this.pageIndex;
        }

        public int getLayoutType() {
            return this.layoutType;
        }

        public Bitmap getThumbnail() {
            return this.thumbnail;
        }

        public boolean isHidden() {
            return this.hidden;
        }

        public void setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    /**
     * Sets autoHideHandler inactive 5000 ms after the last schedule(). schedule() removes any
     * pending run before posting, so at most one hide is ever queued.
     */
    private class AutoHideTimer {
        private Handler handler = new Handler();
        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                if (PptMainFragment.this.autoHideHandler != null) {
                    PptMainFragment.this.autoHideHandler.setRequestActive(false);
                }

            }
        };

        public void cancel() {
            this.handler.removeCallbacks(this.hideRunnable);
        }

        public void schedule() {
            this.handler.removeCallbacks(this.hideRunnable);
            this.handler.postDelayed(this.hideRunnable, 5000L);
        }
    }

    /**
     * Ignored once the fragment is released, so late messages do not touch views that may already
     * be cleared.
     */
    public void handleSlideMessage(Message msg) {
        if(this.isReleased()) {
            return;
        } else {
            switch(msg.what) {
                case 1:
                    loadMemoText();
                    setupMemoEditor();
                    break;
                case 2:
                    if(this.currentPopup != null) {
                        this.currentPopup.dismiss();
                    }
                    break;
                case 3:
                    // The disconnect toast is shown only if the confirmation dialog was actually
                    // on screen.
                    if(this.confirmDialog != null && this.confirmDialog.isShowing()) {
                        ToastManager.instance.showRes(getActivity(), StringIds.external_display_disconnect);
                        this.confirmDialog.dismiss();
                    }
                    break;
                case 4:
                    if(this.memoView != null) {
                        this.memoView.startAnimation(this.slideInAnimation);
                        this.memoView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    if(this.slideManageLayout != null) {
                        this.slideManageLayout.startAnimation(this.slideInAnimation);
                        this.slideManageLayout.setVisibility(View.VISIBLE);
                        this.updateSlideButtonsEnabled();
                        this.autoScrollEnabled = true;
                        // Unlike the other cases, addSlideButton2 and bottomPanelView are used
                        // here without a null check; both must still be set when message 5
                        // arrives.
                        this.addSlideButton2.setImageDrawable(this.getResources().getDrawable(DrawableRes.slidemanage_close_btn_image));
                        this.addSlideButton2.setContentDescription(this.getString(StringIds.popup_str_slide_hide));
                        bottomPanelView.getParent().requestLayout();
                        refreshListAdapter(horizontalSlideList);
                    }
                    break;
                case 6:
                    if(this.headerView != null) {
                        this.headerView.startAnimation(this.slideInAnimation2);
                        this.headerView.setVisibility(View.VISIBLE);
                        this.updateSlideButtonsEnabled();
                        if ( this.headerView.getParent() != null ) {
                            this.headerView.getParent().requestLayout();
                        }
                        refreshListAdapter(verticalSlideList);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    public void handlePlaceHolderMessage(Message msg) {
        int type;

        // The message code is the placeholder type; unknown codes are ignored.
        switch(msg.what) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                type = 4;
                break;
            default:
                return;
        }

        // Places a 200x200 box relative to the view centre. For a 1080x1920 view, x = 540 - 100 =
        // 440 and y = 960 - 200 = 760, so the box is centred horizontally and sits 100 px above
        // the vertical centre.
        evInterface.ISetInsertPlaceHolderType(type, baseView.getWidth() / 2 - 100, baseView.getHeight() / 2 - 200, 200, 200);
    }

    /*
     * list 내부 썸네일 갱신등을 하기위한 Config 체크
     */
    public boolean canRequestThumbnail () {
        AppLog.logDebug("PPTMainFragment", "[canRequestThumbnail]");
        // The checks run in order and the first one that fails returns false. Each failure logs
        // its own bracketed number so the blocking check can be identified.
        if ( slideAdapter == null || getActionMode() == PhBaseDefine$PhActionMode.CROP ) {
            AppLog.logError("PPTMainFragment", "[canRequestThumbnail] can not request [1]");
            return false;
        }

        if ( (baseView.getGestureProc() != null && baseView.getGestureProc().isGestureIdle() == false)
                || isDragging || isCall61Active ) {
            AppLog.logError("PPTMainFragment", "[canRequestThumbnail] can not request [2]");
            return false;
        }

        // A non-zero dragState blocks requests only while no popup is showing.
        if ( dragState != 0 && isPopupShowing() == false ) {
            AppLog.logError("PPTMainFragment", "[canRequestThumbnail] can not request [3]");
            return false;
        }

        // For 538 and 542, a slide object request is started directly for the current page, and
        // false is still returned so the caller does not issue a second request.
        switch ( currentEventId ) {
            case 538:
            case 542:
                if ( evInterface != null )
                    evInterface.ISlideObjStartEx(thumbnailWidth, thumbnailHeight, SCALE_RATIO, evInterface.IGetConfig().nCurPage);
                return false;

            case 276:
            case 277:
            case 278:
            case 279:
                return false;
        }

        return !searchMode; // 검색중에는 썸네일을 받지 않는다.
    }

    /**
     * Runs only in portrait while isAnimating is set, and clears the flag first so it runs once. A
     * visible memo view forces screen mode 1 regardless of isFullScreen.
     */
    public void applyPendingOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isAnimating == true) {
            isAnimating = false;
            if (memoView.getVisibility() == View.VISIBLE)
                evInterface.ISetScreenMode(1);
            else
                evInterface.ISetScreenMode(isFullScreen == true ? 0 : 1);
        }
    }

    @Override
    public int[] GetPageList() {
        // Returns a single page number, 1-based. Selected position 0 gives page 1.
        return  new int[] {(slideAdapter.getSelectedPosition() + 1)};
    }

    /**
     * Buttons are enabled in every action mode except FIND. Portrait touches only the add and
     * duplicate buttons, landscape only the add and delete views, and hidden buttons are left
     * unchanged.
     */
    public void updateSlideButtonsEnabled() {
        boolean isEnabled = this.getActionMode() != PhBaseDefine$PhActionMode.FIND;
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            if (this.addSlideButton != null && addSlideButton.getVisibility() == View.VISIBLE)
                this.addSlideButton.setEnabled(isEnabled);
            if (this.duplicateSlideButton != null && duplicateSlideButton.getVisibility() == View.VISIBLE)
                this.duplicateSlideButton.setEnabled(isEnabled);
        }
        else {
            if (this.addSlideView != null && addSlideView.getVisibility() == View.VISIBLE)
                this.addSlideView.setEnabled(isEnabled);
            if (this.deleteSlideView != null && deleteSlideView.getVisibility() == View.VISIBLE)
                this.deleteSlideView.setEnabled(isEnabled);
        }

    }

    public void enableDragNDrop(int flag) {
        // Only flag 7 does anything. Other values leave the current state as it is and never
        // disable anything.
        if (flag == 7) {
            ((SlideDragNDropHorizontalListView)horizontalSlideList).setDragNDropEnable(true);
            ((SlideDragNDropHorizontalListView)horizontalSlideList).setSlideSelectEnable(true);
            ((SlideDragNDropHorizontalListView)horizontalSlideList).setSlideMoveEnable(true);
            ((SlideDragNDropListView)verticalSlideList).setDragNDropEnable(true);
            ((SlideDragNDropListView)verticalSlideList).setSlideSelectEnable(true);
            ((SlideDragNDropListView)verticalSlideList).setSlideMoveEnable(true);

            this.addSlideButton.setEnabled(true);
            this.duplicateSlideButton.setEnabled(true);
            this.addSlideView.setEnabled(true);
            this.deleteSlideView.setEnabled(true);
        }
    }

    public void insertSlideAfterCurrent() {
        int curPage = slideAdapter.getCurrentPosition();
        EV.PPTSLIDE_PAGE_LIST slideList = evInterface.EV().getPptslidePageList();
        // Inserts after the current slide. With current position 2, the new slide goes to index 3.
        evInterface.ISlideManage(0, curPage + 1, 7, 0, 0, slideList);
        // movePage takes a 1-based page, hence the +1 on the 0-based selected position.
        EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, slideAdapter.getSelectedPosition() + 1);

        // The finished state is cleared before the immediate re-request so the thumbnail refresh
        // restarts for the changed list.
        autoHideHandler.onRequestFinished(false);
        autoHideHandler.requestDelayed(0);
    }

    public void onSlideManageAction(boolean isNoteMode, int flag, int oldPage, int newPage) {
        SlideDragNDropAdapter adapter = this.slideAdapter;
        // instanceof also excludes a null adapter, so no action is taken before the adapter
        // exists.
        if (adapter instanceof SlideDragNDropAdapter) {
            switch (flag) {
                case 1: {
                    // Engine page numbers are 1-based and adapter indexes are 0-based. oldPage 3
                    // maps to index 2, and case 3 maps both pages the same way.
                    adapter.insertAt(oldPage - 1);
                    AdapterView<ListAdapter> listView = getActiveListView();

                    if ( listView != null ) {
                        if ( listView instanceof SlideDragNDropListView ) {
                            ((SlideDragNDropListView)listView).setSelectedItem(slideAdapter.getSelectedPosition());
                        }

                        if ( listView instanceof SlideDragNDropHorizontalListView ) {
                            ((SlideDragNDropHorizontalListView)listView).setSelectedItem(slideAdapter.getSelectedPosition());
                        }

                        // The thumbnail refresh and openSlide run only when a list view is active.
                        autoHideHandler.onRequestFinished(false);
                        autoHideHandler.requestDelayed(0);
                        SlideManagerAPI.getInstance().openSlide(oldPage);
                    }
                    break;
                }
                case 2:
                    adapter.deleteAt(oldPage - 1);
                    break;
                case 3:
                    adapter.moveItem(oldPage - 1, newPage - 1);
                    break;
                case 6:
                    adapter.toggleHide(oldPage - 1);
                    break;
                case 12:
                    adapter.toggleTransition(oldPage - 1);
                    break;
            }
        }
    }

    /**
     * Acts as a toggle. A showing popup is dismissed. A popup that exists but is not showing
     * blocks a rebuild until its dismiss listener clears the reference.
     */
    public void toggleLayoutPopup() {
        hideMemoView();
        TextInputHelper.hideKeyboard(getActivity());
        isPaused();

        if ( this.masterMenuPopup != null
                && this.masterMenuPopup.isShowing()) {
            this.masterMenuPopup.dismiss();
            this.masterMenuPopup = null;
            popupDismissed = true;
            return;
        }

        if (this.masterMenuPopup != null) {
            return;
        }

        boolean bEdit = EvConstants.getDocType() == 6;
        boolean bUser = EvConstants.getDocType() == 5;

        // Only document types 5 and 6 offer the layout popup. Protected documents get a toast
        // instead.
        if ( bEdit == false && bUser == false ) {
            return;
        }

        if (EvConstants.isDocumentProtected()) {
            Toast.makeText(getActivity(), getString(StringIds.pn_protect_document_information), Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<SlideItem> adapterList = new ArrayList<>();

        // The popup is built only when auto-save is enabled. Otherwise the call does nothing after
        // the checks above.
        if (FeatureFlags.isAutoSaveEnabled()) {
            autoHideHandler.cancelRequests();
            // Master data is reloaded when no page adapters exist yet or a refresh was flagged,
            // and the flag is cleared afterwards.
            if (!hasPageAdapters() || needsRefresh) {
                this.loadSlideMasterData();
                scheduleHide(0);
                needsRefresh = false;
            }

            LayoutInflater inflater = (LayoutInflater)this.getSystemServiceByName("layout_inflater");
            View layout = inflater.inflate(LayoutIds.slide_layout_popup, null);
            LinearLayout attachLayout = (LinearLayout)layout.findViewById(IdRes.view_attach_layout);
            layoutPopupScrollView = (ScrollView)layout.findViewById(IdRes.scrollview);
            int masterCount = evInterface.IGetPPTMasterCount();

            for(int i = 0; i < masterCount; ++i) {
                View itemView = inflater.inflate(LayoutIds.slide_layout_popup_gridview_item, null);
                SymbolGridView gridView = (SymbolGridView)itemView.findViewById(IdRes.gridview);
                TextView title = (TextView)itemView.findViewById(IdRes.layout_title);
                gridView.setHorizontalSpacing(DisplayUtil.dpToPx(this, 1.33f));
                gridView.setVerticalSpacing(DisplayUtil.dpToPx(this, 1.33f));
                gridView.setExpanded(true);
                // Master 0 uses the office theme name. Later masters get the user design name plus
                // their index, e.g. " 1", " 2".
                if(i == 0) {
                    title.setText(getString(StringIds.string_slide_master_name_office_theme));
                } else {
                    title.setText(new StringBuilder().append(getString(StringIds.string_slide_master_name_user_design)).append(" ").append(i).toString());
                }

                title.setPadding(DisplayUtil.dpToPxForContext(getHostContext(), 6.67f), 0, 0, 0);

                adapterList = new ArrayList<>();
                collectSlides(i, adapterList);
                // adapterList is replaced for each master. After the loop it holds only the last
                // master's slides, and that count decides the popup height below.
                layoutAdapters.add(i, new LayoutAdapter(getActivity(), adapterList));
                gridView.setAdapter(layoutAdapters.get(i));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        LayoutAdapter adapter = (LayoutAdapter)parent.getAdapter();
                        // The grid's adapter is resolved back to its master index. Only a found
                        // index (> -1) inserts a slide.
                        int nIndex = indexOfAdapter(adapter);
                        if (nIndex > -1) {
                            insertSlide(nIndex, position);
                        }
                    }
                });

                attachLayout.addView(itemView);
            }

            if(getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                if(EvConstants.getDocType() == 5) {
                    // Width is always 290dp. Height is fixed at 309.33dp when the last master has
                    // more than 10 layouts and wraps content otherwise. With zero masters the list
                    // is empty, so the popup wraps content.
                    this.masterMenuPopup = new PopupWindow(layout, DisplayUtil.dpToPx(this, 290), adapterList.size() > 10 ? DisplayUtil.dpToPx(this, 309.33f) : WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    this.masterMenuPopup = new PopupWindow(layout, DisplayUtil.dpToPx(this, 290), adapterList.size() > 10 ? DisplayUtil.dpToPx(this, 309.33f) : WindowManager.LayoutParams.WRAP_CONTENT);
                }
            } else if(EvConstants.getDocType() == 5) {
                this.masterMenuPopup = new PopupWindow(layout, DisplayUtil.dpToPx(this, 290), adapterList.size() > 10 ? DisplayUtil.dpToPx(this, 309.33f) : WindowManager.LayoutParams.WRAP_CONTENT);
            } else if(getDocView().getHeight() > DisplayUtil.dpToPx(this, 406.67f)) {
                this.masterMenuPopup = new PopupWindow(layout, DisplayUtil.dpToPx(this, 290), adapterList.size() > 10 ? DisplayUtil.dpToPx(this, 309.33f) : WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                // In portrait, for a non-user document whose view is 406.67dp tall or less, a
                // short list takes the whole doc view height instead of wrapping.
                this.masterMenuPopup = new PopupWindow(layout, DisplayUtil.dpToPx(this, 290), adapterList.size() > 10 ? DisplayUtil.dpToPx(this, 309.33f) : getDocView().getHeight());
            }

            // PopupWindow needs a non-null background for outside touches to dismiss it. A
            // drawable from a null bitmap provides one without drawing anything.
            this.masterMenuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
            this.masterMenuPopup.setOutsideTouchable(true);
            this.masterMenuPopup.setFocusable(true);
            // Clears the reference on dismiss so the next toggle builds a fresh popup, and removes
            // the selected state from the anchoring button.
            this.masterMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    deleteSlideView.setSelected(false);
                    duplicateSlideButton.setSelected(false);
                    masterMenuPopup = null;
                    popupDismissed = true;
                }
            });


            if(getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                this.masterMenuPopup.showAtLocation(layout, Gravity.BOTTOM | Gravity.LEFT, DisplayUtil.dpToPx(this, 64), DisplayUtil.dpToPx(this, 0));
                deleteSlideView.setSelected(true);
            } else {
                this.masterMenuPopup.showAtLocation(layout, Gravity.RIGHT | Gravity.BOTTOM, DisplayUtil.dpToPx(this, 0), DisplayUtil.dpToPx(this, 100));
                duplicateSlideButton.setSelected(true);
            }

            // Posted so the scroll happens after the popup is laid out, leaving the first master
            // at the top.
            layoutPopupScrollView.post(new Runnable() {
                @Override
                public void run() {
                    layoutPopupScrollView.pageScroll(View.FOCUS_UP);
                }
            });
        }
    }

    public void onSlideManageToggleClick(View view) {
        isPaused();
        if (slideManageLayout.getVisibility() == View.VISIBLE) {
            AppLog.logInfo("PPTMainFragment", "***onClickSlideManageOpenCloseBtn calling onShowPSlideManage(true)");
            // On close, the panel's height is given back to the document, so the engine gets the
            // bitmap height plus the panel height.
            int isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
            int width = getDocView().getBitmapWidth();
            int height = getDocView().getBitmapHeight() + slideManageLayout.getHeight();
            evInterface.IChangeScreen(isLandscape, width, height, 0);
            closeSlideManageMenu(true, true);
        } else {
            AppLog.logInfo("PPTMainFragment", "***OnActionBarEvent calling onShowPSlideManage()");

            if ( activePanel.isShowing() ) {
                activePanel.hide();
            }

            final ImageView dummyImgView = (ImageView) findViewById(IdRes.EvBaseView_dummy_imgview);
            Bitmap capturedBitmap = null;

            // The private bitmap is copied while holding baseView.lock, and only if it is not
            // recycled, so the copy cannot be taken from a bitmap that is being replaced or
            // recycled.
            synchronized ( baseView.lock ) {
                final Bitmap img = baseView.getPrivateBitmap();
                if( img != null && !img.isRecycled() ) {
                    capturedBitmap = Bitmap.createBitmap(img);
                }
            }

            if ( capturedBitmap != null ) {
                // The copy covers the document view while the slide list opens, so the redraw is
                // hidden.
                dummyImgView.setImageBitmap(capturedBitmap);
                dummyImgView.setScaleType(ImageView.ScaleType.MATRIX);
                dummyImgView.setVisibility(View.VISIBLE);
            }

            final Bitmap bitmap = capturedBitmap;

            // The dummy view is hidden before the copy is recycled, so the view never draws a
            // recycled bitmap.
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    showPortraitSlideList();

                    final ImageView dummyView = (ImageView) findViewById(IdRes.EvBaseView_dummy_imgview);
                    if ( dummyView != null ) {
                        dummyView.setVisibility(View.GONE);
                    }

                    if ( bitmap != null ) {
                        bitmap.recycle();
                    }
                }
            });
        }
    }

    @Override
    public void onDialogEvent(int nDialogId, Dialog dialog) {
        super.onDialogEvent(nDialogId, dialog);
        // Dialog 39 is shown again after the base class has handled the event.
        if (nDialogId == 39) {
            showDialogById(nDialogId);
        }
    }

    public void toggleSlideShowStartPopup(View target) {
        if(keyEventHelper.isVisible()) {
            keyEventHelper.hide();
        }

        this.isPaused();

        // Same toggle rule as the layout popup: a second tap dismisses the popup and returns.
        if (this.currentPopup != null && this.currentPopup.isShowing()) {
            this.currentPopup.dismiss();
            this.currentPopup = null;
            this.popupDismissed = true;
            return;
        }

        LayoutInflater inflater = (LayoutInflater)this.getSystemServiceByName("layout_inflater");
        View popupLayout = inflater.inflate(LayoutIds.slide_show_start_page_popup, null);
        this.currentPopup = new PopupWindow(popupLayout);
        this.currentPopup.setBackgroundDrawable(this.getResources().getDrawable(DrawableRes.popover_bg));
        this.currentPopup.setOutsideTouchable(true);
        this.currentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                addSlideView.setSelected(false);
                addSlideButton.setSelected(false);

                currentPopup = null;
                popupDismissed = true;
            }
        });
        this.slideAddButton = (Button)popupLayout.findViewById(IdRes.slide_show_start_first_page);
        this.primaryButton = (Button)popupLayout.findViewById(IdRes.slide_show_start_current_page);
        this.secondaryButton = (Button)popupLayout.findViewById(IdRes.slide_show_start_allocate_page);
        this.slideAddButton.setSingleLine();
        this.primaryButton.setSingleLine();
        this.secondaryButton.setSingleLine();
        // Measuring with 0 for both specs (UNSPECIFIED) gives the layout's natural size. The popup
        // is then enlarged by the background padding on each side.
        popupLayout.measure(0, 0);
        int width = popupLayout.getMeasuredWidth();
        int height = popupLayout.getMeasuredHeight();
        Rect paddingRect = new Rect();
        this.currentPopup.getBackground().getPadding(paddingRect);
        this.currentPopup.setWidth(paddingRect.left + width + paddingRect.right);
        this.currentPopup.setHeight(paddingRect.top + height + paddingRect.bottom);
        this.slideAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPopup.dismiss();
                // In dual-page mode the range is cleared and a choice dialog starts from page 0.
                // Otherwise the show starts directly at page 0.
                if (dualView.isDualPageActive()) {
                    setSlideShowRange(-1, -1);
                    showSlideShowChoiceDialog(0);
                } else {
                    setCurrentPage(0);
                }

            }
        });
        this.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPopup.dismiss();
                if (dualView.isDualPageActive()) {
                    setSlideShowRange(-1, -1);
                    showSlideShowChoiceDialog(evInterface.IGetConfig().nCurPage);
                } else {
                    setSlideShowRange(-1, -1);
                    setCurrentPage(evInterface.IGetConfig().nCurPage);
                }
            }
        });
        this.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPopup.dismiss();
                startAllocatePage();
            }
        });
        int[] location = new int[2];
        target.getLocationInWindow(location);
        if(this.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            // Positioning uses the unpadded width and height. Portrait aligns the popup's right
            // edge with the target's right edge and lifts it 10dp above the target. Target x 600,
            // width 100 and popup width 300 give x = 400.
            this.currentPopup.showAtLocation(popupLayout, Gravity.TOP | Gravity.LEFT, location[0] + target.getWidth() - width, location[1] - height - DisplayUtil.dpToPx(this, 10));
            addSlideButton.setSelected(true);
        } else {
            // In landscape the popup opens to the right of the target, with its bottom aligned to
            // the target's bottom.
            this.currentPopup.showAtLocation(popupLayout, Gravity.TOP | Gravity.LEFT, location[0] + target.getWidth(), location[1] + target.getHeight() - height);
            addSlideView.setSelected(true);
        }

        if(this.isEditable()) {
            this.onSlideFinished();
        }
    }

    protected void releaseViews() {
        // Views are released only when the comments feature is enabled.
        if( FeatureFlags.isCommentsEnabled() == true ) {
            dragNDropListener = null;

            // Long-click listeners are removed before the fields are cleared, so the views no
            // longer call back into this fragment.
            if (this.addSlideButton != null) {
                this.addSlideButton.setOnLongClickListener(null);
                this.addSlideButton = null;
            }

            if (this.duplicateSlideButton != null) {
                this.duplicateSlideButton.setOnLongClickListener(null);
                this.duplicateSlideButton = null;
            }

            if (this.addSlideView != null) {
                this.addSlideView.setOnLongClickListener(null);
                this.addSlideView = null;
            }

            if (this.deleteSlideView != null) {
                this.deleteSlideView.setOnLongClickListener(null);
                this.deleteSlideView = null;
            }

            if (this.horizontalSlideList != null) {
                ((SlideDragNDropHorizontalListView)this.horizontalSlideList).release();
                this.horizontalSlideList.setOnScrollListener(null);
                ((SlideDragNDropHorizontalListView)this.horizontalSlideList).setParent(null);
                this.horizontalSlideList = null;
            }

            if (this.slideAdapter != null) {
                this.slideAdapter = null;
            }

            if (this.noteEditText != null) {
                this.noteEditText = null;
            }

            if (this.verticalSlideList != null) {
                this.verticalSlideList.setOnScrollListener(null);
                // The root is taken before the list field is cleared, then the whole tree is
                // recycled.
                View root = this.verticalSlideList.getRootView();
                this.verticalSlideList = null;
                DisplayUtil.recycleRecursively(root);
            }

            this.addSlideButton2 = null;

            this.bottomContainer = null;
            this.leftPanel = null;

            this.pageInfoText = null;
        }
    }

}
