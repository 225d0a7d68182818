/*
 * Renders a reservation category area: a titled block whose list scrolls sideways when it holds
 * several categories and stacks vertically when it holds one. convert sets the row's top gap from
 * the area's separate height and builds a ReserveCategoryAdapter with the shop and management ids.
 * It turns on the adapter's decorated look when the block's reserve label style is 2.
 */
package app.reserve2;

import app.util.PriceSpanUtils;
import reserve.adapters.ReserveCategoryAdapter;
import app.ids.IdRes;
import app.ids.ResourceIds;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.ShopReserveCategory;
import com.ixdelin.mobile.module.reverse.model.ReserveCategory;

import java.util.List;

public class ReserveCategoryProvider extends BaseItemProvider<Area> {
    private String shopId;

    public ReserveCategoryProvider(String shopId) {
        this.shopId = shopId;
    }

    @Override
    public void convert(BaseViewHolder helper, Area item) {
        ShopReserveCategory data = (ShopReserveCategory) item;

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
        lp.topMargin = PriceSpanUtils.dpToPx(getContext(), item.getSeparateHeight());
        helper.itemView.setLayoutParams(lp);

        ((TextView) helper.getView(IdRes.titleText)).setText(data.getTitleName());
        RecyclerView recyclerView = (RecyclerView) helper.getView(IdRes.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        List<ReserveCategory> reserveCategories = data.getData();

        // More than one category selects the horizontal layout and is passed to the adapter as its
        // multiple flag; an empty or single-item list uses the vertical layout.
        boolean isMultiple = reserveCategories.size() > 1;
        ReserveCategoryAdapter reserveCategoryAdapter = new ReserveCategoryAdapter(isMultiple, reserveCategories, true, shopId, data.managementId);

        // Without block settings, setDecorated is not called and the adapter keeps its own
        // default.
        if (item.getShopBlockes() != null && item.getShopBlockes().settingsResult != null) {
            reserveCategoryAdapter.setDecorated(item.getShopBlockes().settingsResult.reserveLabelsStyle == 2);
        }

        recyclerView.setAdapter(reserveCategoryAdapter);


        if (isMultiple) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }

    /**
     * View type 8 routes ShopReserveCategory items to this provider.
     */
    @Override
    public int getItemViewType() {
        return 8;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.reserveCategoryLayout;
    }

}
