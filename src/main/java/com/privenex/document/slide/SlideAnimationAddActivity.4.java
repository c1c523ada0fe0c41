package com.privenex.document.slide;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import app.fileutil.MediaUtils;
import app.ui.ToolbarActivity;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;

/**
 * Screen for adding an animation to a slide object. It maps the current preset class and effect
 * onto one of the effect buttons and marks that button selected.
 */
public class SlideAnimationAddActivity extends ToolbarActivity implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, ActionBarView.ActionBarListener {

	/**
	 * Buttons for the entrance class. The ENTERANCE branches select them in the order declared,
	 * with directionButton shared by the shape effects.
	 */
	private ImageButton appearButton = null;
	private ImageButton effectButton = null;
	private ImageButton exitButton = null;
	private ImageButton emphasisButton = null;
	private ImageButton breaksInButton = null;
	private ImageButton presetButton = null;
	private ImageButton directionButton = null;
	private ImageButton shapeButton = null;
	private ImageButton randomBarsInButton = null;
	private ImageButton growTurnButton = null;
	private ImageButton zoomButton = null;
	private ImageButton rotateButton = null;
	private ImageButton bounceInButton = null;

	
	/**
	 * Buttons for the emphasis class, in the order the EMPHASIS branches test their effects. For
	 * example, TEETER selects splitButton and LIGHTEN selects blindsButton.
	 */
	private ImageButton pulseButton = null;
	private ImageButton colorPulseButton = null;
	private ImageButton splitButton = null;
	private ImageButton randomBarButton = null;
	private ImageButton growShrinkButton = null;
	private ImageButton desaturateButton = null;
	private ImageButton darkenButton = null;
	private ImageButton blindsButton = null;
	private ImageButton checkerButton = null;
	private ImageButton dissolveButton = null;
	private ImageButton complementaryColorButton = null;
	private ImageButton growButton = null;
	private ImageButton fillColorButton = null;
	private ImageButton brushColorButton = null;
	private ImageButton boomerangButton = null;
	private ImageButton bounceButton = null;
	private ImageButton boldFlashButton = null;
	private ImageButton boldRevealButton = null;
	private ImageButton arcButton = null;
	
	/**
	 * Buttons for the exit class. chartButton covers all four shape effects.
	 */
	private ImageButton disappearButton = null;
	private ImageButton fadeOutButton = null;
	private ImageButton flyOutButton = null;
	private ImageButton floatOutButton = null;
	private ImageButton breaksOutButton = null;
	private ImageButton fadeOutButton2 = null;
	private ImageButton chartButton = null;
	private ImageButton cubeButton = null;
	private ImageButton diamondButton = null;
	private ImageButton plusButton = null;
	private ImageButton pinwheelButton = null;
	private ImageButton randomEffectButton = null;
	private ImageButton bounceOutButton = null;
	
	/**
	 * Buttons for the path class. LINEDOWN selects grainButton and REPEATHORIZONTALFIGU selects
	 * ellipseButton.
	 */
	private ImageButton grainButton = null;
	private ImageButton ovalDownButton = null;
	private ImageButton rotateDownButton = null;
	private ImageButton buzzsawButton = null;
	private ImageButton ellipseButton = null;

	/**
	 * Holds the button last chosen by updateAnimationButtonSelection. It is null until some branch
	 * matches, and it keeps that value across later calls.
	 */
	private ImageButton selectedAnimationButton	= null;

	private LinearLayout appealLayout = null;
	private LinearLayout directionPanel = null;
	private LinearLayout bottomLayout = null;

	/**
	 * All four selection fields start at NONE, which no branch tests. A first call before they are
	 * set therefore leaves selectedAnimationButton null and returns without selecting anything.
	 */
	private SlideAPI.ANIMATION_TYPE animationType = SlideAPI.ANIMATION_TYPE.NONE;
	/**
	 * Read only when the preview feature flag is off.
	 */
	private SlideAPI.ANIMATION_PRESET_TYPE presetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;

	/**
	 * Read only when the preview feature flag is on.
	 */
	private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;

	// Picks the button matching the current animation (extended or basic preset types) and selects it.
	private void updateAnimationButtonSelection() {

		// The feature flag decides which pair of fields is read. When it is on, only
		// extPresetClassType and extPresetIdType count. When it is off, only presetType and
		// animationType count. Keep both pairs in step wherever the current animation is loaded,
		// or the mode not being read will drift.
		if(MediaUtils.FeatureFlags.isPreviewEnabled() ) {

			if( this.extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE  ) {
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.APPEAR) {
					// The field names do not follow the effect names; this pairing alone decides
					// which button lights up. For example, FLY_IN selects exitButton and FLOAT_IN
					// selects emphasisButton. Keep these pairs identical to the ones in the
					// ENTERANCE branch of the basic mode below.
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
					// CIRCLE, BOX, DIAMOND and PLUS all map to directionButton. This mirrors the
					// single SHAPES case in the basic mode, so one button stands for four ids.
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

				// Each effect here has its own button, with no shared targets as in the entrance
				// and exit classes.
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PULSE) {
					selectedAnimationButton = this.pulseButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE) {
					selectedAnimationButton = this.colorPulseButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TEETER) {
					selectedAnimationButton = this.splitButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE) {
					// ROTATE also appears under the entrance and exit classes. Because the class
					// is checked first, the same id gives rotateButton, randomBarButton or
					// randomEffectButton depending on that class.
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

				// DISAPPEAR is the exit counterpart of APPEAR; it has its own button rather than
				// reusing appearButton.
				if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DISAPPEAR) {
					selectedAnimationButton = this.disappearButton;
				}else if(extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE) {
					// FADE, BREAKS, WIPE, RANDOM_BARS, ZOOM and BOUNCE are shared with the
					// entrance class. The outer class check is what sends them to the exit buttons
					// instead.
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
					// As with entrance, the four shape ids CIRCLE, BOX, DIAMOND and PLUS share
					// chartButton. This matches SHAPES in the basic exit branch.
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

				// Path ids outside these five leave the selection unchanged.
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

			// Basic mode: presetType picks the group and animationType picks the button within it.
			// Here the shape effects arrive as one SHAPES value, not as separate ids.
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
		// Nothing in this method clears selectedAnimationButton before the branches run. If no
		// branch matches, the button picked by an earlier call stays in the field and is selected
		// and applied again. The method returns here only when no call has ever picked a button.
		if( selectedAnimationButton == null)
			return;

		// Only the matched button is marked here. Any deselection of a previously selected button
		// has to happen before this method is called.
		selectedAnimationButton.setSelected(true);

		// The selected button is only passed back to applyAnimation when isOtherEffectButton()
		// holds. The button's view id is what identifies the effect there.
		if( isOtherEffectButton() )
			applyAnimation( selectedAnimationButton.getId() ,false );

	}

}
