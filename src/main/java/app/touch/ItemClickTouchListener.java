/*
 * Turns single taps on a RecyclerView into item clicks, but only when the tap lands in a header
 * band that the callback reports for an item. Once a listener is set, each intercepted event goes
 * to a GestureDetector. The detector's tap handler finds the holder whose header was hit and
 * passes the callback's item view and item id to the OnItemClickListener.
 */
package app.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {
    private final ItemTouchCallback callback;
    private final GestureDetector gestureDetector;
    /**
     * Null until setListener is called; while it is null, interception returns false and the
     * detector never sees events.
     */
    private OnItemClickListener listener;

    public ItemClickTouchListener(RecyclerView recyclerView, ItemTouchCallback itemTouchCallback) {
        this.callback = itemTouchCallback;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new TapGestureListener(recyclerView));
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Returns true, and so takes the gesture from the children, only when the detector reports
        // the event handled, such as a tap-up inside a header band.
        return this.listener != null && this.gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean z) {
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final RecyclerView recyclerView;

        public TapGestureListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Scans children from the last down to index 1 and returns the first tappable one whose
         * header band, the headerHeight pixels just above its top, contains y. For example, top
         * 300 and header 40 match 260 < y < 300. The x value is ignored. Child 0 is checked last
         * against 0 to headerHeight, and matches only at adapter position 0 or when
         * isHeaderAllowed is true.
         */
        private RecyclerView.ViewHolder findTappedChild(float x, float y) {
            for (int childCount = this.recyclerView.getChildCount() - 1; childCount > 0; childCount--) {
                View childAt = this.recyclerView.getChildAt(childCount);
                RecyclerView.ViewHolder childViewHolder = this.recyclerView.getChildViewHolder(childAt);
                if (childViewHolder != null && ItemClickTouchListener.this.callback.isTappable(childViewHolder) && y < ((float) childAt.getTop()) && ((float) (childAt.getTop() - ItemClickTouchListener.this.callback.getHeaderHeight(childViewHolder))) < y) {
                    return childViewHolder;
                }
            }
            View childAt2 = this.recyclerView.getChildAt(0);
            if (childAt2 == null) {
                return null;
            }
            RecyclerView.ViewHolder childViewHolder2 = this.recyclerView.getChildViewHolder(childAt2);
            if (childViewHolder2 != null && y < ((float) ItemClickTouchListener.this.callback.getHeaderHeight(childViewHolder2)) && (childViewHolder2.getPosition() == 0 || ItemClickTouchListener.this.callback.isHeaderAllowed())) {
                return childViewHolder2;
            }
            return null;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // Runs only after the double-tap timeout has passed, so a double tap does not produce
            // a click.
            RecyclerView.ViewHolder tappedHolder = findTappedChild(motionEvent.getX(), motionEvent.getY());
            if (tappedHolder == null) {
                return false;
            }
            // The item id is looked up by adapter position through the callback, not taken from
            // the holder.
            ItemClickTouchListener.this.listener.onItemClick(ItemClickTouchListener.this.callback.getItemView(tappedHolder), ItemClickTouchListener.this.callback.getItemId(tappedHolder.getPosition()));
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // Reporting this tap-up as handled is what lets onInterceptTouchEvent claim the
            // gesture.
            return findTappedChild(motionEvent.getX(), motionEvent.getY()) != null;
        }
    }
}
