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
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_PRESET_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;

/**
 * Screen for adding an animation effect to a slide object. The user picks an effect icon, then its
 * option and sub option buttons or a color. The class also receives radio group changes, engine
 * draw and slide editor callbacks, and action bar events.
 */
public class SlideAnimationAddActivity extends ToolbarActivity implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener, EvListener.PptEditorListener,
                                                            E.EV_SLIDESHOW_PLAY_TYPE, ActionBarView.ActionBarListener {

    private ImageButton effectButton = null;
    private ImageButton selectedOptionButton = null;
    private ImageButton selectedSubOptionButton = null;
    /**
     * Sized to the icon table, so that the index returned by indexOfAnimationIcon can be used
     * directly into this array.
     */
    private ImageButton[] optionButtons = new ImageButton[aniOptionIcons.length];
    /**
     * Indexed by the result of indexOfTransitionIcon for the sub option icons.
     */
    private ImageButton[] subOptionButtons = new ImageButton[rotateScaleIcons.length];
    private LinearLayout emphasisLayout = null;
    private LinearLayout durationLayout = null;
    private Button applyButton = null;
    /**
     * Only slot 0 is assigned by applyAnimation. It records the one panel currently shown so that
     * the next call can clear it.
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
    private LinearLayout colorPanel = null;
    private SlideAnimationAddColorPalette colorPalette = null;

    private RadioButton checkedRadioButton = null;

    /**
     * animationType and presetType are written only when the preview flag is off.
     */
    private ANIMATION_TYPE animationType = ANIMATION_TYPE.NONE;
    private ANIMATION_PRESET_TYPE presetType = ANIMATION_PRESET_TYPE.NONE;
    /**
     * extPresetClassType and extPresetIdType are written only when the preview flag is on.
     */
    private ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
    private ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.NONE;
    /**
     * optionGroup selects the option captions and the color-palette handling. As assigned below,
     * it is 0 for Rotate and Scale, 1 for the directional effects, 2 for Shape, 3 for Wheel, 4 for
     * Zoom, 5 for the color effects and 7 for Transparency. An effect ID not matched below leaves
     * it unchanged.
     */
    private int optionGroup = 0;
    /**
     * Holds the chosen color for the color effects. It is set from the palette when such an effect
     * is first initialized.
     */
    private int colorValue = 0;

    // Shows the option panel for the chosen effect icon and records its animation type;
    // when bInitialize is set, the default option (and sub option) buttons are selected.
    private void applyAnimation(int nEffectID, boolean bInitialize) {
        // The panel of the previous effect is hidden and the slots cleared before a new one is
        // shown. Without this, switching effects would leave two option panels visible at once.
        if(this.effectLayouts != null) {
            setDetailVisible(false);
            clearEffectLayouts();
        }
        // Zero means no default option. The color effects leave both values at zero because they
        // show the palette instead of option icons.
        int nOptionID = 0;
        int nSubOptionID = 0;
        // The detail area is shown for every effect, and the color effects below hide it again in
        // favour of colorPanel.
        detailLayout.setVisibility(View.VISIBLE);
        // The preview flag decides which pair of fields a branch writes: extPresetClassType and
        // extPresetIdType when it is set, presetType and animationType otherwise. The pair not
        // written keeps whatever value an earlier call left in it, so both branches must stay in
        // step when an effect is added.
        if(MediaUtils.FeatureFlags.isPreviewEnabled()) {
            // Each branch shows exactly one option panel and stores it in effectLayouts[0]. It
            // also picks the option icon selected by default and sets optionGroup. Entrance and
            // exit variants of the same effect share a panel and a default option and differ only
            // in class type.
            if(nEffectID == R.drawable.ico_ani_entrance_03) { // Fly In
                this.directionPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.directionPanel;
                nOptionID = R.drawable.ico_ani_option_8_fly_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_entrance_04) { // Float In
                this.effectLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.effectLayout;
                nOptionID = R.drawable.ico_ani_option_2_fly_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_entrance_05) { // Split
                this.horizontalInLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.horizontalInLayout;
                nOptionID = R.drawable.ico_ani_option_split_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_entrance_06) { // Wipe
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.bottomLayout;
                nOptionID = R.drawable.ico_ani_option_4_fly_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_entrance_07) { // Shape
                this.circleLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.circleLayout;
                nOptionID = R.drawable.ico_ani_option_shape_01;
                nSubOptionID = R.drawable.ico_ani_option_shape_03;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.optionGroup = 2;
            } else if(nEffectID == R.drawable.ico_ani_entrance_08) { // Wheel
                this.durationLayout2.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout2;
                nOptionID = R.drawable.ico_ani_option_wheel_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                this.optionGroup = 3;
            } else if(nEffectID == R.drawable.ico_ani_entrance_09) { // Random Bars
                this.delayLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.delayLayout;
                nOptionID = R.drawable.ico_ani_option_randombar_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_entrance_11) { // Zoom
                this.durationLayout3.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout3;
                nOptionID = R.drawable.ico_ani_option_zoom_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                this.optionGroup = 4;
            } else if(nEffectID == R.drawable.ico_ani_emphasis_02) { // Color Pulse
                // The color effects replace the detail area with the color palette. They set no
                // option icon, so nOptionID stays zero for them.
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE;
                this.optionGroup = 5;
            } else if(nEffectID == R.drawable.ico_ani_emphasis_04) { // Rotate
                // Rotate and Scale are the only emphasis effects with a default sub option. They
                // use group 0, which gets the default direction caption.
                this.rotateLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.rotateLayout;
                nOptionID = R.drawable.ico_ani_option_rotate_01;
                nSubOptionID = R.drawable.ico_ani_option_rotate_03;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
                this.optionGroup = 0;
            } else if(nEffectID == R.drawable.ico_ani_emphasis_05) { // Scale
                this.scaleLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.scaleLayout;
                nOptionID = R.drawable.ico_ani_option_scale_01;
                nSubOptionID = R.drawable.ico_ani_option_scale_04;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK;
                this.optionGroup = 0;
            } else if(nEffectID == R.drawable.ico_ani_emphasis_09) { // Transparency
                this.previewLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.previewLayout;
                nOptionID = R.drawable.ico_ani_option_opacity_01;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY;
                this.optionGroup = 7;
            } else if(nEffectID == R.drawable.ico_ani_emphasis_10) { // Object Color
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR;
                this.optionGroup = 5;
            } else if(nEffectID == R.drawable.ico_ani_emphasis_12) { // Line Color
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR;
                this.optionGroup = 5;
            } else if(nEffectID == R.drawable.ico_ani_emphasis_13) { // Fill Color
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR;
                this.optionGroup = 5;
            } else if(nEffectID == R.drawable.ico_ani_exit_03) { // Fly Out
                this.directionPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.directionPanel;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT;
                nOptionID = R.drawable.ico_ani_option_8_fly_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_exit_04) { // Float Out
                this.effectLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.effectLayout;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT;
                nOptionID = R.drawable.ico_ani_option_2_fly_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_exit_05) { // Split
                this.horizontalInLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.horizontalInLayout;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                nOptionID = R.drawable.ico_ani_option_split_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_exit_06) { // Wipe
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.bottomLayout;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                nOptionID = R.drawable.ico_ani_option_4_fly_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_exit_07) { // Shape
                this.circleLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.circleLayout;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                nOptionID = R.drawable.ico_ani_option_shape_01;
                nSubOptionID = R.drawable.ico_ani_option_shape_03;
                this.optionGroup = 2;
            } else if(nEffectID == R.drawable.ico_ani_exit_08) { // Wheel
                this.durationLayout2.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout2;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                nOptionID = R.drawable.ico_ani_option_wheel_01;
                this.optionGroup = 3;
            } else if(nEffectID == R.drawable.ico_ani_exit_09) { // Random Bars
                this.delayLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.delayLayout;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                nOptionID = R.drawable.ico_ani_option_randombar_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_exit_11) { // Zoom
                this.durationLayout3.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout3;
                this.extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                this.extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                nOptionID = R.drawable.ico_ani_option_zoom_01;
                this.optionGroup = 4;
            }
        }
        else {
            // This branch mirrors the preview branch effect for effect but records the choice in
            // presetType and animationType. It also sets SHAPES for the Shape entries.
            if(nEffectID == R.drawable.ico_ani_entrance_03) { // Fly In
                this.directionPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.directionPanel;
                nOptionID = R.drawable.ico_ani_option_8_fly_01;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.FLY_IN;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_entrance_04) { // Float In
                this.effectLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.effectLayout;
                nOptionID = R.drawable.ico_ani_option_2_fly_01;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.FLOAT_IN;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_entrance_05) { // Split
                this.horizontalInLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.horizontalInLayout;
                nOptionID = R.drawable.ico_ani_option_split_01;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.BREAKS;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_entrance_06) { // Wipe
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.bottomLayout;
                nOptionID = R.drawable.ico_ani_option_4_fly_01;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.WIPE;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_entrance_07) { // Shape
                this.circleLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.circleLayout;
                nOptionID = R.drawable.ico_ani_option_shape_01;
                nSubOptionID = R.drawable.ico_ani_option_shape_03;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.SHAPES;
                this.optionGroup = 2;
            } else if(nEffectID == R.drawable.ico_ani_entrance_08) { // Wheel
                this.durationLayout2.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout2;
                nOptionID = R.drawable.ico_ani_option_wheel_01;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.WHEEL;
                this.optionGroup = 3;
            } else if(nEffectID == R.drawable.ico_ani_entrance_09) { // Random Bars
                this.delayLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.delayLayout;
                nOptionID = R.drawable.ico_ani_option_randombar_01;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.RANDOM_BARS;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_entrance_11) { // Zoom
                this.durationLayout3.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout3;
                nOptionID = R.drawable.ico_ani_option_zoom_01;
                this.presetType = ANIMATION_PRESET_TYPE.ENTERANCE;
                this.animationType = ANIMATION_TYPE.ZOOM;
                this.optionGroup = 4;
            } else if(nEffectID == R.drawable.ico_ani_emphasis_02) { // Color Pulse
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
                this.animationType = ANIMATION_TYPE.COLOR_PULSE;
                this.optionGroup = 5;
            } else if(nEffectID == R.drawable.ico_ani_emphasis_04) { // Rotate
                this.rotateLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.rotateLayout;
                nOptionID = R.drawable.ico_ani_option_rotate_01;
                nSubOptionID = R.drawable.ico_ani_option_rotate_03;
                this.presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
                this.animationType = ANIMATION_TYPE.ROTATE;
                this.optionGroup = 0;
            } else if(nEffectID == R.drawable.ico_ani_emphasis_05) { // Scale
                this.scaleLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.scaleLayout;
                nOptionID = R.drawable.ico_ani_option_scale_01;
                nSubOptionID = R.drawable.ico_ani_option_scale_04;
                this.presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
                this.animationType = ANIMATION_TYPE.GROW_SHRINK;
                this.optionGroup = 0;
            } else if(nEffectID == R.drawable.ico_ani_emphasis_09) { // Transparency
                this.previewLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.previewLayout;
                nOptionID = R.drawable.ico_ani_option_opacity_01;
                this.presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
                this.animationType = ANIMATION_TYPE.TRANSPARENCY;
                this.optionGroup = 7;
            } else if(nEffectID == R.drawable.ico_ani_emphasis_10) { // Object Color
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
                this.animationType = ANIMATION_TYPE.OBJECT_COLOR;
                this.optionGroup = 5;
            } else if(nEffectID == R.drawable.ico_ani_emphasis_12) { // Line Color
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
                this.animationType = ANIMATION_TYPE.LINE_COLOR;
                this.optionGroup = 5;
            } else if(nEffectID == R.drawable.ico_ani_emphasis_13) { // Fill Color
                this.detailLayout.setVisibility(View.GONE);
                this.colorPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.colorPanel;
                this.presetType = ANIMATION_PRESET_TYPE.EMPHASIS;
                this.animationType = ANIMATION_TYPE.FILL_COLOR;
                this.optionGroup = 5;
            } else if(nEffectID == R.drawable.ico_ani_exit_03) { // Fly Out
                this.directionPanel.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.directionPanel;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.FLY_OUT;
                nOptionID = R.drawable.ico_ani_option_8_fly_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_exit_04) { // Float Out
                this.effectLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.effectLayout;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.FLOAT_OUT;
                nOptionID = R.drawable.ico_ani_option_2_fly_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_exit_05) { // Split
                this.horizontalInLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.horizontalInLayout;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.BREAKS;
                nOptionID = R.drawable.ico_ani_option_split_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_exit_06) { // Wipe
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.bottomLayout;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.WIPE;
                nOptionID = R.drawable.ico_ani_option_4_fly_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_exit_07) { // Shape
                this.circleLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.circleLayout;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.SHAPES;
                nOptionID = R.drawable.ico_ani_option_shape_01;
                nSubOptionID = R.drawable.ico_ani_option_shape_03;
                this.optionGroup = 2;
            } else if(nEffectID == R.drawable.ico_ani_exit_08) { // Wheel
                this.durationLayout2.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout2;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.WHEEL;
                nOptionID = R.drawable.ico_ani_option_wheel_01;
                this.optionGroup = 3;
            } else if(nEffectID == R.drawable.ico_ani_exit_09) { // Random Bars
                this.delayLayout.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.delayLayout;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.RANDOM_BARS;
                nOptionID = R.drawable.ico_ani_option_randombar_01;
                this.optionGroup = 1;
            } else if(nEffectID == R.drawable.ico_ani_exit_11) { // Zoom
                this.durationLayout3.setVisibility(View.VISIBLE);
                this.effectLayouts[0] = this.durationLayout3;
                this.presetType = ANIMATION_PRESET_TYPE.EXIT;
                this.animationType = ANIMATION_TYPE.ZOOM;
                nOptionID = R.drawable.ico_ani_option_zoom_01;
                this.optionGroup = 4;
            }
        }

        if(bInitialize) {
            // Color effects (groups 5 and 6) start from opaque white (ARGB 0xFFFFFFFF). colorValue
            // is read back from the palette rather than from the literal, so it always matches
            // what the palette holds.
            if(this.optionGroup == 5 || this.optionGroup == 6) {
                this.colorPalette.setColor(0xFFFFFFFF);
                this.colorValue = colorPalette.getColor();
            }

            // The order matters here. The effect type is updated and all buttons are cleared
            // before the default option is marked. That leaves exactly one selected option button,
            // which selectedOptionButton then points at.
            int nOption = indexOfAnimationIcon(nOptionID);
            updateSelectedEffectType();
            clearSelectedButtons();
            this.optionButtons[nOption].setSelected(true);
            this.selectedOptionButton = this.optionButtons[nOption];
            applyAnimationOption(this.optionButtons[nOption].getId());
            // Only Shape, Rotate and Scale set nSubOptionID. A sub option button is selected only
            // when isSpecialEffectButton() agrees. Otherwise selectedSubOptionButton keeps its
            // previous value.
            if(isSpecialEffectButton()) {
                int nOption2 = indexOfTransitionIcon(nSubOptionID);
                this.subOptionButtons[nOption2].setSelected(true);
                this.selectedSubOptionButton = this.subOptionButtons[nOption2];
            }
        }
        else {
            // The returned index is not used on this path. The earlier selection is restored by
            // highlightSelectedOption instead of selecting the default option.
            indexOfAnimationIcon(nOptionID);
            clearSelectedButtons();

            // Any exception from restoring the highlight or the palette is swallowed. This lets
            // updateOptionLabels below still run and the captions still follow the new
            // optionGroup.
            try {
                highlightSelectedOption();
                if(this.optionGroup == 5 || this.optionGroup == 6) {
                    applyColorToPalette();
                }
            } catch(Exception e) {

            }
        }
        // This must run after the branches above, because the captions depend on the optionGroup
        // just assigned.
        updateOptionLabels();
    }

    // Shows the option captions that match the current option group.
    private void updateOptionLabels() {
        // Both captions are hidden first, so a group that shows only the title never leaves the
        // description of the previous group visible.
        this.titleText.setVisibility(View.GONE);
        this.descriptionText.setVisibility(View.GONE);

        switch(this.optionGroup) {
        // Groups 2, 8 and 9 show both title and description. Among these, applyAnimation assigns
        // only group 2 (Shape).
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
        // The color groups show only the sequence caption.
        case 5:
        case 6:
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(R.string.slide_ani_option_sequence);
            break;
        case 7:
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(R.string.slide_ani_option_amount);
            break;
        // Groups 0, 1, 3 and 4, and any other value, fall back to the direction caption alone.
        default:
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(R.string.dm_sort_direction);
            break;
        }
    }
}
