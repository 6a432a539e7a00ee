/*
 * Reacts to asynchronous font loading for one of two targets chosen by type. Type 0 holds a Chip
 * and re-applies its text so the view is laid out and drawn again with the new font. Any other
 * type holds a TextWidthTracker whose cached text width is marked stale, and its
 * ChipContentDrawable, if still available, is resized and redrawn.
 */
package chip.support;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import compat.FontCallbackBase;

import text.TextDelegate;
import text.TextWidthTracker;

public final class FontCallback extends FontCallbackBase {
    /**
     * Selects how target is cast: 0 means a Chip, anything else a TextWidthTracker.
     */
    public final int type;

    public final Object target;

    public FontCallback(int type, Object target) {
        super(0);
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean fontResourcesParsingFailed) {
        switch (type) {
            case 0: {
                Chip chip = (Chip) this.target;
                ChipContentDrawable chipDrawable = chip.chipDrawable;
                // Uses the drawable's text when the drawable draws text itself, otherwise the
                // chip's own text; setting it again makes the chip re-measure with the new
                // typeface.
                chip.setText(chipDrawable.drawText ? chipDrawable.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            }
            default:
                // A parsing failure leaves the tracker and drawable untouched.
                if (!fontResourcesParsingFailed) {
                    TextWidthTracker tracker = (TextWidthTracker) this.target;
                    tracker.widthDirty = true;
                    // The delegate may be gone, in which case only the dirty flag is set.
                    TextDelegate delegate = tracker.delegateRef.get();
                    if (delegate != null) {
                        ChipContentDrawable chipDrawable = (ChipContentDrawable) delegate;
                        chipDrawable.refreshSize();
                        chipDrawable.invalidateSelf();
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        switch (type) {
            // A Chip target ignores retrieval failures and keeps its current text.
            case 0:
                return;
            default:
                // Unlike a parsing failure in onFontRetrieved, a retrieval failure still marks the
                // width stale and resizes the drawable.
                TextWidthTracker tracker = (TextWidthTracker) this.target;
                tracker.widthDirty = true;
                TextDelegate delegate = tracker.delegateRef.get();
                if (delegate != null) {
                    ChipContentDrawable chipDrawable = (ChipContentDrawable) delegate;
                    chipDrawable.refreshSize();
                    chipDrawable.invalidateSelf();
                    return;
                }
                return;
        }
    }
}
