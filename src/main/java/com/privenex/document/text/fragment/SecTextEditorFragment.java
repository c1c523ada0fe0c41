/*
 * Specializes the text editor fragment for this variant. It supplies a SecFindPopup for search,
 * turns off marked-area detection once the activity exists, and inflates its own layout with an
 * optional watermark image. Save-as opens SaveAsEditActivity.
 */
package com.privenex.document.text.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.text.control.FindOptionsBar;
import com.privenex.document.text.control.FindPopup;
import com.privenex.document.text.control.SecFindPopup;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.print.PrintController;
import com.privenex.sdk.SdkSettingsHolder;

public class SecTextEditorFragment extends TextEditorFragment {

    @Override
    protected FindOptionsBar createFindOptionsBar(int flag) {
        return new FindOptionsBar(getActivity(), this, flag);
    }

    @Override
    protected FindPopup createFindPopup(int flag) {
        return new SecFindPopup(getActivity(), this, flag);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the parent's onActivityCreated, so this setting is applied on top of whatever
        // the parent set up.
        editor.setDetectingMarkedArea(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is discarded; only the call's side effect of obtaining the print controller
        // instance matters here.
        PrintController.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment framework.
        View view = inflater.inflate(LayoutIds.sec_te_textmain, container, false);
        // The watermark view is shown only when the SDK settings request one; otherwise it keeps
        // the visibility given in the layout.
        if (SdkSettingsHolder.getInstance().hasWaterMark()) {
           View mWaterMaskView = view.findViewById(IdRes.userWaterMarkImageView);
           mWaterMaskView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    protected Intent getSaveAsIntent() {
        return new Intent(getActivity(), SaveAsEditActivity.class);
    }

    @Override
    public void attachView(int pageNumber, View view) {
        super.attachView(pageNumber, view);
    }

}
