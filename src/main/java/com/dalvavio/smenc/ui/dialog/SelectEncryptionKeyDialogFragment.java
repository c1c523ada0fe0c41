/*
 * Shows the encrypt dialog, where the user picks an encryption key from a spinner and may choose
 * to include folders, then reports the choice through the ResultReceiver passed in the arguments.
 * onCreateDialog inflates the layout and keeps the AlertDialog in a field. The real button
 * handlers and the key list are set up in onShow, because loadKeys needs the dialog's buttons.
 * loadKeys gathers keys from JBKeyStore according to the keyring preference, sorts them and
 * preselects one; the add-key button opens NewKeyDialogFragment and then reloads the list and
 * selects the new key. Cancel sends code 1668 with no data, and OK sends 1669 with KEY_GUID and
 * INCLUDE_FOLDERS, remembering the last used key and folder choice in JBPreferences.
 */
package com.dalvavio.smenc.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.PassphraseManager;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.adapter.EncryptionKeyAdapter;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectEncryptionKeyDialogFragment extends DialogFragment {

    /**
     * Rebuilt by each loadKeys call from the sorted key list; the OK handler reads the chosen
     * EncryptionKey from it by spinner position.
     */
    private EncryptionKeyAdapter keyAdapter;
    private Spinner keySpinner;
    /**
     * Read from the "listener" argument in onCreateDialog; it stays null without arguments, and
     * then OK and Cancel only dismiss.
     */
    private ResultReceiver resultReceiver;
    private CheckBox folderCheckBox;

    /**
     * Set in onCreateDialog and read by loadKeys, the add-key callback and the check box listener
     * to reach the OK button.
     */
    private AlertDialog dialog = null;

    /**
     * Falls back to the MainActivity instance when the fragment is not attached, so the builder
     * and the auth check still get a Context.
     */
    private Context getSafeContext() {
        return getContext() != null ? getContext() : MainActivity.getInstance();
    }

    /**
     * Called from onShow and again after a new key is created, so dialog and keySpinner are set
     * and the OK button exists by then. Preselection order is a flagged key first, then the last
     * used key, then the first entry.
     */
    private void loadKeys() {

        List<EncryptionKey> keylist = new ArrayList<>();
        boolean isAuthRequired = ManagedPrefs.isAuthRequired(getActivity());
        EncryptionKey firstKey = JBKeyStore.getCurrentKey();
        EncryptionKey selectedKey = JBKeyStore.getFlaggedKey();
        // With the keyring preference on, every stored key that passes the filters is offered;
        // with it off only the current key is.
        boolean tmpAllKeys = JBPreferences.getInstance(getActivity()).getBoolean(JBPreferences.Preferences.ENABLE_KEYRING);
        if (tmpAllKeys) {
            // When keyExists gives 2 or 3 for the current key, the keyring preference is switched
            // off; this only affects later loads, because the loop below still lists all keys this
            // time.
            if (firstKey != null && 0 != JBKeyStore.keyExists(firstKey.getKeyGuid()))
            {
                int result = JBKeyStore.keyExists(firstKey.getKeyGuid());
                if (result == 3 || result == 2) {
                    JBPreferences.getInstance(null).putBoolean(JBPreferences.Preferences.ENABLE_KEYRING, false);
                }
            }

            // local keys are listed unless they are restricted
            boolean showLocalKeys = isAuthRequired | !ManagedStatus.isManagedFlagSet();
            // Keys that fail to load are dropped, and so are the key with guid
            // CorporateDocumentsKey, hidden keys, and local keys when they are not shown.
            String [] keyGuids = JBKeyStore.listAllKeyGuids();
            for (String keyGuid : keyGuids) {
                EncryptionKey key = JBKeyStore.getEncryptionKey(keyGuid);

                // keys flagged 0x1000000 are skipped, a key flagged 0x800000 is preselected
                if (key != null && !"CorporateDocumentsKey".equals(key.getKeyGuid())
                        && ((showLocalKeys || !key.isLocalKey()) && ((key.getAttr() & EncryptionKey.CBI_HIDE_KEY) != EncryptionKey.CBI_HIDE_KEY))) {
                    keylist.add(key);

                    // 0x800000 equals 8388608, so this holds only when that bit is set; if several
                    // listed keys carry it, the last in listKeyGuids order wins and replaces the
                    // flagged key from JBKeyStore.
                    if ((key.getAttr() & 0x800000) == 8388608) {
                        selectedKey = key;
                    }
                }
            }
        } else if (firstKey != null && !"CorporateDocumentsKey".equals(firstKey.getKeyGuid())) {
            //keyring disabled: only the first key is offered
            keylist.add(firstKey);
        }

        // The OK button is enabled or disabled below to match whether any real key was found.
        final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        if (keylist.size() == 0) {
            // A placeholder entry carrying the new-key info text keeps the spinner from being
            // empty; the spinner and OK are disabled so it cannot be submitted.
            keylist.add(new EncryptionKey(getString(R.string.new_key_info), "xxxx", new byte[]{0}));
            keySpinner.setEnabled(false);
            button.setEnabled(false);

            // The no-key toast appears only when the app password is off or a passphrase is
            // already held, quiet mode is off and the spinner is visible.
            if ((!JBPreferences.getInstance(MainActivity.getInstance()).getBoolean(JBPreferences.Preferences.APP_PASSWORD_ENABLED)
                    || PassphraseManager.getInstance().getPassphrase() != null)
                    && !MainActivity.isQuietMode() && keySpinner.getVisibility() == View.VISIBLE) {
                Toast.makeText(getActivity(), getString(R.string.error_no_key), Toast.LENGTH_SHORT).show();
            }
        } else {
            keySpinner.setEnabled(true);
            button.setEnabled(true);
        }

        // Sorting compares EncryptedFile.baseName of each key name, ignoring case, and runs after
        // the placeholder is added, so the positions used below refer to the sorted order.
        Collections.sort(keylist, new Comparator<EncryptionKey>() {
            @Override
            public int compare(EncryptionKey lhs, EncryptionKey rhs) {
                return EncryptedFile.baseName(lhs.getKeyName())
                        .compareToIgnoreCase(EncryptedFile.baseName(rhs.getKeyName()));
            }
        });

        // A new adapter replaces the old one on every load, so no earlier selection survives; it
        // is recomputed below.
        keyAdapter = new EncryptionKeyAdapter(getContext() != null ? getContext() : MainActivity.getInstance(), keylist, false);
        keySpinner.setAdapter(keyAdapter);
        keyAdapter.notifyDataSetChanged();

        // LAST_USED_KEY holds the key name written by the OK handler; listKeyGuids turns it into
        // guids and only the first is used.
        String[] lastUsedKey = JBKeyStore.listKeyGuids(JBPreferences.getInstance(getContext()).getString(JBPreferences.Preferences.LAST_USED_KEY));
        if (lastUsedKey.length > 0) {
            //without a preselected key, fall back to the last used key
            if (selectedKey == null) {
                selectedKey = JBKeyStore.getEncryptionKey(lastUsedKey[0]);
            }

            //only if the key was found preselect the key
            if (selectedKey != null) {
                // A key not found in the adapter gives a negative index, and the spinner then
                // keeps its default selection.
                int idx = keyAdapter.getPosition(selectedKey);
                if (idx >= 0) {
                    keySpinner.setSelection(idx);
                }
            }
        } else {
            //no last used key -> select the preselected key or the first key
            int idx = 0;
            if (selectedKey != null) {
                idx = keyAdapter.getPosition(selectedKey);
            }
            // Example: with no last used key and a flagged key that was filtered out, getPosition
            // gives a negative index and entry 0 is selected instead.
            keySpinner.setSelection((idx >= 0) ? idx : 0);
        }
    }

    /**
     * The flags and the receiver go into the argument Bundle, the ResultReceiver as a Parcelable,
     * so onCreateDialog can read them back even after the fragment is re-created.
     */
    public static SelectEncryptionKeyDialogFragment newInstance(final boolean containsFolder, final boolean containsFiles, final ResultReceiver listener) {
        SelectEncryptionKeyDialogFragment fragment = new SelectEncryptionKeyDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("ContainsFolder", containsFolder);
        bundle.putBoolean("ContainsFiles", containsFiles);
        bundle.putParcelable("listener", listener);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Attached only when ManagedPrefs.isAuthRequired is true; otherwise the add-key button is
     * hidden.
     */
    private class OnAddButtonClickedListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Without a FragmentManager the new-key dialog cannot be shown, so the click is
            // ignored.
            if (getFragmentManager() == null) {
                return;
            }
            // The Handler is created on the main thread handling the click, so results from
            // NewKeyDialogFragment arrive there and may touch the views.
            NewKeyDialogFragment newKeyDialog = NewKeyDialogFragment.newInstance(new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == Activity.RESULT_OK) {

                        String keyName = resultData.getString("KEY_NAME", null);
                        String keyGuid = resultData.getString("KEY_GUID", null);
                        // The list is reloaded first so the new key is in the adapter before
                        // selectKey looks for it; OK and the spinner are then re-enabled, since an
                        // earlier empty load disabled them.
                        loadKeys();
                        selectKey(keyName, keyGuid);
                        if (dialog != null) {
                            Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                            if (btn != null) {
                                btn.setEnabled(true);
                            }
                        }
                        keySpinner.setEnabled(true);
                        keySpinner.invalidate();
                    }

                }
            });

            newKeyDialog.show(getFragmentManager(), "NewKeyDialogFragment");
        }
    }

    /**
     * Scans the adapter in sorted order and selects the first item whose guid equals keyGuid or
     * whose name equals keyName; a null argument skips that test, and nothing changes when no item
     * matches or there is no adapter.
     */
    private void selectKey(String keyName, String keyGuid) {
        if (keySpinner == null || keySpinner.getAdapter() == null) {
            return;
        }
        SpinnerAdapter adapter = keySpinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof EncryptionKey) {
                EncryptionKey k = (EncryptionKey)adapter.getItem(i);
                if (keyGuid != null && k.getKeyGuid().equals(keyGuid)) {
                    keySpinner.setSelection(i);
                } else if (keyName != null && k.getKeyName().equals(keyName)) {
                    keySpinner.setSelection(i);
                } else {
                    continue;
                }
                break;
            }
        }
    }

    public void showDialog(FragmentManager manager) {
        super.show(manager, "EncryptDialogFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the PassphraseManager timeout while the dialog is paused; onResume resumes it.
        PassphraseManager.getInstance().pauseTimeout();
    }

    @Override
    public void onResume() {
        super.onResume();
        PassphraseManager.getInstance().resumeTimeout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The folder choice is saved only while the check box is visible, that is for selections
        // containing a folder; the PassphraseManager timeout is started as state is saved.
        if (folderCheckBox.getVisibility() == View.VISIBLE) {
            JBPreferences.getInstance(getActivity()).putBoolean(JBPreferences.Preferences.LAST_ENCRYPT_FOLDER, folderCheckBox.isChecked());
        }
        PassphraseManager.getInstance().startTimeout();
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        DalvavioTrace.e("SelectEncryptionKeyDialogFragment", "onCreateDialog " + hashCode());

        boolean containsFolder = false;
        boolean containsFiles = false;
        // Missing arguments leave both flags false and the receiver null; getActivity() must be
        // non-null below for the layout inflater.
        if (getArguments() != null) {
            resultReceiver = getArguments().getParcelable("listener");
            containsFolder = getArguments().getBoolean("ContainsFolder");
            containsFiles = getArguments().getBoolean("ContainsFiles");
        }

        final boolean hasFolder = containsFolder;
        final boolean hasFiles = containsFiles;

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getSafeContext());

        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_encrypt, null);
        keySpinner = (Spinner) dialogLayout.findViewById(R.id.keylist);
        ImageView addKeyButton = (ImageView) dialogLayout.findViewById(R.id.button_addkey);
        if (ManagedPrefs.isAuthRequired(getSafeContext())) {
            addKeyButton.setOnClickListener(new OnAddButtonClickedListener());
        } else {
            addKeyButton.setVisibility(View.GONE);
        }

        // The check box starts hidden and unchecked, and onShow shows it only for selections with
        // a folder, so INCLUDE_FOLDERS is false otherwise.
        folderCheckBox = dialogLayout.findViewById(R.id.checkBoxFolder);
        folderCheckBox.setVisibility(View.GONE);
        folderCheckBox.setChecked(false);
        // For folder-only selections OK is enabled only while a real key is available and the box
        // is checked; for example containsFolder true, containsFiles false and the box unchecked
        // give a disabled OK.
        folderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!hasFiles) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(keySpinner.isEnabled() && isChecked);
                }
            }
        });

        dialogBuilder.setView(dialogLayout);

        // Both buttons get their own View listener in onShow, which replaces the builder's
        // handling including its automatic dismiss, so those handlers call dismiss themselves.
        dialogBuilder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // handled by the click listener set in onShow
            }
        });

        dialogBuilder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // handled by the click listener set in onShow
            }
        });
        dialogBuilder.setTitle(R.string.menu_context_encrypt);

        final boolean showFolderOption = hasFolder;

        // Stored in the field before the show listener is set, because loadKeys and the listeners
        // reach the buttons through it.
        dialog = dialogBuilder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The buttons are fetched here because they exist only once the dialog is shown.
                Button btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (resultReceiver != null) {
                            resultReceiver.send(1668, null);
                        }
                    }
                });

                btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (resultReceiver != null) {
                            final Bundle bundleResult = new Bundle();

                            // With no selection the first position is used.
                            int selectedKeyPosition = keySpinner.getSelectedItemPosition();
                            if (selectedKeyPosition == -1) {
                                selectedKeyPosition = 0;
                            }

                            // KEY_GUID is an empty string when the adapter has no item at that
                            // position.
                            final String selectedKey = (keyAdapter.getItem(selectedKeyPosition) != null) ?
                                    ((EncryptionKey)keyAdapter.getItem(selectedKeyPosition)).getKeyGuid() : "";
                            bundleResult.putString("KEY_GUID", selectedKey);
                            bundleResult.putBoolean("INCLUDE_FOLDERS", folderCheckBox.isChecked());
                            if (folderCheckBox.getVisibility() == View.VISIBLE) {
                                JBPreferences.getInstance(getActivity()).putBoolean(JBPreferences.Preferences.LAST_ENCRYPT_FOLDER, folderCheckBox.isChecked());
                            }

                            //Cache last selected key
                            final EncryptionKey key = (EncryptionKey) keySpinner.getItemAtPosition(selectedKeyPosition);
                            // The key name, not the guid, is stored; loadKeys maps it back with
                            // listKeyGuids on the next open.
                            JBPreferences.getInstance(getActivity()).putString(JBPreferences.Preferences.LAST_USED_KEY, key.getKeyName());
                            resultReceiver.send(1669, bundleResult);
                        }
                    }
                });

                // Keys are loaded after both handlers are set and before the folder option,
                // because the code below reads keySpinner.isEnabled as loadKeys left it.
                loadKeys();

                if (showFolderOption) {
                    boolean lastEncryptWithFolder = JBPreferences.getInstance(getActivity()).getBoolean(
                            JBPreferences.Preferences.LAST_ENCRYPT_FOLDER);
                    folderCheckBox.setVisibility(View.VISIBLE);
                    // Restores the remembered folder choice; checking the box also runs its change
                    // listener.
                    folderCheckBox.setChecked(lastEncryptWithFolder);

                    if (!hasFiles) {
                        // Here btn is the OK button; for folder-only selections this overrides the
                        // enabling done in loadKeys, so OK stays off until the box is checked.
                        btn.setEnabled(keySpinner.isEnabled() && lastEncryptWithFolder);
                    }
                }
            }
        });

        return dialog;
    }
}
