/*
 * Hosts the native game in an SDL activity and ties its lifecycle to GameService: onPause starts
 * the service unless the activity is finishing, and onResume and onDestroy send the stop action.
 * Native pause and resume go through CppNatives, with resume waiting for window focus. The
 * activity also watches the default network, uses a double-press check to exit on back, and passes
 * file-chooser results for request code 7031 to the pending WebGraphics callback.
 */
package lum.five.city;

import navigation.BackCallbacks;

import callbacks.BackInvokedCallback;
import callbacks.DefaultNetworkCallback;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ActionMode;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import lum.five.city.cpp.CppNatives;
import lum.five.city.cpp.bridge.CppBridgeDevice;
import lum.five.city.web.WebGraphics;

import org.libsdl.app.SDLActivity;

public class RenderActivity extends SDLActivity {
    public long lastBackPressTime;
    public BackInvokedCallback backInvokedCallback;
    public DefaultNetworkCallback networkCallback;

    public Network activeNetwork;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is in place while the SDL base class creates the
        // activity.
        setKeepNativeThreadRunningInBackground(true);
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (backInvokedCallback == null) {
                backInvokedCallback = new BackInvokedCallback(0, this);
                BackCallbacks.register(
                        getOnBackInvokedDispatcher(),
                        backInvokedCallback);
            }
        }

        // Monitoring is skipped when SDLActivity.mBrokenLibraries is set, and the null check
        // avoids registering a second callback.
        if (!SDLActivity.mBrokenLibraries && networkCallback == null) {
            ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
            if (connectivityManager != null) {
                activeNetwork = connectivityManager.getActiveNetwork();
                networkCallback = new DefaultNetworkCallback(this);

                try {
                    connectivityManager.registerDefaultNetworkCallback(networkCallback,
                            new Handler(Looper.getMainLooper()));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    // A failed registration leaves networkCallback null, so onDestroy does not try
                    // to unregister a callback that was never registered.
                    networkCallback = null;
                }
            }
        }

        getWindow().setSustainedPerformanceMode(false);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Back in the foreground, the background service is no longer needed; stopBackground only
        // sends the stop intent.
        GameService.stopBackground(this);
        CppBridgeDevice.UseLoudspeaker();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Native resume runs only when the window gains focus, not in onResume; native pause
            // happens in onPause instead.
            CppNatives.OnResume();
        }
    }

    @Override
    public final void onPause() {
        CppNatives.OnPause();
        if (!isFinishing()) {
            try {
                // GameService then has to call startForeground within the system's time limit,
                // which its onStartCommand does. A RuntimeException, such as one thrown when the
                // app may not start foreground services, is logged.
                startForegroundService(
                        new Intent(this, GameService.class));
            } catch (RuntimeException e) {
                Log.w("GameService", "Unable to start the background service", e);
            }
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        WebGraphics.destroyInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && backInvokedCallback != null) {
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backInvokedCallback);
            backInvokedCallback = null;
        }

        if (networkCallback != null) {
            final ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
            if (connectivityManager != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            networkCallback = null;
        }

        GameService.stopBackground(this);
        super.onDestroy();
        // Ends the whole process after the base cleanup, so no native or static state carries over
        // to a later launch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final boolean onUnhandledMessage(int command, Object param) {
        if (command == 32769 && param instanceof Integer) {
            // The Integer is passed on as a float rate, so 60 becomes 60.0f.
            setPreferredFrameRate(((Integer) param).floatValue());
            return true;
        }
        return super.onUnhandledMessage(command, param);
    }

    /**
     * For example, with lastBackPressTime at 0, a press at time T shows the toast and stores T.
     * Another press at T + 1500 ms passes the 2000 ms check, resets the time to 0 and exits. A
     * press at T + 2500 ms would instead store the new time and show the toast again.
     */
    public final void handleBackPress() {
        if (isFinishing()) {
            return;
        }
        long currentTime = System.currentTimeMillis();

        // A second press within two seconds exits
        if (currentTime - lastBackPressTime <= 2000) {
            lastBackPressTime = 0L;
            // super. calls the base implementation directly, bypassing this class's override,
            // which would otherwise call handleBackPress again.
            super.superOnBackPressed();
        } else {
            lastBackPressTime = currentTime;
            Toast.makeText(
                    this,
                    "Нажмите ещё раз, чтобы выйти",
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public final void onBackPressed() {
        // When the SDL hint SDL_ANDROID_TRAP_BACK_BUTTON is true, back presses are ignored here
        // and no exit check runs.
        if (SDLActivity.nativeGetHintBoolean("SDL_ANDROID_TRAP_BACK_BUTTON", false)) {
            return;
        }
        handleBackPress();
    }

    @Override
    public final void superOnBackPressed() {
        // Routes the base class's calls to superOnBackPressed into the same double-press check.
        handleBackPress();
    }

    @Override
    public final void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        // Every action mode is finished right after it starts, so no contextual action bar, such
        // as the text-selection one, stays on screen.
        mode.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        WebGraphics instance;
        if (requestCode != 7031) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        instance = WebGraphics.instance;
        // Clearing the static instance first means a repeated result for 7031 finds null and
        // returns.
        WebGraphics.instance = null;
        if (instance == null) {
            return;
        }

        final ValueCallback<Uri[]> callback = instance.pendingResult;
        // Cleared before the call so the callback is used at most once; parseResult can give null
        // when no file came back.
        instance.pendingResult = null;
        if (callback != null) {
            callback.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        }
    }
}
