/*
 * Shows categories as icon-and-name cells in a RecyclerView and opens the next screen when a cell
 * is tapped. onBindViewHolder loads each icon through ImageLoaderHelper, scaled to iconSize on
 * both sides. It also sets a click listener that picks the target activity: a category with at
 * least one child opens ReserveFirstCategoryActivity, and one without children opens
 * ReserveCategoryDetailActivity. ReserveCategoryGroupAdapter builds one of these adapters for each
 * grid section it shows.
 */
package reserve.ui;

import app.res.DimenRes;
import app.res.LayoutIds2;
import app.res.ViewIds;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.reverse.activities.ReserveCategoryDetailActivity;
import com.ixdelin.mobile.module.reverse.activities.ReserveFirstCategoryActivity;
import com.ixdelin.mobile.module.reverse.model.ReserveCategory;

import java.util.ArrayList;
import java.util.List;

public class ReserveCategoryAdapter2 extends RecyclerView.Adapter<ReserveCategoryAdapter2.CategoryViewHolder> {
    private Context context;
    private List<ReserveCategory> categories;
    /**
     * Passed as both the width and the height to ImageUrlUtils.getScaledImageUrl, so every icon is
     * requested square.
     */
    private int iconSize = 75;

    public ReserveCategoryAdapter2(Context context, List<ReserveCategory> categories) {
        this.context = context;
        this.categories = categories;

        // A null list is replaced by an empty one, so getItemCount returns 0 instead of failing.
        if (this.categories == null)
            this.categories = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(ReserveCategoryAdapter2.CategoryViewHolder holder, int position) {
        final ReserveCategory category = categories.get(position);
        // The icon is cached in memory, and DimenRes.defaultPic is handed to sizeAll.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, category.getIcon(), iconSize, iconSize))
                .cacheInMemory(true)
                .sizeAll(DimenRes.defaultPic)
                .into(holder.iconView);
        holder.nameView.setText(category.getName());

        // The listener is replaced on each bind and captures the final category, so a recycled
        // cell opens the category it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;

                // A null child list and an empty one both count as a leaf. Both targets receive
                // the same three extras, with mallId set to the same literal string.
                if (category.getChildren() != null && category.getChildren().size() > 0) {
                    intent = new Intent(context, ReserveFirstCategoryActivity.class);
                    intent.putExtra("mallId", "fakeId");
                    intent.putExtra("id", category.getId());
                    intent.putExtra("title", category.getName());
                } else {
                    intent = new Intent(context, ReserveCategoryDetailActivity.class);
                    intent.putExtra("mallId", "fakeId");
                    intent.putExtra("id", category.getId());
                    intent.putExtra("title", category.getName());
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ReserveCategoryAdapter2.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's, without attaching the
        // view to the parent.
        View view = LayoutInflater.from(context).inflate(LayoutIds2.reserveCategoryItem, parent, false);
        ReserveCategoryAdapter2.CategoryViewHolder viewHolder = new ReserveCategoryAdapter2.CategoryViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its enclosing adapter.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(ViewIds.categoryIcon);
            nameView = (TextView) itemView.findViewById(ViewIds.categoryName);
        }
    }
}
