/*
 * Shows an optional banner carousel row followed by product rows in one RecyclerView. When the
 * banner list is non-empty, position 0 is the banner row (view type 0) and position p maps to
 * products[p - 1]; otherwise every row is a product (type 1). The banner row shares one Timer that
 * fires a BannerAutoScrollTask every 5 seconds; the task increments currentPage and moves the
 * pager, and the pager's page listener writes the selected page back into currentPage. Taps and
 * the indicator take that page modulo the banner count. The timer is restarted on each banner bind
 * and on attach, and cancelled on detach.
 */
package app.adapter3;

import app.ids.IdRes;
import app.ids.ResourceIds;
import app.util.MessageUtil;
import app.util.UrlRouter2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.product.activities.ProductAllTypeActivity;
import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.MultiTypeAdapterHelper;
import com.ixdelin.mobile.module.business.utils.ProductUtils;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.widget.Indicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class BannerProductAdapter extends RecyclerView.Adapter<BannerProductAdapter.BannerViewHolder> {

    private Context context;
    private MultiTypeAdapterHelper productDelegate;
    private List<NewBanner> banners;
    private List<Product> products;

    /**
     * Package-private so BannerPageRunnable can increment it from the posted task. It is also
     * overwritten by onPageSelected, and it can grow past the banner count, so readers take it
     * modulo banners.size(): with 3 banners, page 7 means banner index 1.
     */
    int currentPage;

    /**
     * At most one live timer per adapter; each new one replaces the old, and detach cancels it and
     * clears this field.
     */
    private Timer timer;

    /**
     * Null lists become empty lists so that size() in getItemCount and getItemViewType never meets
     * null. Non-null lists are kept by reference, so a later updateData clears and refills the
     * caller's own list.
     */
    public BannerProductAdapter(Context context, List<NewBanner> banners, List<Product> products) {
        this.context = context;
        if (banners != null) {
            this.banners = banners;
        } else {
            this.banners = new ArrayList<>();
        }
        if (products != null) {
            this.products = products;
        } else {
            this.products = new ArrayList<>();
        }

        productDelegate = new MultiTypeAdapterHelper(this.context, this, AppConfig.isFeatureEnabled(this.context, 2));
    }


    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        // Type 0 inflates the banner layout and type 1 the product layout. The product delegate is
        // set to 100 for image size and one column each time a product holder is created, not on
        // each bind.
        switch (viewType) {
            case 0:
                view = inflater.inflate(ResourceIds.itemBanner, parent, false);
                break;
            case 1:
                view = inflater.inflate(ResourceIds.itemProduct, parent, false);
                productDelegate.setImageSize(100);
                productDelegate.setColumnCount(1);
                break;
            default:
        }
        final BannerViewHolder holder = new BannerViewHolder(view);
        // Only banner holders get the attach listener, so auto-scroll resumes when the banner row
        // scrolls back into view and stops while it is off screen.
        if (viewType == 0) {
            holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The null check keeps attach from starting a second timer when
                    // onBindViewHolder has already started one.
                    if (timer == null) {
                        timer = new Timer();
                        timer.schedule(new BannerAutoScrollTask(BannerProductAdapter.this, holder),
                                5000L, 5000L);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (timer != null) {
                        timer.cancel();
                        // A cancelled java.util.Timer cannot schedule again, so the field is
                        // cleared and the next attach or bind builds a fresh one.
                        timer = null;
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final BannerViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        // Decides the product offset below: with a banner row present, every product index is
        // shifted by one.
        boolean hasBanner = banners != null && banners.size() > 0;
        switch (viewType) {
            case 0:
                // A new pager adapter is built on each bind and the indicator starts at index 0
                // again, so new banner data after updateData shows from the first banner.
                BannerPagerAdapter2 pagerAdapter = new BannerPagerAdapter2(context, banners);
                holder.bannerPager.setAdapter(pagerAdapter);
                holder.pageIndicator.setCount(banners.size());
                holder.pageIndicator.setCurrentIndex(0);
                // One banner (or none) hides the indicator; two or more show it.
                if (banners.size() > 1) {
                    holder.pageIndicator.setVisibility(View.VISIBLE);
                } else {
                    holder.pageIndicator.setVisibility(View.GONE);
                }
                // The holder can be bound many times, so old listeners are removed first to keep
                // only one writing currentPage.
                holder.bannerPager.clearOnPageChangeListeners();
                holder.bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        currentPage = position;
                        // Maps the unbounded pager position to a banner index, e.g. position 5
                        // with 2 banners gives index 1; the ternary keeps an empty list from
                        // dividing by zero.
                        int index = banners.size() > 0 ? position % banners.size() : position;
                        holder.pageIndicator.setCurrentIndex(index);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                final GestureDetector detector =
                        new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onSingleTapConfirmed(MotionEvent e) {
                                MessageUtil.logTrace("banner onSingleTapConfirmed");
                                int i = currentPage;
                                if (banners.size() > 0) {
                                    i = currentPage % banners.size();
                                }

                                final NewBanner banner = banners.get(i);
                                // Dispatches on the banner type: 1 is a category, which either
                                // opens the all-types screen titled with the banner name (jump ==
                                // 1) or opens a category URL built from the category id; 2 opens
                                // product detail, 3 opens the custom URL in a web page, 4 sends a
                                // shop deep link on the app's scheme with the shop id.
                                if (banner.getMallBannerType() == 1) {
                                    if (banner.getCategory().getJump() == 1) {
                                        Intent intent = new Intent(context, ProductAllTypeActivity.class);
                                        intent.putExtra("title", banner.getBannerName());
                                        context.startActivity(intent);
                                    } else {
                                        String url = "https://".concat("www.shop.example").concat("/mall/platform/category/").concat(banner.getCategory().getId());
                                        UrlRouter2.openUrl(context, url, banner.getBannerName());
                                    }
                                } else if (banner.getMallBannerType() == 2) {
                                    ProductUtils.openProductDetail(context, banner.getProduct().getId());
                                } else if (banner.getMallBannerType() == 3) {
                                    UrlRouter2.openWebUrl(context, banner.getCustom().getUrlStr(), banner.getBannerName());
                                } else if (banner.getMallBannerType() == 4) {
                                    Intent intent = new Intent();
                                    intent.setData(Uri.parse(context.getString(CommonStringRes.appScheme).concat("://module.business.shop")));
                                    intent.setAction("ixdelin.action.goto");
                                    intent.putExtra("id", banner.getShop().getId());
                                    // The intent is only started if some activity resolves it, so
                                    // an unhandled scheme does nothing instead of throwing
                                    // ActivityNotFoundException.
                                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                                        context.startActivity(intent);
                                    }
                                }
                                // The tap is consumed for every banner type, including types that
                                // start nothing.
                                return true;
                            }
                        });
                holder.bannerPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Gestures go to the detector, but returning false leaves the event to the
                        // ViewPager, so swipes still page while only confirmed single taps
                        // navigate.
                        detector.onTouchEvent(event);
                        return false;
                    }
                });

                // Cancelling the previous timer before replacing it keeps repeated binds from
                // leaving several timers advancing the same pager.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // First tick comes 5000 ms after the bind, then one every 5000 ms.
                timer.schedule(new BannerAutoScrollTask(this, holder),
                        5000L, 5000L);
                break;
            case 1:
                // Index shift, e.g. with banners present, position 3 reads products[2]; without
                // banners, position 3 reads products[3].
                int offset = hasBanner ? 1 : 0;
                Product product = products.get(position - offset);
                productDelegate.bindProduct(holder, product, position);
                break;
            default:
        }
    }

    @Override
    public int getItemCount() {
        // Products plus one banner row, e.g. 2 banners and 10 products give 11 rows; no banners
        // give 10.
        if (null == banners || banners.size() == 0) {
            return products.size();
        }
        return products.size() + 1;
    }

    /**
     * The incoming lists are copied before clear(), because the caller may pass the very list this
     * adapter holds (the constructor keeps references), and clearing it first would leave addAll
     * with nothing to add. A null argument swaps in a new empty list.
     */
    public void updateData(List<NewBanner> banners, List<Product> products) {
        if (banners != null) {
            List<NewBanner> newBanners = new ArrayList<>(banners);
            this.banners.clear();
            this.banners.addAll(newBanners);
        } else {
            this.banners = new ArrayList<>();
        }
        if (products != null) {
            List<Product> newProducts = new ArrayList<>(products);
            this.products.clear();
            this.products.addAll(newProducts);
        } else {
            this.products = new ArrayList<>();
        }
        // Rebinds every row, including the banner row, which restarts its timer through
        // onBindViewHolder.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // No banners means every position is a product row; otherwise only position 0 is the
        // banner.
        if (null == banners || banners.size() == 0) {
            return 1;
        }
        return position == 0 ? 0 : 1;
    }

    /**
     * Extends the delegate's base holder so productDelegate.bindProduct can bind product rows into
     * the same holder type used for the banner.
     */
    class BannerViewHolder extends MultiTypeAdapterHelper.BaseViewHolder2 {
        public ViewPager bannerPager;
        public Indicator pageIndicator;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerPager = (ViewPager) itemView.findViewById(IdRes.bannerViewPager);
            pageIndicator = (Indicator) itemView.findViewById(IdRes.bannerIndicator);
        }
    }

}
