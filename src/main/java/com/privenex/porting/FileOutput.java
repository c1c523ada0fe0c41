package com.privenex.porting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * The office code's file output stream: a java.io.FileOutputStream.
 */
public class FileOutput extends FileOutputStream {

    public FileOutput(File file) throws FileNotFoundException {
        super(file);
    }

    public FileOutput(String path) throws FileNotFoundException {
        super(path);
    }
}
