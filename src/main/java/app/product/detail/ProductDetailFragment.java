/*
 * Drives a product detail page hosted in ProductDetailActivity. It reads the product id and
 * group-buy arguments, inflates the page, and fills it from the host's cached Product or from
 * MallApi, while vouchers, bundles, comments, addresses, promotions and member prices load in
 * parallel callbacks, most of which test the activity field before touching views. bindProduct
 * picks one of four price layouts (panic or sign-up sale, presell, wholesale, ordinary), and its
 * countdowns call it again when they reach zero. The purchase dialogs keep the spec choice in the
 * parallel lists selectedAttrs2, attrContents and selectedIndexes; getAttrIds turns that choice
 * into selectedAttrs, and changeQuantity keeps quantity within step, stock and limit rules.
 * checkBuyable gates cart adds and the order confirm screen, and buildProductData packs the
 * fragment state into the ProductData handed to the cart or order screens.
 */
package app.product.detail;

import app.util.UrlRouter2;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;
import app.util.WebFileChooserClient;
import app.api.ProductApiClient;
import app.api3.MallApi;
import app.productpackage.PackageListAdapter;
import com.ixdelin.mobile.module.product.models.PackageProducts;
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
import java.util.Objects;

import okhttp3.ResponseBody;
import org.json.JSONObject;
import app.util.AccountManager;
import app.util.ImageLoaderHelper;
import app.util.ImageUrlUtils;
import app.util.LevelDiscount;
import app.util.LoginNavigator;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import app.adapter3.AddressAdapter2;
import app.adapter3.GiftAdapter;
import app.adapter3.GiftProductAdapter;
import app.adapter3.TermsAdapter;
import app.ids.ColorRes;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.StringRes;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixdelin.mobile.module.business.activities.ProductsActivity;
import com.ixdelin.mobile.module.business.models.Active;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.common.widget.FlowLayout;
import com.ixdelin.mobile.module.common.models.CustomAttr;
import com.ixdelin.mobile.module.common.models.FavorAddResponse;
import com.ixdelin.mobile.module.common.models.FavorPost;
import com.ixdelin.mobile.module.common.models.ProductAttrValue;
import com.ixdelin.mobile.module.common.widget.ItemSpacingDecoration;
import java.math.BigDecimal;
import app.util.AddressUtils;
import app.util.PrefsUtil;
import app.util.ProvinceDatabase;
import app.util.TextFormatUtils;
import app.region.CityModel;
import app.region.DistrictModel;
import app.region.ProvinceModel;
import app.ids.IntegerRes;
import app.address.picker.CityPickerDialog;
import app.address.picker.SelectListener;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import com.ixdelin.mobile.module.business.models.FreightPost;
import com.ixdelin.mobile.module.business.utils.PanicBuyUtils;
import java.io.IOException;
import org.json.JSONException;
import app.ids.BoolRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import androidx.fragment.app.FragmentActivity;
import com.ixdelin.mobile.module.business.activities.OrderConfirmActivity;
import com.ixdelin.mobile.module.business.activities.PreSellOrderConfirmActivity;
import com.ixdelin.mobile.module.business.models.ProductCalcData;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.utils.WholesalePriceUtils;
import com.ixdelin.mobile.module.common.activities.RuleActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.AddressList;
import com.ixdelin.mobile.module.common.models.Freight;
import app.mall.ui.IconTitleView;
import app.util.AppLog;
import app.util.OrderConfigCache;
import app.util.RouteIntents;
import app.util.SpanUtils;
import android.graphics.Color;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.business.activities.ShopActivity;
import com.ixdelin.mobile.module.common.models.ProductCustomField;
import java.text.SimpleDateFormat;
import java.util.Date;
import app.util.RecentAddressStore;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.common.models.AMEvent;
import com.ixdelin.mobile.module.common.models.FavorList;
import com.ixdelin.mobile.module.common.models.FavorProduct;
import org.greenrobot.eventbus.EventBus;
import app.util.FeatureFlags;
import app.util.LayoutStyleHelper;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import androidx.core.app.ActivityOptionsCompat;
import com.ixdelin.mobile.module.business.activities.MemberLevelBuyActivity;
import com.ixdelin.mobile.module.business.utils.WholesaleUtils;
import com.ixdelin.mobile.module.common.activities.ImageSlideViewerActivity;
import androidx.core.content.ContextCompat;
import app.util.TimeFormatter;
import android.os.CountDownTimer;
import com.ixdelin.mobile.module.business.activities.GroupPurchaseDetailActivity;
import com.ixdelin.mobile.module.business.models.GroupPurchase;
import com.ixdelin.mobile.module.business.utils.ProductUtils;
import java.util.Iterator;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The whole class suppresses the lint warning about concatenated text in setText, because many
 * labels here are built with String.format and string concatenation. Most methods read product
 * without a null check, so they may run only after loadProduct has set it.
 */
@SuppressLint("SetTextI18n")
public class ProductDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Per spec group, "title:value" for the chosen value, or an empty string after a deselect.
     * buildProductData joins the entries with a full-width comma into the attribute content of the
     * order line.
     */
    private ArrayList<String> attrContents;
    private View mallFooterView;
    private TextView attrHintText;
    /**
     * Per spec group, the index of the selected chip in its FlowLayout, or -1 once cleared.
     * addAttribute reads it to restore the selection when a dialog is rebuilt, and bindProduct
     * starts every group at 0.
     */
    private ArrayList<Integer> selectedIndexes;
    private TextView benefitText;
    private TextView selectedAttrsText;
    /**
     * Units the user is about to buy. loadProduct starts it at minQuantity, and changeQuantity and
     * the dialog buttons move it in steps of addNumber.
     */
    int quantity;
    /**
     * Set only when the in-fragment purchase dialog opens with type 2. refreshPrice then shows the
     * group price instead of the level-discounted price.
     */
    private boolean buyNowMode;
    private TextView originalPriceText;
    private ProductAttrs productAttrs;
    /**
     * Cache of WholesaleUtils.isWholesale(product), refreshed each time isWholesale() runs. The
     * in-fragment purchase dialog reads this field directly, so it holds whatever the last call
     * stored.
     */
    private boolean isWholesale;
    private TextView originalPriceView;
    private ImageView coverImage;
    private ImageButton favorButton;
    private TextView wholesalePriceText3;
    private ImageView attrImageView;
    /**
     * Favorite record id taken from addFavor or loadFavors; removeFavorite sends it to
     * deleteFavor.
     */
    private String favorId;
    private TextView wholesaleCountText3;
    private TextView nameText;
    private View groupRuleLayout;
    private WebFileChooserClient chromeClient;
    private TextView priceView;
    private TextView depositView;
    private TextView freightView;
    private View commentDivider;
    /**
     * Member price ratio of the level last shown by showMemberPrice. When distributionHidden is
     * set, refreshPrice multiplies the price by it for the commission text.
     */
    private Number currentPrice;
    private TextView addressView;
    private TextView presellDeliveryText;
    private GroupRule groupRule;
    private TextView saleCountText;
    private TextView customFieldText1;
    private LinearLayout attrContainer;
    private TextView attrsView;
    private TextView customFieldText2;
    private View attrsEntry;
    private TextView mallNameText;
    private TextView customFieldText3;
    private View bottomBar;
    /**
     * Smallest quantity the user may choose: the product's minimum buy number, raised to at least
     * 1 in loadProduct.
     */
    private int minQuantity;
    private TextView rewardView;
    private View buyButton;
    /**
     * Text of the product's corner badge, set by bindProduct from the subscript and passed to
     * ProductSpecDialog.
     */
    private String attrKey;
    /**
     * Region code of the delivery address now shown. calculateFreight sends it, and applyAddress
     * checks it against the freight rule's supported regions.
     */
    private int zoneCode;
    private TextView commentNameText;
    private TextView commentCountText;
    /**
     * Step between allowed quantities: the product's add number, raised to at least 1.
     * changeQuantity accepts only minQuantity plus a whole number of steps.
     */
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
    /**
     * ProductSpecDialog of the newer purchase flow, created on first use. dismissLoading dismisses
     * it and sets this back to null, so the next showPurchaseDialog builds a new one.
     */
    private ProductSpecDialog addressSelector;
    private ArrayList<String> imageUrls;
    private String shareUrl;
    private ArrayList<String> attrDescriptions;
    private String descriptionLink;
    /**
     * Written by getSelectedAttrText: true when at least one spec group still holds the
     * "noSelected" marker.
     */
    private boolean hasNoSelection;
    private LinearLayout entryLayout;
    private ProgressBar loadingBar;
    private List<Address> addresses;
    /**
     * Host activity, set in onAttach and cleared in onDestroy. Network callbacks test it for null
     * because they can return after the page is gone.
     */
    ProductDetailActivity activity;
    private TextView attrLabel;
    /**
     * Id of the chosen delivery address, set in applyAddress. It goes to the order screens as
     * passed_address_id and to the spec dialog.
     */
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
    private TextView groupSeparator;
    private TextView mallLogisticsText;
    private CommentAdapter3 commentListAdapter;
    /**
     * True while a panic sale of promotion type 0 or 6 is switched on and not yet ended, as
     * bindProduct computes it. It makes refreshPrice show panic prices, and buildProductData use
     * the spec's panic price and count.
     */
    private boolean isCommentLoaded;
    private TextView limitView;
    private Level userLevel;
    private TagView tagView;
    /**
     * From the arguments. A value above 0 joins an existing group at groupPrice; 0 or -1 starts a
     * new group. Any non-zero value makes loadProduct open the group purchase dialog at once.
     */
    private int groupId;
    private TextView memberPriceValue;
    private RelativeLayout commentLayout;
    private int groupPrice;
    private TextView memberBonusText;
    private LinearLayout infoLayout;
    /**
     * True while a group-buy promotion (type 1 or 2) is switched on and its group end has not
     * passed. It shows the favorite button and lets refreshPriceViews draw the group rules.
     */
    private boolean isGroupBuy;
    private TextView groupLabel;
    private LinearLayout groupListLayout;
    private TextView attrsView2;
    private View contentView;
    private TextView buyerCountText;
    private ConstraintLayout memberLevelLayout;
    private MediaPagerAdapter imageAdapter;
    /**
     * True when the product has spec combinations. handleAction, updatePriceDisplay and the
     * dialogs branch on it.
     */
    private boolean hasCustomAttrs;
    /**
     * From a boolean resource. When set, the page shows member price levels and a commission value
     * instead of the distribution text.
     */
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
    private TextView freightText, deliveryFeeText;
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
    /**
     * Per spec group, the chosen value text or the marker "noSelected". getAttrIds matches this
     * list against the product's combinations, so its order must follow the product's custom
     * attribute groups.
     */
    private ArrayList<String> selectedAttrs2;
    private View mallEnterView;
    private View attrDivider;
    private List<Comment> comments = new ArrayList<>();
    private List<TermsInfo> terms = new ArrayList<>();
    /**
     * From a boolean resource. When true, the price header on the page is hidden and the consume
     * limit text is not shown.
     */
    private boolean canAddToCart = false;
    /**
     * True for products of type 4. These hide the delivery, cart and comment list areas and the
     * voucher row.
     */
    private boolean hideCartArea = false;
    private boolean attrsChanged = false;
    /**
     * Member levels sorted by price ratio, then by id, and refilled by loadMemberLevels.
     * showMemberPrice treats the first entry as the default level.
     */
    private volatile ArrayList<MemberLevel> memberLevels = new ArrayList<>();
    /**
     * Maps a spec group position to the key of the value last chosen in it. Entries are kept when
     * a value is deselected.
     */
    private Map<Integer, String> attrKeys = new HashMap<>();

    /**
     * Feeds the pager with the icon list and the videos. The indicator counts the icon list and
     * starts at 1, because setupPagerIndicator shows position + 1.
     */
    private void bindImageGallery(Product product) {
        List<String> photoId = product.getIcons();
        imageAdapter = new MediaPagerAdapter(activity, photoId, product.getVideos());
        imagePager.setAdapter(imageAdapter);
        imageIndicator.setItemCount(photoId.size());
        imageIndicator.setIndex(1);
    }

    /**
     * Resets the sale flags, finds and configures the page views, then starts the loads. The spec
     * lists are created only while selectedAttrs2 is null, so a view rebuilt for the same fragment
     * instance keeps its lists.
     */
    private void bindViews(View view) {
        AppLog.trace();
        isCommentLoaded = false;
        isGroupBuy = false;
        // canAddToCart comes from a resource flag. Here it only decides the price header and, in
        // updateStockAndConsume, the consume limit text.
        canAddToCart = activity.getResources().getBoolean(R.bool.can_add_to_cart);
        isPresell = false;
        if (selectedAttrs2 == null) {
            selectedAttrs2 = new ArrayList<>();
            attrContents = new ArrayList<>();
            selectedIndexes = new ArrayList<>();
            imageUrls = new ArrayList<>();
            attrDescriptions = new ArrayList<>();
            // quantity starts at 1 here; loadProduct later sets it to minQuantity.
            quantity = 1;
            ArrayList<Voucher> voucherList = new ArrayList<>();
            vouchers = voucherList;
            // The voucher sheet's adapter wraps the same list object as vouchers. loadVouchers can
            // therefore refill the list and notify the adapter without rebuilding the sheet.
            productAdapter = new VoucherAdapter3(voucherList);
        }
        view.findViewById(R.id.product_detail_layout).setVisibility(View.VISIBLE);
        freightView = (TextView) view.findViewById(R.id.freight_view);
        addressView = (TextView) view.findViewById(R.id.address_view);
        saleCountText = (TextView) view.findViewById(R.id.sale_count_text);
        attrsEntry = view.findViewById(R.id.attrs_entry);
        bottomBar = view.findViewById(R.id.bottom_bar);
        buyButton = view.findViewById(R.id.buy_button);
        commentNameText = (TextView) view.findViewById(R.id.comment_name_text);
        commentContentText = (TextView) view.findViewById(R.id.comment_content_text);
        addressLayout = (LinearLayout) view.findViewById(R.id.address_layout);
        commentTimeText = (TextView) view.findViewById(R.id.comment_time_text);
        paymentText = (TextView) view.findViewById(R.id.payment_text);
        detailLabel = (TextView) view.findViewById(R.id.detail_label);
        bottomStockView = (TextView) view.findViewById(R.id.bottom_stock_view);
        addressText = (TextView) view.findViewById(R.id.address_text);
        limitDivider = view.findViewById(R.id.limit_divider);
        integralExchangeView = (TextView) view.findViewById(R.id.integral_exchange_view);
        buyerCountView = (TextView) view.findViewById(R.id.buyer_count_view);
        addressDivider = view.findViewById(R.id.address_divider);
        cartCountText = (TextView) view.findViewById(R.id.cart_count_text);
        attrsContainer = view.findViewById(R.id.attrs_container);
        freightTitleText = (TextView) view.findViewById(R.id.freight_title_text);
        wholesaleLayout = view.findViewById(R.id.wholesale_layout);
        consumeText = (TextView) view.findViewById(R.id.consume_text);
        brandNameText = (TextView) view.findViewById(R.id.brand_name_text);
        tagText = (TextView) view.findViewById(R.id.tag_text);
        couponText = (TextView) view.findViewById(R.id.coupon_text);
        deliverTimeText = (TextView) view.findViewById(R.id.deliver_time_text);
        integralPriceText = (TextView) view.findViewById(R.id.integral_price_text);
        countdownLabel2 = (TextView) view.findViewById(R.id.countdown_label_2);
        avatarImage = (ImageView) view.findViewById(R.id.avatar_image);
        mallView = view.findViewById(R.id.mall_view);
        nameText = (TextView) view.findViewById(R.id.name_text);
        freightText = (TextView) view.findViewById(R.id.freight_text);
        deliveryFeeText = (TextView) view.findViewById(R.id.delivery_fee_text);
        attrLabel = view.findViewById(R.id.attr_label);
        attrLabel.setVisibility(View.GONE);
        imagePager = (ViewPager) view.findViewById(R.id.image_pager);
        // The pager height comes from PriceSpanUtils.getImageHeight. It is set through
        // RelativeLayout params, which matches the pager's parent in this layout.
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

        // commentCountText2 shows the crossed-out list price in refreshPriceViews, so it gets the
        // strike-through paint flag once here.
        TextView strikeView = commentCountText2;
        strikeView.setPaintFlags(strikeView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setupPagerIndicator();
        commentLayout = (RelativeLayout) view.findViewById(R.id.comment_layout);
        commentLayout.setOnClickListener(this);
        infoLayout = (LinearLayout) view.findViewById(R.id.info_layout);
        attrsLayout = (RelativeLayout) view.findViewById(R.id.attrs_layout);
        attrsLayout.setOnClickListener(this);
        titleText = (TextView) view.findViewById(R.id.title_text);
        specTitle = (TextView) view.findViewById(R.id.spec_title);
        commentList = (RecyclerView) view.findViewById(R.id.comment_list);
        commentList.setNestedScrollingEnabled(false);
        // With list mode 1 from resources, the latest comments load into the shared comments list;
        // any other mode hides the list.
        if (activity.getResources().getInteger(R.integer.comment_list_mode) == 1) {
            commentList.setNestedScrollingEnabled(false);
            commentList.setHasFixedSize(false);
            commentList.setLayoutManager(new LinearLayoutManager(activity));
            commentListAdapter = new CommentAdapter3(comments, productId, 0, activity);
            commentList.setAdapter(commentListAdapter);

            // On success the results are appended to comments and the total goes to
            // setCommentCount. onFail calls notifyDataSetChanged.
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
        // Tapping the logistics text fetches the mall's content, reads its "content" string and
        // opens it in WebViewActivity under the logistics title. A read or JSON error shows a
        // toast; a failed request shows an error toast.
        mallLogisticsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the product has loaded there is no mall id to ask for, so the tap does
                // nothing.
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
        // initWholesaleViews must run before loadProduct. With a cached product, loadProduct binds
        // at once, and bindProduct can reach the wholesale rows.
        initWholesaleViews(view);
        bindWebViews(view);
        // loadProduct may finish synchronously from the host's cached product. loadVouchers reads
        // isPresell, which that path may already have set.
        loadProduct(productId);
        loadVouchers();
        loadPackages(view);
    }

    /** The product's bundles, shown as rows of thumbnails; a tapped thumbnail opens the bundles screen. */
    private void loadPackages(View view) {
        // The list view comes from the page layout, and the request asks for page 1 of bundles. An
        // empty result or a failure leaves the list as the layout defines it; a non-empty one
        // makes it visible.
        final RecyclerView packageList = view.findViewById(R.id.package_list);
        packageList.setLayoutManager(new LinearLayoutManager(activity));
        ProductApiClient.getInstance().getPackageProductsList(productId, 1, new ApiCallback<List<PackageProducts>>() {
            @Override
            public void onSuccess(List<PackageProducts> packages) {
                if (packages != null && !packages.isEmpty()) {
                    packageList.setAdapter(new PackageListAdapter(packages, false));
                    packageList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
            }
        });
    }

    /**
     * Builds the description WebView in code and adds it, with a centered spinner, to the
     * container; the spinner hides when a page finishes. Every link the page tries to follow is
     * handed to UrlRouter2 instead of loading inside the view.
     */
    private void bindWebViews(View view) {
        FrameLayout webViewLayout = (FrameLayout) view.findViewById(R.id.web_view_container);
        loadingBar = new ProgressBar(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        loadingBar.setLayoutParams(layoutParams);
        // content is converted from the simple-detail argument read in onCreate. When it converts
        // to an empty string, the HTML template below is loaded instead.
        String content = SimpleDetailHtmlConverter.getInstance(activity).convert(descriptionLink);
        WebSettings webSettings;
        detailWebView = new WebView(activity);
        webSettings = detailWebView.getSettings();
        if (webSettings != null) {
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(false);

            // The mixed content mode setter exists from API 21, so it is called only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
        detailWebView.getSettings().setLoadWithOverviewMode(true);
        detailWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.getSettings().setUseWideViewPort(true);
        detailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page scripts reach JsBridge under the name "android_bridge"; a page expecting another
        // name will not find it.
        detailWebView.addJavascriptInterface(new JsBridge(activity, this), "android_bridge");
        webViewLayout.addView(detailWebView);
        webViewLayout.addView(loadingBar);

        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // loadDescription shows the spinner again each time new content is loaded, and
                // this hides it when that content has finished.
                loadingBar.setVisibility(View.GONE);
                MessageUtil.logTrace("onPageFinished");
            }

            // 证书错误时由用户选择继续或取消加载
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The user decides whether to proceed or cancel. The handler is answered only from
                // the dialog buttons.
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
                // Returning true stops the WebView from loading the url itself; UrlRouter2 decides
                // where it opens.
                UrlRouter2.openWebUrl(activity, url, "");
                return true;
            }
        });

        initChromeClient();
        // The template takes one argument, the video poster script built from shareUrl. onCreate
        // has already given shareUrl a default when the argument was empty.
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
        // onActivityResult forwards results to this client, so it must exist before a file chooser
        // result can arrive.
        chromeClient = new WebFileChooserClient(this);
        detailWebView.setWebChromeClient(chromeClient);
    }

    /**
     * 展示阶梯批发的价格
     *
     * @param wholeSalePrices
     */
    private void showWholesalePrices(List<Product.WholesalePrices> wholeSalePrices) {
        // Fills up to three tier rows of the single-spec wholesale block from the first three
        // entries, and falls back to the ordinary price layout when there are no tiers. Row
        // visibility follows the tier count: for example, two tiers show rows 1 and 2, while row 3
        // keeps the INVISIBLE set in initWholesaleViews.
        if (wholeSalePrices == null || wholeSalePrices.size() <= 0) {
            refreshPriceViews();
            return;
        }
        buyBar.setVisibility(View.VISIBLE);

        attrLabel.setVisibility(View.GONE);
        buyButtons.setVisibility(View.GONE);
        String wholesaleUnit;
        // The unit defaults to a generic count word when the product has none.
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
            // The integer part of the tier price is drawn at 1.8 times the text size.
            PriceSpanUtils.setIntegerPartSpan(attrHintText, 1.8f, true);
            // The first tier shows a start count only when it is positive; otherwise its count
            // text keeps the layout's value.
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
            // A later tier shows a closed range when both ends are positive and an open "from"
            // text otherwise. For example, start 10 and end 49 gives the range form, and start 50
            // with end 0 gives the "from 50" form.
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
        // Stock, sales and consume texts are refreshed for the wholesale layout here, as
        // refreshPriceViews does for the ordinary one.
        updateStockAndConsume();
    }

    /**
     * Maps the single-spec wholesale block. Rows start INVISIBLE rather than GONE, so the block
     * keeps its row layout when there are fewer than three tiers.
     */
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

    /**
     * The bundle keys must match those read back in onCreate. webContent ends up in shareUrl and
     * simpleDetail in descriptionLink.
     */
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
    private ImageView coverImage2;
    private TextView oldPriceText;
    private TextView favorText;
    private LinearLayout promotionLayout;
    private View limitDivider;
    private TextView integralExchangeView;
    private TextView quantityView;
    private TextView buyerCountView;
    private View addressDivider;
    private TextView cartCountText;
    private View attrsContainer;
    private ProductAttrs selectedAttrs;

    /**
     * Promotion item for display
     */
    public static class PromotionItem {
        private String hint;
        private String id;
        private String content;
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

        public int getType3() {
            return type;
        }
    }

    /**
     * Shows the loaded vouchers in a bottom sheet through the shared productAdapter, with 8 dp of
     * spacing between rows.
     */
    private void showProductSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceIds.voucherSheet, null);
        RecyclerView rv_content = view.findViewById(IdRes.sheetList);
        rv_content.setLayoutManager(new LinearLayoutManager(activity));
        rv_content.setAdapter(productAdapter);
        rv_content.addItemDecoration(new ItemSpacingDecoration(0, 0, PriceSpanUtils.dpToPx(activity, 8), 0));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Without saved addresses, the region picker opens directly. Otherwise a sheet lists them with
     * selectedSpec marking the current one, and the other-address entry dismisses the sheet and
     * opens the picker.
     */
    private void showAddressSheet() {
        if (addresses == null || addresses.isEmpty()) {
            showAddressPicker();
        } else {
            BottomSheetDialog dialog = new BottomSheetDialog(activity);
            View view = LayoutInflater.from(activity).inflate(ResourceIds.addressSheet, null);
            TextView tv_other = view.findViewById(IdRes.otherAddress);
            RecyclerView rv_address = view.findViewById(IdRes.addressList);
            rv_address.setAdapter(new AddressAdapter2(addresses, selectedSpec, new AddressAdapter2.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(Address address) {
                    applyAddress(address);
                    dialog.dismiss();
                }
            }));
            rv_address.setLayoutManager(new LinearLayoutManager(activity));
            tv_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddressPicker();
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }
    }

    /**
     * Lists the service terms that bindProduct parsed from the product's custom service JSON.
     */
    private void showTermsSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceIds.termsSheet, null);
        RecyclerView rv_terms = view.findViewById(IdRes.sheetList);
        rv_terms.setLayoutManager(new LinearLayoutManager(activity));
        rv_terms.setAdapter(new TermsAdapter(activity, terms));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Inflates one spec group of the in-fragment dialog as a title plus a FlowLayout of value
     * chips, and appends it to attrContainer. Chip order follows the group's value list;
     * refreshSpecEnableState depends on that order when it maps combinations to chips.
     */
    private void addAttribute(final CustomAttr customAttr, final int position) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final LinearLayout attrLayout = (LinearLayout) inflater.inflate(ResourceIds.attrGroupItem, null);
        TextView title = attrLayout.findViewById(IdRes.attrTitle);
        title.setText(customAttr.getText());
        final FlowLayout flowLayout = attrLayout.findViewById(IdRes.attrValues);
        for (int i = 0; i < customAttr.getVal().size(); i++) {
            final ProductAttrValue productAttrValue = customAttr.getVal().get(i);
            final TextView textView = (TextView) inflater.inflate(ResourceIds.attrValueItem, flowLayout, false);
            textView.setText(productAttrValue.getVal());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected chip clears the group. The marker, an empty content and
                    // index -1 make getAttrIds find no combination, so selectedAttrs becomes null.
                    if (v.isSelected()) {
                        v.setSelected(false);
                        selectedAttrs2.set(position, "noSelected");
                        attrContents.set(position, "");
                        selectedIndexes.set(position, -1);
                    } else {
                        // A group allows one value, so every chip in it is cleared before the
                        // tapped one is selected.
                        for (int i = 0; i < flowLayout.getChildCount(); i++) {
                            flowLayout.getChildAt(i).setSelected(false);
                        }
                        v.setSelected(true);
                        selectedAttrs2.set(position, ((TextView) v).getText().toString());
                        attrContents.set(position, customAttr.getText() + ":" + ((TextView) v).getText().toString());
                        selectedIndexes.set(position, flowLayout.indexOfChild(v));
                        attrKeys.put(position, productAttrValue.getKey());
                    }
                    // After any change, getAttrIds recomputes selectedAttrs before refreshPrice
                    // and updateWholesalePrice read it. Then the quantity text, the summary and
                    // the chips' enabled states are redrawn.
                    attrsChanged = true;
                    getAttrIds();
                    AppLog.log(getAttrIds());
                    refreshPrice();
                    updateWholesalePrice();
                    quantityView.setText(String.valueOf(quantity));
                    updateSpecSummary();
                    refreshSpecEnableState();
                }
            });
            flowLayout.addView(textView);
        }
        // Restores the group's earlier selection when the dialog is rebuilt; the stored index must
        // be below the group's chip count.
        if (selectedIndexes.get(position) > -1) {
            flowLayout.getChildAt(selectedIndexes.get(position)).setSelected(true);
        }
        attrContainer.addView(attrLayout);
    }

    /**
     * Lets the user pick gift products before ordering, and opens nothing when there are no gifts.
     * limit goes to GiftAdapter, and a negative value hides the limit bar. The selected-count
     * label is kept current through the selection listener.
     */
    private void showGiftSheet(final int type, final List<Gift> gifts, String price, int limit) {
        if (gifts == null || gifts.isEmpty()) {
            return;
        }
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceIds.giftSheet, null);
        final TextView fullCount = view.findViewById(IdRes.giftCount);
        TextView btn = view.findViewById(IdRes.confirmButton);
        TextView tv_hint = view.findViewById(IdRes.giftHint);
        tv_hint.setVisibility(View.GONE);
        RecyclerView rv_gift = view.findViewById(IdRes.giftList);
        if (limit < 0) {
            view.findViewById(IdRes.giftLimitBar).setVisibility(View.GONE);
        }
        rv_gift.setAdapter(new GiftAdapter(limit, gifts, null, new GiftProductAdapter.GiftSelectionListener() {
            @Override
            public void onSelectionChanged() {
                fullCount.setText(String.format(activity.getString(StringRes.giftSelectedCount), countCheckedGifts(gifts)));
            }
        }));
        rv_gift.setLayoutManager(new LinearLayoutManager(activity));
        fullCount.setText(String.format(activity.getString(StringRes.giftSelectedCount), countCheckedGifts(gifts)));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every checked gift product is tagged with its gift's offer id and with this
                // product's id as the bound product. Then all of them go to the order confirm
                // screen in one list.
                ArrayList<Gift.GiftProduct> allProducts = new ArrayList<>();
                for (Gift gift : gifts) {
                    if (gift.getGiftProducts() != null && !gift.getGiftProducts().isEmpty()) {
                        for (Gift.GiftProduct giftProduct : gift.getGiftProducts()) {
                            if (giftProduct.isChecked()) {
                                giftProduct.setSelectSpecialOfferObjectId(gift.getSpecialOfferObjectId());
                                List<String> ids = new ArrayList<>();
                                ids.add(String.valueOf(product.getId()));
                                giftProduct.setBindProductId(ids);
                                allProducts.add(giftProduct);
                            }
                        }
                    }
                }
                goToOrderConfirm(type, allProducts);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows the product serial number in a bottom sheet. bindProduct hides the entry when the
     * serial is empty or marked hidden.
     */
    private void showSerialSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceIds.serialNumberSheet, null);
        TextView tv_content = view.findViewById(IdRes.serialNumber);
        tv_content.setText(product.getSerialNumber());
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Lists every promotion in a sheet (maxCount -1 means no cap). Its button opens the product
     * list of the first promotion's offer.
     */
    private void showPromotionList() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceIds.promotionSheet, null);
        LinearLayout ll_promotion = view.findViewById(IdRes.promotionContainer);
        ll_promotion.removeAllViews();
        fillPromotions(ll_promotion, -1, ResourceIds.promotionItem);
        view.findViewById(IdRes.promotionProducts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(activity, ProductsActivity.class);
                intent.putExtra("title", activity.getString(StringRes.promotionProductsTitle));
                intent.putExtra("promotion_key", promotions.get(0).getSpecialOfferObjectId());
                intent.putExtra("from_product_detail", true);
                // The Active passed on carries the texts of kinds 1 and 2, joined with a
                // full-width comma. It is left out when neither kind is present.
                List<PromotionItem> promotions = buildPromotions(3);
                if (!promotions.isEmpty()) {
                    Active active = new Active();
                    active.setType(1);
                    for (PromotionItem item : promotions) {
                        // only promotion types 1 and 2 are joined into the content
                        if (item.getType3() == 1 || item.getType3() == 2) {
                            if (active.getContent() == null) {
                                active.setContent(item.getAttrName());
                            } else {
                                active.setContent(active.getContent() + "，" + item.getAttrName());
                            }
                        }
                    }
                    if (active.getContent() != null) {
                        intent.putExtra("active", active);
                    }
                }
                startActivity(intent);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Signed-out users get a login prompt. Otherwise the product is added as a favorite with type
     * 4 and an empty text, and the returned id is kept in favorId so removeFavorite can delete it.
     */
    private void toggleFavor() {
        if (AccountManager.getInstance().needLogin(activity)) {
            new androidx.appcompat.app.AlertDialog.Builder(activity)
                    .setMessage(getString(StringRes.loginPrompt))
                    .setPositiveButton(getString(StringRes.goLogin), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LoginNavigator.loginWithVisitorCheck(activity);
                        }
                    })
                    .setNegativeButton(getString(StringRes.cancel), null)
                    .create()
                    .show();
        } else {
            String userId = AccountManager.getInstance().getId(activity);
            // The product id string is parsed to an int for the favor request.
            FavorPost favorPost = new FavorPost(Integer.parseInt(product.getId()), 4, "");
            MallApi.getInstance().addFavor(userId, favorPost, new ApiCallbacks.ApiCallback<FavorAddResponse>() {
                @Override
                public void onSuccess(FavorAddResponse response) {
                    favorId = String.valueOf(response.getId());
                    MessageUtil.showNoticeToast(activity, StringRes.favorSuccess);
                    favorButton.setSelected(true);
                }

                @Override
                public void onFail(Throwable error) {
                    MessageUtil.showCenteredToast(activity, StringRes.favorFail);
                }
            });
        }
    }

    /**
     * Updates the dialog's panic status line. For panic type 1, nothing changes once the status is
     * 2 or the end time has passed. Before the start it shows the upcoming count; while the sale
     * runs it shows the selected spec's remaining count, in the sold-out colour at 0 or below.
     * During an open sign-up it shows the spec's count when one is chosen, else the product's.
     */
    private void updatePanicCountdown() {
        if (product.getPanicType() == 1) {
            if (product.getPanicStatus() == 2 || System.currentTimeMillis() >= product.getPanicEnd()) {
                return;
            }
            if (System.currentTimeMillis() < product.getPanicBegin()) {
                groupStatusText.setText(String.format(activity.getString(StringRes.panicStockUpcoming), product.getPanicCount()));
                PriceSpanUtils.setTextWithUnitPlaceholder(groupStatusText, product.getUnit());
            } else if (selectedAttrs != null) {
                if (selectedAttrs.getPanicCount() <= 0) {
                    groupStatusText.setTextColor(activity.getResources().getColor(ColorRes.soldOutText));
                }
                groupStatusText.setText(String.format(activity.getString(StringRes.panicStockRemaining), selectedAttrs.getPanicCount()));
                PriceSpanUtils.setTextWithUnitPlaceholder(groupStatusText, product.getUnit());
            }
            return;
        }
        if ((product.getPanicType() == 3 && product.getPanicSignUpEnd() > System.currentTimeMillis()) ||
                (product.getPanicType() == 2 && product.getPanicSignUpNumber() < product.getPanicSignUpMinimum() && product.getPanicSignUpEnd() > System.currentTimeMillis())) {
            if (System.currentTimeMillis() < product.getPanicSignUpBegin()) {
                groupStatusText.setText(String.format(activity.getString(StringRes.signUpStock), product.getPanicCount()));
                PriceSpanUtils.setTextWithUnitPlaceholder(groupStatusText, product.getUnit());
            } else if ((product.getPanicType() == 2 && product.getPanicSignUpNumber() < product.getPanicSignUpMinimum()) ||
                    (product.getPanicType() == 3 && product.getPanicSignUpEnd() > System.currentTimeMillis())) {
                if (selectedAttrs != null) {
                    groupStatusText.setText(String.format(activity.getString(StringRes.signUpStock), selectedAttrs.getPanicCount()));
                } else {
                    groupStatusText.setText(String.format(activity.getString(StringRes.signUpStock), product.getPanicCount()));
                }
                PriceSpanUtils.setTextWithUnitPlaceholder(groupStatusText, product.getUnit());
            }
        }
    }

    /**
     * Recomputes prices for the current spec and quantity, and writes them to the dialog views and
     * to the page. The base is the integral price or the ordinary price, replaced by the presell
     * price for promotion type 7, and then by the spec's own values when a spec is chosen. It
     * returns at once when the activity is gone.
     */
    private void refreshPrice() {
        if (activity == null) {
            return;
        }
        long price;
        if (product.isIntegralShopFlag()) {
            price = product.getIntegralShopPrice();
        } else {
            price = product.getPrice();
        }
        // promotion type 7 is a presell product
        if (product.getPromotionType() == 7) {
            price = product.getPresell().getPresellPrice();
        }
        int integralAmount = product.getIntegralShopAmount();
        int stock = product.getStock();
        String imgUrl = product.getCoverIcon();
        // A chosen spec replaces price, integral amount, stock and image. During presell, a
        // positive spec presell price also replaces the price and is written to descView.
        if (selectedAttrs != null) {
            if (product.isIntegralShopFlag()) {
                price = selectedAttrs.getIntegralShopPrice();
            } else {
                price = selectedAttrs.getPrice();
            }
            integralAmount = selectedAttrs.getIntegralShopAmount();
            stock = selectedAttrs.getStock();
            imgUrl = selectedAttrs.getImage();
            if (isPresell && selectedAttrs.getPresellPrice() > 0) {
                price = selectedAttrs.getPresellPrice();
                String text = String.format(activity.getString(StringRes.presellPriceLabel), PriceSpanUtils.fenToYuanDecimal(price));
                descView.setText(text);
                PriceSpanUtils.setPriceSpanText(descView, true);
            }
        }
        if (oldPriceText != null) {
            oldPriceText.setVisibility(View.VISIBLE);
        }
        // priceView is assigned only when a purchase or order dialog is built, so before that this
        // block is skipped.
        if (priceView != null) {
            if (cartCountText != null) {
                // cartCountText shows the spec summary text from getSelectedAttrText.
                cartCountText.setText(getSelectedAttrText());
            }
            // Panic buying shows the spec's or the product's panic price and panic count, with the
            // sold-out text when the count is 0.
            if (com.ixdelin.mobile.module.business.utils.ProductUtils.isPanicBuying(product)) {
                if (selectedAttrs != null) {
                    priceView.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(selectedAttrs.getPanicPrice())));
                    if (selectedAttrs.getPanicCount() == 0) {
                        oldPriceText.setText(StringRes.soldOut);
                    } else {
                        oldPriceText.setText(String.format(activity.getString(StringRes.stockFormat), selectedAttrs.getPanicCount()));
                        PriceSpanUtils.setTextWithUnitPlaceholder(oldPriceText, product.getUnit());
                    }
                } else {
                    priceView.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(product.getPanicPrice())));
                    if (product.getPanicCount() == 0) {
                        oldPriceText.setText(StringRes.soldOut);
                    } else {
                        oldPriceText.setText(String.format(activity.getString(StringRes.stockFormat), product.getPanicCount()));
                        PriceSpanUtils.setTextWithUnitPlaceholder(oldPriceText, product.getUnit());
                    }
                }
            } else {
                // Outside buy-now and group mode, the member level discount applies. In group
                // mode, a positive groupId shows the group price from the arguments, otherwise the
                // product's group price.
                if (!buyNowMode && groupId <= 0) {
                    priceView.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), price))));
                } else {
                    long group = product.getGroupPrice();
                    long price1 = groupId > 0 ? groupPrice : group;
                    priceView.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(price1)));
                }
                if (stock == 0) {
                    oldPriceText.setText(StringRes.soldOut);
                } else {
                    oldPriceText.setText(String.format(activity.getString(StringRes.stockFormat), stock));
                    PriceSpanUtils.setTextWithUnitPlaceholder(oldPriceText, product.getUnit());
                }
            }
            // The wholesale price comes from the chosen attribute ids and the current quantity.
            // Spec and presell prices are not used in it.
            if (isWholesale()) {
                long wholeSalePrice = WholesalePriceUtils.getWholesalePrice(product.getWholesalePricesData(), getAttrIds(), quantity);
                priceView.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(wholeSalePrice)));
                PriceSpanUtils.setPriceSpanText(priceView, true);
            } else {
                PriceSpanUtils.setPriceText(priceView, product.isIntegralShopFlag(), integralAmount, price);
            }
            // Presell is checked last, so its price text replaces the wholesale or ordinary text.
            // The deposit is added unless the presell type is 1.
            if (isPresell) {
                priceView.setText(String.format(activity.getString(StringRes.presellPriceFormat), PriceSpanUtils.fenToYuanDecimal(price)));
                PriceSpanUtils.setDecimalPartSpan(priceView, 0.7f, false);
                if (product.getPresell().getPresellType() != 1) {
                    depositView.setVisibility(View.VISIBLE);
                    depositView.setText(String.format(activity.getString(StringRes.depositFormat), PriceSpanUtils.fenToYuanDecimal(product.getPresell().getDepositPrice())));
                    PriceSpanUtils.setDecimalPartSpan(depositView, 0.7f, false);
                }
            }
            // Without a chosen spec, the stock text is hidden but keeps its space.
            if (selectedAttrs == null) {
                oldPriceText.setVisibility(View.INVISIBLE);
            }
        }
        // The page price follows the chosen spec for multi-spec products; wholesale products keep
        // the range or tiers drawn elsewhere.
        if (!isWholesale()) {
            if (product.isMultiSpec() && selectedAttrs != null) {
                priceView2.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(selectedAttrs.getPrice())));
            }
            long discountedPrice = LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), price);
            PriceSpanUtils.setPriceText(priceView2, product.isIntegralShopFlag(), integralAmount, price);
            if (!product.isIntegralShopFlag()) {
                priceView2.setTypeface(Typeface.DEFAULT_BOLD);
            }
            if (integralExchangeView != null && integralExchangeView.getVisibility() == View.VISIBLE) {
                // The exchange text is the price times the exchange scale divided by 100. It uses
                // the presell price during presell and the level-discounted price otherwise; for
                // example, 2000 at scale 50 gives 1000.
                integralExchangeView.setText(String.format(activity.getString(StringRes.integralExchangeFormat), PriceSpanUtils.fenToYuanDecimal((isPresell ? price : discountedPrice) * product.getIntegralExchangeScale() / 100L)));
                PriceSpanUtils.replaceYenWithUnit(integralExchangeView);
            }
        }
        // Commission is the price times the member ratio divided by 10000. For example, price 2000
        // with ratio 500 gives 100.
        if (currentPrice != null && distributionHidden) {
            BigDecimal price2 = new BigDecimal(price * currentPrice.floatValue());
            memberPriceValue.setText(PriceSpanUtils.replaceYenSymbol(activity, String.format(activity.getResources().getString(StringRes.commissionFormat), price2.divide(new BigDecimal(10000)))));
        }
        // Outside a panic sale, the bottom stock line is refreshed. During one, the dialog's
        // countdown label shows the spec's panic price and the panic status is redrawn.
        if (!isCommentLoaded) {
            if (stock == 0) {
                bottomStockView.setText(StringRes.soldOut);
                activity.updateSoldOutState(false, false);
            } else {
                bottomStockView.setText(String.format(activity.getString(StringRes.stockFormat), stock));
                PriceSpanUtils.setTextWithUnitPlaceholder(bottomStockView, product.getUnit());
                activity.updateSoldOutState(false, false);
            }
        } else if (selectedAttrs != null) {
            String s = String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(selectedAttrs.getPanicPrice()));
            countdownLabel.setText(s);
            PriceSpanUtils.setPriceSpanText(countdownLabel, true);
            updatePanicCountdown();
        }
        // The level-discounted price is also handed to the activity's M0.
        activity.M0(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), price));
        if (coverImage != null) {
            // A spec without its own image falls back to the product cover. Both cover views get
            // the image scaled to 70 by 70.
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = product.getCoverIcon();
            }
            ImageLoaderHelper.builder(activity)
                    .url(ImageUrlUtils.getScaledImageUrl(activity, ImageUrlUtils.addHttpScheme(imgUrl), 70, 70))
                    .sizeAll(DrawableRes2.defaultImage)
                    .into(coverImage);
            ImageLoaderHelper.builder(activity)
                    .url(ImageUrlUtils.getScaledImageUrl(activity, ImageUrlUtils.addHttpScheme(imgUrl), 70, 70))
                    .sizeAll(DrawableRes2.defaultImage)
                    .into(coverImage2);
        }
    }
    private TextView freightTitleText;
    private View wholesaleLayout;
    private TextView consumeText;
    private TextView brandNameText;
    private TextView tagText;
    private TextView sellerNameText;
    private Level memberLevel;
    private TextView couponText;
    private View promotionDivider;
    private LinearLayout attrLayout2;
    private TextView memberPriceView;

    /**
     * 运费计算
     * */
    private void calculateFreight(){
        FreightPost param = new FreightPost();
        param.setExpress(0);
        param.setZoneCode(zoneCode);
        FreightPost.Item item = new FreightPost.Item();
        item.setCount(1);
        item.setProductId(product.getId());
        ArrayList<FreightPost.Item> itemsList = new ArrayList<>();
        itemsList.add(item);
        param.setItems(itemsList);
        MallApi.getInstance().calcFreight(param, new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                // The reply may arrive after the page closed, when there is no activity to format
                // strings with.
                if (activity == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody.bytes()));
                    MessageUtil.logTrace("calcFee jsonObject : " + jsonObject);
                    int fee = jsonObject.optInt("fee");
                    if (freightView != null) {
                        freightView.setText(String.format(activity.getString(StringRes.freightFeeFormat), PriceSpanUtils.fenToYuanDecimal(fee)));
                        PriceSpanUtils.setPlainPriceText(freightView);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                MessageUtil.logTrace("calcFee throwable : " + throwable.getMessage());
            }
        });
    }

    /**
     * 更新商品类型视图显示
     */
    private void updateProductTypeViews() {
        if (product == null) {
            return;
        }

        // 类型为 4 的商品隐藏配送、购物车和列表区域
        hideCartArea = product.getType() == 4;

        deliveryLayout.setVisibility(hideCartArea ? View.GONE : View.VISIBLE);
        cartLayout.setVisibility(hideCartArea ? View.GONE : View.VISIBLE);
        commentList.setVisibility(hideCartArea ? View.GONE : View.VISIBLE);

        if (vouchers.size() > 0 && !hideCartArea) {
            voucherLayout.setVisibility(View.VISIBLE);
        }
        voucherLayout.setVisibility(hideCartArea ? View.GONE : voucherLayout.getVisibility());
    }

    /**
     * 处理选择规格的可售状态更新功能
     */
    private void refreshSpecEnableState() {
        try {
            if (product.getCustomAttrs() == null || product.getCustomAttrs().isEmpty())
                return;

            if (product.getCustomAttr() == null || product.getCustomAttr().isEmpty())
                return;
            if (product.getCustomAttr().size() > 2) {
                return;
            }
            // With one group, every chip except the selected value's is enabled exactly when its
            // combination has stock. getAttrStock substitutes the panic count during panic buying.
            if (product.getCustomAttr().size() == 1) {
                String attr1 = selectedAttrs2.get(0);
                ViewGroup parent = (FlowLayout) attrContainer.getChildAt(0).findViewById(IdRes.attrValues);
                int count = 0;
                for (ProductAttrs attrs : product.getCustomAttrs()) {
                    if (!attr1.equals(attrs.getAttrs().get(0))) {
                        if (getAttrStock(attrs) > 0) {
                            parent.getChildAt(count).setEnabled(true);
                        } else {
                            parent.getChildAt(count).setEnabled(false);
                        }
                    }
                    count++;
                }
            } else if (product.getCustomAttr().size() == 2) {
                // With two groups and both chosen, combinations sharing the first value set the
                // second group's chips, and those sharing the second value set the first group's.
                // For example, with colours Red, Blue and sizes S, M listed as Red/S, Red/M,
                // Blue/S, Blue/M, and Red and M chosen, Red/S sets size chip 0 and Blue/M sets
                // colour chip 1. The chosen pair's own chips are skipped.
                String attr1 = selectedAttrs2.get(0);
                String attr2 = selectedAttrs2.get(1);
                ViewGroup parent1 = (FlowLayout) attrContainer.getChildAt(0).findViewById(IdRes.attrValues);
                ViewGroup parent2 = (FlowLayout) attrContainer.getChildAt(1).findViewById(IdRes.attrValues);
                if (!"noSelected".equals(attr1) && !"noSelected".equals(attr2)) {
                    int count1 = 0;
                    int count2 = 0;
                    for (ProductAttrs attrs : product.getCustomAttrs()) {
                        if (attr1.equals(attrs.getAttrs().get(0))) {
                            if (!attr2.equals(attrs.getAttrs().get(1))) {
                                if (getAttrStock(attrs) > 0) {
                                    parent2.getChildAt(count1).setEnabled(true);
                                } else {
                                    parent2.getChildAt(count1).setEnabled(false);
                                }
                            }
                            count1++;
                        }

                        if (attr2.equals(attrs.getAttrs().get(1))) {
                            if (!attr1.equals(attrs.getAttrs().get(0))) {
                                if (getAttrStock(attrs) > 0) {
                                    parent1.getChildAt(count2).setEnabled(true);
                                } else {
                                    parent1.getChildAt(count2).setEnabled(false);
                                }
                            }
                            count2++;
                        }
                    }
                } else if (!"noSelected".equals(attr1) && "noSelected".equals(attr2)) {
                    // When only the first group is chosen, its chips are all enabled, and the
                    // second group's chips follow the stock of combinations that have that first
                    // value.
                    for (int i = 0; i < parent1.getChildCount(); i++) {
                        parent1.getChildAt(i).setEnabled(true);
                    }

                    int count1 = 0;
                    for (ProductAttrs attrs : product.getCustomAttrs()) {
                        if (attr1.equals(attrs.getAttrs().get(0))) {
                            if (getAttrStock(attrs) > 0) {
                                parent2.getChildAt(count1).setEnabled(true);
                            } else {
                                parent2.getChildAt(count1).setEnabled(false);
                            }
                            count1++;
                        }
                    }
                } else if ("noSelected".equals(attr1) && !"noSelected".equals(attr2)) {
                    // When only the second group is chosen, the same is done in mirror: the second
                    // group's chips are enabled and the first group's follow stock.
                    for (int i = 0; i < parent2.getChildCount(); i++) {
                        parent2.getChildAt(i).setEnabled(true);
                    }
                    int count1 = 0;
                    for (ProductAttrs attrs : product.getCustomAttrs()) {
                        if (attr2.equals(attrs.getAttrs().get(1))) {
                            if (getAttrStock(attrs) > 0) {
                                parent1.getChildAt(count1).setEnabled(true);
                            } else {
                                parent1.getChildAt(count1).setEnabled(false);
                            }
                            count1++;
                        }
                    }
                } else {
                    // With nothing chosen, every chip in both groups is enabled.
                    for (int i = 0; i < parent1.getChildCount(); i++) {
                        parent1.getChildAt(i).setEnabled(true);
                    }

                    for (int i = 0; i < parent2.getChildCount(); i++) {
                        parent2.getChildAt(i).setEnabled(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新批发价布局
     */
    private void updateWholesalePrice() {
        // Only for multi-spec wholesale products. With no matching combination, the min to max
        // wholesale range is shown in rewardView and the tier block is hidden. With a match, the
        // tiers stored under the dotted attribute id key are shown.
        if (!isWholesale() || !product.isMultiSpec()) {
            return;
        }
        wholesaleLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(getAttrIds())) {
            rewardView.setVisibility(View.VISIBLE);
            wholesaleLayout.setVisibility(View.GONE);
            rewardView.setText(
                    String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(product.getWholesalePricesData().getMinPrice()))
                    + " - " + String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(product.getWholesalePricesData().getMaxPrice())));
            PriceSpanUtils.setPriceSpanText(rewardView, true);
        } else {
            rewardView.setVisibility(View.GONE);
            wholesaleLayout.setVisibility(View.VISIBLE);
            this.showWholesalePrices2(product.getWholesalePricesData().getWholesalePrices().get(getAttrIds()));
        }
    }

    /**
     * 更新"已选"规格的显示
     */
    private void updateSpecSummary() {
        // Writes the selected or unselected title and the spec text into the page, and for
        // multi-spec wholesale products redraws the tiers. Nothing happens before the spec lists
        // are set up.
        if (selectedAttrs2 == null || selectedAttrs2.isEmpty()) return;

        if (hasNoSelection) {
            specTitle.setText(StringRes.specUnselectedTitle);
        } else {
            specTitle.setText(StringRes.specSelectedTitle);
        }
        brandNameText.setText(getSelectedAttrText());

        if (isWholesale() && product.isMultiSpec()) {//多规格批发价
            showWholesalePricesIfAny();
        }

        PriceSpanUtils.setTextWithUnitPlaceholder(brandNameText, product.getUnit());
    }

    /**
     * 检测是否能购买
     *
     * @param type 为 3 时只按本次数量计算，不计入购物车中已有的数量
     */
    private boolean checkBuyable(int type, Product product, ProductAttrs attr) {
        // Decides whether the current quantity may be bought, and shows a toast or a dialog
        // explaining any refusal. Checks run in order: a spec must be chosen when the product has
        // spec groups, the member level must be allowed, then panic or stock and purchase limits,
        // then the payment configuration, then a cap of 9999.
        boolean buyable = false;
        if (product == null) {
            return false;
        }

        if (attr == null && product.getCustomAttr() != null && !product.getCustomAttr().isEmpty()) {
            MessageUtil.showToastText(activity, getSelectedAttrText());
            return false;
        }

        // 计算购买数量，需要时加上购物车中已有的数量
        int productCount = 0;
        // Except for type 3, units already in the cart for this spec are added. For example, 3 in
        // the cart plus a quantity of 2 are checked as 5, while type 3 checks 2.
        if (type == 3) {
            productCount = quantity;
        } else {
            if (findCartData() != null) {
                productCount = findCartData().getCount() + quantity;
            } else {
                productCount = quantity;
            }
        }

        // 当前会员等级是否允许购买
        boolean isSetLevels = false;
        // With level limits on, a level the product does not contain, or no known level, blocks
        // the purchase and leads to the upgrade or notice dialog below.
        if (product.hasLevels() && product.isLevelSwitch()) {
            if (memberLevel != null) {
                if (product.contain(memberLevel)) {
                    isSetLevels = true;
                }
            }
        } else {
            isSetLevels = true;
        }

        if (isSetLevels) {
            // Panic products check the panic count and then the per-user limit; the ordinary stock
            // checks are not used for them.
            if (PanicBuyUtils.isPanicBuy(product)) { //闪购商品
                if (productCount > product.getPanicCount()) {
                    MessageUtil.showToastRes(activity, StringRes.stockNotEnough);
                } else {
                    if (productCount > product.getSingleUserLimitCount()) {
                        String message = String.format(activity.getString(StringRes.limitBuyFormat), product.getSingleUserLimitCount());
                        MessageUtil.showToastText(activity, PriceSpanUtils.replaceUnitPlaceholder(activity, message, product.getUnit()));
                    } else {
                        buyable = true;
                    }
                }
            } else {
                // Stock control 1 checks the chosen spec's stock when there is one, else the
                // product's. Without stock control, only the purchase limit applies.
                if (product.getStockControl() == 1) {// 库存限制
                    if (attr != null) {// 所选规格的库存限制
                        if (attr.getStock() == 0) {
                            MessageUtil.showToastRes(activity, StringRes.soldOut);
                        } else if (productCount > attr.getStock()) {
                            MessageUtil.showToastRes(activity, StringRes.stockNotEnough);
                        } else {
                            if (product.isLimitBuy() && productCount > product.getLimitBuyNumber()) {
                                String message = String.format(activity.getString(StringRes.limitBuyFormat), product.getLimitBuyNumber());
                                MessageUtil.showToastText(activity, PriceSpanUtils.replaceUnitPlaceholder(activity, message, product.getUnit()));
                            } else {
                                buyable = true;
                            }
                        }
                    } else {// 整个商品的库存控制
                        if (product.getStock() == 0) {
                            MessageUtil.showToastRes(activity, StringRes.soldOut);
                        } else if (productCount > product.getStock()) {
                            MessageUtil.showToastRes(activity, StringRes.stockNotEnough);
                        } else {
                            if (product.isLimitBuy() && productCount > product.getLimitBuyNumber()) {
                                String message = String.format(activity.getString(StringRes.limitBuyFormat), product.getLimitBuyNumber());
                                MessageUtil.showToastText(activity, PriceSpanUtils.replaceUnitPlaceholder(activity, message, product.getUnit()));
                            } else {
                                buyable = true;
                            }
                        }
                    }
                } else {
                    if (product.isLimitBuy() && productCount > product.getLimitBuyNumber()) {
                        String message = String.format(activity.getString(StringRes.limitBuyFormat), product.getLimitBuyNumber());
                        MessageUtil.showToastText(activity, PriceSpanUtils.replaceUnitPlaceholder(activity, message, product.getUnit()));
                    } else {
                        buyable = true;
                    }
                }
            }
        } else {
            // A level-buy resource value of 1 offers a route to the level purchase screen through
            // an implicit intent; otherwise a plain notice is shown.
            if (activity.getResources().getInteger(IntegerRes.levelBuyEnabled) == 1) {
                String levels = String.format(activity.getResources().getString(StringRes.levelBuyMessageFormat), product.getLevelsText());
                new AlertDialog.Builder(activity)
                        .setTitle(StringRes.levelLimitTitle)
                        .setMessage(levels)
                        .setPositiveButton(StringRes.goUpgrade, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                String uri = activity.getString(StringRes.appScheme) + "://module.account.levelbuy";
                                intent.setData(Uri.parse(uri));
                                intent.setAction("ixdelin.action.goto");
                                activity.startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(StringRes.cancel, null).show();
            } else {
                new AlertDialog.Builder(activity)
                        .setTitle(StringRes.levelLimitTitle)
                        .setMessage(String.format(getString(StringRes.levelRequiredMessageFormat), product.getLevelsText()))
                        .setPositiveButton(StringRes.dialogConfirm, null).show();
            }
        }

        // 按支付配置检查积分兑换条件
        if (buyable && activity.getResources().getInteger(IntegerRes.onlinePaySwitch) == 0 && activity.getResources().getInteger(IntegerRes.offlinePaySwitch) == 0){
            // With both online and offline payment switched off, only products fully payable by
            // points exchange (permit on and scale exactly 100) can be bought.
            if(!product.isIntegralExchangePermit() || product.getIntegralExchangeScale() != 100) {
                MessageUtil.showToastRes(activity, StringRes.purchaseNotSupported);
                buyable = false;
            }
        }
        // The 9999 cap uses the same cart-inclusive count; for example, 9990 in the cart plus 10
        // more is refused.
        if (buyable && productCount > 9999) {
            String message = activity.getString(StringRes.quantityExceedsMax);
            MessageUtil.showToastText(activity, PriceSpanUtils.replaceUnitPlaceholder(activity, message, product.getUnit()));
            buyable = false;
        }

        return buyable;
    }

    /**
     * 更新销量、库存和消费次数的显示
     */
    private void updateStockAndConsume() {
        // Writes the sales count (base sales plus real sales) and the stock line, and reports the
        // sold-out state to the activity. Only a single-spec product under stock control with
        // stock 0 passes true, true; every other path passes false, false. Products of type 1 also
        // show the consume limit when it is positive and cart adds are off.
        bottomStockView.setVisibility(View.VISIBLE);
        saleCountText.setText(String.format(activity.getString(StringRes.salesCountFormat),
                PriceSpanUtils.formatCountWithUnit(product.isWeighSwitch(), product.getBaseSaleCount() + product.getSaleCount(), product.getWeighBase())));
        if (product.getStockControl() == 1) {// 有库存限制
            if (!product.isMultiSpec()) {// 单规格商品
                if (product.getStock() == 0) { //库存为0
                    bottomStockView.setText(StringRes.soldOut);
                    activity.updateSoldOutState(true, true);
                } else {
                    bottomStockView.setText(String.format(activity.getString(StringRes.stockCountFormat), product.getStock()));
                    PriceSpanUtils.setTextWithUnitPlaceholder(bottomStockView, product.getUnit());
                    activity.updateSoldOutState(false, false);
                }
            } else {
                bottomStockView.setText(String.format(activity.getString(StringRes.stockCountFormat), product.getStock()));
                PriceSpanUtils.setTextWithUnitPlaceholder(bottomStockView, product.getUnit());
                activity.updateSoldOutState(false, false);
            }
        } else {// 无库存限制
            bottomStockView.setVisibility(View.GONE);
            activity.updateSoldOutState(false, false);
        }

        if (product.getProductType() == 1) {
            if (product.getMaxConsumeNum() > 0 && !canAddToCart) {
                consumeText.setText(String.format(getString(StringRes.consumeLimitFormat),
                        TextUtils.isEmpty(product.getConsumeName()) ? activity.getString(StringRes.defaultConsumeName) : product.getConsumeName(),
                        product.getMaxConsumeNum()));
                consumeText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据商品信息隐藏不需要显示的区域
     *
     * @param product 商品
     */
    private void hideEmptySections(Product product) {
        // 商品描述的处理
        if (TextUtils.isEmpty(product.getDescription())) {
            // With no description, the expandable description text is removed from the page.
            descriptionText.setVisibility(View.GONE);
        }

        // commentLayout holds the address entry (its click opens the address sheet). Products that
        // need no posting therefore hide it together with the freight rows.
        if (!product.isNeedPost()) {
            commentLayout.setVisibility(View.GONE);
            freightLayout.setVisibility(View.GONE);
            freightTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Threshold vouchers show the threshold, stored in hundredths and divided by 100, with the
     * discount text; other vouchers show only the discount. Every ".00" is removed, so "100.00"
     * becomes "100".
     */
    private void setVoucherText(TextView voucherText, Voucher voucher) {
        voucherText.setVisibility(View.VISIBLE);
        String baseText = TextFormatUtils.formatDiscountWithStringArg(activity, StringRes.voucherDiscountThresholdFormat, voucher.getManJianMoney() / 100.0F, voucher.getDiscountStr());
        String text = voucher.isManJian() ? baseText : String.format(activity.getString(StringRes.voucherDiscountFormat), voucher.getDiscountStr());
        voucherText.setText(text.replace(".00", ""));
    }

    // 会员设置
    private void updateMemberPrice() {
        // When distributionHidden is set, shows the base price and the member level block.
        // Signed-out users and users without a level get level 0, which showMemberPrice maps to
        // the first level. A level id that is not an Integer loads no levels. Without the flag,
        // the block is hidden.
        if (distributionHidden) {
            detailText.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(product.getPrice())));
            benefitText.setVisibility(View.GONE);

            //显示会员设置
            containerLayout.setVisibility(View.VISIBLE);
            memberLevelLayout.setClickable(true);

            //判断是否需要登录
            if (AccountManager.getInstance().needLogin(activity)) {
                groupLabel.setText(getString(StringRes.memberLevelDefault));
                loadMemberLevels(product.getId(), 0);
            } else {
                containerLayout.setVisibility(View.VISIBLE);
                memberPriceValue.setText(
                        String.format(
                                activity.getResources().getString(StringRes.memberPriceFormat)
                                , PriceSpanUtils.fenToYuanDecimal(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), product.getPrice())))
                );

                //判断用户是否有等级
                boolean hasLevel = AccountManager.getInstance().getNestedValue(activity, "level", "id") != null;

                if (hasLevel) {
                    groupLabel.setText(getString(StringRes.memberLevelCurrent));
                    Object o = AccountManager.getInstance().getNestedValue(activity, "level", "id");
                    try {
                        if (o instanceof Integer) {
                            loadMemberLevels(product.getId(), (int) o);
                        }
                    } catch (Exception e) {
                        MessageUtil.logInfo(" getLevelDetailById((int) o) err->" + e);
                    }
                } else {
                    groupLabel.setText(getString(StringRes.memberLevelDefault));
                    loadMemberLevels(product.getId(), 0);
                }
            }
        } else {
            containerLayout.setVisibility(View.GONE);
        }
    }

    private void setVoucherFaceText(TextView voucherText, Voucher voucher) {
        // Face value and threshold are stored in hundredths; for example, 10000 and 1500 become
        // 100.0 and 15.0 before formatting. ".00" is then dropped from the text.
        float money = voucher.getManJianMoney() / 100f;
        float faceValue = voucher.getFaceValue() / 100f;

        String text;
        voucherText.setVisibility(View.VISIBLE);
        if (voucher.isManJian()) {
            text = String.format(activity.getString(StringRes.voucherFullReductionFormat), money, faceValue);
        } else {
            text = String.format(activity.getString(StringRes.voucherFaceValueFormat), faceValue);
        }

        voucherText.setText(text.replace(".00", ""));
    }

    /**
     * 加载默认预置的省市区配送地址
     */
    private void loadDefaultAddress() {
        // Falls back to a delivery address built from the local region database: the first
        // province, its first city and that city's first town. A missing database returns without
        // an address; any other exception is printed and no address is applied.
        List<ProvinceModel> provinces = new ArrayList<>();
        List<CityModel> cities = new ArrayList<>();
        List<DistrictModel> towns = new ArrayList<>();
        try {
            ProvinceDatabase localDb = ProvinceDatabase.getInstance(activity);
            SQLiteDatabase db = localDb.openDatabase();
            if (db == null) {
                return;
            }
            provinces = localDb.getProvinces(db);
            if (provinces.size() > 0) {
                String firstProvinceName = provinces.get(0).name;
                cities = localDb.getCitiesByProvince(db, provinces.get(0).code);
            }
            if (cities.size() > 0) {
                towns = localDb.getTownsByCity(db, cities.get(0).code);
            }
            String firstProvinceName = provinces.get(0).name;
            String firstCityName = cities.get(0).name;
            String firstTownName = towns.get(0).name;
            String address = AddressUtils.formatAddress(activity, firstProvinceName, firstCityName, firstTownName);
            // The zone code is the most specific of the three levels found: town, else city, else
            // province.
            if (!towns.isEmpty()) {
                zoneCode = Integer.valueOf(towns.get(0).code);
            } else if (!cities.isEmpty()) {
                zoneCode = Integer.valueOf(cities.get(0).code);
            } else {
                zoneCode = Integer.valueOf(provinces.get(0).code);
            }

            final Address defaultAddress = new Address();
            defaultAddress.setZoneCode(zoneCode);
            defaultAddress.setStreet(address);
            applyAddress(defaultAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示地址弹窗选择
     */
    private void showAddressPicker() {
        // If PrefsUtil.handleAddressUpload returns true, the picker does not open. Otherwise the
        // picked code and text become a new Address with no id set on it.
        if (PrefsUtil.handleAddressUpload(activity)){
            return;
        }
        final CityPickerDialog dialog = new CityPickerDialog(activity);
        dialog.setOnSelectListener(new SelectListener() {
            @Override
            public void onSelect(int code, String address) {
                final Address defaultAddress = new Address();
                defaultAddress.setZoneCode(code);
                defaultAddress.setStreet(address);
                applyAddress(defaultAddress);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    private ImageView imageView;
    private TextView deliverTimeText;
    private String attrsText;
    private View presellLayout;
    private TextView promotionPriceView;
    private LinearLayout contentLayout;
    private boolean isFavor;

    private void applyAddress(Address address) {
        // Shows a delivery address and derives the delivery time and freight for it. selectedSpec
        // takes the address id, and an existing spec dialog is told about it. Products of post
        // type 2 hide time and freight and stop here.
        selectedSpec = address.getId();
        if (addressSelector != null) {
            addressSelector.setPassedAddressId(selectedSpec);
        }
        // 配送时长，单位：分钟
        long deliverTime = 0L;
        if (!TextUtils.isEmpty(product.getFreightId()) && product.getFreight() != null) {
            deliverTime = product.getFreight().getDeliverTime();
        }
        nameText.setText(StringRes.deliver_address_label);
        addressView.setText(address.getZoneAddress() + " " + address.getStreet());
        zoneCode = address.getZoneCode();


        if (product.getPostType() == 2) {
            deliverTimeText.setVisibility(View.GONE);
            freightLayout.setVisibility(View.GONE);
            return;
        }

        deliverTimeText.setVisibility(View.VISIBLE);
        Freight freight = product.getFreight();

        // Minutes are shown in the largest whole unit, using integer division. For example, 1500
        // minutes gives 1 day, 90 minutes gives 1 hour and 45 minutes stays 45; 0 or less shows
        // the default text.
        if (deliverTime <= 0) {
            deliverTimeText.setText(activity.getString(StringRes.deliver_time_default));
        } else if (deliverTime >= 24 * 60) {
            deliverTimeText.setText(String.format(activity.getString(StringRes.deliver_time_days),
                    deliverTime / 24 / 60));
        } else if (deliverTime >= 60) {
            deliverTimeText.setText(String.format(activity.getString(StringRes.deliver_time_hours),
                    deliverTime / 60));
        } else {
            deliverTimeText.setText(String.format(activity.getString(StringRes.deliver_time_minutes),
                    deliverTime));
        }

        // Free freight shows 0. Region-limited freight asks the server only for a supported zone,
        // and otherwise replaces the time with the unsupported-region text. Other freight asks the
        // server, and no freight rule shows 0.
        if (freight != null) {
            if (freight.isFree()) {
                freightView.setText(String.format(activity.getString(StringRes.freight_price_format), 0f));
            } else if (freight.isRegionSupport()) {
                if (freight.contain(String.valueOf(zoneCode))) {
                    calculateFreight();
                } else {
                    deliverTimeText.setText(StringRes.region_not_supported);
                    freightView.setText("");
                }
            } else {
                calculateFreight();
            }
        } else {
            freightView.setText(String.format(activity.getString(StringRes.freight_price_format), 0f));
        }
        PriceSpanUtils.setPlainPriceText(freightView);
    }

    private void removeFavorite() {
        // Deletes the favorite by favorId and unselects the button on success.
        String userId = AccountManager.getInstance().getId(activity);
        MallApi.getInstance().deleteFavor(userId, favorId, new ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                favorButton.setSelected(false);
                MessageUtil.showNoticeToast(activity, StringRes.unfavor_success);
            }

            @Override
            public void onFail(Throwable throwable) {
                MessageUtil.showCenteredToast(activity, StringRes.unfavor_failed);
            }
        });
    }

    private void showMemberPrice(int levelId) {
        // Shows the member price of level levelId, or of the first level when levelId is 0 or
        // matches no level. currentPrice changes only when that level has a ratio, so a null ratio
        // shows 0 and keeps the ratio of an earlier call.
        if (activity == null) {
            return;
        }
        if (memberLevels == null || memberLevels.size() <= 0) {
            return;
        }
        if (levelId == 0) {
            double price = 0;
            if (memberLevels.get(0).getMemberPriceRatio() != null) {
                currentPrice = memberLevels.get(0).getMemberPriceRatio();
                // The ratio is scaled by 10000 and the result keeps the unit of
                // product.getPrice(). setScale rounds down, so 1999 * 8333 / 10000 =
                // 1665.7667 shows as 1665.76, not 1665.77. A null ratio shows 0.
                price = new BigDecimal(product.getPrice() * memberLevels.get(0).getMemberPriceRatio().doubleValue() / 10000).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
            }
            memberPriceValue.setText(PriceSpanUtils.replaceYenSymbol(activity, String.format(activity.getResources().getString(StringRes.member_price_format), price)));
            bonusView.setText(memberLevels.get(0).getName());
        } else {
            for (MemberLevel memberLevel : memberLevels) {
                if (memberLevel.getId() == levelId) { //匹配到对应的会员等级
                    double price = 0;
                    if (memberLevel.getMemberPriceRatio() != null) {
                        currentPrice = memberLevel.getMemberPriceRatio();
                        price = new BigDecimal(product.getPrice() * memberLevel.getMemberPriceRatio().doubleValue() / 10000).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                    }
                    memberPriceValue.setText(PriceSpanUtils.replaceYenSymbol(activity, String.format(activity.getResources().getString(StringRes.member_price_format), price)));
                    bonusView.setText(memberLevel.getName());
                    return;
                }
            }

            double price = 0;
            //匹配不到，显示第一个等级
            if (memberLevels.get(0).getMemberPriceRatio() != null) {
                currentPrice = memberLevels.get(0).getMemberPriceRatio();
                price = new BigDecimal(product.getPrice() * memberLevels.get(0).getMemberPriceRatio().doubleValue() / 10000).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
            }
            memberPriceValue.setText(PriceSpanUtils.replaceYenSymbol(activity, String.format(activity.getResources().getString(StringRes.member_price_format), price)));
            bonusView.setText(memberLevels.get(0).getName());
        }
    }

    private void showGroupRules() {
        // Builds the tiered group prices as bulleted lines. Each rule covers floor to ceil, and a
        // last rule with ceil -1 is open-ended. The bullet and the text after the price label are
        // coloured; the start offset is the label's index plus its length plus 2 for the "• "
        // prefix. The same texts joined by ";" go to RuleActivity. The open groups load
        // afterwards, because loadGroupPurchases reads groupRule set here.
        groupRule = product.getGroupRules();
        StringBuffer groupRules = new StringBuffer();

        // With no price rules, neither the rule block nor the group list is shown.
        if (groupRule == null || groupRule.getPriceRules() == null || groupRule.getPriceRules().size() <= 0) {
            return;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        SpannableString spannableString = null;
        int color = this.activity.getResources().getColor(ColorRes.group_rule_highlight);
        String s = this.activity.getString(StringRes.group_rule_price_label);
        for (int i = 0; i < groupRule.getPriceRules().size(); i++) {
            GroupRule.PriceRule priceRule = groupRule.getPriceRules().get(i);
            if (i == groupRule.getPriceRules().size() - 1) {
                if (groupRule.getPriceRules().get(i).getCeil() == -1) {
                    spannableString = new SpannableString("• " + String.format(this.activity.getString(StringRes.group_rule_open_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())));
                    groupRules.append(String.format(this.activity.getString(StringRes.group_rule_open_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())));
                    groupRules.append(";");
                    spannableString.setSpan(new ForegroundColorSpan(color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(color), String.format(this.activity.getString(StringRes.group_rule_open_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())).indexOf(s) + s.length() + 2, String.format(this.activity.getString(StringRes.group_rule_open_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(spannableString);
                } else {
                    spannableString = new SpannableString("• " + String.format(this.activity.getString(StringRes.group_rule_last_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())));
                    groupRules.append(String.format(this.activity.getString(StringRes.group_rule_last_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())));
                    groupRules.append(";");
                    spannableString.setSpan(new ForegroundColorSpan(color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(color), String.format(this.activity.getString(StringRes.group_rule_last_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())).indexOf(s) + s.length() + 2, String.format(this.activity.getString(StringRes.group_rule_last_range), priceRule.getFloor(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(spannableString);
                }
            } else {
                spannableString = new SpannableString("• " + String.format(this.activity.getString(StringRes.group_rule_range), priceRule.getFloor(), priceRule.getCeil(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())));
                groupRules.append(String.format(this.activity.getString(StringRes.group_rule_range), priceRule.getFloor(), priceRule.getCeil(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())));
                groupRules.append("; ");
                spannableString.setSpan(new ForegroundColorSpan(color), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(color), String.format(this.activity.getString(StringRes.group_rule_range), priceRule.getFloor(), priceRule.getCeil(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())).indexOf(s) + s.length() + 2, String.format(this.activity.getString(StringRes.group_rule_range), priceRule.getFloor(), priceRule.getCeil(), PriceSpanUtils.fenToYuanDecimal(priceRule.getPrice())).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString).append("\n");
            }
        }
        groupRuleLayout.setVisibility(View.VISIBLE);
        groupOriginalText.setText(spannableStringBuilder);
        commentDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RuleActivity.class).putExtra("intent_key_rule", groupRules.toString()).putExtra("intent_key_is_group", true);
                startActivity(intent);
            }
        });
        loadGroupPurchases();
    }

    /**
     * Signed-out users get the default region address. Otherwise the saved addresses are fetched
     * and the chosen one applied, with the region fallback on an empty list or a failure.
     */
    private void loadAddresses() {
        //获取会员地址
        String userId = AccountManager.getInstance().getId(activity);
        if (TextUtils.isEmpty(userId)) {
            loadDefaultAddress();
            return;
        }
        CommonApiManager.getInstance().getAddresses(userId, new ApiCallback<AddressList>() {
            @Override
            public void onSuccess(AddressList result) {
                // The addresses can come back after the page is closed; applyAddress needs its
                // activity.
                if (activity == null) {
                    return;
                }
                if (result == null || result.getResults() == null || result.getResults().isEmpty()) {
                    loadDefaultAddress();
                    return;
                }
                addresses = result.getResults();
                Address address = getDefaultAddress();
                applyAddress(address);
            }

            @Override
            public void onFail(Throwable e) {
                loadDefaultAddress();
            }
        });
    }


    private void showWholesalePricesIfAny() {
        {
            // Chooses the tiers to draw: the "default" key for single-spec products, a min to max
            // range when no combination matches, else the tiers under the dotted attribute id key.
            if (!product.isMultiSpec()) {
                List<Product.WholesalePrices> wholesalePrices = product.getWholesalePricesData().getWholesalePrices().get("default");
                showWholesalePrices(wholesalePrices);
            } else if (TextUtils.isEmpty(getAttrIds())) {
                buyBar.setVisibility(View.GONE);
                buyButton.setVisibility(View.VISIBLE);
                detailText.setVisibility(View.VISIBLE);
                benefitText.setVisibility(View.GONE);
                commentCountText2.setVisibility(View.GONE);
                detailText.setText(String.format(activity.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(product.getWholesalePricesData().getMinPrice())) + " - " + String.format(activity.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(product.getWholesalePricesData().getMaxPrice())));
                PriceSpanUtils.setPriceSpanText(detailText, true);
            } else {
                buyButton.setVisibility(View.GONE);
                buyBar.setVisibility(View.VISIBLE);
                List<Product.WholesalePrices> wholesalePrices = TextUtils.isEmpty(getAttrIds()) ? product.getWholesalePricesData().getWholesalePrices().get("default") : product.getWholesalePricesData().getWholesalePrices().get(getAttrIds());
                showWholesalePrices(wholesalePrices);
            }
        }
    }


    /**
     * When the product has promotions, asks the server for gifts tied to the mall before ordering.
     * The request carries one line of quantity units at the level-discounted spec or product
     * price. Gifts that list products open the gift sheet; no gifts, none with products, or a
     * failure go straight to goToOrder.
     */
    private void checkGiftsThenOrder(final int type) {
        if (promotions == null || promotions.isEmpty()) {
            goToOrder(type);
            return;
        }
        List<ProductCalcData> datas = new ArrayList<>();
        ProductCalcData data = new ProductCalcData();
        data.setCount(quantity);
        if (selectedAttrs != null) {
            data.setPrice(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), selectedAttrs.getPrice()));
        } else {
            data.setPrice(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), product.getPrice()));
        }
        data.setProductId(Integer.parseInt(product.getId()));
        // The line total becomes the gift sheet's limit; for example, 3 units at 1999 give 5997,
        // narrowed to int by the cast.
        final int originalPrice = (int) (data.getCount() * data.getPrice());
        datas.add(data);
        MallApi.getInstance().loadGiftProducts(product.getMall().getObjectId(), datas, new ApiCallback<List<Gift>>() {
            @Override
            public void onSuccess(List<Gift> gifts) {
                if (gifts == null || gifts.isEmpty()) {
                    goToOrder(type);
                    return;
                }
                List<Gift> hasGiftList = new ArrayList<>();
                for (Gift gift : gifts) {
                    if (gift.getGiftProducts() != null && !gift.getGiftProducts().isEmpty()) {
                        hasGiftList.add(gift);
                    }
                }
                if (hasGiftList.isEmpty()) {
                    goToOrder(type);
                } else {
                    showGiftSheet(type, hasGiftList, promotions.get(0).getSpecialOfferObjectId(), originalPrice);
                }
            }

            @Override
            public void onFail(Throwable e) {
                goToOrder(type);
            }
        });
    }

    /**
     * Binds the product, taking it from the host activity when that already holds one and from the
     * server otherwise. Both paths raise the step and the minimum to at least 1, start quantity at
     * the minimum, bind, load addresses, open the group dialog when groupId is non-zero, and load
     * promotions for panic products of promotion type 3.
     */
    private void loadProduct(String id) {
        final FragmentActivity fragmentActivity = getActivity();

        if (fragmentActivity instanceof ProductDetailActivity) {
            Product cachedProduct = ((ProductDetailActivity) fragmentActivity).getProduct();
            if (cachedProduct != null) {
                loadingBar2.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                product = cachedProduct;
                updateProductTypeViews();
                addNumber = product.getAddNumber();
                if (addNumber < 1) {
                    addNumber = 1;
                }

                minQuantity = product.getMinBuyNumber();
                if (minQuantity < 1) {
                    minQuantity = 1;
                }
                quantity = minQuantity;
                bindProduct();
                hideEmptySections(product);
                loadAddresses();
                if (groupId != 0) {
                    // The cached path seeds memberLevel from the account's level id before the
                    // group dialog opens; checkBuyable reads it for level limits.
                    int levelId = -1;
                    Object object = AccountManager.getInstance().getNestedValue(activity, "level", "id");
                    if (object instanceof Integer) {
                        levelId = (Integer) object;
                    }
                    if (memberLevel == null && levelId > 0) {
                        memberLevel = new Level();
                        memberLevel.setId(levelId);
                    }
                    ArrayList<ProductAttrs> customAttrs = product.getCustomAttrs();
                    if (customAttrs != null && !customAttrs.isEmpty()) {
                        showPurchaseDialog(2);
                    } else {
                        showOrderDialog(2);
                    }
                }
                if (product.isPanicSwitch() && product.getPromotionType() == 3) {
                    loadPromotions();
                }
                return;
            }
        }

        MallApi.getInstance().loadProduct(id, new ApiCallback<Product>() {
            @Override
            public void onSuccess(Product result) {
                MessageUtil.logTrace("fetchProductData product : " + result);
                // The server reply can arrive after the page closed.
                if (activity == null) {
                    return;
                }
                loadingBar2.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                product = result;
                updateProductTypeViews();

                addNumber = product.getAddNumber();
                if (addNumber < 1) {
                    addNumber = 1;
                }

                minQuantity = product.getMinBuyNumber();
                if (minQuantity < 1) {
                    minQuantity = 1;
                }
                quantity = minQuantity;
                bindProduct();
                hideEmptySections(product);
                loadAddresses();
                if (groupId != 0) {
                    ArrayList<ProductAttrs> customAttrs = product.getCustomAttrs();
                    if (customAttrs != null && !customAttrs.isEmpty()) {
                        showPurchaseDialog(2);
                    } else {
                        showOrderDialog(2);
                    }
                }
                if (product.isPanicSwitch() && product.getPromotionType() == 3) {
                    loadPromotions();
                }
            }

            @Override
            public void onFail(Throwable e) {
                // A failed load only hides the spinner; the content view stays hidden.
                loadingBar2.setVisibility(View.GONE);
            }
        });
    }


    private void goToOrderConfirm(int type, ArrayList<Gift.GiftProduct> giftProducts) {
        // Opens the order confirm screen with the packed product line and the chosen gifts, once
        // checkBuyable passes for type.
        if (!isStockAvailable(type)) {
            return;
        }
        ProductData productData = buildProductData(quantity);
        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        intent.putExtra("intent_key_product_data", productData);
        intent.putExtra("mall_id", productData.getMallId());
        intent.putExtra("freight_id", productData.getFreightId());
        intent.putExtra("gift_date", giftProducts);
        intent.putExtra("passed_address_id", selectedSpec);
        startActivity(intent);
    }

    private void goToOrder(int type) {

        if (!isStockAvailable(type)) {
            return;
        }

        ProductData productData = buildProductData(quantity);
        // Type 2 is the group order. groupId 0 or -1 starts a new group at the product's group
        // price; a positive id joins that group at the price from the arguments.
        if (type == 2) {
            if (groupId == 0 || groupId == -1) {
                productData.setGroupId(-1);
                productData.setPrice(product.getGroupPrice());
            } else {
                productData.setGroupId(groupId);
                productData.setPrice(groupPrice);
            }
        }

        // Post type 2 orders must reach the mall's minimum amount. For example, 2 units at 1500
        // against a minimum of 5000 are 2000 short and stop with a toast naming that amount.
        // Either form of the yen sign in the message is replaced by the app's currency symbol.
        long mm = productData.getPrice() * productData.getCount() - product.getMall().getBeginMoney();
        if (productData.getPostType() == 2 && mm < 0) {
            String result = String.format(activity.getString(StringRes.begin_money_shortfall), PriceSpanUtils.fenToYuanDecimal(-mm));
            if (result.contains("¥")) {
                result = result.replace("¥", activity.getResources().getString(StringRes.currency_symbol));
            } else {
                result = result.replace("￥", activity.getResources().getString(StringRes.currency_symbol));
            }
            MessageUtil.showToastText(activity, result);
            return;
        }

        productData.setProducttype2(product.getType());

        Intent intent = new Intent(activity, OrderConfirmActivity.class);
        intent.putExtra("intent_key_product_data", productData);
        intent.putExtra("mall_id", productData.getMallId());
        intent.putExtra("freight_id", productData.getFreightId());
        intent.putExtra("passed_address_id", selectedSpec);
        startActivity(intent);
    }

    private void dismissLoading() {
        // Called when the spec dialog confirms. Clearing the field makes the next
        // showPurchaseDialog create a fresh dialog from current values.
        if (addressSelector != null && addressSelector.isShowing()) {
            addressSelector.dismiss();
            addressSelector = null;
        }
    }

    private void goToPresellOrder() {
        // Presell orders go to their own confirm screen after login, without checkBuyable.
        if (AccountManager.getInstance().needLogin(activity)) {
            LoginNavigator.loginWithVisitorCheck(activity);
        } else {
            ProductData productData = buildProductData(quantity);
            Intent intent = new Intent(activity, PreSellOrderConfirmActivity.class);
            intent.putExtra("intent_key_product_data", productData);
            intent.putExtra("passed_address_id", selectedSpec);
            startActivity(intent);
        }
    }


    private void loadVouchers() {
        // Loads up to 1000 vouchers, sorted by sort value then newest first, into the list shared
        // with the voucher sheet; presell type 2 products skip the request. It runs from bindViews
        // and on each onResume. isPresell is true only after bindProduct, so product is set
        // whenever this branch reads it.
        if (isPresell && product.getPresell().getPresellType() == 2) {
            return;
        }
        MallApi.getInstance().loadProductVouchers(productId, 0, 1000, "+sort,-createdAt", new ApiCallback<MaxResponse<Voucher>>() {
            @Override
            public void onSuccess(MaxResponse<Voucher> result) {
                if (activity == null) {
                    return;
                }
                // The list is replaced only by a non-empty result while the hide-vouchers resource
                // is off; otherwise the earlier vouchers stay. The row stays hidden for type 4
                // products.
                if (result.getResults() != null
                        && result.getResults().size() > 0 && !activity.getResources().getBoolean(BoolRes.hide_vouchers)) {
                    vouchers.clear();
                    vouchers.addAll(result.getResults());
                    if (product != null) {
                        voucherLayout.setVisibility(hideCartArea ? View.GONE : View.VISIBLE);
                    }
                    showVouchers();

                    productAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFail(Throwable throwable) {
                if (activity == null) {
                    return;
                }
                voucherLayout.setVisibility(View.GONE);
            }
        });
    }

    private void updatePriceDisplay(int type) {
        // Price text for the order dialog: multi-spec products use refreshPrice, others compute it
        // here. Types 3 and 5 show the level-discounted price; other types show the group price,
        // replaced by the argument price for a positive groupId. Wholesale replaces either with
        // the tier price for quantity, and presell (or type 6) finally shows the presell price and
        // deposit.
        if(priceView == null) return;
        if (hasCustomAttrs) {
            refreshPrice();
        } else {
            long price = product.getGroupPrice();
            if (groupId > 0) {
                price = groupPrice;
            }

            long memberPrice;
            if (type == 3 || type == 5) {
                memberPrice = (int) LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), product.getPrice());
            } else {
                memberPrice = price;
            }

            long price1;
            if (isWholesale()) {
                price1 = WholesalePriceUtils.getWholesalePrice(product.getWholesalePricesData(), getAttrIds(), quantity);
            } else {
                price1 = memberPrice;
            }
            priceView.setText(String.format(activity.getString(StringRes.price_format), PriceSpanUtils.fenToYuanDecimal(price1)));
            if (isWholesale()) {
                PriceSpanUtils.setPriceSpanText(priceView, true);
            } else {
                PriceSpanUtils.setProductPrice(priceView, product);
            }
            if (type == 6 || isPresell) {
                long presellPrice = (int) product.getPresell().getPresellPrice();
                priceView.setText(String.format(activity.getString(StringRes.presell_price_format), PriceSpanUtils.fenToYuanDecimal(presellPrice)));
                PriceSpanUtils.setDecimalPartSpan(priceView, 0.7f, false);
                if (product.getPresell().getPresellType() != 1) {
                    depositView.setVisibility(View.VISIBLE);
                    depositView.setText(String.format(activity.getString(StringRes.deposit_price_format), PriceSpanUtils.fenToYuanDecimal(product.getPresell().getDepositPrice())));
                    PriceSpanUtils.setDecimalPartSpan(depositView, 0.7f, false);
                }
            }
        }
    }
    private String selectedSpecText;
    private TextView integralPriceText;
    private TextView countdownLabel2;

    private ImageView avatarImage;
    private TextView saleAgreement;
    private View mallView;

    private ProductAttrs currentProductAttrs;
    int currentPosition;

    // 将商品数据绑定到详情页各视图
    private void bindProduct() {
        // Fills the page from product and runs again when a countdown ends. It sets the sale flags
        // and lays out one of the panic or sign-up, presell, wholesale or ordinary price blocks.
        // Then come custom fields, serial, integral price, badge, gallery, services, spec
        // defaults, mall card, delivery fees and favorite state.
        if (this.product.getTag() == null || this.product.getTag().size() == 0) {
            this.tagView.setVisibility(View.GONE);
        } else {
            showTags(this.product.getTag());
        }

        String mallTags = "";
        if (!TextUtils.isEmpty(this.product.getMallTags())) {
            mallTags = this.product.getMallTags();
        }
        if (TextUtils.isEmpty(mallTags)) {
            this.titleText2.setText(this.product.getTitle());
        } else {
            String space = " " + mallTags + " ";
            this.titleText2.setText(SpanUtils.spanClickable(this.activity, space + " " + this.product.getTitle(),
                    ColorRes.highlightColor, ColorRes.tagColor, 0, space.length()));
        }
        long now = System.currentTimeMillis();
        // The three flags use the same now, and their promotion types do not overlap, so at most
        // one of them is true after a bind.
        this.isCommentLoaded = this.product.isPanicSwitch() &&
                (this.product.getPromotionType() == 0 || this.product.getPromotionType() == 6) &&
                now < this.product.getPanicEnd();

        this.isGroupBuy = this.product.isPanicSwitch() &&
                (this.product.getPromotionType() == 1 || this.product.getPromotionType() == 2) &&
                now < this.product.getGroupEnd();
        this.isPresell = this.product.isPanicSwitch() && this.product.getPromotionType() == 7 &&
                now < this.product.getPresell().getPresellEndAt();
        // A minimum buy above 1 is announced, with the product unit filled into the text.
        if (this.product.getMinBuyNumber() > 1) {
            this.addressText.setVisibility(View.VISIBLE);
            this.addressText.setText(String.format(this.activity.getString(StringRes.minBuyNumberFormat), this.product.getMinBuyNumber()));
            PriceSpanUtils.setTextWithUnitPlaceholder(this.addressText, this.product.getUnit());
        }

        //配送方式
        this.distributionHidden = this.getActivity().getResources().getBoolean(BoolRes.hideDistribution);

        // With this resource flag set, post type 2 products hide the address entry.
        if (this.getResources().getBoolean(BoolRes.hideCommentForDelivery)) {
            if (product != null && product.getPostType() == 2) {
                this.commentLayout.setVisibility(View.GONE);
            }
        }
        this.presellDeliveryText.setVisibility(View.GONE);
        this.bottomBar.setVisibility(View.GONE);
        // Before a panic or presell start, non-integral products show member pricing.
        if (((isCommentLoaded && now < this.product.getPanicBegin()) || (isPresell && now < this.product.getPresell().getPresellStartAt()))
                && !this.product.isIntegralShopFlag()) {
            this.updateMemberPrice();
        }

        //讨价
        if (isCommentLoaded) {
            // Panic type 1 shows the panic block while the status is not 2 and the end has not
            // passed; otherwise the ordinary block is drawn.
            if (this.product.getPanicType() == 1) {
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
                        // More than a day ahead shows whole days rounded up, e.g. 30 hours gives
                        // ceil(1.25) = 2. Within a day, a live countdown runs and rebinds the page
                        // when it reaches zero.
                        if (this.product.getPanicBegin() - System.currentTimeMillis() > (1000 * 60 * 60 * 24)) {
                            int d = (int) Math.ceil(((double) (this.product.getPanicBegin() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24)));
                            countdownLabel2.setText(String.format(activity.getString(StringRes.startInDaysFormat), d));
                            endCountdown.setVisibility(View.GONE);
                        } else {
                            countdownLabel2.setText(StringRes.startCountdownLabel);
                            endCountdown.setVisibility(View.VISIBLE);
                            endCountdown.start(this.product.getPanicBegin() - System.currentTimeMillis());
                            endCountdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    bindProduct();
                                }
                            });
                        }
                        // Buying stays disabled until the sale starts.
                        activity.setBuyButtonsEnabled(false, false);
                    } else {
                        //倒计时开始
                        //讨价数量

                        if (this.product.getPanicCount() <= 0) {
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

                // Sign-up is open for type 3 until the sign-up end, and for type 2 while sign-ups
                // are below the minimum and the sign-up end has not passed.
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
                    // When neither sign-up condition holds any more, the product is switched to
                    // panic type 1 in memory and bound again, so the next pass takes the type 1
                    // branch.
                    this.product.setPanicType(1);
                    this.bindProduct();
                }
            } else {
                // Panic types other than 1 without an open sign-up are also rebound as type 1.
                this.product.setPanicType(1);
                this.bindProduct();
            }
        } else if (isPresell) {
            // Presell layout: a tagged title, the final payment window formatted as "yyyy.MM.dd
            // HH:mm" in the device time zone with the planned delivery, presell sales, and a stock
            // line when stock is controlled.
            titleText2.setText("[".concat(activity.getString(StringRes.presellTag)).concat("]").
                    concat(this.product.getTitle()));
            this.presellDeliveryText.setVisibility(View.VISIBLE);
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

            // A presell of type 2 whose deduction does not exceed the deposit is shown as a plain
            // deposit presell. For example, deposit 1000 with deduction 1000 takes case 0.
            int type = this.product.getPresell().getPresellType();
            if (type == 2 &&
                    this.product.getPresell().getDepositDeductionPrice() <= this.product.getPresell().getDepositPrice()) {
                type = 0;
            }
            switch (type) {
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

            // Before the presell start, the countdown targets the start, afterwards the end. At
            // zero both rebind the page and refresh the activity's buy buttons.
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
            // Multi-spec wholesale tiers wait for a spec choice and are drawn by
            // updateSpecSummary.
            if (!this.product.isMultiSpec()) {
                List<Product.WholesalePrices> wholesalePrices = this.product.getWholesalePricesData().getWholesalePrices().get("default");
                this.showWholesalePrices(wholesalePrices);
            }
        } else {
            this.refreshPriceViews();
        }

        //自定义字段
        ArrayList<ProductCustomField> productCustomFields = OrderConfigCache.getBbcProductCustomFields(activity);
        // Custom fields whose keys appear in the cached field definitions are shown with their
        // text and unit. Values ending in ".00" or ".0" lose that ending, e.g. "12.00" becomes
        // "12". The slot follows the entry's position in the map: positions 1 and 2 take slots 1
        // and 2, and any other position takes slot 3.
        if (this.product.getCustomFields() != null && productCustomFields != null && productCustomFields.size() > 0) {
            Object[] objects = this.product.getCustomFields().entrySet().toArray();
            for (int i = 0; i < objects.length; i++) {
                Map.Entry entry = (Map.Entry) objects[i];
                String key = entry.getKey().toString();
                for (int j = 0; j < productCustomFields.size(); j++) {
                    if (key.equals(productCustomFields.get(j).getKey())) {
                        String value = entry.getValue().toString();
                        if (value.endsWith(".00")) {
                            int a = value.length() - 3;
                            value = value.substring(0, a);
                        } else if (value.endsWith(".0")) {
                            int a = value.length() - 2;
                            value = value.substring(0, a);
                        }
                        if (i == 1) {
                            customFieldText1.setVisibility(View.VISIBLE);
                            customFieldText1.setText(addSpaces(productCustomFields.get(j).getText().concat(value).concat(productCustomFields.get(j).getUnit())));
                        } else if (i == 2) {
                            customFieldText2.setVisibility(View.VISIBLE);
                            customFieldText2.setText(addSpaces(productCustomFields.get(j).getText().concat(value).concat(productCustomFields.get(j).getUnit())));
                        } else {
                            customFieldText3.setVisibility(View.VISIBLE);
                            customFieldText3.setText(addSpaces(productCustomFields.get(j).getText().concat(value).concat(productCustomFields.get(j).getUnit())));
                        }
                    }
                }
            }
        }
        //序列号
        if (this.product.isHideSerial() || TextUtils.isEmpty(this.product.getSerialNumber())) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
        }
        descriptionText.setText(this.product.getDescription());

        // The integral exchange price is the level-discounted price, or during presell the spec's
        // positive presell price or else the product's, times the scale over 100.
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
            integralPriceText.setText(String.format(activity.getString(StringRes.integralExchangeFormat), PriceSpanUtils.fenToYuanDecimal(price * this.product.getIntegralExchangeScale() / 100)));
            PriceSpanUtils.replaceYenWithUnit(integralPriceText);
        } else {
            integralPriceText.setVisibility(View.GONE);
        }

        saleCountText.setVisibility(View.VISIBLE);
        // Subscripts 1 to 5 pick a badge text and colour and store the text in attrKey; any other
        // value hides the badge.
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
            for (int j = this.infoLayout.getChildCount() - 1; j >= 0; j--) {
                if (this.infoLayout.getChildAt(j) instanceof IconTitleView) {
                    this.infoLayout.removeViewAt(j);
                }
            }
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
        // Specs start on the first combination: every group's index is 0, its values fill
        // selectedAttrs2 and "title:value" fills attrContents by position. This relies on the
        // first combination listing one value per group, in group order.
        this.hasCustomAttrs = customAttrs != null && !customAttrs.isEmpty();
        if (!this.hasCustomAttrs) {
            this.attrsLayout.setVisibility(View.GONE);
        } else {
            this.specValues = new ArrayList<>(customAttrs.size());
            this.attrsLayout.setVisibility(View.VISIBLE);
            this.selectedIndexes = new ArrayList<>();
            this.selectedAttrs2 = new ArrayList<>();
            this.attrContents = new ArrayList<>();
            int position = 0;
            for (String att : customAttrs.get(0).getAttrs()) {
                this.selectedIndexes.add(0);
                this.selectedAttrs2.add(att);
                this.attrContents.add(this.product.getCustomAttr().get(position).getText() + ":" + att);
                position++;
            }
            // The first id of each combination is collected, and the ids joined with "." are saved
            // through AppLog.
            StringBuilder attrIds = new StringBuilder();
            int index = 0;
            for (ProductAttrs a : customAttrs) {
                String attrId = a.getIds().get(0);
                this.specValues.add(attrId);
                if (index > 0) {
                    attrIds.append(".");
                }
                attrIds.append(attrId);
                index++;
            }
            AppLog.saveAttrIds(attrIds.toString());
            MessageUtil.logTrace("mAttrTextList : " + this.selectedAttrs2);
            MessageUtil.logTrace("mAttrContentList : " + this.attrContents);
            // The image viewer lists the cover first with the default text, then each
            // combination's image with its values in quotes, so imageUrls and attrDescriptions
            // keep the same length and order.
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
                            each += "\"" + s + "\" ";
                        }
                        this.attrDescriptions.add(each);
                    } else {
                        this.attrDescriptions.add(activity.getString(StringRes.defaultAttrDescription));
                    }
                }
            }
            // getAttrIds is called for its side effect, which sets selectedAttrs to the starting
            // combination before refreshPrice reads it.
            this.updateSpecSummary();
            this.getAttrIds();
            this.refreshPrice();
        }

        // Mall card: logo scaled to 40 by 40, name, first tag, self-run or third-party text and
        // score; tapping it opens the shop.
        ImageLoaderHelper.builder(activity)
                .url(ImageUrlUtils.getScaledImageUrl(activity, this.product.getMall().getLogo(), 40, 40))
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
        this.commentTimeText.setText(this.product.getMall().getType() == 1 ? StringRes.selfOperatedMall : StringRes.thirdPartyMall);
        this.mallRatingBar.setRating(this.product.getMall().getScope());
        this.commentContentText.setText(String.format(activity.getString(StringRes.mallScoreFormat), this.product.getMall().getScope()));
        this.mallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailFragment.this.activity, ShopActivity.class);
                intent.putExtra("id", ProductDetailFragment.this.product.getMall().getObjectId());
                ProductDetailFragment.this.activity.startActivity(intent);
            }
        });

        // The service entry opens the mall's support screen; a failure to start it is shown as a
        // toast.
        this.attrsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(RouteIntents.supportMallIntent(activity, product.getMall().getObjectId()));
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageUtil.showToastRes(activity, StringRes.openServiceFailed);
                }
            }
        });

        // Post type 2 replaces the freight row with the mall's delivery fee line.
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

                // The expected delivery date shows only when posting is needed, the resource flag
                // is on and the time is positive. The prefix and the date get separate colours
                // over their character ranges.
                this.attrLayout.setVisibility(View.VISIBLE);
                //格式化时间
                String deliveryTime = "预计送达" + " | " + TimeFormatter.format2(this.product.getExpectedDeliveryTime(), "yyyy-MM-dd");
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


            // The fee line is the minimum order amount, then the delivery charge when it is not 0,
            // then the note.
            if (this.product.getMall() != null) {
                String feeString = activity.getString(StringRes.deliveryFeeNote);
                String minFee = String.format(activity.getString(StringRes.minOrderAmountFormat),
                        PriceSpanUtils.fenToYuanDecimal(this.product.getMall().getBeginMoney()));
                if (this.product.getMall().getDistMoney() != 0) {
                    minFee = minFee.concat("   |   ");
                    minFee = minFee.concat(String.format(activity.getString(StringRes.deliveryFeeFormat),
                            PriceSpanUtils.fenToYuanDecimal(this.product.getMall().getDistMoney())));
                }
                feeString = minFee + "  " + feeString;
                deliveryFeeText.setText(String.valueOf(feeString));
                PriceSpanUtils.setPlainPriceText(this.deliveryFeeText);
            } else {
                deliveryFeeText.setVisibility(View.GONE);
            }
        } else {
            this.deliveryFeeText.setVisibility(View.GONE);
        }

        // Only group-buy products show the favorite button and fetch its state.
        if (this.isGroupBuy) {
            this.favorButton.setVisibility(View.VISIBLE);
            this.loadFavorStatus();
        } else {
            this.favorButton.setVisibility(View.GONE);
        }
    }
    private TextView commentCountText1;
    private TextView bonusView2;
    private View shareButton;
    private View sharedButton;

    /**
     * Builds the spec summary and sets hasNoSelection. With any group unchosen it lists the titles
     * of the unchosen groups; otherwise it lists the chosen values, joined by "、". For example,
     * ["Red","noSelected"] under groups Colour and Size gives "Size", and ["Red","L"] gives
     * "Red、L".
     */
    private String getSelectedAttrText() {
        String str = "";
        String noSelectedMarker = "noSelected";
        if (selectedAttrs2 == null) {
            return str;
        }
        try {
            if (selectedAttrs2.contains(noSelectedMarker)) {
                hasNoSelection = true;
                for (int i = 0; i < selectedAttrs2.size(); i++) {
                    if (noSelectedMarker.equals(selectedAttrs2.get(i))) {
                        str = str + product.getCustomAttr().get(i).getText() + "、";
                    }
                }

            } else {
                hasNoSelection = false;
                for (int i = 0; i < selectedAttrs2.size(); i++) {
                    str = str + selectedAttrs2.get(i) + "、";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The trailing separator is cut off; a string of one character or none is returned
        // unchanged.
        if (str.length() > 1) {
            return str.substring(0, str.length() - 1);
        } else
            return str;
    }

    /**
     * Counts checked gift products across all gifts, skipping gifts without products.
     */
    private int countCheckedGifts(List<Gift> list) {
        int num = 0;
        for (Gift it 
: list) {
            if (it.getGiftProducts() != null && !it.getGiftProducts().isEmpty()) {
                for (Gift.GiftProduct p 
: it.getGiftProducts()) {
                    if (p.isChecked())
                        num++;
                }
            }
        }
        return num;
    }

    /**
     * A non-null result list marks the product as favored, and favorId comes from its first entry
     * when it has one. A failure shows the product as not favored.
     */
    private void loadFavorStatus() {
        String Id = AccountManager.getInstance().getId(activity);
        MallApi.getInstance().loadFavors(Id, productId, new ApiCallbacks.ApiCallback<FavorList>() {
            @Override
            public void onSuccess(FavorList result) {
                if (result.getResultList().getProduceBBCResults() != null) {
                    favorButton.setSelected(true);
                    if (result.getResultList().getProduceBBCResults().size() > 0) {
                        favorId = ((FavorProduct) result.getResultList().getProduceBBCResults().get(0)).getSelfId();
                    }
                } else {
                    favorButton.setSelected(false);
                }
            }

            @Override
            public void onFail(Throwable e) {
                favorButton.setSelected(false);
            }
        });
    }

    // 获取选中的标签ID
    private String getAttrIds() {
        // Returns the ids of the matching combination joined with ".", or "" when there are no
        // combinations or none matches; for example, ids 12 and 34 give "12.34". It also sets
        // selectedAttrs, first to null and then to the match, so callers also use it to refresh
        // that field.
        selectedAttrs = null;
        String id = "";
        String selectedKey = "";
        for (String key : selectedAttrs2) {
            selectedKey += key + ",";
        }

        if (product.getCustomAttrs() != null && product.getCustomAttrs().size() != 0) {
            selectedKey = selectedKey.substring(0, selectedKey.length() - 1);
            // The probe carries only the chosen values; indexOf finds the entry that equals it
            // under ProductAttrs.equals.
            ProductAttrs productAttrs = new ProductAttrs();
            productAttrs.setAttrs(selectedAttrs2);

            MessageUtil.logTrace("text : " + selectedKey);
            int index = product.getCustomAttrs().indexOf(productAttrs);
            if (index >= 0 && index < product.getCustomAttrs().size()) {
                selectedAttrs = product.getCustomAttrs().get(index);
                MessageUtil.logTrace("mProductAttrs : " + selectedAttrs);
                for (String mId : selectedAttrs.getIds()) {
                    id += mId + ".";
                }
                return id.substring(0, id.length() - 1);
            } else {
                return id;
            }
        } else {
            return id;
        }
    }

    private View inflatePromotionItem(PromotionItem item, int themeColor) {
        // The second argument is a layout resource. The item shows the title, the content and,
        // when non-empty, the label.
        View itemView = LayoutInflater.from(activity).inflate(themeColor, promotionContainer, false);
        TextView typeName = itemView.findViewById(IdRes.promotionTitle);
        TextView promotionContent = itemView.findViewById(IdRes.promotionContent);
        TextView promotionLabel = itemView.findViewById(IdRes.promotionLabel);
        typeName.setText(item.getAttrId());
        promotionContent.setText(item.getAttrName());
        if (!TextUtils.isEmpty(item.getLabel())) {
            promotionLabel.setText(item.getLabel());
            promotionLabel.setVisibility(View.VISIBLE);
        }

        return itemView;
    }

    // 查找购物车中与当前商品及所选规格相同的条目
    private ProductData findCartData() {
        // Finds the cart line for this product and spec: the ids must match, and a line with no
        // attribute key matches any spec.
        CartManager manager = CartManager.getInstance(activity);
        if (manager.getProducts() != null && !manager.getProducts().isEmpty()) {
            for (ProductData data : manager.getProducts()) {
                if (data.getId() != null && data.getId().equals(product.getId())
                        && (data.getCustomAttrKey() == null || data.getCustomAttrKey().equals(getAttrIds()))) {
                    return data;
                }
            }
        }
        return null;
    }

    private int getAttrStock(ProductAttrs attrs) {
        // During panic buying, the product's panic count stands in for every combination's stock.
        int stock = attrs.getStock();
        return PanicBuyUtils.isPanicBuy(product) ? product.getPanicCount() : stock;
    }

    private void fillPromotions(ViewGroup container, int maxCount, int layoutRes) {
        // Rebuilds container from the promotion items, stopping at maxCount children when that is
        // positive; zero or a negative value means no cap.
        ArrayList<PromotionItem> promotionItems = buildPromotions(maxCount);
        container.removeAllViews();
        for (PromotionItem item : promotionItems) {
            if (maxCount > 0) {
                if (container.getChildCount() < maxCount) {
                    container.addView(inflatePromotionItem(item, layoutRes));
                }
            } else {
                container.addView(inflatePromotionItem(item, layoutRes));
            }
        }
    }

    private ArrayList<PromotionItem> buildPromotions(int limit) {
        // Groups promotions by kind. Kinds 1 and 2 join all their texts with a full-width comma;
        // kinds 3 and 4 keep only the smallest condition amount. Amounts are divided by 100 with
        // integer division, so 9950 shows as 99. Items come out in the order 1, 2, 4, 3.
        ArrayList<PromotionItem> promotionItems = new ArrayList<>();
        int minPoint = -1;
        String entire = "";
        String minus = "";
        String newUser = "";
        String points = "";
        int minFree = -1;
        for (Promotion promotion : promotions) {
            switch (promotion.getType()) {
                case 1:
                    if (TextUtils.isEmpty(entire)) {
                        entire = String.format(activity.getString(StringRes.promotionType1Format), promotion.getConditionsAmount() / 100, Integer.valueOf(promotion.getPreferential()) / 100);
                    } else {
                        entire += "，" + String.format(activity.getString(StringRes.promotionType1Format), promotion.getConditionsAmount() / 100, Integer.valueOf(promotion.getPreferential()) / 100);
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(minus)) {
                        minus = TextFormatUtils.formatDiscountWithStringArg(activity, StringRes.promotionType2Format, promotion.getConditionsAmount() / 100, promotion.getPreferential());
                    } else {
                        minus += "，" + TextFormatUtils.formatDiscountWithStringArg(activity, StringRes.promotionType2Format, promotion.getConditionsAmount() / 100, promotion.getPreferential());
                    }
                    break;
                case 3:
                    if (minFree < 0) {
                        minFree = promotion.getConditionsAmount();
                    }
                    if (promotion.getConditionsAmount() < minFree) {
                        minFree = promotion.getConditionsAmount();
                    }
                    break;
                case 4:
                    if (minPoint < 0) {
                        minPoint = promotion.getConditionsAmount();
                    }
                    if (promotion.getConditionsAmount() < minPoint) {
                        minPoint = promotion.getConditionsAmount();
                    }
                    break;
                default:
            }

            // The kind 3 and 4 texts are rebuilt on each pass from the smallest amount so far; a
            // smallest amount of 0 produces no text.
            if (minFree > 0) {
                newUser = String.format(activity.getString(StringRes.promotionType3Format), minFree / 100);
            }

            if (minPoint > 0) {
                points = String.format(activity.getString(StringRes.promotionType4Format), minPoint / 100);
            }
        }
        if (!TextUtils.isEmpty(entire)) {
            promotionItems.add(new PromotionItem(activity.getString(StringRes.promotionType1Title), entire, null, 1));
        }

        if (!TextUtils.isEmpty(minus)) {
            promotionItems.add(new PromotionItem(activity.getString(StringRes.promotionType2Title), minus, null, 2));
        }

        if (!TextUtils.isEmpty(points)) {
            promotionItems.add(new PromotionItem(activity.getString(StringRes.promotionType4Title), points, null, 4));
        }

        if (!TextUtils.isEmpty(newUser)) {
            promotionItems.add(new PromotionItem(activity.getString(StringRes.promotionType3Title), newUser, activity.getString(StringRes.promotionType3Label), 3));
        }


        return promotionItems;

    }

    private void refreshPriceViews() {

        // Ordinary price layout: buy button, minimum text, commission, group rules once the group
        // has begun, level-discounted or integral price, member pricing, the crossed-out list
        // price unless hidden or 0, then the stock and consume lines.
        buyButton.setVisibility(hideCartArea ? View.GONE : View.VISIBLE);
        if (product.getMinBuyNumber() > 1) {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(String.format(activity.getString(StringRes.minBuyFormat), product.getMinBuyNumber()));
            PriceSpanUtils.setTextWithUnitPlaceholder(addressText, product.getUnit());
        }

        PriceSpanUtils.setCommissionText(benefitText, product.getDistributionBenefits());
        long now = System.currentTimeMillis();

        if (isGroupBuy && now > product.getGroupBegin()) {
            showGroupRules();
            benefitText.setVisibility(View.GONE);
        }

        detailText.setVisibility(View.VISIBLE);
        buyButtons.setVisibility(View.GONE);
        buyBar.setVisibility(View.GONE);


        // 设置价格
        detailText.setText(String.format(activity.getString(StringRes.priceFormat), PriceSpanUtils.fenToYuanDecimal(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), product.getPrice()))));
        if (product.isIntegralShopFlag()) {
            detailText.setText(String.format(activity.getString(StringRes.integralPriceFormat), PriceSpanUtils.fenToYuanDecimal(product.getIntegralShopPrice())));
        } else {
            updateMemberPrice();
        }
        PriceSpanUtils.setProductPrice(detailText, product);


        // 显示原价
        if (product.isHideOriginPrice()) {
            commentCountText2.setVisibility(View.GONE);
        } else {
            commentCountText2.setVisibility(View.VISIBLE);
            if (product.getOriginalPrice() == 0) {
                commentCountText2.setVisibility(View.GONE);
            } else {
                String originString = String.format(activity.getString(StringRes.originalPriceFormat), PriceSpanUtils.fenToYuanDecimal(product.getOriginalPrice()));
                commentCountText2.setText(PriceSpanUtils.replaceYenSymbol(activity, originString));
            }
        }

        updateStockAndConsume();

    }

    public void loadDescription(String descriptionLink) {
        // Loads the HTML with an empty base URL after the video height rewrite, and shows the
        // spinner until onPageFinished.
        loadingBar.setVisibility(View.VISIBLE);
        detailWebView.loadDataWithBaseURL("", fixVideoHeight(descriptionLink), "text/html", "UTF-8", "");
    }

    /**
     * 处理底部按钮点击
     */
    public void handleAction(int action) {
        // Entry point for the activity's bottom buttons. Products with specs go through the
        // purchase dialog. Otherwise action 1 adds to the cart, 3 opens the order dialog after
        // login, and 5 and 6 open it directly.
        if (hasCustomAttrs) {
            showPurchaseDialog(action);
            return;
        }

        if (action == 1) {
            ProductData cartProduct = findCartData();
            // When the cart already holds at least quantity units, the amount to add becomes one
            // step, addNumber.
            if (cartProduct != null) {
                if (cartProduct.getCount() >= quantity) {
                    quantity = addNumber;
                }
            }
            addToCart(action);
        } else if (action == 3) {
            if (!AccountManager.getInstance().needLogin(activity)) {
                showOrderDialog(action);
            } else {
                LoginNavigator.loginWithVisitorCheck(activity);
            }
        } else if (action == 5) {
            showOrderDialog(action);
        } else if (action == 6) {
            showOrderDialog(action);
        }
    }

    /**
     * 加入购物车
     */
    public boolean addToCart(int action) {
        // Adds quantity units once checkBuyable passes. An existing line for the same spec gets
        // the units added; otherwise a new line is built. It returns false only when the check
        // fails, and posts AMEvent.WaimaiCart for listeners.
        if (!isStockAvailable(action)) {
            return false;
        }

        boolean success = false;
        CartManager manager = CartManager.getInstance(activity);
        ProductData newProduct = findCartData();
        if (newProduct != null) {
            newProduct.setCount(quantity + newProduct.getCount());
            manager.updateProduct(newProduct);
            activity.updateCartBadge();
        } else {
            manager.addProduct(buildProductData(quantity));
            activity.updateCartBadge();
        }
        success = true;
        MessageUtil.showWarningToast(activity);

        EventBus.getDefault().post(new AMEvent.WaimaiCart());
        return success;
    }

    private void showTags(List<String> demos) {
        // Shows the product tags in one colour, separated by a space.
        List<TagView.Tag> tags = new ArrayList<>();
        for (String string : demos) {
            tags.add(new TagView.Tag(string, activity.getResources().getColor(ColorRes.tagText)));
        }
        tagView.setTags(tags, " ");

    }

    private void showWholesalePrices2(List<Product.WholesalePrices> wholesalePrices) {
        // Draws multi-spec wholesale tiers on the page rows, with the same one to three row rules
        // as showWholesalePrices; the unit defaults to a generic word.
        if (wholesalePrices != null && wholesalePrices.size() > 0) {
            String unit = "";
            if (TextUtils.isEmpty(product.getUnit())) {
                unit = getString(StringRes.defaultUnit);
            } else {
                unit = product.getUnit();
            }
            if (wholesalePrices.size() >= 1) {
                attrsEntry.setVisibility(View.VISIBLE);
                limitDivider.setVisibility(View.INVISIBLE);
                addressDivider.setVisibility(View.INVISIBLE);
                Product.WholesalePrices first = wholesalePrices.get(0);
                buyerCountView.setText(String.format(getString(StringRes.wholesalePriceFormat), PriceSpanUtils.fenToYuanDecimal(first.getWholesalePrice())));
                PriceSpanUtils.setIntegerPartSpan(buyerCountView, 1.8f, true);
                if (first.getStartWholesaleCount() > 0) {
                    detailLabel.setText(String.format(getString(StringRes.wholesaleStartFormat), first.getStartWholesaleCount(), unit));
                }
            }
            if (wholesalePrices.size() >= 2) {
                limitDivider.setVisibility(View.VISIBLE);
                addressDivider.setVisibility(View.INVISIBLE);
                Product.WholesalePrices first = wholesalePrices.get(1);
                paymentText.setText(String.format(getString(StringRes.wholesalePriceFormat), PriceSpanUtils.fenToYuanDecimal(first.getWholesalePrice())));
                PriceSpanUtils.setIntegerPartSpan(paymentText, 1.8f, true);
                if (first.getStartWholesaleCount() > 0 && first.getEndWholesaleCount() > 0) {
                    deliveryText.setText(String.format(getString(StringRes.wholesaleRangeFormat), first.getStartWholesaleCount(), first.getEndWholesaleCount(), unit));
                } else {
                    deliveryText.setText(String.format(getString(StringRes.wholesaleFromFormat), first.getStartWholesaleCount(), unit));
                }
            }
            if (wholesalePrices.size() >= 3) {
                addressDivider.setVisibility(View.VISIBLE);
                Product.WholesalePrices first = wholesalePrices.get(2);
                attrLabel.setText(String.format(getString(StringRes.wholesalePriceFormat), PriceSpanUtils.fenToYuanDecimal(first.getWholesalePrice())));
                PriceSpanUtils.setIntegerPartSpan(attrLabel, 1.8f, true);
                if (first.getStartWholesaleCount() > 0 && first.getEndWholesaleCount() > 0) {
                    returnText.setText(String.format(getString(StringRes.wholesaleRangeFormat), first.getStartWholesaleCount(), first.getEndWholesaleCount(), unit));
                } else {
                    returnText.setText(String.format(getString(StringRes.wholesaleFromFormat), first.getStartWholesaleCount(), unit));
                }
            }
        }
    }

    /**
     * 显示优惠券
     */
    private void showVouchers() {
        // Fills the three voucher slots in list order with vouchers of type 0 (face value text) or
        // type 1 (discount text). Other types are skipped and take no slot.
        int i = 0;
        for (Voucher voucher : vouchers) {
            if (i < 3 && voucher.getVoucherType() == 0) {
                if (i == 0) {
                    TextView couponText1 = (TextView) voucherLayout.findViewById(IdRes.voucherFirst);
                    setVoucherFaceText(couponText1, voucher);
                } else if (i == 1) {
                    TextView couponText2 = (TextView) voucherLayout.findViewById(IdRes.voucherSecond);
                    setVoucherFaceText(couponText2, voucher);
                } else if (i == 2) {
                    TextView couponText3 = (TextView) voucherLayout.findViewById(IdRes.voucherThird);
                    setVoucherFaceText(couponText3, voucher);
                }
            } else if (i < 3 && voucher.getVoucherType() == 1) {
                if (i == 0) {
                    TextView couponText1 = (TextView) voucherLayout.findViewById(IdRes.voucherFirst);
                    setVoucherText(couponText1, voucher);
                } else if (i == 1) {
                    TextView couponText2 = (TextView) voucherLayout.findViewById(IdRes.voucherSecond);
                    setVoucherText(couponText2, voucher);
                } else if (i == 2) {
                    TextView couponText3 = (TextView) voucherLayout.findViewById(IdRes.voucherThird);
                    setVoucherText(couponText3, voucher);
                }
            } else {
                continue;
            }
            i++;
        }
    }

    private Address getDefaultAddress() {
        // Picks the address to show. The account default id wins as soon as it is met; otherwise
        // the last address matching the recent id, else the first address. Callers ensure
        // addresses is non-empty.
        String defaultId = AccountManager.getInstance().getDefaultAddressId(activity);
        String recentId = RecentAddressStore.getRecentAddressId(activity);
        Address defaultAddress = null;
        for (Address address : addresses) {
            if (address.getId().equals(recentId)) {
                defaultAddress = address;
            }
            if (address.getId().equals(defaultId)) {
                return address;
            }
        }
        if (defaultAddress != null) {
            return defaultAddress;
        }
        return addresses.get(0);

    }

    final void changeQuantity(int quantity, int action, int currentQuantity) {

        // Validates and applies a new quantity, rolling back when a stock or limit check fails; on
        // success the quantity text, the summary and the price are redrawn. Above 9999 nothing
        // changes.
        if (quantity > 9999) {
            String maxLimitMsg = activity.getString(StringRes.quantityMaxExceeded);
            maxLimitMsg = PriceSpanUtils.replaceUnitPlaceholder(activity, maxLimitMsg, product.getUnit());
            MessageUtil.showToastText(activity, maxLimitMsg);
            return;
        }

        // Quantities must be minQuantity plus whole steps. For example, minimum 2 with step 3
        // accepts 8, since (8-2)%3 = 0, and refuses 7.
        if (quantity < minQuantity || (quantity - minQuantity) % addNumber != 0) {
            MessageUtil.showToastText(activity, String.format(activity.getString(StringRes.quantityStepFormat), minQuantity, addNumber));
            return;
        }

        this.quantity = quantity;

        // For actions 1 and 4 the checks also count the cart's units, while the stored quantity
        // stays the new value alone.
        if (action == 1 || action == 4) {

            if (findCartData() != null) {
                quantity += findCartData().getCount();
            }
        }

        if (!PanicBuyUtils.isPanicBuy(product)) {

            if (product.getStockControl() == 1) {
                int stock;  //限制库存
                if (selectedAttrs == null) {
                    stock = product.getStock();
                } else {
                    stock = selectedAttrs.getStock();
                }

                // On failure the stored quantity drops one step, or returns to currentQuantity
                // when that is not -1. For example, stock 4, step 1 and a request for 5 store 4.
                if (quantity > stock) { //不能超过库存
                    this.quantity -= addNumber;

                    if (currentQuantity != -1) {
                        this.quantity = currentQuantity;
                    }
                    MessageUtil.showToastRes(activity, StringRes.stockNotEnough);
                    return;
                }
            }

            if (product.isLimitBuy() && product.getLimitBuyNumber() > 0) {
                if (quantity > product.getLimitBuyNumber()) {
                    this.quantity -= addNumber;
                    String limitBuy = String.format(activity.getString(StringRes.limitBuyFormat), product.getLimitBuyNumber());
                    limitBuy = PriceSpanUtils.replaceUnitPlaceholder(activity, limitBuy, product.getUnit());
                    if (currentQuantity != -1) {
                        this.quantity = currentQuantity;
                    }
                    MessageUtil.showToastText(activity, limitBuy);
                    return;
                }
            }

            quantityView.setText(String.valueOf(this.quantity));
            updateSpecSummary();
            updatePriceDisplay(action);
            return;
        }


        // Panic products check the panic count and the per-user limit instead.
        if (quantity > product.getPanicCount()) {  //不能超过库存
            this.quantity -= addNumber;
            if (currentQuantity != -1) {
                this.quantity = currentQuantity;
            }
            MessageUtil.showToastRes(activity, StringRes.stockNotEnough);
            return;
        }

        if (product.getSingleUserLimitCount() > 0) {
            if (quantity > product.getSingleUserLimitCount()) {
                this.quantity -= addNumber;
                String limitBuy = String.format(activity.getString(StringRes.limitBuyFormat), product.getSingleUserLimitCount());
                limitBuy = PriceSpanUtils.replaceUnitPlaceholder(activity, limitBuy, product.getUnit());
                if (currentQuantity != -1) {
                    this.quantity = currentQuantity;
                }
                MessageUtil.showToastText(activity, limitBuy);
                return;
            }
        }

        quantityView.setText(String.valueOf(this.quantity));
        updateSpecSummary();
        updatePriceDisplay(action);

    }
    private View headerView;
    private View footerView;
    private View attr;
    private View limitLine;
    private View addrLine;
    private TextView attrText;
    private TextView cartText;
    private TextView wholesaleText1;
    private TextView wholesaleText2;
    private View wholesaleLine;
    private TextView detailTextLabel;
    private TextView infoText;
    private TextView saleText;
    private TextView oldMoneyText;
    private volatile ArrayList<MemberLevel> mMemberLevels = new ArrayList<>();
    private TextView levelTagText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a ProductDetailActivity; the cast fails for any other context.
        this.activity = (ProductDetailActivity) context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the WebView chrome client, which handles the page's file chooser.
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Routes taps on the page rows. The favorite button toggles according to its selected
        // state, and the member level row needs login before it opens the level purchase screen
        // with the product's price and id.
        if (v.getId() == R.id.service_layout) {
            showTermsSheet();
        } else if (v.getId() == R.id.attrs_layout) {
            showPurchaseDialog(4);
        } else if (v.getId() == R.id.comment_layout) {
            showAddressSheet();
        } else if (v.getId() == R.id.voucher_layout) {
            showProductSheet();
        } else if (v.getId() == R.id.favor_button) {
            if (favorButton.isSelected()) {
                removeFavorite();
            } else {
                toggleFavor();
            }
        } else if (v.getId() == R.id.action_bar) {
            showPromotionList();
        } else if (v.getId() == R.id.product_serial_entry) {
            showSerialSheet();
        }else if(v.getId() == R.id.member_level_layout){//会员折扣购买按钮
            if (AccountManager.getInstance().needLogin(activity)) {
                LoginNavigator.loginWithVisitorCheck(activity);
                return;
            }
            Intent intent = new Intent(activity, MemberLevelBuyActivity.class);
            intent.putExtra("product_price",product.getPrice());
            intent.putExtra("product_id",product.getId());
            startActivity(intent);
        }
    }

    /**
     * Show purchase option dialog.
     */
    public void showPurchaseDialog(final int type) {
        // Shows spec and quantity selection. ProductSpecDialog is used only when feature two is
        // on, type is 1 or 3, the product is neither presell nor group-buy, and it has one to
        // three spec groups; otherwise the in-fragment dialog below is built.
        if (!FeatureFlags.isFeatureTwoEnabled() || (type != 1 && type != 3) || isPresell || isGroupBuy || product.getCustomAttr() == null || product.getCustomAttr().isEmpty() || product.getCustomAttr().size() > 3) {
            //显示老版本的弹窗
            buyNowMode = type == 2;
            final Dialog dialog = new Dialog(activity, R.style.Dialog);
            dialog.setContentView(R.layout.mbm_dialog_business_purchase);
            LayoutStyleHelper.applyWeightedLayout(activity, dialog.findViewById(R.id.alert_btn_cancel), 10, 1);
            LayoutStyleHelper.applyWeightedLayout(activity, dialog.findViewById(R.id.alert_btn_ok), 10, 1);
            LayoutStyleHelper.setButtonBackground(dialog.findViewById(R.id.alert_btn_cancel));
            LayoutStyleHelper.setLineBackground(activity, dialog.findViewById(R.id.alert_btn_ok));
            // Releasing a touch on the dim area closes the dialog.
            dialog.findViewById(R.id.dialog_position).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        dialog.dismiss();
                    }
                    return true;
                }
            });

            // Buy button: after login, wholesale orders below the tier start count are refused;
            // then gifts are checked before the order screen.
            View.OnClickListener bookNowClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountManager.getInstance().needLogin(activity)) {
                        LoginNavigator.loginWithVisitorCheck(activity);
                    } else {
                        if (isWholesale) {
                            int minNumber = WholesalePriceUtils.getStartCount(product.getWholesalePricesData(), getAttrIds());
                            if (quantity < minNumber) {
                                MessageUtil.showToastText(activity, String.format(getString(R.string.min_purchase_book), minNumber));
                                return;
                            }

                        }
                        checkGiftsThenOrder(type);
                        dialog.dismiss();
                    }
                }
            };

            View.OnClickListener addCartClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToCart(type);
                    // Multi-spec wholesale keeps the dialog open after a cart add and resets the
                    // quantity to 1 so another spec can be added.
                    if (isWholesale && product.isMultiSpec()){
                        quantity = 1;
                        changeQuantity(quantity,type,quantity);
                    }else {
                        dialog.dismiss();
                    }
                }
            };

            // For type 4 during presell: before the start both buttons are disabled. Presell type
            // 2 disables the cart and books through the presell screen until the end time. Other
            // presell types get the ordinary cart and buy pair.
            if (type == 4 && isPresell) {
                Button addCartButton = (Button) dialog.findViewById(R.id.alert_btn_cancel);
                Button bookNowButton = (Button) dialog.findViewById(R.id.alert_btn_ok);
                //如果预售开始提交时间大于当前则去掉加入购物车和提交预订单按钮
                if (product.getPresell().getPresellStartAt() > System.currentTimeMillis()) {
                    addCartButton.setEnabled(false);
                    bookNowButton.setEnabled(false);
                    if (product.getPresell().getPresellType() == 2) {
                        bookNowButton.setText(activity.getString(R.string.address_now));
                    }
                    bookNowButton.setBackgroundColor(activity.getResources().getColor(R.color.cc_common_black_15));
                } else if (product.getPresell().getPresellType() == 2) {//立即预订按钮设置点击事件
                    addCartButton.setEnabled(false);
                    bookNowButton.setText(activity.getString(R.string.address_now));
                    bookNowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (product.getPresell().getPresellEndAt() < System.currentTimeMillis()) {
                                MessageUtil.showToastRes(activity, R.string.presell_out_of_time);
                            } else {
                                goToPresellOrder();
                                dialog.dismiss();
                            }
                        }
                    });
                } else {//按照正常加入购物车逻辑处理
                    dialog.findViewById(R.id.alert_btn_cancel).setOnClickListener(addCartClick);
                    dialog.findViewById(R.id.alert_btn_ok).setOnClickListener(bookNowClick);
                }
            } else if (type == 4 || type == 5 || (type == 1 && isGroupBuy)) {
                dialog.findViewById(R.id.alert_btn_cancel).setOnClickListener(addCartClick);
                dialog.findViewById(R.id.alert_btn_ok).setOnClickListener(bookNowClick);
            } else {
                // Otherwise a single confirm button remains: type 1 adds to the cart, presell type
                // 2 books a presell, and other types order.
                dialog.findViewById(R.id.alert_btn_cancel).setVisibility(View.GONE);

                Button bookNowButton = (Button) dialog.findViewById(R.id.alert_btn_ok);
                LayoutStyleHelper.setButtonBackground(bookNowButton);
                bookNowButton.setText(activity.getString(R.string.order_confirm));
                if (type == 1) {
                    bookNowButton.setOnClickListener(addCartClick);
                } else if (isPresell && product.getPresell().getPresellType() == 2) {
                    bookNowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (product.getPresell().getPresellEndAt() < System.currentTimeMillis()) {
                                MessageUtil.showToastRes(activity, R.string.presell_out_of_time);
                            } else {
                                goToPresellOrder();
                            }
                            dialog.dismiss();
                        }
                    });
                } else {
                    bookNowButton.setOnClickListener(bookNowClick);

                    // Joining a group closes the whole product screen when the dialog goes away.
                    if (type == 2 && groupId > 0) {
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                activity.finish();
                            }
                        });
                    }

                }
            }
            // Type 2 products have no cart button.
            if (null != product && 2 == product.getType()) {
                dialog.findViewById(R.id.alert_btn_cancel).setVisibility(View.GONE);
            }

            // 显示SKU的信息
            coverImage = (ImageView) dialog.findViewById(R.id.cover_image);
            // The shared view fields now point into this dialog, so refreshPrice and
            // changeQuantity write into it until the next dialog replaces them.
            coverImage2= (ImageView) dialog.findViewById(R.id.cover_image2);
            priceView = (TextView) dialog.findViewById(R.id.product_price_text);
            depositView = (TextView) dialog.findViewById(R.id.product_deposit);
            oldPriceText = (TextView) dialog.findViewById(R.id.product_old_price_text);
            cartText = (TextView) dialog.findViewById(R.id.cart_num_text);
            wholesaleLine = dialog.findViewById(R.id.product_wholesale_line);
            attr = dialog.findViewById(R.id.product_attr);
            limitLine = dialog.findViewById(R.id.version_title);
            addrLine = dialog.findViewById(R.id.return_money_title);
            wholesaleText1 = (TextView) dialog.findViewById(R.id.product_wholesale_text);
            wholesaleText2 = (TextView) dialog.findViewById(R.id.wholesale_text);
            detailTextLabel = (TextView) dialog.findViewById(R.id.product_service);
            attrText = (TextView) dialog.findViewById(R.id.product_attribute);
            infoText = (TextView) dialog.findViewById(R.id.product_detail_text);
            saleText = (TextView) dialog.findViewById(R.id.product_sale_time);
            oldMoneyText = (TextView) dialog.findViewById(R.id.payment_old_mony);

            attr.setVisibility(View.INVISIBLE);
            limitLine.setVisibility(View.INVISIBLE);
            addrLine.setVisibility(View.INVISIBLE);

            if (isWholesale){
                updateWholesalePrice();
            }else {
                oldMoneyText.setVisibility(View.GONE);
                wholesaleLine.setVisibility(View.GONE);
            }
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductAttrs attrs = selectedAttrs;
                    // The viewer opens on the chosen spec's image, or on the first image when no
                    // spec is chosen or its image is not in the list.
                    int startPosition=attrs==null?0:imageUrls.indexOf(selectedAttrs.getImage());
                    if (startPosition < 0) {
                        startPosition = 0;
                    }
                    Intent intent = new Intent(activity, ImageSlideViewerActivity.class);
                    intent.putStringArrayListExtra("pics", imageUrls);
                    intent.putStringArrayListExtra("texts", attrDescriptions);
                    intent.putExtra("show_number", true);
                    intent.putExtra("position", startPosition);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, coverImage, activity.getString(R.string.cc_transit_activity));
                    ContextCompat.startActivity(activity, intent, options.toBundle());
                }
            });
            // refreshPrice runs before the chips exist because it only needs the price views;
            // refreshSpecEnableState runs after the chips are added.
            refreshPrice();
            attrContainer = (LinearLayout) dialog.findViewById(R.id.attr_container);
            int index = 0;
            for (CustomAttr attr : product.getCustomAttr() == null ? new ArrayList<CustomAttr>() : product.getCustomAttr()) {
                addAttribute(attr, index);
                index++;
            }
            refreshSpecEnableState();
            final RelativeLayout countView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.mbm_dialog_business_purchase_payment_single, null);
            final ImageButton incButton = (ImageButton) countView.findViewById(R.id.product_number_inc);
            ImageButton decButton = (ImageButton) countView.findViewById(R.id.product_number_dec);
            quantityView = (TextView) countView.findViewById(R.id.product_number_text);
            quantityView.setText(String.valueOf(quantity));
            quantityView.setOnClickListener(new SelectClickListener(this,type));
            TextView limitView = (TextView) countView.findViewById(R.id.product_limit_text);
            if (com.ixdelin.mobile.module.business.utils.PanicBuyUtils.isPanicBuy(product)) {
                if (product.getSingleUserLimitCount() > 0) {
                    limitView.setText(String.format(activity.getString(R.string.product_limit), product.getSingleUserLimitCount()));
                    PriceSpanUtils.setTextWithUnitPlaceholder(limitView, product.getUnit());
                }
            } else if (product.isLimitBuy() && product.getLimitBuyNumber() > 0) {
                limitView.setText(String.format(activity.getString(R.string.product_limit), product.getLimitBuyNumber()));
                PriceSpanUtils.setTextWithUnitPlaceholder(limitView, product.getUnit());
            }
            // This listener lowers the quantity by one step, clamps it to minQuantity with a
            // toast, and then revalidates through changeQuantity.
            incButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quantity = quantity - addNumber;
                    if (quantity < minQuantity) {
                        quantity = minQuantity;
                        MessageUtil.showToastText(activity, String.format(activity.getString(R.string.product_min_purchase_number), minQuantity, addNumber));
                    }
                    quantityView.setText(String.valueOf(quantity));
                    updateSpecSummary();
                    changeQuantity(quantity, type, -1);
                }
            });
            // This listener raises the quantity by one step through changeQuantity, which refuses
            // steps past stock or limits.
            decButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int q = quantity + addNumber;
                    changeQuantity(q, type, -1);
                }
            });
            attrContainer.addView(countView);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomAnimation);
            // The window takes the full display width, and the attributes are applied after show.
            Display d = getActivity().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = d.getWidth();
            dialog.show();
            window.setAttributes(p);
            updateSpecSummary();
            // When the activity does not support buying, a mask covers the dialog and both buttons
            // are disabled.
            if(activity.notSupportBuy){
                //不支持购买时 显示缺货遮罩
                dialog.findViewById(R.id.not_support_buy_mask).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.alert_btn_cancel).setEnabled(false);
                dialog.findViewById(R.id.alert_btn_ok).setEnabled(false);
            }else{
                dialog.findViewById(R.id.not_support_buy_mask).setVisibility(View.GONE);
                dialog.findViewById(R.id.alert_btn_cancel).setEnabled(true);
                dialog.findViewById(R.id.alert_btn_ok).setEnabled(true);
            }
        }else {
            // The spec dialog is created once with the values of this call, and is then only shown
            // again until dismissLoading clears it.
            if (addressSelector == null) {
                addressSelector = new ProductSpecDialog(activity, R.style.Dialog, type ,memberLevel,promotions,attrKey,isWholesale,activity.notSupportBuy,product);
                if (!TextUtils.isEmpty(selectedSpec)) {
                    addressSelector.setPassedAddressId(selectedSpec);
                }
                addressSelector.setListener(new ProductSpecDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        dismissLoading();
                    }
                });
            }
            addressSelector.show();
        }
    }

    /**
     * Show order dialog.
     */
    public void showOrderDialog(final int type) {
        // Quantity dialog for products without specs: type 5 offers cart and buy, other types a
        // single confirm button.
        final Dialog dialog = new Dialog(activity, R.style.Dialog_Bottom);
        dialog.setContentView(R.layout.mbm_dialog_business_multisku_order);
        LayoutStyleHelper.applyWeightedLayout(activity, dialog.findViewById(R.id.alert_btn_cancel), 10, 1);
        LayoutStyleHelper.applyWeightedLayout(activity, dialog.findViewById(R.id.alert_btn_ok), 10, 1);
        LayoutStyleHelper.setButtonBackground(dialog.findViewById(R.id.alert_btn_cancel));
        LayoutStyleHelper.setLineBackground(activity, dialog.findViewById(R.id.alert_btn_ok));
        dialog.findViewById(R.id.dialog_position).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dialog.dismiss();
                }
                return true;
            }
        });

        // The dialog is dismissed after the tap unless the wholesale minimum stops it first.
        View.OnClickListener bookNowClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.getInstance().needLogin(activity)) {
                    LoginNavigator.loginWithVisitorCheck(activity);
                } else {
                    if (isWholesale()) {
                        int minNumber = WholesalePriceUtils.getStartCount(product.getWholesalePricesData(), getAttrIds());
                        if (quantity < minNumber) {
                            MessageUtil.showToastText(activity, String.format(getString(R.string.min_purchase_book), minNumber));
                            return;
                        }
                    }
                    checkGiftsThenOrder(type);
                }
                dialog.dismiss();
            }
        };
        View.OnClickListener addCartClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart(type);
                dialog.dismiss();
            }
        };
        if (type == 5) {
            dialog.findViewById(R.id.alert_btn_cancel).setOnClickListener(addCartClick);
            dialog.findViewById(R.id.alert_btn_ok).setOnClickListener(bookNowClick);
        } else {
            dialog.findViewById(R.id.alert_btn_cancel).setVisibility(View.GONE);

            Button bookNowButton = (Button) dialog.findViewById(R.id.alert_btn_ok);
            bookNowButton.setBackgroundResource(R.drawable.button_mall_buy);
            LayoutStyleHelper.setButtonBackground(bookNowButton);
            bookNowButton.setText(activity.getString(R.string.order_confirm));
            // Presell type 2 (or type 6 with that presell type) books through the presell screen
            // unless the end time has passed.
            if ((type == 6 || isPresell) && product.getPresell().getPresellType() == 2) {
                bookNowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (product.getPresell().getPresellEndAt() < System.currentTimeMillis()) {
                            MessageUtil.showToastRes(activity, R.string.presell_out_of_time);
                        } else {
                            goToPresellOrder();
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                bookNowButton.setOnClickListener(bookNowClick);
            }
        }

        // A positive groupId closes the screen when the dialog goes away.
        if (groupId > 0) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    activity.finish();
                }
            });
        }

        coverImage = (ImageView) dialog.findViewById(R.id.cover_image);
        priceView = (TextView) dialog.findViewById(R.id.product_price_text);
        depositView = (TextView) dialog.findViewById(R.id.product_deposit);
        oldPriceText = (TextView) dialog.findViewById(R.id.product_old_price_text);
        // Stock text: sold out at stock 0 under stock control, empty without stock control, the
        // count otherwise; panic products then show the panic price and count instead.
        if (null != priceView) {
            updatePriceDisplay(type);

            if (product.getStockControl() == 1 && product.getStock() == 0) {
                oldPriceText.setText(R.string.sell_out);
            } else if (product.getStockControl() == 0) {
                oldPriceText.setText("");
            } else {
                oldPriceText.setText(String.format(activity.getString(R.string.product_stock), product.getStock()));
                PriceSpanUtils.setTextWithUnitPlaceholder(oldPriceText, product.getUnit());
            }

            if (com.ixdelin.mobile.module.business.utils.PanicBuyUtils.isPanicBuy(product)) {
                priceView.setText(String.format(activity.getString(R.string.cc_price), PriceSpanUtils.fenToYuanDecimal(product.getPanicPrice())));
                if (product.getPanicCount() == 0) {
                    oldPriceText.setText(R.string.sell_out);
                } else {
                    oldPriceText.setText(String.format(activity.getString(R.string.product_stock), product.getPanicCount()));
                    PriceSpanUtils.setTextWithUnitPlaceholder(oldPriceText, product.getUnit());
                }
            }
            ImageLoaderHelper.builder(activity).url(ImageUrlUtils.getScaledImageUrl(activity
                    , ImageUrlUtils.addHttpScheme(product.getCoverIcon()), 70, 70)).placeholder(R.mipmap.image_place_holder).into(coverImage);

        }
        LinearLayout attrContainer = (LinearLayout) dialog.findViewById(R.id.attr_container);
        final RelativeLayout countView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.mbm_dialog_business_purchase_payment_single, null);
        final ImageButton incButton = (ImageButton) countView.findViewById(R.id.product_number_inc);
        ImageButton decButton = (ImageButton) countView.findViewById(R.id.product_number_dec);
        TextView limitView = (TextView) countView.findViewById(R.id.product_limit_text);
        if (com.ixdelin.mobile.module.business.utils.PanicBuyUtils.isPanicBuy(product)) {
            if (product.getSingleUserLimitCount() > 0) {
                limitView.setText(String.format(activity.getString(R.string.product_limit), product.getSingleUserLimitCount()));
                PriceSpanUtils.setTextWithUnitPlaceholder(limitView, product.getUnit());
            }
        } else if (product.isLimitBuy() && product.getLimitBuyNumber() > 0) {
            limitView.setText(String.format(activity.getString(R.string.product_limit), product.getLimitBuyNumber()));
            PriceSpanUtils.setTextWithUnitPlaceholder(limitView, product.getUnit());
        }
        quantityView = (TextView) countView.findViewById(R.id.product_number_text);
        quantityView.setText(String.valueOf(quantity));
        quantityView.setOnClickListener(new ChooseClickListener(this,type));
        incButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowering only clamps to the minimum and redraws the price, without going through
                // changeQuantity.
                quantity = quantity - addNumber;
                if (quantity < minQuantity) {
                    quantity = minQuantity;
                    MessageUtil.showToastText(activity, String.format(activity.getString(R.string.product_min_purchase_number), minQuantity, addNumber));
                }
                quantityView.setText(String.valueOf(quantity));
                updatePriceDisplay(type);
            }
        });
        decButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int q = quantity + addNumber;
                changeQuantity(q, type, -1);
            }
        });
        attrContainer.addView(countView);
        if (null != product && 2 == product.getType()) {
            dialog.findViewById(R.id.alert_btn_cancel).setVisibility(View.GONE);
        }
        dialog.show();
    }
    private String label;
    private TextView priceView1;
    private TextView originalPriceText1;
    private TextView attachedText;
    private LinearLayout amColumnLayout;
    private TextView groupAtLeastText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the arguments written by newInstance; an empty web content falls back to a share
        // url string.
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            productId = args.getString("product_id");
            groupId = args.getInt("groupId");
            groupPrice = args.getInt("groupPrice");
            shareUrl = args.getString("content");
            descriptionLink = args.getString("simpleDetail");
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
        // activity is cleared before super, so late callbacks that test it stop; the image adapter
        // is paused afterwards.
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
        // The WebView is destroyed with the view; bindWebViews builds a new one if onCreateView
        // runs again.
        super.onDestroyView();
        detailWebView.removeAllViews();
        detailWebView.destroy();
    }

    /**
     * Last sticky login event already acted on, so a redelivery of the same event does not trigger
     * another reload.
     */
    private AMEvent.Logined handledLogined;

    /**
     * Sticky, so a stored Logined event is delivered again on every register in onStart. The
     * reload only happens once a product has been loaded, so a delivery before that does nothing,
     * and only once per event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onLoginedEvent(AMEvent.Logined event) {
        AMEvent.Logined stickyEvent = EventBus.getDefault().getStickyEvent(AMEvent.Logined.class);
        if (stickyEvent != null && stickyEvent != handledLogined && product != null) {
            handledLogined = stickyEvent;
            loadProduct();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses gallery media and remembers its state, so onResume resumes only what was paused.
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
        // Vouchers reload on each return to the page, and the account's level id seeds memberLevel
        // when none is known yet.
        loadVouchers();

        int currentLevel = -1;
        Object val = AccountManager.getInstance().getNestedValue(activity, "level", "id");
        if (val instanceof Integer) {
            currentLevel = (int) val;
        }
        if (memberLevel == null && currentLevel > 0) {
            memberLevel = new Level();
            memberLevel.setId(currentLevel);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop pair up, so events arrive only while
        // the page is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Packs the product, the chosen spec and count into the ProductData used by the cart and the
     * order screens.
     */
    public ProductData buildProductData(int count) {
        ProductData data = new ProductData();
        if (isPresell) {
            data.setPresell(product.getPresell());
        }
        data.setIntegralShopFlag(product.isIntegralShopFlag());
        data.setIntegralShopAmount(product.getIntegralShopAmount());
        data.setIntegralShopPrice(product.getIntegralShopPrice());
        // Price order with a spec: the level-discounted spec price, then its positive presell
        // price during presell, then its panic price during a panic sale. Without a spec: the
        // level-discounted product price, or the presell price during presell.
        if (selectedAttrs != null) {
            data.setPrice(LevelDiscount.applyLevelDiscount(activity, product.getMemberPriceMap(), selectedAttrs.getPrice()));
            if (selectedAttrs.getPresellPrice() > 0L && isPresell) {
                data.setPrice(selectedAttrs.getPresellPrice());
            }
            if (isCommentLoaded) {
                data.setPrice(selectedAttrs.getPanicPrice());
                data.setStock(selectedAttrs.getPanicCount());
            }
            if (!TextUtils.isEmpty(selectedAttrs.getImage())) {
                data.setImageUrl(selectedAttrs.getImage());
            } else {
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
        // Wholesale lines carry the tier data and use the current quantity as their minimum; other
        // lines use the product minimum, raised to at least 1.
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
        data.setAddNumber(product.getAddNumber() < 1 ? 1 : product.getAddNumber());
        data.setOriginalPrice(product.getOriginalPrice());
        data.setValid(product.isValid());
        // This replaces any panic stock set from selectedAttrs above; panic stock is set again
        // below only when ProductUtils.isPanicBuying holds.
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
        data.setMallId(product.getMall().getObjectId());
        data.setMallTitle(product.getMall().getName());
        data.setPostType(product.getPostType());
        data.setMallScope(product.getMall());
        data.setSerialNumber(product.getSerialNumber());
        data.setAdditionalFee(product.getAdditionalFee());
        data.setCanNotUseGiftCardSwitch(product.isCanNotUseGiftCardSwitch());
        data.setSupportShopCommunityGroupSwitch(product.getMall().isSupportShopCommunityGroupSwitch());
        // Panic buying sets price and stock again, and turns on stock control and the per-user
        // limit.
        if (ProductUtils.isPanicBuying(product)) {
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
        data.setSpecialOfferType(0);
        // A line with promotions carries the first promotion's offer id and offer type 3;
        // otherwise the type stays 0.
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
        // The chosen values are joined by ",", with any "noSelected" marker included as it stands.
        Iterator<String> textIterator = selectedAttrs2.iterator();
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
        // Keeps the 1-based indicator in step with the pager.
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                imageIndicator.setIndex(position + 1);
            }
        });
    }

    private boolean isWholesale() {
        // Also stores the result in the isWholesale field, for code that reads the field directly.
        isWholesale = WholesaleUtils.isWholesale(product);
        return isWholesale;
    }

    /**
     * Pads a custom field text with one space on each side.
     */
    private String addSpaces(String text) {
        return " " + text + " ";
    }

    private boolean isStockAvailable(int attentionStock) {
        // Wraps checkBuyable with the current product and selectedAttrs.
        return checkBuyable(attentionStock, product, selectedAttrs);
    }

    private void loadGroupPurchases() {
        // Adds a row for each open group of this product, with its rule text, price, first
        // partaker and a live countdown; expired groups are skipped. It reads groupRule, which
        // showGroupRules sets first.
        MallApi.getInstance().loadGroupPurchaseInfo(product.getId(),
                new ApiCallbacks.ApiCallback<MaxResponse<GroupPurchase>>() {
                    @Override
                    public void onSuccess(MaxResponse<GroupPurchase> response) {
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
                            // Remaining time is the group interval in minutes plus the creation
                            // time, minus the server time. For example, 60 minutes from 1,000,000
                            // against a server time of 3,000,000 leaves 1,600,000 ms.
                            if (remainingTime < 0) {
                                continue;
                            }
                            final View view = LayoutInflater.from(activity)
                                    .inflate(ResourceIds.mbusiness_group_purchase_item_2, null);
                            //更新拼团文字
                            for (int i_temp = 0; i_temp < groupRule.getPriceRules().size();
                                 i_temp++) {
                                // Finds the rule band holding the current person count (ceil -1 is
                                // open-ended); when the group price differs from that band's
                                // price, the difference is appended.
                                if (purchase.getCurrentPerson() >= groupRule.getPriceRules()
                                        .get(i_temp).getFloor() &&
                                        (purchase.getCurrentPerson() < groupRule.getPriceRules()
                                                .get(i_temp).getCeil() ||
                                                groupRule.getPriceRules().get(i_temp).getCeil() ==
                                                        -1)) {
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
                                    .url(ImageUrlUtils.getScaledImageUrl(
                                            activity,
                                            purchase.getPartakers().get(0).getMemberIcon(),
                                            40, 40
                                    )).placeholder(DrawableRes2.mbusiness_ic_default_125).crop(true)
                                    .into((ImageView) view.findViewById(IdRes.g_purchase_view127));

                            final TextView remainingTextView = (TextView) view
                                    .findViewById(IdRes.g_purchase_counter);
                            remainingTextView
                                    .setText(String.format(activity.getString(StringRes.pr_de_gr_co),
                                            TimeFormatter.formatDuration(activity, remainingTime)));
                            // The timer updates the text every second and hides the row when it
                            // ends; once the activity is gone, a tick hides the row instead.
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
                            // The header is set by the first row added and shows that group's size
                            // minus one.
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
        // Reloads the product after a login and refreshes commission, member pricing and prices,
        // without running bindProduct again.
        MallApi.getInstance().loadProduct(
                productId,
                new ApiCallbacks.ApiCallback<Product>() {
                    @Override
                    public void onSuccess(Product product) {
                        if (product != null) {
                            ProductDetailFragment.this.product = product;
                            updateProductTypeViews();

                            //隐藏分佣
                            if (ProductUtils.isPanicBuying(ProductDetailFragment.this.product) ||
                                    ProductUtils.isSpecialSale(ProductDetailFragment.this.product) || distributionHidden) {
                                benefitText.setVisibility(View.GONE);
                            } else {
                                PriceSpanUtils.setCommissionText(benefitText, ProductDetailFragment.this.product.getDistributionBenefits());
                            }

                            long now = System.currentTimeMillis();
                            if (((isCommentLoaded && now < product.getPanicBegin())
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
        // Shows up to three promotion rows and keeps the list for orders and the promotion sheet;
        // an empty result or a failure hides the row.
        MallApi.getInstance().loadPromotionsByProduct(productId, new ApiCallbacks.ApiCallback<List<Promotion>>() {
            @Override
            public void onSuccess(List<Promotion> promotions) {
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
                MessageUtil.showErrorToast(activity, t);
                actionBar.setVisibility(View.GONE);
            }
        });
    }

    private static int compareRatio(MemberLevel a, MemberLevel b) {
        // Orders by ratio ascending, with null ratios last; for example, a null against 80
        // compares as 1 and moves after it.
        Number ra = a.getMemberPriceRatio();
        Number rb = b.getMemberPriceRatio();
        if (ra == null || rb == null) {
            return ra == null ? (rb == null ? 0 : 1) : -1;
        }
        return Double.compare(ra.doubleValue(), rb.doubleValue());
    }

    private void loadMemberLevels(String productId, final int index) {
        // Fetches up to 200 member levels, sorts them, stores them and shows the price for index,
        // which is a level id; no levels or a failure hide the level row.
        MallApi.getInstance().loadMemberPrices(productId, 200, 0, new ApiCallbacks.ApiCallback<MaxResponse<MemberLevel>>() {
            @Override
            public void onSuccess(MaxResponse<MemberLevel> response) {
                //会员级别按价格比例升序排序，比例相同时按id升序
                List<MemberLevel> levels = response.getResults();
                if (levels != null && levels.size() > 0) {
                    for (int i = 0; i < levels.size() - 1; i++) {
                        for (int j = 0; j < levels.size() - i - 1; j++) {
                            if (compareRatio(levels.get(j), levels.get(j + 1)) > 0) {
                                MemberLevel rule = levels.get(j);
                                levels.set(j, levels.get(j + 1));
                                levels.set(j + 1, rule);
                            }
                        }
                    }
                    // The second pass swaps only adjacent levels with equal ratios, which the
                    // first sort has already grouped together, so each such run ends up in id
                    // order.
                    for (int i = 0; i < levels.size() - 1; i++) {
                        for (int j = 0; j < levels.size() - i - 1; j++) {
                            if (Objects.equals(levels.get(j).getMemberPriceRatio(), levels.get(j + 1).getMemberPriceRatio())) {
                                if (levels.get(j).getId() > levels.get(j + 1).getId()) {
                                    MemberLevel rule = levels.get(j);
                                    levels.set(j, levels.get(j + 1));
                                    levels.set(j + 1, rule);
                                }
                            }
                        }
                    }
                    memberLevels.clear();
                    memberLevels.addAll(levels);
                    showMemberPrice(index);
                } else {
                    memberLevelLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Throwable t) {
                memberLevelLayout.setVisibility(View.GONE);
            }
        });
    }
}
