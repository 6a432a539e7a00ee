/*
 * Forwards an extras Bundle onto a Notification.Builder; the call returns nothing.
 */
package compat;

import android.app.Notification;
import android.os.Bundle;

public final class ExtrasCompat {
    public static void setExtras(Notification.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
