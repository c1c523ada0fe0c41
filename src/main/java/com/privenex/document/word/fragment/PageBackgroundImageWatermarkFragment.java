/*
 * Builds the image-watermark page: camera and gallery buttons, a washout checkbox and a radio
 * group of fixed scale values. The first onCreateView inflates the layout, sets its labels, wires
 * the views and then reloads the engine's current watermark into them. The radio listener keeps
 * the scale field in step with the checked button. The image path comes from the inherited camera
 * or gallery flow. applyResult copies that path, the checkbox state and the scale into the
 * caller's intent.
 */
package com.privenex.document.word.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import app.fileutil.MediaUtils.FeatureFlags;
import app.ui.AppLog;

/**
 * The intent extras written by applyResult are the only output of this fragment; imagePath is
 * inherited and filled by the superclass's onActivityResult.
 */
public class PageBackgroundImageWatermarkFragment extends PageBackgroundIntentFragment implements PageUserWatermarkActivity.WatermarkResultProvider {
    /**
     * Cached so that a later onCreateView returns the same view, and setup and restore run only
     * once per fragment instance.
     */
    private View rootView;
    private CheckBox faintlyCheckBox;
    private RadioGroup scaleGroup;
    private Button cameraButton;
    private Button galleryButton;
    // 0 means automatic scaling
    private int scale = 0;

    /**
     * Both buttons only start the superclass launchers; the picked or captured image arrives later
     * through the inherited onActivityResult.
     */
    private void initButtons() {
        cameraButton = rootView.findViewById(IdRes.insert_camera);
        galleryButton = rootView.findViewById(IdRes.insert_gallery);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCameraIntent();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGalleryIntent();
            }
        });
    }

    /**
     * Must run after initButtons, because it reads the button fields. The camera spacer is hidden
     * together with the camera button.
     */
    private void updateButtonVisibility() {
        if (!FeatureFlags.isExportEnabled()) {
            cameraButton.setVisibility(View.GONE);
            rootView.findViewById(IdRes.insert_camera_space).setVisibility(View.GONE);
        }
        if (!FeatureFlags.isTrialAllowed()) {
            galleryButton.setVisibility(View.GONE);
        }
    }

    private void initFaintlyCheckBox() {
        faintlyCheckBox = (CheckBox) rootView.findViewById(IdRes.faintly_checkbox);
    }

    /**
     * The scale listener is installed before restoreWatermarkState checks a radio button, so a
     * restored check also passes through the listener.
     */
    private void initViews() {
        initButtons();
        initFaintlyCheckBox();
        initScaleGroup();
        updateButtonVisibility();
    }

    /**
     * ids and texts are parallel arrays: the text at index i labels the view at index i, so an
     * entry has to be added to both.
     */
    private void setupWatermarkLabels() {
        int[] ids = {
                IdRes.anchor_watermark_insert_image_title,
                IdRes.insert_camera,
                IdRes.insert_gallery,
                IdRes.faintly_checkbox,
                IdRes.anchor_watermark_scale_title,
                IdRes.scale_auto
        };
        int[] texts = {
                StringIds.dm_insert_image,
                StringIds.dm_camera,
                StringIds.dm_insert_gallery,
                StringIds.dm_word_page_background_image_faintly,
                StringIds.dm_word_page_background_image_scale,
                StringIds.dm_word_auto
        };
        applyLabels(rootView, ids, texts);
        PageBackgroundUtils.refresh();
    }

    private void initScaleGroup() {
        scaleGroup = (RadioGroup) rootView.findViewById(IdRes.scale_group);
        scaleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
                // An id outside these five leaves scale unchanged.
                if (radioButtonId == IdRes.scale_auto) {
                    scale = 0;
                } else if (radioButtonId == IdRes.scale_500) {
                    scale = 500;
                } else if (radioButtonId == IdRes.scale_200) {
                    scale = 200;
                } else if (radioButtonId == IdRes.scale_100) {
                    scale = 100;
                } else if (radioButtonId == IdRes.scale_50) {
                    scale = 50;
                }
            }
        });
    }

    private void restoreWatermarkState() {
        EV.WATERMARK watermark = EvInterface.getInterface().EV().getWatermark();
        // Selector 1 is the value applyResult writes, so only an image watermark refills the
        // checkbox and the scale.
        if (watermark.nSelector == 1) {
            this.faintlyCheckBox.setChecked(watermark.bWashout);
            int nScale = watermark.nScale;
            this.scale = nScale;
            // An unlisted stored scale checks the auto button. Scale then stays at the stored
            // value unless that check changes the group and the listener resets it to 0.
            if (nScale == 500) {
                ((RadioButton) this.scaleGroup.findViewById(IdRes.scale_500)).setChecked(true);
            } else if (nScale == 200) {
                ((RadioButton) this.scaleGroup.findViewById(IdRes.scale_200)).setChecked(true);
            } else if (nScale == 100) {
                ((RadioButton) this.scaleGroup.findViewById(IdRes.scale_100)).setChecked(true);
            } else if (nScale == 50) {
                ((RadioButton) this.scaleGroup.findViewById(IdRes.scale_50)).setChecked(true);
            } else {
                ((RadioButton) this.scaleGroup.findViewById(IdRes.scale_auto)).setChecked(true);
            }
        }
    }

    @Override
    public void applyResult(Intent intent) {
        // imagePath is still null if no camera or gallery result has set it; it is put into the
        // intent as it is.
        intent.putExtra("watermark_selector", 1);
        intent.putExtra("watermark_image_path", this.imagePath);
        AppLog.logDebug("PageBackgroundImageWatermark", "RESULT_IMAGE_PATH : " + this.imagePath);
        intent.putExtra("watermark_image_faintly", this.faintlyCheckBox.isChecked());
        AppLog.logDebug("PageBackgroundImageWatermark", "RESULT_IMAGE_FAINTLY : " + this.faintlyCheckBox.isChecked());
        intent.putExtra("watermark_image_scale", this.scale);
        AppLog.logDebug("PageBackgroundImageWatermark", "RESULT_IMAGE_SCALE : " + this.scale);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The restore step needs the views that initViews looks up, so these calls keep this
        // order.
        if (this.rootView == null) {
            this.rootView = LayoutInflater.from(getActivity()).inflate(LayoutIds.word_page_background_image_watermark, null);
            setupWatermarkLabels();
            initViews();
            restoreWatermarkState();
        }
        return this.rootView;
    }
}
