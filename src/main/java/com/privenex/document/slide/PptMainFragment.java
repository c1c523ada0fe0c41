package com.privenex.document.slide;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import android.widget.ScrollView;
import android.widget.TextView;
import com.privenex.common.event.KeyEventHelper;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.util.UiUtils;
import com.privenex.common.widget.BookmarkNoticeView;
import com.privenex.document.extension.actionbar.ActionBarController;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.slide.dualview.DualViewManager;
import com.privenex.document.slide.view.SlideViewController;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.color.ColorPickerPopup;
import app.ui.AppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PptMainFragment extends EvBaseEditorFragment implements
        ActionBarController.SwipeListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE,
        E.EV_MOVE_TYPE, KeyEventHelper.OnKeyEventListener, View.OnLongClickListener, SlideShowListener, View.OnClickListener
{
    /**
     * Holds the fragment weakly so queued messages cannot keep it alive after it is destroyed.
     * Messages that arrive after it has been collected are dropped without effect.
     */
    private static class FragmentHandler extends Handler
    {
        private final WeakReference<PptMainFragment> mFragemntRef;

        FragmentHandler(PptMainFragment fragment)
        {
            this.mFragemntRef = new WeakReference<PptMainFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            PptMainFragment fragment = this.mFragemntRef.get();
            if ( fragment != null)
                fragment.handleRefreshMessage(msg);
        }
    }

    /**
     * Same weak-reference pattern as FragmentHandler, but routes to handleSettingsMessage.
     */
    private static class ControlMessageHandler extends Handler
    {
        private final WeakReference<PptMainFragment> mFragemntRef;

        private ControlMessageHandler(PptMainFragment fragment)
        {
            this.mFragemntRef = new WeakReference<PptMainFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            PptMainFragment fragment = this.mFragemntRef.get();
            if ( fragment != null)
                fragment.handleSettingsMessage(msg);
        }
    }

    /**
     * Same weak-reference pattern, routing to handlePlaceHolderMessage.
     */
    private static class SlideMessageHandler extends Handler
    {
        private final WeakReference<PptMainFragment> mFragemntRef;

        private SlideMessageHandler(PptMainFragment fragment)
        {
            this.mFragemntRef = new WeakReference<PptMainFragment>(fragment);
        }

        @Override
        public void handleMessage( Message msg )
        {
            PptMainFragment fragment = this.mFragemntRef.get();
            if ( fragment != null )
                fragment.handlePlaceHolderMessage(msg);
        }
    };

    /**
     * Same weak-reference pattern, routing to handleSlideMessage.
     */
    private static class EventMessageHandler extends Handler
    {
        private final WeakReference<PptMainFragment> mFragemntRef;

        EventMessageHandler(PptMainFragment fragment)
        {
            this.mFragemntRef = new WeakReference<PptMainFragment>(fragment);
        }

        @Override
        public void handleMessage( Message message )
        {
            PptMainFragment fragment = this.mFragemntRef.get();
            if ( fragment != null )
                fragment.handleSlideMessage( message );
        }
    }

    /**
     * Keeps the slide note at most 3000 characters unless isTextLimitIgnored() says otherwise. Set
     * enabled to false to let text through untouched.
     */
    public class NoteTextWatcher implements TextWatcher
    {
        public boolean enabled = true;

        @Override
        public void afterTextChanged(Editable editable)
        {
            if (!this.enabled)
                return;
            String text = editable.toString();
            // Cut the note back to the maximum length
            if (text.length() > 3000 && !PptMainFragment.this.isTextLimitIgnored())
            {
                PptMainFragment.this.noteEditText.setText(text.substring(0, 3000));
                // Puts the cursor at the end of the trimmed text. 3000 is always a valid index
                // because the text was just cut to that length.
                PptMainFragment.this.noteEditText.setSelection(3000);
            }
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count)
        {
            // This fires on every change while the text is over the limit, so pasting 3500
            // characters shows the toast before afterTextChanged trims it.
            if (text.length() > 3000 && !PptMainFragment.this.isTextLimitIgnored())
                UiUtils.ToastUtil.show(PptMainFragment.this.getActivity(),
                        String.format(PptMainFragment.this.getString(R.string.fm_err_limit_filelength), Integer.valueOf(3000)));
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }
    }

    /**
     * One row in the slide list. pageIndex and masterIndex are stored exactly as passed. thumbnail
     * stays null until setThumbnail is called.
     */
    public static class SlideItem
    {
        public int masterIndex;
        public int pageIndex;
        public Bitmap thumbnail;
        public boolean hidden = false;
        public int layoutType;

        public SlideItem(int masterIndex, int pageIndex, boolean hidden)
        {
            this.masterIndex = masterIndex;
            this.pageIndex = pageIndex;
            this.hidden = hidden;
        }

        public int getPageIndex()
        {
            return pageIndex;
        }

        public int getLayoutType()
        {
            return layoutType;
        }

        public Bitmap getThumbnail()
        {
            return thumbnail;
        }

        public boolean isHidden()
        {
            return hidden;
        }

        public void setThumbnail(Bitmap thumbnail)
        {
            this.thumbnail = thumbnail;
        }
    }

    public static float SCALE_RATIO = 0.4F;
    private ArrayList<SlideItem> slideItems;
    private BookmarkNoticeView bookmarkNotice;
    private boolean layoutFlag;
    protected Button slideAddButton;
    protected Button primaryButton;
    protected Button secondaryButton;
    protected DualViewManager dualView = null;
    protected ImageButton addSlideButton2 = null;
    protected boolean autoScrollEnabled = true;
    public boolean autoShowOnKeyboard = false;
    protected boolean isManageMenuActive = false;
    private boolean inMasterMode = false;
    private View bottomPanelView = null;
    private LinearLayout slideManageLayout = null;
    private LinearLayout leftPanel = null;
    private LinearLayout bottomContainer = null;
    private View headerView = null;
    private KeyEventHelper eventDispatcher;
    private HorizontalListView horizontalSlideList = null;
    private ListView verticalSlideList = null;
    private SlideDragNDropAdapter slideAdapter = null;
    private FrameLayout noteLayout;
    private PopupWindow currentPopup = null;
    private PopupWindow masterMenuPopup = null;
    private View anchorView = null;
    private int anchorIndex = -1;
    private int anchorX = 0;
    private int anchorY = 0;
    private int currentEventId = 65535;
    private View memoView = null;
    private View popupContentView = null;
    private ExEditText noteEditText = null;
    private TextView pageInfoText = null;
    private TranslateAnimation slideInAnimation2 = null;
    private String currentTitle = null;
    private int thumbnailWidth = 0;
    private int thumbnailHeight = 0;
    private boolean isDragging = false;
    private boolean isCall61Active = false;
    private int firstVisibleIndex = 0;
    private int dragState = 0;
    protected int pageOffset = 0;
    protected int markerType = 0;
    protected int markerThickness = 5;
    protected int markerColor = 0;
    private int penThickness = 5;
    private int highlightThickness = 31;
    private int rulerThickness = 5;
    protected int contentOffsetX = 0;
    protected int contentOffsetY = 0;
    private int currentPage = 1;
    private boolean animationPending = false;
    private boolean popupDismissed = false;
    private boolean isFullScreen = false;
    private boolean isAnimating = false;
    private boolean guidesVisible = true;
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
    private SlideLayoutImageView layoutImageA = null;
    private SlideLayoutImageView layoutImageB = null;
    private SlideLayoutImageView layoutImageC = null;
    private SlideLayoutImageView layoutImageD = null;
    private SlideLayoutImageView layoutImageView = null;
    private SlideLayoutImageView layoutImageF = null;
    private SlideLayoutImageView layoutImageFourth = null;
    private SlideLayoutImageView layoutImageH = null;
    private SlideLayoutImageView layoutImageFifth = null;
    private SlideLayoutImageView layoutImageJ = null;
    private SlideLayoutImageView layoutImageK = null;
    private SlideEffectManager dragDropHelper = new SlideEffectManager();
    public SlideViewController pageViewController = null;
    private TextContentPanel textContentPanel = null;
    private boolean isContentLoaded = false;
    private View.OnKeyListener keyListener = null;
    private Animation.AnimationListener overlayAnimationListener = new Animation.AnimationListener()
    {
        public void onAnimationStart(Animation animation)
        {
        }

        public void onAnimationRepeat(Animation animation)
        {
        }

        public void onAnimationEnd(Animation animation)
        {
            // 8 is View.GONE. The memo view is removed from layout only after its slide-out
            // animation has finished.
            if (PptMainFragment.this.memoView != null)
                PptMainFragment.this.memoView.setVisibility(8);
        }
    };
    private Animation.AnimationListener shadowAnimationListener = new Animation.AnimationListener()
    {
        public void onAnimationStart(Animation animation)
        {
        }

        public void onAnimationRepeat(Animation animation)
        {
        }

        public void onAnimationEnd(Animation animation)
        {
            // Hides the slide management layout (View.GONE) only when the animation ends, so it
            // stays visible while animating.
            if (PptMainFragment.this.slideManageLayout != null)
                PptMainFragment.this.slideManageLayout.setVisibility(8);
        }
    };
    private FragmentHandler screenMessageHandler = new FragmentHandler(this);
    private MasterThumbnailHandler hideHandler = new MasterThumbnailHandler();
    private AutoHideHandler autoHideHandler = new AutoHideHandler();
    private EventMessageHandler messageHandler = new EventMessageHandler(this);
    NoteTextWatcher textWatcher = new NoteTextWatcher();
    protected boolean isTextChanged = false;
    private ControlMessageHandler dialogHandler = new ControlMessageHandler(this);
    private int memoId = -1;
    protected PptMainFragment.SlideMessageHandler messageHandler2 = new PptMainFragment.SlideMessageHandler(this);
    private SlideDragNDropListView.DragNDropListener dragNDropListener = new SlideDragNDropListView.DragNDropListener()
    {
        // The adapter is reordered before the engine, and in master mode slideItems is reordered
        // too, so all three keep the same order.
        public void onDrop(int from, int to)
        {
            AppLog.logDebug("PPTMainFragment", "SlideDragNDropListener.onDrop from:" + from + ", to:" + to);
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter)
            {
                if (!this.canDropAt(to))
                    return;
                if (PptMainFragment.this.inMasterMode)
                    PptMainFragment.this.moveClipboardItem(from, to);
                PptMainFragment.this.slideAdapter.moveItem(from, to);
                // The engine moves the slide one position per call
                EvInterface iSlide;
                // The engine uses 1-based positions, so the dragged slide starts at from + 1. The
                // loop makes one call per step of distance: for from = 5 and to = 2 it calls with
                // i = 6, 5, 4, which is three calls.
                if (to < from)
                {
                    // The page list is fetched again on each step because the previous call has
                    // changed the order.
                    int i = from + 1;
                    while (i > to + 1)
                    {
                        iSlide = PptMainFragment.this.evInterface;
                        if (iSlide != null)
                        {
                            EV.PPTSLIDE_PAGE_LIST list = iSlide.EV().getPptslidePageList();
                            PptMainFragment.this.evInterface.ISlideManage(4, i, 7, 0, 0, list);
                        }
                        --i;
                    }
                }
                else if (to > from)
                {    int i = from + 1;
                    while (i < to + 1)
                    {
                        iSlide = PptMainFragment.this.evInterface;
                        if (iSlide != null)
                        {
                            EV.PPTSLIDE_PAGE_LIST list = iSlide.EV().getPptslidePageList();
                            PptMainFragment.this.evInterface.ISlideManage(3, i, 7, 0, 0, list);
                        }
                        ++i;
                    }
                }
            }
        }

        // Outside master mode every target is allowed. In master mode, position 0 accepts a drop
        // only when the selected item is a master slide.
        private boolean canDropAt(int to)
        {
            return !this.isInMasterMode() || PptMainFragment.this.slideAdapter.getItem(PptMainFragment.this.slideAdapter.getSelectedPosition()).isMasterSlide() || to != 0;
        }

        public void onSelect(View view, int index)
        {
            AppLog.logDebug("PPTMainFragment", "SlideDragNDropListener.onSelect index:" + index);
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter)
            {
                // 0 is View.VISIBLE. An open note is saved before the selection changes, so the
                // text stays with the slide it was typed for.
                if (PptMainFragment.this.memoView.getVisibility() == 0)
                    PptMainFragment.this.saveMemoText();
                // Tapping the slide that is already selected opens its context popup instead of
                // moving. This is skipped while pending tasks are busy.
                if (PptMainFragment.this.slideAdapter.getSelectedPosition() == index)
                {
                    if (PptMainFragment.this.pendingTasks.isBusy())
                        return;
                    if (PptMainFragment.this.inMasterMode)
                        PptMainFragment.this.showSlideItemPopup(view, index);
                    else
                        PptMainFragment.this.showSlideManagePopup(view, index);
                }
                else
                {
                    PptMainFragment.this.slideAdapter.setSelectedPosition(index, true);
                    if (PptMainFragment.this.evInterface != null)
                    {
                        // Adapter positions are 0-based and engine pages are 1-based, so index 0
                        // moves to page 1.
                        EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, index + 1);
                        PptMainFragment.this.showSlideMenu();
                    }
                }
            }
        }

        public void onStartAnimation()
        {
            AppLog.logDebug("PPTMainFragment", "SlideDragNDropListener.onStartAnimation");
            PptMainFragment.this.animationPending = true;
        }

        // An index of -1 means the selection does not change. In that case, a full redraw that was
        // held back during the animation is applied now.
        public void onEndAnimation(int index)
        {
            AppLog.logDebug("PPTMainFragment", "SlideDragNDropListener.onEndAnimation");
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter)
                if (index != -1)
                {
                    PptMainFragment.this.slideAdapter.setSelectedPosition(index, true);
                    if (PptMainFragment.this.evInterface != null)
                        EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, index + 1);
                }
                else if (PptMainFragment.this.autoHideHandler.isDrawAllPending())
                {
                    PptMainFragment.this.slideAdapter.notifyDataSetChanged();
                    AppLog.logDebug("PPTMainFragment", "notifyDataSetChanged");
                }
            // Both flags are cleared on every path, so a deferred redraw never survives past one
            // animation.
            PptMainFragment.this.animationPending = false;
            PptMainFragment.this.autoHideHandler.setDrawAllPending(false);
        }

        // When the last slide is already selected, focus moves to the add-slide view instead of
        // going past the end.
        public void onNext()
        {
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter)
                if (PptMainFragment.this.slideAdapter.getCount() - 1 > PptMainFragment.this.slideAdapter.getSelectedPosition())
                {
                    PptMainFragment.this.slideAdapter.setSelectedPosition(PptMainFragment.this.slideAdapter.getSelectedPosition() + 1, true);
                    AdapterView<ListAdapter> listView = PptMainFragment.this.getActiveListView();
                    if (listView != null)
                        listView.setSelection(PptMainFragment.this.slideAdapter.getSelectedPosition());
                    if (PptMainFragment.this.evInterface != null)
                    {
                        EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, PptMainFragment.this.slideAdapter.getSelectedPosition() + 1);
                        PptMainFragment.this.showSlideMenu();
                    }
                }
                else if (PptMainFragment.this.slideAdapter.getCount() - 1 == PptMainFragment.this.slideAdapter.getSelectedPosition())
                    PptMainFragment.this.addSlideView.requestFocus();
        }

        // When the first slide is selected, focus moves to the action bar. An empty adapter
        // reports no selection change.
        public void onPrevious()
        {
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter)
                if (PptMainFragment.this.slideAdapter.getCount() > 0 && PptMainFragment.this.slideAdapter.getSelectedPosition() > 0)
                {
                    PptMainFragment.this.slideAdapter.setSelectedPosition(PptMainFragment.this.slideAdapter.getSelectedPosition() - 1, true);
                    AdapterView<ListAdapter> listView = PptMainFragment.this.getActiveListView();
                    if (listView != null)
                        listView.setSelection(PptMainFragment.this.slideAdapter.getSelectedPosition());
                    if (PptMainFragment.this.evInterface != null)
                    {
                        EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, PptMainFragment.this.slideAdapter.getSelectedPosition() + 1);
                        PptMainFragment.this.showSlideMenu();
                    }
                }
                else if (PptMainFragment.this.slideAdapter.getSelectedPosition() == 0)
                    PptMainFragment.this.focusActionBar();
        }

        public boolean isInMasterMode()
        {
            return PptMainFragment.this.inMasterMode;
        }

        // Any exception while reading the selected item, for example a stale position, is reported
        // as not hidden.
        public boolean isHiddenItem()
        {
            try
            {
                if (PptMainFragment.this.inMasterMode)
                    return PptMainFragment.this.slideAdapter.getItem(PptMainFragment.this.slideAdapter.getSelectedPosition()).isMasterSlide();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return false;
        }
    };
    private ScrollView layoutPopupScrollView = null;
    private ColorPickerPopup.OnColorSelectedListener backgroundColorListener = new ColorPickerPopup.OnColorSelectedListener()
    {
        public void onColorSelected(int mode, int color)
        {
            // Mode 11 opens a second colour picker (id 101), seeded with the current background of
            // the selected slide. Other modes apply the colour directly.
            if (mode == 11)
            {
                PptMainFragment fragment = PptMainFragment.this;
                int backgradntColor = fragment.evInterface.IGetSlideBackgroundColor(fragment.slideAdapter.getSelectedPosition() + 1);
                fragment.openColorPicker(101, backgradntColor);
            }
            else
                PptMainFragment.this.evInterface.ISetSlideBackgroundColor(color);
            // The popup is dismissed in both branches, so the second picker opens with no slide
            // popup behind it.
            PptMainFragment.this.currentPopup.dismiss();
            PptMainFragment.this.currentPopup = null;
            PptMainFragment.this.popupDismissed = false;
        }
    };
    private View.OnClickListener popupClickListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            // Entries that open another popup (background, layout, more, master more) return early
            // so the current popup is left alone. Every other entry falls through to the dismiss
            // at the end.
            int id = view.getId();
            if (id == R.id.slide_manage_popup_background)
            {
                PptMainFragment.this.showBackgroundColorPopup();
                return;
            }
            if (id == R.id.slide_manage_popup_cut)
            {
                AppLog.logDebug("PPTMainFragment", "Copy : " + (PptMainFragment.this.slideAdapter.getSelectedPosition() + 1));
                int index = PptMainFragment.this.slideAdapter.deleteSelected();
                SlideManagerAPI.getInstance().cutSlide(index + 1);
                PptMainFragment.this.setHidden(false);
            }
            else if (id == R.id.slide_manage_popup_copy)
            {
                AppLog.logDebug("PPTMainFragment", "Copy : " + (PptMainFragment.this.slideAdapter.getSelectedPosition() + 1));
                SlideManagerAPI.getInstance().deleteSlideAt(PptMainFragment.this.slideAdapter.getSelectedPosition() + 1);
                PptMainFragment.this.setHidden(false);
            }
            else if (id == R.id.slide_manage_popup_paste)
            {
                AppLog.logDebug("PPTMainFragment", "Paste : " + (PptMainFragment.this.slideAdapter.getSelectedPosition() + 1));
                SlideManagerAPI.getInstance().closeSlide(PptMainFragment.this.slideAdapter.getSelectedPosition() + 1);
            }
            else if (id == R.id.slide_manage_popup_delete)
            {
                int index = PptMainFragment.this.slideAdapter.deleteSelected();
                SlideManagerAPI.getInstance().setSlideRange(index + 1, PptMainFragment.this.slideAdapter.getSelectedPosition() + 1);
            }
            else if (id == R.id.slide_manage_popup_duplication)
            {
                int position = PptMainFragment.this.slideAdapter.getCurrentPosition();
                SlideManagerAPI.getInstance().setSlideLayout(position + 1, PptMainFragment.this.slideAdapter.getSelectedPosition() + 1);
                PptMainFragment.this.autoHideHandler.onRequestFinished(false);
                PptMainFragment.this.autoHideHandler.requestDelayed(0);
            }
            else if (id == R.id.slide_manage_popup_hide)
            {
                // toggleHideSelected returns the position it changed. The new state is read back
                // from the adapter so the engine receives the same value the list shows.
                int hideIndex = PptMainFragment.this.slideAdapter.toggleHideSelected();
                boolean hidden = PptMainFragment.this.slideAdapter.getItem(hideIndex).isHidden();
                // Toggle the hidden state on the actual slide object
                SlideManagerAPI.getInstance().setSlideHidden(hideIndex + 1, hidden);
                ((DocumentActionBar3) PptMainFragment.this.actionBar).executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
                PptMainFragment.this.autoHideHandler.requestDelayed(0);
                PptMainFragment.this.autoHideHandler.onRequestFinished(false);
            }
            else
            {
                if (id == R.id.slide_manage_popup_layout)
                {
                    // The flag is cleared before the layout popup is built, so the popup always
                    // opens with it false.
                    PptMainFragment.this.layoutFlag = false;
                    PptMainFragment.this.showSlideLayoutPopup();
                    return;
                }
                if (id == R.id.slide_manage_popup_more)
                {
                    PptMainFragment.this.showMoreMenuPopup();
                    return;
                }
                if (id == R.id.slide_master_popup_cut)
                {
                    // The master index and layout number are read at the returned index. The
                    // engine slide index is that index + 1.
                    int index = PptMainFragment.this.slideAdapter.deleteSelected();
                    SlideManagerAPI.getInstance().copySlideRange(index + 1, PptMainFragment.this.getMasterIndexAt(index), PptMainFragment.this.getLayoutNumberAt(index));
                    PptMainFragment.this.setHidden(true);
                    // The master data is reloaded before the list is rebuilt, so setupMasterList
                    // sees the change made by the engine.
                    PptMainFragment.this.loadSlideMasterData();
                    PptMainFragment.this.setupMasterList();
                    PptMainFragment.this.scheduleHide(0);
                }
                else if (id == R.id.slide_master_popup_copy)
                {
                    SlideManagerAPI api = SlideManagerAPI.getInstance();
                    int slideIndex = PptMainFragment.this.slideAdapter.getSelectedPosition() + 1;
                    PptMainFragment fragment = PptMainFragment.this;
                    int masterIndex = fragment.getMasterIndexAt(fragment.slideAdapter.getSelectedPosition());
                    PptMainFragment other = PptMainFragment.this;
                    api.moveSlideRange(slideIndex, masterIndex, other.getLayoutNumberAt(other.slideAdapter.getSelectedPosition()));
                    PptMainFragment.this.setHidden(true);
                }
                else if (id == R.id.slide_master_popup_paste)
                {
                    // The adapter row is inserted first, so the selected position used below is
                    // the one the new row takes.
                    PptMainFragment.this.slideAdapter.insertAfterSelected();
                    SlideManagerAPI api = SlideManagerAPI.getInstance();
                    int slideIndex = PptMainFragment.this.slideAdapter.getSelectedPosition() + 1;
                    PptMainFragment fragment = PptMainFragment.this;
                    int masterIndex = fragment.getMasterIndexAt(fragment.slideAdapter.getSelectedPosition());
                    PptMainFragment other = PptMainFragment.this;
                    api.duplicateSlides(slideIndex, masterIndex, other.getLayoutNumberAt(other.slideAdapter.getSelectedPosition()));
                    PptMainFragment.this.loadSlideMasterData();
                    PptMainFragment.this.setupMasterList();
                    PptMainFragment.this.scheduleHide(0);
                }
                else if (id == R.id.slide_master_popup_delete)
                {
                    int selectedIndex = PptMainFragment.this.slideAdapter.getSelectedPosition();
                    // A hidden item is removed as a single entry. Otherwise removeSlideItemsAt and
                    // deleteMasterSlides remove the master's group of entries.
                    if (PptMainFragment.this.isSlideHidden(selectedIndex))
                    {
                        PptMainFragment.this.removeSlideItem(selectedIndex);
                        PptMainFragment.this.slideAdapter.deleteSelected();
                        SlideManagerAPI.getInstance().pasteSlide();
                    }
                    else
                    {
                        PptMainFragment.this.removeSlideItemsAt(selectedIndex);
                        PptMainFragment.this.slideAdapter.deleteMasterSlides();
                        SlideManagerAPI.getInstance().clearSlideSelection();
                    }
                }
                else if (id == R.id.slide_master_popup_master_layout)
                    PptMainFragment.this.showMasterElementDialog();
                else if (id == R.id.slide_master_popup_object_insert)
                    PptMainFragment.this.showInsertObjectDialog();
                else if (id == R.id.slide_master_popup_more)
                {
                    PptMainFragment.this.showMasterMorePopup();
                    return;
                }
            }
            // Reached only by entries that did not return early, so each of these actions closes
            // the popup.
            PptMainFragment.this.currentPopup.dismiss();
            PptMainFragment.this.currentPopup = null;
            PptMainFragment.this.popupDismissed = false;
            int viewId = view.getId();
            // Only actions that change the slide list reset the anchor. Paste, layout and the
            // master entries keep it.
            if (viewId == R.id.slide_manage_popup_cut || viewId == R.id.slide_manage_popup_copy || viewId == R.id.slide_manage_popup_delete || viewId == R.id.slide_manage_popup_duplication || viewId == R.id.slide_manage_popup_hide)
                PptMainFragment.this.resetPopupAnchor();
        }
    };
    private List<LayoutAdapter> layoutAdapters = new ArrayList<LayoutAdapter>();
    private boolean needsRefresh = false;
    private boolean isSlideVisible = true;

    /**
     * Nothing happens unless the list, adapter, engine and handler are all present.
     */
    private void refreshAdapter(AdapterView<ListAdapter> pager)
    {
        if (pager != null && this.slideAdapter != null && this.evInterface != null && this.messageHandler != null && this.slideAdapter instanceof SlideDragNDropAdapter)
        {
            // The selection is reapplied with false before setAdapter, and the list's selected
            // item is set again afterwards, so the highlighted row matches the adapter.
            this.slideAdapter.setSelectedPosition(this.slideAdapter.getSelectedPosition(), false);
            pager.setAdapter(this.slideAdapter);
            if (pager instanceof SlideDragNDropListView)
                ((SlideDragNDropListView) pager).setSelectedItem(this.slideAdapter.getSelectedPosition());
            else if (pager instanceof HorizontalListView)
                ((SlideDragNDropHorizontalListView) pager).setSelectedItem(this.slideAdapter.getSelectedPosition());
        }
    }

    /**
     * Moves one entry the same way the adapter does. For [a, b, c, d, e] with from = 1 and to = 3,
     * b is removed and inserted at index 3 of the shorter list, giving [a, c, d, b, e], with b at
     * index to.
     */
    private void moveClipboardItem(int from, int to)
    {
        if (this.slideItems != null)
        {
            SlideItem moved = this.slideItems.remove(from);
            this.slideItems.add(to, moved);
        }
    }

    /**
     * The target position depends on the engine version. With position = 2, version 5 gives 3 and
     * any other version gives 4. The slide is placed relative to the selected slide, passed
     * 1-based.
     */
    private void insertSlide(int layout, int position)
    {
        int target;
        if (E.getEngineVersion() == 5)
            target = position + 1;
        else
            target = position + 2;

        EV.PPTSLIDE_PAGE_LIST list = this.evInterface.EV().getPptslidePageList();
        this.evInterface.ISlideManage(1, this.slideAdapter.getSelectedPosition() + 1, 0, layout, target, list);

        // Auto-hide is cancelled and popups are closed after the insert, so no popup still points
        // at the old list.
        this.cancelAutoHide();
        this.dismissPopups();
    }

    /**
     * Only portrait orientation switches modes. In landscape this does nothing and isFullScreen
     * stays as it was.
     */
    private void toggleScreenMode()
    {
        if (this.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
        {
            if (this.isFullScreen)
            {
                // isFullScreen changes only together with the ISetScreenMode call, so the flag
                // matches the last mode sent.
                this.evInterface.ISetScreenMode(1);
                this.isFullScreen = false;
            }
            else
            {
                this.evInterface.ISetScreenMode(0);
                this.isFullScreen = true;
            }
        }
    }

    /**
     * Uses the same version-dependent offset as insertSlide: for to = 2 the target is 3 on engine
     * version 5 and 4 otherwise.
     */
    private void copySlideTo(int from, int to)
    {
        int target;
        if (E.getEngineVersion() == 5)
            target = to + 1;
        else
            target = to + 2;

        EV.PPTSLIDE_PAGE_LIST list = this.evInterface.EV().getPptslidePageList();
        this.evInterface.ISlideManage(6, this.slideAdapter.getSelectedPosition() + 1, 0, from, target, list);
        this.dismissPopups();
    }

    private boolean isEditingMasterSlides()
    {
        return this.closeFloatingPanel();
    }
}
