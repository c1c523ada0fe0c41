/*
 * Receives activity messages and page changes, and supplies a DocumentInfo.
 */
package com.privenex.office;

public interface OfficeEventListener {
    void onActivityMessage(PhBaseDefine.ActivityMsg msg, int param1, int param2, int param3, int result, Object... objs);

    void onPageChanged(int currentPage);

    DocumentInfo getDocInfo();
}
