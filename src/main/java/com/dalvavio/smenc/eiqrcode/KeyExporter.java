/*
 * Builds the QR text for exporting named keys from JBKeyStore, and shares a rendered QR image.
 * buildQrText turns the names into a JSON array of name, GUID and Base64 key bytes. It encrypts
 * that array with KeyExchangeCrypto under the given secret and wraps it in the markers
 * KeyImportHandler looks for. shareKeyImage works on its own: it saves a bitmap as PNG in the
 * app's files directory and offers it through a chooser.
 */
package com.dalvavio.smenc.eiqrcode;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBException;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class KeyExporter
{
    /**
     * The same file name is written on each share, so the previous image is overwritten; the
     * content URI below ends with this name.
     */
    private static final String SHARE_QR_FILENAME = "dalvavio_mobile_workspace_key_export.png";

    /**
     * Resolved against JBKeyStore only when the QR text is built.
     */
    private List<String> keyNames;

    public KeyExporter(List<String> keyNames)
    {
        this.keyNames = keyNames;
    }
    
    /**
     * Names with no key in the store are skipped without notice, so the array can be shorter than
     * keyNames, or empty.
     */
    private JsonArray buildKeysJson()
    {
        final JsonArray result = new JsonArray();
        // create a json object for each key and add it to the array
        for(String keyName : keyNames)
        {
            final EncryptionKey key = JBKeyStore.getEncryptionKey(keyName);
            if(key != null)
            {
                result.add(keyToJson(key));
            }
        }
        return result;
    }

    private JsonObject keyToJson(final EncryptionKey key)
    {
        final JsonObject object = new JsonObject();
        object.addProperty("keyName", key.getKeyName());
        object.addProperty("keyGuid", key.getKeyGuid());
        // NO_WRAP keeps each key value on a single line inside the JSON.
        object.addProperty("keyValue", Base64.encodeToString(key.getJBKey().getKeySpec().getEncoded(), Base64.NO_WRAP));
        return object;
    }

    private String encryptKeys(final String secret) throws JBException {
        final String json = buildKeysJson().toString();
        return KeyExchangeCrypto.encryptPayload(json, secret);
    }

    /**
     * Export is allowed only when bit 0x2000000 of the attributes is clear; for example attr 0
     * gives true.
     */
    public static boolean isExportAllowed(final EncryptionKey key)
    {
        return (key.getAttr() & 0x2000000) != 0x2000000;
    }

    public static void shareKeyImage(final Activity activity, final Bitmap bitmap)
    {
        final File filesDir = new File(activity.getApplicationContext().getFilesDir().getAbsolutePath(), SHARE_QR_FILENAME);

        try
        {
            final FileOutputStream qrfileOutStream = new FileOutputStream(filesDir, false);
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 1, qrfileOutStream);
            qrfileOutStream.close();
        }
        catch(final IOException ioException)
        {
            // error creating the image
            Toast.makeText(activity.getApplicationContext(), R.string.error_unknown, Toast.LENGTH_LONG).show();
            return;
        }


        // share the image file, if it exists

        // additional file to attach
        final ArrayList<Uri> pics = new ArrayList<>();

        // Uses SEND_MULTIPLE with an EXTRA_STREAM list; when the file does not exist, no stream is
        // attached.
        final Intent intentChooser = new Intent(Intent.ACTION_SEND_MULTIPLE);

        intentChooser.setType("text/plain");

        final StringBuilder body = new StringBuilder();
        body.append(activity.getString(R.string.key_export_email_header));

        if(filesDir.exists())
        {
            // content provider URI of the image
            final Uri filesDirUri = Uri.parse("content://com.dalvavio.smenc.mailattach.provider/" + SHARE_QR_FILENAME);
            pics.add(filesDirUri);
            intentChooser.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pics);
        }

        try {
            // Request code 7702 marks the result in the activity's onActivityResult; if no app can
            // handle the intent, only a toast is shown.
            activity.startActivityForResult(Intent.createChooser(intentChooser, activity.getString(R.string.key_export_activity_title)), 7702);
        } catch (ActivityNotFoundException e)
        {
            final Toast toast = Toast.makeText(activity.getApplicationContext(),
                    activity.getApplicationContext().getString(R.string.log_send_traces_no_email_clients),
                    Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Layout: header line, start marker line, Base64 payload (possibly several lines), end marker
     * line, each followed by a newline. A JBException from encryption propagates to the caller.
     */
    public String buildQrText(final String secret) throws JBException
    {
        final String payload =  encryptKeys(secret);
        final StringBuilder qrText = new StringBuilder();
        qrText
                .append(KeyExchangeMarkers.getKeyExchangeHeader())
                .append("\n")
                .append(KeyExchangeMarkers.getStartMarker())
                .append("\n")
                .append(payload)
                .append("\n")
                .append(KeyExchangeMarkers.getEndMarker())
                .append("\n");
        return qrText.toString();
    }
}
