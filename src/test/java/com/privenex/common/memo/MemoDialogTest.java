package com.privenex.common.memo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.word.DocumentActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.OfficeLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.file.Files;

/** The memo dialog of the sheet and PDF editors on a large screen, opened the way the container opens a document. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "large")
public class MemoDialogTest {

    private ActivityController<? extends DocumentActivity> controller;

    /** The editor is closed after each test, so the next open finds no document left open. */
    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    private <T> T open(String name, String content) throws Exception {
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), content.getBytes("US-ASCII"));
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), OfficeLauncher.class)
                .putExtra("INTCMD", 0).putExtra("key_filename", file.getPath());
        Intent started = shadowOf(Robolectric.buildActivity(OfficeLauncher.class, launch).setup().get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(DocumentActivity.class), started).setup();
        DocumentActivity activity = controller.get();
        // the platform brings the document surface up; the engine opens the file on it
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(IdRes.EvBaseView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        }
        ShadowLooper.shadowMainLooper().idle();
        return (T) activity.getDocumentFragment();
    }

    @Test
    public void memoDeletedInTheSheetsMemoDialogIsDeletedInTheEngine() throws Exception {
        SheetEditorFragment sheet = open("memo.xlsx", "PK\3\4");
        sheet.onViewEvent(15, 0, 0, 0, 0, 0);   // the engine reports a tap on a cell's memo
        ShadowDialog.getLatestDialog().findViewById(IdRes.memo_delete_btn).performClick();
        assertEquals(1, EvInterface.getInterface().ILastCall("MemoCommand")[0]);
    }

    @Test
    public void noteTypedInThePdfNoteDialogIsWrittenToTheAnnotation() throws Exception {
        PdfEditorFragment pdf = open("memo.pdf", "%PDF-1.4\n%%EOF\n");
        pdf.createStickyNote();
        // the engine reports the new note as the current annotation under the tap
        pdf.OnSetCurrAnnot(1, 0, 0, 26, 0, 10, 10, 40, 40, "", 1L, 0, 0, 0);
        pdf.OnReceiveAnnot();
        Dialog note = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, note.findViewById(IdRes.memo_delete_btn).getVisibility());   // a PDF note has no delete, previous or next
        ((EditText) note.findViewById(IdRes.dialog_memo_text)).setText("Check the totals");
        note.dismiss();
        ShadowLooper.shadowMainLooper().idle();
        EV.PDF_ANNOT_ITEM item = new EV.PDF_ANNOT_ITEM();
        EvInterface.getInterface().IGetPDFAnnotationListItem(0, item);
        assertEquals("Check the totals", item.pText);
    }
}
