/*
 * Shows a screen that collects a database name, a password with its confirmation and an optional
 * keyfile, checks them and writes a new KeePass database into the directory given by the "path"
 * intent extra. onCreate wires the views and listeners. Pressing the create button reads the name,
 * runs validateInput and then saveDatabase, which builds the default group tree with
 * createDatabase, writes it and returns path, password and keyfile bytes through finishWithResult.
 * Keyfiles are picked or generated through document requests whose results arrive in
 * onActivityResult and set the shared keyfileUri field.
 */
package com.dalvavio.keepasseditor;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.security.PasswordFieldUtils;

import com.google.android.material.textfield.TextInputLayout;

import com.dalvavio.keepasseditor.ui.listeners.CreateDocumentClickListener;
import com.dalvavio.keepasseditor.ui.listeners.OpenDocumentClickListener;
import com.dalvavio.keepasseditor.ui.listeners.UriToggleListener;
import com.dalvavio.keepasseditor.utils.ContentUriUtils;
import com.dalvavio.keepasseditor.utils.KeyFileGenerator;
import com.dalvavio.smsec.core.resources.ui.AccessibilityUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import keepass.db.io.KeePassWriter;

import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.GroupBuilder;
import de.slackspace.openkeepass.domain.KeePassFile;
import de.slackspace.openkeepass.domain.KeePassFileBuilder;
import de.slackspace.openkeepass.exception.KeePassDatabaseUnreadableException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/** Creates a new KeePass database and stores it on disk. */
public abstract class KeepassCreateActivity extends AppCompatActivity {
    // UI elements
    protected TextInputLayout passwordLayout;
    private TextInputLayout passwordConfirmLayout;
    private TextInputLayout nameLayout;
    private CheckBox useKeyfileCheckBox;
    private Button createButton;
    private TextView keyfileLabel;

    // Database information
    protected Uri keyfileUri;
    /**
     * Target directory from the "path" extra; saveDatabase appends the adjusted name and ".kdbx"
     * to it.
     */
    protected String directoryPath;
    /**
     * Name read by CreateButtonListener, kept in a field so the weak-password dialog can save
     * later with the same value.
     */
    private String databaseName;
    /**
     * Snapshot of the three text fields, taken by captureInputs just before they are written to
     * the saved-state bundle.
     */
    private String savedName;
    private String savedPassword;
    private String savedPasswordConfirm;

    private static final String TAG = "KeepassCreateActivity";
    // Request codes for choosing and creating a keyfile document
    private static final int REQUEST_CODE_KEYFILE =  6689;
    private static final int REQUEST_CODE_KEYFILE_CREATE = 6690;

    /**
     * Inflates the layout, checks the target path, finds the views, attaches listeners for keyfile
     * handling, password matching and clearing errors, and restores typed values from an earlier
     * instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.actitivy_keepass_create);

        TextView title = findViewById(ViewIds.title);
        title.setText(StringResourceIds.create_keepass_title);

        ImageView icon = findViewById(ViewIds.app_icon);
        icon.setImageResource(DrawableRes.db_keepass);

        // Get path from intent
        directoryPath = getIntent() != null ? getIntent().getStringExtra("path") : null;
        // Without a target directory nothing can be saved, so the activity is finished; finish()
        // does not return from onCreate, so the setup below still executes.
        if (directoryPath == null || directoryPath.isEmpty()) {
            DalvavioTrace.error(TAG, "onCreate: path is null or empty");
            finish();
        }

        // Shows the up arrow and titles the bar with the app label; a labelRes of 0 means there is
        // no string resource, so the plain nonLocalizedLabel is used, and any exception leaves the
        // default title.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            try {
                ApplicationInfo applicationInfo = getApplicationInfo();
                int stringId = applicationInfo.labelRes;
                if(stringId == 0) {
                    getSupportActionBar().setTitle(applicationInfo.nonLocalizedLabel.toString());
                }else {
                    getSupportActionBar().setTitle(getString(stringId));
                }
            } catch (Exception ignore) {
            }
        }

        createButton = findViewById(ViewIds.keepass_create_button);
        nameLayout = findViewById(ViewIds.wrapper_et_name);
        passwordLayout = findViewById(ViewIds.wrapper_et_password);
        passwordConfirmLayout = findViewById(ViewIds.wrapper_et_password_confirm);
        useKeyfileCheckBox = findViewById(ViewIds.cb_use_keyfile);
        keyfileLabel = findViewById(ViewIds.tv_keyfile);
        View removeKeyFile = findViewById(ViewIds.b_remove_keyfile);
        // Removing the keyfile only unchecks the box; the toggle callback below then clears
        // keyfileUri and hides the label.
        removeKeyFile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(useKeyfileCheckBox != null) {
                    if (useKeyfileCheckBox.isChecked()){
                        useKeyfileCheckBox.setChecked(false);
                    }
                }
            }
        });
        Button chooseKeyfileButton = findViewById(ViewIds.b_choose_keyfile);
        Button createKeyfileButton = findViewById(ViewIds.b_create_keyfile);

        // Trigger action if user (de)selects checkbox
        useKeyfileCheckBox.setOnCheckedChangeListener(new UriToggleListener(this, keyfileLabel, removeKeyFile, keyfileUri, new UriToggleListener.ToggleCallback() {
            @Override
            public void onToggled(boolean checked) {
                // Unchecking forgets the chosen keyfile and empties and hides its label, so
                // validateInput and saveDatabase see no keyfile afterwards.
                if (!checked) {
                    keyfileUri = null;
                    keyfileLabel.setText("");
                    keyfileLabel.setContentDescription("");
                    keyfileLabel.setVisibility(View.GONE);
                }
            }
        }));

        chooseKeyfileButton.setOnClickListener(getChooseKeyfileListener());
        // Creating a keyfile asks for a new document; the result comes back under
        // REQUEST_CODE_KEYFILE_CREATE and is filled with generated key data in onActivityResult.
        createKeyfileButton.setOnClickListener(new CreateDocumentClickListener(this, nameLayout, REQUEST_CODE_KEYFILE_CREATE));

        // savedInstanceState is null on a first start, in which case the fields stay empty.
        restoreFields(savedInstanceState);
        PasswordFieldUtils.registerPasswordToggle(passwordLayout, passwordConfirmLayout);
        // Compares password and confirmation as the user types and shows the passwords_not_equal
        // text when they differ.
        PasswordFieldUtils.attachMatchWatcher(
                this,
                passwordLayout,
                passwordConfirmLayout,
                false,
                getString(StringResourceIds.passwords_not_equal)
        );

        // Each field clears its own error when edited or focused, so a message set by the name
        // check or validateInput disappears once the user reacts.
        if (nameLayout.getEditText() != null) {
            nameLayout.getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // clear error on text changed
                    nameLayout.setError(null);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            nameLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // clear error on focus gained
                    if (nameLayout.getEditText() == v) {
                        if (hasFocus) {
                            nameLayout.setError(null);
                        }
                    }
                }
            });
        }
        if (passwordLayout.getEditText() != null) {
            passwordLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // clear error on focus gained
                    if (passwordLayout.getEditText() == v) {
                        if (hasFocus) {
                            passwordLayout.setError(null);
                        }
                    }
                }
            });
        }
        if (passwordConfirmLayout.getEditText() != null) {
            passwordConfirmLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // clear error on focus gained
                    if (passwordConfirmLayout.getEditText() == v) {
                        if (hasFocus) {
                            passwordConfirmLayout.setError(null);
                        }
                    }
                }
            });
        }

        // All saving starts from this listener.
        createButton.setOnClickListener(new CreateButtonListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /** Returns the listener that handles keyfile selection actions. */
    protected View.OnClickListener getChooseKeyfileListener() {
        return new OpenDocumentClickListener(this, REQUEST_CODE_KEYFILE);
    }

    /** Returns the location and credentials of the created database as result and finishes the activity.
     * @param filePath Absolute path of the KeePass database.
     * @param password KeePass database password.
     */
    protected void finishWithResult(String filePath, String password, byte[] keyfileBytes) {
        // The caller gets the file path, the plain password and the raw keyfile bytes, which may
        // be null when no keyfile was read.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("filePath", filePath);
        returnIntent.putExtra("password", password);
        returnIntent.putExtra("keyfile", keyfileBytes);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies what is on screen now into the saved fields first, so the bundle gets current
        // values.
        captureInputs();
        outState.putString("name", savedName);
        outState.putString("password", savedPassword);
        outState.putString("passwordConfirm", savedPasswordConfirm);
    }

    private void restoreFields(Bundle savedInstanceState) {
        // Keys match those written in onSaveInstanceState; a missing key yields null, which sets
        // empty text.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString("name");
            String pass = savedInstanceState.getString("password");
            String passConfirm = savedInstanceState.getString("passwordConfirm");
            if (nameLayout.getEditText() != null) {
                nameLayout.getEditText().setText(name);
            }
            if (passwordLayout.getEditText() != null) {
                passwordLayout.getEditText().setText(pass);
            }
            if (passwordConfirmLayout.getEditText() != null) {
                passwordConfirmLayout.getEditText().setText(passConfirm);
            }
        }
    }

    /**
     * Writes the database and finishes with the result on success; on a write failure it shows a
     * toast and the activity stays open with its entries so the user can try again.
     */
    protected void saveDatabase(String databaseName) {
        // Slashes would name subdirectories, so they become underscores, e.g. directoryPath
        // "/data/x" and name "my/db" give "/data/x/my_db.kdbx".
        databaseName = databaseName.replace("/", "_");
        String absoluteFileName = directoryPath.concat(File.separator).concat(databaseName).concat(".kdbx");

        Log.d(TAG, "Storing database " + absoluteFileName);
        String password = null;
        if (passwordLayout.getEditText() != null) {
            password = passwordLayout.getEditText().getText().toString();
        }
        // Reads the contents behind the current keyfileUri; the same bytes go to the writer and to
        // the result intent.
        byte[] keyfile = ContentUriUtils.readBytesFromUri(this, keyfileUri);

        KeePassFile db = createDatabase(databaseName);

        try {
            // Only KeePassDatabaseUnreadableException is caught here; after a successful write
            // onKeyfileStored runs only when keyfile bytes were read, and it runs before the
            // activity finishes.
            KeePassWriter.writeDatabase(db, password, keyfile, absoluteFileName);
            if (keyfile != null) {
                onKeyfileStored();
            }
            finishWithResult(absoluteFileName, password, keyfile);
        } catch (KeePassDatabaseUnreadableException ex) {
            Toast.makeText(this, StringResourceIds.kp_create_db_error, Toast.LENGTH_SHORT).show();
        }
    }

    /** Creates a new KeePass database.
     *
     * @param databaseName Friendly label of the new KeePass database.
     * @return A new KeePass database object.
     */
    protected KeePassFile createDatabase(String databaseName) {
        // default groups with their KeePass icon ids
        GroupBuilder globalGroup = new GroupBuilder(databaseName);
        {
            // Builds three levels: an unnamed top group holding a root group named after the
            // database, which holds six localised default groups, each with a fixed icon id.
            GroupBuilder gb = new GroupBuilder(getString(StringResourceIds.default_group_general));
            gb.iconId(48);
            globalGroup.addGroup(gb.build());

            gb = new GroupBuilder(getString(StringResourceIds.default_group_windows));
            gb.iconId(38);
            globalGroup.addGroup(gb.build());

            gb = new GroupBuilder(getString(StringResourceIds.default_group_network));
            gb.iconId(3);
            globalGroup.addGroup(gb.build());

            gb = new GroupBuilder(getString(StringResourceIds.default_group_internet));
            gb.iconId(1);
            globalGroup.addGroup(gb.build());

            gb = new GroupBuilder(getString(StringResourceIds.default_group_email));
            gb.iconId(19);
            globalGroup.addGroup(gb.build());

            gb = new GroupBuilder(getString(StringResourceIds.default_group_homebanking));
            gb.iconId(37);
            globalGroup.addGroup(gb.build());
        }

        // The named root is wrapped in an unnamed group, and that wrapper is the single top group
        // handed to the file builder.
        Group root = globalGroup.build();
        GroupBuilder global = new GroupBuilder();
        global.addGroup(root);
        Group globalRoot = global.build();
        // The file builder also receives the database name, so the name labels both the file and
        // its root group.
        KeePassFileBuilder kpBuilder = new KeePassFileBuilder(databaseName);
        kpBuilder.addTopGroups(globalRoot);
        return kpBuilder.build();
    }

    /** Is called after a database protected by a keyfile was stored. */
    protected void onKeyfileStored() {
    }

    /**
     * Handles the two document requests; any other code, or a result that is not OK, only logs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Store the chosen keyfile or write a newly created one
        if (requestCode == REQUEST_CODE_KEYFILE && resultCode == RESULT_OK) {
            if (returnedIntent != null) {
                // The picked URI becomes the active keyfile; taking persistable read permission
                // lets the document be read again by URI after this result, for example when
                // saveDatabase reads it.
                keyfileUri = returnedIntent.getData();
                if (keyfileUri != null) {
                    getContentResolver().takePersistableUriPermission(keyfileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (keyfileLabel != null) {
                        // The old label text is captured before it changes, so describeKeyfile can
                        // cut it from the end of the content description.
                        String previousName = keyfileLabel.getText().toString();
                        keyfileLabel.setText(ContentUriUtils.getDisplayNameFromUri(this, keyfileUri));
                        // Replaces the previous display name at the end of the label's content
                        // description with the new one.
                        String contentDescription = describeKeyfile(previousName);
                        keyfileLabel.setContentDescription(contentDescription);
                        keyfileLabel.setVisibility(View.VISIBLE);
                        // Checking the box after a file is set keeps the checkbox and keyfileUri
                        // in agreement, since validateInput needs both.
                        if (!useKeyfileCheckBox.isChecked()) {
                            useKeyfileCheckBox.setChecked(true);
                        }
                        showKeyImportSuccess();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_KEYFILE_CREATE && resultCode == RESULT_OK) {
            if (returnedIntent != null && returnedIntent.getData() != null) {
                OutputStream outputStream = null;
                try {
                    // The new document is opened, filled with generated key data, and only then
                    // recorded as keyfileUri, so a write that throws leaves the previous keyfile
                    // choice in place.
                    outputStream = getContentResolver().openOutputStream(returnedIntent.getData());
                    KeyFileGenerator keyFileGenerator = new KeyFileGenerator();
                    keyFileGenerator.writeTo(outputStream);
                    keyfileUri = returnedIntent.getData();
                    getContentResolver().takePersistableUriPermission(keyfileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String previousName = keyfileLabel.getText().toString();
                    keyfileLabel.setText(ContentUriUtils.getDisplayNameFromUri(this, keyfileUri));
                    String contentDescription = describeKeyfile(previousName);
                    keyfileLabel.setContentDescription(contentDescription);
                    keyfileLabel.setVisibility(View.VISIBLE);
                    if (!useKeyfileCheckBox.isChecked()) {
                        useKeyfileCheckBox.setChecked(true);
                    }
                    showKeyImportSuccess();
                } catch (IOException | NullPointerException e) {
                    // An I/O failure or a null reference while writing is logged and reported with
                    // a toast; the finally block closes the stream in every case.
                    DalvavioTrace.error(TAG, "", e);
                    Toast.makeText(this, StringResourceIds.kp_keyfile_write_error, Toast.LENGTH_LONG).show();
                } finally {
                    ContentUriUtils.closeOutputStreams(outputStream);
                }
            }
        } else {
            // Also reached for the known codes when the result is not OK.
            Log.d(TAG, "Unknown requestCode in onActivityResult(...)");
        }
    }

    /**
     * Swaps the old file name at the end of the content description for the current label text,
     * e.g. base "Keyfile a.key", previous "a.key", label "b.key" gives "Keyfile b.key"; with an
     * empty previous name, or one not at the end, the new name is simply appended.
     */
    private String describeKeyfile(String previousName) {
        String base = keyfileLabel.getContentDescription().toString();
        if (!previousName.isEmpty() && base.endsWith(previousName)) {
            base = base.substring(0, base.length() - previousName.length());
        }
        return base + keyfileLabel.getText().toString();
    }

    /**
     * A field is copied only when its layout has an EditText; otherwise the earlier saved value is
     * kept.
     */
    private void captureInputs() {
        if (nameLayout.getEditText() != null) {
            savedName = nameLayout.getEditText().getText().toString();
        }
        if (passwordLayout.getEditText() != null) {
            savedPassword = passwordLayout.getEditText().getText().toString();
        }
        if (passwordConfirmLayout.getEditText() != null) {
            savedPasswordConfirm = passwordConfirmLayout.getEditText().getText().toString();
        }
    }

    /**
     * Returns true when saving may go ahead. With a chosen and checked keyfile, an empty password
     * is accepted, and a non-empty one must match its confirmation and have at least 12
     * characters. Without one, a checked box is rejected, and the password must match and reach 12
     * characters. A failed length check shows the weak-password dialog and returns false, which
     * leaves the save to that dialog.
     */
    private boolean validateInput() {
        EditText passwordEditText = passwordLayout.getEditText();
        // A missing EditText counts as an empty password.
        String password = passwordEditText != null ? passwordEditText.getText().toString() : "";

        // Check if keyfile is present
        if (keyfileUri != null && useKeyfileCheckBox.isChecked()) {
            // if password is empty, keyfile is enough
            if (!PasswordFieldUtils.isNullOrEmpty(password)){
                if (!PasswordFieldUtils.fieldsMatch(passwordLayout, passwordConfirmLayout)) {
                    Toast.makeText(this, StringResourceIds.passwords_not_equal, Toast.LENGTH_SHORT).show();
                    return false;
                }else if (passwordEditText.getText().toString().length() < 12) {
                    showWeakPasswordDialog();
                    return false;
                }
            }
        } else {
            // show keyfile warning
            if (keyfileUri == null && useKeyfileCheckBox.isChecked()) {
                // Box checked but no file chosen yet.
                Toast.makeText(this, StringResourceIds.kp_choose_keyfile_warning, Toast.LENGTH_SHORT).show();
                return false;
            }
            // without a keyfile the password has to be confirmed
            if (!PasswordFieldUtils.fieldsMatch(passwordLayout, passwordConfirmLayout)) {
                // A mismatch with an empty first field is reported as a missing password on that
                // field; otherwise the error goes on the confirmation field.
                if(passwordEditText.getText().toString().isEmpty()){
                    passwordLayout.setError(getString(StringResourceIds.kp_pwd_empty));
                    Toast.makeText(this, StringResourceIds.kp_pwd_empty, Toast.LENGTH_SHORT).show();
                }else {
                    passwordConfirmLayout.setError(getString(StringResourceIds.passwords_not_equal));
                    Toast.makeText(this, StringResourceIds.passwords_not_equal, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
            if (passwordEditText.getText().toString().length() < 12) {
                showWeakPasswordDialog();
                return false;
            }
        }
        return true;
    }

    /**
     * Lets the user keep a short password: Yes saves with the name already stored in databaseName,
     * and No only closes the dialog so the form stays editable.
     */
    private void showWeakPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringResourceIds.kp_pwd_weak_title);
        // The message joins the length warning and the question into one string.
        builder.setMessage(getString(StringResourceIds.kp_pwd_weak_too_short_12) + getString(StringResourceIds.kp_pwd_weak_question));
        builder.setPositiveButton(StringResourceIds.button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveDatabase(databaseName);
                dialog.dismiss();
            }

        });
        builder.setNegativeButton(StringResourceIds.button_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Checks the name first and the other input after it; an empty name is flagged on the field
     * and with a toast, and validateInput is not called.
     */
    private class CreateButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // reset name
            databaseName = "";
            // databaseName is reset first, so an absent EditText leads to the empty-name error and
            // not to a name from an earlier click.
            if (nameLayout.getEditText() != null) {
                databaseName = nameLayout.getEditText().getText().toString();
            }

            // check if name is not empty
            if (databaseName.isEmpty()) {
                nameLayout.setError(getString(StringResourceIds.database_name_empty));
                Toast.makeText(getApplicationContext(), StringResourceIds.database_name_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            if (validateInput()) {
                saveDatabase(databaseName);
            }
        }
    }

    /**
     * Speaks the import success message through the accessibility helper, so screen reader users
     * notice that a keyfile was set.
     */
    private void showKeyImportSuccess() {
        AccessibilityUtils.announce(getClass(), getString(StringResourceIds.keepass_key_import_success), this);
    }
}
