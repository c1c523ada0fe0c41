package com.dalvavio.smenc.documentsprovider;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.database.Cursor;
import android.provider.DocumentsContract;

import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.provider.StorageProviderEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

/** The system file picker's view of the container. */
@RunWith(RobolectricTestRunner.class)
public class SSWDocumentsProviderTest {

    @Before
    public void primaryStorage() {
        // the device's shared storage, as every phone has one
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(true).build());
    }

    private static final String AUTHORITY = "com.dalvavio.smenc.documents";

    private static SSWDocumentsProvider create() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.dalvavio.smenc.documents";
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = info.writePermission = "android.permission.MANAGE_DOCUMENTS";
        return Robolectric.buildContentProvider(SSWDocumentsProvider.class).create(info).get();
    }

    @Test
    public void rootsAreListedButNothingOpensBeforeLogin() {
        // an app password is set and not entered yet
        JBPreferences.getInstance(RuntimeEnvironment.getApplication()).putString(JBPreferences.Preferences.PROTECTION_PASSWORD, "set");
        // this user has switched Google Drive off (its connect() without an activity fails: see README)
        ManagedPrefs.setProviderEnabled(RuntimeEnvironment.getApplication(), StorageProviderEnum.PROVIDER_GOOGLE_DRIVE, false);
        SSWDocumentsProvider provider = create();
        try (Cursor roots = provider.queryRoots(new String[] {DocumentsContract.Root.COLUMN_ROOT_ID, DocumentsContract.Root.COLUMN_TITLE})) {
            assertTrue(roots.getCount() > 0);
        }
        try {
            provider.openDocument("1:/sdcard/x.txt", "r", null);
            throw new AssertionError("opened without login");
        } catch (FileNotFoundException expected) {
            // refused: the user is not logged in
        }
    }

    @Test
    public void managedContainerLockedByTheServerRefuses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        com.dalvavio.smsdkex.SdkTestState.reset();
        com.dalvavio.smsdkex.SdkTestState.installCompanion(app); // the management app the lock is synced to
        com.dalvavio.smsdkex.stub.ManagementServer server = new com.dalvavio.smsdkex.stub.ManagementServer();
        server.devices.put("dev7", new org.json.JSONObject());
        server.pendingCommands.add(new org.json.JSONObject().put("command", "ApplyConfig").put("command_uuid", "c1")
                .put("command_payload", "{\"formatVersion\":1,\"configuration\":{\"general\":{}}}"));
        server.pendingCommands.add(new org.json.JSONObject().put("command", "Lock").put("command_uuid", "c2")); // the server locks the container
        Object bound = com.dalvavio.smsdkex.SdkTestState.activate(app, server); // enrolled by the companion app (its bound service held as the system holds it)
        com.dalvavio.smenc.ui.HomeListSteps.await(() -> com.dalvavio.smsdkex.communication.SdkPreferences.isEnrolled(app));
        ManagedPrefs.setProviderEnabled(app, StorageProviderEnum.PROVIDER_GOOGLE_DRIVE, false);
        SSWDocumentsProvider provider = create();
        provider.queryRoots(null).close(); // the picker asks for the roots first; the provider then awaits the sync
        com.dalvavio.smenc.DeviceState.ready(app);
        Robolectric.buildActivity(com.dalvavio.smenc.ui.MainActivity.class).setup(); // the app opened: its home screen syncs
        String locked = app.getString(com.dalvavio.smenc.R.string.documents_provider_container_locked);
        for (int i = 0; i < 300 && !locked.equals(provider.queryChildDocuments("DUMMY", null, (String) null).getExtras()
                .getString(DocumentsContract.EXTRA_ERROR)); i++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(locked.equals(provider.queryChildDocuments("DUMMY", null, (String) null).getExtras().getString(DocumentsContract.EXTRA_ERROR)));
        try {
            provider.openDocument("1:/sdcard/x.txt", "r", null);
            throw new AssertionError("opened while locked");
        } catch (FileNotFoundException expected) {
            // refused: the container is locked
        }
        server.stop();
    }

    /** The picker lists a local folder and opens an encrypted file in it: it gets the plain content. */
    @Test
    public void pickerListsAFolderAndOpensAnEncryptedFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // no app password: logged in; the singletons outlive earlier tests' storage
        JBPreferences.getInstance(app).remove(JBPreferences.Preferences.PROTECTION_PASSWORD);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.dalvavio.smenc.provider.StorageProvider.class, "localStorage", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE); // else: "access forbidden"
        java.io.File docs = new java.io.File(Environment.getExternalStorageDirectory(), "Docs");
        docs.mkdirs();
        java.io.File secret = new java.io.File(docs, "s.txt");
        byte[] plain = new byte[1024]; // whole blocks: a partial last block needs a blank file mode (README)
        plain[0] = 'p';
        java.nio.file.Files.write(secret.toPath(), plain);
        com.dalvavio.smenc.ui.FileListJobsTest.encryptAsTheListDoes(app, secret, com.dalvavio.jbase.JBKeyStore.getDataEncryptionKey(app));
        android.content.ContentResolver resolver = app.getContentResolver();
        android.net.Uri children = DocumentsContract.buildChildDocumentsUri(AUTHORITY, "1::::" + docs.getPath());
        String id = null;
        for (int i = 0; i < 300 && id == null; i++) { // the first query starts the listing; its change notice asks again
            try (Cursor c = resolver.query(children, null, null, null)) {
                while (c.moveToNext()) {
                    if ("s.txt".equals(c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DISPLAY_NAME)))) {
                        id = c.getString(c.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID));
                    }
                }
            }
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue("listed", id != null);
        android.net.Uri doc = DocumentsContract.buildDocumentUri(AUTHORITY, id);
        java.util.concurrent.FutureTask<byte[]> open = new java.util.concurrent.FutureTask<>(() -> {
            try (java.io.InputStream in = resolver.openInputStream(doc)) {
                return in.readAllBytes();
            }
        });
        new Thread(open).start(); // as from the picker's binder thread: the provider waits for the file's states
        for (int i = 0; i < 300 && !open.isDone(); i++) {
            Thread.sleep(10);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(java.util.Arrays.equals(plain, open.get()));
    }
}
