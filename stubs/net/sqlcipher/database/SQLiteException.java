// Stand-in for SQLCipher's SQLiteException: hands on to Android's own SQLite, unencrypted (see SQLiteDatabase).
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
