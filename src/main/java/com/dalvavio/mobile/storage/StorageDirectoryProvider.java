/*
 * Abstraction for obtaining a base storage directory, with one implementation per platform level.
 */
package com.dalvavio.mobile.storage;

import java.io.File;

public interface StorageDirectoryProvider {
    File getDirectory();
}
