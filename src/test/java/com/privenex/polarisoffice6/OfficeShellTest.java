/*
 * Checks that opening a protected document through the container's route shows the editor's
 * password dialog.
 */
package com.privenex.polarisoffice6;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Opening through the launcher: a protected document asks for its password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfficeShellTest {

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
    public void protectedDocumentAsksForItsPassword() throws Exception {
        // get() is the Word activity the returned controller holds, and its document fragment owns
        // the fragment manager that is searched next.
        com.privenex.document.baseframe.DocumentFragment editor = com.dalvavio.smenc.OfficeRoute.open(com.privenex.document.word.WordActivity.class,
                "secret.docx", new byte[] { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0 }).get().getDocumentFragment(); // an encrypted package
        // The dialog is looked up by the tag string of DialogViewType.PASSWORD, so a null here
        // would mean no prompt was added.
        org.junit.Assert.assertNotNull(editor.getFragmentManager().findFragmentByTag(
                com.privenex.common.dialog.DialogViewType.PASSWORD.getString()));
    }
}
