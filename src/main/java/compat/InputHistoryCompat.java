/*
 * Forwards the recent remote-input replies shown beneath a notification to Notification.Builder.
 */
package compat;

import android.app.Notification;

public final class InputHistoryCompat {
    public static void setRemoteInputHistory(Notification.Builder builder, CharSequence[] history) {
        builder.setRemoteInputHistory(history);
    }
}
