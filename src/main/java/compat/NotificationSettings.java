/*
 * Fetches the NotificationManager system service once from the given context and keeps it for
 * later calls.
 */
package compat;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationSettings {
    public final NotificationManager notificationManager;

    public NotificationSettings(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
