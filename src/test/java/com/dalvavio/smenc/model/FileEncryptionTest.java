/*
 * Drives the main screen end to end to encrypt a vault file and then fail to decrypt it. The test
 * enables the keyring, stores a key in the key store and writes a 1024-byte file into the vault
 * folder. It opens that folder in the list and confirms the file's encrypt action in its dialog.
 * It then polls until the file carries an encryption header naming the key's guid and the row's
 * FileInfo is back in START. Finally it stores different key bytes under the same name and guid
 * and checks that decryption fails with the error toast, while the file stays encrypted.
 */
package com.dalvavio.smenc.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** A plain file in the vault is encrypted in place from the file list with a key of the key store; another key does not decrypt it. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class FileEncryptionTest {

    @Test
    public void vaultFileIsEncryptedAndAnotherKeyDoesNotDecryptIt() throws Exception {
        HomeListSteps.docs();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JBPreferences.getInstance(main).putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, true);
        // One byte is set, so these key bytes differ from the all-zero array stored under the same
        // name and guid at the end.
        byte[] raw = new byte[32];
        raw[3] = 5;
        // storeKey must report 1 for the new key, otherwise the later checks would not test the
        // encryption.
        assertEquals(1, JBKeyStore.storeKey(new EncryptionKey("work", "{guid-enc}", raw)));
        File plain = new File(SecureLocalStorageProvider.dalvavioFilesDir, "note.txt");
        Files.write(plain.toPath(), new byte[1024]);
        HomeListSteps.tap(main, 12);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains(plain.getParentFile().getName()));
        HomeListSteps.open(main, plain.getParentFile().getName());
        HomeListSteps.fileAction(main, R.id.menu_encrypt, "note.txt");
        // The encrypt dialog is found by its fragment tag and confirmed with its positive button.
        Tap.on(((AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("EncryptDialogFragment")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the encryption starts a moment later
        StringBuilder name = new StringBuilder(), guid = new StringBuilder();
        // readDetails fills the name and guid builders and returns true once the file holds a
        // readable encryption header, so polling on it waits for the background encryption to
        // finish.
        HomeListSteps.await(() -> new EncryptedFile(plain.getPath(), null).readDetails(name, guid));
        assertEquals("{guid-enc}", guid.toString());
        HomeListSteps.await(() -> { // the encryption ends: the row's file is idle again, so a long press selects it
            android.widget.ListAdapter rows = HomeListSteps.list(main).getListView().getAdapter();
            // Scans the adapter for the FileInfo row named note.txt and skips rows of other types;
            // a missing row yields false, so the polling goes on.
            for (int i = 0; i < rows.getCount(); i++)
                if (rows.getItem(i) instanceof FileInfo && "note.txt".equals(((FileInfo) rows.getItem(i)).getName()))
                    return ((FileInfo) rows.getItem(i)).getState() == FileState.START;
            return false;
        });

        // another key under its guid (the key store's key replaced) does not open it
        JBKeyStore.storeKey(new EncryptionKey("work", "{guid-enc}", new byte[32]));
        HomeListSteps.fileAction(main, R.id.menu_decrypt, "note.txt");
        // The failure shows as the error_decrypt toast with the file's name filled in.
        HomeListSteps.await(() -> String.format(main.getString(R.string.error_decrypt), "note.txt").equals(ShadowToast.getTextOfLatestToast()));
        // The header can still be read afterwards, so the failed decryption left the file
        // encrypted.
        assertTrue(new EncryptedFile(plain.getPath(), null).readDetails(name, guid));
    }
}
