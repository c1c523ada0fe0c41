package com.dalvavio.keepasseditor.utils;

/**
 * The form a new entry starts from (see EntryTemplates).
 */
public enum EntryTemplate {
    NONE,
    CREDITCARD
}
