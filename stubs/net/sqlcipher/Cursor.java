// Stand-in for SQLCipher's Cursor interface: an Android cursor (see database/SQLiteDatabase: Android's own SQLite).
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
