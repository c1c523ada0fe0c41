/*
 * Posts a notification for one password entry whose actions copy the entry's username or password
 * to the clipboard, and removes the broadcast receiver that serves those actions. init must run
 * before showNotification, because it supplies the context and the values. The receiver reads the
 * username and password fields only when an action arrives, so a later init changes what gets
 * copied. Dismissing the notification is handed to the activity passed to showNotification.
 */
package com.dalvavio.keepasseditor.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dalvavio.keepasseditor.DrawableRes;
import com.dalvavio.keepasseditor.KeepassViewerActivity;
import com.dalvavio.keepasseditor.StringResourceIds;
import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

public class EntryNotificationManager {

    private static EntryNotificationManager instance;
    private Context context;

    private String username;
    private String password;
    private String title;

    private BroadcastReceiver receiver;

    public static EntryNotificationManager getInstance() {
        if (instance == null) {
            instance = new EntryNotificationManager();
        }
        return instance;
    }

    private boolean hasPassword() {
        return password != null && !password.isEmpty();
    }

    private boolean hasUsername() {
        return username != null && !username.isEmpty();
    }

    public void init(Context context, String title, String username, String password) {
        // Stores the application context, which lives as long as the process, rather than the
        // caller's context.
        this.context = context.getApplicationContext();

        this.title = title;
        this.username = username;
        this.password = password;
    }

    private static final String ACTION_COPY = "com.dalvavio.keepass.ACTION_COPY";
    private static final String ACTION_DISMISS = "com.dalvavio.keepass.ACTION_DISMISS";


    public void showNotification(final KeepassViewerActivity activity) {
        DalvavioTrace.debug("EntryNotificationManage", "showNotification() called with: ");

        // Unregisters the receiver from any earlier call first, so that only the new receiver is
        // registered.
        dismissNotification();
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent != null && ACTION_COPY.equals(intent.getAction())) {
                    // The username is copied when the extra is absent.
                    final boolean copyUsername = intent.getBooleanExtra("copyUsername", true);

                    final ClipboardManager cbManager = (ClipboardManager) EntryNotificationManager.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData cd;
                    if (copyUsername) {
                        // The clip labels are short fixed strings; the copied text is the username
                        // or password as stored by init.
                        cd = ClipData.newPlainText("u", username);
                    } else {
                        cd = ClipData.newPlainText("p", password);
                    }

                    if (cbManager != null) {
                        cbManager.setPrimaryClip(cd);
                        Toast.makeText(EntryNotificationManager.this.context, StringResourceIds.clipboard_copied, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    activity.clearClipboardAndNotification();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_COPY);
        filter.addAction(ACTION_DISMISS);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, and each intent below
        // is tied to this package with setPackage.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

        Intent copyUsernameIntent = new Intent(ACTION_COPY);
        copyUsernameIntent.setPackage(context.getPackageName());
        copyUsernameIntent.putExtra("copyUsername", true);
        Intent copyPasswordIntent = new Intent(ACTION_COPY);
        copyPasswordIntent.setPackage(context.getPackageName());
        copyPasswordIntent.putExtra("copyUsername", false);

        Intent contentIntent = new Intent("contentIntent");
        contentIntent.setPackage(context.getPackageName());

        Intent dismissIntent = new Intent(ACTION_DISMISS);
        dismissIntent.setPackage(context.getPackageName());

        // The two copy intents differ only in extras, which PendingIntent matching ignores.
        // Request codes built from the current time plus 0 to 3 keep all four PendingIntents
        // distinct, and FLAG_CANCEL_CURRENT replaces any earlier one with the same code.
        PendingIntent pendingIntentCopyUsername = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), copyUsernameIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntentCopyPassword = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis() + 1, copyPasswordIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntentContent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis() + 2, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent pendingIntentDismiss = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis() + 3, dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), DrawableRes.ic_entry_notification);

        // Uses the notification channel with id "main", which must already exist on platform
        // versions that use channels.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "main");

        builder
                .setSmallIcon(DrawableRes.ic_entry_notification)
                .setLargeIcon(bm)
                .setContentTitle(
                        context.getString(StringResourceIds.keepass_title)
                )
                .setContentText(String.format(
                        context.getString(StringResourceIds.notification_title_label),
                        title)
                )
                .setContentIntent(pendingIntentContent)
                .setDeleteIntent(pendingIntentDismiss);

        if (hasUsername()) {
            builder.addAction(0, context.getString(StringResourceIds.hint_username), pendingIntentCopyUsername);
        }

        if (hasPassword()) {
            builder.addAction(0, context.getString(StringResourceIds.hint_password), pendingIntentCopyPassword);
        }

        // VISIBILITY_SECRET keeps the notification off a secure lock screen.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
        }

        // With neither a username nor a password there are no actions, so nothing is posted,
        // although the receiver registered above stays registered. Notification id 0 makes each
        // new notification replace the previous one.
        if (hasUsername() || hasPassword()) {
            Notification notification = builder.build();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.notify(0, notification);
            }
        }
    }

    public void dismissNotification() {
        // The receiver field is not cleared after unregistering, so a later call unregisters it
        // again. Android then throws IllegalArgumentException, which is only logged.
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                DalvavioTrace.warn("EntryNotificationManage", e.getMessage());
            }
        }
    }
}
