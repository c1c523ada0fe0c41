package com.dalvavio.smenc.securebrowser.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.dalvavio.smenc.securebrowser.util.WebUtils;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

/**
 * Database for storing the secure browser's state. Stored tables are sb_credentials for login
 * data, sb_domains for restrictions on domains, sb_bookmarks for user and corporate bookmarks
 * (separated by the corp flag, so that they can be removed separately), sb_history for the
 * visited pages, sb_tabs for the open tabs and sb_root_certs and sb_client_certs for
 * certificates.
 * <p>
 * A single instance is shared, see {@link #getInstance(Context)}.
 */
public class BrowserDatabase {

    /**
     * The static instance holds only the application context set in the constructor, so keeping it
     * does not hold on to an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static BrowserDatabase instance;
    private static Context appContext;
    /**
     * The helper is created on the first getDatabase call, so getInstance alone never opens or
     * creates the database file.
     */
    private SecureDbOpenHelper helper = null;

    /**
     * The constructor is private; instances come only from getInstance, which keeps one shared
     * object per process.
     */
    private BrowserDatabase(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * REMEMBER only call this method, if the returned value is needed!
     *
     * @return the opened database or null if it could not be opened
     */
    private synchronized SQLiteDatabase getDatabase() {
        // The helper is created at most once per instance. openDatabase may still return null when
        // no passphrase is available or the file cannot be opened or recreated.
        if (helper == null) {
            helper = new SecureDbOpenHelper(appContext);
        }
        return helper.openDatabase();
    }

    /**
     * Performes a lookup in the database.
     */
    private synchronized Cursor queryTable(String table, String selection,
            String[] selectionArgs, String orderBy) {
        net.sqlcipher.Cursor c = null;
        SQLiteDatabase db = getDatabase();
        // Returns null instead of throwing when the database is unavailable, so every public query
        // built on this method may return null.
        if (db == null) {
            return null;
        }
        try {
            // All columns are selected. The caller owns the returned cursor and has to close it.
            c = db.query(table, null, selection, selectionArgs, null, null, orderBy, null);
        } catch (SQLiteException e) {
            // A failed query is logged and returns null as well, which callers cannot tell apart
            // from an unopened database.
            DalvavioTrace.error("BrowserDatabase", "lookup in DB table " + table + "failed.", e);
        }
        return c;
    }

    /**
     * Constructs a new database class and creates the database if it wasn't created before or gets
     * the previously created one.
     *
     * @param context any context of the application
     * @return a database class instance
     */
    public static synchronized BrowserDatabase getInstance(Context context) {
        // The instance is created under the class lock, so concurrent callers get the same object.
        // Context arguments after the first call are ignored.
        if (instance == null) {
            instance = new BrowserDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns local midnight of today in seconds. Today's date "Y/M/D" becomes "Y/M/D/00/00",
     * which is parsed back with minutes and seconds at zero and the hour left unset, so it
     * defaults to 0.
     */
    private long startOfTodaySeconds() {
        Date date;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateParser =
                new SimpleDateFormat("yyyy/MM/dd/mm/ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date now = new Date();
        try {
            String dateString = dateFormat.format(now) + "/00/00";
            date = dateParser.parse(dateString);
        } catch (ParseException parseException) {
            // If parsing fails, the fallback is exactly 24 hours before now rather than a
            // midnight.
            date = new Date(new Date().getTime() - 24 * 60 * 60 * 1000);
        }
        // Converts milliseconds to seconds, the unit of the visited column.
        return date.getTime() / 1000L;
    }

    /**
     * Closes the underlying database connection.
     */
    public synchronized static void closeDatabase(Context c) {
        // Goes through getInstance so it works even before any instance exists. The database is
        // opened first if it is not open yet.
        SQLiteDatabase db = getInstance(c).getDatabase();
        if (db == null) {
            return;
        }
        try {
            db.close();
        } catch (SQLiteException e) {
            DalvavioTrace.debugException("BrowserDatabase", "", e);
        }
    }

    private synchronized boolean deleteById(String table, long id) {
        // A negative id means all rows; the clear-table helpers pass -1. An id of 0 or more
        // deletes at most that single row.
        if (id < 0) {
            return deleteRows(table, null, null);
        } else {
            String whereClause = BaseColumns._ID + "=?";
            String[] whereArgs = {String.valueOf(id)};
            return deleteRows(table, whereClause, whereArgs);
        }
    }

    private synchronized boolean deleteRows(String table, String where, String[] args) {
        // Returns true only if at least one row was removed, so clearing an already empty table
        // returns false.
        boolean ret = false;
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return false;
        }

        // The delete runs in its own transaction. If a SQLiteException occurs, the transaction is
        // never marked successful, so endTransaction rolls the delete back.
        db.beginTransaction();
        try {
            int rowsAffected = db.delete(table, where, args);
            ret = rowsAffected > 0;
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            DalvavioTrace
                    .warn("BrowserDatabase", "delete rows in table " + table + " failed\n"
                            + e.getMessage());
        }
        db.endTransaction();
        return ret;
    }

    /**
     * Returns the table sb_credentials.
     */
    public Cursor queryCredentials() {
        return queryTable(SecureDbOpenHelper.TABLE_CREDENTIALS, null, null, null);
    }

    /**
     * Returns the table sb_domains.
     */
    public Cursor queryDomains() {
        return queryTable(SecureDbOpenHelper.TABLE_DOMAINS, null, null, null);
    }

    /**
     * Queries the table sb_history for entries with given start and end date.<br> <u>The returned
     * cursor must be closed with
     * {@link Cursor#close()}.</u>
     *
     * @param start lower visited date limit in seconds since Jan 01 1970
     * @param end upper visited date limit in seconds since Jan 01 1970
     * @return found history entries
     */
    public Cursor queryHistoryBetween(long start, long end) {
        // Both bounds are inclusive and compared in seconds; the newest visit comes first.
        String where = "(" + SecureDbOpenHelper.COL_HISTORY_VISITED + " >= ?) AND ("
                + SecureDbOpenHelper.COL_HISTORY_VISITED + " <= ?)";
        return queryTable(SecureDbOpenHelper.TABLE_HISTORY, where,
                new String[]{String.valueOf(start), String.valueOf(end)},
                SecureDbOpenHelper.COL_HISTORY_VISITED + " DESC");
    }

    /**
     * Returns the table sb_history ordered by its visited time descending.<br>
     * <u>The returned cursor must be closed with {@link Cursor#close()}.</u>
     */
    public Cursor queryHistory() {
        return queryTable(SecureDbOpenHelper.TABLE_HISTORY, null, null,
                SecureDbOpenHelper.COL_HISTORY_VISITED + " DESC");
    }

    /**
     * Returns a history overview aggregated by days.
     */
    public Cursor queryHistoryDaily() {
        net.sqlcipher.Cursor c = null;
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }
        // 86400 seconds in one day.
        long daySeconds = 24 * 60 * 60;
        long today = startOfTodaySeconds();

        // Whole days back from the end of today, the calendar days of the ranges below: a visit
        // today gives day 0, one yesterday (at any hour) day 1.
        String day =
                "(" + (today + daySeconds - 1) + " - " + SecureDbOpenHelper.COL_HISTORY_VISITED
                        + ") / " + daySeconds;
        // Day n maps to the range from today - n * 86400 to 86399 seconds later. Example: day 1
        // spans today - 86400 to today - 1.
        String startOfDay = "(" + today + " - " + day + " * " + daySeconds + ")";
        String endOfDay =
                "(" + today + " - " + day + " * " + daySeconds + " + " + (daySeconds - 1) + ")";
        try {
            // distinct together with the group by on day yields one row per day. day is also
            // aliased to _id so every row carries an id column. Ascending day puts today (0)
            // first.
            c = db.query(true, SecureDbOpenHelper.TABLE_HISTORY,
                    new String[]{day + " as " + android.provider.BaseColumns._ID,
                            day + " as " + SecureDbOpenHelper.COL_HISTORY_DAY,
                            startOfDay + " as " + SecureDbOpenHelper.COL_HISTORY_START_TIME,
                            endOfDay + " as " + SecureDbOpenHelper.COL_HISTORY_END_TIME}, null,
                    null, SecureDbOpenHelper.COL_HISTORY_DAY, null,
                    SecureDbOpenHelper.COL_HISTORY_DAY + " ASC", null);
        } catch (SQLiteException e) {
            DalvavioTrace.error("BrowserDatabase",
                    "lookup in DB table " + SecureDbOpenHelper.TABLE_HISTORY + "failed.", e);
        }
        return c;
    }

    /**
     * Returns the table sb_root_certs.
     */
    public Cursor queryRootCerts() {
        return queryTable(SecureDbOpenHelper.TABLE_ROOT_CERTS, null, null, null);
    }

    /**
     * Returns the table sb_tabs.
     */
    public Cursor queryTabs() {
        return queryTable(SecureDbOpenHelper.TABLE_TABS, null, null, null);
    }

    /**
     * Returns the non-corporate bookmarks that correspond to the given url.
     *
     * @param url search criteria
     * @return A Cursor object, which is positioned before the first entry. Note that Cursor is also
     * an Iterator
     * object. Will return null if the database could not be read.
     */
    public Cursor queryBookmarkByUrl(final String url) {
        // Only user bookmarks (corp = 0) with exactly this URL match. A corporate bookmark with
        // the same URL is not found.
        String sel =
                "(" + SecureDbOpenHelper.COL_BOOKMARKS_URL + "=?) AND ("
                        + SecureDbOpenHelper.COL_BOOKMARKS_CORP + "=?)";
        return queryTable(SecureDbOpenHelper.TABLE_BOOKMARKS, sel,
                new String[]{url, String.valueOf(0)}, null);
    }

    /**
     * Tells whether there is a bookmark entry matching the given parameters.
     *
     * @param url the web site's url
     * @return true if there are matching entries otherwise false
     */
    public boolean hasBookmark(String url) {
        Cursor c = queryBookmarkByUrl(url);
        // A null cursor (database unavailable) counts as no bookmark.
        boolean hasMatch = c != null && c.moveToFirst();
        if (c != null) {
            c.close();
        }
        return hasMatch;
    }

    /**
     * Gives a distinct list of Integer values of available corporate flags which are referenced by
     * the sb_bookmarks table.
     *
     * @return This list of distinct flag values.
     */
    public Cursor queryCorpFlags() {
        net.sqlcipher.Cursor c = null;
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return null;
        }
        try {
            // Each distinct corp value appears once, also exposed as _id. Descending order lists
            // corporate (1) before user (0) bookmarks when both exist.
            c = db.query(true, SecureDbOpenHelper.TABLE_BOOKMARKS,
                    new String[]{SecureDbOpenHelper.COL_BOOKMARKS_CORP + " as " + BaseColumns._ID,
                            SecureDbOpenHelper.COL_BOOKMARKS_CORP}, null, null,
                    null, null,
                    SecureDbOpenHelper.COL_BOOKMARKS_CORP + " DESC", null);
        } catch (SQLiteException e) {
            DalvavioTrace.error("BrowserDatabase",
                    "lookup in DB table " + SecureDbOpenHelper.TABLE_BOOKMARKS + "failed.", e);
        }
        return c;
    }

    /**
     * Returns the client certificate password in the given StringBuilder and the client certificate
     * by its return value or null if none could be found.
     *
     * @param sb the StringBuilder to hold the password.
     * @return the stored client certificate content as string
     */
    public synchronized String readClientCertificate(StringBuilder sb) {
        // Only the first row is read; insertClientCert keeps at most one row in this table.
        Cursor c = queryTable(SecureDbOpenHelper.TABLE_CLIENT_CERTS, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    DalvavioTrace.debug("BrowserDatabase", "We have found a client certificate.");
                    // The password is appended to sb, not written over it, so the caller should
                    // pass an empty builder.
                    sb.append(c.getString(c.getColumnIndex(SecureDbOpenHelper.COL_CLIENT_CERT_PW)));
                    return c.getString(c.getColumnIndex(SecureDbOpenHelper.COL_CLIENT_CERT));
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return null;
    }

    /**
     * Returns the cursor on all bookmarks that are stored as non-corporate ones.
     */
    public Cursor queryNonCorpBookmarks() {
        // Corp is stored as the string "1" or "0" by insertBookmark; user bookmarks are sorted by
        // URL.
        return queryTable(SecureDbOpenHelper.TABLE_BOOKMARKS, SecureDbOpenHelper.COL_BOOKMARKS_CORP
                + "=?", new String[]{"0"}, SecureDbOpenHelper.COL_BOOKMARKS_URL);
    }

    /**
     * Returns the corporate part of the sb_bookmarks table.
     * <p>
     * Caution: May return null on database open failure.
     *
     * @return the corporate bookmarks or null
     */
    public Cursor queryCorpBookmarks() {
        // Corporate bookmarks are returned in no particular order.
        return queryTable(SecureDbOpenHelper.TABLE_BOOKMARKS, SecureDbOpenHelper.COL_BOOKMARKS_CORP
                + "=?", new String[]{"1"}, null);
    }

    /**
     * Returns all entries from the sb_credentials table that correspond to the given url.
     *
     * @param url the web site's url
     * @return a cursor positioned before the first record, or null if the database could not be read
     */
    public Cursor queryCredentialsByUrl(String url) {
        // There is no uniqueness on URL, so several credentials for one site may be returned.
        return queryTable(SecureDbOpenHelper.TABLE_CREDENTIALS,
                SecureDbOpenHelper.COL_CREDENTIALS_URL + "=?", new String[]{url}, null);
    }

    /**
     * Modifies a given record in sb_credentials database.
     * <p>
     * Once a credential tuple is stored in sb_credentials, it can be updated at any time.
     * <p>
     * Enabling/disabling restrictions for domains does not contribute to this method. It is pure
     * data handling, no further resolving of user interactions and is intended as central point of
     * editing login credentials in the database.
     *
     * @param dbId the row id of the credential
     * @param url the url parameter
     * @param user the user parameter
     * @param pass the pass parameter
     * @param userField the user field parameter
     * @param passField the pass field parameter
     * @return if exactly one row was updated
     */
    public synchronized boolean updateCredential(int dbId, String url, String user, String pass,
            String userField, String passField) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return false;
        }
        ContentValues vals = new ContentValues();
        String table = SecureDbOpenHelper.TABLE_CREDENTIALS;
        long rowsAffected;

        vals.clear();
        vals.put(SecureDbOpenHelper.COL_CREDENTIALS_URL, url);
        vals.put(SecureDbOpenHelper.COL_CREDENTIALS_USER, user);
        vals.put(SecureDbOpenHelper.COL_CREDENTIALS_PASS, pass);
        //Don't change userField and passField if we've not been given them.
        if (userField != null) {
            vals.put(SecureDbOpenHelper.COL_CREDENTIALS_USER_FIELD, userField);
        }

        //Don't change userField and passField if we've not been given them.
        if (passField != null) {
            vals.put(SecureDbOpenHelper.COL_CREDENTIALS_PASS_FIELD, passField);
        }

        try {
            db.beginTransaction();

            // The row is matched by id. An unknown id updates nothing and makes the method return
            // false.
            rowsAffected = db.update(table, vals, BaseColumns._ID
                            + "=?",
                    new String[]{String.valueOf(dbId)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Returning from the catch still runs finally, which ends the unmarked transaction and
            // rolls it back.
            return false;
        } finally {
            db.endTransaction();
        }

        return rowsAffected == 1;
    }

    /**
     * Updates a fav icon of a web site by its url.
     *
     * @param url the pages url
     * @param icon the icon as byte array
     */
    public int updateFavIcon(String url, byte[] icon) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        ContentValues vals = new ContentValues();
        String table = SecureDbOpenHelper.TABLE_BOOKMARKS;
        // The pattern is the page origin followed by %. Every bookmark, corporate or not, whose
        // URL starts with that origin gets the icon. SQLite LIKE ignores ASCII case, and a % or _
        // inside the origin acts as a wildcard.
        String where = SecureDbOpenHelper.COL_BOOKMARKS_URL + " LIKE ?";
        String urlPattern = WebUtils.getOrigin(url) + "%";
        int updatedRows;
        vals.clear();
        vals.put(SecureDbOpenHelper.COL_BOOKMARKS_BITMAP, icon);
        try {
            db.beginTransaction();
            updatedRows = db.update(table, vals, where, new String[]{urlPattern});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DalvavioTrace.warnException("BrowserDatabase", "updateFavIcon: ", e);
            // Failure returns -1, which stays distinct from 0, meaning no matching bookmark.
            return -1;
        } finally {
            // The transaction is ended only while it is still open.
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
        return updatedRows;
    }

    /**
     * Stores the given values to database.
     *
     * @param annotation The annotation for this bookmark, which should normally be the title of the
     * bookmarked page.
     * @param url the url of the bookmarked page
     * @param favicon an (optional) favicon of the bookmarked page, [PNG compressed]
     * @param publish whether the bookmark is stored as a corporate one
     */
    public synchronized long insertBookmark(String annotation, String url, byte[] favicon,
            boolean publish) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        long rowId;
        ContentValues vals = new ContentValues();
        String table = SecureDbOpenHelper.TABLE_BOOKMARKS;
        vals.clear();
        vals.put(SecureDbOpenHelper.COL_BOOKMARKS_TITLE, annotation);
        vals.put(SecureDbOpenHelper.COL_BOOKMARKS_URL, url);
        // Stored as "1" or "0" because the corp queries compare with exactly these strings.
        vals.put(SecureDbOpenHelper.COL_BOOKMARKS_CORP, publish ? "1" : "0");
        vals.put(SecureDbOpenHelper.COL_BOOKMARKS_BITMAP, favicon);
        try {
            db.beginTransaction();

            // No duplicate check is made; callers use hasBookmark to avoid storing the same user
            // URL twice.
            rowId = db.insert(table, null, vals);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return -1;
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    /**
     * Inserts the client certificate into the database
     *
     * @param origin client certificate uuid
     * @param fileName client certificate file name
     * @param fileContent client certificate file content
     * @param password client certificate password
     * @return insert row id or -1 if not successfully inserted
     */
    public synchronized long insertClientCert(String origin, String fileName, String fileContent,
            String password) {
        DalvavioTrace.debug("BrowserDatabase", "Add Client Certificates to DB");
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        long rowId;
        ContentValues vals = new ContentValues();
        String table = SecureDbOpenHelper.TABLE_CLIENT_CERTS;
        vals.clear();
        vals.put(SecureDbOpenHelper.COL_CLIENT_CERT_ORIGIN, origin);
        vals.put(SecureDbOpenHelper.COL_CLIENT_CERT_NAME, fileName);
        vals.put(SecureDbOpenHelper.COL_CLIENT_CERT, fileContent);
        vals.put(SecureDbOpenHelper.COL_CLIENT_CERT_PW, password);
        try {
            // The delete and the insert share one transaction, so a failed insert leaves the
            // previous certificate in place.
            db.beginTransaction();
            //Only insert one client cert, so beforehand remove every client cert.
            db.delete(table, null, null);
            rowId = db.insert(table, null, vals);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            DalvavioTrace
                    .error("BrowserDatabase", "Cannot insert client certificate in table"
                            + " TABLE_CLIENT_CERTS", e);
            return -1;
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    /**
     * Stores the given values to database.
     *
     * @param url the url of the site, where these credentials were entered
     * @param user the user name
     * @param pass the password
     * @param userField the user field id
     * @param passWordField the password field id
     * @return the row id of the inserted entry (provides an efficient means to access the created
     * record later)
     */
    public synchronized long insertCredential(String url, String user, String pass,
            String userField, String passWordField) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        long rowId;
        ContentValues vals = new ContentValues();
        String table = SecureDbOpenHelper.TABLE_CREDENTIALS;

        vals.clear();
        vals.put(SecureDbOpenHelper.COL_CREDENTIALS_URL, url);
        vals.put(SecureDbOpenHelper.COL_CREDENTIALS_USER, user);
        vals.put(SecureDbOpenHelper.COL_CREDENTIALS_PASS, pass);
        //the field ids are only stored if they were given
        if (userField != null) {
            vals.put(SecureDbOpenHelper.COL_CREDENTIALS_USER_FIELD, userField);
        }

        if (passWordField != null) {
            vals.put(SecureDbOpenHelper.COL_CREDENTIALS_PASS_FIELD, passWordField);
        }
        try {
            db.beginTransaction();
            // Each call adds a new row even if the URL already has credentials.
            rowId = db.insert(table, null, vals);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return -1;
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    /**
     * Stores the given values to database.
     *
     * @param url the url of the site, which has some restrictions
     * @param openWithAllowed flag stored as the open-with restriction
     * @param copyPasteAllowed flag stored as the copy and paste restriction
     * @param disableAutofill flag stored as the save password restriction
     * @return the row id of the inserted entry (provides an efficient means to access the created
     * record later)
     */
    public synchronized long insertDomain(String url, boolean openWithAllowed,
            boolean copyPasteAllowed, boolean disableAutofill) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        long rowId;
        ContentValues vals = new ContentValues();
        String table = SecureDbOpenHelper.TABLE_DOMAINS;
        vals.clear();
        // pruneBookmarks uses this URL as a plain prefix pattern for bookmark URLs.
        vals.put(SecureDbOpenHelper.COL_DOMAINS_URL, url);
        // Each flag is stored as "1" for true and "0" for false.
        vals.put(SecureDbOpenHelper.COL_DOMAINS_OPEN_WITH, openWithAllowed ? "1" : "0");
        vals.put(SecureDbOpenHelper.COL_DOMAINS_COPY_PASTE, copyPasteAllowed ? "1" : "0");
        vals.put(SecureDbOpenHelper.COL_DOMAINS_AUTOFILL, disableAutofill ? "1" : "0");
        try {
            db.beginTransaction();
            rowId = db.insert(table, null, vals);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return -1;
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    /**
     * Stores the given values to database. If the latest entry has the given URL the
     * existing
     * entry will be updated regarding the date last visited. Otherwise a new entry will be created.
     * If
     * there are at least {@link SecureDbOpenHelper#HISTORY_SIZE_MAX} entries the oldest
     * {@link SecureDbOpenHelper#HISTORY_SIZE_REDUCE} entries will be deleted.
     *
     * @param annotation The title of the visited page.
     * @param url the url of the visited page
     * @param date the date when the page was visited in seconds since Jan 01 1970
     * @param favicon an (optional) favicon of the visited page, [PNG compressed]
     * @return the id of the new entry or the id of the updated entry
     */
    public synchronized long addHistoryEntry(String annotation, String url, long date,
            byte[] favicon) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        long rowId;
        ContentValues vals = new ContentValues();
        String table = SecureDbOpenHelper.TABLE_HISTORY;
        vals.clear();
        vals.put(SecureDbOpenHelper.COL_HISTORY_TITLE, annotation);
        vals.put(SecureDbOpenHelper.COL_HISTORY_URL, url);
        vals.put(SecureDbOpenHelper.COL_HISTORY_VISITED, date);
        vals.put(SecureDbOpenHelper.COL_HISTORY_BITMAP, favicon);

        try {
            db.beginTransaction();
            // Newest first, so only the most recent entry is compared. Revisiting an older URL
            // adds a new row.
            Cursor c = queryHistory();
            boolean isLatest = c.moveToFirst();
            // When the latest entry has the same URL, only its visited time is refreshed; its
            // title and favicon stay unchanged.
            if (isLatest && c.getString(c.getColumnIndex(SecureDbOpenHelper.COL_HISTORY_URL))
                    .equals(url)) {
                ContentValues newVals = new ContentValues();
                newVals.clear();
                newVals.put(SecureDbOpenHelper.COL_HISTORY_VISITED, date);

                int id = c.getInt(c.getColumnIndex(BaseColumns._ID));

                db.update(table, newVals, BaseColumns._ID
                                + "=?",
                        new String[]{String.valueOf(id)});
                // Marking the transaction successful before returning lets the finally block
                // commit the update.
                rowId = id;
                db.setTransactionSuccessful();
                c.close();
                return rowId;
            }
            c.close();
            rowId = db.insert(table, null, vals);

            // limit number of history entries to SecureDbOpenHelper.HISTORY_SIZE_MAX.
            // we delete SecureDbOpenHelper.HISTORY_SIZE_REDUCE entries if above the max
            // limit
            c = db.query(false, table, new String[]{"count (*) as count"}, null, null, null, null,
                    null, null);
            c.moveToFirst();
            int count = c.getInt(c.getColumnIndex("count"));
            c.close();

            // Once the table holds 500 rows or more, the 100 lowest ids are deleted. Example: 500
            // rows after the insert leave 400. Lower ids were inserted earlier, even if their
            // visited time was refreshed later.
            if (count >= SecureDbOpenHelper.HISTORY_SIZE_MAX) {
                long deleted = db.delete(table, BaseColumns._ID + " IN (SELECT "
                                + BaseColumns._ID + " FROM " + table + " ORDER BY "
                                + BaseColumns._ID + " ASC LIMIT " + SecureDbOpenHelper.HISTORY_SIZE_REDUCE
                                + ")",
                        new String[]{}
                );

                DalvavioTrace.debug("BrowserDatabase","deleted oldest "
                        + deleted +
                        " history entries.");
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The transaction is ended here, and the inTransaction check in finally keeps it from
            // being ended twice.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            return -1;
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
        return rowId;
    }

    /** insert root certificate with its meta-data into sb_root_certs table. */
    public long insertRootCert(String origin, String fileName, String content) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        long rowId;
        ContentValues vals = new ContentValues();
        String table = SecureDbOpenHelper.TABLE_ROOT_CERTS;
        vals.clear();
        // Root certificates reuse the client certificate column names. Unlike client certificates,
        // several rows may exist.
        vals.put(SecureDbOpenHelper.COL_CLIENT_CERT_ORIGIN, origin);
        vals.put(SecureDbOpenHelper.COL_CLIENT_CERT_NAME, fileName);
        vals.put(SecureDbOpenHelper.COL_CLIENT_CERT, content);
        try {
            db.beginTransaction();
            rowId = db.insert(table, null, vals);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return -1;
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    /**
     * Does the insertion into the table sb_tabs.
     */
    public synchronized long insertTab(String url, boolean top, byte[] snapshot) {
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return -1;
        }
        long rowId;
        ContentValues vals = new ContentValues();
        String table = SecureDbOpenHelper.TABLE_TABS;
        vals.clear();
        vals.put(SecureDbOpenHelper.COL_TABS_URL, url);
        // Stored as "1" or "0", like the other flag columns.
        vals.put(SecureDbOpenHelper.COL_TABS_TOP, top ? "1" : "0");
        vals.put(SecureDbOpenHelper.COL_TABS_BITMAP, snapshot);
        try {
            db.beginTransaction();
            rowId = db.insert(table, null, vals);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return -1;
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    /**
     * Finds bookmarks which do currently not match any domain restriction and deletes them.
     * <p>
     * This may happen when the restricted domains change.
     */
    public boolean pruneBookmarks() {
        boolean rval = false;
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return false;
        }
        try {
            db.beginTransaction();
            // bookmarks that are no longer covered by any URL pattern of the database
            // get pruned.
            List<String> domainList;
            domainList = new ArrayList<>();
            Cursor c = queryDomains();
            // The finally block ends the transaction that is already open on this early return.
            if (c == null) {
                return false;
            }
            int urlIdx = c.getColumnIndex(SecureDbOpenHelper.COL_DOMAINS_URL);
            if (c.moveToFirst()) {
                do {
                    domainList.add(c.getString(urlIdx));
                } while (c.moveToNext());
            }
            c.close();

            // prune user bookmarks:
            // we will go through all bookmarks and throw out all bookmarks,
            // whose url doesn't start with any pattern that is listed in sb_domains.
            List<Integer> toPrune = new ArrayList<>();
            int idIdx = c.getColumnIndex(BaseColumns._ID);
            c = queryNonCorpBookmarks();
            if (c.moveToFirst()) {
                urlIdx = c.getColumnIndex(SecureDbOpenHelper.COL_BOOKMARKS_URL);
                do {
                    String url = c.getString(urlIdx);
                    boolean startsWithPattern = false;
                    for (String pattern : domainList) {
                        // This is a case-sensitive prefix test. An empty sb_domains table matches
                        // nothing, so every bookmark is pruned.
                        if (url.startsWith(pattern)) {
                            startsWithPattern = true;
                            break;
                        }
                    }
                    if (!startsWithPattern) {
                        toPrune.add(c.getInt(idIdx));
                    }
                } while (c.moveToNext());
            }
            c.close();
            //prune corporate bookmarks analogous to above.
            c = queryCorpBookmarks();
            if (c.moveToFirst()) {
                urlIdx = c.getColumnIndex(SecureDbOpenHelper.COL_BOOKMARKS_URL);
                do {
                    String url = c.getString(urlIdx);
                    boolean startsWithPattern = false;
                    for (String pattern : domainList) {
                        if (url.startsWith(pattern)) {
                            startsWithPattern = true;
                            break;
                        }
                    }
                    if (!startsWithPattern) {
                        toPrune.add(c.getInt(idIdx));
                    }
                } while (c.moveToNext());
            }
            c.close();
            //finally delete all rows that were found to be out of the scope.
            String table = SecureDbOpenHelper.TABLE_BOOKMARKS;
            String where = BaseColumns._ID + "=?";
            // Rows are deleted one id at a time inside the single transaction, so the pruning is
            // committed as a whole or not at all.
            for (Integer b : toPrune) {
                String[] idStr = {String.valueOf(b)};
                db.delete(table, where, idStr);
            }

            db.setTransactionSuccessful();
            rval = true;
        } catch (Exception e) {
            // Any exception leaves the transaction unmarked, so none of the deletes are kept.
            rval = false;
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }

        return rval;
    }

    /**
     * Convenience method for clearing the client certificate from the db.
     *
     * @see #deleteById(String, long)
     */
    public boolean deleteClientCerts() {
        DalvavioTrace.debug("BrowserDatabase", "Delete Client Certificates to DB");
        // Passing -1 clears the whole table. The method returns false when there was nothing to
        // delete.
        return deleteById(SecureDbOpenHelper.TABLE_CLIENT_CERTS, -1);
    }

    /**
     * Convenience method for clearing the corporate bookmarks from the db.
     *
     * @see #deleteRows(String, String, String[])
     */
    public boolean deleteCorpBookmarks() {
        String where = SecureDbOpenHelper.COL_BOOKMARKS_CORP + "=?";
        String[] args = {"1"};
        return deleteRows(SecureDbOpenHelper.TABLE_BOOKMARKS, where, args);
    }

    /**
     * Convenience method for clearing the credentials from the db.
     *
     * @see #deleteById(String, long)
     */
    public boolean deleteCredentials() {
        return deleteById(SecureDbOpenHelper.TABLE_CREDENTIALS, -1);
    }

    /**
     * Convenience method for clearing the domains from the db.
     *
     * @see #deleteById(String, long)
     */
    public boolean deleteDomains() {
        return deleteById(SecureDbOpenHelper.TABLE_DOMAINS, -1);
    }

    /**
     * Deletes all history entries by erasing the whole table.
     */
    public boolean deleteHistory() {
        return deleteById(SecureDbOpenHelper.TABLE_HISTORY, -1);
    }

    /**
     * Convenience method for clearing the CA-certificate from the db.
     *
     * @see #deleteById(String, long)
     */
    public boolean deleteRootCerts() {
        return deleteById(SecureDbOpenHelper.TABLE_ROOT_CERTS, -1);
    }

    /**
     * Convenience method for clearing the tabs from the db.
     *
     * @see #deleteById(String, long)
     */
    public boolean deleteTabs() {
        return deleteById(SecureDbOpenHelper.TABLE_TABS, -1);
    }

    /**
     * Closes the database if it could be opened.
     */
    public void closeDb() {
        // If the database is not open yet, it is opened here before being closed.
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            db.close();
        }
    }

    /**
     * Deletes the bookmark with the given id.
     *
     * @param id the id of the bookmark
     * @return whether it was deleted
     */
    public boolean deleteBookmark(int id) {
        // A negative id clears every bookmark, because deleteById treats it as all rows.
        return deleteById(SecureDbOpenHelper.TABLE_BOOKMARKS, id);
    }

    /**
     * Deletes the credential with the given id.
     *
     * @param id the credential id/row in database
     * @return whether it was deleted
     */
    public boolean deleteCredentialById(long id) {
        // A negative id deletes every stored credential.
        return deleteById(SecureDbOpenHelper.TABLE_CREDENTIALS, id);
    }

    /**
     * Deletes the history entry with the given id.
     *
     * @param id the id of the history entry
     * @return false if the could not be deleted
     */
    public boolean deleteHistoryEntry(long id) {
        // A negative id deletes the whole history.
        return deleteById(SecureDbOpenHelper.TABLE_HISTORY, id);
    }
}
