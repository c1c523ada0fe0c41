/*
 * Shows a password expiry date and time in the tv_expiration_date text view, struck through and
 * red when it counts as expired. setExpiration stores the Calendar, caches the enable switch and
 * gives that switch an accessibility click label. setEntry formats an entry's expiry time the same
 * way but touches neither the stored Calendar nor the switch. getCalendar and
 * getCbEnableExpiration return null until setExpiration has run.
 */
package com.dalvavio.keepasseditor.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.dalvavio.keepasseditor.ColorRes;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.keepasseditor.ViewIds;

import de.slackspace.openkeepass.domain.Entry;

import java.util.Calendar;

public class PasswordExpirationView extends RelativeLayout {

    private Calendar calendar;
    private SwitchCompat enableExpirationCheckbox;

    public PasswordExpirationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call installs a new accessibility delegate in place of the previous one. The caller's
     * Calendar is stored as given, so later changes to it show through getCalendar.
     */
    public void setExpiration(final Calendar date, boolean showIfExpired) {
        calendar = date;
        final TextView expDate = findViewById(ViewIds.tv_expiration_date);
        enableExpirationCheckbox = findViewById(ViewIds.cb_enable_expiration);
        ViewCompat.setAccessibilityDelegate(enableExpirationCheckbox, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Adds a click action labelled with the toggle string, so accessibility services
                // announce what a click on the switch does instead of a generic label.
                CharSequence toggle = host.getResources()
                        .getText(StringResourceIds.password_expiration_toggle_acc_click_action);
                AccessibilityNodeInfoCompat.AccessibilityActionCompat clickAction =
                        new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                AccessibilityNodeInfo.ACTION_CLICK,
                                toggle);
                info.addAction(clickAction);
            }
        });

        // Uses the locale date format and the locale time format from the user's settings, joined
        // by one space.
        expDate.setText(DateFormat.getDateFormat(getContext()).format(date.getTime()) + " " + DateFormat.getTimeFormat(getContext()).format(date.getTime()));

        // Expired means strictly before the current moment. With showIfExpired false, the date is
        // always styled as not expired.
        if (showIfExpired && date.before(Calendar.getInstance())) {
            expDate.setPaintFlags(expDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            expDate.setTextColor(Color.RED);
        } else {
            // Clears only the strike-through bit and keeps the other paint flags, so a reused view
            // drops a strike-through left by an earlier expired date.
            expDate.setPaintFlags(expDate.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            expDate.setTextColor(ContextCompat.getColor(getContext(), ColorRes.dalvavioSecondaryText));
        }
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public SwitchCompat getCbEnableExpiration() {
        return enableExpirationCheckbox;
    }

    public void setEntry(Entry entry) {
        final Calendar date = entry.getTimes().getExpiryTime();
        final TextView expDate = findViewById(ViewIds.tv_expiration_date);
        expDate.setText(DateFormat.getDateFormat(getContext()).format(date.getTime()) + " " + DateFormat.getTimeFormat(getContext()).format(date.getTime()));

        // Here expiry comes from Entry.isExpired rather than from a comparison with the current
        // time.
        if (entry.isExpired()) {
            expDate.setPaintFlags(expDate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            expDate.setTextColor(Color.RED);
        } else {
            expDate.setPaintFlags(expDate.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            expDate.setTextColor(ContextCompat.getColor(getContext(), ColorRes.dalvavioSecondaryText));
        }
    }
}
