/*
 * Static helpers that classify files by their name's extension, build and normalize folder paths,
 * make and delete temporary folders, and report free space and writability. They also check the
 * first bytes of OOXML-named files for an encrypted package. Every classification goes through
 * getExtension, which looks only at the last name segment and lower-cases it, so "A.DOCX" and
 * "a.docx" classify alike. getExtensionType and getFileType use separate numeric codes: 5 means
 * sheet in the first and pptx in the second.
 */
package app.core.util;

import android.os.StatFs;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * File name, path and folder helpers shared by the office screens.
 */
public class FileUtil {

    /** The document type of a file name: 1 word, 2 slide, 3 hwp, 5 sheet, 6 pdf, 7 text, 0 other. */
    public static int getExtensionType(String path) {
        // getExtension never returns null, so the string switch cannot throw on a null path.
        switch (getExtension(path)) {
            case "doc": case "docx": case "dot": case "dotx": case "rtf": case "odt": return 1;
            case "ppt": case "pptx": case "pps": case "ppsx": case "pot": case "potx": case "odp": return 2;
            case "hwp": case "hwpx": return 3;
            case "xls": case "xlsx": case "xlt": case "xltx": case "csv": case "ods": return 5;
            case "pdf": return 6;
            case "txt": return 7;
            default: return 0;
        }
    }

    /**
     * Alias of getExtensionType.
     */
    public static int getFormatType(String path) { return getExtensionType(path); }

    /** The content type of a file name: 1 doc, 2 ppt, 3 xls, 4 docx, 5 pptx, 6 xlsx, 8 txt, 9 hwp, 0 other. */
    public static int getFileType(String path) {
        // The code is the extension's index in the list; an extension not in it, such as pdf,
        // gives -1, clamped to 0. The empty entries at 0 and 7 map a name without an extension to
        // 0.
        int i = java.util.Arrays.asList("", "doc", "ppt", "xls", "docx", "pptx", "xlsx", "", "txt", "hwp").indexOf(getExtension(path));
        // Only the clamp keeps a missing extension from becoming -1.
        return Math.max(i, 0);
    }

    /** The lower-case extension without the dot, or "" when the name has none. */
    public static String getExtension(String path) {
        if (path == null) return "";
        // Only the final name segment is searched, so a dot in a folder name, as in "/a.b/c",
        // gives "".
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // The last dot wins: "x.tar.gz" gives "gz", and ".profile" gives "profile".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The extension of a content type, the lower half of a key_content_mode (DocumentInfo.getDocumentTypeId: see getFileType, 7 pdf). */
    public static String getExtension(int docType, boolean ooxml) {
        // Negative codes clamp to 0, and codes of 10 and above give "", so any int is safe here;
        // code 7 gives "pdf".
        int i = Math.max(docType, 0);
        return i < 10 ? new String[] { "", "doc", "ppt", "xls", "docx", "pptx", "xlsx", "pdf", "txt", "hwp" }[i] : "";
    }

    /**
     * Alias of getExtension(int, boolean).
     */
    public static String getFileExtension(int docType, boolean ooxml) { return getExtension(docType, ooxml); }

    public static String getFileName(String path) { return path == null ? null : new File(path).getName(); }

    public static String removeExtension(String name) {
        if (name == null) return null;
        int dot = name.lastIndexOf('.');
        int sep = name.lastIndexOf(File.separatorChar);
        // The dot counts only after the last separator: "dir.x/file" stays whole, and a name
        // without a dot compares -1 with -1 and stays whole too.
        return dot > sep ? name.substring(0, dot) : name;
    }

    /**
     * getDisplayName forwards here, so a null path gives null.
     */
    public static String getBaseName(String path) { return removeExtension(getFileName(path)); }
    public static String getDisplayName(String path) { return getBaseName(path); }

    public static String getMimeType(String path) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path));
        // An unknown or missing extension gives the generic binary MIME type.
        return mime == null ? "application/octet-stream" : mime;
    }

    public static String appendSeparator(String path) {
        // Null passes through, and a path already ending in a separator is not doubled.
        return path == null || path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static String toFolderPath(String path) { return appendSeparator(path); }

    /** The path with doubled separators folded and a trailing separator. */
    public static String normalizePath(String path) {
        // Runs of slashes fold to one before the trailing separator is added: "a//b///c" becomes
        // "a/b/c/".
        return path == null ? null : appendSeparator(path.replaceAll("/{2,}", "/"));
    }

    /** A new empty folder under the given one, named by the current time. */
    public static String createTempPath(String parent) {
        // The nanoTime suffix gives a new folder name on each call.
        File dir = new File(parent, "tmp" + System.nanoTime());
        // The path is returned whether or not mkdirs succeeded.
        dir.mkdirs();
        return appendSeparator(dir.getAbsolutePath());
    }

    public static String getTempDirPath(long handle) {
        // Each call makes a new folder under office_ plus the handle, unlike
        // getThumbnailFolderPath, which returns the same folder for the same handle.
        return createTempPath(System.getProperty("java.io.tmpdir") + File.separator + "office_" + handle);
    }

    public static String getThumbnailFolderPath(long handle) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "office_thumb_" + handle);
        dir.mkdirs();
        return appendSeparator(dir.getAbsolutePath());
    }

    /** Deletes the folder's content; the folder itself too when removeSelf is set. */
    public static boolean clearFolder(String path, boolean removeSelf) {
        File dir = new File(path);
        // listFiles gives null for a missing path or a plain file, and then nothing is cleared.
        File[] children = dir.listFiles();
        boolean ok = true;
        if (children != null) for (File child : children) ok &= deleteRecursively(child);
        // delete runs before ok is tested, so the folder removal is tried even when a child
        // failed; it fails anyway if children remain.
        return removeSelf ? dir.delete() && ok : ok;
    }

    public static boolean deleteFolder(String path, boolean recursive) {
        // Without recursion a non-empty folder fails to delete and gives false.
        return recursive ? deleteRecursively(new File(path)) : new File(path).delete();
    }

    /**
     * deletePath and deleteFile add a null check and then forward to deleteFolder.
     */
    public static boolean deletePath(String path, boolean recursive) { return path != null && deleteFolder(path, recursive); }
    public static boolean deleteFile(String path, boolean recursive) { return path != null && deleteFolder(path, recursive); }

    private static boolean deleteRecursively(File f) {
        File[] children = f.listFiles();
        // The children's results are ignored, but a child left behind makes the parent's delete
        // fail, so the result still shows it.
        if (children != null) for (File child : children) deleteRecursively(child);
        // A path that is already gone counts as deleted.
        return f.delete() || !f.exists();
    }

    public static long getAvailableSpace(String path) {
        File f = new File(path);
        while (f != null && !f.exists()) f = f.getParentFile();
        // A path with no existing ancestor gives 0.
        return f == null ? 0 : new StatFs(f.getAbsolutePath()).getAvailableBytes();
    }

    public static String formatFileSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        // The unit is the power of 1024 below the size: 1536 bytes gives unit 1 and "1.5 KB". A
        // long stays below 1024^7, so the unit never runs past E.
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    public static boolean setPermissions(File file, boolean read, boolean write, boolean execute, boolean ownerOnly) {
        // The non-short-circuit & makes all three setters run, and the result is true only when
        // all succeed.
        return file.setReadable(read, ownerOnly) & file.setWritable(write, ownerOnly) & file.setExecutable(execute, ownerOnly);
    }

    public static boolean isValidPath(String path) { return path != null && new File(path).exists(); }
    public static boolean isReadOnlyPath(String path) { File f = new File(path); return f.exists() && !f.canWrite(); }
    /**
     * A file that does not exist yet is writable when its parent folder is.
     */
    public static boolean isWritablePath(String path) { File f = new File(path); return f.exists() ? f.canWrite() : f.getParentFile() != null && f.getParentFile().canWrite(); }
    /**
     * A path must also be in an engine-native format to count as savable.
     */
    public static boolean isSavablePath(String path) { return path != null && isWritablePath(path) && isNativeFormat(path); }
    public static boolean isDirectSaveEnabled() { return false; }

    /** Formats the engine saves in place; others are saved through Save As. */
    public static boolean isNativeFormat(String path) {
        switch (getExtension(path)) {
            case "doc": case "docx": case "ppt": case "pptx": case "xls": case "xlsx": case "hwp": case "txt": case "pdf": return true;
            default: return false;
        }
    }

    /**
     * Any extension that getExtensionType knows counts, including csv, rtf and the OpenDocument
     * formats.
     */
    public static boolean isThumbnailSupported(String path) { return getExtensionType(path) != 0; }

    public static boolean isExternalStorage(String path) {
        String ext = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        return path != null && path.startsWith(ext);
    }

    /** An OOXML-named file held in an OLE compound file is an encrypted package. */
    public static boolean isEncryptedFile(String path) {
        String ext = getExtension(path);
        // Only names whose extension ends in x are opened; every other file gives false without
        // any read.
        if (!ext.endsWith("x")) return false;
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(path)) {
            // The first four bytes must all be read and match the fixed signature; a shorter file
            // gives false.
            return in.read(head) == 4 && (head[0] & 0xff) == 0xD0 && (head[1] & 0xff) == 0xCF && (head[2] & 0xff) == 0x11 && (head[3] & 0xff) == 0xE0;
        } catch (IOException e) {
            // A read error counts as not encrypted.
            return false;
        }
    }
}
