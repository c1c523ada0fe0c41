package com.privenex.porting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.porting.db.TableSchema;

/**
 * An SQLite helper whose table comes from a schema: created on first open, and on a version
 * change the missing columns are added.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    protected abstract TableSchema buildSchema();

    @Override
    public void onCreate(SQLiteDatabase db) {
        buildSchema().createTable(new DatabaseWrapper(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        buildSchema().createTable(new DatabaseWrapper(db));
    }

    public DatabaseWrapper openReadable() {
        return new DatabaseWrapper(getReadableDatabase());
    }

    public DatabaseWrapper openWritable() {
        return new DatabaseWrapper(getWritableDatabase());
    }
}
