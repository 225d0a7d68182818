/*
 * Feeds a RecyclerView for a shop home screen in one of two modes fixed at construction from an
 * integer resource: a grid mode listing shops after an optional header row and a sort bar, or a
 * list mode showing products after a header row. getItemCount, getItemViewType and
 * onBindViewHolder share the same position arithmetic, in which a header row shifts every data
 * index by one. The header binds a top banner carousel, a shop banner carousel and a paged grid of
 * quick entries. Both carousels run java.util.Timer tasks whose ticks are posted to the adapter's
 * Handler, and each pauses and restarts as its pager detaches and reattaches. Sort bar clicks
 * update the sort state fields and report the chosen type and order through SortListener, while
 * onCreateViewHolder stores an image size in a field that later bind calls read.
 */
package app.adapter3;

import app.util.CardStyleHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.SpanUtils;
import app.util.UrlRouter2;

import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.IntegerRes;
import app.ids.LayoutRes;
import app.ids.StringRes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.product.activities.ProductAllTypeActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.models.Quick;
import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.MultiTypeAdapterHelper;
import com.ixdelin.mobile.module.business.utils.ProductUtils;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.widget.ArrowSortView;
import com.ixdelin.mobile.module.common.widget.Indicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the caller's lists by reference; bindTopBanners trims topBanners in place, so the caller's
 * list shrinks too.
 */
public class ShopHomeAdapter extends RecyclerView.Adapter<ShopHomeAdapter.ViewHolder> {
    private Context context;
    private List<BusinessShop> shops;
    private List<Product> products;
    /**
     * Each list drives its own carousel and an empty one hides its section; getItemCount and
     * getItemViewType check these two lists and quicks to decide whether a header row exists.
     */
    private List<NewBanner> topBanners, shopBanners;
    private List<Quick> quicks;
    /**
     * Package-private because BannerPageRunnable increments and reads it.
     * Rebinding the header restores the indicator from this value.
     */
    int bannerPosition;
    /**
     * Page of the shop carousel last recorded, set by the page listener and stepped by
     * startShopBannerTimer modulo the list size, then used to restore the indicator when the
     * header is rebound.
     */
    private int shopBannerPosition;
    /**
     * Binds product rows in list mode; onCreateViewHolder sets its layout type, border and image
     * size before any product is bound.
     */
    private MultiTypeAdapterHelper productAdapter;
    /**
     * Fixed in the constructor and consulted by every count, type and binding branch.
     */
    private boolean isGridLayout = false;
    /**
     * Order strings for the default (10) and sales (20) sort buttons; applySort and bindSortBar
     * compare them to pick the arrow direction, and the active one is passed to the listener.
     */
    private String sortOrderFirst = "asc,priorOrder";
    private String sortOrderSecond = "desc,priorOrder";
    /**
     * Active sort button, 10 or 20 as in the comment above bindSortBar; starts on 10.
     */
    private int sortType = 10;
    private SortListener listener;
    /**
     * Each bind and each reattach cancels the timer held here before assigning a new one, because
     * a cancelled Timer cannot be scheduled again.
     */
    private Timer bannerTimer, shopBannerTimer;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the adapter; timer ticks therefore touch views on that thread rather than on the timer
     * thread.
     */
    Handler handler;
    /**
     * Items per quick-grid page, used to map a cell back to an index in quicks; it equals lineNum
     * * 2 in both configurations (4 * 2 = 8, 5 * 2 = 10). Being static, the switch to 10 in
     * bindQuickGrid applies to every instance from then on.
     */
    private static int pageSize = 8;
    /**
     * Size passed to image scaling, set as a side effect of the most recent onCreateViewHolder
     * call: -1 for sort bars and card rows, 82 for shop rows, 100 or 160 for other product rows.
     */
    private int imageSize;

    /**
     * Called with the sort type (10 or 20) and that button's order string after each sort button
     * click, when a listener is set.
     */
    public interface SortListener {
        void onSortChanged(int type, String order);
    }

    /**
     * Must be set before the sort bar is tapped; while it is null applySort only clears the
     * highlights.
     */
    public void setListener(SortListener listener) {
        this.listener = listener;
    }

    /**
     * None of the lists is null-checked; each is read directly with isEmpty, size or get.
     */
    public ShopHomeAdapter(Context context, List<BusinessShop> shops, List<Product> products,
                           List<NewBanner> topBanners, List<NewBanner> shopBanners, ArrayList<Quick> quicks) {
        this.context = context;
        // Grid mode when the homeLayoutType integer resource equals 2; any other value selects
        // list mode.
        isGridLayout = context.getResources().getInteger(IntegerRes.homeLayoutType) == 2;
        this.shops = shops;
        this.products = products;
        this.topBanners = topBanners;
        this.shopBanners = shopBanners;
        this.quicks = quicks;
        // Needs a thread with a Looper, such as the main thread, or the Handler constructor
        // throws.
        handler = new Handler();
        productAdapter = new MultiTypeAdapterHelper(this.context, this, AppConfig.isFeatureEnabled(this.context, 1));
    }

    @Override
    public int getItemCount() {
        // Grid mode: a sort bar row plus one row per shop, plus a header row when any header
        // section has content. With 3 shops and banners this gives 5, with 3 shops and no header
        // content 4, with no shops but banners 1 (header only), and with nothing at all 0.
        if (isGridLayout) {
            if (topBanners.isEmpty() && quicks.isEmpty() && shopBanners.isEmpty()) {
                return shops.size() > 0 ? shops.size() + 1 : 0;
            } else {
                return shops.size() > 0 ? shops.size() + 2 : 1;
            }
        } else {
            // List mode: a header row plus one row per product, e.g. 5 products give 6 and 0
            // products with banners give 1; only when every list is empty does nothing show.
            if (topBanners.isEmpty() && quicks.isEmpty() && shopBanners.isEmpty() && products.size() == 0) {
                return 0;
            } else {
                return products.size() + 1;
            }
        }
    }

    // 1: header, 2: product item, 3: shop item, 4: sort bar
    @Override
    public int getItemViewType(int position) {
        // Mirrors the branches of getItemCount, so the two must change together; without header
        // content the sort bar moves up to position 0.
        if (isGridLayout) {
            if (topBanners.isEmpty() && quicks.isEmpty() && shopBanners.isEmpty()) {
                if (position == 0) {
                    return 4;
                } else {
                    return 3;
                }
            } else {
                if (position == 0) {
                    return 1;
                } else if (position == 1) {
                    return 4;
                } else {
                    return 3;
                }
            }
        } else {
            // In list mode position 0 is the header whenever rows exist, matching the
            // products.size() + 1 count.
            if (position == 0) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Data positions are shifted back past the rows before them, e.g. in grid mode with a
        // header, position 4 binds shops.get(2).
        if (getItemViewType(position) == 1) {
            bindHeader(holder);
        } else {
            if (isGridLayout) {
                // getItemViewType(0) == 1 tells whether a header row sits at position 0.
                if (getItemViewType(0) == 1) {
                    if (position == 1) {
                        bindSortBar(position - 1, holder);
                    } else {
                        bindShopItem(position - 2, holder);
                    }
                } else {
                    if (position == 0) {
                        bindSortBar(position, holder);
                    } else {
                        bindShopItem(position - 1, holder);
                    }
                }
            } else {
                // Position 3 reads products.get(2) because the header occupies position 0; the
                // unshifted position is still passed to bindProduct.
                if (getItemViewType(0) == 1) {
                    productAdapter.bindProduct(holder, products.get(position - 1),position);
                } else {
                    productAdapter.bindProduct(holder, products.get(position),position);
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The header layout depends only on viewType; the other layouts depend on the mode and, in
        // list mode, on the productListStyle resource.
        if (viewType == 1) {
            view = layoutInflater.inflate(LayoutRes.shopHomeHeader, parent, false);
        } else {
            if (isGridLayout) {
                if (viewType == 4) {
                    view = layoutInflater.inflate(LayoutRes.shopHomeSort, parent, false);
                    // Because imageSize is written here, its value reflects whichever holder was
                    // created last, not the row being bound.
                    imageSize = -1;
                } else {
                    view = layoutInflater.inflate(LayoutRes.shopHomeShop, parent, false);
                    imageSize = 82;
                }
            } else {
                // productListStyle 3 and 1 select the card and large layouts, and any other value
                // falls through to the list item layout; each branch also sets the matching layout
                // type on productAdapter so bindProduct fills the right views.
                if (context.getResources().getInteger(IntegerRes.productListStyle) == 3) {
                    view = layoutInflater.inflate(LayoutRes.productCardItem, parent, false);
                    CardStyleHelper.resetCardStyle(view.findViewById(IdRes.productCard));
                    imageSize = -1;
                    productAdapter.setShowBorder(true);
                    productAdapter.setLayoutType(3);
                } else if (context.getResources().getInteger(IntegerRes.productListStyle) == 1) {
                    view = layoutInflater.inflate(LayoutRes.productLargeItem, parent, false);
                    CardStyleHelper.resetCardStyle(view.findViewById(IdRes.productCard));
                    imageSize = 100;
                    productAdapter.setLayoutType(1);
                } else {
                    view = layoutInflater.inflate(LayoutRes.productListItem, parent, false);
                    CardStyleHelper.resetCardStyle(view.findViewById(IdRes.productCard));
                    imageSize = 160;
                    productAdapter.setLayoutType(2);
                }
                // Placed after the branches so productAdapter gets the size of the layout just
                // inflated.
                productAdapter.setImageSize(imageSize);
            }
        }
        return new ViewHolder(view);
    }

    /**
     * One holder class serves every view type; findViewById returns null for ids missing from the
     * inflated layout, so a header holder, for example, has null sort and shop fields and only the
     * matching bind method may use them.
     */
    public static class ViewHolder extends MultiTypeAdapterHelper.BaseViewHolder2 {
        TextView defaultSortLabel;
        ArrowSortView defaultSortArrow;
        TextView salesSortLabel;
        ArrowSortView salesSortArrow;
        RelativeLayout defaultSortContainer;
        RelativeLayout salesSortContainer;
        ImageView logoView;
        TextView nameView;
        RatingBar ratingBar;
        TextView scoreView;
        TextView addressView;
        TextView distanceView, monthSalesView, openUpView;

        public ViewHolder(View view) {
            super(view);
            defaultSortLabel = (TextView) view.findViewById(IdRes.defaultSortLabel);
            defaultSortArrow = (ArrowSortView) view.findViewById(IdRes.defaultSortArrow);
            salesSortLabel = (TextView) view.findViewById(IdRes.salesSortLabel);
            salesSortArrow = (ArrowSortView) view.findViewById(IdRes.salesSortArrow);
            defaultSortContainer = (RelativeLayout) view.findViewById(IdRes.defaultSortContainer);
            salesSortContainer = (RelativeLayout) view.findViewById(IdRes.salesSortContainer);
            logoView = (ImageView) view.findViewById(IdRes.shopLogo);
            nameView = (TextView) view.findViewById(IdRes.shopName);
            ratingBar = (RatingBar) view.findViewById(IdRes.shopRating);
            scoreView = (TextView) view.findViewById(IdRes.shopScore);
            addressView = (TextView) view.findViewById(IdRes.shopAddress);
            distanceView = (TextView) view.findViewById(IdRes.shopDistance);
            monthSalesView = (TextView) view.findViewById(IdRes.monthSales);
            openUpView = (TextView) view.findViewById(IdRes.openUp);
        }
    }

    /**
     * Binds the three header sections in turn; each hides its own container when its list is
     * empty.
     */
    private void bindHeader(final ViewHolder holder) {
        bindTopBanners(holder);
        bindShopBanners(holder);
        bindQuickGrid(holder);
        View view = holder.itemView;
        if (isGridLayout) {
            // The headerFooter view is hidden in grid mode and shown in list mode.
            view.findViewById(IdRes.headerFooter).setVisibility(View.GONE);
        } else {
            view.findViewById(IdRes.headerFooter).setVisibility(View.VISIBLE);
        }
    }

    private void bindTopBanners(final ViewHolder holder) {
        final View view = holder.itemView;
        RelativeLayout bannerLayout = (RelativeLayout) view.findViewById(IdRes.bannerLayout);
        if (topBanners.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            // Caps the carousel at ten banners by rebuilding the list in place; the copy is taken
            // before clear() because subList is a view over the list being cleared.
            if (topBanners.size() > 10) {
                List<NewBanner> newBanners = new ArrayList<>();
                newBanners.addAll(topBanners.subList(0, 10));
                topBanners.clear();
                topBanners.addAll(newBanners);
            }
            bannerLayout.setVisibility(View.VISIBLE);
            // The banner area is half the screen width tall, e.g. 1080 wide gives 540.
            bannerLayout.getLayoutParams().height = PriceSpanUtils.getScreenWidth(context) / 2;
            final ViewPager pager = (ViewPager) view.findViewById(IdRes.bannerPager);
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(context, topBanners);
            pager.setAdapter(bannerPagerAdapter);
            final Indicator indicator = (Indicator) view.findViewById(IdRes.bannerIndicator);
            indicator.setCount(topBanners.size());
            // Restores the dot to the page last stored in bannerPosition, so a rebound header
            // keeps the indicator where it was.
            indicator.setCurrentIndex(bannerPosition);
            // A single banner gets no dots and, through the early return below, no auto-scroll
            // timer.
            if (topBanners.size() <= 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }

            // Keeps bannerPosition in step with swipes so the timer continues from the visible
            // page.
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int pos) {
                    bannerPosition = pos;
                    indicator.setCurrentIndex(pos);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

            // onSingleTapConfirmed fires only once a tap can no longer become a double tap, so
            // swipes and double taps do not open a banner.
            final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    int pos = pager.getCurrentItem();
                    // Wraps the pager index into the list range, e.g. item 7 with 3 banners gives
                    // index 1; the size check avoids division by zero.
                    pos = topBanners.size() > 0 ? pos % topBanners.size() : pos;
                    NewBanner banner = topBanners.get(pos);
                    // Type 1 opens a category (ProductAllTypeActivity titled with the banner name
                    // when getJump() is 1, otherwise a category page through UrlRouter2), type 2
                    // opens product detail, type 3 opens the banner's custom URL, and type 4 opens
                    // a shop by id through an implicit intent; other values do nothing.
                    if (banner.getMallBannerType() == 1) {
                        if (banner.getCategory().getJump() == 1) {
                            Intent intent = new Intent(context, ProductAllTypeActivity.class);
                            intent.putExtra("title", banner.getBannerName());
                            context.startActivity(intent);
                        } else {
                            UrlRouter2.openUrl(context, "https://www.mall.example/mall/platform/category/".concat(banner.getCategory().getId()), banner.getBannerName());
                        }
                    } else if (banner.getMallBannerType() == 2) {
                        ProductUtils.openProductDetail(context, banner.getProduct().getId());
                    } else if (banner.getMallBannerType() == 3) {
                        UrlRouter2.openWebUrl(context, banner.getCustom().getUrlStr(), banner.getBannerName());
                    } else if (banner.getMallBannerType() == 4) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(context.getString(CommonStringRes.appScheme) + "://module.business.shop"));
                        intent.setAction("ixdelin.action.goto");
                        intent.putExtra("id", banner.getShop().getId());
                        // Starting only when some activity resolves the intent avoids
                        // ActivityNotFoundException when nothing can handle it.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }
                    // The result only matters to the detector; onTouch below ignores it.
                    return true;
                }
            });
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The detector only observes; returning false leaves all touch handling,
                    // swipes included, to the pager.
                    detector.onTouchEvent(event);
                    return false;
                }
            });

            // The old timer is cancelled before the size check, so a list that shrank to one
            // banner stops scrolling.
            if (bannerTimer != null) {
                bannerTimer.cancel();
            }
            if (topBanners.size() <= 1) {
                return;
            }
            bannerTimer = new Timer();
            // First tick after 5 seconds, then every 5 seconds; the task only posts
            // BannerPageRunnable to handler.
            bannerTimer.schedule(new BannerTimerTask(this, pager), 5000, 5000);
            // Pauses scrolling while the pager is off screen and starts a fresh Timer on reattach,
            // since a cancelled Timer cannot be reused.
            pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (bannerTimer != null) {
                        bannerTimer.cancel();
                    }
                    if (topBanners.size() > 1) {
                        bannerTimer = new Timer();
                        bannerTimer.schedule(new BannerTimerTask(ShopHomeAdapter.this, pager), 5000, 5000);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    bannerTimer.cancel();
                }
            });
        }
    }

    /**
     * Same structure as bindTopBanners for the shop carousel, without the ten-item cap or the
     * screen-based height, and with shopBannerPosition as its stored page.
     */
    private void bindShopBanners(final ViewHolder holder) {
        final View view = holder.itemView;
        RelativeLayout bannerLayout = (RelativeLayout) view.findViewById(IdRes.shopBannerLayout);
        if (shopBanners.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            final ViewPager pager = (ViewPager) view.findViewById(IdRes.shopBannerPager);
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(context, shopBanners);
            pager.setAdapter(bannerPagerAdapter);
            final Indicator indicator = (Indicator) view.findViewById(IdRes.shopBannerIndicator);
            indicator.setCount(shopBanners.size());
            indicator.setCurrentIndex(shopBannerPosition);
            if (shopBanners.size() <= 1) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int pos) {
                    shopBannerPosition = pos;
                    indicator.setCurrentIndex(pos);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
            });

            final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    int pos = pager.getCurrentItem();
                    // Same wrap as the top carousel: item 5 with 2 banners gives index 1.
                    pos = shopBanners.size() > 0 ? pos % shopBanners.size() : pos;
                    NewBanner banner = shopBanners.get(pos);
                    if (banner.getMallBannerType() == 1) {
                        if (banner.getCategory().getJump() == 1) {
                            Intent intent = new Intent(context, ProductAllTypeActivity.class);
                            intent.putExtra("title", banner.getBannerName());
                            context.startActivity(intent);
                        } else {
                            UrlRouter2.openUrl(context, "https://www.mall.example/mall/platform/category/".concat(banner.getCategory().getId()), banner.getBannerName());
                        }
                    } else if (banner.getMallBannerType() == 2) {
                        ProductUtils.openProductDetail(context, banner.getProduct().getId());
                    } else if (banner.getMallBannerType() == 3) {
                        UrlRouter2.openWebUrl(context, banner.getCustom().getUrlStr(), banner.getBannerName());
                    } else if (banner.getMallBannerType() == 4) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(context.getString(CommonStringRes.appScheme) + "://module.business.shop"));
                        intent.setAction("ixdelin.action.goto");
                        intent.putExtra("id", banner.getShop().getId());
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }
                    return true;
                }
            });
            pager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    detector.onTouchEvent(event);
                    return false;
                }
            });

            if (shopBannerTimer != null) {
                shopBannerTimer.cancel();
            }
            if (shopBanners.size() <= 1) {
                return;
            }
            // startShopBannerTimer replaces shopBannerTimer, which was cancelled just above.
            startShopBannerTimer();
            pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (shopBannerTimer != null) {
                        shopBannerTimer.cancel();
                    }
                    if (shopBanners.size() > 1) {
                        startShopBannerTimer();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    shopBannerTimer.cancel();
                }
            });
        }
    }

    /**
     * Callers cancel any previous shopBannerTimer first; this method only assigns a new one. Each
     * tick runs on handler's thread and steps shopBannerPosition, e.g. 2 with 3 banners becomes 0,
     * and an empty list resets it to 0.
     */
    private void startShopBannerTimer() {
        shopBannerTimer = new Timer();
        shopBannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        shopBannerPosition = shopBanners.isEmpty() ? 0 : (shopBannerPosition + 1) % shopBanners.size();
                        // The shop banner page is not advanced automatically.
                    }
                });
            }
        }, 5000, 5000);
    }

    /**
     * Builds one GridView page per two rows of quicks and shows them through GridPagerAdapter.
     */
    private void bindQuickGrid(ViewHolder holder) {
        final View view = holder.itemView;
        RelativeLayout quickLayout = (RelativeLayout) view.findViewById(IdRes.quickLayout);
        if (quicks.isEmpty()) {
            quickLayout.setVisibility(View.GONE);
        } else {
            quickLayout.setVisibility(View.VISIBLE);
            final Indicator indicator = (Indicator) view.findViewById(IdRes.quickIndicator);
            indicator.setBgDrawableId(DrawableRes.indicatorBackground);
            ViewPager pager = (ViewPager) view.findViewById(IdRes.quickPager);
            List<GridView> gridViewList = new ArrayList<>();
            // gridViewList is filled after it is handed to the adapter, so the
            // notifyDataSetChanged call at the end is what makes the pager see the pages.
            PagerAdapter gridAdapter = new GridPagerAdapter(gridViewList);
            pager.setAdapter(gridAdapter);

            // Four columns by default; quickStyle 1 switches to five columns and ten items per
            // page, both giving two rows per page.
            int lineNum = 4;
            if (context.getResources().getInteger(IntegerRes.quickStyle) == 1) {
                lineNum = 5;
                pageSize = 10;
            }
            // More than one row of entries gets the 180dp two-row height, otherwise 90dp; with 4
            // columns, 6 entries give 180dp and 3 give 90dp.
            if (quicks.size() > lineNum) {
                ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
                layoutParams.height = PriceSpanUtils.dpToPx(context, 180);
                pager.setLayoutParams(layoutParams);
            } else {
                if (quicks.size() > 0) {
                    ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
                    layoutParams.height = PriceSpanUtils.dpToPx(context, 90);
                    pager.setLayoutParams(layoutParams);
                }
            }

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    indicator.setCurrentIndex(arg0);
                }
            });

            // This listener defers to the superclass, so taps on entries are handled by each
            // GridView's item click listener.
            final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {

                    return super.onSingleTapUp(e);
                }
            });
            pager.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    detector.onTouchEvent(event);
                    return false;
                }
            });


            // Page count rounds up over two rows per page: 11 entries with 4 columns give ceil(11
            // / 8.0) = 2.
            int total = (int) Math.ceil(quicks.size() / (lineNum * 2.0f));
            // The indicator appears only for two or more pages.
            if (total > 1) {
                indicator.setCount(total);
                indicator.setCurrentIndex(0);
            } else {
                indicator.setVisibility(View.GONE);
            }
            for (int page = 0; page < total; page++) {
                GridView gridView;
                gridView = new GridView(context);
                // Each page's adapter receives the whole list plus its page index and the
                // quickStyle value.
                gridView.setAdapter(new QuickGridAdapter(context, quicks, page, 1, context.getResources().getInteger(IntegerRes.quickStyle)));
                gridView.setGravity(Gravity.CENTER);
                gridView.setClickable(true);
                gridView.setFocusable(true);
                gridView.setNumColumns(lineNum);
                gridView.setBackgroundColor(context.getResources().getColor(ColorRes.backgroundColor));
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                // Copies the loop variable so the click listener captures this page's number.
                final int finalPage = page;
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Maps the cell back to the full list: page 1, cell 2 with pageSize 8
                        // gives quicks.get(10).
                        Quick quick = quicks.get(position + finalPage * pageSize);
                        // Type 1 opens a category the same way as banner type 1, type 2 opens the
                        // entry's custom URL, and other types do nothing.
                        if (quick.getQuickTypes() == 1) {
                            if (quick.getCategory().getJump() == 1) {
                                Intent intent = new Intent(context, ProductAllTypeActivity.class);
                                intent.putExtra("title", quick.getQuickName());
                                context.startActivity(intent);
                            } else {
                                UrlRouter2.openUrl(context, "https://www.mall.example/mall/platform/category/".concat(quick.getCategory().getId()), quick.getQuickName());
                            }
                        } else if (quick.getQuickTypes() == 2) {
                            UrlRouter2.openWebUrl(context, quick.getCustom().getUrlStr(), quick.getQuickName());
                        }
                    }
                });
                gridViewList.add(gridView);
            }
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * position indexes shops directly; onBindViewHolder has already subtracted the header and sort
     * bar rows.
     */
    private void bindShopItem(int position, ViewHolder holder) {
        final BusinessShop shop = shops.get(position);
        // Loads the logo scaled to imageSize on both sides, with a placeholder, cached in memory.
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, shop.getLogo(), imageSize, imageSize))
                .sizeAll(DrawableRes2.shopLogoPlaceholder)
                .cacheInMemory(true)
                .into(holder.logoView);

        // The label is the first tag, or, when tags are missing or the first is empty, a default
        // string chosen by whether the shop type is 1.
        ArrayList<String> tags = shop.getTags();
        String tag = "";
        if(tags != null && !tags.isEmpty()) {
            tag = tags.get(0);
        }
        if (TextUtils.isEmpty(tag)) {
            tag = shop.getType() == 1 ? context.getResources().getString(StringRes.localLifeTag) :
                    context.getResources().getString(StringRes.mallShopTag);
        }
        // Reached only when the chosen default string resource is itself empty.
        if (TextUtils.isEmpty(tag)) {
            holder.nameView.setText(shop.getName());
        } else {
            // Pads the tag with spaces and styles characters 0 to label.length(): tag "New" gives
            // label " New " of length 5, so in " New  Shop" only the first five characters are
            // styled.
            String label = " " + tag + " ";
            holder.nameView.setText(SpanUtils.spanClickable(context, label + " " + shop.getName(), ColorRes.backgroundColor, ColorRes.accentColor, 0, label.length()));
        }
        holder.ratingBar.setRating(shop.getScore());
        holder.scoreView.setText(String.valueOf(shop.getScore()));

        // When distribution is enabled the address line shows the minimum order amount and, when
        // non-zero, the delivery charge, joined by "   |   "; otherwise it shows the address.
        if (shop.isEnableDist()) {
            StringBuilder distStr = new StringBuilder(String.format(context.getString(StringRes.beginMoneyFormat),
                    PriceSpanUtils.fenToYuanDecimal(shop.getBeginMoney())));
            if (shop.getDistMoney() != 0) {
                distStr.append("   |   ").append(String.format(context.getString(StringRes.distMoneyFormat),
                        PriceSpanUtils.fenToYuanDecimal(shop.getDistMoney())));
            }
            String distMoney = PriceSpanUtils.replaceYenSymbol(context, distStr.toString());
            holder.addressView.setText(distMoney);
        } else {
            // Removes "0_" first and then any remaining "_", so "0_A_B" becomes "AB"; a null
            // address shows as empty.
            String address = shop.getAddress() != null ? shop.getAddress().replace("0_", "").replace("_", "") : "";
            holder.addressView.setText(address);
        }

        holder.distanceView.setText(String.format(context.getString(StringRes.distanceFormat), shop.getDistance()));
        // The distance is hidden while the app's stored location latitude is exactly 0.
        if (CommonLibApp.getInstance().getLocation().latitude == 0) {
            holder.distanceView.setVisibility(View.GONE);
        } else {
            holder.distanceView.setVisibility(View.VISIBLE);
        }
        // Opens ShopActivity with the shop's object id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ShopActivity.class);
                intent.putExtra("id", shop.getObjectId());
                context.startActivity(intent);
            }
        });

        // The hideMonthSales resource turns off the monthly sales line on every shop row.
        if (context.getResources().getBoolean(BoolRes.hideMonthSales)) {
            holder.monthSalesView.setVisibility(View.GONE);
        } else {
            holder.monthSalesView.setVisibility(View.VISIBLE);
            holder.monthSalesView.setText(String.format(context.getString(StringRes.monthSalesFormat), shop.getMonthSalesVolume()));
        }
        // The openUp view shows only when getOpenUp() returns 1.
        if (shop.getOpenUp() == 1) {
            holder.openUpView.setVisibility(View.VISIBLE);
        } else {
            holder.openUpView.setVisibility(View.GONE);
        }
    }

    // sort type 10: default order, 20: sales order
    private void bindSortBar(int position, final ViewHolder holder) {
        // Clears both buttons first so that exactly one ends up highlighted, matching sortType.
        resetSortViews(holder);
        if (sortType == 10) {
            highlightSortView(holder.defaultSortLabel);
            if (sortOrderFirst.equals("asc,priorOrder")) {
                holder.defaultSortArrow.showUp();
            } else {
                holder.defaultSortArrow.showDown();
            }
        } else {
            highlightSortView(holder.salesSortLabel);
            if (sortOrderSecond.equals("asc,priorOrder")) {
                holder.salesSortArrow.showUp();
            } else {
                holder.salesSortArrow.showDown();
            }
        }
        // Listeners are replaced on each bind so they act on the current holder.
        holder.defaultSortContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySort(holder, 10);
            }
        });
        holder.salesSortContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySort(holder, 20);
            }
        });
    }

    /**
     * With a listener set, clicking the default button leaves it ascending; clicking sales while
     * sales is active toggles its order, and switching to sales keeps the order it had before.
     * sortType is then updated and the listener receives the type and that button's order.
     */
    private void applySort(ViewHolder holder, int type) {
        resetSortViews(holder);
        // Without a listener both buttons stay cleared and no sort state changes.
        if (listener != null) {
            if (type == 10) {
                if (sortType == 10) {
                    highlightSortView(holder.defaultSortLabel);
                    if (sortOrderFirst.equals("asc,priorOrder")) {
                        sortOrderFirst = "asc,priorOrder";
                        holder.defaultSortArrow.showUp();
                    } else {
                        sortOrderFirst = "asc,priorOrder";
                        holder.defaultSortArrow.showUp();
                    }
                } else {
                    highlightSortView(holder.defaultSortLabel);
                    if (sortOrderFirst.equals("asc,priorOrder")) {
                        holder.defaultSortArrow.showUp();
                    } else {
                        holder.defaultSortArrow.showUp();
                    }
                }
                // Assigned only after the branches, which compare against the previous sortType to
                // tell a switch from a repeat click.
                sortType = type;
                listener.onSortChanged(type, sortOrderFirst);
            } else {
                if (sortType == 10) {
                    highlightSortView(holder.salesSortLabel);
                    if (sortOrderSecond.equals("asc,priorOrder")) {
                        holder.salesSortArrow.showUp();
                    } else {
                        holder.salesSortArrow.showDown();
                    }
                } else {
                    highlightSortView(holder.salesSortLabel);
                    if (sortOrderSecond.equals("asc,priorOrder")) {
                        sortOrderSecond = "desc,priorOrder";
                        holder.salesSortArrow.showDown();
                    } else {
                        sortOrderSecond = "asc,priorOrder";
                        holder.salesSortArrow.showUp();
                    }
                }
                sortType = type;
                listener.onSortChanged(type, sortOrderSecond);
            }
        }
    }

    /**
     * Returns both labels to unselected with the normal text color and resets both arrows.
     */
    private void resetSortViews(ViewHolder holder) {
        holder.defaultSortLabel.setSelected(false);
        holder.salesSortLabel.setSelected(false);
        holder.defaultSortArrow.reset();
        holder.salesSortArrow.reset();
        holder.salesSortLabel.setTextColor(context.getResources().getColor(ColorRes.normalTextColor));
        holder.defaultSortLabel.setTextColor(context.getResources().getColor(ColorRes.normalTextColor));
    }

    /**
     * Selected state plus the accent color marks the active button.
     */
    private void highlightSortView(TextView textView) {
        textView.setSelected(true);
        textView.setTextColor(context.getResources().getColor(ColorRes.accentColor));
    }
}
