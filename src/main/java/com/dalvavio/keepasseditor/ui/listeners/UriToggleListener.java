/*
 * Shows or hides a URI's detail views when a toggle changes. Checking shows the info view and the
 * URI's display name; unchecking hides it, clears the text and drops the URI. The callback runs
 * first each time.
 */
package com.dalvavio.keepasseditor.ui.listeners;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalvavio.keepasseditor.utils.ContentUriUtils;

public class UriToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final TextView pathView;
    private final View infoView;
    private Context context;
    private ToggleCallback listener;
    /**
     * Set to null on uncheck, so checking again later shows the info view with an empty path.
     */
    private Uri uri;

    /**
     * The info view and the callback must be non-null, since both are used without checks; the
     * path view may be null.
     */
    public UriToggleListener(final Context context, final TextView pathView, final View infoView,
                             final Uri uri, final ToggleCallback listener) {

        this.context = context;
        this.pathView = pathView;
        this.infoView = infoView;
        this.uri =  uri;
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        listener.onToggled(isChecked);

        if (isChecked) {
            // show detailed view part and set values of the entry
            infoView.setVisibility(View.VISIBLE);
            if (pathView != null && uri != null) {
                pathView.setText(ContentUriUtils.getDisplayNameFromUri(context, uri));
            }

        } else {
            // hide detailed view part and reset values of the entry

            infoView.setVisibility(View.GONE);
            if (pathView != null) {
                pathView.setText(null);
            }
            uri = null;
        }
    }

    /**
     * Receives the new checked state before the info view changes.
     */
    public interface ToggleCallback {
        public void onToggled(boolean value);
    }

}
