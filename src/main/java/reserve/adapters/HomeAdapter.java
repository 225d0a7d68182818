package reserve.adapters;

import app.adapter3.BannerPagerAdapter;
import app.adapter3.GridPagerAdapter;
import app.adapter3.QuickGridAdapter;
import app.adapter3.ShopLogoAdapter;
import app.adapter3.ScaledBannerPagerAdapter;
import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.IntegerRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.PriceSpanUtils;
import app.util.ScaleTransformer;
import app.util.UrlRouter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixdelin.mobile.module.business.activities.RecommendShopListActivity;
import com.ixdelin.mobile.module.business.activities.ReserveAreaContentActivity;
import com.ixdelin.mobile.module.business.models.Quick;
import com.ixdelin.mobile.module.business.models.ReserveArea;
import com.ixdelin.mobile.module.business.utils.CustomAreaHelper;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.Cms;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.widget.Indicator;
import com.ixdelin.mobile.module.reverse.model.ReserveCategory;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Home page list for the reserve module. Each ReserveArea becomes one row, and its view type comes
 * from the area name. Banner and article rotation state (indices, timers, translation baselines)
 * is kept once per adapter and shared with the package-private timer tasks.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

    private ArrayList<ReserveArea> areas;
    private Timer bannerTimer;
    private Timer articleTimer;
    int bannerIndex;
    int articleIndex = 0;
    float articleTopY;
    float articleBottomY;
    Handler handler;
    private static int gridColumns = 8;
    Context context;

    public HomeAdapter(ArrayList<ReserveArea> areas) {
        this.areas = areas;
        // The handler is bound to the looper of the constructing thread. Timer tasks post their
        // view changes through it, so the adapter must be created on the main thread.
        handler = new Handler();
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    // Maps the area name to its view type; unknown names get 0.
    @Override
    public int getItemViewType(int position) {
        switch (areas.get(position).getName()) {
            case "topBanner":
                return 1;
            case "quickMenu":
                return 2;
            case "article":
                return 3;
            case "adsArea":
                return 4;
            case "boutique":
                return 5;
            case "mallArea":
                return 6;
            case "popularArea":
                return 7;
            case "newArea":
                return 8;
            case "homePageBottom":
                return 9;
            case "slidingAdsArea":
                return 10;
            default:
                return 0;
        }
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The bind methods all read this field. It is set here because RecyclerView always creates
        // a holder before binding one.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = null;
        switch (viewType) {
            case 1:
                v = inflater.inflate(ResourceIds.item_top_banner, parent, false);
                break;
            case 2:
                v = inflater.inflate(ResourceIds.item_quick_menu, parent, false);
                break;
            case 3:
                v = inflater.inflate(ResourceIds.item_article, parent, false);
                View topArticle = v.findViewById(IdRes.article_top);
                View bottomArticle = v.findViewById(IdRes.article_bottom);
                // Records each article row's resting translationY. The switch animations slide
                // relative to these baselines, so they are read before any animation has moved the
                // views.
                articleTopY = topArticle.getTranslationY();
                articleBottomY = bottomArticle.getTranslationY();
                break;
            case 4:
                v = inflater.inflate(ResourceIds.item_ads_area, parent, false);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                v = inflater.inflate(ResourceIds.item_area_list, parent, false);
                break;
            case 10:
                v = inflater.inflate(ResourceIds.item_sliding_ads, parent, false);
                break;
            default:
                v = new View(context);
                break;
        }
        return new HomeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        // The type is recomputed from the area name. Type 0, an unknown name, binds nothing.
        switch (getItemViewType(position)) {
            case 1:
                bindTopBanner(holder, position);
                break;
            case 2:
                bindQuickMenu(holder, position);
                break;
            case 3:
                bindArticleArea(holder, position);
                break;
            case 4:
                bindAdsArea(holder, position);
                break;
            case 5:
                bindBoutiqueArea(holder, position);
                break;
            case 6:
                bindMallArea(holder, position);
                break;
            case 7:
                bindPopularArea(holder, position);
                break;
            case 8:
                bindNewArea(holder, position);
                break;
            case 9:
                bindCustomArea(holder, position);
                break;
            case 10:
                bindSlidingAds(holder, position);
                break;
        }
    }

    private final View.OnAttachStateChangeListener timerStopper = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            notifyDataSetChanged();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            cancelTimers();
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
        cancelTimers();
    }

    private void cancelTimers() {
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        if (articleTimer != null) {
            articleTimer.cancel();
            articleTimer = null;
        }
    }

    public static class HomeViewHolder extends RecyclerView.ViewHolder {
        View root;

        public HomeViewHolder(View itemView) {
            super(itemView);
            root = itemView;
        }
    }

    private void bindTopBanner(final HomeViewHolder holder, final int position) {
        ArrayList<NewBanner> banners = (ArrayList<NewBanner>) areas.get(position).getResult().getTopBannerResults();
        // At most 10 banners are shown; the list is trimmed in place.
        if (banners.size() > 10) {
            ArrayList<NewBanner> list = new ArrayList<>();
            list.addAll(banners.subList(0, 10));
            banners.clear();
            banners.addAll(list);
        }
        View root = holder.root;
        RelativeLayout bannerLayout = (RelativeLayout) root.findViewById(IdRes.banner_layout);
        if (banners.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            int width = PriceSpanUtils.getScreenWidth(context);
            // The banner is half the screen width tall, a 2:1 aspect. For example, 1080 px wide
            // gives 540 px.
            bannerLayout.getLayoutParams().height = width / 2;

            final ViewPager pager = (ViewPager) root.findViewById(IdRes.banner_pager);
            BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(context, banners);
            pager.setAdapter(pagerAdapter);

            final Indicator indicator = (Indicator) root.findViewById(IdRes.banner_indicator);
            indicator.setCount(banners.size());
            // bannerIndex outlives rebinding, so the pager resumes where it was. It keeps growing
            // with each timer tick, hence the modulo: bannerIndex 23 with 10 banners opens page 3.
            indicator.setCurrentIndex(bannerIndex);
            pager.setCurrentItem(banners.size() > 0 ? bannerIndex % banners.size() : 0);
            if (banners.size() <= 1)
                indicator.setVisibility(View.GONE);
            else
                indicator.setVisibility(View.VISIBLE);

            // Manual swipes write bannerIndex, so the next timer tick continues from the page the
            // user left.
            pager.clearOnPageChangeListeners();
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }

                @Override
                public void onPageSelected(int i) {
                    bannerIndex = i;
                    indicator.setCurrentIndex(i);
                }
            });

            // Taps are detected by a GestureDetector fed from the touch listener. The listener
            // returns false so the ViewPager still gets every event and swiping keeps working.
            final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    int position = pager.getCurrentItem();
                    position = banners.size() > 0 ? position % banners.size() : position;
                    NewBanner model = banners.get(position);
                    UrlRouter2.openWebUrl(context, model.getJumpUrl(), model.getBannerName());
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

            // Any earlier banner timer is cancelled first, so only one schedule drives the pager.
            // A single banner leaves no timer running.
            if (bannerTimer != null) {
                bannerTimer.cancel();
            }
            if (banners.size() <= 1)
                return;

            bannerTimer = new Timer();
            // Auto-advance every 5 s after a first 5 s delay. The timer thread only posts the
            // index bump and the page change to the main thread.
            bannerTimer.schedule(new BannerTimerTask(this, pager), 5000, 5000);
        }
    }


    /**
     * The quick menu is a pager of grids. It uses 4 columns by default, or 5 when the
     * quick_menu_style integer resource is 1.
     */
    private void bindQuickMenu(HomeViewHolder holder, int position) {
        ArrayList<Quick> quickMenuModels = (ArrayList<Quick>) areas.get(position).getResult().getQuickMenuResults();
        final View root = holder.root;
        RelativeLayout quickMenuLayout = (RelativeLayout) root.findViewById(IdRes.quick_menu_layout);
        if (quickMenuModels.isEmpty()) {
            quickMenuLayout.setVisibility(View.GONE);
        } else {
            quickMenuLayout.setVisibility(View.VISIBLE);
            final Indicator indicator = (Indicator) root.findViewById(IdRes.quick_menu_indicator);
            indicator.setBgDrawableId(DrawableRes.indicator_background);

            final ViewPager pager = (ViewPager) root.findViewById(IdRes.quick_menu_pager);
            final List<GridView> views = new ArrayList<>();
            PagerAdapter pagerAdapter = new GridPagerAdapter(views);
            pager.setAdapter(pagerAdapter);
            int columns = 4;
            if (context.getResources().getInteger(IntegerRes.quick_menu_style) == 1) {
                gridColumns = 10;
                columns = 5;
            }
            // The pager is 180 dp, room for two rows, when the items overflow one row. Otherwise
            // it is 90 dp for a single row.
            if (quickMenuModels.size() > columns) {
                ViewGroup.LayoutParams params = pager.getLayoutParams();
                params.height = PriceSpanUtils.dpToPx(context, 180);
                pager.setLayoutParams(params);
            } else if (quickMenuModels.size() > 0) {
                ViewGroup.LayoutParams params = pager.getLayoutParams();
                params.height = PriceSpanUtils.dpToPx(context, 90);
                pager.setLayoutParams(params);
            }

            pager.clearOnPageChangeListeners();
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {
                    indicator.setCurrentIndex(i);
                }
            });

            final int c = columns;
            // Each page holds two rows of items.
            int size = (int) Math.ceil(quickMenuModels.size() / (float) (c * 2));
            // For example, 9 items in 4 columns gives ceil(9 / 8) = 2 pages, so the indicator
            // shows. Up to 8 items, or 10 with 5 columns, fit one page and hide it.
            if (size > 1) {
                indicator.setCount(size);
                indicator.setCurrentIndex(0);
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            for (int i = 0; i < size; i++) {
                GridView gridView = new GridView(context);
                // Every page gets the whole list together with its page index i.
                gridView.setAdapter(new QuickGridAdapter(context, quickMenuModels, i, 1, context.getResources().getInteger(IntegerRes.quick_menu_style)));
                gridView.setGravity(Gravity.CENTER);
                gridView.setClickable(true);
                gridView.setFocusable(true);
                gridView.setNumColumns(c);
                gridView.setBackgroundColor(context.getResources().getColor(ColorRes.area_background));
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                views.add(gridView);
            }
            // The pages are added after setAdapter, so the pager adapter must be told its list
            // changed.
            pagerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Opens a CMS item through an implicit intent with action "ixdelin.action.goto" and a URI on
     * the app_scheme string. Type 3 opens video detail, type 2 picture detail, and any other type
     * plain detail. Exceptions from startActivity, such as no matching activity, are caught and
     * printed so a tap never crashes. ArticleSwitchTask calls this again on every switch,
     * replacing the previous listener.
     */
    final void bindArticleClick(View root, final Cms model) {
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("ixdelin.action.goto");
                    intent.putExtra("id", model.getId());
                    if (model.getType() == 3) {
                        intent.setData(Uri.parse(context.getString(StringRes.app_scheme) + "://module.cms.video.detail"));
                        context.startActivity(intent);
                    } else if (model.getType() == 2) {
                        intent.setData(Uri.parse(context.getString(StringRes.app_scheme) + "://module.cms.pic.detail"));
                        context.startActivity(intent);
                    } else {
                        intent.setData(Uri.parse(context.getString(StringRes.app_scheme) + "://module.cms.detail"));
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * The title uses the alias when it is non-empty, else the default name. Both rows start on the
     * first article; a timer then rotates through the list.
     */
    private void bindArticleArea(HomeViewHolder holder, final int position) {
        final View root = holder.root;
        TextView titleTxt = (TextView) root.findViewById(IdRes.article_title);
        View topView = root.findViewById(IdRes.article_top);
        ImageView topImg = (ImageView) root.findViewById(IdRes.image_one);
        TextView topTitle = (TextView) root.findViewById(IdRes.article_top_text);
        View bottomView = root.findViewById(IdRes.article_bottom);
        ImageView bottomImg = (ImageView) root.findViewById(IdRes.image_two);
        TextView bottomTitle = (TextView) root.findViewById(IdRes.article_bottom_text);
        if (!TextUtils.isEmpty(areas.get(position).getAlias())) {
            titleTxt.setText(areas.get(position).getAlias());
        } else {
            titleTxt.setText(areas.get(position).getDefaultName());
        }
        List<Cms> articles = areas.get(position).getResult().getArticleResults();
        if (articles == null || articles.isEmpty())
            return;
        final Cms model = articles.get(0);
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, model.getImg(), 30, 30))
                .sizeAll(DrawableRes2.placeholder)
                .into(topImg);
        ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getScaledImageUrl(context, model.getImg(), 30, 30))
                .sizeAll(DrawableRes2.placeholder)
                .into(bottomImg);
        topTitle.setText(model.getTitle());
        bottomTitle.setText(model.getTitle());
        bindArticleClick(topView, model);
        bindArticleClick(bottomView, model);
        // Vertical distance the two article rows slide when switching.
        final int translation = PriceSpanUtils.dpToPx(context, 60);
        // Cancels the previous rotation. With one article there is nothing to rotate, so no new
        // timer is started.
        if (articleTimer != null) {
            articleTimer.cancel();
        }
        if (articles.size() <= 1)
            return;
        articleTimer = new Timer();
        // Switches every 2 s. Each switch animates for 1.5 s, which leaves a 0.5 s pause between
        // moves.
        articleTimer.schedule(new ArticleTimerTask(this, articles, topView, topImg, topTitle, translation, bottomView, bottomImg, bottomTitle), 2000, 2000);
    }


    /**
     * Shows the first three ads of the area. A cell without an ad, as in an area with fewer than
     * three entries, is hidden.
     */
    private void bindAdsArea(HomeViewHolder holder, int position) {
        View root = holder.root;
        ImageView imageView0 = (ImageView) root.findViewById(IdRes.image_one);
        ImageView imageView1 = (ImageView) root.findViewById(IdRes.image_two);
        ImageView imageView2 = (ImageView) root.findViewById(IdRes.image_three);
        final List<NewBanner> ads = areas.get(position).getResult().getAdsAreaResults();
        imageView0.setVisibility(ads.size() > 0 ? View.VISIBLE : View.GONE);
        imageView1.setVisibility(ads.size() > 1 ? View.VISIBLE : View.GONE);
        imageView2.setVisibility(ads.size() > 2 ? View.VISIBLE : View.GONE);
        if (ads.size() > 0) {
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getImageUrl(context, ads.get(0).getBannerImageUrl(), 180, 0))
                    .sizeAll(DrawableRes2.placeholder).cacheInMemory(true).into(imageView0);
        }
        if (ads.size() > 1) {
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getImageUrl(context, ads.get(1).getBannerImageUrl(), 180, 0))
                    .sizeAll(DrawableRes2.placeholder).cacheInMemory(true).into(imageView1);
        }
        if (ads.size() > 2) {
            ImageLoaderHelper.builder(context)
                    .url(ImageUrlUtils.getImageUrl(context, ads.get(2).getBannerImageUrl(), 180, 0))
                    .sizeAll(DrawableRes2.placeholder).cacheInMemory(true).into(imageView2);
        }
        imageView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter2.openWebUrl(context, ads.get(0).getJumpUrl(), ads.get(0).getBannerName());
            }
        });
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter2.openWebUrl(context, ads.get(1).getJumpUrl(), ads.get(1).getBannerName());
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter2.openWebUrl(context, ads.get(2).getJumpUrl(), ads.get(2).getBannerName());
            }
        });
    }


    private void bindSlidingAds(HomeViewHolder holder, int position) {
        View root = holder.root;
        ViewPager pager = (ViewPager) root.findViewById(IdRes.sliding_ads_pager);
        int width = PriceSpanUtils.getScreenWidth(context);
        // The sliding ads strip is one third of the screen width tall. For example, 1080 px wide
        // gives 360 px.
        pager.getLayoutParams().height = width / 3;
        List<NewBanner> banners = areas.get(position).getResult().getSlidingAdsAreaResults();
        ScaledBannerPagerAdapter adapter = new ScaledBannerPagerAdapter(context, banners);
        pager.setPageTransformer(false, new ScaleTransformer());
        pager.setAdapter(adapter);
    }


    private void bindNewArea(HomeViewHolder holder, int position) {
        final View root = holder.root;
        TextView titleTxt = (TextView) root.findViewById(IdRes.area_title);
        TextView viewMoreTxt = (TextView) root.findViewById(IdRes.view_more);
        viewMoreTxt.setVisibility(View.VISIBLE);
        // "View more" is always shown here. The area_index 8 it passes equals the view type of
        // newArea.
        viewMoreTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReserveAreaContentActivity.class);
                intent.putExtra("area_index", 8);
                context.startActivity(intent);
            }
        });
        if (TextUtils.isEmpty(areas.get(position).getAlias())) {
            titleTxt.setText(areas.get(position).getDefaultName());
        } else {
            titleTxt.setText(areas.get(position).getAlias());
        }
        RecyclerView recyclerView = (RecyclerView) root.findViewById(IdRes.area_list);
        // Nested scrolling is off, so the inner list scrolls with the outer home list rather than
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        List<ReserveItem> items = areas.get(position).getResult().getNewAreaResults();
        ReserveTagAdapter adapter = new ReserveTagAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }


    private void bindMallArea(HomeViewHolder holder, final int position) {
        final TextView viewMoreTxt;
        final TextView titleTxt;
        View root = holder.root;
        titleTxt = (TextView) root.findViewById(IdRes.area_title);
        viewMoreTxt = (TextView) root.findViewById(IdRes.view_more);
        if (TextUtils.isEmpty(areas.get(position).getAlias())) {
            titleTxt.setText(areas.get(position).getDefaultName());
        } else {
            titleTxt.setText(areas.get(position).getAlias());
        }

        RecyclerView recyclerView = (RecyclerView) root.findViewById(IdRes.area_list);
        recyclerView.setNestedScrollingEnabled(false);
        ArrayList<BusinessShop> recommendList = (ArrayList<BusinessShop>) areas.get(position).getResult().getMallAreaResults();

        // showType 2 shows shops as a horizontal card list. Any other value shows a 3-column logo
        // grid.
        if (areas.get(position).getShowType() == 2) {
            boolean hasMore = true;
            // hasMore is true only when there are more than two shops.
            if (recommendList.size() <= 2)
                hasMore = false;
            BusinessShopAdapter adapter = new BusinessShopAdapter(hasMore, recommendList);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        } else {
            ShopLogoAdapter adapter = new ShopLogoAdapter(recommendList);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            // A recycled RecyclerView keeps its decorations across binds. Adding one only when
            // none exists stops the spacing from stacking up.
            if (recyclerView.getItemDecorationCount() == 0) {
                final int spacing = PriceSpanUtils.dpToPx(context, 8);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Only the first column gets left spacing; every cell gets 8 dp right and
                        // bottom. So positions 0, 3 and 6 are padded on both sides and the grid
                        // edges match.
                        if (parent.getChildAdapterPosition(view) % 3 == 0)
                            outRect.left = spacing;
                        outRect.bottom = outRect.right = spacing;
                        outRect.top = 0;
                    }
                });
            }

            // "View more" appears only above 9 shops, more than three full grid rows. It passes
            // the shown title and the is_reserve flag.
            if (recommendList.size() <= 9) {
                viewMoreTxt.setVisibility(View.GONE);
            } else {
                viewMoreTxt.setVisibility(View.VISIBLE);
                viewMoreTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, RecommendShopListActivity.class);
                        intent.putExtra("title", titleTxt.getText().toString());
                        intent.putExtra("is_reserve", true);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }


    private void bindPopularArea(HomeViewHolder holder, int position) {
        View root = holder.root;
        TextView titleTxt = (TextView) root.findViewById(IdRes.area_title);
        if (TextUtils.isEmpty(areas.get(position).getAlias())) {
            titleTxt.setText(areas.get(position).getDefaultName());
        } else {
            titleTxt.setText(areas.get(position).getAlias());
        }
        RecyclerView recyclerView = (RecyclerView) root.findViewById(IdRes.area_list);
        recyclerView.setNestedScrollingEnabled(false);
        List<ReserveItem> items = areas.get(position).getResult().getPopularAreaResults();
        boolean hasMore = true;
        if (items.size() <= 2)
            hasMore = false;
        ReserveItemAdapter adapter = new ReserveItemAdapter(hasMore, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }


    private void bindBoutiqueArea(HomeViewHolder holder, int position) {
        View root = holder.root;
        TextView titleTxt = (TextView) root.findViewById(IdRes.area_title);
        if (TextUtils.isEmpty(areas.get(position).getAlias())) {
            titleTxt.setText(areas.get(position).getDefaultName());
        } else {
            titleTxt.setText(areas.get(position).getAlias());
        }
        RecyclerView recyclerView = (RecyclerView) root.findViewById(IdRes.area_list);
        recyclerView.setNestedScrollingEnabled(false);
        List<ReserveCategory> categories = areas.get(position).getResult().getBoutiqueResults();
        // More than one category scrolls horizontally. A single category uses a vertical list.
        boolean horizontal = categories.size() > 1;
        ReserveCategoryAdapter adapter = new ReserveCategoryAdapter(horizontal, categories);
        recyclerView.setAdapter(adapter);
        if (horizontal) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }


    private void bindCustomArea(HomeViewHolder holder, int position) {
        // This requires the RecyclerView's context to be an Activity itself, or the cast throws
        // ClassCastException.
        CustomAreaHelper helper = new CustomAreaHelper((Activity) context);
        helper.bindView(holder.root, areas.get(position));
        helper.setBackgroundColorRes(ColorRes.area_background);
    }
}
