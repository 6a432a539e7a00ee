/*
 * Back callback whose onBackInvoked hands every back gesture straight to
 * RenderActivity.handleBackPress; BackCallbacks.register can install it at default priority.
 */
package callbacks;

import android.window.OnBackInvokedCallback;

import lum.five.city.RenderActivity;

public final class BackInvokedCallback implements OnBackInvokedCallback {
    public final int kind;
    public final RenderActivity activity;

    public BackInvokedCallback(int kind, RenderActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        activity.handleBackPress();
    }
}
