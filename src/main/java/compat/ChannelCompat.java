/*
 * Creates channel-bound Notification.Builder instances and forwards a handful of later builder
 * setters to them; unlike the BuilderCompat setters these return void, so callers keep their own
 * builder reference.
 */
package compat;

import android.app.Notification;
import android.content.Context;

public final class ChannelCompat {
    /**
     * On API 26 and above the notification shows only if channelId names a channel already
     * created.
     */
    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void setBadgeIconType(Notification.Builder builder, int icon) {
        builder.setBadgeIconType(icon);
    }

    public static void setSettingsText(Notification.Builder builder, CharSequence text) {
        builder.setSettingsText(text);
    }

    public static void setShortcutId(Notification.Builder builder, String shortcutId) {
        builder.setShortcutId(shortcutId);
    }

    public static void setTimeoutAfter(Notification.Builder builder, long durationMs) {
        builder.setTimeoutAfter(durationMs);
    }

    public static void setGroupAlertBehavior(Notification.Builder builder, int behavior) {
        builder.setGroupAlertBehavior(behavior);
    }
}
