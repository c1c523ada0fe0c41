/*
 * Packs one file or a whole directory tree into a zip archive at the target path, and returns
 * false after logging if any step throws. A plain file becomes a single entry named by its last
 * path segment. A directory is walked recursively by addDirectoryToZip, which names each entry
 * relative to the source's parent folder, so the source directory's own name becomes the top
 * folder inside the archive.
 */
package com.dalvavio.smsec.core.smsectrace;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Implements zipping of a file or directory, skipping existing log archives.
 */
public final class ZipUtil {

    /**
     * return the name of a file
     * @param filepath the path to a file
     * @return the filepath without any directory information
     * @throws NullPointerException if filepath is <code>null</code>
     */
    public static String getFileName(final String filepath) throws NullPointerException {
        // Splits only on "/", and String.split drops trailing empty tokens. So "a/b/c.txt" gives
        // "c.txt", "a/b/" gives "b", and a path with no slash is returned whole.
        String[] inPathTokens = filepath.split("/");
        return inPathTokens[inPathTokens.length - 1];
    }

    public static boolean zipFile(final String source, final String to) {
        try {
            File currentFile = new File(source);
            // FileOutputStream creates or truncates the target before the source is even checked,
            // so a failed run can leave an empty or partial file at that path.
            FileOutputStream dest = new FileOutputStream(to);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            int BUFFER = 2048;
            BufferedInputStream origin = null;
            // A missing source also takes this branch; FileInputStream then throws, and the catch
            // below turns that into false.
            if (!currentFile.isDirectory()) {
                byte data[] = new byte[BUFFER];
                String unmodifiedFilePath = source;
                FileInputStream instream = new FileInputStream(unmodifiedFilePath);
                origin = new BufferedInputStream(instream, BUFFER);
                // The entry name is just the file name, so a single-file archive holds no folder
                // structure.
                ZipEntry entry = new ZipEntry(getFileName(source));
                out.putNextEntry(entry);

                int count;
                // Copies in chunks of up to 2048 bytes until read signals end of stream with -1.
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }

            } else {
                // The +1 skips the separator after the parent path. For source "/data/logs", the
                // parent "/data" has length 5, so 6 characters are cut and "/data/logs/a.txt"
                // becomes "logs/a.txt". A path with no parent makes getParent() null, and the
                // resulting NullPointerException ends in false.
                int lastIndex = currentFile.getParent().length();
                addDirectoryToZip(out, currentFile, lastIndex + 1);
            }

            // Closing the ZipOutputStream finishes the archive and closes the streams it wraps.
            out.close();
            dest.close();
            if (origin != null) {
                origin.close();
            }

        } catch (Exception e) {
            DalvavioTrace.error("PLUGIN", "could not create zip file: ", e);
            return false;
        }

        return true;
    }

    /**
     * Adds the files of a folder recursively; lastIndex is the number of leading
     * path characters stripped from each entry name.
     */
    private static void addDirectoryToZip(final ZipOutputStream out,
                                          final File inFolder,
                                          final int lastIndex) throws IOException {

        // listFiles returns null for a non-directory or on an I/O error; that folder is then
        // treated as empty.
        File[] files = inFolder.listFiles();
        if (files == null) {
            return;
        }
        for (File currentFile : files) {
            // Files or folders with either of these exact names are skipped at every depth.
            if ("log.zip".equals(currentFile.getName()) || "dalvavio_logs.zip".equals(currentFile.getName())) {
                continue;
            }
            if (currentFile.isDirectory()) {
                // Passes the same lastIndex down, so entries at every depth are named relative to
                // the one root, and empty folders get no entry.
                addDirectoryToZip(out, currentFile, lastIndex);
            } else {
                int BUFFER = 2048;
                byte data[] = new byte[BUFFER];
                String fullyPath = currentFile.getPath();
                String preparedPath = fullyPath.substring(lastIndex);
                FileInputStream instream = new FileInputStream(fullyPath);
                BufferedInputStream origin = new BufferedInputStream(instream, BUFFER);
                ZipEntry entry = new ZipEntry(preparedPath);
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }

                // putNextEntry closes the previous entry, so only the input stream needs closing
                // here.
                origin.close();
            }
        }
    }

}
