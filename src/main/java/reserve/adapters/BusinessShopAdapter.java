/*
 * Binds a list of BusinessShop records to RecyclerView rows, inflating a horizontal or a vertical
 * item layout according to the flag given at construction. onCreateViewHolder stores the parent's
 * Context in a field. onBindViewHolder then uses that Context for image loading, string formatting
 * and the click Intent, so binding relies on RecyclerView creating a holder before it binds one.
 * Each bind loads images through ImageLoaderHelper, fills the name and rating, and sets a click
 * listener that opens ShopActivity with the shop's object id.
 */
package reserve.adapters;

import app.util.ImageUrlUtils;
import app.util.ImageLoaderHelper;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.common.models.BusinessShop;

import java.util.List;

public class BusinessShopAdapter extends RecyclerView.Adapter<BusinessShopAdapter.BusinessShopViewHolder> {
    /**
     * Kept by reference; getItemCount and onBindViewHolder read it directly, so callers must
     * notify the adapter after changing it.
     */
    private List<BusinessShop> shops;
    /**
     * Set from the parent on each onCreateViewHolder call; null until the first holder is created.
     */
    private Context context;
    /**
     * Chooses both the layout inflated and which images are loaded in onBindViewHolder.
     */
    private boolean horizontal;

    public BusinessShopAdapter(boolean horizontal, List<BusinessShop> shops) {
        this.horizontal = horizontal;
        this.shops = shops;
    }

    @Override
    public BusinessShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view;
        if (horizontal) {
            view = LayoutInflater.from(context).inflate(ResourceIds.item_business_shop_horizontal, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(ResourceIds.item_business_shop_vertical, parent, false);
        }
        return new BusinessShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BusinessShopViewHolder holder, int position) {
        final BusinessShop shop = shops.get(position);
        // Horizontal rows load only the logo, requested at 90 by 90, and leave scoreText alone.
        if (horizontal) {
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getImageUrl(context, shop.getLogo(), 90, 90))
                    .cacheInMemory(true)
                    .sizeAll(DrawableRes2.placeholder)
                    .into(holder.logo);
        } else {
            // Vertical rows load the shop background into the view found by IdRes.image and a 30
            // by 30 circular logo into the view found by IdRes.background.
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getImageUrl(context, shop.getBackground(), -1, 0))
                    .cacheInMemory(true)
                    .sizeAll(DrawableRes2.placeholder_background)
                    .into(holder.logo);
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getImageUrl(context, shop.getLogo(), 30, 30))
                    .cacheInMemory(true)
                    .asCircle()
                    .sizeAll(DrawableRes2.placeholder)
                    .into(holder.background);
            // The score is inserted into the shop_score_format string; the same score also drives
            // the rating bar below.
            holder.scoreText.setText(String.format(context.getString(StringRes.shop_score_format), shop.getScore()));
        }
        holder.name.setText(shop.getName());
        holder.ratingBar.setRating(shop.getScore());
        // A new listener is set on every bind so that a recycled row opens the shop it currently
        // shows rather than one bound earlier.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopActivity.class);
                // ShopActivity receives the shop's object id under the extra key id.
                intent.putExtra("id", shop.getObjectId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    public static class BusinessShopViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView logo;

        TextView name;

        ImageView background;
        RatingBar ratingBar;
        TextView scoreText;

        /**
         * Views are looked up once per holder; any id absent from the inflated layout leaves its
         * field null.
         */
        public BusinessShopViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            logo = (ImageView) itemView.findViewById(IdRes.image);
            name = (TextView) itemView.findViewById(IdRes.name);
            background = (ImageView) itemView.findViewById(IdRes.background);
            ratingBar = (RatingBar) itemView.findViewById(IdRes.rating_bar);
            scoreText = (TextView) itemView.findViewById(IdRes.score);
        }
    }
}
