/*
 * Collects the root directories of the device's storage volumes into one list. The main external
 * storage directory comes first. getStoragePaths then adds candidates from /proc/mounts, from the
 * emulated storage environment variable and from the app's external files directories, in that
 * order. Every candidate after the first passes through addPath, which keeps existing directories
 * only. It drops anything inside main storage, the "legacy" sibling, and any entry already in the
 * list.
 */
package storage;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import app.storage.StorageManagerProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("DefaultLocale")
public final class StoragePaths {

    /**
     * String.split takes a regular expression, so a backslash separator must be escaped, while "/"
     * can be used as is.
     */
    public static final String separatorPattern = File.separatorChar == '\\' ? "\\\\" : File.separator;

    private static void addPath(final List<File> paths, final File path, final Context context) {

        try {
            final String pathCanonical = path.getCanonicalPath();

            // The storage directory is fetched again for each candidate, and a null result
            // silently skips that candidate.
            final File externalStorageDir = StorageManagerProvider.getStorageManager(context).getDirectory();
            if (externalStorageDir == null) {
                DalvavioTrace.debug("FileTools", "Could not retrieve external storage directory.");
                return;
            }

            final String mainStoragePath = canonicalPathOf(externalStorageDir);
            if (mainStoragePath == null) {
                DalvavioTrace.debug("FileTools", "Could not retrieve external storage path.");
                return;
            }

            final File legacyExternalStorageDir = externalStorageDir.getParentFile();
            if (legacyExternalStorageDir == null) {
                DalvavioTrace.debug("FileTools", "Could not retrieve parent file of external storage.");
                return;
            }

            // The separator is appended so that only entries inside main storage are dropped. With
            // main "/storage/emulated/0", "/storage/emulated/0/Download" is excluded, but
            // "/storage/emulated/01" and the main path itself are not.
            final boolean isAPathOfMainStorage = StringUtils.startsWith(pathCanonical, mainStoragePath + File.separator);

            final boolean isDirectory = path.exists() && path.isDirectory();
            final boolean isNotLegacy =
                    !(path.getName().equals("legacy") && path.getParentFile().equals(legacyExternalStorageDir));

            // Duplicates are detected with File.equals on the path as given, not on the canonical
            // path.
            if (isDirectory && !isAPathOfMainStorage && isNotLegacy && !paths.contains(path)) {
                paths.add(path);
            }

        } catch (final IOException exception) {
            // A path that cannot be made canonical is skipped, not added.
            DalvavioTrace.debug("FileUtils", "Cannot expand path");
        }
    }

    private static void addPathString(final List<File> paths, final String path, final Context context) {

        addPath(paths, new File(path), context);
    }

    protected static void addMountPoints(final Context context, final ArrayList<File> paths) {

        try (final FileReader mounts = new FileReader("/proc/mounts");
             final BufferedReader bufferedReader = new BufferedReader(mounts)) {

            String line;
            while ((line = bufferedReader.readLine()) != null) {

                if (isMountLine(line)) {
                    // A /proc/mounts line lists device, mount point, file system type and options
                    // separated by spaces, so tokens[1] is the mount point. For example,
                    // "/dev/fuse /storage/emulated fuse rw 0 0" yields "/storage/emulated".
                    final String[] tokens = line.split(" ");

                    if (tokens.length >= 5 && !tokens[0].startsWith("#") && tokens[1].startsWith("/")) {
                        final String mountPoint = tokens[1];

                        addPathString(paths, mountPoint, context);
                    }
                }
            }
        } catch (final IOException ignore) {
            DalvavioTrace.error("FileUtils", "Error while parsing mount points.");
        }
    }

    protected static void addEmulatedPaths(final Context context, final ArrayList<File> paths, final String mainStoragePath) {

        final String EMULATED_STORAGE_TARGET = System.getenv("EMULATED_STORAGE_TARGET");

        // Example: "/storage/emulated/0" splits into tokens ending in "0". That numeric token
        // becomes the user id, giving EMULATED_STORAGE_TARGET + "/0". A non-numeric ending such as
        // "sdcard" leaves just EMULATED_STORAGE_TARGET + "/".
        final String[] mainStoragePathTokens = mainStoragePath.split(separatorPattern);
        String userId = mainStoragePathTokens[mainStoragePathTokens.length - 1];
        try {
            Integer.valueOf(userId);
        } catch (final NumberFormatException exception) {
            // the last path part is only used when it is a numeric user id
            userId = "";
        }

        addPathString(paths, EMULATED_STORAGE_TARGET + File.separator + userId, context);
    }

    protected static void addExternalFilesDirs(final Context context, final ArrayList<File> paths) {

        // getExternalFilesDirs can hold null entries for volumes that are not available, and those
        // are skipped.
        for (final File filesDir : context.getExternalFilesDirs(null)) {
            if (filesDir != null) {

                final String filesDirPathCanonical = canonicalPathOf(filesDir);

                final String marker = "/Android";
                // Cutting at "/Android" turns "/storage/XXXX/Android/data/pkg/files" into the
                // volume root "/storage/XXXX". Index 0 is excluded, so a path that starts with
                // "/Android" is not cut.
                final int indexOfMarker = filesDirPathCanonical.indexOf(marker);

                if (indexOfMarker > 0) {
                    final String pathPrefix = filesDirPathCanonical.substring(0, indexOfMarker);

                    addPathString(paths, pathPrefix, context);
                }
            }
        }

    }

    public static List<File> getStoragePaths(final Context context) {

        final ArrayList<File> paths = new ArrayList<>();

        final File externalStorageDir = StorageManagerProvider.getStorageManager(context).getDirectory();
        if (externalStorageDir == null) {
            DalvavioTrace.debug("FileTools", "Could not retrieve external storage directory.");
            // The failure cases return an immutable empty list; the normal result is a mutable
            // ArrayList.
            return Collections.emptyList();
        }

        final String mainStoragePath = canonicalPathOf(externalStorageDir);
        if (mainStoragePath == null) {
            DalvavioTrace.debug("FileTools", "Could not retrieve external storage path.");
            return Collections.emptyList();
        }

        // Added directly, so the main path never goes through addPath's filters and is always the
        // first entry.
        paths.add(new File(mainStoragePath));

        addMountPoints(context, paths);

        addEmulatedPaths(context, paths, mainStoragePath);

        addExternalFilesDirs(context, paths);

        return paths;
    }

    protected static String canonicalPathOf(File f) {
        String result;
        try {
            // Falls back to the unresolved path if resolution fails, so callers still get a usable
            // string.
            result = f.getCanonicalPath();
        } catch (IOException ignore) {
            result = f.getPath();
        }
        return result;
    }

    // block device, FUSE and media_rw mounts, without asec and obb containers
    protected static boolean isMountLine(String line) {
        // The "asec" and "obb" checks ignore case and match anywhere in the line, including the
        // mount point and options.
        return (line.startsWith("/dev/block/vold/")
                || line.startsWith("/dev/fuse")
                || line.startsWith("/mnt/media_rw"))
                && !line.toLowerCase(Locale.US).contains("asec")
                && !line.toLowerCase(Locale.US).contains("obb");
    }
}
