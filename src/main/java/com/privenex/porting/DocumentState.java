package com.privenex.porting;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

/**
 * The document's save flags, and the storage check run before a file operation.
 */
public class DocumentState {

    public static boolean changed;
    public static boolean modified;
    public static boolean saveInProgress;

    /** Editors type free text: no suggestions and no auto-correction. */
    public static void applyEditorInputType(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /** Runs the action when the folder of the path exists; otherwise says the storage is missing. */
    public static void runWithStorageCheck(Activity activity, String path, Runnable action) {
        File f = path == null ? null : new File(path);
        File dir = f == null ? null : (f.isDirectory() ? f : f.getParentFile());
        if (dir != null && dir.exists()) {
            action.run();
        } else if (activity != null) {
            Toast.makeText(activity, android.R.string.unknownName, Toast.LENGTH_SHORT).show();
        }
    }

    public static void checkAndRun(Activity activity, String path, Runnable action) {
        runWithStorageCheck(activity, path, action);
    }
}
