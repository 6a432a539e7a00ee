/*
 * Robolectric tests for the static CppBridgeDevice methods, each of which first launches
 * RenderActivity so that the bridge has a live activity to work with. Each test sets up the
 * platform through shadows or reflection, calls one bridge method, and checks what it returns or
 * which intents and permission requests it starts. The shared helpers drain the main looper before
 * reading any started intents, because the bridge posts that work to the main thread. Some tests
 * reset the bridge's static cache timestamps and advance the Robolectric clock to show when a
 * cached reading is refreshed.
 */
package lum.five.city.cpp.bridge;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.Intent.*;
import static android.media.AudioManager.*;
import static android.os.Looper.getMainLooper;
import static android.provider.Settings.*;
import static java.time.Duration.ofMillis;
import static lum.five.city.cpp.bridge.CppBridgeDevice.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowSystemClock.advanceBy;

import android.content.*;
import android.graphics.Insets;
import android.media.AudioManager;
import android.os.*;
import android.view.WindowInsets;
import android.view.WindowInsets.Type;

import java.io.File;

import lum.five.city.RenderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.SDLActivity;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CppBridgeDeviceTest {
    /**
     * setup() takes the activity through create, start and resume, so the bridge's activity is
     * ready before any call.
     */
    private static RenderActivity launch() {
        return Robolectric.buildActivity(RenderActivity.class).setup().get();
    }

    /**
     * Posted bridge work only runs once the looper is idled; started intents and permission
     * requests are then read from the shadow of SDLActivity.mSingleton.
     */
    private static ShadowActivity idle() {
        shadowOf(getMainLooper()).idle();
        return shadowOf(SDLActivity.mSingleton);
    }

    /**
     * Takes the newest recorded start and expects one to exist; a missing intent fails with a
     * NullPointerException at the first assert.
     */
    private static Intent next(String action, String data) {
        Intent i = idle().getNextStartedActivity();
        assertEquals(action, i.getAction());
        assertEquals(data, i.getDataString());
        return i;
    }

    @Test
    public void facts() throws Exception {
        // Set before launch so the activity's resources use xhdpi, which gives the density of 2
        // expected below.
        RuntimeEnvironment.setQualifiers("xhdpi");
        var a = launch();
        // These values are set after launch, so the bridge must read them when it is called rather
        // than at start.
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        Secure.putString(a.getContentResolver(), Secure.ANDROID_ID, "id42");
        assertEquals("Android: 15 | 35", GetAndroidName());
        assertEquals("Acme X1", GetDeviceName());
        assertEquals("id42", GetDeviceID());
        assertEquals(2f, GetDisplayDensity(), 0);
        assertEquals(a.getExternalFilesDir(null).getPath(), GetApplicationExternalDirectoryPath());
        assertEquals(1, GetVersionCode());
        assertEquals("1.0", GetVersionName());
    }

    @Test
    public void clipboard() {
        var cm = launch().getSystemService(ClipboardManager.class);
        cm.setPrimaryClip(ClipData.newPlainText("l", "hello"));
        assertEquals("hello", GetClipboardText());
        cm.clearPrimaryClip();
        // A cleared clipboard yields an empty string, not null.
        assertEquals("", GetClipboardText());
    }

    @Test
    public void temperature() {
        var a = launch();
        var battery = new Intent(ACTION_BATTERY_CHANGED);
        // A timestamp far in the past forces the first call to read the sticky broadcast instead
        // of a cached value.
        lastReadTime = -100000;
        // EXTRA_TEMPERATURE is in tenths of a degree, so 312 is read as 31.2.
        a.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        assertEquals(31.2f, GetDeviceTemperature(), 0);
        a.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 400));
        // The reading is cached: 999 ms later the stale 31.2 is still returned, and only at a full
        // 1000 ms is 40 read.
        advanceBy(ofMillis(999));
        assertEquals(31.2f, GetDeviceTemperature(), 0);
        advanceBy(ofMillis(1));
        assertEquals(40f, GetDeviceTemperature(), 0);
        // Both 45000 and 450 normalize to 45, so millidegree and tenth-degree inputs are accepted;
        // 200000 gives -1.
        assertEquals(45f, normalizeTemperature(45000), 0);
        assertEquals(45f, normalizeTemperature(450), 0);
        assertEquals(-1f, normalizeTemperature(200000), 0);
        assertTrue(isSkinSensorName("battery"));
        assertFalse(isSkinSensorName("cpu-0"));
    }

    @Test
    public void safeAreas() {
        var a = launch();
        // Before any insets exist, all four sides are 0.
        assertArrayEquals(new float[4], GetSafeArea(), 0);
        var insets = new WindowInsets.Builder()
                .setInsets(Type.statusBars(), Insets.of(0, 60, 0, 0))
                .setInsets(Type.navigationBars(), Insets.of(0, 0, 0, 48))
                .setInsets(Type.displayCutout(), Insets.of(12, 30, 0, 0)).build();
        // root insets as the window manager gives them
        ReflectionHelpers.setField(a.getWindow().getDecorView().getViewRootImpl(), "mLastWindowInsets", insets);
        // The order is left, top, right, bottom: left 12 and top 30 come from the cutout, so the
        // status bar's 60 is not used, and bottom 48 comes from the navigation bar.
        assertArrayEquals(new float[]{12, 30, 0, 48}, GetSecondarySafeArea(), 0);
        // Without an SDL activity the result is all zeros instead of an exception.
        SDLActivity.mSingleton = null;
        assertArrayEquals(new float[4], GetSecondarySafeArea(), 0);
    }

    @Test
    public void thermalState() {
        var pm = launch().getApplicationContext().getSystemService(PowerManager.class);
        float[] headroom = {0.5f};
        // The fake thermal service answers only a 10-second headroom forecast and gives -1 for any
        // other horizon.
        ReflectionHelpers.setField(pm, "mThermalService", new IThermalService.Default() {
            @Override
            public float getThermalHeadroom(int seconds) {
                return seconds == 10 ? headroom[0] : -1;
            }
        });
        shadowOf(pm).setCurrentThermalStatus(3);
        shadowOf(pm).setIsPowerSaveMode(true);
        // Resets the query timestamp so that, once the clock has moved 1000 ms, the first call
        // fetches fresh values.
        lastThermalQuery = -1;
        advanceBy(ofMillis(1000));
        // The array holds thermal status, headroom and power-save mode as 1 or 0.
        assertArrayEquals(new float[]{3, 0.5f, 1}, GetThermalState(), 0);
        headroom[0] = 0.9f;
        shadowOf(pm).setIsPowerSaveMode(false);
        advanceBy(ofMillis(9999));
        // At 9999 ms, power-save already reads 0 while headroom is still the cached 0.5, so only
        // the headroom is cached.
        assertArrayEquals(new float[]{3, 0.5f, 0}, GetThermalState(), 0);
        advanceBy(ofMillis(1));
        // At 10000 ms the headroom is fetched again and reads 0.9.
        assertArrayEquals(new float[]{3, 0.9f, 0}, GetThermalState(), 0);
    }

    @Test
    public void microphone() {
        var a = launch();
        var app = shadowOf(a.getApplication());
        var prefs = a.getSharedPreferences("permissions", 0);
        // Clearing these prefs removes any record of an earlier microphone request.
        prefs.edit().clear().commit();
        assertTrue(HasPermission("camera"));
        app.denyPermissions(RECORD_AUDIO);
        assertFalse(HasPermission("microphone"));
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, false);
        // The first request is allowed, and RECORD_AUDIO is then remembered in the prefs.
        assertTrue(RequestPermission("microphone"));
        var first = idle().getLastRequestedPermission();
        assertEquals(RECORD_AUDIO, first.requestedPermissions[0]);
        assertTrue(prefs.getBoolean(RECORD_AUDIO, false));
        // Once the permission has been asked for and no rationale is due, a second request returns
        // false and starts no new request.
        assertFalse(RequestPermission("microphone"));
        assertSame(first, idle().getLastRequestedPermission());
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        // When a rationale is due, the request is made again.
        assertTrue(RequestPermission("microphone"));
        assertNotSame(first, idle().getLastRequestedPermission());
        app.grantPermissions(RECORD_AUDIO);
        assertTrue(HasPermission("microphone"));
    }

    @Test
    public void installApk() throws Exception {
        var a = launch();
        var apk = new File(a.getExternalFilesDir(null), "x/a.apk");
        // The content URI that the app's file provider builds for the file under the external
        // files directory.
        String uri = "content://lum.five.city.provider/external_files/x/a.apk";
        // A file that does not exist is refused before any intent is started.
        assertFalse(InstallApk(apk.getPath()));
        assertTrue(apk.getParentFile().mkdirs() && apk.createNewFile());
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        assertTrue(InstallApk(apk.getPath()));
        var view = next(ACTION_VIEW, uri);
        assertEquals("application/vnd.android.package-archive", view.getType());
        int flags = FLAG_ACTIVITY_NEW_TASK | FLAG_GRANT_READ_URI_PERMISSION;
        assertEquals(flags, view.getFlags() & flags);
        // When installs are allowed, only the view intent is started.
        assertNull(idle().getNextStartedActivity());
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(false);
        // The call still returns true when installs cannot be requested; it also opens the
        // unknown-sources settings page for the package.
        assertTrue(InstallApk(apk.getPath()));
        next(ACTION_VIEW, uri); // newest first: the settings came before
        next(ACTION_MANAGE_UNKNOWN_APP_SOURCES, "package:lum.five.city");
    }

    @Test
    public void openSettingsAndUrl() {
        launch();
        OpenAppSettings();
        next(ACTION_APPLICATION_DETAILS_SETTINGS, "package:lum.five.city");
        OpenURL("https://a.org/b");
        next(ACTION_VIEW, "https://a.org/b");
        // An empty URL starts nothing.
        OpenURL("");
        assertNull(idle().getNextStartedActivity());
    }

    @Test
    public void useLoudspeaker() {
        var a = launch();
        var am = a.getSystemService(AudioManager.class);
        // Puts the app in a call-like state so that UseLoudspeaker can be seen restoring normal
        // mode and the music stream.
        am.setMode(MODE_IN_COMMUNICATION);
        a.setVolumeControlStream(STREAM_VOICE_CALL);
        UseLoudspeaker();
        assertEquals(MODE_NORMAL, am.getMode());
        assertEquals(STREAM_MUSIC, a.getVolumeControlStream());
    }
}
