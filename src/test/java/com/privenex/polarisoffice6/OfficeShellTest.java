package com.privenex.polarisoffice6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Opening through the launcher: a text document already open is not opened twice; a protected one asks for its password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfficeShellTest {

    @Test
    public void documentAlreadyOpenIsRefused() throws Exception {
        assertEquals(com.privenex.document.text.fragment.TextActivity.class.getName(),
                shadowOf(OfficeLauncherTest.launch("notes.txt", true)).getNextStartedActivity().getComponent().getClassName());
        OfficeLauncher again = OfficeLauncherTest.launch("notes.txt", true);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(again.getString(StringIds.po_already_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = com.dalvavio.smenc.model.SMEncApplication.class)
    public void protectedDocumentAsksForItsPassword() throws Exception {
        com.privenex.document.baseframe.DocumentFragment editor = com.dalvavio.smenc.OfficeRoute.open(com.privenex.document.word.WordActivity.class,
                "secret.docx", new byte[] { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0 }).get().getDocumentFragment(); // an encrypted package
        org.junit.Assert.assertNotNull(editor.getFragmentManager().findFragmentByTag(
                com.privenex.common.dialog.DialogViewType.PASSWORD.getString()));
    }
}
