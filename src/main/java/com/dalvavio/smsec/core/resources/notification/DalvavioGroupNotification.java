/*
 * Abstract notification that adds a group name and marks itself as that group's summary.
 * Everything else in the builder comes from DalvavioNotification.
 */
package com.dalvavio.smsec.core.resources.notification;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * The summary notification of a group of notifications.
 */
public abstract class DalvavioGroupNotification extends DalvavioNotification {

    private static final long serialVersionUID = 1L;

    private final String mGroup;

    public DalvavioGroupNotification(String tickerText, String contentTitle, String contentText, String group) {
        super(tickerText, contentTitle, contentText);
        mGroup = group;
    }

    @Override
    public String getGroup() {
        return mGroup;
    }

    @Override
    protected NotificationCompat.Builder getBuilder(Context context) {
        // Starts from the parent's builder so that only the summary flag differs.
        return super.getBuilder(context).setGroupSummary(true);
    }
}
