/*
 * Wraps another RecyclerView adapter and adds an optional header row before its items and an
 * optional footer row after them, each backed by a single stored View. When a header is present,
 * positions are shifted by one before they are handed to the wrapped adapter, and the header and
 * footer get their own view types. On attach, the adapter records the layout manager so that grid
 * and staggered-grid layouts can make those two rows span the full width.
 */
package app.adapter2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class HeaderFooterWrapperAdapter extends RecyclerWrapperAdapter {
    // view types reserved for the header and footer views
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    private View headerView;
    private View footerView;
    private RecyclerView.LayoutManager layoutManager;


   public HeaderFooterWrapperAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

   /**
    * For a GridLayoutManager, replaces the span lookup with one that gives the header and footer
    * positions every span and asks the previous lookup about every other position; other layout
    * managers are left untouched.
    */
   private void configureSpanSizeLookup(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup originalSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean holderIsHeader = position == 0 && hasHeader();
                    // getItemCount includes the header and footer, so with 5 content items plus
                    // both, the footer sits at position 6.
                    boolean holderIsFooter = position == getItemCount() - 1 && hasFooter();
                    boolean fullSpan = holderIsFooter || holderIsHeader;
                    return fullSpan ? gridLayoutManager.getSpanCount() : originalSizeLookup.getSpanSize(position);
                }
            });
        }
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        getWrappedAdapter().notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return footerView != null;
    }

    private boolean hasHeader() {
        return headerView != null;
    }

    @Override
 public int getItemViewType(int position) {
        final int contentItemPosition;
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        } else if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            // With a header, adapter position 3 maps to content position 2 in the wrapped adapter.
            contentItemPosition = hasHeader() ? position - 1 :  position;
            return super.getItemViewType(contentItemPosition);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read only here, so it must already be set on the RecyclerView when
        // the adapter is attached.
        layoutManager = recyclerView.getLayoutManager();
        configureSpanSizeLookup(layoutManager);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {
        // Content rows are bound by the wrapped adapter at the shifted position; header and footer
        // rows need no binding beyond the footer's visibility.
        if (!(getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER)) {
            super.onBindViewHolder(holder, (hasHeader() ? position - 1 : position));
        } else {
            // A footer at position 0 means there is no header and no content, so the footer is
            // hidden in that case and shown otherwise.
            if (position == 0 && getItemViewType(position) == TYPE_FOOTER) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }

        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View holderView;
        if (viewType == TYPE_HEADER) {
            holderView = headerView;
        } else if (viewType == TYPE_FOOTER) {
            holderView = footerView;
        } else {
            holderView = null;
        }
        // The stored header or footer View itself becomes the holder's item view. On a staggered
        // grid its params are rebuilt as full-span, keeping any existing width and height.
        if (holderView != null) {
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams headerLayoutParams;
                ViewGroup.LayoutParams origin = holderView.getLayoutParams();
                if (origin != null) {
                    headerLayoutParams = new StaggeredGridLayoutManager.LayoutParams(origin.width, origin.height);
                } else {
                    headerLayoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                headerLayoutParams.setFullSpan(true);
                holderView.setLayoutParams(headerLayoutParams);
            } else {
                holderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(holderView) {
            };
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

}
