package com.dalvavio.smenc.provider.webdav3;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.webdav.WebDavLinkActivity;

public class WebDavLinkActivity3 extends WebDavLinkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.ac_link_webdav_container, new WebDav3LinkDialogFragment(), "");
			fragmentTransaction.commit();
		}

		// set acitivity title
		getSupportActionBar().setTitle(R.string.webdav_link_with_webdav);
	}
}
