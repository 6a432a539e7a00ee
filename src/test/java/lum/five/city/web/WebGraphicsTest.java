/*
 * Robolectric tests for WebGraphics, the WebView that the engine creates and drives through
 * CppBridgeWeb. setUp creates the view with native handle 7 from a separate thread, as the engine
 * does, while engine() keeps the main looper running so that any work the thread posts there
 * finishes. The tests cover the hidden initial state and page-load alpha, visibility that waits on
 * a matching visual-state callback and decides whether touches pass on, script evaluation only
 * through Eval, file chooser results and cancellations, the JsBridge calls the page makes, and the
 * switch from fallback select handling to the WebView glue features.
 */
package lum.five.city.web;

import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.*;

import java.lang.reflect.*;
import java.util.*;

import lum.five.city.RenderActivity;
import lum.five.city.cpp.bridge.CppBridgeWeb;
import compat.WebViewGlue;
import message.ClientMessageListener;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.SDLActivity;
import org.libsdl.app.SDLSurface;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWebView;
import util.CallbackHolder;
import webkitcompat.MessageListenerAdapter;
import webkitcompat.WebkitSupport;
import webview.JsBridge;
import webview.VisualStateListener;

@RunWith(RobolectricTestRunner.class)
public class WebGraphicsTest {
    private ActivityController<RenderActivity> controller;
    private RenderActivity activity;
    private WebGraphics g;
    private ShadowWebView web;

    // The engine's calls, from its own thread while the main looper serves them.
    private static void engine(Runnable calls) throws InterruptedException {
        Thread t = new Thread(calls);
        t.start();
        // The loop waits in 5 ms joins and idles the main looper between them, so a call that
        // waits on the main thread can still complete.
        while (t.isAlive()) {
            shadowOf(getMainLooper()).idle();
            t.join(5);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The static instance is cleared so that a view from an earlier test does not carry over.
        WebGraphics.instance = null;
        controller = Robolectric.buildActivity(RenderActivity.class).setup();
        activity = controller.get();
        // A one-element array lets the lambda hand back the view it created on the engine thread.
        WebGraphics[] made = new WebGraphics[1];
        engine(() -> made[0] = CppBridgeWeb.Create(7));
        g = made[0];
        // The shadow exposes the last URL, the last script, the clients and the interfaces
        // registered on the view.
        web = shadowOf(g);
    }

    @Test
    public void createThenLoadWithPageCallbacks() throws Exception {
        assertSame(SDLActivity.mLayout, g.getParent());
        assertEquals(7, g.nativeHandle);
        assertEquals(0, web.getBackgroundColor());
        // A new view starts hidden: not visible, disabled and fully transparent.
        assertFalse(g.visible || g.isEnabled() || g.getAlpha() != 0);
        assertTrue(web.getJavascriptInterface("_clientBridge") instanceof JsBridge);
        // With the default WebViewGlue.providerFactory the fallback select handling is on; the
        // last test shows it turned off.
        assertTrue(g.useFallbackSelect);
        // File URLs may not read other file or universal origins.
        assertFalse(g.getSettings().getAllowFileAccessFromFileURLs() || g.getSettings().getAllowUniversalAccessFromFileURLs());

        engine(() -> g.SetLoadURL("https://city.io/ui"));
        assertEquals("https://city.io/ui", web.getLastLoadedUrl());
        // While a page loads, alpha is 1 even though the view is not visible.
        assertEquals(1, g.getAlpha(), 0);
        WebViewClient client = web.getWebViewClient();
        client.onPageFinished(g, "https://city.io/ui");
        // When the page finishes, the view returns to alpha 0 and a script containing fc-no-select
        // is evaluated.
        assertEquals(0, g.getAlpha(), 0);
        assertTrue(web.getLastEvaluatedJavascript().contains("fc-no-select"));
        client.onPageStarted(g, "https://city.io/next", null);
        assertEquals(1, g.getAlpha(), 0);
        client.onPageFinished(g, "https://city.io/next");
        // A later navigation shows the view again while it loads and hides it once the load ends,
        // because visible is still false.
        assertFalse(g.visible || g.getAlpha() != 0);
    }

    @Test
    public void setVisibleWaitsForVisualStateAndGatesTouches() throws Exception {
        List<MotionEvent> touched = new ArrayList<>();
        // Records every touch that reaches the SDL surface.
        SDLActivity.mSurface = new SDLSurface(activity) {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touched.add(event);
                return super.onTouch(view, event);
            }
        };
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);

        engine(() -> g.SetVisible(true));
        // SetVisible(true) does not show the view at once; it waits for a visual-state callback.
        assertFalse(g.visible);
        // A callback carrying an older request id is ignored.
        new VisualStateListener(g).onComplete(g.visibilityRequestId - 1);
        assertFalse(g.visible);
        new VisualStateListener(g).onComplete(g.visibilityRequestId);
        // The matching id makes the view visible, focusable, enabled and opaque.
        assertTrue(g.visible && g.isFocusable() && g.isEnabled() && g.getAlpha() == 1);
        g.dispatchTouchEvent(down);
        // A touch on the visible view is also handed to the SDL surface.
        assertEquals(List.of(down), touched);

        engine(() -> g.SetVisible(false));
        assertFalse(g.visible || g.isEnabled() || g.getAlpha() != 0);
        // Once hidden, the view refuses touches and does not pass them on.
        assertFalse(g.dispatchTouchEvent(down));
        assertEquals(1, touched.size());
        // A visual-state callback that arrives after SetVisible(false) leaves the view hidden.
        new VisualStateListener(g).onComplete(g.visibilityRequestId);
        assertFalse(g.visible);
    }

    @Test
    public void evalRunsOnlyThroughEngineThenRemove() throws Exception {
        engine(() -> g.Eval("document.title='city'"));
        assertEquals("document.title='city'", web.getLastEvaluatedJavascript());
        // A script evaluated directly, outside Eval, does not run.
        g.evaluateJavascript("alert(1)", null);
        assertEquals("document.title='city'", web.getLastEvaluatedJavascript());

        // Remove detaches the view from its parent and destroys it.
        engine(g::Remove);
        assertNull(g.getParent());
        assertTrue(web.wasDestroyCalled());
    }

    @Test
    public void fileChooserResultReachesPageOnce() throws Exception {
        WebChromeClient client = web.getWebChromeClient();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return "pick"; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        };
        List<Object> first = new ArrayList<>(), second = new ArrayList<>(), third = new ArrayList<>();

        assertTrue(client.onShowFileChooser(g, first::add, params));
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for result with request code 7031.
        assertEquals(7031, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Uri picked = Uri.parse("content://city.io/1");
        Intent data = new Intent().setData(picked);
        // The WebView's part in parseResult: Robolectric has no WebView provider.
        Field provider = WebViewFactory.class.getDeclaredField("sProviderInstance");
        provider.setAccessible(true);
        // getStatics returns the proxy itself; the other call, made with a result code and an
        // intent, gives the intent's data for RESULT_OK and null otherwise.
        provider.set(null, Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebViewFactoryProvider.class, WebViewFactoryProvider.Statics.class},
                (p, m, a) -> m.getName().equals("getStatics") ? p
                        : (int) a[0] == RESULT_OK ? new Uri[] {((Intent) a[1]).getData()} : null));
        try {
            // A result for a different request code does not reach the callback.
            activity.onActivityResult(7030, RESULT_OK, data);
            assertTrue(first.isEmpty());
            // The same result arrives twice, once through the shadow and once directly, and the
            // page callback must fire only once.
            shadowOf(activity).receiveResult(started.intent, RESULT_OK, data);
            activity.onActivityResult(7031, RESULT_OK, data);
        } finally {
            // The real provider slot is restored so that later tests do not see the proxy.
            provider.set(null, null);
        }
        assertEquals(1, first.size());
        assertArrayEquals(new Uri[] {picked}, (Uri[]) first.get(0));

        client.onShowFileChooser(g, second::add, params);
        // Opening a new chooser while one is pending answers the pending callback with null.
        client.onShowFileChooser(g, third::add, params);
        assertEquals(1, second.size());
        assertNull(second.get(0));
        // Destroying the activity answers the still-pending callback with null and clears
        // WebGraphics.instance.
        controller.pause().stop().destroy();
        assertEquals(1, third.size());
        assertNull(third.get(0));
        assertNull(WebGraphics.instance);
    }

    @Test
    public void pageTalksToEngine() throws Exception {
        JsBridge bridge = (JsBridge) web.getJavascriptInterface("_clientBridge");
        bridge.PrivateStorageSet("h5.key", "stored");
        assertEquals("stored", bridge.PrivateStorageGet("h5.key"));
        // A config name that is not set gives an empty string.
        assertEquals("", bridge.GetConfig("H5_UNSET_NAME"));
        // These are the game and launcher socket addresses reported in this test setup, and the
        // WebSocket helper reports the same ones.
        assertEquals("ws://127.0.0.1:9001", bridge.GetAddressGame());
        assertEquals("ws://127.0.0.1:9000", bridge.GetAddressLauncher());
        assertEquals(bridge.GetAddressGame(), bridge.GetWebSocket().GetAddressGame());
        assertEquals(bridge.GetAddressLauncher(), bridge.GetWebSocket().GetAddressLauncher());

        CallbackHolder holder = new CallbackHolder(14, false);
        // The listener forwards page messages to g.
        holder.callback = new ClientMessageListener(g);
        List<String> asked = new ArrayList<>();
        // A fake message that records which methods the listener calls.
        InvocationHandler message = (proxy, method, args) -> {
            asked.add(method.getName());
            return "hello";
        };
        // Delivers a message through the boundary interface, as the WebView would call it.
        WebkitSupport.castBoundary(WebMessageListenerBoundaryInterface.class,
                new MessageListenerAdapter(holder))
                .onPostMessage(g, message, Uri.parse("https://city.io/"), true, null);
        // The listener reads only the message data.
        assertEquals(List.of("getData"), asked);
    }

    @Test
    public void glueFeaturesAreFoundByGlueName() {
        // The WebView's glue: one handler answers as its factory, provider and script handler.
        List<String> asked = new ArrayList<>();
        // Any call other than getSupportedFeatures returns the handler itself, so chained glue
        // lookups keep reaching it.
        InvocationHandler glue = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                asked.add(method.getName());
                return method.getName().equals("getSupportedFeatures")
                        ? new String[] {"DOCUMENT_START_SCRIPT:1", "WEB_MESSAGE_LISTENER"} : this;
            }
        };
        // The current glue is saved so that it can be restored even if the assertion fails.
        WebViewGlue none = WebViewGlue.providerFactory;
        WebViewGlue.providerFactory = new WebViewGlue(
                WebkitSupport.castBoundary(WebViewProviderFactoryBoundaryInterface.class, glue));
        try {
            // With both features reported, the view uses them and turns the fallback select
            // handling off.
            assertFalse(new WebGraphics(activity).useFallbackSelect);
        } finally {
            WebViewGlue.providerFactory = none;
        }
        // Construction registered both a document-start script and a web message listener through
        // the glue.
        assertTrue(asked.containsAll(List.of("addDocumentStartJavaScript", "addWebMessageListener")));
    }
}
