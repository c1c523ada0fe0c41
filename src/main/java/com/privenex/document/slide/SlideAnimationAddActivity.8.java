package com.privenex.document.slide;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.config.AppConfig;
import app.ui.ToolbarActivity;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine$ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine$ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;

/**
 * Screen for adding or editing a slide animation. It builds the action bar, effect buttons, option
 * popup, color palette and preview surfaces, and receives engine and action bar callbacks.
 */
public class SlideAnimationAddActivity extends ToolbarActivity
implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, ActionBarView.ActionBarListener
{
	protected LinearLayout contentLayout;

	private OptionPopupWindow animationPopup;


	/**
	 * Interface fields are implicitly public, static and final, so this acts as a constant holder.
	 */
	interface AnimationDefaults {				//애니메이션의 기본값
		SlideAPI.ANIMATION_TRIGGER_TYPE  defaultTrigger   = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;		//기본 시작 type : WITHEFFECT
	}

	private EvInterface engine							= null;

	private boolean showPreview							= true;
	private ImageButton appearButton					= null;
	private ImageButton effectButton					= null;
	private ImageButton exitButton						= null;
	private ImageButton emphasisButton					= null;
	private ImageButton breaksInButton					= null;
	private ImageButton presetButton					= null;

	private ImageButton directionButton					= null;
	private ImageButton shapeButton						= null;
	private ImageButton randomBarsInButton				= null;
	private ImageButton growTurnButton					= null;
	private ImageButton spiralInButton					= null;
	private ImageButton rotateButton					= null;
	private ImageButton bounceInButton					= null;

	private ImageButton pulseButton						= null;
	private ImageButton colorPulseButton				= null;
	private ImageButton splitButton						= null;
	private ImageButton randomBarButton					= null;
	private ImageButton growShrinkButton				= null;
	private ImageButton desaturateButton				= null;
	private ImageButton darkenButton					= null;
	private ImageButton blindsButton					= null;
	private ImageButton checkerButton					= null;
	private ImageButton dissolveButton					= null;
	private ImageButton complementaryColorButton		= null;
	private ImageButton growButton						= null;
	private ImageButton fillColorButton					= null;

	private ImageButton disappearButton					= null;
	private ImageButton fadeOutButton					= null;
	private ImageButton flyOutButton					= null;
	private ImageButton floatOutButton					= null;
	private ImageButton breaksOutButton					= null;
	private ImageButton fadeOutButton2					= null;
	private ImageButton chartButton						= null;
	private ImageButton cubeButton						= null;
	private ImageButton diamondButton					= null;
	private ImageButton plusButton						= null;
	private ImageButton pinwheelButton					= null;
	private ImageButton randomEffectButton				= null;
	private ImageButton bounceOutButton					= null;

	private ImageButton grainButton						= null;
	private ImageButton ovalDownButton					= null;
	private ImageButton rotateDownButton				= null;
	private ImageButton buzzsawButton					= null;
	private ImageButton ellipseButton					= null;

	/**
	 * Sized from the icon id arrays, and filled in the same order by the loops in initializeViews,
	 * so an index here matches an index there.
	 */
	private ImageButton optionButtons[]					= new ImageButton[aniOptionIcons.length];
	private ImageButton subOptionButtons[]				= new ImageButton[rotateScaleIcons.length];

	private LinearLayout appealLayout					= null;
	private LinearLayout emphasisLayout					= null;
	private LinearLayout exitLayout						= null;
	private LinearLayout durationLayout					= null;

	private Button appealTab							= null;
	private Button emphasisButton2						= null;
	private Button cancelButton							= null;
	private Button applyButton							= null;

	private LinearLayout detailLayout					= null;
	private TextView titleText							= null;
	private TextView descriptionText					= null;

	private LinearLayout directionPanel				= null;
	private LinearLayout effectLayout					= null;
	private LinearLayout bottomLayout					= null;
	private LinearLayout horizontalInLayout			= null;
	private LinearLayout circleLayout					= null;
	private LinearLayout durationLayout2				= null;
	private LinearLayout delayLayout					= null;
	private LinearLayout durationLayout3				= null;
	private LinearLayout rotateLayout					= null;
	private LinearLayout scaleLayout					= null;
	private LinearLayout previewLayout					= null;

	private LinearLayout colorPanel						= null;
	private SlideAnimationAddColorPalette colorPalette	= null;

	private RadioGroup directionGroup					= null;
	private RadioButton checkedRadioButton				= null;
	private RadioButton toRadio							= null;
	private RadioButton afterPreviousRadio				= null;

	/**
	 * All option types start at NONE and stay there until the user picks one from the popup.
	 */
	private SlideAPI.ANIMATION_DIRECTION_TYPE directionType		= SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
	private SlideAPI.ANIMATION_SHAPE_TYPE shapeType 				= SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
	private SlideAPI.ANIMATION_SPOKES_TYPE spokesType			= SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
	private SlideAPI.ANIMATION_VANISHING_POINT_TYPE vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

	/**
	 * 0 means no option category is waiting for a popup pick. Values 1 to 4 choose which field the
	 * next popup click writes.
	 */
	private int optionIndex												= 0;
	/**
	 * Stays 0 until the color palette reports a color through its change handler.
	 */
	private int colorValue												= 0;
	protected SlideShowSurfaceView slideShowSurface						= null;
	protected SlideShowGLSurfaceView slideShowGLSurface					= null;

	private SlideShowSurfaceView.SurfaceListener surfaceListener = new SlideShowSurfaceView.SurfaceListener()
	{
		@Override
		public void onWindowFocused()										{}

		@Override
		public void onSurfaceCreated(int width, int height)			{}

		// Only a resize is passed on to the engine, with the new width and height. Creation and
		// focus changes are ignored.
		@Override
		public void onSurfaceResized(int width, int height)
		{
			engine.IChangeScreen(1, width, height, 0);
		}
	};

	private View.OnClickListener clickListener = null;

	/**
	 * Uses findViewById throughout, so it must run after the content view is set. The click
	 * listener must exist before the popup is built, because the popup receives it.
	 */
	protected void initializeViews()																	//초기화 함수
	{
		ActionBarDefine$ActionBarType type = ActionBarDefine$ActionBarType.SLIDE_ANIMATION_ADD;
		// Without a preview the edit form of the action bar is shown instead of the add form.
		if(!showPreview)
			type = ActionBarDefine$ActionBarType.SLIDE_ANIMATION_EDIT;

		actionBarHelper = new DocumentActionBar3(this, this, type, GUIStyleInfo.StyleType.eSlide);					//처음 설정한 타입에 따라서 actionBar 형태를 부름
		actionBarHelper.showBar();
		actionBarHelper.executeCommand(ActionBarDefine$ActionBarCmd.SET_BTN_DISABLE); //바로 적용버튼 비활성화를 시켜준다.

		// Stores the option picked in the popup for the current option index
		clickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clear the selection on every popup option first, so only the clicked one stays
				// selected afterwards.
				for(int i = 0; i < animationPopup.optionLayout.getChildCount(); i++)
					animationPopup.optionLayout.getChildAt(i).setSelected(false);

				// The feature flag decides which set of fields a pick writes: the extended preset
				// id/sub type pair, or the direction, shape, spokes and vanishing point fields.
				if (AppConfig.FeatureFlags.isPreviewEnabled())
				{
					switch(optionIndex)
					{
					// The clicked view's id is used directly as an enum ordinal, so every option
					// view in the popup must carry an id inside the range of the enum written for
					// the current option index. An id outside that range throws when indexing
					// values().
					case 1:	extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];											break;
					// Option index 2 mixes two enums. Ids equal to the IN or OUT ordinal set the
					// sub type, and any other id is read as a preset id. A preset id whose ordinal
					// equals IN or OUT can therefore never be chosen here.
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
					// Same split as the preview branch. IN and OUT ordinals set the direction, and
					// any other id is read as a shape.
					case 2:	if(v.getId() == SlideAPI.ANIMATION_DIRECTION_TYPE.IN.ordinal() || v.getId() == SlideAPI.ANIMATION_DIRECTION_TYPE.OUT.ordinal())				directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[v.getId()];
					else shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.values()[v.getId()];													break;
					case 3:	spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.values()[v.getId()];														break;
					case 4:	vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[v.getId()];									break;
					}
				}

				v.setSelected(true);
				// Resetting to 0 means a later click does nothing until a new option category is
				// chosen, because neither switch has a case 0.
				optionIndex = 0;
				animationPopup.dismiss();
			}
		};


		contentLayout = (LinearLayout)findViewById(R.id.root_view);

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
		durationLayout = (LinearLayout)findViewById(R.id.slide_animation_route_layout);

		appealTab = (Button)findViewById(R.id.slide_animation_appeal);
		emphasisButton2 = (Button)findViewById(R.id.slide_animation_emphasis);
		cancelButton = (Button)findViewById(R.id.slide_animation_exit);
		applyButton = (Button)findViewById(R.id.slide_animation_route);

		colorPanel = (LinearLayout)findViewById(R.id.ico_ani_option_colorpicker_layout);
		colorPalette = (SlideAnimationAddColorPalette)findViewById(R.id.slide_animation_color_palette);
		colorPalette.setCommonInterface(this);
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
		titleText = (TextView)findViewById(R.id.ico_slide_animation_option_direction_txt);
		descriptionText  = (TextView)findViewById(R.id.ico_slide_animation_option_diagram_txt);
		checkedRadioButton = (RadioButton)findViewById(R.id.slide_ani_effec1);
		toRadio = (RadioButton)findViewById(R.id.slide_ani_effec2);
		afterPreviousRadio = (RadioButton)findViewById(R.id.slide_ani_effec3);
		directionGroup = (RadioGroup)findViewById(R.id.slide_ani_group);
		// Checked changes in the radio group are delivered to this activity's
		// OnCheckedChangeListener.
		directionGroup.setOnCheckedChangeListener(this);

		for(int i = 0; i < aniOptionIcons.length; i++)
			optionButtons[i] = (ImageButton)findViewById(aniOptionIcons[i]);

		for(int i = 0; i < rotateScaleIcons.length; i++)
			subOptionButtons[i] = (ImageButton)findViewById(rotateScaleIcons[i]);

		// On a color change: read the color, stop the running slide effect, and keep the palette
		// disabled while the settings are reapplied. Returning true marks the message as handled.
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
		// The palette starts at white. This runs after the change handler is registered.
		colorPalette.setColor(Color.WHITE);

		// Built here because the click listener created above must already be assigned.
		animationPopup = new OptionPopupWindow(SlideAnimationAddActivity.this, 0, clickListener);

		slideShowGLSurface = (SlideShowGLSurfaceView)findViewById(R.id.slide_preview_gl_image);
		slideShowSurface = (SlideShowSurfaceView)findViewById(R.id.slide_preview_image);
		// Media-overlay Z order places this surface above other surface views in the window, such
		// as the GL preview. It starts hidden.
		slideShowSurface.setZOrderMediaOverlay(true);
		slideShowSurface.setVisibility(View.INVISIBLE);
		slideShowGLSurface.setSlideShowSurfaceViewListener(glSurfaceListener);
		slideShowSurface.setSlideShowSurfaceViewListener(surfaceListener);
		slideShowGLSurface.renderer.setListener(glRenderListener);
	}
}
