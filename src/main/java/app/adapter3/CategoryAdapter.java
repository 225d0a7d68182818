/*
 * Shows shop categories in a grid. The featured categories come first, followed by a section in
 * which header rows and category rows are interleaved. The keys of sectionTitles are the positions
 * inside that section, counted from just after the featured rows, where a header appears, and
 * every other position there is a category. getItemViewType, the span lookup and onBindViewHolder
 * all apply the same offset by the featured count, so header rows get a full-width header holder,
 * and a category tap opens ShopSelfListActivity with its name and id.
 */
package app.adapter3;

import app.util.ImageUrlUtils;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdRes;
import app.ids.ResourceIds;

import com.ixdelin.mobile.module.business.activities.ShopSelfListActivity;
import com.ixdelin.mobile.module.business.models.ShopCategory;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    private ArrayList<ShopCategory> featuredCategories;
    private SparseArray<String> sectionTitles;
    private ArrayList<ShopCategory> categories;

    public CategoryAdapter(Context context, SparseArray<String> sectionTitles, ArrayList<ShopCategory> categories, ArrayList<ShopCategory> fs) {
        this.context = context;
        this.featuredCategories = fs;
        this.sectionTitles = sectionTitles;
        this.categories = categories;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The RecyclerView must already use a GridLayoutManager, because any other manager fails
        // this cast.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Featured positions give a negative offset, which is no header key, so they take
                // one span. Example: with 3 featured rows and a header key 0, position 3 spans the
                // full width.
                return isHeaderPosition(position - featuredCategories.size()) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ShopCategory shopCategory;
        if (position < featuredCategories.size()) {
            shopCategory = featuredCategories.get(position);
        } else {
            position = position - featuredCategories.size();
            if (isHeaderPosition(position)) {
                ((HeaderViewHolder)holder).titleText.setText(sectionTitles.get(position));
                return;
            }
            // Map the position to an index in categories by skipping the section headers before it
            for (int i = 0; i < sectionTitles.size(); i++) {
                int column = sectionTitles.keyAt(i);
                // Past the last header, every header lies before the offset, so all of them are
                // subtracted. Example: with header keys 0 and 5, offset 7 becomes categories index
                // 5.
                if (position > sectionTitles.keyAt(sectionTitles.size() - 1)) {
                    position = position - sectionTitles.size();
                    break;
                }
                // Between header i and header i+1, there are i+1 headers before the offset, so
                // offset 3 with keys 0 and 5 becomes index 2. If the first key is above the
                // offset, no branch matches and the offset is already the index. For the last key
                // the first test fails, so keyAt(i + 1) is never read past the end.
                if (column < position && position < sectionTitles.keyAt(i + 1)) {
                    position = position - (i + 1);
                    break;
                }
            }
            shopCategory = categories.get(position);
        }
        ((CategoryViewHolder)holder).nameText.setText(shopCategory.getName());
        // The icon URL is scaled to 40 by 40 through ImageUrlUtils before Glide loads it.
        com.bumptech.glide.Glide.with(context).load(ImageUrlUtils.getScaledImageUrl(context, shopCategory.getIcon(), 40, 40)).into(((CategoryViewHolder)holder).iconView);
        final ShopCategory clicked = shopCategory;
        ((CategoryViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopSelfListActivity.class);
                intent.putExtra("title", clicked.getName());
                intent.putExtra("id", clicked.getObjectId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(context).inflate(ResourceIds.item_category_header, parent, false);
            return new HeaderViewHolder(v);
        }
        View v = LayoutInflater.from(context).inflate(ResourceIds.item_category, parent, false);
        return new CategoryViewHolder(v);
    }

    private boolean isHeaderPosition(int position) {
        return sectionTitles.get(position) != null;
    }

    @Override
    public int getItemCount() {
        // Header rows count alongside the featured rows and the section categories.
        return featuredCategories.size() + sectionTitles.size() + categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This must agree with the span lookup and with the holder casts in onBindViewHolder.
        return isHeaderPosition(position - featuredCategories.size()) ? TYPE_HEADER : TYPE_ITEM;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView nameText;
        ImageView iconView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(IdRes.category_title);
            iconView = itemView.findViewById(IdRes.category_icon);
            root = itemView;
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(IdRes.category_title);
        }
    }
}
