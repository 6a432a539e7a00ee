/*
 * Lets a thread hand work to the main thread and wait for it. run counts down latch in finally, so
 * a thread blocked on the latch wakes once the work ends, even when the work throws. A kind other
 * than 2 or 3 only counts down.
 */
package tasks;

import android.view.ViewGroup;

import java.util.concurrent.CountDownLatch;

import lum.five.city.web.WebGraphics;

/** Main-thread work that a waiting thread blocks on: kind 2 removes and destroys a WebGraphics, kind 3 runs a Runnable. */
public final class LatchedRunnable implements Runnable {
    public final Object target;
    public final CountDownLatch latch;
    public final int kind;

    public LatchedRunnable(Object target, CountDownLatch latch, int kind) {
        this.target = target;
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 2: {
                    WebGraphics graphics = (WebGraphics) target;
                    ViewGroup parent = (ViewGroup) graphics.getParent();
                    // A WebGraphics that was never added, or was already removed, has no parent;
                    // it is still destroyed.
                    if (parent != null) {
                        parent.removeView(graphics);
                    }
                    graphics.destroy();
                    break;
                }
                case 3:
                    ((Runnable) target).run();
                    break;
            }
        } finally {
            latch.countDown();
        }
    }
}
