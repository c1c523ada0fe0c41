/*
 * Turns a database attachment reference into bytes, a file on disk and a content URI another app
 * can open. decodeData resolves the reference through the open session's binaries and stores both
 * the name and the bytes. saveToDirectory decodes lazily if needed and writes the bytes inside a
 * given folder. openWithViewer saves into the app cache subfolder and passes a FileProvider URI to
 * the attachment cache. clearCache empties that subfolder.
 */
package com.dalvavio.keepasseditor.ui.attachment;

import de.slackspace.openkeepass.util.StreamUtils;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dalvavio.keepasseditor.KeepassViewerActivity;
import com.dalvavio.keepasseditor.SessionState;
import com.dalvavio.smsdkex.providers.SmSdkFileProvider;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.slackspace.openkeepass.domain.BinaryProperty;
import de.slackspace.openkeepass.domain.Binary;
import de.slackspace.openkeepass.domain.Meta;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import org.bouncycastle.util.encoders.Base64;

public class AttachmentHandler {

    /**
     * The app cache subfolder shared by openWithViewer and clearCache.
     */
    private static final String CACHE_SUBDIR = File.separator + "attachmentCache";

    private BinaryProperty binaryProperty;
    private String fileName;
    /**
     * Filled by decodeData and reused by saveToDirectory, so the binary is decoded once per
     * handler unless decodeData is called again.
     */
    private byte[] decodedData;

    public AttachmentHandler(BinaryProperty binaryProperty) {
        this.binaryProperty = binaryProperty;
    }

    /**
     * Deletes the files directly inside the cache subfolder and returns how many deletions
     * succeeded. listFiles gives null when the folder is missing, which yields 0.
     */
    public static int clearCache(Context context) {
        File decrypted = new File(context.getCacheDir().getAbsolutePath() + CACHE_SUBDIR);
        File[] files = decrypted.listFiles();
        if (files == null) return 0;
        int deleted = 0;
        for (File file : files) {
            if (file.delete()) {
                ++deleted;
            }
        }
        return deleted;
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                DalvavioTrace.warn("AttachmentHandler", "", e);
            }
        }
    }

    /**
     * Before decodeData runs, fileName is null and the key is returned; afterwards both hold the
     * same value.
     */
    public String getName() {
        if (fileName != null) {
            return fileName;
        } else {
            return binaryProperty.getKey();
        }
    }

    /**
     * Needs an open database in SessionState. The binary is looked up by its reference id, and the
     * method returns null when the meta has no binaries or no matching id. decodedData is reset on
     * every call.
     */
    public byte[] decodeData() throws IOException {
        Binary binary;
        GZIPInputStream in = null;
        int binRef;

        Meta meta = SessionState.getDatabase().getMeta();
        binRef = binaryProperty.getValue().getRef();
        fileName = binaryProperty.getKey();

        binary = meta.getBinaries() != null ? meta.getBinaries().getBinaryById(binRef) : null;
        decodedData = null;
        if (binary != null) {
            // openkeepass hands out the binary already gunzipped
            String value = Base64.toBase64String(binary.getData());
            boolean compressed = false;
            DalvavioTrace.debug("AttachmentHandler", "Binary: name: " + fileName + ", compressed: " + compressed);
            // The Base64 round trip gives back the same bytes as binary.getData().
            decodedData = Base64.decode(value.getBytes(StandardCharsets.UTF_8));
            if (compressed) {
                try {
                    in = new GZIPInputStream(new ByteArrayInputStream(decodedData));
                    decodedData = StreamUtils.toByteArray(in);
                } finally {
                    closeQuietly(in);
                }
            }
        }
        return decodedData;
    }

    /**
     * getUriForFile throws IllegalArgumentException for a path outside the provider's configured
     * roots. It is rethrown as IOException, so callers handle one exception type. Returns the
     * on-disk path.
     */
    public String openWithViewer(Activity activity, int requestCode) throws IOException {
        String path = saveToDirectory(activity.getCacheDir().getAbsolutePath() + CACHE_SUBDIR);
        if (path == null) throw new IOException("No binary found for attachment: " + getName());
        File file = new File(path);

        Uri fileUri;
        try {
            fileUri = FileProvider.getUriForFile(
                    activity,
                    SmSdkFileProvider.getAuthority(),
                    file);
        } catch (IllegalArgumentException iae) {
            throw new IOException(iae);
        }
        KeepassViewerActivity.getAttachmentCache().openAttachment(activity, fileUri, fileName, path, requestCode);
        return path;
    }

    /**
     * Returns dir plus the file name, not canonicalized, or null when no binary is found for the
     * reference.
     */
    public String saveToDirectory(String dir) throws IOException {
        String fullName;
        BufferedOutputStream out = null;
        if (decodedData == null) {
            decodedData = decodeData();
            if (decodedData == null) return null;
        }

        File filePathFile = new File(dir);
        // The result is ignored: an existing folder is fine, and a real failure surfaces when the
        // stream opens.
        filePathFile.mkdirs();

        if (dir.endsWith(File.separator)) {
            fullName = dir + fileName;
        } else {
            fullName = dir + File.separator + fileName;
        }

        File targetFile = new File(fullName);
        // The separator is appended so that a sibling folder such as "/c/attX/" cannot pass the
        // prefix test. For example, dir "/c/att" with name "../x" resolves to "/c/x", which fails
        // against "/c/att/" and throws.
        String basePath = filePathFile.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!targetFile.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Attachment name resolves outside of target directory: " + fileName);
        }

        try {
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            out.write(decodedData);
            out.flush();
            // Closed inside the try so a flush or close failure propagates; the finally block
            // covers a failed write, and the second close is harmless.
            out.close();
        } finally {
            closeQuietly(out);
        }

        return fullName;
    }
}
