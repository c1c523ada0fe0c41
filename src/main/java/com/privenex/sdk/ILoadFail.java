package com.privenex.sdk;

/**
 * Told why a document failed to open.
 */
public interface ILoadFail {

    enum LOADFAIL_TYPE { NONE, ETC, OPEN_FAIL, PASSWORD_DIFF, UNSUPPORTED_FILE, ALREADY_OPEN }

    void onLoadFail(LOADFAIL_TYPE type);
}
