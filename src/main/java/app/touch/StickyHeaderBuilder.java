/*
 * Collects a list, its adapter and a header callback through chained setters, each returning the
 * builder, then passes all three to StickyHeaderDecoration's package-private constructor.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

/** Joins a list, its adapter and a header callback into a {@link StickyHeaderDecoration}. */
public class StickyHeaderBuilder {
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private StickyHeaderCallback headerAdapter;

    public StickyHeaderBuilder setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public StickyHeaderBuilder setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return this;
    }

    public StickyHeaderBuilder setHeaderAdapter(StickyHeaderCallback headerAdapter) {
        this.headerAdapter = headerAdapter;
        return this;
    }

    /**
     * A setter that was never called leaves its field null, and build passes that null on
     * unchanged.
     */
    public StickyHeaderDecoration build() {
        return new StickyHeaderDecoration(adapter, recyclerView, headerAdapter);
    }
}
