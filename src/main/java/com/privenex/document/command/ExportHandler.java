/*
 * Contract for starting an export, running it with its result intent, and resetting it.
 */
package com.privenex.document.command;

import android.content.Intent;

public interface ExportHandler {
    boolean startExport(Object... args);

    void doExport(Intent data);

    void onExportReset();
}
