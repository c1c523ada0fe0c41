package com.privenex.document.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.OfficeLauncher;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** The slide editor, opened on a .pptx the way the container opens it: through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PptMainFragmentTest {

    private PptMainFragment open() throws IOException {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File deck = new File(RuntimeEnvironment.getApplication().getFilesDir(), "deck.pptx");
        Files.write(deck.toPath(), new byte[] {'P', 'K', 3, 4});
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", deck.getPath());
        Intent started = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        PPTActivity activity = Robolectric.buildActivity(PPTActivity.class, started).setup().get();
        // the platform brings the slide surface up; the engine opens the file on it
        EvBaseView view = activity.findViewById(IdRes.EvBaseView);
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 800);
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
        SecSlideShowActivity slideShow = Robolectric.buildActivity(SecSlideShowActivity.class, show).setup().get();
        slideShow.onKeyDown(KeyEvent.KEYCODE_ESCAPE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE));
        assertEquals(Activity.RESULT_OK, shadowOf(slideShow).getResultCode());
        assertEquals(show.getIntExtra("POINTER_COLOR", 0), shadowOf(slideShow).getResultIntent().getIntExtra("POINTER_COLOR", 1));
    }

    private PptMainFragment openAndDraw() throws IOException {
        PptMainFragment fragment = open();
        // the engine asks for its first frame, which ends the opening
        fragment.getBitmap(480, 800, Bitmap.Config.ARGB_8888, false);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void theOnlySlideCannotBeDeleted() throws IOException {
        PptMainFragment fragment = openAndDraw();
        fragment.showSlideManagePopup(fragment.getView(), 0);
        View popup = fragment.getManageMorePopup().getContentView();
        assertEquals(View.GONE, popup.findViewById(IdRes.slide_manage_popup_delete).getVisibility());
    }

    @Test
    public void aSlideHiddenFromItsMenuIsHiddenInTheEngine() throws IOException {
        PptMainFragment fragment = openAndDraw();
        fragment.showSlideManagePopup(fragment.getView(), 0);
        fragment.getManageMorePopup().getContentView().findViewById(IdRes.slide_manage_popup_more).performClick();
        fragment.getManageMorePopup().getContentView().findViewById(IdRes.slide_manage_popup_hide).performClick();
        assertTrue(EvInterface.getInterface().IGetIsSlideHide(1));
    }
}
