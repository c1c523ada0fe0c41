package com.privenex.document.slide;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import app.fileutil.MediaUtils;
import app.ui.ToolbarActivity;
import com.privenex.document.extension.actionbar.ActionBarDefine$ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

public class SlideAnimationAddActivity extends ToolbarActivity
														implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, ActionBarManager.ActionBarListener {

	/**
	 * defaultTrigger must match the initial value of triggerType, which is also WITHEFFECT.
	 */
	interface AnimationDefaults {
		SlideAPI.ANIMATION_TRIGGER_TYPE defaultTrigger = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
	}

	private EffectPopup animationPopup;
	private ImageButton effectButton = null;
	private ImageButton selectedAnimationButton = null;
	private LinearLayout exitLayout = null;
	private Button appealTab = null;
	private Button cancelButton = null;
	private LinearLayout effectLayout = null;
	private LinearLayout bottomLayout = null;
	private LinearLayout delayLayout = null;
	private LinearLayout durationLayout3 = null;
	private LinearLayout previewLayout = null;

	private RadioGroup directionGroup = null;
	private RadioButton checkedRadioButton = null;

	private RadioButton toRadio = null;
	private RadioButton afterPreviousRadio = null;

	// Default animation
	private SlideAPI.ANIMATION_TYPE animationType = SlideAPI.ANIMATION_TYPE.NONE;
	private SlideAPI.ANIMATION_PRESET_TYPE presetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
	// Extended animation
	private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;

	/**
	 * Same starting value as AnimationDefaults.defaultTrigger; change both together.
	 */
	private SlideAPI.ANIMATION_TRIGGER_TYPE triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;

	/**
	 * Set back to 0 each time a new preset button is clicked.
	 */
	private int optionGroup = 0;
	/**
	 * Set only on back press, after both surfaces are hidden.
	 */
	private boolean finishRequested = false;

	protected SlideShowSurfaceView slideShowSurface = null;
	protected SlideShowGLSurfaceView slideShowGLSurface = null;

	private boolean isFirstLoad = true;
	private boolean engineReady = false;

	public void resizeRenderSurface() {
		
		if (slideShowGLSurface != null) {
			
			// The runnable runs later on the GL thread, not on the calling thread.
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
				// Blocks the caller for 500 ms after queuing the settings change.
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}

		}
	}

	public void applyLayoutForOrientation() {
		
		// Picks the portrait layout when the width is under 1.5 times the height. For example, 900
		// x 700 dp gives 900 < 1050, so the portrait layout is used even though the screen is
		// wider than tall.
		boolean isPort = (getResources().getConfiguration().screenWidthDp < getResources().getConfiguration().screenHeightDp * 1.5)?true:false;
		
		// From N on, the choice follows the width/height ratio above; older versions go by the
		// reported orientation only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			
			if (isPort) {
				this.setContentView(LayoutIds.slide_show_animation_add);
			}
			else {
				this.setContentView(LayoutIds.slide_show_animation_add_landscape);
			}
			
		}
		else {
	
			if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
				this.setContentView( LayoutIds.slide_show_animation_add );

			}
			else {
				this.setContentView( LayoutIds.slide_show_animation_add_landscape );
			}
		}
	}

	@Override
	public Bitmap getBitmap(int nWidth, int nHeight,Bitmap.Config bitConfig, boolean ensureHasAlpha) {
		// Returns null until the engine is ready, so callers must handle a missing bitmap.
		if( engineReady ) {
			return slideShowSurface.allocateBitmap( nWidth, nHeight, bitConfig );
		}
		return null;
	}

	protected void setPreviewVisible(boolean isVisible) {
		
		// isFirstLoad holds the current preview state, so asking for the same state again does
		// nothing. It starts as true, so a first call with true returns at once.
		if(isFirstLoad == isVisible)
			return;

		isFirstLoad = isVisible;
		if( isVisible ) {
			
			// The 200 ms wait runs only once, on the first draw of the GL surface, because the
			// flag is cleared first.
			if (slideShowGLSurface.isFirstDraw()) {
				try {
					slideShowGLSurface.setFirstDraw(false);
					Thread.sleep(200);

				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			// The plain surface is hidden so the GL preview shows. Hiding the preview brings the
			// plain surface back and redraws it.
			slideShowSurface.setVisibility( View.INVISIBLE );
		} else {
			
			slideShowSurface.setVisibility( View.VISIBLE );
			slideShowSurface.drawToSurface();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 45 sets RESULT_OK and saves. Other results just reach the base class.
		if (requestCode == 45) {
			setResult(RESULT_OK);
			saveAndClose();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Stops a running preview effect before the surfaces are hidden and the screen is closed.
		if( slideShowGLSurface.getVisibility() == View.VISIBLE ) {
			SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
			setPreviewVisible(false);
		}

		slideShowSurface.setVisibility(View.GONE);
		slideShowGLSurface.setVisibility(View.GONE);
		finishRequested = true;
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		// Saves before super.onBackPressed(), because the base call finishes the activity.
		saveAndClose();
		super.onBackPressed();
	}

	/**
	 * The view must be a RadioButton. An id that is not listed leaves triggerType unchanged, but
	 * the button is still checked and the action bar button enabled.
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

		actionBar.sendCommand( ActionBarDefine$ActionBarCmd.SET_BTN_ENABLE );
	}

	/**
	 * Only changes in directionGroup are handled. Each case also checks the matching field button
	 * so it stays in step with the group.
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
	 * The clicked view must be an ImageButton. Each click stops any preview, resets the options
	 * and clears the option group before the new preset is recorded.
	 */
	public void onClicks(View view) {
		
		if( slideShowGLSurface.getVisibility() == View.VISIBLE ) {
			SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
			setPreviewVisible(false);
		}

		resetAnimationOptions( true );

		hideOptionPanels();
		optionGroup = 0;

		int viewId = view.getId();

		// set the selected button for checking press status
		selectedAnimationButton = (ImageButton) view;
		selectedAnimationButton.setSelected(true);

		// With the feature flag on, the extended class/id pair is set; otherwise the default
		// preset/type pair is set. Only the extended table has path presets.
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
				// Ids not listed here go to applyAnimation. The preset fields keep whatever
				// resetAnimationOptions(true) left in them.
				applyAnimation(view.getId(), true);
			}
		}
		else {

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
				// Path buttons also end up here, since this table has no path entries.
				applyAnimation(view.getId(), true);
			}
		}

		// Disabled after a new preset is picked; choosing a trigger in onChecked enables it again.
		actionBar.sendCommand( ActionBarDefine$ActionBarCmd.SET_BTN_DISABLE );

		applyAnimationSettings();
	}

}
