package text;

import java.lang.ref.WeakReference;

/** Marks when its delegate's text width must be measured again (e.g. after a font arrives). */
public final class TextWidthTracker {
    public boolean widthDirty = true;

    public final WeakReference<TextDelegate> delegateRef;

    public TextWidthTracker(TextDelegate delegate) {
        delegateRef = new WeakReference<>(delegate);
    }
}
