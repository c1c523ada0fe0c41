/*
 * Base class for the welcome wizard screens. While creating its view, it sets up the hosting
 * activity's shared primary and secondary buttons, navigation visibility and title from hooks that
 * subclasses implement. A change of primary button text is animated as fade-out, text swap and
 * fade-in through ButtonFadeListener and FadeInListener. Only after that is the click listener
 * bound and the host buttons re-enabled. The activity reference is held from onAttach until
 * onDetach.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public abstract class WelcomeFragment extends Fragment {

    /**
     * Milliseconds from the platform's short animation time, read in onCreateView before the
     * button setup uses it; package-visible for the fade listeners.
     */
    int animationDuration;

    /**
     * Implemented by the hosting activity; button, navigation and title setup run only when the
     * attached activity implements it.
     */
    interface WelcomeHost {
        void setNavigationVisible(boolean value);

        void setButtonsEnabled(Boolean value);

        Button getPrimaryButton();

        Button getSecondaryButton();

        void setTitle(String title);
    }

    protected abstract View.OnClickListener createClickListener();

    protected abstract String getButtonText(Context context);

    protected abstract View.OnClickListener getSecondaryClickListener();

    protected abstract String getSecondaryButtonText();

    protected abstract String getScreenName();

    protected Activity activity;

    /**
     * A null listener from createClickListener, which subclasses return when detached, clears the
     * click handler; the host buttons are enabled either way.
     */
    final void bindButtonClick(Button button, WelcomeHost host) {
        button.setOnClickListener(createClickListener());
        host.setButtonsEnabled(true);
    }

    protected void setupPrimaryButton(Button button, WelcomeHost host) {

        // For example, "Allow" against a current "ALLOW" counts as unchanged and is set at once,
        // while against "Next" it fades.
        String text = getButtonText(activity.getApplicationContext());

        // changing the button text triggers a fade animation
        // setting the same text doesn't animate
        if (button.getText() == null || button.getText().length() <= 0 ||
                button.getText().toString().equalsIgnoreCase(text)) {
            button.setText(getButtonText(activity.getApplicationContext()));
            bindButtonClick(button, host);
        } else {
            // Until the fade chain finishes, the button keeps whatever click listener it already
            // had.
            button.animate()
                    .alpha(0)
                    .setDuration(animationDuration)
                    // after fading out we need to bind the fade in
                    .setListener(new ButtonFadeListener(this, button, host));
        }
    }

    /**
     * Setup secondary Button if applicable for this view
     */
    protected void setupSecondaryButton(Button button) {
        String text = getSecondaryButtonText();
        View.OnClickListener clickListener = getSecondaryClickListener();
        // Both a non-empty text and a listener are needed; otherwise the button is left as it is,
        // not hidden.
        if (!TextUtils.isEmpty(text) && clickListener != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(clickListener);
        }
    }

    protected boolean shouldShowNavigation() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Only an Activity context is kept; otherwise activity stays null, host setup is
            // skipped and getResourceString returns null.
            activity = (android.app.Activity) context;
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DalvavioTrace.debug("WelcomeFragment", "WelcomeFragment onCreateView");
        View view = super.onCreateView(inflater, container, savedInstanceState);

        animationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        if (activity instanceof WelcomeHost) {
            WelcomeHost host = (WelcomeHost) activity;

            setupPrimaryButton(host.getPrimaryButton(), host);
            setupSecondaryButton(host.getSecondaryButton());

            host.setNavigationVisible(shouldShowNavigation());
            host.setTitle(getScreenName());
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected String getResourceString(int id) {
        if (activity != null) {
            return activity.getResources().getString(id);
        }
        return null;
    }

    protected abstract class ActivityClickListener implements View.OnClickListener {
        Activity activity;

        public ActivityClickListener(Activity activity) {
            this.activity = activity;
        }
    }
}
