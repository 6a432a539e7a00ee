/*
 * Builds a WebGraphics for the SDL activity, tags it with the native handle ref, adds it to SDL's
 * layout and stores it in result[0]. It then releases the latch so that a thread waiting on it can
 * read that slot.
 */
package tasks;

import java.util.concurrent.CountDownLatch;

import lum.five.city.web.WebGraphics;

import org.libsdl.app.SDLActivity;

/** Makes the engine's web overlay on the main thread, inside SDL's layout. */
public final class CreateWebGraphicsTask implements Runnable {
    public final WebGraphics[] result;
    public final long ref;
    public final CountDownLatch latch;

    public CreateWebGraphicsTask(WebGraphics[] result, long ref, CountDownLatch latch) {
        this.result = result;
        this.ref = ref;
        this.latch = latch;
    }

    @Override
    public final void run() {
        try {
            WebGraphics graphics = new WebGraphics(SDLActivity.mSingleton);
            graphics.nativeHandle = ref;
            SDLActivity.mLayout.addView(graphics);
            result[0] = graphics;
        } finally {
            latch.countDown();
        }
    }
}
