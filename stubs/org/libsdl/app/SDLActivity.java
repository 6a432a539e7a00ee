// Stand-in for SDL's Java host layer (org.libsdl.app): only the members this project calls, so that
// the project's activity and bridges run around the native engine stand-in (libmain).
package org.libsdl.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class SDLActivity extends Activity {
    public static SDLActivity mSingleton;
    public static SDLSurface mSurface;
    public static ViewGroup mLayout;
    public static boolean mBrokenLibraries;

    public boolean keepNativeThreadRunningInBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSingleton = this;
        try {
            System.loadLibrary("main");
            mBrokenLibraries = false;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            mBrokenLibraries = true;
        }
        mSurface = new SDLSurface(this);
        mLayout = new RelativeLayout(this);
        mLayout.addView(mSurface);
        setContentView(mLayout);
    }

    public void setKeepNativeThreadRunningInBackground(boolean keepRunning) {
        keepNativeThreadRunningInBackground = keepRunning;
    }

    public void superOnBackPressed() {
        super.onBackPressed();
    }

    /** The engine's way to message the app: handled on the main thread by onUnhandledMessage. */
    public boolean sendCommand(int command, Object data) {
        return new Handler(Looper.getMainLooper()).post(() -> onUnhandledMessage(command, data));
    }

    public boolean onUnhandledMessage(int command, Object param) {
        return false;
    }

    public void setPreferredFrameRate(float frameRate) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.preferredRefreshRate = frameRate;
        getWindow().setAttributes(params);
    }

    /** Hints are set by the engine; this stand-in holds none. */
    public static boolean nativeGetHintBoolean(String name, boolean defaultValue) {
        return defaultValue;
    }

    public static String clipboardGetText() {
        ClipboardManager clipboard = (ClipboardManager) mSingleton.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }
}
