/*
 * Drives a RecyclerView with a banner pager row followed by one row per category. The banner row
 * sits at position 0 and exists only when the banner list is non-empty; it has a page indicator
 * and advances on its own. getItemCount, getItemViewType and onBindViewHolder all work out the
 * layout from the banner list size, so category rows shift down by one when banners exist. The
 * page-change listener and the auto-scroll timer both write the shared currentPage counter, and a
 * tap reads it to pick the banner to open. Each bind of the banner row creates the Timer, and it
 * is cancelled when the RecyclerView leaves its window or the adapter.
 */
package app.adapter3;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.product.activities.ProductAllTypeActivity;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.SecondCategory;
import com.ixdelin.mobile.module.common.widget.Indicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import com.ixdelin.mobile.module.common.CommonStringRes;
import com.ixdelin.mobile.module.business.utils.ProductUtils;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    private Context context;
    private List<NewBanner> banners;
    private List<SecondCategory> categories;
    /**
     * Page index last selected or advanced to. Auto-scroll only ever increments it, so the tap
     * handler reduces it modulo the banner count before using it.
     */
    int currentPage;

    /**
     * At most one timer is kept. Binding the banner row cancels the old one before scheduling a
     * new one, and cancelTimer sets it to null.
     */
    private Timer autoScrollTimer;

    /**
     * Edge length passed to ImageUrlUtils for the category icon URL, used for both width and
     * height.
     */
    private int iconSize = 75;

    /**
     * Null lists are replaced by empty ones, so later size() calls never meet null. Non-null lists
     * are kept by reference, so updateData's clear and addAll change the caller's list objects.
     */
    public BannerAdapter(Context context, List<NewBanner> banners, List<SecondCategory> categories) {
        this.context = context;
        if(banners != null){
            this.banners = banners;
        }else{
            this.banners = new ArrayList<>();
        }
        if(categories != null){
            this.categories = categories;
        }else{
            this.categories = new ArrayList<>();
        }
    }

    @Override
    public void onBindViewHolder(final BannerViewHolder holder, int position) {

        int type = getItemViewType(position);

        // This is 1 when the banner row takes position 0, else 0. Subtracting it maps positions to
        // category indexes: with 2 banners and 5 categories there are 6 rows, and position 3 binds
        // categories.get(2).
        final int overrideTop = (banners != null && banners.size() > 0 ? 1 : 0);
        if (type == 0){

            ScaledBannerPagerAdapter pagerAdapter = new ScaledBannerPagerAdapter(context, banners);
            holder.bannerPager.setAdapter(pagerAdapter);

            holder.indicator.setCount(banners.size());
            holder.indicator.setCurrentIndex(0);
            // A single banner needs no indicator, so the indicator shows only for two or more.
            if(banners.size() > 1){
                holder.indicator.setVisibility(View.VISIBLE);
            }else{
                holder.indicator.setVisibility(View.GONE);
            }
            // Clearing first stops a rebind of the same holder from stacking page-change listeners
            // on the pager.
            holder.bannerPager.clearOnPageChangeListeners();
            holder.bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                    holder.indicator.setCurrentIndex(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The detector acts only on confirmed single taps, so swiping the pager does not open
            // a banner.
            final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    MessageUtil.logTrace("banner onSingleTapConfirmed");

                    // The modulo maps the page index back into the banner list: currentPage 7 with
                    // 3 banners opens banners.get(1).
                    int actuallyPage = currentPage;
                    if(banners.size() > 0){
                        actuallyPage = currentPage % banners.size();
                    }
                    final NewBanner banner = banners.get(actuallyPage);
                    // Banner type picks the destination: 1 is a category, 2 a product detail page,
                    // 3 a custom web URL and 4 a shop. Any other type does nothing but still
                    // consumes the tap.
                    if (banner.getMallBannerType() == 1) {

                        // A category with jump 1 opens ProductAllTypeActivity titled with the
                        // banner name. Otherwise the category id is appended to the mall category
                        // URL.
                        if (banner.getCategory().getJump() == 1) {
                            Intent i = new Intent(context, ProductAllTypeActivity.class);
                            i.putExtra("title", banner.getBannerName());
                            context.startActivity(i);
                        }else{
                            UrlRouter2.openUrl(context, "https://" + "www.mall.example" + "/mall/platform/category/" + banner.getCategory().getId()
                                , banner.getBannerName());
                        }

                    } else if (banner.getMallBannerType() == 2) {

                        ProductUtils.openProductDetail(context, banner.getProduct().getId());

                    } else if (banner.getMallBannerType() == 3) {

                        UrlRouter2.openWebUrl(context, banner.getCustom().getUrlStr(), banner.getBannerName());

                    }else if (banner.getMallBannerType() == 4) {

                        Intent intent = new Intent();
                        // The shop is reached through an implicit intent built from the app scheme
                        // string and a custom action, with the shop id as the id extra.
                        intent.setData(Uri.parse(context.getString(CommonStringRes.app_scheme) + "://" + "module.business.shop"));
                        intent.setAction("ixdelin.action.goto");
                        intent.putExtra("id",  banner.getShop().getId());

                        // startActivity runs only when some activity resolves the intent, which
                        // avoids ActivityNotFoundException when nothing handles it.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                    }
                    return true;
                }
            });
            // Every touch goes to the detector. Returning false leaves the event unconsumed, so
            // the ViewPager still handles swiping.
            holder.bannerPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    detector.onTouchEvent(event);
                    return false;
                }
            });

            // advance the banner every five seconds
            if(autoScrollTimer != null){
                autoScrollTimer.cancel();
            }
            autoScrollTimer = new Timer();
            // TimerTask runs on the timer's background thread, so the page change is posted to the
            // pager to run on the UI thread. The first tick waits one full period.
            autoScrollTimer.schedule(new TimerTask(){

                @Override
                public void run() {

                    holder.bannerPager.post(new Runnable() {
                        @Override
                        public void run() {
                            currentPage++;
                            holder.bannerPager.setCurrentItem(currentPage);
                        }
                    });
                }
            }, 5000L, 5000L);

        }else if(type == 1){

            final SecondCategory category = categories.get(position - overrideTop);

            ImageLoaderHelper
                    .builder(context)
                    .url(ImageUrlUtils.getScaledImageUrl(context, category.getIcon(), iconSize, iconSize))
                    .cacheInMemory(true)
                    .sizeAll(DrawableRes2.image_placeholder)
                    .into(holder.iconImage);

            holder.nameText.setText(category.getName());

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter2.openUrl(context, "https://" + "www.mall.example" + "/mall/platform/category/" + category.getId());
                }
            });
        }
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View convertView = null;

        if (viewType == 0){
            convertView = inflater.inflate(ResourceIds.item_banner, parent, false);
        }else if (viewType == 1){
            convertView = inflater.inflate(ResourceIds.item_category, parent, false);
        }

        return new BannerViewHolder(convertView, viewType);
    }

    @Override
    public int getItemCount() {
        if(banners == null || banners.size() == 0){
            return categories.size();
        }else{
            return categories.size() + 1;
        }
    }

    /**
     * Tied to the RecyclerView's window attachment. Reattaching rebinds every row, which recreates
     * the auto-scroll timer on the banner row. Detaching stops the timer so it no longer posts to
     * a pager that is off screen.
     */
    private final View.OnAttachStateChangeListener timerStopper = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            notifyDataSetChanged();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            cancelTimer();
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(timerStopper);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(timerStopper);
        // The timer is also cancelled here because the adapter may be removed while the
        // RecyclerView stays attached.
        cancelTimer();
    }

    private void cancelTimer() {
        if(autoScrollTimer != null){
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
    }

    /**
     * A null argument swaps in a fresh empty list; a non-null one is copied into the existing
     * list. notifyDataSetChanged then rebinds every row, which also restarts the banner timer.
     */
    public void updateData(List<NewBanner> banners, List<SecondCategory> categories){
        if(banners != null){
            this.banners.clear();
            this.banners.addAll(banners);
        }else{
            this.banners = new ArrayList<>();
        }
        if(categories != null){
            this.categories.clear();
            this.categories.addAll(categories);
        }else{
            this.categories = new ArrayList<>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the banner row, and only when banners exist; every other position is
        // a category row.
        if(banners != null && banners.size() != 0){
            if(position == 0){
                return 0;
            }else{
                return 1;
            }
        }else{
            return 1;
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        public View rootView;

        public ViewPager bannerPager;

        public Indicator indicator;

        public ImageView iconImage;
        public TextView nameText;

        /**
         * The argument named position carries the view type. Type 0 looks up the pager and
         * indicator, type 1 the icon and name views, and the fields of the other type stay null.
         */
        public BannerViewHolder(View view, int position) {
            super(view);

            this.rootView = view;

            if (position == 0) {
                this.bannerPager = view.findViewById(IdRes.banner_pager);
                this.indicator = view.findViewById(IdRes.banner_indicator);
            }else if (position == 1) {
                this.iconImage = view.findViewById(IdRes.iv_category_icon);
                this.nameText = view.findViewById(IdRes.tv_category_name);
            }
        }
    }
}
