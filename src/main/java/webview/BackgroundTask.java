package webview;

import android.content.Context;

import androidx.emoji2.text.j_2;
import androidx.emoji2.text.n_2;
import androidx.emoji2.text.o_2;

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

    public BackgroundTask(Object t, Object f, Object s, int kind) {
        this.kind = kind;
        target = t;
        first = f;
        second = s;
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
                WebGraphics g = WebGraphics.instance;
                g = (WebGraphics) target;
                try {
                    g.applyVisibility();
                    g.loadUrl(str);
                } finally {
                    cdLatch.countDown();
                }
                return;
            }
            default: {
                EmojiLoader loader = (EmojiLoader) target;
                InitCallback initCallback = (InitCallback) first;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) second;
                try {
                    o_2 config = InitCallback.createConfig((Context) loader.context);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    n_2 impl = (n_2) config.a;
                    synchronized (impl.d) {
                        impl.f = executor;
                    }
                    config.a.m(new j_2(initCallback, executor));
                } catch (Throwable e) {
                    initCallback.onFailed(e);
                    executor.shutdown();
                }
            }
        }

    }
}
