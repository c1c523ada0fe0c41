package com.dalvavio.smenc.provider.webdav;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentTransaction;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.MainActivity;

public class WebDavLinkActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_link_webdav);

		if (savedInstanceState == null) {

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.ac_link_webdav_container, new WebDavLinkDialogFragment(), "");
			ft.commit();
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.webdav_link_with_webdav);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			Intent upIntent = new Intent(this, MainActivity.class);
			NavUtils.navigateUpTo(this, upIntent);
			MainActivity.setRestoreSkipRequested();
			if (MainActivity.getCurrentActivity() instanceof MainActivity) {
				MainActivity.getCurrentActivity().onOptionsItemSelected(item);
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

}
