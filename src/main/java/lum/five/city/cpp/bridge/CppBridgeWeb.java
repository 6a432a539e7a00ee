/*
 * Creates a WebGraphics for a native reference by posting CreateWebGraphicsTask to the main
 * looper, then blocking until the task fills the one-slot result array and releases the latch.
 */
package lum.five.city.cpp.bridge;

import tasks.CreateWebGraphicsTask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

import lum.five.city.web.WebGraphics;

public class CppBridgeWeb
{
    // Creates the web view on the main thread and waits for it
    public static WebGraphics Create(long ref)
    {
        final WebGraphics[] result = new WebGraphics[1];
        final CountDownLatch latch = new CountDownLatch(1);

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new CreateWebGraphicsTask(result, ref, latch));

        try
        {
            // Waits for the task to count the latch down, so calling this on the main thread would
            // deadlock; after an interrupt it returns result[0], which may still be null.
            latch.await();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        return result[0];
    }
}
