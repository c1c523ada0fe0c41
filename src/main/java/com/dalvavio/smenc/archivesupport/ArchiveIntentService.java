/*
 * An IntentService whose handler ignores every intent; its protected constructor passes a null
 * worker-thread name.
 */
package com.dalvavio.smenc.archivesupport;

import android.app.IntentService;
import android.content.Intent;

public class ArchiveIntentService extends IntentService {

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    protected ArchiveIntentService() {
        super(null);
    }
}
