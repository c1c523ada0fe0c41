package com.dalvavio.smenc.provider;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.HomeListSteps;
import com.dalvavio.smenc.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Local storage listings as the file list shows them. */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageProviderTest {

    /** From the launcher: Local storage, the volume and Docs; the picture's row shows its thumbnail. */
    @Test
    public void listedImageGetsItsThumbnail() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(HomeListSteps.docs(), "p.png"))) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = HomeListSteps.docsList();
        HomeListSteps.await(() -> HomeListSteps.names(main).contains("p.png"));
        HomeListSteps.await(() -> {
            ImageView icon = HomeListSteps.fileRow(main, "p.png").findViewById(R.id.fileListEntryIcon);
            return icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 56; // the thumbnail's size, not the type icon's
        });
    }
}
