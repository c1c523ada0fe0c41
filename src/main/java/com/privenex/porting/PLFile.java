/*
 * A java.io.File whose listFiles returns PLFile children, so walking folders keeps this type.
 */
package com.privenex.porting;

import java.io.File;

/**
 * The office code's file type: a java.io.File.
 */
public class PLFile extends File {

    public PLFile(String path) {
        super(path);
    }

    public PLFile(String parent, String child) {
        super(parent, child);
    }

    public PLFile(File parent, String child) {
        super(parent, child);
    }

    @Override
    public PLFile[] listFiles() {
        String[] names = list();
        // A null listing, as for a path that is not a directory, passes through as null.
        if (names == null) return null;
        PLFile[] files = new PLFile[names.length];
        for (int i = 0; i < names.length; i++) files[i] = new PLFile(this, names[i]);
        return files;
    }
}
