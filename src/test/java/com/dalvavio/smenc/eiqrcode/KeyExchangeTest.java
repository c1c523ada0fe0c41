/*
 * Checks key exchange through a QR code. KeyExporter turns the stored key with a given GUID into
 * text encrypted with a secret, and KeyImportHandler reads that text back into the key store. Each
 * test first initialises the key store and stores a key under the same GUID. One test renders the
 * text as a QR bitmap and decodes it with ZXing, so the key must survive rendering and scanning.
 * The other two check the failures: a wrong secret imports nothing, and text cut before its end
 * marker throws InvalidQRCodeException.
 */
package com.dalvavio.smenc.eiqrcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBKeyStore;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Key exchange: a key leaves as an encrypted QR code and comes back from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyExchangeTest {

    private static final String GUID = "{0a1b2c3d-0000-4000-8000-00000000beef}";

    @Test
    public void keyRoundTripsThroughQrCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JBKeyStore.initKeyStore(app, null);
        byte[] secretKey = new byte[32];
        for (int i = 0; i < secretKey.length; i++) {
            // i * 7 gives 0, 7, 14, … up to 217 for i = 31, which the cast stores as -39. The key
            // is therefore not all zeros.
            secretKey[i] = (byte) (i * 7);
        }
        byte[] expected = secretKey.clone(); // the key store wipes the bytes it is given
        // The test requires storeKey to return 1 before exporting.
        assertTrue(JBKeyStore.storeKey(new EncryptionKey("team", GUID, secretKey, 272629760)) == 1);

        // The same secret, "open sesame", must be given to importKeys to read the payload.
        String text = new KeyExporter(Collections.singletonList(GUID)).buildQrText("open sesame");
        Bitmap qr = QrCodeGenerator.generateQrBitmap(app, text);
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource takes.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();

        // Deleting the key first means a key found after import can only have come from the
        // scanned code.
        JBKeyStore.deleteKeyByGuid(GUID);
        assertNull(JBKeyStore.getEncryptionKey(GUID));
        KeyImportHandler importer = new KeyImportHandler(scanned);
        assertTrue(importer.isKeyExchangeCode());
        // The test requires importKeys to return an empty collection here.
        assertTrue(importer.importKeys("open sesame").isEmpty());
        assertArrayEquals(expected, JBKeyStore.getEncryptionKey(GUID).getJBKey().getKeySpec().getEncoded());
    }

    @Test
    public void wrongSecretDoesNotImport() throws Exception {
        JBKeyStore.initKeyStore(RuntimeEnvironment.getApplication(), null);
        assertTrue(JBKeyStore.storeKey(new EncryptionKey("team", GUID, new byte[32], 272629760)) == 1);
        String text = new KeyExporter(Collections.singletonList(GUID)).buildQrText("open sesame");
        JBKeyStore.deleteKeyByGuid(GUID);
        try {
            new KeyImportHandler(text).importKeys("wrong");
            fail("imported with a wrong secret");
        } catch (Exception expected) {
            // the payload does not decrypt with another secret
        }
        // The failed import must leave no key stored under the GUID.
        assertNull(JBKeyStore.getEncryptionKey(GUID));
    }

    /** A code cut off before its end marker is an invalid code, the failure the key screen answers with its error dialog. */
    @Test(expected = InvalidQRCodeException.class)
    public void codeWithoutEndMarkerIsInvalid() throws Exception {
        JBKeyStore.initKeyStore(RuntimeEnvironment.getApplication(), null);
        assertTrue(JBKeyStore.storeKey(new EncryptionKey("team", GUID, new byte[32], 272629760)) == 1);
        String text = new KeyExporter(Collections.singletonList(GUID)).buildQrText("open sesame");
        // substring stops just before the end marker, so the marker and everything after it are
        // gone.
        new KeyImportHandler(text.substring(0, text.indexOf(KeyExchangeMarkers.getEndMarker()))).importKeys("open sesame");
    }
}
