/*
 * Holds a Google Drive user name, account name and access token as AccountData that Simple XML can
 * write and read back. It can also clear that token with Google's auth service on a background
 * thread: revokeTokenAsync starts a TokenRevokeTask, which asks GoogleAuthUtil to clear the token
 * and then nulls the token field on this same object.
 */
package com.dalvavio.smenc.provider.googledrive;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.dalvavio.smenc.utils.AccountData;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class DriveAccountData extends AccountData {
    @Element(name = "user")
    private String userName;
    @Element(name = "account")
    private String accountName;
    @Element(name = "token")
    private String token;

    public DriveAccountData(@Element(name = "user") String userName,
                            @Element(name = "account") String accountName,
                            @Element(name = "token") String token) {
        this.userName = userName;
        this.token = token;
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }


    @Override
    public String getPreferenceKey() {
        // This is a fixed key, the same for every instance regardless of which account it holds.
        return "gDriveKey";
    }


    /**
     * Holds the account object itself, not a copy of the token, so the null written at the end is
     * visible through that instance.
     */
    static class TokenRevokeTask extends AsyncTask<Void, Void, Void> {
        private DriveAccountData accountData;
        private Context context;


        TokenRevokeTask(DriveAccountData ad, Context context) {
            accountData = ad;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                GoogleAuthUtil.clearToken(context, accountData.getToken());
            } catch (GoogleAuthException | IOException authEx) {
                DalvavioTrace.error("GoogleDriveAccountData", "", authEx);
            }

            // The token is dropped even when clearToken failed and only logged, so after the task
            // the object never holds a token. The write happens on the background thread.
            accountData.setToken(null);

            return null;
        }
    }


    public void revokeTokenAsync(Context context) {
        TokenRevokeTask revokeTokenTask = new TokenRevokeTask(this, context);
        revokeTokenTask.execute();
    }


    void setToken(String token) {
        this.token = token;
    }
}
