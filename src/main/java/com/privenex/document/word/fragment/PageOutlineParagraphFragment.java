/*
 * Paragraph-level tab of the outline settings: applyPageBackground sends pageBackgroundSettings as
 * an outline, and an apply-to radio group switches the outline type between TEXT and PARAGRAPH.
 * Labels for that group are applied in bindApplyToGroup before the base class binds it, and the
 * group itself is set up at the end of hideShadowOption. The shadow option is hidden for docType 6
 * or docExtType 29.
 */
package com.privenex.document.word.fragment;

import android.graphics.Rect;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.engine.api.pagelayout.PageBackgroundAPI;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;

public class PageOutlineParagraphFragment extends BasePageOutlineFragment implements PageBackgroundActivity.PageBackgroundListener {

    /**
     * View ids and string ids are paired by position, so the heading id and outline_apply_to_text
     * both get the same applies-to string.
     */
    private int[] applyToIds = {IdRes.anchor_pagebackground_apply_to, IdRes.outline_apply_to_text, IdRes.apply_to_doc_text, IdRes.apply_to_doc_short};
    private int[] applyToLabelIds = {StringIds.dm_word_pagebackground_outline_applies_to, StringIds.dm_word_pagebackground_outline_applies_to, StringIds.dm_text, StringIds.dm_paragraph};

    @Override
    public void applyPageBackground() {
        PageBackgroundAPI.getInstance().setOutline(pageBackgroundSettings);
    }

    @Override
    protected Rect getPadding() {
        return new Rect(4, 1, 4, 1);
    }

    @Override
    public PageBackgroundAPI.OUTLINE_TYPE getOutlineType() {
        return PageBackgroundAPI.OUTLINE_TYPE.PARAGRAPH;
    }

    @Override
    protected void hideShadowOption() {
        super.hideShadowOption();
        int docType = getArguments().getInt("docType");
        int docExtType = getArguments().getInt("docExtType");

        // 해당 문서 타입에서는 Shadow Type을 지원하지 않음
        if (docType == 6 || docExtType == 29) {
            ((RadioButton)rootView.findViewById(IdRes.page_outline_settings_shadow)).setVisibility(View.GONE);
        }

        // The apply-to group is set up here, once the shadow handling has run.
        setupApplyToGroup();
    }

    @Override
    protected void bindApplyToGroup() {
        applyLabels(rootView, applyToIds, applyToLabelIds);
        super.bindApplyToGroup();
    }

    protected RadioGroup applyToGroup;
    protected void setupApplyToGroup() {
        // Shows the apply-to section, resets the type to PARAGRAPH and checks the paragraph button
        // so UI and type agree; the button is checked before the listener is attached, so this
        // first check does not call it.
        rootView.findViewById(IdRes.apply_to_layout).setVisibility(View.VISIBLE);

        updateOutlineType(PageBackgroundAPI.OUTLINE_TYPE.PARAGRAPH);

        applyToGroup = (RadioGroup)rootView.findViewById(IdRes.apply_to_group);
        applyToGroup.check(IdRes.apply_to_doc_short);

        applyToGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Plays the click sound on the newly checked button; any id other than the two
                // handled ones leaves the outline type unchanged.
                group.findViewById(checkedId).playSoundEffect(SoundEffectConstants.CLICK);
                if(checkedId == IdRes.apply_to_doc_text)
                    updateOutlineType(PageBackgroundAPI.OUTLINE_TYPE.TEXT);
                else if(checkedId == IdRes.apply_to_doc_short)
                    updateOutlineType(PageBackgroundAPI.OUTLINE_TYPE.PARAGRAPH);
            }
        });
    }

}
