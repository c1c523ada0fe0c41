/*
 * Starts the system open-document picker for any openable file type and asks for read and
 * persistable URI permission. The result goes to the fragment or the activity under the request
 * code.
 */
package com.dalvavio.keepasseditor.ui.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

public class OpenDocumentClickListener implements View.OnClickListener {

    private final Activity activity;
    private final Fragment fragment;
    private final int requestCode;


    public OpenDocumentClickListener(Fragment fragment, int requestCode) {
        this.activity = null;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    public OpenDocumentClickListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.fragment = null;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // A detached fragment can return a null context here.
        Context context = (fragment != null? fragment.getContext() : activity);
        // The hook runs before the category, type and flags are set, so those later calls override
        // any type or flags it sets.
        configureIntent(context, intent);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Empty by default; subclasses can add extras to the intent here.
     */
    protected void configureIntent(Context context, Intent intent) {
    }
}
