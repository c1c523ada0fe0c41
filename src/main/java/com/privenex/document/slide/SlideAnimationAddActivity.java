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

/**
 * Screen for adding a slide animation. It listens for radio choices, engine draw and PPT editor
 * callbacks, and action bar events. Choices are held in the SlideAPI enum fields below until they
 * are applied.
 */
public class SlideAnimationAddActivity extends ToolbarActivity implements RadioGroup.OnCheckedChangeListener,
        EvListener.EngineDrawListener, EvListener.PptEditorListener, EvConstants.EV_SLIDESHOW_PLAY_TYPE,
        ActionBarView.ActionBarListener {

    // Default trigger type
    interface AnimationDefaults {
        /**
         * Keep this equal to the initial value of triggerType; both start as WITHEFFECT.
         */
        SlideAPI.ANIMATION_TRIGGER_TYPE DEFAULT_TRIGGER = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
    }

    /**
     * Effect icons grouped by family in a fixed order: fly 8, fly 2, fly 4, split, shape, wheel,
     * random bars, zoom, rotate, scale, opacity, sequence. That is 49 entries. A position here is
     * also the slot in optionButtons, so reordering moves buttons. For example, split_01 sits at
     * 8+2+4 = 14.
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
     * 12 sub-option icons. The rotate and scale ones also appear in aniOptionIcons, so the same
     * resource has a different index in each array.
     */
    static final int[] rotateScaleIcons = {
            IdRes.ico_ani_option_shape_03, IdRes.ico_ani_option_shape_04, IdRes.ico_ani_option_shape_05, IdRes.ico_ani_option_shape_06,
            IdRes.ico_ani_option_rotate_03, IdRes.ico_ani_option_rotate_04, IdRes.ico_ani_option_rotate_05, IdRes.ico_ani_option_rotate_06,
            IdRes.ico_ani_option_scale_04, IdRes.ico_ani_option_scale_05, IdRes.ico_ani_option_scale_06, IdRes.ico_ani_option_scale_07
    };

    protected LinearLayout contentLayout;
    private OptionPopupWindow optionPopup;
    private int playMode = 1;
    private EvInterface engine	= null;		// evengine과의 인터페이스
    private boolean isFirstShow = true;
    private int selectedIndex = 0;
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
    private ImageButton selectedAnimationButton  = null;
    private ImageButton selectedOptionButton     = null;
    private ImageButton selectedSubOptionButton  = null;

    /**
     * One button per icon, index-aligned with aniOptionIcons; adding an icon grows this array
     * automatically.
     */
    private ImageButton[] optionButtons       = new ImageButton[aniOptionIcons.length];
    /**
     * Index-aligned with rotateScaleIcons in the same way.
     */
    private ImageButton[] subOptionButtons    = new ImageButton[rotateScaleIcons.length];

    private LinearLayout appealLayout = null;
    private LinearLayout emphasisLayout = null;
    private LinearLayout exitLayout = null;
    private LinearLayout durationLayout = null;
    private Button appealTab = null;
    private Button emphasisButton2 = null;
    private Button cancelButton = null;
    private Button applyButton = null;

    /**
     * Only two effect layouts are held.
     */
    private LinearLayout[] effectLayouts = new LinearLayout[2];
    private LinearLayout detailLayout    = null;
    private TextView titleText = null;
    private TextView descriptionText = null;
    private LinearLayout layout2         = null;
    private LinearLayout layout3         = null;

    private LinearLayout effectLayout    = null;
    private LinearLayout bottomLayout    = null;

	private LinearLayout horizontalInLayout  = null;
	private LinearLayout circleLayout  = null;
	private LinearLayout durationLayout2  = null;
	private LinearLayout delayLayout  = null;
	private LinearLayout durationLayout3  = null;
    private LinearLayout rotateLayout    = null;

    private LinearLayout scaleLayout     = null;
    private LinearLayout colorPanel      = null;
    private SlideAnimationAddColorPalette colorPalette = null;

	private RadioGroup directionGroup = null;
	private RadioButton checkedRadioButton = null;

	private RadioButton toRadio = null;

    private RadioButton afterPreviousRadio = null;

    private SlideAPI.ANIMATION_TYPE               animationType  = SlideAPI.ANIMATION_TYPE.NONE;
    private SlideAPI.ANIMATION_DIRECTION_TYPE     directionType  = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
    private SlideAPI.ANIMATION_SHAPE_TYPE         shapeType      = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
    private SlideAPI.ANIMATION_SPOKES_TYPE        spokesType     = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
    private SlideAPI.ANIMATION_VANISHING_POINT_TYPE vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
    private SlideAPI.ANIMATION_PRESET_TYPE        presetType     = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType      = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
    private SlideAPI.ANIMATION_TRIGGER_TYPE       triggerType    = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
    private int             optionGroup	= 0;
    private int             delayValue = 0;
    private int             amount     = 0;
    private int             colorValue = 0;

    private SlideAPI.ANIMATION_TRANSPARENT_TYPE   transparentType   = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
    private SlideAPI.ANIMATION_SCALE_TYPE         scaleType         = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    private SlideAPI.ANIMATION_SCALE_TYPE         scaleDirectionType= SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    private SlideAPI.ANIMATION_ROTATE_TYPE        rotateType        = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;

    private boolean finishRequested = false;

    protected SlideShowSurfaceView slideShowSurface = null;

    protected SlideShowGLSurfaceView slideShowGLSurfaceView = null;

    private boolean isFirstLoad = true;
    private boolean engineReady = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so these
     * cases run there. Codes: 1 and 2 hide and show the preview, 3 shows the software surface, 4
     * starts GL playback, 8 applies the chosen settings, and 9 enables the action bar buttons. Any
     * other code is dropped silently.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {

                case 1:
                    setPreviewVisible(false);
                    break;
                case 2:
                    setPreviewVisible(true);
                    break;

                case 3:
                    slideShowSurface.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    // Play command and visibility change come before requestRender, so the redraw
                    // is requested after both. playMode is passed here and also becomes pageCount
                    // in onPlayStart.
                    slideShowGLSurfaceView.renderer.requestPlayCommand(2, playMode);
                    setPreviewVisible(true);
                    slideShowGLSurfaceView.requestRender();
                    break;

                case 8:
                    applyAnimationSettings();
                    break;

                case 9:
                    actionBarHelper.executeCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
                    break;
            }
        }
    };

    private SlideShowGLSurfaceView.GLSurfaceListener glSurfaceListener = new SlideShowGLSurfaceView.GLSurfaceListener() {

        @Override
        public void onSurfaceCreated(final int nWidth, final int nHeight) {
            // The engine gets the surface size before the slide show starts at that same size. The
            // software surface does this in onSurfaceResized instead.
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

    private Rect slideAreaRect = null;


    // GlRenderer Command 실행 이후 경우에 따라서 처리
    private SlideShowRenderer.RendererListener glRenderListener = new SlideShowRenderer.RendererListener() {

        @Override
        public void onSlideTick() {
            // Called on every tick, so animation state does not carry over between ticks.
            SlideAPI.getInstance().clearAnimations();
        }

        @Override
        public void onPlayStart(int nPage, int nMaxPage) {
            // Set before the settings below are pushed; it marks that the renderer has reached
            // playback.
            engineReady = true;

            SlideAPI.SlideShowSettings setting = SlideAPI.getInstance().getSlideShowSettings();
            setting.startPage = nPage;
            setting.endPage = nMaxPage;
            // With the default playMode of 1, one page is played. No repeats, no timeout, a start
            // delay of 2, and looping is on, so the preview keeps cycling.
            setting.pageCount = playMode;
            setting.repeatCount = 0;
            setting.timeout = 0;
            setting.startDelay = 2;
            setting.loopEnabled = true;
            SlideAPI.getInstance().applySlideShowSettings(setting);

            // The slide area is read only on the first play start. Later plays reuse it even if
            // the surface size changes.
            if ( slideAreaRect == null )
            {
                slideAreaRect = new Rect();
                engine.IGetSlideAreaForSlideShow(slideAreaRect);
            }
        }

        @Override
        public void onPlayStep(int state, int iPage) {
            // Only state 2 is acted on.
            if ( state == 2) {
                // Once finishing has been requested, no timing is set and nothing is posted to the
                // UI handler.
                if ( finishRequested )
                {
                    return;
                }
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
            // The message code is not checked; any message starts a preview.
            playPreview();
        }
    };

    private void hideOptionPanels() {
        // Both panels are hidden together, so showing one later starts from a cleared state.
        detailLayout.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);

        // No animation button may have been chosen yet.
        if (selectedAnimationButton != null) {
            selectedAnimationButton.setSelected(false);
        }
    }

    /**
     * Searches only rotateScaleIcons. An icon that is not found gives 0, which cannot be told
     * apart from a match on the first entry. For example, rotate_03 gives 4 here.
     */
    private int indexOfTransitionIcon(int iconRes) {
        for (int i = 0; i < rotateScaleIcons.length; ++i) {
            if (rotateScaleIcons[i] == iconRes) return i;
        }
        return 0;
    }

    /**
     * Searches only aniOptionIcons. A miss also gives 0, the first fly icon. For example,
     * rotate_03 gives 31 here (29 entries before the rotate group, plus 2).
     */
    private int indexOfAnimationIcon(int iconRes) {
        for (int i = 0; i < aniOptionIcons.length; ++i) {
            if (aniOptionIcons[i] == iconRes) return i;
        }
        return 0;
    }

}
