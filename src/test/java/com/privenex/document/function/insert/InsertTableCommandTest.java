/*
 * Opens a Word document from the container and taps Insert on the edit bar, then Table in the
 * popup. It checks that the table size screen is started, then builds that screen from the same
 * intent. Tapping a size there gives the row and column counts in the result. Feeding that result
 * back must leave the editor open.
 */
package com.privenex.document.function.insert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.privenex.document.baseframe.DocumentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Insert table from the Word editor's action bar (a document tapped in the container's file list): the size screen opens and its answer goes back to the editor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class, qualifiers = "w411dp-h891dp")
public class InsertTableCommandTest {

    @Test
    public void tableCommandAsksForTheTableSize() throws Exception {
        // The editor is reached through the container's open route.
        DocumentFragment fragment = com.dalvavio.smenc.OfficeRoute.open(com.privenex.document.word.WordActivity.class, "t.docx", new byte[] { 'P', 'K', 3, 4 }).get().getDocumentFragment();
        com.privenex.document.word.WordActivityTest.swipeOverTheBar(fragment.getActivity());   // the edit bar, with its Insert button
        com.dalvavio.smenc.Tap.on(fragment.getActivity().findViewById(com.privenex.polarisoffice6.IdRes.actionbar_edit_root).findViewById(com.privenex.polarisoffice6.IdRes.actionbar_insert));
        // Runs queued work so the Insert popup exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        com.dalvavio.smenc.Tap.on(shadowOf(fragment.getActivity().getApplication()).getLatestPopupWindow().getContentView().findViewById(18));   // Table
        // Picking Table starts the size screen instead of inserting at once.
        Intent request = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(InsertTableActivity.class.getName(), request.getComponent().getClassName());

        InsertTableActivity screen = Robolectric.buildActivity(InsertTableActivity.class, request).setup().get();
        // The screen's own layout is the first child of the content frame.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Tapping the third child sets the result intent without a separate confirm step.
        com.dalvavio.smenc.Tap.on(layout.getChildAt(2));
        Intent answer = shadowOf(screen).getResultIntent();
        // The row and column both read 2, and the default 0 would show up if an extra were
        // missing.
        assertEquals(2, answer.getIntExtra("id_inserttable_row", 0));
        assertEquals(2, answer.getIntExtra("id_inserttable_col", 0));

        // Delivered as RESULT_OK with the screen's own answer, as the editor would receive it.
        shadowOf(fragment.getActivity()).receiveResult(request, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        // Handling the answer must not close the editor.
        assertFalse(fragment.getActivity().isFinishing());
    }
}
