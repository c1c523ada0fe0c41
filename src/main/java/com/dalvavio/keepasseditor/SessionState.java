/*
 * Process-wide static holder for the open database and its path, password, key bytes, key file
 * name and an index. KeePassOps reads the current database from here. No access is synchronized.
 */
package com.dalvavio.keepasseditor;

import de.slackspace.openkeepass.domain.KeePassFile;

public class SessionState {
    private static KeePassFile database;
    private static String password;
    private static String filePath;
    /**
     * Starts at 0 as a Java static default until clear sets it to -1.
     */
    private static int index;
    private static byte[] key;
    private static String keyFileName;

    public static void clearKey() {
        key = null;
    }

    public static void clearDatabase() {
        database = null;
    }

    /**
     * Resets every field; the only reset value that isn't null is -1 for index.
     */
    public static void clear() {
        database = null;
        password = null;
        filePath = null;
        keyFileName = null;
        index = -1;
        key = null;
    }

    public static void clearPassword() {
        password = null;
    }

    public static KeePassFile getDatabase() {
        return database;
    }

    public static byte[] getKey() {
        return key;
    }

    public static String getPassword() {
        return password;
    }

    public static String getFilePath() {
        return filePath;
    }

    public static int getIndex() {
        return index;
    }

    public static String getKeyFileName() {
        return keyFileName;
    }

    /**
     * Sets the database, path, password and key together but leaves index and keyFileName as they
     * were, so an earlier key file name stays unless it is set again or cleared.
     */
    public static void store(KeePassFile database,  String filePath, String password, byte[] key) {
        SessionState.database = database;
        SessionState.filePath = filePath;
        SessionState.password = password;
        SessionState.key = key;
    }

    public static void setKey(byte[] key) {
        SessionState.key = key;
    }

    public static void setPassword(String password) {
        SessionState.password = password;
    }

    public static void setIndex(int index) {
        SessionState.index = index;
    }

    public static void setKeyFileName(String keyFileName) {
        SessionState.keyFileName = keyFileName;
    }
}
