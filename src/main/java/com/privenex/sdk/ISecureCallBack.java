package com.privenex.sdk;

/**
 * Told when the office hands a document out (open in another app) or saves it.
 */
public interface ISecureCallBack {

    enum CALLBACK_TYPE { OPEN_IN, SAVE }

    void onCallback(CALLBACK_TYPE type);
}
