/*
 * Pairs a FileInfo with a FileState; both are fixed at construction because only getters are
 * exposed.
 */
package com.dalvavio.smenc.model;

public class FileInfoState {
    private final FileInfo fileInfo;
    private FileState state;

    public FileInfoState(final FileInfo fi, final FileState st) {
        fileInfo = fi;
        state = st;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public FileState getState() {
        return state;
    }
}
