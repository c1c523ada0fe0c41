package com.dalvavio.smenc;

import com.dalvavio.smenc.model.FileMetaData;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Serialized form of file metadata, resolved to {@link FileMetaData} on deserialization.
 */
public class SerializedFileMeta implements Serializable {

    /**
     * The UID needs to be kept as is, for the deserialization to work like expected.
     */
    private static final long serialVersionUID = -6254373233883154673L;

    public final long size;

    public final long lastModified;

    public final String name;

    /**
     * The fields are final, so only deserialization gives them values other than zero and null.
     */
    public SerializedFileMeta() {
        size = 0L;
        lastModified = 0L;
        name = null;
    }

    /**
     * The resolve method allows to do additional conversion before the serialized class is
     * returned. This converts to FileMetaData carrying the size, last-modified time and name.
     * @return the file metadata with the read size, last-modified time and name
     * @throws ObjectStreamException
     */
    private Object readResolve() throws ObjectStreamException {
        // Last-modified and size are carried over from the stream, in the constructor's order
        // (modification date first); the name keeps its former argument.
        return new FileMetaData(lastModified, size, name, null);
    }

}
