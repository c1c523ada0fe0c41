/*
 * Checks that the custom column wheel starts from the document's exact column width rather than
 * one rounded to its half-centimetre steps, and that its next arrow moves to the following step.
 * The engine is given two columns, and the page layout screen then opens the custom column screen,
 * whose result intent carries the widths back in twips.
 */
package com.privenex.polarisoffice6.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privenex.document.word.PageColumnActivity;
import com.privenex.document.word.PageLayoutActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.polarisoffice6.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The column width wheel of the Word page layout's custom columns: its list keeps the current value between the steps, and an arrow sends the next value. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
public class WheelButtonColumnCustomTest {

    @Test
    public void arrowSendsNextValueAfterTheCurrentOne() throws Exception {
        WordActivity word = com.dalvavio.smenc.OfficeRoute.open(WordActivity.class, "columns.docx", new byte[] { 'P', 'K', 3, 4 }).get();
        // The engine's page layout info is changed and written back, so the layout screen opened
        // later reads two columns.
        com.privenex.engine.api.pagelayout.PageLayoutEngine.PageLayoutInfo columns2 = com.privenex.engine.api.pagelayout.PageLayoutEngine.getInstance().getPageLayoutInfo();
        columns2.columnCount = 2;
        columns2.columnWidths[0] = columns2.columnWidths[1] = 2410;   // the document's two columns, 4.25 cm wide each, between the wheel's half-centimetre steps
        com.privenex.engine.api.pagelayout.PageLayoutEngine.getInstance().setPageLayoutInfo(0, columns2);
        // Advancing the looper by one second lets work that was posted with a delay run before the
        // menu is tapped.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        com.dalvavio.smenc.Tap.on(word.findViewById(IdRes.actionbar_view_root).findViewById(IdRes.actionbar_menu));
        ShadowLooper.shadowMainLooper().idle();
        com.dalvavio.smenc.Tap.on(shadowOf(word.getApplication()).getLatestPopupWindow().getContentView().findViewById(9));   // page layout
        PageLayoutActivity layout = Robolectric.buildActivity(PageLayoutActivity.class, shadowOf(word).getNextStartedActivity()).setup().get();
        com.dalvavio.smenc.Tap.on(layout.findViewById(IdRes.pagelayout_columns_2));
        com.dalvavio.smenc.Tap.on(layout.findViewById(IdRes.pagelayout_columns_custom));
        Intent request = shadowOf(layout).getNextStartedActivity();
        PageColumnActivity columns = Robolectric.buildActivity(PageColumnActivity.class, request).setup().get();
        WheelButtonColumnCustom wheel = columns.findViewById(IdRes.column_width);   // the first column's width
        // Converts the requested width from twips to hundredths of a centimetre, truncated by the
        // int cast; a width of 4.25 cm gives 425.
        int current = (int) (app.core.util.DisplayUtil.twipsToCm(request.getIntArrayExtra("page_column_widths")[0]) * 100);
        assertEquals(current, wheel.getPrevData());   // kept between the half-centimetre steps

        com.dalvavio.smenc.Tap.on(wheel.findViewById(IdRes.sb_next));
        ShadowLooper.idleMainLooper();
        com.dalvavio.smenc.Tap.on(columns.findViewById(IdRes.common_actionbar_image_button));   // done
        // Integer division floors to the step at or below, then adds one step: 425 / 50 = 8, plus
        // 1 is 9, times 50 is 450, and divided by 100f is 4.5 cm, which is then turned back into
        // twips. A value that had first been rounded up to 4.5 would have stepped to 5.0 instead.
        assertEquals(app.core.util.DisplayUtil.cmToTwips((current / 50 + 1) * 50 / 100f), shadowOf(columns).getResultIntent().getIntArrayExtra("page_column_widths")[0]);
    }
}
