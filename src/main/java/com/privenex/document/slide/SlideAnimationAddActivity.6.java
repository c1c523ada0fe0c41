package com.privenex.document.slide;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import app.ui.ToolbarActivity;
import app.fileutil.FeatureFlags;

/**
 * One instance receives the callbacks of every listener interface listed here, including
 * radio-group check changes and action-bar events.
 */
public class SlideAnimationAddActivity extends ToolbarActivity implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE,
        ActionBarView.ActionBarListener {

	// -------------------------------------------------------------------------------
	// Members
	// -------------------------------------------------------------------------------

	private LinearLayout[] effectLayouts = new LinearLayout[2];

	private LinearLayout colorPanel = null;

	/**
	 * Starts at NONE, which no branch maps, so nothing is highlighted from this field until
	 * another value is assigned.
	 */
	private SlideAPI.ANIMATION_DIRECTION_TYPE directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;

	private SlideAPI.ANIMATION_SCALE_TYPE scaleType;
	/**
	 * The chained assignment gives both scale fields NONE. scaleType has no initializer of its own
	 * and gets its starting value here. With both at NONE no scale branch matches, so no scale
	 * button starts out marked.
	 */
	private SlideAPI.ANIMATION_SCALE_TYPE scaleDirectionType = scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;

	private ImageButton effectButton = null;
	private ImageButton selectedOptionButton = null;
	private ImageButton selectedSubOptionButton = null;
	/**
	 * Sized from aniOptionIcons, so there is one slot per option icon. Slots start out null.
	 */
	private ImageButton[] optionButtons = new ImageButton[SlideAnimationAddActivity.aniOptionIcons.length];
	/**
	 * Sized from rotateScaleIcons. It holds the sub-option buttons marked for shape, rotate and
	 * scale choices. Slots start out null.
	 */
	private ImageButton[] subOptionButtons = new ImageButton[SlideAnimationAddActivity.rotateScaleIcons.length];

	/**
	 * These layouts are compared with effectLayouts[0] by reference to choose which icon row
	 * applies. While two of them are still null, they compare equal to each other and to a null
	 * slot.
	 */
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

	/**
	 * Read only when the preview flag is off. NONE matches no shape sub-option.
	 */
	private SlideAPI.ANIMATION_SHAPE_TYPE shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;

	/**
	 * Read only when the preview flag is off. NONE matches no wheel icon.
	 */
	private SlideAPI.ANIMATION_SPOKES_TYPE spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;

	/**
	 * Read only when the preview flag is off. NONE matches no zoom icon.
	 */
	private SlideAPI.ANIMATION_VANISHING_POINT_TYPE vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;

	/**
	 * Read only when the preview flag is on, and only to choose the shape sub-option.
	 */
	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;

	/**
	 * Read only when the preview flag is on. It stands in for directionType, spokesType and
	 * vanishingPointType in that mode.
	 */
	private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

	/**
	 * Read in both modes. NONE matches no opacity icon.
	 */
	private SlideAPI.ANIMATION_TRANSPARENT_TYPE transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;

	/**
	 * Read in both modes. NONE matches no rotation icon.
	 */
	private SlideAPI.ANIMATION_ROTATE_TYPE rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;



	// Marks the option and sub-option buttons that match the current animation settings
	// of the effect layout shown first.
	private void highlightSelectedOption()
	{
		// The flag decides which fields are read. With preview enabled, direction-like choices
		// come from extPresetSubType and the shape from extPresetIdType. Otherwise they come from
		// directionType, shapeType, spokesType and vanishingPointType. The rotate, scale and
		// transparency branches read the same fields in both modes. The method only sets buttons
		// to selected and never clears a button marked earlier. When no value matches,
		// selectedOptionButton and selectedSubOptionButton keep whatever they held before. Each
		// group is an else-if chain, so one call marks at most one option and one sub-option.
		if( FeatureFlags.isPreviewEnabled() ) {
			// Layouts are matched by reference, so effectLayouts[0] must hold the very instance
			// stored in one of the layout fields. Branches are tried in this order and only the
			// first match runs. If effectLayouts[0] and directionPanel are both still null, they
			// compare equal and this branch is taken. effectLayouts[1] is never read in this
			// method.
			if ( effectLayouts[0] == directionPanel)
			{
				// Each icon covers a pair of values. For instance, FROM_BOTTOM and TO_TOP both
				// mark 8_fly_01.
				if (extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM
						|| extPresetSubType == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOP)
				{
					// The returned index goes into optionButtons without a range check. Every icon
					// looked up in this method must therefore resolve to a position below
					// aniOptionIcons.length. That slot must already hold a button, because a null
					// slot throws on setSelected.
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
					// This pair is FROM_LEFT with RIGHT. The FROM_RIGHT case further down pairs
					// with LEFT in the same way.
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

				// Only FLOAT_UP and FLOAT_DOWN have icons in this layout. Any other value leaves
				// the row unmarked.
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
				// FROM_BOTTOM marks 4_fly_01 here but 8_fly_01 under directionPanel. The
				// highlighted icon therefore depends on which layout is first, not on the value
				// alone. Only four straight directions are handled, so a diagonal value marks
				// nothing.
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
				// This layout handles all four split values: horizontal and vertical, in and out.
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
				// IN and OUT choose the option icon. The shape check below chooses the sub-option
				// independently.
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

				// This is a separate if, not part of the IN/OUT chain above. The shape sub-option
				// is marked even when no option icon matched, and one call can mark both rows. In
				// preview mode the shape comes from extPresetIdType.
				if (extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE)
				{
					// Sub-option indexes come from indexOfTransitionIcon and address
					// subOptionButtons, whose length is rotateScaleIcons.length. Shape, rotate and
					// scale sub-icons must all resolve below that length, and the slot must
					// already hold a button.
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
				// Wheel icons are numbered in order, not by spoke count. SPOKES_8 is the fifth
				// value handled and maps to wheel_05.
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
				// Only HORIZONTAL and VERTICAL are mapped for this layout. Any other value marks
				// nothing.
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
				// In preview mode the zoom centre is read from extPresetSubType. OBJECT_CENTER
				// maps to zoom_01 and SLIDE_CENTER to zoom_02.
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
				// The rotation value sets both rows. The direction picks rotate_01 for clockwise
				// or rotate_02 for counterclockwise. The angle picks the sub-option: 90 gives 03,
				// 180 gives 04, 360 gives 05, 720 gives 06. For example, COUNTERCLOCKWISE_180
				// marks rotate_02 and rotate_04.
				if (rotateType == SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90)
				{
					int index = indexOfAnimationIcon(IdRes.ico_ani_option_rotate_01);
					optionButtons[index].setSelected(true);
					selectedOptionButton = optionButtons[index];
					// Rotation sub-icons are resolved with indexOfTransitionIcon, the same lookup
					// used for shape and scale sub-icons, not with indexOfAnimationIcon.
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
					// Counterclockwise values reuse the same four angle sub-icons as the clockwise
					// ones; only the option icon changes.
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
				// The scale state is a pair. A size in scaleType with NORMAL in scaleDirectionType
				// selects scale_01. NORMAL in scaleType with a size in scaleDirectionType selects
				// scale_02. The same size in both selects scale_03. The size picks the sub-option:
				// SNIPPETY 04, SMALL 05, LARGE 06, HUGE 07. For example, NORMAL with HUGE marks
				// scale_02 and scale_07. Unequal sizes such as SMALL with LARGE, both NORMAL, or
				// either NONE match nothing, and both rows stay unmarked.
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
				// Opacity levels map in ascending order: QUARTER 01, HALF 02, THREE_QUARTER 03,
				// FULL 04. NONE, the starting value, marks nothing.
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
			// Without the preview flag, the same layouts are checked in the same order.
			// Direction-like choices come from the per-kind fields instead of the preset fields.
			if (effectLayouts[0] == directionPanel)
			{
				// directionType uses the same value pairs as the preset branch, so each icon again
				// stands for two values.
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
				// As in the preset branch, FROM_BOTTOM here marks 4_fly_01 rather than 8_fly_01,
				// and diagonal values mark nothing.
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
				// IN and OUT come from directionType in this mode.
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

				// The shape comes from shapeType in this mode. Like the preset branch, this check
				// runs apart from the IN/OUT chain, so both rows can be marked.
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
				// The spoke count comes from spokesType in this mode. SPOKES_8 again maps to
				// wheel_05.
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
				// HORIZONTAL and VERTICAL come from directionType in this mode.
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
				// The zoom centre comes from vanishingPointType in this mode, with the same two
				// icons as the preset branch.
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
				// rotateType is read in both modes, so this mapping is identical to the preview
				// branch.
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
				// scaleType and scaleDirectionType are read in both modes, and the pair rules
				// match the preview branch. Unequal sizes, both NORMAL, or NONE still mark
				// nothing.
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
				// transparentType is read in both modes, with the same four levels as the preview
				// branch.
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
}
