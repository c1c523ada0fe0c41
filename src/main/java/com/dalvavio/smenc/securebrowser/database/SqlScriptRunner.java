package com.dalvavio.smenc.securebrowser.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Holds static helpers only.
 */
public final class SqlScriptRunner {

    /**
     * Executes the given sql script line by line.
     *
     * @param script the script you want to execute
     * @param db the database that holds the table
     * @throws IOException if the script cannot be read
     */
    public static void executeScript(InputStream script, SQLiteDatabase db) throws IOException {

        // The script is decoded with the platform default charset.
        BufferedReader scriptReader = new BufferedReader(new InputStreamReader(script));

        String line;
        line = scriptReader.readLine();
        while (line != null) {
            line = line.trim();
            // Each statement has to fit on one line; lines starting with -- are skipped.
            if (line.startsWith("--") || "".equals(line)) {
                //Comments and empty lines are ignored.
            } else {
                try {
                    // A failing line is logged and skipped while the following lines still run, so
                    // a script can be partly applied.
                    db.execSQL(line);
                } catch (SQLException e) {
                    DalvavioTrace
                            .logException("error executing SQL line [" + line + "]. ", e);
                }
            }
            line = scriptReader.readLine();
        }
        script.close();
    }

    /**
     * Convenience method for creating the names of the update scripts.
     */
    public static String getUpgradeScriptName(int version) {
        // Example: version 3 gives db_update_3.sql.
        return SecureDbOpenHelper.SCRIPT_UPGRADE
                .replace(SecureDbOpenHelper.SCRIPT_UPGRADE_VERSION, String.valueOf(version));
    }
}
