/*
 * Checks that a CarouselLayoutManager's metrics follow the RecyclerView's padding in both
 * orientations, and that a CarouselDecoration uses a 2-pixel stroke and draws no lines over an
 * empty list. metrics builds a new layout manager, lays the view out at 100 by 50 and reads
 * bottom, left, right and top.
 */
package app.carousel;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarouselDecorationTest {
    private final RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());

    private int[] metrics(int orientation) {
        var lm = new CarouselLayoutManager(orientation);
        rv.setLayoutManager(lm);
        rv.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 100, 50);
        var m = lm.orientationHelper;
        return new int[] {m.getParentBottom(), m.getParentLeft(), m.getParentRight(),
                m.getParentTop()};
    }

    @Test
    public void decorationAndMetricsInBothOrientations() {
        rv.setPadding(1, 2, 3, 4);
        // Horizontal (0) with padding 1,2,3,4: left 1 and right 100-3=97 follow the padding, while
        // bottom 50 and top 0 ignore it.
        assertArrayEquals(new int[] {50, 1, 97, 0}, metrics(0));
        var d = new CarouselDecoration();
        rv.addItemDecoration(d);
        int[] lines = {0};
        rv.draw(new Canvas() {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                lines[0]++;
            }
        });
        assertEquals(2f, d.paint.getStrokeWidth(), 0f);
        // No adapter is set, so there are no items and no lines are drawn.
        assertEquals(0, lines[0]);
        // Vertical (1): bottom 50-4=46 and top 2 follow the padding, while left 0 and right 100
        // ignore it.
        assertArrayEquals(new int[] {46, 0, 100, 2}, metrics(1));
    }
}
