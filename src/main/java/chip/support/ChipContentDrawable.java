/*
 * Draws one line of text vertically centered in its bounds and reports the last measured text
 * width as its intrinsic width; refreshSize re-measures only after the TextWidthTracker flags the
 * width dirty.
 */
package chip.support;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;

import text.TextDelegate;
import text.TextWidthTracker;

/** A chip's content: its text, sized by the text's measured width, and whether its close icon shows. */
public final class ChipContentDrawable extends Drawable implements TextDelegate {
    public boolean drawText = true;

    public CharSequence text;

    public boolean closeIconVisible;

    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public final TextWidthTracker tracker = new TextWidthTracker(this);

    public float textWidth;

    /** Measures the text again when the tracker marks its width dirty, and asks for a new layout. */
    public final void refreshSize() {
        if (!tracker.widthDirty) {
            return;
        }
        // Null text measures as zero width.
        textWidth = text == null ? 0f : paint.measureText(text, 0, text.length());
        // Clearing the flag makes later refreshSize calls return early until the tracker flags the
        // width again.
        tracker.widthDirty = false;
        invalidateSelf();
        Callback callback = getCallback();
        // A host View must lay out again to pick up the new intrinsic width; other callbacks only
        // get the invalidate.
        if (callback instanceof View) {
            ((View) callback).requestLayout();
        }
    }

    @Override
    public final int getIntrinsicWidth() {
        // Rounds up, e.g. 40.2 becomes 41, so the reported width covers all the measured text.
        return (int) Math.ceil(textWidth);
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!drawText || text == null) {
            return;
        }
        Rect bounds = getBounds();
        // ascent is negative, so this centers the glyph box: ascent -20 and descent 6 give a
        // baseline 7 below centerY.
        float baseline = bounds.centerY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, 0, text.length(), bounds.left, baseline, paint);
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
