/*
 * Draws a coloured strip in a gap left below each list item except the last. getItemOffsets opens
 * the gap, and onDraw fills it at each child's bottom edge. Both use the adapter's item count to
 * find the last item. Builder carries the context, which is needed for the colour, and the size.
 */
package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.R;

/**
 * A line of the given size (pixels) below every item of a vertical list but the last.
 */
public class ListDivider extends RecyclerView.ItemDecoration {
    private final int size;
    private final Paint paint = new Paint();

    private ListDivider(Builder builder) {
        size = builder.size;
        // The colour comes from a resource and is fixed at build time. Only the size can be set.
        paint.setColor(ContextCompat.getColor(builder.context, R.color.models_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view that is no longer bound gives -1. While the list has items, -1 counts as not
        // last, so that view still gets the gap.
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // For example, with 4 items, positions 0 to 2 get size px at the bottom and position 3
        // gets none.
        outRect.set(0, 0, 0, position < count - 1 ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < count - 1) {
                // The strip spans the list's inner width between its paddings and starts right at
                // the child's bottom edge. That is the same space getItemOffsets reserved.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * The default is 1 px.
         */
        private int size = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public ListDivider build() {
            return new ListDivider(this);
        }
    }
}
