/*
 * Hosts the Box linking form inside the WebDAV linking activity and sets the Box title.
 */
package com.dalvavio.smenc.provider.box;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.webdav.WebDavLinkActivity;

/**
 * Activity that hosts the Box linking screen.
  */
public class BoxLinkActivity extends WebDavLinkActivity {

    @Override
    protected void onCreate(final Bundle icicle)
    {
        super.onCreate(icicle);
        // Only on first creation; after recreation the fragment manager restores the fragment
        // tagged "input_webdav", and replacing it would drop its state.
        if (icicle == null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            final Fragment webdavlinkingfragment = new BoxLinkFragment();
            fragmentTransaction.replace(R.id.ac_link_webdav_container, webdavlinkingfragment, "input_webdav");
            fragmentTransaction.commit();
        }
        // Runs on every creation, so the title is also set after recreation.
        getSupportActionBar().setTitle(R.string.box_link_with_box);
    }
}
