/*
 * Reserves a fixed strip below every row of a RecyclerView and can paint a drawable into it.
 * getItemOffsets makes the space, and onDraw fills it.
 */
package app.main.core.ui.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves offset pixels under every row and draws the drawable (a shelf, say) in that space,
 * across the row's width. With no drawable only the space is left.
 */
public class BottomOffsetDecoration extends RecyclerView.ItemDecoration {

    public final Drawable drawable;

    public final int offset;

    public BottomOffsetDecoration(Drawable drawable, int offset) {
        this.drawable = drawable;
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Applies to every row, the last one included, so the list also ends with a strip. The
        // offset is in pixels, and 0 leaves the rows touching.
        outRect.set(0, 0, 0, offset);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (drawable == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            // The bounds follow each child's current edges. For example, a row from 0 to 400 wide
            // ending at y=300 with offset 12 gets the drawable at (0, 300, 400, 312). onDraw runs
            // before the rows are drawn, so the drawable sits beneath them.
            drawable.setBounds(child.getLeft(), top, child.getRight(), top + offset);
            drawable.draw(c);
        }
    }
}
