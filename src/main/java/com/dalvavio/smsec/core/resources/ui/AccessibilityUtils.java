package com.dalvavio.smsec.core.resources.ui;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * Utils for accessibility.
 */
public class AccessibilityUtils {

    /**
     * Check if the TalkBack accessibility service is on.
     *
     * @param context the activity context.
     * @return {@code true} if TalkBack is on and {@code false} otherwise.
     */
    public static boolean isAccessibilityActive(Context context) {
        // Both the service and touch exploration must be on; a missing manager counts as inactive.
        AccessibilityManager am =  (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    /**
     * Send accessibility event with description. Does nothing if accessibility service is turned off.
     *
     * @param context the activity context.
     * @param clsName the class name of the view.
     * @param description description for event.
     */
    private static void sendEvent(Context context, String clsName, String description) {
        AccessibilityManager am =  (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if(am != null && am.isEnabled() && am.isTouchExplorationEnabled()) {
            // Announcement events are spoken from their text list; the class and package name
            // identify the source.
            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.setClassName(clsName);
            event.setPackageName(context.getPackageName());

            event.getText().add(description);

            am.sendAccessibilityEvent(event);
        }
    }

    /**
     * Send accessibility event with description. Does nothing if accessibility service is turned off.
     *
     * @param clazz the class of the view.
     * @param description description for event.
     * @param context the activity context.
     */
    public static void announce(Class<?> clazz, String description, Context context) {
        // Uses the class name as the event source; nothing is sent unless touch exploration is
        // enabled.
        sendEvent(context, clazz.getName(), description);
    }

}
