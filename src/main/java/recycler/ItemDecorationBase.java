package recycler;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/** An item decoration: the RecyclerView calls onDraw before drawing its children. */
public abstract class ItemDecorationBase {
    public void onDraw(Canvas canvas, RecyclerView parent) {
    }
}
