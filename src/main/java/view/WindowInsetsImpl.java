/*
 * Reads the edge insets for the chosen inset types from a platform WindowInsets and copies them
 * into the engine's EdgeInsets.
 */
package view;

import android.graphics.Insets;
import android.view.WindowInsets;

import graphics.EdgeInsets;

public final class WindowInsetsImpl {
    public final WindowInsets insets;

    public WindowInsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    /** typeMask holds WindowInsets.Type bits, e.g. 2 navigation bars | 128 display cutout. */
    public final EdgeInsets getInsets(int typeMask) {
        Insets i = insets.getInsets(typeMask);
        return new EdgeInsets(i.left, i.top, i.right, i.bottom);
    }
}
