// Stand-in for emoji2's font-loading internals: the loader over the device's emoji font provider, written from this project's callers.
package androidx.emoji2.text;

import android.content.pm.ProviderInfo;

import java.util.concurrent.Executor;

public final class n_2 {
    /** Guards f. */
    public final Object d = new Object();
    /** Where loading runs. */
    public Executor f;
    public final ProviderInfo provider;

    public n_2(ProviderInfo provider) {
        this.provider = provider;
    }

    /**
     * Loads the font on f and reports to callback. The font provider is a device service that is
     * not here, so the load reports a failure.
     */
    public void m(j_2 callback) {
        Executor executor;
        synchronized (d) {
            executor = f;
        }
        executor.execute(() -> callback.onFailed(new IllegalStateException(
                "Emoji font provider " + provider.authority + " is not available here")));
    }
}
