/*
 * Starts the system create-document picker for an XML file with a suggested title, and delivers
 * the result to a fragment or an activity under the given request code. The activity constructor
 * builds the title from the text field plus ".key", while the fragment constructor uses the file
 * name it was given.
 */
package com.dalvavio.keepasseditor.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

public class CreateDocumentClickListener implements View.OnClickListener {

    private final Activity activity;
    private final Fragment fragment;
    private final TextInputLayout inputLayout;
    private final int requestCode;
    /**
     * Only the fragment constructor sets this, so it stays null for the activity form.
     */
    private String fileName = null;

    public CreateDocumentClickListener(Fragment fragment, String fileName, int requestCode) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.activity = null;
        this.inputLayout = null;
        this.requestCode = requestCode;
    }


    public CreateDocumentClickListener(Activity activity, TextInputLayout inputLayout, int requestCode) {
        this.fragment = null;
        this.activity = activity;
        this.inputLayout = inputLayout;
        this.requestCode = requestCode;
    }

    /**
     * Appends ".key" to the field text, or falls back to "keyfile.key" when the field is missing
     * or empty; for example, "backup" gives "backup.key".
     */
    private String defaultFileName() {
        if (inputLayout != null && inputLayout.getEditText() != null
                && inputLayout.getEditText().getText() != null
                && !inputLayout.getEditText().getText().toString().isEmpty()) {
            return inputLayout.getEditText().getText().toString() + ".key";
        } else {
            return "keyfile" + ".key";
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/xml");
        // Only the activity form has an input layout, so the fragment form always takes the else
        // branch and passes its file name, which may be null.
        if (inputLayout != null && fileName == null) {
            intent.putExtra(Intent.EXTRA_TITLE, defaultFileName());
        } else {
            intent.putExtra(Intent.EXTRA_TITLE, fileName);
        }

        // The fragment takes priority; one of the two is always null by construction.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
