/*
 * Feeds a RecyclerView with a mixed list of MultiplyItem rows, choosing a layout and a binding
 * from each item's integer type. onCreateViewHolder inflates the layout for the type, and
 * HomeViewHolder looks up only that type's views and prepares them: a BannerBinder kept in the
 * pager's tag, or a three-column grid holding a nested CategoryAdapter. onBindViewHolder then
 * pushes the item's data into those prepared views, with product rows handed to the shared
 * MultiTypeAdapterHelper. Banner height is fixed once, in the constructor, from the screen width.
 * Category cells and header "more" buttons open a category URL built from the category id through
 * UrlRouter2.
 */
package app.adapter3;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.UrlRouter2;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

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

import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.BannerBinder;
import com.ixdelin.mobile.module.business.utils.MultiTypeAdapterHelper;
import com.ixdelin.mobile.module.common.models.MultiplyItem;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.widget.Indicator;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {
    private List<MultiplyItem> items;
    private Context context;
    private MultiTypeAdapterHelper adapterHelper;
    /**
     * Pixel size handed to the product helper for type 2 rows, and used as both width and height
     * when scaling category icons.
     */
    private int imageSize = 100;
    private int bannerHeight;

    /**
     * Delegates with isHomeWalletActivated false, so the banner width subtracts the larger 106dp
     * margin.
     */
    public HomeAdapter(Context context, List<MultiplyItem> items) {
        this(context, items, false);
    }

    public HomeAdapter(Context context, List<MultiplyItem> items, boolean isHomeWalletActivated) {
        this.context = context;
        this.items = items;
        // The helper keeps this adapter and a flag read from AppConfig, and binds every product
        // row later on.
        this.adapterHelper = new MultiTypeAdapterHelper(context, this, AppConfig.isFeatureEnabled(context, 2));
        // Banner height is 45% of the screen width minus a margin: 26dp when the flag is set,
        // 106dp otherwise. On a 1080px screen at density 3, 26dp is 78px, giving (1080-78)*0.45 =
        // 450.9, which is cast down to 450; 106dp is 318px, which gives 342.
        if (isHomeWalletActivated) {
            bannerHeight = (int) ((PriceSpanUtils.getScreenWidth(this.context) - PriceSpanUtils.dpToPx(this.context, 26)) * 0.45f);
        } else {
            bannerHeight = (int) ((PriceSpanUtils.getScreenWidth(this.context) - PriceSpanUtils.dpToPx(this.context, 106)) * 0.45f);
        }
    }

    /**
     * The item's own type is the view type, so onCreateViewHolder, HomeViewHolder and
     * onBindViewHolder all switch on the same value.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public HomeAdapter.HomeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Types 3 and 4 share one header layout, and 5 and 6 share another. Any type outside 0-7
        // leaves view null, and RecyclerView.ViewHolder's constructor throws on a null itemView.
        switch (i) {
            case 0:
                view = inflater.inflate(ResourceIds.homeBanner, viewGroup, false);
                break;
            case 1:
                view = inflater.inflate(ResourceIds.homeFirstCategory, viewGroup, false);
                break;
            case 2:
                view = inflater.inflate(ResourceIds.homeProduct, viewGroup, false);
                // The shared helper is reconfigured each time a product holder is created, which
                // happens before any product row is bound.
                adapterHelper.setImageSize(imageSize);
                adapterHelper.setColumnCount(1);
                break;
            case 3:
            case 4:
                view = inflater.inflate(ResourceIds.homeCategoryHeader, viewGroup, false);
                break;
            case 5:
            case 6:
                view = inflater.inflate(ResourceIds.homeSectionHeader, viewGroup, false);
                break;
            case 7:
                view = inflater.inflate(ResourceIds.homeExtraItem, viewGroup, false);
                break;
        }
        return new HomeViewHolder(view, i);
    }

    @Override
    public void onBindViewHolder(final HomeAdapter.HomeViewHolder viewHolder, int i) {
        MultiplyItem item = items.get(i);
        switch (item.getItemType()) {
            case 0:
                List<NewBanner> banners = item.getBannerList();
                // The binder was stored as the pager's tag when this holder was built for type 0;
                // the cast depends on that holder having been created with the same type.
                BannerBinder binder = (BannerBinder) viewHolder.bannerPager.getTag();
                binder.setBanners(banners);
                break;
            case 1: {
                List<SecondCategory> categories = item.getChildren();
                RecyclerView.Adapter adapter = viewHolder.categoryList.getAdapter();
                // The holder constructor already attaches a CategoryAdapter with a null list, so
                // the usual path is the else branch, which swaps the list and redraws.
                if (adapter == null) {
                    adapter = new CategoryAdapter(context, categories);
                    viewHolder.categoryList.setAdapter(adapter);
                } else {
                    CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;
                    categoryAdapter.setCategories(categories);
                }
                break;
            }
            case 2: {
                Product product = item.getProduct();
                // Product binding is left entirely to the helper, which receives the holder, the
                // product and the position.
                adapterHelper.bindProduct(viewHolder, product, i);
                break;
            }
            case 3: {
                SecondCategory category = item.getSecondCategory();
                viewHolder.categoryName.setText(category.getName());
                // Type 3 headers never show the more button.
                viewHolder.moreButton.setVisibility(View.GONE);
                break;
            }
            case 4: {
                SecondCategory category = item.getSecondCategory();
                viewHolder.categoryName.setText(category.getName());
                // The more button appears only when the category has more than three products: a
                // count of 4 shows it, and a count of 3 hides it.
                if (category.getProdCount() > 3) {
                    viewHolder.moreButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.moreButton.setVisibility(View.GONE);
                }
            }
            break;
            // Types 5 and 6 bind the same title string.
            case 5: {
                viewHolder.sectionTitle.setText(StringRes.homeSectionTitle);
            }
            break;
            case 6: {
                viewHolder.sectionTitle.setText(StringRes.homeSectionTitle);
            }
            break;
            // Type 7 rows have nothing bound, so their layout is shown as inflated.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check here, unlike CategoryAdapter, so the list given to the
        // constructor must be non-null.
        return items.size();
    }

    /**
     * Only the fields for the holder's view type are looked up and the rest stay null, so binding
     * must touch only the fields that match the type the holder was created with.
     */
    class HomeViewHolder extends MultiTypeAdapterHelper.BaseViewHolder2 {
        public ViewPager bannerPager;
        public Indicator bannerIndicator;
        public RecyclerView categoryList;
        public TextView categoryName;
        public TextView moreButton;
        public TextView sectionTitle;
        public View itemView;

        public HomeViewHolder(View itemView, int viewType) {
            super(itemView);
            this.itemView = itemView;
            switch (viewType) {
                case 0:
                    bannerPager = (ViewPager) itemView.findViewById(IdRes.bannerPager);
                    bannerIndicator = (Indicator) itemView.findViewById(IdRes.bannerIndicator);
                    // The pager's layout params are cast to RelativeLayout.LayoutParams, so its
                    // parent in the banner layout must be a RelativeLayout. Only the height is
                    // overwritten.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
                    params.height = bannerHeight;
                    bannerPager.setLayoutParams(params);
                    // One BannerBinder is made per holder, tied to this pager and indicator, and
                    // kept in the pager's tag for onBindViewHolder to find.
                    BannerBinder binder = new BannerBinder(context, bannerPager, bannerIndicator);
                    bannerPager.setTag(binder);
                    break;
                case 1:
                    categoryList = (RecyclerView) itemView.findViewById(IdRes.categoryList);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
                    categoryList.setLayoutManager(gridLayoutManager);
                    categoryList.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            // (position + 1) % 3 picks the side spacing per column. Position 0
                            // gives 1 (left 0, right 10), position 1 gives 2 (left 5, right 5),
                            // and position 2 gives 0 (left 10, right 0). Each cell therefore loses
                            // 10px in total, which keeps all three columns the same width.
                            int postion = (parent.getChildLayoutPosition(view) + 1) % 3;
                            if (postion == 0) {
                                //每个Item位置的差异化，使用getChildLayoutPosition
                                outRect.left = 10;
                                outRect.right = 0;
                            } else if (postion == 1) {
                                outRect.left = 0;
                                outRect.right = 10;
                            } else {
                                outRect.left = 5;
                                outRect.right = 5;
                            }
                            outRect.top = 0;
                            outRect.bottom = 0;
                        }
                    });
                    // The adapter starts with a null list, which getItemCount treats as empty
                    // until onBindViewHolder supplies categories.
                    CategoryAdapter adapter = new CategoryAdapter(context, null);
                    categoryList.setAdapter(adapter);
                    break;
                case 3:
                case 4:
                    categoryName = (TextView) itemView.findViewById(IdRes.categoryName);
                    moreButton = (TextView) itemView.findViewById(IdRes.categoryMore);
                    moreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The item is read at click time from the holder's current layout
                            // position, so the link follows whatever row the holder now shows.
                            MultiplyItem item = items.get(getLayoutPosition());
                            UrlRouter2.openUrl(context, "https://" + "www.ixdelin.cn" + "/mall/platform/category/" + item.getSecondCategory().getId());
                        }
                    });
                    break;
                case 5:
                case 6:
                    sectionTitle = (TextView) itemView.findViewById(IdRes.sectionTitle);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This is an inner, non-static class, so it reads the outer imageSize when scaling icons. It
     * lists the categories of one type 1 row.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private List<SecondCategory> categories;
        private Context context;

        public CategoryAdapter(Context context, List<SecondCategory> categories) {
            this.categories = categories;
            this.context = context;
        }

        @Override
        public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceIds.homeCategoryItem, viewGroup, false);
            CategoryViewHolder viewHolder = new CategoryViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CategoryAdapter.CategoryViewHolder viewHolder, int i) {
            SecondCategory category = categories.get(i);
            // Icons are requested at imageSize by imageSize, 100 by 100 here, and kept in the
            // memory cache, with a placeholder while loading.
            ImageLoaderHelper.builder(context)
                    .load(ImageUrlUtils.getScaledImageUrl(context, category.getIcon(), imageSize, imageSize))
                    .cacheInMemory(true)
                    .placeholder(DrawableRes2.imagePlaceholder)
                    .into(viewHolder.icon);
            viewHolder.name.setText(category.getName());
        }

        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }

        /**
         * Keeps the given list reference as is and redraws every cell through
         * notifyDataSetChanged.
         */
        public void setCategories(List<SecondCategory> categories) {
            this.categories = categories;
            notifyDataSetChanged();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView name;

            public CategoryViewHolder(final View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(IdRes.categoryIcon);
                name = (TextView) itemView.findViewById(IdRes.categoryTitle);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The category is looked up at click time, in whatever list setCategories
                        // last installed.
                        SecondCategory category = categories.get(getLayoutPosition());
                        UrlRouter2.openUrl(context, "https://" + "www.ixdelin.cn" + "/mall/platform/category/" + category.getId());
                    }
                });
            }
        }
    }
}
