package com.privenex.document.slide;

import android.widget.ImageButton;
import android.widget.RadioGroup;
import app.common.config.FeatureConfig;
import app.ui.ToolbarActivity;
import com.privenex.document.extension.actionbar.ActionBarView;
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
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;

/**
 * Screen for adding a slide animation. The fields collect the effect and its options from icon
 * taps, and the listener interfaces connect it to the engine and action bar.
 */
public class SlideAnimationAddActivity extends ToolbarActivity implements
	RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, ActionBarView.ActionBarListener {
	
	/**
	 * The effect icon currently marked as chosen, held apart from the option and sub-option
	 * selections.
	 */
	private ImageButton selectedEffectButton = null;
	
	/**
	 * The option half of a two-part choice. Rotation reads it for direction and scale reads it for
	 * which field gets the size.
	 */
	private ImageButton selectedOptionButton = null;
	/**
	 * The sub-option half of a two-part choice. Rotation reads it for the amount and scale reads
	 * it for the size.
	 */
	private ImageButton selectedSubOptionButton = null;
	
	/**
	 * One slot per entry of aniOptionIcons, so both arrays keep the same length and order.
	 */
	private ImageButton[] optionButtons = new ImageButton[aniOptionIcons.length];

	/**
	 * Every selection field starts at NONE and keeps that value until an icon assigns it, so a
	 * field the current path never writes stays NONE.
	 */
	private ANIMATION_TYPE animationType = ANIMATION_TYPE.NONE;
	private ANIMATION_DIRECTION_TYPE directionType = ANIMATION_DIRECTION_TYPE.NONE;
	private ANIMATION_SHAPE_TYPE shapeType = ANIMATION_SHAPE_TYPE.NONE;
	private ANIMATION_SPOKES_TYPE spokesType = ANIMATION_SPOKES_TYPE.NONE;
	private ANIMATION_VANISHING_POINT_TYPE vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.NONE;
	/**
	 * Preview-only state. The eight-way fly icons read this preset id, so it must be set before
	 * them to get FLY_IN values.
	 */
	private ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	/**
	 * Preview-only sub type, shared by the fly, split, shape, wheel, random-bar and zoom icons.
	 * The last icon tapped among them wins.
	 */
	private ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	private ANIMATION_TRANSPARENT_TYPE transparentType = ANIMATION_TRANSPARENT_TYPE.NONE;
	private ANIMATION_SCALE_TYPE scaleType = ANIMATION_SCALE_TYPE.NONE;
	/**
	 * This second scale field pairs with scaleType. At most one of the two differs from the chosen
	 * size unless option scale_03 sets both.
	 */
	private ANIMATION_SCALE_TYPE scaleDirectionType = ANIMATION_SCALE_TYPE.NONE;
	/**
	 * Set only when both halves of the rotation choice resolve to a known pair, and otherwise left
	 * at its last value.
	 */
	private ANIMATION_ROTATE_TYPE rotateType = ANIMATION_ROTATE_TYPE.NONE;
	
    // Maps the tapped option icon to the matching animation setting.
    private void applyAnimationOption(int idOrg){
        
        // Preview mode and the legacy path read the same icon ids but store them in different
        // fields. Preview writes extPresetIdType and extPresetSubType. The legacy path writes
        // directionType, shapeType, spokesType and vanishingPointType. Both paths write
        // rotateType, scaleType, scaleDirectionType and transparentType. An id that matches no
        // branch leaves every field unchanged.
        if (FeatureConfig.Preview.isEnabled()) {
            if(idOrg == R.id.ico_ani_option_8_fly_01) {
                // The eight-way icons mean a side only when the preset is FLY_IN. For any other
                // preset, the same icon picks the opposite side. Icon 1 gives FROM_BOTTOM for
                // FLY_IN and FROM_TOP otherwise, and icon 3 gives FROM_LEFT or FROM_RIGHT. The
                // result therefore depends on the preset held when the icon is tapped, so the
                // preset must be set first.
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
                // The two-way icons always set the float direction, whatever the current preset.
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
            } else if(idOrg == R.id.ico_ani_option_2_fly_02) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN;
            } else if(idOrg == R.id.ico_ani_option_4_fly_01) {
                // The four-way icons run bottom, left, right, top. This order differs from the
                // eight-way set, so icon numbers do not carry over between the two sets.
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
            } else if(idOrg == R.id.ico_ani_option_4_fly_02) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
            } else if(idOrg == R.id.ico_ani_option_4_fly_03) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
            } else if(idOrg == R.id.ico_ani_option_4_fly_04) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;
            } else if(idOrg == R.id.ico_ani_option_split_01) {
                // The split icons set the sub type directly, with no dependence on the current
                // preset or other selections.
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
            } else if(idOrg == R.id.ico_ani_option_split_02) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT;
            } else if(idOrg == R.id.ico_ani_option_split_03) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN;
            } else if(idOrg == R.id.ico_ani_option_split_04) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT;
            } else if(idOrg == R.id.ico_ani_option_shape_01) {
                // Icons shape_01 and shape_02 set only the sub type (IN or OUT), while shape_03 to
                // shape_06 set the preset id. An in/out choice and a shape can therefore be held
                // together.
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.IN;
            } else if(idOrg == R.id.ico_ani_option_shape_02) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OUT;
            } else if(idOrg == R.id.ico_ani_option_shape_03) {
                // Icons shape_03 to shape_06 replace the preset id itself, not the sub type. After
                // one of them, extPresetIdType is no longer FLY_IN, so a later eight-way fly icon
                // takes the opposite-side values.
                extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
            } else if(idOrg == R.id.ico_ani_option_shape_04) {
                extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.BOX;
            } else if(idOrg == R.id.ico_ani_option_shape_05) {
                extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND;
            } else if(idOrg == R.id.ico_ani_option_shape_06) {
                extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.PLUS;
            } else if(idOrg == R.id.ico_ani_option_wheel_01) {
                // In preview mode the spoke count is stored as a preset sub type rather than in
                // spokesType, so spokesType stays as it was on this path.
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
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
            } else if(idOrg == R.id.ico_ani_option_randombar_02) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL;
            } else if(idOrg == R.id.ico_ani_option_zoom_01) {
                // The zoom centre lands in extPresetSubType here, whereas the legacy path stores
                // it in vanishingPointType.
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
            } else if(idOrg == R.id.ico_ani_option_zoom_02) {
                extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER;
                
            } else if(idOrg == R.id.ico_ani_option_rotate_01) {
                // Rotation is built from two taps. The option gives the direction (rotate_01
                // clockwise, rotate_02 counterclockwise). The sub-option gives the amount
                // (rotate_03 to rotate_06 give 90, 180, 360 and 720 degrees). Tapping either half
                // combines it with the other half as currently selected. Here, with no sub-option
                // chosen yet, clockwise falls back to 90 degrees.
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
                // Counterclockwise takes its amount from the current sub-option. A sub-option
                // outside rotate_03 to rotate_06 leaves rotateType as it was.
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

                // An amount icon takes its direction from the current option. rotate_01 gives the
                // clockwise value, rotate_02 the counterclockwise value, and any other option
                // leaves rotateType unchanged. Example: option rotate_02 followed by rotate_05
                // gives COUNTERCLOCKWISE_360.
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
                // Scale is also built from two taps. The option decides which field gets the size:
                // scale_01 sets scaleType and resets scaleDirectionType to NORMAL, scale_02 does
                // the reverse, and scale_03 sets both. The sub-option picks the size: scale_04 to
                // scale_07 give SNIPPETY, SMALL, LARGE and HUGE. Only this option checks for a
                // missing sub-option, and with none chosen both scale fields keep their earlier
                // values.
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
                // Mirror of scale_01: the size goes to scaleDirectionType and scaleType becomes
                // NORMAL. Example: scale_02 with sub-option scale_06 gives scaleType NORMAL and
                // scaleDirectionType LARGE.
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
                    // The chained assignment gives both fields the same size, so scale_03 with
                    // scale_04 leaves both at SNIPPETY.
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
                // A size icon reuses the current option to decide which field receives it. An
                // option outside scale_01 to scale_03 leaves both fields unchanged.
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
                // Icons opacity_01 to opacity_04 map in order to QUARTER, HALF, THREE_QUARTER and
                // FULL, the same on both paths.
                transparentType = ANIMATION_TRANSPARENT_TYPE.QUARTER;
            } else if(idOrg == R.id.ico_ani_option_opacity_02) {
                transparentType = ANIMATION_TRANSPARENT_TYPE.HALF;
            } else if(idOrg == R.id.ico_ani_option_opacity_03) {
                transparentType = ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER;
            } else if(idOrg == R.id.ico_ani_option_opacity_04) {
                transparentType = ANIMATION_TRANSPARENT_TYPE.FULL;
            } 
        } else {
            
            // The legacy path keys on animationType instead of extPresetIdType, and its non-FLY_IN
            // values use the TO_ or bare side names. Icon 3 gives FROM_LEFT for FLY_IN and RIGHT
            // otherwise, and icon 7 gives FROM_RIGHT or LEFT.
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
                // Shapes go to shapeType here, while shape_01 and shape_02 set directionType IN or
                // OUT. A shape and an in/out direction are therefore kept apart, just as in
                // preview mode.
                shapeType = ANIMATION_SHAPE_TYPE.CIRCLE;
            } else if(idOrg == R.id.ico_ani_option_shape_04) {
                shapeType = ANIMATION_SHAPE_TYPE.BOX;
            } else if(idOrg == R.id.ico_ani_option_shape_05) {
                shapeType = ANIMATION_SHAPE_TYPE.DIAMOND;
            } else if(idOrg == R.id.ico_ani_option_shape_06) {
                shapeType = ANIMATION_SHAPE_TYPE.PLUS;
            } else if(idOrg == R.id.ico_ani_option_wheel_01) {
                // The spoke count comes from the enum, not the icon number. wheel_04 gives four
                // spokes, but wheel_05 gives eight.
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
                // The zoom icons set only the vanishing point and leave directionType untouched.
                vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
            } else if(idOrg == R.id.ico_ani_option_zoom_02) {
                vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER;
            } 
            
            // This starts a new chain, not an else branch of the one above. The two chains test
            // different ids, so a single tap still changes at most one group of fields.
            if(idOrg == R.id.ico_ani_option_rotate_01) {
            	if(selectedSubOptionButton.getId() == R.id.ico_ani_option_rotate_03) {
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
                // Same opacity mapping as in preview mode, stored in the same field.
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

}
