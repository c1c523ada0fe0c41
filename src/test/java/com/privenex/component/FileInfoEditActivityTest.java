package com.privenex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringIds;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/** Document properties from the editor (DocEditFunction.showFileInfo); the screen closes on the office close broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileInfoEditActivityTest {

    private FileInfoEditActivity open(int state) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File doc = new File(app.getFilesDir(), "memo.docx");
        try (FileOutputStream out = new FileOutputStream(doc)) { out.write(new byte[100]); }
        Intent intent = new Intent(app, FileInfoEditActivity.class).putExtra("INTCMD", state)
                .putExtra("key_doc_open_info", true).putExtra("key_current_file", doc.getPath())
                .putExtra("key_current_file_doc_type", 1).putExtra("key_current_file_doc_page", 4);
        return Robolectric.buildActivity(FileInfoEditActivity.class, intent).setup().get();
    }

    private String content(FileInfoEditActivity a, int row) {
        return ((TextView) a.findViewById(row).findViewById(IdRes.content)).getText().toString().replace("\u00A0", "");
    }

    @Test
    public void showsPropertiesOfTheOpenDocument() throws Exception {
        FileInfoEditActivity a = open(0);
        assertEquals("memo.docx", ((TextView) a.findViewById(IdRes.dv_info_name)).getText().toString().replace("\u00A0", ""));
        assertEquals("4", content(a, IdRes.dv_info_page));
    }

    @Test
    public void unsavedNewDocumentShowsNoSize() throws Exception {
        FileInfoEditActivity a = open(2);
        assertEquals(a.getString(StringIds.fm_property_no_save), content(a, IdRes.dv_info_size));
    }

    /** Another office screen's close broadcast (the app's one sender, TextEditActivity.registerHandler, has no caller), delivered by Robolectric. */
    private void broadcastClose(int command) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.privenex.polarisoffice7.CLOSE").putExtra("INTCMD", command));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric hands a receiver the sender's context; a device hands it the context that registered it
     * (the activity: ContextImpl.registerReceiver passes its outer context), so deliver as a device does.
     * Robolectric gives an activity a context of its own only under robolectric.createActivityContexts.
     */
    @Implements(BroadcastReceiver.class)
    public static class DeviceReceiverContext extends ShadowBroadcastReceiver {
        @RealObject private BroadcastReceiver real;

        @Override
        public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
            for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
                if (w.broadcastReceiver == real) context = ReflectionHelpers.callInstanceMethod(w.context, "getOuterContext");
            super.onReceive(context, intent, abort);
        }
    }

    @Test
    @Config(shadows = DeviceReceiverContext.class)
    public void closeBroadcastClosesOnlyItsOwnCommand() throws Exception {
        System.setProperty("robolectric.createActivityContexts", "true");
        FileInfoEditActivity a;
        try {
            a = open(7);
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
        }
        broadcastClose(8);
        assertFalse(a.isFinishing());
        broadcastClose(7);
        assertTrue(a.isFinishing());
    }
}
