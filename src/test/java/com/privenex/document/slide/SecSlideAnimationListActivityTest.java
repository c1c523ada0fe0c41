package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.privenex.engine.api.slide.SlideAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The animation list, opened as the container's slide editor opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecSlideAnimationListActivityTest {

    @Test
    public void anAnimationAddedToTheSlideIsListed() {
        SlideAPI api = SlideAPI.getInstance();
        api.clearAnimations();
        // what the add screen writes when an effect is chosen
        api.applyAnimation(api.getAnimation(0), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecSlideAnimationListActivity.class);
        SecSlideAnimationListActivity list = Robolectric.buildActivity(SecSlideAnimationListActivity.class, intent).setup().get();
        ListView view = list.findViewById(android.R.id.list);
        assertEquals(1, view.getAdapter().getCount());
    }

    @Test
    public void aListedAnimationTappedOpensInTheEditor() {
        SlideAPI api = SlideAPI.getInstance();
        api.clearAnimations();
        SlideAPI.AnimationInfo fade = api.getAnimation(0);
        fade.animationType = SlideAPI.ANIMATION_TYPE.FADE;
        api.applyAnimation(fade, false);
        SecSlideAnimationListActivity list = Robolectric.buildActivity(SecSlideAnimationListActivity.class).setup().get();
        ListView view = list.findViewById(android.R.id.list);
        com.dalvavio.smenc.Tap.row(view, 0);
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(SlideAnimationAddActivity.class.getName(), edit.getComponent().getClassName());
        assertFalse(edit.getBooleanExtra("CREATE_MODE", true));
        assertEquals(1, edit.getIntExtra("ANIMATION_INDEX", 0));
        assertFalse(Robolectric.buildActivity(SlideAnimationAddActivity.class, edit).setup().get().isFinishing());
    }
}
