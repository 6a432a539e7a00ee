package compat;

import android.view.View;
import android.view.WindowInsetsController;

public final class InsetsControllers {
    /** From API 30: the view's WindowInsetsController, or null when it has none. */
    public static InsetsController getController(View view) {
        WindowInsetsController controller = view.getWindowInsetsController();
        return controller == null ? null : new InsetsController(controller, view);
    }
}
