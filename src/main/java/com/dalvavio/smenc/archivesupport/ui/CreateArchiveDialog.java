/*
 * Shows a dialog that asks for an archive name and a password, and reports the outcome through the
 * ResultReceiver stored in the fragment arguments. onCreateDialog builds the AlertDialog with
 * empty button listeners. onShow then replaces them with View click listeners, so pressing a
 * button no longer closes the dialog on its own and the checks decide when it closes. On success
 * OK sends code BUTTON_POSITIVE with "archiveName" and "password"; Cancel sends code 0 with no
 * data. Create the fragment through newInstance, because onCreateDialog calls getArguments()
 * without a null check.
 */
package com.dalvavio.smenc.archivesupport.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.dalvavio.smenc.R;

import java.util.regex.Pattern;

public class CreateArchiveDialog extends DialogFragment implements DialogInterface.OnShowListener{

    /**
     * Set in onCreateDialog from the "listener" argument and left null when that key is absent;
     * every send checks for null first.
     */
    private ResultReceiver resultReceiver;

    public void showDialog(FragmentManager fm)
    {
        // The fragment is added to the given manager under this tag.
        super.show(fm, "ArchiveCreateArchiveDia");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if(getArguments().containsKey("listener"))
        {
            resultReceiver = getArguments().getParcelable("listener");
        }

        AlertDialog.Builder toShow = new AlertDialog.Builder(getContext());
        toShow.setView(R.layout.zip_dialog_create_archive);
        toShow.setTitle(R.string.zip_create_archive_header);
        toShow.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // do nothing and replace button clicklistener later to prevent auto close
            }
        });

        toShow.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // do nothing and replace button clicklistener later to prevent auto close
            }
        });

        // The buttons only exist once the dialog is shown, so their real listeners are installed
        // in onShow through this show listener.
        final Dialog dialog = toShow.create();
        dialog.setOnShowListener(this);

        return dialog;
    }

    @Override
    public void onShow(DialogInterface di) {


        final AlertDialog alert = (AlertDialog) di;

        // These views come from the layout set in onCreateDialog; if either is missing, the OK
        // handler below returns without doing anything.
        final TextInputEditText archiveNameField = (TextInputEditText) alert.findViewById(R.id.et_archivename);
        final TextInputEditText passwordField = (TextInputEditText) alert.findViewById(R.id.et_password);

        if( archiveNameField != null ) {
            // The untitled text is filled in only when the field is empty, so a name already in
            // the field is kept.
            if (archiveNameField.getText().toString().isEmpty()) {
                archiveNameField.setText(R.string.untitled);
            }
        }
        final Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        final Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

        positiveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Without both fields OK does nothing and the dialog stays open.
                if(passwordField == null || archiveNameField == null)
                {
                    return;
                }

                String pw = passwordField.getText().toString();
                String archiveName = archiveNameField.getText().toString();

                // The checks run in order and the first match wins; an empty name shows a toast
                // and leaves the dialog open.
                if(!hasText(archiveName))
                {
                    Toast.makeText(getContext(), R.string.zip_err_enter_archivename, Toast.LENGTH_LONG).show();
                }
                else if(!pw.isEmpty() && hasNonEmptyContent(pw))
                {
                    showClearFieldDialog(getString(R.string.zip_compress_password_error_header), getString(R.string.zip_compress_password_error),passwordField);
                }
                else if(!isPasswordLengthInvalid(pw))
                {
                    confirmWeakPassword(archiveName, pw);
                }
                else
                {
                    // everything ok .. close the dialog and deliver the result
                    sendResultAndDismiss(archiveName, pw);
                }
            }
        });


        negativeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Code 0 with null data tells the receiver that the user cancelled.
                if(resultReceiver != null)
                    resultReceiver.send(0, null);

                CreateArchiveDialog.this.dismiss();
            }
        });
    }

    private boolean hasText(final String text)
    {
        return ( text != null && !text.isEmpty() );
    }

    /**
     * True for an empty password or one longer than 11 characters; false for null or for 1 to 11
     * characters.
     */
    private boolean isPasswordLengthInvalid(final String pw)
    {
        return ( pw != null && ( pw.length() == 0 || pw.length() > 11 ) );
    }

    private boolean hasNonEmptyContent(final String password)
    {
        final Pattern pattern = Pattern.compile("");
        return !pattern.matcher(password).matches();
    }

    /**
     * Stores the receiver as the "listener" parcelable that onCreateDialog reads back.
     */
    public static CreateArchiveDialog newInstance(final ResultReceiver receiver)
    {
        Bundle args = new Bundle();
        args.putParcelable("listener", receiver);

        CreateArchiveDialog frag = new CreateArchiveDialog();
        frag.setArguments(args);

        return frag;
    }

    /**
     * The receiver reads the keys "archiveName" and "password". The dialog is dismissed even when
     * no receiver was supplied.
     */
    private void sendResultAndDismiss(final String archiveName, final String zippwd)
    {
        if(resultReceiver != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("archiveName", archiveName);
            bundle.putString("password", zippwd);
            resultReceiver.send(DialogInterface.BUTTON_POSITIVE, bundle);
        }

        CreateArchiveDialog.this.dismiss();
    }

    /**
     * Opens a second dialog on top of this one. Yes delivers the result and closes the create
     * dialog; No closes only the question, so the user can edit the password.
     */
    private void confirmWeakPassword(final String archiveName, final String zippwd)
    {
        AlertDialog.Builder toShow = new AlertDialog.Builder(getContext());
        toShow.setTitle(R.string.kp_pwd_weak_title);
        toShow.setMessage( getString(R.string.kp_pwd_weak_too_short_12) + getString(R.string.kp_pwd_weak_question) );

        toShow.setPositiveButton(R.string.button_yes, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                sendResultAndDismiss(archiveName, zippwd);
            }
        });

        toShow.setNegativeButton(R.string.button_no, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // back to the create archive dialog
                dialog.dismiss();
            }
        });

        toShow.show();
    }

    /**
     * OK empties the given field so a new value must be typed; the create dialog stays open.
     */
    private void showClearFieldDialog(
            final String header,
            final String text,
            final TextInputEditText field)
    {
        AlertDialog.Builder toShow = new AlertDialog.Builder(getContext());


        toShow.setTitle(header);

        toShow.setMessage(text);

        toShow.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                field.getText().clear();
                dialog.dismiss();
            }
        });
        toShow.show();
    }
}
