/*
 * Runs Box as a WebDAV storage provider: it maps provider messages to Box strings, starts linking
 * and loads the stored BoxAccount under the key "box". Linking shows BoxLinkFragment as a dialog
 * in the tablet layout, or starts BoxLinkActivity, which hosts the same fragment.
 */
package com.dalvavio.smenc.provider.box;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.webdav.WebDavConfig;
import com.dalvavio.smenc.provider.webdav.WebDavStorageProvider;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.utils.AccountData;

public class BoxStorageProvider extends WebDavStorageProvider {

    /* (non-Javadoc)
     * @see com.dalvavio.smenc.provider.StorageProvider#getMessageResId(StorageProvider.StorageProviderMessage)
     */
    @Override
    public int getMessageResId(final StorageProvider.StorageProviderMessage msg) {
        // The switch has no default, so any message without a case yields 0.
        int result = 0;
        switch (msg) {
            case ProviderMessageConfirmDisconnect:
                result = R.string.box_unlink_question;
                break;
            case ProviderMessageConfirmDisconnectTitle:
                result = R.string.confirm_unlink_title;
                break;
            case ProviderMessageRemoteDisconnected:
                result = R.string.box_unlinked;
                break;
            case ProviderMessageNotConnected:
                result = R.string.link_no_account_linked;
                break;
            case ProviderMessageConfirmHideTitle:
                result = R.string.confirm_hide_title;
                break;
            case ProviderMessageConfirmHide:
                result = R.string.box_hide_question;
                break;
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.dalvavio.smenc.provider.StorageProvider#linkAccount()
     */
    @Override
    public void linkAccount() {
        // The activity is needed only for the phone branch below.
        final Activity activity = getMainActivity();
        // with the tablet layout we show a dialog,
        // otherwise we start the BoxLinkActivity.
        if (MainActivity.isTabletLayoutActive()) {
            BoxLinkFragment dialog = new BoxLinkFragment();
            // Uses the same "input_webdav" tag under which BoxLinkActivity adds the fragment.
            dialog.show(getFragmentManager(), "input_webdav");
        } else {
            activity.startActivity(new Intent(activity.getApplicationContext(), BoxLinkActivity.class));
        }
    }

    /* (non-Javadoc)
     * @see com.dalvavio.smenc.provider.webdav.WebDavStorageProvider#loadAccount(android.content.Context)
     */
    @Override
    protected WebDavConfig loadAccount(final Context context) throws Exception  {
        // AccountData reads the entry stored under "box" as a BoxAccount; any exception from
        // loading reaches the caller unchanged.
        return (WebDavConfig) AccountData.load(context,getAccountKey(),BoxAccount.class);
    }

    /* (non-Javadoc)
    * @see com.dalvavio.smenc.provider.webdav.WebDavStorageProvider#getAccountKey()
    */
    @Override
    protected String getAccountKey() {
        // Must match BoxAccount.getPreferenceKey.
        return "box";
    }

    /* (non-Javadoc)
     * @see com.dalvavio.smenc.provider.StorageProvider#getRootType()
     */
    @Override
    public int getRootType() {
        return R.drawable.ic_box_no_doc;
    }

    /**
     * @return the id of this provider
     */
    @Override
    public int getProviderId() {
        // BoxHomeListEntry looks the provider up with this id and BoxLinkFragment reports it.
        return 11;
    }

    /**
     * @return string resource of the name of this provider
     */
    @Override
    public int getMaxUploadSize() {
        return R.string.box_provider_name;
    }

    /**
     * @return always false for this provider
     */
    @Override
    public boolean isSessionValid() {
        // Returns false in every case.
        return false;
    }
}
