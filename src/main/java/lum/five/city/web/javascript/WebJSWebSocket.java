/*
 * Lets page JavaScript read two WebSocket address strings from native code, using index 1 for
 * GetAddressGame and index 0 for GetAddressLauncher.
 */
package lum.five.city.web.javascript;

import android.webkit.JavascriptInterface;

import lum.five.city.cpp.CppNatives;

final public class WebJSWebSocket
{
    @JavascriptInterface public String GetAddressGame()
    {
        return CppNatives.GetWebSocketAddress(1);
    }

    @JavascriptInterface public String GetAddressLauncher()
    {
        return CppNatives.GetWebSocketAddress(0);
    }
}
