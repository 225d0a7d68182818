/*
 * Fills one product-area section from a ProductArea. It styles the section header, wires the more
 * controls that open the full product list, and sets up the RecyclerView's layout manager, item
 * spacing, divider drawing and adapter based on the area's recommend key, show type, config and
 * the global index UI style. bind is the entry point: it stores the view, context and area in
 * fields, then runs bindViews before setupList, and the click listener, item decoration and
 * delayed height fix read those fields later. setAdjustHeight only takes effect if called before
 * bind, and on a rebound instance the decoration reads the area bound last.
 */
package app.product.adapter;

import app.util.HomeStyleHelper;
import app.util.PriceSpanUtils;
import app.util.ImageUrlUtils;
import app.util.ImageLoaderHelper;
import app.util.HomeAreaNames;
import app.util.LoadMoreFooterFactory;

import app.adapter.ProductAreaAdapter;

import app.res2.ColorRes;
import app.res2.DrawableRes2;
import app.res2.IdRes;
import app.res2.IntegerRes;
import app.res2.StringRes;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.product.activities.ProductListFromHomeActivity;
import com.ixdelin.mobile.module.business.models.ProductArea;

public class ProductAreaView {

    /**
     * When true, order-type areas that use the load-more footer have their list height fixed after
     * layout by adjustListHeight.
     */
    private boolean adjustHeight;
    private boolean compact;
    private android.view.View view;
    private RecyclerView mRecyclerView;
    private android.content.Context context;
    private ProductArea area;
    /**
     * Paint for the 1-pixel dividers drawn in onDraw; each bind recreates it with the divider
     * color.
     */
    private Paint dividerPaint;

    /**
     * compact is passed to every adapter created in setupList.
     */
    public ProductAreaView(boolean compact) {
        this.compact = compact;
    }

    private void bindViews() {
        View commonHeader = this.view.findViewById(IdRes.commonHeader);
        View transparentHeader = this.view.findViewById(IdRes.transparentHeader);
        TextView title = (TextView) this.view.findViewById(IdRes.title);
        View normalTitle = this.view.findViewById(IdRes.normalTitle);
        TextView normalLayoutTitle = (TextView) this.view.findViewById(IdRes.normalTitleText);
        TextView moreTv = (TextView) this.view.findViewById(IdRes.moreText);
        ImageView more = (ImageView) this.view.findViewById(IdRes.moreImage);
        ImageView avatar = (ImageView) this.view.findViewById(IdRes.headImage);
        ImageView moreIc = (ImageView) this.view.findViewById(IdRes.transparentMoreImage);
        TextView transParentMoreTv = (TextView) this.view.findViewById(IdRes.transparentMoreText);
        ImageView brandIv = (ImageView) this.view.findViewById(IdRes.brandImage);
        View divider = this.view.findViewById(IdRes.brandLayout);
        HomeStyleHelper.applyCardStyle(divider);
        brandIv.setAdjustViewBounds(true);
        // Without a config, head type comes from an integer resource and the more-button type
        // copies it, so head type 1 also gives the transparent header an image more-button.
        int headType = area.getConfig() == null ? context.getResources().getInteger(IntegerRes.defaultHeadType) : area.getConfig().getHeadType();
        int moreBtnType = area.getConfig() == null ? headType : area.getConfig().getMoreBtnType();
        // Title precedence: the resource name for the area key, replaced by a non-empty alias,
        // replaced again by the config title whenever a config exists, even if that title is
        // empty. Example: alias Deals with config title Top gives Top.
        String homeAreaName = HomeAreaNames.getHomeAreaName(context, area.getRecommendArea(), area.getDefaultName());
        if (!TextUtils.isEmpty(area.getAlias())) {
            homeAreaName = area.getAlias();
        }
        if (area.getConfig() != null) {
            homeAreaName = area.getConfig().getTitleName();
        }
        // Final copies so the anonymous click listener can capture them.
        final String titleCopy = homeAreaName;
        String moreBtnText = area.getConfig() == null ? context.getString(StringRes.allProduct) : area.getConfig().getMoreBtnText();
        String headImgUrl = area.getConfig() == null ? area.getAliasUrl() : area.getConfig().getHeadImg();
        String moreBtnImg = area.getConfig() == null ? "" : area.getConfig().getMoreBtnImg();
        // The brand image is the config value, or the area background when there is no config; an
        // empty value hides the brand row.
        String brandImg = area.getConfig() == null ? area.getBackground() : area.getConfig().getBrandImg();
        final String bgUrl = brandImg;

        // Every more control and the brand image open the same product list, passing the resolved
        // title, the brand image URL and the area key.
        View.OnClickListener more_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProductAreaView.this.context, ProductListFromHomeActivity.class);
                intent.putExtra("title", titleCopy);
                intent.putExtra("bg_url", bgUrl);
                intent.putExtra("area_key", area.getRecommendArea());
                ProductAreaView.this.context.startActivity(intent);
            }
        };
        brandIv.setOnClickListener(more_onClick);
        // The transparent header is used only for head type 1 outside order and home_bottom areas;
        // every other case takes the common header below.
        if (headType == 1 && !isOrderArea() && !isHomeBottom()) {
            commonHeader.setVisibility(View.GONE);
            transparentHeader.setVisibility(View.VISIBLE);
            HomeStyleHelper.applyCardStyle(this.view.findViewById(IdRes.transparentHeader));
            // The head image URL is the config's head image, or the alias URL when there is no
            // config.
            ImageLoaderHelper.builder(this.context).url(ImageUrlUtils.getImageUrl(this.context, headImgUrl, -1, 50))
                    .cacheInMemory(true).sizeAll(DrawableRes2.headPlaceholder).into(avatar);
            if (moreBtnType == 1) {
                transParentMoreTv.setVisibility(View.GONE);
                moreIc.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(moreBtnImg)) {
                    ImageLoaderHelper.builder(this.context).sizeAll(DrawableRes2.moreButton).loadingResource(DrawableRes2.moreButton)
                            .url(ImageUrlUtils.getImageUrl(this.context, moreBtnImg, 44, 26)).cacheInMemory(true).into(moreIc);
                } else {
                    moreIc.setImageResource(DrawableRes2.moreButton);
                }
                moreIc.setOnClickListener(more_onClick);
            } else {
                transParentMoreTv.setVisibility(View.VISIBLE);
                moreIc.setVisibility(View.GONE);
                transParentMoreTv.setText(moreBtnText);
                transParentMoreTv.setOnClickListener(more_onClick);
            }
            // In the transparent header, the brand row appears only for an ordinary area that has
            // a brand image; panic and group areas always hide it. specialAreaKind throws here if
            // the recommend area is null.
            switch (AreaStyle.specialAreaKind(area.getRecommendArea())) {
                case 100:
                    if (TextUtils.isEmpty(brandImg)) {
                        divider.setVisibility(View.GONE);
                        break;
                    }
                    divider.setVisibility(View.VISIBLE);
                    brandIv.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.builder(this.context).url(ImageUrlUtils.getImageUrl(this.context, brandImg, -1, 0))
                            .sizeAll(DrawableRes2.brandPlaceholder).into(brandIv);
                    break;
                case 101:
                    divider.setVisibility(View.GONE);
                    break;
                case 102:
                    divider.setVisibility(View.GONE);
                    break;
                default:
                    divider.setVisibility(View.GONE);
                    break;
            }
        } else {
            commonHeader.setVisibility(View.VISIBLE);
            // Index UI style 2 gives the common header a fixed 34dp height and a 4dp top margin,
            // applied only when the header's layout params carry margins.
            if (HomeStyleHelper.getIndexUIStyle3() == 2) {
                if (commonHeader.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) commonHeader.getLayoutParams();
                    layoutParams.height = PriceSpanUtils.dpToPx(this.context, 34);
                    layoutParams.topMargin = PriceSpanUtils.dpToPx(this.context, 4);
                    commonHeader.setLayoutParams(layoutParams);
                }
            }
            transparentHeader.setVisibility(View.GONE);
            // Background precedence: order areas first, then the no-background style's color, then
            // the default header color.
            if (isOrderArea()) {
                commonHeader.setBackgroundResource(ColorRes.areaBackground);
            } else if (HomeStyleHelper.isNoBackground()) {
                commonHeader.setBackgroundColor(HomeStyleHelper.getBgColor3());
            } else {
                commonHeader.setBackgroundResource(ColorRes.headerBackground);
            }
            // Order and home_bottom areas never show a more control.
            if (isOrderArea() || isHomeBottom()) {
                moreTv.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
            } else {
                if (moreBtnType == 1) {
                    moreTv.setVisibility(View.GONE);
                    more.setVisibility(View.VISIBLE);
                    // Unlike the transparent header, an empty image URL loads nothing here, so the
                    // image view keeps whatever drawable it already has.
                    if (!TextUtils.isEmpty(moreBtnImg)) {
                        ImageLoaderHelper.builder(this.context).url(ImageUrlUtils.getImageUrl(this.context, moreBtnImg, 44, 26))
                                .cacheInMemory(true).into(more);
                    }
                    more.setOnClickListener(more_onClick);
                } else {
                    moreTv.setVisibility(View.VISIBLE);
                    more.setVisibility(View.GONE);
                    moreTv.setText(moreBtnText);
                    moreTv.setOnClickListener(more_onClick);
                }
            }
            // Ordinary areas use the normal title row with a plain arrow. Panic (101) and group
            // (102) areas switch to the special title with its own color, icon and arrow, and hide
            // the brand row.
            switch (AreaStyle.specialAreaKind(area.getRecommendArea())) {
                case 100:
                    title.setVisibility(View.GONE);
                    normalTitle.setVisibility(View.VISIBLE);
                    normalLayoutTitle.setText(homeAreaName);
                    moreTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes2.moreArrow, 0);
                    if (TextUtils.isEmpty(brandImg)) {
                        divider.setVisibility(View.GONE);
                        break;
                    }
                    divider.setVisibility(View.VISIBLE);
                    brandIv.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.builder(this.context).url(ImageUrlUtils.getImageUrl(this.context, brandImg, -1, 0))
                            .cacheInMemory(true).sizeAll(DrawableRes2.brandPlaceholder).into(brandIv);
                    break;
                case 101:
                    // Under index UI style 1 the special header takes the area background,
                    // overriding the one chosen above.
                    if (HomeStyleHelper.getIndexUIStyle3() == 1) {
                        commonHeader.setBackgroundResource(ColorRes.areaBackground);
                    }
                    title.setVisibility(View.VISIBLE);
                    if (HomeStyleHelper.getIndexUIStyle3() == 2) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
                        // -1 is RelativeLayout.TRUE, so this centers the title; the cast requires
                        // the title's parent to be a RelativeLayout.
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                        title.setLayoutParams(layoutParams);
                    }
                    normalTitle.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    title.setText(homeAreaName);
                    title.setTextColor(this.context.getResources().getColor(ColorRes.panicTitle));
                    title.setCompoundDrawablesWithIntrinsicBounds(DrawableRes2.panicIcon, 0, 0, 0);
                    moreTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes2.specialMoreArrow, 0);
                    break;
                case 102:
                    if (HomeStyleHelper.getIndexUIStyle3() == 1) {
                        commonHeader.setBackgroundResource(ColorRes.areaBackground);
                    }
                    title.setVisibility(View.VISIBLE);
                    if (HomeStyleHelper.getIndexUIStyle3() == 2) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                        title.setLayoutParams(layoutParams);
                    }
                    normalTitle.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    title.setText(homeAreaName);
                    title.setTextColor(this.context.getResources().getColor(ColorRes.groupTitle));
                    title.setCompoundDrawablesWithIntrinsicBounds(DrawableRes2.groupIcon, 0, 0, 0);
                    moreTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableRes2.specialMoreArrow, 0);
                    break;
                default:
                    title.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    normalTitle.setVisibility(View.VISIBLE);
                    normalLayoutTitle.setText(homeAreaName);
                    break;
            }
        }
    }

    private void setupList() {
        mRecyclerView = (RecyclerView) view.findViewById(IdRes.recyclerView);
        view.findViewById(IdRes.extraLayout).setVisibility(View.GONE);
        if (isOrderArea()) {
            mRecyclerView.setBackgroundResource(ColorRes.areaBackground);
        } else if (HomeStyleHelper.isNoBackground()) {
            mRecyclerView.setBackgroundColor(HomeStyleHelper.getBgColor3());
        }
        // Focus is turned off so the list does not take focus, and nested scrolling is off so the
        // list does not start nested scrolls with its parent.
        mRecyclerView.setFocusable(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Views can be rebound, so the decoration added by a previous bind is removed first; this
        // relies on it being the list's only decoration.
        if (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(createItemDecoration());

        // Show types 1 and 3 give a vertical list, 4 a horizontal row and 5 a two-column grid.
        // Type 2 gives a two-column grid, except that panic and group areas with more than two
        // products become a horizontal row, e.g. a panic area with 3 products scrolls sideways.
        // Any other value leaves the layout manager as it was.
        switch (area.getShowType()) {
            case 1:
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                break;
            case 2:
                if ("home_area_panic".equals(area.getRecommendArea()) || "home_area_group".equals(area.getRecommendArea())) {
                    if (area.getProducts().size() > 2) {
                        if (HomeStyleHelper.getIndexUIStyle3() == 1) {
                            mRecyclerView.setBackgroundResource(ColorRes.areaBackground);
                        }
                        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        mRecyclerView.setLayoutManager(gridLayoutManager);
                    } else {
                        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                    }
                } else {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                }
                break;
            case 3:
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                break;
            case 4:
                if (HomeStyleHelper.getIndexUIStyle3() == 1) {
                    mRecyclerView.setBackgroundResource(ColorRes.areaBackground);
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(linearLayoutManager);
                break;
            case 5:
                mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                break;
        }

        ProductAreaAdapter productAreaAdapter = new ProductAreaAdapter(area, compact);
        productAreaAdapter.setCompact(isOrderArea());
        // && binds tighter than ||, so the plain adapter is used for areas that are neither order
        // nor home_bottom, plus search_result. shop_cart and home_bottom, for example, get the
        // load-more footer wrapper, and only footer-wrapped order areas can have their height
        // adjusted.
        if (!isOrderArea() && !isHomeBottom() || "search_result".equals(area.getRecommendArea())) {
            mRecyclerView.setAdapter(productAreaAdapter);
        } else {
            mRecyclerView.setAdapter(LoadMoreFooterFactory.createLoadMoreFooter(context, productAreaAdapter));
            if (isOrderArea() && adjustHeight) {
                adjustListHeight();
            }
        }
    }

    /**
     * These five recommend keys count as order areas: they choose the area background, hide the
     * more controls, skip the transparent header and take the 1-pixel divider decoration.
     */
    private boolean isOrderArea() {
        return "order_over".equals(area.getRecommendArea())
                || "order_submit".equals(area.getRecommendArea())
                || "group_detail".equals(area.getRecommendArea())
                || "search_result".equals(area.getRecommendArea())
                || "shop_cart".equals(area.getRecommendArea());
    }

    public void bind(View v, final ProductArea area) {
        this.context = v.getContext();
        this.dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(ColorRes.dividerLine));
        this.view = v;
        this.area = area;
        // A null or empty product list hides the whole section and skips header and list setup, so
        // the child views keep whatever the previous bind left in them.
        if (area.getProducts() == null || area.getProducts().isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            bindViews();
            setupList();
        }
    }

    /**
     * Spacing depends on the show type, the recommend key, the product count, the index UI style
     * and each view's adapter position, all read from the area field at layout time.
     */
    private RecyclerView.ItemDecoration createItemDecoration() {
        RecyclerView.ItemDecoration it = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // Base spacing is 8dp; at density 2 itemSpace is 16px, so a third is 5px and a
                // fifth 3px by integer division.
                int itemSpace = PriceSpanUtils.dpToPx(view.getContext(), 8);
                // All four offsets start at zero, so each case below only sets the sides it needs.
                outRect.left = 0;
                outRect.top = 0;
                outRect.right = 0;
                outRect.bottom = 0;

                // The spaced layout is used only for index UI style 2 outside order areas; order
                // areas always take the 1-pixel divider branch.
                if (HomeStyleHelper.getIndexUIStyle3() == 2 && !isOrderArea()) {
                    switch (area.getShowType()) {
                        case 1:
                            outRect.left = itemSpace;
                            outRect.right = itemSpace;
                            break;
                        case 2:
                            if ("home_area_panic".equals(area.getRecommendArea()) || "home_area_group".equals(area.getRecommendArea())) {
                                if (area.getProducts().size() > 2) {
                                    outRect.right = itemSpace / 3;
                                } else {
                                    // In a two-column grid, even positions are left-column items
                                    // with the full left margin; odd ones get a small left gap and
                                    // the full right margin. A view with no adapter position gives
                                    // -1 here and takes the odd branch.
                                    if (parent.getChildAdapterPosition(view) % 2 == 0) {
                                        outRect.left = itemSpace;
                                    } else {
                                        outRect.left = itemSpace / 3;
                                        outRect.right = itemSpace;
                                    }
                                    outRect.bottom = itemSpace / 5;
                                }
                            } else {
                                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                                    outRect.left = itemSpace;
                                } else {
                                    outRect.left = itemSpace / 3;
                                    outRect.right = itemSpace;
                                }
                                outRect.bottom = itemSpace / 5;
                            }
                            break;
                        case 3:
                            outRect.left = itemSpace;
                            outRect.right = itemSpace;
                            break;
                        case 4:
                            outRect.right = itemSpace / 3;
                            break;
                        case 5:
                            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                                outRect.left = itemSpace;
                            } else {
                                outRect.left = itemSpace / 3;
                                outRect.right = itemSpace;
                            }
                            outRect.bottom = itemSpace / 5;
                            break;
                    }
                    // The first item always gets the full left margin, which in a horizontal row
                    // pads the start of the row.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = itemSpace;
                    }
                } else {
                    switch (area.getShowType()) {
                        case 1:
                            // One pixel below each list item leaves room for the divider line
                            // drawn in onDraw.
                            outRect.bottom = 1;
                            break;
                        case 2:
                            if ("home_area_panic".equals(area.getRecommendArea()) || "home_area_group".equals(area.getRecommendArea())) {
                                if (area.getProducts().size() > 2) {
                                    outRect.right = itemSpace / 2;
                                } else {
                                    if (parent.getChildAdapterPosition(view) % 2 == 0) {
                                        outRect.left = 0;
                                        // A 1-pixel right gap on the left column, plus 1 pixel at
                                        // the bottom, separates the grid cells.
                                        outRect.right = 1;
                                    } else {
                                        outRect.left = 0;
                                        outRect.right = 0;
                                    }
                                    outRect.bottom = 1;
                                }
                            } else {
                                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                                    outRect.left = 0;
                                    outRect.right = 1;
                                } else {
                                    outRect.left = 0;
                                    outRect.right = 0;
                                }
                                outRect.bottom = 1;
                            }
                            break;
                        case 4:
                            // At 16px itemSpace this gives 10px between items in a horizontal row;
                            // show type 3 gets no offset in this branch.
                            outRect.right = itemSpace * 2 / 3;
                            break;
                        case 5:
                            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                                outRect.left = 0;
                                outRect.right = 1;
                            } else {
                                outRect.left = 0;
                                outRect.right = 0;
                            }
                            outRect.bottom = 1;
                            break;
                    }
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                // Lines are drawn only for vertical lists (show type 1) under style 1 or in order
                // areas, filling the 1-pixel bottom offset reserved in getItemOffsets.
                if ((HomeStyleHelper.getIndexUIStyle3() == 1 || isOrderArea()) && area.getShowType() == 1) {
                    final int childCount = parent.getChildCount();

                    for (int i = 0; i < childCount; i++) {
                        final View child = parent.getChildAt(i);
                        Rect mBounds = new Rect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1);
                        c.drawRect(mBounds, dividerPaint);
                    }
                }
            }
        };
        return it;
    }

    private boolean isHomeBottom() {
        return "home_bottom".equals(area.getRecommendArea());
    }

    private void adjustListHeight() {
        // The 600 ms delay gives the first item time to be laid out so its height can be measured;
        // if no child exists by then, the height is left unchanged.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
                View view = mRecyclerView.getChildAt(0);
                if (view != null) {
                    // Grid rows are the product count halved and rounded up, e.g. 5 products give
                    // 3 rows; a linear list gives one row per product.
                    int rows = (mRecyclerView.getLayoutManager() instanceof GridLayoutManager ?
                            (area.getProducts().size() % 2 == 0 ? area.getProducts().size() / 2 : area.getProducts().size() / 2 + 1)
                            : area.getProducts().size());
                    int height = view.getHeight();
                    // Item layouts must contain the delete button id, since its visibility is read
                    // without a null check. When the button is hidden and the list is not a grid,
                    // 16dp is added to each row.
                    boolean isExistDeleteBtn = view.findViewById(IdRes.deleteButton).getVisibility() != View.GONE
                            || mRecyclerView.getLayoutManager() instanceof GridLayoutManager;
                    if (!isExistDeleteBtn) {
                        height += PriceSpanUtils.dpToPx(context, 16);
                    }
                    // Example at density 2: a 100px item in a 3-item list without a delete button
                    // gives (100 + 32) * 3 + 100 = 496px.
                    layoutParams.height = height * rows + PriceSpanUtils.dpToPx(context, 50);
                    mRecyclerView.setLayoutParams(layoutParams);
                }
            }
        }, 600);
    }

    /**
     * Returns this for chaining, e.g. new ProductAreaView(false).setAdjustHeight(true).bind(v,
     * area).
     */
    public ProductAreaView setAdjustHeight(boolean adjustHeight) {
        this.adjustHeight = adjustHeight;
        return this;
    }
}
