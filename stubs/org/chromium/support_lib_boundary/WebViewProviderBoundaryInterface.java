// Stand-in for the WebView support library's boundary interface: only the members this project calls.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebViewProviderBoundaryInterface {
    InvocationHandler addDocumentStartJavaScript(String script, String[] allowedOriginRules);

    void addWebMessageListener(String jsObjectName, String[] allowedOriginRules, InvocationHandler listener);
}
