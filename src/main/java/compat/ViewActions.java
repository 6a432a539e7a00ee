/*
 * Runs an accessibility action on a view; true when the view handled it.
 */
package compat;

import android.os.Bundle;
import android.view.View;

public final class ViewActions {
    public static boolean performAccessibilityAction(View view, int action, Bundle args) {
        return view.performAccessibilityAction(action, args);
    }
}
