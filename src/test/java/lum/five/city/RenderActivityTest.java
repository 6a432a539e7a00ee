/*
 * Checks RenderActivity's lifecycle behaviour. On launch it keeps the screen on, registers back
 * and network callbacks, and survives rotation without being recreated. Two back presses within
 * two seconds finish it, through onBackPressed or the back dispatcher. Pausing starts GameService,
 * and resuming or destroying asks it to stop. An engine message sets the preferred frame rate,
 * action modes end at once, and the tracked network follows availability and loss. launch builds a
 * new activity before each test.
 */
package lum.five.city;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.window.OnBackInvokedCallback;
import android.window.WindowOnBackInvokedDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RenderActivityTest {
    private ActivityController<RenderActivity> controller;
    private RenderActivity activity;

    @Before
    public void launch() {
        // The opt-in to predictive back that a manifest built against API 29 cannot carry.
        RuntimeEnvironment.getApplication().getApplicationInfo().setEnableOnBackInvokedCallback(true);
        // Setup runs create, start and resume, so each test begins with a resumed activity.
        controller = Robolectric.buildActivity(RenderActivity.class).setup();
        activity = controller.get();
    }

    private ShadowApplication app() {
        return shadowOf(activity.getApplication());
    }

    private OnBackInvokedCallback topBackCallback() {
        // The top callback is the one the dispatcher would call on a back gesture.
        return ((WindowOnBackInvokedDispatcher) activity.getWindow().getDecorView().getViewRootImpl()
                .getOnBackInvokedDispatcher()).getTopCallback();
    }

    private ConnectivityManager connectivity() {
        return activity.getSystemService(ConnectivityManager.class);
    }

    @Test
    public void launchKeepsScreenOnAndRegistersCallbacks() {
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertSame(activity.backInvokedCallback, topBackCallback());
        assertTrue(shadowOf(connectivity()).getNetworkCallbacks().contains(activity.networkCallback));
        assertEquals(connectivity().getActiveNetwork(), activity.activeNetwork);

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange keeps the same instance only when the activity handles the change
        // itself; otherwise Robolectric would recreate it.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        assertFalse(activity.isDestroyed());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        activity.onBackPressed();
        // The first press shows the exit prompt and does not finish the activity.
        assertEquals("Нажмите ещё раз, чтобы выйти", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Backdating the last press by 2001 ms puts it just past the two-second window, so the
        // next press counts as a first press again and shows a second toast.
        activity.lastBackPressTime = System.currentTimeMillis() - 2001;
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // This press follows at once, within the window, and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A fresh activity checks the same rule through the registered back callback; activity is
        // reassigned because topBackCallback reads that field.
        RenderActivity other = Robolectric.buildActivity(RenderActivity.class).setup().get();
        activity = other;
        topBackCallback().onBackInvoked();
        assertFalse(other.isFinishing());
        topBackCallback().onBackInvoked();
        assertTrue(other.isFinishing());
    }

    @Test
    public void pauseStartsGameServiceAndResumeStopsIt() {
        app().clearStartedServices();
        controller.pause();
        Intent start = app().getNextStartedService();
        assertEquals(GameService.class.getName(), start.getComponent().getClassName());
        // The start intent carries no action, unlike the stop request, which uses STOP_BACKGROUND.
        assertNull(start.getAction());
        controller.resume();
        assertEquals("lum.five.city.action.STOP_BACKGROUND", app().getNextStartedService().getAction());

        // Once the activity is finishing, pausing asks for no service.
        activity.finish();
        controller.pause();
        assertNull(app().getNextStartedService());
    }

    @Test
    public void engineMessageSetsFrameRate() {
        // The rate of 90 shows only after the main looper idles.
        activity.sendCommand(0x8001, 90);
        shadowOf(getMainLooper()).idle();
        assertEquals(90f, activity.getWindow().getAttributes().preferredRefreshRate, 0f);
        // Code 0x8001 with an integer is handled; a string value or code 0x8002 is refused and
        // leaves the rate at 60.
        assertTrue(activity.onUnhandledMessage(0x8001, 60));
        assertFalse(activity.onUnhandledMessage(0x8001, "60"));
        assertFalse(activity.onUnhandledMessage(0x8002, 60));
        assertEquals(60f, activity.getWindow().getAttributes().preferredRefreshRate, 0f);
    }

    @Test
    public void actionModeIsFinishedAtOnce() {
        boolean[] destroyed = new boolean[1];
        activity.getWindow().getDecorView().startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode mode) { destroyed[0] = true; }
        });
        // onDestroyActionMode has already run when startActionMode returns, so the action mode
        // never stays open.
        assertTrue(destroyed[0]);
    }

    @Test
    public void defaultNetworkChangeIsKept() {
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity()).getNetworkCallbacks().iterator().next();
        Network first = activity.activeNetwork;
        // Any network other than the first will do; 42 is just its id.
        Network other = ShadowNetwork.newInstance(42);
        callback.onAvailable(first);
        assertSame(first, activity.activeNetwork);
        callback.onAvailable(other);
        assertSame(other, activity.activeNetwork);
        // Losing a network that is no longer tracked keeps the current one; losing the tracked one
        // clears it to null.
        callback.onLost(first);
        assertSame(other, activity.activeNetwork);
        callback.onLost(other);
        assertNull(activity.activeNetwork);
    }

    @Test
    public void destroyUnregistersAndStopsService() {
        app().clearStartedServices();
        // Pause asks for the service first; destroy then unregisters the network callback and asks
        // the service to stop.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(connectivity()).getNetworkCallbacks().isEmpty());
        app().getNextStartedService(); // the one that pause asked for
        assertEquals("lum.five.city.action.STOP_BACKGROUND", app().getNextStartedService().getAction());
    }
}
