/*
 * Checked exception raised when no account data is stored under a preference key; its message
 * names that key.
 */
package com.dalvavio.smenc.utils;

public class AccountDataReadException extends Exception {

    private static final long serialVersionUID = 7097677590991658748L;
    private String mkey;

    public AccountDataReadException(String key) {
        mkey = key;
    }

    @Override
    public String getMessage() {
        return "No AccountData for " + mkey + " available";
    }
}
