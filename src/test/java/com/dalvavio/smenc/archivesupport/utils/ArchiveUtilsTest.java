package com.dalvavio.smenc.archivesupport.utils;

import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.archivesupport.ArchiveSupportTest;
import com.dalvavio.smenc.provider.SecureLocalStorageProvider;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Extracting an archive into secure storage encrypts the extracted files again. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class ArchiveUtilsTest {

    /** From the launcher: the archive's Extract in the file list, the target dialog's OK. */
    @Test
    public void extractedFilesAreEncryptedAgain() throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(HomeListSteps.docs(), "x.zip")))) {
            out.putNextEntry(new ZipEntry("in.txt"));
            out.write(new byte[1024]); // whole blocks: a partial last block fails on EncryptedFile's blank file mode
        }
        MainActivity main = HomeListSteps.docsList();
        HomeListSteps.fileAction(main, R.id.menu_zip_extract, "x.zip");
        ArchiveSupportTest.toVault(main);
        File in = new File(SecureLocalStorageProvider.dalvavioFilesDir, "in.txt");
        HomeListSteps.await(() -> new EncryptedFile(in.getPath(), null).readDetails(new StringBuilder(), new StringBuilder()));
    }
}
