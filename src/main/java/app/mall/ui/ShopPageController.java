/*
 * Builds and drives the shop page inside a ShopActivity for one BusinessShop. attachToActivity
 * inflates the page content into the activity. initViews then wires the toolbar, the header fields
 * and a four-tab pager, and starts loadActiveContent. That result fills the shared vouchers and
 * specialOffers fields: updateVoucherSummary turns them into one promotion entry row, and
 * showVoucherSheet turns them into a bottom sheet. The cart badge follows CartManager through a
 * listener added in the constructor and removed when the activity is destroyed. Views are found in
 * the activity's hierarchy, so attachToActivity must have run before the badge, favorite or
 * tab-count methods touch them.
 */
package app.mall.ui;

import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.AccountManager;
import app.util.PriceSpanUtils;
import app.util.ShareHelper;

import app.api3.MallApi;

import app.adapter2.FragmentTabAdapter;
import app.adapter3.VoucherAdapter2;

import app.ids.AttrIds;
import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.DrawableRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import app.product.detail.ShopCategoryFragment;
import app.product.detail.ShopInfoFragment;
import app.product.detail.ShopProductFragment;
import app.shop.ShopMemberFragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.business.activities.CartActivity;
import com.ixdelin.mobile.module.business.activities.SearchActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.models.Active;
import com.ixdelin.mobile.module.business.models.MallActive;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.ShopActiveContent;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.business.utils.PromotionHelper;
import com.ixdelin.mobile.module.business.utils.TextViewStyler;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.models.ShareContent;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.widget.ItemSpacingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopPageController {

    private ShopActivity activity;

    private BusinessShop shop;
    /**
     * Cached from shop.getObjectId() in the constructor. It keys the share URL, the four tab
     * fragments and the promotion request.
     */
    private String shopId;

    private View loadingView;

    /**
     * Shared by loadActiveContent, which clears and refills it in place, and by
     * updateVoucherSummary and showVoucherSheet, which split it into manjian and plain groups.
     * initViews creates it when it is null.
     */
    private ArrayList<Voucher> vouchers;
    /**
     * Comes from the last successful load and may be null. Every entry counts toward voucherCount,
     * but only the first entry's promotions are ever displayed.
     */
    private List<MallActive.MallSpecialOffer> specialOffers;
    private VoucherAdapter2 voucherAdapter;

    /**
     * fragments and pageTitles are kept index-aligned. Index 1 holds the ShopProductFragment tab,
     * which is the one updateTabCount relabels.
     */
    private List<Fragment> fragments;
    private List<String> pageTitles;
    private FragmentTabAdapter pagerAdapter;
    private String userId;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private Button cartButton;

    private PromotionHelper promotionHelper;

    private ImageView coverImage;

    private ImageView logoImage;

    private TextView nameText;

    private RatingBar ratingBar;

    private TextView scoreText;

    private TextView salesText;

    private TextView distText;

    private TextView tagText;

    private View voucherEntry;
    /**
     * Counts the promotion lines. Each special offer adds one, a non-empty manjian group adds one,
     * and a non-empty plain group adds one.
     */
    private int voucherCount;

    private TextView voucherCountText;

    private TextView promoTitle;
    private TextView promoLabel;

    /**
     * Built once in setupToolbar, so it carries the user id known at that moment.
     */
    private String shareUrl;
    private ImageButton favoriteButton;

    public ShopPageController(ShopActivity shopActivity, BusinessShop shop) {
        this.activity = shopActivity;
        this.shop = shop;
        this.shopId = shop.getObjectId();
        // cartListener is a field initializer, which Java runs before this constructor body, so
        // the listener is non-null here even though it is declared further down. The ON_DESTROY
        // observer removes it so the CartManager singleton stops calling into this controller once
        // the activity is gone.
        CartManager.getInstance(this.activity).addListener(cartListener);
        this.activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    CartManager.getInstance(activity).removeListener(cartListener);
                }
            }
        });
    }

    /**
     * Builds one sheet row for a group of vouchers. With isManjian, each voucher contributes an
     * entry formatted from its getManJianMoney and getFaceValue amounts. Otherwise each voucher
     * contributes an entry formatted from its face value alone. The entries are concatenated into
     * the row title.
     */
    private View createVoucherView(ArrayList<Voucher> vouchers, boolean isManjian) {
        View root = LayoutInflater.from(activity).inflate(ResourceIds.shopPromotionItem, null);
        TextView voucherTag = root.findViewById(IdRes.promotionTag);
        TextView voucherTitle = root.findViewById(IdRes.promotionTitle);
        if (isManjian) {
            String activityStr = activity.getString(StringRes.manJianFormat);
            String info = "";
            for (Voucher voucher : vouchers) {
                // replaceAll strips every ".00" from the entry, so an amount rendered as "20.00"
                // shows as "20". It also removes ".00" anywhere else in the entry text.
                info += String.format(activityStr, PriceSpanUtils.fenToYuanDecimal(voucher.getManJianMoney()),
                        PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue())).replaceAll("\\.00", "");
            }
            // Drops the final character of the concatenated entries. This needs at least one
            // voucher, because substring(0, -1) throws on an empty string, so both callers pass
            // only non-empty groups.
            voucherTitle.setText(info.substring(0, info.length() - 1));
            voucherTag.setText(StringRes.voucherLabel);
            voucherTag.setBackgroundResource(DrawableRes.manJianTagBackground);
        } else {
            String activityStr = activity.getString(StringRes.voucherFormat);
            String info = "";
            for (Voucher voucher : vouchers) {
                info += String.format(activityStr, PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue())).replaceAll("\\.00", "");
            }
            voucherTitle.setText(info.substring(0, info.length() - 1));
            voucherTag.setText(StringRes.voucherLabel);
            voucherTag.setBackgroundResource(DrawableRes.voucherTagBackground);
        }
        return root;
    }

    /**
     * Builds the special-offer row from the Active that promotionHelper.findActive picks out of
     * the list. The caller only passes a non-empty promotions list.
     */
    private View createPromotionView(List<Promotion> promotions) {
        View root = LayoutInflater.from(activity).inflate(ResourceIds.shopPromotionItem, null);
        TextView voucherTag = root.findViewById(IdRes.promotionTag);
        TextView voucherTitle = root.findViewById(IdRes.promotionTitle);
        Active active = promotionHelper.findActive(promotions, 0L);
        voucherTitle.setText(active.getTitle());
        voucherTag.setText(active.getLabel());
        voucherTag.setBackgroundResource(DrawableRes.promotionTagBackground);
        return root;
    }

    /**
     * Fills the single promotion entry row from the current vouchers and specialOffers. It sets
     * the line count and shows one line by priority: the first special offer first, otherwise the
     * manjian group, otherwise the plain group.
     */
    private void updateVoucherSummary() {
        // The listener is reassigned on every call. Each tap builds a new sheet from the lists as
        // they are at tap time.
        voucherEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoucherSheet();
            }
        });
        voucherCount = 0;
        ArrayList<Voucher> manJianVouchers = new ArrayList<>();
        ArrayList<Voucher> voucherList = new ArrayList<>();
        for (Voucher voucher : vouchers) {
            if (voucher.isManJian()) {
                manJianVouchers.add(voucher);
            } else {
                voucherList.add(voucher);
            }
        }
        // Worked example: 2 special offers, 3 manjian vouchers and no plain vouchers give 2 + 1 +
        // 0 = 3.
        if (specialOffers != null && !specialOffers.isEmpty()) {
            voucherCount += specialOffers.size();
        }

        if (!manJianVouchers.isEmpty()) {
            voucherCount += 1;
        }

        if (!voucherList.isEmpty()) {
            voucherCount += 1;
        }

        voucherCountText.setText(String.format(activity.getString(StringRes.promotionCountFormat), voucherCount));

        // If the first special offer has no promotions, the title and label are left unchanged
        // even when vouchers exist, because the else-if chain has already taken this branch.
        if (specialOffers != null && !specialOffers.isEmpty()) {
            MallActive.MallSpecialOffer offer = specialOffers.get(0);
            List<Promotion> promotions = offer.getInfo();
            if (promotions != null && !promotions.isEmpty()) {
                Active active = promotionHelper.findActive(promotions, 0L);
                promoTitle.setText(active.getTitle());
                promoLabel.setText(active.getLabel());
                promoLabel.setBackgroundResource(DrawableRes.promotionTagBackground);
            }
        } else if (!manJianVouchers.isEmpty()) {
            // Uses the same entry formatting, ".00" stripping and last-character trim as
            // createVoucherView, but writes into the entry row's own views.
            String activityStr = activity.getString(StringRes.manJianFormat);
            String info = "";
            for (Voucher voucher : manJianVouchers) {
                info += String.format(activityStr, PriceSpanUtils.fenToYuanDecimal(voucher.getManJianMoney()),
                        PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue())).replaceAll("\\.00", "");
            }
            promoTitle.setText(info.substring(0, info.length() - 1));
            promoLabel.setText(StringRes.voucherLabel);
            promoLabel.setBackgroundResource(DrawableRes.manJianTagBackground);
        } else if (!voucherList.isEmpty()) {
            String activityStr = activity.getString(StringRes.voucherFormat);
            String info = "";
            for (Voucher voucher : voucherList) {
                info += String.format(activityStr, PriceSpanUtils.fenToYuanDecimal(voucher.getFaceValue())).replaceAll("\\.00", "");
            }
            promoTitle.setText(info.substring(0, info.length() - 1));
            promoLabel.setText(StringRes.voucherLabel);
            promoLabel.setBackgroundResource(DrawableRes.voucherTagBackground);
        }
    }

    private void setupToolbar() {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findView(IdRes.collapsingToolbar);
        Toolbar toolbar = (Toolbar) findView(IdRes.toolbar);
        // Tapping the search text opens SearchActivity with the shop id as the "mall_id" extra.
        final TextView titleText = (TextView) toolbar.findViewById(IdRes.searchText);
        TextViewStyler.setStyle(titleText, ColorRes.searchTextExpanded, DrawableRes.searchBackgroundExpanded);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("mall_id", shop.getObjectId());
                activity.startActivity(intent);
            }
        });
        collapsingToolbarLayout.setStatusBarScrimColor(activity.getResources().getColor(ColorRes.statusBarScrim));
        AppBarLayout appBarLayout = (AppBarLayout) findView(IdRes.appBar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Read on the first callback and then reused for every later one.
            int scrollRange = -1;//AppBarLayout可滚动的范围

            boolean collapsed = false;//是否已折叠

            // needRestyle starts true, so the first expanded callback applies the expanded style.
            // After that, the expanded style is reapplied only after a collapse has set the flag
            // again.
            boolean needRestyle = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 down to -scrollRange, so a sum of 0 or less means
                // fully collapsed. For example, a range of 300 and an offset of -300 give 0. The
                // collapsed flag makes the collapsed style apply once per collapse, not on every
                // callback.
                if (scrollRange + verticalOffset <= 0) {
                    // 折叠完毕
                    if (!collapsed) {
                        TextViewStyler.setStyle(titleText, ColorRes.searchTextCollapsed, DrawableRes.searchBackgroundCollapsed);
                        needRestyle = true;
                    }
                    collapsed = true;
                } else {
                    collapsed = false;
                    if (needRestyle) {
                        TextViewStyler.setStyle(titleText, ColorRes.searchTextExpanded, DrawableRes.searchBackgroundExpanded);
                        needRestyle = false;
                    }
                }
            }
        });

        // Example: shop "abc" and user "u1" give the default share URL followed by
        // "/mall/abc?uid=u1". Without a user id, the "?uid=" part is omitted.
        shareUrl = ShareHelper.getDefaultShareUrl(activity) + "/mall/" + shopId;
        userId = AccountManager.getInstance().getId(activity);
        if (!TextUtils.isEmpty(userId)) {
            shareUrl += ("?uid=" + userId);
        }
        toolbar.findViewById(IdRes.share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shop == null) return;
                // 分享
                String page = "/pages/b2b2c/mall/detail/index";
                String param = "mallshop/" + shopId;
                String miniProgramUrl = ShareHelper.buildH5Url(activity, page, param);
                // This resource flag switches the mini-program path from the H5 URL to a jump
                // page. The jump page's parameters carry the shop id, plus the introducer id when
                // the user id read at click time is non-empty.
                if (activity.getResources().getBoolean(BoolRes.useMiniProgramJumpPage)) {
                    HashMap<String, String> url_map = new HashMap<>();
                    url_map.put("dianPuId", shopId);
                    String introducerId = AccountManager.getInstance().getId(activity);
                    if (!TextUtils.isEmpty(introducerId)) {
                        url_map.put("introducerId", introducerId);
                    }
                    miniProgramUrl = ShareHelper.buildJumpPage(activity, "dianpu_bbc_detail_index", url_map);
                }
                ShareContent shareContent = new ShareContent.Builder()
                        .title(shop.getName())
                        .desc(shop.getDesc())
                        .picUrl(TextUtils.isEmpty(shop.getLogo()) ? null : shop.getLogo())
                        .shareUrl(shareUrl)
                        .circleShare(true)
                        .circleShareType(5)
                        .circleShareId(shop.getObjectId())
                        .miniProgramPath(miniProgramUrl)
                        .copyToShare(true)
                        .build();
                ShareHelper.shareWithDomain(activity, shareContent);
            }
        });
        toolbar.findViewById(IdRes.cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, CartActivity.class));
            }
        });
        if (activity.getResources().getBoolean(BoolRes.hideToolbarCart)) {
            toolbar.findViewById(IdRes.cartLayout).setVisibility(View.GONE);
        }
        // cartButton is assigned here, and refreshCartBadge depends on it. This is why initViews
        // calls setupToolbar first and refreshCartBadge last.
        cartButton = (Button) findView(IdRes.cartCount);
        // The favorite button is passed to the activity for setup before its icon is set from
        // activity.isFavorite.
        favoriteButton = (ImageButton) activity.findViewById(IdRes.favorite);
        activity.initFavoriteButton(favoriteButton);
        updateFavoriteIcon();
        // The toolbar becomes the support action bar with the up arrow, and its navigation click
        // finishes the activity.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void initViews() {
        // The lists and the helper are created before setupToolbar and before any method that
        // reads them runs.
        fragments = new ArrayList<>();
        pageTitles = new ArrayList<>();
        promotionHelper = new PromotionHelper(activity);

        setupToolbar();

        coverImage = (ImageView) findView(IdRes.shopCover);
        logoImage = (ImageView) findView(IdRes.shopLogo);
        nameText = (TextView) findView(IdRes.shopName);
        tagText = (TextView) findView(IdRes.shopTag);
        ratingBar = (RatingBar) findView(IdRes.shopRating);
        scoreText = (TextView) findView(IdRes.shopScore);
        salesText = (TextView) findView(IdRes.shopSales);
        distText = (TextView) findView(IdRes.shopDist);
        voucherEntry = findView(IdRes.promotionEntry);
        promoLabel = (TextView) findView(IdRes.promotionEntryTag);
        promoTitle = (TextView) findView(IdRes.promotionEntryTitle);
        voucherCountText = (TextView) findView(IdRes.promotionEntryCount);
        tabLayout = (TabLayout) findView(IdRes.tabLayout);
        viewPager = (ViewPager) findView(IdRes.viewPager);

        // When the resource flag hides monthly sales, the text is never formatted.
        if (activity.getResources().getBoolean(BoolRes.hideMonthSales)) {
            salesText.setVisibility(View.GONE);
        } else {
            salesText.setVisibility(View.VISIBLE);
            salesText.setText(String.format(activity.getString(StringRes.monthSalesFormat), shop.getMonthSalesVolume()));
        }

        // The fragment order must match the title order below. The shop's getOpenUp() value of 1
        // is passed to the category tab as true.
        fragments.add(ShopCategoryFragment.newInstance(shopId, shop.getOpenUp() == 1));
        fragments.add(ShopProductFragment.newInstance(shopId));
        fragments.add(ShopInfoFragment.newInstance(shopId));
        fragments.add(ShopMemberFragment.newInstance(shopId));

        pageTitles.add(activity.getString(StringRes.shopTabCategory));
        pageTitles.add(activity.getString(StringRes.shopTabProducts));
        pageTitles.add(activity.getString(StringRes.shopTabInfo));
        pageTitles.add(activity.getString(StringRes.member_fragment_title));

        pagerAdapter = new FragmentTabAdapter(activity.getSupportFragmentManager(), fragments, pageTitles);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        ImageLoaderHelper.builder(activity)
                .url(ImageUrlUtils.getScaledImageUrl(activity, shop.getLogo(), 86, 86))
                .loadingResource(DrawableRes2.defaultImage)
                .crop(true)
                .into(logoImage);
        nameText.setText(shop.getName());
        // Only the first tag is shown. A null or empty tag list hides the view and clears its
        // text.
        ArrayList<String> tagList = shop.getTags();
        if (tagList != null && !tagList.isEmpty()) {
            tagText.setVisibility(View.VISIBLE);
            tagText.setText(tagList.get(0));
        } else {
            tagText.setVisibility(View.GONE);
            tagText.setText("");
        }
        ratingBar.setRating(shop.getScore());
        scoreText.setText(String.format(activity.getString(StringRes.scoreFormat), shop.getScore()));

        // The text starts with the begin-money amount. The distribution money is appended after a
        // "   |   " separator only when it is non-zero. replaceYenSymbol is then applied to the
        // whole string. When distribution is disabled, the view is hidden.
        if (shop.isEnableDist()) {
            String distText = String.format(activity.getString(StringRes.beginMoneyFormat),
                    PriceSpanUtils.fenToYuanDecimal(shop.getBeginMoney()));

            if (shop.getDistMoney() != 0) {
                distText = distText
                        .concat("   |   ")
                        .concat(String.format(activity.getString(StringRes.distMoneyFormat),
                                PriceSpanUtils.fenToYuanDecimal(shop.getDistMoney())));
            }

            String text = PriceSpanUtils.replaceYenSymbol(activity, distText);
            this.distText.setText(text);
        } else {
            this.distText.setVisibility(View.GONE);
        }
        // The background loads only when its URL is non-empty. The error drawable is shown if
        // loading fails.
        if (!TextUtils.isEmpty(shop.getBackground())) {
            ImageLoaderHelper.builder(activity)
                    .url(ImageUrlUtils.getScaledImageUrl(activity, shop.getBackground(), -1, 100))
                    .error(DrawableRes2.defaultBackground)
                    .crop(true)
                    .into(coverImage);
        }

        // The promotion request runs only while no vouchers are held, so a first attach always
        // fetches.
        if (vouchers == null) vouchers = new ArrayList<>();
        if (vouchers.isEmpty()) {
            loadActiveContent();
        }
        refreshCartBadge();
    }

    /**
     * Creates a new bottom sheet on each call. It stacks at most three rows (the first special
     * offer, the manjian group and the plain group), then lists every voucher in a horizontal
     * RecyclerView with a 10 dp spacing decoration.
     */
    private void showVoucherSheet() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        View voucherView = LayoutInflater.from(activity).inflate(ResourceIds.shopVoucherSheet, null);
        RecyclerView voucherList = voucherView.findViewById(IdRes.voucherList);
        LinearLayout voucherPage = voucherView.findViewById(IdRes.promotionContainer);
        ArrayList<Voucher> manJianVouchers = new ArrayList<>();
        ArrayList<Voucher> otherVouchers = new ArrayList<>();
        for (Voucher voucher : vouchers) {
            if (voucher.isManJian()) {
                manJianVouchers.add(voucher);
            } else {
                otherVouchers.add(voucher);
            }
        }
        // Clears any children the sheet layout declares before the rows are added.
        voucherPage.removeAllViews();
        if (specialOffers != null && !specialOffers.isEmpty()) {
            MallActive.MallSpecialOffer offer = specialOffers.get(0);
            List<Promotion> promotions = offer.getInfo();
            if (promotions != null && !promotions.isEmpty()) {
                voucherPage.addView(createPromotionView(promotions));
            }
        }
        if (!manJianVouchers.isEmpty()) {
            voucherPage.addView(createVoucherView(manJianVouchers, true));
        }

        if (!otherVouchers.isEmpty()) {
            voucherPage.addView(createVoucherView(otherVouchers, false));
        }

        voucherAdapter = new VoucherAdapter2(vouchers);
        voucherList.setAdapter(voucherAdapter);
        voucherList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        voucherList.addItemDecoration(new ItemSpacingDecoration(PriceSpanUtils.dpToPx(activity, 10), 0, 0, 0));
        bottomSheetDialog.setContentView(voucherView);
        bottomSheetDialog.show();

    }

    /**
     * Index 0 makes the page the first child of contentLayout. The loading layout is shown before
     * initViews runs and hidden once it has filled the page.
     */
    public void attachToActivity() {
        View contentView = activity.getLayoutInflater().inflate(ResourceIds.shopPageContent, null);
        activity.contentLayout.addView(contentView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = findView(IdRes.loadingLayout);
        loadingView.setVisibility(View.VISIBLE);
        initViews();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Redraws the badge whenever CartManager reports a change. It is registered in the constructor
     * and removed on ON_DESTROY.
     */
    private CartManager.OnCartChangeListener cartListener = new CartManager.OnCartChangeListener() {
        @Override
        public void onCartChanged() {
            refreshCartBadge();
        }
    };

    /**
     * Sums getCount over every cart product and treats a null list as empty. A total of 0 hides
     * the button. Any other total plays the badge animation and shows the number, capped as text
     * at "99+". For example, counts of 50, 40 and 20 total 110 and show "99+".
     */
    public void refreshCartBadge() {
        int total = 0;
        List<ProductData> list = CartManager.getInstance(activity).getProducts();
        if (list != null) {
            for (ProductData productData : list) {
                total += productData.getCount();
            }
        }

        if (total == 0) {
            cartButton.setVisibility(View.GONE);
        } else {
            cartButton.setVisibility(View.VISIBLE);
            cartButton.startAnimation(AnimationUtils.loadAnimation(activity, AttrIds.cartBadgeAnim));
            if (total <= 99) {
                cartButton.setText(String.valueOf(total));
            } else {
                cartButton.setText("99+");
            }
        }
    }

    /**
     * Appends the count to the title at index 1 once. For example, "Products" with 12 becomes
     * "Products(12)". Later calls see the "(" and change nothing, and a count of 0 or less leaves
     * the title as it is.
     */
    public void updateTabCount(int publicCount) {
        if (pageTitles == null || pagerAdapter == null) return;
        // Needs at least three titles, even though only index 1 is touched.
        if (pageTitles.size() <= 2) return;
        String publicTitle = pageTitles.get(1);
        if (!publicTitle.contains("(") && publicCount > 0) {
            publicTitle = publicTitle + "(" + publicCount + ")";
            // The title is replaced in place, and the adapter is then notified so the tab text is
            // redrawn.
            pageTitles.remove(1);
            pageTitles.add(1, publicTitle);
            pagerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Mirrors activity.isFavorite on the button. It requires favoriteButton, which setupToolbar
     * assigns.
     */
    public void updateFavoriteIcon() {
        if (activity.isFavorite) {
            favoriteButton.setImageResource(DrawableRes2.favoriteChecked);
        } else {
            favoriteButton.setImageResource(DrawableRes2.favoriteUnchecked);
        }
    }

    /**
     * Requests the shop's vouchers and special offers. specialOffers is stored on success whether
     * or not the entry is shown.
     */
    private void loadActiveContent() {
        MallApi.getInstance().loadShopActiveContent(shopId, new ApiCallbacks.ApiCallback<ShopActiveContent>() {
            @Override
            public void onSuccess(ShopActiveContent shopActiveContent) {
                MaxResponse<Voucher> response = shopActiveContent.getFindMsg();
                specialOffers = shopActiveContent.getSpecialOfferEntities();
                // && binds tighter than ||, so the entry shows when (the response is non-null with
                // a non-zero count, or there are special offers) and the hidePromotions flag is
                // off. For example, a count of 0 with one special offer still shows the entry.
                if ((response != null && response.getCount() != 0 || (specialOffers != null && !specialOffers.isEmpty())) && !activity.getResources().getBoolean(BoolRes.hidePromotions)) {
                    voucherEntry.setVisibility(View.VISIBLE);
                    // The list is cleared and refilled in place. With a null response it stays
                    // empty, and the summary then comes from the special offers alone.
                    vouchers.clear();
                    if (response != null) {
                        vouchers.addAll(response.getResults());
                    }
                    updateVoucherSummary();
                } else {
                    voucherEntry.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // A failed request only hides the entry. vouchers and specialOffers keep their
                // previous contents.
                voucherEntry.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Searches the whole activity hierarchy, so the ids must be unique across the activity layout
     * and the inflated page content.
     */
    private View findView(int id) {
        return activity.findViewById(id);
    }
}
