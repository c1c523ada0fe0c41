/*
 * Builds and drives the navigation drawer of MainActivity. The constructor wires the toolbar
 * toggle, the header, the home-list and file-list fragments, and registers itself as a listener.
 * populateMenu then fills the drawer from the home list's adapter, one item per entry with that
 * entry carried in its intent, followed by a fixed submenu of app actions. The menu is rebuilt
 * whenever the home list changes or refreshes. On selection, entry items go to
 * HomeListFragment.selectItem, while fixed items are matched by title against string resources and
 * sent to MainActivity methods. When the layout has no drawer, the constructor stops after storing
 * the activity.
 */
package com.dalvavio.smenc.ui.w;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.dalvavio.smenc.R;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.webdav.WebDavConfig;
import com.dalvavio.smenc.provider.webdav.WebDavStorageProvider;
import com.dalvavio.smenc.ui.FileListFragment;
import com.dalvavio.smenc.ui.HomeListFragment;
import com.dalvavio.smenc.ui.MainActivity;
import com.dalvavio.smenc.ui.adapter.HomeListAdapter;
import com.dalvavio.smenc.ui.homelist.info.HomeListInfo;
import com.dalvavio.smenc.ui.homelist.info.SecureBrowserInfo;
import com.dalvavio.smenc.ui.homelist.info.StorageProviderInfo;
import com.dalvavio.smenc.ui.homelist.view.DynamicListView;
import com.dalvavio.smsdkex.communication.SdkPreferences;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Controller for navigation drawer.
 *
 */
public class NavigationDrawerController implements DrawerLayout.DrawerListener, DynamicListView.OnListChangedListener, NavigationView.OnNavigationItemSelectedListener, HomeListFragment.OnListRefreshListener {

    private HomeListFragment homeListFragment;
    private FileListFragment fileListFragment;
    private MainActivity mainActivity;
    /**
     * Created only when a drawer layout exists; it stays null otherwise, which showUp checks.
     */
    private androidx.appcompat.app.ActionBarDrawerToggle navActionBarDrawerToggle;

    /**
     * setupToolbar runs before the fragments are looked up because it only needs views;
     * populateMenu has to come after homeListFragment is set, or the menu gets no home-list
     * entries.
     */
    public NavigationDrawerController(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        DrawerLayout drawerlayout = (DrawerLayout) mainActivity.findViewById(R.id.drawer_layout);

        //Tablet layout
        if (drawerlayout == null) {
            // Returning here leaves both fragments and the toggle null and registers no listeners,
            // so this controller neither builds a menu nor reacts to the drawer.
            return;
        }
        setupToolbar();

        setupHeader();
        homeListFragment = (HomeListFragment) mainActivity.getSupportFragmentManager().findFragmentById(R.id.homelist_frag);

        fileListFragment = (FileListFragment) mainActivity.getSupportFragmentManager().findFragmentById(R.id.filelist_frag);

        DynamicListView dynamicListView = homeListFragment.getDynamicListView();
        if (dynamicListView != null) {
            dynamicListView.setOnListChangedListener(this);
        }

        if (homeListFragment != null) {
            homeListFragment.addRefreshListener(this);
        }

        populateMenu();
        // Registered in addition to the toggle added in setupToolbar, so both receive drawer
        // events.
        drawerlayout.addDrawerListener(this);

        NavigationView navigationView = getNavigationView();
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        }
    }

    /**
     * Only closes the start-edge drawer, and does nothing when it is already closed or there is no
     * drawer layout.
     */
    private void closeDrawer() {
        if (getDrawerLayout() != null && getDrawerLayout().isDrawerOpen(GravityCompat.START)) {
            getDrawerLayout().closeDrawer(GravityCompat.START);
        }
    }

    /**
     * mutate gives this drawable its own state, so the color filter does not tint other drawables
     * loaded from the same resource. SRC_ATOP paints the drawer color over the icon's opaque
     * pixels and keeps its transparency. Returns null when the resource yields no drawable.
     */
    private Drawable getTintedIcon(int id) {
        Drawable d = androidx.core.content.ContextCompat.getDrawable(mainActivity, id);
        if (d != null) {
            d.mutate();
            d.setColorFilter(
                    androidx.core.content.ContextCompat.getColor(mainActivity, R.color.intercept_x_navigation_drawer_icon_text_color),
                    PorterDuff.Mode.SRC_ATOP);
        }
        return d;
    }

    /**
     * The drawer layout is found as the navigation view's direct parent rather than by id, so it
     * is null if the view is nested deeper or absent.
     */
    private DrawerLayout getDrawerLayout() {
        if (getNavigationView() != null && getNavigationView().getParent() instanceof DrawerLayout) {
            return (DrawerLayout) getNavigationView().getParent();
        } else {
            return null;
        }
    }

    private NavigationView getNavigationView() {
        if (mainActivity != null) {
            return (NavigationView) mainActivity.findViewById(R.id.nav_view);
        }
        return null;
    }

    /**
     * Only WebDAV providers with an account display name override the title; for example, an entry
     * whose account is named "Team share" shows "Team share", while every other entry keeps the
     * localized title passed in.
     */
    private String resolveItemTitle(HomeListInfo hlInfo, String title) {
        String result = title;
        if (hlInfo instanceof StorageProviderInfo) {
            StorageProviderInfo spInfo = (StorageProviderInfo) hlInfo;
            StorageProvider provider = StorageProvider.getProvider(spInfo.getProviderId());
            if (provider != null && provider instanceof WebDavStorageProvider) {
                WebDavConfig account = ((WebDavStorageProvider) provider).getAccount();
                if (account != null && account.getDisplayName() != null) {
                    result = account.getDisplayName();
                }
            }
        }
        return result;
    }

    /**
     * Set header.
     */
    private void setupHeader() {
        NavigationView navigationView = getNavigationView();
        if (navigationView != null) {

            // Removes only the first header, then inflates nav_header only when none remain, so
            // rebuilding replaces a single header instead of adding a second.
            if (navigationView.getHeaderCount() > 0) {
                navigationView.removeHeaderView(
                        navigationView.getHeaderView(0));
            }

            if (navigationView.getHeaderCount() <= 0) {
                navigationView.inflateHeaderView(R.layout.nav_header);
            }

        }
    }

    /**
     * Clears and rebuilds the whole menu on each call, so it can run repeatedly from the list
     * callbacks without duplicating items. The order is the home item (phone layout only), then
     * one item per home-list entry, then the misc submenu.
     */
    private void populateMenu() {
        if (getNavigationView() != null) {
            Menu navigationMenu = getNavigationView().getMenu();
            navigationMenu.clear();

            //Don't show home menu item on tablet layout.
            if (!mainActivity.isTabletLayout()) {
                MenuItem homeItem = navigationMenu.add(R.string.menu_home);
                homeItem.setIcon(getTintedIcon(R.drawable.ic_home));
            }
            //Need to disable Theme color for icons or colors of icons become default navigation drawer color.
            getNavigationView().setItemIconTintList(null);

            if (homeListFragment != null) {
                HomeListAdapter adapter = (HomeListAdapter) homeListFragment.getListAdapter();
                // Entries appear in the adapter's current order, the same order as the home list.
                ArrayList<HomeListInfo> list = adapter.getItems();
                for (HomeListInfo listInfo : list) {
                    MenuItem menuItem;

                    //Localize the storage providers' names (visible in home screen and navigation drawer)
                    String title = resolveItemTitle(listInfo, homeListFragment.getString(listInfo.getName()));
                    menuItem = navigationMenu.add(title);

                    if (listInfo instanceof StorageProviderInfo) {
                        StorageProviderInfo spInfo = (StorageProviderInfo) listInfo;

                        int providerId = spInfo.getProviderId();
                        // Only the icons of these providers get tinted.
                        switch (providerId) {
                            case 0:
                            case -3:
                            case 1:
                            case 12:
                            case 8:
                            case 6:
                            case 9:
                            case 10:
                                menuItem.setIcon(getTintedIcon(listInfo.getIcon()));
                                break;
                            // Any other provider id keeps its icon's own colors; the icon is set
                            // by resource id without a filter.
                            default:
                                menuItem.setIcon(listInfo.getIcon());
                                break;
                        }


                    } else if (listInfo instanceof SecureBrowserInfo) {
                        // Secure browser entries are always tinted; entries of any other type get
                        // no icon.
                        menuItem.setIcon(getTintedIcon(listInfo.getIcon()));

                    }

                    //The intent only carries the HomeListInfo for the item selection handler.
                    Intent fakeIntent = new Intent();
                    fakeIntent.putExtra("hlInfo", listInfo);
                    // Entry items are recognized in onNavigationItemSelected by having this
                    // intent; fixed items have none and are matched by title.
                    menuItem.setIntent(fakeIntent);
                }
            }

            SubMenu misc = navigationMenu.addSubMenu(R.string.label_misc);

            MenuItem encryptionkeysItem = misc.add(R.string.encryption_keys);
            encryptionkeysItem.setIcon(getTintedIcon(R.drawable.ic_key_blue_24dp));
            MenuItem recoveryKeyItem = misc.add(R.string.menu_recovery_keys);
            recoveryKeyItem.setIcon(getTintedIcon(R.drawable.ic_recovery_key_blue_24dp));
            //hide recovery key menu if not managed or the keyring is disabled
            if (!(ManagedStatus.isManaged() && SdkPreferences.isSgnKeyringEnabled(MainActivity.getAppContext()))) {
                recoveryKeyItem.setVisible(false);
            }
            MenuItem keepassItem = misc.add(R.string.menu_keepass_passwords);
            keepassItem.setIcon(getTintedIcon(R.drawable.ic_passwords_blue_24dp));

            MenuItem promoteAppItem = misc.add(R.string.promote_app_title);
            promoteAppItem.setIcon(getTintedIcon(R.drawable.ic_promote_blue_24dp));

            MenuItem managedItem = misc.add(R.string.menu_managed);
            managedItem.setIcon(getTintedIcon(R.drawable.ic_managed_blue_24dp));

            MenuItem settingsItem = misc.add(R.string.menu_settings);
            settingsItem.setIcon(getTintedIcon(R.drawable.ic_settings_blue_24dp));
            MenuItem helpItem = misc.add(R.string.menu_help);
            helpItem.setIcon(getTintedIcon(R.drawable.ic_toolbar_help));
            MenuItem aboutItem = misc.add(R.string.menu_about);
            aboutItem.setIcon(getTintedIcon(R.drawable.ic_info_blue_24dp));

            //If managed flag is set, don't allow the user to promote the app.
            if (ManagedStatus.isManagedFlagSet() || ManagedStatus.isManaged()) {
                // Exactly one of the promote item and the managed-info item is visible at any
                // time.
                promoteAppItem.setVisible(false);
                managedItem.setVisible(true);
            } else {
                promoteAppItem.setVisible(true);
                managedItem.setVisible(false);
            }

        }
    }

    private void setupToolbar() {
        Toolbar navToolbar = (Toolbar) mainActivity.findViewById(R.id.nav_toolbar);
        if (navToolbar != null) {
            mainActivity.setSupportActionBar(navToolbar);
        }
        if (getDrawerLayout() != null) {
            navActionBarDrawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(mainActivity, getDrawerLayout(), navToolbar, R.string.nav_drawer_open, R.string.nav_drawer_close);
            getDrawerLayout().addDrawerListener(navActionBarDrawerToggle);
            // without the drawer button the bar's button is the toolbar's Up arrow
            navActionBarDrawerToggle.setToolbarNavigationClickListener(v -> mainActivity.onSupportNavigateUp());
            // syncState sets the indicator to match whether the drawer is currently open.
            navActionBarDrawerToggle.syncState();
        }
    }

    /** The bar's button: Up (true, a file list) or the drawer button. */
    public void showUp(boolean up) {
        // Before the toggle exists, or when there is no drawer, calls are ignored.
        if (navActionBarDrawerToggle != null) {
            navActionBarDrawerToggle.setDrawerIndicatorEnabled(!up);
        }
    }

    /*
    ---------------------------------LISTENER-----------------------------------------------------
     */

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // The drawer closes and the file list resets before any dispatch, for entries and fixed
        // items alike.
        closeDrawer();

        //Reset filelist, if any file was opened.
        fileListFragment.resetProvider();

        Intent selectItemIntent = menuItem.getIntent();
        if (selectItemIntent != null) {
            // An intent without a HomeListInfo extra leads to no action, though the item still
            // counts as handled.
            Serializable sInfo = selectItemIntent.getSerializableExtra("hlInfo");
            if (sInfo != null && sInfo instanceof HomeListInfo) {
                HomeListInfo hlInfo = (HomeListInfo) sInfo;

                homeListFragment.selectItem(mainActivity, hlInfo);
            }

        } else {
            // Fixed items are told apart only by their title text, so if two of these string
            // resources had equal text, both items would go to the first matching branch.
            if (menuItem.getTitle().equals(mainActivity.getString(R.string.menu_home))) {
                mainActivity.handleHomeUp(fileListFragment);
            } else if (menuItem.getTitle().equals(mainActivity.getString(R.string.menu_about))) {
                mainActivity.showAboutScreen(mainActivity);
            } else if (menuItem.getTitle().equals(mainActivity.getString(R.string.menu_settings))) {
                mainActivity.openSettings();
            } else if (menuItem.getTitle().equals(mainActivity.getString(R.string.menu_help))) {
                mainActivity.openHelp();
            } else if (menuItem.getTitle().equals(mainActivity.getString(R.string.menu_keepass_passwords))) {
                mainActivity.openKeepassPasswords();
            } else if (menuItem.getTitle().equals(mainActivity.getString(R.string.encryption_keys))) {
                mainActivity.showKeys();
            } else if (menuItem.getTitle().equals(mainActivity.getString(R.string.menu_recovery_keys))) {
                mainActivity.openRecoveryKeys();
            } else if (menuItem.getTitle().equals(mainActivity.getString(R.string.promote_app_title))) {
                mainActivity.promoteApp();
            } else if (menuItem.getTitle().equals(mainActivity.getString(R.string.menu_managed))) {
                mainActivity.showManagedInfo();
            }
        }
        // Returning true marks the item as handled for NavigationView.
        return true;
    }


    @Override
    public void onListChanged(ArrayList<HomeListInfo> arrayList) {
        // Any reorder or other change in the home list rebuilds the whole menu.
        populateMenu();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        mainActivity.collapseSearch();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Returns whether a drawer was open and got closed, so the caller knows whether this call
     * changed anything.
     */
    public boolean closeDrawerIfOpen() {
        if (getDrawerLayout() != null && getDrawerLayout().isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onListRefreshed() {
        // A refresh rebuilds the menu the same way a list change does.
        populateMenu();
    }
}
