// Stand-in for Material's CarouselLayoutManager: its metrics, orientation and paddings, written from this project's callers.
package com.google.android.material.carousel;

import androidx.recyclerview.widget.RecyclerView;

import app.carousel.CarouselMetrics;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public CarouselMetrics k;

    /** orientation: 0 horizontal, 1 vertical. */
    public CarouselLayoutManager(int orientation) {
        k = new CarouselMetrics(this, orientation);
    }

    /** Whether the carousel runs vertically. */
    public boolean Z() {
        return k.mode == 1;
    }

    /** Left padding of the RecyclerView it is set on (0 when none); y, z, w: right, top, bottom. */
    public int x() {
        return recyclerView == null ? 0 : recyclerView.getPaddingLeft();
    }

    public int y() {
        return recyclerView == null ? 0 : recyclerView.getPaddingRight();
    }

    public int z() {
        return recyclerView == null ? 0 : recyclerView.getPaddingTop();
    }

    public int w() {
        return recyclerView == null ? 0 : recyclerView.getPaddingBottom();
    }
}
