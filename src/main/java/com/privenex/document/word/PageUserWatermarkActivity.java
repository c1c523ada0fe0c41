/*
 * Lets the user pick no watermark, a text watermark or an image watermark from a radio group, and
 * shows the matching fragment in the content area through a FragmentSwitcher. The starting choice
 * comes from the launching intent. The image option is hidden, and its fragment never registered,
 * when the trial and export feature flags both return false. When the action bar fires, the
 * current fragment writes its settings into a result intent through WatermarkResultProvider, and
 * the activity returns RESULT_OK and finishes.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarView;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.word.fragment.PageBackgroundImageWatermarkFragment;
import com.privenex.document.word.fragment.TextWatermarkFragment;
import com.privenex.document.word.trace.FragmentSwitcher;
import com.privenex.document.word.trace.WatermarkPresenter;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI.WATERMARK_TYPE;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import app.core.util.DisplayUtil;
import app.fileutil.MediaUtils.FeatureFlags;
import app.ui.ToolbarActivity;

public class PageUserWatermarkActivity extends ToolbarActivity implements OnCheckedChangeListener, ActionBarView.ActionBarListener {
    
    private FragmentSwitcher fragmentSwitcher;
    private RadioGroup watermarkGroup;
    
    /**
     * Parallel to optionTextIds: entry i of each array belongs to the same radio option.
     */
    private int[] optionRadioIds = new int[] {IdRes.user_none, IdRes.user_text, IdRes.user_image};
    private int[] optionTextIds = new int[] {StringIds.dm_none, StringIds.dm_word_page_background_text_watermark, StringIds.dm_word_page_background_image_watermark};
    
    protected WatermarkPresenter watermarkPresenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(DisplayUtil.isTablet())
            setTheme(android.R.style.Theme_Black_NoTitleBar);
        setContentView(LayoutIds.word_page_background_user_watermark);
        fragmentSwitcher = new FragmentSwitcher(this, IdRes.content);
        watermarkPresenter = new WatermarkPresenter();
        actionBarHelper = new DocumentActionBar3(this, this, ActionBarType.PAGE_USER_WATERMARK);
        actionBarHelper.showBar();
        // initViews must run before initSelectedType, because checking a radio button fires
        // onCheckedChanged, which needs the listener set and the fragments registered.
        initViews();
        initOptionLabels();
        initSelectedType();
    }
    
    private void initSelectedType() {
        // The extra is used as an ordinal into WATERMARK_TYPE.values(), so the caller must put an
        // int in range, and getExtras() must not be null.
        WATERMARK_TYPE initType = WATERMARK_TYPE.values()[getIntent().getExtras().getInt("WATER_MARK_SELECTOR")];
        // Mirrors initViews: when the image fragment is not registered, an IMAGE request falls
        // back to NONE.
        if(!FeatureFlags.isTrialAllowed() && !FeatureFlags.isExportEnabled() && WATERMARK_TYPE.IMAGE == initType) {
            initType = WATERMARK_TYPE.NONE;
        }
        
        switch(initType) {
        case TEXT:
            watermarkGroup.check(IdRes.user_text);
            break;
        case IMAGE:
            watermarkGroup.check(IdRes.user_image);
            break;
        // NONE checks nothing, so no fragment is shown and onAction reports selector 0.
        default:
            break;
        }
    }

    @Override
    protected void onPageChanged(int pageIndex) {
        super.onPageChanged(pageIndex);
        watermarkPresenter.reset();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tags "text" and "image" must match the tags given to addFragment in initViews.
        if(checkedId == IdRes.user_none) {
            fragmentSwitcher.removeFragment();
        } else if(checkedId == IdRes.user_text) {
            fragmentSwitcher.showFragment("text");
        } else if(checkedId == IdRes.user_image) {
            fragmentSwitcher.showFragment("image");
        }
    }
    
    /**
     * Text and Image - watermark default page
     */
    private void initViews() {
        watermarkGroup = (RadioGroup) findViewById(IdRes.user_watermark_group);
        watermarkGroup.setOnCheckedChangeListener(this);
        RadioButton imageWatermarkOption = (RadioButton) findViewById(IdRes.user_image);
        
        fragmentSwitcher.addFragment("text", TextWatermarkFragment.class, null);
        // When both flags are false, the image option is hidden and its fragment is not
        // registered, so the "image" tag exists only when at least one flag is true.
        if((!FeatureFlags.isTrialAllowed() && !FeatureFlags.isExportEnabled())) {
            imageWatermarkOption.setVisibility(View.GONE);
        } else {
            imageWatermarkOption.setVisibility(View.VISIBLE);
            fragmentSwitcher.addFragment("image", PageBackgroundImageWatermarkFragment.class, null);
        }
    }
    
    private void initOptionLabels() {
        for(int i=0; i<optionRadioIds.length; i++) {
            TextView option = (TextView) findViewById(optionRadioIds[i]);
            int textID = optionTextIds[i];
            // Each option's view and string id go to the presenter, which onPageChanged later
            // resets.
            WatermarkPresenter.WatermarkOptionEvent optionEvent = new WatermarkPresenter.WatermarkOptionEvent(1, option, textID);
            watermarkPresenter.addOption(optionEvent);
        }
    }
    
    /**
     * Implemented by a watermark fragment to copy its settings into the result intent built in
     * onAction.
     */
    public interface WatermarkResultProvider {
        void applyResult(Intent resultIntent);
    }
    
    /**
     * actionId is not examined, and every action ends the screen with RESULT_OK; a current
     * fragment that does not implement WatermarkResultProvider leaves the intent empty.
     */
    @Override
    public void onAction(int actionId) {
        Intent resultIntent = new Intent();
        Fragment currentFrag = fragmentSwitcher.getCurrentFragment();
        if(currentFrag != null) {
            if(currentFrag instanceof WatermarkResultProvider) {
                WatermarkResultProvider provider = (WatermarkResultProvider) currentFrag;
                provider.applyResult(resultIntent);
            }
        } else {
            resultIntent.putExtra("watermark_selector", 0);
        }
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
    
}
