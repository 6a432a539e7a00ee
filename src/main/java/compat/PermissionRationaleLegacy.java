/*
 * True when the user has denied the permission once but may still be asked again.
 */
package compat;

import android.app.Activity;

public final class PermissionRationaleLegacy {
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
