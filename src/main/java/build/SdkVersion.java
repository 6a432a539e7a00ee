package build;

import android.os.Build;

public final class SdkVersion {
    /** POST_NOTIFICATIONS is a runtime permission from API 33. */
    public static boolean supportsNotificationPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
