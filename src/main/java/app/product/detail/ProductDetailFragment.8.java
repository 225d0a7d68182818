package app.product.detail;

import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LevelDiscount;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.TimeFormatter;

import app.adapter3.MediaPagerAdapter;
import app.adapter3.VoucherAdapter3;

import app.api3.MallApi;

import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;
import cn.iwgang.countdownview.CountdownView;
import com.ixdelin.mobile.module.business.activities.GroupPurchaseDetailActivity;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.models.GroupPurchase;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.TermsInfo;
import com.ixdelin.mobile.module.business.utils.ProductTypeUtils;
import com.ixdelin.mobile.module.business.utils.WholesaleUtils;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.GroupRule;
import com.ixdelin.mobile.module.common.models.Level;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberLevel;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductAttrs;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.widget.NumberIndicator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("SetTextI18n")
public class ProductDetailFragment extends Fragment implements View.OnClickListener {



    ProductDetailActivity activity;

    int quantity;

    private String shareUrl;
    private String descriptionLink;
    private String label;
    private String attrKey;

    private ViewPager imagePager;
    private TextView titleText;
    private TextView titleText2;
    private TextView attrsView;
    private LinearLayout addressLayout;
    private TextView priceView1;
    private TextView originalPriceText1;
    private TextView couponText;
    private View bottomBar;
    private RelativeLayout actionBar;
    private LinearLayout promotionContainer;
    private RecyclerView commentList;
    private ExpandableTextView descriptionText;
    private TextView benefitText;
    private TextView priceView2;
    private TextView originalPriceText2;
    private TextView returnText;
    private TextView attachedText;
    private TextView descView;
    private LinearLayout groupListLayout;
    private LinearLayout amColumnLayout;
    private ProgressBar loadingBar;
    private CountdownView countdownView;
    private TextView groupAtLeastText;
    private TextView limitView;
    private ConstraintLayout containerLayout;
    private ConstraintLayout memberLevelLayout;
    private WebView detailWebView;

    private int addNumber;
    private int groupId, groupPrice;

    private MediaPagerAdapter imageAdapter;
    private NumberIndicator imageIndicator;
    private Product product;
    private String productId;
    private List<TermsInfo> terms = new ArrayList<>();
    private TextView commentNameText;
    private TextView commentCountText;
    private TextView saleCountText;
    private TextView buyerCountText;

    private boolean isPresell;
    private boolean isPanic;
    private boolean distributionHidden;
    private GroupRule groupRule;
    private ArrayList<String> attrTexts;
    private ArrayList<String> attrContents;
    private ProductAttrs selectedAttrs;
    private boolean isWholesale;
    private VoucherAdapter3 productAdapter;
    private boolean canAddToCart = false;
    private boolean attrsChanged = false;
    private volatile ArrayList<MemberLevel> memberLevels = new ArrayList<>();
    private List<Promotion> promotions;
    private List<Comment> comments = new ArrayList<>();

    private Level memberLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            productId = args.getString("product_id");
            groupId = args.getInt("groupId");
            groupPrice = args.getInt("groupPrice");
            shareUrl = args.getString("content");
            descriptionLink = args.getString("simpleDetail");
            // A missing or blank share URL falls back to the string resource.
            if (shareUrl == null || shareUrl.trim().isEmpty()) {
                shareUrl = getString(StringRes.url_share_to_friends_1);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.mbusiness_fragment_product_detail_4, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Cleared here so pending group countdown ticks can see the fragment is gone.
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
        if (imageAdapter != null) {
            imageAdapter.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Child views are removed before destroy() so the WebView is torn down empty.
        detailWebView.removeAllViews();
        detailWebView.destroy();
    }

    /**
     * Sticky, so a stored Logined event is delivered again on every register in onStart. The
     * reload only happens once a product has been loaded, so a delivery before that does nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginedEvent(AMEvent.Logined event) {
        AMEvent.Logined stickyEvent = EventBus.getDefault().getStickyEvent(AMEvent.Logined.class);
        if (stickyEvent != null && product != null) {
            loadProduct();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (imageAdapter != null) {
            imageAdapter.pauseAndRemember();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (imageAdapter != null) {
            imageAdapter.resumeIfPaused();
        }
        // Vouchers are reloaded on every resume.
        loadVouchers();

        // -1 stands for no level when the account value is absent or not an Integer.
        int currentLevel = -1;
        Object val = AccountManager.getInstance().getNestedValue(activity, "level", "id");
        if (val instanceof Integer) {
            currentLevel = (int) val;
        }
        // Only seeds a level when none is set and the id is positive; an existing memberLevel is
        // never replaced here.
        if (memberLevel == null && currentLevel > 0) {
            memberLevel = new Level();
            memberLevel.setId(currentLevel);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop; non-sticky events sent while stopped are not
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The order of the price assignments matters. The level-discounted price comes first. A
     * presell price replaces it, but only if the selected attrs have a positive one. A panic price
     * then replaces that. The isPanicBuying block further down can overwrite price and stock
     * again.
     */
    public ProductData buildProductData(int count) {
        ProductData data = new ProductData();
        if (isPresell) {
            data.setPresell(product.getPresell());
        }
        data.setIntegralShopFlag(product.isIntegralShopFlag());
        data.setIntegralShopAmount(product.getIntegralShopAmount());
        data.setIntegralShopPrice(product.getIntegralShopPrice());
        if (selectedAttrs != null) {
            data.setPrice(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), selectedAttrs.getPrice()));
            if (selectedAttrs.getPresellPrice() > 0L && isPresell) {
                data.setPrice(selectedAttrs.getPresellPrice());
            }
            if (isPanic) {
                data.setPrice(selectedAttrs.getPanicPrice());
                data.setStock(selectedAttrs.getPanicCount());
            }
            if (!TextUtils.isEmpty(selectedAttrs.getImage())) {
                data.setImageUrl(selectedAttrs.getImage());
            } else {
                // Without an attr image this falls back to the first product icon, so getIcons()
                // must be non-empty.
                data.setImageUrl(product.getIcons().get(0));
            }
            data.setIntegralShopAmount(selectedAttrs.getIntegralShopAmount());
            data.setIntegralShopPrice(selectedAttrs.getIntegralShopPrice());
        } else {
            data.setPrice(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), product.getPrice()));
            if (isPresell) {
                data.setPrice(product.getPresell().getPresellPrice());
            }
            data.setImageUrl(product.getIcons().get(0));
        }
        // isWholesale() also refreshes the isWholesale field. Wholesale uses the current quantity
        // as the minimum buy; otherwise a product minimum below 1 is raised to 1.
        if (isWholesale()) {
            data.setWholesalePricesData(product.getWholesalePricesData());
            data.setWholesaleEnable(true);
            data.setMinBuyNumber(quantity);
        } else {
            data.setMinBuyNumber(product.getMinBuyNumber() < 1 ? 1 : product.getMinBuyNumber());
        }
        data.setId(product.getId());
        // selected attribute values, joined with a full-width comma
        Iterator<String> iterator = attrContents.iterator();
        String attrContent = "";
        while (iterator.hasNext()) {
            attrContent = attrContent + iterator.next() + "\uff0c";
        }
        if (attrContent.length() > 0) {
            String content = attrContent.substring(0, attrContent.length() - 1);
            data.setTitle(product.getTitle());
            data.setAttrContent(content);
        } else {
            data.setTitle(product.getTitle());
        }
        data.setCount(count);
        // An add step below 1 is stored as 1.
        data.setAddNumber(product.getAddNumber() < 1 ? 1 : product.getAddNumber());
        data.setOriginalPrice(product.getOriginalPrice());
        data.setValid(product.isValid());
        // This replaces any panic stock set from selectedAttrs above; panic stock is set again
        // below only when ProductTypeUtils.isPanicBuying holds.
        data.setStock(product.getStock());
        data.setStockControl(product.getStockControl());
        data.setCustomAttrKey(getAttrIds());
        data.setIntegralExchangePermit(product.isIntegralExchangePermit());
        data.setIntegralExchangeScale(product.getIntegralExchangeScale());
        data.setLabel(label);
        data.setFreightId(product.getFreightId());
        data.setChecked(true);
        data.setNeedPost(product.isNeedPost());
        data.setHideBalancePay(product.isHideBalancePay());
        // getMall() must be non-null here and on the lines that follow.
        data.setMallId(product.getMall().getObjectId());
        data.setMallTitle(product.getMall().getName());
        data.setPostType(product.getPostType());
        data.setMallScope(product.getMall());
        data.setSerialNumber(product.getSerialNumber());
        data.setAdditionalFee(product.getAdditionalFee());
        data.setCanNotUseGiftCardSwitch(product.isCanNotUseGiftCardSwitch());
        data.setSupportShopCommunityGroupSwitch(product.getMall().isSupportShopCommunityGroupSwitch());
        // Panic buying forces stock control to 1 and a per-user limit. Price and stock come from
        // the selected attrs when present, else from the product.
        if (ProductTypeUtils.isPanicBuying(product)) {
            ProductAttrs attrs = selectedAttrs;
            if (attrs != null) {
                data.setPrice(attrs.getPanicPrice());
                data.setStock(selectedAttrs.getPanicCount());
            } else {
                data.setPrice(product.getPanicPrice());
                data.setStock(product.getPanicCount());
            }
            data.setStockControl(1);
            data.setLimitBuy(true);
            data.setLimitBuyNumber(product.getSingleUserLimitCount());
            data.setPanic(true);
        } else {
            data.setPanic(false);
            data.setLimitBuy(product.isLimitBuy());
            data.setLimitBuyNumber(product.getLimitBuyNumber());
        }
        // Special offer type stays 0 unless promotions were loaded; then the first promotion's id
        // is used with type 3.
        data.setSpecialOfferType(0);
        List<Promotion> promotionList = promotions;
        if (promotionList != null && !promotionList.isEmpty()) {
            data.setSpecialOfferId(promotions.get(0).getSpecialOfferObjectId());
            data.setSpecialOfferType(3);
        }
        List<Product.Category> categories = product.getCategories();
        if (categories != null && categories.size() > 0) {
            List<String> types = new ArrayList<>();
            for (Product.Category category : categories) {
                types.add(category.getName());
            }
            data.setType(types);
        }
        data.setSupportDelivery(product.isSupportDelivery());
        data.setStorageId(product.getStorageId());
        data.setProductType(product.getProductType());
        // Attribute names are joined with an ASCII comma, unlike the contents above; an empty list
        // yields "".
        Iterator<String> textIterator = attrTexts.iterator();
        String attrText = "";
        while (textIterator.hasNext()) {
            attrText = attrText + textIterator.next() + ",";
        }
        if (attrText.length() < 1) {
            data.setAttrText("");
        } else {
            data.setAttrText(attrText.substring(0, attrText.length() - 1));
        }
        return data;
    }

    private void setupPagerIndicator() {
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0 and the indicator counts from 1.
                imageIndicator.setIndex(position + 1);
            }
        });
    }

    private boolean isWholesale() {
        isWholesale = WholesaleUtils.isWholesale(product);
        return isWholesale;
    }

    private String addSpaces(String text) {
        return " " + text + " ";
    }

    private boolean isStockAvailable(int attentionStock) {
        return checkBuyable(attentionStock, product, selectedAttrs);
    }

    private void loadGroupPurchases() {
        MallApi.getInstance().loadGroupPurchaseInfo(product.getId(),
                new ApiCallbacks.ApiCallback<MaxResponse<GroupPurchase>>() {
                    @Override
                    public void onSuccess(MaxResponse<GroupPurchase> response) {
                        // A null response or a count of zero or less shows no groups. The loop
                        // below takes getCount() as its bound, so getResults() must hold at least
                        // that many entries.
                        if (response == null || response.getCount() <= 0) {
                            return;
                        }

                        for (int i = 0; i < response.getCount(); i++) {
                            final GroupPurchase purchase = response.getResults().get(i);
                            String rule = "";
                            //剩余时间
                            final long remainingTime = purchase.getGroupTimeInterval()
                                    * 60000L + purchase.getCreatedAt()
                                    - product.getServerTime();
                            // The expiry is the group's interval in minutes times 60000, plus its
                            // creation time, minus the product's server time, so the device clock
                            // plays no part. For example, 30 min, created 10 min before server
                            // time: 1,800,000 - 600,000 = 1,200,000 ms left. Groups already past
                            // expiry get no row.
                            if (remainingTime < 0) {
                                continue;
                            }
                            // Inflated without a parent, so the row gets no LayoutParams from XML;
                            // the full-width params set below supply them before addView.
                            final View view = LayoutInflater.from(activity)
                                    .inflate(ResourceIds.mbusiness_group_purchase_item_2, null);
                            //更新拼团文字
                            for (int i_temp = 0; i_temp < groupRule.getPriceRules().size();
                                 i_temp++) {
                                // Tier match: floor is inclusive, ceil is exclusive, and a ceil of
                                // -1 means no upper bound. The first matching tier wins because of
                                // the break below.
                                if (purchase.getCurrentPerson() >= groupRule.getPriceRules()
                                        .get(i_temp).getFloor() &&
                                        (purchase.getCurrentPerson() < groupRule.getPriceRules()
                                                .get(i_temp).getCeil() ||
                                                groupRule.getPriceRules().get(i_temp).getCeil() ==
                                                        -1)) {
                                    // Extra rule text appears only when this group's price differs
                                    // from the tier price. It shows the difference through
                                    // fenToYuanDecimal. Otherwise rule stays "" and the label is
                                    // the person count alone.
                                    if (purchase.getGroupPrice() != groupRule.getPriceRules()
                                            .get(i_temp).getPrice()) {
                                        rule = String.format(activity.getString(StringRes.product_detail_group_rule_2),
                                                PriceSpanUtils.fenToYuanDecimal(purchase.getGroupPrice()
                                                        - groupRule.getPriceRules().get(i_temp).getPrice()));
                                    }
                                    break;
                                }
                            }
                            TextView textView = (TextView) view.findViewById(IdRes.g_purchase_view130);
                            textView.setText(String.format(activity.getString(StringRes.product_detail_group_rule), purchase.getCurrentPerson()).concat(rule));
                            view.findViewById(IdRes.g_purchase_orientation).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(activity,
                                                    GroupPurchaseDetailActivity.class);
                                            intent.putExtra("product_id", purchase.getProductId());
                                            intent.putExtra("group_id", purchase.getId());
                                            activity.startActivity(intent);
                                        }
                                    });
                            TextView priceView = (TextView) view
                                    .findViewById(IdRes.g_purchase_view129);
                            priceView.setText(String.format(activity.getString(StringRes.product_detail_group_rule2), PriceSpanUtils.fenToYuanDecimal(purchase.getGroupPrice())));
                            PriceSpanUtils.setPriceSpanText(priceView, true);
                            ((TextView) view.findViewById(IdRes.g_purchase_content))
                                    .setText(purchase.getPartakers().get(0).getMemberNick());
                            ImageLoaderHelper.builder(activity)
                                    .load(ImageUrlUtils.getScaledImageUrl(
                                            activity,
                                            purchase.getPartakers().get(0).getMemberIcon(),
                                            40, 40
                                    )).placeholder(DrawableRes2.mbusiness_ic_default_125).centerCrop()
                                    .into((ImageView) view.findViewById(IdRes.g_purchase_view127));

                            final TextView remainingTextView = (TextView) view
                                    .findViewById(IdRes.g_purchase_counter);
                            remainingTextView
                                    .setText(String.format(activity.getString(StringRes.pr_de_gr_co),
                                            TimeFormatter.formatDuration(activity, remainingTime)));
                            // Ticks once a second until the expiry computed above. activity is set
                            // to null in onDestroy, so a tick after that hides the row instead of
                            // formatting text with a null context.
                            CountDownTimer countDownTimer =
                                    new CountDownTimer(remainingTime, 1000) {
                                        @Override
                                        public void onTick(long l) {
                                            if (activity == null) {
                                                onFinish();
                                                return;
                                            }
                                            remainingTextView.setText(String
                                                    .format(activity.getString(StringRes.pr_de_gr_co),
                                                            TimeFormatter
                                                                    .formatDuration(activity, l)));
                                        }

                                        @Override
                                        public void onFinish() {
                                            view.setVisibility(View.GONE);
                                        }
                                    };
                            countDownTimer.start();
                            LinearLayout.LayoutParams layoutParams =
                                    new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT
                                    );
                            layoutParams.setMargins(
                                    0, 5, 0, 5
                            );
                            view.setLayoutParams(layoutParams);
                            groupListLayout.addView(view);
                            // The header count is filled only when the list first becomes visible,
                            // so it uses the first shown group's groupPerson minus one.
                            if (groupListLayout.getVisibility() == View.GONE) {
                                groupListLayout.setVisibility(View.VISIBLE);
                                buyerCountText.setText(String
                                        .format(activity.getString(StringRes.pdFrg_gr_bu_ws),
                                                String.valueOf(purchase.getGroupPerson() - 1)));
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {

                    }
                });
    }

    private void loadProduct() {
        MallApi.getInstance().loadProduct(
                productId,
                new ApiCallbacks.ApiCallback<Product>() {
                    @Override
                    public void onSuccess(Product product) {
                        // The callback parameter shadows the product field; the field is assigned
                        // first so helper methods see the new product. The time check below reads
                        // the parameter.
                        if (product != null) {
                            ProductDetailFragment.this.product = product;
                            updateProductTypeViews();

                            //隐藏分佣
                            if (ProductTypeUtils.isPanicBuying(ProductDetailFragment.this.product) ||
                                    ProductTypeUtils.isSpecialSale(ProductDetailFragment.this.product) || distributionHidden) {
                                benefitText.setVisibility(View.GONE);
                            } else {
                                PriceSpanUtils.setCommissionText(benefitText, ProductDetailFragment.this.product.getDistributionBenefits());
                            }

                            // Compares the device clock with the panic start or presell start.
                            // Member prices are refreshed only before that start and only for
                            // non-integral-shop products. When isPresell is true, getPresell()
                            // must be non-null.
                            long now = System.currentTimeMillis();
                            if (((isPanic && now < product.getPanicBegin())
                                    || (isPresell && now < product.getPresell().getPresellStartAt()))
                                    &&
                                    !product.isIntegralShopFlag()
                                    ) {
                                updateMemberPrice();
                            }

                            refreshPrice();
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {

                    }
                }
        );
    }

    private void loadPromotions() {
        MallApi.getInstance().loadPromotionsByProduct(productId, new ApiCallbacks.ApiCallback<List<Promotion>>() {
            @Override
            public void onSuccess(List<Promotion> promotions) {
                // The action bar shows only when at least one promotion arrives; an empty list or
                // a failure hides it.
                if (promotions != null && !promotions.isEmpty()) {
                    ProductDetailFragment.this.promotions = promotions;
                    actionBar.setVisibility(View.VISIBLE);
                    fillPromotions(promotionContainer, 3, ResourceIds.mbusiness_item_promotion_1);
                } else {
                    actionBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Throwable t) {
                // Failures are shown to the user as well as hiding the bar.
                MessageUtil.showErrorToast(activity, t);
                actionBar.setVisibility(View.GONE);
            }
        });
    }

    private void loadMemberLevels(String productId, final int index) {
        MallApi.getInstance().loadMemberPrices(productId, 200, 0, new ApiCallbacks.ApiCallback<MaxResponse<MemberLevel>>() {
            @Override
            public void onSuccess(MaxResponse<MemberLevel> response) {
                //会员级别按价格比例升序排序，比例相同时按id升序
                List<MemberLevel> levels = response.getResults();
                if (levels != null && levels.size() > 0) {
                    // First pass is a bubble sort by price ratio, ascending. Levels with equal
                    // ratios end up adjacent, so the second pass only swaps neighbours with equal
                    // ratios to order them by id.
                    for (int i = 0; i < levels.size() - 1; i++) {
                        for (int j = 0; j < levels.size() - i - 1; j++) {
                            if (levels.get(j).getMemberPriceRatio().doubleValue()
                                    > levels.get(j + 1).getMemberPriceRatio().doubleValue()) {
                                MemberLevel rule = levels.get(j);
                                levels.set(j, levels.get(j + 1));
                                levels.set(j + 1, rule);
                            }
                        }
                    }
                    for (int i = 0; i < levels.size() - 1; i++) {
                        for (int j = 0; j < levels.size() - i - 1; j++) {
                            if (levels.get(j).getMemberPriceRatio().
                                    equals(levels.get(j + 1).getMemberPriceRatio())) {
                                if (levels.get(j).getId() > levels.get(j + 1).getId()) {
                                    MemberLevel rule = levels.get(j);
                                    levels.set(j, levels.get(j + 1));
                                    levels.set(j + 1, rule);
                                }
                            }
                        }
                    }
                    // memberLevels is cleared and refilled in place rather than replaced.
                    memberLevels.clear();
                    memberLevels.addAll(levels);
                    showMemberPrice(index);
                } else {
                    // An empty result or a failed request hides the member price section.
                    memberLevelLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Throwable t) {
                memberLevelLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The getter names differ from the constructor names. getLabel returns hint, getAttrId returns
     * id and getAttrName returns content.
     */
    public static class PromotionItem {

        private String id, content, hint;
        private int type;

        public PromotionItem(String id, String content, String hint, int type) {
            this.hint = hint;
            this.id = id;
            this.content = content;
            this.type = type;
        }

        public String getLabel() {
            return hint;
        }

        public String getAttrId() {
            return id;
        }

        public String getAttrName() {
            return content;
        }

        public int getType() {
            return type;
        }
    }

}
