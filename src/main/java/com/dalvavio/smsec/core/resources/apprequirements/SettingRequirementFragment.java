/*
 * Shows one settings requirement that the wizard reports as not granted: its title as the header,
 * its description, and an optional second description. The wizard is read from the arguments
 * before super.onCreateView runs. That order matters because the inherited button setup calls
 * getButtonText, which asks the wizard for the requirement's action label. Tapping the primary
 * button disables the host buttons and asks the activity to launch the setting. onViewCreated
 * reports the requirement's ID as the shown step.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.TransitionManager;

import app.resource.ids.LayoutIds;
import app.resource.ids.StringResourceIds;
import app.resource.ids.ViewIds;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class SettingRequirementFragment extends WelcomeFragment {

    /**
     * Must be set before super.onCreateView, since getButtonText dereferences it.
     */
    private AppRequirementWizard wizard;

    private void bindSettingRequirement(View view) {
        if (wizard != null && getActivity() != null) {
            Context context = getActivity().getApplicationContext();

            // Find unfulfilled requirement
            SettingsRequirement requirement = wizard.getNotGrantedRequirement(context);
            // With every setting satisfied, the layout keeps its inflated defaults and nothing is
            // overwritten.
            if (requirement == null) {
                return;
            }

            // Add Permission and descriptions
            ((TextView) view.findViewById(ViewIds.requirement_header)).setText(requirement.getTitle(getContext()));
            // -1 means the requirement has no description resource, so the inflated text stays in
            // place.
            if (requirement.getDescription(getContext()) != -1) {
                ((TextView) view.findViewById(ViewIds.requirement_long_text)).setText(requirement.getDescription(getContext()));
            }
            // The second text is made visible only when an additional description exists, and is
            // hidden explicitly otherwise, so its inflated default never shows.
            if (requirement.getAdditionalDescriptionResourceId(getContext()) != -1) {
                TextView requirement_long_text_2 = view.findViewById(ViewIds.requirement_long_text_2);
                requirement_long_text_2.setVisibility(View.VISIBLE);
                requirement_long_text_2.setText(requirement.getAdditionalDescriptionResourceId(getContext()));

            } else {
                view.findViewById(ViewIds.requirement_long_text_2).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DalvavioTrace.debug("SettingRequirementFragment", "onCreateView");

        if (getArguments() != null) {
            if (getArguments().containsKey("BUNDLE_KEY_REQUIREMENTS_LIST")) {
                wizard = (AppRequirementWizard) getArguments().getSerializable("BUNDLE_KEY_REQUIREMENTS_LIST");
            }
        }

        super.onCreateView(inflater, container, savedInstanceState);
        TransitionManager.beginDelayedTransition(container);

        return inflater.inflate(LayoutIds.welcome_setting_requirement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DalvavioTrace.debug("SettingRequirementFragment", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        bindSettingRequirement(view);

        // Asks the wizard again instead of reusing the bound requirement; a null result means no
        // step is reported.
        SettingsRequirement requirement = wizard.getNotGrantedRequirement(activity.getApplicationContext());
        if (requirement != null) {
            ((WelcomeActivity) activity).onStepShown(requirement.getRequirementID());
        }
    }

    @Override
    protected View.OnClickListener createClickListener() {
        if (activity == null) {
            return null;
        }

        // The overridden onClick works through the activity captured by ActivityClickListener when
        // this listener was created.
        return new ActivityClickListener(activity) {
            @Override
            public void onClick(View v) {
                ((WelcomeActivity) activity).setButtonsEnabled(false);
                ((WelcomeActivity) activity).launchSettingsRequirement();
            }
        };
    }

    @Override
    protected String getButtonText(Context context) {
        // The label follows the pending requirement's own action string; with none pending, the
        // generic change-setting label is used.
        SettingsRequirement requirement = wizard.getNotGrantedRequirement(context);
        if (requirement != null) {
            return getResourceString(requirement.getActionButtonStringId(context));
        } else {
            return getResourceString(StringResourceIds.wizard_action_button_change_setting);
        }
    }

    @Override
    protected View.OnClickListener getSecondaryClickListener() {
        return null;
    }

    @Override
    protected String getSecondaryButtonText() {
        return null;
    }

    @Override
    protected String getScreenName() {
        return "SettingRequirement";
    }
}
