/*
 * Tracks page loading on WebGraphics and sets loadRequested while a page loads. Visibility is
 * reapplied at both the start and the end of a load. When a page finishes and useFallbackSelect is
 * set, the no-select script is injected.
 */
package webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lum.five.city.web.WebGraphics;

public final class WebPageClient extends WebViewClient {
    public final WebGraphics graphics;

    public WebPageClient(WebGraphics graphics) {
        this.graphics = graphics;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every URL itself instead of handing it to the app.
        return false;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebGraphics g = graphics;
        g.loadRequested = true;
        g.applyVisibility();
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
        // Any SSL error cancels the load; the page never proceeds over an invalid certificate.
        handler.cancel();
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebGraphics g = graphics;
        if (g.useFallbackSelect) {
            WebGraphics.injectNoSelectScript(g);
        }
        // The flag is cleared before applyVisibility, so the visibility check sees the load as
        // finished.
        g.loadRequested = false;
        g.applyVisibility();
    }
}
