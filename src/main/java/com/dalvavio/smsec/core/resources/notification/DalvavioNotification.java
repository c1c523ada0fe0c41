package com.dalvavio.smsec.core.resources.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import app.resource.ids.DrawableIds;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.Serializable;
import java.util.List;

/**
 * Base class to create notifications. Extend this class to create your own specialized notification. If you want a {@link DalvavioGroupNotification} override {@link #getGroup()}.
 * If you want a summary notification override {@link #getGroupNotification(Context, List)}.
 */
public abstract class DalvavioNotification implements Serializable {

    /**
     * The version id is fixed explicitly, so deserialization does not depend on a computed
     * default.
     */
    private static final long serialVersionUID = 1152479320481675098L;
    private String mTargetClassName;

    private final String mTickerText;
    private final String mContentText;
    private final String mContentTitle;

    private int mVisibility = Notification.VISIBILITY_PUBLIC;

    /**
     * Creates a new notification.
     *
     * @param tickerText   The ticker text (shown in the status bar.)
     * @param contentTitle the title of the notification.
     * @param contentText  The notification text.
     */
    public DalvavioNotification(String tickerText, String contentTitle, String contentText) {
        mTickerText = tickerText;
        mContentText = contentText;
        mContentTitle = contentTitle;
    }

    /**
     * Extension of the constructor. Call {@link #addClass(String)} with the specified parameter instead
     * of passing it to {@link #DalvavioNotification(String, String, String)}.
     *
     * @see #DalvavioNotification(String, String, String)
     */
    public DalvavioNotification(String tickerText, String contentText, String contentTitle, String activityname) {
        // This overload takes contentText before contentTitle, the reverse of the three-argument
        // constructor. The arguments are passed through in the order that keeps their meaning.
        this(tickerText, contentTitle, contentText);
        mTargetClassName = activityname;
    }

    /**
     * Adds an class to run when the notification is clicked.
     *
     * @param activityname the fully qualified class name to run.
     */
    protected void addClass(String activityname) {
        mTargetClassName = activityname;
    }

    /**
     * Adds an class to run when the notification is clicked.
     *
     * @param target the class to run. Must extend {@link android.app.Activity}
     */
    protected void addClass(Class<? extends Activity> target) {
        mTargetClassName = target.getName();
    }

    /**
     * Builds this notification.
     *
     * @param context context to resolve icon ids.
     * @return the notification object ready to show.
     */
    public Notification build(Context context) {
        return getBuilder(context).build();
    }

    protected PendingIntent createPendingIntent(Context mContext, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means intents that compare equal share one
        // PendingIntent, and the newest extras replace older ones.
        return PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
          | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Creates an intent to show on {@link android.app.Notification.Builder#setContentIntent(android.app.PendingIntent)}.
     * Override this to overwrite the standard intent.
     *
     * @param context           the context.
     * @param targetClassString the fully qualified activity name.
     * @return an intent, referring to the target class.
     */
    protected Intent createTargetIntent(Context context, String targetClassString) {
        try {
            final Class<?> targetClass = Class.forName(targetClassString);
            // NEW_TASK allows starting from a non-activity context. Combined with CLEAR_TASK, any
            // existing task is cleared before the target starts.
            return new Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_CLEAR_TOP
              | Intent.FLAG_ACTIVITY_CLEAR_TASK).setClass(context, targetClass);
        } catch (ClassNotFoundException e) {
            // For an unknown class name, the error is logged and null is returned to the caller.
            DalvavioTrace.error("DalvavioNotification", e);
            return null;
        }
    }

    /**
     * Returns the notification id.
     */
    public abstract int getNotificationId();

    @Override
    public boolean equals(Object o) {
        // Equality rests only on the notification id, so instances of different subclasses with
        // the same id are equal.
        if (!(o instanceof DalvavioNotification)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        DalvavioNotification s = (DalvavioNotification) o;
        return getNotificationId() == s.getNotificationId();

    }

    /**
     * Create the notification builder. Override to add further function.
     */
    protected NotificationCompat.Builder getBuilder(Context mContext) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "main");

        builder.setTicker(mTickerText);
        builder.setContentTitle(mContentTitle);
        builder.setContentText(mContentText);
        final Intent targetIntent = createTargetIntent(mContext, mTargetClassName);
        if (targetIntent != null) {
            builder.setContentIntent(createPendingIntent(mContext, targetIntent));
        }
        builder.setAutoCancel(true);

        // getGroup is called twice, so an override should return the same value on each call.
        if (getGroup() != null) {
            builder.setGroup(getGroup());
        }

        builder.setVisibility(mVisibility);

        builder.setSmallIcon(getSmallIcon(mContext));
        builder.setLargeIcon(getLargeIcon(mContext));

        // -1 means "no color". A color whose int value is -1 (opaque white, 0xFFFFFFFF) is
        // therefore treated as unset.
        if (getBackgroundColor(mContext) != -1) {
            builder.setColor(getBackgroundColor(mContext));
        }

        // The timestamp is taken at build time, in milliseconds since the epoch.
        builder.setWhen(System.currentTimeMillis());
        return builder;
    }

    /**
     * Returns the background color. Use {@link ContextCompat#getColor(Context, int)} to get a resource.
     */
    protected int getBackgroundColor(Context context) {
        return -1;
    }

    /**
     * Returns the group tag.
     */
    public String getGroup() {
        return null;
    }

    /**
     * Returns the group notification.
     */
    public DalvavioGroupNotification getGroupNotification(Context context, List<DalvavioNotification> notifications) {
        return null;
    }

    /**
     * Returns the large icon.
     */
    protected Bitmap getLargeIcon(Context context) {
        return null;
    }

    /**
     * Returns the icon to show in the status bar.
     */
    protected int getSmallIcon(Context context) {
        return DrawableIds.ic_smsec_logo_white;
    }

    /**
     * Returns the tag to ensure a unique notification.
     * Only needed if a notification may collide with the standard tag null.
     */
    public String getNotificationTag() {
        return null;
    }

    @Override
    public int hashCode() {
        // Matches equals, which also compares only the id.
        return getNotificationId();
    }

    /**
     * Set the notification visibility to hide these notification content from lock screen. Default state
     * is {@link Notification#VISIBILITY_PUBLIC}
     */
    protected void setVisibility(int visibility) {
        // Any other value is ignored and the previous visibility is kept.
        if (visibility == Notification.VISIBILITY_PUBLIC
          || visibility == Notification.VISIBILITY_PRIVATE
          || visibility == Notification.VISIBILITY_SECRET) {
            this.mVisibility = visibility;
        }
    }
}
