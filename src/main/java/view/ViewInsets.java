package view;

import android.view.View;
import android.view.WindowInsets;

public final class ViewInsets {
    /** The view's root window insets, or null while it has none (e.g. not attached). */
    public static WindowInsetsWrapper getRootWindowInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? null : new WindowInsetsWrapper(insets);
    }
}
