/*
 * Feeds a RecyclerView with a mixed list of MultiplyItem rows, using each item's getItemType value
 * directly as the view type: 0 is a banner carousel, 1 a grid of sub-categories, 2 a product card,
 * 3 and 4 category titles, 5 and 6 list footers and 7 an empty layout. onCreateViewHolder inflates
 * the layout for the type, and the holder constructor looks up only the views that layout holds,
 * so holder fields for other types stay null. onBindViewHolder then fills those same views for
 * that type and hands product rows to a shared ProductItemBinder. Sub-category rows host a nested
 * SubCategoryAdapter whose taps open a category screen or a category link.
 */
package app.adapter;

import app.product.adapter.BannerCarousel;
import app.product.adapter.ProductItemBinder;
import app.product.adapter.ProductPurchaseHelper;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.ResIds;
import app.res2.ResourceIds;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.UrlRouter2;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.common.models.MultiplyItem;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.widget.Indicator;
import com.ixdelin.mobile.module.product.activities.ProductCategoryStyle4CategoryActivity;
import com.ixdelin.mobile.module.product.activities.ProductFirstCategoryActivity;

import java.util.List;

public class MultiplyItemAdapter extends RecyclerView.Adapter<MultiplyItemAdapter.MultiplyItemHolder> {
    private List<MultiplyItem> items;
    private Context context;
    /**
     * Width and height requested for every sub-category icon through getScaledImageUrl; the nested
     * SubCategoryAdapter reads it from here.
     */
    private int imageSize = 40;
    /**
     * A single binder serves all product rows, and it is built in the constructor so it exists
     * before onCreateViewHolder sets its image size.
     */
    private ProductItemBinder productBinder;

    public MultiplyItemAdapter(Context context, List<MultiplyItem> items) {
        this.context = context;
        this.items = items;
        // The flag given to the binder is whether ProductPurchaseHelper reports tag number 2 for
        // this context.
        productBinder = new ProductItemBinder(context, this, ProductPurchaseHelper.containsTagNumber(context, 2));
    }

    @Override
    public void onBindViewHolder(MultiplyItemHolder holder, int position) {
        MultiplyItem item = items.get(position);
        // Each case must match onCreateViewHolder and the holder constructor, because it reads
        // only the fields that its view type's holder filled in.
        switch (item.getItemType()) {
            case 0:
                List<NewBanner> bannerList = item.getBannerList();
                // The carousel was stored as the pager's tag when the holder was created, so a
                // recycled banner row reuses it and only swaps in the new banner list.
                BannerCarousel bannerCarousel = (BannerCarousel) holder.bannerPager.getTag();
                bannerCarousel.setBanners(bannerList);
                break;
            case 1:
                List<SecondCategory> categoryList = item.getChildren();
                int showLevel = item.getItemTypeLevel();
                RecyclerView.Adapter subAdapter = holder.childList.getAdapter();
                // The holder constructor already installs an empty SubCategoryAdapter, so the else
                // branch normally runs: it replaces the list, records the item's level and
                // refreshes the grid.
                if (null == subAdapter) {
                    subAdapter = new SubCategoryAdapter(context, categoryList);
                    holder.childList.setAdapter(subAdapter);
                } else {
                    SubCategoryAdapter categoryAdapter = (SubCategoryAdapter) subAdapter;
                    // showLevel becomes the nested adapter's viewType, and a level of 1 makes taps
                    // open the first-category screen.
                    categoryAdapter.updateCategories(categoryList, showLevel);
                }
                break;
            case 2:
                Product product = item.getProduct();
                // ProductItemBinder fills the product views that this holder inherits from
                // ProductViewHolder.
                productBinder.bindItem(holder, product, position);
                break;
            case 3:
                holder.titleText.setText(item.getSecondCategory().getName());
                // Type 3 titles never show the more button, while type 4 decides it from the
                // product count.
                holder.moreButton.setVisibility(View.GONE);
                break;
            case 4:
                SecondCategory category = item.getSecondCategory();
                holder.titleText.setText(category.getName());
                // The button shows only when the category has more than three products: a count of
                // 4 shows it and a count of 3 hides it.
                if (category.getProdCount() > 3) {
                    holder.moreButton.setVisibility(View.VISIBLE);
                } else {
                    holder.moreButton.setVisibility(View.GONE);
                }
                break;
            case 5:
                // Types 5 and 6 bind the same footer hint.
                holder.footerText.setText(ResourceIds.list_footer_hint);
                break;
            case 6:
                holder.footerText.setText(ResourceIds.list_footer_hint);
                break;
            default:
                break;
        }
    }

    @Override
    public MultiplyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = null;
        switch (viewType) {
            case 0:
                view = layoutInflater.inflate(ResIds.item_category_banner, parent, false);
                break;
            case 1:
                view = layoutInflater.inflate(ResIds.item_sub_category_grid, parent, false);
                break;
            case 2:
                view = layoutInflater.inflate(ResIds.item_product_grid, parent, false);
                // Each product holder that is created sets the shared binder's image size to 100,
                // which then applies to every product row.
                productBinder.setImageSize(100);
                break;
            // Types 5 and 6 share the footer layout, and types 3 and 4 share the title layout;
            // onBindViewHolder tells them apart.
            case 6:
            case 5:
                view = layoutInflater.inflate(ResIds.item_list_footer, parent, false);
                break;
            case 3:
            case 4:
                view = layoutInflater.inflate(ResIds.item_category_title, parent, false);
                break;
            case 7:
                view = layoutInflater.inflate(ResIds.item_empty, parent, false);
                break;
        }
        return new MultiplyItemHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type doubles as the view type, so the same numbers drive
        // onCreateViewHolder and onBindViewHolder.
        return items.get(position).getItemType();
    }


    /**
     * Extends ProductViewHolder so product rows can be passed to ProductItemBinder, and it is an
     * inner class so click handlers can read the adapter's items and context.
     */
    class MultiplyItemHolder extends ProductItemBinder.ProductViewHolder {
        public View rootView;
        public RecyclerView childList;
        public ViewPager bannerPager;
        public Indicator bannerIndicator;
        public TextView titleText;
        public TextView moreButton;
        public TextView footerText;

        public MultiplyItemHolder(View itemView, int viewType) {
            super(itemView);
            rootView = itemView;
            switch (viewType) {
                case 0:
                    bannerPager = itemView.findViewById(IdRes.banner_pager);
                    bannerIndicator = itemView.findViewById(IdRes.banner_indicator);
                    // The cast expects the banner pager to sit inside a RelativeLayout in the
                    // banner layout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
                    int screenWidth = PriceSpanUtils.getScreenWidth(context);
                    int margin = PriceSpanUtils.dpToPx(context, 13 * 2);
                    // The height is 45% of the screen width minus 26dp of side margins. For
                    // example, a 1080px screen at density 3 loses 78px, and 0.45 × 1002 = 450.9 is
                    // truncated to 450px.
                    layoutParams.height = (int) (0.45f * (screenWidth - margin));
                    bannerPager.setLayoutParams(layoutParams);
                    BannerCarousel bannerCarousel = new BannerCarousel(context, bannerPager, bannerIndicator);
                    // Keeping the carousel in the pager's tag lets onBindViewHolder fetch it
                    // without a separate holder field.
                    bannerPager.setTag(bannerCarousel);
                    break;
                case 1:
                    childList = itemView.findViewById(IdRes.sub_category_list);
                    // Nested scrolling is turned off so the inner grid does not scroll on its own
                    // inside the outer list.
                    childList.setNestedScrollingEnabled(false);
                    // Five columns per row, laid out vertically.
                    GridLayoutManager childLayoutManager = new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false);
                    childList.setLayoutManager(childLayoutManager);
                    int spacing = PriceSpanUtils.dpToPx(context, 8);
                    // Adds 8dp on both the left and right of every cell, so neighbouring cells end
                    // up 16dp apart, with no vertical gap.
                    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            outRect.left = spacing;
                            outRect.right = spacing;
                            outRect.top = 0;
                            outRect.bottom = 0;
                        }
                    };
                    childList.addItemDecoration(itemDecoration);
                    // Starts with a null list, which getItemCount treats as empty, until
                    // onBindViewHolder supplies the categories.
                    SubCategoryAdapter subAdapter = new SubCategoryAdapter(context, null);
                    childList.setAdapter(subAdapter);
                    break;
                case 6:
                case 5:
                    footerText = itemView.findViewById(IdRes.footer_text);
                    break;
                case 3:
                case 4:
                    titleText = itemView.findViewById(IdRes.category_title);
                    moreButton = itemView.findViewById(IdRes.category_more);
                    moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getLayoutPosition resolves the row at click time, so the item
                            // matches what is on screen even if the list has shifted since
                            // binding.
                            MultiplyItem item = items.get(getLayoutPosition());
                            // Opens the category page through UrlRouter2, with a link built from
                            // the category id.
                            UrlRouter2.openUrl(context, "https://".concat("www.shop.example").concat("/product/category/").concat(String.valueOf(item.getSecondCategory().getId())));
                        }
                    });
                    break;
            }

        }
    }

    /**
     * Inner (non-static) class so it can read the outer adapter's imageSize.
     */
    public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryHolder> {
        private List<SecondCategory> categories;
        private Context context;
        /**
         * Level set by updateCategories that decides where a tap navigates; the constructor does
         * not set it, so it is 0 until the first update.
         */
        private int viewType;

        public SubCategoryAdapter(Context context, List<SecondCategory> categories) {
            this.categories = categories;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(SubCategoryHolder holder, int position) {
            SecondCategory category = categories.get(position);
            // Requests the icon at imageSize by imageSize, caches it in memory and passes
            // DrawableRes2.image_placeholder to sizeAll.
            ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, category.getIcon(), imageSize, imageSize))
                    .cacheInMemory(true).sizeAll(DrawableRes2.image_placeholder).into(holder.icon);
            holder.nameView.setText(category.getName());
        }

        public void updateCategories(List<SecondCategory> categories, int viewType) {
            this.categories = categories;
            this.viewType = viewType;
            // Uses a full refresh because the whole list may have been replaced.
            notifyDataSetChanged();
        }

        @Override
        public SubCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(ResIds.item_sub_category, parent, false);
            return new SubCategoryHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, which covers the adapter that the holder constructor
            // creates with null.
            return null == categories ? 0 : categories.size();
        }

        public class SubCategoryHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView nameView;

            public SubCategoryHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(IdRes.sub_category_icon);
                nameView = itemView.findViewById(IdRes.sub_category_name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SecondCategory category = categories.get(getLayoutPosition());
                        // Level 1 goes to the first-category screen. Otherwise a category with
                        // children goes to the style-4 category screen, and any other category
                        // opens the category link.
                        if (viewType == 1) {
                            ProductFirstCategoryActivity.start(context, category.getId(), category.getName());
                        } else {
                            // All three checks must pass, so a positive children count with a null
                            // or empty children list still falls through to the link.
                            if (category.getChildrenCount() > 0 && null != category.getChildren() && category.getChildren().size() > 0) {
                                ProductCategoryStyle4CategoryActivity.start(context, category.getId(), category.getName());
                            } else {
                                UrlRouter2.openUrl(context, "https://".concat("www.shop.example").concat("/product/category/").concat(String.valueOf(category.getId())));
                            }
                        }
                    }
                });
            }
        }
    }
}
