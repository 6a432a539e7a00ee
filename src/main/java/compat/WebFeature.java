package compat;

import webkitcompat.WebkitSupport;

/** A WebView support-library feature, by the name that the glue lists. */
public final class WebFeature {
    public final String name;

    public WebFeature(String name) {
        this.name = name;
    }

    public final boolean isSupported() {
        return WebkitSupport.isFeatureSupported(name);
    }
}
