/*
 * Asks for the password of a keyring user. OK forwards the password to KeyRingAuthCommandHandler;
 * cancelling marks the user unauthorized, clears the server and FDE keys in JBKeyStore, and sends
 * a keysync-done broadcast limited to holders of the KEYSYNC permission. create hands out one
 * shared static instance and overwrites its user name, domain and error message; those values
 * survive recreation through the saved-instance bundle. The user name is fixed when supplied and
 * editable otherwise, the domain row appears only for a non-empty domain, and the error text only
 * for a non-empty message.
 */
package com.dalvavio.smenc.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.R;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.rest.KeyRingAuthCommandHandler;

public class SgnLoginDialog extends DialogFragment
{

    /**
     * Once created, the same fragment object is returned by every later create call, so a second
     * call changes the values of an instance that may already be on screen.
     */
    private static SgnLoginDialog sInstance = null;
    private String domain;
    private String username;
    private String errorMessage;

    public static SgnLoginDialog create(String userName, String userDomain, String errorMessage)
    {
        if (sInstance == null)
        {
            final SgnLoginDialog sgnLoginDialog = new SgnLoginDialog();
            sgnLoginDialog.setCancelable(true);
            sInstance = sgnLoginDialog;
        }

        sInstance.username = userName;
        sInstance.domain = userDomain;
        sInstance.errorMessage = errorMessage;
        return sInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A recreated fragment is rebuilt without going through create, so its values come only
        // from this bundle.
        if (savedInstanceState != null)
        {
            username = savedInstanceState.getString("username");
            domain = savedInstanceState.getString("domain");
            errorMessage = savedInstanceState.getString("errorMessage");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("username", username);
        outState.putString("domain", domain);
        outState.putString("errorMessage", errorMessage);
    }

    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState)
    {
        super.onCreateDialog(savedInstanceState);
        final ScrollView scrollView = (ScrollView) getActivity().getLayoutInflater().inflate(
                R.layout.dialog_sgn_login, null);

        TextView errorView = scrollView.findViewById(R.id.dialog_auth_error_text);

        if (errorMessage != null && !errorMessage.isEmpty())
        {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(errorMessage);
        }

        TextView username = scrollView.findViewById(R.id.user_name);
        username.setText(this.username);
        // Editable only when no user name was supplied: null or "" leaves the field open, and any
        // non-empty name locks it.
        username.setEnabled(this.username == null || this.username.isEmpty());

        LinearLayout userDomainLayout = scrollView.findViewById(R.id.user_domain_row);

        if (domain == null || domain.isEmpty())
        {
            userDomainLayout.setVisibility(View.GONE);
        }
        else
        {
            userDomainLayout.setVisibility(View.VISIBLE);
            TextView userDomain = scrollView.findViewById(R.id.user_domain);
            userDomain.setText(this.domain);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(scrollView);

        final EditText passwordInput = scrollView.findViewById(R.id.password);

        // Add action buttons
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // The password is read when OK is pressed; the dialog then closes as usual after
                // the click, whatever the authorization outcome.
                String password = passwordInput.getText().toString();
                KeyRingAuthCommandHandler.authorizeKeyRingUser(getActivity(),password);
            }
        });

        //cancel button
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The broadcast goes out only after the auth flag is cleared and both sets of keys
                // are deleted.
                SdkPreferences.setSgnKeyringUserAuthState(getActivity(), SdkPreferences.getSgnKeyringUser(getActivity()), false);
                JBKeyStore.clearServerKeys(true);
                JBKeyStore.deleteFdeKeys();
                getActivity().sendBroadcast(new Intent("com.dalvavio.smenc.keysync.done"), "com.dalvavio.smenc.permission.KEYSYNC");
            }
        });

        final AppCompatDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                EditText editText = dialog.findViewById(R.id.password);
                // Focus goes to the password field every time the dialog is shown.
                editText.requestFocus();
                dialog.setCanceledOnTouchOutside(false);
            }
        });
        // Outside touches do not cancel, but the dialog stays cancellable by Back, and that path
        // runs the same cleanup as the negative button in onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Runs when the dialog is cancelled, not when a button dismisses it, so this cleanup and the
     * negative button's never both run for one close.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        SdkPreferences.setSgnKeyringUserAuthState(getActivity(), SdkPreferences.getSgnKeyringUser(getActivity()), false);
        JBKeyStore.clearServerKeys(true);
        JBKeyStore.deleteFdeKeys();
        getActivity().sendBroadcast(new Intent("com.dalvavio.smenc.keysync.done"), "com.dalvavio.smenc.permission.KEYSYNC");
    }
}
