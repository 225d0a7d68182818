package app.home;

import app.adapter3.BannerPagerAdapter;
import app.adapter3.GridPagerAdapter;
import app.adapter3.QuickGridAdapter;
import app.adapter3.ShopListAdapter;
import app.adapter3.ShopLogoAdapter;
import app.api3.MallApi;
import app.cms.adapters.CmsCardAdapter;
import com.bumptech.glide.Glide;
import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.IntegerRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import reserve.adapters.ReserveCategoryAdapter;
import reserve.adapters.ReserveItemAdapter;
import reserve.adapters.ReserveTagAdapter;
import app.util.AccountManager;
import app.util.AppLog;
import app.util.CardStyleHelper;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.ScaleTransformer;
import app.util.ShareHelper;
import app.util.UrlRouter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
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

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.iwgang.countdownview.CountdownView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.business.activities.ChooseCommunityActivity;
import com.ixdelin.mobile.module.business.activities.PanicListActivity;
import com.ixdelin.mobile.module.business.activities.ProductsActivity;
import com.ixdelin.mobile.module.business.activities.RecommendShopListActivity;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.ArticleArea;
import com.ixdelin.mobile.module.business.models.BannerArea;
import com.ixdelin.mobile.module.business.models.Brand;
import com.ixdelin.mobile.module.business.models.ChannelArea;
import com.ixdelin.mobile.module.business.models.ChannelData;
import com.ixdelin.mobile.module.business.models.CommunityChooseArea;
import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.business.models.HomeReserveArea;
import com.ixdelin.mobile.module.business.models.HomeReserveLabelArea;
import com.ixdelin.mobile.module.business.models.LabelArea;
import com.ixdelin.mobile.module.business.models.MallArea;
import com.ixdelin.mobile.module.business.models.PanicPeriod;
import com.ixdelin.mobile.module.business.models.PanicPeriodArea;
import com.ixdelin.mobile.module.business.models.ProductArea;
import com.ixdelin.mobile.module.business.models.Quick;
import com.ixdelin.mobile.module.business.models.QuickArea;
import com.ixdelin.mobile.module.business.utils.AppConfig;
import com.ixdelin.mobile.module.business.utils.AreaTypeUtils;
import com.ixdelin.mobile.module.business.utils.PeriodUtils;
import com.ixdelin.mobile.module.business.utils.RecommendAreaBinder;
import com.ixdelin.mobile.module.cms.activities.CmsAreaContentActivity;
import com.ixdelin.mobile.module.cms.models.Cms;
import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.HPVisualConfigBBC;
import com.ixdelin.mobile.module.common.models.NewBanner;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ShareContent;
import com.ixdelin.mobile.module.common.widget.Indicator;
import com.ixdelin.mobile.module.reverse.activities.ReserveCategoryDetailActivity;
import com.ixdelin.mobile.module.reverse.model.ReserveCategory;
import com.ixdelin.mobile.module.reverse.model.ReserveItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Binds each home-page Area to a card layout chosen by getItemViewType. The adapter also owns two
 * Timers, one for banner auto-scroll and one for the article flip. Both start during binding and
 * stop only in cancelTimers or on the next bind of the same kind.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {
    /**
     * At most one banner Timer and task exist at a time. bindBannerArea and cancelTimers cancel
     * and null both before any replacement is scheduled.
     */
    private Timer bannerTimer;
    private TimerTask bannerTask;
    Context context;
    private ArrayList<Area> areas;
    private int halfWidth;
    /**
     * Shared with BannerSwitchRunnable, which increments it every tick and never wraps it. Every
     * reader reduces it modulo the banner count, e.g. bannerIndex 7 with 3 banners shows banner
     * index 1, counter "2/3".
     */
    int bannerIndex;
    private Timer articleTimer;
    /**
     * Base translations of the two flip rows, read from the inflated layout in onCreateViewHolder
     * (type 3). ArticleFlipRunnable animates relative to these values, so they must be captured
     * before any flip runs.
     */
    float flipTopTranslationY;
    float flipBottomTranslationY;
    int articleIndex = 0;
    Handler handler;
    ShopListAdapter mallAdapter;
    /**
     * Kept so the next bindPanicArea can remove it from the tab layout before adding a new one;
     * otherwise rebinding would stack listeners.
     */
    TabLayout.OnTabSelectedListener panicTabListener;
    private int panicIndex = 0;
    private int mallTab = 0;
    /**
     * mallShops is the shallow copy handed to the views; mallShopsSource is the area's own list,
     * which the "all" tab restores without a network call.
     */
    private ArrayList<BusinessShop> mallShops;
    private ArrayList<BusinessShop> mallShopsSource;
    /**
     * Null means no tinting. Set through setBannerBackground, and reset to the style-two
     * background color in cancelTimers.
     */
    private View bannerBackground = null;

    public HomeAdapter(Context context, ArrayList<Area> areas) {
        this.context = context;
        // Computed once from the screen width at construction, e.g. 1080 px wide gives 540.
        // Channel and advert sizes derive from it.
        halfWidth = PriceSpanUtils.getScreenWidth(context) / 2;
        this.areas = areas;
        // Created on the constructing thread's looper. Timer tasks run on their own thread and
        // post through this handler to touch views.
        handler = new Handler();
        productAdapters = new HashMap<>();
    }

    /**
     * Shows only the channel card and rebuilds all
     * channel items on every bind.
     */
    private void bindChannelArea(HomeViewHolder holder, int position) {
        View view = holder.itemView;
        view.findViewById(IdRes.list_card).setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        recyclerView.setVisibility(View.GONE);
        view.findViewById(IdRes.channel_card).setVisibility(View.VISIBLE);
        FlexboxLayout flexboxLayout = view.findViewById(IdRes.channel_flexbox);
        bindSectionHeader(holder, position, null);

        ChannelArea channelArea = (ChannelArea) areas.get(position);
        // Styles must be assigned before the loop, because the loop both skips and sizes items by
        // getStyle().
        applyChannelStyles(channelArea);
        flexboxLayout.removeAllViews();
        for (ChannelData cha : channelArea.getDataList()) {
            // Style 0 means applyChannelStyles gave this item no slot, so it is not shown.
            if (cha.getStyle() == 0) {
                continue;
            }
            View item = buildChannelItem(cha);
            // addView must come before getLayoutParams: the item was inflated without a parent and
            // only gets FlexboxLayout params once added.
            flexboxLayout.addView(item);

            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) item.getLayoutParams();
            // Each value is just under 1/2, 1/3 and 1/4 (0.498, 0.328, 0.248). Other styles keep
            // the default params.
            switch (cha.getStyle()) {
                case 2:
                    lp.setFlexBasisPercent(0.498f);
                    break;
                case 3:
                    lp.setFlexBasisPercent(0.328f);
                    break;
                case 4:
                    lp.setFlexBasisPercent(0.248f);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the chosen pickup point, or a hint when none is chosen. The share entry is offered
     * only for a chosen point.
     */
    private void bindCommunityArea(HomeViewHolder holder, int position) {
        CommunityChooseArea communityChooseArea = (CommunityChooseArea) areas.get(position);

        ConstraintLayout relativeLayout = holder.itemView.findViewById(IdRes.share_layout);

        DeliveryPoint deliveryPoint = communityChooseArea.getDeliveryPoint();

        TextView tvTitle = holder.itemView.findViewById(IdRes.community_name);
        TextView tvAddress = holder.itemView.findViewById(IdRes.community_address);
        TextView tvHint = holder.itemView.findViewById(IdRes.community_hint);


        // A point without an objectId counts as not chosen: default avatar, hint shown, name and
        // address hidden.
        if (deliveryPoint == null || deliveryPoint.getObjectId() == null) {
            ((CircleImageView) holder.itemView.findViewById(IdRes.community_avatar)).setImageResource(DrawableRes2.default_avatar);
            tvHint.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            tvAddress.setVisibility(View.GONE);
        } else {
            Glide.with(context)
                    .load(ImageUrlUtils.getImageUrl(context, deliveryPoint.getMemberIcon(), 50, 50))
                    .apply(ImageSlideViewerActivity.imageOptions)
                    .into((ImageView) holder.itemView.findViewById(IdRes.community_avatar));
            tvTitle.setText(deliveryPoint.getName());
            tvAddress.setText(deliveryPoint.getAddress());

            tvHint.setVisibility(View.GONE);

            tvTitle.setVisibility(View.VISIBLE);
            tvAddress.setVisibility(View.VISIBLE);
        }
        // All three must hold: the share flag resource is true, the community_modes string
        // contains "2", and a point with an objectId is set.
        if (context.getResources().getBoolean(BoolRes.community_share_enabled) &&
                context.getResources().getString(StringRes.community_modes).contains("2")
                && deliveryPoint != null && deliveryPoint.getObjectId() != null) {
            relativeLayout.setVisibility(View.VISIBLE);
            relativeLayout.setClickable(true);
        } else {
            relativeLayout.setVisibility(View.GONE);
            relativeLayout.setClickable(false);
        }
        // The current point, possibly null, is passed so the chooser can start from it.
        holder.itemView.findViewById(IdRes.community_change).setOnClickListener(v -> {
            Intent intent = new Intent(context, ChooseCommunityActivity.class);
            intent.putExtra("delivery_point", deliveryPoint);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        holder.itemView.findViewById(IdRes.share_layout).setOnClickListener(v -> {

            HashMap<String, String> params = new HashMap<>();
            // zoneCodeId is sent only when zone_code_enabled is 1 and a zone code is present; an
            // empty code is omitted rather than sent blank.
            if (context.getResources().getInteger(IntegerRes.zone_code_enabled) == 1) {
                if (!TextUtils.isEmpty(CommonLibApp.getInstance().getZoneCodeId())) {
                    params.put("zoneCodeId", CommonLibApp.getInstance().getZoneCodeId());
                }
            }
            // Reached only when share_layout is visible, which requires a point with an objectId.
            params.put("pickupId", deliveryPoint.getObjectId());
            String shareUrl = ShareHelper.getDefaultShareUrl(context);
            String uid = AccountManager.getInstance().getId(context);
            if (!TextUtils.isEmpty(uid)) {
                // The user id is appended only for a signed-in user; otherwise the default share
                // URL is used unchanged.
                shareUrl += "?uid=" +uid;
            }
            String path = ShareHelper.buildJumpPage(context, "portal_product_bbc_index", params);
            ShareContent shareContent = new ShareContent.Builder()
                    .title(String.format(context.getResources().getString(StringRes.community_share_title), deliveryPoint.getName(), deliveryPoint.getAddress()))
                    .picUrl(deliveryPoint.getLeaderShareImage())
                    .circleShare(false)
                    .miniProgramPath(path)
                    .copyToShare(false)
                    .shareUrl(shareUrl)
                    .setOnlyShareToMiniProgram(true)
                    .build();
            ShareHelper.shareWithDomain(context,shareContent);
        });

    }

    /**
     * Horizontal product strip with a "recommend" tag; the tag is applied before the type check.
     */
    private void bindProductSectionArea(HomeViewHolder holder, int position) {
        View view = holder.itemView;
        TextView iconText = view.findViewById(IdRes.area_tag);
        TextView textView = view.findViewById(IdRes.area_title);
        iconText.setBackgroundResource(DrawableRes2.tag_recommend_background);
        iconText.setText(StringRes.tag_recommend);
        // For a non-ProductArea the tag is set but title, list and click target keep whatever the
        // recycled view held.
        if (!(areas.get(position) instanceof ProductArea)) return;
        ProductArea productArea = (ProductArea) areas.get(position);
        // Title precedence: the config title if a config exists, else the alias, else the default
        // name. The config title is used even when empty.
        String title = productArea.getConfig() == null ? (TextUtils.isEmpty(productArea.getAlias()) ? productArea.getDefaultName() : productArea.getAlias()) : productArea.getConfig().getTitleName();
        textView.setText(title);
        textView.setTextColor(context.getResources().getColor(ColorRes.recommend_title));
        String pageKey = productArea.getRecommendArea();
        view.findViewById(IdRes.more_button).setOnClickListener(v -> {
            Intent intent = new Intent(context, ProductsActivity.class);
            intent.putExtra("title", title);
            // A null area key is passed as "" so the extra is always a String.
            intent.putExtra("area_key", pageKey == null ? "" : pageKey);
            context.startActivity(intent);
        });
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        List<Product> products = productArea.getProducts();
        // The first argument is true only with more than two products; the list is laid out
        // horizontally below.
        ProductAdapter adapter = new ProductAdapter(products.size() > 2, products, 2);
        adapter.setTitle(textView.getText().toString());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A decoration is added only while none exists and only in UI style 1. A recycled
        // RecyclerView therefore keeps the decoration from its first bind; the trailing gap follows
        // the current item count.
        if (recyclerView.getItemDecorationCount() == 0 && CardStyleHelper.getIndexUIStyle2() == 1) {
            int padding = PriceSpanUtils.dpToPx(context, 8);
            // Two or fewer items get 8 dp on both sides. Longer lists get 8 dp only before the
            // first and after the last item, so the scrolling row has no inner gaps.
            if (products.size() <= 2) {
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.left = outRect.right = padding;
                        outRect.bottom = 0;
                        outRect.top = 0;
                    }
                });
            } else {
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.left = padding;
                            outRect.right = 0;
                        } else {
                            outRect.left = 0;
                            outRect.right = 0;
                        }
                        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                            outRect.right = padding;
                        }
                        outRect.bottom = 0;
                        outRect.top = 0;
                    }
                });
            }
        }
    }

    /**
     * Product row: showType 10 is a plain horizontal strip, other show types are delegated to a
     * RecommendAreaBinder cached per area key.
     */
    private void bindProductRowArea(HomeViewHolder holder, int position) {
        View v = holder.itemView;
        bindSectionHeader(holder, position, null);
        RecyclerView recyclerView = v.findViewById(IdRes.recycler_view);
        if (CardStyleHelper.getIndexUIStyle2() == 2) {
            recyclerView.setBackgroundResource(ColorRes.background_style_two);
        } else {
            recyclerView.setBackgroundResource(ColorRes.background_default);
        }
        recyclerView.setNestedScrollingEnabled(false);

        ProductArea area = (ProductArea) areas.get(position);
        List<Product> products = area.getProducts();

        if (area.getShowType() == 10) {
            recyclerView.setAdapter(new ProductAdapter(products.size() > 2, products));
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Drops the first existing decoration so every bind installs one built for the current
            // products and UI style.
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            if (recyclerView.getItemDecorationCount() == 0) {
                int padding = PriceSpanUtils.dpToPx(context, 8);
                if (products.size() > 2) {
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            if (CardStyleHelper.getIndexUIStyle2() == 2) {
                                outRect.left = 0;
                                // Negative right offset pulls items together in UI style 2, e.g. 8
                                // dp at density 3 is 24 px, giving -36 px. The last item then gets
                                // +8 dp so it does not touch the edge.
                                outRect.right = -padding * 3 / 2;
                                outRect.bottom = 0;
                                outRect.top = 0;
                            }
                            if (parent.getChildAdapterPosition(view) == products.size() - 1) {
                                outRect.right = PriceSpanUtils.dpToPx(view.getContext(), 8);
                            }
                        }
                    });
                } else {
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            if (CardStyleHelper.getIndexUIStyle2() == 2) {
                                if (parent.getChildAdapterPosition(view) == 0) {
                                    // padding / 3 in integer math, e.g. 24 px gives 8 px: outer
                                    // edge only for the first item, right side for the rest.
                                    outRect.left = padding / 3;
                                    outRect.right = 0;
                                } else {
                                    outRect.left = 0;
                                    outRect.right = padding / 3;
                                }
                                outRect.bottom = 0;
                                outRect.top = 0;
                            } else {
                                outRect.left = outRect.right = padding;
                                outRect.bottom = 0;
                                outRect.top = 0;
                            }
                        }
                    });
                }

            }
        } else {
            // One binder per recommend-area key, created with product style 1 on first use and
            // reused on later binds.
            RecommendAreaBinder adapter = productAdapters.get(area.getRecommendArea());
            if (adapter == null) {
                adapter = new RecommendAreaBinder(AppConfig.getProductStyle(context, 1));
                productAdapters.put(area.getRecommendArea(), adapter);
            }
            adapter.bind(holder.itemView, area);
        }
    }


    /**
     * Mall card in three forms by showType: 2 is a scaling pager, 1 is a 3-column logo grid,
     * anything else is a tabbed list (all / tab 1 / tab 2).
     */
    private void bindMallArea(HomeViewHolder holder, int position) {
        View view = holder.itemView;
        TextView textView = view.findViewById(IdRes.section_title);
        ViewPager viewPager = view.findViewById(IdRes.slide_pager);
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);

        recyclerView.setNestedScrollingEnabled(false);
        mallShopsSource = (ArrayList<BusinessShop>) ((MallArea) areas.get(position)).getMalls();
        // A shallow copy, so the list the adapters show can be cleared without emptying the area's
        // own list.
        mallShops = (ArrayList<BusinessShop>) mallShopsSource.clone();
        CardView recommendCard = view.findViewById(IdRes.shop_tab_card);
        recommendCard.setVisibility(View.GONE);
        View line = view.findViewById(IdRes.shop_tab_divider);
        TextView tabAll = view.findViewById(IdRes.shop_tab_first);
        TextView tabNear = view.findViewById(IdRes.shop_tab_second);
        TextView tabFar = view.findViewById(IdRes.shop_tab_third);
        if (areas.get(position).getShowType() == 2) {
            bindSectionHeader(holder, position, null);
            viewPager.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            viewPager.setAdapter(new ItemAdapter(context, mallShops));
            viewPager.setPageTransformer(false, new ScaleTransformer());
        } else if (areas.get(position).getShowType() == 1) {
            viewPager.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(new ShopLogoAdapter(mallShops));
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            if (recyclerView.getItemDecorationCount() == 0) {
                int margin = PriceSpanUtils.dpToPx(context, 8);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Position modulo 3 gives the grid column, e.g. position 7 is column 1.
                        // Only column 0 gets a left margin, so the outer edges match the 8 dp
                        // gaps.
                        int column = parent.getChildAdapterPosition(view) % 3;
                        if (column == 0) {
                            outRect.left = margin;
                        }
                        outRect.bottom = outRect.right = margin;
                        outRect.top = 0;
                        if (CardStyleHelper.getIndexUIStyle2() == 2) {
                            outRect.left = 0;
                            outRect.right = 0;
                            outRect.bottom = 0;
                            outRect.top = 0;
                            if (column != 2) {
                                // In UI style 2 all offsets are zero except a negative right
                                // offset on columns 0 and 1, e.g. 24 px gives -36 px.
                                outRect.right = -margin * 3 / 2;
                            }
                        }
                    }
                });
            }

            // The header's "more" link appears only with at least 9 shops, i.e. three full grid
            // rows.
            if (mallShops.size() >= 9) {
                bindSectionHeader(holder, position, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, RecommendShopListActivity.class);
                        intent.putExtra("title", textView.getText().toString());
                        context.startActivity(intent);
                    }
                });
            } else {
                bindSectionHeader(holder, position, null);
            }
        } else {
            tabAll.setTextColor(context.getResources().getColor(ColorRes.tab_selected));
            tabNear.setTextColor(context.getResources().getColor(ColorRes.text_default));
            tabFar.setTextColor(context.getResources().getColor(ColorRes.text_default));
            // Every bind restarts on the "all" tab, matching the colors set just above.
            mallTab = 0;
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabAll.setTextColor(context.getResources().getColor(ColorRes.text_default));
                    tabNear.setTextColor(context.getResources().getColor(ColorRes.text_default));
                    tabFar.setTextColor(context.getResources().getColor(ColorRes.text_default));
                    int id = v.getId();
                    if (id == IdRes.shop_tab_first) {
                        // Clicking the tab that is already selected only recolors; no reload is
                        // issued.
                        if (mallTab != 0) {
                            mallTab = 0;
                            refreshMallProducts();
                        }
                        tabAll.setTextColor(context.getResources().getColor(ColorRes.tab_selected));
                    } else if (id == IdRes.shop_tab_second) {
                        if (mallTab != 1) {
                            mallTab = 1;
                            refreshMallProducts();
                        }
                        tabNear.setTextColor(context.getResources().getColor(ColorRes.tab_selected));
                    } else if (id == IdRes.shop_tab_third) {
                        if (mallTab != 2) {
                            mallTab = 2;
                            refreshMallProducts();
                        }
                        tabFar.setTextColor(context.getResources().getColor(ColorRes.tab_selected));
                    }
                }
            };
            tabAll.setOnClickListener(onClickListener);
            tabNear.setOnClickListener(onClickListener);
            tabFar.setOnClickListener(onClickListener);
            recommendCard.setVisibility(View.VISIBLE);
            CardStyleHelper.applyCardStyle(recommendCard);
            if (CardStyleHelper.getIndexUIStyle2() == 2) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            viewPager.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // mallAdapter is a field so the tab handlers and mallCallback can swap its data later.
            mallAdapter = new ShopListAdapter(mallShops, context);
            mallAdapter.setShowHeader(false);
            mallAdapter.setCompact(true);
            recyclerView.setAdapter(mallAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            if (recyclerView.getItemDecorationCount() == 0) {
                int line1 = PriceSpanUtils.dpToPx(context, 1);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        outRect.right = outRect.left = 0;
                        outRect.bottom = line1;
                        outRect.top = 0;
                        if (CardStyleHelper.getIndexUIStyle2() == 2) {
                            outRect.left = 0;
                            outRect.right = 0;
                            outRect.bottom = 0;
                            outRect.top = 0;
                        }
                    }
                });
            }
            bindSectionHeader(holder, position, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RecommendShopListActivity.class);
                    intent.putExtra("title", textView.getText().toString());
                    context.startActivity(intent);
                }
            });
        }
        if (CardStyleHelper.getIndexUIStyle2() == 2) {
            viewPager.setBackgroundResource(ColorRes.background_style_two);
            recyclerView.setBackgroundResource(ColorRes.background_style_two);
        } else {
            viewPager.setBackgroundResource(ColorRes.background_default);
            recyclerView.setBackgroundResource(ColorRes.background_default);
        }
    }

    /**
     * Tabs 1 and 2 fetch from MallApi with that tab number as the argument; tab 0 shows the area's
     * original list locally.
     */
    private void refreshMallProducts() {
        if (mallTab == 1) {
            MallApi.getInstance().loadShopArea(true, 1, mallCallback);
        } else if (mallTab == 2) {
            MallApi.getInstance().loadShopArea(true, 2, mallCallback);
        } else {
            mallAdapter.setShops(mallShopsSource);
            mallAdapter.notifyDataSetChanged();
        }
    }

    private ApiCallbacks.ApiCallback<MallArea> mallCallback = new ApiCallbacks.ApiCallback<MallArea>() {
        @Override
        public void onSuccess(MallArea mallArea) {
            // Null or empty results are ignored, so the previous list stays on screen. onFail
            // likewise changes nothing.
            if (mallArea == null || mallArea.getMalls() == null || mallArea.getMalls().isEmpty()) {
                return;
            }
            if (mallShops != null) {
                mallShops.clear();
            }
            mallAdapter.setShops(mallArea.getMalls());
            mallAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(Throwable error) {

        }
    };

    /**
     * Shared header for list-style areas: title, "more" text and button. A null onMoreClick hides
     * the button unless showType is 10.
     */
    private void bindSectionHeader(HomeViewHolder holder, int position, View.OnClickListener onMoreClick) {
        View view = holder.itemView;
        View header = view.findViewById(IdRes.section_header);
        if (CardStyleHelper.getIndexUIStyle2() == 2) {
            header.setBackgroundResource(ColorRes.background_style_two);
        } else {
            header.setBackgroundResource(ColorRes.background_default);
        }
        TextView iconText = view.findViewById(IdRes.header_label);
        if (iconText != null) {
            iconText.setVisibility(View.GONE);
        }
        TextView textView = view.findViewById(IdRes.section_title);
        TextView moreView = view.findViewById(IdRes.more_button);
        Area area = areas.get(position);
        // Same precedence as the other areas: config title, else alias, else default name.
        String title = area.getConfig() == null ? (TextUtils.isEmpty(area.getAlias()) ? area.getDefaultName() : area.getAlias()) : area.getConfig().getTitleName();
        String moreText = area.getConfig() == null ? context.getString(StringRes.more) : area.getConfig().getMoreBtnText();
        // An empty config button text falls back to the localized "more".
        if (TextUtils.isEmpty(moreText)) {
            moreText = context.getString(StringRes.more);
        }
        // UI style 2 uses a 34 dp header with a 4 dp top margin, but only if the header sits in a
        // parent that gives margin params.
        if (CardStyleHelper.getIndexUIStyle2() == 2 && header.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams hpl = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
            hpl.height = PriceSpanUtils.dpToPx(context, 34);
            hpl.topMargin = PriceSpanUtils.dpToPx(context, 4);
            header.setLayoutParams(hpl);
        }

        header.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        textView.setTextColor(context.getResources().getColor(ColorRes.text_default));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textView.setText(title);
        AppLog.log(title);
        moreView.setText(moreText);
        // showType 10 always links to the product list for this area, replacing whatever listener
        // the caller passed.
        if (area.getShowType() == 10) {
            onMoreClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductsActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("area_key", area.getRecommendArea());
                    context.startActivity(intent);
                }
            };
        }
        if (onMoreClick == null) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setOnClickListener(onMoreClick);
            moreView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flash-sale product strip. Style 1 is a horizontal ProductAdapter; any other panic style uses
     * PanicProductAdapter laid out by setupProductLayout.
     */
    private void bindPanicProductArea(HomeViewHolder holder, int position) {
        View view = holder.itemView;
        TextView iconText = view.findViewById(IdRes.area_tag);
        TextView textView = view.findViewById(IdRes.area_title);
        iconText.setBackgroundResource(DrawableRes2.tag_panic_background);
        iconText.setText(StringRes.tag_panic);
        if (!(areas.get(position) instanceof ProductArea)) return;
        ProductArea productArea = (ProductArea) areas.get(position);
        String title = productArea.getConfig() == null ? (TextUtils.isEmpty(productArea.getAlias()) ? productArea.getDefaultName() : productArea.getAlias()) : productArea.getConfig().getTitleName();
        textView.setText(title);
        textView.setTextColor(context.getResources().getColor(ColorRes.panic_title));
        String pageKey = productArea.getRecommendArea();
        view.findViewById(IdRes.more_button).setOnClickListener(v -> {
            Intent intent = new Intent(context, ProductsActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("area_key", pageKey == null ? "" : pageKey);
            context.startActivity(intent);
        });
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        List<Product> products = productArea.getProducts();
        // Defaults to style 1 without a config, and also if reading the style throws.
        int panicStyle = 1;
        try {
            if (productArea.getConfig() != null) {
                panicStyle = productArea.getConfig().getPanicStyle();
            } else {
                panicStyle = 1;
            }
        } catch (Exception e) {
            MessageUtil.logTrace(e.getMessage());
            panicStyle = 1;
        }

        if (panicStyle == 1) {
            ProductAdapter adapter = new ProductAdapter(products.size() > 2, products, 1);
            adapter.setTitle(textView.getText().toString());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // Only UI style 1 gets the first-item left padding, and only once per RecyclerView.
            if (recyclerView.getItemDecorationCount() == 0 && CardStyleHelper.getIndexUIStyle2() == 1) {
                int padding = PriceSpanUtils.dpToPx(context, 8);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        if (parent.getChildAdapterPosition(view) == 0) {
                            outRect.left = padding;
                            outRect.right = 0;
                        } else {
                            outRect.left = 0;
                            outRect.right = 0;
                        }
                        outRect.bottom = 0;
                        outRect.top = 0;
                    }
                });
            }
        } else {
            recyclerView.setAdapter(new PanicProductAdapter(context, products, panicStyle));
            setupProductLayout(panicStyle, recyclerView);
        }
    }

    /**
     * Flash-sale periods with tabs and a countdown. Periods without products are dropped, and tab
     * positions index the filtered list.
     */
    private void bindPanicArea(HomeViewHolder holder, int position) {
        List<PanicPeriod> periods;
        // With visual config the periods come from a PanicPeriodArea, and any other area type is
        // skipped. Otherwise they come from the area's own period list.
        if (CardStyleHelper.useVisualConfig) {
            if (!(areas.get(position) instanceof PanicPeriodArea)) {
                return;
            }
            periods = ((PanicPeriodArea) areas.get(position)).getPanicPeriods();
        } else {
            periods = areas.get(position).getPanicPeriodList();
        }

        int panicStyle = 1;
        try {
            if (areas.get(position).getConfig() != null) {
                panicStyle = areas.get(position).getConfig().getPanicStyle();
            } else {
                panicStyle = 1;
            }
        } catch (Exception e) {
            MessageUtil.logTrace(e.getMessage());
            panicStyle = 1;
        }
        int finalPanicStyle = panicStyle;

        // only periods that have products are shown
        List<PanicPeriod> validPeriods = new ArrayList<>();
        for (PanicPeriod pp : periods) {
            if (pp.getProducts() == null || pp.getProducts().isEmpty()) continue;
            validPeriods.add(pp);
        }
        // With no period holding products the method returns before touching views, so a recycled
        // view keeps its previous content.
        if (validPeriods.isEmpty()) return;
        // Every bind starts on the first valid period.
        panicIndex = 0;
        View view = holder.itemView;
        TextView textView = view.findViewById(IdRes.area_title);
        TextView statusText = view.findViewById(IdRes.panic_status);
        CountdownView countdownView = view.findViewById(IdRes.panic_countdown);
        // Both click targets read panicIndex at click time, so they open whichever period tab is
        // selected, not the one at bind time.
        view.findViewById(IdRes.more_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PanicListActivity.class);
                intent.putExtra("start_time", validPeriods.get(panicIndex).getStart());
                intent.putExtra("title", textView.getText().toString());
                context.startActivity(intent);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PanicListActivity.class);
                intent.putExtra("start_time", validPeriods.get(panicIndex).getStart());
                intent.putExtra("title", textView.getText().toString());
                context.startActivity(intent);
            }
        });
        Area area = areas.get(position);
        String title = area.getConfig() == null ? (TextUtils.isEmpty(area.getAlias()) ? area.getDefaultName() : area.getAlias()) : area.getConfig().getTitleName();
        textView.setText(title);

        textView.setTextColor(context.getResources().getColor(ColorRes.panic_title));
        TabLayout tabLayout = view.findViewById(IdRes.panic_tabs);
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        // A single period shows a status text and countdown instead of tabs.
        if (validPeriods.size() == 1) {
            tabLayout.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            PanicPeriod first = validPeriods.get(0);
            // Before start: count down to the start. Running: count down to the end. Ended: no
            // countdown.
            if (System.currentTimeMillis() < first.getStart()) {
                statusText.setText(StringRes.panic_not_started);
                countdownView.start(first.getStart() - System.currentTimeMillis());
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        // Rebinding at zero moves the card to its next state, e.g. from "not
                        // started" to "in progress".
                        notifyItemChanged(position);
                    }
                });
            } else if (System.currentTimeMillis() < first.getEnd()) {
                statusText.setText(StringRes.panic_in_progress);
                countdownView.start(first.getEnd() - System.currentTimeMillis());
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        notifyItemChanged(position);
                    }
                });
            } else {
                statusText.setText(StringRes.panic_ended);
                countdownView.setVisibility(View.GONE);
            }
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            // INVISIBLE, not GONE, so the countdown keeps its space; it is shown later only if a
            // period below starts it.
            countdownView.setVisibility(View.INVISIBLE);
            tabLayout.removeAllTabs();
            boolean showCounting = false;
            boolean showToBegin = false;
            for (PanicPeriod pp : validPeriods) {
                tabLayout.addTab(tabLayout.newTab().setText(PeriodUtils.getPeriodTitle(context, pp)));
                // The countdown follows the first period, in list order, that is running or
                // upcoming. Ended periods add a tab but never set it.
                if (!showCounting && !showToBegin) {
                    if (pp.getStart() < System.currentTimeMillis() && System.currentTimeMillis() < pp.getEnd()) {
                        countdownView.start(pp.getEnd() - System.currentTimeMillis());
                        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {
                                notifyItemChanged(position);
                            }
                        });
                        showCounting = true;
                    } else if (System.currentTimeMillis() < pp.getStart()) {
                        countdownView.start(pp.getStart() - System.currentTimeMillis());
                        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {
                                notifyItemChanged(position);
                            }
                        });
                        showToBegin = true;
                    }
                }
            }
            // Removes the listener from the previous bind so a rebind leaves a single listener on
            // this tab layout.
            if (panicTabListener != null) {
                tabLayout.removeOnTabSelectedListener(panicTabListener);
                panicTabListener = new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The tab position doubles as the validPeriods index because tabs were
                        // added in that same order.
                        List<Product> products = validPeriods.get(tab.getPosition()).getProducts();
                        panicIndex = tab.getPosition();
                        if (finalPanicStyle > 1) {
                            if (recyclerView.getAdapter() == null) {
                                PanicProductAdapter adapter = new PanicProductAdapter(context, products, finalPanicStyle);
                                recyclerView.setAdapter(adapter);

                                setupProductLayout(finalPanicStyle, recyclerView);
                            } else {
                                ((PanicProductAdapter) recyclerView.getAdapter()).setProducts(products);
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        } else {
                            ProductAdapter adapter = new ProductAdapter(true, products, 11);
                            adapter.setTitle(textView.getText().toString());
                            adapter.setStartTime(validPeriods.get(panicIndex).getStart());
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }
                };
                tabLayout.addOnTabSelectedListener(panicTabListener);
            } else {
                panicTabListener = new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        List<Product> products = validPeriods.get(tab.getPosition()).getProducts();
                        panicIndex = tab.getPosition();
                        if (finalPanicStyle > 1) {
                            if (recyclerView.getAdapter() == null) {
                                PanicProductAdapter adapter = new PanicProductAdapter(context, products, finalPanicStyle);
                                recyclerView.setAdapter(adapter);
                                setupProductLayout(finalPanicStyle, recyclerView);
                            } else {
                                ((PanicProductAdapter) recyclerView.getAdapter()).setProducts(products);
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        } else {
                            ProductAdapter adapter = new ProductAdapter(true, products, 11);
                            adapter.setTitle(textView.getText().toString());
                            adapter.setStartTime(validPeriods.get(panicIndex).getStart());
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }
                };
                tabLayout.addOnTabSelectedListener(panicTabListener);
            }
        }
        // Initial content is the first valid period; tab selection replaces it afterwards.
        List<Product> products = validPeriods.get(panicIndex).getProducts();
        // Styles above 1 reuse the adapter already attached and only swap its products.
        if (panicStyle > 1) {
            if (!(recyclerView.getAdapter() instanceof PanicProductAdapter)) {
                recyclerView.setAdapter(new PanicProductAdapter(context, products, panicStyle));
                setupProductLayout(panicStyle, recyclerView);
            } else {
                ((PanicProductAdapter) recyclerView.getAdapter()).setProducts(products);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            ProductAdapter adapter = new ProductAdapter(true, products, 11);
            adapter.setTitle(textView.getText().toString());
            adapter.setStartTime(validPeriods.get(panicIndex).getStart());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Quick menu shown as pages of two rows; the page count drives the indicator.
     */
    private void bindQuickMenuArea(HomeViewHolder holder, int position) {
        QuickArea quickArea = (QuickArea) areas.get(position);
        List<Quick> quicks = quickArea.getQuicks();

        // Hidden entries are removed from the area's own list, not a copy, so they stay removed on
        // later binds.
        Iterator<Quick> it = quicks.iterator();
        while (it.hasNext()) {
            Quick quick = it.next();
            if (!quick.isShow()) it.remove();
        }
        View view = holder.itemView;
        RelativeLayout relativeLayout = view.findViewById(IdRes.quick_menu_layout);
        // With nothing visible the whole block is hidden and no pager is built.
        if (quicks.isEmpty()) {
            relativeLayout.setVisibility(View.GONE);
            return;
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
        }

        Indicator indicator = view.findViewById(IdRes.quick_menu_indicator);
        indicator.setBgDrawableId(DrawableRes.quick_indicator);
        ViewPager viewPager = view.findViewById(IdRes.quick_menu_pager);
        List<GridView> gridViews = new ArrayList<>();
        GridPagerAdapter adapter = new GridPagerAdapter(gridViews);
        viewPager.setAdapter(adapter);

        int itemSizeType = quickArea.getQuickMenuSize();
        MessageUtil.logInfo("itemSizeType-->" + itemSizeType);
        int spanCount;
        int rowHeight;
        int padding;

        int quickMenuSingleMax;
        if (quickArea.getConfig() == null) {
            quickMenuSingleMax = context.getResources().getInteger(IntegerRes.quick_menu_single_max);
        } else {
            quickMenuSingleMax = quickArea.getConfig().getQuickMenuSingleMax();
        }

        // A single-max value of 1 gives 5 columns, anything else gives 4. Row height and padding
        // then follow the size type, with unknown types using the defaults.
        if (quickMenuSingleMax == 1) {
            spanCount = 5;
            switch (itemSizeType) {
                case 0:
                    rowHeight = 38;
                    padding = 0;
                    break;
                case 2:
                    rowHeight = 50;
                    padding = 5;
                    break;
                case 1:
                default:
                    rowHeight = 45;
                    padding = 0;
                    break;
            }
        } else {
            spanCount = 4;
            switch (itemSizeType) {
                case 1:
                    rowHeight = 50;
                    padding = 5;
                    break;
                case 2:
                    rowHeight = 55;
                    padding = 10;
                    break;
                case 0:
                default:
                    rowHeight = 45;
                    padding = 0;
                    break;
            }
        }

        // More than one row of items needs two rows of height, e.g. padding 5 gives 190 dp; a
        // single row gives 95 dp.
        if (quicks.size() > spanCount) {
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = PriceSpanUtils.dpToPx(context, 180 + padding * 2);
            viewPager.setLayoutParams(layoutParams);
        } else if (quicks.size() > 0) {
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.height = PriceSpanUtils.dpToPx(context, 90 + padding);
            viewPager.setLayoutParams(layoutParams);
        }

        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentIndex(position);
            }
        });

        // two rows per page
        int pageSize = (int) Math.ceil(quicks.size() / (float) (2 * spanCount));
        // e.g. 11 items with 5 columns: ceil(11 / 10) = 2 pages. The indicator appears only with
        // more than one page.
        if (pageSize > 1) {
            indicator.setCount(pageSize);
            indicator.setCurrentIndex(0);
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }

        int quickMenuStyle;
        if (quickArea.getConfig() == null) {
            quickMenuStyle = 1;
        } else {
            quickMenuStyle = quickArea.getConfig().getQuickMenuStyle();
        }

        // Each GridView receives the full list plus its page number n.
        for (int n = 0; n < pageSize; n++) {
            GridView gridView = new GridView(context);
            gridView.setAdapter(new QuickGridAdapter(context, quicks, n, quickMenuStyle, quickMenuSingleMax, rowHeight, padding));
            gridView.setGravity(Gravity.CENTER);
            gridView.setClickable(true);
            gridView.setFocusable(true);
            gridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            gridView.setNumColumns(spanCount);
            gridView.setBackgroundColor(context.getResources().getColor(ColorRes.background_default));
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridViews.add(gridView);
        }
        // The adapter was built around gridViews while it was still empty, so this call follows
        // filling it.
        adapter.notifyDataSetChanged();
    }

    /**
     * Cached binder per recommend-area key; its background follows the current UI style on every
     * bind.
     */
    private void bindRecommendProductArea(HomeViewHolder holder, int position) {
        ProductArea productArea = (ProductArea) areas.get(position);
        RecommendAreaBinder adapter = productAdapters.get(productArea.getRecommendArea());
        if (adapter == null) {
            adapter = new RecommendAreaBinder(AppConfig.getProductStyle(context, 1));
            productAdapters.put(productArea.getRecommendArea(), adapter);
        }
        adapter.bind(holder.itemView, productArea);
        if (CardStyleHelper.getIndexUIStyle2() == 2) {
            adapter.setBackgroundColorRes(ColorRes.background_style_two);
        } else {
            adapter.setBackgroundColorRes(ColorRes.background_default);
        }
    }

    /**
     * Keyed by getRecommendArea(). Areas sharing a key, including a null key, share one binder.
     */
    private HashMap<String, RecommendAreaBinder> productAdapters;

    /**
     * Reserve items: reserve style 1 is a horizontal strip without "more"; otherwise a vertical
     * list with "more".
     */
    private void bindReserveArea(HomeViewHolder holder, int position) {
        View view = holder.itemView;
        if (CardStyleHelper.getIndexUIStyle2() == 2) {
            view.setBackgroundResource(ColorRes.background_style_two);
        } else {
            view.setBackgroundResource(ColorRes.background_default);
        }
        TextView textView = view.findViewById(IdRes.section_title);
        textView.setText(areas.get(position).getConfig() == null ? (TextUtils.isEmpty(areas.get(position).getAlias()) ? areas.get(position).getDefaultName() : areas.get(position).getAlias()) : areas.get(position).getConfig().getTitleName());
        view.findViewById(IdRes.more_button).setOnClickListener(v -> {
            Intent intent = new Intent(context, ReserveCategoryDetailActivity.class);
            intent.putExtra("boutique_id", areas.get(position).getRecommendArea());
            intent.putExtra("title", textView.getText().toString());
            intent.putExtra("second_category_form_home", true);
            intent.putExtra("reserve_second_category_from_bbc_home_type", 1);
            context.startActivity(intent);
        });
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        List<ReserveItem> items = ((HomeReserveArea) areas.get(position)).getItems();
        HPVisualConfigBBC.Block.Config config = areas.get(position).getConfig();
        // Without a config the vertical style is used.
        boolean isHorizontalStyle = config != null && areas.get(position).getConfig().getReserveStyle() == 1;
        if (!isHorizontalStyle) {
            ReserveTagAdapter adapter = new ReserveTagAdapter(items);
            adapter.setDecorated(CardStyleHelper.getIndexUIStyle2() == 2);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            view.findViewById(IdRes.more_button).setVisibility(View.VISIBLE);
        } else {
            ReserveItemAdapter adapter = new ReserveItemAdapter(items.size() > 2, items);
            adapter.setDecorated(CardStyleHelper.getIndexUIStyle2() == 2);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            view.findViewById(IdRes.more_button).setVisibility(View.GONE);
        }
    }

    /**
     * Reserve categories: horizontal when there is more than one, vertical for a single category.
     */
    private void bindReserveLabelArea(HomeViewHolder holder, int position) {
        View view = holder.itemView;
        if (CardStyleHelper.getIndexUIStyle2() == 2) {
            view.setBackgroundResource(ColorRes.background_style_two);
        } else {
            view.setBackgroundResource(ColorRes.background_default);
        }
        TextView textView = view.findViewById(IdRes.section_title);
        textView.setText(areas.get(position).getConfig().getTitleName());
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        List<ReserveCategory> items = ((HomeReserveLabelArea) areas.get(position)).getItems();
        boolean isHorizontal = items.size() > 1;
        ReserveCategoryAdapter adapter = new ReserveCategoryAdapter(isHorizontal, items);
        adapter.setDecorated(CardStyleHelper.getIndexUIStyle2() == 2);
        recyclerView.setAdapter(adapter);
        if (isHorizontal) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * Auto-scrolling banner pager. Sorting, the 10-item cap, the indicator style and the timer are
     * all redone on each bind.
     */
    private void bindBannerArea(HomeViewHolder holder, int position) {
        BannerArea bannerArea = (BannerArea) areas.get(position);
        List<NewBanner> banners = bannerArea.getBanners();

        View view = holder.itemView;
        if (!CardStyleHelper.isRectBannerConfig(bannerArea.getConfig())) {
            CardStyleHelper.applyCardStyle(view.findViewById(IdRes.area_card));
        } else {
            CardStyleHelper.resetCardStyle(view.findViewById(IdRes.area_card));
        }

        // Sorts the area's own list in place by ascending sort value, so later binds see the
        // sorted list.
        Collections.sort(banners, new Comparator<NewBanner>() {
            @Override
            public int compare(NewBanner b1, NewBanner b2) {
                return b1.getSort() - b2.getSort();
            }
        });
        // Keeps at most the first 10 banners after sorting, again in the area's own list.
        if (banners.size() > 10) {
            ArrayList<NewBanner> res = new ArrayList<>();
            res.addAll(banners.subList(0, 10));
            banners.clear();
            banners.addAll(res);
        }
        RelativeLayout relativeLayout = view.findViewById(IdRes.banner_layout);
        if (banners.isEmpty()) {
            relativeLayout.setVisibility(View.GONE);
            return;
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
        }
        // Height is half the screen width, e.g. 1080 px wide gives 540 px.
        relativeLayout.getLayoutParams().height = PriceSpanUtils.getScreenWidth(context) / 2;
        ViewPager viewPager = view.findViewById(IdRes.banner_pager);
        BannerPagerAdapter adapter = new BannerPagerAdapter(context, banners);
        viewPager.setAdapter(adapter);
        Indicator indicator = view.findViewById(IdRes.banner_indicator);
        TextView counter = view.findViewById(IdRes.banner_counter);
        indicator.setVisibility(View.GONE);
        counter.setVisibility(View.GONE);

        // Banner styles 1 to 3 pick an indicator drawable; any other configured style shows the
        // "n/total" counter instead. With no config, style one is used.
        if (bannerArea.getConfig() != null) {
            indicator.setVisibility(View.VISIBLE);
            if (bannerArea.getConfig().getBannerStyle() == 1) {
                indicator.setBgDrawableId(DrawableRes.banner_indicator_one);
            } else if (bannerArea.getConfig().getBannerStyle() == 2) {
                indicator.setBgDrawableId(DrawableRes.banner_indicator_two);
            } else if (bannerArea.getConfig().getBannerStyle() == 3) {
                indicator.setBgDrawableId(DrawableRes.banner_indicator_three);
            } else {
                indicator.setVisibility(View.GONE);
                counter.setVisibility(View.VISIBLE);
            }
        } else {
            indicator.setBgDrawableId(DrawableRes.banner_indicator_one);
            indicator.setVisibility(View.VISIBLE);
        }
        // A single banner shows neither indicator nor counter.
        if (banners.size() <= 1) {
            indicator.setVisibility(View.GONE);
            counter.setVisibility(View.GONE);
        }
        indicator.setCount(banners.size());
        indicator.setCurrentIndex(this.bannerIndex);
        // Resumes at the last position, e.g. bannerIndex 12 with 5 banners gives index 2, counter
        // "3/5".
        int index = banners.size() > 0 ? this.bannerIndex % banners.size() : 0;
        counter.setText(String.valueOf(index + 1 + "/" + banners.size()));

        viewPager.setCurrentItem(index);
        // Only when a background view was supplied. It waits 400 ms for the pager's bitmap cache
        // and does nothing if the bitmap for index is not loaded yet.
        if (bannerBackground != null) {
            // tint the background with the current banner's color once its bitmap is loaded
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SparseArray<Bitmap> bitmaps = adapter.getBitmapCache();
                    if (bitmaps.size() > index && bitmaps.get(index) != null) {
                        androidx.palette.graphics.Palette.from(bitmaps.get(index)).generate(new androidx.palette.graphics.Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(androidx.palette.graphics.Palette p) {
                                int color = p.getMutedColor(0);
                                bannerBackground.setBackgroundColor(color);
                            }
                        });
                    }
                }
            }, 400L);
        }
        // The pager may be recycled, so listeners from an earlier bind are cleared first.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update bannerIndex too, so the timer continues from the page the user
                // chose.
                bannerIndex = position;
                indicator.setCurrentIndex(position);
                int index = banners.size() > 0 ? bannerIndex % banners.size() : 0;
                counter.setText(String.valueOf(index + 1 + "/" + banners.size()));
                if (bannerBackground != null) {
                    SparseArray<Bitmap> bitmaps = adapter.getBitmapCache();
                    if (bitmaps.get(index) != null) {
                        androidx.palette.graphics.Palette.from(bitmaps.get(index)).generate(new androidx.palette.graphics.Palette.PaletteAsyncListener() {
                            @Override
                            public void onGenerated(androidx.palette.graphics.Palette p) {
                                int color = p.getMutedColor(0);
                                bannerBackground.setBackgroundColor(color);
                            }
                        });
                    }
                }
            }
        });
        // Taps open the current banner's link; the pager position is reduced modulo the banner
        // count first.
        GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int position = viewPager.getCurrentItem();
                int index = banners.size() > 0 ? position % banners.size() : position;
                NewBanner fb = banners.get(index);
                UrlRouter2.openWebUrl(context, fb.getJumpUrl(), fb.getBannerName());
                return true;
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returns false so the ViewPager still handles swipes; the detector only observes.
                return false;
            }
        });

        // Any earlier banner timer is stopped before the next one starts, so only one ever drives
        // the pager.
        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        // A single banner gets no auto-scroll.
        if (banners.size() <= 1) return;
        bannerTimer = new Timer();
        bannerTask = new BannerAutoScrollTask(this, viewPager);
        // First switch after 5 s, then every 5 s.
        bannerTimer.schedule(bannerTask, 5000L, 5000L);
    }

    /**
     * Inflates one channel tile. A null channel yields an empty tile.
     */
    private View buildChannelItem(ChannelData channel) {
        // Inflated without a parent, so the item has no layout params until it is added to the
        // flexbox.
        View item = LayoutInflater.from(context).inflate(ResourceIds.item_channel, null);
        if (channel == null) {
            return item;
        }
        TextView title = item.findViewById(IdRes.channel_title);
        TextView subTitle = item.findViewById(IdRes.channel_subtitle);
        ImageView image1 = item.findViewById(IdRes.channel_image_first);
        ImageView image2 = item.findViewById(IdRes.channel_image_second);
        // Image side is 40% of half the screen, e.g. 540 * 0.4 = 216 px; UI style 2 uses 35%,
        // giving 189 px.
        int imageW = (int) (halfWidth * 0.4F);
        if (CardStyleHelper.getIndexUIStyle2() == 2) {
            imageW = (int) (halfWidth * 0.35F);
        }
        image1.getLayoutParams().height = imageW;
        image1.getLayoutParams().width = imageW;
        image2.getLayoutParams().height = imageW;
        image2.getLayoutParams().width = imageW;

        title.setText(channel.getTitle());
        subTitle.setText(channel.getSubTitle());
        String imageUrl1 = "", imageUrl2 = "";
        if (channel.getPicsData() != null) {
            imageUrl1 = channel.getPicsData().size() > 0 ? channel.getPicsData().get(0).getPicUrl() : "";
            imageUrl2 = channel.getPicsData().size() > 1 ? channel.getPicsData().get(1).getPicUrl() : "";
        }
        ImageLoaderHelper.ImageRequestBuilder ib = ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getImageUrl(context, imageUrl1, 60, 60)).cacheInMemory(true);

        ib.into(image1);
        // The first image gets a click only when it has a non-empty jump URL.
        if (channel.getPicsData() != null && channel.getPicsData().size() > 0 && !TextUtils.isEmpty(channel.getPicsData().get(0).getJumpUrl())) {
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter2.openWebUrl(context, channel.getPicsData().get(0).getJumpUrl(), channel.getTitle());
                }
            });
        }
        // Style 2 shows both images; styles 3 and 4 show only the first, and style 3 also caps the
        // text width to the image width.
        switch (channel.getStyle()) {
            case 2:
                image2.setVisibility(View.VISIBLE);
                ImageLoaderHelper.ImageRequestBuilder ib2 = ImageLoaderHelper.builder(context)
                        .url(ImageUrlUtils.getImageUrl(context, imageUrl2, 60, 60)).cacheInMemory(true);
                ib2.into(image2);
                if (channel.getPicsData() != null && channel.getPicsData().size() > 1 && !TextUtils.isEmpty(channel.getPicsData().get(1).getJumpUrl())) {
                    image2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UrlRouter2.openWebUrl(context, channel.getPicsData().get(1).getJumpUrl(), channel.getTitle());
                        }
                    });
                }
                break;
            case 3:
                image2.setVisibility(View.GONE);
                imageW = (int) (halfWidth * 0.4F);
                if (CardStyleHelper.getIndexUIStyle2() == 2) {
                    imageW = (int) (halfWidth * 0.35F);
                }
                title.setMaxWidth(imageW);
                subTitle.setMaxWidth(imageW);
                break;
            case 4:
                image2.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return item;
    }

    /**
     * Layout for panic styles above 1: style 3 is a 2-column grid, the others are a vertical list.
     * Dividers are added only outside UI style 2 and only once per RecyclerView.
     */
    private void setupProductLayout(int panicStyle, RecyclerView recyclerView) {
        int lineColor;
        if (CardStyleHelper.hasThemeColor()) {
            lineColor = CardStyleHelper.getThemeColor();
        } else {
            // default divider color
            lineColor = -789001;
        }
        if (panicStyle == 3) {
            if (CardStyleHelper.hasThemeColor()) {
                // Style 3 takes the theme color as background when one is set.
                recyclerView.setBackgroundColor(CardStyleHelper.getThemeColor());
            }
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            if (CardStyleHelper.getIndexUIStyle2() != 2 && recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(context) {
                    @Override
                    public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int itemPosition) {
                        // Position modulo 2 is the column, e.g. position 5 is column 1; the two
                        // columns get different divider builders.
                        int column = itemPosition % 2;
                        if (column == 0) {
                            return new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder().setRightSideLine(true, lineColor, 1.0F, 0.0F, 0.0F).setBottomSideLine(true, lineColor, 1.0F, 0.0F, 0.0F).create();
                        } else if (column == 1) {
                            return new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder().setBottomSideLine(true, lineColor, 1.0F, 0.0F, 0.0F).create();
                        }
                        return null;
                    }
                });
            }
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // The vertical list gets dividers only for panic style 2.
            if (CardStyleHelper.getIndexUIStyle2() != 2 && panicStyle == 2 && recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(context) {
                    @Override
                    public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int itemPosition) {
                        return new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder().setBottomSideLine(true, lineColor, 1.0F, 0.0F, 0.0F).create();
                    }
                });
            }
        }
    }

    /**
     * Opens a CMS item through the "ixdelin.action.goto" action with a URI built from the
     * app_scheme string: type 3 is video, type 2 is picture, anything else the general detail.
     */
    final void setCmsClickListener(View v, Cms cms) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("ixdelin.action.goto");
                    intent.putExtra("id", cms.getId());
                    if (cms.getType() == 3) {
                        intent.setData(Uri.parse(context.getString(StringRes.app_scheme).concat("://module.cms.video.detail")));
                        context.startActivity(intent);
                    } else if (cms.getType() == 2) {
                        intent.setData(Uri.parse(context.getString(StringRes.app_scheme).concat("://module.cms.pic.detail")));
                        context.startActivity(intent);
                    } else {
                        intent.setData(Uri.parse(context.getString(StringRes.app_scheme).concat("://module.cms.detail")));
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the banner at index into the image; a null list or an out-of-range index leaves the
     * image untouched.
     */
    private void loadBannerImage(ImageView image, List<NewBanner> banners, int index) {
        if (banners == null) {
            return;
        }
        NewBanner banner = null;
        if (banners.size() > index) {
            banner = banners.get(index);
        }

        if (banner == null) return;

        ImageLoaderHelper.ImageRequestBuilder ib = ImageLoaderHelper.builder(context)
                .url(ImageUrlUtils.getImageUrl(context, ImageUrlUtils.addHttpScheme(banner.getBannerImageUrl()), 180, 0))
                .sizeAll(DrawableRes2.image_placeholder)
                .cacheInMemory(true);
        ib.into(image);
        // A click handler is set only when the banner has a jump URL.
        if (!TextUtils.isEmpty(banner.getJumpUrl())) {
            NewBanner clicked = banner;
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter2.openWebUrl(context, clicked.getJumpUrl(), clicked.getBannerName());
                }
            });
        }
    }

    /**
     * Pager height is a third of the screen width minus 8 dp per side, e.g. (1080 - 48) / 3 = 344
     * px at density 3.
     */
    private void bindSingleBannerArea(HomeViewHolder holder, int position) {
        ViewPager viewPager = holder.itemView.findViewById(IdRes.slide_pager);
        int h = (PriceSpanUtils.getScreenWidth(context) - PriceSpanUtils.dpToPx(context, 8) * 2) / 3;
        viewPager.getLayoutParams().height = h;
        List<NewBanner> imageUrls = ((BannerArea) areas.get(position)).getBanners();
        SlidingAdsAdapter adapter = new SlidingAdsAdapter(context, imageUrls);
        // The scaling page transformer is used only with more than one page.
        if (imageUrls.size() > 1) {
            viewPager.setPageTransformer(false, new ScaleTransformer());
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * Advert grid whose height is 1.1 times half the screen width, e.g. 540 * 1.1 = 594 px.
     */
    private void bindAdvertArea(HomeViewHolder holder, int position) {
        View view = holder.itemView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) (halfWidth * 1.1);
        CardView card1 = view.findViewById(IdRes.adv_card_first);
        CardView card2 = view.findViewById(IdRes.adv_card_second);
        CardView card3 = view.findViewById(IdRes.adv_card_third);
        CardView card4 = view.findViewById(IdRes.adv_card_fourth);
        ImageView image1 = view.findViewById(IdRes.image_first);
        ImageView image2 = view.findViewById(IdRes.image_second);
        ImageView image3 = view.findViewById(IdRes.image_third);
        ImageView image4 = view.findViewById(IdRes.image_fourth);

        BannerArea bannerArea = (BannerArea) areas.get(position);
        List<NewBanner> imageUrls = bannerArea.getBanners();
        // advStyle picks the visible cards and the banner order: 3 or no config uses cards 1, 2, 3
        // for banners 0 to 2. Style 2 uses cards 1, 2; style 4 uses cards 1, 4, 2; style 5 uses
        // cards 1, 4, 2, 3. Other styles leave the cards as the last bind set them.
        if (bannerArea.getConfig() == null || bannerArea.getConfig().getAdvStyle() == 3) {
            card1.setVisibility(View.VISIBLE);
            card4.setVisibility(View.GONE);
            card2.setVisibility(View.VISIBLE);
            card3.setVisibility(View.VISIBLE);
            ((ConstraintLayout.LayoutParams) card1.getLayoutParams()).matchConstraintPercentWidth = 1;
            ((ConstraintLayout.LayoutParams) card2.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            ((ConstraintLayout.LayoutParams) card3.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            loadBannerImage(image1, imageUrls, 0);
            loadBannerImage(image2, imageUrls, 1);
            loadBannerImage(image3, imageUrls, 2);
        } else if (bannerArea.getConfig().getAdvStyle() == 2) {
            card1.setVisibility(View.VISIBLE);
            card4.setVisibility(View.GONE);
            card2.setVisibility(View.VISIBLE);
            card3.setVisibility(View.GONE);
            ((ConstraintLayout.LayoutParams) card1.getLayoutParams()).matchConstraintPercentWidth = 1;
            ((ConstraintLayout.LayoutParams) card2.getLayoutParams()).matchConstraintPercentWidth = 1;
            loadBannerImage(image1, imageUrls, 0);
            loadBannerImage(image2, imageUrls, 1);
        } else if (bannerArea.getConfig().getAdvStyle() == 4) {
            card1.setVisibility(View.VISIBLE);
            card4.setVisibility(View.VISIBLE);
            card2.setVisibility(View.VISIBLE);
            card3.setVisibility(View.GONE);
            ((ConstraintLayout.LayoutParams) card1.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            ((ConstraintLayout.LayoutParams) card4.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            ((ConstraintLayout.LayoutParams) card2.getLayoutParams()).matchConstraintPercentWidth = 1;
            loadBannerImage(image1, imageUrls, 0);
            loadBannerImage(image4, imageUrls, 1);
            loadBannerImage(image2, imageUrls, 2);
        } else if (bannerArea.getConfig().getAdvStyle() == 5) {
            card1.setVisibility(View.VISIBLE);
            card4.setVisibility(View.VISIBLE);
            card2.setVisibility(View.VISIBLE);
            card3.setVisibility(View.VISIBLE);
            ((ConstraintLayout.LayoutParams) card1.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            ((ConstraintLayout.LayoutParams) card4.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            ((ConstraintLayout.LayoutParams) card2.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            ((ConstraintLayout.LayoutParams) card3.getLayoutParams()).matchConstraintPercentWidth = 0.5f;
            loadBannerImage(image1, imageUrls, 0);
            loadBannerImage(image4, imageUrls, 1);
            loadBannerImage(image2, imageUrls, 2);
            loadBannerImage(image3, imageUrls, 3);
        }
    }

    /**
     * Compact CMS list under the shared header; "more" opens the CMS area content page.
     */
    private void bindArticleListArea(HomeViewHolder holder, int position) {
        View view = holder.itemView;
        TextView titleTv = view.findViewById(IdRes.section_title);
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        bindSectionHeader(holder, position, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CmsAreaContentActivity.class);
                intent.putExtra("title", titleTv.getText().toString());
                intent.putExtra("where", "from_bbc");
                context.startActivity(intent);
            }
        });
        List<Cms> cms = ((ArticleArea) areas.get(position)).getArticles();
        CmsCardAdapter adapter = new CmsCardAdapter(context, cms, CardStyleHelper.getIndexUIStyle2() == 2);
        adapter.setCompact(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Two-row article ticker. Both rows start on the first article, and the timer then alternates
     * which row is refilled.
     */
    private void bindArticleFlipArea(HomeViewHolder holder, int position) {
        View view = holder.itemView;
        TextView titleTv = view.findViewById(IdRes.area_tag);
        View first = view.findViewById(IdRes.flip_item_top);
        ImageView image1 = view.findViewById(IdRes.image_first);
        TextView text1 = view.findViewById(IdRes.flip_title_top);
        View second = view.findViewById(IdRes.flip_item_bottom);
        ImageView image2 = view.findViewById(IdRes.image_second);
        TextView text2 = view.findViewById(IdRes.flip_title_bottom);
        ArticleArea articleArea = (ArticleArea) areas.get(position);
        if (articleArea.getConfig() != null) {
            titleTv.setText(articleArea.getConfig().getTitleName());
        } else if (!TextUtils.isEmpty(articleArea.getAlias())) {
            titleTv.setText(articleArea.getAlias());
        } else {
            titleTv.setText(articleArea.getDefaultName());
        }
        List<Cms> cmsList = articleArea.getArticles();
        if (cmsList == null || cmsList.isEmpty()) {
            return;
        }
        // Without articles the method returns above, before touching the timer, so an earlier flip
        // timer keeps running.
        Cms cms1 = cmsList.get(0);

        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, cms1.getImg(), 30, 30)).sizeAll(DrawableRes2.image_placeholder).into(image1);
        ImageLoaderHelper.builder(context).url(ImageUrlUtils.getScaledImageUrl(context, cms1.getImg(), 30, 30)).sizeAll(DrawableRes2.image_placeholder).into(image2);
        text1.setText(cms1.getTitle());
        text2.setText(cms1.getTitle());
        setCmsClickListener(first, cms1);
        setCmsClickListener(second, cms1);
        // Each flip slides rows by 60 dp, e.g. 180 px at density 3.
        int offset = PriceSpanUtils.dpToPx(context, 60);
        // The previous flip timer is stopped before deciding whether a new one is needed.
        if (articleTimer != null) {
            articleTimer.cancel();
        }
        // A single article stays static.
        if (cmsList.size() <= 1) return;

        articleTimer = new Timer();
        // Flips every 2 s; each flip animates for 1.5 s, so it finishes before the next tick.
        articleTimer.schedule(new ArticleAutoFlipTask(this, cmsList, first, image1, text1, offset, second, image2, text2), 2000L, 2000L);
    }

    /**
     * Brand list under the shared header, without a "more" link.
     */
    private void bindBrandArea(HomeViewHolder holder, int position) {
        MessageUtil.logInfo("fillBrand-->" + position);
        View view = holder.itemView;
        bindSectionHeader(holder, position, null);
        RecyclerView recyclerView = view.findViewById(IdRes.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        List<Brand> brands = ((LabelArea) areas.get(position)).getLabels();
        BrandAdapter adapter = new BrandAdapter(brands);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Each configured code assigns styles to the next two to four channels in order. e.g. codes
     * [1, 4] give the first two style 2 and the next three style 3. Channels beyond those consumed
     * keep their existing style.
     */
    private void applyChannelStyles(ChannelArea channelArea) {
        Iterator<ChannelData> channels = channelArea.getDataList().iterator();

        if (channelArea.getConfig() != null && channelArea.getConfig().getChannelStyle() != null) {
            for (int s : channelArea.getConfig().getChannelStyle()) {
                switch (s) {
                    case 1:
                        if (channels.hasNext()) channels.next().setStyle(2);
                        if (channels.hasNext()) channels.next().setStyle(2);
                        break;
                    case 2:
                        if (channels.hasNext()) channels.next().setStyle(4);
                        if (channels.hasNext()) channels.next().setStyle(4);
                        if (channels.hasNext()) channels.next().setStyle(2);
                        break;
                    case 3:
                        if (channels.hasNext()) channels.next().setStyle(2);
                        if (channels.hasNext()) channels.next().setStyle(4);
                        if (channels.hasNext()) channels.next().setStyle(4);
                        break;
                    case 4:
                        if (channels.hasNext()) channels.next().setStyle(3);
                        if (channels.hasNext()) channels.next().setStyle(3);
                        if (channels.hasNext()) channels.next().setStyle(3);
                        break;
                    case 5:
                        if (channels.hasNext()) channels.next().setStyle(4);
                        if (channels.hasNext()) channels.next().setStyle(4);
                        if (channels.hasNext()) channels.next().setStyle(4);
                        if (channels.hasNext()) channels.next().setStyle(4);
                        break;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        // Must stay in step with onCreateViewHolder: 12 and 104 share a binder, as do 13 and 105.
        // Unknown types bind nothing.
        switch (getItemViewType(position)) {
            case 2:
                bindProductRowArea(holder, position);
                break;
            case 3:
                bindArticleFlipArea(holder, position);
                break;
            case 4:
                bindBannerArea(holder, position);
                break;
            case 5:
                bindQuickMenuArea(holder, position);
                break;
            case 6:
                bindAdvertArea(holder, position);
                break;
            case 7:
                bindSingleBannerArea(holder, position);
                break;
            case 8:
                bindArticleListArea(holder, position);
                break;
            case 9:
                bindChannelArea(holder, position);
                break;
            case 10:
                bindMallArea(holder, position);
                break;
            case 11:
                bindBrandArea(holder, position);
                break;
            case 12:
            case 104:
                bindPanicProductArea(holder, position);
                break;
            case 13:
            case 105:
                bindPanicArea(holder, position);
                break;
            case 14:
                bindProductSectionArea(holder, position);
                break;
            case 15:
                bindRecommendProductArea(holder, position);
                break;
            case 16:
                bindReserveArea(holder, position);
                break;
            case 17:
                bindReserveLabelArea(holder, position);
                break;
            case 106:
                bindCommunityArea(holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type returned by getItemViewType needs a case here; the default leaves rootView
        // null, which the ViewHolder constructor rejects.
        View rootView = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 2:
            case 8:
            case 9:
            case 11:
            case 15:
                rootView = inflater.inflate(ResourceIds.item_area_list, parent, false);
                CardStyleHelper.applyCardStyle(rootView.findViewById(IdRes.area_card));
                CardStyleHelper.applyCardStyle(rootView.findViewById(IdRes.list_card));
                CardStyleHelper.applyCardStyle(rootView.findViewById(IdRes.channel_card));
                break;
            case 3:
                rootView = inflater.inflate(ResourceIds.item_area_article_flip, parent, false);
                CardStyleHelper.applyCardStyle(rootView.findViewById(IdRes.area_card));
                // Records the layout's base translations for the flip animation.
                flipTopTranslationY = rootView.findViewById(IdRes.flip_item_top).getTranslationY();
                flipBottomTranslationY = rootView.findViewById(IdRes.flip_item_bottom).getTranslationY();
                break;
            case 4:
                rootView = inflater.inflate(ResourceIds.item_area_banner, parent, false);
                break;
            case 5:
                rootView = inflater.inflate(ResourceIds.item_area_quick_menu, parent, false);
                CardStyleHelper.applyCardStyle(rootView.findViewById(IdRes.area_card));
                break;
            case 6:
                rootView = inflater.inflate(ResourceIds.item_area_advert, parent, false);
                CardStyleHelper.applyCardStyle(rootView.findViewById(IdRes.adv_card));
                CardStyleHelper.applyCompactCardStyle(rootView.findViewById(IdRes.adv_card_first));
                CardStyleHelper.applyCompactCardStyle(rootView.findViewById(IdRes.adv_card_second));
                CardStyleHelper.applyCompactCardStyle(rootView.findViewById(IdRes.adv_card_third));
                CardStyleHelper.applyCompactCardStyle(rootView.findViewById(IdRes.adv_card_fourth));
                break;
            case 7:
                rootView = inflater.inflate(ResourceIds.item_area_single_banner, parent, false);
                break;
            case 10:
                rootView = inflater.inflate(ResourceIds.item_area_mall, parent, false);
                break;
            case 12:
            case 14:
                rootView = inflater.inflate(ResourceIds.item_area_product_section, parent, false);
                CardStyleHelper.applyCardStyle(rootView.findViewById(IdRes.area_card));
                break;
            case 13:
                rootView = inflater.inflate(ResourceIds.item_area_panic, parent, false);
                CardStyleHelper.applyCardStyle(rootView.findViewById(IdRes.area_card));
                break;
            case 16:
                rootView = inflater.inflate(ResourceIds.item_area_reserve, parent, false);
                CardStyleHelper.applyCardStyle(rootView.findViewById(IdRes.list_card));
                CardStyleHelper.applyCardStyle(rootView.findViewById(IdRes.channel_card));
                break;
            case 17:
                rootView = inflater.inflate(ResourceIds.item_area_reserve_label, parent, false);
                break;
            case 104:
                rootView = inflater.inflate(ResourceIds.item_area_panic_product_styled, parent, false);
                CardStyleHelper.applyCardStyle(rootView.findViewById(IdRes.area_card));
                break;
            case 105:
                rootView = inflater.inflate(ResourceIds.item_area_panic_styled, parent, false);
                CardStyleHelper.applyCardStyle(rootView.findViewById(IdRes.panic_card));
                break;
            case 106:
                rootView = inflater.inflate(ResourceIds.item_area_community, parent, false);
                CardStyleHelper.applyCardStyle(rootView.findViewById(IdRes.area_card));
                break;
            default:
                break;
        }
        return new HomeViewHolder(rootView);
    }

    /**
     * Stops both timers, whose threads otherwise keep running. It also resets the banner and
     * article positions and the banner background color.
     */
    public void cancelTimers() {
        if (bannerTask != null) {
            bannerTask.cancel();
            bannerTask = null;
        }
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        if (bannerBackground != null) {
            bannerBackground.setBackgroundColor(context.getResources().getColor(ColorRes.background_style_two));
        }
        bannerIndex = 0;
        if (articleTimer != null) {
            articleTimer.cancel();
            articleTimer = null;
        }
        articleIndex = 0;
    }

    @Override
    public int getItemViewType(int position) {
        // UI style 2 moves panic areas with panic style 2 or 3 onto their own layouts (12 to 104,
        // 13 to 105); everything else keeps its area type.
        int areaType = AreaTypeUtils.getAreaType(areas.get(position));
        HPVisualConfigBBC.Block.Config config;
        int type;
        // Any exception from getConfig is logged and treated as no config.
        try {
            config = areas.get(position).getConfig();
        } catch (NullPointerException e) {
            MessageUtil.logInfo("NullPointerException-->" + e.getMessage());
            config = null;
        } catch (Exception e) {
            MessageUtil.logInfo("Exception-->" + e.getMessage());
            config = null;
        }
        // panic areas with style 2 or 3 use their own layouts in the second card style
        if (CardStyleHelper.getIndexUIStyle2() == 2 && config != null) {
            if (areaType == 12 && (config.getPanicStyle() == 2 || config.getPanicStyle() == 3)) {
                type = 104;
            } else if (areaType == 13 && (config.getPanicStyle() == 2 || config.getPanicStyle() == 3)) {
                type = 105;
            } else {
                type = areaType;
            }
        } else {
            type = areaType;
        }
        return type;
    }

    public void setBannerBackground(View bg) {
        this.bannerBackground = bg;
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    /**
     * Keeps its own reference to the same view passed to the base class.
     */
    public static class HomeViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        public HomeViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

}
