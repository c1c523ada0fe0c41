/*
 * Hosts the CorpDoc linking form inside the WebDAV linking activity and sets the CorpDoc title.
 */
package com.dalvavio.smenc.provider.corpdoc;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.webdav.WebDavLinkActivity;

/**
 * Activity that hosts the CorpDoc linking screen.
 */
public class CorpDocLinkActivity extends WebDavLinkActivity {

    /* (non-Javadoc)
     * @see com.dalvavio.smenc.provider.webdav.WebDavLinkActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // Only on first creation; after recreation the fragment manager restores the fragment
        // tagged "input_webdav", and adding a new one would discard its entered data.
        if (icicle == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            Fragment webdavlinkingfragment = new CorpDocLinkFragment();
            fragmentTransaction.replace(R.id.ac_link_webdav_container, webdavlinkingfragment, "input_webdav");
            fragmentTransaction.commit();
        }
        // Runs on every creation, so the title also survives recreation.
        getSupportActionBar().setTitle(R.string.corpdoc_link_with_corpdoc);
    }
}
