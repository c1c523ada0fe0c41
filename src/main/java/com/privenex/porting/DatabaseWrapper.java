/*
 * Forwards each query, update, raw statement and close call unchanged to the SQLiteDatabase it was
 * built around, so callers hold this object instead of the platform database, and every method
 * returns what the wrapped database returns.
 */
package com.privenex.porting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The calls the office code makes on an open SQLite database.
 */
public class DatabaseWrapper {

    private final SQLiteDatabase db;

    public DatabaseWrapper(SQLiteDatabase db) {
        this.db = db;
    }

    public Cursor rawQuery(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    /**
     * Closes the wrapped database itself, not anything the wrapper owns.
     */
    public void close() {
        db.close();
    }
}
