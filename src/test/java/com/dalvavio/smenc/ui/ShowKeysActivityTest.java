package com.dalvavio.smenc.ui;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The keys screen opens with its key list. */
@RunWith(RobolectricTestRunner.class)
public class ShowKeysActivityTest {

    @Test
    public void showsKeyList() {
        ShowKeysActivity keys = Robolectric.buildActivity(ShowKeysActivity.class).setup().get();
        assertNotNull(keys.getSupportFragmentManager().findFragmentByTag("KeysListFragment"));
    }
}
