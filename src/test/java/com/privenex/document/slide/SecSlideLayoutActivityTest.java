package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.privenex.polarisoffice6.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A new presentation: the layout chooser the office launcher starts (INTCMD 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecSlideLayoutActivityTest {

    @Test
    public void theChosenLayoutOpensTheNewPresentation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecSlideLayoutActivity.class)
                .putExtra("INTCMD", 1).putExtra("key_filename", "/new.pptx").putExtra("EV_DOCEXTENSION_TYPE", 6);
        SecSlideLayoutActivity chooser = Robolectric.buildActivity(SecSlideLayoutActivity.class, intent).setup().get();
        com.dalvavio.smenc.Tap.on(chooser.findViewById(ViewIds.slide_layout_template03));
        Intent editor = shadowOf(chooser).getNextStartedActivity();
        assertEquals(PPTActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(3, editor.getIntExtra("key_ppt_template", 0));
        assertEquals("/new.pptx", editor.getStringExtra("key_filename"));
        assertTrue(chooser.isFinishing());
    }
}
