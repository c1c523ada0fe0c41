/*
 * Ends the button fade chain by binding the fragment's click listener to the button, which also
 * re-enables the host's buttons.
 */
package com.dalvavio.smsec.core.resources.apprequirements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeInListener extends AnimatorListenerAdapter {

    final ButtonFadeListener owner;

    FadeInListener(ButtonFadeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.fragment.bindButtonClick(owner.button, owner.host);
    }
}
