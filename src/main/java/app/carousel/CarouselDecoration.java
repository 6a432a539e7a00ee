/*
 * Draws a straight magenta line for each entry of items across the RecyclerView. The line runs
 * along the left edge when the CarouselLayoutManager is vertical and along the top edge otherwise.
 * onDraw reads the stroke width from a dimension resource and the line bounds from the layout
 * manager's orientationHelper. The single paint field is reused for every line.
 */
package app.carousel;

import recycler.ItemDecorationBase;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDecoration extends ItemDecorationBase {
   public final Paint paint = new Paint();
   public final List<CarouselLine> items = Collections.unmodifiableList(new ArrayList<>());

   public CarouselDecoration() {
      // onDraw overwrites this width with the dimension resource on every call, and sets the
      // colour again for each line.
      paint.setStrokeWidth(5.0F);
      paint.setColor(Color.MAGENTA);
   }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        // The resource is resolved in pixels for the current display density, so the line
        // thickness follows the resource rather than the 5 set in the constructor.
        float strokeWidth = recyclerView.getResources().getDimension(2131099885);
        paint.setStrokeWidth(strokeWidth);

        for (CarouselLine item : items) {
            // Blend of magenta and blue at ratio 0
            int mainColor = Color.MAGENTA;
            int maskColor = Color.BLUE;

            float mainRatio = 1.0f - 0.0f;
            float maskRatio = 0.0f;

            // Each channel is main * 1 + mask * 0, so the result is plain magenta: alpha 255, red
            // 255, green 0, blue 255.
            int color = Color.argb(
                    (int) (Color.alpha(mainColor) * mainRatio + Color.alpha(maskColor) * maskRatio),
                    (int) (Color.red(mainColor) * mainRatio + Color.red(maskColor) * maskRatio),
                    (int) (Color.green(mainColor) * mainRatio + Color.green(maskColor) * maskRatio),
                    (int) (Color.blue(mainColor) * mainRatio + Color.blue(maskColor) * maskRatio)
            );
            paint.setColor(color);

            // Throws ClassCastException unless the RecyclerView uses a CarouselLayoutManager. When
            // isVertical() is true the line runs along x = 0, otherwise along y = 0.
            CarouselLayoutManager layoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager.isVertical()) {
                float startY = layoutManager.orientationHelper.getParentTop();
                float endY = layoutManager.orientationHelper.getParentBottom();
                canvas.drawLine(0.0f, startY, 0.0f, endY, paint);
            } else {
                float startX = layoutManager.orientationHelper.getParentLeft();
                float endX = layoutManager.orientationHelper.getParentRight();
                canvas.drawLine(startX, 0.0f, endX, 0.0f, paint);
            }
        }
    }
}
