package compat;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import webkitcompat.WebkitSupport;

/** The WebView's support-library factory; without glue (as in Robolectric) it supports no feature. */
public final class WebViewGlue {
    /** The glue that the WebView provides, found once; a test doing the WebView's part sets its own. */
    public static WebViewGlue providerFactory = new WebViewGlue(findFactory());

    /** The glue's factory, or null when the WebView has none. */
    public final WebViewProviderFactoryBoundaryInterface factory;

    public WebViewGlue(WebViewProviderFactoryBoundaryInterface factory) {
        this.factory = factory;
    }

    public final String[] getSupportedFeatures() {
        return factory == null ? new String[0] : factory.getSupportedFeatures();
    }

    public final WebViewProviderBoundaryInterface createWebView(WebView view) {
        return WebkitSupport.castBoundary(WebViewProviderBoundaryInterface.class,
                factory.createWebView(view));
    }

    // The glue lives in the WebView package, so it is loaded through the WebView provider's class loader.
    private static WebViewProviderFactoryBoundaryInterface findFactory() {
        try {
            Method getProvider = Class.forName("android.webkit.WebViewFactory").getDeclaredMethod("getProvider");
            getProvider.setAccessible(true);
            ClassLoader loader = getProvider.invoke(null).getClass().getClassLoader();
            Class<?> util = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader);
            InvocationHandler handler = (InvocationHandler) util.getDeclaredMethod("createWebViewProviderFactory").invoke(null);
            return WebkitSupport.castBoundary(WebViewProviderFactoryBoundaryInterface.class, handler);
        } catch (Throwable e) {
            return null;
        }
    }
}
