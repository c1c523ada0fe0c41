/*
 * Host storage backend: existence checks, input streams, output streams with an append option,
 * deletion and an integer file type.
 */
package com.privenex.sdk;

import java.io.InputStream;
import java.io.OutputStream;

public interface StorageAccess {
    boolean fileExists(String path);
    InputStream openInputStream(String path);
    OutputStream openOutputStream(String path, boolean append);
    void deleteFile(String path);
    int getFileType(String path);
}
