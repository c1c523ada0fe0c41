package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;

import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.apprequirements.SSWEulaRequirement;
import com.dalvavio.smenc.model.FileInfo;
import com.privenex.sdk.SdkSettingsHolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/** An encrypted office document tapped in the file list, edited and saved: it is encrypted again into its folder. */
@RunWith(RobolectricTestRunner.class)
public class PolarisOfficeSaveTest {

    private static <T> T await(Supplier<T> next) throws InterruptedException {
        T found = null;
        for (int n = 0; n < 300 && found == null; n++) { // copies and encryption run on worker threads
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            found = next.get();
        }
        return found;
    }

    @Test
    public void editedEncryptedDocumentIsEncryptedAgainIntoTheContainer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        new SSWEulaRequirement(null).eulaAccepted(app);
        File sdcard = ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", sdcard, "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.dalvavio.smsdkex.communication.SdkPreferences.setManaged(main, true); // office viewing is for managed apps
        EncryptionKey key = new EncryptionKey("work", "{guid-doc}", new byte[32]);
        JBKeyStore.storeKey(key);
        com.dalvavio.jbase.JBPreferences.getInstance(main).putBoolean2(com.dalvavio.jbase.JBPreferences.Preferences.ENABLE_KEYRING, true);
        // plan.docx in Docs, encrypted with the key (whole 512-byte blocks: a partial last block meets the blank file mode)
        File docs = new File(sdcard, "Docs"), doc = new File(docs, "plan.docx");
        docs.mkdirs();
        Files.write(doc.toPath(), new byte[512]);
        FileListJobsTest.encryptAsTheListDoes(main, doc, key);

        FileListFragment list = (FileListFragment) main.getSupportFragmentManager().findFragmentById(R.id.filelist_frag);
        main.onProviderSelected(1);
        list.showFilesForProvider(1, docs.getPath(), true, null, true, false);
        Integer pos = await(() -> {
            for (int i = 0; list.getListAdapter() != null && i < list.getListAdapter().getCount(); i++)
                if (list.getListAdapter().getItem(i) instanceof FileInfo && "plan.docx".equals(((FileInfo) list.getListAdapter().getItem(i)).getName())) return i;
            return null;
        });
        list.onListItemClick(list.getListView(), null, pos, 0); // decrypted and handed to the office screen
        Intent view = await(() -> shadowOf(main).getNextStartedActivity());
        PolarisOfficeActivity office = Robolectric.buildActivity(PolarisOfficeActivity.class, view).setup().get();
        String opened = await(() -> shadowOf(office).getNextStartedActivity()).getStringExtra("key_filename"); // the editor's copy
        byte[] second = new byte[1024];
        Arrays.fill(second, (byte) 'b');
        Files.write(new File(opened).toPath(), second);
        SdkSettingsHolder.getInstance().getConfig().settingListener.onSettingChanged(opened, false); // the editor saved
        Intent save = await(() -> shadowOf(office).getNextStartedActivity());
        assertEquals(ImportFileActivity.class.getName(), save.getComponent().getClassName());
        Robolectric.buildActivity(ImportFileActivity.class, save).setup();
        await(() -> doc.length() == 4096 + 1024 ? doc : null);
        assertEquals(1, docs.list().length); // written over the original, not beside it

        EncryptedFile saved = new EncryptedFile(doc.getPath(), null);
        assertEquals(0, saved.decryptWithKey(app, key, null, "check.docx"));
        assertArrayEquals(second, Files.readAllBytes(new File(app.getFilesDir(), "check.docx").toPath()));
    }
}
