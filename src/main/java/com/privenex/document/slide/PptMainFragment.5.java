package com.privenex.document.slide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import app.display.DisplayUtil;
import app.fileutil.MediaUtils;
import app.ui.AppLog;
import com.privenex.common.dialog.DialogThemes;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.KeyEventHelper;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.document.baseframe.controller.DocumentController;
import com.privenex.document.command.DocEditFunction;
import com.privenex.document.command.layout.DocumentCloser;
import com.privenex.document.extension.actionbar.ActionBarDefine$ActionBarCmd;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.slide.dualview.DualViewManager;
import com.privenex.document.slide.dualview.SlideShowChoiceAdapter;
import com.privenex.engine.api.property.ShapePropertyAPI;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.PhBaseDefine$CmdFunction;
import com.privenex.office.PhBaseDefine$CmdType;
import com.privenex.office.PhBaseDefine$PhActionMode;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class PptMainFragment extends EvBaseEditorFragment
    implements DocumentActionBar2.SwipeListener,
        EvListener.PptEditorListener,
        AbsListView.OnScrollListener,
        E.EV_SCREENMODE_TYPE,
        E.EV_SLIDE_TEMPLATE_TYPE,
        E.EV_MOVE_TYPE,
        KeyEventHelper.KeyEventListener,
        View.OnLongClickListener,
        SlideShowListener,
        View.OnClickListener {
    protected DualViewManager dualView = null;
    protected ImageButton addSlideButton2 = null;
    private ArrayList<SlideItem> slideItems;
    protected boolean autoScrollEnabled = true;
    public boolean autoShowOnKeyboard = false;
    protected boolean isManageMenuActive = false;

    private boolean inMasterMode = false;
    private LinearLayout slideManageLayout = null;
    private View headerView = null;
    private HorizontalListView horizontalSlideList = null;
    private ListView verticalSlideList = null;
    private SlideDragNDropAdapter slideAdapter = null;
    private PopupWindow currentPopup = null;
    private PopupWindow masterMenuPopup = null;

    private View anchorView = null;
    private int anchorIndex = -1;
    private int anchorX = 0;
    private int anchorY = 0;
    private View popupContentView = null;
    private ExEditText noteEditText = null;
    private int thumbnailHeight = 0;
    private boolean popupDismissed = false;
    private ImageView addSlideButton = null;
    private ImageView duplicateSlideButton = null;
    private ImageView addSlideView = null;
    private ImageView deleteSlideView = null;
    private AlertDialog confirmDialog = null;
    private boolean canPaste = false;
    protected int continuePageView = 0;

    private int lastIndex = -1;
    private int lastPageNum = -1;
    private int savedStartPage = -1;
    private int pendingIndex = -1;
    private SlideLayoutImageView layoutImageB = null;
    private SlideLayoutImageView layoutImageC = null;

    private SlideLayoutImageView layoutImageView = null;
    private SlideLayoutImageView layoutImageFourth = null;

    private TextContentPanel textContentPanel = null;
    private boolean isContentLoaded = false;

    /**
     * Single pending timer that drops the auto-hide request after 5000 ms; schedule() removes any
     * queued run first, so repeated calls restart the countdown instead of stacking.
     */
    private class AutoHideTimer {
        private Handler handler = new Handler();
        private Runnable hideRunnable =
                new Runnable() {
                    @Override
                    public void run() {
                        // The null check covers a run that fires before the outer field is
                        // assigned.
                        if (autoHideHandler != null) autoHideHandler.setRequestActive(false);
                    }
                };

        public void cancel() {
            handler.removeCallbacks(hideRunnable);
        }

        public void schedule() {
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 5000L);
        }
    }

    /**
     * One row of the master list. As loadSlideMasterData fills it, masterIndex holds the row's own
     * list position and pageIndex holds the master number, so getMasterIndexAt reads pageIndex.
     */
    public static class SlideItem {
        public int pageIndex;
        public int masterIndex;
        public int layoutType;
        public Bitmap thumbnail;

        public boolean hidden = false;

        public SlideItem(int m, int p, boolean h) {
            masterIndex = m;
            pageIndex = p;
            hidden = h;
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

    private MasterThumbnailHandler hideHandler = new MasterThumbnailHandler();
    private AutoHideHandler autoHideHandler = new AutoHideHandler();
    private EventMessageHandler messageHandler = new EventMessageHandler(this);

    /**
     * Rebuilds the "more" popup for the row at anchorIndex next to anchorView; both must already
     * be set, and slideAdapter must hold that row. Any popup already open is dismissed first so
     * only one is tracked in currentPopup.
     */
    public void showMoreMenuPopup() {
        View anchor = this.anchorView;
        int index = this.anchorIndex;
        PopupWindow popup = this.currentPopup;
        if (popup != null) popup.dismiss();
        int gap = DisplayUtil.toPx(this, 6.67F);
        int width = DisplayUtil.toPx(this, 132.33F);
        int height = DisplayUtil.toPx(this, 174.01F) + gap;
        LayoutInflater inflater =
                (LayoutInflater) getSystemService("layout_inflater");
        this.popupContentView = inflater.inflate(LayoutIds.slide_manage_more_popup, null);
        // Hidden rows show the cancel-hide text on the hide button, so one button toggles both
        // ways.
        if (this.slideAdapter.getItem(index).isHidden()) {
            Button hideButton =
                    (Button) this.popupContentView.findViewById(IdRes.slide_manage_popup_hide);
            hideButton.setText(
                    getResources().getString(StringIds.popup_str_slide_hide_cancel));
        }
        this.currentPopup = this.createPopupWindow(this.popupContentView, width, height);
        int[] offset = new int[2];
        this.calculatePopupPosition(offset, anchor, width, height, 0);
        // Gravity 51 is TOP|LEFT, so the offsets are absolute screen coordinates from the top-left
        // corner.
        this.currentPopup.showAtLocation(anchor, 51, offset[0], offset[1]);
        this.popupContentView.findViewById(IdRes.slide_manage_popup_duplication)
                .setOnClickListener(this.popupClickListener);
        this.popupContentView.findViewById(IdRes.slide_manage_popup_hide)
                .setOnClickListener(this.popupClickListener);
        this.popupContentView.findViewById(IdRes.slide_manage_popup_layout)
                .setOnClickListener(this.popupClickListener);
        this.popupContentView
                .findViewById(IdRes.slide_manage_popup_background)
                .setOnClickListener(this.popupClickListener);
    }

    /**
     * Hides the header (8 is View.GONE) and asks the parent for a new layout so the freed space is
     * reclaimed. For KB_VIEWER, auto scroll is reset to the keyboard auto-show setting.
     */
    public void hideSlideManageView() {
        this.autoHideHandler.cancelRequests();
        this.hideHandler.cancelRequests();
        this.headerView.setVisibility(8);
        this.headerView.getParent().requestLayout();
        if (B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER) {
            this.autoScrollEnabled = this.autoShowOnKeyboard;
        }
    }

    /**
     * Returns the master number stored in the row at position; a null list or an out-of-range
     * position yields 0 rather than throwing.
     */
    public int getMasterIndexAt(int position) {
        if (this.slideItems != null) {
            try {
                return this.slideItems.get(position).getPageIndex();
            } catch (IndexOutOfBoundsException e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    public boolean isLastSlide() {
        // instanceof is also false for a null adapter, so a missing adapter means "not last".
        return this.slideAdapter instanceof SlideDragNDropAdapter
                && this.slideAdapter.getCount() - 1 == this.slideAdapter.getSelectedPosition();
    }

    @Override
    public void handleBackAction() {
        // 마스터 모드에서 백버튼 처리
        if (this.inMasterMode && !this.activePanel.isShowing()) {
            this.actionBar.executeCommand(ActionBarDefine$ActionBarCmd.HIDE_SLIDEMASTER);
            return;
        }
        if (this.applyForceModified()) {
            return;
        }
        if (this.currentPopup != null) {
            this.currentPopup.dismiss();
            this.popupDismissed = false;
            return;
        }
        if (this.getGestureOwner().getGestureProc().getPopup().isShowing()) {
            this.getGestureOwner().getGestureProc().getPopup().hide();
            return;
        }
        if (this.masterMenuPopup != null) {
            this.masterMenuPopup.dismiss();
            this.popupDismissed = false;
            return;
        }
        // After the memo closes in portrait with editing allowed and auto scroll on, the slide
        // list and its open button come back.
        if (this.hideMemoView()) {
            if (MediaUtils.FeatureFlags.isEditionAllowed()
                    && this.getOrientation() == Configuration.ORIENTATION_PORTRAIT
                    && this.autoScrollEnabled) {
                this.showPortraitSlideList();
                this.showOpenCloseButton();
            }
            return;
        }
        if (this.isEditingMasterSlides()) {
            return;
        }
        super.handleBackAction();
    }

    /**
     * Returns the row's layout number, counted from 1 for the master's own row; a null list or an
     * out-of-range position yields 0.
     */
    public int getLayoutNumberAt(int position) {
        if (this.slideItems != null) {
            try {
                return this.slideItems.get(position).getLayoutType();
            } catch (IndexOutOfBoundsException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * For KB_VIEWER the menu closes whether or not auto scroll is on; when both conditions hold,
     * the second call finds it hidden and returns false.
     */
    public void hideSlideManageMenuIfShown() {
        if (this.autoScrollEnabled) {
            this.closeSlideManageMenu(true, false);
        }
        if (B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER) {
            this.closeSlideManageMenu(true, false);
        }
    }

    /**
     * Resets the menu flag and cancels pending hide requests even when the layout is already
     * hidden; returns true only if it was visible. With animation the layout stays visible until
     * the listener ends it, and the toggle button is switched to its "open" image right away.
     */
    public boolean closeSlideManageMenu(boolean disableAutoScroll, boolean isAnimation) {
        this.isManageMenuActive = false;
        this.autoHideHandler.cancelRequests();
        this.hideHandler.cancelRequests();
        // 0 is View.VISIBLE and 8 below is View.GONE.
        if (this.slideManageLayout.getVisibility() == 0) {
            if (isAnimation) {
                this.slideOutAnimation.setAnimationListener(shadowAnimationListener);
                this.slideManageLayout.startAnimation(this.slideOutAnimation);
            } else {
                this.slideManageLayout.setVisibility(8);
            }
            if (disableAutoScroll) {
                this.autoScrollEnabled = false;
            }
            if (B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER
                    && this.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                this.autoShowOnKeyboard = false;
            }
            this.addSlideButton2.setImageDrawable(
                    this.getResources().getDrawable(DrawableRes.slidemanage_open_btn_image));
            this.addSlideButton2.setContentDescription(
                    this.getString(StringIds.slide_ani_menu_out));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the slide show choices with nothing preselected. Both choices reset the show range
     * when content is not loaded, then clear isContentLoaded. Choice 0 moves to pageNum; any other
     * choice opens the dual view only while it is active.
     */
    public void showSlideShowChoiceDialog(final int pageNum) {
        SlideShowChoiceAdapter choiceAdapter =
                new SlideShowChoiceAdapter(this.getActivity());
        DialogThemes.ThemedDialogBuilder builder =
                new DialogThemes.ThemedDialogBuilder(this.getActivity(), DialogThemes.getTheme());
        builder.setTitleRes(StringIds.dm_slide_show);
        builder.setSingleChoiceItems(
                choiceAdapter,
                -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            if (!PptMainFragment.this.isContentLoaded) {
                                PptMainFragment.this.setSlideShowRange(-1, -1);
                            }

                            PptMainFragment.this.isContentLoaded = false;
                            PptMainFragment.this.setCurrentPage(pageNum);
                        } else {
                            if (!PptMainFragment.this.isContentLoaded) {
                                PptMainFragment.this.setSlideShowRange(-1, -1);
                            }

                            PptMainFragment.this.isContentLoaded = false;
                            if (dualView.isDualViewActive()) {
                                PptMainFragment.this.openDualViewActivity(pageNum);
                            }
                        }

                        PptMainFragment.this.confirmDialog.dismiss();
                    }
                });
        builder.setNegativeButton(StringIds.cm_btn_cancel, null);
        this.confirmDialog = builder.show();
        // Only a choice or Cancel closes the dialog, never a touch outside it.
        this.confirmDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void hideKeyboard(boolean isHidePanel) {
        super.hideKeyboard(isHidePanel);

        this.autoHideHandler.cancelRequests();

        this.hideMemoView();

        this.closeFloatingPanel();
        this.hideOverlayViews();

        if (isHidePanel) {
            if (((DocEditFunction) this.docFunction).getPanel().isShowing()) {
                ((DocEditFunction) this.docFunction).getPanel().hide();
            }
        }
        // Leaving the keyboard also ends crop mode in both the fragment and the shape engine.
        if (this.getActionMode() == PhBaseDefine$PhActionMode.CROP) {
            this.setActionMode(PhBaseDefine$PhActionMode.NORMAL);
            ShapePropertyAPI.getInstance().setCropMode(0, 1);
        }
    }

    /**
     * Closes the manage menu without animation and with auto scroll left unchanged, so it can
     * reappear after the keyboard goes away.
     */
    protected void onSoftKeyboardShown() {
        this.hideOpenButton();
        AppLog.logInfo("PPTMainFragment", "***eOnShowIme calling onShowPSlideManage(false)");

        this.closeSlideManageMenu(false, false);
    }

    public void resetPopupAnchor() {
        this.anchorView = null;
        this.anchorIndex = -1;
        this.anchorX = 0;
        this.anchorY = 0;
    }

    @Override
    public void showKeyboard() {
        super.showKeyboard();

        this.autoHideHandler.cancelRequests();
        this.hideHandler.cancelRequests();

        this.closeFloatingPanel();

        if (((DocEditFunction) this.docFunction).getPanel().isShowing()) {
            ((DocEditFunction) this.docFunction).getPanel().hide();
        }
    }

    //슬라이드 관리창 활성화 해제
    public boolean hideOpenButton() {
        this.isManageMenuActive = false;
        boolean result = true;

        if (this.addSlideButton2 != null) {
            if (this.addSlideButton2.getVisibility() == 0) {
                this.addSlideButton2.setVisibility(8);
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Data is reloaded before the list is rebuilt so the list reads fresh rows.
     */
    public void reloadSlideList() {
        this.loadSlideMasterData();
        this.setupMasterList();
        this.scheduleHide(0);
    }

    @Override
    protected void initEngine() {
        this.docSurfaceView = (EvBaseView) this.findView(IdRes.EvBaseView);
        this.baseView = (EvBaseView) this.docSurfaceView;
        this.initDocInfo();
        this.docFunction = new DocEditFunction(this);
        this.screenCapture = new DocumentController(this);
        this.printHelper = new DocumentCloser(this);
    }

    /**
     * Builds a popup that is not focusable and is outside-touchable, so touches outside it still
     * reach the window beneath and the content view receives ACTION_OUTSIDE.
     */
    public PopupWindow createPopupWindow(View contentView, int width, int height) {
        PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // Clearing currentPopup on any dismissal keeps the back handler, getManageMorePopup and
        // dispatchTouchEvent from seeing a closed popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PptMainFragment.this.currentPopup = null;
                PptMainFragment.this.popupDismissed = false;
            }
        });
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // Uses the field rather than the local window, so the caller must assign the
                    // returned popup to currentPopup before it is shown.
                    PptMainFragment.this.currentPopup.dismiss();
                    PptMainFragment.this.resetPopupAnchor();
                }
                // Returning false lets the event continue to the popup's own handling.
                return false;
            }
        });
        // Drops any queued message 2 so it cannot act on the popup being created.
        this.messageHandler.removeMessages(2);
        return popupWindow;
    }

    //anchorView를 기준으로 popup room 위치 계산
    public void calculatePopupPosition(
            int[] pos, View anchor, int width, int height, int option) {
        if (anchor == null) {
            return;
        }

        int[] anchorXY = new int[] {this.anchorX, this.anchorY};
        Point screenSize = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(screenSize);

        int offset = screenSize.x;
        if (option == 0) {
            // Horizontal list: place the popup above the anchor and clamp it inside a 2.5 dp
            // screen margin. Example at 8 px margins on a 1080 px screen: anchorX 800 with width
            // 397 would end at 1197 > 1072, so x becomes 675.
            if (this.horizontalSlideList.isShown()) {
                int pad = DisplayUtil.toPx( this, 5.0F );

                int minX = DisplayUtil.toPx( this, 2.5F );
                int maxX = offset - DisplayUtil.toPx( this, 2.5F );
                pos[0] = anchorXY[0];
                pos[1] = anchorXY[1] - height - pad;

                if (pos[0] < minX) {
                    pos[0] = minX;
                } else if (pos[0] + width > maxX) {
                    pos[0] = maxX - width;
                }
            } else if (this.verticalSlideList.isShown()) {
                int pad = DisplayUtil.toPx( this, 5.0F );
                int pos1[] = new int[2];
                this.verticalSlideList.getLocationOnScreen(pos1);

                int minY =
                        pos1[1];
                int maxY =
                        pos1[1]
                                + this.verticalSlideList.getHeight()
                                - DisplayUtil.toPx( this, 2.5F );
                pos[0] = anchorXY[0] + anchor.getWidth() + pad;
                pos[1] = anchorXY[1];
                if (pos[1] + height > maxY) {
                    pos[1] = maxY - height;
                } else if (pos[1] < minY) {
                    pos[1] = minY;
                }
            }
        } else {
            if (option == 2 || option == 3) {
                if (this.horizontalSlideList.isShown()) {
                    // Options 2 and 3 leave a wider 7.5 dp gap above the anchor than option 0.
                    int margin = DisplayUtil.toPx( this, 7.5F );
                    int minX = DisplayUtil.toPx( this, 2.5F );
                    int maxX = offset - DisplayUtil.toPx( this, 2.5F );
                    pos[0] = anchorXY[0];
                    pos[1] = anchorXY[1] - height - margin;
                    if (pos[0] < minX) {
                        pos[0] = minX;
                    } else if (pos[0] + width > maxX) {
                        pos[0] = maxX - width;
                    }
                } else if (this.verticalSlideList.isShown()) {
                    int pad = DisplayUtil.toPx( this, 5.0F );
                    int pos1[] = new int[2];
                    this.verticalSlideList.getLocationOnScreen(pos1);

                    int minY =
                            pos1[
                                    1];
                    int maxY =
                            pos1[
                                    1]
                                    + this.verticalSlideList.getHeight()
                                    - DisplayUtil.toPx( this, 2.5F );
                    pos[0] = anchorXY[0] + anchor.getWidth() + pad;
                    pos[1] = anchorXY[1];
                    // The top is checked first here, so when the anchor is above the list the
                    // bottom is not re-checked.
                    if (pos[1] < minY) {
                        pos[1] = minY;
                    } else if (pos[1] + height > maxY) {
                        pos[1] = maxY - height;
                    }
                }
            }
        }
    }

    @Override
    protected void loadDocument() {
        actionBar = new DocumentActionBar3( this, E.getEditorType() );
        this.activePanel = ((DocEditFunction) this.docFunction).getPanel();

    }

    /**
     * Null whenever no more popup is showing, since the dismiss listener clears the field.
     */
    public PopupWindow getManageMorePopup() {
        return currentPopup;
    }

    /**
     * Rebuilds the flat master list in place, reusing the same ArrayList. Each master adds one
     * visible row with layoutType 1, then one hidden row for each further layout. Example: masters
     * with 3 and 1 layouts give four rows: (0,1), (0,2 hidden), (0,3 hidden), (1,1). A master
     * reporting 0 or 1 layouts adds only its own row, and a count of 0 masters leaves the list
     * empty.
     */
    public void loadSlideMasterData() {
        AppLog.logDebug("PPTMainFragment", "[getSlideMasterPreData]");
        if (this.slideItems == null) {
            this.slideItems = new ArrayList<SlideItem>();
        } else {
            this.slideItems.clear();
        }
        int masterCount = this.evInterface.IGetPPTMasterCount();

        for (int i = 0; i < masterCount; ++i) {
            // The first argument is taken before add, so it equals this row's index in the list.
            SlideItem item = new SlideItem(this.slideItems.size(), i, false);
            item.layoutType = 1;

            this.slideItems.add(item);

            int numLayout = this.evInterface.IGetPPTLayoutCount(i);
            for (int j = 1; j < numLayout; ++j) {
                item = new SlideItem(this.slideItems.size(), i, true);
                item.layoutType = j + 1;

                this.slideItems.add(item);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && this.popupDismissed
                && this.currentPopup != null
                && this.currentPopup.isShowing()) {
            this.popupDismissed = false;
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Tablets open the page allocation screen with request code 66, passing the engine's current
     * start and end pages; other devices use a dialog. pendingIndex keeps the end page.
     */
    public void startAllocatePage() {
        if (DisplayUtil.isTablet( this.getHostContext() )) {
            EV.SLIDE_SHOW_SETTING settings =
                    this.evInterface.IGetSlideShowSetting();
            this.pendingIndex = settings.nEndpage;
            this.savedStartPage = settings.nStartPage;

            Intent intent = new Intent(this.getActivity(), AllocatePageActivity.class);
            intent.putExtra("START_PAGE", this.savedStartPage);
            intent.putExtra("LAST_PAGE", this.pendingIndex);

            this.startActivityForResult(intent, 66);
        } else {
            this.showDialog2( DialogViewType.ALLOCATE_PAGE, "" );
        }
    }

    @Override
    public void onActivityMessage(
            PhBaseDefine$ActivityMsg eMsg, int nWParam, int nLParam, int _eCmdFunction, int _eCbFctn, Object... ex) {
        // In master mode every insert message is dropped before the switch.
        if (this.inMasterMode) {
            if (eMsg == PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_IMAGE
                    || eMsg == PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_MOVIE
                    || eMsg == PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_GALLERY
                    || eMsg == PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_CAMERA
                    || eMsg == PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_CHART
                    || eMsg == PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_TABLE
                    || eMsg == PhBaseDefine$ActivityMsg.ON_INSERT_BLANK_VIDEO) {
                return;
            }
        }

        switch (eMsg) {
            case ON_LOAD_COMPLETE:
                this.onLoadComplete(nWParam);
                this.loadPreferences();
                this.applySmartGuideSetting();
                break;
            case ON_NEW_DOCUMENT:
                this.onLoadComplete(nWParam);
                break;
            case ON_INSERT_BLANK_IMAGE:
                boolean bTouch = false;
                // A missing, null or non-Boolean first extra is ignored and the touch flag stays
                // false.
                try {
                    bTouch = (Boolean) ex[0];
                } catch (Exception e) {
                }

                this.docFunction.dispatchCommand(PhBaseDefine$CmdType.ACTIVITY_EVENT, eMsg, bTouch);
                break;
            case ON_INSERT_BLANK_MOVIE:
                // Dispatched only in movie screen mode.
                boolean bTouchMovie = false;
                try {
                    bTouchMovie = (Boolean) ex[0];
                } catch (Exception e) {
                }

                if (E.getScreenMode() == 6) {
                    ((DocEditFunction) this.docFunction)
                            .dispatchCommand(PhBaseDefine$CmdType.ACTIVITY_EVENT, eMsg, bTouchMovie, false);
                }
                break;
            case ON_INSERT_BLANK_GALLERY:
                bTouchMovie = false;
                try {
                    bTouchMovie = (Boolean) ex[0];
                } catch (Exception e) {
                }

                ((DocEditFunction) this.docFunction)
                        .dispatchCommand(PhBaseDefine$CmdType.ACTIVITY_EVENT, eMsg, bTouchMovie, false);
                break;
            case ON_INSERT_BLANK_CAMERA:
                bTouchMovie = false;
                try {
                    bTouchMovie = (Boolean) ex[0];
                } catch (Exception e) {
                }

                ((DocEditFunction) this.docFunction)
                        .dispatchCommand(PhBaseDefine$CmdType.ACTIVITY_EVENT, eMsg, bTouchMovie);
                break;
            case ON_INSERT_BLANK_CHART:
                bTouchMovie = false;
                try {
                    bTouchMovie = (Boolean) ex[0];
                } catch (Exception e) {
                }

                ((DocEditFunction) this.docFunction)
                        .dispatchCommand(PhBaseDefine$CmdType.ACTIVITY_EVENT, eMsg, bTouchMovie);
                break;
            case ON_INSERT_BLANK_TABLE:
                bTouchMovie = false;
                try {
                    bTouchMovie = (Boolean) ex[0];
                } catch (Exception e) {
                }

                ((DocEditFunction) this.docFunction)
                        .dispatchCommand(PhBaseDefine$CmdType.ACTIVITY_EVENT, eMsg, bTouchMovie);
                break;
            case ON_INSERT_BLANK_VIDEO:
                bTouchMovie = false;
                try {
                    bTouchMovie = (Boolean) ex[0];
                } catch (Exception e) {
                }

                ((DocEditFunction) this.docFunction)
                        .dispatchCommand(PhBaseDefine$CmdType.ACTIVITY_EVENT, eMsg, bTouchMovie, true);
                break;
            case eOnNewDocument:
            case eOnTemplateDocument:
            case ON_INITIALIZED:
                break;
            case eOnInfraPenDrawing:
                // This message only enables buttons. When nWParam is 1, duplicate and delete keep
                // their current state.
                if (nWParam == 1) {
                    this.addSlideButton.setEnabled(true);
                    this.addSlideView.setEnabled(true);
                } else {
                    this.addSlideButton.setEnabled(true);
                    this.duplicateSlideButton.setEnabled(true);
                    this.addSlideView.setEnabled(true);
                    this.deleteSlideView.setEnabled(true);
                }
                break;
            case eOnSetPAlignEditPanel:
                this.docFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_SETPALIGN, nWParam);
                break;
            case eOnHideEditPanel:
                this.docFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_HIDE, nWParam);
                break;
            case eOnShowEditPanel:
                this.docFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_SHOW, nWParam);
                break;
            case eOnHideComponentEditPanel:
                this.docFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_HIDE_COMPONENT, nWParam);
                break;
            case eOnHidePPTCheckEditPanel:
                this.docFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_HIDE_PPT_CHECK, nWParam);
                break;
            case eOnSetFontSizeEditPanel:
                this.docFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_SETFONTSIZE, nWParam);
                break;
            case eOnLocaleChangedEditPanel:
                this.docFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_ONOCALECHANGED);
                break;
            case eOnSetFontStyleEditPanel:
                this.docFunction.runFunction(PhBaseDefine$CmdFunction.DOC_PANEL_SETFONTSTYLE, nWParam, nLParam);
                break;
            default:
                super.onActivityMessage(eMsg, nWParam, nLParam, _eCmdFunction, _eCbFctn, ex);
        }
    }

    @Override
    public void showSearchDialog(int KeyCode) {
        // These key codes go to the inline menu instead of search; 23 and 24 also pass the gesture
        // state and screen mode. All other codes fall through to the base class.
        switch (KeyCode) {
            case 4:
            case 33:
                this.docFunction.dispatchCommand(PhBaseDefine$CmdType.INLINEMENU_EVENT, KeyCode);
                return;
            case 23:
                this.docFunction.dispatchCommand(
                        PhBaseDefine$CmdType.INLINEMENU_EVENT,
                        23,
                        this.getGestureOwner().getCurrentState(),
                        3,
                        E.getScreenMode());
                return;
            case 24:
                this.docFunction.dispatchCommand(
                        PhBaseDefine$CmdType.INLINEMENU_EVENT,
                        24,
                        this.getGestureOwner().getCurrentState(),
                        3,
                        E.getScreenMode());
                return;
        }

        super.showSearchDialog(KeyCode);
    }

    protected Intent createSlideShowIntent() {
        return new Intent(this.getActivity(), SlideShowActivity.class);
    }

    @Override
    protected void applyResizeResult(Intent data) {
        super.applyResizeResult(data);
        // The result must carry a "type" extra; only "table" forces a page bitmap redraw.
        String string = data.getStringExtra("type");
        if (string.equals("table")) {
            this.evInterface.IEditPageRedrawBitmap();
        }
    }
}
