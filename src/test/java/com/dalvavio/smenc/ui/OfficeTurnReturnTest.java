package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalvavio.smenc.OfficeRoute;
import com.dalvavio.smenc.Tap;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.polarisoffice6.OfficeLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A document opened in the office from the container's list (a class of its own: earlier tests' office opens outlive them in one JVM). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w891dp-h411dp-land")
public class OfficeTurnReturnTest {

    /** Opened sideways, the phone turned upright in the editor, the editor left with Back (its save prompt: Discard): the
     *  office screen under it, turned as it comes back, closes with it instead of opening the document again (it opens the
     *  document on each start, so one made anew did); back on the list, turned too, a long press selects the document. */
    @Test
    public void documentLeftAfterATurnInItsEditorIsSelectedOnTheList() throws Exception {
        java.nio.file.Files.write(new java.io.File(HomeListSteps.docs(), "doc.pdf").toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(launcher.get(), true); // office viewing is for managed apps
        OfficeRoute.tapDown(launcher.get(), android.os.Environment.getExternalStorageDirectory().getName(), "Docs", "doc.pdf");
        Intent viewing = HomeListSteps.nextStarted(launcher.get());
        launcher.pause().stop();
        ActivityController<PolarisOfficeActivity> office = Robolectric.buildActivity(PolarisOfficeActivity.class, viewing).setup();
        Intent launch = HomeListSteps.nextStarted(office.get());
        office.pause().stop();
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1000, 1000, 1000); // room for the editor's copy
        ActivityController<PdfActivity> editor = OfficeRoute.editor(PdfActivity.class, Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get());
        RuntimeEnvironment.setQualifiers("+port"); // the phone turned upright in the editor
        Configuration turned = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        editor.configurationChange(turned);
        Tap.back(editor.get());
        Tap.on(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL)); // Discard
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();
        office.configurationChange(turned).restart();
        shadowOf(office.get()).receiveResult(launch, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
        office.resume();
        assertTrue(office.get().isFinishing());
        office.pause().stop().destroy();
        launcher.configurationChange(turned).restart().resume().visible().windowFocusChanged(true);
        MainActivity main = launcher.get();
        HomeListSteps.await(() -> HomeListSteps.list(main).getListView().isEnabled() && HomeListSteps.names(main).contains("doc.pdf"));
        Tap.hold(HomeListSteps.fileRow(main, "doc.pdf"));
        assertTrue(HomeListSteps.list(main).getListView().getCheckedItemCount() == 1);
        assertNull(shadowOf(office.get()).getNextStartedActivity()); // the document was not opened again
    }
}
