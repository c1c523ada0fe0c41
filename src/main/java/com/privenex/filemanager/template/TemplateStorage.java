package com.privenex.filemanager.template;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * The document templates shipped in the app's assets, by "<type>/<name>" path.
 */
public class TemplateStorage {

    private static TemplateStorage instance;
    private final AssetManager assets;

    private TemplateStorage(Context context) {
        assets = context.getApplicationContext().getAssets();
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new TemplateStorage(context);
    }

    public static synchronized TemplateStorage getInstance(Context context) {
        init(context);
        return instance;
    }

    /** Whether an asset file or folder exists at the path. */
    public boolean exists(String path) {
        try (InputStream in = assets.open(path)) {
            return true;
        } catch (IOException e) {
            String[] children = list(path);
            return children.length > 0;
        }
    }

    /** The names in an asset folder; none for a missing folder. */
    public String[] list(String folder) {
        try {
            String[] names = assets.list(folder);
            return names == null ? new String[0] : names;
        } catch (IOException e) {
            return new String[0];
        }
    }
}
