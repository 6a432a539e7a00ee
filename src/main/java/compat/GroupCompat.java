/*
 * Void forwarders for notification grouping: notifications sharing a group key bundle together,
 * ordered by sort key, under the one marked group summary; local-only keeps it off bridged
 * devices.
 */
package compat;

import android.app.Notification;

public final class GroupCompat {
    public static void setLocalOnly(Notification.Builder builder, boolean localOnly) {
        builder.setLocalOnly(localOnly);
    }

    public static void setGroup(Notification.Builder builder, String groupKey) {
        builder.setGroup(groupKey);
    }

    public static void setSortKey(Notification.Builder builder, String sortKey) {
        builder.setSortKey(sortKey);
    }

    public static void setGroupSummary(Notification.Builder builder, boolean isGroupSummary) {
        builder.setGroupSummary(isGroupSummary);
    }
}
