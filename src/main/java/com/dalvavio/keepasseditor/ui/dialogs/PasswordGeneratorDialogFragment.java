/*
 * Generates a password from the chosen character groups and length, and passes it to the app as a
 * local "password_generated" broadcast. createContentView binds the checkboxes and text fields and
 * fills them from saved arguments, the stored PasswordConfig or a default length. It also wires
 * the Generate button through validateInput and then generatePassword. onCreateDialog fills an
 * empty password field with a first password and builds the dialog around that view.
 * onSaveInstanceState writes the length and password into the arguments, so a recreated dialog
 * shows them again instead of the stored configuration.
 */
package com.dalvavio.keepasseditor.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.keepasseditor.LayoutResources;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.exceptions.NoItemsCheckedException;
import com.dalvavio.keepasseditor.exceptions.PasswordLengthZeroException;
import com.dalvavio.keepasseditor.model.PasswordConfig;
import com.dalvavio.keepasseditor.utils.PasswordGenerator;
import com.dalvavio.smsec.core.resources.ui.AccessibilityUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import org.apache.commons.lang3.math.NumberUtils;

public class PasswordGeneratorDialogFragment extends DialogFragment {
    /**
     * These view fields are set in createContentView, which onCreateDialog calls first; the other
     * methods here read them and need that call to have run.
     */
    private CheckBox uppercaseBox;
    private CheckBox lowercaseBox;
    private CheckBox digitsBox;
    private CheckBox minusBox;
    private CheckBox underscoreBox;
    private CheckBox spaceBox;
    private CheckBox specialBox;
    private CheckBox bracketsBox;
    private TextInputLayout lengthLayout;
    private TextInputLayout passwordLayout;

    /**
     * Counts how many of the four main groups are checked and requires the length to be at least
     * that count. For example, length 2 with uppercase, lowercase and digits checked gives count
     * 3, so a toast naming 3 is shown and false is returned.
     */
    private boolean validateInput() {
        // uppercase letters, lowercase letters, digits, special characters
        int count = 4;
        // A missing field, or text that is not a number, becomes 0 through NumberUtils.toInt, so
        // "abc" ends in the length error.
        int length = this.lengthLayout.getEditText() == null ? 0 : NumberUtils.toInt(this.lengthLayout.getEditText().getText().toString(), 0);
        if (length <= 0) {
            Toast.makeText(this.getActivity(), StringResourceIds.password_length_error, Toast.LENGTH_LONG).show();
            return false;
        }
        if (!this.uppercaseBox.isChecked()) {
            count--;
        }
        if (!this.lowercaseBox.isChecked()) {
            count--;
        }
        if (!this.digitsBox.isChecked()) {
            count--;
        }
        if (!this.specialBox.isChecked()) {
            count--;
        }
        if (length < count) {
            Toast.makeText(this.getContext(), getString(StringResourceIds.complexity_length, String.valueOf(count)), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Nullable
    private String generatePassword() {
        String length = this.lengthLayout.getEditText() != null ? this.lengthLayout.getEditText().getText().toString() : "";
        if (length.isEmpty()) {
            Toast.makeText(this.getActivity(), StringResourceIds.password_length_error, Toast.LENGTH_LONG).show();
            return null;
        }
        try {
            int passwordLength = Integer.parseInt(length);
            boolean isSpecial = this.specialBox.isChecked();
            PasswordConfig config = new PasswordConfig(passwordLength, this.uppercaseBox.isChecked(), this.lowercaseBox.isChecked(), this.digitsBox.isChecked(), this.minusBox.isChecked(), this.underscoreBox.isChecked(), this.spaceBox.isChecked(), this.specialBox.isChecked(), this.bracketsBox.isChecked());
            // The minus, underscore, space and bracket groups reach the generator only when
            // special characters are checked. The config above keeps their raw checkbox states, so
            // they come back as they were the next time the dialog opens.
            String password = PasswordGenerator.generatePassword(passwordLength, this.uppercaseBox.isChecked(), this.lowercaseBox.isChecked(), this.digitsBox.isChecked(), isSpecial, isSpecial && this.minusBox.isChecked(), isSpecial && this.underscoreBox.isChecked(), isSpecial && this.spaceBox.isChecked(), isSpecial && this.bracketsBox.isChecked());
            // The configuration is stored only after a password was produced.
            if (password != null) {
                PasswordGenerator.saveConfiguration(this.getContext(), config);
            }

            return password;
        } catch (NoItemsCheckedException e) {
            Toast.makeText(this.getActivity(), StringResourceIds.at_least_one_option_error, Toast.LENGTH_LONG).show();
            DalvavioTrace.warn("PasswordGeneratorDialog", "", e);
        } catch (PasswordLengthZeroException e) {
            Toast.makeText(this.getActivity(), StringResourceIds.password_length_error, Toast.LENGTH_LONG).show();
            DalvavioTrace.warn("PasswordGeneratorDialog", "", e);
        }

        return null;
    }

    private View createContentView() {
        LayoutInflater inflater = this.requireActivity().getLayoutInflater();
        View contentView = inflater.inflate(LayoutResources.dialogfragment_password_generator, null);
        contentView.clearFocus();
        this.uppercaseBox = (CheckBox)contentView.findViewById(ViewIds.cb_uppercase);
        this.lowercaseBox = (CheckBox)contentView.findViewById(ViewIds.cb_lowercase);
        this.digitsBox = (CheckBox)contentView.findViewById(ViewIds.cb_digits);
        this.minusBox = (CheckBox)contentView.findViewById(ViewIds.cb_minus);
        this.underscoreBox = (CheckBox)contentView.findViewById(ViewIds.cb_underscore);
        this.spaceBox = (CheckBox)contentView.findViewById(ViewIds.cb_space);
        this.specialBox = (CheckBox)contentView.findViewById(ViewIds.cb_special);
        this.bracketsBox = (CheckBox)contentView.findViewById(ViewIds.cb_brackets);
        this.lengthLayout = (TextInputLayout)contentView.findViewById(ViewIds.et_pwd_length_wrapper);
        this.passwordLayout = (TextInputLayout)contentView.findViewById(ViewIds.et_pwd_wrapper);
        // Limits the length field to four characters, so the largest length that can be typed is
        // 9999.
        InputFilter[] FilterArray = new InputFilter[]{new InputFilter.LengthFilter(4)};
        this.lengthLayout.getEditText().setFilters(FilterArray);
        Button generateButton = (Button)contentView.findViewById(ViewIds.b_generate_pwd);
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PasswordGeneratorDialogFragment.this.validateInput()) {
                    String password = PasswordGeneratorDialogFragment.this.generatePassword();
                    if (password != null && PasswordGeneratorDialogFragment.this.passwordLayout.getEditText() != null) {
                        PasswordGeneratorDialogFragment.this.passwordLayout.getEditText().setText(password);
                        AccessibilityUtils.announce(getClass(), PasswordGeneratorDialogFragment.this.getString(StringResourceIds.new_password_generated), v.getContext());
                    }
                }

            }
        });
        // These keys exist only after onSaveInstanceState; a fresh instance from newInstance has
        // an empty bundle.
        String pwdLength = this.getArguments().getString("pwdLength", null);
        String pwdValue = this.getArguments().getString("pwdValue", null);
        PasswordConfig config = PasswordGenerator.getConfiguration(this.getContext());
        // With nothing saved, the stored configuration sets every checkbox and the length. With no
        // saved length and no configuration, the length defaults to 8. With both values saved, the
        // length and the password are put back.
        if (pwdValue == null && pwdLength == null && config != null) {
            this.uppercaseBox.setChecked(config.hasUpper());
            this.lowercaseBox.setChecked(config.hasLower());
            this.digitsBox.setChecked(config.hasDigits());
            this.minusBox.setChecked(config.hasMinus());
            this.underscoreBox.setChecked(config.hasUnderscore());
            this.spaceBox.setChecked(config.hasSpace());
            this.specialBox.setChecked(config.hasSpecial());
            this.bracketsBox.setChecked(config.hasBrackets());
            if (this.lengthLayout.getEditText() != null) {
                this.lengthLayout.getEditText().setText(String.valueOf(config.getLength()));
            }
        } else if (pwdLength == null) {
            if (this.lengthLayout.getEditText() != null) {
                this.lengthLayout.getEditText().setText(String.valueOf(8));
            }
        } else if (pwdValue != null) {
            if (this.lengthLayout.getEditText() != null) {
                this.lengthLayout.getEditText().setText(pwdLength);
            }

            if (this.passwordLayout.getEditText() != null) {
                this.passwordLayout.getEditText().setText(pwdValue);
            }
        }

        // Toggling the special box enables or disables the four extra groups together.
        this.specialBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordGeneratorDialogFragment.this.setOptionsEnabled(PasswordGeneratorDialogFragment.this.specialBox.isChecked());
            }
        });
        // Applied once here so the extra groups start in the state that matches the configured or
        // restored special box.
        this.setOptionsEnabled(this.specialBox.isChecked());
        return contentView;
    }

    public static PasswordGeneratorDialogFragment newInstance() {
        PasswordGeneratorDialogFragment dialog = new PasswordGeneratorDialogFragment();
        // An empty bundle is set so getArguments is not null when createContentView and
        // onSaveInstanceState read from it and write to it.
        dialog.setArguments(new Bundle());
        return dialog;
    }

    // The extra character groups only apply when special characters are selected
    private void setOptionsEnabled(boolean isEnabled) {
        this.minusBox.setEnabled(isEnabled);
        this.underscoreBox.setEnabled(isEnabled);
        this.spaceBox.setEnabled(isEnabled);
        this.bracketsBox.setEnabled(isEnabled);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = this.createContentView();
        // A password is generated on open only when the field is empty, so a password restored
        // from the arguments is kept rather than replaced.
        if (this.passwordLayout.getEditText() != null && this.passwordLayout.getEditText().getText().toString().isEmpty()) {
            this.passwordLayout.getEditText().setText(this.generatePassword());
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.requireActivity());
        builder.setTitle(StringResourceIds.title_password_generator);
        builder.setView(contentView);
        // OK sends the field's current text with status -1, the value of Activity.RESULT_OK; the
        // builder closes the dialog afterwards.
        builder.setPositiveButton(StringResourceIds.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent("password_generated");
                intent.putExtra("status", -1);
                intent.putExtra("pwdValue", PasswordGeneratorDialogFragment.this.passwordLayout.getEditText().getText().toString());
                LocalBroadcastManager.getInstance(PasswordGeneratorDialogFragment.this.requireContext()).sendBroadcast(intent);
                AccessibilityUtils.announce(getClass(), PasswordGeneratorDialogFragment.this.getString(StringResourceIds.password_imported), PasswordGeneratorDialogFragment.this.getContext());
            }
        });
        builder.setNegativeButton(StringResourceIds.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                PasswordGeneratorDialogFragment.this.dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The values go into the arguments rather than outState because createContentView reads
        // them from the arguments when the fragment is recreated.
        super.onSaveInstanceState(outState);
        if (this.lengthLayout.getEditText() != null) {
            this.getArguments().putString("pwdLength", this.lengthLayout.getEditText().getText().toString());
        }

        if (this.passwordLayout.getEditText() != null) {
            this.getArguments().putString("pwdValue", this.passwordLayout.getEditText().getText().toString());
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void showPasswordGenerator(FragmentManager manager) {
        this.show(manager, "PasswordGeneratorDialog");
    }
}
