/*
 * Exposes static helpers that answer device queries (identity, display insets, temperature,
 * thermal and power state, permissions, clipboard) and start platform actions (installing a
 * package, opening settings or a link, resetting audio routing), each working through the activity
 * held in SDLActivity.mSingleton. Many of them return a neutral default, such as an empty string,
 * zero insets or -1, when that activity is absent. Two pairs of static fields cache readings
 * between calls: temperature for one second and thermal headroom for ten seconds. InstallApk
 * checks and requests install permission, RequestPermission checks HasPermission first, and the
 * temperature scan relies on normalizeTemperature and isSkinSensorName.
 */
package lum.five.city.cpp.bridge;

import view.ViewInsets;
import view.WindowInsetsWrapper;

import power.ThermalHeadroom;

import tasks.ActivityUiTask;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.content.FileProvider;

import build.SdkVersion;

import content.RootPathStrategy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.libsdl.app.SDLActivity;

import compat.NotificationSettings;
import compat.NotificationState;
import compat.PermissionRationaleLegacy;
import compat.PermissionRationaleV31;
import compat.PermissionRationaleV32;

import graphics.EdgeInsets;

public class CppBridgeDevice
{
    /**
     * True when this package may ask the user to install packages; InstallApk checks it before
     * launching the installer.
     */
    public static boolean CheckPermissionInstall()
    {
        return SDLActivity.mSingleton.getPackageManager().canRequestPackageInstalls();
    }

    public static String GetAndroidName()
    {
        // Yields text of the form "Android: <release> | <SDK level>", joining the release name and
        // the numeric API level.
        return "Android: " + Build.VERSION.RELEASE + " | " + Build.VERSION.SDK_INT;
    }

    public static String GetApplicationExternalDirectoryPath()
    {
        // App-specific directory on external storage, from getExternalFilesDir with no subtype.
        return SDLActivity.mSingleton.getExternalFilesDir(null).getPath();
    }

    public static String GetClipboardText()
    {
        // A missing activity, a null clipboard or any failure each yield an empty string, so
        // callers never receive null.
        if (SDLActivity.mSingleton == null)
        {
            return "";
        }
        try
        {
            String clipboard = SDLActivity.clipboardGetText();
            return clipboard != null ? clipboard : "";
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public static String GetDeviceID()
    {
        // Reads Settings.Secure.ANDROID_ID through the application context's content resolver.
        return Settings.Secure.getString(SDLActivity.mSingleton.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String GetDeviceName()
    {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Timestamp in elapsedRealtime milliseconds of the last real read; together with
     * cachedTemperature it lets GetDeviceTemperature reuse one result for 1000 ms.
     */
    public static long lastReadTime    = 0;
    public static float cachedTemperature = 0.0f;

    // Battery temperature first, thermal zones as fallback; cached for one second
    public static float GetDeviceTemperature()
    {
        long now = SystemClock.elapsedRealtime();
        if (now - lastReadTime < 1000)
        {
            return cachedTemperature;
        }

        // -1 marks that there is no reading yet; any negative value after the battery step sends
        // control to the thermal-zone scan.
        float temp = -1.0f;

        if (SDLActivity.mSingleton != null)
        {
            try
            {
                // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast
                // returns its last Intent without subscribing.
                Intent battery = SDLActivity.mSingleton.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (battery != null)
                {
                    int raw = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.MIN_VALUE);
                    if (raw != Integer.MIN_VALUE)
                    {
                        // EXTRA_TEMPERATURE is in tenths of a degree, so 312 becomes 31.2 before
                        // the range check.
                        temp = normalizeTemperature(raw / 10.0f);
                    }
                }
            }
            catch (Exception ignored) {}
        }

        if (temp < 0.0f)
        {
            File thermalBase = new File("/sys/class/thermal");
            File[] zones = thermalBase.listFiles();
            if (zones != null)
            {
                float skinMax = -1.0f;
                float otherMax = -1.0f;
                // Only entries named thermal_zone* are read; each zone's type file names its
                // sensor, and an unreadable type stays empty, so that zone matches no name below
                // and is skipped.
                for (File zone : zones)
                {
                    if (zone == null || !zone.isDirectory() || !zone.getName().startsWith("thermal_zone"))
                    {
                        continue;
                    }
                    String type = "";
                    try
                    {
                        try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "type"))))
                        {
                            String line = reader.readLine();
                            type = line != null ? line.trim().toLowerCase(Locale.US) : "";
                        }
                    }
                    catch (Exception ignored) {}

                    // The non-short-circuit | evaluates every contains check; zones whose type
                    // matches none of these names are ignored.
                    boolean accept = isSkinSensorName(type)
                                |    type.contains("xo")
                                |    type.contains("quiet")
                                |    type.contains("pa_therm")
                                |    type.contains("pa-therm")
                                |    type.contains("charger")
                                |    type.contains("usb");

                    if (!accept)
                    {
                        continue;
                    }

                    float zt = -1.0f;
                    try
                    {
                        try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp"))))
                        {
                            String line = reader.readLine();
                            if (line != null)
                            {
                                // Zone temp files often hold millidegrees, e.g. 42000 becomes
                                // 42.0; unreadable or implausible values give -1 and the zone is
                                // skipped.
                                zt = normalizeTemperature(Float.parseFloat(line.trim()));
                            }
                        }
                    }
                    catch (Exception ignored) {}

                    if (zt < 0.0f)
                    {
                        continue;
                    }

                    // Skin-class sensors and the other accepted sensors keep separate maxima.
                    if (isSkinSensorName(type))
                    {
                        skinMax = Math.max(skinMax, zt);
                    }
                    else
                    {
                        otherMax = Math.max(otherMax, zt);
                    }
                }
                // A skin-class reading wins whenever one exists, even if another zone is hotter;
                // e.g. skin 38 and charger 45 give 38.
                temp = skinMax >= 0.0f ? skinMax : otherMax;
            }
            // Zero means no reading was found, so the returned value is never negative.
            if (temp < 0.0f)
            {
                temp = 0.0f;
            }
        }

        // The timestamp and value are stored even when the result is the zero fallback, so a
        // failed read is also reused for a second.
        lastReadTime = now;
        cachedTemperature = temp;
        return temp;
    }

    /**
     * Matches by substring on the already lowercased type, so e.g. "battery-therm" qualifies
     * through both "battery" and "batt"; such zones are preferred over the other accepted zones.
     */
    public static boolean isSkinSensorName(String type)
    {
        return  type.contains("skin")
            |   type.contains("case")
            |   type.contains("shell")
            |   type.contains("surface")
            |   type.contains("battery")
            |   type.contains("batt")
            |   type.contains("bms");
    }

    // Converts milli- or deci-degrees to degrees; -1 when out of the plausible range
    public static float normalizeTemperature(float value)
    {
        // Example traces: 42000 is above 1000 and gives 42.0; 420 is above 125 and gives 42.0; 42
        // is kept; 200000 gives 200 and is rejected as above 125. A raw 1000 is not above 1000, so
        // it is divided by 10 into 100.
        float t = value;
        if (t > 1000.0f)
        {
            t /= 1000.0f;
        }
        else if (t > 125.0f)
        {
            t /= 10.0f;
        }
        if (t < -40.0f || t > 125.0f)
        {
            return -1.0f;
        }
        return t;
    }

    public static float GetDisplayDensity()
    {
        // Returns the display density scale, e.g. 2.0 when one density-independent pixel is two
        // physical pixels; it defaults to 1.0 when there is no activity.
        if (SDLActivity.mSingleton == null)
        {
            return 1.0f;
        }
        return SDLActivity.mSingleton.getResources().getDisplayMetrics().density;
    }

    public static float[] GetSafeArea()
    {
        Activity activity = SDLActivity.mSingleton;
        View rootView = activity.getWindow().getDecorView();
        DisplayCutout cutout = null;

        // Safe insets are in pixels, ordered left, top, right, bottom; on API 29 and later the
        // cutout comes from the Display, earlier from the decor view's root insets, and the result
        // is all zeros when neither yields one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            Display display = rootView.getDisplay();
            if (display != null)
            {
                cutout = display.getCutout();
            }
        }
        else
        {
            WindowInsets rootInsets = rootView.getRootWindowInsets();
            if (rootInsets != null)
            {
                cutout = rootInsets.getDisplayCutout();
            }
        }
        if (cutout == null)
        {
            return new float[]{0, 0, 0, 0};
        }

        float[] safeArea = new float[4];
        safeArea[0] = cutout.getSafeInsetLeft();
        safeArea[1] = cutout.getSafeInsetTop();
        safeArea[2] = cutout.getSafeInsetRight();
        safeArea[3] = cutout.getSafeInsetBottom();

        return safeArea;
    }

    public static float[] GetSecondarySafeArea()
    {
        Activity activity = SDLActivity.mSingleton;
        if (activity == null)
        {
            return new float[]{0, 0, 0, 0};
        }

        // Uses the same left, top, right, bottom order as GetSafeArea, but reads the insets from
        // the wrapped root window insets for the value passed to getInsets; a missing activity or
        // missing insets yields zeros.
        View rootView = activity.getWindow().getDecorView();
        WindowInsetsWrapper rootInsets = ViewInsets.getRootWindowInsets(rootView);
        if (rootInsets == null)
        {
            return new float[]{0, 0, 0, 0};
        }

        EdgeInsets insets = rootInsets.impl.getInsets(130);
        return new float[]{insets.left, insets.top, insets.right, insets.bottom};
    }

    /**
     * Cache for GetThermalState; -1 means headroom has never been queried, and both fields are
     * guarded by the synchronized method's class lock.
     */
    public static long lastThermalQuery = -1;
    public static float thermalHeadroom = Float.NaN;
    // Returns {thermal status, thermal headroom (refreshed every 10 s), power save mode}
    public static synchronized float[] GetThermalState()
    {
        Context context = SDLActivity.mSingleton;
        if (context == null)
        {
            // Each early return gives status -1, headroom NaN and power save -1 without touching
            // the headroom cache.
            return new float[]{-1.f, Float.NaN, -1.f};
        }
        Context app = context.getApplicationContext();
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        if (pm == null)
        {
            return new float[]{-1.f, Float.NaN, -1.f};
        }

        float powerSave = -1.f;
        float state = -1.f;
        try
        {
            // Power save maps to 1 or 0; the thermal status needs API 29 and stays -1 below it or
            // if the call throws.
            powerSave = pm.isPowerSaveMode() ? 1.f : 0.f;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            {
                state = pm.getCurrentThermalStatus();
            }
        }
        catch (RuntimeException ignored) {}

        long now = SystemClock.elapsedRealtime();
        // Headroom is re-read at most every 10000 ms: a read at t=0 is reused at t=4000 and
        // refreshed at t=10000. It is reset to NaN first, so a failed or unsupported read (below
        // API 30) reports NaN instead of the old value.
        if (lastThermalQuery < 0 ||  now - lastThermalQuery >= 10000)
        {
            lastThermalQuery = now;
            thermalHeadroom = Float.NaN;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                try
                {
                    thermalHeadroom = ThermalHeadroom.read(pm);
                }
                catch (RuntimeException ignored) {}
            }
        }

        return new float[]{state, thermalHeadroom, powerSave};
    }

    public static int GetVersionCode() throws PackageManager.NameNotFoundException
    {
        // Both version getters read this package's PackageInfo and let NameNotFoundException
        // propagate to the caller.
        return SDLActivity.mSingleton.getPackageManager().getPackageInfo(SDLActivity.mSingleton.getPackageName(), 0).versionCode;
    }

    public static String GetVersionName() throws PackageManager.NameNotFoundException
    {
        return SDLActivity.mSingleton.getPackageManager().getPackageInfo(SDLActivity.mSingleton.getPackageName(), 0).versionName;
    }

    public static boolean HasPermission(String type)
    {
        String androidType = null;
        // Only "microphone" maps to an Android permission; any other type counts as granted.
        switch (type)
        {
            case "microphone": androidType = Manifest.permission.RECORD_AUDIO; break;
        }
        if (androidType == null)
        {
            return true;
        }

        SDLActivity activity = SDLActivity.mSingleton;
        if (activity == null)
        {
            return false;
        }

        // Ordinary permissions are checked against this process's pid and uid; only a notification
        // permission on a platform where SdkVersion reports no support falls back to whether
        // notifications are enabled.
        if (SdkVersion.supportsNotificationPermission() || !TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, androidType))
        {
            return activity.checkPermission(androidType, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        }
        return NotificationState.areNotificationsEnabled(new NotificationSettings(activity).notificationManager);
    }

    public static boolean InstallApk(String pathApk)
    {
        // Returns false only when the file is absent; otherwise it starts the installer and
        // returns true, or throws IllegalArgumentException when the path cannot be mapped to a
        // provider root.
        File file = new File(pathApk);
        if (!file.exists())
        {
            return false;
        }
        // Without install permission this opens the settings screen, then carries on building the
        // installer intent without waiting for the user.
        if (!CheckPermissionInstall())
        {
            RequestPermissionInstall();
        }

        // Loads the path strategy for the "<package>.provider" authority, whose named roots map
        // content-URI prefixes to directories.
        RootPathStrategy fileProvider = FileProvider.getPathStrategy(SDLActivity.mSingleton, SDLActivity.mSingleton.getPackageName() + ".provider");

        String path;
        try
        {
            path = file.getCanonicalPath();
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }

        Map.Entry<String, File> mostSpecific = null;
        // Picks the root with the longest path that is a string prefix of the canonical path, so a
        // nested root wins over its parent.
        for (Map.Entry<String, File> entry : fileProvider.roots.entrySet())
        {
            String rootPath = entry.getValue().getPath();
            if (path.startsWith(rootPath) && (mostSpecific == null
                || rootPath.length() > mostSpecific.getValue().getPath().length()))
            {
                mostSpecific = entry;
            }
        }

        if (mostSpecific == null)
        {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }

        String relativePath;
        String rootPath = mostSpecific.getValue().getPath();
        // Strips the root and the separator after it, e.g. root /x/files and path
        // /x/files/apk/a.apk give apk/a.apk; a root ending in / already includes the separator.
        if (rootPath.endsWith("/"))
        {
            relativePath = path.substring(rootPath.length());
        }
        else
        {
            relativePath = path.substring(rootPath.length() + 1);
        }

        String encodedPath = Uri.encode(mostSpecific.getKey()) + '/' + Uri.encode(relativePath, "/");
        Uri uri = new Uri.Builder().scheme("content").authority(fileProvider.authority).encodedPath(encodedPath).build();
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the package installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        SDLActivity.mSingleton.startActivity(intent);
        return true;
    }

    public static void OpenAppSettings()
    {
        SDLActivity activity = SDLActivity.mSingleton;
        if (activity == null)
        {
            return;
        }

        // Opens this app's details page in system settings by handing the intent to ActivityUiTask
        // on the UI thread; nothing happens without an activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + activity.getPackageName()));
        activity.runOnUiThread(new ActivityUiTask(activity, intent, 0));
    }

    public static void OpenURL(String url)
    {
        Context context = SDLActivity.mSingleton.getApplicationContext();
        // Null or empty URLs are ignored, and any launch failure is only printed.
        if (context != null && url != null && !url.isEmpty())
        {
            try
            {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (intent.resolveActivity(context.getPackageManager()) != null)
                {
                    // Starting an activity from the application context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else
                {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static boolean RequestPermission(String type)
    {
        SDLActivity activity = SDLActivity.mSingleton;

        String androidType = null;
        switch (type)
        {
            case "microphone": androidType = Manifest.permission.RECORD_AUDIO; break;
        }

        // Returns true when nothing needs asking (no activity, unmapped type, already granted) or
        // once a request has been posted. It returns false only after an earlier request, when no
        // rationale may be shown or the SdkVersion check rules out a notification permission.
        if (activity == null || androidType == null || HasPermission(type))
        {
            return true;
        }

        // The "permissions" preferences keep one flag per permission name, set before each
        // request. shouldShowRequestPermissionRationale is false both before the first request and
        // after a permanent denial, so this flag tells those two cases apart.
        SharedPreferences prefs = activity.getSharedPreferences("permissions", Context.MODE_PRIVATE);
        if (prefs.getBoolean(androidType, false))
        {
            if (!SdkVersion.supportsNotificationPermission() && TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, androidType))
            {
                return false;
            }
            // This is not the first request
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2)
            {
                if (!PermissionRationaleV32.shouldShowRequestPermissionRationale(activity, androidType))
                {
                    // This is not the first request and the permission is permanently denied
                    return false;
                }
            }
            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S)
            {
                // API 32 and later, API 31 and older versions each use their own rationale helper;
                // a false answer from any of them ends the method with false.
                if (!PermissionRationaleV31.shouldShowRequestPermissionRationale(activity, androidType))
                {
                    return false;
                }
            }
            else if (!PermissionRationaleLegacy.shouldShowRequestPermissionRationale(activity, androidType))
            {
                return false;
            }
        }

        // Record that the permission has been requested
        prefs.edit().putBoolean(androidType, true).apply();
        // Request the permission
        activity.runOnUiThread(new ActivityUiTask(activity, androidType, 1));
        return true;
    }

    public static void RequestPermissionInstall()
    {
        // Sends the user to the unknown-app-sources screen for this package, with request code 0.
        SDLActivity.mSingleton.startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse("package:" + SDLActivity.mSingleton.getPackageName())), 0);
    }

    public static void UseLoudspeaker()
    {
        Activity activity = SDLActivity.mSingleton;
        if (activity == null)
        {
            return;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
        {
            return;
        }
        // Volume keys then adjust the music stream.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        try
        {
            // Back to normal audio mode and default output routing
            audioManager.setMode(AudioManager.MODE_NORMAL);
            // On API 31 and later any selected communication device is cleared, on older versions
            // speakerphone is turned off; runtime failures are ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                audioManager.clearCommunicationDevice();
            }
            else
            {
                audioManager.setSpeakerphoneOn(false);
            }
        }
        catch (RuntimeException e)
        {
        }
    }
}
