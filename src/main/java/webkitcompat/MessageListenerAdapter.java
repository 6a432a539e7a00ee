/*
 * Receives messages that a page posts and hands their data to a ClientMessageListener. The glue
 * calls invoke by method name. onPostMessage wraps the glue's message handler as a
 * WebMessageBoundaryInterface through WebkitSupport.castBoundary, reads its data and passes it on
 * to the listener stored in the CallbackHolder. holder.callback must hold a ClientMessageListener
 * before the first message arrives, or the cast fails.
 */
package webkitcompat;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import message.ClientMessageListener;

import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;

import util.CallbackHolder;

/**
 * The web-message listener as the WebView's glue sees it: the glue calls this handler through its own
 * copy of WebMessageListenerBoundaryInterface, so calls are matched by name.
 */
public final class MessageListenerAdapter implements InvocationHandler, WebMessageListenerBoundaryInterface {
    public final CallbackHolder holder;

    public MessageListenerAdapter(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "onPostMessage":
                // Arguments arrive as plain Objects in the boundary method's order: view, message
                // handler, source origin, main-frame flag and reply handler. A null Boolean would
                // fail on unboxing.
                onPostMessage((WebView) args[0], (InvocationHandler) args[1], (Uri) args[2],
                        (Boolean) args[3], (InvocationHandler) args[4]);
                return null;
            case "getSupportedFeatures":
                // An empty array tells the glue that this listener supports no optional features.
                return new String[0];
            default:
                // Object's own methods, such as equals, hashCode and toString, run on this
                // adapter; any other unknown name returns null.
                return method.getDeclaringClass() == Object.class ? method.invoke(this, args) : null;
        }
    }

    @Override
    public final void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin,
            boolean isMainFrame, InvocationHandler replyProxy) {
        // The origin, frame flag and reply handler go unused; only the message data reaches the
        // listener.
        WebMessageBoundaryInterface webMessage =
                WebkitSupport.castBoundary(WebMessageBoundaryInterface.class, message);
        ((ClientMessageListener) holder.callback).onPostMessage(webMessage.getData());
    }
}
