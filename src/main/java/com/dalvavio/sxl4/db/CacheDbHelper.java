/*
 * Builds the cache schema by running a SQL script from the app's assets when SQLiteOpenHelper
 * first creates the database. runSqlScript wraps executeSqlFile in a transaction it owns only if
 * none is open, and executeSqlFile runs the script one line at a time, logging or skipping bad
 * statements so the rest still run.
 */
package com.dalvavio.sxl4.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public final class CacheDbHelper extends SQLiteOpenHelper {
    private static final String sqlDirectory = "db" + File.separator;
    private final Context context;

    CacheDbHelper(Context context) {
        super(context, null /* no name: in-memory database */, null, 1);
        this.context = context;
    }

    public static void executeSqlFile(Context context, String file, SQLiteDatabase db) throws IOException {
        final String COMMENT_IDENT = "--";
        final String EMPTY_STRING = "";
        try (
                BufferedReader in = new BufferedReader(
                        new BufferedReader(new InputStreamReader(context.getResources()
                                .getAssets()
                                .open(file)))
                )
        ) {
            // Each non-blank line not starting with -- goes to execSQL as one full statement, so a
            // statement cannot span lines.
            String line = in.readLine();
            while (line != null) {
                line = line.trim();
                if (!line.startsWith(COMMENT_IDENT) && !EMPTY_STRING.equals(line)) {
                    try {
                        db.execSQL(line);
                    } catch (SQLiteException e) {

                        // A duplicate column error means the column already exists, so it is
                        // passed over silently; other SQLite errors are logged and the loop moves
                        // on to the next line.
                        if (e.getMessage().contains("duplicate column")) {
                            /* already present, ignored */
                        } else {
                            DalvavioTrace.error("error executing SQL line [" + line + "]. ", e);
                        }
                    } catch (SQLException e) {
                        DalvavioTrace.error("error executing SQL line [" + line + "]. ", e);
                    }

                }
                line = in.readLine();
            }
        } catch (FileNotFoundException e) {
            // A missing script only logs a warning and leaves the database without the script's
            // tables.
            DalvavioTrace.warn("SqlFile: " + file + " not found. (need not be found).");
        }
    }

    private void runSqlScript(SQLiteDatabase db, String sqlFile) {
        // if it is not inside a transaction start one
        boolean startedTransaction = false;
        // If the caller already has a transaction open, this method neither commits nor ends it,
        // leaving that to the caller.
        if (!db.inTransaction()) {
            startedTransaction = true;
            db.beginTransaction();
        }

        try {
            executeSqlFile(context, sqlFile, db);

            /* make setTransactionSuccessful WITHIN previous try block.*/
            if (startedTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (IOException e) {
            DalvavioTrace.error("SXL4Cache", "Error during sql initialization", e);
        }

        // endTransaction commits only if setTransactionSuccessful ran; after an IOException the
        // statements already executed are rolled back.
        if (startedTransaction) {
            db.endTransaction();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DalvavioTrace.debug("SXL4Cache", "Initialize Database");
        runSqlScript(db, sqlDirectory + "cachedb_create.sql");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
