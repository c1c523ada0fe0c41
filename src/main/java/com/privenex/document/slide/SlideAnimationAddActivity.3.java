package com.privenex.document.slide;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import app.fileutil.MediaUtils;
import app.ui.ToolbarActivity;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_PRESET_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_ROTATE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SCALE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRANSPARENT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRIGGER_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.AnimationInfo;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;

public class SlideAnimationAddActivity extends ToolbarActivity implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener,
	   EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, ActionBarView.ActionBarListener
{
	private int			playMode = 1;
	private int			animationIndex = 0;
	private ImageButton	effectButton = null;
	private ImageButton	selectedAnimationButton = null;
	private ImageButton selectedOptionButton = null;
	private ImageButton selectedSubOptionButton = null;
	/**
	 * One slot per entry in rotateScaleIcons. The length is fixed when the activity is built, and
	 * each slot starts null.
	 */
	private ImageButton[] subOptionButtons = new ImageButton[SlideAnimationAddActivity.rotateScaleIcons.length];
	private LinearLayout appealLayout = null;
	private LinearLayout emphasisLayout = null;
	private LinearLayout exitLayout = null;
	private LinearLayout durationLayout = null;

	private Button appealTab = null;
	private Button emphasisButton2 = null;
	private Button cancelButton = null;
	private Button applyButton = null;

	/**
	 * Slot 0 holds the first option layout, which picks the default option values.
	 */
	private LinearLayout[] effectLayouts = new LinearLayout[2];
	private LinearLayout detailLayout = null;
	private TextView titleText = null;
	private TextView descriptionText = null;
	private LinearLayout directionPanel = null;
	private LinearLayout effectLayout = null;
	private LinearLayout bottomLayout = null;
	private LinearLayout horizontalInLayout = null;
	private LinearLayout circleLayout = null;
	private LinearLayout durationLayout2 = null;
	private LinearLayout delayLayout = null;
	private LinearLayout durationLayout3 = null;

	private LinearLayout rotateLayout = null;
	private LinearLayout scaleLayout = null;
	private LinearLayout previewLayout = null;
	private SlideAnimationAddColorPalette colorPalette = null;

	private RadioButton checkedRadioButton = null;

	private ANIMATION_TYPE animationType = ANIMATION_TYPE.NONE;
	private ANIMATION_DIRECTION_TYPE directionType = ANIMATION_DIRECTION_TYPE.NONE;
	private ANIMATION_SHAPE_TYPE shapeType = ANIMATION_SHAPE_TYPE.NONE;
	private ANIMATION_SPOKES_TYPE spokesType = ANIMATION_SPOKES_TYPE.NONE;
	private ANIMATION_VANISHING_POINT_TYPE vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.NONE;
	private ANIMATION_PRESET_TYPE presetType = ANIMATION_PRESET_TYPE.NONE;
	private ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	private ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	private ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	/**
	 * Stays WITHEFFECT until loaded from the engine or changed by selectClickTrigger.
	 */
	private ANIMATION_TRIGGER_TYPE triggerType = ANIMATION_TRIGGER_TYPE.WITHEFFECT;

	private int delayValue = 0;
	private int amount = 0;
	private int colorValue = 0;

	private ANIMATION_TRANSPARENT_TYPE transparentType = ANIMATION_TRANSPARENT_TYPE.NONE;

	private ANIMATION_SCALE_TYPE scaleType = ANIMATION_SCALE_TYPE.NONE;
	private ANIMATION_SCALE_TYPE scaleDirectionType = ANIMATION_SCALE_TYPE.NONE;
	private ANIMATION_ROTATE_TYPE rotateType = ANIMATION_ROTATE_TYPE.NONE;

	protected SlideShowSurfaceView slideShowSurface = null;
	protected SlideShowGLSurfaceView slideShowGLSurface = null;

	/**
	 * Overwrites every option field with the engine's animation at animationIndex, which starts at
	 * 0. Call this before reading the fields, or they keep their NONE defaults.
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
	 * True for any button not in this list. selectedAnimationButton must be set before calling, or
	 * getId() throws.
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
	 * True only for these four buttons, across entrance, emphasis and exit.
	 */
	private boolean isSpecialEffectButton() {
		return (selectedAnimationButton.getId() == IdRes.ico_ani_entrance_07
				|| selectedAnimationButton.getId() == IdRes.ico_ani_emphasis_04
				|| selectedAnimationButton.getId() == IdRes.ico_ani_emphasis_05
				|| selectedAnimationButton.getId() == IdRes.ico_ani_exit_07);
	}

	/**
	 * The surface is frozen before the render surface is resized, and both happen before finish().
	 * slideShowSurface must not be null.
	 */
	private void saveAndClose() {
		slideShowSurface.freeze();
		resizeRenderSurface();

		finish();
	}

	private void clearSelectedButtons() {
		// Option 버튼 선택 해제
		if (selectedOptionButton != null)
			selectedOptionButton.setSelected(false);
		// Sub Option 버튼 선택 해제
		if (selectedSubOptionButton != null)
			selectedSubOptionButton.setSelected(false);
	}

	private void playPreview() {
		// The second argument comes from playMode, which starts at 1.
		slideShowGLSurface.renderer.play(2, playMode);
		// Asks for a frame so the started playback is drawn; the preview is then made visible.
		slideShowGLSurface.requestRender();
		setPreviewVisible(true);
	}

	private void resetAnimationOptions(boolean shouldResetSubOption) {
		// When false, the chosen sub type and direction are kept. Every other option is always
		// reset to NONE.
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

	private void clearEffectLayouts() {
		// The array keeps its two slots. Only the references are cleared, so a later default
		// lookup matches no real layout until the slots are filled again.
		for (int i = 0; i < effectLayouts.length; i++)
			effectLayouts[i] = null;
	}

	private void applyColorToPalette() {
		// Shows whatever colorValue holds; loadAnimationInfo fills it from objectId.
		colorPalette.setColor(colorValue);
	}

	// 첫 번째 옵션 레이아웃에 맞는 기본 옵션 값 설정
	private void updateSelectedEffectType() {
		// With the preview flag on, most defaults go into the extended preset fields; with it off,
		// the same choices go into direction, shape, spokes or vanishing point. Rotate, scale and
		// transparency defaults are the same either way.
		if(MediaUtils.FeatureFlags.isPreviewEnabled()) {
			// effectLayouts[0] is compared by reference, and the first matching branch wins, so
			// the order of this chain decides the default when two fields hold the same layout.
			if(effectLayouts[0] == directionPanel) {
				// Only FLY_IN and FLY_OUT get a direction default; any other type keeps the
				// directionType it already had.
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
				// The circle layout needs both a sub type and a preset id, so both are set
				// together.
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
				// The scale layout sets both the start and the end scale.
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

	private void selectEffectTab() {
		appealTab.setSelected(true);
		appealLayout.setVisibility(View.VISIBLE);
	}

	private void selectClickTrigger() {
		// The field is set before the radio button is checked, so any check-change callback
		// already sees CLICKEFFECT. checkedRadioButton must not be null.
		triggerType = ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
		checkedRadioButton.setChecked(true);
	}

}
