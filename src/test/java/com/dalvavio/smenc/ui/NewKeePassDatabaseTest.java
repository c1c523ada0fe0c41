package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalvavio.smenc.provider.SecureLocalStorageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * A KeePass database made in Secure local storage (a class of its own: the vault's folder is fixed by the first application
 * a test JVM makes, and a later test's file provider refuses its files).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class NewKeePassDatabaseTest {

    /** From the launcher: Secure local storage and its folder tapped on the home list and the file list. */
    private static void openVault(MainActivity main) throws InterruptedException {
        HomeListSteps.tap(main, 12);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains(SecureLocalStorageProvider.dalvavioFilesDir.getName()));
        HomeListSteps.open(main, SecureLocalStorageProvider.dalvavioFilesDir.getName());
    }

    /** "Team Vault" made from the + of Secure local storage's list and stored there; an entry added in the editor opened at once is in it when reopened from the list. */
    @Test
    public void newKeePassDatabaseEditedAtOnceIsSavedIntoTheStoredFile() throws Exception {
        MainActivity main = HomeListSteps.launch();
        File stored = new File(SecureLocalStorageProvider.dalvavioFilesDir, "Team Vault.kdbx");
        openVault(main);
        androidx.fragment.app.FragmentActivity keepass = FileListJobsTest.newKeePassDatabaseWithAnEntry(main, stored);
        FileListJobsTest.await(() -> FileListJobsTest.holdsBank(stored)); // the copy over the stored file is written
        FileListJobsTest.tapMenu(keepass, com.dalvavio.keepasseditor.ViewIds.menu_close_database);
        assertTrue(keepass.isFinishing());

        openVault(main);
        HomeListSteps.await(() -> HomeListSteps.names(main).contains(stored.getName()));
        HomeListSteps.open(main, stored.getName());
        android.content.Intent[] next = new android.content.Intent[1];
        java.util.function.Predicate<android.content.Intent> opened = i -> i != null && SSWKeepassViewerActivity.class.getName().equals(i.getComponent().getClassName());
        FileListJobsTest.await(() -> opened.test(next[0]) || opened.test(next[0] = shadowOf(main).getNextStartedActivity()));
        assertEquals(stored, new File(next[0].getData().getPath()));
        FileListJobsTest.unlockViewer(next[0], "correct horse battery");
        assertEquals("pw-bank", com.dalvavio.keepasseditor.SessionState.getDatabase().getTopEntries().get(0).getPassword());
    }
}
