package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import app.fileutil.MediaUtils;
import app.ui.AppLog;
import common.core.ui.TooltipHelper;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.KeyEventHelper;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.BookmarkNoticeView;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.slide.dualview.DualViewManager;
import com.privenex.document.slide.v.SlideViewController;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.layout.ViewInflaterHelper;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;

public class PptMainFragment extends EvBaseEditorFragment
        implements DocumentActionBar2.SwipeListener, EvListener.PptEditorListener, AbsListView.OnScrollListener,
        E.EV_SCREENMODE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, E.EV_MOVE_TYPE, KeyEventHelper.KeyEventListener,
        View.OnLongClickListener, SlideShowListener, View.OnClickListener {

    private BookmarkNoticeView bookmarkNotice;
    protected DualViewManager dualView = null;
    protected boolean autoScrollEnabled = true;
    private LinearLayout slideManageLayout = null;
    private SlideDragNDropAdapter slideAdapter = null;
    private int currentEventId = 0xFFFF;

    private View memoView = null;
    private boolean isDragging = false;
    private boolean isCall61Active = false;

    protected int pageOffset = 0;
    protected int markerType = 0;
    protected int markerThickness = 5;
    protected int markerColor = 0;
    private int penThickness = 5;
    private int highlightThickness = 31;
    private int rulerThickness = 5;
    protected int continuePageView = 0;
    public SlideViewController pageViewController = null;
    private TextContentPanel textContentPanel = null;

    private boolean isContentLoaded = false;

    private MasterThumbnailHandler hideHandler = new MasterThumbnailHandler();
    private AutoHideHandler autoHideHandler = new AutoHideHandler();
    private EventMessageHandler messageHandler = new EventMessageHandler(this);

    /**
     * schedule() removes any pending post before adding a new one, so only one countdown exists.
     * The request goes inactive 5000 ms after the latest schedule() call. cancel() drops the
     * pending one.
     */
    private class AutoHideTimer {
        private Handler handler = new Handler();
        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                // Checked because the runnable may fire after the handler field has been set to
                // null.
                if (autoHideHandler != null) {
                    autoHideHandler.setRequestActive(false);
                }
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

    @Override
    public void onActivityResult(int a_requestCode, int a_resultCode, Intent a_data) {
        AppLog.logDebug("PPTMainFragment", "[onActivityResult] requestCode : " + a_requestCode + ", resultCode : " + a_resultCode);
        super.onActivityResult(a_requestCode, a_resultCode, a_data);
        switch (a_resultCode) {
            case Activity.RESULT_OK:
                switch (a_requestCode) {
                    case 5:
                    case 17:
                    case 18:
                    case 23:
                    case 26:
                    case 29:
                    case 37:
                    case 38:
                    case 63:
                        folderListTask.dispatch(PhBaseDefine.CmdType.ACTIVITY_RESULT, a_requestCode, a_resultCode, a_data);
                        break;
                    case 11:

                        // The engine listener is registered to this fragment again before any
                        // engine calls in this branch.
                        evInterface.ISetListener(null, this, null);

                        if (a_data != null) {
                            // Each key falls back to its own default when missing. With null data,
                            // all marker and pen fields keep their previous values.
                            Bundle bundle = a_data.getExtras();
                            int defaultColor = getResources().getColor(ColorRes.slideshow_pointer_color01);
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

                        // Screen-mode restore. If continuePageView was set, mode 0 is applied only
                        // when the editor is not in continuous view and orientation is 1.
                        // Otherwise mode 1 is applied when the editor is in continuous view.
                        // continuePageView is cleared afterwards so the next result starts from 0.
                        // The same block is repeated in cases 41, 42 and 43.
                        if (continuePageView != 0) {
                            if (evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1) {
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
                        actionBarHelper.refreshLayout();
                        break;

                    case 21:
                        folderListTask.dispatch(PhBaseDefine.CmdType.ACTIVITY_RESULT, a_requestCode, a_resultCode, a_data);
                        // Both values default to -1. The background colour is applied only when
                        // type is 101, so missing data or any other type changes nothing.
                        int color = -1;
                        int type = -1;
                        if (a_data != null) {
                            color = a_data.getIntExtra("color_value", -1);
                            type = a_data.getIntExtra("color_type", -1);
                        }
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
                        // In dual view the range is set and the chooser is shown at once, and
                        // isContentLoaded is marked true. The single-view path sets neither until
                        // the delayed runnable runs.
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
                        videoFrameLayout.setVideoStatus(0);
                        break;
                    case 41:

                        evInterface.ISetListener(null, this, null);
                        if (continuePageView != 0) {
                            if (evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1) {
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
                            if (evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1) {
                                evInterface.ISetScreenMode(0);
                            }
                        } else {
                            if (evInterface.IIsContinuePageView_Editor() == 1) {
                                evInterface.ISetScreenMode(1);
                            }
                        }

                        evInterface.ISetViewMode(4);
                        continuePageView = 0;
                        // IChangeScreen is called twice: index 0 receives the view's width and
                        // height, and index 1 receives them swapped.
                        evInterface.IChangeScreen(0, baseView.getWidth(), baseView.getHeight(), 0);
                        evInterface.IChangeScreen(1, baseView.getHeight(), baseView.getWidth(), 0);
                        syncSlideSelection();
                        break;

                    case 43:

                        evInterface.ISetListener(null, this, null);

                        int[] values = a_data.getIntArrayExtra("animation_effect");
                        if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
                            // This path expects exactly 12 ints. A null array or any other length
                            // leaves the animation untouched. Each enum field is picked by ordinal
                            // through values()[n], so every such entry must lie inside that enum's
                            // range or the lookup throws ArrayIndexOutOfBoundsException.
                            if (values != null && values.length == 12) {
                                // Slot 0 of the animation list is fetched, every field carried by
                                // the array is overwritten on that object, and the object is then
                                // passed to applyAnimation.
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
                            // This path expects exactly 15 ints. Indexes 1–6 carry six enum fields
                            // that the 12-int layout lacks. The shared fields move up by three, so
                            // trigger is values[7] here instead of values[4], and rotate is
                            // values[14] instead of values[11].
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
                            if (evInterface.IIsContinuePageView_Editor() == 0 && getOrientation() == 1) {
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
                if (a_requestCode == 11) {
                    if (a_data != null) {
                        if (a_data.getBooleanExtra("need_terminate", false)) {
                            this.terminate();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Portrait and landscape variants of each button share one handler. Unknown ids are
            // ignored.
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
        // Memo height is recomputed only while the memo is visible.
        if (this.memoView.getVisibility() == View.VISIBLE)
            setMemoLayoutHeight(newConfig.orientation);

        // Orientation is read from the current resources rather than from newConfig, after super
        // has run.
        pageViewController.setOrientation(getResources().getConfiguration().orientation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The style type is set before inflation.
        styleType = GUIStyleInfo.StyleType.eSlide;

        View rootView = ViewInflaterHelper.from(inflater, this).inflate(LayoutIds.main_slide_view, container, false);

        // The root must be an OfficeRootFrameLayout so that its touch dispatch reaches this
        // fragment. Any other root type throws IllegalArgumentException.
        if (rootView instanceof OfficeRootFrameLayout)
            ((OfficeRootFrameLayout) rootView).setOnDispatchTouchEvent(this);
        else
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");

        return rootView;
    }

    @Override
    public void onDestroy() {
        // When finishing, only the base class cleanup runs. The handlers, video layout and panels
        // below are not touched.
        if (finishing) {
            super.onDestroy();
            return;
        }

        // Pending message 1 and auto-hide requests are removed before the handler reference is
        // cleared.
        messageHandler.removeMessages(1);
        autoHideHandler.cancelRequests();
        messageHandler = null;

        // isPaused() runs before release. The field is then set to null so a repeated pass skips
        // this block.
        if (this.videoFrameLayout != null) {
            isPaused();
            videoFrameLayout.release();
            videoFrameLayout = null;
        }
        if (MediaUtils.FeatureFlags.isCommentsEnabled()) {
            releaseViews();
        }

        // Each view is cleared or dismissed before its field is set to null. The null checks let
        // this run when the view was never created.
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

        // Id 1034 returns before any field changes or base-class drawing, so currentEventId and
        // both flags keep their previous values.
        if (a_callId == 1034) {
            AppLog.logDebug("PPTMainFragment", "Invalid call : onDrawBitmap");
            return;
        }

        // In screen mode 1 with landscape orientation, the landscape slide list is shown on every
        // callback except id 46.
        if (E.getScreenMode() == 1 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && a_callId != 46) {
            showLandscapeSlideList();
        }
        if (a_callId == 2 && moveTask.getFPS().enabled) {
            moveTask.getFPS().recordFrame(System.currentTimeMillis());
        }
        // These two flags describe only the most recent callback. Each call resets them, so
        // isDragging is true only while the last id was 26, and isCall61Active only while it was
        // 61.
        isDragging = (a_callId == 26);
        isCall61Active = (a_callId == 61);

        // Id 46 never overwrites currentEventId, so it keeps the last other id, or 0xFFFF if none
        // has arrived yet.
        if (46 != a_callId) {
            currentEventId = a_callId;
        }

        // Ids 262, 292 and 293 drop pending message 1 and both hide handlers' requests instead of
        // syncing the selection. Ids 44 and 522 do neither. Every other id syncs the selection.
        if (a_callId == 262 || a_callId == 292 || a_callId == 293) {
            messageHandler.removeMessages(1);
            autoHideHandler.cancelRequests();
            hideHandler.cancelRequests();
        } else if (a_callId != 44 && a_callId != 522) {
            syncSlideSelection();
        }

        // Selection syncing and handler cancelling both happen before the base class handles the
        // bitmap.
        super.onDrawBitmap(a_callId, a_width, a_height, a_bpp, a_jniReusedMem);

        // Undo/redo buttons refresh when any of three status bits is set. For example, status 0x12
        // gives isUndo and isRepeat true and isRedo false. Status 0x04 sets none of the three and
        // leaves the action bar as it is.
        long nFlag = EditAPI.getInstance().getEditStatus();
        boolean isUndo = (nFlag & 2L) == 2L;
        boolean isRedo = (nFlag & 1L) == 1L;
        boolean isRepeat = (nFlag & 0x10L) != 0L;

        if (isUndo || isRedo || isRepeat) {
            actionBarHelper.updateActionBar(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
        }

        // For id 11 the auto-hide handler is stopped, marked inactive, and then asked to run with
        // zero delay, in that order.
        if (a_callId == 11) {
            autoHideHandler.cancelTimer();
            autoHideHandler.setRequestActive(false);
            autoHideHandler.requestDelayed(0);
        }
    }

    @Override
    public void onDrawBlockBitmap(int a_blockIndex) {

        // Selection is synced before the base class handles the block.
        syncSlideSelection();
        super.onDrawBlockBitmap(a_blockIndex);
    }

    @Override
    public String onGetResId(int a_resIndex) {
        // Maps engine resource indexes to localized strings. Any index not listed falls back to
        // the base class.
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

        // On the landscape slideshow button, DPAD_LEFT passes through. DPAD_UP moves focus to the
        // active list at the adapter's selected position. Every other key is consumed.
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
            // On the landscape add button, DPAD_RIGHT passes through instead, with the same
            // DPAD_UP handling. Keys on any other view are not handled here.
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
        // Portrait and landscape variants show the same tooltip text. Unknown ids return false so
        // the long click is not consumed.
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
                // The open/close tooltip text follows autoScrollEnabled.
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
}
