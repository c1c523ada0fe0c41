package com.privenex.document.word.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

/**
 * Outline (border) page of the page background screen: none, a border or a border with a shadow.
 * Subclasses say what the outline applies to and how far it stands from the text.
 */
public abstract class BasePageOutlineFragment extends WordBaseFragment {

    protected View rootView;
    protected PageBackgroundAPI.OutlineInfo pageBackgroundSettings;

    /** Distance of the outline from the text on each side, in points. */
    protected abstract Rect getPadding();

    public abstract PageBackgroundAPI.OUTLINE_TYPE getOutlineType();

    /** Hook for subclasses that offer no shadow; every style is offered here. */
    protected void hideShadowOption() {
    }

    /** Hook for subclasses that show the apply-to choice; there is none here. */
    protected void bindApplyToGroup() {
    }

    protected void updateOutlineType(PageBackgroundAPI.OUTLINE_TYPE type) {
        pageBackgroundSettings.outlineType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once, so the choices survive a switch to another page and back.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(LayoutIds.word_page_outline, null);
            pageBackgroundSettings = new PageBackgroundAPI.OutlineInfo();
            pageBackgroundSettings.spacing = getPadding();
            updateOutlineType(getOutlineType());

            RadioGroup styleGroup = (RadioGroup) rootView.findViewById(IdRes.page_outline_settings_group);
            styleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == IdRes.page_outline_settings_box)
                        pageBackgroundSettings.style = 1;
                    else if (checkedId == IdRes.page_outline_settings_shadow)
                        pageBackgroundSettings.style = 2;
                    else
                        pageBackgroundSettings.style = 0;
                }
            });
            bindApplyToGroup();
            hideShadowOption();
        }
        return rootView;
    }
}
