// Stand-in for androidx's RecyclerView: its layout manager (told the size it is laid out at) and drawn item decorations, written from this project's callers.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;

import java.util.ArrayList;

import recycler.ItemDecorationBase;

public class RecyclerView extends ViewGroup {
    public final ArrayList<ItemDecorationBase> decorations = new ArrayList<>();
    public LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** A ViewGroup skips onDraw until told it draws, so adding a decoration turns drawing on. */
    public void addItemDecoration(ItemDecorationBase decoration) {
        decorations.add(decoration);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecorationBase decoration : decorations) {
            decoration.onDraw(canvas, this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutManager != null) {
            layoutManager.width = r - l;
            layoutManager.height = b - t;
        }
    }

    public abstract static class LayoutManager {
        /** The RecyclerView this is set on, null before that. */
        public RecyclerView recyclerView;
        /** The width and height it is laid out at. */
        public int width;
        public int height;
    }
}
