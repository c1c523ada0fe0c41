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
import com.privenex.common.widget.BookmarkNoticeView;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.slide.dualview.DualViewManager;
import com.privenex.document.word.trace.FootnoteEditor;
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
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import app.fileutil.MediaUtils;
import app.core.util.DisplayUtil;
import com.privenex.common.dialog.DialogThemes;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.message.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.util.TouchTextHelper;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.SelectionDialog;
import com.privenex.porting.B2BConfig;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Toast;
import app.fileutil.MediaUtils.FeatureFlags;
import app.core.util.TextInputHelper;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.common.SymbolGridView;
import com.privenex.polarisoffice6.common.SuggestionView;
import android.view.ViewGroup;
import com.privenex.polarisoffice6.common.color.ColorPickerView;
import com.privenex.polarisoffice6.common.view.InlineContextPopup;
import com.privenex.polarisoffice6.common.view.SlideInlineContextPopup;
import android.graphics.Point;
import android.view.MotionEvent;
import com.privenex.document.baseframe.controller.DocumentController;
import com.privenex.document.command.DocEditFunction;
import com.privenex.document.command.layout.DocumentCloser;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.slide.dualview.SlideShowChoiceAdapter;
import com.privenex.engine.api.property.ShapePropertyAPI;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.office.docview.EvBaseView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import com.privenex.office.helper.ViewInflaterHelper;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.common.VideoFrameLayout;
import com.privenex.sdk.SdkConfig;
import app.core.util.KeyboardUtil;
import android.app.Activity;
import app.core.util.TooltipHelper;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.office.PhBaseDefine;
import android.content.Context;
import android.widget.BaseAdapter;
import com.privenex.document.slide.dualview.DualViewActivity;
import com.privenex.office.LocalDocumentView;


/**
 * The interfaces make the fragment the engine's slide-editor listener, the scroll listener of both
 * slide lists, and the click, long-click and key target of the panel buttons. UI steps that must
 * wait until the current event finishes are posted to the nested Handler classes below, which run
 * on the looper of the thread that created the fragment.
 */
public class PptMainFragment extends EvBaseEditorFragment implements
        DocumentActionBar2.SwipeListener, EvListener.PptEditorListener, AbsListView.OnScrollListener, E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE,
        E.EV_MOVE_TYPE, KeyEventHelper.OnKeyEventListener, View.OnLongClickListener, SlideShowListener, View.OnClickListener
{
    /**
     * Forwards refresh messages to handleRefreshMessage; postDelayedUpdate sends code 0 to it
     * after 200 ms. The fragment is held only weakly, so a message still queued after the fragment
     * is gone is dropped and does not keep the fragment in memory.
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
     * Receives the view options dialog's answer (message 48, wired up in showMemoDialog) and hands
     * it to handleSettingsMessage. Like the other handlers it reaches the fragment through a weak
     * reference and drops the message once the fragment has been collected.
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
     * Turns the row picked in showInsertObjectDialog, posted as msg.what from 0 to 4, into a
     * placeholder insertion through handlePlaceHolderMessage.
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
     * Backs messageHandler, which carries the UI steps of handleSlideMessage (codes 1 to 6) and
     * several posted runnables. onDestroy sets messageHandler to null, and refreshAdapter checks
     * for that before it binds a list.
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
     * Holds the slide note to 3000 characters while it is edited. loadMemoText turns enabled off
     * around its own setText, so loading a stored note neither cuts it nor shows the toast.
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
            if (text.length() > 3000 && !PptMainFragment.this.isViewMode())
            {
                PptMainFragment.this.noteEditText.setText(text.substring(0, 3000));
                PptMainFragment.this.noteEditText.setSelection(3000);
            }
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count)
        {
            // Runs on every change while the text is over the limit in edit mode, so the toast
            // appears before afterTextChanged cuts the text back.
            if (text.length() > 3000 && !PptMainFragment.this.isViewMode())
                ToastManager.instance.showText(PptMainFragment.this.getActivity(),
                        String.format(PptMainFragment.this.getString(R.string.fm_err_limit_filelength), Integer.valueOf(3000)));
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }
    }

    /**
     * One row of the master list model. masterIndex is the row's position in slideItems when
     * loadSlideMasterData built it, and pageIndex is the number of the master the row belongs to.
     * hidden is false for a master's own row and true for each of its layout rows. layoutType is 1
     * for the master row and 2, 3, and so on for its layouts. thumbnail is the bitmap the engine
     * draws into through OnPptGetMasterLayoutBitmap, which LayoutAdapter shows.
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

    /**
     * Scale factor sent with the thumbnail width and height on every ISlideObjStartEx call, in the
     * handler loop and in canRequestThumbnail.
     */
    public static float SCALE_RATIO = 0.4F;
    /**
     * The master list model, rebuilt in place by loadSlideMasterData. getMasterIndexAt,
     * getLayoutNumberAt, slidePositionFor and isSlideHidden all read it by row position, so it
     * must stay row for row in line with the master list adapter; moveClipboardItem and the master
     * delete branches keep it that way.
     */
    private ArrayList<SlideItem> slideItems;
    private BookmarkNoticeView bookmarkNotice;
    /**
     * Cleared by the layout button of the manage popup just before showSlideLayoutPopup opens.
     */
    private boolean layoutFlag;
    protected Button slideAddButton;
    protected Button primaryButton;
    protected Button secondaryButton;
    protected DualViewManager dualView = null;
    protected ImageButton openCloseButton = null;
    /**
     * True while the slide panel may open by itself. closeSlideManageMenu(true, ...) clears it
     * when the user closes the panel, showSlideMenu returns early while it is false, and
     * isSlideManageShown reports it.
     */
    protected boolean autoScrollEnabled = true;
    /**
     * Read for one B2BConfig.company value only: it decides whether the lists reopen after the
     * keyboard and in landscape.
     */
    public boolean autoShowOnKeyboard = false;
    /**
     * Set by onLayoutChanged when the portrait space below the view gets too small; the delayed
     * runnable there acts only while it is still true, and closing the panel or hiding the open
     * button clears it.
     */
    protected boolean isManageMenuActive = false;
    /**
     * True while the lists show masters and layouts instead of slides. It decides which thumbnail
     * handler runs, which popup a tap opens and which adapter the bitmap callbacks update.
     */
    private boolean inMasterMode = false;
    private View bottomPanelView = null;
    private LinearLayout slideManageLayout = null;
    private LinearLayout leftPanel = null;
    private LinearLayout bottomContainer = null;
    private View headerView = null;
    private KeyEventHelper eventDispatcher;
    /**
     * Portrait strip inside bottomPanelView. applyPaperLayout and enableDragNDrop cast it to
     * SlideDragNDropHorizontalListView, so the inflated layout must supply that subclass.
     */
    private HorizontalListView horizontalSlideList = null;
    /**
     * Landscape column inside headerView, cast to SlideDragNDropListView the same way.
     */
    private ListView verticalSlideList = null;
    private SlideDragNDropAdapter slideAdapter = null;
    private FrameLayout noteLayout;
    /**
     * The one slide popup shown at a time (manage, more, master, colour, layout or slide-show
     * start). Each popup's dismiss listener sets it back to null, and several show methods return
     * early while it is still set.
     */
    private PopupWindow currentPopup = null;
    /**
     * Layout picker opened by toggleLayoutPopup; calling the toggle again while it is showing
     * closes it.
     */
    private PopupWindow masterMenuPopup = null;
    /**
     * The row view and position the last slide popup was opened for, and that row's window
     * coordinates at the time. The more, colour and master-more popups reopen at this same anchor,
     * and calculatePopupPosition reads the stored coordinates instead of the view's current
     * position. resetPopupAnchor clears all four.
     */
    private View anchorView = null;
    private int anchorIndex = -1;
    private int anchorX = 0;
    private int anchorY = 0;
    /**
     * Last draw call id reported to onDrawBitmap; id 46 never overwrites it. canRequestThumbnail
     * refuses or redirects requests for some ids, and the starting value 65535 matches none of
     * them.
     */
    private int currentEventId = 65535;
    private View memoView = null;
    private View popupContentView = null;
    private ExEditText noteEditText = null;
    private TextView pageInfoText = null;
    private TranslateAnimation headerSlideInAnimation = null;
    private String currentTitle = null;
    private int thumbnailWidth = 0;
    private int thumbnailHeight = 0;
    /**
     * onDrawBitmap sets this for call id 26 and isCall61Active for id 61, clearing both for any
     * other id; while either is set canRequestThumbnail refuses.
     */
    private boolean isDragging = false;
    private boolean isCall61Active = false;
    /**
     * Row where findNextModifiedPosition resumes its scan; it goes back to 0 when a scan finds
     * nothing.
     */
    private int firstVisibleIndex = 0;
    /**
     * Last scroll state seen by onScrollStateChanged. A non-idle value blocks thumbnail requests
     * unless a popup is showing; applyOrientation2 resets it to 0 for landscape.
     */
    private int dragState = 0;
    /**
     * Holds the slide-show pointer colour: resetMarkerDefaults and the request 11 result set it,
     * and putMarkerExtras sends it as POINTER_COLOR.
     */
    protected int pageOffset = 0;
    protected int markerType = 0;
    protected int markerThickness = 5;
    protected int markerColor = 0;
    private int penThickness = 5;
    private int highlightThickness = 31;
    private int rulerThickness = 5;
    /**
     * openDualViewActivity reads these to choose the output extras: a non-zero X sets the HDMI
     * flag; otherwise a non-zero Y sets the wireless display flag and broadcasts the resolution.
     */
    protected int contentOffsetX = 0;
    protected int contentOffsetY = 0;
    private int currentPage = 1;
    /**
     * True from onStartAnimation until onEndAnimation of a list drag animation.
     */
    private boolean animationPending = false;
    /**
     * The layout and slide-show popups' dismiss listeners set it to true, and most other paths set
     * it to false. dispatchTouchEvent swallows one ACTION_DOWN while it is true and currentPopup
     * is still showing.
     */
    private boolean popupDismissed = false;
    /**
     * Portrait-only flag read by isPlaying and applyPendingOrientation; toggleScreenMode sets
     * screen mode 0 when turning it on and 1 when turning it off.
     */
    private boolean isFullScreen = false;
    private boolean isAnimating = false;
    private boolean guidesVisible = true;
    private ImageView addSlideButton = null;
    private ImageView duplicateSlideButton = null;
    private ImageView addSlideView = null;
    private ImageView deleteSlideView = null;
    private AlertDialog confirmDialog = null;
    /**
     * Decides whether the paste button stays in the slide manage popup; only setHidden writes it.
     */
    private boolean canPaste = false;
    /**
     * The engine's continuous-page flag, saved before the animation, transition or slide-show
     * screens open. The matching result branch restores the screen mode from it and then sets it
     * back to 0.
     */
    protected int continuePageView = 0;
    /**
     * Range that setSlideShowRange last sent to the engine; a request for the whole show stores 1
     * and the page count.
     */
    private int lastIndex = -1;
    private int lastPageNum = -1;
    /**
     * Start and end pages read by startAllocatePage and sent to the allocate page screen as
     * START_PAGE and LAST_PAGE.
     */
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
    /**
     * Shows, fills and hides the note panel; onActivityCreated builds it and switches it to
     * compact mode on phones.
     */
    public FootnoteEditor pageViewController = null;
    private TextContentPanel textContentPanel = null;
    /**
     * Set when a range comes back from the allocate page screen in dual view mode, so the choice
     * dialog that follows keeps that range instead of resetting it; the dialog clears the flag
     * after one use.
     */
    private boolean isContentLoaded = false;
    private View.OnKeyListener keyListener = null;
    /**
     * hideMemoView attaches this to slideOutAnimation. closeSlideManageMenu attaches
     * shadowAnimationListener to the same animation object, and setAnimationListener replaces the
     * previous listener, so only the one set last runs.
     */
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
            // The memo view is removed from layout only after its slide-out
            // animation has finished.
            if (PptMainFragment.this.memoView != null)
                PptMainFragment.this.memoView.setVisibility(View.GONE);
        }
    };
    /**
     * Attached by closeSlideManageMenu for an animated close: the panel keeps its place in the
     * layout during the slide-out and is set to GONE only when the animation ends.
     */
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
            if (PptMainFragment.this.slideManageLayout != null)
                PptMainFragment.this.slideManageLayout.setVisibility(View.GONE);
        }
    };
    /**
     * Delivers the delayed refresh from postDelayedUpdate.
     */
    private FragmentHandler screenMessageHandler = new FragmentHandler(this);
    /**
     * Walks the master and layout thumbnails one row at a time.
     */
    private MasterThumbnailHandler hideHandler = new MasterThumbnailHandler();
    /**
     * Requests slide thumbnails one page at a time.
     */
    private AutoHideHandler autoHideHandler = new AutoHideHandler();
    private EventMessageHandler messageHandler = new EventMessageHandler(this);
    NoteTextWatcher textWatcher = new NoteTextWatcher();
    /**
     * Read by the delayed runnable in onLayoutChanged: while true it turns auto show back on once
     * and clears itself.
     */
    protected boolean isTextChanged = false;
    private ControlMessageHandler dialogHandler = new ControlMessageHandler(this);
    /**
     * Id of the memo opened by showMemoPanel; the assignment inside the if sets it, and -1 means
     * there is none.
     */
    private int memoId = -1;
    protected PptMainFragment.SlideMessageHandler messageHandler2 = new PptMainFragment.SlideMessageHandler(this);
    /**
     * Shared by both lists. Each callback first checks slideAdapter's type, so after releaseViews
     * has cleared the adapter the callbacks do nothing.
     */
    private SlideDragNDropListView.DragNDropListener dragNDropListener = new SlideDragNDropListView.DragNDropListener()
    {
        public void onDrop(int from, int to)
        {
            AppLog.logDebug("PPTMainFragment", "SlideDragNDropListener.onDrop from:" + from + ", to:" + to);
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter)
            {
                if (!this.canDropAt(to))
                    return;
                // In master mode the model row moves with the adapter row, so position lookups
                // stay in line.
                if (PptMainFragment.this.inMasterMode)
                    PptMainFragment.this.moveClipboardItem(from, to);
                PptMainFragment.this.slideAdapter.moveItem(from, to);
                // The engine moves the slide one position per call
                EvInterface iSlide;
                // The engine counts pages from 1 and needs one call per step, |to - from| calls in
                // all. Example with 0-based rows: from 4 to 1, the first loop passes pages 5, 4
                // and 3 with code 4; from 1 to 4, the second passes 2, 3 and 4 with code 3. The
                // page list is fetched again before every call. If evInterface is null, the
                // adapter has moved but the engine has not.
                if (to < from)
                {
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

        // A drop is refused only in master mode when the target is row 0 and the selected adapter
        // item's isVisible() is false; every other drop is allowed.
        private boolean canDropAt(int to)
        {
            return !this.isInMasterMode() || PptMainFragment.this.slideAdapter.getItem(PptMainFragment.this.slideAdapter.getSelectedPosition()).isVisible() || to != 0;
        }

        // A tap on the row that is already selected opens that row's popup (master or slide
        // manage), except while the document is saving. A tap on any other row selects it, moves
        // the engine to that page (row + 1) and brings the slide list back.
        public void onSelect(View view, int index)
        {
            AppLog.logDebug("PPTMainFragment", "SlideDragNDropListener.onSelect index:" + index);
            if (PptMainFragment.this.slideAdapter instanceof SlideDragNDropAdapter)
            {
                // An open note is saved before the selection changes, so the
                // text stays with the slide it was typed for.
                if (PptMainFragment.this.memoView.getVisibility() == View.VISIBLE)
                    PptMainFragment.this.saveMemoText();
                // The open popup is tied to the row it was opened for through the stored anchor.
                if (PptMainFragment.this.slideAdapter.getSelectedPosition() == index)
                {
                    if (PptMainFragment.this.docInfo.isSaving())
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

        // The else-if belongs to the inner index check. With no target row, the adapter refreshes
        // only when a draw-all was pending, and the two resets at the end run after every
        // animation, whatever the adapter is.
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
                else if (PptMainFragment.this.autoHideHandler.isDrawAllThumbnail())
                {
                    PptMainFragment.this.slideAdapter.notifyDataSetChanged();
                    AppLog.logDebug("PPTMainFragment", "notifyDataSetChanged");
                }
            PptMainFragment.this.animationPending = false;
            PptMainFragment.this.autoHideHandler.setDrawAllPending(false);
        }

        // Moves the selection one row down, scrolls the active list and moves the engine there. On
        // the last row focus passes to addSlideView instead. Example: with 5 rows and row 3
        // selected, row 4 (page 5) is selected; with row 4 selected only the focus moves. The
        // else-if belongs to the inner check.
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

        // Mirror of onNext: at row 0 focus goes to the action bar instead.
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

        // Reports the selected adapter item's isVisible() in master mode and false otherwise; an
        // exception from the lookup is printed and also gives false.
        public boolean isHiddenItem()
        {
            try
            {
                if (PptMainFragment.this.inMasterMode)
                    return PptMainFragment.this.slideAdapter.getItem(PptMainFragment.this.slideAdapter.getSelectedPosition()).isVisible();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return false;
        }
    };
    private ScrollView layoutPopupScrollView = null;
    /**
     * Mode 11 hands over to the full colour picker, seeded with the selected slide's current
     * background (page row + 1). Its pick comes back as request 21 with type 101, which
     * onActivityResult applies. Any other mode applies color at once. Either way the palette popup
     * then closes.
     */
    private ColorPickerPopup.OnColorSelectedListener backgroundColorListener = new ColorPickerPopup.OnColorSelectedListener()
    {
        public void onColorSelected(int mode, int color)
        {
            if (mode == 11)
            {
                PptMainFragment fragment = PptMainFragment.this;
                int backgradntColor = fragment.evInterface.IGetSlideBackgroundColor(fragment.slideAdapter.getSelectedPosition() + 1);
                fragment.openColorPicker(101, backgradntColor);
            }
            else
                PptMainFragment.this.evInterface.ISetSlideBackgroundColor(color);
            PptMainFragment.this.currentPopup.dismiss();
            PptMainFragment.this.currentPopup = null;
            PptMainFragment.this.popupDismissed = false;
        }
    };
    /**
     * One handler for every button of the manage, more, master and master-more popups, chosen by
     * view id. Buttons that open another popup (background, layout, more, master more) return
     * early, because the replacement is now currentPopup and the shared dismiss at the end would
     * close it. Every other branch falls through to close the popup.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            int id = view.getId();
            if (id == R.id.slide_manage_popup_background)
            {
                PptMainFragment.this.showBackgroundColorPopup();
                return;
            }
            if (id == R.id.slide_manage_popup_cut)
            {
                AppLog.logDebug("PPTMainFragment", "Copy : " + (PptMainFragment.this.slideAdapter.getSelectedPosition() + 1));
                // The adapter removes the selected row first and returns its index, which goes to
                // the engine as a 1-based number.
                int index = PptMainFragment.this.slideAdapter.deleteSelected();
                SlideManagerAPI.getInstance().setSlideIndex(index + 1);
                // Turns paste on for the next manage popup.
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
                // After the engine call the slide thumbnail request restarts at once, so the new
                // row gets its picture.
                int position = PptMainFragment.this.slideAdapter.getCurrentPosition();
                SlideManagerAPI.getInstance().setSlideLayout(position + 1, PptMainFragment.this.slideAdapter.getSelectedPosition() + 1);
                PptMainFragment.this.autoHideHandler.onRequestFinished(false);
                PptMainFragment.this.autoHideHandler.requestDelayed(0);
            }
            else if (id == R.id.slide_manage_popup_hide)
            {
                // The adapter flips the selected row and returns its index; the new state is read
                // back from the adapter so the engine gets the same value.
                int hideIndex = PptMainFragment.this.slideAdapter.toggleHideSelected();
                boolean hidden = PptMainFragment.this.slideAdapter.getItem(hideIndex).isHidden();
                // Toggle the hidden state on the actual slide object
                SlideManagerAPI.getInstance().setSlideHidden(hideIndex + 1, hidden);
                // Refreshes the action bar, which can depend on the hidden state.
                PptMainFragment.this.actionBar.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR);
                PptMainFragment.this.autoHideHandler.requestDelayed(0);
                PptMainFragment.this.autoHideHandler.onRequestFinished(false);
            }
            else
            {
                if (id == R.id.slide_manage_popup_layout)
                {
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
                    int index = PptMainFragment.this.slideAdapter.deleteSelected();
                    SlideManagerAPI.getInstance().copySlideRange(index + 1, PptMainFragment.this.getMasterIndexAt(index), PptMainFragment.this.getLayoutNumberAt(index));
                    PptMainFragment.this.setHidden(true);
                    // A structural change to the masters rebuilds the model and the list, then
                    // restarts the master thumbnail walk from row 0.
                    PptMainFragment.this.loadSlideMasterData();
                    PptMainFragment.this.setupMasterList();
                    PptMainFragment.this.scheduleHide(0);
                }
                else if (id == R.id.slide_master_popup_copy)
                {
                    SlideManagerAPI api = SlideManagerAPI.getInstance();
                    // Master and layout numbers for the engine come from the model row at the
                    // selected position.
                    int slideIndex = PptMainFragment.this.slideAdapter.getSelectedPosition() + 1;
                    PptMainFragment fragment = PptMainFragment.this;
                    int masterIndex = fragment.getMasterIndexAt(fragment.slideAdapter.getSelectedPosition());
                    PptMainFragment other = PptMainFragment.this;
                    api.moveSlideRange(slideIndex, masterIndex, other.getLayoutNumberAt(other.slideAdapter.getSelectedPosition()));
                    PptMainFragment.this.setHidden(true);
                }
                else if (id == R.id.slide_master_popup_paste)
                {
                    // The adapter gains its row before the model is rebuilt, and the list is
                    // rebuilt after both.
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
                    // The position is read before the adapter changes its selection. A layout row
                    // is removed alone; a master row takes all its layout rows with it, and
                    // removeSlideItemsAt renumbers the masters that follow.
                    int selectedIndex = PptMainFragment.this.slideAdapter.getSelectedPosition();
                    if (PptMainFragment.this.isSlideHidden(selectedIndex))
                    {
                        PptMainFragment.this.removeSlideItemAt(selectedIndex);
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
            PptMainFragment.this.currentPopup.dismiss();
            PptMainFragment.this.currentPopup = null;
            PptMainFragment.this.popupDismissed = false;
            // Only the slide manage actions forget the anchor; master actions keep it.
            int viewId = view.getId();
            if (viewId == R.id.slide_manage_popup_cut || viewId == R.id.slide_manage_popup_copy || viewId == R.id.slide_manage_popup_delete || viewId == R.id.slide_manage_popup_duplication || viewId == R.id.slide_manage_popup_hide)
                PptMainFragment.this.resetPopupAnchor();
        }
    };
    private List<LayoutAdapter> layoutAdapters = new ArrayList<LayoutAdapter>();
    private boolean needsRefresh = false;
    private boolean isSlideVisible = true;

    /**
     * Sets slideAdapter on the given list again and marks the selected row on it, so the list
     * rebuilds its rows from the adapter. Does nothing when the list, adapter or engine is
     * missing, or after onDestroy has cleared messageHandler.
     */
    private void refreshAdapter(AdapterView<ListAdapter> pager)
    {
        if (pager != null && this.slideAdapter != null && this.evInterface != null && this.messageHandler != null && this.slideAdapter instanceof SlideDragNDropAdapter)
        {
            this.slideAdapter.setSelectedPosition(this.slideAdapter.getSelectedPosition(), false);
            pager.setAdapter(this.slideAdapter);
            if (pager instanceof SlideDragNDropListView)
                ((SlideDragNDropListView) pager).setSelectedItem(this.slideAdapter.getSelectedPosition());
            else if (pager instanceof HorizontalListView)
                ((SlideDragNDropHorizontalListView) pager).setSelectedItem(this.slideAdapter.getSelectedPosition());
        }
    }

    /**
     * Removing a row shifts the rows after it, so inserting at to puts the row at the drop
     * target's final place. Example: rows A B C D, moving from 1 to 3, gives A C D B.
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
     * Called from the layout picker grid, with layout the master index found by indexOfAdapter and
     * position the tapped cell. The target is position + 1 when E.getEngineVersion() is 5 and
     * position + 2 otherwise: for the first cell, 1 or 2. Afterwards the slide thumbnail request
     * restarts at once and all popups close.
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

        this.cancelAutoHide();
        this.dismissPopups();
    }

    /**
     * Only works in portrait; in landscape neither the flag nor the engine changes.
     */
    private void toggleScreenMode()
    {
        if (this.getOrientation() == Configuration.ORIENTATION_PORTRAIT)
        {
            if (this.isFullScreen)
            {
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
     * Uses the same target rule as insertSlide. It is called from showSlideLayoutPopup's grid with
     * code 6 and the master index as the fourth argument; afterwards only the popups close and the
     * thumbnails are not requested again.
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

    /**
     * Returns closeFloatingPanel's result, true when a note that was showing has just been hidden;
     * handleBackAction takes that as the back press being handled.
     */
    private boolean isEditingMasterSlides()
    {
        return this.closeFloatingPanel();
    }
	
	
	private View bottomLayout = null;
	private LinearLayout addSlideLayout = null;
	private LinearLayout addMasterLayout = null;
	
	
	private PopupWindow mSlideMenuPopupWindow = null;
	private PopupWindow mSlideListPopupWindow = null;
	private View memoBarLayout = null;
	private String strMemo = null;
	private boolean bSmartGuide = true;
	private int nPasteSlideIdx = -1;
	
	/**
	 * Sends the paper direction to the adapter and both lists first. Only portrait paper
	 * (isSlideVisible false) resizes: the portrait panel to full width by 126.66 dp, the button
	 * column to 40 by 126.66 dp, the landscape column to 106 dp wide, and the master button row to
	 * 106 by 39.5 dp. Landscape paper keeps the 100 dp panel and the 130 dp column set in
	 * onActivityCreated. Both lists must be the drag-and-drop subclasses, or the casts throw.
	 */
	private void applyPaperLayout()
	{
		slideAdapter.setLandscape(isSlideVisible);
		((SlideDragNDropHorizontalListView)horizontalSlideList).setPaperDirection(isSlideVisible);
		((SlideDragNDropListView)verticalSlideList).setPaperDirection(isSlideVisible);
		horizontalSlideList.updateLayout(false, isSlideVisible, false);
		
		int bottomPanelWidth = 0;
		int bottomPanelHeight = 0;
		int slideManageWidth = 0;
		int slideManageHeight = 0;
		int headerButtonWidth = 0;
		int headerButtonHeight = 0;
		
		if(!isSlideVisible)
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)bottomLayout.getLayoutParams();
			
			bottomPanelWidth = LinearLayout.LayoutParams.MATCH_PARENT;
			bottomPanelHeight = DisplayUtil.dpToPx(getActivity(), 126.66f);
			
			params.width = bottomPanelWidth;
			params.height = bottomPanelHeight;
			bottomLayout.setLayoutParams(params);
			
			params = (LinearLayout.LayoutParams)leftPanel.getLayoutParams();
			
			slideManageWidth = DisplayUtil.dpToPx(getActivity(), 40.0f);
			slideManageHeight = DisplayUtil.dpToPx(getActivity(), 126.66f);
			
			params.width = slideManageWidth;
			params.height = slideManageHeight;
			leftPanel.setLayoutParams(params);
			
			RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams)headerView.getLayoutParams();
						
			headerButtonWidth = DisplayUtil.dpToPx(getActivity(), 106.0f);
			headerButtonHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
			
			headerParams.width = headerButtonWidth;
			headerParams.height = headerButtonHeight;
			headerView.setLayoutParams(headerParams);
			
			params = (LinearLayout.LayoutParams)addMasterLayout.getLayoutParams();
			params.width = DisplayUtil.dpToPx(getActivity(), 106.0f);
			params.height = DisplayUtil.dpToPx(getActivity(), 39.5f);
			addMasterLayout.setLayoutParams(params);
		}
	}
	
	private void setupMemoEditor() {
		if (!isViewMode()) {
			// setFilters replaces the whole filter array, so after the second call only the
			// content filter is left, and the 3000-character limit is kept by NoteTextWatcher.
			noteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3001) });
			if (strMemo != null)
				noteEditText.setText(strMemo);
			int inputType = noteEditText.getInputType();

			noteEditText.setInputType(inputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

			noteEditText.setFilters(new InputFilter[] { DisplayUtil.getContentFilter() });
		} else {
			// The length filter is at least 3000 and widens to fit the loaded text, so a note
			// loaded as 3003 characters ending in "..." fits. A null key listener makes the field
			// read-only.
			int nMemoLength = 3000;
			if (strMemo != null && strMemo.length() > 3000)
				nMemoLength = strMemo.length();

			noteEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(nMemoLength), DisplayUtil.getContentFilter() });
			noteEditText.setKeyListener(null);
			noteEditText.setText(strMemo);
		}
	}

	/**
	 * The manage popup's cut and copy call this with false, so paste appears in the next manage
	 * popup; the master popup branches call it with true.
	 */
	private void setHidden(boolean bFlag)
	{
		// canPaste is always the inverse of the flag passed in.
		this.canPaste = !bFlag;
		
	}
	
	/**
	 * Removes the master at the given row together with every one of its layout rows, then moves
	 * each later master down one number. The loop runs backwards so removals do not skip rows.
	 * Example: pageIndex values 0,0,0,1,1,2 with position 3 (master 1) become 0,0,0,1, the last
	 * row now being master 1. Out-of-range positions are ignored.
	 */
	private void removeSlideItemsAt(int nPagePos) 
	{
		if (nPagePos < 0 || nPagePos >= slideItems.size())
			return;
		
		int nPageNum = slideItems.get(nPagePos).getPageIndex();
		for (int i = slideItems.size() - 1; i >= 0; i--) 
		{			
			int curPageNum = slideItems.get(i).getPageIndex();
			if (curPageNum == nPageNum) 
			{
				slideItems.remove(i);
			} 
			else if (curPageNum > nPageNum) 
			{
				slideItems.get(i).pageIndex--;
			}
		}
	}
	
	/**
	 * Removes one layout row. Out-of-range positions are ignored, and no other row is renumbered.
	 */
	private void removeSlideItemAt(int nPagePos) 
	{
		if (nPagePos < 0 || nPagePos >= slideItems.size())
			return;		
		
		slideItems.remove(nPagePos);
	}
	
	
	/**
	 * Master mode swaps the slide button column for the master button row in the portrait panel.
	 */
	private void updateBottomVisibility() 
	{			
		if(inMasterMode)
		{
			leftPanel.setVisibility(View.GONE);
			addMasterLayout.setVisibility(View.VISIBLE);			
		}
		else
		{
			leftPanel.setVisibility(View.VISIBLE);
			addMasterLayout.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Compares by identity, not equals, and the position found is used as the master index of the
	 * tapped grid; -1 when it is absent.
	 */
	private int indexOfAdapter(LayoutAdapter pAdapter)
	{
		if(layoutAdapters != null)
		{
			for(int idx = 0; idx < layoutAdapters.size(); ++idx)
				if(layoutAdapters.get(idx) == pAdapter)
					return idx;
		}
		
		return -1;
	}
	
	/**
	 * Writes memo_layout_height into the params object memoBarLayout already holds; the
	 * orientation argument does not change the value.
	 */
	private void setMemoLayoutHeight(int nViewMode) 
	{
		LinearLayout.LayoutParams memoBarParam = (LinearLayout.LayoutParams)memoBarLayout.getLayoutParams();
		memoBarParam.height = getResources().getDimensionPixelSize(DimenIds.memo_layout_height);
	}
	
	/**
	 * The note goes to the engine only when it differs from strMemo, the text loaded by
	 * loadMemoText (null counts as empty); strMemo itself is not updated here. Example: loaded
	 * "abc" and field now "abcd" sends "abcd"; unchanged text sends nothing. Then the cursor moves
	 * to the end.
	 */
	private void saveMemoText() {

		String strMemo = noteEditText.getText().toString();
		if (this.strMemo == null)
			this.strMemo = "";
		if (this.strMemo.compareTo(strMemo) != 0) 
		{
			SlideAPI.getInstance().setSlideTitle(strMemo);		
		}
		if(!TextUtils.isEmpty(strMemo)){
			noteEditText.setSelection(strMemo.length());
		}
	}
		
	
	private int findNextModifiedPosition() 
	{
		AdapterView<ListAdapter> list = getActiveListView();

		if (list == null)
		{
			firstVisibleIndex = 0;
			return 0;
		}
	
		// The scan resumes from firstVisibleIndex, which is cached so the next call continues where
		// this one stopped. It returns a 1-based page number, or 0 when nothing needs work, and
		// then resets the cache to 0.
		for (int idx = firstVisibleIndex; idx < list.getCount(); idx++) 
		{
			// Rows here are the adapter's own SlideItem class, not the nested one. Example: with
			// the cursor at 2, row 2 loaded and row 3 never drawn, the cursor becomes 3 and 4 is
			// returned, so the next call checks row 3 first again.
			com.privenex.document.slide.SlideItem data = (com.privenex.document.slide.SlideItem) list.getItemAtPosition(idx);
			if (data == null)
				continue;
		
			if (!data.isThumbnailLoaded() || evInterface.IPageModified_Editor(idx + 1)) 
			{
				firstVisibleIndex = idx;
				
				return idx + 1;
			}
		}
		
		firstVisibleIndex = 0;
		
		return 0;		
	}
	
	
	/**
	 * Checks only the rows on screen. By operator precedence the test is: (the row exists, and it
	 * has no thumbnail yet or, outside master mode, the engine reports the page modified) or
	 * (master mode, and the engine reports that master or layout modified). In master mode a row
	 * can therefore be picked even when its item is null. Returns a 1-based number, or 0 when
	 * nothing visible needs work; with no child views the last visible position lies below the
	 * first and the loop does not run.
	 */
	private int findVisibleModifiedPosition() 
	{
		AdapterView<ListAdapter> list = getActiveListView();
		
		if (list == null)
		{
			return 0;
		}
	
		for (int idx = list.getFirstVisiblePosition(); idx <= list.getLastVisiblePosition(); idx++) 
		{
			com.privenex.document.slide.SlideItem data = (com.privenex.document.slide.SlideItem) list.getItemAtPosition(idx);
                        	
			if (data != null && (!data.isThumbnailLoaded() || (inMasterMode == false && evInterface.IPageModified_Editor(idx + 1)))
				|| (inMasterMode) && evInterface.IIsMasterLayoutPageModified(getMasterIndexAt(idx), getLayoutNumberAt(idx)))
			{
				return idx + 1;
			}
		}
	
		return 0;
	}
	
	private void applySmartGuide()
	{
		// Sends the smart guide flag, as loaded or as just changed, to the engine.
		evInterface.ISetGuides(bSmartGuide);
	}
	
	private void saveSmartGuidePref()
	{
		// loadSmartGuidePref reads the same file and key, with true as the default; apply() writes
		// in the background.
		SharedPreferences preferences = getSharedPrefs("viewsetting_preferences", 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("preferences_smartguide", bSmartGuide);
		editor.apply();
	}
	
	
	/**
	 * Collects the slides of the given page depending on the screen view type
	 * 
	 */
	private void collectSlides(int masterIdx, ArrayList<SlideItem> out) 
	{
		if(slideItems == null) 
		{
			return;
		}
		
		// Screen mode 5 keeps a master's own row, the only row of that master with hidden false;
		// any other mode keeps its layout rows. Example: a master with three rows gives one row in
		// mode 5 and two otherwise. The layout pickers build one grid per master from this.
		if(E.getScreenMode() == 5) 
		{
			for(SlideItem item : slideItems) 
			{
				if(item.pageIndex == masterIdx && !item.hidden) 
				{
					out.add(item);
				}
			}		
		}
		else 
		{
			for(SlideItem item : slideItems) 
			{
				if(item.pageIndex == masterIdx && item.hidden) 
				{
					out.add(item);
				}
			}
		}
	}
	
	
	/**
	 * Empties the adapter and refills it with one blank row per engine page, then binds it to the
	 * list of the current orientation (horizontal in portrait, vertical in landscape). The row
	 * layout depends on orientation and paper direction, and the four view ids are passed in this
	 * order. Rows start without thumbnails; the thumbnail loop fills them. Does nothing until
	 * slideAdapter exists, as in the applyOrientation2 call made from onActivityCreated, and the
	 * page loop needs evInterface.
	 */
	private void setupSlideList() 
	{
		if(slideAdapter instanceof SlideDragNDropAdapter)
		{
			slideAdapter.clearAll();
			slideAdapter.setThumbnailMode( true );
			
			long jniHandle = 0;
			if(evInterface != null)
				jniHandle = evInterface.getJNIInterfaceHandleValue();
			
			final int resIdList[] = {
										IdRes.slide_listitem_view
										, IdRes.slide_listitem_image
										, IdRes.slide_listitem_pagenum
										, IdRes.slide_listitem_ishidepage
									};
			
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				if(isSlideVisible)
					slideAdapter.setViewConfig(jniHandle, LayoutIds.slide_listitem, resIdList);
				else
					slideAdapter.setViewConfig(jniHandle, LayoutIds.slide_listitem_paper_port, resIdList);
			}
			else 
			{
				if(isSlideVisible)
					slideAdapter.setViewConfig(jniHandle, LayoutIds.slide_listitem_land, resIdList);
				else
					slideAdapter.setViewConfig(jniHandle, LayoutIds.slide_listitem_land_paper_port, resIdList);
			}
			
			for (int i = 0; i < evInterface.IGetConfig().nTotalPages; i++)
			{
				slideAdapter.addItem( new com.privenex.document.slide.SlideItem( false, null ));
			}
			
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				refreshAdapter( verticalSlideList );
			}
			else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				refreshAdapter( horizontalSlideList );
			}
			// the filled list takes taps, drags and moves (flag 7: all three)
			enableDragNDrop(7);
		}
	}
	
	private void clearSlideAdapter() 
	{
		// The row count stays; only the selection goes.
		slideAdapter.clearSelection();
	}
	
	/**
	 * Counts rows whose hidden flag is false. loadSlideMasterData makes exactly one such row per
	 * master, so this is the master count, used for the two-master check and the five-master
	 * limit.
	 */
	private int countVisibleSlides() 
	{
		int count = 0;
		if(slideItems != null) 
		{		
			for(SlideItem item : slideItems) 
			{
				if(!item.hidden) 
				{
					++count;
				}
			}
		}
		
		return count;
	}
	
	/**
	 * Works like setupSlideList, but with thumbnail mode off, five view ids, one row per master
	 * and layout (countMasterPages) and no drag-and-drop setup. The rows stay blank until the
	 * caller starts the master thumbnail walk, as scheduleHide does.
	 */
	private void setupMasterList() 
	{
		AppLog.logDebug("PPTMainFragment", "[onCreateSlideMasterList]");
		
		if(slideAdapter == null) 
			return;
		
		slideAdapter.clearAll();
		slideAdapter.setThumbnailMode( false );
		
		long jniHandle = 0;
		if(evInterface != null)
			jniHandle = evInterface.getJNIInterfaceHandleValue();	   						
		
		final int resIdList[] = {
								IdRes.slide_listitem_master_view
								, IdRes.slide_listitem_master_layout_view
								, IdRes.slide_listitem_image
								, IdRes.slide_listitem_layoutimage
								, IdRes.slide_listitem_pagenum
							};
		
		final boolean bPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		
		if(bPortrait)
			if(isSlideVisible)
				slideAdapter.setViewConfig( jniHandle, LayoutIds.slidemaster_listitem, resIdList );
			else
				slideAdapter.setViewConfig( jniHandle, LayoutIds.slidemaster_listitem_paper_port, resIdList );
		else
			if(isSlideVisible)
				slideAdapter.setViewConfig( jniHandle, LayoutIds.slidemaster_listitem_land, resIdList );
			else
				slideAdapter.setViewConfig( jniHandle, LayoutIds.slidemaster_listitem_land_paper_port, resIdList );
		
		final int nPageCount = countMasterPages() ;
		for (int i = 0; i < nPageCount; i++)
		{
			slideAdapter.addItem(new com.privenex.document.slide.SlideItem( false, null ));
		}
		
		if(bPortrait)
			refreshAdapter( horizontalSlideList );
		else
			refreshAdapter( verticalSlideList );
	}
	
	private void updateThumbnailSize()
	{		
		// Example at a density of 2: 240 by 180 px thumbnails for landscape paper, 150 by 180 px
		// for portrait paper.
		thumbnailWidth = DisplayUtil.dpToPx(getActivity(), isSlideVisible ? 120.0f : 75.0f);
		thumbnailHeight = DisplayUtil.dpToPx(getActivity(), 90.0f);
	}

	private boolean hasMultipleSlides()
	{
		// Two or more masters; showSlideItemPopup hides delete on a master row when there is only
		// one.
		if ( countVisibleSlides() < 2 )
			return false;
		
		return true;
	}
	
	private void applySmartGuideSetting()
	{
		applySmartGuide();
	}
	
	private boolean closeFloatingPanel()
	{
		// True only when a note was showing and has now been hidden.
		if(pageViewController != null && pageViewController.isNoteShowing())
		{
			pageViewController.hideNote();
			return true;
		}
		
		return false;
	}
	
	private void showMasterElementDialog()
	{
    	CharSequence[] items = new CharSequence[5];
    	
    	items[0] = getString(StringIds.fm_property_item_title);
    	items[1] = getString(StringIds.dm_text);
    	items[2] = getString(StringIds.po_menu_item_sort_date);
    	items[3] = getString(StringIds.dm_slide_number);
    	items[4] = getString(StringIds.dm_page_footer);
    	
    	int nMasterElement = evInterface.IGetPPTMasterPageElement();
    	final boolean[] bSelect = new boolean[5];
    	
        // Bits 0x01 to 0x10 of the engine's element mask check rows 0 to 4.
        if((nMasterElement & 0x01) == 1)
        	bSelect[0] = true;
        
        if((nMasterElement & 0x02) == 2)
        	bSelect[1] = true;
        
        if((nMasterElement & 0x04) == 4)
        	bSelect[2] = true;
        
        if((nMasterElement & 0x08) == 8)
        	bSelect[3] = true;
        
        if((nMasterElement & 0x10) == 16)
        	bSelect[4] = true;
        	
        DialogThemes.ThemedDialogBuilder dialogBuilder = new DialogThemes.ThemedDialogBuilder(getActivity(), DialogThemes.getDefaultTheme() );
        dialogBuilder.setTitle(StringIds.dm_slide_master_layout);
        dialogBuilder.setMultiChoiceItems(items, bSelect, new DialogInterface.OnMultiChoiceClickListener() 
        {
			@Override
			public void onClick(DialogInterface dialog, int selectId, boolean isSelect) 
			{
				// Every tick rebuilds the whole mask and sends it at once, so OK and Cancel only
				// close the dialog and Cancel does not undo anything. Example: mask 0x05 checks
				// rows 0 and 2; ticking row 3 sends 0x0D.
				bSelect[selectId] = isSelect;
				
				int	nSelectElement = 0;
				
				if( bSelect[0] == true) {
					nSelectElement |= 0x01;
				}
				
				if( bSelect[1] == true) {
					nSelectElement |= 0x02;
				}
				
				if( bSelect[2] == true) {
					nSelectElement |= 0x04;
				}
				
				if( bSelect[3] == true) {
					nSelectElement |= 0x08;
				}
				
				if( bSelect[4] == true) {
					nSelectElement |= 0x10;
				}
				
				// "슬라이드 마스터 레이아웃 - 설정할 항목 선택" 대화상자
				SlideManagerAPI.getInstance().selectSlide(nSelectElement);
			}
		});
        
        dialogBuilder.setPositiveButton(StringIds.cm_btn_ok, null);
        dialogBuilder.setNegativeButton(StringIds.cm_btn_cancel, null);
        
        dialogBuilder.show();
	}
	
	private void showInsertObjectDialog()
	{
		final CharSequence[] objectTypes = new CharSequence[5];
		objectTypes[0] = getString(StringIds.dm_content);
		objectTypes[1] = getString(StringIds.dm_content_port);
		objectTypes[2] = getString(StringIds.dm_text);
		objectTypes[3] = getString(StringIds.dm_text_port);
		objectTypes[4] = getString(StringIds.slide_ani_frame_picture);
				
        DialogThemes.ThemedDialogBuilder dialogBuilder = new DialogThemes.ThemedDialogBuilder(getActivity(), DialogThemes.getDefaultTheme() );
        dialogBuilder.setTitle(StringIds.dm_slide_master_object_insert);
		dialogBuilder.setItems(objectTypes, new DialogInterface.OnClickListener()  
    	{
    		@Override
    		public void onClick(DialogInterface dialog, int which) 
    		{   	
    			// The row index, 0 to 4, becomes the message code and then the placeholder type in
    			// handlePlaceHolderMessage.
    			messageHandler2.sendEmptyMessage(which);
    		}
    	});     
		
		dialogBuilder.show();
	}
	
	/**
	 * Finds the master's own row, the first row with that master number, and adds the layout
	 * number minus 1 to its stored position. Example: masters with 3 and 2 rows put master 1 at
	 * row 3, so master 1, layout 2 is row 4. Returns -1 when the model is missing or the master is
	 * not found.
	 */
	private int slidePositionFor(int pageNum, int layoutNum) 
	{
		if(slideItems != null) 
		{
			for(SlideItem item : slideItems) 
			{
				if(item.getPageIndex() == pageNum) 
				{
					return item.masterIndex + layoutNum - 1;
				}
			}
		}
		
		return -1;
	}
	
	private int countSlides() 
	{
		if(slideItems != null) 
		{		
			return slideItems.size();
		}
		
		return 0;
	}
	
	private void loadPaperDirection()
	{
		// True for nPageDirection 1. Thumbnail sizing, paper layout and list item layouts all read
		// it, so onLoadComplete loads it first.
		isSlideVisible = (EvInterface.getInterface().IGetPPTPaperInfo().nPageDirection == 1);
	}

	private boolean hideMemoView()
	{
		// Saving the memo and showing the slide menu start while the slide-out animation is still
		// running. isAnimating marks that window.
		if(memoBarLayout.getVisibility() == View.VISIBLE) 
		{
			isAnimating = true;
			slideOutAnimation.setAnimationListener(overlayAnimationListener);
			memoBarLayout.startAnimation(slideOutAnimation);
			
			saveMemoText();

			showSlideMenu();
			
			
			// True tells handleBackAction that the press was used. memoBarLayout and memoView are
			// the same view, and overlayAnimationListener hides it when the animation ends.
			return true;
		}
		
		return false;
	}
	
	
	private void notifyAdapterChanged(int idx)
	{
		// idx is a master index; an index outside the list is ignored.
		if (layoutAdapters != null && layoutAdapters.size() > idx)
			layoutAdapters.get(idx).notifyDataSetChanged();		
	}

	private void insertOnlineVideo()
	{
		// Both paths use request code 65, and its result branch reads hyperlink_string_url and
		// inserts the video. Phones start the screen directly; otherwise the DocumentFragment in
		// the fragment container shows it as a dialog.
		if(DisplayUtil.isPhone(getAppContext()))
		{
			Intent intent = new Intent(getActivity(), InsertOnlineVideoActivity.class);
	
			startActivityForResult(intent, 65);
		}
		else
		{
			Intent intent = new Intent(getActivity(), InsertOnlineVideoActivity.class);
			
			DocumentFragment oFragment = (DocumentFragment)(getActivity().getFragmentManager().findFragmentById( IdRes.fragment ));
			oFragment.showDialogWithRequestCode(DialogViewType.INSERT_ONLINEVIDEO, intent, 65, "insert_online_video");
		}
	}
	
	private void scheduleHide(int nIndex)
	{
		// Restarts the master walk at row nIndex after 250 ms. The in-flight flag is cleared
		// first, so a request left open by an earlier walk cannot block the new one.
		hideHandler.cancelRequests();
		hideHandler.setRequestPending(false);
		
		hideHandler.setMasterPage( nIndex );
		hideHandler.requestDelayed( 250 );		
	}
	
	
	private void onLoadComplete(int nPageCount ) 
	{
		AppLog.logDebug("PPTMainFragment", "[onLoadComplete]");
						
		if (B2BConfig.useSmallMemoIcon())
		{
			evInterface.ISetMemoIconSize(35);
		}
					
		// Paper direction first, since thumbnail size, panel sizes and row layouts all depend on
		// it; then the slide rows are created. The master model loads here only when the auto-save
		// feature flag is on; otherwise it is loaded the first time a layout popup opens.
		loadPaperDirection();
		
		updateThumbnailSize();
		
		applyPaperLayout();
				
		setupSlideList();
		
		if(MediaUtils.FeatureFlags.isAutoSaveEnabled())
		{
			loadSlideMasterData();
		}
		
		// cancel auto hide
		if (autoHideHandler != null && autoHideHandler.isThumbnailScheduled) {
			// The flag is cleared so the next thumbnail message is not taken as already in flight.
			autoHideHandler.setRequestActive(false);
		}
		
		AppLog.logTraceEnd("onLoadComplete", openStartTime);
	}

	private void cancelAutoHide() 
	{
		// Drops queued thumbnail messages, clears the in-flight flag and asks for the next
		// thumbnail with no delay.
		autoHideHandler.cancelRequests();
		autoHideHandler.setRequestActive(false);
		autoHideHandler.requestDelayed(0);
	}
	
	private void showMemoDialog()
	{
		// Selection dialog 48 starts with the current memo, smart guide and spell check states;
		// its answer comes back through dialogHandler to handleSettingsMessage.
		SelectionDialog dialog = DialogFactory.getInstance().createSelectionDialog( this, 48 );
		dialog.setChecked( "MEMO", MemoAPI.getInstance().isMemoVisible() );
		dialog.setChecked( "SMART_GUIDE", bSmartGuide );
		dialog.setChecked( "SPELL_CHECK", spellCheckEnabled);		
		dialog.setHandler( dialogHandler );
		dialog.show();
	}
	
	private void dismissPopupWindows()
	{
		// Closes the two extra popup windows if they are showing and clears popupDismissed.
		if(mSlideListPopupWindow != null && mSlideListPopupWindow.isShowing())
			mSlideListPopupWindow.dismiss();
		
		if(mSlideMenuPopupWindow != null && mSlideMenuPopupWindow.isShowing())
			mSlideMenuPopupWindow.dismiss();
		
		popupDismissed = false;
	}
	
	private void loadMemoText()
	{
		// The note text comes from getSlideTitle(0); the input type gains multi-line text and
		// keeps its other flags.
		strMemo = SlideAPI.getInstance().getSlideTitle(0);

		int inputType = noteEditText.getInputType();

		noteEditText.setInputType(inputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		// Watcher off so this setText neither cuts the text nor shows the toast.
		textWatcher.enabled = false;
		// Text over 3000 characters is cut to 3000. When isViewMode() is true, "..."
		// is added, giving 3003 characters.
		if(strMemo != null && strMemo.length() > 3000 ) {
			strMemo = strMemo.substring(0, 3000);
			if( isViewMode())
				strMemo = strMemo + "...";
		}
		noteEditText.setText(strMemo);
		textWatcher.enabled = true;
		if(!TextUtils.isEmpty(strMemo)){
			noteEditText.setSelection(strMemo.length());
		}
	}

	private void playVideo(String videoFullName)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(videoFullName), "video/*");

		PackageManager packageManager = getAppContext().getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
		if (list.size() > 0)
			startActivity(intent);
		else
			ToastManager.instance.showRes(getActivity(), StringIds.toastpopup_cannot_video_import);
	}
	
	private void loadSmartGuidePref()
	{
		SharedPreferences preferences = getSharedPrefs("viewsetting_preferences", 0);
		bSmartGuide = preferences.getBoolean("preferences_smartguide", true);	
	}
	
	/**
	 * Returns the number of master and layout pages shown in the master list
	 */
	private int countMasterPages()
	{
		// The result equals the sum of all layout counts. Example: masters with 3 and 2 layouts
		// give 2 + 2 + 1 = 5, the same 5 rows loadSlideMasterData builds.
		int nMasterCount = evInterface.IGetPPTMasterCount();
		int nCount = nMasterCount;
		for (int i = 0; i < nMasterCount; i++)
		{
			nCount += evInterface.IGetPPTLayoutCount(i) - 1;
		}
		
		return nCount;
	}
	
	private void refreshMemo() 
	{
		// Memo List 갱신
		MemoAPI.getInstance().refreshMemoList( );
	}
	
	private void loadPreferences()
	{
		loadSmartGuidePref();
	}
	
	private void showMemoPanel(final int nMode)
	{
		// Portrait closes the slide panel without animation and leaves auto show on; a note that
		// is showing is hidden before the memo opens.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			closeSlideManageMenu(false, false);
		}
		
		isEditingMasterSlides();
		
		// memoId is assigned inside the condition. A value of -1 means there is no current memo,
		// and no panel opens.
		if((memoId = MemoAPI.getInstance().getCurrentMemoId()) != -1)
		{
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				TouchTextHelper.hideKeyboard(getActivity(), mainLayout.getWindowToken());
				
				// wait for the keyboard to close before opening the memo panel
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pageViewController.clearNote();
						pageViewController.showNote(memoId, nMode);
						pageViewController.setNoteEnabled(!isViewMode(), nMode);
						if(!isViewMode())
						{
							TouchTextHelper.showKeyboard(textContentPanel, getBaseView());
						}
					}
				}, 300L);
			}
			else
			{
				// Both branches clear, show and enable the note, which is editable only outside
				// view mode, and raise the keyboard when it is editable; in landscape this runs
				// 300 ms after the keyboard was hidden, and memoId is read at that moment.
				pageViewController.clearNote();
				pageViewController.showNote(memoId, nMode);
				pageViewController.setNoteEnabled(!isViewMode(), nMode);
				if(!isViewMode())
				{
					TouchTextHelper.showKeyboard(textContentPanel, getBaseView());
				}
			}
		}
	}
	
	/**
	 * Picks by container visibility: the portrait panel (addSlideLayout is slideManageLayout)
	 * wins, then the landscape column. Returns null when neither is showing, so callers must
	 * check.
	 */
	private AdapterView<ListAdapter> getActiveListView()
	{
		if(addSlideLayout.getVisibility() == View.VISIBLE)
		{
			return horizontalSlideList;
		}
		
		if(headerView.getVisibility() == View.VISIBLE)
		{
			if(verticalSlideList instanceof SlideDragNDropListView)
			{
				return verticalSlideList;
			}
		}
		
		return null;
	}

    /**
     * Five-second watchdog for a slide thumbnail request. If no draw callback arrives in time, it
     * clears the in-flight flag so later requests are not blocked forever. schedule removes the
     * previous post first, so at most one is pending.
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

    public void handleSlideMessage(Message msg) {
        // Nothing runs once the fragment is finishing.
        if(this.isFinishing()) {
            return;
        } else {
            switch(msg.what) {
                case 1:
                    // Load first, so setupMemoEditor sees the strMemo just read.
                    loadMemoText();
                    setupMemoEditor();
                    break;
                case 2:
                    // Delayed popup close; createPopupWindow removes queued code 2 so it cannot
                    // close a newer popup.
                    if(this.currentPopup != null) {
                        this.currentPopup.dismiss();
                    }
                    break;
                case 3:
                    // Closes the slide show choice dialog with a notice about the external
                    // display.
                    if(this.confirmDialog != null && this.confirmDialog.isShowing()) {
                        ToastManager.instance.showRes(getActivity(), StringIds.external_display_disconnect);
                        this.confirmDialog.dismiss();
                    }
                    break;
                case 4:
                    // Code 4 follows code 1 in onAction 49, so the note slides in already filled.
                    if(this.memoView != null) {
                        this.memoView.startAnimation(this.slideInAnimation);
                        this.memoView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    // Sent by showPortraitSlideList, which first removes any queued code 6, so the
                    // two panels do not both appear.
                    if(this.slideManageLayout != null) {
                        this.slideManageLayout.startAnimation(this.slideInAnimation);
                        this.slideManageLayout.setVisibility(View.VISIBLE);
                        this.updateSlideButtonsEnabled();
                        this.autoScrollEnabled = true;
                        // Unlike the other cases, openCloseButton and bottomPanelView are used
                        // here without a null check; both must still be set when message 5
                        // arrives.
                        this.openCloseButton.setImageDrawable(this.getResources().getDrawable(DrawableRes.slidemanage_close_btn_image));
                        this.openCloseButton.setContentDescription(this.getString(StringIds.popup_str_slide_hide));
                        bottomPanelView.getParent().requestLayout();
                        refreshAdapter(horizontalSlideList);
                    }
                    break;
                case 6:
                    // Sent 250 ms late by showLandscapeSlideList, which removes any queued code 5
                    // first.
                    if(this.headerView != null) {
                        this.headerView.startAnimation(this.headerSlideInAnimation);
                        this.headerView.setVisibility(View.VISIBLE);
                        this.updateSlideButtonsEnabled();
                        if ( this.headerView.getParent() != null ) {
                            this.headerView.getParent().requestLayout();
                        }
                        refreshAdapter(verticalSlideList);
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

        // Places a 200 by 200 box centred across the view, with its bottom edge on the vertical
        // centre. Example: view 1080 by 1920 gives x 440 and y 760.
        evInterface.ISetInsertPlaceHolderType(type, baseView.getWidth() / 2 - 100, baseView.getHeight() / 2 - 200, 200, 200);
    }

    /*
     * list 내부 썸네일 갱신등을 하기위한 Config 체크
     */
    public boolean canRequestThumbnail () {
        AppLog.logDebug("PPTMainFragment", "[canRequestThumbnail]");
        // Both thumbnail handlers retry after 100 ms when this returns false, so every refusal
        // only delays the request.
        if ( slideAdapter == null || getActionMode() == PhBaseDefine.PhActionMode.CROP ) {
            AppLog.logError("PPTMainFragment", "[canRequestThumbnail] can not request [1]");
            return false;
        }

        if ( (baseView.getGestureProc() != null && baseView.getGestureProc().isGestureIdle() == false)
                || isDragging || isCall61Active ) {
            AppLog.logError("PPTMainFragment", "[canRequestThumbnail] can not request [2]");
            return false;
        }

        // Scrolling holds requests back, except while a popup is showing.
        if ( dragState != 0 && isPopupShowing() == false ) {
            AppLog.logError("PPTMainFragment", "[canRequestThumbnail] can not request [3]");
            return false;
        }

        // Ids 538 and 542 start a request for the engine's current page directly, with the usual
        // size and scale, and still return false; ids 276 to 279 refuse.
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

        return !searchOnLoad; // 검색중에는 썸네일을 받지 않는다.
    }

    public void applyPendingOrientation() {
        // Acts only in portrait, right after hideMemoView has started its animation. A visible
        // memo keeps screen mode 1; otherwise the mode is 0 in full screen and 1 outside it.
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
        // One page, the selected row plus 1; GetPageListCount reports 1 to match.
        return  new int[] {(slideAdapter.getSelectedPosition() + 1)};
    }

    public void updateSlideButtonsEnabled() {
        // In find mode the add and slide-show buttons of the current orientation are disabled;
        // hidden buttons are left as they are.
        boolean isEnabled = this.getActionMode() != PhBaseDefine.PhActionMode.FIND;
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
        // Only flag 7 is handled: it turns on drag, select and move on both lists and enables all
        // four panel buttons. Other values change nothing.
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
        // Asks the engine, with code 0, to add a slide after the adapter's current position
        // (1-based), moves the engine to the selected slide and restarts the slide thumbnail
        // request at once.
        int curPage = slideAdapter.getCurrentPosition();
        EV.PPTSLIDE_PAGE_LIST slideList = evInterface.EV().getPptslidePageList();
        evInterface.ISlideManage(0, curPage + 1, 7, 0, 0, slideList);
        EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, slideAdapter.getSelectedPosition() + 1);

        autoHideHandler.onRequestFinished(false);
        autoHideHandler.requestDelayed(0);
    }

    public void onSlideManageAction(boolean isNoteMode, int flag, int oldPage, int newPage) {
        // Copies an engine slide change into the adapter, turning 1-based page numbers into
        // 0-based rows. Flag 1 inserts; only while a list is showing does it also select the new
        // row there, restart thumbnails and open the slide. Flag 2 deletes, 3 moves oldPage to
        // newPage, 6 flips hidden and 12 flips the transition mark; other flags are ignored.
        SlideDragNDropAdapter adapter = this.slideAdapter;
        if (adapter instanceof SlideDragNDropAdapter) {
            switch (flag) {
                case 1: {
                    adapter.insertAt(oldPage - 1);
                    AdapterView<ListAdapter> listView = getActiveListView();

                    if ( listView != null ) {
                        if ( listView instanceof SlideDragNDropListView ) {
                            ((SlideDragNDropListView)listView).setSelectedItem(slideAdapter.getSelectedPosition());
                        }

                        if ( listView instanceof SlideDragNDropHorizontalListView ) {
                            ((SlideDragNDropHorizontalListView)listView).setSelectedItem(slideAdapter.getSelectedPosition());
                        }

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

    public void toggleLayoutPopup() {
        // Closes the note, hides the keyboard and stops a playing video (isPaused's side effect)
        // before the picker opens.
        hideMemoView();
        TextInputHelper.hideKeyboard(getActivity());
        isPaused();

        // A second call while the picker shows closes it. A picker that still exists but is not
        // showing blocks a new one.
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

        // Only document types 6 and 5 get the picker, and a protected document gets a toast
        // instead.
        boolean bEdit = EvConstants.getDocType() == 6;
        boolean bUser = EvConstants.getDocType() == 5;

        if ( bEdit == false && bUser == false ) {
            return;
        }

        if (EvConstants.isDocumentProtected()) {
            Toast.makeText(getActivity(), getString(StringIds.pn_protect_document_information), Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<SlideItem> adapterList = new ArrayList<>();

        if (FeatureFlags.isAutoSaveEnabled()) {
            autoHideHandler.cancelRequests();
            // Adapters are rebuilt when none exist or after a successful master change
            // (needsRefresh); the master walk then restarts so the grid cells receive thumbnails.
            if (layoutAdapters.isEmpty() || needsRefresh) {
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
                gridView.setHorizontalSpacing(DisplayUtil.dpToPx(getActivity(), 1.33f));
                gridView.setVerticalSpacing(DisplayUtil.dpToPx(getActivity(), 1.33f));
                gridView.setExpanded(true);
                if(i == 0) {
                    title.setText(getString(StringIds.string_slide_master_name_office_theme));
                } else {
                    title.setText(new StringBuilder().append(getString(StringIds.string_slide_master_name_user_design)).append(" ").append(i).toString());
                }

                title.setPadding(DisplayUtil.dpToPxForContext(getActivity(), 6.67f), 0, 0, 0);

                // One grid per master: its layouts or its own row (see collectSlides), each backed
                // by its own LayoutAdapter. A tap inserts a slide with the tapped master and cell.
                adapterList = new ArrayList<>();
                collectSlides(i, adapterList);
                layoutAdapters.add(i, new LayoutAdapter(getActivity(), adapterList));
                gridView.setAdapter(layoutAdapters.get(i));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        LayoutAdapter adapter = (LayoutAdapter)parent.getAdapter();
                        int nIndex = indexOfAdapter(adapter);
                        if (nIndex > -1) {
                            insertSlide(nIndex, position);
                        }
                    }
                });

                attachLayout.addView(itemView);
            }

            // After the loop adapterList holds only the last master's rows. More than 10 rows
            // fixes the height at 309.33 dp; otherwise the picker wraps its content, except in
            // portrait for type 6 when the base view is no taller than 406.67 dp, where it takes
            // the base view's height.
            if(getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                if(EvConstants.getDocType() == 5) {
                    this.masterMenuPopup = new PopupWindow(layout, DisplayUtil.dpToPx(getActivity(), 290), adapterList.size() > 10 ? DisplayUtil.dpToPx(getActivity(), 309.33f) : WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    this.masterMenuPopup = new PopupWindow(layout, DisplayUtil.dpToPx(getActivity(), 290), adapterList.size() > 10 ? DisplayUtil.dpToPx(getActivity(), 309.33f) : WindowManager.LayoutParams.WRAP_CONTENT);
                }
            } else if(EvConstants.getDocType() == 5) {
                this.masterMenuPopup = new PopupWindow(layout, DisplayUtil.dpToPx(getActivity(), 290), adapterList.size() > 10 ? DisplayUtil.dpToPx(getActivity(), 309.33f) : WindowManager.LayoutParams.WRAP_CONTENT);
            } else if(getBaseView().getHeight() > DisplayUtil.dpToPx(getActivity(), 406.67f)) {
                this.masterMenuPopup = new PopupWindow(layout, DisplayUtil.dpToPx(getActivity(), 290), adapterList.size() > 10 ? DisplayUtil.dpToPx(getActivity(), 309.33f) : WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                this.masterMenuPopup = new PopupWindow(layout, DisplayUtil.dpToPx(getActivity(), 290), adapterList.size() > 10 ? DisplayUtil.dpToPx(getActivity(), 309.33f) : getBaseView().getHeight());
            }

            this.masterMenuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
            this.masterMenuPopup.setOutsideTouchable(true);
            this.masterMenuPopup.setFocusable(true);
            // Clears the pressed look of both add buttons and sets popupDismissed for
            // dispatchTouchEvent.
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
                // Landscape opens bottom left, 64 dp in, next to the column; portrait opens bottom
                // right, 100 dp up.
                this.masterMenuPopup.showAtLocation(layout, Gravity.BOTTOM | Gravity.LEFT, DisplayUtil.dpToPx(getActivity(), 64), DisplayUtil.dpToPx(getActivity(), 0));
                deleteSlideView.setSelected(true);
            } else {
                this.masterMenuPopup.showAtLocation(layout, Gravity.RIGHT | Gravity.BOTTOM, DisplayUtil.dpToPx(getActivity(), 0), DisplayUtil.dpToPx(getActivity(), 100));
                duplicateSlideButton.setSelected(true);
            }

            // Posted so the scroll runs after the popup has been laid out.
            layoutPopupScrollView.post(new Runnable() {
                @Override
                public void run() {
                    layoutPopupScrollView.pageScroll(View.FOCUS_UP);
                }
            });
        }
    }

    public void onSlideManageToggleClick(View view) {
        // Stops a playing video before the panel changes.
        isPaused();
        if (slideManageLayout.getVisibility() == View.VISIBLE) {
            AppLog.logInfo("PPTMainFragment", "***onClickSlideManageOpenCloseBtn calling onShowPSlideManage(true)");
            // Closing gives the panel's height back to the document: the engine gets the current
            // bitmap height plus the panel height, for example 1200 + 300 = 1500 px, then the
            // panel slides out and auto show is turned off.
            int isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
            int width = getBaseView().getBitmapWidth();
            int height = getBaseView().getBitmapHeight() + slideManageLayout.getHeight();
            evInterface.IChangeScreen(isLandscape, width, height, 0);
            closeSlideManageMenu(true, true);
        } else {
            AppLog.logInfo("PPTMainFragment", "***OnActionBarEvent calling onShowPSlideManage()");

            if ( activePanel.isShowing() ) {
                activePanel.hide();
            }

            // While opening, a bitmap made from the view's current frame sits in a placeholder
            // image under the view lock, so the document keeps showing while the layout changes.
            // The posted step shows the panel, hides the placeholder and recycles that bitmap.
            final ImageView dummyImgView = (ImageView) findViewById(IdRes.EvBaseView_dummy_imgview);
            Bitmap capturedBitmap = null;

            synchronized ( baseView.lock ) {
                final Bitmap img = baseView.getPrivateBitmap();
                if( img != null && !img.isRecycled() ) {
                    capturedBitmap = Bitmap.createBitmap(img);
                }
            }

            if ( capturedBitmap != null ) {
                dummyImgView.setImageBitmap(capturedBitmap);
                dummyImgView.setScaleType(ImageView.ScaleType.MATRIX);
                dummyImgView.setVisibility(View.VISIBLE);
            }

            final Bitmap bitmap = capturedBitmap;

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
    public void setupDialog(int nDialogId, Dialog dialog) {
        super.setupDialog(nDialogId, dialog);
        // Dialog 39 is shown right after the base setup.
        if (nDialogId == 39) {
            showDialog(nDialogId);
        }
    }

    public void toggleSlideShowStartPopup(View target) {
        // Closes the edit panel and stops a playing video before the popup opens; a second call
        // while it shows closes it.
        if(activePanel.isVisible()) {
            activePanel.hide();
        }

        this.isPaused();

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
        // measure(0, 0) passes unspecified specs and gives the content's natural size; the
        // background padding is added so the window fits content and border.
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
                // First page: in dual view the range is reset and the choice dialog opens for page
                // 0, otherwise the show starts at 0. Current page works the same with the engine's
                // current page, and the third button opens the range screen.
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
            // Portrait: right edges aligned, 10 dp above the button. Example: button at x 900, 100
            // px wide and at y 1500, popup 300 by 200 px, 10 dp as 30 px gives (700, 1270).
            // Landscape: to the right of the button, bottom edges aligned.
            this.currentPopup.showAtLocation(popupLayout, Gravity.TOP | Gravity.LEFT, location[0] + target.getWidth() - width, location[1] - height - DisplayUtil.dpToPx(getActivity(), 10));
            addSlideButton.setSelected(true);
        } else {
            this.currentPopup.showAtLocation(popupLayout, Gravity.TOP | Gravity.LEFT, location[0] + target.getWidth(), location[1] + target.getHeight() - height);
            addSlideView.setSelected(true);
        }

        if(this.isEditable()) {
            this.onSlideFinished();
        }
    }

    protected void releaseViews() {
        // Runs only with the comments feature flag on, the same condition under which onDestroy
        // calls it. Listeners are detached before the views are dropped. The landscape list's root
        // view is taken before the field is cleared and recycled last.
        if( FeatureFlags.isCommentsEnabled() == true ) {
            dragNDropListener = null;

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
                View root = this.verticalSlideList.getRootView();
                this.verticalSlideList = null;
                DisplayUtil.recycleRecursively(root);
            }

            this.openCloseButton = null;

            this.bottomContainer = null;
            this.leftPanel = null;

            this.pageInfoText = null;
        }
    }


    private boolean isAnimationDrawPage = false;
 //doc 복사 후 붙여넣기 가능한 상태 설정

    protected int m_nPreScreenMode = 0;
    private int mPreSlideShowEndPage = -1;
    private SlideLayoutImageView mLayoutMenu4 = null;

    public void showMasterMorePopup() {
        // The previous popup is replaced at the same anchor, 43.33 dp tall plus a 6.67 dp margin.
        View anchor = this.anchorView;
        if (this.currentPopup != null) {
            this.currentPopup.dismiss();
        }

        int margin = DisplayUtil.dpToPx(getActivity(), 6.67f);
        int totalHeight = DisplayUtil.dpToPx(getActivity(), 43.33f) + margin;

        LayoutInflater inflater = (LayoutInflater) getSystemServiceByName("layout_inflater");
        popupContentView = inflater.inflate(LayoutIds.slide_master_more_popup, null);

        Button masterButton = (Button) popupContentView.findViewById(IdRes.slide_master_popup_master_layout);
        Button objectButton = (Button) popupContentView.findViewById(IdRes.slide_master_popup_object_insert);

        // 삽입 / 편집 제어
        int nPosition = this.slideAdapter.getSelectedPosition();
        // A master row offers the master layout button; a layout row offers object insertion.
        if (isSlideHidden(nPosition) == false)
            objectButton.setVisibility(View.GONE);
        else
            masterButton.setVisibility(View.GONE);

        this.currentPopup = this.createPopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, totalHeight);

        int[] position = new int[2];
        calculatePopupPosition(position, anchor, ViewGroup.LayoutParams.WRAP_CONTENT, totalHeight, 0);

        this.currentPopup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, position[0], position[1]);


        // popupClickListener sends both buttons to the master element and insert object dialogs.
        popupContentView.findViewById(IdRes.slide_master_popup_master_layout).setOnClickListener(popupClickListener);
        popupContentView.findViewById(IdRes.slide_master_popup_object_insert).setOnClickListener(popupClickListener);
    }

    public void setMasterLayoutMode(boolean master) {

        // The bottom rows and the inline context popup change first.
        this.inMasterMode = master;
        updateBottomVisibility();
        ((SlideInlineContextPopup) bottomPanelProc).setMasterMode(master);

        /**
         * enter master mode
         */
        if (master == true) {
            // Entering: slide requests stop, the continuous-page flag is saved, the engine
            // switches modes and the master list is rebuilt, then the walk starts at row 0. The
            // walk is bounded by slideItems, which loadSlideMasterData must already have filled.
            autoHideHandler.cancelRequests();
            autoHideHandler.setRequestActive(false);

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
            // Leaving: if continuous view was on before and is off now, the mode becomes 0 in
            // portrait and 1 in landscape; if it was off before, the mode becomes 1. Then view
            // mode 4 is set, the saved flag is cleared and the slide rows are rebuilt.
            hideHandler.cancelRequests();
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

            m_nPreScreenMode = 0;
            horizontalSlideList.setMasterLayout(master, isSlideVisible, false);
            setupSlideList();
        }
    }

    @Override
    public InlineContextPopup createEngineTask()
    {
        // Created once and reused; setMasterLayoutMode casts it back to SlideInlineContextPopup.
        if( bottomPanelProc == null )
            bottomPanelProc = new SlideInlineContextPopup(this, baseView );
        return bottomPanelProc;
    }

    public void showSlideItemPopup(View anchor, int index)
    {
        // No popup while one is already open, the engine is busy or a dialog is showing.
        if (anchor == null) return;
        if (this.currentPopup != null) return;
        if (E.isEngineBusy()) return;
        if (isAnyDialogShowing()) return;

        this.anchorView = anchor;
        this.anchorIndex = index;

        int[] position = new int[2];
        anchor.getLocationInWindow(position);
        this.anchorX = position[0];
        this.anchorY = position[1];

        // The full popup is 322.33 dp wide, and each hidden button takes 55 dp off. Cut, copy and
        // paste are always hidden, leaving 157.33 dp, or 102.33 dp when delete goes too.
        int width = DisplayUtil.dpToPx(getActivity(), 322.33002f);
        int height = DisplayUtil.dpToPx(getActivity(), 40.0f);

        LayoutInflater inflater = (LayoutInflater) getSystemServiceByName("layout_inflater");
        View v = inflater.inflate(LayoutIds.slide_master_popup, null);

        // Delete is hidden for a master row when there is only one master, and for a layout row
        // when the engine says that layout cannot move.
        if (isSlideHidden(index) == false && hasMultipleSlides() == false) {
            v.findViewById(IdRes.slide_master_popup_delete).setVisibility(View.GONE);
            width -= DisplayUtil.dpToPx(getActivity(), 55.0f);
        }
        else if(isSlideHidden(index) == true)
        {
            SlideManagerAPI api = SlideManagerAPI.getInstance();
            boolean moveable = api.canMoveSlide(getMasterIndexAt(index), getLayoutNumberAt(index));
            if(moveable == false)
            {
                v.findViewById(IdRes.slide_master_popup_delete).setVisibility(View.GONE);
                width -= DisplayUtil.dpToPx(getActivity(), 55.0f);
            }
        }

        v.findViewById(IdRes.slide_master_popup_copy).setVisibility(View.GONE);
        width -= DisplayUtil.dpToPx(getActivity(), 55.0f);
        v.findViewById(IdRes.slide_master_popup_cut).setVisibility(View.GONE);
        width -= DisplayUtil.dpToPx(getActivity(), 55.0f);
        v.findViewById(IdRes.slide_master_popup_paste).setVisibility(View.GONE);
        width -= DisplayUtil.dpToPx(getActivity(), 55.0f);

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

        // The palette is placed with option 2, using 103.33 dp for the position while the window
        // itself wraps its content.
        int width = DisplayUtil.dpToPx(getActivity(), 274.67f);
        int height = DisplayUtil.dpToPx(getActivity(), 103.33f);

        ColorPickerView colorPicker = new ColorPickerView(getActivity());
        colorPicker.setOnClickListener(this.backgroundColorListener);

        int nPosition = this.slideAdapter.getSelectedPosition();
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
        // Any success makes the layout pickers rebuild their grids next time.
        if( nResult ) {
            needsRefresh = true;
        }
        // Types 1, 6 and 8 reload the model: type 6 adds an adapter row after the selection, type
        // 8 restarts the walk from the selected row, and type 1 rebuilds the whole list; the
        // others restart from row 0. A failure only shows a toast.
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

        // One master or layout has been drawn: the master list refreshes, or outside master mode
        // the grid of that master in an open picker. Clearing the in-flight flag and requesting
        // again moves the walk to the next row.
        if (inMasterMode) {
            slideAdapter.notifyDataSetChanged();
        } else {
            if (isPopupShowing()) {
                notifyAdapterChanged(nMasterIndex);
            }
        }
        hideHandler.setRequestPending(false);
        hideHandler.requestDelayed(0);
    }

    @Override
    public void OnPptDrawSlidesBitmap(int nPageNum, int bUpdateFinal) {
        // Value 1 means the page finished: the pending page clears, the list or draw-all flag
        // updates, the watchdog stops and the next page is requested at once. nPageNum 0 means the
        // request failed.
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
            // Cancelled: the page number is stored, so message 2 asks for the same page again.
            // Example: page 7 cancelled leads the handler to set 7 as its target and call
            // ISlideObjStartEx for page 7.
            autoHideHandler.setPendingPage(nPageNum);
            autoHideHandler.cancelTimer();
            autoHideHandler.setRequestActive(false);
            autoHideHandler.sendEmptyMessage(2);
        }
        AppLog.logDebug( "ThumbnailRequester", "ISlideObjStartEx() Callback : " + nPageNum );
    }
    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean bUpdate, int width, int height, int masterIndex, int pageIndex, int nIsUsing, boolean bIsPrintScreen, String sLayoutName) {

        // The engine sometimes passes zero sizes; no bitmap is handed out then.
        if (width == 0 || height == 0) {
            return null;
        }

        // The bitmap already held for that row is reused when its size matches, and otherwise
        // recycled and replaced by a new RGB_565 bitmap the engine then draws into. Master mode
        // keeps it in the adapter with the in-use flag and the 1-based master number; otherwise it
        // goes to the model row that the picker grids show.
        int slidePosition = this.slidePositionFor(masterIndex, pageIndex);
        Bitmap bmp = null;

        if (inMasterMode) {
            bmp = slideAdapter.getThumbnail(slidePosition);
        } else {
            if (slidePosition >= 0 && slideItems.size() > slidePosition) {
                bmp = slideItems.get(slidePosition).getThumbnail();
            }
        }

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
                slideAdapter.setItemInfo(slidePosition, true, masterIndex + 1);
            } else {
                slideAdapter.setItemInfo(slidePosition, false, masterIndex + 1);
            }
        }
        else if (slidePosition >= 0 && slideItems.size() > slidePosition)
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

        // Same reuse rule as for master bitmaps, keyed by page row (nPageNum - 1); the adapter
        // also records the in-use flag and the hidden state.
        Bitmap bmp = slideAdapter.getThumbnail(nPageNum - 1);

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
        // The engine inserted a slide; the list gains a row after the selection.
        slideAdapter.insertAfterSelected();
    }

    @Override
    public void OnReadEmbedChart(int chartType, int seriesCount, int pointCount, boolean bMekeData) {
        AppLog.logError( "LOG_CAT", "OnReadEmbedChart(" + chartType + ", " + seriesCount + ", " + pointCount + ", " + bMekeData );
    }

    @Override
    public void OnSpellCheck(String sWord, int nWordSelectNum, int nWordSelectCurPos, int nPointX, int nPointY, int nRownum, int nColnum, int nSentenceSelectNum, int nSentenceSelectCurPos)
    {
        // Shown only while spell check is on; the sentence cursor argument is passed as 0.
        if ( spellCheckEnabled ) {
            suggestionView = SuggestionView.getInstance();
            suggestionView.init(getActivity());
            suggestionView.showSuggestions(sWord, nWordSelectNum, nWordSelectCurPos, nPointX, nPointY, nRownum, nColnum, nSentenceSelectNum, 0);
        }
    }

    /** The editor's slide view is finished once its document is closed. */
    @Override
    public boolean isFinished() {
        return documentClosed;
    }

    @Override
    public boolean isPlaying() {
        if( getOrientation() == Configuration.ORIENTATION_LANDSCAPE ){
            return false;
        }
        // Landscape always reports false; portrait reports the full-screen flag.
        return isFullScreen;
    }

    public void showSlideLayoutPopup() {

        ArrayList<SlideItem> slideItems = new ArrayList<>();
        // The local slideItems collects grid rows and is not the model field.
        TextInputHelper.hideSoftKeyboard(getActivity());

        if (this.currentPopup != null) {
            this.currentPopup.dismiss();
        }

        boolean bIsNormalViewMode = (E.getViewMode() == 6);
        boolean bOutLineViewMode = (E.getViewMode() == 5);

        // Only view modes 6 and 5 show the picker.
        if (!bIsNormalViewMode && !bOutLineViewMode) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemServiceByName("layout_inflater");

        int nSlidePageNum = this.slideAdapter.getSelectedPosition();
        nSlidePageNum++;
        evInterface.IGetSlideLayout(nSlidePageNum);

        // Builds the same per-master grids as toggleLayoutPopup, rebuilding stale adapters the
        // same way, but a tap here calls copySlideTo with the tapped master and cell.
        if (MediaUtils.FeatureFlags.isAutoSaveEnabled()) {
            autoHideHandler.cancelRequests();
            if (layoutAdapters.isEmpty() || (true == needsRefresh))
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
                int spacing = DisplayUtil.dpToPx( getActivity(), 1.33f );
                gridView.setHorizontalSpacing( spacing);
                gridView.setVerticalSpacing( spacing );
                gridView.setExpanded(true);
                if ((nMasterIndex) == 0) {
                    masterTitle.setText(getString(StringIds.string_slide_master_name_office_theme));
                } else {
                    masterTitle.setText(getString(StringIds.string_slide_master_name_user_design) + " " + Integer.toString(nMasterIndex ));
                }
                masterTitle.setPadding(DisplayUtil.dpToPxWithContext(getContext(), 6.67f), 0, 0, 0);

                slideItems = new ArrayList<>();
                this.collectSlides(nMasterIndex, slideItems);

                layoutAdapters.add(nMasterIndex, new LayoutAdapter(getActivity(), slideItems));

                gridView.setAdapter(this.layoutAdapters.get(nMasterIndex));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int nPosition, long id)
                    {
                        LayoutAdapter adapter = (LayoutAdapter) parent.getAdapter();
                        int nMasterIdx = indexOfAdapter(adapter);
                        if (nMasterIdx > -1) {
                            copySlideTo(nMasterIdx, nPosition);
                        }
                    }
                });

                attachLayout.addView(gridViewLayout);
            }

            int width = DisplayUtil.dpToPx(getActivity(), 292f);
            int height;
            // orientation holds the view mode: mode 5 wraps; otherwise more than 10 rows in the
            // last master's list fixes the height at 309.33 dp.
            int orientation = E.getViewMode();
            if (orientation == 5) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.currentPopup = new PopupWindow(v, width, height);
            } else {
                if (slideItems.size() > 10)
                    height = DisplayUtil.dpToPx(getActivity(), 309.33f);
                else
                    height = ViewGroup.LayoutParams.WRAP_CONTENT;
                this.currentPopup = new PopupWindow(v, width, height);
            }

            this.currentPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            this.currentPopup.setOutsideTouchable(true);
            this.currentPopup.setFocusable(true);
            this.currentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    currentPopup = null;
                    popupDismissed = true;
                }
            });

            if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                this.currentPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, DisplayUtil.dpToPx(getActivity(), 64), DisplayUtil.dpToPx(getActivity(), 0));
            } else {
                this.currentPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, DisplayUtil.dpToPx(getActivity(), 0), DisplayUtil.dpToPx(getActivity(), 100));
            }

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

        // Both "whole show" forms, (-1, -1) and (1, total), are handled alike. Example with 20
        // pages and engine range 3 to 8: asking for the whole show writes the given values to the
        // engine and stores 1 and 20. Asking for 3 to 8 when the engine already holds 3 to 8
        // changes nothing in the engine or in lastIndex, but still copies 3 and 8 into
        // savedStartPage and mPreSlideShowEndPage.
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
            if (curSS.nStartPage != nStartPage || curSS.nEndpage != nEndpage) // 전에 설정과 다르면 slideshow 시작 page가 변경된 것임.
            {
                curSS.nStartPage = nStartPage;
                curSS.nEndpage = nEndpage;
                evInterface.ISetSlideShowSetting(curSS);
                lastIndex = nStartPage;
                lastPageNum = nEndpage;
            }
            savedStartPage = curSS.nStartPage;
            mPreSlideShowEndPage = curSS.nEndpage;
        }
    }

    @Override
    public boolean isPaused() {

        // With no video frame, or a status of 0 or 1, it returns false. Otherwise it stops the
        // video and returns true, which handleBackAction takes as the press being used.
        if( mVideoFrameLayout == null )
            return false;

        AppLog.logError("PPTMainFragment", "mVideoFrameLayout.getVideoStatus() " + mVideoFrameLayout.getVideoStatus());

        if( mVideoFrameLayout.getVideoStatus() == 0 || mVideoFrameLayout.getVideoStatus() == 1 )
        {
            return false;
        }
        mVideoFrameLayout.stopVideo();
        return true;
    }

    public void showSlideManagePopup(View anchor, int position) {
        if (anchor == null) return;
        if (this.currentPopup != null) return;
        if (E.isEngineBusy()) return;
        if (isAnyDialogShowing()) return;
        this.anchorView = anchor;
        this.anchorIndex = position;

        int pos[] = new int[2];
        anchor.getLocationInWindow(pos);
        this.anchorX = pos[0];
        this.anchorY = pos[1];

        // Same width rule as showSlideItemPopup. Example: one slide and nothing copied hides cut,
        // delete and paste, leaving 322.33 - 165 = 157.33 dp.
        int width = DisplayUtil.dpToPx(getActivity(), 322.33002f);
        int height = DisplayUtil.dpToPx(getActivity(), 40.0f);

        LayoutInflater inflater = (LayoutInflater) getSystemServiceByName("layout_inflater");
        View v = inflater.inflate(LayoutIds.slide_manage_popup, null);

        // a single slide can be neither cut nor deleted
        if (this.slideAdapter.getCount() == 1) {
            v.findViewById(IdRes.slide_manage_popup_cut).setVisibility(View.GONE);
            width -= DisplayUtil.dpToPx(getActivity(), 55.0f);
            v.findViewById(IdRes.slide_manage_popup_delete).setVisibility(View.GONE);
            width -= DisplayUtil.dpToPx(getActivity(), 55.0f);
        }

        // Paste is offered only after a slide has been copied, which is what canPaste tracks.
        if (canPaste == false) {
            v.findViewById(IdRes.slide_manage_popup_paste).setVisibility(View.GONE);
            width -= DisplayUtil.dpToPx(getActivity(), 55.0f);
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
        // Returns the next 1-based row needing a thumbnail, or 0 when nothing is selected or
        // nothing needs work; AutoHideHandler uses it for message 1.
        if (this.slideAdapter.hasSelection() == true)
            nSlideNumber = this.findNextModifiedPosition();
        else
            nSlideNumber = 0;

        return nSlideNumber;
    }

    public void showMoreMenuPopup() {
        View anchor = this.anchorView;
        int index = this.anchorIndex;
        PopupWindow popup = this.currentPopup;
        if (popup != null) popup.dismiss();
        // 132.33 by 174.01 dp plus a 6.67 dp margin, at the same anchor. Gravity 51 is TOP | LEFT
        // (48 | 3).
        int gap = DisplayUtil.toPx(getActivity(), 6.67F);
        int width = DisplayUtil.toPx(getActivity(), 132.33F);
        int height = DisplayUtil.toPx(getActivity(), 174.01F) + gap;
        LayoutInflater inflater =
                (LayoutInflater) getSystemServiceByName("layout_inflater");
        this.popupContentView = inflater.inflate(LayoutIds.slide_manage_more_popup, null);
        // For a hidden slide, the hide button is relabelled to undo the hiding.
        if (this.slideAdapter.getItem(index).isHidden()) {
            Button hideButton =
                    (Button) this.popupContentView.findViewById(IdRes.slide_manage_popup_hide);
            hideButton.setText(
                    getResources().getString(StringIds.popup_str_slide_hide_cancel));
        }
        this.currentPopup = this.createPopupWindow(this.popupContentView, width, height);
        int[] offset = new int[2];
        this.calculatePopupPosition(offset, anchor, width, height, 0);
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

    public void hideSlideManageView() {
        // Both thumbnail walks stop before the landscape column hides. For one B2BConfig.company
        // value, auto show then follows autoShowOnKeyboard.
        this.autoHideHandler.cancelRequests();
        this.hideHandler.cancelRequests();
        this.headerView.setVisibility(View.GONE);
        this.headerView.getParent().requestLayout();
        if (B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER) {
            this.autoScrollEnabled = this.autoShowOnKeyboard;
        }
    }

    public int getMasterIndexAt(int position) {
        // Returns the master number stored in the row; a missing model or an out-of-range position
        // gives 0. Example: with rows built for masters with 3 and 2 layouts, position 4 gives 1.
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
        // False for any other adapter type and when the selection is not the last row.
        return this.slideAdapter instanceof SlideDragNDropAdapter
                && this.slideAdapter.getCount() - 1 == this.slideAdapter.getSelectedPosition();
    }

    @Override
    public void handleBackAction() {
        // 마스터 모드에서 백버튼 처리
        if (this.inMasterMode && !this.activePanel.isShowing()) {
            this.actionBar.executeCommand(ActionBarDefine.ActionBarCmd.HIDE_SLIDEMASTER);
            return;
        }
        if (this.isPaused()) {
            return;
        }
        if (this.currentPopup != null) {
            this.currentPopup.dismiss();
            this.popupDismissed = false;
            return;
        }
        if (this.getBaseView().getGestureProc().getContextMenu().isShowing()) {
            this.getBaseView().getGestureProc().getContextMenu().hide();
            return;
        }
        if (this.masterMenuPopup != null) {
            this.masterMenuPopup.dismiss();
            this.popupDismissed = false;
            return;
        }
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

    public int getLayoutNumberAt(int position) {
        // layoutType of the row: 1 for a master row, 2 and up for layouts, 0 when out of range or
        // missing.
        if (this.slideItems != null) {
            try {
                return this.slideItems.get(position).getLayoutType();
            } catch (IndexOutOfBoundsException e) {
                return 0;
            }
        }
        return 0;
    }

    public void hideSlideManageMenuIfShown() {
        // Closes the panel when auto show is on, and always for one B2BConfig.company value; a
        // second close call finds the panel gone and returns false.
        if (this.autoScrollEnabled) {
            this.closeSlideManageMenu(true, false);
        }
        if (B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER) {
            this.closeSlideManageMenu(true, false);
        }
    }

    public boolean closeSlideManageMenu(boolean disableAutoScroll, boolean isAnimation) {
        // Returns whether the panel was visible. Both thumbnail walks stop first. With an
        // animation the panel is set GONE only when shadowAnimationListener fires.
        // disableAutoScroll marks a close by the user, after which showSlideMenu does not reopen
        // the panel; the button icon and description switch to "open".
        this.isManageMenuActive = false;
        this.autoHideHandler.cancelRequests();
        this.hideHandler.cancelRequests();
        if (this.slideManageLayout.getVisibility() == View.VISIBLE) {
            if (isAnimation) {
                this.slideOutAnimation.setAnimationListener(shadowAnimationListener);
                this.slideManageLayout.startAnimation(this.slideOutAnimation);
            } else {
                this.slideManageLayout.setVisibility(View.GONE);
            }
            if (disableAutoScroll) {
                this.autoScrollEnabled = false;
            }
            if (B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER
                    && this.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                this.autoShowOnKeyboard = false;
            }
            this.openCloseButton.setImageDrawable(
                    this.getResources().getDrawable(DrawableRes.slidemanage_open_btn_image));
            this.openCloseButton.setContentDescription(
                    this.getString(StringIds.slide_ani_menu_out));
            return true;
        } else {
            return false;
        }
    }

    public void showSlideShowChoiceDialog(final int pageNum) {
        SlideShowChoiceAdapter choiceAdapter =
                new SlideShowChoiceAdapter(this.getActivity());
        DialogThemes.ThemedDialogBuilder builder =
                new DialogThemes.ThemedDialogBuilder(this.getActivity(), DialogThemes.getTheme());
        builder.setTitle(StringIds.dm_slide_show);
        builder.setSingleChoiceItems(
                choiceAdapter,
                -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Row 0 starts the show on this device at pageNum; any other row opens
                        // dual view when it is active. Either way the range resets unless it has
                        // just been chosen, the one-use flag clears, and confirmDialog is closed
                        // through its stored field.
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
        // Kept in confirmDialog so that message 3 can also close it; a tap outside does not close
        // it.
        this.confirmDialog = builder.show();
        this.confirmDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void hideKeyboard(boolean isHidePanel) {
        super.hideKeyboard(isHidePanel);

        // After the base method, the slide request queue is dropped, the note bar and note close,
        // and popups go. With isHidePanel the edit panel hides too, and crop mode ends.
        this.autoHideHandler.cancelRequests();

        this.hideMemoView();

        this.closeFloatingPanel();
        this.dismissPopups();

        if (isHidePanel) {
            if (((DocEditFunction) this.docFunction).getPanel().isShowing()) {
                ((DocEditFunction) this.docFunction).getPanel().hide();
            }
        }
        if (this.getActionMode() == PhBaseDefine.PhActionMode.CROP) {
            this.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ShapePropertyAPI.getInstance().setCropMode(0, 1);
        }
    }

    protected void onSoftKeyboardShown() {
        this.hideOpenButton();
        AppLog.logInfo("PPTMainFragment", "***eOnShowIme calling onShowPSlideManage(false)");

        // Closing here does not turn auto show off, so the panel can come back after the keyboard.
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

        // Both thumbnail walks stop while the keyboard is up, and the note and edit panel close.
        this.autoHideHandler.cancelRequests();
        this.hideHandler.cancelRequests();

        this.closeFloatingPanel();

        if (((DocEditFunction) this.docFunction).getPanel().isShowing()) {
            ((DocEditFunction) this.docFunction).getPanel().hide();
        }
    }

    //슬라이드 관리창 활성화 해제
    public boolean hideOpenButton() {
        // True only when the button was visible and is now hidden.
        this.isManageMenuActive = false;
        boolean result = true;

        if (this.openCloseButton != null) {
            if (this.openCloseButton.getVisibility() == View.VISIBLE) {
                this.openCloseButton.setVisibility(View.GONE);
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    public void reloadSlideList() {
        // Same rebuild as the master popup branches: model, list, then the walk from row 0.
        this.loadSlideMasterData();
        this.setupMasterList();
        this.scheduleHide(0);
    }

    @Override
    protected void initEngine() {
        // The document view serves as both surfaceView and baseView; the document functions,
        // controller and closer are built after docInfo.
        this.surfaceView = (EvBaseView) this.findView(IdRes.EvBaseView);
        this.baseView = (EvBaseView) this.surfaceView;
        this.initDocInfo();
        this.docFunction = new DocEditFunction(this);
        this.documentController = new DocumentController(this);
        this.documentCloser = new DocumentCloser(this);
    }

    public PopupWindow createPopupWindow(View contentView, int width, int height) {
        // Not focusable, so the list under it keeps key focus, and a touch outside closes it
        // (ACTION_OUTSIDE). The dismiss listener clears currentPopup, and the touch listener acts
        // on currentPopup, so callers must store the result there. Removing queued code 2 stops an
        // earlier delayed close from closing this popup.
        PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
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
                    PptMainFragment.this.currentPopup.dismiss();
                    PptMainFragment.this.resetPopupAnchor();
                }
                return false;
            }
        });
        this.messageHandler.removeMessages(2);
        return popupWindow;
    }

    //anchorView를 기준으로 popup room 위치 계산
    public void calculatePopupPosition(
            int[] pos, View anchor, int width, int height, int option) {
        // Leaves pos untouched when anchor is null. Positions use the stored anchorX and anchorY,
        // not the anchor's current place. Option 0, portrait list: 5 dp above the row, clamped
        // across to within 2.5 dp of the screen edges. Example: screen 1080 px, 2.5 dp as 8 px,
        // width 500 and anchor x 800 gives 1072 - 500 = 572. Landscape list: 5 dp right of the
        // row, top clamped into the list's span on screen. Options 2 and 3 use a 7.5 dp gap in
        // portrait; any other option leaves pos as it is.
        if (anchor == null) {
            return;
        }

        int[] anchorXY = new int[] {this.anchorX, this.anchorY};
        Point screenSize = new Point();
        this.getHostWindowManager().getDefaultDisplay().getSize(screenSize);

        int offset = screenSize.x;
        if (option == 0) {
            if (this.horizontalSlideList.isShown()) {
                int pad = DisplayUtil.toPx( getActivity(), 5.0F );

                int minX = DisplayUtil.toPx( getActivity(), 2.5F );
                int maxX = offset - DisplayUtil.toPx( getActivity(), 2.5F );
                pos[0] = anchorXY[0];
                pos[1] = anchorXY[1] - height - pad;

                if (pos[0] < minX) {
                    pos[0] = minX;
                } else if (pos[0] + width > maxX) {
                    pos[0] = maxX - width;
                }
            } else if (this.verticalSlideList.isShown()) {
                int pad = DisplayUtil.toPx( getActivity(), 5.0F );
                int pos1[] = new int[2];
                this.verticalSlideList.getLocationOnScreen(pos1);

                int minY =
                        pos1[1];
                int maxY =
                        pos1[1]
                                + this.verticalSlideList.getHeight()
                                - DisplayUtil.toPx( getActivity(), 2.5F );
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
                    int margin = DisplayUtil.toPx( getActivity(), 7.5F );
                    int minX = DisplayUtil.toPx( getActivity(), 2.5F );
                    int maxX = offset - DisplayUtil.toPx( getActivity(), 2.5F );
                    pos[0] = anchorXY[0];
                    pos[1] = anchorXY[1] - height - margin;
                    if (pos[0] < minX) {
                        pos[0] = minX;
                    } else if (pos[0] + width > maxX) {
                        pos[0] = maxX - width;
                    }
                } else if (this.verticalSlideList.isShown()) {
                    int pad = DisplayUtil.toPx( getActivity(), 5.0F );
                    int pos1[] = new int[2];
                    this.verticalSlideList.getLocationOnScreen(pos1);

                    int minY =
                            pos1[
                                    1];
                    int maxY =
                            pos1[
                                    1]
                                    + this.verticalSlideList.getHeight()
                                    - DisplayUtil.toPx( getActivity(), 2.5F );
                    pos[0] = anchorXY[0] + anchor.getWidth() + pad;
                    pos[1] = anchorXY[1];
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
        // The action bar is built for this file, and activePanel is the edit panel of the document
        // functions.
        actionBar = new DocumentActionBar3( this, docInfo.getFilePath() );
        this.activePanel = ((DocEditFunction) this.docFunction).getPanel();

    }

    public PopupWindow getManageMorePopup() {
        return currentPopup;
    }

    public void loadSlideMasterData() {
        AppLog.logDebug("PPTMainFragment", "[getSlideMasterPreData]");
        // The list object is reused and cleared. Example: masters with 3 and 2 layouts give five
        // rows, with positions 0 to 4, master numbers 0,0,0,1,1, layoutType 1,2,3,1,2 and hidden
        // false,true,true,false,true.
        if (this.slideItems == null) {
            this.slideItems = new ArrayList<SlideItem>();
        } else {
            this.slideItems.clear();
        }
        int masterCount = this.evInterface.IGetPPTMasterCount();

        for (int i = 0; i < masterCount; ++i) {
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
        // A first ACTION_DOWN while the flag is set and the popup is still showing is swallowed
        // once and the flag cleared; every other event goes to the base class.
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

    public void startAllocatePage() {
        // Tablets open the range screen with the engine's current range and get the result as
        // request 66; other devices show the range dialog.
        if (DisplayUtil.isTablet( this.getActivity() )) {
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
            PhBaseDefine.ActivityMsg eMsg, int nWParam, int nLParam, int _eCmdFunction, int _eCbFctn, Object... ex) {
        // Master mode ignores every insert message listed.
        if (this.inMasterMode) {
            if (eMsg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_IMAGE
                    || eMsg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_MOVIE
                    || eMsg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY
                    || eMsg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CAMERA
                    || eMsg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART
                    || eMsg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE
                    || eMsg == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_VIDEO) {
                return;
            }
        }

        switch (eMsg) {
            case ON_LOAD_COMPLETE:
                // After loading, stored preferences are read and the smart guide flag goes to the
                // engine; a new document only gets the load steps.
                this.onLoadComplete(nWParam);
                this.loadPreferences();
                this.applySmartGuideSetting();
                break;
            case ON_NEW_DOCUMENT:
                this.onLoadComplete(nWParam);
                break;
            case ON_INSERT_BLANK_IMAGE:
                // ex[0] is an optional Boolean; when it is missing or of another type the
                // exception is swallowed and false is used. The same pattern repeats in each
                // insert case below.
                boolean bTouch = false;
                try {
                    bTouch = (Boolean) ex[0];
                } catch (Exception e) {
                }

                this.docFunction.dispatchCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, eMsg, bTouch);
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
                            .dispatchCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, eMsg, bTouchMovie, false);
                }
                break;
            case ON_INSERT_BLANK_GALLERY:
                bTouchMovie = false;
                try {
                    bTouchMovie = (Boolean) ex[0];
                } catch (Exception e) {
                }

                ((DocEditFunction) this.docFunction)
                        .dispatchCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, eMsg, bTouchMovie, false);
                break;
            case ON_INSERT_BLANK_CAMERA:
                bTouchMovie = false;
                try {
                    bTouchMovie = (Boolean) ex[0];
                } catch (Exception e) {
                }

                ((DocEditFunction) this.docFunction)
                        .dispatchCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, eMsg, bTouchMovie);
                break;
            case ON_INSERT_BLANK_CHART:
                bTouchMovie = false;
                try {
                    bTouchMovie = (Boolean) ex[0];
                } catch (Exception e) {
                }

                ((DocEditFunction) this.docFunction)
                        .dispatchCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, eMsg, bTouchMovie);
                break;
            case ON_INSERT_BLANK_TABLE:
                bTouchMovie = false;
                try {
                    bTouchMovie = (Boolean) ex[0];
                } catch (Exception e) {
                }

                ((DocEditFunction) this.docFunction)
                        .dispatchCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, eMsg, bTouchMovie);
                break;
            case ON_INSERT_BLANK_VIDEO:
                bTouchMovie = false;
                try {
                    bTouchMovie = (Boolean) ex[0];
                } catch (Exception e) {
                }

                ((DocEditFunction) this.docFunction)
                        .dispatchCommand(PhBaseDefine.CmdType.ACTIVITY_EVENT, eMsg, bTouchMovie, true);
                break;
            case eOnNewDocument:
            case eOnTemplateDocument:
            case ON_INITIALIZED:
                break;
            case eOnInfraPenDrawing:
                // 1 enables only the two slide-show buttons; any other value enables all four.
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
            // These panel messages map one to one onto document-function commands carrying the
            // message parameters.
            case eOnSetPAlignEditPanel:
                this.docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SETPALIGN, nWParam);
                break;
            case eOnHideEditPanel:
                this.docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE, nWParam);
                break;
            case eOnShowEditPanel:
                this.docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SHOW, nWParam);
                break;
            case eOnHideComponentEditPanel:
                this.docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_COMPONENT, nWParam);
                break;
            case eOnHidePPTCheckEditPanel:
                this.docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_HIDE_PPT_CHECK, nWParam);
                break;
            case eOnSetFontSizeEditPanel:
                this.docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSIZE, nWParam);
                break;
            case eOnLocaleChangedEditPanel:
                this.docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_ONOCALECHANGED);
                break;
            case eOnSetFontStyleEditPanel:
                this.docFunction.runFunction(PhBaseDefine.CmdFunction.DOC_PANEL_SETFONTSTYLE, nWParam, nLParam);
                break;
            default:
                super.onActivityMessage(eMsg, nWParam, nLParam, _eCmdFunction, _eCbFctn, ex);
        }
    }

    @Override
    public void showSearchDialog(int KeyCode) {
        // Codes 4 and 33 go to the inline menu as they are; 23 and 24 also pass the selection
        // state, 3 and the screen mode; every other code goes to the base class.
        switch (KeyCode) {
            case 4:
            case 33:
                this.docFunction.dispatchCommand(PhBaseDefine.CmdType.INLINEMENU_EVENT, KeyCode);
                return;
            case 23:
                this.docFunction.dispatchCommand(
                        PhBaseDefine.CmdType.INLINEMENU_EVENT,
                        23,
                        this.getBaseView().getGestureProc().getSelectionOverlay().getStateType(),
                        3,
                        E.getScreenMode());
                return;
            case 24:
                this.docFunction.dispatchCommand(
                        PhBaseDefine.CmdType.INLINEMENU_EVENT,
                        24,
                        this.getBaseView().getGestureProc().getSelectionOverlay().getStateType(),
                        3,
                        E.getScreenMode());
                return;
        }

        super.showSearchDialog(KeyCode);
    }

    protected Intent createSlideShowIntent() {
        // Overridable so a subclass can start another slide-show screen; launchSlideShow fills the
        // intent.
        return new Intent(this.getActivity(), SlideShowActivity.class);
    }

    @Override
    protected void applyResizeResult(Intent data) {
        super.applyResizeResult(data);
        // Only a "table" type redraws the edit page after the base class has applied the result.
        String string = data.getStringExtra("type");
        if (string.equals("table")) {
            this.evInterface.IEditPageRedrawBitmap();
        }
    }
    
    private SlideLayoutImageView layoutImageFirst = null;
    private SlideLayoutImageView layoutImageSecond = null;
    private SlideLayoutImageView layoutImageThird = null;
    
    private SlideVideoInfo videoInfo = new SlideVideoInfo();

    /**
     * Like FragmentHandler: forwards to handleRefreshMessage through a weak reference.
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
        // Under the secure SDK setting for one B2BConfig.company value, playback is refused with a
        // notice; true still reports the tap as handled.
        if ( B2BConfig.company == B2BConfig.COMPANY_LIST.FASOO && SdkConfig.getInstance().isSecured() ) {
            ToastManager.instance.showText( getActivity(), getString( StringIds.string_not_support_playing_video ) );
            return true;
        }
        
        // play with an external player
        if ( videoInfo.isExternalPlay() ) {
            // Web addresses play in an outside player; B2BConfig decides whether the path or
            // another form is asked for.
            boolean useFilePath = B2BConfig.useVideoFilePath();
            playVideo( evInterface.IGetVideoPath( useFilePath ) );
            return true;
        }
        
        // The frame is looked up once; playback starts only from status 0, with the loop setting
        // from the engine, and the return value tells whether it started.
        if ( mVideoFrameLayout == null ) {
            mVideoFrameLayout = (VideoFrameLayout)findView( IdRes.video_framelayout );
        }
        mVideoFrameLayout.setFragment( this );
        
        boolean started = false;
        if ( mVideoFrameLayout.getVideoStatus() == 0 ) {
            mVideoFrameLayout.setRepeatition( videoInfo.getRepetition() );
            started = mVideoFrameLayout.playVideo( x, y );
        }
        return started;
    }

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
        // Posted so animation mode switches on after the open-complete work now running.
        AppLog.logDebug( "PPTMainFragment", "[onOpenComplete]" );
        super.logOpenComplete();
        
        messageHandler.post( new Runnable() {
            @Override
            public void run() {
                evInterface.ISelectAnimationMode( true );
            }
        });
    }

    public void showLandscapeSlideList() {
        // Only when the column is hidden: the list is rebound now, a queued portrait panel message
        // is removed, and the column appears 250 ms later through message 6.
        if ( headerView.getVisibility() == View.GONE ) {
            onActivityMessage( PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0 );
            
            refreshAdapter( this.verticalSlideList );
            messageHandler.removeMessages( 5 );
            messageHandler.sendEmptyMessageDelayed( 6, 250 );
            
            if ( B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER ) {
                autoShowOnKeyboard = true;
            }
        }
    }

    public boolean onBackKey(boolean isHold) {

        // With the edit panel showing the key is not taken. Otherwise crop mode ends, the note and
        // popups close and the key counts as handled.
        if ( activePanel != null && activePanel.isShowing() == true )
            return false;
        
        //Crop Mode
        if( getActionMode() == PhBaseDefine.PhActionMode.CROP ) {
            setActionMode(PhBaseDefine.PhActionMode.NORMAL);
            ShapePropertyAPI.getInstance().resetCropState(0, 1);
        }
        
        closeFloatingPanel();
        dismissPopups();

        return true;
    }
    
    @Override
    protected void onLocaleChanged(int lang) 
    {
        // Strings are set again for the new language; on non-tablet layouts the page info text
        // hides.
        noteEditText.setHint(StringIds.dm_view_slide_note);
        if(DisplayUtil.isTabletLayout(getActivity()))
        {
            pageInfoText.setText(StringIds.dm_view_slide_note);
        }
        else
        {
            pageInfoText.setVisibility(View.GONE);
        }
        
        // The engine is told the current size again, 1 for landscape and 0 for portrait.
        int mode = baseView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        evInterface.IChangeScreen( mode, baseView.getWidth(), baseView.getHeight(), 0 );
        
        // Relabels an open more popup; buttons that are not in it are skipped.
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
        
        if(pageViewController != null && pageViewController.isNoteShowing())
        {
            pageViewController.refreshNote();
        }
        
        super.onLocaleChanged(lang);
    }
    
    @Override
    protected void onPageMoved(int nMoveType, int pageFrom, int pageTo)
    {
        super.onPageMoved(nMoveType, pageFrom, pageTo);
        
        // The note follows the page while the text panel is shown.
        if(textContentPanel.isShown() && pageViewController != null)
            pageViewController.refreshNote();
    }
    
    public int getSlideListOffset()
    {
        // Same meaning as getSelectedLayoutIndex but only across visible rows; 0 with no
        // selection.
        if ( slideAdapter.hasSelection() ){
            return findVisibleModifiedPosition();
    
        }
        else {
            return 0;
        }
    }

    @Override
    protected void  applyOrientation2(int orientation) {

        // The list showing before the rebuild is taken first, so the drag it may hold is cancelled
        // after the lists are refilled.
        dismissPopups();

        AdapterView<ListAdapter> listView = getActiveListView();

        if ( inMasterMode == false ) {
            setupSlideList();
        } 
        else {
            setupMasterList();
        }
        
        
        // Each list type has its own method to drop a drag in progress.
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

        if ( currentPopup != null ) {
            currentPopup.dismiss();
            popupDismissed = false;
        }
        if ( masterMenuPopup != null ) {
            masterMenuPopup.dismiss();
            popupDismissed = false;
        }
        
        // The note is saved before the panels change, while the field still shows it.
        if ( memoView.getVisibility() == View.VISIBLE ) {
            saveMemoText();
        }
        
        // Portrait hides the landscape column and shows the open button unless the note bar is up;
        // the panel then opens once loading is done and auto show is on, and on smaller devices
        // only while the edit panel is closed.
        if ( orientation == Configuration.ORIENTATION_PORTRAIT ) {
            hideSlideManageView();
            // the open button stays hidden while the slide note is shown
            if( memoView.getVisibility() != View.VISIBLE)
            {
                showOpenCloseButton();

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
            if ( autoShowOnKeyboard && B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER ) {
            
                showLandscapeSlideList();
            
            }
            
            // Landscape: scroll state resets so old scroll state cannot block thumbnails, the open
            // button and portrait panel go away, and the column shows after loading (for one
            // B2BConfig.company value only when auto show on keyboard is set). An open edit panel
            // hides the column again.
            dragState = 0;
            hideOpenButton();
            AppLog.logInfo( "PPTMainFragment", "***onChangeScreen: " + orientation );
            closeSlideManageMenu(false, false);
            
            if ( loadComplete && B2BConfig.company != B2BConfig.COMPANY_LIST.KB_VIEWER )
                showLandscapeSlideList();

            if(activePanel.isShowing() == true)
                hideSlideManageView();
        }
        super.applyOrientation2( orientation );
    }
    
    @Override
    protected void prepareDocument()
    {
        super.prepareDocument();

        // Command 1 sets view mode 4 before the first thumbnail request.
        if(((LocalDocumentView)docInfo).getIntCmd() == 1)
        {
            EvInterface.getInterface().ISetViewMode(4);
        }
        
        docFunction.runFunction( PhBaseDefine.CmdFunction.GET_PAGE_THUMBNAIL );

        // Only existing, non-template files switch the action bar to navigation; the first screen
        // change is posted to run after the current work.
        if( !((LocalDocumentView)docInfo).isTemplateFile() && !docInfo.isNewDocument() ) {
            actionBar.executeCommand( ActionBarDefine.ActionBarCmd.NAVI_SCREEN );
        }
        handler.post(new Runnable(){
            @Override
            public void run() {
                actionBar.executeCommand( ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST );
            }
        });
    }

    protected void showPortraitSlideList()
    {
        // Only when the panel is hidden: a queued landscape message is removed and the panel shows
        // through message 5.
        if ( slideManageLayout.getVisibility() == View.GONE ) {
            onActivityMessage( PhBaseDefine.ActivityMsg.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0 );
            
            refreshAdapter( this.horizontalSlideList );
            messageHandler.removeMessages( 6 );
            messageHandler.sendEmptyMessage( 5 );

            if ( B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER ) {
                autoShowOnKeyboard = true;
            }
        }
    }

    @Override
    public void stopSlideShow() {
        // Focus goes to the slide-show button of the current orientation.
        if ( getOrientation() == Configuration.ORIENTATION_PORTRAIT ) {
            addSlideButton.requestFocus();
        } 
        else {
            addSlideView.requestFocus();
        }
    }
    
    /**
     * Reports canUndo of docFunction, which must be a DocEditFunction.
     */
    public boolean isSlideEditable() 
    {
        return ((DocEditFunction)docFunction).canUndo();
    }
    
    public boolean showOpenCloseButton()
    {
        // True only when the button was hidden and is now shown.
        if (openCloseButton != null && openCloseButton.getVisibility() != View.VISIBLE) {
            openCloseButton.setVisibility( View.VISIBLE );
            return true;
        }
        return false;
    }
    
    @Override
    protected void handleTotalLoadComplete()
    {
        super.handleTotalLoadComplete();
        
        // A document opened from a search closes the portrait panel.
        if(searchOnLoad && getOrientation() == Configuration.ORIENTATION_PORTRAIT)
        {
            closeSlideManageMenu( false, false );
        }

        if ( getOrientation() == Configuration.ORIENTATION_LANDSCAPE && B2BConfig.company != B2BConfig.COMPANY_LIST.KB_VIEWER )
        {
            showLandscapeSlideList();
        }
        
        // A stored bookmark page above 0 shows a notice below the status bar, the action bar and
        // the top margin.
        int activityState = EvInterface.getInterface().IBookmarkInfo().nPage;
        
        if( activityState > 0 )
        {
            String fileName = getLaunchIntent().getStringExtra("key_filename");
            int marginTop = DisplayUtil.getStatusBarHeight(getHostWindow()) + actionBar.getBarHeight() + getResources().getDimensionPixelSize(DimenIds.common_notification_top_margin);
            bookmarkNotice = new BookmarkNoticeView(getActivity(), fileName, marginTop, getDocInfo().getCategory());
            bookmarkNotice.show();
        }
    }
    
    public boolean isSlideInsertable() 
    {
        // Reports canRedo of docFunction, which must be a DocEditFunction.
        return ((DocEditFunction)docFunction).canRedo();
    }
    
    protected void openAnimationList() {
        // The continuous-page flag is stored so the request 43 result of openAnimationAdd can
        // restore the screen mode; the list screen returns no result.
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
        
        try {
            // A failed base setup ends the screen before any views are bound.
            super.onActivityCreated( savedInstanceState );
        } catch ( DocumentFragment.InitException e ) {
            finish();
            return;
        }

        this.dualView = new DualViewManager( this, 0 );
        this.dualView.initialize();
        
        LayoutInflater i = ViewInflaterHelper.wrap( LayoutInflater.from(getActivity()), this);
        // Inflate portrait slide manager layout
        this.bottomPanelView = i.inflate( com.privenex.polarisoffice6.LayoutIds.slide_manage_portrait, null );
        View child = bottomPanelView.findViewById( com.privenex.polarisoffice6.IdRes.slide_manage_port_list );
        this.horizontalSlideList = (HorizontalListView)child;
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
        this.addMasterLayout = (LinearLayout)bottomPanelView.findViewById( R.id.slide_manager_master_btn_layout_portrait );
        // The merged pieces name the portrait panel, its container and the memo bar twice.
        this.bottomLayout = this.bottomPanelView;
        this.addSlideLayout = this.slideManageLayout;
        
        // Slide Manager Panel Layout
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.bottomPanelView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Portrait panel height 100 dp; onLayoutChanged compares against the same value.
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
        // Inserted at index 0 of the left document area.
        docViewLeft.addView( this.headerView, 0 );

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.headerView.getLayoutParams();
        // The landscape list is 130 dp wide and fills the height; the slide view lies to its right
        // (main_slide_view.xml).
        layoutParams.width  = DisplayUtil.dipToPixel( getActivity(), 130 );
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        this.headerView.setLayoutParams( layoutParams );

        // set slide animation
        this.headerSlideInAnimation = new TranslateAnimation( Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        this.headerSlideInAnimation.setDuration( 300 );
        
        this.openCloseButton = (ImageButton)findView( IdRes.slide_manage_open_close_btn );
        this.openCloseButton.setVisibility( View.VISIBLE );
        this.openCloseButton.setOnLongClickListener( this );
        this.openCloseButton.setOnClickListener( this );
        
        this.noteLayout = (FrameLayout)findView( IdRes.slide_note_layout );
        this.memoView = findView( IdRes.slide_note );
        this.memoBarLayout = this.memoView;
        this.noteEditText = (ExEditText)findView( IdRes.slide_note_edittext );
        this.noteEditText.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS );
        this.pageInfoText = (TextView)findView( IdRes.slide_note_text );
        this.noteEditText.addTextChangedListener(textWatcher);
        // Losing focus saves a visible note and hides the keyboard.
        this.noteEditText.setOnFocusChangeListener( new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
                // Back before the keyboard saves a visible note; returning false lets the key go
                // on.
                if ( keyCode == KeyEvent.KEYCODE_BACK && memoView.getVisibility() == View.VISIBLE )
                    saveMemoText();

                return false;
            }
        } );

        noteEditText.setImeOptions( EditorInfo.IME_FLAG_NO_EXTRACT_UI );
        
        DisplayUtil.dipToPixel( getActivity(), 0 );
        DisplayUtil.dipToPixel( getActivity(), 0 );
        DisplayUtil.dipToPixel( getActivity(), 86 );
        DisplayUtil.dipToPixel( getActivity(), 65 );
        
        // Start colours of the pointer and marker, set again by resetMarkerDefaults below.
        this.pageOffset = getResources().getColor( com.privenex.polarisoffice6.ColorRes.slideshow_pointer_color01 );
        this.markerColor = getResources().getColor( com.privenex.polarisoffice6.ColorRes.marker_color01 );
        
        // The ids decide each button: addSlideButton and addSlideView are the slide-show buttons,
        // duplicateSlideButton and deleteSlideView the add buttons. onClick and onLongClick switch
        // on the ids.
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
        
        // When the document functions are ready the button rows are hidden.
        if ( isDocFunctionReady() ) {
            this.leftPanel.setVisibility( View.GONE );
            this.bottomContainer.setVisibility( View.GONE);
        }
        
        // Runs before slideAdapter exists, so its list rebuild does nothing here.
        applyOrientation2( getResources().getConfiguration().orientation );

        if( mainLayout != null )
            mainLayout.init(getActivity(), null);
        
        baseView.requestFocus();
        
        // The adapter and note editor are created after the orientation pass; mainLayout is set up
        // again with the text panel.
        this.slideAdapter = SlideDragNDropAdapter.obtain( this.getActivity() );
        textContentPanel = (TextContentPanel)findView( IdRes.text_content_view );
        pageViewController = new FootnoteEditor(this);
        if(DisplayUtil.isPhone(getActivity()))
            pageViewController.enableCompactMode();
        
        if( mainLayout != null )
        {
            mainLayout.init(getActivity(), textContentPanel);
            if(DisplayUtil.isPhone(getActivity()))
                mainLayout.setSmallPortrait();
        }
        
        if(((LocalDocumentView)docInfo).getIntCmd() == 1)
            loadComplete = true;    // instant load: mark the document as loaded here
        
        pageViewController.applyOrientation( getResources().getConfiguration().orientation );
     
        resetMarkerDefaults();

        if ( B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER )
            closeSlideManageMenu(true, false);
    }

    @Override
    public void onActivityResult(int a_requestCode, int a_resultCode, Intent a_data) {
        AppLog.logDebug("PPTMainFragment", "[onActivityResult] requestCode : " + a_requestCode + ", resultCode : " + a_resultCode);
        super.onActivityResult(a_requestCode, a_resultCode, a_data);
        // Only RESULT_OK results are mapped; any other result matters only for request 11.
        switch (a_resultCode) {
            case Activity.RESULT_OK:
                switch (a_requestCode) {
                    case 5:
                    case 17:
                    case 18:
                    case 23:
                    case 26: // 29, the export, goes to the document function in super's
                    case 37:
                    case 38:
                    case 63:
                        docFunction.dispatchCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, a_requestCode, a_resultCode, a_data);
                        break;
                    case 11:

                        // The fragment is registered as engine listener again before the screen
                        // mode calls below.
                        evInterface.ISetListener(null, this, null);

                        if (a_data != null) {
                            Bundle bundle = a_data.getExtras();
                            int defaultColor = getResources().getColor(ColorRes.slideshow_pointer_color01);
                            // Extras that are present replace the settings; missing keys fall back
                            // to defaults that differ from the start values (thickness 10 here, 5
                            // in the fields).
                            pageOffset = bundle.getInt("POINTER_COLOR", defaultColor);
                            markerType = bundle.getInt("MARKER_TYPE", 0);
                            markerThickness = bundle.getInt("MARKER_THICKNESS", 10);
                            markerColor = bundle.getInt("MARKER_COLOR", defaultColor);
                            penThickness = bundle.getInt("PEN_THICKNESS", 10);
                            highlightThickness = bundle.getInt("HIGHLIGHT_THICKNESS", 31);
                            rulerThickness = bundle.getInt("RULER_THICKNESS", 5);
                        }

                        AppLog.logDebug("PPTMainFragment",
                                "PPTMaintActivity  mView.getWidth() =" + baseView.getWidth() + "mView.getHeight() = " + baseView.getHeight());

                        // Screen mode restore: continuous view on before and off now in portrait
                        // gives mode 0; off before and on now gives mode 1; otherwise the mode is
                        // left as it is. The same rule repeats for 41, 42 and 43.
                        if (continuePageView != 0) {
                            if (evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                                evInterface.ISetScreenMode(0);
                            }
                        } else {
                            if (evInterface.IIsContinuePageView_Editor() == 1) {
                                evInterface.ISetScreenMode(1);
                            }
                        }

                        evInterface.ISetViewMode(4);
                        continuePageView = 0;

                        syncSlideSelection();
                        actionBar.refresh();
                        break;

                    case 21:
                        docFunction.dispatchCommand(PhBaseDefine.CmdType.ACTIVITY_RESULT, a_requestCode, a_resultCode, a_data);
                        int color = -1;
                        int type = -1;
                        if (a_data != null) {
                            color = a_data.getIntExtra("color_value", -1);
                            type = a_data.getIntExtra("color_type", -1);
                        }
                        // Only type 101, the slide background, is applied here; openColorPicker
                        // sends that type.
                        if (type == 101) {
                            evInterface.ISetSlideBackgroundColor(color);
                        }
                        break;
                    case 65:
                        String filepath = a_data.getStringExtra("hyperlink_string_url");
                        insertVideoThumbnail(filepath);
                        break;
                    case 66: {
                        final int startPage = a_data.getIntExtra("START_PAGE_NUM", 0);
                        final int endPage = a_data.getIntExtra("LAST_PAGE_NUM", 0);
                        // In dual view the range goes to the engine at once and the choice dialog
                        // follows; otherwise the range is applied and the show starts after 300
                        // ms.
                        if (dualView.isDualViewMode()) {
                            isContentLoaded = true;
                            setSlideShowRange(startPage, endPage);
                            showSlideShowChoiceDialog(startPage);
                        } else {
                            // Give the view time to settle before jumping to the page
                            getView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PptMainFragment.this.setSlideShowRange(startPage, endPage);
                                    PptMainFragment.this.setCurrentPage(startPage);
                                }
                            }, 300L);
                        }
                        break;
                    }
                    case 40:
                        mVideoFrameLayout.setVideoStatus(0);
                        break;
                    case 41:

                        evInterface.ISetListener(null, this, null);
                        if (continuePageView != 0) {
                            if (evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                                evInterface.ISetScreenMode(0);
                            }
                        } else {
                            if (evInterface.IIsContinuePageView_Editor() == 1) {
                                evInterface.ISetScreenMode(1);
                            }
                        }

                        evInterface.ISetViewMode(4);
                        continuePageView = 0;
                        syncSlideSelection();
                        this.slideAdapter.notifyDataSetChanged();
                        break;

                    case 42:

                        evInterface.ISetListener(null, this, null);
                        if (continuePageView != 0) {
                            if (evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                                evInterface.ISetScreenMode(0);
                            }
                        } else {
                            if (evInterface.IIsContinuePageView_Editor() == 1) {
                                evInterface.ISetScreenMode(1);
                            }
                        }

                        evInterface.ISetViewMode(4);
                        continuePageView = 0;
                        // The engine gets a portrait call with the view's size, then a landscape
                        // call with width and height swapped.
                        evInterface.IChangeScreen(0, baseView.getWidth(), baseView.getHeight(), 0);
                        evInterface.IChangeScreen(1, baseView.getHeight(), baseView.getWidth(), 0);
                        syncSlideSelection();
                        break;

                    case 43:

                        evInterface.ISetListener(null, this, null);

                        // 12 values in preview builds: order, three preset enums, trigger, start,
                        // duration, object id, transparency, two scales and rotation. 15
                        // otherwise, with six type enums after order. Enums are looked up by
                        // ordinal, and arrays of any other length are ignored.
                        int[] values = a_data.getIntArrayExtra("animation_effect");
                        if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
                            if (values != null && values.length == 12) {
                                SlideAPI.AnimationInfo animInfo = SlideAPI.getInstance().getAnimation(0);

                                animInfo.order = values[0];

                                animInfo.extPresetClass = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[values[1]];
                                animInfo.extPresetId = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[values[2]];
                                animInfo.extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[values[3]];
                                animInfo.trigger = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[values[4]];
                                animInfo.startTime = values[5];
                                animInfo.duration = values[6];
                                animInfo.objectId = values[7];
                                animInfo.transparency = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[values[8]];
                                animInfo.startScale = SlideAPI.ANIMATION_SCALE_TYPE.values()[values[9]];
                                animInfo.endScale = SlideAPI.ANIMATION_SCALE_TYPE.values()[values[10]];
                                animInfo.rotate = SlideAPI.ANIMATION_ROTATE_TYPE.values()[values[11]];

                                SlideAPI.getInstance().applyAnimation(animInfo, true);
                            }
                        } else {
                            if (values != null && values.length == 15) {
                                SlideAPI.AnimationInfo animInfo = SlideAPI.getInstance().getAnimation(0);

                                animInfo.order = values[0];

                                animInfo.animationType = SlideAPI.ANIMATION_TYPE.values()[values[1]];
                                animInfo.direction = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[values[2]];
                                animInfo.shape = SlideAPI.ANIMATION_SHAPE_TYPE.values()[values[3]];
                                animInfo.spokes = SlideAPI.ANIMATION_SPOKES_TYPE.values()[values[4]];
                                animInfo.vanishingPoint = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[values[5]];
                                animInfo.presetType = SlideAPI.ANIMATION_PRESET_TYPE.values()[values[6]];

                                animInfo.trigger = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[values[7]];
                                animInfo.startTime = values[8];
                                animInfo.duration = values[9];
                                animInfo.objectId = values[10];
                                animInfo.transparency = SlideAPI.ANIMATION_TRANSPARENT_TYPE.values()[values[11]];
                                animInfo.startScale = SlideAPI.ANIMATION_SCALE_TYPE.values()[values[12]];
                                animInfo.endScale = SlideAPI.ANIMATION_SCALE_TYPE.values()[values[13]];
                                animInfo.rotate = SlideAPI.ANIMATION_ROTATE_TYPE.values()[values[14]];

                                SlideAPI.getInstance().applyAnimation(animInfo, true);
                            }
                        }
                        if (continuePageView != 0) {
                            if (evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                                evInterface.ISetScreenMode(0);
                            }
                        } else {
                            if (evInterface.IIsContinuePageView_Editor() == 1) {
                                evInterface.ISetScreenMode(1);
                            }
                        }

                        continuePageView = 0;
                        this.slideAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                break;
            default:
                // Request 11 with need_terminate closes the editor.
                if (a_requestCode == 11) {
                    if (a_data != null) {
                        if (a_data.getBooleanExtra("need_terminate", false)) {
                            this.finish();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Add buttons toggle the layout picker; slide-show buttons toggle the start popup under
        // the tapped button.
        switch (v.getId()) {
            case IdRes.slide_manage_open_close_btn:
                onSlideManageToggleClick(v);
                break;

            case IdRes.slide_manage_add_btn_portrait:
            case IdRes.slide_manage_add_btn_landscape:
                toggleLayoutPopup();
                break;

            case IdRes.slide_manage_slideshow_btn_landscape:
            case IdRes.slide_manage_slideshow_btn_portrait:
                toggleSlideShowStartPopup(v);
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A visible note bar takes its height for the new orientation, and the note editor follows
        // the orientation.
        if (this.memoView.getVisibility() == View.VISIBLE)
            setMemoLayoutHeight(newConfig.orientation);

        pageViewController.applyOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must be an OfficeRootFrameLayout, which passes touches to this fragment's
        // dispatchTouchEvent; any other root throws.
        styleType = GUIStyleInfo.StyleType.eSlide;

        View rootView = ViewInflaterHelper.from(inflater, this).inflate(LayoutIds.main_slide_view, container, false);

        if (rootView instanceof OfficeRootFrameLayout)
            ((OfficeRootFrameLayout) rootView).setOnDispatchTouchEvent(this);
        else
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");

        return rootView;
    }

    @Override
    public void onDestroy() {
        // When finishing, only the base class runs. Otherwise queued work stops and messageHandler
        // is cleared, so refreshAdapter and later posts stop, then video, views, the text panel
        // and the bookmark notice are released.
        if (isFinishing()) {
            super.onDestroy();
            return;
        }

        messageHandler.removeMessages(1);
        autoHideHandler.cancelRequests();
        messageHandler = null;

        if (this.mVideoFrameLayout != null) {
            isPaused();
            mVideoFrameLayout.releaseResources();
            mVideoFrameLayout = null;
        }
        if (MediaUtils.FeatureFlags.isCommentsEnabled()) {
            releaseViews();
        }

        if (textContentPanel != null) {
            textContentPanel.clearContent();
            textContentPanel = null;
        }
        if (bookmarkNotice != null) {
            bookmarkNotice.dismiss();
            bookmarkNotice = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDrawBitmap(int a_callId, int a_width, int a_height, int a_bpp, int[] a_jniReusedMem) {

        AppLog.logDebug("PPTMainFragment", "[onDrawBitmap] a_callId : " + a_callId);

        // Call id 1034 is ignored.
        if (a_callId == 1034) {
            AppLog.logDebug("PPTMainFragment", "Invalid call : onDrawBitmap");
            return;
        }

        // In screen mode 1 in landscape every call except 46 makes sure the column shows.
        if (E.getScreenMode() == 1 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && a_callId != 46) {
            showLandscapeSlideList();
        }
        if (a_callId == 2 && surfaceView.getFPS().running) {
            surfaceView.getFPS().tick(System.currentTimeMillis());
        }
        // The drag flags follow each call, and currentEventId keeps every id except 46.
        isDragging = (a_callId == 26);
        isCall61Active = (a_callId == 61);

        if (46 != a_callId) {
            currentEventId = a_callId;
        }

        // Ids 262, 292 and 293 stop all thumbnail work; any id other than 44 and 522 brings the
        // list selection to the engine page.
        if (a_callId == 262 || a_callId == 292 || a_callId == 293) {
            messageHandler.removeMessages(1);
            autoHideHandler.cancelRequests();
            hideHandler.cancelRequests();
        } else if (a_callId != 44 && a_callId != 522) {
            syncSlideSelection();
        }

        super.onDrawBitmap(a_callId, a_width, a_height, a_bpp, a_jniReusedMem);

        // Undo (2), redo (1) and repeat (0x10) bits of the edit status refresh the undo buttons.
        long nFlag = EditAPI.getInstance().getEditStatus();
        boolean isUndo = (nFlag & 2L) == 2L;
        boolean isRedo = (nFlag & 1L) == 1L;
        boolean isRepeat = (nFlag & 0x10L) != 0L;

        if (isUndo || isRedo || isRepeat) {
            actionBar.executeCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
        }

        // Id 11 restarts the slide thumbnail request.
        if (a_callId == 11) {
            autoHideHandler.cancelTimer();
            autoHideHandler.setRequestActive(false);
            autoHideHandler.requestDelayed(0);
        }
    }

    @Override
    public void onDrawBlockBitmap(int a_blockIndex) {

        // The selection follows the engine page before the block is drawn.
        syncSlideSelection();
        super.onDrawBlockBitmap(a_blockIndex);
    }

    @Override
    public String onGetResId(int a_resIndex) {
        // Engine resource numbers map to local strings; unknown numbers go to the base class.
        switch (a_resIndex) {
            case 1:
                return getResources().getString(StringIds.po_new_ppt_add_title);
            case 2:
                return getResources().getString(StringIds.po_new_ppt_add_subtitle);
            case 3:
                return getResources().getString(StringIds.po_new_ppt_add_text);
            case 16:
                return getResources().getString(StringIds.string_slide_type_chart);
            case 17:
                return getResources().getString(StringIds.string_slide_type_table);
            case 18:
                return getResources().getString(StringIds.string_slide_type_media);
            case 19:
                return getResources().getString(StringIds.string_slide_type_picture);
            case 20:
                return getResources().getString(StringIds.string_slide_type_camera);
            case 22:
                return getResources().getString(StringIds.string_slide_master_type_master_title);
            case 23:
                return getResources().getString(StringIds.string_slide_master_type_master_subtitle);
            case 24:
                return getResources().getString(StringIds.dm_chart);
            case 25:
                return getResources().getString(StringIds.dm_table);
            case 26:
                return getResources().getString(StringIds.string_slide_master_type_media);
            case 27:
                return getResources().getString(StringIds.slide_ani_frame_picture);
            case 28:
                return getResources().getString(StringIds.string_slide_master_type_camera);
            case 30:
                return getResources().getString(StringIds.dm_page_footer);
            case 31:
                return getResources().getString(StringIds.string_slide_master_name_office_theme);
            case 32:
                return getResources().getString(StringIds.string_slide_master_name_title);
            case 33:
                return getResources().getString(StringIds.string_slide_master_name_obj);
            case 34:
                return getResources().getString(StringIds.string_slide_master_name_sechead);
            case 35:
                return getResources().getString(StringIds.string_slide_master_name_twoobj);
            case 36:
                return getResources().getString(StringIds.string_slide_master_name_twotext_twoobj);
            case 37:
                return getResources().getString(StringIds.string_slide_master_name_titleonly);
            case 38:
                return getResources().getString(StringIds.fm_msg_blank);
            case 39:
                return getResources().getString(StringIds.string_slide_master_name_objtx);
            case 40:
                return getResources().getString(StringIds.string_slide_master_name_pictx);
            case 41:
                return getResources().getString(StringIds.string_slide_master_name_vertx);
            case 42:
                return getResources().getString(StringIds.string_slide_master_name_vertitle_and_tx);
            case 44:
                return getResources().getString(StringIds.string_slide_master_object_1_depth);
            case 45:
                return getResources().getString(StringIds.string_slide_master_object_2_depth);
            case 46:
                return getResources().getString(StringIds.string_slide_master_object_3_depth);
            case 47:
                return getResources().getString(StringIds.string_slide_master_object_4_depth);
            case 48:
                return getResources().getString(StringIds.string_slide_master_object_5_depth);
            case 49:
                return getResources().getString(StringIds.string_slide_master_name_user_design);
            case 350:
                return getResources().getString(StringIds.dm_chart_layout_title);
            case 351:
                return getResources().getString(StringIds.dm_chart_layout_axis_title);
            case 352:
                return getResources().getString(StringIds.string_chart_data_ver_column);
            case 353:
                return getResources().getString(StringIds.dm_etc);
            default:
                return super.onGetResId(a_resIndex);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        // On the landscape slide-show button, left passes through and up moves focus to the list
        // at the selected row; every other key is used up. The landscape add button does the same
        // with right in place of left.
        if (view.getId() == IdRes.slide_manage_slideshow_btn_landscape) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return false; // don't handle event
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                AdapterView<ListAdapter> adapterView = getActiveListView();
                if (adapterView != null) {
                    adapterView.setSelection(slideAdapter.getSelectedPosition());
                    adapterView.requestFocus();
                }
            }
            return true;
        } else if (view.getId() == IdRes.slide_manage_add_btn_landscape) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return false; // don't handle event
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                AdapterView<ListAdapter> adapterView = getActiveListView();
                if (adapterView != null) {
                    adapterView.setSelection(slideAdapter.getSelectedPosition());
                    adapterView.requestFocus();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // Long presses show a tooltip; the open/close text follows auto show.
        switch (v.getId()) {
            case IdRes.slide_manage_slideshow_btn_landscape:
                TooltipHelper.showTooltipRes(getActivity(), v, StringIds.dm_slide_show);
                return true;
            case IdRes.slide_manage_add_btn_landscape:
                TooltipHelper.showTooltipRes(getActivity(), v, StringIds.dm_slide_insert);
                return true;
            case IdRes.slide_manage_add_btn_portrait:
                TooltipHelper.showTooltipRes(getActivity(), v, StringIds.dm_slide_insert);
                return true;
            case IdRes.slide_manage_slideshow_btn_portrait:
                TooltipHelper.showTooltipRes(getActivity(), v, StringIds.dm_slide_show);
                return true;
            case IdRes.slide_manage_open_close_btn:
                if (autoScrollEnabled) {
                    TooltipHelper.showTooltip(getActivity(), v, getString(StringIds.popup_str_slide_hide));
                } else {
                    TooltipHelper.showTooltip(getActivity(), v, getString(StringIds.slide_ani_menu_out));
                }
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * m_msg_param is a page asked for again after a cancel, isThumbnailScheduled marks one request
     * as in flight, and isDrawAllThumbnail says the last scan found nothing left to draw.
     */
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

        /**
         * Messages 0, 1 and 2 all ask for a thumbnail; removing all three leaves at most one
         * queued.
         */
        public void cancelRequests()
        {
            removeMessages(2);
            removeMessages(0);
            removeMessages(1);
        }

        public void requestDelayed( int millis ) {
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
                // Skipped while finishing, while a request is in flight or before loading
                // completes; a refusal from canRequestThumbnail sends the same code again after
                // 100 ms.
                case 0:
                case 2:
                case 1:
                    if( isFinishing() )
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

                    // The target page is a stored page, else the first visible row needing work
                    // (codes 0 and 2); code 1 always uses the next row found from the scan cursor.
                    if( m_msg_param != 0 )
                        nTargetPage = m_msg_param;
                    else if( msg.what == 0 || msg.what == 2 )
                        nTargetPage = getSlideListOffset();

                    // message 1 asks for the selected layout's thumbnail
                    if( msg.what == 1 )
                        nTargetPage = getSelectedLayoutIndex();

                    // With nothing to draw the watchdog stops and draw-all is marked; the loop
                    // waits for the next request.
                    if(nTargetPage == 0 )
                    {
                        AppLog.logDebug("ThumbnailRequester", "mbDrawAllThumbnail : " + true + ",  mbUpdateThumbnail : " + true);
                        autoHideTimer.cancel();
                        isDrawAllThumbnail = true;
                        return;
                    }

                    if( nTargetPage != 0 )
                    {
                        isThumbnailScheduled = true;

                        AppLog.logDebug("PPTMainFragment", "ISlideObjStartEx() Call, page num:" + nTargetPage);
                        AppLog.logDebug("PPTMainFragment", "ISlideObjStartEx() Call, Modified = " + evInterface.IPageModified_Editor(nTargetPage));

                        // In master mode the flag is set but no slide request is made. Example:
                        // page 4 starts the 5 s watchdog and ISlideObjStartEx with the thumbnail
                        // size, scale 0.4 and page 4; a return of -262 clears the flag and tries
                        // again after 250 ms.
                        if( !inMasterMode )
                        {
                            startTimer();

                            int ret = evInterface.ISlideObjStartEx(thumbnailWidth, thumbnailHeight, SCALE_RATIO, nTargetPage );
                            // -262: engine reports kPoErrEventETC, retry later
                            if( ret == -262 )
                            {
                                AppLog.logDebug("ThumbnailRequester", "kPoErrEventETC : " + ret);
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
        public void setPendingPage(int pageNum)
        {
            m_msg_param = pageNum;
        }
        public void setDrawAllPending(boolean enabled) {
            isDrawAllThumbnail = enabled;
        }
    }

    /**
     * Walks rows mCurrentPage, mCurrentPage + 1, and so on; OnPptDrawMasterLayoutBitmap clears
     * isMasterRequested and sends the next message.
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
                    // Refusals try again after 100 ms, and the walk ends at the model's last row.
                    // Layout rows (hidden) use the layout call, master rows the master call, each
                    // with master and layout numbers from the model. Example: rows for masters
                    // with 3 and 2 layouts walk 0 to 4 and stop at 5.
                    if( !isFinishing() && !isMasterRequested )
                    {
                        if (!canRequestThumbnail()) {
                            Message message = obtainMessage();
                            message.what = msg.what;
                            sendMessageDelayed(message, 100);
                            return;
                        }

                        if( mCurrentPage >= countSlides() )
                            return;

                        isMasterRequested = true;
                        AppLog.logDebug("PPTMainFragment", "[MasterThumbnailHandler] mCurrentPage : " + mCurrentPage );

                        if(isSlideHidden(mCurrentPage))
                        {
                            evInterface.IGetPPTLayoutPageInfo( getMasterIndexAt( mCurrentPage ), getLayoutNumberAt( mCurrentPage ), thumbnailWidth, thumbnailHeight );
                        }
                        else
                        {
                            int nResult = evInterface.IGetPPTMasterPageInfo( getMasterIndexAt( mCurrentPage ), thumbnailWidth, thumbnailHeight );

                            // A 0 result brings no draw callback, so the flag is cleared and the
                            // walk moves on to the next page.
                            if( nResult == 0 )
                            {
                                AppLog.logError("PPTMainFragment", "[MasterThumbnailHandler] IGetPPTMasterPageInfo result : " + nResult );
                                isMasterRequested = false;
                                mCurrentPage++;
                                requestDelayed(0);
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

    @Override
    public void onPause() {
        // Dual view pauses, the slide popup closes and a visible note is saved before pausing.
        if( dualView != null )
            dualView.pause();
        if( currentPopup != null && currentPopup.isShowing() )
            currentPopup.dismiss();

        if(memoView.getVisibility() == View.VISIBLE)
            saveMemoText();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // If the native engine handle changed while the fragment was away, the slide rows are
        // rebuilt after resuming; popupDismissed is reset either way.
        long engineHandle = 0;
        if(docFunction.getNativeHandle() != 0)
            engineHandle = docFunction.getNativeHandle();
        else if(evInterface != null && evInterface.getNativeInterfaceHandle() != 0)
            engineHandle = evInterface.getNativeInterfaceHandle();

        boolean bIsSamePtr = true;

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
        // At most 5 masters, counted through the model.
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


        // Output extras for dual view; the result comes back as request 11, like the slide show.
        if (contentOffsetX != 0) {
            intent.putExtra("HDMI_RESOLUTION", true);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", false);
        } else if (contentOffsetY != 0) {
            intent.putExtra("HDMI_RESOLUTION", false);
            intent.putExtra("WIFIDISPLAY_RESOLUTION", true);
            Intent resolutionIntent = new Intent("android.intent.action.WIFI_DISPLAY_REQ");
            resolutionIntent.putExtra("res", dualView.getResolution());
            getActivity().sendBroadcast(resolutionIntent);
        }

        intent.putExtra("WIDTH", dualView.getWidth());
        intent.putExtra("HEIGHT", dualView.getHeight());
        intent.putExtra("START_PAGE_NUM", startIndex);

        intent.putExtra( "PEN_SHOW", evInterface.IsPenDrawFrameShow() );
        putMarkerExtras(intent);

        intent.putExtra( "INTCMD", ((LocalDocumentView)docInfo).getInternalCommand() );
        intent.putExtra( "TEMP_PATH", docInfo.getTempPath() );
        intent.putExtra( "BOOKMARK_PATH", docInfo.getFilePath() );

        startActivityForResult(intent, 11);
    }

    public void setCurrentPage(int page) {
        // Remembers the page and starts the slide show there.
        currentPage = page;
        launchSlideShow(page);
    }

    public void refreshViews() {
        // Clears the selection and asks for thumbnails again.
        clearSlideAdapter();
        cancelAutoHide();
    }

    protected void openTransitionActivity() {
        Intent intent = new Intent(getActivity(), SlideTransitionActivity.class);
        // The continuous-page flag is kept for the request 41 result.
        continuePageView = evInterface.IIsContinuePageView_Editor();

        intent.putExtra( "INTCMD",  ((LocalDocumentView)docInfo).getInternalCommand() );
        startActivityForResult(intent, 41);
    }

    public void postDelayedUpdate() {
        // Arrives as message 0 in handleRefreshMessage after 200 ms.
        screenMessageHandler.sendEmptyMessageDelayed(0, 200L);
    }

    @Override
    public void onAction(int action) {
        switch (action) {
            case 8:
                toggleScreenMode();
                break;
            case 41:
                // 41 flips the portrait panel: open means closed by the user, closed means shown.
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
                // 132 and 292 switch pen drawing on and off and report it with parameter 1, which
                // enables the slide-show buttons.
                evInterface.ISetInfraPenDrawMode(1);
                onActivityMessage( PhBaseDefine.ActivityMsg.eOnInfraPenDrawing, 1, 0, 0, 0, 0 );
                break;
            case 292:
                evInterface.ISetInfraPenDrawMode(0);
                onActivityMessage( PhBaseDefine.ActivityMsg.eOnInfraPenDrawing, 1, 0, 0, 0, 0 );
                break;
            case 295:
                showMemoDialog();
                break;
            case 18:
            case 19:
                docFunction.dispatchCommand(PhBaseDefine.CmdType.ACTIONBAR_EVENT, action, Boolean.FALSE);
                break;
            case 48:
                refreshMemo();
                break;
            case 49:
                // the slide note: the slide list closes, the note is loaded (1) and shown (4)
                onSoftKeyboardShown();
                messageHandler.sendEmptyMessage(1);
                messageHandler.sendEmptyMessage(4);
                break;
            case 337:
                // 337 flips the pen frame, then clears the selection and asks for thumbnails
                // again.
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
        // Height changes that equal the 100 dp panel are ignored. In portrait, with right equal to
        // left, when the space below the view is smaller than the open button plus 100 dp, the
        // panel shows again 300 ms later unless the flag was cleared meanwhile. Example: screen
        // 2000 px with view bottom at 1900 leaves 100 px.
        if ((bottom - top) == DisplayUtil.dpToPx(getActivity(), 100.0F))
            return;

        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        int statusBarHeight = baseView.getBottom();
        int bottomDimension = DisplayUtil.dpToPx(getActivity(), 100.0F);
        int bottomHeight = openCloseButton.getHeight() + bottomDimension;

        boolean isPortrait = getOrientation() == Configuration.ORIENTATION_PORTRAIT && right == left;

        int bottomSpace = screenHeight - statusBarHeight;

        if (isPortrait) {
            if (bottomSpace < bottomHeight) {
                isManageMenuActive = true;
                openCloseButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isManageMenuActive) {
                            TextInputHelper.hideSoftKeyboard(getActivity());
                            if (!autoShowOnKeyboard && B2BConfig.company == B2BConfig.COMPANY_LIST.KB_VIEWER)
                                return;
                            if (isTextChanged && !autoScrollEnabled) {
                                autoScrollEnabled = true;
                                isTextChanged = false;
                            }
                            if (autoScrollEnabled) {
                                AppLog.logInfo("PPTMainFragment", "***onSurfaceChanged calling onShowPSlideManage()");
                                if (!activePanel.isShowing()) {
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

    public boolean isThumbnailBusy() {
        // In master mode the scroll handler restarts the master walk instead of the slide
        // requests.
        return inMasterMode;
    }

    @Override
    protected void cleanupEngine() {
        // Detaches every engine listener; refreshEngineState attaches this fragment and its
        // document functions again.
        EvInterface.getInterface().ISetEngineListener(null, null, null);
    }

    @Override
    public void refreshEngineState() {
        EvInterface.getInterface().ISetEngineListener(this, this, docFunction);
        EvInterface.getInterface().ISetListener(null, this, null);
    }

    @Override
    public void handleFallbackKey(KeyEvent paramKeyEvent) {
        // 0x1 is KeyEvent.META_SHIFT_ON. Key 135 (F5) starts the show from slide 1, or with shift
        // from the selected slide, after resetting the range; 32 adds a slide and 41 toggles the
        // layout picker.
        boolean hasSystemFlag = (paramKeyEvent.getMetaState() & 0x1000) != 0;
        boolean hasShiftFlag = (paramKeyEvent.getMetaState() & 0x1) != 0;
        int keyCode = paramKeyEvent.getKeyCode();
        switch (keyCode) {
            case 135:
                setSlideShowRange(-1, -1);
                if (hasShiftFlag) {
                    setCurrentPage(slideAdapter.getSelectedPosition() + 1);
                } else {
                    setCurrentPage(1);
                }
                break;
            case 32:
                insertSlideAfterCurrent();
                break;
            case 41:
                toggleLayoutPopup();
                break;
        }
        return;
    }
    /** An engine notice (DocEditFunction.onCoreNotify) may change the slide, so its thumbnail is asked again. */
    public void handleCoreNotify(int message) {
        // Any notice restarts the slide thumbnail request at once.
        autoHideHandler.requestDelayed(0);
    }

    /** Message 0 of postDelayedUpdate: the slide list is rebuilt and its thumbnails asked again. */
    public void handleRefreshMessage(Message msg) {
        if (msg.what == 0 && slideAdapter != null)
            refreshViews();
    }

    /** The view options dialog (48): each option that changed is applied. */
    public void handleSettingsMessage(Message msg) {
        if (msg.what != 48)
            return;
        Bundle bundle = msg.getData();
        Boolean memo = (Boolean) bundle.get("MEMO");
        Boolean smartGuide = (Boolean) bundle.get("SMART_GUIDE");
        Boolean spellCheck = (Boolean) bundle.get("SPELL_CHECK");
        // Only options whose value changed are applied; the smart guide flag is also saved.
        if (memo != null && memo != MemoAPI.getInstance().isMemoVisible())
            MemoAPI.getInstance().toggleMemo();
        if (smartGuide != null && smartGuide != bSmartGuide) {
            bSmartGuide = smartGuide;
            applySmartGuideSetting();
            saveSmartGuidePref();
        }
        if (spellCheck != null && spellCheck != spellCheckEnabled)
            toggleSpellCheck();
    }

    /** Brings back the slide list of the current orientation unless the user closed it. */
    private void showSlideMenu() {
        if (!autoScrollEnabled)
            return;
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT)
            showPortraitSlideList();
        else
            showLandscapeSlideList();
    }

    private void focusActionBar() {
        actionBar.executeCommand(ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS);
    }

    /** Opens a colour picker seeded with color; a pick comes back as a request-21 result of type. */
    private void openColorPicker(final int type, int color) {
        // The pick calls onActivityResult directly, so it follows the same request 21 path as a
        // result from another screen.
        final ColorPickerView picker = new ColorPickerView(getActivity());
        picker.setSelectedColor(color);
        final AlertDialog dialog = new DialogThemes.ThemedDialogBuilder(getActivity(), DialogThemes.getTheme()).setView(picker).show();
        picker.setOnClickListener(new ColorPickerPopup.OnColorSelectedListener() {
            public void onColorSelected(int mode, int picked) {
                dialog.dismiss();
                onActivityResult(21, Activity.RESULT_OK, new Intent().putExtra("color_type", type).putExtra("color_value", picked));
            }
        });
    }

    /** In the master list, rows after a master's own row are its layouts (hidden rows). */
    private boolean isSlideHidden(int position) {
        return slideItems != null && position >= 0 && position < slideItems.size() && slideItems.get(position).hidden;
    }

    private void dismissPopups() {
        if (currentPopup != null)
            currentPopup.dismiss();
        if (masterMenuPopup != null)
            masterMenuPopup.dismiss();
        dismissPopupWindows();
    }

    private boolean isPopupShowing() {
        // True while either the slide popup or the layout picker shows.
        return (currentPopup != null && currentPopup.isShowing()) || (masterMenuPopup != null && masterMenuPopup.isShowing());
    }

    /** Selects the engine's current page in the slide list (not in master mode). */
    private void syncSlideSelection() {
        if (inMasterMode || slideAdapter == null || evInterface == null)
            return;
        // Example: engine page 5 selects row 4 and scrolls the active list to it; page 0, a row
        // past the end or the row already selected change nothing.
        int index = evInterface.IGetConfig().nCurPage - 1;
        if (index < 0 || index >= slideAdapter.getCount() || index == slideAdapter.getSelectedPosition())
            return;
        slideAdapter.setSelectedPosition(index, true);
        AdapterView<ListAdapter> list = getActiveListView();
        if (list != null)
            list.setSelection(index);
    }

    /** Inserts an online video by its address, with a plain frame as its picture. */
    private void insertVideoThumbnail(String url) {
        if (TextUtils.isEmpty(url))
            return;
        // A blank 320 by 240 frame goes with the address and is recycled after the call.
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
        evInterface.IMediaInsert(null, frame, 0, 0, false, url, false, false);
        frame.recycle();
    }

    /** The pointer, marker and pen settings a slide show starts with and gives back (result 11). */
    protected void putMarkerExtras(Intent intent) {
        intent.putExtra("POINTER_COLOR", pageOffset);
        intent.putExtra("MARKER_TYPE", markerType);
        intent.putExtra("MARKER_THICKNESS", markerThickness);
        intent.putExtra("MARKER_COLOR", markerColor);
        intent.putExtra("PEN_THICKNESS", penThickness);
        intent.putExtra("HIGHLIGHT_THICKNESS", highlightThickness);
        intent.putExtra("RULER_THICKNESS", rulerThickness);
    }

    private void resetMarkerDefaults() {
        pageOffset = getResources().getColor(ColorRes.slideshow_pointer_color01);
        markerType = 0;
        markerThickness = 5;
        markerColor = getResources().getColor(ColorRes.marker_color01);
    }

    /** Starts the slide show at page (0: the first page of the range); its result is request 11. */
    private void launchSlideShow(int page) {
        Intent intent = createSlideShowIntent();
        // The page goes in both page extras, with the file path, pen and marker state and internal
        // command.
        intent.putExtra("START_PAGE_NUM", page);
        intent.putExtra("START_CURRENT_PAGE", page);
        intent.putExtra("PPT_FILEPATH", docInfo.getFilePath());
        intent.putExtra("PEN_SHOW", evInterface.IsPenDrawFrameShow());
        putMarkerExtras(intent);
        intent.putExtra("INTCMD", docInfo.getInternalCommand());
        startActivityForResult(intent, 11);
    }

    /** The selected video's play options, read from the engine when asked. */
    private final class SlideVideoInfo {
        /** A video inserted by its web address plays in an outside player. */
        boolean isExternalPlay() {
            String path = evInterface.IGetVideoPath(B2BConfig.useVideoFilePath());
            return path != null && (path.startsWith("http://") || path.startsWith("https://"));
        }

        boolean getRepetition() {
            return evInterface.IGetMediaInfo().bLoop;
        }
    }

    private boolean isEditable() {
        return true;
    }

    public boolean isSlideManageShown() {
        return autoScrollEnabled;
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

    /**
     * The callbacks below from here on have no work on this screen; the bitmap requests return
     * null.
     */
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

    @Override
    public void OnSpuitColor(int color, long pColorTable) {
    }

    /**
     * Grid adapter for one master's rows in the layout pickers; rows are model items, whose
     * thumbnails come from OnPptGetMasterLayoutBitmap.
     */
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

            // New cells get the layout item size and padding from resources; recycled cells are
            // reused as they are. The tag holds the position, and the cell itself takes no clicks,
            // so the grid's item listener handles taps.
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

            if (bitmap != null)
                imageView.setImageBitmap(bitmap);

            imageView.setFocusable(false);
            imageView.setTag(nPos);
            imageView.setFocusableInTouchMode(false);
            imageView.setClickable(false);

            return imageView;
        }
    }
}
