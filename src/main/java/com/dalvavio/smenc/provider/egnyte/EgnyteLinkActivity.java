package com.dalvavio.smenc.provider.egnyte;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentTransaction;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.ui.MainActivity;

/**
 * Hosts the domain-input dialog for linking an Egnyte account; once linking succeeds it makes
 * Egnyte the active provider and closes.
 */
public class EgnyteLinkActivity extends AppCompatActivity implements EgnyteOAuth2Dialog.OAuth2LinkListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_link_egnyte);

		// Only on first creation; after recreation the fragment manager restores the dialog
		// itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.ac_link_egnyte_container, new LinkEgnyteDialog(), "input_domain");
			ft.commit();
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.egnyte_link_with_egnyte);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemID = item.getItemId();

		if (itemID == android.R.id.home) {
			// Fixes up navigation issue - when fragment finishes, and
			// activity is displayed, activity is not
			// visible. Intercept Back/Up
			// button, and inject own intent to MainActivity.
			final Intent upIntent = new Intent(this, MainActivity.class);
			NavUtils.navigateUpTo(this, upIntent);
			// Temporarily act as if we were clicking UP in MAin Activity
			MainActivity.setRestoreSkipRequested();

			// Now fire up up click
			if (MainActivity.getCurrentActivity() instanceof MainActivity) {
				// Hands the same Up item to MainActivity so it runs its own Up handling, which
				// setNavigatingUp has just flagged.
				MainActivity.getCurrentActivity().onOptionsItemSelected(item);
			}

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// Callback when account is linked
	@Override
	public void onAccountLinked() {
		// Set Egnyte as active storage provider
		StorageProvider.getProvider(3).connect(MainActivity.getCurrentActivity());
		finish();
	}
}
