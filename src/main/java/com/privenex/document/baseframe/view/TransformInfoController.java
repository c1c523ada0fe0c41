/*
 * Attaches the transform info overlay. The constructor inflates its layout into the activity's
 * transform_info frame, keeps the text view from it, and asks the fragment's doc info to update.
 * detach removes the inflated views and drops the activity and container references.
 */
package com.privenex.document.baseframe.view;

import android.app.Activity;
import android.widget.FrameLayout;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;

public class TransformInfoController {

    TransformInfoTextView textView;

    private DocumentFragment fragment;
    private Activity activity;
    private FrameLayout container;

    public TransformInfoController(DocumentFragment frragment) {
        fragment = frragment;
        activity = frragment.getActivity();
        container = (FrameLayout) activity.findViewById(IdRes.transform_info);
        // Inflating with the container as root adds the layout into it, which is why the text view
        // is then looked up inside the container.
        activity.getLayoutInflater().inflate(LayoutIds.transform_info_layout, container);
        textView = (TransformInfoTextView) container.findViewById(IdRes.transform_info_textview);
        fragment.getDocInfo().update();
    }

    public void detach() {
        activity=null;
        container.removeAllViews();
        container=null;
    }
}
