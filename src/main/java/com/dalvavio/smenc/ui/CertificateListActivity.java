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
        if (H0() != null)
        {
            H0().t(true);
            H0().B(R.string.cert_header_multi);
        }


        // Only on first creation. After recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null)
        {
            // Add fragment
            androidx.fragment.app.FragmentTransaction ftrans = getSupportFragmentManager().m();
            ftrans.c(R.id.container, new CertificateListFragment(), "CertificateListFragment");
            ftrans.h();
        }
    }
}
