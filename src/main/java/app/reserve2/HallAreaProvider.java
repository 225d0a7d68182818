/*
 * Binds a shop hall block (view type 6): it sets the block margins, draws either a text title or a
 * header image depending on the head type, then shows the hall entries in a three-column grid
 * whose child clicks open each entry's jump URL. The card style is reset only on the text-title
 * path.
 */
package app.reserve2;

import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.util.CardStyleHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.UrlRouter2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.business.adapters.shop.ShopHallAdapter;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.HallArea;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;

import com.bumptech.glide.Glide;

/**
 * 店铺展馆区块
 */
public class HallAreaProvider extends BaseItemProvider<Area> {

    @Override
    public int getItemViewType() {
        return 6;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.hallAreaLayout;
    }

    /**
     * Reads the block settings with null checks, like the banner block.
     */
    @Override
    public void convert(BaseViewHolder holder, Area item) {
        HallArea hallArea = (HallArea) item;
        LinearLayout linearLayout = holder.findView(IdRes.hallContainer);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        // Without block settings the top gap is 0; otherwise separateHeight is converted from dp,
        // e.g. 12 dp is 36 px at density 3. The container's params object is then set on the item
        // view.
        p.topMargin = item.getShopBlockes() != null && item.getShopBlockes().settingsResult != null
                ? PriceSpanUtils.dpToPx(getContext(), item.getShopBlockes().settingsResult.separateHeight) : 0;
        p.leftMargin = PriceSpanUtils.dpToPx(getContext(), 8);
        p.rightMargin = PriceSpanUtils.dpToPx(getContext(), 8);
        holder.itemView.setLayoutParams(p);


        // Head type 0 shows the text title with the reset card style and plain background; any
        // other value hides the title row and loads the header image instead.
        if (hallArea.getHeadType() == 0) {
            CardStyleHelper.resetCardStyle(holder.findView(IdRes.cardRoot));
            holder.findView(IdRes.cardRoot).setBackgroundResource(ColorRes.cardBackground);
            holder.setVisible(IdRes.titleLayout, true);
            holder.setGone(IdRes.headImage, true);
            TextView mTitle = holder.findView(IdRes.title);
            mTitle.setText(hallArea.getTitleName());
            // One parsed color tints the title text and both side lines. A string Color.parseColor
            // rejects throws on the first call and is swallowed, so all three views keep their
            // current colors; a null or empty color skips parsing.
            if (!TextUtils.isEmpty(hallArea.getTitleColor())) {
                try{
                    mTitle.setTextColor(Color.parseColor(hallArea.getTitleColor()));
                    holder.findView(IdRes.titleLineLeft).setBackgroundColor(Color.parseColor(hallArea.getTitleColor()));
                    holder.findView(IdRes.titleLineRight).setBackgroundColor(Color.parseColor(hallArea.getTitleColor()));
                } catch (Exception ignored) {

                }
            }

        } else {
            holder.setGone(IdRes.titleLayout, true);
            holder.setVisible(IdRes.headImage, true);
            Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(getContext(), hallArea.getHeadImg(), -1, 0)).apply(ImageSlideViewerActivity.imageOptions)
                    .into((ImageView) holder.findView(IdRes.headImage));
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        RecyclerView mHallRv = holder.findView(IdRes.hallList);
        // The grid takes no focus and does no nested scrolling, so scrolling stays with the outer
        // list; fixed size lets it skip re-measuring when its content changes.
        mHallRv.setFocusable(false);
        mHallRv.setFocusableInTouchMode(false);
        mHallRv.setHasFixedSize(true);
        mHallRv.setNestedScrollingEnabled(false);
        mHallRv.setLayoutManager(layoutManager);
        // With null data no new adapter is built and no click listener is set on this bind.
        if (hallArea.getData() != null) {
            ShopHallAdapter hallAdapter = new ShopHallAdapter(ResourceIds.hallItemLayout, hallArea.getData());
            mHallRv.setAdapter(hallAdapter);
            hallAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                    // position indexes the same list handed to the adapter, so the clicked entry
                    // supplies its own jump URL and name.
                    UrlRouter2.openWebUrl(getContext(), hallArea.getData().get(position).jumpUrl, hallArea.getData().get(position).name);
                }
            });
        }
    }

}
