package com.dalvavio.keepasseditor.utils;

import com.dalvavio.jbase.Sha256Util;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Generates key files in the KeePass XML key file format.
 */
public class KeyFileGenerator {
    private final static SecureRandom random = new SecureRandom();

    /**
     * Calculates a pseudo random data block of length bytes.
     *
     * @param length the length of the data block.
     * @return pseudo random data block.
     */
    private byte[] randomBytes(final int length) {
        final byte[] data = new byte[length];
        random.nextBytes(data);
        return data;
    }

    /**
     * Returns the content of a Key file as a XML-formatted string.
     *
     * @return the Key file as a XML-formatted string.
     */
    public String generateKeyFileXml() {
        // SHA-256 of 256 random bytes gives a 32-byte key, which Base64 encodes to 44 characters.
        final String base64DataBlock = Sha256Util.hashToBase64(randomBytes(256));

        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
                "<KeyFile>\n" +
                "\t<Meta>\n" +
                "\t\t<Version>1.00</Version>\n" +
                "\t</Meta>\n" +
                "\t<Key>\n" +
                "\t\t<Data>" +
                base64DataBlock +
                "</Data>\n" +
                "\t</Key>\n" +
                "</KeyFile>";
    }

    /**
     * Writes the output of generateKeyFileXml to the OutputStream provided.
     *
     * @param out OutputStream to write the Key file to.
     * @throws IOException if an I/O error occurs.
     */
    public void writeTo(final OutputStream out) throws IOException {
        // UTF-8 matches the encoding declared in the XML header. The stream is flushed but not
        // closed, so the caller keeps ownership.
        out.write(generateKeyFileXml().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
