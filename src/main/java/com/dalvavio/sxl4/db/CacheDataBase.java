/*
 * Keeps one process-wide cache for host lookups: a lazily built CacheDbHelper opens the database,
 * insertHost and insertQuery write rows into the two tables named by Table, and queryHost and
 * queryCache read them back as cursors. Every method here goes through getDatabase, so they all
 * share one open handle.
 */
package com.dalvavio.sxl4.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.HashSet;
import java.util.Set;

public class CacheDataBase {
    private static final Object lock = new Object();
    private static CacheDataBase instance;
    private SQLiteDatabase database = null;
    private Context context = null;
    private CacheDbHelper dbHelper = null;

    protected CacheDataBase(Context context) {
        setContext(context);
    }

    /**
     * The first caller's context is kept; contexts passed on later calls are ignored once the
     * instance exists.
     */
    public static synchronized CacheDataBase getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDataBase(context);
        }
        return instance;
    }

    private void initHelper() {
        synchronized (lock) {
            dbHelper = new CacheDbHelper(getContext());
        }
    }

    /**
     * Columns are filled only when exactly eight values arrive, in the order uni_cat, detail_cat,
     * risk_level, sec_cat, prot_cat, threatname, labs_uri_id, ttl. A failed cast stops at that
     * element, so earlier columns stay set and later ones are skipped.
     */
    private static void putCacheValues(ContentValues values, Object[] vals) {
        if (vals != null && vals.length == 8) {
            try {
                values.put("uni_cat", (Integer) vals[0]);
                values.put("detail_cat", (Integer) vals[1]);
                values.put("risk_level", (Integer) vals[2]);
                values.put("sec_cat", (Integer) vals[3]);
                values.put("prot_cat", (Integer) vals[4]);
                values.put("threatname", (String) vals[5]);
                // String.valueOf turns a null id into the text "null" rather than leaving the
                // column empty.
                values.put("labs_uri_id", String.valueOf(vals[6]));
                if (vals[7] != null) {
                    values.put("ttl", String.valueOf(vals[7]));
                }
            } catch (Exception e) {
                // values of an unexpected type are ignored
            }
        }
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void insertHost(String host) {
        SQLiteDatabase db = getDatabase(true);
        ContentValues cv = new ContentValues();
        cv.put("host", host);
        // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint replaces the stored one
        // instead of failing.
        db.insertWithOnConflict(CacheDataBase.Table.SXL4_CACHE_HOST.toString(), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertQuery(String host, String cacheIndex, Object[] properties, boolean containsUnknownGe, boolean containsUnknownLe) {
        SQLiteDatabase db = getDatabase(true);
        ContentValues cv = new ContentValues();
        cv.put("host", host);
        cv.put("cache_index", cacheIndex);
        putCacheValues(cv, properties);
        cv.put("unknownGeRecords", containsUnknownGe ? 1 : 0);
        cv.put("unknownLeRecords", containsUnknownLe ? 1 : 0);
        db.insert(CacheDataBase.Table.SXL4_CACHE_QUERY.toString(), null, cv);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * An open cached handle is returned whatever mode is asked for; the write flag only matters
     * when a new handle is opened, so a handle first opened readable is reused for later writes.
     */
    synchronized SQLiteDatabase getDatabase(boolean write) {
        if (database != null && database.isOpen()) {
            return database;
        }
        // The helper is built on first need, so creating the instance touches no database.
        if (dbHelper == null) {
            initHelper();
            DalvavioTrace.info("SXL4Cache", "InitDB() done.");
        }
        if (write) {
            database = dbHelper.getWritableDatabase();
        } else {
            database = dbHelper.getReadableDatabase();
        }
        return database;
    }

    public enum Table {
        SXL4_CACHE_HOST("sxl4_cache_host_helper"),
        SXL4_CACHE_QUERY("sxl4_cache");
        private final String mName;

        Table(String name) {
            mName = name;
        }

        /**
         * The HashSet drops duplicate names and gives no fixed order to the array.
         */
        public static String[] getAllTables() {
            Set<String> set = new HashSet<>();
            for (Table table : values()) {
                set.add(table.toString());
            }
            return set.toArray(new String[set.size()]);
        }

        @Override
        public String toString() {
            return this.mName;
        }
    }

    /**
     * get the cached entries for a host name whose ttl has not yet expired.
     */
    public Cursor queryHost(String host) {
        // The ttl is added in seconds to the row's timestamp: a row stamped 12:00:00 with ttl 300
        // matches until 12:05:00, then is filtered out though it stays stored.
        return getDatabase(true).query(Table.SXL4_CACHE_HOST.toString(), null,
                "host =?  AND (datetime(timestamp, '+'||ttl||' second') > datetime('now'))", new String[]{host}, null, null, null);
    }

    /**
     * get all cached lookups for a host name.
     */
    public Cursor queryCache(String host) {
        // sorted by cache_index
        return getDatabase(true).query(Table.SXL4_CACHE_QUERY.toString(), null, "host=?", new String[]{host}, null, null,
                "cache_index");
    }
}
