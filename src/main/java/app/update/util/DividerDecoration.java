/*
 * getItemOffsets and onDraw work as a pair. The first leaves a gap of thickness pixels below every
 * row, the last one included, and the second paints that gap for each row on screen before the
 * rows themselves are drawn.
 */
package app.update.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of the given thickness, in pixels, under each row of a list.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int thickness;

    public DividerDecoration(Context context, int thickness) {
        this.thickness = thickness;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, thickness);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Example: with thickness 2 and a row whose bottom is 100, the rect spans y 100 to 102
            // across the list's width minus its side padding. Until setColor is called, the paint
            // keeps its default color.
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + thickness, paint);
        }
    }
}
