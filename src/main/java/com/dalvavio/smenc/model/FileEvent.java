/*
 * Declares a fixed set of event constants with no fields or behaviour of their own. Inserting or
 * reordering constants changes the ordinal() of every constant after them, which matters to any
 * code that stores or compares ordinals.
 */
package com.dalvavio.smenc.model;

/**
 * Events for the file state machine with various transitions.
 *
 */
public enum FileEvent {
    /**
     * Declared first, so its ordinal() is 0.
     */
    CANCEL,
    OPEN,
    OPEN_FAVORITE,
    DONT_OPEN_FAVORITE,
    FAVORIZE,
    UNFAVORIZE,
    SYNCHRONIZE_MANUAL,
    SYNCHRONIZE_AUTO,
    DOWNLOAD_START,
    DOWNLOAD_PROGRESS,
    INTERRUPT_DOWNLOAD,
    DOWNLOAD_DONE,
    UPLOAD_START,
    UPLOAD_PROGRESS,
    UPLOAD_DONE,
    PASSPHRASE_ENTERED,
    PASSPHRASE_WRONG,
    PASSPHRASE_CORRECT,
    ERROR_MESSAGE_HANDLED,
    DELAY_PROGRESS,
    DELAY_DONE,
    CRYPT_PROGRESS,
    DECRYPT_DONE,
    ENCRYPT_START,
    ENCRYPT_DONE,
    START_VIEWING,
    VIEW_DONE,
    REMOVED,
    MOVE_START,
    MOVE_DONE,
    COPY_START,
    COPY_DONE,
    ERROR,
    SHARE_DONE,
    LOCAL_COPY_START,
    LOCAL_COPY_FINISHED,
    HTML_ENCRYPT_START,
    EXTRACT_DONE,
    COMPRESS_DONE
}
