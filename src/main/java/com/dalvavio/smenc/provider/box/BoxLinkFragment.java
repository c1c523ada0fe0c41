/*
 * Adapts the WebDAV linking form to Box by presetting the server URL and clearing the user field.
 * The URL from the form is turned into a BoxAccount, and the form reports provider id 11.
 */
package com.dalvavio.smenc.provider.box;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.provider.webdav.WebDavConfig;
import com.dalvavio.smenc.provider.webdav.WebDavLinkDialogFragment;

import java.net.URL;

/**
 * The layout, the fields and the linking flow come from WebDavLinkDialogFragment.
 */
public class BoxLinkFragment extends WebDavLinkDialogFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The base class inflates the view and sets serverField and userField, so they are used
        // only after this call.
        final View result = super.onCreateView(inflater, container, savedInstanceState);
        if (getDialog() != null) {
            getDialog().setTitle(getResources().getString(R.string.box_link_with_box));
        }
        // The fragment is removed as a text watcher before the server URL is preset, so setting
        // the text does not reach its own listener.
        serverField.removeTextChangedListener(this);
        serverField.setText("https://dav.box.com/dav");
        userField.setEnabled(true);
        userField.setText("");
        return result;
    }

    /* (non-Javadoc)
     * @see com.dalvavio.smenc.provider.webdav.WebDavLinkDialogFragment#createConnectionInfo(java.net.URL, java.lang.String, java.lang.String)
     */
    @Override
    protected WebDavConfig createConnectionInfo(final URL url, final String user, final String password) {
        return new BoxAccount(getString(StorageProviderEnum.PROVIDER_BOX.getName()), url.getHost(), url.getPath(), url.getPort(), (url.getProtocol().equalsIgnoreCase("https")), user, password);
    }


    /* (non-Javadoc)
     * @see com.dalvavio.smenc.provider.webdav.WebDavLinkDialogFragment#getLayoutResId()
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_link_username_password;
    }

    /* (non-Javadoc)
     * @see com.dalvavio.smenc.provider.webdav.WebDavLinkDialogFragment#getProviderId()
     */
    @Override
    protected int getProviderId() {
        // Same id as BoxStorageProvider.getProviderId.
        return 11;
    }
}
