/*
 * Holds a single public integer constant, add_new_entry_options.
 */
package com.dalvavio.keepasseditor;

public final class Options {

    public final static int add_new_entry_options = 2130903040;
}
