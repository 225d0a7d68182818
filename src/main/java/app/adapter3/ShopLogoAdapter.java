/*
 * Shows up to nine shop logos in a RecyclerView, and tapping one opens ShopActivity for that shop.
 * The row height is computed from the screen width whenever a holder is created and is applied to
 * the logo on each bind.
 */
package app.adapter3;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.LayoutRes;
import app.util.CardStyleHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.common.models.BusinessShop;

import java.util.List;

public class ShopLogoAdapter extends RecyclerView.Adapter<ShopLogoAdapter.ShopHolder> {

    private List<BusinessShop> shops;
    private Context context;

    private int itemHeight;//item高度

    public ShopLogoAdapter(List<BusinessShop> shops) {
        // Lists longer than nine are cut to a subList view of the first nine, which stays backed
        // by the caller's list.
        if (shops.size() > 9) this.shops = shops.subList(0,9);
        else this.shops = shops;

    }



    @Override
    public void onBindViewHolder(ShopHolder holder, int position) {
        final BusinessShop shop = shops.get(position);


        String logoUrl = shop.getMallAdsIcon();
        // Falls back to the shop's background image when the mall ads icon is null or empty.
        if (TextUtils.isEmpty(logoUrl)) logoUrl = shop.getBackground();

        // The height is reapplied on each bind, so recycled holders match the computed value.
        holder.logo.getLayoutParams().height = itemHeight;
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getImageUrl(context, logoUrl, 120, 0)).sizeAll(DrawableRes2.logo_placeholder).cacheInMemory(true).into(holder.logo);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopActivity.class);
                // The shop is passed to ShopActivity by its object id under the key "id".
                intent.putExtra("id", shop.getObjectId());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public ShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        // three columns with 8dp gaps, height at a 64:94 ratio of the column width
        itemHeight = ((PriceSpanUtils.getScreenWidth(context) - PriceSpanUtils.dpToPx(context, 8) * 4) / 3) * 64 / 94;

        View v = LayoutInflater.from(context).inflate(LayoutRes.item_shop_logo, parent, false);
        CardStyleHelper.applyCardStyle(v.findViewById(IdRes.background));

        return new ShopHolder(v);
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    public static class ShopHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        View root;

        public ShopHolder(View itemView) {
            super(itemView);
            root = itemView;
            logo = (ImageView) itemView.findViewById(IdRes.logo);
        }
    }


}
