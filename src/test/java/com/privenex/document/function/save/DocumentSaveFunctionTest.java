package com.privenex.document.function.save;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.OfficeLauncher;
import com.privenex.polarisoffice6.OfficeLauncherTest;
import com.privenex.sdk.SdkSettingsHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Save from the Word editor the launcher opens: the name comes from the save-as screen, the host hears of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocumentSaveFunctionTest {

    @Test
    public void saveWritesTheChosenFileAndTellsTheHost() throws Exception {
        List<String> heard = new ArrayList<>();
        SdkSettingsHolder.getInstance().getConfig().settingListener = (path, saveAs) -> heard.add(path);
        OfficeLauncher launcher = OfficeLauncherTest.launch("a.docx", true);
        File doc = new File(launcher.getFilesDir(), "a.docx");
        Intent open = shadowOf(launcher).getNextStartedActivity();
        DocumentFragment fragment = OfficeLauncherTest.openInEditor(open);
        Activity editor = fragment.getActivity();

        fragment.save();
        Intent saveAs = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveAsEditActivity.class.getName(), saveAs.getComponent().getClassName());
        File copy = new File(doc.getParentFile(), "copy.docx");
        shadowOf(editor).receiveResult(saveAs, Activity.RESULT_OK, new Intent().putExtra("key_new_file", copy.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        SdkSettingsHolder.getInstance().getConfig().settingListener = null;

        assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(copy.toPath()));
        assertEquals(1, heard.size());
    }
}
