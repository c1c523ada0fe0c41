// Stand-in for SQLCipher's net.sqlcipher.SQLException (its AAR's native libraries don't load under Robolectric):
// the classes in net.sqlcipher here hand on to Android's own SQLite, unencrypted.
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
