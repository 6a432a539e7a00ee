package webkitcompat;

import compat.WebFeatures;
import compat.WebViewGlue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public final class WebkitSupport {
    /** Whether the WebView's support-library glue lists the feature (by its public name); false without glue. */
    public static boolean isFeatureSupported(String feature) {
        return Arrays.asList(WebViewGlue.providerFactory.getSupportedFeatures()).contains(WebFeatures.glueName(feature));
    }

    /** The glue's object behind a handler, seen through one of this side's boundary interfaces. */
    @SuppressWarnings("unchecked")
    public static <T> T castBoundary(Class<T> type, InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
