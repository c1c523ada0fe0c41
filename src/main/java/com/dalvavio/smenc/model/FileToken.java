package com.dalvavio.smenc.model;

/**
 * An enum of different token types indicating what behaviour is the file
 * state machine triggered to do.
 *
 */
public enum FileToken {
    /**
     * Ordinals follow this declaration order, so append new tokens.
     */
    OPEN_TOKEN,
    OPEN_FAVORITE_TOKEN,
    FAVORIZE_TOKEN,
    MANUAL_SYNC,
    AUTO_SYNC,
    NO_TOKEN,
    HTML_ENCRYPTION_TOKEN
}
