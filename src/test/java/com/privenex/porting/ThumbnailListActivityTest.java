package com.privenex.porting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.privenex.document.word.WordActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The page list a pinch to the smallest zoom opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
public class ThumbnailListActivityTest {

    private ActivityController<WordActivity> editor;

    @After
    public void close() {
        editor.pause().stop().destroy();
        com.privenex.sdk.SdkSettingsHolder.reset();   // the office settings the container gave
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    /** Two fingers on the view's middle drawn together (400 px apart to 40; a span under the platform's least scaling span ends the scale), as a pinch on the screen. */
    private static void pinch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, x, y, 200));
        root.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 200));
        for (int step = 1; step <= 10; step++)
            root.dispatchTouchEvent(event(t, t + 10 + step * 20, MotionEvent.ACTION_MOVE, x, y, 200 - step * 18));
        root.dispatchTouchEvent(event(t, t + 240, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 20));
        root.dispatchTouchEvent(event(t, t + 250, MotionEvent.ACTION_UP, x, y - 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The two fingers, half apart above and below y (one finger, at y - half, for a down or up). */
    private static MotionEvent event(long down, long time, int action, float x, float y, float half) {
        int masked = action & MotionEvent.ACTION_MASK;
        int count = masked == MotionEvent.ACTION_DOWN || masked == MotionEvent.ACTION_UP ? 1 : 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = x;
            at[i].y = i == 0 ? y - half : y + half;
            at[i].pressure = 1;
            at[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, count, ids, at, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void pickingAPageMovesTheDocumentThere() throws Exception {
        editor = com.dalvavio.smenc.OfficeRoute.open(WordActivity.class, "pages.docx", new byte[] { 'P', 'K', 3, 4 });
        // the engine's report of a document of three pages (the engine stand-in lays a Word document on one page)
        EvInterface.getInterface().IGetConfig().nTotalPages = 3;
        EvInterface.getInterface().IGetConfig().nCurPage = 1;
        Intent intent = null;
        for (int n = 0; n < 4 && intent == null; n++) {   // pinched again till the zoom is the smallest
            pinch(editor.get().findViewById(IdRes.EvBaseView));
            intent = shadowOf(editor.get()).getNextStartedActivity();
        }
        assertEquals(ThumbnailListActivity.class.getName(), intent.getComponent().getClassName());
        ThumbnailListActivity activity = Robolectric.buildActivity(ThumbnailListActivity.class, intent).setup().get();
        ListView pages = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        com.dalvavio.smenc.Tap.row(pages, 2);
        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
        assertTrue(activity.isFinishing());
    }
}
