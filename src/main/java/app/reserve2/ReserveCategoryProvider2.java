package app.reserve2;

import app.ids.IdRes;
import app.ids.ResourceIds;
import app.util.CardStyleHelper;
import app.util.PriceSpanUtils;
import reserve.adapters.ReserveItemAdapter;
import reserve.adapters.ReserveTagAdapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.ShopReserveProduct;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds an Area that is a ShopReserveProduct as a titled card with a list of its reserve items.
 * Each row gets its own reserveItems list, and rows read mallId when "more" is clicked.
 */
public class ReserveCategoryProvider2 extends BaseItemProvider<Area> {

    /**
     * Each convert puts a new list in this field, fills it, and passes that list object to the new
     * adapter, so rows do not share a list.
     */
    private List<ReserveItem> reserveItems = new ArrayList<>();
    private String mallId;

    public ReserveCategoryProvider2(String mallId) {
        this.mallId = mallId;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.reserveCategoryLayout;
    }

    @Override
    public int getItemViewType() {
        // The multi-type adapter sends items of type 7 to this provider, so no other provider in
        // that adapter may return 7.
        return 7;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        CardStyleHelper.applyCardStyle(baseViewHolder.getView(IdRes.headerLayout));
        CardStyleHelper.applyCardStyle(baseViewHolder.getView(IdRes.contentLayout));
        return baseViewHolder;
    }

    @Override
    public void convert(BaseViewHolder helper, Area item) {
        // Every Area routed here must be a ShopReserveProduct, or this cast throws
        // ClassCastException.
        ShopReserveProduct shopReserveProduct = (ShopReserveProduct) item;
        bindHeader(helper, shopReserveProduct);
        RecyclerView recyclerView = helper.getView(IdRes.reserveList);
        // The inner list does no nested scrolling, so the outer list handles the scroll.
        recyclerView.setNestedScrollingEnabled(false);
        List<ShopReserveProduct.ReservePack> packs = shopReserveProduct.getData();
        // The header is bound before this check. For a null or empty list, the list adapter is
        // removed and "more" is hidden.
        if (null == packs || packs.isEmpty()) {
            recyclerView.setAdapter(null);
            helper.getView(IdRes.moreView).setVisibility(View.GONE);
            return;
        }
        reserveItems = new ArrayList<>();
        for (ShopReserveProduct.ReservePack reservePack : packs) {
            reserveItems.add(reservePack.getMallReserve());
        }
        // Only style 1 gives horizontal item cards with "more" hidden. Any other value, or missing
        // shop blocks or settings, gives a vertical tag list with "more" shown.
        boolean reserveListStyle = item.getShopBlockes() != null && item.getShopBlockes().settingsResult != null
                && item.getShopBlockes().settingsResult.reserveItemStyle == 1;
        if (reserveListStyle) {
            // The first argument is true only for more than two items: 3 items gives true, 2 gives
            // false.
            ReserveItemAdapter reserveItemAdapter = new ReserveItemAdapter(reserveItems.size() > 2, reserveItems);
            reserveItemAdapter.setDecorated(CardStyleHelper.getIndexUIStyle2() == 2);
            recyclerView.setAdapter(reserveItemAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            helper.getView(IdRes.moreView).setVisibility(View.GONE);
        } else {
            ReserveTagAdapter reserveTagAdapter = new ReserveTagAdapter(reserveItems);
            reserveTagAdapter.setDecorated(CardStyleHelper.getIndexUIStyle2() == 2);
            recyclerView.setAdapter(reserveTagAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            helper.getView(IdRes.moreView).setVisibility(View.VISIBLE);
        }
    }

    private void bindHeader(BaseViewHolder helper, ShopReserveProduct shopReserveProduct) {
        // RecyclerView item layout params extend MarginLayoutParams, so this cast holds for rows
        // inside a RecyclerView.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();

        // Separate height is in dp, converted to px, and applied as the row's top margin.
        lp.topMargin = PriceSpanUtils.dpToPx(getContext(), shopReserveProduct.getSeparateHeight());
        helper.itemView.setLayoutParams(lp);
        TextView textView = helper.getView(IdRes.titleText);
        textView.setText(shopReserveProduct.getTitleName());
        // A new listener is set on every bind, so a recycled row opens the current item's
        // category.
        helper.getView(IdRes.moreView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                // The intent names no component. It resolves only through a filter matching the
                // app scheme and this host. The title is read from the TextView at click time.
                in.setData(Uri.parse(getContext().getString(CommonStringRes.appScheme) + "://module.reverse.shop.category"));
                in.putExtra("title", textView.getText().toString());
                in.putExtra("mall_id", mallId);
                in.putExtra("management_id", shopReserveProduct.managementId);
                in.putExtra("is_bbc_reserve_category", true);
                getContext().startActivity(in);
            }
        });
    }
}
