/*
 * One test opens a small .pptx through OfficeRoute into PPTActivity and picks a menu item through
 * PptMainFragmentTest.menu. It builds the transition screen from the intent the editor started for
 * a result, then taps the row at FADE's ordinal. It then checks three things: the screen finishes,
 * its result is RESULT_OK, and the engine's transition for the current page is FADE.
 */
package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The transition screen, started from the slide editor's menu of a deck tapped in the container's file list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
public class SecSlideTransitionActivityTest {

    @Test
    public void theChosenTransitionIsSetOnTheCurrentSlide() throws Exception {
        // The engine is reached through the shared getInterface(), so its forced-modified flag is
        // cleared before the document opens.
        EvInterface.getInterface().ISetForceDocumentModified(false);
        PptMainFragment fragment = (PptMainFragment) com.dalvavio.smenc.OfficeRoute.open(PPTActivity.class, "transition.pptx", new byte[] {'P', 'K', 3, 4}).get().getDocumentFragment();
        PptMainFragmentTest.menu(fragment, 117);   // the menu's Transition
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        SecSlideTransitionActivity activity = Robolectric.buildActivity(SecSlideTransitionActivity.class, intent).setup().get();
        // The row index is the enum's ordinal, so the tap relies on the list showing the effects
        // in TRANSITION_EFFECT_TYPE order.
        int fade = SlideAPI.TRANSITION_EFFECT_TYPE.FADE.ordinal();
        com.dalvavio.smenc.Tap.row(activity.listView, fade);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The page is read from the engine's config after the tap, and the transition is looked up
        // for that same page.
        int page = EvInterface.getInterface().IGetConfig().nCurPage;
        assertEquals(SlideAPI.TRANSITION_EFFECT_TYPE.FADE, SlideAPI.getInstance().getTransition(page).effectType);
    }
}
