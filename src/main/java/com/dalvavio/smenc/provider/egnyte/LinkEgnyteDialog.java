/*
 * Asks the user for an Egnyte domain and starts the OAuth2 linking dialog with it. The link button
 * is enabled only while the field is not empty. Either the button or the keyboard's Done action
 * calls startLinking, which hides the keyboard, completes a bare name to a full domain and opens
 * EgnyteOAuth2Dialog with it as the "domain" argument.
 */
package com.dalvavio.smenc.provider.egnyte;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AppUtils;

public class LinkEgnyteDialog extends DialogFragment implements DialogInterface.OnKeyListener, TextWatcher, TextView.OnEditorActionListener {

    private Button linkButton;
    private EditText domainInput;


    public void startLinking(View v) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) v.getContext().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // A name without a dot gets ".egnyte.com" appended and written back into the field: "acme"
        // becomes "acme.egnyte.com", while "files.example.org" is passed unchanged.
        String domain = domainInput.getText().toString().trim();
        if(!domain.contains("."))
        {
            domain += ".egnyte.com";
            domainInput.setText(domain);
        }

        Bundle args = new Bundle();
        args.putString("domain", domain);
        final EgnyteOAuth2Dialog dialog = new EgnyteOAuth2Dialog();
        dialog.setArguments(args);
        // The OAuth2 dialog opens only when AppUtils.isProtectionEnabled returns true; otherwise
        // the no_internet_connection toast is shown and nothing opens.
        if (AppUtils.isProtectionEnabled()) {
            dialog.show(getActivity().getSupportFragmentManager(), "oauth2");
        } else {
            Toast.makeText(MainActivity.getCurrentActivity(), R.string.no_internet_connection,
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        if (getDialog() != null)
           getDialog().setTitle(getResources().getString(R.string.egnyte_link_with_egnyte));

       View v = inflater.inflate(R.layout.fragment_link_egnyte, container, false);

       this.linkButton = (Button) v.findViewById(R.id.egnyte_link_button);
       linkButton.setOnClickListener(new View.OnClickListener() {

           @Override
           public void onClick( View v ) {
               startLinking( v );
           }

       });

       this.domainInput = (EditText) v.findViewById(R.id.egnyte_domain);
       domainInput.addTextChangedListener(this);
       domainInput.setOnEditorActionListener(this);
       return v;

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Consumes only the search key and leaves every other key to default handling.
        boolean consume = (keyCode == KeyEvent.KEYCODE_SEARCH);

        return consume;

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done is always consumed, but linking starts only when the field holds text.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!domainInput.getText().toString().equals("")) {
                startLinking(v);
            }
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    	// nothing to do here
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Keeps linkButton in step with the field: enabled for any non-empty text and disabled
        // when the field is empty.
        if (!domainInput.getText().toString().equals("")) {
            linkButton.setEnabled(true);
        } else {
            linkButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    	// nothing to do here
    }
}
