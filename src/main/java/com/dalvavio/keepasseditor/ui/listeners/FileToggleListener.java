/*
 * Reacts to a toggle by showing or hiding a file's detail views. When checked, it reveals the
 * optional buttons and shows the URI's display name in the path view. When unchecked, it hides
 * them, clears the text and drops the stored URI. The callback runs first on each change, before
 * any view changes.
 */
package com.dalvavio.keepasseditor.ui.listeners;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalvavio.keepasseditor.utils.ContentUriUtils;

/**
 * toggle detailed view on
 */
public class FileToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final Button primaryButton;
    private final TextView pathView;
    private final View infoView;
    private Context context;
    /**
     * Must be non-null, since it is called without a check.
     */
    private SelectionCallback listener;
    /**
     * Cleared when the toggle is unchecked, so checking again later fills no path and leaves the
     * info view hidden.
     */
    private Uri uri;
    /**
     * Decides whether the secondary button appears when checked; it is always hidden when
     * unchecked.
     */
    private boolean showSecondary;
    private Button secondaryButton;

    public FileToggleListener(final Context context, final TextView pathView, final Uri uri, final boolean showSecondary,
                              final View infoView, final SelectionCallback listener) {
        // This form passes no buttons, so only the path and info views react.
        this(context, null, null, pathView, uri, showSecondary, infoView, listener);
    }

    public FileToggleListener(final Context context, final Button primaryButton, final Button secondaryButton, final TextView pathView, final Uri uri,
                              final boolean showSecondary, final View infoView, final SelectionCallback listener) {

        this.context = context;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.pathView = pathView;
        this.uri = uri;
        this.showSecondary = showSecondary;
        this.infoView = infoView;
        this.listener = listener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        listener.onToggled(isChecked);

        if (isChecked) {
            // show detailed view part and set values of the entry

            if (primaryButton != null) {
                primaryButton.setVisibility(View.VISIBLE);
            }

            if (secondaryButton != null) {
                secondaryButton.setVisibility(showSecondary? View.VISIBLE : View.GONE);
            }

            // The info view appears only when both a path view and a URI are present.
            if (pathView != null && uri != null) {
                pathView.setText(ContentUriUtils.getDisplayNameFromUri(context, uri));
                if (infoView != null) {
                    infoView.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // hide detailed view part and reset values of the entrys

            if (primaryButton != null) {
                primaryButton.setVisibility(View.GONE);
            }
            if (infoView != null) {
                infoView.setVisibility(View.GONE);
            }
            if (secondaryButton != null) {
                secondaryButton.setVisibility(View.GONE);
            }
            if (pathView != null) {
                pathView.setText(null);
            }
            uri = null;
        }
    }

    /**
     * Receives the new checked state before the views are updated.
     */
    public interface SelectionCallback {
        public void onToggled(boolean value);
    }

}
