/*
 * Runs one of three background jobs chosen by kind, reading three untyped slots whose types depend
 * on that kind. Kind 0 passes a string and a latch to WebGraphics.evaluateAndCountDown. Kind 1
 * applies visibility, loads a URL and then releases the latch. Any other kind starts EmojiCompat
 * font metadata loading on the given executor. Callers must put objects of the matching types in
 * the slots, or the casts in run throw ClassCastException.
 */
package webview;

import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.emoji2.text.FontRequestMetadataLoader;
import androidx.emoji2.text.ShutdownLoaderCallback;

import compat.EmojiLoader;

import emoji.InitCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import lum.five.city.web.WebGraphics;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;

    public BackgroundTask(Object target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                WebGraphics.evaluateAndCountDown((WebGraphics) target, (String) first,
                        (CountDownLatch) second);
                return;
            }
            case 1: {
                String str = (String) first;
                CountDownLatch cdLatch = (CountDownLatch) second;
                WebGraphics g = (WebGraphics) target;
                try {
                    g.applyVisibility();
                    g.loadUrl(str);
                } finally {
                    // The latch is counted down in finally, so a thread waiting on it is released
                    // even when loadUrl throws.
                    cdLatch.countDown();
                }
                return;
            }
            default: {
                EmojiLoader loader = (EmojiLoader) target;
                InitCallback initCallback = (InitCallback) first;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) second;
                try {
                    FontRequestEmojiCompatConfig config = InitCallback.createConfig(loader.context);
                    // A null config means no emoji font provider was found; the exception is
                    // caught below and reported through onFailed.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontRequestMetadataLoader impl = config.metadataLoader;
                    // The executor is set under the loader's own lock, so the load started next is
                    // bound to this executor.
                    synchronized (impl.lock) {
                        impl.executor = executor;
                    }
                    config.metadataLoader.load(new ShutdownLoaderCallback(initCallback, executor));
                } catch (Throwable e) {
                    initCallback.onFailed(e);
                    executor.shutdown();
                }
            }
        }

    }
}
