package com.privenex.document.slide;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import app.ui.ToolbarActivity;
import app.fileutil.MediaUtils;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;

public class SlideAnimationAddActivity extends ToolbarActivity implements RadioGroup.OnCheckedChangeListener,
        EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, ActionBarListener {

    private int m_playMode = 1;
    private ImageButton optionButton = null;
    private ImageButton selectedOptionButton = null;
    private ImageButton selectedSubOptionButton = null;
    private ImageButton optionButtonList[] = new ImageButton[SlideAnimationAddActivity.OPTION_BUTTON_IDS.length];
    private LinearLayout appealLayout = null;
    private LinearLayout emphasisLayout = null;
    private LinearLayout exitLayout = null;
    private LinearLayout lineLayout = null;
    private Button appealButton = null;
    private Button emphasisButton = null;
    private Button exitButton = null;
    private Button animationButton = null;
    private LinearLayout[] layoutList = new LinearLayout[2];
    private LinearLayout optionLayout = null;
    private LinearLayout directionLayout = null;
    private LinearLayout speedLayout = null;
    private LinearLayout animationDelayLayout = null;
    private LinearLayout animationLayout = null;
    private LinearLayout textRollUpLayout = null;
    private LinearLayout zoomLayout = null;
    private LinearLayout transparentLayout = null;
    private SlideAnimationAddColorPalette colorPalette = null;
    private RadioButton checkedButton = null;
    private RadioButton clickButton = null;
    private RadioButton autoButton = null;
    private SlideAPI.ANIMATION_TYPE mAniType = SlideAPI.ANIMATION_TYPE.NONE;
    private SlideAPI.ANIMATION_DIRECTION_TYPE mDireType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
    private SlideAPI.ANIMATION_SHAPE_TYPE mShaType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
    private SlideAPI.ANIMATION_SPOKES_TYPE mSpoType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
    private SlideAPI.ANIMATION_VANISHING_POINT_TYPE mVanPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
    private SlideAPI.ANIMATION_PRESET_TYPE mPresetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;

    private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE mExtePreClaType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE mExtePreIDType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
    private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE mExtePreSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;

    private SlideAPI.ANIMATION_TRIGGER_TYPE mTriType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
    private int textColor = 0;
    private SlideAPI.ANIMATION_TRANSPARENT_TYPE mTraType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
    private SlideAPI.ANIMATION_SCALE_TYPE mScaType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    private SlideAPI.ANIMATION_SCALE_TYPE mScaDireType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
    private SlideAPI.ANIMATION_ROTATE_TYPE mRotType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;
    protected SlideShowGLSurfaceView previewSurface = null;
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity, and
     * playPreview runs there.
     */
    private Handler previewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            playPreview();
        }
    };

    /**
     * optionLayout is toggled only inside the loop, so if every layoutList entry is null it keeps
     * its current visibility.
     */
    private void setDetailVisible(boolean visible) {
        for (int i = 0; i < layoutList.length; i++) {
            if (layoutList[i] != null) {
                if (visible) {
                    optionLayout.setVisibility(View.VISIBLE);
                    layoutList[i].setVisibility(View.VISIBLE);
                } else {
                    optionLayout.setVisibility(View.GONE);
                    layoutList[i].setVisibility(View.GONE);
                }
            }
        }
    }

    interface AnimationDefaults {
        SlideAPI.ANIMATION_TRIGGER_TYPE defaultTrigger = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
    }

    /**
     * Writes the current choices into the engine's first animation entry. Only one field set is
     * written, chosen by the preview flag, so fields of the other set keep whatever
     * getAnimationInfo(0) returned.
     */
    private void applyAnimationSettings() {
        // The trigger written is always AnimationDefaults.defaultTrigger (WITHEFFECT); mTriType
        // only drives the radio buttons in updateTriggerSelection.
        SlideAPI.ANIMATION_TRIGGER_TYPE triggerType = AnimationDefaults.defaultTrigger;
        SlideAPI.AnimationInfo animationInfo = SlideAPI.getInstance().getAnimationInfo(0);
        if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
            animationInfo.extPresetClassType = mExtePreClaType;
            animationInfo.extPresetIdType = mExtePreIDType;
            animationInfo.extPresetSubType = mExtePreSubType;
        } else {
            animationInfo.animationType = mAniType;
            animationInfo.directionType = mDireType;
            animationInfo.shapeType = mShaType;
            animationInfo.spokesType = mSpoType;
            animationInfo.vanishingPointType = mVanPointType;
            animationInfo.presetType = mPresetType;
        }
        animationInfo.playMode = m_playMode;
        animationInfo.triggerType = triggerType;
        // Duration and delay are fixed here, so every write resets them to 1000 and 0.
        animationInfo.duration = 1000;
        animationInfo.delay = 0;
        animationInfo.transparentType = mTraType;
        animationInfo.scaleType = mScaType;
        animationInfo.scaleDirectionType = mScaDireType;
        animationInfo.rotateType = mRotType;
        animationInfo.textColor = textColor;
        SlideAPI.getInstance().setAnimationInfo(animationInfo);
    }

    private void refreshViews() {
        // The preset layouts are refreshed before the trigger radio buttons.
        updatePresetSelection();
        updateAnimationButtonSelection();
        applyColorToPalette();
        updateTriggerSelection();
    }

    private void updatePresetSelection() {
        // All four preset layouts are hidden first so that exactly one ends up visible below.
        appealLayout.setVisibility(View.GONE);
        emphasisLayout.setVisibility(View.GONE);
        exitLayout.setVisibility(View.GONE);
        lineLayout.setVisibility(View.GONE);

        if (MediaUtils.FeatureFlags.isPreviewEnabled()) {
            if (mExtePreClaType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS) {
                emphasisButton.setSelected(true);
                emphasisLayout.setVisibility(View.VISIBLE);
            } else if (mExtePreClaType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {
                exitButton.setSelected(true);
                exitLayout.setVisibility(View.VISIBLE);
            } else if (mExtePreClaType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH) {
                animationButton.setSelected(true);
                lineLayout.setVisibility(View.VISIBLE);
            } else {
                appealButton.setSelected(true);
                appealLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // This branch has no PATH case, so lineLayout stays hidden and any other preset falls
            // back to the appeal group.
            if (mPresetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS) {
                emphasisButton.setSelected(true);
                emphasisLayout.setVisibility(View.VISIBLE);
            } else if (mPresetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT) {
                exitButton.setSelected(true);
                exitLayout.setVisibility(View.VISIBLE);
            } else {
                appealButton.setSelected(true);
                appealLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /*
     * Trigger 관련 변화
     */
    private void updateTriggerSelection() {
        if (mTriType == SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT) {
            clickButton.setChecked(true);
        } else if (mTriType == SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT) {
            autoButton.setChecked(true);
        } else {
            // Any trigger other than WITHEFFECT or AFTETEFFECT checks checkedButton.
            checkedButton.setChecked(true);
        }
    }

    @Override
    public void OnPPTPreviewTimerStop() {
        uiHandler.sendEmptyMessage(9);
    }

    @Override
    public void OnPptSlideAnimationPreview() {
        colorPalette.setEnabled(true);
        // playPreview is posted through previewHandler instead of being called directly from this
        // engine callback.
        previewHandler.sendEmptyMessage(0);
    }

    @Override
    public void OnPptSlideShowEffectEnd(int nEffect) {
        // Only effect 0 is forwarded to uiHandler; every other value is ignored.
        if (nEffect == 0) {
            uiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Same steps as OptionClicks, but for the sub option group, tracked in
     * selectedSubOptionButton.
     */
    public void Option2Clicks(View v) {
        if (previewSurface.getVisibility() == View.VISIBLE) {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
            setPreviewVisible(false);
        }

        if (selectedSubOptionButton != null) {
            selectedSubOptionButton.setSelected(false);
        }
        v.setSelected(true);
        selectedSubOptionButton = (ImageButton) v;
        applyAnimationOption(selectedSubOptionButton.getId());
        actionBarHelper.sendCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
        applyAnimationSettings();
    }

    /**
     * Keeps one selected button in the option group; selectedSubOptionButton is tracked
     * separately, so the two groups do not clear each other.
     */
    public void OptionClicks(View v) {
        // A running preview is stopped and hidden before the selection changes.
        if (previewSurface.getVisibility() == View.VISIBLE) {
            SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
            setPreviewVisible(false);
        }
        if (selectedOptionButton != null) {
            selectedOptionButton.setSelected(false);
        }
        v.setSelected(true);
        selectedOptionButton = (ImageButton) v;
        // The option must be applied before applyAnimationSettings so that the engine receives the
        // new choice.
        applyAnimationOption(selectedOptionButton.getId());
        actionBarHelper.sendCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
        applyAnimationSettings();
    }

}
