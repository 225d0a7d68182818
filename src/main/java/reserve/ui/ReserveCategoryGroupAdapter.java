/*
 * Lays out categories as a vertical list of sections, each holding a nested three-column grid of
 * category cells. splitCategories sorts the top-level list into two groups. Categories with
 * children become titled sections, and leaf categories are gathered into one untitled section
 * placed first. getItemCount and onBindViewHolder read only those two derived lists, so nothing
 * shows until splitCategories has run. Each bound section hands its category list to a new
 * ReserveCategoryAdapter2.
 */
package reserve.ui;

import app.res.LayoutIds2;
import app.res.ViewIds;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.reverse.model.ReserveCategory;

import java.util.ArrayList;
import java.util.List;

public class ReserveCategoryGroupAdapter extends RecyclerView.Adapter<ReserveCategoryGroupAdapter.GroupViewHolder> {
    private Context context;
    /**
     * Kept by reference. Because splitCategories rereads it, edits the caller makes to this list
     * reach the screen only through that method.
     */
    private List<ReserveCategory> categories;
    private List<ReserveCategory> leafCategories;//最终分类
    private List<ReserveCategory> groupCategories;//含有子分类

    public ReserveCategoryGroupAdapter(Context context, List<ReserveCategory> categories) {
        this.context = context;
        this.categories = categories;

        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }

        leafCategories = new ArrayList<>();
        groupCategories = new ArrayList<>();
    }

    /**
     * Regroups the categories and shows them; call it after every change of the list. Until the
     * first call both groups are empty and the count is 0.
     */
    public void splitCategories() {
        groupCategories.clear();
        leafCategories.clear();
        // Each group keeps the order of the source list, so sections and leaf cells appear in
        // source order.
        for (ReserveCategory category : this.categories) {
            if (category.getChildren() != null && category.getChildren().size() > 0) {
                groupCategories.add(category);
            } else {
                leafCategories.add(category);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, final int position) {
        List<ReserveCategory> categories;
        // Row 0 is the leaf section only when leaves exist; every other row subtracts that one-row
        // offset to index groupCategories. Example: 2 leaves and 3 groups give 4 rows, and row 2
        // maps to groupCategories[1]. With no leaves, row 2 maps to groupCategories[2].
        if (position == 0 && leafCategories.size() > 0) {
            categories = leafCategories;
            holder.titleView.setVisibility(View.GONE);
        } else {
            // A group section shows the group's children, not the group itself. The title is made
            // visible again because the recycled holder may last have shown the hidden leaf
            // section.
            categories = groupCategories.get(position - (leafCategories.size() > 0 ? 1 : 0)).getChildren();
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(groupCategories.get(
                    position - (leafCategories.size() > 0 ? 1 : 0)
            ).getName());
        }

        // Nested scrolling is turned off so that drags on the inner grid scroll the outer list
        // instead.
        holder.recyclerView.setNestedScrollingEnabled(false);

        // A new three-column vertical layout manager is set on each bind, replacing any layout
        // manager left on the recycled holder.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        holder.recyclerView.setLayoutManager(gridLayoutManager);

        // 8 dp converted to pixels, applied to the left and right of each cell; the top and bottom
        // offsets stay 0.
        final int margin = PriceSpanUtils.dpToPx(context, 8);
        // 复用的视图已经有间距装饰时不再重复添加
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            holder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.left = margin;
                    outRect.right = margin;

                    outRect.top = 0;
                    outRect.bottom = 0;
                }
            });
        }

        // Tells RecyclerView that changes to the inner adapter's contents do not change the grid's
        // own size.
        holder.recyclerView.setHasFixedSize(true);

        // Each bind builds a new inner adapter, so the grid never shows a previous section's
        // cells.
        ReserveCategoryAdapter2 adapter = new ReserveCategoryAdapter2(context, categories);
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public ReserveCategoryGroupAdapter.GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds2.reserveCategoryGroupItem, parent, false);
        ReserveCategoryGroupAdapter.GroupViewHolder viewHolder = new ReserveCategoryGroupAdapter.GroupViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // One row for each group, plus one row for the leaf section when there is at least one
        // leaf.
        return groupCategories.size() + (leafCategories.size() > 0 ? 1 : 0);
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RecyclerView recyclerView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ViewIds.categoryGroupTitle);
            recyclerView = (RecyclerView) itemView.findViewById(ViewIds.categoryGroupRecycler);
        }
    }
}
