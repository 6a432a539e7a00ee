/*
 * Another direct forward of the rationale query; returns exactly the activity's answer.
 */
package compat;

import android.app.Activity;

public final class PermissionRationaleV32 {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
