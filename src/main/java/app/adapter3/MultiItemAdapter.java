/*
 * Renders a mixed feed in a RecyclerView, where each MultiplyItem's type code picks both the
 * inflated layout and the binding: 0 banners, 1 a five-column category grid, 2 a product delegated
 * to MultiTypeAdapterHelper, 3 and 4 section titles, 5 and 6 placeholder text, and 7 a blank
 * spacer. The view holder finds and configures the views for its type once at creation, attaching
 * helpers such as a BannerBinder or an empty CategoryAdapter that binding later only fills with
 * data. The nested CategoryAdapter draws category icons and routes taps either to category
 * activities or to a category page URL.
 */
package app.adapter3;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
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

import com.ixdelin.mobile.module.product.activities.ProductCategoryStyle4CategoryActivity;
import com.ixdelin.mobile.module.product.activities.ProductFirstCategoryActivity;
import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.BannerBinder;
import com.ixdelin.mobile.module.business.utils.MultiTypeAdapterHelper;
import com.ixdelin.mobile.module.common.models.MultiplyItem;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.widget.Indicator;

import java.util.List;

public class MultiItemAdapter extends RecyclerView.Adapter<MultiItemAdapter.MultiItemViewHolder> {

    /**
     * Binds product rows; the third constructor argument is whether AppConfig reports feature 2 as
     * enabled.
     */
    private MultiTypeAdapterHelper productHelper;
    private Context context;
    /**
     * Width and height requested from ImageUrlUtils for each category icon.
     */
    private int iconSize = 40;
    private List<MultiplyItem> items;
    
    public MultiItemAdapter(Context context, List<MultiplyItem> items) {
        this.context = context;
        this.items = items;

        productHelper = new MultiTypeAdapterHelper(context, this, AppConfig.isFeatureEnabled(context, 2));
    }

    @Override
    public void onBindViewHolder(MultiItemViewHolder holder, int position) {
        MultiplyItem item = items.get(position);
        // The type code here must match the one used in onCreateViewHolder, since each case reads
        // only the views that type's holder looked up; the others stay null.
        switch (item.getItemType()) {
            case 0:
                List<NewBanner> banners = item.getBannerList();
                // The binder was stored in the pager's tag when the holder was created, so a
                // recycled banner row keeps its pager setup and only receives new banners.
                BannerBinder binder = (BannerBinder) holder.bannerPager.getTag();
                binder.setBanners(banners);
                break;
            case 1:
                List<SecondCategory> categories = item.getChildren();
                int spanMode = item.getItemTypeLevel();
                CategoryAdapter oldAdapter = (CategoryAdapter) holder.subCategoryList.getAdapter();
                // Holders created by onCreateViewHolder already carry an empty CategoryAdapter, so
                // the update branch is the usual path, and it is the one that passes the span mode
                // used for click routing.
                if (oldAdapter == null) {
                    CategoryAdapter adapter = new CategoryAdapter(context, categories);
                    holder.subCategoryList.setAdapter(adapter);
                } else {
                    oldAdapter.updateCategories(categories, spanMode);
                }
                break;
            case 2:
                productHelper.bindProduct(holder, item.getProduct(), position);
                break;
            case 3:
                SecondCategory category = item.getSecondCategory();
                holder.titleText.setText(category.getName());
                holder.moreButton.setVisibility(View.GONE);
                break;
            case 4:
                SecondCategory category1 = item.getSecondCategory();
                holder.titleText.setText(category1.getName());
                // The more link appears only for categories with over three products; a count of 3
                // hides it and 4 shows it.
                if(category1.getProdCount()>3) {
                    holder.moreButton.setVisibility(View.VISIBLE);
                } else {
                    holder.moreButton.setVisibility(View.GONE);
                }
                break;
            case 5:
            case 6:
                holder.placeholderText.setText(StringRes.placeholderHint);
                break;
            default:
                break;
        }
    }

    @Override
    public MultiItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0:
                itemView = inflater.inflate(ResourceIds.itemMultiBanner, parent, false);
                break;
            case 1:
                itemView = inflater.inflate(ResourceIds.itemMultiCategoryGrid, parent, false);
                break;
            case 2:
                itemView = inflater.inflate(ResourceIds.itemMultiProduct, parent, false);
                // Sets the helper's image size each time a product holder is created; the value is
                // shared by all product rows.
                productHelper.setImageSize(100);
                break;
            case 3:
            case 4:
                itemView = inflater.inflate(ResourceIds.itemMultiTitle, parent, false);
                break;
            case 5:
            case 6:
                itemView = inflater.inflate(ResourceIds.itemMultiPlaceholder, parent, false);
                break;
            case 7:
                itemView = inflater.inflate(ResourceIds.itemMultiBlank, parent, false);
                break;
            default:
                break;
        }
        // Type 7 inflates a blank layout that binding never touches.
        return new MultiItemViewHolder(itemView, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    /**
     * Looks up and prepares only the views its type needs, so fields for other types remain null.
     */
    class MultiItemViewHolder extends MultiTypeAdapterHelper.BaseViewHolder2 {

        public View rootView;
        public RecyclerView subCategoryList;
        public TextView titleText;
        public TextView moreButton;
        public TextView placeholderText;
        public ViewPager bannerPager;
        public Indicator bannerIndicator;

        public MultiItemViewHolder(View itemView, int viewType) {
            super(itemView);
            rootView = itemView;

            switch (viewType) {
                case 0:
                    bannerPager = (ViewPager) rootView.findViewById(IdRes.bannerPager);
                    bannerIndicator = (Indicator) rootView.findViewById(IdRes.bannerIndicator);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
                    int screenWidth = PriceSpanUtils.getScreenWidth(context);
                    // Height is 45% of the screen width less 26 dp; on a 1080 px screen where 26
                    // dp is 78 px that gives 0.45 × 1002 = 450 px after truncation.
                    layoutParams.height = (int) (0.45f * (screenWidth - PriceSpanUtils.dpToPx(context, 26)));
                    bannerPager.setLayoutParams(layoutParams);

                    BannerBinder binder = new BannerBinder(context, bannerPager, bannerIndicator);
                    bannerPager.setTag(binder);
                    break;
                case 1:
                    subCategoryList = (RecyclerView) rootView.findViewById(IdRes.categoryList);
                    // Turns off nested scrolling for the inner grid so it stays out of the outer
                    // list's nested scroll handling.
                    subCategoryList.setNestedScrollingEnabled(false);
                    subCategoryList.setLayoutManager(new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false));
                    final int decoration = PriceSpanUtils.dpToPx(context, 8);
                    subCategoryList.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            // Adds 8 dp on each side of a cell, giving 16 dp between neighbouring
                            // icons and no vertical spacing.
                            outRect.left = outRect.right = decoration;
                            outRect.top = 0;
                            outRect.bottom = 0;
                        }
                    });
                    CategoryAdapter adapter = new CategoryAdapter(context, null);
                    subCategoryList.setAdapter(adapter);
                    break;
                case 3:
                case 4:
                    titleText = (TextView) rootView.findViewById(IdRes.titleText);
                    moreButton = (TextView) rootView.findViewById(IdRes.moreButton);
                    moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // getLayoutPosition is read at tap time, so the link uses the category
                            // currently bound to this row.
                            MultiplyItem item = items.get(getLayoutPosition());
                            // Opens the category page for this item's second-category id through
                            // UrlRouter2.
                            UrlRouter2.openUrl(context, "https://".concat("www.mall.example").concat("/product/category/").concat(String.valueOf(item.getSecondCategory().getId())));
                        }
                    });
                    break;
                case 5:
                case 6:
                    placeholderText = (TextView) rootView.findViewById(IdRes.placeholderText);
                    break;
            }

        }
    }

    /**
     * Adapter for the icon grid inside a type-1 row; its list and span mode are replaced in place
     * by updateCategories.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        private Context context;
        private List<SecondCategory> categories;
        /**
         * 1 routes taps to the first-level category screen; any other value, including the default
         * 0, uses the child-based routing in the click handler.
         */
        private int spanMode;

        public CategoryAdapter(Context context, List<SecondCategory> categories) {
            this.categories = categories;
            this.context = context;
        }

        public void updateCategories(List<SecondCategory> appCategories, int spanMode) {
            this.categories = appCategories;
            this.spanMode = spanMode;
            // Rebinds the whole grid because the new list may differ in both size and content.
            notifyDataSetChanged();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.itemCategoryIcon, parent, false);
            return new CategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            SecondCategory category = categories.get(position);

            String icon = ImageUrlUtils.getScaledImageUrl(context, category.getIcon(), iconSize, iconSize);
            ImageLoaderHelper.builder(context)
                    .url(icon)
                    .cacheInMemory(true)
                    .sizeAll(DrawableRes2.defaultImage)
                    .into(holder.icon);
            holder.title.setText(category.getName());
        }

        @Override
        public int getItemCount() {
            // A null list, as set by the holder before the first bind, shows no icons.
            return categories == null ? 0 : categories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView title;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(IdRes.categoryIcon);
                title = (TextView) itemView.findViewById(IdRes.categoryName);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SecondCategory category = categories.get(getLayoutPosition());
                        // Chooses the destination: span mode 1 opens the first-level screen;
                        // otherwise a category with a child count above zero and a non-empty child
                        // list opens the style-4 screen, and anything else falls back to a URL
                        // page for the category id.
                        if (spanMode == 1) {
                            ProductFirstCategoryActivity.start(context, category.getId(), category.getName());
                        } else {
                            if (category.getChildrenCount() > 0 && category.getChildren() != null && category.getChildren().size() > 0) {
                                ProductCategoryStyle4CategoryActivity.start(context, category.getId(), category.getName());
                            } else {
                                UrlRouter2.openUrl(context, "https://".concat("www.mall.example").concat("/mall/platform/category/").concat(String.valueOf(category.getId())));
                            }
                        }
                    }
                });
            }
        }

    }


}
