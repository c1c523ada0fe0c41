/*
 * Lets the user add, change or delete one custom property of an entry, and passes the result to
 * the rest of the app as a local "edit_field" broadcast. The property (null for a new one) and a
 * view tag come in through the arguments. onCreateDialog reads them, finds the details fragment
 * through KeepassViewerActivity, and wires the buttons in the dialog's show listener. validateKey
 * checks a typed key against the reserved keys and the keys the details fragment already holds.
 * onSaveInstanceState marks the arguments so that a recreated dialog does not refill its fields
 * from the property.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvavio.keepasseditor.KeepassViewerActivity;
import com.dalvavio.keepasseditor.LayoutResources;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.ui.EntryDetailsFragmentV2;

import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Property;

public class EditPropertyDialogFragment extends DialogFragment {
    /**
     * The property being edited. Null means a new property is being added, which also hides the
     * delete button.
     */
    private Property property;
    /**
     * Set only when the host is a KeepassViewerActivity that has a details fragment; while it is
     * null, the OK button does nothing.
     */
    private EntryDetailsFragmentV2 detailsFragment;
    /**
     * Passed back unchanged in every broadcast so the receiver can tell which property view the
     * result belongs to.
     */
    private String propertyViewTag;
    /**
     * True once instance state has been saved; it stops onShow from writing the property's values
     * over the fields.
     */
    private boolean rotate = false;

    public EditPropertyDialogFragment() {
    }

    /**
     * Returns false and shows a toast for an empty key. A key equal to the edited property's own
     * key is accepted without further checks, so saving only a new value does not collide with
     * itself. A new or renamed key must be neither reserved nor already used in the details
     * fragment; for example, renaming "Pin" to "Code" fails when another property is already
     * called "Code".
     */
    private boolean validateKey(String key) {
        boolean valid = true;
        if (key.isEmpty()) {
            Toast.makeText(this.getContext(), StringResourceIds.error_property_key_empty, Toast.LENGTH_LONG).show();
            valid = false;
        } else if (this.property == null || !this.property.getKey().equals(key)) {
            if (this.isKeyReserved(key)) {
                Toast.makeText(this.getContext(), StringResourceIds.error_property_key_not_allowed, Toast.LENGTH_LONG).show();
                valid = false;
            } else if (this.detailsFragment.containsPropertyKey(key)) {
                Toast.makeText(this.getContext(), StringResourceIds.error_property_key_not_allowed, Toast.LENGTH_LONG).show();
                valid = false;
            }
        }

        return valid;
    }

    private boolean isKeyReserved(String key) {
        return Entry.PROPERTY_KEYS.contains(key);
    }

    public static EditPropertyDialogFragment newInstance(Property property, String propertyViewTag) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("property", property);
        bundle.putString("property_view_tag", propertyViewTag);
        EditPropertyDialogFragment dialog = new EditPropertyDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are read on every creation, including after recreation, because a
        // recreated fragment starts with these fields at their defaults.
        if (this.getArguments().containsKey("property")) {
            this.property = (Property)this.getArguments().getSerializable("property");
        }

        if (this.getArguments().containsKey("property_view_tag")) {
            this.propertyViewTag = this.getArguments().getString("property_view_tag");
        }

        // The rotate key exists only after onSaveInstanceState has stored it, so a fresh dialog
        // keeps the default false.
        if (this.getArguments().containsKey("rotate")) {
            this.rotate = this.getArguments().getBoolean("rotate");
        }

        if (this.getActivity() instanceof KeepassViewerActivity) {
            EntryDetailsFragmentV2 fragment = ((KeepassViewerActivity)this.getActivity()).getDetailsFragment();
            if (fragment != null) {
                this.detailsFragment = fragment;
            }
        }

        View view = this.getActivity().getLayoutInflater().inflate(LayoutResources.dialogfragment_edit_property, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        // The empty handlers make the builder create all three buttons; their real behaviour is
        // set in onShow below.
        builder.setTitle(StringResourceIds.edit_property_header).setView(view).setPositiveButton(StringResourceIds.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNegativeButton(StringResourceIds.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNeutralButton(StringResourceIds.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final AlertDialog dialog = builder.create();
        // Button handlers are attached here so that a failed validation does not close the dialog
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // -1, -2 and -3 are the DialogInterface ids of the positive, negative and neutral
                // buttons. The buttons exist only once the dialog is shown, which is why they are
                // looked up in onShow.
                Button buttonPositive = dialog.getButton(-1);
                Button buttonNegative = dialog.getButton(-2);
                Button buttonNeutral = dialog.getButton(-3);
                final EditText keyText = (EditText)dialog.findViewById(ViewIds.et_property_key);
                final EditText valueText = (EditText)dialog.findViewById(ViewIds.et_property_value);
                final CheckBox protectedCheckbox = (CheckBox)dialog.findViewById(ViewIds.cb_protected);
                // Fields are filled from the property only on first creation; after a state save
                // they keep what the views already hold.
                if (EditPropertyDialogFragment.this.property != null && !EditPropertyDialogFragment.this.rotate) {
                    keyText.setText(EditPropertyDialogFragment.this.property.getKey());
                    valueText.setText(EditPropertyDialogFragment.this.property.getValue());
                    protectedCheckbox.setChecked(EditPropertyDialogFragment.this.property.getPropertyValue().isProtected());
                }

                if (EditPropertyDialogFragment.this.property == null) {
                    // A new property has nothing to delete.
                    buttonNegative.setVisibility(View.GONE);
                } else {
                    buttonNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delete broadcasts status 2 with the original property, not the
                            // edited field values, so the receiver gets the property as it was
                            // passed in.
                            Intent intent = new Intent("edit_field");
                            intent.putExtra("status", 2);
                            intent.putExtra("property", EditPropertyDialogFragment.this.property);
                            intent.putExtra("property_view_tag", EditPropertyDialogFragment.this.propertyViewTag);
                            LocalBroadcastManager.getInstance(EditPropertyDialogFragment.this.getContext()).sendBroadcast(intent);
                            EditPropertyDialogFragment.this.dismiss();
                        }
                    });
                }

                buttonPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a details fragment the click is ignored and the dialog stays
                        // open.
                        if (EditPropertyDialogFragment.this.detailsFragment != null) {
                            String key = keyText.getText().toString();
                            if (!EditPropertyDialogFragment.this.validateKey(key)) {
                                return;
                            }

                            // A new Property is built from the fields, so the object read from the
                            // arguments is not modified. Status -1 has the value of
                            // Activity.RESULT_OK.
                            Property property = new Property(key, valueText.getText().toString(), protectedCheckbox.isChecked());
                            Intent data = new Intent("edit_field");
                            data.putExtra("status", -1);
                            data.putExtra("property", property);
                            data.putExtra("property_view_tag", EditPropertyDialogFragment.this.propertyViewTag);
                            LocalBroadcastManager.getInstance(EditPropertyDialogFragment.this.getContext()).sendBroadcast(data);
                            EditPropertyDialogFragment.this.dismiss();
                        }

                    }
                });
                buttonNeutral.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EditPropertyDialogFragment.this.dismiss();
                    }
                });
            }
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writing into the arguments rather than outState works because the arguments bundle comes
        // back with the recreated fragment, where onCreateDialog reads it.
        this.getArguments().putBoolean("rotate", true);
    }

    public void showEditProperty(FragmentManager manager) {
        super.show(manager, "EditPropertyDialogFragm");
    }
}
