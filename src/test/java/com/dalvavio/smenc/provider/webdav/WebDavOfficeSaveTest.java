package com.dalvavio.smenc.provider.webdav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.ui.FileListJobsTest;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.ImportFileActivity;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.PolarisOfficeActivity;
import com.dalvavio.smenc.ui.PolarisOfficeSaveTest;
import com.privenex.document.baseframe.DocumentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** An encrypted document in a linked WebDAV account (apache2 mod_dav on loopback), opened from its list, edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class WebDavOfficeSaveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Back, Save: the server receives the document encrypted again with its key, as it held it. */
    @Test
    public void editedEncryptedDocumentIsUploadedEncryptedAgain() throws Exception {
        LoopbackDav dav = new LoopbackDav(tmp.getRoot());
        try {
            Context app = RuntimeEnvironment.getApplication();
            LoopbackDav.readyForAnAccount(app);
            EncryptionKey key = new EncryptionKey("work", "{guid-doc}", new byte[32]);
            JBKeyStore.storeKey(key);
            JBPreferences.getInstance(app).putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, true);
            File doc = dav.put("plan.docx", "");
            Files.write(doc.toPath(), new byte[512]); // whole 512-byte blocks: a partial last block meets the blank file mode
            FileListJobsTest.encryptAsTheListDoes(app, doc, key);
            doc.setWritable(true, false);

            MainActivity main = WebDavFamilyLinkTest.link(Robolectric.buildActivity(MainActivity.class).setup(), 6, dav.url()); // back on the account's list
            com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(app, true); // office viewing is for managed apps
            HomeListSteps.await(() -> HomeListSteps.names(main).contains("plan.docx"));
            HomeListSteps.open(main, "plan.docx"); // downloaded, decrypted and handed to the office screen
            PolarisOfficeActivity office = Robolectric.buildActivity(PolarisOfficeActivity.class, HomeListSteps.nextStarted(main)).setup().get();
            char[] typed = new char[512];
            Arrays.fill(typed, 'b');
            DocumentFragment editor = PolarisOfficeSaveTest.edit(office, new String(typed));
            Intent save = PolarisOfficeSaveTest.saveOnBack(editor);
            ImportFileActivity screen = Robolectric.buildActivity(ImportFileActivity.class, save).setup().get();
            shadowOf(editor.getActivity()).receiveResult(save, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            Robolectric.buildActivity(ImportFileActivity.class, HomeListSteps.nextStarted(office)).setup(); // the engine saved: the office screen stores it
            HomeListSteps.await(() -> doc.length() != 4096 + 512);
            assertEquals(4096 + 1024, doc.length()); // the PUT's body: the header and the edited document's blocks
            assertEquals(0, new EncryptedFile(doc.getPath(), null).decryptWithKey(app, key, null, "check.docx"));
            byte[] edited = new byte[1024];
            System.arraycopy(String.valueOf(typed).getBytes("UTF-8"), 0, edited, 512, 512);
            assertArrayEquals(edited, Files.readAllBytes(new File(app.getFilesDir(), "check.docx").toPath()));
        } finally {
            dav.stop();
        }
    }
}
