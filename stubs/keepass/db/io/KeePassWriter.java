// Written from its callers (the app's openkeepass copy writes with key-file bytes): writes a KDBX file with
// the composite key of password and/or key file, through openkeepass 0.8.1's own header, XML, hashed-block
// and cipher classes (the same steps as its KeePassDatabaseWriter, which takes a password only).
package keepass.db.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang3.SerializationUtils;

import de.slackspace.openkeepass.api.KeyFileReader;
import de.slackspace.openkeepass.crypto.CryptoInformation;
import de.slackspace.openkeepass.crypto.Decrypter;
import de.slackspace.openkeepass.crypto.RandomGenerator;
import de.slackspace.openkeepass.crypto.Salsa20;
import de.slackspace.openkeepass.crypto.Sha256;
import de.slackspace.openkeepass.domain.KeePassFile;
import de.slackspace.openkeepass.domain.KeePassFileBuilder;
import de.slackspace.openkeepass.domain.KeePassHeader;
import de.slackspace.openkeepass.domain.zipper.GroupZipper;
import de.slackspace.openkeepass.exception.KeePassDatabaseUnreadableException;
import de.slackspace.openkeepass.exception.KeePassDatabaseUnwriteableException;
import de.slackspace.openkeepass.parser.KeePassDatabaseXmlParser;
import de.slackspace.openkeepass.parser.SimpleXmlParser;
import de.slackspace.openkeepass.processor.EncryptionStrategy;
import de.slackspace.openkeepass.processor.ProtectedValueProcessor;
import de.slackspace.openkeepass.stream.HashedBlockOutputStream;
import de.slackspace.openkeepass.util.ByteUtils;

public final class KeePassWriter {

    /** The key as openkeepass's reader builds it: SHA-256 of the password, then the key file's key. */
    public static byte[] compositeKey(String password, byte[] keyFile) {
        boolean hasPassword = password != null && !password.isEmpty();
        boolean hasKey = keyFile != null && keyFile.length > 0;
        if (!hasPassword && !hasKey) {
            throw new IllegalArgumentException("A password or a key file is needed.");
        }
        byte[] pwdHash = hasPassword ? Sha256.hash(password.getBytes(StandardCharsets.UTF_8)) : new byte[0];
        byte[] key = hasKey ? new KeyFileReader().readKeyFile(new ByteArrayInputStream(keyFile)) : new byte[0];
        return ByteUtils.concat(pwdHash, key);
    }

    public static void writeDatabase(KeePassFile file, String password, byte[] keyFile, String path) {
        if (file == null || file.getMeta() == null || file.getRoot() == null || file.getRoot().getGroups().isEmpty()) {
            throw new KeePassDatabaseUnwriteableException("A database needs meta data and a root holding a group.");
        }
        byte[] key = compositeKey(password, keyFile);
        try (OutputStream out = new FileOutputStream(path)) {
            KeePassHeader header = new KeePassHeader(new RandomGenerator());
            // as the library's writer does: protect the values of a zipper clone, marshal the clone. The zipper
            // rebuilds groups with GroupBuilder(Group), which edits the group's own lists (the app's tree edits
            // rest on that), so it is handed a serialized copy of the tree: the open database stays as it is.
            KeePassFile copy = new KeePassFileBuilder(file.getMeta())
                    .addTopGroups(SerializationUtils.clone(file.getRoot().getGroups().get(0))).build();
            KeePassFile clone = new GroupZipper(copy).cloneKeePassFile();
            new ProtectedValueProcessor().processProtectedValues(
                    new EncryptionStrategy(Salsa20.createInstance(header.getProtectedStreamKey())), clone);
            byte[] xml = new KeePassDatabaseXmlParser(new SimpleXmlParser()).toXml(clone).toByteArray();

            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(xml);
            }
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            plain.write(header.getBytes());
            plain.write(header.getStreamStartBytes());
            try (HashedBlockOutputStream blocks = new HashedBlockOutputStream(plain)) {
                blocks.write(zipped.toByteArray());
            }
            CryptoInformation info = new CryptoInformation(KeePassHeader.VERSION_SIGNATURE_LENGTH, header.getMasterSeed(),
                    header.getTransformSeed(), header.getEncryptionIV(), header.getTransformRounds(), header.getHeaderSize());
            out.write(new Decrypter().encryptDatabase(key, info, plain.toByteArray()));
        } catch (IOException e) {
            throw new KeePassDatabaseUnreadableException("Could not write database file", e);
        }
    }
}
