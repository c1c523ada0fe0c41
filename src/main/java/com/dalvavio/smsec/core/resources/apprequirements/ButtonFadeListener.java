/*
 * Handles the end of a primary button's fade-out by putting in the fragment's button text and
 * fading the button back to full opacity over the fragment's animation duration. It then hands off
 * to FadeInListener.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.Button;

class ButtonFadeListener extends AnimatorListenerAdapter {

    /**
     * Package-visible so the chained FadeInListener can reach the button, host and fragment.
     */
    final Button button;

    final WelcomeFragment.WelcomeHost host;

    final WelcomeFragment fragment;

    ButtonFadeListener(WelcomeFragment fragment, Button button, WelcomeFragment.WelcomeHost host) {
        this.fragment = fragment;
        this.button = button;
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The text is fetched only now, while the button is invisible, using the button's own
        // context.
        button.setText(fragment.getButtonText(button.getContext()));
        button.animate()
                .alpha(1.0F)
                .setDuration(fragment.animationDuration)
                // after fading in we need to bind the click listener
                .setListener(new FadeInListener(this));
    }
}
