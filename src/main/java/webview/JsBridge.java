/*
 * Gives page JavaScript, through @JavascriptInterface methods, access to native code in
 * CppNatives. It reads websocket addresses, with argument 1 for the game and 0 for the launcher,
 * looks up config values, and reads and writes private key-value storage. It also returns a shared
 * WebJSWebSocket.
 */
package webview;

import android.webkit.JavascriptInterface;

import lum.five.city.cpp.CppNatives;
import lum.five.city.web.javascript.WebJSWebSocket;

public final class JsBridge {
    /**
     * The static field means every bridge instance, and every page using one, gets the same socket
     * object.
     */
    public static final WebJSWebSocket socket = new WebJSWebSocket();

    @JavascriptInterface
    public String GetAddressGame() {
        return CppNatives.GetWebSocketAddress(1);
    }

    @JavascriptInterface
    public String GetAddressLauncher() {
        return CppNatives.GetWebSocketAddress(0);
    }

    @JavascriptInterface
    public String GetConfig(String name) {
        return CppNatives.GetWebConfig(name);
    }

    @JavascriptInterface
    public WebJSWebSocket GetWebSocket() {
        return socket;
    }

    @JavascriptInterface
    public void SendWebSocketMessageGame(String msg) {
    }

    @JavascriptInterface
    public void SendWebSocketMessageLauncher(String msg) {
    }

    @JavascriptInterface
    public void PrivateStorageSet(String name, String value) {
        CppNatives.PrivateStorageSet(name, value);
    }

    @JavascriptInterface
    public String PrivateStorageGet(String name) {
        return CppNatives.PrivateStorageGet(name);
    }
}
