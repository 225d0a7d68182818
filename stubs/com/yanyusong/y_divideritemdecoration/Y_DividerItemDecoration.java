// Stands in for Y_DividerItemDecoration (com.yanyusong.y_divideritemdecoration), which no registry serves:
// leaves room for and draws the side lines that getDivider gives for each item.
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    @Nullable
    public abstract Y_Divider getDivider(int itemPosition);

    private int px(Y_SideLine line, float dp) {
        return line.isHave ? (int) (dp * density + 0.5f) : 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Y_Divider d = getDivider(parent.getChildAdapterPosition(view));
        if (d == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(px(d.leftSideLine, d.leftSideLine.widthDp), px(d.topSideLine, d.topSideLine.widthDp),
                px(d.rightSideLine, d.rightSideLine.widthDp), px(d.bottomSideLine, d.bottomSideLine.widthDp));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            Y_Divider d = getDivider(parent.getChildAdapterPosition(v));
            if (d == null) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            int left = v.getLeft() - lp.leftMargin, top = v.getTop() - lp.topMargin;
            int right = v.getRight() + lp.rightMargin, bottom = v.getBottom() + lp.bottomMargin;
            Y_SideLine l = d.leftSideLine, t = d.topSideLine, r = d.rightSideLine, b = d.bottomSideLine;
            draw(c, l, left - px(l, l.widthDp), top - px(t, t.widthDp) + px(l, l.startPaddingDp), left, bottom + px(b, b.widthDp) - px(l, l.endPaddingDp));
            draw(c, r, right, top - px(t, t.widthDp) + px(r, r.startPaddingDp), right + px(r, r.widthDp), bottom + px(b, b.widthDp) - px(r, r.endPaddingDp));
            draw(c, t, left - px(l, l.widthDp) + px(t, t.startPaddingDp), top - px(t, t.widthDp), right + px(r, r.widthDp) - px(t, t.endPaddingDp), top);
            draw(c, b, left - px(l, l.widthDp) + px(b, b.startPaddingDp), bottom, right + px(r, r.widthDp) - px(b, b.endPaddingDp), bottom + px(b, b.widthDp));
        }
    }

    private void draw(Canvas c, Y_SideLine line, int left, int top, int right, int bottom) {
        if (!line.isHave) return;
        paint.setColor(line.color);
        c.drawRect(left, top, right, bottom, paint);
    }
}
