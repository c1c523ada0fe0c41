package com.privenex.porting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.privenex.office.evengine.EvInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The page list a pinch to the smallest zoom opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThumbnailListActivityTest {

    @Test
    public void pickingAPageMovesTheDocumentThere() {
        EvInterface.getInterface().IGetConfig().nTotalPages = 3;
        EvInterface.getInterface().IGetConfig().nCurPage = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThumbnailListActivity.class).putExtra("filename", "a.docx");
        ThumbnailListActivity activity = Robolectric.buildActivity(ThumbnailListActivity.class, intent).setup().get();
        ListView pages = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        com.dalvavio.smenc.Tap.row(pages, 2);
        assertEquals(3, EvInterface.getInterface().IGetConfig().nCurPage);
        assertTrue(activity.isFinishing());
    }
}
