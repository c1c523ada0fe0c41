/*
 * Opens a Word document whose bytes start like an encrypted package and checks that loading stops
 * at a password dialog. It then types a password into the dialog and confirms, after which the
 * document finishes loading.
 */
package com.privenex.document.command;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.document.baseframe.DocumentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A password-protected document: the editor asks for the password and opens with the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
public class DocViewFunctionTest {

    @Test
    public void protectedDocumentAsksForItsPassword() throws Exception {
        // An encrypted OOXML package is an OLE compound file.
        DocumentFragment fragment = com.dalvavio.smenc.OfficeRoute.open(com.privenex.document.word.WordActivity.class, "p.docx", new byte[] { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0 }).get().getDocumentFragment();
        // Loading waits on the password, so it is not complete yet.
        assertFalse(fragment.isLoadComplete());
        assertTrue(fragment.isDialogShowing(DialogViewType.PASSWORD));

        // Runs queued work so the dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog asked = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) ((android.view.ViewGroup) asked.findViewById(android.R.id.custom)).getChildAt(0)).setText("secret");
        // Confirms with the password typed into the dialog's first custom child.
        com.dalvavio.smenc.Tap.on(asked.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        // The answer resumes the load after the main looper is idled.
        assertTrue(fragment.isLoadComplete());
    }
}
