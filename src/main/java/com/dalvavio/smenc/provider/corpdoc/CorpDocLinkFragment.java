/*
 * Adapts the WebDAV linking form to CorpDoc. Unlike the Box form, it keeps the server and user
 * fields as the base class leaves them, turns the entered URL into a CorpDocAccount and reports
 * provider id 8.
 */
package com.dalvavio.smenc.provider.corpdoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.provider.webdav.WebDavConfig;
import com.dalvavio.smenc.provider.webdav.WebDavLinkDialogFragment;

import java.net.URL;

public class CorpDocLinkFragment extends WebDavLinkDialogFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The base class inflates the view and sets serverField, which is used only after this
        // call.
        final View result = super.onCreateView(inflater, container, savedInstanceState);
        if (getDialog() != null) {
            getDialog().setTitle(getResources().getString(R.string.corpdoc_link_with_corpdoc));
        }
        // Only the text watcher is removed; no server URL or user is preset here.
        serverField.removeTextChangedListener(this);
        return result;
    }

    /* (non-Javadoc)
     * @see com.dalvavio.smenc.provider.webdav.WebDavLinkDialogFragment#createConnectionInfo(java.net.URL, java.lang.String, java.lang.String)
     */
    @Override
    protected WebDavConfig createConnectionInfo(final URL url, final String user, final String password) {
        // A URL with protocol https, explicit port 8443 and path /webdav gives port 8443, root
        // folder "/webdav" and ssl true; http gives ssl false.
        return new CorpDocAccount(getString(StorageProviderEnum.PROVIDER_CORPDOC.getName()), url.getHost(), url.getPath(), url.getPort(), (url.getProtocol().equalsIgnoreCase("https")), user, password);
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
        // Same id that CorpDocHomeListEntry uses to look up the provider.
        return 8;
    }

}
