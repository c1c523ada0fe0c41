/*
 * Shows one KeePass entry as a vertical list of inflated rows and lets the user edit and save it.
 * openEntry, openEntryWithParent or restoreState set the shared entry, parent group, history
 * parent and flags. refreshViews then clears and rebuilds every row from that entry, and
 * setFieldsEditable switches the rows between viewing and editing. collectEntry reads the rows
 * back into an EntryBuilder, and saveEntry swaps the result into its group and asks the activity
 * to save the database. Property dialogs, the password generator and the history dialog report
 * back through local broadcasts and a HistoryResultReceiver, which change the rows or open another
 * version of the entry.
 */
package com.dalvavio.keepasseditor.ui;

import keepass.icons.standard.data.StandardIcons;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.listeners.MatchValidationWatcher;
import app.security.PasswordFieldUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.dalvavio.keepasseditor.ColorRes;
import com.dalvavio.keepasseditor.DrawableRes;
import com.dalvavio.keepasseditor.KeePassOps;
import com.dalvavio.keepasseditor.KeepassViewerActivity;
import com.dalvavio.keepasseditor.LayoutResources;
import com.dalvavio.keepasseditor.MenuRes;
import com.dalvavio.keepasseditor.SessionState;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.ViewIds;
import com.dalvavio.keepasseditor.exceptions.PropertyKeyAlreadyTakenException;
import com.dalvavio.keepasseditor.ui.attachment.AttachmentHandler;
import com.dalvavio.keepasseditor.ui.dialogs.EditPropertyDialogFragment;
import com.dalvavio.keepasseditor.ui.dialogs.EntryHistoryDialogFragment;
import com.dalvavio.keepasseditor.ui.dialogs.IconSelectionDialogFragment;
import com.dalvavio.keepasseditor.ui.listeners.ClipboardClickListener;
import com.dalvavio.keepasseditor.ui.listeners.HistoryResultReceiver;
import com.dalvavio.keepasseditor.ui.listeners.PropertyLayoutListener;
import com.dalvavio.keepasseditor.ui.listeners.ShowDialogClickListener;
import com.dalvavio.keepasseditor.ui.views.AttachmentView;
import com.dalvavio.keepasseditor.ui.views.PasswordConfirmView;
import com.dalvavio.keepasseditor.ui.views.PasswordExpirationView;
import com.dalvavio.keepasseditor.ui.views.PropertyView;
import com.dalvavio.keepasseditor.utils.EntryIcons;
import com.dalvavio.keepasseditor.utils.EntryNotificationManager;
import com.dalvavio.keepasseditor.utils.EntryTemplate;
import com.dalvavio.smsdkex.ui.DalvavioPasswordTransformationMethod;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import de.slackspace.openkeepass.domain.BinaryProperty;
import de.slackspace.openkeepass.domain.Entry;
import de.slackspace.openkeepass.domain.Group;
import de.slackspace.openkeepass.domain.Property;
import de.slackspace.openkeepass.domain.Times;
import de.slackspace.openkeepass.domain.EntryBuilder;
import de.slackspace.openkeepass.domain.GroupBuilder;
import de.slackspace.openkeepass.domain.TimesBuilder;
import de.slackspace.openkeepass.exception.IconUnreadableException;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Implements the history result listener so that a version picked in EntryHistoryDialogFragment
 * comes back through onResult. The inflater calls with a null root are why the lint warning is
 * suppressed.
 */
@SuppressLint("InflateParams")
public class EntryDetailsFragmentV2 extends Fragment implements HistoryResultReceiver.ResultListener {

    private static final String LOG_TAG = "EntryDetailsFragment";
    private NestedScrollView scrollView;
    private View emptyView;
    /**
     * Set to this in onViewCreated. The edit-field receiver and onResult call back into the
     * fragment through it.
     */
    private EntryDetailsFragmentV2 self;
    private LinearLayout propertiesLayout;
    /**
     * Non-null only while a history version is shown. It holds the entry that back returns to, and
     * it hides the edit actions in the menu.
     */
    private Entry parentEntry;
    /**
     * Kept so that invalidateOptionsMenu can re-run onPrepareOptionsMenu directly whenever the
     * edit mode or the entry changes.
     */
    private Menu optionsMenu;
    private boolean editMode = false; //true if fields are enabled, false if disabled
    /**
     * A new entry opens editable. Cancel closes it instead of leaving edit mode, and saving builds
     * it without a history copy. saveEntry resets it to false.
     */
    private boolean isNewEntry;
    /**
     * Assigned at the start of refreshViews when an entry is shown. The edit-field receiver reuses
     * it to inflate rows it adds.
     */
    private LayoutInflater layoutInflater;
    /**
     * The group the entry is saved into. When it is null, saveEntry uses the first group under the
     * database root.
     */
    private Group parentGroup;
    private EntryNotificationManager sessionHelper;
    /**
     * Created in restoreState, or taken back from saved state. It is handed to the history dialog
     * and parcelled again in saveState.
     */
    private HistoryResultReceiver historyResultReceiver;
    private BroadcastReceiver passwordGeneratedReceiver;
    /**
     * Static, so it is shared by every instance of the fragment. refreshViews unregisters whatever
     * receiver it holds before it registers a fresh one, so only the newest receiver stays
     * registered.
     */
    private static BroadcastReceiver editFieldReceiver;
    /**
     * Assigned in refreshViews from the password row, which exists only for entries that are not
     * credit cards. passwordsMatch, setupPasswordWatcher and highlightView read it.
     */
    private PropertyView passwordView;
    /**
     * Replaced by addPasswordConfirmView each time a password row is inflated. Its text is checked
     * against passwordView before saving.
     */
    private PasswordConfirmView passwordConfirmView;
    private ImageView generatePasswordButton;
    private Entry entry;
    /**
     * Confirm-field text brought back from saved state. It is applied once to the next confirm
     * view, and cleared when no entry is shown.
     */
    private String pendingConfirmText;
    /**
     * Comes from the custom-properties header. It stays null until that header has been inflated,
     * so setFieldsEditable checks it first.
     */
    private Button addPropertyButton;

    public EntryDetailsFragmentV2() {
    }

    /**
     * Inflates the detail menu and keeps a reference to it, so that later state changes can update
     * the visibility of its items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(MenuRes.keepass_detail_menu, menu);
        this.optionsMenu = menu;
        // Applies the current entry and edit state to the new menu at once.
        invalidateOptionsMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DalvavioTrace.debug(LOG_TAG, "onCreateView() called with: inflater = [" + inflater +
                "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        // Without this the fragment would get no menu callbacks.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutResources.fragment_entry_details_v2, null);
    }

    @Override
    public void onDestroyView() {
        // Both local receivers are registered by refreshViews and setupPasswordGenerator, so they
        // are released together with the view.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(passwordGeneratedReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(editFieldReceiver);
        super.onDestroyView();
    }

    /**
     * The toggle item also acts as Cancel in edit mode. For a new entry there is no stored version
     * to return to, so the entry is closed instead. A history version picked in the dialog returns
     * through historyResultReceiver to onResult.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.menu_toggle_edit) {
            if (isNewEntry) {
                if (getKeepassActivity() != null) {
                    getKeepassActivity().closeEntry();
                }
            } else {
                toggleEditMode();
            }
        } else if (item.getItemId() == ViewIds.menu_save_entry) {
            saveEntry();
        } else if (item.getItemId() == ViewIds.menu_history) {
            String DIALOG_TAG = "EntryHistoryDialogFragm";
            EntryHistoryDialogFragment dialogFragment = EntryHistoryDialogFragment.newInstance(entry, historyResultReceiver);
            dialogFragment.show(getFragmentManager(), DIALOG_TAG);
        }
        // Calls the superclass for every item, including the ones handled above, and returns its
        // result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Expects every item looked up here to be present in the menu. An invisible fragment hides the
     * entry actions. A shown, non-history entry swaps between Save/Cancel and the navigation items
     * by edit mode. A history version, or no entry at all, hides the entry actions.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem closeEntry = menu.findItem(ViewIds.menu_close_entry);
        MenuItem toggleEdit = menu.findItem(ViewIds.menu_toggle_edit);
        MenuItem saveEdit = menu.findItem(ViewIds.menu_save_entry);
        MenuItem history = menu.findItem(ViewIds.menu_history);
        MenuItem closeDatabase = menu.findItem(ViewIds.menu_close_database);
        MenuItem changeMasterPassword = menu.findItem(ViewIds.menu_change_masterpassword);
        MenuItem menuSearch = menu.findItem(ViewIds.menu_search);
        if (!isVisible()) {
            closeEntry.setVisible(false);
            toggleEdit.setVisible(false);
            saveEdit.setVisible(false);
        } else {
            if (hasEntry() && !hasParentEntry()) {
                toggleEdit.setVisible(true);
                closeEntry.setVisible(true);
                // enable menu items according to the edit mode
                if (editMode) {
                    saveEdit.setVisible(true);
                    menuSearch.setVisible(false);
                    closeDatabase.setVisible(false);
                    closeEntry.setVisible(false);
                    changeMasterPassword.setVisible(false);
                    toggleEdit.setTitle(StringResourceIds.button_cancel);
                    history.setVisible(false);
                } else {
                    saveEdit.setVisible(false);
                    // Search is shown again only in the tablet layout. On other layouts this
                    // branch leaves its visibility as it was.
                    if (getKeepassActivity().isTabletLayout()) {
                        menuSearch.setVisible(true);
                    }
                    history.setVisible(true);
                    closeDatabase.setVisible(true);
                    closeEntry.setVisible(true);
                    changeMasterPassword.setVisible(true);
                    toggleEdit.setTitle(StringResourceIds.menu_edit);
                }
            } else {
                closeEntry.setVisible(false);
                toggleEdit.setVisible(false);
                saveEdit.setVisible(false);
                history.setVisible(false);
            }
        }
        // Runs last, so a database that may not be saved hides edit, save and master-password
        // change whatever the branches above set.
        if (getKeepassActivity() != null && !getKeepassActivity().isSaveAllowed()) {
            toggleEdit.setVisible(false);
            saveEdit.setVisible(false);
            changeMasterPassword.setVisible(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the superclass so that the fragment's own keys are added to the same bundle.
        saveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        DalvavioTrace.debug(LOG_TAG, "onStart() called with: ");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.scrollView = view.findViewById(ViewIds.scrollview_entry_details);

        // Keeps the scroll container itself from taking focus, so focus stays with the fields
        // inside it.
        this.scrollView.setFocusable(false);
        this.emptyView = view.findViewById(ViewIds.rl_empty_entry);
        this.propertiesLayout = view.findViewById(ViewIds.ll_properties);
        self = this;

        // Restoring before toggleEmptyView lets the empty view reflect an entry brought back from
        // saved state.
        restoreState(savedInstanceState);
        toggleEmptyView();

        // The listener only traces focus moves. It does not change any state.
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                DalvavioTrace.debug(LOG_TAG, "onGlobalFocusChanged() called with: oldFocus = [" + oldFocus + "], newFocus = [" + newFocus + "]");
            }
        });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Rebuilds every row from the entry that restoreState put back. Focus can be restored only
        // after this, because the rows did not exist before.
        super.onViewStateRestored(savedInstanceState);
        DalvavioTrace.debug(LOG_TAG, "onViewStateRestored: ");
        refreshViews(getView());

        // The tag is the property key given to each row in addPropertyView. The focus id and the
        // cursor position are those written by saveState.
        if (savedInstanceState != null && getView() != null) {
            // wait for layout to be finished
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // get the focus id
                    int focusId = savedInstanceState.getInt("focusID", -1);
                    String propTag = savedInstanceState.getString("propertyTag", null);

                    if (propTag != null) {
                        // restore focus
                        View oldParent = getView().findViewWithTag(propTag);
                        if (oldParent != null) {
                            // A missing "focusID" gives -1, which is the no-id value, so no view
                            // matches it and focus is left alone.
                            View focusView = oldParent.findViewById(focusId);
                            if (focusView != null) {
                                focusView.requestFocus();
                                focusView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        DalvavioTrace.debug(LOG_TAG, "onFocusChange() called with: " +
                                                "v = [" + v + "], hasFocus = [" + hasFocus + "]");
                                    }
                                });
                                if (focusView instanceof EditText) {
                                    // The cursor defaults to the start of the text when no
                                    // position was saved.
                                    int cursorLoc = savedInstanceState.getInt("cursorLoc", 0);
                                    ((EditText) focusView).setSelection(cursorLoc);
                                }
                            }
                        }
                    }
                }
            }, 50);
        }

    }

    /**
     * Adds the expiry row. It starts at the entry's expiry time, or at the current time when the
     * entry has none. isExpired is the entry's expires flag as refreshViews computed it, and the
     * checkbox starts from that flag. A click runs the date and time pickers and shows the picked
     * moment. The value that matters is read back in collectEntry.
     */
    private void addExpirationView(LayoutInflater inflater, boolean isExpired) {
        PasswordExpirationView expirationView = (PasswordExpirationView) inflater.inflate(LayoutResources.password_expiration_view, null);
        Calendar expirationTime = Calendar.getInstance();
        if (entry.getTimes() != null && entry.getTimes().getExpiryTime() != null) {
            expirationTime = entry.getTimes().getExpiryTime();
        }
        expirationView.setExpiration(expirationTime, isExpired);
        expirationView.getCbEnableExpiration().setChecked(isExpired);
        expirationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(new DateSelectedListener() {
                    @Override
                    public void onDateSelected(Calendar selected) {
                        // Re-renders with the isExpired captured when the row was built, not with
                        // the current state of the checkbox.
                        expirationView.setExpiration(selected, isExpired);
                    }
                });
            }
        });
        // Labels the click action for accessibility services, so that they announce what tapping
        // the row does.
        ViewCompat.setAccessibilityDelegate(expirationView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                CharSequence text = host.getResources().getText(StringResourceIds.password_expiration_acc_click_action);
                info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, text));
            }
        });
        propertiesLayout.addView(expirationView);
    }

    /**
     * Inflates one row for a property and appends it. It returns null when the property is null.
     * The tag is set to the property key, and broadcasts, focus restore and saveState find the row
     * again through that tag. The title row also gets the icon button, and a password row is
     * followed at once by its confirm row.
     */
    private PropertyView addPropertyView(LayoutInflater inflater, Property property) {
        PropertyView propertyView = null;
        if (property != null) {
            propertyView = (PropertyView) inflater.inflate(LayoutResources.property_view, null);
            propertyView.setProperty(property);
            propertyView.setTag(property.getKey());

            View copyView = propertyView.getCopyView();
            TextInputLayout textInputLayout = propertyView.getWrapper();
            // The plain copy listener is set first. URL rows then replace it with the variant
            // whose last argument is true, and also get it on long click.
            copyView.setOnClickListener(new ClipboardClickListener(getContext(), textInputLayout, false));
            if (propertyView.isUrl()) {
                copyView.setOnClickListener(new ClipboardClickListener(getContext(), textInputLayout, true));
                copyView.setOnLongClickListener(new ClipboardClickListener(getContext(), textInputLayout, true));
                propertyView.getIvOpenIn().setVisibility(View.VISIBLE);
            } else {
                propertyView.getIvOpenIn().setVisibility(View.GONE);
            }
            if (propertyView.isTitle()) {
                propertyView.getIbIcon().setVisibility(View.VISIBLE);
                // Passing -1 with asTag false shows the entry's current icon and leaves the icon
                // tag unset. collectEntry therefore keeps the stored icon until a new one is
                // picked.
                setIcon(propertyView, -1, false);
                OnIconClickListener iconListener = new OnIconClickListener(propertyView);
                // The owner must be set before any click, because onClick asks it for the fragment
                // manager.
                iconListener.owner = this;
                propertyView.getIbIcon().setOnClickListener(iconListener);
                // an icon picker kept over a turn answers this screen's title row (its pick went to the row turned away)
                Fragment picker = getFragmentManager().findFragmentByTag("IconSelectionDialogFra");
                if (picker != null && picker.getArguments().getSerializable("listener") instanceof OnIconClickListener) {
                    picker.getArguments().putSerializable("listener", iconListener);
                }
            } else {
                propertyView.getIbIcon().setVisibility(View.GONE);
            }
            propertyView.getViewTreeObserver().addOnGlobalLayoutListener(new PropertyLayoutListener(propertyView));
            propertiesLayout.addView(propertyView);
            // Adding the confirm row right after the password row keeps it directly under the
            // password field in the layout.
            if (propertyView.isPassword()) {
                addPasswordConfirmView(inflater, property);
            }
            ImageView editProperty = propertyView.getEditPropertyButton();
            // The standard fields can't be renamed or removed, so only custom keys get the edit
            // button, which opens EditPropertyDialogFragment.
            if (!propertyView.isStandardKey()) {
                editProperty.setVisibility(View.VISIBLE);
                editProperty.setOnClickListener(new EditPropertyClickListener(propertyView));
            } else {
                editProperty.setVisibility(View.GONE);
            }
        }
        return propertyView;
    }


    private void addSectionHeader(LayoutInflater inflater, String title) {
        View viewSection = inflater.inflate(LayoutResources.entry_section, null);
        ((TextView) viewSection.findViewById(ViewIds.section_header)).setText(title);
        propertiesLayout.addView(viewSection);
    }

    /**
     * True when one of the shown property rows already holds the key.
     */
    public boolean containsPropertyKey(String key) {
        for (int i = 0; propertiesLayout != null && i < propertiesLayout.getChildCount(); i++) {
            View v = propertiesLayout.getChildAt(i);
            if (v instanceof PropertyView && key.equals(((PropertyView) v).getKey())) {
                return true;
            }
        }
        return false;
    }

    private boolean isEntryEdited() {
        return false;
    }

    /**
     * Rebuilds the entry from the rows currently in the layout, so rows hidden as GONE are still
     * read. Custom properties are cleared first and added again in row order. That makes the rows
     * the only source for them, and a row removed from the layout is dropped from the entry. A
     * repeated custom key is skipped with a warning rather than failing the whole collect.
     */
    private EntryBuilder collectEntry(Entry clone) {
        // create builder from actual entry
        EntryBuilder entryBuilder = new EntryBuilder(clone);
        entryBuilder.clearCustomProperties();
        // collect all fields
        Set<String> collectErrors = new HashSet<String>();
        for (int i = 0; i < propertiesLayout.getChildCount(); i++) {
            View v = propertiesLayout.getChildAt(i);
            if (v instanceof PropertyView) {
                //if section is Title, username, password, URL, notes, update those too
                PropertyView propertyView = (PropertyView) v;

                switch (propertyView.getKey()) {
                    case "Title":
                        entryBuilder.title(propertyView.getValue());
                        // Only a picked standard icon sets the tag, in setIcon with asTag. For
                        // example, tag 5 stores icon 5 and clears any custom icon. No tag, or a
                        // value of -1 or below, keeps the icon the entry already had.
                        if (propertyView.getIbIcon().getTag() != null &&
                                propertyView.getIbIcon().getTag() instanceof Integer &&
                                (int) propertyView.getIbIcon().getTag() > -1) {
                            entryBuilder.iconId((int) propertyView.getIbIcon().getTag());
                            entryBuilder.customIconUuid(null);
                        }
                        break;
                    case "UserName":
                        entryBuilder.username(propertyView.getValue());
                        break;
                    case "Password":
                        entryBuilder.password(propertyView.getValue());
                        break;
                    case "URL":
                        entryBuilder.url(propertyView.getValue());
                        break;
                    case "Notes":
                        entryBuilder.notes(propertyView.getValue());
                        break;
                    default:
                        try {
                            entryBuilder.addCustomProperty(propertyView.getCurrentProperty(), true);
                        } catch (PropertyKeyAlreadyTakenException exception) {
                            collectErrors.add(exception.getMessage());
                            DalvavioTrace.warn(LOG_TAG, "", exception);
                        }
                        break;
                }
            }
            // An expiration row exists only when refreshViews added one, so in view mode without
            // expiry the times from the builder stay as they were.
            if (v instanceof PasswordExpirationView) {
                PasswordExpirationView expirationView = (PasswordExpirationView) v;
                Calendar calendar = expirationView.getCalendar();
                boolean isExpired = false;
                CompoundButton cbEnableExpiration = expirationView.getCbEnableExpiration();
                if (cbEnableExpiration != null) {
                    isExpired = cbEnableExpiration.isChecked();
                }
                Times time;
                // The existing times are read from the field entry, not from the clone. They keep
                // their other values and get a new modification time, expiry flag and expiry time.
                if (entry.getTimes() != null) {
                    TimesBuilder timesBuilder = new TimesBuilder(entry.getTimes());
                    timesBuilder.lastModificationTime(Calendar.getInstance());
                    timesBuilder.expires(isExpired);
                    timesBuilder.expiryTime(calendar);
                    time = timesBuilder.build();
                } else {
                    // With no times at all, a full set is created: creation, access and
                    // modification are all the current time.
                    TimesBuilder timesBuilder = new TimesBuilder();
                    timesBuilder.lastAccessTime(Calendar.getInstance());
                    timesBuilder.creationTime(Calendar.getInstance());
                    timesBuilder.lastModificationTime(Calendar.getInstance());
                    timesBuilder.expires(isExpired);
                    timesBuilder.expiryTime(calendar);
                    time = timesBuilder.build();
                }
                entryBuilder.times(time);
            }
        }

        return entryBuilder;
    }

    /**
     * Posted to the scroll view so that it runs after pending layout, when the view's top is
     * known. It then fades the background over 500 ms from a faint red to the window background
     * colour. That colour is what remains afterwards.
     */
    private void highlightView(final View view) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, view.getTop());

                // Animate background to blink
                int from = Color.argb(50, 255, 0, 0);
                int to = ContextCompat.getColor(getContext(), ColorRes.dalvavioWindowBackground);
                ValueAnimator colorAnimation = ValueAnimator.ofObject(
                        new ArgbEvaluator(), from, to);
                colorAnimation.setDuration(500);
                colorAnimation.setInterpolator(new LinearInterpolator());
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        view.setBackgroundColor((int) animator.getAnimatedValue());
                    }
                });
                colorAnimation.start();
            }
        });
    }

    /**
     * Handles "edit_field" broadcasts from the property dialog. The "status" extra selects the
     * action and "property_view_tag" names the row, which is the key of an existing property.
     * RESULT_OK without a tag adds a property, RESULT_OK with a tag updates that row, and status 2
     * removes the tagged row.
     */
    private BroadcastReceiver createEditFieldReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra("status", 0);
                Property property = (Property) intent.getSerializableExtra("property");
                String propTag = intent.getStringExtra("property_view_tag");
                if (status == Activity.RESULT_OK) {
                    if (property != null) {
                        if (propTag == null) {
                            // new property is added
                            PropertyView newProperty = addPropertyView(layoutInflater, property);
                            if (newProperty != null) {
                                newProperty.getEditText().setEnabled(isEditMode());
                                if (newProperty.getCopyView() != null) {
                                    newProperty.getCopyView().setVisibility(isEditMode() ? View.GONE : View.VISIBLE);
                                }
                            }
                            // changes must be transported to entryBuilder
                            Entry clone = SerializationUtils.clone(entry);
                            EntryBuilder builder = collectEntry(clone);
                            entry = builder.build();
                            // refresh all views!
                            refreshViews(getView());
                        } else if (getView() != null) {
                            // single property is updated
                            View v = getView().findViewWithTag(propTag);
                            if (v instanceof PropertyView) {
                                PropertyView propertyView = (PropertyView) v;
                                // Only the row is updated here. The change reaches the entry when
                                // collectEntry next runs, on save or on saveState.
                                propertyView.setProperty(new Property(property.getKey(), property
                                        .getValue(), property.getPropertyValue().isProtected()));
                            }
                        }
                    }
                } else if (status == 2) {
                    // property was deleted
                    if (property != null && propTag != null && getView() != null) {
                        View v = getView().findViewWithTag(propTag);
                        if (v instanceof PropertyView) {
                            PropertyView propertyView = (PropertyView) v;
                            // Only the row leaves the layout. Because collectEntry re-adds custom
                            // properties from the rows, the property disappears from the entry at
                            // the next collect.
                            self.removeProperty(propertyView);
                        }
                    }
                }
            }
        };
    }

    /**
     * Wires the header's add button. A dialog opened with no property and no tag means a new
     * property, and its result comes back as an "edit_field" broadcast without a tag.
     */
    private void setupAddPropertyButton(View sectionView, boolean isEditMode) {
        addPropertyButton = sectionView.findViewById(ViewIds.b_add_prop);
        addPropertyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPropertyDialogFragment.newInstance(null, null)
                        .showEditProperty(getFragmentManager());
            }
        });

    }

    /**
     * Returns true when either the password or the confirm view is missing. Otherwise the two
     * texts must be exactly equal, so trailing spaces count.
     */
    private boolean passwordsMatch() {
        if (passwordView != null && passwordConfirmView != null) {
            EditText confirmEditText = passwordConfirmView.getEditText();
            Editable confirmTextEditable = confirmEditText.getText();
            String confirmText = confirmTextEditable.toString();

            EditText passwordTextEditable = passwordView.getEditText();
            String editTextText = passwordTextEditable.getText().toString();
            if (!confirmText.equals(editTextText)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Registers a receiver for "password_generated" broadcasts. Any earlier one is unregistered
     * first, so repeated rebuilds do not leave several receivers filling the fields. A generated
     * password is written into both the password and the confirm field, so the pair stays equal.
     */
    private void setupPasswordGenerator() {
        final TextInputLayout passwordInputLayout = passwordView.getWrapper();
        final TextInputLayout passwordConfirmLayout = passwordConfirmView.getWrapper();
        IntentFilter intentFilter = new IntentFilter("password_generated");
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(passwordGeneratedReceiver);

        // Instantiate a new BroadcastReceiver
        passwordGeneratedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra("status", 0);
                if (status == Activity.RESULT_OK) {
                    String pwd = intent.getStringExtra("pwdValue");
                    passwordInputLayout.getEditText().setText(pwd);
                    passwordConfirmLayout.getEditText().setText(pwd);
                    DalvavioTrace.debug(LOG_TAG, "onReceive: pwd generated");
                }
            }
        };

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(passwordGeneratedReceiver, intentFilter);

        // The button opens the generator dialog, whose result arrives through the receiver
        // registered above.
        generatePasswordButton.setOnClickListener(new ShowDialogClickListener(getActivity()));
    }

    /**
     * Puts a single MatchValidationWatcher on both the password and the confirm field, so editing
     * either one compares the pair. The showMismatchError call then runs once at build time with
     * the same layouts and message, before any text has changed.
     */
    private void setupPasswordWatcher() {
        // Register for password change recognize.
        EditText editText1 = passwordView.getEditText();
        EditText confirmEditText2 = passwordConfirmView.getEditText();
        TextInputLayout inputLayout1 = passwordView.getWrapper();
        TextInputLayout inputLayout2 = passwordConfirmView.getWrapper();

        TextWatcher validationWatcher = new MatchValidationWatcher(getContext(), inputLayout1,
                inputLayout2, getString(StringResourceIds.passwords_not_equal));
        editText1.addTextChangedListener(validationWatcher);
        confirmEditText2.addTextChangedListener(validationWatcher);
        PasswordFieldUtils.showMismatchError(getContext(), inputLayout1,
                inputLayout2, getString(StringResourceIds.passwords_not_equal));
    }

    private void removeProperty(PropertyView propertyView) {
        propertiesLayout.removeView(propertyView);
    }

    /**
     * Each key is read only if present. saveState writes "parentGroup" only together with "entry",
     * so the entry is already restored when its parent link is set back.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("entry")) {
                entry = (Entry) savedInstanceState.getSerializable("entry");
            }
            if (savedInstanceState.containsKey("is_new_entry")) {
                isNewEntry = savedInstanceState.getBoolean("is_new_entry");
            }
            if (savedInstanceState.containsKey("editmode")) {
                editMode = savedInstanceState.getBoolean("editmode");
            }
            if (savedInstanceState.containsKey("parentGroup")) {
                parentGroup = (Group) savedInstanceState.getSerializable("parentGroup");
                // The group is put back as the entry's parent separately; refreshViews reads the
                // header's group name from it.
                entry.parent = parentGroup;
            }
            if (savedInstanceState.containsKey("parent_entry")) {
                parentEntry = (Entry) savedInstanceState.getSerializable("parent_entry");
            }
            try {
                // If the stored parcelable is not a HistoryResultReceiver, a new one is used
                // instead.
                historyResultReceiver = savedInstanceState.getParcelable("history_result_receiver");
            } catch (ClassCastException exception) {
                historyResultReceiver = new HistoryResultReceiver(new Handler());
            }
            pendingConfirmText = savedInstanceState.getString("pwdConfirmViewText");
        } else {
            historyResultReceiver = new HistoryResultReceiver(new Handler());
        }
        // Every path ends here, so the receiver always reports to this instance, including after
        // the fragment has been recreated.
        historyResultReceiver.setListener(this);
    }

    /**
     * Returns null when the fragment is detached or hosted by another activity, which is why most
     * callers check for null.
     */
    public KeepassViewerActivity getKeepassActivity() {
        if (getActivity() instanceof KeepassViewerActivity) {
            return (KeepassViewerActivity) getActivity();
        } else {
            return null;
        }
    }

    /**
     * Refuses to save while the password and confirm fields differ, then highlights the password
     * row. Otherwise it builds the new entry from the rows and replaces the stored entry, found by
     * UUID, inside its group. Existing entries keep a history copy. The fields are then locked,
     * and the activity saves the database.
     */
    private void saveEntry() {
        // For credit cards password match doesn't have to be validated
        if (entry.getTemplate() != EntryTemplate.CREDITCARD && !passwordsMatch()) {
            Toast.makeText(getContext(), StringResourceIds.passwords_not_equal, Toast.LENGTH_LONG).show();
            highlightView(passwordView);
        } else {
            EntryBuilder entryBuilder = collectEntry(entry);
            Entry newEntry = isNewEntry ? entryBuilder.build() : entryBuilder.buildWithHistory();

            Entry currentEntry = SessionState.getDatabase().getEntryByUUID(entry.getUuid());
            // A null parent (the top level) means the first group under the root, as in KeePassOps.
            GroupBuilder entryUpdateBuilder = new GroupBuilder(parentGroup != null ? parentGroup : SessionState.getDatabase().getRoot().getGroups().get(0));
            entryUpdateBuilder.removeEntry(currentEntry);
            entryUpdateBuilder.addEntry(newEntry);
            entryUpdateBuilder.build();
            // Relinks the whole database after the group has been rebuilt. Only after that does
            // the field switch to the saved entry.
            KeePassOps.relinkAll();
            entry = newEntry; // the saved version is the one shown, titled and edited again (the builder leaves entry as it was)
            isNewEntry = false; // saved: Edit and a turn show it as any stored entry (they closed it, or showed it editable)

            // Only locks the current rows; they are not rebuilt from the saved entry.
            setFieldsEditable(false);

            // push save through to the activity
            getKeepassActivity().saveDatabase();
        }
    }

    /**
     * makes all views of the fragment editable/not editable
     *
     * @param editable if the fields should be editable or not
     */
    private void setFieldsEditable(boolean editable) {

        // Applies the mode to each kind of row. In view mode copy buttons show and edit, generate
        // and icon controls are disabled or hidden. In edit mode it is the reverse.
        for (int i = 0; i < propertiesLayout.getChildCount(); i++) {
            View childView = propertiesLayout.getChildAt(i);
            if (childView instanceof PropertyView) {
                PropertyView propertyView = (PropertyView) childView;
                propertyView.getEditText().setEnabled(editable);
                if (propertyView.getCopyView() != null) {
                    propertyView.getCopyView().setVisibility(editable ? View.GONE : View.VISIBLE);
                }
                if (!propertyView.isStandardKey()) {
                    propertyView.getEditPropertyButton().setVisibility(editable ? View.VISIBLE : View.GONE);
                }
                if (propertyView.isPassword()) {
                    propertyView.getGeneratePasswordButton().setVisibility(editable ? View.VISIBLE : View.GONE);
                }
                if (propertyView.isTitle()) {
                    propertyView.getIbIcon().setEnabled(editable);
                }
                if (editable) {
                    propertyView.setVisibility(View.VISIBLE);
                } else {
                    // hide the propertyView if it has no entry and if it not a title
                    if (propertyView.getValue().isEmpty() && !propertyView.isTitle()) {
                        propertyView.setVisibility(View.GONE);
                    }
                }
            }
            if (childView instanceof PasswordConfirmView) {
                // Acts on the passwordConfirmView field rather than the child, so it assumes the
                // confirm child is the one that field holds.
                passwordConfirmView.getEditText().setEnabled(editable);
                // hide the confirm view if edit mode is not active
                passwordConfirmView.setVisibility(editable ? View.VISIBLE : View.GONE);
            }
            if (childView instanceof PasswordExpirationView) {
                PasswordExpirationView expirationView = (PasswordExpirationView) childView;
                CompoundButton cbEnableExpiration = expirationView.getCbEnableExpiration();
                if (cbEnableExpiration != null) {
                    cbEnableExpiration.setEnabled(editable);
                }
                childView.setEnabled(editable);
            }
        }
        // show add property button in edit mode
        if (addPropertyButton != null) {
            if (editable) {
                addPropertyButton.setVisibility(View.VISIBLE);
            } else {
                addPropertyButton.setVisibility(View.GONE);
            }
        }
        // Sets the flag last, so the menu refresh below sees the new mode.
        this.editMode = editable;
        invalidateOptionsMenu();
    }

    /**
     * With asTag false, shows the entry's own icon. With asTag true, loads standard icon i and
     * stores i as the button tag, which collectEntry reads as the picked icon. The tag is set only
     * when the icon data was read, and standard icon 0 is shown when nothing was loaded.
     */
    private void setIcon(PropertyView propertyView, int i, boolean asTag) {
        if (entry != null) {
            byte[] iconBytes = null;
            if (!asTag) {
                iconBytes = EntryIcons.getEntryIcon(entry);
            } else {
                try {
                    iconBytes = StandardIcons.getIconData(i);
                    propertyView.getIbIcon().setTag(i);
                } catch (IconUnreadableException exception) {
                    DalvavioTrace.warn(LOG_TAG, "setIcon: ", exception);
                }
            }

            if (iconBytes == null) {
                iconBytes = StandardIcons.getIconData(0);
            }
            if (iconBytes != null) {
                Bitmap iconImage = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);

                propertyView.getIbIcon().setImageBitmap(iconImage);
            }
        }
    }

    /**
     * Stores everything needed to rebuild the screen after recreation. The entry is collected from
     * the rows into a clone, so unsaved edits survive while the live entry stays untouched. The
     * confirm text is stored on its own, because it is not part of the entry. With no entry, the
     * entry keys are removed.
     */
    private void saveState(Bundle outState) {
        outState.putParcelable("history_result_receiver", historyResultReceiver);
        if (this.entry != null) {
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                // Climbs four levels from the focused field to its property row. When focus sits
                // anywhere else the parent is not a PropertyView, the tag stays null and no focus
                // is restored later.
                ViewParent parent = currentFocus.getParent().getParent().getParent().getParent();
                String propTag = null;
                if (parent instanceof PropertyView) {
                    propTag = ((PropertyView) parent).getTag().toString();
                }
                int viewId = currentFocus.getId();
                int cursorLocation = 0;
                if (currentFocus instanceof EditText) {
                    cursorLocation = ((EditText) currentFocus).getSelectionStart();
                }
                outState.putString("propertyTag", propTag);
                outState.putInt("focusID", viewId);
                outState.putInt("cursorLoc", cursorLocation);
            }
            EntryBuilder builder = collectEntry(SerializationUtils.clone(entry));
            outState.putSerializable("entry", builder.build());
            outState.putBoolean("editmode", editMode);
            outState.putSerializable("parentGroup", parentGroup);
            outState.putBoolean("is_new_entry", isNewEntry);
            outState.putSerializable("parent_entry", parentEntry);
            if (passwordConfirmView != null)
                outState.putString("pwdConfirmViewText", passwordConfirmView.getEditText().getText().toString());
        } else {
            outState.remove("is_new_entry");
            outState.remove("entry");
            outState.remove("editmode");
            outState.remove("parentGroup");
            outState.remove("pwdConfirmViewText");
            outState.remove("parent_entry");
        }
    }

    private void toggleEmptyView() {
        DalvavioTrace.debug(LOG_TAG, "toggleEmptyView() called with: ");
        if (entry == null) {
            emptyView.setVisibility(View.VISIBLE);
            propertiesLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            propertiesLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the menu and re-applies onPrepareOptionsMenu directly; nothing happens before a menu
     * has been created.
     */
    private void invalidateOptionsMenu() {
        if (this.optionsMenu == null) {
            return;
        }
        this.optionsMenu.close();
        onPrepareOptionsMenu(this.optionsMenu);
    }

    /**
     * Clears the layout and re-inflates rows in a fixed order. An optional history header comes
     * first, then the entry header and the title. Entries that are not credit cards add username,
     * password with confirm, URL and notes. Custom properties, attachments and the expiration
     * section follow. The rows are then made editable or not, and the title, notification and
     * keyboard state are updated.
     */
    private void refreshViews(View v) {
        if (entry != null) {
            layoutInflater = LayoutInflater.from(getContext());
            propertiesLayout.removeAllViews();

            Group parent = entry.getParent();
            // The header names the entry's group when it has one, and uses the plain label
            // otherwise.
            String header = parent != null ? String.format(getString(StringResourceIds.label_entry_header_parameterized), entry.getParent().getName()) : getString(StringResourceIds.label_entry_header);
            // mark history entries with an extra header
            if (hasParentEntry()) {
                addSectionHeader(layoutInflater, getString(StringResourceIds.menu_history));
            }
            addSectionHeader(layoutInflater, header);
            Property titleProperty = entry.getTitleProperty();

            addPropertyView(layoutInflater, titleProperty);

            if (entry.getTemplate() != EntryTemplate.CREDITCARD) {
                Property usernameProperty = entry.getUsernameProperty();
                Property passwordProperty = entry.getPasswordProperty();
                Property urlProperty = entry.getUrlProperty();
                Property notesProperty = entry.getNotesProperty();

                addPropertyView(layoutInflater, usernameProperty);
                passwordView = addPropertyView(layoutInflater, passwordProperty);
                // The password row is expected to exist here. The confirm view it created is used
                // by the watcher and the toggle calls below.
                generatePasswordButton = passwordView.getGeneratePasswordButton();
                // URL and notes rows get their own keyboard types; both rows are expected here
                // too.
                addPropertyView(layoutInflater, urlProperty).getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                addPropertyView(layoutInflater, notesProperty).getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                setupPasswordWatcher();
                PasswordFieldUtils.registerPasswordToggle(passwordView.getWrapper(), passwordConfirmView.getWrapper());
                setupPasswordGenerator();
            }
            // Listen for added, updated or deleted properties
            IntentFilter filterEdit = new IntentFilter("edit_field");
            // The static receiver is unregistered first, so rebuilding never stacks receivers that
            // would add the same property twice.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(editFieldReceiver);
            editFieldReceiver = createEditFieldReceiver();
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(editFieldReceiver,
                    filterEdit);

            addCustomProperties();

            // add attachments
            List<BinaryProperty> binaryProperties = entry.getBinaryProperties();
            if (!binaryProperties.isEmpty()) {
                addSectionHeader(layoutInflater, getString(StringResourceIds.label_attachments));
                for (int i = 0; i < binaryProperties.size(); i++) {
                    BinaryProperty binaryProperty = binaryProperties.get(i);
                    addAttachmentView(layoutInflater, binaryProperty);
                }
            }

            // Show password expiration
            boolean isExpired = entry.getTimes() != null && entry.getTimes().expires();
            if (isExpired || editMode || isNewEntry) {
                addSectionHeader(layoutInflater, getString(StringResourceIds.label_password_expiration));
                addExpirationView(layoutInflater, isExpired);
            }

            // set edit mode according to parameter
            if (isNewEntry) {
                setFieldsEditable(true);
            } else {
                setFieldsEditable(editMode);
            }
            // show the entry title in the activity unless the tablet layout is used
            KeepassViewerActivity activity = getKeepassActivity();
            if (activity != null && !activity.isTabletLayout()) {
                activity.setTitleText(entry.getTitle());
            }
            if (activity != null) {
                sessionHelper = EntryNotificationManager.getInstance();
                // The notification is given the entry's title, username and password each time the
                // rows are rebuilt.
                sessionHelper.init(activity.getApplicationContext(), entry.getTitle(), entry.getUsername(), entry.getPassword());
                sessionHelper.showNotification(activity);
            }
            if (!editMode && getActivity() != null) {
                // In view mode the soft keyboard is kept hidden, because no field is editable.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        } else {
            // Drops any leftover confirm text, so that it is not applied to a later entry.
            pendingConfirmText = null;
            // clear fields
            propertiesLayout.removeAllViews();
            if (addPropertyButton != null) {
                addPropertyButton.setVisibility(View.GONE);
            }
            if (sessionHelper != null)
                sessionHelper.dismissNotification();
        }
    }

    /**
     * Adds one attachment row. A click opens it through the handler, and an IOException there is
     * only logged.
     */
    private void addAttachmentView(LayoutInflater inflater, BinaryProperty binaryProperty) {
        final AttachmentView attachmentView = (AttachmentView) inflater.inflate(LayoutResources.attachment_view, null);
        attachmentView.setAttachment(new AttachmentHandler(binaryProperty));
        attachmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    attachmentView.getAttachmentHandler().openWithViewer(getActivity(), 23546);
                } catch (IOException e) {
                    DalvavioTrace.error(LOG_TAG, "", e);
                }
            }
        });
        propertiesLayout.addView(attachmentView);
    }

    /**
     * The header with the add button goes in before the rows, so they appear beneath it. In view
     * mode the header is removed again when every custom value is empty, because setFieldsEditable
     * will hide those rows. For example, two custom properties both holding "" leave no custom
     * section. With no custom properties, the header appears only while editing or creating.
     */
    private void addCustomProperties() {
        // add custom properties
        List<Property> customProperties = entry.getCustomProperties();
        if (!customProperties.isEmpty()) {
            boolean emptyProperty = true;
            View addCustomPropsHeader = addCustomPropertiesHeader(layoutInflater, getString(StringResourceIds.label_custom_properties));

            for (Property customProperty : customProperties) {
                PropertyView propertyView = addPropertyView(layoutInflater, customProperty);
                if (propertyView != null) {
                    String value = propertyView.getValue();
                    if (!value.isEmpty()) {
                        emptyProperty = false;
                    }
                }
            }
            // hide header if properties are empty
            if (emptyProperty && !isNewEntry && !editMode) {
                propertiesLayout.removeView(addCustomPropsHeader);
            }
        } else {
            if (editMode || isNewEntry) {
                addCustomPropertiesHeader(layoutInflater, getString(StringResourceIds.label_custom_properties));
            }
        }
    }

    /**
     * Returns the header so that addCustomProperties can remove it again. Inflating it also wires
     * addPropertyButton.
     */
    private View addCustomPropertiesHeader(LayoutInflater inflater, String title) {
        View viewSection = inflater.inflate(LayoutResources.entry_add_custom_props_section, null);
        ((TextView) viewSection.findViewById(ViewIds.section_header)).setText(title);

        propertiesLayout.addView(viewSection);
        setupAddPropertyButton(viewSection, editMode);
        return viewSection;
    }

    /**
     * @param inflater         inflater used to create the confirm view
     * @param passwordProperty password property whose value fills the confirm field
     */
    private void addPasswordConfirmView(LayoutInflater inflater, Property passwordProperty) {
        this.passwordConfirmView = (PasswordConfirmView) inflater.inflate(LayoutResources.password_confirm_view, null);
        passwordConfirmView.initView();

        // After a rotation the confirm field gets back the text the user had typed. Otherwise it
        // starts as a copy of the password, so a fresh view always matches.
        if (pendingConfirmText != null) {
            passwordConfirmView.getEditText().setText(pendingConfirmText);
            pendingConfirmText = null; // once: a later rebuild (a field added, a save) showed the text kept at the turn
        } else {
            passwordConfirmView.getEditText().setText(passwordProperty.getValue());
        }
        // The password variation together with the transformation method masks the confirm text.
        passwordConfirmView.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                InputType.TYPE_CLASS_TEXT);
        passwordConfirmView.getEditText().setTransformationMethod(DalvavioPasswordTransformationMethod
                .getInstance());

        propertiesLayout.addView(passwordConfirmView);
    }

    /**
     * Clears the shown entry and reports true to the listener. When isEntryEdited reports changes,
     * the user is asked first: Discard does the same clearing, and Cancel only dismisses the
     * dialog.
     */
    public void confirmDiscard(final DiscardListener listener) {
        if (isEntryEdited()) {
            AlertDialog.Builder infoDialog = new AlertDialog.Builder(getContext());
            infoDialog.setMessage(StringResourceIds.entry_edited_warning_msg);
            infoDialog.setTitle(StringResourceIds.entry_edited_warning_title);
            infoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            infoDialog.setPositiveButton(StringResourceIds.discard, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openEntry(null, null, false);
                    listener.onDiscarded(true);
                }
            });
            infoDialog.setNegativeButton(StringResourceIds.button_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int w) {
                    d.dismiss();
                }
            });
            infoDialog.show();
        } else {
            // Edit mode is left first, so that the menu and the flag are reset before the entry is
            // cleared.
            if (editMode) {
                // disable edit mode
                setFieldsEditable(false);
            }
            openEntry(null, null, false);

            listener.onDiscarded(true);
        }
    }

    public Entry getEntry() {
        return entry;
    }

    public Entry getParentEntry() {
        return parentEntry;
    }

    public boolean hasEntry() {
        return this.entry != null;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean hasParentEntry() {
        return this.parentEntry != null;
    }

    /**
     * Same test as containsPropertyKey, but it needs the layout to exist and calls equals on each
     * row's key.
     */
    public boolean hasPropertyKey(String newPropTitle) {
        int childCount = propertiesLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = propertiesLayout.getChildAt(i);
            if (childView instanceof PropertyView) {
                if (((PropertyView) childView).getKey().equals(newPropTitle)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens an entry as the current version, with no history parent.
     */
    public void openEntry(Entry entry, Group parent, boolean isNewEntry) {
        openEntryWithParent(entry, parent, isNewEntry, null);
    }

    /**
     * Replaces all shared state, then rebuilds. Passing a null entry shows the empty view and
     * dismisses the notification. The toast appears only when expiry is enabled and the entry
     * reports itself expired.
     */
    public void openEntryWithParent(Entry entry, Group group, boolean isNewEntry, Entry parent) {
        this.entry = entry;

        this.parentEntry = parent;
        this.parentGroup = group;
        this.isNewEntry = isNewEntry;

        if (propertiesLayout != null) {
            propertiesLayout.removeAllViews();
        }

        if (this.entry != null && entry.getTimes() != null && entry.getTimes().expires() && entry.isExpired())
            Toast.makeText(getContext(), StringResourceIds.hint_password_expired, Toast.LENGTH_LONG).show();

        toggleEmptyView();
        refreshViews(getView());

    }

    /**
     * Shows a date picker that starts at today. Once a date is set, a time picker follows,
     * starting at the current hour and minute and using the device's 12 or 24 hour setting. The
     * listener is called only after both have been set. The seconds and milliseconds of the result
     * stay those of the moment the picker opened.
     */
    public void showDatePicker(final DateSelectedListener l) {
        final Calendar currentDate = Calendar.getInstance();
        final Calendar date = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth) {
                // store the selected date, then ask for the time
                date.set(year, month, dayOfMonth);
                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        date.set(Calendar.MINUTE, minute);
                        if (l != null) {
                            l.onDateSelected(date);
                        }
                    }
                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), DateFormat.is24HourFormat(getContext()));
                timePickerDialog.show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Flips the mode and rebuilds every row from the entry, so sections that depend on the mode
     * appear or disappear. Text typed into rows is discarded unless it was already folded into the
     * entry.
     */
    public void toggleEditMode() {
        DalvavioTrace.debug(LOG_TAG, "toggleEditMode: editMode=" + editMode);
        this.editMode = !editMode;
        refreshViews(getView());
    }

    /**
     * A version picked in the history dialog is opened with the current entry as its parent, so
     * that back returns to it. No group is passed, because a history version is not saved from
     * here.
     */
    @Override
    public void onResult(int resultCode, Bundle resultData) {
        DalvavioTrace.debug(LOG_TAG, "onReceiveResult() called with: resultCode = [" + resultCode + "], resultData = [" + resultData + "]");
        if (resultCode == Activity.RESULT_OK) {
            Entry historyEntry = (Entry) resultData.getSerializable("entry");
            if (historyEntry != null) {
                self.openEntryWithParent(historyEntry, null, false, getEntry());
            }
        }

    }

    /**
     * @return true if an action was performed,
     * false when no action was necessary
     */
    public boolean onBackPressed() {
        // Edit mode is handled first: a new entry is closed, and any other entry leaves edit mode.
        // Next, a history version returns to its parent entry. Otherwise a shown entry is closed.
        // The method returns false only when no entry is shown.
        if (isEditMode()) {
            if (isNewEntry && getKeepassActivity() != null) {
                getKeepassActivity().closeEntry();
            } else {
                toggleEditMode();
            }
            return true;
        } else if (hasParentEntry()) {
            // jump to parent
            openEntry(getParentEntry(), getParentEntry().getParent(), false);
            return true;
        } else {
            if (entry != null) {
                KeepassViewerActivity activity = getKeepassActivity();
                if (activity != null) {
                    activity.closeEntry();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the combined date and time once both pickers have been confirmed.
     */
    interface DateSelectedListener {
        void onDateSelected(Calendar calendar);
    }

    /**
     * Opens the property dialog with the row's current property and its tag. The broadcast result
     * then carries that tag back, so the same row is updated or removed.
     */
    class EditPropertyClickListener implements View.OnClickListener {
        private PropertyView propertyView;

        EditPropertyClickListener(PropertyView propertyView) {
            this.propertyView = propertyView;
        }

        @Override
        public void onClick(View v) {
            EditPropertyDialogFragment.newInstance(propertyView.getCurrentProperty(), propertyView.getTag().toString())
                    .showEditProperty(getFragmentManager());
        }
    }

    /**
     * Stored in the icon dialog's arguments as a Serializable. Its view and fragment fields are
     * transient, so a copy that has been through serialization has both set to null and does
     * nothing on selection. addPropertyView swaps in a fresh listener when the title row is
     * rebuilt.
     */
    static class OnIconClickListener implements View.OnClickListener, IconSelectionDialogFragment.OnIconSelectedListener {
        private transient PropertyView propertyView;
        transient EntryDetailsFragmentV2 owner;

        public OnIconClickListener(PropertyView propertyView) {
            this.propertyView = propertyView;
        }

        @Override
        public void onClick(View v) {
            IconSelectionDialogFragment.newInstance(this).showDialog(owner.getFragmentManager());
        }

        @Override
        public void onSelected(int result) {
            // A stale listener with no owner ignores the selection instead of failing.
            if (owner != null) {
                owner.setIcon(propertyView, result, true);
            }
        }
    }

    /**
     * confirmDiscard always calls it with true after the entry has been cleared.
     */
    public interface DiscardListener {
        void onDiscarded(boolean isDiscarded);
    }

}
