/*
 * Shows the WebGraphics view once the WebView reports that a visual-state request has been drawn.
 */
package webview;

import android.webkit.WebView;

import lum.five.city.web.WebGraphics;

public final class VisualStateListener extends WebView.VisualStateCallback {
    public final WebGraphics graphics;

    public VisualStateListener(WebGraphics graphics) {
        this.graphics = graphics;
    }

    @Override
    public final void onComplete(long id) {
        WebGraphics g = graphics;
        // A callback is ignored if a later request has replaced its id or the view is no longer
        // ready; for example, the callback for id 5 does nothing once a hide has raised the id to
        // 6.
        if (id == g.visibilityRequestId && g.ready) {
            g.visible = true;
            g.applyVisibility();
        }
    }
}
