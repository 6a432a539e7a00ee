/*
 * Reports whether this app may post notifications, false when the user turned them off.
 */
package compat;

import android.app.NotificationManager;

public final class NotificationState {
    public static boolean areNotificationsEnabled(NotificationManager notificationManager) {
        return notificationManager.areNotificationsEnabled();
    }
}
