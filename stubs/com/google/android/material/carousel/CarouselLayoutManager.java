// Stand-in for Material's CarouselLayoutManager: its metrics, orientation and paddings, written from this project's callers.
package com.google.android.material.carousel;

import androidx.recyclerview.widget.RecyclerView;

import app.carousel.CarouselMetrics;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public CarouselMetrics orientationHelper;

    /** orientation: 0 horizontal, 1 vertical. */
    public CarouselLayoutManager(int orientation) {
        orientationHelper = new CarouselMetrics(this, orientation);
    }

    /** Whether the carousel runs vertically. */
    public boolean isVertical() {
        return orientationHelper.mode == 1;
    }

    /** Left padding of the RecyclerView it is set on (0 when none); then its right, top and bottom paddings. */
    public int getPaddingLeft() {
        return recyclerView == null ? 0 : recyclerView.getPaddingLeft();
    }

    public int getPaddingRight() {
        return recyclerView == null ? 0 : recyclerView.getPaddingRight();
    }

    public int getPaddingTop() {
        return recyclerView == null ? 0 : recyclerView.getPaddingTop();
    }

    public int getPaddingBottom() {
        return recyclerView == null ? 0 : recyclerView.getPaddingBottom();
    }
}
