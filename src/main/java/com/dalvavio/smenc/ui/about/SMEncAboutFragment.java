/*
 * Reuses the shared about screen, pointing its third-party licence action at
 * ThirdPartyLicensesActivity.
 */
package com.dalvavio.smenc.ui.about;

import android.content.Intent;

import app.about.AboutFragment;

public class SMEncAboutFragment extends AboutFragment {
    @Override
    protected Intent getThirdPartyLicenseIntent() {
        return new Intent(getContext(), ThirdPartyLicensesActivity.class);
    }
}
