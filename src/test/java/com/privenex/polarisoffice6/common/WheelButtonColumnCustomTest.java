package com.privenex.polarisoffice6.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.privenex.polarisoffice6.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The spacing wheel: its list keeps the current value between the steps, and an arrow sends the next value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelButtonColumnCustomTest {

    @Test
    public void arrowSendsNextValueAfterTheCurrentOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelButtonColumnCustom wheel = new WheelButtonColumnCustom(activity, null);
        activity.setContentView(wheel);
        wheel.configure(activity, 2, 0);
        wheel.setRange(0.1f, 2.0f, 0.5f, 0.75f, -1); // values 10, 50, 75, 100, 150, 200 (x100)
        assertEquals(75, wheel.getPrevData());

        int[] sent = { -1 };
        wheel.setHandler(new Handler(Looper.getMainLooper(), msg -> { sent[0] = msg.arg1; return true; }), 7);
        com.dalvavio.smenc.Tap.on(wheel.findViewById(IdRes.sb_next));
        ShadowLooper.idleMainLooper();
        assertEquals(100, sent[0]);
    }
}
