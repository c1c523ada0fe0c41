/*
 * Creates a folder selection dialog for one provider. It fills the arguments with the title, the
 * provider and the listener, sets use_last_save_location to false and sets the i flag to true.
 */
package com.dalvavio.smenc.ui.dialog;

import android.os.Bundle;
import android.os.ResultReceiver;

public class ProviderFolderSelectionDialog extends UploadFolderSelectionDialog {

    public static ProviderFolderSelectionDialog newInstance(int titleResId, int provider, ResultReceiver listener) {
        ProviderFolderSelectionDialog frag = new ProviderFolderSelectionDialog();
        // Supply data input
        Bundle args = new Bundle();

        args.putInt("title", titleResId);
        args.putInt("KEY_PROVIDER", provider);
        args.putParcelable("listener", listener);
        args.putBoolean("use_last_save_location", false);
        args.putBoolean("i", true);
        frag.setArguments(args);
        return frag;
    }

}
