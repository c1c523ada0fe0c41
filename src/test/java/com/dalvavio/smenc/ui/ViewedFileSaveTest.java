package com.dalvavio.smenc.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.Tap;
import com.dalvavio.smenc.apprequirements.SSWWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A file another app hands to the container to view, saved from the viewer into the vault (a class of its own: the vault's
 *  folder is kept in a static field, which an earlier test of the same run would leave pointing at its own files). */
@RunWith(RobolectricTestRunner.class)
public class ViewedFileSaveTest {

    /** Another app's text viewed through the unmanaged VIEW entry, then the viewer's Save into the vault: the file is stored there
     *  (the viewed file's record stayed in VIEWING, which takes no copy, so the save screen answered stored and nothing was). */
    @Test
    public void textViewedFromAnotherAppIsSavedIntoTheVault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File txt = new File(ReceiveFileActivityTest.shared("viewed.txt").getPath());
        java.nio.file.Files.write(txt.toPath(), new byte[512]); // whole 512-byte blocks: a last partial block meets the blank file mode (README)
        MainActivity main = ReceiveFileActivityTest.firstStart();
        Tap.on(Robolectric.buildActivity(SSWWelcomeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get().findViewById(R.id.button_accept));
        Robolectric.buildContentProvider(com.dalvavio.smsdkex.providers.SmSdkFileProvider.class).create(app.getPackageManager()
                .resolveContentProvider("com.dalvavio.smenc.fileprovider", PackageManager.GET_META_DATA)); // stands in for the sending app's provider
        ViewFileUnmangedActivity entry = Robolectric.buildActivity(ViewFileUnmangedActivity.class, new Intent(Intent.ACTION_VIEW)
                .setDataAndType(androidx.core.content.FileProvider.getUriForFile(app, "com.dalvavio.smenc.fileprovider", txt), "text/plain")).setup().get();
        TextEditorActivity editor = Robolectric.buildActivity(TextEditorActivity.class, ReceiveFileActivityTest.receive(shadowOf(entry).getNextStartedActivity())).setup().get();
        HomeListSteps.await(() -> editor.findViewById(com.dalvavio.fileviewer.ViewIds.textFileContentViewer).isShown());
        FileListJobsTest.tapMenu(editor, com.dalvavio.fileviewer.ViewIds.menu_text_editor_save);
        ImportFileActivity screen = Robolectric.buildActivity(ImportFileActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        ReceiveFileActivityTest.storeInTheVault(screen);
        File stored = new File(com.dalvavio.smenc.provider.SecureLocalStorageProvider.dalvavioFilesDir, "viewed.txt");
        HomeListSteps.await(() -> screen.isFinishing() && stored.length() == 512);
    }
}
