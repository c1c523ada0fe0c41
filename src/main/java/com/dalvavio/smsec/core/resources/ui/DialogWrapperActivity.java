/*
 * An activity that exists only to show one dialog from createDialog and finishes when that dialog
 * is dismissed. onCreate adds a DialogFragmentWrapper under a per-instance tag, and
 * onSaveInstanceState stores that tag. A recreated activity looks the tag up and reuses the
 * restored fragment.
 */
package com.dalvavio.smsec.core.resources.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public abstract class DialogWrapperActivity extends AppCompatActivity
        implements DialogFragmentWrapper.DialogFragmentHost {

    private DialogFragmentWrapper dialogFragment = null;

    @Override
    public androidx.appcompat.app.AlertDialog getDialog() {
        return createDialog();
    }

    protected abstract androidx.appcompat.app.AlertDialog createDialog();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hashCode only makes the tag differ between instances; after recreation the saved tag
        // replaces it.
        String id = "DialogFragmentWrapperActivity" + String.valueOf(hashCode());
        if (savedInstanceState != null && savedInstanceState.containsKey("id")) {
            // reuse the id saved before the activity was recreated
            id = savedInstanceState.getString("id");
            // the dialog restored under that id shows again (typed text and all): no second one over it
            dialogFragment = (DialogFragmentWrapper) getSupportFragmentManager().findFragmentByTag(id);
            if (dialogFragment != null) {
                return;
            }
        }

        dialogFragment = DialogFragmentWrapper.newInstance(id);
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.add(dialogFragment, id);
        // There is no commit when the activity is already finishing, so no fragment is shown for a
        // closing activity.
        if (!isFinishing()) {
            fm.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero animations make the activity leave without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (dialogFragment != null) {
            outState.putString("id", dialogFragment.getArguments().getString("id"));
        }
    }

    @Override
    public void onDismiss() {
        finish();
    }
}
