package app.product.detail;

import app.ids.BoolRes;
import app.ids.ColorRes;
import app.ids.StringRes;
import app.mall.ui.IconTitleView;
import app.util.AppLog;
import app.util.DateFormatUtils;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LevelDiscount;
import app.util.MessageUtil;
import app.util.OrderConfigCache;
import app.util.PriceSpanUtils;
import app.util.RouteIntents;
import app.util.SpanUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;
import cn.iwgang.countdownview.CountdownView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.business.models.TermsInfo;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.CustomAttr;
import com.ixdelin.mobile.module.common.models.MemberLevel;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductAttrs;
import com.ixdelin.mobile.module.common.models.ProductCustomField;
import com.ixdelin.mobile.module.common.widget.NumberIndicator;
import com.ixdelin.mobile.module.common.widget.TagView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Product detail content. bindProduct reads product, activity and every view field without null
 * checks, so all of them must be assigned before it runs.
 */
@SuppressLint("SetTextI18n")
public class ProductDetailFragment extends Fragment implements View.OnClickListener {

    private Product product;
    private String descriptionLink;
    private String selectedSpecText;

    private View contentView;
    private TextView descView;
    private NumberIndicator imageIndicator;
    private ImageView coverImage2;

    private TextView priceView, freightText, deliveryFeeText, priceView2, originalPriceView, saleCountText, expectedDeliveryText;
    private TextView integralPriceText;
    private TextView titleText2;
    private CountdownView countdownView;
    private TextView countdownLabel;
    private CountdownView endCountdown;
    private TextView countdownLabel2;
    private TextView groupStatusText;
    private TextView groupOriginalText;
    private TextView groupLabel;
    private TextView originalPriceText2;
    //拼团才能显示收藏按钮
    private ImageButton favorButton;
    private TextView detailText;
    private TextView couponText;
    private TextView addressText;
    private TextView deliveryNoteView;
    private TextView bottomStockView;
    private TextView presellDeliveryText;
    private LinearLayout addressLayout;

    private View bottomBar;

    private ImageView avatarImage;
    private TextView mallNameText, saleAgreement;
    private TextView commentNameText;
    private ExpandableTextView descriptionText;
    private TextView commentTimeText;
    private RatingBar mallRatingBar;
    private TextView commentContentText;
    private LinearLayout infoLayout;
    private RelativeLayout serviceLayout;
    private TagView tagView;
    private View mallView;
    private RelativeLayout attrsLayout;
    private TextView attrsView;
    private LinearLayout attrLayout;
    private View attrsContainer;
    private View groupSeparator;

    private RelativeLayout buyButtons;
    private View buyButton;
    private TextView limitView;
    private ConstraintLayout containerLayout;

    private List<Comment> comments = new ArrayList<>();
    private List<TermsInfo> terms = new ArrayList<>();

    private RelativeLayout freightLayout;
    private TextView addressView;
    private TextView couponTitle;
    private TextView freightView;

    private TextView customFieldText1, customFieldText2, customFieldText3;

    private RelativeLayout commentLayout;
    private TextView commentCountText, commentCountText3;
    private View attrDivider;
    private ProgressBar loadingBar2;
    private ArrayList<String> imageUrls;
    private ArrayList<String> attrDescriptions;
    private String attrKey;

    private ProductAttrs currentProductAttrs;
    private List<String> specValues;
    private ArrayList<Integer> selectedIndexes;
    private ArrayList<String> selectedAttrs;
    private ArrayList<String> attrContents;
    int currentPosition;
    private int quantity;

    /**
     * Recomputed on every bindProduct call from the product's promotion fields and the current
     * time; the countdown listeners rebind, so these flags follow phase changes.
     */
    private boolean isGroupBuy, isCommentLoaded, distributionHidden, hideCartArea = false, isPresell, hasCustomAttrs;
    /**
     * volatile so a list assigned on one thread is seen by readers on another.
     */
    private volatile ArrayList<MemberLevel> memberLevels = new ArrayList<>();
    ProductDetailActivity activity;

    // 将商品数据绑定到详情页各视图
    private void bindProduct() {
        if (this.product.getTag() == null || this.product.getTag().size() == 0) {
            this.tagView.setVisibility(View.GONE);
        } else {
            showTags(this.product.getTag());
        }

        // Stays "" when the product has no mall tags, which leaves the plain title below.
        String mallTags = "";
        if (!TextUtils.isEmpty(this.product.getMallTags())) {
            mallTags = this.product.getMallTags();
        }
        if (TextUtils.isEmpty(mallTags)) {
            this.titleText2.setText(this.product.getTitle());
        } else {
            // The tag is padded with one space on each side, and the clickable span covers exactly
            // that padded part. For example, tag "AB" gives " AB " (length 4), the text " AB
            // Title", and a span over characters 0 to 4.
            String space = " " + mallTags + " ";
            this.titleText2.setText(SpanUtils.spanClickable(this.activity, space + " " + this.product.getTitle(),
                    ColorRes.highlightColor, ColorRes.tagColor, 0, space.length()));
        }
        // Captured once so the three promotion flags agree on the same instant. The panic branches
        // below re-read the clock, but the presell countdown uses this value.
        long now = System.currentTimeMillis();
        // True only with the panic switch on, promotion type 0 or 6, and now before the panic end.
        this.isCommentLoaded = this.product.isPanicSwitch() &&
                (this.product.getPromotionType() == 0 || this.product.getPromotionType() == 6) &&
                now < this.product.getPanicEnd();

        this.isGroupBuy = this.product.isPanicSwitch() &&
                (this.product.getPromotionType() == 1 || this.product.getPromotionType() == 2) &&
                now < this.product.getGroupEnd();
        // getPresell() is only reached when the panic switch is on and the type is 7, so such
        // products must carry a presell object.
        this.isPresell = this.product.isPanicSwitch() && this.product.getPromotionType() == 7 &&
                now < this.product.getPresell().getPresellEndAt();
        // Shown only for a minimum above 1; otherwise addressText is left as it was.
        if (this.product.getMinBuyNumber() > 1) {
            this.addressText.setVisibility(View.VISIBLE);
            this.addressText.setText(String.format(this.activity.getString(StringRes.minBuyNumberFormat), this.product.getMinBuyNumber()));
            PriceSpanUtils.setTextWithUnitPlaceholder(this.addressText, this.product.getUnit());
        }

        //配送方式
        this.distributionHidden = this.getActivity().getResources().getBoolean(BoolRes.hideDistribution);

        if (this.getResources().getBoolean(BoolRes.hideCommentForDelivery)) {
            if (product != null && product.getPostType() == 2) {
                this.commentLayout.setVisibility(View.GONE);
            }
        }
        // Hidden before the branches so that only the presell branch shows them again, even on a
        // rebind.
        this.presellDeliveryText.setVisibility(View.GONE);
        this.bottomBar.setVisibility(View.GONE);
        // Member price is refreshed only before the panic window or presell window opens, and
        // never for integral shop products.
        if (((isCommentLoaded && now < this.product.getPanicBegin()) || (isPresell && now < this.product.getPresell().getPresellStartAt()))
                && !this.product.isIntegralShopFlag()) {
            this.updateMemberPrice();
        }

        //讨价
        if (isCommentLoaded) {
            if (this.product.getPanicType() == 1) {
                // A panic status of 2, or a time past the end, falls through to the normal price
                // display.
                if (this.product.getPanicStatus() != 2 && System.currentTimeMillis() < this.product.getPanicEnd()) {
                    detailText.setVisibility(View.GONE);
                    bottomStockView.setVisibility(View.GONE);
                    buyButtons.setVisibility(View.VISIBLE);
                    couponText.setVisibility(View.VISIBLE);
                    couponText.setText(String.format(activity.getString(StringRes.panicSaleCountFormat), PriceSpanUtils.formatCountWithUnit(this.product.isWeighSwitch(), (this.product.getBaseSaleCount() + this.product.getSaleCount()), this.product.getWeighBase())));
                    String originalPrice_ = String.format(activity.getString(StringRes.panicPriceFormat), PriceSpanUtils.fenToYuanDecimal(this.product.getPanicPrice()));
                    countdownLabel.setText(originalPrice_);
                    PriceSpanUtils.setPriceSpanText(countdownLabel, true);
                    originalPrice_ = String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(this.product.getOriginalPrice()));
                    originalPriceText2.setText(PriceSpanUtils.replaceYenSymbol(activity, originalPrice_));
                    groupSeparator.setBackgroundColor(activity.getResources().getColor(ColorRes.panicBarColor));
                    //倒计时没开始
                    if (System.currentTimeMillis() < this.product.getPanicBegin()) {
                        groupStatusText.setText(String.format(activity.getString(StringRes.panicCountBeforeStartFormat), this.product.getPanicCount()));
                        PriceSpanUtils.setTextWithUnitPlaceholder(groupStatusText, product.getUnit());
                        // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which fits in int. Above
                        // that, whole days are shown rounded up: 36 hours gives ceil(1.5) = 2.
                        if (this.product.getPanicBegin() - System.currentTimeMillis() > (1000 * 60 * 60 * 24)) {
                            int d = (int) Math.ceil(((double) (this.product.getPanicBegin() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24)));
                            countdownLabel2.setText(String.format(activity.getString(StringRes.startInDaysFormat), d));
                            endCountdown.setVisibility(View.GONE);
                        } else {
                            countdownLabel2.setText(StringRes.startCountdownLabel);
                            endCountdown.setVisibility(View.VISIBLE);
                            endCountdown.start(this.product.getPanicBegin() - System.currentTimeMillis());
                            // When the start countdown ends, the product is rebound so the view
                            // moves into the running phase.
                            endCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    bindProduct();
                                }
                            });
                        }
                        // Buying stays disabled until the panic begins.
                        activity.setBuyButtonsEnabled(false, false);
                    } else {
                        //倒计时开始
                        //讨价数量

                        if (this.product.getPanicCount() <= 0) {
                            // A count of zero or below switches the status text to the highlight
                            // color.
                            groupStatusText.setTextColor(activity.getResources().getColor(ColorRes.highlightColor));
                        }
                        groupStatusText.setText(String.format(activity.getString(StringRes.panicCountLeftFormat), this.product.getPanicCount()));
                        PriceSpanUtils.setTextWithUnitPlaceholder(groupStatusText, product.getUnit());
                        //倒计时
                        if (this.product.getPanicEnd() - System.currentTimeMillis() > (1000 * 60 * 60 * 24)) {
                            int d = (int) Math.ceil(((double) (this.product.getPanicEnd() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24)));
                            countdownLabel2.setText(String.format(activity.getString(StringRes.endInDaysFormat), d));
                            endCountdown.setVisibility(View.GONE);
                        } else {
                            countdownLabel2.setText(StringRes.endCountdownLabel);
                            endCountdown.setVisibility(View.VISIBLE);
                            endCountdown.start(this.product.getPanicEnd() - System.currentTimeMillis());
                            // Buying is disabled here only in the last day; with more than a day
                            // left the buttons are not touched.
                            activity.setBuyButtonsEnabled(false, false);
                            endCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    bindProduct();
                                }
                            });
                        }
                    }
                } else {
                    this.refreshPriceViews();
                }
            } else if ((this.product.getPanicType() == 3 && this.product.getPanicSignUpEnd() > System.currentTimeMillis())//可报名
                    ||
                    (this.product.getPanicType() == 2 && this.product.getPanicSignUpNumber() < this.product.getPanicSignUpMinimum()
                            && this.product.getPanicSignUpEnd() > System.currentTimeMillis())) {//人数不足可报名

                detailText.setVisibility(View.GONE);
                bottomStockView.setVisibility(View.GONE);
                buyButtons.setVisibility(View.VISIBLE);
                couponText.setVisibility(View.VISIBLE);
                couponText.setText(String.format(activity.getString(StringRes.panicSaleCountFormat), PriceSpanUtils.formatCountWithUnit(this.product.isWeighSwitch(), (this.product.getBaseSaleCount() + this.product.getSaleCount()), this.product.getWeighBase())));
                String originalPrice_ = String.format(activity.getString(StringRes.panicPriceFormat), PriceSpanUtils.fenToYuanDecimal(this.product.getPanicPrice()));
                countdownLabel.setText(originalPrice_);
                PriceSpanUtils.setPriceSpanText(countdownLabel, true);
                originalPrice_ = String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(this.product.getOriginalPrice()));
                originalPriceText2.setText(PriceSpanUtils.replaceYenSymbol(activity, originalPrice_));
                groupSeparator.setBackgroundColor(activity.getResources().getColor(ColorRes.signUpBarColor));

                //倒计时没开始
                if (System.currentTimeMillis() < this.product.getPanicSignUpBegin()) {
                    groupStatusText.setText(String.format(activity.getString(StringRes.signUpPanicCountFormat), this.product.getPanicCount()));
                    PriceSpanUtils.setTextWithUnitPlaceholder(groupStatusText, product.getUnit());
                    if (this.product.getPanicSignUpBegin() - System.currentTimeMillis() > (1000 * 60 * 60 * 24)) {
                        int d = (int) Math.ceil(((double) (this.product.getPanicSignUpBegin() - System.currentTimeMillis()) /
                                (1000 * 60 * 60 * 24)));
                        countdownLabel2.setText(String.format(activity.getString(StringRes.signUpStartInDaysFormat), d));
                        endCountdown.setVisibility(View.GONE);
                    } else {
                        countdownLabel2.setText(StringRes.signUpStartCountdownLabel);
                        endCountdown.setVisibility(View.VISIBLE);
                        endCountdown.start(this.product.getPanicSignUpBegin() - System.currentTimeMillis());
                        endCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onEnd(CountdownView cv) {
                                bindProduct();
                            }
                        });
                    }
                    activity.setBuyButtonsEnabled(false, false);
                } else if ((this.product.getPanicType() == 2 && this.product.getPanicSignUpNumber() < this.product.getPanicSignUpMinimum())
                        || (this.product.getPanicType() == 3 && this.product.getPanicSignUpEnd() > System.currentTimeMillis())) {
                    endCountdown.setVisibility(View.GONE);
                    groupStatusText.setText(String.format(activity.getString(StringRes.signUpPanicCountFormat), this.product.getPanicCount()));
                    PriceSpanUtils.setTextWithUnitPlaceholder(groupStatusText, product.getUnit());
                    countdownLabel2.setText(String.format(activity.getString(StringRes.signUpNumberFormat), this.product.getPanicSignUpNumber()));
                    activity.setBuyButtonsEnabled(false, false);
                } else {
                    // Changes the product itself to type 1 before rebinding. Type 1 always takes
                    // the first branch, so this recursion happens at most once.
                    this.product.setPanicType(1);
                    this.bindProduct();
                }
            } else {
                // Same fallback as above: any other panic type is bound as type 1.
                this.product.setPanicType(1);
                this.bindProduct();
            }
        } else if (isPresell) {
            // Replaces the title set earlier, including any mall-tag span.
            titleText2.setText("[".concat(activity.getString(StringRes.presellTag)).concat("]").
                    concat(this.product.getTitle()));
            this.presellDeliveryText.setVisibility(View.VISIBLE);
            // Formats in the device's default time zone and locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            this.presellDeliveryText.setText(String.format(this.getString(StringRes.presellPaymentFormat),
                    simpleDateFormat.format(new Date(this.product.getPresell().getFinalPaymentStartAt())),
                    simpleDateFormat.format(new Date(this.product.getPresell().getFinalPaymentEndAt())),
                    this.product.getPresell().getPlanDeliveryTime()));
            buyButton.setVisibility(View.GONE);
            detailText.setVisibility(View.GONE);
            bottomStockView.setVisibility(View.VISIBLE);
            couponText.setText(String.format(activity.getString(StringRes.presellSaleCountFormat),
                    PriceSpanUtils.formatCountWithUnit(this.product.isWeighSwitch(),
                            this.product.getPresell().getPresellSaleCount(), this.product.getWeighBase())));
            // Stock is shown only when stock control is 1; a stock of exactly 0 shows the sold-out
            // text instead of a number.
            if (this.product.getStockControl() == 1) {
                if (this.product.getStock() == 0) {
                    bottomStockView.setText(StringRes.soldOut);
                } else {
                    bottomStockView.setText(String.format(activity.getString(StringRes.stockFormat), this.product.getStock()));
                    PriceSpanUtils.setTextWithUnitPlaceholder(bottomStockView, product.getUnit());
                }
            } else {
                bottomStockView.setVisibility(View.GONE);
            }
            buyButtons.setVisibility(View.GONE);
            this.bottomBar.setVisibility(View.VISIBLE);
            String originalPrice_ = String.format(activity.getString(StringRes.priceFormat),
                    PriceSpanUtils.fenToYuanDecimal(this.product.getPresell().getPresellPrice()));
            priceView2.setText(originalPrice_);
            PriceSpanUtils.setPriceSpanText(priceView2, true);

            // Type 2 is shown as type 0 when the deduction does not exceed the deposit. For
            // example, a deposit of 1000 and a deduction of 1000 show only the plain deposit line.
            int type = this.product.getPresell().getPresellType();
            if (type == 2 &&
                    this.product.getPresell().getDepositDeductionPrice() <= this.product.getPresell().getDepositPrice()) {
                type = 0;
            }
            switch (type) {
                // Case 0 shares the default, so unknown presell types also show the deposit line.
                case 0:
                default: {
                    limitView.setVisibility(View.GONE);
                    couponTitle.setVisibility(View.VISIBLE);
                    deliveryNoteView.setVisibility(View.VISIBLE);
                    String deliveryNote = String.format(activity.getString(StringRes.depositFormat),
                            PriceSpanUtils.fenToYuanDecimal(this.product.getPresell().getDepositPrice()));
                    deliveryNoteView.setText(PriceSpanUtils.replaceYenSymbol(activity, deliveryNote));
                    break;
                }
                case 1: {
                    limitView.setVisibility(View.VISIBLE);
                    couponTitle.setVisibility(View.GONE);
                    deliveryNoteView.setVisibility(View.GONE);
                    // Overwrites the payment window text set above with the planned delivery text
                    // alone.
                    presellDeliveryText.setText(String.format(this.getString(StringRes.planDeliveryFormat), this.product.getPresell().getPlanDeliveryTime()));
                    break;
                }
                case 2: {
                    limitView.setVisibility(View.GONE);
                    couponTitle.setVisibility(View.VISIBLE);
                    deliveryNoteView.setVisibility(View.VISIBLE);
                    String deliveryNote = String.format(activity.getString(StringRes.depositDeductionFormat),
                            PriceSpanUtils.fenToYuanDecimal(this.product.getPresell().getDepositPrice()),
                            PriceSpanUtils.fenToYuanDecimal(this.product.getPresell().getDepositDeductionPrice()));
                    deliveryNoteView.setText(PriceSpanUtils.replaceYenSymbol(activity, PriceSpanUtils.replaceYenSymbol(activity, deliveryNote)));
                    break;
                }
            }
            if (this.product.isHideOriginPrice()) {
                this.groupOriginalText.setVisibility(View.GONE);
            } else {
                String originalPrice = String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(this.product.getOriginalPrice()));
                groupOriginalText.setText(PriceSpanUtils.replaceYenSymbol(activity, originalPrice));
            }

            // Before the presell start, the countdown targets the start; after it, it targets the
            // end. The one-day rule is the same as for the panic countdowns.
            if (now < this.product.getPresell().getPresellStartAt()) {
                if (this.product.getPresell().getPresellStartAt() - now > (1000 * 60 * 60 * 24)) {
                    int d = (int) Math.ceil(((double) (this.product.getPresell().getPresellStartAt() - now) / (1000 * 60 * 60 * 24)));
                    commentCountText3.setText(String.format(activity.getString(StringRes.presellStartInDaysFormat), d));
                    countdownView.setVisibility(View.GONE);
                } else {
                    commentCountText3.setText(StringRes.presellStartCountdownLabel);
                    countdownView.setVisibility(View.VISIBLE);
                    countdownView.start(this.product.getPresell().getPresellStartAt() - now);
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            bindProduct();
                            // Besides rebinding, the activity's buy buttons are refreshed, because
                            // the presell phase decides whether buying is allowed.
                            activity.refreshBuyButtons();
                        }
                    });
                }
            } else {
                if (this.product.getPresell().getPresellEndAt() - now > (1000 * 60 * 60 * 24)) {
                    int d = (int) Math.ceil(((double) (this.product.getPresell().getPresellEndAt() - now) / (1000 * 60 * 60 * 24)));
                    commentCountText3.setText(String.format(activity.getString(StringRes.endInDaysFormat), d));
                    countdownView.setVisibility(View.GONE);
                } else {
                    commentCountText3.setText(StringRes.endCountdownLabel);
                    countdownView.setVisibility(View.VISIBLE);
                    countdownView.start(this.product.getPresell().getPresellEndAt() - now);
                    countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            bindProduct();
                            activity.refreshBuyButtons();
                        }
                    });
                }
            }
        } else if (this.isWholesale()) {
            // Only single-spec wholesale products show prices here, taken from the "default"
            // entry.
            if (!this.product.isMultiSpec()) {
                List<Product.WholesalePrices> wholesalePrices = (List<Product.WholesalePrices>) this.product.getWholesalePricesData().getWholesalePrices().get("default");
                this.showWholesalePrices(wholesalePrices);
            }
        } else {
            this.refreshPriceViews();
        }

        //自定义字段
        ArrayList<ProductCustomField> productCustomFields = OrderConfigCache.getBbcProductCustomFields(activity);
        // Custom fields show only when the product has a field map and at least one field is
        // configured.
        if (this.product.getCustomFields() != null && productCustomFields != null && productCustomFields.size() > 0) {
            Object[] objects = this.product.getCustomFields().entrySet().toArray();
            // The slot is chosen by the entry's position in the product map, not by the matched
            // config entry: position 1 goes to the first text, 2 to the second, and any other
            // position, including 0, to the third.
            for (int i = 0; i < objects.length; i++) {
                Map.Entry entry = (Map.Entry) objects[i];
                String key = entry.getKey().toString();
                for (int j = 0; j < productCustomFields.size(); j++) {
                    if (key.equals(productCustomFields.get(j).getKey())) {
                        String value = entry.getValue().toString();
                        // Trailing zero decimals are dropped: "12.00" becomes "12", "3.0" becomes
                        // "3", and "2.50" is kept as it is.
                        if (value.endsWith(".00")) {
                            int a = value.length() - 3;
                            value = value.substring(0, a);
                        } else if (value.endsWith(".0")) {
                            int a = value.length() - 2;
                            value = value.substring(0, a);
                        }
                        if (i == 1) {
                            customFieldText1.setVisibility(View.VISIBLE);
                            customFieldText1.setText(wrapWithSpaces(productCustomFields.get(j).getText().concat(value).concat(productCustomFields.get(j).getUnit())));
                        } else if (i == 2) {
                            customFieldText2.setVisibility(View.VISIBLE);
                            customFieldText2.setText(wrapWithSpaces(productCustomFields.get(j).getText().concat(value).concat(productCustomFields.get(j).getUnit())));
                        } else {
                            customFieldText3.setVisibility(View.VISIBLE);
                            customFieldText3.setText(wrapWithSpaces(productCustomFields.get(j).getText().concat(value).concat(productCustomFields.get(j).getUnit())));
                        }
                    }
                }
            }
        }
        //序列号
        if (this.product.isHideSerial() || TextUtils.isEmpty(this.product.getSerialNumber())) {
            // The serial row is hidden when the product hides it or has no serial number.
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
        }
        descriptionText.setText(this.product.getDescription());

        // Price in fen after the member-level discount. For presell it is replaced by the selected
        // spec's presell price when above 0, otherwise by the product's presell price.
        long price = LevelDiscount.applyLevelDiscount(activity, this.product.getMemberPriceMap(), this.product.getPrice());
        if (isPresell) {
            price = currentProductAttrs != null && currentProductAttrs.getPresellPrice() > 0 ?
                    currentProductAttrs.getPresellPrice() :
                    this.product.getPresell().getPresellPrice();
        }
        if (isPresell && this.product.getPresell().getPresellType() == 2) {
            integralPriceText.setVisibility(View.GONE);
        } else if (this.product.isIntegralExchangePermit() && this.product.getIntegralExchangeScale() > 0 && !isWholesale()) {
            integralPriceText.setVisibility(View.VISIBLE);
            // Long integer division truncates. For example, price 1999 with scale 50 gives 99950 /
            // 100 = 999 fen, shown as 9.99.
            integralPriceText.setText(String.format(activity.getString(StringRes.integralExchangeFormat), PriceSpanUtils.fenToYuanDecimal(price * this.product.getIntegralExchangeScale() / 100)));
            PriceSpanUtils.replaceYenWithUnit(integralPriceText);
        } else {
            integralPriceText.setVisibility(View.GONE);
        }

        saleCountText.setVisibility(View.VISIBLE);
        // Subscripts 1 to 5 set the label text, its color and attrKey; any other value hides the
        // label and leaves attrKey unchanged.
        switch (this.product.getSubscript()) {
            case 1:
                saleCountText.setText(StringRes.subscriptNew);
                saleCountText.setBackgroundColor(activity.getResources().getColor(ColorRes.subscriptNewColor));
                this.attrKey = getString(StringRes.subscriptNew);
                break;
            case 2:
                saleCountText.setText(StringRes.subscriptHealthy);
                saleCountText.setBackgroundColor(activity.getResources().getColor(ColorRes.subscriptHealthyColor));
                this.attrKey = getString(StringRes.subscriptHealthy);
                break;
            case 3:
                saleCountText.setText(StringRes.subscriptNiche);
                saleCountText.setBackgroundColor(activity.getResources().getColor(ColorRes.subscriptNicheColor));
                this.attrKey = getString(StringRes.subscriptNiche);
                break;
            case 4:
                saleCountText.setText(StringRes.subscriptHot);
                saleCountText.setBackgroundColor(activity.getResources().getColor(ColorRes.subscriptHotColor));
                this.attrKey = getString(StringRes.subscriptHot);
                break;
            case 5:
                saleCountText.setText(StringRes.subscriptExclusive);
                saleCountText.setBackgroundColor(activity.getResources().getColor(ColorRes.subscriptExclusiveColor));
                this.attrKey = getString(StringRes.subscriptExclusive);
                break;
            default:
                saleCountText.setVisibility(View.GONE);
                break;
        }
        bindImageGallery(this.product);
        //服务
        if (this.product.getCustomService() == null || TextUtils.isEmpty(this.product.getCustomService())) {
            this.serviceLayout.setVisibility(View.GONE);
        } else {
            String data = this.product.getCustomService();
            this.terms = new Gson().fromJson(data, new TypeToken<List<TermsInfo>>() {
            }.getType());
            if (this.terms.size() > 0) {
                for (int i = 0; i < this.terms.size() && i < 3; i++) {
                    IconTitleView in = new IconTitleView(activity);
                    in.setTitle(this.terms.get(i).getTitle());
                    this.infoLayout.addView(in);
                }
            } else {
                this.serviceLayout.setVisibility(View.GONE);
            }
        }

        ArrayList<ProductAttrs> customAttrs = this.product.getCustomAttrs();
        this.hasCustomAttrs = customAttrs != null && !customAttrs.isEmpty();
        if (!this.hasCustomAttrs) {
            this.attrsLayout.setVisibility(View.GONE);
        } else {
            // The first spec's values act as the default selection, each at index 0.
            this.specValues = new ArrayList<>(customAttrs.size());
            this.attrsLayout.setVisibility(View.VISIBLE);
            this.selectedIndexes = new ArrayList<>();
            this.selectedAttrs = new ArrayList<>();
            this.attrContents = new ArrayList<>();
            int position = 0;
            for (String att : customAttrs.get(0).getAttrs()) {
                this.selectedIndexes.add(0);
                this.selectedAttrs.add(att);
                // Pairs the value at a position with the product's custom attr at the same
                // position, so getCustomAttr() needs at least as many entries as the first spec
                // has values.
                this.attrContents.add(((CustomAttr) this.product.getCustomAttr().get(position)).getText() + ":" + att);
                position++;
            }
            StringBuilder attrIds = new StringBuilder();
            int index = 0;
            for (ProductAttrs a : customAttrs) {
                // Only the first id of each spec is used, joined with dots. For example, ids "11",
                // "22" and "33" give "11.22.33".
                String attrId = (String) a.getIds().get(0);
                this.specValues.add(attrId);
                if (index > 0) {
                    attrIds.append(".");
                }
                attrIds.append(attrId);
                index++;
            }
            AppLog.saveAttrIds(attrIds.toString());
            MessageUtil.logTrace("mAttrTextList : " + this.selectedAttrs);
            MessageUtil.logTrace("mAttrContentList : " + this.attrContents);
            // imageUrls and attrDescriptions are kept as parallel lists. Index 0 is the cover with
            // the default description, followed by one entry per spec that has a non-empty image.
            // Both lists must exist before binding.
            this.imageUrls.clear();
            this.attrDescriptions.clear();
            this.imageUrls.add(this.product.getCoverIcon());
            this.attrDescriptions.add(activity.getString(StringRes.defaultAttrDescription));
            for (ProductAttrs a : customAttrs) {
                if (!TextUtils.isEmpty(a.getImage())) {
                    this.imageUrls.add(a.getImage());
                    if (a.getAttrs() != null && a.getAttrs().size() > 0) {
                        String each = "";
                        for (String s : a.getAttrs()) {
                            // Each value is quoted and followed by a space. For example, ["Red",
                            // "XL"] gives "\"Red\" \"XL\" ".
                            each += "\"" + s + "\" ";
                        }
                        this.attrDescriptions.add(each);
                    } else {
                        this.attrDescriptions.add(activity.getString(StringRes.defaultAttrDescription));
                    }
                }
            }
            // Runs after the selection lists and spec values are filled, because the summary, the
            // ids and the price are derived from them.
            this.updateSpecSummary();
            this.getAttrIds();
            this.refreshPrice();
        }

        ImageLoaderHelper.builder(activity)
                .load(ImageUrlUtils.getScaledImageUrl(activity, this.product.getMall().getLogo(), 40, 40))
                .into(this.avatarImage);
        this.mallNameText.setText(this.product.getMall().getName());
        ArrayList<String> tags = this.product.getMall().getTags();
        if (tags == null || tags.isEmpty()) {
            this.commentNameText.setVisibility(View.GONE);
        } else {
            this.commentNameText.setVisibility(View.VISIBLE);
            this.commentNameText.setText(tags.get(0));
        }
        this.commentTimeText.setVisibility(View.VISIBLE);
        // Mall type 1 gets the self-operated label; every other type gets the third-party label.
        this.commentTimeText.setText(this.product.getMall().getType() == 1 ? StringRes.selfOperatedMall : StringRes.thirdPartyMall);
        // The same scope value drives both the stars and the score text.
        this.mallRatingBar.setRating(this.product.getMall().getScope());
        this.commentContentText.setText(String.format(activity.getString(StringRes.mallScoreFormat), this.product.getMall().getScope()));
        // Reads the mall from the product field when clicked, not when bound.
        this.mallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailFragment.this.activity, ShopActivity.class);
                intent.putExtra("id", ProductDetailFragment.this.product.getMall().getObjectId());
                ProductDetailFragment.this.activity.startActivity(intent);
            }
        });

        this.attrsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from building or starting the intent is logged and shown as a
                // toast instead of being thrown.
                try {
                    startActivity(RouteIntents.supportMallIntent(activity, product.getMall().getObjectId()));
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageUtil.showToastRes(activity, StringRes.openServiceFailed);
                }
            }
        });

        // Post type 2 replaces the freight row with the delivery fee line.
        if (this.product.getPostType() == 2) {
            //隐藏包含运费
            this.freightLayout.setVisibility(View.GONE);
            this.freightText.setVisibility(View.GONE);
            this.deliveryFeeText.setVisibility(View.VISIBLE);

            //显示预计送达时间
            if (this.product.isNeedPost()
                    && this.product.getPostType() == 2
                    && this.activity.getResources().getBoolean(BoolRes.showExpectedDeliveryTime)
                    && this.product.getExpectedDeliveryTime() > 0) {

                AppLog.logEvent("显示预计送达");

                this.attrLayout.setVisibility(View.VISIBLE);
                //格式化时间
                String deliveryTime = "预计送达" + " | " + DateFormatUtils.formatDeliveryTime(this.product.getExpectedDeliveryTime());
                SpannableStringBuilder builder = new SpannableStringBuilder(deliveryTime);
                //设置前缀颜色
                int prefixLength = ("预计送达" + " | ").length();
                ForegroundColorSpan prefixColorSpan = new ForegroundColorSpan(Color.parseColor("#8F8F8F"));
                builder.setSpan(prefixColorSpan, 0, prefixLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                //设置实际时间颜色
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                builder.setSpan(colorSpan, prefixLength, deliveryTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.expectedDeliveryText.setText(builder);
            } else {
                this.attrLayout.setVisibility(View.GONE);
            }


            if (this.product.getMall() != null) {
                String feeString = activity.getString(StringRes.deliveryFeeNote);
                String minFee = String.format(activity.getString(StringRes.minOrderAmountFormat),
                        PriceSpanUtils.fenToYuanDecimal(this.product.getMall().getBeginMoney()));
                // The minimum order amount is always shown; the delivery fee is appended only when
                // it is not 0.
                if (this.product.getMall().getDistMoney() != 0) {
                    minFee = minFee.concat("   |   ");
                    minFee = minFee.concat(String.format(activity.getString(StringRes.deliveryFeeFormat),
                            PriceSpanUtils.fenToYuanDecimal(this.product.getMall().getDistMoney())));
                }
                // Final order: minimum order, then the optional fee, then the note.
                feeString = minFee + "  " + feeString;
                deliveryFeeText.setText(String.valueOf(feeString));
                PriceSpanUtils.setPlainPriceText(this.deliveryFeeText);
            } else {
                deliveryFeeText.setVisibility(View.GONE);
            }
        } else {
            this.deliveryFeeText.setVisibility(View.GONE);
        }

        if (this.isGroupBuy) {
            this.favorButton.setVisibility(View.VISIBLE);
            // Favorite status is loaded only when the button is shown.
            this.loadFavorStatus();
        } else {
            this.favorButton.setVisibility(View.GONE);
        }
    }

}
