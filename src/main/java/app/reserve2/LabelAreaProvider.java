/*
 * Renders a label area row in a multi-type list: a header that is either a colored text title or a
 * remote image, a "more" link, and a vertical list of brand labels below it. convert casts the
 * area to LabelArea and has bindLabel style the header, passing no listener of its own. It then
 * builds a fresh BrandLabelAdapter from the area's labels, the card radius, the shop id, the
 * management id and the recommend area on every bind. bindLabel creates the click handler only for
 * showType 1, so the "more" link is hidden for every other show type.
 */
package app.reserve2;

import app.util.PriceSpanUtils;
import app.util.ImageUrlUtils;
import app.home.BrandLabelAdapter;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.business.activities.shop.ShopSecondaryCategoryProductsActivity;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.Brand;
import com.ixdelin.mobile.module.business.models.LabelArea;
import com.ixdelin.mobile.module.business.utils.ShopAreaUtils;
import com.ixdelin.mobile.module.common.widget.PPImageView;

import java.util.List;

public class LabelAreaProvider extends BaseItemProvider<Area> {

    /**
     * Shop id that the "more" link passes to the secondary category screen and that convert passes
     * to the brand label adapter.
     */
    private String shopId;

    public LabelAreaProvider(String shopId) {
        this.shopId = shopId;
    }

    /**
     * 标签区域
     */
    private void bindLabel(final LabelArea label, final BaseViewHolder helper, View.OnClickListener listener) {

        final View itemView = helper.itemView;

        // The row's top gap is the area's separate height converted from dp to pixels, so a
        // separate height of 10 gives a 10dp gap above the row.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        lp.topMargin = PriceSpanUtils.dpToPx(getContext(), label.getSeparateHeight());
        helper.itemView.setLayoutParams(lp);

        View titleLayout = itemView.findViewById(IdRes.titleLayout);
        titleLayout.setBackgroundResource(ColorRes.areaBackground);
        PPImageView headImgImage = (PPImageView) helper.findView(IdRes.labelHeadImage);
        TextView titleLeft = (TextView) itemView.findViewById(IdRes.titleText);
        TextView titleRight = (TextView) itemView.findViewById(IdRes.moreText);

        label.getTitleName();
        String action = getContext().getString(StringRes.more);
        if (TextUtils.isEmpty(action)) action = getContext().getString(StringRes.more);


        // The title bar is fixed at 34dp and also takes the separate-height margin; these params
        // are applied only at the setLayoutParams call after the header branch.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
        param.height = PriceSpanUtils.dpToPx(getContext(), 34);
        param.topMargin = PriceSpanUtils.dpToPx(getContext(), label.getSeparateHeight());



        // headType 0 shows the text title and hides the header image; any other value hides the
        // title bar and loads headImg through ImageUrlUtils instead.
        if (label.headType == 0) {
            headImgImage.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
            // Color.parseColor throws on a null or malformed titleColor; the catch falls back to
            // the titleDefault color resource, and the title text is already set by then.
            try {
                titleLeft.setText(label.getTitleName());
                titleLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleLeft.setTextColor(Color.parseColor(label.titleColor));
            } catch (Exception e) {
                titleLeft.setTextColor(getContext().getResources().getColor(ColorRes.titleDefault));
            }
        } else {
            titleLayout.setVisibility(View.GONE);
            headImgImage.setVisibility(View.VISIBLE);
            headImgImage.setImageUrl(ImageUrlUtils.getImageUrl(getContext(), label.headImg,-1,0));
        }

        titleLayout.setLayoutParams(param);
        titleRight.setText(action);
        // For showType 1 the passed-in listener is replaced by one that opens the secondary
        // category products screen with come_from 33 and this area's recommend key, management id,
        // shop id and title name.
        if (label.getShowType() == 1) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ShopSecondaryCategoryProductsActivity.class);
                    intent.putExtra("come_from", 33);
                    intent.putExtra("area_key", label.getRecommendArea());
                    intent.putExtra("management_id", label.managementId);
                    intent.putExtra("shop_id", shopId);
                    intent.putExtra("title_name", label.getTitleName());
                    getContext().startActivity(intent);
                }
            };
        }
        // A null listener hides the "more" text; since convert always passes null, the link shows
        // only when showType is 1.
        if (listener == null) {
            titleRight.setVisibility(View.GONE);
        } else {
            titleRight.setOnClickListener(listener);
            titleRight.setVisibility(View.VISIBLE);
        }

    }

    /**
     * View type 5 routes LabelArea items to this provider, distinct from the 2, 4 and 8 used by
     * the other providers here.
     */
    @Override
    public int getItemViewType() {
        return 5;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.labelAreaLayout;
    }

    @Override
    public void convert(BaseViewHolder helper, Area data) {
        // The cast assumes only LabelArea items are registered under view type 5; any other Area
        // subclass would throw ClassCastException.
        LabelArea labelArea = (LabelArea) data;
        bindLabel(labelArea, helper, null);
        helper.findView(IdRes.rootLayout).setBackgroundColor(getContext().getResources().getColor(ColorRes.areaBackground));
        // A new adapter and layout manager are set on every bind, so a recycled row takes this
        // area's labels rather than the previous one's.
        RecyclerView abstractRecyclerView = (RecyclerView) helper.findView(IdRes.recyclerView);

        abstractRecyclerView.setNestedScrollingEnabled(false);
        List<Brand> list = labelArea.getLabels();
        BrandLabelAdapter adapter = new BrandLabelAdapter(list, true, ShopAreaUtils.getInstance().getStyleSettings().cardRadius, true, shopId, labelArea.managementId, labelArea.getRecommendArea());
        abstractRecyclerView.setAdapter(adapter);

        abstractRecyclerView.setFocusable(false);
        abstractRecyclerView.setFocusableInTouchMode(false);
        abstractRecyclerView.setHasFixedSize(true);
        abstractRecyclerView.setNestedScrollingEnabled(false);
        abstractRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
