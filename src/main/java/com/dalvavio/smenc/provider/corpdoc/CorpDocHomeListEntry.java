/*
 * Updates the CorpDoc home list entry to show how many new files there are, read from the managed
 * preferences. While files are new, the entry's label and counter are set in bold with a highlight
 * color. When the count returns to zero, the style captured on the first pass is restored.
 */
package com.dalvavio.smenc.provider.corpdoc;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.webdav.WebDavHomeEntry;
import com.dalvavio.smenc.ui.HomeListCallbacks;
import com.dalvavio.smenc.ui.HomeListCallbacksFactory;
import com.dalvavio.smenc.ui.HomeListFragment;
import com.dalvavio.smenc.utils.AppUtils;

/**
 * Home list entry for CorpDoc provider
 */
public class CorpDocHomeListEntry extends WebDavHomeEntry {

    /**
     * Set once the label's original colors and typefaces have been stored. The fields live as long
     * as this entry, so they are captured only once.
     */
    private boolean originalStyleCaptured;
    private ColorStateList entryTextColors;
    private Typeface entryTypeface;
    private Typeface userNameTypeface;

    public CorpDocHomeListEntry(final HomeListFragment fragment) {
        super(fragment);
    }

    @Override
    public void onStart() {
        final View view = this.getView();
        // With no view or an invisible entry, nothing is updated.
        if (view != null && this.isVisible()) {

            final TextView state = view.findViewById(R.id.li_webdav_not_connected_label);
            final TextView userLabel = view.findViewById(R.id.li_webdav_user_label);
            final TextView userName = view.findViewById(R.id.li_webdav_user_name);
            final TextView serverLabel = view.findViewById(R.id.li_webdav_server_label);
            final TextView serverUrl = view.findViewById(R.id.li_webdav_server);

            // The count drives both the counter text and the highlight.
            int newFiles = ManagedPrefs.getNewFilesCount(view.getContext());
            // The label sits four parent levels up, outside this entry's view, and may be null;
            // the styling below checks for that.
            TextView tvEntryText;
            //the entry text is searched in an ancestor of this view
            tvEntryText = (TextView)((View) view.getParent().getParent().getParent().getParent()).findViewById(R.id.homeListEntryText);

            // 8 is the id CorpDocLinkFragment.getProviderId returns; a different provider under 8
            // would fail this cast.
            final CorpDocStorageProvider sp = (CorpDocStorageProvider) StorageProvider.getProvider(8);

            if (sp.isCachingEnabled()) {
                final String user = sp.getAccount().getUser();
                if (user == null || user.length() == 0) {
                    userName.setText(R.string.not_available);
                    serverUrl.setText(sp.getAccount().getHost());
                } else {
                    userName.setText(user);
                }
                state.setVisibility(View.GONE);
                userLabel.setVisibility(View.GONE);
                userName.setVisibility(View.VISIBLE);
                // With newFiles 3, the plural form for 3 is chosen and 3 is also its format
                // argument, so userName shows the counter and not the user.
                userName.setText(view.getResources().getQuantityString(R.plurals.corp_doc_counter, newFiles, newFiles));
                if(tvEntryText != null) {
                    // The capture happens before any bold styling, so a restore returns to the
                    // layout's own style; capturing on a later pass could record the highlighted
                    // style.
                    if (!originalStyleCaptured) {
                        entryTextColors = tvEntryText.getTextColors();
                        entryTypeface = tvEntryText.getTypeface();
                        userNameTypeface = userName.getTypeface();
                        originalStyleCaptured = true;
                    }
                    // Any positive count highlights both texts; zero restores them.
                    if(newFiles > 0) {
                        tvEntryText.setTextColor(androidx.core.content.ContextCompat.getColor(view.getContext(), R.color.ssw_icon_color));
                        tvEntryText.setTypeface(null, Typeface.BOLD);
                        userName.setTypeface(null, Typeface.BOLD);
                    }
                    else {
                        // With no new files and protection disabled, the no-network text replaces
                        // the counter.
                        if(!AppUtils.isProtectionEnabled()) {
                            userName.setText(R.string.no_network);
                        }
                        // Restores the values captured on the first pass.
                        tvEntryText.setTextColor(entryTextColors);
                        tvEntryText.setTypeface(entryTypeface);
                        userName.setTypeface(userNameTypeface);
                    }
                }

            } else {
                // With no linked account only the state label is shown, and the label styling is
                // left untouched.
                state.setVisibility(View.VISIBLE);
                state.setText(R.string.link_no_account_linked);
                userLabel.setVisibility(View.GONE);
                userName.setVisibility(View.GONE);
            }
            // Server rows are hidden on both branches.
            serverLabel.setVisibility(View.GONE);
            serverUrl.setVisibility(View.GONE);
        }
    }

    /**
     * Create a new instance of this class.
     */
    public static class CorpDocHomeListEntryFactory implements HomeListCallbacksFactory {

        /**
         * Each home list fragment gets its own entry and therefore its own captured style.
         */
        @Override
        public HomeListCallbacks createCallbacks(final HomeListFragment homeListFragment) {
            return new CorpDocHomeListEntry(homeListFragment);
        }
    }
}
