// Stand-in for emoji2's font-loading internals: the load's callback, written from this project's callers.
package androidx.emoji2.text;

import emoji.InitCallback;

import java.util.concurrent.ThreadPoolExecutor;

/** Hands the load's result to the InitCallback, then shuts the loading executor down. */
public final class ShutdownLoaderCallback {
    public final InitCallback callback;
    public final ThreadPoolExecutor executor;

    public ShutdownLoaderCallback(InitCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
