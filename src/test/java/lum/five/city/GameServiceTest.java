/*
 * Checks the game's background service. A plain start puts it in the foreground with a quiet,
 * ongoing notification on its own channel, holds a wake lock, stops it by itself after fifteen
 * minutes and releases the lock on destroy. The STOP_BACKGROUND action stops it at once without a
 * notification. start creates the service and delivers one start command with no flags and start
 * id 1.
 */
package lum.five.city;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.PowerManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {
    private static ServiceController<GameService> start(Intent intent) {
        return Robolectric.buildService(GameService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void keepsGameInBackgroundForFifteenMinutes() {
        ServiceController<GameService> controller = Robolectric.buildService(GameService.class, new Intent()).create();
        GameService service = controller.get();
        NotificationManager notifications = service.getSystemService(NotificationManager.class);
        // A channel under the old id is made first, so the test can see the service delete it.
        notifications.createNotificationChannel(new NotificationChannel("game_channel", "old", NotificationManager.IMPORTANCE_LOW));
        controller.startCommand(0, 1);

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("game_background", notification.getChannelId());
        // The texts are read through getString with the app's resource ids, so the test does not
        // depend on their wording.
        assertEquals(service.getString(2131755036), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(service.getString(2131755064), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2131165328, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("silent", notification.getGroup());
        assertNull(notification.sound);
        // The service runs in the foreground with the data-sync service type.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, service.getForegroundServiceType());
        assertNull(notifications.getNotificationChannel("game_channel"));
        assertEquals(service.getString(2131755062), notifications.getNotificationChannel("game_background").getName());

        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Idling the main looper for 14 minutes leaves the service running; one more minute
        // reaches 15, and it stops itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Destroying the service releases the wake lock.
        controller.destroy();
        assertFalse(lock.isHeld());
    }

    @Test
    public void stopBackgroundStopsWithoutNotification() {
        GameService service = start(new Intent("lum.five.city.action.STOP_BACKGROUND")).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(service).getLastForegroundNotification());
        // After a stop request the wake lock object exists but is not held.
        assertNotNull(service.wakeLock);
        assertFalse(service.wakeLock.isHeld());
    }
}
