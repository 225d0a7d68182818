/*
 * Renders a product area row: an optional brand banner, a header that is either a colored text
 * title with side lines or a rounded head image, a "more" link, and a product grid or list.
 * convert sizes the row, fills the header and wires the link only when a shop id is present. It
 * then resets the product RecyclerView's decorations and layout manager for the area's product
 * style and gives it a new ProductGridAdapter. The same style number picks the column count in
 * setSpanLayout, the spacing in addSpacingDecoration, and the item layout and item cap in
 * ProductGridAdapter, so all three must agree on what each style means.
 */
package app.reserve2;

import app.util.CardStyleHelper;
import app.util.PriceSpanUtils;
import app.util.ImageUrlUtils;
import app.ids.ColorRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.util.AppLog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.business.activities.shop.ShopSecondaryCategoryProductsActivity;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.ShopProductArea;
import com.ixdelin.mobile.module.business.utils.ShopAreaUtils;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;

public class ShopProductAreaProvider extends BaseItemProvider<Area> {
    /**
     * Shop id for the "more" link; a null or empty value leaves the link hidden.
     */
    String shopId;

    public ShopProductAreaProvider(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Styles 2 and 4 give a two-column grid, style 3 a three-column grid, and style 1 or any
     * unknown style a single vertical list.
     */
    private void setSpanLayout(RecyclerView recyclerView, int style) {
        switch (style) {
            case 4:
            case 2:
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                break;
            case 3:
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                break;
            case 1:

            default:
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                break;
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Area data) {
        ShopProductArea productArea = (ShopProductArea) data;
        final View convertView = helper.itemView;

        LinearLayout rootLayout = helper.findView(IdRes.rootLayout);
        // Margins are 8dp on both sides and the area's separate height on top, all converted from
        // dp to pixels.
        ViewGroup.MarginLayoutParams rootLp = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
        rootLp.topMargin = PriceSpanUtils.dpToPx(getContext(), productArea.getSeparateHeight());
        rootLp.leftMargin = PriceSpanUtils.dpToPx(getContext(), 8);
        rootLp.rightMargin = PriceSpanUtils.dpToPx(getContext(), 8);
        helper.itemView.setLayoutParams(rootLp);

        View titleLayout = convertView.findViewById(IdRes.titleLayout);
        titleLayout.setBackgroundResource(ColorRes.areaBackground);
        // The brand banner is shown only when brandImg is non-empty; it is loaded with Glide using
        // the shared default request options and given the card radius from the style settings.
        if (!TextUtils.isEmpty(productArea.getBrandImg())) {
            helper.setVisible(IdRes.brandImageLayout, true);
            com.bumptech.glide.Glide.with(getContext())
                    .load(ImageUrlUtils.getImageUrl(getContext(), productArea.getBrandImg(), -1, PriceSpanUtils.dpToPx(getContext(), 140)))
                    .apply(ImageSlideViewerActivity.requestOptionsGlobalDefault)
                    .into((ImageView) helper.findView(IdRes.brandImage));

            CardStyleHelper.applyCompactCardStyleWithRadius(helper.findView(IdRes.brandImageLayout), true, ShopAreaUtils.getInstance().getStyleSettings().cardRadius);
        } else {
            helper.setGone(IdRes.brandImageLayout, true);
        }
        TextView title = (TextView) convertView.findViewById(IdRes.titleText);
        TextView title2 = (TextView) convertView.findViewById(IdRes.moreText);

        // Empty button text falls back to "更多". An empty title falls back to "商品区块" only for the
        // log and the intent's title extra, while the visible title and the title_name extra use
        // the raw name.
        String action = TextUtils.isEmpty(productArea.getMoreBtnText()) ? "更多" : productArea.getMoreBtnText();

        String tempTitle = TextUtils.isEmpty(productArea.getTitleName()) ? "商品区块" : productArea.getTitleName();
        // headType 0 uses the text header with its card style reset; any other value switches to
        // the image header with a 4dp corner radius and hides the title text and bar.
        if (productArea.getHeadType() == 0) {
            CardStyleHelper.resetCardStyle(helper.findView(IdRes.headerLayout));
            helper.findView(IdRes.headerLayout).setBackgroundResource(ColorRes.areaBackground);
            helper.setVisible(IdRes.titleBar, true);
            helper.setVisible(IdRes.titleText, true);
            helper.setGone(IdRes.areaHeadImage, true);
            title.setText(productArea.getTitleName());

            // A titleColor that parses colors the text and both side lines; a malformed value is
            // caught and the views keep their current colors.
            if (!TextUtils.isEmpty(productArea.getTitleColor())) {
                try {
                    title.setTextColor(Color.parseColor(productArea.getTitleColor()));
                    helper.findView(IdRes.titleLineLeft).setBackgroundColor(Color.parseColor(productArea.getTitleColor()));
                    helper.findView(IdRes.titleLineRight).setBackgroundColor(Color.parseColor(productArea.getTitleColor()));
                } catch (Exception e) {
                }
            }
        } else {
            CardStyleHelper.applyCompactCardStyleWithRadius(helper.findView(IdRes.headerLayout), true,  PriceSpanUtils.dpToPx(getContext(), 4));
            helper.setGone(IdRes.titleText, true);
            helper.setGone(IdRes.titleBar, true);
            helper.setVisible(IdRes.areaHeadImage, true);
            com.bumptech.glide.Glide.with(getContext())
                    .load(ImageUrlUtils.getImageUrl(getContext(), productArea.getHeadImg(), -1, 0))
                    .apply(ImageSlideViewerActivity.requestOptionsGlobalDefault)
                    .into((ImageView) helper.findView(IdRes.areaHeadImage));
        }
        titleLayout.setVisibility(View.VISIBLE);

        AppLog.log(tempTitle);
        title2.setText(action);
        View.OnClickListener listener = null;
        // The link is built only for a non-empty shop id and opens the secondary category products
        // screen with come_from 33, the area's recommend key, the management id, the shop id and
        // both title extras.
        if (!TextUtils.isEmpty(shopId)) {
            final String finalTempTitle = tempTitle;
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ShopSecondaryCategoryProductsActivity.class);
                    intent.putExtra("title", finalTempTitle);
                    intent.putExtra("come_from", 33);
                    intent.putExtra("area_key", productArea.getRecommendArea());
                    intent.putExtra("management_id", productArea.managementId);
                    intent.putExtra("shop_id", shopId);
                    intent.putExtra("title_name", productArea.getTitleName());
                    getContext().startActivity(intent);
                }
            };
        }
        if (listener == null) {
            title2.setVisibility(View.GONE);
        } else {
            title2.setOnClickListener(listener);
            title2.setVisibility(View.VISIBLE);
        }
        RecyclerView productRecyclerView = (RecyclerView) convertView.findViewById(IdRes.recyclerView);
        productRecyclerView.setBackgroundResource(ColorRes.areaBackground);
        productRecyclerView.setNestedScrollingEnabled(false);
        productRecyclerView.setFocusable(false);
        productRecyclerView.setFocusableInTouchMode(false);
        productRecyclerView.setHasFixedSize(true);
        productRecyclerView.setNestedScrollingEnabled(false);

        // Any earlier decoration is removed before adding one, because adding it on every bind of a
        // recycled view would stack the offsets. The spacing always follows the current style.
        while (productRecyclerView.getItemDecorationCount() > 0) {
            productRecyclerView.removeItemDecorationAt(0);
        }
        // Decoration and layout manager both derive from the product style, so a recycled row
        // switching from style 3 to style 2 gets two columns and two-column spacing together.
        addSpacingDecoration(productRecyclerView, productArea.getProductStyle());

        setSpanLayout(productRecyclerView, productArea.getProductStyle());

        // A new adapter is created on every bind, and it caps the visible products by style, for
        // example at most 6 for styles 3 and 4.
        ProductGridAdapter productRecyclerViewAdapter = new ProductGridAdapter(getContext(), productArea.getProducts(), productArea.getProductStyle());
        productRecyclerView.setAdapter(productRecyclerViewAdapter);
    }

    private void addSpacingDecoration(RecyclerView recyclerView, final int style) {
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The super call zeroes the rect, and every field is then set explicitly, with a
                // 2px bottom gap as the default for style 1 and unknown styles.
                super.getItemOffsets(outRect, view, parent, state);

                // tempDisX is 1dp in pixels, while the literal 1 and 2 offsets below are raw
                // pixels.
                int tempDisX = PriceSpanUtils.dpToPx(view.getContext(), 1);

                outRect.left = 0;
                outRect.top = 0;
                outRect.right = 0;
                outRect.bottom = 2;
                switch (style) {
                    // Three-column style: even positions get 2px on both sides. Odd positions
                    // divisible by 3 (3, 9) get 1dp on the right, and other odd positions (1, 5,
                    // 7) get 1dp on the left. The bottom gap is 1px.
                    case 3:
                        if (parent.getChildAdapterPosition(view) % 2 == 0) {
                            outRect.left = 2;
                            outRect.right = 2;
                        } else {
                            if (parent.getChildAdapterPosition(view) % 3 == 0) {
                                outRect.right = tempDisX;
                            } else {
                                outRect.left = tempDisX;
                            }
                        }
                        outRect.bottom = 1;
                        break;

                    // Two-column styles: even positions, which form the left column, get 1dp on
                    // the left. Odd positions get 2px on the left and 1dp on the right. Both have
                    // a 1px bottom gap, so position 4 has only a left and a bottom offset.
                    case 4:
                    case 2:
                        if (parent.getChildAdapterPosition(view) % 2 == 0) {
                            outRect.left = tempDisX;
                        } else {
                            outRect.left = 2;
                            outRect.right = tempDisX;
                        }
                        outRect.bottom = 1;
                        break;
                    case 1:

                    default:
                        break;
                }
            }
        });
    }

    /**
     * View type 4 routes ShopProductArea items to this provider.
     */
    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.productAreaLayout;
    }
}
