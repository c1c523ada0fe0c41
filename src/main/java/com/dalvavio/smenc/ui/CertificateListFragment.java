/*
 * Shows a list of certificates gathered from three sources: root certificates stored in the
 * browser database, an optional client certificate read from the same database, and an optional
 * certificate loaded from a request key store using subject values from the REST config.
 * onCreateView inflates the layout and keeps its ListView, and onActivityCreated then builds the
 * list through getCertificates, wraps it in a CertificateAdapter and installs a click listener
 * that opens a details dialog for the tapped entry. The fragment lifecycle runs onCreateView
 * before onActivityCreated, which the stored listView field depends on.
 */
package com.dalvavio.smenc.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import app.licensing.CertificateUtils;
import com.dalvavio.jsceplib.ScepException;
import com.dalvavio.jsceplib.RequestKeyStore;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;
import com.dalvavio.smenc.securebrowser.model.CertificateInfo;
import com.dalvavio.smenc.ui.adapter.CertificateAdapter;
import com.dalvavio.smenc.ui.dialog.CertificateDetailsDialog;
import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class CertificateListFragment extends ListFragment {

    /**
     * Set in onCreateView from the layout's android.R.id.list view and used in onActivityCreated.
     */
    private ListView listView;

    /**
     * Only handles lists backed by CertificateAdapter, whose item at the tapped position is handed
     * to the details dialog; with any other adapter the click is logged as an error and nothing is
     * shown.
     */
    class CertificateItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getAdapter() instanceof CertificateAdapter) {
                CertificateAdapter adapter= (CertificateAdapter) parent.getAdapter();

                CertificateDetailsDialog.newInstance(adapter.getItem(position)).showDialog(MainActivity.getMainFragmentManager());
            } else {
                DalvavioTrace.error("CertificateListFragment", "Adapter was not of type " + CertificateAdapter.class.getSimpleName() + ", but " + parent.getAdapter().getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built directly on the main thread, including the database cursor read and the key store
        // lookup.
        List<CertificateInfo> certificatInfo= this.getCertificates();

        CertificateAdapter entries= new CertificateAdapter(this.getContext(), certificatInfo);
        this.listView.setAdapter(entries);
        this.listView.setOnItemClickListener(new CertificateItemClickListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root= inflater.inflate(R.layout.fragment_certs, container, false);
        this.listView= (ListView) root.findViewById(android.R.id.list);
        return root;
    }

    /**
     * The result is ordered with root certificates first, in cursor order and tagged SERVER, then
     * the stored client certificate tagged CLIENT, then the key store certificate tagged SMC. A
     * failure in the client or key store step is logged as a warning and only drops that entry, so
     * the list can hold only root certificates or be empty.
     */
    public List<CertificateInfo> getCertificates() {
        List<CertificateInfo> certificateInfos= new ArrayList<>();
        Cursor cursor= BrowserDatabase.getInstance(this.getContext()).queryRootCerts();

        while(cursor.moveToNext()) {
            // The content column index is looked up by name for every row before its text is
            // parsed.
            X509Certificate certificate= CertificateUtils.parseCertificate(cursor.getString(cursor.getColumnIndex("content")));
            certificateInfos.add(new CertificateInfo(certificate, CertificateInfo.CertificateType.SERVER));
        }

        cursor.close();
        // readClientCertificate fills this builder as an out parameter, so its type string is only
        // meaningful after that call and is then passed to CertificateInfo with the certificate
        // text.
        StringBuilder type= new StringBuilder();
        String clientCertificateString= BrowserDatabase.getInstance(this.getContext()).readClientCertificate(type);

        try {
            if (clientCertificateString != null) {
                // This constructor can throw key store, certificate and I/O exceptions, so only
                // building the client entry is guarded here.
                certificateInfos.add(new CertificateInfo(clientCertificateString, type.toString(), CertificateInfo.CertificateType.CLIENT));
            }
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
            DalvavioTrace.warn("CertificateListFragment", "", e);
        }

        try {
            SdkRestConfig config= SdkRestConfig.getInstance(this.getContext());
            String commonName= config.getCertificateSubjectCn();
            String organization= config.getCertificateSubjectO();
            String uniqueAppId= config.getUniqueAppId();
            // All three subject values are needed to find the stored certificate; if any one is
            // null the key store is not queried and no SMC entry is added.
            if (commonName != null && organization != null && uniqueAppId != null) {
                X509Certificate certificate= RequestKeyStore.loadCertificateFromStore(this.getContext(), commonName, organization, uniqueAppId);
                certificateInfos.add(new CertificateInfo(certificate, CertificateInfo.CertificateType.SMC));
            }
        } catch (ScepException e) {
            DalvavioTrace.warn("CertificateListFragment", "", e);
        }

        return certificateInfos;
    }
}
