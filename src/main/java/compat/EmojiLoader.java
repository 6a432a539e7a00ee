package compat;

import android.content.Context;

/** Loads the emoji font for the context it was made with (see webview.BackgroundTask, kind 2). */
public final class EmojiLoader {
    public final Context context;

    public EmojiLoader(Context context) {
        this.context = context;
    }
}
