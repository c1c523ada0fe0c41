/*
 * Backs the page-background color tab, where the user picks a solid color, one of eight gradient
 * templates, or a picture from the camera or gallery, and backgroundType records which one
 * applyPageBackground will send to PageBackgroundAPI. onCreateView builds the view once: it sets
 * labels, wires the color panel, the gradient checkbox group and the two buttons, then loads the
 * engine's gradient info into pageBackgroundSettings and restores the UI from the engine's current
 * background type. A choice in one module resets the others: a gradient clears the color panel, a
 * color refreshes the checkbox group, and an image result clears both.
 */
package com.privenex.document.word.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import app.fileutil.MediaUtils;
import app.ui.AppLog;
import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.document.word.trace.CheckBoxGroupManager;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.polarisoffice6.panel.ContentPanel;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;

public class PageBackgroundColorFragment extends PageBackgroundIntentFragment implements PageBackgroundActivity.PageBackgroundListener {
    /**
     * One of the TYPE_ constants below; every selection handler and restoreBackgroundState
     * overwrite it, and applyPageBackground switches on it.
     */
    private int backgroundType = TYPE_NONE;

    private static final int TYPE_NONE = 0;
    private static final int TYPE_COLOR = 1;
    private static final int TYPE_GRADITION = 2;
    private static final int TYPE_INSERT_IMAGE = 3;

    private CommonPanelColor colorPanel;
    private CheckBoxGroupManager checkBoxGroup;

    /**
     * Gradient settings taken from the engine in onCreateView; applyGradientTemplate writes into
     * this object in place, and the gradient case of applyPageBackground sends it as is.
     */
    protected PageBackgroundAPI.GradientInfo pageBackgroundSettings;

    private View rootView;

    /**
     * Color resource ids plus angle; scale is fixed at 1 and is still part of the match in
     * findGradientIndex.
     */
    protected class GradientTemplate {
        public int[] colors;
        public int angle;
        public int scale;
        public GradientTemplate(int[] colors, int angle) {
            this.colors = colors;
            this.angle = angle;
            this.scale = 1;
        }
    }

    /**
     * Two color pairs, each at angles 1, 2, 14 and 15; position i must match position i of
     * gradientColorIds, since the clicked checkbox's index picks the template and a matched
     * template's index picks the checkbox.
     */
    private GradientTemplate[] gradientTemplates = {
            new GradientTemplate(new int[] {ColorRes.pagebackground_gradient_template_01_start, ColorRes.pagebackground_gradient_template_01_end}, 1),
            new GradientTemplate(new int[] {ColorRes.pagebackground_gradient_template_01_start, ColorRes.pagebackground_gradient_template_01_end}, 2),
            new GradientTemplate(new int[] {ColorRes.pagebackground_gradient_template_01_start, ColorRes.pagebackground_gradient_template_01_end}, 14),
            new GradientTemplate(new int[] {ColorRes.pagebackground_gradient_template_01_start, ColorRes.pagebackground_gradient_template_01_end}, 15),
            new GradientTemplate(new int[] {ColorRes.pagebackground_gradient_template_02_start, ColorRes.pagebackground_gradient_template_02_end}, 1),
            new GradientTemplate(new int[] {ColorRes.pagebackground_gradient_template_02_start, ColorRes.pagebackground_gradient_template_02_end}, 2),
            new GradientTemplate(new int[] {ColorRes.pagebackground_gradient_template_02_start, ColorRes.pagebackground_gradient_template_02_end}, 14),
            new GradientTemplate(new int[] {ColorRes.pagebackground_gradient_template_02_start, ColorRes.pagebackground_gradient_template_02_end}, 15),
        };

    /**
     * Checkbox view ids, one per template, in the same order as gradientTemplates.
     */
    private int[] gradientColorIds = {
            IdRes.page_color_gradient_01,
            IdRes.page_color_gradient_02,
            IdRes.page_color_gradient_03,
            IdRes.page_color_gradient_04,
            IdRes.page_color_gradient_05,
            IdRes.page_color_gradient_06,
            IdRes.page_color_gradient_07,
            IdRes.page_color_gradient_08,
    };

    /**
     * Paired by position with labelIds and handed to applyLabels together, so both arrays must
     * keep the same length and order.
     */
    private int[] anchorIds = new int[]{
            IdRes.anchor_pagebackground_page_color,
            IdRes.anchor_pagebackground_gradition,
            IdRes.anchor_pagebackground_insert_image,
            IdRes.insert_camera,
            IdRes.insert_gallery
    };
    private int[] labelIds = new int[]{
            StringIds.dm_color,
            StringIds.dm_fill_gradition,
            StringIds.dm_insert_image,
            StringIds.dm_camera,
            StringIds.dm_insert_gallery
    };

    /**
     * Overridable hooks; whatever they return must stay the same length, because the index found
     * in getColorIds() is used directly on getGradientTemplates().
     */
    protected int[] getColorIds() {
        return gradientColorIds;
    }

    protected GradientTemplate[] getGradientTemplates() {
        return gradientTemplates;
    }

    private Button cameraButton;
    private Button galleryButton;

    private void initColorPanel() {
        colorPanel = (CommonPanelColor)rootView.findViewById(IdRes.PageColorSelection);
        // The open type comes from the activity intent's "INTCMD" extra, defaulting to -1 when
        // absent.
        colorPanel.setOpenType(getActivity().getIntent().getIntExtra("INTCMD", -1));
        colorPanel.setType(21);
        colorPanel.setOnChangeColorHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A panel color of -1 means nothing is selected, so the mode falls back to
                // TYPE_NONE instead of keeping a stale color.
                if (colorPanel.getColor() != -1)
                    backgroundType = TYPE_COLOR;
                else
                    backgroundType = TYPE_NONE;
                // Runs after every color change, whether a color was chosen or cleared.
                refreshCheckBoxGroup();
                return true;
            }
        });

        colorPanel.setOnStartRecenctColorPickerListener(new CommonPanelColor.OnRecentColorPickerListener() {
            @Override
            public void onStartColorPicker(Intent intent, int requestCode) {
                // Launched from this fragment so the picker's result comes back to this class's
                // onActivityResult.
                startActivityForResult(intent, requestCode);
            }
        });
    }

    private void refreshColorPanel() {
        colorPanel.clearSelection();
    }

    private void initCheckBoxGroup() {
        final int[] ids = getColorIds();
        checkBoxGroup = new CheckBoxGroupManager();
        for(int i = 0; i < ids.length; i++) {
            CheckBox checkBox = (CheckBox)rootView.findViewById(ids[i]);
            // Each gradient checkbox is made visible before joining the group.
            checkBox.setVisibility(View.VISIBLE);
            checkBoxGroup.addCheckBox(checkBox);
        }
        // 체크박스는 라디오 버튼처름 동작하도록 체크박스 그룹에 등록함(group 중 하나만 선택)
        checkBoxGroup.setOnCheckChangedListener(new CheckBoxGroupManager.CheckBoxGroupListener() {

            @Override
            public void onCheckChanged(CheckBoxGroupManager group, int id, int checkedPos) {
                int checkIndex = group.getCheckedIndex();
                // Everything unchecked: the mode resets only if it was the gradient, so a color or
                // image choice made meanwhile is kept.
                if(checkIndex == -1) {
                    // 체크가 모두 해제된 경우
                    if (backgroundType == TYPE_GRADITION)
                        backgroundType = TYPE_NONE;
                    return;
                }

                // 체크된 템플릿에 해당되는 설정값을 저장
                backgroundType = TYPE_GRADITION;
                // Finds the position of the clicked view id; for example page_color_gradient_03
                // gives 2, which applies the template 01 colors at angle 14.
                int clickIndex = 0;
                while (clickIndex < ids.length && ids[clickIndex] != id) {
                    clickIndex++;
                }

                applyGradientTemplate(getGradientTemplates()[clickIndex]);
                // Clears the solid color selection so only the gradient stays chosen.
                refreshColorPanel();
            }
        });
    }

    private void refreshCheckBoxGroup() {
        checkBoxGroup.refresh();
    }

    protected void applyGradientTemplate(GradientTemplate template) {
        // Positions are spread evenly over 0 to 100 with the last forced to 100; two colors give
        // step 50 and positions 0 and 100, three would give step 33 and positions 0, 33, 100.
        int step = 100 / template.colors.length;

        for(int i = 0; i < template.colors.length; ++i) {
            long color = getResources().getColor(template.colors[i]);
            // The int color is widened to long and cast back, so the value stored is unchanged;
            // the settings arrays must be at least as long as the template's colors.
            pageBackgroundSettings.colors[i] = (int) color;
            if(i == template.colors.length - 1) {
                pageBackgroundSettings.positions[i] = 100;
            } else {
                pageBackgroundSettings.positions[i] = i * step;
            }
        }

        pageBackgroundSettings.angle = template.angle;
        pageBackgroundSettings.scale = template.scale;

        // 템플릿의 색 개수를 strip 수로 지정
        pageBackgroundSettings.stripCount = template.colors.length;
    }

    /**
     * Returns the index of the first template whose angle, scale and first two colors equal the
     * engine's current gradient, or -1 if none does; templates are compared only on their first
     * two colors.
     */
    private int findGradientIndex() {
        GradientTemplate[] templates = getGradientTemplates();
        for(int i = 0; i < templates.length; ++i) {
            int color1 = this.getResources().getColor(templates[i].colors[0]);
            int color2 = this.getResources().getColor(templates[i].colors[1]);
            PageBackgroundAPI.GradientInfo settings = PageBackgroundAPI.getInstance().getGradientInfo();

            if(settings.angle == templates[i].angle &&
               settings.scale == templates[i].scale &&
               settings.colors[0] == color1 &&
               settings.colors[1] == color2) {
                return i;
            }
        }

        return -1;
    }

    private void bindButtons() {
        cameraButton = (Button)rootView.findViewById(IdRes.insert_camera);
        galleryButton = (Button)rootView.findViewById(IdRes.insert_gallery);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCameraIntent();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGalleryIntent();
            }
        });
    }

    /**
     * With both flags off the whole insert-image section is hidden; with only export off the
     * camera button and its spacer go; with only trial off the gallery button goes; with both on
     * nothing changes.
     */
    private void updateInsertVisibility() {
        if (!MediaUtils.FeatureFlags.isExportEnabled() && !MediaUtils.FeatureFlags.isTrialAllowed()) {
            rootView.findViewById(IdRes.layout_insert_image).setVisibility(View.GONE);
        } else if (!MediaUtils.FeatureFlags.isExportEnabled()) {
            cameraButton.setVisibility(View.GONE);
            rootView.findViewById(IdRes.insert_camera_space).setVisibility(View.GONE);
        } else if (!MediaUtils.FeatureFlags.isTrialAllowed()) {
            galleryButton.setVisibility(View.GONE);
        }
    }

    /**
     * bindButtons must run before updateInsertVisibility, which reads the button fields; a missing
     * "docExtType" argument reads as 0.
     */
    private void initViews() {
        int docExtType = getArguments().getInt("docExtType");
        initColorPanel();
        initCheckBoxGroup();
        bindButtons();

        updateInsertVisibility();
        // docExtType 29 에서는 Gradation 지원하지 않음
        if (docExtType == 29) {
            rootView.findViewById(IdRes.anchor_pagebackground_gradition).setVisibility(View.GONE);
            rootView.findViewById(IdRes.PageGradationSelection).setVisibility(View.GONE);
        }
    }

    private void setupLabels() {
        // Label views and strings are applied before initViews wires the controls.
        applyLabels(rootView, anchorIds, labelIds);
        PageBackgroundUtils.refresh();
    }

    /**
     * 현재 설정된 페이지 배경 정보를 기반으로 각각의 색 선택 모듈에 상태를 반영
     */
    private void restoreBackgroundState() {
        PageBackgroundAPI.PAGE_BG_TYPE bgType = PageBackgroundAPI.getInstance().getPageBgType();

        if(bgType == PageBackgroundAPI.PAGE_BG_TYPE.SOLID) {
            int color = (int) PageBackgroundAPI.getInstance().getSolidColor();
            colorPanel.setSelectedColor(color, false);
            backgroundType = TYPE_COLOR;
        } else if(bgType == PageBackgroundAPI.PAGE_BG_TYPE.GRADIENT) {
            // A gradient that matches no template checks no box, yet the mode still becomes
            // TYPE_GRADITION, so applyPageBackground re-sends the engine's own settings unchanged.
            int gradientIndex = findGradientIndex();
            if(gradientIndex != -1) {
                checkBoxGroup.setChecked(gradientIndex, true);
                refreshColorPanel();
            }
            backgroundType = TYPE_GRADITION;
        } else if(bgType == PageBackgroundAPI.PAGE_BG_TYPE.PICTURE) {
            // For a picture both the color panel and the gradient group are cleared.
            refreshColorPanel();
            refreshCheckBoxGroup();
            backgroundType = TYPE_INSERT_IMAGE;
        } else {
            // Any other type selects color 0 in the panel and falls back to TYPE_NONE.
            colorPanel.setSelectedColor(0L, false);
            refreshCheckBoxGroup();
            backgroundType = TYPE_NONE;
        }
    }

    @Override
    public void applyPageBackground() {
        switch(backgroundType) {
        case TYPE_COLOR:
        // TYPE_NONE also goes through setSolidColor, sending whatever value the color panel holds
        // at that moment.
        case TYPE_NONE:
            PageBackgroundAPI.getInstance().setSolidColor(colorPanel.getColor());
            break;

        case TYPE_GRADITION:
            PageBackgroundAPI.getInstance().setGradient(pageBackgroundSettings);
            break;

        case TYPE_INSERT_IMAGE:
            // imagePath is the path set by the camera or gallery flow in the base class.
            PageBackgroundAPI.getInstance().setPicture(imagePath);
            break;
        }
    }

    @Override
    protected void onResultCamera(Intent data) {
        // Without a captured image path the result is logged and the current mode is kept.
        if(TextUtils.isEmpty(imagePath)) {
            AppLog.logError("PageBackgroundImageWatermark", "[onResultCamera] mImageFilePath is empty.");
            return;
        }
        backgroundType = TYPE_INSERT_IMAGE;

        refreshColorPanel();
        refreshCheckBoxGroup();
    }

    @Override
    protected void onResultGallery(Intent data) {
        // The base class processes the gallery result first; the mode then switches to the image.
        super.onResultGallery(data);
        backgroundType = TYPE_INSERT_IMAGE;

        refreshColorPanel();
        refreshCheckBoxGroup();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logDebug("PageBackgroundImageWatermark", "[onActivityResult] requestCode : " + requestCode + ", resultCode : " + resultCode);

        // Any non-OK result is dropped here, including results meant for the base class.
        if(resultCode != Activity.RESULT_OK) {
            AppLog.logError("PageBackgroundImageWatermark", "[onActivityResult] requestCode : " + requestCode + " is not RESULT_OK.");
            return;
        }

        // Request code 21 returns a picked color in the "color_type" and "color_value" extras,
        // each defaulting to 0.
        if(requestCode == 21) {
            int colorType = data.getIntExtra("color_type", 0);
            int colorValue = data.getIntExtra("color_value", 0);

            boolean isChangedRecentColor = ContentPanel.updateRecentColor(getActivity(), colorType, colorValue);
            // The recent-color row is redrawn only when updateRecentColor reports a change.
            if( isChangedRecentColor)
                colorPanel.refreshRecentColors();

            colorPanel.setSelectedColor(colorValue, true);
            backgroundType = TYPE_COLOR;
        } else {
            // Every other request code goes to the base class unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and cached in rootView, so later calls return the same view
        // with its selections intact.
        if (rootView == null) {
            LayoutInflater inf = LayoutInflater.from(getActivity());
            rootView = inf.inflate(LayoutIds.word_page_background_color, null);

            setupLabels();
            initViews();

            // Loaded after initViews but before restoreBackgroundState, because restoring can
            // check a gradient box, and the group's listener then writes into this object.
            pageBackgroundSettings = PageBackgroundAPI.getInstance().getGradientInfo();
            restoreBackgroundState();
        }

        return rootView;
    }

}
