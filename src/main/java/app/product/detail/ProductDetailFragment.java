package app.product.detail;

import util.DebugLog;
import app.util.UrlRouter2;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.WebFileChooserClient;
import app.api3.MallApi;
import app.adapter3.MediaPagerAdapter;
import app.adapter3.CommentAdapter3;
import app.adapter3.VoucherAdapter3;
import res.R;
import app.web.JsBridge;
import app.mall.ui.ProductSpecDialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;
import cn.iwgang.countdownview.CountdownView;
import com.ixdelin.mobile.module.business.activities.ProductDetailActivity;
import com.ixdelin.mobile.module.business.models.TermsInfo;
import com.ixdelin.mobile.module.common.activities.WebViewActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.Comment;
import com.ixdelin.mobile.module.common.models.GroupRule;
import com.ixdelin.mobile.module.common.models.Level;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberLevel;
import com.ixdelin.mobile.module.common.models.Product;
import com.ixdelin.mobile.module.common.models.ProductAttrs;
import com.ixdelin.mobile.module.common.models.Promotion;
import com.ixdelin.mobile.module.common.models.Voucher;
import com.ixdelin.mobile.module.common.widget.SimpleDetailHtmlConverter;
import com.ixdelin.mobile.module.common.widget.NumberIndicator;
import com.ixdelin.mobile.module.common.widget.TagView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class ProductDetailFragment extends Fragment implements View.OnClickListener {
    private ArrayList<String> attrContents;
    private View mallFooterView;
    private TextView attrHintText;
    private ArrayList<Integer> selectedIndexes;
    private TextView benefitText;
    private TextView selectedAttrsText;
    int quantity;
    private boolean buyNowMode;
    private TextView originalPriceText;
    private ProductAttrs productAttrs;
    private boolean isWholesale;
    private TextView originalPriceView;
    private ImageView coverImage;
    private ImageButton favorButton;
    private TextView wholesalePriceText3;
    private ImageView attrImageView;
    private String favorId;
    private TextView wholesaleCountText3;
    private TextView nameText;
    private View groupRuleLayout;
    private WebFileChooserClient chromeClient;
    private TextView priceView;
    private TextView depositView;
    private TextView freightView;
    private View commentDivider;
    private Number currentPrice;
    private TextView addressView;
    private TextView presellDeliveryText;
    private GroupRule groupRule;
    private TextView saleCountText;
    private TextView customFieldText1;
    private View attrContainer;
    private TextView attrsView;
    private TextView customFieldText2;
    private View attrsEntry;
    private TextView mallNameText;
    private TextView customFieldText3;
    private View bottomBar;
    private int minQuantity;
    private TextView rewardView;
    private View buyButton;
    private String attrKey;
    private int zoneCode;
    private TextView commentNameText;
    private TextView commentCountText;
    private int addNumber;
    private TextView commentContentText;
    private TextView bonusView;
    private LinearLayout addressLayout;
    private TextView commentTimeText;
    private TextView hiddenText;
    private TextView returnText;
    private TextView paymentText;
    private RelativeLayout serviceLayout;
    private RelativeLayout actionBar;
    private TextView detailLabel;
    private RelativeLayout freightLayout;
    private LinearLayout promotionContainer;
    private TextView bottomStockView;
    private RelativeLayout voucherLayout;
    private List<Promotion> promotions;
    private TextView addressText;
    private List<Voucher> vouchers;
    private List<String> specValues;
    private VoucherAdapter3 productAdapter;
    private WebView detailWebView;
    private ProductSpecDialog addressSelector;
    private ArrayList<String> imageUrls;
    private String shareUrl;
    private ArrayList<String> attrDescriptions;
    private String descriptionLink;
    private boolean hasNoSelection;
    private LinearLayout entryLayout;
    private ProgressBar loadingBar;
    private List<Address> addresses;
    ProductDetailActivity activity;
    private View attrLabel;
    private String selectedSpec;
    private ViewPager imagePager;
    private LinearLayout deliveryLayout;
    private boolean isPresell;
    private NumberIndicator imageIndicator;
    private LinearLayout cartLayout;
    private View groupBuyBar;
    private TextView titleText2;
    private RelativeLayout buyButtons;
    private TextView descView;
    private ExpandableTextView descriptionText;
    private TextView countdownLabel;
    private TextView couponTitle;
    private TextView priceView2;
    private TextView originalPriceText2;
    private TextView deliveryNoteView;
    private TextView detailText;
    private TextView groupOriginalText;
    private TextView flashOriginalPriceText;
    private TextView commentCountText2;
    private CountdownView endCountdown;
    private TextView commentCountText3;
    private ProgressBar loadingBar2;
    private TextView groupStatusText;
    private CountdownView countdownView;
    private RecyclerView commentList;
    private View groupSeparator;
    private TextView mallLogisticsText;
    private CommentAdapter3 commentListAdapter;
    private boolean isCommentLoaded;
    private TextView limitView;
    private Level userLevel;
    private TagView tagView;
    private int groupId;
    private TextView memberPriceValue;
    private RelativeLayout commentLayout;
    private int groupPrice;
    private TextView memberBonusText;
    private LinearLayout infoLayout;
    private boolean isGroupBuy;
    private TextView groupLabel;
    private LinearLayout groupListLayout;
    private TextView attrsView2;
    private View contentView;
    private TextView buyerCountText;
    private ConstraintLayout memberLevelLayout;
    private MediaPagerAdapter imageAdapter;
    private boolean hasCustomAttrs;
    private boolean distributionHidden;
    private String productId;
    private View priceHeader;
    private ConstraintLayout containerLayout;
    private Product product;
    private ImageView mallLogoView;
    private LinearLayout attrLayout;
    private TextView deliveryText;
    private TextView mallTitleView;
    private TextView expectedDeliveryText;
    private TextView stockText;
    private TextView mallInfoText;
    private TextView titleText;
    private TextView mallInfoText2;
    private View buyBar;
    private TextView specTitle;
    private RatingBar mallRatingBar;
    private View flashBar;
    private RelativeLayout attrsLayout;
    private TextView mallScoreText;
    private View bottomBar2;
    private ArrayList<String> selectedAttrs2;
    private View mallEnterView;
    private View attrDivider;
    private List<Comment> comments = new ArrayList<>();
    private List<TermsInfo> terms = new ArrayList<>();
    private boolean canAddToCart = false;
    private boolean hideCartArea = false;
    private boolean attrsChanged = false;
    private volatile ArrayList<MemberLevel> memberLevels = new ArrayList<>();
    private Map<Integer, String> attrKeys = new HashMap<>();

    private void bindImageGallery(Product product) {
        List<String> photoId = product.getIcons();
        imageAdapter = new MediaPagerAdapter(activity, photoId, product.getVideos());
        imagePager.setAdapter(imageAdapter);
        imageIndicator.setItemCount(photoId.size());
        imageIndicator.setIndex(1);
    }

    private void bindViews(View view) {
        DebugLog.trace();
        isCommentLoaded = false;
        isGroupBuy = false;
        canAddToCart = activity.getResources().getBoolean(R.bool.can_add_to_cart);
        isPresell = false;
        if (selectedAttrs2 == null) {
            selectedAttrs2 = new ArrayList<>();
            attrContents = new ArrayList<>();
            selectedIndexes = new ArrayList<>();
            imageUrls = new ArrayList<>();
            attrDescriptions = new ArrayList<>();
            quantity = 1;
            ArrayList<Voucher> voucherList = new ArrayList<>();
            vouchers = voucherList;
            productAdapter = new VoucherAdapter3(voucherList);
        }
        view.findViewById(R.id.product_detail_layout).setVisibility(View.VISIBLE);
        attrLabel = view.findViewById(R.id.attr_label);
        attrLabel.setVisibility(View.GONE);
        imagePager = (ViewPager) view.findViewById(R.id.image_pager);
        ViewGroup.LayoutParams vp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PriceSpanUtils.getImageHeight(activity));
        imagePager.setLayoutParams(vp);
        imageIndicator = (NumberIndicator) view.findViewById(R.id.image_indicator);
        titleText2 = (TextView) view.findViewById(R.id.title_text2);
        descriptionText = (ExpandableTextView) view.findViewById(R.id.description_text);
        priceView2 = (TextView) view.findViewById(R.id.price_view2);
        returnText = (TextView) view.findViewById(R.id.return_text);
        returnText.setVisibility(View.GONE);
        detailText = (TextView) view.findViewById(R.id.detail_text);
        presellDeliveryText = (TextView) view.findViewById(R.id.presell_delivery_text);
        presellDeliveryText.setVisibility(View.GONE);
        customFieldText1 = (TextView) view.findViewById(R.id.custom_field_text1);
        customFieldText2 = (TextView) view.findViewById(R.id.custom_field_text2);
        customFieldText3 = (TextView) view.findViewById(R.id.custom_field_text3);
        customFieldText1.setVisibility(View.GONE);
        customFieldText2.setVisibility(View.GONE);
        customFieldText3.setVisibility(View.GONE);
        rewardView = (TextView) view.findViewById(R.id.reward_view);
        rewardView.setVisibility(View.GONE);
        commentCountText2 = (TextView) view.findViewById(R.id.comment_count_text2);
        commentCountText = (TextView) view.findViewById(R.id.comment_count_text);
        contentView = view.findViewById(R.id.content_view);
        loadingBar2 = (ProgressBar) view.findViewById(R.id.loading_bar2);
        deliveryText = (TextView) view.findViewById(R.id.delivery_text);
        stockText = (TextView) view.findViewById(R.id.stock_text);
        entryLayout = (LinearLayout) view.findViewById(R.id.entry_layout);
        entryLayout.setOnClickListener(this);

        TextView strikeView = commentCountText2;
        strikeView.setPaintFlags(strikeView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setPageChangeListener();
        commentLayout = (RelativeLayout) view.findViewById(R.id.comment_layout);
        commentLayout.setOnClickListener(this);
        infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
        attrsLayout = (RelativeLayout) view.findViewById(R.id.attrs_layout);
        attrsLayout.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.title_text);
        specTitle = (TextView) view.findViewById(R.id.spec_title);
        commentList = (RecyclerView) view.findViewById(R.id.comment_list);
        commentList.setNestedScrollingEnabled(false);
        if (activity.getResources().getInteger(R.integer.comment_list_mode) == 1) {
            commentList.setNestedScrollingEnabled(false);
            commentList.setHasFixedSize(false);
            commentList.setLayoutManager(new LinearLayoutManager(activity));
            commentListAdapter = new CommentAdapter3(comments, productId, 0, activity);
            commentList.setAdapter(commentListAdapter);

            MallApi.getInstance().loadLatestComments(productId, new ApiCallbacks.ApiCallback<MaxResponse<Comment>>() {
                @Override
                public void onSuccess(MaxResponse<Comment> commentMaxResponse) {
                    if (commentMaxResponse != null && commentMaxResponse.getResults() != null && commentMaxResponse.getResults().size() > 0) {
                        comments.addAll(commentMaxResponse.getResults());
                        commentListAdapter.setCommentCount(commentMaxResponse.getCount());
                    }
                }

                @Override
                public void onFail(Throwable throwable) {
                    commentListAdapter.notifyDataSetChanged();
                }
            });
        } else {
            commentList.setVisibility(View.GONE);
        }
        tagView = (TagView) view.findViewById(R.id.tag_view);
        serviceLayout = (RelativeLayout) view.findViewById(R.id.service_layout);
        freightLayout = (RelativeLayout) view.findViewById(R.id.freight_layout);
        hiddenText = (TextView) view.findViewById(R.id.hidden_text);
        hiddenText.setVisibility(View.GONE);
        serviceLayout.setOnClickListener(this);
        attrsView = (TextView) view.findViewById(R.id.attrs_view);
        bonusView = (TextView) view.findViewById(R.id.bonus_view);
        mallNameText = (TextView) view.findViewById(R.id.mall_name_text);
        benefitText = (TextView) view.findViewById(R.id.benefit_text);
        benefitText.setVisibility(View.GONE);
        voucherLayout = (RelativeLayout) view.findViewById(R.id.voucher_layout);
        voucherLayout.setOnClickListener(this);
        voucherLayout.setVisibility(View.GONE);
        actionBar = (RelativeLayout) view.findViewById(R.id.action_bar);
        promotionContainer = (LinearLayout) view.findViewById(R.id.promotion_container);
        actionBar.setOnClickListener(this);
        actionBar.setVisibility(View.GONE);
        deliveryLayout = (LinearLayout) view.findViewById(R.id.delivery_layout);
        cartLayout = (LinearLayout) view.findViewById(R.id.cart_layout);
        buyButtons = (RelativeLayout) view.findViewById(R.id.buy_buttons);
        countdownLabel = (TextView) view.findViewById(R.id.countdown_label);
        originalPriceText2 = (TextView) view.findViewById(R.id.original_price_text2);
        originalPriceText2.setPaintFlags(originalPriceText2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        groupOriginalText = (TextView) view.findViewById(R.id.group_original_text);
        endCountdown = (CountdownView) view.findViewById(R.id.end_countdown);
        groupStatusText = (TextView) view.findViewById(R.id.group_status_text);
        groupSeparator = view.findViewById(R.id.group_separator);
        buyButtons.setVisibility(View.GONE);
        groupListLayout = (LinearLayout) view.findViewById(R.id.group_list_layout);
        buyerCountText = (TextView) view.findViewById(R.id.buyer_count_text);
        groupListLayout.setVisibility(View.GONE);
        loadingBar2.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        priceHeader = view.findViewById(R.id.price_header);
        mallLogoView = (ImageView) view.findViewById(R.id.mall_logo_view);
        mallTitleView = (TextView) view.findViewById(R.id.mall_title_view);
        mallInfoText = (TextView) view.findViewById(R.id.mall_info_text);
        mallInfoText2 = (TextView) view.findViewById(R.id.mall_info_text2);
        mallRatingBar = (RatingBar) view.findViewById(R.id.mall_rating_bar);
        mallScoreText = (TextView) view.findViewById(R.id.mall_score_text);
        mallEnterView = view.findViewById(R.id.mall_enter_view);
        mallFooterView = view.findViewById(R.id.mall_footer_view);
        if (canAddToCart) {
            priceHeader.setVisibility(View.GONE);
        } else {
            priceHeader.setVisibility(View.VISIBLE);
        }
        favorButton = (ImageButton) view.findViewById(R.id.favor_button);
        favorButton.setOnClickListener(this);
        groupRuleLayout = view.findViewById(R.id.group_rule_layout);
        groupRuleLayout.setVisibility(View.GONE);
        depositView = (TextView) view.findViewById(R.id.deposit_view);
        commentDivider = view.findViewById(R.id.comment_divider);
        groupBuyBar = view.findViewById(R.id.group_buy_bar);
        descView = (TextView) view.findViewById(R.id.desc_view);
        couponTitle = (TextView) view.findViewById(R.id.coupon_title);
        deliveryNoteView = (TextView) view.findViewById(R.id.delivery_note_view);
        flashOriginalPriceText = (TextView) view.findViewById(R.id.flash_original_price_text);
        flashOriginalPriceText.setPaintFlags(originalPriceText2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        commentCountText3 = (TextView) view.findViewById(R.id.comment_count_text3);
        countdownView = (CountdownView) view.findViewById(R.id.countdown_view);
        mallLogisticsText = (TextView) view.findViewById(R.id.mall_logistics_text);
        mallLogisticsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (product == null) return;
                CommonApiManager.getInstance().getMallContent(product.getMallObjectId(), new ApiCallbacks.ApiCallback<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(new String(responseBody.bytes()));
                            String content = jsonObject.getString("content");
                            activity.startActivity(new Intent(activity, WebViewActivity.class)
                                    .putExtra("intent_key_title", activity.getString(R.string.action_logistics))
                                    .putExtra("intent_key_content", content)
                            );
                        } catch (Exception e) {
                            MessageUtil.showToastRes(activity, R.string.loadPayInfoFail);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        MessageUtil.showErrorToast(activity, throwable);
                    }
                });

            }
        });
        limitView = (TextView) view.findViewById(R.id.limit_view);
        containerLayout = (ConstraintLayout) view.findViewById(R.id.container_layout);
        memberPriceValue = (TextView) view.findViewById(R.id.member_price_value);
        memberBonusText = (TextView) view.findViewById(R.id.member_bonus_text);
        memberLevelLayout = (ConstraintLayout) view.findViewById(R.id.member_level_layout);
        attrsView2 = (TextView) view.findViewById(R.id.attrs_view2);
        groupLabel = (TextView) view.findViewById(R.id.group_label);
        memberLevelLayout.setOnClickListener(this);
        attrLayout = (LinearLayout) view.findViewById(R.id.attr_layout);
        expectedDeliveryText = (TextView) view.findViewById(R.id.expected_delivery_text);
        initWholesaleViews(view);
        bindWebViews(view);
        loadProduct(productId);
        loadVouchers();
        loadAddresses();
    }

    private void bindWebViews(View view) {
        FrameLayout webViewLayout = (FrameLayout) view.findViewById(R.id.web_view_container);
        loadingBar = new ProgressBar(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        loadingBar.setLayoutParams(layoutParams);
        String content = SimpleDetailHtmlConverter.getInstance(activity).convert(descriptionLink);
        WebSettings webSettings;
        detailWebView = new WebView(activity);
        webSettings = detailWebView.getSettings();
        if (webSettings != null) {
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
        detailWebView.getSettings().setLoadWithOverviewMode(true);
        detailWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.getSettings().setUseWideViewPort(true);
        detailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        detailWebView.addJavascriptInterface(new JsBridge(activity), "android_bridge");
        webViewLayout.addView(detailWebView);
        webViewLayout.addView(loadingBar);

        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingBar.setVisibility(View.GONE);
                MessageUtil.logTrace("onPageFinished");
            }

            // 证书错误时由用户选择继续或取消加载
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(activity.getString(R.string.sslErrorMessage));
                builder.setPositiveButton(activity.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(activity.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                AlertDialog sslErrorDialog = builder.create();
                sslErrorDialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UrlRouter2.openWebUrl(activity, url, "");
                return true;
            }
        });

        initChromeClient();
        String videoInjection = JsBridge.injectVideoPosterScript(shareUrl);
        String template = String.format(getString(R.string.product_description_template), videoInjection);
        if (TextUtils.isEmpty(content)) {
            loadDescription(template);
        } else {
            loadDescription(content);
        }
    }

    /**
     * 初始化WebChromeClient
     */
    private void initChromeClient() {
        chromeClient = new WebFileChooserClient(this);
        detailWebView.setWebChromeClient(chromeClient);
    }

    /**
     * 展示阶梯批发的价格
     *
     * @param wholeSalePrices
     */
    private void showWholesalePrices(List<Product.WholesalePrices> wholeSalePrices) {
        if (wholeSalePrices == null || wholeSalePrices.size() <= 0) {
            refreshPriceViews();
            return;
        }
        buyBar.setVisibility(View.VISIBLE);

        attrLabel.setVisibility(View.GONE);
        buyButtons.setVisibility(View.GONE);
        String wholesaleUnit;
        if (TextUtils.isEmpty(product.getUnit())) {
            wholesaleUnit = getString(R.string.product_count);
        } else {
            wholesaleUnit = product.getUnit();
        }
        if (wholeSalePrices.size() >= 1) {
            flashBar.setVisibility(View.VISIBLE);
            Product.WholesalePrices first = wholeSalePrices.get(0);
            MessageUtil.logDebug("变化金额  ：   " + PriceSpanUtils.fenToYuanDecimal(first.getWholesalePrice()));
            attrHintText.setText(String.format(getString(R.string.wholesale_info), PriceSpanUtils.fenToYuanDecimal(first.getWholesalePrice())));
            PriceSpanUtils.setIntegerPartSpan(attrHintText, 1.8f, true);
            if (first.getStartWholesaleCount() > 0) {
                selectedAttrsText.setText(String.format(getString(R.string.wholesale_product_attr),
                        first.getStartWholesaleCount(), wholesaleUnit));
            }
        }
        if (wholeSalePrices.size() >= 2) {
            bottomBar2.setVisibility(View.VISIBLE);
            Product.WholesalePrices second = wholeSalePrices.get(1);
            originalPriceText.setText(String.format(getString(R.string.wholesale_info), PriceSpanUtils.fenToYuanDecimal(second.getWholesalePrice())));
            PriceSpanUtils.setIntegerPartSpan(originalPriceText, 1.8f, true);
            if (second.getStartWholesaleCount() > 0 && second.getEndWholesaleCount() > 0)
                originalPriceView.setText(String.format(getString(R.string.wholesale_unit_price_range_min),
                        second.getStartWholesaleCount(), second.getEndWholesaleCount(), wholesaleUnit));
            else
                originalPriceView.setText(String.format(getString(R.string.wholesale_unit_price_range),
                        second.getStartWholesaleCount(), wholesaleUnit));
        }
        if (wholeSalePrices.size() >= 3) {
            attrDivider.setVisibility(View.VISIBLE);
            Product.WholesalePrices thrid = wholeSalePrices.get(2);
            wholesalePriceText3.setText(String.format(getString(R.string.wholesale_info), PriceSpanUtils.fenToYuanDecimal(thrid.getWholesalePrice())));
            PriceSpanUtils.setIntegerPartSpan(wholesalePriceText3, 1.8f, true);
            if (thrid.getStartWholesaleCount() > 0 && thrid.getEndWholesaleCount() > 0) {
                wholesaleCountText3.setText(String.format(getString(R.string.wholesale_unit_price_range_min),
                        thrid.getStartWholesaleCount(), thrid.getEndWholesaleCount(), wholesaleUnit));
            } else {
                wholesaleCountText3.setText(String.format(getString(R.string.wholesale_unit_price_range),
                        thrid.getStartWholesaleCount(), wholesaleUnit));
            }
        }
        updateStockAndConsume();
    }

    private void initWholesaleViews(View view) {
        buyBar = view.findViewById(R.id.wholesale_layout);
        flashBar = view.findViewById(R.id.wholesale_row1);
        bottomBar2 = view.findViewById(R.id.wholesale_row2);
        attrDivider = view.findViewById(R.id.wholesale_row3);
        attrHintText = (TextView) view.findViewById(R.id.wholesale_price1);
        selectedAttrsText = (TextView) view.findViewById(R.id.wholesale_count1);
        originalPriceText = (TextView) view.findViewById(R.id.wholesale_price2);
        originalPriceView = (TextView) view.findViewById(R.id.wholesale_count2);
        wholesalePriceText3 = (TextView) view.findViewById(R.id.wholesale_price3);
        wholesaleCountText3 = (TextView) view.findViewById(R.id.wholesale_count3);
        buyBar.setVisibility(View.GONE);
        flashBar.setVisibility(View.INVISIBLE);
        bottomBar2.setVisibility(View.INVISIBLE);
        attrDivider.setVisibility(View.INVISIBLE);
    }

    public static ProductDetailFragment newInstance(String productId, int groupId, int groupPrice,
                                                    String webContent, String simpleDetail) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("product_id", productId);
        bundle.putInt("groupId", groupId);
        bundle.putInt("groupPrice", groupPrice);
        bundle.putString("content", webContent);
        bundle.putString("simpleDetail", simpleDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 内容含视频时把 height="auto" 改为 height="100%"
     */
    public static String fixVideoHeight(String webContent) {
        String targetString = "</video>";
        if (!webContent.contains(targetString)) {
            return webContent;
        }
        webContent = webContent.replaceAll("height=\"auto\"", "height=\"100%\"");
        return webContent;
    }
}
