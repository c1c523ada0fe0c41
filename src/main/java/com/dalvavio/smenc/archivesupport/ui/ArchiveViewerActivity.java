/*
 * Hosts the archive viewer: it adds one ArchiveViewerFragment over the content area and hands the
 * launching intent's extras to it as its arguments.
 */
package com.dalvavio.smenc.archivesupport.ui;

import android.os.Bundle;

import com.dalvavio.smenc.ui.AuthenticatedActivity;

/**
 * Shows the entries of the archive handed in as "KEY_INTENT_FILE_INFO".
 */
public class ArchiveViewerActivity extends AuthenticatedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after a recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second list on top.
        if (savedInstanceState == null) {
            ArchiveViewerFragment fragment = new ArchiveViewerFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "ArchiveViewerFragment").commit();
        }
    }
}
