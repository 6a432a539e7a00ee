/*
 * Toggles whether the notification's timestamp appears in its header.
 */
package compat;

import android.app.Notification;

public final class ShowWhenCompat {
    public static void setShowWhen(Notification.Builder builder, boolean show) {
        builder.setShowWhen(show);
    }
}
