package com.dalvavio.smenc.securebrowser;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;
import com.dalvavio.smenc.securebrowser.util.WebUtils;

/**
 * Listener for title of new bookmarks, as a callback for AlertDialog onClick.
 */
class AddBookmarkListener implements DialogInterface.OnClickListener {
    /**
     * Activity for getting the current tab and showing the confirmation
     */
    final SecureBrowserActivity activity;

    /**
     * Database the bookmark is added to
     */
    final BrowserDatabase bookmarkStore;

    /**
     * Editable field for the user to mutate the bookmark title name
     */
    final EditText titleInput;

    /**
     * Display-only label for the URL of the bookmark being added
     */
    final TextView urlView;

    AddBookmarkListener(SecureBrowserActivity activity,
                        BrowserDatabase database, EditText titleInput, TextView urlView) {
        this.activity = activity;
        this.bookmarkStore = database;
        this.titleInput = titleInput;
        this.urlView = urlView;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Add the bookmark with the entered title and the current tab's favicon
        bookmarkStore.insertBookmark(titleInput.getText().toString(),
                urlView.getText().toString(), WebUtils.bitmapToPng(activity.currentTab.getFavicon()), false);
        dialog.dismiss();
        activity.showSnackbar(0, SecureBrowserStringIds.bookmark_added);
    }
}
