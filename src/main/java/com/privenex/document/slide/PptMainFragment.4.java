package com.privenex.document.slide;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.common.event.KeyEventHelper;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.SpellCheckPopup;
import com.privenex.polarisoffice6.common.SymbolGridView;
import com.privenex.polarisoffice6.common.color.ColorPickerView;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;
import com.privenex.polarisoffice6.common.view.SlideInlineContextPopup;
import app.fileutil.MediaUtils;
import app.ui.AppLog;
import app.base.util.DisplayUtil;
import app.base.util.TextInputHelper;
import java.util.ArrayList;
import java.util.List;

public class PptMainFragment extends EvBaseEditorFragment implements DocumentActionBar2.SwipeListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, KeyEventHelper.KeyEventListener, View.OnLongClickListener, SlideShowListener, View.OnClickListener {

    private ArrayList<SlideItem> slideItems;
    private boolean inMasterMode = false; // means master layout
    private LinearLayout slideManageLayout = null;
    private LinearLayout leftPanel = null;

    private HorizontalListView horizontalSlideList = null;
    private SlideDragNDropAdapter slideAdapter = null;

    private PopupWindow currentPopup = null;

    private PopupWindow masterMenuPopup = null;
    private View anchorView = null;
    private int anchorIndex = -1;
    private int anchorX = 0;
    private int anchorY = 0;
    private View popupContentView = null;


    private boolean isAnimationDrawPage = false; // animation draw flag. if true, will set Pending Animation.
    private boolean popupDismissed = false;
    private boolean isFullScreen = false;

    private ImageView mAddSlideButton = null;
    private boolean m_bPaste = false; //doc 복사 후 붙여넣기 가능한 상태 설정

    protected int m_nPreScreenMode = 0;
    private int lastIndex = -1;
    private int lastPageNum = -1;
    private int mPreSlideShowStartPage = -1;
    private int mPreSlideShowEndPage = -1;

    private SlideLayoutImageView m_layoutImgView = null;
    private SlideLayoutImageView mLayoutMenu4 = null;

    private MasterThumbnailHandler hideHandler = new MasterThumbnailHandler();
    private AutoHideHandler autoHideHandler = new AutoHideHandler();
    private EventMessageHandler messageHandler = new EventMessageHandler(this);
    private ScrollView layoutPopupScrollView = null;
    private List<LayoutAdapter> layoutAdapter = new ArrayList<>();
    private boolean needsRefresh = false;
    private boolean isSlideVisible = true;

    /**
     * The thumbnail is cached between engine draw calls. layoutType is never set by the
     * constructor, so it stays 0 until assigned.
     */
    public static class SlideItem {
        public int masterIndex;
        public int pageIndex;
        public int layoutType;
        public Bitmap thumbnail;
        public boolean hidden = false;

        public SlideItem(int masterIndex, int pageIndex, boolean hidden) {
            this.masterIndex = masterIndex;
            this.pageIndex = pageIndex;
            this.hidden = hidden;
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

        public void setThumbnail(Bitmap bitmap) {
            this.thumbnail = bitmap;
        }
    }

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
            handler.removeCallbacks(hideRunnable);
        }

        /**
         * Removing first keeps at most one pending hide. The runnable fires 5000 ms later on this
         * handler's thread.
         */
        public void schedule() {
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 5000L);
        }
    }

    public void showMasterMorePopup() {
        View anchor = this.anchorView;
        if (this.currentPopup != null) {
            this.currentPopup.dismiss();
        }

        int margin = DisplayUtil.dpToPx(this, 6.67f);
        // The popup height is 43.33 dp of content plus a 6.67 dp margin, 50 dp in total.
        int totalHeight = DisplayUtil.dpToPx(this, 43.33f) + margin;

        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        popupContentView = inflater.inflate(LayoutIds.slide_master_more_popup, null);

        Button masterButton = (Button) popupContentView.findViewById(IdRes.slide_master_popup_master_layout);
        Button objectButton = (Button) popupContentView.findViewById(IdRes.slide_master_popup_object_insert);

        // 삽입 / 편집 제어
        int nPosition = this.slideAdapter.getSelectedPosition();
        // A visible selected slide offers only the master layout button, and a hidden one offers
        // only object insert.
        if (isSlideHidden(nPosition) == false)
            objectButton.setVisibility(View.GONE);
        else
            masterButton.setVisibility(View.GONE);

        this.currentPopup = this.createPopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, totalHeight);

        int[] position = new int[2];
        calculatePopupPosition(position, anchor, ViewGroup.LayoutParams.WRAP_CONTENT, totalHeight, 0);

        this.currentPopup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, position[0], position[1]);


        popupContentView.findViewById(IdRes.slide_master_popup_master_layout).setOnClickListener(popupClickListener);
        popupContentView.findViewById(IdRes.slide_master_popup_object_insert).setOnClickListener(popupClickListener);
    }

    public void setMasterLayoutMode(boolean master) {

        this.inMasterMode = master;
        updateBottomVisibility();
        ((SlideInlineContextPopup) bottomPanelProc).setMasterMode(master);

        /**
         * enter master mode
         */
        if (master == true) {
            // Slide thumbnail requests are stopped and deactivated before switching, so they do
            // not run alongside master thumbnail requests.
            autoHideHandler.cancelRequests();
            autoHideHandler.setRequestActive(false);

            // The continuous page view state is saved before master layout mode replaces it, so
            // leaving master mode can restore a matching screen mode.
            m_nPreScreenMode = evInterface.IIsContinuePageView_Editor();
            evInterface.ISetMasterLayoutMode();
            horizontalSlideList.setMasterLayout(master, isSlideVisible, false);

            setupMasterList();
            scheduleHide(0);
        }
        /**
         * quit from master mode
         */
        else {
            hideHandler.cancelRequests();
            // If the saved state was nonzero and the view is now 0, the screen mode follows
            // orientation: 0 in portrait, 1 in landscape. If the view is still nonzero, the screen
            // mode is left as it is. A saved 0 always gives mode 1.
            if (m_nPreScreenMode != 0) {
                if (evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    evInterface.ISetScreenMode(0);
                } else if (evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    evInterface.ISetScreenMode(1);
                }
            } else {
                evInterface.ISetScreenMode(1);
            }

            evInterface.ISetViewMode(4);

            // Cleared so a later exit does not reuse a stale saved value.
            m_nPreScreenMode = 0;
            horizontalSlideList.setMasterLayout(master, isSlideVisible, false);
            setupSlideList();
        }
    }

    @Override
    public InlineContextPopup createEngineTask()
    {
        // Created once and reused on later calls.
        if( bottomPanelProc == null )
            bottomPanelProc = new SlideInlineContextPopup(this, baseView );
        return bottomPanelProc;
    }

    public void showSlideItemPopup(View anchor, int index)
    {
        if (anchor == null) return;
        // Only one popup may be open at a time, and a non-null currentPopup blocks a new one. No
        // popup is shown while the engine is busy or popups are blocked.
        if (this.currentPopup != null) return;
        if (E.isEngineBusy()) return;
        if (isPopupBlocked()) return;

        // Both the anchor view and its index are stored because showMasterMorePopup and
        // showBackgroundColorPopup reuse anchorView, so one of these popups must have set it
        // first.
        this.anchorView = anchor;
        this.anchorIndex = index;

        int[] position = new int[2];
        anchor.getLocationInWindow(position);
        this.anchorX = position[0];
        this.anchorY = position[1];

        int width = DisplayUtil.dpToPx(this, 322.33002f);
        int height = DisplayUtil.dpToPx(this, 40.0f);

        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        View v = inflater.inflate(LayoutIds.slide_master_popup, null);

        // A visible slide keeps Delete only when there is more than one slide. A hidden slide
        // keeps it only when SlideManagerAPI allows it to be moved.
        if (isSlideHidden(index) == false && hasMultipleSlides() == false) {
            v.findViewById(IdRes.slide_master_popup_delete).setVisibility(View.GONE);
            width -= DisplayUtil.dpToPx(this, 55.0f);
        }
        else if(isSlideHidden(index) == true)
        {
            SlideManagerAPI api = SlideManagerAPI.getInstance();
            boolean moveable = api.canMoveSlide(getMasterIndexAt(index), getLayoutNumberAt(index));
            if(moveable == false)
            {
                v.findViewById(IdRes.slide_master_popup_delete).setVisibility(View.GONE);
                width -= DisplayUtil.dpToPx(this, 55.0f);
            }
        }

        // Each hidden button takes 55 dp off the 322.33 dp width. With copy, cut and paste gone
        // the popup is 157.33 dp wide, or 102.33 dp when Delete is also gone.
        v.findViewById(IdRes.slide_master_popup_copy).setVisibility(View.GONE);
        width -= DisplayUtil.dpToPx(this, 55.0f);
        v.findViewById(IdRes.slide_master_popup_cut).setVisibility(View.GONE);
        width -= DisplayUtil.dpToPx(this, 55.0f);
        v.findViewById(IdRes.slide_master_popup_paste).setVisibility(View.GONE);
        width -= DisplayUtil.dpToPx(this, 55.0f);

        this.currentPopup = this.createPopupWindow(v, width, height);

        int[] adjustedPos = new int[2];
        calculatePopupPosition(adjustedPos, anchor, width, height, 0);

        this.currentPopup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, adjustedPos[0], adjustedPos[1]);

        //cut, copy, paste, delete, more
        v.findViewById(IdRes.slide_master_popup_cut).setOnClickListener(popupClickListener);
        v.findViewById(IdRes.slide_master_popup_copy).setOnClickListener(popupClickListener);
        v.findViewById(IdRes.slide_master_popup_paste).setOnClickListener(popupClickListener);
        v.findViewById(IdRes.slide_master_popup_delete).setOnClickListener(popupClickListener);
        v.findViewById(IdRes.slide_master_popup_more).setOnClickListener(popupClickListener);

    }

    public Handler getEventHandler2() {
        return this.messageHandler;
    }

    public void showBackgroundColorPopup() {
        View anchor = this.anchorView;
        if (this.currentPopup != null) {
            this.currentPopup.dismiss();
        }

        int width = DisplayUtil.dpToPx(this, 274.67f);
        int height = DisplayUtil.dpToPx(this, 103.33f);

        ColorPickerView colorPicker = new ColorPickerView(getActivity());
        colorPicker.setOnClickListener(this.backgroundColorListener);

        int nPosition = this.slideAdapter.getSelectedPosition();
        // Adapter positions are 0-based but the engine expects a 1-based slide number, so selected
        // position 0 asks for slide 1.
        int color = evInterface.IGetSlideBackgroundColor(nPosition + 1);
        colorPicker.setSelectedColor(color);

        this.currentPopup = this.createPopupWindow(colorPicker, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        int[] position = new int[2];
        calculatePopupPosition(position, anchor, width, height, 2);

        this.currentPopup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, position[0], position[1]);
    }

    @Override
    public void OnPPTMasterFuncEvent(int nType, boolean nResult) {
        int nCurPageNo = 0;
        if( nResult ) {
            // Any successful master operation marks the layout popup data as stale, so the next
            // showSlideLayoutPopup reloads the master data.
            needsRefresh = true;
        }
        // Only types 1, 6 and 8 reload here, and only on success. Type 6 inserts after the
        // selection, type 8 restarts thumbnail work from the selected position, and type 1
        // rebuilds the master list and restarts from 0.
        if( ( nType == 1 || nType == 6 || nType == 8 ) && nResult )
        {
            loadSlideMasterData();

            if( nType == 6 )
            {
                this.slideAdapter.insertAfterSelected();
            }
            else if( nType == 8 )
            {
                nCurPageNo = this.slideAdapter.getSelectedPosition();
            }
            else
            {
                setupMasterList();
            }
            scheduleHide(nCurPageNo);
        }

        if( !nResult )
            Toast.makeText(getActivity(), "failure", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int nMasterIndex, int nPageNum) {
        AppLog.logDebug("PPTMainFragment", "[OnPptDrawMasterLayoutBitmap]] nMasterIndex : " + nMasterIndex + ", nPageNum : " + nPageNum);

        // In master mode the whole list is refreshed. Otherwise only the open layout popup's
        // adapter for this master is refreshed, and only while that popup is showing.
        if (inMasterMode) {
            slideAdapter.notifyDataSetChanged();
        } else {
            if (isPopupShowing()) {
                notifyAdapterChanged(nMasterIndex);
            }
        }
        // The pending flag is cleared first, so the immediate request can go on to the next master
        // thumbnail.
        hideHandler.setRequestPending(false);
        hideHandler.requestDelayed(0);
    }

    @Override
    public void OnPptDrawSlidesBitmap(int nPageNum, int bUpdateFinal) {
        // A value of 1 ends the pass: the pending page is cleared and the list is refreshed. While
        // an animation page is drawing, the refresh is deferred through the draw-all-pending flag
        // instead.
        if (bUpdateFinal == 1) // final
        {
            autoHideHandler.setPendingPage(0);
            if (isAnimationDrawPage == true) {
                autoHideHandler.setDrawAllPending(true);
                AppLog.logDebug("PPTMainFragment", "OnPptDrawSlidesBitmap animation page " + nPageNum);
            } else {
                slideAdapter.notifyDataSetChanged();
                AppLog.logDebug("PPTMainFragment", "OnPptDrawSlidesBitmap notifyDataSetChanged = " + nPageNum);
            }

            if( nPageNum == 0 ) {
                AppLog.logDebug( "ThumbnailRequester", "OnPptDrawSlidesBitmap: ISlideObjStartEx() Event canceled (make thumbnail fail)" );
            }

            autoHideHandler.cancelTimer();
            autoHideHandler.setRequestActive(false);
            autoHideHandler.requestDelayed(0);
        } else { // cancel
            // On a cancelled draw, the page number is kept as pending so the handler can pick it
            // up again.
            autoHideHandler.setPendingPage(nPageNum);
            autoHideHandler.cancelTimer();
            autoHideHandler.setRequestActive(false);
            autoHideHandler.sendEmptyMessage(2);
        }
        AppLog.logDebug( "ThumbnailRequester", "ISlideObjStartEx() Callback : " + nPageNum );
    }
    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean bUpdate, int width, int height, int masterIndex, int pageIndex, int nIsUsing, boolean bIsPrintScreen, String sLayoutName) {

        // Bitmap.createBitmap throws for a zero width or height, so such a request returns null
        // instead of a bitmap.
        if (width == 0 || height == 0) {
            return null;
        }

        int slidePosition = this.slidePositionFor(masterIndex, pageIndex);
        Bitmap bmp = null;

        if (inMasterMode) {
            bmp = slideAdapter.getThumbnail(slidePosition);
        } else {
            if (slideItems.size() > slidePosition) {
                bmp = slideItems.get(slidePosition).getThumbnail();
            }
        }

        // The returned bitmap must match the requested width and height exactly. A cached bitmap
        // of another size is recycled here, so nothing else may keep drawing it afterwards.
        if ((bmp != null) && ((bmp.getWidth() != width) || (bmp.getHeight() != height))) {
            bmp.recycle();
            bmp = null;
        }

        if (bmp == null) {
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }

        if (inMasterMode) {
            slideAdapter.setItemState(slidePosition, bUpdate, bmp);
            if (nIsUsing == 1) {
                // The master index is passed on one higher, so master 0 is stored as 1.
                slideAdapter.setItemInfo(slidePosition, true, masterIndex + 1);
            } else {
                slideAdapter.setItemInfo(slidePosition, false, masterIndex + 1);
            }
        }
        else
        {
            slideItems.get(slidePosition).setThumbnail(bmp);
        }
        return bmp;
    }

    @Override
    public Bitmap OnPptGetSlidesBitmap(int nIsUsing, int nPageNum, int width, int height, boolean bHide, String sLayoutName) {

        // 던져주는 width, height가 0으로 올경우가 있음, 이때 예외처리
        if (width == 0 || height == 0) {
            AppLog.logDebug("PPTMainFragment", "OnPptGetSlidesBitmap 1" + nPageNum);
            return null;
        }

        AppLog.logDebug("PPTMainFragment", "OnPptGetSlidesBitmap pageNum:" + nPageNum);

        // The engine's page numbers are 1-based and adapter positions are 0-based, so page 1 maps
        // to position 0.
        Bitmap bmp = slideAdapter.getThumbnail(nPageNum - 1);

        // Same size rule as for master layout thumbnails: a mismatched cached bitmap is recycled
        // and replaced with a new RGB_565 bitmap of the requested size.
        if ((bmp != null) && ((bmp.getWidth() != width) || (bmp.getHeight() != height))) {
            bmp.recycle();
            bmp = null;
        }

        if (bmp == null) {
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }

        boolean bUsing = (nIsUsing != 0);

        slideAdapter.setItemStateWithHidden(nPageNum - 1, bUsing, bmp, bHide);
        return bmp;
    }

    @Override
    public void OnPptSlideexInsert() {
        slideAdapter.insertAfterSelected();
    }

    @Override
    public void OnReadEmbedChart(int chartType, int seriesCount, int pointCount, boolean bMekeData) {
        AppLog.logError( "LOG_CAT", "OnReadEmbedChart(" + chartType + ", " + seriesCount + ", " + pointCount + ", " + bMekeData );
    }

    @Override
    public void OnSpellCheck(String sWord, int nWordSelectNum, int nWordSelectCurPos, int nPointX, int nPointY, int nRownum, int nColnum, int nSentenceSelectNum, int nSentenceSelectCurPos)
    {
        if ( spellCheckEnabled ) {
            suggestionView = SpellCheckPopup.getInstance();
            suggestionView.setActivity(getActivity());
            suggestionView.show(sWord, nWordSelectNum, nWordSelectCurPos, nPointX, nPointY, nRownum, nColnum, nSentenceSelectNum, 0);
        }
    }

    @Override
    public boolean isPlaying() {
        // Landscape never counts as playing, whatever isFullScreen says.
        if( getOrientation() == Configuration.ORIENTATION_LANDSCAPE ){
            return false;
        }
        return isFullScreen;
    }

    public void showSlideLayoutPopup() {

        ArrayList<SlideItem> slideItems = new ArrayList<>();
        TextInputHelper.hideSoftKeyboard(getActivity());

        if (this.currentPopup != null) {
            this.currentPopup.dismiss();
        }

        // The layout popup is built only in view modes 6 and 5. In any other mode the method
        // returns after dismissing the current popup and hiding the keyboard.
        boolean bIsNormalViewMode = (E.getViewMode() == 6);
        boolean bOutLineViewMode = (E.getViewMode() == 5);

        if (!bIsNormalViewMode && !bOutLineViewMode) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");

        // The adapter position is converted to the engine's 1-based slide number before the layout
        // is queried.
        int nSlidePageNum = this.slideAdapter.getSelectedPosition();
        nSlidePageNum++;
        evInterface.IGetSlideLayout(nSlidePageNum);

        // With this feature flag off, nothing is shown.
        if (MediaUtils.FeatureFlags.isAutoSaveEnabled()) {
            autoHideHandler.cancelRequests();
            // Master data is reloaded when no page adapters exist yet or after a successful master
            // operation.
            if (!hasPageAdapters() || (true == needsRefresh))
            {
                loadSlideMasterData();
                scheduleHide(0);
                needsRefresh = false;
            }

            final View v = inflater.inflate(LayoutIds.slide_layout_popup, null);

            LinearLayout attachLayout = (LinearLayout) v.findViewById(IdRes.view_attach_layout);

            layoutPopupScrollView = (ScrollView)v.findViewById(IdRes.scrollview);
            int nMasterCount = evInterface.IGetPPTMasterCount();

            for (int nMasterIndex = 0; nMasterIndex < nMasterCount; nMasterIndex++) {


                View gridViewLayout = inflater.inflate(LayoutIds.slide_layout_popup_gridview_item, null);
                SymbolGridView gridView = (SymbolGridView) gridViewLayout.findViewById(IdRes.gridview);
                TextView masterTitle = (TextView) gridViewLayout.findViewById(IdRes.layout_title);
                int spacing = DisplayUtil.dpToPx( this, 1.33f );
                gridView.setHorizontalSpacing( spacing);
                gridView.setVerticalSpacing( spacing );
                gridView.setExpanded(true);
                // Master 0 gets the office theme title, and others get the user design title plus
                // their index, for example "... 2" for master 2.
                if ((nMasterIndex) == 0) {
                    masterTitle.setText(getString(StringIds.string_slide_master_name_office_theme));
                } else {
                    masterTitle.setText(getString(StringIds.string_slide_master_name_user_design) + " " + Integer.toString(nMasterIndex ));
                }
                masterTitle.setPadding(DisplayUtil.dpToPxWithContext(getContext(), 6.67f), 0, 0, 0);

                // This local list shadows the slideItems field and is replaced for every master,
                // so after the loop it holds only the last master's items. The height check
                // further down uses that last list's size.
                slideItems = new ArrayList<>();
                this.collectSlides(nMasterIndex, slideItems);

                // The adapter is inserted at its master's index. The click handler finds the
                // master by adapter identity rather than capturing the loop variable.
                layoutAdapter.add(nMasterIndex, new LayoutAdapter(getActivity(), slideItems));

                gridView.setAdapter(this.layoutAdapter.get(nMasterIndex));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int nPosition, long id)
                    {
                        LayoutAdapter adapter = (LayoutAdapter) parent.getAdapter();
                        int nMasterIdx = indexOfAdapter(adapter);
                        // A click on an adapter that is not in the list (-1) is ignored.
                        if (nMasterIdx > -1) {
                            copySlideTo(nMasterIdx, nPosition);
                        }
                    }
                });

                attachLayout.addView(gridViewLayout);
            }

            int width = DisplayUtil.dpToPx(this, 292f);
            int height;
            int orientation = E.getViewMode();
            if (orientation == 5) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.currentPopup = new PopupWindow(v, width, height);
            } else {
                // More than 10 items (for example 11) fixes the height at 309.33 dp so the list
                // scrolls. Otherwise the popup wraps its content.
                if (slideItems.size() > 10)
                    height = DisplayUtil.dpToPx(this, 309.33f);
                else
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.currentPopup = new PopupWindow(v, width, height);
            }

            // PopupWindow needs a non-null background drawable for outside touches to dismiss it.
            this.currentPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            this.currentPopup.setOutsideTouchable(true);
            this.currentPopup.setFocusable(true);
            // Clearing currentPopup on dismiss is what lets the show methods' guard allow the next
            // popup.
            this.currentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    currentPopup = null;
                    popupDismissed = true;
                }
            });

            // Landscape anchors the popup bottom-left, 64 dp in from the edge. Portrait anchors it
            // bottom-right, 100 dp up.
            if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                this.currentPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, DisplayUtil.dpToPx(this, 64), DisplayUtil.dpToPx(this, 0));
            } else {
                this.currentPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, DisplayUtil.dpToPx(this, 0), DisplayUtil.dpToPx(this, 100));
            }

            // Posted so the scroll to the top runs after the popup has been laid out.
            layoutPopupScrollView.post(new Runnable() {
                @Override
                public void run() {
                    layoutPopupScrollView.pageScroll(View.FOCUS_UP);
                }
            });
        }
    }

    /**
     * engine 에 영사 범위에 대한 슬라이드 정보를 알려준다.
     */
    public void setSlideShowRange(int nStartPage, int nEndpage) {

        EV.SLIDE_SHOW_SETTING curSS = evInterface.IGetSlideShowSetting();

        int nPrvStartPage = curSS.nStartPage; // -1 이면 전체 발표 ( 1~페이지 )
        int nPrvEndPage = curSS.nEndpage; // -1 이면 전체 발표 ( 1~끝페이지 )

        // -1, -1 이면 현재 설정이 전체 발표 ( 1 ~ 끝 페이지 ), 1 ~ 페이지수 면 전체발표 상태 변경필요없음.
        if ((nStartPage == -1 && nEndpage == -1) || (nStartPage == 1 && nEndpage == evInterface.IGetConfig().nTotalPages)) {
            if ((nPrvStartPage != -1 || nPrvEndPage != -1) && (nPrvStartPage != 1 || nPrvEndPage != evInterface.IGetConfig().nTotalPages)) { // 전에 전체발표 설정이 아니면 설정 변경.
                curSS.nStartPage = nStartPage;
                curSS.nEndpage = nEndpage;
                evInterface.ISetSlideShowSetting(curSS);
            }
            lastIndex = 1;
            lastPageNum = evInterface.IGetConfig().nTotalPages;
        } else {
            // A partial range is written only when it differs from the stored one. The previous
            // start and end are recorded even when nothing changed.
            if (curSS.nStartPage != nStartPage || curSS.nEndpage != nEndpage) // 전에 설정과 다르면 slideshow 시작 page가 변경된 것임.
            {
                curSS.nStartPage = nStartPage;
                curSS.nEndpage = nEndpage;
                evInterface.ISetSlideShowSetting(curSS);
                lastIndex = nStartPage;
                lastPageNum = nEndpage;
            }
            mPreSlideShowStartPage = curSS.nStartPage;
            mPreSlideShowEndPage = curSS.nEndpage;
        }
    }

    @Override
    public boolean isPaused() {

        if( videoFrameLayout == null )
            return false;

        AppLog.logError("PPTMainFragment", "mVideoFrameLayout.getVideoStatus() " + videoFrameLayout.getVideoStatus());

        // Statuses 0 and 1 return false and leave the video alone. Any other status stops the
        // video and returns true, so this check has a side effect.
        if( videoFrameLayout.getVideoStatus() == 0 || videoFrameLayout.getVideoStatus() == 1 )
        {
            return false;
        }
        videoFrameLayout.stopVideo();
        return true;
    }

    public void showSlideManagePopup(View anchor, int position) {
        if (anchor == null) return;
        if (this.currentPopup != null) return;
        if (E.isEngineBusy()) return;
        if (isPopupBlocked()) return;
        this.anchorView = anchor;
        this.anchorIndex = position;

        int pos[] = new int[2];
        anchor.getLocationInWindow(pos);
        this.anchorX = pos[0];
        this.anchorY = pos[1];

        int width = DisplayUtil.dpToPx(this, 322.33002f);
        int height = DisplayUtil.dpToPx(this, 40.0f);

        LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
        View v = inflater.inflate(LayoutIds.slide_manage_popup, null);

        // a single slide can be neither cut nor deleted
        if (this.slideAdapter.getCount() == 1) {
            v.findViewById(IdRes.slide_manage_popup_cut).setVisibility(View.GONE);
            width -= DisplayUtil.dpToPx(this, 55.0f);
            v.findViewById(IdRes.slide_manage_popup_delete).setVisibility(View.GONE);
            width -= DisplayUtil.dpToPx(this, 55.0f);
        }

        // Paste is offered only after a slide has been copied, which is what m_bPaste tracks.
        if (m_bPaste == false) {
            v.findViewById(IdRes.slide_manage_popup_paste).setVisibility(View.GONE);
            width -= DisplayUtil.dpToPx(this, 55.0f);
        }

        this.currentPopup = this.createPopupWindow(v, width, height);

        int[] adjustedPos = new int[2];
        calculatePopupPosition(adjustedPos, anchor, width, height, 0);

        this.currentPopup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, adjustedPos[0], adjustedPos[1]);

        //cut, copy, paste, delete, more
        v.findViewById(IdRes.slide_manage_popup_cut).setOnClickListener(popupClickListener);
        v.findViewById(IdRes.slide_manage_popup_copy).setOnClickListener(popupClickListener);
        v.findViewById(IdRes.slide_manage_popup_paste).setOnClickListener(popupClickListener);
        v.findViewById(IdRes.slide_manage_popup_delete).setOnClickListener(popupClickListener);
        v.findViewById(IdRes.slide_manage_popup_more).setOnClickListener(popupClickListener);

    }

    public int getSelectedLayoutIndex() {
        int nSlideNumber = 0;
        // Without a selection the index is 0.
        if (this.slideAdapter.hasSelection() == true)
            nSlideNumber = this.findNextModifiedPosition();
        else
            nSlideNumber = 0;

        return nSlideNumber;
    }
}
