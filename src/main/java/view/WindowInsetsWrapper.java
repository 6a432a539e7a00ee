/*
 * Wraps platform WindowInsets in a WindowInsetsImpl, reached through impl, as ViewInsets returns
 * it.
 */
package view;

import android.view.WindowInsets;

public final class WindowInsetsWrapper {
    public final WindowInsetsImpl impl;

    public WindowInsetsWrapper(WindowInsets insets) {
        impl = new WindowInsetsImpl(insets);
    }
}
