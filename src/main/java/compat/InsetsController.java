package compat;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class InsetsController {
    public final InsetsControllerImpl impl;

    /** The window's insets controller from API 30; below that impl goes through the view's IME. */
    public InsetsController(Window window, View view) {
        this(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? window.getInsetsController() : null, view);
    }

    public InsetsController(WindowInsetsController controller, View view) {
        impl = new InsetsControllerImpl(controller, view);
    }
}
