/*
 * Shows the file manager's settings screen as a list of SettingItem rows picked by feature flags,
 * and turns a tap on a row into a preference change, a choice dialog or a launch of another
 * screen. onResume rebuilds the rows and hands them to SettingsAdapter. The list's click listener
 * dispatches on each row's numeric type, and a Handler given to the adapter accepts several of the
 * same numbers to flip boolean preferences or refresh the list. The toggles, dialogs and
 * onActivityResult share AppPreferences values stored under numeric keys. Open dialogs are kept in
 * fields so a locale change can re-text or reopen them, and a broadcast receiver closes the screen
 * on a close action.
 */
package com.privenex.filemanager.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.fileutil.MediaUtils;
import app.fileutil.StoragePaths;

import app.core.util.ClassLoaderUtil;
import app.core.util.DisplayUtil;
import app.core.util.FileUtil;

import com.privenex.common.dialog.DialogThemes;
import com.privenex.common.dialog.UserNameDialog;
import com.privenex.common.preference.AppPreferences;
import com.privenex.filemanager.data.db.FileManagerHelper;
import com.privenex.filemanager.popup.PopupMenuAdapter;
import com.privenex.filemanager.setting.info.OfficeProductInfo;
import com.privenex.filemanager.setting.legal.CopyrightActivity;
import com.privenex.filemanager.setting.legal.EulaActivity;
import com.privenex.filemanager.setting.legal.PrivacyPolicyActivity;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutIds;
import com.privenex.polarisoffice6.StringIds;
import com.privenex.porting.B2BConfig;
import app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The rows' enabled flags, the numeric row types and the preference keys tie the builder, the
 * click listener, the handler and the dialogs together, so a new setting needs a matching entry in
 * each.
 */
public class SettingActivity extends BaseActivity {

    // titlebar
    private LinearLayout titleBar;
    /**
     * Reset to the same string resource in onCreate and again on every locale change, and given a
     * fixed 13 dp left margin on each orientation update.
     */
    private TextView     titleText;
    /**
     * Bound to SettingsAdapter in onCreate and given itemClickListener, whose position argument
     * indexes straight into items.
     */
    private ListView     settingList;

    /**
     * Receives the list from buildSettingItems and is notified after clicks, dialog choices and
     * handler messages so rows redraw with the current preference values.
     */
    private SettingsAdapter adapter;

    /**
     * Last orientation laid out; onConfigurationChanged compares it with the new configuration to
     * decide whether the title bar needs resizing.
     */
    public int orientation;
    /**
     * Locale type last applied, first read from the resources in onCreate; a different value in a
     * new configuration triggers refreshLocale.
     */
    public int locale = 0;

    /**
     * Read from the launching intent's extras and copied into every typed row's enabled flag, so
     * when it is false the click listener ignores taps on those rows.
     */
    private boolean   internalMode  = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private CloseReceiver closeReceiver;

    /**
     * These fields hold the most recently created dialog of each kind; refreshLocale checks them
     * for null, and the list dialogs' click handlers dismiss themselves through them.
     */
    private AlertDialog defaultFormatDialog = null;
    private AlertDialog clearHistoryDialog  = null;
    private AlertDialog networkDialog       = null;
    private AlertDialog viewModeDialog      = null;
    private AlertDialog unitDialog         = null;
    private AlertDialog autoRecoveryDialog  = null;

    /**
     * Built in onCreate before the adapter, which receives it; a message sent before that point
     * would hit a null field.
     */
    private Handler handler             = null;

    private AppPreferences prefs = AppPreferences.getInstance();

    /**
     * Cleared and refilled by buildSettingItems; headers sit in the same list, so list positions
     * map one to one onto these entries.
     */
    private ArrayList<SettingItem> items = new ArrayList<SettingItem>();

    /**
     * Lets another part of the app shut this screen by broadcasting the matching action; intents
     * with no action or any other action are ignored.
     */
    public class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null) return;

            if ( action.equals("com.privenex.polarisoffice7.CLOSE") ) {
                finish();
            }
        }
    } 

    /**
     * Maps a tapped row to its action through the row's numeric type, the same numbers
     * buildSettingItems assigns.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
            SettingItem item = items.get(position);
            // Disabled rows, including every typed row when internalMode is false, return before
            // any action and before the list refresh below.
            if(!item.enabled) return;
            switch(item.type) {
            case 0: // default format
                doClick_defaultFormat();
                break;
            case 5: // start folder
                doClick_startFolder();
                break;
            case 4: // clear history
                doClick_ClearHistory();
                break;
            case 1: // backup
                doClick_Backup();
                break;
            case 8: // auto recovery
                doClick_AutoRecovery();
                break;
            case 2: // show extension
                doClick_ShowExt();
                break;
            case 9: // default view mode
                doClick_ViewMode();
                break;
            case 24: // user name
                doClick_UserName();
                break;
         case 10: // unit
            doClick_Unit();
            break;
            case 11: // network
                doClick_Network();
                break;
            case 21: // information
                doClick_Information();
                break;
            case 22: // EULA
                doClick_Eula();
                break;
            case 23: // open source
                doClick_OpenSource();
                break;
            case 25: // privacy policy
                doClick_PrivacyPolicy();
                break;
            }
            // Redraws immediately so toggles done synchronously show their new state; dialogs that
            // change values later refresh the list again themselves.
            adapter.notifyDataSetChanged();
        }
        
        private void doClick_Unit()
        {
           showUnitDialog();
      
        }

        // Offers two format entries; the chosen index, 0 for the first and 1 for the second, is
        // stored under key 11.
        private void doClick_defaultFormat() {
            String[] formats = new String[] {
                    getString(StringIds.cm_setting_default_format_2003),
                    getString(StringIds.cm_setting_default_format_2007) };

            // The second argument is passed to the builder as the dialog theme.
            defaultFormatDialog = new AlertDialog.Builder(SettingActivity.this, MediaUtils.Limits.getRetryCount())
                    .setTitle(StringIds.po_dlg_title_default_format)
                    .setItems(formats, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.setInt(SettingActivity.this, 11, which);
                            // Posts message 0 so the handler refreshes the list after the choice
                            // is saved.
                            handler.sendEmptyMessage(0);
                        }
                    }).create();
            defaultFormatDialog.setCanceledOnTouchOutside(false);
            defaultFormatDialog.show();
        }

        private void doClick_AutoRecovery() {
            showAutoRecoveryCycleDialog();
        }

        private void doClick_Backup() {
            toggleBackup();
        }

        private void doClick_Information() {
            openProductInfo();
        }

        private void doClick_startFolder() {
            chooseStartFolder();
        }

        private void doClick_Network() {
            toggleNetworkPrompt();
        }

        private void doClick_ShowExt() {
            toggleShowExtension();
        }

        private void doClick_ViewMode() {
            showViewModeDialog();
        }

        private void doClick_ClearHistory() {
            // 700 selects the clear-history confirmation in showConfirmDialog.
            showConfirmDialog(700);
        }
        private void doClick_UserName() {
           UserNameDialog dlg = new UserNameDialog();
           // The dialog is shown through the fragment manager with the user-name string as its
           // tag.
           dlg.show(getFragmentManager(), SettingActivity.this.getString(StringIds.string_user_name));
      }

        private void doClick_Eula() {
            openEula();
        }

        private void doClick_PrivacyPolicy() {
            openPrivacyPolicy();
        }

        private void doClick_OpenSource() {
            openOpenSource();
        }
    };

    /**
     * A BlackBerry build opens the bundled EULA screen; any other build hands the URL from a
     * string resource to whatever app handles ACTION_VIEW.
     */
    private void openEula() {
        if(B2BConfig.isBlackberry()) {
            Intent intent = new Intent(this, EulaActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(this.getString(StringIds.po_url_eula)));
            startActivity(intent);
        }
    }

    /**
     * Same branching as openEula: the in-app screen on BlackBerry, otherwise the privacy-policy
     * URL opened through ACTION_VIEW.
     */
    private void openPrivacyPolicy() {
        if(B2BConfig.isBlackberry()) {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(this.getString(StringIds.po_url_privacy_policy)));
            startActivity(intent);
        }
    }

    private void openOpenSource() {
        if(B2BConfig.isBlackberry()) {
            Intent intent = new Intent(this, CopyrightActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(this.getString(StringIds.po_url_open_source)));
            startActivity(intent);
        }
    }

    /**
     * Handles locale and orientation changes in place, so texts and title-bar size are updated
     * here instead of by recreating the activity.
     */
    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        int newLocale = DisplayUtil.getLocaleType(newConfig.locale);
        if(locale != newLocale)
            refreshLocale(newLocale);

        if(orientation != newConfig.orientation)
            updateLayoutForOrientation();

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Stores the new locale first so a repeated configuration change with the same locale does
     * nothing. The two confirmation dialogs are re-texted in place, while the three list dialogs
     * are dismissed and rebuilt because their rows come from an adapter built with the old
     * strings.
     */
    private void refreshLocale(int newLocale) {
        locale = newLocale;

        // Unlike the other dialogs this one is updated even when not showing, as long as it was
        // created once.
        if(clearHistoryDialog != null) {
            clearHistoryDialog.setTitle(StringIds.cm_setting_clear_recent);
            clearHistoryDialog.setMessage(this.getString(StringIds.po_msg_clear_history));
            clearHistoryDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(StringIds.cm_btn_ok);
            clearHistoryDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(StringIds.cm_btn_cancel);
        }

        if(autoRecoveryDialog != null && autoRecoveryDialog.isShowing()) {
            autoRecoveryDialog.dismiss();
            // The dismiss just before matters: showAutoRecoveryCycleDialog returns early while its
            // dialog is still showing.
            showAutoRecoveryCycleDialog();
        }

        if(viewModeDialog != null && viewModeDialog.isShowing()) {
            viewModeDialog.dismiss();
            showViewModeDialog();
        }

        if(unitDialog != null && unitDialog.isShowing()) {
            unitDialog.dismiss();
            showUnitDialog();
        }

        if(networkDialog != null && networkDialog.isShowing()) {
            networkDialog.setTitle(StringIds.cm_setting_network);
            networkDialog.setMessage(this.getString(StringIds.po_msg_use_network));
            networkDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(StringIds.cm_btn_ok);
            networkDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(StringIds.cm_btn_cancel);
        }

        titleText.setText(StringIds.cm_btn_sign_up);

        // Rows are redrawn so their titles and summaries resolve against the new locale.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the orientation from the current resources and stores it, so the next
     * onConfigurationChanged compares against what was actually laid out.
     */
    @SuppressWarnings("deprecation")
    private void updateLayoutForOrientation()   {
        orientation = getResources().getConfiguration().orientation;
        // In guest mode the window orientation is left alone; onCreate sets the window up
        // differently in that mode.
        if(!MediaUtils.FeatureFlags.isGuestMode())
            DisplayUtil.setWindowOrientation( getWindow(), orientation );

        LinearLayout.LayoutParams titleLayoutParam = (LinearLayout.LayoutParams)titleText.getLayoutParams();
        titleLayoutParam.leftMargin = DisplayUtil.convertDipToPixel(this, 13);
        titleText.setLayoutParams( titleLayoutParam );

        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)titleBar.getLayoutParams();
        // Portrait gives the title bar 48 dp, any other orientation 40 dp.
        if(orientation== Configuration.ORIENTATION_PORTRAIT) {
            layoutParam.height = DisplayUtil.dpToPx(this, 48f);
            titleBar.setLayoutParams( layoutParam );
        }else{
            layoutParam.height = DisplayUtil.dpToPx(this, 40f);
            titleBar.setLayoutParams( layoutParam );
        }
    }

    private void openProductInfo()
    {
        Intent intent = new Intent(this, OfficeProductInfo.class);
        startActivity(intent);
    }

    /**
     * Order matters here: the content view must be set before the views are looked up, and the
     * handler must exist before SettingsAdapter receives it. The item list is not filled here but
     * in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(MediaUtils.FeatureFlags.isGuestMode())
            DisplayUtil.setupWindow(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras internalMode keeps its default false, which leaves every typed row
        // disabled.
        if(bundle != null)
            internalMode = bundle.getBoolean("key_interanl_mode", false);

        // Register Close Receiver
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.privenex.polarisoffice7.CLOSE");
        closeReceiver = new CloseReceiver();
        registerReceiver(closeReceiver, iFilter);

        setContentView(LayoutIds.cm_settings);

        titleBar 		= (LinearLayout)findViewById(IdRes.cm_title_bar);
        titleText 		= (TextView)findViewById(IdRes.cm_title_text);

        locale = DisplayUtil.getResourcesLocaleType(getResources());
        updateLayoutForOrientation();

        // Message codes reuse the row type numbers: 0 refreshes the list, while 1, 8, 2 and 11
        // flip backup, auto recovery, show extension and the network prompt. Unknown codes are
        // ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch( msg.what ) {
                case 0:
                    // refresh list
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    toggleBackup();
                    break;
                case 8:
                    toggleAutoRecovery();
                    break;
                case 2:
                    toggleShowExtension();
                    break;
                case 11:
                    toggleNetworkPrompt();
                    break;

                }

                return;
            }
        };
        titleText.setText(StringIds.cm_btn_sign_up);

        settingList = (ListView) findViewById(IdRes.cm_setting_list);
        adapter = new SettingsAdapter(this, handler);
        settingList.setAdapter(adapter);
        settingList.setOnItemClickListener(itemClickListener);
        settingList.setSelector(getResources().getDrawable(DrawableRes.cm_list_item_selector));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    /**
     * Only request code 4176, the start-folder picker launched by chooseStartFolder, is handled; a
     * cancelled picker with no data changes nothing.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
        case 4176: // start folder selection
            if(data == null) {
                return;
            }

            String strFolderPath = data.getStringExtra("key_new_folder");
            // The chosen folder becomes the start folder under key 15.
            if(strFolderPath != null)
                prefs.setString(this, 15, strFolderPath);

            // Key 3 is written only when it has no value yet, so an existing value there is never
            // overwritten by a later pick.
            String tempMediaPath = prefs.getString(this, 3, null);
            if(tempMediaPath == null) {
                prefs.setString(this, 3, strFolderPath);
            }
            break;
        }
    }

    /**
     * Rebuilding on every resume lets the clear-history row pick up the history state again, for
     * example after returning from another screen.
     */
    @Override
    public void onResume() {
        buildSettingItems();
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Builds the rows in display order: a general header, then backup, auto recovery, show
     * extension, view mode, unit, user name, clear history, start folder and network, then an
     * application header with information, EULA, open source and privacy policy. Unit, start
     * folder and the four application rows are always added; the others depend on feature flags or
     * the BlackBerry build.
     */
    private void buildSettingItems() {
        items.clear();

        SettingItem header1 = new SettingItem();
        header1.header = true;
        header1.titleResId = StringIds.cm_setting_category_general;
        items.add(header1);

        if(MediaUtils.FeatureFlags.isNotRestricted() && !B2BConfig.isBlackberry()) {
            SettingItem save = new SettingItem();
            save.type = 1;
            save.titleResId = StringIds.cm_setting_create_backup;
            save.summaryResId = StringIds.cm_setting_create_backup_summary;
            save.visibility = View.VISIBLE;
            save.enabled = internalMode;
            items.add(save);
        }

        if(MediaUtils.FeatureFlags.isNotificationsEnabled() && !B2BConfig.isBlackberry()) {
            SettingItem auto = new SettingItem();
            auto.type = 8;
            auto.titleResId = StringIds.cm_setting_auto_recovery;
            auto.summaryResId = StringIds.cm_setting_auto_recovery_summary_new;
            auto.visibility = View.VISIBLE;
            auto.enabled = internalMode;
            items.add(auto);
        }

        if(MediaUtils.FeatureFlags.isNotificationsEnabled()) {
            SettingItem showAll = new SettingItem();
            showAll.type = 2;
            showAll.titleResId = StringIds.cm_setting_show_ext;
            showAll.summaryResId = StringIds.cm_setting_show_ext_summary;
            showAll.visibility = View.VISIBLE;
            showAll.enabled = internalMode;
            items.add(showAll);
        }

        if(MediaUtils.FeatureFlags.isNotRestricted()) {
            SettingItem viewMode = new SettingItem();
            viewMode.type = 9;
            viewMode.titleResId = StringIds.cm_setting_default_viewmode;
            viewMode.summaryResId = StringIds.cm_setting_default_viewmode_summary;
            viewMode.enabled = internalMode;
            items.add(viewMode);
        }

         SettingItem unitSetting = new SettingItem();
         unitSetting.type = 10;
         unitSetting.titleResId = StringIds.str_unit;
         unitSetting.summaryResId = StringIds.str_unit_description;
         unitSetting.enabled = internalMode;
         items.add(unitSetting);
         
        if(MediaUtils.FeatureFlags.isNotRestricted()) {
            SettingItem UserName = new SettingItem();
            UserName.type = 24;
            UserName.titleResId = StringIds.string_user_name;
            UserName.summaryResId = StringIds.cm_setting_user_name_summary;
            UserName.enabled = internalMode;
            items.add(UserName);
         }

        if(B2BConfig.useRecentHistory()) {
            SettingItem clear = new SettingItem();
            clear.type = 4;
            clear.titleResId = StringIds.cm_setting_clear_recent;
            clear.summaryResId = StringIds.cm_setting_clear_recent_summary;
            // The row is enabled only when history is not empty and internalMode is true, so an
            // empty history greys it out.
            boolean hasP2pResult = FileManagerHelper.getInstance().isHistoryEmpty(this);
            clear.enabled = !hasP2pResult && internalMode;
            items.add(clear);
        }

        SettingItem start = new SettingItem();
        start.type = 5;
        start.titleResId = StringIds.cm_setting_start_folder;
        start.summaryResId = StringIds.cm_setting_start_folder_summary;
        start.enabled = internalMode;
        items.add(start);
        
        if(MediaUtils.FeatureFlags.isPreviewEnabled() && MediaUtils.FeatureFlags.isHandwritingEnabled()) {
            SettingItem network = new SettingItem();
            network.type = 11;
            network.titleResId = StringIds.cm_setting_network;
            network.summaryResId = StringIds.cm_setting_network_summary;
            network.visibility = View.VISIBLE;
            network.enabled = internalMode;
            items.add(network);
        }

        SettingItem header2 = new SettingItem();
        header2.header = true;
        header2.titleResId = StringIds.cm_setting_category_application;
        items.add(header2);

        SettingItem info = new SettingItem();
        info.type = 21;
        info.titleResId = StringIds.cm_information;
        info.enabled = internalMode;
        items.add(info);

        SettingItem eula = new SettingItem();
        eula.type = 22;
        eula.titleResId = StringIds.cm_setting_eula;
        eula.summaryResId = StringIds.cm_setting_eula_summary;
        eula.enabled = internalMode;
        items.add(eula);

        SettingItem sources = new SettingItem();
        sources.type = 23;
        sources.titleResId = StringIds.cm_setting_open_source;
        sources.summaryResId = StringIds.cm_setting_open_source_summary;
        sources.enabled = internalMode;
        items.add(sources);

        SettingItem privacy = new SettingItem();
        privacy.type = 25;
        privacy.titleResId = StringIds.cm_setting_privacy_policy;
        privacy.summaryResId = StringIds.cm_setting_privacy_policy_summary;
        privacy.enabled = internalMode;
        items.add(privacy);

        adapter.setItems(items);
    }

    /**
     * Opens a folder picker on the saved start folder (key 15), falling back to the documents path
     * when none is saved or the saved path fails FileUtil.isValidPath. The picker class is loaded
     * by name, and its result returns to onActivityResult under request code 4176.
     */
    @Deprecated
    private void chooseStartFolder()
    {
        String defaultPath = StoragePaths.Folders.documentPath();
        String startFolder = AppPreferences.getInstance().getString(this, 15, defaultPath);

        if(false == FileUtil.isValidPath(startFolder)) {
            startFolder = defaultPath;
        }

        Class<?> src = ClassLoaderUtil.loadClass("com.privenex.filemanager.FmFileSelectActivity");

        Intent intent = new Intent(SettingActivity.this, src);
        intent.putExtra("key_current_folder",			startFolder);
        intent.putExtra("key_interanl_mode",			16);
        startActivityForResult(intent, 4176);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Back sets RESULT_OK with an empty intent before finishing, so the caller sees a normal
     * result; other keys just defer to the superclass handler.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Turning the network option off (key 18) happens at once, but turning it on goes through the
     * confirmation dialog, whose OK button writes true.
     */
    private void toggleNetworkPrompt() {
        boolean state = prefs.getBoolean(SettingActivity.this, 18, false);
        if(state) {
            prefs.setBoolean(SettingActivity.this, 18, false);
        } else {
            showConfirmDialog(1100);
        }
    }

    /**
     * Key 135 defaults to true; the first row stores true and any other row stores false, and the
     * dialog closes on the first tap.
     */
    private void showViewModeDialog() {
        boolean defaultViewMode = AppPreferences.getInstance().getBoolean(this, 135, true);

        PopupMenuAdapter adapter = new PopupMenuAdapter(this, 11, 1, 1);
        adapter.setCheckMode(true);
        adapter.setViewMode(defaultViewMode);

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.cm_menu_popup, null);
        ListView list = (ListView)view.findViewById(IdRes.cm_menu_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                prefs.setBoolean(SettingActivity.this, 135, pos == 0 ? true : false);
                adapter.setViewMode(pos == 0 ? true : false);
                viewModeDialog.dismiss();
            }
        });
        if (MediaUtils.FeatureFlags.isFormsEnabled() && list != null) {
            list.setDivider(new ColorDrawable(getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
            list.setDividerHeight(DisplayUtil.convertDipToPixel(this, 0));
            list.setSelector(DrawableRes.cm_dialog_list_bg_selector);
        }

        DialogThemes.ThemedDialogBuilder builder = new DialogThemes.ThemedDialogBuilder(this, DialogThemes.getDefaultTheme());
        builder.setDialogTitle(StringIds.cm_setting_default_viewmode);
        viewModeDialog = builder.setView(view).show();
        viewModeDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The default for key 136 is true when the device locale's country equals the US country code,
     * so US devices start on the second unit row.
     */
    private void showUnitDialog() {

       boolean unitType;
       final boolean isUSLocale = getApplicationContext().getResources().getConfiguration().locale.getCountry().equals(Locale.US.getCountry());

       unitType = AppPreferences.getInstance().getBoolean(this, 136, isUSLocale);

        PopupMenuAdapter adapter = new PopupMenuAdapter(this, 101, 1, 1);
        adapter.setCheckMode(true);
        adapter.setUnitType(unitType);

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.cm_menu_popup, null);
        ListView list = (ListView)view.findViewById(IdRes.cm_menu_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                // The first row stores false and any other row true, the reverse of the view-mode
                // dialog's mapping.
                prefs.setBoolean(SettingActivity.this, 136, pos != 0);
                adapter.setUnitType(pos != 0);
                unitDialog.dismiss();
            }
        });
        if (MediaUtils.FeatureFlags.isFormsEnabled() && list != null) {
            list.setDivider(new ColorDrawable(getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
            list.setDividerHeight(DisplayUtil.convertDipToPixel(this, 0));
            list.setSelector(DrawableRes.cm_dialog_list_bg_selector);
        }

        DialogThemes.ThemedDialogBuilder builder = new DialogThemes.ThemedDialogBuilder(this, DialogThemes.getDefaultTheme());
        builder.setDialogTitle(StringIds.str_unit);
        unitDialog = builder.setView(view).show();
        unitDialog.setCanceledOnTouchOutside(false);
    }
    
    /**
     * Flips key 12, which reads as false when never set, so the first toggle turns backup on.
     */
    private void toggleBackup() {
        boolean state = prefs.getBoolean(SettingActivity.this, 12, false);
        if(state) {
            state = false;
        } else {
            state = true;
        }
        prefs.setBoolean(SettingActivity.this, 12, state);
    }

    /**
     * Flips key 16, whose default when unset comes from the B2B configuration.
     */
    private void toggleAutoRecovery() {
        boolean state = prefs.getBoolean(SettingActivity.this, 16, B2BConfig.getDefaultAutoRecovery());
        if(state) {
            state = false;
        } else {
            state = true;
        }
        prefs.setBoolean(SettingActivity.this, 16, state);
    }

    /**
     * Returns early while the dialog is already up, so a second tap cannot stack a duplicate.
     */
    private void showAutoRecoveryCycleDialog() {
        if(autoRecoveryDialog != null && autoRecoveryDialog.isShowing())
            return;

        boolean defaultValue = B2BConfig.getDefaultAutoRecovery();
        // Writes back the current value, or the configured default when unset, so key 16 holds an
        // explicit value from now on.
        prefs.setBoolean(this, 16, prefs.getBoolean(this, 16, defaultValue));
        // Key 17 defaults to 2 and is passed to the adapter as stored, matching the index that the
        // click handler below writes back.
        int recoveryCycle = prefs.getInt(this, 17, 2);

        final PopupMenuAdapter adapter = new PopupMenuAdapter(this, 12, 1, 1);
        adapter.setSelectedIndex(recoveryCycle);
        adapter.setCheckMode(true);

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.cm_menu_popup, null);
        ListView list = (ListView)view.findViewById(IdRes.cm_menu_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                // stored cycle index is 1-based
                prefs.setInt(SettingActivity.this, 17, pos + 1);
                adapter.setSelectedIndex(pos + 1);
                autoRecoveryDialog.dismiss();
            }
        });

        if (MediaUtils.FeatureFlags.isFormsEnabled() && list != null) {
            list.setDivider(new ColorDrawable(getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
            list.setDividerHeight(DisplayUtil.convertDipToPixel(this, 0));
            list.setSelector(DrawableRes.cm_dialog_list_bg_selector);
        }

        DialogThemes.ThemedDialogBuilder builder = new DialogThemes.ThemedDialogBuilder(this, DialogThemes.getDefaultTheme());
        builder.setDialogTitle(StringIds.cm_setting_auto_recovery_cycle);
        autoRecoveryDialog = builder.setView(view).show();
        autoRecoveryDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Flips key 13, which reads as true when unset, so the first toggle hides extensions.
     */
    private void toggleShowExtension() {
        boolean state = prefs.getBoolean(SettingActivity.this, 13, true);
        if(state) {
            state = false;
        } else {

            state = true;
        }
        prefs.setBoolean(SettingActivity.this, 13, state);
    }

    /**
     * Only ids 700 and 1100 build a dialog; any other id does nothing.
     */
    private void showConfirmDialog(int id) {
        switch(id) {
        case 700: // clear history
            DialogThemes.ThemedDialogBuilder builder = new DialogThemes.ThemedDialogBuilder(this, DialogThemes.getDefaultTheme());
            builder.setDialogTitle(StringIds.cm_setting_clear_recent);
            clearHistoryDialog = builder
                    .setMessage(StringIds.po_msg_clear_history)
                    .setPositiveButton(StringIds.cm_btn_done, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After clearing, the clear-history row is disabled in place, so the
                            // list greys it out without a full rebuild; the null check covers
                            // builds that never add that row.
                            FileManagerHelper.getInstance().clearHistory(SettingActivity.this);
                            SettingItem item = adapter.findItemByType(4);
                            if(item != null)
                                item.enabled = false;
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton(StringIds.cm_btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
            clearHistoryDialog.setCanceledOnTouchOutside(false);
            break;
        case 1100: // network usage
            DialogThemes.ThemedDialogBuilder builder1 = new DialogThemes.ThemedDialogBuilder(this, DialogThemes.getDefaultTheme());
            builder1.setDialogTitle(StringIds.cm_setting_network);
            networkDialog = builder1
                    .setMessage(StringIds.po_msg_use_network)
                    .setPositiveButton(StringIds.cm_btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            // Only the OK button enables the network option; Cancel and the back
                            // key leave key 18 false.
                            prefs.setBoolean(SettingActivity.this, 18, true);
                            adapter.notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton(StringIds.cm_btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
            networkDialog.setCanceledOnTouchOutside(false);
            break;
        }
    }
} // end of class
