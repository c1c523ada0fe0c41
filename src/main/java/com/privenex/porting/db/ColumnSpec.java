/*
 * Names a column and its ordered type tokens, which getTypeDefinition joins with single spaces for
 * the CREATE and ALTER statements built in TableSchema.
 */
package com.privenex.porting.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnSpec {

    private String name;
    public List<DBColumnType> columns = new ArrayList<DBColumnType>();

    public ColumnSpec(String name, DBColumnType... columns)
    {
        this.name = name;
        Collections.addAll(this.columns, columns);
    }

    public String getName() {
        return name;
    }

    public String getTypeDefinition() {
        // Stays null when there are no tokens, so callers leave the type out; tokens whose getType
        // returns INTEGER and NOT NULL give INTEGER NOT NULL.
        String defineType = null;
        for (DBColumnType ct : this.columns) {
            if (TextUtils.isEmpty(defineType))
                defineType = ct.getType();
            else
                defineType += " " + ct.getType();
        }
        return defineType;
    }
}
