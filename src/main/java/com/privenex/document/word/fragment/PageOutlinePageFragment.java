/*
 * Page-level tab of the outline settings: applyPageBackground sends the shared
 * pageBackgroundSettings to the engine as a PAGE outline, the preview padding is 24 on each side,
 * and the shadow option is hidden when docType is 6 or docExtType is 29.
 */
package com.privenex.document.word.fragment;

import android.graphics.Rect;
import android.view.View;
import android.widget.RadioButton;

import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.polarisoffice6.IdRes;

public class PageOutlinePageFragment extends BasePageOutlineFragment implements PageBackgroundActivity.PageBackgroundListener {

    @Override
    public void applyPageBackground() {
        PageBackgroundAPI.getInstance().setOutline(pageBackgroundSettings);
    }

    @Override
    protected Rect getPadding() {
        return new Rect(24, 24, 24, 24);
    }

    @Override
    public PageBackgroundAPI.OUTLINE_TYPE getOutlineType() {
        return PageBackgroundAPI.OUTLINE_TYPE.PAGE;
    }

    @Override
    protected void hideShadowOption() {
        super.hideShadowOption();
        // Missing "docType" or "docExtType" arguments read as 0, so the shadow option stays
        // visible.
        int docType = getArguments().getInt("docType");
        int docExtType = getArguments().getInt("docExtType");
        // 해당 문서 타입에서는 Shadow Type을 지원하지 않음
        if (docType == 6 || docExtType == 29) {
            ((RadioButton)rootView.findViewById(IdRes.page_outline_settings_shadow)).setVisibility(View.GONE);
        }

    }
}
