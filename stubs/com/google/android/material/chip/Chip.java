// Stand-in for Material's Chip: only the members this project calls, written from its callers.
package com.google.android.material.chip;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;

import chip.support.ChipAccessibilityHelper;
import chip.support.ChipContentDrawable;

public class Chip extends CheckBox {
    /** Empty bounds, for the virtual views that have none of their own. */
    public static final Rect EMPTY_BOUNDS = new Rect();

    /** The chip's content drawable. */
    public ChipContentDrawable chipDrawable = new ChipContentDrawable();

    /** The close icon's click listener. */
    public View.OnClickListener onCloseIconClickListener;

    /** The accessibility helper for the chip and its close icon, and whether it is installed. */
    public final ChipAccessibilityHelper touchHelper;

    public boolean touchHelperEnabled;

    public CharSequence closeIconContentDescription;

    public Chip(Context context) {
        super(context);
        chipDrawable.setCallback(this);
        touchHelper = new ChipAccessibilityHelper(this, this);
        setAccessibilityDelegate(touchHelper);
        touchHelperEnabled = true;
    }

    /** The close icon's bounds: a square of the chip's height at its end, in the chip's coordinates. */
    public static Rect getCloseIconTouchBoundsInt(Chip chip) {
        int size = chip.getHeight();
        int left = chip.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 0 : chip.getWidth() - size;
        return new Rect(left, 0, left + size, size);
    }

    /** Whether it has a close icon that shows. */
    public final boolean hasCloseIcon() {
        return chipDrawable != null && chipDrawable.closeIconVisible;
    }

    public CharSequence getCloseIconContentDescription() {
        return closeIconContentDescription;
    }
}
