/*
 * Runs one of two UI jobs, chosen by which constructor built the task. Kind 0 sets a WebGraphics
 * view ready or not ready and shows or hides it. Kind 1 asks for the soft keyboard on an EditText.
 * Showing the web view waits for a VisualStateListener callback, which matches its id against
 * visibilityRequestId to ignore requests that a later run has replaced.
 */
package webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import compat.InsetsController;
import compat.InsetsControllers;

import content.ContextHelper;

import lum.five.city.web.WebGraphics;

public final class WebViewTask implements Runnable {
    public final int kind;
    public final View view;
    public final boolean flag;

    public WebViewTask(WebGraphics webGraphics, boolean visible) {
        kind = 0;
        view = webGraphics;
        flag = visible;
    }

    public WebViewTask(EditText view) {
        kind = 1;
        this.view = view;
        flag = false;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                WebGraphics webGraphics = (WebGraphics) view;
                boolean visible = flag;
                webGraphics.ready = visible;
                // Each run raises the request id, so an earlier callback still pending sees a
                // different id and does nothing.
                long requestId = ++webGraphics.visibilityRequestId;
                // Going from hidden to visible waits until the WebView reports its current content
                // drawn. Hiding, or a view that is already visible, takes effect at once.
                if (visible && !webGraphics.visible) {
                    webGraphics.postVisualStateCallback(requestId,
                            new VisualStateListener(webGraphics));
                } else {
                    // On this path flag is the same as visible.
                    webGraphics.visible = flag;
                    webGraphics.applyVisibility();
                }
                return;
            }
            default: {
                if (flag) {
                    InsetsController controller;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        controller = InsetsControllers.getController(view);
                    } else {
                        controller = null;
                        Context context = view.getContext();
                        // The walk stops at the first Activity or at the first context that is not
                        // a wrapper; the controller stays null if no Activity is found or its
                        // window is null.
                        while (context instanceof ContextWrapper) {
                            if (context instanceof Activity) {
                                Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    controller = new InsetsController(window, view);
                                }
                                break;
                            }
                            context = ((ContextWrapper) context).getBaseContext();
                        }
                    }
                    if (controller != null) {
                        controller.impl.showIme();
                        return;
                    }
                }
                // When no controller is used, the keyboard is requested through InputMethodManager
                // with the SHOW_IMPLICIT flag.
                InputMethodManager imm = ContextHelper.getSystemService(view.getContext(),
                        InputMethodManager.class);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }

    }
}
