/*
 * Builds a mixed home feed in which each MultiplyItem's itemType serves directly as the view type:
 * 0 a banner carousel, 1 a three-column category grid, 2 a product card, 3 and 4 category headers,
 * 5 and 6 section titles, and 7 a layout that is inflated but gets no binding. onCreateViewHolder
 * inflates the layout for the type, HomeViewHolder finds and prepares that type's views, and
 * onBindViewHolder fills them from the item; product cards are handed to a shared
 * ProductItemBinder. Category headers and grid cells open a category page URL built from the
 * category id.
 */
package app.adapter;

import app.product.adapter.BannerCarousel;
import app.product.adapter.ProductItemBinder;
import app.product.adapter.ProductPurchaseHelper;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.OrderResources;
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

import java.util.List;

public class HomeAdapter2 extends RecyclerView.Adapter<HomeAdapter2.HomeViewHolder> {
    private Context context;
    private List<MultiplyItem> items;
    /**
     * Pixel size requested for category icons and handed to the product binder whenever product
     * holders are created.
     */
    private int imageSize = 100;
    private ProductItemBinder itemHelper;
    /**
     * Fixed at construction from the screen width and read by each banner holder when it is
     * created.
     */
    private int bannerHeight;

    public HomeAdapter2(Context context, List<MultiplyItem> items) {
        this(context, items, false);
    }

    public HomeAdapter2(Context context, List<MultiplyItem> items, boolean isInGIF) {
        this.context = context;
        this.items = items;
        // The binder receives the context and this adapter; its third argument is the result of
        // ProductPurchaseHelper.containsTagNumber with 2.
        this.itemHelper = new ProductItemBinder(context, this, ProductPurchaseHelper.containsTagNumber(context, 2));
        // The banner height is 0.45 of the screen width minus a margin: 26 dp when isInGIF is
        // true, 106 dp otherwise. Example: on a 1080 px screen where 26 dp is 78 px and 106 dp is
        // 318 px, this gives (1080 - 78) * 0.45 = 450 and (1080 - 318) * 0.45 = 342 after
        // truncation.
        if (isInGIF) {
            bannerHeight = (int) ((float) (PriceSpanUtils.getScreenWidth(context) - PriceSpanUtils.dpToPx(context, 26)) * 0.45f);
        } else {
            bannerHeight = (int) ((float) (PriceSpanUtils.getScreenWidth(context) - PriceSpanUtils.dpToPx(context, 106)) * 0.45f);
        }
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        MultiplyItem item = items.get(position);
        switch (item.getItemType()) {
            case 0: {
                List<NewBanner> banners = item.getBannerList();
                ((BannerCarousel) holder.bannerPager.getTag()).setBanners(banners);
                break;
            }
            case 1: {
                List<SecondCategory> list = item.getChildren();
                RecyclerView.Adapter a = holder.subRecyclerView.getAdapter();
                // The holder constructor always installs a CategoryAdapter for this type, so
                // binding normally takes the update branch, which replaces the list and redraws
                // the grid.
                if (a == null) {
                    CategoryAdapter adapter = new CategoryAdapter(context, list);
                    holder.subRecyclerView.setAdapter(adapter);
                } else {
                    ((CategoryAdapter) a).updateCategories(list);
                }
                break;
            }
            case 2: {
                Product product = item.getProduct();
                itemHelper.bindItem(holder, product, position);
                break;

            }
            // Type 3 headers never show the more link, whereas type 4 shows it only when the
            // category has more than 3 products.
            case 3: {
                SecondCategory category = item.getSecondCategory();
                holder.nameText.setText(category.getName());
                holder.moreText.setVisibility(View.GONE);
                break;
            }

            case 4: {
                SecondCategory category = item.getSecondCategory();
                holder.nameText.setText(category.getName());
                if (category.getProdCount() > 3) {
                    holder.moreText.setVisibility(View.VISIBLE);
                } else {
                    holder.moreText.setVisibility(View.GONE);
                }
                break;
            }
            case 5: {
                // Both title types show the same string resource; they differ only in being
                // separate view types.
                holder.titleText.setText(ResourceIds.sectionTitle);
                break;
            }
            case 6: {
                holder.titleText.setText(ResourceIds.sectionTitle);
                break;
            }
        }
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0: {
                rootView = layoutInflater.inflate(OrderResources.homeBanner, parent, false);
                break;
            }
            case 1: {
                rootView = layoutInflater.inflate(OrderResources.homeCategoryGrid, parent, false);
                break;
            }
            case 2: {
                rootView = layoutInflater.inflate(OrderResources.homeProduct, parent, false);
                // Runs on every product holder creation, setting the binder's image size to the
                // same value each time.
                itemHelper.setImageSize(imageSize);
                break;
            }
            case 3:
            case 4: {
                rootView = layoutInflater.inflate(OrderResources.homeCategoryHeader, parent, false);
                break;
            }
            case 5:
            case 6: {
                rootView = layoutInflater.inflate(OrderResources.homeSectionTitle, parent, false);
                break;
            }
            case 7: {
                rootView = layoutInflater.inflate(OrderResources.homeThreeCategory, parent, false);
                break;
            }

        }

        HomeViewHolder holder = new HomeViewHolder(rootView, viewType);
        return holder;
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
     * Non-static inner class, so it reads the adapter's context, items and bannerHeight; each view
     * type fills only its own fields and leaves the others null.
     */
    class HomeViewHolder extends ProductItemBinder.ProductViewHolder {
        public View rootView;
        public ViewPager bannerPager;
        public Indicator bannerIndicator;
        public RecyclerView subRecyclerView;
        public TextView nameText;
        public TextView moreText;
        public TextView titleText;

        public HomeViewHolder(View itemView, int viewType) {
            super(itemView);
            rootView = itemView;
            switch (viewType) {
                case 0: {
                    bannerPager = (ViewPager) itemView.findViewById(IdRes.bannerPager);
                    bannerIndicator = (Indicator) itemView.findViewById(IdRes.bannerIndicator);
                    // The cast requires the pager's parent in the banner layout to be a
                    // RelativeLayout; the height is applied once here, not on each bind.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerPager.getLayoutParams();
                    params.height = bannerHeight;
                    bannerPager.setLayoutParams(params);
                    BannerCarousel carousel = new BannerCarousel(context, bannerPager, bannerIndicator);
                    bannerPager.setTag(carousel);
                    break;
                }
                case 1: {
                    subRecyclerView = (RecyclerView) itemView.findViewById(IdRes.categoryGrid);
                    subRecyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                    // horizontal spacing depends on the column in the three-column grid
                    subRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            // Offsets are raw pixels. index = (position + 1) % 3 maps the first
                            // column to 1 (right 10), the middle to 2 (5 each side) and the third
                            // to 0 (left 10), so each inner gap is 15 px and the outer edges get
                            // none. Example: position 4 gives 5 % 3 = 2, a middle cell.
                            int position = parent.getChildLayoutPosition(view);
                            int index = (position + 1) % 3;
                            if (index == 0) {
                                outRect.left = 10;
                                outRect.right = 0;
                            } else if (index == 1) {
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
                    // Starts with a null list, which getItemCount treats as zero cells until
                    // onBindViewHolder supplies the categories.
                    CategoryAdapter adapter = new CategoryAdapter(context, null);
                    subRecyclerView.setAdapter(adapter);
                    break;
                }
                case 2:
                    break;
                case 3:
                case 4: {
                    nameText = (TextView) itemView.findViewById(IdRes.categoryHeaderName);
                    moreText = (TextView) itemView.findViewById(IdRes.categoryMore);
                    moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at tap time, so the link opens the category of
                            // whatever item the row shows now.
                            int position = getLayoutPosition();
                            MultiplyItem item = items.get(position);
                            UrlRouter2.openUrl(context, "https://".concat("www.ixdelin.cn")
                                    .concat("/product/category/")
                                    .concat(String.valueOf(item.getSecondCategory().getId())));
                        }
                    });
                    break;
                }
                case 5:
                case 6: {
                    titleText = (TextView) itemView.findViewById(IdRes.sectionTitle);
                    break;
                }

            }
        }
    }

    /**
     * Adapter for the cells inside a type 1 grid row; as a non-static inner class it scales icons
     * by the outer imageSize, while its own context field hides the outer one.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private List<SecondCategory> categories;
        private Context context;

        public CategoryAdapter(Context context, List<SecondCategory> categories) {
            this.categories = categories;
            this.context = context;

        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            SecondCategory category = categories.get(position);
            // Icons are requested at imageSize by imageSize pixels, center-cropped, with a
            // placeholder while loading.
            ImageLoaderHelper
                    .builder(context)
                    .load(ImageUrlUtils.getScaledImageUrl(context, category.getIcon(), imageSize, imageSize))
                    .centerCrop(true)
                    .placeholder(DrawableRes2.imagePlaceholder)
                    .into(holder.iconImage);
            holder.nameText.setText(category.getName());
        }

        /**
         * Replaces the whole list and redraws every cell; passing null empties the grid.
         */
        public void updateCategories(List<SecondCategory> categories) {
            this.categories = categories;
            notifyDataSetChanged();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(OrderResources.homeCategoryGridItem, parent, false);
            CategoryViewHolder holder = new CategoryViewHolder(rootView);
            return holder;
        }

        @Override
        public int getItemCount() {
            return categories == null ? 0 : categories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconImage;
            public TextView nameText;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                iconImage = (ImageView) itemView.findViewById(IdRes.categoryIcon);
                nameText = (TextView) itemView.findViewById(IdRes.categoryItemName);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the category at the cell's current layout position, so the
                        // opened URL matches the tapped cell.
                        int position = getLayoutPosition();
                        SecondCategory category = categories.get(position);
                        UrlRouter2.openUrl(context, "https://".concat("www.ixdelin.cn")
                                .concat("/product/category/")
                                .concat(String.valueOf(category.getId())));
                    }
                });

            }
        }
    }


}
