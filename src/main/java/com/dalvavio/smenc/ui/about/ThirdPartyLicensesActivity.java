/*
 * Shows the licences page inside this screen's container, with an up arrow whenever the screen has
 * an action bar.
 */
package com.dalvavio.smenc.ui.about;

import android.os.Bundle;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.AuthenticatedActivity;

/**
 * Hosts the page of the open-source licences.
 */
public class ThirdPartyLicensesActivity extends AuthenticatedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_licenses);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // This is skipped on recreation, because the fragment manager has already restored the
        // page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.licenses_page, new ThirdPartyLicensesFragment()).commit();
        }
    }
}
