/*
 * Runs a document action bar with two faces held in a ViewSwitcherActionBar: child 0 is the view
 * bar and child 1 is the edit bar. The constructor builds the gesture detector and the mode toast,
 * then calls initViews to find and wire every button. After that, callers attach click and key
 * listeners and call switchMode or refreshLayout to change faces; editMode, swipeRight,
 * pendingAnimation and editButtonsLocked carry state between those calls. Horizontal flings on the
 * bar reach the ActionBarFilter through the gesture listener. Undo and redo state comes from the
 * engine through EvInterface, and a hand-guide animation is shown a limited number of times.
 */
package com.privenex.document.extension.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.preference.AppPreferences;
import com.privenex.component.PasswordFragment;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.DocumentInfo;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.AnimationIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.ErrorReporter;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.UserThemeManager;

import app.fileutil.MediaUtils.FeatureFlags;
import app.core.util.DisplayUtil;
import app.core.util.TooltipHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the long-click listener for edit-bar buttons, giving tooltips, and as the listener for
 * the hand-guide animation set in showHandGuide; the face-switch slides use the separate
 * animationListener field.
 */
public class DocumentActionBar2 implements OnLongClickListener, AnimationListener
{
    /**
     * Set through setCallback; onFling calls it without a null check when pen mode is active, so
     * it must be set before the bar gets flings.
     */
    private ActionBarListener   callback;
    protected ActionBarPopup    popupMenu;
    /**
     * Direction of the last qualifying fling: true when the finger moved right. switchMode reads
     * it to choose right or left slide animations, and forced switches overwrite it.
     */
    public boolean              swipeRight;

    /**
     * Set by setMode and returned by getMode; onLongClick uses 0 to pick the default draw and menu
     * tooltip texts, and any other value picks the alternate ones.
     */
    protected int               mode = 0;
    /**
     * Handed to each ActionBarPopup built by createPopupMenu; null until setClickListener is
     * called.
     */
    protected OnClickListener   clickListener  = null;
    public OnKeyListener        keyListener    = null;
    /**
     * Whether the edit bar is currently mirrored. onLocaleChanged compares it with the new locale,
     * because applyEditLayoutSide reverses child order on every call and must not run twice for
     * the same direction.
     */
    protected boolean           rtlLayout      = false;

    protected Activity          activity;
    protected DocumentFragment  document;
    /**
     * Assigned in showHandGuide; the animation callbacks and the delayed hide use it, so they
     * depend on showHandGuide having run.
     */
    private LinearLayout        handAnimationLayout;

    private ViewSwitcherActionBar       actionBarSwitcher;
    private LinearLayout                mainActionBarLayout;
    private RelativeLayout              editActionBar;
    private SwipeListener               swipeCallback;
    /**
     * Gets accept(true, false) or accept(false, false) from onFling, depending on
     * isDocFunctionReady.
     */
    private ActionBarFilter             toolbarController;
    /**
     * 두드리기 가이드 repeat 횟수 반환
     */
    private int getGuideRepeatCount(){ return 3; }
    /**
     * 손가락 애니메이션 레이아웃 이미지
     */
    private void showHandGuide() {
        // Preference key 95 holds how many times the guide has run; once it reaches
        // getGuideRepeatCount (3) nothing happens. E.g. a stored 2 shows the guide once more and
        // stores 3.
        int repeat = AppPreferences.getInstance().getInt(activity, 95, 0);
        if(repeat>=getGuideRepeatCount()) return;
        handAnimationLayout = (LinearLayout) activity.findViewById(IdRes.animation_hand);
        // Preference 135, which defaults to true, is only the fallback; shouldShowHandRight
        // overrides it for some format and open-mode combinations.
        boolean rightHand = shouldShowHandRight(AppPreferences.getInstance().getBoolean(activity, 135, true));
        Animation animation = null;
        if (rightHand) {
            animation = AnimationUtils.loadAnimation(activity, AnimationIds.actionbar_right_hand);
        } else {
            animation = AnimationUtils.loadAnimation(activity, AnimationIds.actionbar_left_hand);
        }
        animation.setAnimationListener(this);

        // 손 이미지 영역
        View viewSub = new View(activity);
        // The spacer pushes the hand image across its parent: 15% of the parent width for the
        // right hand, 75% otherwise. E.g. a 1000-pixel parent gives a 150 or 750 pixel spacer. The
        // parent must already be measured, since getWidth is 0 before layout.
        viewSub.setLayoutParams(new LinearLayout.LayoutParams((int) (rightHand?(((View) handAnimationLayout.getParent()).getWidth() * 0.15):(((View) handAnimationLayout.getParent()).getWidth() * 0.75)), LinearLayout.LayoutParams.MATCH_PARENT));
        // The spacer is added first and the image second; onAnimationEnd relies on this order
        // through getChildAt(0) and getChildAt(1).
        handAnimationLayout.addView(viewSub);

        // 손 이미지
        ImageView iv = new ImageView(activity);
        iv.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        iv.setImageResource(DrawableRes.img_guide);
        handAnimationLayout.addView(iv);
        handAnimationLayout.startAnimation(animation);
        // The counter is stored right after the animation starts, so each call that gets past the
        // limit check counts once.
        AppPreferences.getInstance().putInt(activity, 95, ++repeat);
    }

    // 문서 정보와 마지막 저장 파일 여부에 따라 손 가이드를 오른쪽에 보일지 결정
    private boolean shouldShowHandRight(boolean defaultRightHand) {
        // Formats 1 to 6 check the open mode first: modes 1 and 2 give left and mode 3 gives
        // right. Any other open mode, like any other format, goes on to the last-saved check and
        // then to the given default. E.g. format 4 with open mode 0, whose path equals the last
        // saved path, returns false.
        int formatType = document.getDocInfo().getFormatId();
        int openMode = document.getDocInfo().getOpenMode();
        switch (formatType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                if (openMode == 1 || openMode == 2) {
                    return false;
                }
                if (openMode == 3) {
                    return true;
                }
                if (isLastSavedFile()) {
                    return false;
                }
                break;
            default:
                if (isLastSavedFile()) {
                    return false;
                }
                break;
        }
        return defaultRightHand;
    }


    /**
     * Asked by onFling whether a swipe may go ahead; a false answer makes the fling return false
     * without calling the toolbar controller.
     */
    public interface SwipeListener
    {
        public boolean canSwipe(boolean isPenMode);
    }

    /**
     * The fragment must already be attached, because the activity is read from it and initViews
     * looks up the bar inside that activity's layout.
     */
    public DocumentActionBar2(DocumentFragment frag, SwipeListener resetDefaultSwipeAction, ActionBarFilter actionBarController)
    {
        document = frag;
        activity = document.getActivity();
        swipeCallback = resetDefaultSwipeAction;
        toolbarController = actionBarController;

        // The touchListener field is initialized before this body runs, but it reads
        // gestureDetector only when a touch arrives, so creating the detector here is early
        // enough.
        gestureDetector = new GestureDetector(activity, gestureListener);
        // With long press off, the detector never reports it; button long clicks reach onLongClick
        // through each view's own listener instead.
        gestureDetector.setIsLongpressEnabled(false);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // The toast layout contains toast_view_text and toast_edit_text, and switchMode chooses
        // which of them is visible; onLocaleChanged rebuilds the toast with these same steps.
        View layout = layoutInflater.inflate(LayoutIds.toast_edit_mode, null, false);
        toast = new Toast(activity);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);

        // Every lookup in initViews is dereferenced without a null check, so the activity layout
        // must contain all of these ids.
        initViews();
    }

    private LinearLayout        rightLayout;
    private LinearLayout        undoRedoLayout;
    private LinearLayout        editRightLayout;
    private LinearLayout        editUndoRedoLayout;
    private GestureDetector     gestureDetector;

    protected ImageButton       saveButton,     editSaveButton;
    protected ImageButton       menuButton,     editMenuButton, editUserMenuButton;
    protected ImageButton       userMenuButton;

    protected ImageButton       fullButton,     editModeButton;
    protected ImageButton       findButton,     editFindButton;
    protected ImageButton       drawButton,     editDrawButton;
    protected ImageButton       undoButton,     editUndoButton;
    protected ImageButton       redoButton,     editRedoButton;
    protected ImageButton       insertButton,   viewModeButton;
    protected ImageButton       propertyButton;
    private TextView editTitle;

    /**
     * Only the edit-bar draw button is wired here; the view-bar draw button gets no click listener
     * from this class.
     */
    public void setDrawClickListener(View.OnClickListener listener)
    {
        editDrawButton.setOnClickListener(listener);
    }
    private void initViews()
    {
        mainActionBarLayout = (LinearLayout) activity.findViewById(IdRes.main_actionbar_layout);
        // The bar background, titles, undo/redo groups and buttons all share touchListener, so a
        // fling anywhere on the bar reaches gestureListener.
        mainActionBarLayout.setOnTouchListener(touchListener);

        actionBarSwitcher = (ViewSwitcherActionBar)mainActionBarLayout.findViewById(IdRes.actionbar_switcher);
        // Touch on the switcher starts disabled; switchMode and animationListener turn it on
        // again.
        actionBarSwitcher.setTouchDisable(true);

        // View Mode Action Bar
        LinearLayout viewRoot = (LinearLayout) mainActionBarLayout.findViewById(IdRes.actionbar_view_root);

        TextView viewMTitle = (TextView) viewRoot.findViewById(IdRes.actionbar_title);
        viewMTitle.setOnTouchListener(touchListener);

        rightLayout = (LinearLayout) viewRoot.findViewById(IdRes.actionbar_rightlayout);
        saveButton = findActionBarButton(viewRoot, IdRes.actionbar_save);
        // For the B2BConfig.company value checked here, the save button is fixed at 40 dp wide;
        // under the same check, edit undo and redo get 42 dp further down.
        if(B2BConfig.company == B2BConfig.COMPANY_LIST.JISU) {
            int width = DisplayUtil.dpToPixels(activity, 40);
            ViewGroup.LayoutParams params = saveButton.getLayoutParams();
            params.width = width;
            saveButton.setLayoutParams(params);
        }
        menuButton = findActionBarButton(viewRoot, IdRes.actionbar_menu);
        fullButton = findActionBarButton(viewRoot, IdRes.actionbar_full);

        editModeButton = findActionBarButton(viewRoot, IdRes.actionbar_edit_mode);
        if(B2BConfig.isJisuEdition())
        {
            editModeButton.setVisibility(View.VISIBLE);
            // If an action-bar child is showing, the keyboard is hidden first and the switch to
            // edit mode runs 500 ms later; otherwise it runs at once. Both paths pass force false,
            // so switchMode takes its animated path.
            editModeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( document.isActionBarChildShown() )
                    {
                        document.hideKeyboard(true);
                        // Handler() binds to the calling thread's looper, so the delayed switch
                        // runs on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switchMode(true, false);
                            }
                        }, 500);
                    } else
                        switchMode(true, false);
                }
            });
            // Even in this edition the button is hidden when isAllowedByFlagG is true or paging is
            // unsupported; without paging, switchMode keeps the view face in any case.
            if ( (B2BConfig.isAllowedByFlagG() || !document.isPagingSupported()) )
                editModeButton.setVisibility(View.GONE);
        }

        findButton = findActionBarButton(viewRoot, IdRes.actionbar_find);
        drawButton = findActionBarButton(viewRoot, IdRes.actionbar_draw1);
        undoButton = findActionBarButton(viewRoot, IdRes.view_actionbar_undo);
        redoButton = findActionBarButton(viewRoot, IdRes.view_actionbar_redo);


        // userMenuButton stays null unless user menus are enabled; showPopupMenu checks it for
        // null before use.
        if( B2BConfig.isUserMenuEnabled()){
            userMenuButton = findActionBarButton(viewRoot, IdRes.actionbar_user_menu);
            userMenuButton.setVisibility(View.VISIBLE);
        }

        // Starting draw visibility: formats 1, 3 and 5 keep the button only with extended draw
        // support, and formats 16, 30, 31 and 32 hide it. E.g. format 3 without extended draw
        // hides it even when config enables drawing. switchMode applies similar rules again
        // whenever the face changes.
        int formatId = document.getDocInfo().getFormatId();
        if (formatId == 1
            || formatId == 3
            || formatId == 5) {
            if (!B2BConfig.isExtendedDrawSupported())
                drawButton.setVisibility( View.GONE );
        }
        else if(formatId == 16) {
               drawButton.setVisibility( View.GONE );
        } else if(formatId == 30 || formatId == 31 || formatId == 32) {
            drawButton.setVisibility( View.GONE );
        }

        // This block can only hide the button. It stays visible only if config does not disable
        // it, drawing is enabled, and flag G is not allowed.
        if ( B2BConfig.isNotDisabledByConfig() )
        {	if ( !B2BConfig.isDrawEnabled() )
            	drawButton.setVisibility( View.GONE );
            else if ( B2BConfig.isAllowedByFlagG() )
                drawButton.setVisibility( View.GONE );
        }
        else
        {
            drawButton.setVisibility( View.GONE );
        }

        // The view undo/redo group starts hidden. Its empty click listener makes the group
        // clickable, so taps on it are consumed by the group itself.
        undoRedoLayout = (LinearLayout) viewRoot.findViewById(IdRes.veiw_actionbar_undoredolayout);
        undoRedoLayout.setOnTouchListener(touchListener);
        undoRedoLayout.setVisibility(View.GONE);
        undoRedoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Edit Mode Action Bar
        RelativeLayout editRoot = (RelativeLayout) mainActionBarLayout.findViewById(IdRes.actionbar_edit_root);
        editActionBar = (RelativeLayout) mainActionBarLayout.findViewById(IdRes.actionbar_edit_actionbar);
        // Must follow the editActionBar lookup, because updateEditBackground dereferences it.
        updateEditBackground();

        editRightLayout = (LinearLayout) editRoot.findViewById(IdRes.actionbar_rightlayout);
        editTitle = (TextView) editRoot.findViewById(IdRes.actionbar_title);
        editTitle.setOnTouchListener(touchListener);

        viewModeButton = findEditButton(editRoot, IdRes.actionbar_view_mode);
        if(B2BConfig.isJisuEdition())
        {   viewModeButton.setVisibility(View.VISIBLE);
            viewModeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same delayed pattern as the edit-mode button, but it switches to view mode.
                    if ( document.isActionBarChildShown() )
                    {
                        document.hideKeyboard(true);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                switchMode(false, false);
                            }
                        }, 500);
                    } else
                        switchMode(false, false);

                }
            });
            // Hidden under the same flag-G or no-paging rule as editModeButton.
            if ( (B2BConfig.isAllowedByFlagG() || !document.isPagingSupported()) )
                viewModeButton.setVisibility(View.GONE);
        }


        editFindButton = findEditButton(editRoot, IdRes.actionbar_find);
        editSaveButton = findEditButton(editRoot, IdRes.actionbar_save);
        editMenuButton = findEditButton(editRoot, IdRes.actionbar_menu);
        // Undo and redo start disabled; updateUndoRedoState later enables them from the engine's
        // op status bits.
        editUndoButton = findEditButtonEnabled(editRoot, IdRes.actionbar_undo, false);
        editRedoButton = findEditButtonEnabled(editRoot, IdRes.actionbar_redo, false);
        if(B2BConfig.company == B2BConfig.COMPANY_LIST.JISU) {
            int width = DisplayUtil.dpToPixels(activity, 42);
            ViewGroup.LayoutParams params = editUndoButton.getLayoutParams();
            params.width = width;
            editUndoButton.setLayoutParams(params);
            ViewGroup.LayoutParams params2 = editRedoButton.getLayoutParams();
            params2.width = width;
            editRedoButton.setLayoutParams(params2);
        }

        editDrawButton = findEditButton(editRoot, IdRes.actionbar_draw2);
        insertButton = findEditButton(editRoot, IdRes.actionbar_insert);
        propertyButton = findEditButton(editRoot, IdRes.actionbar_property);

        if( B2BConfig.isUserMenuEnabled()){
            editUserMenuButton = findEditButton(editRoot, IdRes.actionbar_user_menu);
            editUserMenuButton.setVisibility(View.VISIBLE);
        }


        editUndoRedoLayout = (LinearLayout) editRoot.findViewById(IdRes.actionbar_undoredolayout);
        editUndoRedoLayout.setOnTouchListener(touchListener);
        editUndoRedoLayout.setVisibility(View.GONE);
        editUndoRedoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Runs only with user themes enabled and after every button exists, because applyTheme
        // dereferences all of them, including editModeButton and viewModeButton.
        if(B2BConfig.isUserThemeEnabled()) {
            applyTheme(viewRoot, viewMTitle, editRoot);
        }


        // In a right-to-left locale the edit bar is mirrored once here; otherwise rtlLayout is
        // just recorded as false, since the inflated layout is already left to right.
        boolean isRtlLocale = DisplayUtil.isRtlLocale(activity.getResources().getConfiguration().locale);
        if (isRtlLocale) {
            applyEditLayoutSide(isRtlLocale);
        } else  {
            rtlLayout = isRtlLocale;
        }

    }

    /**
     * Preferences map a document's original path to the path last saved from it. Returns true only
     * when the stored path exactly equals the current file path, and false when nothing is stored.
     */
    protected boolean isLastSavedFile()
    {
        String lastSaveFilePath = AppPreferences.getInstance().getString(activity, document.getDocInfo().getOriginalPath(), null);
        if(lastSaveFilePath != null && lastSaveFilePath.contentEquals(document.getDocInfo().getFilePath())) {
            return true;
        }
        return false;
    }

    /**
     * Finds a view-bar button by id and hooks it to the shared touch listener; the id must exist
     * under the given root.
     */
    public ImageButton findActionBarButton(LinearLayout actionBarView, int buttonID)
    {
        ImageButton button = (ImageButton)actionBarView.findViewById(buttonID);
        button.setOnTouchListener(touchListener);
        return button;
    }

    /**
     * Same as findActionBarButton, and also registers this object so that a long click shows a
     * tooltip through onLongClick.
     */
    public ImageButton findEditButton(RelativeLayout actionBarView, int buttonID)
    {
        ImageButton button = (ImageButton)actionBarView.findViewById(buttonID);
        button.setOnTouchListener(touchListener);
        button.setOnLongClickListener(this);
        return button;
    }

    public ImageButton findEditButtonEnabled(RelativeLayout actionBarView, int buttonID, boolean enable)
    {
        ImageButton button = findEditButton(actionBarView, buttonID);
        button.setEnabled(enable);
        return button;
    }

    /**
     * Maps view ids 17, 96 and 8228 to edit panels 1, 2 and 3 through showEditPanel, which first
     * hides any component panel. Returns false for any other id so the caller can handle it.
     */
    public boolean handleGuideClick(View v) {
        boolean ret = true;
        switch (v.getId()) {
            case 17:
                showEditPanel(1);
                break;
            case 96:
                showEditPanel(2);
                break;
            case 8228:
                showEditPanel(3);
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }
    /**
     * Only NAVI_SCREEN acts. The guide runs when the guide is enabled, D2 is unrestricted, and at
     * least one of these holds: format not 30, 31 or 32; category 6 with display limit other than
     * 1; format 29 with history limit other than 0. Because && binds tighter than ||, format 30 in
     * category 6 with display limit 2 still shows the guide.
     */
    public void onActionBarCommand(ActionBarDefine.ActionBarCmd actionBarCmd, Object... objects) {
        switch(actionBarCmd){
            case NAVI_SCREEN:
                if ( B2BConfig.isHandGuideEnabled() && FeatureFlags.isNotRestrictedD2()
                        && (document.getDocInfo().getFormatId() != 32 && document.getDocInfo().getFormatId() != 30
                            && document.getDocInfo().getFormatId() != 31
                        || document.getDocInfo().getCategory() == 6 && FeatureFlags.getDisplayLimit() != 1
                        || document.getDocInfo().getFormatId() == 29 && FeatureFlags.getHistoryLimit() != 0) ) {
                    this.showHandGuide();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors the edit bar again only when the direction really changed, tells the document, and
     * then rebuilds the toast in the same way as the constructor.
     */
    public void onLocaleChanged() {
        if (activity != null) {
            boolean locale = DisplayUtil.isRtlLocale(activity.getResources().getConfiguration().locale);
            if (rtlLayout != locale) {
                applyEditLayoutSide(locale);  // locale 이 변경된 경우에만 적용할 수 있도록
            }
        }
        notifyLocaleChanged();
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View layout = layoutInflater.inflate(LayoutIds.toast_edit_mode, null, false);
        toast = new Toast(activity);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
    }
    /**
     * Sends eOnLocaleChangedEditPanel to the document with every numeric argument 0.
     */
    public void notifyLocaleChanged() {
        document.onActivityMessage(ActivityMsg.eOnLocaleChangedEditPanel, 0, 0, 0, 0, 0);
    }

    /**
     * Reverses the child order of the three edit-bar groups and swaps the parent-alignment rules
     * of the right and left groups, so a call with true after false mirrors the bar. The title
     * gravity follows the chosen side, and rtlLayout is updated last so later calls can compare
     * against it.
     */
    @SuppressLint("NewApi")
    private void applyEditLayoutSide(boolean changeMenu) {
        if(editActionBar != null) {
            LinearLayout rightLayout = (LinearLayout) editActionBar.findViewById(IdRes.actionbar_edit_right_layout);
            LinearLayout menuLayout = (LinearLayout)editActionBar.findViewById(IdRes.actionbar_rightlayout);
            LinearLayout leftLayout = (LinearLayout) editActionBar.findViewById(IdRes.actionbar_edit_left_layout);

            // Children are reversed whatever the value of changeMenu, so calling this twice in the
            // same direction brings the original order back.
            if(rightLayout != null) reverseChildren(rightLayout);
            if(menuLayout != null) reverseChildren(menuLayout);
            if(leftLayout != null) reverseChildren(leftLayout);

            // The casts assume both groups sit directly inside a RelativeLayout; removeRule is an
            // API 17 method, which the NewApi suppression on this method covers.
            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
            // With true, the right group pins to the parent's left edge and the left group pins to
            // the parent's right edge, placed to the right of the right group. False restores the
            // opposite rules. The old rule is removed first each time so the two alignments never
            // apply together.
            if(changeMenu) {
                rightParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rightParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                leftParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                leftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                leftParams.removeRule(RelativeLayout.LEFT_OF);
                leftParams.addRule(RelativeLayout.RIGHT_OF, rightLayout.getId());

            } else {
                rightParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                leftParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                leftParams.removeRule(RelativeLayout.RIGHT_OF);
                leftParams.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
            }
            rightLayout.setLayoutParams(rightParams);
            leftLayout.setLayoutParams(leftParams);
        }
        if (changeMenu) {
            editTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            editTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        rtlLayout = changeMenu;
    }

    /**
     * Collects the non-null children, removes them all, then adds them back last to first:
     * children A, B, C become C, B, A. Each view keeps its own layout params through the remove
     * and re-add.
     */
    protected void reverseChildren(ViewGroup parentView)
    {
        int count = parentView.getChildCount();

        List<View> views = new ArrayList<View>();
        int i;
        for (i = 0; i < count; i++)
        {
            final View view = parentView.getChildAt(i);

            if (view != null)
            {
                views.add(view);
            }
        }
        parentView.removeAllViews();

        int viewCount = views.size();

        for ( i = 0; i < viewCount; i ++)
        {
            final View view = views.get(viewCount - 1 - i);

            if (view != null)
            {
                parentView.addView(view, i);
            }
        }
    }

    public void setCallback(ActionBarListener callback)
    {
        this.callback = callback;
    }

    /**
     * Acts on the edit-bar menu button only. requestFocusFromTouch is the variant that also lets a
     * view not focusable in touch mode take focus.
     */
    public void setMenuFocus(boolean shouldFocus)
    {
        if ( shouldFocus )
        {
            this.editMenuButton.setFocusable(true);
            this.editMenuButton.requestFocus();
            this.editMenuButton.requestFocusFromTouch();
        } else { 
            this.editMenuButton.clearFocus();
        }
    }

    /**
     * One listener serves edit save, edit menu, insert and, when enabled, the edit user menu;
     * editUserMenuButton exists only under that same check.
     */
    public void setMainClickListener(OnClickListener listener)
    {
        editSaveButton.setOnClickListener(listener);
        editMenuButton.setOnClickListener(listener);
        if(B2BConfig.isUserMenuEnabled()){
            editUserMenuButton.setOnClickListener(listener);
        }
        insertButton.setOnClickListener(listener);
    }

    /**
     * Calls getSelectorDrawable(false) once for each button and applies the theme's text and
     * background color strings, which Color.parseColor throws IllegalArgumentException on if it
     * cannot read them. Under the WHITE icon theme it also swaps in the white-theme icons for
     * every button except the two save buttons.
     */
    public void applyTheme(LinearLayout viewRoot, TextView viewMTitle, RelativeLayout editRoot){
        UserThemeManager instance = UserThemeManager.getInstance();

        saveButton.setBackground(instance.getSelectorDrawable( false));
        menuButton.setBackground(instance.getSelectorDrawable(false));
        fullButton.setBackground(instance.getSelectorDrawable(false));
        findButton.setBackground(instance.getSelectorDrawable(false));
        drawButton.setBackground(instance.getSelectorDrawable(false));
        undoButton.setBackground(instance.getSelectorDrawable(false));
        redoButton.setBackground(instance.getSelectorDrawable(false));
        editFindButton.setBackground(instance.getSelectorDrawable(false));
        editTitle.setTextColor(Color.parseColor(instance.getTextColor()));

        editSaveButton.setBackground(instance.getSelectorDrawable(false));
        editMenuButton.setBackground(instance.getSelectorDrawable(false));
        editUndoButton.setBackground(instance.getSelectorDrawable(false));
        editRedoButton.setBackground(instance.getSelectorDrawable(false));
        editDrawButton.setBackground(instance.getSelectorDrawable(false));
        insertButton.setBackground(instance.getSelectorDrawable(false));
        propertyButton.setBackground(instance.getSelectorDrawable(false));
        viewMTitle.setTextColor(Color.parseColor(instance.getTextColor()));
        rightLayout.setBackgroundColor(Color.parseColor(instance.getBackgroundColor()));
        undoRedoLayout.setBackgroundColor(Color.parseColor(instance.getBackgroundColor()));
        editActionBar.setBackgroundColor(Color.parseColor(instance.getBackgroundColor()));
        editRightLayout.setBackgroundColor(Color.parseColor(instance.getBackgroundColor()));
        editActionBar.setBackgroundColor(Color.parseColor(instance.getBackgroundColor()));
        editUndoRedoLayout.setBackgroundColor(Color.parseColor(instance.getBackgroundColor()));
        editModeButton.setBackgroundColor(Color.parseColor(instance.getBackgroundColor()));
        viewModeButton.setBackgroundColor(Color.parseColor(instance.getBackgroundColor()));

        viewRoot.setBackgroundColor(Color.parseColor(instance.getBackgroundColor()));
        editRoot.setBackgroundColor(Color.parseColor(instance.getBackgroundColor()));

        if(instance.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE)
        {
            menuButton.setImageResource(DrawableRes.title_ico_menu_selector_whitetheme);
            fullButton.setImageResource(DrawableRes.title_ico_full_whitetheme);
            findButton.setImageResource(DrawableRes.actionbar_ico_find_selector_common_whitetheme);
            drawButton.setImageResource(DrawableRes.toolbar_freewrite_whitetheme);
            undoButton.setImageResource(DrawableRes.actionbar_undo_whitetheme);
            redoButton.setImageResource(DrawableRes.actionbar_redo_whitetheme);
            editFindButton.setImageResource(DrawableRes.actionbar_ico_find_selector_common_whitetheme);
            editMenuButton.setImageResource(DrawableRes.title_ico_menu_selector_whitetheme);
            editUndoButton.setImageResource(DrawableRes.actionbar_undo_whitetheme);
            editRedoButton.setImageResource(DrawableRes.actionbar_redo_whitetheme);
            editDrawButton.setImageResource(DrawableRes.toolbar_freewrite_whitetheme);
            insertButton.setImageResource(DrawableRes.actionbar_insert_whitetheme);
            propertyButton.setImageResource(DrawableRes.actionbar_property_whitetheme);
        }
    }

    /**
     * Does nothing if the switcher was never found.
     */
    public void setTouchDisabled(boolean isDisabled)
    {
        if ( actionBarSwitcher != null )
        {
            actionBarSwitcher.setTouchDisable(isDisabled);
        }
    }

    /**
     * Stores the listener and attaches it to each button and undo/redo group on both faces, plus
     * the edit title and the two mode buttons; user-menu buttons are not included.
     */
    public void setKeyListener(View.OnKeyListener listener)
    {
        keyListener = listener;

        saveButton.setOnKeyListener(listener);
        menuButton.setOnKeyListener(keyListener);
        fullButton.setOnKeyListener(keyListener);
        findButton.setOnKeyListener(keyListener);
        drawButton.setOnKeyListener(keyListener);
        undoRedoLayout.setOnKeyListener(keyListener);
        undoButton.setOnKeyListener(keyListener);
        redoButton.setOnKeyListener(keyListener);

        editFindButton.setOnKeyListener(keyListener);
        editTitle.setOnKeyListener(keyListener);
        editSaveButton.setOnKeyListener(keyListener);
        editMenuButton.setOnKeyListener(keyListener);
        editUndoRedoLayout.setOnKeyListener(keyListener);
        editUndoButton.setOnKeyListener(keyListener);
        editRedoButton.setOnKeyListener(keyListener);
        editDrawButton.setOnKeyListener(keyListener);
        insertButton.setOnKeyListener(keyListener);
        propertyButton.setOnKeyListener(keyListener);

        editModeButton.setOnKeyListener(keyListener);
        viewModeButton.setOnKeyListener(keyListener);

    }
    
    /**
     * Affects only the view-bar save and menu buttons.
     */
    public void setSaveAndMenuEnabled(boolean isEnable)
    {
        saveButton.setEnabled(isEnable);
        menuButton.setEnabled(isEnable);
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * Only popups built after this call use the new listener; createPopupMenu reads the field when
     * it builds each popup.
     */
    public void setClickListener(OnClickListener listener)
    {
        this.clickListener = listener;
    }

    public void setPropertyClickListener(View.OnClickListener listener) {
        propertyButton.setOnClickListener(listener);
    }

    /**
     * Focusability follows the enabled state, so key focus skips redo while it is disabled;
     * focusFirstButton checks isEnabled to pick its target.
     */
    public void setRedoEnabled(boolean isEnable)
    {
        editRedoButton.setEnabled(isEnable);
        editRedoButton.setFocusable(isEnable);
    }

    public void setRedoClickListener(View.OnClickListener listener)
    {
        editRedoButton.setOnClickListener(listener);
    }

    /**
     * Tries undo first, then redo, and moves focus to the edit draw button when neither is
     * enabled.
     */
    public void focusFirstButton()
    {
        if (editUndoButton.isEnabled())
        {
            editUndoButton.requestFocus();
        }
        else if (editRedoButton.isEnabled())
        {
            editRedoButton.requestFocus();
        }
        else
            editDrawButton.requestFocus();
    }

    /**
     * With user menus enabled, the text just set is cleared again; the title is then reshaped into
     * a fixed slot and passed to B2BConfig.customizeTitleView.
     */
    public void setTitle(String text) {

        editTitle.setText(text);
        if( B2BConfig.isUserMenuEnabled()){
            editTitle.setText("");
            styleEditSlot(editTitle);
            B2BConfig.customizeTitleView(editTitle);
        }
    }
    /**
     * Casts to LinearLayout.LayoutParams, so the slot must sit in a LinearLayout. It sets a width
     * of 75 dp, full height, a 5 dp left margin and weight 0 so the slot no longer stretches, then
     * gives it a fixed background color.
     */
    private void styleEditSlot(View slot ) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) slot.getLayoutParams();

        params.width = DisplayUtil.dpToPixels(activity,75);
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        params.leftMargin = DisplayUtil.dpToPixels(activity, 5);
        params.weight = 0;

        slot.setLayoutParams(params);
        slot.setBackgroundColor(0xffaa8888);
    }


    public void setSaveIcon(int resId) {
        editSaveButton.setImageResource(resId);
    }

    public void setPropertyEnabled(boolean isEnable)
    {
        propertyButton.setEnabled(isEnable);
    }

    /**
     * Same pattern as setRedoEnabled: focusability follows the enabled state.
     */
    public void setUndoEnabled(boolean isEnable)
    {
        editUndoButton.setEnabled(isEnable);
        editUndoButton.setFocusable(isEnable);
    }

    public void setUndoClickListener(OnClickListener listener)
    {
        editUndoButton.setOnClickListener(listener);
    }

    /**
     * Unlike lockEditButtons, this leaves editButtonsLocked unchanged, so refreshLayout can still
     * choose edit mode.
     */
    public void disableEditButtons()
    {
        editDrawButton.setEnabled(false);
        editDrawButton.setFocusable(false);
        insertButton.setEnabled(false);
        insertButton.setFocusable(false);
        propertyButton.setEnabled(false);
        propertyButton.setFocusable(false);
    }

    /**
     * Also enables the view-bar menu button, which unlockEditButtons does not; editButtonsLocked
     * is left as it is.
     */
    public void enableEditButtons()
    {
        editDrawButton.setEnabled(true);
        editDrawButton.setFocusable(true);
        insertButton.setEnabled(true);
        insertButton.setFocusable(true);
        propertyButton.setEnabled(true);
        propertyButton.setFocusable(true);
        menuButton.setFocusable(true);
        menuButton.setEnabled(true);
    }

    /**
     * The panel id goes to the document as the first numeric argument of eOnShowEditPanel.
     */
    public void sendShowEditPanel(int panelId)
    {
        document.onActivityMessage(ActivityMsg.eOnShowEditPanel, panelId, 0, 0, 0, 0);
    }

    /**
     * The component edit panel is hidden (argument 0) before the new panel is requested.
     */
    public void showEditPanel(int panelId) {
        hideComponentEditPanel(false);
        sendShowEditPanel(panelId);
    }

    public void setUndoRedoLayoutVisible(boolean isShow)
    {
        if (isShow)
        {
            editUndoRedoLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            editUndoRedoLayout.setVisibility(View.GONE);
        }
    }

    public void setTitleVisible(boolean isShow) {
        if(isShow) {
            editTitle.setVisibility(View.VISIBLE);
        } else {
            editTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The undo/redo group follows isShow. At rotations 0 and 180, a tablet hides the title while
     * the group is shown; phones, and all devices at 90 and 270, show the title. E.g. a tablet at
     * ROTATION_0 with isShow true shows the group and hides the title.
     */
    public void updateTitleVisibility(boolean isShow){

        if(isShow)
        {
            setUndoRedoLayoutVisible(true);
        }
        else {
            setUndoRedoLayoutVisible(false);
        }

        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                if(DisplayUtil.isTabletDevice(activity) && isShow)
                {
                    setTitleVisible(false);
                } else {
                    setTitleVisible(true);
                }
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                setTitleVisible(true);
                break;
        }
    }

    /**
     * Edit mode is chosen only when editMode is EDIT_MODE_EDIT and the buttons are unlocked, and
     * then only if D2 is unrestricted and paging is supported. With the feature lock enabled and
     * the document not read-only, edit mode is requested whatever that result. Both paths pass
     * force false.
     */
    public void refreshLayout()
    {
        boolean isEditMode = ((editMode == EDIT_MODE_EDIT) && !editButtonsLocked);
        isEditMode = FeatureFlags.isNotRestrictedD2() && document.isPagingSupported() ? isEditMode : false ;
        if( B2BConfig.isFeatureLockEnabled() && ! isReadOnly() ) {
            switchMode(true, false);
        }else {
            switchMode( isEditMode, false );
        }
    }

    /**
     * Clears the lock that refreshLayout checks and turns on draw, insert and property again;
     * unlike enableEditButtons, it leaves the view menu button alone.
     */
    public void unlockEditButtons()
    {
        editButtonsLocked = false;
        editDrawButton.setEnabled(true);
        editDrawButton.setFocusable(true);
        insertButton.setEnabled(true);
        insertButton.setFocusable(true);
        propertyButton.setEnabled(true);
        propertyButton.setFocusable(true);
    }

    /**
     * Set by a forced switch that is not direct; such a switch changes the face without animation
     * and without calling setViewMode. The next unforced switchMode makes the deferred
     * document.setViewMode call and clears the flag.
     */
    private boolean pendingAnimation = false;
    /**
     * When mode switching is off, D2 is restricted or paging is unsupported, the view face is
     * shown and touch is turned on. A forced call stops there; an unforced call puts the document
     * in view mode and continues with isEditMode false. Other forced calls record editMode and
     * swipeRight and return before the button and toast updates. An unforced call animates only
     * when the requested face differs from the displayed one.
     */
    public void switchMode(boolean isEditMode, boolean force)
    {
        boolean invalidate = false;
        if ( !B2BConfig.isModeSwitchEnabled() || !FeatureFlags.isNotRestrictedD2() || !document.isPagingSupported() )
        {
            actionBarSwitcher.setDisplayedChild(0);  // View Mode
            setTouchDisabled(false);
            if( force ) return;
            document.setViewMode(true);
            isEditMode = false;
        }
        else
        {
            if ( force ) {
                // Direct switching sets editMode and swipeRight, then shows child 1 when
                // isEditMode is false and child 0 when it is true, and returns.
                if( B2BConfig.isDirectModeSwitch() ){
                    if ( isEditMode ){
                        editMode = EDIT_MODE_EDIT;
                        swipeRight = false;
                    } else {
                        editMode = EDIT_MODE_VIEW;
                        swipeRight = true;
                    }
                } else {
                    // A forced switch that is not direct changes the face at once, with no
                    // animation, and leaves the document's view mode to the next unforced call.
                    // swipeRight is set false in both cases.
                    pendingAnimation = true;
                    if ( isEditMode ){
                        editMode = EDIT_MODE_EDIT;
                        swipeRight = false;
                        actionBarSwitcher.setDisplayedChild(1); //Edit Mode
                    } else {
                        editMode = EDIT_MODE_VIEW;
                        swipeRight = false;
                        actionBarSwitcher.setDisplayedChild(0); //View Mode
                    }
                    return;
                }
                actionBarSwitcher.setDisplayedChild(!isEditMode?1:0);
                return;
            }
            else {
                // An animation is needed only when going from child 0 to edit or from child 1 to
                // view. E.g. with child 1 displayed and isEditMode true, nothing slides and touch
                // is just turned back on.
                if ((actionBarSwitcher.getDisplayedChild() == 0) && isEditMode) {
                    invalidate = true;
                } else if ((actionBarSwitcher.getDisplayedChild() == 1) && !isEditMode) {
                    invalidate = true;
                }
                if ( invalidate ) {

                    // The slide direction follows the last fling: right-in and right-out after a
                    // rightward swipe, left-in and left-out otherwise.
                    if ( swipeRight ) {
                        actionBarSwitcher.setInAnimation(activity, AnimationIds.actionbar_right_in);
                        actionBarSwitcher.setOutAnimation(activity, AnimationIds.actionbar_right_out);
                    }
                    else {
                        actionBarSwitcher.setInAnimation(activity, AnimationIds.actionbar_left_in);
                        actionBarSwitcher.setOutAnimation(activity, AnimationIds.actionbar_left_out);
                    }

                    // animationListener turns switcher touch off when the in-animation starts and
                    // back on when the out-animation ends.
                    actionBarSwitcher.getInAnimation().setAnimationListener(animationListener);
                    actionBarSwitcher.getOutAnimation().setAnimationListener(animationListener);

                    // showNext lands on child 1, the edit face, and showPrevious on child 0, the
                    // view face.
                    if (isEditMode) {
                        actionBarSwitcher.showNext();
                    }
                    else {
                        actionBarSwitcher.showPrevious();
                    }

                    document.setViewMode(!isEditMode);
                } else {
                    setTouchDisabled(false);
                }

                // When direct switching is off and a deferred switch is pending, setViewMode runs
                // here; after an animated switch this repeats the call just above with the same
                // value.
                if ( ! B2BConfig.isDirectModeSwitch() ) {
                    if ( pendingAnimation ) {
                        pendingAnimation = false;
                        document.setViewMode( !isEditMode );
                    }
                }
            }
        }

        // Visibility for the face just selected. In edit mode, draw is shown when config allows
        // it, formats 1, 3 and 5 also need extended draw, and formats 16 and 29 hide it. Insert
        // and property are shown and edit find is hidden. If config disables drawing, the edit
        // draw button keeps whatever visibility it had.
        int formatType = document.getDocInfo().getFormatId();
        // 그리기 버튼 활성화 정리
        if ( isEditMode )
        {
            if( B2BConfig.isNotDisabledByConfig() )
                editDrawButton.setVisibility(View.VISIBLE);

            if( formatType == 1
                    || formatType == 3
                    || formatType == 5) {
                if ( !B2BConfig.isExtendedDrawSupported() )
                    editDrawButton.setVisibility( View.GONE );
            }
            else if( formatType == 16
                    || formatType == 29 ) {
                        editDrawButton.setVisibility(View.GONE);
            }

            insertButton.setVisibility(View.VISIBLE);
            propertyButton.setVisibility(View.VISIBLE);
            editFindButton.setVisibility(View.GONE);
            editRightLayout.requestLayout();
        }
        else
        {
            // In view mode, draw is shown when config allows drawing in view mode. It is then
            // hidden for formats 16 and 29 to 32, for formats 1, 3 and 5 without extended draw,
            // and whenever D2 is restricted, view draw is off or flag G is allowed. E.g. format 31
            // with every flag on ends up hidden.
            setTitleVisible(true);
            if ( B2BConfig.isNotDisabledByConfig() && B2BConfig.isDrawEnabled() && B2BConfig.isViewModeDrawVisible() )
                drawButton.setVisibility(View.VISIBLE);


            if( formatType == 1
                || formatType == 3
                || formatType == 5) {
                if ( !B2BConfig.isExtendedDrawSupported() )
                    drawButton.setVisibility( View.GONE );
            }
            else if( formatType == 16 ) {
                drawButton.setVisibility(View.GONE);
            } else if( formatType == 29 || formatType == 30
                    || formatType == 31 || formatType == 32 ) {
                drawButton.setVisibility(View.GONE);
            }

            if ( ! FeatureFlags.isNotRestrictedD2() || ! B2BConfig.isViewDrawEnabled() || B2BConfig.isAllowedByFlagG() ) {
                drawButton.setVisibility( View.GONE );
            }

            findButton.setVisibility(View.VISIBLE);
            fullButton.setVisibility(View.VISIBLE);
            rightLayout.requestLayout();
        }

        ((EvBaseViewerFragment)document).requestViewFocus();

        // 아이콘이 눌려있는 상태를 Default로 변경함
        saveButton.setSelected(false);
        menuButton.setSelected(false);
        findButton.setSelected(false);
        fullButton.setSelected(false);

        // Edit Mode Tab Button
        editSaveButton.setSelected(false);
        editMenuButton.setSelected(false);
        insertButton.setSelected(false);
        editDrawButton.setSelected(false);
        propertyButton.setSelected(false);

        // Local-source documents return here without a toast; for the others the toast is posted
        // to run later on the UI thread.
        if ( document.getDocInfo().isLocalSource() ) return;
        // Copied into a final local because the Runnable can capture only final or effectively
        // final variables, and isEditMode may be reassigned above.
        final boolean shown = isEditMode;

        mainActionBarLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!B2BConfig.isModeToastEnabled())
                    return;
                // The toast sits at the bar's on-screen y position, centered horizontally, showing
                // the edit or the view text according to shown. It appears only when mode toasts
                // are enabled, the B2BConfig.company check does not match, and the ErrorReporter
                // state is above 0.
                int[] Location = new int[2];
                mainActionBarLayout.getLocationOnScreen(Location);
                if (shown) {
                    toast.getView().findViewById(IdRes.toast_view_text).setVisibility(View.GONE);
                    toast.getView().findViewById(IdRes.toast_edit_text).setVisibility(View.VISIBLE);
                    // measure(0, 0) passes UNSPECIFIED specs, so the text is measured without
                    // limits before it is shown.
                    toast.getView().findViewById(IdRes.toast_edit_text).measure(0, 0);

                } else {
                    toast.getView().findViewById(IdRes.toast_edit_text).setVisibility(View.GONE);
                    toast.getView().findViewById(IdRes.toast_view_text).setVisibility(View.VISIBLE);
                    toast.getView().findViewById(IdRes.toast_view_text).measure(0, 0);
                }


                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL , 0, Location[1]);
                if (B2BConfig.company != B2BConfig.COMPANY_LIST.JISU && ErrorReporter.getInstance().getState() > 0) {
                    toast.show();
                }
            }
        });
    }
    /**
     * Public, and replaced by onLocaleChanged; code that kept the old instance keeps the old
     * layout.
     */
    public Toast toast;

    /**
     * Sets the lock that makes refreshLayout choose view mode, and turns off draw, insert and
     * property.
     */
    public void lockEditButtons()
    {
        editButtonsLocked = true;
        editDrawButton.setEnabled(false);
        editDrawButton.setFocusable(false);
        insertButton.setEnabled(false);
        insertButton.setFocusable(false);
        propertyButton.setEnabled(false);
        propertyButton.setFocusable(false);
    }

    /**
     * Undo follows bit value 2 of the engine's editor nStatusOP (canModifyDocument) and redo
     * follows bit value 1 (canEditDocument). When both end up disabled, the undo/redo group is
     * hidden through updateTitleVisibility(false). E.g. status 2 enables only undo and the group
     * shows; status 0 disables both and hides it.
     */
    public void updateUndoRedoState()
    {
        if (canModifyDocument())
        {
            setUndoEnabled(true);
        }
        else
        {
            setUndoEnabled(false);
        }
        if (canEditDocument())
        {
            setRedoEnabled(true);
        }
        else
        {
            setRedoEnabled(false);
        }
        if (areUndoRedoDisabled())
        {
            updateTitleVisibility(false);
        }
        else
        {
            updateTitleVisibility(true);
        }
    }

    /**
     * Called at the end of each hand-guide animation. When the duration is exactly 499 ms, the
     * image is hidden, the spacer moves to 75% of the parent width for the right hand or 15%
     * otherwise, and the image is shown again. Any end reported here hides the whole guide layout
     * 1000 ms later.
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        // 손 이미지 애니메이션이 끝났을 경우에는 애니메이션에 대한 리스너를 구분하기 위해 Duration으로 구분
        if (animation.getDuration() == 499L) {
            View noneHandlayout = handAnimationLayout.getChildAt(1);
            noneHandlayout.setVisibility(View.GONE);
            View viewSub = handAnimationLayout.getChildAt(0);
            viewSub.setLayoutParams(new LinearLayout.LayoutParams((int) (shouldShowHandRight(AppPreferences.getInstance().getBoolean(activity, 135, true)) ?(((View) handAnimationLayout.getParent()).getWidth() * 0.75 ):(((View) handAnimationLayout.getParent()).getWidth() * 0.15)), LinearLayout.LayoutParams.MATCH_PARENT));
            noneHandlayout.setVisibility(View.VISIBLE);
        }
        // A new Handler on the calling thread runs the hide after the 1000 ms delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handAnimationLayout.setVisibility(View.GONE);
            }
        }, 1000);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // The guide becomes visible as the animation starts, and onAnimationEnd hides it again
        // after its delay.
        handAnimationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * For the save, undo, redo, draw, insert, property and menu ids, shows a tooltip anchored to
     * the edit-bar button and returns true to consume the long click; any other id returns false,
     * so normal handling continues.
     */
    @Override
    public boolean onLongClick(View v)
    {
        int id = v.getId();
        if (id == IdRes.actionbar_save)
        {
            TooltipHelper.show(activity, mainActionBarLayout, editSaveButton, StringRes.dm_file);
            // With close tooltips enabled, a second tooltip follows on the same anchor straight
            // after the first.
            if (B2BConfig.isCloseTooltipEnabled())
            {
                TooltipHelper.show(activity, mainActionBarLayout, editSaveButton, StringRes.bc_tooltip_close);
            }
            return true;
        }
        if (id == IdRes.actionbar_undo)
        {
            TooltipHelper.show(activity, mainActionBarLayout, editUndoButton, StringRes.dm_undo);
            return true;
        }
        if (id == IdRes.actionbar_redo)
        {
            TooltipHelper.show(activity, mainActionBarLayout, editRedoButton, StringRes.dm_redo);
            return true;
        }
        if (id == IdRes.actionbar_draw2)
        {
            // mode 0 chooses the draw or pen text according to isDocFunctionReady; any other mode
            // shows one alternate text.
            if (mode == 0)
            {
                if (document.isDocFunctionReady())
                    TooltipHelper.show(activity, mainActionBarLayout, editDrawButton, StringRes.cm_action_bar_draw);
                else
                    TooltipHelper.show(activity, mainActionBarLayout, editDrawButton, StringRes.cm_action_bar_pen);
            }
            else
            {
                TooltipHelper.show(activity, mainActionBarLayout, editDrawButton, StringRes.dm_word_pagebackground_outline_applies_to_options);
            }
            return true;
        }
        if (id == IdRes.actionbar_insert)
        {
            TooltipHelper.show(activity, mainActionBarLayout, insertButton, StringRes.dm_insert);
            return true;
        }
        if (id == IdRes.actionbar_property)
        {
            TooltipHelper.show(activity, mainActionBarLayout, propertyButton, StringRes.po_menu_item_property);
            return true;
        }
        if (id == IdRes.actionbar_menu)
        {
            if (mode == 0)
                TooltipHelper.show(activity, mainActionBarLayout, editMenuButton, StringRes.cm_action_bar_menu);
            else
                TooltipHelper.show(activity, mainActionBarLayout, editMenuButton, StringRes.cm_btn_done);
            return true;
        }
        return false;
    }

    /**
     * Compares against the switcher's current in and out animations, so only the start of the
     * in-animation and the end of the out-animation change touch state.
     */
    private AnimationListener animationListener = new AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation)
        {
            if ( actionBarSwitcher.getInAnimation().equals(animation) )
            {
                actionBarSwitcher.setTouchDisable(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            if ( actionBarSwitcher.getOutAnimation().equals(animation) )
            {
                actionBarSwitcher.setTouchDisable(false);
            }
        }
    };

    /**
     * Returns true only when the detector handled the event; otherwise the view's own touch
     * handling, such as clicks and long clicks, still runs.
     */
    private OnTouchListener touchListener = new OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (gestureDetector.onTouchEvent(event)) {

                return true;
            }

            return false;
        }

    };

    /**
     * Only onFling and onDoubleTap act; the other callbacks return false or do nothing.
     */
    private SimpleOnGestureListener gestureListener = new SimpleOnGestureListener()
    {
        @Override
        public void onLongPress(MotionEvent e)
        {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            //we have nothing to to
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            //we have nothing to to
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e)
        {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Under the B2BConfig.company check, the engine gets IScroll(4, -2, 0, 0, 0); the
            // superclass result, false, is returned either way.
            if( B2BConfig.company==B2BConfig.COMPANY_LIST.JISU){
                EvInterface.getInterface().IScroll(4, -2, 0, 0, 0);
            }
            return super.onDoubleTap(e);
        }

        // A fling counts when D2 is unrestricted, the format is not 30, 31 or 32 (29 counts only
        // with history limit 1), and both the horizontal speed and the horizontal travel exceed
        // 50. E.g. a 120-pixel rightward drag at 800 px/s counts and sets swipeRight true; a
        // 40-pixel drag does not.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {

            int formatType = document.getDocInfo().getFormatId();
            if ( FeatureFlags.isNotRestrictedD2() )
            {
                if ( (formatType != 29 || FeatureFlags.getHistoryLimit() == 1)
                     && formatType != 30
                     && formatType != 31
                     && formatType != 32 )
                {
                    if ( Math.abs(velocityX) > 50 && Math.abs(e2.getX() - e1.getX()) > 50 )
                    {
                        // Swipe 여부를 Edit/View모드 swipe 시에 활용 하기 위해 우측으로 스와이프 되었는지 flag를 두어 체크함.
                        swipeRight = (e1.getX() <= e2.getX());

                        DocumentInfo docInfo = document.getDocInfo();
                        String formatPath = docInfo.getFilePath();

                        // The extension is the text after the last dot; with no dot, lastIndexOf
                        // gives -1 and the whole path is used.
                        String lastPointStr = formatPath.substring(formatPath.lastIndexOf(".") + 1);
                        // Remote documents of office binary types under the platform check show
                        // the encrypted-edit dialog instead of switching.
                        if ( docInfo.isRemote() && B2BConfig.isBlackberry() && FeatureFlags.isOfficeBinaryType(lastPointStr) ) {
                            document.showDialog2( DialogViewType.EDIT_ENCRYPTED_DOCUMENT, document.getEncryptedEditListener() );
                            return false;
                        }

                        // 펜모드 설정에 따른 기본 스와이프 액션을 제어 하기 위함.
                        if ( document.isPenModeActive() )
                        {
                            // In pen mode both draw buttons are reported to the callback as
                            // toggled off, and the fling is not consumed.
                            callback.onItemToggled(IdRes.actionbar_draw1, false);
                            callback.onItemToggled(IdRes.actionbar_draw2, false);

                            return false;

                        }
                        // canSwipe receives the negation of isDocFunctionReady; a false answer
                        // ends the fling unconsumed.
                        boolean isDocBuildFinished = !document.isDocFunctionReady();

                        if ( swipeCallback.canSwipe(isDocBuildFinished) == false )
                        {
                            return false;
                        }else {
                            // If flag G is not allowed, the controller gets isDocFunctionReady as
                            // its first argument; the fling is consumed either way.
                            if( ! B2BConfig.isAllowedByFlagG() ) {
                                if (document.isDocFunctionReady())
                                    toolbarController.accept(true, false);
                                else
                                    toolbarController.accept(false, false);
                            }
                        }

                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Builds a new popup on each call, replacing popupMenu, and shows the section that matches the
     * focused view's id, marking the related button as selected; switchMode clears those marks.
     * For menu and user menu, whichever of the edit or view button is currently shown gets marked,
     * with the edit one tried first.
     */
    public ActionBarPopup showPopupMenu(View focusedView)
    {
        int actionBarId = focusedView.getId();
        this.popupMenu = createPopupMenu(focusedView);
        if (actionBarId == IdRes.actionbar_save)
        {
            this.popupMenu.show(ActionBarDefine.ActionBarItem.LEFT_MENU, focusedView);

            editSaveButton.setSelected(true);
        }
        else if (actionBarId == IdRes.actionbar_menu)
        {
            this.popupMenu.show(ActionBarDefine.ActionBarItem.RIGHT_MENU, focusedView);

            if ( editMenuButton != null && editMenuButton.isShown() )
                editMenuButton.setSelected(true);
            else if ( menuButton != null && menuButton.isShown() )
                menuButton.setSelected(true);
            
        } else if (actionBarId == IdRes.actionbar_user_menu) {
            popupMenu.show(ActionBarDefine.ActionBarItem.USER_OPTION_MENU, focusedView);
            if(editUserMenuButton != null && editUserMenuButton.isShown()) {
                editUserMenuButton.setSelected(true);
            } else if (userMenuButton != null && userMenuButton.isShown()){
                userMenuButton.setSelected(true);
            }

        }
        else if (actionBarId == IdRes.actionbar_insert)
        {
            this.popupMenu.show(ActionBarDefine.ActionBarItem.INSERT_MENU, focusedView);
            insertButton.setSelected(true);
        }

        // This runs for any id, so an id matching no case still returns a popup, made
        // outside-touchable but not shown.
        popupMenu.setOutsideTouchable(true);

        // Opening insert deselects the edit draw button; draw2 marks that button selected and
        // opens the popup's panel instead of a menu.
        if (actionBarId == IdRes.actionbar_insert)
        {
            if ( editDrawButton != null )
                editDrawButton.setSelected(false);
        }
        else if (actionBarId == IdRes.actionbar_draw2)
        {
            editDrawButton.setSelected(true);
            popupMenu.showPanel();
        }

        return popupMenu;
    }

    /**
     * Reads clickListener at this moment, so a later setClickListener does not reach this popup.
     */
    public ActionBarPopup createPopupMenu(View view)
    {
        return new ActionBarPopup(this.document, view, clickListener);
    }

    public int getMode()
    {
        return mode;
    }

    /**
     * True only when both edit undo and edit redo are disabled; updateUndoRedoState uses it to
     * hide the group.
     */
    public boolean areUndoRedoDisabled()
    {
        boolean undoEnable = editUndoButton.isEnabled();
        boolean redoEnable = editRedoButton.isEnabled();

        if ((undoEnable == false) && (redoEnable == false))
        {
            return true;
        }

        return false;
    }

    /**
     * isShow becomes 1 or 0 in the first numeric argument of the message.
     */
    public void hideComponentEditPanel(boolean isShow)
    {
        // Image, 도형 등 오브젝트에 대한 지정할 수 있는 EditPanel을 Hide시킨다.
        document.onActivityMessage(ActivityMsg.eOnHideComponentEditPanel, isShow ? 1 : 0, 0, 0, 0, 0);
    }

    /**
     * Same encoding as hideComponentEditPanel, sent as eOnHideEditPanel.
     */
    public void hideEditPanel(boolean isShow)
    {
        document.onActivityMessage(ActivityMsg.eOnHideEditPanel, isShow ? 1 : 0, 0, 0, 0, 0);
    }

    public boolean isMenuShown()
    {
        // isShown also needs every ancestor to be visible and the view to be attached to a window.
        return editMenuButton.isShown();
    }

    public boolean isUndoEnabled()
    {
        return editUndoButton.isEnabled();
    }

    /**
     * Clears focus on the view-bar menu button, while setMenuFocus(false) clears the edit-bar one.
     */
    public void clearMenuFocus() {
        this.menuButton.clearFocus();
    }

    /**
     * Set by lockEditButtons and cleared by unlockEditButtons; refreshLayout does not choose edit
     * mode while it is true.
     */
    private boolean editButtonsLocked;

    /**
     * Holds EDIT_MODE_EDIT or EDIT_MODE_VIEW. It is written only by forced switchMode calls and
     * read by refreshLayout; it starts at 0, the same value as EDIT_MODE_VIEW.
     */
    private int editMode;
    private static final int EDIT_MODE_EDIT = 1;
    private static final int EDIT_MODE_VIEW = 0;


    /**
     * Categories 2, 3 and 5 each get their own title background, and other categories keep the
     * layout's background. setBackground is an API 16 method, which the NewApi suppression covers.
     */
    @SuppressLint("NewApi")
    private void updateEditBackground() {
        switch (document.getDocInfo().getCategory()) {
            case 2:
                editActionBar.setBackground(activity.getResources().getDrawable(DrawableRes.title_bg_xlsx));
                break;
            case 3:
                editActionBar.setBackground(activity.getResources().getDrawable(DrawableRes.title_bg_pptx));
                break;
            case 5:
                editActionBar.setBackground(activity.getResources().getDrawable(DrawableRes.title_bg_pdf));
                break;
        }
    }

    /**
     * Tests bit value 1 of nStatusOP in the engine's editor op info; updateUndoRedoState uses it
     * for redo.
     */
    private boolean canEditDocument() {
        return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 1) == 1;
    }

    /**
     * Tests bit value 2 of the same status; updateUndoRedoState uses it for undo.
     */
    private boolean canModifyDocument() {
        return (EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP & 2) == 2;
    }

    /**
     * With protect status 0, an existing file that cannot be written is read-only. After that,
     * extensions that pass FeatureFlags.canShareFile return PasswordFragment.passwordRequired;
     * other extensions are read-only when the protect status has bit value 4 or 0x20. E.g. status
     * 0x24 with a non-shareable extension gives true. A file that does not exist skips the write
     * check.
     */
    private boolean isReadOnly() {
        boolean returnReadOnly = true; // 일단 true로 설정

        int protectStatus = EvInterface.getInterface().IGetBWPProtectStatusInfo();

        if ( protectStatus == 0 ) {
            File checkFile = new PLFile(document.getDocInfo().getFilePath());

            if ( checkFile.exists() ) {
                if (checkFile.canWrite() == false)
                    return true;
            }

        }

        if ( FeatureFlags.canShareFile(document.getDocInfo().getFilePath().substring(document.getDocInfo().getFilePath().lastIndexOf(".") + 1)) ) {
            if (PasswordFragment.passwordRequired ) {
                return true;
            } else {
                return false;
            }
        } else {
                if ( (protectStatus & 4) == 4 )
                    returnReadOnly = true;
                else if ( (protectStatus & 0x20) == 0x20 )
                    returnReadOnly = true;
                else
                    returnReadOnly = false;
        }

        return returnReadOnly;
    }

}
