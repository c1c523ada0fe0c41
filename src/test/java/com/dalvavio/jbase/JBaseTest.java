/*
 * Checks three parts of the key store layer on the JVM host under Robolectric, with a bare
 * Application: PKCS5 derivation against fixed expected bytes, JBKeyStore storing a key and finding
 * it again by guid, and EncryptedFile telling a plain file from one it has encrypted. The key
 * store must be initialised with a passphrase before any store or lookup. The file test writes its
 * plain file into the app's cache dir and then reads the encrypted copy back from the files dir.
 */
package com.dalvavio.jbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/** Foundation rules of the key store: PBKDF2, stored keys, encrypted file headers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JBaseTest {

    @Test
    public void javaPathDerivesKnownPbkdf2Value() {
        // The salt bytes run 0, 1, ..., 31, so the expected output depends only on this fixed
        // pattern and the password.
        byte[] salt = new byte[32];
        for (int i = 0; i < salt.length; i++) salt[i] = (byte) i;
        byte[] out = new byte[32];
        // no libjbase in the host: PKCS5 uses its Java implementation
        assertTrue(PKCS5.deriveAndDecrypt(null, "passwd".getBytes(StandardCharsets.UTF_8), out, 1000, salt, true, false));
        // The flag is read after the call, so it reports which path that derivation actually took.
        assertTrue(PKCS5.useJavaFallback);
        // toByteArray yields exactly 32 bytes here only because the leading hex digit is below 8;
        // a leading digit of 8 or more would add a sign byte, and the array lengths would no
        // longer match.
        assertArrayEquals(new BigInteger("36f4b6140e29c090ec0f5582e79ce271f9b5284a33ec2a0868e50058b1019ac6", 16).toByteArray(), out);
        // without one, the salt is the guid's UTF-16LE bytes alone
        assertTrue(PKCS5.deriveAndDecrypt("g", "passwd".getBytes(StandardCharsets.UTF_8), out, 1000, null, true, false));
        assertArrayEquals(new BigInteger("7985748b5bdff47316af6453e79e551a4be90d39ba23ca5e43f2385891957dd4", 16).toByteArray(), out);
        // the SHA-1 derivation is PBKDF2 with HMAC-SHA1 too
        assertTrue(PKCS5.deriveAndDecrypt(null, "passwd".getBytes(StandardCharsets.UTF_8), out, 30000, salt, false, false));
        assertArrayEquals(new BigInteger("791817c6922798dc6b6eb08c790dc7e4df43381409450ff061ff5f707cac16c1", 16).toByteArray(), out);
    }

    @Test
    public void storedKeyIsFoundAgain() {
        Context context = RuntimeEnvironment.getApplication();
        JBKeyStore.initKeyStore(context, "secret");
        byte[] raw = new byte[32];
        raw[0] = 7;
        // Per these asserts, storeKey returns 1 on success, and keyExists returns 1 for a stored
        // guid and 7 for one never stored.
        assertEquals(1, JBKeyStore.storeKey(new EncryptionKey("work", "{guid-1}", raw)));
        EncryptionKey found = JBKeyStore.getEncryptionKey("{guid-1}");
        assertEquals("work", found.getKeyName());
        assertEquals(1, JBKeyStore.keyExists("{guid-1}"));
        assertEquals(7, JBKeyStore.keyExists("{guid-2}"));
    }

    @Test
    public void encryptedFileRecognisesItsHeader() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File plain = new File(context.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(plain)) {
            out.write(new byte[1024]); // whole blocks: the last-block record is not written
        }
        // The freshly written file has no header, so EncryptedFile reports it as not loaded.
        assertFalse(new EncryptedFile(plain.getPath(), null).isLoaded());

        byte[] raw = new byte[32];
        raw[1] = 9;
        EncryptionKey key = new EncryptionKey("work", "{guid-3}", raw);
        // A return of 0 is success; the encrypted copy is written to getFilesDir under the given
        // name, which is where the next step opens it.
        assertEquals(0, new EncryptedFile(plain.getPath(), null).encryptInPlace(context, key, null, "note.enc"));
        StringBuilder name = new StringBuilder(), guid = new StringBuilder();
        assertTrue(new EncryptedFile(new File(context.getFilesDir(), "note.enc").getPath(), null).readDetails(name, guid));
        assertEquals("work", name.toString());
        assertEquals("{guid-3}", guid.toString());
    }
}
