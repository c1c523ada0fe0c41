/*
 * Shows the EULA step of the welcome wizard and hands acceptance back to WelcomeActivity.
 * onCreateView copies the app name, privacy text and checkbox flag from the arguments that
 * WelcomeActivity.showEulaFragment builds. onViewCreated then uses those fields to fill in the
 * title, the privacy and EULA link views and the tracking switch. Tapping the primary button
 * disables the buttons and calls WelcomeActivity.onEulaAccepted, which reads the tracking switch
 * in this layout.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.resource.ids.LayoutIds;
import app.resource.ids.StringResourceIds;
import app.resource.ids.ViewIds;

/**
 * EulaFragment with privacy policy URL
 */

public class EulaFragment extends WelcomeFragment {

    static final String BUNDLE_KEY_APP_NAME = "BUNDLE_KEY_APP_NAME";

    static final String BUNDLE_KEY_PRIVACY_URL = "BUNDLE_KEY_PRIVACY_URL";

    static final String BUNDLE_KEY_SHOW_EULA_CHECKBOX = "BUNDLE_KEY_SHOW_EULA_CHECKBOX";

    @Override
    protected String getScreenName() {
        return "EULA";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view built by the base class is discarded; only the EULA layout inflated below is
        // returned.
        super.onCreateView(inflater, container, savedInstanceState);

        // The app name and checkbox keys must both be present, but the privacy key is optional,
        // and getString yields null without it. With no usable arguments the fields keep their
        // defaults: the title stays as in the layout, the privacy text is not replaced and the
        // switch is hidden.
        if (getArguments() != null && getArguments().containsKey(BUNDLE_KEY_APP_NAME) && getArguments().containsKey(
                BUNDLE_KEY_SHOW_EULA_CHECKBOX)) {
            appName = getArguments().getString(BUNDLE_KEY_APP_NAME);
            privacyUrl = getArguments().getString(BUNDLE_KEY_PRIVACY_URL);
            showEulaCheckbox = getArguments().getBoolean(BUNDLE_KEY_SHOW_EULA_CHECKBOX);
        }

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(LayoutIds.welcome_eula_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // viewById is reused below for the EULA link view, so each block must finish with one view
        // before the reassignment.
        View viewById = view.findViewById(ViewIds.browse_privacy_policy);

        String s = privacyUrl;
        // The privacy text is parsed as HTML, so anchors in it become links that
        // LinkMovementMethod makes clickable. A null or empty value leaves the layout's own text
        // in place.
        if (s != null && !s.isEmpty()) {
            TextView privacyTextView = ((TextView) viewById);
            privacyTextView.setText(HtmlCompat.fromHtml(privacyUrl, 0));
        }
        ((TextView) viewById).setMovementMethod(LinkMovementMethod.getInstance());
        // Screen readers get a click-action label and a role description from string resources
        // instead of the plain text-view defaults.
        ViewCompat.setAccessibilityDelegate(viewById, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(final View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                final CharSequence clickAction = host.getResources().getText(StringResourceIds.url_acc_click_action);
                info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, clickAction));
                info.setRoleDescription(host.getResources().getText(StringResourceIds.url_acc_role_description));
            }
        });

        // Unlike the privacy view, the EULA view keeps the text from the layout and only gains
        // link handling and the same accessibility labels.
        viewById = view.findViewById(ViewIds.browse_eula);
        ((TextView) viewById).setMovementMethod(LinkMovementMethod.getInstance());
        ViewCompat.setAccessibilityDelegate(viewById, new AccessibilityDelegateCompat() {

            @Override
            public void onInitializeAccessibilityNodeInfo(final View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                final CharSequence clickAction = host.getResources().getText(StringResourceIds.url_acc_click_action);
                info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, clickAction));
                info.setRoleDescription(host.getResources().getText(StringResourceIds.url_acc_role_description));
            }
        });

        if (appName != null) {
            // The app name fills the placeholder in the welcome_to_myapp format string.
            String title = getString(StringResourceIds.welcome_to_myapp, appName);
            ((TextView) view.findViewById(ViewIds.title)).setText(title);
        }

        // The switch is hidden unless the flag was true. After that the host is told that step 1
        // is on screen.
        SwitchCompat trackingSwitch = ((SwitchCompat) view.findViewById(ViewIds.eula_tracking_setting));
        if (!showEulaCheckbox) {
            trackingSwitch.setVisibility(View.GONE);

        } else {
            trackingSwitch.setVisibility(View.VISIBLE);
        }
        ((WelcomeActivity) activity).onStepShown(1);
    }

    /**
     * These fields are set only in onCreateView, which the fragment lifecycle runs before
     * onViewCreated reads them.
     */
    private String appName;

    private String privacyUrl;

    private boolean showEulaCheckbox;

    @Override
    protected View.OnClickListener createClickListener() {
        // Without an attached host activity, no click listener is created.
        if (activity == null) {
            return null;
        }

        // Buttons are disabled before acceptance so a second tap cannot start the acceptance again
        // while the next step loads.
        return new ActivityClickListener(activity) {

            @Override
            public void onClick(View v) {
                ((WelcomeActivity) activity).setButtonsEnabled(false);
                ((WelcomeActivity) activity).onEulaAccepted();
            }
        };
    }

    @Override
    protected String getButtonText(Context context) {
        return getResourceString(StringResourceIds.eula_btn_accept);
    }

    @Override
    protected String getSecondaryButtonText() {
        return null;
    }

    @Override
    protected View.OnClickListener getSecondaryClickListener() {
        return null;
    }
}
