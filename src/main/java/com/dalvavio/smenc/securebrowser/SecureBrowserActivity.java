/*
 * Hosts a tabbed WebView browser whose content and certificate settings come from a synced policy.
 * The static apply* methods turn the policy JSON into rows in BrowserDatabase, and they keep the
 * shared static state (urlRestrictions, screenshotsAllowed, resumed) that every instance reads.
 * syncFinished runs them in a fixed order once PolicyManager finishes a sync. Tabs are restored
 * from the database in onCreate and written back in onPause and onDestroy. showTab and closeTab
 * keep currentTab, the tabs list and the WebView in contentFrame in step with each other. The
 * action bar, popup menu and dialogs all act on currentTab.
 */
package com.dalvavio.smenc.securebrowser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.CursorTreeAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.dalvavio.jbase.JBKeyStore;
import com.dalvavio.smenc.securebrowser.bookmark.BookmarkAdapter;
import com.dalvavio.smenc.securebrowser.bookmark.BookmarkListDialog;
import com.dalvavio.smenc.securebrowser.credentials.CredentialsDialog;
import com.dalvavio.smenc.securebrowser.database.BrowserDatabase;
import com.dalvavio.smenc.securebrowser.history.HistoryDialog;
import com.dalvavio.smenc.securebrowser.policy.Bookmark;
import com.dalvavio.smenc.securebrowser.policy.BrowserPolicy;
import com.dalvavio.smenc.securebrowser.policy.UrlPolicy;
import com.dalvavio.smenc.securebrowser.scep.ScepHandler;
import com.dalvavio.smenc.securebrowser.util.WebUtils;
import com.dalvavio.smenc.securebrowser.multitab.Tab;
import com.dalvavio.smenc.securebrowser.multitab.TabSelectionDialog;
import com.dalvavio.smsdkex.communication.SdkPreferences;
import com.dalvavio.smsdkex.communication.rest.SdkRestConfig;
import com.dalvavio.smsdkex.containerui.PolicyUiImpl;
import com.dalvavio.smsdkex.core.PolicyException;
import com.dalvavio.smsdkex.core.PolicyManager;
import com.dalvavio.smsdkex.core.SyncFinishedListener;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives the BrowserTab callbacks (page title, progress, scroll, history entry, file
 * chooser, site policies) and syncFinished from PolicyManager; onScrollChanged and
 * onLoadingChanged do nothing.
 */
public class SecureBrowserActivity extends AppCompatActivity implements BrowserCallbacks, ViewTreeObserver.OnScrollChangedListener, SyncFinishedListener {
    private static final String TAG = "SecureBrowserActivity";

    /**
     * Tab whose WebView sits in contentFrame and which is flagged as top tab; null before the
     * first showTab and after the last tab closes.
     */
    BrowserTab currentTab;
    private static final ViewGroup.LayoutParams MATCH_PARENT_PARAMS =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private FrameLayout contentFrame;
    /**
     * Positions in this list are the ones handed to TabSelectionDialog and accepted by closeTab;
     * new tabs are appended, so the order is opening order.
     */
    private List<BrowserTab> tabs = new ArrayList<>();
    private PopupWindow popupWindow;
    private ProgressBar progressBar;
    /**
     * True unless the intent carried the external-call extra set to true; it chooses the downloads
     * and back-press behaviour and is passed to PolicyManager.check.
     */
    private boolean notExternalCall = true;
    /**
     * Set by setFileChooser; onActivityResult hands it only results for request code 6333.
     */
    private BrowserTab.FileChooserChromeClient fileChooser;
    /**
     * Static, so it is shared by every instance: onResume sets it true and onPause false, and
     * clearBrowserData reads it to decide whether to finish the activity.
     */
    private static boolean resumed = false;
    /**
     * Starts true and is overwritten only when applyBrowserConfig gets a non-null policy; onResume
     * and syncFinished push it to the window through WebUtils.setSecureFlag.
     */
    private static boolean screenshotsAllowed = true;

    /**
     * Static cache of site policies. It is null until first read or after clearBrowserData; a null
     * value makes getUrlRestrictions and getSitePolicies rebuild it from the domain table, keyed
     * by WebUtils.getOrigin.
     */
    private static Map<String, UrlPolicy> urlRestrictions;

    private static List<Bookmark> bookmarkConfigs;

    /**
     * Self reference set in onCreate; lambdas, dialogs and new BrowserTabs use it, so it must be
     * set before any tab is opened.
     */
    private SecureBrowserActivity activity;
    
    public static void setResumed(boolean isResumed) {
        resumed = isResumed;
    }

    /**
     * Reconciles corporate bookmarks with the policy list while keeping each stored bitmap by URL.
     * For example, the database holds A (id 3, with a bitmap) and B (id 5), and the policy lists A
     * and C. A is deleted and reinserted under the policy name with its old bitmap. C is inserted
     * without a bitmap. B is left in the map and deleted. A null or empty policy list changes
     * nothing.
     */
    public static void applyBookmarkConfig(BrowserPolicy bp, Context ctx) {
        bookmarkConfigs = bp.getBookmarks();
        BrowserDatabase db = BrowserDatabase.getInstance(ctx);

        if ((bookmarkConfigs != null) && (bookmarkConfigs.size() > 0)) {
            // get existing corp bookmarks with their ids and bitmaps
            Map<String, Object[]> currentBitmaps = loadBookmarkBitmaps(db);

            // add new bookmarks and set new config
            for (Bookmark bookmark : bookmarkConfigs) {
                String url = bookmark.getUrl();

                // A match is taken out of the map, so the cleanup loop below deletes only URLs
                // that the policy no longer lists.
                if (currentBitmaps.containsKey(url)) {
                    Object[] idAndBitmap = currentBitmaps.get(url);
                    if (idAndBitmap != null) {
                        int oldBookmarkId = (Integer) idAndBitmap[0];
                        byte[] bitmap = (byte[]) idAndBitmap[1];
                        db.deleteBookmark(oldBookmarkId);
                        db.insertBookmark(bookmark.getName(), url, bitmap, true);
                    }
                    currentBitmaps.remove(url);
                } else {
                    db.insertBookmark(bookmark.getName(), url, null, true);
                }
            }

            // delete all bookmarks remaining in currentBitmaps
            for (Object[] data : currentBitmaps.values()) {
                db.deleteBookmark((Integer) data[0]);
            }
        }
    }

    /**
     * Adds one client-cert row per JSON object in the array and skips entries that are not
     * objects; no existing rows are removed here. The password is optional (optString yields an
     * empty string), but a missing uuid, name or content throws JSONException mid-loop, and rows
     * inserted before that stay. Returns true once at least one row was inserted.
     */
    public static boolean applyClientCertConfig(Context ctx, @Nullable JSONArray clientCertConfig) throws JSONException {
        boolean retVal = false;

        if (clientCertConfig != null) {
            DalvavioTrace.debug("ClientCert", "clientcert config received");

            // set new config
            for (int i = 0; i < clientCertConfig.length(); i++) {
                JSONObject cc = clientCertConfig.optJSONObject(i);
                if (cc != null) {
                    String uuid = cc.getString("uuid");
                    String name = cc.getString("name");
                    String password = cc.optString("password");
                    String content = cc.getString("content");
                    BrowserDatabase.getInstance(ctx).insertClientCert(uuid, name, content, password);
                    retVal = true;
                }
            }
        }

        return retVal;
    }

    /**
     * The static cache is replaced by the policy map whether or not it is empty. The domain table
     * is wiped and refilled only when the map has entries, so an empty map leaves the old rows in
     * the database.
     */
    private static void applyUrlRestrictionConfig(BrowserPolicy bp, Context ctx) {
        urlRestrictions = bp.getDomainPolicies();
        BrowserDatabase db = BrowserDatabase.getInstance(ctx);

        if ((urlRestrictions != null) && (urlRestrictions.size() > 0)) {
            db.deleteDomains();

            for (UrlPolicy up : urlRestrictions.values()) {
                db.insertDomain(up.getUrl(), up.isOpenWithRestricted(), up.isCopyPasteRestricted(), up.isSavePasswordRestricted());
            }
        }
    }

    /**
     * Any non-null array wipes the stored root certs first, so an empty array clears them and
     * returns false; syncFinished then also clears the tabs' SSL preferences. As with client
     * certs, a missing uuid, name or content throws and leaves the certs inserted before it.
     */
    public static boolean applyRootCertConfig(Context ctx, @Nullable JSONArray rootCertConfig) throws JSONException {
        boolean retVal = false;

        if (rootCertConfig != null) {
            DalvavioTrace.debug("RootCert", "rootcert config received");

            // delete old cert content
            BrowserDatabase.getInstance(ctx).deleteRootCerts();
            // add certs from config
            for (int i = 0; i < rootCertConfig.length(); i++) {
                JSONObject rc = rootCertConfig.optJSONObject(i);
                if (rc != null) {
                    String uuid = rc.getString("uuid");
                    String name = rc.getString("name");
                    String content = rc.getString("content");
                    BrowserDatabase.getInstance(ctx).insertRootCert(uuid, name, content);
                    retVal = true;
                }
            }
        }

        return retVal;
    }

    /**
     * A policy with at least one domain policy enables browsing. It stores the domains, replaces
     * or removes the corporate bookmarks, and then prunes bookmarks. A missing policy, or one
     * without domain policies, wipes the whole browser database through clearBrowserData. The
     * screenshot flag changes only when a policy is present.
     */
    public static void applyBrowserConfig(Context ctx, @Nullable JSONObject browserPolicy) {
        if (browserPolicy != null) {
            DalvavioTrace.debug(TAG, "SSB CONF received");
            BrowserPolicy policy = new BrowserPolicy(browserPolicy);
            screenshotsAllowed = policy.isScreenshotsAllowed();

            if (policy.getDomainPolicies().size() > 0) {
                // browsing allowed -> save config and apply corp data (domains, bookmarks)
                applyUrlRestrictionConfig(policy, ctx);

                if (policy.getBookmarks().size() > 0) {
                    applyBookmarkConfig(policy, ctx);
                } else {
                    BrowserDatabase.getInstance(ctx).deleteCorpBookmarks();
                }

                DalvavioTrace.debug(TAG, "private bookmarks will be cleaned now");
                BrowserDatabase.getInstance(ctx).pruneBookmarks();
            } else {
                // browsing not allowed -> clear all
                clearBrowserData(ctx);
            }
        } else {
            // no browser config -> clear all
            clearBrowserData(ctx);
        }
    }

    /**
     * Calls enroll once for each array index, passing whatever optJSONObject returns. It returns
     * true as soon as the array has one element, whatever enroll did with it.
     */
    public static boolean applyScepConfig(Context ctx, @Nullable JSONArray scepConfig) throws JSONException {
        boolean retVal = false;
        ScepHandler scepHandler = new ScepHandler(ctx);

        if (scepConfig != null) {
            DalvavioTrace.debug("ScepConfig", "scep config received");

            // add scep from config
            for (int i = 0; i < scepConfig.length(); i++) {
                scepHandler.enroll(scepConfig.optJSONObject(i));
                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * Order matters. The old tab is un-flagged and paused, and the new one is flagged top before
     * onPageFinished, because onPageFinished updates the action bar only for a top tab. Title and
     * progress are then taken from the tab (blank and 0 without a WebView) before its WebView
     * replaces the previous one in contentFrame and gets focus.
     */
    private synchronized void showTab(BrowserTab tab) {
        if (tab == null) {
            return;
        }

        contentFrame.removeAllViews();


        if (currentTab != null) {
            currentTab.setTopTab(false);
            currentTab.pause();
        }

        currentTab = tab;
        currentTab.setTopTab(true);

        if (currentTab.getWebView() != null) {
            onPageFinished(currentTab.getTitle(), currentTab);
            onProgressChanged(currentTab.getProgress());

        } else {
            onPageFinished("", currentTab);
            onProgressChanged(0);
        }

        contentFrame.addView(currentTab.getWebView(), MATCH_PARENT_PARAMS);
        contentFrame.setBackgroundColor(Color.TRANSPARENT);

        currentTab.focusWebView();
        currentTab.resume();
    }

    /**
     * Invalidating the menu makes onCreateOptionsMenu run again, and that method reads the tab
     * count for the badge straight from tabs.
     */
    private void refreshOptionsMenu(final int tabCount) {
        invalidateOptionsMenu();
    }

    private static void clearUrlRestrictions() {
        urlRestrictions = null;
    }

    /**
     * Closes the database before deleting its file and drops the static cache, so the next policy
     * lookup reads the fresh, empty tables. The toast and finish happen only when the context is
     * this activity and it is currently resumed, as in a sync that removes the browser policy
     * while the page is on screen.
     */
    public static void clearBrowserData(Context ctx) {
        BrowserDatabase.getInstance(ctx).closeDb();
        ctx.deleteDatabase("securebrowser.db");
        clearUrlRestrictions();

        if (ctx instanceof SecureBrowserActivity && isBrowserResumed()) {
            Toast.makeText(ctx, SecureBrowserStringIds.no_configuration, Toast.LENGTH_LONG).show();
            ((SecureBrowserActivity) ctx).finish();
        }
    }

    /**
     * Returns the builder unshown. OK deletes the bookmark by id and, when an adapter is given,
     * notifies it; callers may pass a null adapter.
     */
    public static AlertDialog.Builder createDeleteBookmarkDialog(Context ctx, String title, String url, final int bookmarkId, final CursorTreeAdapter adapter) {
        return new AlertDialog.Builder(ctx)
                .setTitle(SecureBrowserStringIds.delete_bookmark_header)
                .setMessage(ctx.getString(SecureBrowserStringIds.delete_bookmark) + title + '\n' + url)
                .setPositiveButton(SecureBrowserStringIds.button_ok,
                        (dialog, which) -> {
                            BrowserDatabase.getInstance(ctx).deleteBookmark(bookmarkId);

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            dialog.dismiss();
                        })
                .setNegativeButton(SecureBrowserStringIds.button_cancel,
                        (dialog, which) -> dialog.dismiss());
    }


    /**
     * Loads lazily: the first call after start or after clearBrowserData reads the domain table;
     * later calls return the cached map, or whatever applyUrlRestrictionConfig last stored.
     */
    public static Map<String, UrlPolicy> getUrlRestrictions(Context ctx) {
        if (urlRestrictions == null) {
            loadUrlRestrictions(ctx);
        }

        return urlRestrictions;
    }

    /**
     * Rebuilds the cache from the domain table. Each flag column counts as restricted only when it
     * equals 1, and each entry is keyed by the origin of its URL, so two rows with the same origin
     * leave only the later one in the map.
     */
    private static void loadUrlRestrictions(Context ctx) {
        urlRestrictions = new HashMap<>();

        Cursor cursor = BrowserDatabase.getInstance(ctx).queryDomains();

        while (cursor.moveToNext()) {
            String url = cursor.getString(cursor.getColumnIndex("url"));
            boolean restrictOpenWith = cursor.getInt(cursor.getColumnIndex("restrict_open_with")) == 1;
            boolean restrictCopyPaste = cursor.getInt(cursor.getColumnIndex("restrict_copy_paste")) == 1;
            boolean restrictSavePwd = cursor.getInt(cursor.getColumnIndex("restrict_save_pwd")) == 1;
            UrlPolicy up = new UrlPolicy(url, restrictOpenWith, restrictCopyPaste, restrictSavePwd);
            urlRestrictions.put(WebUtils.getOrigin(url), up);
        }

        cursor.close();
    }



    /**
     * Builds a new popup on every menu_popup selection. The bookmark adapter owns a cursor that
     * the dismiss listener closes. The star, reload/stop and back/forward states are read once
     * here, so they show the state at the moment the popup opened.
     */
    private PopupWindow createPopupMenu() {
        final PopupWindow window = new PopupWindow(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        ViewGroup root = findViewById(android.R.id.content);

        View layout = inflater.inflate(LayoutRes.popup_menu, root, false);

        window.setFocusable(true);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(layout);

        ExpandableListView expList = layout.findViewById(ViewIds.exp_list);

        Cursor cursor = BrowserDatabase.getInstance(SecureBrowserActivity.this).queryCorpFlags();

        final BookmarkAdapter ad = new BookmarkAdapter(cursor, this);
        expList.setAdapter(ad);
        // Clicking a bookmark loads its URL into the current tab rather than opening a new one.
        expList.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, id) -> {
            Cursor c = ad.getChild(groupPosition, childPosition);
            String urlString = c.getString(c.getColumnIndex("url"));
            if (currentTab != null) {
                currentTab.loadUrl(urlString);
            }

            window.dismiss();
            return true;
        });

        // get menu buttons
        ImageButton bAddBookmark = layout.findViewById(ViewIds.b_securebrowser_add_bookmark);
        ImageButton bBack = layout.findViewById(ViewIds.b_securebrowser_back);
        ImageButton bForward = layout.findViewById(ViewIds.b_securebrowser_forward);
        ImageButton bReloadStop = layout.findViewById(ViewIds.b_securebrowser_refresh);
        ImageButton bHistory = layout.findViewById(ViewIds.b_securebrowser_history);
        ImageButton bCreds = layout.findViewById(ViewIds.b_securebrowser_creds);
        ImageButton bDownloads = layout.findViewById(ViewIds.b_securebrowser_download);

        // In both branches the activity finishes. An external launch opens the main activity with
        // the downloads extra (single-top, so an existing instance on top is reused); an internal
        // one only returns result code 1776 to the caller.
        bDownloads.setOnClickListener(v -> {
            DalvavioTrace.debug("SecureBrowserActivity", "downloads clicked");

            if (!notExternalCall) {
                Intent i = new Intent().setClassName("com.dalvavio.smenc", "com.dalvavio.smenc.ui.MainActivity");
                i.putExtra("com.dalvavio.ssb.show_downloads", true);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(i);
            } else {
                // internal call: return result to caller
                setResult(1776);
                window.dismiss();
            }

            finish();
        });

        // The cursor handed to BookmarkAdapter lives until the popup closes, which covers both
        // explicit dismiss calls and onPause.
        window.setOnDismissListener(() -> {
            DalvavioTrace.debug("SecureBrowserActivity", "popupWindow.onDismiss");
            ad.getCursor().close();
        });

        final BrowserDatabase db = BrowserDatabase.getInstance(activity);

        bCreds.setOnClickListener(v -> {
            CredentialsDialog.newInstance()
                    .show(getSupportFragmentManager(), "CredentialsDialog");
        });

        //set add/remove bookmarks image button and function
        if (currentTab != null && currentTab.getUrl() != null) {
            final String url = currentTab.getUrl();

            // Captured once, so a bookmark added or deleted from this popup shows up only in the
            // next popup.
            final boolean isBookmark = db.hasBookmark(url);

            if (isBookmark) {
                bAddBookmark.setImageResource(DrawableRes.ic_star_blue_24dp);
            } else {
                bAddBookmark.setImageResource(DrawableRes.ic_star_grey_24dp);
            }

            bAddBookmark.setOnClickListener(view -> {
                if (isBookmark) {
                    // Only the first row matching the URL is offered for deletion; with no row a
                    // snackbar reports the error, and the cursor is closed either way.
                    Cursor bookmarkCursor = db.queryBookmarkByUrl(url);

                    if (bookmarkCursor.moveToFirst()) {
                        int id = bookmarkCursor.getInt(bookmarkCursor.getColumnIndex("_id"));
                        String name = bookmarkCursor.getString(bookmarkCursor.getColumnIndex("title"));
                        String urlString = bookmarkCursor.getString(bookmarkCursor.getColumnIndex("url"));

                        createDeleteBookmarkDialog(activity, name, urlString, id, null).show();
                    } else {
                        showSnackbar(Snackbar.LENGTH_LONG, SecureBrowserStringIds.something_went_wrong);
                    }

                    if (bookmarkCursor != null) {
                        bookmarkCursor.close();
                    }

                    window.dismiss();
                } else {
                    // The add dialog is prefilled with the tab's current title and URL;
                    // AddBookmarkListener gets the database and both fields to save what the user
                    // confirms.
                    View alertLayout = getLayoutInflater().inflate(LayoutRes.dialog_add_bookmark, null);
                    final EditText bookmarkTitle = alertLayout.findViewById(ViewIds.et_bookmark_title);
                    final TextView bookmarkUrl = alertLayout.findViewById(ViewIds.tv_bookmark_url);

                    bookmarkTitle.setText(currentTab.getTitle());
                    bookmarkUrl.setText(url);

                    new AlertDialog.Builder(activity)
                            .setTitle(SecureBrowserStringIds.add_bookmark_title)
                            .setView(alertLayout)
                            .setPositiveButton(SecureBrowserStringIds.button_ok,
                                    new AddBookmarkListener(this, db, bookmarkTitle, bookmarkUrl))
                            .setNegativeButton(SecureBrowserStringIds.button_cancel,
                                    new DismissClickListener(this))
                            .show();

                    window.dismiss();
                }
            }); //end bAddBookmark.onClick()
        }

        // set onClick listeners to toolbar buttons
        // set reload/stop button
        if (progressBar.getProgress() < 100) { //--> stop
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // use new API
                bReloadStop.setImageDrawable(getResources().getDrawable(DrawableRes.ic_close_white_24dp, null));
            } else {
                bReloadStop.setImageDrawable(getResources().getDrawable(DrawableRes.ic_close_white_24dp));
            }
            bReloadStop.setContentDescription(getString(R.string.bare_stop)); // the word of the image set here (the layout's is Refresh)

            bReloadStop.setOnClickListener(v -> {
                if (currentTab != null) {
                    currentTab.stopLoading();
                }

                window.dismiss();
            });
        } else {
            bReloadStop.setOnClickListener(v -> {
                if (currentTab != null) {
                    currentTab.reload();
                }

                window.dismiss();
            });
        }

        // set back button
        bBack.setOnClickListener(v -> {
            if (currentTab != null) {
                if (currentTab.canGoBack()) {
                    navigateBack();
                    window.dismiss();
                }
            }
        });

        // set forward button
        bForward.setOnClickListener(v -> {
            if (currentTab != null) {
                if (currentTab.canGoForward()) {
                    navigateForward();
                    window.dismiss();
                }
            }
        });

        // disable or enable buttons
        if (currentTab != null) {
            if (currentTab.canGoForward()) {
                bForward.setEnabled(true);
            } else {
                bForward.setEnabled(false);
            }

            if (currentTab.canGoBack()) {
                bBack.setEnabled(true);
            } else {
                bBack.setEnabled(false);
            }
        }

        // set show history button
        bHistory.setOnClickListener(v -> {
            window.dismiss();
            // The dialog reports a chosen entry with result code 78 and the key HistoryItemUrl;
            // the URL loads in the current tab, if one is still there.
            HistoryDialog.newInstance(new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == 78) {
                        String url = resultData.getString("HistoryItemUrl");
                        if (url != null && currentTab != null) {
                            currentTab.loadUrl(url);
                        }
                    }
                }
            }).show(activity.getSupportFragmentManager(), "HistoryDialog");

            window.dismiss();
        });

        return window;
    }

    /**
     * Maps each corporate bookmark URL to an Object[] of {Integer id, byte[] bitmap}, the layout
     * applyBookmarkConfig casts back. A URL that appears twice keeps only the later row.
     */
    private static Map<String, Object[]> loadBookmarkBitmaps(BrowserDatabase db) {
        Cursor bookmarks = db.queryCorpBookmarks();
        Map<String, Object[]> bitmaps = new HashMap<>();

        while (bookmarks.moveToNext()) {
            int id = bookmarks.getInt(bookmarks.getColumnIndex("_id"));
            String url = bookmarks.getString(bookmarks.getColumnIndex("url"));
            byte[] blob = bookmarks.getBlob(bookmarks.getColumnIndex("bitmap"));

            bitmaps.put(url, new Object[]{id, blob});
        }

        // cleanup
        bookmarks.close();
        return bitmaps;
    }

    /**
     * Builds a snapshot for TabSelectionDialog. Each BrowserTab is a separate instance in the
     * list, so indexOf gives its own position, which is the position the dialog returns.
     */
    private ArrayList<Tab> createTabList() {
        ArrayList<Tab> tabList = new ArrayList<>();

        for (BrowserTab tab : tabs) {
            tabList.add(new Tab(tab.getUrl(), tab.getTitle(), tab.getFavicon(),
                    tab.getThumbnail(), tabs.indexOf(tab)));
        }

        return tabList;
    }

    /**
     * Shows the title of the previous history entry before going back. For example, at index 2 the
     * title of entry 1 is shown. Both callers check that the tab can go back, so index minus one
     * is a valid entry.
     */
    private void navigateBack() {
        if (currentTab != null) {
            WebBackForwardList backForwardList = currentTab.getWebView().copyBackForwardList();
            onPageFinished(backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() - 1).getTitle(), currentTab);
            currentTab.goBack();
        }
    }

    /**
     * Mirror of navigateBack: it uses the entry at current index plus one, and the popup calls it
     * only when canGoForward is true.
     */
    private void navigateForward() {
        if (currentTab != null) {
            WebBackForwardList backForwardList = currentTab.getWebView().copyBackForwardList();
            onPageFinished(backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() + 1).getTitle(), currentTab);
            currentTab.goForward();
        }
    }

    public static boolean isBrowserResumed() {
        return resumed;
    }

    /**
     * With no saved tabs and no URL, the bookmark picker opens and picks the first tab. Otherwise
     * saved tabs reopen in saved order, and only those flagged top are shown. A given URL then
     * opens as an extra top tab. For example, two saved tabs plus a URL give three tabs, and the
     * URL tab is current because it was shown last.
     */
    private void openInitialTabs(final String url) {
        // open tabs
        Cursor cursor = BrowserDatabase.getInstance(this).queryTabs();

        if (cursor.getCount() < 1 && url == null) { 
            // open first tab with corp bookmarks
            openTab(null, true);

            // cleanup
            cursor.close();
        } else { 
            // restore saved state
            while (cursor.moveToNext()) {
                String tabUrl = cursor.getString(cursor.getColumnIndex("url"));
                boolean isTop = (cursor.getInt(cursor.getColumnIndex("top")) == 1);

                openTab(tabUrl, isTop);
            }

            // cleanup
            cursor.close();
            
            if (url != null) { 
                // open new (additional) tab with given url
                openTab(url, true);
            }
        }
    }

    /**
     * Replaces the whole tab table with the current list, in order, with the top flag and a PNG
     * thumbnail when one exists. The database is closed afterwards. It runs in both onPause and
     * onDestroy.
     */
    private void saveTabs() {
        BrowserDatabase.getInstance(this).deleteTabs();

        for (BrowserTab tab : tabs) {
            Bitmap bitmap = tab.getThumbnail();

            if (bitmap != null) {
                byte[] blob = WebUtils.bitmapToPng(bitmap);
                BrowserDatabase.getInstance(this).insertTab(tab.getUrl(), tab.isTopTab(), blob);
            } else {
                BrowserDatabase.getInstance(this).insertTab(tab.getUrl(), tab.isTopTab(), null);
            }
        }
        BrowserDatabase.getInstance(this).closeDb();
    }

    /**
     * Closes the tabs at the given positions, or every tab when all is set. Closing the last tab
     * finishes the activity.
     */
    public synchronized void closeTabs(int[] positions, boolean all) {
        if (all) {
            for (int i = tabs.size() - 1; i >= 0; i--) {
                closeTab(i);
            }
        } else if (positions != null) {
            int[] sorted = positions.clone();
            java.util.Arrays.sort(sorted);
            for (int i = sorted.length - 1; i >= 0; i--) {
                closeTab(sorted[i]);
            }
        }
    }

    /**
     * Confirmation for deleting a personal bookmark. On OK the bookmark is deleted and the
     * bookmark list reloaded.
     */
    public static AlertDialog.Builder handleExistenceResult(final Context ctx, final String title, final String url,
                                                            final int id, final CursorTreeAdapter adapter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(SecureBrowserStringIds.delete_bookmark_header);
        builder.setMessage(ctx.getString(SecureBrowserStringIds.delete_bookmark) + title + '\n' + url); // as the star's question has it
        builder.setPositiveButton(SecureBrowserStringIds.button_ok, (dialog, which) -> {
            BrowserDatabase db = BrowserDatabase.getInstance(ctx);
            if (db.deleteBookmark(id)) {
                adapter.changeCursor(db.queryCorpFlags());
                Toast.makeText(ctx, SecureBrowserStringIds.bookmark_removed, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton(SecureBrowserStringIds.button_cancel, null);
        return builder;
    }

    /**
     * Position -1 comes from indexOf finding nothing and is ignored. Take tabs [A, B, C] with B
     * current. Closing 0 only removes A. Closing 1 shows C first and then removes B. With C
     * current, closing 2 shows B. Closing the only tab clears currentTab and finishes. showTab
     * runs before the removal so that it pauses the closing tab, which is destroyed last.
     */
    private synchronized void closeTab(int i) {
        if (i == -1) {
            return; // tab not found
        }
        BrowserTab closingTab = tabs.get(i);
        int currentIdx = tabs.indexOf(currentTab);
        
        if (closingTab == null) {
            return;
        }

        if (currentIdx > i) { // current after removed
            tabs.remove(i);
            refreshOptionsMenu(tabs.size());
            
            closingTab.destroy();
        } else if (tabs.size() > i + 1) { // removed is not last
            if (currentIdx == i) {
                showTab(tabs.get(i + 1));
                tabs.remove(i);
                refreshOptionsMenu(tabs.size());
            } else {
                tabs.remove(i);
                refreshOptionsMenu(tabs.size());
            }
            
            closingTab.destroy();
        } else if (tabs.size() > 1) { // removed is last in list (size > 1)
            if (currentIdx == i) {
                showTab(tabs.get(i - 1));
                tabs.remove(i);
                refreshOptionsMenu(tabs.size());
            } else {
                tabs.remove(i);
                refreshOptionsMenu(tabs.size());
            }
            
            closingTab.destroy();
        } else { // list size is 1 (last removed)
            tabs.remove(0);
            refreshOptionsMenu(tabs.size());
            
            closingTab.destroy();
            currentTab = null;
            finish();
        }

        // Refreshes the action bar title, because the surviving current tab may differ from the
        // one shown before.
        if (currentTab != null) {
            onPageFinished(currentTab.getTitle(), currentTab);
        }
    }

    @Override
    public void onScrolled(float vertical) {
        if (getSupportActionBar() == null) {
            return;
        }
        float value = Math.abs(vertical);

        if (vertical > 0 && Math.abs(value) > 25f) {
            getSupportActionBar().hide();
        } else if (vertical < 0 && value > 25f) {
            getSupportActionBar().show();
        }
    }

    @Override
    public void addBookmark(String url, String title, Bitmap bitmap) {
        // current time in seconds
        long time = Calendar.getInstance().getTimeInMillis() / 1000;

        // add history entry
        if (bitmap != null) {
            byte[] bitmapData = WebUtils.bitmapToPng(bitmap);
            BrowserDatabase.getInstance(this).addHistoryEntry(url, title, time, bitmapData);
        } else {
            BrowserDatabase.getInstance(this).addHistoryEntry(url, title, time, null);
        }
    }

    @Override
    public void setFileChooser(BrowserTab.FileChooserChromeClient f) {
        fileChooser = f;
    }

    /**
     * A null URL opens the bookmark picker and returns null right away; the tab is created later
     * through a recursive call when the picker returns code 654 with a URL. Code 655 finishes the
     * activity only if no tab is open. A non-null URL appends a tab that is shown only when
     * isNewTopTab is true.
     */
    public synchronized BrowserTab openTab(@Nullable String url, boolean isNewTopTab) {
        if (url == null) { //show mini-browser
            final boolean activate = isNewTopTab;
            BookmarkListDialog.newInstance(new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    if (resultCode == 654) {
                        String url = resultData.getString("url");
                        openTab(url, activate);
                    } else if (resultCode == 655) {
                        if (tabs.size() == 0) {
                            // finish activity
                            activity.finish();
                        }
                    }
                }
            }).show(getSupportFragmentManager(), "BookmarkDialog");
        } else {
            BrowserTab newTab = new BrowserTab(activity, url);
            tabs.add(newTab);
            refreshOptionsMenu(tabs.size());

            if (isNewTopTab) {
                showTab(newTab);
            }

            return newTab;
        }

        return null;
    }

    @Override
    public void onPageFinished(String title, BrowserTab tab) {
        // Only the visible top tab updates the action bar. The top tab is the one showTab made
        // current, so setTitle on currentTab applies to the same tab. Local asset pages get an
        // empty subtitle, so no file URL is shown.
        if (getSupportActionBar() != null && tab.isVisible() && tab.isTopTab()) {
            if (title == null || title.isEmpty()) {
                getSupportActionBar().setTitle(SecureBrowserStringIds.untitled);
                getSupportActionBar().setSubtitle(null);

                // The stored title is what showTab, closeTab and createTabList read back, so an
                // empty page title is replaced there by the localized untitled text.
                currentTab.setTitle(getString(SecureBrowserStringIds.untitled));
            } else {
                getSupportActionBar().setTitle(title);

                if (tab.getUrl() != null && tab.getUrl().startsWith("file:///android_asset/")) {
                    getSupportActionBar().setSubtitle("");
                } else {
                    getSupportActionBar().setSubtitle(tab.getUrl());
                }

                currentTab.setTitle(title);
            }
        }
    }

    @Override
    public void onLoadingChanged() {

    }

    /**
     * Returns the most recently built popup, or null before the menu was first opened; it may
     * already be dismissed.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public void onScrollChanged() {

    }

    public void showSnackbar(int duration, int msg) {
        Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), msg, duration).show();
    }

    /**
     * Only request code 6333 goes to the file chooser, and only when one was set; every result
     * still reaches super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == 6333) {
            if (fileChooser != null) {
                fileChooser.handleActivityResult(requestCode, resultCode, intent);
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // Back history in the WebView is used first. A page with no back history closes its tab,
        // which finishes the activity when it was the last one. Only with no tab or WebView does
        // the external-call flag choose between the default back behaviour and finish.
        if (currentTab != null && currentTab.getWebView() != null &&
                currentTab.getWebView().canGoBack()) {
            navigateBack();
        } else if (currentTab != null && currentTab.getWebView() != null &&
                !currentTab.getWebView().canGoBack()) {
        	// if last tab, return to previous activity
            closeTab(tabs.indexOf(currentTab));
        } else  if (notExternalCall) {
            super.onBackPressed();
        } else {
            finish();
        }       
    }

    /**
     * ------------------------- activity life cycle callbacks ---------------------------------
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the browse action defined here turns the intent data into a start URL; the
        // external-call extra is read for any intent.
        super.onCreate(savedInstanceState);

        // extract url from incoming intent
        Intent intent = getIntent();
        String url = null;

        if (null != intent) {
            if ("com.dalvavio.smenc.browse".equals(getIntent().getAction())) {
                Uri u = getIntent().getData();
                if (u != null) {
                    url = u.toString();
                }
            }
            notExternalCall = !getIntent().getBooleanExtra("com.dalvavio.smenc.external.call", false);
        }

        setContentView(LayoutRes.activity_securebrowser_host);

        // Each browser shown gets the syncs until it is destroyed.
        PolicyManager.addSyncFinishedListener(this, this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(SecureBrowserStringIds.securebrowser);
        }

        contentFrame = findViewById(ViewIds.content_frame);
        progressBar = findViewById(ViewIds.securebrowser_pb);

        // The tab list is an instance field but is cleared before tabs are restored from the
        // database.
        tabs.clear();
        
        // Must come before openInitialTabs, because openTab builds each BrowserTab with this
        // field.
        activity = this;

        // open initial tabs (top tab set by given url, no top tab from bookmark mini browser)
        openInitialTabs(url);
    }

    /**
     * The tab menu icon must be a LayerDrawable, since it is cast, and its badge shows the current
     * number of tabs.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.menu_securebrowser, menu);

        MenuItem mi = menu.findItem(ViewIds.b_securebrowser_tabs);
        LayerDrawable icon = (LayerDrawable) mi.getIcon();

        if (tabs != null) {
            WebUtils.setBadgeCount(this, icon, tabs.size());
        } else {
            WebUtils.setBadgeCount(this, icon, 0);
        }

        return true;
    }

    /**
     * Saves the tabs again, as onPause already did, and unregisters the sync listener added in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        saveTabs();
        PolicyManager.removeSyncFinishedListener(this, this);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) { // Respond to the action bar's Up/Home button
            finish();
            return true;
        } else if (item.getItemId() == ViewIds.menu_popup) {
            popupWindow = createPopupMenu();
            popupWindow.showAsDropDown(findViewById(ViewIds.menu_popup));

            return true;
        } else if (item.getItemId() == ViewIds.b_securebrowser_tabs) {
            // show list of open tabs
            TabSelectionDialog d = TabSelectionDialog.newInstance(createTabList(),
                    (tabs.indexOf(currentTab)), new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, final Bundle resultData) {
                    		if (resultCode == 86) {
                                Log.d(TAG, "Item clicked");

                                // show clicked tab
                                int itemPosition = resultData.getInt("ItemPosition");

                                BrowserTab tab;

                                if (tabs.isEmpty()) {
                                    DalvavioTrace.debug(TAG, "TabSelectionDialog.onReceiveResult: Item click but list was empty");

                                    return;
                                } else if (itemPosition < tabs.size()) {
                                    tab = tabs.get(itemPosition);
                                } else { // position out of range: use last tab
                                    tab = tabs.get(tabs.size() - 1);
                                }
                                
                                showTab(tab);
                                
                                // The thumbnail is taken 1000 ms after showing the tab, so the
                                // WebView has time to draw the page before it is captured.
                                tab.getWebView().postDelayed(() -> {
                                    // refresh preview image after delay
                                    tab.setThumbnail(tab.captureThumbnail()); 
                                    
                                }, 1000);

                            } else if (resultCode == 87) {
                                Log.d(TAG, "Item removed");

                                // remove given list item
                                int itemPosition = resultData.getInt("ItemPosition");
                                closeTab(itemPosition);
                            }

                    		// Runs for both result codes, so the action bar matches the tab that
                    		// is current after a select or close.
                    		if (currentTab != null) {
                                onPageFinished(currentTab.getTitle(), currentTab);
                            }
                    	}
                    });

            d.show(activity.getSupportFragmentManager(), "TabSelectionDialog");

            return true;
        }

        return false;
    }

    /**
     * resumed is cleared first, so a clearBrowserData that runs while paused does not finish the
     * activity. Tabs are saved, and the current tab's timers and WebView are paused. Dismissing
     * the popup also closes its bookmark cursor. A failing auth-timer reset is only logged.
     */
    @Override
    protected void onPause() {
        setResumed(false);
        saveTabs();

        if (currentTab != null) {
            currentTab.pauseTimers();
            currentTab.pause();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        try {
            PolicyManager.getPasswordHandler().resetAuthtimer();
        } catch (PolicyException e) {
            DalvavioTrace.warn(TAG, "", e);
        }

        super.onPause();
    }

    /**
     * resumed is set only after super.onResume. If the policy check throws, keyring sync is marked
     * blocked; for every error except AUTHENTICATION_FAILED, the server and FDE keys are also
     * cleared. The current tab's timers and title are restored whatever the check's outcome.
     */
    @Override
    protected void onResume() {
        // indicate that activity has been resumed
        super.onResume();
        setResumed(true);

        // set FLAG_SECURE (protect against screenshots/secure display mirroring)
        WebUtils.setSecureFlag(getWindow(), !screenshotsAllowed);

        try {
            PolicyManager.check(this, new PolicyUiImpl(this), notExternalCall);
        } catch (PolicyException pe) {
            DalvavioTrace.error("PolicyException", pe);
            SdkPreferences.setSgnKeyringSyncBlocked(getApplicationContext(), true);

            if (pe.getErrorCode() != PolicyException.ErrorCode.AUTHENTICATION_FAILED) {
                JBKeyStore.clearServerKeys(true);
                JBKeyStore.deleteFdeKeys();
            }
        }

        if (currentTab != null) {
            currentTab.resumeTimers();
            currentTab.resume();
            onPageFinished(currentTab.getTitle(), currentTab);
        }
    }

    /**
     * ------------------------- ChromeClient and WebViewChromeClient callbacks ----------------
     */

    @Override
    public void onProgressChanged(int progress) {
        // The bar is made visible for every report and hidden only at exactly 100; for example, 40
        // shows it at 40.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);

        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public synchronized void syncFinished() {
        //get browser config
        SdkRestConfig.setAppIdentifier("ssb");

        try {
            applyBrowserConfig(this, PolicyManager.getConfig());
        } catch (JSONException e) {
            DalvavioTrace.handleShouldNeverHappen("Json Exception", e);
        } finally {
            SdkRestConfig.setAppIdentifier("ssw");
        }
        WebUtils.setSecureFlag(getWindow(), !screenshotsAllowed);

        boolean clientCertsHandled = false;
        try {
            clientCertsHandled = applyClientCertConfig(this, PolicyManager.getCertificateConfig("clientCerts"));
        } catch (JSONException e) {
            DalvavioTrace.handleShouldNeverHappen("Json Exception", e);
        }

        boolean scepHandled = false;
        try {
            scepHandled = applyScepConfig(this, PolicyManager.getCertificateConfig("scep"));
        } catch (JSONException e) {
            DalvavioTrace.handleShouldNeverHappen("Json Exception", e);
        }

        boolean rootCertsHandled = false;
        try {
            rootCertsHandled = applyRootCertConfig(this, PolicyManager.getCertificateConfig("rootCerts"));
        } catch (JSONException e) {
            DalvavioTrace.handleShouldNeverHappen("Json Exception", e);
        }

        // Client-cert rows and WebView client-cert choices are cleared only when neither a
        // client-cert nor a SCEP config had entries; on API levels before Lollipop only the rows
        // are deleted.
        if (!(clientCertsHandled || scepHandled)) {
            // delete client certs as there is no cert anymore
            BrowserDatabase.getInstance(activity).deleteClientCerts();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebView.clearClientCertPreferences(null);
                DalvavioTrace.debug(TAG, "cleared ClientCertPreferences (no client cert or scep available)");
            }
        }      

        // With no root-cert entries, stored root certs are deleted and each open tab's SSL choices
        // are cleared, skipping tabs without a WebView.
        if (!rootCertsHandled) {
            // delete root certs as there is no cert anymore
            BrowserDatabase.getInstance(activity).deleteRootCerts();

            // clear ssl prefs of all open tabs
            for (BrowserTab openTab : tabs) {
                WebView view = openTab.getWebView();

                if (view != null) {
                    view.clearSslPreferences();
                    DalvavioTrace.debug(TAG, "cleared SslPreferences (no root cert available)");
                }
            }
        }
    }

    /**
     * Same lazy load as getUrlRestrictions, with this activity as the context.
     */
    @Override
    public Map<String, UrlPolicy> getSitePolicies() {
        if (urlRestrictions == null) {
            loadUrlRestrictions(this);
        }

        return urlRestrictions;
    }
}
