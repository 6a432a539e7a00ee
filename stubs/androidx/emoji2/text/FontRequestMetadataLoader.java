// Stand-in for emoji2's font-loading internals: the loader over the device's emoji font provider, written from this project's callers.
package androidx.emoji2.text;

import android.content.pm.ProviderInfo;

import java.util.concurrent.Executor;

public final class FontRequestMetadataLoader {
    /** Guards executor. */
    public final Object lock = new Object();
    /** Where loading runs. */
    public Executor executor;
    public final ProviderInfo provider;

    public FontRequestMetadataLoader(ProviderInfo provider) {
        this.provider = provider;
    }

    /**
     * Loads the font on executor and reports to callback. The font provider is a device service that is
     * not here, so the load reports a failure.
     */
    public void load(ShutdownLoaderCallback callback) {
        Executor executor;
        synchronized (lock) {
            executor = this.executor;
        }
        executor.execute(() -> callback.onFailed(new IllegalStateException(
                "Emoji font provider " + provider.authority + " is not available here")));
    }
}
