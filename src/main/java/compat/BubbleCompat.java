/*
 * Static forwarders to two Notification.Builder setters: one allows system-generated contextual
 * actions, the other attaches bubble metadata.
 */
package compat;

import android.app.Notification;

public final class BubbleCompat {
    public static void setAllowSystemGeneratedContextualActions(Notification.Builder builder, boolean allowed) {
        builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void setBubbleMetadata(Notification.Builder builder, Notification.BubbleMetadata data) {
        builder.setBubbleMetadata(data);
    }
}
