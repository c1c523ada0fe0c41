/*
 * Robolectric tests of the page range screen that a tablet-sized slide editor opens from its show
 * button. A shared helper builds a four-slide deck and taps through to the screen. It replays the
 * intent the editor started for a result, so the screen gets the editor's own extras. The tests
 * fill its fields by position and tap OK. A valid range must finish the screen with both pages,
 * and an invalid one must leave it open.
 */
package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalvavio.smenc.Tap;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** The slide show page range screen of a tablet, from the show button's "pages" choice in a deck tapped in the container's file list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w800dp-h1280dp")
public class AllocatePageActivityTest {

    /** A deck of four slides (three added in the slide list), then the show button and its page range choice. */
    private AllocatePageActivity start(String name) throws Exception {
        // The engine outlives a test, so any deck still marked modified is cleared before this one
        // opens.
        EvInterface.getInterface().ISetForceDocumentModified(false);
        PptMainFragment fragment = (PptMainFragment) com.dalvavio.smenc.OfficeRoute.open(PPTActivity.class, name, new byte[] {'P', 'K', 3, 4}).get().getDocumentFragment();
        // Each pass taps the add button and the second layout, taking the deck from one slide to
        // four; the refusal test needs this so that page 5 lies past the last page.
        for (int i = 0; i < 3; i++) {
            Tap.on(fragment.getActivity().findViewById(IdRes.slide_manage_add_btn_portrait));
            Tap.row(shadowOf(fragment.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.gridview), 1);
        }
        Tap.on(fragment.getActivity().findViewById(IdRes.slide_manage_slideshow_btn_portrait));
        Tap.on(shadowOf(fragment.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(IdRes.slide_show_start_allocate_page));
        // The range screen is started for a result, so its intent is read from the
        // started-for-result queue.
        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AllocatePageActivity.class, intent).setup().get();
    }

    private static LinearLayout form(AllocatePageActivity activity) {
        // The screen's form is the first child of the content frame: child 0 is the start field, 1
        // the end field, 2 the OK button.
        return (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void enter(AllocatePageActivity activity, int index, String value) {
        ((EditText) form(activity).getChildAt(index)).setText(value);
    }

    @Test
    public void returnsTheChosenRange() throws Exception {
        AllocatePageActivity activity = start("range.pptx");
        enter(activity, 0, "2");
        enter(activity, 1, "3");
        Tap.on(form(activity).getChildAt(2));   // OK
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // A default of 0 makes a missing extra fail the check instead of matching.
        assertEquals(2, shadow.getResultIntent().getIntExtra("START_PAGE_NUM", 0));
        assertEquals(3, shadow.getResultIntent().getIntExtra("LAST_PAGE_NUM", 0));
    }

    @Test
    public void refusesAStartAfterTheEndOrPastTheLastPage() throws Exception {
        AllocatePageActivity activity = start("refused.pptx");
        // A start of 4 after an end of 3 is refused.
        enter(activity, 0, "4");
        enter(activity, 1, "3");
        Tap.on(form(activity).getChildAt(2));
        // A refused range keeps the screen open with no result sent.
        assertFalse(activity.isFinishing());
        enter(activity, 0, "1");
        // An end of 5 is refused because the deck has only four slides.
        enter(activity, 1, "5");
        Tap.on(form(activity).getChildAt(2));
        assertFalse(activity.isFinishing());
    }
}
