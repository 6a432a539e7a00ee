/*
 * Static forwarders onto Notification.Builder for sub text, chronometer use and priority; those
 * three return the builder they were given so calls chain, and build turns the collected settings
 * into the Notification.
 */
package compat;

import android.app.Notification;

public final class BuilderCompat {
    public static Notification.Builder setSubText(Notification.Builder builder, CharSequence text) {
        return builder.setSubText(text);
    }

    public static Notification.Builder setUsesChronometer(Notification.Builder builder, boolean uses) {
        return builder.setUsesChronometer(uses);
    }

    public static Notification.Builder setPriority(Notification.Builder builder, int priority) {
        return builder.setPriority(priority);
    }

    public static Notification build(Notification.Builder builder) {
        return builder.build();
    }
}
