package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** The slide show page range screen, started with the extras the slide editor sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AllocatePageActivityTest {

    private AllocatePageActivity start(int startPage, int lastPage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllocatePageActivity.class);
        intent.putExtra("START_PAGE", startPage);
        intent.putExtra("LAST_PAGE", lastPage);
        return Robolectric.buildActivity(AllocatePageActivity.class, intent).setup().get();
    }

    private static void enter(AllocatePageActivity activity, int index, String value) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout layout = (LinearLayout) content.getChildAt(0);
        ((EditText) layout.getChildAt(index)).setText(value);
    }

    @Test
    public void returnsTheChosenRange() {
        AllocatePageActivity activity = start(2, 5);
        enter(activity, 1, "4");
        activity.confirm();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(2, shadow.getResultIntent().getIntExtra("START_PAGE_NUM", 0));
        assertEquals(4, shadow.getResultIntent().getIntExtra("LAST_PAGE_NUM", 0));
    }

    @Test
    public void refusesAStartAfterTheEndOrPastTheLastPage() {
        AllocatePageActivity activity = start(1, 5);
        enter(activity, 0, "4");
        enter(activity, 1, "3");
        activity.confirm();
        assertFalse(activity.isFinishing());
        enter(activity, 0, "1");
        enter(activity, 1, "6");
        activity.confirm();
        assertFalse(activity.isFinishing());
    }
}
