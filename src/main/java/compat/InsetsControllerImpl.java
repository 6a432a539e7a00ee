/*
 * Keeps whichever path is available: a non-null controller is used directly, otherwise the view
 * itself is focused and handed to the input method manager.
 */
package compat;

import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

/** Shows the soft keyboard through a WindowInsetsController, or below API 30 (none) through the IME. */
public final class InsetsControllerImpl {
    public final WindowInsetsController controller;
    public final View view;

    public InsetsControllerImpl(WindowInsetsController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    public final void showIme() {
        if (controller != null) {
            controller.show(WindowInsets.Type.ime());
            return;
        }
        // showSoftInput serves the focused view, so focus is requested first; flags 0 requests a
        // plain show.
        view.requestFocus();
        view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, 0);
    }
}
