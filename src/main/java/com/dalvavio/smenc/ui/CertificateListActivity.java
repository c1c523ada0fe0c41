/*
 * Hosts the certificate list screen: after the authenticated base setup it sets the layout, the up
 * button and title, and places CertificateListFragment in the container.
 */
package com.dalvavio.smenc.ui;

import android.os.Bundle;

import com.dalvavio.smenc.R;

/**Activity listing certificates*/
public class CertificateListActivity extends AuthenticatedActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_certificates);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.cert_header_multi);
        }


        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null)
        {
            // Add fragment
            androidx.fragment.app.FragmentTransaction ftrans = getSupportFragmentManager().beginTransaction();
            ftrans.add(R.id.container, new CertificateListFragment(), "CertificateListFragment");
            ftrans.commit();
        }
    }
}
