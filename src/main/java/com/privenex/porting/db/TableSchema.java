/*
 * Describes one SQLite table and brings a database in line with it: when the table is absent,
 * createTable issues a CREATE TABLE with an autoincrement _id plus the declared columns, and
 * otherwise it defers to addMissingColumns, which issues ALTER TABLE statements. Whether the table
 * exists is checked in sqlite_master by table name.
 */
package com.privenex.porting.db;

import android.database.Cursor;

import com.privenex.porting.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TableSchema{

    private String tableName;
    private List<ColumnSpec> columns= new ArrayList<ColumnSpec>();

    public TableSchema(String name, ColumnSpec... columns){
        this.tableName = name;
        Collections.addAll(this.columns, columns);
    }

    private String getTableName() {
        return tableName;
    }

    /**
     * True when sqlite_master lists at least one entry with this tbl_name; a null cursor counts as
     * absent.
     */
    private boolean tableExists(DatabaseWrapper db) {
        boolean exists = false;

        Cursor cursor = db.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master " +
                "WHERE tbl_name = '" + getTableName() + "'", null);

        if (cursor != null) {
            exists = (cursor.getCount() > 0);
            cursor.close();
        }

        return exists;
    }

    public void createTable(DatabaseWrapper db){

        // An existing table only gets the columns it is missing
        if (tableExists(db)) {
            addMissingColumns(db);
            return;
        }

        StringBuilder createStmt = new StringBuilder();
        createStmt.append("CREATE TABLE IF NOT EXISTS ");
        createStmt.append(getTableName());
        createStmt.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // For a table notes with one column title whose type definition is TEXT, this yields
        // CREATE TABLE IF NOT EXISTS notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT);
        // the closing parenthesis is written only after the last column.
        for(int i=0; i<columns.size(); i++){
            ColumnSpec cs = columns.get(i);
            createStmt.append(cs.getName());
            if(cs.getTypeDefinition() != null) {
                createStmt.append(" ");
                createStmt.append(cs.getTypeDefinition());
            }
            if(i == columns.size()-1){
                createStmt.append(")");
            }else{
                createStmt.append(", ");
            }
        }

        db.execSQL(createStmt.toString());
    }

    public void addMissingColumns(DatabaseWrapper db){

        // Selecting every column gives a cursor whose column names show what the table already
        // has; _id is not among the declared columns, so it is never added again.
        Cursor cursor = db.query(getTableName(), null, null, null, null, null, null);

        if (cursor != null) {
            try {
            for (ColumnSpec cs : columns) {
                if(cursor.getColumnIndex(cs.getName())==-1){
                    StringBuilder alterTableStmt = new StringBuilder();
                    alterTableStmt.append("ALTER TABLE ");
                    alterTableStmt.append(getTableName());
                    alterTableStmt.append(" ADD COLUMN ");
                    alterTableStmt.append(cs.getName());
                    // A null type definition adds the column with no declared type.
                    if(cs.getTypeDefinition() != null) {
                        alterTableStmt.append(" ");
                        alterTableStmt.append(cs.getTypeDefinition());
                    }
                    alterTableStmt.append(";");
                    db.execSQL(alterTableStmt.toString());
                }
            }
            } finally {
                cursor.close();
            }
        }
    }
}
