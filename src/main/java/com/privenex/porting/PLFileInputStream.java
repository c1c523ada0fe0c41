package com.privenex.porting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The office code's file input stream, with the chunked copies it uses.
 */
public class PLFileInputStream extends FileInputStream {

    public PLFileInputStream(File file) throws FileNotFoundException {
        super(file);
    }

    public PLFileInputStream(String path) throws FileNotFoundException {
        super(path);
    }

    /**
     * Reads up to size bytes from the current position and writes them to out; returns the count
     * copied, 0 at the end of the file. The offset is the caller's running total.
     */
    public int copyChunk(int offset, int size, OutputStream out) throws IOException {
        byte[] buf = new byte[size];
        int n = read(buf, 0, size);
        if (n <= 0) return 0;
        out.write(buf, 0, n);
        return n;
    }

    public int readChunk(int offset, int size, OutputStream out) throws IOException {
        return copyChunk(offset, size, out);
    }

    public int copyTo(int offset, int size, OutputStream out) throws IOException {
        return copyChunk(offset, size, out);
    }
}
