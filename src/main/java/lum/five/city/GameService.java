/*
 * Runs a foreground service that keeps the game's process working while its screen is in the
 * background. RenderActivity starts it from onPause and sends the stop action through
 * stopBackground from onResume and onDestroy. Each normal start posts the ongoing notification,
 * takes a partial wake lock with a 15-minute timeout and reschedules stopRunnable for the same
 * delay. The stop action, or a RuntimeException while starting, calls stopSelf, and onDestroy
 * undoes the timer, the lock and the foreground state.
 */
package lum.five.city;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import compat.BubbleCompat;
import compat.BuilderCompat;
import compat.ChannelCompat;
import compat.DetailsCompat;
import compat.ExtrasCompat;
import compat.GroupCompat;
import compat.InputHistoryCompat;
import compat.ShowWhenCompat;

import service.ForegroundCompat;
import service.TaskRunnable;

import util.Casts;

public class GameService extends Service {
    public static final int DEFAULT_ID = 0;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TaskRunnable stopRunnable =
            new TaskRunnable(1, this);
    public PowerManager.WakeLock wakeLock;

    public static void stopBackground(Context context) {
        try {
            // Uses startService rather than startForegroundService because the stop path never
            // calls startForeground. Failures, such as the IllegalStateException thrown when
            // background start limits forbid it, are logged and ignored.
            context.startService(
                    new Intent(context, GameService.class)
                            .setAction("lum.five.city.action.STOP_BACKGROUND"));
        } catch (RuntimeException e) {
            Log.w("GameService", "Unable to stop the background service", e);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                .newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK
                        , "lum.five.city:GameBackground");
        // Without reference counting, repeated starts only renew the timeout instead of stacking
        // holds, and the single release in onDestroy frees the lock.
        wakeLock.setReferenceCounted(false);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips this check and takes the normal start path.
        if (intent != null && "lum.five.city.action.STOP_BACKGROUND".equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }

        try {
            // The notification comes first so that, if posting it or entering the foreground
            // fails, no wake lock is taken before the service stops.
            startForegroundNotification();
            // 15 * 60 * 1000 = 900000 ms; the lock drops by itself after 15 minutes even if the
            // service keeps running.
            wakeLock.acquire(15 * 60 * 1000L);
        } catch (RuntimeException e) {
            Log.w("GameService", "Unable to keep the game in the background", e);
            stopSelf();
            return START_NOT_STICKY;
        }

        try {
            // Removing first keeps at most one pending stopRunnable, so every start restarts the
            // 15-minute countdown from now.
            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, 15 * 60 * 1000L);
            // START_NOT_STICKY means that after the system kills the process, the service is not
            // recreated until another explicit start.
            return START_NOT_STICKY;
        } catch (RuntimeException e) {
            Log.w("GameService", "Unable to keep the game in the background", e);
            stopSelf();
            return START_NOT_STICKY;
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through start requests.
        return null;
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacks(stopRunnable);

        // isHeld is false once the 15-minute timeout has run out, so release is called only on a
        // lock still held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        stopForeground(true);
        super.onDestroy();
    }

    /**
     * A service started through startForegroundService must reach startForeground within a few
     * seconds, which happens here when onStartCommand calls this method. It builds a silent,
     * ongoing, private notification that reopens RenderActivity.
     */
    public final void startForegroundNotification() {
        NotificationManager notificationManager =
                getSystemService(NotificationManager.class);
        notificationManager.deleteNotificationChannel("game_channel");

        NotificationChannel notificationChannel =
                new NotificationChannel(
                        "game_background"
                        , getString(2131755062)
                        , NotificationManager.IMPORTANCE_LOW
                );

        notificationChannel.setDescription(
                getString(2131755063));
        notificationChannel.setShowBadge(false);
        // Repeating this with the same id on each start creates no duplicate channel, and an
        // existing channel keeps the user's settings.
        notificationManager.createNotificationChannel(notificationChannel);

        // Tapping the notification opens RenderActivity. SINGLE_TOP reuses the activity if it is
        // already on top, FLAG_IMMUTABLE is required from API 31, and UPDATE_CURRENT refreshes an
        // existing PendingIntent with request code 0.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0,
                        new Intent(this, RenderActivity.class)
                                .setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        , PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        ArrayList<Object> actions = new ArrayList<>();
        ArrayList<Object> persons = new ArrayList<>();
        ArrayList<Object> invisibleActions = new ArrayList<>();
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        ArrayList<String> people = new ArrayList<>();

        // Title and text are cut to 5120 characters
        String titleString = getString(2131755036);
        CharSequence title = titleString != null && titleString.length() > 5120
                ? titleString.subSequence(0, 5120) : titleString;
        String textString = getString(2131755064);
        CharSequence text = textString != null && textString.length() > 5120
                ? textString.subSequence(0, 5120) : textString;

        notification.icon = 2131165328;
        // Because the flags start at 0, setOngoing below gets true while the only-alert-once,
        // auto-cancel and high-priority checks get false, so the user cannot swipe the
        // notification away.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        Bundle extras = new Bundle();

        // The builder is bound to the game_background channel, which has to exist before the
        // notification is posted.
        Notification.Builder builder = ChannelCompat.createBuilder(this, "game_background");
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView).setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults)
                .setContentTitle(title).setContentText(text).setContentInfo(null).setContentIntent(pendingIntent)
                .setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon((Bitmap) null).setNumber(0).setProgress(0, 0, false);
        BuilderCompat.setPriority(
                BuilderCompat.setUsesChronometer(BuilderCompat.setSubText(builder, null), false), Notification.PRIORITY_DEFAULT);

        Iterator<Object> actionIterator = actions.iterator();
        if (actionIterator.hasNext()) {
            Casts.check(actionIterator.next());
            throw null;
        }

        ShowWhenCompat.setShowWhen(builder, true);
        GroupCompat.setLocalOnly(builder, false);
        GroupCompat.setGroup(builder, null);
        GroupCompat.setSortKey(builder, null);
        GroupCompat.setGroupSummary(builder, false);
        DetailsCompat.setCategory(builder, "service");
        DetailsCompat.setColor(builder, Notification.COLOR_DEFAULT);
        // Private visibility with a null public version makes the lock screen show only a redacted
        // form of the notification.
        DetailsCompat.setVisibility(builder, Notification.VISIBILITY_PRIVATE);
        DetailsCompat.setPublicVersion(builder, null);
        DetailsCompat.setSound(builder, notification.sound, notification.audioAttributes);
        if (!people.isEmpty()) {
            for (String person : people) {
                DetailsCompat.addPerson(builder, person);
            }
        }

        Bundle builderExtras;
        if (invisibleActions.size() > 0) {
            builderExtras = new Bundle();
            Bundle carExtensions = builderExtras.getBundle("android.car.EXTENSIONS");
            if (carExtensions == null) {
                carExtensions = new Bundle();
            }
            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle actionsBundle = new Bundle();
            if (invisibleActions.size() > 0) {
                Casts.check(invisibleActions.get(0));
                throw null;
            }
            carExtensions.putBundle("invisible_actions", actionsBundle);
            carExtensionsCopy.putBundle("invisible_actions", actionsBundle);
            builderExtras.putBundle("android.car.EXTENSIONS", carExtensions);
            extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
        } else {
            builderExtras = null;
        }

        int sdk = Build.VERSION.SDK_INT;
        ExtrasCompat.setExtras(builder, builderExtras);
        InputHistoryCompat.setRemoteInputHistory(builder, null);
        ChannelCompat.setBadgeIconType(builder, Notification.BADGE_ICON_NONE);
        ChannelCompat.setSettingsText(builder, null);
        ChannelCompat.setShortcutId(builder, null);
        ChannelCompat.setTimeoutAfter(builder, 0L);
        ChannelCompat.setGroupAlertBehavior(builder, Notification.GROUP_ALERT_ALL);
        // The channel id is a non-empty constant, so this branch always runs: sound, lights,
        // vibration and defaults are cleared on the builder, and the channel governs alerting.
        if (!TextUtils.isEmpty("game_background")) {
            builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
        }

        Iterator<Object> personIterator = persons.iterator();
        if (personIterator.hasNext()) {
            Casts.check(personIterator.next());
            throw null;
        }

        if (sdk >= Build.VERSION_CODES.Q) {
            BubbleCompat.setAllowSystemGeneratedContextualActions(builder, true);
            BubbleCompat.setBubbleMetadata(builder, null);
        }

        // Silent notification
        builder.setVibrate(null);
        builder.setSound(null);
        // DEFAULT_SOUND and DEFAULT_VIBRATE are also cleared in notification.defaults itself;
        // starting from 0 the result stays 0 (0 & ~3).
        builder.setDefaults(notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
        // TextUtils.isEmpty(null) is true, so the notification always joins the group silent,
        // replacing the null group set earlier.
        if (TextUtils.isEmpty(null)) {
            GroupCompat.setGroup(builder, "silent");
        }
        // This replaces the GROUP_ALERT_ALL set earlier. Grouped notifications that are not the
        // summary make no sound, and this one is not a summary because setGroupSummary got false.
        ChannelCompat.setGroupAlertBehavior(builder, Notification.GROUP_ALERT_SUMMARY);

        Notification foregroundNotification = BuilderCompat.build(builder);
        if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundCompat.startForeground(this, foregroundNotification);
        } else {
            // Uses notification id 1, since startForeground does not accept id 0.
            startForeground(1, foregroundNotification);
        }
    }
}
