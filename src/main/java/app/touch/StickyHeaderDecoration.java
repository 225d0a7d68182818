/*
 * Draws grouped section headers over a RecyclerView. getItemOffsets reserves a header's height
 * above each group's first row, and onDrawOver paints the headers into that space. Both ask
 * getHeader for a measured, laid-out view, which comes from a cache of one view holder per header
 * id. The first visible row always gets a header, and that header is clamped to the top of the
 * list.
 */
package app.touch;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Leaves room above the first row of each header group and draws that group's header there; the
 * header of the group at the top stays pinned until the next group's header pushes it up.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView.Adapter adapter;
    private final RecyclerView recyclerView;
    private final StickyHeaderCallback<RecyclerView.ViewHolder> headerAdapter;
    /**
     * Header holders are keyed by header id and reused across frames; an id's holder is created
     * once and stays in the map.
     */
    private final Map<Long, RecyclerView.ViewHolder> holders = new HashMap<>();

    @SuppressWarnings("unchecked")
    StickyHeaderDecoration(RecyclerView.Adapter adapter, RecyclerView recyclerView, StickyHeaderCallback headerAdapter) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.headerAdapter = headerAdapter;
    }

    private boolean isFirstOfGroup(int position) {
        // A row starts a group when its header id differs from the row before it, so two rows in
        // the same group only need to be adjacent.
        return position == 0 || headerAdapter.getHeaderId(position) != headerAdapter.getHeaderId(position - 1);
    }

    private View getHeader(int position) {
        long id = headerAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = holders.get(id);
        if (holder == null) {
            holder = headerAdapter.onCreateHeaderViewHolder(recyclerView);
            holders.put(id, holder);
        }
        // The holder is rebound on every call, so the header always shows the data for this
        // position even though the holder is shared by its id.
        headerAdapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        int width = View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // The width is exactly the list width minus its horizontal padding, and the height is left
        // unbounded; without layout params the header fills the width and wraps its height.
        header.measure(ViewGroup.getChildMeasureSpec(width, recyclerView.getPaddingLeft() + recyclerView.getPaddingRight(), lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width),
                ViewGroup.getChildMeasureSpec(height, 0, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
        // The header is laid out at the origin, so drawing it only needs a canvas translation.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions that are unknown or past the adapter's count get no space, and neither do rows
        // inside a group.
        if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount() && isFirstOfGroup(position)) {
            outRect.top = getHeader(position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) continue;
            // Child 0 is always drawn, even in mid-group; that is the pinned header.
            if (i != 0 && !isFirstOfGroup(position)) continue;
            View header = getHeader(position);
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                // the pinned header stays at the top until the next group's first row pushes it up
                top = Math.max(0, top);
                for (int j = 1; j < parent.getChildCount(); j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && nextPosition < adapter.getItemCount() && isFirstOfGroup(nextPosition)) {
                        // With a header height of 40 and the next group's first row at top 100,
                        // that row's own header is drawn at 60, so the pinned header's top becomes
                        // at most 20 and its bottom meets 60.
                        top = Math.min(top, next.getTop() - header.getHeight() * 2);
                        break;
                    }
                }
            }
            // save and restore keep the translation from carrying over to the next header.
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
