/*
 * Shows one key exported as a QR code image, with Share and OK buttons, or shows an error dialog
 * when the export cannot be done. newInstance stores the key id, display name and passphrase in
 * the arguments. onCreateDialog reads them back, has KeyExporter build the QR text from the
 * passphrase, and has QrCodeGenerator render that text to a bitmap. A missing activity, arguments,
 * key id or passphrase, or a WriterException or JBException during export, leads to
 * buildErrorDialog instead.
 */
package com.dalvavio.smenc.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.zxing.WriterException;
import com.dalvavio.jbase.EncryptedFile;
import com.dalvavio.jbase.JBException;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.eiqrcode.KeyExporter;
import com.dalvavio.smenc.eiqrcode.QrCodeGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that shows the exported keys as a QR Code image.
 */
public class KeyQRCodeExportDialog extends DialogFragment {

    /**
     * Shared fallback for each failure path: a title, a fixed export-error message, and an OK
     * button that dismisses the fragment.
     */
    private Dialog buildErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.error);
        builder.setMessage(R.string.key_export_error);

        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                KeyQRCodeExportDialog.this.dismiss();
            }
        });

        return builder.create();
    }

    /**
     * Creates a new instance of the dialog
     */
    public static KeyQRCodeExportDialog newInstance(String keyGuid, String keyFriendlyName, String passphrase) {
        KeyQRCodeExportDialog f = new KeyQRCodeExportDialog();

        Bundle args = new Bundle();
        args.putString("keyGuid", keyGuid);
        args.putString("keyName", keyFriendlyName);
        args.putString("passphrase", passphrase);

        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Checked before inflating, because the layout, strings and builder below all need the
        // activity and arguments.
        if (getActivity() == null || getArguments() == null || getArguments().getString("keyGuid") == null) {
            return buildErrorDialog();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_export_qrcode, null);

        builder.setView(dialogView);
        builder.setTitle(getString(R.string.menu_context_export_selected_key));

        final String passphrase = getArguments().getString("passphrase");
        final String guid = getArguments().getString("keyGuid");
        // The name is passed through EncryptedFile.baseName. A missing name becomes empty text in
        // the description.
        String keyName = getArguments().getString("keyName") == null ? "" : EncryptedFile.baseName(getArguments().getString("keyName"));

        TextView keyExportText = ((TextView) dialogView.findViewById(R.id.key_export_text));
        keyExportText.setText(getActivity().getResources().getString(R.string.export_key_qrcode_desc, keyName));

        // The description is already set at this point, but returning here discards that view. An
        // empty or null passphrase never produces a QR code.
        if (TextUtils.isEmpty(passphrase)) {
            return buildErrorDialog();
        }
        // The exporter takes a list of key ids; here it holds only this key.
        List<String> guidList = new ArrayList<>();
        guidList.add(guid);

        KeyExporter exporter = new KeyExporter(guidList);

        try {
            String qrText = exporter.buildQrText(passphrase);
            final Bitmap qrBitmap = QrCodeGenerator.generateQrBitmap(getActivity(), qrText);
            ImageView imageView = (ImageView) dialogView.findViewById(R.id.qr_code_image);
            imageView.setImageBitmap(qrBitmap);

            builder.setIcon(getResources().getDrawable(R.drawable.ic_cloud_upload_blue_24dp, null));
            // Share is added only after the bitmap exists, because its handler captures qrBitmap
            // and passes it to KeyExporter.shareKeyImage.
            builder.setNeutralButton(R.string.key_export_share, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    KeyExporter.shareKeyImage(getActivity(), qrBitmap);
                    KeyQRCodeExportDialog.this.dismiss();
                }
            });

        } catch (WriterException | JBException e) {
            // Either exception replaces the partly built dialog with the error dialog.
            return buildErrorDialog();
        }

        // OK is added after the try block, so it is reached only when export and rendering
        // succeeded.
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                KeyQRCodeExportDialog.this.dismiss();
            }
        });

        return builder.create();
    }

    public void showDialog(FragmentManager fragmentManager) {
        super.show(fragmentManager, "KeyQRCodeExportDialog");
    }
}
