/*
 * Void forwarders for Notification.Builder details that shape how and where a notification is
 * shown and heard; each call mutates the builder passed in.
 */
package compat;

import android.app.Notification;
import android.media.AudioAttributes;
import android.net.Uri;

public final class DetailsCompat {
    public static void setCategory(Notification.Builder builder, String category) {
        builder.setCategory(category);
    }

    /**
     * argb packs alpha, red, green and blue one byte each, alpha in the highest byte.
     */
    public static void setColor(Notification.Builder builder, int argb) {
        builder.setColor(argb);
    }

    public static void setVisibility(Notification.Builder builder, int visibility) {
        builder.setVisibility(visibility);
    }

    /**
     * publicVersion is what a secure lock screen shows in place of the notification when its
     * visibility is private.
     */
    public static void setPublicVersion(Notification.Builder builder, Notification publicVersion) {
        builder.setPublicVersion(publicVersion);
    }

    public static void setSound(Notification.Builder builder, Uri sound, AudioAttributes attributes) {
        builder.setSound(sound, attributes);
    }

    /**
     * uri identifies a person, for example a contacts, tel: or mailto: URI.
     */
    public static void addPerson(Notification.Builder builder, String uri) {
        builder.addPerson(uri);
    }
}
