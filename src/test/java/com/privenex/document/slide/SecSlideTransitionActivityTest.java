package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The transition screen, started as the container's slide editor starts it (request 41). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecSlideTransitionActivityTest {

    @Test
    public void theChosenTransitionIsSetOnTheCurrentSlide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecSlideTransitionActivity.class);
        intent.putExtra("INTCMD", 1);
        SecSlideTransitionActivity activity = Robolectric.buildActivity(SecSlideTransitionActivity.class, intent).setup().get();
        int fade = SlideAPI.TRANSITION_EFFECT_TYPE.FADE.ordinal();
        com.dalvavio.smenc.Tap.row(activity.listView, fade);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        int page = EvInterface.getInterface().IGetConfig().nCurPage;
        assertEquals(SlideAPI.TRANSITION_EFFECT_TYPE.FADE, SlideAPI.getInstance().getTransition(page).effectType);
    }
}
