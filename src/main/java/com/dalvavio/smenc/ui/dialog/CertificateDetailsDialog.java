/*
 * Shows a read-only dialog with a certificate's subject, issuer, validity dates, serial number and
 * fingerprint, taken from a CertificateInfo that newInstance stores in the fragment arguments.
 * onCreateDialog unpacks that object, fills the inflated layout and attaches one shared
 * CertificateFieldClickListener to every value field. Tapping a field opens a second alert with
 * that single value under its own label. The neutral button copies the whole certificate text to
 * the clipboard.
 */
package com.dalvavio.smenc.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.securebrowser.model.CertificateInfo;

public class CertificateDetailsDialog extends DialogFragment {

    /**
     * The argument key must match the one read back in onCreateDialog. Keeping the object in the
     * arguments rather than in a field lets it survive fragment recreation.
     */
    public static CertificateDetailsDialog newInstance(CertificateInfo certInfo) {
        CertificateDetailsDialog dialog = new CertificateDetailsDialog();

        Bundle arg = new Bundle();
        arg.putParcelable("CertificateInfoObject", certInfo);

        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The result of this call is not used; the fallback branches below call super again to get
        // the plain dialog they return.
        super.onCreateDialog(savedInstanceState);
        // Without arguments there is nothing to show, and without a host activity there is no
        // inflater. In either case an empty default dialog is returned instead of the certificate
        // view.
        if(getArguments() == null || getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        CertificateInfo certInfo = getArguments().getParcelable("CertificateInfoObject");
        if(certInfo == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        // The view is inflated with a null parent because the AlertDialog builder attaches it,
        // which is what the InflateParams suppression covers.
        View root = getActivity().getLayoutInflater().inflate(R.layout.dialog_certificate_detail, null);

        // Each section header is an included layout whose title view has the same id. The lookup
        // therefore finds the section container first and then the title inside it, since a direct
        // lookup from root would return only the first match.
        TextView subjectHeader = root.findViewById(R.id.subject_header).findViewById(R.id.list_header_title);
        TextView issuerHeader = root.findViewById(R.id.issuer_header).findViewById(R.id.list_header_title);
        TextView validityHeader = root.findViewById(R.id.validity_header).findViewById(R.id.list_header_title);
        TextView identificationHeader = root.findViewById(R.id.identification_header).findViewById(R.id.list_header_title);
        subjectHeader.setText(R.string.cert_subject_header);
        issuerHeader.setText(R.string.cert_issuer_header);
        validityHeader.setText(R.string.cert_validity_header);
        identificationHeader.setText(R.string.cert_identification_header);

        TextView subjectField = root.findViewById(R.id.tv_subject);
        TextView issuerField = root.findViewById(R.id.tv_issuer);
        TextView validFromField = root.findViewById(R.id.tv_valid_from);
        TextView validToField = root.findViewById(R.id.tv_valid_to);
        TextView serialNumberField = root.findViewById(R.id.tv_serialnumber);
        TextView fingerprintField = root.findViewById(R.id.tv_finderprint);

        // One listener serves all six fields and tells them apart by view id in onClick.
        CertificateFieldClickListener fieldClickListener = new CertificateFieldClickListener(certInfo);
        subjectField.setOnClickListener(fieldClickListener);
        issuerField.setOnClickListener(fieldClickListener);
        validFromField.setOnClickListener(fieldClickListener);
        validToField.setOnClickListener(fieldClickListener);
        serialNumberField.setOnClickListener(fieldClickListener);
        fingerprintField.setOnClickListener(fieldClickListener);

        // The summary shows getSubject and getIssuer, while the tap popup shows getSubjectDn and
        // getIssuerDn, so the summary and detail texts can differ.
        subjectField.setText(certInfo.getSubject());
        issuerField.setText(certInfo.getIssuer());
        validFromField.setText(certInfo.getValidFromText());
        validToField.setText(certInfo.getValidToText());
        serialNumberField.setText(certInfo.getSerialNumber());
        fingerprintField.setText(certInfo.getThumbprint());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(root);
        builder.setTitle(R.string.cert_header_single);
        builder.setPositiveButton(R.string.button_ok, (dialog, whichButton) -> dialog.dismiss());
        builder.setNeutralButton(R.string.copy_to_clipboard, (dialog, whichButton) -> {
            // first copy the details to system clipboard
            if(getContext() != null) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds certInfo.toString(), labelled with the single-certificate title.
                // The toast appears only when the clipboard service was obtained, and the dialog
                // is dismissed either way.
                ClipData clip = ClipData.newPlainText(getString(R.string.cert_header_single), certInfo.toString());
                if(clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), R.string.cert_copied_clipboard, Toast.LENGTH_SHORT).show();
                }
            }
            // close the dialog afterwards
            dialog.dismiss();
        });

        return builder.create();
    }

    /**
     * Non-static so it can use the fragment's getContext to build the popup; it keeps its own
     * reference to the certificate it was created with.
     */
    class CertificateFieldClickListener implements View.OnClickListener {

        private CertificateInfo certInfo;

        CertificateFieldClickListener(CertificateInfo certificateInfo) {
            this.certInfo = certificateInfo;
        }

        @Override
        public void onClick(View v) {
            // An id outside the six cases leaves the generic certificate title and an empty
            // message.
            String content = "";
            int dialogHeader = R.string.cert_header_single;

            switch (v.getId()) {
                case R.id.tv_finderprint:
                    dialogHeader = R.string.cert_fingerprint_label;
                    content = certInfo.getThumbprint();
                    break;
                case R.id.tv_issuer:
                    dialogHeader = R.string.cert_issuer_label;
                    content = certInfo.getIssuerDn();
                    break;
                case R.id.tv_serialnumber:
                    dialogHeader = R.string.cert_serialnumber_label;
                    content = certInfo.getSerialNumber();
                    break;
                case R.id.tv_subject:
                    dialogHeader = R.string.cert_subject_label;
                    content = certInfo.getSubjectDn();
                    break;
                case R.id.tv_valid_from:
                    dialogHeader = R.string.cert_valid_from_label;
                    content = certInfo.getValidFromText();
                    break;
                case R.id.tv_valid_to:
                    dialogHeader = R.string.cert_valid_to_label;
                    content = certInfo.getValidToText();
                    break;
                default:
                    break;
            }

            // When the fragment is no longer attached, getContext returns null and the tap is
            // ignored.
            if (getContext() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(dialogHeader);
                builder.setMessage(content);
                builder.setPositiveButton(R.string.button_ok, (dialog, whichButton) -> dialog.dismiss());
                builder.show();
            }
        }
    }

    /**
     * The fixed tag lets the fragment be found again in the manager.
     */
    public void showDialog(FragmentManager ft) {
        show(ft, "CertificateDetailsDialogFragment");
    }
}
