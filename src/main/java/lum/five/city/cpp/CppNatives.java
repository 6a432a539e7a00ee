/*
 * Declares the native entry points through which the Java side forwards touch, lifecycle, network
 * and throttling events, and reads configuration and stored values. Each one is implemented in a
 * native library, and any call made before that library is loaded throws UnsatisfiedLinkError.
 */
package lum.five.city.cpp;

import android.app.Activity;

public class CppNatives
{
    public static native void fModInit(Activity mActivity);

    public static native void OnPostMessage(long ref, String message);
    public static native void OnWebUpdateVisible(long ref, boolean visible);

    // Events
    public static native void OnTouch(int action, int id, float x, float y, float pressure, float size);
    public static native void OnPause();
    public static native void OnResume();

    public static native void OnNetworkChanged();
    public static native void OnTemperatureThrottle(boolean enabled);
    public static native void OnBatteryThrottle(boolean enabled);

    public static native void PrivateStorageSet(String key, String value);
    public static native String PrivateStorageGet(String key);

    public static native String GetWebConfig(String name);
    public static native String GetWebSocketAddress(int tcpPort);
}
