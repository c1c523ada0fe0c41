/*
 * Declares a fixed set of state constants with no fields or methods. Declaration order sets each
 * ordinal(), so inserting or reordering constants shifts the ordinals of every constant after
 * them.
 */
package com.dalvavio.smenc.model;

/**
 * Status for the file state machine with various transitions.
 *
 */
public enum FileState {

    /**
     * Declared first, so it has ordinal 0 and sorts first in an EnumSet or EnumMap.
     */
    START,
    FAVORITE_START,
    DOWNLOAD_SCHEDULED,
    DOWNLOADING,
    DOWNLOADED,
    UPLOAD_SCHEDULED,
    UPLOADING,
    UPLOADED,
    ENCRYPTED,
    ERROR_MESSAGE,
    ENTER_PASSPHRASE,
    DELAY_PASSPHRASE,
    DECRYPTING,
    ENCRYPTING,
    AVAILABLE,
    PREPARE_VIEWING,
    REMOVED,
    MOVE_SCHEDULED,
    MOVING,
    MOVED,
    COPY_SCHEDULED,
    COPYING,
    COPIED,
    VIEWING,
    SHARE,
    DECRYPTED,
    LOCAL_COPY,
    ENTER_PASSPHRASE_RECRYPT,
    LOCAL_COPY_FINISHED,
    SKIP_RECRYPT,
    DELAY_PASSPHRASE_RECRYPT,
    COMPRESS,
    EXTRACT,
    HTML5_MULTIFILE_IMPORT,
    HTML5_MULTIFILE_IMPORT_STARTED
}
