package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import app.display.DisplayUtil;
import app.fileutil.MediaUtils;
import app.ui.ToolbarActivity;

public class SlideAnimationAddActivity extends ToolbarActivity
    implements
        RadioGroup.OnCheckedChangeListener,
        EvListener.EngineDrawListener,
        EvListener.PptEditorListener,
        E.EV_SLIDESHOW_PLAY_TYPE,
        ActionBarView.ActionBarListener {

    private int playMode = 1;
    private EvInterface engine = null;
    private boolean showPreview = true;
    private int animationIndex = 0;

    private ImageButton appearButton = null;
    private ImageButton effectButton = null;
    private ImageButton growTurnButton = null;
    /**
     * Sized to the number of rotate/scale icons. The entries stay null until they are assigned.
     */
    private ImageButton[] subOptionButtons =
        new ImageButton[SlideAnimationAddActivity.rotateScaleIcons.length];
    private LinearLayout appealLayout = null;
    private LinearLayout emphasisLayout = null;
    private LinearLayout exitLayout = null;
    private LinearLayout durationLayout = null;
    private Button appealTab = null;
    private Button emphasisButton2 = null;
    private Button cancelButton = null;
    private Button applyButton = null;
    private TextView titleText = null;
    private TextView descriptionText = null;
    private LinearLayout effectLayout = null;
    private LinearLayout circleLayout = null;
    private LinearLayout durationLayout2 = null;
    private LinearLayout durationLayout3 = null;
    private LinearLayout previewLayout = null;
    private LinearLayout colorPanel = null;
    private SlideAPI.ANIMATION_TYPE animationType = SlideAPI.ANIMATION_TYPE.NONE;
    private SlideAPI.ANIMATION_DIRECTION_TYPE directionType =
        SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
    private SlideAPI.ANIMATION_SHAPE_TYPE shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
    private SlideAPI.ANIMATION_SPOKES_TYPE spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
    private SlideAPI.ANIMATION_VANISHING_POINT_TYPE vanishingPointType =
        SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
    private SlideAPI.ANIMATION_PRESET_TYPE presetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType =
        SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType =
        SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType =
        SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
    /**
     * Same default as AnimationDefaults.defaultTrigger.
     */
    private SlideAPI.ANIMATION_TRIGGER_TYPE triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
    private int delayValue = 0;
    private int amount = 0;
    private int colorValue = 0;
    private SlideAPI.ANIMATION_TRANSPARENT_TYPE transparentType =
        SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
    private SlideAPI.ANIMATION_SCALE_TYPE scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    private SlideAPI.ANIMATION_SCALE_TYPE scaleDirectionType =
        SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    private SlideAPI.ANIMATION_ROTATE_TYPE rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
    private boolean finishRequested = false;
    protected SlideShowSurfaceView slideShowSurface = null;
    protected SlideShowGLSurfaceView slideShowGLSurface = null;
    private boolean isFirstLoad = true;
    private boolean engineReady = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The running effect is stopped and the end handler is run directly before super, so no
        // preview is left playing against the old layout. The number popup is dismissed for the
        // same reason.
        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        OnPptSlideShowEffectEnd(0);
        CommonNumberInputPopupWindow.dismissPopup();
        super.onConfigurationChanged(newConfig);
        // Only on Android O and later is the screen rebuilt here: layout, engine listener, current
        // page, surface size and views, followed by the same slide show settings as onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            applyLayoutForOrientation();

            // The engine listener is registered again after the layout is rebuilt, so draw
            // callbacks keep reaching this activity.
            engine = EvInterface.getInterface();
            EvInterface.getInterface().ISetEngineListener(null, this, null);
            this.playMode = engine.IGetConfig().nCurPage;

            resizeRenderSurface();
            refreshViews();

            // These values must stay identical to the block in onCreate. All page fields are zero,
            // looping is on and startDelay is 2.
            if (SlideAPI.getInstance().isSlideShowAvailable(true)) {
                SlideAPI.SlideShowSettings settings = SlideAPI.getInstance().getSlideShowSettings();
                settings.startPage = 0;
                settings.endPage = 0;
                settings.pageCount = 0;
                settings.repeatCount = 0;
                settings.timeout = 0;
                settings.startDelay = 2;
                settings.loopEnabled = true;
                SlideAPI.getInstance().setSlideShowSettings(settings);
            }

            // If the preview is showing, it is hidden. Otherwise the delayed message depends on
            // whether an effect is selected. With the flag on, "none selected" means
            // extPresetIdType is NONE; with it off, it means animationType is NONE.
            if (this.slideShowSurface.getVisibility() == View.VISIBLE) {
                setPreviewVisible(false);
            } else if ((MediaUtils.FeatureFlags.isPreviewEnabled() &&
                    extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE) ||
                    (!MediaUtils.FeatureFlags.isPreviewEnabled() &&
                    animationType == SlideAPI.ANIMATION_TYPE.NONE)) {
                this.uiHandler.sendEmptyMessageDelayed(3, 500L);
            } else {
                this.uiHandler.sendEmptyMessageDelayed(8, 500L);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyLayoutForOrientation();

        engine = EvInterface.getInterface();
        EvInterface.getInterface().ISetEngineListener(null, this, null);
        // playMode starts at 1 but is always replaced here by the engine's current page. That page
        // is sent back as element 0 of the create-mode result.
        this.playMode = engine.IGetConfig().nCurPage;

        Intent intent = getIntent();
        // CREATE_MODE defaults to true (a new animation). False means an existing animation at
        // ANIMATION_INDEX (default 1) is being edited, and the timing layout is shown.
        this.showPreview = intent.getBooleanExtra("CREATE_MODE", true);
        if (!showPreview) {
            this.animationIndex = intent.getIntExtra("ANIMATION_INDEX", 1);
            findViewById(IdRes.ani_timing_layout).setVisibility(View.VISIBLE);
        }

        resizeRenderSurface();

        // In edit mode the stored animation is loaded before the views are refreshed, and the
        // preview message is posted after a 500 ms delay. In create mode the effect tab and the
        // click trigger are selected instead.
        if (!showPreview) {
            loadAnimationInfo();
            refreshViews();
            this.uiHandler.sendEmptyMessageDelayed(8, 500L);
        } else {
            selectEffectTab();
            selectClickTrigger();
        }

        if (SlideAPI.getInstance().isSlideShowAvailable(true)) {
            SlideAPI.SlideShowSettings settings = SlideAPI.getInstance().getSlideShowSettings();
            settings.startPage = 0;
            settings.endPage = 0;
            settings.pageCount = 0;
            settings.repeatCount = 0;
            settings.timeout = 0;
            settings.startDelay = 2;
            settings.loopEnabled = true;
            SlideAPI.getInstance().setSlideShowSettings(settings);
        }
    }

    @Override
    protected void onDestroy() {
        // The whole view tree is released from the root of appearButton. This is skipped if the
        // layout was never bound.
        if (appearButton != null) {
            DisplayUtil.releaseViewTree(appearButton.getRootView());
        }

        super.onDestroy();
    }

    @Override
    public void onDrawBitmap(int left, int top, int right, int bottom, int[] buffer) {
        // Draws are ignored until engineReady is set. The first load draws all content through the
        // GL surface, and later draws go to the plain surface. The callback's bounds and buffer
        // are not used.
        if (this.engineReady) {
            this.slideShowGLSurface.resumeRendering();

            if (this.isFirstLoad) {
                this.slideShowGLSurface.drawAllContents();
            } else {
                this.slideShowSurface.drawToSurface();
            }
        }
    }

    @Override
    protected void onRestart() {
        // Any running effect is stopped before deciding what to show. The preview branch uses the
        // same selection test as onConfigurationChanged. super.onRestart runs last.
        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
        if (this.slideShowSurface.getVisibility() == View.VISIBLE) {
            setPreviewVisible(false);
        } else if ((MediaUtils.FeatureFlags.isPreviewEnabled() &&
                extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE) ||
                (!MediaUtils.FeatureFlags.isPreviewEnabled() &&
                animationType == SlideAPI.ANIMATION_TYPE.NONE)) {
            this.uiHandler.sendEmptyMessageDelayed(3, 500L);
        } else {
            this.slideShowGLSurface.renderer.setRenderMode(
                2,
                this.playMode
            );

            setPreviewVisible(true);
            this.slideShowGLSurface.requestRender();
        }

        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        int selectedTab = savedInstanceState.getInt("CURRENT_TAB", 0);

        if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
            // Enum fields are restored by indexing values() with the ordinal saved in
            // onSaveInstanceState, so reordering or removing constants in these SlideAPI enums
            // changes what a restored screen shows, and an ordinal past the end throws. A missing
            // key falls back to ordinal 0. Both branches must read the same flag as the save did,
            // because the keys are shared.
            extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.values()[
                    savedInstanceState.getInt("CURRENT_PRESET_TYPE", 0)
            ];
            extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[
                    savedInstanceState.getInt("CURRENT_ANIMATION_TYPE", 0)
            ];
            triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[
                    savedInstanceState.getInt("CURRENT_TRIGGER_TYPE", 0)
            ];
        } else {
            presetType = SlideAPI.ANIMATION_PRESET_TYPE.values()[
                    savedInstanceState.getInt("CURRENT_PRESET_TYPE", 0)
            ];
            animationType = SlideAPI.ANIMATION_TYPE.values()[
                    savedInstanceState.getInt("CURRENT_ANIMATION_TYPE", 0)
            ];
            triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.values()[
                    savedInstanceState.getInt("CURRENT_TRIGGER_TYPE", 0)
            ];
        }

        // All four tabs are cleared and all four layouts hidden first, so exactly one tab ends up
        // selected and one layout visible.
        this.appealTab.setSelected(false);
        this.emphasisButton2.setSelected(false);
        this.cancelButton.setSelected(false);
        this.applyButton.setSelected(false);

        this.appealLayout.setVisibility(View.GONE);
        this.emphasisLayout.setVisibility(View.GONE);
        this.exitLayout.setVisibility(View.GONE);
        this.durationLayout.setVisibility(View.GONE);

        // If the saved tab code equals the current class ordinal, refreshViews decides the tab.
        // Otherwise the code picks it directly. Without the flag there is no case for 5, so the
        // route code falls back to appeal.
        if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
            if (selectedTab != extPresetClassType.ordinal()) {
                if (selectedTab == 1) {
                    this.emphasisButton2.setSelected(true);
                    this.emphasisLayout.setVisibility(View.VISIBLE);
                } else if (selectedTab == 3) {
                    this.cancelButton.setSelected(true);
                    this.exitLayout.setVisibility(View.VISIBLE);
                } else if (selectedTab == 5) {
                    this.applyButton.setSelected(true);
                    this.durationLayout.setVisibility(View.VISIBLE);
                } else {
                    this.appealTab.setSelected(true);
                    this.appealLayout.setVisibility(View.VISIBLE);
                }
            } else {
                this.refreshViews();
            }
        } else if (selectedTab != presetType.ordinal()) {
            if (selectedTab == 1) {
                this.emphasisButton2.setSelected(true);
                this.emphasisLayout.setVisibility(View.VISIBLE);
            } else if (selectedTab == 3) {
                this.cancelButton.setSelected(true);
                this.exitLayout.setVisibility(View.VISIBLE);
            } else {
                this.appealTab.setSelected(true);
                this.appealLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.refreshViews();
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume and focus gain, so engine callbacks go to this
        // activity while it is in front.
        EvInterface.getInterface().ISetListener(null, this, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Tab codes written here: 1 emphasis, 3 exit, 5 route, 4 appeal (the fallback).
        // onRestoreInstanceState must decode the same numbers.
        int selectedTab;

        if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
            if (this.emphasisButton2.isSelected()) {
                selectedTab = 1;
            } else if (this.cancelButton.isSelected()) {
                selectedTab = 3;
            } else if (this.applyButton.isSelected()) {
                selectedTab = 5;
            } else {
                selectedTab = 4;
            }

            outState.putInt("CURRENT_TAB", selectedTab);
            // When the flag is on, CURRENT_PRESET_TYPE and CURRENT_ANIMATION_TYPE hold
            // extPresetClassType and extPresetIdType. When it is off, the same keys hold
            // presetType and animationType. onRestoreInstanceState picks the enum to decode by
            // checking the same flag.
            outState.putInt("CURRENT_PRESET_TYPE", extPresetClassType.ordinal());
            outState.putInt("CURRENT_ANIMATION_TYPE", extPresetIdType.ordinal());
            outState.putInt("CURRENT_TRIGGER_TYPE", triggerType.ordinal());
        } else {
            if (this.emphasisButton2.isSelected()) {
                selectedTab = 1;
            } else if (this.cancelButton.isSelected()) {
                selectedTab = 3;
            } else if (this.applyButton.isSelected()) {
                selectedTab = 5;
            } else {
                selectedTab = 4;
            }

            outState.putInt("CURRENT_TAB", selectedTab);
            outState.putInt("CURRENT_PRESET_TYPE", presetType.ordinal());
            outState.putInt("CURRENT_ANIMATION_TYPE", animationType.ordinal());
            outState.putInt("CURRENT_TRIGGER_TYPE", triggerType.ordinal());
        }

        super.onSaveInstanceState(outState);
    }

    public void onTabclick(View view) {
        // The effect is stopped and every tab and layout is reset before the clicked one is shown.
        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);

        this.appealLayout.setVisibility(View.GONE);
        this.emphasisLayout.setVisibility(View.GONE);
        this.exitLayout.setVisibility(View.GONE);
        this.durationLayout.setVisibility(View.GONE);

        this.appealTab.setSelected(false);
        this.emphasisButton2.setSelected(false);
        this.cancelButton.setSelected(false);
        this.applyButton.setSelected(false);

        setDetailVisible(false);

        int viewId = view.getId();

        // The detail panel reappears only when the clicked tab matches the class of the current
        // selection. The route tab never shows it and is handled only when the flag is on.
        if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
            if (viewId == IdRes.slide_animation_appeal) {
                this.appealLayout.setVisibility(View.VISIBLE);
                this.appealTab.setSelected(true);
                if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE) {
                    setDetailVisible(true);
                }
            } else if (viewId == IdRes.slide_animation_emphasis) {
                this.emphasisLayout.setVisibility(View.VISIBLE);
                this.emphasisButton2.setSelected(true);
                if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS) {
                    setDetailVisible(true);
                }
            } else if (viewId == IdRes.slide_animation_exit) {
                this.exitLayout.setVisibility(View.VISIBLE);
                this.cancelButton.setSelected(true);
                if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {
                    setDetailVisible(true);
                }
            } else if (viewId == IdRes.slide_animation_route) {
                this.durationLayout.setVisibility(View.VISIBLE);
                this.applyButton.setSelected(true);
            }
        } else if (viewId == IdRes.slide_animation_appeal) {
            this.appealLayout.setVisibility(View.VISIBLE);
            this.appealTab.setSelected(true);
            if (this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE) {
                setDetailVisible(true);
            }
        } else if (viewId == IdRes.slide_animation_emphasis) {
            this.emphasisLayout.setVisibility(View.VISIBLE);
            this.emphasisButton2.setSelected(true);
            if (this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS) {
                setDetailVisible(true);
            }
        } else if (viewId == IdRes.slide_animation_exit) {
            this.exitLayout.setVisibility(View.VISIBLE);
            this.cancelButton.setSelected(true);
            if (this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT) {
                setDetailVisible(true);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // A local copy is checked because focus can change while engine is still null.
            EvInterface engine = this.engine;
            if (engine != null) {
                engine.ISetListener(null, this, null);
            }
        }
    }

    @Override
    public void onAction(int actionId) {
        // Any running preview is stopped and hidden before the result is built. finishRequested is
        // set before saveAndClose.
        if (this.slideShowGLSurface.getVisibility() == View.VISIBLE) {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
            setPreviewVisible(false);
        }

        this.finishRequested = true;

        Intent resultIntent = new Intent();
        if (this.showPreview) {
            if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
                // With the flag on, the result is 12 ints: playMode, class, id, sub type, trigger,
                // delay, amount, color, transparent, scale, scale direction, rotate. The receiver
                // reads by position, so the order here must match it.
                resultIntent.putExtra("animation_effect",
                    new int[] {
                        this.playMode,
                        extPresetClassType.ordinal(),
                        extPresetIdType.ordinal(),
                        extPresetSubType.ordinal(),
                        triggerType.ordinal(),
                        delayValue,
                        amount,
                        colorValue,
                        transparentType.ordinal(),
                        scaleType.ordinal(),
                        scaleDirectionType.ordinal(),
                        rotateType.ordinal()
                    }
                );
            } else {
                // With the flag off, the result is 15 ints, with direction, shape, spokes,
                // vanishing point and preset placed between the animation type and the trigger.
                // The receiver must tell the two layouts apart by the same flag.
                resultIntent.putExtra("animation_effect",
                    new int[] {
                        this.playMode,
                        animationType.ordinal(),
                        directionType.ordinal(),
                        shapeType.ordinal(),
                        spokesType.ordinal(),
                        vanishingPointType.ordinal(),
                        presetType.ordinal(),
                        triggerType.ordinal(),
                        delayValue,
                        amount,
                        colorValue,
                        transparentType.ordinal(),
                        scaleType.ordinal(),
                        scaleDirectionType.ordinal(),
                        rotateType.ordinal()
                    }
                );
            }
        } else {
            if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
                // When editing, element 0 is the edited animation's index rather than playMode.
                // The rest of the layout matches the create case.
                resultIntent.putExtra("animation_effect",
                    new int[] {
                        this.animationIndex,
                        extPresetClassType.ordinal(),
                        extPresetIdType.ordinal(),
                        extPresetSubType.ordinal(),
                        triggerType.ordinal(),
                        delayValue,
                        amount,
                        colorValue,
                        transparentType.ordinal(),
                        scaleType.ordinal(),
                        scaleDirectionType.ordinal(),
                        rotateType.ordinal()
                    }
                );
            } else {
                resultIntent.putExtra("animation_effect",
                    new int[] {
                        this.animationIndex,
                        animationType.ordinal(),
                        directionType.ordinal(),
                        shapeType.ordinal(),
                        spokesType.ordinal(),
                        vanishingPointType.ordinal(),
                        presetType.ordinal(),
                        triggerType.ordinal(),
                        delayValue,
                        amount,
                        colorValue,
                        transparentType.ordinal(),
                        scaleType.ordinal(),
                        scaleDirectionType.ordinal(),
                        rotateType.ordinal()
                    }
                );
            }
        }

        setResult(Activity.RESULT_OK, resultIntent);
        saveAndClose();
    }

    @Override
    public void OnPPTMasterFuncEvent(int arg1, boolean arg2) {}

    @Override
    public void OnPPTSlideHideCheck(boolean flag) {}

    @Override
    public void OnPptDrawMasterLayoutBitmap(int i, int j) {}

    @Override
    public void OnPptDrawSlidesBitmap(int index, int pageOffset) {}

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(
        boolean flag,
        int a,
        int b,
        int c,
        int d,
        int e,
        boolean f,
        String path
    ) {
        return null;
    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int i, int j) {
        return null;
    }

    @Override
    public Bitmap OnPptGetSlidesBitmap(
        int a,
        int b,
        int c,
        int d,
        boolean flag,
        String path
    ) {
        return null;
    }

    @Override
    public void OnPptInsertchart(int arg0) {}

    @Override
    public void OnPptOnDrawSlidenote(int arg0) {}

    @Override
    public void OnPptSlideDelete() {}

    @Override
    public void OnPptSlideMoveNext() {}

    @Override
    public void OnPptSlideMovePrev() {}

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int width, int height) {
        return null;
    }

    @Override
    public void OnPptSlideShowDrawBitmap() {}

    @Override
    public void OnPptSlideexInsert() {}

    @Override
    public void OnPptSlidenoteStart() {}

    @Override
    public void OnSpellCheck(
        String a,
        int b,
        int c,
        int d,
        int e,
        int f,
        int g,
        int h,
        int i
    ) {}

    @Override
    public void OnSpuitColor(int j, long k) {}

    /**
     * An empty page list with a count of 0. The two values must stay consistent.
     */
    @Override
    public int[] GetPageList() {
        return new int[0];
    }

    @Override
    public int GetPageListCount() {
        return 0;
    }

    public class EffectPopup extends PopupWindow {
        private Activity activity;
        /**
         * Must run after scrollView is created. The background is drawn by the scroll view, and
         * the popup's own background is cleared.
         */
        public void applyPopoverBackground(int layoutId) {
            this.scrollView.setBackgroundResource(DrawableRes.popover_bg);
            setBackgroundDrawable(null);
        }
        private LinearLayout contentLayout;
        private LinearLayout rootLayout = null;
        private ScrollView scrollView = null;

        public EffectPopup(Activity activity, int layoutId, View.OnClickListener clickListener) {
            super(activity);
            this.activity = activity;

            this.scrollView = new ScrollView(activity);
            this.scrollView.setLayoutParams(
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            );

            this.contentLayout = new LinearLayout(activity);
            applyPopoverBackground(layoutId);
            this.contentLayout.setOrientation(LinearLayout.VERTICAL);
            // FrameLayout params are used because the parent is a ScrollView.
            this.contentLayout.setLayoutParams(
                new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            );
            this.scrollView.addView(this.contentLayout);

            this.rootLayout = new LinearLayout(activity);
            this.rootLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            );
            this.rootLayout.addView(this.scrollView);

            setContentView(this.rootLayout);

            // ACTION_OUTSIDE reaches this listener only because the popup is outside-touchable and
            // not focusable. Returning false lets the event continue.
            this.rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        EffectPopup.this.dismiss();
                    }

                    return false;
                }
            });

            setOutsideTouchable(true);
            setFocusable(false);
        }
    }

    interface AnimationDefaults {
        SlideAPI.ANIMATION_TRIGGER_TYPE defaultTrigger =
            SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
    }
}
