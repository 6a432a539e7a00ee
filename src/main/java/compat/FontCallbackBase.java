package compat;

import android.graphics.Typeface;

/** Receives the outcome of a font request. */
public abstract class FontCallbackBase {
    /** @param kind the kind its callers pass (always 0 here); it selects nothing. */
    public FontCallbackBase(int kind) {}

    public abstract void onFontRetrieved(Typeface typeface, boolean fontResourcesParsingFailed);

    public abstract void onFontRetrievalFailed(int reason);
}
