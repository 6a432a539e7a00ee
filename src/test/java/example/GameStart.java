/*
 * Drives the game end to end under Robolectric and prints what each step gives, playing the
 * engine's part from a separate thread. engine runs the engine's calls on their own thread while
 * it pumps the main looper, so bridge calls that wait on main-thread work can finish. start
 * launches RenderActivity, creates, loads and shows a web overlay, evaluates script, queries
 * device facts, pauses to start the game service, resumes, and then presses back twice.
 */
package example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import lum.five.city.GameService;
import lum.five.city.RenderActivity;
import lum.five.city.cpp.bridge.CppBridgeDevice;
import lum.five.city.cpp.bridge.CppBridgeWeb;
import lum.five.city.web.WebGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import webview.VisualStateListener;

/** The start: launches the game's activity and does the native engine's part. Not a test. */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    // Straight to the process's standard output, where the engine's lines go too, so both keep their order.
    private static final PrintStream OUT =
            new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

    private static void print(String line) {
        // A shared prefix tells these lines apart from the engine's own output on the same stream.
        OUT.println("start: " + line);
    }

    /** Runs the engine's calls on their own thread while the main looper serves them. */
    private static void engine(Runnable calls) throws InterruptedException {
        Thread thread = new Thread(calls, "engine");
        thread.start();
        // Each turn runs posted main-thread work and then joins for up to 5 ms; without the
        // pumping, a bridge call waiting on the main thread would not finish, because this thread
        // owns the main looper.
        while (thread.isAlive()) {
            shadowOf(getMainLooper()).idle();
            thread.join(5);
        }
        // A last idle runs whatever the engine thread posted just before it ended.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        // Setup runs the activity up to resumed, and windowFocusChanged(true) then gives it window
        // focus, as a real launch would.
        ActivityController<RenderActivity> controller =
                Robolectric.buildActivity(RenderActivity.class).setup().windowFocusChanged(true);
        RenderActivity activity = controller.get();
        print("RenderActivity launched, native library loaded: " + !RenderActivity.mBrokenLibraries);

        WebGraphics[] web = new WebGraphics[1];
        engine(() -> {
            // These bridge calls run on the engine thread, as they would from native code.
            web[0] = CppBridgeWeb.Create(1);
            web[0].SetLoadURL("data:text/html,<p>game</p>");
            web[0].SetVisible(true);
        });
        print("web overlay created in SDL's layout: " + (web[0].getParent() == RenderActivity.mLayout)
                + ", loaded " + shadowOf(web[0]).getLastLoadedUrl());
        // The WebView's part: it reports the visual state that SetVisible waits for.
        new VisualStateListener(web[0]).onComplete(web[0].visibilityRequestId);
        print("web overlay visible: " + web[0].visible);
        engine(() -> web[0].Eval("document.title='city'"));
        print("evaluated: " + shadowOf(web[0]).getLastEvaluatedJavascript());

        engine(() -> {
            print("Android name: " + CppBridgeDevice.GetAndroidName());
            print("device name: " + CppBridgeDevice.GetDeviceName());
            print("density: " + CppBridgeDevice.GetDisplayDensity());
            print("safe area: " + Arrays.toString(CppBridgeDevice.GetSafeArea()));
            print("secondary safe area: " + Arrays.toString(CppBridgeDevice.GetSecondarySafeArea()));
            print("thermal state: " + Arrays.toString(CppBridgeDevice.GetThermalState()));
            print("temperature: " + CppBridgeDevice.GetDeviceTemperature());
        });

        // Clearing earlier starts first means the next started service read is the one that pause
        // asked for.
        shadowOf(activity.getApplication()).clearStartedServices();
        controller.pause();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        print("paused, asked for service: " + started.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        ServiceController<GameService> service =
                Robolectric.buildService(GameService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        print("notification channel " + notification.getChannelId() + ", title \""
                + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "\", text \""
                + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");

        // Resuming asks the service to stop, which shows up as the action of the next started
        // intent.
        controller.resume();
        print("resumed, service stop asked: "
                + shadowOf(activity.getApplication()).getNextStartedService().getAction());
        // The first back press only shows the exit prompt; the second, within two seconds,
        // finishes the activity.
        activity.onBackPressed();
        print("back pressed once, finishing: " + activity.isFinishing());
        activity.onBackPressed();
        print("back pressed twice, finishing: " + activity.isFinishing());
    }
}
