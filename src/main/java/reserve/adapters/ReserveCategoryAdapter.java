/*
 * Lays out reserve categories as RecyclerView cards in one of three shapes: two cards side by side
 * filling the screen width, a horizontally scrolling strip of fixed-size cards, or full-width
 * vertical cards. onCreateViewHolder stores the parent's Context and applies or resets the card
 * style according to the decorated flag. onBindViewHolder caches DisplayMetrics on first use,
 * sizes the image and name views, loads the icon and installs a click listener. If bbcShop was set
 * through the five-argument constructor, a click fires a scheme URI Intent with mall and label
 * extras; otherwise it opens ReserveCategoryDetailActivity with the category id.
 */
package reserve.adapters;

import app.util.CardStyleHelper;
import app.util.PriceSpanUtils;
import app.util.ImageUrlUtils;
import app.util.ImageLoaderHelper;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.reverse.activities.ReserveCategoryDetailActivity;
import com.ixdelin.mobile.module.reverse.model.ReserveCategory;

import java.util.List;

public class ReserveCategoryAdapter extends RecyclerView.Adapter<ReserveCategoryAdapter.ReserveCategoryViewHolder> {
    private List<ReserveCategory> categories;
    private Context context;
    private boolean horizontal;
    /**
     * Adds an extra to the detail Intent; only setDecorated sets it, and it does so whatever value
     * it is given.
     */
    private boolean fromBbc;
    /**
     * Read when views are inflated, so setDecorated must run before holders are created for it to
     * affect them.
     */
    private boolean decorated;

    /**
     * Null until the first bind fills it; it is kept afterward and not refreshed on later binds.
     */
    private DisplayMetrics displayMetrics;

    // bbc shop
    private boolean bbcShop;
    /**
     * Sent as the mall_id extra on bbc clicks; null when the two-argument constructor is used.
     */
    private String mallId;
    private int managementId;

    public ReserveCategoryAdapter(boolean horizontal, List<ReserveCategory> categories) {
        this.horizontal = horizontal;
        this.categories = categories;
    }

    /**
     * Used for the bbc shop case; the two-argument constructor leaves bbcShop false, mallId null
     * and managementId 0.
     */
    public ReserveCategoryAdapter(boolean horizontal, List<ReserveCategory> categories, boolean bbcShop, String mallId, int managementId) {
        this.horizontal = horizontal;
        this.categories = categories;
        this.bbcShop = bbcShop;
        this.mallId = mallId;
        this.managementId = managementId;
    }

    @Override
    public ReserveCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view;
        if (horizontal) {
            view = LayoutInflater.from(context).inflate(ResourceIds.item_reserve_category_horizontal, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(ResourceIds.item_reserve_category_vertical, parent, false);
        }
        // Card style is set only at creation, because binding never touches it.
        if (decorated) {
            CardStyleHelper.applyCardStyle(view.findViewById(IdRes.card_layout));
        } else {
            CardStyleHelper.resetCardStyle(view.findViewById(IdRes.card_layout));
        }
        return new ReserveCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReserveCategoryViewHolder holder, int position) {
        // Metrics are cached once, from the Activity window when available and otherwise from the
        // context's resources. The two-category and vertical branches read widthPixels.
        if (displayMetrics == null) {
            if (context instanceof Activity) {
                displayMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            } else {
                displayMetrics = context.getResources().getDisplayMetrics();
            }
        }
        final ReserveCategory category = categories.get(position);
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
        LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) holder.name.getLayoutParams();
        // A recycled row may carry the right margin given to an earlier last item, so the margin
        // is cleared first and re-added only where needed.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        if (params.rightMargin > 0) {
            params.rightMargin = 0;
            holder.rootView.setLayoutParams(params);
        }
        // The two-up case is chosen by list size, so it applies only when exactly two categories
        // are shown horizontally.
        if (horizontal && categories.size() == 2) {
            // two categories share the screen width side by side
            int imageTargetWidth = (displayMetrics.widthPixels - PriceSpanUtils.dpToPx(context, 10) * 3) / 2;
            // The free width is the screen width less three 10 dp gaps, split between the two
            // cards.
            imageParams.width = imageTargetWidth;
            // Integer division by 32 happens before the multiply by 9. At 1080 px wide with 10 dp
            // = 30 px, the free width is 990, the width is 990 / 2 = 495 and the height is 990 /
            // 32 * 9 = 30 * 9 = 270.
            int imageTargetHeight = (displayMetrics.widthPixels - PriceSpanUtils.dpToPx(context, 10) * 3) / 32 * 9;
            imageParams.height = imageTargetHeight;
            holder.image.setLayoutParams(imageParams);
            textParams.width = imageTargetWidth;
            holder.name.setLayoutParams(textParams);
            // The pixel target size is converted back to dp for the image URL; the other branches
            // pass literal values instead.
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getImageUrl(context, category.getIcon(), PriceSpanUtils.pxToDp(context, imageTargetWidth), PriceSpanUtils.pxToDp(context, imageTargetHeight)))
                    .sizeAll(DrawableRes2.placeholder)
                    .cacheInMemory(true)
                    .into(holder.image);

        } else if (horizontal) {
            // Only the last card in the strip gets a 10 dp right margin after the reset above.
            if (position == categories.size() - 1) {
                params.rightMargin = PriceSpanUtils.dpToPx(context, 10);
                holder.rootView.setLayoutParams(params);
            }
            // Fixed 136 by 76 dp cards; the same numbers are passed to the URL builder.
            imageParams.width = PriceSpanUtils.dpToPx(context, 136);
            imageParams.height = PriceSpanUtils.dpToPx(context, 76);
            holder.image.setLayoutParams(imageParams);
            textParams.width = PriceSpanUtils.dpToPx(context, 136);
            holder.name.setLayoutParams(textParams);
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getImageUrl(context, category.getIcon(), 136, 76))
                    .sizeAll(DrawableRes2.placeholder)
                    .cacheInMemory(true)
                    .into(holder.image);
        } else {
            // Vertical cards span the screen width less 10 dp on each side, for example 1080 - 2 *
            // 30 = 1020 px at density 3; the height comes from the layout.
            imageParams.width = displayMetrics.widthPixels - PriceSpanUtils.dpToPx(context, 10) * 2;
            holder.image.setLayoutParams(imageParams);
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getImageUrl(context, category.getIcon(), -1, 0))
                    .sizeAll(DrawableRes2.placeholder)
                    .cacheInMemory(true)
                    .into(holder.image);
        }
        holder.name.setText(category.getName());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (bbcShop) {
                    intent = new Intent();
                    // bbc shop clicks build an implicit Intent from the app_scheme string plus a
                    // fixed host path, so routing depends on an Activity that handles that URI.
                    intent.setData(Uri.parse(context.getString(CommonStringRes.app_scheme).concat("://module.reverse.shop.category")));
                    intent.putExtra("title", category.getName());
                    intent.putExtra("mall_id", mallId);
                    intent.putExtra("management_id", managementId);
                    // Integer.parseInt throws NumberFormatException when the category id is not a
                    // decimal int, so bbc categories need numeric ids.
                    intent.putExtra("label_id", Integer.parseInt(category.getId()));
                    intent.putExtra("is_bbc_reserve_category", true);
                } else {
                    intent = new Intent(context, ReserveCategoryDetailActivity.class);
                    intent.putExtra("boutique_id", category.getId());
                    intent.putExtra("title", category.getName());
                    intent.putExtra("second_category_form_home", true);
                    // The bbc home type extra is added only after setDecorated has been called.
                    if (fromBbc)
                        intent.putExtra("reserve_second_category_from_bbc_home_type", 2);
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Call this before the adapter creates views; it also marks the adapter as coming from the bbc
     * home, even when passed false.
     */
    public void setDecorated(boolean decorated) {
        this.decorated = decorated;
        this.fromBbc = true;
    }

    public static class ReserveCategoryViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView image;
        TextView name;

        public ReserveCategoryViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            image = (ImageView) itemView.findViewById(IdRes.image);
            name = (TextView) itemView.findViewById(IdRes.name);
        }
    }
}
