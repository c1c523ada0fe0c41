/*
 * Maps each column kind to its SQLite type name, and LONG and INTEGER both give INTEGER.
 */
package com.privenex.porting.db;

/**
 * SQLite column types of a ColumnSpec.
 */
public enum DBColumnType {
    TEXT("TEXT"), INTEGER("INTEGER"), LONG("INTEGER"), BLOB("BLOB");

    private final String type;

    DBColumnType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
