package com.dalvavio.smenc.securebrowser.database;

import android.content.Context;
import android.widget.Toast;

import com.dalvavio.jbase.AesCipher;
import com.dalvavio.jbase.EncryptionKey;
import com.dalvavio.jbase.JBException;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.jbase.JBPreferences;
import com.dalvavio.smenc.securebrowser.IntegerRes;
import com.dalvavio.smenc.securebrowser.SecureBrowserStringIds;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Provides access to the encrypted database of the securebrowser. The database handle should be
 * retrieved
 * through
 * {@link #openDatabase()} which needs access to a context for creating a new database.
 */
public class SecureDbOpenHelper extends SQLiteOpenHelper {

    /**
     * Placeholder for the version in the name of an upgrade script.
     */
    public static final String SCRIPT_UPGRADE_VERSION = "%VERSION%";
    /**
     * The placeholder is replaced by the target version number, one script per version.
     */
    public static final String SCRIPT_UPGRADE = "db_update_" + SCRIPT_UPGRADE_VERSION + ".sql";
    /**
     * Table and column names.
     */
    public static final String TABLE_BOOKMARKS = "sb_bookmarks";
    public static final String COL_BOOKMARKS_TITLE = "title";
    public static final String COL_BOOKMARKS_URL = "url";
    public static final String COL_BOOKMARKS_CORP = "corp";
    public static final String COL_BOOKMARKS_BITMAP = "bitmap";
    public static final String TABLE_HISTORY = "sb_history";
    public static final String COL_HISTORY_TITLE = "title";
    public static final String COL_HISTORY_URL = "url";
    public static final String COL_HISTORY_VISITED = "visited";
    public static final String COL_HISTORY_BITMAP = "bitmap";
    public static final String COL_HISTORY_DAY = "day";
    public static final String COL_HISTORY_START_TIME = "start_time";
    public static final String COL_HISTORY_END_TIME = "end_time";
    public static final String TABLE_TABS = "sb_tabs";
    public static final String COL_TABS_TOP = "top";
    public static final String COL_TABS_URL = "url";
    public static final String COL_TABS_BITMAP = "bitmap";
    public static final String TABLE_DOMAINS = "sb_domains";
    public static final String COL_DOMAINS_URL = "url";
    public static final String COL_DOMAINS_OPEN_WITH = "restrict_open_with";
    public static final String COL_DOMAINS_COPY_PASTE = "restrict_copy_paste";
    public static final String COL_DOMAINS_AUTOFILL = "restrict_save_pwd";
    public static final String TABLE_CREDENTIALS = "sb_credentials";
    public static final String COL_CREDENTIALS_URL = "url";
    public static final String COL_CREDENTIALS_USER = "user";
    public static final String COL_CREDENTIALS_PASS = "password";
    public static final String COL_CREDENTIALS_USER_FIELD = "user_field";
    public static final String COL_CREDENTIALS_PASS_FIELD = "password_field";
    public static final String TABLE_ROOT_CERTS = "sb_root_certs";
    public static final String COL_CLIENT_CERT_ORIGIN = "uuid";
    public static final String COL_CLIENT_CERT_NAME = "name";
    public static final String TABLE_CLIENT_CERTS = "sb_client_certs";
    public static final String COL_CLIENT_CERT = "content";
    public static final String COL_CLIENT_CERT_PW = "password";
    /**
     * Database name.
     */
    private static final String DB_INSTANCE = "securebrowser.db";
    /**
     * Asset paths: db/ for the create script and db/upgrade for the update scripts.
     */
    private static final String dbDirectory = "db" + File.separator;
    private static final String upgradeDirectory =
            SecureDbOpenHelper.dbDirectory + "upgrade";
    /**
     * Number of oldest history entries deleted, cf. {@link #HISTORY_SIZE_MAX}
     */
    static final int HISTORY_SIZE_REDUCE = 100;
    /**
     * If the number of history entries reaches this size we reduce the history by {@link
     * #HISTORY_SIZE_REDUCE}.
     */
    static final int HISTORY_SIZE_MAX = 500;
    /**
     * A reference to the context of the creator will be necessary to retrieve resources.
     */
    private final Context context;
    /**
     * The database version read from the resources, used for logging.
     */
    private static int databaseVersion = 1;
    /**
     * Derived once per process and shared by all helpers; it is only filled after a successful
     * encryption.
     */
    private static byte[] cachedKey = null;

    public SecureDbOpenHelper(Context context) {
        // The version comes from a resource. Raising it makes the open helper call onUpgrade on
        // the next open.
        super(context, SecureDbOpenHelper.DB_INSTANCE, null,
                context.getResources().getInteger(IntegerRes.databaseVersion));
        this.context = context;
        SecureDbOpenHelper.databaseVersion =
                context.getResources().getInteger(IntegerRes.databaseVersion);
        try {
            // The native libraries must be loaded before any open. A failure here is only logged,
            // so opening fails later.
            SQLiteDatabase.loadLibs(context);
        } catch (RuntimeException e) {
            DalvavioTrace.info("SecureDbOpenHelper",
                    "init db for secure browser failed." + e.getMessage());
        }
    }

    /**
     * Runs
     * SQL commands like database initialization or schema upgrades. IO Exceptions will be logged.
     *
     * @param db database the SQL commands to run on
     * @param script the sql script
     */
    private void runScript(SQLiteDatabase db, String script) {
        // If a transaction is already open, the script joins it and its owner decides whether it
        // commits.
        boolean start = !db.inTransaction();
        if (start) {
            db.beginTransaction();
        }
        try {
            InputStream file = context.getResources().getAssets().open(script);
            SqlScriptRunner.executeScript(file, db);
            if (start) {
                db.setTransactionSuccessful();
            }
            file.close();
        } catch (FileNotFoundException e) {
            // if there is no such script, we will have a FNFE here. This is no error!
        } catch (IOException e) {
            DalvavioTrace.error("SecureDbOpenHelper", "Error during sql initialization", e);
        }
        if (start) {
            db.endTransaction();
        }
    }

    /**
     * Runs
     * SQL commands like database initialization or schema upgrades. IO Exceptions will be logged.
     * Used for updates.
     *
     * @param db database the SQL commands to run on
     * @param scripts the sql script(s)
     */
    private void runUpdates(SQLiteDatabase db, String[] scripts) {
        for (String script : scripts) {
            DalvavioTrace.debug("SecureDbOpenHelper",
                    "Execute update " + script);
            runScript(db, SecureDbOpenHelper.upgradeDirectory + File.separator + script);
        }
    }

    private static String getEncryptionPassphrase(Context context) {
        if (SecureDbOpenHelper.cachedKey == null) {
            EncryptionKey key = JBKeyStore.getDataEncryptionKey(context);
            // Without a data encryption key no passphrase exists, and openDatabase returns null
            // without touching the file.
            if (key == null) {
                return null;
            }
            String instanceId = JBPreferences.getInstanceId(context);

            try {
                //create our own iv
                byte iv[] = new byte[16];
                // The IV is 16 bytes, each one the XOR of two neighbouring secret bytes: iv[i] =
                // mixKey[2i] ^ mixKey[2i+1], for example iv[3] from bytes 6 and 7. mixKey needs at
                // least 32 bytes.
                byte mixKey[] = JBKeyStore.getPreferenceSecret(context,
                        JBPreferences.Preferences.CORP_PWD_SALT);
                for (int i = 0, j = 0; i < 16; i++, j += 2) {
                    //xor generated key
                    iv[i] = (byte) (mixKey[j] ^ mixKey[j + 1]);
                }

                //initialize cipher with data encryption key and iv
                key.getJBKey().initCipher(Cipher.ENCRYPT_MODE, iv);

                // The passphrase is the hex form of the encrypted instance id. The same keys and
                // instance id give the same passphrase on every start, which reopening the file
                // requires.
                SecureDbOpenHelper.cachedKey =
                        AesCipher.encrypt(instanceId.getBytes(), 0, instanceId.length(),
                                key.getJBKey(), iv);
            } catch (JBException e) {
                // cachedKey stays null here, so the next call tries the derivation again.
                DalvavioTrace.info("SecureDbOpenHelper", "error encrypting. " + e.getMessage());
            }
        }
        return JBPreferences.toHex(SecureDbOpenHelper.cachedKey);

    }

    /**
     * Returns a handle to the database. If it cannot be opened, the database is deleted and
     * created anew.
     */
    public synchronized SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        String passphrase = null;
        try {
            passphrase = getEncryptionPassphrase(context);
            if (passphrase != null) {
                db = getWritableDatabase(passphrase);
            }
        } catch (SQLiteException e) {
            // Any open failure is treated as an unusable file. The user is warned, the file is
            // deleted and an empty database is created, and all stored browser data is lost.
            DalvavioTrace.logException(
                    "Couldn't open writeable Database, will create new DB. "
                            + e.getMessage(), e);
            Toast.makeText(context,
                    SecureBrowserStringIds.database_corruption_toast,
                    Toast.LENGTH_LONG).show();

            if (context.deleteDatabase(SecureDbOpenHelper.DB_INSTANCE)) {
                if (passphrase != null) {
                    db = getWritableDatabase(passphrase);
                }
            } else {
                // If deletion fails, null is returned and callers treat the database as
                // unavailable.
                DalvavioTrace.log("Deleting Database failed! ");
            }
        }
        return db;
    }

    /**
     * Initializes the database by running the creation script.
     *
     * @param db the database to create
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        DalvavioTrace.info("SecureDbOpenHelper", "Initialize Database");
        runScript(db, SecureDbOpenHelper.dbDirectory + "db_create.sql");
    }

    /**
     * Upgrades the database incrementally: the upgrade script of every version after
     * the old version up to the new version is run in order.
     *
     * @param db the database to be changed
     * @param oldVersion the old version of the database
     * @param newVersion the new version of the database
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // A downgrade or the same version runs no scripts.
        if (oldVersion >= newVersion) {
            return;
        }
        DalvavioTrace.notice("SecureDbOpenHelper", "Upgrade Database from " + oldVersion + " to "
                + newVersion + ". current " + SecureDbOpenHelper.databaseVersion);

        //build the correct number of scripts from the given versions by name.
        List<String> scripts = new ArrayList<>();
        // The pre-increment skips the old version's own script. Example: from 2 to 5 runs scripts
        // 3, 4 and 5 in order.
        while (++oldVersion <= newVersion) {
            scripts.add(SqlScriptRunner.getUpgradeScriptName(oldVersion));
        }
        runUpdates(db, scripts.toArray(new String[]{}));
        DalvavioTrace.notice("SecureDbOpenHelper", "Upgrade Database done.");
    }
}
