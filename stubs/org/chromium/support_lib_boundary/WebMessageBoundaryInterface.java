// Stand-in for the WebView support library's boundary interface: only the members this project calls.
package org.chromium.support_lib_boundary;

public interface WebMessageBoundaryInterface {
    String getData();
}
