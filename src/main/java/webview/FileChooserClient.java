/*
 * Opens the system file picker when page content asks for a file. It records the WebView callback
 * on WebGraphics and starts the chooser from the view's Activity. A context that is not an
 * Activity gets an immediate null answer.
 */
package webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import lum.five.city.web.WebGraphics;

public final class FileChooserClient extends WebChromeClient {
    public final WebGraphics graphics;

    public FileChooserClient(WebGraphics graphics) {
        this.graphics = graphics;
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback filePathCallback,
            FileChooserParams params) {
        WebGraphics.destroyInstance();
        WebGraphics g = graphics;

        // startActivityForResult needs an Activity; the null answer keeps the page from waiting on
        // a picker that never opens.
        if (!(g.getContext() instanceof Activity)) {
            filePathCallback.onReceiveValue(null);
            return true;
        }

        g.pendingResult = filePathCallback;
        WebGraphics.instance = g;
        // Request code under which the chooser result returns to the activity.
        final int RC_PICK = 7031;

        try {
            Intent intent = Intent.createChooser(params.createIntent(), params.getTitle());
            ((Activity) g.getContext()).startActivityForResult(intent, RC_PICK);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w("WebGraphics", "Unable to open file chooser", e);
            WebGraphics.destroyInstance();
        }
        return true;
    }
}
