/*
 * Builds explicit intents for the viewer and create activities: the viewer gets the database
 * location as the intent's data URI, and the create screen gets a path string under the extra
 * "path".
 */
package com.dalvavio.keepasseditor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentFactory {

    public static Intent createViewerIntent(Context context, Class<? extends KeepassViewerActivity> cls, Uri uri) {
        Intent intent = new Intent(context, cls);
        intent.setData(uri);
        return intent;
    }

    public static Intent createCreateIntent(Context context, Class<? extends KeepassCreateActivity> cls, String path) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("path", path);
        return intent;
    }
}
