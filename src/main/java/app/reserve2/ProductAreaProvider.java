/*
 * Binds a horizontal product strip (view type 4). Its title text, title color and background come
 * from the area type of getRecommendArea: 8 and 9 each get their own resources, and every other
 * value gets the full-reduction ones. The more text and the whole item open the secondary category
 * screen with that area key, the title, the shop id and the management id. Each RecyclerView gets
 * one spacing decoration.
 */
package app.reserve2;

import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.home.ProductAdapter;
import app.util.CardStyleHelper;
import app.util.PriceSpanUtils;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.business.activities.shop.ShopSecondaryCategoryProductsActivity;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.utils.ShopAreaUtils;

public class ProductAreaProvider extends BaseItemProvider<Area> {
    private String shopId;

    public ProductAreaProvider(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.productAreaLayout;
    }

    @Override
    public void convert(BaseViewHolder holder, Area item) {
        ProductArea productArea = (ProductArea) item;
        TextView tvTitle = holder.findView(IdRes.title);
        // Both countdown views are hidden on each bind; this block shows neither.
        holder.findView(IdRes.countdownLabel).setVisibility(View.GONE);
        holder.findView(IdRes.countdown).setVisibility(View.GONE);
        String tilte;
        if (ShopAreaUtils.getAreaType(productArea.getRecommendArea()) == 8) {
            tilte = "限时秒杀";
            tvTitle.setText(tilte);

            holder.setBackgroundResource(IdRes.titleBackground, DrawableRes.panicTitleBackground);
            tvTitle.setTextColor(getContext().getResources().getColor(ColorRes.panicTitle));
        } else if (ShopAreaUtils.getAreaType(productArea.getRecommendArea()) == 9) {
            tilte = "拼团商品";
            tvTitle.setText(tilte);

            holder.setBackgroundResource(IdRes.titleBackground, DrawableRes.groupBuyTitleBackground);
            tvTitle.setTextColor(getContext().getResources().getColor(ColorRes.groupBuyTitle));
        } else {
            tilte = "满减商品";
            tvTitle.setText(tilte);
            tvTitle.setTextColor(getContext().getResources().getColor(ColorRes.fullReductionTitle));

            holder.setBackgroundResource(IdRes.titleBackground, DrawableRes.fullReductionTitleBackground);
        }

        // The listener captures the title shown on this bind and sends it as title_name.
        String finalTilte = tilte;
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ShopSecondaryCategoryProductsActivity.class);
                intent.putExtra("come_from", 33);
                intent.putExtra("area_key", productArea.getRecommendArea());
                intent.putExtra("title_name", finalTilte);
                intent.putExtra("shop_id", shopId);
                intent.putExtra("management_id", productArea.managementId);
                getContext().startActivity(intent);
            }
        };

        holder.findView(IdRes.more).setOnClickListener(clickListener);
        holder.itemView.setOnClickListener(clickListener);

        RecyclerView recyclerView = holder.findView(IdRes.productList);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The holder's RecyclerView survives rebinding, so the decoration is added only when none
        // exists; adding one on every bind would stack the offsets.
        if (recyclerView.getItemDecorationCount() == 0) {
            // Computed once, when the decoration is created, and reused for every later layout
            // pass.
            int spanSpace = PriceSpanUtils.dpToPx(getContext(), 8);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Style 2 gives each item a negative right offset so that neighbours overlap:
                    // 8 dp is 24 px at density 3, so right = -24 * 3 / 2 = -36 px. Otherwise the
                    // offsets set by super stay zero.
                    if (CardStyleHelper.getIndexUIStyle2() == 2) {
                        outRect.left = 0;
                        outRect.right = -spanSpace * 3 / 2;
                        outRect.bottom = 0;
                        outRect.top = 0;
                    }
                    int p = parent.getChildAdapterPosition(view);
                    // The last item gets an 8 dp right offset, which replaces any negative one.
                    // The count check matters: with no items, count - 1 is -1, which equals the
                    // NO_POSITION that getChildAdapterPosition returns for a view that is no
                    // longer in the adapter.
                    if (state.getItemCount() > 0 && p == state.getItemCount() - 1) {
                        outRect.right = PriceSpanUtils.dpToPx(view.getContext(), 8);
                    }
                }
            });
        }

        // A new adapter is set on every bind and replaces the previous strip's products.
        recyclerView.setAdapter(new ProductAdapter(true, productArea.getProducts()));
    }

}
