package compat;

import webkitcompat.WebkitSupport;

/** A WebView support-library feature: its public name, and the name that the glue lists it by. */
public final class WebFeature {
    public final String name;
    public final String glueName;

    public WebFeature(String name, String glueName) {
        this.name = name;
        this.glueName = glueName;
    }

    public final boolean isSupported() {
        return WebkitSupport.isFeatureSupported(name);
    }
}
