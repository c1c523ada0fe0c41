package app.ui.dialogs;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Allows to configure dialogs simply without implementing your own builder-logic.
 */
public abstract class BaseAlertDialogFragment extends DialogFragment {
    BaseAlertDialogFragment() {
    }

    /**
     * The ids travel in the arguments Bundle so they survive the fragment being recreated. The
     * first id is stored under the "title" key.
     */
    BaseAlertDialogFragment(int iconId, int textId) {
        Bundle args = new Bundle();
        args.putInt("title", iconId);
        args.putInt("message", textId);
        this.setArguments(args);
    }

    /**
     * Configures and returns the dialog.
     * Uses the OnClick... methods to give the ability to do something after clicking the button.
     */
    protected abstract AlertDialog.Builder configureDialog(AlertDialog.Builder builder);

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        // Requires an arguments Bundle, set either by the two-id constructor or by setArguments
        // before showing.
        int titleId = this.getArguments().getInt("title");
        int messageId = this.getArguments().getInt("message");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(titleId);
        builder.setMessage(messageId);
        // customizeDialog runs before configureDialog, so subclasses add their buttons after any
        // style changes.
        customizeDialog(builder);
        return configureDialog(builder).create();
    }

    /**
     * Dialogs may have a special style in one case, let them configure the dialog before creating it
     */
    public AlertDialog.Builder customizeDialog(AlertDialog.Builder builder) {
        return builder;
    }

    public void showDialog(FragmentManager supportFragmentManager) {
        // Every dialog from this base shares this tag.
        show(supportFragmentManager, "DialogBox");
    }

}
