/*
 * Hosts the link fragment in a full-screen activity and adds it only on the first creation.
 */
package com.dalvavio.smenc.provider.mediacenter;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.webdav.WebDavLinkActivity;

/**
 * Allows the user to manually link mediacenter account to the app.
 */
public class MediaCenterLinkActivity extends WebDavLinkActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After recreation, the fragment manager restores the fragment by itself, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.ac_link_webdav_container, new MediaCenterLinkFragment(), MediaCenterStorageProvider.KEY_INPUT_WEBDAV);
			ft.commit();
		}

		getSupportActionBar().setTitle(R.string.mediacenter_link_with_mediacenter);
	}

}
