package com.dalvavio.smenc.ui.about;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.smenc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about screen lists its cards (version, links, licences). */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void listsAboutCards() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        RecyclerView list = about.findViewById(R.id.recycler_list);
        assertTrue(list.getAdapter().getItemCount() > 2);
    }
}
