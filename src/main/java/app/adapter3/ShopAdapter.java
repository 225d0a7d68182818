/*
 * Shows a list of shops in a RecyclerView and ends the picking activity with the tapped shop as
 * its result. Each holder sets its click listener once at construction and looks up the shop by
 * its current layout position when tapped. bind only loads the logo and sets the name and address
 * text. The activity passed to the constructor serves both as the image loader's context and as
 * the target of setResult and finish.
 */
package app.adapter3;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdRes;
import app.ids.ResourceIds;
import app.search.BaseActivity;

import com.ixdelin.mobile.module.common.models.BusinessShop;

import java.util.List;

/**
 * Lists shops; tapping one returns it as the result of the picking activity.
 */
public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {

    private List<BusinessShop> shops;
    private BaseActivity pickerActivity;

    public ShopAdapter(List<BusinessShop> shops, BaseActivity pickerActivity) {
        this.shops = shops;
        this.pickerActivity = pickerActivity;
    }

    @Override
    public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.itemShop, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShopViewHolder holder, int position) {
        holder.bind(shops.get(position), pickerActivity);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so RecyclerView never binds against it.
        return shops == null || shops.isEmpty() ? 0 : shops.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {

        private ImageView logo;
        private TextView name;
        private TextView address;

        public ShopViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(IdRes.shopLogo);
            name = itemView.findViewById(IdRes.shopName);
            address = itemView.findViewById(IdRes.shopAddress);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the lookup follows the row's current
                    // layout position rather than the one it was bound at.
                    BusinessShop businessShop = shops.get(getLayoutPosition());
                    Intent intent = new Intent();
                    // The starting activity receives the shop's object id under mallId and its
                    // name under title.
                    intent.putExtra("mallId", businessShop.getObjectId());
                    intent.putExtra("title", businessShop.getName());
                    pickerActivity.setResult(Activity.RESULT_OK, intent);
                    // Finishing the picker returns the result set above to the activity that
                    // started it.
                    pickerActivity.finish();
                }
            });
        }

        public void bind(BusinessShop item, Context context) {
            // Requests a logo scaled to 86 by 86, cached in memory, with the default image shown
            // while it loads.
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, item.getLogo(), 86, 86))
                    .sizeAll(com.ixdelin.mobile.module.common.ImageRes.defaultImage)
                    .cacheInMemory(true)
                    .loadingResource(com.ixdelin.mobile.module.common.ImageRes.defaultImage)
                    .into(logo);
            name.setText(item.getName());
            address.setText(item.getAddress());
        }
    }
}
