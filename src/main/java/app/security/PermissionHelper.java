package app.security;

import android.Manifest;

/**
 * Maps a permission key of a requirement to the Android permissions to request for it.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** The storage key asks for reading and writing; any other key is requested as it is. */
    public static String[] permissionsFor(String permissionKey) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionKey)) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{permissionKey};
    }
}
