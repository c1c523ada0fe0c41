/*
 * Lets the user pick, tune and preview one slide-object animation, then returns the choice to the
 * calling activity as an int array in the result intent. A tap on an effect button (onClicks) sets
 * the preset fields. For effects that have options, applyAnimation opens the matching option panel
 * and picks a default. The option and sub-option buttons (OptionClicks, Option2Clicks) refine
 * direction, shape, spokes, zoom centre, rotation, scale or transparency through
 * applyAnimationOption, and applyAnimationSettings pushes each change into animation slot 0 so the
 * engine can preview it. Two parallel field sets exist: the extended preset class, id and sub-type
 * when FeatureFlags.isPreviewEnabled() is true, and the basic preset, type, direction, shape,
 * spokes and vanishing point otherwise, so most methods branch on that flag. Preview output moves
 * between a GL surface and a plain surface through setPreviewVisible, driven by engine callbacks
 * and uiHandler messages.
 */
package com.privenex.document.slide;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import app.ui.ToolbarActivity;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import app.fileutil.MediaUtils.FeatureFlags;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_ROTATE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SCALE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRANSPARENT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.R;
import app.fileutil.MediaUtils;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_PRESET_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRIGGER_TYPE;
import com.privenex.engine.api.slide.SlideAPI.AnimationInfo;
import com.privenex.document.extension.actionbar.ActionBarListener;
import android.graphics.Color;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.polarisoffice6.LayoutIds;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.polarisoffice6.DrawableRes;
import app.core.util.DisplayUtil;


/**
 * The activity takes engine draw and PPT editor callbacks once onCreate, onResume or
 * onWindowFocusChanged register it with EvInterface. RadioGroup changes come in through
 * onCheckedChanged, and the action bar's apply command arrives through onAction. Every user-facing
 * handler runs on the UI thread. The renderer and surface listeners below are the only way the GL
 * preview reports back.
 */
public class SlideAnimationAddActivity extends ToolbarActivity implements RadioGroup.OnCheckedChangeListener,
        EvListener.EngineDrawListener, EvListener.PptEditorListener, EvConstants.EV_SLIDESHOW_PLAY_TYPE,
        ActionBarView.ActionBarListener {

    /**
     * View ids of every option button, in one fixed order: eight fly directions, two float, four
     * wipe, four split, two shape in/out, five wheel, two random bars, two zoom, six rotate, seven
     * scale, four opacity and three sequence, 49 in all. initializeViews fills optionButtons in
     * exactly this order, so indexOfAnimationIcon(id) returns the slot in optionButtons that holds
     * the button with that id. Adding or reordering an entry keeps the two arrays aligned only if
     * both stay driven by this array.
     */
    static final int[] aniOptionIcons = {
            IdRes.ico_ani_option_8_fly_01, IdRes.ico_ani_option_8_fly_02, IdRes.ico_ani_option_8_fly_03, IdRes.ico_ani_option_8_fly_04, IdRes.ico_ani_option_8_fly_05, IdRes.ico_ani_option_8_fly_06, IdRes.ico_ani_option_8_fly_07, IdRes.ico_ani_option_8_fly_08,
            IdRes.ico_ani_option_2_fly_01, IdRes.ico_ani_option_2_fly_02,
            IdRes.ico_ani_option_4_fly_01, IdRes.ico_ani_option_4_fly_02, IdRes.ico_ani_option_4_fly_03, IdRes.ico_ani_option_4_fly_04,
            IdRes.ico_ani_option_split_01, IdRes.ico_ani_option_split_02, IdRes.ico_ani_option_split_03, IdRes.ico_ani_option_split_04,
            IdRes.ico_ani_option_shape_01, IdRes.ico_ani_option_shape_02,
            IdRes.ico_ani_option_wheel_01, IdRes.ico_ani_option_wheel_02, IdRes.ico_ani_option_wheel_03, IdRes.ico_ani_option_wheel_04, IdRes.ico_ani_option_wheel_05,
            IdRes.ico_ani_option_randombar_01, IdRes.ico_ani_option_randombar_02,
            IdRes.ico_ani_option_zoom_01, IdRes.ico_ani_option_zoom_02,
            IdRes.ico_ani_option_rotate_01, IdRes.ico_ani_option_rotate_02, IdRes.ico_ani_option_rotate_03, IdRes.ico_ani_option_rotate_04, IdRes.ico_ani_option_rotate_05, IdRes.ico_ani_option_rotate_06,
            IdRes.ico_ani_option_scale_01, IdRes.ico_ani_option_scale_02, IdRes.ico_ani_option_scale_03, IdRes.ico_ani_option_scale_04, IdRes.ico_ani_option_scale_05,
                IdRes.ico_ani_option_scale_06, IdRes.ico_ani_option_scale_07, IdRes.ico_ani_option_opacity_01, IdRes.ico_ani_option_opacity_02, IdRes.ico_ani_option_opacity_03, IdRes.ico_ani_option_opacity_04,
            IdRes.ico_ani_option_sequence_01, IdRes.ico_ani_option_sequence_02, IdRes.ico_ani_option_sequence_03 };

    /**
     * Sub-option row ids: four shapes, four rotation amounts and four scale sizes, twelve entries.
     * subOptionButtons is filled in this order, and indexOfTransitionIcon searches it. The
     * rotate_03 to 06 and scale_04 to 07 ids also appear in aniOptionIcons, so the same view ends
     * up in both button arrays.
     */
    static final int[] rotateScaleIcons = {
            IdRes.ico_ani_option_shape_03, IdRes.ico_ani_option_shape_04, IdRes.ico_ani_option_shape_05, IdRes.ico_ani_option_shape_06,
            IdRes.ico_ani_option_rotate_03, IdRes.ico_ani_option_rotate_04, IdRes.ico_ani_option_rotate_05, IdRes.ico_ani_option_rotate_06,
            IdRes.ico_ani_option_scale_04, IdRes.ico_ani_option_scale_05, IdRes.ico_ani_option_scale_06, IdRes.ico_ani_option_scale_07
    };

    protected LinearLayout contentLayout;
    private OptionPopupWindow optionPopup;
    /**
     * Starts at 1 and is replaced with engine.IGetConfig().nCurPage in onCreate and
     * onConfigurationChanged. It is passed as the second argument of every requestPlayCommand
     * call, as pageCount in onPlayStart, and as the first element of the result array in create
     * mode.
     */
    private int playMode = 1;
    /**
     * Assigned from EvInterface.getInterface() in onCreate and again in onConfigurationChanged.
     * onWindowFocusChanged re-registers the listener through it only when it is non-null, so focus
     * changes before onCreate finishes do nothing.
     */
    private EvInterface engine	= null;
		// evengine과의 인터페이스
    private boolean isFirstShow = true;
    private int selectedIndex = 0;
    /**
     * Effect and option button fields. Most effect buttons are bound in initializeViews to the
     * ico_ani_entrance, emphasis, exit and route ids. updateAnimationButtonSelection chooses among
     * these fields by preset value, so the field-to-id binding decides which button is
     * highlighted, not the field name.
     */
    private ImageButton appearButton             = null;
    private ImageButton disappearButton          = null;
    private ImageButton emphasisButton           = null;
    private ImageButton horizontalButton         = null;
    private ImageButton verticalButton           = null;
    private ImageButton inButton                 = null;
    private ImageButton outButton                = null;
    private ImageButton count2Button             = null;
    private ImageButton count4Button             = null;
    private ImageButton countNButton             = null;
    private ImageButton circleButton             = null;
    private ImageButton wheelButton              = null;
    private ImageButton inButton2                = null;
    private ImageButton outButton2               = null;
    private ImageButton allButton                = null;
    private ImageButton pulseButton              = null;
    private ImageButton colorPulseButton         = null;
    private ImageButton arcUpButton              = null;
    private ImageButton bottomButton             = null;
    private ImageButton fadeButton               = null;
    private ImageButton grayscaleButton          = null;
    private ImageButton yellowButton             = null;
    private ImageButton lineColorButton          = null;
    private ImageButton growButton               = null;
    private ImageButton directionButton          = null;
    private ImageButton upButton                 = null;
    private ImageButton downButton               = null;
    private ImageButton radioGrowButton          = null;
    private ImageButton shapeButton              = null;
    private ImageButton heartButton              = null;
    private ImageButton diamondButton            = null;
    private ImageButton fanButton                = null;
    private ImageButton parallelButton           = null;
    private ImageButton clockwise1Button         = null;
    private ImageButton clockwise2Button         = null;
    private ImageButton counterclockwise1Button  = null;
    private ImageButton counterclockwise2Button  = null;
    private ImageButton randomBarsInButton       = null;
    private ImageButton randomBarsOutButton      = null;
    private ImageButton growTurnButton           = null;
    private ImageButton spinButton               = null;
    private ImageButton spButton                 = null;
    private ImageButton horizontalZoomButton     = null;
    private ImageButton verticalZoomButton       = null;
    private ImageButton inOutZoomButton          = null;
    private ImageButton rotateButton             = null;
    private ImageButton presetButton             = null;
    private ImageButton bounceInButton           = null;
    private ImageButton splitButton              = null;
    private ImageButton randomBarButton          = null;
    /**
     * The effect button currently chosen. onClicks and updateAnimationButtonSelection set it.
     * isOtherEffectButton and isSpecialEffectButton read its id and need it to be non-null.
     * hideOptionPanels only unselects it and does not clear the reference.
     */
    private ImageButton selectedAnimationButton  = null;
    /**
     * The last option-row button chosen. When a sub-option id (rotate_03 to 06, scale_04 to 07) is
     * mapped, applyAnimationOption reads this button's id to decide clockwise versus
     * counterclockwise, or which scale direction applies. A sub-option mapping while it is null
     * therefore fails.
     */
    private ImageButton selectedOptionButton     = null;
    /**
     * The last sub-option button chosen. When the option ids rotate_02, scale_02 and scale_03 are
     * mapped, applyAnimationOption reads this button's id without a null check. rotate_01 and
     * scale_01 are the only option ids that tolerate null here.
     */
    private ImageButton selectedSubOptionButton  = null;

    /**
     * Parallel to aniOptionIcons and rotateScaleIcons: slot i holds the view whose id is at index
     * i of the matching id array. initializeViews fills both arrays after every setContentView.
     */
    private ImageButton[] optionButtons       = new ImageButton[aniOptionIcons.length];
    private ImageButton[] subOptionButtons    = new ImageButton[rotateScaleIcons.length];

    /**
     * The four effect groups (entrance, emphasis, exit, path) and their tab buttons. onTabclick,
     * updatePresetSelection and onRestoreInstanceState hide all four layouts before showing one.
     * Tab selection is cleared explicitly only in onTabclick and onRestoreInstanceState.
     */
    private LinearLayout appealLayout = null;
    private LinearLayout emphasisLayout = null;
    private LinearLayout exitLayout = null;
    private LinearLayout routeLayout = null;
    private Button appealTab = null;
    private Button emphasisTab = null;
    private Button exitTab = null;
    private Button routeTab = null;

    /**
     * Slot 0 holds the option panel of the current effect. applyAnimation writes only slot 0, so
     * slot 1 stays null in this class. setDetailVisible and clearEffectLayouts loop over both
     * slots. updateSelectedEffectType and highlightSelectedOption compare slot 0 by identity
     * against the panel fields.
     */
    private LinearLayout[] effectLayouts = new LinearLayout[2];
    /**
     * Container for the option panels. Color effects hide it and show colorPanel instead.
     * applyAnimation makes it visible before choosing a panel.
     */
    private LinearLayout detailLayout    = null;
    /**
     * The caption pair above the option panels. updateOptionLabels sets both from optionGroup
     * after every applyAnimation.
     */
    private TextView titleText = null;
    private TextView descriptionText = null;
    private LinearLayout layout2         = null;
    private LinearLayout layout3         = null;

    private LinearLayout effectLayout    = null;
    private LinearLayout bottomLayout    = null;

	/**
	 * Option panels: horizontalInLayout is the split panel, circleLayout the shape panel,
	 * durationLayout2 the wheel panel, delayLayout the random-bars panel and durationLayout3 the
	 * zoom panel (see the ids in initializeViews). Their identity, not their name, is what
	 * effectLayouts[0] is compared against.
	 */
	private LinearLayout horizontalInLayout  = null;
	private LinearLayout circleLayout  = null;
	private LinearLayout durationLayout2  = null;
	private LinearLayout delayLayout  = null;
	private LinearLayout durationLayout3  = null;
    private LinearLayout rotateLayout    = null;

    private LinearLayout scaleLayout     = null;
    private LinearLayout colorPanel      = null;
    private SlideAnimationAddColorPalette colorPalette = null;

	/**
	 * The trigger radio group (slide_ani_group). onCheckedChanged acts only when the event comes
	 * from this group.
	 */
	private RadioGroup directionGroup = null;
	/**
	 * Bound to slide_ani_effec1, the CLICKEFFECT radio. updateTriggerSelection also checks it for
	 * any trigger other than WITHEFFECT or AFTETEFFECT.
	 */
	private RadioButton checkedRadioButton = null;

	/**
	 * Bound to slide_ani_effec2, the WITHEFFECT radio.
	 */
	private RadioButton toRadio = null;

    /**
     * Bound to slide_ani_effec3, the AFTETEFFECT radio.
     */
    private RadioButton afterPreviousRadio = null;

    /**
     * Basic-mode selection, used when FeatureFlags.isPreviewEnabled() is false. loadAnimationInfo
     * fills these fields from an existing animation, and onAction returns their ordinals.
     * presetType picks the tab and animationType the effect inside it.
     */
    private SlideAPI.ANIMATION_TYPE               animationType  = SlideAPI.ANIMATION_TYPE.NONE;
    private SlideAPI.ANIMATION_DIRECTION_TYPE     directionType  = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
    private SlideAPI.ANIMATION_SHAPE_TYPE         shapeType      = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
    private SlideAPI.ANIMATION_SPOKES_TYPE        spokesType     = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
    private SlideAPI.ANIMATION_VANISHING_POINT_TYPE vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
    private SlideAPI.ANIMATION_PRESET_TYPE        presetType     = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
    /**
     * Extended-mode selection, used when FeatureFlags.isPreviewEnabled() is true. Class picks the
     * tab, id the effect and sub-type the option. For shape effects, the shape sub option is
     * stored in extPresetIdType instead.
     */
    private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType      = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
    /**
     * Defaults to WITHEFFECT. Create mode switches it to CLICKEFFECT in selectClickTrigger, and
     * the radios change it afterwards. onAction returns its ordinal. applyAnimationSettings does
     * not read it.
     */
    private SlideAPI.ANIMATION_TRIGGER_TYPE       triggerType    = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
    /**
     * Code for the option panel on screen: 0 for rotate, scale or none, 1 for the direction-style
     * lists, 2 for shape, 3 for wheel, 4 for zoom, 5 for color and 7 for transparency.
     * updateOptionLabels also has cases for 6, 8 and 9, and applyAnimation treats 5 and 6 as color
     * groups.
     */
    private int             optionGroup	= 0;
    /**
     * In edit mode loadAnimationInfo fills these from startTime, duration and objectId. colorValue
     * also follows the palette. All three are copied unchanged into the result array.
     */
    private int             delayValue = 0;
    private int             amount     = 0;
    private int             colorValue = 0;

    /**
     * scaleType is written as the start scale and scaleDirectionType as the end scale (see
     * applyAnimationSettings and loadAnimationInfo). The rotate and scale values are used by both
     * feature modes.
     */
    private SlideAPI.ANIMATION_TRANSPARENT_TYPE   transparentType   = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
    private SlideAPI.ANIMATION_SCALE_TYPE         scaleType         = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    private SlideAPI.ANIMATION_SCALE_TYPE         scaleDirectionType= SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    private SlideAPI.ANIMATION_ROTATE_TYPE        rotateType        = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;

    /**
     * Set by onBackPressed and onAction before the activity closes, so a late onPlayStep stops
     * changing slide timing.
     */
    private boolean finishRequested = false;

    /**
     * The plain surface that covers the GL preview. setPreviewVisible(false) shows it and draws
     * into it, and setPreviewVisible(true) hides it again.
     */
    protected SlideShowSurfaceView slideShowSurface = null;

    protected SlideShowGLSurfaceView slideShowGLSurfaceView = null;

    /**
     * Holds the last value passed to setPreviewVisible, that is, whether the GL preview is the
     * surface on show. It starts true. onDrawBitmap uses it to choose which surface to draw.
     */
    private boolean isFirstLoad = true;
    /**
     * False until the renderer reports onPlayStart. Until then getBitmap returns null and
     * onDrawBitmap draws nothing.
     */
    private boolean engineReady = false;

    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that builds the activity, the main thread. Engine and renderer callbacks therefore reach the
     * views on that thread through it.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message code triggers one UI step. Codes not listed here are ignored.
            switch(msg.what) {

                // Switches back to the plain surface, for example after effect 0 ends
                // (OnPptSlideShowEffectEnd).
                case 1:
                    setPreviewVisible(false);
                    break;
                case 2:
                    setPreviewVisible(true);
                    break;

                // Only makes the plain surface visible. It does not touch isFirstLoad or draw,
                // unlike setPreviewVisible(false). onConfigurationChanged and onRestart send it
                // when no animation has been chosen yet.
                case 3:
                    slideShowSurface.setVisibility(View.VISIBLE);
                    break;

                // Replays the preview: the play command is queued first, the surfaces are
                // switched, and then a render is requested so the next GL frame runs the command.
                case 4:
                    slideShowGLSurfaceView.renderer.requestPlayCommand(2, playMode);
                    setPreviewVisible(true);
                    slideShowGLSurfaceView.requestRender();
                    break;

                // Sent 500 ms after onCreate in edit mode, and after onConfigurationChanged, so
                // the loaded or restored selection is pushed back into animation slot 0.
                case 8:
                    applyAnimationSettings();
                    break;

                // Re-enables the apply button once the engine reports that the preview timer
                // stopped.
                case 9:
                    actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
                    break;
            }
        }
    };

    /**
     * GL surface callbacks. Only creation does work: it tells the engine the new screen size and
     * starts the renderer at that size.
     */
    private SlideShowGLSurfaceView.GLSurfaceListener glSurfaceListener = new SlideShowGLSurfaceView.GLSurfaceListener() {

        @Override
        public void onSurfaceCreated(final int nWidth, final int nHeight) {
            // The screen size is given to the engine before the slide show starts, so the renderer
            // begins at the surface's real dimensions.
            engine.IChangeScreen(1, nWidth, nHeight, 0);
            slideShowGLSurfaceView.renderer.startSlideShow(nWidth,nHeight);
            slideShowGLSurfaceView.requestRender();
        }

        @Override
        public void onSurfaceResized(int nWidth, int nHeight) {
        }

        @Override
        public void onSurfaceDestroyed() {
        }
    };

    /**
     * Plain-surface callbacks. A resize is forwarded to the engine with the same IChangeScreen
     * call the GL listener uses on creation.
     */
    private SlideShowSurfaceView.SurfaceListener surfaceListener = new SlideShowSurfaceView.SurfaceListener() {

        @Override
        public void onSurfaceResized(int nWidth, int nHeight) {
            engine.IChangeScreen(1, nWidth, nHeight, 0);
        }

        @Override
        public void onSurfaceCreated(int nWidth, int nHeight) {
        }

        @Override
        public void onWindowFocused() {
        }
    };

    /**
     * Filled once, on the first onPlayStart, by IGetSlideAreaForSlideShow, and kept for the life
     * of the activity.
     */
    private Rect slideAreaRect = null;


    // GlRenderer Command 실행 이후 경우에 따라서 처리
    private SlideShowRenderer.RendererListener glRenderListener = new SlideShowRenderer.RendererListener() {

        // On every slide tick the SlideAPI animation list is cleared.
        @Override
        public void onSlideTick() {
            SlideAPI.getInstance().clearAnimations();
        }

        @Override
        public void onPlayStart(int nPage, int nMaxPage) {
            // From this point getBitmap and onDrawBitmap start serving the engine.
            engineReady = true;

            // Page range and count come from this callback and playMode. The other values are
            // fixed: no repeat, no timeout, a start delay of 2 and looping enabled. They are
            // written back with applySlideShowSettings.
            SlideAPI.SlideShowSettings setting = SlideAPI.getInstance().getSlideShowSettings();
            setting.startPage = nPage;
            setting.endPage = nMaxPage;
            setting.pageCount = playMode;
            setting.repeatCount = 0;
            setting.timeout = 0;
            setting.startDelay = 2;
            setting.loopEnabled = true;
            SlideAPI.getInstance().applySlideShowSettings(setting);

            // The null check makes the slide-area query run only on the first play start.
            if ( slideAreaRect == null )
            {
                slideAreaRect = new Rect();
                engine.IGetSlideAreaForSlideShow(slideAreaRect);
            }
        }

        @Override
        public void onPlayStep(int state, int iPage) {
            // Only step state 2 is acted on.
            if ( state == 2) {
                // Once the activity is closing, later steps are ignored.
                if ( finishRequested )
                {
                    return;
                }
                // Resets the timing of page iPage, passing -1 and false as the remaining
                // arguments.
                SlideAPI.getInstance().setSlideTiming(2, iPage, -1,false);
                uiHandler.sendEmptyMessage(5);
            }
        }

        @Override
        public void onPageChanged() {

        }
    };

    private View.OnClickListener clickListener = null;


    /*******************************************************/
    //	Handler for preview
    /*******************************************************/
    private Handler previewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            playPreview();
        }
    };

    /**
     * Hides both the option container and the color panel, and unselects the current effect
     * button. The option and sub-option buttons and effectLayouts are left alone. onClicks calls
     * it before a new effect is chosen.
     */
    private void hideOptionPanels() {
        detailLayout.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);

        if (selectedAnimationButton != null) {
            selectedAnimationButton.setSelected(false);
        }
    }

    /**
     * Linear search over rotateScaleIcons. A miss returns 0, the same as the first entry
     * (shape_03), so a caller cannot tell a missing id from shape_03. For example, an id of 0
     * yields slot 0.
     */
    private int indexOfTransitionIcon(int iconRes) {
        for (int i = 0; i < rotateScaleIcons.length; ++i) {
            if (rotateScaleIcons[i] == iconRes) return i;
        }
        return 0;
    }

    /**
     * Linear search over aniOptionIcons. A miss returns 0, the slot of 8_fly_01. applyAnimation
     * avoids acting on a miss by checking nOptionID != 0 first.
     */
    private int indexOfAnimationIcon(int iconRes) {
        for (int i = 0; i < aniOptionIcons.length; ++i) {
            if (aniOptionIcons[i] == iconRes) return i;
        }
        return 0;
    }
	
	private ImageButton selectedEffectButton = null;
	
    // Maps the tapped option icon to the matching animation setting.
    private void applyAnimationOption(int idOrg){
        
        // In extended mode an option id writes extPresetSubType, except shape_03 to 06, which
        // replace extPresetIdType. Rotation, scale and opacity fields are shared by both modes.
        // Only the field tied to the tapped id changes, and every other selection field keeps its
        // value.
        if (FeatureFlags.isPreviewEnabled()) {
            // The eight fly directions. For FLY_IN the icon maps to a FROM_ value on that side.
            // For any other id (fly out) it maps to the opposite FROM_ value. Example: fly_03
            // gives FROM_LEFT for FLY_IN and FROM_RIGHT otherwise.
            if(idOrg == R.id.ico_ani_option_8_fly_01) {
                if(extPresetIdType==ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN)
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
                else
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
            } else if(idOrg == R.id.ico_ani_option_8_fly_02) {
                if(extPresetIdType==ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN)
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT;
                else
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT;
            } else if(idOrg == R.id.ico_ani_option_8_fly_03) {
                if(extPresetIdType==ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN)
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
                else
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
            } else if(idOrg == R.id.ico_ani_option_8_fly_04) {
                if(extPresetIdType==ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN)
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT;
                else
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT;
            } else if(idOrg == R.id.ico_ani_option_8_fly_05) {
                if(extPresetIdType==ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN)
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
                else
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
            } else if(idOrg == R.id.ico_ani_option_8_fly_06) {
                if(extPresetIdType==ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN)
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT;
                else
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT;
            } else if(idOrg == R.id.ico_ani_option_8_fly_07) {
                if(extPresetIdType==ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN)
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
                else
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
            } else if(idOrg == R.id.ico_ani_option_8_fly_08) {
                if(extPresetIdType==ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN)
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT;
                else
                    extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT;
            } else if(idOrg == R.id.ico_ani_option_2_fly_01) {
                // Float options give FLOAT_UP or FLOAT_DOWN whatever the preset id.
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
            } else if(idOrg == R.id.ico_ani_option_2_fly_02) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN;
            } else if(idOrg == R.id.ico_ani_option_4_fly_01) {
                // The four wipe directions map one to one, with no dependence on the preset id.
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
            } else if(idOrg == R.id.ico_ani_option_4_fly_02) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
            } else if(idOrg == R.id.ico_ani_option_4_fly_03) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
            } else if(idOrg == R.id.ico_ani_option_4_fly_04) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
            } else if(idOrg == R.id.ico_ani_option_split_01) {
                // Split options: horizontal or vertical, in or out.
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
            } else if(idOrg == R.id.ico_ani_option_split_02) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT;
            } else if(idOrg == R.id.ico_ani_option_split_03) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN;
            } else if(idOrg == R.id.ico_ani_option_split_04) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT;
            } else if(idOrg == R.id.ico_ani_option_shape_01) {
                // Shape options set the in/out sub type. The shape itself comes from the
                // sub-option row below.
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.IN;
            } else if(idOrg == R.id.ico_ani_option_shape_02) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OUT;
            } else if(idOrg == R.id.ico_ani_option_shape_03) {
                // In extended mode a shape replaces the preset id. So picking BOX turns the stored
                // effect id from CIRCLE into BOX, and updateAnimationButtonSelection still maps
                // all four shapes to one effect button.
                extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
            } else if(idOrg == R.id.ico_ani_option_shape_04) {
                extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.BOX;
            } else if(idOrg == R.id.ico_ani_option_shape_05) {
                extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND;
            } else if(idOrg == R.id.ico_ani_option_shape_06) {
                extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.PLUS;
            } else if(idOrg == R.id.ico_ani_option_wheel_01) {
                // Wheel options pick the spoke count: 1, 2, 3, 4 or 8.
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
            } else if(idOrg == R.id.ico_ani_option_wheel_02) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2;
            } else if(idOrg == R.id.ico_ani_option_wheel_03) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3;
            } else if(idOrg == R.id.ico_ani_option_wheel_04) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4;
            } else if(idOrg == R.id.ico_ani_option_wheel_05) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8;
            } else if(idOrg == R.id.ico_ani_option_randombar_01) {
                // Random bars run horizontal or vertical.
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
            } else if(idOrg == R.id.ico_ani_option_randombar_02) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL;
            } else if(idOrg == R.id.ico_ani_option_zoom_01) {
                // Zoom options choose the vanishing point: object centre or slide centre.
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
            } else if(idOrg == R.id.ico_ani_option_zoom_02) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER;
                
            } else if(idOrg == R.id.ico_ani_option_rotate_01) {
                // rotate_01 is the clockwise option. The angle comes from the selected sub option,
                // and with none selected it falls back to 90 degrees. A sub id outside rotate_03
                // to 06 leaves rotateType unchanged.
                if(selectedSubOptionButton==null){
                    rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
                } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_03) {
                    rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
                } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_04) {
                    rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
                } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_05) {
                    rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
                } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_06) {
                    rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
                } 
            } else if(idOrg == R.id.ico_ani_option_rotate_02) {
                // rotate_02 is the counterclockwise option. It reads selectedSubOptionButton
                // without a null check, so a sub option must already be selected.
                if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_03) {
                    rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
                } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_04) {
                    rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
                } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_05) {
                    rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
                } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_06) {
                    rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
                } 
            } else if(idOrg == R.id.ico_ani_option_rotate_03) {

                // rotate_03 to 06 are angle sub options, 90, 180, 360 and 720 degrees. The sense
                // comes from the selected option button. Example: rotate_05 with option rotate_02
                // gives COUNTERCLOCKWISE_360. With neither rotate option selected, nothing
                // changes.
                if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_01) {
                    rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
                } else if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_02) {
                    rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
                } 
            } else if(idOrg == R.id.ico_ani_option_rotate_04) {
                if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_01) {
                    rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
                } else if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_02) {
                    rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
                } 
            } else if(idOrg == R.id.ico_ani_option_rotate_05) {
                if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_01) {
                    rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
                } else if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_02) {
                    rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
                } 
            } else if(idOrg == R.id.ico_ani_option_rotate_06) {
                if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_01) {
                    rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
                } else if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_02) {
                    rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
                } 
                      
            } else if(idOrg == R.id.ico_ani_option_scale_01) {
                // scale_01 puts the chosen size in the start scale and NORMAL in the end scale.
                // Example: sub scale_06 gives LARGE/NORMAL. With no sub option selected, both
                // scale fields stay as they were.
                if(selectedSubOptionButton!=null) {
                    if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_04) {
                        scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
                        scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
                    } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_05) {
                        scaleType = ANIMATION_SCALE_TYPE.SMALL;
                        scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
                    } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_06) {
                        scaleType = ANIMATION_SCALE_TYPE.LARGE;
                        scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
                    } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_07) {
                        scaleType = ANIMATION_SCALE_TYPE.HUGE;
                        scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
                    } 
                } 
            } else if(idOrg == R.id.ico_ani_option_scale_02) {
                // scale_02 is the reverse of scale_01: NORMAL start and the chosen size at the
                // end. It needs a selected sub option.
                if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_04) {
                    scaleType = ANIMATION_SCALE_TYPE.NORMAL;
                    scaleDirectionType = ANIMATION_SCALE_TYPE.SNIPPETY;
                } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_05) {
                    scaleType = ANIMATION_SCALE_TYPE.NORMAL;
                    scaleDirectionType = ANIMATION_SCALE_TYPE.SMALL;
                } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_06) {
                    scaleType = ANIMATION_SCALE_TYPE.NORMAL;
                    scaleDirectionType = ANIMATION_SCALE_TYPE.LARGE;
                } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_07) {
                    scaleType = ANIMATION_SCALE_TYPE.NORMAL;
                    scaleDirectionType = ANIMATION_SCALE_TYPE.HUGE;
                } 
            } else if(idOrg == R.id.ico_ani_option_scale_03) {
                // scale_03 sets start and end to the same size. The chained assignment writes
                // scaleType first, then copies it into scaleDirectionType.
                if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_04) {
                    scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
                } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_05) {
                    scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.SMALL;
                } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_06) {
                    scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.LARGE;
                } else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_07) {
                    scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.HUGE;
                } 
            } 
            else if(idOrg == R.id.ico_ani_option_scale_04) {
                // scale_04 to 07 are the size sub options (SNIPPETY, SMALL, LARGE, HUGE). Which
                // scale field gets the size depends on the selected option: scale_01 sets the
                // start, scale_02 the end, scale_03 both.
                if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_01) {
                    scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
                    scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
                } else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_02) {
                    scaleType = ANIMATION_SCALE_TYPE.NORMAL;
                    scaleDirectionType = ANIMATION_SCALE_TYPE.SNIPPETY;
                } else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_03) {
                    scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
                } 
            } else if(idOrg == R.id.ico_ani_option_scale_05) {
                if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_01) {
                    scaleType = ANIMATION_SCALE_TYPE.SMALL;
                    scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
                } else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_02) {
                    scaleType = ANIMATION_SCALE_TYPE.NORMAL;
                    scaleDirectionType = ANIMATION_SCALE_TYPE.SMALL;
                } else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_03) {
                    scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.SMALL;
                } 
            } else if(idOrg == R.id.ico_ani_option_scale_06) {
                if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_01) {
                    scaleType = ANIMATION_SCALE_TYPE.LARGE;
                    scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
                } else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_02) {
                    scaleType = ANIMATION_SCALE_TYPE.NORMAL;
                    scaleDirectionType = ANIMATION_SCALE_TYPE.LARGE;
                } else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_03) {
                    scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.LARGE;
                } 
            } else if(idOrg == R.id.ico_ani_option_scale_07) {
                if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_01) {
                    scaleType = ANIMATION_SCALE_TYPE.HUGE;
                    scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
                } else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_02) {
                    scaleType = ANIMATION_SCALE_TYPE.NORMAL;
                    scaleDirectionType = ANIMATION_SCALE_TYPE.HUGE;
                } else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_03) {
                    scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.HUGE;
                } 
            } else if(idOrg == R.id.ico_ani_option_opacity_01) {
                // The four opacity levels. They write transparentType in both modes.
                transparentType = ANIMATION_TRANSPARENT_TYPE.QUARTER;
            } else if(idOrg == R.id.ico_ani_option_opacity_02) {
                transparentType = ANIMATION_TRANSPARENT_TYPE.HALF;
            } else if(idOrg == R.id.ico_ani_option_opacity_03) {
                transparentType = ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER;
            } else if(idOrg == R.id.ico_ani_option_opacity_04) {
                transparentType = ANIMATION_TRANSPARENT_TYPE.FULL;
            } 
        } else {
            
            // Basic mode uses the direction enum instead. Fly-in icons map to FROM_ values, and
            // any other animationType maps to TO_ values, or to RIGHT or LEFT for the side icons.
            // Example: fly_03 gives FROM_LEFT for FLY_IN and RIGHT otherwise.
            if(idOrg == R.id.ico_ani_option_8_fly_01) {
                if(animationType==ANIMATION_TYPE.FLY_IN)
                    directionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
                else
                    directionType = ANIMATION_DIRECTION_TYPE.TO_TOP;
            } else if(idOrg == R.id.ico_ani_option_8_fly_02) {
                if(animationType==ANIMATION_TYPE.FLY_IN)
                    directionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT;
                else
                    directionType = ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT;
            } else if(idOrg == R.id.ico_ani_option_8_fly_03) {
                if(animationType==ANIMATION_TYPE.FLY_IN)
                    directionType = ANIMATION_DIRECTION_TYPE.FROM_LEFT;
                else
                    directionType = ANIMATION_DIRECTION_TYPE.RIGHT;
            } else if(idOrg == R.id.ico_ani_option_8_fly_04) {
                if(animationType==ANIMATION_TYPE.FLY_IN)
                    directionType = ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT;
                else
                    directionType = ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT;
            } else if(idOrg == R.id.ico_ani_option_8_fly_05) {
                if(animationType==ANIMATION_TYPE.FLY_IN)
                    directionType = ANIMATION_DIRECTION_TYPE.FROM_TOP;
                else
                    directionType = ANIMATION_DIRECTION_TYPE.TO_BOTTOM;
            } else if(idOrg == R.id.ico_ani_option_8_fly_06) {
                if(animationType==ANIMATION_TYPE.FLY_IN)
                    directionType = ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT;
                else
                    directionType = ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT;
            } else if(idOrg == R.id.ico_ani_option_8_fly_07) {
                if(animationType==ANIMATION_TYPE.FLY_IN)
                    directionType = ANIMATION_DIRECTION_TYPE.FROM_RIGHT;
                else
                    directionType = ANIMATION_DIRECTION_TYPE.LEFT;
            } else if(idOrg == R.id.ico_ani_option_8_fly_08) {
                if(animationType==ANIMATION_TYPE.FLY_IN)
                    directionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT;
                else
                    directionType = ANIMATION_DIRECTION_TYPE.TO_TOPLEFT;
            } else if(idOrg == R.id.ico_ani_option_2_fly_01) {
                directionType = ANIMATION_DIRECTION_TYPE.FLOAT_UP;
            } else if(idOrg == R.id.ico_ani_option_2_fly_02) {
                directionType = ANIMATION_DIRECTION_TYPE.FLOAT_DOWN;
            } else if(idOrg == R.id.ico_ani_option_4_fly_01) {
                directionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
            } else if(idOrg == R.id.ico_ani_option_4_fly_02) {
                directionType = ANIMATION_DIRECTION_TYPE.FROM_LEFT;
            } else if(idOrg == R.id.ico_ani_option_4_fly_03) {
                directionType = ANIMATION_DIRECTION_TYPE.FROM_RIGHT;
            } else if(idOrg == R.id.ico_ani_option_4_fly_04) {
                directionType = ANIMATION_DIRECTION_TYPE.FROM_TOP;
            } else if(idOrg == R.id.ico_ani_option_split_01) {
                directionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
            } else if(idOrg == R.id.ico_ani_option_split_02) {
                directionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT;
            } else if(idOrg == R.id.ico_ani_option_split_03) {
                directionType = ANIMATION_DIRECTION_TYPE.VERTICAL_IN;
            } else if(idOrg == R.id.ico_ani_option_split_04) {
                directionType = ANIMATION_DIRECTION_TYPE.VERTICAL_OUT;
            } else if(idOrg == R.id.ico_ani_option_shape_01) {
                directionType = ANIMATION_DIRECTION_TYPE.IN;
            } else if(idOrg == R.id.ico_ani_option_shape_02) {
                directionType = ANIMATION_DIRECTION_TYPE.OUT;
            } else if(idOrg == R.id.ico_ani_option_shape_03) {
                // Basic mode stores the shape in shapeType, so animationType stays SHAPES.
                shapeType = ANIMATION_SHAPE_TYPE.CIRCLE;
            } else if(idOrg == R.id.ico_ani_option_shape_04) {
                shapeType = ANIMATION_SHAPE_TYPE.BOX;
            } else if(idOrg == R.id.ico_ani_option_shape_05) {
                shapeType = ANIMATION_SHAPE_TYPE.DIAMOND;
            } else if(idOrg == R.id.ico_ani_option_shape_06) {
                shapeType = ANIMATION_SHAPE_TYPE.PLUS;
            } else if(idOrg == R.id.ico_ani_option_wheel_01) {
                // The spoke count goes to spokesType in basic mode.
                spokesType = ANIMATION_SPOKES_TYPE.SPOKES_1;
            } else if(idOrg == R.id.ico_ani_option_wheel_02) {
                spokesType = ANIMATION_SPOKES_TYPE.SPOKES_2;
            } else if(idOrg == R.id.ico_ani_option_wheel_03) {
                spokesType = ANIMATION_SPOKES_TYPE.SPOKES_3;
            } else if(idOrg == R.id.ico_ani_option_wheel_04) {
                spokesType = ANIMATION_SPOKES_TYPE.SPOKES_4;
            } else if(idOrg == R.id.ico_ani_option_wheel_05) {
                spokesType = ANIMATION_SPOKES_TYPE.SPOKES_8;
            } else if(idOrg == R.id.ico_ani_option_randombar_01) {
                directionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL;
            } else if(idOrg == R.id.ico_ani_option_randombar_02) {
                directionType = ANIMATION_DIRECTION_TYPE.VERTICAL;
            } else if(idOrg == R.id.ico_ani_option_zoom_01) {
                // The zoom centre goes to vanishingPointType in basic mode.
                vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
            } else if(idOrg == R.id.ico_ani_option_zoom_02) {
                vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER;
            } 
            
            // A second, separate if chain. The chain above ends without a final else, so rotation,
            // scale and opacity ids pass through it unmatched and are mapped here with the same
            // rules as the extended branch.
            if(idOrg == R.id.ico_ani_option_rotate_01) {
            	if(selectedSubOptionButton==null){
            		rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_03) {
            		rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_04) {
            		rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_05) {
            		rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_06) {
            		rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
            	} 
            } else if(idOrg == R.id.ico_ani_option_rotate_02) {
            	if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_03) {
            		rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_04) {
            		rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_05) {
            		rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_06) {
            		rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
            	} 
            } else if(idOrg == R.id.ico_ani_option_rotate_03) {

            	if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_01) {
            		rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
            	} else if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_02) {
            		rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
            	} 
            } else if(idOrg == R.id.ico_ani_option_rotate_04) {
            	if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_01) {
            		rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
            	} else if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_02) {
            		rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
            	} 
            } else if(idOrg == R.id.ico_ani_option_rotate_05) {
            	if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_01) {
            		rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
            	} else if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_02) {
            		rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
            	} 
            } else if(idOrg == R.id.ico_ani_option_rotate_06) {
            	if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_01) {
            		rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
            	} else if(selectedOptionButton.getId() == R.id.ico_ani_option_rotate_02) {
            		rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
            	} 
                      
            } else if(idOrg == R.id.ico_ani_option_scale_01) {
            	if(selectedSubOptionButton==null) {
            		// With no sub option chosen, both scale fields keep their earlier values.
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_04) {
            		scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_05) {
            		scaleType = ANIMATION_SCALE_TYPE.SMALL;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_06) {
            		scaleType = ANIMATION_SCALE_TYPE.LARGE;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_07) {
            		scaleType = ANIMATION_SCALE_TYPE.HUGE;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
            	} 
            } else if(idOrg == R.id.ico_ani_option_scale_02) {
            	if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_04) {
            		scaleType = ANIMATION_SCALE_TYPE.NORMAL;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.SNIPPETY;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_05) {
            		scaleType = ANIMATION_SCALE_TYPE.NORMAL;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.SMALL;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_06) {
            		scaleType = ANIMATION_SCALE_TYPE.NORMAL;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.LARGE;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_07) {
            		scaleType = ANIMATION_SCALE_TYPE.NORMAL;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.HUGE;
            	} 
            } else if(idOrg == R.id.ico_ani_option_scale_03) {
            	if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_04) {
            		scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_05) {
            		scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.SMALL;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_06) {
            		scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.LARGE;
            	} else if(selectedSubOptionButton.getId() == R.id.ico_ani_option_scale_07) {
            		scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.HUGE;
            	} 
            } 
            else if(idOrg == R.id.ico_ani_option_scale_04) {
            	if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_01) {
            		scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
            	} else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_02) {
            		scaleType = ANIMATION_SCALE_TYPE.NORMAL;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.SNIPPETY;
            	} else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_03) {
            		scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
            	} 
            } else if(idOrg == R.id.ico_ani_option_scale_05) {
            	if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_01) {
            		scaleType = ANIMATION_SCALE_TYPE.SMALL;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
            	} else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_02) {
            		scaleType = ANIMATION_SCALE_TYPE.NORMAL;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.SMALL;
            	} else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_03) {
            		scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.SMALL;
            	} 
            } else if(idOrg == R.id.ico_ani_option_scale_06) {
            	if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_01) {
            		scaleType = ANIMATION_SCALE_TYPE.LARGE;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
            	} else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_02) {
            		scaleType = ANIMATION_SCALE_TYPE.NORMAL;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.LARGE;
            	} else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_03) {
            		scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.LARGE;
            	} 
            } else if(idOrg == R.id.ico_ani_option_scale_07) {
            	if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_01) {
            		scaleType = ANIMATION_SCALE_TYPE.HUGE;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
            	} else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_02) {
            		scaleType = ANIMATION_SCALE_TYPE.NORMAL;
            		scaleDirectionType = ANIMATION_SCALE_TYPE.HUGE;
            	} else if(selectedOptionButton.getId() == R.id.ico_ani_option_scale_03) {
            		scaleDirectionType = scaleType = ANIMATION_SCALE_TYPE.HUGE;
            	} 
            } else if(idOrg == R.id.ico_ani_option_opacity_01) {
                transparentType = ANIMATION_TRANSPARENT_TYPE.QUARTER;
            } else if(idOrg == R.id.ico_ani_option_opacity_02) {
                transparentType = ANIMATION_TRANSPARENT_TYPE.HALF;
            } else if(idOrg == R.id.ico_ani_option_opacity_03) {
                transparentType = ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER;
            } else if(idOrg == R.id.ico_ani_option_opacity_04) {
                transparentType = ANIMATION_TRANSPARENT_TYPE.FULL;
            } 
            
        }
    }
	/**
	 * In edit mode this comes from the ANIMATION_INDEX extra (default 1). loadAnimationInfo reads
	 * that slot, and onAction returns this value as the first result element.
	 */
	private int			animationIndex = 0;
	private ImageButton	effectButton = null;
	/**
	 * The eight-direction fly panel, compared by identity against effectLayouts[0].
	 */
	private LinearLayout directionPanel = null;
	/**
	 * The opacity option panel, shown for the transparency effect.
	 */
	private LinearLayout previewLayout = null;
	/**
	 * The GL preview surface that initializeViews binds. playPreview, onRestart and the visibility
	 * checks in the click handlers use it.
	 */
	protected SlideShowGLSurfaceView slideShowGLSurface = null;

	/**
	 * Copies the animation at animationIndex into both field sets, whatever the feature flag, so
	 * later code finds every field filled whichever branch it takes. getAnimation must return a
	 * non-null AnimationInfo for that index. Numeric values are cast to int.
	 */
	private void loadAnimationInfo() {
		SlideAPI api = SlideAPI.getInstance();
		AnimationInfo animationInfo = api.getAnimation(animationIndex);

		extPresetClassType = animationInfo.extPresetClass;
		extPresetIdType = animationInfo.extPresetId;
		extPresetSubType = animationInfo.extPresetSubType;
		animationType = animationInfo.animationType;
		directionType = animationInfo.direction;
		shapeType = animationInfo.shape;
		spokesType = animationInfo.spokes;
		vanishingPointType = animationInfo.vanishingPoint;
		presetType = animationInfo.presetType;
		triggerType = animationInfo.trigger;
		colorValue = (int)animationInfo.objectId;
		transparentType = animationInfo.transparency;
		scaleType = animationInfo.startScale;
		scaleDirectionType = animationInfo.endScale;
		delayValue = (int)animationInfo.startTime;
		amount = (int)animationInfo.duration;
		rotateType = animationInfo.rotate;
	}

	/**
	 * Returns true when the selected effect is not one of the 16 ids that onClicks handles on its
	 * own. In practice those are the effects whose options come from applyAnimation, and the route
	 * ids also count as true. Example: ico_ani_entrance_03 (fly in) gives true, and
	 * ico_ani_exit_02 gives false.
	 */
	private boolean isOtherEffectButton() {
		return (selectedAnimationButton.getId() != IdRes.ico_ani_entrance_01
				&& selectedAnimationButton.getId() != IdRes.ico_ani_entrance_02
				&& selectedAnimationButton.getId() != IdRes.ico_ani_entrance_10
				&& selectedAnimationButton.getId() != IdRes.ico_ani_entrance_12
				&& selectedAnimationButton.getId() != IdRes.ico_ani_entrance_13
				&& selectedAnimationButton.getId() != IdRes.ico_ani_emphasis_01
				&& selectedAnimationButton.getId() != IdRes.ico_ani_emphasis_03
				&& selectedAnimationButton.getId() != IdRes.ico_ani_emphasis_06
				&& selectedAnimationButton.getId() != IdRes.ico_ani_emphasis_07
				&& selectedAnimationButton.getId() != IdRes.ico_ani_emphasis_08
				&& selectedAnimationButton.getId() != IdRes.ico_ani_emphasis_11
				&& selectedAnimationButton.getId() != IdRes.ico_ani_exit_01
				&& selectedAnimationButton.getId() != IdRes.ico_ani_exit_02
				&& selectedAnimationButton.getId() != IdRes.ico_ani_exit_10
				&& selectedAnimationButton.getId() != IdRes.ico_ani_exit_12
				&& selectedAnimationButton.getId() != IdRes.ico_ani_exit_13);
	}

	/**
	 * True only for the four effects whose option panel also has a sub-option row: entrance and
	 * exit shape, emphasis rotate and emphasis scale. applyAnimation uses it to preselect a
	 * default sub option.
	 */
	private boolean isSpecialEffectButton() {
		return (selectedAnimationButton.getId() == IdRes.ico_ani_entrance_07
				|| selectedAnimationButton.getId() == IdRes.ico_ani_emphasis_04
				|| selectedAnimationButton.getId() == IdRes.ico_ani_emphasis_05
				|| selectedAnimationButton.getId() == IdRes.ico_ani_exit_07);
	}

	/**
	 * Shared exit path for onAction, onBackPressed and onActivityResult. Callers set the result
	 * before calling it, because finish() delivers whatever result is set at that moment.
	 * resizeRenderSurface blocks the UI thread for 500 ms before finish() runs.
	 */
	private void saveAndClose() {
		slideShowSurface.freeze();
		resizeRenderSurface();

		finish();
	}

	/**
	 * Only the visual selected state is cleared. Both fields keep their references, so
	 * applyAnimationOption can still read the old option or sub option afterwards.
	 */
	private void clearSelectedButtons() {
		// Option 버튼 선택 해제
		if (selectedOptionButton != null)
			selectedOptionButton.setSelected(false);
		// Sub Option 버튼 선택 해제
		if (selectedSubOptionButton != null)
			selectedSubOptionButton.setSelected(false);
	}

	/**
	 * Same steps as uiHandler message 4 but on slideShowGLSurface. The play command is queued and
	 * a render requested, then the plain surface is hidden through setPreviewVisible(true).
	 */
	private void playPreview() {
		slideShowGLSurface.renderer.requestPlayCommand(2, playMode);
		slideShowGLSurface.requestRender();
		setPreviewVisible(true);
	}

	/**
	 * Called with true by onClicks before a new effect is chosen. The preset and id fields are not
	 * touched, and with false the direction and sub type would also be kept. Every option-level
	 * field returns to NONE, so stale rotation or scale values from a previous effect are not
	 * applied.
	 */
	private void resetAnimationOptions(boolean shouldResetSubOption) {
		if(shouldResetSubOption) {
			extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
			directionType = ANIMATION_DIRECTION_TYPE.NONE;
		}

		shapeType = ANIMATION_SHAPE_TYPE.NONE;
		spokesType = ANIMATION_SPOKES_TYPE.NONE;
		vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.NONE;
		transparentType = ANIMATION_TRANSPARENT_TYPE.NONE;
		rotateType = ANIMATION_ROTATE_TYPE.NONE;
		scaleType = ANIMATION_SCALE_TYPE.NONE;
		scaleDirectionType = ANIMATION_SCALE_TYPE.NONE;
	}

	/**
	 * After this, comparisons against effectLayouts[0] match no panel until applyAnimation stores
	 * one, and setDetailVisible skips both slots.
	 */
	private void clearEffectLayouts() {
		for (int i = 0; i < effectLayouts.length; i++)
			effectLayouts[i] = null;
	}

	/**
	 * Pushes colorValue into the palette widget. refreshViews and applyAnimation, in its
	 * non-initialize path for color groups, call it.
	 */
	private void applyColorToPalette() {
		colorPalette.setColor(colorValue);
	}

	// 첫 번째 옵션 레이아웃에 맞는 기본 옵션 값 설정
	private void updateSelectedEffectType() {
		// Runs after applyAnimation has stored the new panel in effectLayouts[0], and gives that
		// panel its first option value. The fly-panel case in both branches sets directionType
		// from animationType. In extended mode the shape panel is where a Shape effect first
		// receives extPresetIdType CIRCLE, since applyAnimation sets no id for it. The color panel
		// matches no case.
		if(MediaUtils.FeatureFlags.isPreviewEnabled()) {
			if(effectLayouts[0] == directionPanel) {
				if(animationType == ANIMATION_TYPE.FLY_IN)
					directionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
				else if(animationType == ANIMATION_TYPE.FLY_OUT)
					directionType = ANIMATION_DIRECTION_TYPE.TO_TOP;
			}
			else if(effectLayouts[0] == effectLayout)
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
			else if(effectLayouts[0] == bottomLayout)
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
			else if(effectLayouts[0] == horizontalInLayout)
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
			else if(effectLayouts[0] == circleLayout) {
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.IN;
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
			}
			else if(effectLayouts[0] == durationLayout2)
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
			else if(effectLayouts[0] == delayLayout)
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
			else if(effectLayouts[0] == durationLayout3)
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
			else if(effectLayouts[0] == rotateLayout)
				rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
			else if(effectLayouts[0] == scaleLayout) {
				scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
				scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
			}
			else if(effectLayouts[0] == previewLayout)
				transparentType = ANIMATION_TRANSPARENT_TYPE.QUARTER;
		}
		else {
			if(effectLayouts[0] == directionPanel) {
				if(animationType == ANIMATION_TYPE.FLY_IN)
					directionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
				else if(animationType == ANIMATION_TYPE.FLY_OUT)
					directionType = ANIMATION_DIRECTION_TYPE.TO_TOP;
			}
			else if(effectLayouts[0] == effectLayout)
				directionType = ANIMATION_DIRECTION_TYPE.FLOAT_UP;
			else if(effectLayouts[0] == bottomLayout)
				directionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
			else if(effectLayouts[0] == horizontalInLayout)
				directionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
			else if(effectLayouts[0] == circleLayout) {
				directionType = ANIMATION_DIRECTION_TYPE.IN;
				shapeType = ANIMATION_SHAPE_TYPE.CIRCLE;
			}
			else if(effectLayouts[0] == durationLayout2)
				spokesType = ANIMATION_SPOKES_TYPE.SPOKES_1;
			else if(effectLayouts[0] == delayLayout)
				directionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL;
			else if(effectLayouts[0] == durationLayout3)
				vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
			else if(effectLayouts[0] == rotateLayout)
				rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
			else if(effectLayouts[0] == scaleLayout) {
				scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
				scaleDirectionType = ANIMATION_SCALE_TYPE.NORMAL;
			}
			else if(effectLayouts[0] == previewLayout)
				transparentType = ANIMATION_TRANSPARENT_TYPE.QUARTER;
		}
	}

	/**
	 * Create mode opens on the entrance tab.
	 */
	private void selectEffectTab() {
		appealTab.setSelected(true);
		appealLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Create mode defaults to a click trigger. setChecked on a radio inside directionGroup also
	 * fires onCheckedChanged, which stores the same value.
	 */
	private void selectClickTrigger() {
		triggerType = ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
		checkedRadioButton.setChecked(true);
	}
	private ImageButton exitButton = null;
	private ImageButton breaksInButton = null;
	private ImageButton zoomButton = null;
	private ImageButton growShrinkButton = null;
	private ImageButton desaturateButton = null;
	private ImageButton darkenButton = null;
	private ImageButton blindsButton = null;
	private ImageButton checkerButton = null;
	private ImageButton dissolveButton = null;
	private ImageButton complementaryColorButton = null;
	private ImageButton fillColorButton = null;
	private ImageButton brushColorButton = null;
	private ImageButton boomerangButton = null;
	private ImageButton bounceButton = null;
	private ImageButton boldFlashButton = null;
	private ImageButton boldRevealButton = null;
	private ImageButton arcButton = null;
	private ImageButton fadeOutButton = null;
	private ImageButton flyOutButton = null;
	private ImageButton floatOutButton = null;
	private ImageButton breaksOutButton = null;
	private ImageButton fadeOutButton2 = null;
	private ImageButton chartButton = null;
	private ImageButton cubeButton = null;
	private ImageButton plusButton = null;
	private ImageButton pinwheelButton = null;
	private ImageButton randomEffectButton = null;
	private ImageButton bounceOutButton = null;
	
	private ImageButton grainButton = null;
	private ImageButton ovalDownButton = null;
	private ImageButton rotateDownButton = null;
	private ImageButton buzzsawButton = null;
	private ImageButton ellipseButton = null;

	// Picks the button matching the current animation (extended or basic preset types) and selects it.
	private void updateAnimationButtonSelection() {

		// Maps the stored class and id back to an effect button. All four shape ids select the one
		// shape button (entrance_07 or exit_07), because the shape is a sub option.
		// selectedAnimationButton is not cleared first, so with no match it keeps its earlier
		// value. Example: EXIT with ZOOM selects pinwheelButton, bound to ico_ani_exit_11.
		if(MediaUtils.FeatureFlags.isPreviewEnabled() ) {

			if( this.extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE  ) {
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.APPEAR) {
					selectedAnimationButton = this.appearButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE) {
					selectedAnimationButton = this.effectButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN) {
					selectedAnimationButton = this.exitButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN) {
					selectedAnimationButton = this.emphasisButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS) {
					selectedAnimationButton = this.breaksInButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE) {
					selectedAnimationButton = this.presetButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE) {
					selectedAnimationButton = this.directionButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX) {
					selectedAnimationButton = this.directionButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND) {
					selectedAnimationButton = this.directionButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS) {
					selectedAnimationButton = this.directionButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL) {
					selectedAnimationButton = this.shapeButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS) {
					selectedAnimationButton = this.randomBarsInButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_TURN) {
					selectedAnimationButton = this.growTurnButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM) {
					selectedAnimationButton = this.zoomButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE) {
					selectedAnimationButton = this.rotateButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE) {
					selectedAnimationButton = this.bounceInButton;
				}
			}else if( this.extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS) {

				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PULSE) {
					selectedAnimationButton = this.pulseButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE) {
					selectedAnimationButton = this.colorPulseButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TEETER) {
					selectedAnimationButton = this.splitButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE) {
					selectedAnimationButton = this.randomBarButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK) {
					selectedAnimationButton = this.growShrinkButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DESATURATE) {
					selectedAnimationButton = this.desaturateButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DARKEN) {
					selectedAnimationButton = this.darkenButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LIGHTEN) {
					selectedAnimationButton = this.blindsButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY) {
					selectedAnimationButton = this.checkerButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR) {
					selectedAnimationButton = this.dissolveButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COMPLEMENTARY_COLOR) {
					selectedAnimationButton = this.complementaryColorButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR) {
					selectedAnimationButton = this.growButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR) {
					selectedAnimationButton = this.fillColorButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BRUSH_COLOR) {
					selectedAnimationButton = this.brushColorButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FONT_COLOR) {
					selectedAnimationButton = this.boomerangButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.UNDERLINE) {
					selectedAnimationButton = this.bounceButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOLD_FLASH) {
					selectedAnimationButton = this.boldFlashButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOLD_REVEAL) {
					selectedAnimationButton = this.boldRevealButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WAVES) {
					selectedAnimationButton = this.arcButton;
				}
			}else if( this.extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {

				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DISAPPEAR) {
					selectedAnimationButton = this.disappearButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE) {
					selectedAnimationButton = this.fadeOutButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT) {
					selectedAnimationButton = this.flyOutButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT) {
					selectedAnimationButton = this.floatOutButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS) {
					selectedAnimationButton = this.breaksOutButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE) {
					selectedAnimationButton = this.fadeOutButton2;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE) {
					selectedAnimationButton = this.chartButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX) {
					selectedAnimationButton = this.chartButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND) {
					selectedAnimationButton = this.chartButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS) {
					selectedAnimationButton = this.chartButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL) {
					selectedAnimationButton = this.cubeButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS) {
					selectedAnimationButton = this.diamondButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.SHRINK_TURN) {
					selectedAnimationButton = this.plusButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM) {
					selectedAnimationButton = this.pinwheelButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE) {
					selectedAnimationButton = this.randomEffectButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE) {
					selectedAnimationButton = this.bounceOutButton;
				}
			}else if( this.extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH) {

				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINEDOWN) {
					selectedAnimationButton = this.grainButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OVALDOWN) {
					selectedAnimationButton = this.ovalDownButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATEDOWN) {
					selectedAnimationButton = this.rotateDownButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BUZZSAW) {
					selectedAnimationButton = this.buzzsawButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.REPEATHORIZONTALFIGU) {
					selectedAnimationButton = this.ellipseButton;
				}
			}
		}else {

			// Basic mode does the same from presetType and animationType. SHAPES selects the shape
			// button, since the shape lives in shapeType.
			if( this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE ) {

				if(this.animationType == SlideAPI.ANIMATION_TYPE.APPEAR) {
					selectedAnimationButton = this.appearButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.FADE) {
					selectedAnimationButton = this.effectButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.FLY_IN) {
					selectedAnimationButton = this.exitButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.FLOAT_IN) {
					selectedAnimationButton = this.emphasisButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.BREAKS) {
					selectedAnimationButton = this.breaksInButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.WIPE) {
					selectedAnimationButton = this.presetButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.SHAPES) {
					selectedAnimationButton = this.directionButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.WHEEL) {
					selectedAnimationButton = this.shapeButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.RANDOM_BARS) {
					selectedAnimationButton = this.randomBarsInButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.GROW_TURN) {
					selectedAnimationButton = this.growTurnButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.ZOOM) {
					selectedAnimationButton = this.zoomButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.ROTATE) {
					selectedAnimationButton = this.rotateButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.BOUNCE) {
					selectedAnimationButton = this.bounceInButton;
				}
			}else if( this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS ) {

				if(this.animationType == SlideAPI.ANIMATION_TYPE.PULSE) {
					selectedAnimationButton = this.pulseButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.COLOR_PULSE) {
					selectedAnimationButton = this.colorPulseButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.TEETER) {
					selectedAnimationButton = this.splitButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.ROTATE) {
					selectedAnimationButton = this.randomBarButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.GROW_SHRINK) {
					selectedAnimationButton = this.growShrinkButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.DESATURATE) {
					selectedAnimationButton = this.desaturateButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.DARKEN) {
					selectedAnimationButton = this.darkenButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.LIGHTEN) {
					selectedAnimationButton = this.blindsButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.TRANSPARENCY) {
					selectedAnimationButton = this.checkerButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.OBJECT_COLOR) {
					selectedAnimationButton = this.dissolveButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.COMPLEMENTARY_COLOR) {
					selectedAnimationButton = this.complementaryColorButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.LINE_COLOR) {
					selectedAnimationButton = this.growButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.FILL_COLOR) {
					selectedAnimationButton = this.fillColorButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.BRUSH_COLOR) {
					selectedAnimationButton = this.brushColorButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.FONT_COLOR) {
					selectedAnimationButton = this.boomerangButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.UNDERLINE) {
					selectedAnimationButton = this.bounceButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.BOLD_FLASH) {
					selectedAnimationButton = this.boldFlashButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.BOLD_REVEAL) {
					selectedAnimationButton = this.boldRevealButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.WAVES) {
					selectedAnimationButton = this.arcButton;
				}
			}else if( this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT ) {

				if(this.animationType == SlideAPI.ANIMATION_TYPE.DISAPPEAR) {
					selectedAnimationButton = this.disappearButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.FADE) {
					selectedAnimationButton = this.fadeOutButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.FLY_OUT) {
					selectedAnimationButton = this.flyOutButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.FLOAT_OUT) {
					selectedAnimationButton = this.floatOutButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.BREAKS) {
					selectedAnimationButton = this.breaksOutButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.WIPE) {
					selectedAnimationButton = this.fadeOutButton2;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.SHAPES) {
					selectedAnimationButton = this.chartButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.WHEEL) {
					selectedAnimationButton = this.cubeButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.RANDOM_BARS) {
					selectedAnimationButton = this.diamondButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.SHRINK_TURN) {
					selectedAnimationButton = this.plusButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.ZOOM) {
					selectedAnimationButton = this.pinwheelButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.ROTATE) {
					selectedAnimationButton = this.randomEffectButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.BOUNCE) {
					selectedAnimationButton = this.bounceOutButton;
				}
			}else if( this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.PATH ) {

				if(this.animationType == SlideAPI.ANIMATION_TYPE.LINEDOWN) {
					selectedAnimationButton = this.grainButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.OVALDOWN) {
					selectedAnimationButton = this.ovalDownButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.ROTATEDOWN) {
					selectedAnimationButton = this.rotateDownButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.BUZZSAW) {
					selectedAnimationButton = this.buzzsawButton;
				}else if(this.animationType ==SlideAPI.ANIMATION_TYPE.REPEATHORIZONTALFIGU) {
					selectedAnimationButton = this.ellipseButton;
				}
			}

		}
		// Nothing to highlight, for instance when no preset has been chosen yet.
		if( selectedAnimationButton == null)
			return;

		selectedAnimationButton.setSelected(true);

		// Only effects with an option panel go on to applyAnimation. bInitialize is false, so the
		// loaded option values are highlighted instead of being replaced by defaults.
		if( isOtherEffectButton() )
			applyAnimation( selectedAnimationButton.getId() ,false );

	}

    // Shows the option panel for the chosen effect icon and records its animation type;
    // when bInitialize is set, the default option (and sub option) buttons are selected.
    private void applyAnimation(int nEffectID, boolean bInitialize) {
        // effectLayouts is assigned once at construction, so this block runs on every call. It
        // hides the previous panel and clears the slots before a new panel is chosen.
        if(this.effectLayouts != null) {
            setDetailVisible(false);
            clearEffectLayouts();
        }
        int nOptionID = 0;
        int nSubOptionID = 0;
        // The container is shown before the branch. The color branches hide it again and show
        // colorPanel instead.
        detailLayout.setVisibility(View.VISIBLE);
        if(MediaUtils.FeatureFlags.isPreviewEnabled()) {
            // Each branch shows one panel, stores it in effectLayouts[0], records the default
            // option id (and sub-option id for shape, rotate and scale), sets the extended class
            // and id, and sets optionGroup for the captions. Effect ids not listed here, such as
            // the route ids, match no branch.
            if(nEffectID == R.id.ico_ani_entrance_03) { // Fly In
                this.directionPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.directionPanel;
                nOptionID = R.id.ico_ani_option_8_fly_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_entrance_04) { // Float In
                this.effectLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.effectLayout;
                nOptionID = R.id.ico_ani_option_2_fly_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_entrance_05) { // Split
                this.horizontalInLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.horizontalInLayout;
                nOptionID = R.id.ico_ani_option_split_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_entrance_06) { // Wipe
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.bottomLayout;
                nOptionID = R.id.ico_ani_option_4_fly_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_entrance_07) { // Shape
                this.circleLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.circleLayout;
                nOptionID = R.id.ico_ani_option_shape_01;
                nSubOptionID = R.id.ico_ani_option_shape_03;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.optionGroup = 2;
            } else if(nEffectID == R.id.ico_ani_entrance_08) { // Wheel
                this.durationLayout2.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout2;
                nOptionID = R.id.ico_ani_option_wheel_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                this.optionGroup = 3;
            } else if(nEffectID == R.id.ico_ani_entrance_09) { // Random Bars
                this.delayLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.delayLayout;
                nOptionID = R.id.ico_ani_option_randombar_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_entrance_11) { // Zoom
                this.durationLayout3.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout3;
                nOptionID = R.id.ico_ani_option_zoom_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                this.optionGroup = 4;
            } else if(nEffectID == R.id.ico_ani_emphasis_02) { // Color Pulse
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE;
                this.optionGroup = 5;
            } else if(nEffectID == R.id.ico_ani_emphasis_04) { // Rotate
                this.rotateLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.rotateLayout;
                nOptionID = R.id.ico_ani_option_rotate_01;
                nSubOptionID = R.id.ico_ani_option_rotate_03;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
                this.optionGroup = 0;
            } else if(nEffectID == R.id.ico_ani_emphasis_05) { // Scale
                this.scaleLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.scaleLayout;
                nOptionID = R.id.ico_ani_option_scale_01;
                nSubOptionID = R.id.ico_ani_option_scale_04;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK;
                this.optionGroup = 0;
            } else if(nEffectID == R.id.ico_ani_emphasis_09) { // Transparency
                this.previewLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.previewLayout;
                nOptionID = R.id.ico_ani_option_opacity_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY;
                this.optionGroup = 7;
            } else if(nEffectID == R.id.ico_ani_emphasis_10) { // Object Color
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR;
                this.optionGroup = 5;
            } else if(nEffectID == R.id.ico_ani_emphasis_12) { // Line Color
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR;
                this.optionGroup = 5;
            } else if(nEffectID == R.id.ico_ani_emphasis_13) { // Fill Color
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR;
                this.optionGroup = 5;
            } else if(nEffectID == R.id.ico_ani_exit_03) { // Fly Out
                this.directionPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.directionPanel;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT;
                nOptionID = R.id.ico_ani_option_8_fly_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_exit_04) { // Float Out
                this.effectLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.effectLayout;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT;
                nOptionID = R.id.ico_ani_option_2_fly_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_exit_05) { // Split
                this.horizontalInLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.horizontalInLayout;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                nOptionID = R.id.ico_ani_option_split_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_exit_06) { // Wipe
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.bottomLayout;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                nOptionID = R.id.ico_ani_option_4_fly_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_exit_07) { // Shape
                this.circleLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.circleLayout;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                nOptionID = R.id.ico_ani_option_shape_01;
                nSubOptionID = R.id.ico_ani_option_shape_03;
                this.optionGroup = 2;
            } else if(nEffectID == R.id.ico_ani_exit_08) { // Wheel
                this.durationLayout2.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout2;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                nOptionID = R.id.ico_ani_option_wheel_01;
                this.optionGroup = 3;
            } else if(nEffectID == R.id.ico_ani_exit_09) { // Random Bars
                this.delayLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.delayLayout;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                nOptionID = R.id.ico_ani_option_randombar_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_exit_11) { // Zoom
                this.durationLayout3.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout3;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                nOptionID = R.id.ico_ani_option_zoom_01;
                this.optionGroup = 4;
            }
        }
        else {
            // Basic-mode counterpart. It uses the same panels, default option ids and optionGroup
            // codes, but records presetType and animationType.
            if(nEffectID == R.id.ico_ani_entrance_03) { // Fly In
                this.directionPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.directionPanel;
                nOptionID = R.id.ico_ani_option_8_fly_01;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.FLY_IN;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_entrance_04) { // Float In
                this.effectLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.effectLayout;
                nOptionID = R.id.ico_ani_option_2_fly_01;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.FLOAT_IN;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_entrance_05) { // Split
                this.horizontalInLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.horizontalInLayout;
                nOptionID = R.id.ico_ani_option_split_01;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.BREAKS;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_entrance_06) { // Wipe
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.bottomLayout;
                nOptionID = R.id.ico_ani_option_4_fly_01;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.WIPE;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_entrance_07) { // Shape
                this.circleLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.circleLayout;
                nOptionID = R.id.ico_ani_option_shape_01;
                nSubOptionID = R.id.ico_ani_option_shape_03;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.SHAPES;
                this.optionGroup = 2;
            } else if(nEffectID == R.id.ico_ani_entrance_08) { // Wheel
                this.durationLayout2.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout2;
                nOptionID = R.id.ico_ani_option_wheel_01;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.WHEEL;
                this.optionGroup = 3;
            } else if(nEffectID == R.id.ico_ani_entrance_09) { // Random Bars
                this.delayLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.delayLayout;
                nOptionID = R.id.ico_ani_option_randombar_01;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.RANDOM_BARS;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_entrance_11) { // Zoom
                this.durationLayout3.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout3;
                nOptionID = R.id.ico_ani_option_zoom_01;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.ZOOM;
                this.optionGroup = 4;
            } else if(nEffectID == R.id.ico_ani_emphasis_02) { // Color Pulse
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
                this.animationType = ANIMATION_TYPE.COLOR_PULSE;
                this.optionGroup = 5;
            } else if(nEffectID == R.id.ico_ani_emphasis_04) { // Rotate
                this.rotateLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.rotateLayout;
                nOptionID = R.id.ico_ani_option_rotate_01;
                nSubOptionID = R.id.ico_ani_option_rotate_03;
                this.presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
                this.animationType = ANIMATION_TYPE.ROTATE;
                this.optionGroup = 0;
            } else if(nEffectID == R.id.ico_ani_emphasis_05) { // Scale
                this.scaleLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.scaleLayout;
                nOptionID = R.id.ico_ani_option_scale_01;
                nSubOptionID = R.id.ico_ani_option_scale_04;
                this.presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
                this.animationType = ANIMATION_TYPE.GROW_SHRINK;
                this.optionGroup = 0;
            } else if(nEffectID == R.id.ico_ani_emphasis_09) { // Transparency
                this.previewLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.previewLayout;
                nOptionID = R.id.ico_ani_option_opacity_01;
                this.presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
                this.animationType = ANIMATION_TYPE.TRANSPARENCY;
                this.optionGroup = 7;
            } else if(nEffectID == R.id.ico_ani_emphasis_10) { // Object Color
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
                this.animationType = ANIMATION_TYPE.OBJECT_COLOR;
                this.optionGroup = 5;
            } else if(nEffectID == R.id.ico_ani_emphasis_12) { // Line Color
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
                this.animationType = ANIMATION_TYPE.LINE_COLOR;
                this.optionGroup = 5;
            } else if(nEffectID == R.id.ico_ani_emphasis_13) { // Fill Color
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
                this.animationType = ANIMATION_TYPE.FILL_COLOR;
                this.optionGroup = 5;
            } else if(nEffectID == R.id.ico_ani_exit_03) { // Fly Out
                this.directionPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.directionPanel;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.FLY_OUT;
                nOptionID = R.id.ico_ani_option_8_fly_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_exit_04) { // Float Out
                this.effectLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.effectLayout;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.FLOAT_OUT;
                nOptionID = R.id.ico_ani_option_2_fly_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_exit_05) { // Split
                this.horizontalInLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.horizontalInLayout;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.BREAKS;
                nOptionID = R.id.ico_ani_option_split_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_exit_06) { // Wipe
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.bottomLayout;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.WIPE;
                nOptionID = R.id.ico_ani_option_4_fly_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_exit_07) { // Shape
                this.circleLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.circleLayout;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.SHAPES;
                nOptionID = R.id.ico_ani_option_shape_01;
                nSubOptionID = R.id.ico_ani_option_shape_03;
                this.optionGroup = 2;
            } else if(nEffectID == R.id.ico_ani_exit_08) { // Wheel
                this.durationLayout2.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout2;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.WHEEL;
                nOptionID = R.id.ico_ani_option_wheel_01;
                this.optionGroup = 3;
            } else if(nEffectID == R.id.ico_ani_exit_09) { // Random Bars
                this.delayLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.delayLayout;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.RANDOM_BARS;
                nOptionID = R.id.ico_ani_option_randombar_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.id.ico_ani_exit_11) { // Zoom
                this.durationLayout3.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout3;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.ZOOM;
                nOptionID = R.id.ico_ani_option_zoom_01;
                this.optionGroup = 4;
            }
        }

        if(bInitialize) {
            // A fresh color effect starts from opaque white, and colorValue is read back from the
            // palette so both hold the same value.
            if(this.optionGroup == 5 || this.optionGroup == 6) {
                this.colorPalette.setColor(0xFFFFFFFF);
                this.colorValue = colorPalette.getColor();
            }

            int nOption = indexOfAnimationIcon(nOptionID);
            // Defaults are set first. applyAnimationOption then maps the default option on top,
            // and for fly icons it reads the extPresetIdType or animationType set above, so this
            // order matters.
            updateSelectedEffectType();
            clearSelectedButtons();
            // Skips the option step when no default option exists, as for color effects.
            if(nOptionID != 0) {
                this.optionButtons[nOption].setSelected(true);
                this.selectedOptionButton = this.optionButtons[nOption];
                // Runs before the default sub option is stored below, so sub-option lookups inside
                // it see whatever selectedSubOptionButton held before (or null).
                // updateSelectedEffectType has already supplied the default values.
                applyAnimationOption(this.optionButtons[nOption].getId());
            }
            // Preselects the default sub option for shape, rotate and scale. This updates the
            // button state only; no mapping is run for it here.
            if(isSpecialEffectButton()) {
                int nOption2 = indexOfTransitionIcon(nSubOptionID);
                this.subOptionButtons[nOption2].setSelected(true);
                this.selectedSubOptionButton = this.subOptionButtons[nOption2];
            }
        }
        else {
            indexOfAnimationIcon(nOptionID);
            // Old highlights go first, so highlightSelectedOption can mark the buttons for the
            // stored values without leftovers.
            clearSelectedButtons();

            // Any exception from highlighting or from the palette update is swallowed, which
            // leaves the panel shown with no option highlighted.
            try {
                highlightSelectedOption();
                if(this.optionGroup == 5 || this.optionGroup == 6) {
                    applyColorToPalette();
                }
            } catch(Exception e) {

            }
        }
        // Captions are refreshed on both paths.
        updateOptionLabels();
    }

    // Shows the option captions that match the current option group.
    private void updateOptionLabels() {
        // Both captions start hidden, so any group that does not show one keeps it hidden.
        this.titleText.setVisibility(View.GONE);
        this.descriptionText.setVisibility(View.GONE);

        // Example: group 2 (shape) shows dm_sort_direction as title and slide_ani_ico_entrance_07
        // as description. For group 8 the title ends as slide_ani_option_amount, and the
        // description becomes visible with whatever text it already had. Groups 0, 1, 3 and 4 fall
        // to the default direction title.
        switch(this.optionGroup) {
        case 2:
        case 8:
        case 9:
             this.titleText.setVisibility(View.VISIBLE);
             this.descriptionText.setVisibility(View.VISIBLE);
             if(this.optionGroup == 2) {
                 this.titleText.setText(R.string.dm_sort_direction);
                 this.descriptionText.setText(R.string.slide_ani_ico_entrance_07);
             } else if(this.optionGroup == 8) {
                 this.titleText.setText(R.string.dm_sort_direction);
                 this.titleText.setText(R.string.slide_ani_option_amount);
             } else if(this.optionGroup == 9) {
                 this.titleText.setText(R.string.dm_sort_direction);
                 this.descriptionText.setText(R.string.dm_size);
             }
             break;
        case 5:
        case 6:
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(R.string.slide_ani_option_sequence);
            break;
        case 7:
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(R.string.slide_ani_option_amount);
            break;
        default:
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(R.string.dm_sort_direction);
            break;
        }
    }



	// Marks the option and sub-option buttons that match the current animation settings
	// of the effect layout shown first.
	private void highlightSelectedOption()
	{
		// Only effectLayouts[0] is checked. Each branch marks the button whose mapping in
		// applyAnimationOption would produce the current value, and stores it in the matching
		// selected field. Values that match no case leave nothing highlighted and the selected
		// fields unchanged. Callers clear old highlights first.
		if( FeatureFlags.isPreviewEnabled() ) {
			if ( effectLayouts[0] == directionPanel)
			{
				// Both the FROM_ form and the TO_ (or plain side) form of a direction light the
				// same icon, so fly-in and fly-out values share one button.
				if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM
						|| extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOP)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT
						|| extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPRIGHT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT
						|| extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.RIGHT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT
						|| extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_DOWNRIGHT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_04);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP
						|| extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOM)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_05);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT
						|| extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOMLEFT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_06);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT
						|| extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.LEFT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_07);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT
						|| extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPLEFT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_08);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}
			else if ( effectLayouts[0] == effectLayout)
			{

				if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_2_fly_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_2_fly_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}
			else if ( effectLayouts[0] == bottomLayout)
			{
				if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_4_fly_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_4_fly_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_4_fly_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_4_fly_04);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}
			else if ( effectLayouts[0] == horizontalInLayout)
			{
				if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_split_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_split_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_split_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_split_04);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}

			else if ( effectLayouts[0] == circleLayout)
			{
				if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_shape_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OUT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_shape_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}

				// The shape check stands apart from the in/out check, so both rows can be
				// highlighted at once.
				if (extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE)
				{
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_shape_03);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX)
				{
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_shape_04);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND)
				{
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_shape_05);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS)
				{
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_shape_06);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
			}

			else if ( effectLayouts[0] == durationLayout2)
			{
				if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_wheel_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_wheel_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_wheel_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_wheel_04);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_wheel_05);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}

			else if ( effectLayouts[0] == delayLayout)
			{
				if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_randombar_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_randombar_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}

			else if ( effectLayouts[0] == durationLayout3)
			{
				if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_zoom_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_zoom_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}

			else if ( effectLayouts[0] == rotateLayout)
			{
				// Each rotation value marks both rows: the option gives the sense and the sub
				// option the angle. Example: COUNTERCLOCKWISE_180 marks rotate_02 and rotate_04.
				if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_03);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_180)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_04);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_360)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_05);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_720)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_06);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}

				else if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_03);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_04);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_05);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_06);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
			}

			else if ( effectLayouts[0] == scaleLayout)
			{
				// Each start/end pair marks both rows. NORMAL at one end picks scale_01 or
				// scale_02, and equal ends pick scale_03. Example: NORMAL/LARGE marks scale_02 and
				// scale_06. Pairs outside these twelve combinations mark nothing.
				if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_04);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_05);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_06);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_07);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}

				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_04);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_05);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_06);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_07);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}

				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_04);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_05);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_06);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_07);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
			}

			else if ( effectLayouts[0] == previewLayout)
			{
				// Opacity levels map one to one onto the four opacity buttons.
				if (transparentType == SlideAPI.ANIMATION_TRANSPARENT_TYPE.QUARTER)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_opacity_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (transparentType == SlideAPI.ANIMATION_TRANSPARENT_TYPE.HALF)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_opacity_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (transparentType == SlideAPI.ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_opacity_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (transparentType == SlideAPI.ANIMATION_TRANSPARENT_TYPE.FULL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_opacity_04);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}
		} else {
			// Basic-mode mirror of the extended branch, reading directionType, shapeType,
			// spokesType and vanishingPointType instead of the extended sub type and id.
			if (effectLayouts[0] == directionPanel)
			{
				if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM
						|| directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOP)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT
						|| directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_LEFT
						|| directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.RIGHT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT
						|| directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_04);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOP
						|| directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.TO_BOTTOM)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_05);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT
						|| directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_06);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_RIGHT
						|| directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.LEFT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_07);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT
						|| directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOPLEFT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_8_fly_08);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}
			else if (effectLayouts[0] == effectLayout)
			{

				if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_UP)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_2_fly_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_DOWN)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_2_fly_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}
			else if (effectLayouts[0] == bottomLayout)
			{
				if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_4_fly_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_LEFT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_4_fly_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_RIGHT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_4_fly_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_TOP)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_4_fly_04);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}
			else if (effectLayouts[0] == horizontalInLayout)
			{
				if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_split_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_split_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_IN)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_split_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL_OUT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_split_04);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}

			else if (effectLayouts[0] == circleLayout)
			{
				if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.IN)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_shape_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.OUT)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_shape_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}

				// Shape sub option from shapeType, checked separately from the in/out direction
				// above.
				if (shapeType == SlideAPI.ANIMATION_SHAPE_TYPE.CIRCLE)
				{
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_shape_03);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (shapeType == SlideAPI.ANIMATION_SHAPE_TYPE.BOX)
				{
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_shape_04);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (shapeType == SlideAPI.ANIMATION_SHAPE_TYPE.DIAMOND)
				{
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_shape_05);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (shapeType == SlideAPI.ANIMATION_SHAPE_TYPE.PLUS)
				{
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_shape_06);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
			}

			else if (effectLayouts[0] == durationLayout2)
			{
				// Spoke counts map to the five wheel buttons.
				if (spokesType == SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_1)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_wheel_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (spokesType == SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_2)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_wheel_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (spokesType == SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_3)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_wheel_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (spokesType == SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_4)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_wheel_04);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (spokesType == SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_8)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_wheel_05);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}

			else if (effectLayouts[0] == delayLayout)
			{
				if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_randombar_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (directionType == SlideAPI.ANIMATION_DIRECTION_TYPE.VERTICAL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_randombar_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}

			else if (effectLayouts[0] == durationLayout3)
			{
				// Vanishing point maps to the two zoom buttons.
				if (vanishingPointType == SlideAPI.ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_zoom_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (vanishingPointType == SlideAPI.ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_zoom_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}

			else if (effectLayouts[0] == rotateLayout)
			{
				// Rotation highlighting works the same as in the extended branch.
				if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_03);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_180)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_04);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_360)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_05);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_720)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_06);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}

				else if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_03);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_04);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_05);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_rotate_06);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
			}

			else if (effectLayouts[0] == scaleLayout)
			{
				// Scale highlighting works the same as in the extended branch.
				if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_04);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_05);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_06);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_07);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}

				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_04);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_05);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_06);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.NORMAL && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_07);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}

				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_04);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.SMALL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_05);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.LARGE)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_06);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
				else if (scaleType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE && scaleDirectionType == SlideAPI.ANIMATION_SCALE_TYPE.HUGE)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_scale_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					int subIndex = indexOfTransitionIcon(IdRes.ico_ani_option_scale_07);
					subOptionButtons[subIndex].setSelected(true);
					selectedSubOptionButton = subOptionButtons[subIndex];
				}
			}

			else if (effectLayouts[0] == previewLayout)
			{
				// Opacity highlighting works the same as in the extended branch.
				if (transparentType == SlideAPI.ANIMATION_TRANSPARENT_TYPE.QUARTER)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_opacity_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (transparentType == SlideAPI.ANIMATION_TRANSPARENT_TYPE.HALF)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_opacity_02);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (transparentType == SlideAPI.ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_opacity_03);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
				else if (transparentType == SlideAPI.ANIMATION_TRANSPARENT_TYPE.FULL)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_opacity_04);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
				}
			}
		}
	}

    /**
     * Written into animationInfo.playMode by applyAnimationSettings. This class never reassigns
     * it, so 1 is always sent.
     */
    private int m_playMode = 1;
    private ImageButton optionButton = null;
    private ImageButton optionButtonList[] = new ImageButton[aniOptionIcons.length];
    private LinearLayout[] layoutList = new LinearLayout[2];
    private LinearLayout optionLayout = null;
    private LinearLayout directionLayout = null;
    private LinearLayout speedLayout = null;
    private LinearLayout animationDelayLayout = null;
    private LinearLayout animationLayout = null;
    private LinearLayout textRollUpLayout = null;
    private LinearLayout zoomLayout = null;
    private LinearLayout transparentLayout = null;
    private SlideAPI.ANIMATION_TYPE mAniType = SlideAPI.ANIMATION_TYPE.NONE;
    private SlideAPI.ANIMATION_DIRECTION_TYPE mDireType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
    private SlideAPI.ANIMATION_SHAPE_TYPE mShaType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
    private SlideAPI.ANIMATION_SPOKES_TYPE mSpoType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
    private SlideAPI.ANIMATION_VANISHING_POINT_TYPE mVanPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
    private SlideAPI.ANIMATION_PRESET_TYPE mPresetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;

    private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE mExtePreClaType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE mExtePreIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE mExtePreSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

    /**
     * Sent as animationInfo.textColor. This class never changes it from 0.
     */
    private int textColor = 0;
    private SlideAPI.ANIMATION_TRANSPARENT_TYPE mTraType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
    private SlideAPI.ANIMATION_SCALE_TYPE mScaType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    private SlideAPI.ANIMATION_SCALE_TYPE mScaDireType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    private SlideAPI.ANIMATION_ROTATE_TYPE mRotType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
    protected SlideShowGLSurfaceView previewSurface = null;

    /**
     * detailLayout is toggled only inside the loop, so if every effectLayouts entry is null it
     * keeps its current visibility.
     */
    private void setDetailVisible(boolean visible) {
        // Both slots are visited and null slots skipped. The detail container follows the last
        // non-null slot.
        for (int i = 0; i < effectLayouts.length; i++) {
            if (effectLayouts[i] != null) {
                if (visible) {
                    detailLayout.setVisibility(View.VISIBLE);
                    effectLayouts[i].setVisibility(View.VISIBLE);
                } else {
                    detailLayout.setVisibility(View.GONE);
                    effectLayouts[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Interface fields are implicitly public static final, so defaultTrigger is a shared constant.
     */
    interface AnimationDefaults {
        SlideAPI.ANIMATION_TRIGGER_TYPE defaultTrigger = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
    }

    /**
     * Pushes the current selection into SlideAPI so the engine can preview it. It runs after every
     * effect, option or color change and from uiHandler message 8.
     */
    private void applyAnimationSettings() {
        // The trigger written is always AnimationDefaults.defaultTrigger (WITHEFFECT); the chosen
        // trigger goes back with the result in onAction.
        SlideAPI.ANIMATION_TRIGGER_TYPE triggerType = AnimationDefaults.defaultTrigger;
        // Slot 0 is written in both create and edit mode; animationIndex is not used here.
        SlideAPI.AnimationInfo animationInfo = SlideAPI.getInstance().getAnimation(0);
        // Only the field set for the active mode is copied. The other set keeps whatever values
        // slot 0 already held.
        if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
            animationInfo.extPresetClass = extPresetClassType;
            animationInfo.extPresetId = extPresetIdType;
            animationInfo.extPresetSubType = extPresetSubType;
        } else {
            animationInfo.animationType = animationType;
            animationInfo.direction = directionType;
            animationInfo.shape = shapeType;
            animationInfo.spokes = spokesType;
            animationInfo.vanishingPoint = vanishingPointType;
            animationInfo.presetType = presetType;
        }
        animationInfo.playMode = m_playMode;
        animationInfo.trigger = triggerType;
        // The preview always uses a 1000 duration and no delay. The delayValue and amount loaded
        // in edit mode are not sent here; they go back only in the result array.
        animationInfo.duration = 1000;
        animationInfo.delay = 0;
        animationInfo.transparency = transparentType;
        animationInfo.startScale = scaleType;
        animationInfo.endScale = scaleDirectionType;
        animationInfo.rotate = rotateType;
        animationInfo.textColor = textColor;
        // Applies the updated info to the engine, with false as the second argument.
        SlideAPI.getInstance().applyAnimation(animationInfo, false);
    }

    /**
     * Order matters: the tab is chosen first, then the effect button (which may open its option
     * panel through applyAnimation). After that the palette is set from colorValue and the trigger
     * radio is checked.
     */
    private void refreshViews() {
        updatePresetSelection();
        updateAnimationButtonSelection();
        applyColorToPalette();
        updateTriggerSelection();
    }

    /**
     * All four group layouts are hidden, then the one matching the stored class or preset is shown
     * and its tab selected. No tab is deselected here.
     */
    private void updatePresetSelection() {
        appealLayout.setVisibility(View.GONE);
        emphasisLayout.setVisibility(View.GONE);
        exitLayout.setVisibility(View.GONE);
        routeLayout.setVisibility(View.GONE);

        if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
            if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS) {
                emphasisTab.setSelected(true);
                emphasisLayout.setVisibility(View.VISIBLE);
            } else if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {
                exitTab.setSelected(true);
                exitLayout.setVisibility(View.VISIBLE);
            } else if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH) {
                routeTab.setSelected(true);
                routeLayout.setVisibility(View.VISIBLE);
            } else {
                appealTab.setSelected(true);
                appealLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // This branch has no PATH case, so the route layout stays hidden and any other preset
            // falls back to the appeal group.
            if (presetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS) {
                emphasisTab.setSelected(true);
                emphasisLayout.setVisibility(View.VISIBLE);
            } else if (presetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT) {
                exitTab.setSelected(true);
                exitLayout.setVisibility(View.VISIBLE);
            } else {
                appealTab.setSelected(true);
                appealLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * Trigger 관련 변화
     */
    private void updateTriggerSelection() {
        // Maps the stored trigger onto its radio.
        if (triggerType == SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT) {
            toRadio.setChecked(true);
        } else if (triggerType == SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT) {
            afterPreviousRadio.setChecked(true);
        } else {
            // Any trigger other than WITHEFFECT or AFTETEFFECT checks checkedRadioButton.
            checkedRadioButton.setChecked(true);
        }
    }

    /**
     * Engine callback. Re-enabling the apply button is posted to uiHandler so it runs on the main
     * thread.
     */
    @Override
    public void OnPPTPreviewTimerStop() {
        uiHandler.sendEmptyMessage(9);
    }

    /**
     * The palette disabled by the color-change handler is re-enabled here once the engine signals
     * a preview. The play command is then posted through previewHandler.
     */
    @Override
    public void OnPptSlideAnimationPreview() {
        colorPalette.setEnabled(true);
        previewHandler.sendEmptyMessage(0);
    }

    /**
     * Only effect 0 switches back to the plain surface. onConfigurationChanged calls this directly
     * with 0.
     */
    @Override
    public void OnPptSlideShowEffectEnd(int nEffect) {
        if (nEffect == 0) {
            uiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Handles a tap on a sub-option button. A running GL preview is stopped first. The button is
     * stored before applyAnimationOption, and the sub-option mapping reads selectedOptionButton,
     * so an option must already be selected. Afterwards the apply button is enabled and slot 0 is
     * updated.
     */
    public void Option2Clicks(View v) {
        if (slideShowGLSurface.getVisibility() == View.VISIBLE) {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
            setPreviewVisible(false);
        }

        if (selectedSubOptionButton != null) {
            selectedSubOptionButton.setSelected(false);
        }
        v.setSelected(true);
        selectedSubOptionButton = (ImageButton) v;
        applyAnimationOption(selectedSubOptionButton.getId());
        actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
        applyAnimationSettings();
    }

    /**
     * Handles a tap on an option button. The tapped button is stored before applyAnimationOption
     * runs, then the apply button is enabled and slot 0 updated. rotate_02, scale_02 and scale_03
     * read selectedSubOptionButton during that mapping, so for them a sub option must already be
     * selected.
     */
    public void OptionClicks(View v) {
        if (slideShowGLSurface.getVisibility() == View.VISIBLE) {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
            setPreviewVisible(false);
        }
        if (selectedOptionButton != null) {
            selectedOptionButton.setSelected(false);
        }
        v.setSelected(true);
        selectedOptionButton = (ImageButton) v;
        applyAnimationOption(selectedOptionButton.getId());
        actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
        applyAnimationSettings();
    }

	/**
	 * True in create mode, from the CREATE_MODE extra (default true), and false in edit mode. It
	 * chooses the action bar type and whether the result array starts with playMode or
	 * animationIndex.
	 */
	private boolean showPreview							= true;
	private ImageButton spiralInButton					= null;

	/**
	 * Chooses which field a popup pick writes (1 to 4). The click listener resets it to 0, which
	 * matches no case.
	 */
	private int optionIndex												= 0;

	/**
	 * Runs after every setContentView, from applyLayoutForOrientation. It rebinds every view field
	 * and rebuilds the listeners and popup, and it must run after showPreview is set because it
	 * reads it.
	 */
	protected void initializeViews()																	//초기화 함수
	{
		ActionBarDefine.ActionBarType type = ActionBarDefine.ActionBarType.SLIDE_ANIMATION_ADD;
		if(!showPreview)
			type = ActionBarDefine.ActionBarType.SLIDE_ANIMATION_EDIT;

		actionBarHelper = new DocumentActionBar3(this, this, type, GUIStyleInfo.StyleType.eSlide);					//처음 설정한 타입에 따라서 actionBar 형태를 부름
		actionBarHelper.showBar();
		actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE); //바로 적용버튼 비활성화를 시켜준다.

		// Stores the option picked in the popup for the current option index
		clickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clears the selected state of every popup item before the tapped one is marked.
				for(int i = 0; i < animationPopup.contentLayout.getChildCount(); i++)
					animationPopup.contentLayout.getChildAt(i).setSelected(false);

				if (FeatureFlags.isPreviewEnabled())
				{
					switch(optionIndex)
					{
					// The tapped view's id is used directly as an enum ordinal, so popup items
					// must carry ids that are valid ordinals; any other id makes values()[id]
					// throw. In case 2, an id equal to the IN or OUT ordinal sets the sub type,
					// and any other id is read as a preset id.
					case 1:	extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];											break;
					case 2:	if(v.getId() == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN.ordinal() || v.getId() == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OUT.ordinal())				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
					else extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[v.getId()];break;
					case 3:	extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];											break;
					case 4:	extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];											break;
					}
				}
				else
				{
					switch(optionIndex)
					{
					case 1:	directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[v.getId()];																break;
					// Basic-mode equivalent: IN or OUT ordinals set the direction, and any other
					// id is read as a shape ordinal.
					case 2:	if(v.getId() == SlideAPI.ANIMATION_DIRECTION_TYPE.IN.ordinal() || v.getId() == SlideAPI.ANIMATION_DIRECTION_TYPE.OUT.ordinal())				directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[v.getId()];
					else shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.values()[v.getId()];													break;
					case 3:	spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.values()[v.getId()];														break;
					case 4:	vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[v.getId()];									break;
					}
				}

				// After the pick the item is marked, optionIndex returns to 0, and the popup
				// closes.
				v.setSelected(true);
				optionIndex = 0;
				animationPopup.dismiss();
			}
		};


		contentLayout = (LinearLayout)findViewById(R.id.root_view);

		// Effect buttons in id order. The field names do not follow the ids; for instance
		// exitButton holds entrance_03, the fly-in effect.
		appearButton = (ImageButton)findViewById(R.id.ico_ani_entrance_01);
		effectButton = (ImageButton)findViewById(R.id.ico_ani_entrance_02);
		exitButton = (ImageButton)findViewById(R.id.ico_ani_entrance_03);
		emphasisButton = (ImageButton)findViewById(R.id.ico_ani_entrance_04);
		breaksInButton = (ImageButton)findViewById(R.id.ico_ani_entrance_05);
		presetButton = (ImageButton)findViewById(R.id.ico_ani_entrance_06);

		directionButton = (ImageButton)findViewById(R.id.ico_ani_entrance_07);
		shapeButton = (ImageButton)findViewById(R.id.ico_ani_entrance_08);
		randomBarsInButton = (ImageButton)findViewById(R.id.ico_ani_entrance_09);
		growTurnButton = (ImageButton)findViewById(R.id.ico_ani_entrance_10);
		spiralInButton = (ImageButton)findViewById(R.id.ico_ani_entrance_11);
		rotateButton = (ImageButton)findViewById(R.id.ico_ani_entrance_12);
		bounceInButton = (ImageButton)findViewById(R.id.ico_ani_entrance_13);

		pulseButton = (ImageButton)findViewById(R.id.ico_ani_emphasis_01);
		colorPulseButton = (ImageButton)findViewById(R.id.ico_ani_emphasis_02);
		splitButton = (ImageButton)findViewById(R.id.ico_ani_emphasis_03);
		randomBarButton = (ImageButton)findViewById(R.id.ico_ani_emphasis_04);
		growShrinkButton = (ImageButton)findViewById(R.id.ico_ani_emphasis_05);
		desaturateButton = (ImageButton)findViewById(R.id.ico_ani_emphasis_06);
		darkenButton = (ImageButton)findViewById(R.id.ico_ani_emphasis_07);
		blindsButton = (ImageButton)findViewById(R.id.ico_ani_emphasis_08);
		checkerButton = (ImageButton)findViewById(R.id.ico_ani_emphasis_09);
		dissolveButton = (ImageButton)findViewById(R.id.ico_ani_emphasis_10);
		complementaryColorButton = (ImageButton)findViewById(R.id.ico_ani_emphasis_11);
		growButton = (ImageButton)findViewById(R.id.ico_ani_emphasis_12);
		fillColorButton = (ImageButton)findViewById(R.id.ico_ani_emphasis_13);

		disappearButton = (ImageButton)findViewById(R.id.ico_ani_exit_01);
		fadeOutButton = (ImageButton)findViewById(R.id.ico_ani_exit_02);
		flyOutButton = (ImageButton)findViewById(R.id.ico_ani_exit_03);
		floatOutButton = (ImageButton)findViewById(R.id.ico_ani_exit_04);
		breaksOutButton = (ImageButton)findViewById(R.id.ico_ani_exit_05);
		fadeOutButton2 = (ImageButton)findViewById(R.id.ico_ani_exit_06);
		chartButton = (ImageButton)findViewById(R.id.ico_ani_exit_07);
		cubeButton = (ImageButton)findViewById(R.id.ico_ani_exit_08);
		diamondButton = (ImageButton)findViewById(R.id.ico_ani_exit_09);
		plusButton = (ImageButton)findViewById(R.id.ico_ani_exit_10);
		pinwheelButton = (ImageButton)findViewById(R.id.ico_ani_exit_11);
		randomEffectButton = (ImageButton)findViewById(R.id.ico_ani_exit_12);
		bounceOutButton = (ImageButton)findViewById(R.id.ico_ani_exit_13);

		grainButton = (ImageButton)findViewById(R.id.ico_ani_route_01);
		ovalDownButton = (ImageButton)findViewById(R.id.ico_ani_route_02);
		rotateDownButton = (ImageButton)findViewById(R.id.ico_ani_route_03);
		buzzsawButton = (ImageButton)findViewById(R.id.ico_ani_route_04);
		ellipseButton = (ImageButton)findViewById(R.id.ico_ani_route_05);

		appealLayout = (LinearLayout)findViewById(R.id.slide_animation_appeal_layout);
		emphasisLayout = (LinearLayout)findViewById(R.id.slide_animation_emphasis_layout);
		exitLayout = (LinearLayout)findViewById(R.id.slide_animation_exit_layout);
		routeLayout = (LinearLayout)findViewById(R.id.slide_animation_route_layout);

		appealTab = (Button)findViewById(R.id.slide_animation_appeal);
		emphasisTab = (Button)findViewById(R.id.slide_animation_emphasis);
		exitTab = (Button)findViewById(R.id.slide_animation_exit);
		routeTab = (Button)findViewById(R.id.slide_animation_route);

		// The color effects' panel and palette. The palette reports changes through the handler
		// set below.
		colorPanel = (LinearLayout)findViewById(R.id.ico_ani_option_colorpicker_layout);
		colorPalette = (SlideAnimationAddColorPalette)findViewById(R.id.slide_animation_color_palette);
		colorPalette.setCommonInterface(this);
		// The shared option container. Each panel below sits inside it and is shown one at a time
		// by applyAnimation.
		detailLayout = (LinearLayout)findViewById(R.id.ico_ani_option_direction_layout);
		directionPanel = (LinearLayout)findViewById(R.id.ico_ani_option_8_fly_layout);
		effectLayout = (LinearLayout)findViewById(R.id.ico_ani_option_2_fly_layout);
		bottomLayout = (LinearLayout)findViewById(R.id.ico_ani_option_4_fly_layout);
		horizontalInLayout = (LinearLayout)findViewById(R.id.ico_ani_option_split_layout);
		circleLayout = (LinearLayout)findViewById(R.id.ico_ani_option_shape_layout);
		durationLayout2 = (LinearLayout)findViewById(R.id.ico_ani_option_wheel_layout);
		delayLayout = (LinearLayout)findViewById(R.id.ico_ani_option_randombar_layout);
		durationLayout3 = (LinearLayout)findViewById(R.id.ico_ani_option_zoom_layout);
		rotateLayout = (LinearLayout)findViewById(R.id.ico_ani_option_rotate_layout);
		scaleLayout = (LinearLayout)findViewById(R.id.ico_ani_option_scale_layout);
		previewLayout = (LinearLayout)findViewById(R.id.ico_ani_option_opacity_layout);
		// Caption views that updateOptionLabels fills.
		titleText = (TextView)findViewById(R.id.ico_slide_animation_option_direction_txt);
		descriptionText  = (TextView)findViewById(R.id.ico_slide_animation_option_diagram_txt);
		// The three trigger radios, each bound to the trigger mapped in onChecked and
		// onCheckedChanged.
		checkedRadioButton = (RadioButton)findViewById(R.id.slide_ani_effec1);
		toRadio = (RadioButton)findViewById(R.id.slide_ani_effec2);
		afterPreviousRadio = (RadioButton)findViewById(R.id.slide_ani_effec3);
		directionGroup = (RadioGroup)findViewById(R.id.slide_ani_group);
		directionGroup.setOnCheckedChangeListener(this);

		// Fills the option and sub-option arrays in the order of their id arrays, keeping index
		// lookups aligned.
		for(int i = 0; i < aniOptionIcons.length; i++)
			optionButtons[i] = (ImageButton)findViewById(aniOptionIcons[i]);

		for(int i = 0; i < rotateScaleIcons.length; i++)
			subOptionButtons[i] = (ImageButton)findViewById(rotateScaleIcons[i]);

		// On every palette change the new color is stored and the running effect is stopped. The
		// palette stays disabled until OnPptSlideAnimationPreview re-enables it, and slot 0 is
		// updated with the new settings.
		colorPalette.setOnChangeColorHandler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				colorValue = colorPalette.getColor();
				SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
				colorPalette.setEnabled(false);
				applyAnimationSettings();
				return true;
			}
		});
		// The palette starts white. applyAnimation and refreshViews replace the color later.
		colorPalette.setColor(Color.WHITE);

		// The popup receives clickListener, so the listener has to be assigned above before this
		// line. The listener in turn reads animationPopup only when clicked.
		animationPopup = new EffectPopup(SlideAnimationAddActivity.this, 0, clickListener);

		slideShowGLSurface = (SlideShowGLSurfaceView)findViewById(R.id.slide_preview_gl_image);
		slideShowSurface = (SlideShowSurfaceView)findViewById(R.id.slide_preview_image);
		// setZOrderMediaOverlay(true) places this surface above the GL surface in the same window,
		// so making it visible covers the GL preview.
		slideShowSurface.setZOrderMediaOverlay(true);
		slideShowSurface.setVisibility(View.INVISIBLE);
		slideShowGLSurface.setSlideShowSurfaceViewListener(glSurfaceListener);
		slideShowSurface.setSlideShowSurfaceViewListener(surfaceListener);
		// Routes renderer events to glRenderListener: tick, play start, play step and page change.
		slideShowGLSurface.renderer.setListener(glRenderListener);
	}

	private EffectPopup animationPopup;

	/**
	 * The runnable is queued on the GL thread, where it writes settings using the surface width
	 * and height as startPage and endPage. The caller then sleeps 500 ms, and an interrupt during
	 * that sleep is ignored.
	 */
	public void resizeRenderSurface() {
		
		if (slideShowGLSurface != null) {
			
			slideShowGLSurface.queueEvent(new Runnable() {
				@Override
				public void run() {					
					SlideAPI.SlideShowSettings settings = SlideAPI.getInstance().getSlideShowSettings();
					settings.startPage =  slideShowGLSurface.getWidth();
			        settings.endPage = slideShowGLSurface.getHeight();
			        settings.pageCount = 0;
			        settings.repeatCount = 0;
			        settings.timeout = 0;
			        settings.startDelay = 2;
			        settings.loopEnabled = true;
			        SlideAPI.getInstance().setSlideShowSettings(settings);
		
				}
			});
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}

		}
	}

	public void applyLayoutForOrientation() {
		
		// Portrait here means width below 1.5 times height in dp. Example: 800 x 600 dp gives 800
		// < 900, so the portrait layout is used even though the screen is wider than tall.
		boolean isPort = (getResources().getConfiguration().screenWidthDp < getResources().getConfiguration().screenHeightDp * 1.5)?true:false;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			
			if (isPort) {
				this.setContentView(LayoutIds.slide_show_animation_add);
			}
			else {
				this.setContentView(LayoutIds.slide_show_animation_add_landscape);
			}
			
		}
		else {
	
			// Before API 24 the configuration's orientation field decides instead.
			if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
				this.setContentView( LayoutIds.slide_show_animation_add );

			}
			else {
				this.setContentView( LayoutIds.slide_show_animation_add_landscape );
			}
		}
		// the new layout's views are bound
		initializeViews();
	}

	/**
	 * Engine callback that supplies a bitmap for drawing. Before onPlayStart it returns null.
	 */
	@Override
	public Bitmap getBitmap(int nWidth, int nHeight,Bitmap.Config bitConfig, boolean ensureHasAlpha) {
		if( engineReady ) {
			return slideShowSurface.allocateBitmap( nWidth, nHeight, bitConfig );
		}
		return null;
	}

	/**
	 * Does nothing if the requested state equals the stored one. Since isFirstLoad starts true,
	 * the first call with true returns at once. Showing the GL preview waits 200 ms on its first
	 * draw after clearing the flag, then hides the plain surface. Hiding it makes the plain
	 * surface visible and draws into it.
	 */
	protected void setPreviewVisible(boolean isVisible) {
		
		if(isFirstLoad == isVisible)
			return;

		isFirstLoad = isVisible;
		if( isVisible ) {
			
			if (slideShowGLSurface.isFirstDraw()) {
				try {
					slideShowGLSurface.setFirstDraw(false);
					Thread.sleep(200);

				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			slideShowSurface.setVisibility( View.INVISIBLE );
		} else {
			
			slideShowSurface.setVisibility( View.VISIBLE );
			slideShowSurface.drawToSurface();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request code 45 the activity reports OK and closes. Other codes are ignored.
		if (requestCode == 45) {
			setResult(RESULT_OK);
			saveAndClose();
		}
	}

	@Override
	public void onBackPressed()
	{
		// A running preview is stopped and swapped out before the surfaces are hidden.
		if( slideShowGLSurface.getVisibility() == View.VISIBLE ) {
			SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
			setPreviewVisible(false);
		}

		slideShowSurface.setVisibility(View.GONE);
		slideShowGLSurface.setVisibility(View.GONE);
		// Stops later onPlayStep callbacks from changing slide timing while the activity closes.
		finishRequested = true;
		// The intent carries no animation_effect extra, so back returns OK without a selection.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		saveAndClose();
		super.onBackPressed();
	}

	/**
	 * Radio tap handler. It maps the radio id to a trigger, checks the radio, and enables the
	 * apply button. Ids other than the three radios only trigger the check and the enable.
	 */
	public void onChecked(View view) {

		int viewId = view.getId();

		if( IdRes.slide_ani_effec1 == viewId ) {

			triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
		} else if( IdRes.slide_ani_effec2 == viewId ) {

			triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
		} else if( IdRes.slide_ani_effec3 == viewId ) {

			triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT;
		}

		((RadioButton) view).setChecked(true);

		actionBarHelper.executeCommand( ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE );
	}

	/**
	 * Group listener, which also fires for programmatic setChecked calls such as
	 * selectClickTrigger. Checking the already-checked radio again causes no further change.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// find which radio button is selected
		if(group == directionGroup) {
			
			if(checkedId == IdRes.slide_ani_effec1) {

				triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
				checkedRadioButton.setChecked(true);

			} else if(checkedId == IdRes.slide_ani_effec2) {

				triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
				toRadio.setChecked(true);

			} else if(checkedId == IdRes.slide_ani_effec3) {

				triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT;
				afterPreviousRadio.setChecked(true);
			}
		}
	}

	/**
	 * Effect button tap handler. It stops any running preview, clears option values and panels,
	 * marks the tapped button, and records its preset. Effects with options are passed to
	 * applyAnimation(id, true). Finally the apply button is disabled and slot 0 updated.
	 */
	public void onClicks(View view) {
		
		if( slideShowGLSurface.getVisibility() == View.VISIBLE ) {
			SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
			setPreviewVisible(false);
		}

		// Option values are cleared before the new effect's defaults are set, so no rotation,
		// scale or direction carries over.
		resetAnimationOptions( true );

		hideOptionPanels();
		optionGroup = 0;

		int viewId = view.getId();

		// set the selected button for checking press status
		selectedAnimationButton = (ImageButton) view;
		selectedAnimationButton.setSelected(true);

		// The listed ids have no option panel and set the class and id directly. Every other id
		// opens its panel through applyAnimation with defaults.
		if( MediaUtils.FeatureFlags.isPreviewEnabled() ) {

			if( viewId == IdRes.ico_ani_entrance_01 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.APPEAR;
			}
			else if( viewId == IdRes.ico_ani_entrance_02 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE;
			}
			else if( viewId == IdRes.ico_ani_entrance_10 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_TURN;
			}
			else if( viewId == IdRes.ico_ani_entrance_12 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
			}
			else if( viewId == IdRes.ico_ani_entrance_13 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
			}

			else if( viewId == IdRes.ico_ani_emphasis_01 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PULSE;
			}
			else if( viewId == IdRes.ico_ani_emphasis_03 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TEETER;
			}
			else if( viewId == IdRes.ico_ani_emphasis_06 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DESATURATE;
			}
			else if( viewId == IdRes.ico_ani_emphasis_07 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DARKEN;
			}
			else if( viewId == IdRes.ico_ani_emphasis_08 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LIGHTEN;
			}
			else if( viewId == IdRes.ico_ani_emphasis_11 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COMPLEMENTARY_COLOR;
			}

			else if( viewId == IdRes.ico_ani_exit_01 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DISAPPEAR;
			}
			else if( viewId == IdRes.ico_ani_exit_02 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE;
			}
			else if( viewId == IdRes.ico_ani_exit_10 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.SHRINK_TURN;
			}
			else if( viewId == IdRes.ico_ani_exit_12 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
			}
			else if( viewId == IdRes.ico_ani_exit_13 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
			}

			else if( viewId == IdRes.ico_ani_route_01 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINEDOWN;
			}
			else if( viewId == IdRes.ico_ani_route_02 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OVALDOWN;
			}
			else if( viewId == IdRes.ico_ani_route_03 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATEDOWN;
			}
			else if( viewId == IdRes.ico_ani_route_04 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BUZZSAW;
			}
			else if( viewId == IdRes.ico_ani_route_05 ) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.REPEATHORIZONTALFIGU;
			}
			else {
				applyAnimation(view.getId(), true);
			}
		}
		else {

			// Basic-mode counterpart. It has no route cases, so route ids reach applyAnimation,
			// which matches none of them.
			if( viewId == IdRes.ico_ani_entrance_01 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = SlideAPI.ANIMATION_TYPE.APPEAR;
			}
			else if( viewId == IdRes.ico_ani_entrance_02 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = SlideAPI.ANIMATION_TYPE.FADE;
			}
			else if( viewId == IdRes.ico_ani_entrance_10 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = SlideAPI.ANIMATION_TYPE.GROW_TURN;
			}
			else if( viewId == IdRes.ico_ani_entrance_12 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = SlideAPI.ANIMATION_TYPE.ROTATE;
			}
			else if( viewId == IdRes.ico_ani_entrance_13 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = SlideAPI.ANIMATION_TYPE.BOUNCE;
			}

			else if( viewId == IdRes.ico_ani_emphasis_01 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = SlideAPI.ANIMATION_TYPE.PULSE;
			}
			else if( viewId == IdRes.ico_ani_emphasis_03 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = SlideAPI.ANIMATION_TYPE.TEETER;
			}
			else if( viewId == IdRes.ico_ani_emphasis_06 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = SlideAPI.ANIMATION_TYPE.DESATURATE;
			}
			else if( viewId == IdRes.ico_ani_emphasis_07 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = SlideAPI.ANIMATION_TYPE.DARKEN;
			}
			else if( viewId == IdRes.ico_ani_emphasis_08 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = SlideAPI.ANIMATION_TYPE.LIGHTEN;
			}
			else if( viewId == IdRes.ico_ani_emphasis_11 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = SlideAPI.ANIMATION_TYPE.COMPLEMENTARY_COLOR;
			}

			else if( viewId == IdRes.ico_ani_exit_01 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				animationType = SlideAPI.ANIMATION_TYPE.DISAPPEAR;
			}
			else if( viewId == IdRes.ico_ani_exit_02 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				animationType = SlideAPI.ANIMATION_TYPE.FADE;
			}
			else if( viewId == IdRes.ico_ani_exit_10 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				animationType = SlideAPI.ANIMATION_TYPE.SHRINK_TURN;
			}
			else if( viewId == IdRes.ico_ani_exit_12 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				animationType = SlideAPI.ANIMATION_TYPE.ROTATE;
			}
			else if( viewId == IdRes.ico_ani_exit_13 ) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				animationType = SlideAPI.ANIMATION_TYPE.BOUNCE;
			}

			else {
				applyAnimation(view.getId(), true);
			}
		}

		// The apply button stays disabled after an effect tap until an option tap, a trigger tap
		// or message 9 enables it again.
		actionBarHelper.executeCommand( ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE );

		applyAnimationSettings();
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The running effect is stopped and the preview swapped out before the layout is rebuilt,
        // and any number-input popup is closed.
        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        OnPptSlideShowEffectEnd(0);
        CommonNumberInputPopupWindow.dismissPopup();
        super.onConfigurationChanged(newConfig);
        // From API 26 the whole screen is rebuilt here: layout and views, engine listener,
        // playMode, render settings, selection state and loop settings. A replay is scheduled
        // after 500 ms, either showing the plain surface when nothing is chosen or pushing the
        // selection through message 8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            applyLayoutForOrientation();

            engine = EvInterface.getInterface();
            EvInterface.getInterface().ISetEngineListener(null, this, null);
            this.playMode = engine.IGetConfig().nCurPage;

            resizeRenderSurface();
            refreshViews();

            if (SlideAPI.getInstance().toggleSlideShowLoop(true)) {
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
        // showPreview is read before applyLayoutForOrientation because initializeViews reads it to
        // choose the action bar type.
        super.onCreate(savedInstanceState);
        this.showPreview = getIntent().getBooleanExtra("CREATE_MODE", true);
        applyLayoutForOrientation();

        engine = EvInterface.getInterface();
        EvInterface.getInterface().ISetEngineListener(null, this, null);
        // The current page from the engine configuration becomes playMode for play commands and
        // the result.
        this.playMode = engine.IGetConfig().nCurPage;

        Intent intent = getIntent();
        this.showPreview = intent.getBooleanExtra("CREATE_MODE", true);
        // Edit mode loads the existing animation's slot and shows the timing section.
        if (!showPreview) {
            this.animationIndex = intent.getIntExtra("ANIMATION_INDEX", 1);
            findViewById(IdRes.ani_timing_layout).setVisibility(View.VISIBLE);
        }

        resizeRenderSurface();

        // Edit mode restores the selection from the loaded animation and pushes it to slot 0 after
        // 500 ms. Create mode starts on the entrance tab with a click trigger.
        if (!showPreview) {
            loadAnimationInfo();
            refreshViews();
            this.uiHandler.sendEmptyMessageDelayed(8, 500L);
        } else {
            selectEffectTab();
            selectClickTrigger();
        }

        // When toggleSlideShowLoop(true) returns true, the slide show settings are reset to zeros
        // with a start delay of 2 and looping on.
        if (SlideAPI.getInstance().toggleSlideShowLoop(true)) {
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
        // The whole view tree is released through the root of a bound button. If views were never
        // bound, this step is skipped.
        if (appearButton != null) {
            DisplayUtil.releaseViewTree(appearButton.getRootView());
        }

        super.onDestroy();
    }

    /**
     * Engine draw callback. Nothing happens before onPlayStart. After it, GL rendering resumes,
     * and the GL surface draws when it is the visible one; otherwise the plain surface redraws.
     */
    @Override
    public void onDrawBitmap(int left, int top, int right, int bottom, int[] buffer) {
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
        // Returning to the activity stops any effect. Then the plain surface is handled, the plain
        // surface is shown when nothing is chosen, or the preview plays again with the current
        // selection.
        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
        if (this.slideShowSurface.getVisibility() == View.VISIBLE) {
            setPreviewVisible(false);
        } else if ((MediaUtils.FeatureFlags.isPreviewEnabled() &&
                extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE) ||
                (!MediaUtils.FeatureFlags.isPreviewEnabled() &&
                animationType == SlideAPI.ANIMATION_TYPE.NONE)) {
            this.uiHandler.sendEmptyMessageDelayed(3, 500L);
        } else {
            this.slideShowGLSurface.renderer.requestPlayCommand(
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
        // Restores the ordinals saved in onSaveInstanceState. They must be valid for the enums, or
        // values()[...] throws.
        int selectedTab = savedInstanceState.getInt("CURRENT_TAB", 0);

        if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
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

        this.appealTab.setSelected(false);
        this.emphasisTab.setSelected(false);
        this.exitTab.setSelected(false);
        this.routeTab.setSelected(false);

        this.appealLayout.setVisibility(View.GONE);
        this.emphasisLayout.setVisibility(View.GONE);
        this.exitLayout.setVisibility(View.GONE);
        this.routeLayout.setVisibility(View.GONE);

        // The saved tab code (1 emphasis, 3 exit, 5 path, otherwise entrance) is compared with the
        // restored class ordinal. When they differ, only that tab is shown. When they are equal,
        // refreshViews rebuilds the whole selection.
        if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
            if (selectedTab != extPresetClassType.ordinal()) {
                if (selectedTab == 1) {
                    this.emphasisTab.setSelected(true);
                    this.emphasisLayout.setVisibility(View.VISIBLE);
                } else if (selectedTab == 3) {
                    this.exitTab.setSelected(true);
                    this.exitLayout.setVisibility(View.VISIBLE);
                } else if (selectedTab == 5) {
                    this.routeTab.setSelected(true);
                    this.routeLayout.setVisibility(View.VISIBLE);
                } else {
                    this.appealTab.setSelected(true);
                    this.appealLayout.setVisibility(View.VISIBLE);
                }
            } else {
                this.refreshViews();
            }
        } else if (selectedTab != presetType.ordinal()) {
            if (selectedTab == 1) {
                this.emphasisTab.setSelected(true);
                this.emphasisLayout.setVisibility(View.VISIBLE);
            } else if (selectedTab == 3) {
                this.exitTab.setSelected(true);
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
        // Registers the activity with ISetListener on every resume, while onCreate uses
        // ISetEngineListener.
        EvInterface.getInterface().ISetListener(null, this, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Tab codes are 1 for emphasis, 3 for exit, 5 for path and 4 for entrance. Both branches
        // use the same codes and differ only in which preset fields they save.
        int selectedTab;

        if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
            if (this.emphasisTab.isSelected()) {
                selectedTab = 1;
            } else if (this.exitTab.isSelected()) {
                selectedTab = 3;
            } else if (this.routeTab.isSelected()) {
                selectedTab = 5;
            } else {
                selectedTab = 4;
            }

            outState.putInt("CURRENT_TAB", selectedTab);
            outState.putInt("CURRENT_PRESET_TYPE", extPresetClassType.ordinal());
            outState.putInt("CURRENT_ANIMATION_TYPE", extPresetIdType.ordinal());
            outState.putInt("CURRENT_TRIGGER_TYPE", triggerType.ordinal());
        } else {
            if (this.emphasisTab.isSelected()) {
                selectedTab = 1;
            } else if (this.exitTab.isSelected()) {
                selectedTab = 3;
            } else if (this.routeTab.isSelected()) {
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

    /**
     * Tab tap handler. It stops the effect and hides every group, tab and option panel, then shows
     * the tapped group. The option panel comes back only if the current effect belongs to that
     * group, and the path tab never shows it.
     */
    public void onTabclick(View view) {
        SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);

        this.appealLayout.setVisibility(View.GONE);
        this.emphasisLayout.setVisibility(View.GONE);
        this.exitLayout.setVisibility(View.GONE);
        this.routeLayout.setVisibility(View.GONE);

        this.appealTab.setSelected(false);
        this.emphasisTab.setSelected(false);
        this.exitTab.setSelected(false);
        this.routeTab.setSelected(false);

        setDetailVisible(false);

        int viewId = view.getId();

        // Extended mode compares the tab with extPresetClassType. Basic mode compares it with
        // presetType and has no path tab case.
        if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
            if (viewId == IdRes.slide_animation_appeal) {
                this.appealLayout.setVisibility(View.VISIBLE);
                this.appealTab.setSelected(true);
                if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE) {
                    setDetailVisible(true);
                }
            } else if (viewId == IdRes.slide_animation_emphasis) {
                this.emphasisLayout.setVisibility(View.VISIBLE);
                this.emphasisTab.setSelected(true);
                if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS) {
                    setDetailVisible(true);
                }
            } else if (viewId == IdRes.slide_animation_exit) {
                this.exitLayout.setVisibility(View.VISIBLE);
                this.exitTab.setSelected(true);
                if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {
                    setDetailVisible(true);
                }
            } else if (viewId == IdRes.slide_animation_route) {
                this.routeLayout.setVisibility(View.VISIBLE);
                this.routeTab.setSelected(true);
            }
        } else if (viewId == IdRes.slide_animation_appeal) {
            this.appealLayout.setVisibility(View.VISIBLE);
            this.appealTab.setSelected(true);
            if (this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE) {
                setDetailVisible(true);
            }
        } else if (viewId == IdRes.slide_animation_emphasis) {
            this.emphasisLayout.setVisibility(View.VISIBLE);
            this.emphasisTab.setSelected(true);
            if (this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS) {
                setDetailVisible(true);
            }
        } else if (viewId == IdRes.slide_animation_exit) {
            this.exitLayout.setVisibility(View.VISIBLE);
            this.exitTab.setSelected(true);
            if (this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT) {
                setDetailVisible(true);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // The local copy is taken so the null check and the call see the same reference.
            EvInterface engine = this.engine;
            if (engine != null) {
                engine.ISetListener(null, this, null);
            }
        }
    }

    /**
     * Apply action from the action bar. It stops any preview, marks the activity as closing, packs
     * the selection into an int array under animation_effect, returns OK and closes.
     */
    @Override
    public void onAction(int actionId) {
        if (this.slideShowGLSurface.getVisibility() == View.VISIBLE) {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
            setPreviewVisible(false);
        }

        this.finishRequested = true;

        Intent resultIntent = new Intent();
        if (this.showPreview) {
            if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
                // Extended layout, 12 ints: playMode, class, id, sub type, trigger, delay, amount,
                // color, transparency, start scale, end scale, rotation. Enum fields are sent as
                // ordinals, so the receiver must use the same enum order.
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
                // Basic layout, 15 ints: playMode, type, direction, shape, spokes, vanishing
                // point, preset, trigger, delay, amount, color, transparency, start scale, end
                // scale, rotation.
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
                // Edit mode uses the same two layouts but starts with animationIndex, so the
                // receiver knows which animation to replace.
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

        // The result is set before saveAndClose, because finish() delivers the result set at that
        // point.
        setResult(Activity.RESULT_OK, resultIntent);
        saveAndClose();
    }

    /**
     * The PptEditorListener callbacks from here on do nothing, and the bitmap getters return null.
     * The preview, effect-end and timer callbacks above are the ones that act.
     */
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
     * An empty page list, length 0, consistent with the count below.
     */
    @Override
    public int[] GetPageList() {
        return new int[0];
    }

    @Override
    public int GetPageListCount() {
        return 0;
    }

    /**
     * A scrollable popup built in code: a root LinearLayout holds a ScrollView, which holds a
     * vertical contentLayout. The click listener in initializeViews walks the children of
     * contentLayout.
     */
    public class EffectPopup extends PopupWindow {
        private Activity activity;
        /**
         * layoutId is not used. The popover background goes on the scroll view, and the window's
         * own background is cleared.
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
            // Called after scrollView is created, because it sets the scroll view's background.
            applyPopoverBackground(layoutId);
            this.contentLayout.setOrientation(LinearLayout.VERTICAL);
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

            // A touch outside the popup dismisses it. The listener returns false, so the touch is
            // not consumed here.
            this.rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        EffectPopup.this.dismiss();
                    }

                    return false;
                }
            });

            // Outside touches reach the listener as ACTION_OUTSIDE. A non-focusable PopupWindow
            // takes no key focus, so key events such as back go to the activity.
            setOutsideTouchable(true);
            setFocusable(false);
        }
    }
}
