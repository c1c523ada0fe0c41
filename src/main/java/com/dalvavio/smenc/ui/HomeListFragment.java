/*
 * Shows the home list: enabled storage providers plus a secure browser entry when managed status
 * enables it. The list follows a user-chosen order stored in preferences as hash codes joined by
 * semicolons. refreshList rebuilds the add-provider menu and the list items through buildList and
 * finishList, then notifies refresh listeners. Long presses hide or disconnect providers after a
 * confirmation dialog, and the dialog callbacks write the enabled flag and refresh again.
 * Selecting an item forwards the provider id to the host activity or starts the secure browser.
 * The selected id and the provider views' state are kept in the saved-instance bundle.
 */
package com.dalvavio.smenc.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.ListFragment;

import com.cocosw.bottomsheet.BottomSheet;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.dalvavio.smenc.R;
import app.licensing.MimeUtils;
import com.dalvavio.smenc.managed.ManagedStatus;
import com.dalvavio.smenc.managed.ManagedPrefs;
import com.dalvavio.smenc.model.SMEncApplication;
import com.dalvavio.smenc.provider.StorageProvider;
import com.dalvavio.smenc.provider.StorageProviderEnum;
import com.dalvavio.smenc.provider.corpdoc.CorpDocAccount;
import com.dalvavio.smenc.provider.corpdoc.CorpDocStorageProvider;
import com.dalvavio.smenc.provider.onedrivegraph.OneDriveGraphStorageProvider;
import com.dalvavio.smenc.securebrowser.SecureBrowserActivity;
import com.dalvavio.smenc.ui.adapter.HomeListAdapter;
import com.dalvavio.smenc.ui.homelist.info.HomeListInfo;
import com.dalvavio.smenc.ui.homelist.info.SecureBrowserInfo;
import com.dalvavio.smenc.ui.homelist.info.StorageProviderInfo;
import com.dalvavio.smenc.ui.homelist.view.DynamicListView;
import com.dalvavio.smenc.utils.AccountData;
import com.dalvavio.smenc.utils.FileImportHelper;
import com.dalvavio.smenc.utils.keepass.KeepassLauncher;
import com.dalvavio.smsec.core.resources.dialog.ConfirmDialogFragment;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Becomes the change listener of each listed provider (set in finishList) and the reorder listener
 * of the list view; the reorder callback saves the new order.
 */
public class HomeListFragment extends ListFragment implements StorageProvider.ProviderChangeListener, AdapterView.OnItemLongClickListener, DynamicListView.OnListReorderListener {

    /**
     * The host activity, captured in onAttach; selectItem and the disconnect callback call it
     * without a null check.
     */
    private OnProviderSelectedListener providerListener;
    /**
     * Created lazily by addRefreshListener, so it stays null until the first listener is added.
     */
    private List<OnListRefreshListener> listeners;
    private DynamicListView dynamicListView;
    private FloatingActionButton addProviderButton;
    private FloatingActionMenu fabMenu;
    private BottomSheet newFileMenu;
    private BottomSheetHandler bottomSheetHandler;
    /**
     * Bottom sheet of providers that can still be added, rebuilt by buildProviderMenu on every
     * refresh.
     */
    public BottomSheet providerMenu;
    /**
     * Written by selectItem, saved under the key provider, and reset to 0 when the selected
     * provider is disconnected on the tablet layout.
     */
    public int selectedProviderId = 0;
    /**
     * Number of entries added by the last buildProviderMenu; below 1 the add button is disabled.
     */
    public int menuItemCount;
    /**
     * First visible position from the previous scroll callback; comparing against it decides
     * whether the FAB hides or shows.
     */
    private int lastFirstVisibleItem;
    /**
     * Holds at most one confirm dialog: hideProvider and disconnectProvider dismiss any shown one
     * before creating their own.
     */
    private ConfirmDialogFragment dialog;

    public interface OnListRefreshListener {
        void onListRefreshed();
    }

    public interface OnProviderSelectedListener {
        void onProviderSelected(int providerId);
    }

    /**
     * Parses the semicolon-separated order, e.g. "12;-5;7" gives [12, -5, 7]. A null preference
     * gives an empty list. A piece that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private List<Integer> loadProviderOrder() {
        String order = ManagedPrefs.getHomeListOrder(MainActivity.getAppContext());
        List<Integer> providersOrder = new ArrayList<>();
        if (order != null) {
            String[] ids = order.split(";");
            for (String id : ids) {
                providersOrder.add(Integer.parseInt(id));
            }
        }
        return providersOrder;
    }

    /**
     * With confirm false, disables the provider in preferences and rebuilds the list at once. With
     * confirm true, the same steps run only when the dialog reports result code 10. OneDrive Graph
     * providers are also disconnected after hiding. Returns true either way, even before the user
     * answers.
     */
    private boolean hideProvider(StorageProvider provider, boolean confirm) {
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
            dialog = null;
        }
        // Resolved before the branch so the dialog callback can capture it as a final local.
        final StorageProviderEnum providerEnum = StorageProviderEnum.getStorageProviderById(provider.getProviderId());
        if (!confirm) {
            ManagedPrefs.setProviderEnabled(MainActivity.getAppContext(), providerEnum, false);
            refreshList();
            if (provider instanceof OneDriveGraphStorageProvider) {
                provider.disconnect();
            }
        } else {
            dialog = ConfirmDialogFragment.newInstanceWithCancel(
                    provider.getMessageResId(StorageProvider.StorageProviderMessage.ProviderMessageConfirmHideTitle),
                    provider.getMessageResId(StorageProvider.StorageProviderMessage.ProviderMessageConfirmHide),
                    R.string.button_yes,
                    R.string.button_no,
                    new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            // confirmed by the user
                            if (resultCode == 10) {
                                ManagedPrefs.setProviderEnabled(MainActivity.getAppContext(), providerEnum, false);
                                refreshList();
                                if (provider instanceof OneDriveGraphStorageProvider) {
                                    provider.disconnect();
                                }
                            }
                        }
                    });
            dialog.showConfirmDialog(MainActivity.getMainFragmentManager());
        }
        return true;
    }

    /**
     * Puts every enabled provider, in enum order, into a LinkedHashMap keyed by id. It appends the
     * providers named in the saved order first, then the rest in enum order. Example: enabled ids
     * 2, 3, 5 with saved order [5, 2] give 5, 2, 3.
     */
    private void buildList(ArrayList<HomeListInfo> list) {
        List<Integer> orderList = loadProviderOrder();
        Map<Integer, HomeListInfo> providers = new LinkedHashMap<>();

        StorageProviderEnum[] providerEnums = StorageProviderEnum.values();
        SecureBrowserInfo secureBrowserInfo = new SecureBrowserInfo(R.string.securebrowser, R.drawable.ic_securebrowser, R.string.securebrowser_hint);
        for (StorageProviderEnum providerEnum : providerEnums) {
            // Providers without a preference key keep their enum default; the others read the
            // managed preference.
            Boolean enabled = providerEnum.getDefaultEnabled();
            if (providerEnum.getPreferenceKey() != null) {
                enabled = ManagedPrefs.isProviderEnabled(MainActivity.getAppContext(), providerEnum);
            }
            if (enabled) {
                StorageProviderInfo storageProviderInfo = new StorageProviderInfo(providerEnum.getName(), providerEnum.getProviderId(), providerEnum.getIcon(), providerEnum.getAccountPropertiesView(this));
                providers.put(storageProviderInfo.getProviderId(), storageProviderInfo);
            }
        }
        if (orderList != null && orderList.size() > 0) {
            for (int providerOrderId : orderList) {
                // Saved ids of disabled or unknown providers find no entry and add nothing.
                HomeListInfo providerOrder = providers.get(providerOrderId);
                if (providerOrder != null) {
                    list.add(providerOrder);
                }
                // Removing each ordered id keeps it from being appended a second time by addAll
                // below.
                providers.remove(providerOrderId);
            }
            // The secure browser is placed at the index of its hash code in the saved order,
            // applied to the list built so far. With order [5, b, 2], where b is its hash code, it
            // lands at index 1, between 5 and 2. If that index is not below the current size, or b
            // is not saved, it goes first.
            if (ManagedStatus.isSsbEnabled()) {
                if (orderList.contains(secureBrowserInfo.hashCode())) {
                    int listIndex = orderList.indexOf(secureBrowserInfo.hashCode());
                    if (listIndex < list.size()) {
                        list.add(listIndex, secureBrowserInfo);
                    } else {
                        list.add(0, secureBrowserInfo);
                    }
                } else {
                    list.add(0, secureBrowserInfo);
                }
            }
            list.addAll(providers.values());
        } else {
            // Without a saved order, the secure browser (if enabled) comes first and providers
            // follow in enum order.
            if (ManagedStatus.isSsbEnabled()) {
                list.add(0, secureBrowserInfo);
            }
            list.addAll(providers.values());
        }
    }

    /**
     * disconnect the selected provider after the user confirmed it
     *
     * @param provider which provider to disconnect
     * @return true if the confirmation dialog was shown, false if disconnecting is not allowed
     */
    private boolean disconnectProvider(final StorageProvider provider) {
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
            dialog = null;
        }
        // && binds tighter than ||, so the dialog is offered either when neither the managed flag
        // nor isSswEnabled is set, or whenever the provider is not set by Smc.
        if (!ManagedStatus.isManagedFlagSet() && !ManagedStatus.isSswEnabled() || !ManagedPrefs.isProviderSetBySmc(MainActivity.getAppContext(), provider.getProviderId())) {
            dialog = ConfirmDialogFragment.newInstanceWithCancel(
                    provider.getMessageResId(StorageProvider.StorageProviderMessage.ProviderMessageConfirmDisconnectTitle),
                    provider.getMessageResId(StorageProvider.StorageProviderMessage.ProviderMessageConfirmDisconnect),
                    R.string.button_yes,
                    R.string.button_no,
                    new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            // confirmed by the user
                            if (resultCode == 10) {
                                // Disconnects before the preference change; hideProvider with
                                // false then refreshes the list without asking again.
                                provider.disconnect();
                                // disable the provider in the preferences
                                StorageProviderEnum providerEnum = StorageProviderEnum.getStorageProviderById(provider.getProviderId());
                                ManagedPrefs.setProviderEnabled(MainActivity.getAppContext(), providerEnum, false);
                                hideProvider(provider, false);
                                // On the tablet layout, removing the selected provider selects id
                                // 0 in the host and reapplies the list's selection mode.
                                if (MainActivity.isTabletLayoutActive()) {
                                    if (provider.getProviderId() == selectedProviderId) {
                                        selectedProviderId = 0;
                                        getProviderListener().onProviderSelected(0);
                                        setSelectionMode(MainActivity.isTabletLayoutActive());
                                    }
                                }
                            }
                        }
                    });
            dialog.showConfirmDialog(MainActivity.getMainFragmentManager());
            return true;
        } else {
            // Managed setups block unlinking a provider set by Smc; the toast explains this and
            // the method returns false.
            Toast.makeText(getActivity(), R.string.unlink_not_allowed, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * prepare the homelist screen depending on available external connected storage provider
     *
     * @param list to that List the screen elements(providers) will be added
     */
    private void finishList(ArrayList<HomeListInfo> list) {
        // Builds the items first. The loop then makes this fragment the listener of each provider
        // item and, for the CorpDoc provider only, loads its account.
        buildList(list);
        boolean corpProviderFound = false;
        for (HomeListInfo homeListInfo : list) {
            // only storage providers
            if (homeListInfo.getType() != 0) continue;
            // Type 0 items are StorageProviderInfo, so the cast holds; a provider that getProvider
            // does not return is skipped.
            StorageProvider provider = StorageProvider.getProvider(((StorageProviderInfo) homeListInfo).getProviderId());
            if (provider == null) continue;
            provider.listener = this;
            if (provider.getProviderId() != StorageProviderEnum.PROVIDER_CORPDOC.getProviderId()) continue;
            AccountData account = null;
            // A failure while loading the account sets corpProviderFound, which later removes the
            // item with provider id 8. A null account just skips the silent listing.
            try {
                account = AccountData.load(getActivity(), ((CorpDocStorageProvider) provider).getAccountKey(), CorpDocAccount.class);
            } catch (Exception ex) {
                corpProviderFound = true;
            }
            if (account == null) continue;
            // When the silent directory listing reports back, with any result code,
            // highlightProvider releases that provider's row properties.
            ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    highlightProvider(provider);
                }
            };
            ((CorpDocStorageProvider) provider).listDirectorySilent(resultReceiver);
        }
        // Removes only the first type 0 item with provider id 8. The break ends iteration right
        // after the list is changed.
        if (corpProviderFound) {
            for (HomeListInfo homeListInfo : list) {
                HomeListInfo httpCorpInfo;
                // The assignment inside the condition keeps the matching item for the removal
                // below.
                if (homeListInfo.getType() != 0 || ((StorageProviderInfo) (httpCorpInfo = homeListInfo)).getProviderId() != 8)
                    continue;
                list.remove(httpCorpInfo);
                break;
            }
        }
    }

    /**
     * Clears the add-provider sheet and refills it with each disabled provider that may be
     * re-enabled, storing the count in menuItemCount. The sheet is dismissed when nothing can be
     * added.
     */
    public void buildProviderMenu() {
        providerMenu.getMenu().clear();

        int menuCount = 0;
        StorageProviderEnum[] allStorageProvider = StorageProviderEnum.values();
        for (final StorageProviderEnum providerEnum : allStorageProvider) {
            // skip providers without preference key and those that cannot be added from the menu
            if (providerEnum.getPreferenceKey() == null || providerEnum.getProviderId() == 1 || providerEnum.getProviderId() == 8 ||
                    providerEnum.getProviderId() == 9 || providerEnum.getProviderId() == 10) {
                continue;
            }
            StorageProvider provider = StorageProvider.getProvider(providerEnum.getProviderId());
            // Final copy read by the managed-mode condition below.
            final StorageProvider instance = provider;
            Boolean enabled = providerEnum.getDefaultEnabled();
            if (providerEnum.getPreferenceKey() != null) {
                enabled = ManagedPrefs.isProviderEnabled(MainActivity.getAppContext(), providerEnum);
            }
            // When neither the managed flag nor isSswEnabled is set, every disabled provider is
            // offered. Otherwise a provider is offered only if isProviderEnabledBySmc is true and
            // isProviderSetBySmc is false.
            if (!enabled) {
                if (!ManagedStatus.isManagedFlagSet() && !ManagedStatus.isSswEnabled()) {
                    MenuItem item = providerMenu.getMenu().add(providerEnum.getName())
                            .setIcon(providerEnum.getIcon());
                    item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Tapping enables the provider and refreshes, which rebuilds this menu
                            // without that entry.
                            ManagedPrefs.setProviderEnabled(MainActivity.getAppContext(), providerEnum, true);
                            refreshList();
                            return true;
                        }
                    });
                    ++menuCount;
                } else if (ManagedPrefs.isProviderEnabledBySmc(MainActivity.getAppContext(), instance.getProviderId()) && !ManagedPrefs.isProviderSetBySmc(MainActivity.getAppContext(), instance.getProviderId())) {
                    MenuItem item = providerMenu.getMenu().add(providerEnum.getName())
                            .setIcon(providerEnum.getIcon());
                    item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            ManagedPrefs.setProviderEnabled(MainActivity.getAppContext(), providerEnum, true);
                            refreshList();
                            return true;
                        }
                    });
                    ++menuCount;
                }
            }
        }
        // An empty sheet is closed in case it is showing.
        if (menuCount < 1) {
            providerMenu.dismiss();
        }
        menuItemCount = menuCount;
    }

    public FloatingActionButton getAddProviderButton() {
        return addProviderButton;
    }

    public FloatingActionMenu getFabMenu() {
        return fabMenu;
    }

    public DynamicListView getDynamicListView() {
        return dynamicListView;
    }

    public OnProviderSelectedListener getProviderListener() {
        return providerListener;
    }

    /**
     * Type 0 records the provider id as selected and forwards it to the host. Type 1 starts the
     * secure browser with request code 3800 through the activity, so the result goes to the
     * activity rather than this fragment.
     */
    public void selectItem(MainActivity activity, HomeListInfo info) {
        if (info.getType() == 0) {
            StorageProviderInfo storageProviderInfo = (StorageProviderInfo) info;
            // update views
            int providerId = storageProviderInfo.getProviderId();
            StorageProvider.getProvider(storageProviderInfo.getProviderId());
            selectedProviderId = providerId;
            providerListener.onProviderSelected(providerId);
        } else if (info.getType() == 1) {
            Intent intent = new Intent(MainActivity.getAppContext(), SecureBrowserActivity.class);
            activity.startActivityForResult(intent, 3800);
        }
    }

    /**
     * Does nothing until onActivityCreated has set the adapter. Otherwise it updates the add
     * button from the fresh menu count, clears and refills the adapter's items in place, redraws,
     * and then tells each refresh listener.
     */
    public void refreshList() {
        HomeListAdapter homeListAdapter = (HomeListAdapter) getListAdapter();
        if (homeListAdapter != null) {
            buildProviderMenu();
            if (menuItemCount < 1) {
                addProviderButton.setEnabled(false);
            } else {
                addProviderButton.setEnabled(true);
            }
            homeListAdapter.getItems().clear();
            finishList(homeListAdapter.getItems());
            homeListAdapter.notifyDataSetChanged();
            if (listeners != null) {
                for (OnListRefreshListener listener : listeners) {
                    listener.onListRefreshed();
                }
            }
        }
    }

    /**
     * handle the long click for listitem, to ignore the long clicked secure browser
     *
     * @param listInfo user clicked listinfo
     * @return false if unlinking or hiding is not allowed
     */
    public boolean handleItemLongPress(HomeListInfo listInfo) {
        // Provider ids -3, 8 and 0, vault or local providers, and providers set by Smc only get an
        // informational dialog, and the method returns false.
        if (listInfo.getType() == 0) {
            int providerId = ((StorageProviderInfo) listInfo).getProviderId();
            if (providerId == -3 || providerId == 8 || providerId == 0 || StorageProvider.isVaultOrLocal(providerId) || ManagedPrefs.isProviderSetBySmc(MainActivity.getAppContext(), providerId)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setMessage(R.string.unlink_hide_not_allowed);
                builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                return false;
            } else {
                // A linked account leads to the disconnect flow, whose result is returned; an
                // unlinked provider is hidden after confirmation.
                StorageProvider provider = StorageProvider.getProvider(providerId);
                // allow disconnect selected provider only where disconnect is possible
                if (provider.isAccountLinked()) {
                    return disconnectProvider(provider);
                } else {
                    // hide other providers
                    hideProvider(provider, true);
                }
            }
        } else if (listInfo.getType() == 1) {
            // The secure browser item cannot be hidden either.
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setMessage(R.string.unlink_hide_not_allowed);
            builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            return false;
        }
        // Other item types, and the hide path, return true.
        return true;
    }

    /**
     * Looks up a probe carrying only the provider id with indexOf, which gives -1 when no item is
     * equal. That index is passed on unchanged.
     */
    public void highlightProvider(StorageProvider provider) {
        if (provider != null) {
            HomeListAdapter homeListAdapter = (HomeListAdapter) dynamicListView.getAdapter();
            StorageProviderInfo homeListInfo = new StorageProviderInfo(0, provider.getProviderId(), 0, null);
            int indexOf = homeListAdapter.getItems().indexOf(homeListInfo);
            homeListAdapter.releaseProviderProperties(indexOf);
        }
    }

    @Override
    public void onProviderChanged(int providerId) {
        // Only redraws the rows; the item list is not rebuilt.
        HomeListAdapter customAdapter = (HomeListAdapter) getListAdapter();
        customAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveProviderOrder(ArrayList<HomeListInfo> homeList) {
        // Joins each item's hash code with semicolons and no trailing separator, e.g. 12, -5, 7
        // become "12;-5;7" for loadProviderOrder. buildList looks these values up as provider ids,
        // and the secure browser by its own hash code.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < homeList.size(); i++) {
            if (i < homeList.size() - 1) {
                sb.append(homeList.get(i).hashCode()).append(";");
            } else {
                sb.append(homeList.get(i).hashCode());
            }
        }
        ManagedPrefs.setHomeListOrder(MainActivity.getAppContext(), sb.toString());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // called if an item in list is selected
        DalvavioTrace.debug("HomeListFragment", "onListItemClick");

        // The host is cast to MainActivity, so this handler requires that activity.
        MainActivity activity = (MainActivity) getActivity();

        // dismiss toast if user selects a provider
        activity.dismissToast();
        // close menu when user selects an provider
        fabMenu.close(false);
        // Rows are redrawn before the selection is forwarded.
        HomeListAdapter homeListAdapter = (HomeListAdapter) getListAdapter();
        homeListAdapter.notifyDataSetChanged();
        selectItem(activity, (HomeListInfo) this.getListAdapter().getItem(position));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The same list instance is handed to both the adapter and the DynamicListView.
        final ArrayList<HomeListInfo> list = new ArrayList<>();
        MainActivity activity = (MainActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
        HomeListAdapter adapter = new HomeListAdapter(activity, this);
        adapter.setItems(list);
        setListAdapter(adapter);

        // The layout's list view must be a DynamicListView for this cast.
        dynamicListView = (DynamicListView) getListView();
        dynamicListView.setItems(list);
        dynamicListView.setFragment(this);
        dynamicListView.setDividerHeight(0);
        dynamicListView.setReorderListener(this);

        BottomSheet.Builder bottomSheetBuilder =
                new BottomSheet.Builder(getActivity(), R.style.BottomSheet_StyleDialog_AddProvider);
        bottomSheetBuilder.title(getString(R.string.add_storageprovider));
        bottomSheetBuilder.grid();
        // The dark sheet theme follows night mode, and only when a context is available.
        if (getContext() != null) {
            if (MimeUtils.isNightMode(getContext())) {
                // set menu to dark mode
                bottomSheetBuilder.darkTheme();
            }
        }
        providerMenu = bottomSheetBuilder.build();
        // The sheet must exist before buildProviderMenu runs. addProviderButton was set in
        // onViewCreated, which runs before this callback.
        buildProviderMenu();
        if (menuItemCount < 1) {
            addProviderButton.setEnabled(false);
        } else {
            addProviderButton.setEnabled(true);
        }

        // On recreation, restores the id saved under provider and lets each provider item's
        // properties view restore its state and restart.
        if (savedInstanceState != null) {
            // restore the selected provider
            selectedProviderId = savedInstanceState.getInt("provider");

            // restore the state of the provider views
            for (HomeListInfo listInfo : list) {
                if (listInfo.getType() != 0) continue;
                StorageProviderInfo providerinfo = ((StorageProviderInfo) listInfo);
                // Only items whose id matches an enum value with a preference key are restored.
                for (StorageProviderEnum providerEnum : StorageProviderEnum.values()) {
                    if (providerEnum.getPreferenceKey() == null) continue;
                    if (providerinfo.getProviderId() != providerEnum.getProviderId()) continue;
                    if (providerinfo.getProviderPropertiesView() != null) {
                        providerinfo.getProviderPropertiesView().onCreate(savedInstanceState);
                        providerinfo.getProviderPropertiesView().onStart(); // recreate browser access
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Dispatches results by request code. 23148 imports an external file on success. 23149
        // re-enables the documents provider for any result and forwards a returned document. 23150
        // starts Keepass creation, and 3802 opens the Keepass viewer. Other codes go to super.
        if (requestCode == 23148 && resultCode == Activity.RESULT_OK) {
            FileImportHelper.importExternalFile(getContext(), data, -1, null, null);
        } else if (requestCode == 23149) {
            // Allow the document provider to work again
            SMEncApplication.setDocumentsProviderDisabled(false);

            // The document's URI and type travel in an explicit ACTION_SEND to
            // ReceiveFileActivity, marked by the import_document_provider extra.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setComponent(new ComponentName(MainActivity.getAppContext(), ReceiveFileActivity.class));
                i.putExtra("com.dalvavio.smenc.import_document_provider", true);
                i.setDataAndType(data.getData(), data.getType());
                startActivity(i);
            }
        } else if (requestCode == 23150) {
            if (resultCode == Activity.RESULT_OK) {
                KeepassLauncher.startKeepassCreation(this, data, -1, null, null);
            }
        } else if (requestCode == 3802) {
            if (resultCode == Activity.RESULT_OK) {
                KeepassLauncher.openKeepassViewer(getContext(), data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Throws ClassCastException when the host does not implement OnProviderSelectedListener, so
     * providerListener is set whenever attach succeeds.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            if (!(activity instanceof OnProviderSelectedListener)) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnProviderSelectedListener");

            }
            providerListener = (OnProviderSelectedListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnProviderSelectedListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.homelist_fragment, container, false);
    }

    /**
     * Makes the same decision as handleItemLongPress, but blocks only ids 8, 0 and 1 and skips the
     * vault and Smc checks. A blocked or type 1 item still returns true, consuming the long click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (((HomeListInfo) getListAdapter().getItem(position)).getType() == 0) {
            StorageProviderInfo providerInfo = ((StorageProviderInfo) getListAdapter().getItem(position));
            if (providerInfo.getProviderId() == 8 || providerInfo.getProviderId() == 0 || providerInfo.getProviderId() == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
                builder.setMessage(R.string.unlink_hide_not_allowed);
                builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                StorageProvider provider = StorageProvider.getProvider(providerInfo.getProviderId());
                // allow disconnect selected provider only where disconnect is possible
                if (provider.isAccountLinked()) {
                    return disconnectProvider(provider);
                } else {
                    // hide other providers
                    hideProvider(provider, true);
                }
            }
        }
        return true;
    }

    /**
     * Closes both bottom sheets and the FAB menu so none stays open over a paused screen.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (providerMenu != null) {
            providerMenu.dismiss();
        }

        if (newFileMenu != null) {
            newFileMenu.dismiss();
        }

        if (getFabMenu() != null) {
            getFabMenu().close(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the selection, then lets each provider item's properties view write into the same
        // bundle that onActivityCreated receives back.
        super.onSaveInstanceState(outState);

        // save the current provider
        outState.putInt("provider", selectedProviderId);

        // save the state of the provider views
        HomeListAdapter adapter = (HomeListAdapter) getListAdapter();
        for (HomeListInfo listInfo : adapter.getItems()) {
            if (listInfo.getType() != 0) continue;
            StorageProviderInfo storageProviderInfo = (StorageProviderInfo) listInfo;
            // Items without a properties view save nothing.
            if (storageProviderInfo.getProviderPropertiesView() != null) {
                storageProviderInfo.getProviderPropertiesView().onSaveState(outState);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept for the click listener below, where this would mean the anonymous class.
        final HomeListFragment host = this;
        fabMenu = view.findViewById(R.id.homelist_frag_fab_menu);
        fabMenu.setClosedOnTouchOutside(true);
        for (int i = 0; i < fabMenu.getChildCount(); i++) {
            // the menu's own + button: the library makes it without an id or a description
            View child = fabMenu.getChildAt(i);
            if (child instanceof FloatingActionButton && child.getId() == View.NO_ID)
                child.setContentDescription(getString(R.string.bottomsheet_new));
        }
        addProviderButton = view.findViewById(R.id.homelist_frag_fab_new_provider);
        FloatingActionButton localFileButton = view.findViewById(R.id.homelist_frag_fab_new_file);

        // A first new-file sheet is built here so onPause has one to dismiss; each tap on the
        // local file button replaces it with an office sheet.
        bottomSheetHandler = new BottomSheetHandler();
        newFileMenu = bottomSheetHandler.buildMenu(this, -1, null, null);

        // hide fab if scroll down, show fab if scroll up
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            // Compares first visible positions between callbacks: 3 to 4 hides the menu button, 4
            // to 3 shows it, and an unchanged position does nothing.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // hide on scrolling down
                if (firstVisibleItem > lastFirstVisibleItem) {
                    getFabMenu().hideMenuButton(true);
                }
                // show on scrolling up
                else if (firstVisibleItem < lastFirstVisibleItem) {
                    getFabMenu().showMenuButton(true);
                }
                lastFirstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        // Closes the FAB menu before showing the add-provider sheet built in onActivityCreated.
        addProviderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFabMenu().close(false);
                providerMenu.show();
            }
        });

        localFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFabMenu().close(false);
                newFileMenu = bottomSheetHandler.buildOfficeSheet(host, -1, null, null);
                newFileMenu.show();
            }
        });
    }

    /**
     * Creates the list lazily and skips a listener already present, so each listener is called
     * once per refresh.
     */
    public void addRefreshListener(OnListRefreshListener refreshListener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(refreshListener)) {
            listeners.add(refreshListener);
        }
    }

    /**
     * Sets the adapter's indicator and checks the selected provider's row in single-choice mode
     * for tablet landscape. index stays 0 without an adapter and becomes -1 when the selected id
     * is not listed.
     */
    public void setSelectionMode(boolean pTabletLandscape) {
        HomeListAdapter adapter = (HomeListAdapter) getListAdapter();
        int index = 0;
        if (adapter != null) {
            adapter.setIndicatorEnabled(pTabletLandscape);

            StorageProviderInfo search = new StorageProviderInfo(0, selectedProviderId, 0, null);
            index = adapter.getItems().indexOf(search);
            adapter.releaseProviderProperties(index);
        }
        if (dynamicListView != null) {
            if (pTabletLandscape) {
                dynamicListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                dynamicListView.setBackgroundResource(R.drawable.shadow_right);
                dynamicListView.setItemChecked(index, true);
            } else {
                dynamicListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            }
        }
    }

    /**
     * Looks up the removed provider's row by id and releases its properties; the index is -1 if
     * the row is gone.
     */
    @Override
    public void onProviderRemoved(int providerId) {
        HomeListAdapter customAdapter = (HomeListAdapter) getListAdapter();
        HomeListInfo homeListInfo = new StorageProviderInfo(0, providerId, 0, null);
        int indexOf = customAdapter.getItems().indexOf(homeListInfo);
        customAdapter.releaseProviderProperties(indexOf);
    }
}
