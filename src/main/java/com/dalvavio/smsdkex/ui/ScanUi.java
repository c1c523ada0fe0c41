/*
 * Policy UI that shows a dialog for a URL and reports its outcome through a ResultReceiver.
 */
package com.dalvavio.smsdkex.ui;

import android.os.ResultReceiver;

public interface ScanUi extends PolicyUi {
    void showScanUrlDialog(String url, ResultReceiver resultReceiver);
}
