/*
 * Lists the wizard's permission requirements that are not yet granted, as a header and generated
 * text rows, and hands control back to the welcome activity when none are missing. The wizard
 * comes serialized in the fragment arguments during onCreateView. onViewCreated then builds the
 * rows and reports step 2 to the activity. The inherited primary button is labelled with the allow
 * string, and tapping it disables the host buttons and asks the activity to check permissions
 * again. No secondary button is offered.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.transition.TransitionManager;

import app.resource.ids.LayoutIds;
import app.resource.ids.MessageBadgeIds;
import app.resource.ids.StringResourceIds;
import app.resource.ids.StyleIds;
import app.resource.ids.ViewIds;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

public class RequirementFragment extends WelcomeFragment {

	/**
	 * Null until onCreateView finds it in the arguments; while it is null, no requirement binding
	 * happens.
	 */
	private AppRequirementWizard wizard;

	private void bindRequirements(View view) {
		if (wizard != null && getActivity() != null) {
			Context context = getActivity().getApplicationContext();

			// Find unfulfilled requirements
			ArrayList<IRequirement> requirements = new ArrayList<>();
			// Only permission requirements are looked at; each is tested against the application
			// context and kept when not granted.
			for (PermissionRequirement pr : wizard.getPermissionRequirements()) {
				if (!pr.isGranted(context)) {
					requirements.add(pr);
				}
			}

			// When nothing is missing and an activity is attached, the activity is told to
			// continue, and no header or rows are built.
			if (requirements.isEmpty() && activity != null) {
				// All permissions already granted
				((WelcomeActivity) activity).checkPermissionRequirements();
				return;
			}

			// Add Permission and descriptions
			String text = getResources().getQuantityString(MessageBadgeIds.wizard_list_view_header, requirements.size(),
					wizard.getAppName());
			// The quantity string picks its plural form from the count and inserts the app name;
			// for example, one missing permission selects the singular header.
			if ((TextView) view.findViewById(ViewIds.requirement_header) != null) {
				((TextView) view.findViewById(ViewIds.requirement_header)).setText(text);
			}

			addRequirementViews(view, requirements);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DalvavioTrace.debug("RequirementFragment", "onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		TransitionManager.beginDelayedTransition(container);

		// Reading the wizard after super.onCreateView is acceptable here, because this class's
		// getButtonText does not touch it.
		if (getArguments() != null) {
			if (getArguments().containsKey("BUNDLE_KEY_REQUIREMENTS_LIST")) {
				wizard = (AppRequirementWizard) getArguments()
						.getSerializable("BUNDLE_KEY_REQUIREMENTS_LIST");
			}
		}

		return inflater.inflate(LayoutIds.welcome_requirement, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		DalvavioTrace.debug("RequirementFragment", "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		bindRequirements(view);

		((WelcomeActivity) activity).onStepShown(2);
	}

	@Override
	protected View.OnClickListener createClickListener() {
		if (activity == null) {
			return null;
		}

		// Inside this anonymous class, activity resolves to the field that ActivityClickListener
		// captured now, not the fragment field that onDetach clears.
		return new ActivityClickListener(activity) {
			@Override
			public void onClick(View v) {
				((WelcomeActivity) activity).setButtonsEnabled(false);
				((WelcomeActivity) activity).checkPermissionRequirements();
			}
		};
	}

	@Override
	protected String getButtonText(Context context) {
		// Returns null while detached, because getResourceString needs the activity.
		return getResourceString(StringResourceIds.button_allow);
	}

	/**
	 * Adds a title and the descriptions of every requirement to the requirement layout.
	 * If the optional location requirement is among them, only that one is shown.
	 * 
	 * @param view
	 *            root view containing the requirement layout
	 * @param requirements
	 *            that should be fulfilled
	 */
	protected void addRequirementViews(View view, ArrayList<IRequirement> requirements) {
		LinearLayout layout = (LinearLayout) view.findViewById(ViewIds.requirement_layout);
		// Matches by exact runtime class name against a fixed name. If any requirement matches,
		// only that one is rendered; in a list of three with it in the middle, the other two are
		// dropped.
		Optional<IRequirement> locationRequirement = requirements
				.stream()
				.filter(r -> "com.dalvavio.nge.networksec.ui.wizard.NetworkSecLocationOptionalPermission"
						.equals(r.getClass().getName())).findAny();
		if (locationRequirement.isPresent()) {
			// Only the optional location requirement is shown
			IRequirement requirement = locationRequirement.get();
			String title = requirement.getTitle(getContext());
			// Blank titles get no view; a title row uses medium text with 20 px above and 15 px
			// below.
			if (StringUtils.isNotBlank(title)) {
				TextView text = new TextView(getContext());
				text.setText(title);
				text.setPadding(0, 20, 0, 15);
				text.setTextAppearance(StyleIds.TextAppearance_AppCompat_Medium);
				layout.addView(text);
			}
			int descriptionId = requirement.getDescription(getContext());
			// -1 marks "no description resource"; only real ids get a row with 20 px bottom
			// padding.
			if (descriptionId != -1) {
				TextView text = new TextView(getContext());
				text.setText(descriptionId);
				text.setPadding(0, 0, 0, 20);
				layout.addView(text);
			}

			int additionalDescription = requirement.getAdditionalDescriptionResourceId(getContext());
			if (additionalDescription != -1) {
				TextView text = new TextView(getContext());
				text.setText(additionalDescription);
				text.setPadding(0, 0, 0, 20);
				layout.addView(text);
			}
		} else {
			// Each requirement gets the same three optional rows, in list order: title,
			// description, additional description.
			for (final IRequirement requirement : requirements) {
				String title = requirement.getTitle(getContext());
				if (StringUtils.isNotBlank(title)) {
					TextView text = new TextView(getContext());
					text.setText(title);
					text.setPadding(0, 20, 0, 15);
					text.setTextAppearance(StyleIds.TextAppearance_AppCompat_Medium);
					layout.addView(text);
				}
				int descriptionId = requirement.getDescription(getContext());
				if (descriptionId != -1) {
					TextView text = new TextView(getContext());
					text.setText(descriptionId);
					text.setPadding(0, 0, 0, 20);
					layout.addView(text);
				}
				int additionalDescription = requirement.getAdditionalDescriptionResourceId(getContext());
				if (additionalDescription != -1) {
					TextView text = new TextView(getContext());
					text.setText(additionalDescription);
					text.setPadding(0, 0, 0, 20);
					layout.addView(text);
				}
			}
		}
	}

	@Override
	protected String getSecondaryButtonText() {
		return null;
	}

	@Override
	protected View.OnClickListener getSecondaryClickListener() {
		return null;
	}

	@Override
	protected String getScreenName() {
		return "Requirement";
	}
}
