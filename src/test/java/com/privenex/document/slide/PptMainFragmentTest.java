package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The slide editor, opened on a .pptx with the intent the office launcher sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PptMainFragmentTest {

    private PptMainFragment open() throws IOException {
        File deck = new File(RuntimeEnvironment.getApplication().getFilesDir(), "deck.pptx");
        try (FileOutputStream out = new FileOutputStream(deck)) {
            out.write(new byte[] {'P', 'K', 3, 4});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPTActivity.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", deck.getPath());
        PPTActivity activity = Robolectric.buildActivity(PPTActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (PptMainFragment) activity.getDocumentFragment();
    }

    @Test
    public void aPresentationOpensWithItsSlideList() throws IOException {
        PptMainFragment fragment = open();
        assertEquals(2, EvInterface.getInterface().IGetDocType());
        assertTrue(fragment.isLastSlide());
    }

    @Test
    public void theShowStartsAtItsPageWithThePenColourTheLastShowEndedWith() throws IOException {
        PptMainFragment fragment = open();
        fragment.onActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("MARKER_COLOR", 0xFF123456));
        fragment.setCurrentPage(3);
        Intent show = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(SecSlideShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(3, show.getIntExtra("START_PAGE_NUM", 0));
        assertEquals(0xFF123456, show.getIntExtra("MARKER_COLOR", 0));
    }

    @Test
    public void theOnlySlideCannotBeDeleted() throws IOException {
        PptMainFragment fragment = open();
        fragment.showSlideManagePopup(fragment.getView(), 0);
        View popup = fragment.getManageMorePopup().getContentView();
        assertEquals(View.GONE, popup.findViewById(IdRes.slide_manage_popup_delete).getVisibility());
    }
}
