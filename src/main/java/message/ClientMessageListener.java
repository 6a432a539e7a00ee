package message;

import lum.five.city.cpp.CppNatives;
import lum.five.city.web.WebGraphics;

/** Hands a message that the page posts to its "client" object to the engine. */
public final class ClientMessageListener {
    public final WebGraphics graphics;

    public ClientMessageListener(WebGraphics graphics) {
        this.graphics = graphics;
    }

    public final void onPostMessage(String message) {
        CppNatives.OnPostMessage(graphics.nativeHandle, message);
    }
}
