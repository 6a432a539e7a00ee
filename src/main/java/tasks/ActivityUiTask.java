/*
 * Carries one UI request to run later against an activity: kind 0 starts the Intent held in
 * argument, and kind 1 asks for the single runtime permission named by argument. Any other kind
 * makes run do nothing.
 */
package tasks;

import android.app.Activity;
import android.content.Intent;

public final class ActivityUiTask implements Runnable {
    /** Request code of the runtime permission requests posted by kind 1. */
    public static final int REQUEST_CODE = 7032;

    public final Activity activity;
    public final Object argument;
    public final int kind;

    public ActivityUiTask(Activity activity, Object argument, int kind) {
        this.activity = activity;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // argument is cast to suit the kind, so a non-null argument of the wrong type throws
        // ClassCastException.
        switch (kind) {
            case 0:
                activity.startActivity((Intent) argument);
                break;
            case 1:
                // The user's answer comes back to the activity's onRequestPermissionsResult with
                // REQUEST_CODE.
                activity.requestPermissions(new String[]{(String) argument}, REQUEST_CODE);
                break;
        }
    }
}
