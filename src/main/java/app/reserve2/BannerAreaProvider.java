/*
 * Binds a banner block for a multi-type list (view type 1): convert casts the Area to BannerArea,
 * styles the card, sizes the banner and gives it one page per banner. Only when the block has
 * settings are the banners sorted, capped at ten and the view hidden when none remain; otherwise
 * the list goes to the banner as it is.
 */
package app.reserve2;

import app.ids.IdRes;
import app.ids.ResourceIds;
import app.util.CardStyleHelper;
import app.util.PriceSpanUtils;
import app.util.UrlRouter2;

import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.BannerArea;
import com.ixdelin.mobile.module.business.utils.ShopAreaUtils;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.widget.PPImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BannerAreaProvider extends BaseItemProvider<Area> {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.bannerAreaLayout;
    }

    @Override
    public void convert(BaseViewHolder holder, Area item) {
        // Any Area subtype other than BannerArea that is routed to view type 1 throws
        // ClassCastException here.
        BannerArea bannerArea = (BannerArea) item;
        List<NewBanner> banners = bannerArea.getBanners();

        CardView cardView = holder.findView(IdRes.cardRoot);
        if (ShopAreaUtils.getInstance().getCardStyle() != null) {
            CardStyleHelper.applyCardStyleWithRadius(holder.findView(IdRes.cardRoot), true, ShopAreaUtils.getInstance().getCardStyle().cardRadius);
        }
        BGABanner bgaBanner = holder.findView(IdRes.banner);

        if (item.getShopBlockes() != null && item.getShopBlockes().settingsResult != null) {
            ViewGroup.LayoutParams layoutParams = bgaBanner.getLayoutParams();
            if (item.getShopBlockes().settingsResult.bannerStyle == 2) {
                // Style 2 sizes the banner by screen width, e.g. a 1080 px wide screen gives 1080
                // * 5 / 4 = 1350 px; every other style uses a fixed 158 dp.
                layoutParams.height = PriceSpanUtils.getScreenWidth(getContext()) * 5 / 4;
                bgaBanner.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = PriceSpanUtils.dpToPx(getContext(), 158);
                bgaBanner.setLayoutParams(layoutParams);
            }

            // The card's params object gets separateHeight dp on top and 8 dp on each side, then
            // is set on the item view itself.
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            p.topMargin = PriceSpanUtils.dpToPx(getContext(), item.getShopBlockes().settingsResult.separateHeight);
            p.leftMargin = PriceSpanUtils.dpToPx(getContext(), 8);
            p.rightMargin = PriceSpanUtils.dpToPx(getContext(), 8);
            holder.itemView.setLayoutParams(p);

            // Ascending by getSort: for sorts 3 and 1, 3 - 1 = 2 puts the banner with sort 1
            // first. The list returned by getBanners is reordered in place.
            Collections.sort(banners, new Comparator<NewBanner>() {

                @Override
                public int compare(NewBanner o1, NewBanner o2) {
                    return o1.getSort() - o2.getSort();
                }
            });

            if (banners.size() > 10) {
                List<NewBanner> finalBanners = new ArrayList<>();
                // subList is a view backed by banners, so the first ten are copied out before
                // clear; e.g. 14 banners keep the ten with the lowest sort values.
                finalBanners.addAll(banners.subList(0, 10));
                banners.clear();
                banners.addAll(finalBanners);
            }

            //没有数据不显示
            if (banners.isEmpty()) {
                // Returns before setData, so no data or adapter is set on this bind.
                bgaBanner.setVisibility(View.GONE);
                return;
            } else {
                bgaBanner.setVisibility(View.VISIBLE);
            }
        }

        // 设置数据源
        bgaBanner.setData(ResourceIds.bannerItemLayout, banners, null);
        // Each page loads its banner's image URL and, on tap, passes that banner's jump URL and
        // name to UrlRouter2.openWebUrl.
        bgaBanner.setAdapter(new BGABanner.Adapter<ConstraintLayout, NewBanner>() {
            @Override
            public void fillBannerItem(BGABanner p, ConstraintLayout container, NewBanner bannerItem, int position) {
                PPImageView imageView = container.findViewById(IdRes.bannerImage);
                imageView.setImageUrl(bannerItem.getBannerImageUrl());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter2.openWebUrl(getContext(), bannerItem.getJumpUrl(), bannerItem.getBannerName());
                    }
                });
            }
        });

    }
}
